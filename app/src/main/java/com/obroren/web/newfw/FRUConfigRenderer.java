/*
 * Applies permission levels to the FRU panel's state and action check boxes. Full access only adds
 * the permission text to each tooltip. Read-only disables every box but keeps its tick, and no
 * access also unticks every box. Each loop runs over the full length of its array, so it covers
 * all five boxes in each group. The listener hooks and the filter-needed view do nothing.
 */
package com.obroren.web.newfw;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

class FRUConfigRenderer extends AbstractUIContextRenderer {
	private final FRUConfigPanel panel;
	
	FRUConfigRenderer(FRUConfigPanel panel, Component component, String permissionId) {
		super(component, permissionId);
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
	
	private void renderView(final PermissionType type) {
		String tip = "";
		// Full access never re-enables the boxes; it only changes their tooltips.
		if (type == PermissionType.FullAccess) {
			tip = DefaultUIContextRenderer.FullAccess_Tip;
			for(int i=0; i<panel.statesChkb.length; i++) {
				DefaultUIContextRenderer.attachPermissionInToolTip(panel.statesChkb[i], tip);
			}
			for(int i=0; i<panel.actionsChkb.length; i++) {
				DefaultUIContextRenderer.attachPermissionInToolTip(panel.actionsChkb[i], tip);
			}
		} else {
			if (type == PermissionType.NoAccess) {
				tip = DefaultUIContextRenderer.NoAccess_Tip;
				
				for(int i=0; i<panel.statesChkb.length; i++) {
					panel.statesChkb[i].setEnabled(false);
					panel.statesChkb[i].setSelected(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(panel.statesChkb[i], tip);
				}
				for(int i=0; i<panel.actionsChkb.length; i++) {
					panel.actionsChkb[i].setEnabled(false);
					panel.actionsChkb[i].setSelected(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(panel.actionsChkb[i], tip);
				}
				// Returns right away so that the read-only branch below cannot run with a
				// no-access tip.
				return;
			}
			
			if (type == PermissionType.ReadOnly) {
                tip = DefaultUIContextRenderer.ReadOnly_Tip;

				for(int i=0; i<panel.statesChkb.length; i++) {
					panel.statesChkb[i].setEnabled(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(panel.statesChkb[i], tip);
				}
				for(int i=0; i<panel.actionsChkb.length; i++) {
					panel.actionsChkb[i].setEnabled(false);
					DefaultUIContextRenderer.attachPermissionInToolTip(panel.actionsChkb[i], tip);
				}
				return;
			}
		}
	}
}
