package com.obroren.web.secsan;

import java.util.Map;

/**
 * A change of the login session reported by the switch: the session became invalid, its admin
 * domain changed, or the user's admin domain list changed.
 */
public class SessionEvent {
    private SessionEventType eventType;
    private Map sessionInfo;
    private Object eventData;

    public SessionEvent(SessionEventType eventType, Map sessionInfo, Object eventData) {
        this.eventType = eventType;
        this.sessionInfo = sessionInfo;
        this.eventData = eventData;
    }

    /**
     * The session information (as SecureSANManager.getSessionInfo gives it) when the event fired.
     */
    public Map getSessionInfo() {
        return sessionInfo;
    }
}
