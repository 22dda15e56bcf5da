/*
 * Holds the reply's id, status, elapsed time, application name and context as read-only values.
 * The constructor is private and there are no setters, so instances are made only through
 * createInstanceFromReturn and read through the getters.
 */
package com.obroren.da;

/** The switch's answer to the first request of an asynchronous operation (Obroren_AsyncResponse). */
public class AsyncResponse {
    private int id;
    private String status;
    private long elapsedTime;
    private String applicationName;
    private String context;

    private AsyncResponse(int id, String status, long elapsedTime, String applicationName, String context) {
        this.id = id;
        this.status = status;
        this.elapsedTime = elapsedTime;
        this.applicationName = applicationName;
        this.context = context;
    }

    /**
     * Passes its arguments unchanged to the private constructor. It is the only way to create an
     * instance from outside this class.
     */
    public static AsyncResponse createInstanceFromReturn(int id, String status, long elapsedTime,
            String applicationName, String context) {
        return new AsyncResponse(id, status, elapsedTime, applicationName, context);
    }

    public int getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getContext() {
        return context;
    }
}
