/*
 * A singleton that loads IP routes for a GigE port through a DAO built from the session context
 * and URL. Any failure is logged and added as an error on every GigE port of the switch, and a
 * success clears route errors on all of them. The static createIPRoute parses a DTO into an
 * IPRouteImpl. It uses the string (IPv6-format) form when the address text holds ':' or '/', and
 * the IpAddress form otherwise. Which of NetMask, Metric, Flag and DP are required depends on
 * whether the switch type is 148 and on the isIPv6 flag.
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

public class IPRouteFactory  {

    /** The trace/debug logger for this class **/
    private static Logger logger = WTLoggerFactory.getLogger(IPRouteFactory.class);
    /**
     * Built during class initialization, so SessionInfo must be ready when this class is first
     * loaded.
     */
    private static IPRouteFactory m_instance = new IPRouteFactory();
    private IPRouteDao m_IPRouteDao;

    // -----------------------------------------
    // Construction
    // -----------------------------------------
    private IPRouteFactory() { 
        
        m_IPRouteDao = new IPRouteDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public static IPRouteFactory getInstance() {
        return m_instance;
    }

    public void setIPRoutes(GigEPort gigePort) {
        setAllIPRoutes(gigePort);
    }

    private void setAllIPRoutes(GigEPort gigePort) {

        int slotNum  = 0;
        int bladeId  = 0;
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        // On a chassis-based switch the slot and blade id come from the port's slot; otherwise the
        // slot is 0 and the switch type is taken as the blade id.
        if (sw.isChassisBased()) {
            GigEPort gigePort2 = gigePort;
            slotNum = gigePort2.getSlotNumber();
            bladeId = gigePort2.getSlot().getBladeId();
        } else {
            slotNum = 0;
            bladeId = sw.getSwitchType();
        }
        HashMap<String, GigEPort> gigePortMap = sw.getAllGigEPorts();

        Collection<IPRoute> routeCollection = new ArrayList<IPRoute>();

        try {
         	// Success clears IPRoute-tagged errors on every port; an exception adds one error to
         	// each port instead.
         	m_IPRouteDao.getAllIPRoutes(gigePort);
            clearRouteErrorsForGigePorts(gigePortMap.values());
        }
        catch (Exception e) {
            logger.error("Error Occurred:", e);
            addErrorForAllGigEPorts(gigePortMap.values(), e);
        }
    }

    /**
     * This method adds an Error info object for the given exception to each of the given
     * ports.
     *
     * @param gigEPorts
     * @param ex
     */
    private void addErrorForAllGigEPorts(Collection<GigEPort> gigEPorts, Exception ex) {
        for (GigEPort port : gigEPorts) {
            // The IPRoute class name tags each error so clearRouteErrorsForGigePorts can remove
            // only these later.
            port.addError(new ErrorInfo(IPRoute.class.getName(), "", true, ex));
        }
    }

    /**
     * Utility method to clear the routes errors for all the ports
     * @param gigEPorts
     */
    private void clearRouteErrorsForGigePorts(Collection<GigEPort> gigEPorts) {
        for(GigEPort port : gigEPorts) {
            port.clearErrorsFor(IPRoute.class.getName());
        }
    }

    public static IPRoute createIPRoute(DTO dto, boolean isGetSnapshotCommand, boolean isIPv6) throws DataException {

        if (dto == null)  throw new java.lang.IllegalArgumentException("null dto");

         // get the internal attributes
        Property prop;
        prop = dto.getProperty("SlotNumber");
        if (prop == null)
            throw new MissingAttributeException("SlotNumber");
        String value = (String) prop.getValue();
        int slotNum = new Integer(value).intValue();

        prop = dto.getProperty("GigEPortNumber");
        if (prop == null)
            throw new MissingAttributeException("GigEPortNumber");
        value = (String) prop.getValue();
        int gigEPortNum = new Integer(value).intValue();

        prop = dto.getProperty("IPAddress");
        if (prop == null)
            throw new MissingAttributeException("IPAddress");
        value = (String) prop.getValue();
        String ipAddressStr = value;
        IpAddress ipAddress = null;
        if( ! (ipAddressStr.contains( ":" ) || (ipAddressStr.contains("/"))) ) {
        ipAddress = IpAddress.fromString(ipAddressStr);
        }

        IpAddress netMask = null;
        // Accomodating IPV6 IP Address format. Since prefix length is present with IPv6 address itself
        if( (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()!=148) && !isIPv6) {
            prop = dto.getProperty("NetMask");
            if( !(ipAddressStr.contains( "/" ) || ipAddressStr.contains( ":" )) ) {              
                if (prop == null)
                    throw new MissingAttributeException("NetMask");
                value = (String) prop.getValue();
                netMask = IpAddress.fromString(value);
            }
        }

        value = null;
        // Gateway is always required. It is parsed into an IpAddress only in the plain-address
        // case; otherwise the raw string goes to the string constructor.
        prop = dto.getProperty("Gateway");
        if (prop == null)
            throw new MissingAttributeException("Gateway");
        value = (String) prop.getValue();
        IpAddress gtway = null;
        if( ! (ipAddressStr.contains( ":" ) || (ipAddressStr.contains("/"))) ) {
            gtway = IpAddress.fromString(value);
        }
        IPRouteImpl iPRoute = null;
        if( (ipAddressStr.contains( ":" ) || (ipAddressStr.contains("/"))) ) {
              iPRoute = new IPRouteImpl(slotNum,gigEPortNum, ipAddressStr, netMask, value);
        } else {
              iPRoute = new IPRouteImpl(slotNum,gigEPortNum, ipAddress, netMask, gtway);
        }

        // Metric has the same condition as NetMask: it is required unless the switch type is 148
        // or isIPv6 is true.
        if( (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() != 148)
                && !isIPv6) {
            prop = dto.getProperty("Metric");
            if (prop == null)
                throw new MissingAttributeException("Metric");
            value = (String) prop.getValue();
            iPRoute.setMetric(new Integer(value).intValue());        
        }
        
        if( (AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType()!=148)
                && !isIPv6) {
           
            // Snapshot responses name this attribute "Flags" and other responses name it "Flag".
            String attributeName = "Flag";
            if (isGetSnapshotCommand) {
                attributeName = "Flags";
            }
            prop = dto.getProperty(attributeName);
            if (prop == null)
                throw new MissingAttributeException(attributeName);
            value = (String) prop.getValue();
            // Only the exact text "0" gives false; any other text, such as "00", gives true.
            if ( value.equals("0")) {
                iPRoute.setFlag(false);
            } else {
                iPRoute.setFlag(true);
            }
 
        }

        // This condition is the negation of the one above, so a route carries either Metric and
        // Flag or DP, never both.
        if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 148 || isIPv6) {

            prop = dto.getProperty("DP");
            if (prop == null)
                throw new MissingAttributeException("DP");
            value = (String) prop.getValue();
            iPRoute.setDP(new Integer(value));

        }

        return iPRoute;
    }

}
