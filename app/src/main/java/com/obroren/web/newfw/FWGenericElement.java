/*
 * Holds a generic element's id together with the status, behavior type and time interval kept in
 * AbstractFWElement. equals treats two elements as equal when all four values match.
 */
package com.obroren.web.newfw;

/**
 * <strong>FWGenericElement</strong> hold all data when a user configures
 * generic element.
 */

public class FWGenericElement extends AbstractFWElement {
	private int elemId;

	/**
	 * Sets the inherited status, behaviour type and interval fields directly alongside the local
	 * id.
	 */
	public FWGenericElement(int elemId, int status, int behaType,
			int timeInterval) {
		this.elemId = elemId;
		this.status = status;
		this.behaType = behaType;
		this.timeInterval = timeInterval;
	}

	public void setElementId(int elemId) {
		this.elemId = elemId;
	}

	public int getElementId() {
		return elemId;
	}

	public String toString() {
		return new StringBuffer().append("FWGenericElement[elemId=").append(
				elemId).append("; status=").append(status).append(
				"; behaType=").append(behaType).append("; timeInterval=")
				.append(timeInterval).append("]\n").toString();
	}

	/**
	 * Every one of the four values must match. An object of another type, or null, is never equal.
	 */
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof FWGenericElement))
			return false;
		FWGenericElement elem = (FWGenericElement) obj;
		return (elemId == elem.getElementId())
				&& (status == elem.getStatus())
				&& (behaType == elem.getBehaviorType())
				&& (timeInterval == elem.getTimeInterval());
	}
}
