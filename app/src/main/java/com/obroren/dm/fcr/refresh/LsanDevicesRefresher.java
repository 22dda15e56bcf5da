package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.LsanDeviceFactory;

/**
 * Reads the LSAN devices of all fabrics again.
 */
public class LsanDevicesRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        LsanDeviceFactory.getInstance().getAllLsanDevices(true);
    }
}
