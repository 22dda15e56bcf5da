/*
 * Contract for one IP interface on a GigE port: slot and port numbers, an address held either as
 * an IpAddress or as an IPv6 string, prefix, netmask in string and IpAddress form, MTU, VLAN and
 * DP. In IPInterfaceImpl the overloads with a boolean second argument record old and new values
 * through updatePropertyMap, while the plain setters only assign.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public interface IPInterface extends DomainObjectI, Cloneable {
    GigEPort getGigEPort();
    void setGigEPort(GigEPort m_gigEPort);

    int getGigEPortNum();
    void setGigEPortNum(int port);

    IpAddress getIpAddress();
    String getIPv6Address();
    void setIPv6Address(String address);

    String getIPAddressStr();

    void setIPFormat(int format);
    int getIPFormat();

    int getVlanId();
    void setVlanId(int vlanId);

    void setIpAddress(IpAddress m_ipAddress);
    void setIpAddress(String address);

    int getMtuSize();
    void setMtuSize(int m_mtuSize);


    int getDP();
    void setDP(int m_DP);

    int getPrefix();
    void setPrefix(int m_prefix);

    int getSlotNum();
    void setSlotNum(int slotNum);

    String getNetMask();
    IpAddress getNetmask();
    public Object clone();

    void setNetMask(String m_netMask);

    void setNetMask(String netmask, boolean notifyObservers);

    void setNetmask(IpAddress netmask);

    void setMtuSize(int mtu, boolean notifyObservers);
}
