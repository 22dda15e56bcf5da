/*
 * Permission renderer for a component of BasicUserAdminPanel. The base class's read-only,
 * no-access and full-access callbacks each pass the matching PermissionType to one renderView. The
 * filter-needed view and both listener hooks are empty.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

class BasicUserAdminPanelRenderer extends AbstractUIContextRenderer {
    private final BasicUserAdminPanel panel;

    BasicUserAdminPanelRenderer(BasicUserAdminPanel panel, Component component, String entityID) {
        super(component, entityID);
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

    /**
     * Maps the type to an enable flag and a tooltip text. Only FullAccess yields true, and
     * NoAccess and ReadOnly yield false, each with its own tip. Any other type keeps false and an
     * empty tip.
     */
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

        if(type != PermissionType.FullAccess) {

        }
    }
}
