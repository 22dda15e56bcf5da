/*
 * Gives read access to one TCP connection of an iSCSI session, keyed by ConnectionID. It holds the
 * connection's slot, GigE port, TCP port and each side's negotiated digest, immediate-data and
 * receive-length settings. SessionFactory matches connections to a session by InitiatorSessionID.
 */
package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A TCP connection of an iSCSI session (CAL class Obroren_ISCSITCPConnection, named by its
 * ConnectionID): the GigE port and TCP port it runs on and its negotiated settings.
 */
public class ISCSITCPConnection extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_ISCSITCPConnection";

    public ISCSITCPConnection(DTO dto) {
        super(dto);
    }

    protected String getKeyAttribute() {
        return "ConnectionID";
    }

    public String getConnectionID() {
        return getString("ConnectionID");
    }

    /**
     * SessionFactory compares this string with the session's key to pick the session's
     * connections.
     */
    public String getSessionID() {
        return getString("InitiatorSessionID");
    }

    /**
     * Together with getSwitchPortNum, this forms the "slot/port" key of the port's counters.
     */
    public int getSlotNum() {
        return getInt("Slot");
    }

    public int getSwitchPortNum() {
        return getInt("GigEPort");
    }

    public int getTCPPort() {
        return getInt("TCPPort");
    }

    public long getSelfMaxRecvDSLen() {
        return getLong("SelfMaxRecvDSLen");
    }

    public long getPeerMaxRecvDSLen() {
        return getLong("PeerMaxRecvDSLen");
    }

    public boolean getSelfHeaderDigest() {
        return getBoolean("SelfHeaderDigest");
    }

    public boolean getPeerHeaderDigest() {
        return getBoolean("PeerHeaderDigest");
    }

    public boolean getSelfDataDigest() {
        return getBoolean("SelfDataDigest");
    }

    public boolean getPeerDataDigest() {
        return getBoolean("PeerDataDigest");
    }

    public boolean getSelfImmediateData() {
        return getBoolean("SelfImmediateData");
    }

    public boolean getPeerImmediateData() {
        return getBoolean("PeerImmediateData");
    }

    /** The iSCSI counters of the GigE port the connection runs on (one ISCSIPortStats). */
    public Collection getISCSIPortStats(boolean reload) {
        // The reload flag is ignored, so every call reads all instances from the switch again.
        Collection c = new ArrayList();
        // For example, Slot 4 and GigEPort 2 give "4/2".
        String key = getSlotNum() + "/" + getSwitchPortNum();
        for (Iterator it = ISCSIDataAccess.getAll(ISCSIPortStats.CLASS_NAME).iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            if (key.equals(dto.getPropertyStringValue("Key"))) {
                // A new object is built each time, separate from the one ISCSIPortImpl caches. No
                // match leaves the collection empty.
                c.add(new ISCSIPortStats(dto));
            }
        }
        return c;
    }
}
