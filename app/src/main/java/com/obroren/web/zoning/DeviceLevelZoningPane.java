/*
 * Tabbed pane for device-level zoning. The constructor sets the title keys and then calls
 * addComponent, which looks each key up in the resource bundle and creates one panel per page
 * slot.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Fabric;

import java.util.ResourceBundle;

public class DeviceLevelZoningPane extends ZoningTabbedPane
{
    public DeviceLevelZoningPane(ZoneAdminViewer parent)
    {
        super(parent);
        this.parent = null;
        tabTitles = titles;
        addComponent();
    }

    protected void addComponent()
    {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ResourceBundle res = ZoneAdministration.getInstance().getResource();
        // Page slots follow the order of the titles array, so page i is paired with title key i.
        pages[0] = new DeviceAliasPanel(res.getString(tabTitles[0]));
        pages[1] = new DeviceZonePanel(res.getString(tabTitles[1]));
        pages[2] = new QuickLoopPanel(res.getString(tabTitles[2]));
        pages[3] = new FAPanel(res.getString(tabTitles[3]));
        pages[4] = new CfgPanel(res.getString(tabTitles[4]));
        addTab(res.getString(tabTitles[0]), null, pages[0], null);
        addTab(res.getString(tabTitles[1]), null, pages[1], null);
        // Quick loops are only offered outside interop mode
        if (!fabric.getInteropMode())
        {
            addTab(res.getString(tabTitles[2]), null, pages[2], null);
        }
        // Tabs are added in page order, so when interop mode hides quick loops the config tab
        // follows the zone tab directly.
        addTab(res.getString(tabTitles[4]), null, pages[4], null);
    }

    private ZoneAdminViewer parent;
    private static final String titles[] = {
        "DEVICE_ALIAS", "DEVICE_ZONE", "QUICK_LOOP", "DEVICE_FABRIC_ASSIST", "DEVICE_CONFIG"
    };
}
