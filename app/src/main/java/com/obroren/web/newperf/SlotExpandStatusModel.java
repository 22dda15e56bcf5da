/*
 * Holds a slot number and whether its node is expanded or contracted. Every setter call notifies
 * listeners through fireModelChanged, even when the value does not change. The constructor sets
 * both fields without notifying anyone.
 */
package com.obroren.web.newperf;

import com.obroren.web.switchview.ModelChangeEvent;

/**
 * this model maintains status of a slot  
 */
public class SlotExpandStatusModel extends ModelChangeBase {
    private int m_slotnum;
    
    public static final int SLOT_NODE_EXPANDED = 0;  
    public static final int SLOT_NODE_CONTRACTED= 1;
    
    private int m_slotStatus = SLOT_NODE_CONTRACTED; //default is closed    

    public SlotExpandStatusModel(int slotnum, int status) {
        m_slotnum = slotnum;
        m_slotStatus = status;
    }

    public int getSlot() {
        return m_slotnum;
    }

    public void setSlot(int slotnum) {
        m_slotnum= slotnum;
        fireModelChanged(new ModelChangeEvent(this));
    }
  
    public int getSlotStatus() {
        return m_slotStatus;
    }

    public void setSlotStatus(int status) {
        m_slotStatus = status;
        fireModelChanged(new ModelChangeEvent(this));
    }
  
    
}
