package com.obroren.web.fcip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.fcip.wizard.ConfigureGigEPortWizardDlg;
import com.obroren.web.secsan.Ui;

import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.ObjectStore;

/**
 * The FCIP tunnel wizards of the port admin (portadmin.html, the FCIP blade in slot 3, as in GigEPortAdminTest, whose
 * applet and helpers it uses): a tunnel created and one edited through the Configure GigE Port wizard (a committed rate
 * out of range refused), an IP interface and an IP route added in it, Edit FCIP Port; a tunnel verified against the
 * switch and the tunnel view's configuration wizard.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FCIPTunnelWizardTest {

    @BeforeClass
    public static void open() throws Exception {
        // the tunnel view offers Verify only with the advanced FCIP functions, a flag nothing in the program sets
        com.obroren.web.fcip.FCIPMain.advancedFCIPFunctionEnabled = true;
        GigEPortAdminTest.openPortAdmin();
    }

    /** Whatever a test left open (a wizard, a dialog) is closed, so that the next test starts on the port admin. */
    @org.junit.After
    public void closeDialogs() throws Exception {
        for (java.awt.Window x : java.awt.Window.getWindows()) {
            if (x instanceof java.awt.Dialog && x.isShowing()) Ui.onEdt(x::dispose);
        }
    }

    @AfterClass
    public static void close() throws Exception {
        GigEPortAdminTest.close();
    }

    /** The switch's tunnel (slot 3, GigE port 0, index), or null. */
    static ObjectStore.Obj tunnel(int index) {
        for (ObjectStore.Obj o : stubs.CalPages.storeOf(GigEPortAdminTest.sw).instances("Obroren_FCIPTunnelCfg")) {
            if ("3".equals(String.valueOf(o.value("SlotNumber"))) && "0".equals(String.valueOf(o.value("GigEPortNumber")))
                    && String.valueOf(index).equals(String.valueOf(o.value("Index")))) return o;
        }
        return null;
    }

    /**
     * Presses the button of the FCIP Tunnels tab of GigE port 0, with the row of the tunnel to remote address row
     * selected first (none when null); selection and press in one event, so that a refresh of the table in between
     * does not take the selection away.
     */
    static void tunnelsButton(String label, String row) throws Exception {
        GigEPortAdminTest.showIpTabs(3, 0);
        JTable t = GigEPortAdminTest.tableWith("FCIP Tunnels", "198.51.100.20");
        FCIPTunnelsVA va = Ui.await("FCIP Tunnels view", 20000,
                () -> Ui.showing(GigEPortAdminTest.applet.getContentPane(), FCIPTunnelsVA.class));
        Ui.await(label, 20000, () -> {
            boolean[] pressed = new boolean[1];
            Ui.onEdt(() -> {
                for (int r = 0; row != null && r < t.getRowCount(); r++) {
                    for (int c = 0; c < t.getColumnCount(); c++) {
                        if (String.valueOf(t.getValueAt(r, c)).contains(row)) t.setRowSelectionInterval(r, r);
                    }
                }
                for (AbstractButton k : GigEPortAdminTest.buttons(va)) {
                    if (k.getText() != null && k.getText().replaceAll("(?i)<br>|&nbsp;", " ").replaceAll("<[^>]*>", "").trim().equals(label)
                            && k.isEnabled() && !pressed[0]) {
                        k.doClick();
                        pressed[0] = true;
                    }
                }
            });
            return pressed[0];
        });
    }

    static ConfigureGigEPortWizardDlg wizard() throws Exception {
        return Ui.await("the Configure GigE Port wizard", 20000, () -> Ui.showing(ConfigureGigEPortWizardDlg.class));
    }

    /** Next on the wizard, then waits for the step of that title. */
    static void next(ConfigureGigEPortWizardDlg w, String title) throws Exception {
        JButton next = (JButton) Ui.field(w, "m_btnNext");
        SwingUtilities.invokeLater(next::doClick);
        Ui.await(title, 20000, () -> title.equals(w.getCurrentStep().getStepTitle()));
    }

    static <C extends java.awt.Component> C named(Container c, Class<C> type, String name) {
        for (java.awt.Component k : c.getComponents()) {
            if (type.isInstance(k) && name.equals(k.getName())) return type.cast(k);
            if (k instanceof Container) {
                C f = named((Container) k, type, name);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * New on the FCIP Tunnels tab opens the Configure GigE Port wizard; tunnel 1 selected and set up (local
     * interface 192.0.2.10, remote 198.51.100.21, uncommitted), confirmed and saved: the switch holds the new tunnel.
     */
    @Test(timeout = 90000)
    public void t01_createsATunnelInTheWizard() throws Exception {
        tunnelsButton("New", null);
        ConfigureGigEPortWizardDlg w = wizard();
        next(w, "Configure IP Interfaces");
        next(w, "Configure IP Routes");
        next(w, "Select Tunnel");
        AbstractButton one = Ui.await("tunnel 1", 20000, () -> GigEPortAdminTest.text(w, "1"));
        Ui.onEdt(one::doClick);
        next(w, "FCIP Tunnel Configuration");
        JComboBox<?> local = Ui.await("local address", 20000, () -> named(w, JComboBox.class, "localip"));
        com.obroren.web.common.IPAddressPanel remote = Ui.find(w, com.obroren.web.common.IPAddressPanel.class);
        Ui.onEdt(() -> {
            local.setSelectedItem("192.0.2.10");
            remote.setText("198.51.100.21");
        });
        next(w, "Confirmation and Save to Switch");
        next(w, "Report");
        ObjectStore.Obj t = Ui.await("tunnel 1 on the switch", 20000, () -> tunnel(1));
        assertEquals("198.51.100.21", t.value("RemoteIPAddress"));
        assertEquals("192.0.2.10", t.value("LocalIPAddress"));
        Ui.onEdt(w::dispose);
    }

    static JDialog optionPane(String title) throws Exception {
        return Ui.await(title, 20000, () -> GigEPortAdminTest.dialogTitled(title));
    }

    /**
     * Edit Configuration on tunnel 0 opens the wizard for that tunnel alone; it made a committed tunnel of
     * 2000 Kb/s (the switch's warning that the tunnel is deleted and created again answered): the switch has it so.
     */
    @Test(timeout = 90000)
    public void t02_editsATunnelInTheWizard() throws Exception {
        tunnelsButton("Edit Configuration", "198.51.100.20");
        ConfigureGigEPortWizardDlg w = wizard();
        assertTrue(w.getTitle(), w.getTitle().contains("FCIP Tunnel # 0"));
        next(w, "Configure IP Interfaces");
        next(w, "Configure IP Routes");
        next(w, "FCIP Tunnel Configuration");
        AbstractButton committed = Ui.await("Committed Tunnel", 20000, () -> named(w, AbstractButton.class, "CommittedTunnel"));
        Ui.onEdt(committed::doClick);
        javax.swing.text.JTextComponent rate = named(w, javax.swing.text.JTextComponent.class, "committedRateField");
        Ui.onEdt(() -> rate.setText("2000"));
        SwingUtilities.invokeLater(((JButton) Ui.field(w, "m_btnNext"))::doClick);
        JDialog warning = optionPane("Warning");
        Ui.onEdt(() -> GigEPortAdminTest.text(warning, "OK").doClick());
        Ui.await("the confirmation", 20000, () -> "Confirmation and Save to Switch".equals(w.getCurrentStep().getStepTitle()));
        next(w, "Report");
        Ui.await("tunnel 0 at 2000 Kb/s on the switch", 20000,
                () -> tunnel(0) != null && Double.parseDouble(tunnel(0).value("CommunicationRate")) == 2000);
        assertEquals("198.51.100.20", tunnel(0).value("RemoteIPAddress"));
        Ui.onEdt(w::dispose);
    }

    /**
     * The tunnel step's rule: a committed rate below 1544 Kb/s is refused with the range and the wizard stays on the
     * step; nothing reaches the switch (tunnel 0 keeps its rate).
     */
    @Test(timeout = 90000)
    public void t03_refusesACommittedRateBelowTheRange() throws Exception {
        String before = tunnel(0).value("CommunicationRate");
        tunnelsButton("Edit Configuration", "198.51.100.20");
        ConfigureGigEPortWizardDlg w = wizard();
        next(w, "Configure IP Interfaces");
        next(w, "Configure IP Routes");
        next(w, "FCIP Tunnel Configuration");
        AbstractButton committed = Ui.await("Committed Tunnel", 20000, () -> named(w, AbstractButton.class, "CommittedTunnel"));
        Ui.onEdt(() -> {
            if (!committed.isSelected()) committed.doClick();
        });
        javax.swing.text.JTextComponent rate = named(w, javax.swing.text.JTextComponent.class, "committedRateField");
        Ui.onEdt(() -> rate.setText("1000"));
        SwingUtilities.invokeLater(((JButton) Ui.field(w, "m_btnNext"))::doClick);
        JDialog error = optionPane("Error");
        String text = Ui.text(error);
        Ui.onEdt(() -> GigEPortAdminTest.text(error, "OK").doClick());
        assertTrue(text, text.contains("1544 to 1000000"));
        assertEquals("FCIP Tunnel Configuration", w.getCurrentStep().getStepTitle());
        assertEquals(before, tunnel(0).value("CommunicationRate"));
    }

    /** Edit FCIP Port on tunnel 0 shows its FC side, FCIP port 16 of slot 3, in the port admin's port view. */
    @Test(timeout = 60000)
    public void t04_showsTheTunnelsFcipPort() throws Exception {
        try {
            tunnelsButton("Edit FCIP Port", "198.51.100.20");
            Ui.await("FCIP port 16's view", 20000, () -> {
                com.obroren.web.port.view.TreeVAImpl tree = Ui.showing(GigEPortAdminTest.applet.getContentPane(),
                        com.obroren.web.port.view.TreeVAImpl.class);
                if (tree == null) return null;
                javax.swing.JTree t = (javax.swing.JTree) Ui.field(tree, "m_tree");
                javax.swing.tree.TreePath path = t.getSelectionPath();
                Object o = path == null ? null : ((javax.swing.tree.DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
                return o instanceof com.obroren.dm.Switch.Port && ((com.obroren.dm.Switch.Port) o).getPortNumber() == 16;
            });
        } finally {
            GigEPortAdminTest.gigETab();
        }
    }

    /**
     * Verify on the FCIP Tunnel tab of FCIP port 16 reads tunnel 0 from the switch again: changed there meanwhile
     * (committed rate 3000), the dialog says it differs from the one shown and shows the switch's rate.
     */
    @Test(timeout = 60000)
    public void t07_verifiesATunnelAgainstTheSwitch() throws Exception {
        try {
            javax.swing.JTabbedPane tabs = GigEPortAdminTest.fcipPortTabs();
            Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("FCIP Tunnel")));
            AbstractButton verify = Ui.await("Verify", 20000, () -> {
                AbstractButton b = GigEPortAdminTest.command((Container) tabs.getSelectedComponent(), "VerifyTunnel");
                return b != null && b.isShowing() && b.isEnabled() ? b : null;
            });
            ObjectStore.Op op = new ObjectStore.Op();
            op.opcode = "SetInstance";
            op.cls = "Obroren_FCIPTunnelCfg";
            for (String k : new String[] {"SlotNumber", "GigEPortNumber", "Index"}) op.props.put(k, new ObjectStore.Prop(k, tunnel(0).value(k)));
            op.props.put("CommunicationRate", new ObjectStore.Prop("CommunicationRate", "3000"));
            stubs.CalPages.storeOf(GigEPortAdminTest.sw).run(op);
            SwingUtilities.invokeLater(verify::doClick);
            JDialog d = optionPane("FCIP Tunnel: 0");
            String text = Ui.text(d) + GigEPortAdminTest.tableText(d);
            Ui.onEdt(() -> GigEPortAdminTest.text(d, "Close").doClick());
            assertTrue(text, text.contains("differs") && text.contains("3000"));
        } finally {
            GigEPortAdminTest.gigETab();
        }
    }

    /**
     * The tunnel view's Edit Configuration (shown on its bar beside Verify and the policy button) opens the tunnel
     * configuration wizard on the FCIP port's tunnel, tunnel 0 of GigE port 3/0.
     */
    @Test(timeout = 60000)
    public void t08_opensTheTunnelConfigurationWizard() throws Exception {
        try {
            javax.swing.JTabbedPane tabs = GigEPortAdminTest.fcipPortTabs();
            Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("FCIP Tunnel")));
            FCIPTunnelVAImpl va = Ui.await("the tunnel view", 20000,
                    () -> Ui.showing(GigEPortAdminTest.applet.getContentPane(), FCIPTunnelVAImpl.class));
            AbstractButton edit = Ui.await("Edit Configuration shown", 20000, () -> {
                AbstractButton b = GigEPortAdminTest.command(va, "EditConfiguration");
                return b != null && b.isShowing() ? b : null;
            });
            SwingUtilities.invokeLater(edit::doClick);
            ConfigureGigEPortWizardDlg w = wizard();
            assertTrue(w.getTitle(), w.getTitle().contains("3/0, FCIP Tunnel # 0"));
            Ui.onEdt(w::dispose);
        } finally {
            GigEPortAdminTest.gigETab();
        }
    }

    /**
     * The GigE port configuration wizard (New on the FCIP Tunnels tab, no tunnel selected): an IP interface added in
     * its IP Interfaces step (Add Interface dialog) is created on the switch when the wizard's changes are saved.
     */
    @Test(timeout = 90000)
    public void t05_addsAnIpInterfaceInTheGigEPortWizard() throws Exception {
        tunnelsButton("New", null);
        ConfigureGigEPortWizardDlg w = wizard();
        next(w, "Configure IP Interfaces");
        AbstractButton add = Ui.await("Add Interface", 20000, () -> {
            for (AbstractButton b : GigEPortAdminTest.buttons(w)) {
                if ("<html>Add Interface</html>".equals(b.getText()) && b.isShowing()) return b;
            }
            return null;
        });
        SwingUtilities.invokeLater(add::doClick);
        JDialog d = optionPane("Add IP Interface");
        com.obroren.web.common.IPAddressPanel ip = (com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_IPAddressField");
        com.obroren.web.common.IPAddressPanel mask = (com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_subnetMaskField");
        Ui.onEdt(() -> {
            ip.setText("192.0.2.12");
            mask.setText("255.255.255.0");
        });
        Ui.type(d, "m_MUTSizeField", "1500");
        Ui.click(d, "m_okButton");
        Ui.await("the interface in the wizard's table", 20000, () -> GigEPortAdminTest.tableText(w).contains("192.0.2.12"));
        Ui.click(d, "m_cancelButton");
        next(w, "Configure IP Routes");
        next(w, "Select Tunnel");
        next(w, "Confirmation and Save to Switch");
        next(w, "Report");
        Ui.await("interface 192.0.2.12 on the switch", 20000, () -> GigEPortAdminTest.hasInterface("192.0.2.12"));
        Ui.onEdt(w::dispose);
    }

    static boolean hasRoute(String address) {
        for (ObjectStore.Obj o : stubs.CalPages.storeOf(GigEPortAdminTest.sw).instances("Obroren_IPRoute")) {
            if (address.equals(o.value("IPAddress"))) return true;
        }
        return false;
    }

    /** The GigE port configuration wizard: an IP route added in its IP Routes step is created on the switch on save. */
    @Test(timeout = 90000)
    public void t06_addsAnIpRouteInTheGigEPortWizard() throws Exception {
        tunnelsButton("New", null);
        ConfigureGigEPortWizardDlg w = wizard();
        next(w, "Configure IP Interfaces");
        next(w, "Configure IP Routes");
        AbstractButton add = Ui.await("Add Route", 20000, () -> {
            for (AbstractButton b : GigEPortAdminTest.buttons(w)) {
                if ("<html>Add Route</html>".equals(b.getText()) && b.isShowing()) return b;
            }
            return null;
        });
        SwingUtilities.invokeLater(add::doClick);
        JDialog d = optionPane("Add IP Route");
        Ui.onEdt(() -> {
            try {
                ((com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_IPAddressField")).setText("203.0.113.0");
                ((com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_subnetMaskField")).setText("255.255.255.0");
                ((com.obroren.web.common.IPAddressPanel) Ui.field(d, "m_gatewayField")).setText("192.0.2.1");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        Ui.type(d, "m_MetircField", "0");
        Ui.click(d, "m_okButton");
        Ui.await("the route in the wizard's table", 20000, () -> GigEPortAdminTest.tableText(w).contains("203.0.113.0"));
        Ui.click(d, "m_cancelButton");
        next(w, "Select Tunnel");
        next(w, "Confirmation and Save to Switch");
        next(w, "Report");
        Ui.await("route 203.0.113.0 on the switch", 20000, () -> hasRoute("203.0.113.0"));
        Ui.onEdt(w::dispose);
    }
}
