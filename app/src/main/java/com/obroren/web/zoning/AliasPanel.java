/*
 * Provides the alias-editing tab: a combo box of aliases, a left tree of candidate members and a
 * right tree of the selected alias's members. Each nested button class keeps a reference to its
 * panel. Create, delete and rename work directly on the fabric, the combo box and
 * currentComboItem. The FA host, add member and remove member buttons call panel methods. After
 * most changes the panel calls refreshRightTree and updateButtons so the member view and button
 * states follow the edit. Whether the FA host button is enabled depends on the current alias and
 * on the single selected left-tree node.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public abstract class AliasPanel extends TabPage {

    /**
     * Renderer bound to this panel under the "ZA_Alias_Panel" context key; beforeActive runs once,
     * at the end of construction.
     */
    private UIContextRenderer r_panel;

    public AliasPanel(String title) {
        super(title);

        // The commonButtons index is the slot other code reads by number; updateButtons below
        // checks slots 6 and 8, so moving a button to another index changes which one it enables
        // or disables.
        commonButtons[0] = new CreateAlias(this);
        addButtonComponent(commonButtons[0], 0, 17);

        commonButtons[1] = new DeleteAlias(this);
        addButtonComponent(commonButtons[1], 0, 22);

        commonButtons[2] = new RenameAlias(this);
        addButtonComponent(commonButtons[2], 0, 27);

        leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));
        rightViewLabel.setText(res.getString("ALIAS_MEMBERS"));

        // ============ Add FA host button ===========
        commonButtons[6] = new AddFAHost(this);
        addWideButtonComponent(commonButtons[6], 7, 13);

        commonButtons[5] = new AddMember(this);
        addWideButtonComponent(commonButtons[5], 10, 13);

        commonButtons[4] = new RemoveMember(this);
        addWideButtonComponent(commonButtons[4], 13, 13);

        r_panel = new DefaultUIContextRenderer(this, "ZA_Alias_Panel");
        r_panel.beforeActive();
    }

    protected void setToolTips() {
        nameBox.setToolTipText("List of all available Aliases");
        rightView.setToolTipText("Member list of the selected alias");
        leftView.setToolTipText("List of SAN components you can add to an Alias");
    }

    protected void updateButtons() {
        super.updateButtons();
        // True only when an alias is selected and it has no FA host yet; once the alias gets an FA
        // host, slots 8 and 6 are both disabled.
        boolean bEnable = (currentComboItem != null && !((Alias) currentComboItem).hasFAHost());
        if (commonButtons[8] != null) {
            commonButtons[8].setEnabled(bEnable);
        }
        if (commonButtons[6] != null) {
            // Slot 6 keeps the state super.updateButtons gave it and also needs a valid selection,
            // e.g. an alias without FA host, slot 6 enabled by the base and one WWN selected
            // leaves it enabled.
            bEnable = bEnable && commonButtons[6].isEnabled() && isSelectedFAHostCandidate();
            commonButtons[6].setEnabled(bEnable);
        }
    }

    /**
     * True only for exactly one selected left-tree node whose user object is a WWN, or a ZonePort
     * whose domain maps to a switch reporting FAQL capability; multiple selections or other member
     * types return false.
     */
    private boolean isSelectedFAHostCandidate() {
        TreePath[] paths = leftView.getSelectionPaths();
        if (paths.length != 1) {
            return false;
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
        Object selected = node.getUserObject();
        if (!(selected instanceof ZonePort) && !(selected instanceof WWN)) {
            return false;
        }
        if (selected instanceof ZonePort
                && !fabric.domainToSwitch(((ZonePort) selected).getDomain()).isFAQLCapableSwitch()) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the single selected node's user object in an FAHost and adds it to the current alias.
     * Any exception thrown along the way is caught and ignored, so no refresh happens and the view
     * stays as it was.
     */
    protected void addFaHost() {
        TreePath[] paths = leftView.getSelectionPaths();
        try {
            if (paths.length != 1) {
                return;
            }

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
            Object selected = node.getUserObject();
            ((Alias) currentComboItem).addFAHost(new FAHost((ZoneMember) selected));
            refreshRightTree();
            updateButtons();
        } catch (Exception e) {
        }
    }

    // ============ Button classes ================

    static class CreateAlias extends ActionButton {
        private final AliasPanel panel;

        public CreateAlias(AliasPanel panel) {
            super("CREATE_ALIAS", null, "CREATE_ALIAS_TOOLTIP", 'L');
            this.panel = panel;
        }

        /**
         * Prompts for a name, creates the alias in the fabric, then adds, selects and records it
         * as currentComboItem before refreshing, so the right tree shows the new alias.
         */
        public void actionPerformed(ActionEvent eve) {
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlg = new StringInputDialog(parent, panel.res.getString("CREATE_NEW_ALIAS"),
                    panel.res.getString("ALIAS_NAME"), panel);
            if (dlg.showDialog()) {
                String name = dlg.getInputString();
                Alias newAlias = panel.fabric.createAlias(name);
                panel.nameBox.addItem(newAlias);
                panel.nameBox.setSelectedItem(newAlias);
                panel.currentComboItem = newAlias;
                panel.refreshRightTree();
                dlg.setVisible(false);
                panel.updateButtons();
            }
        }
    }

    static class DeleteAlias extends ActionButton {
        private final AliasPanel panel;

        public DeleteAlias(AliasPanel panel) {
            super("DELETE_ALIAS", null, "DELETE_ALIAS_TOOLTIP", 'd');
            this.panel = panel;
        }

        /**
         * After confirmation the alias's members are removed before the alias leaves the fabric
         * and the combo box.
         */
        public void actionPerformed(ActionEvent eve) {
            if (panel.currentComboItem == null) {
                return;
            }
            String title = "Confirm Deleting Alias";
            String msg = "You are about to delete Alias \"" + (Alias) panel.currentComboItem + "\"." + "\nDo you want to proceed?";
            if (ZoneAdministration.showConfirmDialog(panel, msg, title)) {
                Alias currentAlias = (Alias) panel.currentComboItem;
                currentAlias.removeAll();
                panel.fabric.removeAlias(currentAlias);
                panel.nameBox.removeItem(panel.currentComboItem);
                // The combo box's own selection after removeItem becomes the new current alias;
                // this is null when the last alias was deleted.
                panel.currentComboItem = (Alias) panel.nameBox.getSelectedItem();
                panel.refreshRightTree();
                panel.updateButtons();
            }
        }
    }

    static class RenameAlias extends ActionButton {
        private final AliasPanel panel;

        public RenameAlias(AliasPanel panel) {
            super("RENAME_ALIAS", null, "RENAME_ALIAS_TOOLTIP", 'n');
            this.panel = panel;
        }

        /**
         * The dialog is pre-filled with the current name; after renameConfig-style renaming in the
         * fabric only the combo box is repainted, because the member tree does not change.
         */
        public void actionPerformed(ActionEvent eve) {
            if (panel.currentComboItem == null) {
                return;
            }
            Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dlg = new StringInputDialog(parent, panel.res.getString("RENAME_ALIAS_TITLE"),
                    panel.res.getString("NEW_ALIAS_NAME"), panel.currentComboItem.toString(), panel);
            if (dlg.showDialog()) {
                String name = dlg.getInputString();
                panel.fabric.renameAlias((Alias) panel.currentComboItem, name);
                panel.nameBox.updateUI();
                panel.refreshComboBox();
            }
        }
    }

    static class AddFAHost extends ActionButton {
        private final AliasPanel panel;

        public AddFAHost(AliasPanel panel) {
            super("ADD_FA_HOST", null, "ADD_FA_HOST_TO_ALIAS_TOOLTIP", 'h');
            this.panel = panel;
        }

        /**
         * Enabling of this button is controlled by updateButtons, so addFaHost normally runs with
         * one valid selection.
         */
        public void actionPerformed(ActionEvent eve) {
            panel.addFaHost();
        }
    }

    static class AddMember extends ActionButton {
        private final AliasPanel panel;

        public AddMember(AliasPanel panel) {
            super("ADD_MEMBER", null, "ADD_ALIAS_MEMBER_TOOLTIP", 'm');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent eve) {
            panel.addMembers();
        }
    }

    static class RemoveMember extends ActionButton {
        private final AliasPanel panel;

        public RemoveMember(AliasPanel panel) {
            super("REMOVE_MEMBER", null, "REMOVE_ALIAS_MEMBER_TOOLTIP", 'r');
            this.panel = panel;
        }

        public void actionPerformed(ActionEvent eve) {
            panel.removeMembers();
        }
    }
}
