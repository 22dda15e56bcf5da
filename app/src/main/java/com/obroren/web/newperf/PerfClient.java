package com.obroren.web.newperf;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The base class for the Performance Client side retrieving data from backend
 * on Switch server.
 */
public abstract class PerfClient extends DocClient {

    /**
     * Key names read from each entry returned by doGet in getReference.
     */
    protected static final String ARGC = "argc";
    protected static final String ARGV = "argv";
    protected static final String ERRTEXT = "ErrText";
    protected static final String REF = "EERef";
    protected static final String PORTSPEED = "PortSpeed";
    protected static final String PORTRX = "PortRX";
    protected static final String PORTTX = "PortTX";
    protected static final String PORTCRC = "PortCRC";
    protected static final String SAMPLETIME = "SampleTime";
    protected static final String IP = "IpTraffic";
    protected static final String SCSI = "ScsiTraffic";
    protected static final String SLOTNUM  = "SlotNum";
    protected static final String PORTNUM = "PortNum";
    protected static String GOOD = "GOOD";
    protected static String ERRMSG = "Failed to fetch performance data from switch.";
    protected String swHtml = "NewPerformance.html";
    protected boolean isRefNeeded = false;
    protected String getDataQuery = "";
    protected String getRefQuery = "";
    protected String delRefQuery = "";
    protected String refString = null;
    
    /**
     * sets if the reference string for this performance graph should be retrieved from switch server
     * @param bl true if the reference is needed
     */
    public void setRefNeeded(boolean bl) {
        isRefNeeded = bl;
    }

    /**
     * sets the get data query string for this performance graph
     * @param str the query string
     */
    public void setGetDataQuery(String str) {
        getDataQuery = str;
    }

    /**
     * sets the get reference query string for this performance graph
     * @param str the query string
     */
    public void setGetRefQuery(String str) {
        getRefQuery = str;
    }

    /**
     * sets the delete reference query string for this performance graph
     * @param str the query string
     */
    public void setDelRefQuery(String str) {
        delRefQuery = str;
    }

    /** 
    * placeholder for putting document
    */ 
    public Object putDoc(Doc doc) throws PerformanceException {
        return null;
    }

    /** 
    * gets reference string for this graph from backend server
    * @param html The html servlet handling the performance request
    * @return the reference string
    */ 
    protected String getReference(String html) throws PerformanceException {
        String ref = null;
        try {
            Debug.print("html = " + html);
            Iterator iter = doGet(html);
            // An empty response counts as a failure, the same as a bad status.
            if (!iter.hasNext())
                throw new PerformanceException(ERRMSG);
            // every entry must be GOOD and carry a reference; the last one is kept
            while (iter.hasNext()) {
                HashMap map = (HashMap)iter.next();
                String status = (String)map.get(ERRTEXT);
                // A missing ErrText makes equals throw NullPointerException, which the generic
                // catch below turns into ERRMSG.
                if (!status.equals(GOOD))
                    throw new PerformanceException(status);
                ref = (String)map.get(REF);
                if (ref == null)
                    throw new PerformanceException(ERRMSG);
            }
            Debug.print("got ref = " + ref);
            // This key must be built exactly as in removeReference, otherwise the in-use set never
            // drops it.
            String refkey = this.swHtml + "?" + this.delRefQuery + ",ref=" + ref;
            getContext().addRefToInUseSet(refkey);
        }
        catch (PerformanceException ee) {
            Debug.print(ee.getMessage());
            throw ee;
        }
        catch (Exception e) {
            Debug.print(e.getMessage());
            throw new PerformanceException(ERRMSG);
        }
        return ref;
    }


    /** 
    * remove the reference string used for this graph from switch server
    */ 
    public void removeReference() throws PerformanceException {
        // Graphs that never need a reference have nothing to delete on the switch.
        if (!this.isRefNeeded)
            return;
        try {
            // The delete request comes first. If it throws, the key is never removed from the
            // in-use set.
            doGet(this.swHtml + "?" + this.delRefQuery + ",ref=" + this.refString);
            getContext().removeRefFromInUseSet(this.swHtml + "?" + this.delRefQuery + ",ref=" + this.refString);
        }
        catch (Exception e) {
            Debug.print(e.getMessage());
            throw new PerformanceException("Failed to remove reference.");
        }
    }

}
