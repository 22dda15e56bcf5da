package com.obroren.util.threadpool;

/**
 * A job whose run a MonitoredJobQueue may time and report to JobListeners.
 */
public interface MonitoredRunnable extends Runnable
{
}
