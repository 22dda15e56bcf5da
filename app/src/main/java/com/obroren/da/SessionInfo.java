package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

/** The switch session of the running applet: the switch's base URL and the session context. */
public class SessionInfo {
    private static String sessionUrl;
    private static SessionContext sessionContext;

    public static String getSessionUrl() {
        return sessionUrl;
    }

    public static void setSessionUrl(String url) {
        sessionUrl = url;
    }

    public static SessionContext getSessionContext() {
        return sessionContext;
    }

    public static void setSessionContext(SessionContext context) {
        sessionContext = context;
    }
}
