/*
 * Shows WWN zone members in a zone panel and adds one extra wide button whose clicks call the
 * panel's addOther method.
 */
package com.obroren.web.zoning;

import java.awt.event.ActionEvent;

public class WWNZonePanel extends ZonePanel {
	
    public WWNZonePanel(String title){
          super(title);
           // Slot 7 of the inherited button array holds the extra button.
           commonButtons[7] = new AddOther(this);
           addWideButtonComponent(commonButtons[7], 16, 13);

   }

   public void refresh() {
		ZoneAdministration admin = ZoneAdministration.getInstance();
		// Each refresh fetches the document again from the administration singleton, so the models
		// follow the current fabric.
		fabric = admin.getDocument();
        leftTreeModel = fabric.getWWNZoneMemberModel();
        nameBoxModel = fabric.getZoneComboBoxModel();

        leftView.setRootVisible(false);
        // Called only after the models above are reassigned.
        super.refresh();

       
    }
   
 static class AddOther   extends ActionButton {
      	    private final WWNZonePanel owner;
      	    public   AddOther(WWNZonePanel owner) {
                  super("WWN_ADD_OTHER", null, "WWN_ADD_OTHER_TOOLTIP", 'o');
                  this.owner = owner;
           }
           /**
            * Clicks are sent on to the panel passed in at construction.
            */
           public void actionPerformed(ActionEvent e) {
                 owner.addOther();

           }
    }
}
