/*
 * Starts the switch server through stubs.LicensedSwitch before each test and opens the Admin
 * Domain applet through AppletHost, putting the authorization in the page URL. It then waits until
 * the summary view and at least two table rows are present. Tests select rows by admin domain name
 * and read each button's enabled state through enabled, which also checks that the matching popup
 * menu item agrees. One test drives Deactivate through its confirmation pane. SecureSANManager is
 * cleaned up both before and after each test, so a manager still bound from an earlier test does
 * not carry into the next; afterwards windows are disposed and the switch is stopped.
 */
package com.obroren.common.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.web.ad.view.ADMainPanel;
import com.obroren.web.ad.view.ADSummaryView;
import com.obroren.web.ad.view.AdminDomainApplet;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.secsan.Ui;

import java.awt.Component;
import java.awt.Window;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.AppletHost;
import stubs.SwitchStandIn;

/**
 * The Admin Domain summary's BFoldableActionBar enables and disables the buttons its
 * controller names as the table selection changes, and the bar's popup menu items follow the buttons. The applet
 * is opened from its page adminDomain.html on the switch stand-in (the page the Switch Explorer's Admin Domain
 * button opens), through stubs.AppletHost.
 */
public class BFoldableActionBarTest {
    /**
     * The switch server of the current test. A test may change its state before open, and stop
     * stops it.
     */
    private SwitchStandIn sw;
    private AppletHost.Window window;

    @Before
    public void start() throws Exception {
        // cleanup is called only when a manager is bound.
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw = stubs.LicensedSwitch.start(0);
    }

    @After
    public void stop() throws Exception {
        for (Window w : Window.getWindows()) {
            // Each window is disposed through Ui.onEdt, on the event thread.
            Ui.onEdt(w::dispose);
        }
        if (SecureSANManager.isBound()) {
            SecureSANManager.getInstance().cleanup();
        }
        sw.stop();
    }

    private ADSummaryView open() throws Exception {
        // The Base64 of a user:password pair in ISO-8859-1, the form of an HTTP Basic credential;
        // it travels in the query as the Authorization parameter with the scheme Custom_Basic.
        String token = Base64.getEncoder().encodeToString("admin:password".getBytes(StandardCharsets.ISO_8859_1));
        window = new AppletHost().open(
            new URL(sw.getBaseUrl() + "adminDomain.html?Authorization=Custom_Basic%20" + token), null);
        AdminDomainApplet applet = (AdminDomainApplet) window.getApplet();
        // mainPanel and detailsPanel are private fields read by name through Ui.field and polled
        // for up to 20 s, because the applet fills them after it has loaded.
        ADMainPanel panel = Ui.await("AD main panel", 20000, () -> (ADMainPanel) Ui.field(applet, "mainPanel"));
        ADSummaryView view = Ui.await("AD summary shown", 20000, () -> {
            Object shown = Ui.field(panel, "detailsPanel");
            // Yields null while another panel is shown as the details, so the wait goes on until
            // the summary view is there.
            return shown instanceof ADSummaryView ? (ADSummaryView) shown : null;
        });
        BSortedTable table = table(view);
        // At least two rows, so the tests can find both AD0 and AD1.
        Ui.await("AD rows", 20000, () -> table.getRowCount() >= 2);
        // An empty task on the event thread runs only after the events already queued, so updates
        // queued along with the rows are done before the bar is inspected.
        Ui.onEdt(() -> { });
        return view;
    }

    private static BSortedTable table(ADSummaryView view) throws Exception {
        return (BSortedTable) Ui.field(view, "table");
    }

    private static BFoldableActionBar bar(ADSummaryView view) throws Exception {
        // The bar is taken from the view's controller, not searched for in the component tree.
        return (BFoldableActionBar) view.getController().getActionBar();
    }

    /** Selects the rows of the named admin domains (the names shown may carry a '*'). */
    private static void select(ADSummaryView view, String... names) throws Exception {
        BSortedTable table = table(view);
        Ui.onEdt(() -> {
            // Clearing first means that a call with no names leaves nothing selected, as the
            // no-selection checks need.
            table.clearSelection();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Column 0 holds the name: a shown "AD1*" becomes "AD1" and matches.
                String shown = String.valueOf(table.getValueAt(r, 0)).replace("*", "");
                for (String n : names) {
                    if (shown.equals(n)) {
                        // Each matching row is added to the selection, so several names build a
                        // multiple selection.
                        table.addRowSelectionInterval(r, r);
                    }
                }
            }
        });
    }

    /** The enabled state of the named button, checked against its popup menu item. */
    private static boolean enabled(BFoldableActionBar bar, String name) throws Exception {
        // A one-element array carries the result out of the lambda, which cannot assign a local
        // variable.
        boolean[] state = new boolean[1];
        Ui.onEdt(() -> {
            JPopupMenu popup = bar.getPopup();
            assertNotNull("the bar has no popup", popup);
            JMenuItem item = null;
            // If several items carry the same text, the last one found is used.
            for (Component c : popup.getComponents()) {
                if (c instanceof JMenuItem && name.equals(((JMenuItem) c).getText())) {
                    item = (JMenuItem) c;
                }
            }
            assertNotNull("no menu item " + name, item);
            // Fails the test whenever the popup item and the button disagree, so every read
            // through enabled also checks the menu.
            assertEquals("menu item and button differ: " + name, bar.getButton(name).isEnabled(), item.isEnabled());
            state[0] = bar.getButton(name).isEnabled();
        });
        return state[0];
    }

    /** Answers the confirmation that shows with the given button. */
    private static void answer(String choice) throws Exception {
        // Waits for a showing option pane, then for its button with the given text, clicks it, and
        // waits until the pane has closed.
        Window dialog = Ui.await("option pane", 20000, Ui::showingOptionPane);
        javax.swing.AbstractButton b = Ui.await(choice + " button", 10000, () -> button(dialog, choice));
        Ui.onEdt(b::doClick);
        Ui.await("option pane closed", 20000, () -> !dialog.isShowing());
    }

    /**
     * Searches only the children of root, depth-first, and returns the first button whose text
     * matches exactly, or null.
     */
    private static javax.swing.AbstractButton button(java.awt.Container root, String text) {
        for (Component c : root.getComponents()) {
            if (c instanceof javax.swing.AbstractButton && text.equals(((javax.swing.AbstractButton) c).getText())) {
                return (javax.swing.AbstractButton) c;
            }
            if (c instanceof java.awt.Container) {
                javax.swing.AbstractButton b = button((java.awt.Container) c, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** No selection disables the row actions; an active domain offers Deactivate, and once the bar's
     *  Deactivate has made it inactive, Activate. */
    @Test(timeout = 40000)
    public void selectionEnablesTheButtonsTheSummaryNames() throws Exception {
        ADSummaryView view = open();
        BFoldableActionBar bar = bar(view);
        // The New AD button is on screen without any selection.
        assertTrue(bar.getButton(ADSummaryView.STR_NEW_AD_TEXT).isShowing());

        // With no names, select only clears the selection.
        select(view);
        for (String b : new String[] {ADSummaryView.STR_VIEW_DETAILS_TEXT, ADSummaryView.STR_RENAME_TEXT,
            ADSummaryView.STR_MODIFY_TEXT, ADSummaryView.STR_DELETE_TEXT, ADSummaryView.STR_ACTIVATE_TEXT,
            ADSummaryView.STR_DEACTIVATE_TEXT}) {
            assertFalse(b + " enabled with no selection", enabled(bar, b));
        }
        // New AD needs no selected row, so it stays enabled.
        assertTrue(enabled(bar, ADSummaryView.STR_NEW_AD_TEXT));

        select(view, "AD1");
        assertTrue(enabled(bar, ADSummaryView.STR_VIEW_DETAILS_TEXT));
        assertTrue(enabled(bar, ADSummaryView.STR_RENAME_TEXT));
        assertTrue(enabled(bar, ADSummaryView.STR_DELETE_TEXT));
        assertFalse(enabled(bar, ADSummaryView.STR_ACTIVATE_TEXT));
        assertTrue(enabled(bar, ADSummaryView.STR_DEACTIVATE_TEXT));

        javax.swing.JButton deactivate = bar.getButton(ADSummaryView.STR_DEACTIVATE_TEXT);
        // Queued with invokeLater because the click opens a modal confirmation; invokeAndWait
        // would block until it was answered.
        javax.swing.SwingUtilities.invokeLater(deactivate::doClick);
        answer("Yes");
        // The selection is made again on each poll, so the loop ends once AD1 is shown inactive
        // and Activate is enabled for it.
        Ui.await("AD1 shown inactive", 20000, () -> {
            select(view, "AD1");
            return enabled(bar, ADSummaryView.STR_ACTIVATE_TEXT);
        });
        // Once the domain is inactive, Deactivate is off and Rename stays on.
        assertFalse(enabled(bar, ADSummaryView.STR_DEACTIVATE_TEXT));
        assertTrue(enabled(bar, ADSummaryView.STR_RENAME_TEXT));
    }

    /** AD0 can be viewed and modified only; several rows allow Delete and the (de)activation they need, and
     *  none of the single-row actions. */
    @Test(timeout = 40000)
    public void ad0AndMultipleSelectionRules() throws Exception {
        ADSummaryView view = open();
        BFoldableActionBar bar = bar(view);

        // AD0 allows view and modify, and none of rename, delete or (de)activation.
        select(view, "AD0");
        assertTrue(enabled(bar, ADSummaryView.STR_VIEW_DETAILS_TEXT));
        assertTrue(enabled(bar, ADSummaryView.STR_MODIFY_TEXT));
        assertFalse(enabled(bar, ADSummaryView.STR_RENAME_TEXT));
        assertFalse(enabled(bar, ADSummaryView.STR_DELETE_TEXT));
        assertFalse(enabled(bar, ADSummaryView.STR_ACTIVATE_TEXT));
        assertFalse(enabled(bar, ADSummaryView.STR_DEACTIVATE_TEXT));

        // all selected domains active: Activate is off
        select(view, "AD0", "AD1");
        assertFalse(enabled(bar, ADSummaryView.STR_ACTIVATE_TEXT));
        assertTrue(enabled(bar, ADSummaryView.STR_DEACTIVATE_TEXT));
        assertTrue(enabled(bar, ADSummaryView.STR_DELETE_TEXT));
        // Any selection of more than one row disables the single-row actions.
        assertFalse(enabled(bar, ADSummaryView.STR_VIEW_DETAILS_TEXT));
        assertFalse(enabled(bar, ADSummaryView.STR_RENAME_TEXT));
        assertFalse(enabled(bar, ADSummaryView.STR_MODIFY_TEXT));
    }

    /** A session in another admin domain than AD0 is read-only: the bar hides the buttons that change the
     *  configuration and their menu items, and keeps the view action. */
    @Test(timeout = 40000)
    public void readOnlySessionHidesTheChangingButtons() throws Exception {
        // Set before open, so the value is already in the switch state when the applet loads; with
        // it, the session is read-only.
        sw.getState().set("user.admin.homeAD", "1");
        ADSummaryView view = open();
        BFoldableActionBar bar = bar(view);
        select(view, "AD1");
        Ui.onEdt(() -> {
            for (String b : new String[] {ADSummaryView.STR_NEW_AD_TEXT, ADSummaryView.STR_MODIFY_TEXT,
                ADSummaryView.STR_RENAME_TEXT, ADSummaryView.STR_DELETE_TEXT, ADSummaryView.STR_ACTIVATE_TEXT,
                ADSummaryView.STR_DEACTIVATE_TEXT}) {
                // Checks isVisible, not isEnabled: the changing buttons are hidden, not just
                // greyed out.
                assertFalse(b + " shown", bar.getButton(b).isVisible());
            }
            assertTrue(bar.getButton(ADSummaryView.STR_VIEW_DETAILS_TEXT).isVisible());
            // Of the popup items, only Delete's is checked here.
            for (Component c : bar.getPopup().getComponents()) {
                if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(ADSummaryView.STR_DELETE_TEXT)) {
                    assertFalse("Delete offered in the menu", c.isVisible());
                }
            }
        });
    }
}
