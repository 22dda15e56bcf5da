/*
 * Builds IPRoute objects from DTO properties and loads routes for a GigE port through a DAO, in
 * the same way IPInterfaceFactory handles interfaces. One shared instance owns a DAO built from
 * the session context and URL at class initialization. A load clears IPRoute-tagged errors from
 * every GigE port of the switch on success, or logs the DAO's exception and adds one such error
 * per port. createIPRoute is static and picks its required properties by switch type: 148 needs
 * DP, while every other type needs Metric, a flag property and, for a plain IPv4 destination,
 * NetMask.
 */
package com.obroren.dm.ip;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.fcip.dao.IPRouteDao;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class IPRouteFactory {

        private static Logger logger = WTLoggerFactory.getLogger(IPRouteFactory.class);

	private static IPRouteFactory m_instance = new IPRouteFactory();
	private IPRouteDao m_IPRouteDao = new IPRouteDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());

	private IPRouteFactory() {
	}

	public static IPRouteFactory getInstance() {
		return m_instance;
	}

        /**
         * Public entry for loading one port's routes; failures show up only as errors on the
         * switch's GigE ports.
         */
        public void setIPRoutes(GigEPort gigPort) {
            setAllIPRoutes(gigPort);
        }

	private void setAllIPRoutes(GigEPort gigEPort) {
		int slot = 0;
		int slotNumber = 0;
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		if(sw.isChassisBased()) {
			slotNumber = gigEPort.getSlotNumber();
			slot = gigEPort.getSlot().getBladeId();
		} else {
			sw.getSwitchType();
		}

		HashMap gigePorts = sw.getAllGigEPorts();
		Collection routes = new ArrayList();
		try {
			// Only whether this call throws matters: success clears IPRoute errors on every GigE
			// port of the switch, and an exception is logged and added to each port.
			m_IPRouteDao.getAllIPRoutes(gigEPort);
			clearRouteErrorsForGigePorts(gigePorts.values());
		} catch (Exception e) {
                        logger.error("Error Occurred:", e);
			addErrorForAllGigEPorts(gigePorts.values(), e);
		}
	}

	/**
	 * Errors are tagged with the IPRoute class name, which is what clearRouteErrorsForGigePorts
	 * removes.
	 */
	private void addErrorForAllGigEPorts(Collection gigePorts, Exception e) {
		Iterator ports = gigePorts.iterator();
		while (ports.hasNext()) {
			GigEPort port = (GigEPort) ports.next();
			port.addError(new ErrorInfo(IPRoute.class.getName(), "", true, e));
		}
	}

	private void clearRouteErrorsForGigePorts(Collection gigePorts) {
		Iterator ports = gigePorts.iterator();
		while (ports.hasNext()) {
			GigEPort port = (GigEPort) ports.next();
			port.clearErrorsFor(IPRoute.class.getName());
		}
	}

        /**
         * isFlag chooses the flag property name: "Flags" when true, "Flag" when false. Required
         * properties are checked in order, and the first absent one is reported by
         * MissingAttributeException.
         */
        public static IPRoute createIPRoute(DTO data, boolean isFlag) throws DataException {
		if (data == null) {
			throw new IllegalArgumentException("null dto");
		}

        	Property slotProperty = data.getProperty("SlotNumber");
                if (slotProperty == null) {
                        throw new MissingAttributeException("SlotNumber");
                }
        	String slotStr = (String) slotProperty.getValue();
            	int slot = new Integer(slotStr);

		Property gigePortNumProperty = data.getProperty("GigEPortNumber");
                if (gigePortNumProperty == null) {
                        throw new MissingAttributeException("GigEPortNumber");
                }
        	String gigePortNumStr = (String) gigePortNumProperty.getValue();
            	int gigePortNum = new Integer(gigePortNumStr);
                // IP Address
                Property ipAddressProperty = data.getProperty("IPAddress");
                if (ipAddressProperty == null) {
                        throw new MissingAttributeException("IPAddress");
                }
        	String ipAddressStr = (String) ipAddressProperty.getValue();
                IpAddress ipAddress = null;
		IpAddress netmask = null;
		if((!(ipAddressStr.contains(":"))) && (!(ipAddressStr.contains("/")))) {
			ipAddress = IpAddress.fromString(ipAddressStr);
		}
		// For switch type 148 no netmask is read; otherwise NetMask is required and parsed only
		// for a plain destination, so netmask stays null for prefix or IPv6 forms.
		if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 148) {
		Property netmaskProperty = data.getProperty("NetMask");
		if((!ipAddressStr.contains("/")) && (!ipAddressStr.contains(":"))) {
                	if(netmaskProperty == null ) 
			{
                        	throw new MissingAttributeException("NetMask");
                	}
			netmask = IpAddress.fromString((String)netmaskProperty.getValue());
		}
		}
                // GateWay Address
                Property gatewayIPAddressProperty = data.getProperty("Gateway");
                if (gatewayIPAddressProperty == null) {
                        throw new MissingAttributeException("Gateway");
                }
        	String gatewayIPAddressStr = (String) gatewayIPAddressProperty.getValue();

                // Handling the value of ipFormat
                IpAddress gatewayIPAddress = null;
		// Whether the gateway is parsed depends on the destination string, not on the gateway's
		// own form.
		if((!(ipAddressStr.contains(":"))) && (!(ipAddressStr.contains("/")))) {
			gatewayIPAddress = IpAddress.fromString(gatewayIPAddressStr);
		}
		IPRouteImpl ipRouteImpl = null;   

		if((!(ipAddressStr.contains(":"))) && (!(ipAddressStr.contains("/")))) {
                	ipRouteImpl = new IPRouteImpl(slot, gigePortNum, ipAddress, netmask, gatewayIPAddress);
                } else {
                        ipRouteImpl = new IPRouteImpl(slot, gigePortNum, ipAddressStr, netmask, gatewayIPAddressStr);
                }
                if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 148) {

                // Metric is required, and parsed with new Integer, on every switch type except
                // 148.
                Property metricProperty = data.getProperty("Metric");
                if (metricProperty == null) {
                        throw new MissingAttributeException("Metric");
                }
        	String metricStr = (String) metricProperty.getValue();
                ipRouteImpl.setMetric(new Integer(metricStr).intValue());
                }
		if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 148) {

		String strFlag = "Flag";
		
	        if (isFlag == true) {
			strFlag = "Flags";
        	}
       
		Property flagsProperty = data.getProperty(strFlag);
                if (flagsProperty == null) {
                        throw new MissingAttributeException(strFlag);
                }
        	String flags = (String) flagsProperty.getValue();
       
		// Only the exact string "0" gives false; any other value, including "00" or an empty
		// string, sets the flag to true.
		if(flags.equals("0"))
			ipRouteImpl.setFlag(false);
		else
			ipRouteImpl.setFlag(true);

		}
                if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 148) {

		// Switch type 148 requires DP instead of Metric and the flag.
		Property dpDetailsProperty = data.getProperty("DP");
                if (dpDetailsProperty == null) {
                        throw new MissingAttributeException("DP");
                }
        	String dpDetails = (String) dpDetailsProperty.getValue();
                ipRouteImpl.setDP(new Integer(dpDetails));
		

		}

        	return ipRouteImpl;
	}

}
