package com.obroren.web.newfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obroren.web.secsan.Ui;
import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The Fabric Watch applet on WTApplet, opened from the start: the Switch Explorer's Fabric Watch
 * button opens the switch stand-in's FabricWatch.html in a new window of the applet host; the applet is driven
 * through its own panels.
 */
public class FabricWatchAppletTest {
    /**
     * Checked against the applet's document base to confirm that the window found is the Fabric
     * Watch page.
     */
    private static final String PAGE = "FabricWatch.html";
    private static SwitchStandIn sw;
    /**
     * Window of the Fabric Watch applet; explorer is the Switch Explorer window that opened it,
     * and close disposes both.
     */
    private static AppletHost.Window window;
    private static AppletHost.Window explorer;
    private static FabricWatchApplet applet;
    /**
     * Synchronized because the watcher thread adds entries while the test thread reads and clears
     * them; entries look like "title: message", "title ERROR: message" or a bare title.
     */
    private static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Runs watchDialogs until close interrupts it.
     */
    private static Thread watcher;
    /** Set while the user closes each OK/Cancel question with the window's close button. */
    private static volatile boolean closeQuestions;

    /**
     * Runs once for the class, so every test works on the same applet instance and switch state.
     */
    @BeforeClass
    public static void openApplet() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        // the switch of these tests has the EGM licence, which the access rendering asks for before an apply
        sw.getState().setLicense("egm", "present");
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        sw.getState().setLicense("fabricwatch", "present");
        // from the start: the Switch Explorer's Fabric Watch button opens the page in a new window of the host
        AppletHost host = new AppletHost();
        // The Authorization value is URL-encoded because it holds a space, and Base64 text may
        // hold '+', '/' and '='.
        explorer = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + java.net.URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        com.obroren.web.switchview.SwitchExplorerApplet se = (com.obroren.web.switchview.SwitchExplorerApplet) explorer.getApplet();
        // Returns null while the explorer's main panel is not built yet, which avoids
        // dereferencing it; the button is recognised by its tooltip, not by its text.
        AbstractButton fw = Ui.await("the Fabric Watch button", 20000, () -> se.getMainPanelObj() == null ? null
                : findIn(se.getMainPanelObj().getSwitchViewPanel(), AbstractButton.class,
                    b -> "Display a Fabric Watch Window".equals(b.getToolTipText())));
        // doClick runs on the event thread, and the setup waits until the click has been handled.
        SwingUtilities.invokeAndWait(fw::doClick);
        // Scans every host window; the explorer's own window holds a different applet type, so it
        // is skipped.
        window = Ui.await("the Fabric Watch window", 20000, () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof FabricWatchApplet) return w;
            }
            return null;
        });
        assertTrue(window.getApplet().getDocumentBase().toString().contains(PAGE));
        applet = (FabricWatchApplet) window.getApplet();
        // Started only once the applet exists; as a daemon it does not keep the JVM alive if close
        // never runs.
        watcher = new Thread(FabricWatchAppletTest::watchDialogs, "dialog-watcher");
        watcher.setDaemon(true);
        watcher.start();
        // selectClass needs the tree, so no test starts before the tree is built.
        waitFor("the navigation tree", () -> find(applet, JTree.class, t -> true) != null);
    }

    @AfterClass
    public static void close() throws Exception {
        // Interrupting ends watchDialogs, either through its loop check or through the
        // InterruptedException raised in sleep or invokeAndWait.
        if (watcher != null) watcher.interrupt();
        // Each step is null-checked because a failed setup may leave later fields unset; disposal
        // runs on the event thread.
        if (window != null) onEdt(() -> { window.getFrame().dispose(); return null; });
        if (explorer != null) onEdt(() -> { explorer.getFrame().dispose(); return null; });
        if (sw != null) sw.stop();
    }

    @Before
    public void clearDialogs() {
        // Ensures that the dialog assertions and timeout messages of a test only cover dialogs
        // raised during that test.
        dialogs.clear();
    }

    // ------------------------------------------------------------ jobs

    /** The FRU class is offered with the FRU areas that the switch reports. */
    @Test(timeout = 30000)
    public void listsFruAreasOfTheSwitch() throws Exception {
        selectClass("FRU");
        // The area list is looked up inside the alarm notification panel, so the list of another
        // panel is not picked.
        MainPanel.AreaList areas = find(find(applet, AlarmNotificationPanel.class, p -> true), MainPanel.AreaList.class, a -> true);
        // Waits for the list to fill; the first and third of the three entries are then checked by
        // position.
        waitFor("FRU areas", () -> areas.getItemCount() == 3);
        assertEquals("Power Supply", onEdt(() -> areas.getItemAt(0).toString()));
        assertEquals("WWN", onEdt(() -> areas.getItemAt(2).toString()));
    }

    /** The threshold alarms of a class and area, as the switch judges its last readings. */
    @Test(timeout = 30000)
    public void showsThresholdAlarmsOfClassAndArea() throws Exception {
        mainTab("Alarm Notification");
        selectClass("Port");
        // 5 is an area id that selectArea matches against each AreaItem, not a list index.
        selectArea(find(applet, AlarmNotificationPanel.class, p -> true), 5);
        JTable table = find(find(applet, ThresholdAlarmPanel.class, p -> true), JTable.class, t -> true);
        // Waits until the table holds exactly one row and that row is the element port5_0_3.
        waitFor("alarm of port 3", () -> table.getRowCount() == 1 && "port5_0_3".equals(table.getValueAt(0, 0)));
        assertEquals("Out_Of_Range", onEdt(() -> table.getValueAt(0, 1)));
        assertEquals("Above", onEdt(() -> table.getValueAt(0, 2)));
    }

    /** Custom boundaries of an area are applied, committed to flash through the poll file. */
    @Test(timeout = 30000)
    public void appliesAreaThresholds() throws Exception {
        mainTab("Threshold Configuration");
        selectClass("Port");
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        selectArea(tcp, 3);
        subTab(tcp, "Trait Configuration");
        AreaThreshConfigPanel atp = find(tcp, AreaThreshConfigPanel.class, p -> true);
        // The field is recognised by its tooltip, because the panel holds several text fields.
        JTextField high = find(atp, JTextField.class, f -> "Enter Highest Boundary of normal zone".equals(f.getToolTipText()));
        // Waiting for the value read from the switch keeps the edit from being made before the
        // panel's read fills the field.
        waitFor("area thresholds", () -> "5".equals(high.getText()));
        // Typing and choosing Custom Defined run in one event-thread task, once the glass pane is
        // down.
        asUser(() -> {
            high.setText("20");
            find(atp, AbstractButton.class, b -> "Custom Defined".equals(b.getText())).doClick();
            return null;
        });
        click(atp, "Apply");
        // Matched against the report test, the fields are unit, time base, low boundary, high
        // boundary and buffer size, so the typed 20 is the fourth field; the key holds class 2 and
        // area 3.
        waitFor("custom high boundary on the switch", () -> "Error(s),2,0,20,0".equals(sw.getState().get("fw.area.2.3.custom")));
        assertEquals("2", sw.getState().get("fw.area.2.3.boundaryLevel"));
        waitFor("commit polled", () -> sw.getState().keys("commit.fwcommit").size() > 0 && !isShowing("Response Polling Task"));
        // Any dialog recorded with the ERROR tag fails the test, and the message lists every
        // recorded dialog.
        assertTrue(dialogs.toString(), dialogs.stream().noneMatch(d -> d.contains("ERROR")));
    }

    /** After a commit that the switch fails, the next commit that it saves is reported as done. */
    @Test(timeout = 60000)
    public void reportsACommitDoneAfterAFailedOne() throws Exception {
        mainTab("Threshold Configuration");
        selectClass("Port");
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        selectArea(tcp, 2);
        subTab(tcp, "Trait Configuration");
        AreaThreshConfigPanel atp = find(tcp, AreaThreshConfigPanel.class, p -> true);
        JTextField high = find(atp, JTextField.class, f -> "Enter Highest Boundary of normal zone".equals(f.getToolTipText()));
        JLabel status = find(applet, JLabel.class, l -> "StatusBar".equals(l.getName()));
        waitFor("area thresholds", () -> "5".equals(high.getText()));
        // Snapshot of the commit keys that exist before the apply, so the new commit is the one
        // key that is missing from this list.
        List<String> commits = sw.getState().keys("commit.");
        asUser(() -> {
            high.setText("30");
            find(atp, AbstractButton.class, b -> "Custom Defined".equals(b.getText())).doClick();
            return null;
        });
        click(atp, "Apply");
        // the switch fails this commit: its outcome is set while the applet waits for its first poll
        waitFor("the commit to poll", () -> {
            for (String k : sw.getState().keys("commit.")) {
                if (!commits.contains(k) && isShowing("Response Polling Task")) {
                    // The injected failure text is what the next wait looks for among the recorded
                    // dialogs.
                    sw.getState().set(k, "retval=-1;Flash is busy\n");
                    return true;
                }
            }
            return false;
        });
        waitFor("the failed commit", () -> dialogs.stream().anyMatch(d -> d.contains("Flash is busy")));
        // Cleared so that the failure dialog just seen is not mixed up with what the second apply
        // produces.
        dialogs.clear();
        // Custom Defined is not clicked again; the second apply goes out with the selection made
        // for the first.
        asUser(() -> { high.setText("40"); return null; });
        click(atp, "Apply");
        // The status bar is the label named StatusBar; this text shows that the second commit was
        // reported as done.
        waitFor("the commit done", () -> "Apply changes done".equals(status.getText()));
        assertEquals("Error(s),2,0,40,0", sw.getState().get("fw.area.2.2.custom"));
    }

    /** The e-mail recipient of a class is changed and a test mail is asked for. */
    @Test(timeout = 30000)
    public void appliesEmailRecipientAndSendsTestMail() throws Exception {
        mainTab("Email Configuration");
        selectClass("Port");
        EmailConfigPanel ecp = find(applet, EmailConfigPanel.class, p -> true);
        waitFor("recipient of the class", () -> "san-admin@san.local".equals(ecp.addrField.getText()));
        asUser(() -> { ecp.addrField.setText("ops@san.local"); return null; });
        click(ecp, "Apply");
        waitFor("recipient on the switch", () -> "ops@san.local".equals(sw.getState().get("fw.email.2.mailTo")));
        click(ecp, "Send Test Email");
        waitFor("test mail recorded", () -> "1".equals(sw.getState().get("fw.email.2.testMails")));
        assertEquals("ops@san.local", sw.getState().get("fw.email.lastTestMail"));
    }

    /** Closing the apply question without an answer sends nothing to the switch. */
    @Test(timeout = 30000)
    public void closingTheApplyQuestionKeepsTheSwitchUnchanged() throws Exception {
        mainTab("Email Configuration");
        selectClass("Port");
        EmailConfigPanel ecp = find(applet, EmailConfigPanel.class, p -> true);
        String before = sw.getState().get("fw.email.2.mailTo");
        waitFor("recipient of the class", () -> before.equals(ecp.addrField.getText()));
        JLabel status = find(applet, JLabel.class, l -> "StatusBar".equals(l.getName()));
        asUser(() -> { ecp.addrField.setText("noc@san.local"); return null; });
        // Makes the watcher send a window-closing event to the OK/Cancel question instead of
        // pressing OK; reset in finally so a failure cannot carry this into later tests.
        closeQuestions = true;
        try {
            click(ecp, "Apply");
            waitFor("apply cancelled", () -> "Cancel apply".equals(status.getText()));
        } finally {
            closeQuestions = false;
        }
        assertEquals(before, sw.getState().get("fw.email.2.mailTo"));
        // Refresh rereads the switch, so the field returns to the stored recipient and the
        // unapplied edit is dropped.
        click(ecp, "Refresh");
        waitFor("recipient of the class again", () -> before.equals(ecp.addrField.getText()));
    }

    /** The FRU alarms of an area: its FRUs in a state that the area's alarm states watch. */
    @Test(timeout = 30000)
    public void showsFruAlarmsOfAnArea() throws Exception {
        mainTab("Alarm Notification");
        selectClass("FRU");
        selectArea(find(applet, AlarmNotificationPanel.class, p -> true), 2);
        JTable table = find(find(applet, FRUAlarmPanel.class, p -> true), JTable.class, t -> true);
        // The row's first column must end in " 2", which picks fan 2 rather than another FRU of
        // the area.
        waitFor("the absent fan", () -> table.getRowCount() == 1 && table.getValueAt(0, 0).toString().endsWith(" 2"));
        assertEquals("Fan 2", onEdt(() -> table.getValueAt(0, 0)));
        assertEquals("Absent", onEdt(() -> table.getValueAt(0, 1)));
        assertEquals("Tue Dec 15 22:10:02 2026", onEdt(() -> table.getValueAt(0, 2)));
    }

    /** Custom alarm actions of an area are applied and activated. */
    @Test(timeout = 30000)
    public void appliesAreaAlarmActions() throws Exception {
        mainTab("Threshold Configuration");
        selectClass("Port");
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        selectArea(tcp, 4);
        subTab(tcp, "Alarm Configuration");
        AreaActionConfigPanel aap = find(tcp, AreaActionConfigPanel.class, p -> true);
        // Takes the first enabled table in the panel as the custom actions table.
        JTable custom = find(aap, JTable.class, JTable::isEnabled);
        // The model's event list maps event names to rows, so rows are found by name, not by
        // position.
        AreaActionConfigPanel.ActionTableModel m = (AreaActionConfigPanel.ActionTableModel) custom.getModel();
        // the port class logs the events Exceeded, Above and Inbetween to the error log (column 0)
        waitFor("the area's actions", () -> m.events.contains("Below") && Boolean.TRUE.equals(custom.getValueAt(m.events.indexOf("Above"), 0)));
        assertEquals(Boolean.FALSE, onEdt(() -> custom.getValueAt(m.events.indexOf("Below"), 0)));
        asUser(() -> {
            // Ticks the error-log column for Below, which the assertion above saw unticked.
            custom.setValueAt(Boolean.TRUE, m.events.indexOf("Below"), 0);
            find(aap, AbstractButton.class, b -> "Custom Defined".equals(b.getText())).doClick();
            return null;
        });
        click(aap, "Apply");
        waitFor("the actions on the switch", () -> "0,1,1,1,1".equals(sw.getState().get("fw.area.2.4.actions")));
        assertEquals("2", sw.getState().get("fw.area.2.4.triggerLevel"));
    }

    /** The alarm behaviour of one element is read from the switch and changed. */
    @Test(timeout = 30000)
    public void appliesElementBehaviour() throws Exception {
        mainTab("Threshold Configuration");
        selectClass("Port");
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        selectArea(tcp, 5);
        subTab(tcp, "Element Configuration");
        ElementConfigPanel ecp = find(tcp, ElementConfigPanel.class, p -> true);
        // Both combo boxes are recognised by their tooltips.
        JComboBox<?> elements = find(ecp, JComboBox.class, c -> "Select Fabric Watch element".equals(c.getToolTipText()));
        JComboBox<?> interval = find(ecp, JComboBox.class, c -> "Select/enter behavior interval (in seconds)".equals(c.getToolTipText()));
        // The area offers 16 ports, and "Port 3" sits at index 3, so the items are numbered from
        // Port 0.
        waitFor("the ports of the area", () -> elements.getItemCount() == 16);
        assertEquals("Port 3", onEdt(() -> elements.getItemAt(3)));
        asUser(() -> { elements.setSelectedIndex(3); return null; });
        // Waits until port 3's own settings are shown before the interval is edited.
        waitFor("port 3 continuous every 10 s", () -> "10".equals(interval.getEditor().getItem())
                && find(ecp, AbstractButton.class, b -> "Continuous".equals(b.getText())).isSelected());
        asUser(() -> { interval.getEditor().setItem("20"); return null; });
        click(ecp, "Apply");
        // Matched against the report test ("0,1,30" means Disabled, Continuous, 30), the last
        // field is the interval, so the typed 20 lands there.
        waitFor("the new interval on the switch", () -> "1,1,20".equals(sw.getState().get("fw.elem.2.5.0.3")));
    }

    /** The alarm states and actions of a FRU area. */
    @Test(timeout = 30000)
    public void appliesFruAreaConfiguration() throws Exception {
        mainTab("Threshold Configuration");
        selectClass("FRU");
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        selectArea(tcp, 2);
        subTab(tcp, "FRU Configuration");
        // statesChkb and actionsChkb are the panel's check box arrays, indexed by position.
        FRUConfigPanel fcp = find(tcp, FRUConfigPanel.class, p -> true);
        // the switch's FRUs raise an alarm when absent or faulty, logged to the error log
        waitFor("the area's alarm states", () -> fcp.statesChkb[0].isSelected() && fcp.statesChkb[4].isSelected()
                && !fcp.statesChkb[2].isSelected() && fcp.actionsChkb[0].isSelected() && !fcp.actionsChkb[4].isSelected());
        // Ticks action box 4, which the wait above saw unticked.
        asUser(() -> { fcp.actionsChkb[4].doClick(); return null; });
        click(fcp, "Apply");
        waitFor("e-mail alert of the fans on the switch", () -> "17,17".equals(sw.getState().get("fw.fru.2.config")));
        // The class-wide key is checked as well as area 2's own key.
        assertEquals("17,1", sw.getState().get("fw.fru.config"));
    }

    /** The configuration report of an area, built from what the switch holds for it. */
    @Test(timeout = 30000)
    public void reportsTheAreaConfiguration() throws Exception {
        mainTab("Threshold Configuration");
        selectClass("Port");
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        // Written before the area is selected, so the report built after the selection reads them:
        // Percent,1,0,80,5 gives unit Percent, time base Second, boundaries 0 and 80, buffer 5,
        // and "0,1,30" gives a disabled, continuous element with interval 30.
        sw.getState().set("fw.area.2.7.custom", "Percent,1,0,80,5");
        sw.getState().set("fw.elem.2.7.0.2", "0,1,30");
        selectArea(tcp, 7);
        subTab(tcp, "Configuration Report");
        // Only a showing report panel counts, so a panel of another tab is not read.
        JTextArea report = find(find(tcp, ConfigReportPanel.class, JComponent::isShowing), JTextArea.class, t -> true);
        // Waits for the closing line of element 15 so that the assertions see the whole report,
        // not a partly written text.
        waitFor("the report", () -> report.getText().contains("End Element 15"));
        String text = onEdt(report::getText);
        assertTrue(text, text.contains("Custom Defined:\n     Unit             = Percent\n     Time Base        = Second\n"
                + "     Low Boundary     = 0\n     High Boundary    = 80\n     Buffer Size      = 5\nEnd Area TX Performance"));
        assertTrue(text, text.contains("Begin Element 2\n   Status            = Disabled\n   Behavior Type     = Continuous\n"
                + "   Time Interval     = 30\nEnd Element 2"));
    }

    /** The status bar shows the switch's time as of the last view update. */
    @Test(timeout = 30000)
    public void showsTheSwitchTimeOfTheLastUpdate() throws Exception {
        mainTab("Email Configuration");
        JLabel time = find(applet, JLabel.class, l -> "Time".equals(l.getName()));
        // the switch's clock is set to 1930000000 s, Thu Feb 27 2031 23:06:40 in its time zone (+0)
        sw.getState().set("switch.clockOffset", String.valueOf(1930000000L - System.currentTimeMillis() / 1000));
        try {
            click(find(applet, EmailConfigPanel.class, p -> true), "Refresh");
            // Only the prefix up to the minute is compared, which leaves room for the seconds that
            // pass before the refresh.
            waitFor("the switch time", () -> time.getText().startsWith("View Updated: Thu Feb 27 2031 23:06:"));
        } finally {
            sw.getState().set("switch.clockOffset", "0");
        }
    }

    // ------------------------------------------------------------ driving the applet

    private static void selectArea(Container in, int areaId) throws Exception {
        // Finds the area list inside the given panel; each panel has its own list.
        MainPanel.AreaList areas = find(in, MainPanel.AreaList.class, a -> true);
        asUser(() -> {
            for (int i = 0; i < areas.getItemCount(); i++) {
                // Matches the AreaItem's id, not the row, and fails when no item carries that id.
                if (((AreaItem) areas.getItemAt(i)).areaId == areaId) {
                    areas.setSelectedIndex(i);
                    return null;
                }
            }
            throw new AssertionError("no area " + areaId);
        });
        // Lets the refreshes queued by the selection run before the caller looks at the panels.
        idle();
    }

    private static void mainTab(String title) throws Exception {
        // The main tab pane is the one holding an "Alarm Notification" tab, which tells it apart
        // from the sub-tab panes.
        JTabbedPane tabs = find(applet, JTabbedPane.class, t -> t.indexOfTab("Alarm Notification") >= 0);
        asUser(() -> { tabs.setSelectedIndex(tabs.indexOfTab(title)); return null; });
        idle();
    }

    private static void subTab(Container in, String title) throws Exception {
        // Only a showing pane counts, so the panes of hidden tabs that hold the same titles are
        // skipped.
        JTabbedPane tabs = find(in, JTabbedPane.class, t -> t.isShowing() && t.indexOfTab(title) >= 0);
        asUser(() -> { tabs.setSelectedIndex(tabs.indexOfTab(title)); return null; });
        idle();
    }

    private static void selectClass(String node) throws Exception {
        JTree tree = find(applet, JTree.class, t -> true);
        asUser(() -> {
            for (int i = 0; i < tree.getRowCount(); i++) {
                // getRowCount counts only rows that are visible in the tree, so the class node
                // must be shown to be found.
                if (node.equals(tree.getPathForRow(i).getLastPathComponent().toString())) {
                    tree.setSelectionRow(i);
                    return null;
                }
            }
            throw new AssertionError("no class node " + node);
        });
        idle();
    }

    /** Clicks the button later on the event thread, as a click may open a modal dialog. */
    private static void click(Container in, String text) throws Exception {
        // Takes the first button in the container whose text equals the given text.
        AbstractButton b = find(in, AbstractButton.class, x -> text.equals(x.getText()));
        // Waiting through asUser means the click is only queued once the glass pane is down.
        asUser(() -> { SwingUtilities.invokeLater(b::doClick); return null; });
    }

    /**
     * Acts as the user can: once the applet takes input again. While a panel reads or writes the switch, the
     * applet's glass pane is up and blocks the mouse and keys; a panel busy with a read drops a second one.
     */
    @SuppressWarnings("unchecked")
    private static <T> T asUser(Callable<T> action) throws Exception {
        // Gives up after 20 s and names the recorded dialogs, which often show why the applet
        // stayed blocked.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The glass pane check and the action run in one event-thread task, so the pane cannot
            // come up between them; the array wrapper tells a null result from the action apart
            // from the null that means "blocked".
            Object[] r = onEdt(() -> applet.getGlassPane().isVisible() ? null : new Object[] {action.call()});
            if (r != null) return (T) r[0];
            if (System.currentTimeMillis() > end) throw new AssertionError("the applet stays blocked; dialogs " + dialogs);
            Thread.sleep(50);
        }
    }

    /**
     * Scans every window in the JVM for a showing dialog with this exact title.
     */
    private static boolean isShowing(String title) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return true;
        return false;
    }

    /** Lets the panels' queued refreshes (each reads the switch on the event thread) run. */
    private static void idle() throws Exception {
        // Each empty task returns only after the events queued ahead of it have run.
        for (int i = 0; i < 4; i++) onEdt(() -> null);
    }

    /**
     * Calls directly when already on the event thread, where invokeAndWait cannot be used.
     */
    private static <T> T onEdt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return c.call();
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception x) {
                // A checked exception is carried back and rethrown on the calling thread, so it
                // fails the test there.
                e.set(x);
            }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    /**
     * Unlike Predicate, a check may throw checked exceptions, such as those that onEdt rethrows.
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    private static void waitFor(String what, Check c) throws Exception {
        // Polls every 100 ms for up to 20 s, and each check runs on the event thread.
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(c::ok)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + "; dialogs " + dialogs);
            Thread.sleep(100);
        }
    }

    private static <T extends Component> T find(Container root, Class<T> type, Predicate<T> p) throws Exception {
        return onEdt(() -> findIn(root, type, p));
    }

    /**
     * Depth-first in component order; it returns the first match, so a matching container's
     * children are never searched.
     */
    private static <T extends Component> T findIn(Container root, Class<T> type, Predicate<T> p) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && p.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                T t = findIn((Container) c, type, p);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Stands in for the user at the applet's dialogs: records each one ("title: message"), answers a question with
     * Yes/OK (or closes an OK/Cancel question while closeQuestions is set) and a message with OK.
     */
    private static void watchDialogs() {
        // Keyed by identity, so each option pane or dialog is recorded and answered once, even
        // while it is still closing.
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) continue;
                        JDialog d = (JDialog) w;
                        JOptionPane pane = findIn(d, JOptionPane.class, x -> true);
                        if (pane != null) {
                            // A pane already answered is skipped, which keeps a still-showing
                            // question from being answered twice.
                            if (seen.put(pane, true) != null) continue;
                            // Error messages are tagged so tests can look for " ERROR" in the
                            // records.
                            String type = pane.getMessageType() == JOptionPane.ERROR_MESSAGE ? " ERROR" : "";
                            dialogs.add(d.getTitle() + type + ": " + pane.getMessage());
                            // Only OK/Cancel questions are closed, and only while closeQuestions
                            // is set; every other pane gets Yes for Yes/No and OK otherwise.
                            if (closeQuestions && pane.getOptionType() == JOptionPane.OK_CANCEL_OPTION)
                                d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING));
                            else
                                pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_OPTION ? JOptionPane.YES_OPTION : JOptionPane.OK_OPTION);
                        } else if (seen.put(d, true) == null) {
                            // A dialog without an option pane, such as the polling task, is only
                            // recorded by its title once and left open.
                            dialogs.add(d.getTitle());
                        }
                    }
                });
                // Checks again every 100 ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // Ends the thread when close interrupts it during the sleep or the event-thread
                // call.
                return;
            } catch (Exception e) {
                // a dialog closed while being looked at: look again
            }
        }
    }
}
