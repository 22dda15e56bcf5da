package com.obroren.web.port.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * Port administration (portadmin.html through the applet host, as the Switch Explorer's
 * Port Admin button opens it) of a switch whose data says it has CEE/FCoE ports: the CEE Interfaces tab lists the
 * switch's CEE interfaces, the FCoE Trunks tab lists its virtual FCoE ports from switch.html, and its Enable/Disable
 * buttons post the selected FCoE port's state to PortSetting.html.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FCoEPortsTest {
    static SwitchStandIn sw;
    static PortAdminApplet applet;

    @BeforeClass
    public static void open() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().set("fcoe.enabled", "1");
        AppletHost.Window w = StandInApplet.openSignedIn(sw, "portadmin.html");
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

    /** The FCoE Trunks tab lists the switch's virtual FCoE ports with their WWNs and states. */
    @Test(timeout = 30000)
    public void t02_listsFcoePorts() throws Exception {
        JTabbedPane t = tabs("FCoE Trunks");
        Ui.onEdt(() -> t.setSelectedIndex(t.indexOfTab("FCoE Trunks")));
        assertNotNull(Ui.await("the FCoE ports", 15000, () -> table("20:01:00:05:1e:00:00:01", "Online")));
        assertNotNull(table("20:02:00:05:1e:00:00:01", "Offline"));
    }

    /** Configure: Disable on the selected FCoE port, confirmed, disables it on the switch and the table shows it; Enable brings it back. */
    @Test(timeout = 40000)
    public void t06_disablesAndEnablesFcoePort() throws Exception {
        FCoETrunkTablePanel p = trunkTable();
        press(p, "disable", "20:01:00:05:1e:00:00:01", "Yes");
        assertNotNull(Ui.await("port 1 disabled in the table", 15000, () -> table("20:01:00:05:1e:00:00:01", "Disabled")));
        assertEquals("0,1,Disabled,Offline,FCoE,20:01:00:05:1e:00:00:01,1002", sw.getState().get("fcoe.port.1"));
        press(p, "enable", "20:01:00:05:1e:00:00:01", "Yes");
        assertNotNull(Ui.await("port 1 enabled in the table", 15000, () -> table("20:01:00:05:1e:00:00:01", "Online")));
        assertEquals("0,1,Enabled,Online,FCoE,20:01:00:05:1e:00:00:01,1002", sw.getState().get("fcoe.port.1"));
    }

    /** Configure: answering No to the confirmation posts nothing; the port stays as it was. */
    @Test(timeout = 30000)
    public void t01_enableNotConfirmedChangesNothing() throws Exception {
        press(trunkTable(), "enable", "20:02:00:05:1e:00:00:01", "No");
        Thread.sleep(1500);
        assertEquals("0,2,Disabled,Offline,FCoE,20:02:00:05:1e:00:00:01,1002", sw.getState().get("fcoe.port.2"));
        assertNotNull(table("20:02:00:05:1e:00:00:01", "Offline"));
    }

    /**
     * Refresh: with the table sorted by port index, the port selected before a refresh is the one selected after
     * it, although a port that sorts before it has joined meanwhile, so Enable or Disable still acts on that port.
     */
    @Test(timeout = 30000)
    public void t05_refreshKeepsTheSelectedPortInASortedTable() throws Exception {
        FCoETrunkTablePanel p = trunkTable();
        FCoETable t = p.getTable();
        Ui.onEdt(() -> t.getTableSorter().setSortingStatus(0, 1));
        try {
            Ui.onEdt(() -> {
                for (int r = 0; r < t.getRowCount(); r++) {
                    if (String.valueOf(t.getValueAt(r, 2)).contains("20:02:00:05:1e:00:00:01")) t.setRowSelectionInterval(r, r);
                }
            });
            sw.getState().set("fcoe.port.3", "0,0,Enabled,Online,FCoE,20:00:00:05:1e:00:00:01,1002");
            Ui.onEdt(p::refresh);
            Ui.onEdt(() -> { });
            assertEquals(3, t.getRowCount());
            assertEquals("20:02:00:05:1e:00:00:01", call(() -> String.valueOf(t.getValueAt(t.getSelectedViewRow(), 2))));
        } finally {
            sw.getState().remove("fcoe.port.3");
            Ui.onEdt(() -> t.getTableSorter().setSortingStatus(0, 0));
        }
    }

    /**
     * On an Elara switch in Access Gateway mode (its port admin opened anew) the FCoE Trunks tab shows each FCoE
     * port's WWN, status and state under their headers, the N-Port mapping columns empty.
     */
    @Test(timeout = 60000)
    public void t07_listsFcoePortsInAccessGatewayMode() throws Exception {
        close();
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().set("fcoe.enabled", "1");
        sw.getState().set("switch.agMode", "true");
        sw.getState().set("switch.type", "31");
        applet = (PortAdminApplet) StandInApplet.openSignedIn(sw, "portadmin.html").getApplet();
        JTabbedPane t = Ui.await("the port admin tabs", 30000, () -> tabs("FCoE Trunks"));
        Ui.onEdt(() -> t.setSelectedIndex(t.indexOfTab("FCoE Trunks")));
        JTable table = Ui.await("the FCoE ports", 15000, () -> table("20:01:00:05:1e:00:00:01", null));
        java.util.Map<String, Object> row = call(() -> {
            java.util.Map<String, Object> m = new java.util.HashMap<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                if (!"1".equals(String.valueOf(table.getValueAt(r, 0)))) continue;
                for (int c = 0; c < table.getColumnCount(); c++) m.put(table.getColumnName(c), table.getValueAt(r, c));
            }
            return m;
        });
        assertEquals("20:01:00:05:1e:00:00:01", row.get("WWN"));
        assertEquals("Enabled", row.get("Port Status"));
        assertEquals("Online", row.get("State"));
        assertNull(row.get("Primary N-Port Mapping"));
    }

    /** After t07 (Elara, Access Gateway mode): the FCoE ports table's full column list holds every column once. */
    @Test(timeout = 30000)
    public void t08_fullColumnListOfTheFcoePortsTable() throws Exception {
        com.obroren.web.port.FCoETableModel m = call(com.obroren.web.port.FCoETableModel::new);
        m.setBasicMode(false);
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int c = 0; c < m.getColumnCount(); c++) names.add(m.getColumnName(c));
        assertEquals(java.util.Arrays.asList("Port Index", "Type", "Primary N-Port Mapping", "Static N-Port Mapping",
                "Secondary N-Port Mapping", "WWN", "Port Status", "State"), names);
    }

    /** A row of the FCoE ports table read whole gives its cells. */
    @Test(timeout = 30000)
    public void t09_givesAnFcoePortRowAsItsCells() throws Exception {
        com.obroren.web.port.FCoETableModel m = call(com.obroren.web.port.FCoETableModel::new);
        Object[] row = m.getRowAt(0);
        assertEquals("20:0" + row[0] + ":00:05:1e:00:00:01", row[m.findColumn("WWN")]);
    }

    /** The FCoE Trunks tab's port table panel, shown. */
    static FCoETrunkTablePanel trunkTable() throws Exception {
        JTabbedPane t = tabs("FCoE Trunks");
        Ui.onEdt(() -> t.setSelectedIndex(t.indexOfTab("FCoE Trunks")));
        Ui.await("the FCoE ports", 15000, () -> table("20:01:00:05:1e:00:00:01", null));
        return call(() -> Ui.find(applet.getContentPane(), FCoETrunkTablePanel.class));
    }

    /** Selects the port's row, clicks the panel's button (field name) and answers its confirmation with the given button. */
    static void press(FCoETrunkTablePanel p, String button, String wwn, String answer) throws Exception {
        JTable t = table(wwn, null);
        Ui.onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int c = 0; c < t.getColumnCount(); c++) {
                    if (String.valueOf(t.getValueAt(r, c)).contains(wwn)) t.setRowSelectionInterval(r, r);
                }
            }
        });
        AbstractButton b = (AbstractButton) Ui.field(p, button);
        Ui.await(button + " enabled", 5000, () -> call(b::isEnabled));
        clickAndAnswer(b, answer);
    }

    /** Clicks the button and answers the confirmation it asks with the given button. */
    static void clickAndAnswer(AbstractButton b, String answer) throws Exception {
        Thread answering = new Thread(() -> {
            try {
                Window w = Ui.await("the confirmation", 10000, Ui::showingOptionPane);
                Ui.onEdt(() -> {
                    for (AbstractButton a : all(w)) if (answer.equals(a.getText())) a.doClick();
                });
            } catch (Exception e) {
                // the test's own wait fails then
            }
        });
        answering.start();
        javax.swing.SwingUtilities.invokeLater(b::doClick);
        answering.join(12000);
    }

    static java.util.List<AbstractButton> all(Container c) {
        java.util.List<AbstractButton> l = new java.util.ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) l.add((AbstractButton) k);
            if (k instanceof Container) l.addAll(all((Container) k));
        }
        return l;
    }

    /** From the start: the CEE Interfaces tab lists the switch's CEE interfaces. */
    @Test(timeout = 30000)
    public void t03_listsCeeInterfaces() throws Exception {
        JTabbedPane t = tabs("CEE Interfaces");
        Ui.onEdt(() -> t.setSelectedIndex(t.indexOfTab("CEE Interfaces")));
        assertNotNull(Ui.await("the CEE interfaces", 15000, () -> table("0/3", null)));
    }

    /**
     * From the start: Disable on the two CEE interfaces selected in the CEE Interfaces table, confirmed, disables
     * both on the switch (the table is read again after each) and gives the window its cursor back.
     */
    @Test(timeout = 40000)
    public void t04_disablesCeeInterfaces() throws Exception {
        JTabbedPane t = tabs("CEE Interfaces");
        Ui.onEdt(() -> t.setSelectedIndex(t.indexOfTab("CEE Interfaces")));
        JTable table = Ui.await("the CEE interfaces", 15000, () -> table("0/2", null));
        Ui.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int c = 0; c < table.getColumnCount(); c++) {
                    String v = String.valueOf(table.getValueAt(r, c));
                    if (v.equals("0/1") || v.equals("0/2")) table.addRowSelectionInterval(r, r);
                }
            }
        });
        AbstractButton disable = Ui.await("Disable Interface enabled", 5000, () -> call(() -> {
            for (AbstractButton a : all(applet.getContentPane())) {
                if ("Disable Interface".equals(a.getText()) && a.isShowing() && a.isEnabled()) return a;
            }
            return null;
        }));
        clickAndAnswer(disable, "Yes");
        Ui.await("0/1 and 0/2 disabled on the switch", 15000, () -> "0".equals(ceeStatus("1")) && "0".equals(ceeStatus("2")));
        Ui.await("the window's cursor back", 15000,
                () -> call(() -> applet.getCursor().getType() == java.awt.Cursor.DEFAULT_CURSOR));
    }

    /** The portStatus of the CEE interface 0/n on the switch. */
    static String ceeStatus(String port) {
        for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_CEEPhysicalInterface")) {
            if (port.equals(o.value("TEPort"))) return o.value("portStatus");
        }
        return null;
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
