package com.obroren.dm.Switch;

/**
 * Makes the slots that no BLADE block describes: slot 0 of a fixed-port switch and the slot -1
 * holding the logical ports (AdvSwitchFactory).
 */
public class SlotFactory {

    private static SlotFactory inst = null;

    public static SlotFactory getInstance() {
        if (inst == null) {
            inst = new SlotFactory();
        }
        return inst;
    }

    public Slot createSlot(int domainId, int slotNumber) {
        return new Slot(domainId, slotNumber);
    }
}
