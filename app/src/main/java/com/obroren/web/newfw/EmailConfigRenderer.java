/*
 * Applies permission levels to the email panel's widgets by reaching into its package-private
 * fields. Full access changes only the tooltips. Read-only disables the radio buttons, the test
 * button and the address field, and no access does the same and also clears their values.
 * State-change listener hooks and the filter-needed view do nothing.
 */
package com.obroren.web.newfw;

import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;

import java.awt.Component;

class EmailConfigRenderer extends AbstractUIContextRenderer {
	private final EmailConfigPanel panel;
	
	EmailConfigRenderer(EmailConfigPanel panel, Component component, String permissionId) {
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
	
	/**
	 * Only the three radio/field tooltips carry the permission text; the test button's tooltip is
	 * left alone.
	 */
	private void renderView(final PermissionType type) {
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
        
		// Full access never re-enables widgets, so the test button keeps whatever state
		// setPanelFromDoc gave it.
		if(type != PermissionType.FullAccess){
			panel.enableButton.setEnabled(enable);
    		panel.disableButton.setEnabled(enable);
    		panel.testButton.setEnabled(enable);    		
			panel.addrField.setEnabled(enable);
	        panel.addrField.setEditable(enable);
		}
		if(type == PermissionType.NoAccess){
			// Both radio buttons are deselected so that neither alert state is shown.
			panel.enableButton.setSelected(false);
	        panel.disableButton.setSelected(false);	        
	        panel.addrField.setText("");	        	
		}
		
		DefaultUIContextRenderer.attachPermissionInToolTip(panel.enableButton, tip);
		DefaultUIContextRenderer.attachPermissionInToolTip(panel.disableButton, tip);
		DefaultUIContextRenderer.attachPermissionInToolTip(panel.addrField, tip);
	}
}
