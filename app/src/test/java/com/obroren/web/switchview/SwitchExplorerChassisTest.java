/*
 * Checks, against a stub switch set to type 10 with two slots, that three controls on the first
 * page each make the applet host request the HA administration page. The class setup changes the
 * switch state, logs a session in, opens the page with the Authorization token and waits for the
 * switch view's HA Status button and the HA menu item. Each test hands its control to opens, which
 * wraps the page's handler to record requests, clicks the control on the event thread, waits for a
 * request and then restores the handler.
 */
package com.obroren.web.switchview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * On a chassis (the stand-in's switch as type 10 with two blades): the first page draws the chassis and its
 * HA buttons open the HA administration page through the host — the switch view's HA Status button, the action
 * panel's toolbar HA button and its Manage → HA.
 */
public class SwitchExplorerChassisTest {
    private static SwitchStandIn sw;
    private static SwitchExplorerApplet applet;

    @BeforeClass
    public static void openFirstPage() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        // Type and slot count are set before login and before the page is opened, so the applet's
        // first read of the switch already sees them.
        sw.getState().set("switch.type", "10");
        sw.getState().set("switch.slots", "2");
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        applet = (SwitchExplorerApplet) w.getApplet();
        // Each part is created after the applet starts; the conditions short-circuit in this
        // order, so neither haButton nor menuItem runs before the main panel, its switch view and
        // the menu bar exist.
        waitFor("the chassis view", () -> applet.getMainPanelObj() != null
                && applet.getMainPanelObj().getSwitchViewPanel() != null && haButton() != null && menuItem("HA") != null);
    }

    @AfterClass
    public static void stop() throws Exception {
        sw.stop();
    }

    /**
     * Polls cond every 50 ms on the test thread and fails with the given description after 15
     * seconds.
     */
    static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Adds every descendant of c to l depth first and returns l.
     */
    static List<Component> all(Container c, List<Component> l) {
        for (Component k : c.getComponents()) {
            l.add(k);
            if (k instanceof Container) all((Container) k, l);
        }
        return l;
    }

    /** The switch view's HA Status button. */
    static AbstractButton haButton() {
        // Searches only the switch view panel, so the action panel's button with the same tool tip
        // is not returned here; the main panel and its switch view must already exist.
        for (Component k : all(applet.getMainPanelObj().getSwitchViewPanel(), new ArrayList<>())) {
            if (k instanceof AbstractButton && "HA Status".equals(((AbstractButton) k).getToolTipText())) {
                return (AbstractButton) k;
            }
        }
        return null;
    }

    static JMenuItem menuItem(String command) {
        // Returns null while the applet has no menu bar yet, so setup can poll through it.
        if (applet.getJMenuBar() == null) return null;
        for (int i = 0; i < applet.getJMenuBar().getMenuCount(); i++) {
            for (int j = 0; j < applet.getJMenuBar().getMenu(i).getItemCount(); j++) {
                JMenuItem item = applet.getJMenuBar().getMenu(i).getItem(j);
                if (item != null && command.equals(item.getActionCommand())) return item;
            }
        }
        return null;
    }

    /** Presses the button and waits until the host has fetched the page. */
    private static void opens(AbstractButton b, String page) throws Exception {
        // Fails with the page name when the control was not found.
        assertNotNull(page, b);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        stubs.Page real = sw.getPage(page);
        // Each request is recorded and then served by the original handler; finally restores it
        // even if the wait times out.
        sw.register(page, ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        try {
            SwingUtilities.invokeAndWait(b::doClick);
            waitFor(page, () -> !asked.isEmpty());
        } finally {
            sw.register(page, real);
        }
    }

    @Test(timeout = 60000)
    public void haStatusButtonOpensTheHaAdminPage() throws Exception {
        opens(haButton(), "HaAdmin.html");
    }

    @Test(timeout = 60000)
    public void manageHaOpensTheHaAdminPage() throws Exception {
        opens(menuItem("HA"), "HaAdmin.html");
    }

    @Test(timeout = 60000)
    public void toolbarHaButtonOpensTheHaAdminPage() throws Exception {
        SwitchActionPanel panel = (SwitchActionPanel) all(applet.getContentPane(), new ArrayList<>()).stream()
                .filter(k -> k instanceof SwitchActionPanel).findFirst().get();
        // Looks inside the action panel only, so it finds the toolbar's own HA Status button
        // rather than the switch view's.
        AbstractButton ha = (AbstractButton) all(panel, new ArrayList<>()).stream().filter(k -> k instanceof AbstractButton
                && "HA Status".equals(((AbstractButton) k).getToolTipText())).findFirst().get();
        opens(ha, "HaAdmin.html");
    }
}
