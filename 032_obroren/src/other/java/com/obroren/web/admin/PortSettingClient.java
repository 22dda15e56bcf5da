/*
 * Reads port settings from SIS into a PortSettingDoc and writes the user's changes back as one SIS
 * command string. getDoc fetches every block with doGet and indexes them by BLOCK_ID. It then
 * finds the occupied blade slots and builds, for each blade block, a map of parallel per-port
 * lists. putDoc compares those lists for one blade against the backup doc and emits SWITCH, BLADE
 * and PORT sections only for what changed, sending them with doSet. The psd field is shared by
 * both methods: getDoc fills it, and putDoc replaces it with the doc it receives.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
* <h4> Concrete implementation of doGet and doPut of PortSetting Actionservlet.</h4>
* This class gets and puts data to SIS and provides interface to the controller
* with the help of \@see com.obroren.web.admin.PortSettingDoc object.
* During doGet, the switch, blade and port blocks returned by SIS are collected
* into a <code>PortSettingDoc</code>; during doPut, the changes against the
* backup doc are composed into a single string according to SIS commands syntax.
*/
public class PortSettingClient extends DocClient implements SwitchAdminConstantsIf
{

	/**
	* Used to store the data from SIS.
	*/
	private PortSettingDoc psd;

	/*
	 Storage for Backup Data
	*/
	private PortSettingDoc bpsd;
  /**
   * Page name passed to both doGet and doSet.
   */
  private final String    swHtml       = "PortSetting.html";	
  /**
   * Key passed as the first argument of doSet.
   */
  private final String      setKey       = "PortSetting";

  /**
   * Block id of the switch-wide block. getDoc reads status, extfm, extFabLicenses and interOpMode
   * from it, and putDoc reuses the name for the section that carries extfm.
   */
  private final String    HEADER             = "SWITCH";
  private final String    STATUS             = "status";
  private final String    EXTFM              = "extfm";
  private final String    EXTFABLICENSE      = "extFabLicenses";
  /**
   * Attribute keys of a BLADE_<n> block; an isPresent of "0" marks a vacant slot.
   */
  private final String    ISPRESENT          = "isPresent";
  private final String    PORTCOUNT          = "portCount";
  private final String    BLBLADESTATE       = "blBladeState";
  private final String    TYPE               = "type";

  /**
   * Attribute keys of a PORT_<blade>_<port> block, read once per port in getDoc.
   */
  private final String    PERSISTENTDISABLE  = "persistentDisable";
  private final String    STATE              = "state";
  private final String		INTEROPMODE				= "interOpMode";
  private final String    SPEED              = "speed";
  private final String    TRUNKABLE          = "trunkable";
  private final String    MASTER             = "master";
  private final String    DISTANCE           = "distance";
  private final String    STATENAME          = "stateName";
  private final String    PORTNAME           = "portName";
  private final String    PORTLICENSE        = "licensedPort";
  private final String    AREAID             = "areaId";
  
 
  
  /**
   * Further port keys; all but vcXltLinkInit are read through ifNull.
   */
  private final String    VCXLTLINKINIT      = "vcXltLinkInit";
  private final String    BUFFER_ALLOCATED   = "bufferAllocated";
  private final String    ACTUAL_DISTANCE    = "actualDistance";
  private final String    ESTIMATED_DISTANCE = "estimatedDistance";
  private final String 		BUFFERDESIRED			= "desiredCredits";
  private final String 		DEGRADEDMODE 			= "portDegraded";                 											
  private final String    PORTSPEEDCAP = "portSpeedsSupported";

	/**
	 * Block id of the port area map and the key of its record count.
	 */
	private final String MAPHEADER = "PORT_AREA_MAP";
  private final String    PORTMAPCOUNT       = "portAreaMapCount";
  /**
   * Maps PORT_<blade>_<port> to the area id field of the matching map record; rebuilt on each
   * getDoc.
   */
  private HashMap slotPortMap;

  
  /**
   * Per-blade info keyed BLADE_<n>, plus bladeCount and startBlade entries; handed to psd at the
   * end of getDoc.
   */
  private HashMap portMap;

	/**
	* doGet does sis query to fetch all the port setting data.
	* It creates a PortSettingDoc instance and sets the required
	* attributes along with a blade and its corresponding port information.
	* @return Doc instance, Doc containing required data.
	* @exception SwitchException, when no data is returned or it can not be parsed
	*/
  public Doc getDoc() throws SwitchException
  {
    // Every block returned by doGet, keyed by its BLOCK_ID, so that later steps can look up
    // SWITCH, PORT_AREA_MAP, BLADE_<n> and PORT_<b>_<p> directly.
    HashMap  switchSISMap = null;
    Iterator result = null;
    
    // Lowest occupied slot. It stays -1 when no BLADE block names a slot; maxSlot is then also -1,
    // so both blade loops run zero times.
    int startBlade = -1;

    String key = null;
    // The doc instance is created on the first call and reused on later ones.
    if(psd == null){
         psd = (PortSettingDoc)getDocInstance();
    }
    try{
        result = doGet(swHtml);

        // An empty result leaves the map null, so the next check throws. That exception is caught
        // below and rethrown as a SwitchException with the same message.
        if(result.hasNext())
            switchSISMap = new HashMap();
             
        if(switchSISMap == null){
          throw new SwitchException("PortSettingClient: doGet Failed.");
        }

        int maxSlot = 0;
        int totalPort = 0;

        portMap = new HashMap();

        // One bit per slot number, taken from the second argv entry of each BLADE block.
        BitSet existingSlot = new BitSet();
         
        while(result.hasNext()){
          HashMap objSISMap = (HashMap) result.next();

          ArrayList argv = (ArrayList)objSISMap.get("argv");
          String type = (String)argv.get(0);

          // totalPort counts PORT blocks across all blades and is used only as the initial
          // capacity of every blade's lists.
          if(type.equalsIgnoreCase("PORT")){
								totalPort++;
          }else  if(type.equalsIgnoreCase("BLADE")){
                    	Object slotObj = argv.get(1);
                			if(slotObj != null)
                    		existingSlot.set(SwitchAdminUtil.getInt((String)slotObj));
          } 
          switchSISMap.put(objSISMap.get("BLOCK_ID"),objSISMap);
        }
    
        // length() is one past the highest set bit, so maxSlot is the highest occupied slot.
        // Example: BLADE blocks for slots 1 and 3 give length 4, maxSlot 3 and startBlade 1.
        maxSlot = existingSlot.length()-1;
    
        Debug.print("Total Slots: " + (existingSlot.length()-1));
        Debug.print("Total Ports: " + totalPort);
    
    
        // Finds the lowest set bit, which is the first slot the blade loops visit.
        for(int i=0;i<existingSlot.length();i++)
        if(existingSlot.get(i)){
          startBlade = i;
          break;
        }
  
         Debug.print("StartBlade: " + startBlade);

        // bladeCount holds maxSlot, the highest slot number, not a count of blades.
        portMap.put("bladeCount",new Integer(maxSlot));
        portMap.put("startBlade", new Integer(startBlade));

        HashMap hsw = (HashMap)switchSISMap.get(HEADER);

				//Setting whether Switch is online or offline
        String status  = (String)hsw.get(STATUS);
        Debug.print("Switch Status = " + status);
				// Only the exact string "1" counts as online; null or any other value sets
				// offline. Extended mode and its license below follow the same rule.
				if(status != null && status.equals("1"))   //Switch online
						psd.setSwitchStatus(true); 
				else
						psd.setSwitchStatus(false); 


			
				//Setting Extended Mode
        String extfm  = (String)hsw.get(EXTFM);
        Debug.print("Ext Fabric mode= " + extfm);
				if(extfm != null && extfm.equals("1"))   //Extended Fabric Mode is enabled
						psd.setExtMode(true); 
				else
						psd.setExtMode(false); 
				
				//Setting license info about Extended Fabric mode 
        String extFabLicense  = (String)hsw.get(EXTFABLICENSE);
        Debug.print("Ext Fabric License= " + extFabLicense);
				// The license flag goes to the context as an attribute rather than into psd.
				if(extFabLicense != null && extFabLicense.equals("1"))  //Extended Fabric Mode license is enabled
						getContext().setAttribute("extFabLicense",Boolean.TRUE);	
				else
						getContext().setAttribute("extFabLicense",Boolean.FALSE);	
				
				//Getting Inter Operability Mode
				String interOpMode = SwitchAdminUtil.ifNull(hsw.get(INTEROPMODE));

				// Only "1" turns inter-operability mode on.
				psd.setInterOpMode(interOpMode.equals("1") ? true:false);	

				//Port area map: maps "PORT_<blade>_<port>" to its area id
				hsw = (HashMap)switchSISMap.get(MAPHEADER);
				// A missing map block or a missing or non-numeric count throws here, and getDoc
				// fails.
				int count = Integer.parseInt( (String)hsw.get(PORTMAPCOUNT));

      	Debug.print("portMapCount = " + count);
				
				// Every value of the block is scanned, not only the records. Non-string values are
				// skipped, and the size check drops strings with fewer than five fields.
				Collection c = hsw.values();
				Iterator itr = c.iterator();

				slotPortMap = new HashMap();

				if(count > 0){
					while(itr.hasNext()){
						 Object obj = itr.next();
						 if(obj instanceof String){
								String value = obj.toString();
								//comma separated record: field 1 is the blade, 2 the port, 4 the area id
								ArrayList portMapRecord = SwitchAdminUtil.toArrayList(value,",");
								if(portMapRecord.size() > 4){
										// Example: a record "a,2,5,b,17" yields key PORT_2_5 with
										// area id "17"; fields 0 and 3 are ignored.
										slotPortMap.put("PORT_" + portMapRecord.get(1) + "_" + portMapRecord.get(2),portMapRecord.get(4));			

								}	
					  }
					}				
				}

				// Creates an empty set of parallel per-port lists for each slot in range. The port
				// loop appends one entry per port that has a PORT block, in port order, so a list
				// index equals the port number only when no port block is skipped.
				for(int i = startBlade;i <= maxSlot;i++){
					HashMap pinfo = new HashMap();
				
					ArrayList persistentDisable 	= new ArrayList(totalPort);
					ArrayList portStatus 					= new ArrayList(totalPort);
					ArrayList portLicensed 				= new ArrayList(totalPort);
					ArrayList portSpeed 					= new ArrayList(totalPort);
					ArrayList trunkStatus 				= new ArrayList(totalPort);
					ArrayList stateName 					= new ArrayList(totalPort);
					ArrayList portName 						= new ArrayList(totalPort);
					ArrayList areaID 							= new ArrayList(totalPort);
					ArrayList portDistance 				= new ArrayList(totalPort);

					ArrayList vcXltLinkInit				= new ArrayList(totalPort);

					ArrayList currentWeight				= new ArrayList(totalPort);
					ArrayList newWeight				  	= new ArrayList(totalPort);

					ArrayList bufferAllocated		= new ArrayList(totalPort);
					ArrayList actualDistance		= new ArrayList(totalPort);
					ArrayList estimatedDistance	= new ArrayList(totalPort);
					
					ArrayList desiredBufferSize		= new ArrayList(totalPort);
					ArrayList isPortDegraded			= new ArrayList(totalPort);
					ArrayList portSpeedsSupported	= new ArrayList(totalPort);

					pinfo.put("persistentDisable",persistentDisable);
					pinfo.put("portStatus",portStatus);
					pinfo.put("portLicensed",portLicensed);
					pinfo.put("portSpeed",portSpeed);
					pinfo.put("trunkStatus",trunkStatus);
					pinfo.put("stateName",stateName);
					pinfo.put("portName",portName);
					pinfo.put("areaId",areaID);
					pinfo.put("portDistance",portDistance);
					pinfo.put("vcXltLinkInit",vcXltLinkInit);
					pinfo.put("currentWeight",currentWeight);
					pinfo.put("newWeight",newWeight);
					pinfo.put("bufferAllocated",bufferAllocated);
					pinfo.put("actualDistance",actualDistance);
					pinfo.put("estimatedDistance",estimatedDistance);
					pinfo.put("portDegraded",isPortDegraded);
					pinfo.put("desiredCredits",desiredBufferSize);
					pinfo.put("portSpeedCapability",portSpeedsSupported);

           			
	        // A slot without a BLADE block gets no portMap entry and is skipped by the port loop.
	        hsw = (HashMap)switchSISMap.get(getId(i));

					if(hsw != null) {
 	       			 	String isPresent = (String)hsw.get(ISPRESENT);
 	       			 	pinfo.put(ISPRESENT,isPresent);

							// A vacant slot gets portCount 0, so none of its ports are read.
							if(isPresent.equals("0")){
           				    	pinfo.put(PORTCOUNT,Integer.valueOf("0"));
           				    	pinfo.put(BLBLADESTATE,"VACANT");
							} else {
           				    pinfo.put(PORTCOUNT,Integer.valueOf((String)hsw.get(PORTCOUNT)));
           				    pinfo.put(BLBLADESTATE,hsw.get(BLBLADESTATE));
							}
							portMap.put(getId(i),pinfo);
					}
				}

				
				// Marks each blade that has at least one port with an area id from the port area
				// map; stored in psd as psSlots.
				BitSet psSlots = new BitSet(maxSlot);

				String licensed = "";
				String isStatusOn = "";
				String masterStatus = "";
				String stName = "";
				String pName = "";
				String licld = "";
				String speed = "";
				String trunkStatus = "";
				String distance = "";
				String vcXltLinkInitStr = "";
				String bufferAllocatedStr = "";
				String actualDistanceStr = "";
				String estimatedDistanceStr = "";
				String desiredBufferSizeStr = "";
				String isPortDegradedStr = "";
				String portSpeedsSupportedStr = "";

				String portAID 	=	null;
				HashMap pinfo = null;

				ArrayList disableList = null;
				ArrayList statusList = null;
				ArrayList speedList = null;
				ArrayList trunkList = null;
				ArrayList stateNameList = null;
				ArrayList portNameList = null;
				ArrayList licensedList = null;
				ArrayList areaIdList  = null;
				ArrayList vcXltList = null;
				ArrayList bufferList  = null;
				ArrayList actualDistList = null;
				ArrayList estDistList = null;
				ArrayList desiredList = null;
				ArrayList degradedList = null;
				ArrayList speedCapList = null;
				ArrayList distList = null;

				ArrayList currWt = null;
				ArrayList newWt  = null;

				for(int i = startBlade;i <=maxSlot;i++){
						pinfo = (HashMap)portMap.get(getId(i));	
						
						if(pinfo == null)
							continue;		

						Integer pcount = (Integer)pinfo.get(PORTCOUNT);							
						// Iterates port numbers below the blade's portCount; a port without a PORT
						// block adds nothing to any list.
						for(int j1 =0;j1<pcount.intValue();j1++){
	            			hsw = (HashMap)switchSISMap.get(getId(i,j1));
				
							if(hsw == null)
								continue;		    
         					
							licensed = (String)hsw.get(PERSISTENTDISABLE);
							
							// The area id comes from the map block, not the port block; when there
							// is none, an empty string is stored below.
							portAID = (String)slotPortMap.get(getId(i,j1));
							isStatusOn = (String)hsw.get(STATE);
							licld = (String)hsw.get(PORTLICENSE);
							speed = (String)hsw.get(SPEED);
							trunkStatus = (String)hsw.get(TRUNKABLE);
							masterStatus = (String)hsw.get(MASTER);
							distance = (String)hsw.get(DISTANCE);
							stName = (String)hsw.get(STATENAME);
							pName = (String)hsw.get(PORTNAME);

          					vcXltLinkInitStr=(String)hsw.get(VCXLTLINKINIT);
           					bufferAllocatedStr=SwitchAdminUtil.ifNull(hsw.get(BUFFER_ALLOCATED));
           					actualDistanceStr=SwitchAdminUtil.ifNull(hsw.get(ACTUAL_DISTANCE));
          					estimatedDistanceStr=SwitchAdminUtil.ifNull(hsw.get(ESTIMATED_DISTANCE));
           					desiredBufferSizeStr=SwitchAdminUtil.ifNull(hsw.get(BUFFERDESIRED));
           					isPortDegradedStr=SwitchAdminUtil.ifNull(hsw.get(DEGRADEDMODE));
           					portSpeedsSupportedStr=SwitchAdminUtil.ifNull( hsw.get(PORTSPEEDCAP));
           			
							disableList = (ArrayList)pinfo.get("persistentDisable");
							statusList = (ArrayList)pinfo.get("portStatus");
							speedList = (ArrayList)pinfo.get("portSpeed");
							trunkList = (ArrayList)pinfo.get("trunkStatus");
							stateNameList = (ArrayList)pinfo.get("stateName");
							portNameList = (ArrayList)pinfo.get("portName");
							licensedList = (ArrayList)pinfo.get("portLicensed");

							areaIdList = (ArrayList)pinfo.get("areaId");

							vcXltList = (ArrayList)pinfo.get("vcXltLinkInit");

							bufferList = (ArrayList)pinfo.get("bufferAllocated");


							actualDistList = (ArrayList)pinfo.get("actualDistance");
							estDistList = (ArrayList)pinfo.get("estimatedDistance");
							desiredList = (ArrayList)pinfo.get("desiredCredits");
							degradedList = (ArrayList)pinfo.get("portDegraded");
							speedCapList = (ArrayList)pinfo.get("portSpeedCapability");
							distList = (ArrayList)pinfo.get("portDistance");
							
							currWt = (ArrayList)pinfo.get("currentWeight");
							newWt   = (ArrayList)pinfo.get("newWeight");

							// Each flag becomes Boolean.TRUE only for the string "1".
							disableList.add(licensed.equals("1") ? Boolean.TRUE : Boolean.FALSE);
							statusList.add(isStatusOn.equals("1") ? Boolean.TRUE : Boolean.FALSE);
							trunkList.add(trunkStatus.equals("1") ? Boolean.TRUE : Boolean.FALSE);
							vcXltList.add(vcXltLinkInitStr.equals("1") ? Boolean.TRUE : Boolean.FALSE);

							// The raw speed code is stored here; the remapped value below is used
							// only for the weight. A non-numeric speed throws at this point and
							// getDoc fails with SwitchException.
							speedList.add(Integer.valueOf(speed));
							stateNameList.add(stName);
							portNameList.add(pName);
							licensedList.add(licld);
							if(portAID != null) {
								areaIdList.add(portAID);
								psSlots.set(i);
							}else
							areaIdList.add("");
		
							bufferList.add(bufferAllocatedStr);
							actualDistList.add(actualDistanceStr);
							estDistList.add(estimatedDistanceStr);
							desiredList.add(desiredBufferSizeStr);
							degradedList.add(isPortDegradedStr);
							speedCapList.add(portSpeedsSupportedStr);
               
            				// A distance code outside 0..5, or one that cannot be parsed, falls
            				// back to 0.
            				int idist = 0;
            				try {
                				idist = Integer.valueOf(distance).intValue();
                    
                    			if(idist <0 || idist > 5)
                    		    	idist = 0;       
                    		} catch (Exception e1) {
                        		Debug.printTrace(e1);    
                        		idist = 0;
                   			}
										
							distList.add( new Integer(idist));

		    				Debug.print("GetDoc port "+j1+"   " + "speed = " + speed);
            				// Speed codes are remapped before the weight lookup: 0 or below
            				// becomes 3, 1 becomes 0, 2 becomes 1 and 4 becomes 2, while 3 and
            				// anything above 4 stay unchanged. Example: code 4 gives 2.
            				int ispeed = 0;
           					try {
           						ispeed = Integer.valueOf(speed).intValue();
            			    	if(ispeed <= 0){    // non-positive speed defaults to 3
            					    ispeed = 3;
                				}else if(ispeed < 3) {
            						ispeed--;
           		            }else if(ispeed == 4) {
            						ispeed -= 2;
           		            }		    
                			} catch (Exception e2) {
            					ispeed = 3;
           					}

							// currentWeight and newWeight start out equal. putDoc uses their
							// difference to order ports when distance settings change.
							int weight = PortSettingDoc.getWeight(idist,ispeed);

							currWt.add(new Integer(weight));
							newWt.add(new Integer(weight));
					}
			}	
			
			Debug.print("PortMap:\n" + portMap);
			// portMap is handed to psd here and also kept in the field.
			psd.setPortInfo(portMap);

	    psd.setPsSlots(psSlots);
         
    }catch (Exception e){
            Debug.print("PortSettingClient doGet failed:"+ e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
    }
             
    return psd;
  }

  private String getId(int blade){
          return "BLADE_"+blade;
  }

  private String getId(int blade,int port){
          return "PORT_"+blade+"_"+port;
  }
	/**
	* This helps to copy the changed data as a string into a 
	* spare StringBuffer and sends it to SIS.
	* @param Doc object, which holds bladeport panel info and the changed data.
	* @return the last response map from SIS, or null if there is none.
	* @exception SwitchException
	*/
  public Object putDoc(Doc _psd) throws SwitchException
  {
    // hr ends up holding the last response map from doSet.
    HashMap hr = null,configMap = null;

    HashMap c_gl = null,b_gl = null;
    HashMap c_p = null,b_p = null;

    HashMap c_btn = null;
    
		//This is for switch block info
		HashMap c_ggl = null,b_ggl = null;

		
     
    HashMap hsw = null;
    
		ArrayList persistentDisable_c = null;
   	ArrayList portStatus_c = null;
   	ArrayList portLicensed_c = null;
   	ArrayList portSpeed_c = null;
   	ArrayList trunkStatus_c = null;
    ArrayList portName_c = null;
    ArrayList areaID_c = null;
    ArrayList portDistance_c = null;
     
    ArrayList persistentDisable_b = null;
    ArrayList portStatus_b = null;
    ArrayList portLicensed_b = null;
    ArrayList portSpeed_b = null;
    ArrayList trunkStatus_b = null;
    ArrayList portName_b = null;

    ArrayList areaID_b = null;
    ArrayList portDistance_b = null;

		ArrayList vcXltLinkInit_c = null;
		ArrayList vcXltLinkInit_b = null;

		ArrayList estimatedDistance_c=null;
		ArrayList estimatedDistance_b=null;


 
    int configPortCount = -1,startBlade = 0,blade=-1;
    
    int i = 0,j = 0,k=-1;
 
    // Accumulates the whole command string: an optional SWITCH section, then a BLADE section and
    // PORT sections for one blade.
    StringBuffer modified = new StringBuffer();
    
    String configValue = null;
    
    Object configObj = null;
    
		
		// The passed doc replaces the field. The backup doc from the base class is the baseline
		// for every comparison below.
		psd = (PortSettingDoc)_psd;
		bpsd = (PortSettingDoc)getBackupDoc();

		
		if(psd == null || bpsd == null)
			throw new SwitchException("PortSettingClient: Doc objects are null");
        
    try {
        
        StringBuffer currModData = new StringBuffer();
        
        startBlade = psd.getStartBlade();

				// When startBlade is 0, blade 0 is used and the selected blade is ignored;
				// otherwise the doc's selected blade decides.
				if(startBlade == 0)
						blade = startBlade;
				else
        		blade = psd.getSelectedBlade();

				Debug.print("Selected Blade: "+blade);
       
        // A negative selection means there is no slot to change.
        if(blade < 0)
		      throw new SwitchException("No Active Slot to Change.");
		    	
			currModData.append("--BEGIN BLADE "+blade+"\n");
		    
       
        // Both docs must hold a BLADE_<n> entry with the same list keys for this blade. A missing
        // entry throws, and the exception is rethrown as SwitchException.
        c_gl = (HashMap)psd.getPortInfo().get("BLADE_"+blade);
        b_gl = (HashMap)bpsd.getPortInfo().get("BLADE_"+blade);
 		   
       	// Lists are indexed from 0 up to this count, so every compared list must have at least
       	// that many entries.
       	configPortCount = ((Integer)c_gl.get("portCount")).intValue();
		Debug.print("PortCount : " + configPortCount);
        
		
		persistentDisable_c = (ArrayList)c_gl.get("persistentDisable");
        persistentDisable_b = (ArrayList)b_gl.get("persistentDisable");

    portStatus_c = (ArrayList)c_gl.get("portStatus");
    portStatus_b = (ArrayList)b_gl.get("portStatus");

    portSpeed_c = (ArrayList)c_gl.get("portSpeed");
    portSpeed_b = (ArrayList)b_gl.get("portSpeed");

    trunkStatus_c = (ArrayList)c_gl.get("trunkStatus");
    trunkStatus_b = (ArrayList)b_gl.get("trunkStatus");

    portName_c = (ArrayList)c_gl.get("portName");
    portName_b = (ArrayList)b_gl.get("portName");

    portDistance_c = (ArrayList)c_gl.get("portDistance");
    portDistance_b = (ArrayList)b_gl.get("portDistance");

		vcXltLinkInit_c=(ArrayList) c_gl.get("vcXltLinkInit");
		vcXltLinkInit_b=(ArrayList) b_gl.get("vcXltLinkInit");

		estimatedDistance_c=(ArrayList) c_gl.get("estimatedDistance");
		estimatedDistance_b=(ArrayList) b_gl.get("estimatedDistance");
		

			String tmpStr;


        // Extended fabric mode is switch-wide and goes into its own SWITCH section, ahead of any
        // blade data.
        if(psd.getExtMode() != bpsd.getExtMode()){
         		int tmp = psd.getExtMode() ? 1:0;     
         		tmpStr = "";
            	modified.append("--BEGIN "+HEADER+" \n");
            		tmpStr += EXTFM + "="+tmp+"\n";
            		modified.append(tmpStr);
            	modified.append("--END "+HEADER+" \n");
        }
            
            
        // List equals compares element by element, so a change to any port in any of these eight
        // lists emits the blade section and starts the per-port pass. Changes held only in other
        // lists, such as areaId or portLicensed, are not sent.
        if (!persistentDisable_c.equals(persistentDisable_b) || !portStatus_c.equals(portStatus_b) || !portSpeed_c.equals(portSpeed_b)       
            || !trunkStatus_c.equals(trunkStatus_b) || !portName_c.equals(portName_b) 
						|| !portDistance_c.equals(portDistance_b) || !vcXltLinkInit_c.equals(vcXltLinkInit_b)
						|| !estimatedDistance_c.equals(estimatedDistance_b)                    
            ){
								modified.append(currModData.toString());
					
								// The BLADE section carries only the port count; per-port changes
								// follow in their own PORT sections.
								modified.append("portCount=" + configPortCount+"\n");
								modified.append("--END BLADE "+blade+"\n");
							

								ArrayList currWt = (ArrayList)c_gl.get("currentWeight");
								ArrayList newWt  = (ArrayList)c_gl.get("newWeight");
								
								int nw = 0,tnw = 0;
						
								int k1 = 0;
								
								Vector v = new Vector();
								
								// Each item's net weight is new minus current weight. Example:
								// current weights [4,2] and new weights [1,5] give -3 for port 0
								// and +3 for port 1. The current weights are then overwritten with
								// the new ones in the doc's own list.
								for(i=0;i<configPortCount;i++){
										nw = ((Integer)currWt.get(i)).intValue();
										tnw = ((Integer)newWt.get(i)).intValue();
										
										v.add(new EFSortableItem(i,((nw - tnw)*-1)));
										currWt.set(i,new Integer(tnw));
								}	
								
								// ports ordered by the change of their weight
								Collections.sort(v);

								// The sort is ascending by net weight and stable, so ports whose
								// weight falls come first and ties keep port order. In the example
								// above, port 0 is sent before port 1.
								StringBuffer buf = new StringBuffer();
								// Per-port fields are compared by list position i, which is taken
								// as the port number. When any distance-related list differs, the
								// ports are visited in weight order.
								for(int n=0;n<configPortCount;n++){
                		i = n;
                		if((!portDistance_c.equals(portDistance_b))||
                		(!vcXltLinkInit_c.equals(vcXltLinkInit_b))
                		|| (!estimatedDistance_c.equals(estimatedDistance_b)))
                			i = ((EFSortableItem)v.elementAt(n)).getPortNumber();
                		// k1 keeps the chosen port so that the distance checks and the PORT header
                		// use the same index.
                		k1 = i;          

                		// Only fields that differ from the backup are written, each as a key=value
                		// line.
                		if(!persistentDisable_c.get(i).equals(persistentDisable_b.get(i))) {
                    		boolean disabled = ((Boolean)persistentDisable_c.get(i)).booleanValue();
					buf.append("persistentDisable="+(disabled?"1":"0")+"\n");
                			}    
                
                
                		if(!portStatus_c.get(i).equals(portStatus_b.get(i))) {
                    		boolean enabled = ((Boolean)portStatus_c.get(i)).booleanValue();
					buf.append("state="+(enabled?"1":"0")+"\n");
                				}
                           
                
                
                		if(!portSpeed_c.get(i).equals(portSpeed_b.get(i))) {
			    Debug.print("ps.get(i)="+portSpeed_c.get(i));
					// A stored speed of 3 is sent as 4; every other value is sent unchanged.
					if(((Integer)portSpeed_c.get(i)).intValue() == 3)
						buf.append("speed="+4+"\n");
					else
						buf.append("speed="+portSpeed_c.get(i)+"\n");
							
                		}
                		if(!trunkStatus_c.get(i).equals(trunkStatus_b.get(i))) {
                    		boolean trunked = ((Boolean)trunkStatus_c.get(i)).booleanValue();
					buf.append("trunkable="+(trunked?"1":"0")+"\n");
                		}     
                
                		if(!portName_c.get(i).equals(portName_b.get(i))) {
		    			buf.append("portName="+portName_c.get(i)+"\n");
						}
	
					// The distance fields are sent only when a distance-related list differs.
					if((!portDistance_c.equals(portDistance_b))|| 
					(!vcXltLinkInit_c.equals(vcXltLinkInit_b))	
					|| (!estimatedDistance_c.equals(estimatedDistance_b)))
					{
							// A changed, nonzero distance also sends vcXltLinkInit=1. A change to
							// 0 sends the distance alone, and this code only ever sends
							// vcXltLinkInit as 1.
							if(!portDistance_c.get(k1).equals(portDistance_b.get(k1))) {	
	                    		buf.append("distance="+portDistance_c.get(k1)+"\n");          
    	      	     				Debug.print("(Integer)pdist.get(k) "+(Integer)portDistance_c.get(k1));
    	      						if(((Integer)portDistance_c.get(k1)).intValue()!=0) {
    	      							Debug.print("value != 0  "+(Integer)portDistance_c.get(k1));
                        					buf.append("vcXltLinkInit="+("1")+"\n");              
										}  
				    					}     
							if(!estimatedDistance_c.get(k1).equals(estimatedDistance_b.get(k1))) {
									buf.append("estimatedDistance="+estimatedDistance_c.get(k1)+"\n");
							}
					}
                // A PORT section is written only when this port has changes; buf is then cleared
                // for the next port.
                if(buf.length() > 0){		
			modified.append("--BEGIN PORT "+blade+" "+k1+"\n");
              		modified.append(buf);
			modified.append("--END PORT "+blade+" "+k1+"\n");
			buf.delete(0,buf.length());
							}
    }
}
 
		Debug.print("Changed data: \n"+modified.toString()+"\n");
            
        // doSet is called even when nothing changed, in which case the command string is empty.
        Iterator resultIterator = doSet(setKey,modified.toString(),swHtml);
        
        // Only the last response map is kept. A null or empty iterator makes putDoc return null.
        while(resultIterator != null && resultIterator.hasNext()){
              hr = (HashMap)resultIterator.next();
        }
        
        return hr;
        
    } catch (Exception e) {
            // Any failure, including a cast or index error from mismatched docs, is reported as
            // SwitchException with the original message.
            Debug.print("PortSettingClient doPut failed:"+ e.getMessage());
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
    }    
  }
  
  /**
   * Pairs a port number with its net weight change so that the ports can be ordered by that
   * change.
   */
  private class EFSortableItem implements Comparable{
  	int port;
  	int netWeight;
  	
  	public EFSortableItem(int port,int weight){
  		this.port = port;
  		this.netWeight = weight;
  	
  	}
  	
  	public int getNetWeight(){
  		return netWeight;
  	}
  	
  	public int getPortNumber(){
  		return port;	
  	}
  		
  	
  	/**
  	 * Orders by net weight only, ascending. Ties are left to the stable sort, which keeps them in
  	 * insertion order.
  	 */
  	public int compareTo(Object obj){
  		EFSortableItem eo = (EFSortableItem)obj;
  		
  		return intCompare(new Integer(netWeight),new Integer(eo.getNetWeight()));
  	}
  	
  	
  	
  	private int intCompare(Integer i1,Integer i2){
  		return i1.compareTo(i2);
  	}
  }
    	
  
}
