package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.common.license.LicenseListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.zoning.fabric.Alias;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;
import stubs.SwitchState;

/**
 * Zoning from the start: the Switch Explorer's fabric toolbar buttons Zone Admin and Name Server open their pages
 * (ZoneAdmin.html, NSTableShow.html) in new windows of the applet host; there the zone database (a new alias saved to
 * the switch through the transaction commit) and the name server (the device list) work.
 */
public class ZoningFromSwitchExplorerTest {
    private SwitchStandIn sw;
    private AppletHost host;
    private SwitchExplorerApplet explorer;

    @Before
    public void openFirstPage() throws Exception {
        // The manager and the time service are process-wide singletons, so stopping them here
        // keeps state left by an earlier test out of this one.
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        // `LicensedSwitch` buys the web, zoning and other licences, without which the licensed
        // toolbar tools stay hidden.
        sw = stubs.LicensedSwitch.start(0);
        sw.getState().set("ui.ZoneAdmin.CommitStatusPolling.Interval", "1000");
        // The same Base64 `user:password` token is registered with the switch under the
        // `Custom_Basic` scheme and passed in the page URL, so the explorer opens already logged
        // in.
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        host = new AppletHost();
        // The header value contains a space, so it is URL-encoded before it goes into the query
        // string.
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization="
                + URLEncoder.encode("Custom_Basic " + token, StandardCharsets.ISO_8859_1)), null);
        explorer = (SwitchExplorerApplet) w.getApplet();
        // The lookup runs twice because the condition needs both that the button exists and that
        // it is shown.
        Ui.await("the fabric toolbar", 20000, () -> button(explorer.getContentPane(), "Zone Admin") != null
                && button(explorer.getContentPane(), "Zone Admin").isVisible());
    }

    @After
    public void stop() throws Exception {
        // Disposal runs on the event thread and covers dialogs as well as the host's windows.
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        // The licence handler is a singleton that keeps its listeners between tests, so each
        // registered listener is removed here.
        for (Object l : LicenseHandler.getInstance().getLicenseListeners()) {
            LicenseHandler.getInstance().removeLicenseListener((LicenseListener) l);
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        sw.stop();
    }

    /** A button by its tool tip. */
    private static AbstractButton button(Container root, String tip) {
        // The search is depth-first in component order and returns the first match, or null if
        // there is none. Because every Swing component is a container, the search also descends
        // into buttons.
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && tip.equals(((AbstractButton) c).getToolTipText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, tip);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** A button by its text. */
    private static AbstractButton labelled(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = labelled((Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Clicks the Switch Explorer's button and gives the applet of the window the host opened for it. */
    private <A> A openFromExplorer(String tip, Class<A> type) throws Exception {
        // The click runs through `invokeAndWait`, so the button's action has been dispatched
        // before the polling starts. The lambda returns null until one of the host's windows holds
        // an applet of the wanted type.
        AbstractButton b = button(explorer.getContentPane(), tip);
        SwingUtilities.invokeAndWait(b::doClick);
        return Ui.await(tip + " window", 20000, () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (type.isInstance(w.getApplet())) {
                    return type.cast(w.getApplet());
                }
            }
            return null;
        });
    }

    /**
     * Items are matched by the simple name of their class, not by their text. Each sub-element is
     * searched recursively, depth-first.
     */
    private static JMenuItem menuItem(MenuElement e, String actionClass) {
        for (MenuElement c : e.getSubElements()) {
            if (c instanceof JMenuItem && c.getClass().getSimpleName().equals(actionClass)) {
                return (JMenuItem) c;
            }
            JMenuItem found = menuItem(c, actionClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the Switch Explorer: the zone database loads, and a new alias is saved to the switch. */
    @Test(timeout = 40000)
    public void zoneAdminButtonOpensZoningThatSavesToTheSwitch() throws Exception {
        ZoneAdminApplet applet = openFromExplorer("Zone Admin", ZoneAdminApplet.class);
        Ui.await("zone admin panel", 30000, () -> applet.getAdminPanel());
        Ui.await("menus", 10000, () -> applet.getJMenuBar() != null && menuItem(applet.getJMenuBar(), "Save") != null);
        // The switch's seed data already holds the alias `host1`, so this checks that the zone
        // database was read from the switch.
        assertTrue(ZoneAdministration.getInstance().getDocument().findAlias("host1") != null);

        // The private `pages` field is read reflectively; its first page is the aliases tab.
        TabPage aliases = ((TabPage[]) Ui.field(applet.getAdminPanel().getTabbedPabe(), "pages"))[0];
        // `invokeLater` is used because the click opens a modal dialog, and `invokeAndWait` would
        // block until that dialog closed.
        SwingUtilities.invokeLater(aliases.commonButtons[0]::doClick);
        StringInputDialog dlg = Ui.await("name dialog", 20000, () -> Ui.showing(StringInputDialog.class));
        JTextField field = (JTextField) Ui.field(dlg, "textField");
        Ui.onEdt(() -> field.setText("fromStart"));
        SwingUtilities.invokeLater(dlg.buttons[0]::doClick);
        Ui.await("alias created", 10000, () -> ZoneAdministration.getInstance().getDocument().findAlias("fromStart"));
        Ui.onEdt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) aliases.leftView.getModel().getRoot();
            // The loop looks for the tree node that prints as the device WWN. It expands the
            // node's parent and selects the node, which is what enables the add-member button.
            for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject() != null && "21:00:00:e0:8b:00:00:02".equals(n.getUserObject().toString())) {
                    TreePath path = new TreePath(n.getPath());
                    aliases.leftView.expandPath(path.getParentPath());
                    aliases.leftView.setSelectionPath(path);
                    return;
                }
            }
        });
        // Button 5 adds the selected tree node to the alias and is enabled only once a node is
        // selected.
        Ui.await("add member enabled", 10000, () -> aliases.commonButtons[5].isEnabled());
        SwingUtilities.invokeLater(aliases.commonButtons[5]::doClick);
        Alias alias = ZoneAdministration.getInstance().getDocument().findAlias("fromStart");
        Ui.await("member added", 10000, () -> alias.getMemberArray().length == 1);

        SwingUtilities.invokeLater(menuItem(applet.getJMenuBar(), "Save")::doClick);
        // Only a question dialog whose text asks about saving the zoning configurations is
        // accepted, so any other option pane that is showing is ignored.
        Window confirm = Ui.await("save question", 20000, () -> {
            Window o = Ui.showingOptionPane();
            return o != null && Ui.text(o).contains("save the defined zoning configurations") ? o : null;
        });
        AbstractButton yes = Ui.await("Yes", 5000, () -> labelled(confirm, "Yes"));
        SwingUtilities.invokeLater(yes::doClick);
        SwitchState st = sw.getState();
        Ui.await("alias on the switch", 30000, () -> st.get("zone.db.alias.fromStart"));
        assertEquals("21:00:00:e0:8b:00:00:02", st.get("zone.db.alias.fromStart"));
    }

    /** From the Switch Explorer: the name server lists the switch's devices. */
    @Test(timeout = 40000)
    public void nameServerButtonListsTheDevices() throws Exception {
        NameServerApplet applet = openFromExplorer("Name Server", NameServerApplet.class);
        // `mainPanel` is private and is filled in after the applet starts, so it is polled by
        // reflection until it is non-null.
        NameServerMainPanel main = Ui.await("name server panel", 30000,
                () -> (NameServerMainPanel) Ui.field(applet, "mainPanel"));
        JTable table = (JTable) Ui.field(main, "table");
        Ui.await("devices listed", 20000, () -> table.getRowCount() > 0);
        boolean found = false;
        for (int r = 0; r < table.getRowCount(); r++) {
            for (int c = 0; c < table.getColumnCount(); c++) {
                // Every cell is compared as a string, and `|=` keeps `found` true once any cell
                // has matched.
                found |= "21:00:00:e0:8b:00:00:01".equals(String.valueOf(table.getValueAt(r, c)));
            }
        }
        assertTrue("host1's device is not listed", found);
    }
}
