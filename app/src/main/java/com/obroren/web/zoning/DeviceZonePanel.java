/*
 * A zone panel with an extra "add other" button. On refresh it rebinds the member tree and zone
 * name-box models to the current fabric document, hides the tree root, then runs the inherited
 * refresh.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class DeviceZonePanel extends ZonePanel
{
    public DeviceZonePanel(String title)
    {
        super(title);

        // Fills button slot 7, shown wide at row sixteen, column thirteen.
        commonButtons[7] = new AddOther();
        addWideButtonComponent(commonButtons[7], BTN_ROW_SIXTEEN,
                               BTN_COL_THIRTEEN);
    }

    public void refresh()
    {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel  = fabric.getAlpaZoneMemberModel();
        nameBoxModel   = fabric.getZoneComboBoxModel();
        // Hiding the root shows the members as top-level tree entries.
        leftView.setRootVisible(false);
        super.refresh();
    }

    class AddOther extends ActionButton
    {
        public AddOther()
        {
            super("DEVICE_ADD_OTHER", null, "DEVICE_ADD_OTHER_TOOLTIP", 'o');
        }
        public void actionPerformed(ActionEvent eve)
        {
            addOther();
        }
    }

}
