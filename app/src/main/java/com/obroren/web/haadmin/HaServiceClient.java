/*
 * Reads HA service status from the switch page HaService.html into an HaServiceDoc and posts
 * failover and sync requests back to the same page. getDoc turns each SERVICE block of the reply
 * into an HaSingleSvcData, reformatting its time fields for the switch time zone, and stores the
 * list with both action flags cleared. putDoc replaces the cached doc with the one given and sends
 * a COMMON block naming the active CP number and any requested action. Both methods share the
 * cached doc field, so after a put, the next get refills that same object.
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

public class HaServiceClient extends DocClient
{

    /**
     * Created by the first getDoc or replaced by putDoc; getDoc refills this same object on every
     * read.
     */
    private HaServiceDoc hsd;
    private HaServiceDoc bhsd;
    
    /**
     * The same page is used both for reading and for posting.
     */
    private String swHtml = "HaService.html";
    private String setKey = "HaService";
    
    // Block
    private final String BLOCK_ID = "BLOCK_ID";

    // Block identifications
    private final String SERVICE = "SERVICE";
    private final String COMMON = "COMMON";

    // Common
    private final String FORCEFAILOVER = "forceFailover";
    private final String SYNCSERVICES = "SyncServices";
    private final String CURACTIVECP = "ActiveCP";

    // Service
    private final String SVCNAME = "svcName";
    private final String SVCROLE = "svcRole";
    private final String SVCSTATUS = "svcStatus";
    private final String SVCLOCATION = "svcLocation";
    private final String HAEVENT = "haEvent";
    private final String HAEVENTTIME = "haEventTime";
    private final String LASTSYNCTIME = "svcLastSyncTime";
    private final String LASTOUTSYNCTIME = "svcLastOutSyncTime";
    private final String SVCSTATUSDETAILS = "svcStatusDetails";
    private final String SVCSTANDBYCOUNT = "svcStandbyCount";

    // CP
    private final String CPZERO = "CP0";
    private final String CPONE = "CP1";

    // TRUE and FALSE
    private final String TRUE = "true";
    private final String FALSE = "false";
    
    /**
     * Pattern used to parse the switch's raw time strings before they are reformatted.
     */
    private final String inputDateFormat= "EEE MMM dd HH:mm:ss yyyy";
    
    /**
     * returns the HaServiceData doc
     * @return the HaServiceDoc holding the list of HaSingleSvcData
     */
    public Doc getDoc() throws SwitchException {
    // Collects one HaSingleSvcData per SERVICE block, while count holds the standby count of the
    // block in progress.
    ArrayList result = new ArrayList();
    int count=0;
        // instantiate doc if necessary
        if (hsd == null) {
            hsd = (HaServiceDoc)getDocInstance();
        }

        // get the data from the switch
        Iterator ncInfo = doGet(swHtml);
        // A null iterator or an empty reply raises SwitchException, so the doc is never refilled
        // from a read that returned nothing.
        if (ncInfo == null || !ncInfo.hasNext()) {
            throw new SwitchException("No service data from switch");
        }

        // The time zone is fetched once and used for all three time fields of every block.
        TimeZone swTimeZone= SwitchTimeInfoHandler.getInstance().getTimeZone();
        
        while (ncInfo.hasNext()) {
        try {
            HashMap bmap = (HashMap) ncInfo.next();

            // Only blocks whose ID starts with SERVICE are converted; the regionMatches check
            // compares the first seven characters, so SERVICE2 is kept and COMMON is skipped.
            String block =
                HaAdminUtil.ifNull(bmap.get(BLOCK_ID));

            // If block is from SERVICE
            if (block.regionMatches(0,SERVICE,0, SERVICE.length())) {

                String svcName =
                    HaAdminUtil.ifNull(bmap.get(SVCNAME));

                String svcRole =
                    HaAdminUtil.ifNull(bmap.get(SVCROLE));

                String svcStatus =
                    HaAdminUtil.ifNull(bmap.get(SVCSTATUS));

                String svcLocation =
                    HaAdminUtil.ifNull(bmap.get(SVCLOCATION));

                String haEvent =
                    HaAdminUtil.ifNull(bmap.get(HAEVENT));

                String haEventTime =
                    HaAdminUtil.ifNull(bmap.get(HAEVENTTIME));

                String svcLastSynTime =
                    HaAdminUtil.ifNull(bmap.get(LASTSYNCTIME));

                String svcLastOutSynTime =
                    HaAdminUtil.ifNull(bmap.get(LASTOUTSYNCTIME));

					// Empty time strings are left unchanged, while non-empty ones are parsed with
					// inputDateFormat and rewritten for the switch time zone.
					if(!haEventTime.equals("")) {
						haEventTime=SwitchTimeInfoHandler.getInstance().getFormatedTime(haEventTime, swTimeZone, inputDateFormat);
					}
					
					if(!svcLastSynTime.equals("")) {
						svcLastSynTime=SwitchTimeInfoHandler.getInstance().getFormatedTime(svcLastSynTime, swTimeZone, inputDateFormat);
					}
						
					if(!svcLastOutSynTime.equals("")) {
						svcLastOutSynTime=SwitchTimeInfoHandler.getInstance().getFormatedTime(svcLastOutSynTime, swTimeZone, inputDateFormat);
					}
					
                String svcStatusDetails =
                    HaAdminUtil.ifNull(bmap.get(SVCSTATUSDETAILS));

                // default to 0 standbys
                count = 0;

                        // If the role is Active, then there may be standby.
                        if (svcRole.equalsIgnoreCase("Active")) {
                            // Only an Active service (matched case-insensitively) reads a standby
                            // count; other roles keep 0.
                            String svcStandbyCount =
                                HaAdminUtil.ifNull(
                                    bmap.get(SVCSTANDBYCOUNT));

                                try {
                                    // A value of "2" gives 2; a non-numeric value, such as an
                                    // empty string, is logged and leaves count at 0.
                                    count = Integer.parseInt(svcStandbyCount);
                                } catch (Exception e) {
                                    Debug.printTrace(e);
                                }
                        }

				   HaSingleSvcData data =
                        new HaSingleSvcData(
                            block,// Block Name
                            svcName,// Service Name
                            svcRole,// Service Role
                            svcStatus,// Service Status
                            svcLocation,// Service Location
                            haEvent,// Service HA Event
                            haEventTime,// EventTime (Option)
                            svcLastSynTime,// lastSyncTime
                            svcLastOutSynTime,// lastOutSynTime
                            svcStatusDetails,// Service Status Details
                            count);

				result.add(data);

            }
        } catch (Exception e) {
            // Any failure in a block, including a bad cast of the map, aborts the whole read as a
            // SwitchException with the same message, and entries collected so far are never
            // stored.
            Debug.printTrace(e);
            throw new SwitchException(e.getMessage());
        }
    }

        Debug.print(
            "============= HaServiceClient getDoc: a.size() = " + result.size());

        // Both flags are reset on every read, so a fetched doc never carries a pending failover or
        // sync request.
        hsd.setSvcData(result);
        hsd.setForceFailover(Boolean.FALSE);
        hsd.setSyncServices(Boolean.FALSE);
        return hsd;
    }
    
    /**
     * Posts the doc to the switch.
     * @param d
     */
    public Object putDoc(Doc d) throws SwitchException {
        
        Iterator it = null;
        HashMap response = null;
       
        
        // The given doc becomes the cached one before the null check, so a null argument also
        // clears the cache.
        hsd = (HaServiceDoc)d;
        
       
        if (hsd == null) {
            throw new IllegalArgumentException("HaServiceClient: Doc object is null");
        }

        try {

            StringBuffer sb = new StringBuffer();
            
            
            /***** Process the Common Block *****/
            sb.append("--BEGIN " + COMMON + "\n");
            // cpnum becomes 1 if any Active entry in any group is located at CP1
            // (case-insensitive) and stays 0 otherwise; for example, an Active service at cp1
            // gives ActiveCP=1.
            int cpnum=0;
        
                HashMap svcData = hsd.getSvcData();
                Iterator svcIt = svcData.values().iterator();
                while(svcIt.hasNext()) {
                        ArrayList svcGroup = (ArrayList)svcIt.next();
                        for(int i=0;i<svcGroup.size();i++){
                            HaSingleSvcData data = (HaSingleSvcData)svcGroup.get(i);
                            if(data.getSvcRole().equalsIgnoreCase("Active")){
                                String loc=data.getSvcLocation();
                                    if(loc.equalsIgnoreCase("CP1")){
                                    cpnum=1;
                                }             
                            }  
                        }
                    }

                    sb.append(CURACTIVECP + "=" + cpnum + "\n");                 
                    // A flag line is added only when its value equals Boolean.TRUE; a failover
                    // request with CP1 active produces the lines BEGIN COMMON, ActiveCP=1,
                    // forceFailover=true, END COMMON.
                    if(hsd.getForceFailover().equals(Boolean.TRUE)){
                        sb.append(FORCEFAILOVER + "=" + TRUE + "\n");
                    }
                    if(hsd.getSyncServices().equals(Boolean.TRUE)){
                        sb.append(SYNCSERVICES + "=" + TRUE + "\n");
                    }

            sb.append("--" + "END " + COMMON + "\n");            
            Debug.print("Post " + sb.toString() + " to " + swHtml);
            // The body is posted under setKey, and the switch's reply is not read.
            doIgnoreResponseSet(setKey, sb.toString(), swHtml);

        } catch (Exception e) {
            // Any failure while building or posting the block is rethrown as SwitchException with
            // the same message.
            Debug.print("HaServiceClient putDoc failed:" + e.getMessage());
            throw new SwitchException(e.getMessage());
        }
        
        // response is never assigned, so this method always returns null.
        return response;
    }

}
