package com.obroren.dm.fcr;

import com.obroren.dm.datatypes.PID;

/**
 * A proxy device: a device of another fabric (getPhysicalFabricId) imported into this fabric.
 */
public interface LsanProxyDevicePort extends LsanDevicePort {

    int getPhysicalFabricId();

    PID getPhysicalPid();

    /** The fabric the device is physically in (null when not known). */
    LsanFabric getPhysicalLsanFabric();
}
