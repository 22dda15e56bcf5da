package com.obroren.web.iscsi.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.views.target.FCTreePanel;
import com.obroren.web.secsan.Ui;

import java.awt.Container;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JFormattedTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Targets tab of iscsiadmin.html: create a virtual target with the wizard (and its name rule), edit one
 * (LUN mapping), delete, easy create from an FC target (every change stays pending in the iSCSI transaction);
 * filtering the initiators, reading them again; the accessibility view of an initiator (opened by the task GetInitiatorsInfo).
 */
public class IscsiTargetsTest {
    private static final String VT1 = "iqn.2006-01.com.obroren:vt1";
    private final IscsiPage page = new IscsiPage();

    @Before
    public void start() throws Exception {
        page.start(1).open("");
    }

    @After
    public void stop() throws Exception {
        page.stop();
    }

    private Container targets() throws Exception {
        return page.tab("Targets");
    }

    private static void selectFirstRow(Container tab) throws Exception {
        JTable table = Ui.await("targets table", 20000, () -> {
            JTable t = Ui.find(tab, JTable.class);
            return t != null && t.getRowCount() > 0 ? t : null;
        });
        IscsiPage.selectRow(table, 0);
    }

    /** Types the name into the field and leaves it, as the user does before pressing a button. */
    private static void type(JFormattedTextField field, String text) throws Exception {
        Ui.onEdt(() -> {
            field.setText(text);
            field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
        });
    }

    /** Adds the first FC target's LUNs in the wizard's Add LUN(s) dialog. */
    private static void addLuns(JDialog wizard) throws Exception {
        IscsiPage.press(wizard, "Add LUN(s)...");
        JDialog add = IscsiPage.dialog("Add LUN(s)");
        JTree tree = Ui.await("FC tree", 20000, () -> {
            FCTreePanel p = Ui.find(add, FCTreePanel.class);
            return p != null && p.getFcTree() != null && p.getFcTree().getRowCount() > 1 ? p.getFcTree() : null;
        });
        Ui.onEdt(() -> {
            for (int r = 0; r < tree.getRowCount(); r++) {
                Object o = ((DefaultMutableTreeNode) tree.getPathForRow(r).getLastPathComponent()).getUserObject();
                if (o instanceof FCTarget && "20:00:00:11:22:33:44:02".equals(((FCTarget) o).getPortWWN())) {
                    tree.setSelectionRow(r);
                    return;
                }
                tree.expandRow(r);
            }
        });
        assertNotNull(tree.getSelectionPath());
        IscsiPage.press(add, "OK");
        Ui.await("Add LUN(s) closed", 20000, () -> !add.isShowing());
    }

    /** Create... runs the wizard (name, LUNs from an FC target, Finish); the target is pending until Apply. */
    @Test(timeout = 60000)
    public void createsAVirtualTargetWithTheWizard() throws Exception {
        IscsiPage.press(targets(), "Create...");
        JDialog wizard = IscsiPage.dialog("VT Configuration Wizard");
        JFormattedTextField name = Ui.await("name field", 20000, () -> Ui.find(wizard, JFormattedTextField.class));
        type(name, "iqn.2006-01.com.obroren:vt9");
        addLuns(wizard);
        IscsiPage.press(wizard, "Next >>");
        IscsiPage.press(wizard, "Finish");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
        VirtualTarget vt = Ui.await("vt9 read", 20000, () -> VTFactory.getInstance().getAllVirtualTargets(false)
                .getVT("iqn.2006-01.com.obroren:vt9"));
        assertEquals(1, vt.getAssociatedLuns(true).size());
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
        assertTrue(((JButton) Ui.field(page.main, "iSCSIApplyButton")).isEnabled());
    }

    /** Error path: a name shorter than an IQN, or a target without LUNs, is refused by the wizard's step. */
    @Test(timeout = 60000)
    public void wizardRefusesAShortNameAndATargetWithoutLuns() throws Exception {
        IscsiPage.press(targets(), "Create...");
        JDialog wizard = IscsiPage.dialog("VT Configuration Wizard");
        JFormattedTextField name = Ui.await("name field", 20000, () -> Ui.find(wizard, JFormattedTextField.class));
        type(name, "iqn.2006");
        IscsiPage.press(wizard, "Next >>");
        assertTrue(IscsiPage.answer("OK").contains("Invalid IQN Name"));
        type(name, "iqn.2006-01.com.obroren:vt9");
        IscsiPage.press(wizard, "Next >>");
        assertTrue(IscsiPage.answer("OK").contains("without single LUN"));
        IscsiPage.press(wizard, "Cancel");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
        assertNull(VTFactory.getInstance().getAllVirtualTargets(false).getVT("iqn.2006-01.com.obroren:vt9"));
    }

    /** A name changed after the LUNs were added is checked again on Next: a taken one is refused. */
    @Test(timeout = 60000)
    public void wizardRefusesATakenNameEnteredAfterTheLuns() throws Exception {
        IscsiPage.press(targets(), "Create...");
        JDialog wizard = IscsiPage.dialog("VT Configuration Wizard");
        JFormattedTextField name = Ui.await("name field", 20000, () -> Ui.find(wizard, JFormattedTextField.class));
        type(name, "iqn.2006-01.com.obroren:vt9");
        addLuns(wizard);
        type(name, VT1);
        IscsiPage.press(wizard, "Next >>");
        assertTrue(IscsiPage.answer("OK").contains("already exists"));
        IscsiPage.press(wizard, "Cancel");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
    }

    /** Edit... opens the wizard on the selected target; LUNs added there are written to it. */
    @Test(timeout = 60000)
    public void editsTheLunMappingOfATarget() throws Exception {
        Container tab = targets();
        selectFirstRow(tab);
        IscsiPage.press(tab, "Edit...");
        JDialog wizard = IscsiPage.dialog("VT Configuration Wizard");
        addLuns(wizard);
        IscsiPage.press(wizard, "Next >>");
        IscsiPage.press(wizard, "Finish");
        Ui.await("wizard closed", 20000, () -> !wizard.isShowing());
        Ui.await("two LUN mappings on vt1", 20000, () -> VTFactory.getInstance().getAllVirtualTargets(true).getVT(VT1)
                .getAssociatedLuns(true).size() == 2);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** Delete, confirmed, removes the selected target from the (pending) configuration. */
    @Test(timeout = 60000)
    public void deletesTheSelectedTarget() throws Exception {
        Container tab = targets();
        selectFirstRow(tab);
        IscsiPage.press(tab, "Delete");
        String text = IscsiPage.answer("Yes");
        assertTrue(text, text.contains(VT1));
        Ui.await("vt1 gone", 20000, () -> VTFactory.getInstance().getAllVirtualTargets(false).getVT(VT1) == null);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }

    /** The Accessibility tab of an initiator's details lists the DDs of the enabled DD set that hold it. */
    @Test(timeout = 60000)
    public void showsWhatAnInitiatorCanReach() throws Exception {
        page.stop();
        page.start(1).open("&task=GetInitiatorsInfo&taskParameters=iqn:iqn.1991-05.com.host:host1");
        javax.swing.JTabbedPane details = Ui.await("initiator details", 30000, () -> {
            javax.swing.JTabbedPane t = Ui.find(page.tab("Initiators"), javax.swing.JTabbedPane.class);
            return t != null && t.indexOfTab("Accessibility") >= 0 && t.isShowing() ? t : null;
        });
        Ui.onEdt(() -> details.setSelectedIndex(details.indexOfTab("Accessibility")));
        Ui.await("ddset1 and dd1 listed", 20000, () -> {
            String text = Ui.text((Container) details.getSelectedComponent());
            return text.contains("ddset1") && text.contains("dd1") && !text.contains("dd2");
        });
    }

    /** Filter... on the initiators keeps those whose name matches; Show All brings the others back. */
    @Test(timeout = 60000)
    public void filtersTheInitiators() throws Exception {
        Container tab = page.tab("Initiators");
        JTable table = Ui.await("initiator rows", 20000, () -> {
            JTable t = Ui.find(tab, JTable.class);
            return t != null && t.getRowCount() == 2 ? t : null;
        });
        IscsiPage.press(tab, "Filter...");
        JDialog filter = IscsiPage.dialog("Initiator Filter");
        javax.swing.JCheckBox byName = Ui.await("Name box", 10000, () -> Ui.find(filter, javax.swing.JCheckBox.class));
        javax.swing.JTextField name = Ui.await("Name field", 10000, () -> Ui.find(filter, javax.swing.JTextField.class));
        Ui.onEdt(() -> {
            byName.setSelected(true);
            name.setText("host2");
        });
        IscsiPage.press(filter, "OK");
        Ui.await("one row", 20000, () -> table.getRowCount() == 1
                && String.valueOf(table.getValueAt(0, 0)).contains("host2"));
        IscsiPage.press(tab, "Show All");
        Ui.await("both rows", 20000, () -> table.getRowCount() == 2);
    }

    /**
     * Refresh on the initiators reads them again: an initiator that reached the switch without an iSCSI event
     * (committed in a transaction of its own) shows after Refresh.
     */
    @Test(timeout = 60000)
    public void refreshReadsTheInitiatorsAgain() throws Exception {
        Container tab = page.tab("Initiators");
        JTable table = Ui.await("initiator rows", 20000, () -> {
            JTable t = Ui.find(tab, JTable.class);
            return t != null && t.getRowCount() == 2 ? t : null;
        });
        com.obroren.da.DAO dao = com.obroren.da.DaoFactory.getInstance().getDao(
                com.obroren.da.SessionInfo.getSessionContext(),
                new com.obroren.da.UrlDataSource(com.obroren.da.SessionInfo.getSessionUrl()),
                new com.obroren.web.common.DefaultResponseFilter());
        String xid = dao.startTransaction(com.obroren.da.TransactionType.ISCSI_TXN);
        java.util.HashMap props = new java.util.HashMap();
        props.put("Name", new com.obroren.transport.Property("Name", "iqn.2001-04.com.host:host3"));
        props.put("IpAddress", new com.obroren.transport.Property("IpAddress", "10.0.0.23"));
        dao.createObjectTransaction(xid, new com.obroren.da.DtoImpl("Obroren_ISCSIInitiator", props));
        dao.commitTransaction(com.obroren.da.TransactionType.ISCSI_TXN, xid);
        assertEquals(2, table.getRowCount());
        IscsiPage.press(tab, "Refresh");
        Ui.await("three rows", 20000, () -> table.getRowCount() == 3);
    }

    /** Easy Create... makes one target per FC target added to its list. */
    @Test(timeout = 60000)
    public void easyCreatesATargetForAnFcTarget() throws Exception {
        IscsiPage.press(targets(), "Easy Create...");
        JDialog dlg = IscsiPage.dialog("Easy VT Creation Dialog");
        IscsiPage.press(dlg, "Add");
        JTable table = Ui.await("FC target listed", 20000, () -> {
            JTable t = Ui.find(dlg, JTable.class);
            return t != null && t.getRowCount() == 1 ? t : null;
        });
        assertEquals(1, table.getRowCount());
        IscsiPage.press(dlg, "OK");
        Ui.await("dialog closed", 20000, () -> !dlg.isShowing());
        Ui.await("second target", 20000, () -> VTFactory.getInstance().getAllVirtualTargets(true)
                .getVirtualTargets().size() == 2);
        assertTrue(ISCSIConfig.getInstance().isTransactionPending());
    }
}
