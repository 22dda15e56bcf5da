/*
 * Alias panel that puts an extra button into slot 7 of the inherited common button array; the
 * button calls the panel's addOther. refresh takes the fabric, tree model and name box model from
 * the zone administration's current document, then calls the superclass refresh.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

/**
 * Alias panel for device zoning, with an extra button for adding other members.
 */
public class DeviceAliasPanel extends AliasPanel {
  static class AddOther extends ActionButton {
    private final DeviceAliasPanel panel;

    public AddOther(DeviceAliasPanel panel) {
      // ActionButton looks up both keys in the resource bundle, and 'o' becomes the mnemonic
      // because it is not the '0' marker.
      super("DEVICE_ADD_OTHER", null, "DEVICE_ADD_OTHER_TOOLTIP", 'o');
      this.panel= panel;
    }
    public void actionPerformed(ActionEvent ae) {
      panel.addOther();
    }
  }

  public DeviceAliasPanel(String title) {
    super(title);
    commonButtons[7] = new AddOther(this);
    addWideButtonComponent(commonButtons[7], 16, 13);
  }

  public void refresh() {
    fabric= ZoneAdministration.getInstance().getDocument();
    leftTreeModel= fabric.getALPASelectionModel();
    nameBoxModel= fabric.getAliasComboBoxModel();
    super.refresh();
  }
}
