package com.obroren.web.admin.acl.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.SessionInfo;
import com.obroren.dm.DaoException;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.dm.acl.Switch;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/**
 * ACL policies through the controller, the policies factory and the wizard's model, the way the ACL
 * and Distribution tabs and the policy wizard drive them, against the switch stand-in.
 */
public class ACLControllerTest {
    /**
     * Started once before any test and stopped after the last, so every test sees the changes the
     * others made on it.
     */
    private static SwitchStandIn sw;
    /**
     * The switch's own WWN, as the SCC container reports it in setsDistributionAndConsistency;
     * OTHER is the second SCC member, removed again in the edit step.
     */
    private static final String WWN = "10:00:00:05:1e:00:00:01";
    private static final String OTHER = "10:00:00:05:1e:00:00:02";

    @BeforeClass
    public static void setUp() {
        sw = stubs.LicensedSwitch.start(0);
        SessionInfo.setSessionUrl(sw.getBaseUrl());
    }

    @AfterClass
    public static void tearDown() {
        sw.stop();
    }

    /**
     * Returns the first SCC policy with the given status, or null when there is none, which lets
     * assertNull check that a status is empty.
     */
    private static SCCPolicy scc(ACLPoliciesContainer c, int status) {
        for (Iterator it = c.getSCCPolicies().getSCCPolicies().iterator(); it.hasNext();) {
            SCCPolicy p = (SCCPolicy) it.next();
            if (p.getStatus() == status) {
                return p;
            }
        }
        return null;
    }

    /**
     * Both the status and the name must match; for example, ("DCC_POLICY_tape", 1) stays null
     * until activatePolicies runs.
     */
    private static DCCPolicy dcc(ACLPoliciesContainer c, String name, int status) {
        for (Iterator it = c.getAllDCCPolicies().getDCCPolicies().iterator(); it.hasNext();) {
            DCCPolicy p = (DCCPolicy) it.next();
            if (p.getStatus() == status && p.getPolicyName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** The wizard's changes (new SCC policy, new DCC policy) sent in one ACL transaction, edited, then activated. */
    @Test(timeout = 30000)
    public void createsEditsAndActivatesPolicies() throws Exception {
        ACLController controller = ACLController.getACLController();
        ACLPoliciesContainer read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertFalse(read.hasError());
        assertNull(scc(read, 0));
        assertNotNull(dcc(read, "DCC_POLICY_hosts", 1));

        ACLWizardModel model = ACLWizardModel.getNewInstance();
        model.setDCCPolicySet(read.getAllDCCPolicies().getDCCPolicies());
        model.setSCCPolicy(scc(read, 0));
        SCCPolicyImpl working = new SCCPolicyImpl();
        Vector members = new Vector();
        members.add(WWN);
        members.add(OTHER);
        working.setMembers(members);
        model.setWorkingSCCPolicy(working);
        // With no saved SCC policy and a working one with two members, the model reports 1, which
        // the test treats as a creation; the edit below reports 3.
        assertEquals(1, model.getSCCModifiedStatus());
        DCCPolicyImpl added = new DCCPolicyImpl();
        added.setPolicyName("DCC_POLICY_tape");
        added.getDevices().add("21:00:00:20:37:00:00:03");
        Switch member = new Switch(WWN);
        member.addArea("3");
        added.getSwitches().add(member);
        model.putWorkingDCCPolicy(added);
        model.findModifiedDCCPolicies();
        assertEquals(1, model.getAddedList().size());
        assertEquals(0, model.getRemovedList().size());

        // Both creates are sent under one transaction, so neither is visible until
        // commitTransaction.
        controller.acquireTransaction();
        controller.createSCCPolicy(model.getWorkingSCCPolicy());
        controller.createDCCPolicies(model.getAddedList());
        // pending in the transaction until the commit
        assertNull(scc(ACLPoliciesFactory.getInstance().getAllPolicies(true), 0));
        controller.commitTransaction();

        read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        // Members come back in the order they were added.
        assertEquals("[" + WWN + ", " + OTHER + "]", scc(read, 0).getMembers().toString());
        DCCPolicy tape = dcc(read, "DCC_POLICY_tape", 0);
        assertEquals("[21:00:00:20:37:00:00:03]", tape.getDevices().toString());
        // Member string form is the WWN followed by its area in parentheses, e.g. WWN + "(3)".
        assertEquals(WWN + "(3)", ((Switch) tape.getSwitches().get(0)).toMemberString());
        assertNull(dcc(read, "DCC_POLICY_tape", 1));

        // edit: one member less is an update
        model = ACLWizardModel.getNewInstance();
        // The working SCC copy starts equal to the committed policy, so removing one member turns
        // the status into 3, an update.
        model.setSCCPolicy(scc(read, 0));
        model.getWorkingSCCPolicy().getMembers().remove(OTHER);
        assertEquals(3, model.getSCCModifiedStatus());
        controller.acquireTransaction();
        controller.updateSCCPolicy(model.getWorkingSCCPolicy());
        controller.commitTransaction();
        read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertEquals("[" + WWN + "]", scc(read, 0).getMembers().toString());

        // Activation runs outside any transaction and copies the status 0 policies, including
        // DCC_POLICY_tape, into status 1.
        controller.activatePolicies();
        read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertEquals("[" + WWN + "]", scc(read, 1).getMembers().toString());
        assertNotNull(dcc(read, "DCC_POLICY_tape", 1));
    }

    /** An aborted transaction leaves the policies as they were; a DCC name without its prefix is refused. */
    @Test(timeout = 30000)
    public void abortKeepsPoliciesAndBadNameIsRefused() throws Exception {
        ACLController controller = ACLController.getACLController();
        DCCPolicyImpl p = new DCCPolicyImpl();
        p.setPolicyName("DCC_POLICY_gone");
        ArrayList list = new ArrayList();
        list.add(p);
        controller.acquireTransaction();
        controller.createDCCPolicies(list);
        // Releasing instead of committing drops the pending create and clears the transaction id.
        controller.releaseTransaction();
        assertNull(controller.getTransactionId());
        assertNull(dcc(ACLPoliciesFactory.getInstance().getAllPolicies(true), "DCC_POLICY_gone", 0));

        // The same object inside the list is renamed, and this call runs with no transaction
        // acquired; the refusal comes back as a DaoException whose message names the required
        // prefix.
        p.setPolicyName("tape");
        try {
            controller.createDCCPolicies(list);
            fail("a DCC policy name without DCC_POLICY_ was taken");
        } catch (DaoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("DCC_POLICY_"));
        }
    }

    /** Distribution accepted/rejected per policy type, and the fabric wide consistency scopes. */
    @Test(timeout = 30000)
    public void setsDistributionAndConsistency() throws Exception {
        ACLController controller = ACLController.getACLController();
        ACLPoliciesContainer read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertTrue(read.getSCCPolicies().getAcceptDistribution());
        assertEquals(WWN, read.getSCCPolicies().getSwitchWWN());

        // After this call the SCC container no longer accepts distribution, while the DCC
        // container still does.
        controller.updateDistribution(WWN, "SCC", "Yes");
        read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertFalse(read.getSCCPolicies().getAcceptDistribution());
        assertTrue(read.getAllDCCPolicies().getAcceptDistribution());

        FWCPolicy fwc = read.getFWCPolicy();
        // Scope values 2 and 1 are read back on the FWC policy and mirrored in the SCC and DCC
        // containers' own scope.
        fwc.setSCCPolicyScope(2, true);
        fwc.setDCCPolicyScope(1, true);
        controller.updateFWCPolicy(fwc);
        read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertEquals(2, read.getFWCPolicy().getSCCPolicyScope());
        assertEquals(2, read.getSCCPolicies().getScope());
        assertEquals(1, read.getAllDCCPolicies().getScope());

        // Deleting the FWC policy resets both scopes to 0 rather than removing the FWC policy from
        // the container.
        controller.deleteFWCPolicy(read.getFWCPolicy());
        read = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertEquals(0, read.getFWCPolicy().getSCCPolicyScope());
        assertEquals(0, read.getFWCPolicy().getDCCPolicyScope());
    }
}
