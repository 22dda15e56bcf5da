package com.obroren.web.ad.view;

import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The start of the Admin Domain jobs: the first page's Switch Explorer, its Manage menu, Admin Domain. The jobs
 * themselves are driven from the page that this opens (AdminDomainAppletTest).
 */
public class AdminDomainFromSwitchExplorerTest {
    /**
     * Started fresh in start for each test and stopped last in stop.
     */
    private SwitchStandIn sw;
    private AppletHost host;

    @Before
    public void start() throws Exception {
        // A manager still bound from an earlier test is cleaned up, so this test begins with no
        // session.
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw = stubs.LicensedSwitch.start(0);
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw.stop();
    }

    /** The start: the Switch Explorer's Manage &gt; Admin Domain opens adminDomain.html (through openwin.html). */
    @Test(timeout = 60000)
    public void opensFromTheSwitchExplorer() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        AppletHost.Window explorer = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization=Custom_Basic%20"
                + token), null);
        // Polls up to 30 s through every menu of the bar, with null checks for a bar not yet built
        // and for non-menu entries, and returns the first visible item titled Admin Domain; null
        // keeps the wait going.
        javax.swing.JMenuItem item = Ui.await("Manage > Admin Domain", 30000, () -> {
            javax.swing.JMenuBar bar = ((javax.swing.JApplet) explorer.getApplet()).getJMenuBar();
            for (int i = 0; bar != null && i < bar.getMenuCount(); i++) {
                for (int j = 0; bar.getMenu(i) != null && j < bar.getMenu(i).getItemCount(); j++) {
                    javax.swing.JMenuItem it = bar.getMenu(i).getItem(j);
                    if (it != null && "Admin Domain".equals(it.getText()) && it.isVisible()) {
                        return it;
                    }
                }
            }
            return null;
        });
        // Queued on the event thread, so this thread can go on to look for the window the click
        // opens.
        SwingUtilities.invokeLater(item::doClick);
        AdminDomainApplet applet = Ui.await("the Admin Domain page", 30000, () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof AdminDomainApplet) {
                    return (AdminDomainApplet) w.getApplet();
                }
            }
            return null;
        });
        // mainPanel and adTreePanel are filled in after the applet appears, so each is awaited
        // before the tree node is looked up.
        ADMainPanel panel = Ui.await("its main panel", 20000, () -> applet.mainPanel);
        Ui.await("its AD tree", 20000, () -> panel.adTreePanel != null
            && panel.adTreePanel.getTreeModel().getNode(1, "AD1") != null);
    }

}
