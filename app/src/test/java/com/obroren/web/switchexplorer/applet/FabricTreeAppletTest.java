/*
 * Drives the fabric tree applet, and the model classes behind it, against a switch server started
 * once with port 0. openApplet opens fabricTree.html through AppletHost and blocks until a
 * SwitchNode row shows, so each test can rely on the shared static applet and its tree already
 * holding the switch. The view-by and click tests read back through the helpers find, tree,
 * switchRow and switchLabel. The later tests build FabricModel, SwitchModel,
 * GroupSwitchModelPoller and FabricTreeModel directly and feed them page text or listener calls.
 * Tests that swap a page handler or take a named factory or poller put it back or destroy it in
 * finally, so later tests see unchanged shared state.
 */
package com.obroren.web.switchexplorer.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obroren.web.switchexplorer.gui.SwitchNode;

import stubs.AppletHost;
import stubs.Page;
import stubs.SwitchStandIn;

/**
 * The fabric tree applet (fabricTree.html): the tree lists the fabric's switches from FabricInfo.html,
 * labelled by name, IP or WWN as "View by" says, and a click on a switch opens that switch's detail page
 * (mainRightFrame.html) in the detail frame. One applet serves all tests; its window stays open.
 */
public class FabricTreeAppletTest {
    /**
     * Shared by every test: started in openApplet and stopped only in stopSwitch.
     */
    private static SwitchStandIn sw;
    private static AppletHost host;
    private static FabricTreeApplet applet;

    @BeforeClass
    public static void openApplet() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        host = new AppletHost();
        // Only the applet of the host window is kept; later tests reach the tree and the combo box
        // through its content pane.
        applet = (FabricTreeApplet) host.open(new URL(sw.getBaseUrl() + "fabricTree.html"), null).getApplet();
        // Every test therefore starts with at least one SwitchNode row; switchLabel uses
        // switchRow() without checking for -1.
        waitFor("the switch in the tree", () -> switchRow() >= 0);
    }

    @AfterClass
    public static void stopSwitch() {
        sw.stop();
    }

    /**
     * Polls cond every 50 ms and fails once more than 15000 ms have passed. The clock is checked
     * only after a false result, so a condition that is already true returns at once, without
     * sleeping.
     */
    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Searches depth first in pre-order, returning a matching component before its children are
     * searched. The first match in container order wins, for example the first JComboBox under the
     * content pane.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) return (T) k;
            if (k instanceof Container) {
                T t = find((Container) k, type);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static JTree tree() {
        return find(applet.getContentPane(), JTree.class);
    }

    /**
     * Gives the index of the first shown row whose last path component is a SwitchNode. It gives
     * -1 when no tree exists yet or no such row shows; getRowCount covers only displayed rows, so
     * switches under collapsed nodes are not found.
     */
    private static int switchRow() {
        JTree t = tree();
        if (t == null) return -1;
        for (int r = 0; r < t.getRowCount(); r++) {
            if (t.getPathForRow(r).getLastPathComponent() instanceof SwitchNode) return r;
        }
        return -1;
    }

    /**
     * Needs switchRow() to be at least 0, which openApplet ensures. The label is the node's
     * toString, which the view-by test compares with the name, WWN or IP.
     */
    private static String switchLabel() {
        return tree().getPathForRow(switchRow()).getLastPathComponent().toString();
    }

    /**
     * invokeAndWait returns only after setSelectedItem and the listeners it fires on the event
     * thread have run, so the next switchLabel call reads the tree after the combo box has acted.
     */
    private static void viewBy(String item) throws Exception {
        JComboBox<?> combo = find(applet.getContentPane(), JComboBox.class);
        assertNotNull(combo);
        SwingUtilities.invokeAndWait(() -> combo.setSelectedItem(item));
    }

    @Test(timeout = 30000)
    public void viewByShowsTheSwitchesByNameIpOrWwn() throws Exception {
        assertEquals(sw.getState().getSwitchName(), switchLabel());
        viewBy("WWN");
        assertEquals(sw.getState().getWwn(), switchLabel());
        viewBy("IP");
        assertEquals(sw.getState().get("switch.ip"), switchLabel());
        // Returns to Name, the labelling the first assertion shows at the start, so later tests
        // that read labels see the same form.
        viewBy("Name");
        assertEquals(sw.getState().getSwitchName(), switchLabel());
    }

    @Test(timeout = 30000)
    public void clickOnASwitchOpensItsDetailPage() throws Exception {
        // Synchronized because the server handler adds to it while the test thread polls isEmpty.
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        // The real handler is kept so that the wrapper can still serve the page and the finally
        // block can restore it.
        Page real = sw.getPage("mainRightFrame.html");
        sw.register("mainRightFrame.html", ex -> {
            asked.add(ex.getRawQuery());
            real.serve(ex);
        });
        try {
            JTree t = tree();
            // Row bounds are read first; the events below hit the centre of the row, which lies on
            // the node's label.
            Rectangle r = t.getRowBounds(switchRow());
            SwingUtilities.invokeAndWait(() -> {
                long now = System.currentTimeMillis();
                int x = r.x + r.width / 2, y = r.y + r.height / 2;
                // A full press, release and click sequence, all with one timestamp and a click
                // count of 1, is dispatched straight to the tree. Whichever of these events the
                // applet listens to, it sees a single left click.
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, now, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                        MouseEvent.BUTTON1));
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
                t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
            });
            // Any request to the page counts, so this waits only until the page is asked for, not
            // for a particular query.
            waitFor("the detail page", () -> !asked.isEmpty());
            // the detail page's applet shows the clicked switch's data (its firmware) once its fabric poll has run
            waitFor("the switch information applet with the switch's data", () -> {
                // Windows holding other applet types are skipped. The firmware label must match
                // exactly, with no trimming.
                for (AppletHost.Window w : host.getWindows()) {
                    if (w.getApplet() instanceof SwitchInfoApplet && shows(w.getApplet(), sw.getState().getFirmware())) return true;
                }
                return false;
            });
        } finally {
            // Restoring the real handler stops the wrapper from collecting requests in other
            // tests, even when a wait above has timed out.
            sw.register("mainRightFrame.html", real);
        }
    }

    @Test(timeout = 30000)
    public void switchInformationShowsTheEffectiveZoneConfigurationFromTheStart() throws Exception {
        // before its fabric poll (5 s after start), the page's zone configuration stands in the panel
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "mainRightFrame.html"), null);
        try {
            // Checked once with no wait, so the text must already be in the panel when open
            // returns. Surrounding whitespace in the label is ignored.
            assertTrue(showsTrimmed(w.getApplet(), sw.getState().get("zone.effective")));
        } finally {
            SwingUtilities.invokeAndWait(() -> w.getFrame().dispose());
        }
    }

    /**
     * Works like shows, but labels with null text are skipped and each label is trimmed before the
     * exact comparison.
     */
    private static boolean showsTrimmed(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JLabel && ((javax.swing.JLabel) k).getText() != null
                    && text.equals(((javax.swing.JLabel) k).getText().trim())) return true;
            if (k instanceof Container && showsTrimmed((Container) k, text)) return true;
        }
        return false;
    }

    @Test(timeout = 30000)
    public void fabricEventsWindowShowsTheEventsOfTheFabricsSwitches() throws Exception {
        // The event is added to the server state before the window is opened.
        sw.getState().addEvent(3, "Port 5: link reset");
        javax.swing.AbstractButton events = null;
        // Collects every button under the content pane. The last one whose tooltip is exactly
        // "Fabric Events" is kept.
        for (javax.swing.AbstractButton b : buttons(applet.getContentPane(), new ArrayList<>())) {
            if ("Fabric Events".equals(b.getToolTipText())) events = b;
        }
        assertNotNull(events);
        SwingUtilities.invokeAndWait(events::doClick);
        waitFor("the fabric events window", () -> window("Fabric Events") != null);
        javax.swing.JTable table = find(((javax.swing.JFrame) window("Fabric Events")).getContentPane(), javax.swing.JTable.class);
        // The Message column is looked up by name when the table model is an EventModel; any other
        // model falls back to column index 5.
        int message = table.getModel() instanceof com.obroren.web.eventview.EventModel
                ? ((com.obroren.web.eventview.EventModel) table.getModel()).getColumnIndex("Message") : 5;
        // The live model is polled because its rows can arrive after the window shows; the cell
        // must equal the added message exactly.
        waitFor("the switch's events", () -> {
            for (int r = 0; r < table.getModel().getRowCount(); r++) {
                if ("Port 5: link reset".equals(table.getModel().getValueAt(r, message))) return true;
            }
            return false;
        });
    }

    /** A switch page whose proxy reports the switch unreachable marks the model so, and a later full page clears it. */
    @Test(timeout = 30000)
    public void aSwitchThatTheProxyReportsUnreachableIsUnreachableUntilItsPageComesAgain() throws Exception {
        // Built directly, with no server or poller; update reads the SWITCH INFORMATION block
        // inside the pre element.
        com.obroren.web.switchexplorer.model.SwitchModel model =
                new com.obroren.web.switchexplorer.model.SwitchModel("127.0.0.1");
        model.update(new java.io.ByteArrayInputStream(
                "<pre>\n--BEGIN SWITCH INFORMATION\nProxyStatus=Unreachable\n--END SWITCH INFORMATION\n</pre>\n".getBytes()));
        assertTrue(model.isSwitchUnreachable());
        // A later block without ProxyStatus must clear the flag, so the flag follows the latest
        // page rather than staying set.
        model.update(new java.io.ByteArrayInputStream(
                "<pre>\n--BEGIN SWITCH INFORMATION\nisExceeded=false\n--END SWITCH INFORMATION\n</pre>\n".getBytes()));
        assertTrue(!model.isSwitchUnreachable());
    }

    /** The fabric's primary FCS is the switch that names itself so, whichever block of the fabric page holds it. */
    @Test(timeout = 30000)
    public void thePrimaryFcsIsTheSwitchThatNamesItselfSo() throws Exception {
        com.obroren.web.switchexplorer.model.FabricModel fabric =
                new com.obroren.web.switchexplorer.model.FabricModel(new URL(sw.getBaseUrl()));
        // Fetched under its own name and destroyed in finally, so no factory of that name is left
        // for later tests.
        fabric.setModelFactory(com.obroren.web.switchexplorer.factory.ModelFactory.getInstance("primaryFcs"));
        try {
            // Switch 1 carries fcs=Primary and switch 2 an empty value; getFCS must report
            // "Primary".
            fabric.update(new java.io.ByteArrayInputStream(("<pre>\n--BEGIN FABRIC\nfabricReconfiguring=false\n--END FABRIC\n"
                    + "--BEGIN SWITCH 1\nworldname=10:00:00:05:1e:00:00:01\nconnectionIP=127.0.0.1\nfcs=Primary\n--END SWITCH 1\n"
                    + "--BEGIN SWITCH 2\nworldname=10:00:00:05:1e:00:00:02\nconnectionIP=127.0.0.2\nfcs=\n--END SWITCH 2\n</pre>\n")
                    .getBytes()));
            assertEquals("Primary", fabric.getFCS());
        } finally {
            com.obroren.web.switchexplorer.factory.ModelFactory.destroy("primaryFcs");
        }
    }

    /** A switch offered before the group poller has its proxy is refused; those added once it has one are polled. */
    @Test(timeout = 30000)
    public void switchesAddedOnceThePollerHasItsProxyArePolled() throws Exception {
        com.obroren.web.switchexplorer.job.GroupSwitchModelPoller poller =
                com.obroren.web.switchexplorer.job.GroupSwitchModelPoller.getInstance("proxyLater");
        try {
            try {
                // Added before setProxy. The IllegalArgumentException it may throw is swallowed,
                // and the test does not check whether it was thrown.
                poller.addSwitchModel(new com.obroren.web.switchexplorer.model.SwitchModel("127.0.0.2"));
            } catch (IllegalArgumentException noProxyYet) {
            }
            // The proxy is set before the polled model is added and before startPolling is called.
            poller.setProxy(new URL(sw.getBaseUrl()));
            com.obroren.web.switchexplorer.model.SwitchModel model =
                    new com.obroren.web.switchexplorer.model.SwitchModel("127.0.0.1");
            List<Object> polled = Collections.synchronizedList(new ArrayList<>());
            // Any listener call counts as a poll; each event object is recorded.
            model.addSwitchModelListener(polled::add);
            poller.addSwitchModel(model);
            poller.startPolling();
            waitFor("the switch's poll", () -> !polled.isEmpty());
        } finally {
            com.obroren.web.switchexplorer.job.GroupSwitchModelPoller.destroy("proxyLater");
        }
    }

    /** A switch that joins the fabric, heard on the fabric poller's thread, enters the tree on the Swing thread that paints it. */
    @Test(timeout = 30000)
    public void aSwitchThatJoinsEntersTheTreeOnTheSwingThread() throws Exception {
        com.obroren.web.switchexplorer.model.FabricModel fabric =
                new com.obroren.web.switchexplorer.model.FabricModel(new URL(sw.getBaseUrl()));
        fabric.setModelFactory(com.obroren.web.switchexplorer.factory.ModelFactory.getInstance("joining"));
        com.obroren.web.switchexplorer.model.FabricTreeModel model =
                new com.obroren.web.switchexplorer.model.FabricTreeModel("joining", new URL(sw.getBaseUrl()), fabric);
        // The last element of the returned path is the fabric node, whose children the test
        // counts.
        javax.swing.tree.TreeNode[] path = model.getFabricNodes();
        javax.swing.tree.TreeNode fabricNode = path[path.length - 1];
        // The runnable queued here blocks the event thread on this latch, so any tree change that
        // switchAdded hands to the event thread cannot run until countDown.
        java.util.concurrent.CountDownLatch painting = new java.util.concurrent.CountDownLatch(1);
        SwingUtilities.invokeLater(() -> {
            try {
                painting.await();
            } catch (InterruptedException e) {
            }
        });
        try {
            com.obroren.web.switchexplorer.model.SwitchInfo joined =
                    new com.obroren.web.switchexplorer.model.SwitchInfo("10:00:00:05:1e:00:00:09");
            joined.setSwitchName("sw9");
            joined.setConnectionIP("127.0.0.9");
            // Called on the test thread, which plays the part of the fabric poller's thread.
            model.switchAdded(joined);
            // With the event thread blocked, a child count still at 0 shows that the node was not
            // inserted on the calling thread.
            assertEquals(0, fabricNode.getChildCount());
        } finally {
            // Released in finally so the event thread is freed even when the assertion fails;
            // otherwise later invokeAndWait calls would block forever.
            painting.countDown();
            com.obroren.web.switchexplorer.factory.ModelFactory.destroy("joining");
        }
        // Once the latch is released, the queued insert runs and the fabric node gains exactly one
        // child.
        waitFor("the joined switch in the tree", () -> fabricNode.getChildCount() == 1);
    }

    /**
     * Compares the label text exactly. A label with null text never matches, because equals
     * returns false for null.
     */
    private static boolean shows(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JLabel && text.equals(((javax.swing.JLabel) k).getText())) return true;
            if (k instanceof Container && shows((Container) k, text)) return true;
        }
        return false;
    }

    /**
     * Only showing JFrames whose title equals the given one are returned, for example the "Fabric
     * Events" window.
     */
    private static java.awt.Window window(String title) {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JFrame && w.isShowing() && title.equals(((javax.swing.JFrame) w).getTitle())) return w;
        }
        return null;
    }

    /**
     * Appends every button depth first, in pre-order, to the list it is given and returns that
     * same list.
     */
    private static List<javax.swing.AbstractButton> buttons(Container c, List<javax.swing.AbstractButton> into) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.AbstractButton) into.add((javax.swing.AbstractButton) k);
            if (k instanceof Container) buttons((Container) k, into);
        }
        return into;
    }
}
