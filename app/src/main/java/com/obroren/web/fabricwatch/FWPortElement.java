/*
 * Describes one monitored port, identified by blade and port number, together with the status,
 * behavior type and time interval kept in AbstractFWElement; equals and toString cover all five
 * values.
 */
package com.obroren.web.fabricwatch;

public class FWPortElement extends AbstractFWElement
{
	/**
	 * Both ids start at -1, but the only constructor sets them.
	 */
	private int bladeId = -1;
	private int portId  = -1;
	
	public FWPortElement(int bladeId,int portId,int status,int behaType,int timeInterval)
	{
		this.bladeId = bladeId;
		this.portId  = portId;
		this.status  = status;
		this.behaType = behaType;
		this.timeInterval = timeInterval;
	}

	/**
	 * Equal only to another FWPortElement whose blade, port, status, behavior type and time
	 * interval all match.
	 */
	public boolean equals(Object o)
	{
		if(o == null || !(o instanceof FWPortElement))
			return false;

		FWPortElement portE = (FWPortElement)o;
		return(
			bladeId == portE.getBladeId() && portId == portE.getPortId() &&
			status == portE.getStatus() && behaType == portE.getBehaviorType () &&
			timeInterval == portE.getTimeInterval());
	}

	public int getBladeId()
	{
		return bladeId;
	}

	public int getPortId()
	{
		return portId;
	}

	public void setBladeId(int bladeId)
	{
		this.bladeId = bladeId;
	}

	public void setPortId(int portId)
	{
		this.portId = portId;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("FWPortElement[bladeId=").append(bladeId);
		sb.append("; portId=").append(portId);
		sb.append("; status=").append(status);
		sb.append("; behaType=").append(behaType);
		sb.append("; timeInterval=").append(timeInterval).append("]\n");
		return sb.toString();
	}
}
