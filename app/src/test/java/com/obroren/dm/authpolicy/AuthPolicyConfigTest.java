/*
 * Exercises the auth policy configuration and policy distribution singletons against a switch
 * started once for the class, with SessionInfo pointed at its base URL so every model call reaches
 * it. One test edits a cloned policy, saves it with updateAuthPolicy and checks the read-back,
 * including a refused mode. The other deletes secret key pairs, changes the local-accept setting
 * and distributes. Both tests share the one switch, but neither changes a value the other checks
 * at its start.
 */
package com.obroren.dm.authpolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.SessionInfo;
import com.obroren.dm.DaoException;
import com.obroren.dm.acl.PolicyDistributionController;

import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/** Auth policy: the settings the settings tab saves, the secret keys tab's deletes, and distribution. */
public class AuthPolicyConfigTest {
    private static SwitchStandIn sw;

    @BeforeClass
    public static void setUp() {
        sw = stubs.LicensedSwitch.start(0);
        // The session URL can only be set once the switch has started, because it comes from the
        // switch's base URL.
        SessionInfo.setSessionUrl(sw.getBaseUrl());
    }

    @AfterClass
    public static void tearDown() {
        sw.stop();
    }

    /** DH-CHAP with DH group 3 and switch policy Active saved and read back; a mode the switch lacks refused. */
    @Test(timeout = 30000)
    public void savesTheSettings() throws Exception {
        AuthPolicyConfig config = AuthPolicyConfig.getInstance();
        // The policy is edited on a clone, so the stored values change only through
        // updateAuthPolicy.
        AuthPolicy policy = (AuthPolicy) config.getAuthPolicy(true).clone();
        assertEquals("Passive", policy.getSwitchPolicyMode());
        policy.setAuthenticationType("dhchap", true);
        policy.setDHGroupType("3", true);
        policy.setSwitchPolicyMode("Active", true);
        config.updateAuthPolicy(policy);
        AuthPolicy read = config.getAuthPolicy(true);
        assertEquals("dhchap", read.getAuthenticationType());
        assertEquals("3", read.getDHGroupType());
        assertEquals("Active", read.getSwitchPolicyMode());
        // Device policy mode was not edited and keeps its starting Off.
        assertEquals("Off", read.getDevicePolicyMode());

        // A clone of the saved policy is used, so the device policy mode is the only value that
        // differs from what the switch holds.
        policy = (AuthPolicy) read.clone();
        policy.setDevicePolicyMode("On", true);
        try {
            config.updateAuthPolicy(policy);
            fail("device policy On was taken");
        } catch (DaoException e) {
            // The refusal must name DevicePolicy; if it does not, the message is shown as the
            // assertion text.
            assertTrue(e.getMessage(), e.getMessage().contains("DevicePolicy"));
        }
        // A refused update leaves the stored device policy mode at Off.
        assertEquals("Off", config.getAuthPolicy(true).getDevicePolicyMode());
    }

    /** One secret key pair deleted, then all; the distribution setting changed; distribution to the fabric. */
    @Test(timeout = 30000)
    public void removesKeysAndDistributes() throws Exception {
        AuthPolicyConfig config = AuthPolicyConfig.getInstance();
        SecretKeyPairContainer keys = config.getAllSecretKeyPairs(true);
        // The switch starts with two key pairs; removing the first alone leaves only the one
        // printed below.
        assertEquals(2, keys.getKeyPairs().size());
        ArrayList<SecretKeyPair> one = new ArrayList<SecretKeyPair>();
        one.add((SecretKeyPair) keys.getKeyPairs().get(0));
        config.removeSharedKeyPairs(one);
        assertEquals("[10:00:00:05:1e:00:00:03]", config.getAllSecretKeyPairs(true).getKeyPairs().toString());
        // removeAllKeyPairs needs no list and leaves an empty container.
        config.removeAllKeyPairs();
        assertEquals(0, config.getAllSecretKeyPairs(true).getKeyPairs().size());

        PolicyDistributionController dist = PolicyDistributionController.getInstance();
        // Local accept starts on, and the change to off is read back with a refresh.
        assertTrue(dist.getAuthLocalAccept(true));
        dist.setAuthLocalAccept(false);
        assertFalse(dist.getAuthLocalAccept(true));
        dist.distributeAuthPolicyToAll();
        ArrayList<String> targets = new ArrayList<String>();
        targets.add("10:00:00:05:1e:00:00:77");
        try {
            // A target WWN outside the fabric makes distribution fail with a DaoException whose
            // message says so.
            dist.distributeAuthPolicy(targets);
            fail("distributed to a switch outside the fabric");
        } catch (DaoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not in the fabric"));
        }
    }
}
