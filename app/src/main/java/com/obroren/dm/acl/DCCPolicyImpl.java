/*
 * Holds a DCC policy's device entries and Switch entries in Vectors that callers fill directly.
 * The checksum joins the name, the status, each device's toString and each switch's member string,
 * as in "DCC_POLICY_A|0|wwn1,|wwn2(3/4),", so a change in areas changes it. copyFrom replaces both
 * Vectors with copies of the other policy's.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObjectI;

import java.util.Vector;

public class DCCPolicyImpl extends AbstractACLPolicy implements DCCPolicy {
    /** The switch names every DCC policy DCC_POLICY_<name>. */
    public static final String DCC_PREFIX = "DCC_POLICY_";

    private Vector devices = new Vector();
    private Vector switches = new Vector();

    public Vector getDevices() {
        return devices;
    }

    public Vector getSwitches() {
        return switches;
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer(getPolicyName()).append('|').append(getStatus()).append('|');
        for (int i = 0; i < devices.size(); i++) {
            sb.append(devices.get(i)).append(',');
        }
        sb.append('|');
        for (int i = 0; i < switches.size(); i++) {
            // Every element of switches must be a Switch, or this cast fails.
            sb.append(((Switch) switches.get(i)).toMemberString()).append(',');
        }
        return sb.toString();
    }

    protected void copyFrom(DomainObjectI other) {
        DCCPolicy p = (DCCPolicy) other;
        devices = new Vector(p.getDevices());
        switches = new Vector(p.getSwitches());
    }
}
