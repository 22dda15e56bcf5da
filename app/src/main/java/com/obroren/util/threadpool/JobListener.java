package com.obroren.util.threadpool;

/**
 * Listens to the outcome (JobEvent) of a monitored job.
 */
public interface JobListener
{
}
