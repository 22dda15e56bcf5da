package com.obroren.dm.acl;

import java.util.Vector;

/**
 * A device connection control policy: the devices (ACLDevice or WWN strings) and the switches
 * (dm.acl.Switch with their areas) that they may log in through.
 */
public interface DCCPolicy extends ACLPolicy {
    Vector getDevices();

    Vector getSwitches();
}
