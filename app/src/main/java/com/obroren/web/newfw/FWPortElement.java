/*
 * Holds one port's configuration: the blade and port ids and the port name, plus the status,
 * behavior type and time interval from AbstractFWElement. equals compares all six values.
 */
package com.obroren.web.newfw;

/**
 * <strong>FWPortElement</strong> holds all data when a user configures port
 * element.
 */
public class FWPortElement extends AbstractFWElement {
	private int bladeId;
	private int portId;
	private String portName;

	/**
	 * The port name may be null; equals handles that case.
	 */
	public FWPortElement(int bladeId, int portId, int status, int behaType,
			int timeInterval, String portName) {
		this.bladeId = bladeId;
		this.portId = portId;
		this.status = status;
		this.behaType = behaType;
		this.timeInterval = timeInterval;
		this.portName = portName;
	}

	public void setBladeId(int bladeId) {
		this.bladeId = bladeId;
	}

	public int getBladeId() {
		return bladeId;
	}

	public void setPortId(int portId) {
		this.portId = portId;
	}

	public int getPortId() {
		return portId;
	}

	public String getPortName() {
		return portName;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	public String toString() {
		return new StringBuffer().append("FWPortElement[").append("bladeId=")
				.append(bladeId).append("; ").append("portId=").append(portId)
				.append("; ").append("status=").append(status).append("; ")
				.append("behaType=").append(behaType).append("; ").append(
						"timeInterval=").append(timeInterval).append("; ")
				.append("portName=").append(portName).append("]\n").toString();
	}

	/**
	 * All five int fields must match, and the names must both be null or be equal strings.
	 * Example: two elements that differ only in portName, "p1" against null, are not equal.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FWPortElement))
			return false;

		FWPortElement elem = (FWPortElement) obj;

		return ((bladeId == elem.getBladeId()) && (portId == elem.getPortId())
				&& (status == elem.getStatus())
				&& (behaType == elem.getBehaviorType())
				&& (timeInterval == elem.getTimeInterval()) && ((portName == null) ? (elem
				.getPortName() == null) : portName.equals(elem.getPortName())));
	}
}
