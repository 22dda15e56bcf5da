package com.obroren.web.newperf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.PrinterStandIn;
import stubs.Printing;
import stubs.SwitchState;

/**
 * The Performance Monitor (PerformanceMonitor.html, opened like the Switch Explorer opens it, in the JVM where the
 * user has signed in) against the stand-in's performance counters: switch data, the basic graphs with rates
 * computed from two reads of the counters, the licensed graphs, canvases, the window commands and
 * printing (on the stand-in printer), and the entry dialog's refusal of a port outside the switch.
 */
public class PerfMonitorAppletTest {
    private final StandInApplet fixture = new StandInApplet();
    private PerfMonitorApplet applet;
    private PerfFrame frame;

    @Before
    public void start() throws Exception {
        fixture.start();
    }

    @After
    public void stop() throws Exception {
        // the page is left: its graphs stop polling and hand their references back
        if (frame != null) {
            Ui.onEdt(frame::closeAllGraphs);
            Ui.await("graphs closed", 20000, () -> frame.m_panels.isEmpty());
        }
        fixture.stop();
    }

    private PerfFrame open() throws Exception {
        AppletHost.Window w = fixture.host.open(new URL(fixture.sw.getBaseUrl() + "PerformanceMonitor.html"), null);
        applet = (PerfMonitorApplet) w.getApplet();
        frame = Ui.await("performance frame", 20000, () -> {
            for (JInternalFrame f : ((javax.swing.JDesktopPane) applet.getContentPane()).getAllFrames()) {
                if (f instanceof PerfFrame) {
                    return (PerfFrame) f;
                }
            }
            return null;
        });
        // the frame opens with the switch throughput utilization graph
        Ui.await("first graph", 20000, () -> frame.m_panels.size() == 1);
        return frame;
    }

    private PerfPanel graph(int id) throws Exception {
        return Ui.await("graph " + id, 20000, () -> {
            for (Object p : new ArrayList<Object>(frame.m_panels)) {
                if (((PerfPanel) p).getType() == id) {
                    return (PerfPanel) p;
                }
            }
            return null;
        });
    }

    /** Reads the graph's data again after at least two seconds of the switch's clock (the refresh timer's job). */
    private static void refresh(PerfPanel p) throws Exception {
        Thread.sleep(2100);
        p.showContentSync();
    }

    private List<String> menu(String name) {
        JMenuBar mb = applet.getJMenuBar();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < mb.getMenuCount(); i++) {
            collect(mb.getMenu(i), name, items, false);
        }
        return items;
    }

    private static void collect(JMenu m, String name, List<String> items, boolean inside) {
        boolean in = inside || m.getText().equals(name);
        for (int i = 0; i < m.getItemCount(); i++) {
            if (m.getItem(i) == null) {
                continue;
            }
            if (m.getItem(i) instanceof JMenu) {
                collect((JMenu) m.getItem(i), name, items, in);
            } else if (in) {
                items.add(m.getItem(i).getText());
            }
        }
    }

    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The switch's identity, licence, trunks, name server and port types are read at start. */
    @Test(timeout = 60000)
    public void loadsSwitchDataAtStart() throws Exception {
        open();
        SwitchData data = frame.getSwitchData();
        SwitchState st = fixture.sw.getState();
        assertEquals(st.getDomain(), data.getSwitchDomain());
        assertEquals(st.getSwitchName(), data.getSwitchName());
        // the switch's data grants the performance licence (license.perf) and has the enhanced counters (BLOOM)
        assertTrue(data.getPerfLicense());
        assertEquals(2, data.getHardwareType());
        // the trunk groups as the entry dialogs fetch them
        HashMap trunks = data.getTrunkingInfo(true);
        assertEquals(1, trunks.size());
        PerfTrunkData trunk = (PerfTrunkData) trunks.values().iterator().next();
        assertEquals(4, trunk.getMasterPort().getUserPort());
        assertEquals(4, trunk.isNonMasterMember(5));
        assertEquals("FL-Port", data.getPorttypeInfo(false).get(new Integer(3)));
        assertTrue(data.getNsInfo(false).hasDevicesOnPort(st.getDomain(), 3));
    }

    /**
     * The basic graphs open and show rates computed from two reads of the counters: an online port p of the
     * stand-in carries (p+1)/16 of its rates, an offline port nothing.
     */
    @Test(timeout = 90000)
    public void basicGraphsShowRatesFromCounters() throws Exception {
        open();
        assertEquals(java.util.Arrays.asList("Port Throughput", "Switch Aggregate Throughput",
                "Switch Throughput Utilization", "Port Error", "Switch Percent Utilization", "Port Snapshot Error"),
                menu("Basic Monitoring"));
        for (int id : new int[] {PerfConstants.ID_PORT_THROUGHPUT, PerfConstants.ID_SWITCH_AGGREGATE_THROUGHPUT,
                PerfConstants.ID_PORT_ERROR, PerfConstants.ID_SWITCH_PERCENT_UTILIZATION, PerfConstants.ID_PORT_ERROR_SNAPSHOT}) {
            Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(id, 0, 3)));
            graph(id);
        }
        assertEquals(6, frame.m_panels.size());

        PerfPanel util = graph(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION);
        refresh(util);
        ArrayList thru = ((PerfSnapshotDoc) util.getDoc()).getThroughput();
        double p0 = ((Double) thru.get(0)).doubleValue();
        double p5 = ((Double) thru.get(5)).doubleValue();
        assertTrue("port 0 carries traffic: " + thru, p0 > 0);
        assertEquals(6.0, p5 / p0, 0.5);
        assertEquals(0.0, ((Double) thru.get(2)).doubleValue(), 0.0);
    }

    private javax.swing.JMenuItem menuItem(String text) {
        JMenuBar mb = applet.getJMenuBar();
        for (int i = 0; i < mb.getMenuCount(); i++) {
            javax.swing.JMenuItem it = find(mb.getMenu(i), text);
            if (it != null) {
                return it;
            }
        }
        return null;
    }

    private static javax.swing.JMenuItem find(JMenu m, String text) {
        for (int i = 0; i < m.getItemCount(); i++) {
            javax.swing.JMenuItem it = m.getItem(i);
            if (it == null) {
                continue;
            }
            if (text.equals(it.getText())) {
                return it;
            }
            if (it instanceof JMenu) {
                javax.swing.JMenuItem found = find((JMenu) it, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a message box, returns its text and closes it with OK. */
    private static String answerMessage() throws Exception {
        Window w = Ui.await("message", 20000, Ui::showingOptionPane);
        String text = Ui.text(w);
        AbstractButton ok = Ui.await("OK button", 5000, () -> button(w, "OK"));
        SwingUtilities.invokeLater(ok::doClick);
        Ui.await("message closed", 20000, () -> !w.isShowing());
        return text;
    }

    /**
     * On a chassis (two blades): the blade aggregate graph is offered and sums its blade's ports; the stand-in's
     * ports send and receive at 20 and 25 million a second times their share.
     */
    @Test(timeout = 60000)
    public void bladeAggregateOnAChassis() throws Exception {
        // the chassis from the start (the sign-in already reads the switch's model)
        fixture.stop();
        fixture.start(st -> {
            st.set("switch.type", "10");
            st.set("switch.slots", "2");
        });
        open();
        assertTrue(menu("Basic Monitoring").contains("Blade Aggregate Throughput"));
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_BLADE_AGGREGATE_THROUGHPUT, 1, -1)));
        PerfPanel blade = graph(PerfConstants.ID_BLADE_AGGREGATE_THROUGHPUT);
        refresh(blade);
        ArrayList tx = ((PerfDoc) blade.getDoc()).getGraphData(PerfConstants.PERFINDEX_TX);
        ArrayList rx = ((PerfDoc) blade.getDoc()).getGraphData(PerfConstants.PERFINDEX_RX);
        double t = ((Double) tx.get(tx.size() - 1)).doubleValue();
        double r = ((Double) rx.get(rx.size() - 1)).doubleValue();
        assertTrue("blade 1 carries traffic: " + tx, t > 0);
        assertEquals(0.8, t / r, 0.05);
    }

    /** Without the performance licence the Advanced menu is not offered. */
    @Test(timeout = 60000)
    public void advancedGraphsNeedTheLicence() throws Exception {
        fixture.sw.getState().setLicense("perf", "missing");
        open();
        assertFalse(frame.getSwitchData().getPerfLicense());
        assertNull(menuItem("Advanced Monitoring"));
        assertNull(menuItem("SID/DID Performance"));
    }

    /**
     * With the licence the advanced graphs are offered; a SID/DID and a SCSI vs IP graph take references on the
     * switch, which closing the graphs hands back; the ALPA error graph reads the loop device's counters.
     */
    @Test(timeout = 90000)
    public void advancedGraphsTakeAndReturnReferences() throws Exception {
        open();
        assertEquals(java.util.Arrays.asList("SID/DID Performance", "SCSI Read/Write on a Lun per port",
                "SCSI Read on a Lun per port", "SCSI Write on a Lun per port", "SCSI Read/Write per port",
                "SCSI Read per port", "SCSI Write per port", "SCSI vs. IP Traffic", "ALPA Error"),
                menu("Advanced Monitoring"));
        SwitchState st = fixture.sw.getState();
        ArrayList ports = new ArrayList();
        ports.add(PortFactory.getPort(st.getDomain(), 0));
        ports.add(PortFactory.getPort(st.getDomain(), 1));
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_SID_DID, 0, 1, "010000", "010100", null, null)));
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_SCSI_IP, ports)));
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_ALPA_ERROR, 0, 3, null, null, "E8", null)));
        graph(PerfConstants.ID_SID_DID);
        graph(PerfConstants.ID_SCSI_IP);
        PerfPanel alpa = graph(PerfConstants.ID_ALPA_ERROR);
        assertTrue(st.keys("perf.ref.").toString(), st.get("perf.ref.1.0").startsWith("EE sid=010000"));
        assertTrue(st.keys("perf.ref.").toString(), st.keys("perf.ref.0.").size() == 1);
        refresh(alpa);

        Ui.onEdt(() -> frame.closeAllGraphs());
        try {
            Ui.await("references returned", 20000, () -> st.keys("perf.ref.").isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError(st.keys("perf.ref.") + " " + e.getMessage());
        }
        assertEquals(0, frame.m_panels.size());
    }

    /**
     * The open graphs are saved as a canvas on the switch, listed, copied, removed and loaded again; the canvas
     * keeps its name though its description holds the word CONFIG.
     */
    @Test(timeout = 90000)
    public void savesListsCopiesRemovesAndLoadsCanvases() throws Exception {
        open();
        SwitchState st = fixture.sw.getState();
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_PORT_THROUGHPUT, 0, 3)));
        graph(PerfConstants.ID_PORT_THROUGHPUT);

        SwingUtilities.invokeLater(menuItem("Save Current Canvas Configuration")::doClick);
        SaveDialog save = Ui.await("save dialog", 20000, () -> Ui.showing(SaveDialog.class));
        Ui.onEdt(() -> ((JTextComponent) Ui.find(save, FixedTextField.class)).setText("day1"));
        Ui.type(save, "descFld", "CONFIG of day one");
        SwingUtilities.invokeLater(button(save, "Save Canvas")::doClick);
        assertTrue(answerMessage().contains("successfully saved"));
        String saved = st.get("perf.canvases");
        assertTrue(saved, saved.contains("day1"));

        SwingUtilities.invokeLater(menuItem("Display Canvas Configurations...")::doClick);
        CanvasListFrame list = Ui.await("canvas list", 20000, () -> Ui.showing(CanvasListFrame.class));
        javax.swing.JList names = Ui.find(list, javax.swing.JList.class);
        Ui.await("listed", 20000, () -> names.getModel().getSize() == 1);
        assertEquals("day1", ((PerfCanvasData) names.getModel().getElementAt(0)).getName());
        Ui.onEdt(() -> names.setSelectedIndex(0));

        SwingUtilities.invokeLater(button(list, "Copy")::doClick);
        SaveDialog copy = Ui.await("copy dialog", 20000, () -> Ui.showing(SaveDialog.class));
        Ui.onEdt(() -> ((JTextComponent) Ui.find(copy, FixedTextField.class)).setText("day2"));
        SwingUtilities.invokeLater(button(copy, "Copy Canvas")::doClick);
        Ui.await("copy saved", 20000, () -> st.get("perf.canvases", "").contains("day2"));
        assertEquals(2, names.getModel().getSize());

        Ui.onEdt(() -> names.setSelectedIndex(1));
        SwingUtilities.invokeLater(button(list, "Remove")::doClick);
        Window confirm = Ui.await("remove confirmation", 20000, Ui::showingOptionPane);
        SwingUtilities.invokeLater(button(confirm, "Yes")::doClick);
        Ui.await("copy removed", 20000, () -> !st.get("perf.canvases", "").contains("day2"));
        assertTrue(st.get("perf.canvases").contains("day1"));

        Ui.onEdt(() -> frame.closeAllGraphs());
        Ui.onEdt(() -> names.setSelectedIndex(0));
        SwingUtilities.invokeLater(button(list, "Load")::doClick);
        Ui.await("canvas loaded", 30000, () -> frame.m_panels.size() == 2);
        graph(PerfConstants.ID_PORT_THROUGHPUT);
        graph(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION);
    }

    /** With the switch holding the most canvases it keeps, a save under a stored name replaces that canvas. */
    @Test(timeout = 90000)
    public void savesOverAStoredCanvasAtTheLimit() throws Exception {
        open();
        SwitchState st = fixture.sw.getState();
        StringBuilder stored = new StringBuilder();
        for (int i = 1; i <= frame.getMaxCanvasLimit(); i++) {
            stored.append(">CONFIG=c").append(i).append(">DESCR=d|");
        }
        st.set("perf.canvases", stored.toString());

        SwingUtilities.invokeLater(menuItem("Save Current Canvas Configuration")::doClick);
        SaveDialog save = Ui.await("save dialog", 20000, () -> Ui.showing(SaveDialog.class));
        Ui.type(save, "nameFld", "c1");
        SwingUtilities.invokeLater(button(save, "Save Canvas")::doClick);
        Window confirm = Ui.await("override confirmation", 20000, Ui::showingOptionPane);
        assertTrue(Ui.text(confirm), Ui.text(confirm).contains("Override"));
        SwingUtilities.invokeLater(button(confirm, "Yes")::doClick);
        Ui.await("confirmation closed", 20000, () -> !confirm.isShowing());
        assertTrue(answerMessage().contains("successfully saved"));
        assertTrue(st.get("perf.canvases"), st.get("perf.canvases").contains("CONFIG=c1>DESCR=>RPT="));
    }

    /** A graph removed from a stored canvas in its Edit dialog is saved to the switch. */
    @Test(timeout = 90000)
    public void savesACanvasWhoseGraphWasRemoved() throws Exception {
        open();
        SwitchState st = fixture.sw.getState();
        st.set("perf.canvases", ">CONFIG=c1>DESCR=d>RPT=0>PORT=3>~>RPT=2>PORT=4>~|");
        SwingUtilities.invokeLater(menuItem("Display Canvas Configurations...")::doClick);
        CanvasListFrame list = Ui.await("canvas list", 20000, () -> Ui.showing(CanvasListFrame.class));
        javax.swing.JList names = Ui.find(list, javax.swing.JList.class);
        Ui.await("listed", 20000, () -> names.getModel().getSize() == 1);
        Ui.onEdt(() -> names.setSelectedIndex(0));

        SwingUtilities.invokeLater(button(list, "Edit")::doClick);
        PerfGraphDialog edit = Ui.await("edit dialog", 20000, () -> Ui.showing(PerfGraphDialog.class));
        javax.swing.JList graphs = Ui.find(edit, javax.swing.JList.class);
        Ui.onEdt(() -> graphs.setSelectedIndex(0));
        Ui.onEdt(button(edit, "Remove")::doClick);
        SwingUtilities.invokeLater(button(edit, "Save")::doClick);
        assertTrue(answerMessage().contains("successfully saved"));
        assertFalse(st.get("perf.canvases"), st.get("perf.canvases").contains("RPT=0"));
    }

    /** The open canvas list emptied by Remove offers Load again for a canvas saved next. */
    @Test(timeout = 90000)
    public void canvasListOffersLoadAgainAfterItWasEmpty() throws Exception {
        open();
        fixture.sw.getState().set("perf.canvases", ">CONFIG=c1>DESCR=d>RPT=0>PORT=3>~|");
        SwingUtilities.invokeLater(menuItem("Display Canvas Configurations...")::doClick);
        CanvasListFrame list = Ui.await("canvas list", 20000, () -> Ui.showing(CanvasListFrame.class));
        javax.swing.JList names = Ui.find(list, javax.swing.JList.class);
        Ui.await("listed", 20000, () -> names.getModel().getSize() == 1);
        SwingUtilities.invokeLater(button(list, "Remove")::doClick);
        Window confirm = Ui.await("remove confirmation", 20000, Ui::showingOptionPane);
        SwingUtilities.invokeLater(button(confirm, "Yes")::doClick);
        Ui.await("list emptied", 20000, () -> names.getModel().getSize() == 0);

        SwingUtilities.invokeLater(menuItem("Save Current Canvas Configuration")::doClick);
        SaveDialog save = Ui.await("save dialog", 20000, () -> Ui.showing(SaveDialog.class));
        Ui.type(save, "nameFld", "c2");
        SwingUtilities.invokeLater(button(save, "Save Canvas")::doClick);
        assertTrue(answerMessage().contains("successfully saved"));
        Ui.await("listed again", 20000, () -> names.getModel().getSize() == 1);
        Ui.onEdt(() -> { });
        assertTrue(button(list, "Load").isEnabled());
        assertTrue(button(list, "Copy").isEnabled());
    }

    /** The Window menu closes all graphs, cascades and tiles them. */
    @Test(timeout = 60000)
    public void windowMenuCascadesTilesAndClosesAll() throws Exception {
        open();
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_SWITCH_AGGREGATE_THROUGHPUT)));
        graph(PerfConstants.ID_SWITCH_AGGREGATE_THROUGHPUT);
        JInternalFrame a = frame.getWindowForPanel(graph(PerfConstants.ID_SWITCH_AGGREGATE_THROUGHPUT));
        JInternalFrame b = frame.getWindowForPanel(graph(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION));
        Ui.onEdt(() -> menuItem("Cascade").doClick());
        assertTrue(a.getX() != b.getX() && a.getY() != b.getY());
        Ui.onEdt(() -> menuItem("Tile").doClick());
        assertTrue(a.getBounds() + " " + b.getBounds(), !a.getBounds().intersects(b.getBounds()));
        Ui.onEdt(() -> menuItem("Close All").doClick());
        Ui.await("all closed", 20000, () -> frame.m_panels.isEmpty());
    }

    /**
     * Print All Graphs asks once for the printer (the stand-in printer), then prints each open graph on a page of
     * its own.
     */
    @Test(timeout = 60000)
    public void printsEachGraphOnAPageOfItsOwn() throws Exception {
        open();
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_SWITCH_AGGREGATE_THROUGHPUT)));
        graph(PerfConstants.ID_SWITCH_AGGREGATE_THROUGHPUT);
        refresh(graph(PerfConstants.ID_SWITCH_THROUGHPUT_UTILIZATION));
        int before = PrinterStandIn.pages().size();
        SwingUtilities.invokeLater(menuItem("Print All Graphs")::doClick);
        Printing.answerPrintDialog(20000);
        Ui.await("two pages", 20000, () -> PrinterStandIn.pages().size() == before + 2);
        List<java.awt.image.BufferedImage> pages = PrinterStandIn.pages().subList(before, before + 2);
        // each page holds its graph's title, scales and axes; the utilization graph's also the bars of the ports' rates
        assertTrue(Printing.inked(pages.get(0), java.awt.Color.black) > 0.003);
        assertTrue(Printing.inked(pages.get(1), java.awt.Color.black) > 0.003);
        assertTrue(Printing.inked(pages.get(0), PerfConstants.DARKBLUE) > 0.002);
    }

    /** The entry dialog refuses a port outside the switch's range and keeps asking. */
    @Test(timeout = 60000)
    public void entryDialogRefusesPortOutsideTheSwitch() throws Exception {
        open();
        SwingUtilities.invokeLater(menuItem("Port Throughput")::doClick);
        PerfDataEntryDlg dlg = Ui.await("entry dialog", 20000, () -> Ui.showing(PerfDataEntryDlg.class));
        Ui.onEdt(() -> dlg.setPortField("16"));
        SwingUtilities.invokeLater(dlg.m_ok::doClick);
        assertTrue(answerMessage().contains("Valid port range is 0 to 15"));
        assertTrue(dlg.isShowing());
        assertFalse(dlg.getValidated());
        Ui.onEdt(() -> dlg.setPortField("1"));
        SwingUtilities.invokeLater(dlg.m_ok::doClick);
        Ui.await("graph of port 1", 20000, () -> frame.m_panels.size() == 2);
        assertEquals(1, graph(PerfConstants.ID_PORT_THROUGHPUT).getGraphData().getPort());
    }

    /** A port throughput graph of a trunk's master port, loaded as a canvas loads it, adds up the trunk's ports. */
    @Test(timeout = 60000)
    public void trunkMasterGraphAddsUpTheTrunk() throws Exception {
        open();
        Ui.onEdt(() -> frame.loadGraph(new PerfGraphData(PerfConstants.ID_PORT_THROUGHPUT, 0, 4)));
        PerfPanel p = graph(PerfConstants.ID_PORT_THROUGHPUT);
        refresh(p);
        Ui.await("title", 20000, () -> p.m_title != null);
        // ports 4 and 5 of the trunk run at perf.portSpeed (2) each
        assertTrue(p.m_title, p.m_title.contains("Port Speed=4G"));
    }

    /** Enter in the search field of the SID/DID dialog's search steps to one hit: the first Enter selects the first. */
    @Test(timeout = 60000)
    public void enterInTheSearchFieldSelectsOneHit() throws Exception {
        open();
        SwingUtilities.invokeLater(menuItem("SID/DID Performance")::doClick);
        SidDidDlg dlg = Ui.await("SID/DID dialog", 20000, () -> Ui.showing(SidDidDlg.class));
        SwingUtilities.invokeLater(button(dlg, "<Search...")::doClick);
        SearchDialog search = Ui.await("search dialog", 20000, () -> Ui.showing(SearchDialog.class));
        Object[] hits = dlg.search("id", false, false);
        assertTrue(hits.length > 2);
        Ui.onEdt(() -> {
            search.m_searchText.setText("id");
            search.m_searchText.requestFocusInWindow();
        });
        Ui.await("focus in the search field", 20000, search.m_searchText::isFocusOwner);
        java.awt.Robot robot = new java.awt.Robot();
        robot.keyPress(java.awt.event.KeyEvent.VK_ENTER);
        robot.keyRelease(java.awt.event.KeyEvent.VK_ENTER);
        robot.waitForIdle();
        Ui.onEdt(() -> { });
        assertEquals(hits[0], dlg.m_tree.getSelectionPath());
        Ui.onEdt(() -> {
            search.dispose();
            dlg.dispose();
        });
    }

    /** A graph kept in a canvas keeps its end-to-end monitor reference. */
    @Test
    public void canvasKeepsTheGraphsMonitorReference() {
        PerfCanvasData c = new PerfCanvasData("c", "d");
        java.util.Vector<Object> v = new java.util.Vector<>();
        v.add(new PerfGraphData(PerfConstants.ID_SID_DID, 0, 1, "010100", "020200", null, null, "ref1"));
        c.setGraphDataInVector(v);
        assertEquals("ref1", ((PerfGraphData) c.getGraphDataInVector().get(0)).getRef());
    }

    /** The average of a port's rates weighs each sample once: rates 10 and 40 average to 25. */
    @Test
    public void snapshotAverageWeighsEachSampleOnce() {
        PerfSnapshotDoc doc = new PerfSnapshotDoc();
        Port port = new Port(1, 0, 0, 0);
        long[] crc = {0, 10, 50};
        for (int t = 0; t < crc.length; t++) {
            ArrayList<Object> sample = new ArrayList<>();
            sample.add(new PerfPortData(port, 0, 0, crc[t], 0, 0, t + 1, 4));
            doc.setCurrData(sample);
        }
        assertEquals(25.0, ((Double) doc.getPortGraphDataAverage(2).get(0)).doubleValue(), 0.001);
    }
}
