package com.obroren.dm.ip.fcip;

import com.obroren.dm.DomainObject;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.dm.ip.IPInterfaceFactory;
import com.obroren.dm.ip.IPRouteFactory;
import com.obroren.web.switchview.PortGbicModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * The GigE port that AdvPortFactory makes for every slot that is not an iSCSI blade. Its IP
 * interfaces, routes and tunnels are read from the switch on the first call and on each refresh;
 * otherwise the last ones read are returned.
 */
public class FCIPGigEPortImpl extends GigEPortImpl implements FCIPGigEPort {

    private boolean interfacesRetrieved = false;
    private boolean routesRetrieved = false;
    private boolean tunnelsRetrieved = false;
    private PortGbicModel portGbicModel;

    public FCIPGigEPortImpl(int domainId, int portNumber, int slotNumber) {
        super(domainId, portNumber, slotNumber);
    }

    public HashMap getIPInterfaces(boolean refresh) {
        if (refresh || !interfacesRetrieved) {
            interfacesRetrieved = true;
            IPInterfaceFactory.getInstance().setIPInterfaces(this);
        }
        return super.getIPInterfaces(refresh);
    }

    public HashMap getIPRoutes(boolean refresh) {
        if (refresh || !routesRetrieved) {
            routesRetrieved = true;
            IPRouteFactory.getInstance().setIPRoutes(this);
        }
        return super.getIPRoutes(refresh);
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

    /** The tunnels read are merged into the ones kept (same key: values taken over). */
    public void setFCIPTunnels(Collection tunnels) {
        HashMap fresh = DomainObject.convertCollectionOfDomainObjectsToMap(tunnels == null ? new ArrayList() : tunnels);
        m_fcipTunnels = DomainObject.updateCachedMapFromNewMap(m_fcipTunnels, fresh, this);
    }

    /** A copy with its own maps that does not read again (the wizards edit a copy). */
    public Object clone() {
        FCIPGigEPortImpl copy = new FCIPGigEPortImpl(0, getPortNumber(), getSlotNumber());
        copy.updateFrom(this);
        copy.setSlot(getSlot());
        copy.m_ipInterfaces = new HashMap(m_ipInterfaces);
        copy.m_ipRoutes = new HashMap(m_ipRoutes);
        copy.m_fcipTunnels = new HashMap(m_fcipTunnels);
        copy.interfacesRetrieved = true;
        copy.routesRetrieved = true;
        copy.tunnelsRetrieved = true;
        return copy;
    }
}
