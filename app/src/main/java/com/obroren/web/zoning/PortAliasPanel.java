/*
 * Port-level alias panel built on AliasPanel. It fills button slots 7 and 8 with buttons that call
 * the inherited addOther and addOtherHost. On refresh, it loads the current fabric's
 * port-selection tree and alias combo box model before running the base refresh.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

// Port level alias add panel 

public class PortAliasPanel extends AliasPanel {

    public PortAliasPanel(String title) {
        super(title);
        commonButtons[7] = new AddOther(this);
        addWideButtonComponent(commonButtons[7], 16, 13);
        commonButtons[8] = new AddOtherHost(this);
        addWideButtonComponent(commonButtons[8], 19, 13);

    }
    
    public void refresh() {
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getPortSelectionModel();
        nameBoxModel = fabric.getAliasComboBoxModel();     
        super.refresh();
    }


    /**
     * Accepts any member except a WWN. An object that is not a ZoneMember fails the cast and is
     * rejected, while null passes because instanceof is false for it.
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

    static class AddOtherHost extends ActionButton {
        private final PortAliasPanel owner;
        public AddOtherHost(PortAliasPanel owner) {
            super("PORT_ADD_OTHER_HOST", null, 
                  "PORT_ADD_OTHER_HOST_TOOLTIP", 's');
            this.owner = owner;
        }
        
        public void actionPerformed(ActionEvent e) {
            owner.addOtherHost();
        }
    }


    static class AddOther extends ActionButton {
        private final PortAliasPanel owner;
        public AddOther(PortAliasPanel owner) {
            super("PORT_ADD_OTHER", null, 
                  "PORT_ADD_OTHER_TOOLTIP", 'o');
            this.owner = owner;
        }
        
        public void actionPerformed(ActionEvent e) {
            owner.addOther();
        }
    }

    
    
}
