package com.obroren.web.iscsi.views;

import com.obroren.web.common.StandInApplet;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * Test helper: a switch stand-in and the iSCSI page iscsiadmin.html, opened from the Switch Explorer's Manage &gt; iSCSI
 * (openFromSwitchExplorer) or directly through the applet host as that menu opens it (open); finding and pressing
 * buttons and dialogs.
 */
public class IscsiPage {
    public SwitchStandIn sw;
    public IscsiMainPanel main;
    private AppletHost host;
    private final java.util.List<IscsiAdminApplet> applets = new java.util.ArrayList<>();

    /** Starts the stand-in; with slots &gt; 1 the switch is a chassis whose slot 2 is the iSCSI blade. */
    public IscsiPage start(int slots) throws Exception {
        reset();
        sw = stubs.LicensedSwitch.start(0);
        if (slots > 1) {
            sw.getState().set("switch.slots", String.valueOf(slots));
        }
        host = new AppletHost();
        return this;
    }

    /** Opens iscsiadmin.html (with the given query, e.g. "&amp;task=...") as admin; waits for the tabs. */
    public IscsiMainPanel open(String query) throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "iscsiadmin.html?Authorization=Custom_Basic%20" + token
                + query), null);
        IscsiAdminApplet applet = (IscsiAdminApplet) w.getApplet();
        applets.add(applet);
        main = Ui.await("iSCSI main panel", 30000, applet::getMainPanel);
        Ui.await("tabs and action bar", 30000, () -> main.getTabbedPane() != null && main.isShowing()
                && Ui.field(main, "iSCSIClearAllButton") != null
                && ((JButton) Ui.field(main, "iSCSIClearAllButton")).getActionListeners().length > 0);
        Ui.onEdt(() -> { });
        return main;
    }

    /**
     * The start: signs in as admin on the Switch Explorer (switchExplorer.html) and picks Manage &gt; iSCSI there; the
     * applet host opens the page that the program shows (openwin.html, then iscsiadmin.html). Waits for the tabs.
     */
    public IscsiMainPanel openFromSwitchExplorer() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        sw.getState().login("Custom_Basic", token);
        AppletHost.Window explorer = host.open(new URL(sw.getBaseUrl() + "switchExplorer.html?Authorization=Custom_Basic%20"
                + token), null);
        javax.swing.JMenuItem item = Ui.await("Manage > iSCSI", 30000, () -> menuItem(explorer.getApplet(), "iSCSI"));
        SwingUtilities.invokeLater(item::doClick);
        IscsiAdminApplet applet = Ui.await("the iSCSI page", 30000, () -> {
            for (AppletHost.Window w : host.getWindows()) {
                if (w.getApplet() instanceof IscsiAdminApplet) {
                    return (IscsiAdminApplet) w.getApplet();
                }
            }
            return null;
        });
        applets.add(applet);
        main = Ui.await("iSCSI main panel", 30000, applet::getMainPanel);
        Ui.await("tabs and action bar", 30000, () -> main.getTabbedPane() != null && main.isShowing()
                && Ui.field(main, "iSCSIClearAllButton") != null
                && ((JButton) Ui.field(main, "iSCSIClearAllButton")).getActionListeners().length > 0);
        return main;
    }

    /** The menu item with this text in the applet's menu bar (any menu), or null. */
    public static javax.swing.JMenuItem menuItem(java.applet.Applet applet, String text) {
        javax.swing.JMenuBar bar = applet instanceof javax.swing.JApplet ? ((javax.swing.JApplet) applet).getJMenuBar() : null;
        if (bar == null) {
            bar = applet == null ? null : Ui.find(applet, javax.swing.JMenuBar.class);
        }
        if (bar == null) {
            return null;
        }
        for (int i = 0; i < bar.getMenuCount(); i++) {
            javax.swing.JMenu m = bar.getMenu(i);
            for (int j = 0; m != null && j < m.getItemCount(); j++) {
                javax.swing.JMenuItem it = m.getItem(j);
                if (it != null && text.equals(it.getText()) && it.isVisible()) {
                    return it;
                }
            }
        }
        return null;
    }

    public void stop() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        awaitDestroyed(applets);
        StandInApplet.awaitRefreshersEnded();
        applets.clear();
        reset();
        if (sw != null) {
            sw.stop();
        }
    }

    /**
     * Waits until the closed applets have run destroy(), which aborts the iSCSI transaction of the shared
     * ISCSIConfig; a late destroy would end the next test's transaction.
     */
    static void awaitDestroyed(java.util.List<IscsiAdminApplet> closed) throws Exception {
        for (IscsiAdminApplet a : closed) {
            try {
                Ui.await("applet destroyed", 10000, () -> a.getMainPanel() == null);
            } catch (AssertionError e) {
                // destroy() keeps its panel when the abort fails; nothing is pending then
            }
        }
    }

    private static void reset() throws Exception {
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        ISCSIConfig.getInstance().fireTransactionEndedEvent();
        ISCSIConfig.getInstance().setVtDirty(false);
        ISCSIConfig.getInstance().setDdDirty(false);
        ISCSIConfig.getInstance().setChapDirty(false);
    }

    /** Selects the main tab with this title and waits until its content shows. */
    public Container tab(String title) throws Exception {
        JTabbedPane tabs = main.getTabbedPane();
        Ui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
        return Ui.await(title + " tab", 20000, () -> {
            Component c = tabs.getSelectedComponent();
            return c != null && c.isShowing() ? (Container) c : null;
        });
    }

    /**
     * Selects the table row once the table has settled: the tabs load their rows in the background (and again when a
     * task or a model event touches them), which clears a selection made too early.
     */
    public static void selectRow(javax.swing.JTable table, int row) throws Exception {
        for (int stable = 0, tries = 0; stable < 3 && tries < 50; tries++) {
            Ui.onEdt(() -> {
                if (table.getSelectedRowCount() == 0 && table.getRowCount() > row) {
                    table.setRowSelectionInterval(row, row);
                }
            });
            Thread.sleep(300);
            stable = table.getSelectedRowCount() == 1 ? stable + 1 : 0;
        }
    }

    /** The showing, enabled button with this text under the root, or null. */
    public static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()) && c.isShowing()) {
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

    /** Waits for the enabled button and clicks it later on the event thread (it may open a modal dialog). */
    public static void press(Container root, String text) throws Exception {
        AbstractButton b = Ui.await(text + " button", 20000, () -> {
            AbstractButton x = button(root, text);
            return x != null && x.isEnabled() ? x : null;
        });
        SwingUtilities.invokeLater(b::doClick);
    }

    /** The showing dialog with this title. */
    public static JDialog dialog(String title) throws Exception {
        return Ui.await("dialog " + title, 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    /** Waits for an option pane, presses the choice; the pane's text. */
    public static String answer(String choice) throws Exception {
        Window dialog = Ui.await("option pane", 20000, Ui::showingOptionPane);
        String text = Ui.text(dialog);
        // a pane resets its value when its window is mapped, which may come after it shows: a
        // choice made before that is lost (the pane answers as closed). It has the focus after.
        try {
            Ui.await("option pane focused", 3000, dialog::isFocused);
        } catch (AssertionError e) {
            // no focus given (no window manager's help): the choice is made anyway
        }
        Ui.onEdt(() -> { });
        press(dialog, choice);
        Ui.await("option pane closed", 20000, () -> !dialog.isShowing());
        return text;
    }
}
