package com.obroren.web.admin.ipsec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.da.SessionInfo;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPoliciesContainer;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/** IKE and IPsec policies saved as the IPsec tab's dialog and delete button save them. */
public class IPSecControllerTest {
    private static SwitchStandIn sw;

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
     * Rereads all policies on every call and returns the IKE or IPsec policy with that number, or
     * null when none exists. The cast gives both branches the common SecurityPolicy type.
     */
    private static SecurityPolicy find(boolean ike, int number) {
        SecurityPoliciesContainer all = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true);
        return ike ? (SecurityPolicy) all.getIKEPolicy(number) : all.getIPSecPolicy(number);
    }

    /** An IKE policy created, edited and deleted; a failed delete is recorded on its policy. */
    @Test(timeout = 30000)
    public void createsEditsAndDeletesPolicies() throws Exception {
        IKEPolicy ike = new IKEPolicy(7);
        ike.setEncryptionAlgo("AES");
        ike.setAuthenticationAlgo("MD5");
        ike.setSecLifeInSec(3600);
        ike.setDHGroup(2);
        ike.setpfs(1);
        ike.setObjectState(1);
        IPSecController.getInstance().saveIPSecPolicy(ike);
        IKEPolicy read = (IKEPolicy) find(true, 7);
        assertNotNull(read);
        assertEquals("MD5", read.getAuthenticationAlgo());
        assertEquals(2, read.getDHGroup());

        ike.setEncryptionAlgo("3DES");
        ike.setObjectState(2);
        IPSecController.getInstance().saveIPSecPolicy(ike);
        assertEquals("3DES", find(true, 7).getEncryptionAlgo());

        // Policy 99 was never created, so deleting it fails; the list puts the IKE policy first,
        // so its delete is attempted before the failing one.
        IPSecPolicy missing = new IPSecPolicy(99);
        missing.setObjectState(3);
        ike.setObjectState(3);
        List list = new ArrayList();
        list.add(ike);
        list.add(missing);
        // The exception is swallowed because the outcome is checked per policy: hasError is set
        // only on the policy whose save failed.
        try {
            IPSecController.getInstance().saveIPSecPolicies(list);
        } catch (Exception e) {
            // the first failure is thrown after the others were saved
        }
        assertNull(find(true, 7));
        assertFalse(ike.hasError());
        assertTrue(missing.hasError());
    }

    /** An IKE policy whose Diffie-Hellman group alone was changed tells its listeners at the next read. */
    @Test(timeout = 30000)
    public void tellsOfAChangedDiffieHellmanGroup() throws Exception {
        IKEPolicy ike = new IKEPolicy(8);
        ike.setEncryptionAlgo("AES");
        ike.setAuthenticationAlgo("MD5");
        ike.setSecLifeInSec(3600);
        ike.setDHGroup(1);
        ike.setObjectState(1);
        IPSecController.getInstance().saveIPSecPolicy(ike);
        // The listener goes on the object the factory returned. The event count below therefore
        // relies on the later reread updating this same object rather than handing out a new one.
        IKEPolicy cached = (IKEPolicy) find(true, 8);
        List events = new ArrayList();
        cached.addModelChangeListener(events::add);

        ike.setDHGroup(2);
        ike.setObjectState(2);
        IPSecController.getInstance().saveIPSecPolicy(ike);
        assertEquals(2, ((IKEPolicy) find(true, 8)).getDHGroup());
        // Exactly one event, although the whole policy was saved again with only the
        // Diffie-Hellman group changed.
        assertEquals(1, events.size());
    }
}
