/*
 * Registers a login token with the switch server and wraps portadmin.html to record each request's
 * raw query. It then opens switchExplorer.html with that token in its Authorization parameter and
 * waits until the drawing shows port 5. A left click dispatched to that port must make the applet
 * request portadmin.html with a query naming slot 0 and port 5.
 */
package com.obroren.web.switchview;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * Port admin on a port click: a click on a port of the switch drawing of the first page (switchExplorer.html
 * opened through the applet host, as index.html's sign-in hands on to it) opens the port admin page on that port.
 */
public class PortClickTest {
    private SwitchStandIn sw;

    @Before
    public void start() throws Exception {
        sw = stubs.LicensedSwitch.start(0);
    }

    @After
    public void stop() throws Exception {
        sw.stop();
    }

    private static void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Searches depth first for the PortModuleView whose status model reports the given port
     * number. Views with no status model yet are skipped.
     */
    private static PortModuleView port(Container c, int number) {
        for (Component k : c.getComponents()) {
            if (k instanceof PortModuleView && ((PortModuleView) k).getPortStatusModel() != null
                    && ((PortModuleView) k).getPortStatusModel().getPortNumber() == number) return (PortModuleView) k;
            if (k instanceof Container) {
                PortModuleView p = port((Container) k, number);
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void clickOnAPortOpensPortAdminOnThatPort() throws Exception {
        // Base64 of "admin:password" in ISO-8859-1. The same token is given to the server's login
        // state and sent in the URL after the "Custom_Basic " scheme word.
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        stubs.Page real = sw.getPage("portadmin.html");
        sw.register("portadmin.html", ex -> {
            asked.add(ex.getRawQuery());
            real.serve(ex);
        });
        // URL-encoding turns the space into + and any Base64 = padding into %3D, so the parameter
        // survives the query string.
        AppletHost.Window w = new AppletHost().open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        SwitchExplorerApplet applet = (SwitchExplorerApplet) w.getApplet();
        // Each link of the chain can be null while the applet is still loading, so every link is
        // checked before the search.
        waitFor("the drawing's port 5", () -> applet.getMainPanelObj() != null
                && applet.getMainPanelObj().getSwitchViewPanel() != null
                && port(applet.getMainPanelObj().getSwitchViewPanel(), 5) != null);
        PortModuleView p5 = port(applet.getMainPanelObj().getSwitchViewPanel(), 5);
        // A single left click at (2, 2), inside the view, dispatched on the event thread.
        SwingUtilities.invokeAndWait(() -> p5.dispatchEvent(new MouseEvent(p5, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 2, 2, 1, false, MouseEvent.BUTTON1)));
        waitFor("the port admin page", () -> !asked.isEmpty());
        // Only the first recorded request is checked; on failure the message shows the whole
        // query.
        assertTrue(asked.get(0), asked.get(0).startsWith("task=GetPortInfo&taskParameters=slot:0;port:5;&"));
    }
}
