package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;

import java.util.Collection;
import java.util.HashMap;

/**
 * An LSAN zone of a fabric: its name, its member WWNs and the devices (physical and proxy) of the
 * members that are present.
 */
public interface LsanZone extends DomainObjectI {

    int getFabricId();

    String getZoneName();

    /** The member port WWNs (WWN). */
    Collection getWwnList();

    LsanFabric getLsanFabric();

    void setLsanFabric(LsanFabric fabric);

    /** Drops the errors recorded for the given kind of child (class name). */
    void clearErrorsFor(String className);

    /** true forces a reload; false may return previously loaded data. Keyed by device key. */
    HashMap getPhysicalDevices(boolean refresh);

    HashMap getProxyDevices(boolean refresh);

    void setPhysicalDevices(Collection physicalDevices);

    void setProxyDevices(Collection proxyDevices);

    /** The member WWNs (WWN) for which no device is present. */
    Collection getOfflineDevices();
}
