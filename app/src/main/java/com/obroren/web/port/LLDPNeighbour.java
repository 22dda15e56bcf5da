/*
 * Plain holder for one neighbour entry's chassis id, system name, local and remote port, dead
 * interval, remaining life and rx and tx values, all kept as strings; the domain-object hooks it
 * must implement do nothing.
 */
package com.obroren.web.port;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

public class LLDPNeighbour extends DomainObject {

	/**
	 * Every field starts empty rather than null, so a getter returns null only after a setter
	 * stored null.
	 */
	private String chassisId = "";
	private String rx = "";
	private String tx = "";
	private String deadInterval = "";
	private String remainingLife = "";
	private String remotePort = "";
	private String localPort = "";
	
	
	public String getLocalPort() {
		return localPort;
	}


	public void setLocalPort(String localPort) {
		this.localPort = localPort;
	}


	public String getDeadInterval() {
		return deadInterval;
	}


	public void setDeadInterval(String deadInterval) {
		this.deadInterval = deadInterval;
	}


	public String getRemainingLife() {
		return remainingLife;
	}


	public void setRemainingLife(String remainingLife) {
		this.remainingLife = remainingLife;
	}


	public String getRemotePort() {
		return remotePort;
	}


	public void setRemotePort(String remotePort) {
		this.remotePort = remotePort;
	}


	public String getChassisId() {
		return chassisId;
	}


	public void setChassisId(String chassisId) {
		this.chassisId = chassisId;
	}


	public String getTx() {
		return tx;
	}


	public void setTx(String tx) {
		this.tx = tx;
	}


	public String getRx() {
		return rx;
	}


	public void setRx(String rx) {
		this.rx = rx;
	}


	/**
	 * Declared among the accessors but starts empty like the other fields.
	 */
	private String sysname = "";
	public String getSysName() {
		return sysname;
	}


	public void setSysName(String sysname) {
		this.sysname = sysname;
	}


	/**
	 * Leaves this object unchanged, so updating from another neighbour copies nothing.
	 */
	@Override
	public void updateFrom(DomainObjectI arg0) {
	}

	@Override
	public String toChecksumString() {
		return null;
	}

	/**
	 * Every instance reports a null key, just as its checksum string is null.
	 */
	@Override
	public Object getKey() {
		return null;
	}

}
