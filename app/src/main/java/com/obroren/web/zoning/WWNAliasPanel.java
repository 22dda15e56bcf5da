/*
 * Builds the WWN alias tab by adding two wide buttons to the inherited alias panel, and on each
 * refresh points the panel at the current fabric document's WWN alias models. Each button is a
 * nested action class that keeps its panel and forwards a click to addOther or addOtherHost on it.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNAliasPanel  extends AliasPanel{	
	public WWNAliasPanel(String title) {
		super(title);
		//set valid buttons for wwn alias tab
		commonButtons[7] = new AddOther(this);
		addWideButtonComponent(commonButtons[7], 16, 13);
		commonButtons[8] = new AddOtherHost(this);
		addWideButtonComponent(commonButtons[8], 19, 13);
	}

	public void refresh() {
		// The fabric is fetched again on every refresh, so the tab follows whichever document
		// ZoneAdministration holds; the models are assigned before super.refresh() runs.
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getWWNAliasMemberSelectionModel();
		nameBoxModel = fabric.getAliasComboBoxModel();
		super.refresh();
	}
	
	static class AddOtherHost extends ActionButton {
		public AddOtherHost(WWNAliasPanel p) {
			super("WWN_ADD_OTHER_HOST", null, "WWN_ADD_OTHER_HOST_TOOLTIP", 's');							
			owner = p;
		}
		
		private final WWNAliasPanel owner;
		public void actionPerformed(ActionEvent e) {
			owner.addOtherHost();
		}
	}

	static class AddOther extends ActionButton {
		public AddOther(WWNAliasPanel p) {
			super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');							
			owner = p;
		}
		
		private final WWNAliasPanel owner;
		public void actionPerformed(ActionEvent e) {
			owner.addOther();
		}
	}	
	
}
