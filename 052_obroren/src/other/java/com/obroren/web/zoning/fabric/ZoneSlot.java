/*
 * Wraps a Slot as a zoning member named "domain,slotNumber". Its members are ZonePorts obtained
 * from the shared ZonePortFactory, one for each port the slot reports, so a slot and a direct port
 * lookup share the same ZonePort objects.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;

import java.util.Iterator;

public class ZoneSlot extends ZoneMember
{
  private Slot m_slot;
  private ZonePort zonePorts[];

  ZoneSlot(Slot slot, String wwn)
  {
    super(new StringBuffer().append(slot.getDomainId()).append(",").append(slot.getSlotNumber()).toString(), wwn);
    m_slot = slot;
    Port[] slotPorts = m_slot.getPorts();

    zonePorts = getZonePorts(slotPorts);

    for (int i = 0; i < zonePorts.length; i++)
    {
      addMember(zonePorts[i]);
    }
  }

  private ZonePort[] getZonePorts(Port[] slotPorts)
  {
    int size = slotPorts.length;
    ZonePort[] zonePortArray = new ZonePort[size];
    for (int i = 0; i < size; i++)
    {
      zonePortArray[i] = ZonePortFactory.getInstance().createPort(slotPorts[i]);
    }
    return zonePortArray;
  }

  /**
   * Forwards each ZonePort member to the parent rather than adding the slot itself.
   */
  public void addToParent(ZoningElement par)
  {
    Object obj = null;
    for (Iterator it = getMemberList(); it.hasNext(); )
    {
      obj = it.next();
      if (obj instanceof com.obroren.web.zoning.fabric.ZonePort)
      {
        ((ZonePort) obj).addToParent(par);
      }
    }

    return;
  }

  public String toString()
  {
    // Example: slot 3 gives "Slot3", while toNameString gives "2,3" on domain 2.
    return new StringBuffer().append("Slot").append(m_slot.getSlotNumber()).toString();
  }

  public String toNameString()
  {
    return new StringBuffer().append(getDomainId()).append(",").append(m_slot.getSlotNumber()).toString();
  }

  public int getDomainId()
  {
    return m_slot.getDomainId();
  }

  /**
   * Returns the array held by this slot, not a copy, so changes by callers are seen here.
   */
  public ZonePort[] getZonePorts()
  {
  	return zonePorts;
  }
}
