package com.obroren.web.ag;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Access Gateway's port groups for the F-to-N port mapping dialog: the groups as PortGroupFactory
 * reads them (agportgroup.html), the F-port members of a group (posted to agportgroup.html), and
 * the F-ports mapped to each N-port (Obroren_AGNPort, the mapped/preferred F-port lists to add and
 * to delete).
 */
public class AgPortGroupFactory {

    private static final String OBROREN_AG_NPORT = "Obroren_AGNPort";

    private static AgPortGroupFactory instance;

    public static synchronized AgPortGroupFactory getInstance() {
        if (instance == null) {
            instance = new AgPortGroupFactory();
        }
        return instance;
    }

    public ArrayList<PortGroup> getAllPortGroups(boolean refresh) throws SwitchException, WebLicenseMissingException {
        return PortGroupFactory.getInstance().getAllPortGroups(refresh);
    }

    /** The AG port of the given FCoE trunk, found by the trunk's WWN; null when there is none. */
    public Port getAGFCoEPort(FCoETrunk trunk) {
        try {
            return AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnPortWWn(trunk.getTrunkWwn());
        } catch (Exception e) {
            return null;
        }
    }

    /** The group named so, or shown as "Group <id>"; null when there is none. */
    public PortGroup getPortGroupByName(String name) {
        try {
            for (PortGroup g : PortGroupFactory.getInstance().getAllPortGroups(false)) {
                if (name.equals(g.getGroupName()) || name.equals("Group " + g.getGroupID())) {
                    return g;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Sends the F-ports to map to (or remove from) each N-port: the map is keyed by the N-port
     * number, each value an AGNPort holding the F-port lists to add and delete.
     */
    public boolean saveFNMapping(Map nPorts) throws DaoException {
        try {
            DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                    new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
            for (Iterator it = nPorts.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                AGNPort p = (AGNPort) e.getValue();
                Map props = new HashMap();
                put(props, "PortNumber", e.getKey());
                put(props, "AddMappedFPorts", p.getAddMappedFPorts());
                put(props, "DeleteMappedFPorts", p.getDeleteMappedFPorts());
                put(props, "AddPreferredFPorts", p.getAddPreferredFPorts());
                put(props, "DeletePreferredFPorts", p.getDeletePreferredFPorts());
                dao.setObject(new DtoImpl(OBROREN_AG_NPORT, props));
            }
            return true;
        } catch (com.obroren.da.DaoException e) {
            throw new DaoException(e);
        }
    }

    /** Sends the F-port members of each group (groupID, fPortMembers) to agportgroup.html. */
    public boolean saveFportGroupMapping(List groups) throws DaoException {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = groups.iterator(); it.hasNext();) {
            PortGroup g = (PortGroup) it.next();
            sb.append("\n--BEGIN AGPORTCFG ").append(g.getGroupID()).append("\ngroupID=").append(g.getGroupID())
                    .append("\nfPortMembers=").append(g.getFPortMembers()).append("\n--END AGPORTCFG ")
                    .append(g.getGroupID());
        }
        try {
            PostController.getInstance().postData(PortGroupFactory.dataPage, sb.toString(),
                    AdvSwitchFactory.getInstance().getContext());
            return true;
        } catch (PortActionFailedException e) {
            throw new DaoException(e);
        }
    }

    private static void put(Map props, String name, Object value) {
        props.put(name, new Property(name, value == null ? "" : value.toString()));
    }
}
