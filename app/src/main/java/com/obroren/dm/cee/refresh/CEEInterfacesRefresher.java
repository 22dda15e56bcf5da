package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;

/**
 * Reads the CEE interfaces again; the cached container tells its listeners what changed.
 */
public class CEEInterfacesRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        CEEInterfaceFactory.getInstance().getAllCEEInterface(true);
    }
}
