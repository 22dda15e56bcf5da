package com.obroren.wtcommon.access;

import com.obroren.dm.access.UserRole;
import com.obroren.dm.datatypes.ObrorenBoolean;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The session of the signed-in user, as the switch's session.html reports it (the session info
 * map of SessionHandler.getSessionInfo: user, userRole, sessionId, PeerUrl, and with admin
 * domains currentAD, currentADId, pfAdmin, adCapable, trueADEnvironment, adList, homeAD,
 * effectiveADList, userEffectiveADList; with virtual fabrics isVFEnabled, sessionLFId,
 * userAccessibleLFList, activeLFList).
 */
public class SessionContext extends AbstractContext {

    private Map session = new HashMap();

    public SessionContext(Map session) {
        updateSession(session);
    }

    public String getName() {
        return "SessionContext";
    }

    /**
     * Every entity has full access as far as the session goes; the roles are the RBAC context's.
     */
    public Object checkAccess(ContextAwareEntity entity) {
        return null;
    }

    /**
     * Takes the new session info and tells the listeners.
     */
    public void updateSession(Map newSession) {
        synchronized (this) {
            session = new HashMap(newSession);
        }
        fireContextChanged();
    }

    /**
     * Asks the switch for the session again.
     */
    public void updateContext() {
        try {
            updateSession(SecureSANManager.getInstance().getSessionInfo());
        } catch (SecureSANException e) {
            throw new IllegalStateException("Session could not be read: " + e.getMessage());
        }
    }

    public synchronized Object getAttribute(String name) {
        return session.get(name);
    }

    public int getSessionId() {
        return getInt("sessionId", -1);
    }

    public String getUserName() {
        return getString("user");
    }

    public UserRole getUserRole() {
        String role = getString("userRole");
        return role == null ? null : new UserRole(role);
    }

    public URL getSessionPeer() {
        return (URL) getAttribute("PeerUrl");
    }

    /**
     * The session's version: the key "version" where the switch gives it, else 1 for a session
     * with admin domains and 0 for one without.
     */
    public int getVersion() {
        if (getAttribute("version") != null) {
            return getInt("version", 0);
        }
        return getAttribute("currentAD") != null ? 1 : 0;
    }

    public String getADName() {
        return getString("currentAD");
    }

    public int getADNumber() {
        return getInt("currentADId", -1);
    }

    public String getHomeAD() {
        return getString("homeAD");
    }

    public String getSelectedADName() {
        return getADName();
    }

    public int getSelectedADId() {
        return getADNumber();
    }

    public boolean isUserPFAdmin() {
        return getBoolean("pfAdmin");
    }

    public boolean isADCapable() {
        return getBoolean("adCapable");
    }

    public boolean isTrueADEnvironment() {
        return getBoolean("trueADEnvironment");
    }

    public String[] getUserADList() {
        return getArrayAttribute(session, "adList");
    }

    public String[] getUserEffectiveADList() {
        return getArrayAttribute(session, "userEffectiveADList");
    }

    public boolean isVFEnabled() {
        return getBoolean("isVFEnabled");
    }

    public int getSelectedVFId() {
        return getInt("sessionLFId", -1);
    }

    public String[] getEffectiveVFList() {
        return getArrayAttribute(session, "userAccessibleLFList");
    }

    public String[] getDefinedVFList() {
        return getArrayAttribute(session, "activeLFList");
    }

    /**
     * Returns the value of the key as an array: a String[] as it is, a text split at its commas,
     * an empty array for none.
     */
    public String[] getArrayAttribute(Map attributes, String name) {
        Object value;
        synchronized (this) {
            value = attributes.get(name);
        }
        if (value instanceof String[]) {
            return (String[]) value;
        }
        if (value == null || value.toString().trim().length() == 0) {
            return new String[0];
        }
        return value.toString().trim().split(",");
    }

    private String getString(String name) {
        Object value = getAttribute(name);
        return value == null ? null : value.toString();
    }

    private int getInt(String name, int none) {
        Object value = getAttribute(name);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? none : Integer.parseInt(value.toString().trim());
    }

    private boolean getBoolean(String name) {
        Object value = getAttribute(name);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return ObrorenBoolean.toBooleanValue(value == null ? null : value.toString());
    }

    public synchronized String toString() {
        return "SessionContext" + session;
    }
}
