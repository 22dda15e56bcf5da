package com.obroren.web.zoning;

import com.obroren.dm.access.EMMode;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

public class ZonePanel extends TabPage {
    private UIContextRenderer r_panel;
    private String createZoneToolTip;

    public ZonePanel(String titleName) {
        super(titleName);
        commonButtons[0] = new CreateZone();
        addButtonComponent(commonButtons[0], 0, 17);
        createZoneToolTip = commonButtons[0].getToolTipText();
        addSeparatorInButtonPanel();

        commonButtons[1] = new DeleteZone();
        addButtonComponent(commonButtons[1], 0, 22);
        commonButtons[2] = new RenameZone();
        addButtonComponent(commonButtons[2], 0, 27);
        setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
        setRightViewTitle(res.getString("ZONE_MEMBERS"));

        addSeparatorInButtonPanel();

        commonButtons[9] = new CopyZone();
        addButtonComponent(commonButtons[9], 3, 17);

        commonButtons[5] = new AddMember();
        addWideButtonComponent(commonButtons[5], 10, 13);
        commonButtons[4] = new RemoveMember();
        addWideButtonComponent(commonButtons[4], 13, 13);
        r_panel = (new DefaultUIContextRenderer(this,
                                                "ZA_Zone_Panel"));
        r_panel.beforeActive();
    }

 	protected void setToolTips() {
 		nameBox.setToolTipText(((nameBox.getSelectedItem() != null) ? nameBox.getSelectedItem().toString() : "List of all available Zones"));
 		rightView.setToolTipText("Member list of the selected zone");
 		leftView.setToolTipText("List of SAN components you can add to a zone");
 	}

    protected int getMemberCount() {
        TreeModel model = rightView.getModel();
        int memberCount = 0;

        if (model != null) {
            int childCount = model.getChildCount(model.getRoot());

            for (int i = 0; i < childCount; i++) {
                Object value = model.getChild(model.getRoot(), i);

                if (value instanceof DefaultMutableTreeNode) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

                    // aliases count with the members they contain
                    if (node.getUserObject().toString().equals("Aliases")) {
                        for (int a = 0; a < node.getChildCount(); a++) {
                            Object o = ((DefaultMutableTreeNode) node.getChildAt(a)).getUserObject();

                            if (o instanceof Alias) {
                                memberCount += ((Alias) o).getChildrenList().size();
                            }
                        }
                    } else {
                        memberCount += node.getChildCount();
                    }
                }
            }
        }

        return memberCount;
    }

	class CreateZone extends ActionButton {
		public CreateZone() {
			super("CREATE_ZONE", null, "CREATE_ZONE_TOOLTIP", 'Z');
		}

        public void actionPerformed(ActionEvent event) {
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            boolean errorEntry = false;

            do {
                errorEntry = false;

                StringInputDialog dialog = new StringInputDialog(frame,
                                                                 res.getString(
                                                                         "CREATE_NEW_ZONE"),
                                                                 res.getString(
                                                                         "ZONE_NAME"),
                                                                 ZonePanel.this);

                if (dialog.showDialog()) {
                    String newName = dialog.getInputString();
                    boolean retry = false;

                    do {
                        try {
                            retry = false;

                            Zone zone = fabric.createZone(newName);

                            if (zone != null) {
                                nameBox.addItem(zone);
                                nameBox.setSelectedItem(zone);
                                currentComboItem = zone;
                                refreshRightTree();
                                updateButtons();
                                updateLabel();
                            } else {
                                errorEntry = true;
                            }
                        } catch (PendingZoneTransactionException ex) {
                            retry = ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(ex);
                        } catch (StaleZoneTransactionException ex) {
                            ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(ex);
                        } catch (Exception ex) {
                            ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(ex);
                        }
                    } while (retry);
                }
            } while (errorEntry);
        }
    }

    class CopyZone extends ActionButton {
        public CopyZone() {
            super("COPY", null, "COPY_ZONE_TOOLTIP", 'c');
        }

        public void actionPerformed(ActionEvent event) {
            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            String title = ProgramResource.getBundle().getString(
                    "COPY_ZONE_TOOLTIP");

            try {
                CopyZoneInfoDialog dialog = new CopyZoneInfoDialog(frame,
                                                                   title,
                                                                   '\u0002',
                                                                   currentComboItem.toString());

                if (dialog.isOkPressed()) {
                    boolean retry = false;

                    do {
                        retry = false;

                        try {
                            copyZone(currentComboItem.toString(),
                                     dialog.getCopyName());
                            refreshRightTree();
                            updateButtons();
                            updateLabel();
                        } catch (PendingZoneTransactionException ex) {
                            retry = ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(ex);
                        } catch (StaleZoneTransactionException ex) {
                            ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(ex);
                        } catch (Exception ex) {
                            ZoneAdministration.getInstance()
                                    .handleZoneRelatedExceptions(ex);
                        }
                    } while (retry);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    class DeleteZone extends ActionButton {
        public DeleteZone() {
            super("DELETE_ZONE", null, "DELETE_ZONE_TOOLTIP", 'd');
        }

        public void actionPerformed(ActionEvent event) {
            if (currentComboItem == null) {
                return;
            }

            String title = "Confirm Deleting Zone";
            String msg =
                    "You are about to delete Zone \"" + (Zone)currentComboItem
                    + "\"." + "\nDo you want to proceed?";

            if (ZoneAdministration.showConfirmDialog(ZonePanel.this, msg,
                                                   title)) {
                boolean retry;

                do {
                    retry = false;

                    try {
                        fabric.removeZone((Zone)currentComboItem);
                        nameBox.removeItem(currentComboItem);
                        currentComboItem = (Zone)nameBox.getSelectedItem();
                        refreshRightTree();
                    } catch (PendingZoneTransactionException ex) {
                        retry = ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(ex);
                    } catch (StaleZoneTransactionException ex) {
                        ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(ex);
                    } catch (Exception ex) {
                        ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(ex);
                    }
                } while (retry);
                updateLabel();
            }
        }
    }

    class RenameZone extends ActionButton {
        public RenameZone() {
            super("RENAME_ZONE", null, "RENAME_ZONE_TOOLTIP", 'n');
        }

        public void actionPerformed(ActionEvent event) {
            if (currentComboItem == null) {
                return;
            }

            Frame frame = ZoneAdministration.getInstance().getTopMostFrame();
            StringInputDialog dialog = new StringInputDialog(frame,
                                                             res.getString(
                                                                     "RENAME_ZONE_TITLE"),
                                                             res.getString(
                                                                     "NEW_ZONE_NAME"),
                                                             (currentComboItem
                    .toString()),
                                                             ZonePanel.this);

            if (dialog.showDialog()) {
                String newName = dialog.getInputString();
                boolean retry;

                do {
                    retry = false;

                    try {
                        fabric.renameZone((Zone)currentComboItem, newName);
                        nameBox.updateUI();
                        refreshComboBox();
                    } catch (PendingZoneTransactionException ex) {
                        retry = ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(ex);
                    } catch (StaleZoneTransactionException ex) {
                        ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(ex);
                    } catch (Exception ex) {
                        ZoneAdministration.getInstance()
                                .handleZoneRelatedExceptions(ex);
                    }
                } while (retry);
            }
        }
    }

    class AddMember extends ActionButton {
        public AddMember() {
            super("ADD_MEMBER", null, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
        }

        public void actionPerformed(ActionEvent event) {
            addMembers();
            updateLabel();
        }
    }

    class RemoveMember extends ActionButton {
        public RemoveMember() {
            super("REMOVE_MEMBER", null, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
        }

        public void actionPerformed(ActionEvent event) {
            removeMembers();
            updateLabel();
        }
    }


    /**
    * Disables zone creation when in McDATA Open Fabric mode.
    */
    protected void updateButtons() {
        super.updateButtons();
        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)){
            commonButtons[0].setEnabled(false);
            commonButtons[0].setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
        } else {
            commonButtons[0].setEnabled(true);
            commonButtons[0].setToolTipText(createZoneToolTip);
        }
    }

    protected void updateLabel() {
        int memberCount = getMemberCount();

        if (memberCount > 0) {
            itemCountLabel.setText(memberCount + " Member"
                                   + ((memberCount > 1) ? "s." : "."));
        } else {
            itemCountLabel.setText("");
        }
    }
}
