/*
 * Tests the iSCSI model and its DAOs, starting a fresh switch for each test and aborting any open
 * iSCSI transaction before stopping it. Writes go through the domain DAOs or a generic DAO. Reads
 * go through the factory singletons, which see pending changes. committed() reads switch instances
 * outside any transaction, so pending state can be told apart from applied state. ISCSIConfig
 * holds the transaction state all of these share: a DAO change leaves a transaction pending, apply
 * commits it and abortTransaction drops it. Some tests also check switch-side rules, such as the
 * effective DD set, DD membership on delete and a conflicting transaction of another session.
 */
package com.obroren.dm.ip.iscsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.dm.ip.iscsi.dao.VTDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.iscsi.common.ISCSIConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SwitchStandIn;

/**
 * The iSCSI model and its DAOs against the switch stand-in: every change stays pending in the
 * iSCSI transaction until Apply, Abort drops it, and the switch-side rules the jobs rest on.
 */
public class ISCSIModelTest {

    /**
     * The target present on the switch at start; it is a member of dd1 and survives an abort.
     */
    private static final String VT1 = "iqn.2006-01.com.obroren:vt1";
    /**
     * FC port WWNs used for LUN mappings and easy create; WWN2 and WWN3 are the two FC targets
     * easy create can offer.
     */
    private static final String WWN1 = "20:00:00:11:22:33:44:01";
    private static final String WWN2 = "20:00:00:11:22:33:44:02";
    private static final String WWN3 = "20:00:00:11:22:33:44:03";

    private SwitchStandIn sw;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new switch, so each one starts from the same iSCSI data.
        sw = stubs.LicensedSwitch.start(0);
        SessionInfo.setSessionUrl(sw.getBaseUrl());
        // ISCSIConfig is a singleton that outlives each switch, so its transaction state is ended
        // before the test begins.
        ISCSIConfig.getInstance().fireTransactionEndedEvent();
    }

    @After
    public void tearDown() throws Exception {
        try {
            // Abort runs inside try, so the switch is stopped even if the abort throws.
            ISCSIConfig.getInstance().abortTransaction();
        } finally {
            sw.stop();
        }
    }

    /**
     * Each call builds a new generic DAO on the current session URL, so it follows the switch
     * started for the test.
     */
    private static DAO dao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /** The committed instances' values of an attribute, read outside any transaction. */
    private static Collection committed(String cls, String attribute) throws Exception {
        // Collects one attribute string per committed instance, in the DAO's order. Callers only
        // test membership.
        Collection names = new ArrayList();
        for (Iterator it = dao().getAllInstances(cls).iterator(); it.hasNext();) {
            names.add(((DTO) it.next()).getPropertyStringValue(attribute));
        }
        return names;
    }

    private static VTDaoImpl vtDao() {
        return new VTDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
    }

    /** A target made with the wizard's LUN mapping is pending until Apply, then committed. */
    @Test(timeout = 20000)
    public void createdTargetIsPendingUntilApply() throws Exception {
        VirtualTarget vt = new VirtualTargetImpl(null);
        vt.setIqnName("iqn.2006-01.com.obroren:new");
        // A range LUN is stored under its toString; the read-back finds it as "0-1", with range
        // end 1.
        Lun lun = new Lun(WWN2, 0, 1, 0, 1, Lun.TYPE_RANGE);
        vt.getAssociatedLuns(false).put(lun.toString(), lun);
        vtDao().createDomainObject(vt);

        // After the create, a transaction is pending and the targets are marked dirty. The factory
        // already returns the new target, but the committed instances do not include it.
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
        assertTrue(ISCSIConfig.getInstance().isVtDirty());
        VirtualTarget read = VTFactory.getInstance().getAllVirtualTargets(true).getVT("iqn.2006-01.com.obroren:new");
        assertNotNull(read);
        Lun readLun = (Lun) read.getAssociatedLuns(false).get("0-1");
        assertEquals(WWN2, readLun.getFcPortWWN());
        assertEquals(1, readLun.getFcRangeEnd());
        assertFalse(committed(VirtualTarget.CLASS_NAME, "Name").contains("iqn.2006-01.com.obroren:new"));

        // After apply, no transaction is pending and the committed names include the new target.
        ISCSIConfig.getInstance().apply();
        assertFalse(ISCSIConfig.getInstance().isTransactionPending());
        assertTrue(committed(VirtualTarget.CLASS_NAME, "Name").contains("iqn.2006-01.com.obroren:new"));
    }

    /** A deleted target comes back when the transaction is aborted. */
    @Test(timeout = 20000)
    public void abortDropsDeletion() throws Exception {
        VTContainer all = VTFactory.getInstance().getAllVirtualTargets(true);
        // Removal takes a container, so the one target is put into a new VTContainer.
        VTContainer picked = new VTContainer();
        picked.addVT(all.getVT(VT1));
        vtDao().removeDomainObject(picked);
        // The cache, read without a refresh, drops the target as soon as the removal is sent.
        assertNull(VTFactory.getInstance().getAllVirtualTargets(false).getVT(VT1));

        // After the abort, a refreshed read finds the target again, and the committed names never
        // lost it.
        ISCSIConfig.getInstance().abortTransaction();
        assertNotNull(VTFactory.getInstance().getAllVirtualTargets(true).getVT(VT1));
        assertTrue(committed(VirtualTarget.CLASS_NAME, "Name").contains(VT1));
    }

    /** The LUN mappings an edited target sends join the switch's mapping (the wizard sends those it adds). */
    @Test(timeout = 20000)
    public void editedLunMappingIsAdded() throws Exception {
        VirtualTarget vt = VTFactory.getInstance().getAllVirtualTargets(true).getVT(VT1);
        // A single LUN 5 is added. After apply, the target holds both its existing "0-1" mapping
        // and the new "5", so the sent mapping adds to what the switch has rather than replacing
        // it.
        Lun lun = new Lun(WWN3, 0, 0, 5, 5, Lun.TYPE_SINGLE);
        vt.getAssociatedLuns(false).put(lun.toString(), lun);
        vtDao().updateDomainObject(vt);
        ISCSIConfig.getInstance().apply();

        VirtualTarget read = VTFactory.getInstance().getAllVirtualTargets(true).getVT(VT1);
        // TreeSets make the key comparison independent of map order.
        assertEquals(new java.util.TreeSet(Arrays.asList("0-1", "5")), new java.util.TreeSet(read.getAssociatedLuns(false).keySet()));
        assertEquals(WWN3, ((Lun) read.getAssociatedLuns(false).get("5")).getFcPortWWN());
    }

    /** Clear all empties the target, DD, DD set and CHAP databases in the transaction only. */
    @Test(timeout = 20000)
    public void clearAllIsPendingAndAbortable() throws Exception {
        ISCSIConfig conf = ISCSIConfig.getInstance();
        // The raw write needs a transaction ID, so a transaction is opened first if none is open.
        conf.startTransactionIfRequired();
        HashMap props = new HashMap();
        // Setting ClearAllDB to 1 on the target class clears every iSCSI database at once.
        props.put("ClearAllDB", new Property("ClearAllDB", Integer.valueOf(1)));
        dao().setObjectTransaction(conf.getTrnsactionID(), new DtoImpl(VirtualTarget.CLASS_NAME, props));

        assertTrue(VTFactory.getInstance().getAllVirtualTargets(true).isVirtualTargetEmpty());
        assertEquals(0, DiscoveryDomainFactory.getInstance().getAllDDs(true).getDDCount());
        assertEquals(0, DiscoveryDomainFactory.getInstance().getAllDDSets(true).getDDSetCount());
        assertEquals(0, CHAPFactory.getInstance().getAllCHAPRecords(true).getCHAPCount());
        // Initiators are not cleared and still number 2; the committed targets still include VT1
        // because only the transaction changed.
        assertEquals(2, ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(true).getISCSIInitiators().size());
        assertTrue(committed(VirtualTarget.CLASS_NAME, "Name").contains(VT1));

        conf.abortTransaction();
        // After the abort, the two DDs are back.
        assertEquals(2, DiscoveryDomainFactory.getInstance().getAllDDs(true).getDDCount());
    }

    /** Easy create makes one target per chosen FC target, mapping all its LUNs; those FC targets leave the list. */
    @Test(timeout = 20000)
    public void easyCreateMapsEachFcTarget() throws Exception {
        // Targets and FC targets are both loaded with a refresh first; the filtered easy-create
        // list is then taken from the cached targets.
        VTFactory.getInstance().getAllVirtualTargets(true);
        FCTargetFactory.getInstance().getAllFcTargets(true);
        ArrayList before = VTFactory.getInstance().getAllVirtualTargets(false).getFilteredEZCreateFCList();
        assertEquals(2, before.size());

        HashMap props = new HashMap();
        props.put("EasyCreate", new Property("EasyCreate", "1"));
        // Port_WWN is a comma-terminated list; here it holds a single WWN.
        props.put("Port_WWN", new Property("Port_WWN", WWN2 + ","));
        vtDao().easyCreate(props);

        // The new target's name is a fixed prefix plus WWN2 with its colons removed, and both of
        // that FC target's LUNs are mapped.
        VirtualTarget vt = VTFactory.getInstance().getAllVirtualTargets(false).getVT("iqn.2002-12.com.obroren:" + WWN2.replace(":", ""));
        assertNotNull(vt);
        assertEquals(2, vt.getAssociatedLuns(false).size());
        ArrayList after = VTFactory.getInstance().getAllVirtualTargets(false).getFilteredEZCreateFCList();
        assertEquals(1, after.size());
        // Only the FC target that was not chosen, WWN3, remains on offer.
        assertEquals(WWN3, ((FCTarget) after.get(0)).getPortWWN());
    }

    /** Enabling a DD set makes it the effective one and disables the one before. */
    @Test(timeout = 20000)
    public void enablingDdSetReplacesEffectiveOne() throws Exception {
        DDSetContainer sets = DiscoveryDomainFactory.getInstance().getAllDDSets(true);
        assertEquals("ddset1", sets.getEffectiveDDSet().getName());
        // The status is changed on a clone, so the cached set changes only through the DAO update.
        DDSet clone = (DDSet) ((DDSetImpl) sets.getDDSet("ddset2")).clone();
        clone.setStatus(true);
        new DDSetDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter()).updateDomainObject(clone);

        // Without a refresh, the cache already shows ddset2 as effective and ddset1 as disabled.
        sets = DiscoveryDomainFactory.getInstance().getAllDDSets(false);
        assertEquals("ddset2", sets.getEffectiveDDSet().getName());
        assertFalse(sets.getDDSet("ddset1").isEnabled());
    }

    /** A new DD joins the DD sets chosen in the wizard; deleting it takes it out of them. */
    @Test(timeout = 20000)
    public void ddJoinsChosenSetsAndLeavesThemOnDelete() throws Exception {
        DDDaoImpl ddDao = new DDDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
        DDSetContainer sets = DiscoveryDomainFactory.getInstance().getAllDDSets(true);
        DDImpl dd = new DDImpl("dd3");
        Iqn kept = new Iqn("iqn.1994-05.com.host:host2");
        Iqn removed = new Iqn(VT1);
        // A member with object state 3 is left out of the created DD; the read-back lists only the
        // other member.
        removed.setObjectState(3);
        dd.setDDMembers(new Vector(Arrays.asList(kept, removed)));
        // Only ddset2 is chosen, so dd3 joins ddset2 and not ddset1.
        dd.setAssociatedDDSets(Arrays.asList(sets.getDDSet("ddset2")));
        ddDao.createDomainObject(dd);

        DD read = DiscoveryDomainFactory.getInstance().getAllDDs(false).getDD("dd3");
        assertEquals(Arrays.asList("iqn.1994-05.com.host:host2"), new ArrayList(read.getMembers()));
        assertTrue(DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSet("ddset2").getMemberNames().contains("dd3"));
        assertFalse(DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSet("ddset1").getMemberNames().contains("dd3"));

        // Removing dd3 also takes it out of ddset2, leaving that set with dd2 alone.
        ddDao.removeDomainObjects(new ArrayList(Arrays.asList(read)));
        assertNull(DiscoveryDomainFactory.getInstance().getAllDDs(false).getDD("dd3"));
        assertEquals(Arrays.asList("dd2"), DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSet("ddset2").getMemberNames());
    }

    /** Deleting two DDs of one DD set in one call takes both out of the set. */
    @Test(timeout = 20000)
    public void deletingTwoDdsOfOneSetTakesBothOut() throws Exception {
        DDDaoImpl ddDao = new DDDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
                new DefaultResponseFilter());
        DiscoveryDomainFactory.getInstance().getAllDDSets(true);
        DDContainer dds = DiscoveryDomainFactory.getInstance().getAllDDs(true);
        // Both members of ddset1 are removed in one call, and the set ends empty, so taking out
        // one DD does not put back the other.
        ddDao.removeDomainObjects(new ArrayList(Arrays.asList(dds.getDD("dd1"), dds.getDD("dd2"))));

        assertEquals(Arrays.asList(), DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSet("ddset1").getMemberNames());
    }

    /** A CHAP secret is changed (only the secret is sent) and a record deleted. */
    @Test(timeout = 20000)
    public void chapSecretChangeAndDelete() throws Exception {
        // The third argument is the callback consulted when another session's transaction is open;
        // none is needed here.
        CHAPDaoImpl chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), null, new DefaultResponseFilter());
        CHAPRecord user2 = new CHAPRecordImpl("user2");
        user2.setSecret("bmC0y8HxerL8LYYo", false);
        chapDao.createDomainObject(user2);
        CHAPRecord user1 = (CHAPRecord) CHAPFactory.getInstance().getAllCHAPRecords(false).getAllCHAPRecords().get("user1");
        user1.setSecret("Y2mxrgilXBYcUwM9", true);
        chapDao.updateDomainObject(user1);

        HashMap records = CHAPFactory.getInstance().getAllCHAPRecords(false).getAllCHAPRecords();
        assertEquals("bmC0y8HxerL8LYYo", ((CHAPRecord) records.get("user2")).getSecret());
        assertEquals("Y2mxrgilXBYcUwM9", ((CHAPRecord) records.get("user1")).getSecret());
        // After the update, user1 reports the commit status Committed.
        assertEquals("Committed", ((CHAPRecord) records.get("user1")).getCommitStatus());

        // Deletion takes a list of records; only user2 is removed.
        chapDao.removeDomainObjects(new ArrayList(Arrays.asList(records.get("user2"))));
        assertFalse(CHAPFactory.getInstance().getAllCHAPRecords(false).getAllCHAPRecords().containsKey("user2"));
    }

    /** Ending a session ends its TCP connections; clearing its statistics zeroes its port's counters. */
    @Test(timeout = 20000)
    public void sessionDeleteAndClearStatistics() throws Exception {
        // The first session has one TCP connection, and its port statistics show 1200 commands.
        Session s = (Session) SessionFactory.getInstance().getSessionContainer(true).getSessions().iterator().next();
        assertEquals(1, s.getIscsiTCPConnections(true).size());
        ISCSITCPConnection conn = (ISCSITCPConnection) s.getIscsiTCPConnections(false).iterator().next();
        ISCSIPortStats stats = (ISCSIPortStats) conn.getISCSIPortStats(true).iterator().next();
        assertEquals(1200, stats.getISCSICmd());

        // After clearing the session's counters, a refreshed read through the same connection
        // shows 0.
        s.clearStatisticsCounter();
        stats = (ISCSIPortStats) conn.getISCSIPortStats(true).iterator().next();
        assertEquals(0, stats.getISCSICmd());

        // Deleting the session empties the cached container, and the static TCP connection lookup
        // for it returns nothing.
        SessionFactory.getInstance().getSessionDao().deleteSessions(Arrays.asList(s));
        assertTrue(SessionFactory.getInstance().getSessionContainer(false).getSessions().isEmpty());
        assertTrue(SessionFactory.getTCPConnections(s).isEmpty());
    }

    /** The iSCSI counters of a GigE port of the iSCSI blade, and Clear Counter. */
    @Test(timeout = 20000)
    public void portStatisticsAndClear() throws Exception {
        ISCSIPortImpl port = new ISCSIPortImpl(1, 0, 2);
        // The port's statistics and properties are both read with a refresh; Clear Counter zeroes
        // the inbound PDU count.
        ISCSIPortStats stats = (ISCSIPortStats) port.getISCSIPortStats(true).iterator().next();
        assertEquals(2400, stats.getISCSIInPdu());
        assertEquals(65536, port.getISCSIProperties(true).getFirstBurstLength());
        port.clearStatistics();
        stats = (ISCSIPortStats) port.getISCSIPortStats(true).iterator().next();
        assertEquals(0, stats.getISCSIInPdu());
        // The statistics of the port built with (1, 1, 2) carry the key "2/1".
        ISCSIPortStats other = (ISCSIPortStats) new ISCSIPortImpl(1, 1, 2).getISCSIPortStats(true).iterator().next();
        assertEquals("2/1", other.getKey());
    }

    /** Another session's open iSCSI transaction is aborted only when the user agrees; otherwise nothing is saved. */
    @Test(timeout = 20000)
    public void chapChangeAgainstAnotherSessionsTransaction() throws Exception {
        // Another transaction is opened through the generic DAO before the CHAP write, to play the
        // part of another session.
        String other = dao().startTransaction(TransactionType.ISCSI_TXN);
        // An array holds the answer, so the lambda sees the value changed later in the test.
        final boolean[] answer = {false};
        CHAPDaoImpl chapDao = new CHAPDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), e -> answer[0], new DefaultResponseFilter());
        CHAPRecord user3 = new CHAPRecordImpl("user3");
        user3.setSecret("dXNlcjNzZWNyZXQx", false);
        try {
            chapDao.createDomainObject(user3);
            fail("saved while another session's transaction was open");
        } catch (DaoException e) {
            // Declining makes the create fail with a TransactionInProgressException as its cause,
            // and no transaction of this session is left pending.
            assertTrue(e.getCause() instanceof TransactionInProgressException);
        }
        assertFalse(ISCSIConfig.getInstance().isTransactionPending());

        // Agreeing lets the create go through in a new transaction whose ID differs from the other
        // one.
        answer[0] = true;
        chapDao.createDomainObject(user3);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
        assertFalse(other.equals(ISCSIConfig.getInstance().getTrnsactionID()));
        assertTrue(CHAPFactory.getInstance().getAllCHAPRecords(false).getAllCHAPRecords().containsKey("user3"));
    }

    /** On the switch's DD event the DD updater reads the DDs again; the cache tells its views what was added. */
    @Test(timeout = 20000)
    public void ddUpdaterMergesChangesOfAnotherSession() throws Exception {
        DDContainer dds = DiscoveryDomainFactory.getInstance().getAllDDs(true);
        DD dd1 = dds.getDD("dd1");
        final java.util.List events = new ArrayList();
        // Each model change event of the DD container is collected for the checks below.
        dds.addModelChangeListener(events::add);
        HashMap props = new HashMap();
        props.put("Name", new Property("Name", "dd9"));
        // dd9 is created with a raw write, outside the model, as a change made by another session.
        dao().createObject(new DtoImpl(DD.CLASS_NAME, props));

        // updateCache reads the DDs again and merges them. dd9 appears, dd1 stays the same object,
        // and a single ADD event names only dd9.
        com.obroren.dm.ip.iscsi.refresh.DDUpdater.getInstance().updateCache();
        assertNotNull(DiscoveryDomainFactory.getInstance().getAllDDs(false).getDD("dd9"));
        assertTrue(dd1 == DiscoveryDomainFactory.getInstance().getAllDDs(false).getDD("dd1"));
        assertEquals(1, events.size());
        com.obroren.dm.ModelChangeEvent e = (com.obroren.dm.ModelChangeEvent) events.get(0);
        assertEquals(com.obroren.dm.ModelChangeEvent.EVENT_TYPE_ADD, e.getChangeType());
        assertEquals(Arrays.asList("dd9"), new ArrayList(e.getChildModelKeys()));
    }

    /** The DDs an initiator or target is a member of, and whether their DD set is in effect. */
    @Test(timeout = 20000)
    public void accessibilityOfInitiatorAndTarget() throws Exception {
        DiscoveryDomainFactory f = DiscoveryDomainFactory.getInstance();
        // DDs are loaded with a refresh; getAllDDsForIQN then answers from the cache.
        f.getAllDDs(true);
        Collection forTarget = f.getAllDDsForIQN(VT1);
        assertEquals(1, forTarget.size());
        assertEquals("dd1", ((DD) forTarget.iterator().next()).getName());
        Collection forHost2 = f.getAllDDsForIQN("iqn.1994-05.com.host:host2");
        assertEquals("dd2", ((DD) forHost2.iterator().next()).getName());
        DDSet effective = f.getAllDDSets(true).getEffectiveDDSet();
        assertTrue(effective.getAssociatedDDs().containsKey("dd1"));
        // dd2 belongs to two DD sets.
        assertEquals(2, f.getAllDDs(false).getAllDDSetsForDD("dd2").size());
    }
}
