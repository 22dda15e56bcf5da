/*
 * Holds one switch port's identity, state and configuration as a domain object, with plain fields
 * behind the interface's getters and setters. updateFrom copies most fields from another instance
 * of this class and then fires a changed event, so listeners see the copied values. getKey derives
 * the lookup key from the port name, while toChecksumString and toString give a field digest and a
 * short display label. Change flags such as isLldpStateChanged are stored apart from the values
 * they describe and are never copied by updateFrom.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.List;

public class CEEPhysicalInterfaceImpl extends DomainObject implements CEEPhysicalInterface, Cloneable {
	private static Logger logger = WTLoggerFactory.getLogger(CEEPhysicalInterfaceImpl.class);
	private int slotNumber;
	private int portNumber;
	private String ifIndex;
	private int lldpDcbxVer;
	private String status;
	private String name;
	/**
	 * Chooses the toString layout; only setLag changes it, and updateFrom leaves it as it is.
	 */
	private boolean isLag = false;
	private long maxSpeed;
	private String macAdress;
	private String ipAddress;
	private boolean state;
	private boolean portStatus;
	/**
	 * Defaults apply until a setter or updateFrom replaces them; l2Mode starts as Access, so
	 * isL2Mode is true on a fresh object.
	 */
	private String mode = "None";
	private String l2Mode = "Access";
	/**
	 * Set only through setDCBXVer; it is not part of the interface, is not copied by updateFrom
	 * and is kept apart from the int lldpDcbxVer.
	 */
	private String DCBXVer = "cee";
	/**
	 * Stored as an int and copied by updateFrom; its change flag is the separate
	 * isFCoEProvisionChanged.
	 */
	private int isFCoEProvisioned;
	
	public String getDCBXVer() {
		return DCBXVer;
	}

	public void setDCBXVer(String dcbxVer) {
		DCBXVer = dcbxVer;
	}

	public String getLagName() {
		return lagName;
	}

	public void setLagName(String lagName) {
		this.lagName = lagName;
	}

	/**
	 * Reads and writes the same field as getFCoEPriorityBits and setFCoEPriorityBits below.
	 */
	public int getFcoePriorityBits() {
		return fcoePriorityBits;
	}

	public void setFcoePriorityBits(int fcoePriorityBits) {
		this.fcoePriorityBits = fcoePriorityBits;
	}

	/**
	 * Returns the same field as isStatus.
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * Read back by isLagRequest; updateFrom does not copy it, so each copy keeps its own request
	 * flag.
	 */
	private boolean isLagRequest = false ;
	public boolean isLagRequest() {
		return isLagRequest;
	}

	public void setLagRequest(boolean isLagRequest) {
		this.isLagRequest = isLagRequest;
	}

	/**
	 * Null until set, and assigned by reference in setVlanID and updateFrom.
	 */
	private List<Integer> vlanID;
	private int lagID;
	private String lagName;
	private boolean isDot1XEnabled;
	private String ceeMap;
	private String trafficClassMap;
	private boolean lldpStatus;
	private String lldpProfile;
	private int fcoePriorityBits;
    private int defaultCoS;
    /**
     * LLDP state and priority bits start as changed, while the CEE map, traffic map and FCoE
     * provision flags start as unchanged.
     */
    private boolean isLldpStateChanged = true;
    private boolean isPriorityBitsChanged = true;
    private boolean isCeeMapChanged = false;
    private boolean isTrafficMapChanged = false;
    private boolean isFCoEProvisionChanged = false;


	
	public int getFCoEPriorityBits() {
		return fcoePriorityBits;
	}
	public void setFCoEPriorityBits(int fcoePriorityBits) {
		this.fcoePriorityBits = fcoePriorityBits;
	}
	public String getIfIndex() {
		return ifIndex;
	}

	/*
	 * @param ifIndex
	 *            the ifIndex to set
	 */
	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * @return the slotNumber
	 */
	public int getSlotNumber() {
		return slotNumber;
	}

	/**
	 * @param slotNumber
	 *            the slotNumber to set
	 */
	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

	/**
	 * @return the portNumber
	 */
	public int getPortNumber() {
		return portNumber;
	}

	/**
	 * @param portNumber
	 *            the portNumber to set
	 */
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public String isStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(long maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	
	public String getMacAdress() {
		return macAdress;
	}


	public void setMacAdress(String macAdress) {
		this.macAdress = macAdress;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	
	public boolean isState() {
		return state;
	}

	
	public void setState(boolean state) {
		this.state = state;
	}

	
	public String getMode() {
		return mode;
	}

	
	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getL2Mode() {
		return l2Mode;
	}

	public void setL2Mode(String l2Mode) {
		this.l2Mode = l2Mode;
	}

	public boolean isL2Mode() {
		// Requires a non-null l2Mode, since trim is called on it. Each comparison trims and
		// ignores case, so " trunk " gives true and "None" gives false.
		if(getL2Mode().trim().equalsIgnoreCase("Access") || getL2Mode().trim().equalsIgnoreCase("Trunk") || getL2Mode().trim().equalsIgnoreCase("Converged"))
			return true;
		else
			return false;
	}

	public List<Integer> getVlanID() {
		return vlanID;
	}

	public void setVlanID(List<Integer> vlanID) {
		this.vlanID = vlanID;
	}

	public int getLagID() {
		return lagID;
	}

	public void setLagID(int lagID) {
		this.lagID = lagID;
	}

	public boolean isDot1XEnabled() {
		return isDot1XEnabled;
	}

	public void setDot1XEnabled(boolean isDot1XEnabled) {
		this.isDot1XEnabled = isDot1XEnabled;
	}

	public String getCeeMap() {
		return ceeMap;
	}

	public void setCeeMap(String ceeMap) {
		this.ceeMap = ceeMap;
	}

	public String getTrafficClassMap() {
		return trafficClassMap;
	}

	public void setTrafficClassMap(String trafficClassMap) {
		this.trafficClassMap = trafficClassMap;
	}

	public boolean isLldpStatus() {
		return lldpStatus;
	}

	public void setLldpStatus(boolean lldpStatus) {
		this.lldpStatus = lldpStatus;
	}

	public String getLldpProfile() {
		return lldpProfile;
	}

	public void setLldpProfile(String lldpProfile) {
		this.lldpProfile = lldpProfile;
	}

	public int getDefaultCoS() {
		return defaultCoS;
	}

	public void setDefaultCoS(int defaultCoS) {
		this.defaultCoS = defaultCoS;
	}
	/**
	 * Imposes no ordering; always reports this object as the lesser one.
	 */
	public int compareTo(Object other) {
		return -1;
	}
	public void updateFrom(DomainObjectI source) {
		// The cast sits outside the try, so a source of another class throws ClassCastException
		// and no change event is fired.
		CEEPhysicalInterfaceImpl ceePhysicalInterfaceImpl = (CEEPhysicalInterfaceImpl) source;
		try {

			// Copies field by field rather than through setters; ifIndex, isLag, DCBXVer,
			// isDot1XEnabled, isLagRequest and every change flag keep this object's own values.
			this.slotNumber = ceePhysicalInterfaceImpl.slotNumber;
			this.portNumber = ceePhysicalInterfaceImpl.portNumber;
			this.name = ceePhysicalInterfaceImpl.name;
			this.status = ceePhysicalInterfaceImpl.status;
			this.portStatus = ceePhysicalInterfaceImpl.portStatus;
			this.maxSpeed = ceePhysicalInterfaceImpl.maxSpeed;
			this.macAdress = ceePhysicalInterfaceImpl.macAdress;
			this.ipAddress = ceePhysicalInterfaceImpl.ipAddress;
			this.state = ceePhysicalInterfaceImpl.state;
			//configurations
			this.mode = ceePhysicalInterfaceImpl.mode;
			this.lagID = ceePhysicalInterfaceImpl.lagID;
			this.lagName = ceePhysicalInterfaceImpl.lagName;
			this.l2Mode = ceePhysicalInterfaceImpl.l2Mode;
			// Assigns the list reference, so both objects share one VLAN list afterwards and a
			// change made through either is seen by both.
			this.vlanID = ceePhysicalInterfaceImpl.vlanID;
			this.defaultCoS = ceePhysicalInterfaceImpl.defaultCoS;
			this.fcoePriorityBits = ceePhysicalInterfaceImpl.fcoePriorityBits;
			this.ceeMap = ceePhysicalInterfaceImpl.ceeMap;
			this.trafficClassMap = ceePhysicalInterfaceImpl.trafficClassMap;
			this.lldpStatus = ceePhysicalInterfaceImpl.lldpStatus;
			this.lldpProfile = ceePhysicalInterfaceImpl.lldpProfile;
			this.isFCoEProvisioned = ceePhysicalInterfaceImpl.isFCoEProvisioned;
			this.lldpDcbxVer = ceePhysicalInterfaceImpl.lldpDcbxVer ;
	

		} catch (Exception e) {
			logger.error("Error Occurred:",e);
		} finally {
			// fire change event
			fireModelChange(new ModelChangeEvent(this,ModelChangeEvent.EVENT_TYPE_CHANGED)); 
		}
		return;
	}
	public static Object getKey(String name) {
		// StringBuffer.append turns a null name into the text "null", so every unnamed port gets
		// the key "null".
		StringBuffer sbuffKey = new StringBuffer();
		sbuffKey.append(name);
		return sbuffKey.toString();
	}


	public String toChecksumString() {
		// Covers only the listed fields; objects that differ only in name, mode, l2Mode, VLANs,
		// CEE or traffic maps, lagID or defaultCoS give equal strings.
		StringBuffer checkSumString = new StringBuffer();
		checkSumString
		.append("CEEPhysicalInterfaceImpl: slotNumber=").append(slotNumber)
		.append(", portNumber=").append(portNumber)
		.append(", portNumber=").append(portNumber)
		.append(",status=").append(status)
		.append(", maxSpeed=").append(maxSpeed)
		.append(",macAdress=").append(macAdress)
		.append(", ipAddress=").append(ipAddress)
		.append(", state=").append(state)
		.append(",lagName=").append(lagName)
		.append(", fcoePriorityBits=").append(fcoePriorityBits)
		.append(", lldpStatus=").append(lldpStatus)
		.append(", lldpProfile=").append(lldpProfile)
		.append(", FCoEProvision=").append(isFCoEProvisioned)
		.append(", DCBX VER= ").append(lldpDcbxVer)
		;
		return checkSumString.toString();
	}

	public String toString() {
		StringBuffer toString = new StringBuffer();
		// With isLag set, slot 1, port 5 and maxSpeed 10 give "1/5 [10G]"; otherwise the label is
		// "ETH 1/5" and the speed is left out.
		if(isLag){
			toString
			.append(getSlotNumber()).append("/").append(getPortNumber())
			.append(" [")
			.append(getMaxSpeed()).append("G]")
			;
		}else{
			toString
			.append("ETH ").append(getSlotNumber()).append("/").append(getPortNumber())
			;
		}

		return  toString.toString();
	}
	public Object getKey() {
		// Delegates to the static getKey, so the key is the port name as a String.
		return getKey(name);
	}
	
	public void setPortStatisticsModel(PortStatisticModel portStatisticsModel) {
		new PortStatisticModel(slotNumber,portNumber);
	}

	public boolean isLLDPStateChanged(){
		return this.isLldpStateChanged;
	}
	public boolean isPriorityBitsChanged(){
		return this.isPriorityBitsChanged;
	}
	
	public void setLLDPStateChanged(boolean isChanged){
		this.isLldpStateChanged = isChanged;
	}
	
	public void setPriorityBitsChanged(boolean isChanged){
		this.isPriorityBitsChanged = isChanged;
	}
	/**
	 * Whatever its parameter is called, this sets the CEE-map flag, not the traffic-map flag.
	 */
	public void setCeeMapChanged(boolean isTrafficMapChanged) {
		this.isCeeMapChanged = isTrafficMapChanged;
	}

	public void setTrafficMapChanged(boolean isTrafficMapChanged) {
		this.isTrafficMapChanged = isTrafficMapChanged;
	}
	public boolean isCeeMapChanged() {
		return isCeeMapChanged;
	}

	public boolean isTrafficMapChanged() {
		return isTrafficMapChanged;
	}
	public void setLldpDcbVer(int lldpDcbxVer) {
		this.lldpDcbxVer = lldpDcbxVer;
	}

	public int getLldpDcbVer(){
		return lldpDcbxVer;
	}

	public void setFCoEProvisioned(int isFCoEProvisioned) {
		this.isFCoEProvisioned = isFCoEProvisioned;
	}

	public int getFCoEProvisioned() {
		return isFCoEProvisioned;
	}
	public boolean isFCoEProvisionChanged(){
		return this.isFCoEProvisionChanged;
	}
	public void setFCoEProvisionChanged(boolean isFCoEProvisionChanged) {
		this.isFCoEProvisionChanged = isFCoEProvisionChanged;
	}

	public boolean isLag() {
		return isLag;
	}

	public void setLag(boolean isLag) {
		this.isLag = isLag;
	}

	public boolean isPortStatus() {
		return portStatus;
	}

	public void setPortStatus(boolean portStatus) {
		this.portStatus = portStatus;
	}

	/** A copy to edit (CEEditConfigDlg); the copy's values are sent when the edit is applied. */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
