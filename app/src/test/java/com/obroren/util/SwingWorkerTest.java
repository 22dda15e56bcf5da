/*
 * Runs one SwingWorker started from the event thread and records, from inside construct() and
 * finished(), which thread each one ran on and what get() returned. Once the latch shows that
 * finished() ran, the test asserts on those records and on get() called from the test thread.
 */
package com.obroren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A SwingWorker's work runs off the Swing event thread, its finished() runs on it, and
 * get() hands over construct()'s result.
 */
public class SwingWorkerTest {

    @Test(timeout = 10000)
    public void workRunsOffTheEventThreadAndFinishedOnIt() throws Exception {
        // One-element arrays let the anonymous worker write results that the test method reads
        // afterwards.
        final boolean[] constructOnEdt = new boolean[1];
        final boolean[] finishedOnEdt = new boolean[1];
        final Object[] valueInFinished = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);

        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                constructOnEdt[0] = SwingUtilities.isEventDispatchThread();
                return "result";
            }

            public void finished() {
                finishedOnEdt[0] = SwingUtilities.isEventDispatchThread();
                valueInFinished[0] = get();
                done.countDown();
            }
        };
        // started from the event thread, as the program's screens do
        SwingUtilities.invokeAndWait(worker::start);

        // Waits at most 5 seconds; a false return means finished() never ran and fails the test
        // before the other checks read unset values.
        assertTrue("finished() was not called", done.await(5, TimeUnit.SECONDS));
        assertFalse("construct() ran on the event thread", constructOnEdt[0]);
        assertTrue("finished() ran off the event thread", finishedOnEdt[0]);
        assertEquals("result", valueInFinished[0]);
        assertEquals("result", worker.get());
    }
}
