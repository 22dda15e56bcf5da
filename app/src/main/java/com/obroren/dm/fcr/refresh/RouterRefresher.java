/*
 * Re-reads all FC routers through RouterFactory, passing true to getAllRouters.
 */
package com.obroren.dm.fcr.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.RouterFactory;

/**
 * Reads the FC routers again.
 */
public class RouterRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        RouterFactory.getInstance().getAllRouters(true);
    }
}
