/*
 * Tab page for editing quickloops in the current fabric document. A combo box picks a quickloop,
 * the left tree lists candidate switches and the right tree shows the chosen quickloop's members.
 * The nested button classes each hold the panel and change its shared state (currentComboItem,
 * nameBox, fabric). They then call refreshRightTree and updateButtons so the trees and button
 * states follow the change. refresh loads fabric and the left-tree and combo models from the
 * ZoneAdministration document, and the buttons later use them. The add button is enabled only
 * while the quickloop would end up with at most two members.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class QuickLoopPanel extends TabPage {
    /**
     * Context renderer keyed "ZA_QL_Panel"; prepared once with beforeActive in the constructor and
     * rendered again at the end of every refresh.
     */
    private UIContextRenderer r_panel;

    public QuickLoopPanel(String title) {

        super(title);

        // setup buttons
        commonButtons[0] = new CreateQuickLoop(this);
        addButtonComponent(commonButtons[0],0,17);

        commonButtons[1] = new DeleteQuickLoop(this);
        addButtonComponent(commonButtons[1],0,22);

        commonButtons[2] = new RenameQuickLoop(this);
        addButtonComponent(commonButtons[2],0,27);

        leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));
        rightViewLabel.setText(res.getString("QUICKLOOP_MEMBERS"));

        // setup add/remove button
        commonButtons[5] = new AddMember(this);
        // The add and remove buttons sit at indices 5 and 4 of commonButtons; updateAddButtons and
        // updateRemoveButtons reach them by these indices.
        addWideButtonComponent(commonButtons[5],10,13);
        commonButtons[4] = new RemoveMember(this);
	    addWideButtonComponent(commonButtons[4],13,13);

	    //set the context 
        r_panel = new DefaultUIContextRenderer(this, "ZA_QL_Panel");
        r_panel.beforeActive();
    }


    public void refresh() {
        // The shared fields are assigned from the current document first, so super.refresh() runs
        // with this fabric's quickloop models in place.
        fabric = ZoneAdministration.getInstance().getDocument();
        leftTreeModel = fabric.getQLMemberSelectionModel();
	leftView.setRootVisible(false);
        nameBoxModel = fabric.getQLComboBoxModel();
        super.refresh();
	r_panel.render();
    }

    /**
     * Accepts every candidate; here the member count is limited through the add button's enabled
     * state instead.
     */
    protected boolean isValidAddition(Object addtion) {
	return true;
    }

    protected void updateAddButtons() {
	super.updateAddButtons();

	// With no quickloop chosen or nothing selected on the left, the state set by
	// super.updateAddButtons is left as is.
	if (currentComboItem == null) return;
	TreePath[] paths = leftView.getSelectionPaths();
	if (paths == null) return;

	// Enabled only if existing members plus selected rows stay within two, e.g. one member plus
	// two selected paths gives 3 and disables the button. It is ANDed with the current state, so
	// this check can only narrow what the superclass allowed.
	boolean enable =  (currentComboItem.getMemberArray().length + paths.length) <=2;
	commonButtons[5].setEnabled(enable & commonButtons[5].isEnabled());
    }

    protected void updateRemoveButtons() {
	boolean enable = true;
	try {		
	    // JTree returns null when nothing is selected, so paths.length throws and the catch
	    // disables the remove button.
	    TreePath[] paths = rightView.getSelectionPaths();
	    enable = (paths.length > 0); 
	}
	catch(Exception e) {
	    enable = false;
	}
	commonButtons[4].setEnabled(enable);

    }

    protected void setToolTips() {
	nameBox.setToolTipText("List of all available Quickloops");
	rightView.setToolTipText("Member list of the selected Quickloop");
	leftView.setToolTipText("List of all switches you can add to a Quickloop");

    }

    protected void addMember(Object addition) {
	// Duplicates are skipped, but the right tree is refreshed even when nothing was added.
	if (!currentComboItem.isMember(addition)) {
	    currentComboItem.addMember(addition);
	}
	refreshRightTree();
    }

    protected void addMembers() {
	TreePath[] paths = leftView.getSelectionPaths();
	// Each selected node's user object is added unless already a member. If paths is null or a
	// cast fails, the exception ends the method before the tree and buttons are refreshed.
	try {
	     for (int i=0; i<paths.length; i++) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
		Object selected = node.getUserObject();
		if (!currentComboItem.isMember(selected)) {
		    currentComboItem.addMember(selected);
		}
	    }
	    refreshRightTree();
	    updateButtons();
	} catch(Exception e) {}
    }

    static class CreateQuickLoop extends ActionButton {
        private final QuickLoopPanel panel;
        public CreateQuickLoop(QuickLoopPanel panel){
            super("CREATE_QUICKLOOP", null, "CREATE_QUICKLOOP_TOOLTIP", 'c');
            this.panel = panel;
        }
        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlg = new StringInputDialog(parent, panel.res.getString("CREATE_NEW_QL"),
                                             panel.res.getString("QL_NAME"), panel);
            // A cancelled dialog changes nothing. On confirm the new quickloop is created in the
            // fabric, added to and selected in the combo box, and made current before the views
            // refresh.
            if (dlg.showDialog()) {
                String name = dlg.getInputString();
                QuickLoop newQl = panel.fabric.createQuickLoop(name);
                panel.nameBox.addItem(newQl);
                panel.nameBox.setSelectedItem(newQl);
                panel.currentComboItem = newQl;
                panel.refreshRightTree();
                panel.updateButtons();
            }
        }
    }

    static class DeleteQuickLoop extends ActionButton {
        private final QuickLoopPanel panel;

        public DeleteQuickLoop(QuickLoopPanel panel){
            super("DELETE_QUICKLOOP", null, "DELETE_QUICKLOOP_TOOLTIP", 'd');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent eve) {
            if(panel.currentComboItem == null)
                return;
            String title = "Confirm Deleting Quickloop";
	    String msg = new StringBuffer().append("You are about to delete Quickloop \"").append((QuickLoop)panel.currentComboItem).append("\".").append("\nDo you want to proceed?").toString();
            if(ZoneAdministration.showConfirmDialog(panel, msg, title)) {
                panel.fabric.removeQuickLoop((QuickLoop)panel.currentComboItem);
                panel.nameBox.removeItem(panel.currentComboItem);
                // After removal the current item becomes whatever the combo box now selects, which
                // is null once the box is empty.
                panel.currentComboItem = (QuickLoop)panel.nameBox.getSelectedItem();
                panel.refreshRightTree();
                panel.updateButtons();
            }
	}
    }

    static class RenameQuickLoop extends ActionButton {
	private final QuickLoopPanel panel;

	public RenameQuickLoop(QuickLoopPanel panel) {
	    super("RENAME_QUICKLOOP", null, "RENAME_QUICKLOOP_TOOLTIP", 'n');
	    this.panel = panel;
	}

	public void actionPerformed(ActionEvent eve) {
	    if (panel.currentComboItem == null)
		return;
	    Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
	    StringInputDialog dlg = new StringInputDialog(parent, panel.res.getString("RENAME_QL_TITLE"),
							  panel.res.getString("NEW_QL_NAME"),
							  panel.currentComboItem.toString(), panel);
	    // The dialog is prefilled with the current name. No item is added to or removed from the
	    // combo box, so updateUI and refreshComboBox redraw it to show the new name.
	    if (dlg.showDialog()) {
		String name = dlg.getInputString();
		panel.fabric.renameQuickLoop((QuickLoop)panel.currentComboItem, name);
		panel.nameBox.updateUI();
		panel.refreshComboBox();
	    }
	}
    }

    static class AddMember extends ActionButton {
	private final QuickLoopPanel panel;

	public AddMember(QuickLoopPanel panel) {
	    super("ADD_MEMBER", null, "ADD_QUICKLOOP_MEMBER_TOOLTIP", 'm');
	    this.panel = panel;
	}

	public void actionPerformed(ActionEvent eve) {
	    panel.addMembers();
	}
    }

    static class RemoveMember extends ActionButton {
	private final QuickLoopPanel panel;

	public RemoveMember(QuickLoopPanel panel) {
	    super("REMOVE_MEMBER", null, "REMOVE_QUICKLOOP_MEMBER_TOOLTIP", 'r');
	    this.panel = panel;
	}

	public void actionPerformed(ActionEvent eve) {
	    panel.removeMembers();
	}
    }

}
