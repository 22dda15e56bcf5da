package com.obroren.web.perfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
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

import stubs.SwitchStandIn;

/**
 * The older performance monitor (perfFrame, opened by SwitchApplet's Performance button) against the switch
 * stand-in. perfFrame builds http://host/Page without the code base's port, so the stand-in listens on port 80.
 */
@SuppressWarnings({"deprecation", "removal"})
public class PerfFrameTest {
    private SwitchStandIn sw;
    private perfFrame frame;

    @Before
    public void setUp() {
        sw = SwitchStandIn.start(80);
    }

    @After
    public void tearDown() throws Exception {
        if (frame != null) SwingUtilities.invokeAndWait(() -> frame.dispose());
        sw.stop();
    }

    /** Opens the frame as SwitchApplet does: new perfFrame(maxPorts, switchName, applet, null). */
    private perfFrame open() throws Exception {
        JApplet owner = new JApplet();
        final URL base = new URL("http://127.0.0.1/");
        owner.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        SwingUtilities.invokeAndWait(() -> frame = new perfFrame(16, "sw0", owner, null));
        return frame;
    }

    /** Adds a graph the way the data entry dialog hands it over. */
    private perfPanel graph(int id, int port, String text) throws Exception {
        int before = frame.perfPanelVect.size();
        SwingUtilities.invokeAndWait(() -> frame.callBackAction(id, port, text, 0));
        assertEquals(before + 1, frame.perfPanelVect.size());
        return (perfPanel) frame.perfPanelVect.lastElement();
    }

    private static void waitFor(Callable<Boolean> cond) throws Exception {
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
                JOptionPane p = w instanceof JDialog && w.isShowing() ? optionPane(w) : null;
                if (p != null && String.valueOf(p.getMessage()).contains(fragment)) found.set(p);
            }
            return found.get() != null;
        });
        String text = String.valueOf(found.get().getMessage());
        SwingUtilities.invokeAndWait(() -> found.get().setValue(JOptionPane.OK_OPTION));
        return text;
    }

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
    public void aTrunkMemberPortIsGraphedAsItsTrunkMaster() throws Exception {
        open();
        assertEquals("sw0", ((perfSwitchData) frame.pf.getSwitchVector().get(0)).getSwitchname());
        perfPanel p = graph(perfFrame.ID_PORT_THROUGHPUT_GRAPH, 5, null);
        assertEquals(4, p.getPort());
        assertTrue(p.trunkData, p.trunkData.contains("Master P4 (4,5)"));
    }

    @Test(timeout = 60000)
    public void sidDidGraphHoldsAnEndToEndReferenceUntilItIsRemoved() throws Exception {
        open();
        assertTrue(frame.mnuItmSidDidPerfRpt.isEnabled());
        perfPanel p = graph(perfFrame.ID_SID_DID_PERFORMANCE_GRAPH, 3, "010000,0103E8");
        assertEquals("0", p.refIdVect.get(0));
        // resource usage lists the reference as in use on port 3
        SwingUtilities.invokeAndWait(() -> frame.actionPerformed(new ActionEvent(frame.mnuItmActive, 0, frame.mnuItmActive.getText())));
        waitFor(() -> frame.activeFr != null && frame.rowVect.size() == 16);
        assertEquals("Web: InUse", ((Vector) frame.rowVect.get(3)).get(1));
        assertEquals("Free", ((Vector) frame.rowVect.get(2)).get(1));
        // removing the graph releases it on the switch
        SwingUtilities.invokeAndWait(p::removePanel);
        waitFor(() -> sw.getState().get("perf.ref.3.0") == null);
    }

    @Test(timeout = 60000)
    public void withoutThePerformanceLicenceTheAdvancedGraphsAreOff() throws Exception {
        sw.getState().setLicense("perf", "missing");
        open();
        assertFalse(frame.mnuItmSidDidPerfRpt.isEnabled());
        assertFalse(frame.mnuItmScsiIpTrafficRpt.isEnabled());
        assertFalse(frame.mnuItmAlpaErrorRpt.isEnabled());
        assertTrue(frame.mnuItmPortErrorRpt.isEnabled());
    }

    @Test(timeout = 60000)
    public void savedCanvasIsListedCopiedAndRemoved() throws Exception {
        open();
        graph(perfFrame.ID_PORT_ERROR_GRAPH, 2, null);
        frame.profileList = new Hashtable();
        frame.loadCanvasProfiles();
        Thread save = inBackground(() -> frame.saveCanvasGraphs("c1", "errors", "80", "20"));
        assertTrue(answerMessage("successfully saved").length() > 0);
        save.join(10000);
        Thread copy = inBackground(() -> frame.copyCanvasGraphs("c1", "c2", "copy", "80", "20"));
        answerMessage("successfully saved");
        copy.join(10000);

        // another monitor lists what the switch holds now
        perfFrame first = frame;
        open();
        frame.profileList = new Hashtable();
        frame.loadCanvasProfiles();
        Vector c2 = (Vector) frame.profileList.get("c2");
        assertNotNull(c2);
        // header, then the two graphs of the canvas: switch throughput utilization and port 2 errors
        assertEquals(3, c2.size());
        assertEquals("4", ((perfCanvasData) c2.get(2)).getRptId());
        assertEquals("2", ((perfCanvasData) c2.get(2)).getPort());

        Thread remove = inBackground(() -> frame.removeCanvas("c1"));
        answerMessage("Canvas was removed successfully");
        remove.join(10000);
        assertFalse(sw.getState().get("perf.canvases").contains("CONFIG=c1>"));
        assertTrue(sw.getState().get("perf.canvases").contains("CONFIG=c2>"));
        SwingUtilities.invokeAndWait(first::dispose);
    }

    @Test(timeout = 60000)
    public void theEntryDialogRefusesAPortOutsideTheSwitch() throws Exception {
        open();
        int graphs = frame.perfPanelVect.size();
        AtomicReference<perfDataEntry> entry = new AtomicReference<>();
        SwingUtilities.invokeLater(() -> entry.set(new perfDataEntry(perfFrame.ID_PORT_THROUGHPUT_GRAPH, frame)));
        waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof perfDataEntry && w.isShowing()) entry.set((perfDataEntry) w);
            }
            return entry.get() != null;
        });
        SwingUtilities.invokeAndWait(() -> entry.get().JPortField.setText("16"));
        SwingUtilities.invokeLater(() -> entry.get().okBtn.doClick());
        String msg = answerMessage("Port number 16 is invalid");
        assertTrue(msg, msg.contains("Valid port range is 0 to 15"));
        assertEquals(graphs, frame.perfPanelVect.size());
        SwingUtilities.invokeAndWait(() -> entry.get().dispose());
    }
}
