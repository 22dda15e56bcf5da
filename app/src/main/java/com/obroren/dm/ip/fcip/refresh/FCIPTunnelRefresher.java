package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.fcip.FCIPPort;

/**
 * Reads the tunnels again: of the GigE port, or the tunnel of the FCIP port (the domain object).
 */
public class FCIPTunnelRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        Object model = getDomainObject();
        if (model instanceof FCIPPort) {
            ((FCIPPort) model).getFCIPTunnel(true);
        } else if (model instanceof GigEPort) {
            ((GigEPort) model).getFCIPTunnels(true);
        }
    }
}
