package com.obroren.web.port.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * FC FastWrite from Port Admin (portadmin.html through stubs.AppletHost, as the Switch Admin's Ports tab opens it), in
 * Advanced mode: the FC FastWrite feature of a capable blade (slot view: feature posted, the blade powered off and on
 * again through blade.html) and of a capable switch (switch view: SwitchSetting.html, then the switch rebooted
 * through rebootAdmin.html); both close the port admin afterwards, as their warning says. The FC FastWrite licence is
 * bought in test code.
 */
public class FastWriteFeatureTest {
    private SwitchStandIn sw;
    private SwitchState st;
    private java.applet.Applet applet;

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeLater(() -> {
            for (Window w : Window.getWindows()) w.dispose();
        });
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

    /** Port Admin on a switch with the FC FastWrite licence and the given state, put in Advanced mode. */
    private void open(String... state) throws Exception {
        StandInApplet.resetJvmState();
        sw = stubs.LicensedSwitch.start(0);
        st = sw.getState();
        st.setLicense("FC-FastWrite", "present");
        for (int i = 0; i < state.length; i += 2) st.set(state[i], state[i + 1]);
        applet = StandInApplet.openSignedIn(sw, "portadmin.html").getApplet();
        PortAdminAppletTest.advancedMode(applet);
    }

    /** The showing view's feature toggle, once it offers the given action. */
    private AbstractButton toggle(Class<? extends Container> view, String text) throws Exception {
        return Ui.await("the " + text + " button", 20000, () -> {
            Container va = Ui.showing(applet, view);
            AbstractButton b = va == null ? null : PortAdminAppletTest.button(va, text);
            return b != null && b.isShowing() ? b : null;
        });
    }

    /** Selects slot 2 of the chassis in the port tree; its slot view shows. */
    private void showSlot2() throws Exception {
        Ui.await("the slot view", 30000, () -> {
            SlotVAImpl va = Ui.showing(applet, SlotVAImpl.class);
            if (va != null && va.getSlot() != null && va.getSlot().getSlotNumber() == 2) return va;
            TreeVAImpl tree = Ui.showing(applet, TreeVAImpl.class);
            if (tree != null) Ui.onEdt(() -> tree.selectNode(AdvSwitchFactory.getInstance().getSwitch(false).getSlot(2)));
            return null;
        });
    }

    private static void answer(String title, String button) throws Exception {
        JDialog d = Ui.await("dialog " + title, 20000, () -> PortAdminAppletTest.dialog(title));
        // pressed before the dialog has finished showing, the answer would be reset by its showing
        try {
            Ui.await("dialog " + title + " focused", 3000, d::isFocused);
        } catch (AssertionError e) {
            // no focus given: the button is pressed anyway
        }
        Ui.onEdt(() -> assertTrue(button + " in " + title, PortAdminAppletTest.press(d, button)));
    }

    /** Blade 2 (a FastWrite-capable blade, id 24) gets the feature; the blade is turned off and on again. */
    @Test(timeout = 90000)
    public void turnsOnTheBladesFastWriteWithAPowerCycle() throws Exception {
        open("switch.slots", "2", "blade.1.id", "24");
        showSlot2();
        AbstractButton on = toggle(SlotVAImpl.class, "Enable FCFastWrite Feature");
        SwingUtilities.invokeLater(on::doClick);
        answer("Confirm Action", "Yes");
        Ui.await("blade 2 turned off", 20000, () -> "false".equals(st.get("blade.1.enabled")));
        assertEquals("the feature is set before the power cycle", "1", st.get("blade.1.fastwrite"));
        assertEquals("its ports go down with it", "Disabled", st.getPortValue(1, 0, "state"));
        Ui.await("blade 2 on again", 20000, () -> "true".equals(st.get("blade.1.enabled")));
        Ui.await("the port admin closed", 20000, () -> !applet.isShowing());
        assertEquals("the other blade stays on", "true", st.get("blade.0.enabled", "true"));
    }

    /** Rule: the feature is not turned off while a port of the blade still uses FC FastWrite; nothing is sent. */
    @Test(timeout = 90000)
    public void keepsTheFeatureWhileAPortUsesIt() throws Exception {
        open("switch.slots", "2", "blade.1.id", "24", "blade.1.fastwrite", "1", "port.1.5.FCFastwriteEnabled", "1");
        showSlot2();
        AbstractButton off = toggle(SlotVAImpl.class, "Disable FCFastWrite Feature");
        SwingUtilities.invokeLater(off::doClick);
        JDialog err = Ui.await("the error", 20000, () -> PortAdminAppletTest.dialog("Error Message"));
        assertTrue(Ui.text(err), Ui.text(err).contains("FC FastWrite configured on few ports"));
        Ui.onEdt(() -> PortAdminAppletTest.press(err, "OK"));
        assertEquals("1", st.get("blade.1.fastwrite"));
        assertEquals("true", st.get("blade.1.enabled", "true"));
        assertTrue("the port admin stays open", applet.isShowing());
    }

    /** The switch (type 46, FastWrite capable) gets the feature through SwitchSetting.html and is rebooted. */
    @Test(timeout = 90000)
    public void turnsOnTheSwitchsFastWriteAndReboots() throws Exception {
        open("switch.type", "46");
        AbstractButton on = toggle(SwitchVAImpl.class, "Enable FCFastWrite Feature");
        SwingUtilities.invokeLater(on::doClick);
        answer("Confirm Action", "Yes");
        Ui.await("the switch rebooted", 20000, () -> st.getInt("admin.reboots", 0) == 1);
        assertEquals("1", st.get("switch.fastwrite"));
        Ui.await("the port admin closed", 20000, () -> !applet.isShowing());
    }
}
