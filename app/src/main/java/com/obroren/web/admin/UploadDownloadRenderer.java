/*
 * Maps a permission level onto the upload and download controls of the enclosing ConfigurePanel.
 * The read-only, no-access and full-access render methods each pass their PermissionType to
 * renderView. Unless access is full, renderView locks the two buttons, the ftp and scp choices and
 * the four text fields, and under no access it also clears them. It then tags the two buttons and
 * the component given to the constructor with that level's tip. The listener hooks and the
 * filter-needed view do nothing.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

class UploadDownloadRenderer extends AbstractUIContextRenderer
{
    private final ConfigurePanel this$0;
    
    UploadDownloadRenderer(final ConfigurePanel this$0, final Component component, final String name) {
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
    
    private void renderView(final PermissionType permissionType) {
        // A type outside the three handled keeps these defaults: the controls are locked and the
        // tip is empty.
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
        // Under full access the controls keep whatever enabled and editable state they already
        // have, so a panel locked by an earlier render stays locked; only the tips change below.
        if (permissionType != PermissionType.FullAccess) {
            this.this$0.configUploadButton.setEnabled(enabled);
            this.this$0.configDownloadButton.setEnabled(enabled);
            this.this$0.ftp.setEnabled(enabled);
            this.this$0.scp.setEnabled(enabled);
            this.this$0.hostipTextField.setEnabled(enabled);
            this.this$0.hostipTextField.setEditable(enabled);
            this.this$0.userTextField.setEnabled(enabled);
            this.this$0.userTextField.setEditable(enabled);
            this.this$0.pswdTextField.setEnabled(enabled);
            this.this$0.pswdTextField.setEditable(enabled);
            this.this$0.fnameTextField.setEnabled(enabled);
            this.this$0.fnameTextField.setEditable(enabled);
        }
        // No access also drops selections and typed text, the password field included; read-only
        // leaves the values visible but locked.
        if (permissionType == PermissionType.NoAccess) {
            this.this$0.configUploadButton.setSelected(false);
            this.this$0.configDownloadButton.setSelected(false);
            this.this$0.ftp.setSelected(false);
            this.this$0.scp.setSelected(false);
            this.this$0.hostipTextField.setText("");
            this.this$0.userTextField.setText("");
            this.this$0.pswdTextField.setText("");
            this.this$0.fnameTextField.setText("");
        }
        // The tip is set in every case, but only on the two buttons and the host component, never
        // on the ftp and scp choices or the text fields.
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.configUploadButton, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip(this.this$0.configDownloadButton, toolTip);
        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)this.getComponent(), toolTip);
    }
}
