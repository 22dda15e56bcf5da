package com.obroren.web.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.SwitchState;

/**
 * A lost connection opens the switch status dialog, which polls HaCp.html until the switch answers again;
 * A "busy" answer (the FICON CUP allegiance held by a host) offers to reset the allegiance, which the
 * program posts to ficonCup.html.
 */
public class SwitchHAMonitorTest {
    private final StandInApplet fixture = new StandInApplet();

    @Before
    public void start() throws Exception {
        fixture.start();
    }

    @After
    public void stop() throws Exception {
        fixture.stop();
    }

    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Runs checkSwitchStatus(resp) on a thread of its own (its dialogs are modal); the result lands in the holder. */
    private static Thread check(Response resp, AtomicInteger result) {
        Thread t = new Thread(() -> result.set(SwitchHAMonitor.checkSwitchStatus(resp)));
        t.setDaemon(true);
        t.start();
        return t;
    }

    @Test(timeout = 60000)
    public void lostConnectionWaitsForTheSwitch() throws Exception {
        int port = fixture.sw.getPort();
        fixture.sw.stop();
        // a connection kept open from before may still carry one request: the next one finds the switch gone
        Response lost = null;
        for (int i = 0; i < 3 && (lost == null || lost.getStatus() != -1); i++) {
            lost = new Request("NewSwitch.html", null).send(fixture.applet.getCodeBase());
        }
        assertEquals(-1, lost.getStatus());

        AtomicInteger result = new AtomicInteger(99);
        Thread t = check(lost, result);
        SwitchHAMonitor dialog = Ui.await("switch status dialog", 20000, () -> Ui.showing(SwitchHAMonitor.class));
        assertTrue(Ui.text(dialog).contains("not currently accessable"));
        // the switch comes back (e.g. after a failover or a reboot): the dialog's poll of HaCp.html reaches it
        fixture.startSwitch(port);
        Ui.await("connection restored", 30000, () -> Ui.text(dialog).contains("Switch connection is restored"));
        assertTrue(Ui.text(dialog).contains("Current Firmware Version on the switch: "
                + fixture.sw.getState().getFirmware()));
        SwingUtilities.invokeLater(button(dialog, "OK")::doClick);
        t.join(20000);
        assertEquals(SwitchHAMonitor.S_OK, result.get());
    }

    @Test(timeout = 60000)
    public void busySwitchOffersResetAllegiance() throws Exception {
        SwitchState st = fixture.sw.getState();
        st.set("ficon.allegiance", "host 0x0A");
        Hashtable headers = new Hashtable();
        headers.put("Authorization", "Custom_Basic " + StandInApplet.token("admin", "password"));
        String sync = "HaInfo=" + URLEncoder.encode("--BEGIN COMMON\nActiveCP=0\nSyncServices=true\n--END COMMON\n", "UTF-8");
        Response busy = new Request("HaInfo.html", headers, sync).send(fixture.applet.getCodeBase());
        assertEquals(-4, busy.getStatus());

        AtomicInteger result = new AtomicInteger(99);
        Thread t = check(busy, result);
        Window dialog = Ui.await("busy dialog", 20000, Ui::showingOptionPane);
        assertTrue(Ui.text(dialog).contains("FICON CUP allegiance is held by host 0x0A"));
        SwingUtilities.invokeLater(button(dialog, "Reset Allegiance")::doClick);
        t.join(20000);
        assertEquals(SwitchHAMonitor.S_OK, result.get());
        assertEquals("", st.get("ficon.allegiance"));

        // the request goes through now
        Response done = new Request("HaInfo.html", headers, sync).send(fixture.applet.getCodeBase());
        assertEquals(200, done.getStatus());
        assertTrue(st.getBool("ha.svc.3.inSync"));
    }
}
