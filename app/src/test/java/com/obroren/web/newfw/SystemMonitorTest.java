package com.obroren.web.newfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.DialogDisposeHandler;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.SessionEvent;
import com.obroren.web.secsan.SessionEventType;
import com.obroren.web.secsan.Ui;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SystemMonitorCPUUsage;
import com.obroren.web.switchview.SystemMonitorDialog;
import com.obroren.web.switchview.SystemMonitorMemoryUsage;

import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The system monitor (CPU / memory) that the Switch Explorer's "System Monitor" menu item shows: its data comes
 * through SystemMonitorFactory from the switch stand-in's FWSysMonitor.html (fw.sysmon.&lt;area&gt;), read again
 * when the user changes the tab.
 */
public class SystemMonitorTest {
    private SwitchStandIn sw;
    private SwitchExplorerApplet applet;

    @Before
    public void openFirstPage() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        sw.getState().setLicense("fabricwatch", "present");
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        applet = (SwitchExplorerApplet) w.getApplet();
        waitFor("the System Monitor menu item", () -> menuItem("System Monitor") != null);
    }

    @After
    public void close() throws Exception {
        // Disposes every window in the JVM, not only those of this test, and does so on the event
        // thread.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        sw.stop();
        // Cleanup runs only when a manager is bound.
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
    }

    /**
     * Evaluates the condition on the test thread, polling every 50 ms, and fails once 20 s have
     * passed.
     */
    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!Boolean.TRUE.equals(cond.call())) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Returns null until the menu bar exists, so it can be polled from waitFor.
     */
    private JMenuItem menuItem(String command) {
        JMenuBar bar = applet.getJMenuBar();
        if (bar == null) {
            return null;
        }
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
                JMenuItem item = bar.getMenu(i).getItem(j);
                // JMenu.getItem gives null for entries that are not menu items, such as
                // separators, so those are skipped.
                if (item != null && command.equals(item.getActionCommand())) {
                    return item;
                }
            }
        }
        return null;
    }

    private static SystemMonitorDialog showingDialog() {
        for (Window w : Window.getWindows()) {
            if (w instanceof SystemMonitorDialog && w.isShowing()) {
                return (SystemMonitorDialog) w;
            }
        }
        return null;
    }

    /**
     * Depth-first; returns the first component of the type, found anywhere under root.
     */
    private static <T> T find(java.awt.Container root, Class<T> type) {
        for (java.awt.Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof java.awt.Container) {
                T t = find((java.awt.Container) c, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static String text(javax.swing.JTextField f) throws Exception {
        String[] s = new String[1];
        // The field is read on the event thread and handed back through a one-element array.
        SwingUtilities.invokeAndWait(() -> s[0] = f.getText());
        return s[0];
    }

    @Test(timeout = 40000)
    public void systemMonitorShowsTheSwitchData() throws Exception {
        JMenuItem item = menuItem("System Monitor");
        assertTrue("System Monitor is not offered", item.isEnabled());
        // The click is queued on the event thread while the test thread polls for up to 20 s for
        // the dialog.
        SwingUtilities.invokeLater(item::doClick);
        SystemMonitorDialog dialog = null;
        long end = System.currentTimeMillis() + 20000;
        while ((dialog = showingDialog()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertNotNull("the System Monitor did not open", dialog);

        // memory (first tab): fw.sysmon.2 = 37 % of 1000000 KB, both actions, 120 s, 3 retries
        SystemMonitorMemoryUsage memory = find(dialog.getContentPane(), SystemMonitorMemoryUsage.class);
        // Worked example: 37 % of 1000000 KB gives 370000 used and 630000 free, and the percentage
        // field reads "37.0".
        waitFor("the memory data", () -> "1000000".equals(text(memory.getTotalMemoryField())));
        assertEquals("370000", text(memory.getUsedMemoryField()));
        assertEquals("630000", text(memory.getFreeMemoryField()));
        assertEquals("37.0", text(memory.getUsedMemoryPercentageField()));
        assertEquals("raslog, snmp", text(memory.getUsedActionField()));
        assertEquals("120", text(memory.getPollingIntervalField()));

        // the switch's CPU monitor changes; the CPU tab reads it when chosen
        sw.getState().set("fw.sysmon.1", "55,100,2,60,4");
        JTabbedPane tabs = find(dialog.getContentPane(), JTabbedPane.class);
        SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
        SystemMonitorCPUUsage cpu = find(dialog.getContentPane(), SystemMonitorCPUUsage.class);
        waitFor("the CPU data", () -> "55".equals(text(cpu.getCpuUsageField())));
        assertEquals("snmp", text(cpu.getUsedActionField()));
        assertEquals("60", text(cpu.getPollingIntervalField()));
        assertEquals("4", text(cpu.getNoOfRetriesField()));
    }

    /** When the session ends the System Monitor closes and its refresher stops polling the switch. */
    @Test(timeout = 40000)
    public void systemMonitorStopsPollingWhenTheSessionEnds() throws Exception {
        SwingUtilities.invokeLater(menuItem("System Monitor")::doClick);
        waitFor("the System Monitor", () -> showingDialog() != null);
        SystemMonitorDialog dialog = showingDialog();
        // The refresher is read from the dialog's private field through Ui.field, and the test
        // waits until the field is set.
        waitFor("the refresher", () -> Ui.field(dialog, "refresher") != null);
        Thread refresher = (Thread) Ui.field(dialog, "refresher");
        assertTrue(refresher.isAlive());

        // Fires an invalid-session event straight at the handler, as an ended session would.
        DialogDisposeHandler.getInstance().sessionInvalid(
                new SessionEvent(SessionEventType.INVALID_SESSION_EVENT, null, null));
        waitFor("the System Monitor closed", () -> !dialog.isDisplayable());
        // Waits up to 5 s for the refresher to end before checking whether it is still alive.
        refresher.join(5000);
        assertFalse("the refresher still polls", refresher.isAlive());
    }
}
