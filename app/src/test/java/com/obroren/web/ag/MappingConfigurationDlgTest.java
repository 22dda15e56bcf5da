package com.obroren.web.ag;

import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * S27 (opening): on a switch in Access Gateway mode, the port view's Actions menu item "Configure F-N Port Mappings"
 * (Port Admin, portadmin.html opened through the applet host as the Switch Admin's Ports tab opens it) shows the F-N
 * port mapping dialog, with the switch's ports offered for failover mapping; Cancel closes it.
 */
public class MappingConfigurationDlgTest {
    private SwitchStandIn sw;

    @After
    public void tearDown() throws Exception {
        // later on the event thread, so that a blocked event thread cannot hold the test run
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        StandInApplet.resetJvmState();
        if (sw != null) sw.stop();
    }

    private static <T extends Component> T find(Container c, Class<T> type, java.util.function.Predicate<T> p) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k) && p.test(type.cast(k))) return type.cast(k);
            if (k instanceof Container) {
                T f = find((Container) k, type, p);
                if (f != null) return f;
            }
        }
        return null;
    }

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

    @Test(timeout = 60000)
    public void portViewOpensTheMappingDialog() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().set("switch.agMode", "true");
        String token = StandInApplet.token("admin", "password");
        sw.getState().login("Custom_Basic", token);
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl() + "portadmin.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        JTable ports = await("the switch's port table", () -> find(w.getApplet(), JTable.class,
                t -> t.isShowing() && t.getRowCount() > 0));
        SwingUtilities.invokeAndWait(() -> ports.setRowSelectionInterval(0, 0));
        AbstractButton item = await("the Actions menu item", () -> {
            MenuItemPanel mp = find(w.getApplet(), MenuItemPanel.class, Component::isShowing);
            return mp == null ? null : find(mp.getBFoldableActionBar().getPopup(), AbstractButton.class,
                    b -> "Configure F-N Port Mappings".equals(b.getText()) && b.isEnabled());
        });
        SwingUtilities.invokeLater(item::doClick);

        MappingConfigurationDlg dlg = await("the mapping dialog", () -> {
            for (Window x : Window.getWindows()) {
                if (x instanceof MappingConfigurationDlg && x.isShowing()) return (MappingConfigurationDlg) x;
            }
            return null;
        });
        await("the ports offered for failover", () -> find(dlg, javax.swing.JTree.class,
                t -> t.getRowCount() >= sw.getState().getPortsPerSlot()));
        AbstractButton cancel = find(dlg, AbstractButton.class, b -> "Cancel".equals(b.getText()));
        SwingUtilities.invokeLater(cancel::doClick);
        await("the dialog closed", () -> !dlg.isShowing());
    }
}
