/*
 * Drives Switch Administration end to end against a stub licensed switch: a logged-in session
 * opens the Switch Explorer page in an applet host, clicks its administration tools button, and
 * waits until one of the host's windows holds a SwitchAdminApplet. Setup fills the inherited sw,
 * window and applet fields before the single test renames the switch and checks the stub's state.
 */
package com.obroren.web.admin;

import static org.junit.Assert.assertNotNull;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.switchview.SwitchExplorerApplet;

import stubs.AppletHost;

/**
 * Switch Administration reached from the start: the first page's Switch Explorer, its Admin button (the host opens
 * admin.html in a new window through openwin.html), then the Switch tab of the applet that window holds.
 */
public class SwitchAdminFromStartTest extends AdminAppletHarness {
    private static AppletHost host;

    @BeforeClass
    public static void openSwitchExplorer() throws Exception {
        // Cleans up a manager that an earlier test class left bound, before a new switch is
        // started.
        if (SecureSANManager.isBound()) SecureSANManager.getInstance().cleanup();
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().login("Custom_Basic", token());
        host = new AppletHost();
        // The same Custom_Basic token used for login travels in the query string, URL-encoded as
        // ISO-8859-1.
        AppletHost.Window first = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token(), StandardCharsets.ISO_8859_1)), null);
        SwitchExplorerApplet explorer = (SwitchExplorerApplet) first.getApplet();
        // Waits for the button as well as the model, because the button is looked up and clicked
        // right after.
        waitFor("the switch view", () -> explorer.getSwitchModel() != null
                && find(explorer.getContentPane(), AbstractButton.class, b -> "Display Administration Tools".equals(b.getToolTipText())) != null);
        AbstractButton admin = find(explorer.getContentPane(), AbstractButton.class,
                b -> "Display Administration Tools".equals(b.getToolTipText()));
        // The click runs on the event thread, and invokeAndWait blocks until it returns.
        SwingUtilities.invokeAndWait(admin::doClick);
        waitFor("the Switch Admin window", () -> {
            // The admin applet opens in a separate window, so every host window is scanned;
            // finding it also sets window and applet as a side effect.
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof SwitchAdminApplet) {
                    window = w;
                    applet = (SwitchAdminApplet) w.getApplet();
                    return true;
                }
            }
            return false;
        });
        waitFor("the Switch tab", () -> find(applet, javax.swing.JTextField.class, t -> "sw0".equals(t.getText())) != null);
        startWatcher();
    }

    @AfterClass
    public static void closeAll() throws Exception {
        // Disposes the frames of both the Explorer window and the admin window, each on the event
        // thread.
        for (AppletHost.Window w : host.getWindows()) onEdt(() -> { w.getFrame().dispose(); return null; });
    }

    /** From the start: the switch renamed on the Switch tab of the window the Admin button opened. */
    @Test(timeout = 30000)
    public void renamesSwitchFromAdminButtonWindow() throws Exception {
        SwitchSettingsPanel p = tab("Switch", SwitchSettingsPanel.class);
        assertNotNull(p);
        type(p, "swNameTf", "edge4");
        apply(p, () -> "edge4".equals(sw.getState().getSwitchName()));
    }
}
