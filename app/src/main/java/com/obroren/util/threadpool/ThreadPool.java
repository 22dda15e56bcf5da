package com.obroren.util.threadpool;

import com.obroren.web.eventview.Debug;

import java.util.LinkedList;

/**
 * <p>Implementation of a simple threadpool.</p>
 */
public class ThreadPool implements JobQueue, MonitoredJobQueue, JobQueueAdmin, Spacer
{
  private Worker[] m_workers;
  private LinkedList m_queue;
  private boolean m_started;
  /**
   * Create a Threadpool with numThreads worker threads.  They won't actually
   * be started until the start() method is called.
   */
  public ThreadPool(final int numThreads)
  {
    // Zero threads means jobs queue but never run; a negative count throws
    // NegativeArraySizeException.
    m_workers = new Worker[numThreads];
    for(int ii = 0; ii < numThreads; ii++)
    {
      m_workers[ii] = new Worker(this);
    }
    m_queue = new LinkedList();
    m_started = false;
  }
  /**
   * <b>NOT SUPPORTED.</b>
   */
  public void addJobListener(MonitoredRunnable runnable, 
    JobListener listener)
  {
    // No-op
  }
  /**
   * <b>NOT SUPPORTED.</b>
   */
  public void addSpacedRunnable(SpacedRunnable runner)
  {
    // No-op
  }
  
  private synchronized Runnable dequeue()
    throws InterruptedException
  {
    // A loop, not a single wait: enqueue wakes every worker with notifyAll, and another worker may
    // take the job first.
    while(m_queue.size() == 0)
    {
      wait();
    }
    Object r = m_queue.getFirst();
    m_queue.removeFirst();
    // Only a null entry fails this check; the worker then calls run on null, and the
    // NullPointerException is logged.
    if(r instanceof Runnable)
      return (Runnable)r;
    else
    {
      Debug.log.println("Should not get here!! in dequeue() with:"+r);
      return null;
    }
  }
  /**
   * Dequeue a MonitoredRunnable like a plain Runnable.
   */
  public void dequeue(MonitoredRunnable runnable)
  {
    // The cast selects the Runnable overload instead of recursing into this method.
    dequeue((Runnable)runnable);
  }
  /**
   * Remove a Runnable from the running queue.
   */
  public synchronized void dequeue(final Runnable to) 
  {
    // Removes the first equal pending entry only; a job already taken by a worker keeps running.
    m_queue.remove(to);
  }
  /**
   * Enqueue a MonitoredRunnable like a plain Runnable; the timer and
   * listener are ignored.
   */
  public void enqueue(MonitoredRunnable runnable, Timer timer,
    JobListener listener)
  {
    enqueue(runnable);
  }
  /**
   * Enqueue a Runnable for execution.
   */
  public synchronized void enqueue(final Runnable runnable)
  {
    m_queue.add(runnable);
    notifyAll();
  }
  public void finalize()
  {
    stop();
  }
  /**
   * <b>NOT SUPPORTED.</b>
   */
  public void removeJobListener(JobListener c)
  {
    // No op.
  }
  /**
   * <b>NOT SUPPORTED.</b>
   */
  public void removeSpacedRunnable(SpacedRunnable runner)
  {
    // No-op
  }
  /**
   * Start the ThreadPool, may only be called once, and therefore
   *   can be stopped only once.  Multiple calls to stop are acceptable.
   */
  public synchronized void start()
  {
    // A Thread cannot be started twice, so neither can the pool; m_started is never reset, even by
    // stop().
    if(started())
      throw new UnsupportedOperationException("Attempt to start a Threadpool twice");
    for(int ii = 0; ii < m_workers.length; ii++)
    {
      m_workers[ii].start();
    }
    m_started = true;
  }
  
  /**
   * True once start() has been called.
   */
  public boolean started()
  {
    return m_started;
  }
  /**
   * Stop the ThreadPool: drop the pending jobs and interrupt
   *   the worker threads.
   */
  public synchronized void stop()
  {
    // Pending jobs are discarded. A running job finishes unless it reacts to the interrupt.
    m_queue.clear();
    for(int ii = 0; ii < m_workers.length; ii++)
    {
      m_workers[ii].interrupt();
    }
  }
  
  protected static class Worker extends Thread {
    private final ThreadPool pool;
    protected Worker(ThreadPool tp)
    {
      pool = tp;
    }
    
    public void run()
    {
      while(true)
      {
        try
        {
          Runnable r = pool.dequeue();
          r.run();
        }
        catch(Throwable t)
        {
          // An interrupt during dequeue's wait ends the worker. Any other throwable is logged and
          // the worker keeps taking jobs. A job that leaves the interrupt flag set makes the next
          // wait throw at once.
          if(t instanceof InterruptedException)
            return;
          t.printStackTrace(Debug.log);
        }
      }
    }
  }
  
}
