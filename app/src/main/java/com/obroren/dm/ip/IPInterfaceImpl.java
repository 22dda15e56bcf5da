/*
 * Holds one IP interface's settings as a domain object. The address sits in one of two fields
 * chosen by the constructor, ipAddress for IPv4 or IPv6Address for IPv6, and IPFormat records
 * which, so getKey and getIPAddressStr read the matching field. The netmask setters keep it both
 * as a string and as an IpAddress. Setters with a boolean second argument return early on an equal
 * value and otherwise record old and new through updatePropertyMap. updateFrom copies the netmask
 * and MTU and then fires a change event.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public class IPInterfaceImpl extends DomainObject implements IPInterface {
	private GigEPort gigEPort;
    	private int slotNum;
	private int gigePortNum;
	private IpAddress ipAddress;
	private String IPv6Address;
	private String m_netMask;
	private IpAddress netmask;
	private int mtuSize;
	private int dpDetails;
	private int IPFormat;
	private int vlanId;
	private int prefix;
	/**
	 * Values stored in IPFormat: 6 when the address lives in IPv6Address, 4 when it lives in
	 * ipAddress.
	 */
	public int IPFORMAT_IPV6 = 0x06;
	public int IPFORMAT_IPV4 = 0x04;

	public IPInterfaceImpl(int slotNum, int gigePortNum, IpAddress ipAddress) {
	    	this.slotNum = slotNum;
	 	this.gigePortNum = gigePortNum;
	    	this.ipAddress = ipAddress;
	    	this.IPv6Address = null;
		this.IPFormat = IPFORMAT_IPV4;
	}
	public IPInterfaceImpl(int slotNum, int gigePortNum, String IPv6Address) {
        	this.slotNum = slotNum;
        	this.gigePortNum = gigePortNum;
        	this.ipAddress = null;
        	this.IPv6Address = IPv6Address;
        	this.IPFormat = IPFORMAT_IPV6;
    	}

    	/**
    	 * Sets only the string form of the netmask, so getNetmask returns null until a netmask
    	 * setter runs.
    	 */
    	public IPInterfaceImpl(int slotNum, int gigePortNum, IpAddress ipAddress, String netmask, int mtuSize) {
        	this(slotNum, gigePortNum, ipAddress);
        	this.m_netMask = netmask;
        	this.mtuSize = mtuSize;
    	}
     	public IPInterfaceImpl(int slotNum, int gigePortNum, String IPv6Address, int mtuSize) {
         	this(slotNum, gigePortNum, IPv6Address);
         	this.mtuSize = mtuSize;
     	}
	public GigEPort getGigEPort() {
		return gigEPort;
	}

	public void setGigEPort(GigEPort gigEPort) {
		this.gigEPort = gigEPort;
	}

	public int getGigEPortNum() {
		return gigePortNum;
	}

	public void setGigEPortNum( int port) {
			this.gigePortNum =  port;
	}

	public IpAddress getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(IpAddress ipAddress) {
		this.ipAddress = ipAddress;
	}

	public void setIpAddress(String  ipAddress) {
		setIpAddress(IpAddress.fromString(ipAddress));
	}

	/**
	 * Records a change only when the new string differs from the current address's toString; the
	 * current address must be non-null.
	 */
	public void setIpAddress(String m_ipAddress, boolean flag) {
		if((this.ipAddress.toString()).equals(m_ipAddress))
			return;
		updatePropertyMap("IpAddress",this.ipAddress.toString(),m_ipAddress);
		this.ipAddress = IpAddress.fromString(m_ipAddress);
	}

	public int getMtuSize() {
		return mtuSize;
	}

	public void setMtuSize(int mtuSize) {
		this.mtuSize = mtuSize;
	}

	public int getDP() {
		return dpDetails;
	}

	public void setDP(int dpDetails) {
		this.dpDetails = dpDetails;
	}

	public int getSlotNum() {
		return slotNum;
	}

	public void setSlotNum(int slotnum) {
			this.slotNum = slotnum;
	}

	/**
	 * The source must be an IPInterface. Only the netmask and MTU are copied, a null or empty
	 * source netmask leaves this one unchanged, and a change event fires even when nothing
	 * differed.
	 */
	public void updateFrom(DomainObjectI source) {
		IPInterface iPInterface = (IPInterface) source;
		setNetMask(iPInterface.getNetMask());
		setMtuSize(iPInterface.getMtuSize());
 		fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
	}

    	public String toChecksumString() {
        	StringBuffer buffer = new StringBuffer();
		buffer.append("SlotNumber=");
        	buffer.append(this.slotNum).append(", GigEPortNumber=");
        	buffer.append(this.gigePortNum).append(", NetMask=");
		// With no netmask the output reads "NetMask=, MtuSize=1500"; the address label is chosen
		// by whether ipAddress is null, not by IPFormat.
		if(m_netMask != null) {
				buffer.append(m_netMask).append(", MtuSize=");
                		buffer.append(this.mtuSize);
		} else {
				buffer.append(", MtuSize=");
               			buffer.append(this.mtuSize);

		}
		if(ipAddress!=null) {
				buffer.append(", IPAddress=").append(this.ipAddress);
		} else {
				buffer.append(", IPV6Address=").append(this.IPv6Address);
		}
        	return buffer.toString();
    	}
    	public String toString() {
        	return toChecksumString();
    	}

       	/**
       	 * Requires a GigE port whose key is a String. The separator tells the formats apart: port
       	 * key K with IPv4 address A gives "K:A", and with IPv6 "fe80::1" gives "K#fe80::1".
       	 */
       	public Object getKey() {
		if (IPFormat == IPFORMAT_IPV6) {
			return getKey(this.getGigEPort(), this.IPv6Address);
		} else {
			return getKey(this.getGigEPort(), this.ipAddress);
		}
       	}

	public static Object getKey(GigEPort gigeport, IpAddress ip) {
		StringBuffer buffer = new StringBuffer((String)gigeport.getKey());
		buffer.append(':');
		buffer.append(ip.toString());
		return buffer.toString();
	}

	public static Object getKey(GigEPort gigeport, String IPv6) {
		StringBuffer buffer = new StringBuffer((String)gigeport.getKey());
		buffer.append('#');
		buffer.append(IPv6);
		return buffer.toString();
	}

	/**
	 * Starts from super.clone() and sets the address, netmask and port again with the same
	 * references, so both objects share those IpAddress and GigEPort instances.
	 */
	public Object clone() {
		IPInterface newIPInterface = null;
		try {
			newIPInterface = (IPInterface)super.clone();
		} catch (CloneNotSupportedException e) {}
		if (ipAddress != null) {
			newIPInterface.setIpAddress(this.ipAddress);
		} else {
			newIPInterface.setIPv6Address(this.IPv6Address);
		}
		newIPInterface.setNetMask(this.m_netMask);
		newIPInterface.setGigEPort(this.gigEPort);
 		return newIPInterface;
	}

	public String getNetMask() {
		return m_netMask;
	}

	public void setNetMask(String m_netMask) {
		// A null or empty string is ignored, leaving the previous mask in both fields.
		if (m_netMask != null && !(m_netMask.length() == 0)) {

			this.m_netMask = m_netMask;
			this.netmask = IpAddress.fromString(m_netMask);
		}
	}

	public void setNetMask(String m_netMask, boolean flag) {
		// Requires a non-null current mask. Unlike the one-argument setter, it does not skip empty
		// input, and it keeps both netmask forms in step.
		if((this.m_netMask).equals(m_netMask))
			return;
		updatePropertyMap("NetMask",this.m_netMask,m_netMask);
		this.m_netMask = m_netMask;
		this.netmask = IpAddress.fromString(this.m_netMask);
	}

    	public IpAddress getNetmask() {
		return netmask;
	}

	public void setNetmask(IpAddress netmask) {
		this.netmask = netmask;
		// String.valueOf turns a null netmask into the text "null".
		this.m_netMask = String.valueOf(netmask);
	}
	public void setMtuSize(int m_mtuSize, boolean flag) {
		// Equal values return early, so no property change is recorded.
		if((this.mtuSize) == (m_mtuSize))
			return;
		updatePropertyMap("MTUSize",new Integer(this.mtuSize),new Integer (m_mtuSize));
		this.mtuSize = m_mtuSize;
	}
	public int getVlanId() {
			return vlanId;
	}

	public void setVlanId(int vlanId) {
			this.vlanId = vlanId;
	}

	public int getIPFormat(){
			return IPFormat;
	}

	public void setIPFormat(int ipformat){
			this.IPFormat = ipformat;
	}

    	public String getIPv6Address() {
                return IPv6Address;
	}

    	public void setIPv6Address(String IPv6Address) {
                this.IPv6Address = IPv6Address;
        }

    	public void setIPv6Address(String m_ipAddress, boolean flag) {
                // Follows the same pattern as the address setter; the current IPv6 string must be
                // non-null.
                if((this.IPv6Address.toString()).equals(m_ipAddress))
                        return;
                updatePropertyMap("IPv6Address",this.IPv6Address.toString(),m_ipAddress);
                this.IPv6Address = m_ipAddress;
        }

    	public String getIPAddressStr() {
		// Chooses the field by IPFormat; in IPv4 form, ipAddress must be non-null.
		if (IPFormat == IPFORMAT_IPV6) {
			return IPv6Address;
		} else {
			return ipAddress.toString();
		}
	}

	public int getPrefix() {
		return prefix;
	}

	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

}
