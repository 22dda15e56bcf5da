package com.obroren.web.fabric;

/**
 * Told of the current polling status.
 */
public interface PollingStatusListener {
    public void newStatus(PollStatus status);
}
