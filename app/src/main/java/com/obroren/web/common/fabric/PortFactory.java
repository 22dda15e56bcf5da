package com.obroren.web.common.fabric;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.HashMap;

/**
 * Process-wide singleton. It caches ports under "domain,userPort", so repeated requests for the
 * same pair return the same Port object.
 */
public class PortFactory {
    private static PortFactory inst = null;
    private HashMap m_portCache = null;
    
    //Hashmap attribute keys
    private final String SWDOMAIN = "swDomain";
    private final String SLOTNUM = "slotNum";
    private final String PORTNUM = "portNum";
    private final String USERPORTNUM = "userPortNum";
    private final String PORTTYPE = "portType";
    private final String PORTWWN = "PortWwn";
    private final String PORTNAME = "portName";
    private final String AREAID = "areaID";
	private final String ALPACRCERROR = "alpaCRCErrorAvailable";

    private PortFactory() {
        m_portCache = new HashMap();
    }
    /**
     * Checks the cache first. A cached port keeps its original chassis port number, slot and WWN,
     * and only its name is replaced when the trimmed names differ. A new port is built and cached
     * only on a miss.
     */
    private Port createPort(int domainId, int userPortNumber, String portName, int portNumber, Slot slotObj, String portWwn) {
        Port newPort = null;
        if (m_portCache != null) {
            // This key must match Port.toString(); domain 1, user port 15 gives "1,15".
            newPort = (Port)m_portCache.get(new StringBuffer().append(domainId).append(",").append(userPortNumber).toString());
            //overwrite the cached port's name if a different name is given
            if(isPortNameChanged(newPort,portName))
                newPort.setPortName(portName);
        }
        if (newPort == null) {
            newPort = new Port (domainId, userPortNumber, portName, portNumber, slotObj);
            newPort.setWwn(portWwn);
            m_portCache.put(newPort.toString(), newPort);
        }
        return newPort;
    }
    
    /** Compares old port name with new port name to find out whether they differ from each other or not
     * @param port Object for which old port name need to be compared
     * @param newPortName New port name which need to compared with old port name in port object
     * @return boolean value whether both the port names are same or different.
     */
    
    private boolean isPortNameChanged(Port port,String newPortName){
        // Null and empty names count as equal, and surrounding spaces are ignored, so " a " and
        // "a" are unchanged. A null port gives false.
        boolean isPortNameChanged = false;
        if(port != null){
            String oldPortName = port.getPortName();
            if(newPortName != null || oldPortName != null){
                if(newPortName == null)
                  newPortName = "";
                
                if(oldPortName == null)
                  oldPortName = "";
                
                isPortNameChanged = !(oldPortName.trim().equals(newPortName.trim()));
            }
        }
        return isPortNameChanged;
    }
    
    public Port createPort(int domainId, int userPort, String portName, int port , Slot slot) {
        return createPort(domainId, userPort, portName, port, slot, null);
    }
    
    public Port createPort(int domainId, int userPort, String portName, int port , int slotNumber) {
        Slot slot = SlotFactory.getInstance().createSlot(domainId,slotNumber);
        return createPort(domainId, userPort, portName, port, slot, null);
    }
    
    /**
     * Uses the same number as both user and chassis port, with slot 0 and an empty name.
     */
    public Port createPort(int domainId, int portNumber) {
        Slot slot = SlotFactory.getInstance().createSlot(domainId,0);
        return createPort(domainId, portNumber, "", portNumber, slot, null);
    }
    
    /**
     * The map must have at least one entry. Area id, type and the CRC flag below are applied even
     * when the port comes from the cache, overwriting earlier values.
     */
    public Port createPort(HashMap hashMapPort) throws SwitchException{
        if (hashMapPort.size() <=0) {
            throw new SwitchException ("Port Information not found.");
        }
        
        int domainId = SwitchUtil.getSafeIntValue(hashMapPort,SWDOMAIN);
        int userPortNumber = SwitchUtil.getSafeIntValue(hashMapPort,USERPORTNUM);
        int portNumber = SwitchUtil.getSafeIntValue(hashMapPort,PORTNUM);
        int slotNumber = 0;
        
        // A negative slot number is treated as slot 0 so that the
        // port can still be created and cached.
        slotNumber = SwitchUtil.getSafeIntValue(hashMapPort,SLOTNUM);
        // A negative slot number becomes 0, so the port attaches to the slot-0 slot built when no
        // blades are reported.
        if (slotNumber < 0 ) slotNumber = 0;

        int portAreadId = SwitchUtil.getSafeIntValue(hashMapPort,AREAID);
        String portName = SwitchUtil.getSafeStringValue(hashMapPort,PORTNAME);
        String portType = SwitchUtil.getSafeStringValue(hashMapPort,PORTTYPE);
        String portWwn = SwitchUtil.getSafeStringValue(hashMapPort,PORTWWN);
		boolean  portCrcErrorAvail=false;
		String alpaError=SwitchUtil.getSafeStringValue(hashMapPort,ALPACRCERROR);
		// Only the exact string "1" marks CRC error counts as available. Any other value, or none,
		// leaves the flag false.
		if(alpaError!=null && alpaError.equals("1"))
			portCrcErrorAvail=true;

        Slot slot = SlotFactory.getInstance().createSlot(domainId,slotNumber);
        
        Port port =  createPort(domainId, userPortNumber, portName,  portNumber, slot, portWwn ); 
        port.setAreaId(portAreadId);
        port.setPortType( portType );
		port.setALPACRCErrorCountAvailable(portCrcErrorAvail);
        return port;
    }
    
    /**
     * Created lazily on the first call.
     */
    public static PortFactory getInstance() {

        if ( inst == null)
            inst = new PortFactory();
        return inst;
    }
    /**
     * Method set wwn, port number attributes of the port object 
     * and this object is returned.
     * @param domainId user entered domain id.
     * @param port the port object is created for this port number.
     * @param wwn wwn (world wide name  or globally unique name) of the port.
     * @param   portName The portName to set.
     * @return Port port object with wwn, port number attributes.
     */
    public Port createPort(int domainId, int port,  String wwn, String portName) {
        Slot slot = SlotFactory.getInstance().createSlot(domainId,0);
        return createPort(domainId, port, portName, port, slot, wwn);
    }
    /**Overload created method to provide the ability for the client 
     * to map a fixed port number with a user port number
     * also
     * @param domainId User entered domain Id 
     * @param portNum  Port number (offset)
     * @param wwn Wwn of the port provided by the client
     * @param portName Name of the port provided by the client
     * @param userPort User Port Number as printed on the chassis
     */
    public Port createPort(int domainId, int portNum, String wwn, String portName, int userPort) {
        // portNum becomes the chassis port number and userPort the cache key, so two chassis ports
        // mapped to one user port share one object.
        Slot slot = SlotFactory.getInstance().createSlot(domainId,0);
        return createPort(domainId, userPort, portName, portNum, slot, wwn);
    }
}
