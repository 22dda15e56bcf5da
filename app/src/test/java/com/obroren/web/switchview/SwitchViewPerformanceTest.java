package com.obroren.web.switchview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.obroren.gui.SwitchIcon;
import com.obroren.web.perfview.perfFrame;
import com.obroren.web.perfview.perfPanel;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The older performance monitor from the start of the older generation: the switch icon applet (switchIcon.html), its
 * switch icon, the switch view applet's page it opens (SwitchManager.html), that applet's Performance button, the perfFrame
 * it opens for its switch. perfFrame asks http://host/Page without the
 * code base's port (port 80); the JDK's HTTP proxy setting hands those requests to the stand-in on its free port.
 */
public class SwitchViewPerformanceTest {
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "http.nonProxyHosts"};
    private final String[] saved = new String[PROXY.length];
    private SwitchStandIn sw;
    private volatile SwitchApplet applet;
    private AppletHost.Window fabric;

    @Before
    public void setUp() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
        String[] values = {"127.0.0.1", String.valueOf(sw.getPort()), ""};
        for (int i = 0; i < PROXY.length; i++) {
            saved[i] = System.getProperty(PROXY[i]);
            System.setProperty(PROXY[i], values[i]);
        }
        // the older generation's switch icon page, whose icon opens the switch view
        AppletHost host = new AppletHost();
        fabric = host.open(new URL(sw.getBaseUrl() + "switchIcon.html"), null);
        waitFor("the switch icon", () -> icon(fabric.getApplet()) != null);
        SwingUtilities.invokeAndWait(() -> icon(fabric.getApplet()).doClick());
        waitFor("the switch view", () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof SwitchApplet) applet = (SwitchApplet) w.getApplet();
            }
            return applet != null && applet.switchView != null && applet.switchView.getModel() != null;
        });
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (applet != null) {
                if (applet.perfFrame != null) applet.perfFrame.dispose();
                applet.stop();
            }
            if (fabric != null) fabric.getApplet().stop();
        });
        for (int i = 0; i < PROXY.length; i++) {
            if (saved[i] == null) System.clearProperty(PROXY[i]); else System.setProperty(PROXY[i], saved[i]);
        }
        sw.stop();
    }

    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    private static AbstractButton button(Container c, String tip) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText())) return (AbstractButton) k;
            if (k instanceof Container) {
                AbstractButton b = button((Container) k, tip);
                if (b != null) return b;
            }
        }
        return null;
    }

    private static SwitchIcon icon(Container c) {
        for (Component k : c.getComponents()) {
            if (k instanceof SwitchIcon) return (SwitchIcon) k;
            if (k instanceof Container) {
                SwitchIcon i = icon((Container) k);
                if (i != null) return i;
            }
        }
        return null;
    }

    /** One poll of the switch page, as the parser's polling thread makes it. */
    private void poll() {
        ParseEvent e = new ParseEvent(applet);
        applet.switchParser.dataExpired(e);
        applet.switchParser.dataChanged(e);
    }

    private static double rate(perfPanel p, String field, int port) throws Exception {
        Field f = perfPanel.class.getDeclaredField(field);
        f.setAccessible(true);
        return ((double[]) f.get(p))[port];
    }

    @Test(timeout = 40000)
    public void performanceButtonOpensTheMonitorOfThisSwitchWhichFollowsItsName() throws Exception {
        AbstractButton perf = button(applet.getContentPane(), "Display Performance Graphs");
        assertNotNull(perf);
        SwingUtilities.invokeAndWait(perf::doClick);
        waitFor("the performance monitor", () -> applet.perfFrame != null && applet.perfFrame.isShowing());
        perfFrame first = applet.perfFrame;
        assertEquals("Performance Monitor sw0", first.getTitle());

        // the canvas opens with the switch throughput graph, computed from the switch's port counters:
        // port 3 of 16 at 4/16 of the data file's 25000000 rx / 20000000 tx words per second, in MB/s
        perfPanel p = (perfPanel) first.perfPanelVect.get(0);
        assertEquals(perfFrame.ID_PORT_THROUGHPUT_SNAPSHOT_GRAPH, p.getReportFormat());
        Thread.sleep(1100);
        p.loadThePerfData();
        assertEquals(25.0, rate(p, "rxDeltaPS", 3), 1e-9);
        assertEquals(20.0, rate(p, "txDeltaPS", 3), 1e-9);

        // the applet hands its switch's changes on to the monitor: a renamed switch renames the window
        sw.getState().set("switch.name", "sw7");
        poll();
        waitFor("the new title", () -> "Performance Monitor sw7".equals(first.getTitle()));

        // closing the monitor lets the button open a new one; the closed one no longer follows the switch
        SwingUtilities.invokeAndWait(() -> first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING)));
        assertFalse(first.isDisplayable());
        SwingUtilities.invokeAndWait(perf::doClick);
        waitFor("the second monitor", () -> applet.perfFrame != null && applet.perfFrame.isShowing());
        assertNotSame(first, applet.perfFrame);
        sw.getState().set("switch.name", "sw8");
        poll();
        waitFor("the second monitor's title", () -> "Performance Monitor sw8".equals(applet.perfFrame.getTitle()));
        assertEquals("Performance Monitor sw7", first.getTitle());
    }
}
