/*
 * Builds the zoning tab page for QuickLoops: a combo box of loops, a tree of selectable members on
 * the left and the selected loop's members on the right. The create, delete and rename buttons
 * change the loops held by the fabric document and then resync the combo box and right tree. The
 * add and remove buttons move tree selections into or out of currentComboItem. refresh pulls the
 * member tree model and combo box model from the current document before handing over to the base
 * class refresh.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.QuickLoop;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * QuickLoop panel, one of the zoning tab pages.
 */
public class QuickLoopPanel extends TabPage {
  /**
   * constructs a QuickLoop Panel
   * 
   * @param label
   *                 panel title
   */
  public QuickLoopPanel(String label) {
    super(label);

    // The five buttons go into fixed slots of the inherited commonButtons array, and
    // updateAddButtons and updateRemoveButtons find the add and remove buttons by slots 5 and 4,
    // so these indices must stay in step.
    commonButtons[0] = new CreateQuickLoop(this);
    addButtonComponent(commonButtons[0], 0, 17);

    commonButtons[1] = new DeleteQuickLoop(this);
    addButtonComponent(commonButtons[1], 0, 22);

    commonButtons[2] = new RenameQuickLoop(this);
    addButtonComponent(commonButtons[2], 0, 27);

    leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));
    rightViewLabel.setText(res.getString("QUICKLOOP_MEMBERS"));

    commonButtons[5] = new AddMember(this);
    addWideButtonComponent(commonButtons[5], 10, 13);

    commonButtons[4] = new RemoveMember(this);
    addWideButtonComponent(commonButtons[4], 13, 13);
  }

  /**
   * Refresh the panel
   */
  public void refresh() {
    // The fabric and both models are fetched again from the current document on each refresh, so a
    // newly loaded document replaces the old ones before super.refresh uses them.
    fabric = ZoneAdministration.getInstance().getDocument();
    leftTreeModel = fabric.getQLMemberSelectionModel();
    leftView.setRootVisible(false);

    nameBoxModel = fabric.getQLComboBoxModel();

    // call base class refresh
    super.refresh();
  }

  /**
   * Check if member is a valid addition. All objects are valid additions.
   * 
   * @param object
   *                 object to add
   * @return true
   */
  protected boolean isValidAddition(Object object) {
    return true;
  }

  // a QuickLoop holds at most two members
  protected void updateAddButtons() {
    super.updateAddButtons();
    if (currentComboItem == null)
      return;

    TreePath[] paths = leftView.getSelectionPaths();
    // With nothing selected on the left, no member limit is applied and the base class state
    // stands.
    if (paths == null)
      return;
    // Adding is allowed only when the existing members plus the selected nodes come to two or
    // fewer; for example, one member plus two selected nodes gives 3, so the add button is
    // disabled. The result is ANDed with the state the base class set, so this step can disable
    // the button but never enable it.
    boolean b = currentComboItem.getMemberArray().length + paths.length <= 2;
    commonButtons[5].setEnabled(b & commonButtons[5].isEnabled());
  }

  protected void updateRemoveButtons() {
    boolean b;
    // A null selection array makes paths.length throw, and the catch turns that into a disabled
    // remove button.
    try {
      TreePath[] paths = rightView.getSelectionPaths();
      b = paths.length > 0;
    } catch (Exception ex) {
      b = false;
    }
    commonButtons[4].setEnabled(b);
  }

  protected void setToolTips() {
    nameBox.setToolTipText("List of all available Quickloops");
    rightView.setToolTipText("Member list of the selected Quickloop");
    leftView.setToolTipText(
        "List of all switches you can add to a Quickloop");
  }

  protected void addMember(Object object) {
    // An object that is already a member is not added again, but the right tree is redrawn either
    // way.
    if (!currentComboItem.isMember(object)) {
      currentComboItem.addMember(object);
    }
    refreshRightTree();
  }

  protected void addMembers() {
    TreePath[] paths = leftView.getSelectionPaths();
    // Each selected node's user object is added unless it is already a member. A null selection
    // array makes the loop throw, and the empty catch returns without refreshing the tree or the
    // buttons.
    try {
      for (int i = 0; i < paths.length; i++) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
        Object object = node.getUserObject();
        if (!currentComboItem.isMember(object)) {
          currentComboItem.addMember(object);
        }
      }
      refreshRightTree();
      updateButtons();
    } catch (Exception ex) {
    }
  }

  static class RemoveMember extends ActionButton {
    private final QuickLoopPanel owner;

    public RemoveMember(QuickLoopPanel owner) {
      super("REMOVE_MEMBER", null, "REMOVE_QUICKLOOP_MEMBER_TOOLTIP", 'r');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
      owner.removeMembers();
    }
  }

  static class AddMember extends ActionButton {
    private final QuickLoopPanel owner;

    public AddMember(QuickLoopPanel owner) {
      super("ADD_MEMBER", null, "ADD_QUICKLOOP_MEMBER_TOOLTIP", 'm');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
      owner.addMembers();
    }
  }

  static class RenameQuickLoop extends ActionButton {
    private final QuickLoopPanel owner;

    public RenameQuickLoop(QuickLoopPanel owner) {
      super("RENAME_QUICKLOOP", null, "RENAME_QUICKLOOP_TOOLTIP", 'n');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
      if (owner.currentComboItem == null)
        return;
      Frame frame = ZoneAdministration.getInstance().getTopMostFrame();

      // The dialog opens with the current QuickLoop name already filled in.
      StringInputDialog dlg = new StringInputDialog(frame, owner.res.getString("RENAME_QL_TITLE"),
          owner.res.getString("NEW_QL_NAME"), owner.currentComboItem.toString(), owner);

      if (dlg.showDialog()) {
        String newName = dlg.getInputString();
        owner.fabric.renameQuickLoop((QuickLoop) owner.currentComboItem, newName);
        // updateUI repaints the combo box so the renamed item shows its new text before
        // refreshComboBox runs.
        owner.nameBox.updateUI();
        owner.refreshComboBox();
      }
    }
  }

  static class DeleteQuickLoop extends ActionButton {
    private final QuickLoopPanel owner;

    public DeleteQuickLoop(QuickLoopPanel owner) {
      super("DELETE_QUICKLOOP", null, "DELETE_QUICKLOOP_TOOLTIP", 'd');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
      if (owner.currentComboItem == null)
        return;
      String title = "Confirm Deleting Quickloop";
      String msg = "You are about to delete Quickloop \"" + ((QuickLoop) owner.currentComboItem) + "\"."
          + "\nDo you want to proceed?";
      // Nothing changes unless the user confirms the deletion.
      if (ZoneAdministration.showConfirmDialog(owner, msg, title)) {
        owner.fabric.removeQuickLoop((QuickLoop) owner.currentComboItem);
        owner.nameBox.removeItem(owner.currentComboItem);
        // After the loop is removed from the fabric and the combo box, the current item becomes
        // whatever the combo box now selects, which may be null when no loop is left. The right
        // tree and buttons then follow that item.
        owner.currentComboItem = (QuickLoop) owner.nameBox.getSelectedItem();
        owner.refreshRightTree();
        owner.updateButtons();
      }
    }
  }

  static class CreateQuickLoop extends ActionButton {
    private final QuickLoopPanel owner;

    public CreateQuickLoop(QuickLoopPanel owner) {
      super("CREATE_QUICKLOOP", null, "CREATE_QUICKLOOP_TOOLTIP", 'c');
      this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae) {
      Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
      StringInputDialog dlg = new StringInputDialog(frame, owner.res.getString("CREATE_NEW_QL"),
          owner.res.getString("QL_NAME"), owner);

      if (dlg.showDialog()) {
        String name = dlg.getInputString();
        // The fabric creates the loop, which is then added to the combo box, selected and made
        // currentComboItem so the right tree and buttons reflect it at once.
        QuickLoop quickLoop = owner.fabric.createQuickLoop(name);
        owner.nameBox.addItem(quickLoop);
        owner.nameBox.setSelectedItem(quickLoop);
        owner.currentComboItem = quickLoop;
        owner.refreshRightTree();
        owner.updateButtons();
      }
    }
  }
}
