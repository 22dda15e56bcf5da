package com.obroren.web.port.view;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JRadioButton;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;

/**
 * Access Gateway (P11) from the port admin: portadmin.html with the Ports deep link (slot 0 port 3), as in
 * {@link PortAdminAppletTest} (whose helpers drive the port view), on a switch in Access Gateway mode.
 */
public class AccessGatewayPortAdminTest {

    @BeforeClass
    public static void openPortAdmin() throws Exception {
        StandInApplet.resetJvmState();
        PortAdminAppletTest.sw = stubs.LicensedSwitch.start(0);
        PortAdminAppletTest.st = PortAdminAppletTest.sw.getState();
        PortAdminAppletTest.st.set("switch.agMode", "true");
        String token = StandInApplet.token("admin", "password");
        PortAdminAppletTest.st.login("Custom_Basic", token);
        AppletHost.Window w = new AppletHost().open(new URL(PortAdminAppletTest.sw.getBaseUrl()
                + "portadmin.html?task=GetPortInfo&taskParameters=Slot:0;Port:" + PortAdminAppletTest.PORT
                + ";&Authorization=" + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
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
     * P11: in AG mode the port's Edit action opens the N-port configuration dialog; the port locked (or unlocked) as
     * an N port there and saved reaches the switch (agportcfg.html nPortCfgEnabled).
     */
    @Test(timeout = 60000)
    public void p11LocksThePortAsAnNPort() throws Exception {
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
     * P11 port groups: the switch's view (tree root) Actions → Configure N-Port Groups opens the Port Group
     * Configuration dialog, which lists the switch's port group pg0.
     */
    @Test(timeout = 60000)
    public void p11ShowsThePortGroups() throws Exception {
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

    static java.util.List<javax.swing.JTable> tables(java.awt.Container c) {
        java.util.List<javax.swing.JTable> l = new java.util.ArrayList<>();
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTable) l.add((javax.swing.JTable) k);
            if (k instanceof java.awt.Container) l.addAll(tables((java.awt.Container) k));
        }
        return l;
    }
}
