/*
 * Holds the fields common to physical and proxy device ports and implements their key, ordering,
 * change detection and zone lookup. Identity is the fabric id and port WWN, fixed at construction;
 * the other fields are copied in by updateFrom, which fires a change event when the checksum
 * string differs. getLsanZones goes through the shared zone cache of LsanZonesFactory.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Common part of the physical and proxy LSAN device ports, keyed by fabric id and port WWN.
 */
public abstract class LsanDevicePortImpl extends DomainObject implements LsanDevicePort, Comparable {

    private int fabricId;
    private WWN wwn;
    private WWN deviceWwn;
    private PID pid;
    private int role;
    private String state;
    /**
     * Not part of the checksum or key; updateFrom keeps it when the incoming port has none.
     */
    private LsanFabric lsanFabric;

    protected LsanDevicePortImpl(int fabricId, WWN wwn) {
        this.fabricId = fabricId;
        this.wwn = wwn;
    }

    public int getFabricId() {
        return fabricId;
    }

    public WWN getWWN() {
        return wwn;
    }

    public WWN getDeviceWWN() {
        return deviceWwn;
    }

    public void setDeviceWwn(WWN deviceWwn) {
        this.deviceWwn = deviceWwn;
    }

    public PID getPid() {
        return pid;
    }

    public void setPid(PID pid) {
        this.pid = pid;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public LsanFabric getLsanFabric() {
        return lsanFabric;
    }

    public void setLsanFabric(LsanFabric fabric) {
        this.lsanFabric = fabric;
    }

    /** Zones of all fabrics are read once (refresh reads them again) and filtered. */
    public HashMap getLsanZones(boolean refresh) {
        HashMap zones = new HashMap();
        // A refresh here reloads the zones of every fabric, not only this device's.
        LsanZonesContainer container = LsanZonesFactory.getInstance().getAllLsanZones(refresh);
        for (Iterator it = container.getLsanZones().values().iterator(); it.hasNext();) {
            LsanZone zone = (LsanZone) it.next();
            if (zone.getFabricId() != fabricId) {
                continue;
            }
            for (Iterator w = zone.getWwnList().iterator(); w.hasNext();) {
                // WWNs are compared as text ignoring case; break stops at the first match so each
                // zone is added once.
                if (w.next().toString().equalsIgnoreCase(wwn.toString())) {
                    zones.put(zone.getKey(), zone);
                    break;
                }
            }
        }
        return zones;
    }

    public static Object getKey(int fabricId, WWN wwn) {
        // Fabric 3 and a WWN give "3:" followed by the WWN's text.
        return fabricId + ":" + wwn;
    }

    public Object getKey() {
        return getKey(fabricId, wwn);
    }

    public String toString() {
        return String.valueOf(wwn);
    }

    public String toChecksumString() {
        return "LSAN device: fabricId=" + fabricId + ", wwn=" + wwn + ", deviceWwn=" + deviceWwn + ", pid=" + pid
            + ", role=" + role + ", state=" + state;
    }

    public void updateFrom(DomainObjectI domainObject) {
        LsanDevicePortImpl d = (LsanDevicePortImpl) domainObject;
        // Computed before copying, since afterwards both checksums would be equal; fabricId and
        // wwn are not copied because they form the key.
        boolean changed = !toChecksumString().equals(d.toChecksumString());
        deviceWwn = d.deviceWwn;
        pid = d.pid;
        role = d.role;
        state = d.state;
        if (d.lsanFabric != null) {
            lsanFabric = d.lsanFabric;
        }
        if (changed) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    /** Orders by fabric id, then port WWN. */
    public int compareTo(Object o) {
        // Throws ClassCastException for anything but another device port; WWNs compare as
        // case-sensitive text.
        LsanDevicePortImpl d = (LsanDevicePortImpl) o;
        if (fabricId != d.fabricId) {
            return fabricId < d.fabricId ? -1 : 1;
        }
        return String.valueOf(wwn).compareTo(String.valueOf(d.wwn));
    }
}
