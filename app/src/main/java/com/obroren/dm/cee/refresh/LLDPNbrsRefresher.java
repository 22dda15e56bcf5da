package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;

/**
 * Reads the LLDP neighbours again into the cached container.
 */
public class LLDPNbrsRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        CEEInterfaceFactory.getInstance().getAllLLDPNbrs(true);
    }
}
