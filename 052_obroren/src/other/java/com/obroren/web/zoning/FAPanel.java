/*
 * Provides the tab page for managing fabric assist zones: a combo of zones, a left tree of
 * candidate SAN components and a right tree of the selected zone's members. Each nested button
 * class holds the owning panel and acts on its shared fields, mainly currentComboItem, nameBox and
 * fabric. After a change, the buttons call refreshRightTree or updateButtons so the trees and
 * button states follow. Adding a host is gated in updateButtons through isSelectedFAHostCandidate,
 * which allows a single eligible left-tree selection only while the zone has no host.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.FAHost;
import com.obroren.web.zoning.fabric.FabricAssistZone;
import com.obroren.web.zoning.fabric.Port;
import com.obroren.web.zoning.fabric.Ulysses;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class FAPanel extends TabPage {

	/**
	 * Asks for a name, creates the zone in the fabric, adds it to the combo and makes it the
	 * current selection.
	 */
	static class CreateFa extends ActionButton {
		private final FAPanel owner;

		public CreateFa(FAPanel fapanel) {
			super("CREATE_FA", null, "CREATE_FA_TOOLTIP", 'c');
			owner = fapanel;
		}

		public void actionPerformed(ActionEvent actionevent) {
			Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog stringinputdialog = new StringInputDialog(frame,
					owner.res.getString("CREATE_NEW_FA"), owner.res
							.getString("FA_NAME"), owner);
			if (stringinputdialog.showDialog()) {
				String s = stringinputdialog.getInputString();
				FabricAssistZone faszone = owner.fabric
						.createFabricAssistZone(s);
				owner.nameBox.addItem(faszone);
				owner.nameBox.setSelectedItem(faszone);
				// currentComboItem is set directly as well as selected in the combo, so the
				// refresh and button update below already see the new zone.
				owner.currentComboItem = faszone;
				owner.refreshRightTree();
				owner.updateButtons();
			}
		}
	}

	static class DeleteFa extends ActionButton {
		private final FAPanel owner;

		public DeleteFa(FAPanel fapanel) {
			super("DELETE_FA", null, "DELETE_FA_TOOLTIP", 'd');
			owner = fapanel;
		}

		public void actionPerformed(ActionEvent actionevent) {
			// With no zone selected there is nothing to delete, so the confirmation is never
			// shown.
			if (owner.currentComboItem == null) {
				return;
			}
            String s = "Confirm Deleting FA Zone";
            String s1 =(new StringBuffer("You are about to delete FA Zone \""))
                        	.append((FabricAssistZone) owner.currentComboItem).append("\".")
            	            .append("\nDo you want to proceed?").toString();
			if (ZoneAdministration.showConfirmDialog(owner, s1, s)) {
				owner.fabric
						.removeFabricAssistZone((FabricAssistZone) owner.currentComboItem);
				// After removal, the combo's new selection becomes the current zone, so the right
				// tree shows that zone; this is null, showing nothing, once the list is empty.
				owner.nameBox.removeItem(owner.currentComboItem);
				owner.currentComboItem = (FabricAssistZone) owner.nameBox
						.getSelectedItem();
				owner.refreshRightTree();
			}
		}
	}

	static class RenameFa extends ActionButton {
		private final FAPanel owner;

		public RenameFa(FAPanel fapanel) {
			super("RENAME_FA", null, "RENAME_FA_TOOLTIP", 'n');
			owner = fapanel;
		}

		public void actionPerformed(ActionEvent actionevent) {
			if (owner.currentComboItem == null) {
				return;
			}

			Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
			// The dialog is pre-filled with the zone's current name.
			StringInputDialog stringinputdialog = new StringInputDialog(frame,
					owner.res.getString("RENAME_FA_TITLE"), owner.res
							.getString("NEW_FA_NAME"),
					owner.currentComboItem.toString(), owner);
			if (stringinputdialog.showDialog()) {
				String s = stringinputdialog.getInputString();
				owner.fabric.renameFabricAssistZone(
						(FabricAssistZone) owner.currentComboItem, s);
				// The zone object is renamed in place, so the combo is repainted and refreshed to
				// show its new toString text.
				owner.nameBox.updateUI();
				owner.refreshComboBox();
			}
		}
	}

	static class AddFAHost extends ActionButton {
		private final FAPanel owner;

		public AddFAHost(FAPanel fapanel) {
			super("ADD_FA_HOST", null, "ADD_FA_HOST_TO_FA_TOOLTIP", 'h');
			owner = fapanel;
		}

		public void actionPerformed(ActionEvent actionevent) {
			owner.addFaHost();
		}
	}

	static class AddMember extends ActionButton {
		private final FAPanel owner;

		public AddMember(FAPanel fapanel) {
			super("ADD_MEMBER", null, "ADD_FA_MEMBER_TOOLTIP", 'm');
			owner = fapanel;
		}

		public void actionPerformed(ActionEvent actionevent) {
			owner.addMembers();
		}
	}

	static class RemoveMember extends ActionButton {
		private final FAPanel owner;

		public RemoveMember(FAPanel fapanel) {
			super("REMOVE_MEMBER", null, "REMOVE_FA_MEMBER_TOOLTIP", 'r');
			owner = fapanel;
		}

		public void actionPerformed(ActionEvent actionevent) {
			owner.removeMembers();
		}
	}

	public FAPanel(String s) {
		super(s);
		// Slot indices are shared with updateButtons and updateRemoveButtons: 4 removes members, 5
		// adds members and 6 adds an FA host, while create, delete and rename sit in slots 0 to 2.
		commonButtons[0] = new CreateFa(this);
		addButtonComponent(commonButtons[0], 0, 17);
		commonButtons[1] = new DeleteFa(this);
		addButtonComponent(commonButtons[1], 0, 22);
		commonButtons[2] = new RenameFa(this);
		addButtonComponent(commonButtons[2], 0, 27);
		leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));
		rightViewLabel.setText(res.getString("FA_MEMBERS"));
		commonButtons[6] = new AddFAHost(this);
		addWideButtonComponent(commonButtons[6], 7, 13);
		commonButtons[5] = new AddMember(this);
		addWideButtonComponent(commonButtons[5], 10, 13);
		commonButtons[4] = new RemoveMember(this);
		addWideButtonComponent(commonButtons[4], 13, 13);
	}

	/**
	 * Enables Remove only when every selected right-tree node holds a ZoneMember. With no
	 * selection, getSelectionPaths returns null, and that exception or any failed cast disables
	 * the button.
	 */
	protected void updateRemoveButtons() {
		boolean flag = true;
		try {
			TreePath atreepath[] = rightView.getSelectionPaths();
			for (int i = 0; i < atreepath.length; i++) {
				ZoneMember zonemember = (ZoneMember) ((DefaultMutableTreeNode) atreepath[i]
						.getLastPathComponent()).getUserObject();
			}

		} catch (Exception exception) {
			flag = false;
		}
		commonButtons[4].setEnabled(flag);
	}

	protected void updateButtons() {
		super.updateButtons();
		// Slot 8 is enabled only for a selected zone that has no FA host yet; any exception from
		// setting that slot is ignored.
		boolean flag = currentComboItem != null
				&& !((FabricAssistZone) currentComboItem).hasFaHost();
		try {
			commonButtons[8].setEnabled(flag);
		} catch (Exception exception) {
		}
		// The host button also has to be enabled already at this point and have a valid single
		// left-tree selection, so a zone that already has a host leaves it disabled whatever is
		// selected.
		flag = flag && commonButtons[6].isEnabled() && isSelectedFAHostCandidate();
		try {
			commonButtons[6].setEnabled(flag);
		} catch (Exception exception) {
		}
	}

	/**
	 * True only for exactly one selected left-tree node whose object is a Port or a WWN. A Port is
	 * also rejected when the switch for its domain is a Ulysses.
	 */
	private boolean isSelectedFAHostCandidate() {
		boolean flag = true;
		TreePath atreepath[] = leftView.getSelectionPaths();
		if (atreepath.length != 1) {
			return false;
		}
		Object obj = ((DefaultMutableTreeNode) atreepath[0]
				.getLastPathComponent()).getUserObject();
		if (!(obj instanceof Port) && !(obj instanceof WWN)) {
			flag = false;
		}
		if ((obj instanceof Port)) {
			Port port = (Port) obj;
			Object switch1 = fabric.domainToSwitch(port.getDomain());
			if (switch1 instanceof Ulysses) {
				return false;
			}
		}
		return flag;
	}

	/**
	 * Wraps the single selected left-tree object as an FAHost of the current zone. A selection
	 * count other than one returns early, and failures such as a null selection or an object that
	 * is not a ZoneMember are swallowed.
	 */
	protected void addFaHost() {
		TreePath atreepath[] = leftView.getSelectionPaths();
		try {
			if (atreepath.length != 1) {
				return;
			}
			Object obj = ((DefaultMutableTreeNode) atreepath[0]
					.getLastPathComponent()).getUserObject();
			((FabricAssistZone) currentComboItem).addFAHost(new FAHost(
					(ZoneMember) obj));
			// Buttons are recomputed after the add, so slot 8 and the host button reflect the
			// zone's new state before the member tree is redrawn.
			updateButtons();
			refreshRightTree();
		} catch (Exception exception) {
		}
	}

	protected void setToolTips() {
		nameBox.setToolTipText("List of all available FA zones");
		rightView.setToolTipText("Member list of the selected FA zone");
		leftView
				.setToolTipText("List of SAN components you can add to an FA zone");
	}

}
