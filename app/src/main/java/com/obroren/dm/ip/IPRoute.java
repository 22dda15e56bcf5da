/*
 * Contract for a route on a GigE port: destination, netmask and gateway, each settable as
 * IpAddress or String, separate IPv6 destination and gateway strings, and IPFormat, metric, DP and
 * a boolean flag. IPRouteFactory.createIPRoute fills these from DTO properties and chooses the
 * required ones by switch type.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public interface IPRoute extends DomainObjectI,Cloneable {
	int getSlotNum();
	GigEPort getGigEPort();
	int getGigePortNum();
	IpAddress getIpAddress();
	IpAddress getNetMask();
	IpAddress getGateway();
	String getIPAddressStr();
	String getIPv6Address();
	String getIPv6Gateway();
	String getIPGatewayStr();
	int getIPFormat();
	int getMetric();
	void setMetric(int metric, boolean isMetric);
        int getDP();
        void setDP(int m_DP);

	void setGigEPort(GigEPort gigEPort);
	void setIpAddress(IpAddress ipAddress);
	void setGateway(IpAddress gateway);
	void setNetMask(IpAddress netmask);
	void setIpAddress(String ipAddress);
	void setGateway(String gateway);
	void setNetMask(String netmask);
    	void setIPv6Address(String IPv6Address);
    	void setIPv6Gateway(String IPv6Gateway);

	void setIPFormat(int ipFormat);
	void setFlag(boolean m_Flag);
        boolean getFlag();
        public Object clone();

}
