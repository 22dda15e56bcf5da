package com.obroren.web.fabric;

/**
 * Told when a status changes from one value to another.
 */
public interface StatusListener {
    public void statusChanged(Status oldStatus, Status newStatus, String reason);
}
