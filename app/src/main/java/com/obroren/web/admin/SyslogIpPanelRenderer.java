/*
 * Applies a permission level to the panel's syslog controls. Each of the three render callbacks
 * passes its PermissionType to one private method. For read-only or no access, that method
 * disables the new-IP field and the Add, Remove and Clear All buttons. For every level, it
 * attaches the matching tip to the wrapped syslog panel. The listener hooks and the filter-needed
 * view do nothing.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Render common Syslog panel based on selected permission
 */
class SyslogIpPanelRenderer extends AbstractUIContextRenderer {

    private final NetworkConfigPanel panel;

    SyslogIpPanelRenderer(NetworkConfigPanel panel, Component component, String name) {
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
        // Full access skips this block, so the controls keep whatever enabled state they already
        // have; the table itself is never touched.
        if (type != PermissionType.FullAccess) {
            panel.syslogIPTf.setEnabled(enable);
            panel.syslogIPTf.setEditable(enable);
            panel.ipAddBtn.setEnabled(enable);
            panel.ipRemoveBtn.setEnabled(enable);
            panel.ipClearBtn.setEnabled(enable);
        }
        DefaultUIContextRenderer.attachPermissionInToolTip((JComponent) getComponent(), tip);
    }
}
