/*
 * A modal dialog searches a tree. The user picks one of three criteria with radio buttons: port
 * WWN, domain and index, or vendor. On OK, the dialog selects every tree row whose displayed text
 * matches the typed value. The constructor first installs a search action on the tree, then builds
 * the panel, then loads all FC targets into a map from upper-cased vendor name to port WWN.
 * Changing the radio button decides which text fields are editable, and every radio change or key
 * release recomputes whether OK is enabled. okButtonHandler builds one search string from the
 * chosen fields and hands it to getAllMatch, which walks every visible row and also looks into
 * collapsed rows.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.components.BWWNTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.FCTargetImpl;
import com.obroren.gui.common.BrcdJOptionPane;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.text.Position;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class SearchDialog extends BOkCancelDialog implements
		ActionListener, ItemListener {

	private BPanel jContentPane = null;

	private BWWNTextField nodeWWNTxtFld = null;

	private BTextField domainTxtFld = null;
	
	private BTextField areadIdTxtFld = null;
	
	private BTextField vendorTxtFld = null;

	private JLabel commaLabel = null;

	private JRadioButton nodeWwnRadioBtn = null;

	private JRadioButton domainAreaIdRadioBtn = null;

	private JRadioButton vendorRadioBtn = null;

	private ButtonGroup btnGroup = null;

	/**
	 * The tree being searched; the constructor installs the search action on it, and matches are
	 * selected in it.
	 */
	BTree fcTree = null;

	/**
	 * FC targets loaded once in the constructor; only loadVendorDetails reads them.
	 */
	Vector fcDeviceVector = null;

	/**
	 * Maps each upper-cased vendor name to one port WWN. When several targets share a vendor, each
	 * later put overwrites the earlier one, so the last target in the vector wins.
	 */
	HashMap vendorMap = null;

	TreeSearchActionAllNodes findAction = null;

	/**
	 * Creates the search dialog for the given tree and loads the FC targets
	 * and their vendors.
	 */
	public SearchDialog(JDialog owner, BTree searchTree) {
		super(owner, true, "Search Dialog", false);
		try {
			fcTree = searchTree;
			findAction = new TreeSearchActionAllNodes();

			// The action is installed before the panel is built.
			findAction.install(fcTree);
			initialize();
			setSize(400, 200);
			// OK starts disabled because no radio button is selected yet, and setButtonState only
			// enables it for a selected criterion whose field has text.
			okButton.setEnabled(false);
			fcDeviceVector = new Vector();
			// If loading targets throws, the remaining steps are skipped and the exception goes to
			// the applet main panel's error handler instead of out of the constructor.
			fcDeviceVector.addAll(FCTargetFactory.getInstance()
					.getAllFcTargets(false).getFcTargets());
			vendorMap = new HashMap();
			loadVendorDetails();
		} catch (Exception e) {
			((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent())
					.getMainPanel().handleError(e);
		}
	}

	private void loadVendorDetails() {
		// Fills the map only once: the map must be empty and at least one target must exist. With
		// no targets the map stays empty, and a vendor search then uses the raw typed text.
		if (vendorMap.size() == 0 && fcDeviceVector != null
				&& fcDeviceVector.size() > 0) {
			String wwn;
			int size = fcDeviceVector.size();
			for (int i = 0; i < size; i++) {
				wwn = ((FCTargetImpl) fcDeviceVector.get(i)).getPortWWN();
				String vendorName = VendorDecoding.getVendorFromWWNString(wwn);
				// WWNs that VendorDecoding cannot map to a vendor name are left out of the map.
				if (vendorName != null) {
					vendorMap.put(vendorName.toUpperCase(), wwn);
				}
			}
		}
	}

	/**
	 * Builds the panel with the search criteria fields.
	 * 
	 * @throws Exception
	 */
	protected BPanel createMainPanel() throws Exception {
		// Builds the panel lazily on the first call; later calls return the same panel. Column 0
		// holds the radio buttons in rows 0 to 2. The WWN and vendor fields span columns 2 to 4.
		// Row 1 splits into domain (column 2), comma (column 3) and index (column 4).
		if (jContentPane == null) {
			GridBagConstraints nwwnRadioBtnConstraints = null;
			GridBagConstraints vendorRadioBtnConstraints = null;
			GridBagConstraints drRadioBtnConstraints = new GridBagConstraints();
			drRadioBtnConstraints.gridx = 0;
			drRadioBtnConstraints.anchor = GridBagConstraints.WEST;
			drRadioBtnConstraints.gridy = 1;
			nwwnRadioBtnConstraints = new GridBagConstraints();
			nwwnRadioBtnConstraints.gridx = 0;
			nwwnRadioBtnConstraints.anchor = GridBagConstraints.WEST;
			nwwnRadioBtnConstraints.insets = new Insets(5, 0, 0, 0);
			nwwnRadioBtnConstraints.gridy = 0;
			GridBagConstraints commaConstraints = new GridBagConstraints();
			commaConstraints.insets = new Insets(6, 2, 8, 0);
			commaConstraints.gridy = 1;
			commaConstraints.gridx = 3;
			GridBagConstraints areaIdConstraints = new GridBagConstraints();
			areaIdConstraints.fill = GridBagConstraints.HORIZONTAL;
			areaIdConstraints.gridx = 4;
			areaIdConstraints.gridy = 1;
			areaIdConstraints.weightx = 1.0;
			areaIdConstraints.insets = new Insets(5, 5, 5, 20);
			GridBagConstraints domainConstraints = new GridBagConstraints();
			domainConstraints.fill = GridBagConstraints.HORIZONTAL;
			domainConstraints.gridx = 2;
			domainConstraints.gridy = 1;
			domainConstraints.weightx = 1.0;
			domainConstraints.insets = new Insets(5, 10, 5, 5);
			GridBagConstraints nodeWwnTxtConstraints = new GridBagConstraints();
			nodeWwnTxtConstraints.fill = GridBagConstraints.HORIZONTAL;
			nodeWwnTxtConstraints.gridwidth = 3;
			nodeWwnTxtConstraints.gridx = 2;
			nodeWwnTxtConstraints.gridy = 0;
			nodeWwnTxtConstraints.weightx = 1.0;
			nodeWwnTxtConstraints.insets = new Insets(5, 10, 5, 20);

			commaLabel = new JLabel(",");
			commaLabel.setHorizontalAlignment(SwingConstants.CENTER);

			if (nodeWWNTxtFld == null) {
				nodeWWNTxtFld = new BWWNTextField();
				nodeWWNTxtFld.setPreferredSize(new Dimension(75, 25));
				// Every text field starts read-only until its radio button is chosen, and each key
				// release re-evaluates the OK button.
				nodeWWNTxtFld.setEditable(false);
				((BWWNTextField) nodeWWNTxtFld)
						.setHelpText("Enter hexadecimal digits \nseperated by colons.");
				nodeWWNTxtFld.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						setOKButtonStatus(e);
					}
				});
			}

			if (domainTxtFld == null) {
				domainTxtFld = VtWizardStepFactory.getThreeDigitTextField();
				domainTxtFld.setPreferredSize(new Dimension(75, 25));
				domainTxtFld.setEditable(false);
				domainTxtFld.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						setOKButtonStatus(e);
					}
				});
			}
			if (areadIdTxtFld == null) {
				areadIdTxtFld = VtWizardStepFactory.getThreeDigitTextField();
				areadIdTxtFld.setPreferredSize(new Dimension(75, 25));
				areadIdTxtFld.setEditable(false);
				areadIdTxtFld.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						setOKButtonStatus(e);
					}
				});
			}
			if (nodeWwnRadioBtn == null) {
				nodeWwnRadioBtn = new JRadioButton("Port WWN");
				nodeWwnRadioBtn.addItemListener(this);
			}
			if (domainAreaIdRadioBtn == null) {
				domainAreaIdRadioBtn = new JRadioButton("Domain, Index");
				domainAreaIdRadioBtn.addItemListener(this);
			}
			if (vendorRadioBtn == null) {
				vendorRadioBtn = new JRadioButton("Vendor");
				vendorRadioBtn.addItemListener(this);
			}
			if (vendorTxtFld == null) {
				vendorTxtFld = new BTextField();
				vendorTxtFld.setPreferredSize(new Dimension(75, 25));
				vendorTxtFld.setEditable(false);
				vendorTxtFld.addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent e) {
						setOKButtonStatus(e);
					}
				});
			}
			// The group makes the three radio buttons mutually exclusive, so at most one criterion
			// is active.
			if (btnGroup == null) {
				btnGroup = new ButtonGroup();
				btnGroup.add(nodeWwnRadioBtn);
				btnGroup.add(domainAreaIdRadioBtn);
				btnGroup.add(vendorRadioBtn);
			}

			jContentPane = new BPanel();
			jContentPane.setLayout(new GridBagLayout());
			jContentPane.add(nodeWWNTxtFld, nodeWwnTxtConstraints);
			jContentPane.add(domainTxtFld, domainConstraints);
			jContentPane.add(areadIdTxtFld, areaIdConstraints);
			jContentPane.add(commaLabel, commaConstraints);
			jContentPane.add(nodeWwnRadioBtn, nwwnRadioBtnConstraints);
			jContentPane.add(domainAreaIdRadioBtn, drRadioBtnConstraints);
			vendorRadioBtnConstraints = new GridBagConstraints();
			vendorRadioBtnConstraints.gridx = 0;
			vendorRadioBtnConstraints.anchor = GridBagConstraints.WEST;
			vendorRadioBtnConstraints.insets = new Insets(5, 5, 0, 0);
			vendorRadioBtnConstraints.gridy = 2;
			jContentPane.add(vendorRadioBtn, vendorRadioBtnConstraints);
			GridBagConstraints vendorTxtConstraints = new GridBagConstraints();
			vendorTxtConstraints.fill = GridBagConstraints.HORIZONTAL;
			vendorTxtConstraints.gridwidth = 3;
			vendorTxtConstraints.gridx = 2;
			vendorTxtConstraints.gridy = 2;
			vendorTxtConstraints.weightx = 1.0;
			vendorTxtConstraints.insets = new Insets(5, 10, 5, 20);
			jContentPane.add(vendorTxtFld, vendorTxtConstraints);
		}
		return jContentPane;
	}

	/**
	 * @content cancelButtonHandler() handle cancel button pressed
	 * 
	 * @throws Exception
	 */

	protected void cancelButtonHandler() throws Exception {
		// Closes the dialog without changing the tree selection.
		dispose();

	}

	/**
	 * Runs for both selection and deselection events. It reacts only to which button raised the
	 * event, not to the event's state.
	 */
	public void itemStateChanged(ItemEvent event) {
		JRadioButton button = (JRadioButton) event.getItemSelectable();
		// No action command is set, so Swing returns the button text; the comparisons below depend
		// on the labels staying "Port WWN", "Domain, Index" and "Vendor".
		String cmd = button.getActionCommand();
		setButtonState();
		if (cmd.equals("Port WWN")) {
			nodeWWNTxtFld.setEditable(true);
			domainTxtFld.setEditable(false);
			areadIdTxtFld.setEditable(false);
			vendorTxtFld.setEditable(false);
		}

		if (cmd.equals("Domain, Index")) {
			domainTxtFld.setEditable(true);
			areadIdTxtFld.setEditable(true);
			nodeWWNTxtFld.setEditable(false);
			vendorTxtFld.setEditable(false);
		}
		if (cmd.equals("Vendor")) {
			domainTxtFld.setEditable(false);
			areadIdTxtFld.setEditable(false);
			nodeWWNTxtFld.setEditable(false);
			vendorTxtFld.setEditable(true);
		}
	}

	/**
	 * @content okButtonHandler() handle Ok button pressed
	 * 
	 * @throws Exception
	 */
	protected void okButtonHandler() throws Exception {
		// Builds the search string from the active criterion. For domain and index: domain "5"
		// with empty index gives "5,"; empty domain with index "12" gives ",12"; both give "5,12".
		String searchCriteriaInput = "";
		if (nodeWwnRadioBtn.isSelected()) {
			searchCriteriaInput = nodeWWNTxtFld.getText();
		} else {
			if (domainAreaIdRadioBtn.isSelected()) {
				if (domainTxtFld.getText().length() > 0) {
					searchCriteriaInput = domainTxtFld.getText();
					searchCriteriaInput += ",";
				}
				if (areadIdTxtFld.getText().length() > 0) {
					// Adds the separator when the domain was empty, so the index always follows a
					// comma.
					if (searchCriteriaInput.indexOf(",") == -1)
						searchCriteriaInput += ",";
					searchCriteriaInput += areadIdTxtFld.getText();
				}
			} else if (vendorRadioBtn.isSelected()) {
				// The typed vendor text is upper-cased to match the map keys. The first key
				// containing it as a substring replaces the search string with that key's WWN.
				// Keys come in HashMap iteration order, so when several keys match, which one wins
				// is not fixed. If no key matches, the upper-cased text itself is searched.
				String vendorKeyTxt = vendorTxtFld.getText().toUpperCase();
				String vendorName;
				searchCriteriaInput = vendorKeyTxt;
				if (vendorMap.size() > 0) {
					Iterator iterator = vendorMap.keySet().iterator();
					while (iterator.hasNext()) {
						vendorName = (String) iterator.next();
						if (vendorName.indexOf(vendorKeyTxt) != -1) {
							searchCriteriaInput = ((String) vendorMap
									.get(vendorName));
							break;
						}
					}
				}
			}
		}

		// An empty string, for example when no radio button is selected, skips the search without
		// any message.
		if (searchCriteriaInput != null && !searchCriteriaInput.equals("")) {
			// need to pass the search criteria to the Tree control.
			TreePath[] searchMatchTreePathCollection = findAction.getAllMatch(
					fcTree, searchCriteriaInput, 0, Position.Bias.Forward);
			int size = searchMatchTreePathCollection.length;
			if (size > 0) {
				// All matches are selected together, and only a successful search closes the
				// dialog.
				fcTree.setSelectionPaths(searchMatchTreePathCollection);
				dispose();
			} else {
				BrcdJOptionPane
						.showMessageDialog(
								this,
								"The Search criteria did not fetch any results",
								"Search Failed", JOptionPane.ERROR_MESSAGE);
				// After a failed search the dialog stays open and focuses the active field so the
				// user can edit it. For domain and index, the domain field gets focus if it has
				// text, otherwise the index field.
				if (nodeWwnRadioBtn.isSelected()) {
					nodeWWNTxtFld.grabFocus();
				} else if (vendorRadioBtn.isSelected()) {
					vendorTxtFld.grabFocus();
				} else {
					if (domainTxtFld.getText().length() > 0)
						domainTxtFld.grabFocus();
					else
						areadIdTxtFld.grabFocus();
				}
			}
		}
	}

	/**
	 * Called from each text field's key release; it delegates to setButtonState.
	 */
	private void setOKButtonStatus(KeyEvent e) {
		synchronized (e) {
			setButtonState();
		}
	}

	/**
	 * OK is enabled only when the selected criterion has input; for domain and index, text in
	 * either field is enough. With no radio selected, OK stays disabled.
	 */
	private void setButtonState() {
		boolean okButtonState = false;
		if (nodeWwnRadioBtn.isSelected()) {
			okButtonState = nodeWWNTxtFld.getText().length() > 0;
		} else if (domainAreaIdRadioBtn.isSelected()) {
			okButtonState = domainTxtFld.getText().length() > 0;
			if (!okButtonState)
				okButtonState = areadIdTxtFld.getText().length() > 0;
		} else if (vendorRadioBtn.isSelected()) {
			okButtonState = vendorTxtFld.getText().length() > 0;
		}
		okButton.setEnabled(okButtonState);
	}

	/**
	 * A subclass of tree search function to get the search results
	 */
	private class TreeSearchActionAllNodes extends TreeSearchAction {

		public TreeSearchActionAllNodes() {
		}

		/**
		 * Getting all the nodes that matches the given criterion
		 */
		public TreePath[] getAllMatch(JTree tree, String prefix,
				int startingRow, Position.Bias bias) {
			Vector treePathCollection = new Vector();
			TreePath[] treePathArray;
			// JTree counts only visible rows, so children of collapsed rows are reached only
			// through searchCollapsedNodes below.
			int max = tree.getRowCount();

			if (prefix == null) {
				throw new IllegalArgumentException();
			}
			// An empty tree has zero rows, so it yields no matches.
			if (max == 0) {
				return new TreePath[0];
			}
			// The starting row must be a valid visible row index once the tree is non-empty.
			if (startingRow < 0 || startingRow >= max) {
				throw new IllegalArgumentException();
			}
			// When ignoreCase is set, both the criterion and each row's text are upper-cased, so
			// comparisons ignore case.
			if (ignoreCase) {
				prefix = prefix.toUpperCase();
			}
			// The inherited getRegExPattern output is used as a regular expression.
			// Pattern.matches requires the whole row text to match it, so partial matching depends
			// entirely on how that pattern is built.
			prefix = getRegExPattern(prefix);

			// A null bias is treated as forward.
			int increment = (bias == null || bias == Position.Bias.Forward) ? 1
					: -1;

			/*
			 * start search at the starting row and search until you come
			 * back to the starting row
			 */
			int row = startingRow;
			do {
				TreePath path = tree.getPathForRow(row);
				// Uses the renderer's label text so matching sees what the user sees; non-label
				// renderers fall back to convertValueToText.
				TreeCellRenderer renderer = tree.getCellRenderer();
				Component c = renderer.getTreeCellRendererComponent(tree, path
						.getLastPathComponent(), tree.isRowSelected(row), tree
						.isExpanded(row), true, row, false);

				String text = null;
				if (c instanceof JLabel) {
					JLabel label = (JLabel) c;
					text = label.getText();
				} else {
					text = tree.convertValueToText(path
							.getLastPathComponent(), tree.isRowSelected(row),
							tree.isExpanded(row), true, row, false);
				}

				if (ignoreCase) {
					text = text.toUpperCase();
				}
				if (Pattern.matches(prefix, text)) {
					treePathCollection.add(path);
				}
				// this is to enable search of collapsed nodes.
				if (tree.isCollapsed(row)) {
					TreePath collapsedPath = searchCollapsedNodes(tree, path,
							prefix);
					if (collapsedPath != null)
						treePathCollection.add(collapsedPath);
				}
				// Wraps around the row range; adding max keeps the result non-negative when
				// stepping backward. With max=5 and start 0, forward visits 0,1,2,3,4 and stops
				// when (4+1+5)%5 returns to 0. Backward visits 4,3,2,1 and then stops at 0, which
				// the first pass already checked.
				row = (row + increment + max) % max;
			} while (row != startingRow);

			int matchSize = treePathCollection.size();
			treePathArray = new TreePath[matchSize];

			// Copies the matches out in the order they were visited.
			for (int k = 0; k < matchSize; k++) {
				treePathArray[k] = (TreePath) treePathCollection.get(k);
			}
			return treePathArray;
		}
	}

	/**
	 * Test entry point: it uses an empty tree and an ownerless dialog, and constructing it still
	 * loads FC targets through the factory.
	 */
	public static void main(String[] args) {
		SearchDialog dlg = new SearchDialog(new JDialog(), new BTree());
		dlg.setSize(new Dimension(400, 400));
		dlg.show();
	}
}
