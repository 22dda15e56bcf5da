/*
 * Drives a modal dialog in one of two modes, chosen by a constructor flag. In creation mode the
 * user types a user name and secret, Add validates the entry and puts it in an in-memory table,
 * and Edit and Delete work on the selected rows. Apply then Base64-encodes a copy of every row and
 * hands the whole list to CHAPController in one createCHAPRecords call. In change mode the name
 * field is read-only and filled from the record passed in, and OK validates the new secret,
 * encodes it into that record and sends it through updateCHAPPassword. Both modes share
 * validateCHAP, which checks entries against the stored records from CHAPFactory and against the
 * table rows.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.CHAPRecordImpl;
import com.obroren.util.Base64;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Works in two modes: the two-argument constructor builds the table-based creation form, and the
 * three-argument one builds the single-record secret change form; isDisplayCreationDlg records
 * which was used.
 */
public class CHAPPasswordChangeDlg extends BOkCancelDialog {

	/**
	 * Character class of ASCII letters, digits, '+', ':', '.' and '-', repeated; inside brackets
	 * '+' and '.' are literal. "host-1.a:b" matches, while "user_1" fails on the underscore. The
	 * '*' would also match an empty name, but validateCHAP rejects empty input before this pattern
	 * is used.
	 */
	private static final String UERNAMEPASSWORD_REG_EX = "([a-zA-Z0-9+:+.+-])*";

	private JLabel lbl_UserName;

	private JLabel lbl_ChapSecret;

	private JLabel lbl_confirmChapSecret;

	private JTextField tf_UserName;

	private JPasswordField pf_ChapSecret;

	private JPasswordField pf_ConfirmChapSecret;

	/**
	 * Chooses the layout in createMainPanel, the Apply or OK behaviour in okButtonHandler and
	 * whether validateCHAP checks user names against stored records.
	 */
	private boolean isDisplayCreationDlg;

	private String chapUserName;

	/**
	 * Shared working record. In change mode it is the record being edited; in creation mode it
	 * holds the last selected row, or the record most recently built by doAddToTable.
	 */
	private CHAPRecord chapRecord;

	private boolean isValidUserName;

	private boolean isCHAPValid;

	private CHAPUserTableModel chapTblModel;

	private BSortedTable chapUserTbl;

	private JButton btnDelete;

	private JButton btnEdit;

	/**
	 * Records behind the currently selected table rows, rebuilt on every selection change. It
	 * stays null until the first selection event, and the Edit and Delete handlers read it.
	 */
	private Vector chapRecordsSelected;

	private JButton btnOK;

	/**
	 * Frame handed to CHAPController.getInstance when records are created or updated.
	 */
	private Frame paren;

	public CHAPPasswordChangeDlg(Frame parent, boolean isCreationDlg) {

		super(parent, true, "", 500, 350, true);
		super.setResizable(false);

		// Assigned before initialize() runs, since createMainPanel branches on this flag.
		isDisplayCreationDlg = isCreationDlg;
		try {
			initialize();
			setOkButtonText("Apply");
			okButton.setMnemonic('Y');
			okButton.setToolTipText("Create newly added chap users");
			// Apply starts disabled; doAddToTable enables it once a row exists, and the selection
			// listener disables it again when the table becomes empty.
			okButton.setEnabled(false);
			paren = parent;
			setVisible(true);

		} catch (Exception e) {

			logException(e);
		}
	}

	public CHAPPasswordChangeDlg(Frame parent, boolean isCreationDlg,
			CHAPRecord chapRec) {
		super(parent, true, "", 400, 200, true);
		super.setResizable(false);

		isDisplayCreationDlg = isCreationDlg;

		// In change mode the record must be non-null, because createMainPanel reads its user name
		// to fill the read-only field.
		if (chapRec != null)
			chapRecord = chapRec;

		try {
			initialize();
			setOkButtonText("Ok");
			paren = parent;
			setVisible(true);

		} catch (Exception e) {

			logException(e);
		}
	}

	// Create the main panel for this Dialog
	@Override
	protected BPanel createMainPanel() throws Exception {

		BPanel panel = super.createMainPanel();

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		lbl_UserName = new JLabel("User Name"); // Create a label
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 35, 0, 0);
		panel.add(lbl_UserName, gbc); // Add the label at first row & first
										// column of this dialog
		if (isDisplayCreationDlg) {
			setTitle("Create CHAP User(s)");
			// User names are capped at 64 characters by the document model itself, so over-long
			// typing or pasting is refused as it happens.
			tf_UserName = new JTextField(new FixedLengthPlainDocument(this, 64,
					this, true), "", 64);

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.insets = new Insets(5, -90, 0, 4);
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			panel.add(tf_UserName, gbc); // Add the text field at first row &
											// second column
		} else {
			setTitle("Change CHAP Secret");
			// Same 64-character model as in creation mode, but the field is then locked and
			// pre-filled, so only the secrets can be changed.
			tf_UserName = new JTextField(new FixedLengthPlainDocument(this, 64,
					this, true), "", 64);
			tf_UserName.setBackground(Color.LIGHT_GRAY);
			tf_UserName.setEditable(false);
			chapUserName = chapRecord.getUserName();
			tf_UserName.setText(chapUserName);

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.insets = new Insets(5, -90, 0, 4);
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;
			panel.add(tf_UserName, gbc); // Add the text field at first row &
											// second column
		}

		lbl_ChapSecret = new JLabel("Chap Secret"); // Create a label
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 35, 0, 0);
		panel.add(lbl_ChapSecret, gbc); // Add the label at second row & first
										// column of this dialog

		// Replaces the default model of JPasswordField by
		// FixedLengthPlainDocument which prevents the user from entering
		// an input which exceeds the max input length.
		pf_ChapSecret = new JPasswordField(new FixedLengthPlainDocument(this,
				32, this, false), "", 32);
		// Both secret fields use a 32-character cap and the password wording in the over-length
		// message.
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, -90, 0, 4);
		panel.add(pf_ChapSecret, gbc); // Add the field at second row & second
										// column

		lbl_confirmChapSecret = new JLabel("Confirm Chap Secret"); // Create a
																	// label
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(5, 35, 0, 0);
		panel.add(lbl_confirmChapSecret, gbc); // Add the label at third row &
												// first column

		// Replaces the default model of JPasswordField by
		// FixedLengthPlainDocument which prevents the user from entering
		// an input which exceeds the max input length.
		pf_ConfirmChapSecret = new JPasswordField(new FixedLengthPlainDocument(
				this, 32, this, false), "", 32);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, -90, 0, 4);
		panel.add(pf_ConfirmChapSecret, gbc); // Add the field at third row &
												// second column

		if (isDisplayCreationDlg) {

			// ADD button - adds the items to the table
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			// Without fill NONE the Add button would stretch across the whole column instead of
			// keeping its padded width at the right edge.
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.ipadx = 22; // Widen the button

			btnOK = new JButton("Add");
			btnOK.setMnemonic('A');
			btnOK.setToolTipText("Add user to the table below");
			btnOK.setActionCommand("Add");
			btnOK.addActionListener(new ButtonActionListener());

			panel.add(btnOK, gbc);

			// TABLE to display the added CHAP users
			gbc.gridx = 0; // Start from the first column
			gbc.gridy = 4;
			gbc.gridheight = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;

			chapTblModel = new CHAPUserTableModel(this);
			chapUserTbl = new BSortedTable(chapTblModel, 0, 1, true, true);
			chapUserTbl.getSelectionModel().setSelectionMode(
					ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			chapUserTbl.getSelectionModel().addListSelectionListener(
					new CHAPUserTableSelectionListener());

			// Panel containing buttons
			JPanel tblButtonPnl = new JPanel(new GridBagLayout());

			// ////////////////////////////////////////////////////////////////////////////
			// GridBagConstraints for the panel containing the table
			GridBagConstraints gbc1 = new GridBagConstraints();
			gbc1.gridx = 1;
			gbc1.gridy = 0;
			gbc1.gridheight = 1;
			gbc1.gridwidth = 2;
			gbc1.weightx = 1.0;
			gbc1.weighty = 1.0;
			gbc1.fill = GridBagConstraints.BOTH;

			JPanel tablPnl = new JPanel(new BorderLayout());
			tablPnl.add(chapUserTbl.getTableWithCustomHeader(),
					BorderLayout.CENTER);
			// Add the tablPnl to its button sibling -- tblButtonPnl
			tblButtonPnl.add(tablPnl, gbc1);
			// ////////////////////////////////////////////////////////////////////////////////////

			// Edit button for CHAPUSER TABLE
			gbc1.gridx = 1;
			gbc1.gridy = 1;
			gbc1.ipadx = 22; // Widen the button
			gbc1.fill = GridBagConstraints.NONE;
			gbc1.weightx = 0.0;
			gbc1.weighty = 0.0;
			gbc1.anchor = GridBagConstraints.WEST;

			// Edit Button
			btnEdit = new JButton("Edit...");
			btnEdit.setMnemonic('D');
			btnEdit.setToolTipText("Change password for selected user from the table");
			btnEdit.setActionCommand("Edit...");
			btnEdit.setEnabled(false);
			btnEdit.addActionListener(new ButtonActionListener());

			tblButtonPnl.add(btnEdit, gbc1);

			// Delete button for CHAPUSER TABLE
			gbc1.gridx = 2;
			gbc1.gridy = 1;
			gbc1.ipadx = 22; // Widen the button
			gbc1.fill = GridBagConstraints.NONE;
			gbc1.weightx = 0.0;
			gbc1.weighty = 0.0;
			gbc1.anchor = GridBagConstraints.WEST;
			gbc1.insets = new Insets(0, 78, 0, 0);

			// Delete Button
			btnDelete = new JButton("Delete");
			btnDelete.setMnemonic('T');
			btnDelete.setToolTipText("Delete selected users from the table");
			btnDelete.setActionCommand("Delete");
			btnDelete.setEnabled(false);
			btnDelete.addActionListener(new ButtonActionListener());

			tblButtonPnl.add(btnDelete, gbc1);

			// Slightly indent the tblButtonPnl
			tblButtonPnl.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

			panel.add(tblButtonPnl, gbc);
		}

		return panel;
	}

	/**
	 * Keeps the Edit and Delete buttons and the entry fields in step with the table selection, and
	 * rebuilds chapRecordsSelected from the selected rows.
	 */
	private class CHAPUserTableSelectionListener implements
			ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent me) {
			CHAPUserTableModel chapTableModel = (CHAPUserTableModel) chapUserTbl.getTableSorter().getTableModel();

			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
			// Any selection change abandons a pending edit: the fields are cleared and the name
			// field is unlocked again, which doAddToTable reads as "add a new row".
			tf_UserName.setText("");
			pf_ChapSecret.setText("");
			pf_ConfirmChapSecret.setText("");
			tf_UserName.setEditable(true);
			tf_UserName.setBackground(Color.WHITE);
			int rowsSelected[] = chapUserTbl.getSelectedRows();
			chapRecord = null;
			chapRecordsSelected = new Vector();
			

			// disable okButton when table is empty
			if (chapTableModel.getAllRecords().size() == 0) {
				okButton.setEnabled(false);
			}

			// Edit needs exactly one row, so it stays disabled for a multi-row selection while
			// Delete stays enabled; with nothing selected both remain off.
			if (rowsSelected.length > 1) {
				btnDelete.setEnabled(true);
				btnEdit.setEnabled(false);
			} else if (rowsSelected.length == 0) {

			} else {
				btnEdit.setEnabled(true);
				btnDelete.setEnabled(true);
			}

			if (chapUserTbl instanceof BSortedTable) {
				// Each selected row index is resolved through the model, and after the loop
				// chapRecord is left holding the record of the last selected row.
				for (int i = 0; i < rowsSelected.length; i++) {
					chapRecord = chapTableModel
							.getSelectedCHAP(rowsSelected[i]);
					chapRecordsSelected.add(chapRecord);
				}
			}

		}
	}

	/**
	 * In creation mode the Apply button submits the table; in change mode the OK button submits
	 * the single edited record. Any exception is routed to logException, so it is not passed on to
	 * the caller.
	 */
	@Override
	protected void okButtonHandler() throws Exception {
		try {

			// Table rows hold plain secrets; on Apply each one is Base64-encoded into a copy just
			// before all rows are sent in one createCHAPRecords call.
			if (isDisplayCreationDlg) {

				ArrayList chapRecordarray = new ArrayList();
				byte[] byte_password;
				CHAPUserTableModel chapTableModel = (CHAPUserTableModel) chapUserTbl
						.getTableSorter().getTableModel();

				// Every row is sent, not just the selected ones. Copying into a new CHAPRecordImpl
				// leaves the table's own records holding unencoded secrets.
				for (int i = 0; i < chapTableModel.getRowCount(); i++) {
					
					CHAPRecord chapRec = chapTableModel.getSelectedCHAP(i);
					 byte_password = chapRec.getSecret().getBytes();
					 CHAPRecord encodedRec = new CHAPRecordImpl(chapRec.getUserName());
					 encodedRec.setSecret(Base64.encode(byte_password), false);
					 // Creation uses object state 1, while the change path below uses 2.
					 encodedRec.setObjectState(1);
	
					chapRecordarray.add(encodedRec);
				}

				// With an empty table nothing is sent and the dialog stays open.
				if (chapRecordarray != null && chapRecordarray.size() != 0) {
					CHAPController.getInstance(paren).createCHAPRecords(
							chapRecordarray);
					setVisible(false);
					dispose();
				}
				

				// Stops the creation path from falling through to the single-record validation
				// below.
				return;

			}

			String userName = tf_UserName.getText();
			String password = String.valueOf(pf_ChapSecret.getPassword());
			String confirmPassword = String.valueOf(pf_ConfirmChapSecret
					.getPassword());

			// With no table in change mode, validateCHAP checks the new secret only against stored
			// records and does not compare the fixed name.
			isCHAPValid = validateCHAP(userName, password, confirmPassword);

			if (isCHAPValid) {
				byte[] byte_password;

				if (chapRecord != null) {
					if (!isDisplayCreationDlg) {
						byte_password = password.getBytes();
						// The record passed to the constructor is changed in place before it is
						// sent, so the caller's reference now holds the encoded secret.
						chapRecord.setSecret(Base64.encode(byte_password), true);
						chapRecord
								.setObjectState(2);
						CHAPController.getInstance(paren).updateCHAPPassword(
								chapRecord);
						JOptionPane.showMessageDialog(this,
								"Password modified successfully.",
								"Information", JOptionPane.INFORMATION_MESSAGE);
					}
				}
				// A failed validation skips this, which leaves the dialog open so the user can
				// correct the fields that validateCHAP cleared.
				setVisible(false);

				dispose();
			}
		} catch (Exception e) {
			logException(e);
		}

	}

	/**
	 * Reached only for the "Import From Files" action command, and it only shows an information
	 * message.
	 */
	private void doImport() {
		JOptionPane.showMessageDialog(this, "This support is not available now.",
				 "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Handler for Add: checks capacity, validates the fields, then either appends a new row or,
	 * when an edit is in progress, replaces the selected rows. Exceptions go to logException.
	 */
	private void doAddToTable() throws Exception {

		try {
		

			chapTblModel = (CHAPUserTableModel) chapUserTbl.getTableSorter().getTableModel();
			String userName = tf_UserName.getText();
			String password = String.valueOf(pf_ChapSecret.getPassword());
			String confirmPassword = String.valueOf(pf_ConfirmChapSecret
					.getPassword());
			int prevCHAPCount = 0;
			CHAPContainer chapContainer = CHAPFactory.getInstance()
					.getAllCHAPRecords(false);

			prevCHAPCount = chapContainer.getCHAPCount();
			// Capacity counts stored records plus rows not yet applied. For example, 4090 stored
			// records plus 6 table rows gives 4096, so this Add is refused.
			int totalCHAPCount = chapTblModel.getRowCount() + prevCHAPCount;

			if (totalCHAPCount == 4096) {

				JOptionPane
						.showMessageDialog(
								this,
								"Max number of CHAP entries has been reached.\nPlease delete one of your existing records and retry.",
								"Error", JOptionPane.ERROR_MESSAGE);
			} else {
				isCHAPValid = validateCHAP(userName, password, confirmPassword);

				if (isCHAPValid) {
					// The table row keeps the secret unencoded; encoding happens only on Apply.
					chapRecord = new CHAPRecordImpl(userName);
					chapRecord.setSecret(password, false);
					chapRecord.setObjectState(1);

					// editAction locks the name field, so a read-only field is the signal that the
					// selected rows should be replaced rather than a new row added.
					if (!tf_UserName.isEditable()) {
						// an edit is in progress: replace the selected rows
						// with the new record
						for (int i = 0; i < chapRecordsSelected.size(); i++) {
							chapTblModel.modifyRow(
									(CHAPRecord) chapRecordsSelected.get(i),
									chapRecord);
						}
					} else {
						chapTblModel.addRow(chapRecord);
					}
					// Resetting the form unlocks the name field, so the next Add creates a new
					// row.
					tf_UserName.setEditable(true);
					tf_UserName.setBackground(Color.WHITE);
					tf_UserName.setText("");
					pf_ChapSecret.setText("");
					pf_ConfirmChapSecret.setText("");
					// Enabled after every successful add or edit, so Apply stays available while
					// rows exist.
					okButton.setEnabled(true);
				}
			}
		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Closes without sending anything; rows in the table are discarded.
	 */
	@Override
	protected void cancelButtonHandler() throws Exception {
		setVisible(false);
		dispose();
	}

	/**
	 * Runs the checks in order: all fields non-empty, user name pattern, confirmation match,
	 * minimum length, stored records, then table rows. The first failure shows an error, clears
	 * the offending fields and makes the result false. The outcome is also kept in isCHAPValid.
	 */
	private boolean validateCHAP(String userName, String password,
			String confirmPassword) {

		CHAPUserTableModel chapTableModel = null;
		Vector tblModel = null;
		Iterator newit = null;
		isCHAPValid = true;

		// Stored records come from CHAPFactory on every call, so the checks see the current stored
		// set.
		CHAPContainer chapContainer = CHAPFactory.getInstance()
				.getAllCHAPRecords(false);

		HashMap map = chapContainer.getAllCHAPRecords();
		Set set = map.entrySet();
		Iterator it = set.iterator();

		// In change mode no table exists, so newit stays null and the table checks are skipped.
		if (chapUserTbl != null) {
			chapTableModel = (CHAPUserTableModel) chapUserTbl.getTableSorter()
					.getTableModel();
			tblModel = chapTableModel.getAllRecords();
			newit = tblModel.iterator();
		}

		if (userName != "" && password != "" && confirmPassword != ""
				&& userName.length() != 0 && password.length() != 0
				&& confirmPassword.length() != 0) {

			Pattern p = Pattern.compile(CHAPPasswordChangeDlg.UERNAMEPASSWORD_REG_EX);
			Matcher userNameMatcher = p.matcher(userName);
			// matches() needs the whole name to fit the pattern, not just a prefix.
			isValidUserName = userNameMatcher.matches();
			if (!isValidUserName) {
				JOptionPane
						.showMessageDialog(this,
								"Please enter valid username", "Error",
								JOptionPane.ERROR_MESSAGE);
				tf_UserName.setText("");
				isCHAPValid = false;
			} else if (!password.equals(confirmPassword)) {
				JOptionPane.showMessageDialog(this,
						"Password confirmation failed.", "Error",
						JOptionPane.ERROR_MESSAGE);
				pf_ChapSecret.setText("");
				pf_ConfirmChapSecret.setText("");
				isCHAPValid = false;
			} else if (password.length() < 4) { // a password of at least
												// 4 characters is required
				JOptionPane.showMessageDialog(this, "Password too short.",
						"Error", JOptionPane.ERROR_MESSAGE);
				pf_ChapSecret.setText("");
				pf_ConfirmChapSecret.setText("");
				isCHAPValid = false;

			}

			if (isCHAPValid) {
				// Check for same entry
				// in the Map

				while (it.hasNext()) {
					Map.Entry e = (Map.Entry) it.next();
					CHAPRecord rec = (CHAPRecord) e.getValue();

					// Name clashes with stored records count only in creation mode. A secret equal
					// to any stored record's secret is refused in either mode.
					if (isDisplayCreationDlg
							&& userName.equalsIgnoreCase(rec.getUserName())) {
						isCHAPValid = false; // exists
						JOptionPane.showMessageDialog(this,
								"User with this name already exists.", "Error",
								JOptionPane.ERROR_MESSAGE);
						tf_UserName.setText("");
						break;
					} else if (password.equals(rec.getSecret())) {
						isCHAPValid = false; // exists
						JOptionPane.showMessageDialog(this,
								"Password with this name already exists.",
								"Error", JOptionPane.ERROR_MESSAGE);
						pf_ChapSecret.setText("");
						pf_ConfirmChapSecret.setText("");
						break;
					}

				}

				// Check for same entry in the table
				/*
				 * A CHAP user with either the same username or the same
				 * password as an existing table entry is not allowed to be
				 * created.
				 */

				if (newit != null) {
					while (newit.hasNext()) {
						CHAPRecord rec = (CHAPRecord) newit.next();
						// A locked name field means a row is being edited, so its own name is not
						// treated as a clash. The secret is still compared with every row,
						// including the one being replaced, so reusing that row's secret is
						// refused.
						if ((tf_UserName.isEditable())
								&& (userName.equalsIgnoreCase(rec
										.getUserName()))) {
							isCHAPValid = false; // exists
							JOptionPane.showMessageDialog(this,
									"User with this name already exists.",
									"Error", JOptionPane.ERROR_MESSAGE);
							tf_UserName.setText("");
							break;
						} else if (password.equals(rec.getSecret())) {
							isCHAPValid = false; // exists
							JOptionPane.showMessageDialog(this,
									"Password with this name already exists.",
									"Error", JOptionPane.ERROR_MESSAGE);
							pf_ChapSecret.setText("");
							pf_ConfirmChapSecret.setText("");
							break;
						}
					}

				}

			}

		} else {
			// This branch covers any empty field, so a missing name and a missing secret give the
			// same message.
			isCHAPValid = false;
			JOptionPane.showMessageDialog(this,
					"Username and Password both are required.", "Error",
					JOptionPane.ERROR_MESSAGE);
		}

		return isCHAPValid;
	}

	/**
	 * Handles the table's Add, Edit and Delete buttons, which all register an instance of this
	 * listener.
	 */
	private class ButtonActionListener extends ISCSIMenuButtonListener {

		//
		// Handle ADD, DELETE and Edit button
		//

		@Override
		public void deleteAction(ActionEvent ae) {

			// Removes each selected record from the model. Apply stays enabled until the selection
			// listener sees an empty table.
			for (int i = 0; i < chapRecordsSelected.size(); i++) {
				chapTblModel.deleteRow((CHAPRecord) chapRecordsSelected.get(i));
			}
		}
		
		@Override
		public void editAction(ActionEvent ae) {

			// Edit is enabled only for a single selection, so this loop normally runs once; with
			// several records the last one would win.
			for (int i = 0; i < chapRecordsSelected.size(); i++) {
				CHAPRecord record = (CHAPRecord) chapRecordsSelected.get(i);
				String userName = record.getUserName();

				tf_UserName.setText(userName);
				tf_UserName.setBackground(Color.LIGHT_GRAY);
				// Locking the name field both shows the user name and tells doAddToTable and
				// validateCHAP that an edit is in progress.
				tf_UserName.setEditable(false);
				pf_ChapSecret.setText("");
				pf_ConfirmChapSecret.setText("");
			}

		}

		@Override
		public void doAction(ActionEvent ae) {

			// import from files, otherwise add the entered user to the table
			try {
				// Any command other than "Import From Files", such as the Add button's "Add", adds
				// the entered user.
				if (ae.getActionCommand().equals("Import From Files")) {
					doImport();
				} else {
					doAddToTable();
				}
			} catch (Exception ex) {
				logException(ex);
			}
		}
	}

	/**
	 * Length-capping document model used by the name and secret fields.
	 */
	private static class FixedLengthPlainDocument extends PlainDocument {
		// A document object that prevents the user from putting an overlong
		// input onto the document from which the text field retrieves its
		// content.
		private int maxLength;

		private Component parentComp;

		/**
		 * Chooses between the user name and the password wording of the over-length message.
		 */
		private boolean isUserName;

		// Creates a document object that can append an input string of up to
		// the length specified.
		public FixedLengthPlainDocument(final CHAPPasswordChangeDlg owner,
				int maxLength, Component parent, boolean isUserName) {
			super();
			this.maxLength = maxLength;
			parentComp = parent;
			this.isUserName = isUserName;
		}

		// Override insertString of PlainDocument and verify the document length
		// after the input string is appended. Post an error dialog if the
		// total number of characters exceeds the maximum length; otherwise
		// simply allows PlainDocument to append an input string.
		@Override
		public void insertString(int offset, String text, AttributeSet a)
				throws BadLocationException {
			// verify
			if (getLength() + text.length() > maxLength) {
				// The whole insertion is refused, not trimmed. For example, pasting 10 characters
				// into a 60-character name gives 70 > 64, so nothing is inserted and an error is
				// shown.
				if (isUserName)
					JOptionPane.showMessageDialog(
							parentComp,
							"Username too long.\nIt should not be more than "
									+ maxLength + " characters.", "Error",
							JOptionPane.ERROR_MESSAGE);
				else
					JOptionPane.showMessageDialog(
							parentComp,
							"Password too long.\nIt should not be more than "
									+ maxLength + " characters.", "Error",
							JOptionPane.ERROR_MESSAGE);
			} else
				super.insertString(offset, text, a);
		}
	}

	/**
	 * Holds the records added in the creation form, in insertion order. Row indexes map directly
	 * onto dataVector, and each change fires a whole-table event.
	 */
	private static class CHAPUserTableModel extends AbstractTableModel {

		/**
		 * Scratch buffer reused by getValueAt to build the masked secret.
		 */
		private StringBuffer sb;

		private String columnNames[];

		private Vector dataVector;

		public CHAPUserTableModel(final CHAPPasswordChangeDlg owner) {
			columnNames = new String[] { "UserName", "Password" };
			dataVector = new Vector();
		}

		@Override
		public int getRowCount() {
			return dataVector.size();
		}

		@Override
		public int getColumnCount() {
			return columnNames.length;
		}

		@Override
		public String getColumnName(int col) {
			switch (col) {
			case 0:
				return "UserName";
			case 1:
				return "Password";

			}
			return "???";

		}

		

		@Override
		public Object getValueAt(int row, int col) {
			// Throws for a row index outside dataVector, since Vector.get checks bounds.
			CHAPRecord chapRecord = (CHAPRecord) dataVector.get(row);
			switch (col) {
			case 0:
				return chapRecord.getUserName();
			case 1:
				// The secret is never shown. One asterisk stands for each character, so "abcd" is
				// displayed as "****" and reveals only the length.
				String s = chapRecord.getSecret();
				sb = new StringBuffer();
				for (int i = 0; i < s.length(); i++) {
					sb.append("*");
				}
				return sb.toString();

			}

			return "???";
		}

		/**
		 * Vector.removeElement drops the first element equal to oldRec. If none matches, newRecord
		 * is still appended.
		 */
		public void modifyRow(CHAPRecord oldRec, CHAPRecord newRecord) {
			dataVector.removeElement(oldRec);
			dataVector.addElement(newRecord);
			fireTableChanged(new TableModelEvent(this));

		}

		public void addRow(CHAPRecord rec) {

			dataVector.addElement(rec);
			fireTableChanged(new TableModelEvent(this));
		}

		/**
		 * Removes the first element equal to rec; a record not in the table leaves the data
		 * unchanged but still fires the event.
		 */
		public void deleteRow(CHAPRecord rec) {

			dataVector.removeElement(rec);
			fireTableChanged(new TableModelEvent(this));

		}

		/**
		 * Index into dataVector as it stands; an out-of-range index throws.
		 */
		public CHAPRecord getSelectedCHAP(int selectedIndex) {

			int index = selectedIndex;
			return (CHAPRecord) dataVector.get(index);

		}

		/**
		 * Returns the live Vector, so changes made through it bypass the table change events.
		 */
		public Vector getAllRecords() {
			return dataVector;
		}

	}

	/**
	 * Sends the error to the main panel of the top-level applet, which is expected to be an
	 * IscsiAdminApplet because of the cast.
	 */
	private void logException(Exception ex) {
		IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices
				.getInstance().getTopLevelParent();
		parentApplet.getMainPanel().handleError(ex);
	}

}
