/*
 * Runs the switch view applet from SwitchManager.html against a stub switch and checks that its
 * drawing, windows and controls follow the switch's state. Rather than waiting for the parser's
 * own polling thread, tests call poll, which fires dataExpired then dataChanged on the switch
 * parser with one ParseEvent, so a change made on the switch shows at a known moment. One applet
 * is shared: tests put back switch values they change, and some reuse windows that earlier tests
 * opened. Helpers walk the component tree to find buttons, tables, dialogs and lines of text.
 */
package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.concurrent.Callable;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The switch drawing (PizzaSwitchView with its port LEDs and modules), opened by the switch view applet from its
 * page, follows what switch.html says about the switch: a port whose state changes on the switch changes its LED at the
 * next poll, and a switch that reports its web licence lost is shown as not reachable and asks for the licence.
 * One applet serves all tests; its window stays open (closing it makes the applet wait for every thread of the JVM).
 */
public class SwitchViewAppletTest {
    /**
     * Shared by every test and set once by the class setup; the window is kept open for the whole
     * class.
     */
    private static SwitchStandIn sw;
    private static AppletHost.Window window;
    private static SwitchApplet applet;

    @BeforeClass
    public static void openApplet() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        window = new AppletHost().open(new URL(sw.getBaseUrl() + "SwitchManager.html"), null);
        applet = (SwitchApplet) window.getApplet();
        // Ready once the drawing is a PizzaSwitchView that has its port status models.
        waitFor("the drawing", () -> applet.switchView instanceof PizzaSwitchView
                && ((PizzaSwitchView) applet.switchView).getPortStatusModels() != null);
    }

    @AfterClass
    public static void stopApplet() throws Exception {
        // The applet is stopped on the event thread; its window is left open, as the class comment
        // explains.
        SwingUtilities.invokeAndWait(() -> applet.stop());
        sw.stop();
    }

    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        // Polls cond every 50 ms and fails with the given description after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** One poll of the switch page, as the parser's polling thread makes it. */
    private static void poll(SwitchApplet applet) {
        // Both calls run on the caller's thread, so a poll that raises a modal dialog blocks its
        // caller until the dialog closes; the licence test relies on this by polling from its own
        // thread.
        ParseEvent e = new ParseEvent(applet);
        applet.switchParser.dataExpired(e);
        applet.switchParser.dataChanged(e);
    }

    private static PortStatusModel port(SwitchApplet applet, int p) {
        // Index p is the port number into the model array, which has 16 entries on this switch.
        return ((PizzaSwitchView) applet.switchView).getPortStatusModels()[p];
    }

    @Test(timeout = 30000)
    public void portLedsFollowThePortStatesOfTheSwitch() throws Exception {
        // On switch 0, port 2 loses light and port 7 is disabled before the poll reads them.
        sw.getState().setPortValue(0, 2, "state", "No_Light");
        sw.getState().setPortValue(0, 7, "state", "Disabled");
        assertEquals(16, ((PizzaSwitchView) applet.switchView).getPortStatusModels().length);
        poll(applet);
        // Online ports show steady green (3), a disabled port steady yellow (7), ports without light black (8).
        waitFor("port 0 online", () -> port(applet, 0).getLedState() == 3);
        assertEquals(7, port(applet, 7).getLedState());
        assertEquals(8, port(applet, 2).getLedState());
        assertEquals("F-Port", port(applet, 0).getPortType());
        assertEquals("sw", port(applet, 0).getGbicType());
        // The switch name is filled from the polled data as well, so it is waited for rather than
        // read at once.
        waitFor("the switch name", () -> "sw0".equals(applet.switchView.getModel().getSwitchName()));

        // Both ports come back online, so the next poll should light them steady green (3).
        sw.getState().setPortValue(0, 2, "state", "Online");
        sw.getState().setPortValue(0, 7, "state", "Online");
        poll(applet);
        waitFor("port 2 lit", () -> port(applet, 2).getLedState() == 3);
        assertEquals(3, port(applet, 7).getLedState());
        // The alert model is a shared singleton; the licence test below starts from this connected
        // state.
        assertTrue(SwitchAlertModel.getInstance().isConnected());
    }

    @Test(timeout = 30000)
    public void aSwitchThatLostItsWebLicenceIsShownDisconnectedAndAsksForTheLicence() throws Exception {
        // A fresh poll confirms the connected state, whatever earlier tests left.
        poll(applet);
        assertTrue(SwitchAlertModel.getInstance().isConnected());

        sw.getState().setLicense("web", "missing");
        // The poll blocks in the licence dialog until the user answers it, so it runs apart.
        Thread poller = new Thread(() -> poll(applet), "poll");
        // Daemon, so a poll left blocked in the dialog cannot keep the JVM alive after the tests.
        poller.setDaemon(true);
        poller.start();
        waitFor("the licence dialog", () -> licenceDialog() != null);
        // Retry without a licence: the dialog comes back.
        SwingUtilities.invokeAndWait(() -> press(licenceDialog(), "Retry"));
        waitFor("the licence dialog again", () -> licenceDialog() != null);
        // The licence is installed on the switch; Retry now lets the applet go on.
        sw.getState().setLicense("web", "present");
        SwingUtilities.invokeAndWait(() -> press(licenceDialog(), "Retry"));
        // Waits up to 10 seconds for the blocked poll to return after the second Retry.
        poller.join(10000);
        assertFalse(poller.isAlive());
        // The poll that met the missing licence leaves the model disconnected with reason code 1,
        // even after Retry succeeded; only the next poll reconnects it.
        assertFalse(SwitchAlertModel.getInstance().isConnected());
        assertEquals(1, SwitchAlertModel.getInstance().getDisconnectedReason());
        poll(applet);
        assertTrue(SwitchAlertModel.getInstance().isConnected());
    }

    @Test(timeout = 30000)
    public void beaconButtonTurnsTheSwitchBeaconOnAndOff() throws Exception {
        AbstractButton beacon = button(applet.getContentPane(), "Toggle Beacon on a Switch");
        assertNotNull(beacon);
        // The beacon is forced off first, so the first click must turn it on.
        sw.getState().set("switch.beacon", "false");
        SwingUtilities.invokeAndWait(beacon::doClick);
        waitFor("the beacon on", () -> sw.getState().getBool("switch.beacon"));
        // The button's selected state follows the switch only after a poll reads the new beacon
        // value.
        poll(applet);
        waitFor("the button pressed", beacon::isSelected);
        SwingUtilities.invokeAndWait(beacon::doClick);
        waitFor("the beacon off", () -> !sw.getState().getBool("switch.beacon"));
    }

    /** The open fan window shows a fan's new speed at the next poll, though the fans' state stays the same. */
    @Test(timeout = 30000)
    public void fanWindowShowsANewFanSpeedAtTheNextPoll() throws Exception {
        // A poll first, so the fan data is current before the window opens.
        poll(applet);
        // Calls the fan button's handler directly, with a null event, on the event thread.
        SwingUtilities.invokeAndWait(() -> applet.jbtnFan_actionPerformed(null));
        waitFor("the fan window", () -> applet.fanWindow != null
                && lines(applet.fanWindow.getContentPane()).contains("Fan 2: OK, 8100 RPM"));
        // Only the speed changes, so the fans' state stays OK; finally restores the old speed for
        // later tests.
        sw.getState().set("fan.2.value", "8300");
        try {
            poll(applet);
            waitFor("the new speed", () -> lines(applet.fanWindow.getContentPane()).contains("Fan 2: OK, 8300 RPM"));
        } finally {
            sw.getState().set("fan.2.value", "8100");
        }
    }

    @Test(timeout = 30000)
    public void eventsWindowShowsTheSwitchEventsAndItsFilterKeepsTheChosenLevels() throws Exception {
        // An error event added before the window opens must appear among its rows.
        sw.getState().addEvent(2, "Fan 1: fan faulty");
        AbstractButton events = button(applet.getContentPane(), "Display Switch Events");
        assertNotNull(events);
        SwingUtilities.invokeAndWait(events::doClick);
        waitFor("the events window", () -> applet.eventWindow != null && applet.eventWindow.isShowing());
        com.obroren.web.eventview.EventModel model = (com.obroren.web.eventview.EventModel)
                table(applet.eventWindow.getContentPane()).getModel();
        int message = model.getColumnIndex("Message");
        // The rows are complete once their count equals the size of the switch's event list.
        waitFor("the events", () -> model.getRowCount() == sw.getState().getEvents().size());
        assertTrue(messages(model, message).contains("Fan 1: fan faulty"));

        // Only error-level events (2), as the filter dialog sets it.
        com.obroren.web.eventview.EventFilterSettings filter = new com.obroren.web.eventview.EventFilterSettings();
        filter.setLevelSelected(true);
        filter.setLevel(new int[] {2});
        SwingUtilities.invokeAndWait(() -> model.setEventFilter(filter));
        // Only the one error event so far passes the filter.
        waitFor("the filtered rows", () -> model.getRowCount() == 1);
        assertEquals("Fan 1: fan faulty", model.getValueAt(0, message));
        // A later poll keeps the filter: a new error event shows, a new info event (logged before it) does not.
        sw.getState().addEvent(4, "Switch: info");
        sw.getState().addEvent(2, "Fan 2: fan faulty");
        waitFor("the later poll", () -> messages(model, message).contains("Fan 2: fan faulty"));
        // Two rows now: the first error event and the new one.
        assertEquals(2, model.getRowCount());
        assertFalse(messages(model, message).contains("Switch: info"));
    }

    /** The events window's Show All, after its Filter kept the error events only, shows every event again. */
    @Test(timeout = 40000)
    public void eventsWindowShowAllAfterAFilterShowsEveryEventAgain() throws Exception {
        sw.getState().addEvent(2, "Fan 3: fan faulty");
        SwingUtilities.invokeAndWait(button(applet.getContentPane(), "Display Switch Events")::doClick);
        waitFor("the events window", () -> applet.eventWindow != null && applet.eventWindow.isShowing());
        com.obroren.web.eventview.EventWindow window = applet.eventWindow;
        javax.swing.table.TableModel model = table(window.getContentPane()).getModel();
        // Queued without waiting, so the test thread can poll for the filter dialog the click
        // opens.
        SwingUtilities.invokeLater(button(window.getContentPane(), "Edit event filter")::doClick);
        waitFor("the filter dialog", () -> filterDialog() != null);
        SwingUtilities.invokeAndWait(() -> {
            // Ticks the Level option, then Error, then OK, all in one event-thread task.
            press(filterDialog(), "Level:");
            press(filterDialog(), "Error");
            press(filterDialog(), "OK");
        });
        // The expected row count is the number of level 2 events in the switch's own list.
        long errors = sw.getState().getEvents().stream().filter(e -> e.level == 2).count();
        waitFor("the error events only", () -> model.getRowCount() == errors);

        SwingUtilities.invokeAndWait(button(window.getContentPane(), "Show all events")::doClick);
        waitFor("every event at the next poll", () -> model.getRowCount() == sw.getState().getEvents().size());
        // After Show all, the window's text includes All Events.
        assertTrue(texts(window.getContentPane()).contains("All Events"));
    }

    /** The events window's Filter opens again after a Message ID of commas alone was applied. */
    @Test(timeout = 40000)
    public void eventFilterOpensAgainAfterAMessageIdOfCommasOnly() throws Exception {
        SwingUtilities.invokeAndWait(button(applet.getContentPane(), "Display Switch Events")::doClick);
        waitFor("the events window", () -> applet.eventWindow != null && applet.eventWindow.isShowing());
        com.obroren.web.eventview.EventWindow window = applet.eventWindow;
        SwingUtilities.invokeLater(button(window.getContentPane(), "Edit event filter")::doClick);
        waitFor("the filter dialog", () -> filterDialog() != null);
        SwingUtilities.invokeAndWait(() -> {
            // Ticks Message ID, then fills the field found by its tool tip prefix with two commas
            // and no IDs, and applies it.
            press(filterDialog(), "Message ID:");
            for (Component k : all(filterDialog(), new java.util.ArrayList<>())) {
                if (k instanceof javax.swing.JTextField && ((javax.swing.JTextField) k).getToolTipText() != null
                        && ((javax.swing.JTextField) k).getToolTipText().startsWith("Enter full or partial message IDs")) {
                    ((javax.swing.JTextField) k).setText(",,");
                }
            }
            press(filterDialog(), "OK");
        });
        waitFor("the filter dialog to close", () -> filterDialog() == null);
        SwingUtilities.invokeLater(button(window.getContentPane(), "Edit event filter")::doClick);
        // The point of the test: the dialog opens a second time after the comma-only value was
        // applied.
        waitFor("the filter dialog again", () -> filterDialog() != null);
        // Clears the Message ID choice again for the window's later filters.
        SwingUtilities.invokeAndWait(() -> {
            press(filterDialog(), "Message ID:");
            press(filterDialog(), "OK");
        });
        waitFor("the filter dialog to close", () -> filterDialog() == null);
    }

    /** The events window's Filter takes a From date with no To date. */
    @Test(timeout = 40000)
    public void eventFilterTakesAFromDateWithoutAToDate() throws Exception {
        SwingUtilities.invokeAndWait(button(applet.getContentPane(), "Display Switch Events")::doClick);
        waitFor("the events window", () -> applet.eventWindow != null && applet.eventWindow.isShowing());
        com.obroren.web.eventview.EventWindow window = applet.eventWindow;
        SwingUtilities.invokeLater(button(window.getContentPane(), "Edit event filter")::doClick);
        waitFor("the filter dialog", () -> filterDialog() != null);
        // A filter with a From date chosen and no To date, fed straight into the open dialog and
        // applied with OK.
        com.obroren.web.eventview.EventFilterSettings from = new com.obroren.web.eventview.EventFilterSettings();
        from.setFromDateSelected(true);
        from.setCalFrom(new java.util.GregorianCalendar(2000, java.util.Calendar.JANUARY, 1));
        SwingUtilities.invokeAndWait(() -> ((com.obroren.web.eventview.EventFilterDlg) filterDialog()).setEventFilter(from));
        // Queued without waiting, so the test thread can poll for the dialog to close.
        SwingUtilities.invokeLater(() -> press(filterDialog(), "OK"));
        waitFor("the filter dialog to close", () -> filterDialog() == null);
        // Show all clears the filter for the window's later use.
        SwingUtilities.invokeAndWait(button(window.getContentPane(), "Show all events")::doClick);
    }

    /** The events window sizes its table's columns on the event thread when told of a change. */
    @Test(timeout = 40000)
    public void eventsWindowSizesItsColumnsOnTheEventThread() throws Exception {
        SwingUtilities.invokeAndWait(button(applet.getContentPane(), "Display Switch Events")::doClick);
        waitFor("the events window", () -> applet.eventWindow != null && applet.eventWindow.isShowing());
        javax.swing.JTable table = table(applet.eventWindow.getContentPane());
        // Copy-on-write so the listener can add from any thread while the test thread reads.
        java.util.List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<>();
        SwingUtilities.invokeAndWait(() -> table.getColumnModel().getColumn(0).addPropertyChangeListener(
                e -> onEventThread.add(SwingUtilities.isEventDispatchThread())));
        // Called from the test thread with a null event; the window must move the column sizing
        // onto the event thread.
        applet.eventWindow.propertyChange(null);
        // A minimum width of 130 on column 0 marks the sizing as done.
        waitFor("the first column's minimum width", () -> table.getColumnModel().getColumn(0).getMinWidth() == 130);
        // An empty event-thread task runs after any event-thread work already queued, so listener
        // calls from that work are recorded before the check.
        SwingUtilities.invokeAndWait(() -> { });
        // Fails if no property change was seen or if any arrived off the event thread.
        assertFalse(onEventThread.isEmpty() || onEventThread.contains(false));
    }

    /**
     * Returns the showing dialog titled Event Filter, or null.
     */
    private static JDialog filterDialog() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && "Event Filter".equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        return null;
    }

    @Test(timeout = 40000)
    public void aClickOnAPortShowsItsCountersAndMediaWindow() throws Exception {
        // Gives port 5 on switch 0 seven CRC errors, which its counters view must show.
        sw.getState().set("port.0.5.errors.crc", "7");
        PortModuleView module = null;
        // Finds port 5's module view in the drawing; the last match is kept.
        for (Component k : all(applet.switchView, new java.util.ArrayList<>())) {
            if (k instanceof PortModuleView && ((PortModuleView) k).getPortStatusModel().getPortNumber() == 5) {
                module = (PortModuleView) k;
            }
        }
        assertNotNull(module);
        PortModuleView m = module;
        // A synthetic single left click at (5, 5) inside the module, dispatched on the event
        // thread.
        SwingUtilities.invokeAndWait(() -> m.dispatchEvent(new java.awt.event.MouseEvent(m,
                java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_MASK,
                5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1)));
        waitFor("the port window", () -> applet.gbicWindow != null && applet.gbicWindow.isShowing());
        assertEquals("Port Information for sw0", applet.gbicWindow.getTitle());
        javax.swing.JTabbedPane ports = (javax.swing.JTabbedPane) all(applet.gbicWindow.getContentPane(),
                new java.util.ArrayList<>()).stream().filter(k -> k instanceof javax.swing.JTabbedPane).findFirst().get();
        // The port window has one outer tab per port, so port 5's click selects tab 5.
        assertEquals(5, ports.getSelectedIndex());
        PortView port = (PortView) ports.getSelectedComponent();
        // Its counters come from PortDetail.html: the CRC errors of port 5.
        waitFor("the port's counters", () -> lines(port).contains("7"));
        // The media tab reads PortGbic.html of the port.
        javax.swing.JTabbedPane inner = (javax.swing.JTabbedPane) all(port, new java.util.ArrayList<>()).stream()
                .filter(k -> k instanceof javax.swing.JTabbedPane).findFirst().get();
        // Tab 1 of the port's inner tabs is its media tab.
        SwingUtilities.invokeAndWait(() -> inner.setSelectedIndex(1));
        waitFor("the port's media", () -> lines(port).contains("OBROREN OPTICS"));
    }

    @Test(timeout = 40000)
    public void loopActionsOfALoopPortOpenTheLoopActionPage() throws Exception {
        // This class does not fix its test order, so when the port window is not yet open this
        // test runs the click test first to open it.
        if (applet.gbicWindow == null) aClickOnAPortShowsItsCountersAndMediaWindow();
        javax.swing.JTabbedPane ports = (javax.swing.JTabbedPane) all(applet.gbicWindow.getContentPane(),
                new java.util.ArrayList<>()).stream().filter(k -> k instanceof javax.swing.JTabbedPane).findFirst().get();
        SwingUtilities.invokeAndWait(() -> ports.setSelectedIndex(3)); // port 3 is the FL-Port
        PortView port = (PortView) ports.getSelectedComponent();
        javax.swing.JTabbedPane inner = (javax.swing.JTabbedPane) all(port, new java.util.ArrayList<>()).stream()
                .filter(k -> k instanceof javax.swing.JTabbedPane).findFirst().get();
        // Inner tab 2 holds the loop actions.
        SwingUtilities.invokeAndWait(() -> inner.setSelectedIndex(2));
        AbstractButton lip = (AbstractButton) all(port, new java.util.ArrayList<>()).stream()
                .filter(k -> k instanceof AbstractButton && "LIP".equals(((AbstractButton) k).getText())).findFirst().get();
        // LIP is enabled only once the loop data has loaded.
        waitFor("the loop data", lip::isEnabled);
        // The event count before the click is the index where the LIP's event will land.
        int events = sw.getState().getEvents().size();
        SwingUtilities.invokeAndWait(lip::doClick);
        waitFor("the LIP on the switch", () -> sw.getState().getEvents().size() > events);
        // The first event added after the click is the switch's record of the LIP.
        assertEquals("Port 3: loop LIP done", sw.getState().getEvents().get(events).text);
    }

    /** The lines of every text of the component, trimmed. */
    private static java.util.List<String> lines(Container c) {
        // Splits every text under c at line breaks and trims each line, skipping null texts, so
        // whole-line equality checks work on multi-line text areas.
        java.util.List<String> l = new java.util.ArrayList<>();
        for (String t : texts(c)) {
            if (t == null) continue;
            for (String line : t.split("\n")) l.add(line.trim());
        }
        return l;
    }

    /**
     * Adds every descendant of c to into depth first and returns into.
     */
    private static java.util.List<Component> all(Container c, java.util.List<Component> into) {
        for (Component k : c.getComponents()) {
            into.add(k);
            if (k instanceof Container) all((Container) k, into);
        }
        return into;
    }

    /**
     * Texts of labels and text components under c in depth-first order; null texts are kept, and
     * lines skips them.
     */
    private static java.util.List<String> texts(Container c) {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (Component k : all(c, new java.util.ArrayList<>())) {
            if (k instanceof javax.swing.JLabel) l.add(((javax.swing.JLabel) k).getText());
            if (k instanceof javax.swing.text.JTextComponent) l.add(((javax.swing.text.JTextComponent) k).getText());
        }
        return l;
    }

    /**
     * Values of one column for every row the model shows now, after any filter.
     */
    private static java.util.List<Object> messages(javax.swing.table.TableModel m, int col) {
        java.util.List<Object> l = new java.util.ArrayList<>();
        for (int r = 0; r < m.getRowCount(); r++) l.add(m.getValueAt(r, col));
        return l;
    }

    /**
     * The first table under c, depth first, or null.
     */
    private static javax.swing.JTable table(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTable) return (javax.swing.JTable) k;
            if (k instanceof Container) {
                javax.swing.JTable t = table((Container) k);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first button whose tool tip equals tip, or null.
     */
    private static AbstractButton button(Container c, String tip) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, tip);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Matches on the end of the title only, not the whole title.
     */
    private static JDialog licenceDialog() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().endsWith("WebTools License Dialog")) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Clicks a button whose text equals text; at each level a direct match stops the scan, while
     * nested containers are searched recursively and the scan carries on past them.
     */
    private static void press(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                ((AbstractButton) k).doClick();
                return;
            }
            if (k instanceof Container) press((Container) k, text);
        }
    }
}
