package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Reads CP-only HA data from HaCp.html and posts failover and sync requests. Unlike HaClient, it
 * fetches on every call with no timestamp check.
 */
public class HaCpClient extends DocClient {

	private HaCpDoc hcd;
	private HaCpDoc bhcd;

	// POLL COMMANDS
	private String swHtml = "HaCp.html";
	private String setKey = "HaCp";

	// GROUPS
	private final String BLOCK_ID ="BLOCK_ID"; // poll values
	private final String CP = "CP";
	private final String COMMON = "COMMON"; // poll set

	private final String TRUE = "true";
	private final String FALSE = "false";

	//POST TAGS
	private final String FORCEFAILOVER = "forceFailover";
	private final String SYNCSERVICES = "SyncServices";
	private final String CURACTIVECP = "ActiveCP";
	private final String CPZERO = "CP0";
	private final String CPONE = "CP1";

	// SERVICE TAGS
	private final String HAEVENT = "haEvent";
	private final String HAEVENTTIME = "haEventTime";

	// CP TAGS
    private final String CPNAME = "cpName";
    private final String CPROLE = "cpRole";
    private final String CPSTATUS = "cpStatus";
    private final String CPSLOT = "cpSlot";
    private final String CPSTATUSDETAILS = "cpStatusDetails";

	// MISC CONSTANTS
	private final int NUM_OF_CPS = 2;

	/**
	 * get the document.
	 *@return The document.
	 */
	public Doc getDoc() throws SwitchException {

		if(hcd == null) {
			hcd = (HaCpDoc)this.getDocInstance();
		}

		// get the detailed info
		ArrayList cpList = new ArrayList(NUM_OF_CPS);
		try {
			Iterator ncInfo = doGet(swHtml);
			while(ncInfo.hasNext()) {
				HashMap result = (HashMap)ncInfo.next();
				String block = HaAdminUtil.ifNull(result.get(BLOCK_ID));
				// Any block id not beginning with "CP" aborts the whole fetch.
				if(block.regionMatches(0,CP,0,CP.length())){
					// get this cp data

					String cpName = HaAdminUtil.ifNull(result.get(CPNAME));
					String cpRole = HaAdminUtil.ifNull(result.get(CPROLE));
					String cpStatus = HaAdminUtil.ifNull(result.get(CPSTATUS));
					String cpSlot = HaAdminUtil.ifNull(result.get(CPSLOT));

                    String haEvent = HaAdminUtil.ifNull(result.get(HAEVENT));
		            String haEventTime = HaAdminUtil.ifNull(result.get(HAEVENTTIME));
					String cpStatusDetails = HaAdminUtil.ifNull(result.get(CPSTATUSDETAILS));

                    // the FOS version is left empty here
                    String cpFOSVersion = "";

					// haEventTime is kept as the raw switch text, with no time-zone formatting.
					HaSingleCpData data = new HaSingleCpData(
							cpName, cpRole, cpStatus, cpSlot, haEvent, haEventTime,
                            cpStatusDetails, cpFOSVersion);

					cpList.add(data);
				}
				else{
					throw new SwitchException("HaCp: doGet Failed.");
				}
			}
		}
		 catch (Exception e) {
			Debug.print("HaCpClient getDoc failed:"+e.getMessage());
			throw new SwitchException(e.getMessage());
		}
		// Reached only when every block parsed. A failure leaves the previous CP list.
		hcd.setCpData( cpList );

		//Reset post data: default to false
		hcd.setForceFailover(false);
		hcd.setSyncServices(false);

		return hcd;
	}

	/**
	 * send doc to bureau.
	 */
	public Object putDoc(Doc d) throws SwitchException {
		Iterator it = null;
		HashMap response = null;

		// Replaces the cached doc with the caller's, so the next getDoc fills this same object.
		hcd = (HaCpDoc)d;

		if(hcd == null) {
			throw new IllegalArgumentException("HaCpClient: Doc object is null");
		}

		try {

			StringBuffer sb = new StringBuffer();

			// build "common" message
			sb.append("--BEGIN");
			sb.append(" ");
			sb.append(COMMON);
			sb.append("\n");

			//Determine the active CP.  This will be the CP that is currently active. Assume CP0.
			//If CP0 is not found to be active then CP1 has to be.
            ArrayList dataGroup = hcd.getCpData();
            int cpnum = 0;//designate CP0.  Using 1 if designating CP1

            if( dataGroup != null && 
            	dataGroup.size() >= 1){       
             
                // The posted active CP comes from the CP list, not from any value stored in the
                // doc. The role and name compare ignoring case, and a null or empty list posts 0.
                for(int i=0; i < dataGroup.size(); i++){
                    HaSingleCpData data = (HaSingleCpData)dataGroup.get(i);  
  				 	if( data.getCpRole().equalsIgnoreCase( "Active" ) && 
  				 		data.getCpName().equalsIgnoreCase( "CP1" )){
  				 		cpnum = 1;//Found the active CP to be CP1.
  				 	}                  
                }
            }
			// Writes a line such as "ActiveCP=1".
			sb.append(CURACTIVECP).append("=").append( cpnum );
			sb.append("\n");
			if(hcd.getForceFailover().equals(true)){
				sb.append(FORCEFAILOVER).append("=").append(TRUE).append("\n");
			}
			if(hcd.getSyncServices().equals(true)){
				sb.append(SYNCSERVICES).append("=").append(TRUE).append("\n");
			}
			sb.append("--END");
			sb.append(" ");
			sb.append(COMMON);
			sb.append("\n");

			Debug.print("Post " + sb.toString() + " to "+ swHtml);
			doIgnoreResponseSet(setKey,sb.toString(),swHtml);
			// Always returns null. The switch's reply is not read.
			return response;
		}
		 catch (Exception e) {
			Debug.print("NetworkConfigClient putDoc failed:"+e.getMessage());
			throw new SwitchException(e.getMessage());
		}
	}

}
