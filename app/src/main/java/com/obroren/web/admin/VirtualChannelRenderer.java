/*
 * Applies a permission level to the six vcPriority text fields of the enclosing ConfigurePanel.
 * Each render method passes its PermissionType to renderView. That method makes the fields enabled
 * and editable only under full access and empties them under no access. It also sets the matching
 * permission tip on the component given to the constructor. The listener hooks and the
 * filter-needed view do nothing.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTextField;

class VirtualChannelRenderer extends AbstractUIContextRenderer
{
    private JTextField[] textFields;
    private final ConfigurePanel this$0;
    
    VirtualChannelRenderer(final ConfigurePanel this$0, final Component component, final String name) {
        super(component, name);
        this.this$0 = this$0;
        // The fields are captured once here, so ConfigurePanel must have created all six before
        // building this renderer; a field replaced later is never updated by renderView.
        this.textFields = new JTextField[] { this.this$0.vcPriority2TextField, this.this$0.vcPriority3TextField, this.this$0.vcPriority4TextField, this.this$0.vcPriority5TextField, this.this$0.vcPriority6TextField, this.this$0.vcPriority7TextField };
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
    
    private void renderView(final PermissionType permissionType) {
        // A type outside the three handled keeps these defaults, so the fields are locked and
        // every tip is set empty.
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
        // Under full access the fields are enabled and made editable but keep their
        // own tips. Only the host component's tip changes.
        if (permissionType != PermissionType.FullAccess) {
            for (int i = 0; i < this.textFields.length; ++i) {
                this.textFields[i].setEnabled(enabled);
                this.textFields[i].setEditable(enabled);
                // Only no access clears the values; read-only keeps them shown but locked.
                if (permissionType == PermissionType.NoAccess) {
                    this.textFields[i].setText("");
                }
                DefaultUIContextRenderer.attachPermissionInToolTip(this.textFields[i], toolTip);
            }
        }
        else {
            // Here enabled is true, so each field is unlocked again even if an earlier read-only
            // or no-access render locked it.
            for (int i = 0; i < this.textFields.length; ++i) {
                this.textFields[i].setEnabled(enabled);
                this.textFields[i].setEditable(enabled);
            }
        }
        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), toolTip);
    }
}
