package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;

/**
 * Reads the LSAN fabrics again; for a selected fabric (the domain object) also its zones and devices.
 */
public class LsanFabricsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        LsanFabricFactory.getInstance().getAllLsanFabrics(true);
        if (getDomainObject() instanceof LsanFabric) {
            LsanFabric fabric = (LsanFabric) getDomainObject();
            fabric.getLsanZones(true);
            fabric.getPhysicalDevices(true);
        }
    }
}
