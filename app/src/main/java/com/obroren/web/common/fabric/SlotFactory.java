/*
 * Builds a switch's slot layout from parsed switch data. The URL overload of getSlotsForSwitch
 * fetches a page relative to SwitchHAMonitor.getCodeBase(), parses it into an iterator of maps and
 * passes that to the iterator overload. That overload creates slots and ports, attaches each port
 * to a slot, and stores the slots, the port list and the port count on the Switch. The URL
 * overload then stores only the populated slots as well. A single lazily created instance is
 * reached through getInstance.
 */
package com.obroren.web.common.fabric;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class SlotFactory {
    
    //Hashmap attribute keys
    private final String SLOTNUM = "slotNum";
    private final String PORTCOUNT = "portCount";
    private final String SWDOMAIN = "swDomain";
	private final String BLOCKID = "BLOCK_ID";
	private final static String SWITCHKEY = "SWITCH_INFORMATION";
	private final String SLOTKEY = "BLADE";
	private final String PORTKEY = "PORT_STATUS";
	private final String ERRORCODE = "errorCode";
	private final String ERRORMESSAGE = "errorMessage";
    
    private  static SlotFactory inst = null;
    private final String SWITCH_HTML = "fabswitch.html";

    public Slot[] getSlotsForSwitch(Switch switchObj, Iterator hashMapIterator) throws SwitchException {
		
      // An empty iterator yields null, which the URL overload turns into a SwitchException.
      if (!hashMapIterator.hasNext()) {
          return null;
      }
	  
	  HashMap hashSwitch = null;
	  HashMap hashSlots = new HashMap();
	  HashMap hashPorts = new HashMap();
	  
      ArrayList alSlot = new ArrayList();
	  ArrayList alPort = new ArrayList();
	  
      while ( hashMapIterator.hasNext() ){
	  	
            hashSwitch = ( HashMap ) hashMapIterator.next();
			for(Iterator it = hashSwitch.keySet().iterator(); it.hasNext(); ) {
				 String key = ((String)it.next()).trim();
				 
				 // Only the BLOCK_ID key sets blockType; every other key leaves it blank so it
				 // matches no block prefix, and each map is classified once.
				 String blockType = "";
				 if(key.equalsIgnoreCase(BLOCKID))	 
				 blockType = ( String ) hashSwitch.get(key);
				 
			 	 if (blockType.startsWith(SWITCHKEY)) {
					int errorCode = SwitchUtil.getSafeIntValue(hashSwitch, ERRORCODE);
					// A switch-information block with an errorCode of zero or below aborts the
					// whole parse, carrying that block's errorMessage.
					if (errorCode  <=0) { 
						throw new SwitchException(" Error Message " + hashSwitch.get(ERRORMESSAGE));
					}
				} 	 
					 
				if (blockType.startsWith(SLOTKEY)){
				   // Any blade block marks the switch chassis-based.
				   switchObj.setChassisBased(true);
				   Slot slotObj = getInstance().createSlot(hashSwitch);
				   alSlot.add(slotObj);
			 	 }  
			 	 else if (blockType.startsWith(PORTKEY)) {
				   Port portObj = PortFactory.getInstance().createPort(hashSwitch);
				   alPort.add(portObj);  
			 	 } 
			}
     	}	
		
        switchObj.setPortList(alPort);

        // Slots of one domain sort by slot number through Slot.compareTo.
        Collections.sort(alSlot);
        Slot[] slots = null;
        Slot slotObj = null;
        // With no blade blocks, a single unpopulated slot 0 for the switch's domain is added so
        // the ports still get a slot; slotObj remembers it so the loop below keeps it unpopulated.
        if (alSlot.size()>0) {
            switchObj.setChassisBased(true);
            slots = new Slot[alSlot.size()];
        }else{
            //no blades reported: use a single unpopulated slot 0
         slotObj = new Slot(switchObj.getDomainId(),0);
		 slotObj.setIsPopulated(false);
         alSlot.add(slotObj);
        }
        
        slots = new Slot[alSlot.size()];  		
        
		Port[] ports = new Port[alPort.size()];  
        Port slotPortsObj = null;
        ArrayList slotPorts = new ArrayList();
        
		for ( int i=0; i<alSlot.size(); i++ ){
        	slots[i] = (Slot) alSlot.get(i);
            //set the switch object for slot
            slots[i].setSwitch(switchObj);
            
            // A port joins the slot whose number equals its slot number; ports with slot numbers
            // 1, 1 and 2 give slot 1 two ports and slot 2 one. A port matching no slot stays in
            // the switch's port list but in no slot.
            for (int j=0; j<alPort.size(); j++){
               ports[j] = (Port) alPort.get(j);
			   if (ports[j].getSlotNumber() == slots[i].getSlotNumber()) {
				  ports[j].setSlot(slots[i]);
				  slotPorts.add(alPort.get(j));
			   }
            }
            // Ports within a slot sort by domain, then user port number, through Port.compareTo.
            Collections.sort(slotPorts);
            Port[] portsForSlot = new Port[slotPorts.size()];
            for(int k=0;k<slotPorts.size();k++){
               portsForSlot[k] = (Port) slotPorts.get(k);
            } 
            slots[i].setPorts(portsForSlot);
            slots[i].setPortCount(portsForSlot.length);
            // The placeholder slot 0 of a switch without blades stays unpopulated: its ports belong to the switch.
            if(portsForSlot.length > 0 && slots[i] != slotObj)
               slots[i].setIsPopulated(true);             
            // slotPorts is reused for every slot, so without this clear the next slot would also
            // receive these ports.
            slotPorts.clear();
        }	
        
        switchObj.setSlots(slots);

	// The maximum port is the count of all reported ports across every slot.
	switchObj.setMaxPort(alPort.size());
        return slots;
    }
    
    /**
     * Creates the slot.
     * 
     * @param slotHashMap slot hash map
     * 
     * @return slot slot
     * 
     * @exception SwitchException switch exception
     */
    public Slot createSlot(HashMap slotHashMap) throws SwitchException{
        
        Slot slot = null;
        // A null map gives a null slot.
        if(slotHashMap != null){
            int domainId = SwitchUtil.getSafeIntValue(slotHashMap, SWDOMAIN);
            int slotNum = SwitchUtil.getSafeIntValue(slotHashMap, SLOTNUM);
            slot = new Slot(domainId, slotNum);
        }

        return slot;
    }
   
    public Slot[] getSlotsForSwitch(Switch switchObj, Switch launchSwitch) throws SwitchException {
       
	   String url = SWITCH_HTML + "?domain=" + switchObj.getDomainId();
       Slot[] slots = null;
       Slot[] slotPopulateds = null;

       URL urlObj = null;
		try {
			urlObj = new URL(SwitchHAMonitor.getCodeBase(), url);
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}        
		SecureRequest rq = new SecureRequest(url, null);
		Response rp = rq.sendWithRetry(urlObj, 10000, 3);
		
        String htmlData = rp.getData();	
		
		Iterator slotIt = SwitchUtil.parseInputStream(htmlData);
		
		if (!slotIt.hasNext()) {
			throw new SwitchException(" Failed to retrieve data page " + url);
		}
		
		// Besides returning the slots, this call sets the slots, the port list and the maximum
		// port on switchObj.
		slots = getSlotsForSwitch(switchObj, slotIt);
		
		if (slots == null) {
			throw new SwitchException(" Invalid Data from the Switch");
		}
		
        //Identify slots populated
        //Excluding unpopulated slots from all the slots
		ArrayList alSlotArray = new ArrayList();
        // A switch with no blade block is not chassis-based here, so slots[0] is the placeholder
        // slot 0, which is kept even though it is unpopulated.
        if (switchObj.isChassisBased()){
            for(int i=0;i< slots.length;i++){
              if (slots[i].isPopulated())
                     alSlotArray.add(slots[i]);
            }
        }else
                alSlotArray.add( slots[0]);
		
        //sorting
        Collections.sort(alSlotArray);
        slotPopulateds = new Slot[alSlotArray.size()];
        for (int i=0 ; i<slotPopulateds.length ;i++){
            slotPopulateds[i] =  (Slot) alSlotArray.get(i);
        }
        // The populated slots go to the switch, but the caller gets every slot, unpopulated ones
        // included.
        switchObj.setPopulatedSlots(slotPopulateds);
        return slots;
	}
    
    public static SlotFactory getInstance() {
        
        // Created on first use and then shared by every caller.
        if ( inst == null)
            inst = new SlotFactory();
        return inst;
    }
    /**
     * Creates a slot object for the given domain id and slot number.
     * 
     * @param domainId the domain id of the slot
     * @param slotNumber the slot number
     * 
     * @return slot   the created slot object
     */
    public Slot createSlot(int domainId, int slotNumber) {
        // Every call returns a new Slot; nothing is cached, so the same domain and slot number
        // give distinct objects.
        return new Slot(domainId, slotNumber);
    }

  
}
