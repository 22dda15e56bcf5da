package com.obroren.web.port.view;

import static org.junit.Assert.assertNotNull;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * C9 (and C1 from the start): port administration (portadmin.html through the applet host, as the Switch Explorer's
 * Port Admin button opens it) of a switch whose data says it has CEE/FCoE ports: the CEE Interfaces tab lists the
 * switch's CEE interfaces, the FCoE Trunks tab lists its virtual FCoE ports from switch.html.
 */
public class FCoEPortsTest {
    static SwitchStandIn sw;
    static PortAdminApplet applet;

    @BeforeClass
    public static void open() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().set("fcoe.enabled", "1");
        String token = StandInApplet.token("admin", "password");
        sw.getState().login("Custom_Basic", token);
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl() + "portadmin.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        applet = (PortAdminApplet) w.getApplet();
        Ui.await("the port admin tabs", 30000, () -> tabs("FCoE Trunks"));
    }

    @AfterClass
    public static void close() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        StandInApplet.resetJvmState();
        sw.stop();
    }

    /** C9: the FCoE Trunks tab lists the switch's virtual FCoE ports with their WWNs and states. */
    @Test(timeout = 30000)
    public void c09_listsFcoePorts() throws Exception {
        JTabbedPane t = tabs("FCoE Trunks");
        Ui.onEdt(() -> t.setSelectedIndex(t.indexOfTab("FCoE Trunks")));
        assertNotNull(Ui.await("the FCoE ports", 15000, () -> table("20:01:00:05:1e:00:00:01", "Online")));
        assertNotNull(table("20:02:00:05:1e:00:00:01", "Offline"));
    }

    /** C1 from the start: the CEE Interfaces tab lists the switch's CEE interfaces. */
    @Test(timeout = 30000)
    public void c01_listsCeeInterfaces() throws Exception {
        JTabbedPane t = tabs("CEE Interfaces");
        Ui.onEdt(() -> t.setSelectedIndex(t.indexOfTab("CEE Interfaces")));
        assertNotNull(Ui.await("the CEE interfaces", 15000, () -> table("0/3", null)));
    }

    static JTabbedPane tabs(String title) throws Exception {
        return call(() -> find(applet.getContentPane(), JTabbedPane.class, title));
    }

    /** The showing table with a row holding both texts (the second may be null). */
    static JTable table(String a, String b) throws Exception {
        return call(() -> findTable(applet.getContentPane(), a, b));
    }

    static <T> T call(java.util.concurrent.Callable<T> f) throws Exception {
        java.util.concurrent.atomic.AtomicReference<T> r = new java.util.concurrent.atomic.AtomicReference<>();
        java.util.concurrent.atomic.AtomicReference<Exception> e = new java.util.concurrent.atomic.AtomicReference<>();
        javax.swing.SwingUtilities.invokeAndWait(() -> {
            try {
                r.set(f.call());
            } catch (Exception x) {
                e.set(x);
            }
        });
        if (e.get() != null) throw e.get();
        return r.get();
    }

    static JTable findTable(Container c, String a, String b) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTable && k.isShowing()) {
                JTable t = (JTable) k;
                for (int r = 0; r < t.getRowCount(); r++) {
                    boolean ha = false, hb = b == null;
                    for (int col = 0; col < t.getColumnCount(); col++) {
                        String v = String.valueOf(t.getValueAt(r, col));
                        ha |= v.contains(a);
                        hb |= b != null && v.contains(b);
                    }
                    if (ha && hb) return t;
                }
            }
            if (k instanceof Container) {
                JTable f = findTable((Container) k, a, b);
                if (f != null) return f;
            }
        }
        return null;
    }

    static JTabbedPane find(Container c, Class<JTabbedPane> type, String title) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTabbedPane && ((JTabbedPane) k).indexOfTab(title) >= 0) return (JTabbedPane) k;
            if (k instanceof Container) {
                JTabbedPane f = find((Container) k, type, title);
                if (f != null) return f;
            }
        }
        return null;
    }
}
