package com.obroren.dm.fcr;

import java.util.HashMap;

/**
 * A device that is physically in the fabric.
 */
public interface LsanPhysicalDevicePort extends LsanDevicePort {

    /** The proxy devices (by key) that the router made of this device in other fabrics. */
    HashMap getCreatedProxyDevices(boolean refresh);
}
