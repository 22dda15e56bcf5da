/*
 * Runs a given task on a low-priority background thread, waits the given number of milliseconds,
 * and repeats until stop is called. start and stop are synchronized and share the thread field.
 * The loop compares its own thread with that field, so stop ends it by clearing the field and
 * interrupting the wait.
 */
package com.obroren.web.eventview;

/**
 * class to run the given task repeatedly, waiting the given time
 * between runs, till it receives to stop the timer.
 */

class CheapTimer implements Runnable {

  private boolean debug = false;
  private Thread thread = null;
  private final Runnable m_runnable;
  private final int m_sleep;

  public CheapTimer(Runnable r, int time) {
    m_runnable=r;
    m_sleep = time;
  }

  public void run() {
    Thread myThread;
    synchronized(this) {
      myThread = thread;
    }

    // This fails once stop clears the field or a later start replaces it, so the old loop exits
    // after its current task run.
    while(myThread == thread) {
      if(debug) System.out.println("EventWindow.run");

      m_runnable.run();

      if(myThread == thread) {
        try {
          synchronized (myThread) {
            myThread.wait(m_sleep);
          }
        } catch(InterruptedException inter) {
          // continue
        }
      }
    }
  }

  public synchronized void start() {
    if(debug) System.out.println("EventWindow.start(1)");
    // A second start while running is ignored, so one loop thread runs at a time.
    if (thread != null) {
      return;
    }
    if(debug) System.out.println("EventWindow.start(2)");
    thread = new Thread(this);
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  public synchronized void stop() {
    if(debug) System.out.println("EventWindow.stop(1)");
    if(thread == null) {
      return;
    }
    if(debug) System.out.println("EventWindow.stop(2)");
    Thread t = thread;
    thread = null;
    t.interrupt();
  }
}
