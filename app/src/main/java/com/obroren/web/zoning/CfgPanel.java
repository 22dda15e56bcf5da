package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

/** 
 * Default GUI panel for managing configuration data. 
 * 
 * Panel is composed of <br>
 * <ul>
 * <li>Config names comboBox -
 *     A combo box with buttons for create, delete, rename and copy actions.</li>
 * <li>Config member selection list -
 *     List of all available members that can be added to the selected config.</li>
 * <li>Config member list -
 *     Selected config members</li>
 * </ul>
 * Uses buttons: CreateCfg, DeleteCfg, RenameCfg, CopyCfg,
 * AddMember, RemoveMember,
 * AnalyzeConfig and ViewDeviceAccessibiltyMatrix.
 */
@SuppressWarnings("serial")
public class CfgPanel extends TabPage {
    // ============ Data Members =================

    private javax.swing.JLabel currentCfg = new ZLabel();

    // Config analysis button
    private javax.swing.JButton bAnalyzeConfig = null;
    // Initiator/Target accessibility matrix button
    private javax.swing.JButton bInitTargtMatrix = null;

    private UIContextRenderer r_panel;

    private UIContextRenderer r_bAnalyzeConfig;

    private UIContextRenderer r_bInitTargtMatrix;

    // ============ Constructor =================

    public CfgPanel(String title) {
        super(title);

        // add the buttons for the panel
        commonButtons[0] = new CreateCfg(this);
        addButtonComponent(commonButtons[0], 0, 17);

        commonButtons[1] = new DeleteCfg(this);
        addButtonComponent(commonButtons[1], 0, 22);

        commonButtons[2] = new RenameCfg(this);
        addButtonComponent(commonButtons[2], 0, 27);

        // add some labels
        leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));

        // re-add the member label and pane at their own positions
        remove(rightViewLabel);
        rightViewLabel.setText(res.getString("CFG_MEMBERS"));
        addComponent(rightViewLabel, 6, 21, 3, 9, 4);

        remove(rightPane);
        rightPane.setViewportView(rightView);
        addComponent(rightPane, 9, 20, 25, 12, 4);

        commonButtons[5] = new AddMember(this);
        addWideButtonComponent(commonButtons[5], 10, 13);

        commonButtons[4] = new RemoveMember(this);
        addWideButtonComponent(commonButtons[4], 13, 13);

        commonButtons[9] = new CopyCfg(this);
        addButtonComponent(commonButtons[9], 3, 17);

        // Add analyze configuration button
        bAnalyzeConfig = new AnalyzeConfig(this);
        addButtonComponent(bAnalyzeConfig, 3, 22);

        // Add Initiator/Target accessibility matrix button
        bInitTargtMatrix = new ViewDeviceAccessibiltyMatrix(this);
        addButtonComponent(bInitTargtMatrix, 3, 27);

        r_panel = new DefaultUIContextRenderer(this, "ZA_Config_Panel");
        r_panel.beforeActive();

        // UI context for the analyze and accessibility matrix buttons
        r_bAnalyzeConfig = new DefaultUIContextRenderer(bAnalyzeConfig, "ZA_Analyze_Action");
        r_bAnalyzeConfig.beforeActive();
        r_bInitTargtMatrix = new DefaultUIContextRenderer(bInitTargtMatrix, "ZA_ViewAccess_Action");
        r_bInitTargtMatrix.beforeActive();
    }

    // ============ Public Operations ================

    /**
     * Refresh panel and buttons
     */
    public void refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getCfgMemberSelectionModel();
        nameBoxModel = fabric.getCfgComboBoxModel();
        setCurrentCfgLabel();
        super.refresh();
        r_panel.render();
        r_bAnalyzeConfig.render();
        r_bInitTargtMatrix.render();
    }

    private void setCurrentCfgLabel() {
        String text = res.getString("CURRENT_ENABLED_CFG") + fabric.getCurrentEnabledCFG();
        currentCfg.setText(text);
    }

    /** Validate that the candidate member is a configuration member */
    protected boolean isValidAddition(Object addition) {
        try {
            ConfigurationMember m = (ConfigurationMember) addition;
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /** 
     * Update button states
     */
    protected void updateButtons() {
        super.updateButtons();
        boolean enable = true;
        Configuration cfg = (Configuration) nameBox.getSelectedItem();
        if (cfg == null) {
            enable = false;
        }
        bAnalyzeConfig.setEnabled(enable);
        bInitTargtMatrix.setEnabled(enable);
    }

    protected void updateRemoveButtons() {
        boolean enable = true;
        try {
            TreePath[] paths = rightView.getSelectionPaths();
            enable = (paths.length > 0);
        } catch (Exception e) {
            enable = false;
        }
        commonButtons[4].setEnabled(enable);
    }

    protected void setToolTips() {
        nameBox.setToolTipText("List of all available Configurations");
        rightView.setToolTipText("Member list of the selected Configuration");
        leftView.setToolTipText("List of zones you can add to a Configuration");
    }

    // ============ Button classes ================

    static class CreateCfg extends ActionButton {
        // ============ Data Members ===================

        private final CfgPanel panel;

        // ============ Constructors ===================

        public CreateCfg(CfgPanel panel) {
            super("CREATE_CFG", null, "CREATE_CFG_TOOLTIP", 'f');
            this.panel = panel;
        }

        // ================ Public Operations =======================

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlg = new StringInputDialog(parent, panel.res.getString("CREATE_NEW_CFG"), panel.res.getString("CFG_NAME"), panel);
            if (dlg.showDialog()) {
                String name = dlg.getInputString();
                Configuration newCfg = panel.fabric.createConfig(name);
                panel.nameBox.addItem(newCfg);
                panel.nameBox.setSelectedItem(newCfg);
                panel.currentComboItem = newCfg;
                panel.refreshRightTree();
                panel.updateButtons();
            }
        }
    }

    static class CopyCfg extends ActionButton {
        private final CfgPanel panel;

        public CopyCfg(CfgPanel panel) {
            super("COPY", null, "COPY_ZONECFG_TOOLTIP", 'c');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            String dialogTitle = ProgramResource.getBundle().getString("COPY_ZONECFG_TOOLTIP");
            try {
                CopyZoneInfoDialog copyDialog = new CopyZoneInfoDialog(parent, dialogTitle, '\u0001', panel.currentComboItem.toString());
                if (copyDialog.isOkPressed() == true) {
                    panel.copyZoneConfig(panel.currentComboItem.toString(), copyDialog.getCopyName());
                    panel.refreshRightTree();
                    panel.updateButtons();
                }
            } catch (Exception e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(parent, "Unable to copy the Configuration: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    static class DeleteCfg extends ActionButton {
        // ============ Data Members ===================

        private final CfgPanel panel;

        // ============ Constructors ===================

        public DeleteCfg(CfgPanel panel) {
            super("DELETE_CFG", null, "DELETE_CFG_TOOLTIP", 'd');
            this.panel = panel;
        }

        // ================ Public Operations =======================

        public void actionPerformed(ActionEvent eve) {
            if (panel.currentComboItem == null) {
                return;
            }
            if (panel.fabric.getCurrentEnabledCFG() == (Configuration) panel.currentComboItem) {
                //prevent delete the current Enabled cfg
                JOptionPane.showMessageDialog(panel, panel.res.getString("DELETE_ENABLED_CFG_NOT_ALLOWED"), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            String title = "Confirm Deleting Config";
            String msg = "You are about to delete Config \"" + (Configuration) panel.currentComboItem + "\"." + "\nDo you want to proceed?";
            if (ZoneAdministration.showConfirmDialog(panel, msg, title)) {
                panel.fabric.removeConfig((Configuration) panel.currentComboItem);
                panel.nameBox.removeItem(panel.currentComboItem);
                panel.currentComboItem = (Configuration) panel.nameBox.getSelectedItem();
                panel.refreshRightTree();
                panel.updateButtons();
            }
        }
    }

    static class RenameCfg extends ActionButton {
        // ============ Data Members ===================

        private final CfgPanel panel;

        // ============ Constructors ===================

        public RenameCfg(CfgPanel panel) {
            super("RENAME_CFG", null, "RENAME_CFG_TOOLTIP", 'n');
            this.panel = panel;
        }

        // ================ Public Operations =======================

        public void actionPerformed(ActionEvent eve) {
            if (panel.currentComboItem == null) {
                return;
            }
            if (panel.fabric.getCurrentEnabledCFG() == (Configuration) panel.currentComboItem) {
                //prevent rename the current Enabled cfg
                JOptionPane.showMessageDialog(panel, panel.res.getString("RENAME_ENABLED_CFG_NOT_ALLOWED"), "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlg = new StringInputDialog(parent, panel.res.getString("RENAME_CFG_TITLE"), panel.res.getString("NEW_CFG_NAME"), panel.currentComboItem.toString(), panel);
            if (dlg.showDialog()) {
                String name = dlg.getInputString();
                panel.fabric.renameConfig((Configuration) panel.currentComboItem, name);
                panel.nameBox.updateUI();
                panel.refreshComboBox();
            }
        }
    }

    static class AnalyzeConfig extends ActionButton {
        // ============ Data Members ===================

        private final CfgPanel panel;

        // ============ Constructors ===================

        public AnalyzeConfig(CfgPanel panel) {
            super("ANALYZE_CFG", null, "ANALYZE_CFG_TOOLTIP", 'z');
            this.panel = panel;
        }

        // ================ Public Operations =======================

        public void actionPerformed(ActionEvent eve) {

            // get current config selected
            Configuration cfg = (Configuration) panel.nameBox.getSelectedItem();

            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            if (cfg == null) {
                JOptionPane.showMessageDialog(parent, "No Configuration to analyze.");
            } else {
                int ret = JOptionPane.showConfirmDialog(parent, panel.res.getString("REFRESH_FABRIC_BEFORE_CFG_ANALYSIS"), "Refresh Fabric", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (ret == JOptionPane.YES_OPTION) {
                    try {
                        ZoneAdministration.getInstance().refreshFabric();
                    } catch (Exception ex) {
                        JOptionPane.showMessageDialog(parent, "Unable to refresh the fabric: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } else if (ret == JOptionPane.CANCEL_OPTION) {
                    return;
                }

                ZoneAnalysisDialog dlg = new ZoneAnalysisDialog(parent, cfg.toString() + " Analysis", cfg);
                dlg.show();

            }
        }
    }

    static class AddMember extends ActionButton {
        // ============ Data Members ===================
        private final CfgPanel panel;

        // ============ Constructors ===================

        public AddMember(CfgPanel panel) {
            super("ADD_MEMBER", null, "ADD_CFG_MEMBER_TOOLTIP", 'm');
            this.panel = panel;
        }

        // ================ Public Operations =======================

        public void actionPerformed(ActionEvent eve) {
            panel.addMembers();
        }
    }

    static class RemoveMember extends ActionButton {
        // ============ Data Members ===================
        private final CfgPanel panel;

        // ============ Constructors ===================

        public RemoveMember(CfgPanel panel) {
            super("REMOVE_MEMBER", null, "REMOVE_CFG_MEMBER_TOOLTIP", 'r');
            this.panel = panel;
        }

        // ================ Public Operations =======================

        public void actionPerformed(ActionEvent eve) {
            panel.removeMembers();
        }
    }

    static class ViewDeviceAccessibiltyMatrix extends ActionButton {
        // ============ Data Members ===================

        private final CfgPanel panel;

        // ============ Constructors ===================

        public ViewDeviceAccessibiltyMatrix(CfgPanel panel) {
            super("VIEW_ACCESSIBILITY", null, "VIEW_ACCESSIBILITY_MATRIX_TOOLTIP", 's');
            this.panel = panel;
        }

        // ================ Public Operations =======================

        public void actionPerformed(ActionEvent eve) {

            // get current config selected
            Configuration cfg = (Configuration) panel.nameBox.getSelectedItem();

            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            if (cfg == null) {
                JOptionPane.showMessageDialog(parent, "No Configuration to draw the Initiator/Target Accessibility Matrix.");
                return;
            }
            String title = "Initiator/Target Accessibility Matrix for Config: " + cfg.toString();

            // get all of the wwn's of online devices
            Object[] onlinewwns = panel.fabric.getWWNArray();
            if ((onlinewwns == null) || (onlinewwns.length == 0)) {
                InitiatorTargetMatrixDialog matrixDlg = new InitiatorTargetMatrixDialog(parent, title, cfg, new Vector<Object>());
                matrixDlg.show();
                return;
            }
            WWNSelectionDlg wwnDlg = new WWNSelectionDlg(parent, title + " - Devices Selection");
            if (wwnDlg.showDialog() == false) {
                return;
            }
            // get the selected wwns
            Object[] wwns = wwnDlg.getSelectedWWNs();
            Vector<Object> wwnVector = new Vector<Object>();
            for (int i = 0; i < wwns.length; i++) {
                wwnVector.add(wwns[i]);
            }
            InitiatorTargetMatrixDialog matrixDlg = new InitiatorTargetMatrixDialog(parent, title, cfg, wwnVector);
            matrixDlg.show();

        }
    }
}
