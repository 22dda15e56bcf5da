package com.obroren.web.fabric;

import java.util.Date;

/**
 * Takes the outcome of each poll of the switch.
 */
public interface PollingStatusSource {
    public void setStatus(boolean success, String reason, Date date);
}
