/*
 * Exercises IP filter policy handling against one switch from stubs.LicensedSwitch, which both
 * tests share: setUp starts it and points SessionInfo at its URL, the tests make changes through
 * IPFilterController and IPFilterPolicyDaoImpl, and the helpers policy() and rules() read the
 * results back from the switch. The switch lives for the whole class, so state one test leaves
 * behind is still there for the other. For example, once the first test has run, the tight policy
 * is still active.
 */
package com.obroren.dm.ipfilter.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.SessionInfo;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/** IP filter policies through the controller the IP filter dialogs use, against the switch stand-in. */
public class IPFilterControllerTest {
    /**
     * Shared by both tests and stopped only in tearDown, so policies made by one test are still on
     * it when the other runs.
     */
    private static SwitchStandIn sw;

    @BeforeClass
    public static void setUp() {
        sw = stubs.LicensedSwitch.start(0);
        // Set once for the class; the controller and DAO calls in both tests rely on this session
        // URL.
        SessionInfo.setSessionUrl(sw.getBaseUrl());
    }

    @AfterClass
    public static void tearDown() {
        sw.stop();
    }

    /**
     * Scans every policy the DAO returns and gives the first whose name matches exactly, or null
     * when none does; the final assertNull on v6only relies on that null.
     */
    private static IPFilterPolicy policy(String name) throws DaoException {
        for (Iterator it = IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().getAllPolicies().iterator(); it.hasNext();) {
            IPFilterPolicy p = (IPFilterPolicy) it.next();
            if (p.getIpFilterPolicyName().equals(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Renders the rules as space-separated number:port tokens with the first letter of the action
     * appended, so a deny rule numbered 3 on port 23 reads 3:23d; trim drops the trailing space,
     * and an empty rule list gives an empty string.
     */
    private static String rules(String name) {
        StringBuffer sb = new StringBuffer();
        Collection rules = IPFilterRuleFactory.getInstance().getAllIPFilterRulesforAPolicy(true, name).getRules();
        for (Iterator it = rules.iterator(); it.hasNext();) {
            IPFilterRule r = (IPFilterRule) it.next();
            sb.append(r.getRuleNumber()).append(':').append(r.getDestinationPort()).append(r.getAction().charAt(0)).append(' ');
        }
        return sb.toString().trim();
    }

    /** A policy cloned from the default, a rule added and one deleted, activated, then distributed. */
    @Test(timeout = 30000)
    public void clonesEditsActivatesAndDistributes() throws Exception {
        IPFilterController c = IPFilterController.getIPFilterController();
        // The clone keeps the source's IP type and its three rules, as the next two assertions
        // expect.
        c.clonePolicy("default_ipv4", "tight");
        assertEquals(IPFilterPolicy.IP_TYPE.IPV4, policy("tight").getIpFilterPolicyType());
        assertEquals("1:22p 2:80p 3:443p", rules("tight"));

        IPFilterPolicy tight = policy("tight");
        IPFilterRule deny = new IPFilterRule();
        // Numbered 4, to follow the three cloned rules.
        deny.setRuleNumber(4);
        deny.setDestinationPort("23");
        deny.setAction("deny");
        Vector added = new Vector();
        added.add(deny);
        c.createAssociatedPolicies(tight, added);
        Vector removed = new Vector();
        // Removes the first rule of the listing read with the flag false; the next assertion
        // expects the port 22 rule to be gone, the rest renumbered from 1, and the deny rule now
        // at 3.
        removed.add(IPFilterRuleFactory.getInstance().getAllIPFilterRulesforAPolicy(false, "tight").getRules().iterator().next());
        c.deleteAssociatedPolicies(tight, removed);
        assertEquals("1:80p 2:443p 3:23d", rules("tight"));

        // The assertions expect activation to make the IPv4 default Defined while the IPv6 default
        // stays Active, so only the active policy of the same IP type is displaced.
        c.activatePolicy(tight);
        assertEquals(IPFilterPolicy.POLICY_STATUS.Active, policy("tight").getIpFilterPolicyStatus());
        assertEquals(IPFilterPolicy.POLICY_STATUS.Defined, policy("default_ipv4").getIpFilterPolicyStatus());
        assertEquals(IPFilterPolicy.POLICY_STATUS.Active, policy("default_ipv6").getIpFilterPolicyStatus());

        IPFilterConfig config = new IPFilterConfig();
        config.setAction("distribute");
        // With no switch list set, distribution must succeed; the second call names one switch
        // that is not in the fabric and must throw a DaoException whose message says so.
        IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().distributePolicy(config);
        ArrayList targets = new ArrayList();
        targets.add("10:00:00:05:1e:00:00:99");
        config.setSwitchList(targets);
        try {
            IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().distributePolicy(config);
            fail("distributed to a switch outside the fabric");
        } catch (DaoException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("not in the fabric"));
        }
    }

    /** A new policy is created in its own transaction; the active policy cannot be deleted and nothing is left open. */
    @Test(timeout = 30000)
    public void createsAndRefusesToDeleteTheActivePolicy() throws Exception {
        IPFilterController c = IPFilterController.getIPFilterController();
        IPFilterPolicy p = new IPFilterPolicy();
        p.setIpFilterPolicyName("v6only");
        p.setIpFilterPolicyType(IPFilterPolicy.IP_TYPE.IPV6);
        // A newly created policy starts out Defined.
        c.createPolicy(p);
        assertEquals(IPFilterPolicy.POLICY_STATUS.Defined, policy("v6only").getIpFilterPolicyStatus());

        ArrayList<DomainObjectI> list = new ArrayList<DomainObjectI>();
        list.add(policy("default_ipv6"));
        try {
            // default_ipv6 is Active, so this delete must be refused.
            c.deletePolicies(list);
            fail("the active policy was deleted");
        } catch (DaoException e) {
            // Releases the transaction that the refused delete left open, before the policy is
            // checked again and v6only is deleted.
            c.releaseTransaction();
        }
        assertEquals(IPFilterPolicy.POLICY_STATUS.Active, policy("default_ipv6").getIpFilterPolicyStatus());
        list.clear();
        list.add(policy("v6only"));
        // The inactive policy deletes without error, and policy() then finds nothing.
        c.deletePolicies(list);
        assertNull(policy("v6only"));
    }
}
