/*
 * Builds the current performance sample for a line graph. getDoc picks one of three modes:
 * switch-wide, a single FC port, or a single GigE port. It fetches port statistics objects through
 * a DAO and turns each one into a PerfPortData keyed by a port name. Switch-wide mode enumerates
 * the FC port statistics and skips FCIP ports; for graph types other than 8, and only when the
 * switch reports GigE ports, it also enumerates GigE statistics. fillPortPerfData and
 * fillGigEPortPerfData resolve the port object and read the byte, CRC and time counters, while the
 * two key-map helpers build the lookup keys for single-port mode. The FCoE trunk map is loaded on
 * a regular-port miss while it is empty, then reused.
 */
package com.obroren.web.newperf;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.fcoe.FCoETrunk;
import com.obroren.dm.fcoe.dao.FCoEController;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PerfLineClient extends PerfClient{
	/**
	 * Created on the first getDoc call and kept, so a failed refresh returns this doc with the
	 * data it already holds.
	 */
	private PerfLineDoc perfd;
	/**
	 * FCoE trunks keyed by "slot_trunkIndex"; for example, slot 2 and trunk 5 give "2_5".
	 */
	private Map<String, FCoETrunk> fcoePortsMap = new HashMap<String, FCoETrunk>();
	/**
	 * Replaced by a new DAO, built from the current session, on every getDoc call.
	 */
	private DAO dao;
	private static final String OBROREN_SWITCHFCPORTSTATS="Obroren_SwitchFCPortStats";
	private static final String OBROREN_SWITCHFCPORT="Obroren_SwitchFCPort";
	private static final String OBROREN_GIGEPORT_STAT="Obroren_GigEStats";

	public Doc getDoc() throws Exception {
		
		boolean switchWide = false;
		Port port = null;
		
		Slot slot = null;
		GigEPort gigePort = null;
		
		// A query containing "0/9999" asks for every port on the switch. Otherwise single-port
		// mode uses the slot, port and GigE port already chosen in the superclass, so those must
		// be set.
		if(getDataQuery.contains("0/9999")){
			switchWide = true;
		}else{
			slot = super.m_slot;
			port = super.m_port;
			gigePort = super.m_gigePort;
			}
		if (perfd == null) {
			Debug.print("in client perf is null");
			perfd = (PerfLineDoc) getDocInstance();
		}
			
		int portType = perfd.getType();
		// Any type other than 19 or 20 keeps "FC". fillPortPerfData uses this string to choose
		// between an FC port and a GigE port on the slot.
		String portTypeStr = "FC";
		Debug.print(" Graph Type *********** : " + perfd.getType());
		// graph types 19 and 20 are the GigE port graphs
		if (portType == 19 || portType == 20) {
			portTypeStr = "GIGE";
		}
		int portNumber = 0;
		int slotNumber = 0;
		// Maps each port name to its PerfPortData and is handed to the doc as the new current
		// data.
		HashMap currData = new HashMap();
		dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
		// Any failure below is printed, and the doc keeps its previous data.
		try{
			if(switchWide){
				// The template lists the property names that fillPortPerfData later reads from
				// each enumerated result.
				Map<String,Property> keys = new HashMap<String, Property>();
				Property p1 = new Property("CreationClassName",OBROREN_SWITCHFCPORTSTATS);
				Property p2 = new Property("DeviceID","");
				Property p3 = new Property("RateTxByte",new Integer(0).toString());
				Property p4 = new Property("RateRxByte",new Integer(0).toString());
				Property p5 = new Property("RxCRCs",new Integer(0).toString());
				Property p6 = new Property("TimeGenerated",new Long(0).toString());
				
				keys.put(p1.getName(),p1);
				keys.put(p2.getName(),p2);
				keys.put(p3.getName(),p3);
				keys.put(p4.getName(),p4);
				keys.put(p5.getName(),p5);
				keys.put(p6.getName(),p6);
				
				DTO dtoTemplate = new DtoImpl(OBROREN_SWITCHFCPORTSTATS, keys);

				List dtoList = dao.getEnumerateSelectedInstance(dtoTemplate);
				DTO obrorenStats = null;
				Iterator itr = dtoList.iterator();
				
				Switch switchOnFab = AdvSwitchFactory.getInstance().getSwitch(false);
				
				while(itr.hasNext()){
					obrorenStats = (DTO)itr.next();
					// DeviceID carries the port WWN, the same value getPrimaryKeyPropertyMap uses,
					// so each result maps back to a Port of the local switch.
					Port portObject = switchOnFab.getPortBasedOnPortWWn((String)obrorenStats.getProperty("DeviceID").getValue());
					if("FCIP".equalsIgnoreCase(portObject.getProtocol())){
						// FCIP ports are skipped, and the scan goes on with the next port.
						continue;
					}
					// Each per-port map is merged by port name, so a later result with the same
					// name replaces an earlier one.
					currData.putAll(fillPortPerfData(portObject.getSlot(),portObject,portTypeStr,obrorenStats));
				}
				
				//Adding GigE Ports (type 8 is the switch FCIP graph)
				Switch fab = null;
				if(switchOnFab.hasGigePortsFab() && this.getType() != 8){
					
					 keys = new HashMap<String, Property>();
					 p1 = new Property("Slot","");
					 p2 = new Property("GigEPort",new Integer(0).toString());
					 p3 = new Property("BytesTransmitted",new Integer(0).toString());
					 p4 = new Property("BytesReceived",new Integer(0).toString());
					 p5 = new Property("ErrorCrc",new Integer(0).toString());
					 p6 = new Property("TimeGenerated",new Long(0).toString());
					
					keys.put(p1.getName(),p1);
					keys.put(p2.getName(),p2);
					keys.put(p3.getName(),p3);
					keys.put(p4.getName(),p4);
					keys.put(p5.getName(),p5);
					keys.put(p6.getName(),p6);
					
					DTO gigEPort = new DtoImpl(OBROREN_GIGEPORT_STAT, keys);
					List gigEPorts = dao.getEnumerateSelectedInstance(gigEPort);
					DTO gigEStats = null;
					Iterator gigEPortIter = gigEPorts.iterator();
					int domainIdGigE  = 0;
				
					// The fabric switch is looked up by this switch's domain ID. Each result's
					// Slot and GigEPort values then select the GigE port on it.
					domainIdGigE = getContext().getSwitchData().getSwitchDomain();
					fab = getContext().getSwitchData().getFabInfo(false).getSwitch(domainIdGigE);	
					while(gigEPortIter.hasNext()){
						gigEStats = (DTO)gigEPortIter.next();
						slotNumber = PerfMonUtil.getInt((String)gigEStats.getProperty("Slot").getValue(), 10, 1 );
						portNumber = PerfMonUtil.getInt((String)gigEStats.getProperty("GigEPort").getValue(), 10, 1 );
						GigEPort dummyGigEPort =fab.getSlot(slotNumber).getGigEPort(portNumber);
						currData.putAll(fillGigEPortPerfData(dummyGigEPort.getSlot(),dummyGigEPort,portTypeStr,gigEStats));
					}
				}
			}
			else if(portType != 19 && portType != 20)			{

				
				// The keys give the switch WWN and the port WWN, so getObject returns only this
				// port's statistics row.
				Map keys = getPrimaryKeyPropertyMap(port);						
				DTO perfPort = new DtoImpl(OBROREN_SWITCHFCPORTSTATS, keys);
				perfPort = dao.getObject(perfPort);
				currData=fillPortPerfData(slot,port,portTypeStr,perfPort);

			}
			else{				
				// GigE statistics are keyed by slot number and GigE port number rather than by
				// WWN.
				Map keys = getGigEPropertyMap(gigePort);
				DTO gigePortDTO = new DtoImpl(OBROREN_GIGEPORT_STAT,keys);
				gigePortDTO = dao.getObject(gigePortDTO);
				currData= fillGigEPortPerfData(slot,gigePort,portTypeStr,gigePortDTO);
			}
		}
			catch (Exception e)
			{
				e.printStackTrace();
				return perfd;
			}
		
		// currData is set only when every lookup succeeded, so after a failure the graph keeps
		// the previous sample.
		perfd.setCurrData(currData);
		return perfd;
	}
	
	
	/**
	 * Returns a one-entry map from "domain_portNumber" to the port's sample, for example "3_4" for
	 * port 4 on domain 3. The map is empty when the fabric switch has no GigE port at that slot
	 * and number. The peak speed comes from the passed port p, but the entry is built on the port
	 * found again on the fabric switch. Both time stamp arguments, ts and ts2, are passed as zero.
	 */
	private HashMap fillGigEPortPerfData(Slot s, GigEPort p, String portTypeStr,DTO gigePortDto){
		HashMap result = new HashMap();
		
		PerfPortData pData;
		int slot = s.getSlotNumber();
		int port = p.getPortNumber();
		int domainIdGigE  = 0;
			domainIdGigE = getContext().getSwitchData().getSwitchDomain();
		Switch fab = null;
		try
		{
			fab = getContext().getSwitchData().getFabInfo(false).getSwitch(domainIdGigE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}	
		
		GigEPort gigePort = fab.getSlot(slot).getGigEPort(port);

		int txPeakSpeed = 0;

		
		
		txPeakSpeed = p.getSpeed();
		long rTx;
		long rRx;
		long crc;
		long currDate ;
		long ts = 0;
		long ts2 = 0;
		
		String portName = "";
		
		 rTx = PerfMonUtil.getLong((String)gigePortDto.getProperty("BytesTransmitted").getValue(), 10, 0);
		 rRx = PerfMonUtil.getLong((String)gigePortDto.getProperty("BytesReceived").getValue(), 10, 0);
		 crc = PerfMonUtil.getLong((String)gigePortDto.getProperty("ErrorCrc").getValue(), 10, 0);
		currDate = PerfMonUtil.getLong((String)gigePortDto.getProperty("TimeGenerated").getValue(), 10, 0);		
				pData = null;
				if(gigePort != null && gigePort instanceof GigEPort){
					GigEPort dummyPort = (GigEPort)gigePort;
					portName = dummyPort.getSlot().getDomainId()+"_"+dummyPort.getPortNumber();
					pData = new PerfPortData((GigEPort)gigePort,rTx,rRx,crc,ts,ts2,currDate, txPeakSpeed);
					result.put(portName,pData);
				}
		return result;
	}
	

	  /**
	   * Key map for one FC port: the local switch WWN as SystemName, the port WWN as DeviceID, the
	   * class name, and the counter names that fillPortPerfData reads back.
	   */
	  private static Map getPrimaryKeyPropertyMap(Port port) {
		    Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		    Collection properties = new ArrayList();
			properties.add(new Property("SystemName",sw.getWwn()));
			properties.add(new Property("DeviceID",port.getWwn()));
			properties.add(new Property("RateTxByte",new Integer(0).toString()));
			properties.add(new Property("RateRxByte",new Integer(0).toString()));
			properties.add(new Property("RxCRCs",new Integer(0).toString()));
			properties.add(new Property("TimeGenerated",new Long(0).toString()));
			properties.add(new Property("CreationClassName",OBROREN_SWITCHFCPORTSTATS));

		    Map propertyMap = Property.convertPropertyCollectionToMap(properties);

		    return propertyMap;
		  }
	  
	  /**
	   * Key map for one GigE port: the switch WWN, the port's slot and port numbers, and the
	   * counter names that fillGigEPortPerfData reads back.
	   */
	  private static Map getGigEPropertyMap(GigEPort port) {
		    Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
		    Collection properties = new ArrayList();
			properties.add(new Property("SystemName",sw.getWwn()));
			properties.add(new Property("GigEPort",port.getPortNumber()));
			properties.add(new Property("Slot",port.getSlot().getSlotNumber()));
			properties.add(new Property("BytesTransmitted" ,new Integer(0).toString()));
			properties.add(new Property("BytesReceived" ,new Integer(0).toString()));
			properties.add(new Property("ErrorCrc" , new Integer(0).toString()));
			properties.add(new Property("TimeGenerated",new Long(0).toString()));

		    Map propertyMap = Property.convertPropertyCollectionToMap(properties);

		    return propertyMap;
		  }
	/**
	 * Resolves the port on the slot by its port number, as an FC port when portTypeStr is "FC" and
	 * as a GigE port otherwise, and falls back to the FCoE trunk map. The result holds at most one
	 * entry, keyed "domain_userPortNumber" for an FC port, "domain_portNumber" for a GigE port, or
	 * "slot_trunkIndex_name" for a trunk. It is empty when nothing is found, though the counters
	 * are still read.
	 */
	private HashMap fillPortPerfData(Slot s, Port p, String portTypeStr,DTO perfPortDTO){
HashMap result = new HashMap();
		
		PerfPortData pData;
		int slot = s.getSlotNumber();
		int port = p.getPortNumber();
		Object portObj = null;
		int domain =0;
		domain = getContext().getSwitchData().getSwitchDomain();
		try
		{
			getContext().getSwitchData().getFabInfo(false).getSwitch(domain);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(portTypeStr.equals("FC")){
			portObj = s.getPort(port);
			
		}
		else{
			portObj = s.getGigEPort(port);
		}
		if(portObj == null){
			// not a regular port: look it up among the FCoE trunks
			try
			{
				// Trunks are loaded only while the map is empty, so once any trunk is cached the
				// list is never reloaded for this client. A failure leaves the map unchanged, and
				// the lookup below then returns whatever it already holds.
				if(fcoePortsMap.isEmpty())
				{
					ArrayList<FCoETrunk> fcoeTrunkObjects = FCoEController.getAllFCoETrunk();
					Iterator<FCoETrunk> itr = fcoeTrunkObjects.iterator();
					FCoETrunk trunk = null;
					while(itr.hasNext())
					{
						trunk = (FCoETrunk)itr.next();
						String portKey = trunk.getSlotNumber()+"_"+trunk.getTrunkIndex();
						fcoePortsMap.put(portKey, trunk);
					}
				}
			}
			catch(Exception e)
			{
				Debug.print("Failed to get the FCoE ports");
			}
			
			// For example, slot 2 and port 5 look up "2_5".
			portObj = fcoePortsMap.get(slot+"_"+port);			
		}
		
		// Keeps -1 only when no branch below matches, and in that case no entry is built.
		int txPeakSpeed = -1;
		
		long rTx;
		long rRx;
		long crc;
		long currDate ;
		long ts = 0;
		long ts2 = 0;
		
		String portName = "";
		
		rTx = PerfMonUtil.getLong((String)perfPortDTO.getProperty("RateTxByte").getValue(), 10, 0);
		rRx = PerfMonUtil.getLong((String)perfPortDTO.getProperty("RateRxByte").getValue(), 10, 0);
		crc = PerfMonUtil.getLong((String)perfPortDTO.getProperty("RxCRCs").getValue(), 10, 0);
		currDate = PerfMonUtil.getLong((String)perfPortDTO.getProperty("TimeGenerated").getValue(), 10, 0);
		
				pData = null;
				// For example, a Port on domain 3 with user port number 12 is stored under "3_12",
				// with its speed string parsed into the peak rate.
				if(portTypeStr.equals("FC") && portObj != null && portObj instanceof Port){
					Port dummyPort = (Port)portObj;
					int portspeed = PerfMonUtil.getInt(dummyPort.getSpeed(), 10, 1);
					 txPeakSpeed = portspeed;
					portName = dummyPort.getSlot().getDomainId()+"_"+dummyPort.getUserPortNumber();
					pData = new PerfPortData((Port)portObj,rTx,rRx,crc,ts,ts2,currDate, txPeakSpeed);
					result.put(portName,pData);
				}//gige ports
				else if(portObj != null && portObj instanceof GigEPort){
					GigEPort dummyGigePort = (GigEPort)portObj;
					txPeakSpeed = dummyGigePort.getSpeed();
					portName = dummyGigePort.getSlot().getDomainId()+"_"+ dummyGigePort.getPortNumber();
					pData = new PerfPortData((GigEPort)portObj,rTx,rRx,crc,ts,ts2,currDate, txPeakSpeed);
					result.put(portName,pData);
				}
				else if((portObj instanceof FCoETrunk)){
					FCoETrunk fcoeTrunk = (FCoETrunk)portObj;
					txPeakSpeed = PerfMonUtil.getInt(String.valueOf(fcoeTrunk.getSpeed()), 10, 1);
					// The trunk name is trimmed before it is appended; for example, slot 2, trunk
					// 5 and name " t1 " give "2_5_t1".
					portName = fcoeTrunk.getSlotNumber()+"_"+fcoeTrunk.getTrunkIndex()+"_"+fcoeTrunk.getTrunkName().trim(); 
					pData = new PerfPortData((FCoETrunk)portObj,rTx,rRx,crc,ts,ts2,currDate,txPeakSpeed); 
					result.put(portName,pData);
				}
		return result;
	  }
}
