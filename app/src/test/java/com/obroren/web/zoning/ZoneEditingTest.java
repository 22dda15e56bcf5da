/*
 * Drives the zone administration applet end to end against a locally started switch. Each test
 * opens ZoneAdmin_SS.html through an AppletHost and works menus, dialogs and wizards on the Swing
 * event thread. It then checks the in-memory Fabric document, reached through
 * ZoneAdministration.getInstance(), and after Save checks the zone.db keys the switch state holds.
 * start resets the SecureSANManager and SwitchTimeInfoHandler singletons before each test, and
 * stop disposes the windows, drops license listeners and stops the switch afterwards, so singleton
 * state does not carry from one test to the next. Each helper polls with Ui.await under a timeout
 * instead of sleeping.
 */
package com.obroren.web.zoning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import javax.swing.JMenuItem;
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
 * Zone administration editing jobs from ZoneAdmin_SS.html: a WWN replaced across the database, the view type,
 * a QuickLoop and a Fabric Assist zone saved to the switch, searching for a member, the summary, the
 * admin domain's members, the wizards (define device aliases, remove, replace offline devices, add un-zoned devices).
 */
public class ZoneEditingTest {
    /**
     * The switch started in start and stopped in stop; some tests seed its state before open() so
     * the applet loads that database, and tests read its zone.db keys after save to see what was
     * committed.
     */
    private SwitchStandIn sw;
    /**
     * A fresh host per test opens the applet page.
     */
    private AppletHost host;

    @Before
    public void start() throws Exception {
        // An earlier test's applet may leave the manager bound; cleaning it first lets this test's
        // applet bind anew.
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        // Stops a time-info service that an earlier applet may have left running.
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        // The switch is started before the polling property is set, and that property must be set
        // before open(), because the applet reads it at start.
        sw = stubs.LicensedSwitch.start(0);
        // poll commit status every second (the switch's UI property; the applet reads it at start)
        sw.getState().set("ui.ZoneAdmin.CommitStatusPolling.Interval", "1000");
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        // Disposes each open window on the event thread, including dialogs a failed test left
        // showing, so no dialog from this test is still up when the next test looks for one.
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        // Removes each license listener registered with the LicenseHandler singleton; otherwise
        // listeners of this test's applet would still be notified in later tests.
        for (Object l : LicenseHandler.getInstance().getLicenseListeners()) {
            LicenseHandler.getInstance().removeLicenseListener((LicenseListener) l);
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        // The switch is stopped last, after the applet's windows and services are gone.
        sw.stop();
    }

    /** A QuickLoop line of qlinfo.htm with a space before its colon keeps its first AL_PA. */
    @Test
    public void aQuickLoopWithASpaceBeforeTheColonKeepsItsFirstAlpa() {
        // Worked example: "ql1 :01;02" parses to the loop ql1 with members that print as ql1[01]
        // and ql1[02]; the assert needs both, so the space before the colon must not cost the
        // first AL_PA.
        Object[] alpas = com.obroren.web.zoning.fabric.QLinfoQuickLoop.fromString("ql1 :01;02").getMemberArray();
        assertEquals("[ql1[01], ql1[02]]", Arrays.toString(alpas));
    }

    /**
     * The Authorization query parameter is "Custom_Basic", a URL-encoded space (%20) and the
     * Base64 of a user:password pair encoded as ISO-8859-1.
     */
    private ZoneAdminApplet_SS open() throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl()
                + "ZoneAdmin_SS.html?Authorization=Custom_Basic%20" + token), null);
        ZoneAdminApplet_SS applet = (ZoneAdminApplet_SS) w.getApplet();
        // Waits up to 30 s for the admin panel, then up to 10 s for a menu bar that already holds
        // the Save item; tests call menuItem only after open() returns.
        Ui.await("zone admin panel", 30000, () -> applet.getAdminPanel());
        Ui.await("menus", 10000, () -> applet.getJMenuBar() != null && menuItem(applet, "Save") != null);
        return applet;
    }

    private static TabPage page(ZoneAdminApplet applet, int index) throws Exception {
        // Reads the tabbed pane's private pages array by reflection; the tests use index 0 as the
        // alias page, 1 as zones, 2 as QuickLoops and 3 as Fabric Assist zones.
        return ((TabPage[]) Ui.field(applet.getAdminPanel().getTabbedPabe(), "pages"))[index];
    }

    /** The menu item whose action class (ZoneAdminApplet's nested item class) has this simple name. */
    private static JMenuItem menuItem(ZoneAdminApplet applet, String actionClass) {
        return find(applet.getJMenuBar(), actionClass);
    }

    /**
     * Depth-first over sub-elements: an item matches when its runtime class's simple name equals
     * actionClass, otherwise its own sub-elements are searched, so the first match in menu order
     * wins and null means none anywhere.
     */
    private static JMenuItem find(MenuElement e, String actionClass) {
        for (MenuElement c : e.getSubElements()) {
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

    private static void click(AbstractButton b) {
        // doClick is queued on the event thread and not awaited, so a modal dialog it opens cannot
        // block the test thread; callers then poll for the effect.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Waits for a showing option pane whose message contains the text; clicks the button labelled answer. */
    private static String answer(String contains, String answer) throws Exception {
        // Polls up to 20 s for a showing option pane whose collected text contains the fragment; a
        // pane with other text is passed over until the wanted one appears.
        Window w = Ui.await("dialog with " + contains, 20000, () -> {
            Window o = Ui.showingOptionPane();
            return o != null && Ui.text(o).contains(contains) ? o : null;
        });
        // The text is read before the click, since the pane goes away once a button is pressed.
        String text = Ui.text(w);
        // The first button whose label equals answer exactly is clicked; with no such button the
        // AssertionError quotes the pane text.
        for (AbstractButton b : buttons(w)) {
            if (answer.equals(b.getText())) {
                click(b);
                return text;
            }
        }
        throw new AssertionError("no button " + answer + " in " + text);
    }

    /**
     * Collects every AbstractButton under root in component order; a button that is itself a
     * Container is searched too, so buttons nested inside it follow it in the list.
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
        // Waits for the name dialog, sets its private textField on the event thread, then clicks
        // buttons[0], which serves as OK; callers then wait on the document for the new object.
        StringInputDialog dlg = Ui.await("name dialog", 20000, () -> Ui.showing(StringInputDialog.class));
        JTextField field = (JTextField) Ui.field(dlg, "textField");
        Ui.onEdt(() -> field.setText(name));
        click(dlg.buttons[0]);
        return dlg;
    }

    /** Selects the node of the left tree whose object prints as text, e.g. a WWN. */
    private static void selectLeft(TabPage page, String text) throws Exception {
        // The whole search runs on the event thread, since the tree and its model belong to Swing.
        Ui.onEdt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) page.leftView.getModel().getRoot();
            // Depth-first enumeration visits children before their parents, so when two nodes
            // print the same text the first in that order is selected.
            for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
                if (n.getUserObject() != null && n.getUserObject().toString().equals(text)) {
                    TreePath path = new TreePath(n.getPath());
                    // Expanding the parent makes the selected node visible in the tree.
                    page.leftView.expandPath(path.getParentPath());
                    page.leftView.setSelectionPath(path);
                    return;
                }
            }
            // Reached only when no node in the tree prints as the text.
            throw new AssertionError("no " + text + " in the member selection list");
        });
    }

    /**
     * Sorts the printed members before joining with commas, so asserts do not depend on member
     * order; host1 and disk1 give "disk1,host1", and a WWN such as 21:00:...:88 sorts before disk1
     * because digits precede letters.
     */
    private static String names(Object[] elements) {
        String[] s = new String[elements.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = elements[i].toString();
        }
        Arrays.sort(s);
        return String.join(",", s);
    }


    private static String log(ZoneAdminApplet applet) throws Exception {
        String text = ((javax.swing.JTextArea) Ui.field(applet, "messageBox")).getText();
        // Keeps the message box text from the last "Zone Admin opened at" on; when that text is
        // absent lastIndexOf gives -1 and max(0, -1) keeps all of it, so only the latest session's
        // messages are searched.
        return text.substring(Math.max(0, text.lastIndexOf("Zone Admin opened at")));
    }

    private void save(ZoneAdminApplet applet) throws Exception {
        // Save is clicked only once enabled; after the confirmation, the test waits up to 30 s for
        // "Commit succeeded." so the switch-state asserts run after the commit.
        Ui.await("save enabled", 20000, () -> menuItem(applet, "Save").isEnabled());
        click(menuItem(applet, "Save"));
        answer("save the defined zoning configurations", "Yes");
        Ui.await("commit succeeded", 30000, () -> log(applet).contains("Commit succeeded."));
    }

    /** Edit > Replace WWN puts the new WWN in every alias and zone that held the old one. */
    @Test(timeout = 60000)
    public void wwnIsReplacedEverywhere() throws Exception {
        ZoneAdminApplet_SS applet = open();
        // The replace item is looked up by its action class name, like every menu item here.
        click(menuItem(applet, "ReplaceWWN"));
        WWNDoubleInputDialog dlg = Ui.await("replace dialog", 20000, () -> Ui.showing(WWNDoubleInputDialog.class));
        javax.swing.JTextArea oldField = (javax.swing.JTextArea) Ui.field(dlg, "oldField");
        javax.swing.JTextArea newField = (javax.swing.JTextArea) Ui.field(dlg, "newField");
        Ui.onEdt(() -> {
            oldField.setText("21:00:00:e0:8b:00:00:01");
            newField.setText("21:00:00:e0:8b:00:00:99");
        });
        // buttons[0] confirms the old and new WWN pair.
        click(dlg.buttons[0]);
        WWNRplDialog rpl = Ui.await("replace list", 20000, () -> Ui.showing(WWNRplDialog.class));
        // For the database the switch starts with, the list of places to replace holds exactly one
        // entry.
        assertEquals(1, rpl.listView.getModel().getSize());
        // buttons[1] applies the listed replacement in this dialog.
        click(rpl.buttons[1]);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // host1 must end up with the new WWN as its only member.
        Ui.await("replaced", 10000, () -> "21:00:00:e0:8b:00:00:99".equals(names(fabric.findAlias("host1").getMemberArray())));
        save(applet);
        // The committed alias value shows that the replacement reached the switch, not only the
        // document.
        assertEquals("21:00:00:e0:8b:00:00:99", sw.getState().get("zone.db.alias.host1"));
    }

    /** View > Resource View Type > WWN shows the WWN-level tabs. */
    @Test(timeout = 60000)
    public void viewTypeChangesToWwnLevel() throws Exception {
        ZoneAdminApplet_SS applet = open();
        // The applet starts in the mixed-level view.
        assertTrue(applet.getAdminPanel().getTabbedPabe() instanceof MixLevelZoningPane);
        click(menuItem(applet, "ResourceViewType"));
        ZoningTypeDialog dlg = Ui.await("view type dialog", 20000, () -> Ui.showing(ZoningTypeDialog.class));
        javax.swing.JRadioButton wwn = (javax.swing.JRadioButton) Ui.field(dlg, "wwnRadioButton");
        Ui.onEdt(() -> wwn.setSelected(true));
        click((AbstractButton) Ui.field(dlg, "okButton"));
        Ui.await("wwn view", 20000, () -> applet.getAdminPanel().getTabbedPabe() instanceof WWNLevelZoningPane);
        // After the WWN choice the application configuration reports zoning type 1.
        assertEquals(1, ZoneAdministration.getInstance().getAppCfg().getZoningType());
    }

    /** In the port view, Add Other on the zone tab takes a domain and a port, which join the zone. */
    @Test(timeout = 60000)
    public void portViewAddsOtherPortToZone() throws Exception {
        ZoneAdminApplet_SS applet = open();
        click(menuItem(applet, "ResourceViewType"));
        ZoningTypeDialog type = Ui.await("view type dialog", 20000, () -> Ui.showing(ZoningTypeDialog.class));
        javax.swing.JRadioButton port = (javax.swing.JRadioButton) Ui.field(type, "portRadioButton");
        Ui.onEdt(() -> port.setSelected(true));
        click((AbstractButton) Ui.field(type, "okButton"));
        Ui.await("port view", 20000, () -> applet.getAdminPanel().getTabbedPabe() instanceof PortLevelZoningPane);
        // The zone page must be the selected tab before its buttons are used.
        TabPage zones = page(applet, 1);
        Ui.onEdt(() -> applet.getAdminPanel().getTabbedPabe().setSelectedComponent(zones));
        // commonButtons[0] creates a new item and brings up the name dialog that typeName fills.
        click(zones.commonButtons[0]);
        typeName("z1");
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Ui.await("zone created", 10000, () -> fabric.findZone("z1"));
        // commonButtons[7] is the Add Other button on the zone page.
        click(zones.commonButtons[7]);
        PortInputDialog dlg = Ui.await("port dialog", 20000, () -> Ui.showing(PortInputDialog.class));
        JTextField[] fields = (JTextField[]) Ui.field(dlg, "textFields");
        // fields[0] takes the domain and fields[1] the port, so domain 1 and port 3 become the
        // member printed as "1,3".
        Ui.onEdt(() -> { fields[0].setText("1"); fields[1].setText("3"); });
        click(dlg.buttons[0]);
        // Waits until z1 holds one member, before reading it.
        Ui.await("the port in the zone", 10000, () -> fabric.findZone("z1").getMemberArray().length == 1);
        assertEquals("1,3", names(fabric.findZone("z1").getMemberArray()));
    }

    /** A QuickLoop of the switch and a Fabric Assist zone with a host are saved to the switch. */
    @Test(timeout = 60000)
    public void quickLoopAndFabricAssistZoneAreSaved() throws Exception {
        ZoneAdminApplet_SS applet = open();
        TabPage loops = page(applet, 2);
        Ui.onEdt(() -> applet.getAdminPanel().getTabbedPabe().setSelectedComponent(loops));
        click(loops.commonButtons[0]);
        typeName("loop1");
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Ui.await("loop created", 10000, () -> fabric.findQuickLoop("loop1"));
        // The switch joins the loop through the document directly, not through the page.
        fabric.findQuickLoop("loop1").addMember(fabric.getSwitchArray()[0]);

        TabPage fas = page(applet, 3);
        Ui.onEdt(() -> applet.getAdminPanel().getTabbedPabe().setSelectedComponent(fas));
        click(fas.commonButtons[0]);
        typeName("fa1");
        Ui.await("FA zone created", 10000, () -> fabric.findFabricAssistZone("fa1"));
        com.obroren.web.zoning.fabric.FabricAssistZone fa = fabric.findFabricAssistZone("fa1");
        WWN host = null;
        // Picks the WWN object that prints as the host; with no match host stays null.
        for (Object o : fabric.getWWNArray()) {
            if (o.toString().equals("21:00:00:e0:8b:00:00:01")) {
                host = (WWN) o;
            }
        }
        fa.addFAHost(new com.obroren.web.zoning.fabric.FAHost(host));
        // The alias disk1 from the switch's database becomes a member beside the FA host.
        fa.addMember(fabric.findAlias("disk1"));

        save(applet);
        SwitchState st = sw.getState();
        // The loop's only member is the switch, so its committed value is the switch's own WWN.
        assertEquals(sw.getState().getWwn(), st.get("zone.db.ql.loop1"));
        // The committed Fabric Assist value must hold the host in its H{...} form and the alias
        // disk1.
        assertTrue(st.get("zone.db.fa.fa1"), st.get("zone.db.fa.fa1").contains("H{21:00:00:e0:8b:00:00:01}"));
        assertTrue(st.get("zone.db.fa.fa1"), st.get("zone.db.fa.fa1").contains("disk1"));
        // refresh reloads the document, and the Fabric Assist zone must still be there after the
        // reload.
        ZoneAdministration.getInstance().refresh();
        assertNotNull(ZoneAdministration.getInstance().getDocument().findFabricAssistZone("fa1"));
    }

    /** A deleted alias also leaves the QuickLoop that names it, and the loop is saved without it. */
    @Test(timeout = 60000)
    public void deletedAliasLeavesItsQuickLoop() throws Exception {
        SwitchState st = sw.getState();
        // Seeded before open() so the applet loads it: swAlias names the switch's WWN, and loop1
        // holds swAlias and one other WWN.
        st.set("zone.db.alias.swAlias", st.getWwn());
        st.set("zone.db.ql.loop1", "swAlias;10:00:00:05:1e:00:00:99");
        ZoneAdminApplet_SS applet = open();
        TabPage aliases = page(applet, 0);
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // Selecting the alias in nameBox makes it the target of commonButtons[1], the delete
        // button; the confirmation pane names the alias.
        Ui.onEdt(() -> aliases.nameBox.setSelectedItem(fabric.findAlias("swAlias")));
        click(aliases.commonButtons[1]);
        answer("swAlias", "Yes");
        Ui.await("alias deleted", 10000, () -> fabric.findAlias("swAlias") == null);
        save(applet);
        // Only the loop's other member is committed after the alias is gone.
        assertEquals("10:00:00:05:1e:00:00:99", st.get("zone.db.ql.loop1"));
    }

    private static void press(Object wizard, String button) throws Exception {
        // Reads the wizard's private button field, then waits until it is enabled and showing,
        // since each step sets the buttons anew.
        javax.swing.JButton b = (javax.swing.JButton) Ui.field(wizard, button);
        Ui.await(button + " enabled", 10000, () -> b.isEnabled() && b.isShowing());
        click(b);
    }

    /** The Define Device Alias wizard names the device that has no alias; the alias is saved to the switch. */
    @Test(timeout = 60000)
    public void deviceAliasWizardNamesUnnamedDevice() throws Exception {
        ZoneAdminApplet_SS applet = open();
        click(menuItem(applet, "DefineDeviceAlias"));
        com.obroren.web.zoning.wizards.devicealias.DefineDeviceAliasWizardDlg wizard = Ui.await("wizard", 20000,
                () -> Ui.showing(com.obroren.web.zoning.wizards.devicealias.DefineDeviceAliasWizardDlg.class));
        // The first Next leaves the wizard's opening step.
        press(wizard, "m_btnNext");
        // Waits for the first table in the wizard that shows rows, the list of devices without an
        // alias.
        javax.swing.JTable devices = Ui.await("un-named devices", 10000, () -> {
            javax.swing.JTable t = Ui.find(wizard.getContentPane(), javax.swing.JTable.class);
            return t != null && t.isShowing() && t.getRowCount() > 0 ? t : null;
        });
        int row = -1;
        // Column 0 holds the WWN; if the device were listed twice the last row would be kept.
        for (int r = 0; r < devices.getRowCount(); r++) {
            if ("21:00:00:20:37:00:00:03".equals(devices.getModel().getValueAt(r, 0))) {
                row = r;
            }
        }
        assertTrue("the device without an alias is listed", row >= 0);
        final int selected = row;
        Ui.onEdt(() -> devices.setRowSelectionInterval(selected, selected));
        // Two Next presses move from the device selection to the alias naming table.
        press(wizard, "m_btnNext");
        press(wizard, "m_btnNext");
        javax.swing.JTable names = Ui.await("alias table", 10000, () -> {
            javax.swing.JTable t = Ui.find(wizard.getContentPane(), javax.swing.JTable.class);
            // The naming table is a different table from the device list and has one row, the
            // selected device.
            return t != null && t != devices && t.isShowing() && t.getRowCount() == 1 ? t : null;
        });
        // Column 1 of the naming table takes the alias name.
        Ui.onEdt(() -> names.getModel().setValueAt("tape3", 0, 1));
        press(wizard, "m_btnNext");
        press(wizard, "m_btnNext");
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Ui.await("alias created", 10000, () -> fabric.findAlias("tape3"));
        // The new alias holds exactly the chosen device.
        assertEquals("21:00:00:20:37:00:00:03", names(fabric.findAlias("tape3").getMemberArray()));
        // Finish closes the wizard after the alias is already in the document.
        press(wizard, "m_btnFinish");
        save(applet);
        assertEquals("21:00:00:20:37:00:00:03", sw.getState().get("zone.db.alias.tape3"));
    }

    /** Edit > Search finds a member in the current page's lists and selects it. */
    @Test(timeout = 60000)
    public void searchSelectsMember() throws Exception {
        ZoneAdminApplet_SS applet = open();
        TabPage aliases = page(applet, 0);
        click(menuItem(applet, "SearchMember"));
        SearchDialog dlg = Ui.await("search dialog", 20000, () -> Ui.showing(SearchDialog.class));
        JTextField text = (JTextField) Ui.field(dlg, "textField");
        // A fragment of a WWN is enough for the search.
        Ui.onEdt(() -> text.setText("8b:00:00:02"));
        // The first of the dialog's buttons starts the search.
        click(((javax.swing.JButton[]) Ui.field(dlg, "buttons"))[0]);
        // the device shows in several places of the member selection list; the first hit is selected
        Object[] result = Ui.await("hits", 10000, () -> (Object[]) Ui.field(dlg, "result"));
        assertTrue(result.length > 0);
        Ui.await("selected", 10000, () -> {
            TreePath p = aliases.leftView.getSelectionPath();
            // The selection must be the very node object of the first hit, compared by identity.
            return p != null && p.getLastPathComponent() == result[0];
        });
    }

    /** The member list offers the ports of the user's admin domain only (AD0 holds no port 1,2). */
    @Test(timeout = 60000)
    public void memberListFollowsAdminDomain() throws Exception {
        ZoneAdminApplet_SS applet = open();
        TabPage zones = page(applet, 1);
        Ui.onEdt(() -> applet.getAdminPanel().getTabbedPabe().setSelectedComponent(zones));
        java.util.List<String> ports = new java.util.ArrayList<>();
        // Gathers each ZonePort in the member tree as its printed "domain,port" text.
        Ui.onEdt(() -> {
            DefaultMutableTreeNode root = (DefaultMutableTreeNode) zones.leftView.getModel().getRoot();
            for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
                Object o = ((DefaultMutableTreeNode) e.nextElement()).getUserObject();
                if (o instanceof com.obroren.web.zoning.fabric.ZonePort) {
                    ports.add(o.toString());
                }
            }
        });
        // Ports 1,0 and 1,4 are in the admin domain's list and port 1,2 is not.
        assertTrue(ports.toString(), ports.contains("1,0"));
        assertTrue(ports.toString(), ports.contains("1,4"));
        assertFalse(ports.toString(), ports.contains("1,2"));
    }

    /** File > Summary lists the defined zoning database. */
    @Test(timeout = 60000)
    public void summaryListsDatabase() throws Exception {
        ZoneAdminApplet_SS applet = open();
        click(menuItem(applet, "Summary"));
        SummaryDialog dlg = Ui.await("summary", 20000, () -> Ui.showing(SummaryDialog.class));
        String text = dlg.summaryView.getText();
        // The summary must name the configuration, both zones and the alias host1.
        assertTrue(text, text.contains("cfg1") && text.contains("zone1") && text.contains("zone2") && text.contains("host1"));
        // Disposes the summary so the next test starts without it.
        Ui.onEdt(dlg::dispose);
    }

    /** The Remove Offline Devices wizard takes a device that left the fabric out of its alias and zone. */
    @Test(timeout = 60000)
    public void removeOfflineDevicesWizard() throws Exception {
        SwitchState st = sw.getState();
        // alias gone holds the offline WWN ...77 and the online ...02, and zone1 names ...77
        // directly beside host1 and disk1, so removal must touch both.
        st.set("zone.db.alias.gone", "21:00:00:e0:8b:00:00:77;21:00:00:e0:8b:00:00:02");
        st.set("zone.db.zone.zone1", "host1;disk1;21:00:00:e0:8b:00:00:77");
        ZoneAdminApplet_SS applet = open();
        click(menuItem(applet, "RemoveOfflineDevices"));
        com.obroren.web.zoning.wizards.remofflinedevice.RemoveOfflineDevicesWizardDlg wizard = Ui.await("wizard", 20000,
                () -> Ui.showing(com.obroren.web.zoning.wizards.remofflinedevice.RemoveOfflineDevicesWizardDlg.class));
        press(wizard, "m_btnNext");
        javax.swing.JTable offline = Ui.await("offline devices", 10000, () -> {
            javax.swing.JTable t = Ui.find(wizard.getContentPane(), javax.swing.JTable.class);
            return t != null && t.isShowing() && t.getRowCount() > 0 ? t : null;
        });
        // Only the one offline device is offered.
        assertEquals(1, offline.getRowCount());
        Ui.onEdt(() -> offline.setRowSelectionInterval(0, 0));
        press(wizard, "m_btnNext");
        press(wizard, "m_btnNext");
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // The alias keeps one member once ...77 is taken out.
        Ui.await("removed from the alias", 10000, () -> fabric.findAlias("gone").getMemberArray().length == 1);
        assertEquals("disk1,host1", names(fabric.findZone("zone1").getMemberArray()));
        press(wizard, "m_btnFinish");
        save(applet);
        // Committed members are joined with ';' in the order they are kept, so zone1 reads
        // host1;disk1.
        assertEquals("21:00:00:e0:8b:00:00:02", st.get("zone.db.alias.gone"));
        assertEquals("host1;disk1", st.get("zone.db.zone.zone1"));
    }

    /** The step that the wizard shows now. */
    private static Object step(Object wizard) throws Exception {
        // The current step is m_steps at index m_currStep, both read by reflection.
        return ((Vector<?>) Ui.field(wizard, "m_steps")).get((Integer) Ui.field(wizard, "m_currStep"));
    }

    /** Waits for the wizard's step of this title (the steps pass their request on when the wizard moves). */
    private static Object awaitStep(Object wizard, String title) throws Exception {
        // Moving to the next step happens asynchronously after Next, so the title is polled until
        // it matches.
        return Ui.await("step " + title, 10000, () -> {
            Object s = step(wizard);
            return title.equals(((com.obroren.common.gui.wizard.WizardStep) s).getStepTitle()) ? s : null;
        });
    }

    /** The Add Un-zoned Devices wizard puts the online device that cfg1 does not zone into a new alias and zone of cfg1. */
    @Test(timeout = 60000)
    public void addUnzonedDevicesWizard() throws Exception {
        ZoneAdminApplet_SS applet = open();
        click(menuItem(applet, "AddUnZonedDevices"));
        com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg wizard = Ui.await("wizard", 20000,
                () -> Ui.showing(com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg.class));
        press(wizard, "m_btnNext");
        Object cfgStep = awaitStep(wizard, "Step 1 - Select Zone Configuration");
        // The first step offers cfg1 as the selected configuration.
        assertEquals("cfg1", String.valueOf(((JComboBox<?>) Ui.field(cfgStep, "cfgBox")).getSelectedItem()));
        press(wizard, "m_btnNext");
        Object display = awaitStep(wizard, "Step 2 - Display Unzoned Devices");
        javax.swing.JTable devices = (javax.swing.JTable) Ui.field(display, "deviceTable");
        Ui.await("un-zoned devices", 10000, () -> devices.getRowCount() > 0);
        assertEquals(1, devices.getRowCount());
        // In this table column 1 holds the WWN, where the alias wizard's list had it in column 0;
        // the one un-zoned device is the same tape device.
        assertEquals("21:00:00:20:37:00:00:03", devices.getModel().getValueAt(0, 1));
        Ui.onEdt(() -> devices.setRowSelectionInterval(0, 0));
        press(wizard, "m_btnNext");
        // Ui.type fills the step's newAliasField with the alias name.
        Ui.type(awaitStep(wizard, "Step 3 - Choose Aliases"), "newAliasField", "tape3");
        press(wizard, "m_btnNext");
        Ui.type(awaitStep(wizard, "Step 4 - Choose Zones"), "newZoneField", "zone3");
        press(wizard, "m_btnNext");
        awaitStep(wizard, "Step 5 - Summary & Confirmation");
        // Next on the summary step applies the changes before Finish is pressed.
        press(wizard, "m_btnNext");
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        Ui.await("zone created", 10000, () -> fabric.findZone("zone3"));
        assertEquals("tape3", names(fabric.findZone("zone3").getMemberArray()));
        assertEquals("21:00:00:20:37:00:00:03", names(fabric.findAlias("tape3").getMemberArray()));
        // zone3 joins cfg1 after zone1 and zone2.
        assertEquals("zone1,zone2,zone3", names(fabric.findConfig("cfg1").getMemberArray()));
        press(wizard, "m_btnFinish");
        save(applet);
        SwitchState st = sw.getState();
        assertEquals("21:00:00:20:37:00:00:03", st.get("zone.db.alias.tape3"));
        assertEquals("tape3", st.get("zone.db.zone.zone3"));
        // The committed configuration lists the three zones joined with ';'.
        assertEquals("zone1;zone2;zone3", st.get("zone.db.cfg.cfg1"));
    }

    /** The Replace Offline Devices wizard puts a new WWN in the place of a device that left the fabric. */
    @Test(timeout = 60000)
    public void replaceOfflineDevicesWizard() throws Exception {
        SwitchState st = sw.getState();
        st.set("zone.db.alias.gone", "21:00:00:e0:8b:00:00:77;21:00:00:e0:8b:00:00:02");
        st.set("zone.db.zone.zone1", "host1;disk1;21:00:00:e0:8b:00:00:77");
        ZoneAdminApplet_SS applet = open();
        click(menuItem(applet, "ReplaceOfflineDevices"));
        com.obroren.web.zoning.wizards.rplofflinedevice.ReplaceOfflineDevicesWizardDlg wizard = Ui.await("wizard", 20000,
                () -> Ui.showing(com.obroren.web.zoning.wizards.rplofflinedevice.ReplaceOfflineDevicesWizardDlg.class));
        press(wizard, "m_btnNext");
        javax.swing.JTable offline = Ui.await("offline devices", 10000, () -> {
            javax.swing.JTable t = Ui.find(wizard.getContentPane(), javax.swing.JTable.class);
            return t != null && t.isShowing() && t.getRowCount() > 0 ? t : null;
        });
        assertEquals(1, offline.getRowCount());
        Ui.onEdt(() -> offline.setRowSelectionInterval(0, 0));
        press(wizard, "m_btnNext");
        // The second step lists each selected offline device with a cell for its new WWN.
        Object replace = awaitStep(wizard, "Step 2 - Enter New WWNs to Replace Selected Devices.");
        javax.swing.JTable table = (javax.swing.JTable) Ui.field(replace, "rplOfflineDeviceTable");
        Ui.await("the device to replace", 10000, () -> table.getRowCount() == 1);
        // Column 0 holds the offline WWN to be replaced.
        assertEquals("21:00:00:e0:8b:00:00:77", String.valueOf(table.getValueAt(0, 0)));
        // the new WWN as the table's cell editor commits it
        Ui.onEdt(() -> table.setValueAt("21:00:00:e0:8b:00:00:88", 0, 1));
        // The replacement WWN in column 1 is carried on to the summary step.
        press(wizard, "m_btnNext");
        awaitStep(wizard, "Step 3 - Summary & Confirmation");
        press(wizard, "m_btnNext");
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // Waits until a member of zone1 contains "88", the new WWN.
        Ui.await("replaced in the zone", 10000, () -> names(fabric.findZone("zone1").getMemberArray()).contains("88"));
        // Sorted, the kept ...02 comes before the new ...88.
        assertEquals("21:00:00:e0:8b:00:00:02,21:00:00:e0:8b:00:00:88", names(fabric.findAlias("gone").getMemberArray()));
        // The new WWN sorts before disk1 and host1 because digits precede letters.
        assertEquals("21:00:00:e0:8b:00:00:88,disk1,host1", names(fabric.findZone("zone1").getMemberArray()));
        press(wizard, "m_btnFinish");
        save(applet);
        assertEquals("21:00:00:e0:8b:00:00:02;21:00:00:e0:8b:00:00:88", st.get("zone.db.alias.gone"));
        // On the switch the new WWN takes the place of ...77, after host1 and disk1.
        assertEquals("host1;disk1;21:00:00:e0:8b:00:00:88", st.get("zone.db.zone.zone1"));
    }
}
