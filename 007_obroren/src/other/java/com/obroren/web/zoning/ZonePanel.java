package com.obroren.web.zoning;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BDropDownButton;
import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.EMMode;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.PeerZone;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTransactionException;
import com.obroren.web.zoning.transaction.ZoneTxnActionNotSupportedException;
import com.obroren.web.zoning.transaction.ZoneTxnIllegalActionException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tab page for editing zones and peer zones.
 */

@SuppressWarnings("serial")
public class ZonePanel extends TabPage {

	private static Logger logger = WTLoggerFactory.getLogger(ZonePanel.class);

	// Role based acess control for zone panel.
	private UIContextRenderer r_panel;
	private UIContextRenderer r_button;
	private UIContextRenderer r_addPrincipalbutton;
	private UIContextRenderer r_addNonPrincipalbutton;
	private UIContextRenderer r_removePrincipalbutton;
	private UIContextRenderer r_removeNonPrincipalbutton;
	private UIContextRenderer newBtnRendr;
	private UIContextRenderer r_add;
	private UIContextRenderer r_remove;

	private ImageIcon leftIcon = ImageUtil.loadImage("left_arrow.gif");
	private ImageIcon rightIcon = ImageUtil.loadImage("right_arrow.gif");

	private Action newZoneAction;
	private Action newPeerZoneAction;
	private String propMember = null;

	public ZonePanel(String title) {
		super(title);
		newZoneAction = new NewZone();
		newPeerZoneAction = new NewPeerZone();

		// Create tool bar and add actions
		JToolBar toolBar = new JToolBar();

		toolBar.setRollover(true);
		toolBar.setAlignmentX(Component.CENTER_ALIGNMENT);

		JPopupMenu popm = new JPopupMenu();
		newZoneMenu = new JMenuItem(newZoneAction);
		newZoneMenu.setToolTipText(ProgramResource.getBundle().getString(
				"CREATE_ZONE_TOOLTIP"));
		popm.add(newZoneMenu);
		newPeerZoneMenu = new JMenuItem(newPeerZoneAction);
		newPeerZoneMenu.setToolTipText(ProgramResource.getBundle().getString(
				"CREATE_PEERZONE_TOOLTIP"));
		popm.add(newPeerZoneMenu);
		newButton = new BDropDownButton(newZoneAction, popm);
		newButton.setText("New Zone");
		newButton.setToolTipText(ProgramResource.getBundle().getString(
				"CREATE_ZONE_TOOLTIP"));
		toolBar.add(newButton.getDropDownButton());
		toolBar.setOpaque(false);
		toolBar.setMargin(new Insets(2, 2, 2, 2));
		newButton.setMargin(new Insets(2, 2, 2, 2));
		addButtonComponent(toolBar, 0, 17);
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

		r_panel = new DefaultUIContextRenderer(this,"ZA_Zone_Panel");
		r_panel.beforeActive();
		r_button = new DefaultUIContextRenderer(newButton, "ZA_EditZone_Action");
		r_button.beforeActive();
	}

	protected void setToolTips() {
		if (nameBox.getSelectedItem() != null) {
			nameBox.setToolTipText(nameBox.getSelectedItem().toString());
		} else {
			nameBox.setToolTipText("List of all available Zones");
		}
		currentComboItem = (ZoningElement) nameBox.getSelectedItem();
		rightView.setToolTipText("Member list of the selected zone");
		leftView.setToolTipText("List of SAN components you can add to a zone");
	}

	/**
	 * Return the number of members in the tree.
	 *
	 * @return int total member count of tree.
	 */
	protected int getMemberCount(BTree tree) {
		TreeModel treeModel = tree.getModel();
		int itemCount = 0;
		if (treeModel != null) {
			Object root = treeModel.getRoot();
			int childCount = treeModel.getChildCount(root);
			for (int i = 0; i < childCount; i++) {
				Object child = treeModel.getChild(root, i);
				if (child instanceof DefaultMutableTreeNode) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) child;
					if (node.getUserObject().toString().equals("Aliases")) {
						for (int k = 0; k < node.getChildCount(); k++) {
							DefaultMutableTreeNode zn = (DefaultMutableTreeNode) node
									.getChildAt(k);
							Object ui = zn.getUserObject();
							if (ui instanceof Alias)
								itemCount += ((Alias) ui).getChildrenList()
										.size();
						}
					} else {
						itemCount += node.getChildCount();
					}
				}
			}
		}
		return itemCount;
	}


	/**
	 * Copies the selected zone member(s) to another
	 *
	 */
	class CopyZone extends ActionButton {
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		String dialogTitle = ProgramResource.getBundle().getString(
				"COPY_ZONE_TOOLTIP");

		public CopyZone() {
			super("COPY", null, "COPY_ZONE_TOOLTIP", 'c');
		}

		public void actionPerformed(ActionEvent ae) {
			try {
				// Show message dialog for TD zones
				if (currentComboItem instanceof PeerZone
						&& PeerZoneUtil.isTDZone(currentComboItem)) {
					JOptionPane.showMessageDialog(parent,
							"Clone is not supported on Target Driven Peer Zones",
							"Target Driven Peer Zones", JOptionPane.ERROR_MESSAGE);
					return;
				}

				CopyZoneInfoDialog ziDialog = new CopyZoneInfoDialog(parent, dialogTitle, '\u0002', currentComboItem.toString());
				doCopyOperation(ziDialog);
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
			}
		}

		public void doCopyOperation(CopyZoneInfoDialog ziDialog) {

			if (ziDialog.isOkPressed()) {
				boolean retry = false;

				do{
					try {
						retry = false;

						if(ZoneInfo.reservedZoneNameMessage(ziDialog.getCopyName())){
							ziDialog = new CopyZoneInfoDialog(parent, dialogTitle, '\u0002', currentComboItem.toString());
							doCopyOperation(ziDialog);
						}
						else{
							copyZone(currentComboItem, ziDialog.getCopyName());
						}
						refreshRightTree();
						updateButtons();
						updateLabel();
					}
					catch(PendingZoneTransactionException ptc)
					{
						retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);

					}
					catch (StaleZoneTransactionException se) {
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
					}
					catch (Exception exp) {
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(exp);
					}
				}while (retry);
			}
		}
	}

	public ZoningElement copyZone(ZoningElement ze, String zoneName) throws ZoneTxnIllegalActionException, ZoneTxnActionNotSupportedException, ZoneTransactionException, WebLicenseMissingException, PendingZoneTransactionException, StaleZoneTransactionException {
		ZoningElement fromZone;
		ZoningElement toZone;
		if (ze instanceof PeerZone) {
			fromZone = fabric.findPeerZone(ze.toString());
			toZone = fabric.createPeerZone(zoneName);
		}
		else {
			fromZone = fabric.findZone(ze.toString());
			toZone = fabric.createZone(zoneName);
		}
		
		Object[] nodes = fromZone.getMemberArray();
		for (int k = 0; k < nodes.length; k++) {
			toZone.addMember(nodes[k]);
		}

		nameBox.addItem(toZone);
		nameBox.setSelectedItem(toZone);
		Zone zone = (Zone)toZone;
		setToolTips();
		return toZone;
	}

	/**
	 * Deletes the selected zone
	 *
	 */
	class DeleteZone extends ActionButton {

		public DeleteZone() {
			super("DELETE_ZONE", null, "DELETE_ZONE_TOOLTIP", 'd');
		}

		public void actionPerformed(ActionEvent ae) {
			if (currentComboItem == null)
				return;

			String title = "Confirm Deleting Zone";
			String message = "You are about to delete Zone \""
					+ (Zone) currentComboItem + "\"." + "\nDo you want to proceed?";
			boolean confirm = ZoneAdministration.showConfirmDialog(ZonePanel.this,
					message, title);
			if (confirm) {
				boolean retry = false;
				do {
					try {
						retry = false;
						if(currentComboItem instanceof PeerZone)
						{
							fabric.removePeerZone((PeerZone)currentComboItem);
							nameBox.removeItem(currentComboItem);
							currentComboItem = ((Zone) nameBox.getSelectedItem());
						}
						else
						{
							fabric.removeZone((Zone)currentComboItem);
							nameBox.removeItem(currentComboItem);
							currentComboItem = ((Zone) nameBox.getSelectedItem());
						}
						refreshRightTree();
					}
					catch(PendingZoneTransactionException ptc)
					{
						retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);

					}
					catch (StaleZoneTransactionException se) {
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
					} catch (Exception exp) {
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(exp);
					}
				} while (retry);
				updateLabel();
			}
		}
	}

	/**
	 * Renames the selected zone
	 *
	 */
	class RenameZone extends ActionButton {
		public RenameZone() {
			super("RENAME_ZONE", null, "RENAME_ZONE_TOOLTIP", 'n');
		}

		public void actionPerformed(ActionEvent ae) {
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

			if (currentComboItem == null)
				return;

			// Show message dialog for TD zones
			if (currentComboItem instanceof PeerZone
					&& PeerZoneUtil.isTDZone(currentComboItem)) {
				JOptionPane.showMessageDialog(parent,
						"Rename is not supported on Target Driven Peer Zones",
						"Target Driven Peer Zones", JOptionPane.ERROR_MESSAGE);
				return;
			}

			StringInputDialog dialog = new StringInputDialog(parent, res
					.getString("RENAME_ZONE_TITLE"), res
					.getString("NEW_ZONE_NAME"), currentComboItem.toString(), ZonePanel.this);
			if (dialog.showDialog()) {
				String zoneName = dialog.getInputString();
				boolean retry = false;
				do {
					try {
						retry = false;
						if(currentComboItem instanceof PeerZone)
						{
							fabric.renamePeerZone((PeerZone)currentComboItem,zoneName);
						}
						else
						{
							fabric.renameZone((Zone)currentComboItem,zoneName);
						}
						nameBox.updateUI();
						refreshComboBox();
					}
					catch(PendingZoneTransactionException ptc)
					{
						retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);

					}
					catch (StaleZoneTransactionException se) {
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
					}  
					catch (Exception exp) {					 	
						ZoneAdministration.getInstance().handleZoneRelatedExceptions(exp);

					}
				} while (retry);
			}
		}
	}

	/**
	 * A base class for all zone actions.
	 *
	 */
	private abstract class ZoneAction extends AbstractAction {
		public ZoneAction(String name, Icon icon, String toolTip, char key) {
			super(ProgramResource.getBundle().getString(name), icon);
			putValue(SHORT_DESCRIPTION, ProgramResource.getBundle().getString(
					toolTip));
		}
		
		public void putValue(String name, Object value) {
			
			if (SHORT_DESCRIPTION.equals(name)) {
				KeyStroke ks = (KeyStroke) getValue(ACCELERATOR_KEY);
				if (ks != null)
					super.putValue(name, value + "   " + getAcceleratorText(ks));
				else
					super.putValue(name, value);
			} else {
				super.putValue(name, value);
			}
		}
	}

	public static String getAcceleratorText(KeyStroke ks) {
		String del = UIManager.getString("MenuItem.acceleratorDelimiter");
		if (del == null) {
			del = "+";
		}

		String s = "";
		if (ks != null) {
			int modifiers = ks.getModifiers();
			if (modifiers > 0) {
				s = KeyEvent.getKeyModifiersText(modifiers) + del;
			}

			int keyCode = ks.getKeyCode();
			if (keyCode != KeyEvent.VK_UNDEFINED) {
				s += KeyEvent.getKeyText(keyCode);
			} else {
				s += ks.getKeyChar();
			}
		}

		return s;
	}

	/**
	 * Creates a new zone and inserts it into the combo box
	 *
	 */
	private class NewZone extends ZoneAction {
		boolean dialogOpenAgain = false;
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

		public NewZone() {
			super("CREATE_ZONE", null, "CREATE_ZONE_TOOLTIP", 'Z');
		}

		public NewZone(String name, Icon icon, String toolTip, char key) {
			super(name, icon, toolTip, key);
		}

		public void actionPerformed(ActionEvent ae) {
			if ((ae.getModifiers() & ActionEvent.CTRL_MASK) != 0)
				createZoneNew();
			else
				createZone();
		}

		private void createZoneNew() {

		}

		private void createZone() {
			StringInputDialog zoneInfoDialog = new StringInputDialog(parent,res.getString("CREATE_NEW_ZONE"),res.getString("ZONE_NAME"), ZonePanel.this);
			doCreateOperation(zoneInfoDialog);
		}

		private void doCreateOperation(StringInputDialog dialog) {

			if (dialog.showDialog()) {
				do {
					dialogOpenAgain = false;
					boolean retry = false;
					String zoneName = null;
					zoneName = dialog.getInputString();
					if (ZoneInfo.reservedZoneNameMessage(zoneName)) {
						dialog = new StringInputDialog(parent, res.getString("CREATE_NEW_ZONE"), res.getString("ZONE_NAME"), ZonePanel.this);
						doCreateOperation(dialog);
					}
					else {
						do{
							try {
								retry = false;
								Zone zone = fabric.createZone(zoneName);
								if (zone!= null) {
									nameBox.addItem(zone);
									nameBox.setSelectedItem(zone);
									currentComboItem = zone;
									isPeerZone = false;
									commandPane.removeAll();
									getZoneCommandPanel();
									selectZonePanelByType(Zone_Panel_Type.BASIC_ZONE);
									addCommandPane();
									refreshRightTree();
									updateButtons();
									updateLabel();
								} else {
									dialog = new StringInputDialog(parent, res.getString("CREATE_NEW_ZONE"), res.getString("ZONE_NAME"), ZonePanel.this);
									doCreateOperation(dialog);
								}
							}
							catch(PendingZoneTransactionException ptc)
							{
								retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);			

							}
							catch (StaleZoneTransactionException se) {
								ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
							}  
							catch (Exception e) {
								ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
							}
						}while (retry);
					}
				} while(dialogOpenAgain);
			}

		}
	}

	/**
	 * Creates a new peer zone and inserts it into the combo box
	 *
	 */
	private class NewPeerZone extends ZoneAction {
		boolean dialogOpenAgain = false;
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();

		public NewPeerZone() {
			super("CREATE_PEER_ZONE", null, "CREATE_PEERZONE_TOOLTIP", 'P');
		}

		public NewPeerZone(String name, Icon icon, String toolTip, char key) {
			super(name, icon, toolTip, key);
		}

		public void actionPerformed(ActionEvent ae) {
			if ((ae.getModifiers() & ActionEvent.CTRL_MASK) != 0)
				createZoneNew();
			else
				createPeerZone();
		}

		private void createZoneNew() {

		}

		private void createPeerZone() {
			StringInputDialog dialog = new StringInputDialog(parent, res.getString("CREATE_NEW_PEERZONE"), res.getString("PEERZONE_NAME"), ZonePanel.this);			
				doCreateOperation(dialog);
				isPeerZone = true;

		}


		private void doCreateOperation(StringInputDialog dialog) {


			if (dialog.showDialog()) {
				do {
					dialogOpenAgain = false;
					boolean retry = false;
					String zoneName = dialog.getInputString();
					if (ZoneInfo.reservedZoneNameMessage(zoneName)) {
						dialog = new StringInputDialog(parent, res.getString("CREATE_NEW_PEERZONE"), res.getString("PEERZONE_NAME"), ZonePanel.this);
						doCreateOperation(dialog);
					}
					else {
						do{
							try {
								retry = false;
								PeerZone zone = fabric.createPeerZone(zoneName);
								if (zone!= null) {
									isPeerZone = true;
									nameBox.addItem(zone);
									nameBox.setSelectedItem(zone);
									currentComboItem = zone;
									currentComboItem.addMemberAt(PeerZoneUtil.generateDefaultPropertyMember(),0);
									commandPane.removeAll();
									getPeerCommandPanel();
									selectZonePanelByType(Zone_Panel_Type.PEER_ZONE);
									addCommandPane();
									addRightMainPanel();
									updateButtons();
									updateLabel();
								} else {
									dialog = new StringInputDialog(parent, res.getString("CREATE_NEW_PEERZONE"), res.getString("PEERZONE_NAME"), ZonePanel.this);
									doCreateOperation(dialog);
								}
							} catch(PendingZoneTransactionException ptc)
							{
								retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);			

							}
							catch (StaleZoneTransactionException se) {
								ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
							}  
							catch (Exception e) {
								e.printStackTrace();
								ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
							}
						}while (retry);
					}
				} while(dialogOpenAgain);
			}

		}
	}

	/**
	 * Adds member(s) to the current zone
	 *
	 */
	class AddMember extends ActionButton {
		public AddMember() {
			super("ADD_MEMBER", rightIcon, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
		}
		public void actionPerformed(ActionEvent ae) {
			addMembers();
			updateLabel();
		}
	}
	/**
	 * Removes the selected member(s) from the current zone
	 *
	 */
	class RemoveMember extends ActionButton {
		public RemoveMember() {
			super("REMOVE_MEMBER", leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
		}
		public void actionPerformed(ActionEvent ae) {
			ZonePanel.this.removeMembers();
			updateLabel();
		}
	}

	/**
	 * Adds Principal member(s) to the current Peer zone
	 *
	 */
	class AddPrincipalMember extends ActionButton {
		public AddPrincipalMember() {
			super("ADD_MEMBER", rightIcon, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
		}
		public void actionPerformed(ActionEvent ae) {
			addMember(true);
			updateLabel();
		}
	}

	/**
	 * Removes the selected Principal member(s) from the current Peer zone
	 *
	 */
	class RemovePrincipalMember extends ActionButton {
		public RemovePrincipalMember() {
			super("REMOVE_MEMBER", leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
		}
		public void actionPerformed(ActionEvent ae) {
			ZonePanel.this.removeMembers(true);
			updateLabel();
		}
	}


	/**
	 * Adds NonPrincipal member(s) to the current Peer zone
	 *
	 */
	class AddNonPrincipalMember extends ActionButton {
		public AddNonPrincipalMember() {
			super("ADD_MEMBER", rightIcon, "ADD_ZONE_MEMBER_TOOLTIP", 'm');
		}

		public void actionPerformed(ActionEvent ae) {
			addMember(false);
			updateLabel();
		}
	}

	/**
	 * Removes the selected NonPrincipal member(s) from the current Peer zone
	 *
	 */
	class RemoveNonPrincipalMember extends ActionButton {
		public RemoveNonPrincipalMember() {
			super("REMOVE_MEMBER", leftIcon, "REMOVE_ZONE_MEMBER_TOOLTIP", 'r');
		}

		public void actionPerformed(ActionEvent ae) {
			ZonePanel.this.removeMembers(false);
			updateLabel();
		}
	}

	protected void updateButtons() {

		super.updateButtons();
		if (AccessController.getContext().getModeContext().isModeOn(
				EMMode.Type.McDATAOpenFabric)) {
			newButton.setEnabled(false);
			newButton.setToolTipText("Operation not allowed in McDATA Open Fabric mode.");
		} else {
			newButton.setEnabled(true);
		}
	}

	/**
	 * add members to Principal/NonPrincipal View depending on the flag
	 *
	 * @param istrue true to add to the principal view, false for the nonprincipal view
	 */
	private void addMember(boolean istrue) {
		boolean retry = false;	
		do {
			try {
				retry = false;
				fabric.checkZoneTxnSanity();
				TreePath[] paths = ZonePanel.this.leftView.getSelectionPaths();
				StringBuffer logStr = new StringBuffer();
				Object last = null;
				int maxPortNo = fabric.getZoneMaxPort();
				String msgportno = " 0-" + maxPortNo + ".";
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					Object ui = node.getUserObject();
					if (ui instanceof Alias) {
						JOptionPane.showMessageDialog(ZonePanel.this,
								ProgramResource.getBundle()
								.getString("PEER_ALIAS_ERROR"),
								"Peer Zone", JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (ui instanceof ZonePort) {
						ZonePort zp = (ZonePort)ui;
						Integer i1 = new Integer(zp.getPortIndex());
						if (i1.intValue() > maxPortNo) {
							JOptionPane.showMessageDialog(ZonePanel.this,
									res.getString("TOO_LARGE_PORT_NUMBER") + msgportno,
									"Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
						if (ZoneAdministration.getInstance().isADCapable() && ZoneAdministration.getInstance().isTrueADEnvironment()) {
							int memeberType = getADMemberType(zp, logStr);
							if(memeberType != -1)// valid member type
							{
								if(!PeerZoneUtil.isValidZoneMember(propMem.getText(), (ZoneMember)ui))
								{
									JOptionPane.showMessageDialog(null, ProgramResource
											.getBundle().getString("PEER_ERROR_MSG"),
											"Peer Zone", JOptionPane.ERROR_MESSAGE);
									return;
								}
								if(istrue)
								{
									updatePrincipalsInPropertyMember(true);
									updateMemberTypeInPropertyMember(zp);
								}
								PeerZoneUtil.removePropMember(currentComboItem);					
								WWN wwn = WWNFactory.getInstance().createWWN(propMem.getText());	
								currentComboItem.addMemberAt(wwn,0);	

								((ZoningElement) ui).updateAddRemButton(false);
								if(istrue)
								{
									PeerZoneUtil.addToPeerZone(propMem.getText(), currentComboItem, (ZoneMember)ui);
								}
								else
								{
									((ZoningElement)ui).addToParent(currentComboItem);
								}
								((ZoningElement)ui).addLogicalParent(currentComboItem);


							}
						} else {

							if(!PeerZoneUtil.isValidZoneMember(propMem.getText(), (ZoneMember)ui))
							{
								JOptionPane.showMessageDialog(null, ProgramResource
										.getBundle().getString("PEER_ERROR_MSG"),
										"Peer Zone", JOptionPane.ERROR_MESSAGE);
								return;
							}
							if(istrue)
							{
								updatePrincipalsInPropertyMember(true);
								updateMemberTypeInPropertyMember(zp);
								PeerZoneUtil.addToPeerZone(propMem.getText(), currentComboItem, (ZoneMember)ui);
							}
							PeerZoneUtil.removePropMember(currentComboItem);					
							WWN wwn = WWNFactory.getInstance().createWWN(propMem.getText());	
							currentComboItem.addMemberAt(wwn,0);	
							((ZoningElement) ui).updateAddRemButton(false);	
							if(!istrue)
							{
								((ZoningElement)ui).addToParent(currentComboItem);
							}
							((ZoningElement)ui).addLogicalParent(currentComboItem);

						}
					} else {
						if (ui instanceof WWN) {
							// add the child entries under this WWN node
							for(int x=0; x<node.getChildCount();x++)
							{
								if(node.getChildAt(x).getChildCount() !=0)
								{
									DefaultMutableTreeNode zn = (DefaultMutableTreeNode) node.getChildAt(x);
									ZoningElement childZe = (ZoningElement) zn
									.getUserObject();
									if(!PeerZoneUtil.isValidZoneMember(propMem.getText(), (ZoneMember)ui))
									{
										JOptionPane.showMessageDialog(null, ProgramResource
												.getBundle().getString("PEER_ERROR_MSG"),
												"Peer Zone", JOptionPane.ERROR_MESSAGE);
										return;
									}
									if(istrue)
									{
										updatePrincipalsInPropertyMember(true);
										updateMemberTypeInPropertyMember((WWN) ui);
										PeerZoneUtil.addToPeerZone(propMem.getText(), currentComboItem, (ZoneMember)childZe);
									}
									PeerZoneUtil.removePropMember(currentComboItem);					
									WWN wwn = WWNFactory.getInstance().createWWN(propMem.getText());	
									currentComboItem.addMemberAt(wwn,0);
									if(!istrue)
									{
										childZe.addToParent(currentComboItem);
										childZe.setState(4);
									}
									
									
								}
							}
							enableParentNode(node);
						}
						((ZoningElement) ui).updateAddRemButton(false);

						//don't add the fabric wwn
						if(!((ui instanceof WWN &&((WWN)ui).isNodeWWN()) && AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric)))
						{

							if(!PeerZoneUtil.isValidZoneMember(propMem.getText(), (ZoneMember)ui))
							{
								JOptionPane.showMessageDialog(null, ProgramResource
										.getBundle().getString("PEER_ERROR_MSG"),
										"Peer Zone", JOptionPane.ERROR_MESSAGE);
								return;
							}				
							if(istrue)
							{
								updatePrincipalsInPropertyMember(true);
								updateMemberTypeInPropertyMember((ZoneMember) ui);
								PeerZoneUtil.addToPeerZone(propMem.getText(), currentComboItem, (ZoneMember)ui);
							}
							PeerZoneUtil.removePropMember(currentComboItem);					
							WWN wwn = WWNFactory.getInstance().createWWN(propMem.getText());	
							currentComboItem.addMemberAt(wwn,0);
							if(!istrue)
							{
								((ZoningElement)ui).addToParent(currentComboItem);
							}
							((ZoningElement)ui).addLogicalParent(currentComboItem);

						}
					}
					
					last = ui;
					if (ui instanceof ZoningElement)
						((ZoningElement) ui)
						.setState(4);
					if (!(ui instanceof ZoneSwitch))
						((DefaultTreeModel) leftView.getModel())
						.nodeChanged(node);
				}
				refreshRightTree();
				updateButtons();
				scrollToNewNode(last, istrue);
				refreshFabricTree();
			} catch(PendingZoneTransactionException ptc)
			{
				logger.error("Error:PendingZoneTranz",ptc);
				retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);
			}
			catch (StaleZoneTransactionException se) {
				logger.error("Error: StaleZoneRelatedTranz",se);
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
			} catch (Exception exp) {
				logger.error("Error:",exp);
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(exp);
			}
		} while (retry);

	}

	/**
	 * Remove members to principal or nonprincipal view depending on the boolean value.
	 *
	 */
	private void removeMembers(boolean istrue) {
		boolean retry = false;
		do {
			try {
				retry = false;				
				fabric.checkZoneTxnSanity();				
				BTree tree =principalView;
				if(!istrue)
				{
					tree = nonprincipalView;
				}
				TreePath[] paths = tree.getSelectionPaths();
				for (int i = 0; i < paths.length; i++) {
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
							.getLastPathComponent();
					Object ui = node.getUserObject();
					selected = ui;
					testTree();
					currentComboItem.removeMember(ui);
					if (istrue) {
						PeerZoneUtil.removePropMember(currentComboItem);
						if(currentComboItem.getChildrenList().size()>0)
						{
							updatePrincipalsInPropertyMember(false);
							updateMemberTypeInPropertyMember((ZoneMember)ui);
							WWN wwn = WWNFactory.getInstance().createWWN(propMem.getText());	
							currentComboItem.addMemberAt(wwn,0);
						}
						else
						{
							currentComboItem.addMemberAt(PeerZoneUtil.generateDefaultPropertyMember(),0);
						}
					} else {
						// at most the property member is left: reset it to the default
						if(currentComboItem.getChildrenList().size()<=1)
						{
							PeerZoneUtil.removePropMember(currentComboItem);
							currentComboItem.addMemberAt(PeerZoneUtil.generateDefaultPropertyMember(),0);
						}
					}

					if (ui instanceof ZoningElement)
						((ZoningElement) ui)
						.setState(3);
					}
					

				refreshRightTree();
				updateButtons();
				refreshFabricTree();
			} catch(PendingZoneTransactionException ptc)
			{
				logger.error("Error: PendingZoneTranz",ptc);
				retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);			

			}
			catch (StaleZoneTransactionException se) {
				logger.error("Error: StaleZoneTranz",se);
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
			} catch (Exception exp) {
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(exp);
				exp.printStackTrace();
			}
		} while (retry);

	}

	/**
	 * Increments or decrements the principal count in the property member.
	 * @param returnval true to increment, false to decrement
	 */

	private void updatePrincipalsInPropertyMember(boolean returnval)
	{
		String pName = propMem.getText().trim();
		String splttedPName[] = pName.split(PeerZoneUtil.COLLON);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(splttedPName));
		String ff = splttedPName[7];
		int fill = Integer.parseInt(ff,16);
		int newff = 0;
		if(returnval)
		{
			newff = fill+1;
		}
		else
		{
			newff = fill-1;
		}
		String newFF = Integer.toHexString(newff);
		if(newFF.length() == 1)
		{
			newFF = "0"+newFF;
		}

		String pmNew = PeerZoneUtil.generatePropertyMember(list, PeerZoneUtil.Property.PROPERTY_MEMBER_OCTET_HH, newFF);
		propMem.setText(pmNew);

	}
	/**
	 * Updates the member type octet of the property member:
	 * DPI for a ZonePort, WWN otherwise.
	 *
	 * @param member the member that was added or removed
	 */
	public void updateMemberTypeInPropertyMember(ZoneMember member)
	{
		String pName = propMem.getText().trim();
		String splttedPName[] = pName.split(PeerZoneUtil.COLLON);
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(splttedPName));
		String feff = splttedPName[PeerZoneUtil.Property.PROPERTY_MEMBER_OCTET_FF.ordinal()];

		String newFEFF = "";

		if(member instanceof ZonePort)
		{
			newFEFF = PeerZoneUtil.Peer_Zone_Member_Type.DPI.getValue();
		}
		else{

			newFEFF = PeerZoneUtil.Peer_Zone_Member_Type.WWN.getValue();
		}

		String pmNew = PeerZoneUtil.generatePropertyMember(list, PeerZoneUtil.Property.PROPERTY_MEMBER_OCTET_FF, newFEFF);

		propMem.setText(pmNew);

	}


	private void scrollToNewNode(Object last, boolean istrue) {
		try {
			ZoningElement dn = (ZoningElement) last;
			String sDn = null;
			if (dn instanceof ZonePort) {
				sDn = ((ZonePort) dn).toNamedString();
			} else if (dn instanceof WWN) {
				sDn = ((WWN) dn).toNamedString();
			}
			if (sDn != null && sDn.length() > 0) {
				sDn = sDn.replaceAll("\\(", "\\\\(");
				sDn = sDn.replaceAll("\\)", "\\\\)");
			}
			BTree tree =principalView;
			if(!istrue)
			{
				tree = nonprincipalView;
			}
			TreeSearchAction act = (TreeSearchAction) tree.getFindAction();
			TreePath tp = act.getNextMatch(tree, sDn, 0, Position.Bias.Forward);
			if (tp != null) {
				tree.scrollPathToVisible(tp);
			}
		} catch (Exception e) {
		}

	}
	
	@Override
	protected void updateLabel() {
		
		currentComboItem = (ZoningElement)nameBox.getSelectedItem();
		if(currentComboItem instanceof PeerZone)
		{
			int iCount = getMemberCount(principalView);
			if (iCount > 0) {
				itemCountPrincipalLabel.setText(iCount + " Member" + ((iCount > 1) ? "s." : "."));
			} else {
				itemCountPrincipalLabel.setText("");
			}
			iCount = getMemberCount(nonprincipalView);
			if (iCount > 0) {
				itemCountNonPrincipalLabel.setText(iCount + " Member" + ((iCount > 1) ? "s." : "."));
			} else {
				itemCountNonPrincipalLabel.setText("");
			}
		}
		else
		{
			int iCount = getMemberCount(rightView);
			if (iCount > 0) {
				itemCountLabel.setText(iCount + " Member" + ((iCount > 1) ? "s." : "."));
			} else {
				itemCountLabel.setText("");
			}
		}
	}


	/**
	 * Decides when to activate/deactivate the Add button
	 *
	 */
	protected void updateAddButtons() {
		
		if(currentComboItem instanceof PeerZone)
		{
			if(!PeerZoneUtil.isTDZone(currentComboItem))
			{
			boolean shouldEnable = false;
			int prinSelected = 1;
			int noofsel = 0;
			int  noofprisel = 0;
			StringBuffer logStr = new StringBuffer();
			if (currentComboItem == null) {
				shouldEnable = false;
			} else {

				TreePath[] paths = leftView.getSelectionPaths();
				try {
					for (int i = 0; i < paths.length; i++) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
						                                                            .getLastPathComponent();
						DefaultMutableTreeNode nodeparent = (DefaultMutableTreeNode)node.getParent();
						Object ui = node.getUserObject();
						Object nodeparentobj = nodeparent.getUserObject();
						// selected object is not yet a member and cannot be added
						if (!currentComboItem.isMember(ui)&& !isValidAddition(ui))
						{
							shouldEnable = false;
							break;
						}
						if (AccessController.getContext()
								.getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric)) {
							if ((ui instanceof ZonePort)
									|| (ui instanceof ZoneSlot)
									|| (ui instanceof ZoneSwitch)) {
								shouldEnable = false;
								if (commonButtons[10] != null)
									commonButtons[10]
									                     .setToolTipText(interopMessage);
								break;
							} else {
								if (commonButtons[10] != null)
									commonButtons[10]
									                     .setToolTipText("Add member(s)");
							}
						}
						if ((ui instanceof Alias)|| (ui instanceof Zone)) {
							// enable if the alias or zone is not yet a member
							if (!shouldEnable) {
								shouldEnable = !currentComboItem.isMember(ui);
							}
						} else if (ui instanceof ZoneSwitch && nodeparentobj instanceof String) {
							int  nooftimeswwn =1;
							ZoneSwitch zs = (ZoneSwitch) ui;
							Object[] zps = zs.getMemberArray();
							if (zps != null && zps.length == 0) { // If an empty ZoneSwitch
								shouldEnable = false;
								break;
							}
							if (ZoneAdministration.getInstance().isADCapable() && ZoneAdministration.getInstance().isTrueADEnvironment()) {
								for (int k = 0; k < zps.length; k++) {
									int memeberType = getADMemberType((ZonePort) zps[k], logStr);
									if (!currentComboItem.isMember((ZonePort) zps[k])) {
										shouldEnable = true;
									} else if (!shouldEnable) {
										shouldEnable = false;
									}
								}

							}
						else if (isSwitchInInterOpMode && !currentComboItem.isMember(ui)) {
								for (int k = 0; k < zps.length; k++) {
									if (!currentComboItem.isMember((ZonePort) zps[k])) {
										shouldEnable = true;
									} else if (!shouldEnable) {
										shouldEnable = false;
									}
								}
							} else if (!isSwitchInInterOpMode) {
								shouldEnable = true;
								break;
							}
						}else if (ui instanceof ZoneSlot) {
							Object[] zps = ((ZoneSlot) ui).getMemberArray();
							if (zps != null && zps.length == 0) { // If an empty ZoneSlot
								shouldEnable = false;
								break;
							}
							if (ZoneAdministration.getInstance().isADCapable() && ZoneAdministration.getInstance().isTrueADEnvironment()) {
								for (int k = 0; k < zps.length; k++) {
									int memeberType = getADMemberType((ZonePort) zps[k], logStr);
									if (!currentComboItem.isMember((ZonePort) zps[k])) {
										shouldEnable = true;
									} else if (!shouldEnable) {
										shouldEnable = false;
									}
								}

							} else if(isSwitchInInterOpMode && !currentComboItem.isMember(ui)) {
								for (int k = 0; k < zps.length; k++) {
									if (!currentComboItem.isMember((ZonePort) zps[k])) {
										shouldEnable = true;
									} else if (!shouldEnable) {
										shouldEnable = false;
									}
								}
								
							}
							else if(!isSwitchInInterOpMode) {
								shouldEnable = true;
								break;
							}
						}
						else if (ui instanceof ZonePort) {
							if ( ZoneAdministration.getInstance().isADCapable() && ZoneAdministration.getInstance().isTrueADEnvironment()) {
								int memeberType = getADMemberType((ZonePort) ui, logStr);
								if (!currentComboItem.isMember((ZonePort) ui) && currentComboItem instanceof Configuration != true){
									shouldEnable = true;
								}
								else if (!shouldEnable) {
									shouldEnable = false;
								}
							} else  {
								if(isSwitchInInterOpMode && !currentComboItem.isMember(ui))
									{
									shouldEnable = true;
									break;
									}
								else if(!isSwitchInInterOpMode) {
										shouldEnable = true;
										break;
								}
							}
						} else if (ui instanceof WWN) {
							if(isSwitchInInterOpMode)
							{
								if (((WWN) ui).isNodeWWN()) {
									shouldEnable = true;
								}
							else if (!currentComboItem.isMember(ui)) 
									shouldEnable = true;
								 
							}
							else if (!shouldEnable)
								shouldEnable = !currentComboItem.isMember(ui);

						}
						
					}
					
				} catch (Exception e) {
					shouldEnable = false;
				}
			}
			commonButtons[10].setEnabled(shouldEnable);
			commonButtons[12].setEnabled(shouldEnable);
			}
		}
		else
		{
		if (currentComboItem instanceof Zone) {
			
			super.updateAddButtons();
		}
 }
	}

	/**
	 * Decides when to activate/deactivate the remove button
	 *
	 */
	protected void updateRemoveButtons() {
		if (currentComboItem instanceof PeerZone) {
			if(!PeerZoneUtil.isTDZone(currentComboItem))
			{
				boolean shouldEnablePrincipal = updatePrincipalRemoveButtons(principalView,11);
				commonButtons[11].setEnabled(shouldEnablePrincipal);
				boolean shouldEnableNonPrincipal = updatePrincipalRemoveButtons(nonprincipalView,13);
				commonButtons[13].setEnabled(shouldEnableNonPrincipal);

			}

		} else if(currentComboItem instanceof Zone){

			super.updateRemoveButtons();
		
	}
	}

	private boolean updatePrincipalRemoveButtons(
			BTree tree, int i) {

		JTree currentTree;
		boolean shouldEnable =true;

		try {
			currentTree = (JTree) tree;
			TreePath[] paths = currentTree.getSelectionPaths();
			if(ZoneInfo.isReservedZoneNameMessage(currentComboItem.toString()))	{
				shouldEnable = false;

			}

			for (int myCount= 0; myCount < paths.length; myCount++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[myCount]
				                                                             .getLastPathComponent();
				Object ui = node.getUserObject();
				String objName = ((ZoneMember)ui).toString();
				if (AccessController.getContext().getModeContext()
						.isModeOn(EMMode.Type.McDATAOpenFabric)) {
					if ((ZoneMember) ui instanceof ZonePort) {
						shouldEnable = false;
						if (commonButtons[i] != null)
							commonButtons[i]
							              .setToolTipText(interopMessage);
					} else if (commonButtons[i] != null) {
						commonButtons[i]
						              .setToolTipText("Remove member(s)");
					}
				}
			}
		} catch (Exception e) {
			shouldEnable = false;
		}
		return shouldEnable;

	}

	public enum Zone_Panel_Type {
		BASIC_ZONE,
		PEER_ZONE,
	};

	public void selectZonePanelByType(Zone_Panel_Type zoneType) {
		layout.show(rightMainPanel, zoneType.toString());
		topPanellayout.show(propertyMemPanel, zoneType.toString());
	}

	private JPanel getPeerZonePanel(){

		JPanel mainPanel = new JPanel(new GridBagLayout());
		JPanel topPanel = new JPanel(new BorderLayout(0,0));
		//Principal members
		principalPanel = createTreePeerPanel("", principalView, "Principal");
		setPrincipalViewTitle(ProgramResource.getBundle().getString("PRINCIPAL_MEMBERS"));
		principalView.setToolTipText(ProgramResource.getBundle().getString("PRINCIPAL_TREE_VIEW"));
		principalView.addTreeSelectionListener(new TreeViewListener());
		topPanel.add(principalPanel,BorderLayout.CENTER);
		JPanel preWestPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		commonButtons[7] = new AddOtherPrincipal();
		addWideButtonComponent(commonButtons[7], 10, 4);
		preWestPanel.add(commonButtons[7]);
		newBtnRendr = new DefaultUIContextRenderer(commonButtons[7],
		"ZA_EditZone_Action");
		newBtnRendr.beforeActive();
		topPanel.add(preWestPanel,BorderLayout.SOUTH);
		mainPanel.add(topPanel,new GridBagConstraints(0,1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(10, 0, 5, 0), 0, 0));

		//Non Principal members
		JPanel nonprePanel = new JPanel(new BorderLayout(0,0));
		nonprincipalPanel = createTreePeerPanel("", nonprincipalView, "Non Principal");
		nonprincipalView.setToolTipText(ProgramResource.getBundle().getString("NON_PRINCIPAL_TREE_VIEW"));
		nonprincipalView.addTreeSelectionListener(new TreeViewListener());
		setNonPrincipalViewTitle(ProgramResource.getBundle().getString("NONPRINCIPAL_MEMBERS"));
		nonprePanel.add(nonprincipalPanel,BorderLayout.CENTER);
		//Add in button
		JPanel nonPreBottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		commonButtons[7] = new AddOtherPeer();
		addWideButtonComponent(commonButtons[7], 10, 4);
		nonPreBottomPanel.add(commonButtons[7]);
		nonprePanel.add(nonPreBottomPanel,BorderLayout.SOUTH);
		mainPanel.add(nonprePanel,new GridBagConstraints(0,2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 5), 0, 0));

		newBtnRendr = new DefaultUIContextRenderer(commonButtons[7],
		"ZA_EditZone_Action");
		newBtnRendr.beforeActive();
		return mainPanel;

	}

	protected class TreeViewListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			updateButtons();
			resetSelections(e);

		}
	}

	protected void resetSelections(TreeSelectionEvent e) {
		super.resetSelections(e);
		JTree tree = (JTree) e.getSource();
		TreePath[] paths = tree.getSelectionPaths();
		if(tree==principalView){
			nonprincipalView.setSelectionPath(null);
		}
		else{
			principalView.setSelectionPath(null);
		}
		tree.setSelectionPaths(paths);
	}

	/**
	 * Function to add propeMember panel.
	 * @return JPanel
	 */
	private JPanel getPropertyMemberPanel() {

		JPanel mPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		BLabel propMemberLabel = new BLabel(ProgramResource
				.getBundle().getString("PROPERTY_MEMBER"));
		propMem = new BTextField(25);
		propMem.setPreferredSize(new java.awt.Dimension (10,20));
		propMem.setEditable(false);
		propMem.setText("00:00:00:00:00:00:00:00");
		mPanel.add(propMemberLabel);
		mPanel.add(propMem);
		propMem.setVisible(true);
		return mPanel;
	}

	private TitledPanel createTreePeerPanel(String title, BTree tree, String type) {

		BPanel panel = new BPanel();

		panel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		GridBagConstraints gb = new GridBagConstraints();
		gb.weightx = 0.0D;                  
		gb.weighty = 1.0D;
		gb.fill = GridBagConstraints.NONE;
		gb.insets = new Insets(0, 4, 0, 4);     

		if(type.equals("Principal")){
			itemCountPrincipalLabel = new JLabel("0 Items");
			panel.add(itemCountPrincipalLabel, gb);
		}
		else{
			itemCountNonPrincipalLabel = new JLabel("0 Items");
			panel.add(itemCountNonPrincipalLabel, gb);
		}
		gb.weightx = 1.0D;                  // value for filler.
		gb.weighty = 1.0D;
		gb.fill = GridBagConstraints.HORIZONTAL;
		// horizontal glue filler
		panel.add(Box.createHorizontalGlue(), gb);

		gb.weightx = 0.0D;
		gb.weighty = 1.0D;
		gb.fill = GridBagConstraints.NONE;
		gb.gridwidth = GridBagConstraints.REMAINDER;


		JPanel p = new JPanel(new BorderLayout(0,0));
		p.add(BorderLayout.NORTH, panel);

		// put the tree in the center of the new panel
		JScrollPane scrollpane = tree.createScrollPane();
		scrollpane.setMinimumSize(new Dimension(90,30));
		scrollpane.setPreferredSize(new Dimension (90,140));
		p.add(BorderLayout.CENTER, scrollpane);

		TitledPanel tp = new TitledPanel(p, title);
		return tp;
	}
	public void getZoneCommandPanel()
	{
		commandPane.setLayout(new EqualsLayout(1,1,5));
		commonButtons[5] = new AddMember();
		addWideButtonComponent(commonButtons[5], 10, 13);
		commonButtons[4] = new RemoveMember();
		addWideButtonComponent(commonButtons[4], 13, 13);
		// Role based access UI context for the buttons.
		r_add = new DefaultUIContextRenderer(commonButtons[5],
		"ZA_EditZone_Action");
		r_add.beforeActive();
		r_remove = new DefaultUIContextRenderer(commonButtons[4],
		"ZA_EditZone_Action");
		r_remove.beforeActive();
	}
	public void getPeerCommandPanel()
	{
		commandPane.setLayout(new GridBagLayout());
		commonButtons[10] = new AddPrincipalMember();
		commonButtons[11] = new RemovePrincipalMember();
		commonButtons[12] = new AddNonPrincipalMember();
		commonButtons[13] = new RemoveNonPrincipalMember();
		commandPane.add(commonButtons[10], new GridBagConstraints(0,0, 1, 1, 0.0, 0.0,
				GridBagConstraints.PAGE_START, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		commandPane.add(commonButtons[11], new GridBagConstraints(0,1, 1, 1, 0.0, 0.0,
				GridBagConstraints.PAGE_START, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		commandPane.add(Box.createVerticalStrut(100), new GridBagConstraints(0,3, 1, 1, 0.0, 0.75,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		commandPane.add(commonButtons[12], new GridBagConstraints(0,6, 1, 1, 0.0, 0.5,
				GridBagConstraints.PAGE_END, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		commandPane.add(commonButtons[13], new GridBagConstraints(0,7, 1, 1, 0.0, 0.75,
				GridBagConstraints.PAGE_END, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 5), 0, 0));
		r_addPrincipalbutton = new DefaultUIContextRenderer(commonButtons[10],
		"ZA_EditZone_Action");
		r_addPrincipalbutton.beforeActive();
		r_addNonPrincipalbutton = new DefaultUIContextRenderer(commonButtons[12],
		"ZA_EditZone_Action");
		r_addNonPrincipalbutton.beforeActive();
		r_removePrincipalbutton = new DefaultUIContextRenderer(commonButtons[11],
		"ZA_EditZone_Action");
		r_removePrincipalbutton.beforeActive();
		r_removeNonPrincipalbutton= new DefaultUIContextRenderer(commonButtons[13],
		"ZA_EditZone_Action");
		r_removeNonPrincipalbutton.beforeActive();
	}
	@Override
	protected JPanel constructRightPanel() {
		JPanel p = new JPanel(layout);
		JPanel leftRightSplit = super.constructRightPanel();
		p.add(leftRightSplit, Zone_Panel_Type.BASIC_ZONE.toString());
		JPanel aerouteSplit = getPeerZonePanel();
		p.add(aerouteSplit,Zone_Panel_Type.PEER_ZONE.toString());
		rightMainPanel = p;
		return rightMainPanel;
	}
	@Override
	protected JPanel constructPropertyMemPanel() {
		JPanel pmpanel = new JPanel(topPanellayout);
		JPanel basepm = super.constructPropertyMemPanel();
		pmpanel.add(basepm,Zone_Panel_Type.BASIC_ZONE.toString());
		JPanel peerPropertyMemPanel = getPropertyMemberPanel();
		pmpanel.add(peerPropertyMemPanel,Zone_Panel_Type.PEER_ZONE.toString());
		propertyMemPanel = pmpanel;
		return propertyMemPanel;
	}

	@Override
	public void refreshRightTree() {
		currentComboItem = (ZoningElement) (nameBox.getSelectedItem());
		if(currentComboItem instanceof PeerZone){
			commandPane.removeAll();
			getPeerCommandPanel();
			selectZonePanelByType(Zone_Panel_Type.PEER_ZONE);
			addCommandPane();
			addRightMainPanel();

			this.populatePrincipalView();
			this.populateNonPrincipalView();
			propMem.setText(PeerZoneUtil.getPropertyMember());
			this.disableCommandButtons(!PeerZoneUtil.isTDZone(currentComboItem));
			commandPane.revalidate();
		}
		else{
			commandPane.removeAll();
			getZoneCommandPanel();
			selectZonePanelByType(Zone_Panel_Type.BASIC_ZONE);
			addCommandPane();
			addRightMainPanel();
			super.refreshRightTree();
		}
	}

	private void disableCommandButtons(boolean enable){
		commonButtons[10].setEnabled(enable);
		commonButtons[11].setEnabled(enable);
		commonButtons[12].setEnabled(enable);
		commonButtons[13].setEnabled(enable);
	}
	private void populatePrincipalView()
	{
		currentComboItem = (ZoningElement) (nameBox.getSelectedItem());
		if(currentComboItem !=null)
		{
			Vector<ZoningElement> children = currentComboItem.getChildrenList();
			ZoningElement  child = null;
			if (!children.isEmpty()) {
				Iterator<ZoningElement> itr = children.iterator();
				while (itr.hasNext()) {
					child = (ZoningElement) itr.next();
					if (fabric != null && child instanceof ZonePort) {
						ZonePort zp  =(ZonePort)child;
						if (AdvSwitchFactory.getInstance().getSwitch(false)
								.getDomainId() != Integer.parseInt(zp.getDomain())) {
							if (!zp.isInFabric()) {
								Vector<String[]> nsInfoList = null ;
								if(fabric != null)
									nsInfoList = fabric.getNameServerInfoList();
								
								if (nsInfoList != null) {
									for (String[] n : nsInfoList) {
										String [] nsInfo= (String [])n;
										List<String> nsInfoLList = null;
										if(nsInfo != null) 
											nsInfoLList =  Arrays.asList(nsInfo);
										if ((nsInfoLList != null) && nsInfoLList.get(0).toString().equals(zp.getDomain())
												&& nsInfoLList.get(4).toString()
												.equals(zp.getUserPort())) {
											zp.isInFabric(true);
											zp.setPortType((String) nsInfoLList.get(6).trim()+"-Port");
											zp.setPortId((String) nsInfoLList.get(5));
											zp.setPortIndex(Integer.parseInt(nsInfoLList.get(4).toString()));
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			principalView
			.setModel(new DefaultTreeModel(currentComboItem.toPrincipalMemberTreeNode()));
		}
		else
		{
			principalView
			.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("none")));
		}
		for (int i = 0; i < principalView.getRowCount(); i++) {
			principalView.expandRow(i);
		}

	}
	private void populateNonPrincipalView()
	{
		currentComboItem = (ZoningElement) (nameBox.getSelectedItem());
		if(currentComboItem !=null)
		{
			Vector<ZoningElement> children = currentComboItem.getChildrenList();
			ZoningElement  child = null;
			if (!children.isEmpty()) {
				Iterator<ZoningElement> itr = children.iterator();
				while (itr.hasNext()) {
					child = (ZoningElement) itr.next();
					if (fabric != null && child instanceof ZonePort) {
						ZonePort zp  =(ZonePort)child;
						if (AdvSwitchFactory.getInstance().getSwitch(false)
								.getDomainId() != Integer.parseInt(zp.getDomain())) {
							if (!zp.isInFabric()) {
								Vector<String[]> nsInfoList = null ;
								if(fabric != null)
									nsInfoList = fabric.getNameServerInfoList();
								
								if (nsInfoList != null) {
									for (String[] n : nsInfoList) {
										String [] nsInfo= (String [])n;
										List<String> nsInfoLList = null;
										if(nsInfo != null) 
											nsInfoLList =  Arrays.asList(nsInfo);
										if ((nsInfoLList != null) && nsInfoLList.get(0).toString().equals(zp.getDomain())
												&& nsInfoLList.get(4).toString()
												.equals(zp.getUserPort())) {
											zp.isInFabric(true);
											zp.setPortType((String) nsInfoLList.get(6).trim()+"-Port");
											zp.setPortId((String) nsInfoLList.get(5));
											zp.setPortIndex(Integer.parseInt(nsInfoLList.get(4).toString()));
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			nonprincipalView
			.setModel(new DefaultTreeModel(currentComboItem.toNonPrincipalMemberTreeNode()));
		}
		else
		{
			nonprincipalView
			.setModel(new DefaultTreeModel(new DefaultMutableTreeNode("none")));
		}
		for (int i = 0; i < nonprincipalView.getRowCount(); i++) {
			nonprincipalView.expandRow(i);
		}

	}


	class AddOtherPrincipal extends ActionButton {
		public AddOtherPrincipal() {
			super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
		}
		public void actionPerformed(ActionEvent ae) {
			// Show message dialog for TD zones
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			if (currentComboItem instanceof PeerZone
					&& PeerZoneUtil.isTDZone(currentComboItem)) {
				JOptionPane.showMessageDialog(parent,
						"Add Others is not supported on Target Driven Peer Zones",
						"Target Driven Peer Zones", JOptionPane.ERROR_MESSAGE);
				return;
			}
			addOtherPrincipal();

			refreshRightTree();
			updateLabel();


		}
	}
	protected void addOtherPrincipal() {
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		int zoningType = ZoneAdministration.getInstance().getAppCfg().getZoningType();
		ResourceBundle res = ZoneAdministration.getInstance().getResource();
		ZoningOtherElementInputDialog dialog = null;

		switch (zoningType) {
		case 0:
			dialog = new PortInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]), false);
			break;
		case 1:
			dialog = new WWNInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]), res
					.getString("WWN"));
			break;
		case 2:
			dialog = new DeviceInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]));
			break;
		case 3:
			dialog = new MixedInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]));
			break;
		default:
			break;
		}
		if (dialog != null) {
			if (dialog.showDialog()) {
				boolean retry = false;
				ZoneMember zm = dialog.getInputZoneMember();

				if (zm != null) {
					do{
						try{
							retry = false;
							fabric.checkZoneTxnSanity();
							zm.updateAddRemButton(false);
							if(!PeerZoneUtil.isValidZoneMember(propMem.getText(), zm))
							{
								JOptionPane.showMessageDialog(parent, ProgramResource
										.getBundle().getString("PEER_ERROR_MSG"),
										"Peer Zone", JOptionPane.ERROR_MESSAGE);
								return;
							}				
							PeerZoneUtil.removePropMember(currentComboItem);
							updatePrincipalsInPropertyMember(true);
							updateMemberTypeInPropertyMember(zm);
							WWN wwn = WWNFactory.getInstance().createWWN(propMem.getText());	
							currentComboItem.addMemberAt(wwn,0);
							PeerZoneUtil.addToPeerZone(propMem.getText(), currentComboItem, (ZoneMember)zm);
						}catch(PendingZoneTransactionException ptc){
							retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);

						}catch (StaleZoneTransactionException se) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
						}catch (Exception e){
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
						}
					}while(retry);

				}
				updateButtons();
			}
		}
	}
	
	class AddOtherPeer extends ActionButton {
		public AddOtherPeer() {
			super("MIXED_ADD_OTHER", null, "MIXED_ADD_OTHER_TOOLTIP", 'o');
		}
		public void actionPerformed(ActionEvent ae) {
			// Show message dialog for TD zones
			Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
			if (currentComboItem instanceof PeerZone
					&& PeerZoneUtil.isTDZone(currentComboItem)) {
				JOptionPane.showMessageDialog(parent,
						"Add Others is not supported on Target Driven Peer Zones",
						"Target Driven Peer Zones", JOptionPane.ERROR_MESSAGE);
				return;
			}
			addOtherPeer();

			refreshRightTree();
			updateLabel();
		}
	}
	protected void addOtherPeer() {
		Frame parent = ZoneAdministration.getInstance().getTopMostFrame();
		int zoningType = ZoneAdministration.getInstance().getAppCfg().getZoningType();
		ResourceBundle res = ZoneAdministration.getInstance().getResource();
		ZoningOtherElementInputDialog dialog = null;

		switch (zoningType) {
		case 0:
			dialog = new PortInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]), false);
			break;
		case 1:
			dialog = new WWNInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]), res
					.getString("WWN"));
			break;
		case 2:
			dialog = new DeviceInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]));
			break;
		case 3:
			dialog = new MixedInputDialog(parent, res
					.getString(AddOtherDialogTitles[zoningType]));
			break;
		default:
			break;
		}
		if (dialog != null) {
			if (dialog.showDialog()) {
				boolean retry = false;
				ZoneMember zm = dialog.getInputZoneMember();

				if (zm != null) {
					do{
						try{
							retry = false;
							fabric.checkZoneTxnSanity();
							zm.updateAddRemButton(false);
							if(!PeerZoneUtil.isValidZoneMember(propMem.getText(), zm))
							{
								JOptionPane.showMessageDialog(null, ProgramResource
										.getBundle().getString("PEER_ERROR_MSG"),
										"Peer Zone", JOptionPane.ERROR_MESSAGE);
								return;
							}									
							addMember(zm);
						}catch(PendingZoneTransactionException ptc){
							retry = ZoneAdministration.getInstance().handleZoneRelatedExceptions(ptc);

						}catch (StaleZoneTransactionException se) {
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(se);
						}catch (Exception e){
							ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
						}
					}while(retry);

				}
				updateButtons();
			}
		}
	}
}
