/*
 * Fills button slots 7 and 8 with buttons that call the inherited addOther and addOtherHost. On
 * refresh, it reloads the fabric with its port zone-member tree and fabric-assist combo box model,
 * hiding the tree root, before the base refresh runs.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

/**
 * Port Level Fabric Assist Panel
 */

public class PortFAPanel extends FAPanel  {
    
   public PortFAPanel(String title) {
        super(title);
        commonButtons[7] = new AddOther(this);
        addWideButtonComponent(commonButtons[7], 16, 13);
        commonButtons[8] = new AddOtherHost(this);
        addWideButtonComponent(commonButtons[8], 19, 13);
    }
    
   
   /**
    * Same rule as the port alias panel: any member except a WWN is accepted, a non-ZoneMember
    * object is rejected through the caught cast failure, and null is accepted.
    */
   protected boolean isValidAddition(Object mem) {
        try {
            if (!((ZoneMember) mem instanceof WWN)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
   }

   /**
    * The assignments come before super.refresh, so the base refresh sees the new fabric and
    * models.
    */
   public void refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = 
            fabric.getPortZoneMemberModel();
        nameBoxModel = fabric.getFAComboBoxModel();
        leftView.setRootVisible(false);
        super.refresh();
    }


    static class AddOtherHost extends ActionButton {
        private final PortFAPanel owner;
        public AddOtherHost(PortFAPanel owner) {
            super("PORT_ADD_OTHER_HOST", null, 
                  "PORT_ADD_OTHER_HOST_TOOLTIP", 's');
            this.owner = owner;
        }
        
        public void actionPerformed(ActionEvent e) {
            owner.addOtherHost();
        }
    }
    static class AddOther extends ActionButton {
        private final PortFAPanel owner;
        public AddOther(PortFAPanel owner) {
            super("PORT_ADD_OTHER", null, 
                  "PORT_ADD_OTHER_TOOLTIP", 'o');
            this.owner = owner;
        }
        
        public void actionPerformed(ActionEvent e) {
            owner.addOther();
        }
    }

    
}
