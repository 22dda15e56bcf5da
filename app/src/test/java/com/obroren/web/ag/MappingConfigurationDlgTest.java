package com.obroren.web.ag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * On a switch in Access Gateway mode, the port view's Actions menu item "Configure F-N Port Mappings"
 * (Port Admin, portadmin.html opened through the applet host as the Switch Admin's Ports tab opens it) shows the F-N
 * port mapping dialog, with the switch's ports offered for failover mapping; Cancel closes it. Edited in it, an
 * F-port mapped to an N-port, and a mapping removed, reach the switch's agfportcfg.html.
 */
public class MappingConfigurationDlgTest {
    private SwitchStandIn sw;

    @After
    public void tearDown() throws Exception {
        // later on the event thread, so that a blocked event thread cannot hold the test run
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        StandInApplet.awaitRefreshersEnded();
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

    /** Port Admin on an AG switch whose port 8 is locked as N-port; the port view's action opens the dialog. */
    private MappingConfigurationDlg openDialog(String... state) throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().set("switch.agMode", "true");
        sw.getState().set("ag.port.8.nPortCfgEnabled", "1");
        for (int i = 0; i < state.length; i += 2) sw.getState().set(state[i], state[i + 1]);
        AppletHost.Window w = StandInApplet.openSignedIn(sw, "portadmin.html");
        JTable ports = await("the switch's port table", () -> find(w.getApplet(), JTable.class,
                t -> t.isShowing() && t.getRowCount() > 0));
        SwingUtilities.invokeAndWait(() -> ports.setRowSelectionInterval(0, 0));
        AbstractButton item = await("the Actions menu item", () -> {
            MenuItemPanel mp = find(w.getApplet(), MenuItemPanel.class, Component::isShowing);
            return mp == null ? null : find(mp.getBFoldableActionBar().getPopup(), AbstractButton.class,
                    b -> "Configure F-N Port Mappings".equals(b.getText()) && b.isEnabled());
        });
        SwingUtilities.invokeLater(item::doClick);

        return await("the mapping dialog", () -> {
            for (Window x : Window.getWindows()) {
                if (x instanceof MappingConfigurationDlg && x.isShowing()) return (MappingConfigurationDlg) x;
            }
            return null;
        });
    }

    @Test(timeout = 60000)
    public void portViewOpensTheMappingDialog() throws Exception {
        MappingConfigurationDlg dlg = openDialog();
        await("the ports offered for failover", () -> find(dlg, javax.swing.JTree.class,
                t -> t.getRowCount() >= sw.getState().getPortsPerSlot() - 1));
        AbstractButton cancel = find(dlg, AbstractButton.class, b -> "Cancel".equals(b.getText()));
        SwingUtilities.invokeLater(cancel::doClick);
        await("the dialog closed", () -> !dlg.isShowing());
    }

    /** The tree node of the port with this number, or null. */
    private static TreePath portPath(JTree tree, int portNumber) {
        for (Enumeration<?> e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (n.getUserObject() instanceof Port && ((Port) n.getUserObject()).getPortNumber() == portNumber) {
                return new TreePath(n.getPath());
            }
        }
        return null;
    }

    /** Save, and Yes to the confirmation; the dialog closes. */
    private void save(MappingConfigurationDlg dlg) throws Exception {
        AbstractButton ok = find(dlg, AbstractButton.class, b -> "Save".equals(b.getText()));
        SwingUtilities.invokeLater(ok::doClick);
        AbstractButton yes = await("the confirmation", () -> {
            Window q = Ui.showingOptionPane();
            return q == null ? null : find(q, AbstractButton.class, b -> "Yes".equals(b.getText()));
        });
        SwingUtilities.invokeLater(yes::doClick);
        await("the dialog closed", () -> !dlg.isShowing());
    }

    /** F-port 0 moved onto N-port 8 in the primary mappings and saved: the switch maps it (agfportcfg.html). */
    @Test(timeout = 60000)
    public void mapsAnFPortToAnNPort() throws Exception {
        MappingConfigurationDlg dlg = openDialog();
        JTree fTree = (JTree) Ui.field(dlg, "primaryFportTree");
        JTree nTree = (JTree) Ui.field(dlg, "primaryNportTree");
        TreePath f0 = await("F-port 0 available", () -> portPath(fTree, 0));
        TreePath n8 = await("N-port 8 offered", () -> portPath(nTree, 8));
        SwingUtilities.invokeAndWait(() -> {
            nTree.setSelectionPath(n8);
            fTree.setSelectionPath(f0);
        });
        AbstractButton add = (AbstractButton) Ui.field(dlg, "primaryAddButton");
        await("the add button enabled", add::isEnabled);
        SwingUtilities.invokeAndWait(add::doClick);
        await("F-port 0 under N-port 8", () -> portPath(nTree, 0) != null && portPath(fTree, 0) == null);
        save(dlg);
        await("the switch's mapping of F-port 0", () -> "8".equals(sw.getState().get("ag.map.0")));
    }

    /**
     * A mapped F-port is shown under its N-port and not among the available ones; moved back and saved, the
     * switch drops the mapping (255) and keeps the other one.
     */
    @Test(timeout = 60000)
    public void removesAMappingShownUnderItsNPort() throws Exception {
        MappingConfigurationDlg dlg = openDialog("ag.map.0", "8", "ag.map.1", "8");
        JTree fTree = (JTree) Ui.field(dlg, "primaryFportTree");
        JTree nTree = (JTree) Ui.field(dlg, "primaryNportTree");
        TreePath f1 = await("F-port 1 under N-port 8", () -> portPath(nTree, 1));
        assertNull("a mapped F-port is not offered again", portPath(fTree, 1));
        SwingUtilities.invokeAndWait(() -> nTree.setSelectionPath(f1));
        AbstractButton remove = (AbstractButton) Ui.field(dlg, "primaryRemoveButton");
        await("the remove button enabled", remove::isEnabled);
        SwingUtilities.invokeAndWait(remove::doClick);
        await("F-port 1 available again", () -> portPath(fTree, 1) != null);
        save(dlg);
        await("the mapping of F-port 1 dropped", () -> sw.getState().get("ag.map.1") == null);
        assertEquals("8", sw.getState().get("ag.map.0"));
    }
}
