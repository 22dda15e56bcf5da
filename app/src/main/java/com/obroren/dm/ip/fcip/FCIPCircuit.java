/*
 * Declares the settings of one FCIP circuit, which FCIPCircuitFactory fills from a DTO and which
 * points back to its FCIPTunnel. The circuit is identified by its circuit number, slot, tunnel
 * index and VE port. The other members cover plain and HA addresses, rate and retransmit limits,
 * QoS and VLAN data, IPsec policy numbers and a status. Several getter and setter pairs differ in
 * name or in type, so callers have to match them by what they read and write, not by spelling.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * One circuit (TCP connection) of an FCIP tunnel: local and remote address, rates, retransmit
 * times, QoS mapping and IPsec settings.
 */
public interface FCIPCircuit extends DomainObjectI {

    int getSlotNum();
    void setSlotNum(int slotNumber);
    int getCircuitNumber();
    /**
     * Sets the value that getCircuitNumber returns, even though this name ends in Num.
     */
    void setCircuitNumberNum(int circuitNumber);
    int getTunnelIndex();
    void setTunnelIndex(int tunnelNumber);
    int getVEPortNumber();
    void setVEPortnumber(int VEPortNumber);
    IpAddress getLocalIpAddress();
    void setLocalIPAddress(String localIPAddress);
    String getLocalHAIPAddressString();
    void setLocalHAIPAddress(String localHAIPAddress);
    String getLocalIPAddressString();
    /**
     * The local address can be set three ways: as text alone, or as text or an IpAddress together
     * with a boolean b. getLocalIpAddress and getLocalIPAddressString read it back as an object
     * and as text.
     */
    void setLocalIPAddress(String localIPAddressStr,boolean b);
    void setLocalIPAddress(IpAddress localIPAddress,boolean b);
    IpAddress getRemoteIpAddress();
    void setRemoteIPAddress(String remoteIPAddress);
    String getRemoteHAIpAddress();
    void setRemoteHAIPAddress(String remoteHAIPAddress);
    String getRemoteIPAddressString();
    /**
     * The remote address has the same three setters and two readers as the local one; the HA
     * addresses are text only.
     */
    void setRemoteIPAddress(String remoteIPAddressStr,boolean b);
    void setRemoteIPAddress(IpAddress remoteIPAddress, boolean b);
    int getMetric();
    void setMetric(int metrics);
    boolean isEnabled();
    void setEnabled(boolean enabled);
    boolean isSelectiveAckEnabled();
    void setSelectiveAckEnabled(boolean selectiveACKEnabled);
    boolean IsQosMappingEnabled();
    void setQosMappingEnabled(boolean isQosMappingEnabled);
    int getPathMTUDiscovery();
    void setPathMTUDiscovery(int pathMTUDiscovery);
    void setMaxCommunRate(int maxcommunicationRate);
    int getMaxCommunRate();
    void setMinCommunRate(int mincommunicationRate);
    int getMinCommunRate();
    int getMinRetransmitTime();
    void setMinRetransmitTime(int minRetransmitTime);
    int getMaxRetransmitTime();
    /**
     * FCIPCircuitFactory fills this from the DTO property MaxRetransmissions.
     */
    void setMaxRetransmitTime(int maxRetransmission);
    int getKeepAliveTimeout();
    void setKeepAliveTimeout(int keepAliveTimeout);
    int getVlanId();
    void setVlanId(int vlanId);
    /**
     * The L2 CoS and DSCP lists are raw collections; this interface does not fix their element
     * type.
     */
    ArrayList getControlL2Cos();
    void setControlL2Cos(List controlL2Cos);
    ArrayList getDSCPData();
    void setDSCPData(List DSCPData);
    int getsecurityFlag();
    void setSecurityFlag(int securityFlag);
    /**
     * The status is set as an int (the factory takes it from CircuitStatus) and is read back only
     * as text, in two renderings.
     */
    String getCircuitStatus();
    String getCircuitStatusSkybolt();
    void setCircuitStatus(int circuitStatus);
    String getDescription();
    void setDescription(String description);
    void setIKEPolicy(int IKEPolicyNumber);
    int getIKEPolicy();
    void setIPSecPolicy(int IPSecPolicyNumber);
    int getIPSecPolicy();
    void setPresharedKey(String PreSharedKey);
    String getPresharedKey();
    void setMismatchedConfigurations(String[] MismatchedConfigurations);
    String[] getMismatchedConfigurations();
    /**
     * Back-reference to the owning tunnel, whose getFCIPCircuits lists its circuits in turn.
     */
    FCIPTunnel getFCIPTunnel();
    void setFCIPTunnel(FCIPTunnel fcipTunnel);
}
