/*
 * Declares the accessors of a switch port model: its position (slot, port, ifIndex), its reported
 * state such as speed, addresses and link flags, and its editable configuration covering layer-2
 * mode, VLANs, LAG membership, CEE and traffic-class maps, LLDP and FCoE. Configuration values and
 * the boolean change flags are set through separate methods, so a caller that edits a value must
 * set the matching flag itself; the implementation in this package keeps the two independent.
 */
package com.obroren.dm.cee;

import java.util.List;

public interface CEEPhysicalInterface   {
	/*
	 * @return the ifIndex
	 */
	public abstract String getIfIndex();

	/*
	 * @param ifIndex
	 *            the ifIndex to set
	 */
	public abstract void setIfIndex(String ifIndex);

	/**
	 * @return the slotNumber
	 */
	public abstract int getSlotNumber();

	/**
	 * @param slotNumber
	 *            the slotNumber to set
	 */
	public abstract void setSlotNumber(int slotNumber);

	/**
	 * @return the portNumber
	 */
	public abstract int getPortNumber();

	/**
	 * @param portNumber
	 *            the portNumber to set
	 */
	public abstract void setPortNumber(int portNumber);
	/**
	 * Returns the status as a String despite the is prefix; the implementation here returns the
	 * same field as its getStatus.
	 */
	public abstract String isStatus();
	public abstract void setStatus(String status);

	public abstract String getName();
	public abstract void setName(String name);

	public abstract long getMaxSpeed();
	public abstract void setMaxSpeed(long maxSpeed);

	public abstract String getMacAdress();
	public abstract void setMacAdress(String macAdress);
	public abstract String getIpAddress();
	public abstract void setIpAddress(String ipAddress);

	public abstract boolean isState();
	public abstract void setState(boolean state);
	
	public abstract boolean isPortStatus();
	public abstract void setPortStatus(boolean portStatus);
	public abstract String getMode();
	public abstract void setMode(String mode);
	/***************** Configuration related methods ******************/
	public abstract String getL2Mode();
	public abstract void setL2Mode(String l2Mode);
	/**
	 * Unlike getL2Mode, this is a yes/no test on the stored mode; the implementation here returns
	 * true for Access, Trunk or Converged, ignoring case and surrounding spaces.
	 */
	public abstract boolean isL2Mode();
	public abstract List<Integer> getVlanID();
	public abstract void setVlanID(List<Integer> vlanID);
	public abstract int getLagID();
	public abstract void setLagID(int lagID);
	public abstract boolean isDot1XEnabled();
	public abstract void setDot1XEnabled(boolean isDot1XEnabled);
	public abstract String getCeeMap();
	public abstract void setCeeMap(String ceeMap);
	public abstract String getTrafficClassMap();
	public abstract void setTrafficClassMap(String trafficClassMap) ;
	public abstract boolean isLldpStatus();
	public abstract void setLldpStatus(boolean lldpStatus);
	public abstract String getLldpProfile();
	public abstract void setLldpProfile(String lldpProfile);
	//Use For FCoE configuration
	public abstract int getFCoEPriorityBits() ;
	public abstract void setFCoEPriorityBits(int fcoePriorityBits);
	public abstract int getDefaultCoS();
	public abstract void setDefaultCoS(int defaultCoS) ;
	/**
	 * The change flags below are plain stored booleans with no link to the values they name;
	 * setting a value does not set its flag.
	 */
	public abstract boolean isLLDPStateChanged();
	public abstract boolean isPriorityBitsChanged();
	public abstract boolean isFCoEProvisionChanged();
	public abstract void setFCoEProvisionChanged(boolean isFCoEProvisionChanged) ;
	public abstract void setLLDPStateChanged(boolean isLlDPStateChanged);
	public abstract void setPriorityBitsChanged(boolean isPriorityBitsChanged) ;
	public abstract void setCeeMapChanged(boolean isTrafficMapChanged);
	public abstract void setTrafficMapChanged(boolean isTrafficMapChanged) ;
	public abstract boolean isCeeMapChanged();
	public abstract boolean isTrafficMapChanged();
	public abstract boolean isLagRequest() ;
	public abstract void setLagRequest(boolean isLagRequest) ;
	public abstract void setLagName(String lagname);
	public abstract String getLagName() ;
	public abstract void setLldpDcbVer(int lldpDcbxVer);
	public abstract int getLldpDcbVer();
	/**
	 * The provisioned marker is an int, not a boolean, both here and in the LAG interface.
	 */
	public abstract void setFCoEProvisioned(int isFCoEProvision) ;
	public abstract int getFCoEProvisioned();
}
