package com.obroren.web.common;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.WTAppletTest;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.common.license.LicenseListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubs.AppletHost;
import stubs.AppletPage;
import stubs.SwitchStandIn;

/**
 * Test helper: the switch stand-in on a free port and the smallest applet built on WTApplet, opened by the applet
 * host from its page with an admin's token; undoes the JVM-wide state that an applet start leaves (sign-in, switch
 * clock poller, licence listeners).
 */
public class StandInApplet {
    public SwitchStandIn sw;
    public final AppletHost host = new AppletHost();
    public WTAppletTest.SampleApplet applet;

    public static String token(String user, String pw) {
        return Base64.getEncoder().encodeToString((user + ":" + pw).getBytes(StandardCharsets.ISO_8859_1));
    }

    public static void resetJvmState() {
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        for (Object l : LicenseHandler.getInstance().getLicenseListeners()) {
            LicenseHandler.getInstance().removeLicenseListener((LicenseListener) l);
        }
    }

    /**
     * Waits, once the applets' windows are closed, until nothing of theirs still tells their closed views of a change,
     * then runs on the event thread what was queued: each refresher that a destroy() asked to end (one that was in its
     * pass then goes on polling, so it is interrupted again), and the FC routing refreshers, which Port Admin's
     * configuration wizard starts and its destroy() leaves. The next applet's init holds locks that such an update
     * waits for.
     */
    public static void awaitRefreshersEnded() throws Exception {
        Ui.onEdt(() -> { });
        FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
        Ui.await("the closed applets' refreshers ended", 60000, () -> {
            boolean running = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof AbstractRefresher && Boolean.TRUE.equals(Ui.field(t, "m_destroy"))) {
                    t.interrupt();
                    running = true;
                }
            }
            return !running;
        });
        Ui.onEdt(() -> { });
    }

    /** Opens a page of the switch as the signed-in admin, the credential on its URL as the program hands it on. */
    public static AppletHost.Window openSignedIn(SwitchStandIn sw, String page) throws Exception {
        String token = token("admin", "password");
        sw.getState().login("Custom_Basic", token);
        return new AppletHost().open(new URL(sw.getBaseUrl() + page + (page.indexOf('?') < 0 ? "?" : "&")
                + "Authorization=" + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
    }

    /** Starts the stand-in (0 = a free port) with the sample applet's page. */
    public SwitchStandIn startSwitch(int port) {
        sw = stubs.LicensedSwitch.start(port);
        sw.register("sample.html", new AppletPage("Sample", WTAppletTest.SampleApplet.class.getName(), 500, 300,
                (ex, p) -> p.put("accesstype", "rw")));
        return sw;
    }

    public WTAppletTest.SampleApplet start() throws Exception {
        return start(st -> { });
    }

    /** As start(), with the switch's data changed first (e.g. another switch model). */
    public WTAppletTest.SampleApplet start(java.util.function.Consumer<stubs.SwitchState> seed) throws Exception {
        resetJvmState();
        startSwitch(0);
        seed.accept(sw.getState());
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "sample.html?Authorization=Custom_Basic%20"
                + token("admin", "password")), null);
        WTAppletTest.SampleApplet a = (WTAppletTest.SampleApplet) w.getApplet();
        applet = Ui.await("applet initialized", 20000,
                () -> a.getAppContext() != null && a.getAppContext().getAccessContext() != null
                        && a.getEventHandler() != null ? a : null);
        return applet;
    }

    public void stop() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        resetJvmState();
        if (sw != null) {
            sw.stop();
        }
    }
}
