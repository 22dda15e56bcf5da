package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Permission renderer for rlsProbingCheckBox. The state listener hooks and the filter-needed view
 * do nothing.
 */
class SystemServicesRenderer extends AbstractUIContextRenderer
{
    private final ConfigurePanel this$0;
    
    SystemServicesRenderer(final ConfigurePanel this$0, final Component component, final String name) {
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
     * A type other than the three listed keeps enabled false and an empty tip, which disables the
     * box.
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
        // Under full access the enabled state is left untouched, so this method never re-enables
        // the box.
        if (permissionType != PermissionType.FullAccess) {
            this.this$0.rlsProbingCheckBox.setEnabled(enabled);
        }
        // No access also clears the tick. Read-only keeps the current tick.
        if (permissionType == PermissionType.NoAccess) {
            this.this$0.rlsProbingCheckBox.setSelected(false);
        }
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.rlsProbingCheckBox, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), toolTip);
    }
}
