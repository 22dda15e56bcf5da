/*
 * Builds IPInterface objects from DTO properties and loads IP interfaces for GigE ports through a
 * DAO, recording load failures on the switch's GigE ports. A single shared instance owns the DAO.
 * A successful load clears the IPInterface-tagged errors from every port. A failed one logs the
 * exception and adds one such error per port, and exceptions from the DAO call are not rethrown.
 * createIPInterface is static and needs no instance; it reads slot, port, address with an optional
 * prefix or netmask, MTU, VLAN and, for switch type 148, DP.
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
import com.obroren.dm.ip.fcip.dao.IPInterfaceDao;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class IPInterfaceFactory {

        private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceFactory.class);

	/**
	 * The shared instance is created during class initialization, so the DAO below is built then
	 * too, from whatever session context and URL SessionInfo holds at that moment.
	 */
	private static IPInterfaceFactory m_instance = new IPInterfaceFactory();
	private IPInterfaceDao m_ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());

	private IPInterfaceFactory() {
	}

	public static IPInterfaceFactory getInstance() {
		return m_instance;
	}

        /**
         * Public entry for loading one port's interfaces; it returns nothing and reports failures
         * only as errors attached to the switch's GigE ports.
         */
        public void setIPInterfaces(GigEPort gigPort) {
            setAllIPInterfaces(gigPort);
        }

	/**
	 * Loads every interface and attaches each one to the GigE port stored under the key
	 * "slot:port" in the switch's port map; for example, slot 2, port 1 gives "2:1". Interfaces
	 * are grouped per port, and each port then receives its own collection, or null when no
	 * interface matched it. If the DAO throws, interfaces stays the empty list, so every port
	 * receives null.
	 */
	private void setAllIPInterfaces() {
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		HashMap gileports = sw.getAllGigEPorts();

		Collection interfaces = new ArrayList();
		try {
			interfaces = m_ipInterfaceDao.getAllIPInterfaces();
			clearInterfaceErrorsForGigePorts(gileports.values());
		} catch (Exception e) {
                        logger.error("Error Occurred:", e);
			addErrorForAllGigEPorts(gileports.values(), e);
		}

		HashMap interfacesMap = new HashMap();
		Iterator iterator = interfaces.iterator();
		while (iterator.hasNext()) {
			IPInterface iPInterface = (IPInterface) iterator.next();
			int slot = iPInterface.getSlotNum();
			int port = iPInterface.getGigEPortNum();
			// A key with no matching port yields null, and such interfaces are grouped under the
			// null key, which HashMap accepts.
			GigEPort locGigEPort = (GigEPort) gileports.get(new String(slot+":"+port));

			iPInterface.setGigEPort(locGigEPort);
			Collection list = (Collection) interfacesMap.get(locGigEPort);
			if (list == null) {
				list = new ArrayList();
				interfacesMap.put(locGigEPort, list);
			}
			list.add(iPInterface);
		}

		Iterator iter = gileports.values().iterator();
		while(iter.hasNext()) {
			GigEPort gigEPort = (GigEPort)iter.next();
			gigEPort.setIPInterfaces((Collection)interfacesMap.get(gigEPort));
		}
	}

        private void setAllIPInterfaces(GigEPort gigPort) {
		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		HashMap gileports = sw.getAllGigEPorts();
		Collection interfaces = new ArrayList();
		try {
			// Only whether this call throws matters here: success clears IPInterface errors on
			// every GigE port of the switch, not just gigPort, and an exception is logged and
			// added to each port.
			m_ipInterfaceDao.getAllIPInterfaces(gigPort);
			clearInterfaceErrorsForGigePorts(gileports.values());
		} catch (Exception e) {
                        logger.error("Error Occurred:", e);
			addErrorForAllGigEPorts(gileports.values(), e);
		}
	}

	/**
	 * Tags each error with the IPInterface class name, the same tag
	 * clearInterfaceErrorsForGigePorts removes, so one successful load wipes out errors left by an
	 * earlier failure.
	 */
	private void addErrorForAllGigEPorts(Collection gigePorts, Exception e) {
		Iterator ports = gigePorts.iterator();
		while (ports.hasNext()) {
			GigEPort port = (GigEPort) ports.next();
			port.addError(new ErrorInfo(IPInterface.class.getName(), "", true, e));
		}
	}

	private void clearInterfaceErrorsForGigePorts(Collection gigePorts) {
		Iterator ports = gigePorts.iterator();
		while (ports.hasNext()) {
			GigEPort port = (GigEPort) ports.next();
			port.clearErrorsFor(IPInterface.class.getName());
		}
	}


	/**
	 * Reads the required properties in a fixed order and throws MissingAttributeException naming
	 * the first one that is absent. Values are cast to String and numbers are parsed with new
	 * Integer, so a non-numeric value ends in NumberFormatException.
	 */
	public static IPInterface createIPInterface(DTO data) throws DataException {
		if (data == null) {
			throw new IllegalArgumentException("null dto");
		}
		// GIGE Port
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
		IpAddress ipAddress = null;
        	String ipAddressStr = (String) ipAddressProperty.getValue();
		IPInterfaceImpl ipInterfaceImpl=null;
		// A colon is tested before a dot, so any address containing ':' is kept as an IPv6 string;
		// an optional "/n" suffix becomes the prefix, e.g. "fe80::1/64" gives address "fe80::1"
		// and prefix 64.
		if(ipAddressStr.contains(":")) {
         		/* It is a IPV6 Address */
        		String[] fields = ((String)ipAddressStr).split("/");
           		ipInterfaceImpl = new IPInterfaceImpl(slot, gigePortNum, fields[0]);
          		if (fields.length > 1) ipInterfaceImpl.setPrefix(new Integer(fields[1]));
        	}
        	else if(ipAddressStr.contains(".")) {
                	/* It is IPv4 Format */
                	 String[] newFields = ((String)ipAddressStr).split("/");
                 	ipAddress = IpAddress.fromString(newFields[0]);
                    	ipInterfaceImpl =  new IPInterfaceImpl(slot, gigePortNum, ipAddress);
                   	if (newFields.length > 1) ipInterfaceImpl.setPrefix(new Integer(newFields[1]));

        	}
		// A value with neither ':' nor '.' builds no interface and is reported as a missing
		// IPAddress.
		if (ipInterfaceImpl == null) {
                        throw new MissingAttributeException("IPAddress");
                }
		Property netmaskProperty = data.getProperty("NetMask");
		ipAddress = null;
		if(netmaskProperty == null && !ipAddressStr.contains(":")  && !ipAddressStr.contains("/")) {
                        throw new MissingAttributeException("NetMask");
                }
		// The netmask is optional for IPv6 and prefix notation
		if (netmaskProperty != null) {
        	// When present, the mask is applied even alongside a prefix; setNetMask ignores a null
        	// or empty string.
        	String netmaskStr = (String) netmaskProperty.getValue();
		 ipInterfaceImpl.setNetMask(netmaskStr);
		}

		Property mtuSizeProperty = data.getProperty("MTUSize");
                if (mtuSizeProperty == null) {
                        throw new MissingAttributeException("MTUSize");
                }
        	String mtuSizeStr = (String) mtuSizeProperty.getValue();
                ipInterfaceImpl.setMtuSize(new Integer(mtuSizeStr).intValue());
                // DP Details
                if (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 148) {

                	Property dpDetailsPart = data.getProperty("DP");
                	if (dpDetailsPart == null) throw new MissingAttributeException("DP");
                    	String dpDetails = (String) dpDetailsPart.getValue();
			ipInterfaceImpl.setDP(new Integer(dpDetails).intValue());

		}
		Property vlanIdProperty = data.getProperty("Vlan");
                if (vlanIdProperty == null) {
                        throw new MissingAttributeException("Vlan");
                }
        	String vlanIdStr = (String) vlanIdProperty.getValue();
                ipInterfaceImpl.setVlanId(new Integer(vlanIdStr).intValue());

        	return ipInterfaceImpl;
	}
}
