package com.obroren.web.common;

import static org.junit.Assert.assertEquals;

import com.obroren.web.secsan.Ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * J7: the event handler watches WTLastEvent.html and fires the program's switch event of the change stamp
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
}
