/*
 * Shows the user's permission level on the advanced CP IP table as a tooltip. Each of the three
 * render callbacks passes its PermissionType to one private method, which picks the matching tip,
 * repaints the table and attaches the tip; the listener hooks and the filter-needed view do
 * nothing. This class does not decide whether cells can be edited: the table model asks this
 * renderer for its permission in isCellEditable.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Renders AdvancedIpDialog's IpTable based on full readOnly and none access permission
 */
class AdvancedIpTableRenderer extends AbstractUIContextRenderer {

    private final NetworkConfigPanel.AdvancedIpDialog dialog;

    AdvancedIpTableRenderer(NetworkConfigPanel.AdvancedIpDialog dialog, Component component,
            String name) {
        super(component, name);
        this.dialog = dialog;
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
        // A type that matches none of the three branches leaves the tip empty.
        String tip = "";
        if (type == PermissionType.FullAccess) {
            tip = DefaultUIContextRenderer.FullAccess_Tip;
        } else if (type == PermissionType.NoAccess) {
            tip = DefaultUIContextRenderer.NoAccess_Tip;
        } else if (type == PermissionType.ReadOnly) {
            tip = DefaultUIContextRenderer.ReadOnly_Tip;
        }
        // Tool tip
        JComponent comp = (JComponent) getComponent();
        comp.repaint();
        DefaultUIContextRenderer.attachPermissionInToolTip(comp, tip);

    }

}
