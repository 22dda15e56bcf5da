package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

/**
 * This panel allows mixed devices to be used when adding and
 * manipulating ZoneMembers.
 */
public class MixedZonePanel extends ZonePanel {

    /**
     * Unlike the alias and Fabric Assist panels, this panel only gets the "other" button, in slot
     * 7.
     */
    public MixedZonePanel(String title) {
        super(title);
        commonButtons[7] = new AddOther(this);
        addWideButtonComponent(commonButtons[7],
                               16, 13);
    }

    public void refresh() {
        // The fabric document is reread on every refresh, and the mixed zone member model replaces
        // the tree model.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getMixedZoneMemberModel();
        nameBoxModel = fabric.getZoneComboBoxModel();

        leftView.setRootVisible(false);

        // call super.refresh() after setting the mixed models
        super.refresh();
    }

    static class AddOther extends ActionButton {

		private final MixedZonePanel panel;
		
        public AddOther(MixedZonePanel panel) {
            super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent eve) {
            panel.addOther();
        }
    }

}  // class MixedZonePanel
