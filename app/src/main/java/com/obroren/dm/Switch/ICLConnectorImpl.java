/*
 * Keeps one inter-chassis link connector's number, slot, port type and status model. updateFrom
 * refreshes the type and status model in place from a freshly read connector and then notifies
 * listeners.
 */
package com.obroren.dm.Switch;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.web.switchview.PortStatusModel;

/**
 * The ICL connector: its number on the slot, its type and status model.
 */
public class ICLConnectorImpl extends DomainObject implements ICLConnector {

    private int m_connectorNumber;
    private int m_slotNumber;
    private Slot m_slot;
    private String m_portType;
    private PortStatusModel m_portStatusModel;

    /**
     * With a null slot the slot number stays 0 until setSlotNumber is called.
     */
    public ICLConnectorImpl(int connectorNumber, Slot slot) {
        m_connectorNumber = connectorNumber;
        m_slot = slot;
        if (slot != null) {
            m_slotNumber = slot.getSlotNumber();
        }
    }

    public int getConnectorNumber() { return m_connectorNumber; }
    public int getSlotNumber() { return m_slotNumber; }
    public void setSlotNumber(int slotNumber) { m_slotNumber = slotNumber; }
    public void setSlot(Slot slot) { m_slot = slot; }
    public void setPortType(String portType) { m_portType = portType; }
    public void setPortStatusModel(PortStatusModel model) { m_portStatusModel = model; }

    public Object getKey() {
        // Slot 2, connector 5 gives "2:5", so equal connector numbers on different slots stay
        // distinct.
        return m_slotNumber + ":" + m_connectorNumber;
    }

    public void updateFrom(DomainObjectI other) {
        // Throws ClassCastException for any other implementation; number and slot are left as they
        // were.
        ICLConnectorImpl c = (ICLConnectorImpl) other;
        m_portType = c.m_portType;
        m_portStatusModel = c.m_portStatusModel;
        fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
    }

    public String toChecksumString() {
        return getKey() + ", type=" + m_portType;
    }
}
