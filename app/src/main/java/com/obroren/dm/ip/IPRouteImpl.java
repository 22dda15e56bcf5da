/*
 * An IP route domain object that keeps either IpAddress fields (IPv4 format) or plain strings
 * (IPv6 format), with IPFormat selecting which set is in use. getKey, toChecksumString and the two
 * string getters branch on IPFormat. clone copies the IpAddress fields into new objects and
 * carries the format, flag and port across. updateFrom copies only the metric and then fires a
 * changed event.
 */
package com.obroren.dm.ip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.IpAddress;

public class IPRouteImpl extends DomainObject implements IPRoute  {

    // This format is used to find what IPFormat of gateway and address
    public int IPFORMAT_IPV6                    = 6;
    /**
     * Instance field initializers run in declaration order, so this evaluates to 6 - 2 = 4, and
     * IPFormat below also starts at 4.
     */
    public int IPFORMAT_IPV4                    = IPFORMAT_IPV6 - 2;
    private GigEPort gigEPort;
    private int slotNum;
    private int dpDetails;
    private int gigePortNum;
    private String IPv6Address;
    private String IPv6Gateway;
    private int IPFormat                        = IPFORMAT_IPV4; // Default is IPv4
    private IpAddress ipAddress;
    private IpAddress netMask;
    private IpAddress gateway;
    private int metric;
    boolean flag = false;

    public IPRouteImpl(int slotNum,
                       int gigePortNum,
                       IpAddress ipAddress,
                       IpAddress netMask,
                       IpAddress gateway) {

        this.slotNum       = slotNum;
        this.gigePortNum   = gigePortNum;
        this.ipAddress      = ipAddress;
        this.netMask        = netMask;
        this.gateway        = gateway;
        // The IPv6 strings are set to empty rather than null, so clone still copies them.
        this.IPv6Gateway     = "";
        this.IPv6Address     = "";
        this.IPFormat       = IPFORMAT_IPV4;
    }

     /**
      * createIPRoute always passes a null netMask with this form, because it reads NetMask only
      * for plain addresses.
      */
     public IPRouteImpl(int slotNum,
                        int gigePortNum,
                        String ipv6Address,
                        IpAddress netMask,
                        String ipv6Gateway) {
        
         this.slotNum       = slotNum;
         this.gigePortNum   = gigePortNum;
         this.IPv6Address     = ipv6Address;
         this.netMask       = netMask;
         this.IPv6Gateway     = ipv6Gateway;
         this.ipAddress     = null;
         this.gateway       = null;
         this.IPFormat      = IPFORMAT_IPV6;
    }


    public int getSlotNum() {
        return slotNum;
    }

    public GigEPort getGigEPort() {
        return gigEPort;
    }

    public int getGigePortNum() {
        return gigePortNum;
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public IpAddress getNetMask() {
        return netMask;
    }

    public IpAddress getGateway() {
        return gateway;
    }

    public int getMetric() {
        return metric;
    }

    public void setGigePortNum(int gigePortNum) {
        this.gigePortNum = gigePortNum;
    }

    public void setGateway(String gateway) {
        this.gateway = IpAddress.fromString(gateway);
    }

    public void setGateway(IpAddress gateway) {
        this.gateway = gateway;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = IpAddress.fromString(ipAddress);
    }

    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMetric(int metric) {
        this.metric = metric;
    }

    public void setMetric(int metric, boolean notify) {
        // Does nothing when the value is unchanged. Otherwise it records old and new in the
        // property map before assigning; for example, going from 1 to 5 records 1 and 5.
        if (this.metric == metric) {
            return;
        }

        updatePropertyMap("Metric", new Integer(this.metric), new Integer(metric));
        this.metric = metric;
    }

    @Override
    public void setNetMask(String netMask) {
        this.netMask = IpAddress.fromString(netMask);
    }

    public void setNetMask(IpAddress netMask) {
        this.netMask = netMask;
    }

    public void setSlotNum(int slotNum) {
        this.slotNum = slotNum;
    }

    public int getDP() {
        return this.dpDetails;
    }

    public void setDP(int dpDetails) {
        this.dpDetails = dpDetails;
    }

    public void setGigEPort(GigEPort gigEPort) {
        this.gigEPort = gigEPort;
        // A null port leaves gigePortNum as it was; a non-null port overwrites it with the port's
        // own number.
        if (this.gigEPort != null) {
            setGigePortNum(gigEPort.getPortNumber());
        }
    }

    /**
     * The argument must be an IPRoute or the cast throws. The plain setter makes no property-map
     * entry, and the changed event fires even when the metric is equal.
     */
    public void updateFrom(DomainObjectI domObj) {
        // Currently only metric can be changed;
        setMetric(((IPRoute)domObj).getMetric());
        // notify a modified event.
       fireModelChange( new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer();

        sb.append("SlotNumber=").append(slotNum)
                .append(", GigEPortNumber=").append(gigePortNum)
                .append(", IPAddress=").append(getIPAddressStr());
        // NetMask is left out when it is null, as with routes built by the string constructor.
        if (getNetMask() != null) {
            sb.append(", NetMask=").append(netMask);
        }
        // In IPv4 format, getIPGatewayStr and getIPAddressStr need non-null gateway and ipAddress.
        sb.append(", Gateway=").append(getIPGatewayStr())
                .append(", Metric=").append(metric)
                .append(", Flag=").append(flag);

        return sb.toString();
    }

    public String toString() {
        return toChecksumString();
    }

    /**
     * The key leaves out metric and flag, so updateFrom never changes a route's identity; the IPv6
     * key also leaves out the netMask.
     */
    public Object getKey() {

        if(IPFormat != IPFORMAT_IPV6) {
            return getKey(getGigEPort(), ipAddress, netMask, gateway, dpDetails);
        }else {
            return getKey(getGigEPort(), IPv6Address, IPv6Gateway, dpDetails);
        }

    }

    public static Object getKey(GigEPort gigePort, IpAddress ipAddr, IpAddress netMask,IpAddress gateway,
            int dpDetails) {
        // A port must be set first, and its key must be a String. The result has the shape
        // portKey#address#mask#gateway#dp, and all three IpAddress arguments must be non-null.
        StringBuffer buf = new StringBuffer((String) gigePort.getKey());
        buf.append("#").append(ipAddr.toString());
        buf.append("#").append(netMask.toString());
        buf.append("#").append(gateway.toString()).append('#').append(dpDetails);
        
        return buf.toString();
    }

     public static Object getKey(GigEPort gigePort, String ipv6Addr, String ipv6Gate,
             int dpDetails) {
         // The result has the shape portKey#address#gateway#dp, using the strings as stored.
         StringBuffer buf = new StringBuffer((String) gigePort.getKey());
         buf.append("#").append(ipv6Addr);
         buf.append("#").append(ipv6Gate).append('#').append(dpDetails);

         return buf.toString();
    }



    public Object clone() {
        IPRoute copy = null;
        try {
            // super.clone gives a shallow copy, so the lines below replace the IpAddress fields
            // with new objects built from their raw values.
            copy = (IPRoute) super.clone();
        }
        catch (CloneNotSupportedException cnse) {
            // Ignore. We should never hit this.
        }

        if (ipAddress != null) {
            copy.setIpAddress(new IpAddress(ipAddress.getIpAddress()));
        }
        if (gateway != null) {
            copy.setGateway(new IpAddress(gateway.getIpAddress()));
        }
        if (netMask != null) {
            copy.setNetMask(new IpAddress(netMask.getIpAddress()));
        }
        if(IPv6Address != null ) {
            copy.setIPv6Address(IPv6Address);
        }
        if(IPv6Gateway != null ) {
            copy.setIPv6Gateway(IPv6Gateway);
        }
        copy.setIPFormat(IPFormat);
        copy.setFlag(flag);
        // The port object is shared with the copy, and setGigEPort sets the copy's port number
        // again from it.
        copy.setGigEPort(gigEPort);
        return copy;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
     }

    public boolean getFlag() {
            return flag;
    }

    public int getIPFormat() {
        return IPFormat;
    }

    public void setIPFormat(int IPFormat) {
        this.IPFormat = IPFormat;
    }

    public String getIPv6Address() {
        return IPv6Address;
    }

    public void setIPv6Address(String IPv6Address) {
        this.IPv6Address = IPv6Address;
    }

    public String getIPv6Gateway() {
        return IPv6Gateway;
    }

    public void setIPv6Gateway(String IPv6Gateway) {
        this.IPv6Gateway = IPv6Gateway;
    }

    public String getIPGatewayStr() {
        // Picks the stored string in IPv6 format, and the IpAddress text otherwise.
        if(IPFormat == IPFORMAT_IPV6) {
            return IPv6Gateway;
        }else {
            return (gateway.toString());
        }
    }

     public String getIPAddressStr() {
        if(IPFormat == IPFORMAT_IPV6) {
            return IPv6Address;
        }else {
            return (ipAddress.toString());
        }
    }


}
