package com.obroren.web.common;

import java.util.List;

/**
 * The name server's data of the device(s) logged in on one switch port, as the port details dialog
 * shows them: host or target, physical or virtual, FDMI host name, class of service, and per device its
 * port WWN, name, node WWN and port ID.
 */
public class DeviceDetailModel {
	private String portWWN;
	private String hostVsTarget;
	private String physicalVsVirtual;
	private String fdmiHostName;
	private String portType;
	private String cos;
	private List devicePortWWN;
	private List deviceName;
	private List deviceNodeWWN;
	private List portID;

	public void setPortWWN(String portWWN) {
		this.portWWN = portWWN;
	}

	public String getHostVsTarget() {
		return hostVsTarget;
	}

	public void setHostVsTarget(String hostVsTarget) {
		this.hostVsTarget = hostVsTarget;
	}

	public String getPhysicalVsVirtual() {
		return physicalVsVirtual;
	}

	public void setPhysicalVsVirtual(String physicalVsVirtual) {
		this.physicalVsVirtual = physicalVsVirtual;
	}

	public String getFdmiHostName() {
		return fdmiHostName;
	}

	public void setFdmiHostName(String fdmiHostName) {
		this.fdmiHostName = fdmiHostName;
	}

	public void setPortType(String portType) {
		this.portType = portType;
	}

	public String getCos() {
		return cos;
	}

	public void setCos(String cos) {
		this.cos = cos;
	}

	public List getDevicePortWWN() {
		return devicePortWWN;
	}

	public void setDevicePortWWN(List devicePortWWN) {
		this.devicePortWWN = devicePortWWN;
	}

	public List getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(List deviceName) {
		this.deviceName = deviceName;
	}

	public List getDeviceNodeWWN() {
		return deviceNodeWWN;
	}

	public void setDeviceNodeWWN(List deviceNodeWWN) {
		this.deviceNodeWWN = deviceNodeWWN;
	}

	public List getPortID() {
		return portID;
	}

	public void setPortID(List portID) {
		this.portID = portID;
	}
}
