/*
 * Declares the configuration of one FCIP tunnel, plus links to its GigE port, FC port, circuits
 * and IPsec statistics. FCIPGigEPortImpl keeps tunnels in a map by key and hands clones to the
 * wizards. A tunnel is identified by slot, GigE port and tunnel index, with the number of the
 * carrying FC port alongside. Some settings have two setters: a plain one, and one taking
 * isUserChange that also records the edit among the modified properties. The IPsec policy is split
 * over an int getter, a number pair and an enabled pair, so callers must pick the accessor by
 * type.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/**
 * An FCIP tunnel on a GigE port (slot, GigE port, tunnel index) or, on the newer blades, a VE
 * port with circuits: addresses, WWNs, committed rate, compression, write/tape acceleration,
 * FICON emulation and IPsec settings, as read from Obroren_FCIPTunnelCfg / Obroren_XFCIPTunnelCfg.
 */
public interface FCIPTunnel extends DomainObjectI {

    int getSlotNum();

    int getGigEPortNum();

    /**
     * Slot, GigE port and tunnel index together name the tunnel; FCIPQOSStats and FCIPTCPStats
     * carry the same three numbers.
     */
    int getTunnelIndex();

    /** The FC (virtual E) port that carries this tunnel. */
    int getFCIPPortNumber();

    /**
     * Object form of the port whose number getFCIPPortNumber returns.
     */
    FCIPPort getFCIPPort();

    /**
     * Addresses come back as IpAddress objects or as text, but the setters take text only.
     */
    IpAddress getLocalIpAddress();

    IpAddress getRemoteIpAddress();

    String getLocalIPAddressString();

    String getRemoteIPAddressString();

    void setLocalIPAddress(String localIPAddress);

    void setRemoteIPAddress(String remoteIPAddress);

    /** The status as text for the tables. */
    String getStatusDescription();

    /** The IPsec policy number. */
    int getIPSecPolicy();

    /** The tunnel's local IP interface (the one with its local address on its slot), or null. */
    com.obroren.dm.ip.IPInterface getM_ipInterface();

    /** A change made by the user (isUserChange) is recorded among the modified properties. */
    void setLocalIPAddress(String localIPAddress, boolean isUserChange);

    void setRemoteIPAddress(String remoteIPAddress, boolean isUserChange);

    /**
     * The user-change setters exist only for the local and remote address, the rate, the remote
     * WWN and compression; every other setting has only a plain setter.
     */
    void setCommunicationRate(long communicationRate, boolean isUserChange);

    void setRemoteWwn(String remoteWwn, boolean isUserChange);

    void setCompressionEnabled(boolean compressionEnabled, boolean isUserChange);

    /** A copy that the wizards and dialogs edit. */
    Object clone();

    /**
     * Status is held as an int and as its own text, separate from getStatusDescription for the
     * tables.
     */
    int getStatus();
    void setStatus(int status);
    String getStatusString();
    void setStatusString(String statusString);
    String getLocalWwn();
    void setLocalWwn(String localWwn);
    String getRemoteWwn();
    void setRemoteWwn(String remoteWwn);
    /**
     * Three WWNs (local, remote and peer), each text with its own setter.
     */
    String getPeerWwn();
    void setPeerWwn(String peerWwn);
    /**
     * The committed rate is a long, unlike the int rates of FCIPCircuit.
     */
    long getCommunicationRate();
    void setCommunicationRate(long communicationRate);
    int getVlanId();
    void setVlanId(int vlanId);
    String getTunnelDescription();
    void setTunnelDescription(String tunnelDescription);
    boolean isCompressionEnabled();
    void setCompressionEnabled(boolean compressionEnabled);
    /**
     * Besides the on/off flag, compression has an int mode.
     */
    int getCompressionMode();
    void setCompressionMode(int compressionMode);
    boolean isTurbowriteEnabled();
    void setTurbowriteEnabled(boolean turbowriteEnabled);
    boolean isFastWriteEnabled();
    void setFastWriteEnabled(boolean fastWriteEnabled);
    boolean isTapePipeliningEnabled();
    void setTapePipeliningEnabled(boolean tapePipeliningEnabled);
    /**
     * The IKE policy is a plain int. IPsec has both a number (get/setIPSecPolicyNumber) and an
     * on/off flag, whose setter is the boolean setIPSecPolicy and whose getter is
     * getIPSecPolicyEnabled.
     */
    int getIKEPolicy();
    void setIKEPolicy(int iKEPolicy);
    int getIPSecPolicyNumber();
    void setIPSecPolicyNumber(int iPSecPolicyNumber);
    boolean getIPSecPolicyEnabled();
    void setIPSecPolicy(boolean iPSecPolicyEnabled);
    String getIpSecPolicyName();
    void setIpSecPolicyName(String ipSecPolicyName);
    String getPresharedKey();
    void setPresharedKey(String presharedKey);
    String getTrunkingAlgorithm();
    void setTrunkingAlgorithm(String trunkingAlgorithm);
    /**
     * The connected and total circuit counts are stored numbers, separate from the collection that
     * getFCIPCircuits returns.
     */
    int getConnectedCount();
    void setConnectedCount(int connectedCount);
    int getCircuitCount();
    void setCircuitCount(int circuitCount);
    /**
     * These tape read/write flags are separate from the FICON tape read/write flags below.
     */
    boolean isTapeRead();
    void setTapeRead(boolean tapeRead);
    boolean isTapeWrite();
    void setTapeWrite(boolean tapeWrite);
    int getHAOperStatus();
    void setHAOperStatus(int hAOperStatus);
    /**
     * FICON emulation has an enable flag and per-feature flags, then int limits for pipes,
     * devices, timer and chain, plus an OxID.
     */
    boolean isFiconEnabled();
    void setFiconEnabled(boolean ficonEnabled);
    boolean isTprefEnabled();
    void setTprefEnabled(boolean tprefEnabled);
    boolean isFiconXrcAccEnabled();
    void setFiconXrcAccEnabled(boolean ficonXrcAccEnabled);
    boolean isFiconTapeWriteEnabled();
    void setFiconTapeWriteEnabled(boolean ficonTapeWriteEnabled);
    boolean isFiconTapeReadEnabled();
    void setFiconTapeReadEnabled(boolean ficonTapeReadEnabled);
    boolean isFiconDevAckEnabled();
    void setFiconDevAckEnabled(boolean ficonDevAckEnabled);
    boolean isFiconReadBlkIdEnabled();
    void setFiconReadBlkIdEnabled(boolean ficonReadBlkIdEnabled);
    /**
     * These names have a lowercase ficon after get/set, and callers must use that exact spelling.
     */
    int getficonTapeWriteMaxPipe();
    void setficonTapeWriteMaxPipe(int ficonTapeWriteMaxPipe);
    int getficonTapeReadMaxPipe();
    void setficonTapeReadMaxPipe(int ficonTapeReadMaxPipe);
    int getficonTapeWriteMaxDev();
    void setficonTapeWriteMaxDev(int ficonTapeWriteMaxDev);
    int getficonTapeReadMaxDev();
    void setficonTapeReadMaxDev(int ficonTapeReadMaxDev);
    int getficonTapeWriterTimer();
    void setficonTapeWriterTimer(int ficonTapeWriterTimer);
    int getficonTapeWriterMaxChain();
    void setficonTapeWriterMaxChain(int ficonTapeWriterMaxChain);
    int getficonOxID();
    void setficonOxID(int ficonOxID);
    String getficonDebugFlag();
    void setficonDebugFlag(String ficonDebugFlag);
    int getIpExtn();
    void setIpExtn(int ipExtn);
    /**
     * IPsec statistics are attached through their setter; this interface does not read them
     * itself.
     */
    IPSecTunnelStatistics getIPSecStatistics();
    void setIPSecStatistics(IPSecTunnelStatistics iPSecStatistics);
    /**
     * Circuits are a raw Collection, and each FCIPCircuit points back through getFCIPTunnel.
     */
    Collection getFCIPCircuits();
    void setFCIPCircuits(Collection fCIPCircuits);
    /**
     * Back-reference to the GigE port that holds this tunnel in its tunnel map.
     */
    GigEPort getGigEPort();
    void setGigEPort(GigEPort gigEPort);
}
