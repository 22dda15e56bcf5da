package com.obroren.web.switchview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * A1-11: the tool buttons of the first page (Switch Explorer: the switch view's button bar) open their pages in a new
 * window of the applet host, through openwin.html (Switch Admin, Performance); A1-9 the fan button shows the fan
 * window; A1-12 Log Out asks, then leaves for the sign-in page (last, as it leaves the page).
 * One applet serves all tests. Needs the port-area classes that the first page calls (see hsx.readme.md).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchExplorerToolsTest {
    private static SwitchStandIn sw;
    private static AppletHost host;
    private static SwitchExplorerApplet applet;

    @BeforeClass
    public static void openFirstPage() throws Exception {
        sw = SwitchStandIn.start(0);
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        host = new AppletHost();
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        applet = (SwitchExplorerApplet) w.getApplet();
        waitFor("the switch view", () -> applet.getSwitchModel() != null && button("Display Administration Tools") != null);
    }

    @AfterClass
    public static void stopApplet() throws Exception {
        sw.stop();
    }

    static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    static AbstractButton button(String tip) {
        return find(applet.getContentPane(), tip);
    }

    private static AbstractButton find(Container c, String tip) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = find((Container) k, tip);
                if (b != null) return b;
            }
        }
        return null;
    }

    /**
     * Presses the button and waits until the applet host has fetched the page: the host opens the page that the
     * program shows, following openwin.html, so the page is asked for once the button has opened it.
     */
    private static void opens(String tip, String page) throws Exception {
        AbstractButton b = button(tip);
        assertNotNull(tip, b);
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        stubs.Page real = sw.getPage(page);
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
    public void adminOpensTheSwitchAdminPage() throws Exception {
        opens("Display Administration Tools", "admin.html");
    }

    @Test(timeout = 60000)
    public void performanceOpensThePerformanceMonitorPage() throws Exception {
        opens("Display Performance Graphs", "PerformanceMonitor.html");
    }

    @Test(timeout = 60000)
    public void fanButtonShowsTheFanWindow() throws Exception {
        AbstractButton fan = button("Fan Status");
        assertNotNull(fan);
        SwingUtilities.invokeAndWait(fan::doClick);
        waitFor("the fan window", () -> {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing() && w instanceof javax.swing.JFrame
                        && ((javax.swing.JFrame) w).getTitle().startsWith("Detailed Fan States for")) return true;
            }
            return false;
        });
    }

    @Test(timeout = 60000)
    public void zLastLogOutAsksThenLeavesForTheSignInPage() throws Exception {
        AbstractButton out = button("Log Out");
        assertNotNull(out);
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        stubs.Page real = sw.getPage("index.html");
        sw.register("index.html", ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        SwingUtilities.invokeLater(out::doClick);
        waitFor("the log out question", () -> dialog("Log out") != null);
        SwingUtilities.invokeAndWait(() -> press(dialog("Log out"), "OK"));
        waitFor("the sign-in page", () -> !asked.isEmpty());
    }

    private static javax.swing.JDialog dialog(String title) {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing() && title.equals(((javax.swing.JDialog) w).getTitle())) {
                return (javax.swing.JDialog) w;
            }
        }
        return null;
    }

    private static void press(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                ((AbstractButton) k).doClick();
                return;
            }
            if (k instanceof Container) press((Container) k, text);
        }
    }
}
