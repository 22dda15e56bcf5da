/*
 * Holds the state the ACL policy wizard shares across its steps, in one object reached through a
 * static instance. setSCCPolicy and setDCCPolicySet store what was read and make working copies of
 * it. The wizard's steps change only those working copies. At the end, getSCCModifiedStatus and
 * findModifiedDCCPolicies compare each working copy with what was read, using toChecksumString.
 * The read policies have to be set before editing begins, and findModifiedDCCPolicies has to run
 * before the added, updated and removed lists are read.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.dm.acl.Switch;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * What the ACL policy wizard works on: the switch's defined SCC policy and DCC policies as read, the
 * working copies that the wizard's steps change, and what has to be sent to the switch at the end.
 */
public class ACLWizardModel {
    /**
     * Created when the class loads and only ever replaced, never cleared, so getInstance never
     * returns null.
     */
    private static ACLWizardModel instance = new ACLWizardModel();

    private SCCPolicy sccPolicy;
    private SCCPolicy workingSCCPolicy;
    private Collection dccPolicySet = new ArrayList();
    private Collection workingDCCPolicySet = new ArrayList();
    private boolean sccChecked;
    private boolean dccChecked;
    private boolean sccLockedDown;
    private boolean dccLockedDown;
    /**
     * These hold the result of the last findModifiedDCCPolicies run and stay empty until it runs.
     */
    private ArrayList addedList = new ArrayList();
    private ArrayList updatedList = new ArrayList();
    private ArrayList removedList = new ArrayList();

    public static ACLWizardModel getInstance() {
        return instance;
    }

    /**
     * Swaps in a fresh model; references taken earlier from getInstance still point to the old
     * object and its state.
     */
    public static ACLWizardModel getNewInstance() {
        instance = new ACLWizardModel();
        return instance;
    }

    /** The defined (status 0) SCC policy, or null; the working copy starts equal to it. */
    public void setSCCPolicy(SCCPolicy policy) {
        sccPolicy = policy;
        // Cleared first, so a null policy leaves no working copy behind from an earlier call.
        workingSCCPolicy = null;
        if (policy != null) {
            SCCPolicyImpl copy = new SCCPolicyImpl();
            copy.setPolicyName(policy.getPolicyName());
            copy.setStatus(policy.getStatus());
            // The member list is copied into a new Vector, so adding or removing members on the
            // working copy leaves sccPolicy's list unchanged, though both lists hold the same
            // member objects.
            copy.setMembers(new Vector(policy.getMembers()));
            workingSCCPolicy = copy;
        }
    }

    public SCCPolicy getSCCPolicy() {
        return sccPolicy;
    }

    public SCCPolicy getWorkingSCCPolicy() {
        return workingSCCPolicy;
    }

    public void setWorkingSCCPolicy(SCCPolicy policy) {
        // Stores the given object itself, without a copy, so getSCCModifiedStatus then compares
        // against it directly.
        workingSCCPolicy = policy;
    }

    /** 0 nothing to send, 1 create, 2 delete, 3 update the SCC policy. */
    public int getSCCModifiedStatus() {
        boolean hadPolicy = sccPolicy != null;
        // A working policy with no members counts as no policy: a read policy emptied of members
        // gives 2 (delete), and no read policy plus a working one with two members gives 1
        // (create).
        boolean hasPolicy = workingSCCPolicy != null && workingSCCPolicy.getMembers().size() > 0;
        if (!hadPolicy) {
            return hasPolicy ? 1 : 0;
        }
        if (!hasPolicy) {
            return 2;
        }
        // Both policies exist, so identical checksum strings mean nothing changed (0) and any
        // difference means update (3).
        return workingSCCPolicy.toChecksumString().equals(sccPolicy.toChecksumString()) ? 0 : 3;
    }

    /** All DCC policies read; the working set holds the defined (status 0) ones. */
    public void setDCCPolicySet(Collection policies) {
        // Fresh lists replace the old ones, so earlier working edits are dropped; both sets keep
        // only policies whose status is 0.
        dccPolicySet = new ArrayList();
        workingDCCPolicySet = new ArrayList();
        for (Iterator it = policies.iterator(); it.hasNext();) {
            DCCPolicy p = (DCCPolicy) it.next();
            if (p.getStatus() == 0) {
                dccPolicySet.add(p);
                // The working entry is a copy, so editing it does not change the matching read
                // policy that findModifiedDCCPolicies compares against.
                workingDCCPolicySet.add(copyOf(p));
            }
        }
    }

    public Collection getDCCPolicySet() {
        return dccPolicySet;
    }

    public Collection getWorkingDCCPolicySet() {
        return workingDCCPolicySet;
    }

    /** Puts a policy into the working set, in place of one of the same name. */
    public void putWorkingDCCPolicy(DCCPolicy policy) {
        // Removing first keeps at most one working policy per name; a new name removes nothing and
        // the policy is appended at the end.
        removeWorkingDCCPolicy(policy.getPolicyName());
        workingDCCPolicySet.add(policy);
    }

    public void removeWorkingDCCPolicy(String policyName) {
        for (Iterator it = workingDCCPolicySet.iterator(); it.hasNext();) {
            // Every entry with the name is removed, not just the first one.
            if (((DCCPolicy) it.next()).getPolicyName().equals(policyName)) {
                it.remove();
            }
        }
    }

    /** Works out the DCC policies to create, update and delete from the working set against the one read. */
    public void findModifiedDCCPolicies() {
        addedList = new ArrayList();
        updatedList = new ArrayList();
        removedList = new ArrayList();
        // Example: read {A, B} and working {A', C}, where A' has a different checksum from A, give
        // updated [A'], added [C] and removed [B].
        for (Iterator it = workingDCCPolicySet.iterator(); it.hasNext();) {
            DCCPolicy p = (DCCPolicy) it.next();
            DCCPolicy old = find(dccPolicySet, p.getPolicyName());
            if (old == null) {
                addedList.add(p);
            } else if (!old.toChecksumString().equals(p.toChecksumString())) {
                updatedList.add(p);
            }
        }
        for (Iterator it = dccPolicySet.iterator(); it.hasNext();) {
            DCCPolicy p = (DCCPolicy) it.next();
            if (find(workingDCCPolicySet, p.getPolicyName()) == null) {
                removedList.add(p);
            }
        }
    }

    private static DCCPolicy copyOf(DCCPolicy p) {
        DCCPolicyImpl copy = new DCCPolicyImpl();
        copy.setPolicyName(p.getPolicyName());
        copy.setStatus(p.getStatus());
        // Devices go into the copy's own collection, and each switch is rebuilt with the same wwn
        // and a copy of its area vector, so changing areas on the copy leaves the original
        // untouched.
        copy.getDevices().addAll(p.getDevices());
        for (Iterator it = p.getSwitches().iterator(); it.hasNext();) {
            Switch sw = (Switch) it.next();
            Switch c = new Switch(sw.wwn);
            c.areaVector.addAll(sw.areaVector);
            copy.getSwitches().add(c);
        }
        return copy;
    }

    /**
     * A linear search by name that returns the first match, or null when nothing matches.
     */
    private static DCCPolicy find(Collection policies, String name) {
        for (Iterator it = policies.iterator(); it.hasNext();) {
            DCCPolicy p = (DCCPolicy) it.next();
            if (p.getPolicyName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns the model's own list; the next findModifiedDCCPolicies run swaps in new lists, so a
     * list fetched earlier keeps the old result.
     */
    public ArrayList getAddedList() {
        return addedList;
    }

    public ArrayList getUpdatedList() {
        return updatedList;
    }

    public ArrayList getRemovedList() {
        return removedList;
    }

    public boolean isSccChecked() {
        return sccChecked;
    }

    public void setSccChecked(boolean sccChecked) {
        this.sccChecked = sccChecked;
    }

    public boolean isDccChecked() {
        return dccChecked;
    }

    public void setDccChecked(boolean dccChecked) {
        this.dccChecked = dccChecked;
    }

    public boolean isSccLockedDown() {
        return sccLockedDown;
    }

    public void setSccLockedDown(boolean sccLockedDown) {
        this.sccLockedDown = sccLockedDown;
    }

    public boolean isDccLockedDown() {
        return dccLockedDown;
    }

    public void setDccLockedDown(boolean dccLockedDown) {
        this.dccLockedDown = dccLockedDown;
    }
}
