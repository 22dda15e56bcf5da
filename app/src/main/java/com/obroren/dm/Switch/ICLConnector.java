package com.obroren.dm.Switch;

import com.obroren.dm.DomainObjectI;
import com.obroren.web.switchview.PortStatusModel;

/**
 * An inter-chassis link connector of a slot (ICLPORT_STATUS block of switch.html).
 */
public interface ICLConnector extends DomainObjectI {

    int getConnectorNumber();

    int getSlotNumber();

    void setSlotNumber(int slotNumber);

    void setSlot(Slot slot);

    void setPortType(String portType);

    void setPortStatusModel(PortStatusModel model);
}
