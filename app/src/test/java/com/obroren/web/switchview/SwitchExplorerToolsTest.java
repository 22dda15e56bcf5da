/*
 * Clicks each tool control of the Switch Explorer first page and checks that the applet host then
 * requests the expected page from a stub switch, which the class starts once with a logged-in
 * session and the fabric watch licence. opens swaps the page's handler for one that records each
 * request and forwards it, clicks, waits for a request and restores the handler. Buttons are found
 * by tool tip in the switch view or anywhere on the page, menu items by action command, and
 * dialogs by title. Tests run in name order, so the log out test, which leaves the page, comes
 * last.
 */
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
 * The tool buttons of the first page (Switch Explorer) open their pages in a new window of the applet host,
 * through openwin.html: the switch view's button bar (Switch Admin, Fabric Watch, Performance, Switch Report,
 * Telnet), the fabric toolbar (Zone Admin, Name Server, Topology) and the action panel's menus (FCR, Admin Domain,
 * Name Server, Telnet with the switch's remote session limits); the fan button shows the fan window; Log Out asks,
 * then leaves for the sign-in page (last, as it leaves the page). One applet serves all tests.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SwitchExplorerToolsTest {
    private static SwitchStandIn sw;
    private static AppletHost host;
    private static SwitchExplorerApplet applet;

    @BeforeClass
    public static void openFirstPage() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        sw.getState().setLicense("fabricwatch", "present");
        host = new AppletHost();
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        applet = (SwitchExplorerApplet) w.getApplet();
        // Ready once the switch model exists and the switch view holds its administration button.
        waitFor("the switch view", () -> applet.getSwitchModel() != null && button("Display Administration Tools") != null);
    }

    @AfterClass
    public static void stopApplet() throws Exception {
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

    /** A button of the switch view's button bar, by its tool tip. */
    static AbstractButton button(String tip) {
        // The main panel's switch view must already exist.
        return find(applet.getMainPanelObj().getSwitchViewPanel(), tip);
    }

    /** A button anywhere on the page (the fabric toolbar's), by its tool tip. */
    static AbstractButton anyButton(String tip) {
        return find(applet.getContentPane(), tip);
    }

    /** An item of the action panel's menus, by its action command. */
    static AbstractButton menuItem(String command) {
        // The menu bar must already exist; a null bar throws on the next line.
        javax.swing.JMenuBar bar = applet.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            for (int j = 0; j < bar.getMenu(i).getItemCount(); j++) {
                javax.swing.JMenuItem item = bar.getMenu(i).getItem(j);
                if (item != null && command.equals(item.getActionCommand())) return item;
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first button, visible or not, whose tool tip equals tip; a match
     * inside a nested container ends the search.
     */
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
        opens(button(tip), page);
    }

    /**
     * Fails with the page name when the control was not found, then records and forwards requests
     * while the click runs, and puts the original handler back in finally.
     */
    private static void opens(AbstractButton b, String page) throws Exception {
        assertNotNull(page, b);
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        stubs.Page real = sw.getPage(page);
        sw.register(page, ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        try {
            SwingUtilities.invokeAndWait(b::doClick);
            // The click returns before the host has necessarily fetched the page, so the request
            // is polled for.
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
    public void fabricWatchOpensTheFabricWatchPage() throws Exception {
        // The button may not exist when the test starts, so it is polled for before opens looks it
        // up by the same tool tip.
        waitFor("the Fabric Watch licence", () -> button("Display a Fabric Watch Window") != null);
        opens("Display a Fabric Watch Window", "FabricWatch.html");
    }

    @Test(timeout = 60000)
    public void switchStatusOpensTheSwitchReport() throws Exception {
        opens("Display Switch Status", "switchReport.html");
    }

    @Test(timeout = 60000)
    public void telnetOpensTheTelnetPage() throws Exception {
        opens("Open a Telnet Window", "telnet.html");
    }

    @Test(timeout = 60000)
    public void zoneAdminOpensTheZoneAdminPage() throws Exception {
        // The Zone Admin button is polled until visible; if it is not found at all, isVisible
        // throws and the test fails.
        waitFor("the zoning licence", () -> anyButton("Zone Admin").isVisible());
        opens(anyButton("Zone Admin"), "ZoneAdmin.html");
    }

    @Test(timeout = 60000)
    public void nameServerOpensTheNameServerPage() throws Exception {
        opens(anyButton("Name Server"), "NSTableShow.html");
    }

    @Test(timeout = 60000)
    public void topologyOpensTheFabricTopologyPage() throws Exception {
        opens(anyButton("Topology"), "swFabric.htm");
    }

    @Test(timeout = 60000)
    public void fcrOpensTheFcrPage() throws Exception {
        opens(menuItem("FCR"), "fcradmin.html");
    }

    @Test(timeout = 60000)
    public void adminDomainOpensTheAdminDomainPage() throws Exception {
        opens(menuItem("Admin Domain"), "adminDomain.html");
    }

    @Test(timeout = 60000)
    public void nameServerMenuOpensTheNameServerPage() throws Exception {
        opens(menuItem("Name Server"), "NSTableShow.html");
    }

    @Test(timeout = 60000)
    public void telnetMenuOpensTheTelnetPageBelowTheSessionLimit() throws Exception {
        // Passes with the admin user's session count at its reset value, below the limit.
        opens(menuItem("Telnet/SSH Client"), "telnet.html");
    }

    @Test(timeout = 60000)
    public void telnetMenuRefusesAUserAtTheSessionLimit() throws Exception {
        // Sets the admin user's remote session count to 2, which the test expects the applet to
        // treat as the limit; finally resets it to 0.
        sw.getState().set("telnet.sessions.admin", "2");
        java.util.List<String> asked = java.util.Collections.synchronizedList(new java.util.ArrayList<>());
        stubs.Page real = sw.getPage("telnet.html");
        sw.register("telnet.html", ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        try {
            // Queued without waiting, so the test thread can poll for the information dialog the
            // click raises.
            SwingUtilities.invokeLater(menuItem("Telnet/SSH Client")::doClick);
            waitFor("the limit message", () -> dialog("Information") != null);
            assertTrue(text(dialog("Information")).contains("maximum number of remote sessions for user admin"));
            SwingUtilities.invokeAndWait(() -> press(dialog("Information"), "OK"));
            // No request reached the Telnet page, since the limit message took the place of the
            // window.
            assertTrue(asked.isEmpty());
        } finally {
            sw.register("telnet.html", real);
            sw.getState().set("telnet.sessions.admin", "0");
        }
    }

    /**
     * Concatenates the text of every label under c, depth first, one per line; other text
     * components are not read.
     */
    private static String text(Container c) {
        StringBuilder sb = new StringBuilder();
        for (Component k : c.getComponents()) {
            if (k instanceof javax.swing.JLabel) sb.append(((javax.swing.JLabel) k).getText()).append('\n');
            if (k instanceof Container) sb.append(text((Container) k));
        }
        return sb.toString();
    }

    @Test(timeout = 60000)
    public void fanButtonShowsTheFanWindow() throws Exception {
        AbstractButton fan = button("Fan Status");
        assertNotNull(fan);
        SwingUtilities.invokeAndWait(fan::doClick);
        // The fan window is a frame whose title starts with the fan window prefix.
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
        // Unlike opens, nothing restores this handler; the test runs last and the switch stops
        // after the class.
        stubs.Page real = sw.getPage("index.html");
        sw.register("index.html", ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        // Queued without waiting, because the click raises the Log out question that the test
        // answers next.
        SwingUtilities.invokeLater(out::doClick);
        waitFor("the log out question", () -> dialog("Log out") != null);
        SwingUtilities.invokeAndWait(() -> press(dialog("Log out"), "OK"));
        waitFor("the sign-in page", () -> !asked.isEmpty());
    }

    /**
     * Returns the first showing dialog with exactly this title, or null.
     */
    private static javax.swing.JDialog dialog(String title) {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w instanceof javax.swing.JDialog && w.isShowing() && title.equals(((javax.swing.JDialog) w).getTitle())) {
                return (javax.swing.JDialog) w;
            }
        }
        return null;
    }

    /**
     * Clicks a button whose text equals text; at each level a direct match stops the scan, while
     * nested containers are searched recursively and the scan carries on past them.
     */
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
