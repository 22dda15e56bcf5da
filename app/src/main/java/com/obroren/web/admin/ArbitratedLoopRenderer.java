package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Permission renderer for the sendFanFrames, alwaysSendRSCN and doNotAllowAL_PA0x00 check boxes.
 */
class ArbitratedLoopRenderer extends AbstractUIContextRenderer
{
    private final ConfigurePanel this$0;
    
    ArbitratedLoopRenderer(final ConfigurePanel this$0, final Component component, final String name) {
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
     * A type outside the three listed keeps enabled false and an empty tip, so all three boxes are
     * disabled.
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
        // Full access does not touch the enabled state, so this method never re-enables boxes
        // disabled by an earlier pass.
        if (permissionType != PermissionType.FullAccess) {
            this.this$0.sendFanFramesCheckBox.setEnabled(enabled);
            this.this$0.alwaysSendRSCNCheckBox.setEnabled(enabled);
            this.this$0.doNotAllowAL_PA0x00CheckBox.setEnabled(enabled);
        }
        // No access unticks all three. Read-only leaves the ticks visible but locked.
        if (permissionType == PermissionType.NoAccess) {
            this.this$0.sendFanFramesCheckBox.setSelected(false);
            this.this$0.alwaysSendRSCNCheckBox.setSelected(false);
            this.this$0.doNotAllowAL_PA0x00CheckBox.setSelected(false);
        }
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.sendFanFramesCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.alwaysSendRSCNCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.doNotAllowAL_PA0x00CheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), toolTip);
    }
}
