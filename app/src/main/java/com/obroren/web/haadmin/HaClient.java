/*
 * Fetches high-availability state from the switch into a cached HaDoc and posts failover and
 * service-sync requests back. getDoc first polls a last-event page and returns the cached document
 * untouched when the timestamp shows no change. Otherwise it reads every SERVICE, CP and SUMMARY
 * record from the HA info page, reformats their times for the switch time zone, replaces the
 * service and CP lists and resets both post flags. putDoc turns the document's active CP index and
 * set flags into a BEGIN/END COMMON block and sends it under the HaInfo key.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class HaClient extends DocClient {

	/**
	 * Obtained once from getDocInstance and reused, so each getDoc updates and returns the same
	 * object.
	 */
	private HaDoc had;

	// POLL COMMANDS
	private String swPollPage = "WTLastEvent.html";
	private String swHtml = "HaInfo.html";
	private String setKey = "HaInfo";

	// GROUPS
	private final String LASTHACHANGED = "lastHAChanged";
	private final String BLOCK_ID ="BLOCK_ID"; // poll values
	private final String SERVICE = "SERVICE";
	private final String CP = "CP";
	private final String SUMMARY_BLOCK = "SUMMARY";
	private final String COMMON = "COMMON"; // poll set

	//POST TAGS
	private final String FORCEFAILOVER = "forceFailover";
	private final String SYNCSERVICES = "SyncServices";
	private final String CURACTIVECP = "ActiveCP";
	private final String CPZERO = "CP0";
	private final String CPONE = "CP1";

	// SERVICE TAGS
	private final String HAEVENT = "haEvent";
	private final String HAEVENTTIME = "haEventTime";
	private final String SVCNAME = "svcName";
	private final String SVCROLE = "svcRole";
	private final String SVCSTATUS = "svcStatus";
	private final String SVCLOCATION = "svcLocation";
	private final String LASTSYNCTIME = "svcLastSyncTime";
	private final String LASTOUTSYNCTIME = "svcLastOutSyncTime";
	private final String SVCSTATUSDETAILS = "svcStatusDetails";
	private final String SVCSTANDBYCOUNT = "svcStandbyCount";
	// CP TAGS
    private final String CPNAME="cpName";
    private final String CPROLE="cpRole";
    private final String CPSTATUS="cpStatus";
    private final String CPSLOT="cpSlot";
    private final String CPSTATUSDETAILS="cpStatusDetails";
	private final String CPFORVERSION="cpFOSVersion";
	private final String CPTYPE = "cpType";

	//SUMMARY TAGS
	private final String CHASSISID="chassisId";
	private final String SUMMARY="summary";
	private final String FAILOVER_TIME="failovertime";

	
	// MISC CONSTANTS
	private final int NUM_OF_CPS = 2;
	private final int NUM_OF_SERVICES = 2;
	private final String TRUE = "true";
	private final String FALSE = "false";
	/**
	 * Pattern used to parse the raw time strings from the switch before they are reformatted for
	 * the switch's time zone.
	 */
	private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";

	/**
	 * get the document.
	 *@return The document.
	 */
	public Doc getDoc() throws SwitchException {

		HashMap serviceData = new HashMap();
		ArrayList aCp = new ArrayList(NUM_OF_CPS);
		ArrayList aSvc = new ArrayList(NUM_OF_SERVICES);
		int count = 0;

		if(had == null) {
			had = (HaDoc)this.getDocInstance();
		}

		// check for updates
		try {
			// Each poll record updates the stored timestamp; the first one that leaves the doc
			// unchanged ends getDoc with the cached data, while a poll with no records falls
			// through to a full fetch.
			Iterator dmInfo = doGet(swPollPage);
			while(dmInfo.hasNext()) {
				// get timestamp and doc Change status
				HashMap result = (HashMap)dmInfo.next();
				String lastHaEvent = HaAdminUtil.ifNull(result.get(LASTHACHANGED));
				had.setLastHaEventTimestamp(lastHaEvent);
				if(!had.isDocChanged()){
					// they are the same, no need to get Ha detail info.
					return had;
				}
			}
		}
		 catch (Exception e) {
			Debug.print("HaClient getDoc getTimeStamp failed:"+e.getMessage());
			// Any failure, including a failed cast, is rethrown as a SwitchException that carries
			// only the message.
			throw new SwitchException(e.getMessage());
		}

		// get the detailed info
		try {
							
			Iterator ncInfo = doGet(swHtml);
			// Looked up once per fetch and applied to every time field below.
			TimeZone swTimeZone = SwitchTimeInfoHandler.getInstance().getTimeZone();
			while(ncInfo.hasNext()) {
				HashMap result = (HashMap)ncInfo.next();
				String block = HaAdminUtil.ifNull(result.get(BLOCK_ID));
				Debug.print("HaClient: getDoc(): block = " + block);
				// Block IDs match by prefix, so SERVICE0 or CP1 are accepted; SERVICE is tested
				// first, and an exact SUMMARY is the only other value allowed.
				if(block.regionMatches(0,SERVICE,0,SERVICE.length()))
				{	// get this service data
					String svcName = HaAdminUtil.ifNull(result.get(SVCNAME));
					String svcRole = HaAdminUtil.ifNull(result.get(SVCROLE));
					String svcStatus = HaAdminUtil.ifNull(result.get(SVCSTATUS));
					String svcLocation = HaAdminUtil.ifNull(result.get(SVCLOCATION));
					String haEvent = HaAdminUtil.ifNull(result.get(HAEVENT));
					String haEventTime = HaAdminUtil.ifNull(result.get(HAEVENTTIME));
					String svcLastSynTime = HaAdminUtil.ifNull(result.get(LASTSYNCTIME));
					String svcLastOutSynTime = HaAdminUtil.ifNull(result.get(LASTOUTSYNCTIME));

					// Empty times are left empty rather than passed to the formatter.
					if (!haEventTime.equals("")){
						haEventTime = SwitchTimeInfoHandler.getInstance()
								.getFormatedTime(haEventTime, swTimeZone, inputDateFormat);
					}
					if (!svcLastSynTime.equals("")){
						svcLastSynTime = SwitchTimeInfoHandler.getInstance()
								.getFormatedTime(svcLastSynTime, swTimeZone, inputDateFormat);
					}
					if (!svcLastOutSynTime.equals("")){
						svcLastOutSynTime = SwitchTimeInfoHandler.getInstance()
								.getFormatedTime(svcLastOutSynTime, swTimeZone, inputDateFormat);
					}
 

					String svcStatusDetails = HaAdminUtil.ifNull(result.get(SVCSTATUSDETAILS));
					//Set standby count if service role is active.
					count = 0;
					if ( svcRole.equalsIgnoreCase( "Active")){
						String svcStandbyCount = HaAdminUtil.ifNull(result.get(SVCSTANDBYCOUNT));
						try{
							count = Integer.parseInt(svcStandbyCount);
						}
						catch (NumberFormatException e){
							Debug.print( e.toString() );
						}
					}

					HaSingleSvcData data = new HaSingleSvcData(
														block,svcName,svcRole,svcStatus,svcLocation,
														haEvent,haEventTime,svcLastSynTime,
														svcLastOutSynTime,svcStatusDetails,count);

					aSvc.add(data);
				}
				else if(block.regionMatches(0,CP,0,CP.length())){
					// get this cp data
					
					String cpName = HaAdminUtil.ifNull(result.get(CPNAME));
					String cpRole = HaAdminUtil.ifNull(result.get(CPROLE));
					String cpStatus = HaAdminUtil.ifNull(result.get(CPSTATUS));
					String cpSlot = HaAdminUtil.ifNull(result.get(CPSLOT));
					
					// set the current active cp; its index is derived from the slot number.
					if(cpRole.equals("Active")){
						// A non-numeric slot throws NumberFormatException here, which the outer
						// catch turns into a SwitchException for the whole fetch.
						int slotNum = Integer.parseInt(cpSlot);
						// Slot numbers map to CP indexes by subtracting 5, so slot 5 gives index 0
						// and slot 6 gives index 1; this role check is case-sensitive, unlike the
						// service one.
						had.setActiveCP(slotNum - 5);
					}
					
                    String haEvent = HaAdminUtil.ifNull(result.get(HAEVENT));
                    String cpFOSVersion = HaAdminUtil.ifNull(result.get(CPFORVERSION));
		            String haEventTime = HaAdminUtil.ifNull(result.get(HAEVENTTIME));
					if (!haEventTime.equals("")){
						haEventTime = SwitchTimeInfoHandler.getInstance()
								.getFormatedTime(haEventTime, swTimeZone, inputDateFormat);
					}
					String cpStatusDetails = HaAdminUtil.ifNull(result.get(CPSTATUSDETAILS));

					String cpType = HaAdminUtil.ifNull(result.get(CPTYPE));

					HaSingleCpData data = new HaSingleCpData(
							cpName, cpRole, cpStatus, cpSlot, haEvent, haEventTime, 
                            cpStatusDetails, cpFOSVersion, cpType);

					aCp.add(data);
					// Slot 0 together with type 0 aborts the fetch; the record is already in aCp,
					// but the lists never reach the doc because the exception skips the setters
					// below.
					if ("0".equals(data.getCpSlot()) && "0".equals(data.getCpType())) {
						throw new SwitchException("HA Admin is not supported on this platform");
					}
				}
				else if(block.equals(SUMMARY_BLOCK)){
					// get the summary
					had.setChassisName(HaAdminUtil.ifNull(result.get(CHASSISID)));
					String failOverTime = HaAdminUtil.ifNull(result.get(FAILOVER_TIME));
					if (!failOverTime.equals("")){
						failOverTime = SwitchTimeInfoHandler.getInstance()
								.getFormatedTime(failOverTime, swTimeZone, inputDateFormat);
					}

					had.setLastFailoverTime(failOverTime);
					try{
						// A missing summary value reaches parseInt as null and, like non-numeric
						// text, throws NumberFormatException, which is only logged, so the
						// previous summary status stays.
						had.setSummaryStatus(Integer.parseInt((String)result.get(SUMMARY)));
					}
					catch (NumberFormatException e){
						Debug.print( e.toString() );
					}
				}
				else{
					// Any unrecognised block ID fails the whole fetch.
					throw new SwitchException("HaClient: doGet Failed.");
				}
			}
		}
		 catch (Exception e) {
			// The unsupported-platform and unknown-block SwitchExceptions are also caught here and
			// rethrown with the same message.
			Debug.print("HaClient getDoc failed:"+e.getMessage());
			throw new SwitchException(e.getMessage());
		}

		// process ha info data
		Debug.print("==== HaClient getDoc for Svc: serviceData.size() = " + serviceData.size());
		Debug.print("==== HaClient getDoc for CP: aCp.size() = " + aCp.size());

		//Service data
		had.setServiceData(aSvc);

		//CP data
		had.setCpData( aCp );

		//Post data: default to false
		had.setForceFailover(false);
		had.setSyncServices(false);

		return had;
	}

	/**
	 * send doc to bureau.
	 */
	public Object putDoc(Doc d) throws SwitchException {

		Iterator it = null;
		HashMap response = null;

		HaDoc hd = (HaDoc)d;

		// The cast above lets null through, so this check still catches a null argument.
		if(hd == null) {
			throw new IllegalArgumentException("HaClient: Doc object is null");
		}

		try {
			
			StringBuffer sb = new StringBuffer();

			// build "common" message
			sb.append("--BEGIN");
			sb.append(" ");
			sb.append(COMMON);
			sb.append("\n");
			sb.append(CURACTIVECP).append("=").append(hd.getActiveCP());
			sb.append("\n");

			// A flag that is not set adds no line at all rather than a false value.
			if(hd.getForceFailover().equals(true)){
				sb.append(FORCEFAILOVER).append("=").append(TRUE).append("\n");
			}
			if(hd.getSyncServices().equals(true)){
				sb.append(SYNCSERVICES).append("=").append(TRUE).append("\n");
			}
			sb.append("--END");
			sb.append(" ");
			sb.append(COMMON);
			sb.append("\n");


			Debug.print("SetKey " + setKey);
			Debug.print("Post " + sb.toString() + " to "+ swHtml);
			// Posts to the same HA info page that getDoc reads, under the HaInfo set key; the
			// response is discarded and the method returns null.
			doIgnoreResponseSet(setKey,sb.toString(),swHtml);
			return response;
		}
		 catch (Exception e) {
			Debug.print("HaClient putDoc failed:"+e.getMessage());
			throw new SwitchException(e.getMessage());
		}

	}
}
