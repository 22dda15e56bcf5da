/*
 * Shows a two-row table where the user picks the fabric wide consistency scope for SCC policies
 * (row 0) and DCC policies (row 1), and pushes changed scopes to the switch. The constructor
 * builds the component tree through lazy getters. It then disables the table on a secured fabric
 * and attaches an RBAC renderer that can disable it further. loadData fetches the policies on the
 * event thread, keeps the FWCPolicy snapshot in fwcPolicy and copies its scopes into policyModel.
 * apply compares the model against that snapshot and asks for confirmation, then a worker thread
 * writes the new scopes and deletes or updates the policy before reloading. loadData must
 * therefore have completed once before applyChangeRequired or apply is used.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.da.OperationException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.OperationError;
import com.obroren.web.admin.DistributionAdminPanel;
import com.obroren.web.admin.acl.model.PolicyTableModel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * UI for Distribution tab panel
 */
public class DistributionTabPanel extends BPanel {

    /**
     * The UI fields stay null until their lazy getters first run, and each getter then returns the
     * same instance on every call.
     */
    private JScrollPane policyPane = null;
    private JTable policyTable = null;
    private PolicyTableModel policyModel = null;
    private BPanel fwcpContainerPanel = null;
    private JLabel infoLabel = null;
    private TitledPanel fwcpPanel = null;
    /**
     * Snapshot from the last successful loadData, used as the baseline that the table values are
     * compared against; it stays null until loadData's runnable has run without error.
     */
    private FWCPolicy fwcPolicy = null;
    /**
     * Receives the log and error lines that apply, checkForConfirmationDialog and
     * checkForDistribution write.
     */
    private DistributionAdminPanel parentPanel = null;

    //start RBAC
    private UIContextRenderer r_distributionTable;
    //end
    /**
     * Creates the tab for the given parent admin panel
     */
    public DistributionTabPanel(DistributionAdminPanel parentPanel) {
        super();
        this.parentPanel = parentPanel;
        // initialize must run first, because building the titled panel creates policyTable and
        // policyModel; setSecurityStatus and applyRBAC then act on that same table.
        initialize();
        // Both the security check and the RBAC view only ever disable the table and neither
        // re-enables it, so a secured fabric keeps the table disabled even with full access.
        setSecurityStatus();
        applyRBAC();
    }

    /**
     * This method initializes this
     */
    private void initialize() {
        // Row 0 constraints: the titled panel sits at the top left, is not stretched, and gets 50
        // extra pixels of height.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.fill = GridBagConstraints.NONE;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.ipadx = 0;
        gridBagConstraints1.ipady = 50;
        gridBagConstraints1.insets = new Insets(5, 10, 10, 10);
        gridBagConstraints1.gridy = 0;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(39, 0, 20, 10);
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 45;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.gridx = 0;
        this.setLayout(new GridBagLayout());
        this.setSize(568, 257);
        // Only the titled panel is added here; its getter builds the nested chain of titled panel,
        // container panel, scroll pane and table.
        this.add(getFWCPTitledPanel(), gridBagConstraints1);
    }

    private void setSecurityStatus() {
        // When the switch reports a secured fabric, editing is blocked and the tooltip gives the
        // reason; otherwise the table's state is left as it is.
        Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
        if (sw.isSecuredFabric()) {
            getPolicyTable().setEnabled(false);
            getPolicyTable().setToolTipText(
                    "Cannot modify distribution parameters when security is enabled");
        }
    }

    /**
     * The renderer is kept in a field so that finalize can call afterDeactive on the same instance
     * that received beforeActive.
     */
    private void applyRBAC() {
        //start RBAC
        r_distributionTable = new TableUIContextRenderer(this,
                getPolicyTable(),
                "SA_DIST_Entry_Table");
        r_distributionTable.beforeActive();
        //end
    }

    /**
     * Pairs afterDeactive with the beforeActive from applyRBAC; it runs only when the garbage
     * collector finalizes the panel, not at a fixed time.
     */
    protected void finalize() throws Throwable {
        //start RBAC
        r_distributionTable.afterDeactive();
        //end
        super.finalize();
    }

    /**
     * This method initializes policyPane
     *
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getPolicyPane() {
        if (policyPane == null) {
            policyPane = new JScrollPane();

            policyPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
            policyPane.setPreferredSize(new Dimension(480, 330));
            // The viewport holds the table returned by getPolicyTable, so the pane and this class
            // share one table instance.
            policyPane.setViewportView(getPolicyTable());
        }
        return policyPane;
    }

    /**
     * This method initializes policyTable
     *
     * @return javax.swing.JTable
     */
    public JTable getPolicyTable() {
        // The table and policyModel are created together here. Every method that reads policyModel
        // depends on this having run, which the constructor ensures through initialize.
        if (policyTable == null) {
            policyTable = new JTable();
            policyModel = new PolicyTableModel();
            policyTable.setModel(policyModel);
            policyTable.setPreferredSize(new Dimension(50, 40));
            policyTable.setRowHeight(20);
            policyTable.setBounds(new Rectangle(0, 0, 0, 0));

            //Initializing JcomboBox Editor
            int vColIndex = 1;
            String[] values = PolicyTableModel.validValues;
            TableColumn col = policyTable.getColumnModel().getColumn(vColIndex);
            col.setCellEditor(new PolicyComboBoxEditor(this, values));
            col.setCellRenderer(new PolicyComboBoxRenderer(this, values));
            policyTable.setEditingColumn(1);
            // The value 0 is ListSelectionModel.SINGLE_SELECTION, so only one row can be selected
            // at a time.
            policyTable.setSelectionMode(0);
        }
        return policyTable;
    }

    /**
     * This method initializes fabricWideConsistencyPanel
     *
     * @return com.obroren.common.ui.panel.BPanel
     */
    private BPanel getFabricWideConsistencyPanel() {
        // Builds the inner panel with the info label on grid row 0 and the scroll pane on grid row
        // 1.
        if (fwcpContainerPanel == null) {
            GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
            gridBagConstraints3.gridx = 0;
            gridBagConstraints3.ipadx = 68;
            gridBagConstraints3.insets = new Insets(5, 5, 0, 0);
            gridBagConstraints3.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints3.weightx = 1.0;
            gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints3.weighty = 1.0;
            gridBagConstraints3.gridy = 0;

            GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
            gridBagConstraints2.fill = GridBagConstraints.NONE;
            gridBagConstraints2.gridy = 1;
            // The padding is added to the scroll pane's minimum size, and weightx 0 with fill NONE
            // keeps it from stretching sideways.
            gridBagConstraints2.ipadx = 350;
            gridBagConstraints2.ipady = 50;
            gridBagConstraints2.weightx = 0.0D;
            gridBagConstraints2.weighty = 1.0;
            gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
            gridBagConstraints2.gridx = 0;

            infoLabel = new JLabel();
            infoLabel.setText("The tab configures the Fabric Wide Consistency behavior of distributable ACL policies");
            fwcpContainerPanel = new BPanel();
            fwcpContainerPanel.setLayout(new GridBagLayout());
            fwcpContainerPanel.add(getPolicyPane(), gridBagConstraints2);
            fwcpContainerPanel.add(infoLabel, gridBagConstraints3);
        }
        return fwcpContainerPanel;
    }

    /**
     * This method initializes fwcpPanel
     *
     * @return com.obroren.common.ui.panel.TitledPanel
     */
    private TitledPanel getFWCPTitledPanel() {
        if (fwcpPanel == null) {
            fwcpPanel = new TitledPanel(getFabricWideConsistencyPanel(), "Fabric Wide Consistency Policy");
        }
        return fwcpPanel;
    }

    /**
     * The wait cursor is set at once, and the fetch is posted with invokeLater, so it runs later
     * on the event dispatch thread. Because of this, loadData can also be called from the worker
     * thread in apply. The refresh flag is passed unchanged to getAllPolicies.
     */
    public void loadData(final boolean refresh) {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
                ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(refresh);

                // On error the dialog is shown and the cursor restored, while fwcPolicy and the
                // model keep their previous values.
                if (aclContainer.hasError()) {
                    displayError(aclContainer);
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }

                fwcPolicy = aclContainer.getFWCPolicy();
                int sccPolicyScope = fwcPolicy.getSCCPolicyScope();
                int dccPolicyScope = fwcPolicy.getDCCPolicyScope();
                // The row mapping is row 0 for SCC and row 1 for DCC, and it is the same in every
                // method of this class.
                policyModel.setPolicyScope(0, sccPolicyScope);
                policyModel.setPolicyScope(1, dccPolicyScope);
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }

            private void displayError(ACLPoliciesContainer aclContainer) {
                ErrorInfo errorInfo = aclContainer.getSelfError();
                // A container that has an error but no self error shows no dialog; only the cursor
                // is reset.
                if (errorInfo != null) {

                    javax.swing.JOptionPane.showMessageDialog(DistributionTabPanel.this,
                            "Failed to Retrieve Polcies: " + errorInfo.getGuiFriendlyErrorMessage(40), "Error",
                            javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }
        });
    }

    /**
     * Returns true when either row differs from the loaded snapshot. For example, with loaded SCC
     * 1 and DCC 0 and table values SCC 1 and DCC 2, the DCC values differ and the method returns
     * true.
     */
    public boolean applyChangeRequired() {
        int sccPolicy = policyModel.getPolicyScope(0);
        int dccPolicy = policyModel.getPolicyScope(1);
        if (sccPolicy == fwcPolicy.getSCCPolicyScope() &&
                dccPolicy == fwcPolicy.getDCCPolicyScope()
                ) {
            return false;
        }
        return true;
    }

    public void apply() {

        // Nothing is sent when there is no change, when distribution is rejected, or when the user
        // answers No.
        if (!checkForConfirmationDialog(fwcPolicy))
            return;

        Thread workerthread = new Thread(new Runnable() {
            public void run() {

                ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
                // The worker fetches a container without refresh and edits that container's
                // FWCPolicy, which shadows the field. The field keeps the old snapshot until
                // loadData replaces it.
                ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(false);

                FWCPolicy fwcPolicy = aclContainer.getFWCPolicy();
                int sccPolicy = policyModel.getPolicyScope(0);
                int dccPolicy = policyModel.getPolicyScope(1);

                fwcPolicy.setSCCPolicyScope(sccPolicy, true);
                fwcPolicy.setDCCPolicyScope(dccPolicy, true);
                try {

                    // The return value of this call is discarded, and the call is made before the
                    // controller is obtained.
                    ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(),
                            new UrlDataSource(SessionInfo.getSessionUrl()));
                    ACLController controller = ACLController.getACLController();

                    // The policy is deleted only when the SCC, DCC and password scopes are all 0.
                    // For example, SCC 0, DCC 0 and password 1 lead to an update instead.
                    if (isPolicyToDelete(fwcPolicy)) {
                        controller.deleteFWCPolicy(fwcPolicy);
                        parentPanel.showLogMsg("Updating Fabric Wide Consistency Table.");
                        // The reload refreshes fwcPolicy and the table, so the next comparison
                        // uses the values just written.
                        loadData(true);
                    } else {
                        controller.updateFWCPolicy(fwcPolicy);
                        parentPanel.showLogMsg("Updating Fabric Wide Consistency Table.");
                        loadData(true);
                    }
                } catch (final Exception e) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            handleError(e);
                        }
                    });
                }
            }
        });
        workerthread.start();
    }

    /**
     * The text comes from the exception message, or from the simplified operation errors when the
     * cause is an OperationException. A DaoException flagged as a warning shows a warning dialog
     * and returns early. Every other case shows a dialog prefixed with "Failed: ". Both paths pass
     * 40 to ErrorInfo.getGUIFriendlyString.
     */
    private void handleError(Exception e) {
        String errorDialogTitle;

        String errorMessage = e.getMessage();

        if (e.getCause() instanceof OperationException) {
            errorMessage = getSimplifiedMessage((OperationException) e.getCause());
        }

        if (e instanceof com.obroren.dm.DaoException) {
            DaoException de = (DaoException) e;
            if (de.isWarning()) {

                StringBuffer userMessage_ = new StringBuffer();

                errorDialogTitle = "Succeeded with Warnings";

                userMessage_.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));

                javax.swing.JOptionPane.showMessageDialog(this, userMessage_.toString(), errorDialogTitle,
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        errorDialogTitle = "Failed";
        StringBuffer userMessage_ = new StringBuffer("Failed: ");
        userMessage_.append(ErrorInfo.getGUIFriendlyString(errorMessage, 40));

        javax.swing.JOptionPane.showMessageDialog(this, userMessage_.toString(), errorDialogTitle,
                JOptionPane.ERROR_MESSAGE);
    }


    /**
     * Falls back to the exception message when there is no error map. Otherwise it appends each
     * OperationError's description followed by a newline, across all collections in the map's
     * values. For example, errors A and B give "A\nB\n", and an empty map gives an empty string.
     */
    public String getSimplifiedMessage(OperationException oe) {
        if (oe.getOperationErrors() == null) {
            return oe.getMessage();
        }


        StringBuffer sbuf = new StringBuffer();
        for (Iterator iterator = oe.getOperationErrors().values().iterator();
             iterator.hasNext();) {
            Collection errors = (Collection) iterator.next();
            for (Iterator iterator2 = errors.iterator();
                 iterator2.hasNext();) {
                OperationError error = (OperationError) iterator2.next();
                error.getSeverityDescription();
                String description = error.getDescription();
                sbuf.append(description).append("\n");

            }
        }

        return sbuf.toString();
    }

    /**
     * The password scope is not shown in the table, but it still counts toward the decision to
     * delete.
     */
    private boolean isPolicyToDelete(FWCPolicy fwcPolicy) {
        if (fwcPolicy.getSCCPolicyScope() == 0 &&
                fwcPolicy.getDCCPolicyScope() == 0 &&
                fwcPolicy.getPasswdPolicyScope() == 0
                ) {
            return true;
        }
        return false;
    }

    private boolean checkForConfirmationDialog(FWCPolicy fwcPolicy) {

        // These table values are read once, and the message below is built from them.
        int sccPolicy = policyModel.getPolicyScope(0);
        int dccPolicy = policyModel.getPolicyScope(1);

        boolean mod = false;
        if (sccPolicy == fwcPolicy.getSCCPolicyScope() &&
                dccPolicy == fwcPolicy.getDCCPolicyScope()) {
            return false;
        }

        // checkForDistribution can reset rows to 0 in the model, so after a rejection the table no
        // longer shows what the user picked.
        if (!checkForDistribution(fwcPolicy)) {
            return false;
        }

        // Only the changed rows are listed. For example, with loaded SCC 0 and DCC 0 and table
        // values SCC 1 and DCC 2, the text is " SCC Policy to " plus validValues[1], a comma, then
        // " DCC Policy to " plus validValues[2].
        StringBuffer sb = new StringBuffer();
        if (sccPolicy != fwcPolicy.getSCCPolicyScope()) {
            sb.append(" SCC Policy to ");
            sb.append(PolicyTableModel.validValues[sccPolicy]);
            mod = true;
        }
        if (dccPolicy != fwcPolicy.getDCCPolicyScope()) {
            if (mod) {
                sb.append(",");
            }

            sb.append(" DCC Policy to ");
            sb.append(PolicyTableModel.validValues[dccPolicy]);
            mod = true;
        }


        StringBuffer msg = new StringBuffer("Changing Fabric Wide Consistency behavior of ");
        msg.append(sb);
        msg.append(".");

        StringBuffer dilaogmsg = new StringBuffer("Changing Fabric Wide Consistency behavior of ");
        dilaogmsg.append(sb);
        dilaogmsg.append(".\nAre you sure you want to continue?");

        int option = JOptionPane.showConfirmDialog(this, dilaogmsg.toString(), "Confirm Action", JOptionPane.YES_NO_OPTION);
        if (option == JOptionPane.YES_OPTION) {
            // The log line has the same text as the dialog without the question, and it is written
            // only after the user answers Yes.
            parentPanel.showLogMsg(msg.toString());
            return true;
        }

        return false;
    }

    /**
     * For DCC and then SCC, if the current container rejects distribution and the table asks for a
     * nonzero scope, the method logs an error, resets that row to 0 and returns false. For
     * example, if DCC rejects and its table value is 2, row 1 becomes 0 and the dialog starts with
     * "DCC Policy".
     */
    private boolean checkForDistribution(FWCPolicy fwcPolicy) {

        ACLPoliciesFactory aclPoliciesFactory = ACLPoliciesFactory.getInstance();
        ACLPoliciesContainer aclContainer = aclPoliciesFactory.getAllPolicies(false);


        DCCPoliciesContainer dccContainer = aclContainer.getAllDCCPolicies();
        SCCPolicyContainer sccContainer = aclContainer.getSCCPolicies();

        int sccPolicy = policyModel.getPolicyScope(0);
        int dccPolicy = policyModel.getPolicyScope(1);

        boolean returnStatus = true;

        StringBuffer sb = new StringBuffer();

        if (!dccContainer.getAcceptDistribution() && dccPolicy != 0) {
            sb.append("DCC Policy");
            parentPanel.showErrorMsg("DCC Policy is set to Reject Distribution." +
                    "Hence cannot set DCC Fabric Wide Consitency Behavior.");
            policyModel.setPolicyScope(1, 0);
            returnStatus = false;
        }

        if (!sccContainer.getAcceptDistribution() && sccPolicy != 0) {

            // A false returnStatus at this point means the DCC name is already in the buffer, so
            // both rejections read "DCC Policy & SCC Policy".
            if (!returnStatus) {
                sb.append(" & ");

            }
            sb.append("SCC Policy");
            parentPanel.showErrorMsg("SCC Policy is set to Reject Distribution." +
                    "Hence cannot set SCC Fabric Wide Consitency Behavior.");

            policyModel.setPolicyScope(0, 0);
            returnStatus = false;
        }


        if (!returnStatus) {
            javax.swing.JOptionPane.showMessageDialog(this,
                    sb.toString() + " set to Reject Distribution." +
                            "\nHence cannot set Fabric Wide Consitency Behavior.", "Fabric Wide Consitency Behavior", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        return returnStatus;
    }

    /**
     * The editor is a combo box over the valid values; the JTable hands the item selected at the
     * end of an edit back to the table model.
     */
    public static class PolicyComboBoxEditor extends DefaultCellEditor {
        private final DistributionTabPanel tabPanel;

        public PolicyComboBoxEditor(DistributionTabPanel tabPanel, String[] items) {
            super(new JComboBox(items));
            this.tabPanel = tabPanel;
        }

    }

    /**
     * The same combo box paints every cell in column 1, and one instance is reused for each cell.
     */
    public static class PolicyComboBoxRenderer extends JComboBox implements TableCellRenderer {
        private final DistributionTabPanel tabPanel;

        public PolicyComboBoxRenderer(DistributionTabPanel tabPanel, String[] items) {
            super(items);
            this.tabPanel = tabPanel;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                       boolean hasFocus, int row, int column) {
            // Each paint also passes the rendered value, row and column to
            // policyModel.onlyUpdateModel, so repainting a cell calls into the model. The nested
            // class can reach the private policyModel field directly.
            setSelectedItem(value);
            tabPanel.policyModel.onlyUpdateModel(value, row, column);
            return this;
        }
    }

    // Applies RBAC permissions to the policy table
    static class TableUIContextRenderer
            extends AbstractUIContextRenderer {
        private final DistributionTabPanel tabPanel;
        /**
         * The table and entity ID go to the base renderer, which this class reads back through
         * getComponent in renderView.
         */
        public TableUIContextRenderer(DistributionTabPanel tabPanel, JTable table, String entityID) {
            super(table, entityID);
            this.tabPanel = tabPanel;
        }

        /**
         * No listeners are registered, so the view changes only when one of the render methods is
         * called.
         */
        public void addStateChangeListener() {
        }


        public void removeStateChangeListener() {
        }


        public void renderReadOnlyView() {
            renderView(PermissionType.ReadOnly);
        }


        public void renderNoAccessView() {
            renderView(PermissionType.NoAccess);
        }


        public void renderFullAccessView() {
            renderView(PermissionType.FullAccess);
        }


        /**
         * The filter-needed case does nothing, and the table keeps its current state.
         */
        public void renderFilterNeededView() {
        }


        /**
         * Each of the three permission types attaches its tooltip from DefaultUIContextRenderer,
         * and any other type attaches an empty tip. Read-only and no-access disable the table.
         * Full access leaves the enabled state unchanged, so a table already disabled by
         * setSecurityStatus stays disabled.
         */
        private void renderView(PermissionType type) {
            boolean enable = false;
            String tip = "";
            if (type == PermissionType.FullAccess) {
                tip = DefaultUIContextRenderer.FullAccess_Tip;
                enable = true;
            } else if (type == PermissionType.NoAccess) {
                tip = DefaultUIContextRenderer.NoAccess_Tip;
                enable = false;
            } else if (type == PermissionType.ReadOnly) {
                tip = DefaultUIContextRenderer.ReadOnly_Tip;
                enable = false;
            }

            Component c = getComponent();
            // The tooltip and enabled state are changed only when the wrapped component is a
            // JTable.
            if (c instanceof JTable) {
                JTable t = (JTable) c;
                if (type != PermissionType.FullAccess) {
                    t.setEnabled(false);
                }

                t.repaint();
                DefaultUIContextRenderer.attachPermissionInToolTip(t, tip);
            }
        }
    }

}
