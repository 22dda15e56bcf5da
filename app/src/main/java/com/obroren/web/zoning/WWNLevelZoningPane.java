/*
 * Builds the tabbed pane for WWN-level zoning. All five pages are created from the current
 * document and resource bundle, but the QuickLoop and fabric assist pages are added as tabs only
 * when the fabric is not in interop mode.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;

import java.util.ResourceBundle;

public class WWNLevelZoningPane extends ZoningTabbedPane {
	private ZoneAdminViewer parent = null;

	public WWNLevelZoningPane(ZoneAdminViewer p) {
		super(p);
		// tabTitles must be set before addComponent, which reads it to look up each tab label.
		tabTitles = titles;
		addComponent();
	}
	
	protected void addComponent() {
		
		Fabric fabric = ZoneAdministration.getInstance().getDocument();
		ResourceBundle res = ZoneAdministration.getInstance().getResource();

		//create the tab pages
		pages[0] = new WWNAliasPanel(res.getString(tabTitles[0]));
		pages[1] = new WWNZonePanel(res.getString(tabTitles[1]));
		pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
		pages[3] = new WWNFAPanel(res.getString(tabTitles[3]));
		pages[4] = new CfgPanel(res.getString(tabTitles[4]));

		this.addTab(res.getString(tabTitles[0]), null, pages[0], null);	
		this.addTab(res.getString(tabTitles[1]), null, pages[1], null);	
		//QuickLoop and Fabric Assist tabs are not shown in interop mode
		if (!fabric.getInteropMode()) { 
			// In interop mode pages[2] and pages[3] are still built but never added, so the pane
			// shows three tabs instead of five.
			this.addTab(res.getString(tabTitles[2]), null, pages[2], null);		
			this.addTab(res.getString(tabTitles[3]), null, pages[3], null);		
		}
		this.addTab(res.getString(tabTitles[4]), null, pages[4], null);			
	}

	/**
	 * Resource keys for the tab labels, in the same order as the pages array indices 0 to 4.
	 */
	private static final String[] titles = {
		"WWN_ALIAS",
		"WWN_ZONE",
		"QUICK_LOOP",
		"WWN_FABRIC_ASSIST",
		"WWN_CONFIG"
	};
}
