/*
 * Keeps physical and proxy device ports in two maps built from the lists of a read and merges
 * later reads into them.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * Holds the physical and the proxy LSAN devices of all fabrics by key (fabric id and port WWN).
 */
public class LsanDevicesContainer extends DomainObject {

    private HashMap physicalDevices;
    private HashMap proxyDevices;

    public LsanDevicesContainer(Collection physicalDevices, Collection proxyDevices) {
        this.physicalDevices = DomainObject.convertCollectionOfDomainObjectsToMap(physicalDevices);
        this.proxyDevices = DomainObject.convertCollectionOfDomainObjectsToMap(proxyDevices);
    }

    public HashMap getPhysicalDevices() {
        return physicalDevices;
    }

    public HashMap getProxyDevices() {
        return proxyDevices;
    }

    public void updateFrom(DomainObjectI other) {
        LsanDevicesContainer c = (LsanDevicesContainer) other;
        // Each map is replaced by what updateCachedMapFromNewMap returns for the cached and new
        // maps, with this container passed along; physical and proxy maps are merged separately.
        physicalDevices = DomainObject.updateCachedMapFromNewMap(physicalDevices, c.getPhysicalDevices(), this);
        proxyDevices = DomainObject.updateCachedMapFromNewMap(proxyDevices, c.getProxyDevices(), this);
    }

    public String toChecksumString() {
        return "";
    }

    public Object getKey() {
        return "";
    }
}
