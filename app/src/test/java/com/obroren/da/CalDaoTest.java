package com.obroren.da;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obroren.da.html.WLHtmlDao;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SwitchStandIn;

/** The CAL data-access layer against the switch stand-in. */
public class CalDaoTest {
    private SwitchStandIn sw;
    private DAO dao;

    @Before
    public void setUp() {
        sw = stubs.LicensedSwitch.start(0);
        // SessionInfo keeps the URL statically, so this must run before getDao below reads
        // getSessionUrl and getSessionContext.
        SessionInfo.setSessionUrl(sw.getBaseUrl());
        dao = DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    @After
    public void tearDown() {
        sw.stop();
    }

    /**
     * Reads nameValues two at a time as name, value: ("LoginName", "g") gives one map entry keyed
     * "LoginName" holding Property("LoginName", "g"). An odd count throws
     * ArrayIndexOutOfBoundsException on the last name.
     */
    private static DTO dto(String cls, String... nameValues) {
        Map props = new HashMap();
        for (int i = 0; i < nameValues.length; i += 2) {
            props.put(nameValues[i], new Property(nameValues[i], nameValues[i + 1]));
        }
        return new DtoImpl(cls, props);
    }

    /**
     * Keeps the iteration order of dtos, but callers only test membership with contains.
     */
    private Collection<String> names(Collection dtos) {
        List<String> l = new ArrayList<String>();
        for (Object o : dtos) {
            l.add(((DTO) o).getPropertyStringValue("LoginName"));
        }
        return l;
    }

    /** The switch's FC ports with their properties. */
    @Test(timeout = 20000)
    public void readsAllInstancesOfAClass() throws Exception {
        Collection ports = dao.getAllInstances("Obroren_SwitchFCPort");
        assertEquals(sw.getState().getSlots() * sw.getState().getPortsPerSlot(), ports.size());
        DTO port0 = null;
        for (Object o : ports) {
            // Finds port 0 by its PortNumber string, not by its position in the collection; if
            // several matched, the last one would be kept.
            if ("0".equals(((DTO) o).getPropertyStringValue("PortNumber"))) {
                port0 = (DTO) o;
            }
        }
        assertNotNull(port0);
        assertEquals("Obroren_SwitchFCPort", port0.getClassName());
        assertEquals("F-Port", port0.getProperty("PortType").getValue());
        assertEquals(sw.getState().getSwitchName(), port0.getPropertyStringValue("SystemName"));
    }

    /** What a transaction changes is seen inside it, and outside only after commit. */
    @Test(timeout = 20000)
    public void transactionCommitAppliesItsChanges() throws Exception {
        // A null handler means a conflicting open transaction is not offered for abort.
        String xid = dao.startTransaction(TransactionType.FCOELOGIN_TXN, null);
        dao.createObjectTransaction(xid, dto("Obroren_FCOELoginGroup", "LoginName", "grpTxn"));
        assertTrue(names(dao.getAllInstancesTransaction(xid, "Obroren_FCOELoginGroup").getDtos()).contains("grpTxn"));
        // A plain getAllInstances reads outside the transaction, so the group created under xid
        // must not show until the commit.
        assertFalse(names(dao.getAllInstances("Obroren_FCOELoginGroup")).contains("grpTxn"));
        dao.endTransaction(TransactionType.FCOELOGIN_TXN, xid, TransactionAction.COMMIT);
        assertTrue(names(dao.getAllInstances("Obroren_FCOELoginGroup")).contains("grpTxn"));
    }

    /** Abort leaves the store as it was, the deletion and creation inside included. */
    @Test(timeout = 20000)
    public void transactionAbortLeavesTheStoreAsItWas() throws Exception {
        dao.createObject(dto("Obroren_FCOELoginGroup", "LoginName", "keep"));
        String xid = dao.startTransaction(TransactionType.FCOELOGIN_TXN);
        // Both the deletion and the creation carry xid, so the ABORT below has to undo both:
        // "keep" stays and "dropped" never appears.
        dao.deleteObjectTransaction(xid, dto("Obroren_FCOELoginGroup", "LoginName", "keep"));
        dao.createObjectTransaction(xid, dto("Obroren_FCOELoginGroup", "LoginName", "dropped"));
        dao.endTransaction(TransactionType.FCOELOGIN_TXN, xid, TransactionAction.ABORT);
        Collection now = names(dao.getAllInstances("Obroren_FCOELoginGroup"));
        assertTrue(now.contains("keep"));
        assertFalse(now.contains("dropped"));
    }

    /** A second start while one is open fails unless the handler has the open one aborted. */
    @Test(timeout = 20000)
    public void secondStartRaisesTransactionInProgress() throws Exception {
        String first = dao.startTransaction(TransactionType.ACL_TXN, null);
        try {
            // The first ACL transaction is still open, so this start must throw. The exception
            // must mark itself abortable and name the first id in its message.
            dao.startTransaction(TransactionType.ACL_TXN, null);
            fail("second start accepted");
        } catch (TransactionInProgressException e) {
            assertTrue(e.isAbortable());
            assertTrue(e.getSimplifiedMessage().contains(first));
        }
        final List<TransactionInProgressException> asked = new ArrayList<TransactionInProgressException>();
        // The handler is asked once and answers true, which lets the DAO abort the first
        // transaction and return a new id instead of throwing.
        String second = dao.startTransaction(TransactionType.ACL_TXN, new TransactionInProgressHandlerI() {
            public boolean shouldAbort(TransactionInProgressException e) {
                asked.add(e);
                return true;
            }
        });
        assertEquals(1, asked.size());
        assertFalse(first.equals(second));
        try {
            // Committing the first id after it was aborted must fail with OperationException.
            dao.endTransaction(TransactionType.ACL_TXN, first, TransactionAction.COMMIT);
            fail("aborted transaction committed");
        } catch (OperationException expected) {
            // the first one was aborted for the second
        }
        dao.endTransaction(TransactionType.ACL_TXN, second, TransactionAction.COMMIT);
    }

    /** The asynchronous enumeration answers through its continuation requests. */
    @Test(timeout = 20000)
    public void asyncEnumerationCompletesThroughContinuations() throws Exception {
        AsyncDaoImpl async = new AsyncDaoImpl(null, new UrlTransport(new UrlDataSource(sw.getBaseUrl())));
        async.setPollingInterval(20);
        DTO sw0 = dto("Obroren_Switch", "Name", sw.getState().getWwn());
        List<DTO> ports = async.getAllAssociatedInstances(sw0, new String[] {"Obroren_SwitchFCPort"});
        assertEquals(sw.getState().getSlots() * sw.getState().getPortsPerSlot(), ports.size());
        assertEquals("Obroren_SwitchFCPort", ports.get(0).getClassName());
        // one permit again: a second access runs
        assertEquals(ports.size(), async.getAllAssociatedInstances(sw0, new String[] {"Obroren_SwitchFCPort"}).size());
    }

    /** The switch's error answer for a missing object reaches the caller with its description. */
    @Test(timeout = 20000)
    public void missingObjectGivesOperationExceptionWithTheSwitchsDescription() throws Exception {
        try {
            dao.getObject(dto("Obroren_VLAN", "VlanID", "999"));
            fail("missing VLAN returned");
        } catch (OperationException e) {
            // Errors are grouped by class name, and the VLAN's first error must carry severity
            // "Error" and a description that names the key VlanID=999.
            Collection<OperationError> errors = e.getOperationErrors().get("Obroren_VLAN");
            OperationError err = errors.iterator().next();
            assertEquals("Error", err.getSeverityDescription());
            assertTrue(err.getDescription(), err.getDescription().contains("VlanID=999"));
            assertTrue(err.getDescription().contains("does not exist"));
        }
    }

    /** A request without the key attribute of its class is refused for that attribute. */
    @Test(timeout = 20000)
    public void missingKeyAttributeGivesPropertyException() throws Exception {
        try {
            // Only VlanName is given and the key VlanID is left out, so the refusal must name
            // VlanID both as the property and in the description.
            dao.setObject(dto("Obroren_VLAN", "VlanName", "x"));
            fail("set without key accepted");
        } catch (PropertyException e) {
            assertEquals("VlanID", e.getPropertyName());
            assertTrue(e.getExceptionDescription().contains("VlanID"));
        }
    }

    /** The text pages through WLHtmlDao. */
    @Test(timeout = 20000)
    public void htmlDaoReadsFabricInfoAndRawNsInfo() throws Exception {
        WLHtmlDao html = new WLHtmlDao(new URL(sw.getBaseUrl()), null);
        // doGet returns one map per record, keyed by field name. The |= means a single record with
        // both the switch name and the WWN is enough.
        List records = html.doGet("FabricInfo.html");
        boolean found = false;
        for (Object o : records) {
            Map m = (Map) o;
            found |= sw.getState().getSwitchName().equals(m.get("switchname"))
                && sw.getState().getWwn().equals(m.get("worldname"));
        }
        assertTrue(records.toString(), found);
        String ns = html.doRawGet("nsinfo.htm?format=1&fabricportwwn=" + sw.getState().getWwn());
        assertTrue(ns, ns.contains("--BEGIN"));
        try {
            html.doRawGet("no-such-page.htm");
            fail("missing page read");
        } catch (DaoException expected) {
            assertTrue(expected.getMessage().contains("404"));
        }
    }

    /** Associated instances added and removed through the DAO are what the next enumeration returns. */
    @Test(timeout = 20000)
    public void associatedInstancesFollowCreateAndDelete() throws Exception {
        DTO group = dto("Obroren_FCOELoginGroup", "LoginName", "g");
        List members = new ArrayList();
        members.add(dto("Obroren_FCOELoginGrpMember", "WWN", "10:00:00:00:00:00:00:01"));
        members.add(dto("Obroren_FCOELoginGrpMember", "WWN", "10:00:00:00:00:00:00:02"));
        String xid = dao.startTransaction(TransactionType.FCOELOGIN_TXN);
        // Both members are created under the group's "Members" association in a single committed
        // transaction.
        dao.createAssociatedInstancesTransaction(xid, group, "Members", members);
        dao.endTransaction(TransactionType.FCOELOGIN_TXN, xid, TransactionAction.COMMIT);
        assertEquals(2, dao.getAllAssociatedInstances(group, "Members").size());
        xid = dao.startTransaction(TransactionType.FCOELOGIN_TXN);
        // subList(0, 1) deletes only the first member, so the member ending in 02 must be the one
        // left.
        dao.deleteAssociatedInstancesTransaction(xid, group, "Members", members.subList(0, 1));
        dao.endTransaction(TransactionType.FCOELOGIN_TXN, xid, TransactionAction.COMMIT);
        Collection left = dao.getAllAssociatedInstances(group, "Members");
        assertEquals(1, left.size());
        assertEquals("10:00:00:00:00:00:00:02", ((DTO) left.iterator().next()).getPropertyStringValue("WWN"));
        // The returned member must not carry the group's LoginName property.
        assertNull(((DTO) left.iterator().next()).getProperty("LoginName"));
    }
}
