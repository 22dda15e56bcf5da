/*
 * Runs a given task repeatedly on the thread that calls run, sleeping m_sleep milliseconds after
 * each run, until stop is called or the thread is interrupted.
 */
package com.obroren.util.debug;

public class CheapTimer implements Runnable
{
  /**
   * Volatile so a stop from another thread is seen at the next loop check.
   */
  private volatile boolean done = false;
  private final Runnable m_runnable;
  private final int m_sleep;
  
  public CheapTimer(final Runnable run, final int sleep)
  {
    m_runnable = run;
    m_sleep = sleep;
  }
  
  public void run()
  {
    try
    {
      while (!done)
      {
        m_runnable.run();
        Thread.sleep(m_sleep);
      }
    }
    catch(InterruptedException e)
    {
      e.printStackTrace(Debug.log);
    }
  }
  
  public void stop()
  {
    done = true;
  }
  
} // end public class CheapTimer implements Runnable
