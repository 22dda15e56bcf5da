package com.obroren.dm;

/** A thread that re-reads part of the model from the switch periodically. */
public interface RefresherI {
    /** Starts the thread (Thread.start). */
    void start();

    boolean isAlive();

    boolean isStopped();

    Object getDomainObject();

    void setDomainObject(Object domainObject);

    void stopPolling();

    void startPolling();

    void setPollingPeriod(long period);

    long getPollingPeriod();

    void destroy();

    void runImmediately();

    void restart();

    void holdThread();
}
