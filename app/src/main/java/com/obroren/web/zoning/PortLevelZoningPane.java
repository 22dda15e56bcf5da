/*
 * Tabbed pane for port-level zoning with alias, zone, quick loop, fabric assist and configuration
 * pages, whose titles are resource keys looked up in the shared bundle. All five pages are built,
 * but the quick loop and fabric assist tabs are added only when the fabric is not in interop mode.
 * In that mode, tab indexes differ from pages indexes: tab 2 is then pages[4].
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.util.ResourceBundle;

public class PortLevelZoningPane extends ZoningTabbedPane {

    private ZoneAdminViewer parent = null;
    private static final String[] titles = { "PORT_ALIAS", "PORT_ZONE",
                                             "QUICK_LOOP", "PORT_FABRIC_ASSIST",
                                             "PORT_CONFIG" };
   

    public PortLevelZoningPane(ZoneAdminViewer parent) {
        super(parent);
        tabTitles = titles;
        addComponent();
    }

    protected void addComponent() {

        // Port trees are set not to show children for all items before any page is built.
        ZonePortFactory.getInstance().setShowChildrenForAll(false);
        Fabric doc = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = 
              ZoneAdministration.getInstance().getResource();
        
        
        pages[0] = new PortAliasPanel
                       (res.getString(tabTitles[0]));
        pages[1] = new PortZonePanel
                       (res.getString(tabTitles[1]));
        pages[2] = new QuickLoopPanel
                       (res.getString(tabTitles[2]));  
        pages[3] = new PortFAPanel
                       (res.getString(tabTitles[3]));
        pages[4] = new CfgPanel(res.getString(tabTitles[4]));
                
        addTab(res.getString(tabTitles[0]), null, pages[0], null);
        addTab(res.getString(tabTitles[1]), null, pages[1], null);
        if (!doc.getInteropMode()) {
           addTab(res.getString(tabTitles[2]), null, pages[2], null);
           addTab(res.getString(tabTitles[3]), null, pages[3], null);
        }
        addTab(res.getString(tabTitles[4]), null, pages[4], null);

    }
    
    
}
