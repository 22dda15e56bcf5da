/*
 * Drives the Switch Explorer applet's action panel through its Swing components against a stub
 * switch started once for the whole class, and checks each result in the switch's state or in the
 * windows the panel opens. The class setup logs a session in, sets the fabric watch licence, loads
 * the page with the Authorization token in its query, and polls until the menu bar holds the
 * System Monitor item. Every test then reuses that applet and the helpers below to walk the
 * component tree, find buttons, menu items, windows and label text, and poll conditions with
 * waitFor. Tests run in name order, so the admin domain test, which rebuilds the page, comes last.
 */
package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * The Switch Explorer's action panel (status toolbar and menus, SwitchActionPanel) on the first page: the
 * switch status policy read and set, the legend, the Reports menu and the admin domain context switch (last:
 * it rebuilds the page). One applet serves all tests. (The System Monitor from the Monitor menu is in
 * web.newfw.SystemMonitorTest.)
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchActionPanelTest {
    /**
     * Shared by every test, and set once by the class setup.
     */
    private static SwitchStandIn sw;
    private static SwitchExplorerApplet applet;
    /**
     * The logged-in session, kept so the last test can read which admin domain it is in.
     */
    private static SwitchState.Session session;

    @BeforeClass
    public static void openFirstPage() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        // The same encoded token both logs the session in on the switch and goes, URL-encoded with
        // its scheme name, into the page's Authorization query parameter, so the applet opens as
        // that session.
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        session = sw.getState().login("Custom_Basic", token);
        sw.getState().setLicense("fabricwatch", "present");
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        applet = (SwitchExplorerApplet) w.getApplet();
        // The menu bar is built after the applet starts, so setup polls for it; menuItem below
        // does not check for a missing bar, so the null test must come first in the condition.
        waitFor("the action panel", () -> applet.getJMenuBar() != null && menuItem("System Monitor") != null);
    }

    @AfterClass
    public static void stop() throws Exception {
        sw.stop();
    }

    /**
     * Polls cond every 50 ms on the test thread and fails with the given description once 15
     * seconds have passed; an exception thrown by cond ends the wait at once.
     */
    static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Adds every descendant of c to l depth first, each parent before its children, and returns
     * the same list so callers can stream or loop over it.
     */
    static List<Component> all(Container c, List<Component> l) {
        for (Component k : c.getComponents()) {
            l.add(k);
            if (k instanceof Container) all((Container) k, l);
        }
        return l;
    }

    /**
     * Scans each top-level menu's items in order and returns the first whose action command equals
     * command, or null; null entries such as separators are skipped, and items inside submenus are
     * not searched.
     */
    static JMenuItem menuItem(String command) {
        for (int i = 0; i < applet.getJMenuBar().getMenuCount(); i++) {
            for (int j = 0; j < applet.getJMenuBar().getMenu(i).getItemCount(); j++) {
                JMenuItem item = applet.getJMenuBar().getMenu(i).getItem(j);
                if (item != null && command.equals(item.getActionCommand())) return item;
            }
        }
        return null;
    }

    /**
     * Returns the first showing button under c whose text or tool tip equals textOrTip, or null;
     * hidden buttons are passed over, so one in a closed window or hidden panel is never returned.
     */
    static AbstractButton button(Container c, String textOrTip) {
        for (Component k : all(c, new ArrayList<>())) {
            if (k instanceof AbstractButton && k.isShowing() && (textOrTip.equals(((AbstractButton) k).getText())
                    || textOrTip.equals(((AbstractButton) k).getToolTipText()))) return (AbstractButton) k;
        }
        return null;
    }

    /**
     * Returns the first showing dialog or frame with exactly this title, or null; other kinds of
     * window are ignored.
     */
    static Window window(String title) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && (w instanceof JDialog && title.equals(((JDialog) w).getTitle())
                    || w instanceof JFrame && title.equals(((JFrame) w).getTitle()))) return w;
        }
        return null;
    }

    /**
     * Joins the text of every label and text component under c, one per line, for substring
     * checks; a component with null text contributes the word null.
     */
    static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component k : all(c, new ArrayList<>())) {
            if (k instanceof JLabel) sb.append(((JLabel) k).getText()).append('\n');
            if (k instanceof JTextComponent) sb.append(((JTextComponent) k).getText()).append('\n');
        }
        return sb.toString();
    }

    /** The policy dialog shows the switch's thresholds; a changed one is set on the switch with OK. */
    @Test(timeout = 40000)
    public void statusPolicyShowsAndSetsTheThresholds() throws Exception {
        AbstractButton policy = button(applet.getContentPane(), "Switch Status Policy");
        assertNotNull(policy);
        // The click is queued without waiting, which leaves the test thread free to poll for the
        // dialog it opens.
        SwingUtilities.invokeLater(policy::doClick);
        waitFor("the policy dialog", () -> window("Switch Status Policy") != null);
        Window d = window("Switch Status Policy");
        // The first table in the dialog holds the thresholds; get() fails the test if the dialog
        // has none.
        JTable table = (JTable) all((Container) d, new ArrayList<>()).stream().filter(k -> k instanceof JTable)
                .findFirst().get();
        // the fixed switch's seven rows (the chassis-only rows have no range); Fans: Down 2, Marginal 1
        assertEquals(7, table.getRowCount());
        // Row 2 is Fans: column 0 holds its Down threshold and column 1 its Marginal one.
        assertEquals("2", String.valueOf(table.getValueAt(2, 0)));
        assertEquals("1", String.valueOf(table.getValueAt(2, 1)));
        // The edit is made on the event thread; Down goes from 2 to 3 while Marginal stays 1.
        SwingUtilities.invokeAndWait(() -> table.setValueAt("3", 2, 0));
        SwingUtilities.invokeAndWait(() -> button((Container) d, "OK").doClick());
        // policyOnSwitch lists the Fans values in store order, Marginal before Down, so after OK
        // the store should read Marginal:1;Down:3;.
        waitFor("the policy set", () -> policyOnSwitch().contains("Marginal:1;Down:3;"));
        waitFor("the dialog closed", () -> window("Switch Status Policy") == null);
    }

    /** The Fans row as the switch's object store holds it now. */
    private static String policyOnSwitch() {
        // Reads only the first policy instance in the switch's object store and formats its Fans
        // value pairs as name:value; entries; with no instance it returns an empty string, which
        // never satisfies the wait above.
        for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_SwitchStatusPolicy")) {
            stubs.ObjectStore.Prop p = o.props.get("Fans");
            StringBuilder sb = new StringBuilder();
            for (String[] v : p.values) sb.append(v[0]).append(':').append(v[1]).append(';');
            return sb.toString();
        }
        return "";
    }

    /** The Legend button shows the status colours' legend, which Close hides. */
    @Test(timeout = 40000)
    public void legendShowsTheStatusLegend() throws Exception {
        AbstractButton legend = button(applet.getContentPane(), "Legend");
        SwingUtilities.invokeAndWait(legend::doClick);
        // A one-element array lets the polling lambda hand the found popup back, because a lambda
        // can only capture effectively final locals.
        JPopupMenu[] popup = new JPopupMenu[1];
        waitFor("the legend", () -> {
            // The legend may appear as a lightweight popup in the applet's layered pane or inside
            // a separate window, so both are searched; the last showing popup found is kept.
            for (Component k : all(applet.getLayeredPane(), new ArrayList<>())) {
                if (k instanceof JPopupMenu && k.isShowing()) popup[0] = (JPopupMenu) k;
            }
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) for (Component k : all((Container) w, new ArrayList<>())) {
                    if (k instanceof JPopupMenu && k.isShowing()) popup[0] = (JPopupMenu) k;
                }
            }
            return popup[0] != null;
        });
        String t = text(popup[0]);
        // The whole legend text is the failure message, so a missing status word shows what was
        // there instead.
        for (String s : new String[] {"Healthy", "Marginal", "Critical", "Unmonitored"}) assertTrue(t, t.contains(s));
        SwingUtilities.invokeAndWait(() -> button(popup[0], "Close").doClick());
        waitFor("the legend closed", () -> !popup[0].isShowing());
    }

    /** Reports → Status opens the switch report through the host. */
    @Test(timeout = 40000)
    public void reportsMenuOpensTheSwitchReport() throws Exception {
        // Synchronized because it is filled on the stub's request thread and read by the polling
        // test thread.
        List<String> asked = java.util.Collections.synchronizedList(new ArrayList<>());
        stubs.Page real = sw.getPage("switchReport.html");
        // Wraps the report page's handler so each request is recorded and then served as before;
        // the finally block puts the original back so later tests see the plain page.
        sw.register("switchReport.html", ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        try {
            SwingUtilities.invokeAndWait(menuItem("Status")::doClick);
            // Passes as soon as the host has requested the report page at least once.
            waitFor("the switch report", () -> !asked.isEmpty());
        } finally {
            sw.register("switchReport.html", real);
        }
    }

    /**
     * Tools → Beacon turns the switch's beacon on (not the chassis beacon) and off again and says so;
     * the toolbar's beacon view, which follows the switch, tells its listeners of each toggle.
     */
    @Test(timeout = 40000)
    public void toolsBeaconTurnsTheSwitchBeaconOnAndOff() throws Exception {
        JMenuItem beacon = null;
        for (int i = 0; i < applet.getJMenuBar().getMenuCount(); i++) {
            javax.swing.JMenu m = applet.getJMenuBar().getMenu(i);
            // The loop condition skips every menu but Tools, so only its items are matched by
            // text.
            for (int j = 0; "Tools".equals(m.getText()) && j < m.getItemCount(); j++) {
                if (m.getItem(j) != null && "Beacon".equals(m.getItem(j).getText())) beacon = m.getItem(j);
            }
        }
        assertNotNull("Tools → Beacon", beacon);
        SwitchActionPanel panel = (SwitchActionPanel) all(applet.getContentPane(), new ArrayList<>()).stream()
                .filter(k -> k instanceof SwitchActionPanel).findFirst().get();
        List<Integer> told = java.util.Collections.synchronizedList(new ArrayList<>());
        // Records each item event's state change so both SELECTED and DESELECTED can be checked
        // for.
        java.awt.event.ItemListener listener = e -> told.add(e.getStateChange());
        panel.beaconView.addItemListener(listener);
        try {
            // The first round turns the beacon on and the second off; each round waits for the
            // message, checks the switch's beacon flag, presses OK, then waits for the matching
            // item event.
            for (boolean on : new boolean[] {true, false}) {
                SwingUtilities.invokeLater(beacon::doClick);
                waitFor("the switch beacon message", () -> window("Switch beacon status") != null);
                assertEquals(on, sw.getState().getBool("switch.beacon"));
                SwingUtilities.invokeAndWait(() -> button((Container) window("Switch beacon status"), "OK").doClick());
                int state = on ? java.awt.event.ItemEvent.SELECTED : java.awt.event.ItemEvent.DESELECTED;
                waitFor("the beacon view's listeners told", () -> told.contains(state));
            }
        } finally {
            // Removed in finally so the listener does not outlive this test on the shared panel.
            panel.beaconView.removeItemListener(listener);
        }
    }

    /** The toolbar's beacon button reports each toggle to its beacon view once, whatever the access rendering. */
    @Test(timeout = 40000)
    public void beaconButtonHasTheStatusListenerOnce() throws Exception {
        SwitchActionPanel panel = (SwitchActionPanel) all(applet.getContentPane(), new ArrayList<>()).stream()
                .filter(k -> k instanceof SwitchActionPanel).findFirst().get();
        int count = 0;
        // Counts by identity, so a status listener added twice gives 2 and a missing one gives 0.
        for (java.awt.event.ItemListener l : panel.beaconView.getButton().getItemListeners()) {
            if (l == panel.beaconView.getButtonStatusListener()) count++;
        }
        assertEquals(1, count);
    }

    /**
     * From the action panel: its fan status icon follows the stand-in's fan state, and Monitor's fan item
     * opens the fan window with the stand-in's fans (the switch data parser hands its models to this toolbar).
     */
    @Test(timeout = 40000)
    public void fanItemShowsTheSwitchFansAndTheIconFollowsTheirState() throws Exception {
        // The last SwitchActionPanel found is kept; without one the next line throws.
        SwitchActionPanel panel = null;
        for (Component k : all(applet.getContentPane(), new ArrayList<>())) {
            if (k instanceof SwitchActionPanel) panel = (SwitchActionPanel) k;
        }
        FanModel fans = panel.fanView.getModel();
        // String.valueOf tolerates a null detail list until the switch data has filled the model.
        waitFor("the switch's fans", () -> String.valueOf(fans.getDetailedStates()).contains("Fan 1: OK"));
        assertEquals(FanModel.STATE_OK, fans.getState());
        // Fan 2 turning faulty on the switch should move the model from OK to warning after a
        // later poll.
        sw.getState().set("fan.2.status", "FAULTY");
        waitFor("the fan icon's state to follow", () -> fans.getState() == FanModel.STATE_WARNING);
        // the switch view's older button bar follows too
        assertEquals(FanModel.STATE_WARNING,
                applet.getMainPanelObj().getSwitchViewPanel().switchInfoPanel.jFanView.getModel().getState());
        JMenuItem fanItem = null;
        for (int i = 0; i < applet.getJMenuBar().getMenuCount(); i++) {
            for (int j = 0; j < applet.getJMenuBar().getMenu(i).getItemCount(); j++) {
                JMenuItem item = applet.getJMenuBar().getMenu(i).getItem(j);
                // Matches the fan item by tool tip across every menu, keeping the last match.
                if (item != null && "Fan Status".equals(item.getToolTipText())) fanItem = item;
            }
        }
        assertNotNull("Monitor's fan item", fanItem);
        SwingUtilities.invokeAndWait(fanItem::doClick);
        waitFor("the fan window", () -> fanWindowText().contains("Fan 3"));
        String t = fanWindowText();
        assertTrue(t, t.contains("Fan 1: OK, 8000 RPM") && t.contains("Fan 2: FAULTY"));
        // Fan 2 is set back to OK and the fan window disposed so later tests start from an OK
        // switch with no fan window open.
        sw.getState().set("fan.2.status", "OK");
        for (Window w : Window.getWindows()) {
            if (w instanceof JFrame && ((JFrame) w).getTitle().startsWith("Detailed Fan States for")) w.dispose();
        }
    }

    /**
     * Text of the first showing frame whose title starts with the fan window prefix, or an empty
     * string while none shows.
     */
    private static String fanWindowText() {
        for (Window w : Window.getWindows()) {
            if (w.isShowing() && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("Detailed Fan States for")) {
                return text((Container) w);
            }
        }
        return "";
    }

    /** Choosing another admin domain asks, then moves the session there and rebuilds the page. */
    @Test(timeout = 60000)
    public void zAdminDomainContextSwitchMovesTheSession() throws Exception {
        // The admin domain chooser is the showing combo box that has more than one entry and
        // currently shows AD0.
        JComboBox<?> ads = (JComboBox<?>) all(applet.getContentPane(), new ArrayList<>()).stream()
                .filter(k -> k instanceof JComboBox && k.isShowing() && ((JComboBox<?>) k).getItemCount() > 1
                        && "AD0".equals(String.valueOf(((JComboBox<?>) k).getSelectedItem()))).findFirst().get();
        assertEquals(0, session.currentAD);
        // Queued without waiting, because choosing AD1 raises a question that the test then
        // answers with Yes.
        SwingUtilities.invokeLater(() -> ads.setSelectedItem("AD1"));
        waitFor("the question", () -> window("Switch Admin Domain Context") != null);
        SwingUtilities.invokeAndWait(() -> button((Container) window("Switch Admin Domain Context"), "Yes").doClick());
        // Reads currentAD straight from the session object the switch holds.
        waitFor("the session in AD1", () -> session.currentAD == 1);
        // The page counts as rebuilt once a switch view exists again and the Status menu item is
        // back.
        waitFor("the rebuilt page", () -> applet.getMainPanelObj().getSwitchViewPanel() != null && menuItem("Status") != null);
    }
}
