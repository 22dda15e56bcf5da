/*
 * Holds one zoning tab pane, chosen from the zoning type in the application config, and swaps it
 * when switchPane() is called. refresh() and getCurrentPage() forward to whichever pane is
 * showing, and the viewer is told about each mode change.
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
        switchPane();
    }

    protected void addButtons() {
        // Lays the buttons out in two rows: the first half on one row and the second half on the
        // next. With eight buttons, i runs 0 to 3, giving columns 11, 16, 21 and 26.
        for (int i=0; i<buttons.length/2; i++) {
            addComponent(buttons[i],                  36, 5*i+11, 2, 5, 4);
            addComponent(buttons[i+buttons.length/2], 38, 5*i+11, 2, 5, 4);
        }
    }

    /**
     * Switch pane
     */
    public void switchPane() {
        ZoningTabbedPane newView = null;
        // Types 0 to 3 select port, WWN, device or mixed zoning.
        switch (admin.getAppCfg().getZoningType()) {
            case 0 :
                newView = new PortLevelZoningPane(viewer);
                break;
            case 1 :
                newView = new WWNLevelZoningPane(viewer);
                break;
            case 2 :
                newView = new DeviceLevelZoningPane(viewer);
                break;
            case 3 :
                newView = new MixLevelZoningPane(viewer);
                break;
        }
        // The old pane is hidden and removed before the new one is added, so only one pane is ever
        // in the layout.
        if(mainPane!=null) {
            mainPane.setVisible(false);
            remove(mainPane);
        }
        addComponent(newView, 1, 1, 38, 39, 0);
        mainPane = newView;
        mainPane.updateUI();

        // notify viewer of the zoning mode change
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

    public void notifyZoneChange() {}

    public TabPage getCurrentPage() {
        // Assumes every tab in the pane is a TabPage.
        return (TabPage)mainPane.getSelectedComponent();
    }

}
