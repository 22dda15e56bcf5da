package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.fcip.FCIPPort;

/**
 * Reads the QoS statistics of the FCIP port (the domain object) again.
 */
public class FCIPQOSStatsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        ((FCIPPort) getDomainObject()).getFCIPQOSStats(true);
    }
}
