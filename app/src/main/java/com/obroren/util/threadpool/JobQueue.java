package com.obroren.util.threadpool;

/**
 * A queue of Runnables; dequeue removes a job that has not yet started.
 */
public interface JobQueue
{
  /**
    * Enqueue a Job for immediate execution.
    */
  void enqueue(final Runnable runnable);
  
  /**
    * Remove a Job from the queue.
    */
  void dequeue(final Runnable runnable);
  
} // end public interface JobQueue
