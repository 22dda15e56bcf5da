/*
 * Reads and writes the EX-Port settings of a switch FC port through a DAO that each method fetches
 * from DaoFactory, using the session context, data source and response filter fixed at
 * construction. A read finds the FC port instance by the port WWN as DeviceID and parses fabric
 * id, interop mode and router cost from it. Only for an online, enabled port whose allowed or
 * current type is EX-Port or VEX-Port does it also copy neighbor switch details from the FCR route
 * keyed by the router port id. A read stores its result and any failure on the Port instead of
 * throwing. A write merges the port's and the EX-Port's modified properties into one DTO. When
 * StubUtil flags a method name, the DAO is skipped: the update returns at once and the read fills
 * in fixed values.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataException;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.ExPortProperties;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EXPortDaoImpl implements EXPortDao {

    /**
     * These three are only passed unchanged to DaoFactory, so every operation works with a freshly
     * fetched DAO built from the same arguments.
     */
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    /**
     * Class name used both to read and to write the port instance, which is always keyed by
     * DeviceID.
     */
    public static final String OBROREN_SWITCH_FC_PORT = "Obroren_SwitchFCPort";
    /**
     * Class name of the route instance read in setAssociatedNodeProperties.
     */
    public static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute";


    /**
     * Read only by the StubUtil branch of getExPortPropertiesForPort, and no method here changes
     * it, so that branch gives fabric id 0 and neighbor domain 5.
     */
    private static int callNumber = 0;

    public EXPortDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }


    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        String caller = this.getClass().getName() + "." + "updateDomainObject";
        if (StubUtil.isStubbed(caller)) {
            return;
        } else {
            // The cast requires a Port; any other domain object ends in ClassCastException before
            // any DAO work.
            Port port = (Port) domainObject;
            Map dtoCommonProperties = port.getModifiedProperties();

            ExPortProperties exPortProperties = null;
            // EX-Port properties are read only when the switch supports FCR; an unsupported switch
            // or a null result leaves just the port's own changes in the map.
            if (port.getSlot().getSwitch().isFCRFeatureSupported()) {
                 exPortProperties = port.getExPortProperties(false);
            }
            
            if (exPortProperties != null) {
                // EX-Port entries overwrite port entries that share a key.
                dtoCommonProperties.putAll(exPortProperties.getModifiedProperties());
            }

            // DeviceID is always set to the port WWN and overrides any changed DeviceID, because
            // the DAO finds the instance by this key.
            dtoCommonProperties.put("DeviceID", new Property("DeviceID", port.getWwn()));

            // convert to int
            if (dtoCommonProperties.get("PortAddress") != null) {
                // Only a changed PortAddress is replaced, and its value comes from
                // port.getPortId() parsed as hexadecimal, not from the changed value; "1a" becomes
                // 26. A non-hex id throws NumberFormatException here, outside the try, so it is
                // not wrapped.
                dtoCommonProperties.put("PortAddress", new Property("PortAddress",
                        Integer.valueOf(Integer.valueOf(port.getPortId(), 16).intValue())));
            }

            for (Iterator it = dtoCommonProperties.values().iterator(); it.hasNext();) {
                Property property = (Property) it.next();
            }
            DTO common = new DtoImpl(EXPortDaoImpl.OBROREN_SWITCH_FC_PORT, dtoCommonProperties);
            // Failure to get the DAO or to write is wrapped in DaoException.
            try {
                DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
                dao.setObject(common);
            } catch (Exception e) {
                throw new DaoException(e);
            }
        }
    }

    /**
     * The result is always read back through port.getExPortProperties(false), so callers see
     * whatever the port holds; failures are recorded as an ErrorInfo on the port rather than
     * thrown.
     */
    public ExPortProperties getExPortPropertiesForPort(Port port) {
        String caller = this.getClass().getName() + "." + "getExPortPropertiesForPort";
        if (StubUtil.isStubbed(caller)) {
            ExPortProperties exPortProperties = new ExPortProperties();
            exPortProperties.setFabricID(EXPortDaoImpl.callNumber);
            exPortProperties.setInteropMode(1);
            exPortProperties.setNeighborDomainID(EXPortDaoImpl.callNumber + 5);
            exPortProperties.setNeighborSwitchIP(IpAddress.fromString("10.20.30.1" + callNumber));
            exPortProperties.setNeighborSwitchName("Switch_Neighbour_1");
            exPortProperties.setNeighborSwitchWWN(WWN.fromString("10:20:30:40:AA:BB:CC:DD"));
            exPortProperties.setNeighborSwitchIPv6("None");
            exPortProperties.setPort(port);
            port.setExPortProperties(exPortProperties);
            return port.getExPortProperties(false);
        } else {
            ExPortProperties exPortProperties = null;
            try {
                DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

                Map props1 = new HashMap(1);
                Property prop = new Property("DeviceID", port.getWwn());
                props1.put(prop.getName(), prop);

                DTO commonDto = new DtoImpl(EXPortDaoImpl.OBROREN_SWITCH_FC_PORT, props1);
                // getObject returns the instance filled in; the search DTO only carries the
                // DeviceID key.
                commonDto = dao.getObject(commonDto);
                Property netAddrProp = commonDto.getProperty("NetworkAddresses");

                // NetworkAddresses must hold the router port id as a decimal string. A missing
                // property or a non-numeric value ends in the catch below. The same string is the
                // key for the Obroren_FCRRoute lookup.
                String routerPID = (String) netAddrProp.getValue();
                port.setIntPortId(new Integer(routerPID));

                // A missing or non-numeric field throws here while exPortProperties is still null,
                // so the catch stores null on the port.
                exPortProperties = createExPortProperties(commonDto);
                exPortProperties.setPort(port);

                boolean eXPortCapable = false;
                // Either the allowed type or the current type qualifies, compared without case, so
                // "ex-port" counts as well.
                if ("EX-Port".equalsIgnoreCase(port.getAllowPortType())
                        || "VEX-Port".equalsIgnoreCase(port.getAllowPortType())
                        || "EX-Port".equalsIgnoreCase(port.getPortType())
                        || "VEX-Port".equalsIgnoreCase(port.getPortType())) {
                    eXPortCapable = true;
                }

                // All three conditions must hold; otherwise the neighbor fields keep whatever
                // ExPortProperties starts with.
                if (port.isOnline() && eXPortCapable && port.isPortEnabled()) {
                    // A DaoException here reaches the catch after exPortProperties is set, so the
                    // port keeps the fabric values and gains an error.
                    setAssociatedNodeProperties(exPortProperties, routerPID, dao);
                }

                port.setExPortProperties(exPortProperties);
                // A successful read removes earlier errors of the same kind, so a stale error does
                // not outlive the fix.
                port.clearErrorsFor(ExPortProperties.class.getName());
            } catch (Exception e) {
                port.setExPortProperties(exPortProperties);
                port.addError(new ErrorInfo(ExPortProperties.class.getName(), port.getKey(), true, e));
            }
        }
        return port.getExPortProperties(false);
    }

    ////  ---------------- private helpers

    private void setAssociatedNodeProperties(ExPortProperties exPortProperties, String routerPID, DAO dao) throws DaoException {
        // Fetch the Obroren_FCRRoute for the routerPID.
        Map comparator = new HashMap();
        // routerPID is the decimal string from NetworkAddresses, used as given as the route key.
        Property prop = new Property("routerPID", routerPID);
        comparator.put(prop.getName(), prop);
        // All four neighbor properties are required in this order; the first missing one throws,
        // and fields set before it stay set on the passed object.
        try {
            DTO routeDTO = dao.getObject(new DtoImpl(Obroren_FCR_ROUTE, comparator));
            prop = routeDTO.getProperty("NeighborSwitchName");
            if (prop == null) {
                throw new MissingAttributeException("NeighborSwitchName");
            }
            exPortProperties.setNeighborSwitchName((String) prop.getValue());

            prop = routeDTO.getProperty("NeighborSwitchWWN");
            if (prop == null) {
                throw new MissingAttributeException("NeighborSwitchWWN");
            }
            // The WWN and the IP address are parsed from strings, so a parse failure also ends in
            // DaoException.
            exPortProperties.setNeighborSwitchWWN(WWN.fromString((String) prop.getValue()));

            prop = routeDTO.getProperty("NeighborSwitchIP");
            if (prop == null) {
                throw new MissingAttributeException("NeighborSwitchIP");
            }
            exPortProperties.setNeighborSwitchIP(IpAddress.fromString((String) prop.getValue()));

            prop = routeDTO.getProperty("NeighborSwitchIPv6");
            if (prop == null) {
                throw new MissingAttributeException("NeighborSwitchIPv6");
            }
            exPortProperties.setNeighborSwitchIPv6((String) prop.getValue());

        } catch (Exception e) {
            // Every failure, including a missing route instance, reaches the caller as
            // DaoException.
            throw new DaoException(e);
        }
    }


    /**
     * A null dto throws IllegalArgumentException, which getExPortPropertiesForPort still catches
     * as a plain Exception.
     */
    private static ExPortProperties createExPortProperties(DTO dto) throws DataException {
        if (dto == null) {
            throw new IllegalArgumentException("null dto");
        }

        ExPortProperties ret = new ExPortProperties();

        Property prop = dto.getProperty("EXPortFabricID");
        if (prop == null) {
            throw new MissingAttributeException("EXPortFabricID");
        }
        // The three required values are trimmed decimal strings; " 128 " gives 128, while a
        // non-numeric value throws NumberFormatException.
        ret.setFabricID(Integer.parseInt(((String) prop.getValue()).trim()));

        prop = dto.getProperty("EXPortInteropmode");
        if (prop == null) {
            throw new MissingAttributeException("EXPortInteropmode");
        }
        ret.setInteropMode(Integer.parseInt(((String) prop.getValue()).trim()));

        prop = dto.getProperty("FCRRouterPortCost");
        if (prop == null) {
            throw new MissingAttributeException("FCRRouterPortCost");
        }
        // This value is read with getStringValue instead of a cast to String.
        ret.setFCRRouterPortCost(Integer.parseInt(prop.getStringValue().trim()));

        prop = dto.getProperty("EXPortDomainOffset");
        // EXPortDomainOffset is optional; when it is absent, the domain id mode keeps its default.
        if (prop != null) {
            ret.setInteropModeDomainIdMode(prop.getIntValue());
        }
        return ret;
    }

    /**
     * Sets the speed of an Access Gateway port (Obroren_SwitchFCPort keyed by its WWN, DeviceID),
     * with the Auto Max speed when the port offers it. True when the switch took the change.
     */
    public boolean updateAGDomainObject(String portWwn, String speed, String autoMax, boolean autoMaxAvail) {
        Map props = new HashMap();
        props.put("DeviceID", new Property("DeviceID", portWwn));
        props.put("Speed", new Property("Speed", speed));
        // AutoMaxSpeed is sent only when the port offers it and a value was given; otherwise only
        // Speed changes.
        if (autoMaxAvail && autoMax != null) {
            props.put("AutoMaxSpeed", new Property("AutoMaxSpeed", autoMax));
        }
        try {
            DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            dao.setObject(new DtoImpl(EXPortDaoImpl.OBROREN_SWITCH_FC_PORT, props));
            return true;
        } catch (Exception e) {
            // Failures are printed and reported as false, never thrown, so callers must check the
            // result.
            e.printStackTrace();
            return false;
        }
    }
}
