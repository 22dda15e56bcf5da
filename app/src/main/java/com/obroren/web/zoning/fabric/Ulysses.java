/*
 * A Switch whose ports are grouped into slots: each port is placed in a Slot chosen from the
 * hardware capability data, and the slots become the switch's members. addToParent then forwards
 * slots rather than ports.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.hc.InvalidUserPortException;

import java.util.Iterator;

public class Ulysses extends Switch
{

    public Ulysses(String[] switchInfo,
                      String[] ports,
                      String[] portNames)
    {
        this(switchInfo, ports, portNames, ports );
    }




    public Ulysses(String[] switchInfo,
                      String[] ports,
                      String[] portNames,
                      String[] portExIds)
    {
        // Only the switch fields are parsed here; the ports and names are handled below.
        super(switchInfo);

        Port p = null;
        Slot s = null;

        String portName = "";

        for(int i=0; i<ports.length; i++)
        {
              portName = "";
              try
              {
                portName = portNames[Integer.parseInt(portExIds[i])];
              } catch(Exception e) { }

            if( ports[i].trim().equals("-1") ||
                portExIds[i].trim().equals("-1")
              )
              continue;

           p = PortFactory.getInstance().
                      createPort(switchInfo[0], ports[i], null,
                                 portName,
                                 portExIds[i]);
           p.isInFabric(true);

           // Ports whose slot lookup returns -1 are created but not attached to any slot.
           int slotNum = getUlyssesSlotNum(Integer.parseInt(portExIds[i]));
           if(slotNum == -1)
              continue;
           s = SlotFactory.getInstance().createSlot(switchInfo[0],
                                                           String.valueOf(slotNum),
                                                           null);
           s.addMember(p);

           // The isMember check keeps a slot from being added twice when several ports map to it.
           if(!this.isMember(s))
              this.addMember(s);

        }

    }

    public int getUlyssesSlotNum(int userPort)
    {
        int logicalSlot = -1;
        try
        {
            // Returns -1 when the hardware data rejects the user port.
            logicalSlot = hc.getSwitchLocationForUserPort (hwchar, userPort).getSlot();
        }
        catch(InvalidUserPortException e)
        {
            System.out.println ("InvalidUserPortException in getUlyssesSlotNum");
        }

        return logicalSlot;

    }

    public void addToParent(ZoningElement parent)
    {
        ZoneMember zMember = null;
        Iterator it = this.getMemberList();
        while(it.hasNext())
        {
            try
            {
                // A member that is not a Slot, or a failure while adding, is skipped silently.
                zMember = (Slot)it.next();
                zMember.addToParent(parent);
            } catch(Exception e) {}
        }
    }


}
