package com.obroren.web.secsan;

/**
 * Listens for session events fired by the SessionHandler.
 */
public interface SessionEventListener {

    void sessionInvalid(SessionEvent event);

    void adChanged(SessionEvent event);

    void userADListChanged(SessionEvent event);
}
