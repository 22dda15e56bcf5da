/*
 * Holds the configuration and state of one physical switch port, identified by slot and port, as a
 * DomainObject in a CEE model. Plain getters and setters carry the values. updateFrom copies most
 * of them from another instance and then tells listeners through fireModelChange. getKey builds a
 * "slot:port" key, toString a short "Te slot/port" label, and toChecksumString a longer text of
 * every copied field for comparing states. The two change flags start true and change only through
 * their setters.
 */
package com.obroren.dm.cee;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.List;

public class CEEPhysicalInterfaceImpl extends DomainObject implements
		CEEPhysicalInterface {

	private static Logger logger = WTLoggerFactory
			.getLogger(CEEPhysicalInterfaceImpl.class);
	private int slotNumber;
	private int portNumber;
	private String ifIndex;
	private boolean status;
	private String name;
	private long maxSpeed;
	private String macAdress;
	private String ipAddress;
	private boolean state;
	/**
	 * These defaults hold until a setter or updateFrom runs: mode starts as "None" and l2Mode as
	 * "Access", so isL2Mode is true on a fresh object.
	 */
	private String mode= "None";
	private String l2Mode ="Access";
	private List<Integer> vlanID;
	private int lagID;
	private boolean isDot1XEnabled;
	private String ceeMap;
	private String trafficClassMap;
	private boolean lldpStatus;
	private String lldpProfile;
	private int fcoePriorityBits;
	private int defaultCoS;
	/**
	 * Both change flags start true, so a new object reports LLDP state and priority bits as
	 * changed until a caller clears them; updateFrom does not touch them.
	 */
	private boolean isLldpStateChanged = true;
	private boolean isPriorityBitsChanged = true;
	

	public int getFCoEPriorityBits() {
		return fcoePriorityBits;
	}

	public void setFCoEPriorityBits(int fcoePriority) {
		this.fcoePriorityBits = fcoePriority;
	}

	public String getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(String ifIndex) {
		this.ifIndex = ifIndex;
	}

	public int getSlotNumber() {
		return slotNumber;
	}

	public void setSlotNumber(int slotNumber) {
		this.slotNumber = slotNumber;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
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

	public void setMacAdress(String mac) {
		this.macAdress = mac;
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
	public boolean isL2Mode(){
		// Trims and ignores case, so " trunk " counts but "None" or "Routed" do not; a null l2Mode
		// makes trim throw NullPointerException.
		if (this.getL2Mode().trim().equalsIgnoreCase("Access") || this.getL2Mode().trim().equalsIgnoreCase("Trunk")
				|| this.getL2Mode().trim().equalsIgnoreCase("Converged")){
			return true;
		} else{
			return false;
		}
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

	public int compareTo(Object arg0) {
		return -1;
	}

	/**
	 * Copies field by field from other. The cast sits before the try, so an argument that is not a
	 * CEEPhysicalInterfaceImpl throws ClassCastException and no event fires. ifIndex,
	 * isDot1XEnabled and the two change flags are not copied, and the vlanID list is shared by
	 * reference. The finally block fires a CHANGED event whether the copy finishes or an exception
	 * is caught and logged.
	 */
	public void updateFrom(DomainObjectI other) {
		CEEPhysicalInterfaceImpl that = (CEEPhysicalInterfaceImpl) other;
		try {
			this.slotNumber = that.slotNumber;
			this.portNumber = that.portNumber;
			this.name = that.name;
			this.status = that.status;
			this.maxSpeed = that.maxSpeed;
			this.macAdress = that.macAdress;
			this.ipAddress = that.ipAddress;
			this.state = that.state;
			this.mode = that.mode;
			this.lagID = that.lagID;
			this.l2Mode = that.l2Mode;
			this.vlanID = that.vlanID;
			this.defaultCoS = that.defaultCoS;
			this.fcoePriorityBits = that.fcoePriorityBits;
			this.ceeMap = that.ceeMap;
			this.trafficClassMap = that.trafficClassMap;
			this.lldpStatus = that.lldpStatus;
			this.lldpProfile = that.lldpProfile;

		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			return;
		} finally {
			this.fireModelChange(new ModelChangeEvent(this,
					ModelChangeEvent.EVENT_TYPE_CHANGED));
		}
	}

	/**
	 * Joins slot and port with a colon, so slot 3, port 7 gives "3:7". The instance getKey uses
	 * this too, so objects with equal slot and port share a key.
	 */
	public static Object getKey(int slotNumber, int portNumber) {
		StringBuffer buf = new StringBuffer();
		buf.append(slotNumber).append(':').append(portNumber);
		
		return buf.toString();
	}

	/**
	 * Lists the fields updateFrom copies, in the same order. vlanID prints through List.toString,
	 * such as "[10, 20]". ifIndex, the 802.1X flag and the change flags do not affect the text.
	 */
	public String toChecksumString() {
		StringBuffer buf = new StringBuffer();
		buf.append("CEEPhysicalInterfaceImpl: slotNumber=").append(slotNumber)
				.append(", portNumber=").append(portNumber)
				.append(", name=").append(name).append(",status=")
				.append(status).append(", maxSpeed=").append(maxSpeed)
				.append(",macAdress=").append(macAdress).append(", ipAddress=")
				.append(ipAddress).append(", state=").append(state).append(
						",mode=").append(mode).append(",lagID=")
				.append(lagID).append(",l2Mode=").append(l2Mode).append(
						", vlanID=").append(vlanID).append(", defaultCoS=")
				.append(defaultCoS).append(", fcoePriorityBits=").append(
						fcoePriorityBits).append(", ceeMap=").append(ceeMap)
				.append(", trafficClassMap=").append(trafficClassMap).append(
						", lldpStatus=").append(lldpStatus).append(
						", lldpProfile=").append(lldpProfile);

		return buf.toString();
	}
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		// Slot 3, port 7 prints as "Te 3/7".
		buf.append("Te ").append(getSlotNumber()).append("/").append(getPortNumber());

		return buf.toString();
	}

	public Object getKey() {
		return getKey(slotNumber, portNumber);
	}

	public void setPortStatisticsModel(PortStatisticModel statsModel) {
		statsModel = new PortStatisticModel(slotNumber, portNumber);
	}

	public boolean isLLDPStateChanged() {
		return isLldpStateChanged;
	}

	public boolean isPriorityBitsChanged() {
		return isPriorityBitsChanged;
	}

	public void setLLDPStateChanged(boolean isLldpStateChanged) {
		this.isLldpStateChanged = isLldpStateChanged;
	}

	public void setPriorityBitsChanged(boolean isPriorityBitsChanged) {
		this.isPriorityBitsChanged = isPriorityBitsChanged;
		
	}
}
