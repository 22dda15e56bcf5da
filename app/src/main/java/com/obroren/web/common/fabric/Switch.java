/*
 * Holds one fabric switch's identity, addresses, capability flags and slot/port layout, and
 * answers whether a slot, port or user port number fits that layout. Slots load lazily: getSlots
 * and getPopulatedSlots ask SlotFactory for them, passing this switch and the launch switch of the
 * FabricInfo given to setFabricInfo. So either that setter, the three-argument constructor or
 * setSlots must run before any slot lookup. getValidSlotsStr, isValidSlot, getSlot, getMemberArray
 * and isChassisBased read m_slots directly and never trigger the load. Switches sort by domain ID.
 */
package com.obroren.web.common.fabric;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.hc.HardwareCapabilityImpl;
import com.obroren.web.common.hc.InvalidSlotException;
import com.obroren.web.common.hc.SwType;
import com.obroren.web.common.hc.SwitchLocation;
import com.obroren.web.common.hc.SwitchPos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class Switch implements Serializable, Comparable
{
    private String m_wwn = null;
    private String m_switchName = null;
    private String m_switchEtherIp = null;
    private String m_switchFcIp = null;
    private String m_fosVersion = null;
    private String m_switchEtherMask = null;
    private String m_switchGwIp = null;
    private String m_switchModel = null;
    private String m_switchState = null;
    private String m_errorMessage = null;
    private int m_errorCode =0;
    private int m_numSlots = 0;
    private int m_maxPort = 0;
    private int m_maxZoneCfgSize = 0;
    private int m_domainId = 0;
    /**
     * Stays -1 until a setSwitchType overload runs.
     */
    private int m_switchType = -1;
    /**
     * Read by getPosition only when a chassis switch holds exactly half of its type's default port
     * count.
     */
    private int m_switchPosition = 3;
    protected boolean isQLSupported = false;
    protected boolean isUnknownSwitch = false;
    private boolean m_isChassisBased = false;
    /**
     * Null means not yet loaded. getSlots, getPopulatedSlots and isChassisBased all use that null
     * as their test.
     */
    private Slot[] m_slots = null;
    /**
     * Set only through setPopulatedSlots. getPopulatedSlots may load m_slots but returns this
     * field as it stands.
     */
    private Slot[] m_slotsPopulated;
    /**
     * Kept apart from the slots' own ports. The getter hands back this same list object and the
     * setter replaces it.
     */
    private ArrayList m_portList = new ArrayList();
	private FabricInfo m_fabric;


    public Switch(int domainId)
    {
        m_domainId = domainId;
    }

    public Switch(int domainId, int type, Slot[] slots)
    {
        m_domainId = domainId;
        m_switchType = type;
        m_slots = slots;
    }

     public ArrayList getPortList()
     {
         return m_portList;
     }

     public void setPortList(ArrayList portArray)
    {
        m_portList = portArray;
    }

    /**
     * Loads slots on first use only; once m_slots is set, repeat calls return the same array. If
     * m_slots is null and no FabricInfo was set, dereferencing m_fabric throws
     * NullPointerException.
     */
    public Slot[] getSlots () throws SwitchException
    {
        if (m_slots == null) {
            updateSlotPortInfo();
        }
        return m_slots;
    }

    private void updateSlotPortInfo() throws SwitchException
    {
        Switch launchSwitch = m_fabric.getLaunchSwitch();
        m_slots = SlotFactory.getInstance().getSlotsForSwitch(this, launchSwitch);
    }
    
      /**
       * The null test is on m_slots, not on the returned field, so a loaded switch never reloads
       * here even if m_slotsPopulated is still null.
       */
      public Slot[] getPopulatedSlots () throws SwitchException
    {
        if (m_slots == null) {
            updateSlotPortInfo();
        }
        return m_slotsPopulated;
    }

    public String getSwitchModel()
    {
        return m_switchModel;
    }

    public void setSwitchModel(String model)
    {
        m_switchModel = model;
    }

    public int getSwitchType()
    {
        return m_switchType;
    }

    /**
     * Parses the type and then derives the unknown and QL flags from it. A non-numeric string is
     * caught and ignored, leaving the type and both flags unchanged. The catch also swallows
     * failures in the flag setters, which run after m_switchType has already been assigned.
     */
    public void setSwitchType(String aSwitchType)
    {

        try 
        {

            m_switchType = Integer.parseInt(aSwitchType);
			setIsUnknownSwitch(m_switchType);
            setIsQLSupported(m_switchType);
        }
        catch(Exception ex) {};
        }


    public String getFosVersion()
    {
        return m_fosVersion;
    }

    public void setFosVersion(String version)
    {
        m_fosVersion = version;
    }

    public String getSwitchFcIP()
    {
        return m_switchFcIp;
    }

    public String getSwitchEtherMsk()
    {
        return m_switchEtherMask;
    }

    public void setSwitchEtherMsk(String switchEtherMsk)
    {
        m_switchEtherMask = switchEtherMsk;
    }

    public String getWwn()
    {
        return m_wwn;
    }

     public void setWwn(String wwn)
     {
         m_wwn = wwn;
     }

    public String getSwitchName()
    {
        return m_switchName;
    }

    public String getSwitchEtherIP()
    {
        return m_switchEtherIp;
    }


    public void setSwitchEtherIP(String switchEtherIp)
    {
        m_switchEtherIp = switchEtherIp;
    }

    public int getDomainId()
    {
        return m_domainId;
    }

    public void setDomainId(int domainId)
    {
        m_domainId = domainId;
    }

    public String getSwitchGwIP()
    {
        return m_switchGwIp;
    }

    /**
     * Throws rather than answer false, so callers that may run before slots are loaded get an
     * exception, not a silent wrong answer.
     */
    public boolean isChassisBased()
    {
        if (m_slots == null) {
            throw new IllegalStateException("Slots for this switch are not yet initialized");
        }
        return m_isChassisBased;
    }

    public void setChassisBased(boolean chassisBased)
    {
         m_isChassisBased = chassisBased;
    }

     /**
     * Return the slots of the switch that have ports.
     * @return String Valid slots for switch separated by comma.
     */
    public String getValidSlotsStr(){
        // Builds the list with a trailing comma, then trims it. For slots 1 (0 ports), 2 (16) and
        // 3 (32) it builds "2,3," and returns "2,3". With no slot that has ports it returns "".
        String s = "";
        for(int i=0; i < m_slots.length; i++){
            if(m_slots[i].getPortCount() != 0) {
                s += m_slots[i].getSlotNumber() + ",";
            }
        }
        if(s.length() > 0)
        return s.substring(0,s.length()-1);
        return s;
    }
    /**
     * In non-chassis systems, slot value is passed as zero.
     * @param slotNum the slot number to check
     * @return boolean value indicating whether the passed slot is valid in the switch.
     */
    public boolean isValidSlot(int slotNum)
    {
        // With an empty slot array the loop never runs and the result is false.
        boolean validSlot = false;
        for (int i = 0; i < m_slots.length; i++) {
            // Slot 0 passes as soon as any slot belongs to a non-chassis switch. That check calls
            // isChassisBased on the slot's switch, which throws if that switch's slots are not
            // loaded.
            if(slotNum == 0 && !m_slots[i].getSwitch().isChassisBased()){
                validSlot = true;
            }
            else if(m_slots[i].isPopulated() && m_slots[i].getSlotNumber() == slotNum){
                validSlot = true;
            }
            if (validSlot) {
                break;
            }
        }
        return validSlot;
    }

    /**
     *
     * @return position of the switch
     */
    public SwitchPos getPosition() {
         // Only chassis switches get a position. Any exception, including the
         // IllegalStateException from isChassisBased before slots load, yields NONE.
         try {
             if (isChassisBased()) {
                 SwType swType = SwType.getInstance(m_switchType);
                 int totalAllowedPorts = HardwareCapabilityImpl.getDefaultMaxPort(swType);
                 // With a default max of 256: maxPort 256 gives FULL, 128 gives the stored
                 // position, and 64 gives NONE. The half test compares against a double, so an odd
                 // total such as 255 (half 127.5) never matches.
                 if (m_maxPort == totalAllowedPorts) {
                     return SwitchPos.FULL;
                 }
                 // A switch with half the ports of the chassis uses its stored position.
                 else if (m_maxPort == (0.5*totalAllowedPorts)) {
                     return SwitchPos.getInstance(m_switchPosition);
                 }
                 else {
                     // All other cases are "no position" switches.
                     return SwitchPos.NONE;
                 }
             }
             return SwitchPos.NONE;
         } catch (Exception ex) {
            return SwitchPos.NONE;
        }
    }

    public boolean isValidPort(int port, int slot)
    {
        if (!isValidSlot(slot)) {
            return false;
         }

        // Port numbers are zero-based within the slot, so a 16-port slot accepts 0 through 15.
        if (port < 0 || port > (getSlot(slot)).getPortCount() -1) {
            return false;
        }
        return true;
    }

    public boolean isValidUserPort(int userPort)
    {
        // Valid range is 0 to m_maxPort-1. While m_maxPort is still 0, no user port is valid.
        return !(userPort < 0 || userPort >= m_maxPort);
    }

    public Port[] getUserPortsForSlot(int slotNumber) throws InvalidSlotException, SwitchException
    {
        if (!isValidSlot(slotNumber)) {
            throw new InvalidSlotException(slotNumber);
        }

        // isValidSlot already passed, but for slot 0 on a non-chassis switch this still needs a
        // slot numbered 0 to exist.
        Slot slot = getSlot(slotNumber);


        return slot.getPorts();
    }


    public Slot getSlot(int slotNumber)
    {

        // Returns the first slot with a matching number, or null when none matches.
        for (int i = 0; i < m_slots.length; i++)
        {
            if ((m_slots[i]).getSlotNumber() == slotNumber) {
                return m_slots[i];
            }
        }
        return null;
    }

    public int getNumSlots()
    {
        return m_numSlots;
    }

    
    public int getUserPortForSwitchLocation(SwitchLocation loc)
    {
        int slotNumber = loc.getSlot();
        int portNumber = loc.getPort();

        
        // Maps a physical slot/port pair to its user port number by a linear scan of the slot's
        // ports. The location must name an existing slot and port: an unknown slot makes slot
        // null, and an unknown port leaves i at ports.length, so the final index throws.
        Slot slot = getSlot(slotNumber);
        Port[] ports = slot.getPorts();
        // Get the userport for the port location from the slot.
        int i = 0;
        for(; i < ports.length; i++) {
            if (ports[i].getPortNumber() == portNumber) {
                break;
            }
        }
        return ports[i].getUserPortNumber();
    }

    
    private void setIsUnknownSwitch(int switchType)
    {
        SwType swtype = SwType.getInstance(switchType);
            if(swtype == SwType.UNKNOWN)
                isUnknownSwitch = true;
            else
                isUnknownSwitch = false;
    }

    public void setIsQLSupported(int switchType)
    {
        // Recomputes only the flag and leaves m_switchType alone. Types not in the list, UNKNOWN
        // included, set it false.
        SwType swtype = SwType.getInstance(switchType);

        if( swtype == SwType.SILKWORM_EXPRESS||
            swtype == SwType.SILKWORM ||
            swtype == SwType.COCOON_SR ||
            swtype == SwType.COCOON_JR ||
            swtype == SwType.ECLIPSE   ||
            swtype == SwType.MIDAS     ||
            swtype == SwType.EINSTEIN  ||
            swtype == SwType.SPIDER    ||
            swtype == SwType.REDHEAD   ||
            swtype == SwType.CYLON||
            swtype == SwType.WARP||
            swtype == SwType.SPARROW ||
            swtype == SwType.NIGHTHAWK||
            swtype == SwType.SPIDERII ||
            swtype == SwType.MOJO||
            swtype == SwType.CENTURION||
            swtype == SwType.BLADERUNNER ) 
        {
            isQLSupported = true;
        }
        else
            isQLSupported = false;
    }

    /**
     * @return information about the switch
     */
    public String toString()
    {
        // Gives, for example, "5(null)" for domain 5 before a name is set.
        return (m_domainId + "(" + getSwitchName() + ")");
    }

    public boolean isQLSupported()
    {
        return isQLSupported;
    }


	public boolean isUnknownSwitch()
	{
		return isUnknownSwitch;
	}

    public int getMaxPort()
    {
        return m_maxPort;
    }

    public int getMaxZoneCfgSize()
    {
        return m_maxZoneCfgSize;
    }

     public void setMaxZoneCfgSize(int maxZoneCfgSize)
     {
         m_maxZoneCfgSize = maxZoneCfgSize;
     }

    public int getSwitchPosition()
    {
        return m_switchPosition;
    }
	
	public void setQLSupported(boolean b)
     {
         this.isQLSupported = b;
     }

    public void setUnknownSwitch(boolean b)
    {
        isUnknownSwitch = b;
    }
     
     public void setSwitchFcIP(String switchFcIP)
     {
         this.m_switchFcIp = switchFcIP;
     }
     
     public void setSwitchName(String switchName)
     {
         this.m_switchName = switchName;
     }
     
     public void setMaxPort(int maxPort)
     {
         this.m_maxPort = maxPort;
     }
    
     public void setSlots(Slot[] slots)
     {
         this.m_slots = slots;
     }
     
     public void setSwitchPosition(int switchPostion)
     {
         m_switchPosition = switchPostion ;
     }
    
    /**
     * Unlike the String overload, this one does not recompute the unknown or QL flags.
     */
    public void setSwitchType(int switchType)
    {
        this.m_switchType = switchType;
    }
    
    public String getSwitchState() 
    {
        return m_switchState;
    }

    public void setSwitchState(String switchState) 
    {
        this.m_switchState = switchState;
    }
    
    public void setPopulatedSlots(Slot[] slotsPopulated) 
    {
        this.m_slotsPopulated = slotsPopulated;
    }

	public void setFabricInfo(FabricInfo fabricInfo) 
	{
		m_fabric = fabricInfo;	
	}
	
    /**
     *
     * @return An array of all the ports of all slots in the Switch.
     */
    public Object[] getMemberArray()
    {
        int k = m_slots.length;
        ArrayList allPortList = new ArrayList();
        // Concatenates each slot's ports in slot-array order, so the result groups ports by slot.
        // m_slots must already be set.
        for (int j = 0; j < m_slots.length; j++)
        {
            Slot s = m_slots[j];
            Port[] p = s.getPorts();
            allPortList.addAll(Arrays.asList(p));
        }
      return allPortList.toArray();
    }
    
    public void setNumSlots (int numSlots)
    {
        this.m_numSlots = numSlots;
    }
    
    /**
     * Set the Error Code for this switch
     * @param ec the error code
     */
    public void setErrorCode(int ec)
    {
        this.m_errorCode = ec;
    }
    
    /**
     * Get the error code for this switch
     * @return the error code
     */
    public int getErrorCode()
    {
        return this.m_errorCode;
    }
    
    public void setErrorMessage(String em)
    {
            this.m_errorMessage = em;
    }
        
	public String getErrorMessage()
	{
		return this.m_errorMessage;	
	}
	

    /**
     * Sorts ascending by domain ID through a plain difference, e.g. 5 against 12 gives -7. The
     * argument must be a Switch: any other object leaves switchToCompare null and throws.
     */
    public int compareTo(Object obj)
    {
    	Switch switchToCompare = null;
    	int compareIndex = -1;
        
        if (obj instanceof Switch) {
        	switchToCompare =(Switch) obj;
        }
        
        compareIndex = m_domainId - switchToCompare.getDomainId();
        return compareIndex;
	}
}
