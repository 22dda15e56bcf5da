package com.obroren.web.haadmin;

import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The services as HaServiceClient reads them from HaService.html, grouped as in HaDoc, and the
 * two requests it posts (failover, synchronize services).
 */
public class HaServiceDoc extends Doc {

    private HashMap svcData = new LinkedHashMap();

    private Boolean forceFailover = Boolean.FALSE;

    private Boolean syncServices = Boolean.FALSE;

    /**
     * The services by group (see HaDoc.getServiceData).
     */
    public HashMap getSvcData() {
        return svcData;
    }

    /**
     * Takes the services as read (HaSingleSvcData, in any order) and groups them.
     */
    public void setSvcData(ArrayList services) {
        svcData = HaDoc.groupServices(services);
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

    public ArrayList getAttributes() {
        ArrayList list = new ArrayList(2);
        list.add(forceFailover);
        list.add(syncServices);
        return list;
    }

    public int getAttributeCount() {
        return 2;
    }

    public void setAttributes(ArrayList list) {
        forceFailover = (Boolean) list.get(0);
        syncServices = (Boolean) list.get(1);
    }

    public void validate() throws DataConflictException {
    }
}
