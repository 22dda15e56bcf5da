package com.obroren.web.newperf;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;

import java.util.HashMap;
import java.util.Iterator;

/**
 * PerfClient is a sub-class of DocClient that is specific to performance
 * monitor work.
 */
public abstract class PerfClient extends DocClient {

    /**
     * Keys looked up in the maps that doGet returns.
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

    /*
     * Some objects may need optional data to more accurately
     * identify data to be used.
     * For example, blade aggregate port throughput may need
     * to know of the current slot number. Objects can set
     * those in the following variables before initiating a
     * doc get.
     */
    protected static final String SLOTNUM = "SlotNum";
    protected static final String PORTNUM = "PortNum";
    /*
     * The ERRTEXT field for a valid response will have this
     * value.
     */
    protected static String GOOD = "GOOD";
    /*
     *  Error messages.
     */
    protected static String NOLICENSE = "Performance Monitor license is missing.";
    protected static String ERRMSG = "Failed to fetch performance data from switch.";
    /*
     * This is the default reference HTML.
     */
    protected String swHtml = "NewPerformance.html";
    /*
     * This is the HTML to be used to get active reference ids.
     */
    protected String activeRefHtml = "ActiveRefs.html";
    /*
     * This boolean value is used to determine if a reference is
     * needed for this object.
     */
    protected boolean isRefNeeded = false;
    /*
     * This string value will be used to get data for this object.
     */
    protected String getDataQuery = "";
    /*
     * This string will be used to get the reference for this
     * object if one is needed.
     */
    protected String getRefQuery = "";
    /*
     * This string will contain the string to be used when
     * closing a reference.
     */
    protected String delRefQuery = "";
    /*
     * This string value will contain the reference assigned by the
     * switch for this object, if it was needed.
     */
    protected String refString = null;
    /*
     * Optional data values for specific performance monitor graphs.
     */
    protected Slot m_slot = null;
    protected Port m_port = null;
    protected GigEPort m_gigePort = null;

    /**
     * Set a flag to indicate that references have to be fetched
     * prior to fetching the document.
     */
    public void setRefNeeded(boolean value) {
        // When false, removeReference does nothing.
        isRefNeeded = value;
    }

    /**
     * Set the query string that will be used to make the
     * request to the server.
     */
    public void setGetDataQuery(String value) {
        getDataQuery = value;
    }

    /**
     * Set the query string that will be used to get a
     * reference id.
     */
    public void setGetRefQuery(String value) {
        getRefQuery = value;
    }

    /**
     * Set the query string that will be used to delete
     * a reference id.
     */
    public void setDelRefQuery(String value) {
        delRefQuery = value;
    }

    /**
     * Set Slot that this object is interested in.
     */
    public void setSlot(Slot slot) {
        m_slot = slot;
    }

    /**
     * Set Port that this object is interested in.
     */
    public void setPort(Port port) {
        m_port = port;
    }
    /**
     * Set gigeport that this object is interested in.
     */
    public void setGigEPort(GigEPort gigePort) {
        m_gigePort = gigePort;
    }

    /**
     * Pushing documents is not supported, so this is a no-op.
     */
    public Object putDoc(Doc value) throws PerformanceException {
        // Always returns null.
        return null;
    }

    /**
     * This method will be used to fetch references
     * from switch for the source and destination
     * objects.
    */
    protected String getReference(String html) throws PerformanceException {
        // Every map returned must carry ErrText GOOD and an EERef, or this throws. An empty result
        // also throws. With several maps, the ref from the last one is kept.
        String ref = null;
        try {
            // For simulated runs, we want to fetch the HTML
            // corresponding to the performance monitor.
            if (PerfMonitorApplet.simulated) {
                html = "NewPerformance.html";
            }
            Debug.print("html = " + html);

            String response = null;

            Iterator iter = doGet(html);
            if (!iter.hasNext()) {
                throw new PerformanceException(ERRMSG);
            }

            while (iter.hasNext()) {
                HashMap map = (HashMap) iter.next();
                response = (String) map.get(ERRTEXT);

                // A map without ErrText leaves response null. The NullPointerException lands in
                // the general catch and surfaces as ERRMSG.
                if (!response.equals(GOOD)) {
                    throw new PerformanceException(response);
                }
                ref = (String) map.get(REF);
                if (ref == null) {
                   throw new PerformanceException(ERRMSG);
                } // end if ref == null.
            } // end while iter.hasNext.

            Debug.print("got ref = " + ref);
            // Built from swHtml and delRefQuery, not the html argument, so it has the same form as
            // the key removed in removeReference, e.g. "NewPerformance.html?cmd=EE_DELREF,ref=7".
            String serializeKey = swHtml + "?" + delRefQuery + ",ref=" + ref;
            getContext().addRefToInUseSet(serializeKey);

        } catch (PerformanceException pe) {
            Debug.print(pe.getMessage());
            throw pe;
        } catch (Exception e) {
            Debug.print(e.getMessage());
            throw new PerformanceException(ERRMSG);
        }
        return ref;
    }

    /**
     * When the object is destroyed, we can use this routine to
     * de-reference any outstanding reference that the switch
     * might be holding.
     */
    public void removeReference() throws PerformanceException {
        // Without a reference there is nothing to delete on the switch.
        if (!isRefNeeded) {
            return;
        }
        try {
            // Delete the reference from the switch.
            doGet(swHtml + "?" + delRefQuery + ",ref=" + refString);
            String serializeKey = swHtml + "?" + delRefQuery + ",ref=" + refString;
            getContext().removeRefFromInUseSet(serializeKey);
        } catch (Exception e) {
            Debug.print(e.getMessage());
            throw new PerformanceException("Failed to remove reference.");
        } // end catch.
    }
}
