package com.obroren.web.haadmin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The HA state of the switch as HaClient reads it from HaInfo.html: the services (grouped, each
 * active service with its standby services), the control processors, the summary (chassis,
 * summary status, last failover) and the two requests that HaDocPanel posts (failover,
 * synchronize services). The timestamp of the last HA event tells whether the switch's HA state
 * changed since the last read.
 */
public class HaDoc extends Doc implements ChangeLoggableIf {

    private static final String[] LABELS = {"Active CP", "Initiate Failover", "Synchronize Services"};

    /**
     * A refresh asked for on any copy of the doc: the panel edits a copy of the client's doc, so
     * the request is kept for the class and taken by the next timestamp the client sets.
     */
    private static boolean forceRefresh = false;

    private String lastHaEventTimestamp = null;

    private boolean docChanged = true;

    private int activeCP = 0;

    private String chassisName = "";

    private String lastFailoverTime = "";

    private int summaryStatus = 0;

    private HashMap serviceData = new LinkedHashMap();

    private ArrayList cpData = new ArrayList();

    private Boolean forceFailover = Boolean.FALSE;

    private Boolean syncServices = Boolean.FALSE;

    /**
     * Sets the timestamp of the switch's last HA event. The doc counts as changed when it differs
     * from the one set before, on the first one, and after setForceRefresh.
     */
    public void setLastHaEventTimestamp(String timestamp) {
        synchronized (HaDoc.class) {
            docChanged = forceRefresh || lastHaEventTimestamp == null
                || !lastHaEventTimestamp.equals(timestamp);
            forceRefresh = false;
        }
        lastHaEventTimestamp = timestamp;
    }

    public String getLastHaEventTimestamp() {
        return lastHaEventTimestamp;
    }

    public boolean isDocChanged() {
        return docChanged;
    }

    /**
     * Makes the next read take the full HA state from the switch, changed or not.
     */
    public void setForceRefresh() {
        synchronized (HaDoc.class) {
            forceRefresh = true;
        }
    }

    /**
     * The active CP, 0 for CP0 and 1 for CP1.
     */
    public int getActiveCP() {
        return activeCP;
    }

    public void setActiveCP(int cp) {
        activeCP = cp;
    }

    public String getChassisName() {
        return chassisName;
    }

    public void setChassisName(String name) {
        chassisName = name;
    }

    public String getLastFailoverTime() {
        return lastFailoverTime;
    }

    public void setLastFailoverTime(String time) {
        lastFailoverTime = time;
    }

    /**
     * The switch's summary status of the HA state: 1 non-disruptive failover ready, 2 disruptive
     * failover ready, any other value not ready for a failover.
     */
    public int getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(int status) {
        summaryStatus = status;
    }

    /**
     * The services by group: each key is the name of an active service, its value the list of
     * that service (first) and its standby services.
     */
    public HashMap getServiceData() {
        return serviceData;
    }

    /**
     * Takes the services as read (HaSingleSvcData, in any order) and groups them.
     */
    public void setServiceData(ArrayList services) {
        serviceData = groupServices(services);
    }

    /**
     * The control processors (HaSingleCpData), the active one first.
     */
    public ArrayList getCpData() {
        return cpData;
    }

    /**
     * Takes the control processors as read (HaSingleCpData, in any order), the active one first.
     */
    public void setCpData(ArrayList cps) {
        cpData = new ArrayList(cps);
        Collections.sort(cpData);
    }

    public Boolean getForceFailover() {
        return forceFailover;
    }

    public void setForceFailover(Boolean b) {
        forceFailover = b;
    }

    public Boolean getSyncServices() {
        return syncServices;
    }

    public void setSyncServices(Boolean b) {
        syncServices = b;
    }

    /**
     * Orders the services by their block id, then starts a group at each active service; the
     * services after it (its standby services) join its group. A standby service before any
     * active one forms a group under its own name.
     */
    static HashMap groupServices(ArrayList services) {
        HashMap groups = new LinkedHashMap();
        if (services == null) {
            return groups;
        }
        ArrayList sorted = new ArrayList(services);
        Collections.sort(sorted);
        ArrayList group = null;
        for (int i = 0; i < sorted.size(); i++) {
            HaSingleSvcData data = (HaSingleSvcData) sorted.get(i);
            if (group == null || data.getSvcRole().equalsIgnoreCase("Active")) {
                group = new ArrayList();
                groups.put(data.getSvcName(), group);
            }
            group.add(data);
        }
        return groups;
    }

    public ArrayList getAttributes() {
        ArrayList list = new ArrayList(LABELS.length);
        list.add(new Integer(activeCP));
        list.add(forceFailover);
        list.add(syncServices);
        return list;
    }

    public int getAttributeCount() {
        return LABELS.length;
    }

    public void setAttributes(ArrayList list) {
        activeCP = ((Integer) list.get(0)).intValue();
        forceFailover = (Boolean) list.get(1);
        syncServices = (Boolean) list.get(2);
    }

    /**
     * The requests carry no values that could conflict.
     */
    public void validate() throws DataConflictException {
    }

    public String getAttributeLabel(int index) {
        return LABELS[index];
    }
}
