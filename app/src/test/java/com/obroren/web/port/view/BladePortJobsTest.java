package com.obroren.web.port.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * Port jobs that the program offers by blade or port kind, from Port Admin (portadmin.html through stubs.AppletHost, as
 * the Switch Admin's Ports tab opens it), in Advanced mode, on port 3 of slot 2 of a two-slot chassis: compression
 * and encryption (a chassis with a blade of id 96, 97 or 153; the port view's Actions menu posts PortCfgCompression /
 * PortCfgEncryption, after first disabling a port that is not disabled), FEC, FEC via TTS and speed combination and the configuration wizard's ICL speed
 * step (an FC port of a blade of id 176/177) and Ethernet speed step (a FLEX-Ethernet port).
 */
public class BladePortJobsTest {
    private SwitchStandIn sw;
    private SwitchState st;
    private java.applet.Applet applet;

    @After
    public void tearDown() throws Exception {
        Ui.onEdt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
        // the closed views' late updates run while the switch still answers (they read it again)
        StandInApplet.awaitRefreshersEnded();
        StandInApplet.resetJvmState();
        if (sw != null) used.add(sw);
    }

    /** The switches of the tests before still answer a closed view's late reads (a stopped one's refusals are retried). */
    private static final List<SwitchStandIn> used = new ArrayList<>();

    @AfterClass
    public static void stopSwitches() {
        for (SwitchStandIn s : used) s.stop();
    }

    /** Port Admin on a two-slot chassis with the given state, put in Advanced mode. */
    private void open(String... state) throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        st = sw.getState();
        st.set("switch.slots", "2");
        for (int i = 0; i < state.length; i += 2) st.set(state[i], state[i + 1]);
        // the switch's object store (its port objects) made again from the chassis state, as at the switch's start
        stubs.CalPages.register(sw);
        applet = StandInApplet.openSignedIn(sw, "portadmin.html").getApplet();
        PortAdminAppletTest.advancedMode(applet);
    }

    /** The showing General view of port 3 of slot 2; selects that port in the tree while another node shows. */
    private GeneralVAImpl portView() throws Exception {
        GeneralVAImpl va = PortAdminAppletTest.find(applet, GeneralVAImpl.class);
        if (va != null && va.getPort() != null && va.getPort().getSlotNumber() == 2 && va.getPort().getPortNumber() == 3) {
            return va;
        }
        TreeVAImpl tree = PortAdminAppletTest.find(applet, TreeVAImpl.class);
        if (tree != null) Ui.onEdt(() -> tree.selectNode(AdvSwitchFactory.getInstance().getSwitch(false).getPortBasedOnSlot(2, 3)));
        return null;
    }

    /** Presses the port view's Actions item of that name once it is enabled (while the view still shows). */
    private void action(String name) throws Exception {
        while (true) {
            GeneralVAImpl[] va = new GeneralVAImpl[1];
            AbstractButton b = Ui.await(name + " enabled", 20000, () -> {
                va[0] = portView();
                if (va[0] == null) return null;
                MenuItemPanel mp = (MenuItemPanel) Ui.field(va[0], "mpanel");
                AbstractButton k = PortAdminAppletTest.button(mp.getBFoldableActionBar().getPopup(), name);
                return k != null && k.isEnabled() ? k : null;
            });
            CompletableFuture<Boolean> pressed = new CompletableFuture<>();
            SwingUtilities.invokeLater(() -> {
                boolean ok = va[0].isShowing();
                pressed.complete(ok);
                if (ok) b.doClick();
            });
            if (pressed.get(20, TimeUnit.SECONDS)) return;
        }
    }

    /**
     * On a port that is up, compression asks first to disable the port; declined, nothing is sent. Encryption,
     * agreed to, disables the port and then turns encryption on; compression on the now disabled port is asked about
     * once and turned on. The port view reads both back from the switch. Then FEC, FEC via TTS, speed combination.
     */
    @Test(timeout = 120000)
    public void turnsOnABladesPortOptions() throws Exception {
        // blade 2 (id 97) has compression, encryption, FEC and speed combinations (FEC on a switch of type 162); port 3 is up
        open("switch.type", "162", "blade.1.id", "97", "port.1.3.state", "Online", "port.1.3.type", "F-Port",
                "port.1.3.wwn", "21:00:00:e0:8b:00:01:03");

        action("Compression Enable");
        PortAdminAppletTest.answer("Confirm Action", "No");
        Thread.sleep(1000);
        assertEquals("declined: the port stays up", "Online", st.getPortValue(1, 3, "state"));
        assertEquals("declined: nothing configured", "", st.getPortValue(1, 3, "PortCfgCompression"));

        action("Encryption Enable");
        PortAdminAppletTest.answer("Confirm Action", "Yes");
        Ui.await("the port disabled first", 20000, () -> "Disabled".equals(st.getPortValue(1, 3, "state")));
        PortAdminAppletTest.answer("Confirm Action", "Yes");
        Ui.await("encryption on", 20000, () -> "1".equals(st.getPortValue(1, 3, "PortCfgEncryption")));
        // read back: the port view now offers to turn it off
        action("Encryption Disable");
        PortAdminAppletTest.answer("Confirm Action", "No");

        action("Compression Enable");
        PortAdminAppletTest.answer("Confirm Action", "Yes");
        Ui.await("compression on", 20000, () -> "1".equals(st.getPortValue(1, 3, "PortCfgCompression")));
        assertTrue("no other question", PortAdminAppletTest.dialog("Confirm Action") == null);
        assertEquals("Disabled", st.getPortValue(1, 3, "state"));

        // the other options of such a blade: FEC and FEC via TTS (after the warning) through the same post, and the
        // speed combination chosen in its own dialog among the speeds the switch reports for the port (1,2,4)
        action("Forward Error Correction Enable");
        PortAdminAppletTest.answer("Confirm Action", "Yes");
        Ui.await("FEC on", 20000, () -> "1".equals(st.getPortValue(1, 3, "isPortFECEnabled")));
        action("FEC via TTS Enable");
        PortAdminAppletTest.answer("Warning", "OK");
        PortAdminAppletTest.answer("Confirm Action", "Yes");
        Ui.await("FEC via TTS on", 20000, () -> "1".equals(st.getPortValue(1, 3, "isPortTTSEnabled")));
        action("Speed Combination");
        javax.swing.JDialog d = Ui.await("the speed combinations", 20000, () -> PortAdminAppletTest.dialog("Speed Combination"));
        Ui.onEdt(() -> {
            Ui.find(d, javax.swing.JComboBox.class).setSelectedItem("2,4");
            assertTrue(PortAdminAppletTest.press(d, "OK"));
        });
        Ui.await("speeds 2 and 4", 20000, () -> "2,4".equals(st.getPortValue(1, 3, "speedCombination")));
    }
    /**
     * Trunk area: a port in a trunk area (and the trunking licence) offers F-Port Trunking, whose dialog asks for
     * the area; a text that is no port index is refused and nothing sent, an empty one takes the port out of it.
     */
    @Test(timeout = 120000)
    public void takesAPortOutOfItsTrunkArea() throws Exception {
        open("license.trunking", "present", "port.1.3.trunkArea", "19");
        trunkArea("x");
        javax.swing.JDialog err = Ui.await("the refusal", 20000, () -> {
            javax.swing.JDialog k = PortAdminAppletTest.dialog("Configure Trunk Area");
            return k != null && Ui.text(k).contains("must be a port index") ? k : null;
        });
        Ui.onEdt(() -> PortAdminAppletTest.press(err, "OK"));
        assertEquals("nothing sent", "19", st.getPortValue(1, 3, "trunkArea"));
        trunkArea("");
        Ui.await("out of the trunk area", 20000, () -> "-1".equals(st.getPortValue(1, 3, "trunkArea")));
    }

    /** F-Port Trunking with that text in its trunk area question. */
    private void trunkArea(String area) throws Exception {
        action("F-Port Trunking");
        javax.swing.JDialog d = Ui.await("the trunk area question", 20000, () -> {
            javax.swing.JDialog k = PortAdminAppletTest.dialog("Configure Trunk Area");
            return k != null && Ui.text(k).contains("Leave empty") ? k : null;
        });
        Ui.onEdt(() -> {
            Ui.find(d, javax.swing.JTextField.class).setText(area);
            assertTrue(PortAdminAppletTest.press(d, "OK"));
        });
    }

    /**
     * Runs the configuration wizard (Actions → Edit; a port that is up is asked about first) to its end, choosing the
     * given speed in the speed step of that type, and waits for the port's speed on the switch's port object.
     */
    private void configureSpeed(Class<? extends java.awt.Container> step, String speed, String portSpeed) throws Exception {
        action("Edit");
        com.obroren.web.port.wizard.PortWizardDlg wiz = Ui.await("the wizard", 20000, () -> {
            if (PortAdminAppletTest.dialog("Confirmation") != null) PortAdminAppletTest.answer("Confirmation", "Yes");
            return Ui.showing(com.obroren.web.port.wizard.PortWizardDlg.class);
        });
        boolean[] chosen = new boolean[1];
        Ui.await("the wizard's Finish", 60000, () -> {
            java.awt.Container s = PortAdminAppletTest.find(wiz.getContentPane(), step);
            if (s != null && !chosen[0]) {
                javax.swing.JComboBox<?> box = (javax.swing.JComboBox<?>) Ui.field(s, "cmbSpeed");
                Ui.onEdt(() -> box.setSelectedItem(speed));
                chosen[0] = speed.equals(box.getSelectedItem());
            }
            java.awt.Window pane = Ui.showingOptionPane();
            if (pane != null) throw new AssertionError("the wizard says: " + Ui.text(pane));
            javax.swing.JButton finish = (javax.swing.JButton) Ui.field(wiz, "m_btnFinish");
            javax.swing.JButton next = (javax.swing.JButton) Ui.field(wiz, "m_btnNext");
            if (finish.isShowing() && finish.isEnabled()) {
                SwingUtilities.invokeLater(finish::doClick);
                return true;
            }
            if (next.isShowing() && next.isEnabled()) SwingUtilities.invokeLater(next::doClick);
            Thread.sleep(400);
            return null;
        });
        assertTrue("the " + step.getSimpleName() + " shown and " + speed + " chosen", chosen[0]);
        Ui.await("the port's speed " + portSpeed + " on the switch", 30000, () -> {
            for (stubs.ObjectStore.Obj o : stubs.CalPages.storeOf(sw).instances("Obroren_SwitchFCPort")) {
                if (portSpeed.equals(o.value("PortSpeed"))) return true;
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

    /** ICL variant: an FC port of an ICL blade (id 177) gets the ICL speed step; 16G is what the switch keeps. */
    @Test(timeout = 120000)
    public void setsAnIclBladePortsSpeed() throws Exception {
        // the port's module supports 16 Gb/s
        open("blade.1.id", "177", "sfp.speed", "8,16");
        configureSpeed(com.obroren.web.port.wizard.ICLSpeedParameterInputStep.class, "16G", "16");
    }

    /** Ethernet variant: a FLEX-Ethernet port gets the Ethernet speed step; 10G is what the switch keeps. */
    @Test(timeout = 120000)
    public void setsAnEthernetPortsSpeed() throws Exception {
        open("port.1.3.protocol", "FLEX-Ethernet");
        configureSpeed(com.obroren.web.port.wizard.ETHSpeedParameterInputStep.class, "10G", "10");
    }
}
