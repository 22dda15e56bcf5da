package com.obroren.util.threadpool;

/**
 * The time limit that a MonitoredJobQueue gives a monitored job.
 */
public interface Timer
{
}
