/*
 * Drives the iSCSI administration applet end to end against a switch started for each test. Each
 * test opens iscsiadmin.html through an AppletHost with an admin credential in the query, waits
 * for the main panel and its action bar, then clicks buttons and answers the option panes they
 * raise. Results are checked in the applet's factories and on the switch's state, and committed
 * data is read back through a DAO built from the applet's session. start and stop reset shared
 * singletons (SecureSANManager, the switch clock service, the iSCSI transaction) so one test's
 * state cannot leak into the next.
 */
package com.obroren.web.iscsi.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIInitiatorFactory;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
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
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The iSCSI applet: opened from the Switch Explorer's Manage &gt; iSCSI (the start), then from its page iscsiadmin.html
 * as that menu opens it: the service switch, the transaction (Clear All, Apply, Abort), the iSCSI FC
 * zone, the task deep link, a DD set made with Create DDset, the caches refreshed on the switch's events.
 */
public class IscsiAdminAppletTest {
    /**
     * IQN of a virtual target the switch already has committed when a test begins;
     * clearAllThenAbort and the task deep link look it up.
     */
    private static final String VT1 = "iqn.2006-01.com.obroren:vt1";

    private SwitchStandIn sw;
    private AppletHost host;
    /**
     * Applets opened through open, kept so stop can hand them to IscsiPage.awaitDestroyed after
     * their windows are disposed.
     */
    private final java.util.List<IscsiAdminApplet> applets = new java.util.ArrayList<>();

    @Before
    public void start() throws Exception {
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        // Ends any transaction an earlier test left pending on the ISCSIConfig singleton, so
        // isTransactionPending starts false and Apply starts disabled, as clearAllThenAbort
        // asserts.
        ISCSIConfig.getInstance().fireTransactionEndedEvent();
        // A new switch for each test, so zone, DD set and initiator changes made by earlier tests
        // are gone.
        sw = stubs.LicensedSwitch.start(0);
        host = new AppletHost();
    }

    @After
    public void stop() throws Exception {
        for (Window w : Window.getWindows()) {
            Ui.onEdt(w::dispose);
        }
        // Windows are disposed first; the applets and their refreshers are then waited on, and the
        // switch is stopped only after that.
        IscsiPage.awaitDestroyed(applets);
        StandInApplet.awaitRefreshersEnded();
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        if (SwitchTimeInfoHandler.getInstance() != null) {
            SwitchTimeInfoHandler.getInstance().stopService();
        }
        ISCSIConfig.getInstance().fireTransactionEndedEvent();
        sw.stop();
    }

    /**
     * The query is appended right after the Authorization parameter, so it must be empty or start
     * with "&", as taskOpensTheTargetsDetails passes it.
     */
    private IscsiMainPanel open(String query) throws Exception {
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        AppletHost.Window w = host.open(new URL(sw.getBaseUrl() + "iscsiadmin.html?Authorization=Custom_Basic%20" + token
                + query), null);
        IscsiAdminApplet applet = (IscsiAdminApplet) w.getApplet();
        applets.add(applet);
        IscsiMainPanel main = Ui.await("iSCSI main panel", 30000, applet::getMainPanel);
        // The wait covers Clear All having an action listener: a click on a button with no
        // listener yet would do nothing and the test would wait for a pane that never comes.
        Ui.await("tabs and action bar", 30000, () -> main.getTabbedPane() != null && main.isShowing()
                && Ui.field(main, "iSCSIClearAllButton") != null
                && ((JButton) Ui.field(main, "iSCSIClearAllButton")).getActionListeners().length > 0);
        // An empty task on the event thread runs after everything already queued, so pending
        // layout and updates are done before the test acts.
        Ui.onEdt(() -> { });
        return main;
    }

    /**
     * Depth-first search of the component tree for the first AbstractButton whose text equals text
     * exactly; null if none matches. Calling text.equals keeps a button with null text from
     * throwing.
     */
    private static AbstractButton button(Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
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

    /** Clicks the button, then the given answer in the option pane it opens; the text of that pane. */
    private static String confirm(AbstractButton button, String choice) throws Exception {
        // doClick on a disabled button does nothing, so the click waits until the button is
        // enabled.
        Ui.await(button.getText() + " enabled", 20000, button::isEnabled);
        // invokeLater rather than Ui.onEdt: the click opens a modal pane that blocks the event
        // thread until answered, and the test thread must stay free to answer it.
        SwingUtilities.invokeLater(button::doClick);
        return answer(choice);
    }

    /**
     * The pane's text is read before the click and returned for assertions; waiting for the pane
     * to close keeps the next step from finding the same dialog again.
     */
    private static String answer(String choice) throws Exception {
        Window dialog = Ui.await("option pane", 20000, Ui::showingOptionPane);
        String text = Ui.text(dialog);
        AbstractButton b = Ui.await(choice + " button", 5000, () -> button(dialog, choice));
        SwingUtilities.invokeLater(b::doClick);
        Ui.await("option pane closed", 20000, () -> !dialog.isShowing());
        return text;
    }

    /**
     * Built from SessionInfo's context and URL, so it reaches the switch the opened applet is
     * logged in to; every caller here runs after open.
     */
    private static DAO dao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * Reads the switch's committed instances of cls, not the applet's pending transaction, and
     * collects each one's Name property.
     */
    private static Collection committed(String cls) throws Exception {
        Collection names = new ArrayList();
        for (Iterator it = dao().getAllInstances(cls).iterator(); it.hasNext();) {
            names.add(((DTO) it.next()).getPropertyStringValue("Name"));
        }
        return names;
    }

    /** The start: the Switch Explorer's Manage &gt; iSCSI opens iscsiadmin.html with the iSCSI applet and its tabs. */
    @Test(timeout = 90000)
    public void opensFromTheSwitchExplorer() throws Exception {
        // The finally block stops the page even when an assertion fails.
        IscsiPage page = new IscsiPage().start(1);
        try {
            IscsiMainPanel main = page.openFromSwitchExplorer();
            assertEquals("Targets", main.getTabbedPane().getTitleAt(0));
            assertEquals(5, main.getTabbedPane().getTabCount());
        } finally {
            page.stop();
        }
    }

    /** The top bar's Disable iSCSI, confirmed in its dialog, turns the switch's iSCSI service off. */
    @Test(timeout = 90000)
    public void disablesTheIscsiService() throws Exception {
        IscsiMainPanel main = open("");
        JButton state = (JButton) Ui.field(main, "iSCSIStateSetButton");
        assertEquals("Disable iSCSI", state.getText());
        // Disable iSCSI opens a dialog of its own, found by its question text rather than by
        // showingOptionPane; after its OK, a second option pane reports the outcome and answer
        // closes it.
        SwingUtilities.invokeLater(state::doClick);
        Window dialog = Ui.await("iSCSI state dialog", 20000, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && Ui.text(w).contains("Do you want to disable iSCSI?")) {
                    return w;
                }
            }
            return null;
        });
        AbstractButton ok = Ui.await("OK", 5000, () -> button(dialog, "OK"));
        SwingUtilities.invokeLater(ok::doClick);
        String text = answer("OK");
        assertTrue(text, text.contains("iSCSI state changed successfully"));
        // The switch keeps the service state as "0" once disabled.
        assertEquals("0", sw.getState().get("iscsi.enabled"));
    }

    /**
     * Create iSCSI Zone, confirmed, makes iSCSI_FC_ZONE of the FC targets that virtual targets map and adds it
     * to the configuration picked in its dialog (cfg1, the effective one); the switch's zone database has both.
     */
    @Test(timeout = 90000)
    public void createsTheIscsiFcZone() throws Exception {
        IscsiMainPanel main = open("");
        String text = confirm((JButton) Ui.field(main, "iSCSIZoneButton"), "Yes");
        assertTrue(text, text.contains("iSCSI_FC_ZONE"));
        // After the confirmation the applet saves the zone, then offers this dialog to pick
        // configurations.
        Window dialog = Ui.await("Add iSCSI FC Zone to Configs", 30000, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof java.awt.Dialog && w.isShowing()
                        && "Add iSCSI FC Zone to Configs".equals(((java.awt.Dialog) w).getTitle())) {
                    return w;
                }
            }
            return null;
        });
        com.obroren.common.ui.components.BCheckBoxList list = Ui.await("config list", 10000,
                () -> Ui.find((Container) dialog, com.obroren.common.ui.components.BCheckBoxList.class));
        // Selects every listed configuration; the check below only needs cfg1, the effective one,
        // to gain the zone.
        Ui.onEdt(() -> list.selectAllIndices());
        AbstractButton ok = Ui.await("OK", 5000, () -> button((Container) dialog, "OK"));
        SwingUtilities.invokeLater(ok::doClick);
        // Waits on the switch's zone database until both the zone exists and cfg1 lists it.
        Ui.await("zone saved", 30000, () -> sw.getState().get("zone.db.zone.iSCSI_FC_ZONE") != null
                && sw.getState().get("zone.db.cfg.cfg1").contains("iSCSI_FC_ZONE"));
        // The zone's members include the FC target WWN that the virtual targets map.
        assertTrue(sw.getState().get("zone.db.zone.iSCSI_FC_ZONE").contains("20:00:00:11:22:33:44:01"));
    }

    /**
     * Create iSCSI FC Zone run a second time in the same session, as the first time, offers the configurations only
     * once the switch has reported its save of the zone done.
     */
    @Test(timeout = 90000)
    public void createsTheIscsiFcZoneAgainAfterItsSaveIsDone() throws Exception {
        // Thread-safe lists, since the page handler records on server threads while the test
        // thread reads them.
        java.util.List<String> posted = new java.util.concurrent.CopyOnWriteArrayList<>();
        java.util.List<String> polled = new java.util.concurrent.CopyOnWriteArrayList<>();
        stubs.Page zone = sw.getPage("gzoneinfo.htm");
        // Wraps the switch's own gzoneinfo.htm handler: each POST records the transaction id the
        // switch will hand out next (zone.txn.next, 1 if unset), each poll records its txnId, and
        // the original page then serves the request unchanged.
        sw.register("gzoneinfo.htm", ex -> {
            if (ex.isPost()) {
                posted.add(String.valueOf(sw.getState().getInt("zone.txn.next", 1)));
            } else if (ex.query("txnId") != null) {
                polled.add(ex.query("txnId").trim());
            }
            zone.serve(ex);
        });
        IscsiMainPanel main = open("");
        for (int run = 1; run <= 2; run++) {
            confirm((JButton) Ui.field(main, "iSCSIZoneButton"), "Yes");
            Window dialog = Ui.await("Add iSCSI FC Zone to Configs", 30000, () -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof java.awt.Dialog && w.isShowing()
                            && "Add iSCSI FC Zone to Configs".equals(((java.awt.Dialog) w).getTitle())) {
                        return w;
                    }
                }
                return null;
            });
            // After run n exactly n saves were posted, and each posted id was already polled by
            // the time the dialog showed, so the dialog follows a completed save both times.
            assertEquals(run, posted.size());
            assertTrue(posted + " polled " + polled, polled.containsAll(posted));
            // Cancel closes the dialog without adding the zone, so the second run starts from the
            // same state.
            AbstractButton cancel = Ui.await("Cancel", 5000, () -> button((Container) dialog, "Cancel"));
            SwingUtilities.invokeLater(cancel::doClick);
            Ui.await("dialog closed", 20000, () -> !dialog.isShowing());
        }
    }

    /**
     * Create iSCSI FC Zone while another zoning transaction is open on the switch: the refused save is shown with the
     * iSCSI errors, and the zone is not offered for adding to configurations.
     */
    @Test(timeout = 90000)
    public void showsARefusedIscsiFcZoneSave() throws Exception {
        // Marks a zoning transaction open on the switch, so it refuses the zone save.
        sw.getState().set("zone.txn.open", "5");
        IscsiMainPanel main = open("");
        confirm((JButton) Ui.field(main, "iSCSIZoneButton"), "Yes");
        // The refusal appears as a single entry among the main panel's iSCSI errors.
        Ui.await("failure shown", 30000, () -> {
            Collection errors = (Collection) Ui.field(main, "errorCollection");
            return errors.size() == 1 && ((com.obroren.dm.ErrorInfo) errors.iterator().next()).getErrorMessage()
                    .contains("Zone Commit Failure");
        });
        // Leaves the applet a second in which it could still open the configs dialog before
        // checking that no such dialog is showing.
        Thread.sleep(1000);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof java.awt.Dialog && w.isShowing()
                    && "Add iSCSI FC Zone to Configs".equals(((java.awt.Dialog) w).getTitle()));
        }
    }

    /** Clear All empties the iSCSI databases in the transaction; Abort brings the committed data back. */
    @Test(timeout = 90000)
    public void clearAllThenAbort() throws Exception {
        IscsiMainPanel main = open("");
        JButton apply = (JButton) Ui.field(main, "iSCSIApplyButton");
        JButton abort = (JButton) Ui.field(main, "iSCSIAbortButton");
        // Apply starts disabled, since no transaction is pending yet.
        assertFalse(apply.isEnabled());
        String text = confirm((JButton) Ui.field(main, "iSCSIClearAllButton"), "Yes");
        assertTrue(text, text.contains("clear ALL the iSCSI databases"));
        Ui.await("targets cleared", 20000, () -> VTFactory.getInstance().getAllVirtualTargets(false).isVirtualTargetEmpty());
        Ui.await("Apply enabled", 20000, apply::isEnabled);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
        // Clear All changes only the pending transaction: the switch still has VT1 committed.
        assertTrue(committed("Obroren_ISCSIVirtualTarget").contains(VT1));

        confirm(abort, "Yes");
        Ui.await("transaction ended", 20000, () -> !ISCSIConfig.getInstance().isTransactionPending());
        Ui.await("targets back", 20000, () -> VTFactory.getInstance().getAllVirtualTargets(false).getVT(VT1) != null);
        Ui.await("Apply disabled", 20000, () -> !apply.isEnabled());
        // Abort reloads the committed data, which holds two DD sets.
        Ui.await("DD sets back", 20000, () -> DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSetCount() == 2);
    }

    /**
     * Create DDset on the Discovery Domains tab (an empty name is refused) makes a DD set that stays pending
     * until Apply commits it on the switch.
     */
    @Test(timeout = 90000)
    public void ddSetIsCommittedByApply() throws Exception {
        IscsiPage page = new IscsiPage();
        page.main = open("");
        // The first OK has an empty name, so an option pane refuses it and the dialog stays open.
        IscsiPage.press(page.tab("Discovery Domains"), "Create DDset");
        javax.swing.JDialog dlg = IscsiPage.dialog("Create DDset");
        IscsiPage.press(dlg, "OK");
        assertTrue(answer("OK").contains("Enter a name for the DD set."));
        javax.swing.JTextField name = (javax.swing.JTextField) Ui.field(dlg, "nameField");
        javax.swing.JList list = (javax.swing.JList) Ui.field(dlg, "ddList");
        // The fields are Swing components, so they are filled on the event thread.
        Ui.onEdt(() -> {
            name.setText("ddset3");
            list.setSelectedIndex(0);
        });
        IscsiPage.press(dlg, "OK");
        Ui.await("dialog closed", 20000, () -> !dlg.isShowing());
        JButton apply = (JButton) Ui.field(page.main, "iSCSIApplyButton");
        Ui.await("Apply enabled", 20000, apply::isEnabled);
        // The new DD set is pending: the switch does not have it until Apply.
        assertFalse(committed("Obroren_ISCSIDDSet").contains("ddset3"));

        confirm(apply, "Yes");
        Ui.await("committed", 20000, () -> committed("Obroren_ISCSIDDSet").contains("ddset3"));
        Ui.await("transaction ended", 20000, () -> !ISCSIConfig.getInstance().isTransactionPending());
        // The selected index 0 in the DD list is dd1, the set's only member once committed.
        assertEquals(java.util.Arrays.asList("dd1"),
                DiscoveryDomainFactory.getInstance().getAllDDSets(true).getDDSet("ddset3").getMemberNames());
    }

    /** The page's task and taskParameters open the Targets tab at that target's details. */
    @Test(timeout = 90000)
    public void taskOpensTheTargetsDetails() throws Exception {
        // task and taskParameters travel in the page URL; the parameter is the target name
        // prefixed with "iqn:".
        IscsiMainPanel main = open("&task=GetVirtualTargetInfo&taskParameters=iqn:" + VT1);
        JTabbedPane tabs = main.getTabbedPane();
        // The details count as open once the tab text shows VT1 and the selected tab holds a
        // nested tabbed pane.
        Ui.await("details of " + VT1, 30000, () -> Ui.text(tabs).contains(VT1)
                && Ui.find((Container) tabs.getSelectedComponent(), JTabbedPane.class) != null);
        assertEquals("Targets", tabs.getTitleAt(tabs.getSelectedIndex()));
    }

    /** An initiator that logs in raises the switch's device event; the applet reads the initiators again. */
    @Test(timeout = 90000)
    public void deviceEventRefreshesInitiators() throws Exception {
        open("");
        // The switch starts with two initiators.
        assertEquals(2, ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(false).getISCSIInitiators().size());
        HashMap props = new HashMap();
        props.put("Name", new Property("Name", "iqn.2001-04.com.host:host3"));
        props.put("IpAddress", new Property("IpAddress", "10.0.0.23"));
        // The initiator is created on the switch through the DAO, not through the applet, so only
        // the switch's device event can make the applet read it.
        dao().createObject(new DtoImpl("Obroren_ISCSIInitiator", props));
        Ui.await("new initiator read", 30000, () -> ISCSIInitiatorFactory.getInstance().getAllISCSIInitiators(false)
                .getISCSIInitiator("iqn.2001-04.com.host:host3") != null);
    }
}
