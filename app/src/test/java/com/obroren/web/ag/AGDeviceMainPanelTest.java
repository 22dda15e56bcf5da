package com.obroren.web.ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.SwitchExplorerApplet;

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
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * From the start: on a switch in Access Gateway mode, the Switch Explorer's Monitor menu item "Access Gateway
 * Devices" starts the AG devices applet (its own window); it shows the AG ports' devices and reads them again on
 * Refresh.
 */
public class AGDeviceMainPanelTest {
    /**
     * Per-test fields, so tearDown can stop the switch this test started.
     */
    private SwitchStandIn sw;
    private AppletHost host;

    @After
    public void tearDown() throws Exception {
        // later on the event thread, so that a blocked event thread cannot hold the test run
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        // Also done at the start of the test, so a SecureSANManager binding left by an earlier
        // test in the same JVM does not carry over.
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        if (sw != null) sw.stop();
    }

    /**
     * Depth-first search for the first component of the type; a null text matches any. A non-null
     * text casts the match to AbstractButton, so pass text only with button types.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the check on the event thread every 100 ms and hands the result out through the list. A
     * thrown exception, null or Boolean.FALSE count as not ready, and after 20 seconds the
     * assertion fails with the description.
     */
    private static <T> T await(String what, Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            List<T> out = new ArrayList<>();
            SwingUtilities.invokeAndWait(() -> {
                try {
                    out.add(c.call());
                } catch (Exception e) {
                    out.add(null);
                }
            });
            T v = out.get(0);
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * Finds the row whose column 0 is the port number alone or ends in "/port", so port 2 matches
     * "0/2" or "2". It returns column 7 as text, or null when no row matches.
     */
    private static String connected(JTable table, int port) {
        for (int row = 0; row < table.getModel().getRowCount(); row++) {
            if (String.valueOf(table.getModel().getValueAt(row, 0)).endsWith("/" + port)
                    || String.valueOf(table.getModel().getValueAt(row, 0)).equals(String.valueOf(port))) {
                return String.valueOf(table.getModel().getValueAt(row, 7));
            }
        }
        return null;
    }

    /**
     * Looks only at the top-level items of each menu; getItem gives null for separators, hence the
     * null check.
     */
    private static JMenuItem menuItem(JMenuBar bar, String text) {
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
                JMenuItem item = bar.getMenu(i).getItem(j);
                if (item != null && text.equals(item.getText())) return item;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void listsTheDevicesAndRefreshes() throws Exception {
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw = stubs.LicensedSwitch.start(0);
        // Without AG mode, the Access Gateway Devices menu item is not offered.
        sw.getState().set("switch.agMode", "true");
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        host = new AppletHost();
        AppletHost.Window first = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        SwitchExplorerApplet explorer = (SwitchExplorerApplet) first.getApplet();
        // The menu bar can be null until the applet has built it.
        JMenuItem item = await("the Access Gateway Devices menu item",
            () -> explorer.getJMenuBar() == null ? null : menuItem(explorer.getJMenuBar(), "Access Gateway Devices"));
        // invokeLater lets the test thread go back to polling while the click opens the new
        // window.
        SwingUtilities.invokeLater(item::doClick);

        final AGDeviceMainPanel panel = await("the AG devices window", () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JFrame) {
                    AGDeviceMainPanel p = find(((javax.swing.JFrame) w).getContentPane(), AGDeviceMainPanel.class, null);
                    if (p != null) return p;
                }
            }
            return null;
        });
        // Waits for at least one row, so the port checks below do not read an empty table.
        final JTable table = await("AG device rows", () -> {
            BSortedTable t = find(panel, BSortedTable.class, null);
            return t != null && t.getModel().getRowCount() > 0 ? t : null;
        });
        assertEquals("21:00:00:e0:8b:00:00:01", connected(table, 0));
        // A port with no device shows an empty string, not null.
        assertEquals("", connected(table, 2));

        // Gives slot 0, port 2 a device, so Refresh has something new to read.
        sw.getState().set("port.0.2.wwn", "21:00:00:e0:8b:00:00:09");
        final AbstractButton refresh = find(panel, AbstractButton.class, "Refresh");
        // The click returns before the reread shows up in the table, so the new value is awaited
        // rather than asserted at once.
        SwingUtilities.invokeAndWait(refresh::doClick);
        await("device read again", () -> "21:00:00:e0:8b:00:00:09".equals(connected(table, 2)) ? Boolean.TRUE : null);
    }
}
