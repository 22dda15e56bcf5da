package com.obroren.dm.ip.iscsi;

import com.obroren.da.DTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An iSCSI virtual target of the switch (CAL class Obroren_ISCSIVirtualTarget, named by its IQN):
 * its state, commit state, authentication mode, its LUN mappings and its CHAP users.
 */
public class VirtualTarget extends ISCSIObject {

    public static final String CLASS_NAME = "Obroren_ISCSIVirtualTarget";

    private HashMap luns;

    public VirtualTarget(DTO dto) {
        super(dto);
    }

    protected String getKeyAttribute() {
        return "Name";
    }

    protected boolean isListAttribute(String name) {
        return "LUNs".equals(name) || "CHAPUsers".equals(name);
    }

    /** The target's IQN name; null for a target not named yet (the wizard tells create from edit by it). */
    public String getIqnName() {
        String name = getString("Name");
        return name.length() == 0 ? null : name;
    }

    public void setIqnName(String name) {
        setString("Name", name);
    }

    public String getState() {
        return getString("State");
    }

    public String getConfigState() {
        return getString("ConfigState");
    }

    public String getAuthMode() {
        return getString("AuthMode");
    }

    public void setAuthMode(String authMode) {
        updatePropertyMap("AuthMode", getAuthMode(), authMode);
        setString("AuthMode", authMode);
    }

    /** The LUN mappings by their target LUN (Lun.toString()); the map itself, changes stay. */
    public synchronized HashMap getAssociatedLuns(boolean reload) {
        if (luns == null || reload) {
            luns = new HashMap();
            for (String v : getList("LUNs")) {
                Lun lun = Lun.parse(v);
                if (lun != null) {
                    luns.put(lun.toString(), lun);
                }
            }
        }
        return luns;
    }

    public void removeLun(Lun lun) {
        getAssociatedLuns(false).remove(lun.toString());
    }

    /** The CHAP records of the target's CHAP users, as the CHAP cache holds them. */
    public Collection getAssociatedCHAPs() {
        List result = new ArrayList();
        Map records = null;
        try {
            records = CHAPFactory.getInstance().getAllCHAPRecords(false).getAllCHAPRecords();
        } catch (Exception e) {
            records = new HashMap();
        }
        for (String user : getList("CHAPUsers")) {
            Object rec = records.get(user);
            result.add(rec != null ? rec : new CHAPRecordImpl(user));
        }
        return result;
    }

    public Map toPropertyMap() {
        if (luns != null) {
            List<String> values = new ArrayList<String>();
            for (Iterator it = luns.values().iterator(); it.hasNext();) {
                values.add(((Lun) it.next()).toValue());
            }
            setList("LUNs", values);
        }
        return super.toPropertyMap();
    }

    public void updateFrom(com.obroren.dm.DomainObjectI other) {
        super.updateFrom(other);
        synchronized (this) {
            luns = null;
        }
    }

    public String toString() {
        return getString("Name");
    }
}
