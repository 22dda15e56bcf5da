package com.obroren.web.iscsi.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.views.dd.DDSetPanel;
import com.obroren.web.iscsi.views.dd.DDTreeView;
import com.obroren.web.secsan.Ui;

import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Discovery Domains and CHAP tabs of iscsiadmin.html: enable a DD set (the one enabled before is disabled),
 * delete a DD set, edit one (opened at the set by the page's task GetDiscoveryDomainInfo), create a
 * DD with the wizard and delete one, create a CHAP user (a short secret is refused) and change a secret (a confirmation that differs
 * is refused), delete a CHAP record. Changes stay pending in the transaction.
 */
public class IscsiDomainsTest {
    /**
     * A new page per test instance; JUnit 4 builds one instance per test method, so no switch or
     * window carries over between tests.
     */
    private final IscsiPage page = new IscsiPage();

    @Before
    public void start() throws Exception {
        page.start(1);
    }

    @After
    public void stop() throws Exception {
        // Disposes every window and waits for the applets' destroy(), so a late abort cannot end
        // the next test's transaction.
        page.stop();
    }

    /**
     * Opens the CHAP tab with its single record selected; the CHAP tests that use it expect that
     * record to be user1.
     */
    private Container chapTab() throws Exception {
        page.open("");
        Container tab = page.tab("CHAP");
        // Rows load in the background, so the supplier returns null until the table holds exactly
        // one row, and Ui.await keeps polling.
        JTable table = Ui.await("CHAP row", 20000, () -> {
            JTable t = Ui.find(tab, JTable.class);
            return t != null && t.getRowCount() == 1 ? t : null;
        });
        // selectRow re-selects until the selection holds for three checks, since a reload clears
        // an early selection.
        IscsiPage.selectRow(table, 0);
        return tab;
    }

    /** Create DD runs the DD wizard (name, members from the initiator tree, Finish); the DD is pending. */
    @Test(timeout = 60000)
    public void createsADDWithTheWizard() throws Exception {
        // An empty query opens the page without a task, so no DD or set is preselected.
        page.open("");
        IscsiPage.press(page.tab("Discovery Domains"), "Create DD");
        JDialog wizard = IscsiPage.dialog("Create DD");
        // The step and its tree are polled because they may not exist yet when the dialog first
        // shows.
        com.obroren.web.iscsi.views.dd.wizard.SelectInitiatorTargetStep step = Ui.await("first step", 20000,
                () -> Ui.find(wizard, com.obroren.web.iscsi.views.dd.wizard.SelectInitiatorTargetStep.class));
        javax.swing.JTextField name = (javax.swing.JTextField) Ui.field(step, "_ddNameTFld");
        javax.swing.JTree tree = Ui.await("member tree", 20000, () -> (javax.swing.JTree) Ui.field(step, "_tree"));
        // Runs on the event thread; return ends the lambda at the first initiator row, so exactly
        // one member is chosen, or none if the tree has no initiator.
        Ui.onEdt(() -> {
            name.setText("dd3");
            for (int r = 0; r < tree.getRowCount(); r++) {
                Object o = ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent())
                        .getUserObject();
                if (o instanceof com.obroren.dm.ip.iscsi.ISCSIInitiator) {
                    tree.setSelectionRow(r);
                    return;
                }
            }
        });
        // Each press waits until its button is showing and enabled, so the four steps run in order
        // even though each click is only queued.
        IscsiPage.press(wizard, "Add >");
        IscsiPage.press(wizard, "Next >>");
        IscsiPage.press(wizard, "Next >>");
        IscsiPage.press(wizard, "Finish");
        // The model is read only after Finish has closed the wizard.
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
        // Polls until the factory lists dd3, allowing for the queued click and the read-back.
        Ui.await("dd3 read", 20000, () -> DiscoveryDomainFactory.getInstance().getAllDDs(true).getDD("dd3") != null);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** Delete on a DD (opened by the page's task), confirmed, removes it. */
    @Test(timeout = 60000)
    public void deletesADD() throws Exception {
        // The task query opens the tab at dd2, so Delete acts on it without a tree click.
        page.open("&task=GetDiscoveryDomainInfo&taskParameters=dd2");
        IscsiPage.press(page.tab("Discovery Domains"), "Delete");
        // answer returns the confirmation pane's text, so this checks that the question mentions
        // deleting before Yes is pressed.
        assertTrue(IscsiPage.answer("Yes").contains("delete"));
        Ui.await("dd2 gone", 20000, () -> DiscoveryDomainFactory.getInstance().getAllDDs(true).getDD("dd2") == null);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** Edit on a DD runs the DD wizard on it; a member added there joins the DD. */
    @Test(timeout = 60000)
    public void editsADDWithTheWizard() throws Exception {
        page.open("&task=GetDiscoveryDomainInfo&taskParameters=dd2");
        IscsiPage.press(page.tab("Discovery Domains"), "Edit");
        JDialog wizard = IscsiPage.dialog("Edit DD");
        com.obroren.web.iscsi.views.dd.wizard.SelectInitiatorTargetStep step = Ui.await("first step", 20000,
                () -> Ui.find(wizard, com.obroren.web.iscsi.views.dd.wizard.SelectInitiatorTargetStep.class));
        javax.swing.JTree tree = Ui.await("member tree", 20000, () -> (javax.swing.JTree) Ui.field(step, "_tree"));
        Ui.onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                Object o = ((javax.swing.tree.DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent())
                        .getUserObject();
                // The initiator is matched by its text, so only the host1 initiator is added to
                // dd2.
                if (o instanceof com.obroren.dm.ip.iscsi.ISCSIInitiator && o.toString().contains("host1")) {
                    tree.setSelectionRow(r);
                    return;
                }
            }
        });
        IscsiPage.press(wizard, "Add >");
        IscsiPage.press(wizard, "Next >>");
        IscsiPage.press(wizard, "Next >>");
        IscsiPage.press(wizard, "Finish");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
        // String.valueOf also copes with a null member list, which yields "null" and keeps the
        // poll false.
        Ui.await("host1 in dd2", 20000, () -> String.valueOf(DiscoveryDomainFactory.getInstance().getAllDDs(true)
                .getDD("dd2").getMembers()).contains("host1"));
    }

    /** Edit DDSet opens the DD set dialog on the set; a DD picked there joins the set. */
    @Test(timeout = 60000)
    public void editsADDSet() throws Exception {
        page.open("&task=GetDiscoveryDomainInfo&taskParameters=ddset2");
        IscsiPage.press(page.tab("Discovery Domains"), "Edit DDSet");
        JDialog dlg = IscsiPage.dialog("Edit DDSet");
        // The list is read by field name; selecting indices 0 and 1 picks the first two DDs, and
        // dd1 is expected among them.
        javax.swing.JList list = (javax.swing.JList) Ui.field(dlg, "ddList");
        Ui.onEdt(() -> list.setSelectionInterval(0, 1));
        IscsiPage.press(dlg, "OK");
        Ui.await("dialog closed", 20000, () -> !dlg.isShowing());
        Ui.await("dd1 in ddset2", 20000, () -> DiscoveryDomainFactory.getInstance().getAllDDSets(true)
                .getDDSet("ddset2").getMemberNames().contains("dd1"));
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** Enable DDSet on ddset2 makes it the effective set; ddset1 is disabled in the same transaction. */
    @Test(timeout = 60000)
    public void enablesADDSet() throws Exception {
        page.open("&task=GetDiscoveryDomainInfo&taskParameters=ddset2");
        IscsiPage.press(page.tab("Discovery Domains"), "Enable DDSet");
        // The null check on the effective set comes first, so the poll stays false instead of
        // throwing before a set is effective.
        Ui.await("ddset2 effective", 20000, () -> DiscoveryDomainFactory.getInstance().getAllDDSets(true)
                .getEffectiveDDSet() != null && "ddset2".equals(DiscoveryDomainFactory.getInstance().getAllDDSets(false)
                .getEffectiveDDSet().getName()));
        // Enabling ddset2 must also leave ddset1 disabled, since only one set is expected to be
        // enabled at a time.
        assertFalse(DiscoveryDomainFactory.getInstance().getAllDDSets(false).getDDSet("ddset1").isEnabled());
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** Delete DDSet, confirmed, removes the set. */
    @Test(timeout = 60000)
    public void deletesADDSet() throws Exception {
        page.open("&task=GetDiscoveryDomainInfo&taskParameters=ddset2");
        IscsiPage.press(page.tab("Discovery Domains"), "Delete DDSet");
        // The pane text is not checked here; only the removal is.
        IscsiPage.answer("Yes");
        Ui.await("ddset2 gone", 20000, () -> DiscoveryDomainFactory.getInstance().getAllDDSets(true).getDDSet("ddset2") == null);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** A DD set's view that the tree's next choice replaces no longer follows the DD set or the DD set cache. */
    @Test(timeout = 60000)
    public void aReplacedDDSetViewStopsFollowingTheSet() throws Exception {
        page.open("&task=GetDiscoveryDomainInfo&taskParameters=ddset2");
        Container tab = page.tab("Discovery Domains");
        // Captures the panel showing ddset2 together with the set and container it follows.
        DDSetPanel view = Ui.await("ddset2 view", 20000, () -> Ui.showing(tab, DDSetPanel.class));
        Object set = Ui.field(view, "ddSet");
        Object sets = Ui.field(view, "ddSetContainer");
        // The view must be registered before the switch, or the later assertFalse checks would
        // prove nothing.
        assertTrue(((java.util.List) Ui.field(sets, "listeners")).contains(view));
        DDTreeView tree = page.main.getDDTab().getTreeView();
        // Selecting the ddset1 node on the event thread makes the tab show a new DDSetPanel in
        // place of this one.
        Ui.onEdt(() -> tree.getDDTree().setSelectionPath(new javax.swing.tree.TreePath(tree.getNode("ddset1").getPath())));
        // Waits both for the old view to be hidden and for a replacement to show.
        Ui.await("ddset2 view replaced", 20000, () -> !view.isShowing() && Ui.showing(tab, DDSetPanel.class) != null);
        // The replaced view must be gone from both listener lists, the set's and the container's.
        assertFalse(((java.util.List) Ui.field(set, "listeners")).contains(view));
        assertFalse(((java.util.List) Ui.field(sets, "listeners")).contains(view));
    }

    /** Change CHAP Secret refuses a confirmation that differs, then takes a matching secret. */
    @Test(timeout = 60000)
    public void changesACHAPSecret() throws Exception {
        IscsiPage.press(chapTab(), "Change CHAP Secret");
        JDialog dlg = IscsiPage.dialog("Change CHAP Secret");
        // The same two fields are reused after the refusal, since the dialog stays open.
        JPasswordField secret = (JPasswordField) Ui.field(dlg, "pf_ChapSecret");
        JPasswordField confirm = (JPasswordField) Ui.field(dlg, "pf_ConfirmChapSecret");
        Ui.onEdt(() -> {
            secret.setText("newsecret99");
            // The two secrets differ only in their last character, so the confirmation check alone
            // must reject them.
            confirm.setText("newsecret98");
        });
        // The second OK below dismisses the refusal pane; the dialog then takes the matching pair.
        IscsiPage.press(dlg, "Ok");
        assertTrue(IscsiPage.answer("OK").contains("Password confirmation failed."));
        Ui.onEdt(() -> {
            secret.setText("newsecret99");
            confirm.setText("newsecret99");
        });
        IscsiPage.press(dlg, "Ok");
        assertTrue(IscsiPage.answer("OK").contains("Password modified successfully."));
        // The record is expected to hold the secret Base64-encoded, so the check encodes the plain
        // text the same way before comparing.
        String sent = java.util.Base64.getEncoder().encodeToString("newsecret99".getBytes());
        // Polls the user1 record until its stored secret equals the encoded value.
        Ui.await("secret changed", 20000, () -> sent.equals(((com.obroren.dm.ip.iscsi.CHAPRecord) CHAPFactory.getInstance()
                .getAllCHAPRecords(true).getAllCHAPRecords().get("user1")).getSecret()));
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** Create... adds CHAP users to its list (a secret under 4 characters is refused), Apply creates them. */
    @Test(timeout = 60000)
    public void createsACHAPUser() throws Exception {
        page.open("");
        IscsiPage.press(page.tab("CHAP"), "Create...");
        JDialog dlg = IscsiPage.dialog("Create CHAP User(s)");
        javax.swing.JTextField user = (javax.swing.JTextField) Ui.field(dlg, "tf_UserName");
        JPasswordField secret = (JPasswordField) Ui.field(dlg, "pf_ChapSecret");
        JPasswordField confirm = (JPasswordField) Ui.field(dlg, "pf_ConfirmChapSecret");
        Ui.onEdt(() -> {
            user.setText("user2");
            // "abc" has 3 characters, under the minimum of 4, so Add must answer "Password too
            // short.".
            secret.setText("abc");
            confirm.setText("abc");
        });
        IscsiPage.press(dlg, "Add");
        assertTrue(IscsiPage.answer("OK").contains("Password too short."));
        Ui.onEdt(() -> {
            // Ten characters, enough to pass the length check.
            secret.setText("secret2222");
            confirm.setText("secret2222");
        });
        IscsiPage.press(dlg, "Add");
        // Add only puts user2 in the dialog's list; Apply creates the listed users and closes the
        // dialog.
        IscsiPage.press(dlg, "Apply");
        Ui.await("dialog closed", 20000, () -> !dlg.isShowing());
        Ui.await("user2 read", 20000, () -> CHAPFactory.getInstance().getAllCHAPRecords(true).getAllCHAPRecords()
                .containsKey("user2"));
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /**
     * Two CHAP users created together (each with its own secret) are both listed as soon as they are read;
     * Delete on the one selected removes that one.
     */
    @Test(timeout = 60000)
    public void listsTwoNewCHAPUsersAndDeletesTheSelectedOne() throws Exception {
        page.open("");
        Container tab = page.tab("CHAP");
        IscsiPage.press(tab, "Create...");
        JDialog dlg = IscsiPage.dialog("Create CHAP User(s)");
        javax.swing.JTextField user = (javax.swing.JTextField) Ui.field(dlg, "tf_UserName");
        JPasswordField secret = (JPasswordField) Ui.field(dlg, "pf_ChapSecret");
        JPasswordField confirm = (JPasswordField) Ui.field(dlg, "pf_ConfirmChapSecret");
        // Each name gets its own secret, for example "secret-user2", which is 12 characters and
        // above the minimum.
        for (String name : new String[] {"user2", "user3"}) {
            Ui.onEdt(() -> {
                user.setText(name);
                secret.setText("secret-" + name);
                confirm.setText("secret-" + name);
            });
            IscsiPage.press(dlg, "Add");
        }
        IscsiPage.press(dlg, "Apply");
        // Three rows means user1 plus both new users have been read back.
        JTable table = Ui.await("three CHAP rows", 20000, () -> {
            JTable t = Ui.find(tab, JTable.class);
            return t != null && t.getRowCount() == 3 ? t : null;
        });
        int row = -1;
        // Scans the first column for user3; the last match wins, and row stays -1 if none is
        // found.
        for (int r = 0; r < table.getRowCount(); r++) {
            row = "user3".equals(String.valueOf(table.getValueAt(r, 0))) ? r : row;
        }
        IscsiPage.selectRow(table, row);
        IscsiPage.press(tab, "Delete");
        IscsiPage.answer("Yes");
        // Both checks together confirm that the selected row, and not its neighbour, was deleted.
        Ui.await("user3 gone, user2 kept", 20000, () -> {
            java.util.Map records = CHAPFactory.getInstance().getAllCHAPRecords(true).getAllCHAPRecords();
            return !records.containsKey("user3") && records.containsKey("user2");
        });
    }

    /** Delete, confirmed, removes the selected CHAP record. */
    @Test(timeout = 60000)
    public void deletesACHAPRecord() throws Exception {
        IscsiPage.press(chapTab(), "Delete");
        IscsiPage.answer("Yes");
        // A count of 0 means the single record selected by chapTab is gone.
        Ui.await("user1 gone", 20000, () -> CHAPFactory.getInstance().getAllCHAPRecords(true).getCHAPCount() == 0);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }
}
