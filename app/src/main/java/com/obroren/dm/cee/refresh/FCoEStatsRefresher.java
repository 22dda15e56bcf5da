package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;

/**
 * Reads the FCoE statistics of the interface (the domain object) again.
 */
public class FCoEStatsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        CEEPhysicalInterface ceeInterface = (CEEPhysicalInterface) getDomainObject();
        CEEInterfaceFactory.getInstance().getFCoEStats(ceeInterface.getName(), true);
    }
}
