package com.obroren.dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.DAO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.OperationException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.cee.LLDPNbrsContainer;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANImpl;
import com.obroren.dm.cee.dao.VLANDaoImpl;
import com.obroren.dm.ip.netstat.NetStat;
import com.obroren.dm.ip.netstat.dao.NetStatDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/** The model's DAOs over the CAL layer, against one switch stand-in (VLANDaoImpl is a singleton). */
public class DomainDaoTest {
    private static SwitchStandIn sw;

    @BeforeClass
    public static void start() {
        sw = stubs.LicensedSwitch.start(0);
        SessionInfo.setSessionUrl(sw.getBaseUrl());
    }

    @AfterClass
    public static void stop() {
        sw.stop();
    }

    /**
     * Calls getVLANDaoImpl with a new UrlDataSource each time instead of caching the DAO in a
     * field.
     */
    private static VLANDaoImpl vlanDao() {
        return VLANDaoImpl.getVLANDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    /**
     * Linear scan over every VLAN on the switch; null means the id is absent.
     */
    private static VLAN find(int id) throws Exception {
        for (Object o : vlanDao().getAllVLANs()) {
            if (((VLAN) o).getVlanID() == id) {
                return (VLAN) o;
            }
        }
        return null;
    }

    /** The network interfaces' statistics through NetStatDaoImpl. */
    @Test(timeout = 20000)
    public void netStatDaoReadsEveryInterface() throws Exception {
        // NetStatDaoImpl is the only DAO here built with a DefaultResponseFilter.
        Collection stats = new NetStatDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter()).getAllNetStatInterface();
        Map<String, NetStat> byName = new HashMap<String, NetStat>();
        for (Object o : stats) {
            // Keying by interface name merges duplicate names, so the size check counts distinct
            // interfaces: there must be two, and eth0's InputBytes counter must be the string
            // "1048576".
            byName.put(((NetStat) o).getInterfaceName(), (NetStat) o);
        }
        assertEquals(byName.toString(), 2, byName.size());
        assertEquals("1048576", byName.get("eth0").getCounter("InputBytes"));
    }

    /** Create, change, rename and delete, each read back. */
    @Test(timeout = 20000)
    public void vlanCreateChangeRenameDelete() throws Exception {
        VLANImpl v = new VLANImpl();
        v.setVlanID(100);
        // Copied into an ArrayList, because Arrays.asList alone gives a fixed-size list.
        v.setInterfaces(new ArrayList<String>(Arrays.asList("te0/1", "te0/2")));
        v.setObjectState(1);
        // With object state 1 and stopOnError set to true, this save must make VLAN 100 readable
        // with both interfaces and FCoE off.
        new DomainObjectsUpdater().saveDomainObject(vlanDao(), v, true);
        VLAN read = find(100);
        assertNotNull(read);
        assertEquals(Arrays.asList("te0/1", "te0/2"), read.getInterfaces());
        assertFalse(read.isFCOEEnabled());

        v.setFCOEEnabled(true);
        v.setInterfaces(new ArrayList<String>(Arrays.asList("te0/3")));
        // With state 2 the save must replace the interface list with te0/3 alone, not add to it,
        // and must turn FCoE on.
        v.setObjectState(2);
        new DomainObjectsUpdater().saveDomainObject(vlanDao(), v, true);
        read = find(100);
        assertTrue(read.isFCOEEnabled());
        assertEquals(Arrays.asList("te0/3"), read.getInterfaces());

        // The rename goes through the generic DAO. The old key is a Property map on a DtoImpl,
        // while newKeys maps VlanID to the plain string "101". The FCoE flag must survive the
        // rename.
        DAO dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()));
        Map keys = new HashMap();
        keys.put("VlanID", new Property("VlanID", "100"));
        Map newKeys = new HashMap();
        newKeys.put("VlanID", "101");
        dao.renameObject(new DtoImpl("Obroren_VLAN", keys), newKeys);
        assertEquals(null, find(100));
        assertTrue(find(101).isFCOEEnabled());

        // The deletion needs only the key, so this VLANImpl carries just id 101.
        VLANImpl gone = new VLANImpl();
        gone.setVlanID(101);
        List<VLAN> delete = new ArrayList<VLAN>();
        delete.add(gone);
        vlanDao().deleteDomainObjects(delete);
        assertEquals(null, find(101));
    }

    /** Through the model: removing a VLAN the switch lacks fails with its description. */
    @Test(timeout = 20000)
    public void removingAMissingVlanReportsTheSwitchError() throws Exception {
        VLANImpl v = new VLANImpl();
        v.setVlanID(4000);
        v.setInterfaces(new ArrayList<String>());
        // VLAN 4000 was never created, so a save with state 3 makes the switch report an error.
        v.setObjectState(3);
        try {
            // With stopOnError set to true, the switch error is thrown as a DaoException that
            // wraps the OperationException, and its message names VlanID=4000.
            new DomainObjectsUpdater().saveDomainObject(vlanDao(), v, true);
            fail("missing VLAN removed");
        } catch (DaoException e) {
            assertTrue(e.getCause() instanceof OperationException);
            assertTrue(e.getMessage(), e.getMessage().contains("VlanID=4000"));
        }
        // without stopOnError the failure is kept on the object instead
        new DomainObjectsUpdater().saveDomainObject(vlanDao(), v, false);
        // The same failure with stopOnError set to false throws nothing; the error is stored on v
        // and read back through getSelfError.
        assertTrue(v.hasError());
        assertTrue(v.getSelfError().getErrorMessage().contains("VlanID=4000"));
    }

    /** Re-reading merges into the cached objects and fires the changes to listeners. */
    @Test(timeout = 20000)
    public void reReadFiresModelChangeEventsWhenChanged() throws Exception {
        // getLldpNbrs is keyed by Integer VLAN id; vlan1 is kept to check the instance identity
        // later.
        LLDPNbrsContainer cached = new LLDPNbrsContainer(vlanDao().getAllVLANs());
        Object vlan1 = cached.getLldpNbrs().get(Integer.valueOf(1));
        final List<ModelChangeEvent> events = new ArrayList<ModelChangeEvent>();
        cached.addModelChangeListener(new ModelChangeListener() {
            public void modelChanged(ModelChangeEvent event) {
                events.add(event);
            }
        });

        // Merging a read of unchanged data must fire no event.
        cached.updateFrom(new LLDPNbrsContainer(vlanDao().getAllVLANs()));
        assertTrue(events.toString(), events.isEmpty());

        VLANImpl v = new VLANImpl();
        v.setVlanID(200);
        v.setInterfaces(new ArrayList<String>());
        vlanDao().createDomainObject(v);
        cached.updateFrom(new LLDPNbrsContainer(vlanDao().getAllVLANs()));
        assertEquals(1, events.size());
        assertEquals(ModelChangeEvent.EVENT_TYPE_ADD, events.get(0).getChangeType());
        // The ADD event must list only the new key, 200.
        assertEquals(Arrays.asList(Integer.valueOf(200)), new ArrayList(events.get(0).getChildModelKeys()));
        // assertSame proves the merge kept the existing VLAN 1 object instead of swapping in the
        // one just read.
        assertSame(vlan1, cached.getLldpNbrs().get(Integer.valueOf(1)));

        vlanDao().removeDomainObject(v);
        // The removal must fire a second event, of type REMOVE, and must drop key 200 from the
        // cached map.
        cached.updateFrom(new LLDPNbrsContainer(vlanDao().getAllVLANs()));
        assertEquals(ModelChangeEvent.EVENT_TYPE_REMOVE, events.get(1).getChangeType());
        assertFalse(cached.getLldpNbrs().containsKey(Integer.valueOf(200)));
    }
}
