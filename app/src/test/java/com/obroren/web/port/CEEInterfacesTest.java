package com.obroren.web.port;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.obroren.da.SessionInfo;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.SwitchStandIn;

/** The CEE interfaces of port administration through web.port.CEEController against the switch stand-in. */
public class CEEInterfacesTest {
    /**
     * Shared by every test; switch state one test changes is what the next test sees.
     */
    private static SwitchStandIn sw;

    @BeforeClass
    public static void start() {
        sw = stubs.LicensedSwitch.start(0);
        // savedCount builds its DAO from this session URL, so it must be set before any test runs.
        SessionInfo.setSessionUrl(sw.getBaseUrl());
    }

    @AfterClass
    public static void stop() {
        sw.stop();
    }

    /**
     * Re-lists all interfaces on every call, so the result reflects the switch after the last
     * change rather than a stale object; returns null when no name matches, and callers
     * dereference it directly.
     */
    private static CEEPhysicalInterface find(String name) throws Exception {
        for (CEEPhysicalInterface c : CEEController.getAllCEEInterface(true)) {
            if (name.equals(c.getName())) {
                return c;
            }
        }
        return null;
    }

    /** List in slot/port order, disable and enable again (read back), statistics and clearing them. */
    @Test(timeout = 30000)
    public void listEnableDisableStatistics() throws Exception {
        List<CEEPhysicalInterface> all = CEEController.getAllCEEInterface(true);
        assertEquals(3, all.size());
        assertEquals("0/1", all.get(0).getName());
        assertEquals(3, all.get(2).getPortNumber());
        assertEquals("Disabled", all.get(2).isStatus());

        CEEPhysicalInterface first = find("0/1");
        assertEquals("Enabled", first.isStatus());
        // Only the local object changes here; the fresh find afterwards shows the switch, not this
        // copy, holds the new status.
        first.setStatus("Disabled");
        CEEController.getCEEController().enableDisableInterface(first);
        assertEquals("Disabled", find("0/1").isStatus());
        first.setStatus("Enabled");
        CEEController.getCEEController().enableDisableInterface(first);
        assertEquals("Enabled", find("0/1").isStatus());

        // getCEEStats returns a list; its first element holds the counters for that ifIndex.
        CEEPortStats stats = CEEController.getCEEStats(first.getIfIndex()).get(0);
        assertEquals(5000L, stats.getTotalPktsRcv());
        assertEquals(2L, stats.getBadCRC());
        // Clearing is per ifIndex: 0/1 drops from 5000 packets and 2 bad CRCs to 0, while the
        // check below shows 0/2 still reports 10.
        CEEController.getCEEController().clearStatistics(first.getIfIndex());
        stats = CEEController.getCEEStats(first.getIfIndex()).get(0);
        assertNotNull(stats);
        assertEquals(0L, stats.getTotalPktsRcv());
        assertEquals(0L, stats.getBadCRC());
        // the other interface's counters stay
        assertEquals(10L, CEEController.getCEEStats(find("0/2").getIfIndex()).get(0).getTotalPktsRcv());
    }

    /** Saving the running configuration to the startup one; the CEE CLI password check and set
     * (through the factory that dm.cee.dao.CEEController.isPasswordSet/setPasswordSet hand on to). */
    @Test(timeout = 30000)
    public void saveConfigAndCliPassword() throws Exception {
        // Saving twice and expecting "2" shows each call reaches the switch rather than being
        // merged or skipped; the count is read straight from the DAO.
        CEEController.getCEEController().updateSaveConfig();
        CEEController.getCEEController().updateSaveConfig();
        assertEquals("2", savedCount());

        // The password starts unset; the set call's result reports it set, and a separate check
        // confirms the switch kept it.
        assertEquals(false, com.obroren.dm.cee.CeeAuthenticationFactory.getInstance().isPasswordSet().isPasswordSet());
        assertEquals(true, com.obroren.dm.cee.CeeAuthenticationFactory.getInstance().setPasswordSet("secret1").isPasswordSet());
        assertEquals(true, com.obroren.dm.cee.CeeAuthenticationFactory.getInstance().isPasswordSet().isPasswordSet());
    }

    /** The LLDP neighbours and an interface's LLDP and FCoE statistics. */
    @Test(timeout = 30000)
    public void lldpNeighboursAndStatistics() throws Exception {
        // Keying by local port makes the checks independent of the order neighbours come back in;
        // a repeated local port would overwrite, so a size of 2 also means two distinct ports.
        java.util.Map<String, LLDPNeighbour> byPort = new java.util.HashMap<String, LLDPNeighbour>();
        for (LLDPNeighbour n : CEEController.getCEEController().getAllLLDPNeighbours()) {
            byPort.put(n.getLocalPort(), n);
        }
        assertEquals(2, byPort.size());
        assertEquals("sw9", byPort.get("0/2").getSysName());
        assertEquals("eth2", byPort.get("0/1").getRemotePort());

        com.obroren.dm.cee.CEEInterfaceFactory f = com.obroren.dm.cee.CEEInterfaceFactory.getInstance();
        // The LLDP and FCoE counters come back as strings, so they are compared as text.
        assertEquals("338", f.getLLDPStatsforInterface("0/1").getRxFrames());
        assertEquals("119", f.getLLDPStatsforInterface("0/2").getRxFrames());
        assertEquals("77", f.getFCoEStatsforInterface("0/1").getRxEnodeKA());
        assertEquals("9", f.getFCoEStatsforInterface("0/1").getTxDiscoverySA());
    }

    /** The LLDP neighbours table finds the row of an interface's neighbour. */
    @Test(timeout = 30000)
    public void lldpNeighbourRowOfInterface() throws Exception {
        com.obroren.web.port.view.LLDPNbrsTableModel m = new com.obroren.web.port.view.LLDPNbrsTableModel();
        // The row index getRow returns for 0/2 must, fed back into column 0, give that same port
        // name.
        assertEquals("0/2", m.getValueAt(m.getRow(find("0/2")), 0));
    }

    /** Edit: the port state, LLDP profile and (flagged) LLDP status sent and read back. */
    @Test(timeout = 30000)
    public void editInterfaceConfiguration() throws Exception {
        CEEPhysicalInterface second = find("0/2");
        assertEquals(true, second.isState());
        assertEquals(true, second.isLldpStatus());
        second.setState(false);
        second.setLldpProfile("profile2");
        second.setLldpStatus(false);
        // The LLDP status is sent only when this flag is set; the second half clears the flag and
        // shows that a changed status is then not applied.
        second.setLLDPStateChanged(true);
        CEEController.getCEEController().updateInterface(second);
        CEEPhysicalInterface read = find("0/2");
        assertEquals(false, read.isState());
        assertEquals("profile2", read.getLldpProfile());
        assertEquals(false, read.isLldpStatus());
        // an unflagged LLDP status is not sent
        read.setLldpStatus(true);
        read.setLLDPStateChanged(false);
        CEEController.getCEEController().updateInterface(read);
        assertEquals(false, find("0/2").isLldpStatus());
    }

    /** Refresh: the statistics tab's refresher reads the counters again into the object the tab shows. */
    @Test(timeout = 30000)
    public void statisticsRefresherUpdatesShownObject() throws Exception {
        CEEPhysicalInterface second = find("0/3");
        // The refresher must update this same instance for the listener to fire and the count to
        // read 0.
        CEEPortStats shown = CEEController.getCEEStats(second.getIfIndex()).get(0);
        assertEquals(7L, shown.getTotalPktsSent());
        final java.util.concurrent.CountDownLatch changed = new java.util.concurrent.CountDownLatch(1);
        shown.addModelChangeListener(new com.obroren.dm.ModelChangeListener() {
            public void modelChanged(com.obroren.dm.ModelChangeEvent e) {
                changed.countDown();
            }
        });
        // Clearing first gives the refresh a different value to bring in (7 becomes 0), which is
        // what raises the model change.
        CEEController.getCEEController().clearStatistics(second.getIfIndex());
        com.obroren.dm.cee.refresh.CEEGuiRefreshController rc = com.obroren.dm.cee.refresh.CEEGuiRefreshController.getInstance();
        try {
            rc.portStatsTab((com.obroren.dm.DomainObjectI) second);
            // Runs the read at once instead of waiting for the polling interval; the 20-second
            // await fits inside the 30-second test timeout.
            rc.runImmediately(com.obroren.dm.cee.refresh.CEEGuiRefreshController.CEE_PORT_STATS_REFRESHER,
                (com.obroren.dm.DomainObjectI) second);
            assertEquals(true, changed.await(20, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals(0L, shown.getTotalPktsSent());
        } finally {
            rc.stopAndDestroyAllRefreshers();
        }
    }

    /** Restart after a stop that the refresher's thread has already noticed: the refresher polls again. */
    @Test(timeout = 30000)
    public void restartAfterAnEndedStopPollsAgain() throws Exception {
        com.obroren.dm.cee.refresh.CEEGuiRefreshController rc = com.obroren.dm.cee.refresh.CEEGuiRefreshController.getInstance();
        String name = com.obroren.dm.cee.refresh.CEEGuiRefreshController.CEE_PORT_STATS_REFRESHER;
        try {
            rc.portStatsTab((com.obroren.dm.DomainObjectI) find("0/3"));
            // The cast lets the test join the refresher thread once it leaves run().
            Thread first = (Thread) rc.getRefresher(name);
            rc.stopAllRefreshers();
            rc.refreshAllRefreshers();      // wakes the stopped thread, which leaves run()
            // The bounded join keeps a thread that never ends from using up the whole test
            // timeout.
            first.join(10000);
            rc.restartAllRefreshers();
            // The first thread has ended, so a live, unstopped refresher under this name can only
            // come from the restart.
            assertEquals(true, rc.getRefresher(name).isAlive() && !rc.getRefresher(name).isStopped());
        } finally {
            rc.stopAndDestroyAllRefreshers();
        }
    }

    private static String savedCount() throws Exception {
        com.obroren.da.DAO dao = com.obroren.da.DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new com.obroren.da.UrlDataSource(SessionInfo.getSessionUrl()));
        // Takes the first Obroren_CEEAuthentication instance; with none, next() throws
        // NoSuchElementException.
        Object dto = dao.getAllInstances("Obroren_CEEAuthentication").iterator().next();
        return ((com.obroren.da.DTO) dto).getProperty("StartupConfigSaves").getStringValue();
    }
}
