/*
 * Modal OK/Cancel dialog that either builds a new ADAlias or edits a copy of an existing one,
 * using the passed FabricTreePanel as the member picker. The constructors set isCreate and the
 * working alias, then initialize resets and reloads the fabric panel, seeding its member list only
 * when editing. In create mode every edit of the name field re-runs an empty and duplicate check
 * against ADConfig that enables or disables OK. On OK the panel's members are copied into the
 * alias; an edit removes the old alias and its tree node before the new one is added, so setADTree
 * must have been called first.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.web.ad.model.ADTreeModel;
import com.obroren.web.ad.model.ADTreeNode;
import com.obroren.web.ad.view.ADTree;
import com.obroren.web.ad.view.FabricTreePanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CreateADAlias extends BOkCancelDialog implements DocumentListener {
	private BTextField aliasNameTxtFld;
	/**
	 * Working alias that okButtonHandler fills and adds to ADConfig: a new ADAlias built with a
	 * null argument when creating, a clone of the passed alias when editing.
	 */
	private ADAlias alias;
	/**
	 * Clone of the alias as passed in for editing, used to find the config entry and tree node to
	 * remove; stays null in create mode.
	 */
	private ADAlias currentAlias;
	/**
	 * True for the three constructors without an alias; decides whether the name field is editable
	 * and checked while typing, and whether the old alias is removed on OK.
	 */
	private boolean isCreate;
	/**
	 * okButtonHandler calls this without a null check, so it must be set through setADTree before
	 * OK is pressed.
	 */
	private ADTree adTree;
	private FabricTreePanel fabricPanel;

	/**
	 * Create-mode constructor; the JFrame and Frame forms below do the same.
	 */
	public CreateADAlias(JDialog parent, String title, FabricTreePanel fabric) throws Exception {
		super(parent, true, title, 560, 550, false);
		this.fabricPanel = fabric;
		isCreate = true;
		alias = new ADAlias(null);
		initialize();
	}

	public CreateADAlias(JFrame parent, String title, FabricTreePanel fabric) throws Exception {
		super(parent, true, title, 560, 550, false);
		this.fabricPanel = fabric;
		isCreate = true;
		alias = new ADAlias(null);
		initialize();
	}

	public CreateADAlias(Frame parent, String title, FabricTreePanel fabric) throws Exception {
		super(parent, true, title, 560, 550, false);
		this.fabricPanel = fabric;
		isCreate = true;
		alias = new ADAlias(null);
		initialize();
	}

	/**
	 * Edit-mode constructor: alias and currentAlias are cloned separately from the argument, so
	 * alias takes the edits while currentAlias names the entry to replace.
	 */
	public CreateADAlias(JDialog parent, String title, ADAlias alias,
			FabricTreePanel fabric) throws Exception {
		super(parent, true, title, 560, 550, false);
		this.fabricPanel = fabric;
		isCreate = false;
		this.alias = (ADAlias) alias.clone();
		this.currentAlias = (ADAlias) alias.clone();
		initialize();
	}

	public CreateADAlias(Frame parent, String title, ADAlias alias,
			FabricTreePanel fabric) throws Exception {
		super(parent, true, title, 560, 550, false);
		this.fabricPanel = fabric;
		isCreate = false;
		this.alias = (ADAlias) alias.clone();
		this.currentAlias = (ADAlias)alias.clone();
		initialize();
	}

	/**
	 * Typing or deleting re-runs validateAliasName; the listener is registered only in create
	 * mode.
	 */
	public void insertUpdate(DocumentEvent e) {
		validateAliasName();
	}

	/**
	 * Attribute changes leave the text as it is, so there is nothing to re-check.
	 */
	public void changedUpdate(DocumentEvent e) {
	}

	public void removeUpdate(DocumentEvent e) {
		validateAliasName();
	}

	/**
	 * aliasNameTxtFld is assigned only in createGeneralPanel, reached through createMainPanel, so
	 * super.initialize must build the panels before the name field is used below.
	 */
	public void initialize() throws Exception {
		super.initialize();
		this.showProgressWhenProcessing(true);
		fabricPanel.clearMemberTree();
		fabricPanel.setOwner(this);
		fabricPanel.showMakeFixedButton(false);
		fabricPanel.changeMemberPanelText(false);
		if (isCreate) {
			this.aliasNameTxtFld.getDocument().addDocumentListener(this);
			// OK stays disabled until validateAliasName accepts a typed name.
			this.okButton.setEnabled(false);
		} else {
			// Editing preloads the panel with the alias's current members so they can be kept,
			// added to or removed.
			fabricPanel.setMemberList(this.alias.getMembers());
		}

		// Alias entries are taken out of the tree before the reload, whereas the AD wizard adds
		// them to its panel.
		fabricPanel.removeAliases();
		fabricPanel.reloadFabricTree();
		fabricPanel.setAddSwitch(false);
		fabricPanel.selectFirstSwitchNode();
		
	}

	public void setADTree(ADTree adTree) {
		this.adTree = adTree;
	}
	
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		mainPanel.setLayout(new BorderLayout(0,0));
		mainPanel.add("North", createGeneralPanel());
		mainPanel.add("Center", this.createMembersPanel());
		return mainPanel;
	}	
	
	/**
	 * Rejects an empty name or an empty member list with a message; duplicate names are handled by
	 * validateAliasName disabling OK.
	 */
	protected void validateUserInputs() throws Exception {
		setProgressActivity("Validating Inputs");
		if (this.aliasNameTxtFld.getText().length() == 0) {
			throw new Exception("Alias Name cannot be empty");
		}
		
		List members = this.fabricPanel.getMemberList();
		if (members.isEmpty()) {
			throw new Exception("Alias must have members");
		}
	}
	
	/**
	 * In edit mode the name field is read-only, so the cloned name is kept and only the members
	 * change.
	 */
	protected void okButtonHandler() throws Exception {
		try {
			if (this.isCreate) {
				alias.setName(this.aliasNameTxtFld.getText());
			}
			
			setProgressActivity("Updating members...");
			// The member list is rebuilt from scratch from the panel, so members removed there
			// drop out of the alias.
			alias.clearMembers();
			List memberList = fabricPanel.getMemberList();
			Iterator iter = memberList.iterator();
			while(iter.hasNext()) {
				ADMember m = (ADMember)iter.next();
				alias.addMember(m);
			}
			
			// An edit is done as remove-then-add: the old alias, found through currentAlias,
			// leaves ADConfig and the tree before the updated alias is added.
			if (!isCreate) {
				setProgressActivity("Updating configuration...");
				ADConfig.getInstance().removeADAlias(this.currentAlias);
				
				ADTreeModel adTreeModel = (ADTreeModel)this.adTree.getModel();
				// node type 3: alias node
				ADTreeNode adNode = adTreeModel.getNode(3, this.currentAlias.getName());
				adTreeModel.removeNode(adNode);
			}
			
			setProgressActivity("Adding alias...");
			ADConfig.getInstance().addADAlias(this.alias);
			this.adTree.addAliasNode(this.alias, !isCreate);	
			// The base OK handling runs only if every step above succeeded; any exception is
			// printed and rethrown to the caller.
			super.okButtonHandler();
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Scans all configured aliases for an exact, case-sensitive match; if reading the config fails
	 * the error is printed and the name counts as unique. Example: with an alias "sw1" configured,
	 * typing "sw1" disables OK and shows 'Alias "sw1" already exists.', while "SW1" passes.
	 */
	private void validateAliasName() {
		String name = this.aliasNameTxtFld.getText();
		boolean isDuplicate = false;
		try {
			List aliases = ADConfig.getInstance().getAliases();
			Iterator iter = aliases.iterator();
			while (iter.hasNext()) {
				ADAlias a = (ADAlias)iter.next();
				if (a.getName().equals(name)) {
					isDuplicate = true;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		this.statusBar.clearMessage();
		// OK is enabled and the error cleared first, then each failing check disables it again and
		// sets its own message, so the duplicate message would replace the empty one.
		this.okButton.setEnabled(true);
		this.aliasNameTxtFld.showError(false);
		if (name.length() == 0) {
			this.okButton.setEnabled(false);
			this.aliasNameTxtFld.setErrorText("Alias name cannot be empty.");
			this.aliasNameTxtFld.showError(true);
		}
		
		if (isDuplicate) {
			this.okButton.setEnabled(false);
			this.aliasNameTxtFld.setErrorText("Alias \"" + name + "\" already exists.");
			this.aliasNameTxtFld.showError(true);
		}
	}
	
	private JPanel createGeneralPanel() throws Exception {
		BPanel generalPanel = new BPanel();
		GridBagConstraints gc = new GridBagConstraints();
		
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(5,5,5,5);
		JLabel nameLabel = new JLabel("Alias Name");
		generalPanel.add(nameLabel, gc);

		gc.weightx = 0.5;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.RELATIVE;
		this.aliasNameTxtFld = new BTextField(20);
		// The name can only be typed when creating; an edited alias keeps its name.
		this.aliasNameTxtFld.setEditable(this.isCreate);
		// The custom document is set here, before initialize attaches the listener, so the
		// listener lands on this document and not on the default one.
		this.aliasNameTxtFld.setDocument(new BBasicDocument(this.aliasNameTxtFld));
		this.aliasNameTxtFld.setHelpText("The alias name should start with an Alphabet and may contain alpha-numerics characters and underscore (_) character.");
		aliasNameTxtFld.setText(this.alias.getName());
		generalPanel.add(this.aliasNameTxtFld, gc);
		nameLabel.setLabelFor(this.aliasNameTxtFld);
		nameLabel.setDisplayedMnemonic('N');

		// The glue takes the rest of the row so the label and field stay at the left.
		gc.gridwidth = GridBagConstraints.REMAINDER;
		generalPanel.add(Box.createHorizontalGlue(), gc);
		return generalPanel;
	}


	/**
	 * The fabric panel itself serves as the members panel, placed in the dialog's centre.
	 */
	private JPanel createMembersPanel() throws Exception {
		return this.fabricPanel;
	}	
}
