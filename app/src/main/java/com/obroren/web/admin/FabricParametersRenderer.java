package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Permission renderer for the bbCredit, r_a_tov, e_d_tov and datafieldSize text fields,
 * pidFormatComboBox and the related check boxes.
 */
class FabricParametersRenderer extends AbstractUIContextRenderer
{
    private final ConfigurePanel this$0;
    
    FabricParametersRenderer(final ConfigurePanel this$0, final Component component, final String name) {
        super(component, name);
        this.this$0 = this$0;
    }
    
    public void addStateChangeListener() {
    }
    
    public void removeStateChangeListener() {
    }
    
    public void renderReadOnlyView() {
        this.renderView(PermissionType.ReadOnly);
    }
    
    public void renderNoAccessView() {
        this.renderView(PermissionType.NoAccess);
    }
    
    public void renderFullAccessView() {
        this.renderView(PermissionType.FullAccess);
    }
    
    public void renderFilterNeededView() {
    }
    
    /**
     * A type outside the three listed keeps enabled false and an empty tip, so every control below
     * is disabled.
     */
    private void renderView(final PermissionType permissionType) {
        boolean enabled = false;
        String toolTip = "";
        if (permissionType == PermissionType.FullAccess) {
            enabled = true;
            toolTip = DefaultUIContextRenderer.FullAccess_Tip;
        }
        else if (permissionType == PermissionType.NoAccess) {
            enabled = false;
            toolTip = DefaultUIContextRenderer.NoAccess_Tip;
        }
        else if (permissionType == PermissionType.ReadOnly) {
            enabled = false;
            toolTip = DefaultUIContextRenderer.ReadOnly_Tip;
        }
        // Full access skips this block, so this method never re-enables controls disabled by an
        // earlier pass. Text fields need setEditable as well as setEnabled to be locked.
        if (permissionType != PermissionType.FullAccess) {
            this.this$0.bbCreditTextField.setEnabled(enabled);
            this.this$0.bbCreditTextField.setEditable(enabled);
            this.this$0.nonSCSITachyonModeCheckBox.setEnabled(enabled);
            this.this$0.r_a_tovTextField.setEnabled(enabled);
            this.this$0.r_a_tovTextField.setEditable(enabled);
            this.this$0.disableDeviceProbingCheckBox.setEnabled(enabled);
            this.this$0.e_d_tovTextField.setEnabled(enabled);
            this.this$0.e_d_tovTextField.setEditable(enabled);
            this.this$0.perFrameRoutingPriorityCheckBox.setEnabled(enabled);
            this.this$0.datafieldSizeTextField.setEnabled(enabled);
            this.this$0.datafieldSizeTextField.setEditable(enabled);
            this.this$0.suppressClassFTrafficCheckBox.setEnabled(enabled);
            this.this$0.pidFormatComboBox.setEnabled(enabled);
            this.this$0.insistentDomainCheckBox.setEnabled(enabled);
        }
        // No access clears text and ticks. pidFormatComboBox is disabled above but is not reset
        // here, so it keeps its selection.
        if (permissionType == PermissionType.NoAccess) {
            this.this$0.bbCreditTextField.setText("");
            this.this$0.nonSCSITachyonModeCheckBox.setSelected(false);
            this.this$0.r_a_tovTextField.setText("");
            this.this$0.disableDeviceProbingCheckBox.setSelected(false);
            this.this$0.e_d_tovTextField.setText("");
            this.this$0.perFrameRoutingPriorityCheckBox.setSelected(false);
            this.this$0.datafieldSizeTextField.setText("");
            this.this$0.suppressClassFTrafficCheckBox.setSelected(false);
            this.this$0.insistentDomainCheckBox.setSelected(false);
        }
        // Tips are attached in every case, full access included, to all ten controls and the host
        // component.
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.bbCreditTextField, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.nonSCSITachyonModeCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.r_a_tovTextField, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.disableDeviceProbingCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.e_d_tovTextField, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.perFrameRoutingPriorityCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.datafieldSizeTextField, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.suppressClassFTrafficCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.insistentDomainCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.pidFormatComboBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), toolTip);
    }
}
