package com.obroren.util;

import javax.swing.SwingUtilities;

/**
 * Does a piece of work on its own thread, off the Swing event thread, then hands its result to
 * the event thread. Subclasses put the work in {@link #construct()} and what the GUI does with the
 * result in {@link #finished()}; {@link #start()} begins the work and {@link #get()} waits for and
 * returns its result.
 */
public abstract class SwingWorker {

    private Object value;
    private Thread thread;

    /**
     * Does the work, off the event thread, and returns its result (the value of {@link #get()}).
     */
    public abstract Object construct();

    /**
     * Runs on the event thread after {@link #construct()} has returned. Does nothing unless
     * overridden.
     */
    public void finished() {
    }

    /**
     * Makes the worker thread; {@link #start()} starts it.
     */
    public SwingWorker() {
        final Runnable doFinished = new Runnable() {
            public void run() {
                finished();
            }
        };
        Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    clearThread();
                }
                SwingUtilities.invokeLater(doFinished);
            }
        };
        thread = new Thread(doConstruct, getClass().getName());
    }

    /**
     * Starts the work.
     */
    public void start() {
        Thread t = getThread();
        if (t != null) {
            t.start();
        }
    }

    /**
     * Interrupts the worker thread, if it still runs.
     */
    public void interrupt() {
        Thread t = getThread();
        if (t != null) {
            t.interrupt();
        }
        clearThread();
    }

    /**
     * Waits for the work to end and returns the value that {@link #construct()} returned, or null
     * if the waiting thread is interrupted first.
     */
    public Object get() {
        while (true) {
            Thread t = getThread();
            if (t == null) {
                return getValue();
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            if (getThread() == t) {
                return getValue(); // never started: there is nothing to wait for
            }
        }
    }

    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object newValue) {
        value = newValue;
    }

    private synchronized Thread getThread() {
        return thread;
    }

    private synchronized void clearThread() {
        thread = null;
    }
}
