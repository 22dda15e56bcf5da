package com.obroren.web.haadmin;

import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The control processors as HaCpClient reads them from HaCp.html, and the two requests it posts
 * (failover, synchronize services).
 */
public class HaCpDoc extends Doc {

    private ArrayList cpData = new ArrayList();

    private Boolean forceFailover = Boolean.FALSE;

    private Boolean syncServices = Boolean.FALSE;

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
