package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;

/**
 * Reads the statistics of the interface (the domain object) again.
 */
public class CEEPortStatsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        CEEPhysicalInterface ceeInterface = (CEEPhysicalInterface) getDomainObject();
        CEEInterfaceFactory.getInstance().getCEEStats(ceeInterface.getIfIndex(), true);
    }
}
