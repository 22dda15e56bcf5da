/*
 * Runs the older performance monitor against a licensed switch started for each test. setUp starts
 * the switch and sets the three JDK HTTP proxy properties to reach it, keeping their earlier
 * values; tearDown disposes the frame, restores those values and stops the switch. Every test
 * calls open() first; graph() then adds panels through the frame's callBackAction as the entry
 * dialog would. Any call that ends in a modal message box runs on the event thread via invokeLater
 * or on a daemon thread, so the test thread stays free to find and answer the box.
 */
package com.obroren.web.perfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.PrinterStandIn;
import stubs.Printing;
import stubs.SwitchStandIn;

/**
 * The older performance monitor (perfFrame, opened by SwitchApplet's Performance button) against the switch
 * stand-in. perfFrame builds http://host/Page without the code base's port (port 80); so that tests need no
 * privileged port, the JDK's HTTP proxy setting hands those requests to the stand-in on its free port.
 */
@SuppressWarnings({"deprecation", "removal"})
public class PerfFrameTest {
    // Kept index-aligned with saved and with the values array in setUp.
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    // A null entry means the property was unset before the test, and tearDown clears it rather
    // than setting it.
    private final String[] saved = new String[PROXY.length];
    private SwitchStandIn sw;
    private perfFrame frame;

    @Before
    public void setUp() {
        sw = stubs.LicensedSwitch.start(0);
        String[] values = {"127.0.0.1", String.valueOf(sw.getPort()), ""};
        for (int i = 0; i < PROXY.length; i++) {
            saved[i] = System.getProperty(PROXY[i]);
            System.setProperty(PROXY[i], values[i]);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (frame != null) SwingUtilities.invokeAndWait(() -> frame.dispose());
        for (int i = 0; i < PROXY.length; i++) {
            // System.setProperty throws NullPointerException on a null value, so a property that
            // was unset is cleared instead.
            if (saved[i] == null) System.clearProperty(PROXY[i]); else System.setProperty(PROXY[i], saved[i]);
        }
        // The switch stops last, after the frame is gone and the proxy settings are restored.
        sw.stop();
    }

    /** Opens the frame as SwitchApplet does: new perfFrame(maxPorts, switchName, applet, null). */
    private perfFrame open() throws Exception {
        // The owner applet is never shown; its stub supplies only the base URLs, with no
        // parameters and no applet context.
        JApplet owner = new JApplet();
        // The URL has no port, so requests made against it use port 80 and go through the proxy
        // set in setUp.
        final URL base = new URL("http://127.0.0.1/");
        owner.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        // Built on the event thread; 16 is the port count, so valid ports are 0 to 15.
        // invokeAndWait returns only after the field is assigned.
        SwingUtilities.invokeAndWait(() -> frame = new perfFrame(16, "sw0", owner, null));
        return frame;
    }

    /** Adds a graph the way the data entry dialog hands it over. */
    private perfPanel graph(int id, int port, String text) throws Exception {
        // Panels are only counted before and after, so a refused graph, which adds none, fails the
        // assertion; the licence test therefore calls callBackAction itself.
        int before = frame.perfPanelVect.size();
        SwingUtilities.invokeAndWait(() -> frame.callBackAction(id, port, text, 0));
        assertEquals(before + 1, frame.perfPanelVect.size());
        return (perfPanel) frame.perfPanelVect.lastElement();
    }

    private static void waitFor(Callable<Boolean> cond) throws Exception {
        // Polls every 50 ms for at most 10 seconds, well inside each test's 60-second timeout; an
        // exception thrown by the condition ends the wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Answers the message box whose text holds {@code fragment}; returns its text. */
    private static String answerMessage(String fragment) throws Exception {
        AtomicReference<JOptionPane> found = new AtomicReference<>();
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only showing JDialogs are searched; when several hold the fragment, the last one
                // found in the window list wins.
                JOptionPane p = w instanceof JDialog && w.isShowing() ? optionPane(w) : null;
                if (p != null && String.valueOf(p.getMessage()).contains(fragment)) found.set(p);
            }
            return found.get() != null;
        });
        String text = String.valueOf(found.get().getMessage());
        // Setting the value on a pane from showMessageDialog closes its dialog, which releases the
        // thread blocked on it.
        SwingUtilities.invokeAndWait(() -> found.get().setValue(JOptionPane.OK_OPTION));
        return text;
    }

    // Depth-first search; returns the first option pane found, or null.
    private static JOptionPane optionPane(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof JOptionPane) return (JOptionPane) k;
            if (k instanceof Container) {
                JOptionPane p = optionPane((Container) k);
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Runs a call that ends in a message box on its own thread, as the program's worker threads do. */
    private static Thread inBackground(Runnable r) {
        Thread t = new Thread(r, "test-call");
        // Daemon, so a thread still blocked behind a box never keeps the JVM alive; callers join
        // it for at most 10 seconds.
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test(timeout = 60000)
    public void portThroughputGraphShowsTheRatesOfTheSwitchCounters() throws Exception {
        open();
        // the canvas opens with the switch throughput utilization graph
        assertEquals(perfFrame.ID_PORT_THROUGHPUT_SNAPSHOT_GRAPH, ((perfPanel) frame.perfPanelVect.get(0)).getReportFormat());
        perfPanel p = graph(perfFrame.ID_PORT_THROUGHPUT_GRAPH, 3, null);
        assertEquals("Port Throughput", p.getReportTitle());
        // More than a second passes between reads, so the counters have moved and the rate comes
        // from their difference.
        Thread.sleep(1100);
        p.loadThePerfData();
        // port 3 of 16 runs at 4/16 of the data file's 25000000 rx / 20000000 tx words per second, in MB/s
        assertEquals(25.0, p.rxDeltaPS[3], 1e-9);
        assertEquals(20.0, p.txDeltaPS[3], 1e-9);
        // a port without light carries nothing
        sw.getState().setPortValue(0, 3, "state", "No_Light");
        Thread.sleep(1100);
        p.loadThePerfData();
        assertEquals(0.0, p.rxDeltaPS[3], 1e-9);
    }

    @Test(timeout = 60000)
    public void aZoomedGraphGoesBackToTheCanvasAndTheLegendOpens() throws Exception {
        open();
        perfPanel p = graph(perfFrame.ID_PORT_ERROR_GRAPH, 2, null);
        // Zooming moves the panel out of perfPanelVect into a perfFrameMag recorded as a key of
        // zoomedInFrames.
        SwingUtilities.invokeAndWait(() -> frame.zoomObj(p));
        assertFalse(frame.perfPanelVect.contains(p));
        assertEquals(1, frame.zoomedInFrames.size());
        perfFrameMag mag = (perfFrameMag) frame.zoomedInFrames.keySet().iterator().next();
        assertTrue(mag.isShowing());
        assertTrue(p.isMagnify);
        // Zoom Out reaches the panel as an action event; it puts the panel back, clears isMagnify,
        // disposes the magnified window and empties the map.
        SwingUtilities.invokeAndWait(() -> p.actionPerformed(new ActionEvent(p, 0, "Zoom Out")));
        assertTrue(frame.perfPanelVect.contains(p));
        assertFalse(p.isMagnify);
        assertFalse(mag.isDisplayable());
        assertTrue(frame.zoomedInFrames.isEmpty());

        // The event's source is the legend menu item, which the frame's actionPerformed tells
        // apart from the other commands.
        SwingUtilities.invokeAndWait(() -> frame.actionPerformed(new ActionEvent(frame.mnuItmActShowLgnd, 0, "legend")));
        assertTrue(perfFrame.sg.isShowing());
        // sg is static and tearDown disposes only the frame, so the legend window is closed here.
        SwingUtilities.invokeAndWait(() -> perfFrame.sg.dispose());
    }

    @Test(timeout = 60000)
    public void aTrunkMemberPortIsGraphedAsItsTrunkMaster() throws Exception {
        open();
        assertEquals("sw0", ((perfSwitchData) frame.pf.getSwitchVector().get(0)).getSwitchname());
        perfPanel p = graph(perfFrame.ID_PORT_THROUGHPUT_GRAPH, 5, null);
        // Port 5 is a trunk member, so the graph is built for its master, port 4.
        assertEquals(4, p.getPort());
        assertTrue(p.trunkData, p.trunkData.contains("Master P4 (4,5)"));
    }

    @Test(timeout = 60000)
    public void aTrunkChangedOnTheSwitchReachesTheGraphAtALaterPoll() throws Exception {
        open();
        perfPanel p = graph(perfFrame.ID_PORT_THROUGHPUT_GRAPH, 5, null);
        assertTrue(p.trunkData, p.trunkData.contains("(4,5)"));
        sw.getState().set("trunk.1.members", "4,5,6");
        // Fewer than MAX_COUNT_BEFORE_TRUNK_CALL polls may not reach the point where the trunk
        // data is fetched again, and the graph would still show the old members.
        for (int i = 0; i < p.MAX_COUNT_BEFORE_TRUNK_CALL; i++) p.loadThePerfData();
        assertTrue(p.trunkData, p.trunkData.contains("(4,5,6)"));
    }

    @Test(timeout = 60000)
    public void sidDidGraphHoldsAnEndToEndReferenceUntilItIsRemoved() throws Exception {
        open();
        assertTrue(frame.mnuItmSidDidPerfRpt.isEnabled());
        // The source and destination ids are handed over as one comma-joined string.
        perfPanel p = graph(perfFrame.ID_SID_DID_PERFORMANCE_GRAPH, 3, "010000,0103E8");
        assertEquals("0", p.refIdVect.get(0));
        // resource usage lists the reference as in use on port 3
        SwingUtilities.invokeAndWait(() -> frame.actionPerformed(new ActionEvent(frame.mnuItmActive, 0, frame.mnuItmActive.getText())));
        // rowVect holds one row per port, so row 3 is port 3; column 1 holds the reference status.
        waitFor(() -> frame.activeFr != null && frame.rowVect.size() == 16);
        assertEquals("Web: InUse", ((Vector) frame.rowVect.get(3)).get(1));
        assertEquals("Free", ((Vector) frame.rowVect.get(2)).get(1));
        // removing the graph releases it on the switch
        SwingUtilities.invokeAndWait(p::removePanel);
        // The release is awaited rather than asserted at once; the key reads as perf.ref, port,
        // reference id.
        waitFor(() -> sw.getState().get("perf.ref.3.0") == null);
    }

    @Test(timeout = 60000)
    public void scsiReadGraphCountsThroughAFilterReference() throws Exception {
        open();
        perfPanel p = graph(perfFrame.ID_SCSI_READ_PORT, 3, null);
        // The filter reference gets id 24, and the switch records it under port 3 with its filter
        // text.
        assertEquals("24", p.refIdVect.get(0));
        assertEquals("FLT SCSI_RD", sw.getState().get("perf.ref.3.24"));
        Thread.sleep(1100);
        p.loadThePerfData();
        // port 3 of 16 at 4/16 of 1200 SCSI frames per second, half of them reads
        assertEquals(150.0, p.scsiDeltaPS[3], 1e-9);
    }

    @Test(timeout = 60000)
    public void aGraphRefusedForTheLicenceIsReportedAndNotShown() throws Exception {
        open();
        int graphs = frame.perfPanelVect.size();
        // the licence goes after the monitor opened, with the Advanced menu still on
        sw.getState().setLicense("perf", "missing");
        // invokeLater, since callBackAction blocks the event thread in the modal refusal box until
        // it is answered.
        SwingUtilities.invokeLater(() -> frame.callBackAction(perfFrame.ID_SID_DID_PERFORMANCE_GRAPH, 3, "010000,0103E8", 0));
        assertTrue(answerMessage("NO LICENSE").length() > 0);
        // An empty task on the event thread makes sure the refused callBackAction has returned
        // before the panels are counted.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(graphs, frame.perfPanelVect.size());
        assertTrue(sw.getState().keys("perf.ref.").isEmpty());
    }

    @Test(timeout = 60000)
    public void withoutThePerformanceLicenceTheAdvancedGraphsAreOff() throws Exception {
        // Here the licence is withdrawn before open, so the menus are built without it.
        sw.getState().setLicense("perf", "missing");
        open();
        assertFalse(frame.mnuItmSidDidPerfRpt.isEnabled());
        assertFalse(frame.mnuItmScsiIpTrafficRpt.isEnabled());
        assertFalse(frame.mnuItmAlpaErrorRpt.isEnabled());
        assertTrue(frame.mnuItmPortErrorRpt.isEnabled());
    }

    @Test(timeout = 60000)
    public void savedCanvasIsListedLoadedCopiedAndRemoved() throws Exception {
        open();
        graph(perfFrame.ID_PORT_ERROR_GRAPH, 2, null);
        // A fresh table before loadCanvasProfiles, so the listing reflects only what the switch
        // holds.
        frame.profileList = new Hashtable();
        frame.loadCanvasProfiles();
        // Saving ends in a modal box, so it runs on its own thread while this one answers it.
        Thread save = inBackground(() -> frame.saveCanvasGraphs("c1", "errors", "80", "20"));
        assertTrue(answerMessage("successfully saved").length() > 0);
        save.join(10000);
        Thread copy = inBackground(() -> frame.copyCanvasGraphs("c1", "c2", "copy", "80", "20"));
        answerMessage("successfully saved");
        copy.join(10000);

        // another monitor lists what the switch holds now
        perfFrame first = frame;
        // open() replaces the frame field; first is kept so it can be disposed at the end, since
        // tearDown disposes only the current frame.
        open();
        frame.profileList = new Hashtable();
        frame.loadCanvasProfiles();
        Vector c2 = (Vector) frame.profileList.get("c2");
        assertNotNull(c2);
        // header, then the two graphs of the canvas: switch throughput utilization and port 2 errors
        assertEquals(3, c2.size());
        assertEquals("4", ((perfCanvasData) c2.get(2)).getRptId());
        assertEquals("2", ((perfCanvasData) c2.get(2)).getPort());
        // loading the canvas puts its graphs on the monitor
        SwingUtilities.invokeAndWait(() -> frame.loadCanvasGraphs("c2"));
        assertEquals(2, frame.perfPanelVect.size());
        perfPanel loaded = (perfPanel) frame.perfPanelVect.get(1);
        assertEquals(perfFrame.ID_PORT_ERROR_GRAPH, loaded.getReportFormat());
        assertEquals(2, loaded.getPort());
        // The frame's title names the canvas it loaded.
        assertTrue(frame.getTitle(), frame.getTitle().endsWith("(Canvas: c2)"));

        // Removal also ends in a message box, so it runs in the background too.
        Thread remove = inBackground(() -> frame.removeCanvas("c1"));
        answerMessage("Canvas was removed successfully");
        remove.join(10000);
        // Canvases are stored as one string, with each name following CONFIG=.
        assertFalse(sw.getState().get("perf.canvases").contains("CONFIG=c1>"));
        assertTrue(sw.getState().get("perf.canvases").contains("CONFIG=c2>"));
        SwingUtilities.invokeAndWait(first::dispose);
    }

    @Test(timeout = 60000)
    public void aCanvasThatCannotReachTheSwitchIsReportedAsNotSaved() throws Exception {
        open();
        frame.profileList = new Hashtable();
        int closed;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening on it.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Only the port moves; tearDown still restores the value saved before the test.
        System.setProperty("http.proxyPort", String.valueOf(closed));
        Thread save = inBackground(() -> frame.saveCanvasGraphs("c1", "errors", "80", "20"));
        String msg = answerMessage("Save failed");
        assertTrue(msg, msg.contains("Could not save"));
        save.join(10000);
        // A failed save leaves nothing stored on the switch.
        assertNull(sw.getState().get("perf.canvases"));
    }

    /** Print All Graphs asks once for the printer (the stand-in printer) and prints each graph as its own job. */
    @Test(timeout = 60000)
    public void printAllGraphsPrintsAPagePerGraph() throws Exception {
        open();
        graph(perfFrame.ID_PORT_THROUGHPUT_GRAPH, 3, null);
        int before = PrinterStandIn.pages().size();
        // invokeLater, since the print dialog and the closing message box are modal.
        SwingUtilities.invokeLater(frame.mnuItmPrintAll::doClick);
        Printing.answerPrintDialog(20000);
        answerMessage("Printing completed successfully");
        assertEquals(before + 2, PrinterStandIn.pages().size());
        // Pages arrive in panel order: the utilization graph the frame opens with, then the port
        // graph.
        BufferedImage util = PrinterStandIn.pages().get(before);
        BufferedImage port = PrinterStandIn.pages().get(before + 1);
        // each page holds its graph's title, scales and axes; the switch throughput utilization graph prints on a
        // portrait page, the port throughput graph on a landscape one
        assertTrue(Printing.inked(util, Color.black) > 0.003);
        assertTrue(Printing.inked(port, Color.black) > 0.003);
        assertTrue(util.getHeight() > util.getWidth());
        assertTrue(port.getWidth() > port.getHeight());
    }

    /** With no graph on the canvas, Print All Graphs says so and prints nothing. */
    @Test(timeout = 60000)
    public void printAllGraphsWithoutAGraphPrintsNothing() throws Exception {
        open();
        // Removing the one graph the frame opens with leaves the canvas empty.
        SwingUtilities.invokeAndWait(((perfPanel) frame.perfPanelVect.get(0))::removePanel);
        int before = PrinterStandIn.pages().size();
        SwingUtilities.invokeLater(frame.mnuItmPrintAll::doClick);
        answerMessage("There is no Graph to print");
        assertEquals(before, PrinterStandIn.pages().size());
    }

    /** Opens the (modal) data entry dialog of a graph as its menu item does. */
    private perfDataEntry entryDialog(int id) throws Exception {
        AtomicReference<perfDataEntry> entry = new AtomicReference<>();
        // The dialog is modal and its constructor does not return while it is showing, so it is
        // created with invokeLater and found by polling the open windows.
        SwingUtilities.invokeLater(() -> new perfDataEntry(id, frame));
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof perfDataEntry && w.isShowing()) entry.set((perfDataEntry) w);
            }
            return entry.get() != null;
        });
        return entry.get();
    }

    @Test(timeout = 60000)
    public void theSidDidDialogListsTheDevicesOfTheNameServer() throws Exception {
        open();
        perfDataEntry entry = entryDialog(perfFrame.ID_SID_DID_PERFORMANCE_GRAPH);
        // One visible row: the switch's domain node, collapsed.
        assertEquals(1, entry.AMemSelListTV.getRowCount());
        assertEquals("Domain_1(sw0)", String.valueOf(entry.AMemSelListTV.getPathForRow(0).getLastPathComponent()));
        javax.swing.tree.TreeNode domain = entry.root.getChildAt(0);
        // The domain's three children are the devices read from the name server; the third is the
        // destination id used by the other SID/DID tests.
        assertEquals(3, domain.getChildCount());
        assertTrue(String.valueOf(domain.getChildAt(2)), String.valueOf(domain.getChildAt(2)).startsWith("Id(0103E8)"));
        SwingUtilities.invokeAndWait(entry::dispose);
    }

    @Test(timeout = 60000)
    public void theEntryDialogRefusesAPortOutsideTheSwitch() throws Exception {
        open();
        int graphs = frame.perfPanelVect.size();
        AtomicReference<perfDataEntry> entry = new AtomicReference<>(entryDialog(perfFrame.ID_PORT_THROUGHPUT_GRAPH));
        // With 16 ports the valid range is 0 to 15, so 16 is one past the last port.
        SwingUtilities.invokeAndWait(() -> entry.get().JPortField.setText("16"));
        SwingUtilities.invokeLater(() -> entry.get().okBtn.doClick());
        String msg = answerMessage("Port number 16 is invalid");
        assertTrue(msg, msg.contains("Valid port range is 0 to 15"));
        // The refused entry adds no graph; the dialog is disposed here because it stays open after
        // the refusal.
        assertEquals(graphs, frame.perfPanelVect.size());
        SwingUtilities.invokeAndWait(() -> entry.get().dispose());
    }
}
