package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.Switch.GigEPort;

/**
 * Reads the in-band management IP interfaces of the GigE port (the domain object) again.
 */
public class InbandInterfaceRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        ((GigEPort) getDomainObject()).getInbandIPInterfaces(true);
    }
}
