package com.obroren.web.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.gui.WTAppletTest;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The event handler watches WTLastEvent.html and fires the program's switch event of the change stamp
 * that moved (here the HA stamp, moved by a failover on the switch), and only that one.
 */
public class EventHandlerTest {
    private final StandInApplet fixture = new StandInApplet();

    @Before
    public void start() throws Exception {
        fixture.start();
    }

    @After
    public void stop() throws Exception {
        fixture.stop();
    }

    @Test(timeout = 60000)
    public void haChangeFiresHaEvent() throws Exception {
        EventHandler handler = new EventHandler(fixture.applet.getAppContext().getSessionContext());
        List<SwitchEventType> seen = new CopyOnWriteArrayList<>();
        SwitchEventListener listener = e -> seen.add(e.getEventType());
        handler.addListener(listener, SwitchEventType.HA_EVENT);
        handler.addListener(listener, SwitchEventType.ZONE_EVENT);
        handler.setPollingInterval(200);
        try {
            // the first poll takes the stamps as they are
            Thread.sleep(1000);
            assertEquals(0, seen.size());
            fixture.sw.getState().changed("lastHAChanged");
            Ui.await("HA event", 45000, () -> !seen.isEmpty());
            Thread.sleep(600);
            assertEquals(java.util.Arrays.asList(SwitchEventType.HA_EVENT), seen);
        } finally {
            handler.removeListener(listener);
        }
    }

    /**
     * The applet's own poller reads a session that the switch has dropped as a failed poll, not as a change of
     * the admin domain: the applet's first message is the session keeper's invalid-session one.
     */
    @Test(timeout = 60000)
    public void droppedSessionFirstShowsInvalidSession() throws Exception {
        WTAppletTest.SampleApplet applet = fixture.applet;
        EventHandler handler = applet.getEventHandler();
        AtomicInteger polls = new AtomicInteger();
        stubs.Page real = fixture.sw.getPage("WTLastEvent.html");
        fixture.sw.register("WTLastEvent.html", ex -> {
            real.serve(ex);
            polls.incrementAndGet();
        });
        // poll at once (the interrupt cuts the running wait short), then every 200 ms
        handler.setPollingInterval(200);
        ((Thread) Ui.field(handler, "thread")).interrupt();
        Ui.await("a poll of the session", 20000, () -> polls.get() > 0);

        fixture.sw.getState().dropSessions();
        int before = polls.get();
        Ui.await("polls of the dropped session", 20000, () -> polls.get() > before + 2 || glassMessage(applet) != null);
        String invalid = SecureSANConstants.ERR_MSGS[SecureSANConstants.ERR_INVALID_SESSION];
        String first = glassMessage(applet);
        // nothing yet, or the invalid-session message of a renewal that came first
        assertTrue(first, first == null || first.contains(invalid));

        // the keeper's renewal, as when the page is shown again
        applet.stop();
        applet.start();
        String msg = Ui.await("invalid session message", 20000, () -> glassMessage(applet));
        assertTrue(msg, msg.contains(invalid));
    }

    private static String glassMessage(WTAppletTest.SampleApplet applet) throws Exception {
        Component c = applet.getRootPane().getGlassPane();
        return c instanceof GlassPane && c.isVisible() ? (String) Ui.field(c, "msg") : null;
    }
}
