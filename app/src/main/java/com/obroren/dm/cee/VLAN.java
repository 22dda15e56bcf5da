/*
 * Declares the accessors for one VLAN in the model: its ID, name, primary and secondary IP
 * addresses, admin, protocol, FCoE and native flags, member interfaces, and a classification flag
 * for each member.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

import java.util.List;

public interface VLAN extends DomainObjectI {

	public int getVlanID();
	public void setVlanID(int vlanID);
	public String getVLANName();
	public void setVLANName(String vlanName);
	public String getPrimaryIPAddress();
	public void setPrimaryIPAddress(String primaryIPAddress);
	public void setAdminStatus(boolean adminStatus);
	public boolean isFCOEEnabled();
	public void setFCOEEnabled(boolean fcoeEnabled);
	public boolean getAdminStatus();
	public boolean getProtocolState();
	public void setProtocolState(boolean protocolState);
	public List<String> getSecondaryIPAddresses();
	public void setSecondaryIPAddresses(List<String> secondaryIPAddresses);
	public List<String> getInterfaces();
	public void setInterfaces(List<String> interfaces);
	public void setNative(boolean isNative);
	/**
	 * Answers for one member name. The list given to setVlanClassified is read position by
	 * position against getInterfaces.
	 */
	public boolean isVlanClassified(String interfaceName);
	public void setVlanClassified(List<Boolean> vlanClasified);
	public boolean isNative();
}
