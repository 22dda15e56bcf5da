package com.obroren.web.fabricwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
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
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The older Fabric Watch applet, opened by the applet host from its page of the switch stand-in and
 * driven through its own panels. DocFactory keeps the first context for the life of the JVM, so all tests share one
 * applet.
 */
public class FabricWatchAppletTest {
    private static final String PAGE = "OldFabricWatch.html";
    private static SwitchStandIn sw;
    private static AppletHost.Window window;
    private static FabricWatchApplet applet;
    /**
     * Synchronized because the watcher thread adds entries while test threads read and clear them.
     */
    private static final List<String> dialogs = Collections.synchronizedList(new ArrayList<>());
    /** What the dialog watcher does with the licence dialog (null = leave it). */
    private static final AtomicReference<Runnable> onLicenseDialog = new AtomicReference<>();
    private static Thread watcher;

    @BeforeClass
    public static void openApplet() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        // The user and password are joined with a colon, encoded as ISO-8859-1 bytes in Base64,
        // and passed in the page's query as the Authorization parameter, where %20 is the space
        // after Basic.
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        window = new AppletHost().open(new URL(sw.getBaseUrl() + PAGE + "?Authorization=Basic%20" + token), null);
        applet = (FabricWatchApplet) window.getApplet();
        watcher = new Thread(FabricWatchAppletTest::watchDialogs, "dialog-watcher");
        // A daemon thread does not keep the JVM running if close is never reached.
        watcher.setDaemon(true);
        watcher.start();
        // The panels appear after open returns, so setup waits for the first ClassPanel before any
        // test runs.
        waitFor("the applet's panels", () -> find(applet, ClassPanel.class, c -> true) != null);
    }

    @AfterClass
    public static void close() throws Exception {
        // Interrupting makes the watcher's sleep or invokeAndWait throw InterruptedException,
        // which ends its loop.
        if (watcher != null) watcher.interrupt();
        if (window != null) onEdt(() -> { window.getFrame().dispose(); return null; });
        if (sw != null) sw.stop();
    }

    @Before
    public void clearDialogs() {
        dialogs.clear();
    }

    // ------------------------------------------------------------ jobs

    /** The threshold alarms of a class and area, as the switch judges its last readings. */
    @Test(timeout = 30000)
    public void showsThresholdAlarmsOfClassAndArea() throws Exception {
        mainTab("Alarm Notification");
        selectClass("Port");
        AlarmNotificationPanel anp = find(applet, AlarmNotificationPanel.class, p -> true);
        // Selecting an area makes the panel read that area's alarms from the switch, so the rows
        // are then awaited rather than read at once.
        onEdt(() -> { anp.jcmbSelectArea.setSelectedIndex(5); return null; });
        ThresholdAlarmPanel tap = find(applet, ThresholdAlarmPanel.class, p -> true);
        waitFor("alarm of port 3", () -> tap.jTable1.getRowCount() == 1 && "port5_0_3".equals(tap.jTable1.getValueAt(0, 0)));
        // Table cells are read on the event thread through onEdt, like every other Swing access
        // here.
        assertEquals("Faulty", onEdt(() -> tap.jTable1.getValueAt(0, 1)));
        assertEquals("Above", onEdt(() -> tap.jTable1.getValueAt(0, 2)));
        assertEquals("12", onEdt(() -> tap.jTable1.getValueAt(0, 4)));
    }

    /** The FRU alarms of an area (the fan that is absent). */
    @Test(timeout = 30000)
    public void showsFruAlarmsOfArea() throws Exception {
        mainTab("Alarm Notification");
        selectClass("FRU");
        AlarmNotificationPanel anp = find(applet, AlarmNotificationPanel.class, p -> true);
        onEdt(() -> { anp.jcmbSelectArea.setSelectedItem("Fan"); return null; });
        FRUAlarmPanel fap = find(applet, FRUAlarmPanel.class, p -> true);
        JTable table = find(fap, JTable.class, t -> true);
        waitFor("FRU alarm of the absent fan", () -> table.getRowCount() == 1 && "FAN00013".equals(table.getValueAt(0, 0)));
        assertEquals("Absent", onEdt(() -> table.getValueAt(0, 1)));
    }

    /** Custom boundaries of an area are applied to the switch and read back. */
    @Test(timeout = 30000)
    public void appliesAreaBoundaries() throws Exception {
        AreaConfigPanel acp = openThresholdArea("Port", 3, "Area Configuration", AreaConfigPanel.class);
        JTextField high = field(acp, "Input high boundary of threshold");
        // Waits until the panel has filled the field from the switch, so the edit is not made
        // before the area has loaded.
        waitFor("area defaults", () -> !high.getText().isEmpty());
        onEdt(() -> {
            high.setText("20");
            // This combo's tooltip uses spaces; the alarm-level combo used in
            // logsAlarmLevelChangeUnderItsLabel uses underscores, and that difference is what
            // tells the two apart.
            find(acp, JComboBox.class, c -> "Select default configuration/custom configuration".equals(c.getToolTipText())).setSelectedIndex(1);
            return null;
        });
        click(acp, "Apply");
        waitFor("custom high boundary on the switch", () -> "Error(s),2,0,20,0".equals(sw.getState().get("fw.area.2.3.custom")));
        assertEquals("2", sw.getState().get("fw.area.2.3.boundaryLevel"));
        // No dialog recorded during this test may be an error message.
        assertTrue(dialogs.toString(), dialogs.stream().noneMatch(d -> d.contains("ERROR")));
    }

    /** The switch's check: a unit longer than the switch takes is refused with its error message. */
    @Test(timeout = 30000)
    public void showsSwitchErrorForUnitOutOfRange() throws Exception {
        AreaConfigPanel acp = openThresholdArea("Port", 4, "Area Configuration", AreaConfigPanel.class);
        JTextField unit = field(acp, "Input boundary unit");
        waitFor("area values", () -> !unit.getText().isEmpty());
        // The text "ErrorsPerSecond" has 15 characters, more than the 10 that the switch's message
        // allows, so the apply is refused.
        onEdt(() -> { unit.setText("ErrorsPerSecond"); return null; });
        click(acp, "Apply");
        waitFor("switch error shown", () -> dialogs.stream().anyMatch(d -> d.contains("Unit is longer than 10 characters")));
        // A null key shows that the switch stored no custom boundaries for the area after refusing
        // them.
        assertEquals(null, sw.getState().get("fw.area.2.4.custom"));
    }

    /** An apply with "Update Flash" is committed through the poll file. */
    @Test(timeout = 30000)
    public void pollsCommitAfterUpdateFlash() throws Exception {
        AreaConfigPanel acp = openThresholdArea("Port", 6, "Area Configuration", AreaConfigPanel.class);
        JTextField low = field(acp, "Input low boundary of threshold");
        waitFor("area values", () -> !low.getText().isEmpty());
        onEdt(() -> {
            low.setText("1");
            find(acp, AbstractButton.class, b -> "Update Flash".equals(b.getText())).setSelected(true);
            return null;
        });
        click(acp, "Apply");
        // The watcher records the polling dialog by its title, so its presence in dialogs shows
        // the commit was polled.
        waitFor("commit polled", () -> dialogs.stream().anyMatch(d -> d.startsWith("Response Polling Task")));
        waitFor("low boundary on the switch", () -> "Percent,1,1,100,0".equals(sw.getState().get("fw.area.2.6.custom")));
        assertNotNull(sw.getState().get("commit.fwcommit1"));
        // Waits for the polling dialog to close, so that it is gone before the next test starts.
        waitFor("polling dialog closed", () -> !isShowing("Response Polling Task"));
        assertTrue(dialogs.toString(), dialogs.stream().noneMatch(d -> d.contains("ERROR")));
    }

    /** An area's alarm level turned to custom is logged under the Alarm Level label. */
    @Test(timeout = 30000)
    public void logsAlarmLevelChangeUnderItsLabel() throws Exception {
        AreaConfigPanel acp = openThresholdArea("Port", 7, "Area Configuration", AreaConfigPanel.class);
        JTextField high = field(acp, "Input high boundary of threshold");
        waitFor("area values", () -> !high.getText().isEmpty());
        onEdt(() -> {
            find(acp, JComboBox.class, c -> "Select default_configuration/custom_configuration".equals(c.getToolTipText())).setSelectedIndex(1);
            return null;
        });
        click(acp, "Apply");
        waitFor("custom alarm level on the switch", () -> "2".equals(sw.getState().get("fw.area.2.7.triggerLevel")));
        // Looks up the operation panel's log text area through its field named swLog.
        javax.swing.JTextArea log = (javax.swing.JTextArea) com.obroren.web.secsan.Ui.field(find(applet, OperationPanel.class, p -> true), "swLog");
        waitFor("the change logged", () -> log.getText().contains("Changed Alarm Level from 1 to 2"));
    }

    /** An element's alarm behaviour is disabled. */
    @Test(timeout = 30000)
    public void disablesThresholdElement() throws Exception {
        ElementConfigPanel ecp = openThresholdArea("Port", 5, "Element Configuration", ElementConfigPanel.class);
        JComboBox<?> elements = find(ecp, JComboBox.class, c -> "Select element of current area".equals(c.getToolTipText()));
        // Waits until all 16 elements of the area are listed before one is picked by index.
        waitFor("elements of the area", () -> elements.getItemCount() == 16);
        onEdt(() -> { elements.setSelectedIndex(3); return null; });
        onEdt(() -> { find(ecp, AbstractButton.class, b -> "Disabled".equals(b.getText())).doClick(); return null; });
        click(ecp, "Apply");
        // The element's state key on the switch changes to reflect the disabled alarm behaviour.
        waitFor("element disabled on the switch", () -> "0,1,10".equals(sw.getState().get("fw.elem.2.5.0.3")));
    }

    /** FRU monitoring settings of one FRU. */
    @Test(timeout = 30000)
    public void appliesFruSettings() throws Exception {
        mainTab("Threshold Configuration");
        selectClass("FRU");
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        onEdt(() -> { tcp.jcmbSelectArea.setSelectedItem("Fan"); return null; });
        FRUConfigPanel fcp = find(applet, FRUConfigPanel.class, p -> true);
        JTextField freq = field(fcp, "Enter alarm sending times per timebase");
        // The FRU's current frequency of 1 must be shown before it is edited, so the load cannot
        // overwrite the new value.
        waitFor("FRU settings", () -> "1".equals(freq.getText()));
        onEdt(() -> { freq.setText("3"); return null; });
        click(fcp, "Apply");
        waitFor("frequency on the switch", () -> "17,1,3,1,1".equals(sw.getState().get("fw.fru.2.0")));
    }

    /** The configuration report is built from the area's configuration. */
    @Test(timeout = 30000)
    public void reportsAreaConfiguration() throws Exception {
        ConfigReportPanel crp = openThresholdArea("Port", 2, "Configuration Report", ConfigReportPanel.class);
        waitFor("report of the area", () -> crp.jtxaCfgReport.getText().contains("Begin Area Signal Loss"));
        assertTrue(crp.jtxaCfgReport.getText().contains("High Boundary     = 5"));
    }

    /** The e-mail recipient of a class is changed and a test mail is asked for. */
    @Test(timeout = 30000)
    public void appliesEmailRecipientAndSendsTestMail() throws Exception {
        mainTab("Email Configuration");
        selectClass("Port");
        EmailConfigPanel ecp = find(applet, EmailConfigPanel.class, p -> true);
        JTextField to = field(ecp, "Enter Mail Recipient");
        waitFor("recipient of the class", () -> "san-admin@san.local".equals(to.getText()));
        onEdt(() -> {
            to.setText("ops@san.local");
            find(ecp, AbstractButton.class, b -> "Send a test email to the recipient".equals(b.getText())).setSelected(true);
            return null;
        });
        click(ecp, "Apply");
        waitFor("recipient on the switch", () -> "ops@san.local".equals(sw.getState().get("fw.email.2.mailTo")));
        // A count of 1 shows that exactly one test mail was asked for, and lastTestMail shows it
        // went to the new recipient.
        assertEquals("1", sw.getState().get("fw.email.2.testMails"));
        assertEquals("ops@san.local", sw.getState().get("fw.email.lastTestMail"));
    }

    /** A test mail is asked for once; a later apply with the box cleared sends none. */
    @Test(timeout = 30000)
    public void sendsTestMailOnlyWhenAsked() throws Exception {
        mainTab("Email Configuration");
        selectClass("Environment");
        EmailConfigPanel ecp = find(applet, EmailConfigPanel.class, p -> true);
        JTextField to = field(ecp, "Enter Mail Recipient");
        AbstractButton testMail = find(ecp, AbstractButton.class, b -> "Send a test email to the recipient".equals(b.getText()));
        waitFor("recipient of the class", () -> "NONE".equals(to.getText()));
        onEdt(() -> {
            to.setText("env@san.local");
            find(ecp, AbstractButton.class, b -> "Enabled".equals(b.getText())).setSelected(true);
            testMail.setSelected(true);
            return null;
        });
        click(ecp, "Apply");
        // Waits for the first test mail before the second apply, so the count checked at the end
        // cannot still be catching up.
        waitFor("test mail sent", () -> "1".equals(sw.getState().get("fw.email.0.testMails")));
        onEdt(() -> {
            to.setText("env2@san.local");
            testMail.setSelected(false);
            return null;
        });
        click(ecp, "Apply");
        // The second recipient on the switch proves the second apply was handled; only then does a
        // count still at 1 show it sent no mail.
        waitFor("second recipient on the switch", () -> "env2@san.local".equals(sw.getState().get("fw.email.0.mailTo")));
        assertEquals("1", sw.getState().get("fw.email.0.testMails"));
    }

    /** On a switch without name servers or domain name: the recipient of a class is still changed. */
    @Test(timeout = 30000)
    public void appliesEmailRecipientWithoutNameServers() throws Exception {
        // These keys are saved and blanked so the panel sees a switch without name servers or a
        // domain name; the finally block restores them for the other tests.
        String[] dns = {"domainName", "nameServer1", "nameServer2"};
        String[] was = new String[dns.length];
        for (int i = 0; i < dns.length; i++) {
            was[i] = sw.getState().get("fw.email." + dns[i]);
            sw.getState().set("fw.email." + dns[i], "");
        }
        try {
            mainTab("Email Configuration");
            selectClass("SFP");
            EmailConfigPanel ecp = find(applet, EmailConfigPanel.class, p -> true);
            JTextField to = field(ecp, "Enter Mail Recipient");
            JTextField domain = field(ecp, "Enter Domain Name");
            // The empty domain field shows that the panel has read the blanked settings, not
            // earlier ones.
            waitFor("settings of the class", () -> "NONE".equals(to.getText()) && domain.getText().isEmpty());
            onEdt(() -> { to.setText("sfp@san.local"); return null; });
            click(ecp, "Apply");
            waitFor("recipient on the switch", () -> "sfp@san.local".equals(sw.getState().get("fw.email.1.mailTo")));
        } finally {
            for (int i = 0; i < dns.length; i++) sw.getState().set("fw.email." + dns[i], was[i]);
        }
    }

    /** The licence loop: a lost web licence stops the request at the licence dialog until Retry finds it back. */
    @Test(timeout = 30000)
    public void waitsForWebLicenseBeforeReading() throws Exception {
        mainTab("Alarm Notification");
        selectClass("Port");
        AlarmNotificationPanel anp = find(applet, AlarmNotificationPanel.class, p -> true);
        ThresholdAlarmPanel tap = find(applet, ThresholdAlarmPanel.class, p -> true);
        // Area 1 has no alarms, so zero rows mark it as shown; moving back to area 0 afterwards
        // forces a fresh read of the switch.
        onEdt(() -> { anp.jcmbSelectArea.setSelectedIndex(1); return null; });
        waitFor("area 1 shown", () -> tap.jTable1.getRowCount() == 0);
        sw.getState().setLicense("web", "missing");
        // The watcher runs this action once, when it sees the licence dialog again, and then
        // presses Retry, so the retried read finds the licence present.
        onLicenseDialog.set(() -> sw.getState().setLicense("web", "present"));
        try {
            onEdt(() -> { anp.jcmbSelectArea.setSelectedIndex(0); return null; });
            waitFor("licence dialog", () -> dialogs.stream().anyMatch(d -> d.contains("WebTools License Dialog")));
            waitFor("alarms read after Retry", () -> tap.jTable1.getRowCount() == 1 && "port0_0_1".equals(tap.jTable1.getValueAt(0, 0)));
        } finally {
            // Clears the action and restores the licence even after a timeout, so no later dialog
            // or test is affected.
            onLicenseDialog.set(null);
            sw.getState().setLicense("web", "present");
        }
    }

    // ------------------------------------------------------------ driving the applet

    private static <T extends DocPanel> T openThresholdArea(String classNode, int area, String tab, Class<T> type) throws Exception {
        mainTab("Threshold Configuration");
        selectClass(classNode);
        ThresholdConfigPanel tcp = find(applet, ThresholdConfigPanel.class, p -> true);
        onEdt(() -> { tcp.jcmbSelectArea.setSelectedIndex(area); return null; });
        idle();
        // Finds the sub-tab pane inside the threshold panel by the tab it holds, not by position.
        JTabbedPane tabs = find(tcp, JTabbedPane.class, t -> t.indexOfTab(tab) >= 0);
        onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab(tab)); return null; });
        idle();
        return type.cast(onEdt(() -> tabs.getComponentAt(tabs.indexOfTab(tab))));
    }

    private static void mainTab(String title) throws Exception {
        // The main tab pane is identified as the one that has an Alarm Notification tab.
        JTabbedPane tabs = find(applet, JTabbedPane.class, t -> t.indexOfTab("Alarm Notification") >= 0);
        onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab(title)); return null; });
        idle();
    }

    private static void selectClass(String node) throws Exception {
        JTree tree = find(applet, JTree.class, t -> true);
        onEdt(() -> {
            // Only rows the tree currently shows are searched, and a node matches when its
            // toString equals the given name.
            for (int i = 0; i < tree.getRowCount(); i++) {
                if (node.equals(tree.getPathForRow(i).getLastPathComponent().toString())) {
                    tree.setSelectionRow(i);
                    return null;
                }
            }
            // Thrown inside invokeAndWait, this error reaches the test wrapped in an
            // InvocationTargetException, because onEdt catches only Exceptions.
            throw new AssertionError("no class node " + node);
        });
        idle();
    }

    private static void click(Container in, String text) throws Exception {
        AbstractButton b = find(in, AbstractButton.class, x -> text.equals(x.getText()));
        // invokeLater leaves the test thread free when the click opens a modal dialog, which would
        // block an invokeAndWait until the watcher answers it.
        SwingUtilities.invokeLater(b::doClick);
    }

    private static JTextField field(Container in, String tip) throws Exception {
        // Returns the first text field whose tooltip equals tip, or null when none matches.
        return find(in, JTextField.class, f -> tip.equals(f.getToolTipText()));
    }

    /** Lets the panels' queued refreshes (each reads the switch on the event thread) run. */
    private static void idle() throws Exception {
        // Each empty round trip returns only after everything queued before it has run, so
        // refreshes that queue further events get up to four rounds to finish.
        for (int i = 0; i < 4; i++) onEdt(() -> null);
    }

    private static <T> T onEdt(Callable<T> c) throws Exception {
        // Already on the event thread, the task runs directly, because invokeAndWait may not be
        // called from that thread.
        if (SwingUtilities.isEventDispatchThread()) return c.call();
        AtomicReference<T> r = new AtomicReference<>();
        AtomicReference<Exception> e = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception x) {
                e.set(x);
            }
        });
        // A checked exception from the task is rethrown on the calling thread, while an Error
        // comes out of invokeAndWait wrapped in InvocationTargetException.
        if (e.get() != null) throw e.get();
        return r.get();
    }

    private interface Check {
        /**
         * A boolean check that may throw, so a lambda can read Swing state and the test fixture
         * together.
         */
        boolean ok() throws Exception;
    }

    /**
     * Evaluates the check on the event thread every 100 ms for up to 20 s; the timeout message
     * lists the recorded dialogs to show what the applet reported.
     */
    private static void waitFor(String what, Check c) throws Exception {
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
     * Searches depth first, testing each component before its children, and returns the first
     * match or null. It is called directly where the caller is already on the event thread, as the
     * watcher is.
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
     * Reports whether a showing JDialog has exactly this title; it is meant to run inside a
     * waitFor check on the event thread.
     */
    private static boolean isShowing(String title) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return true;
        return false;
    }

    /**
     * Stands in for the user at the applet's dialogs: records each one ("title: message"), answers a question with
     * Yes and a message with OK, and presses Retry on the licence dialog once onLicenseDialog has run.
     */
    private static void watchDialogs() {
        // Identity keys make each option pane or dialog count as new exactly once, even if two of
        // them compare equal.
        Map<Object, Boolean> seen = new IdentityHashMap<>();
        while (!Thread.currentThread().isInterrupted()) {
            try {
                SwingUtilities.invokeAndWait(() -> {
                    for (Window w : Window.getWindows()) {
                        if (!(w instanceof JDialog) || !w.isShowing()) continue;
                        JDialog d = (JDialog) w;
                        JOptionPane pane = findIn(d, JOptionPane.class, x -> true);
                        if (pane != null) {
                            // put returns the earlier entry, so a pane that has already been
                            // recorded and answered is skipped.
                            if (seen.put(pane, true) != null) continue;
                            String type = pane.getMessageType() == JOptionPane.ERROR_MESSAGE ? " ERROR" : "";
                            dialogs.add(d.getTitle() + type + ": " + pane.getMessage());
                            // Setting the value answers the pane: Yes for a yes/no question,
                            // otherwise OK.
                            pane.setValue(pane.getOptionType() == JOptionPane.YES_NO_OPTION ? JOptionPane.YES_OPTION : JOptionPane.OK_OPTION);
                        } else if (seen.put(d, true) == null) {
                            dialogs.add(d.getTitle());
                        } else if (d.getTitle().contains("License") && onLicenseDialog.get() != null) {
                            onLicenseDialog.getAndSet(null).run();
                            AbstractButton retry = findIn(d, AbstractButton.class, b -> "Retry".equals(b.getText()));
                            if (retry != null) retry.doClick();
                        }
                    }
                });
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // a dialog closed while being looked at: look again
            }
        }
    }
}
