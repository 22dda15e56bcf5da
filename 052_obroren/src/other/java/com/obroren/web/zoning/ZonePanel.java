/*
 * Builds the zone tab of the zoning window. The constructor places create, delete and rename
 * buttons and add/remove member buttons into slots of the inherited commonButtons array. Each
 * nested button class keeps the panel it was built with and works through that panel's fabric,
 * nameBox combo and currentComboItem selection. Zone handlers change the fabric first, then the
 * combo and the current selection, and refresh the right-hand member tree last. The member buttons
 * only delegate to the inherited addMembers and removeMembers.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Zone;

import java.awt.Frame;
import java.awt.event.ActionEvent;

public class ZonePanel extends TabPage {

    public ZonePanel(String res) {
        super(res);

        // Slots 0 to 2 hold the zone buttons and slots 5 and 4 the member buttons, and the two
        // numbers passed with each button go to the inherited add methods.
        commonButtons[0]=new CreateZone(this);
        addButtonComponent(commonButtons[0],0,17);
        commonButtons[1]=new DeleteZone(this);
        addButtonComponent(commonButtons[1],0,22);
        commonButtons[2]=new RenameZone(this);
        addButtonComponent(commonButtons[2],0,27);
        // Both list labels come from the panel's resource bundle, looked up by key.
        leftViewLabel.setText(this.res.getString("MEMBER_SELECTION_LIST"));
        rightViewLabel.setText(this.res.getString("ZONE_MEMBERS"));
        commonButtons[5]=new AddMember(this);
        addWideButtonComponent(commonButtons[5],10,13);
        commonButtons[4]=new RemoveMember(this);
        addWideButtonComponent(commonButtons[4],13,13);

    }

    /**
     * Unlike the labels, these tool tips are fixed English text, not bundle lookups.
     */
    protected void setToolTips()
    {
        nameBox.setToolTipText("List of all available zones");
        rightView.setToolTipText("Member list of the selected zone");
        leftView.setToolTipText("List of SAN components you can add to a zone");
    }

    static class CreateZone extends ActionButton {
        private final ZonePanel panel;
        public CreateZone(ZonePanel panel)
        {
            super("CREATE_ZONE",null,"CREATE_ZONE_TOOLTIP",'c');
            this.panel=panel;
        }
        /**
         * showDialog returns true only after OK accepted the input. The new zone is then added to
         * the combo, selected, and stored in currentComboItem before the refresh, so the tree
         * shows the new zone's members.
         */
        public void actionPerformed (ActionEvent ae) {
            Frame frame=ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog input=new StringInputDialog(frame,panel.res.getString("CREATE_NEW_ZONE"),panel.res.getString("ZONE_NAME"),panel);
            if (input.showDialog()) {
                String zoneName=input.getInputString();
                Zone zone=panel.fabric.createZone(zoneName);
                panel.nameBox.addItem(zone);
                panel.nameBox.setSelectedItem(zone);
                panel.currentComboItem=zone;
                panel.refreshRightTree();
                panel.updateButtons();
            }
        }
    }

    static class DeleteZone extends ActionButton {
        private final ZonePanel panel;
        public DeleteZone(ZonePanel panel)
        {
            super("DELETE_ZONE",null,"DELETE_ZONE_TOOLTIP",'d');
            this.panel=panel;
        }
        public void actionPerformed (ActionEvent ae) {
            // With no zone selected the button does nothing, which also keeps the casts below off
            // a null item.
            if (panel.currentComboItem == null) return;
            String caption = "Confirm Deleting Zone";
            String message = "You are about to delete Zone \"" + (Zone) panel.currentComboItem + "\"." +
                             "\nDo you want to proceed?";
            if (ZoneAdministration.showConfirmDialog(panel, message, caption)) {
                panel.fabric.removeZone((Zone) panel.currentComboItem);
                panel.nameBox.removeItem(panel.currentComboItem);
                // After removal the combo's own selection becomes the current zone, and this is
                // null when the combo is now empty, before the tree is refreshed to match.
                panel.currentComboItem=(Zone)panel.nameBox.getSelectedItem();
                panel.refreshRightTree();
            }
        }
    }


    static class RenameZone extends ActionButton {
        private final ZonePanel panel;
        public RenameZone(ZonePanel panel)
        {
            super("RENAME_ZONE",null,"RENAME_ZONE_TOOLTIP",'n');
            this.panel=panel;
        }
        public void actionPerformed (ActionEvent ae) {

            if (panel.currentComboItem == null) return;
            Frame frame=ZoneAdministration.getInstance().getTopMostFrame();
            // The dialog is prefilled with the zone's current name, taken from its toString.
            StringInputDialog input=new StringInputDialog(frame,panel.res.getString("RENAME_ZONE_TITLE"),panel.res.getString("NEW_ZONE_NAME"),panel.currentComboItem.toString(),panel);
            if (input.showDialog()) {
                String newName=input.getInputString();
                panel.fabric.renameZone((Zone)panel.currentComboItem,newName);
                // The combo is repainted so the renamed zone's toString shows, and refreshComboBox
                // is then called on the panel.
                panel.nameBox.updateUI();
                panel.refreshComboBox();
            }
        }
    }

    static class RemoveMember extends ActionButton {
        private final ZonePanel panel;
        public RemoveMember(ZonePanel panel)
        {
            super("REMOVE_MEMBER",null,"REMOVE_ZONE_MEMBER_TOOLTIP",'r');
            this.panel=panel;
        }
        public void actionPerformed (ActionEvent ae) {
            panel.removeMembers();
        }
    }


    static class AddMember extends ActionButton {
        private final ZonePanel panel;
        public AddMember(ZonePanel panel)
        {
            super("ADD_MEMBER",null,"ADD_ZONE_MEMBER_TOOLTIP",'m');
            this.panel=panel;
        }
        public void actionPerformed (ActionEvent ae) {
            panel.addMembers();
        }
    }




}
