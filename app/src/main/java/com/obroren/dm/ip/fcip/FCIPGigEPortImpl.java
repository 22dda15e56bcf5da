package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.dm.ip.IPRouteImpl;
import com.obroren.web.common.BrcdException;
import com.obroren.web.switchview.PortGbicModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The GigE port that AdvPortFactory makes for every slot that is not an iSCSI blade. Its tunnels,
 * like its IP interfaces and routes (GigEPortImpl), are read from the switch on the first call and
 * on each refresh; otherwise the last ones read are returned.
 */
public class FCIPGigEPortImpl extends GigEPortImpl implements FCIPGigEPort {

    private boolean tunnelsRetrieved = false;
    private PortGbicModel portGbicModel;

    public FCIPGigEPortImpl(int domainId, int portNumber, int slotNumber) {
        super(domainId, portNumber, slotNumber);
    }

    public HashMap getFCIPTunnels(boolean refresh) {
        if (refresh || !tunnelsRetrieved) {
            tunnelsRetrieved = true;
            FCIPTunnelFactory.getInstance().setFCIPTunnels(this);
        }
        return super.getFCIPTunnels(refresh);
    }

    public PortGbicModel getPortGbicModel() {
        return portGbicModel;
    }

    public void setPortGbicModel(PortGbicModel model) {
        portGbicModel = model;
    }

    /**
     * An IP interface the user adds (in the GigE port wizard) is one to create on the switch (object state 1); the
     * port's listeners (the wizard's interface table) are told of it.
     */
    public void addIPInterface(IPInterfaceImpl ipInterface) {
        super.addIPInterface(ipInterface);
        ipInterface.setObjectState(1);
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ADD, IPInterfaceImpl.class.getName(),
            new ArrayList(Collections.singletonList(ipInterface.getKey()))));
    }

    /** An IP route the user adds (in the GigE port wizard) is one to create on the switch; the port's listeners are told. */
    public void addIPRoute(IPRouteImpl route) {
        super.addIPRoute(route);
        route.setObjectState(1);
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_ADD, IPRouteImpl.class.getName(),
            new ArrayList(Collections.singletonList(route.getKey()))));
    }

    /** A tunnel the user adds (the tunnel wizard's new tunnel) is one to create on the switch (object state 1). */
    public void addFCIPTunnel(DomainObjectI tunnel) throws BrcdException {
        super.addFCIPTunnel(tunnel);
        tunnel.setObjectState(1);
    }

    /**
     * The tunnels read are merged into the ones kept (same key: values taken over). The port's listeners (its FCIP
     * ports, which then look their tunnel up here) are told of added and removed tunnels once the merged map is kept.
     */
    public void setFCIPTunnels(Collection tunnels) {
        HashMap fresh = DomainObject.convertCollectionOfDomainObjectsToMap(tunnels == null ? new ArrayList() : tunnels);
        HashMap before = m_fcipTunnels == null ? new HashMap() : m_fcipTunnels;
        m_fcipTunnels = DomainObject.updateCachedMapFromNewMap(before, fresh, null);
        DomainObject.updateCachedMapFromNewMap(before, m_fcipTunnels, this);
    }

    /**
     * A copy with its own maps that does not read again (the wizards edit a copy); what this port has not read
     * yet is read first.
     */
    public Object clone() {
        FCIPGigEPortImpl copy = new FCIPGigEPortImpl(0, getPortNumber(), getSlotNumber());
        copy.updateFrom(this);
        copy.setSlot(getSlot());
        copy.m_ipInterfaces = new HashMap(getIPInterfaces(false));
        copy.m_ipRoutes = new HashMap(getIPRoutes(false));
        copy.m_fcipTunnels = new HashMap();
        for (Iterator it = getFCIPTunnels(false).entrySet().iterator(); it.hasNext();) {
            // copies of the tunnels: what the wizard changes on them stays off this port's tunnels until saved
            Map.Entry e = (Map.Entry) it.next();
            copy.m_fcipTunnels.put(e.getKey(), ((FCIPTunnel) e.getValue()).clone());
        }
        copy.interfacesRetrieved = true;
        copy.routesRetrieved = true;
        copy.tunnelsRetrieved = true;
        return copy;
    }
}
