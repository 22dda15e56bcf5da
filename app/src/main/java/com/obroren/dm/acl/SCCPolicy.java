package com.obroren.dm.acl;

import java.util.Vector;

/** The switch connection control policy: the switches (ACLSwitch or WWN strings) allowed into the fabric. */
public interface SCCPolicy extends ACLPolicy {
    Vector getMembers();

    void setMembers(Vector members);

    /** Notes which members were added and removed against the given earlier member list. */
    void computeModifiedMembers(Vector oldMembers);

    Vector getAddedMembers();

    Vector getRemovedMembers();
}
