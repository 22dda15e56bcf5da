/*
 * Holds the settings and status of one FCIP circuit as a domain object, identified by slot, VE
 * port and circuit number through getKey. Each address is stored either as a parsed IpAddress or,
 * when its text contains a colon, as a raw IPv6 string, and the *String getters return whichever
 * form is present. The two-argument address setters skip unchanged values and pass real changes to
 * updatePropertyMap before storing them. updateFrom copies a subset of fields from another circuit
 * and then fires one changed event. The status is a single int that two separate tables turn into
 * text, and toChecksumString renders most fields into one string.
 */
package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.IpAddress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FCIPCircuitImpl extends DomainObject implements FCIPCircuit {

   /**
    * The constructor does not set this, so it stays 0 until setTunnelIndex is called; it is not
    * part of getKey or toChecksumString.
    */
   private int tunnelNumber;
   private int circuitNumber;
   private int slotNumber;
   private int VEPortNumber;
   private int metrics;
   /**
    * Each endpoint has two slots: an IpAddress for text without a colon and a String for text with
    * one. The string getters return the IpAddress form when it is non-null and fall back to the
    * String otherwise.
    */
   private IpAddress localIPAddress;
   private IpAddress remoteIPAddress;
   private IpAddress localHAIPAddress;
   private IpAddress remoteHAIPAddress;
   private String remoteIPV6;
   private String localIPV6;
   private String localHAIPV6;
   private String remoteHAIPV6;
   private boolean IsEnabled;
   private boolean IsSelectiveACKEnabled;
   private boolean IsQosMappingEnabled;
   private int pathMTUDiscovery;
   private int mincommunicationRate;
   private int maxcommunicationRate;
   private int minRetransmitTime;
   private int maxRetransmission;
   private int keepAliveTimeout;
   private int vlanId;
   /**
    * Raw lists whose element type is not fixed here; the setters replace the reference rather than
    * the contents, and toChecksumString prints them with ArrayList's own toString.
    */
   private ArrayList controlL2Cos = new ArrayList();
   private ArrayList DSCPData = new ArrayList();
   private int securityFlag;
   private int circuitStatus;
   private String description;
   private int IKEPolicyNumber;
   private int IPSecPolicyNumber;
   private String PreSharedKey;
   /**
    * May stay null; toChecksumString then prints "null" through Arrays.toString.
    */
   private String[] MismatchedConfigurations;
   private FCIPTunnel fcipTunnel;

   /**
    * Only the three numbers that make up getKey are taken here, so the key is fixed from
    * construction unless the slot, circuit or port setters are called later. Every other int
    * defaults to 0, every boolean to false and every reference to null, apart from the two lists.
    */
   public FCIPCircuitImpl(int circuitNumber, int slotNumber, int VEPortNumber) {
      super();
      this.VEPortNumber = VEPortNumber;
      this.circuitNumber = circuitNumber;
      this.slotNumber = slotNumber;
   }

   public int getSlotNum() {
      return slotNumber;
   }

   public void setSlotNum(int slotNumber) {
      this.slotNumber = slotNumber;
   }

   public int getCircuitNumber() {
      return circuitNumber;
   }

   public void setCircuitNumberNum(int circuitNumber) {
      this.circuitNumber = circuitNumber;
   }

   public int getTunnelIndex() {
      return tunnelNumber;
   }

   public void setTunnelIndex(int tunnelNumber) {
      this.tunnelNumber = tunnelNumber;
   }

   public int getVEPortNumber() {
      return VEPortNumber;
   }

   public void setVEPortnumber(int VEPortNumber) {
      this.VEPortNumber = VEPortNumber;
   }

   public IpAddress getLocalIpAddress() {
      return localIPAddress;
   }

   /**
    * A colon marks the text as IPv6, for example "fe80::1". It is kept as a plain string, and
    * localIPAddress is nulled so the string getter falls through to it. Any other text is parsed
    * with IpAddress.fromString, and localIPV6 is left as it was. The argument must not be null,
    * because contains is called on it first.
    */
   public void setLocalIPAddress(String localIPAddress) {
      if(!localIPAddress.contains(":")) {
	      this.localIPAddress = IpAddress.fromString(localIPAddress);
      } else {
	      this.localIPAddress = null;
	      this.localIPV6 = localIPAddress;
      }
   }

   /**
    * Returns the parsed HA address as text when one is set, otherwise the IPv6 string, which is
    * null if neither HA setter branch has run.
    */
   public String getLocalHAIPAddressString() {
      if(this.localHAIPAddress!= null)
      	return this.localHAIPAddress.toString();
      else
    	  return this.localHAIPV6;
   }

   /**
    * Splits on a colon like setLocalIPAddress, but the IPv6 branch writes only localHAIPV6. A null
    * argument fails at contains.
    */
   public void setLocalHAIPAddress(String localHAIPAddress) {
      if(!localHAIPAddress.contains(":")) {
	      this.localHAIPAddress = IpAddress.fromString(localHAIPAddress);
      } else{
    	  this.localHAIPV6 = localHAIPAddress;
      }
   }

   public String getLocalIPAddressString() {
      if(this.localIPAddress!= null)
      	return this.localIPAddress.toString();
      else
    	  return this.localIPV6;
   }

   /**
    * The boolean is not read. If the current address prints the same as the argument, it returns
    * early, so no property change is reported. With no current address, the change is always
    * reported.
    */
   public void setLocalIPAddress(String localIPAddressStr,boolean b) {
      if(localIPAddress != null){
         if(((this.localIPAddress.toString()).equals(localIPAddressStr)))
            return;
      }

      // Runs before the assignment so that the previous IpAddress, or null, can still be passed as
      // the old value. The new value is passed as the raw string, and fromString then parses it
      // whether or not it contains a colon.
      updatePropertyMap("IPAddress",localIPAddress,localIPAddressStr);
      localIPAddress = IpAddress.fromString(localIPAddressStr);
   }

   /**
    * Same early return as the string overload, but it compares with IpAddress.equals and passes
    * the IpAddress itself as the new value. Passing null when an address is set reports a change
    * to null.
    */
   public void setLocalIPAddress(IpAddress localIPAddress,boolean b) {
      if(this.localIPAddress != null){
         if((this.localIPAddress.equals(localIPAddress)))
            return;
      }
      updatePropertyMap("IPAddress",this.localIPAddress,localIPAddress);
      this.localIPAddress = localIPAddress;    
   }

   public IpAddress getRemoteIpAddress() {
      return remoteIPAddress;
   }

   /**
    * Mirrors setLocalIPAddress for the remote end: colon-containing text goes to remoteIPV6 and
    * nulls remoteIPAddress, and other text is parsed. The argument must not be null.
    */
   public void setRemoteIPAddress(String remoteIPAddress) {
      if(!remoteIPAddress.contains(":")) {
    	  this.remoteIPAddress = IpAddress.fromString(remoteIPAddress);
      } else{
    	  this.remoteIPAddress = null;
    	  this.remoteIPV6 = remoteIPAddress;
      }
   }

   /**
    * Returns a String despite the name: the parsed remote HA address as text, or else the stored
    * IPv6 string.
    */
   public String getRemoteHAIpAddress() {
      if(this.remoteHAIPAddress!= null)
     	return this.remoteHAIPAddress.toString();
      else
    	  return this.remoteHAIPV6;
   }

   /**
    * Same colon rule as the other single-argument setters; in the IPv6 branch only remoteHAIPV6 is
    * written.
    */
   public void setRemoteHAIPAddress(String remoteHAIPAddress) {
      if(!remoteHAIPAddress.contains(":")) {
    	  this.remoteHAIPAddress = IpAddress.fromString(remoteHAIPAddress);
      } else{
    	  this.remoteHAIPV6 = remoteHAIPAddress;
      }
   }
   
   /**
    * Returns null when neither the parsed address nor the IPv6 string has been set.
    */
   public String getRemoteIPAddressString() {
      if(this.remoteIPAddress!= null)
     	return this.remoteIPAddress.toString();
      else
    	  return this.remoteIPV6;
   }

   /**
    * Reports under the "RemoteIPAddress" property name, whereas the local setters use "IPAddress".
    * Unchanged text returns early, and the boolean is ignored.
    */
   public void setRemoteIPAddress(String remoteIPAddressStr,boolean b) {
      if(remoteIPAddress != null){
         if(((remoteIPAddress.toString()).equals(remoteIPAddressStr)))
            return;
      }

      updatePropertyMap("RemoteIPAddress",remoteIPAddress,remoteIPAddressStr);
      this.remoteIPAddress = IpAddress.fromString(remoteIPAddressStr);
   }

   /**
    * IpAddress counterpart of the remote string setter. It is compared with equals and recorded
    * with the old value before the field is overwritten.
    */
   public void setRemoteIPAddress(IpAddress remoteIPAddress, boolean b) {
      if(this.remoteIPAddress != null){
         if((this.remoteIPAddress.equals(remoteIPAddress)))
            return;
      }
      updatePropertyMap("RemoteIPAddress", this.remoteIPAddress, remoteIPAddress);
      this.remoteIPAddress = remoteIPAddress;
   }

   public int getMetric() {
      return metrics;
   }

   public void setMetric(int metrics) {
      this.metrics = metrics;
   }

   public boolean isEnabled() {
      return IsEnabled;
   }

   public void setEnabled(boolean enabled) {
      IsEnabled = enabled;
   }

   public boolean isSelectiveAckEnabled() {
      return IsSelectiveACKEnabled;
   }

   public void setSelectiveAckEnabled(boolean selectiveACKEnabled) {
      IsSelectiveACKEnabled = selectiveACKEnabled;
   }

   public boolean IsQosMappingEnabled(){
      return IsQosMappingEnabled;
   }

   public void setQosMappingEnabled(boolean isQosMappingEnabled){
      IsQosMappingEnabled = isQosMappingEnabled;
   }

   public int getPathMTUDiscovery() {
      return pathMTUDiscovery;
   }

   public void setPathMTUDiscovery(int pathMTUDiscovery) {
      this.pathMTUDiscovery = pathMTUDiscovery;
   }

   public void setMaxCommunRate(int maxcommunicationRate) {
      this.maxcommunicationRate = maxcommunicationRate;
   }

   public int getMaxCommunRate() {
      return maxcommunicationRate;
   }

   public void setMinCommunRate(int mincommunicationRate) {
      this.mincommunicationRate = mincommunicationRate;
   }

   public int getMinCommunRate() {
      return mincommunicationRate;
   }

   public int getMinRetransmitTime() {
      return minRetransmitTime;
   }

   public void setMinRetransmitTime(int minRetransmitTime) {
      this.minRetransmitTime = minRetransmitTime;
   }

   /**
    * Backed by the field maxRetransmission, and toChecksumString labels it MaxRetransmission.
    */
   public int getMaxRetransmitTime() {
      return maxRetransmission;
   }

   public void setMaxRetransmitTime(int maxRetransmission) {
      this.maxRetransmission = maxRetransmission;
   }

   public int getKeepAliveTimeout() {
      return keepAliveTimeout;
   }

   public void setKeepAliveTimeout(int keepAliveTimeout) {
      this.keepAliveTimeout = keepAliveTimeout;
   }
   public int getVlanId(){
      return vlanId;
   }
   public void setVlanId(int vlanId){
      this.vlanId = vlanId;
   }
   /**
    * Returns the stored list itself, so changes made by a caller show up in this object and in
    * toChecksumString.
    */
   public ArrayList getControlL2Cos(){
      return controlL2Cos;
   }
   /**
    * The cast requires an ArrayList, or null. Any other List implementation throws
    * ClassCastException. The caller's list is stored by reference.
    */
   public void setControlL2Cos(List controlL2Cos){
      this.controlL2Cos = (ArrayList)controlL2Cos;
   }
   public ArrayList getDSCPData(){
      return DSCPData;
   }
   /**
    * Same cast and reference rule as setControlL2Cos.
    */
   public void setDSCPData(List DSCPData){
      this.DSCPData = (ArrayList)DSCPData;
   }
   public int getsecurityFlag() {
      return securityFlag;
   }

   public void setSecurityFlag(int securityFlag) {
      this.securityFlag = securityFlag;
   }

   /**
    * Codes read by getCircuitStatus. The SKYBOLT_ codes below reuse the same numbers with other
    * meanings, for example 1 is initializing here but offline there.
    */
   public static final int CIRCUIT_NULL = 0;
   public static final int CIRCUIT_INITIALIZING = 1;
   public static final int CIRCUIT_UP = 2;
   public static final int CIRCUIT_DEGRADED = 3;
   public static final int CIRCUIT_INPROGRESS = 4;
   public static final int CIRCUIT_DISABLED = 5;
   public static final int CIRCUIT_TIMEOUT = 6;
   public static final int CIRCUIT_TCP_TIMEOUT = 7;
   public static final int CIRCUIT_REMOTE_CLOSE_TIMEOUT = 8;
   public static final int CIRCUIT_REMOTE_CLOSED = 9;
   public static final int CIRCUIT_REJECTED = 10;
   public static final int CIRCUIT_DOWN = 11;
   public static final int CIRCUIT_DOWN_PENDING = 12;
   public static final int CIRCUIT_INTERNAL_ERROR = 13;
   public static final int CIRCUIT_NETWORK_FAILURE = 14;
   public static final int CIRCUIT_TIMEOUT_MISMATCH = 15;
   public static final int CIRCUIT_CONFIG_MISMATCH = 16;
   public static final int CIRCUIT_IPSEC_FAILURE = 17;
   public static final int CIRCUIT_ROUTE_FAILURE = 18;
   public static final int CIRCUIT_NO_PORT = 19;
   public static final int CIRCUIT_LAST = 20;
   
   //Skybolt Circuit status
   public static final int SKYBOLT_CIRCUIT_NULL = 0;
   public static final int SKYBOLT_CIRCUIT_OFFLINE = 1;
   public static final int SKYBOLT_CIRCUIT_ONLINE = 2;
   public static final int SKYBOLT_CIRCUIT_ONLINE_WARN = 3;
   public static final int SKYBOLT_CIRCUIT_DISABLED = 4;
   public static final int SKYBOLT_CIRCUIT_DEGRADED = 5;
   public static final int SKYBOLT_CIRCUIT_INIT = 6;
   public static final int SKYBOLT_CIRCUIT_DELPEND = 7;
   public static final int SKYBOLT_CIRCUIT_HA_ONLINE = 8;
   public static final int SKYBOLT_CIRCUIT_HA_OFFLINE = 9;
   public static final int SKYBOLT_CIRCUIT_HA_READY = 10;
   public static final int SKYBOLT_CIRCUIT_EMPTY = 11;
   public static final int SKYBOLT_CIRCUIT_INPROG = 12;
   public static final int SKYBOLT_CIRCUIT_MISCFG = 13;
   public static final int SKYBOLT_CIRCUIT_FAILOVER = 14;
   public static final int SKYBOLT_CIRCUIT_DWNPND = 15;
   public static final int SKYBOLT_CIRCUIT_CIRDIS = 16;
   public static final int SKYBOLT_CIRCUIT_INTERR = 17;
   public static final int SKYBOLT_CIRCUIT_IPSECERR = 18;
   public static final int SKYBOLT_CIRCUIT_NETERR = 19;
   public static final int SKYBOLT_CIRCUIT_AUTHERR = 20;
   public static final int SKYBOLT_CIRCUIT_TIMEOUT = 21;
   public static final int SKYBOLT_CIRCUIT_TCPTIMEOUT = 22;
   public static final int SKYBOLT_CIRCUIT_REMOTECLOSETIMEOUT = 23;
   public static final int SKYBOLT_CIRCUIT_REMOTECLOSE = 24;
   public static final int SKYBOLT_CIRCUIT_ONLINE_REJECTED = 25;
   public static final int SKYBOLT_CIRCUIT_NOPORT = 26;
   public static final int SKYBOLT_CIRCUIT_NOROUTE = 27;
   public static final int SKYBOLT_CIRCUIT_DPOFFLINE = 28;
   public static final int SKYBOLT_CIRCUIT_HCLINPROG = 29;
   public static final int SKYBOLT_CIRCUIT_INTERNALERR = 30;
   public static final int SKYBOLT_CIRCUIT_INCOMPLETE = 31;
   public static final int SKYBOLT_CIRCUIT_CIRCUITFENCED = 32;
   public static final int SKYBOLT_CIRCUIT_INVALID = 33;

   /**
    * Maps circuitStatus through the first table. Values outside 0 to 20 return null, so callers
    * that print the result must allow for null. For example, status 5 gives "Disabled".
    */
   public String getCircuitStatus() {
      switch (this.circuitStatus) {
         case CIRCUIT_NULL: return "Null";
         case CIRCUIT_INITIALIZING: return "Initializing";
         case CIRCUIT_UP: return "UP";
         case CIRCUIT_DEGRADED: return "Degraded";
         case CIRCUIT_INPROGRESS: return "Inprogress";
         case CIRCUIT_DISABLED: return "Disabled";
         case CIRCUIT_TIMEOUT: return "Timedout";
         case CIRCUIT_TCP_TIMEOUT: return "TCP timedout";
         case CIRCUIT_REMOTE_CLOSE_TIMEOUT: return "Remote close timeout";
         case CIRCUIT_REMOTE_CLOSED: return "Remote closed";
         case CIRCUIT_REJECTED: return "Circuit rejected";
         case CIRCUIT_DOWN: return "Down";
         case CIRCUIT_DOWN_PENDING: return "Circuit down pending";
         case CIRCUIT_INTERNAL_ERROR: return "Internal error";
         case CIRCUIT_NETWORK_FAILURE: return "Newtwork failure";
         case CIRCUIT_TIMEOUT_MISMATCH: return "Timeout mismatch";
         case CIRCUIT_CONFIG_MISMATCH: return "Config mismatch";
         case CIRCUIT_IPSEC_FAILURE: return "IPSec failure";
         case CIRCUIT_ROUTE_FAILURE: return "Route failure";
         case CIRCUIT_NO_PORT: return "No port";
         case CIRCUIT_LAST: return "Circuit last";
         default: return null;
      }
   }
   
   /**
    * Reads the same circuitStatus field as getCircuitStatus but through the SKYBOLT_ table, so the
    * caller chooses which meaning applies. Status 5 gives "Degraded" here, and anything outside 0
    * to 33 gives null. Codes 17 and 30 both give "Internal Error".
    */
   public String getCircuitStatusSkybolt() {
      switch (this.circuitStatus) {
         case SKYBOLT_CIRCUIT_NULL: return "NULL";
         case SKYBOLT_CIRCUIT_OFFLINE: return "Offline";
         case SKYBOLT_CIRCUIT_ONLINE: return "Online";
         case SKYBOLT_CIRCUIT_ONLINE_WARN: return "Online Warning";
         case SKYBOLT_CIRCUIT_DISABLED: return "Disable";
         case SKYBOLT_CIRCUIT_DEGRADED: return "Degraded";
         case SKYBOLT_CIRCUIT_INIT: return "Initializing";
         case SKYBOLT_CIRCUIT_DELPEND: return "Delete Pending";
         case SKYBOLT_CIRCUIT_HA_ONLINE: return "HA Online";
         case SKYBOLT_CIRCUIT_HA_OFFLINE: return "HA Offline";
         case SKYBOLT_CIRCUIT_HA_READY: return "HA Ready";
         case SKYBOLT_CIRCUIT_EMPTY: return "Empty";
         case SKYBOLT_CIRCUIT_INPROG: return "In progress";
         case SKYBOLT_CIRCUIT_MISCFG: return "MisConfig";
         case SKYBOLT_CIRCUIT_FAILOVER: return "Failover";
         case SKYBOLT_CIRCUIT_DWNPND: return "Down Pending";
         case SKYBOLT_CIRCUIT_CIRDIS: return "Circuit Disabled/Fenced";
         case SKYBOLT_CIRCUIT_INTERR: return "Internal Error";
         case SKYBOLT_CIRCUIT_IPSECERR: return "IPSec Error";
         case SKYBOLT_CIRCUIT_NETERR: return "Network Error";
         case SKYBOLT_CIRCUIT_AUTHERR: return "Authentication Error";
         case SKYBOLT_CIRCUIT_TIMEOUT: return "Timeout";
         case SKYBOLT_CIRCUIT_TCPTIMEOUT:  return "TCP-Timeout";
         case SKYBOLT_CIRCUIT_REMOTECLOSETIMEOUT: return "Remote Close Timeout";
         case SKYBOLT_CIRCUIT_REMOTECLOSE:  return "Remote Close";
         case SKYBOLT_CIRCUIT_ONLINE_REJECTED: return "Rejected";
         case SKYBOLT_CIRCUIT_NOPORT: return "No Port";
         case SKYBOLT_CIRCUIT_NOROUTE: return "No Route";
         case SKYBOLT_CIRCUIT_DPOFFLINE: return "DP Offline";
         case SKYBOLT_CIRCUIT_HCLINPROG: return "HCL Inprogress";
         case SKYBOLT_CIRCUIT_INTERNALERR: return "Internal Error";
         case SKYBOLT_CIRCUIT_INCOMPLETE: return "Configuration Incomplete";
         case SKYBOLT_CIRCUIT_CIRCUITFENCED: return "Circuit Fenced";
         case SKYBOLT_CIRCUIT_INVALID:  return "Invalid";
         default: return null;
      }
   }

   /**
    * No range check and no property change report: any int is stored, and the status getters
    * return null for codes they do not list.
    */
   public void setCircuitStatus(int circuitStatus) {
      this.circuitStatus = circuitStatus;

   }
   public String getDescription(){
      return description;
   }
   public void setDescription(String description){
      this.description = description;
   }
   public void setIKEPolicy(int IKEPolicyNumber){
      this.IKEPolicyNumber = IKEPolicyNumber;
   }
   public int getIKEPolicy(){
      return IKEPolicyNumber;
   }
   public void setIPSecPolicy(int IPSecPolicyNumber){
      this.IPSecPolicyNumber = IPSecPolicyNumber;
   }
   public int getIPSecPolicy(){
      return IPSecPolicyNumber;
   }
   /**
    * Stored and returned as given. updateFrom copies it, but toChecksumString leaves it out.
    */
   public void setPresharedKey(String PreSharedKey){
      this.PreSharedKey = PreSharedKey;
   }
   public String getPresharedKey(){
      return PreSharedKey;
   }
   /**
    * The array is stored by reference, and the getter returns that same array.
    */
   public void setMismatchedConfigurations(String[] MismatchedConfigurations){
      this.MismatchedConfigurations = MismatchedConfigurations;
   }

   public String[] getMismatchedConfigurations(){
      return MismatchedConfigurations;
   }
   public FCIPTunnel getFCIPTunnel(){
      return fcipTunnel;
   }
   /**
    * Plain reference to the owning tunnel. It is not included in getKey, updateFrom or
    * toChecksumString.
    */
   public void setFCIPTunnel(FCIPTunnel fcipTunnel){
      this.fcipTunnel = fcipTunnel;
   }

   /**
    * The key is built from slot, VE port and circuit number, so the circuits on one slot and VE
    * port have keys of their own. The local StringBuffer is not used.
    */
   @Override
   public Object getKey() {
      StringBuffer stringbuffer = new StringBuffer();
      return getKey(getSlotNum(), getVEPortNumber(), getCircuitNumber());
   }

   /**
    * Joins slot, port and circuit number with colons, e.g. slot 2, port 16 and circuit 1 give "2:16:1".
    */
   public static Object getKey(int slotNum, int portNum, int circuitNumber) {
      StringBuffer stringbuffer = new StringBuffer();
      stringbuffer.append(slotNum);
      stringbuffer.append(':');
      stringbuffer.append(portNum);
      stringbuffer.append(':');
      stringbuffer.append(circuitNumber);
      return stringbuffer.toString();
   }

   /**
    * The argument must be an FCIPCircuit, or the cast throws ClassCastException. Only the local
    * and remote addresses, preshared key, IKE and IPSec policy numbers and VLAN id are copied;
    * status, rates, timers, HA addresses and lists keep their current values. The addresses go
    * through the single-argument setters, so they are re-split on the colon without reporting
    * property changes. If the source has no address of either form, the null string fails at
    * contains.
    */
   public void updateFrom(DomainObjectI d) {
      FCIPCircuit newNode = (FCIPCircuit) d;
      setLocalIPAddress(newNode.getLocalIPAddressString());
      setRemoteIPAddress(newNode.getRemoteIPAddressString());
      setPresharedKey(newNode.getPresharedKey());
      setIKEPolicy(newNode.getIKEPolicy());
      setIPSecPolicy(newNode.getIPSecPolicy());
      setVlanId(newNode.getVlanId());
      // Fired once after all copies, even if no value actually changed.
      this.fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
   } 

   @Override
   public String toChecksumString() {
      StringBuffer stringbuffer = new StringBuffer();
      // Fixed label order, so two circuits with the same included values produce equal strings.
      // Tunnel index, HA addresses, QoS mapping flag, IKE and IPSec policies, preshared key and
      // tunnel are not included, so changes to them do not alter this string. Addresses come from
      // the *String getters and may print as "null".
      stringbuffer.append("SlotNumber=").append(slotNumber).append(", CircuitNumber=").append(circuitNumber).append(", VEPortNumber=").append(VEPortNumber);
      stringbuffer.append(", LocalIPAddress=").append(getLocalIPAddressString());
      stringbuffer.append(", RemoteIPAddress=").append(getRemoteIPAddressString()).append(", Metric=").append(metrics).append(", IsEnabled=").append(isEnabled());
      stringbuffer.append(", IsSelectiveACKEnabled=").append(isSelectiveAckEnabled()).append(", PathMTUDiscovery=").append(pathMTUDiscovery);
      stringbuffer.append(", MaximumCommunicationRate=").append(maxcommunicationRate).append(", MinimumCommunicationRate=").append(mincommunicationRate).append(", MinRetransmitTime=").append(minRetransmitTime);
      stringbuffer.append(", MaxRetransmission=").append(maxRetransmission).append(", KeepAliveTimeout=").append(keepAliveTimeout).append(", VLanId=").append(vlanId);
      stringbuffer.append(", ControlL2COS=").append(controlL2Cos).append(", DSCPControl=").append(DSCPData);
      stringbuffer.append(", SecurityFlag=").append(securityFlag).append(", CircuitStatus=").append(circuitStatus);
      stringbuffer.append(", Description=").append(description).append(", MismatchedConfigurations=").append(Arrays.toString(MismatchedConfigurations));
      return stringbuffer.toString();
   }

   @Override
   public String toString(){
   // Delegates entirely, so the printed form and the checksum form are the same text.
   return toChecksumString();
   }
}
