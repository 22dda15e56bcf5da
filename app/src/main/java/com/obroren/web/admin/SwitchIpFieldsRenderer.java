/*
 * Applies a permission level to the panel's five switch IP text fields. Each of the three render
 * callbacks passes its PermissionType to one private method. That method enables the fields and
 * makes them editable only for full access, attaches the matching tooltip to every field and to
 * the wrapped component, and blanks the field text for no access. The fields are read straight
 * from the panel, so they must already exist, as they do once getNorthPanel has built them before
 * creating this renderer.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Render Switch Ip fields and handle permissions
 */
class SwitchIpFieldsRenderer extends AbstractUIContextRenderer {

    private final NetworkConfigPanel panel;

    SwitchIpFieldsRenderer(NetworkConfigPanel panel, Component component, String name) {
        super(component, name);
        this.panel = panel;
    }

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

    public void renderFilterNeededView() {
    }

    private void renderView(PermissionType type) {
        // Fields
        boolean enable = false;
        String tip = "";
        if (type == PermissionType.FullAccess) {
            enable = true;
            tip = DefaultUIContextRenderer.FullAccess_Tip;
        } else if (type == PermissionType.NoAccess) {
            enable = false;
            tip = DefaultUIContextRenderer.NoAccess_Tip;
        } else if (type == PermissionType.ReadOnly) {
            enable = false;
            tip = DefaultUIContextRenderer.ReadOnly_Tip;
        }
        // Enable 
        panel.ethIPTf.setEnabled(enable);
        panel.ethIPTf.setEditable(enable);
        // Tool tip
        DefaultUIContextRenderer.attachPermissionInToolTip(panel.ethIPTf, tip);
        panel.ethMskTf.setEnabled(enable);
        panel.ethMskTf.setEditable(enable);
        // Tool tip
        DefaultUIContextRenderer.attachPermissionInToolTip(panel.ethMskTf, tip);
        panel.fcIPTf.setEnabled(enable);
        panel.fcIPTf.setEditable(enable);
        // Tool tip
        DefaultUIContextRenderer.attachPermissionInToolTip(panel.fcIPTf, tip);
        panel.fcMskTf.setEnabled(enable);
        panel.fcMskTf.setEditable(enable);
        // Tool tip
        DefaultUIContextRenderer.attachPermissionInToolTip(panel.fcMskTf, tip);
        panel.gwIPTf.setEnabled(enable);
        panel.gwIPTf.setEditable(enable);
        // Tool tip
        DefaultUIContextRenderer.attachPermissionInToolTip(panel.gwIPTf, tip);
        // setPanelFromDoc renders after writing the document's values, so clearing here hides
        // those values from a user without access.
        if (type == PermissionType.NoAccess) {
            panel.ethIPTf.setText("");
            panel.ethMskTf.setText("");
            panel.fcIPTf.setText("");
            panel.fcMskTf.setText("");
            panel.gwIPTf.setText("");
        }
        // The wrapped component is the grid of labels and fields; this method does not change the
        // Advanced button or the DHCP label in it.
        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
    }

}
