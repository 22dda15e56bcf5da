/*
 * A singleton that loads IP interfaces through a DAO, which is built once from the session context
 * and URL, and reports load failures on the switch's GigE ports. It also has a static parser that
 * turns a DTO's string properties into an IPInterfaceImpl. Control runs from setIPInterfaces into
 * the private per-port loader, which calls the DAO. On success it clears IP-interface errors on
 * every GigE port of the switch; on any exception it logs and adds the same error to every one of
 * them. The no-argument loader fetches all interfaces and attaches each one to its port.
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

public class IPInterfaceFactory  {

    /** The trace/debug logger for this class **/
    private static Logger logger = WTLoggerFactory.getLogger(IPInterfaceFactory.class);
    /**
     * Created eagerly during class initialization, so the constructor reads SessionInfo the first
     * time this class is loaded and the session must already be available then.
     */
    private static IPInterfaceFactory m_instance = new IPInterfaceFactory();
    private IPInterfaceDao m_ipInterfaceDao;

    // -----------------------------------------
    // Construction
    // -----------------------------------------
    private IPInterfaceFactory() {
        
        m_ipInterfaceDao = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    public static IPInterfaceFactory getInstance() {
        return m_instance;
    }


    /**
     * The error bookkeeping that follows covers every GigE port of the switch, not only the port
     * passed in.
     */
    public void setIPInterfaces(GigEPort gigePort) {
        setAllIPInterfaces(gigePort);
    }

    private void setAllIPInterfaces() {

        // Port keys in this map are matched below as "slot:port" strings, for example slot 2 and
        // port 1 give "2:1".
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        HashMap<String, GigEPort> gigePortMap = sw.getAllGigEPorts();
        Collection<IPInterface> interfaces = new ArrayList<IPInterface>();

        try {
            interfaces = m_ipInterfaceDao.getAllIPInterfaces();
            clearInterfaceErrorsForGigePorts(gigePortMap.values());
        }
        catch (Exception e) {
            logger.error("Error Occurred:", e);
            addErrorForAllGigEPorts(gigePortMap.values(), e);
        }

        // Groups interfaces by their resolved port; an interface whose key matches no port gets a
        // null port and is grouped under the null key, which HashMap accepts.
        HashMap<GigEPort, Collection<IPInterface>> gigeToIFMap = new HashMap<GigEPort, Collection<IPInterface>>();

        for(IPInterface iFace : interfaces) {
            int slotNum       = iFace.getSlotNum();
            int gigePortNum   = iFace.getGigEPortNum();
            GigEPort gigePort = gigePortMap.get(new String(slotNum + ":" + gigePortNum));

            iFace.setGigEPort(gigePort);

            Collection<IPInterface> ifacesOnPort = gigeToIFMap.get(gigePort);
            if (ifacesOnPort == null) {
                ifacesOnPort = new ArrayList<IPInterface>();
                gigeToIFMap.put(gigePort, ifacesOnPort);
            }

            ifacesOnPort.add(iFace);
        }

        // set the interfaces onto the respective ports
        for(GigEPort gigePort :gigePortMap.values()) {
            // A port with no interfaces gets null from the map rather than an empty collection.
            // After a DAO failure the list is still empty, so every port is set to null.
            gigePort.setIPInterfaces(gigeToIFMap.get(gigePort));
        }
    }

    private void setAllIPInterfaces(GigEPort gigePort) {

        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        HashMap<String, GigEPort> gigePortMap = sw.getAllGigEPorts();
        Collection<IPInterface> interfaces = new ArrayList<IPInterface>();

        try {
            // The result is not kept; this call only drives whether errors are cleared or added
            // below.
            m_ipInterfaceDao.getAllIPInterfaces(gigePort);
            clearInterfaceErrorsForGigePorts(gigePortMap.values());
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
            // Every port gets its own ErrorInfo tagged with the IPInterface class name, which is
            // the tag clearInterfaceErrorsForGigePorts removes later.
            port.addError(new ErrorInfo(IPInterface.class.getName(), "", true, ex));
        }
    }

    /**
     * Utility method to clear interfaces errors for the GigE ports
     * @param gigEPorts
     */
    private void clearInterfaceErrorsForGigePorts(Collection<GigEPort> gigEPorts) {
        for(GigEPort port : gigEPorts) {
            // Removes only errors tagged with the IPInterface class name and leaves a port's other
            // errors in place.
            port.clearErrorsFor(IPInterface.class.getName());
        }
    }


    /**
     * This method creates an IP Interface using the Field values of the DTO and does a couple
     * of switch type checks using AdvSwitchFactory
     *
     * @param dto
     * @return the created IP Interface
     * @throws DataException
     */
   public static IPInterface createIPInterface(DTO dto) throws DataException {

        if (dto == null)  throw new java.lang.IllegalArgumentException("null dto");

         // get the internal attributes
        Property prop;
        prop = dto.getProperty("SlotNumber");
        if (prop == null)
            throw new MissingAttributeException("SlotNumber");
        String value = (String) prop.getValue();
        // A value that is not numeric throws NumberFormatException, which is unchecked and not a
        // DataException.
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
        IPInterfaceImpl iPInterface = null;
        
        // This is the IPv6 case
        if ( value.contains( ":" ) )
        {
         	// The colon test runs first, so any value with a colon takes this path. For example
         	// "fe80::1/64" keeps "fe80::1" as a string and sets prefix 64; without a slash no
         	// prefix is set.
         	String []Address = value.split("/");
         	iPInterface = new IPInterfaceImpl(slotNum,gigEPortNum, Address[0]);
         	if(Address.length > 1)
         	{
         		iPInterface.setPrefix(new Integer(Address[1]));
         	}
        }
        else if ( value.contains( "." ) ) 
        {
        	String []Address = value.split("/");
        	IpAddress ipAddress = IpAddress.fromString(Address[0]);
        	iPInterface = new IPInterfaceImpl(slotNum,gigEPortNum, ipAddress);
           	if(Address.length > 1)
        	{
           		iPInterface.setPrefix(new Integer(Address[1]));
        	}
        }


        /* 
         * In case of IPv6 there is no NetMask for IP Interface since prefix length is 
         * present in the IP address itself for incase of IPv6, but for IPv4 its not the case
         * hence need to mandatory check for non-existence of "/" and ":" for Non IPv6 case
         */ 	
        if (iPInterface == null)
            throw new MissingAttributeException("IPAddress");

        prop = dto.getProperty("NetMask");
        if( (prop == null) && !value.contains( ":" ) && !value.contains( "/" ) )
            throw new MissingAttributeException("NetMask");

        // When NetMask is present it is applied whatever the address family.
        if (prop != null) {
            value = (String) prop.getValue();       
            iPInterface.setNetMask(value); 
        }

        prop = dto.getProperty("MTUSize");
        if (prop == null)
            throw new MissingAttributeException("MTUSize");
        value = (String) prop.getValue();
        iPInterface.setMtuSize(new Integer(value).intValue());

        // DP is read and required only on switch type 148 or when isHarpoon() is true; otherwise
        // it stays unset.
        if(AdvSwitchFactory.getInstance().getSwitch(false).getSwitchType() == 148 || 
        	AdvSwitchFactory.getInstance().getSwitch(false).isHarpoon() ) {

            prop = dto.getProperty("DP");
            if (prop == null)
                throw new MissingAttributeException("DP");
            value = (String) prop.getValue();
            iPInterface.setDP(new Integer(value));

        }
        
        // Vlan is required for every interface, on any switch type.
        prop = dto.getProperty("Vlan");
        if (prop == null)
            throw new MissingAttributeException("Vlan");
        value = (String) prop.getValue();
        iPInterface.setVlanId(new Integer(value));

        return iPInterface;
    }

}
