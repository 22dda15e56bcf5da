/*
 * Represents one iSCSI session read from the switch and keyed by InitiatorSessionID. Its getters
 * read each negotiated setting for the switch side (Self) and the initiator side (Peer). Its TCP
 * connections are loaded on first use through SessionFactory and then kept. SessionContainer
 * filters sessions by initiator name, target name and slot with GigE port.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;
import com.obroren.da.OpCode;
import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * An iSCSI session between an initiator and a virtual target (CAL class Obroren_ISCSISession,
 * named by the initiator session id): the GigE port it came in on, the CHAP user, the negotiated
 * settings of both sides and its TCP connections.
 */
public class Session extends ISCSIObject {

    /**
     * SessionFactory uses this name to read all sessions, and clearStatisticsCounter uses it as
     * the target class.
     */
    public static final String CLASS_NAME = "Obroren_ISCSISession";

    /**
     * This stays null until the first getIscsiTCPConnections call, and that call's lock guards it.
     */
    private Collection tcpConnections;

    public Session(DTO dto) {
        super(dto);
    }

    /**
     * This is the attribute behind getKey. SessionFactory maps sessions by it, and TCP connections
     * are matched against it.
     */
    protected String getKeyAttribute() {
        return "InitiatorSessionID";
    }

    /**
     * This is the same attribute as the key, read here as a long.
     */
    public long getInitiatorSessionID() {
        return getLong("InitiatorSessionID");
    }

    public long getTargetSessionID() {
        return getLong("TargetSessionID");
    }

    public String getInitiatorName() {
        return getString("InitiatorName");
    }

    public String getTargetName() {
        return getString("TargetName");
    }

    public String getAuthUser() {
        return getString("AuthUser");
    }

    public int getConnectionsNum() {
        return getInt("ConnectionsNum");
    }

    /**
     * SessionContainer matches this value and getGigEPort against a port's slot and port number.
     */
    public int getSlot() {
        return getInt("Slot");
    }

    public int getGigEPort() {
        return getInt("GigEPort");
    }

    public long getSelfMaxBurstLen() {
        return getLong("SelfMaxBurstLen");
    }

    public long getSelfFirstBurstSize() {
        return getLong("SelfFirstBurstSize");
    }

    public int getSelfMaxOSR2T() {
        return getInt("SelfMaxOSR2T");
    }

    public int getSelfDefaultTime2Retain() {
        return getInt("SelfDefaultTime2Retain");
    }

    public int getSelfDefaultTime2Wait() {
        return getInt("SelfDefaultTime2Wait");
    }

    public int getSelfErrorRecoveryLevel() {
        return getInt("SelfErrorRecoveryLevel");
    }

    public boolean getSelfInitialR2T() {
        return getBoolean("SelfInitialR2T");
    }

    public long getPeerMaxBurstLen() {
        return getLong("PeerMaxBurstLen");
    }

    public long getPeerFirstBurstSize() {
        return getLong("PeerFirstBurstSize");
    }

    public int getPeerMaxOSR2T() {
        return getInt("PeerMaxOSR2T");
    }

    public int getPeerDefaultTime2Retain() {
        return getInt("PeerDefaultTime2Retain");
    }

    public int getPeerDefaultTime2Wait() {
        return getInt("PeerDefaultTime2Wait");
    }

    public int getPeerErrorRecoveryLevel() {
        return getInt("PeerErrorRecoveryLevel");
    }

    public boolean getPeerInitialR2T() {
        return getBoolean("PeerInitialR2T");
    }

    /** The session's TCP connections (read again when reload is set or none are kept). */
    public synchronized Collection getIscsiTCPConnections(boolean reload) {
        if (tcpConnections == null || reload) {
            // The connections are read again from the switch, not taken from any cache.
            tcpConnections = SessionFactory.getTCPConnections(this);
        }
        // A copy is returned, so changes made by callers do not reach the cached list.
        return new ArrayList(tcpConnections);
    }

    /** Clears the session's counters on the switch. */
    public void clearStatisticsCounter() throws Exception {
        Map props = new HashMap();
        // The key properties name the instance, so only this session's counters are cleared.
        props.putAll(toKeyMap());
        props.put("ClearStats", new Property("ClearStats", "1"));
        // The request is sent at once, and the session's own fields are not refreshed.
        ISCSIDataAccess.sendNow(OpCode.SET_INSTANCE, CLASS_NAME, props);
    }

    public String toString() {
        // The session is named by its initiator session id, shown in decimal.
        return String.valueOf(getInitiatorSessionID());
    }
}
