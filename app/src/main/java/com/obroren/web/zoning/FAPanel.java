/*
 * A tab page for editing fabric assist zones. The constructor fills fixed slots of the inherited
 * commonButtons array: 0 create, 1 delete, 2 rename, 4 remove member, 5 add member and 6 add host;
 * the enable logic later reads these slots by index. Each nested ActionButton keeps the panel and
 * either calls one of its methods or changes the panel's fabric, name combo box and
 * currentComboItem directly, then refreshes the right tree and the buttons. The add-host button
 * stays enabled only while the selected zone has no host and the left selection is one eligible
 * device.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FAPanel extends TabPage {
	private UIContextRenderer r_panel;
    public FAPanel(String title) {
        super(title);
        commonButtons[0] = new CreateFa(this);
		addButtonComponent(commonButtons[0], 0, 17);
		commonButtons[1] = new DeleteFa(this);
		addButtonComponent(commonButtons[1], 0, 22);
		commonButtons[2] = new RenameFa(this);
		addButtonComponent(commonButtons[2], 0, 27);

		leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));
		rightViewLabel.setText(res.getString("FA_MEMBERS"));

		// Slots 6, 5 and 4 are filled in that order, stacked in one column three rows apart.
		commonButtons[6] = new AddFAHost(this);
    	addWideButtonComponent(commonButtons[6], 7, 13);
   		commonButtons[5] = new AddMember(this);
      	addWideButtonComponent(commonButtons[5], 10, 13);
    	commonButtons[4] = new RemoveMember(this);
      	addWideButtonComponent(commonButtons[4], 13, 13);
        r_panel = new DefaultUIContextRenderer(this, "ZA_FA_Panel"); 
       	r_panel.beforeActive();
    }//FAPanel 
    
    /**
     * Remove is enabled only if every selected node in the right tree holds a ZoneMember. The cast
     * is the check: a failed cast, or the null that JTree returns when nothing is selected, lands
     * in the catch and disables the button.
     */
    protected void updateRemoveButtons(){
    	boolean enable = true;
	 	try {
			TreePath[] paths = rightView.getSelectionPaths();

	    	for (int i = 0 ; i < paths.length ; i++){
    			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
    			Object selected = node.getUserObject();
    			ZoneMember m = (ZoneMember)selected;
    		} // for
    	} catch (Exception e) {
    		enable = false;
    	}
    	commonButtons[4].setEnabled(enable);
    } // updateRemoveButtons   
   
	protected void updateButtons() {
        super.updateButtons();
		// True only when a zone is selected and that zone has no FA host yet, so a zone can get at
		// most one host through this button.
		boolean bEnable = (currentComboItem != null) && 
			!((FabricAssistZone) currentComboItem).hasFaHost();
		if (commonButtons[8] != null)
	        commonButtons[8].setEnabled(bEnable);
	    if (commonButtons[6] != null) {
		    // Slot 6 keeps whatever the superclass set and also needs a valid left selection, so
		    // it is disabled if either of them says no.
		    bEnable = (bEnable && commonButtons[6].isEnabled() &&
			   isSelectedFAHostCandidate());
	        commonButtons[6].setEnabled(bEnable);
	    }
	}
	
	/**
	 * Accepts exactly one selected node, holding either a WWN or a ZonePort. A port qualifies only
	 * if the switch for its domain reports FA/QL capability.
	 */
	private boolean isSelectedFAHostCandidate() {
		TreePath paths[] = leftView.getSelectionPaths();
    	if (paths.length != 1)
    		return false;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].
			getLastPathComponent();
		Object selected = node.getUserObject();
		if (!(selected instanceof ZonePort) && !(selected instanceof WWN))
			return false;
		if (selected instanceof ZonePort) {
			ZoneSwitch theSwitch = fabric.domainToSwitch(((ZonePort)selected).
				getDomain());
			if (!theSwitch.isFAQLCapableSwitch())	
				return false;
		}
		return true;
	}
   
	/**
	 * Wraps the single selected left node as an FAHost of the current zone. Any exception is
	 * caught and ignored, so on failure neither the buttons nor the right tree are refreshed.
	 */
	protected void addFaHost() {
        TreePath [] paths = leftView.getSelectionPaths();
        try {
			if (paths.length != 1) // check length against 1
				return;
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].
				getLastPathComponent();
			Object selected = node.getUserObject();
			((FabricAssistZone)currentComboItem).addFAHost(new
				FAHost((ZoneMember)selected));
			updateButtons();
		    refreshRightTree();
		} catch (Exception ex) {}
	}  
			
 	protected void setToolTips() {
          nameBox.setToolTipText("List of all available FA zones");
          rightView.setToolTipText("Member list of the selected FA zone");
          leftView.setToolTipText("List of SAN components you can add to an FA zone"
           );
	}
	
    static class CreateFa extends ActionButton {
		private final FAPanel panel;
		public CreateFa(FAPanel panel){
			super("CREATE_FA", null, "CREATE_FA_TOOLTIP", 'c');
			this.panel = panel;
		}
        /**
         * Runs only if the name dialog is confirmed. The new zone is created in the fabric, added
         * to the combo box and selected, and also stored as currentComboItem before the tree and
         * buttons are rebuilt.
         */
        public void actionPerformed(ActionEvent eve) {
	    	Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog dlg = new StringInputDialog(parent,
				panel.res.getString("CREATE_NEW_FA"), panel.res.getString("FA_NAME"),
				panel);
			if (dlg.showDialog()) {
				String name = dlg.getInputString();
				FabricAssistZone newFa = panel.fabric.createFabricAssistZone(name);
				panel.nameBox.addItem(newFa);
        		panel.nameBox.setSelectedItem(newFa);
        		panel.currentComboItem = newFa;
		        panel.refreshRightTree();
        		panel.updateButtons();
			}	
        }
    }
    
    static class DeleteFa extends ActionButton {
		private final FAPanel panel;
		public DeleteFa(FAPanel panel){
			super("DELETE_FA", null, "DELETE_FA_TOOLTIP", 'd');
			this.panel = panel;
		}
        public void actionPerformed(ActionEvent eve) {
            if (panel.currentComboItem == null) return;
			String title = "Confirm Deleting FA Zone";
			String msg = "You are about to delete FA Zone \"" +
				((FabricAssistZone)panel.currentComboItem) + "\"." + "\nDo you want to proceed?";
			// On confirm, the zone is removed from the fabric and from the combo box. The current
			// item then becomes whatever the combo box now selects, which is null once it is
			// empty.
			if (ZoneAdministration.showConfirmDialog(panel, msg, title)) {
				panel.fabric.removeFabricAssistZone(
					(FabricAssistZone)panel.currentComboItem);
				panel.nameBox.removeItem(panel.currentComboItem);
        		panel.currentComboItem = (FabricAssistZone)
        			panel.nameBox.getSelectedItem();
				panel.refreshRightTree(); 
			}
        }
    }
    
    static class RenameFa extends ActionButton {
		private final FAPanel panel;
		public RenameFa(FAPanel panel){
			super("RENAME_FA", null, "RENAME_FA_TOOLTIP", 'n');
			this.panel = panel;
		}
        public void actionPerformed(ActionEvent eve) {
            if (panel.currentComboItem == null) return;
	    	Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog dlg = new StringInputDialog(parent,
				panel.res.getString("RENAME_FA_TITLE"), panel.res.getString("NEW_FA_NAME"),
				panel.currentComboItem.toString(), panel);
			if (dlg.showDialog()) {
				String name = dlg.getInputString();
				panel.fabric.renameFabricAssistZone(
					(FabricAssistZone)panel.currentComboItem, name);
				// updateUI makes the combo box repaint the renamed zone under its new toString
				// text before the combo box contents are refreshed.
				panel.nameBox.updateUI();
				panel.refreshComboBox();
			}	
        }
    }
    
	static class AddFAHost extends ActionButton {
		private final FAPanel panel;
		public AddFAHost(FAPanel panel){
			super("ADD_FA_HOST", null, "ADD_FA_HOST_TO_FA_TOOLTIP", 'h');
			this.panel = panel;
		}
        public void actionPerformed(ActionEvent eve) {
            panel.addFaHost();
        }
    }
    
    
	static class AddMember extends ActionButton {
		private final FAPanel panel;
		public AddMember(FAPanel panel){
			super("ADD_MEMBER", null, "ADD_FA_MEMBER_TOOLTIP", 'm');
			this.panel = panel;
		}
        public void actionPerformed(ActionEvent eve) {
            panel.addMembers();
        }
    }
    
	static class RemoveMember extends ActionButton {
		private final FAPanel panel;
		public RemoveMember(FAPanel panel){
			super("REMOVE_MEMBER", null, "REMOVE_FA_MEMBER_TOOLTIP", 'r');
			this.panel = panel;
		}
        public void actionPerformed(ActionEvent eve) {
            panel.removeMembers();
        }
    }
}
