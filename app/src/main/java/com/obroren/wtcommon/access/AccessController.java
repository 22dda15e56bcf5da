package com.obroren.wtcommon.access;

import com.obroren.web.secsan.SecureSANManager;

import java.util.Map;

/**
 * Holds the access context of the program's session.
 */
public class AccessController {

    private static AccessContext context;

    /**
     * Takes the session info of a new session (SessionHandler.getSessionInfo); a later call
     * updates the session of the context.
     */
    public static synchronized void addSession(Map session) {
        if (session == null) {
            throw new IllegalArgumentException("No session");
        }
        if (context == null) {
            context = new AccessContext(session);
        } else {
            context.getSessionContext().updateSession(session);
        }
    }

    /**
     * Returns the access context, or null before the first session. An applet that signs in by
     * itself (FC routing's token) has its context made from the session it signed in to.
     */
    public static synchronized AccessContext getContext() {
        if (context == null && SecureSANManager.isBound() && SecureSANManager.getInstance().isAuthenticated()) {
            try {
                addSession(SecureSANManager.getInstance().getSessionInfo());
            } catch (Exception e) {
                // the session could not be read: still none
            }
        }
        return context;
    }
}
