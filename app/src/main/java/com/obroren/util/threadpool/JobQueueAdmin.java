package com.obroren.util.threadpool;

/**
 * Starts and stops a job queue's workers.
 */
public interface JobQueueAdmin
{
  void start();

  void stop();

  boolean started();
}
