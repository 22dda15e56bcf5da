/*
 * Drives the Admin Domain applet through its real Swing windows, with a fresh switch for each
 * test, and checks results both in the applet's ADConfig transaction and in the switch's state. A
 * test opens the page with open(), which waits for the summary view. It then finds buttons and
 * fields by text or name, clicks them with click(), answers option panes with answer(), and polls
 * outcomes with Ui.await and transactionAD(). Some tests change the switch first through a second
 * DAO session authenticated as user. start() and stop() clean up a bound SecureSANManager, and
 * stop() disposes every window so no test sees another's leftovers.
 */
package com.obroren.web.ad.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.web.ad.dialog.CreateAdminDomain;
import com.obroren.web.ad.dialog.PrintConfigurationDialog;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The Admin Domain applet from its page adminDomain.html on the switch stand-in, driven as a user would: the
 * Create Admin Domain wizard (a refused name, then a new domain), apply, rename, delete and
 * deactivate from the summary, closing with pending changes, refresh, printing the configuration.
 */
public class AdminDomainAppletTest {
    /**
     * Per-test switch: start() creates it, stop() stops it, and tests read and change its state
     * through getState().
     */
    private SwitchStandIn sw;
    private AppletHost host;
    /**
     * The page window the last open() produced; tests take the applet and its frame from it.
     */
    private AppletHost.Window window;

    @Before
    public void start() throws Exception {
        // A SecureSANManager may still be bound from an earlier test, so it is cleaned up before
        // the new switch starts.
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw = stubs.LicensedSwitch.start(0);
        // admin domains are created while the default zone mode is "no access"
        sw.getState().set("zone.defZone", "noaccess");
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        // Disposes every window the JVM still has, on the event thread, including dialogs a failed
        // test left showing, before the manager is cleaned up and the switch stopped.
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw.stop();
    }

    private ADMainPanel open() throws Exception {
        // Opens as admin, the user most tests need.
        return open("admin");
    }

    private ADMainPanel open(String user) throws Exception {
        // The text user:password is Base64-encoded and put in the Authorization query parameter
        // after Custom_Basic and an encoded space; open("user") thus logs in as the account that
        // sessionInAnotherDomainOnlyViews sets up.
        String token = Base64.getEncoder().encodeToString((user + ":password").getBytes(StandardCharsets.ISO_8859_1));
        window = host.open(new URL(sw.getBaseUrl() + "adminDomain.html?Authorization=Custom_Basic%20" + token), null);
        AdminDomainApplet applet = (AdminDomainApplet) window.getApplet();
        // The test polls for the applet's main panel and then for the summary view, waiting up to
        // 20 seconds for each.
        ADMainPanel panel = Ui.await("AD main panel", 20000, () -> applet.mainPanel);
        Ui.await("AD summary shown", 20000, () -> panel.detailsPanel instanceof ADSummaryView);
        // An empty task on the event thread, so that work queued there before it has run by the
        // time open returns.
        Ui.onEdt(() -> { });
        return panel;
    }

    /**
     * Depth-first search that returns the first showing button whose text matches exactly, or
     * null; it does not look at whether the button is enabled, which click() checks.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && c.isShowing() && text.equals(((AbstractButton) c).getText())) {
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

    /**
     * Depth-first search by component name; unlike button(), it does not require the field to be
     * showing.
     */
    private static JTextField named(Container root, String name) {
        for (Component c : root.getComponents()) {
            if (c instanceof JTextField && name.equals(c.getName())) {
                return (JTextField) c;
            }
            if (c instanceof Container) {
                JTextField f = named((Container) c, name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Clicks the button of that text once it shows under root. */
    private static void click(Container root, String text) throws Exception {
        // Polls up to 10 seconds for the button to be both present and enabled, so a button that
        // shows before it is enabled is not clicked too early.
        AbstractButton b = Ui.await(text + " button", 10000, () -> {
            AbstractButton found = button(root, text);
            return found != null && found.isEnabled() ? found : null;
        });
        // invokeLater does not wait: a click that opens a modal dialog keeps doClick from
        // returning until the dialog closes, and the test thread must stay free to answer it.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Answers the option pane that shows with the given button; returns its text. */
    private static String answer(String choice) throws Exception {
        // The pane's text is read before the click because the pane is gone once answered; waiting
        // for it to close keeps the next answer() from finding the same pane.
        Window dialog = Ui.await("option pane", 20000, Ui::showingOptionPane);
        String text = Ui.text(dialog);
        click(dialog, choice);
        Ui.await("option pane closed", 20000, () -> !dialog.isShowing());
        return text;
    }

    /** The admin domain as the transaction has it now (read again while the applet may be changing it). */
    private static AD transactionAD(String name) throws Exception {
        // Refreshes ADConfig and looks the domain up by exact name, returning null when it is
        // absent. A com.obroren.da.DaoException is retried after 100 ms: attempts 0 to 21 give 22
        // tries in all, the throw comes when attempt 21 fails, and about 2.1 seconds are spent
        // sleeping.
        for (int attempt = 0; ; attempt++) {
            try {
                ADConfig.getInstance().refresh();
                for (Iterator i = ADConfig.getInstance().getAdminDomains().iterator(); i.hasNext();) {
                    AD ad = (AD) i.next();
                    if (ad.getName().equals(name)) {
                        return ad;
                    }
                }
                return null;
            } catch (com.obroren.da.DaoException e) {
                // an admin domain went away between the list and its members
                if (attempt > 20) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    /**
     * Builds a DTO of class cls from name, value pairs: dto("Obroren_AD", "Name", "Sales", "ID",
     * "7") gives the properties Name=Sales and ID=7. An odd count fails on the missing last value,
     * and a repeated name keeps its last value.
     */
    private static com.obroren.da.DTO dto(String cls, String... nameValues) {
        java.util.Map props = new java.util.HashMap();
        for (int i = 0; i < nameValues.length; i += 2) {
            props.put(nameValues[i], new com.obroren.transport.Property(nameValues[i], nameValues[i + 1]));
        }
        return new com.obroren.da.DtoImpl(cls, props);
    }

    /** Selects the summary row of the admin domain. */
    private static void selectRow(ADMainPanel panel, String name) throws Exception {
        // Reads the summary's private table field and, on the event thread, selects each row whose
        // first column equals the name once asterisks are removed. With several matches the last
        // one stays selected; with none, the selection is left as it was.
        BSortedTable table = (BSortedTable) Ui.field(panel.detailsPanel, "table");
        Ui.onEdt(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                if (String.valueOf(table.getValueAt(r, 0)).replace("*", "").equals(name)) {
                    table.setRowSelectionInterval(r, r);
                }
            }
        });
    }

    /** The wizard refuses a name reserved for another number, creates the domain, and Apply makes it effective. */
    @Test(timeout = 60000)
    public void createAdminDomainWithWizardAndApply() throws Exception {
        ADMainPanel panel = open();
        // The Create button's label comes from the module's strings, held in ResourceManagerText.
        click(panel, ResourceManagerText.CREATE_AD);
        CreateAdminDomain wizard = Ui.await("wizard", 20000, () -> Ui.showing(CreateAdminDomain.class));
        JTextField name = Ui.await("name field", 10000, () -> named(wizard, "ADName"));
        Ui.onEdt(() -> {
            // AD3 with ID 7 must be refused with a message about a reserved name.
            name.setText("AD3");
            named(wizard, "ADId").setText("7");
        });
        click(wizard, "Next >>");
        assertTrue(answer("OK").contains("reserved"));

        // Only the name changes; 7 stays in the ID field and is the ID the created domain must
        // have.
        Ui.onEdt(() -> name.setText("Sales"));
        click(wizard, "Next >>");
        // Add Ports on this step is expected to add every port of the switch, slots times ports
        // per slot, as checked below.
        click(wizard, "Add Ports >>");
        click(wizard, "Next >>");
        click(wizard, "Finish");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());

        AD sales = transactionAD("Sales");
        assertNotNull(sales);
        assertEquals(7, sales.getId());
        assertEquals(sw.getState().getSlots() * sw.getState().getPortsPerSlot(),
            sales.getMembers(ADMemberType.PORT).size());
        // getADId gives -1 for a name the switch lacks, so until Apply the new domain lives only
        // in the pending transaction.
        assertEquals("not effective before apply", -1, sw.getState().getADId("Sales"));
        assertTrue(ADConfig.getInstance().isTransactionPending());

        click(panel, "Apply");
        // The wait ends when the switch reports ID 7 for Sales, after which nothing may be
        // pending.
        Ui.await("Sales effective", 20000, () -> sw.getState().getADId("Sales") == 7);
        assertFalse(ADConfig.getInstance().isTransactionPending());
    }

    /** From the summary: deactivate, rename and delete AD1 after the user's answers. */
    @Test(timeout = 60000)
    public void deactivateRenameAndDeleteFromSummary() throws Exception {
        ADMainPanel panel = open();
        // Each summary action first selects the row, because the actions work on the selected
        // domain.
        selectRow(panel, "AD1");
        click(panel, "Deactivate");
        answer("Yes");
        // transactionAD reads ADConfig again on each poll, so the wait ends once the applet has
        // made the change.
        Ui.await("AD1 inactive", 20000, () -> !transactionAD("AD1").isActive());

        selectRow(panel, "AD1");
        click(panel, "Rename...");
        // Same lookup as dialogTitled: a showing dialog matched by its exact title.
        Window rename = Ui.await("rename dialog", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Dialog && "Rename Admin Domain".equals(((java.awt.Dialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        });
        JTextField field = Ui.find(rename, JTextField.class);
        Ui.onEdt(() -> field.setText("Eng"));
        click(rename, "OK");
        Ui.await("renamed", 20000, () -> transactionAD("Eng") != null);
        // The rename replaces AD1 rather than adding a second domain.
        assertNull(transactionAD("AD1"));

        selectRow(panel, "Eng");
        click(panel, "Delete");
        Window delete = Ui.await("delete dialog", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Dialog && "Delete Admin Domains".equals(((java.awt.Dialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        });
        click(delete, "OK");
        Ui.await("deleted", 20000, () -> transactionAD("Eng") == null);
        // Besides the transaction lookup, the list of defined domains must not hold Eng either.
        assertNull(ADConfig.getInstance().getAdminDomains(com.obroren.dm.ad.ADSource.DEFINED).stream()
            .filter(a -> ((AD) a).getName().equals("Eng")).findFirst().orElse(null));
    }

    /**
     * In the summary's sorted order (by name: AD0, AD1, Eng, Sales), which is not the order the domains were
     * made in (Sales 7, then Eng 8): Modify, Deactivate, Rename and Delete each take the selected domain.
     */
    @Test(timeout = 60000)
    public void summaryActionsTakeTheSelectedDomainInSortedOrder() throws Exception {
        // another session makes and applies Sales (7), then Eng (8)
        com.obroren.da.TransportUtil.authenticate(sw.getBaseUrl(), "user", "password");
        // This DAO sends its requests in the session authenticated as user, apart from the
        // applet's session.
        com.obroren.da.DAO dao = com.obroren.da.DaoFactory.getInstance().getDao(null,
            new com.obroren.da.UrlDataSource(sw.getBaseUrl()));
        dao.createObject(dto("Obroren_AD", "Name", "Sales", "ID", "7"));
        dao.createObject(dto("Obroren_AD", "Name", "Eng", "ID", "8"));
        // Apply makes both domains effective before the applet opens.
        dao.setObject(dto("Obroren_ADConfig", "Action", "apply"));
        // Switches back to admin before the applet is opened.
        com.obroren.da.TransportUtil.authenticate(sw.getBaseUrl(), "admin", "password");
        ADMainPanel panel = open();

        selectRow(panel, "Sales");
        click(panel, "Modify...");
        CreateAdminDomain wizard = Ui.await("wizard", 20000, () -> Ui.showing(CreateAdminDomain.class));
        // The wizard's private currentAdminDomain shows which domain Modify took: Sales is row 3
        // of the sorted table but index 2 in creation order, where row 3 would be Eng, so a
        // row-to-domain mix-up shows up here.
        assertEquals("Sales", ((AD) Ui.field(wizard, "currentAdminDomain")).getName());
        click(wizard, "Cancel");
        // Cancel asks for confirmation; Yes closes the wizard.
        answer("Yes");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());

        selectRow(panel, "Sales");
        click(panel, "Deactivate");
        // The confirmation must name the selected domain.
        assertTrue(answer("Yes").contains("Sales"));
        Ui.await("Sales inactive", 20000, () -> !transactionAD("Sales").isActive());
        // Eng, the domain that a wrong index would hit, must stay active.
        assertTrue(transactionAD("Eng").isActive());

        selectRow(panel, "Sales");
        click(panel, "Rename...");
        Window rename = dialogTitled("Rename Admin Domain");
        JTextField field = Ui.find(rename, JTextField.class);
        // The rename dialog opens with the selected domain's name.
        assertEquals("Sales", field.getText());
        Ui.onEdt(() -> field.setText("Mkt"));
        click(rename, "OK");
        Ui.await("renamed", 20000, () -> transactionAD("Mkt") != null);
        assertNull(transactionAD("Sales"));
        assertNotNull(transactionAD("Eng"));

        selectRow(panel, "Mkt");
        click(panel, "Delete");
        click(dialogTitled("Delete Admin Domains"), "OK");
        Ui.await("deleted", 20000, () -> transactionAD("Mkt") == null);
        assertNotNull(transactionAD("Eng"));
    }

    /** F2 in the summary does not rename AD0; the user is told so. */
    @Test(timeout = 60000)
    public void f2DoesNotRenameAD0() throws Exception {
        ADMainPanel panel = open();
        selectRow(panel, "AD0");
        BSortedTable table = (BSortedTable) Ui.field(panel.detailsPanel, "table");
        // A raw F2 press goes to the table on the event thread without waiting, so the message it
        // raises can be answered from the test thread.
        SwingUtilities.invokeLater(() -> table.dispatchEvent(new java.awt.event.KeyEvent(table,
            java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_F2,
            java.awt.event.KeyEvent.CHAR_UNDEFINED)));
        assertTrue(answer("OK").contains("AD0"));
        assertNotNull(transactionAD("AD0"));
        // Nothing pending means the refusal changed nothing in the transaction.
        assertFalse(ADConfig.getInstance().isTransactionPending());
    }

    /** Close asks first when changes are pending; closing then drops them on the switch. */
    @Test(timeout = 60000)
    public void closingAbortsPendingChanges() throws Exception {
        ADMainPanel panel = open();
        selectRow(panel, "AD1");
        click(panel, "Deactivate");
        answer("Yes");
        // Deactivate only changes the transaction, so the test waits for it to be pending before
        // Close.
        Ui.await("pending", 20000, () -> ADConfig.getInstance().isTransactionPending());
        click(panel, "Close");
        // Close asks first, and its message mentions the pending changes.
        assertTrue(answer("Yes").contains("pending changes"));
        // The frame stops being displayable once it is disposed.
        Ui.await("window closed", 20000, () -> !window.getFrame().isDisplayable());
        Ui.await("aborted", 20000, () -> !ADConfig.getInstance().isTransactionPending());
        // AD1 is active again because the pending deactivation was dropped.
        assertTrue(transactionAD("AD1").isActive());
    }

    /** Refresh shows what another session applied; the effective configuration prints with it. */
    @Test(timeout = 60000)
    public void refreshShowsOtherSessionsChangesAndPrintShowsThem() throws Exception {
        ADMainPanel panel = open();
        // another session applies a new admin domain on the switch
        com.obroren.da.TransportUtil.authenticate(sw.getBaseUrl(), "user", "password");
        // Besides the domain Remote with ID 9, this session also creates the alias disks before
        // applying.
        com.obroren.da.DAO dao = com.obroren.da.DaoFactory.getInstance().getDao(null,
            new com.obroren.da.UrlDataSource(sw.getBaseUrl()));
        dao.createObject(dto("Obroren_AD", "Name", "Remote", "ID", "9"));
        dao.createObject(dto("Obroren_ADAlias", "Name", "disks"));
        dao.setObject(dto("Obroren_ADConfig", "Action", "apply"));
        com.obroren.da.TransportUtil.authenticate(sw.getBaseUrl(), "admin", "password");
        // Until Refresh, the applet's tree still lacks Remote even though the switch has it.
        assertNull(panel.adTreePanel.getTreeModel().getNode(1, "Remote"));

        click(panel, "Refresh");
        Ui.await("Remote in tree", 20000, () -> panel.adTreePanel.getTreeModel().getNode(1, "Remote") != null
            && panel.adTreePanel.getTreeModel().getNode(3, "disks") != null);
        int[] counts = new int[2];
        // Counted on the event thread; 3 domain nodes and 2 alias nodes show that Refresh added
        // the new ones without duplicating the old ones.
        Ui.onEdt(() -> {
            counts[0] = panel.adTreePanel.getTreeModel().getADParentNode().getChildCount();
            counts[1] = panel.adTreePanel.getTreeModel().getAliasParentNode().getChildCount();
        });
        assertEquals("AD0, AD1, Remote once each", 3, counts[0]);
        assertEquals("hosts, disks", 2, counts[1]);

        click(panel, ResourceManagerText.PRINT_EFFECTIVE);
        PrintConfigurationDialog print = Ui.await("print dialog", 20000, () -> Ui.showing(PrintConfigurationDialog.class));
        // The printed effective configuration includes the domain that the other session applied.
        String html = Ui.find(print, JEditorPane.class).getText();
        assertTrue(html.contains("Remote"));
        assertTrue(html.contains("AD1"));
        click(print, "Cancel");
        Ui.await("print closed", 20000, () -> !print.isShowing());
    }

    /**
     * Polls up to 20 seconds for a showing dialog whose title matches exactly, and returns it.
     */
    private static Window dialogTitled(String title) throws Exception {
        return Ui.await(title + " dialog", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        });
    }

    /** Modify opens the wizard on the domain's members; the devices added there become members. */
    @Test(timeout = 60000)
    public void modifyMembershipWithWizard() throws Exception {
        ADMainPanel panel = open();
        // Explicit device members of AD1 before the wizard runs, compared after Finish.
        int before = transactionAD("AD1").getMembers(ADMemberType.DEVICE, com.obroren.dm.ad.ADMemberPersonality.EXPLICIT).size();
        selectRow(panel, "AD1");
        click(panel, "Modify...");
        CreateAdminDomain wizard = Ui.await("wizard", 20000, () -> Ui.showing(CreateAdminDomain.class));
        // Modify reuses the create wizard in modify mode.
        assertTrue(wizard.isModify());
        click(wizard, "Add Devices >>");
        click(wizard, "Next >>");
        click(wizard, "Finish");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
        AD ad1 = transactionAD("AD1");
        assertTrue(ad1.getMembers(ADMemberType.DEVICE, com.obroren.dm.ad.ADMemberPersonality.EXPLICIT).size() > before);
        // AD1's two explicit port members must survive the devices being added.
        assertEquals("ports kept", 2, ad1.getMembers(ADMemberType.PORT, com.obroren.dm.ad.ADMemberPersonality.EXPLICIT).size());
    }

    /** Modifying AD0 offers Make Fixed under its fixed members. */
    @Test(timeout = 60000)
    public void modifyAD0OffersMakeFixed() throws Exception {
        ADMainPanel panel = open();
        selectRow(panel, "AD0");
        click(panel, "Modify...");
        CreateAdminDomain wizard = Ui.await("wizard", 20000, () -> Ui.showing(CreateAdminDomain.class));
        // The wait fails the test if Make Fixed never shows in the wizard.
        Ui.await("Make Fixed button", 10000, () -> button(wizard, "Make Fixed"));
        click(wizard, "Cancel");
        answer("Yes");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
    }

    /** A new alias from the Create Alias dialog, with the ports of the switch picked in the fabric tree. */
    @Test(timeout = 60000)
    public void createAliasWithPorts() throws Exception {
        ADMainPanel panel = open();
        // The same resource string serves as the button's label and the dialog's title.
        click(panel, com.obroren.web.ad.ResourceManager.getString("ADMainPanel.Create_Alias_Title_Text"));
        Window dialog = dialogTitled(com.obroren.web.ad.ResourceManager.getString("ADMainPanel.Create_Alias_Title_Text"));
        // aliasNameTxtFld is a private field of the dialog, read by name through Ui.field.
        JTextField name = (JTextField) Ui.field(dialog, "aliasNameTxtFld");
        Ui.onEdt(() -> name.setText("tapes"));
        click(dialog, "Add Ports >>");
        click(dialog, "OK");
        Ui.await("dialog closed", 20000, () -> !dialog.isShowing());
        Ui.await("alias node", 20000, () -> panel.adTreePanel.getTreeModel().getNode(3, "tapes") != null);
        // Refreshed so that the alias just created is read from the current configuration.
        ADConfig.getInstance().refresh();
        assertEquals(sw.getState().getSlots() * sw.getState().getPortsPerSlot(),
            ADConfig.getInstance().getADAlias("tapes").getPortMembersCount());
    }

    /** The defined configuration and the automatic members of the effective one, shown for printing. */
    @Test(timeout = 60000)
    public void printCurrentAndAutomaticMembers() throws Exception {
        ADMainPanel panel = open();
        click(panel, ResourceManagerText.PRINT_CURRENT);
        PrintConfigurationDialog print = Ui.await("print dialog", 20000, () -> Ui.showing(PrintConfigurationDialog.class));
        String html = Ui.find(print, JEditorPane.class).getText();
        // The current configuration lists both domains and the hosts alias.
        assertTrue(html.contains("AD0") && html.contains("AD1") && html.contains("hosts"));
        click(print, "Cancel");
        Ui.await("print closed", 20000, () -> !print.isShowing());

        click(panel, "Automatic Members");
        PrintConfigurationDialog auto = Ui.await("members dialog", 20000, () -> Ui.showing(PrintConfigurationDialog.class));
        html = Ui.find(auto, JEditorPane.class).getText();
        // The automatic members view reports one switch and no ports.
        assertTrue(html, html.contains("Switches (1)"));
        assertTrue(html, html.contains("Ports (0)"));
    }

    /** The users step lists the switch's user accounts. */
    @Test(timeout = 60000)
    public void usersStepListsTheSwitchUsers() throws Exception {
        open();
        com.obroren.common.gui.wizard.WizardDlg[] wizard = new com.obroren.common.gui.wizard.WizardDlg[1];
        com.obroren.web.ad.dialog.ADUsersStep[] step = new com.obroren.web.ad.dialog.ADUsersStep[1];
        Ui.onEdt(() -> {
            // The wizard dialog and its users step are built on the event thread; activated()
            // fills the step's list.
            wizard[0] = new com.obroren.common.gui.wizard.WizardDlg(window.getFrame(), "Users", false);
            step[0] = new com.obroren.web.ad.dialog.ADUsersStep(wizard[0]);
            step[0].activated();
        });
        // The list is read from the test thread after onEdt has returned.
        javax.swing.JList list = (javax.swing.JList) Ui.field(step[0], "list");
        java.util.List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            names.add(((com.obroren.dm.user.UserAccount) list.getModel().getElementAt(i)).getName());
        }
        // The names must match the switch's users, in the same order.
        assertEquals(sw.getState().getUsers(), names);
    }

    /** Refresh Fabric reads the fabric again for the member pickers. */
    @Test(timeout = 60000)
    public void refreshFabricReadsTheFabricAgain() throws Exception {
        ADMainPanel panel = open();
        // Polls until the panel has a fabric tree; the reference is kept so a rebuilt tree can be
        // told apart from this one.
        FabricTreePanel before = Ui.await("fabric tree", 20000, panel::getFabricTree);
        assertTrue(before.getFabricData(sw.getState().getDomain()).toString().contains(sw.getState().getSwitchName()));
        sw.getState().set("switch.name", "renamedSwitch");
        click(panel, "Refresh Fabric");
        // The identity check waits for Refresh Fabric to build a new tree object, and that tree
        // must show the changed switch name.
        Ui.await("new fabric tree", 20000, () -> panel.getFabricTree() != before);
        assertTrue(panel.getFabricTree().getFabricData(sw.getState().getDomain()).toString().contains("renamedSwitch"));
    }

    /** Clear All (after the user agrees) leaves AD0 alone; Save defines that without enforcing it. */
    @Test(timeout = 60000)
    public void clearAllThenSave() throws Exception {
        ADMainPanel panel = open();
        click(panel, "Clear All");
        answer("Yes");
        // Clear All keeps AD0 and removes AD1, and the hosts alias goes with it.
        Ui.await("AD1 gone from the tree", 20000, () -> panel.adTreePanel.getTreeModel().getNode(1, "AD1") == null
            && panel.adTreePanel.getTreeModel().getNode(1, "AD0") != null);
        assertNull(panel.adTreePanel.getTreeModel().getNode(3, "hosts"));

        click(panel, "Save");
        Ui.await("saved", 20000, () -> !ADConfig.getInstance().isTransactionPending());
        // Save leaves only AD0 defined, but the switch still holds AD1 as ID 1 because nothing was
        // applied.
        assertEquals(1, ADConfig.getInstance().getAdminDomains(com.obroren.dm.ad.ADSource.DEFINED).size());
        assertEquals("effective until applied", 1, sw.getState().getADId("AD1"));
    }

    /** A session in an admin domain other than AD0 (or the physical fabric) only views the configuration. */
    @Test(timeout = 60000)
    public void sessionInAnotherDomainOnlyViews() throws Exception {
        // The account user gets domains 0 and 1, with 1 as its home domain, so its session is not
        // in AD0.
        sw.getState().set("user.user.adList", "0,1");
        sw.getState().set("user.user.homeAD", "1");
        ADMainPanel panel = open("user");
        AbstractButton create = Ui.await("create button", 10000, () -> button(panel, ResourceManagerText.CREATE_AD));
        // Create and Apply are present but disabled, while printing stays allowed and the details
        // controller reports read-only.
        assertFalse(create.isEnabled());
        assertFalse(button(panel, "Apply").isEnabled());
        assertTrue(button(panel, ResourceManagerText.PRINT_CURRENT).isEnabled());
        assertTrue(panel.detailsPanel.getController().isReadOnly());
    }

    /** A port typed in by hand ("Manual ...") becomes a member of the domain being modified. */
    @Test(timeout = 60000)
    public void modifyMembershipWithManualMember() throws Exception {
        ADMainPanel panel = open();
        selectRow(panel, "AD1");
        click(panel, "Modify...");
        CreateAdminDomain wizard = Ui.await("wizard", 20000, () -> Ui.showing(CreateAdminDomain.class));
        click(wizard, "Manual ...");
        com.obroren.web.ad.dialog.AddAliasDevice manual = Ui.await("manual member dialog", 20000,
            () -> Ui.showing(com.obroren.web.ad.dialog.AddAliasDevice.class));
        // Picks the port kind of member before the value is typed.
        AbstractButton port = (AbstractButton) Ui.field(manual, "portRadioButton");
        Ui.onEdt(port::doClick);
        // The manual entry 1,12 must add a port member numbered 12 to AD1.
        Ui.type(manual, "memberTextField", "1,12");
        click(manual, "OK");
        Ui.await("manual dialog closed", 20000, () -> !manual.isShowing());
        click(wizard, "Next >>");
        click(wizard, "Finish");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
        boolean found = false;
        for (Object o : transactionAD("AD1").getMembers(ADMemberType.PORT)) {
            // Any port member numbered 12 sets found; the loop does not stop at the first match.
            found |= ((com.obroren.dm.ad.PortMember) o).getPortNumber() == 12;
        }
        assertTrue(found);
    }

    /**
     * Selects, on the event thread, the tree node of this type and key; the tests then wait for
     * the details panel to show that node's view.
     */
    private static void selectNode(ADMainPanel panel, int type, String key) throws Exception {
        Ui.onEdt(() -> {
            com.obroren.web.ad.model.ADTreeModel model = panel.adTreePanel.getTreeModel();
            panel.adTreePanel.getTree().setSelectionPath(
                new javax.swing.tree.TreePath(model.getPathToRoot(model.getNode(type, key))));
        });
    }

    /**
     * An alias modified (ports added) and deleted from its details view (its section titled General); the delete
     * names the domains using it.
     */
    @Test(timeout = 60000)
    public void modifyAndDeleteAlias() throws Exception {
        ADMainPanel panel = open();
        selectNode(panel, 3, "hosts");
        Ui.await("alias details", 20000, () -> panel.detailsPanel instanceof AliasDetailsView);
        // The label of the first titled separator in the alias details view must read General.
        assertEquals("General", Ui.find(Ui.find(panel.detailsPanel, com.obroren.common.ui.components.BTitledSeparator.class),
            javax.swing.JLabel.class).getText());
        click(panel, "Modify...");
        Window dialog = dialogTitled("Modify Alias");
        click(dialog, "Add Ports >>");
        click(dialog, "OK");
        Ui.await("dialog closed", 20000, () -> !dialog.isShowing());
        ADConfig.getInstance().refresh();
        com.obroren.dm.ad.ADAlias hosts = ADConfig.getInstance().getADAlias("hosts");
        // Add Ports gives the alias every port of the switch, while its two device members and its
        // use by AD1 remain.
        assertEquals(sw.getState().getSlots() * sw.getState().getPortsPerSlot(), hosts.getPortMembersCount());
        assertEquals(2, hosts.getDeviceMembersCount());
        assertEquals("[AD1]", hosts.getReferringADs().toString());

        // Waits for the hosts node to be in the tree again and selects it anew, then waits for its
        // details with a Delete button before clicking.
        Ui.await("alias node back", 20000, () -> panel.adTreePanel.getTreeModel().getNode(3, "hosts") != null);
        selectNode(panel, 3, "hosts");
        Ui.await("alias details", 20000, () -> panel.detailsPanel instanceof AliasDetailsView
            && button(panel, "Delete") != null);
        click(panel, "Delete");
        // The delete confirmation names AD1, the domain that uses the alias.
        assertTrue(answer("Yes").contains("AD1"));
        Ui.await("alias node gone", 20000, () -> panel.adTreePanel.getTreeModel().getNode(3, "hosts") == null);
        ADConfig.getInstance().refresh();
        assertNull(ADConfig.getInstance().getADAlias("hosts"));
    }

    /** A fabric change reported by the switch offers to read the fabric again; Yes reads it. */
    @Test(timeout = 60000)
    public void fabricChangeEventOffersRefresh() throws Exception {
        ADMainPanel panel = open();
        FabricTreePanel before = Ui.await("fabric tree", 20000, panel::getFabricTree);
        AdminDomainApplet applet = (AdminDomainApplet) window.getApplet();
        // The event is fired on its own thread, so the question it raises does not block the test
        // thread, which answers it.
        new Thread(() -> applet.getEventHandler().fireSwitchEvent(com.obroren.web.common.SwitchEventType.FABRIC_EVENT)).start();
        assertTrue(answer("Yes").contains("fabric data has been changed"));
        Ui.await("new fabric tree", 20000, () -> panel.getFabricTree() != before);
    }

    /** The member tables of an admin domain's details only show the members; a cell edit is not offered. */
    @Test(timeout = 60000)
    public void detailsMemberTablesAreNotEditable() throws Exception {
        ADMainPanel panel = open();
        selectNode(panel, 1, "AD1");
        Ui.await("AD details", 20000, () -> panel.detailsPanel instanceof ADDetailsView);
        BSortedTable ports = (BSortedTable) Ui.field(panel.detailsPanel, "portTable");
        boolean[] editable = new boolean[1];
        // Read on the event thread; with no rows, editable stays false and the row-count assertion
        // fails first.
        Ui.onEdt(() -> editable[0] = ports.getRowCount() > 0 && ports.isCellEditable(0, 0));
        assertTrue(ports.getRowCount() > 0);
        assertFalse(editable[0]);
    }

    /** The switch members table of a domain's details shows each switch with its Fixed column. */
    @Test(timeout = 60000)
    public void detailsSwitchTableShowsTheFixedColumn() throws Exception {
        // the switch itself is a member of AD1; the admin domain pages read it from the switch's state
        sw.getState().set("ad.1.switches", "1");
        // Registered after the state above is set.
        stubs.AdminDomainPages.register(sw);
        ADMainPanel panel = open();
        selectNode(panel, 1, "AD1");
        Ui.await("AD details", 20000, () -> panel.detailsPanel instanceof ADDetailsView);
        javax.swing.table.TableModel switches = (javax.swing.table.TableModel) Ui.field(panel.detailsPanel, "switchModel");
        String[] fixed = new String[2];
        Ui.onEdt(() -> {
            // The Fixed column is the table's last; its first row must read Yes.
            int last = switches.getColumnCount() - 1;
            fixed[0] = switches.getColumnName(last);
            fixed[1] = switches.getRowCount() > 0 ? String.valueOf(switches.getValueAt(0, last)) : null;
        });
        assertEquals("Fixed", fixed[0]);
        assertEquals("Yes", fixed[1]);
    }

    /** A right-click on an admin domain in the tree opens its menu where the press is the popup trigger. */
    @Test(timeout = 60000)
    public void rightPressOnTreeOpensTheMenu() throws Exception {
        ADMainPanel panel = open();
        selectNode(panel, 1, "AD1");
        Ui.await("AD details", 20000, () -> panel.detailsPanel instanceof ADDetailsView);
        javax.swing.JTree tree = panel.adTreePanel.getTree();
        com.obroren.web.ad.model.ADTreeNode node = panel.adTreePanel.getTreeModel().getNode(1, "AD1");
        // The node's own popup menu; the test waits for this instance to become visible.
        javax.swing.JPopupMenu menu = node.getPopup();
        SwingUtilities.invokeLater(() -> {
            java.awt.Rectangle r = tree.getPathBounds(new javax.swing.tree.TreePath(node.getPath()));
            long now = System.currentTimeMillis();
            // A button 3 press 5 pixels inside the node's bounds, flagged as popup trigger, then
            // an unflagged release, as on platforms where the press opens popup menus.
            tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_PRESSED, now,
                java.awt.event.InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, true, java.awt.event.MouseEvent.BUTTON3));
            tree.dispatchEvent(new java.awt.event.MouseEvent(tree, java.awt.event.MouseEvent.MOUSE_RELEASED, now,
                0, r.x + 5, r.y + 5, 1, false, java.awt.event.MouseEvent.BUTTON3));
        });
        Ui.await("menu shown", 10000, menu::isVisible);
    }

    /** The tool bar labels that come from the module's strings. */
    private static final class ResourceManagerText {
        /**
         * Read once, when this class is first used by a test.
         */
        static final String CREATE_AD = com.obroren.web.ad.ResourceManager.getString("ADMainPanel.Create_AD_Title_Text");
        static final String PRINT_CURRENT = com.obroren.web.ad.ResourceManager.getString("ADMainPanel.Print_Current_Config_Text");
        static final String PRINT_EFFECTIVE = com.obroren.web.ad.ResourceManager.getString("ADMainPanel.Print_Effective_Config_Text");
    }
}
