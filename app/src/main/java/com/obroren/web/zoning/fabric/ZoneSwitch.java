/*
 * Wraps a Switch as a zoning member named by the switch name and carrying its wwn. The constructor
 * turns each slot into a ZoneSlot, adds populated slots as members, flags every slot port as in
 * the fabric and, for switches that are not chassis based, also adds those ports directly as
 * members. addToParent then pushes still-unknown ports into a parent, and toTreeNode renders the
 * members as a Swing subtree.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is a zoning wrapper for a Switch object
 *
 */
public class ZoneSwitch extends ZoneMember implements ZoneConstants {

	private Switch		m_switch	= null;
	/**constructs a zoning switch with the given the switch object
	 *@param	switchObj	the associated switch object
	 */
	public ZoneSwitch(Switch switchObj) {
		super(switchObj.getSwitchName(), switchObj.getWwn());
		m_switch	= switchObj;
		isInFabric(true);
		try{
			//populate MODULES
			Slot[]	slots = m_switch.getSlots();
			ZoneSlot[]	zoneSlots = getZonedSlots(slots);
			for (int i = 0; i < zoneSlots.length; i++) {
				ZonePort[] zonePorts = zoneSlots[i].getZonePorts();
				for (int j = 0; j < zonePorts.length; j++) {
					zonePorts[j].isInFabric(true);
					// Chassis-based switches expose their ports only through their slot members;
					// other switches also list each port directly, so the member list can mix
					// ZoneSlot and ZonePort objects.
					if (!switchObj.isChassisBased()) {
						addMember(zonePorts[j]);
					}
				}
            }
		}
		catch(Exception ex){}
	}

	/**create ZoneSlot[] from Slot[]
	 */
	private ZoneSlot[] getZonedSlots(Slot[] slots) {
		int size = slots.length;
		ZoneSlot[]	zoneSlotArray = new ZoneSlot[size];
		for (int k = 0; k < size; k++) {
			Slot slot = slots[k];
            String wwn = "";
            // Slot number 0 keeps an empty wwn; any other slot takes the owning switch's wwn.
            if(slot.getSlotNumber()!=0){
                wwn = slot.getSwitch().getWwn();
            }
		    zoneSlotArray[k] = new ZoneSlot(slot, wwn);
            if(slot.isPopulated())
            {
                addMember(zoneSlotArray[k]);
            }
		}
		return zoneSlotArray;
	}

	public void addToParent(ZoningElement par) {
		Iterator it = getMemberList();
		while (it.hasNext()) {
			try {
				// ZoneSlot members fail this cast and are skipped through the catch, so only port
				// members are considered.
				ZonePort p = (ZonePort)it.next();
				if (p.getZoneableState() == ZoningElement.STATE_UNKNOWN){
					p.updateAddRemButton(true);
	                p.addToParent(par);
				}
			}catch(Exception e){
            }
		}
	}

    public String toString() {
		return m_switch.toString();
	}

    public DefaultMutableTreeNode toTreeNode() {
		// Unlike the base createTreeNode, children keep their insertion order and showChildren is
		// ignored.
		node = new DefaultMutableTreeNode(this);
		Iterator itr = childrenList.iterator();
		while(itr.hasNext())
			node.add(((ZoneMember)itr.next()).toTreeNode());

		return node;
	}

    public boolean isQLSupported() {
		return m_switch.isQLSupported(); 
	}

	public boolean isUnknownSwitch() {
		return m_switch.isUnknownSwitch();
	}

    public Switch getSwitch() {
		return m_switch;
	}

	///////////////////////////////////////////////////////
	// FILTERS SWITCHES WHICH ARE POTENTIAL FAQL CANDIDATES
	///////////////////////////////////////////////////////
	public boolean isFAQLCapableSwitch() { 
		int type = getSwitch().getSwitchType();
		// Linear scan that returns true as soon as the type equals any table entry.
		for (int i=0; i<switchTypesFor2x3x.length; i++) {
			if (type == switchTypesFor2x3x[i]) {
				return true;
			}
		}
		return false;
	}
	public static final int switchTypesFor2x3x[] = {
		0,
		1,
		2,
		3,
		4,
		5,
		6, 
		7,
		8,
		9,
		11,
		13,
		14,
		15,
		16,
		17,
		18
	};

	
	public int getDomainId() { 
		return m_switch.getDomainId();
	}

	public String getWwn() {
		return m_switch.getWwn();
	}
}
