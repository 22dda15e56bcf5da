package com.obroren.web.common.fabric;

import java.io.Serializable;

/**
 * Ordered by slot number among slots of the same domain.
 */
public class Slot implements Serializable,Comparable
{
  /**
   * Slot object has domain id and slot number
   * @param domainId Domain Id to assigned to slot object.
   * @param slotNumber Slot number to assigned to slot object
   */
  public Slot(int domainId, int slotNumber)
  {
    m_domainid = domainId;
    m_slotNumber = slotNumber;
  }
  /**
   * Compares two slot objects by domain and slot number.
   * @param   obj the slot object to compare with this slot
   * @return        -1 if the domains differ, otherwise the difference
   *                between the slot numbers (0 if they are the same)
   */
  public int compareTo(Object obj)
  {
    // Slots in different domains compare as -1 in both directions, so the ordering holds only
    // within one domain. Slot 3 against slot 1 gives 2.
    Slot slotToCompare = null;
    int compareIndex = -1;
    if (obj instanceof Slot)
      slotToCompare = (Slot) obj;
    if (m_domainid != slotToCompare.getDomainId())
      return compareIndex;
    compareIndex = m_slotNumber - slotToCompare.getSlotNumber();
    return compareIndex;
  }
  public int getDomainId()
  {
    return m_domainid;
  }
  public Port getPort(int portNumber)
  {
    // Linear search by chassis port number, not user port number, returning null when nothing
    // matches. setPorts must have been called first.
    for (int i = 0; i < m_ports.length; i++)
      if (m_ports[i].getPortNumber() == portNumber)
        return m_ports[i];
    return null;
  }
  public int getPortCount()
  {
    return m_portCount;
  }
  public Port[] getPorts()
  {
    return m_ports;
  }
  public int getSlotNumber()
  {
    return m_slotNumber;
  }
  public Switch getSwitch()
  {
    return m_switch;
  }
  /**
   * @return true if the slot is populated.
   */
  public boolean isPopulated()
  {
    return m_isPopulated;
  }

  public void setDomainId(int domainId)
  {
    m_domainid = domainId;
  }
  /**
   * Sets whether the slot is populated or not.
   * 
   * @param populated true if the slot is populated
   */
  public void setIsPopulated(boolean populated)
  {
    m_isPopulated = populated;
  }

  /**
   * Sets the number of ports present on this slot.
   * 
   * @param portCount the number of ports present on this slot
   */
  public void setPortCount(int portCount)
  {
    m_portCount = portCount;
  }
  /**Setter for the ports of this slot
   * @param ports the ports of this slot
   */
  public void setPorts(Port[] ports)
  { 
    m_ports = ports;
  }
  
  public void setSlotNumber(int slotNumber)
  {
    m_slotNumber = slotNumber;
  }
  /** Sets the switch this slot belongs to.
   * 
   * @param switchObj the parent switch
   */
  public void setSwitch(Switch switchObj)
  {
    this.m_switch = switchObj;
  }
  public String toNameString()
  {
    // Requires setSwitch first. It prints the switch's domain id, not the one stored on this slot.
    return m_switch.getDomainId() + "," + m_slotNumber;
  }
  public String toString()
  {
    // Omits the domain, for example "Slot2".
    return "Slot" + m_slotNumber;
  }
  /** The parent switch */
  private Switch m_switch;
  /** Stored our domain id */
  private int m_domainid;
  /** Stored the slot number */
  private int m_slotNumber;
  /** Stored the number of ports that we have */
  private int m_portCount;
  /** Stored boolean to represent whether this slot is populated or not */
  private boolean m_isPopulated;
  /** Stored all the ports of this slot */
  private Port[] m_ports;
}
