/*
 * A zone holds the member WWNs from the zone read and loads its devices lazily by passing itself
 * to LsanDeviceFactory.setDevicesForZone; device lists are merged in through setPhysicalDevices
 * and setProxyDevices. One flag guards both device getters, so a single load serves both kinds.
 * getOfflineDevices compares the members with the loaded devices, and updateFrom refreshes members
 * and fabric but leaves the device maps alone.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implementation of an LsanZone, keyed by fabric id and zone name.
 */
public class LsanZoneImpl extends DomainObject implements LsanZone, Comparable {

    private int fabricId;
    private String zoneName;
    private Collection wwnList = new ArrayList();
    private LsanFabric lsanFabric;
    private HashMap physicalDevices;
    private HashMap proxyDevices;
    /**
     * Shared by both device getters, so a load through one also counts for the other.
     */
    private boolean devicesRetrieved = false;

    public LsanZoneImpl() {
        super();
    }

    public int getFabricId() {
        return fabricId;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public Collection getWwnList() {
        return wwnList;
    }

    public void setWwnList(Collection wwnList) {
        // A null list becomes an empty one so getOfflineDevices and getLsanZones can iterate
        // without a check.
        this.wwnList = wwnList == null ? new ArrayList() : wwnList;
    }

    public LsanFabric getLsanFabric() {
        return lsanFabric;
    }

    public void setLsanFabric(LsanFabric fabric) {
        this.lsanFabric = fabric;
    }

    /** The flag is set before the load, so a failed load is retried only on refresh. */
    public HashMap getPhysicalDevices(boolean refresh) {
        if (!devicesRetrieved || refresh) {
            devicesRetrieved = true;
            LsanDeviceFactory.getInstance().setDevicesForZone(this);
        }
        // Until a load stores a map, a new empty map is returned and not kept, so changes to it
        // are lost.
        return physicalDevices == null ? new HashMap() : physicalDevices;
    }

    public HashMap getProxyDevices(boolean refresh) {
        if (!devicesRetrieved || refresh) {
            devicesRetrieved = true;
            LsanDeviceFactory.getInstance().setDevicesForZone(this);
        }
        return proxyDevices == null ? new HashMap() : proxyDevices;
    }

    public void setPhysicalDevices(Collection devices) {
        // The new devices are keyed with convertCollectionOfDomainObjectsToMap and merged into the
        // cached map, which is still null on the first call.
        physicalDevices = updateCachedMapFromNewMap(physicalDevices, convertCollectionOfDomainObjectsToMap(devices), this);
    }

    public void setProxyDevices(Collection devices) {
        proxyDevices = updateCachedMapFromNewMap(proxyDevices, convertCollectionOfDomainObjectsToMap(devices), this);
    }

    public Collection getOfflineDevices() {
        Collection present = new ArrayList();
        // Reading the devices may trigger the first load. Presence is by exact WWN text,
        // case-sensitive: members A, B and C with devices for A and C give [B].
        for (Iterator it = getPhysicalDevices(false).values().iterator(); it.hasNext();) {
            present.add(((LsanDevicePort) it.next()).getWWN().toString());
        }
        for (Iterator it = getProxyDevices(false).values().iterator(); it.hasNext();) {
            present.add(((LsanDevicePort) it.next()).getWWN().toString());
        }
        Collection offline = new ArrayList();
        for (Iterator it = wwnList.iterator(); it.hasNext();) {
            WWN wwn = (WWN) it.next();
            if (!present.contains(wwn.toString())) {
                offline.add(wwn);
            }
        }
        return offline;
    }

    public static Object getKey(int fabricId, String zoneName) {
        // Fabric 2 and zone "z1" give "2:z1".
        return fabricId + ":" + zoneName;
    }

    public Object getKey() {
        return getKey(fabricId, zoneName);
    }

    public String toString() {
        return zoneName;
    }

    public String toChecksumString() {
        return "LSAN zone: fabricId=" + fabricId + ", name=" + zoneName + ", members=" + wwnList;
    }

    public void updateFrom(DomainObjectI domainObject) {
        LsanZoneImpl zone = (LsanZoneImpl) domainObject;
        // Compared before copying; the checksum covers fabric id, name and members, so a new
        // fabric link alone fires no event.
        boolean changed = !toChecksumString().equals(zone.toChecksumString());
        setWwnList(zone.getWwnList());
        if (zone.getLsanFabric() != null) {
            setLsanFabric(zone.getLsanFabric());
        }
        if (changed) {
            fireModelChange(new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED));
        }
    }

    /** Orders by fabric id, then zone name. */
    public int compareTo(Object o) {
        LsanZoneImpl z = (LsanZoneImpl) o;
        if (fabricId != z.fabricId) {
            return fabricId < z.fabricId ? -1 : 1;
        }
        // String.valueOf lets a null zone name compare as the text "null" instead of throwing.
        return String.valueOf(zoneName).compareTo(String.valueOf(z.zoneName));
    }
}
