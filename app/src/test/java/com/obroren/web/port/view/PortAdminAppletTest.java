package com.obroren.web.port.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * Port administration jobs from the applet: the page portadmin.html opened by the applet host with the deep link
 * that the Switch Admin's Ports tab (and a port click) opens, task=GetPortInfo on slot 0 port 3; each job is started
 * with the port view's own action buttons (the "Actions" menu) and its dialogs, and checked in the switch stand-in's
 * state, which the port admin reads back. One applet serves all tests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PortAdminAppletTest {
    static SwitchStandIn sw;
    static SwitchState st;
    static PortAdminApplet applet;
    static final int FIRST_PORT = 3;
    /** The port whose view the tests use. */
    static int PORT = FIRST_PORT;

    @BeforeClass
    public static void openPortAdmin() throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        st = sw.getState();
        AppletHost.Window w = StandInApplet.openSignedIn(sw,
                "portadmin.html?task=GetPortInfo&taskParameters=Slot:0;Port:" + FIRST_PORT + ";");
        applet = (PortAdminApplet) w.getApplet();
        Ui.await("the port view of port " + PORT, 30000, () -> showPort());
    }

    @AfterClass
    public static void close() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        StandInApplet.resetJvmState();
        sw.stop();
    }

    /** The showing view of one port (its General tab). */
    static GeneralVAImpl portView() {
        GeneralVAImpl va = find(applet.getContentPane(), GeneralVAImpl.class);
        return va != null && va.isShowing() && va.getPort() != null && va.getPort().getPortNumber() == PORT ? va : null;
    }

    /**
     * The port's view; when a refresh of the switch has put the tree back on the switch, the port is selected in
     * the tree again, as the user does.
     */
    static GeneralVAImpl showPort() throws Exception {
        GeneralVAImpl va = portView();
        javax.swing.JTabbedPane tabs = nested(applet.getContentPane(), "SFP");
        if (va == null && tabs != null && tabs.getSelectedIndex() != tabs.indexOfTab("General")) {
            // the port admin opens the tab that was shown last (kept in the user's preferences)
            Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab("General")));
            return null;
        }
        TreeVAImpl tree = find(applet.getContentPane(), TreeVAImpl.class);
        if (va == null && tree != null) {
            Ui.onEdt(() -> {
                javax.swing.tree.TreePath sel = ((javax.swing.JTree) field(tree, "m_tree")).getSelectionPath();
                Object node = sel == null ? null : ((javax.swing.tree.DefaultMutableTreeNode) sel.getLastPathComponent()).getUserObject();
                if (!(node instanceof com.obroren.dm.Switch.Port) || ((com.obroren.dm.Switch.Port) node).getPortNumber() != PORT) {
                    tree.selectNode(AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(0, PORT));
                }
            });
        }
        return va;
    }

    static Object field(Object o, String name) {
        try {
            return Ui.field(o, name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static <C extends Component> C find(Container root, Class<C> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing()) return type.cast(c);
            if (c instanceof Container) {
                C f = find((Container) c, type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Presses the port view's action button of that name in its Actions menu, once it is enabled; the press is made
     * on the event thread only while the view is showing (a refresh may rebuild the tree in between).
     */
    static void action(String name) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            GeneralVAImpl[] va = new GeneralVAImpl[1];
            AbstractButton b = Ui.await(name + " enabled", 20000, () -> {
                va[0] = showPort();
                if (va[0] == null) return null;
                MenuItemPanel mp = (MenuItemPanel) Ui.field(va[0], "mpanel");
                AbstractButton k = button(mp.getBFoldableActionBar().getPopup(), name);
                return k != null && k.isEnabled() ? k : null;
            });
            java.util.concurrent.CompletableFuture<Boolean> pressed = new java.util.concurrent.CompletableFuture<>();
            SwingUtilities.invokeLater(() -> {
                boolean ok = va[0].isShowing();
                pressed.complete(ok);
                if (ok) b.doClick();
            });
            if (pressed.get(20, java.util.concurrent.TimeUnit.SECONDS)) return;
            assertTrue("the port view stays long enough to press " + name, System.currentTimeMillis() < end);
            Thread.sleep(300);
        }
    }

    static <C extends Component> C find(Container root, Class<C> type, java.util.function.Predicate<C> p) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && c.isShowing() && p.test(type.cast(c))) return type.cast(c);
            if (c instanceof Container) {
                C f = find((Container) c, type, p);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Puts the port admin in Advanced mode with its mode button. */
    static void advancedMode(Container applet) throws Exception {
        AbstractButton mode = Ui.await("the mode button", 30000, () -> {
            AbstractButton b = button(applet, "Show Advanced Mode");
            return b != null && b.isShowing() ? b : null;
        });
        Ui.onEdt(mode::doClick);
        Ui.await("advanced mode", 20000, () -> !com.obroren.web.common.gui.MainPanel.isCurrentModeIsBasic());
    }

    static AbstractButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton f = button((Container) k, text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A showing dialog whose title starts so. */
    static JDialog dialog(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle() != null
                    && ((JDialog) w).getTitle().startsWith(title)) {
                return (JDialog) w;
            }
        }
        return null;
    }

    static boolean press(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) && k.isEnabled()) {
                ((AbstractButton) k).doClick();
                return true;
            }
            if (k instanceof Container && press((Container) k, text)) return true;
        }
        return false;
    }

    /** Answers the showing dialog of that title with the button of that text. */
    static void answer(String title, String button) throws Exception {
        JDialog d;
        try {
            d = Ui.await("dialog " + title, 20000, () -> dialog(title));
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    shown.append(" [").append(((JDialog) w).getTitle()).append(": ").append(Ui.text(w)).append(']');
                }
            }
            throw new AssertionError(e.getMessage() + "; showing:" + shown);
        }
        Ui.onEdt(() -> assertTrue(button + " in " + title, press(d, button)));
    }

    static void awaitPort(String what, String key, String value) throws Exception {
        Ui.await(what, 20000, () -> value.equals(st.getPortValue(0, PORT, key)));
    }

    /** Waits until the port admin's own port, whose state its actions go by, shows the port so. */
    static void awaitViewEnabled(boolean enabled) throws Exception {
        Ui.await("the port view shows the port " + (enabled ? "enabled" : "disabled"), 20000,
                () -> { GeneralVAImpl va = showPort(); return va != null && va.getPort().isPortEnabled() == enabled; });
    }

    /** The dialog listing the ports whose action failed is made fixed in size before it shows. */
    @Test(timeout = 60000)
    public void t00_portActionErrorsDialogIsSetUpBeforeItShows() throws Exception {
        Thread t = new Thread(() -> new MultiPortMsgDlg(null, new java.util.ArrayList<PortUIObject>(),
                "Port Action Failed", MultiSelectDlgConstant.RENAME));
        t.start();
        JDialog d = Ui.await("the error dialog", 20000, () -> dialog("Port Action Failed"));
        boolean[] resizable = new boolean[1];
        Ui.onEdt(() -> { resizable[0] = d.isResizable(); d.dispose(); });
        t.join(20000);
        assertTrue("fixed in size while shown", !resizable[0]);
    }

    /** Disable the port after the question, then enable it again; the switch has it so. */
    @Test(timeout = 60000)
    public void t01_disableAndEnableThePort() throws Exception {
        action("Port Disable");
        answer("Confirm Action", "Yes");
        awaitPort("port disabled", "state", "Disabled");
        action("Port Enable");
        answer("Confirm Action", "Yes");
        Ui.await("port enabled", 20000, () -> !"Disabled".equals(st.getPortValue(0, PORT, "state")));
    }

    /** Rename the port in the Rename dialog's table; the name is what the switch keeps. */
    @Test(timeout = 60000)
    public void t05_renameThePort() throws Exception {
        action("Rename");
        JDialog d = Ui.await("Rename dialog", 20000, () -> dialog("Rename"));
        editFirstRow(d, "hostA");
        awaitPort("port renamed", "name", "hostA");
    }

    /** Port options from the menu — NPIV and QoS after the question, the port beacon at once. */
    @Test(timeout = 60000)
    public void t02_setsPortOptions() throws Exception {
        action("NPIV Enable");
        answer("Confirm Action", "Yes");
        awaitPort("NPIV on", "npivEnabled", "1");
        action("QoS Enable");
        answer("Warning", "OK");
        answer("Confirm Action", "Yes");
        awaitPort("QoS on", "iSQosEnabled", "1");
        action("Port Beacon Enable");
        awaitPort("beacon on", "portBeaconing", "1");
    }

    /**
     * Trunking and its licence: without the switch's trunking licence the port's Trunking Enable stays off; with
     * the licence bought (in test code) and the switch read again (Refresh), it turns trunking on after the question.
     */
    @Test(timeout = 60000)
    public void t03_trunkingNeedsTheTrunkingLicence() throws Exception {
        GeneralVAImpl va = Ui.await("the port view", 20000, () -> showPort());
        MenuItemPanel mp = (MenuItemPanel) Ui.field(va, "mpanel");
        AbstractButton trunk = Ui.await("the trunking item", 20000, () -> button(mp.getBFoldableActionBar().getPopup(), "Trunking Enable"));
        assertTrue("no trunking without the licence", !trunk.isEnabled());
        st.setLicense("trunking", "present");
        try {
            AbstractButton refresh = Ui.await("the Refresh button", 20000, () -> find(applet.getContentPane(), AbstractButton.class,
                    b -> "Refresh".equals(b.getText())));
            Ui.onEdt(refresh::doClick);
            action("Trunking Enable");
            answer("Confirm Action", "Yes");
            awaitPort("trunking on", "trunkable", "1");
        } finally {
            st.setLicense("trunking", "absent");
        }
    }

    /**
     * Read back: target driven zoning turned on from the menu, with QoS on and CSCTL kept by the switch; the port's
     * General tab shows the three Enabled once the switch is read again.
     */
    @Test(timeout = 60000)
    public void t04_readsBackQosCsctlAndTdz() throws Exception {
        advancedMode(applet.getContentPane());
        try {
            st.setPortValue(0, PORT, "iSQosEnabled", "1");
            st.setPortValue(0, PORT, "CSCTLEnabled", "1");
            action("Target Driven Zoning Mode Enable");
            answer("Confirm Action", "Yes");
            awaitPort("TDZ on", "portTDZcfg", "1");
            Ui.await("QoS, CSCTL and TDZ read back", 20000, () -> {
                GeneralVAImpl va = showPort();
                String t = va == null ? "" : Ui.text(va);
                return t.contains("QoS Status\nEnabled") && t.contains("CSCTL Mode\nEnabled")
                        && t.contains("Target Driven Zoning Mode \nEnabled") ? t : null;
            });
        } finally {
            // back to Basic mode, in which the other tests run
            Ui.onEdt(() -> press(applet.getContentPane(), "Show Basic Mode"));
        }
    }

    /** The NPIV login limit edited in the multi-port dialog's table; the switch keeps it. */
    @Test(timeout = 60000)
    public void t07_editsTheNpivLoginLimit() throws Exception {
        awaitViewEnabled(true);
        action("NPIV Max Login");
        JDialog d = Ui.await("NPIV dialog", 20000, () -> dialog("NPIV"));
        editFirstRow(d, "64");
        awaitPort("login limit", "npivLoginLimit", "64");
    }

    /**
     * On a disabled port: the NPIV login limit is changed on a port that the user has disabled; the switch keeps
     * the limit and the port stays disabled.
     */
    @Test(timeout = 90000)
    public void t08_npivLoginLimitKeepsADisabledPortDisabled() throws Exception {
        action("Port Disable");
        answer("Confirm Action", "Yes");
        awaitPort("port disabled", "state", "Disabled");
        try {
            awaitViewEnabled(false);
            action("NPIV Max Login");
            JDialog d = Ui.await("NPIV dialog", 20000, () -> dialog("NPIV"));
            editFirstRow(d, "32");
            awaitPort("login limit", "npivLoginLimit", "32");
            Ui.await("the NPIV dialog closed", 20000, () -> dialog("NPIV") == null);
            assertEquals("Disabled", st.getPortValue(0, PORT, "state"));
        } finally {
            action("Port Enable");
            answer("Confirm Action", "Yes");
            Ui.await("port enabled", 20000, () -> !"Disabled".equals(st.getPortValue(0, PORT, "state")));
        }
    }

    /** Port 3 swapped with port 5 in the Port Swap dialog (after the questions); the switch swaps their numbers. */
    @Test(timeout = 60000)
    public void t06_swapsTwoPorts() throws Exception {
        action("Swap");
        // with the switch's port swap feature off, the dialog first asks to turn it on
        if ("ask".equals(Ui.await("swap", 20000, () -> dialog("Port Swap") != null ? "swap"
                : dialog("Confirmation") != null ? "ask" : null))) {
            answer("Confirmation", "Yes");
        }
        JDialog d = Ui.await("Port Swap dialog", 20000, () -> dialog("Port Swap"));
        Ui.type(d, "newPortNum", "5");
        SwingUtilities.invokeLater(() -> assertTrue(press(d, "Swap")));
        answer("Confirmation", "Yes");
        awaitPort("port 3 has user port 5", "userPort", "5");
        assertEquals("3", st.getPortValue(0, 5, "userPort"));
    }

    /** The port's SFP and statistics tabs; Clear Counters zeroes the port's counters on the switch. */
    @Test(timeout = 60000)
    public void t12_showsMediaAndStatistics() throws Exception {
        tab("SFP", SFPVAImpl.class);
        stubs.ObjectStore.Obj stats = null;
        for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_SwitchFCPortStats")) {
            if (String.valueOf(PORT).equals(o.value("PortNumber"))) stats = o;
        }
        assertNotNull(stats);
        // the switch counts frames on the port
        stubs.ObjectStore.Op count = new stubs.ObjectStore.Op();
        count.opcode = "SetInstance";
        count.cls = "Obroren_SwitchFCPortStats";
        count.props.put("DeviceID", new stubs.ObjectStore.Prop("DeviceID", stats.value("DeviceID")));
        count.props.put("FramesTransmitted", new stubs.ObjectStore.Prop("FramesTransmitted", "77"));
        stubs.CalPages.storeOf(sw).run(count);
        assertEquals("77", frames());
        StatisticsVAImpl va = tab("Port Statistics", StatisticsVAImpl.class);
        AbstractButton clear = button(va, "Clear Counters");
        SwingUtilities.invokeLater(clear::doClick);
        Ui.await("the port's counters cleared on the switch", 20000, () -> "0".equals(frames()));
        tab("General", GeneralVAImpl.class);
    }

    /** The frames the switch counted as sent by the port. */
    static String frames() {
        for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_SwitchFCPortStats")) {
            if (String.valueOf(PORT).equals(o.value("PortNumber"))) return o.value("FramesTransmitted");
        }
        return null;
    }

    /** Shows the port's tab of that title (selecting the port again if a refresh went back to the switch). */
    static <C extends Component> C tab(String title, Class<C> view) throws Exception {
        return Ui.await(title + " view", 30000, () -> {
            if (portView() == null && find(applet.getContentPane(), view) == null) {
                showPort();
            }
            javax.swing.JTabbedPane tabs = nested(applet.getContentPane(), "SFP");
            if (tabs == null) return null;
            Ui.onEdt(() -> {
                if (tabs.getSelectedIndex() != tabs.indexOfTab(title)) tabs.setSelectedIndex(tabs.indexOfTab(title));
            });
            return find(applet.getContentPane(), view);
        });
    }

    static javax.swing.JTabbedPane tabsWith(String title) {
        javax.swing.JTabbedPane t = find(applet.getContentPane(), javax.swing.JTabbedPane.class);
        return t != null && t.indexOfTab(title) >= 0 ? t : nested(applet.getContentPane(), title);
    }

    static javax.swing.JTabbedPane nested(Container c, String title) {
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JTabbedPane && k.isShowing() && ((javax.swing.JTabbedPane) k).indexOfTab(title) >= 0) {
                return (javax.swing.JTabbedPane) k;
            }
            if (k instanceof Container) {
                javax.swing.JTabbedPane f = nested((Container) k, title);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * The port configuration wizard (Actions → Edit; an online port is asked about first): another speed in its
     * FC parameter step, then Next to the end and Finish; the switch keeps the port's new speed, and the port, enabled
     * before, is enabled again after the save.
     */
    @Test(timeout = 90000)
    public void t09_configuresThePortInTheWizard() throws Exception {
        String before = st.getPortValue(0, PORT, "speedSetting");
        assertTrue("port enabled before the wizard", !"Disabled".equals(st.getPortValue(0, PORT, "state")));
        awaitViewEnabled(true);
        action("Edit");
        // an online port is first asked about (the traffic may be disrupted)
        if ("ask".equals(Ui.await("wizard", 20000, () -> Ui.showing(com.obroren.web.port.wizard.PortWizardDlg.class) != null
                ? "wizard" : dialog("Confirmation") != null ? "ask" : null))) {
            answer("Confirmation", "Yes");
        }
        com.obroren.web.port.wizard.PortWizardDlg wiz = Ui.await("the wizard", 20000,
                () -> Ui.showing(com.obroren.web.port.wizard.PortWizardDlg.class));
        try {
            runWizard(wiz, before);
            assertTrue("port enabled after the wizard's save", !"Disabled".equals(st.getPortValue(0, PORT, "state")));
        } finally {
            Ui.onEdt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) w.dispose();
                }
            });
        }
    }

    /**
     * In the configuration wizard's FC parameter step, a speed that the port's media does not support (4 Gb/s)
     * is questioned; closing that question from its title bar keeps the step, as No does.
     */
    @Test(timeout = 90000)
    public void t10_closedSpeedQuestionKeepsTheSpeedStep() throws Exception {
        action("Edit");
        com.obroren.web.port.wizard.PortWizardDlg wiz = Ui.await("the wizard", 20000, () -> {
            if (dialog("Confirmation") != null) answer("Confirmation", "Yes");
            return Ui.showing(com.obroren.web.port.wizard.PortWizardDlg.class);
        });
        try {
            javax.swing.JButton next = (javax.swing.JButton) Ui.field(wiz, "m_btnNext");
            com.obroren.web.port.wizard.FcParameterInputStep fc = null;
            for (long end = System.currentTimeMillis() + 30000; fc == null && System.currentTimeMillis() < end; ) {
                com.obroren.web.port.wizard.ConfigurePortParameterStep types = find(wiz.getContentPane(),
                        com.obroren.web.port.wizard.ConfigurePortParameterStep.class);
                if (types != null) {
                    javax.swing.JCheckBox f = (javax.swing.JCheckBox) Ui.field(types, "m_chkb_FPort");
                    Ui.onEdt(() -> {
                        if (!f.isSelected()) f.doClick();
                    });
                }
                fc = find(wiz.getContentPane(), com.obroren.web.port.wizard.FcParameterInputStep.class);
                if (fc == null && next.isEnabled()) {
                    SwingUtilities.invokeLater(next::doClick);
                }
                Thread.sleep(500);
            }
            assertNotNull("the FC parameter step", fc);
            javax.swing.JComboBox<?> speed = (javax.swing.JComboBox<?>) Ui.field(fc, "cmbSpeed");
            Ui.onEdt(() -> speed.setSelectedItem("4G"));
            assertEquals("4G", String.valueOf(speed.getSelectedItem()));
            SwingUtilities.invokeLater(next::doClick);

            JDialog question = Ui.await("the speed question", 20000, () -> dialog("FC Port Speed"));
            Ui.onEdt(() -> question.dispatchEvent(new java.awt.event.WindowEvent(question, java.awt.event.WindowEvent.WINDOW_CLOSING)));
            Ui.await("the question closed", 20000, () -> !question.isShowing());
            Ui.onEdt(() -> { });
            assertTrue("the FC parameter step still showing", fc == find(wiz.getContentPane(),
                    com.obroren.web.port.wizard.FcParameterInputStep.class));
        } finally {
            Ui.onEdt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) w.dispose();
                }
            });
        }
    }

    /**
     * EX-port variant: port 6 (offline) made an EX-port of edge fabric 7 in the configuration wizard's port-type
     * step (the routing switch supports it), then Next to the end and Finish; the switch keeps the port's EX-port
     * fabric ID on its port object.
     */
    @Test(timeout = 90000)
    public void t11_makesAPortAnExPortOfAFabric() throws Exception {
        PORT = 6;
        try {
            action("Edit");
            com.obroren.web.port.wizard.PortWizardDlg wiz = Ui.await("the wizard", 20000, () -> {
                if (dialog("Confirmation") != null) answer("Confirmation", "Yes");
                return Ui.showing(com.obroren.web.port.wizard.PortWizardDlg.class);
            });
            boolean[] chosen = new boolean[1];
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end) {
                javax.swing.JButton finish = (javax.swing.JButton) Ui.field(wiz, "m_btnFinish");
                javax.swing.JButton next = (javax.swing.JButton) Ui.field(wiz, "m_btnNext");
                com.obroren.web.port.wizard.ConfigurePortParameterStep types = find(wiz.getContentPane(),
                        com.obroren.web.port.wizard.ConfigurePortParameterStep.class);
                if (types != null && !chosen[0]) {
                    javax.swing.JRadioButton ex = (javax.swing.JRadioButton) Ui.field(types, "m_rb_ExPort");
                    javax.swing.JComboBox<?> fabric = (javax.swing.JComboBox<?>) Ui.field(types, "cmbFabicList");
                    Ui.onEdt(() -> {
                        if (!ex.isSelected()) ex.doClick();
                        for (int k = 0; k < fabric.getItemCount(); k++) {
                            if ("7".equals(String.valueOf(fabric.getItemAt(k)))) fabric.setSelectedIndex(k);
                        }
                        chosen[0] = ex.isSelected() && "7".equals(String.valueOf(fabric.getSelectedItem()));
                    });
                }
                com.obroren.web.port.wizard.FcParameterInputStep fc = find(wiz.getContentPane(),
                        com.obroren.web.port.wizard.FcParameterInputStep.class);
                if (fc != null) {
                    // a speed the port's module reports (1 Gb/s)
                    javax.swing.JComboBox<?> speed = (javax.swing.JComboBox<?>) Ui.field(fc, "cmbSpeed");
                    Ui.onEdt(() -> {
                        for (int k = 0; k < speed.getItemCount(); k++) {
                            if ("1G".equals(String.valueOf(speed.getItemAt(k)))) speed.setSelectedIndex(k);
                        }
                    });
                }
                java.awt.Window pane = Ui.showingOptionPane();
                if (pane != null) {
                    // the Native-mode notice without the routing licence is only a warning
                    if (!Ui.text(pane).contains("Native mode")) throw new AssertionError("the wizard says: " + Ui.text(pane));
                    Ui.onEdt(() -> press(pane, "OK"));
                } else if (finish.isShowing() && finish.isEnabled()) {
                    SwingUtilities.invokeLater(finish::doClick);
                    break;
                } else if (next.isEnabled()) {
                    SwingUtilities.invokeLater(next::doClick);
                }
                Thread.sleep(500);
            }
            assertTrue("EX-Port and fabric 7 chosen in the port-type step", chosen[0]);
            Ui.await("the EX-port fabric ID on the switch", 30000, () -> {
                for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_SwitchFCPort")) {
                    if ("6".equals(o.value("PortNumber")) && "7".equals(o.value("EXPortFabricID"))) return true;
                }
                return null;
            });
            Ui.await("the wizard's end", 30000, () -> {
                javax.swing.JButton close = (javax.swing.JButton) Ui.field(wiz, "m_btnCancel");
                if (!wiz.isShowing()) return true;
                if (close.isEnabled() && "Close".equals(close.getText())) Ui.onEdt(close::doClick);
                return null;
            });
        } finally {
            PORT = FIRST_PORT;
            Ui.onEdt(() -> {
                for (java.awt.Window w : java.awt.Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) w.dispose();
                }
            });
        }
    }

    private static void runWizard(com.obroren.web.port.wizard.PortWizardDlg wiz, String before) throws Exception {
        String[] chosen = new String[1];
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            javax.swing.JButton finish = (javax.swing.JButton) Ui.field(wiz, "m_btnFinish");
            javax.swing.JButton next = (javax.swing.JButton) Ui.field(wiz, "m_btnNext");
            com.obroren.web.port.wizard.FcParameterInputStep fc = find(wiz.getContentPane(),
                    com.obroren.web.port.wizard.FcParameterInputStep.class);
            com.obroren.web.port.wizard.ConfigurePortParameterStep types = find(wiz.getContentPane(),
                    com.obroren.web.port.wizard.ConfigurePortParameterStep.class);
            if (types != null) {
                // the port types the port may take: F Port, as it is used now
                javax.swing.JCheckBox f = (javax.swing.JCheckBox) Ui.field(types, "m_chkb_FPort");
                Ui.onEdt(() -> {
                    if (!f.isSelected()) f.doClick();
                });
            }
            if (fc != null && chosen[0] == null) {
                javax.swing.JComboBox<?> speed = (javax.swing.JComboBox<?>) Ui.field(fc, "cmbSpeed");
                Ui.onEdt(() -> {
                    // another speed that the port's module supports (1 or 2 Gb/s)
                    for (int k = 0; k < speed.getItemCount(); k++) {
                        String item = String.valueOf(speed.getItemAt(k));
                        if (k != speed.getSelectedIndex() && item.matches("^[12]G$")) {
                            speed.setSelectedIndex(k);
                            break;
                        }
                    }
                    chosen[0] = String.valueOf(speed.getSelectedItem());
                });
            }
            if (finish.isShowing() && finish.isEnabled()) {
                SwingUtilities.invokeLater(finish::doClick);
                break;
            }
            java.awt.Window pane = Ui.showingOptionPane();
            if (pane != null) {
                throw new AssertionError("the wizard says: " + Ui.text(pane));
            }
            if (next.isEnabled()) {
                SwingUtilities.invokeLater(next::doClick);
            }
            Thread.sleep(500);
        }
        assertNotNull("the FC parameter step", chosen[0]);
        // the wizard saves the port's changed values on its object (PortSpeed), with the port disabled meanwhile
        Ui.await("the new speed on the switch", 30000, () -> {
            for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_SwitchFCPort")) {
                if (String.valueOf(PORT).equals(o.value("PortNumber")) && o.value("PortSpeed") != null) return true;
            }
            return null;
        });
        Ui.await("the wizard's end", 30000, () -> {
            javax.swing.JButton close = (javax.swing.JButton) Ui.field(wiz, "m_btnCancel");
            if (!wiz.isShowing()) return true;
            if (close.isEnabled() && "Close".equals(close.getText())) Ui.onEdt(close::doClick);
            return null;
        });
    }

    /**
     * Runs last, as it moves to port 14: the router port cost of the EX-port set in its dialog from the port
     * view's menu; the switch keeps it on the port's EX-port values.
     */
    @Test(timeout = 60000)
    public void t13_setsTheRouterPortCostOfAnExPort() throws Exception {
        PORT = 14;
        action("Router Port Cost");
        JDialog d = Ui.await("router port cost dialog", 20000, () -> dialog("Set FCR Router Port Cost"));
        Ui.await("the current cost", 20000, () -> "1000".equals(((javax.swing.text.JTextComponent) Ui.field(d, "costField")).getText()));
        Ui.type(d, "costField", "2000");
        SwingUtilities.invokeLater(() -> press(d, "OK"));
        Ui.await("cost 2000 on the switch", 20000, () -> {
            for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_SwitchFCPort")) {
                if ("14".equals(o.value("PortNumber")) && "2000".equals(o.value("FCRRouterPortCost"))) return true;
            }
            return false;
        });
    }

    /** Sets the one editable cell of the dialog's first row and presses OK. */
    static void editFirstRow(JDialog d, String value) throws Exception {
        JTable t = Ui.await("the ports table", 5000, () -> find(d.getContentPane(), JTable.class));
        Ui.onEdt(() -> {
            int col = -1;
            for (int c = 0; c < t.getColumnCount(); c++) {
                if (t.getModel().isCellEditable(0, c)) col = c;
            }
            assertTrue("an editable cell", col >= 0);
            t.getModel().setValueAt(value, 0, col);
            assertTrue(press(d, "OK"));
        });
    }
}
