package com.obroren.web.port.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.Port;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Test;

import stubs.SwitchStandIn;

/**
 * The ICL ports view of Port Admin (portadmin.html through stubs.AppletHost): on a switch with inter-chassis link
 * connectors (a chassis blade with ICLPORT_STATUS blocks in switch.html) the port admin adds the "ICL Ports" tab; its tree lists the switch's ICL
 * ports and no FC port, the FC Ports tree no ICL port, and an ICL port selected there shows its port view.
 */
public class ICLPortsTest {
    private SwitchStandIn sw;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        StandInApplet.resetJvmState();
        if (sw != null) sw.stop();
    }

    /** The tree's port nodes, as slot/port. */
    private static TreeSet<String> ports(JTree tree) {
        TreeSet<String> out = new TreeSet<>();
        for (DefaultMutableTreeNode n : nodes(tree.getModel(), tree.getModel().getRoot())) {
            if (n.getUserObject() instanceof Port) out.add(key((Port) n.getUserObject()));
        }
        return out;
    }

    private static String key(Port p) {
        return p.getSlotNumber() + "/" + p.getPortNumber();
    }

    private static List<DefaultMutableTreeNode> nodes(TreeModel m, Object node) {
        List<DefaultMutableTreeNode> out = new ArrayList<>();
        if (node instanceof DefaultMutableTreeNode) out.add((DefaultMutableTreeNode) node);
        for (int i = 0; node != null && i < m.getChildCount(node); i++) out.addAll(nodes(m, m.getChild(node, i)));
        return out;
    }

    @Test(timeout = 60000)
    public void iclPortsTabListsTheIclPortsAndShowsOne() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        // a two-blade chassis; blade 2 has two inter-chassis link connectors on its ports 12 and 13
        sw.getState().set("switch.slots", "2");
        sw.getState().set("icl.1.connectors", "2");
        sw.getState().set("port.1.12.kind", "ICL");
        sw.getState().set("port.1.13.kind", "ICL");
        java.applet.Applet applet = StandInApplet.openSignedIn(sw, "portadmin.html").getApplet();

        JTabbedPane tabs = Ui.await("the ICL Ports tab", 30000, () -> PortAdminAppletTest.nested(applet, "ICL Ports"));
        TreeVAImpl fcTree = Ui.await("the FC Ports tree", 20000, () -> Ui.showing(applet, TreeVAImpl.class));
        JTree fc = (JTree) Ui.field(fcTree, "m_tree");
        Ui.await("the FC ports listed", 20000, () -> ports(fc).contains("2/3"));
        assertTrue("no ICL port among the FC ports: " + ports(fc), !ports(fc).contains("2/12") && ports(fc).contains("1/12"));

        Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("ICL Ports")));
        ICLPortSplitePane pane = Ui.await("the ICL Ports view", 20000, () -> Ui.showing(applet, ICLPortSplitePane.class));
        JTree icl = Ui.await("the ICL ports tree", 20000, () -> {
            TreeVAImpl t = Ui.showing(pane, TreeVAImpl.class);
            return t == null ? null : (JTree) Ui.field(t, "m_tree");
        });
        assertEquals("[2/12, 2/13]", Ui.await("the ICL ports listed", 20000, () -> ports(icl).isEmpty() ? null : ports(icl)).toString());

        TreePath p12 = null;
        for (DefaultMutableTreeNode n : nodes(icl.getModel(), icl.getModel().getRoot())) {
            if (n.getUserObject() instanceof Port && "2/12".equals(key((Port) n.getUserObject()))) p12 = new TreePath(n.getPath());
        }
        TreePath sel = p12;
        Ui.onEdt(() -> icl.setSelectionPath(sel));
        Ui.await("port 12's view in the ICL Ports tab", 20000, () -> {
            GeneralVAImpl va = Ui.showing(pane, GeneralVAImpl.class);
            return va != null && va.getPort() != null && "2/12".equals(key(va.getPort()));
        });
    }
}
