/*
 * Manages aliases on a tab page. The constructor puts action buttons into slots of the inherited
 * commonButtons array. Each button is a static nested class that keeps its owning panel and, when
 * clicked, either calls a panel method or works directly on the panel's fabric, nameBox and
 * currentComboItem. currentComboItem is the alias being edited. Every handler that changes it also
 * updates nameBox, then calls refreshRightTree and updateButtons so the member tree and button
 * states match the new alias. updateButtons builds on the base class's button states and then
 * narrows them using the selected alias and the left tree selection.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.Port;
import com.obroren.web.zoning.fabric.Ulysses;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public abstract class AliasPanel extends TabPage {
    /**
     * Slots 0–2 get the alias create, delete and rename buttons, and slots 4–6 get the membership
     * buttons. The two integers are passed unchanged to the TabPage layout helpers.
     */
    public AliasPanel(String title) {
        super(title);

        commonButtons[0] = new CreateAlias(this);
        addButtonComponent(commonButtons[0], 0, 17);
        commonButtons[1] = new DeleteAlias(this);
        addButtonComponent(commonButtons[1], 0, 22);
        commonButtons[2] = new RenameAlias(this);
        addButtonComponent(commonButtons[2], 0, 27);

        leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));
        rightViewLabel.setText(res.getString("ALIAS_MEMBERS"));

        commonButtons[6] = new AddFAHost(this);
        addWideButtonComponent(commonButtons[6], 7, 13);

        commonButtons[5] = new AddMember(this);
        addWideButtonComponent(commonButtons[5], 10, 13);

        commonButtons[4] = new RemoveMember(this);
        addWideButtonComponent(commonButtons[4], 13, 13);

    }

    protected void setToolTips() {
        nameBox.setToolTipText("List of all available Aliases");
        rightView.setToolTipText("Member list of the selected alias");
        leftView.setToolTipText("List of SAN components you can add to an Alias");
    }

    /**
     * Runs the base update first. Slot 6 can then only be turned off here, never turned on against
     * the base class's decision.
     */
    protected void updateButtons() {
        super.updateButtons();

        // The flag is true only when an alias is selected and it has no FA host yet. For example,
        // a null currentComboItem gives false, and so does an alias whose hasFAHost() is true.
        boolean alaisEnabled =
            (currentComboItem == null
                || ((Alias) currentComboItem).hasFAHost())
            ? false
            : true;
        // An exception from this call is caught and ignored, so the slot 6 step below still runs.
        try {
            commonButtons[8].setEnabled(alaisEnabled);
        } catch (Exception ex) {
        }

        // Add FA Host stays enabled only if three things hold: the alias may still take an FA
        // host, the base class left the button enabled, and the tree selection qualifies.
        // Short-circuit evaluation means the selection is only examined when the first two are
        // true.
        alaisEnabled =
            (alaisEnabled
                && commonButtons[6].isEnabled()
                && isSelectedFAHostCandidate())
            ? true
            : false;
        try {
            commonButtons[6].setEnabled(alaisEnabled);
        } catch (Exception ex) {
        }
    }

    /**
     * The selection qualifies only when exactly one node is selected and its user object is a Port
     * or a WWN. A Port is also rejected when its domain maps to a Ulysses switch in the fabric.
     */
    private boolean isSelectedFAHostCandidate() {
        boolean ret = true;
        TreePath[] paths = leftView.getSelectionPaths();
        if (paths.length != 1)
            return false;
        TreePath path = paths[0];
        Object selected = ((DefaultMutableTreeNode) path.getLastPathComponent())
            .getUserObject();
        if (!(selected instanceof Port) && !(selected instanceof WWN))
            return false;
        if (selected instanceof Port
            && fabric.domainToSwitch(((Port) selected).getDomain())
                instanceof Ulysses)
            return false;
        return ret;
    }
    /**
     * Wraps the single selected tree object in an FAHost and adds it to the current alias. If the
     * selection count is wrong, it returns without a change. Any exception, including a failed
     * cast, is swallowed, and the refresh steps are then skipped.
     */
    protected void addFaHost() {
        TreePath[] selectedPaths = leftView.getSelectionPaths();
        try {
            if (selectedPaths.length != 1)
                return;
            Object selected =
                ((DefaultMutableTreeNode) selectedPaths[0]
                    .getLastPathComponent())
                    .getUserObject();
            ((Alias) currentComboItem).addFAHost(new FAHost((ZoneMember) selected));

            // Buttons are updated before the tree is redrawn, so the FA host check sees the alias
            // after the addition.
            updateButtons();
            refreshRightTree();
        } catch (Exception ex) {
        }
    }

    /**
     * Each button class holds its panel in a final field and passes the click to the matching
     * panel method.
     */
    static class RemoveMember extends ActionButton {
        private final AliasPanel owner;
        public RemoveMember(AliasPanel owner) {
            super("REMOVE_MEMBER", null, "REMOVE_ALIAS_MEMBER_TOOLTIP", 'r');
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            owner.removeMembers();
        }
    }

    static class AddMember extends ActionButton {
        private final AliasPanel owner;
        public AddMember(AliasPanel owner) {
            super("ADD_MEMBER", null, "ADD_ALIAS_MEMBER_TOOLTIP", 'm');
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            owner.addMembers();
        }
    }

    static class AddFAHost extends ActionButton {

        private final AliasPanel owner;
        public AddFAHost(AliasPanel owner) {
            super("ADD_FA_HOST", null, "ADD_FA_HOST_TO_ALIAS_TOOLTIP", 'h');
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            owner.addFaHost();
        }
    }

    static class RenameAlias extends ActionButton {
        private final AliasPanel owner;
        public RenameAlias(AliasPanel owner) {
            super("RENAME_ALIAS", null, "RENAME_ALIAS_TOOLTIP", 'n');
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            // With no alias selected there is nothing to rename, so no dialog is shown.
            if (owner.currentComboItem == null)
                return;
            Frame frame =
                ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dialog =
                new StringInputDialog(
                    frame,
                    owner.res.getString("RENAME_ALIAS_TITLE"),
                    owner.res.getString("NEW_ALIAS_NAME"),
                    owner.currentComboItem.toString(),
                    owner);
            // showDialog returns true only on confirmation; otherwise the alias keeps its name.
            if (dialog.showDialog()) {
                String name = dialog.getInputString();
                owner.fabric.renameAlias(
                    (Alias) owner.currentComboItem,
                    name);
                // updateUI repaints the combo box so it shows the alias's new toString text.
                // refreshComboBox then rebuilds the list contents.
                owner.nameBox.updateUI();
                owner.refreshComboBox();
            }
        }
    }

    static class DeleteAlias extends ActionButton {
        private final AliasPanel owner;
        public DeleteAlias(AliasPanel owner) {
            super("DELETE_ALIAS", null, "DELETE_ALIAS_TOOLTIP", 'd');
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e) {
            if (owner.currentComboItem == null)
                return;

            String title = "Confirm Deleting Alias";
            String message =
                "You are about to delete Alias "
                    + "\""
                    + (Alias) owner.currentComboItem
                    + "\"."
                    + "\nDo you want to proceed?";
            // Nothing is deleted unless the user confirms.
            if (ZoneAdministration.showConfirmDialog(owner, message, title)) {
                Alias alias = (Alias) owner.currentComboItem;
                // Members are cleared before the alias is removed from the fabric and the combo
                // box.
                alias.removeAll();
                owner.fabric.removeAlias(alias);
                owner.nameBox.removeItem(owner.currentComboItem);
                // currentComboItem is read again from the combo box after the removal. When the
                // list is empty it becomes null, and updateButtons and the tree then treat the
                // panel as having no alias.
                owner.currentComboItem =
                    (Alias) owner.nameBox.getSelectedItem();
                owner.refreshRightTree();
                owner.updateButtons();
            }
        }
    }

    static class CreateAlias extends ActionButton {
        private final AliasPanel owner;
        public CreateAlias(AliasPanel owner) {
            super("CREATE_ALIAS", null, "CREATE_ALIAS_TOOLTIP", 'c');
            this.owner = owner;
        }

        /**
         * Makes a new alias in the fabric and at once makes it the selection in both nameBox and
         * currentComboItem. This lets the tree refresh and the button update work on the new,
         * empty alias.
         */
        public void actionPerformed(ActionEvent e) {
            Frame frame =
                ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dialog =
                new StringInputDialog(
                    frame,
                    owner.res.getString("CREATE_NEW_ALIAS"),
                    owner.res.getString("ALIAS_NAME"),
                    owner);
            if (dialog.showDialog()) {
                String name = dialog.getInputString();
                Alias alias = owner.fabric.createAlias(name);
                owner.nameBox.addItem(alias);
                owner.nameBox.setSelectedItem(alias);
                // The field is set directly and does not wait for any selection listener on the
                // combo box.
                owner.currentComboItem = alias;
                owner.refreshRightTree();
                dialog.setVisible(false);
                owner.updateButtons();
            }
        }
    }

}
