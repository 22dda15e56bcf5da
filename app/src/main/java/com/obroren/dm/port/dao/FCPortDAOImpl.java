/*
 * Reads and writes the switch's port data through the CAL DAO. Each getAll method fetches every
 * instance of one CAL class and turns each DTO into a model object with its own
 * SwitchFCPortFactory method. The three WWN write methods send Obroren_AGWWNPort DTOs, built by
 * wwnDto and put, to setObject, createObject or deleteObject. A DAO is requested from DaoFactory
 * on every call, using the session, data source and response filter given at construction.
 */
package com.obroren.dm.port.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.transport.Property;
import com.obroren.web.ag.WWNPort;
import com.obroren.web.port.SwitchFCPortFactory;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The switch's ports through CAL: FC ports (Obroren_SwitchFCPort), FCoE ports
 * (Obroren_SwitchFCoEPort), access-gateway N ports (Obroren_AGNPort) and WWN entities
 * (Obroren_AGWWNPort), each turned into model objects by SwitchFCPortFactory.
 */
public class FCPortDAOImpl implements FCPortDAO {
    public static final String OBROREN_SWITCH_FC_PORT = "Obroren_SwitchFCPort";
    public static final String OBROREN_SWITCH_FCOE_PORT = "Obroren_SwitchFCoEPort";
    public static final String OBROREN_AG_NPORT = "Obroren_AGNPort";
    public static final String OBROREN_AG_WWN_PORT = "Obroren_AGWWNPort";

    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;

    public FCPortDAOImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Called once per operation, so each method uses whatever DAO DaoFactory returns for these
     * three values at that moment.
     */
    private DAO dao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public List getAllFCPorts() throws DaoException {
        // The result follows the order of getAllInstances; no instances gives an empty list, not
        // null.
        List ports = new ArrayList();
        for (Iterator it = dao().getAllInstances(OBROREN_SWITCH_FC_PORT).iterator(); it.hasNext();) {
            ports.add(SwitchFCPortFactory.createPorts((DTO) it.next()));
        }
        return ports;
    }

    public List getAllFCoEPorts() throws DaoException {
        List ports = new ArrayList();
        for (Iterator it = dao().getAllInstances(OBROREN_SWITCH_FCOE_PORT).iterator(); it.hasNext();) {
            ports.add(SwitchFCPortFactory.creatPortForElara((DTO) it.next()));
        }
        return ports;
    }

    public List getAllNPorts() throws DaoException {
        List ports = new ArrayList();
        for (Iterator it = dao().getAllInstances(OBROREN_AG_NPORT).iterator(); it.hasNext();) {
            ports.add(SwitchFCPortFactory.createAGNPort((DTO) it.next()));
        }
        return ports;
    }

    public List getAllWWNEnity() throws DaoException {
        List ports = new ArrayList();
        for (Iterator it = dao().getAllInstances(OBROREN_AG_WWN_PORT).iterator(); it.hasNext();) {
            ports.add(SwitchFCPortFactory.createWWNPort((DTO) it.next()));
        }
        return ports;
    }

    /** Sets the N ports, port group and failover/failback/rule flags of the WWN entity. */
    public boolean configWWNPort(WWNPort wwnPort) throws com.obroren.dm.DaoException {
        // Success always returns true; a failure never returns false but throws instead.
        try {
            dao().setObject(wwnDto(wwnPort));
            return true;
        } catch (DaoException e) {
            // The data-access DaoException from setObject is wrapped in
            // com.obroren.dm.DaoException, the type this method declares.
            throw new com.obroren.dm.DaoException(e);
        }
    }

    /** Creates the mapping of each WWN entity to its N ports. */
    public void saveWWNNPortMapping(List wwnPorts) throws DaoException {
        // Each entry goes in its own createObject call, so if one fails the loop stops and earlier
        // entries stay created; a non-WWNPort element throws ClassCastException.
        for (Iterator it = wwnPorts.iterator(); it.hasNext();) {
            dao().createObject(wwnDto((WWNPort) it.next()));
        }
    }

    /** Removes the mapping of each WWN entity. */
    public void removeWWNNPortMapping(List wwnPorts) throws DaoException {
        for (Iterator it = wwnPorts.iterator(); it.hasNext();) {
            // Only the WWN key is sent, so each entry to delete is identified by its WWN alone.
            Map props = new HashMap();
            put(props, "WWN", ((WWNPort) it.next()).getWWN());
            dao().deleteObject(new DtoImpl(OBROREN_AG_WWN_PORT, props));
        }
    }

    /** The properties as SwitchFCPortFactory.createWWNPort reads them. */
    private static DTO wwnDto(WWNPort p) {
        // Flags are sent as "1" or "0": failover on and failback off give FailoverEnabled "1" and
        // FailbackEnabled "0".
        Map props = new HashMap();
        put(props, "WWN", p.getWWN());
        put(props, "NPort", p.getPrimaryNPort());
        put(props, "FailoverNPort", p.getSecondaryNPort());
        put(props, "PortGroup", p.getPortGroupId());
        put(props, "FailoverEnabled", p.isFailoverEnabled() ? "1" : "0");
        put(props, "FailbackEnabled", p.isFailBackEnabled() ? "1" : "0");
        put(props, "RuleEnabled", p.isRuleEnabled() ? "1" : "0");
        return new DtoImpl(OBROREN_AG_WWN_PORT, props);
    }

    private static void put(Map props, String name, Object value) {
        // A null value becomes an empty string, so every key is always present; a null secondary N
        // port is sent as FailoverNPort "".
        props.put(name, new Property(name, value == null ? "" : value.toString()));
    }
}
