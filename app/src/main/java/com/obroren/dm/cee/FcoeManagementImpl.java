/*
 * Plain field holder behind the FcoeManagement interface. VLAN, FKA, VFID and priority bits start
 * at -1 and the FC map at an empty string, so a factory that fails partway leaves these defaults
 * visible; updateFrom does nothing and toChecksumString returns null.
 */
package com.obroren.dm.cee;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class FcoeManagementImpl extends DomainObject implements FcoeManagement{
	private  int vlan=-1;
	private  String fcMap="";
	private int fka =-1;
	private boolean timeout=false;
	private int vfid=-1;
	private int priorityBits=-1;
	/**
	 * Left at 0 when the factory finds no DomainID property.
	 */
	private int domainId;
	private  String name;
	private String macAddress;
	private int fcoeEnodes = 0;
	public int getVLAN() { return vlan; }
	public void setVLAN(int vlan) { this.vlan = vlan; }
	public int getPriorityBits() {
		return priorityBits;
	}
	
	public void setPriorityBits(int priorityBits) {
		this.priorityBits = priorityBits;
	}
	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}
	
	public boolean getTimeout() {
		return this.timeout;
	}
	public int getFKA() {
		return this.fka;
	}
	
	public void setFKA(int fka) {
		this.fka = fka;
	}
	
	public int getFcoeEnodes() {
		return fcoeEnodes;
	}
	public void setFcoeEnodes(int fcoeEnodes) {
		this.fcoeEnodes = fcoeEnodes;
	}
	
	public void updateFrom(DomainObjectI source) {
	}
	public String toChecksumString() {
				return null;
	}
	public Object getKey() {
		// Autoboxes the domain ID into an Integer, so two entries with the same domain ID share a
		// key.
		return domainId;
	}
	public String getFCMap() {
		return fcMap;
	}
	public void setFCMap(String fcMap) {
		this.fcMap = fcMap;
	}
	public int getVFID() {
		return this.vfid;
	}
	public void setVFID(int vfid) {
		this.vfid = vfid;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name =name;
		
	}
	public int getDomainId() {
		
		return domainId;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMACAddress(String macAddr) {
		this.macAddress = macAddr;
		
	}
	public void setDomainId(int domainID) {
		this.domainId = domainID;
		
	}

}
