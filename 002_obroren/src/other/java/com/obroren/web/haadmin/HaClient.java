/*
 * Reads HA state from the switch into one cached HaDoc and writes failover and sync requests back.
 * getDoc first polls swPollPage for the last HA event timestamp and returns the cached doc
 * unchanged when the doc reports no change. Otherwise it reads swHtml, sorts its name-value blocks
 * by BLOCK_ID into service records, CP records and summary fields, and then stores the lists on
 * the doc. putDoc turns the doc's active CP and requested actions into a COMMON block and posts it
 * under setKey to the same swHtml page. Any failure while reading or posting reaches the caller as
 * a SwitchException carrying the original message.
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

/**
 * HA admin client.
 *
 */
public class HaClient extends DocClient {

    /**
     * Document object that is returned by this client.
     */
    private HaDoc haDoc;

    /**
     * HTML page for polling HA events.
     */
    private String swPollPage = "WTLastEvent.html";

    /**
     * HTML page for getting/updating HA switch data.
     */
    private String swHtml = "HaInfo.html";

    /**
     * Key for getting/updating HA switch data.
     */
    private String setKey = "HaInfo";

    /**
     * Tag name for the timestamp of the last HA event.
     */
    private final String LASTHACHANGED = "lastHAChanged";

    /**
     * Tag names for defining the possible name-value block.
     */
    private final String BLOCK_ID = "BLOCK_ID";

    /**
     * Block ids (or prefixes) of the possible name-value blocks.
     */
    private final String SERVICE = "SERVICE";
    /**
     * Matched as a prefix of BLOCK_ID, so any block id starting with these two capital letters is
     * parsed as a CP block; the same prefix length is cut off cpName to get the active CP number.
     */
    private final String CP = "CP"; //captial CP
    /**
     * Unlike the SERVICE and CP prefixes, this block id must match exactly.
     */
    private final String SUMMARY_BLOCK = "SUMMARY";

    /**
     * Tag names for the block sent on update.
     */
    private final String COMMON = "COMMON";

    /**
     * Keys written inside the COMMON block by putDoc; the first two are written only when the doc
     * requests them, and always with the value true.
     */
    private final String FORCEFAILOVER = "forceFailover";
    private final String SYNCSERVICES = "SyncServices";
    private final String CURACTIVECP = "ActiveCP";

    private final String CPZERO = "CP0";
    private final String CPONE = "CP1";

    /**
     * Tag names for defining names of possible field in an individual
     * service name-value block.
     */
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

    /**
     * Tag names for defining names of possible field in an individual
     *  CP name-value block.
     */
    private final String CPNAME = "cpName";
    private final String CPROLE = "cpRole";
    private final String CPSTATUS = "cpStatus";
    private final String CPSLOT = "cpSlot";
    private final String CPSTATUSDETAILS = "cpStatusDetails";
    private final String CPFORVERSION = "cpFOSVersion";
    private final String CPTYPE = "cpType";

    /**
     * Tag name for defining summary data (Chassis ID and last failover
     * time) block.
     */
    private final String CHASSISID = "chassisId";
    private final String SUMMARY = "summary";
    private final String FAILOVER_TIME = "failovertime";

    /**
     * Fixed number of CPs and services on the system.
     */
    private final int NUM_OF_CPS = 2;
    /**
     * Used only as initial list capacities in getDoc, so a page with more CP or service blocks
     * than this is still accepted.
     */
    private final int NUM_OF_SERVICES = 2;

    private final String TRUE = "true";
    private final String FALSE = "false";

    /**
     * Pattern of the raw time strings on the HA page, passed with the switch time zone to
     * getFormatedTime to reformat event, sync and failover times.
     */
    private final String  inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";


    /**
     * Builds the HA doc from the data read from the switch.
     *
     * @return    a new HA doc
     * @exception SwitchException  unrecoverable error occurs
     */
    @Override
    public Doc getDoc() throws SwitchException {

        HashMap serviceData = new HashMap();
        ArrayList aCp = new ArrayList(NUM_OF_CPS);
        ArrayList aSvc = new ArrayList(NUM_OF_SERVICES);



        int activeCpId = 0;

	// The doc is created once and reused by every later call, so whatever it holds stays in place
	// when the poll reports no change.
	if (haDoc == null)
	    haDoc = (HaDoc) getDocInstance();

        // HTML page to fetch the HA information one by one.
        Iterator listIterator;

	//getData the last event time if changed

	try {
	    // Each block of the poll page updates the last-event timestamp, and the full HA page is
	    // fetched only when the doc reports a change after that update.
	    listIterator = doGet(swPollPage);
	    while (listIterator.hasNext()) {
		HashMap block = (HashMap) listIterator.next();


		// Set the last HA event timestamp to haDoc.

		String lastHAChanged = HaAdminUtil.ifNull(block.get(LASTHACHANGED));


		haDoc.setLastHaEventTimestamp(lastHAChanged);

		// Returning here skips the swHtml read entirely and leaves the service, CP and summary
		// data the doc already holds.
		if ( !haDoc.isDocChanged() )
		    return haDoc;

	    }

	}
	catch (Exception e) {
	    Debug.print("HaClient getDoc getTimeStamp failed:"+ e.getMessage());
	    // Any failure, including a ClassCastException from a block that is not a HashMap, is
	    // rethrown as a SwitchException that keeps only the message.
	    throw new SwitchException(e.getMessage());
	}


        //getData all other data if necessary.

        try {

            listIterator = doGet(swHtml);
	    // Fetched once before the loop and reused for every time field reformatted below.
	    TimeZone tz=SwitchTimeInfoHandler.getInstance().getTimeZone();
            while (listIterator.hasNext()) {
                HashMap block = (HashMap) listIterator.next();

                String blockName = HaAdminUtil.ifNull(block.get(BLOCK_ID));
                Debug.print("HaClient: getDoc(): block = " + blockName);

                // A block id is tested first as a SERVICE prefix, then as a CP prefix, then
                // against the exact SUMMARY id; any other id aborts the whole read.
                if (blockName.regionMatches(0,SERVICE,0,SERVICE.length())) {

                    //service data group.

                    String svcName = HaAdminUtil.ifNull(block.get(SVCNAME));
                    String svcRole = HaAdminUtil.ifNull(block.get(SVCROLE));
                    String svcStatus = HaAdminUtil.ifNull(block.get(SVCSTATUS));
                    String svcLocation = HaAdminUtil.ifNull(block.get(SVCLOCATION));
                    String haEvent = HaAdminUtil.ifNull(block.get(HAEVENT));
                    String haEventTime = HaAdminUtil.ifNull(block.get(HAEVENTTIME));
                    String svcLastSyncTime = HaAdminUtil.ifNull(block.get(LASTSYNCTIME));
                    String svcLastOutSyncTime = HaAdminUtil.ifNull(block.get(LASTOUTSYNCTIME));

		    // Empty time strings are kept as they are and never passed to the formatter.
		    if(!haEventTime.equals(""))
		    {
			haEventTime = SwitchTimeInfoHandler.getInstance().getFormatedTime( haEventTime,tz,inputDateFormat);
		    }
		    if(!svcLastSyncTime.equals(""))
		    {
			svcLastSyncTime = SwitchTimeInfoHandler.getInstance().getFormatedTime( svcLastSyncTime,tz,inputDateFormat);
		    }
		    if(!svcLastOutSyncTime.equals(""))
		    {
			svcLastOutSyncTime = SwitchTimeInfoHandler.getInstance().getFormatedTime(svcLastOutSyncTime ,tz,inputDateFormat);
		    }

                    String svcStatusDetails = HaAdminUtil.ifNull(block.get(SVCSTATUSDETAILS));
                    // Stays 0 for a service whose role is not Active (compared ignoring case) and
                    // when the count cannot be parsed; a parse failure is only logged.
                    int numOfStandbyCp = 0;

                    //Convert number of standy CP from String to integer.
                    if (svcRole.equalsIgnoreCase("Active")) {
                        String svcStandbyCount = HaAdminUtil.ifNull(block.get(SVCSTANDBYCOUNT));

                        try {
                            numOfStandbyCp = Integer.parseInt(svcStandbyCount);
                        } catch (NumberFormatException ne) {
			    Debug.print(ne.toString());
			}
                    }

                    // The block id is passed as the first argument, so each record keeps the raw
                    // id next to its service name.
                    HaSingleSvcData singleSvc = new HaSingleSvcData(
                                                                    blockName,
                                                                    svcName,
                                                                    svcRole,
                                                                    svcStatus,
                                                                    svcLocation,
                                                                    haEvent,
                                                                    haEventTime,
                                                                    svcLastSyncTime,
                                                                    svcLastOutSyncTime,
                                                                    svcStatusDetails,
                                                                    numOfStandbyCp);

                    // Records are appended in block order, so the list order follows the page.
                    aSvc.add(singleSvc);

                }
                else if (blockName.regionMatches(0,CP,0,CP.length())) {

                    //CP data group.

                    String cpName = HaAdminUtil.ifNull(block.get(CPNAME));
                    String cpRole = HaAdminUtil.ifNull(block.get(CPROLE));
                    String cpStatus = HaAdminUtil.ifNull(block.get(CPSTATUS));
                    String cpSlot = HaAdminUtil.ifNull(block.get(CPSLOT));
		    
		    // Compared case-sensitively, unlike the service role check. The digits after the CP
		    // prefix become the active CP, so cpName CP1 gives 1. A suffix that is not an integer
		    // throws, and the outer catch turns that into a SwitchException.
		    if (cpRole.equals("Active"))
			haDoc.setActiveCP(Integer.parseInt(cpName.substring(CP.length())));
                    String haEvent = HaAdminUtil.ifNull(block.get(HAEVENT));
                    String cpFOSVersion = HaAdminUtil.ifNull(block.get(CPFORVERSION));
                    String haEventTime = HaAdminUtil.ifNull(block.get(HAEVENTTIME));
		    if(!haEventTime.equals(""))
		    {
			haEventTime = SwitchTimeInfoHandler.getInstance().getFormatedTime( haEventTime,tz,inputDateFormat);
		    }
                    String cpStatusDetails = HaAdminUtil.ifNull(block.get(CPSTATUSDETAILS));
		    String cpType = HaAdminUtil.ifNull(block.get(CPTYPE));

                    HaSingleCpData singleCp = new HaSingleCpData(
                                                                 cpName,
                                                                 cpRole,
                                                                 cpStatus,
                                                                 cpSlot,
                                                                 haEvent,
                                                                 haEventTime,
                                                                 cpStatusDetails,
                                                                 cpFOSVersion,
		                                                 cpType);
                    aCp.add(singleCp);

		    // The CP is added before this check, but throwing still discards the whole read,
		    // because the lists are stored on the doc only after the loop.
		    if("0".equals(singleCp.getCpSlot()) && "0".equals(singleCp.getCpType()))
		    {
			//pizza box 
			throw(new SwitchException("HA Admin is not supported on this platform"));
		    }

                }
                else if (blockName.equals(SUMMARY_BLOCK)) {
                    //Summary data group.

                    String chassisId = HaAdminUtil.ifNull(block.get(CHASSISID));
		    haDoc.setChassisName(chassisId);

                    String lastFailoverTime = HaAdminUtil.ifNull(block.get(FAILOVER_TIME));

		if(!lastFailoverTime.equals(""))
		    {
			lastFailoverTime = SwitchTimeInfoHandler.getInstance().getFormatedTime( lastFailoverTime,tz,inputDateFormat);
		    }

		    // Set even when empty, so an empty failover time replaces any earlier value.
		    haDoc.setLastFailoverTime(lastFailoverTime);

                    try {
                        // A missing summary value reaches parseInt as null, which throws
                        // NumberFormatException; it is only logged, and the doc keeps its previous
                        // summary status.
                        String summaryStatus = (String) block.get(SUMMARY);
                        int summaryIntStatus = Integer.parseInt(summaryStatus);
			haDoc.setSummaryStatus(summaryIntStatus);
			
			      
                    } catch (NumberFormatException ne) {
			Debug.print(ne.toString());
		    }

                }
                else {
                    // The catch below rethrows this as a SwitchException with the same message.
                    throw(new SwitchException("HaClient: doGet Failed."));
                }
            }

        }
        catch (Exception e) {
            Debug.print("HaClient getDoc failed:"+ e.getMessage());
            throw new SwitchException(e.getMessage());
        }


        // Set the service data to haDoc data structure.

        Debug.print("==== HaClient getDoc for Svc: serviceData.size() = " + serviceData.size());
        Debug.print("==== HaClient getDoc for CP: aCp.size() = " + aCp.size());

	// The lists replace the doc's data only after every block has parsed, so a failed read never
	// leaves a partial set on the doc.
	haDoc.setServiceData(aSvc);

	haDoc.setCpData(aCp);

        //No forceFailover and SyncServices data group from swserver.

        haDoc.setForceFailover(Boolean.FALSE);
        // Both are reset after each full read, so putDoc sends the failover or sync key only if a
        // caller sets it to true afterwards.
        haDoc.setSyncServices(Boolean.FALSE);


        return haDoc;
    }

    /**
     * Applies a given doc's info to HA swserver.
     *
     * @param doc                  a HA CA Doc for update
     * @exception SwitchException  unrecoverable error occurs
     */
    @Override
    public Object putDoc(Doc doc) throws SwitchException {
	Iterator listIterator = null;
	String put = null;


	// Casting null succeeds, so the null check below still catches it. That
	// IllegalArgumentException is thrown outside the try and is not wrapped in a SwitchException.
	HaDoc haDocPara = (HaDoc)doc;

	if (haDocPara == null) {
	    throw new IllegalArgumentException("HaClient: Doc object is null");
	}

	try {

	    // For active CP 1 with failover requested, the text is the lines --BEGIN COMMON,
	    // ActiveCP=1, forceFailover=true and --END COMMON, each ending in a newline.
	    StringBuffer buf = new StringBuffer();

	    buf.append("--BEGIN " + COMMON + "\n");

	    buf.append(CURACTIVECP + "=" + haDocPara.getActiveCP() + "\n");

            //Build the string for put.

            if (haDocPara.getForceFailover().equals(Boolean.TRUE)) {
                buf.append(FORCEFAILOVER + "=" + TRUE + "\n");
            }

            if (haDocPara.getSyncServices().equals(Boolean.TRUE)) {
                buf.append(SYNCSERVICES + "=" + TRUE + "\n");
            }

            buf.append("--END " + COMMON + "\n");

	    Debug.print("SetKey " + setKey);
	    Debug.print("Post " + buf.toString() + " to " + swHtml);
	    // No reply is examined here; only an exception from this call signals failure.
	    doIgnoreResponseSet(setKey, buf.toString(), swHtml);

		

	} catch(Exception e) {
	    Debug.print("HaClient putDoc failed:"+ e.getMessage());
	    throw new SwitchException(e.getMessage());
	}

	// Always null on success; callers learn of failure only through SwitchException.
	return null;

    }
}
