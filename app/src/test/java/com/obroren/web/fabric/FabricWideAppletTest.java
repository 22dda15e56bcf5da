package com.obroren.web.fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.AppletHost;
import stubs.Page;
import stubs.SwitchStandIn;

/**
 * The fabric-wide applet (swFabric.htm) shows its status legend and its buttons open the fabric's pages (Name
 * Server, Zone Admin while zoning is licensed) through the applet host; the icon of the fabric's switch stands beside
 * it. One applet serves all tests.
 */
public class FabricWideAppletTest {
    private static SwitchStandIn sw;
    private static FabricWideApplet applet;

    @BeforeClass
    public static void openApplet() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        applet = (FabricWideApplet) new AppletHost().open(new URL(sw.getBaseUrl() + "swFabric.htm"), null).getApplet();
        // The applet may build its buttons after open returns, so the setup waits until the Name
        // Server button is present.
        waitFor("the buttons", () -> button("Name Server") != null);
    }

    @AfterClass
    public static void stopSwitch() {
        sw.stop();
    }

    /**
     * Calls cond every 50 ms until it returns true, and fails with an assertion naming what once
     * 15 s have passed; an exception from cond goes to the caller.
     */
    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Collects every descendant depth first, each parent before its children, and returns the list
     * it was given, so callers pass in a fresh list.
     */
    private static List<Component> all(Container c, List<Component> into) {
        for (Component k : c.getComponents()) {
            into.add(k);
            if (k instanceof Container) all((Container) k, into);
        }
        return into;
    }

    /**
     * Returns the first button in tree order whose text equals text exactly, or null when there is
     * none, which lets waitFor treat a missing button as not ready yet.
     */
    private static AbstractButton button(String text) {
        for (Component k : all(applet.getContentPane(), new ArrayList<>())) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
        }
        return null;
    }

    private static void opens(String buttonText, String page) throws Exception {
        AbstractButton b = button(buttonText);
        assertNotNull(buttonText, b);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        Page real = sw.getPage(page);
        // The wrapper records the requested path and then hands the exchange to the real page, so
        // the applet still gets the page's content.
        sw.register(page, ex -> {
            asked.add(ex.getPath());
            real.serve(ex);
        });
        try {
            // invokeAndWait returns once the click has run on the event thread, but the page
            // request can come later, so the test waits until the recording handler has seen it.
            SwingUtilities.invokeAndWait(b::doClick);
            waitFor(page, () -> !asked.isEmpty());
        } finally {
            // Puts the real handler back even after a timeout, so later tests see the switch's
            // page unchanged.
            sw.register(page, real);
        }
    }

    @Test(timeout = 30000)
    public void showsTheStatusLegend() throws Exception {
        List<String> labels = new ArrayList<>();
        for (Component k : all(applet.getContentPane(), new ArrayList<>())) {
            if (k instanceof JLabel) labels.add(((JLabel) k).getText());
        }
        assertTrue(labels.toString(), labels.contains("Healthy") && labels.contains("Marginal") && labels.contains("Down"));
    }

    @Test(timeout = 30000)
    public void nameServerButtonOpensTheNameServerPage() throws Exception {
        opens("Name Server", "NSTableShow.html");
    }

    @Test(timeout = 30000)
    public void zoneAdminButtonOpensZoneAdminWhileZoningIsLicensed() throws Exception {
        opens("Zone Admin", "ZoneAdmin.html");
    }

    /** With changes reported by REFRESH_ALL, a change of the fabric reloads the page, with no parameters when the page gives none. */
    @Test(timeout = 40000)
    public void refreshAllReloadsThePageWithNoParametersWhenThePageGivesNone() throws Exception {
        // A second applet in its own window, with query parameters that ask for REFRESH_ALL change
        // reporting and set the two poll times, which leaves the shared applet untouched.
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl()
                + "swFabric.htm?FWAREPORTCHANGES=REFRESH_ALL&FWADATAPOLLTIME=1&IADATAPOLLTIME=60"), null);
        FabricWideApplet reloading = (FabricWideApplet) w.getApplet();
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        Page real = sw.getPage("index.html");
        // Records the raw query of each index.html request, or "" when it has none, and replies
        // with a small page so the reload does not depend on the real page.
        sw.register("index.html", ex -> {
            asked.add(ex.getRawQuery() == null ? "" : ex.getRawQuery());
            ex.reply(200, "<html><body>Reloaded</body></html>");
        });
        // The WWN is saved so that the finally block can restore it for the other tests.
        String wwn = sw.getState().getWwn();
        try {
            // The applet must first know the switch under its current WWN; otherwise the changed
            // WWN would not be a switch that joins the fabric.
            waitFor("the switch's icon in the fabric", () -> reloading.getFabricMap().containsKey(sw.getState().getWwn()));
            Thread.sleep(2000);
            // a switch joins the fabric: its data lists a switch that the page has no icon for
            sw.getState().set("switch.wwn", "10:00:00:60:69:00:00:99");
            waitFor("the reload", () -> !asked.isEmpty());
            // An empty first entry means the reload asked for index.html with no query string.
            assertEquals("", asked.get(0));
        } finally {
            sw.getState().set("switch.wwn", wwn);
            sw.register("index.html", real);
            SwingUtilities.invokeAndWait(() -> w.getFrame().dispose());
        }
    }

    /** The fabric events window sizes its table's columns on the event thread when the event model reports a change. */
    @Test(timeout = 30000)
    public void fabricEventsWindowSizesItsColumnsOnTheEventThread() throws Exception {
        AbstractButton b = button("Fabric Events");
        SwingUtilities.invokeAndWait(b::doClick);
        javax.swing.JFrame[] frame = new javax.swing.JFrame[1];
        waitFor("the fabric events window", () -> {
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                if (f.isShowing() && "Fabric Events".equals(f.getTitle())) frame[0] = (javax.swing.JFrame) f;
            }
            return frame[0] != null;
        });
        try {
            javax.swing.JTable table = (javax.swing.JTable) all(frame[0].getContentPane(), new ArrayList<>()).stream()
                    .filter(k -> k instanceof javax.swing.JTable).findFirst().get();
            List<Boolean> onEventThread = new java.util.concurrent.CopyOnWriteArrayList<>();
            // The listener is added on the event thread and records, for each property change of
            // the first column, whether it ran on the event thread.
            SwingUtilities.invokeAndWait(() -> table.getColumnModel().getColumn(0).addPropertyChangeListener(
                    e -> onEventThread.add(SwingUtilities.isEventDispatchThread())));
            ((java.beans.PropertyChangeListener) b).propertyChange(null);
            waitFor("the first column's minimum width", () -> table.getColumnModel().getColumn(0).getMinWidth() == 130);
            // An empty task queued behind any pending ones returns only after they have run, so
            // each listener call from the resize has been recorded before the check.
            SwingUtilities.invokeAndWait(() -> { });
            // At least one change must have been recorded, and every one of them on the event
            // thread.
            assertTrue(onEventThread.toString(), !onEventThread.isEmpty() && !onEventThread.contains(false));
        } finally {
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    /** The icon applet of the fabric's switch shows beside the fabric-wide applet, which takes it as the fabric's. */
    @Test(timeout = 30000)
    public void showsTheIconOfTheFabricsSwitch() throws Exception {
        waitFor("the switch's icon in the fabric", () -> applet.getFabricMap().containsKey(sw.getState().getWwn()));
        // Searches the whole window that holds the applet, since the icon applet stands beside it
        // and not inside its content pane.
        IconApplet icon = (IconApplet) all(SwingUtilities.getWindowAncestor(applet), new ArrayList<>())
                .stream().filter(k -> k instanceof IconApplet).findFirst().get();
        assertTrue(icon.isShowing());
        assertEquals(sw.getState().getWwn(), icon.getParameter(FabricWideApplet.WORLDNAME_KEY));
    }
}
