package com.obroren.web.common.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.GlassPane;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.AppletPage;
import stubs.Page;
import stubs.SwitchStandIn;

/**
 * An applet built on WTApplet, started by the applet host from its page of the switch stand-in
 * (token or credentials, session keeper, dropped session; lost web licence).
 */
public class WTAppletTest {
    /** The smallest applet built on WTApplet: everything it does comes from WTApplet and AppContext. */
    public static class SampleApplet extends WTApplet {
        public SampleApplet() {
            super("Sample");
        }
    }

    private SwitchStandIn sw;
    private AppletHost host;
    private final AtomicInteger sessionQueries = new AtomicInteger();

    @Before
    public void start() throws Exception {
        // the sign-in is static state of the JVM: start from no bound switch
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw = stubs.LicensedSwitch.start(0);
        sw.register("sample.html", new AppletPage("Sample", SampleApplet.class.getName(), 400, 300, (ex, p) -> {
            p.put("ipAddress", "127.0.0.1:" + ex.getSwitch().getPort());
            p.put("urlProtocol", "http");
        }));
        Page session = sw.getPage("session.html");
        sw.register("session.html", ex -> {
            sessionQueries.incrementAndGet();
            session.serve(ex);
        });
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        for (Object l : LicenseHandler.getInstance().getLicenseListeners()) {
            LicenseHandler.getInstance().removeLicenseListener((com.obroren.web.common.license.LicenseListener) l);
        }
        sw.stop();
    }

    private static String token(String user, String pw) {
        return Base64.getEncoder().encodeToString((user + ":" + pw).getBytes(StandardCharsets.ISO_8859_1));
    }

    private SampleApplet open(String query) throws Exception {
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "sample.html" + query), null);
        return (SampleApplet) w.getApplet();
    }

    private static SampleApplet started(SampleApplet applet) throws Exception {
        return Ui.await("applet initialized", 20000,
                () -> applet.getAppContext() != null && applet.getAppContext().getAccessContext() != null
                        && applet.getEventHandler() != null ? applet : null);
    }

    private static String glassMessage(SampleApplet applet) throws Exception {
        Component c = applet.getRootPane().getGlassPane();
        return c instanceof GlassPane && c.isVisible() ? (String) Ui.field(c, "msg") : null;
    }

    /** With the token it is handed the applet starts without asking, and its session keeper renews the session. */
    @Test(timeout = 60000)
    public void startsWithTokenAndKeepsSession() throws Exception {
        SampleApplet applet = started(open("?Authorization=Custom_Basic%20" + token("admin", "password")));
        assertNull(Ui.showing(LoginDialog.class));
        assertEquals("admin", applet.getAppContext().getUserName());
        // the page shown again: stop() ends the keeper, start() runs a new one, which renews at once
        applet.stop();
        int before = sessionQueries.get();
        applet.start();
        Ui.await("session renewed by the keeper", 20000, () -> sessionQueries.get() > before);
        assertTrue(((Thread) Ui.field(applet, "sessionKeeper")).isAlive());
        assertNull(glassMessage(applet));
    }

    /** Without a token the applet asks for credentials and signs in with them. */
    @Test(timeout = 60000)
    public void asksForCredentialsWithoutToken() throws Exception {
        // init() waits in the modal login dialog, so the page is opened on a thread of its own
        Thread opener = new Thread(() -> {
            try {
                open("");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        opener.setDaemon(true);
        opener.start();
        LoginDialog dialog = Ui.await("login dialog", 20000, () -> Ui.showing(LoginDialog.class));
        Ui.type(dialog, "userField", "admin");
        Ui.type(dialog, "pwdField", "password");
        Ui.click(dialog, "okButton");
        SampleApplet applet = (SampleApplet) Ui.await("applet", 20000, () -> host.getWindows().isEmpty()
                ? null : host.getWindows().get(0).getApplet());
        started(applet);
        assertEquals("admin", applet.getAppContext().getUserName());
    }

    /** A sign-in cancelled in the login dialog ends the start with a message that says why. */
    @Test(timeout = 60000)
    public void cancelledLoginShowsWhyStartEnded() throws Exception {
        Thread opener = new Thread(() -> {
            try {
                open("");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        opener.setDaemon(true);
        opener.start();
        LoginDialog dialog = Ui.await("login dialog", 20000, () -> Ui.showing(LoginDialog.class));
        Ui.click(dialog, "cancelButton");
        java.awt.Window message = Ui.await("message", 20000, Ui::showingOptionPane);
        assertTrue(Ui.text(message), Ui.text(message).contains("Exception encountered during initialization"));
    }

    /** A session the switch drops blocks the applet with its invalid-session message at the next renewal. */
    @Test(timeout = 60000)
    public void droppedSessionShowsInvalidSession() throws Exception {
        SampleApplet applet = started(open("?Authorization=Custom_Basic%20" + token("admin", "password")));
        sw.getState().dropSessions();
        applet.stop();
        applet.start();
        String msg = Ui.await("invalid session message", 20000, () -> glassMessage(applet));
        assertTrue(msg, msg.contains(SecureSANConstants.ERR_MSGS[SecureSANConstants.ERR_INVALID_SESSION]));
    }

    /** Once the switch reports its web licence missing, the applet is covered with the licence message. */
    @Test(timeout = 60000)
    public void lostWebLicenseCoversApplet() throws Exception {
        SampleApplet applet = started(open("?Authorization=Custom_Basic%20" + token("admin", "password")));
        Response present = new Request("NewSwitch.html", null).send(applet.getCodeBase());
        assertTrue(LicenseHandler.getInstance().hasWebLicense(present));
        assertNull(glassMessage(applet));

        sw.getState().setLicense("web", "missing");
        Response lost = new Request("NewSwitch.html", null).send(applet.getCodeBase());
        assertFalse(LicenseHandler.getInstance().hasWebLicense(lost));
        String msg = Ui.await("licence message", 20000, () -> glassMessage(applet));
        assertTrue(msg, msg.contains("Web license is absent"));
    }
}
