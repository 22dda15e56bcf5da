/*
 * Declares the accessors of an FCoE settings object: the FC map values (VLAN, VFID, priority bits,
 * FKA, timeout) and a name, MAC address, domain ID and enode count.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObjectI;

public interface FcoeManagement extends DomainObjectI{
	public  String getName();
	public  void setName(String name);
	public int getVLAN();
	public void setVLAN(int vlan);
	public int getVFID();
	public void setVFID(int vfid);
	public int getPriorityBits();
	public void setPriorityBits(int priorityBits);
	public  String getFCMap();
	public void setFCMap(String fcMap);
	public int getFKA();
	public void setTimeout(boolean timeout);
	public boolean getTimeout();
	public void setFKA(int fka);
	
	public int getDomainId();
	public String getMacAddress();

	/**
	 * The setter is spelled setMACAddress while the getter is getMacAddress.
	 */
	public void setMACAddress(String macAddress);
	public void setDomainId(int domainId);	
	public int getFcoeEnodes();
	public void setFcoeEnodes(int fcoeEnodes);

	

}
