package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.common.license.LicenseListener;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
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
 * Zone administration from its page ZoneAdmin_SS.html on the switch stand-in: the fabric and zone database
 * loaded at start (switch time in the log, effective configuration), alias editing and saving it to the
 * switch, the name checks of the input dialog, a new zone in a new configuration enabled on the switch,
 * a commit blocked by another owner's transaction that is aborted, and the initiator/target matrix.
 */
public class ZoneAdminAppletTest {
    private SwitchStandIn sw;
    private AppletHost host;

    @Before
    public void start() throws Exception {
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        sw = stubs.LicensedSwitch.start(0);
        // poll commit status every second (the switch's UI property; the applet reads it at start)
        sw.getState().set("ui.ZoneAdmin.CommitStatusPolling.Interval", "1000");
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
        for (Object l : LicenseHandler.getInstance().getLicenseListeners()) {
            LicenseHandler.getInstance().removeLicenseListener((LicenseListener) l);
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        sw.stop();
    }

    /**
     * The credential is "admin:password" Base64-encoded as ISO-8859-1 and passed as a query
     * parameter whose value reads "Custom_Basic <token>" (%20 is the space).
     */
    private ZoneAdminApplet_SS open() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl()
                + "ZoneAdmin_SS.html?Authorization=Custom_Basic%20" + token), null);
        ZoneAdminApplet_SS applet = (ZoneAdminApplet_SS) w.getApplet();
        // Ui.await polls the supplier until it yields a non-null value or true, failing after 30 s
        // if the panel never appears.
        Ui.await("zone admin panel", 30000, () -> applet.getAdminPanel());
        // Tests click menu items straight after open, so the menu bar must be built and its Save
        // item findable before returning.
        Ui.await("menus", 10000, () -> applet.getJMenuBar() != null && menuItem(applet, "Save") != null);
        return applet;
    }

    /**
     * The pages array is read reflectively; the tests use index 0 as the alias tab, 1 as the zone
     * tab and 4 as the configuration tab.
     */
    private static TabPage page(ZoneAdminApplet applet, int index) throws Exception {
        return ((TabPage[]) Ui.field(applet.getAdminPanel().getTabbedPabe(), "pages"))[index];
    }

    /** The menu item whose action class (ZoneAdminApplet's nested item class) has this simple name. */
    private static JMenuItem menuItem(ZoneAdminApplet applet, String actionClass) {
        return find(applet.getJMenuBar(), actionClass);
    }

    /**
     * Depth-first search of the menu tree; a matching item is returned without searching below it,
     * the first match in menu order wins, and null means no item of that class exists anywhere.
     */
    private static JMenuItem find(MenuElement e, String actionClass) {
        for (MenuElement c : e.getSubElements()) {
            // Matching on the runtime class's simple name relies on each menu action having a
            // nested class of its own.
            if (c instanceof JMenuItem && c.getClass().getSimpleName().equals(actionClass)) {
                return (JMenuItem) c;
            }
            JMenuItem found = find(c, actionClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * invokeLater keeps the click on the event thread without blocking the test thread, which
     * matters when the click opens a modal dialog that would otherwise hold the caller until it
     * closes.
     */
    private static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for a showing option pane whose message contains the text; clicks the button labelled answer. */
    private static String answer(String contains, String answer) throws Exception {
        Window w = Ui.await("dialog with " + contains, 20000, () -> {
            Window o = Ui.showingOptionPane();
            return o != null && Ui.text(o).contains(contains) ? o : null;
        });
        String text = Ui.text(w);
        // Button labels must match exactly; with no such label the test fails naming both the
        // label and the message.
        for (AbstractButton b : buttons(w)) {
            if (answer.equals(b.getText())) {
                click(b);
                return text;
            }
        }
        throw new AssertionError("no button " + answer + " in " + text);
    }

    /**
     * Recursive walk in component order; an AbstractButton is itself a Container, so buttons
     * nested inside it are collected as well.
     */
    private static java.util.List<AbstractButton> buttons(Container root) {
        java.util.List<AbstractButton> l = new java.util.ArrayList<>();
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton) {
                l.add((AbstractButton) c);
            }
            if (c instanceof Container) {
                l.addAll(buttons((Container) c));
            }
        }
        return l;
    }

    /** Types the name into the showing name dialog and presses OK. */
    private static StringInputDialog typeName(String name) throws Exception {
        StringInputDialog dlg = Ui.await("name dialog", 20000, () -> Ui.showing(StringInputDialog.class));
        JTextField field = (JTextField) Ui.field(dlg, "textField");
        // The text is set on the event thread before the click is queued, so OK (buttons[0]) sees
        // the new name.
        Ui.onEdt(() -> field.setText(name));
        click(dlg.buttons[0]);
        return dlg;
    }

    /** Selects the node of the left tree whose object prints as text, e.g. a WWN. */
    private static void selectLeft(TabPage page, String text) throws Exception {
        // The whole search runs on the event thread because it reads and changes the tree's model
        // and selection.
        Ui.onEdt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) page.leftView.getModel().getRoot();
            for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject() != null && n.getUserObject().toString().equals(text)) {
                    TreePath path = new TreePath(n.getPath());
                    // Expanding the parent makes the node visible before it is selected, so the
                    // selection is one the page's buttons can act on.
                    page.leftView.expandPath(path.getParentPath());
                    page.leftView.setSelectionPath(path);
                    return;
                }
            }
            throw new AssertionError("no " + text + " in the member selection list");
        });
    }

    /**
     * Sorting makes the result independent of the document's array order, e.g. members host1 and
     * disk1 give "disk1,host1".
     */
    private static String names(Object[] elements) {
        String[] s = new String[elements.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = elements[i].toString();
        }
        Arrays.sort(s);
        return String.join(",", s);
    }

    /** The database, the devices and the effective configuration come from the switch. */
    @Test(timeout = 60000)
    public void loadsFabricAndZoneDatabaseAtStart() throws Exception {
        ZoneAdminApplet_SS applet = open();
        // The document is the applet's shared ZoneAdministration singleton, filled from the switch
        // during open.
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        assertEquals("disk1,host1", names(fabric.getAliasArray()));
        assertEquals("zone1,zone2", names(fabric.getZoneArray()));
        assertEquals("cfg1", names(fabric.getCfgArray()));
        assertEquals("cfg1", fabric.getCurrentEnabledCFG().toString());
        Zone zone1 = fabric.findZone("zone1");
        assertEquals("disk1,host1", names(zone1.getMemberArray()));
        assertTrue(names(fabric.getWWNArray()).contains("21:00:00:e0:8b:00:00:02"));
        assertEquals(1, fabric.getSwitchArray().length);
        assertTrue(fabric.isZoneLicensed());
        JLabel effective = (JLabel) Ui.field(applet, "effectiveCfgLabel");
        Ui.await("effective label", 10000, () -> effective.getText().contains("cfg1"));
        // log cuts the shared message area to this applet's part, so the line must come from this
        // test's start.
        assertTrue(log(applet).contains("Zone Admin opened at"));

        // File > Show Active Cfg: the effective configuration as the switch enforces it, aliases resolved
        click(menuItem(applet, "ShowActiveCfg"));
        ActiveCfgDialog active = Ui.await("effective configuration", 20000, () -> Ui.showing(ActiveCfgDialog.class));
        Ui.await("effective zones", 10000, () -> active.summaryView.getText().contains("zone1"));
        String text = active.summaryView.getText();
        // The summary text goes in as the failure message, so a missing piece shows what the
        // dialog held.
        assertTrue(text, text.contains("cfg1") && text.contains("21:00:00:e0:8b:00:00:02") && text.contains("1,4"));
        Ui.onEdt(active::dispose);
    }

    /** A switch that reports no zone database size (0) takes the save under the default limit. */
    @Test(timeout = 60000)
    public void saveWithoutAReportedSizeLimit() throws Exception {
        SwitchState st = sw.getState();
        // Set before open so the switch already reports the size when the applet loads.
        st.set("zone.maxCfgSize", "0");
        ZoneAdminApplet_SS applet = open();
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        fabric.createAlias("tape1").addMember(fabric.getWWNArray()[0]);
        click(menuItem(applet, "Save"));
        answer("save the defined zoning configurations", "Yes");
        Ui.await("alias saved", 30000, () -> st.get("zone.db.alias.tape1"));
    }

    /** A new alias with a device is saved to the switch, and the next load returns it. */
    @Test(timeout = 60000)
    public void newAliasIsSavedToTheSwitch() throws Exception {
        ZoneAdminApplet_SS applet = open();
        TabPage aliases = page(applet, 0);
        // commonButtons[0] creates a new entry on the tab; its name comes from the dialog typeName
        // fills.
        click(aliases.commonButtons[0]);
        typeName("newHost");
        Ui.await("alias created", 10000, () -> ZoneAdministration.getInstance().getDocument().findAlias("newHost"));
        selectLeft(aliases, "21:00:00:e0:8b:00:00:02");
        // Add member (commonButtons[5]) is awaited enabled because it depends on the left-tree
        // selection just made.
        Ui.await("add member enabled", 10000, () -> aliases.commonButtons[5].isEnabled());
        click(aliases.commonButtons[5]);
        Alias alias = ZoneAdministration.getInstance().getDocument().findAlias("newHost");
        Ui.await("member added", 10000, () -> alias.getMemberArray().length == 1);

        click(menuItem(applet, "Save"));
        answer("save the defined zoning configurations", "Yes");
        SwitchState st = sw.getState();
        Ui.await("alias on the switch", 30000, () -> st.get("zone.db.alias.newHost"));
        // The alias is stored on the switch as its member WWN text.
        assertEquals("21:00:00:e0:8b:00:00:02", st.get("zone.db.alias.newHost"));
        // Saving the database leaves the effective configuration as it was.
        assertEquals("cfg1", st.get("zone.effective"));
        Ui.await("commit message", 20000, () -> log(applet).contains("Commit succeeded."));

        // refresh reloads from the switch, so finding the alias afterwards shows the switch
        // returned it, not that the old object survived.
        ZoneAdministration.getInstance().refresh();
        Alias reloaded = ZoneAdministration.getInstance().getDocument().findAlias("newHost");
        // The log is the failure message, so a failed reload shows what the commit reported.
        assertNotNull(log(applet), reloaded);
        assertEquals("21:00:00:e0:8b:00:00:02", names(reloaded.getMemberArray()));
    }

    /** A name the zoning rules refuse (empty, leading digit, in use) gets the code's message; Cancel leaves it. */
    @Test(timeout = 60000)
    public void invalidAliasNamesAreRefused() throws Exception {
        ZoneAdminApplet_SS applet = open();
        TabPage aliases = page(applet, 0);
        // Messages come from the applet's own resource bundle, so the test follows any change in
        // their wording.
        String empty = ZoneAdministration.getInstance().getResource().getString("EMPTY_NAME");
        String digit = ZoneAdministration.getInstance().getResource().getString("NAME_START_WITH_NUMBER");
        click(aliases.commonButtons[0]);
        // The dialog stays open after each refused name, so the next typeName finds the same
        // dialog.
        StringInputDialog dlg = typeName("");
        answer(empty, "OK");
        typeName("1host");
        answer(digit, "OK");
        typeName("host1");
        answer(ZoneAdministration.getInstance().getResource().getString("ALIAS_ALREADY_EXSITS"), "OK");
        Ui.await("back in the dialog", 10000, () -> dlg.isShowing());
        // buttons[1] cancels the dialog with no alias created.
        click(dlg.buttons[1]);
        Ui.await("dialog closed", 10000, () -> !dlg.isShowing());
        assertEquals("disk1,host1", names(ZoneAdministration.getInstance().getDocument().getAliasArray()));
        // The refused name never reaches the switch.
        assertNull(sw.getState().get("zone.db.alias.1host"));
    }

    /** A new zone in a new configuration, enabled on the switch. */
    @Test(timeout = 60000)
    public void newZoneInNewConfigIsEnabled() throws Exception {
        ZoneAdminApplet_SS applet = open();
        TabPage zones = page(applet, 1);
        // The tab is made current before its buttons are used.
        Ui.onEdt(() -> applet.getAdminPanel().getTabbedPabe().setSelectedComponent(zones));
        click(zones.commonButtons[0]);
        typeName("zone3");
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Ui.await("zone created", 10000, () -> fabric.findZone("zone3"));
        selectLeft(zones, "host1");
        Ui.await("add member enabled", 10000, () -> zones.commonButtons[5].isEnabled());
        click(zones.commonButtons[5]);
        Ui.await("zone member", 10000, () -> fabric.findZone("zone3").getMemberArray().length == 1);

        TabPage cfgs = page(applet, 4);
        Ui.onEdt(() -> applet.getAdminPanel().getTabbedPabe().setSelectedComponent(cfgs));
        click(cfgs.commonButtons[0]);
        typeName("cfg2");
        Ui.await("config created", 10000, () -> fabric.findConfig("cfg2"));
        selectLeft(cfgs, "zone3");
        Ui.await("add zone enabled", 10000, () -> cfgs.commonButtons[5].isEnabled());
        click(cfgs.commonButtons[5]);
        Ui.await("config member", 10000, () -> fabric.findConfig("cfg2").getMemberArray().length == 1);

        click(menuItem(applet, "EnableCfg"));
        EnableCfgDialog dlg = Ui.await("enable dialog", 20000, () -> Ui.showing(EnableCfgDialog.class));
        // The combo box holds Configuration objects, so cfg2 is selected as the document's object
        // rather than by name.
        JComboBox box = Ui.find(dlg.getContentPane(), JComboBox.class);
        Ui.onEdt(() -> box.setSelectedItem(fabric.findConfig("cfg2")));
        click(dlg.buttons[0]);
        // The confirmation pane names the configuration being enabled.
        answer("cfg2", "Yes");
        SwitchState st = sw.getState();
        Ui.await("cfg2 effective on the switch", 30000, () -> "cfg2".equals(st.get("zone.effective")));
        // On the switch a zone stores its alias member by name and a configuration its zone by
        // name.
        assertEquals("host1", st.get("zone.db.zone.zone3"));
        assertEquals("zone3", st.get("zone.db.cfg.cfg2"));
        JLabel effective = (JLabel) Ui.field(applet, "effectiveCfgLabel");
        Ui.await("effective label", 20000, () -> effective.getText().contains("cfg2"));
        // The commit thread logs the end of its commit only after the switch is updated.
        Ui.await("commit ended", 20000, () -> log(applet).contains("end of commit"));
    }

    /** Another owner's open transaction blocks the commit; it is aborted on request and the retry saves. */
    @Test(timeout = 60000)
    public void blockingTransactionIsAborted() throws Exception {
        SwitchState st = sw.getState();
        // An open transaction under another owner is planted before the applet loads; its value
        // reappears in the pane that asks to abort it.
        st.set("zone.txn.open", "77");
        ZoneAdminApplet_SS applet = open();
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        fabric.createAlias("tape1").addMember(fabric.getWWNArray()[0]);
        click(menuItem(applet, "Save"));
        answer("save the defined zoning configurations", "Yes");
        // The second pane, naming the transaction, asks whether to abort it; its text must speak
        // of aborting.
        String msg = answer("77", "Yes");
        assertTrue(msg, msg.contains("abort"));
        Ui.await("transaction aborted", 20000, () -> st.get("zone.txn.open") == null);
        // Aborting the other transaction does not save the pending change; the alias is missing
        // until Save runs again.
        assertNull(st.get("zone.db.alias.tape1"));
        Ui.await("abort reported", 20000, () -> log(applet).contains("successfully terminated"));

        // Save is disabled while the blocked commit is handled, so the retry waits for it.
        Ui.await("save enabled again", 20000, () -> menuItem(applet, "Save").isEnabled());
        click(menuItem(applet, "Save"));
        answer("save the defined zoning configurations", "Yes");
        Ui.await("alias saved", 30000, () -> st.get("zone.db.alias.tape1"));
        Ui.await("commit succeeded", 20000, () -> log(applet).contains("Commit succeeded."));
    }

    /** The access matrix of cfg1 lets the initiator reach the target they share a zone with. */
    @Test(timeout = 60000)
    public void accessMatrixOfConfig() throws Exception {
        open();
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Configuration cfg1 = fabric.findConfig("cfg1");
        // Built directly from cfg1 with an empty Vector; cfg1 holds one initiator and one target
        // sharing zone1, so the map is 1 by 1 and its only cell is true.
        InitTgtAccessMap map = new InitTgtAccessMap(new Vector(), cfg1);
        assertEquals(1, map.getInitiators().length);
        assertEquals(1, map.getTargets().length);
        assertTrue(((WWN) map.getInitiators()[0]).isInitiator());
        assertTrue(map.getMap()[0][0]);

        // a zone with only the initiator gives it no target
        Configuration lonely = fabric.createConfig("lonely");
        Zone z = fabric.createZone("onlyHost");
        z.addMember(fabric.findAlias("host1"));
        lonely.addMember(z);
        InitTgtAccessMap none = new InitTgtAccessMap(new Vector(), lonely);
        assertEquals(0, none.getTargets().length);
        // The initiator still appears as a row, but with no target in any of its zones the map has
        // no columns.
        assertFalse(none.getInitiators().length == 0);
    }

    /**
     * From the Config tab (Device Accessibility, all devices of the fabric): the matrix dialog shows each row's
     * label beside its row and each column's label above its column, and marks the cell of host1 and disk1 (zone1).
     */
    @Test(timeout = 60000)
    public void accessMatrixDialogShowsTheChart() throws Exception {
        ZoneAdminApplet_SS applet = open();
        TabPage cfgs = page(applet, 4);
        Ui.onEdt(() -> applet.getAdminPanel().getTabbedPabe().setSelectedComponent(cfgs));
        // The matrix button opens a device selection first; its first button takes the default
        // selection, which the doc comment gives as all devices of the fabric.
        click((AbstractButton) Ui.field(cfgs, "bInitTargtMatrix"));
        WWNSelectionDlg devices = Ui.await("device selection", 20000, () -> Ui.showing(WWNSelectionDlg.class));
        click(((AbstractButton[]) Ui.field(devices, "buttons"))[0]);
        InitiatorTargetMatrixDialog dlg = Ui.await("matrix", 20000, () -> Ui.showing(InitiatorTargetMatrixDialog.class));
        // The chart is looked up only inside the matrix dialog's content pane, and awaited until
        // it is showing.
        CoolChartTable chart = Ui.await("chart", 20000, () -> Ui.showing(dlg.getContentPane(), CoolChartTable.class));
        Ui.onEdt(() -> {
            JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, chart);
            // The column labels must be the scroll pane's column header, so they stay above the
            // cells when the chart scrolls.
            assertSame(chart.m_columnHeader, pane.getColumnHeader().getView());
            assertEquals(chart.getColumnCount(), chart.m_columnHeader.getComponentCount());
            assertEquals(chart.getRowCount(), chart.m_rowHeader.getComponentCount());
            int host1 = -1, disk1 = -1;
            for (int c = 0; c < chart.getColumnCount(); c++) {
                JLabel label = (JLabel) chart.m_columnHeader.getComponent(c);
                // Each column label must share its cell's x and width, and each row label its
                // cell's y and height, so the labels line up with the grid.
                assertEquals(chart.getCellRect(0, c, true).x, label.getX());
                assertEquals(chart.getCellRect(0, c, true).width, label.getWidth());
                // The column whose label holds disk1's WWN is remembered; disk1 stays -1 if no
                // label matches, which the later check catches.
                disk1 = label.getText().contains("e0:8b:00:00:02") ? c : disk1;
            }
            for (int r = 0; r < chart.getRowCount(); r++) {
                JLabel label = (JLabel) chart.m_rowHeader.getComponent(r);
                assertEquals(chart.getCellRect(r, 0, true).y, label.getY());
                assertEquals(chart.getCellRect(r, 0, true).height, label.getHeight());
                host1 = label.getText().contains("e0:8b:00:00:01") ? r : host1;
            }
            assertTrue(host1 >= 0 && disk1 >= 0);
            for (int r = 0; r < chart.getRowCount(); r++) {
                // prepareRenderer yields the component the table would paint for that cell, so its
                // text is what the user sees.
                JLabel cell = (JLabel) chart.prepareRenderer(chart.getCellRenderer(r, disk1), r, disk1);
                // Only host1's row is marked "X" in disk1's column; every other row shows an empty
                // cell.
                assertEquals(r == host1 ? "X" : "", cell.getText());
            }
        });
    }

    /** The commit log of this applet (the log area keeps the earlier applets' lines before its "opened" line). */
    private static String log(ZoneAdminApplet applet) throws Exception {
        String text = ((javax.swing.JTextArea) Ui.field(applet, "messageBox")).getText();
        // Starts at the last "Zone Admin opened at"; when that line is absent, lastIndexOf gives
        // -1 and Math.max keeps the whole text.
        return text.substring(Math.max(0, text.lastIndexOf("Zone Admin opened at")));
    }

    /** Zoning disabled on the switch, then the default zone set to No Access and back to All Access. */
    @Test(timeout = 90000)
    public void disableAndDefaultZoneMode() throws Exception {
        ZoneAdminApplet_SS applet = open();
        // All Access has a key of its own, so Add WWN's key never commits the default zone mode
        assertNotEquals(menuItem(applet, "AddWWN").getAccelerator(), menuItem(applet, "AllAccess").getAccelerator());
        SwitchState st = sw.getState();
        JLabel effective = (JLabel) Ui.field(applet, "effectiveCfgLabel");
        // Disabling goes through a confirmation pane and a commit to the switch.
        click(menuItem(applet, "DisableCfg"));
        answer("disable Zoning", "Yes");
        Ui.await("no effective configuration on the switch", 30000, () -> st.get("zone.effective") == null);
        // Splitting on "end of commit" counts the commits logged so far, so the thresholds 1, 2
        // and 3 follow this test's first, second and third commit.
        Ui.await("commit 1 ended", 20000, () -> log(applet).split("end of commit").length > 1);
        // Disabling clears only the effective configuration; cfg1's definition on the switch keeps
        // a non-empty value.
        assertEquals("cfg1", st.get("zone.db.cfg.cfg1").isEmpty() ? "" : "cfg1");

        // The default zone items are awaited enabled because they wait for the previous commit to
        // finish.
        Ui.await("no access enabled", 20000, () -> menuItem(applet, "NoAccess").isEnabled());
        click(menuItem(applet, "NoAccess"));
        Ui.await("default zone no access", 30000, () -> "noaccess".equals(st.get("zone.defZone")));
        Ui.await("commit 2 ended", 20000, () -> log(applet).split("end of commit").length > 2);
        // the commit thread takes the new enabled configuration after it logs the end of the commit
        Ui.await("the default configuration enabled", 20000, () -> "d__efault__Cfg".equals(
                String.valueOf(ZoneAdministration.getInstance().getDocument().getCurrentEnabledCFG())));
        Ui.await("label shows no access", 20000, () -> effective.getText().contains("No Access"));

        Ui.await("all access enabled", 20000, () -> menuItem(applet, "AllAccess").isEnabled());
        click(menuItem(applet, "AllAccess"));
        Ui.await("default zone all access", 30000, () -> "allaccess".equals(st.get("zone.defZone")));
        Ui.await("commit 3 ended", 20000, () -> log(applet).split("end of commit").length > 3);
        // With All Access the document has no enabled configuration left, unlike No Access.
        Ui.await("no enabled configuration", 20000,
                () -> ZoneAdministration.getInstance().getDocument().getCurrentEnabledCFG() == null);
    }

    /** A change made on the switch by someone else is noticed by the polling and fetched by Refresh Zone. */
    @Test(timeout = 90000)
    public void switchChangeIsNoticedAndRefreshed() throws Exception {
        ZoneAdminApplet_SS applet = open();
        SwitchState st = sw.getState();
        // A new alias is written straight into the switch's database, as a change made outside
        // this applet would be.
        st.set("zone.db.alias.cliAlias", "1,7");
        // Raising the change time by 100 makes the switch report a newer change, which the
        // one-second polling set in start picks up.
        st.set("zone.changeTime", String.valueOf(Long.parseLong(st.get("zone.changeTime", "0")) + 100));
        JLabel refresh = (JLabel) Ui.field(applet, "refreshLabel");
        Object on = Ui.field(applet, "refreshOnIcon");
        // The refresh label's icon is compared by identity with the applet's own "on" icon.
        Ui.await("change noticed", 60000, () -> refresh.getIcon() == on);
        // Polling only signals the change; the document is unchanged until Refresh Zone is
        // confirmed.
        assertNull(ZoneAdministration.getInstance().getDocument().findAlias("cliAlias"));
        click(menuItem(applet, "RefreshZone"));
        answer("fresh Zone Database", "Yes");
        Ui.await("refreshed alias", 20000, () -> ZoneAdministration.getInstance().getDocument().findAlias("cliAlias"));
    }

    /** Clear All empties the zoning database on the switch and disables zoning. */
    @Test(timeout = 60000)
    public void clearAllEmptiesTheSwitchDatabase() throws Exception {
        ZoneAdminApplet_SS applet = open();
        SwitchState st = sw.getState();
        click(menuItem(applet, "ClearAll"));
        answer("clear all Aliases", "Yes");
        // Empty once no key under "zone.db." remains on the switch, i.e. every alias, zone and
        // configuration is gone.
        Ui.await("database cleared on the switch", 30000, () -> st.keys("zone.db.").isEmpty());
        assertNull(st.get("zone.effective"));
        Ui.await("commit ended", 20000, () -> log(applet).contains("end of commit"));
        assertEquals(0, ZoneAdministration.getInstance().getDocument().getZoneArray().length);
    }

    /** View > Refresh Fabric reads the devices again: a device that came online on the switch is offered. */
    @Test(timeout = 60000)
    public void refreshFabricShowsANewDevice() throws Exception {
        ZoneAdminApplet_SS applet = open();
        String wwn = "21:00:00:e0:8b:00:00:06";
        assertFalse(wwns().contains(wwn));
        SwitchState st = sw.getState();
        // Port 6 becomes an online F-Port with an attached WWN, matching what the devices helper
        // in the other test counts as a device.
        st.setPortValue(0, 6, "type", "F-Port");
        st.setPortValue(0, 6, "wwn", wwn);
        st.setPortValue(0, 6, "state", "Online");
        click(menuItem(applet, "RefreshFabric"));
        Ui.await("the new device", 20000, () -> wwns().contains(wwn));
        // The status text in the applet's content pane confirms the fabric reload finished.
        Ui.await("refreshed", 10000, () -> Ui.text(applet.getContentPane()).contains("Fabric information loaded"));
    }

    /**
     * Builds a new list from the document on every call, so awaits that use it see each reload.
     */
    private static java.util.List<String> wwns() {
        java.util.List<String> l = new java.util.ArrayList<>();
        for (Object o : ZoneAdministration.getInstance().getDocument().getWWNArray()) {
            l.add(o.toString());
        }
        return l;
    }
}
