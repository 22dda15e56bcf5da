/*
 * Holds the SCC policy's member switches, with the name set to SCC_POLICY at construction, and
 * works out which member WWNs were added or removed against an earlier list. Members are compared
 * by their toString WWN: now [A,B] against before [B,C] gives added [A] and removed [C]. The added
 * and removed lists stay empty until computeModifiedMembers is called. setMembers turns null into
 * an empty Vector.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObjectI;

import java.util.Vector;

public class SCCPolicyImpl extends AbstractACLPolicy implements SCCPolicy {
    public static final String SCC_POLICY = "SCC_POLICY";

    private Vector members = new Vector();
    private Vector addedMembers = new Vector();
    private Vector removedMembers = new Vector();

    public SCCPolicyImpl() {
        setPolicyName(SCC_POLICY);
    }

    public Vector getMembers() {
        return members;
    }

    public void setMembers(Vector members) {
        this.members = members == null ? new Vector() : members;
    }

    public void computeModifiedMembers(Vector oldMembers) {
        Vector now = ACLSwitch.toWwns(members);
        Vector before = ACLSwitch.toWwns(oldMembers == null ? new Vector() : oldMembers);
        addedMembers = new Vector(now);
        addedMembers.removeAll(before);
        removedMembers = new Vector(before);
        removedMembers.removeAll(now);
    }

    public Vector getAddedMembers() {
        return addedMembers;
    }

    public Vector getRemovedMembers() {
        return removedMembers;
    }

    public String toChecksumString() {
        return getPolicyName() + "|" + getStatus() + "|" + ACLSwitch.toWwns(members);
    }

    protected void copyFrom(DomainObjectI other) {
        SCCPolicy p = (SCCPolicy) other;
        setMembers(new Vector(p.getMembers()));
    }
}
