/*
 * Holds one FCIP tunnel's configuration and state as read from the switch, and maps the tunnel to
 * the switch FC port that carries it. The tunnel is identified by slot, GigE (or VE) port and
 * tunnel index. Those identity fields are fixed at construction. The remaining fields are filled
 * through setters and later refreshed in one step by updateFrom, which compares two state strings
 * before copying so that listeners get a single CHANGED event, and only when something differs.
 * The two-argument setters record old and new values in the property map before assigning. Port
 * and IP-interface lookups query the switch and GigE port on every call instead of caching a
 * result.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/**
 * An FCIP tunnel. Made by FCIPTunnelFactory from a tunnel record: (slot, GigE port, index) for
 * Obroren_FCIPTunnelCfg, or (slot, VE port) for Obroren_XFCIPTunnelCfg, whose tunnel is the VE
 * port itself. Keyed "slot:gigEPort:index" (see getKey(GigEPort, int)).
 */
public class FCIPTunnelImpl extends DomainObject implements FCIPTunnel {

    /** Tunnel states of TunnelStatus. */
    public static final int TUNNEL_DOWN = 0;
    /**
     * getStatusDescription compares status only against TUNNEL_UP, so any value other than 1 is
     * reported as Down.
     */
    public static final int TUNNEL_UP = 1;

    /** FCIP port numbers of the first tunnel on GigE port 0 and 1 (see FCIPPort.getTunnelIndex). */
    private static final int FIRST_FCIP_PORT_GE0 = 16;
    /**
     * These base numbers are added to tunnelIndex in the three-argument constructor; GigE port 0
     * uses 16, and any nonzero port number, not just 1, uses 24.
     */
    private static final int FIRST_FCIP_PORT_GE1 = 24;

    /**
     * Only the constructors and clone assign these identity fields; updateFrom never touches them,
     * so a refresh cannot change which tunnel this object stands for.
     */
    private int slotNum;
    private int gigEPortNum;
    private int tunnelIndex;
    /**
     * This is the FC port number used by getPort and getFCIPPort; for a VE tunnel it equals the VE
     * port number.
     */
    private int fcipPortNumber;
    /**
     * The string getters return the IpAddress form when it is non-null and the IPv6 text
     * otherwise, so a leftover IPv6 value is hidden whenever an IpAddress is set.
     */
    private IpAddress localIpAddress;
    private String localIPV6;
    private IpAddress remoteIpAddress;
    private String remoteIPV6;
    /**
     * When statusString is non-empty, getStatusDescription returns it in place of this numeric
     * value.
     */
    private int status;
    private String statusString;
    private String localWwn;
    private String remoteWwn;
    private String peerWwn;
    private long communicationRate;
    private int vlanId;
    private String tunnelDescription;
    private boolean compressionEnabled;
    private int compressionMode;
    private boolean turbowriteEnabled;
    private boolean fastWriteEnabled;
    private boolean tapePipeliningEnabled;
    private int iKEPolicy;
    private int iPSecPolicyNumber;
    private boolean iPSecPolicyEnabled;
    private String ipSecPolicyName;
    private String presharedKey;
    private String trunkingAlgorithm;
    private int connectedCount;
    private int circuitCount;
    private boolean tapeRead;
    private boolean tapeWrite;
    private int hAOperStatus;
    private boolean ficonEnabled;
    private boolean tprefEnabled;
    private boolean ficonXrcAccEnabled;
    private boolean ficonTapeWriteEnabled;
    private boolean ficonTapeReadEnabled;
    private boolean ficonDevAckEnabled;
    private boolean ficonReadBlkIdEnabled;
    private int ficonTapeWriteMaxPipe;
    private int ficonTapeReadMaxPipe;
    private int ficonTapeWriteMaxDev;
    private int ficonTapeReadMaxDev;
    private int ficonTapeWriterTimer;
    private int ficonTapeWriterMaxChain;
    private int ficonOxID;
    private String ficonDebugFlag;
    private int ipExtn;
    /**
     * updateFrom and the checksum strings leave out these three links, and clone gives the copy
     * the same references.
     */
    private IPSecTunnelStatistics iPSecStatistics;
    private Collection fCIPCircuits;
    private GigEPort gigEPort;

    public FCIPTunnelImpl(int slotNum, int gigEPortNum, int tunnelIndex) {
        this.slotNum = slotNum;
        this.gigEPortNum = gigEPortNum;
        this.tunnelIndex = tunnelIndex;
        // For example, gigEPortNum 1 with tunnelIndex 3 gives 24 + 3 = 27, while gigEPortNum 0
        // with tunnelIndex 3 gives 16 + 3 = 19.
        this.fcipPortNumber = (gigEPortNum == 0 ? FIRST_FCIP_PORT_GE0 : FIRST_FCIP_PORT_GE1) + tunnelIndex;
    }

    /** A tunnel of a VE port: the VE port number stands for the GigE port and the FC port. */
    public FCIPTunnelImpl(int slotNum, int vePortNum) {
        this.slotNum = slotNum;
        this.gigEPortNum = vePortNum;
        // With index 0 and gigEPortNum set to the VE port, the key becomes slot:ve:0; slot 3 with
        // VE port 12 gives "3:12:0".
        this.tunnelIndex = 0;
        // The port number is assigned directly instead of through the 16/24 base, so the FC port
        // lookup targets the VE port itself.
        this.fcipPortNumber = vePortNum;
    }

    public static Object getKey(GigEPort gigEPort, int tunnelIndex) {
        // The key takes the port's own slot and number, so it equals getKey() of a tunnel built
        // from the same port and index.
        return getKey(gigEPort.getSlotNumber(), gigEPort.getPortNumber(), tunnelIndex);
    }

    public static Object getKey(int slotNum, int gigEPortNum, int tunnelIndex) {
        // For example, slot 2, port 1, index 3 gives "2:1:3"; the separators keep (1, 23, 0) and
        // (12, 3, 0) apart as "1:23:0" and "12:3:0".
        return slotNum + ":" + gigEPortNum + ":" + tunnelIndex;
    }

    public Object getKey() {
        return getKey(slotNum, gigEPortNum, tunnelIndex);
    }

    public int getSlotNum() {
        return slotNum;
    }

    public int getGigEPortNum() {
        return gigEPortNum;
    }

    public int getTunnelIndex() {
        return tunnelIndex;
    }

    public int getFCIPPortNumber() {
        return fcipPortNumber;
    }

    /** The switch's FC port of this tunnel (null when the switch has no such port). */
    public FCIPPort getFCIPPort() {
        // The port is looked up on the switch at each call, so ports added or removed since
        // construction are seen. The instanceof guard turns both a missing port and a non-FCIP
        // port into null.
        Port port = AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(slotNum, fcipPortNumber);
        return port instanceof FCIPPort ? (FCIPPort) port : null;
    }

    public IpAddress getLocalIpAddress() {
        return localIpAddress;
    }

    public IpAddress getRemoteIpAddress() {
        return remoteIpAddress;
    }

    /** An address with ':' is kept as IPv6 text, others as IpAddress. */
    public void setLocalIPAddress(String localIPAddress) {
        // Any colon marks the text as IPv6: it is kept as is, and the IpAddress is cleared so the
        // string getter falls through to it. Otherwise the text goes to IpAddress.fromString, and
        // localIPV6 keeps its previous value.
        if (localIPAddress != null && localIPAddress.contains(":")) {
            this.localIPV6 = localIPAddress;
            this.localIpAddress = null;
        } else {
            this.localIpAddress = IpAddress.fromString(localIPAddress);
        }
    }

    public void setRemoteIPAddress(String remoteIPAddress) {
        // The remote address is split the same way as in setLocalIPAddress(String).
        if (remoteIPAddress != null && remoteIPAddress.contains(":")) {
            this.remoteIPV6 = remoteIPAddress;
            this.remoteIpAddress = null;
        } else {
            this.remoteIpAddress = IpAddress.fromString(remoteIPAddress);
        }
    }

    public String getLocalIPAddressString() {
        // Returns the IpAddress text when it is set, and otherwise the IPv6 text, which is null if
        // neither address was ever set.
        return localIpAddress != null ? localIpAddress.toString() : localIPV6;
    }

    public String getRemoteIPAddressString() {
        return remoteIpAddress != null ? remoteIpAddress.toString() : remoteIPV6;
    }

    public String getStatusDescription() {
        // A non-empty statusString from the switch wins. Only a null or empty one lets the numeric
        // status decide, with 1 giving Up and any other value Down.
        if (statusString != null && statusString.length() > 0) {
            return statusString;
        }
        return status == TUNNEL_UP ? "Up" : "Down";
    }

    public int getIPSecPolicy() {
        return iPSecPolicyNumber;
    }

    /** The FC port of this tunnel (the VE port on the newer blades), or null. */
    public Port getPort() {
        // This is the same lookup as getFCIPPort without the type check, so a port of any type at
        // that slot and number is returned.
        return AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(slotNum, fcipPortNumber);
    }

    public com.obroren.dm.ip.IPInterface getM_ipInterface() {
        // The search covers the attached GigE port's interfaces when one is set, and otherwise the
        // collection held in FCIPTunnelFactory.ipInterfaces.
        java.util.Collection interfaces = gigEPort != null ? gigEPort.getIPInterfaces(false).values()
            : FCIPTunnelFactory.ipInterfaces;
        if (interfaces == null) {
            return null;
        }
        for (java.util.Iterator it = interfaces.iterator(); it.hasNext();) {
            com.obroren.dm.ip.IPInterface iface = (com.obroren.dm.ip.IPInterface) it.next();
            // A match needs the same slot and an address string equal to the tunnel's local
            // address text. If the local address was never set, equals(null) is false and the
            // method returns null.
            if (iface.getSlotNum() == slotNum && iface.getIPAddressStr().equals(getLocalIPAddressString())) {
                return iface;
            }
        }
        return null;
    }

    public void setLocalIPAddress(String localIPAddress, boolean isUserChange) {
        if (isUserChange) {
            // The old value is read here, before the assignment below, so the map gets the
            // previous text and then the new one; swapping the two steps would record the new
            // value as the old one.
            updatePropertyMap("LocalIPAddress", getLocalIPAddressString(), localIPAddress);
        }
        setLocalIPAddress(localIPAddress);
    }

    public void setRemoteIPAddress(String remoteIPAddress, boolean isUserChange) {
        if (isUserChange) {
            // The change is recorded before assigning, for the same reason as in
            // setLocalIPAddress(String, boolean).
            updatePropertyMap("RemoteIPAddress", getRemoteIPAddressString(), remoteIPAddress);
        }
        setRemoteIPAddress(remoteIPAddress);
    }

    public void setCommunicationRate(long communicationRate, boolean isUserChange) {
        if (isUserChange) {
            // The rates are boxed as Long for the property map; this.communicationRate still holds
            // the old rate at this point.
            updatePropertyMap("CommunicationRate", Long.valueOf(this.communicationRate), Long.valueOf(communicationRate));
        }
        setCommunicationRate(communicationRate);
    }

    public void setRemoteWwn(String remoteWwn, boolean isUserChange) {
        if (isUserChange) {
            updatePropertyMap("RemoteWWN", this.remoteWwn, remoteWwn);
        }
        setRemoteWwn(remoteWwn);
    }

    public void setCompressionEnabled(boolean compressionEnabled, boolean isUserChange) {
        if (isUserChange) {
            // Booleans are recorded as the text "1" and "0"; turning compression on records old
            // "0" and new "1".
            updatePropertyMap("IsCompressionEnabled", this.compressionEnabled ? "1" : "0", compressionEnabled ? "1" : "0");
        }
        setCompressionEnabled(compressionEnabled);
    }

    /** A dotted IPv4 address (0-255 each) or an IPv6 address. */
    public static boolean isValidIP(String address) {
        // Null, empty and all-blank input is rejected before any parsing.
        if (address == null || address.trim().length() == 0) {
            return false;
        }
        // Any colon sends the text to IPv6 parsing.
        if (address.indexOf(':') >= 0) {
            try {
                return java.net.InetAddress.getByName("[" + address.trim() + "]") instanceof java.net.Inet6Address;
            } catch (Exception e) {
                return false;
            }
        }
        // The IPv4 result depends on IpAddress.fromString: only an IllegalArgumentException from
        // it turns into false.
        try {
            IpAddress.fromString(address);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Eight colon-separated hex pairs, e.g. 10:00:00:05:1e:34:15:ad. */
    public static boolean isValidWwn(String wwn) {
        // After trimming, the text must be exactly eight two-digit hex pairs joined by colons (23
        // characters). A single digit, a dash or a trailing colon fails, so 10:0:00:05:1e:34:15:ad
        // is rejected.
        return wwn != null && wwn.trim().matches("[0-9a-fA-F]{2}(:[0-9a-fA-F]{2}){7}");
    }

    public Object clone() {
        // The three-argument constructor recomputes fcipPortNumber from the 16/24 base. For a VE
        // tunnel at slot 3, VE port 12, that gives 24 instead of 12, so the next line restores the
        // real value.
        FCIPTunnelImpl copy = new FCIPTunnelImpl(slotNum, gigEPortNum, tunnelIndex);
        copy.fcipPortNumber = fcipPortNumber;
        // updateFrom copies the configuration and state fields but no identity field or link,
        // which is why those are set separately around this call.
        copy.updateFrom(this);
        copy.gigEPort = gigEPort;
        copy.fCIPCircuits = fCIPCircuits;
        copy.iPSecStatistics = iPSecStatistics;
        // The copy also takes over what getObjectState returns for this object.
        copy.setObjectState(getObjectState());
        return copy;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public String getLocalWwn() {
        return localWwn;
    }

    public void setLocalWwn(String localWwn) {
        this.localWwn = localWwn;
    }

    public String getRemoteWwn() {
        return remoteWwn;
    }

    public void setRemoteWwn(String remoteWwn) {
        this.remoteWwn = remoteWwn;
    }

    public String getPeerWwn() {
        return peerWwn;
    }

    public void setPeerWwn(String peerWwn) {
        this.peerWwn = peerWwn;
    }

    public long getCommunicationRate() {
        return communicationRate;
    }

    public void setCommunicationRate(long communicationRate) {
        this.communicationRate = communicationRate;
    }

    public int getVlanId() {
        return vlanId;
    }

    public void setVlanId(int vlanId) {
        this.vlanId = vlanId;
    }

    public String getTunnelDescription() {
        return tunnelDescription;
    }

    public void setTunnelDescription(String tunnelDescription) {
        this.tunnelDescription = tunnelDescription;
    }

    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    public void setCompressionEnabled(boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
    }

    public int getCompressionMode() {
        return compressionMode;
    }

    public void setCompressionMode(int compressionMode) {
        this.compressionMode = compressionMode;
    }

    public boolean isTurbowriteEnabled() {
        return turbowriteEnabled;
    }

    public void setTurbowriteEnabled(boolean turbowriteEnabled) {
        this.turbowriteEnabled = turbowriteEnabled;
    }

    public boolean isFastWriteEnabled() {
        return fastWriteEnabled;
    }

    public void setFastWriteEnabled(boolean fastWriteEnabled) {
        this.fastWriteEnabled = fastWriteEnabled;
    }

    public boolean isTapePipeliningEnabled() {
        return tapePipeliningEnabled;
    }

    public void setTapePipeliningEnabled(boolean tapePipeliningEnabled) {
        this.tapePipeliningEnabled = tapePipeliningEnabled;
    }

    public int getIKEPolicy() {
        return iKEPolicy;
    }

    public void setIKEPolicy(int iKEPolicy) {
        this.iKEPolicy = iKEPolicy;
    }

    public int getIPSecPolicyNumber() {
        return iPSecPolicyNumber;
    }

    public void setIPSecPolicyNumber(int iPSecPolicyNumber) {
        this.iPSecPolicyNumber = iPSecPolicyNumber;
    }

    public boolean getIPSecPolicyEnabled() {
        return iPSecPolicyEnabled;
    }

    public void setIPSecPolicy(boolean iPSecPolicyEnabled) {
        this.iPSecPolicyEnabled = iPSecPolicyEnabled;
    }

    public String getIpSecPolicyName() {
        return ipSecPolicyName;
    }

    public void setIpSecPolicyName(String ipSecPolicyName) {
        this.ipSecPolicyName = ipSecPolicyName;
    }

    public String getPresharedKey() {
        return presharedKey;
    }

    public void setPresharedKey(String presharedKey) {
        this.presharedKey = presharedKey;
    }

    public String getTrunkingAlgorithm() {
        return trunkingAlgorithm;
    }

    public void setTrunkingAlgorithm(String trunkingAlgorithm) {
        this.trunkingAlgorithm = trunkingAlgorithm;
    }

    public int getConnectedCount() {
        return connectedCount;
    }

    public void setConnectedCount(int connectedCount) {
        this.connectedCount = connectedCount;
    }

    public int getCircuitCount() {
        return circuitCount;
    }

    public void setCircuitCount(int circuitCount) {
        this.circuitCount = circuitCount;
    }

    public boolean isTapeRead() {
        return tapeRead;
    }

    public void setTapeRead(boolean tapeRead) {
        this.tapeRead = tapeRead;
    }

    public boolean isTapeWrite() {
        return tapeWrite;
    }

    public void setTapeWrite(boolean tapeWrite) {
        this.tapeWrite = tapeWrite;
    }

    public int getHAOperStatus() {
        return hAOperStatus;
    }

    public void setHAOperStatus(int hAOperStatus) {
        this.hAOperStatus = hAOperStatus;
    }

    public boolean isFiconEnabled() {
        return ficonEnabled;
    }

    public void setFiconEnabled(boolean ficonEnabled) {
        this.ficonEnabled = ficonEnabled;
    }

    public boolean isTprefEnabled() {
        return tprefEnabled;
    }

    public void setTprefEnabled(boolean tprefEnabled) {
        this.tprefEnabled = tprefEnabled;
    }

    public boolean isFiconXrcAccEnabled() {
        return ficonXrcAccEnabled;
    }

    public void setFiconXrcAccEnabled(boolean ficonXrcAccEnabled) {
        this.ficonXrcAccEnabled = ficonXrcAccEnabled;
    }

    public boolean isFiconTapeWriteEnabled() {
        return ficonTapeWriteEnabled;
    }

    public void setFiconTapeWriteEnabled(boolean ficonTapeWriteEnabled) {
        this.ficonTapeWriteEnabled = ficonTapeWriteEnabled;
    }

    public boolean isFiconTapeReadEnabled() {
        return ficonTapeReadEnabled;
    }

    public void setFiconTapeReadEnabled(boolean ficonTapeReadEnabled) {
        this.ficonTapeReadEnabled = ficonTapeReadEnabled;
    }

    public boolean isFiconDevAckEnabled() {
        return ficonDevAckEnabled;
    }

    public void setFiconDevAckEnabled(boolean ficonDevAckEnabled) {
        this.ficonDevAckEnabled = ficonDevAckEnabled;
    }

    public boolean isFiconReadBlkIdEnabled() {
        return ficonReadBlkIdEnabled;
    }

    public void setFiconReadBlkIdEnabled(boolean ficonReadBlkIdEnabled) {
        this.ficonReadBlkIdEnabled = ficonReadBlkIdEnabled;
    }

    public int getficonTapeWriteMaxPipe() {
        return ficonTapeWriteMaxPipe;
    }

    public void setficonTapeWriteMaxPipe(int ficonTapeWriteMaxPipe) {
        this.ficonTapeWriteMaxPipe = ficonTapeWriteMaxPipe;
    }

    public int getficonTapeReadMaxPipe() {
        return ficonTapeReadMaxPipe;
    }

    public void setficonTapeReadMaxPipe(int ficonTapeReadMaxPipe) {
        this.ficonTapeReadMaxPipe = ficonTapeReadMaxPipe;
    }

    public int getficonTapeWriteMaxDev() {
        return ficonTapeWriteMaxDev;
    }

    public void setficonTapeWriteMaxDev(int ficonTapeWriteMaxDev) {
        this.ficonTapeWriteMaxDev = ficonTapeWriteMaxDev;
    }

    public int getficonTapeReadMaxDev() {
        return ficonTapeReadMaxDev;
    }

    public void setficonTapeReadMaxDev(int ficonTapeReadMaxDev) {
        this.ficonTapeReadMaxDev = ficonTapeReadMaxDev;
    }

    public int getficonTapeWriterTimer() {
        return ficonTapeWriterTimer;
    }

    public void setficonTapeWriterTimer(int ficonTapeWriterTimer) {
        this.ficonTapeWriterTimer = ficonTapeWriterTimer;
    }

    public int getficonTapeWriterMaxChain() {
        return ficonTapeWriterMaxChain;
    }

    public void setficonTapeWriterMaxChain(int ficonTapeWriterMaxChain) {
        this.ficonTapeWriterMaxChain = ficonTapeWriterMaxChain;
    }

    public int getficonOxID() {
        return ficonOxID;
    }

    public void setficonOxID(int ficonOxID) {
        this.ficonOxID = ficonOxID;
    }

    public String getficonDebugFlag() {
        return ficonDebugFlag;
    }

    public void setficonDebugFlag(String ficonDebugFlag) {
        this.ficonDebugFlag = ficonDebugFlag;
    }

    public int getIpExtn() {
        return ipExtn;
    }

    public void setIpExtn(int ipExtn) {
        this.ipExtn = ipExtn;
    }

    public IPSecTunnelStatistics getIPSecStatistics() {
        return iPSecStatistics;
    }

    public void setIPSecStatistics(IPSecTunnelStatistics iPSecStatistics) {
        this.iPSecStatistics = iPSecStatistics;
    }

    public Collection getFCIPCircuits() {
        return fCIPCircuits;
    }

    public void setFCIPCircuits(Collection fCIPCircuits) {
        this.fCIPCircuits = fCIPCircuits;
    }

    public GigEPort getGigEPort() {
        return gigEPort;
    }

    public void setGigEPort(GigEPort gigEPort) {
        this.gigEPort = gigEPort;
    }
    /**
     * The display text uses gigEPortNum, which for a VE tunnel is the VE port number.
     */
    public String toString() {
        return "Tunnel " + tunnelIndex + " (slot " + slotNum + ", port " + gigEPortNum + ")";
    }

    /**
     * updateFrom compares this string together with otherStateString to detect changes. The key
     * comes first, so tunnels with different keys always compare as changed. Null fields print as
     * "null", so a null and an empty string count as different.
     */
    public String toChecksumString() {
        return getKey() + ",local=" + getLocalIPAddressString() + ",remote=" + getRemoteIPAddressString()
            + ",localWwn=" + localWwn + ",remoteWwn=" + remoteWwn + ",rate=" + communicationRate
            + ",status=" + status + "/" + statusString + ",compression=" + compressionEnabled + "/" + compressionMode
            + ",turbowrite=" + turbowriteEnabled + ",fastWrite=" + fastWriteEnabled + ",tape=" + tapePipeliningEnabled
            + ",vlan=" + vlanId + ",ike=" + iKEPolicy + ",ipsec=" + iPSecPolicyNumber + "/" + iPSecPolicyEnabled
            + ",description=" + tunnelDescription + ",circuits=" + circuitCount + "/" + connectedCount;
    }

    /**
     * This string covers the fields that updateFrom copies but toChecksumString leaves out,
     * including the preshared key. It is private and used only in updateFrom's comparison.
     */
    private String otherStateString() {
        return peerWwn + "," + trunkingAlgorithm + "," + tapeRead + "," + tapeWrite + "," + hAOperStatus
            + "," + ficonEnabled + "," + tprefEnabled + "," + ficonXrcAccEnabled + "," + ficonTapeWriteEnabled
            + "," + ficonTapeReadEnabled + "," + ficonDevAckEnabled + "," + ficonReadBlkIdEnabled
            + "," + ficonTapeWriteMaxPipe + "," + ficonTapeReadMaxPipe + "," + ficonTapeWriteMaxDev
            + "," + ficonTapeReadMaxDev + "," + ficonTapeWriterTimer + "," + ficonTapeWriterMaxChain
            + "," + ficonOxID + "," + ficonDebugFlag + "," + ipSecPolicyName + "," + presharedKey + "," + ipExtn;
    }

    /** Takes the values read again from the switch; one CHANGED event when they differ. */
    public void updateFrom(DomainObjectI other) {
        // Any other DomainObjectI type causes a ClassCastException, so callers must pass another
        // FCIPTunnelImpl.
        FCIPTunnelImpl t = (FCIPTunnelImpl) other;
        // The comparison runs before copying, because after the copy both sides would match and no
        // event could ever fire.
        boolean changed = !toChecksumString().equals(t.toChecksumString())
            || !otherStateString().equals(t.otherStateString());
        // Slot, port, index, fcipPortNumber and the gigEPort, circuit and IPSec statistics links
        // are left as they are.
        localIpAddress = t.localIpAddress;
        localIPV6 = t.localIPV6;
        remoteIpAddress = t.remoteIpAddress;
        remoteIPV6 = t.remoteIPV6;
        status = t.status;
        statusString = t.statusString;
        localWwn = t.localWwn;
        remoteWwn = t.remoteWwn;
        peerWwn = t.peerWwn;
        communicationRate = t.communicationRate;
        vlanId = t.vlanId;
        tunnelDescription = t.tunnelDescription;
        compressionEnabled = t.compressionEnabled;
        compressionMode = t.compressionMode;
        turbowriteEnabled = t.turbowriteEnabled;
        fastWriteEnabled = t.fastWriteEnabled;
        tapePipeliningEnabled = t.tapePipeliningEnabled;
        iKEPolicy = t.iKEPolicy;
        iPSecPolicyNumber = t.iPSecPolicyNumber;
        iPSecPolicyEnabled = t.iPSecPolicyEnabled;
        ipSecPolicyName = t.ipSecPolicyName;
        presharedKey = t.presharedKey;
        trunkingAlgorithm = t.trunkingAlgorithm;
        connectedCount = t.connectedCount;
        circuitCount = t.circuitCount;
        tapeRead = t.tapeRead;
        tapeWrite = t.tapeWrite;
        hAOperStatus = t.hAOperStatus;
        ficonEnabled = t.ficonEnabled;
        tprefEnabled = t.tprefEnabled;
        ficonXrcAccEnabled = t.ficonXrcAccEnabled;
        ficonTapeWriteEnabled = t.ficonTapeWriteEnabled;
        ficonTapeReadEnabled = t.ficonTapeReadEnabled;
        ficonDevAckEnabled = t.ficonDevAckEnabled;
        ficonReadBlkIdEnabled = t.ficonReadBlkIdEnabled;
        ficonTapeWriteMaxPipe = t.ficonTapeWriteMaxPipe;
        ficonTapeReadMaxPipe = t.ficonTapeReadMaxPipe;
        ficonTapeWriteMaxDev = t.ficonTapeWriteMaxDev;
        ficonTapeReadMaxDev = t.ficonTapeReadMaxDev;
        ficonTapeWriterTimer = t.ficonTapeWriterTimer;
        ficonTapeWriterMaxChain = t.ficonTapeWriterMaxChain;
        ficonOxID = t.ficonOxID;
        ficonDebugFlag = t.ficonDebugFlag;
        ipExtn = t.ipExtn;
        if (changed) {
            // The event fires once, after all fields are copied, so listeners read the new values;
            // a refresh with identical values fires nothing.
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }
}
