package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;

import java.util.Iterator;

/**
 * This class is a zoning wrapper for a Slot object
 *
 */
public class ZoneSlot extends ZoneMember {

    private ZonePort[]	zonePorts = null;
	private Slot	m_slot = null;

	/**constructs a zoning slot with the given the slot and the wwn of the device the slot is on
	 * @param	aSlot	the slot whose ports become members
	 * @param	wwn	 the wwn of the device this module is on
	 */
	ZoneSlot(Slot aSlot, String wwn) {
		// Slot name is "domain,slot"; domain 1, slot 3 gives "1,3".
		super((new StringBuffer()).append(aSlot.getDomainId()).append(",").append(aSlot.getSlotNumber()).toString(), wwn);
		m_slot	= aSlot;
		Port[] slotPorts = m_slot.getPorts();

		// Ports come from the shared factory, so a port with the same key is the same ZonePort
		// instance here and in the owning switch.
		zonePorts = getZonePorts(slotPorts);
		for (int i=0;i<zonePorts.length; i++) {
			addMember(zonePorts[i]);
		}
	}

	/**create ZonePort[] from Port[]
	 */
	private ZonePort[] getZonePorts(Port[] slotPorts) {
		int size = slotPorts.length;
		ZonePort[]	zonePortArray = new ZonePort[size];
		for (int k = 0; k < size; k++) {
			zonePortArray[k] = ZonePortFactory.getInstance().createPort(slotPorts[k]);
		}
		return zonePortArray;
	}

	public void addToParent(ZoningElement par) {
		Iterator it = getMemberList();
		while (it.hasNext()) {
			Object obj = it.next();
			// Only ZonePort members still in STATE_UNKNOWN are added; setting the add/remove flag
			// makes the parent sort once on that add.
			if ((obj instanceof ZonePort) && (((ZonePort)obj).getZoneableState() == ZoningElement.STATE_UNKNOWN)){
				((ZonePort)obj).updateAddRemButton(true);
                                ((ZonePort)obj).addToParent(par);
			}
		}
	}
   
    public String toString() {
        // Display form omits the domain, e.g. "Slot3"; toNameString includes it.
        return ((new StringBuffer()).append("Slot").append(m_slot.getSlotNumber())).toString();
    }

	public String toNameString() {
        return ((new StringBuffer()).append(this.getDomainId()).append(",").append(m_slot.getSlotNumber())).toString();
    }

    public int getDomainId() {
        return m_slot.getDomainId();
    }

    public ZonePort[] getZonePorts() {
	return zonePorts;
    }
			
	
}
