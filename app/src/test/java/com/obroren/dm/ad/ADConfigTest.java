package com.obroren.dm.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DaoException;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SwitchStandIn;

/** The admin domain configuration (defined, effective, transaction) through the data-access layer and the stand-in. */
public class ADConfigTest {
    private SwitchStandIn sw;
    private ADConfig config;

    @Before
    public void setUp() {
        sw = stubs.LicensedSwitch.start(0);
        SessionInfo.setSessionUrl(sw.getBaseUrl());
        // Which session is signed in decides who owns the transaction the switch opens for the
        // next change.
        TransportUtil.authenticate(sw.getBaseUrl(), "admin", "password");
        config = ADConfig.getInstance();
        config.refresh();
    }

    @After
    public void tearDown() {
        try {
            // A test may have left the session signed in as "user", so the abort below runs as
            // admin; when nothing is pending, the exception is swallowed.
            TransportUtil.authenticate(sw.getBaseUrl(), "admin", "password");
            config.abortTransaction();
        } catch (Exception e) {
            // nothing pending
        }
        sw.stop();
    }

    /**
     * Linear lookup by name; null when no domain matches, and a domain whose name is null would
     * throw NullPointerException.
     */
    private static AD find(List ads, String name) {
        for (Iterator i = ads.iterator(); i.hasNext();) {
            AD ad = (AD) i.next();
            if (ad.getName().equals(name)) {
                return ad;
            }
        }
        return null;
    }

    /** A new admin domain is pending until apply; then the defined and effective ones and the sign-in list have it. */
    @Test(timeout = 20000)
    public void createdDomainIsPendingUntilApplied() throws Exception {
        // The last constructor argument is the active flag, as the deactivate test reads back
        // through isActive.
        AD ad = new AD("Sales", 7, true);
        // The second PortMember argument is the port number, the value getPortNumber returns.
        ad.addMember(new PortMember(1, 5));
        ad.addMember(new DeviceMember("21:00:00:e0:8b:00:00:01"));
        AD created = config.addAdminDomain(ad);
        assertEquals(7, created.getId());
        assertTrue(config.isTransactionPending());

        config.refresh();
        AD read = find(config.getAdminDomains(), "Sales");
        assertNotNull(read);
        assertEquals(1, read.getNumberOfPorts());
        assertEquals(1, read.getNumberOfDevices());
        assertNull(find(config.getAdminDomains(ADSource.EFFECTIVE), "Sales"));
        assertNull(find(config.getAdminDomains(ADSource.DEFINED), "Sales"));
        assertEquals(-1, sw.getState().getADId("Sales"));

        config.apply();
        assertFalse(config.isTransactionPending());
        assertNotNull(find(config.getAdminDomains(ADSource.EFFECTIVE), "Sales"));
        assertNotNull(find(config.getAdminDomains(ADSource.DEFINED), "Sales"));
        assertEquals(7, sw.getState().getADId("Sales"));
    }

    /** The switch picks the lowest free id and names the domain after it when neither is given. */
    @Test(timeout = 20000)
    public void switchAssignsIdAndName() throws Exception {
        // An empty name and id -1 leave both choices to the switch: AD0 and AD1 already exist, so
        // the lowest free id is 2, named "AD2", and the name is flagged auto-assigned.
        AD created = config.addAdminDomain(new AD("", -1, true));
        assertEquals(2, created.getId());
        assertEquals("AD2", created.getName());
        assertTrue(created.isNameAutoAssigned());
    }

    /** The switch refuses a used id, a used name and a name reserved for another number. */
    @Test(timeout = 20000)
    public void refusesUsedOrReservedNamesAndIds() throws Exception {
        // Each row is a name and an id. The first row reuses AD1's id, the second reuses AD1's
        // name with another id, and every row must be refused with a DaoException.
        String[][] bad = { {"Other", "1"}, {"AD1", "9"}, {"1abc", "9"}, {"Other", "255"} };
        for (int i = 0; i < bad.length; i++) {
            try {
                config.addAdminDomain(new AD(bad[i][0], Integer.parseInt(bad[i][1]), true));
                fail("accepted " + bad[i][0] + "/" + bad[i][1]);
            } catch (DaoException expected) {
                // refused
            }
        }
    }

    /** Rename, deactivate, change the members and delete, each seen in the transaction view. */
    @Test(timeout = 20000)
    public void renameDeactivateModifyDelete() throws Exception {
        AD ad1 = find(config.getAdminDomains(), "AD1");
        config.renameAD(ad1, "Eng");
        config.activateAD(new AD("Eng", 1, true), false);
        // The member changes are made on a clone, and modifyAdminDomain takes that clone together
        // with an AD holding the new name and the inactive flag.
        AD changed = (AD) ad1.clone();
        changed.clearMembers();
        changed.addMember(new SwitchMember(1));
        changed.addMember(new PortMember(1, 9));
        config.modifyAdminDomain(changed, new AD("Eng", 1, false));

        config.refresh();
        AD eng = find(config.getAdminDomains(), "Eng");
        assertNotNull(eng);
        assertFalse(eng.isActive());
        assertEquals(1, eng.getNumberOfSwitches());
        // Only port 9 remains as an explicit port; the earlier members were cleared.
        assertEquals(1, eng.getMembers(ADMemberType.PORT, ADMemberPersonality.EXPLICIT).size());
        assertEquals(9, ((PortMember) eng.getMembers(ADMemberType.PORT).get(0)).getPortNumber());

        config.removeAdminDomain(eng);
        config.refresh();
        assertNull(find(config.getAdminDomains(), "Eng"));
        // The removal is still pending, so the effective configuration keeps the domain under its
        // old name AD1.
        assertNotNull(find(config.getAdminDomains(ADSource.EFFECTIVE), "AD1"));
    }

    /** An alias's ports and devices are implicit members of the domains that hold it. */
    @Test(timeout = 20000)
    public void aliasMembersAreImplicitMembers() throws Exception {
        ADAlias alias = new ADAlias("tapes");
        alias.addMember(new PortMember(1, 12));
        config.addADAlias(alias);
        AD ad = new AD("Backup", 3, true);
        ad.addMember(new AliasMember("tapes"));
        config.addAdminDomain(ad);

        config.refresh();
        AD read = find(config.getAdminDomains(), "Backup");
        // The domain has no explicit port, but the alias's port 12 appears among its ports with
        // the implicit flag set.
        assertEquals(0, read.getMembers(ADMemberType.PORT, ADMemberPersonality.EXPLICIT).size());
        assertEquals(1, read.getMembers(ADMemberType.PORT).size());
        assertTrue(((BaseADMember) read.getMembers(ADMemberType.PORT).get(0)).isImplicit());
        ADAlias readAlias = config.getADAlias("tapes");
        assertEquals(1, readAlias.getPortMembersCount());
        // The alias lists, by name, the domains that refer to it.
        assertEquals("[Backup]", readAlias.getReferringADs().toString());

        config.removeADAlias(readAlias);
        config.refresh();
        assertNull(config.getADAlias("tapes"));
    }

    /** Save defines without enforcing; clear leaves AD0 alone; abort drops what is pending. */
    @Test(timeout = 20000)
    public void saveClearAndAbort() throws Exception {
        config.addAdminDomain(new AD("Lab", 4, true));
        // save ends the transaction and defines Lab without making it effective.
        config.save();
        assertFalse(config.isTransactionPending());
        assertNotNull(find(config.getAdminDomains(ADSource.DEFINED), "Lab"));
        assertNull(find(config.getAdminDomains(ADSource.EFFECTIVE), "Lab"));

        // clear leaves AD0 as the only domain, with no explicit members. The later abort drops
        // that pending clear, so the saved Lab returns.
        config.clear();
        config.refresh();
        List names = new ArrayList();
        for (Iterator i = config.getAdminDomains().iterator(); i.hasNext();) {
            names.add(((AD) i.next()).getName());
        }
        assertEquals("[AD0]", names.toString());
        assertTrue(find(config.getAdminDomains(), "AD0").getMembers(ADMemberPersonality.EXPLICIT).isEmpty());

        config.abortTransaction();
        config.refresh();
        assertNotNull(find(config.getAdminDomains(), "Lab"));
        assertEquals(2, sw.getState().getADIds().size());
    }

    /** While one session's transaction is open another session's change is refused as in progress. */
    @Test(timeout = 20000)
    public void otherSessionsTransactionBlocksChanges() throws Exception {
        config.addAdminDomain(new AD("Mine", 5, true));
        // Signed in as "user", this session sees no pending transaction of its own, yet admin's
        // stays open, so both the change and the apply must be refused.
        TransportUtil.authenticate(sw.getBaseUrl(), "user", "password");
        assertFalse(config.isTransactionPending());
        try {
            config.addAdminDomain(new AD("Theirs", 6, true));
            fail("second transaction accepted");
        } catch (TransactionInProgressException expected) {
            // the first session's transaction is still open
        }
        try {
            config.apply();
            fail("applied another session's transaction");
        } catch (TransactionInProgressException expected) {
            // only the owner ends it
        }
    }

    /** The automatic members of AD0 in the effective configuration. */
    @Test(timeout = 20000)
    public void implicitListHoldsTheUnassignedSwitch() throws Exception {
        List l = new ArrayList(config.getImplicitList());
        assertEquals(1, l.size());
        assertEquals(sw.getState().getDomain(), ((SwitchMember) l.get(0)).getDomainId());
    }

    /** A new domain needs the default zone mode "no access". */
    @Test(timeout = 20000)
    public void defaultZoneModeMustBeNoAccess() throws Exception {
        // The check reads the switch's zone.defZone setting: "allaccess" must make it throw, and
        // "noaccess" must let it pass.
        sw.getState().set("zone.defZone", "allaccess");
        try {
            ADConfig.validateDefaultZoneStatus();
            fail("all access accepted");
        } catch (Exception expected) {
            // refused
        }
        sw.getState().set("zone.defZone", "noaccess");
        ADConfig.validateDefaultZoneStatus();
    }

    /** A view-only permission lets the component be viewed but not modified. */
    @Test(timeout = 20000)
    public void viewPermissionIsViewableButNotModifiable() throws Exception {
        // This getPermission ignores its arguments, so isViewable and isModifiable can be called
        // with nulls and depend only on the VIEW it returns.
        AbstractPermissionFilter filter = new AbstractPermissionFilter() {
            public Permission getPermission(com.obroren.wtcommon.access.ContextAwareEntity component,
                    com.obroren.wtcommon.access.SessionContext context) {
                return Permission.VIEW;
            }
        };
        assertTrue(filter.isViewable(null, null));
        assertFalse(filter.isModifiable(null, null));
    }
}
