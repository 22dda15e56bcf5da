package com.obroren.web.admin;

import com.obroren.util.debug.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Class for encapsulating the client side implementation of the Blade
 *
 */
public class BladeClient extends DocClient implements SwitchAdminConstantsIf
{
    //marks the doc used by this client
    private BladeDoc m_doc = null;
    //this is the URL of the HTML code 
    private String m_swHtml = "blade.html";
    /**
     * The CP firmware versions come from this separate page, not from the blade list.
     */
    private String cpFWInfoHtml = "filexfer.html?fosversion=1";

    /**
     * This is blade key for 'blade active fw version - active primary'
     */
    private final String ACTIVEPRIMARYVERSION      = "ActivePrimaryVersion";
    /**
     * This is blade key for 'blade active fw version - active secondary'
     */
    private final String ACTIVESECONDARYVERSION    = "ActiveSecondaryVersion";
    /**
     * This is blade key for 'blade active fw version - standby primary'
     */
    private final String STANDBYPRIMARYVERSION     = "StandByPrimaryVersion";
    /**
     * This is blade key for 'blade active fw version - standby secondary'
     */
    private final String STANDBYSECONDARYVERSION   = "StandBySecondaryVersion";
    /**
     * These suffixes build texts such as "v1 (Primary) ,v2 (Secondary) " for CP blades and "v1
     * (Primary) , v2 (Secondary) " for AP blades.
     */
    private final String PRIMARY_STR = " (Primary) ";
    private final String SECONDARY_STR = " (Secondary) ";

    /**
     * getDoc() will return the common data used by the panel,
     * the way it was configured in blade.html. 
     *
     * @return a data <code>Doc</code> 
     *
     * @exception SwitchException if an error occurs
     */
    public Doc getDoc() throws SwitchException {
        
        // These are parallel lists that are meant to be indexed per blade. Each list gets an
        // entry for every non-null row, with an empty value when the row lacks it.
        ArrayList slotNo          = new ArrayList();
        ArrayList bladeId         = new ArrayList();
        ArrayList bladeType       = new ArrayList();
        ArrayList bladefwVersion  = new ArrayList();
        ArrayList bladeState      = new ArrayList();
        ArrayList powerCnsptn     = new ArrayList();
        HashMap cpFwInfo          = null;
        String activePrimaryVersion     = "";
        String activeSecondaryVersion   = "";
        String standByPrimaryVersion    = "";
        String standBySecondaryVersion  = "";
        // One doc instance is created lazily and reused; every call replaces its blade info.
        if(m_doc == null){
            m_doc = (BladeDoc) getDocInstance();
        }
        Iterator it = null;
        try {

             // A key missing from the CP page stores null, and such a version is shown as "N/A"
             // in the version text.
             cpFwInfo = parseCPFwInfo();
             if(cpFwInfo != null){
             activePrimaryVersion   = versionOrNA(cpFwInfo, ACTIVEPRIMARYVERSION);
             activeSecondaryVersion = versionOrNA(cpFwInfo, ACTIVESECONDARYVERSION) ;
             standByPrimaryVersion  = versionOrNA(cpFwInfo, STANDBYPRIMARYVERSION);
             standBySecondaryVersion= versionOrNA(cpFwInfo, STANDBYSECONDARYVERSION);
             }

            it = doOrderedGet(m_swHtml);
        	if (it == null)
            {
            	throw new SwitchException("Failed to get blade data from the switch.");
            }
            HashMap m = null;
           Object object = null;
           String fwVersion = null;
           while (it.hasNext()) {
              m = (HashMap)it.next();
              // Each row starts at "N/A". It stays that way for unknown blade types and for CP
              // blades whose HA state is neither Active nor Standby.
              fwVersion = "N/A";
              if( m != null){                  
                  String slotNum  = (String)m.get("blSlotNum");
                  String bldType  = (String)m.get("blBladeType");
                  String bldState = (String)m.get("blBladeState");
                  
                    if(slotNum != null){
                        slotNo.add(slotNum);
                    }
                    else{
                        slotNo.add("");
                    }
                    //placing empty value when the blade id is missing
                    if((object = m.get("blBladeId")) != null){
                        bladeId.add(object);
                    }
                    else{
                        bladeId.add("");
                    }
                    /*Separate AP & CP fw version info */
                    if(bldType != null){
                        bladeType.add(bldType);
                        //Set the fwVersion of CP blade
                        if("CP_BLADE".equalsIgnoreCase(bldType)){
                           // For CP blades the HA state replaces blBladeState, and that HA value
                           // is what ends up in bladeState.
                           bldState = (String)m.get("blHaState");
                           if("Active".equalsIgnoreCase(bldState)){
                              fwVersion =  activePrimaryVersion 
                                           + PRIMARY_STR + ","
                                           + activeSecondaryVersion 
                                           + SECONDARY_STR ;
                           }
                           else if("Standby".equalsIgnoreCase(bldState)){
                              fwVersion = standByPrimaryVersion 
                                          + PRIMARY_STR + ","
                                          + standBySecondaryVersion 
                                          + SECONDARY_STR ;
                           }
                        }
                        //set the fwVersion of AP blade
                        else if("AP_BLADE".equalsIgnoreCase(bldType)){                        
                        	// If only the secondary version is present, the text starts from
                        	// "N/A", for example "N/A, v2 (Secondary) ".
                        	if((object = m.get("blBladePrimaryFWVersion")) != null){
                            	fwVersion = (String)object + PRIMARY_STR;
                        	}
                        	if((object = m.get("blBladeSecondaryFWVersion")) != null){
                         	  fwVersion += ", " + (String)object + SECONDARY_STR;
                        	}
                        }
                    }
                    else{
                     bladeType.add("UNKNOWN");
                  }
                    bladefwVersion.add(fwVersion);
                    //placing empty value when the power consumption is missing
                    object = m.get("blPowerConsumption");
                    powerCnsptn.add(object != null ? object : "");
                    // The state is stored in upper case, and rows without a state add an empty value.
                    if(bldState != null)
                     bladeState.add(bldState.toUpperCase());                    
                    else
                     bladeState.add("");
              }
           }
        } catch (Exception e) {
            Debug.log.println("BladeClient: doGet failed:"+e.getMessage());
            e.printStackTrace();
            // Every failure, including the null iterator above, surfaces as a SwitchException that
            // carries only the message.
            throw new SwitchException(e.getMessage());            
        }
        HashMap bladeInfo = new HashMap();
        bladeInfo.put("blSlotNum", slotNo);
        bladeInfo.put("blBladeId", bladeId);
        bladeInfo.put("blBladeType", bladeType);
        bladeInfo.put("cpFOSVersion", bladefwVersion);
        bladeInfo.put("blBladeState",bladeState);
        bladeInfo.put("blPowerConsumption", powerCnsptn);
        m_doc.setBladeInfo(bladeInfo);
        return m_doc;
     }
    
    private String versionOrNA(HashMap info, String key)
    {
        Object v = info.get(key);
        return v != null ? (String)v : "N/A";
    }

    private HashMap parseCPFwInfo() throws Exception
    {		  
          Iterator it = null;
          HashMap result = new HashMap();
          try {
                it = doGet(cpFWInfoHtml);
                if (it == null)
                {
                    throw new SwitchException("Failed to get CP blade data from the switch.");
                }
                HashMap m =null;
                // If the page returns several rows, each non-null row overwrites the previous one,
                // so the last one wins. No rows gives an empty map.
                while (it.hasNext()) {
                    m = (HashMap)it.next();
                    String cpSlotNum = null;
                    if(m !=null){
                    result.put(ACTIVEPRIMARYVERSION, (String)m.get("activeCPPrimaryFWVersion"));
                    result.put(ACTIVESECONDARYVERSION, (String)m.get("activeCPSecondaryFWVersion"));
                    result.put(STANDBYPRIMARYVERSION, (String)m.get("standbyCPPrimaryFWVersion"));
                    result.put(STANDBYSECONDARYVERSION, (String)m.get("standbyCPSecondaryFWVersion"));
                    }
                }
              return result;
           } catch (Exception e) {
              e.printStackTrace();
              throw e;
           }

    }


    /**
     * This will push the new blade data(ie: blade State) to the switch 
     *
     * @param d a <code>Doc</code> value
     * @return an <code>Object</code> value
     */
    public Object putDoc(Doc d) throws SwitchException {        
        BladeDoc  doc = null;        
        BladeDoc  bkupDoc = null; 
        StringBuffer      sb  = new StringBuffer();
        String    setKey = null;
        HashMap response = null;
        Iterator it = null;
        doc = (BladeDoc)d;
        bkupDoc = (BladeDoc)getBackupDoc();
        if(doc != null && bkupDoc != null){
           try {
               //send only the blades whose state changed
               ArrayList currList = doc.getBladeStateList();
               ArrayList bkupList = bkupDoc.getBladeStateList();
               ArrayList slotNum  = doc.getSlotNumList();
               for(int i=0; i < currList.size(); i++){
                  if(!((String)currList.get(i)).equals((String)bkupList.get(i))){
                       sb.append("--BEGIN BLADE\n");
                       sb.append("blSlotNum="+(String)slotNum.get(i)+"\n");
                       sb.append("blBladeState="+(String)currList.get(i)+"\n");
                       sb.append("--END BLADE\n");
                  }
               }
            Debug.log.println("BladeClient: doPut()-->PostData \n" + sb.toString());
			setKey = "BladeAdmin";
            // doSet is called even when no blade changed, in which case the body is empty.
            it = doSet(setKey,sb.toString(), m_swHtml);
			// Only the last response map is kept and returned, or null if there was none.
			while(it!= null && it.hasNext()){
			   response = (HashMap)it.next();
			}
            Debug.log.println("BladeClient: doput()--> response :"+response);
            // Debug output is switched off after every successful put.
            Debug.setDebug(false);
		    return response;
         }catch (Exception e) {
			  Debug.log.println("BladeClient: doPut failed"+e.getMessage());
              throw new SwitchException(e.getMessage());					
         }
       }
       else 
          	throw new SwitchException("BladeClient : Doc objects are null");		 
    }
}
