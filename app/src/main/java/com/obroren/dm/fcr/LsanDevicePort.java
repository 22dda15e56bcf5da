package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.PID;
import com.obroren.dm.datatypes.WWN;

import java.util.HashMap;

/**
 * A device port seen by the router in a fabric (Obroren_LsanDevice): a physical device of the
 * fabric, or a proxy device that the router imports into it from another fabric.
 */
public interface LsanDevicePort extends DomainObjectI {

    /** Values of getRole. */
    public static final int ROLE_PHYSICAL = 1;
    public static final int ROLE_PROXY = 2;

    int getFabricId();

    /** The port WWN. */
    WWN getWWN();

    /** The node (device) WWN. */
    WWN getDeviceWWN();

    PID getPid();

    int getRole();

    String getState();

    LsanFabric getLsanFabric();

    void setLsanFabric(LsanFabric fabric);

    /** The LSAN zones (by key) of the device's fabric that hold the device's port WWN. */
    HashMap getLsanZones(boolean refresh);
}
