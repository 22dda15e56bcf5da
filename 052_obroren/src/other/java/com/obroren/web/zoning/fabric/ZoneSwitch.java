package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Zoning view of a fabric switch; its members are the switch's
 * populated slots and, for non-chassis switches, its ports.
 */

public class ZoneSwitch extends ZoneMember implements ZoneConstants
{
  // private members
  private Switch m_switch;

  /**
   * This constructs the ZoneSwitch object using the Switch object
   * passed as parameter.
   * @param switchObj represents the Switch object being wrapped.
   */
  public ZoneSwitch(Switch switchObj)
  {
    // The switch name becomes this element's name.
    super(switchObj.getSwitchName(), switchObj.getWwn());

    m_switch = switchObj;

    isInFabric(true);

    try
    {
        // Every slot's ports are marked as in the fabric. Ports become direct members only on
        // non-chassis switches; populated slots are added as members inside getZonedSlots.
        Slot[] slots = m_switch.getSlots();
        ZoneSlot[] zoneSlots = getZonedSlots(slots);
        for (int i = 0; i < zoneSlots.length;i++)
        {
    	    ZonePort[] zonePorts = zoneSlots[i].getZonePorts();
    	  for (int j = 0; j < zonePorts.length; j++)
    	  {
    	  	zonePorts[j].isInFabric(true);
    	    if (!switchObj.isChassisBased())
    	    {
    	    	addMember(zonePorts[j]);
    	  	}
    	  }
        }
    }
    catch(java.lang.Exception ex)
    {
    }
  }

  private ZoneSlot[] getZonedSlots(Slot[] slots)
  {
     int size = slots.length;
     ZoneSlot[] zoneSlotArray = new ZoneSlot[size];
     for (int i = 0; i < size; i++)
     {
       Slot slot = slots[i];
       // Slot 0 gets an empty wwn; all other slots take the switch's wwn.
       String wwn = "";
       if (!(slot.getSlotNumber() == 0))
       {
         wwn = slot.getSwitch().getWwn();
       }
       // A ZoneSlot is built for every slot, including unpopulated ones, so their ports still get
       // marked as in the fabric above. Only populated slots become members.
       zoneSlotArray[i] = new ZoneSlot(slot, wwn);
       if (slot.isPopulated())
       {
         addMember(zoneSlotArray[i]);
       }
     }

     return zoneSlotArray;
   }

  /**
   * Adds the port members of this switch to the given parent.
   */
  public void addToParent(ZoningElement par)
  {
      // Members are slots and ports. Slot members fail the ZonePort cast and are skipped by the
      // catch, so only ports reach the parent.
      for (Iterator it = getMemberList(); it.hasNext(); )
      {
        try
        {
     	  ZonePort p=(ZonePort)it.next();
     	  p.addToParent(par);
        }
        catch(Exception e)
        {
        }
      }
  }

  /**
   * This over-rides the default toString() method.
   * @returns the string representation of the switch.
   */
  public String toString()
  {
  	return m_switch.toString();
  }

  /**
   * This over-rides the default toTreeNode() method.
   * @returns DefaultMutableTreeNode representation of the switch.
   */
  public DefaultMutableTreeNode toTreeNode()
  {
  	// Builds a new node on every call and always includes children, whatever showChildren says.
  	node=new DefaultMutableTreeNode(this);
  	for (Iterator itr=childrenList.iterator(); itr.hasNext();)
  	{
  	  node.add(((ZoneMember)itr.next()).toTreeNode());
  	}

  	return node;
  }
  
  public boolean isQLSupported()
  {
    return m_switch.isQLSupported();
  }
  
  public boolean isUnknownSwitch()
  {
    return m_switch.isUnknownSwitch();
  }

  public Switch getSwitch()
  {
    return m_switch;
  }

  /**
   * True only when the switch type appears in switchTypesFor2x3x.
   */
  public boolean isFAQLCapableSwitch()
  {
  	int type=getSwitch().getSwitchType();
  	for (int i = 0; i < ZoneSwitch.switchTypesFor2x3x.length; i++)
  	{
  	  if (type == ZoneSwitch.switchTypesFor2x3x[i]) return true;
  	}
    return false;
  }

  /**
   * This returns the Domain Id of this switch.
   */
  public int getDomainId()
  {
  	return m_switch.getDomainId();
  }

  public String getWwn()
  {
  	return m_switch.getWwn();
  }
  /**
   * Switch types checked by isFAQLCapableSwitch. 10 and 12 are not in the list.
   */
  public static final int [] switchTypesFor2x3x={0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 13, 14, 15, 16, 17, 18};
}
