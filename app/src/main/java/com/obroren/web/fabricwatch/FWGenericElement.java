/*
 * Describes one monitored element identified by a single id, adding that id to the status,
 * behavior type and time interval kept in AbstractFWElement; equals and toString cover all four
 * values.
 */
package com.obroren.web.fabricwatch;

public class FWGenericElement extends AbstractFWElement
{
	private int elemId  = -1;
	
	public FWGenericElement(int elemId,int status,int behaType,int timeInterval)
	{
		this.elemId = elemId;
		this.status = status;
		this.behaType = behaType;
		this.timeInterval = timeInterval;
	}

	/**
	 * Only another FWGenericElement can match, and all four ints must be equal.
	 */
	public boolean equals(Object o)
	{
		if(o == null || !(o instanceof FWGenericElement))
			return false;

		FWGenericElement genericE = (FWGenericElement)o;
		return(
			elemId == genericE.getElementId() && status == genericE.getStatus() &&
			behaType == genericE.getBehaviorType() && timeInterval == genericE.getTimeInterval());
	}

	public int getElementId()
	{
		return elemId;
	}

	public void setElementId(int elemId)
	{
		this.elemId = elemId;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("FWGenericElement[elemId=").append(elemId);
		sb.append("; status=").append(status);
		sb.append("; behaType=").append(behaType);
		sb.append("; timeInterval=").append(timeInterval).append("]\n");
		return sb.toString();
	}
}
