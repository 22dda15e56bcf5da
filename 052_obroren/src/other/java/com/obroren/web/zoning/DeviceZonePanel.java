/*
 * Zone editing panel for device-level zoning. It adds one extra button that calls addOther on this
 * panel, and refresh reloads the fabric document's member tree and zone list models before handing
 * over to the inherited refresh.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class DeviceZonePanel extends ZonePanel
{
    static class AddOther extends ActionButton
    {

        public void actionPerformed(ActionEvent eve)
        {
            panel.addOther();
        }

        private final DeviceZonePanel panel;

        public AddOther(DeviceZonePanel panel)
        {
            super("DEVICE_ADD_OTHER", null, "DEVICE_ADD_OTHER_TOOLTIP", 'o');
            this.panel = panel;
        }
    }


    public DeviceZonePanel(String title)
    {
        super(title);
        // Slot 7 of the inherited common button array holds this panel's extra button.
        commonButtons[7] = new AddOther(this);
        addWideButtonComponent(commonButtons[7], 16, 13);
    }

    public void refresh()
    {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getAlpaZoneMemberModel();
        nameBoxModel = fabric.getZoneComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
    }
}
