package com.obroren.web.ag;

import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The Access Gateway's port groups for the F-to-N port mapping dialog: the groups as PortGroupFactory
 * reads them (agportgroup.html), the F-port members of a group (posted to agportgroup.html), and
 * the F-ports mapped to each N-port (agfportcfg.html, the mapped/preferred F-port lists to add and
 * to delete).
 */
public class AgPortGroupFactory {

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
     * Sends the F-ports to map to (or remove from) each N-port to agfportcfg.html: the map is keyed
     * by the N-port number, each value an AGNPort holding the F-port lists to add and delete. Each
     * list goes as a block of FPortList with MapNPortList (primary) or PrefNPortList (failover), the
     * N-port number to add, 255 to delete — the blocks NportConfigurationDlg posts to that page.
     */
    public boolean saveFNMapping(Map nPorts) throws DaoException {
        StringBuffer sb = new StringBuffer();
        for (Iterator it = nPorts.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            AGNPort p = (AGNPort) e.getValue();
            block(sb, p.getDeleteMappedFPorts(), "MapNPortList", "255");
            block(sb, p.getAddMappedFPorts(), "MapNPortList", e.getKey());
            block(sb, p.getDeletePreferredFPorts(), "PrefNPortList", "255");
            block(sb, p.getAddPreferredFPorts(), "PrefNPortList", e.getKey());
        }
        try {
            PostController.getInstance().postData("agfportcfg.html", sb.toString().trim(),
                    AdvSwitchFactory.getInstance().getContext());
            return true;
        } catch (PortActionFailedException e) {
            throw new DaoException(e);
        }
    }

    private static void block(StringBuffer sb, String fPorts, String key, Object nPort) {
        if (fPorts != null && fPorts.length() > 0) {
            sb.append("--BEGIN\nFPortList=").append(fPorts).append("\n").append(key).append("=").append(nPort)
                    .append("\n--END\n");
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
}
