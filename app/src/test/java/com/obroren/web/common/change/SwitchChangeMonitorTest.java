package com.obroren.web.common.change;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.GlassPane;
import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;

import java.awt.Component;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The change monitor reads the switch identity from NewSwitch.html; when the identity changes (another
 * switch answers at the address after a reboot: a new WWN) the running applet is covered with the message that it
 * must be restarted.
 */
public class SwitchChangeMonitorTest {
    private final StandInApplet fixture = new StandInApplet();

    @Before
    public void start() throws Exception {
        fixture.start();
    }

    @After
    public void stop() throws Exception {
        fixture.stop();
    }

    private String glassMessage() throws Exception {
        Component c = fixture.applet.getRootPane().getGlassPane();
        return c instanceof GlassPane && c.isVisible() ? (String) Ui.field(c, "msg") : null;
    }

    @Test(timeout = 60000)
    public void identityChangeAsksForRestart() throws Exception {
        SwitchChangeMonitor monitor = SwitchChangeMonitor.getInstance();
        // a poll without a change leaves the applet as it is
        monitor.startPolling();
        Thread.sleep(1000);
        assertNull(glassMessage());

        fixture.sw.getState().set("switch.wwn", "10:00:00:05:1e:99:99:99");
        monitor.startPolling();
        String msg = Ui.await("restart message", 20000, this::glassMessage);
        assertTrue(msg, msg.contains("[World Wide Name]"));
        assertTrue(monitor.isWWNChanged());
    }
}
