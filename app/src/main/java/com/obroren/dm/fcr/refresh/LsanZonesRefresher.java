package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesFactory;

/**
 * Reads the LSAN zones again; for a selected zone (the domain object) also its devices.
 */
public class LsanZonesRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        LsanZonesFactory.getInstance().getAllLsanZones(true);
        if (getDomainObject() instanceof LsanZone) {
            ((LsanZone) getDomainObject()).getPhysicalDevices(true);
        }
    }
}
