/*
 * Polls the switch's last-event page and refreshes the iSCSI caches for CHAP, discovery domains,
 * devices and ports when the matching event timestamp changes. loadEventsInfo fetches the page and
 * finds the parsed block whose BLOCK_ID is WT_LAST_EVENT. It copies four timestamps from that
 * block into fields on this object. doRefreshTask then compares each field with the value its
 * updater last recorded, and only on a mismatch records the new value and asks that updater to
 * rebuild its cache. One shared instance is handed out by getInstance until destroyMe clears it.
 */
package com.obroren.web.iscsi.common;

import com.obroren.da.SessionInfo;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.ISCSIPortsUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.Debug;

import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class IscsiRefresher extends AbstractRefresher {

    // Constants
    private final long POLLING_PERIOD = 5000;

    // For polling events for changes in CHAP, DD, Device and Ports of iSCSI
    private final String EVENTS_PAGE = "wtlastevent.html";
    /**
     * Value of the BLOCK_ID entry that marks the one parsed block holding the four event
     * timestamps read below.
     */
    private final String EVENT_BLOCK_KEY = "WT_LAST_EVENT";
    private final String BLOCKID = "BLOCK_ID";
    /**
     * Keys inside that block; each value must parse as a decimal long.
     */
    private final String CHAP_EVENT_ID = "lastISCSIAuthChanged";
    private final String DEVICE_EVENT_ID = "lastISCSIDeviceChanged";
    private final String DD_EVENT_ID = "lastISCSIDDChanged";
    private final String PORTS_EVENT_ID = "lastISCSIPortChanged";

    // Members
    private static IscsiRefresher instance;
    private IscsiAdminApplet parentApplet;

    // iSCSI Event Timestamps
    private long chapTimeStamp = 0;
    /**
     * Latest timestamps read from the events page. They start at 0 and fall back to 0 when a value
     * cannot be parsed, so a failed read still counts as a change if an updater last saw a nonzero
     * value.
     */
    private long ddTimeStamp = 0;
    private long portsTimeStamp = 0;
    private long deviceTimeStamp = 0;

    /**
     * Built from the session URL in the constructor; it stays null if that fails, and each request
     * in loadEventsInfo is then sent with a null base.
     */
    private URL codeBaseURL;
    private CHAPUpdater chapUpdater;
    private DDUpdater ddUpdater;
    private IscsiDeviceUpdater iscsiDeviceUpdater;
    private ISCSIPortsUpdater iscsiPortsUpdater;

    /**
     * Returns the singleton instance of the iSCSI refresher.
     */
    public static IscsiRefresher getInstance() {
        // The first call builds the refresher; later calls return the same object until destroyMe
        // sets the field back to null.
        if (instance == null) {
            instance = new IscsiRefresher();
        }
        return instance;
    }

    /**
     * Private constructor
     */
    private IscsiRefresher() {
        super.setPollingPeriod(POLLING_PERIOD);
        // The top-level parent must be an IscsiAdminApplet or this cast throws; every error in
        // this class is reported through its main panel.
        parentApplet = (IscsiAdminApplet) GUIServices.getInstance()
                .getTopLevelParent();

        // construct Updaters
        chapUpdater = new CHAPUpdater();
        // The DD updater comes from its own getInstance, while the other three updaters are
        // created fresh for each refresher.
        ddUpdater = DDUpdater.getInstance();
        iscsiDeviceUpdater = new IscsiDeviceUpdater();
        iscsiPortsUpdater = new ISCSIPortsUpdater();

        try {
            codeBaseURL = new URL(SessionInfo.getSessionUrl());
        }
        catch (Exception ex) {
            // The error is shown and construction continues with codeBaseURL left null.
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    public void destroyMe() {
        // After clearing the static field, the next getInstance builds a new refresher whose
        // timestamps start again at 0.
        super.destroy();
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Loads the latest TimeStamps of the DDs, Devices, CHAPs and Ports.
     * 
     * For each of them whose timeStamp differs from the one its updater last
     * saw, it stores the new timeStamp and updates the appropriate cache.
     */
    public void doRefreshTask() {
        // Check Time Stamps
        try {
            // If loading fails, the timestamp fields keep their values from the previous poll, so
            // the comparisons below are made against those.
            loadEventsInfo();
        }
        catch (Exception ex) {
            Debug.printTrace(ex);
            parentApplet.getMainPanel().handleError(ex);
        }

        // Check the time stamps to process events
        // if they have changed, update the cache
        try {
            // The test is for inequality, not for a newer value, so a timestamp that drops, for
            // example to 0 after a parse error, also triggers a refresh. Example: the updater last
            // saw 1200 and the page now gives 1250, so 1250 is recorded and the cache rebuilt; the
            // next poll with 1250 again does nothing.
            if (ddUpdater.getLastEventTimeStamp() != ddTimeStamp) {
                // The timestamp is recorded before updateCache runs, so if updateCache throws, the
                // next poll finds the values equal and does not call it again for this event.
                ddUpdater.updateLastEventTimeStamp(ddTimeStamp);
                ddUpdater.updateCache();
            }
        }
        catch (Exception ex) {
            Debug.printTrace(ex);
            parentApplet.getMainPanel().handleError(ex);
        }

        // Each updater has its own try block, so a failure in one still lets the remaining
        // updaters run.
        try {
            if (iscsiDeviceUpdater.getLastEventTimeStamp() != deviceTimeStamp) {
                iscsiDeviceUpdater.updateLastEventTimeStamp(deviceTimeStamp);
                iscsiDeviceUpdater.updateCache();
            }
        }
        catch (Exception ex) {
            Debug.printTrace(ex);
            parentApplet.getMainPanel().handleError(ex);
        }

        try {
            if (chapUpdater.getLastEventTimeStamp() != chapTimeStamp) {
                chapUpdater.updateLastEventTimeStamp(chapTimeStamp);
                chapUpdater.updateCache();
            }
        }
        catch (Exception ex) {
            Debug.printTrace(ex);
            parentApplet.getMainPanel().handleError(ex);
        }

        try {
            if (iscsiPortsUpdater.getLastEventTimeStamp() != portsTimeStamp) {
                iscsiPortsUpdater.updateLastEventTimeStamp(portsTimeStamp);
                iscsiPortsUpdater.updateCache();
            }
        }
        catch (Exception ex) {
            Debug.printTrace(ex);
            parentApplet.getMainPanel().handleError(ex);
        }
    }

    /**
     * loadEventsInfo checks for latest TimeStamps of the DDs, Devices, CHAPs
     * and Ports.
     */
    private void loadEventsInfo() throws SecureSANException, SwitchException {
        // call wtlastevent and check for TimeStamps
        Hashtable parameters = new Hashtable();

        // The request carries an empty parameter table; the page takes no arguments.
        Request req = new Request(EVENTS_PAGE, parameters);
        Response res = req.sendWithRetry(codeBaseURL);
        int status = res.getStatus();
        // 401 and 403 become a SecureSANException with text such as "HTTP 403" and skip all
        // parsing.
        if ((status == 401) || (status == 403)) {
            StringBuffer error = new StringBuffer("HTTP ");
            error.append(status);
            throw new SecureSANException(error.toString());
        }
        LicenseHandler licenseHandler = LicenseHandler.getInstance();
        // The license is checked on the response before any data is read.
        if (!licenseHandler.hasWebLicense(res)) {
            throw new SwitchException("Web License is not present");
        }
        // Read data from response
        String data = res.getData();
        // Each element is cast to a HashMap below, so the parser must yield one map per block.
        Iterator it = SwitchUtil.parseInputStream(data);
        // look for last timestamp for each iscsi device
        HashMap m;
        String timeStamp;
        while (it.hasNext()) {
            m = (HashMap) it.next();
            Iterator iterator = m.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                key = key.trim();

                // Reset for every key, so only the BLOCK_ID key itself can match; the four reads
                // run once for each such key whose value equals WT_LAST_EVENT, ignoring case.
                String blockType = "";

                if (key.equalsIgnoreCase(BLOCKID)) {
                    blockType = (String) m.get(key);
                }

                if (blockType.equalsIgnoreCase(EVENT_BLOCK_KEY)) {
                    timeStamp = "";

                    // we have our block type now parse the entries for our data
                    try {
                        // If the value is missing or not a decimal long, parseLong or the lookup
                        // throws, and the catch sets the field to 0 and reports the error. The
                        // four reads are independent, so one bad value does not stop the others.
                        timeStamp = SwitchUtil.getSafeStringValue(m,
                                CHAP_EVENT_ID);
                        chapTimeStamp = Long.parseLong(timeStamp);
                    }
                    catch (Exception ex) {
                        chapTimeStamp = 0;
                        parentApplet.getMainPanel().handleError(ex);
                    }

                    try {
                        timeStamp = SwitchUtil.getSafeStringValue(m,
                                DD_EVENT_ID);
                        ddTimeStamp = Long.parseLong(timeStamp);
                    }
                    catch (Exception ex) {
                        ddTimeStamp = 0;
                        parentApplet.getMainPanel().handleError(ex);
                    }

                    try {
                        timeStamp = SwitchUtil.getSafeStringValue(m,
                                PORTS_EVENT_ID);
                        portsTimeStamp = Long.parseLong(timeStamp);
                    }
                    catch (Exception ex) {
                        portsTimeStamp = 0;
                        parentApplet.getMainPanel().handleError(ex);
                    }

                    try {
                        timeStamp = SwitchUtil.getSafeStringValue(m,
                                DEVICE_EVENT_ID);
                        deviceTimeStamp = Long.parseLong(timeStamp);
                    }
                    catch (Exception ex) {
                        deviceTimeStamp = 0;
                        parentApplet.getMainPanel().handleError(ex);
                    }
                }
            }
        }
    }

}
