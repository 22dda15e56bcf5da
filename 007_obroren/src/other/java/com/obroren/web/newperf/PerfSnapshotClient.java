/*
 * Builds a snapshot of current per-port traffic figures for the local switch. On the first call,
 * getDoc creates and caches the document, the switch and its populated slots. On every call it
 * asks a DAO for FC port statistics and matches each row to a switch port by WWN. It turns the
 * byte rates, CRC count and timestamp into PerfPortData. When the fabric has GigE ports and the
 * type is not 8, GigE statistics are added the same way, and the resulting list replaces the
 * document's current data. The two property maps give the property names sent with each
 * enumeration request.
 */
package com.obroren.web.newperf;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.FabricInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PerfSnapshotClient extends PerfClient {
    
    /**
     * Created once, on the first getDoc, and reused afterwards, so its blade numbering is set up
     * only on that first call.
     */
    protected PerfSnapshotDoc perfd;
    private DAO dao;
    /**
     * Assigned only on the first getDoc; later calls still read hasGigePortsFab from this cached
     * switch.
     */
    Switch m_switch;

     private static final String OBROREN_SWITCHFCPORTSTATS = "Obroren_SwitchFCPortStats" ;
     private static final String OBROREN_SWITCHFCPORT      = "Obroren_SwitchFCPort" ;
     private static final String OBROREN_GIGEPORT_STAT     = "Obroren_GigEStats" ;

    public Doc getDoc() throws Exception {
        
        boolean slotsPopulated = false;
        if(getDataQuery.contains("0/9999")){
            slotsPopulated = true;
        }
        
        // Blade numbers are set up only when the switch reports at least one populated slot, so a
        // switch with no slots leaves the document's blade setup untouched.
        if( perfd == null ) {
            Debug.print("in client perf is null");
            perfd = (PerfSnapshotDoc)getDocInstance();
            SwitchData sd = getContext().getSwitchData();
            FabricInfo fInfo = sd.getFabInfo(false); // don't show progress
            m_switch = fInfo.getSwitch(sd.getSwitchDomain());
            m_switch.setFabricInfo(fInfo);
            Slot[] slots = m_switch.getPopulatedSlots();
            m_switch.setPopulatedSlots(slots);
            
            Debug.print(" slotsPopulated   "  + slots );
            Debug.print(" slotsPopulated   "  + slots.length);
            if (slots.length != 0) {
               perfd.initBladeNum(slots);
            }   
            
        }
        
        Object portStat = null;
        
        // A fresh DAO is fetched on every call, bound to the current session context and session
        // URL.
        dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()),new DefaultResponseFilter());
        // DeviceID in the returned rows carries the port WWN used below to find the switch port.
        Map props = portProperties();
        DTO sfsPortStatDto = new DtoImpl(OBROREN_SWITCHFCPORTSTATS,props);
        Collection ptPktColl = dao.getEnumerateSelectedInstance(sfsPortStatDto);
            
            ArrayList portList = new ArrayList();
            // Rows whose WWN matches no port on the factory switch are skipped without adding
            // data.
            for(Iterator iter = ptPktColl.iterator();iter.hasNext();) {             
                DTO portPropDto = (DTO)iter.next();
                Switch swobj = AdvSwitchFactory.getInstance().getSwitch(false);
                Port port    = swobj.getPortBasedOnPortWWn((String)portPropDto.getProperty("DeviceID").getValue());    
                // FCIP ports end the scan
                if(port != null && "FCIP".equalsIgnoreCase(port.getProtocol())){
                    break;
                }
                // On a non-chassis switch the slot stays 0, so ports are looked up in slot 0.
                int slotNum = 0;
                if (port != null) {
                    if(swobj.isChassisBased()){
                        slotNum = port.getSlot().getSlotNumber();
                    }
                    int pNum = port.getPortNumber();
                
                    int domain = getContext().getSwitchData().getSwitchDomain();
                    // The port is resolved again from the context's fabric info by slot and
                    // number, so the stored PerfPortData refers to the context's port object; if
                    // no port matches there, the row is skipped.
                    Switch currSwitch =  getContext().getSwitchData().getFabInfo(false).getSwitch(domain);
                    Port currPort =  currSwitch.getSlot(slotNum).getPort(pNum);
                
                    if(currPort != null){  
                        int speed = PerfMonUtil.getInt(currPort.getSpeed(),10,1);
                        long txBytes = PerfMonUtil.getLong((String)portPropDto.getProperty("RateTxByte").getValue(),10,0);
                        long rxBytes = PerfMonUtil.getLong((String)portPropDto.getProperty("RateRxByte").getValue(),10,0);
                        long crc = PerfMonUtil.getLong((String)portPropDto.getProperty("RxCRCs").getValue(),10,0);
                        // Exceed and buffer-to-buffer credit counts are not among the requested
                        // properties, so they are recorded as 0.
                        long exceed = 0;
                        long rsiTxBuffToBuffCredit = 0;
                        long timeStamp = PerfMonUtil.getLong((String)portPropDto.getProperty("TimeGenerated").getValue(),10,0);
                        
                        //add to the portList
                        portList.add(new PerfPortData(currPort,txBytes,rxBytes,crc,exceed,rsiTxBuffToBuffCredit,timeStamp,speed));
                        
                    }
                }    
            }
            
            
        // GigE statistics are requested only when the fabric has GigE ports and the type is not 8.
        // Their entries are appended after all FC port entries.
        if (m_switch.hasGigePortsFab() && getType()!=8) {
            Map gigeProps = gigePortProperties();
            Collection gigePortS;
            DTO gigeDto = new DtoImpl(OBROREN_GIGEPORT_STAT,gigeProps);
            gigePortS = dao.getEnumerateSelectedInstance(gigeDto);
            for(Iterator iter = gigePortS.iterator();iter.hasNext();) {

                DTO gigePortDto = (DTO)iter.next();
 
                // The GigEPort and Slot properties locate the port in the context's fabric info.
                // Rows with no matching GigE port add nothing.
                int portIdForgigePort = PerfMonUtil.getInt((String)gigePortDto.getProperty("GigEPort").getValue(),10,1);
                int slotIdForgigePort = PerfMonUtil.getInt((String)gigePortDto.getProperty("Slot" ).getValue(),10,1);
            
                int domain = 0;
                domain = getContext().getSwitchData().getSwitchDomain();
                GigEPort currgigePort =  getContext().getSwitchData().getFabInfo(false).getSwitch(domain).getSlot(slotIdForgigePort).getGigEPort(portIdForgigePort);
                if(currgigePort != null) {
                     int speed = currgigePort.getSpeed();
                     long txBytes = PerfMonUtil.getLong((String)gigePortDto.getProperty("BytesTransmitted").getValue(),10,0);
                     long rxBytes = PerfMonUtil.getLong((String)gigePortDto.getProperty("BytesReceived").getValue(),10,0);
                     long crc = PerfMonUtil.getLong((String)gigePortDto.getProperty("ErrorCrc").getValue(),10,0);
                     long exceed = 0;
                     long rsiTxBuffToBuffCredit = 0;
                     long timeStamp = PerfMonUtil.getLong((String)gigePortDto.getProperty("TimeGenerated").getValue(),10,0);
                     portList.add(new PerfPortData(currgigePort,txBytes,rxBytes,crc,exceed,rsiTxBuffToBuffCredit,timeStamp,speed));
                    
                }
            
            }
        }
         
            Debug.print("size of Port Data = " + portList.size());
            // Replaces the document's current data with this call's list, even when the list is
            // empty.
            perfd.setCurrData(portList);
        
            return perfd;

  } 

    /**
     * Request template for FC port statistics. CreationClassName names the class, and each other
     * key matches a property that getDoc reads with getProperty, with an empty or zero value. A
     * key removed here but still read in getDoc would leave that lookup without its property.
     */
    private Map portProperties(){
        Map props = new HashMap();
        Property prop = new Property("CreationClassName",OBROREN_SWITCHFCPORTSTATS);
        Property prop1 = new Property("DeviceID", "");
        Property prop6 = new Property("RateTxByte", (new Integer(0)).toString());
        Property prop7 = new Property("RateRxByte", (new Integer(0)).toString());
        Property prop10 = new Property("RxCRCs", (new Integer(0)).toString());
        Property prop11 = new Property("TimeGenerated", (new Long(0)).toString());
        
        props.put(prop.getName(),prop);
        props.put(prop1.getName(),prop1);
        props.put(prop6.getName(),prop6);
        props.put(prop7.getName(),prop7);
        props.put(prop10.getName(),prop10);
        props.put(prop11.getName(),prop11);
        
        return props;
    }
    
    /**
     * Request template for GigE statistics. The keys match the properties getDoc reads for GigE
     * rows, and there is no CreationClassName entry.
     */
    private Map gigePortProperties(){
        Map props = new HashMap();
        Property prop = new Property("Slot", (new Integer(0)).toString());
        Property prop2 = new Property("GigEPort", (new Integer(0)).toString());
        Property prop3 = new Property("BytesTransmitted", (new Integer(0)).toString());
        Property prop4 = new Property("BytesReceived", (new Integer(0)).toString());
        Property prop5 = new Property("ErrorCrc", (new Integer(0)).toString());
        Property prop6 = new Property("TimeGenerated", (new Long(0)).toString());
        
        props.put(prop.getName(),prop);
        props.put(prop2.getName(),prop2);
        props.put(prop3.getName(),prop3);
        props.put(prop4.getName(),prop4);
        props.put(prop5.getName(),prop5);
        props.put(prop6.getName(),prop6);
        
        
        return props;
    }
    
    
}
