package com.obroren.web.port.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;

/**
 * Access Gateway from the port admin: portadmin.html with the Ports deep link (slot 0 port 3), as in
 * {@link PortAdminAppletTest} (whose helpers drive the port view), on a switch in Access Gateway mode.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AccessGatewayPortAdminTest {

    @BeforeClass
    public static void openPortAdmin() throws Exception {
        StandInApplet.resetJvmState();
        PortAdminAppletTest.sw = stubs.LicensedSwitch.start(0);
        PortAdminAppletTest.st = PortAdminAppletTest.sw.getState();
        PortAdminAppletTest.st.set("switch.agMode", "true");
        // persistent ALPA on (the ALPA Map action needs it)
        PortAdminAppletTest.st.set("ag.persistentALPA", "1");
        AppletHost.Window w = StandInApplet.openSignedIn(PortAdminAppletTest.sw,
                "portadmin.html?task=GetPortInfo&taskParameters=Slot:0;Port:" + PortAdminAppletTest.PORT + ";");
        PortAdminAppletTest.applet = (PortAdminApplet) w.getApplet();
        Ui.await("the port view", 30000, () -> PortAdminAppletTest.showPort());
    }

    @AfterClass
    public static void close() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        StandInApplet.resetJvmState();
        PortAdminAppletTest.sw.stop();
    }

    /**
     * In AG mode the port's Edit action opens the N-port configuration dialog; the port locked (or unlocked) as
     * an N port there and saved reaches the switch (agportcfg.html nPortCfgEnabled).
     */
    @Test(timeout = 60000)
    public void t04_locksThePortAsAnNPort() throws Exception {
        String key = "ag.port." + PortAdminAppletTest.PORT + ".nPortCfgEnabled";
        PortAdminAppletTest.action("Edit");
        NportConfigurationDlg d = Ui.await("the N-port dialog", 20000, () -> Ui.showing(NportConfigurationDlg.class));
        JRadioButton lock = (JRadioButton) Ui.field(d, "lockNportRadioBtn");
        JRadioButton unlock = (JRadioButton) Ui.field(d, "unlockNportRadioBtn");
        boolean was = lock.isSelected();
        Ui.onEdt(() -> (was ? unlock : lock).doClick());
        AbstractButton save = (AbstractButton) Ui.field(d, "okButton");
        javax.swing.SwingUtilities.invokeLater(save::doClick);
        String want = was ? "0" : "1";
        try {
            Ui.await("N port lock on the switch", 30000, () -> {
                if (want.equals(PortAdminAppletTest.st.get(key))) return true;
                // the dialog's confirmation of the change, answered
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w != d && w.isShowing()) {
                        for (String t : new String[] {"Yes", "OK"}) {
                            AbstractButton b = PortAdminAppletTest.button((JDialog) w, t);
                            if (b != null) {
                                javax.swing.SwingUtilities.invokeLater(b::doClick);
                                break;
                            }
                        }
                    }
                }
                return false;
            });
        } finally {
            Ui.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) w.dispose();
                }
            });
        }
    }
    static AbstractButton command(java.awt.Container c, String cmd) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof AbstractButton && cmd.equals(((AbstractButton) k).getActionCommand())) return (AbstractButton) k;
            if (k instanceof com.obroren.web.common.gui.CustomFoldableActionBar && k.isShowing()) {
                AbstractButton b = command(((com.obroren.web.common.gui.CustomFoldableActionBar) k).getPopup(), cmd);
                if (b != null) return b;
            }
            if (k instanceof java.awt.Container) {
                AbstractButton b = command((java.awt.Container) k, cmd);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Port groups: the switch's view (tree root) Actions → Configure N-Port Groups opens the Port Group
     * Configuration dialog, which lists the switch's port group pg0.
     */
    @Test(timeout = 60000)
    public void t03_showsThePortGroups() throws Exception {
        TreeVAImpl tree = PortAdminAppletTest.find(PortAdminAppletTest.applet.getContentPane(), TreeVAImpl.class);
        javax.swing.JTree jtree = (javax.swing.JTree) Ui.field(tree, "m_tree");
        Ui.onEdt(() -> jtree.setSelectionRow(0));
        AbstractButton groups = Ui.await("Configure N-Port Groups", 20000,
                () -> command(PortAdminAppletTest.applet.getContentPane(), "Configure N-Port Groups"));
        javax.swing.SwingUtilities.invokeLater(groups::doClick);
        try {
            PortGroupCfgDialog d = Ui.await("the port group dialog", 20000, () -> Ui.showing(PortGroupCfgDialog.class));
            Ui.await("pg0 listed", 20000, () -> {
                for (javax.swing.JTable t : tables(d)) {
                    for (int r = 0; r < t.getRowCount(); r++) {
                        for (int c = 0; c < t.getColumnCount(); c++) {
                            if ("pg0".equals(String.valueOf(t.getValueAt(r, c)))) return true;
                        }
                    }
                }
                return false;
            });
        } finally {
            Ui.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) w.dispose();
                }
            });
        }
    }

    /**
     * ALPA map: on the AG with persistent ALPA, F/U port 5's ALPA Map asks for a device WWN and its ALPA; an ALPA
     * out of range (f0) is refused and nothing is mapped, a good one (1a) reaches the switch's map for the port.
     */
    @Test(timeout = 60000)
    public void t01_mapsADeviceWwnToAnAlpa() throws Exception {
        String wwn = "10:00:00:00:c9:00:00:05";
        String key = "ag.alpa." + wwn;
        PortAdminAppletTest.PORT = 5;
        try {
            mapAlpa(wwn, "f0");
            JDialog err = Ui.await("the refusal", 20000, () -> {
                JDialog d = PortAdminAppletTest.dialog("ALPA Map");
                return d != null && Ui.text(d).contains("Invalid ALPA") ? d : null;
            });
            Ui.onEdt(() -> PortAdminAppletTest.press(err, "OK"));
            assertNull(PortAdminAppletTest.st.get(key));
            mapAlpa(wwn, "1a");
            Ui.await("the mapping on the switch", 20000, () -> "5:1a".equals(PortAdminAppletTest.st.get(key)));
        } finally {
            PortAdminAppletTest.PORT = PortAdminAppletTest.FIRST_PORT;
            Ui.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) w.dispose();
                }
            });
        }
    }

    /** The port's ALPA Map with the device WWN and ALPA typed into its two questions. */
    private static void mapAlpa(String wwn, String alpa) throws Exception {
        AbstractButton map = Ui.await("ALPA Map enabled", 20000, () -> {
            if (PortAdminAppletTest.showPort() == null) return null;
            AbstractButton b = command(PortAdminAppletTest.applet.getContentPane(), "ALPA Map");
            return b != null && b.isEnabled() ? b : null;
        });
        javax.swing.SwingUtilities.invokeLater(map::doClick);
        answerWith("ALPA Map", "Device WWN", wwn);
        answerWith("ALPA Map", "ALPA (hex", alpa);
    }

    /** Types the text into the showing question of that title and prompt, and presses OK. */
    private static void answerWith(String title, String prompt, String text) throws Exception {
        JDialog d = Ui.await("the question " + prompt, 20000, () -> {
            JDialog k = PortAdminAppletTest.dialog(title);
            return k != null && Ui.text(k).contains(prompt) ? k : null;
        });
        Ui.onEdt(() -> {
            Ui.find(d, javax.swing.JTextField.class).setText(text);
            assertTrue(PortAdminAppletTest.press(d, "OK"));
        });
    }

    /**
     * WWN mapping: the switch's view (tree root) Actions → Configure WWN-N Port Mappings; Add with a device WWN,
     * N-port 2 and no failover N-port; the switch keeps the mapping and the dialog lists it.
     */
    @Test(timeout = 60000)
    public void t02_mapsADeviceWwnToAnNPort() throws Exception {
        String wwn = "10:00:00:00:c9:00:00:07";
        TreeVAImpl tree = PortAdminAppletTest.find(PortAdminAppletTest.applet.getContentPane(), TreeVAImpl.class);
        javax.swing.JTree jtree = (javax.swing.JTree) Ui.field(tree, "m_tree");
        Ui.onEdt(() -> jtree.setSelectionRow(0));
        AbstractButton open = Ui.await("Configure WWN-N Port Mappings", 20000,
                () -> command(PortAdminAppletTest.applet.getContentPane(), "Configure WWN-N Port Mappings"));
        javax.swing.SwingUtilities.invokeLater(open::doClick);
        try {
            com.obroren.web.ag.WWNMappingConfigurationDlg d = Ui.await("the mapping dialog", 20000,
                    () -> Ui.showing(com.obroren.web.ag.WWNMappingConfigurationDlg.class));
            javax.swing.SwingUtilities.invokeLater(() -> PortAdminAppletTest.press(d, "Add"));
            answerWith("Input", "Device WWN", wwn);
            answerWith("Input", "N-Port for", "2");
            answerWith("Input", "Failover N-Port", "");
            Ui.await("the mapping on the switch", 20000, () -> {
                for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(PortAdminAppletTest.sw).instances("Obroren_AGWWNPort")) {
                    if (wwn.equals(o.value("WWN"))) return true;
                }
                return null;
            });
            javax.swing.JTable t = Ui.find(d, javax.swing.JTable.class);
            Ui.await("listed", 20000, () -> t.getRowCount() == 1 && wwn.equals(t.getValueAt(0, 0))
                    && "2".equals(String.valueOf(t.getValueAt(0, 1))));
        } finally {
            Ui.onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) w.dispose();
                }
            });
        }
    }

    static java.util.List<javax.swing.JTable> tables(java.awt.Container c) {
        java.util.List<javax.swing.JTable> l = new java.util.ArrayList<>();
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTable) l.add((javax.swing.JTable) k);
            if (k instanceof java.awt.Container) l.addAll(tables((java.awt.Container) k));
        }
        return l;
    }
}
