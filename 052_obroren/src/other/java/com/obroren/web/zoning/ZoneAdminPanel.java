/*
 * Shows one zoning tabbed pane inside an etched border and chooses it from the zoning type in the
 * app configuration. switchPane can be called again to swap in a new pane; after the swap it tells
 * the viewer that the zone mode changed. refresh and getCurrentPage pass through to the pane
 * currently shown.
 */
package com.obroren.web.zoning;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

public class ZoneAdminPanel extends GridBagPanel implements ZoneConstants {
    protected JButton[] buttons = new JButton[8];
    protected ZoneAdminViewer viewer = null;
    private ZoneAdministration admin = null;
    private ZoningTabbedPane mainPane = null;

    public ZoneAdminPanel(ZoneAdminViewer viewer, ZoneAdministration admin) {
        super(40, 40, 0);
        this.viewer = viewer;
        this.admin = admin;
        Border etched = BorderFactory.createEtchedBorder();
        setBorder(etched);
		
        // create the panel based on zoning type
        this.switchPane();
    }

    protected void addButtons() {
        // Button i is paired with button i+4: for i = 0 to 3 the rows are 11, 16, 21 and 26,
        // placed in columns 36 and 38.
        for(int i = 0; i < buttons.length/2; i++) {
            addComponent(buttons[i], 36, 5 * i + 11, 2, 5, 4);
	    addComponent(buttons[i+buttons.length/2], 38, 5 * i + 11, 2, 5, 4);
        }
    }

	public void switchPane() {
		ZoningTabbedPane newView = null;
		
		// 0 = port, 1 = WWN, 2 = device, 3 = mixed zoning
		switch (admin.getAppCfg().getZoningType()) {
			case 0:
				newView = new PortLevelZoningPane(viewer);
			break;
			case 1:
				newView = new WWNLevelZoningPane(viewer);
			break;
			case 2:
				newView = new DeviceLevelZoningPane(viewer);
			break;
			case 3:
			    newView = new MixLevelZoningPane(viewer);
			break;
			default:
			break;
		} 

		// The old pane is hidden and removed before the new one is added, so only one pane fills
		// the grid cell.
		if(mainPane != null) {
			mainPane.setVisible(false);
			this.remove(mainPane);	
		}
		
		addComponent(newView,1,1,38,39,0);	
		mainPane = newView;
		// The viewer is told only after mainPane is updated, so getCurrentPage and getTabbedPabe
		// already return the new pane.
		viewer.zoneModeChanged();
	}
	
	public void refresh() {
	    mainPane.refresh();
	}
	
    public void dispose() {
    }

   	public ZoningTabbedPane getTabbedPabe() {
   		return mainPane;
   	}
   	
    public void notifyZoneChange() {
    }
    
    public TabPage getCurrentPage() {
    	// The selected tab must be a TabPage, or this cast throws ClassCastException.
    	return (TabPage)mainPane.getSelectedComponent();
    }
}
