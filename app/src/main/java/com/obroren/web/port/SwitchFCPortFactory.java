/*
 * Builds port model objects from DTOs of name-value properties and fetches port lists through an
 * FCPortDAO that is made anew for each call from the current SessionInfo. Each download stores its
 * result in the static list ports, which every kind of download overwrites. Only
 * getAllSwitchFCPorts(true) also points fcPortList at that list, and getPortBasedOnPortNumber
 * searches fcPortList alone. A port lookup therefore sees the FC ports of the most recent FC
 * download. The create methods read their required properties in a fixed order and throw
 * MissingAttributeException naming the first one that is absent.
 */
package com.obroren.web.port;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.port.dao.FCPortDAO;
import com.obroren.dm.port.dao.FCPortDAOImpl;
import com.obroren.transport.Property;
import com.obroren.web.ag.AGFPort;
import com.obroren.web.ag.AGNPort;
import com.obroren.web.ag.WWNPort;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class SwitchFCPortFactory {

    /**
     * Created lazily by getInstance; only the instance methods (the encryption check and the WWN
     * configuration calls) need it.
     */
    private static SwitchFCPortFactory inst = null;
    
    private int fcPortCount = 0;
    /**
     * Shared by every download method, so it holds whatever the most recent download of any kind
     * returned.
     */
    private static ArrayList<Port> ports = new ArrayList<Port>();

    /**
     * The FC ports from the last FC download only; the other fetches leave it untouched.
     */
    private static ArrayList<Port> fcPortList = new ArrayList<Port>();

    private SwitchFCPortFactory() {
    }

    /** The DAO of the SessionInfo context and URL current at this call. */
    private static FCPortDAO fcPortDao() {
        return new FCPortDAOImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }

    /**
     * Builds the single instance on the first call and returns the same one afterwards.
     */
    public static SwitchFCPortFactory getInstance() {
        if (inst == null)
            inst = new SwitchFCPortFactory();
        return inst;

    }

    /**
     * With redownload false nothing is fetched and the current contents of ports are returned;
     * after getAllNPorts(true), for example, those are N ports and not FC ports.
     */
    public static ArrayList<Port> getAllSwitchFCPorts (boolean redownload) throws DaoException {
        
        if(redownload) {
            ports = (ArrayList<Port>) fcPortDao().getAllFCPorts();
            // fcPortList and ports now refer to the same list object, until a later download
            // replaces ports.
            fcPortList = ports;
        }
        
        return ports;
    }
    
    public static ArrayList<Port> getAllSwitchFCoEPorts() throws DaoException {
        // This always downloads and overwrites ports but leaves fcPortList as it is, so FC port
        // lookups are not affected.
        ports = (ArrayList<Port>) fcPortDao().getAllFCoEPorts();
        return ports;
    }
    
    /**
     * All eight properties must be present, or a MissingAttributeException is thrown for the first
     * missing one. PortNumber must be a decimal integer, because Integer.parseInt throws
     * NumberFormatException otherwise.
     */
    public static Port createPorts(DTO dto) throws DataException {

        if (dto == null)
            throw new IllegalArgumentException("null dto");

        Property prop = dto.getProperty("PortNumber");

        if (prop == null)
            throw new MissingAttributeException("PortNumber");

        String portNumber = (String) prop.getValue();

        prop = dto.getProperty("SystemCreationClassName");

        if (prop == null)
            throw new MissingAttributeException("SystemCreationClassName");

        String systemCreationClassName = (String) prop.getValue();

        prop = dto.getProperty("PortType");

        if (prop == null)
            throw new MissingAttributeException("PortType");

        String portType = (String) prop.getValue();

        prop = dto.getProperty("SlotPort");

        if (prop == null)
            throw new MissingAttributeException("SlotPort");

        String slotport = (String) prop.getValue();

        int portnum = 0;

        prop = dto.getProperty("PermanentAddress");

        if (prop == null)
            throw new MissingAttributeException("PermanentAddress");

        String permanentAddress = (String) prop.getValue();

        prop = dto.getProperty("SystemName");

        if (prop == null)
            throw new MissingAttributeException("SystemName");

        String systemName = (String) prop.getValue();

        prop = dto.getProperty("PortName");

        if (prop == null)
            throw new MissingAttributeException("PortName");

        String portName = (String) prop.getValue();

        prop = dto.getProperty("DeviceID");

        if (prop == null)
            throw new MissingAttributeException("DeviceID");

        String deviceId = (String) prop.getValue();
        // The port number fills both numeric constructor arguments, the id is -1 and the last
        // argument is 0; for example, PortNumber "12" gives 12 in both places.
        Port port = new Port(-1,Integer.parseInt(portNumber),portName,Integer.parseInt(portNumber),portnum);
        port.setDeviceId(deviceId);
        port.setSystemName(systemName);
        port.setSlotPort(slotport);
        port.setPortType(portType);
        return port;

    }
    
    
    public static AGNPort createAGNPort(DTO dto) throws DataException{
        
        if (dto == null)
            throw new IllegalArgumentException("null dto");
        
        Property prop;
        // Each flag below is false only for the exact value "0"; any other string, such as "1" or
        // "2", makes it true.
        AGNPort nport = new AGNPort();
        
        prop = dto.getProperty("IsFailOverEnabled");
        
        if (prop == null)
            throw new MissingAttributeException("IsFailOverEnabled");
        
        String failOverEnabled = (String) prop.getValue();
        if (failOverEnabled.equalsIgnoreCase("0")){
            nport.setFailoverEnabled(false);
        }else{
            nport.setFailoverEnabled(true);
        }
        
        prop = dto.getProperty("IsFailBackEnabled");

        if (prop == null)
            throw new MissingAttributeException("IsFailBackEnabled");
        
        String failBackEnabled = (String) prop.getValue();
        if (failBackEnabled.equalsIgnoreCase("0")){
            nport.setFailBackEnabled(false);
        }else{
            nport.setFailBackEnabled(true);
        }
        
        prop = dto.getProperty("MappedFPorts");

        if (prop == null)
            throw new MissingAttributeException("MappedFPorts");
        
        // The mapped, preferred and pending F-port lists are stored as the strings received,
        // without parsing.
        String mappedFP = (String) prop.getValue();
        nport.setMappedFPorts(mappedFP);
        
        prop = dto.getProperty("AddMappedFPorts");

        if (prop == null)
            throw new MissingAttributeException("AddMappedFPorts");
        
        String pendMapFP = (String) prop.getValue();
        nport.setAddMappedFPorts(pendMapFP);
        
        prop = dto.getProperty("CurrentFPorts");

        if (prop == null)
            throw new MissingAttributeException("CurrentFPorts");
        
        String currentFP = (String) prop.getValue();
        nport.setCurrentFPorts(currentFP);
        
        prop = dto.getProperty("PreferredFPorts");

        if (prop == null)
            throw new MissingAttributeException("PreferredFPorts");
        
        String prefFp = (String) prop.getValue();
        nport.setPreferredFPorts(prefFp);
        
        prop = dto.getProperty("AddPreferredFPorts");

        if (prop == null)
            throw new MissingAttributeException("AddPreferredFPorts");
        
        String penPrefFp = (String) prop.getValue();
        nport.setAddPreferredFPorts(penPrefFp);
        
        prop = dto.getProperty("PortGroupID");

        if (prop == null)
            throw new MissingAttributeException("PortGroupID");
        
        // On an AGNPort the group id stays a string, while createAGFPort parses it to an int.
        String portGrpId = (String) prop.getValue();
        nport.setPortGroupID(portGrpId);
        
        prop = dto.getProperty("PortGroupName");

        if (prop == null)
            throw new MissingAttributeException("PortGroupName");
        
        String portGrpName = (String) prop.getValue();
        nport.setPortGroupName(portGrpName);
        
        prop = dto.getProperty("FabricName");

        if (prop == null)
            throw new MissingAttributeException("FabricName");
        
        String fabName = (String) prop.getValue();
        nport.setFabricName(fabName);
        
        return nport;
    }
    
    
    public static AGFPort createAGFPort(DTO dto) throws DataException {
        
        if (dto == null)
            throw new IllegalArgumentException("null dto");
        
        Property prop;
        
        AGFPort fport = new AGFPort();
        
        prop = dto.getProperty("MappedNPort");
        
        if (prop == null)
            throw new MissingAttributeException("MappedNPort");
        
        String mappedport = (String) prop.getValue();
        fport.setMappedNPorts(mappedport);
        
        prop = dto.getProperty("PreferredNPort");
        
        if (prop == null)
            throw new MissingAttributeException("PreferredNPort");
        
        String preferredport = (String) prop.getValue();
        fport.setPreferredNPort(preferredport);
        
        prop = dto.getProperty("PortGroupID");
        
        if (prop == null)
            throw new MissingAttributeException("PortGroupID");
        
        String portGrpId = (String) prop.getValue();
        // PortGroupID must parse as an int here, or NumberFormatException is thrown.
        fport.setPortGroupID(Integer.parseInt(portGrpId));                
        
        prop = dto.getProperty("PortGroupName");
        
        if (prop == null)
            throw new MissingAttributeException("PortGroupName");
        
        String portGrpName = (String) prop.getValue();
        fport.setPortGroupName(portGrpName);
        
        return fport;
    }        

    /**
     * Searches fcPortList in order and returns the first port with that number. It returns null
     * when there is no match, and also before any FC download, because the list starts out empty.
     */
    public static Port getPortBasedOnPortNumber(int portNum) throws DaoException {
        Port port = null;
        ArrayList<Port> fcPorts = fcPortList;
        Iterator it = fcPorts.iterator();
        while(it.hasNext()){
            port = (Port)it.next();
            if(port.getPortNumber()==portNum){
                return port;
            }            
        }
        return null;
    }

    /**
     * Whether the FC port is held for the encryption engine: the switch reports it with the port
     * type "Encryption" (Obroren_SwitchFCPort PortType). The ports are read again from the switch.
     */
    public boolean isPortsReservedForEncryption(int portNumber) throws DaoException {
        // Downloads again first, so the lookup works on the switch's current FC ports rather than
        // on older data.
        getAllSwitchFCPorts(true);
        Port port = getPortBasedOnPortNumber(portNumber);
        // Returns false when no port has the given number.
        return port != null && "Encryption".equalsIgnoreCase(port.getPortType());
    }

    /**
     * The port number is taken from the SlotPort value, while the full SlotPort string is kept as
     * the slot port and the port name is left empty.
     */
    public static Port creatPortForElara(DTO dto) throws DataException {
        if (dto == null)
            throw new IllegalArgumentException("null dto");

        Property prop = dto.getProperty("DeviceID");

        if (prop == null)
            throw new MissingAttributeException("DeviceID");

        String deviceId = (String) prop.getValue();

        prop = dto.getProperty("SlotPort");
        
        if (prop == null)
            throw new MissingAttributeException("SlotPort");

        String portnumber = (String) prop.getValue();
        // For example, "2/15" gives the tokens "2" and "15", so portname becomes "15". A value
        // that is empty or contains only slashes leaves portname as "", and the parseInt call
        // below then throws NumberFormatException.
        StringTokenizer portTok = new StringTokenizer(portnumber, "/");
        String portname = "";
        // Keep the last "/"-separated token as the port number.
        while (portTok.hasMoreTokens()) 
            portname = (String) portTok.nextElement();
        
        

        prop = dto.getProperty("SystemName");

        if (prop == null)
            throw new MissingAttributeException("SystemName");

        String systemName = (String) prop.getValue();
        int portNum;
        portNum=0;
        
        Port port = new Port(-1,Integer.parseInt(portname), "", Integer.parseInt(portname),portNum);
        port.setDeviceId(deviceId);
        port.setSystemName(systemName);
        port.setSlotPort(portnumber);
        return port;
        
    }
    
    /**
     * Like the FC fetch, but it overwrites only ports; with redownload false it returns the result
     * of whatever download came last.
     */
    public static ArrayList<Port> getAllNPorts (boolean redownload) throws DaoException {
        
        if(redownload) {
            ports = (ArrayList<Port>) fcPortDao().getAllNPorts();
        }
        
        return ports;
    }
    
    /**
     * Stores the WWN entities in the shared list ports, so a later getAllSwitchFCPorts(false)
     * returns these entities.
     */
    public static ArrayList<Port> getAllWWNEntity (boolean redownload) throws DaoException {
    
        if(redownload) {
            ports = (ArrayList<Port>) fcPortDao().getAllWWNEnity();
        }
    
        return ports;
    }
    
     public static WWNPort createWWNPort(DTO dto) throws DataException {
        
        if (dto == null)
            throw new IllegalArgumentException("null dto");
        
        Property prop;
        
        WWNPort wwnPort = new WWNPort();
        
        prop = dto.getProperty("WWN");

        if (prop == null)
            throw new MissingAttributeException("WWN");
        
        String wwnNum = (String) prop.getValue();
        wwnPort.setWWN(wwnNum);
        
        prop = dto.getProperty("NPort");

        if (prop == null)
            throw new MissingAttributeException("NPort");
        
        String nPort = (String) prop.getValue();
        // The current and the old fields start out with the same value, so a later change to a
        // current field still leaves the value that was read in its old field.
        wwnPort.setPrimaryNPort(nPort);
        wwnPort.setOldPrimaryNPort(nPort);
        
        prop = dto.getProperty("FailoverNPort");

        if (prop == null)
            throw new MissingAttributeException("FailoverNPort");
        
        String failOverNPort = (String) prop.getValue();
        wwnPort.setSecondaryNPort(failOverNPort);
        wwnPort.setOldSecondaryNPort(failOverNPort);
        
        prop = dto.getProperty("PortGroup");

        if (prop == null)
            throw new MissingAttributeException("PortGroup");
        
        String portGroup = (String) prop.getValue();
        // "4294967295" (unsigned -1) means no port group
        if(!portGroup.equals("4294967295")) {
            // The check must come before parsing, because 4294967295 is larger than the int
            // maximum of 2147483647 and Integer.parseInt would throw on it.
            wwnPort.setPortGroupId(Integer.parseInt(portGroup));
            wwnPort.setOldPortGroupId(Integer.parseInt(portGroup));
        }
        else  {
            wwnPort.setPortGroupId(-1);
            wwnPort.setOldPortGroupId(-1);
        }
        
        
        prop = dto.getProperty("FailoverEnabled");

        if (prop == null)
            throw new MissingAttributeException("FailoverEnabled");
        
        String failOverEnabled = (String) prop.getValue();
        // Unlike the AGNPort flags, these are parsed as integers: only 1 means true, so "0" and
        // "2" are false, and a value that is not a number throws NumberFormatException.
        wwnPort.setFailoverEnabled(Integer.parseInt(failOverEnabled)==1?true:false);
        
        prop = dto.getProperty("FailbackEnabled");

        if (prop == null)
            throw new MissingAttributeException("FailbackEnabled");
        
        String failBackEnabled = (String) prop.getValue();
        wwnPort.setFailBackEnabled(Integer.parseInt(failBackEnabled)==1?true:false);
        
        prop = dto.getProperty("RuleEnabled");

        if (prop == null)
            throw new MissingAttributeException("RuleEnabled");
        
        String ruleEnabled = (String) prop.getValue();
        wwnPort.setRuleEnabled(Integer.parseInt(ruleEnabled)==1?true:false);
        
        return wwnPort;
    }
     
     
     /**
      * Declares com.obroren.dm.DaoException, not the com.obroren.da type the other methods use.
      */
     public boolean configWWNPort(WWNPort wwnPort) throws com.obroren.dm.DaoException {
         // Passes the port to a new DAO and returns the DAO's result unchanged.
         return fcPortDao().configWWNPort(wwnPort);
     }
     
     
     /**
      * Returns true when the DAO call completes; any exception, unchecked ones included, is
      * wrapped in a DaoException, so this method never returns false.
      */
     public boolean saveWWNNPortMapping(List fPortList) throws com.obroren.da.DaoException{
         
         boolean configOption = false;
         try{
             fcPortDao().saveWWNNPortMapping(fPortList);
             configOption = true;
         }
         catch(Exception ex){
             throw new DaoException(ex);
         }
         
         return configOption;
     }
     
     
     public boolean saveWWNNPortMapping(HashMap fPorts) throws com.obroren.da.DaoException {
         
         boolean configOption = false;
         return configOption;
     }
     
     
     /**
      * Follows the same pattern as the List form of saveWWNNPortMapping: it returns true on
      * success, and every failure arrives as a DaoException.
      */
     public boolean removeWWNNPortMapping(List fPortList) throws com.obroren.da.DaoException {
         
         boolean configOption = false;
         try{
             fcPortDao().removeWWNNPortMapping(fPortList);
             configOption = true;
         }
         catch(Exception ex){
             throw new DaoException(ex);
         }
         
         return configOption;
     }
  
}
