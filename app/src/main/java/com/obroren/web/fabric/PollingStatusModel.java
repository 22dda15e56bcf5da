/*
 * Holds the current poll status and tells every registered listener after each setStatus call.
 */
package com.obroren.web.fabric;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class PollingStatusModel 
implements PollingStatusSource {

    /** status of the most recent successful poll or first failed poll */
    private PollStatus m_current;

    /**
     * last failed poll recorded while already in a failure state.
     */
    private PollStatus m_lastAttempt;
    /**
     * Listeners are called in the order they were added, on the thread that calls setStatus.
     */
    private ArrayList m_listeners;

    public PollingStatusModel() {
        // Starts in the success state with a placeholder reason, so a first failure counts as a
        // change.
        this(true, "****");
    }
    public PollingStatusModel(boolean success, String reason) {
        m_current = new PollStatus(success, reason, new Date());
        m_listeners = new ArrayList();
    }
    public void addListener(PollingStatusListener listener) {
        m_listeners.add(listener);
    }
    private void notifyListeners(PollStatus status) {
        for (Iterator i = m_listeners.iterator(); i.hasNext(); ) {
            ((PollingStatusListener) i.next()).newStatus(status);
        }
    }
    public void removeListener(PollingStatusListener listener) {
        m_listeners.remove(listener);
    }
    /**
     * A success always replaces the current status. A failure replaces it only when the current
     * status is a success; otherwise it goes to m_lastAttempt. So after success, failure A and
     * failure B, listeners receive success, A and A.
     */
    public void setStatus(boolean success, String reason, Date date) {
        PollStatus status = new PollStatus(success, reason, date);
        if (success) {
            m_current = status;
        } else if (m_current.isFailure()) {
            m_lastAttempt = status;
        } else {
            m_current = status;
        }
        notifyListeners(m_current);
    }
}
