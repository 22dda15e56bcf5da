package com.obroren.web.fcr.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;
import stubs.CalPages;
import stubs.ObjectStore;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * FC routing from the start: the Switch Explorer (first page, signed in) and its FCR button (shown once the switch
 * view has read that the switch supports FC routing), which opens
 * fcradmin.html in a new window of the applet host; then the FCR admin applet's tabs (general information and the
 * backbone fabric ID, EX-ports, LSAN fabrics, zones and devices) against the stand-in's FC routing data.
 * One applet serves all tests; the licence test comes last but for those that open other pages.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FCRAdminAppletTest {
    static SwitchStandIn sw;
    static SwitchState st;
    static AppletHost host;
    static FCRAdminApplet fcr;

    @BeforeClass
    public static void openFromTheSwitchExplorer() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        st = sw.getState();
        String token = StandInApplet.token("admin", "password");
        st.login("Custom_Basic", token);
        host = new AppletHost();
        AppletHost.Window first = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        // the switch view's FCR button, created hidden; the switch view shows it as the switch supports FC routing
        AbstractButton fcrButton = Ui.await("the FCR button", 30000, () -> tip(first.getApplet(), "Display FCR Dialog"));
        Ui.await("the FCR button shown", 30000, fcrButton::isShowing);
        SwingUtilities.invokeAndWait(fcrButton::doClick);
        fcr = Ui.await("the FCR admin applet", 30000, () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof FCRAdminApplet) return (FCRAdminApplet) w.getApplet();
            }
            return null;
        });
        Ui.await("the FCR tabs", 30000, () -> tabs() != null && tabs().getTabCount() >= 5);
    }

    @AfterClass
    public static void close() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        StandInApplet.resetJvmState();
        sw.stop();
    }

    static AbstractButton tip(Container c, String tip) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = tip((Container) k, tip);
                if (b != null) return b;
            }
        }
        return null;
    }

    static AbstractButton text(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && k.isShowing() && ((AbstractButton) k).getText() != null
                    && text.equals(((AbstractButton) k).getText().replaceAll("<[^>]*>", ""))) {
                return (AbstractButton) k;
            }
            if (k instanceof Container) {
                AbstractButton b = text((Container) k, text);
                if (b != null) return b;
            }
        }
        return null;
    }

    static JTabbedPane tabs() {
        JTabbedPane t = Ui.showing(fcr.getContentPane(), JTabbedPane.class);
        return t != null && t.indexOfTab("LSAN Devices") >= 0 ? t : null;
    }

    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        return null;
    }

    static void answer(String title, String button) throws Exception {
        JDialog d = Ui.await("dialog " + title, 20000, () -> dialog(title));
        Ui.onEdt(() -> text(d, button).doClick());
    }

    /** Shows the tab and gives the rows of its table once it has at least that many. */
    static JTable table(String tab, int rows) throws Exception {
        Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab(tab)));
        return Ui.await(tab + " table with " + rows + " rows", 20000, () -> {
            JTable t = Ui.showing(fcr.getContentPane(), JTable.class);
            return t != null && t.getRowCount() >= rows ? t : null;
        });
    }

    static String cells(JTable t) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < t.getRowCount(); r++) {
            sb.append('|');
            for (int c = 0; c < t.getColumnCount(); c++) sb.append(t.getValueAt(r, c)).append('|');
            sb.append('\n');
        }
        return sb.toString();
    }

    static ObjectStore.Obj backbone() {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_Fabric")) {
            if (o.value("FabricType") == null || "0".equals(o.value("FabricType"))) return o;
        }
        return null;
    }

    /** Sets the backbone fabric ID in the dialog of the General tab, confirming that FC routing goes off meanwhile. */
    static void setFabricId(String id) throws Exception {
        Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab("General")));
        AbstractButton set = Ui.await("Set Fabric ID", 20000, () -> text(fcr.getContentPane(), "Set Fabric ID"));
        SwingUtilities.invokeLater(set::doClick);
        JDialog d = Ui.await("fabric ID dialog", 20000, () -> dialog("Configure Backbone Fabric ID"));
        @SuppressWarnings("unchecked")
        JComboBox<Object> ids = (JComboBox<Object>) Ui.field(d, "m_fabricIDItems");
        Ui.onEdt(() -> ids.setSelectedItem(id));
        SwingUtilities.invokeLater(() -> text(d, "OK").doClick());
        answer("Set Fabric ID: Confirmation", "Yes");
    }

    /** The backbone fabric ID set from the General tab; FC routing is off for the change and on again after. */
    @Test(timeout = 60000)
    public void t01_setsTheBackboneFabricId() throws Exception {
        setFabricId("5");
        answer("Success", "OK");
        Ui.await("fabric ID 5 on the switch", 20000, () -> "5".equals(backbone().value("FabricID")));
        assertEquals("FC routing on again", "1", st.get("fcr.enabled"));
    }

    /** The EX-Ports tab lists the switch's EX-port with the edge fabric it leads to. */
    @Test(timeout = 60000)
    public void t02_listsTheExPorts() throws Exception {
        JTable t = table("EX-Ports", 1);
        Ui.await("EX-port 14 to fabric 2", 20000, () -> cells(t).contains("|export14|") && cells(t).contains("|2|"));
    }

    /** The EX-Ports tab with EX-port 14 selected in its table (the switch node of the tree shows the table). */
    static void selectExPort() throws Exception {
        JTable t = table("EX-Ports", 1);
        Ui.onEdt(() -> t.setRowSelectionInterval(0, 0));
    }

    /** The value of EX-port 14's port object on the switch. */
    static String exPort(String property) {
        return fcPort("14", property);
    }

    /** The value of a port's object on the switch. */
    static String fcPort(String port, String property) {
        for (ObjectStore.Obj o : CalPages.storeOf(sw).instances("Obroren_SwitchFCPort")) {
            if (port.equals(o.value("PortNumber"))) return o.value(property);
        }
        return null;
    }

    /** EX-port 14 selected in the EX-Ports tree shows that port's view beside the tree. */
    @Test(timeout = 60000)
    public void t03_showsTheExPortSelectedInTheTree() throws Exception {
        table("EX-Ports", 1);
        javax.swing.JTree tree = Ui.showing(fcr.getContentPane(), javax.swing.JTree.class);
        try {
            // selected again while a switch event rebuilds the tree (with the selection it had before)
            Ui.await("the port view of EX-port 14", 20000, () -> {
                Ui.onEdt(() -> {
                    if (tree.getMaxSelectionRow() != 1) {
                        tree.expandRow(0);
                        tree.setSelectionRow(1);
                    }
                });
                return Ui.text(fcr.getContentPane()).contains("Neighbor Domain");
            });
        } finally {
            showAll();
        }
    }

    /** The EX-port bar's Router Port Cost opens the dialog on the selected EX-port; the switch keeps the cost. */
    @Test(timeout = 60000)
    public void t04_setsTheRouterPortCostFromTheExPortBar() throws Exception {
        selectExPort();
        SwingUtilities.invokeLater(() -> text(fcr.getContentPane(), "Router Port Cost").doClick());
        JDialog d = Ui.await("router port cost dialog", 20000, () -> dialog("Set FCR Router Port Cost"));
        Ui.type(d, "costField", "3000");
        SwingUtilities.invokeLater(() -> text(d, "OK").doClick());
        Ui.await("cost 3000 on the switch", 20000, () -> "3000".equals(exPort("FCRRouterPortCost")));
    }

    /** A change the switch reports for the selected EX-port reloads the EX-Ports table with that port still selected. */
    @Test(timeout = 60000)
    public void t04a_keepsTheExPortSelectedWhenTheTableReloads() throws Exception {
        selectExPort();
        JTable t = table("EX-Ports", 1);
        boolean[] reloaded = new boolean[1];
        Ui.onEdt(() -> t.getModel().addTableModelListener(e -> reloaded[0] = true));
        ObjectStore.Op op = new ObjectStore.Op();
        op.opcode = "SetInstance";
        op.cls = "Obroren_SwitchFCPort";
        op.props.put("DeviceID", new ObjectStore.Prop("DeviceID", String.format("20:%02x:", 14) + st.getWwn().substring(6)));
        op.props.put("FCRRouterPortCost", new ObjectStore.Prop("FCRRouterPortCost", "2000"));
        CalPages.storeOf(sw).run(op);
        com.obroren.dm.fcr.refresh.FCRGuiRefreshController.getInstance()
                .getRefresher(com.obroren.dm.fcr.refresh.FCRGuiRefreshController.EX_PORTS_TABLE_REFRESHER).runImmediately();
        Ui.await("the table reloaded with cost 2000", 20000, () -> reloaded[0] && cells(t).contains("|2000|"));
        int[] selected = new int[1];
        Ui.onEdt(() -> selected[0] = t.getSelectedRowCount());
        assertEquals("EX-port 14 still selected", 1, selected[0]);
    }

    /** Router Port Cost, on for the selected EX-port, goes off when the EX-Ports table's selection is cleared. */
    @Test(timeout = 60000)
    public void t04b_clearingTheExPortSelectionTurnsItsActionsOff() throws Exception {
        selectExPort();
        JTable t = table("EX-Ports", 1);
        AbstractButton cost = Ui.await("Router Port Cost", 20000, () -> text(fcr.getContentPane(), "Router Port Cost"));
        boolean[] on = new boolean[1];
        Ui.onEdt(() -> on[0] = cost.isEnabled());
        assertTrue("on for EX-port 14", on[0]);
        Ui.onEdt(() -> {
            t.clearSelection();
            on[0] = cost.isEnabled();
        });
        assertFalse("off for none", on[0]);
    }

    /**
     * A blade added to the switch while the EX-Ports tab is hidden (a second slot; EX-port 14 is then port 14 of slot
     * 1): a later change of that port, with the tab shown again, shows in the table. The switch has its one slot
     * again after, which the table, shown, follows.
     */
    @Test(timeout = 60000)
    public void t04c_followsTheSlotsAddedWhileTheTabWasHidden() throws Exception {
        JTable t = table("EX-Ports", 1);
        Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab("General")));
        try {
            st.set("switch.slots", "2");
            com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(true);
            table("EX-Ports", 1);
            st.setPortValue(0, 14, "name", "edgeLink");
            com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(true);
            Ui.await("the new name in the table", 20000, () -> cells(t).startsWith("|14|edgeLink|"));
        } finally {
            st.setPortValue(0, 14, "name", "export14");
            st.set("switch.slots", "1");
            com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(true);
        }
        Ui.await("EX-port 14 of the one slot", 20000, () -> cells(t).startsWith("|14|export14|"));
    }

    /** The EX-port bar's Persistent Disable, answered No, gives the EX-Ports tab its default cursor back. */
    @Test(timeout = 60000)
    public void t05_answeringNoGivesTheCursorBack() throws Exception {
        selectExPort();
        SwingUtilities.invokeLater(() -> text(fcr.getContentPane(), "Persistent Disable").doClick());
        answer("Confirmation", "No");
        FCRExPortSplitPane pane = Ui.showing(fcr.getContentPane(), FCRExPortSplitPane.class);
        int[] cursor = new int[1];
        Ui.await("the default cursor", 20000, () -> {
            Ui.onEdt(() -> cursor[0] = pane.getCursor().getType());
            return cursor[0] == Cursor.DEFAULT_CURSOR;
        });
    }

    /** The EX-port bar's Persistent Disable, confirmed, persistently disables the selected EX-port. */
    @Test(timeout = 60000)
    public void t06_persistentlyDisablesFromTheExPortBar() throws Exception {
        selectExPort();
        SwingUtilities.invokeLater(() -> text(fcr.getContentPane(), "Persistent Disable").doClick());
        answer("Confirmation", "Yes");
        Ui.await("EX-port 14 persistently disabled", 20000, () -> "1".equals(st.getPortValue(0, 14, "persistentDisable")));
    }

    /**
     * Edit Configuration, enabled for the selected EX-port, opens the EX-port configuration wizard on it (online:
     * asked first); EX-Port and edge fabric 5 chosen in its port-type step (1 Gb/s, a speed of the port's module, in
     * the FC step), Next to the end and Finish; the switch keeps the fabric.
     */
    @Test(timeout = 90000)
    public void t07_editsTheExPortConfiguration() throws Exception {
        selectExPort();
        AbstractButton edit = Ui.await("Edit Configuration enabled", 20000, () -> {
            AbstractButton b = text(fcr.getContentPane(), "Edit Configuration");
            return b != null && b.isEnabled() ? b : null;
        });
        SwingUtilities.invokeLater(edit::doClick);
        answer("Confirmation", "Yes");
        JDialog wiz = Ui.await("the wizard", 20000, () -> dialog("Ex Port Configuration Wizard"));
        try {
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end && !"5".equals(exPort("EXPortFabricID"))) {
                com.obroren.web.port.wizard.ConfigurePortParameterStep types = Ui.showing(wiz.getContentPane(),
                        com.obroren.web.port.wizard.ConfigurePortParameterStep.class);
                if (types != null) {
                    AbstractButton ex = (AbstractButton) Ui.field(types, "m_rb_ExPort");
                    JComboBox<?> fabric = (JComboBox<?>) Ui.field(types, "cmbFabicList");
                    Ui.onEdt(() -> {
                        if (!ex.isSelected()) ex.doClick();
                        for (int k = 0; k < fabric.getItemCount(); k++) {
                            if ("5".equals(String.valueOf(fabric.getItemAt(k)))) fabric.setSelectedIndex(k);
                        }
                    });
                }
                com.obroren.web.port.wizard.FcParameterInputStep fc = Ui.showing(wiz.getContentPane(),
                        com.obroren.web.port.wizard.FcParameterInputStep.class);
                if (fc != null) {
                    // a speed the port's module reports (1 Gb/s)
                    JComboBox<?> speed = (JComboBox<?>) Ui.field(fc, "cmbSpeed");
                    Ui.onEdt(() -> {
                        for (int k = 0; k < speed.getItemCount(); k++) {
                            if ("1G".equals(String.valueOf(speed.getItemAt(k)))) speed.setSelectedIndex(k);
                        }
                    });
                }
                AbstractButton finish = (AbstractButton) Ui.field(wiz, "m_btnFinish");
                AbstractButton next = (AbstractButton) Ui.field(wiz, "m_btnNext");
                Window pane = Ui.showingOptionPane();
                if (pane != null) {
                    // without the integrated routing licence the Native-mode notice is only a warning
                    if (!Ui.text(pane).contains("Native mode")) throw new AssertionError("the wizard says: " + Ui.text(pane));
                    Ui.onEdt(() -> text(pane, "OK").doClick());
                } else {
                    SwingUtilities.invokeLater(finish.isShowing() && finish.isEnabled() ? finish::doClick : next::doClick);
                }
                Thread.sleep(500);
            }
            assertEquals("edge fabric of EX-port 14", "5", exPort("EXPortFabricID"));
        } finally {
            Ui.onEdt(wiz::dispose);
        }
    }

    /** Port 2 picked on the port tree of the wizard's selection step (the switch, then its ports 0, 1, 2) and added. */
    static void addPort2(JDialog wiz) throws Exception {
        com.obroren.web.port.wizard.SelectPortsStep select = Ui.await("the port selection step", 20000,
                () -> Ui.showing(wiz.getContentPane(), com.obroren.web.port.wizard.SelectPortsStep.class));
        javax.swing.JTree ports = Ui.await("the port tree", 20000, () -> {
            javax.swing.JTree t = (javax.swing.JTree) Ui.field(select, "m_tree");
            return t.isShowing() ? t : null;
        });
        Ui.onEdt(() -> ports.setSelectionRow(3));
        Ui.click(select, "m_addBtn");
    }

    /**
     * New on the EX-Ports bar (enabled with the integrated routing licence) opens the port configuration wizard on
     * its port tree; port 2 picked with Add, edge fabric 5, Next, Save and Finish; the EX-Ports tab then lists port 2
     * beside port 14.
     */
    @Test(timeout = 90000)
    public void t08_configuresANewExPortFromTheExPortBar() throws Exception {
        table("EX-Ports", 1);
        showAll();
        AbstractButton add = Ui.await("New enabled", 20000, () -> {
            AbstractButton b = text(fcr.getContentPane(), "New");
            return b != null && b.isEnabled() ? b : null;
        });
        SwingUtilities.invokeLater(add::doClick);
        JDialog wiz = Ui.await("the wizard", 20000, () -> dialog("Port Configuration Wizard"));
        try {
            addPort2(wiz);
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end && wiz.isShowing()) {
                com.obroren.web.port.wizard.PortParameterStep parameters = Ui.showing(wiz.getContentPane(),
                        com.obroren.web.port.wizard.PortParameterStep.class);
                if (parameters != null) {
                    JComboBox<?> ids = (JComboBox<?>) Ui.field(parameters, "cmbFabicList");
                    Ui.onEdt(() -> ids.setSelectedItem("5"));
                }
                AbstractButton finish = (AbstractButton) Ui.field(wiz, "m_btnFinish");
                AbstractButton next = (AbstractButton) Ui.field(wiz, "m_btnNext");
                Window pane = Ui.showingOptionPane();
                if (pane != null) throw new AssertionError("the wizard says: " + Ui.text(pane));
                SwingUtilities.invokeLater(finish.isShowing() && finish.isEnabled() ? finish::doClick : next::doClick);
                Thread.sleep(500);
            }
            assertEquals("edge fabric of port 2", "5", fcPort("2", "EXPortFabricID"));
        } finally {
            Ui.onEdt(wiz::dispose);
        }
        JTable t = table("EX-Ports", 2);
        assertTrue(cells(t), cells(t).contains("|02|") && cells(t).contains("|export14|"));
    }

    /** The LSAN tabs list the edge fabrics, the LSAN zones of each and the physical and proxy devices. */
    @Test(timeout = 60000)
    public void t09_listsLsanFabricsZonesAndDevices() throws Exception {
        assertTrue(cells(table("LSAN Fabrics", 3)).contains("edge2"));
        assertTrue(cells(table("LSAN Zones", 2)).contains("lsan_backup"));
        Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab("LSAN Devices")));
        Ui.await("the device summary", 20000, () -> {
            String t = Ui.text(fcr.getContentPane());
            return t.contains("Physical Device Count\n2") && t.contains("Proxy Device Count\n2");
        });
    }

    /** View Details of the fabric selected in the LSAN Fabrics table shows that fabric beside the tree. */
    @Test(timeout = 60000)
    public void t10_viewsTheDetailsOfAnLsanFabric() throws Exception {
        JTable t = table("LSAN Fabrics", 3);
        Ui.onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                if (cells(t).split("\n")[r].contains("|edge3|")) t.setRowSelectionInterval(r, r);
            }
        });
        Ui.onEdt(() -> text(fcr.getContentPane(), "View Details").doClick());
        try {
            Ui.await("the details of fabric edge3", 20000, () -> Ui.text(fcr.getContentPane()).contains("Fabric Switch Name\nedge3"));
        } finally {
            showAll();
        }
    }

    /** The details of an LSAN fabric, shown again after another tab, show what the switch changed meanwhile. */
    @Test(timeout = 60000)
    public void t10a_detailsOfAnLsanFabricCatchUpAfterAnotherTab() throws Exception {
        JTable t = table("LSAN Fabrics", 3);
        Ui.onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                if (cells(t).split("\n")[r].contains("|edge3|")) t.setRowSelectionInterval(r, r);
            }
        });
        Ui.onEdt(() -> text(fcr.getContentPane(), "View Details").doClick());
        try {
            Ui.await("the details of fabric edge3", 20000, () -> Ui.text(fcr.getContentPane()).contains("Fabric Switch Name\nedge3"));
            Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab("General")));
            renameEdge3("edge3b");
            com.obroren.dm.fcr.refresh.FCRGuiRefreshController.getInstance()
                    .runImmediately(com.obroren.dm.fcr.refresh.FCRGuiRefreshController.LSAN_FABRICS_REFRESHER, null);
            Ui.await("the new name read", 20000, () -> "edge3b".equals(((com.obroren.dm.fcr.LsanFabric) com.obroren.dm.fcr.LsanFabricFactory
                    .getInstance().getAllLsanFabrics(false).getLsanFabrics().get(com.obroren.dm.fcr.LsanFabricImpl.getKey(3))).getSwitchName()));
            Ui.onEdt(() -> tabs().setSelectedIndex(tabs().indexOfTab("LSAN Fabrics")));
            Ui.await("the new name shown", 20000, () -> Ui.text(fcr.getContentPane()).contains("Fabric Switch Name\nedge3b"));
        } finally {
            renameEdge3("edge3");
            showAll();
        }
    }

    /** The switch gives the neighbour switch of edge fabric 3 (on its FC route) another name. */
    static void renameEdge3(String name) throws Exception {
        ObjectStore.Op op = new ObjectStore.Op();
        op.opcode = "SetInstance";
        op.cls = "Obroren_FCRRoute";
        op.props.put("routerPID", new ObjectStore.Prop("routerPID", "69376"));
        op.props.put("NeighborSwitchName", new ObjectStore.Prop("NeighborSwitchName", name));
        CalPages.storeOf(sw).run(op);
    }

    /** View Details of the LSAN zone selected in the LSAN Zones table shows that zone with its offline member. */
    @Test(timeout = 60000)
    public void t11_viewsTheDetailsOfAnLsanZone() throws Exception {
        JTable t = table("LSAN Zones", 2);
        Ui.onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                if (cells(t).split("\n")[r].contains("|3|")) t.setRowSelectionInterval(r, r);
            }
        });
        Ui.onEdt(() -> text(fcr.getContentPane(), "View Details").doClick());
        try {
            Ui.await("the details of the zone of fabric 3", 20000,
                    () -> Ui.text(fcr.getContentPane()).contains("Offline Devices\n10:00:00:00:c9:00:00:41"));
        } finally {
            showAll();
        }
    }

    /** View Details, on for the fabric selected in the LSAN Fabrics table, goes off when the selection is cleared. */
    @Test(timeout = 60000)
    public void t12_clearingTheSelectionTurnsViewDetailsOff() throws Exception {
        JTable t = table("LSAN Fabrics", 3);
        AbstractButton view = Ui.await("View Details", 20000, () -> text(fcr.getContentPane(), "View Details"));
        boolean[] on = new boolean[1];
        Ui.onEdt(() -> {
            t.setRowSelectionInterval(0, 0);
            on[0] = view.isEnabled();
        });
        assertTrue("on for one fabric", on[0]);
        Ui.onEdt(() -> {
            t.clearSelection();
            on[0] = view.isEnabled();
        });
        assertFalse("off for none", on[0]);
    }

    /** Selects the root of the shown tab's tree, which shows the table of all its objects again. */
    static void showAll() throws Exception {
        javax.swing.JTree tree = Ui.showing(fcr.getContentPane(), javax.swing.JTree.class);
        Ui.onEdt(() -> tree.setSelectionRow(0));
    }

    /**
     * Error path (last, it leaves FC routing off): without the FCR licence the switch sets the ID with FC routing
     * off but refuses to turn it on again; the program says FC routing was not re-enabled.
     */
    @Test(timeout = 60000)
    public void t13_withoutTheLicenceFcRoutingStaysOff() throws Exception {
        st.set("license.fcr", "absent");
        setFabricId("7");
        JDialog err = Ui.await("the message", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && Ui.text(w).contains("not been re-enabled")) return (JDialog) w;
            }
            return null;
        });
        assertNotNull(err);
        Ui.onEdt(() -> text(err, "OK").doClick());
        assertEquals("7", backbone().value("FabricID"));
        assertEquals("0", st.get("fcr.enabled"));
    }

    /** fcradmin.html (an applet of its own) with a task other than configureExPort shows the tabs as without one. */
    @Test(timeout = 60000)
    public void t14_showsTheTabsForAnotherTask() throws Exception {
        AppletHost.Window w = StandInApplet.openSignedIn(sw, "fcradmin.html?task=lsanFabrics");
        try {
            Ui.await("the FCR tabs", 30000, () -> {
                JTabbedPane t = Ui.showing(((FCRAdminApplet) w.getApplet()).getContentPane(), JTabbedPane.class);
                return t != null && t.indexOfTab("LSAN Devices") >= 0;
            });
        } finally {
            Ui.onEdt(w.getFrame()::dispose);
        }
    }

    /**
     * Manage (after the licence test: the page it opens binds the sign-in to the fabric switch): Manage LSANFabric
     * opens http://<the fabric switch's IP>/, port 80, in a new window; the JDK proxy setting points it at the
     * stand-in, whose first page is the switch's sign-in page.
     */
    @Test(timeout = 60000)
    public void t15_managesAnLsanFabricOnItsSwitch() throws Exception {
        String[] proxy = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
        String[] values = {"127.0.0.1", String.valueOf(sw.getPort()), ""};
        String[] saved = new String[proxy.length];
        for (int i = 0; i < proxy.length; i++) {
            saved[i] = System.getProperty(proxy[i]);
            System.setProperty(proxy[i], values[i]);
        }
        try {
            JTable t = table("LSAN Fabrics", 3);
            Ui.onEdt(() -> {
                for (int r = 0; r < t.getRowCount(); r++) {
                    if (cells(t).split("\n")[r].contains("|edge2|")) t.setRowSelectionInterval(r, r);
                }
            });
            Ui.onEdt(() -> text(fcr.getContentPane(), "Manage LSANFabric").doClick());
            AppletHost.Window w = Ui.await("the fabric switch's page", 30000, () -> {
                for (AppletHost.Window h : host.getWindows()) {
                    if (h.getApplet() instanceof com.obroren.web.secsan.LoginApplet) return h;
                }
                return null;
            });
            Ui.onEdt(w.getFrame()::dispose);
        } finally {
            for (int i = 0; i < proxy.length; i++) {
                if (saved[i] == null) System.clearProperty(proxy[i]);
                else System.setProperty(proxy[i], saved[i]);
            }
        }
    }

    /**
     * Deep link (last, with an applet of its own): fcradmin.html with the task configureExPort, in any case,
     * opens the port configuration wizard on its port tree; port 2 picked there with Add and Next give the port parameters step,
     * offering the fabric IDs of the link.
     */
    @Test(timeout = 60000)
    public void t16_opensTheExPortWizardFromTheDeepLink() throws Exception {
        AppletHost.Window w = StandInApplet.openSignedIn(sw,
                "fcradmin.html?task=CONFIGUREEXPORT&taskParameters=allowedFabricIds:1,5,128;");
        JDialog wiz = Ui.await("the wizard", 30000, () -> dialog("Port Configuration Wizard"));
        try {
            addPort2(wiz);
            Ui.click(wiz, "m_btnNext");
            com.obroren.web.port.wizard.PortParameterStep parameters = Ui.await("the port parameters step", 20000,
                    () -> Ui.showing(wiz.getContentPane(), com.obroren.web.port.wizard.PortParameterStep.class));
            JComboBox<?> ids = (JComboBox<?>) Ui.field(parameters, "cmbFabicList");
            StringBuilder offered = new StringBuilder();
            for (int k = 0; k < ids.getItemCount(); k++) offered.append(k == 0 ? "" : ",").append(ids.getItemAt(k));
            assertEquals("1,5,128", offered.toString());
        } finally {
            Ui.onEdt(wiz::dispose);
            Ui.onEdt(w.getFrame()::dispose);
        }
    }
}
