package com.obroren.web.fcip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.port.view.PortAdminApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * FCIP from the port admin (portadmin.html, opened by the applet host as the Switch Admin's Ports tab opens it) on a
 * chassis with an FCIP blade (slot 3): the GigE Ports tab, its GigE ports and, for a port, its IP interfaces, routes
 * and tunnels. One applet serves all tests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GigEPortAdminTest {
    static SwitchStandIn sw;
    static SwitchState st;
    static PortAdminApplet applet;

    @BeforeClass
    public static void openPortAdmin() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        st = sw.getState();
        st.set("switch.slots", "3");
        AppletHost.Window w = StandInApplet.openSignedIn(sw, "portadmin.html");
        applet = (PortAdminApplet) w.getApplet();
        JTabbedPane main = Ui.await("the GigE Ports tab", 30000, () -> tabsWith(applet.getContentPane(), "GigE Ports"));
        Ui.onEdt(() -> main.setSelectedIndex(main.indexOfTab("GigE Ports")));
    }

    @AfterClass
    public static void close() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        StandInApplet.resetJvmState();
        sw.stop();
    }

    static JTabbedPane tabsWith(Container c, String title) {
        for (Component k : c.getComponents()) {
            if (k instanceof JTabbedPane && k.isShowing() && ((JTabbedPane) k).indexOfTab(title) >= 0) {
                return (JTabbedPane) k;
            }
            if (k instanceof Container) {
                JTabbedPane f = tabsWith((Container) k, title);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Selects the GigE port (slot, port) in the GigE ports tree, as the user clicks it. */
    static void selectGigEPort(int slot, int port) throws Exception {
        com.obroren.web.common.gui.tree.TreeGenerator tree = Ui.await("GigE tree", 20000,
                () -> Ui.showing(applet.getContentPane(), com.obroren.web.common.gui.tree.TreeGenerator.class));
        Ui.onEdt(() -> {
            javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot();
            for (java.util.Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                javax.swing.tree.DefaultMutableTreeNode n = (javax.swing.tree.DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject() instanceof com.obroren.dm.Switch.GigEPort) {
                    com.obroren.dm.Switch.GigEPort g = (com.obroren.dm.Switch.GigEPort) n.getUserObject();
                    if (g.getSlotNumber() == slot && g.getPortNumber() == port) {
                        tree.setSelectionPath(new javax.swing.tree.TreePath(n.getPath()));
                    }
                }
            }
        });
    }

    /**
     * The port admin put in Advanced mode with its mode button while a GigE port is selected: the port's view then
     * shows its IP and tunnel tabs (a port selected in Advanced mode shows the Basic tabs until the mode changes).
     */
    static void advancedMode() throws Exception {
        com.obroren.web.common.gui.MainPanel mp = Ui.await("main panel", 20000,
                () -> Ui.showing(applet.getContentPane(), com.obroren.web.common.gui.MainPanel.class));
        AbstractButton mode = (AbstractButton) Ui.field(mp, "modeButton");
        if (!com.obroren.web.common.gui.MainPanel.isCurrentModeIsBasic()) {
            Ui.onEdt(mode::doClick);
        }
        Ui.onEdt(mode::doClick);
        Ui.await("advanced mode", 20000, () -> !com.obroren.web.common.gui.MainPanel.isCurrentModeIsBasic());
    }

    /** Selects the GigE port and has its view show the IP and tunnel tabs (Advanced mode). */
    static void showIpTabs(int slot, int port) throws Exception {
        selectGigEPort(slot, port);
        JTabbedPane tabs = Ui.await("the GigE port tabs", 20000, () -> tabsWith(applet.getContentPane(), "SFP"));
        if (tabs.indexOfTab("IP Interfaces") < 0) {
            advancedMode();
        }
    }

    /** Shows the GigE port's tab and waits for a table in it that holds the text. */
    static JTable tableWith(String tab, String text) throws Exception {
        JTabbedPane tabs = Ui.await("GigE port tabs", 20000, () -> tabsWith(applet.getContentPane(), tab));
        Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(tab)));
        return Ui.await(tab + " with " + text, 20000, () -> {
            JTable t = Ui.showing((Container) tabs.getSelectedComponent(), JTable.class);
            if (t == null) return null;
            for (int r = 0; r < t.getRowCount(); r++) {
                for (int c = 0; c < t.getColumnCount(); c++) {
                    if (String.valueOf(t.getValueAt(r, c)).contains(text)) return t;
                }
            }
            return null;
        });
    }

    /**
     * The GigE Ports tab lists the GigE ports of the chassis; GigE port 0 of the FCIP blade shows its IP
     * interface, route and tunnel as the switch holds them.
     */
    @Test(timeout = 60000)
    public void t01_showsAGigEPortsInterfacesRoutesAndTunnels() throws Exception {
        JTable ports = Ui.await("GigE port table", 20000, () -> Ui.showing(applet.getContentPane(), GigEPortTable.class));
        assertTrue(ports.getRowCount() >= 2);
        showIpTabs(3, 0);
        tableWith("IP Interfaces", "192.0.2.10");
        tableWith("IP Routes", "198.51.100.0");
        tableWith("FCIP Tunnels", "198.51.100.20");
    }

    static AbstractButton command(Container c, String cmd) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && cmd.equals(((AbstractButton) k).getActionCommand())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = command((Container) k, cmd);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** GigE port 1 of the FCIP blade disabled from its Actions menu after the question; the switch has it so. */
    @Test(timeout = 60000)
    public void t06_disablesAGigEPort() throws Exception {
        selectGigEPort(3, 1);
        PortGeneralVA va = Ui.await("the GigE port view", 20000, () -> {
            PortGeneralVA v = Ui.showing(applet.getContentPane(), PortGeneralVA.class);
            return v != null && v.isShowing() ? v : null;
        });
        st.set("gige.2.1.state", "Online");
        AbstractButton disable = Ui.await("Disable", 20000, () -> {
            com.obroren.web.common.gui.CustomFoldableActionBar bar = Ui.showing(va, com.obroren.web.common.gui.CustomFoldableActionBar.class);
            AbstractButton b = bar == null ? null : command(bar.getPopup(), "disablePort");
            return b != null && b.isEnabled() ? b : null;
        });
        javax.swing.SwingUtilities.invokeLater(disable::doClick);
        JDialog ask = Ui.await("the question", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Confirm Action".equals(((JDialog) w).getTitle())) return (JDialog) w;
            }
            return null;
        });
        Ui.onEdt(() -> {
            AbstractButton yes = text(ask, "Yes");
            yes.doClick();
        });
        Ui.await("GigE port 1 disabled", 20000, () -> "Disabled".equals(st.get("gige.2.1.state")));
    }

    static JDialog dialogWith(String text) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && Ui.text(w).contains(text)) return (JDialog) w;
        }
        return null;
    }

    static boolean hasInterface(String address) {
        for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_IPInterface")) {
            if (address.equals(o.value("IPAddress"))) return true;
        }
        return false;
    }

    /**
     * An IP interface added to GigE port 0 in the Add IP Interface dialog, then listed by the tab; a malformed
     * address is refused by the dialog's check first (the dialog stays open, nothing reaches the switch). The MTU is
     * typed with spaces around it, which the check accepts.
     */
    @Test(timeout = 60000)
    public void t02_addsAnIpInterfaceAfterRefusingAMalformedAddress() throws Exception {
        showIpTabs(3, 0);
        tableWith("IP Interfaces", "192.0.2.10");
        IPInterfacesVA va = Ui.await("IP Interfaces view", 20000, () -> Ui.showing(applet.getContentPane(), IPInterfacesVA.class));
        AbstractButton add = Ui.await("Add", 20000, () -> {
            for (AbstractButton b : buttons(va)) {
                if (b.getText() != null && b.getText().replaceAll("<[^>]*>|&nbsp;", "").trim().equals("Add")) return b;
            }
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(add::doClick);
        JDialog d = Ui.await("Add IP Interface", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Add IP Interface".equals(((JDialog) w).getTitle())) return (JDialog) w;
            }
            return null;
        });
        com.obroren.web.common.IPAddressPanel ip = (com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_IPAddressField");
        com.obroren.web.common.IPAddressPanel mask = (com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_subnetMaskField");
        Ui.onEdt(() -> {
            ip.setText("192.0.2.300");
            mask.setText("255.255.255.0");
        });
        Ui.type(d, "m_MUTSizeField", " 1500 ");
        Ui.click(d, "m_okButton");
        JDialog refused = Ui.await("the refusal", 20000, () -> dialogWith("Invalid IP Address"));
        Ui.onEdt(() -> text(refused, "OK").doClick());
        assertTrue("the dialog stays open", d.isShowing());
        Ui.onEdt(() -> ip.setText("192.0.2.11"));
        Ui.click(d, "m_okButton");
        Ui.await("interface 192.0.2.11 on the switch", 20000, () -> hasInterface("192.0.2.11"));
        org.junit.Assert.assertFalse(hasInterface("192.0.2.300"));
        tableWith("IP Interfaces", "192.0.2.11");
    }

    /** Edit on GigE port 0's interface 192.0.2.10 sends the MTU changed in the dialog; the switch holds MTU 2000. */
    @Test(timeout = 60000)
    public void t03_editsTheMtuOfAnIpInterface() throws Exception {
        JDialog left = dialogTitled("Add IP Interface");
        if (left != null) Ui.onEdt(left::dispose);
        showIpTabs(3, 0);
        JTable t = tableWith("IP Interfaces", "192.0.2.10");
        Ui.onEdt(() -> {
            for (int r = 0; r < t.getRowCount(); r++) {
                if ("192.0.2.10".equals(String.valueOf(t.getValueAt(r, 0)))) t.setRowSelectionInterval(r, r);
            }
        });
        IPInterfacesVA va = Ui.await("IP Interfaces view", 20000, () -> Ui.showing(applet.getContentPane(), IPInterfacesVA.class));
        AbstractButton edit = Ui.await("Edit", 20000, () -> {
            for (AbstractButton b : buttons(va)) {
                if (b.getText() != null && b.getText().replaceAll("<[^>]*>|&nbsp;", "").trim().equals("Edit") && b.isEnabled()) return b;
            }
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(edit::doClick);
        JDialog d = Ui.await("the edit dialog", 20000, () -> dialogTitled("Edit IP Interface"));
        Ui.type(d, "m_MUTSizeField", "2000");
        Ui.click(d, "m_okButton");
        Ui.await("MTU 2000 on the switch", 20000, () -> {
            for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_IPInterface")) {
                if ("192.0.2.10".equals(o.value("IPAddress"))) return "2000".equals(o.value("MTUSize"));
            }
            return false;
        });
    }


    /** A route metric typed with spaces around it, which the dialog's check accepts, adds the route to the switch. */
    @Test(timeout = 60000)
    public void t04_addsAnIpRouteWithSpacesAroundTheMetric() throws Exception {
        showIpTabs(3, 0);
        tableWith("IP Routes", "198.51.100.0");
        IPRouteVA va = Ui.await("IP Routes view", 20000, () -> Ui.showing(applet.getContentPane(), IPRouteVA.class));
        AbstractButton add = Ui.await("Add", 20000, () -> {
            for (AbstractButton b : buttons(va)) {
                if (b.getText() != null && b.getText().replaceAll("<[^>]*>|&nbsp;", "").trim().equals("Add")) return b;
            }
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(add::doClick);
        JDialog d = Ui.await("Add IP Route", 20000, () -> dialogTitled("Add IP Route"));
        com.obroren.web.common.IPAddressPanel ip = (com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_IPAddressField");
        com.obroren.web.common.IPAddressPanel mask = (com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_subnetMaskField");
        com.obroren.web.common.IPAddressPanel gw = (com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_gatewayField");
        Ui.onEdt(() -> {
            ip.setText("203.0.113.0");
            mask.setText("255.255.255.0");
            gw.setText("192.0.2.1");
        });
        Ui.type(d, "m_MetircField", " 1 ");
        Ui.click(d, "m_okButton");
        Ui.await("route 203.0.113.0 on the switch", 20000, () -> FCIPTunnelWizardTest.hasRoute("203.0.113.0"));
        Ui.onEdt(d::dispose);
    }


    static JDialog dialogTitled(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) return (JDialog) w;
        }
        return null;
    }

    static boolean hasTunnel(int slot, int gigEPort) {
        for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_FCIPTunnelCfg")) {
            if (String.valueOf(slot).equals(String.valueOf(o.value("SlotNumber")))
                    && String.valueOf(gigEPort).equals(String.valueOf(o.value("GigEPortNumber")))) return true;
        }
        return false;
    }

    /**
     * The VE / VEx Ports tab with FCIP port 16 of the FCIP blade (the FC side of ge0's tunnel 0) selected, in
     * Advanced mode: its FCIP Tunnel and Tunnel Stats tabs. The GigE Ports tab is shown again afterwards by the caller.
     */
    static JTabbedPane fcipPortTabs() throws Exception {
        JTabbedPane main = tabsWith(applet.getContentPane(), "GigE Ports");
        Ui.onEdt(() -> main.setSelectedIndex(main.indexOfTab("VE / VEx Ports")));
        com.obroren.web.port.view.TreeVAImpl tree = Ui.await("the port tree", 20000,
                () -> Ui.showing(applet.getContentPane(), com.obroren.web.port.view.TreeVAImpl.class));
        javax.swing.JTree jtree = (javax.swing.JTree) Ui.field(tree, "m_tree");
        JTabbedPane tabs = null;
        for (int i = 0; i < 4 && tabs == null; i++) {
            // the port selected afresh (a refresh of the switch may have put the tree back on the switch node)
            Ui.onEdt(() -> {
                jtree.clearSelection();
                tree.selectNode(com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(3, 16));
            });
            long end = System.currentTimeMillis() + 5000;
            while (tabs == null && System.currentTimeMillis() < end) {
                Thread.sleep(200);
                tabs = tabsWith(applet.getContentPane(), "General");
            }
        }
        assertTrue("the FCIP port's tabs", tabs != null);
        if (tabs.indexOfTab("FCIP Tunnel") < 0) {
            advancedMode();
        }
        return Ui.await("the FCIP Tunnel tab", 20000, () -> tabsWith(applet.getContentPane(), "FCIP Tunnel"));
    }

    static void gigETab() throws Exception {
        JTabbedPane main = tabsWith(applet.getContentPane(), "GigE Ports");
        if (main != null) Ui.onEdt(() -> main.setSelectedIndex(main.indexOfTab("GigE Ports")));
    }

    /**
     * The FCIP port's FCIP Tunnel tab shows tunnel 0 of ge0, and its Show IP Security Policies button opens the
     * policies the tunnel uses (IKE policy 1, 3DES; IPsec policy 1, AES).
     */
    @Test(timeout = 60000)
    public void t05_showsTheTunnelsIpSecPolicy() throws Exception {
        try {
            JTabbedPane tabs = fcipPortTabs();
            Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("FCIP Tunnel")));
            Ui.await("the tunnel's remote address", 20000, () -> Ui.text((Container) tabs.getSelectedComponent()).contains("198.51.100.20")
                    || tableText((Container) tabs.getSelectedComponent()).contains("198.51.100.20") ? tabs : null);
            AbstractButton policy = Ui.await("Show IP Security Policies", 20000, () -> {
                AbstractButton b = command((Container) tabs.getSelectedComponent(), "showPolicy");
                return b != null && b.isEnabled() ? b : null;
            });
            javax.swing.SwingUtilities.invokeLater(policy::doClick);
            JDialog d = Ui.await("IP Security Policies", 20000, () -> dialogTitled("IP Security Policies"));
            String text = Ui.text(d) + tableText(d);
            Ui.onEdt(() -> text(d, "OK").doClick());
            assertTrue(text, text.contains("3DES") && text.contains("AES"));
        } finally {
            gigETab();
        }
    }

    static String tableText(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof JTable) {
                JTable t = (JTable) k;
                for (int r = 0; r < t.getRowCount(); r++) {
                    for (int col = 0; col < t.getColumnCount(); col++) sb.append(t.getValueAt(r, col)).append('|');
                }
            }
            if (k instanceof Container) sb.append(tableText((Container) k));
        }
        return sb.toString();
    }

    /** The FCIP port's Tunnel Stats tab shows the tunnel's QoS and TCP statistics as the switch counts them. */
    @Test(timeout = 60000)
    public void t07_showsTheTunnelsQosAndTcpStatistics() throws Exception {
        try {
            JTabbedPane tabs = fcipPortTabs();
            Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("Tunnel Stats")));
            Ui.await("the tunnel's statistics", 20000, () -> {
                String t = Ui.text((Container) tabs.getSelectedComponent()) + tableText((Container) tabs.getSelectedComponent());
                return t.contains("52428800") || t.contains("52,428,800") ? t : null;
            });
        } finally {
            gigETab();
        }
    }

    /**
     * Runs after the tests that show the tunnel, as it removes it: ge0's tunnel deleted from the FCIP Tunnels
     * tab (row selected, Delete, question answered Yes); the switch no longer holds it.
     */
    @Test(timeout = 60000)
    public void t08_deletesATunnel() throws Exception {
        showIpTabs(3, 0);
        JTable t = tableWith("FCIP Tunnels", "198.51.100.20");
        Ui.onEdt(() -> t.setRowSelectionInterval(0, 0));
        FCIPTunnelsVA va = Ui.await("FCIP Tunnels view", 20000, () -> Ui.showing(applet.getContentPane(), FCIPTunnelsVA.class));
        AbstractButton del = Ui.await("Delete", 20000, () -> {
            for (AbstractButton b : buttons(va)) {
                if (b.getText() != null && b.getText().replaceAll("<[^>]*>|&nbsp;", "").trim().equals("Delete") && b.isEnabled()) return b;
            }
            return null;
        });
        javax.swing.SwingUtilities.invokeLater(del::doClick);
        JDialog ask = Ui.await("the question", 20000, () -> dialogTitled("Confirmation"));
        Ui.onEdt(() -> text(ask, "Yes").doClick());
        Ui.await("the tunnel deleted on the switch", 20000, () -> !hasTunnel(3, 0));
    }

    /**
     * The GigE port table in Advanced mode on a chassis with an inband-managed blade (slot 1) and a blade that
     * supports the GigE port mode (slot 3): the column headed Speed shows the ports' speed, 1 Gb/s.
     */
    @Test(timeout = 60000)
    public void t09_showsTheSpeedUnderItsHeaderInAdvancedMode() throws Exception {
        st.set("blade.0.id", "75");
        st.set("blade.2.id", "186");
        GigEPortTableModel m = new GigEPortTableModel(com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(true));
        m.setBasicMode(false);
        int speed = -1;
        for (int c = 0; c < m.getColumnCount(); c++) {
            if ("Speed(Gb/s)".equals(m.getColumnName(c))) speed = c;
        }
        assertTrue(m.getRowCount() > 0);
        assertEquals("1", m.getValueAt(0, speed));
    }

    /**
     * The QoS/TCP statistics of a VE port on the blade with circuits (id 75), refreshed: the panel still shows one set
     * of rows for its one circuit.
     */
    @Test(timeout = 60000)
    public void t10_refreshKeepsOneSetOfCircuitRows() throws Exception {
        com.obroren.dm.ip.fcip.FCIPPort ve = new com.obroren.dm.ip.fcip.FCIPPort(3, 16, "", 16, 0) {
            public java.util.Collection getXFCIPQOSStats(boolean refresh) {
                return new java.util.ArrayList(java.util.List.of(new com.obroren.dm.ip.fcip.XFCIPQOSStats(new com.obroren.da.DtoImpl("XFCIPQOSStats", null))));
            }
            public java.util.Collection getXFCIPTCPStats(boolean refresh) {
                return new java.util.ArrayList(java.util.List.of(new com.obroren.dm.ip.fcip.XFCIPTCPStats(new com.obroren.da.DtoImpl("XFCIPTCPStats", null))));
            }
        };
        ve.setSlot(new com.obroren.dm.Switch.Slot(0, 3, 75));
        FCIPQosTcpStatsPanel panel = new FCIPQosTcpStatsPanel(ve);
        com.obroren.common.ui.property.DefaultPropertyModel m = (com.obroren.common.ui.property.DefaultPropertyModel) Ui.field(panel, "propertyModel");
        int rows = m.getProperties().size();
        panel.setValuesFromModel();
        assertEquals(rows, m.getProperties().size());
    }

    /** A circuit's TCP rows show the sender's queued packets under the sender's label, not the receiver's. */
    @Test(timeout = 60000)
    public void t10a_showsTheSendersQueueInTheCircuitRows() throws Exception {
        java.util.Map<String, Object> tcp = new java.util.HashMap<>();
        tcp.put("SenderQueuedPackages", new com.obroren.transport.Property("SenderQueuedPackages", "5"));
        tcp.put("SenderQueuedPackagesSeqNxt", new com.obroren.transport.Property("SenderQueuedPackagesSeqNxt", "9"));
        tcp.put("RecvrQueuedPkts", new com.obroren.transport.Property("RecvrQueuedPkts", "7"));
        tcp.put("RecvrQueuedPktsNxtSeqNo", new com.obroren.transport.Property("RecvrQueuedPktsNxtSeqNo", "3"));
        com.obroren.dm.ip.fcip.FCIPPort ve = new com.obroren.dm.ip.fcip.FCIPPort(3, 16, "", 16, 0) {
            public java.util.Collection getXFCIPQOSStats(boolean refresh) {
                return new java.util.ArrayList(java.util.List.of(new com.obroren.dm.ip.fcip.XFCIPQOSStats(new com.obroren.da.DtoImpl("XFCIPQOSStats", null))));
            }
            public java.util.Collection getXFCIPTCPStats(boolean refresh) {
                return new java.util.ArrayList(java.util.List.of(new com.obroren.dm.ip.fcip.XFCIPTCPStats(new com.obroren.da.DtoImpl("XFCIPTCPStats", tcp))));
            }
        };
        ve.setSlot(new com.obroren.dm.Switch.Slot(0, 3, 75));
        FCIPQosTcpStatsPanel panel = new FCIPQosTcpStatsPanel(ve);
        java.util.List<Object> shown = new java.util.ArrayList<>();
        for (com.obroren.common.ui.property.Property p : ((com.obroren.common.ui.property.DefaultPropertyModel) Ui.field(panel, "propertyModel")).getProperties()) {
            if (String.valueOf(p.getCategory()).startsWith("FCIP TCP Stats - Circuit") && p.getName().startsWith("Sender Queued")) shown.add(p.getValue());
        }
        assertEquals(java.util.List.of(5L, 0L, 0L, 9L), shown);
    }

    /** The FCIP port statistics drawn from the port's counters: the IP counters show the packets. */
    @Test(timeout = 60000)
    public void t11_showsThePortCounters() throws Exception {
        FCIPStatisticsVAImpl va = new FCIPStatisticsVAImpl();
        va.setModel(new com.obroren.web.switchview.PortStatisticModel(3, 16));
        Ui.onEdt(() -> va.modelChanged(null));
        assertTrue(Ui.text(va).contains("In Packets :"));
    }

    /** The FCIP port counters shown as deltas, then as absolute values again, with their radio buttons. */
    @Test(timeout = 60000)
    public void t12_showsThePortCountersAsDeltasAndAbsoluteValues() throws Exception {
        FCIPStatisticsVAImpl va = new FCIPStatisticsVAImpl();
        va.setModel(new com.obroren.web.switchview.PortStatisticModel(3, 16));
        Ui.onEdt(() -> {
            va.modelChanged(null);
            text(va, "Show Deltas").doClick();
            text(va, "Show Absolute Values").doClick();
        });
        assertTrue(Ui.text(va).contains("Frames Busied :"));
    }

    /** A row added to the GigE port table as its cells shows those cells and has no port object. */
    @Test(timeout = 60000)
    public void t13_showsARowAddedToTheGigEPortTable() throws Exception {
        GigEPortTableModel m = new GigEPortTableModel(com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false));
        m.add(new Object[] { 3, "ge9", "00:05:1e:00:00:09" });
        assertEquals("00:05:1e:00:00:09", m.getValueAt(m.getRowCount() - 1, 2));
        assertNull(m.getRowObject(m.getRowCount() - 1));
    }

    /** A row added to the GigE error statistics table as its cells shows those cells. */
    @Test(timeout = 60000)
    public void t14_showsARowAddedToTheGigEErrorTable() throws Exception {
        com.obroren.web.port.GigeErrorTableModel m = new com.obroren.web.port.GigeErrorTableModel(new java.util.ArrayList<>(),
                com.obroren.dm.Switch.AdvSwitchFactory.getInstance().getSwitch(false));
        m.add(new Object[] { 3, "0", 12L, 10L });
        assertEquals(12L, m.getValueAt(0, 2));
    }

    static java.util.List<AbstractButton> buttons(Container c) {
        java.util.List<AbstractButton> l = new java.util.ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) l.add((AbstractButton) k);
            if (k instanceof Container) l.addAll(buttons((Container) k));
        }
        return l;
    }

    static AbstractButton text(Container c, String t) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && t.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = text((Container) k, t);
                if (b != null) return b;
            }
        }
        return null;
    }
}
