package com.obroren.util.threadpool;

/**
 * Adds a timer and listeners per job. ThreadPool accepts these calls but ignores the timer and the
 * listeners.
 */
public interface MonitoredJobQueue extends JobQueue
{
  /**
    * Enqueue a MonitoredRunnable for execution.
    */
  void enqueue(final MonitoredRunnable runnable, final Timer timer, final JobListener listener);
  
  /**
   * Add a job listener for this monitored runnable.
   */
  void addJobListener(final MonitoredRunnable runnable, final JobListener listener);
  
  /**
   * Remove a job listener.
   */
  void removeJobListener(final JobListener listener);
  
  /**
    * Remove a MonitoredRunnable from the queue.
    */
  void dequeue(final MonitoredRunnable runnable);
  
} // end public interface MonitoredJobQueue extends JobQueue
