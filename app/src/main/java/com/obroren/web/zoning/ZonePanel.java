package com.obroren.web.zoning;

import com.obroren.common.ui.actions.ComboSearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class ZonePanel extends TabPage {
   
	private UIContextRenderer r_panel;
	public ZonePanel(String pane) {
        super(pane);
        commonButtons[0] = new CreateZone(this);
		addButtonComponent(commonButtons[0], 0, 17);
        commonButtons[1] = new DeleteZone(this);
		addButtonComponent(commonButtons[1], 0, 22);
        commonButtons[2] = new RenameZone(this);
		addButtonComponent(commonButtons[2], 0, 27);
        BButton searchButton = new BButton(new ComboSearchAction());
        searchButton.setText("Search");
        searchButton.makeLinkable();
        searchButton.putClientProperty("COMPONENT", nameBox);
        addComponent(searchButton, 2, 13, 3, 4, 3);
        leftViewLabel.setText(res.getString("MEMBER_SELECTION_LIST"));
        super.remove(rightViewLabel);
        rightViewLabel.setText(res.getString("ZONE_MEMBERS"));
        addComponent(rightViewLabel, 6, 21, 3, 9, 4);
        super.remove(rightPane);
        rightPane.setViewportView(rightView);
        addComponent(rightPane, 9, 20, 25, 12, 4);
        commonButtons[9] = new CopyZone(this);
		addButtonComponent(commonButtons[9], 3, 17);
		commonButtons[5] = new AddMember(this);
        addWideButtonComponent(commonButtons[5], 10, 13);
		commonButtons[4] = new RemoveMember(this);
        addWideButtonComponent(commonButtons[4], 13, 13);
        r_panel = new DefaultUIContextRenderer(this,"ZA_Zone_Panel");
        r_panel.beforeActive();
    }

    protected void setToolTips() {
        nameBox.setToolTipText("List of all available zones");
        rightView.setToolTipText("Member list of the selected zone");
        leftView.setToolTipText("List of SAN components you can add to a zone");
    }

     static class CreateZone extends ActionButton {
		private final ZonePanel zonePanel;
		public CreateZone(ZonePanel zonePanel) {
			super("CREATE_ZONE", null, "CREATE_ZONE_TOOLTIP", 'Z');
			this.zonePanel = zonePanel;
		}

		public void actionPerformed(ActionEvent eve) {
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog dlg =
				new StringInputDialog(
					parent,
					zonePanel.res.getString("CREATE_NEW_ZONE"),
					zonePanel.res.getString("ZONE_NAME"),
					zonePanel);
			if (dlg.showDialog()) {
				String name = dlg.getInputString();
				Zone newZone = zonePanel.fabric.createZone(name);
				zonePanel.nameBox.addItem(newZone);
				zonePanel.nameBox.setSelectedItem(newZone);
				zonePanel.currentComboItem = newZone;
				zonePanel.refreshRightTree();
				zonePanel.updateButtons();
			}
		}
	}

 static class CopyZone extends ActionButton {
		private final ZonePanel zonePanel;
		public CopyZone(ZonePanel zonePanel) {
			super("COPY", null, "COPY_ZONE_TOOLTIP", 'c');
			this.zonePanel = zonePanel;
		}

		public void actionPerformed(ActionEvent eve) {
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			String dialogTitle = ProgramResource.getBundle().getString("COPY_ZONE_TOOLTIP");
            try{
                CopyZoneInfoDialog copyDialog = new CopyZoneInfoDialog(parent, dialogTitle, '\u0002', zonePanel.currentComboItem.toString());
                if(copyDialog.isOkPressed()){
                    zonePanel.copyZone(zonePanel.currentComboItem.toString(), copyDialog.getCopyName());
                    zonePanel.refreshRightTree();
                    zonePanel.updateButtons();
                }
            }catch(Exception e){
                e.printStackTrace();
                JOptionPane.showMessageDialog(parent,
                    e.getMessage() != null ? e.getMessage() : e.toString(),
                    dialogTitle, JOptionPane.ERROR_MESSAGE);
            }
		}
	}

      static class DeleteZone extends ActionButton {
		private final ZonePanel zonePanel;
		public DeleteZone(ZonePanel zonePanel) {
			super("DELETE_ZONE", null, "DELETE_ZONE_TOOLTIP", 'd');
			this.zonePanel = zonePanel;
		}

		public void actionPerformed(ActionEvent eve) {
			String title, msg;
			if (zonePanel.currentComboItem == null)
				return;
			title = "Confirm Deleting Zone";
			msg =
				new StringBuffer()
					.append(
						"You are about to delete Zone \"")
					.append((Zone) zonePanel.currentComboItem)
					.append(
						"\".")
					.append("\nDo you want to proceed?")
					.toString();
			if (ZoneAdministration.showConfirmDialog(
				zonePanel,
				msg,
				title)) {
				zonePanel.fabric.removeZone((Zone) zonePanel.currentComboItem);
				zonePanel.nameBox.removeItem(zonePanel.currentComboItem);
				zonePanel.currentComboItem = (Zone) zonePanel.nameBox.getSelectedItem();
				zonePanel.refreshRightTree();
			}
		}
	}

  static class RenameZone extends ActionButton {
		private final ZonePanel zonePanel;
		public RenameZone(ZonePanel zonePanel) {
			super("RENAME_ZONE", null, "RENAME_ZONE_TOOLTIP", 'n');
			this.zonePanel = zonePanel;
		}

		public void actionPerformed(ActionEvent eve) {
			if (zonePanel.currentComboItem == null)
				return;
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			StringInputDialog dlg =
				new StringInputDialog(
					parent,
					zonePanel.res.getString("RENAME_ZONE_TITLE"),
					zonePanel.res.getString("NEW_ZONE_NAME"),
					zonePanel.currentComboItem.toString(),
					zonePanel);
			if (dlg.showDialog()) {
				String name = dlg.getInputString();
				zonePanel.fabric.renameZone((Zone) zonePanel.currentComboItem, name);
				zonePanel.nameBox.updateUI();
				zonePanel.refreshComboBox();
			}
		}
	}


    static class AddMember extends ActionButton {
		private final ZonePanel zonePanel;
		public AddMember(ZonePanel zonePanel) {
			super("ADD_MEMBER", null, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
			this.zonePanel = zonePanel;
		}

		public void actionPerformed(ActionEvent eve) {
			zonePanel.addMembers();
		}
	}

   static class RemoveMember extends ActionButton {
		private final ZonePanel zonePanel;
		public RemoveMember(ZonePanel zonePanel) {
			super("REMOVE_MEMBER", null, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
			this.zonePanel = zonePanel;
		}

		public void actionPerformed(ActionEvent eve) {
			zonePanel.removeMembers();
		}
	}

}
