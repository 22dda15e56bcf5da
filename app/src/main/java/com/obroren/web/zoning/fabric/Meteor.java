package com.obroren.web.zoning.fabric;

import com.obroren.web.common.hc.InvalidUserPortException;

import java.util.Iterator;

/**
 * Builds its slot and port tree from parallel arrays: PID[i] pairs with userPorts[i], and
 * portNames is indexed by the user port number.
 */
public class Meteor extends Switch {
  public Meteor(String[] switchInfo, String[] PID, String[] portNames) {
    // Without a separate user-port list, each PID is also used as the user port.
    this(switchInfo, PID, portNames, PID);
  }

  public Meteor(String[] switchInfo, String[] PID, String[] portNames,
                String[] userPorts) {
    super(switchInfo);
    for (int i = 0; i < PID.length; i++){
      // userPorts must be at least as long as PID.
      if( !PID[i].trim().equals("-1") && !userPorts[i].trim().equals("-1")){  //-1 means there is no port in this particular location
        // create port interface with this PID information(including user port)
        String name = "";
        try{
          name = portNames[Integer.parseInt(userPorts[i])];
        } catch (Exception ex){
          // do nothing, the name will remain a blank string
        }
        
        Port aPort = PortFactory.getInstance().createPort(switchInfo[0], PID[i],
                                          null, name, userPorts[i]);
        aPort.isInFabric(true);
        // create slot interface with this User Port information
        int slotNum = getMeteorSlotNum(Integer.parseInt(userPorts[i]));
        if (slotNum == -1)
          continue;
        Slot aSlot = SlotFactory.getInstance().createSlot(switchInfo[0],
            String.valueOf(slotNum),
            null);
        // put port object in slot object
        aSlot.addMember(aPort);
        // put slot object in switch if it is not already there
        if (!isMember(aSlot)) {
          addMember(aSlot);
        }
      }
    }
  }

  /**
   * Returns -1 when the user port is rejected. The constructor then files the port under no
   * slot.
   */
  public int getMeteorSlotNum(int userPort) {

    try {
      return hc.getSwitchLocationForUserPort(hwchar, userPort).getSlot();
      
    }
    catch (InvalidUserPortException e) {
      System.out.println("InvalidUserPortException in getMeteorSlotNum");
      return -1;
    }
  }

  /**
   * Every member is treated as a Slot. A member that fails is skipped so the remaining slots are
   * still processed.
   */
  public void addToParent(ZoningElement element){
      for (Iterator iter=getMemberList(); iter.hasNext();){
      try{
              ((Slot)iter.next()).addToParent(element);
      }
      catch(Exception ex){
            // skip members that cannot be added
      }
      }

  }
}
