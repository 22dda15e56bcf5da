/*
 * Runs a Runnable repeatedly on one low-priority background thread, waiting m_sleep milliseconds
 * after each run, until stop is called. The thread field is shared state. start creates a thread
 * only when none exists. stop clears the field and interrupts the thread, which ends its wait
 * early, and run exits once the field no longer holds its own thread.
 */
package com.obroren.web.eventview;

class CheapTimer implements Runnable {
  private final Runnable m_runnable;        // Runnable that requests data

  private boolean debug = false;

  public CheapTimer(Runnable runnable, int sleepTime) {
    m_runnable = runnable;
    m_sleep = sleepTime;
  }

  public synchronized void start() {
    if (debug) System.out.println("EventWindow.start(1)");

    if (thread != null) {
      return;
    }

    if (debug) System.out.println("EventWindow.start(2)");

    thread = new Thread(this);
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  public synchronized void stop() {
    if (debug) System.out.println("EventWindow.stop(1)");

    if (thread == null) {
      return;
    }

    if (debug) System.out.println("EventWindow.stop(2)");

    Thread oldThread = thread;

    // The field is cleared before the interrupt, so the woken thread sees a different value and
    // leaves the loop. A run already in progress still finishes first.
    thread = null;

    oldThread.interrupt();
  }

  public void run() {
    Thread currentThread = null;

    synchronized (this) {
      currentThread = thread;
    }

    while (currentThread != null && currentThread == thread) {
      if (debug) System.out.println("EventWindow.run");

      m_runnable.run();
      if (currentThread == thread) {
        try {
          synchronized (currentThread) {
            currentThread.wait(m_sleep);
          }
        } catch (InterruptedException e) {
          // Ignore
        }
      }
    }
  }

  private Thread thread = null;
  private final int m_sleep;
}
