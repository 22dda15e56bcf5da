/*
 * Builds the WWN fabric assist tab by adding two wide buttons to the inherited fabric assist
 * panel, and on each refresh points it at the current document's WWN zone member tree and fabric
 * assist name list. Each button is a nested action class that keeps its panel and calls addOther
 * or addOtherHost on it.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNFAPanel  extends FAPanel{	
	public WWNFAPanel(String title) {
		super(title);
		//set valid buttons for wwn fabric assist tab
		commonButtons[7] = new AddOther(this);
		addWideButtonComponent(commonButtons[7], 16, 13);
		commonButtons[8] = new AddOtherHost(this);
		addWideButtonComponent(commonButtons[8], 19, 13);
	}

	public void refresh() {
		fabric = ZoneAdministration.getInstance().getDocument();
		leftTreeModel = fabric.getWWNZoneMemberModel();
		nameBoxModel = fabric.getFAComboBoxModel();
		// The tree root is hidden before super.refresh() runs, so only the members below it show.
		leftView.setRootVisible(false);
		super.refresh();
	}
	
	
	static class AddOtherHost extends ActionButton {
		public AddOtherHost(WWNFAPanel p) {
			super("WWN_ADD_OTHER_HOST", null, "WWN_ADD_OTHER_HOST_TOOLTIP", 's');							
			owner = p;
		}
		
		private final WWNFAPanel owner;
		public void actionPerformed(ActionEvent e) {
			owner.addOtherHost();
		}
	}

	static class AddOther extends ActionButton {
		public AddOther(WWNFAPanel p) {
			super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');							
			owner = p;
		}
		
		private final WWNFAPanel owner;
		public void actionPerformed(ActionEvent e) {
			owner.addOther();
		}
	}	

}
