package com.obroren.dm.ip.fcip;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.switchview.PortGbicModel;

import java.util.Collection;

/**
 * A GigE port of an FCIP blade or switch: its IP interfaces, routes and FCIP tunnels are read from
 * the switch when asked for (FCIPTunnelFactory sets the tunnels of every port).
 */
public interface FCIPGigEPort extends GigEPort {

    /** Takes the tunnels read for this port (null: none). */
    void setFCIPTunnels(Collection tunnels);

    /** The SFP (GBIC) data the SFP view read for this port. */
    PortGbicModel getPortGbicModel();

    void setPortGbicModel(PortGbicModel model);
}
