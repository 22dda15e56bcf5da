/*
 * Gives a tab page for managing zoning configurations in the fabric: a combo of configurations, a
 * member-selection view on the left and the selected configuration's members on the right. Each
 * action is a nested ActionButton that keeps a reference to its owning panel and works on the
 * panel's shared state (fabric, nameBox, currentComboItem, res). After each change the button
 * calls refreshRightTree, updateButtons or refreshComboBox, so the views and button states follow
 * the fabric. The currently enabled configuration is guarded against deletion and renaming.
 * refresh() reloads the fabric and its models from the application document.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.ConfigurationMember;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class CfgPanel extends TabPage {
   /**
    * Create Configuration
    */
   static class CreateCfg extends ActionButton {

      private final CfgPanel cfgPanel;

      public CreateCfg(final CfgPanel cfgPanel) {
         super("CREATE_CFG", null, "CREATE_CFG_TOOLTIP", 'c');
         this.cfgPanel = cfgPanel;
      }

      @Override
      public void actionPerformed(final ActionEvent event) {
         final Frame f = ZoneAdministration.getInstance().getTopMostFrame();
         final StringInputDialog dlg = new StringInputDialog(
              f, cfgPanel.res.getString("CREATE_NEW_CFG"), //$NON-NLS-1$
              cfgPanel.res.getString("CFG_NAME"), //$NON-NLS-1$
              this.cfgPanel);
         if (dlg.showDialog()) {
            final String cfgName = dlg.getInputString();
            // The fabric builds the new Configuration, and that same object is added to the combo,
            // so later reference checks against the fabric's configurations can match it.
            final Configuration addedCfg = this.cfgPanel.fabric.createConfig(
                 cfgName);
            this.cfgPanel.nameBox.addItem(addedCfg);
            this.cfgPanel.nameBox.setSelectedItem(addedCfg);
            // Selecting the item in the combo does not set currentComboItem here, so it is
            // assigned directly before the right tree is rebuilt from it.
            this.cfgPanel.currentComboItem = addedCfg;
            this.cfgPanel.refreshRightTree();
            this.cfgPanel.updateButtons();
         }
      }
   }

   /**
    * Delete Configuration
    */
   static class DeleteCfg extends ActionButton {

      private final CfgPanel cfgPanel;

      public DeleteCfg(final CfgPanel cfgPanel) {
         super("DELETE_CFG", null, "DELETE_CFG_TOOLTIP", 'd');
         this.cfgPanel = cfgPanel;
      }

      @Override
      public void actionPerformed(final ActionEvent event) {
         if (this.cfgPanel.currentComboItem == null) {
            return;
         }
         // Compared by reference: only the very object the fabric reports as enabled is blocked,
         // and an error is shown instead of deleting.
         if (this.cfgPanel.fabric.getCurrentEnabledCFG()
              == (Configuration) this.cfgPanel.currentComboItem) {
            JOptionPane.showMessageDialog(
                 this.cfgPanel,
                 ((this.cfgPanel.res.getString("DELETE_ENABLED_CFG_NOT_ALLOWED"))), //$NON-NLS-1$
                 "Error", //$NON-NLS-1$
                 JOptionPane.ERROR_MESSAGE);
            return;
         }
         final String confirmTitle = "Confirm Deleting Config"; //$NON-NLS-1$
         final String message = "You are about to delete Config \"" //$NON-NLS-1$
              + this.cfgPanel.currentComboItem + "\"." //$NON-NLS-1$
              + "\nDo you want to proceed?"; //$NON-NLS-1$
         final boolean isProceed = ZoneAdministration.showConfirmDialog(
              this.cfgPanel, message, confirmTitle);
         if (isProceed) {
            // The fabric is updated first. The combo item is removed afterwards so that the
            // combo's next selection becomes the current item.
            this.cfgPanel.fabric.removeConfig(
                 (Configuration) this.cfgPanel.currentComboItem);
            this.cfgPanel.nameBox.removeItem(this.cfgPanel.currentComboItem);
            this.cfgPanel.currentComboItem
                 = (Configuration) this.cfgPanel.nameBox.getSelectedItem();
            this.cfgPanel.refreshRightTree();
            this.cfgPanel.updateButtons();
         }
      }
   }

   /**
    * Rename configuration
    */
   static class RenameCfg extends ActionButton {

      private final CfgPanel cfgPanel;

      public RenameCfg(final CfgPanel cfgPanel) {
         super("RENAME_CFG", null, "RENAME_CFG_TOOLTIP", 'n'); //$NON-NLS-1$
         this.cfgPanel = cfgPanel;
      }

      @Override
      public void actionPerformed(final ActionEvent event) {
         if (this.cfgPanel.currentComboItem == null) {
            return;
         }
         if (this.cfgPanel.fabric.getCurrentEnabledCFG()
              == (Configuration) this.cfgPanel.currentComboItem) {
            JOptionPane.showMessageDialog(
                 this.cfgPanel,
                 ((this.cfgPanel.res.getString("RENAME_ENABLED_CFG_NOT_ALLOWED"))), //$NON-NLS-1$
                 "Error", //$NON-NLS-1$
                 JOptionPane.ERROR_MESSAGE);
            return;
         }
         final Frame f = ZoneAdministration.getInstance().getTopMostFrame();
         // The current name is passed as the dialog's initial text, so the user edits the existing
         // name.
         final StringInputDialog StringInputDialog = new StringInputDialog(
              f, this.cfgPanel.res.getString("RENAME_CFG_TITLE"), //$NON-NLS-1$
              this.cfgPanel.res.getString("NEW_CFG_NAME"), //$NON-NLS-1$
              this.cfgPanel.currentComboItem.toString(),
              this.cfgPanel);
         if (StringInputDialog.showDialog()) {
            final String newCfgName = StringInputDialog.getInputString();
            this.cfgPanel.fabric.renameConfig(
                 (Configuration) this.cfgPanel.currentComboItem, newCfgName);
            // The Configuration object keeps its identity and only its name changes. The combo is
            // repainted and refreshed so the new toString() is shown.
            this.cfgPanel.nameBox.updateUI();
            this.cfgPanel.refreshComboBox();
         }
      }
   }

   /**
    * Analyze Configuration
    */
   static class AnalyzeConfig extends ActionButton {

      private final CfgPanel cfgPanel;

      public AnalyzeConfig(final CfgPanel config) {
         super("ANALYZE_CFG", null, "ANALYZE_CFG_TOOLTIP", 'z'); //$NON-NLS-1$
         this.cfgPanel = config;
      }

      @Override
      public void actionPerformed(final ActionEvent event) {
         final Configuration selectedCfg = (Configuration) this.cfgPanel.nameBox.getSelectedItem();
         final Frame f = ZoneAdministration.getInstance().getTopMostFrame();
         if (selectedCfg == null) {
            JOptionPane.showMessageDialog(
                 f, "No Configuration to analyze."); //$NON-NLS-1$
            return;
         } else {
            final ZoneAdministration app
                    = ZoneAdministration.getInstance();
            // The answer is compared with raw ints: 0 is Yes (refresh, then analyse), 2 is Cancel
            // (abort). No (1) or closing the dialog (-1) goes straight to analysis without a
            // refresh.
            final int option = JOptionPane.showConfirmDialog(f,
                 this.cfgPanel.res.getString(
                      "REFRESH_FABRIC_BEFORE_CFG_ANALYSIS"), //$NON-NLS-1$
                 "Refresh Fabric", //$NON-NLS-1$
                 JOptionPane.YES_NO_CANCEL_OPTION,
                 JOptionPane.QUESTION_MESSAGE);
            if (option == 0) {
               try {
                  app.refreshFabric();
               } catch (final Exception e) {
                  JOptionPane.showMessageDialog(
                       f,
                       "Fabric refresh failed: " + e.getMessage() //$NON-NLS-1$
                       + "\nAnalysis will use the fabric data already loaded.", //$NON-NLS-1$
                       "Refresh Fabric", //$NON-NLS-1$
                       JOptionPane.WARNING_MESSAGE);
               }
            } else if (option == 2) {
               return;
            }
            final ZoneAnalysisDialog dlg = new ZoneAnalysisDialog(f,
                 selectedCfg.toString() + " Analysis", selectedCfg); //$NON-NLS-1$
            dlg.show();
         }
      }
   }

   /**
    * Add Members to Config
    */
   static class AddMember extends ActionButton {

      private final CfgPanel cfgPanel;

      public AddMember(final CfgPanel cfgPanel) {
         super("ADD_MEMBER", null, "ADD_CFG_MEMBER_TOOLTIP", 'm'); //$NON-NLS-1$
         this.cfgPanel = cfgPanel;
      }

      @Override
      public void actionPerformed(final ActionEvent e) {
         this.cfgPanel.addMembers();
      }
   }

   /**
    * Remove Member from Config
    */
   static class RemoveMember extends ActionButton {

      private final CfgPanel cfgPanel;

      public RemoveMember(final CfgPanel cfgPanel) {
         super("REMOVE_MEMBER", null, "REMOVE_CFG_MEMBER_TOOLTIP", 'r'); //$NON-NLS-1$
         this.cfgPanel = cfgPanel;
      }

      @Override
      public void actionPerformed(final ActionEvent e) {
         this.cfgPanel.removeMembers();
      }
   }

   /**
    * View Device Accessibility Matrix
    */
   static class ViewDeviceAccessibiltyMatrix extends ActionButton {

      private final CfgPanel cfgPanel;

      public ViewDeviceAccessibiltyMatrix(final CfgPanel cfgPanel) {
         super("VIEW_ACCESSIBILITY", null, //$NON-NLS-1$
              "VIEW_ACCESSIBILITY_MATRIX_TOOLTIP", //$NON-NLS-1$
              'v');
         this.cfgPanel = cfgPanel;
      }

      @Override
      public void actionPerformed(final ActionEvent event) {
         final Configuration cfg
                 = (Configuration) this.cfgPanel.nameBox.getSelectedItem();
         final Frame topMostFrame = ZoneAdministration.getInstance().
                 getTopMostFrame();
         if (cfg == null) {
            JOptionPane.showMessageDialog(
                 topMostFrame,
                 "No Configuration to draw the Initiator/Target " //$NON-NLS-1$
                 + "Accessibility Matrix."); //$NON-NLS-1$
            return;
         }
         final String title = "Initiator/Target Accessibility Matrix" //$NON-NLS-1$
                 + " for Config: " + cfg.toString(); //$NON-NLS-1$
         final Object[] wwnArray = this.cfgPanel.fabric.getWWNArray();
         // With no WWNs known there is nothing to pick, so the selection dialog is skipped and the
         // matrix opens with an empty device list.
         if (wwnArray == null || wwnArray.length == 0) {
            // no devices to select
            final InitiatorTargetMatrixDialog dlg
                    = new InitiatorTargetMatrixDialog(topMostFrame,
                    title, cfg,
                    new Vector<Object>());
            dlg.show();
            return;
         }
         final WWNSelectionDlg wDlg = new WWNSelectionDlg(
                 topMostFrame,
                 title + " - Devices Selection"); //$NON-NLS-1$
         // If the selection dialog is cancelled, no matrix is shown.
         if (wDlg.showDialog()) {
            final Object[] selectedWWNs = wDlg.getSelectedWWNs();
            // The chosen WWNs are copied into a Vector because the matrix dialog takes a Vector
            // rather than an array.
            final Vector<Object> selectedWWNVec = new Vector<Object>();
            for (int i = 0; i < selectedWWNs.length; i++) {
               selectedWWNVec.add(selectedWWNs[i]);
            }
            final InitiatorTargetMatrixDialog dlg
                    = new InitiatorTargetMatrixDialog(topMostFrame,
                    title, cfg,
                    selectedWWNVec);
            dlg.show();
         }
      }
   }

   /**
    * Label text showing the fabric's currently enabled configuration; set by setCurrentCfgLabel on
    * each refresh.
    */
   private JLabel currentCfg = new ZLabel();

   /**
    * Kept in fields, outside commonButtons, so that updateButtons can enable them only while a
    * configuration is selected.
    */
   private JButton bAnalyzeConfig = null;
   private JButton bInitTargtMatrix = null;

   /**
    * Construct a CfgPanel.
    *
    * @param label Tab title;
    */
   public CfgPanel(final String label) {
      super(label);
      // Slots 0–2 hold create/delete/rename. Slot 5 holds add-member and slot 4 holds
      // remove-member; updateRemoveButtons relies on slot 4 being the remove button.
      commonButtons[0] = new CreateCfg(this);
      this.addButtonComponent(commonButtons[0], 0, 17);

      // Delete button
      commonButtons[1] = new DeleteCfg(this);
      this.addButtonComponent(commonButtons[1], 0, 22);

      // Rename button
      commonButtons[2] = new RenameCfg(this);
      this.addButtonComponent(commonButtons[2], 0, 27);

      // leftPane/leftTree
      this.leftViewLabel.setText(
           (String) this.res.getString("MEMBER_SELECTION_LIST")); //$NON-NLS-1$

      // rightPane/rightTree
      this.remove(this.rightViewLabel);
      this.rightViewLabel.setText(
           (String) this.res.getString("CFG_MEMBERS")); //$NON-NLS-1$
      this.addComponent(this.rightViewLabel, 6, 21, 3, 9, 4);
      this.remove(this.rightPane);
      this.rightPane.setViewportView(this.rightView);
      this.addComponent(this.rightPane, 9, 20, 25, 12, 4);

      // Add/Remove
      commonButtons[5] = new AddMember(this);
      this.addWideButtonComponent(commonButtons[5], 10, 13);
      commonButtons[4] = new RemoveMember(this);
      this.addWideButtonComponent(commonButtons[4], 13, 13);

      // analyze Config button
      this.bAnalyzeConfig = new AnalyzeConfig(this);
      this.addWideButtonComponent(this.bAnalyzeConfig, 3, 17);

      // initiator - target Matrix button
      this.bInitTargtMatrix = new ViewDeviceAccessibiltyMatrix(
           this);
      this.addWideButtonComponent(this.bInitTargtMatrix, 3, 25);
   }

   @Override
   public void refresh() {
      // The fabric and both models are assigned before the base refresh is called.
      this.fabric = ZoneAdministration.getInstance().getDocument();
      this.leftTreeModel = this.fabric.getCfgMemberSelectionModel();
      this.nameBoxModel = this.fabric.getCfgComboBoxModel();
      this.setCurrentCfgLabel();
      super.refresh();
   }

   private void setCurrentCfgLabel() {
      // StringBuffer.append(Object) writes "null" when no configuration is enabled, so the label
      // then ends in "null".
      final StringBuffer buf = new StringBuffer(res.getString("CURRENT_ENABLED_CFG")); //$NON-NLS-1$
      buf.append(this.fabric.getCurrentEnabledCFG());
      this.currentCfg.setText(buf.toString());
   }

   /**
    * Accepts an object only if it casts to ConfigurationMember. A zone member passes, any other
    * type fails the cast and returns false, and null casts without error and so counts as valid.
    */
   @Override
   protected boolean isValidAddition(final Object obj) {
      try {
         final ConfigurationMember zm = (ConfigurationMember) obj;
      } catch (final Exception e) {
         return false;
      }
      return true;
   }

   @Override
   protected void updateButtons() {
      super.updateButtons();
      // Analyze and the matrix button are enabled exactly when the combo has a selected
      // configuration; with an empty combo both are disabled.
      boolean isAnlyButOK = true;
      final Configuration cfg = (Configuration) this.nameBox.getSelectedItem();
      if (cfg == null) {
         isAnlyButOK = false;
      }
      this.bAnalyzeConfig.setEnabled(isAnlyButOK);
      this.bInitTargtMatrix.setEnabled(isAnlyButOK);
   }

   @Override
   protected void updateRemoveButtons() {
      // Remove is enabled only when at least one path is selected in the right view. A null
      // selection throws on .length, and that or any other failure is caught and leaves the button
      // disabled.
      boolean isRemoveOK = false;
      int pathCount = 0;
      try {
         pathCount = this.rightView.getSelectionPaths().length;
         isRemoveOK = (pathCount > 0);
      } catch (final Exception e) {
         isRemoveOK = false;
      }
      this.commonButtons[4].setEnabled(isRemoveOK);
   }

   @Override
   protected void setToolTips() {
      this.nameBox.setToolTipText(
           "List of all available Configurations"); //$NON-NLS-1$
      this.rightView.setToolTipText(
           "Member list of the selected Configuration"); //$NON-NLS-1$
      this.leftView.setToolTipText(
           "List of zones you can add to a Configuration"); //$NON-NLS-1$
   }
}
