/*
 * A physical port finds the proxies made of it by scanning every proxy in the device cache of
 * LsanDeviceFactory.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.datatypes.WWN;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Implementation of a physical LSAN device port.
 */
public class LsanPhysicalDevicePortImpl extends LsanDevicePortImpl implements LsanPhysicalDevicePort {

    public LsanPhysicalDevicePortImpl(int fabricId, WWN wwn) {
        super(fabricId, wwn);
        // createLsanDevice calls setRole again with the value it read, so this default holds only
        // for ports built elsewhere.
        setRole(ROLE_PHYSICAL);
    }

    /** The proxies of all fabrics whose physical fabric and WWN are this device's. */
    public HashMap getCreatedProxyDevices(boolean refresh) {
        HashMap proxies = new HashMap();
        // A refresh reloads the devices of all fabrics. A proxy matches when its physical fabric
        // id equals this port's fabric id and its port WWN text is equal ignoring case.
        LsanDevicesContainer all = LsanDeviceFactory.getInstance().getAllLsanDevices(refresh);
        for (Iterator it = all.getProxyDevices().values().iterator(); it.hasNext();) {
            LsanProxyDevicePort proxy = (LsanProxyDevicePort) it.next();
            if (proxy.getPhysicalFabricId() == getFabricId()
                    && proxy.getWWN().toString().equalsIgnoreCase(getWWN().toString())) {
                proxies.put(proxy.getKey(), proxy);
            }
        }
        return proxies;
    }
}
