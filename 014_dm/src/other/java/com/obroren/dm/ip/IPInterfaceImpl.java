/*
 * Models an IP interface bound to a slot and GigE port, holding either an IPv4 IpAddress or an
 * IPv6 address string, with the IPFormat field deciding which one key and address-string lookups
 * read. The netmask is stored twice, as text and as a parsed IpAddress, and both are updated
 * together by each netmask setter. updateFrom copies only netmask and MTU from another instance,
 * then fires a changed event. The two-argument setters record old and new values through
 * updatePropertyMap only when the value actually differs. getKey reads the GigE port's key, so
 * setGigEPort must be called before a key is requested.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public class IPInterfaceImpl  extends DomainObject 
                              implements IPInterface
{
	/**
	 * Format codes compared against IPFormat; they are instance fields, so each object carries its
	 * own copy.
	 */
	public int IPFORMAT_IPV6 = 6;
	public int IPFORMAT_IPV4 = 4;

	private GigEPort gigEPort;
	private int slotNum;
	private int gigePortNum;

	private IpAddress ipAddress;
	private String IPv6Address;
	private String m_netMask;
	private IpAddress netmask;
	private int mtuSize;
	private int IPFormat;
	
	/**
	 * Constructor
	 */
	public IPInterfaceImpl(int slotNum, int gigePortNum, IpAddress ipAddress)
	{
		this.slotNum = slotNum;
		this.gigePortNum = gigePortNum;
		this.ipAddress = ipAddress;	
		this.IPv6Address = null;
		// Each constructor fills exactly one of ipAddress and IPv6Address, leaving the other null,
		// and sets the matching format code.
		this.IPFormat = this.IPFORMAT_IPV4;
	}

	public IPInterfaceImpl(int slotNum, int gigePortNum, String ipv6Address)
	{
		this.slotNum = slotNum;
		this.gigePortNum = gigePortNum;
		this.ipAddress = null;	
		this.IPv6Address = ipv6Address;
		this.IPFormat = this.IPFORMAT_IPV6;
	}

	/**
	 * @return the gigEPort
	 */
	public GigEPort getGigEPort() {
		return gigEPort;
	}

	

	/**
	 * @param gigEPort the gigEPort to set
	 */
	public void setGigEPort(GigEPort gigEPort) {
		this.gigEPort = gigEPort;
	}
	
	/**
	 * @return the gigEPortNum
	 */
	public int getGigEPortNum() {
		return gigePortNum;
	}

	/**
	 * @param gigePortNum the gigEPortNum to set
	 */
	public void setGigEPortNum(int gigePortNum) {
		this.gigePortNum = gigePortNum;
	}
	
	public IpAddress getIpAddress() {
		return ipAddress;
	}

	/**
	 * @param ipAddress the ipAddress to set
	 */
	public void setIpAddress(IpAddress ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		// Parses the text and delegates to the IpAddress setter, so the stored value is always the
		// parsed form.
		IpAddress ipAddressTemp = IpAddress.fromString(ipAddress);
		this.setIpAddress(ipAddressTemp);
	}

	public int getMtuSize() {
		return mtuSize;
	}

	public void setMtuSize(int mtuSize) {
		this.mtuSize = mtuSize;
	}
	
	/**
	 * @return the slotNum
	 */
	public int getSlotNum() 
	{
		return slotNum;
	}

	/**
	 * @param slotNum the slotNum to set
	 */
	public void setSlotNum(int slotNum) 
	{
		this.slotNum = slotNum;
	}
	


	//********************************************************************************
	// DomainObject.
	//********************************************************************************
	/**
	 * Update the current instance from the given domain object. 
	 */
	public void updateFrom(DomainObjectI domainObject)
	{
		// Throws ClassCastException if the argument is not an IPInterface; address, slot and port
		// are left untouched.
		IPInterface ipInterface =  (IPInterface) domainObject;
		this.setNetMask(ipInterface.getNetMask());
		this.setMtuSize(ipInterface.getMtuSize());

		// Listeners are notified after both fields are copied, so they see the updated netmask and
		// MTU together.
		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		this.fireModelChange(mce);
	}

	/**
	 * Get a checksum string for this domain object. 
	 * @return a String checksum.
	 */
	public String toChecksumString()
	{	
		StringBuffer buffer = new StringBuffer();
		buffer.append("SlotNumber=").append(this.slotNum).append(", GigEPortNumber=")
		.append(this.gigePortNum).append(", IPAddress=").append(this.ipAddress)
		.append(", NetMask=");
		
        // With no netmask the output reads "NetMask=, MtuSize=...", keeping the field order the
        // same in both branches.
        if (this.m_netMask != null)
        {
            buffer.append(this.m_netMask).append(", MtuSize=").append(this.mtuSize);
        }
        else
        {
        	buffer.append(", MtuSize=").append(this.mtuSize);
        }
        return buffer.toString();
	}

	/**
	 * Returns a condensed string representation of this instance.
	 */
	public String toString()
	{
		return toChecksumString();
	}

	/**
	 * @return the key.
	 */
	public Object getKey()
	{
		// IPv6 instances key on the raw string, all others on the IpAddress object.
		if (this.IPFormat == this.IPFORMAT_IPV6) {
			return getKey(this.getGigEPort(), this.IPv6Address);
		}
		return getKey(this.getGigEPort(), this.ipAddress);
	}

	/**
	 * Get the key.
	 * @return the key.
	 */
	public static Object getKey(GigEPort gigePort, IpAddress ipAddress)
	{
		StringBuffer key = new StringBuffer((String) gigePort.getKey());

		key.append(':');
		key.append(ipAddress.toString());
		return key.toString();
	}

	public static Object getKey(GigEPort gigePort, String ipAddress)
	{
		StringBuffer key = new StringBuffer((String) gigePort.getKey());

		// Uses '#' instead of ':', so port key "P1" with "fe80::1" gives "P1#fe80::1", distinct
		// from any IPv4 key form.
		key.append('#');
		key.append(ipAddress);

		return key.toString();
	}

	/**
	 * Clone the current instance.
	 */
	public Object clone()
	{
		IPInterface ipInterfaceClone = null;

		try
		{
			ipInterfaceClone = (IPInterface) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
		}

		// Address, netmask and port are set again on the copy after super.clone; the clone shares
		// the same IpAddress and GigEPort objects.
		ipInterfaceClone.setIpAddress(this.ipAddress);
		ipInterfaceClone.setNetMask(this.m_netMask);
		ipInterfaceClone.setGigEPort(this.gigEPort);

		return ipInterfaceClone;
	}

	public String getNetMask()
	{
		return this.m_netMask;
	}

	public void setNetMask(String netMask)
	{
		this.m_netMask = netMask;
		// Keeps the parsed mask in step with the text form read by getNetMask and
		// toChecksumString.
		this.netmask = IpAddress.fromString(netMask);
	}
	
	public void setNetMask(String netMask, boolean userInitiated)
	{
		// Null-safe equality: two nulls or equal strings count as unchanged and skip recording.
		if (this.m_netMask == null ? netMask == null : this.m_netMask.equals(netMask))
			return;

		updatePropertyMap("NetMask", this.m_netMask, netMask);
		this.m_netMask = netMask;
		this.netmask = IpAddress.fromString(this.m_netMask);
	}
	
	
	public IpAddress getNetmask() {
		return netmask;
	}

	public void setNetmask(IpAddress netmask) {
		this.netmask = netmask;
		// Keeps the text form in step with the parsed mask.
		this.m_netMask = String.valueOf(netmask);
	}

	/**
	 * Sets the MTU size.
	 */
	public void setMtuSize(int mtuSize, boolean userInitiated)
	{
		// An unchanged MTU is not recorded, so repeated identical sets leave the property map
		// alone.
		if (this.mtuSize == mtuSize)
			return;

		updatePropertyMap("MTUSize", new Integer(this.mtuSize), new Integer(mtuSize));

		this.mtuSize = mtuSize;
	}

	public int getIPFormat() {
		return IPFormat;
	}

	public void setIPFormat(int ipformat) {
		this.IPFormat = ipformat;
	}
	
	public String getIPv6Address() {
		return this.IPv6Address;
	}

	public void setIPv6Address(String ipv6Address) {
		this.IPv6Address = ipv6Address;
	}
	public String getIPAddressStr() {
		// IPv4 instances return ipAddress.toString(), which requires ipAddress to be non-null.
		if (this.IPFormat == this.IPFORMAT_IPV6) {
			return this.IPv6Address;
		}
		return ipAddress.toString();
	}
	
}
