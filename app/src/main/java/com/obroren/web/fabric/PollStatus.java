/*
 * Fixed record of one poll: success flag, reason text and time; isFailure is simply the negation
 * of isSuccess.
 */
package com.obroren.web.fabric;

import java.util.Date;

/**
 *  Class describing the current poll status of a collector
 */
public class PollStatus {

    private final String m_reason;
    private final boolean m_success;
    private final Date m_date;
    public PollStatus(boolean success, 
                      String reason,
                      Date date) {
        m_success = success;
        m_reason = reason;
        m_date = date;
    }
    public Date getDate() {
        return m_date;
    }
    public String getReason() {
        return m_reason;
    }
    public boolean isFailure() {
        return !m_success;
    }
    public boolean isSuccess() {
        return m_success;
    }
}
