/*
 * Specializes the zone editing panel for port-based zoning. On each refresh it takes the port
 * member tree and the zone name list from the current zoning document, and it accepts any member
 * that is not a WWN. An extra Add Other Port button fills slot 7 of the shared button array and
 * calls back into the panel's addOther.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

public class PortZonePanel extends ZonePanel {

    public PortZonePanel(String title) {
        super(title);
        commonButtons[7] = new AddOther(this);
        addWideButtonComponent(commonButtons[7], 16, 13);
    }

    @Override
    public void refresh() {
        // The document is fetched again on every refresh, and these fields are assigned before
        // super.refresh() runs.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getPortZoneMemberModel();
        nameBoxModel = fabric.getZoneComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
    }

    @Override
    protected boolean isValidAddition(Object addtion) {
        try {
            ZoneMember m = (ZoneMember) addtion;
            if (m instanceof WWN) {
                return false;
            } else {// port and QLoop
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Button whose label and tooltip come from the PORT_ADD_OTHER keys, with mnemonic 'o'. It
     * keeps a reference to its panel and forwards each press to that panel's addOther.
     */
    static class AddOther extends ActionButton {

        private final PortZonePanel owner;

        public AddOther(PortZonePanel owner) {
            super("PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP", 'o');
            this.owner = owner;
        }

        @Override
        public void actionPerformed(ActionEvent eve) {
            owner.addOther();
        }
    }
}
