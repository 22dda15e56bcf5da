package com.obroren.dm.ip.fcip.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.fcip.FCIPPort;

/**
 * Reads the TCP statistics (control and data connection) of the FCIP port (the domain object) again.
 */
public class FCIPTCPStatsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        FCIPPort port = (FCIPPort) getDomainObject();
        port.getFCIPTCPStats(true, "control");
        port.getFCIPTCPStats(true, "data");
    }
}
