package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;

/**
 * Reads the LLDP neighbours again into the cached container.
 */
public class LLDPNbrsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        CEEInterfaceFactory.getInstance().getAllLLDPNbrs(true);
    }
}
