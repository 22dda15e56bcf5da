package com.obroren.dm.cee.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;

/**
 * Reads the SFP of the interface (the domain object) again.
 */
public class CEESFPRefresher extends AbstractRefresher {

    public void doRefreshTask() {
        CEEPhysicalInterface ceeInterface = (CEEPhysicalInterface) getDomainObject();
        CEEInterfaceFactory.getInstance().getCEESFP(ceeInterface.getSlotNumber(), ceeInterface.getPortNumber(), true);
    }
}
