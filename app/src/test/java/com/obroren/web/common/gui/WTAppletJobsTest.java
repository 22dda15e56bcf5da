package com.obroren.web.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.secsan.Ui;
import com.obroren.wtcommon.debug.WTModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchState;

/**
 * A running applet switches its admin-domain context on the switch; an applet opens another module's
 * window (openwin.html with the module's page and the session's credential).
 */
public class WTAppletJobsTest {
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
    public void changesAdminDomainContext() throws Exception {
        WTAppletTest.SampleApplet applet = fixture.applet;
        assertEquals(0, applet.getAppContext().getCurrentADId());
        // (the event handler's first poll of the change stamps has to be through before monitoring can pause)
        Thread.sleep(1500);
        applet.changeContext("AD1", 1);
        assertEquals(1, applet.getAppContext().getCurrentADId());
        assertEquals("AD1", applet.getAppContext().getCurrentADName());
        // the switch's session of this user now works in AD1
        String token = StandInApplet.token("admin", "password");
        SwitchState.Session s = fixture.sw.getState().session("Custom_Basic", token);
        assertEquals(1, s.currentAD);
    }

    @Test(timeout = 60000)
    public void opensAnotherModuleWindow() throws Exception {
        int before = fixture.host.getWindows().size();
        Ui.onEdt(() -> {
            try {
                fixture.applet.showDocument(WTModule.HiAvail, false, 720, 600);
            } catch (java.net.MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        });
        AppletHost.Window w = Ui.await("HA window", 20000, () -> fixture.host.getWindows().size() > before
                ? fixture.host.getWindows().get(fixture.host.getWindows().size() - 1) : null);
        Object applet = Ui.await("HA applet", 20000, w::getApplet);
        assertEquals("com.obroren.web.haadmin.HaAdminApplet", applet.getClass().getName());
        // it starts with the session's credential, without asking for one
        WTApplet ha = (WTApplet) applet;
        Ui.await("HA applet signed in", 20000, () -> ha.getAppContext() != null
                && ha.getAppContext().getAccessContext() != null);
        assertEquals("admin", ha.getAppContext().getUserName());
        com.obroren.web.haadmin.MainPanel main = (com.obroren.web.haadmin.MainPanel) Ui.await("HA panel", 20000,
                () -> Ui.field(ha, "mainPanel"));
        // the window is left again: its refresh timer ends with it
        Ui.onEdt(main::stopTimer);
        assertTrue(ha.getDocumentBase().toString(), ha.getDocumentBase().toString().contains("HaAdmin.html"));
    }
}
