/*
 * Swing panel that lists switch user accounts in a table and lets the operator add, modify,
 * remove, unlock or expire them, change passwords and edit password rules. The table reads from
 * UserTableModel, whose AccountList arrives through setAccountList. A mouse release on a row
 * stores selectedAccountIndex, which the action methods, AccountDialog and updateButtonState all
 * read. Each action checks that a row is selected, rejects protected default names and accounts
 * whose admin domain (AD) list the login user does not cover, then either edits the model directly
 * or opens a modal AccountDialog that writes into the same AccountList on OK. SetPasswdRuleDialog
 * edits the shared pwdRuleValue array, and AD lists come from the SessionContext returned by
 * AccessController. setParentContext, setParentFrame, setAccountList, setBackupAccountList,
 * setDefinedADList and setPasswordRuleValue need to run before the buttons are used, because those
 * paths dereference the stored values without null checks.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.admin.UserAdminDoc.AccountInfo;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The outer panel owns all shared state used by the nested model and dialogs: the table and its
 * model, the selected row, the AD radio buttons, the password rule values and the backup account
 * list. The nested classes reach it through their panel field rather than as inner classes.
 */
public class BasicUserAdminPanel extends JPanel {

	/*******************************************************
	 * Class UserTableModel
	 ********************************************************/
	static class UserTableModel extends AbstractTableModel {
		/**
		 * Two header sets: getColumnCount and getColumnName choose between them on each call
		 * through panel.isADCapable(). The short set is the first seven entries of the long one,
		 * so COL_NAME through COL_LOCKOUT address the same column in both layouts.
		 */
		final String[] columnNames;
		final String[] columnNames_noAD;

		private int maxAccount;
		/**
		 * Holds the row created by the most recent addNewAccount call and is returned by
		 * getAccountInfo; the dialogs build their own AccountInfo objects and do not set this
		 * field.
		 */
		private UserAdminDoc.AccountInfo accountInfo;
		/**
		 * Backing list for every row; null is treated as zero rows by getRowCount and getValueAt.
		 * setAccountList stores the caller's list object itself, so the dialogs and the outer
		 * panel all edit one shared list.
		 */
		private UserAdminDoc.AccountList accountList;
		private ArrayList unlockAccounstList;
		private ArrayList expireAccounstList;
		/**
		 * Back reference used for isADCapable, the account table and selectedAccountIndex; the
		 * model is built in getBasicCenterPanel with the owning panel.
		 */
		private final BasicUserAdminPanel panel;
		
		private UserTableModel(BasicUserAdminPanel p) {
			super();
			panel = p;
			columnNames = new String[] { "User Name", "Role", "Description",
					"Status", "Expiration Date", "Expiration Status",
					"Lockout", "Home AD", "AD List" };
			columnNames_noAD = new String[] { "User Name", "Role", "Description",
					"Status", "Expiration Date", "Expiration Status", "Lockout"};
		}

		/**
		 * Removes entries from the front until the list is empty instead of replacing it, so any
		 * other holder of this AccountList object sees it emptied too; one change event follows.
		 * Does nothing when no list has been set.
		 */
		public void clearAccountData() {
			if (accountList == null)
				return;

			while (accountList.size() > 0) {
				accountList.remove(0);
			}
			fireTableDataChanged();
		}
		
		/**
		 * Goes through setValueAt with LABEL_NO in the lockout column, so the same non-blank and
		 * bounds rules apply; rows outside 0..size-1 are ignored with no event.
		 */
		public void unlockAccount(int row) {
			if (accountList == null)
				return;
			if (row >= 0 && row < accountList.size()) {		
				setValueAt(new String(LABEL_NO), row, COL_LOCKOUT);
				fireTableDataChanged();
			}
		}		
		
		/**
		 * Same path as unlockAccount, writing LABEL_YES into the expiration status column;
		 * updateButtonState later compares that column with LABEL_YES to decide whether Expire
		 * stays enabled.
		 */
		public void expireAccount(int row) {
			if (accountList == null)
				return;
			if (row >= 0 && row < accountList.size()) {		
				setValueAt(new String(LABEL_YES), row, COL_EXPSTATUS);
				fireTableDataChanged();
			}
		}	
		
		/**
		 * Deletes the row and fires a change event so the JTable redraws; out-of-range rows and a
		 * null list are ignored.
		 */
		public void removeAccount(int row) {
			if (accountList == null)
				return;
			if (row >= 0 && row < accountList.size()) {		
				accountList.remove(row);
				fireTableDataChanged();
			}
		}	
		
		/**
		 * Deletes like removeAccount but fires no event, so a JTable on this model is not told
		 * about the removal until some later change event arrives.
		 */
		public void removeBackupAccount(int row) {
			if (accountList == null)
				return;
			if (row >= 0 && row < accountList.size()) {		
				accountList.remove(row);
			}
		}	
		/**
		 * Only the upper bound of each row is tested, so callers must pass non-negative rows. A
		 * change event is fired even when the swap is skipped because a row is too large.
		 */
		public void swapAccountRow(int row1, int row2) {
			if (accountList == null)
				return;
			if ((row1 < accountList.size()) && (row2 < accountList.size())) {
				AccountInfo ri = (AccountInfo) accountList.get(row1);
				accountList.set(row1, accountList.get(row2));
				accountList.set(row2, ri);
			}
			fireTableDataChanged();
		}

		/**
		 * The column count is recomputed on every call, so it follows isADCapable(), which rereads
		 * the session context and pContext each time.
		 */
		public int getColumnCount() {
			if (panel.isADCapable()) 
				return columnNames.length;
			else
				return columnNames_noAD.length;
		}

		public int getRowCount() {
			if (accountList != null)
				return accountList.size();
			else
				return 0;
		}

		public String getColumnName(int col) {
			if (panel.isADCapable()) 
				return columnNames[col];
			else
				return columnNames_noAD[col];
		}

		/**
		 * Returns the empty string for AD columns when AD support is off, for rows past the end,
		 * for a null list and for a null AccountInfo, so the table never receives a missing cell
		 * from those cases. Any other column index matches no case and also yields the empty
		 * string, which setAction relies on for the password columns.
		 */
		public Object getValueAt(int row, int col) {
			String value = "";
			
			if (!panel.isADCapable() && ((col == COL_HOMEAD) || (col == COL_ADLIST)))
				return value;
			
			if (accountList == null || row >= accountList.size())
				return value;
			UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo) accountList
					.get(row);
			if (aInfo != null) {

				switch (col) {
				case COL_NAME:
					value = aInfo.getName();
					break;
				case COL_ROLE:
					value = aInfo.getRole();
					break;
				case COL_DESC:
					value = aInfo.getDescription();
					break;
				case COL_STATUS:
					value = aInfo.getStatus();
					break;
				case COL_EXPDATE:
					value = aInfo.getExpiredDate();
					break;
				case COL_EXPSTATUS:
					value = aInfo.getExpiredStatus();
					break;
				case COL_LOCKOUT:
					value = aInfo.getLockoutStatus();
					break;
				case COL_HOMEAD:
					value = aInfo.getHomeAD();
					break;
				case COL_ADLIST:
					// The AD list is joined with commas and no spaces, for example [AD1, AD3]
					// becomes "AD1,AD3"; an empty or null list leaves the empty string. isSuperSet
					// later splits this same text on commas.
					Vector c = aInfo.getADList();
					if (c != null && c.size() > 0) {
						StringBuffer buf = new StringBuffer();
						buf.append((String) c.get(0));
						for (int i = 1; i < c.size(); i++) {
							buf.append(",").append((String) c.get(i));
						}
						value = buf.toString();
					}
					break;
				}
			}
			return value;
		}

		/**
		 * Ignores null, empty or whitespace-only text and rows at or past the end, and drops AD
		 * columns when AD support is off. It reads accountList.size() without a null check, so a
		 * list must already be set; the public callers in this model check that first.
		 */
		public void setValueAt(Object val, int row, int col) {
			if (val == null)
				return;
			
			if (!panel.isADCapable() && ((col == COL_HOMEAD) || (col == COL_ADLIST)))
				return;
			
			String text = (String) val;

			if (text != null && !text.trim().equals("")
					&& row < accountList.size()) {

				UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo) accountList
						.get(row);
				if (aInfo != null) {
					switch (col) {
					case COL_NAME:
						aInfo.setName((String) val);
						break;
					// Besides setRole, this case calls panel.getBackupAccountRole, which walks
					// panel.backupAccountList, so a backup list must be set before any role is
					// written through the model.
					case COL_ROLE: {
						UserTableModel accountm = (UserTableModel) panel.accountTable.getModel();
						String selectedAcctRole = (String) accountm
								.getValueAt(panel.selectedAccountIndex,
										COL_ROLE);

						String selectedAcctName = (String) accountm
								.getValueAt(panel.selectedAccountIndex,
										COL_NAME);
						String previousAcctRole = panel
								.getBackupAccountRole(selectedAcctName);

						aInfo.setRole((String) val);

						selectedAcctRole = (String) accountm.getValueAt(
								panel.selectedAccountIndex, COL_ROLE);

						selectedAcctName = (String) accountm.getValueAt(
								panel.selectedAccountIndex, COL_NAME);
						previousAcctRole = panel
								.getBackupAccountRole(selectedAcctName);
					}
						break;
					case COL_DESC:
						aInfo.setDescription((String) val);
						break;
					case COL_STATUS:
						aInfo.setStatus((String) val);
						break;
					case COL_EXPDATE:
						aInfo.setExpiredDate((String) val);
						break;
					case COL_EXPSTATUS:
						aInfo.setExpiredStatus((String) val);
						break;
					case COL_LOCKOUT:
						aInfo.setLockoutStatus((String) val);
						break;

					case COL_HOMEAD:
						aInfo.setHomeAD((String) val);
						break;
					case COL_ADLIST:
						// Commas split the text and empty pieces are dropped, so "AD1,,AD2,"
						// yields [AD1, AD2]; the resulting Vector replaces the account's AD list
						// entirely.
						String[] parts = ((String) val).split(",");
						Vector c = new Vector();
						for (int i = 0; i < parts.length; i++) {
							if (parts[i].length() != 0)
								c.add(parts[i]);
						}
						aInfo.setADList(c);

						Debug
								.print(new StringBuffer()
										.append("setValueAt, AdList=").append(
												c).toString());
						break;
					}
				}
			}
		}

		/**
		 * The class is taken from row 0; because getValueAt returns the empty string for a missing
		 * row, an empty table still reports String. It relies on getValueAt giving a non-null
		 * value for row 0.
		 */
		public Class getColumnClass(int c) {
			return getValueAt(0, c).getClass();
		}

		/**
		 * No cell is editable in the table; every change arrives through the dialogs or the
		 * panel's action methods calling setValueAt.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public AccountInfo getAccountInfo() {
			return accountInfo;
		}

		/**
		 * Creates the list on first use, appends a blank AccountInfo, remembers it in accountInfo
		 * and fires a change so the new empty row is drawn.
		 */
		public void addNewAccount() {
			if (accountList == null)
				accountList = new UserAdminDoc.AccountList();
			accountInfo = new UserAdminDoc.AccountInfo();
			accountList.add(accountInfo);

			fireTableDataChanged();
		}

		/**
		 * Stores the given list itself rather than a copy and fires a full data-changed event;
		 * passing null makes the table show zero rows.
		 */
		public void setAccountList(UserAdminDoc.AccountList r) {
			accountList = r;
			fireTableDataChanged();
		}
		public UserAdminDoc.AccountList getAccountList() {
			return accountList;
		}
		
		/**
		 * Uses AccountList.containsByKey, so what counts as a duplicate is decided by that list
		 * class; with no list set the answer is false.
		 */
		public boolean isDuplicated(AccountInfo aInfo) {
			boolean ret = false;
			if (accountList != null) {
				ret = accountList.containsByKey(aInfo);
			}
			return ret;
		}
	}

	 /**
	  * Modal dialog used in one of three modes fixed at construction: ACTION_ADD, ACTION_MODIFY or
	  * ACTION_CHANGE_PASSWD. The mode decides which rows the form shows, whether the AD section is
	  * built, and what OK writes back into the table model's AccountList. The panel builds a new
	  * dialog for each add, modify or password request.
	  */
	 static final class AccountDialog extends JDialog implements
	ActionListener {
		private final String[] status;
		private static final int MAX_DESCRIPTION_LENGTH = 40;
		private static final int STATUS_ENABLE = 0;
		private static final int STATUS_DIABLE = 1;
		/**
		 * Set from panel.role at USER_INDEX, so a new account starts with the role "user" selected
		 * in setAction.
		 */
		private final String DEFAULT_ROLE;
		private static final int MAX_DESCRIPTION = 40;
		private static final int MIN_STRING_LEN = 1;
		private static final int MAX_STRING_LEN = 40;
		private static final String ACTION_OK_STR = "OK";
		private static final String ACTION_CANCEL_STR = "CANCEL";
		private static final String ACTION_HELP_STR = "Help...";

		private String s1;

		private String s2;

		private String s3;

		private String s4;

		private String[] label;

		private JButton ok;

		private JButton cancel;

		private JButton help;

		private JTextField nameTf, descTf, curPwdTf, newPwdTf, confirmPwdTf;

		private JComboBox cbRole;

		JComboBox cbHomeAD;

		private ButtonGroup cbStatus, cbADSelection;

		private JRadioButton enableStatus, disableStatus;

		/**
		 * Current mode; the constructor sets it before any sub-panel is built because
		 * getDialogCenterPanel, getADPanel, getDialogSouthPanel and getPreferredSize all branch on
		 * it.
		 */
		private int action;

		/**
		 * When true, the change-password form adds a current-password field and validateFields
		 * requires it to be filled and different from the new password.
		 */
		private boolean requiredCurPassword;

		/**
		 * Check-box list of AD names. Methods that change the Physical Fabric entry assign a new
		 * BCheckBoxList instance, while the scroll pane added in getADPanel keeps the instance
		 * that existed when it was built.
		 */
		BCheckBoxList bcklist;

		private JPanel ADSelectionPanel;

		/**
		 * Refreshed from panel.getLoginUserADList, which refills and returns the panel's own
		 * Vector, so this field and the panel field hold the same object.
		 */
		private Vector loginUserADList;
		private final BasicUserAdminPanel panel;

		/**
		 * Parent frame is panel.pFrame and the dialog is modal, so showing it blocks the caller
		 * until it is hidden. The AD section is built before the centre form when AD support is
		 * on; the CustomListener handlers it installs read nameTf and cbRole, which exist only
		 * after getDialogCenterPanel runs.
		 */
		public AccountDialog(BasicUserAdminPanel p, int act, String title,
				boolean curpwd, boolean showAD) {
			super(p.pFrame, title, true);

			panel = p;

			status = new String[] { "Enabled", "Disabled" };
			DEFAULT_ROLE = panel.role[BasicUserAdminPanel.USER_INDEX];
			s1 = "Please enter new User Account information";
			s2 = "Please modify User Account information";
			// s3 becomes the label of the visible-AD radio button in getADPanel.
			s3 = "Select Admin Domain";
			s4 = "Home Domain";
			label = new String[] { "User Name", "Role", "Description",
					"Status", "Password", "New Password", "Confirm Password",
					"Expiration Date", "Expiration Status", "Lockout Status",
					"Home AD", "AD List" };

			action = ACTION_ADD;
			requiredCurPassword = false;
			// The parameters replace the defaults set just above before any panel is built,
			// because the layout code reads action and requiredCurPassword.
			action = act;
			requiredCurPassword = curpwd;
			// This writes the shared panel flag, but the branch below calls panel.isADCapable(),
			// which recomputes from the session, so the layout does not depend on showAD.
			panel.adCapable = showAD;

			JPanel p1 = null;
			if (panel.isADCapable()) {
				p1 = new JPanel(new BorderLayout());
				// The change-password form never gets the AD section, even on an AD-capable
				// session, because of this check.
				if (act != ACTION_CHANGE_PASSWD) {
					JPanel adPanel = getADPanel();
					p1.add(adPanel, BorderLayout.SOUTH);
				}
				p1.add(getDialogCenterPanel(), BorderLayout.CENTER);
				getContentPane().add(p1, BorderLayout.CENTER);
			} else {
				getContentPane()
						.add(getDialogCenterPanel(), BorderLayout.CENTER);
			}
			getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);
			pack();
		}
		
		/**
		 * Sets enabled and selected together for both AD radio buttons. They share one
		 * ButtonGroup, so passing true selects allADBtn and then visibleADBtn, leaving
		 * visibleADBtn as the selected one. Returns early when AD support is off, because the AD
		 * widgets then do not exist.
		 */
		public void setEnableADPanel(boolean b) {
			if (!panel.isADCapable())
				return;
			panel.allADBtn.setEnabled(b);
			panel.allADBtn.setSelected(b);
			panel.visibleADBtn.setEnabled(b);
			panel.visibleADBtn.setSelected(b);
			bcklist.setEnabled(b);
			ADSelectionPanel.setEnabled(b);
			cbHomeAD.setEnabled(b);
		}

		/**
		 * Enables or disables the "All" choice and sets its selection to the same flag; it does
		 * nothing without AD support.
		 */
		public void setEnableAllADOption(boolean b) {
			if (panel.isADCapable())  {
				panel.allADBtn.setEnabled(b);
				panel.allADBtn.setSelected(b);
			}
		}

		/**
		 * Same as setEnableAllADOption for the assign-visible-AD choice; selecting it through the
		 * ButtonGroup deselects "All".
		 */
		public void setEnableVisibleADOption(boolean b) {
			if (panel.isADCapable())  {
				panel.visibleADBtn.setEnabled(b);
				panel.visibleADBtn.setSelected(b);
			}
		}

		/**
		 * Enables or disables the check-box list and its holder panel together; the home-AD combo
		 * box is left as it is.
		 */
		public void setEnableADListPanel(boolean b) {
			if (panel.isADCapable())  {
				bcklist.setEnabled(b);
				ADSelectionPanel.setEnabled(b);
			}
		}

		/**
		 * JList.getNextMatch finds the first entry that starts with PF_NAME, ignoring case, and
		 * returns -1 when none does. With b true and no match, every entry is copied and PF_NAME
		 * is appended. With b false and a match, that entry is left out. Either rebuild creates a
		 * new list with no boxes checked.
		 */
		public void addPhysicalFabricAD(boolean b) {
			if (!panel.isADCapable()) 
				return;
			int pos = 0;
			if (b) {
				pos = bcklist.getNextMatch(PF_NAME, 0,
						javax.swing.text.Position.Bias.Forward);

				if (pos == -1) {
					Debug
							.print(new StringBuffer().append(
									"Add Physical Fabric, pos= ").append(pos)
									.toString());

					Vector newList = new Vector();
					for (int i = 0; i < bcklist.getModel().getSize(); i++) {
						if (pos != i) {
							newList.add(
									(String) bcklist.getModel().getElementAt(i));
						}
					}
					newList.add(PF_NAME);
					bcklist = new BCheckBoxList(newList);
				} else {
					Debug.print("Physical Fabric already exists");
				}
			} else {
				pos = bcklist.getNextMatch(PF_NAME, 0,
						javax.swing.text.Position.Bias.Forward);

				if (pos >= 0) {
					Debug
							.print(new StringBuffer().append(
									"Remove Physical Fabric, pos= ").append(pos)
									.toString());

					Vector newList = new Vector();
					for (int i = 0; i < bcklist.getModel().getSize(); i++) {
						if (pos != i) {
							newList.add(
									(String) bcklist.getModel().getElementAt(i));
						}
					}
					bcklist = new BCheckBoxList(newList);
				} else {
					Debug.print("Physical Fabric doesn't already exist");
				}
			}

		}


		/**
		 * Chooses which AD controls are usable from the login user's Physical Fabric admin flag,
		 * the role picked in cbRole and the account name. Three cases follow: a non-PF-admin login
		 * or a role other than admin, factory or root; a PF admin assigning admin; and a PF admin
		 * assigning factory or root. cbRole must have a selection, because its item is cast and
		 * compared without a null check.
		 */
		public void updateADRadioButton() {

			if (!panel.isADCapable()) 
				return;
			
			if (!panel.isCurUserPfAdmin
					|| ((!((String) cbRole.getSelectedItem())
							.equalsIgnoreCase(Admin_Notation))
							&& (!((String) cbRole.getSelectedItem())
									.equalsIgnoreCase(Factory_Notation)) && (!((String) cbRole
							.getSelectedItem()).equalsIgnoreCase(Root_Notation)))) {

				
				setEnableAllADOption(false);
				// Accounts named admin or user lose the whole AD section. When that name is the
				// login user's own, the home-AD combo box is enabled again so they can still pick
				// their home domain.
				if (nameTf.getText().equalsIgnoreCase("admin")
						|| nameTf.getText().equalsIgnoreCase("user")) {
					setEnableADPanel(false);
					if (nameTf.getText().equalsIgnoreCase(panel.pContext.getUserName())) {
						cbHomeAD.setEnabled(true);
					}
				} else {
					setEnableVisibleADOption(true);
					setEnableADListPanel(true);
				}
			} else { // curUser is pf admin
				// A PF admin giving the admin role may choose either option; the check-box list is
				// usable only while "assign visible" is the selected option.
				if (((String) cbRole.getSelectedItem())
						.equalsIgnoreCase(Admin_Notation)) {
					panel.allADBtn.setEnabled(true); // enable all AD
					panel.visibleADBtn.setEnabled(true); // enable visible AD
					if (panel.allADBtn.isSelected()) {
						setEnableADListPanel(false); // disable ad panel
					} else if (panel.visibleADBtn.isSelected()) {
						setEnableADListPanel(true); // enable ad selection panel
					}
				} else {
					//	 curUser is pf admin with high roles (factory or root)
					setEnableAllADOption(false); // cannot assign all AD option
					if (nameTf.getText().equalsIgnoreCase("admin")
							|| nameTf.getText().equalsIgnoreCase("user")) {
						setEnableADPanel(false); 	
					}
					else {
						setEnableVisibleADOption(true); // select visible ad option
						setEnableADListPanel(true); // can edit available ad list
					}
				}
			}
		}

		/**
		 * Only a PF admin on an AD-capable session reaches the rebuild. The admin role gets
		 * PF_NAME appended when it is missing and keeps the checked positions. Any other role
		 * loses PF_NAME, and the checked positions are remapped to the shorter list. The list is
		 * repainted at the end in every case that passes the guard.
		 */
		public void updateADSelectionList() {
			if (!panel.isCurUserPfAdmin || !panel.isADCapable()) 
				return;
			
			int pos = -1;

			int[] selectedIdx = bcklist.getSelectedCheckBoxIndices();

			Vector newList = new Vector();
			int newSize = selectedIdx.length;
			if (((String) cbRole.getSelectedItem())
					.equalsIgnoreCase(Admin_Notation)) {

				pos = bcklist.getNextMatch(PF_NAME, 0,
						javax.swing.text.Position.Bias.Forward);

				if (pos < 0) {
					Debug.print(new StringBuffer().append(
							"Add Physical Fabric, pos= ").append(pos)
							.toString());

					for (int i = 0; i < bcklist.getModel().getSize(); i++) {
						newList.add((String) bcklist.getModel().getElementAt(
								i));
					}
					newList.add(PF_NAME);
					bcklist = new BCheckBoxList(newList);

					if (selectedIdx.length > 0)
						bcklist.setSelectedCheckBoxIndices(selectedIdx);
				}
			} else {

				Debug.print("Remove Physical Fabric");
				pos = bcklist.getNextMatch(PF_NAME, 0,
						javax.swing.text.Position.Bias.Forward);

				if (pos >= 0) {
					Debug.print(new StringBuffer().append(
							"Remove Physical Fabric, pos= ").append(pos)
							.toString());
					// Example: entries [AD0, AD1, Physical Fabric, AD3] give pos 2, and checked
					// {1, 2, 3} gives newSize 2. Index 1 stays 1, index 2 is dropped, and index 3
					// moves to 2, so newIdx is {1, 2}. With nothing checked, newIdx stays null and
					// the rebuilt list has no checks.
					int newIdx[] = null;
					if (selectedIdx.length > 0) {

						for (int i = 0; i < selectedIdx.length; i++) {
							if (pos == selectedIdx[i]) {
								newSize = selectedIdx.length - 1;
								break;
							}
						}
						newIdx = new int[newSize];

						int j = 0;
						for (int i = 0; i < selectedIdx.length; i++) {
							if (pos != selectedIdx[i]) {
								if (pos > selectedIdx[i]) {
									newIdx[j++] = selectedIdx[i];
								} else if (pos < selectedIdx[i]) {
									newIdx[j++] = selectedIdx[i] - 1;
								}
							}
						}

					}

					for (int i = 0; i < bcklist.getModel().getSize(); i++) {
						if (pos != i) {
							newList.add((String) bcklist.getModel()
									.getElementAt(i));
						}
					}

					bcklist = new BCheckBoxList(new Vector(newList));

					if (newIdx != null && newIdx.length > 0) {
						bcklist.setSelectedCheckBoxIndices(newIdx);
						Debug.print(new StringBuffer().append(
								"newIdx.length=").append(newIdx.length)
								.toString());
					}

				}
			}
			bcklist.repaint();
		}

		/**
		 * Loads the form fields for the given mode from the selected row of the panel's table
		 * model and sets which fields are editable. It runs at the end of getDialogCenterPanel,
		 * once every field exists. It also refreshes loginUserADList from the session.
		 */
		public void setAction(int act) {
			action = act;
			UserTableModel accountm = (UserTableModel) panel.accountTable
					.getModel();
			UserAdminDoc.AccountList list = accountm.getAccountList();
			AccountInfo info = null;

			loginUserADList = panel.getLoginUserADList();

			switch (action) {
			case ACTION_ADD:
				nameTf.setText("");
				nameTf.setEditable(true);
				cbRole.setSelectedItem(DEFAULT_ROLE);

				// nonfcsadmin role is only offered on a secured fabric
				if (panel.pContext != null && !panel.pContext.isSecuredFabric()) {

					cbRole.removeItem(BasicUserAdminPanel.NonFCSAdmin_Notation);
				} else {

					if (cbRole.getItemCount() == 7)
						cbRole.insertItemAt(
								BasicUserAdminPanel.NonFCSAdmin_Notation, 7);
				}
				descTf.setText("");
				curPwdTf.setText("");
				newPwdTf.setText("");
				confirmPwdTf.setText("");
				enableStatus.setSelected(true);
				disableStatus.setSelected(false);
				break;
			case ACTION_MODIFY:

				nameTf.setEditable(false);
				descTf.setEditable(true);
				cbRole.setEnabled(true);
				enableStatus.setEnabled(true);
				disableStatus.setEnabled(true);
				// The list lookup runs before the bounds check below, so a valid
				// selectedAccountIndex and a non-null AccountList are preconditions for modify
				// mode.
				info = (AccountInfo) list.get(panel.selectedAccountIndex);
				if (panel.selectedAccountIndex > -1
						&& panel.selectedAccountIndex < accountm.getRowCount()) {
					// get info from accountTable list
					nameTf.setText((String) accountm.getValueAt(
							panel.selectedAccountIndex, COL_NAME));

					// Indices 2 and 3 of defaultAccountName are "admin" and "user"; those accounts
					// get a read-only description and a locked role.
					for (int i = 2; i < 4; i++) {
						if (nameTf.getText().equals(
								panel.defaultAccountName[i])) {
							descTf.setEditable(false);
							cbRole.setEnabled(false);
							break;
						}
					}

					String selectedAcctRole = (String) accountm.getValueAt(
							panel.selectedAccountIndex, COL_ROLE);
					String selectedAcctName = (String) accountm.getValueAt(
							panel.selectedAccountIndex, COL_NAME);
					String previousAcctRole = panel
							.getBackupAccountRole(selectedAcctName);

					// getBackupAccountRole returns the empty string when the backup list has no
					// entry with this exact name; the current role is used then.
					if (previousAcctRole.length() == 0)
						previousAcctRole = selectedAcctRole; // first time
					
					if (panel.pContext.getUserRole().equalsIgnoreCase(
							Admin_Notation)
							|| panel.pContext.getUserRole().equalsIgnoreCase(Root_Notation)) {
						// && binds tighter than ||, so the role is locked when an admin login
						// edits an admin account, or the account is the login user's own, or it is
						// named admin or user. Example: a root login editing "user1" with role
						// operator leaves the combo box enabled.
						if (panel.pContext.getUserRole().equalsIgnoreCase(
								Admin_Notation)
								&& selectedAcctRole
										.equalsIgnoreCase(Admin_Notation)
								|| selectedAcctName.equalsIgnoreCase(panel.pContext
										.getUserName())
								|| selectedAcctName
										.equalsIgnoreCase(Admin_Notation)
								|| selectedAcctName.equalsIgnoreCase("user")) {
							cbRole.setEnabled(false);
						} else {
							cbRole.setEnabled(true);
						}

						if (selectedAcctName.equalsIgnoreCase(panel.pContext
								.getUserName())
								|| selectedAcctName.equalsIgnoreCase("admin")
								|| selectedAcctName.equalsIgnoreCase("user")) {
							descTf.setEditable(false);
						} else {
							descTf.setEditable(true);
						}
					}
					else {
						// Logins other than admin or root can open modify mode but cannot change
						// the role or the description.
						cbRole.setEnabled(false);
						descTf.setEditable(false);
					}
					
					cbRole.setSelectedItem(selectedAcctRole);

					if (!panel.pContext.isSecuredFabric()) {

						cbRole
								.removeItem(BasicUserAdminPanel.NonFCSAdmin_Notation);
					} else {

						if (cbRole.getItemCount() == 7)
							cbRole.insertItemAt(
									BasicUserAdminPanel.NonFCSAdmin_Notation, 7);
					}
					descTf.setText((String) accountm.getValueAt(
							panel.selectedAccountIndex, COL_DESC));

					// Compares with enabledStr, the same text the table shows; any other status
					// value selects the Disabled button.
					if (enabledStr.equals(accountm.getValueAt(
							panel.selectedAccountIndex, COL_STATUS))) {
						enableStatus.setSelected(true);
						disableStatus.setSelected(false);
					} else {
						enableStatus.setSelected(false);
						disableStatus.setSelected(true);
					}

					Debug.print(new StringBuffer().append(
							"selected acct name=").append(selectedAcctName)
							.append(",pContext.getUserName()=").append(
									panel.pContext.getUserName()).toString());
				}

				// Checked again after the fields are filled, so the AD section is disabled for
				// admin and user even when the row index was out of range.
				if (nameTf.getText().equalsIgnoreCase(Admin_Notation)
						|| nameTf.getText().equalsIgnoreCase("user")) {
					setEnableADPanel(false);
				}
				break;
			case ACTION_CHANGE_PASSWD:

				nameTf.setEditable(false);
				info = (AccountInfo) list.get(panel.selectedAccountIndex);

				// The current-password field becomes editable when the account's backup role
				// equals the login role and read-only when the backup role is basicswitchadmin. In
				// any other case it keeps whatever editable state it already had.
				if (panel.pContext.getUserRole() != null
						&& info.getRole() != null) {
					String selectedAcctName = (String) accountm.getValueAt(
							panel.selectedAccountIndex, COL_NAME);
					String previousAcctRole = panel
							.getBackupAccountRole(selectedAcctName);

					if (previousAcctRole.equalsIgnoreCase(panel.pContext
							.getUserRole())) {
						curPwdTf.setEditable(true);
					} else if (previousAcctRole
							.equalsIgnoreCase(panel.role[BasicUserAdminPanel.BASICSWITCHADMIN_INDEX])) {
						curPwdTf.setEditable(false);
					}

				}

				if (panel.selectedAccountIndex > -1
						&& panel.selectedAccountIndex < accountm.getRowCount())
					nameTf.setText((String) accountm.getValueAt(
							panel.selectedAccountIndex, COL_NAME));
				// getValueAt has no case for COL_CURPWD, COL_NEWPWD or COL_CONFIRMPWD, so each
				// returns the empty string and the three password fields start blank.
				curPwdTf.setText((String) accountm.getValueAt(
						panel.selectedAccountIndex, COL_CURPWD));
				newPwdTf.setText((String) accountm.getValueAt(
						panel.selectedAccountIndex, COL_NEWPWD));
				confirmPwdTf.setText((String) accountm.getValueAt(
						panel.selectedAccountIndex, COL_CONFIRMPWD));
				break;
			}

		}

		/**
		 * Builds the union in a TreeSet, giving natural String order with no duplicates. Example:
		 * source [B, A] and target [C, A] give [A, B, C]. A target that starts with AD_ALL adds
		 * nothing, so only sorted source entries remain. When one side is empty the other Vector
		 * itself is returned, not a copy; both arguments must be non-null.
		 */
		public Vector getCombineADList(Vector source, Vector target) {

			Vector result = new Vector();
			if (source.size() > 0) {
				if (target.size() > 0) {
					TreeSet ts = new TreeSet(source);
					if (!((String) target.get(0)).equalsIgnoreCase(AD_ALL))
						ts.addAll(target);

					Debug.print(new StringBuffer().append("source=").append(
							source).toString());
					Debug.print(new StringBuffer().append("target=").append(
							target).toString());
					Debug.print(new StringBuffer().append("final=").append(
							ts.toArray()).toString());

					Iterator iter = ts.iterator();
					while (iter.hasNext()) {
						result.add(iter.next());
					}

					Debug.print(new StringBuffer().append("result=").append(
							result).toString());
				} else {
					result = source;
				}

			} else {
				if (target.size() > 0) {
					result = target;
				}
			}

			return result;
		}

		/**
		 * Returns an empty Vector for a null argument. When either list begins with AD_ALL the
		 * other list itself is returned. Otherwise it walks the shorter list (target on a tie) and
		 * keeps its entries that appear in the longer one, plus any PF_NAME entry, in the shorter
		 * list's order. Example: [AD1, AD3] against [AD1, AD2, Physical Fabric] gives [AD1].
		 */
		public Vector getIntersetADList(Vector source, Vector target) {

			Vector result = new Vector();
			if (source == null || target == null) {
				return result;
			}

			if (source != null && source.size() > 0
					&& ((String) source.get(0)).equals(BasicUserAdminPanel.AD_ALL)) {
				return target;
			} else if (target != null && target.size() > 0
					&& ((String) target.get(0)).equals(BasicUserAdminPanel.AD_ALL)) {
				return source;
			}

			if (source.size() < target.size()) {
				TreeSet ts = new TreeSet(target);
				for (int i = 0; i < source.size(); i++) {
					if (ts.contains(source.get(i)) || ((String) source.get(i)).equalsIgnoreCase(BasicUserAdminPanel.PF_NAME)) {
						result.add(source.get(i));
					}
				}

			} else {

				TreeSet ts = new TreeSet(source);
				for (int i = 0; i < target.size(); i++) {
					if (ts.contains(target.get(i)) || ((String) target.get(i)).equalsIgnoreCase(BasicUserAdminPanel.PF_NAME)) {
						result.add(target.get(i));
					}
				}

			}

			System.out.println("result.size()=" + result.size());
			return result;
		}

		/**
		 * Returns the positions in the combined, sorted list whose entries appear in target, in
		 * ascending order. Example: source [AD1, AD2, AD3] and target [AD3, AD1] give {0, 2}. res1
		 * is sized to target, and k counts real matches, so the copy trims unmatched slots. A
		 * target entry such as AD_ALL that is missing from the combined list adds no index.
		 */
		public int[] getSelectedADIndices(Vector source, Vector target) {
			int[] res1 = new int[target.size()];
			Vector comb = new Vector(getCombineADList(source, target));

			int k = 0;
			for (int i = 0; i < comb.size(); i++)
				for (int j = 0; j < target.size(); j++) {
					if (comb.get(i).equals(target.get(j))) {
						res1[k++] = i;
						Debug.print(new StringBuffer()
								.append("result[k-1]=").append(res1[k - 1])
								.toString());
					}
				}
			int[] res2 = new int[k];
			System.arraycopy(res1, 0, res2, 0, k);

			Debug.print(new StringBuffer().append("selected indice list=")
					.append(res2.toString()).toString());
			return res2;
		}

		public boolean isCurrentPasswordRequired() {
			return requiredCurPassword;
		}

		public String getAccountName() {
			return nameTf.getText();
		}

		/**
		 * Maps the combo position back into panel.role, which works because cbRole is filled from
		 * panel.role in array order and removing nonfcsadmin affects only the last position.
		 */
		public String getRole() {
			return panel.role[cbRole.getSelectedIndex()];
		}

		public String getDescription() {
			return descTf.getText();
		}

		public String getCurPwd() {
			return curPwdTf.getText();
		}

		public String getNewPwd() {
			return newPwdTf.getText();
		}

		public String getConfirmPwd() {
			return confirmPwdTf.getText();
		}

		/**
		 * Returns the same display strings the table's status column holds, so setAction and
		 * updateButtonState can compare them directly.
		 */
		public String getStatus() {
			if (enableStatus.isSelected())
				return enabledStr;
			else
				return disabledStr;
		}

		/**
		 * Escape anywhere in the dialog clicks Cancel, so it follows the Cancel path in
		 * actionPerformed. The cancel field is read when the key is pressed, after
		 * getDialogSouthPanel has created the button.
		 */
		protected JRootPane createRootPane() {
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

			JRootPane jrp = new JRootPane();
			ActionListener al = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancel.doClick();
				}
			};
			jrp.registerKeyboardAction(al, ks,
					JComponent.WHEN_IN_FOCUSED_WINDOW);
			return jrp;
		}

		/**
		 * Labels and fields sit in two parallel one-column grids, so a label lines up with a field
		 * only by the order in which both are added. The grid row count is picked by mode and by
		 * whether the current password is required.
		 */
		private JPanel getDialogCenterPanel() {

			JPanel labelPanel, fieldPanel;

			if (action == ACTION_ADD) {
				labelPanel = new JPanel(new GridLayout(7, 1, 10, 10));
				fieldPanel = new JPanel(new GridLayout(7, 1, 10, 10));
			} else if (action == ACTION_MODIFY) {
				labelPanel = new JPanel(new GridLayout(5, 1, 10, 10));
				fieldPanel = new JPanel(new GridLayout(5, 1, 10, 10));
			} else if (action == ACTION_CHANGE_PASSWD) {

				if (isCurrentPasswordRequired()) {
					labelPanel = new JPanel(new GridLayout(5, 1, 10, 10));
					fieldPanel = new JPanel(new GridLayout(5, 1, 10, 10));
				} else {
					labelPanel = new JPanel(new GridLayout(4, 1, 10, 10));
					fieldPanel = new JPanel(new GridLayout(4, 1, 10, 10));
				}
			} else {
				labelPanel = new JPanel(new GridLayout(7, 1, 10, 10));
				fieldPanel = new JPanel(new GridLayout(7, 1, 10, 10));
			}

			labelPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
			fieldPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));

			JPanel contentPanel = new JPanel(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
			JLabel JLName = new JLabel(label[0], SwingConstants.LEFT);
			JLabel JLRole = new JLabel(label[1], SwingConstants.LEFT);
			JLabel JLDesc = new JLabel(label[2], SwingConstants.LEFT);
			JLabel JLStatus = new JLabel(label[3], SwingConstants.LEFT);
			JLabel JLPwd = new JLabel(label[4], SwingConstants.LEFT);
			JLabel JLNewPwd = new JLabel(label[5], SwingConstants.LEFT);
			JLabel JLConfirmPwd = new JLabel(label[6], SwingConstants.LEFT);

			// Every field is created in every mode, even those not added to the form, so setAction
			// and the getters can touch them without null checks.
			nameTf = new JTextField("");
			cbRole = new JComboBox();

			descTf = new JTextField("");
			curPwdTf = new JPasswordField("");
			newPwdTf = new JPasswordField("");
			confirmPwdTf = new JPasswordField("");

			cbStatus = new ButtonGroup();
			enableStatus = new JRadioButton(enabledStr, false);
			enableStatus.setActionCommand("ENABLED");
			enableStatus.setToolTipText("Enable the account status");
			cbStatus.add(enableStatus);

			disableStatus = new JRadioButton(disabledStr, false);
			disableStatus.setActionCommand("DISABLED");
			disableStatus.setToolTipText("Disable the account status");
			cbStatus.add(disableStatus);

			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p.add(enableStatus);
			p.add(disableStatus);

			labelPanel.add(JLName);
			fieldPanel.add(nameTf);
			if (action == ACTION_ADD || action == ACTION_MODIFY) {
				labelPanel.add(JLRole);
				// Adding the role items fires the CustomListener, which calls updateADRadioButton.
				// In AD mode the radio buttons, list and home-AD combo box already exist, because
				// getADPanel ran first.
				for (int i = 0; i < panel.role.length; i++)
					cbRole.addItem(panel.role[i]);

				CustomListener cl = new CustomListener();
				cbRole.addActionListener(cl);

				fieldPanel.add(cbRole);

				Debug.print(new StringBuffer().append("cbRole.addItem = ")
						.append(cbRole.getItemCount()).toString());

				labelPanel.add(JLDesc);
				fieldPanel.add(descTf);

				labelPanel.add(JLStatus);
				fieldPanel.add(p);
			}

			if (action == ACTION_ADD) {
				fieldPanel.setToolTipText("Add Account information and click OK");
				labelPanel.add(JLPwd);
				fieldPanel.add(newPwdTf);
				labelPanel.add(JLConfirmPwd);
				fieldPanel.add(confirmPwdTf);
			}
			// With a current password the labels read Password, New Password, Confirm and pair
			// with curPwdTf, newPwdTf, confirmPwdTf. Without it the Password label pairs with
			// newPwdTf.
			if (action == ACTION_CHANGE_PASSWD) {
				fieldPanel.setToolTipText("Change Account Password and click OK");
				labelPanel.add(JLPwd);
				if (isCurrentPasswordRequired()) {
					labelPanel.add(JLNewPwd);
					fieldPanel.add(curPwdTf);
				}
				fieldPanel.add(newPwdTf);
				labelPanel.add(JLConfirmPwd);
				fieldPanel.add(confirmPwdTf);
			}

			contentPanel.add(labelPanel, BorderLayout.WEST);
			contentPanel.add(fieldPanel, BorderLayout.CENTER);

			// Must come after all fields are created and added, since setAction writes into every
			// one of them; the role selections it makes also fire CustomListener.
			setAction(action);

			return contentPanel;
		}

		/**
		 * Returns a fixed size per mode and AD support instead of the layout's computed size, so
		 * pack() in the constructor gives, for example, 350 by 700 for an AD-capable add dialog.
		 * The callers then call setSize with their own values.
		 */
		public Dimension getPreferredSize() {
			super.getPreferredSize();

			Dimension nd = new Dimension();
			if (panel.isADCapable()) {
				if (action == ACTION_ADD) {
					nd.setSize(350, 700);
				} else if (action == ACTION_CHANGE_PASSWD) {
					nd.setSize(350, 250);
				} else {
					nd.setSize(350, 590);
				}
			} else {
				if (action == ACTION_ADD) {
					nd.setSize(350, 350);
				} else if (action == ACTION_CHANGE_PASSWD) {
					nd.setSize(350, 250);
				} else {
					nd.setSize(350, 240);
				}
			}

			return nd;
		}

		/**
		 * Every Swing component is a Container, so the loop returns on the first child at each
		 * level: a button is returned directly, otherwise the search goes into that child and
		 * returns what it finds there. Which button is found on a JComboBox depends on the order
		 * in which the look-and-feel adds its children.
		 */
		public AbstractButton extractButton(Container c) {

			Component[] comps = c.getComponents();
			for (int i = 0; i < comps.length; i++) {

				if (comps[i] instanceof AbstractButton) {
					return (AbstractButton) comps[i];
				} else if (comps[i] instanceof Container) {
					return extractButton((Container) comps[i]);
				}
			}
			return null;
		}

		/**
		 * Shared handler for the AD radio buttons and the role combo box; both sources lead to
		 * updateADRadioButton so the AD controls follow the current role and option.
		 */
		class CustomListener implements ActionListener {
			// This method is called when a radio button or combo box is
			// clicked

			public void actionPerformed(ActionEvent evt) {

				if (evt.getSource() instanceof JRadioButton) {
					JRadioButton rButton = (JRadioButton) evt.getSource();
					if (rButton == panel.allADBtn || rButton == panel.visibleADBtn) {
						updateADRadioButton();
					}
				}

				else if (evt.getSource() instanceof JComboBox) {
					updateADRadioButton();
				}
			}
		}

		/**
		 * Builds the AD section: the two option radio buttons, which are stored on the panel and
		 * replace any built by an earlier dialog, the check-box list of ADs, the home-AD combo box
		 * and a "View User List" button. In add mode the list and home-AD choices come from the
		 * ADs the login user may grant. In modify mode the account's current ADs are merged in and
		 * pre-checked.
		 */
		private JPanel getADPanel() {

			JPanel p = new JPanel(new GridLayout(2, 1, 0, 0));
			CustomListener cl = new CustomListener();

			cbADSelection = new ButtonGroup();

			panel.allADBtn = new JRadioButton("All", false);
			panel.allADBtn
					.setActionCommand(BasicUserAdminPanel.ALLAD);
			panel.allADBtn.setToolTipText("Access to all Admin Domains");
			panel.allADBtn.addActionListener(cl);
			cbADSelection.add(panel.allADBtn);
			panel.visibleADBtn = new JRadioButton(s3, false);
			panel.visibleADBtn
					.setActionCommand(BasicUserAdminPanel.ASSIGNAD);
			panel.visibleADBtn.setToolTipText("Assign visible Admin Domains");
			panel.visibleADBtn.addActionListener(cl);
			cbADSelection.add(panel.visibleADBtn);

			p.add(panel.allADBtn);
			p.add(panel.visibleADBtn);

			p.setToolTipText("Please assign Admin Domain for user");

			loginUserADList = panel.getLoginUserADList();

			// add home AD features
			JLabel homeLabel = new JLabel(HOME_AD);

			// updateUI installs the look-and-feel delegate, then invalidates the box.
			cbHomeAD = new JComboBox() {
				public void updateUI() {
					super.updateUI();
					invalidate();
				}
			};
			
			// Get the button from the combobox and register a listener
			AbstractButton button2 = extractButton(cbHomeAD);
			if (button2 != null) {
				button2.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						updateHomeADCB();
					}
				});
			}
			cbHomeAD.setPreferredSize(new Dimension(150, 20));			

	        UserTableModel accountm = (UserTableModel) panel.accountTable.getModel();
	        UserAdminDoc.AccountList list = accountm.getAccountList();
	        Vector mixADList = null; 
	        Vector possibleADList = null;

			// The debug line reads loginUserADList.get(0), so in add mode the login user's AD list
			// must hold at least one entry.
			if (action == ACTION_ADD) {

				Debug.print(new StringBuffer().append(
						"loginUserADList,size()=").append(
						loginUserADList.size()).toString());
				Debug.print(new StringBuffer().append(
						"loginUserADList.get(0)=")
						.append(loginUserADList.get(0)).toString());

				// "All" starts deselected and disabled for new accounts, with "assign visible"
				// selected, so the check-box branch further down is the one taken in add mode.
				panel.allADBtn.setSelected(false);
				panel.allADBtn.setEnabled(false);

				panel.visibleADBtn.setSelected(true);


				// A login whose list starts with AD_ALL, or a PF admin, may grant any defined AD
				// plus Physical Fabric. getDefinedADList returns the panel's own Vector, so
				// appending PF_NAME here also adds it to panel.definedADList.
				if ((loginUserADList.size() > 0 && loginUserADList.get(0).equals(
						AD_ALL)) || panel.isCurUserPfAdmin) {
					Debug.print("add Physical Fabric");
					possibleADList = panel.getDefinedADList();
					if (!possibleADList.contains(BasicUserAdminPanel.PF_NAME)) {
						possibleADList.add(BasicUserAdminPanel.PF_NAME);
					}

					Debug.print(new StringBuffer().append(
							"possibleADList,size()=").append(
							possibleADList.size()).toString());
				} else {
					possibleADList = getIntersetADList(loginUserADList,
							panel.getDefinedADList());
				}

				cbHomeAD.removeAllItems();

				if (possibleADList != null && possibleADList.size() > 0) {
					bcklist = new BCheckBoxList(new Vector(possibleADList));
					bcklist.setEnabled(true);

					int indexsize = possibleADList.size();
					Debug.print(new StringBuffer().append(
							"indexsize=").append(indexsize).toString());


					if (panel.isCurUserPfAdmin && panel.allADBtn.isSelected()) {
						bcklist.clearCheckBoxIndices();

						for (int i = 0; i < possibleADList.size(); i++) { 
							String tmp = (String) possibleADList.get(i); 
							Debug.print(new StringBuffer().append("HomeAD selection list=").append(tmp).toString()); 
							if (!AD_ALL.equals(tmp)) {
								cbHomeAD.addItem(tmp);
							}
						}
						
						cbHomeAD.addItem(BasicUserAdminPanel.PF_NAME);
						if (cbHomeAD.getItemCount() > 0)
							cbHomeAD.setSelectedItem(possibleADList.get(0));
					} else {
						// Only the first possible AD is pre-checked, and the home-AD choices are
						// built from the checked entries, so that first AD becomes the new
						// account's default home domain.
						int[] selectedADIndices = new int[1];
						selectedADIndices[0] = 0;
						bcklist.setSelectedCheckBoxIndices(selectedADIndices);

						selectedADIndices = bcklist
								.getSelectedCheckBoxIndices();

						Debug.print(new StringBuffer().append("possibleADList.size()=").append(
								possibleADList.size()).toString());
						Debug.print(new StringBuffer().append("possibleADList=").append(
								possibleADList).toString());
						Debug.print(new StringBuffer().append(
								"selectedADIndices.length=").append(
								selectedADIndices.length).toString());
						for (int i = 0; i < selectedADIndices.length; i++) {
							String tmp = (String) possibleADList.get(selectedADIndices[i]); 
							Debug.print(new StringBuffer().append("HomeAD selection list=").append(tmp).toString()); 
							if (!AD_ALL.equals(tmp)) {
								cbHomeAD.addItem(tmp);
							}
						}
						if (cbHomeAD.getItemCount() > 0)
							cbHomeAD.setSelectedItem(possibleADList.get(selectedADIndices[0]));
					}					
				}
			}

			if (action == ACTION_MODIFY) {
				// Modify mode requires a valid selectedAccountIndex and an account whose AD list
				// is non-null, because both are dereferenced without checks.
				AccountInfo info = (AccountInfo) list.get(panel.selectedAccountIndex);
				
				if ((loginUserADList.size() > 0 && 
						loginUserADList.get(0).equals(BasicUserAdminPanel.AD_ALL))
						 || panel.isCurUserPfAdmin) {
					Debug.print("modify, add Physical Fabric");
					possibleADList = panel.getDefinedADList();
					if (!possibleADList.contains(BasicUserAdminPanel.PF_NAME)) {
						possibleADList.add(BasicUserAdminPanel.PF_NAME);
					}
				} else {
					possibleADList = getIntersetADList(loginUserADList, panel
							.getDefinedADList());
				}

				Vector v = info.getADList();

				// An account whose AD list contains AD_ALL opens with "All" selected; any other
				// account opens with "assign visible".
				if (v.contains(BasicUserAdminPanel.AD_ALL)) {

					panel.allADBtn.setSelected(true);
					panel.visibleADBtn.setSelected(false);
				} else {
					panel.allADBtn.setSelected(false);
					panel.visibleADBtn.setSelected(true);
				}

				// The list shown is the union of what the login user may grant and what the
				// account already has, so existing ADs remain visible even when the login user
				// could not grant them.
				mixADList = getCombineADList(possibleADList, info.getADList());
		
				Debug.print(new StringBuffer().append("mixADList.=").append(mixADList).toString());
				Debug.print(new StringBuffer().append("a.getADList()=").append(info.getADList()).toString());				
				if (mixADList != null) {
					int indexsize = mixADList.size();
					int selectedADIndices[] = getSelectedADIndices(mixADList,info.getADList());
					int[] newIndex;
					
					bcklist = new BCheckBoxList(new Vector(mixADList));

					// When none of the account's ADs is found in the union, the first entry is
					// checked so the list never opens empty.
					if (selectedADIndices.length != 0) {
						newIndex = new int[selectedADIndices.length];
						for (int i = 0; i < selectedADIndices.length; i++) {
							newIndex[i] = selectedADIndices[i];
						}
					} else {
						newIndex = new int[1];
						newIndex[0] = 0;
					}
					
					Debug.print(new StringBuffer().append("newIndex.length=").append(newIndex.length).toString());
					Debug.print(new StringBuffer().append("newIndex =").append(newIndex).toString());
					cbHomeAD.removeAllItems();
					if (panel.allADBtn.isSelected()) {
						for (int i = 0; i < mixADList.size(); i++) {
							String tmp = (String) mixADList.get(i); 
							Debug.print(new StringBuffer().append("HomeAD selection list 1=").append(tmp).toString()); 
							if (!AD_ALL.equals(tmp)) {
								cbHomeAD.addItem(tmp);
							}
						}					
					} else {
						bcklist.setSelectedCheckBoxIndices(newIndex);
						bcklist.setEnabled(true);
						
						for (int i = 0; i < selectedADIndices.length; i++) {
							String tmp = (String) mixADList.get(selectedADIndices[i]); 
							
							Debug.print(new StringBuffer().append("HomeAD selection list 2=").append(tmp).toString()); 
							if (!AD_ALL.equals(tmp)) {	
								cbHomeAD.addItem(tmp);
							}
						}
					}

					// On a non-editable JComboBox an item not in the list leaves the selection
					// unchanged, so a home AD that is not among the shown entries is not selected.
					cbHomeAD.setSelectedItem(info.getHomeAD());
				}
			}

			cbHomeAD.validate();
			// consume clicks on the combo box
			cbHomeAD.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					e.consume();
				}
			});

			// The combo box uses its default action command, which matches none of the commands
			// tested in actionPerformed. A home-AD change therefore only resets the default button
			// and snapshots the checked entries.
			cbHomeAD.addActionListener(this);

			JPanel homePanel = new JPanel(new BorderLayout());
			homePanel.add(homeLabel, BorderLayout.WEST);
			homePanel.add(cbHomeAD, BorderLayout.CENTER);
			homePanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));

			// add view user list button
			JButton viewUser = new JButton("View User List");
			JPanel viewPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			viewPanel.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
			viewUser.addActionListener(this);
			viewUser.setActionCommand(BasicUserAdminPanel.AD_PER_USER);
			viewPanel.add(viewUser);

			ADSelectionPanel = new JPanel(new GridLayout(1, 1, 30, 0));
			ADSelectionPanel.setBorder(new EmptyBorder(new Insets(0, 50, 0, 0)));
			// The scroll pane is taken from the list that exists now; later methods that assign a
			// new bcklist do not put the new instance into this pane.
			JScrollPane sp = bcklist.getCheckBoxList();
			sp.setBorder(BorderFactory.createLoweredBevelBorder());
			bcklist.setBorder(BorderFactory.createEmptyBorder());
			ADSelectionPanel.add(sp);

			// consume clicks on the check box list
			bcklist.addMouseListener(new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {
					e.consume();
				}
			});

			JPanel adPanel = new JPanel(new BorderLayout());
			adPanel.setBorder(new javax.swing.border.TitledBorder(ADMIN_DOMAIN));
			adPanel.add(p, BorderLayout.NORTH);
			adPanel.add(ADSelectionPanel, BorderLayout.CENTER);
			adPanel.add(homePanel, BorderLayout.SOUTH);

			return adPanel;
		}

		/**
		 * Help is shown only in add and change-password modes, although all three buttons send
		 * their commands to actionPerformed.
		 */
		public JPanel getDialogSouthPanel() {
			JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
			p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
			ok = new JButton(ACTION_OK_STR);
			cancel = new JButton("Cancel");
			help = new JButton(ACTION_HELP_STR);
			p.add(ok);
			p.add(cancel);
			if (action == ACTION_ADD || action == ACTION_CHANGE_PASSWD) {
				p.add(help);
			}
			ok.setActionCommand(ACTION_OK_STR);
			cancel.setActionCommand(ACTION_CANCEL_STR);
			help.setActionCommand(ACTION_HELP_STR);
			ok.addActionListener(this);
			cancel.addActionListener(this);
			help.addActionListener(this);
			return p;
		}

		/**
		 * Rebuilds the home-AD choices. With "All" selected it uses every defined AD; otherwise it
		 * uses only the checked entries. AD_ALL entries are skipped in both cases. The previous
		 * selection is not restored, so the first added item becomes selected.
		 */
		public synchronized void updateHomeADCB()  {
			cbHomeAD.removeAllItems();

			Vector adlist;
			if (panel.allADBtn.isSelected()) {
				adlist = panel.getDefinedADList();
				Debug.print(new StringBuffer().append(
						"Call updateHomeADCB , adlist.size()=").append(
						adlist.size()).toString());


				for (int i = 0; i < adlist.size(); i++) {
					if (!adlist.get(i).equals(AD_ALL)) {
						cbHomeAD.addItem(adlist.get(i));
					}
				}
			} else {
				int[] index = bcklist.getSelectedCheckBoxIndices();
				Debug.print(new StringBuffer().append(
						"Call updateHomeADCB , bcklist.size()=").append(
						index.length).toString());

				for (int i = 0; i < index.length; i++) {
					String ad = (String) bcklist.getModel().getElementAt(index[i]);
					if (!ad.equals(AD_ALL)) {
						cbHomeAD.addItem(ad);
					}
				}
			}


			cbHomeAD.validate();
			
			int count = cbHomeAD.getItemCount();

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
				}
			});
		}

		/**
		 * Routes every button and combo event of the dialog. The AD option commands rebuild the
		 * home-AD list before updating which controls are enabled. OK validates the form, then
		 * writes to the AccountList according to the mode; Cancel and Help are handled last.
		 */
		public void actionPerformed(ActionEvent ae) {
			String cmd = "";
			String allADs[] = { "ALL" };
			int[] idx = null;
			int[] beforeIndex = null;

			// Snapshot of the checked entries taken at the start of this event; the Cancel branch
			// puts this snapshot back before hiding.
			if (panel.isADCapable() && bcklist != null)
				beforeIndex = bcklist.getSelectedCheckBoxIndices();

			cmd = ae.getActionCommand();
			getRootPane().setDefaultButton(ok);
			if (cmd.equalsIgnoreCase(BasicUserAdminPanel.ALLAD)) {

				Debug.print("Disable bckList");
				updateHomeADCB();
				updateADRadioButton();
			} else if (cmd.equalsIgnoreCase(BasicUserAdminPanel.ASSIGNAD)) {

				Debug.print("Enable bckList");
				updateHomeADCB();
				updateADRadioButton();
			}
			else if (cmd.equalsIgnoreCase(BasicUserAdminPanel.AD_PER_USER)) {
				// The debug line reads the element at getSelectedIndex(), so the view button needs
				// a list row selected.
				Debug.print(new StringBuffer().append(
						"Click view AD list button, select AD=").append(
						bcklist.getModel().getElementAt(
								bcklist.getSelectedIndex())).toString());

				Debug.print(new StringBuffer().append("selected AD=").append(
						(String) bcklist.getSelectedValue()).toString());

				displayUserList((String) bcklist.getSelectedValue());
			}

			// Any validation failure returns with the dialog still open, so the user can correct
			// the fields; validateFields has already shown the messages.
			if (cmd.equalsIgnoreCase(ACTION_OK_STR)) {
				if (!validateFields())
					return;

				UserTableModel accountm = (UserTableModel) panel.accountTable.getModel();
				UserAdminDoc.AccountList list = accountm.getAccountList();
				Debug.print(new StringBuffer().append(
						"accountm.getAccountList() = ").append(list).toString());

				AccountInfo info;
				if (action == ACTION_ADD) { // Add account
					info = new UserAdminDoc.AccountInfo();
					String s = nameTf.getText();
					s.trim();
					if (s.length() == 0) {
						if (panel.pContext != null) {
							panel.pContext.showException("Please enter Account name");
						}
						return;
					}

					info.setName(nameTf.getText());
					info.setRole((String) cbRole.getSelectedItem());
					info.setDescription(descTf.getText());
					info.setCurPasswd(curPwdTf.getText());
					info.setNewPasswd(newPwdTf.getText());
					info.setConfirmPasswd(confirmPwdTf.getText());
					info.setExpiredDate(EXP_DEFAULT);
					
					if (panel.isADCapable()) {
						info.setHomeAD((String) cbHomeAD.getSelectedItem());
						// Choosing "All" stores the single-entry list {"ALL"} and marks the
						// account as PF admin with 1; the panel's isUserPFAdmin tests for that 1.
						if (panel.allADBtn.isSelected()) {
							info.setADList(allADs);
							info.setPfAdmin(1);
						} else {
							if (bcklist != null) {
								idx = bcklist.getSelectedCheckBoxIndices();
								if (idx.length == 0) {
									JOptionPane
											.showMessageDialog(
													panel.pContext
															.getAppletParentFrame(),
													"Cannot remove the last selected AD. Default it to the first one.",

													"Visible AD list selection",
													JOptionPane.WARNING_MESSAGE);
									bcklist.setSelectedIndex(0);
								}
								Debug.print(new StringBuffer().append("idx=")
										.append(idx).toString());
								Debug.print(new StringBuffer().append(
										"idx.length=").append(idx.length)
										.toString());
								Vector v = new Vector();
								for (int i = 0; i < idx.length; i++) {
									v.add((String) bcklist.getModel()
											.getElementAt(idx[i]));
								}

								info.setADList(v);
								info.setPfAdmin(0);
							} else {
								Debug.print("No AD List is selected!");
							}
						}
						Debug.print(new StringBuffer().append("HomeAd=").append(
								info.getHomeAD()).toString());
						Debug
								.print(new StringBuffer()
										.append("AdList=").append(
												info.getADList().toString())
										.toString());
					}
	
					// The status text matches the table's display strings, so the Enabled or
					// Disabled radio button maps directly to the status column.
					if (enableStatus.isSelected()) {
						info.setStatus(enabledStr);
					} else {
						info.setStatus(disabledStr);
					}

					// With no list yet a new one is created; otherwise a duplicate by key is
					// refused and the dialog stays open for a different name.
					if (list == null) {
						list = new UserAdminDoc.AccountList();
					} else {
						if (list.containsByKey(info)) {
							if (panel.pContext != null) {
								panel.pContext
										.showException("Duplicate Account. Please enter a different User name");
							}
							return;
						}
					}

					// setAccountList stores the list back into the model and fires a change event.
					// Hiding the dialog lets addAccount continue after its blocking
					// showAccountDialog(true) call.
					list.add(info);
					accountm.setAccountList(list);
					accountm.fireTableDataChanged();
					getRootPane().setDefaultButton(ok);
					showAccountDialog(false);

				} else if (action == ACTION_MODIFY) {
					// Modify account
					if (list != null) {
						if (panel.selectedAccountIndex >= 0
								&& panel.selectedAccountIndex < accountm
										.getRowCount()) {

							// Modify edits the existing AccountInfo in place, so the table, the
							// panel's AccountList and any other holder of this list see the
							// change.
							info = (AccountInfo) list.get(panel.selectedAccountIndex);

							info.setName(nameTf.getText());
							info.setRole((String) cbRole.getSelectedItem());
							info.setDescription(descTf.getText());
							// get new status
							if (enableStatus.isSelected())
								info.setStatus(enabledStr);
							else
								info.setStatus(disabledStr);

							// update table model
							accountm.setValueAt(cbRole.getSelectedItem(),
									panel.selectedAccountIndex, COL_ROLE);
							// These model writes target the same AccountInfo updated above.
							// setValueAt skips blank text, but setDescription has already stored
							// it, so a cleared description is still saved. The role write also
							// needs the panel's backup list to be set.
							accountm.setValueAt(descTf.getText(),
									panel.selectedAccountIndex, COL_DESC);
							accountm.setValueAt(info.getStatus(),
									panel.selectedAccountIndex, COL_STATUS);

							if (panel.isADCapable()) {
								info.setHomeAD((String) cbHomeAD.getSelectedItem());
								if (panel.allADBtn.isSelected()) {
									info.setADList(allADs);
									info.setPfAdmin(1);
								} else {
									if (bcklist != null) {
										idx = bcklist
												.getSelectedCheckBoxIndices();
										Debug.print(new StringBuffer().append(
												"idx=").append(idx).toString());

										Debug.print(new StringBuffer().append(
												"idx.length=").append(
												idx.length).toString());

										Vector v1 = new Vector();

										for (int i = 0; i < idx.length; i++) {
											v1
													.add((String) bcklist
															.getModel()
															.getElementAt(
																	idx[i]));
										}

										info.setADList(v1);
										info.setPfAdmin(0);
									} else {
										Debug
												.print("No AD List is selected!");
									}
								}

								Debug.print(new StringBuffer().append(
										"HomeAd=").append(info.getHomeAD())
										.toString());

								Debug.print(new StringBuffer().append(
										"AdList=").append(info.getADList())
										.toString());
							}

							accountm.fireTableDataChanged();
							getRootPane().setDefaultButton(ok);
							showAccountDialog(false);
						}
					}
				} else if (action == ACTION_CHANGE_PASSWD) {
					// Reset account password
					if (list != null) {
						if (panel.selectedAccountIndex >= 0
								&& panel.selectedAccountIndex < accountm
										.getRowCount()) {
							// Passwords are written only onto the AccountInfo. The table has no
							// password columns, so no change event is fired in this branch.
							info = (AccountInfo) list
									.get(panel.selectedAccountIndex);
							info.setName(nameTf.getText());
							if (isCurrentPasswordRequired()) {
								info.setCurPasswd(curPwdTf.getText());
							}
							info.setNewPasswd(newPwdTf.getText());
							info.setConfirmPasswd(confirmPwdTf.getText());
							getRootPane().setDefaultButton(ok);
							showAccountDialog(false);
						}
					}
				}
			} else if (cmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
				Debug.print("Cancel the action");

				// Reapplies the snapshot taken at the start of this event to the check-box list
				// before the dialog is hidden.
				if (panel.isADCapable()) {
					if (bcklist != null) {
						if (beforeIndex != null && beforeIndex.length > 0)
							bcklist.setSelectedCheckBoxIndices(beforeIndex);
					}
				}
				getRootPane().setDefaultButton(ok);
				showAccountDialog(false);
			} else if (cmd.equalsIgnoreCase(ACTION_HELP_STR)) {
				// The help text is built from the panel's pwdRuleValue entries, so that array must
				// already be set with at least eleven values.
				StringBuffer pwd_msg = new StringBuffer(
						"Password must follow these rules: \n");
				pwd_msg.append(new StringBuffer().append("1. Require at least ")
						.append(panel.pwdRuleValue[INDEX_MINLEN]).append(
								" characters.\n").toString());
				pwd_msg.append(new StringBuffer().append("2. Require at least ")
						.append(panel.pwdRuleValue[INDEX_UPPER]).append(
								" uppercase characters.\n").toString());
				pwd_msg.append(new StringBuffer().append("3. Require at least ")
						.append(panel.pwdRuleValue[INDEX_LOWER]).append(
								" lowercase characters.\n").toString());
				pwd_msg.append(new StringBuffer().append("4. Require at least ")
						.append(panel.pwdRuleValue[INDEX_DIGITS]).append(
								" digits.\n").toString());
				pwd_msg
						.append(new StringBuffer().append(
								"5. Require at least ").append(
								panel.pwdRuleValue[INDEX_PUNCTUATION]).append(
								" punctuation characters.\n").toString());
				pwd_msg.append("6. Password cannot contain [:] character.\n");

				Debug.print(new StringBuffer().append(
						"Display Help info pwd_msg=").append(pwd_msg)
						.toString());
				JOptionPane.showMessageDialog(panel.pContext
						.getAppletParentFrame(), pwd_msg.toString(),
						"Help for password guideline",
						JOptionPane.WARNING_MESSAGE);

			}
		}

		// Display user list, need finish the feature
		public void displayUserList(String adName) {
			panel.pContext.getDocumentBase();
			new UserAccountDaoImpl((SessionContext) null, new UrlDataSource(
					panel.pContext.getDocumentBase().toString()));

			String[] ulist = { "admin1", "admin2", "admin3", "admin4", "admin5" };

			Vector alist = new Vector();
			for (int i = 0; i < ulist.length; i++) {
				alist.add(ulist[i]);
			}

			Debug.print(alist);

			UserNamePanel unp = new UserNamePanel(alist);
			unp.showUserNamePanel(true);

		}

		/**
		 * Collects every problem into one buffer and shows it with a single showException call.
		 * The name checks apply only to add mode, the description and AD checks to add and modify,
		 * and the password checks to add and change-password.
		 */
		public boolean validateFields() {
			Debug.print("Call validateFields...");

			StringBuffer buf = new StringBuffer();
			boolean requirePwd = false;
			boolean currentPwdRequired = true;
			boolean header[] = { false, false, false };
			String headerText[] = { "Current Password ", "New Password ",
					"Confirm Password " };

			// 1. user name is required & max. 40 chars
			if (action == ACTION_ADD) {

				String nameStr = nameTf.getText();
				// Names must be 1 to 40 characters and start with an ASCII letter. Each later
				// character is tested against letters and the code ranges listed below. Every
				// offending character appends the message again, so two bad characters give two
				// identical lines.
				if (nameStr.length() > MAX_STRING_LEN
						|| nameStr.length() < MIN_STRING_LEN) {
					buf
							.append("Please enter a User Name between 1 and 40 characters.\n");
				} else if (!((nameStr.charAt(0) >= 'a' && nameStr.charAt(0) <= 'z') || (nameStr
						.charAt(0) >= 'A' && nameStr.charAt(0) <= 'Z'))) {
					buf.append("Please enter an User Name beginning with a letter.\n");
				} else {
					for (int i = 0; i < nameStr.length(); i++) {
						if (!((nameStr.charAt(i) >= 0x30 && nameStr.charAt(i) <= 0x39)
								|| (nameStr.charAt(i) >= 'a' && nameStr
										.charAt(i) <= 'z')
								|| (nameStr.charAt(i) >= 'A' && nameStr
										.charAt(i) <= 'Z')
								|| (nameStr.charAt(i) == 0x2E) || (nameStr
								.charAt(i) == 0x5F))) {
							buf
									.append("Please enter valid character as User Name \n");
						}
					}
				}

				// Compared case-insensitively with the roles in cbRole, so "Admin" or "OPERATOR"
				// is refused as a user name, as is nonfcsadmin when it is in the list.
				for (int i = 0; i < cbRole.getItemCount(); i++) {
					if (nameStr != null
							&& nameStr.equalsIgnoreCase((String) cbRole
									.getItemAt(i)))
						buf
								.append("Cannot create an account with any of the system roles as username.\n");
				}
			}

			// 2. user description max. 40 chars
			if (action == ACTION_MODIFY || action == ACTION_ADD) {
				String descStr = descTf.getText();
				if (descStr.length() > MAX_DESCRIPTION) {
					buf
							.append("Please enter a Description less than 40 characters.\n");
				}

				// Quote, double quote, comma and semicolon are refused in descriptions. A comma
				// would also clash with the comma-joined text that the table model builds and
				// splits.
				if (descStr.indexOf("'") > -1 || descStr.indexOf('\"') > -1
						|| descStr.indexOf(',') > -1
						|| descStr.indexOf(';') > -1) {
					buf
							.append("Please enter valid character to Description, it cannot contains ' or , or ; or , \" \n");
				}

				// In AD mode the checks form an else-if chain: an empty checked list while "assign
				// visible" is selected, then an empty home-AD list, then a home AD that is not
				// among the chosen ADs. Only the first problem found here is reported.
				if (panel.isADCapable()) {
					// make sure at least one value selected
					int[] selList = bcklist.getSelectedCheckBoxIndices();
					if ((selList.length == 0) && panel.visibleADBtn.isSelected())
						buf
								.append("Please select at least one Admin Domain from the Admin Domain selection list.\n");
					else if (cbHomeAD.getItemCount() == 0) {
						buf
								.append("Please make sure to select one Admin Domain from the Home Admin Domain list.\n");
					} else {
						if (!isInHomeADList()) {
							buf
									.append("Please make sure the Home Admin Domain is in the selected Admin Domain list.\n");
						}
					}
				}
			}
			// 3. password required
			if (action == ACTION_CHANGE_PASSWD || action == ACTION_ADD) {
				Debug.print("Call validateFields. 1..");

				if (action == ACTION_CHANGE_PASSWD
						&& isCurrentPasswordRequired()) {
					if (curPwdTf.getText().length() == 0) {
						buf.append("Please enter Current Password.\n");
					}
				}

				if (newPwdTf.getText().length() == 0) {
					buf.append("Please enter New Password.\n");
				}

				if (confirmPwdTf.getText().length() == 0) {
					buf.append("Please enter Confirmation Password.\n");
				}

				// At most one of these three password checks reports. A current password equal to
				// the new one wins first, then a mismatch between new and confirm, and only after
				// that the rule check. Example: "Abcdefg1" and "Abcdefg2" produce only the
				// mismatch message.
				if (action == ACTION_CHANGE_PASSWD
						&& isCurrentPasswordRequired()
						&& (curPwdTf.getText().length() != 0)
						&& curPwdTf.getText().equals(newPwdTf.getText())) {
					buf
							.append("Please make sure enter New Password at least one character different than the Current Password.\n");
				} else if (!newPwdTf.getText().equals(confirmPwdTf.getText())) {
					if (action == ACTION_ADD) {
						buf
								.append("Please make sure enter matching Password and Confirm Password.\n");
					} else if (action == ACTION_CHANGE_PASSWD) {
						buf
								.append("Please make sure enter matching New Password and Confirm Password.\n");
					}
				} else if (!hasMixedCharacters(confirmPwdTf.getText(),
						panel.pwdRuleValue[INDEX_UPPER], panel.pwdRuleValue[INDEX_LOWER],
						panel.pwdRuleValue[INDEX_DIGITS], panel.pwdRuleValue[INDEX_PUNCTUATION],
						panel.pwdRuleValue[INDEX_MINLEN], MAX_PWD_LEN,
						buf)) {
					Debug.print("Invalid password!");
				}
				Debug.print("Call validateFields. 4..");

			}
			if (buf.length() > 0) {
				if (panel.pContext != null) {
					panel.pContext.showException(buf.toString());
					Debug.print(buf.toString());
					return false;
				}
			}
			return true;
		}

		/**
		 * getNextMatch finds the first entry that starts with the home AD name, ignoring case.
		 * Example: with entries [AD1, AD10], "AD1" gives position 0 and "AD10" gives position 1.
		 * In visible mode that position must be checked; in "All" mode the name must equal a
		 * defined AD exactly.
		 */
		public boolean isInHomeADList() {
			int[] selList = bcklist.getSelectedCheckBoxIndices();

			String homeAD = (String) cbHomeAD.getSelectedItem();

			int pos = bcklist.getNextMatch(homeAD, 0,
					javax.swing.text.Position.Bias.Forward);

			Debug
					.print(new StringBuffer().append("pos=").append(pos)
							.append(" +selList=").append(selList).toString());

			if (pos < 0) {
				return false;
			} else if (panel.visibleADBtn.isSelected()) {

				for (int i = 0; i < selList.length; i++) {
					if (selList[i] == pos) {
						return true;
					}
				}
			} else if (panel.allADBtn.isSelected()) {
				Vector adlist = panel.getDefinedADList();
				for (int i = 0; i < adlist.size(); i++) {
					if (adlist.get(i).equals(homeAD)) {
						return true;
					}
				}
			}

			return false;
		}

		/**
		 * Counts uppercase, lowercase, digits and punctuation by Character type. Currency and math
		 * symbols fall in none of the punctuation types, so they count toward nothing. The result
		 * depends on the whole buffer: messages already added by validateFields make it return
		 * false, and the header line is added only when the buffer was empty.
		 */
		public boolean hasMixedCharacters(String aString, int u, int l, int d,
				int p, int minlen, int maxlen, StringBuffer buf) {
			int upper = 0;
			int lower = 0;
			int digit = 0;
			int punctuation = 0;

			Debug.print(new StringBuffer().append("aString.length()=").append(
					aString.length()).toString());

			// Example: "abcD1!" against a minimum length of 8 gets the minimum-length line even
			// though it has one uppercase, three lowercase, one digit and one punctuation
			// character.
			if (aString.length() < minlen) {
				buf.append("Password needs to meet following requirements: \n");
				buf
						.append(new StringBuffer().append(
								"Minimum character(s):").append(minlen).append(
								"\n").toString());
			}

			if (aString.length() > maxlen) {
				if (buf.length() == 0)
					buf
							.append("Password needs to meet following requirements: \n");
				buf
						.append(new StringBuffer().append(
								"Maximum character(s):").append(maxlen).append(
								"\n").toString());
			}

			for (int i = 0; i < aString.length(); ++i) {
				char c = aString.charAt(i);
				if (Character.isUpperCase(c))
					upper++;
				else if (Character.isLowerCase(c))
					lower++;
				else if (Character.isDigit(c))
					digit++;
				else if (Character.getType(c) == Character.DASH_PUNCTUATION
						|| Character.getType(c) == Character.CONNECTOR_PUNCTUATION
						|| Character.getType(c) == Character.END_PUNCTUATION
						|| Character.getType(c) == Character.INITIAL_QUOTE_PUNCTUATION
						|| Character.getType(c) == Character.FINAL_QUOTE_PUNCTUATION
						|| Character.getType(c) == Character.OTHER_PUNCTUATION
						|| Character.getType(c) == Character.START_PUNCTUATION)

					punctuation++;
			}

			if (upper < u || lower < l || digit < d || punctuation < p) {
				if (buf.length() == 0)
					buf
							.append("Password needs to meet following requirements: \n");
				if (upper < u)
					buf.append(new StringBuffer().append(
							"\tUppercase character(s): ").append(u).append(
							"\n").toString());
				if (lower < l)
					buf.append(new StringBuffer().append(
							"\tLowercase character(s): ").append(l).append(
							"\n").toString());
				if (digit < d)
					buf.append(new StringBuffer().append("\tDigit(s): ")
							.append(d).append("\n").toString());
				if (punctuation < p)
					buf.append(new StringBuffer().append("\tPunctuation(s): ")
							.append(p).append("\n").toString());
			}

			// A colon counts toward punctuation in the loop above but is still refused here, so it
			// cannot meet the punctuation rule.
			if (aString.indexOf(':') >= 0) {
				if (buf.length() == 0)
					buf
							.append("Password needs to meet following requirements: \n");
				buf.append("\tNot allow ':' character(s)\n");
			}

			if (buf.length() > 0) {
				buf.append("Please correct the error and try again.\n");
				return false;
			} else {
				return true;
			}
		}

		/**
		 * For this modal dialog setVisible(true) blocks until the dialog is hidden; on hide, focus
		 * goes back to the panel.
		 */
		public void showAccountDialog(boolean b) {
			setVisible(b);
			if (!b)
				panel.requestFocus();
		}

	} // end of AccountDialog

	/**
	 * Dialog for configuring the password rules
	 */
	 private static final class SetPasswdRuleDialog extends JDialog implements
			ActionListener {
		/**
		 * Edits the eleven password rule values. OK copies the parsed fields into
		 * panel.pwdRuleValue and Cancel reloads the fields from it. The panel creates one instance
		 * and reuses it.
		 */
		private static final String ACTION_OK_STR = "OK";

		private static final String ACTION_CANCEL_STR = "CANCEL";

		private static final String ACTION_HELP_STR = "Help...";

		private String[] label, tooltipsLabel, unit;

		/**
		 * Indexes into the unit array, separate from the panel's INDEX_ constants that index rule
		 * values. Where the two are compared, INDEX_MIN (3) equals INDEX_MINLEN, and INDEX_DAY (0)
		 * equals INDEX_MINAGE.
		 */
		private static final int INDEX_DAY = 0;

		private static final int INDEX_CHAR = 1;

		private static final int INDEX_DIGIT = 2;

		private static final int INDEX_MIN = 3;

		private static final int INDEX_PREVIOUS = 4;

		private static final int INDEX_TIMES = 5;

		/**
		 * Matches the eleven labels, tooltips and text fields, and the first eleven slots of
		 * panel.pwdRuleValue that OK and Cancel copy.
		 */
		private static final int MAX_PWD_RULE = 11;

		private JButton ok;

		private JButton cancel;

		private JButton help;

		JLabel[] JTFLabel;

		JNumericTextField[] JTF;

		private ButtonGroup cbStatus;

		private JRadioButton enableStatus;

		private JRadioButton disableStatus;
		private final BasicUserAdminPanel panel;

		/**
		 * values needs at least eleven entries. The fields are created inside
		 * getDialogCenterPanel, so they are filled only after that call.
		 */
		public SetPasswdRuleDialog(BasicUserAdminPanel p, String title, int[] values) {
			super(p.pFrame, title, true);
			panel = p;
			label = new String[] { "Minimum Password Age",
					"Maximum Password Age", "Password History",
					"Minimum Password Length", "Required Uppercase",
					"Required Lowercase", "Requried Digits",
					"Required Punctuation", "Lockout Threshold",
					"Lockout Duration", "Warning Period" };

			tooltipsLabel = new String[] {
					"You cannot change password for at least the specified number of days",
					"Password expires after the specified number of days",
					"You cannot reuse the most recent specified number of passwords",
					"Password must contain at least the specified number of characters",
					"Password must contain at least the specified number of uppercase characters",
					"Password must contain at least the specified number of lowercase characters",
					"Password must contain at least the specified number of digits",
					"Password must contain at least the specified number of punctuation characters",
					"Account will be locked after the specified number of failed login attempts",
					"The amount of time an account will remain locked",
					"Warn user for the specified number of days before password expires" };

			unit = new String[] { "Days", "Characters", "Digits", "Minutes",
					"Previous Passwords", "Times" };
			JTFLabel = new JLabel[11];
			JTF = new JNumericTextField[11];

			getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);
			getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);
			for (int i = 0; i < 11; i++) {
				JTF[i].setText(String.valueOf(values[i]));
			}
			pack();
		}

		private JPanel getDialogCenterPanel() {
			JPanel labelPanel = new JPanel(new GridLayout(11, 1, 10, 10));
			JPanel fieldPanel = new JPanel(new GridLayout(11, 1, 10, 10));
			JPanel unitPanel = new JPanel(new GridLayout(11, 1, 10, 10));
			labelPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
			fieldPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
			unitPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));

			JPanel contentPanel = new JPanel(new BorderLayout());
			contentPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

			for (int i = 0; i < 11; i++) {
				Debug.print(new StringBuffer().append(
						"JTFLabel[i]=").append(JTFLabel[i]).toString());
				Debug.print(new StringBuffer().append("label[i]=").append(label[i])
						.toString());

				if (JTFLabel[i] == null) {
					if (label[i] != null)
						JTFLabel[i] = new JLabel(label[i]);
					else
						JTFLabel[i] = new JLabel("Label");

					Debug.print(JTFLabel[i]);
					JTFLabel[i].setHorizontalAlignment(SwingConstants.LEFT);
				} else {
					Debug.print("JTFLabel is null");
				}
				// Row 3 is Minimum Password Length and gets 8 to MAX_PWD_LEN. Rows 4 to 7
				// (uppercase through punctuation) get 0 to MAX_PWD_LEN, and all other rows 0 to
				// MAX_RANGE. These match the ranges validateFieldsPasswdRule checks.
				if (i == INDEX_MIN) {
					JTF[i] = new JNumericTextField(8, MAX_PWD_LEN);
				} else {
					if (i >= INDEX_UPPER && i < INDEX_THRESHOLD) {
						JTF[i] = new JNumericTextField(0, MAX_PWD_LEN);
					} else {
						JTF[i] = new JNumericTextField(0, MAX_RANGE);
					}
				}
				JTF[i].setToolTipText(tooltipsLabel[i]);

				labelPanel.add(JTFLabel[i]);
				fieldPanel.add(JTF[i]);

				// Each of the eleven rows gets exactly one unit label, which keeps the label,
				// field and unit grids aligned. Rows 0, 1 and 10 show days; 3, 4, 5 and 7
				// characters; 2 previous passwords; 6 digits; 8 times; 9 minutes.
				if (i == INDEX_DAY || i == INDEX_MAXAGE || i == INDEX_WARNING) {
					unitPanel.add(new JLabel(unit[INDEX_DAY]));
				} else if (i == INDEX_MINLEN || i == INDEX_UPPER
						|| i == INDEX_LOWER || i == INDEX_PUNCTUATION) {
					unitPanel.add(new JLabel(unit[INDEX_CHAR]));
				} else if (i == INDEX_HISTORY) {
					unitPanel.add(new JLabel(unit[INDEX_PREVIOUS]));
				} else if (i == INDEX_THRESHOLD) {
					unitPanel.add(new JLabel(unit[INDEX_TIMES]));
				} else if (i == INDEX_DIGITS) {
					unitPanel.add(new JLabel(unit[INDEX_DIGIT]));
				} else if (i == INDEX_DURATION) {
					unitPanel.add(new JLabel(unit[INDEX_MIN]));
				}

			}

			contentPanel.add(labelPanel, BorderLayout.WEST);
			contentPanel.add(fieldPanel, BorderLayout.CENTER);
			contentPanel.add(unitPanel, BorderLayout.EAST);

			return contentPanel;
		}

		public JPanel getDialogSouthPanel() {

			JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
			p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

			ok = new JButton(ACTION_OK_STR);
			cancel = new JButton("Cancel");
			help = new JButton(ACTION_HELP_STR);
			p.add(ok);
			p.add(cancel);
			p.add(help);
			ok.setActionCommand(ACTION_OK_STR);
			cancel.setActionCommand(ACTION_CANCEL_STR);
			help.setActionCommand(ACTION_HELP_STR);
			ok.addActionListener(this);
			cancel.addActionListener(this);
			help.addActionListener(this);
			return p;
		}

		/**
		 * OK checks first that no field is empty, then the ranges and relations, and only then
		 * parses the fields into panel.pwdRuleValue in place. checkPwdValue tests only for empty
		 * text, so the fields must hold digits for Integer.parseInt to succeed.
		 */
		public void actionPerformed(ActionEvent ae) {
			String cmd = "";

			cmd = ae.getActionCommand();
			getRootPane().setDefaultButton(ok);
			if (cmd.equalsIgnoreCase(ACTION_OK_STR)) {
				if (!checkPwdValue())
					return;
				if (!validateFieldsPasswdRule())
					return;
				for (int i = 0; i < MAX_PWD_RULE; i++) {
					panel.pwdRuleValue[i] = Integer.parseInt(JTF[i].getText()
							.trim());
					Debug.print(new StringBuffer()
							.append("pwdRuleValue[i]=").append(panel.pwdRuleValue[i]).toString());
				}
				getRootPane().setDefaultButton(ok);
				showPasswdRuleDialog(false);
			} else if (cmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
				Debug.print("Cancel the action");
				// Cancel discards the edits by reloading every field from the values last
				// accepted.
				for (int i = 0; i < MAX_PWD_RULE; i++) {
					JTF[i].setText(String.valueOf(panel.pwdRuleValue[i]));
				}
				getRootPane().setDefaultButton(ok);
				showPasswdRuleDialog(false);
			} else if (cmd.equalsIgnoreCase(ACTION_HELP_STR)) {
				Debug.print("Display the help information");
				StringBuffer pwd_msg = new StringBuffer(
						"Password must follow these rules: \n");
				pwd_msg.append(new StringBuffer().append("1. Require at least ")
						.append(panel.pwdRuleValue[INDEX_MINLEN]).append(
								" characters.\n").toString());
				pwd_msg.append(new StringBuffer().append("2. Require at least ")
						.append(panel.pwdRuleValue[INDEX_UPPER]).append(
								" uppercase characters.\n").toString());
				pwd_msg.append(new StringBuffer().append("3. Require at least ")
						.append(panel.pwdRuleValue[INDEX_LOWER]).append(
								" lowercase characters.\n").toString());
				pwd_msg.append(new StringBuffer().append("4. Require at least ")
						.append(panel.pwdRuleValue[INDEX_DIGITS]).append(
								" digits.\n").toString());
				pwd_msg
						.append(new StringBuffer().append(
								"5. Require at least ").append(
								panel.pwdRuleValue[INDEX_PUNCTUATION]).append(
								" punctuation characters.\n").toString());
				pwd_msg.append("6. Password cannot contain [:] character.\n");

				Debug.print(new StringBuffer().append(
						"Display Help info pwd_msg=").append(pwd_msg)
						.toString());
				JOptionPane.showMessageDialog(panel.pContext
						.getAppletParentFrame(), pwd_msg.toString(),
						"Help for password guideline",
						JOptionPane.WARNING_MESSAGE);
			}

		}

		public void showPasswdRuleDialog(boolean b) {
			setVisible(b);
			if (!b)
				panel.requestFocus();
		}

		/**
		 * Checks each value's range, then how the values relate. A maximum age of 0 skips the age
		 * and warning cross-check. Example: minimum length 8 with uppercase 3, lowercase 3, digits
		 * 2 and punctuation 1 totals 9 and is refused.
		 */
		public boolean validateFieldsPasswdRule() {
			Debug.print("Call validate Fields Password Rule");
			StringBuffer buf = new StringBuffer();

			int upper = Integer.parseInt(JTF[INDEX_UPPER].getText().trim());
			int lower = Integer.parseInt(JTF[INDEX_LOWER].getText().trim());
			int digit = Integer.parseInt(JTF[INDEX_DIGITS].getText().trim());
			int punc = Integer.parseInt(JTF[INDEX_PUNCTUATION].getText().trim());
			int minlen = Integer.parseInt(JTF[INDEX_MINLEN].getText().trim());
			int minage = Integer.parseInt(JTF[INDEX_MINAGE].getText().trim());
			int maxage = Integer.parseInt(JTF[INDEX_MAXAGE].getText().trim());
			int warning = Integer.parseInt(JTF[INDEX_WARNING].getText().trim());
			int history = Integer.parseInt(JTF[INDEX_HISTORY].getText().trim());
			int threshhold = Integer.parseInt(JTF[INDEX_THRESHOLD].getText()
					.trim());
			int duration = Integer.parseInt(JTF[INDEX_DURATION].getText()
					.trim());

			if (minage < 0 || minage > 999)
				buf.append("The Minimum Password Age must be between 0 and 999."
						+ "\n");
			if (maxage < 0 || maxage > 999)
				buf.append("The Maximum Password Age must be between 0 and 999."
						+ "\n");
			if (history < 0 || history > 999)
				buf.append("The Password History must be between 0 and 999."
						+ "\n");
			if (minlen < 8 || minlen > 40)
				buf
						.append("The Minimum Password Length must be between 8 and 40."
								+ "\n");
			if (upper < 0 || upper > 40)
				buf
						.append("The Required Uppercase must be between 0 and 40."
								+ "\n");
			if (lower < 0 || lower > 40)
				buf
						.append("The Required Lowercase must be between 0 and 40."
								+ "\n");
			if (digit < 0 || digit > 40)
				buf
						.append("The Required Digits must be between 0 and 40."
								+ "\n");
			if (punc < 0 || punc > 40)
				buf
						.append("The Required Punctuation must be between 0 and 40."
								+ "\n");
			if (threshhold < 0 || threshhold > 999)
				buf
						.append("The Lockout Threshold must be between 0 and 999."
								+ "\n");
			if (duration < 0 || duration > 999)
				buf
						.append("The Lockout Duration must be between 0 and 999."
								+ "\n");
			if (warning < 0 || warning > 999)
				buf
						.append("The Warning Period must be between 0 and 999."
								+ "\n");

			if (maxage != 0) {
				if (minage > maxage || warning > maxage)
					buf
							.append("The Minimum Password Age or Warning value must be less than or equal to Maximum Password Age."
									+ "\n");
			}

			if (upper > minlen) {
				buf
						.append("The Uppercase value specified must be less than or equal to Minimum Password Length."
								+ "\n");
			}
			if (lower > minlen) {
				buf
						.append("The Lowercase value specified must be less than or equal to Minimum Password Length."
								+ "\n");
			}
			if (digit > minlen) {
				buf
						.append("The Digits value specified must be less than or equal to Minimum Password Length."
								+ "\n");
			}
			if (punc > minlen) {
				buf
						.append("The Punctuation value specified must be less than or equal to Minimum Password Length."
								+ "\n");
			}

			int specTotal = upper + lower + digit + punc;
			if (specTotal > minlen) {
				buf
						.append("The total of Lowercase, Uppercase, Digits, Punctuation must be less than or equal to Minimum Password Length."
								+ "\n");
			}

			if (buf.length() > 0) {
				if (panel.pContext != null) {
					panel.pContext.showException(buf.toString());
					Debug.print(buf.toString());
					return false;
				}
			}
			return true;
		}

		/**
		 * Called by the panel's setPasswordRuleValue so an already built dialog shows new values;
		 * values needs eleven entries.
		 */
		public void updatePwdValue(int[] values) {

			for (int i = 0; i < MAX_PWD_RULE; i++) {
				JTF[i].setText(String.valueOf(values[i]));
			}
		}

		/**
		 * Lists every empty field by its label in one message; whether the text is a number is not
		 * checked here.
		 */
		public boolean checkPwdValue() {

			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < MAX_PWD_RULE; i++) {
				if (JTF[i].getText().length() == 0) {
					buf.append(new StringBuffer().append(
							"Please enter the correct value to ").append(
							label[i]).append(" field.\n").toString());
				}
			}

			if (buf.length() > 0) {
				if (panel.pContext != null) {
					panel.pContext.showException(buf.toString());
					Debug.print(buf.toString());
					return false;
				}
			}
			return true;
		}

	} // end of SetPasswdRuleDialog


	/**
	 * Builds the table and buttons first, then reads the login user's name, role, AD capability,
	 * AD list, home AD and PF admin flag from the session context. An AccessController context
	 * with a session must exist before construction. The center panel's updateButtonState runs
	 * before setParentContext, so pContext is still null at that point.
	 */
	public BasicUserAdminPanel() {
		setLayout(new BorderLayout());

		JPanel centerp = getBasicCenterPanel();

		add(centerp, BorderLayout.CENTER);

		
		SessionContext sc = AccessController.getContext().getSessionContext();
		
		userName = sc.getUserName();
		userRole = sc.getUserRole().getStringValue();
		adCapable = sc.isADCapable();

		String []userADs = sc.getUserADList();
		loginUserHomeAD = sc.getHomeAD();

		if (loginUserADList == null) {
			loginUserADList = new Vector();
		}
		
		// Appends to the existing Vector. getLoginUserADList later clears and refills this same
		// object.
		for (int i = 0; i < userADs.length; i++) {
			loginUserADList.add(userADs[i]);
		}

		Debug.print(new StringBuffer().append(
				"BasicUserAdminPanel, loginUserADList=")
				.append(loginUserADList).toString());

		isCurUserPfAdmin = sc.isUserPFAdmin();
	}

	/**
	 * Creates the model, table and buttons, wraps each button and the table in a permission
	 * renderer, lays the buttons out in a column, and installs the mouse handler that tracks the
	 * selected row.
	 */
	private JPanel getBasicCenterPanel() {

		final JPanel centerp = new JPanel(new BorderLayout());
		centerp.setBorder(new TitledBorder(SWITCH_ACCOUNT));
		final JPanel tablep = new JPanel(new GridLayout(1, 1));

		accountmodel = new UserTableModel(this);

		accountTable = new JTable();
		accountTable.setModel(accountmodel);
		accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		scrollPane = new JScrollPane(accountTable,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		accountTable
				.setPreferredScrollableViewportSize(new Dimension(500, 70));
		accountTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		accountTable
				.setToolTipText("Click Add, Modify and Remove buttons to manipulate the User Accounts");

		// renderaccountTable reads the model from the table, so the model must be set before this
		// call; it is set again afterwards.
		renderaccountTable(accountTable);
		accountTable.setModel(accountmodel);
		tablep.add(scrollPane);

		addBtn = new JButton("Add...");
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				addAccount();

			}
		});
		addBtn.setToolTipText("Add up to 256 User Defined Accounts");

		modifyBtn = new JButton("Modify...");
		modifyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyAccount();
			}
		});
		modifyBtn.setToolTipText("Modify User Account");

		chgPasswordBtn = new JButton("Change Password...");
		chgPasswordBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				setAccountPassword();
			}
		});
		chgPasswordBtn.setToolTipText("Change User Account Password");

		removeBtn = new JButton("Remove");
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				removeAccount();
			}
		});

		removeBtn.setToolTipText("Remove User Account");

		unlockBtn = new JButton("Unlock Password");
		unlockBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				unlockAccount();
			}
		});
		unlockBtn.setToolTipText("Unlock User Account");
		
		expireBtn = new JButton("Expire Password");
		expireBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				expireAccount();
			}
		});
		expireBtn.setToolTipText("Expire User Account");		
		
		passwdRuleBtn = new JButton("Set Password Rule...");
		passwdRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				setPasswordRule();
			}
		});
		passwdRuleBtn.setToolTipText("Set Password Rule");

		// Each button is tied to a permission key. updateButtonState and the mouse handler later
		// read getPermission().isWritable() from these renderers and call render() on each.
		r_addButton = new DefaultUIContextRenderer(addBtn, "SA_User_AddAccount_Action");
		r_addButton.beforeActive();
		
		r_modifyButton = new DefaultUIContextRenderer(modifyBtn, "SA_User_ModifyAccount_Action");
		r_modifyButton.beforeActive();
		
		r_removeButton = new DefaultUIContextRenderer(removeBtn, "SA_User_RemoveAccount_Action");
		r_removeButton.beforeActive();
		
		r_changePwdButton = new DefaultUIContextRenderer(chgPasswordBtn, "SA_User_ChangePwd_Action");
		r_changePwdButton.beforeActive();
		
		r_expirePwdButton = new DefaultUIContextRenderer(expireBtn, "SA_User_Expire_Action");
		r_expirePwdButton.beforeActive();
		
		r_unlockPwdButton = new DefaultUIContextRenderer(unlockBtn, "SA_User_Unlock_Action");
		r_unlockPwdButton.beforeActive();

		r_pwdRuleButton = new DefaultUIContextRenderer(passwdRuleBtn, "SA_User_SetPwdRule");
		r_pwdRuleButton.beforeActive();
		
		// This renderer hides the whole table when the permission is not visible and disables
		// every action button for logins that are not root, factory or admin.
		r_userPanel = new DefaultUIContextRenderer(this, "SA_User_Accounts_Table") { // add ui context
			public void render() {
				tablep.setVisible(getPermission().isVisible());
				if (getPermission().isVisible()) {
					Debug.print(new StringBuffer().append("Call set permission:").append(getPermission().isWritable()).append(",").append(getPermission().isEnable()).toString());
					accountTable.setEnabled(getPermission().isEnable());
					if (!isSuperUser()) {
						Debug.print("disabled removeBtn");
						addBtn.setEnabled(false);
						removeBtn.setEnabled(false);
						modifyBtn.setEnabled(false);
						passwdRuleBtn.setEnabled(false);
						expireBtn.setEnabled(false);
						chgPasswordBtn.setEnabled(false);
						unlockBtn.setEnabled(false);
					}
				}
			}
		};	
		r_userPanel.beforeActive();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel p2 = new JPanel();
		p2.setLayout(gbl);

		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridx = 0;
		c.gridy = 0;

		c.insets = new Insets(0, 2, 0, 0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
		c.gridx++;
		p2.add(addBtn, c);

		c.gridy++;
		p2.add(modifyBtn, c);

		c.gridy++;
		p2.add(removeBtn, c);

		c.gridy++;
		p2.add(chgPasswordBtn, c);
		
		c.gridy++;
		p2.add(expireBtn, c);		
		
		c.gridy++;
		p2.add(unlockBtn, c);		
		
		c.gridy++;
		p2.add(passwdRuleBtn, c);
		
		p2.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

		centerp.add(p2, BorderLayout.EAST);

		centerp.add(tablep, BorderLayout.CENTER);

		// Runs while pContext is still null, so isSuperUser returns false. The short-circuit || in
		// the no-selection branch then keeps pContext.isSecuredFabric from being called.
		updateButtonState();


		// Stores the released row as the selection, or -1 when there is none. It then reads the
		// account from the model's list and pContext's user name, so both must be set, and
		// refreshes every renderer and the button states.
		accountTable.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {

				int row = accountTable.getSelectedRow();
				int column = accountTable.getSelectedColumn();

				selectedAccountIndex = -1;
				if ((row >= 0) && (row <= accountTable.getRowCount() - 1)) {
					selectedAccountIndex = row;

					Debug.print(new StringBuffer().append(
							"column=").append(column).append(" currentRow=")
							.append(row).toString());
					Debug.print(new StringBuffer().append("pContext.getUserName()=").append(pContext.getUserName()).toString());

					UserAdminDoc.AccountList alist = getAccountList();
					AccountInfo a = (AccountInfo) alist.get(selectedAccountIndex);

					Debug
							.print(new StringBuffer().append(
									"isUserAdmin =").append(
									isUserPFAdmin(a.getName())).toString());
					String name = (String) accountmodel.getValueAt(row, 0);
					String acctRole = (String) accountmodel.getValueAt(row, 1);

					Debug.print(new StringBuffer().append(
							"selected row, acctName=").append(name).append(
							" acctRole=").append(acctRole).toString());

					r_userPanel.render();
					r_addButton.render();
					r_modifyButton.render();
					r_changePwdButton.render();
					r_removeButton.render();
					r_expirePwdButton.render();
					r_unlockPwdButton.render();
					r_pwdRuleButton.render();		
					updateButtonState();
				}

			}
		});

		return centerp;
	}
	
	/**
	 * Root, factory and admin logins, compared case-insensitively, count as super users; with no
	 * context the answer is false.
	 */
	public boolean isSuperUser() {
		if (pContext != null) {
			Debug.print(new StringBuffer().append(
					"pContext.getUserRole() = ")
					.append(pContext.getUserRole()).toString());
			String loginRole = pContext.getUserRole();

			if (loginRole.equalsIgnoreCase(Factory_Notation)
					|| loginRole.equalsIgnoreCase(Root_Notation)
					|| loginRole.equalsIgnoreCase(Admin_Notation)) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Sets each button from the row count, the selection, the login role, the secured-fabric flag
	 * and the renderers' write permissions. It ends by rendering all permission wrappers, so their
	 * rules are applied after these settings.
	 */
	public void updateButtonState() {
		String loginRole = "";

		if (pContext != null) {
			Debug.print(new StringBuffer().append(
					"pContext.getUserRole() = ")
					.append(pContext.getUserRole()).toString());
			 loginRole = pContext.getUserRole();
		}
		// The limit counts every row in the table. At 256 the Add button is disabled and its
		// tooltip explains the limit.
		if (accountmodel.getRowCount() >= BasicUserAdminPanel.MAX_ACCOUNT_COUNT) {
			Debug.print("disabled Addbtn");
			addBtn.setEnabled(false);
			addBtn.setToolTipText("Maximum " + MAX_ACCOUNT_COUNT
					+ " user defined accounts limitation has been reached.");
		} else {

			if (r_addButton.getPermission().isWritable()) {
				addBtn.setEnabled(true);
			} else {
				addBtn.setEnabled(false);
			}

			addBtn.setToolTipText("Add up to " + MAX_ACCOUNT_COUNT
					+ " User defined accounts");
		}
		if (selectedAccountIndex >= 0 && selectedAccountIndex <= (accountmodel.getRowCount() -1)) {
			// A non-super user with a row selected cannot remove, modify or set rules. Expire and
			// unlock keep their earlier state, and change password is still enabled below.
			if (!isSuperUser()) {
				Debug.print("disabled removeBtn");
				removeBtn.setEnabled(false);
				modifyBtn.setEnabled(false);
				passwdRuleBtn.setEnabled(false);						
			} else {
				if (r_removeButton.getPermission().isWritable())
					removeBtn.setEnabled(true);
				else 
					removeBtn.setEnabled(false);
				
				if (r_modifyButton.getPermission().isWritable()) 
					modifyBtn.setEnabled(true);	
				else
					modifyBtn.setEnabled(false);
				
				if (pContext.isSecuredFabric())
					passwdRuleBtn.setEnabled(false);
				else if (r_pwdRuleButton.getPermission().isWritable())
					passwdRuleBtn.setEnabled(true);
				else
					passwdRuleBtn.setEnabled(false);
				
				Debug.print("enable chg passd");
				UserTableModel accountm = (UserTableModel) accountTable.getModel();
				String selectedAcctExpStatus = (String) accountm.getValueAt(selectedAccountIndex, COL_EXPSTATUS);
				String selectedAcctLockoutStatus = (String) accountm.getValueAt(selectedAccountIndex, COL_LOCKOUT);
				
				// Expire is offered only while the row's expiration status is not "Yes". For super
				// users it also needs write permission.
				if (!selectedAcctExpStatus.equals(LABEL_YES) && isSuperUser()) {
					if (r_expirePwdButton.getPermission().isWritable()) {
						Debug.print("expireBtn.setEnabled(true");
						expireBtn.setEnabled(true);
					}
					else
						expireBtn.setEnabled(false);
				}
				else {
					expireBtn.setEnabled(false);
					Debug.print("expireBtn.setEnabled(false");
				}

				// Unlock is disabled when the row is not locked, that is when its lockout column
				// is not "Yes"; a locked row enables it when the permission is writable.
				if (!selectedAcctLockoutStatus.equals(LABEL_YES) && isSuperUser()) {
					unlockBtn.setEnabled(false);
				}
				else if (r_unlockPwdButton.getPermission().isWritable())
					unlockBtn.setEnabled(true);
				else
					unlockBtn.setEnabled(false);
			}
			
			chgPasswordBtn.setEnabled(true);

		} else {
			Debug.print(new StringBuffer().append(
					"selectedAccountIndex= ").append(selectedAccountIndex)
					.toString());
			removeBtn.setEnabled(false);
			modifyBtn.setEnabled(false);
			chgPasswordBtn.setEnabled(false);
			unlockBtn.setEnabled(false);
			expireBtn.setEnabled(false);

			// With no row selected, the rule button stays usable for a super user on a non-secured
			// fabric with write permission.
			if (!isSuperUser() || pContext.isSecuredFabric()) {
				passwdRuleBtn.setEnabled(false);
			} else if (r_pwdRuleButton.getPermission().isWritable())
				passwdRuleBtn.setEnabled(true);
		}
		r_userPanel.render();
		r_addButton.render();
		r_modifyButton.render();
		r_changePwdButton.render();
		r_removeButton.render();
		r_expirePwdButton.render();
		r_unlockPwdButton.render();
		r_pwdRuleButton.render();		
	}

	/**
	 * Disables every action button except the password rule button.
	 */
	public void disableButtons() {
		addBtn.setEnabled(false);
		removeBtn.setEnabled(false);
		modifyBtn.setEnabled(false);
		chgPasswordBtn.setEnabled(false);
		unlockBtn.setEnabled(false);
		expireBtn.setEnabled(false);		
	}

	/**
	 * JTable.getColumn looks columns up by header text, so every header must be unique and the AD
	 * columns are touched only when AD support is on. A header renderer is then set on every
	 * column. Widths are chosen from isADCapable() as it stands at construction.
	 */
	private void renderaccountTable(JTable t) {
		
		UserTableModel accountm = (UserTableModel) t.getModel();

		DefaultTableCellRenderer dtcr1 = new DefaultTableCellRenderer();
		dtcr1.setHorizontalAlignment(SwingConstants.LEFT);

		DefaultTableCellRenderer dtcr2 = new DefaultTableCellRenderer();
		dtcr2.setHorizontalAlignment(SwingConstants.CENTER);

		TableColumn tc1 = t.getColumn(accountm.getColumnName(COL_NAME));
		tc1.setCellRenderer(dtcr1);
		
		if (isADCapable()) 
			tc1.setMinWidth(70);
		else 
			tc1.setMinWidth(90);
		

		TableColumn tc2 = t.getColumn(accountm.getColumnName(COL_ROLE));
		tc2.setCellRenderer(dtcr1);
		if (isADCapable()) {
			tc2.setPreferredWidth(60);
			tc2.setMinWidth(60);
		}
		else {
			tc2.setPreferredWidth(80);
			tc2.setMinWidth(80);
		}

		TableColumn tc3 = t.getColumn(accountm.getColumnName(COL_STATUS));
		tc3.setCellRenderer(dtcr1);
		tc3.setPreferredWidth(60);
		tc3.setMinWidth(60);

		TableColumn tc4 = t.getColumn(accountm.getColumnName(COL_DESC));
		if (isADCapable()) {
			tc4.setPreferredWidth(90);
			tc4.setMinWidth(90);
		}
		else {
			tc4.setPreferredWidth(130);
			tc4.setMinWidth(130);
		}

		TableColumn tc5 = t.getColumn(accountm.getColumnName(COL_EXPDATE));
		tc5.setCellRenderer(dtcr1);
		tc5.setPreferredWidth(100);
		tc5.setMinWidth(100);

		TableColumn tc6 = t.getColumn(accountm.getColumnName(COL_EXPSTATUS));
		tc6.setCellRenderer(dtcr2);
		tc6.setPreferredWidth(65);
		tc6.setMinWidth(65);

		TableColumn tc7 = t.getColumn(accountm.getColumnName(COL_LOCKOUT));
		tc7.setCellRenderer(dtcr2);
		tc7.setPreferredWidth(50);
		tc7.setMinWidth(50);

		if (isADCapable()) {
			TableColumn tc8 = t.getColumn(accountm.getColumnName(COL_HOMEAD));
			tc8.setCellRenderer(dtcr1);
			tc8.setPreferredWidth(100);
			tc8.setMinWidth(100);

			TableColumn tc9 = t.getColumn(accountm.getColumnName(COL_ADLIST));
			tc9.setCellRenderer(dtcr1);
			tc9.setPreferredWidth(250);
			tc9.setMinWidth(250);
		}
		String name = null;
		int count = accountm.getColumnCount();

		for (int i = 0; i < count; i++) {
			name = accountm.getColumnName(i);
			TableColumn tb = t.getColumn(name);
			tb.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name,
					SwingConstants.LEFT));
		}
	}

	/**
	 * Opens a new add dialog and blocks until it is hidden. It then selects the last row, which is
	 * the new account after OK and the previous last row after Cancel, and refreshes the buttons.
	 */
	public void addAccount() {

		Debug.print("call add account");
		accountDialogA = new BasicUserAdminPanel.AccountDialog(this, ACTION_ADD,
				"Switch Admin:Add User Account", false, isADCapable());
		if (isADCapable()) {
			accountDialogA.setSize(new Dimension(350, 650));
		}
		else {
			accountDialogA.setSize(new Dimension(350, 300));
		}
		if (pContext != null) {
			accountDialogA.setLocationRelativeTo(pContext
					.getAppletParentFrame());
		}
		accountDialogA.showAccountDialog(true);

		if (accountmodel.getRowCount() > 0) {
			selectedAccountIndex = accountmodel.getRowCount() - 1;
			Debug.print(new StringBuffer().append(
					"selectedAccountIndex=").append(selectedAccountIndex)
					.toString());
			accountTable.setRowSelectionInterval(selectedAccountIndex,
					selectedAccountIndex);
		}
		updateButtonState();
	}

	/**
	 * Needs a valid selection. It refuses defaultAccountName[0] and [1] (root and factory), and
	 * accounts whose AD list the login user does not cover. Only then does it open a modify dialog
	 * sized for AD mode or plain mode.
	 */
	public void modifyAccount() {
		String targetADList = "";
		
		Debug.print(new StringBuffer().append("Call modify Account, index=")
				.append(selectedAccountIndex).toString());

		if (!(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
				.getRowCount())) {
			needToSelectARow();
			return;
		}


		String name = (String) accountmodel.getValueAt(selectedAccountIndex, COL_NAME);
		// Without AD support this cell is the empty string. It splits to [""], and isSuperSet
		// ignores empty entries, so a non-empty login list passes the check.
		targetADList = (String) accountmodel.getValueAt(selectedAccountIndex, COL_ADLIST);			
		Vector sourceADList = getLoginUserADList();
		

		Debug.print(new StringBuffer().append("pContext.getUserName()=").append(
				pContext.getUserName()).toString());
		Debug.print(new StringBuffer().append("pContext.getUserRole()=").append(pContext.getUserRole()).toString());
		
		for (int i = 0; i < 2; i++) {
			if (name.equals(defaultAccountName[i])) {
				pContext.showException("Cannot modify root or factory user accounts - permission denied.");
				return;
			}
		}
				
		if (!isSuperSet(sourceADList, targetADList)) {
			pContext.showException("Cannot manage the target account due to conflicting AD permissions");
			return;
		}
		
		accountDialogM = new BasicUserAdminPanel.AccountDialog(this, ACTION_MODIFY,
				"Switch Admin: Modify User Account", false, isADCapable());
		if (isADCapable()) {
			accountDialogM.setSize(new Dimension(350, 630));
		} else {
			accountDialogM.setSize(new Dimension(350, 280));
		}
		if (pContext != null) {
			accountDialogM.setLocationRelativeTo(pContext
					.getAppletParentFrame());
		}

		accountDialogM.showAccountDialog(true);
		accountTable.setRowSelectionInterval(selectedAccountIndex,
				selectedAccountIndex);
	}

	/**
	 * Same selection and AD checks as modifyAccount but without the default-account check.
	 * isCurrentPasswdRequired picks between the dialog variant with a current-password field (250
	 * high) and the one without (230 high).
	 */
	public void setAccountPassword() {
		Debug.print(new StringBuffer().append(
				"Call set Account password, row = ").append(
				selectedAccountIndex).toString());

			if (!(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
					.getRowCount())) {
				needToSelectARow();
				return;
			}

			String name = (String) accountmodel.getValueAt(selectedAccountIndex,
					COL_NAME);
			String acctRole = (String) accountmodel.getValueAt(
					selectedAccountIndex, COL_ROLE);
			String targetADList = "";
			
			targetADList = (String) accountmodel.getValueAt(selectedAccountIndex, COL_ADLIST);					
			Vector sourceADList = getLoginUserADList();
		
			if (!isSuperSet(sourceADList, targetADList)) {
				pContext.showException("Cannot manage the target account due to conflicting AD permissions");
				return;
			}
			
			Debug.print(new StringBuffer().append("pContext.getUserName()=")
					.append(pContext.getUserName()).toString());
			Debug.print(new StringBuffer().append("pContext.getUserRole()=")
					.append(pContext.getUserRole()).toString());
			Debug.print(new StringBuffer().append("acctRole=").append(acctRole)
					.toString());

			if (!isCurrentPasswdRequired()) {
				Debug.print(new StringBuffer().append(
						"new account dialog 1, name=").append(name).append(
						" role=").append(acctRole).toString());

				accountDialogP = new BasicUserAdminPanel.AccountDialog(this,
						ACTION_CHANGE_PASSWD, "Switch Admin: Set User Account Password",
						false, false);
				accountDialogP.setSize(new Dimension(350, 230));
			} else {
				Debug.print(new StringBuffer().append(
						"new account dialog 2, name=").append(name).append(
						" role=").append(acctRole).toString());

				accountDialogP = new BasicUserAdminPanel.AccountDialog(this,
						ACTION_CHANGE_PASSWD, "Switch Admin: Set User Account Password",
						true, false);
				accountDialogP.setSize(new Dimension(350, 250));
			}

			if (pContext != null) {
				accountDialogP.setLocationRelativeTo(pContext
						.getAppletParentFrame());
			}

			accountDialogP.showAccountDialog(true);
			accountTable.setRowSelectionInterval(selectedAccountIndex,
					selectedAccountIndex);
	}

	/**
	 * Decides by login role. Root needs the current password only for root accounts, and factory
	 * only for factory or root accounts. Admin needs it when the backup role is root, factory or
	 * admin, or the current role is admin. Any other login, or no valid selection, always needs
	 * it. Example: an admin changing an operator whose backup role is operator gets false.
	 */
	public boolean isCurrentPasswdRequired() {
		String name;
		boolean req = true;
		if (selectedAccountIndex > -1
				&& selectedAccountIndex < accountmodel.getRowCount()) {
			name = (String) accountmodel.getValueAt(selectedAccountIndex,
					COL_NAME);
			String acctRole = (String) accountmodel.getValueAt(
					selectedAccountIndex, COL_ROLE);

			if (BasicUserAdminPanel.Root_Notation
					.equalsIgnoreCase(pContext.getUserRole())) {
				if (acctRole.equalsIgnoreCase(pContext.getUserRole())) {
					req = true;
				} else {
					req = false;
				}
			} else if (BasicUserAdminPanel.Factory_Notation
					.equalsIgnoreCase(pContext.getUserRole())) {
				if (acctRole.equalsIgnoreCase(pContext.getUserRole())
						|| BasicUserAdminPanel.Root_Notation
								.equalsIgnoreCase(acctRole)) {
					req = true;
				} else {
					req = false;
				}
			} else if (BasicUserAdminPanel.Admin_Notation
					.equalsIgnoreCase(pContext.getUserRole())) {
				if (BasicUserAdminPanel.Root_Notation
						.equalsIgnoreCase(getBackupAccountRole(name))
						|| BasicUserAdminPanel.Factory_Notation
								.equalsIgnoreCase(getBackupAccountRole(name))
						|| BasicUserAdminPanel.Admin_Notation
								.equalsIgnoreCase(getBackupAccountRole(name))) {
					req = true;
				} else {
					if (acctRole.equalsIgnoreCase(pContext.getUserRole())) {
						req = true;
					} else {
						req = false;
					}
				}
			} else {
				req = true;
			}
		}

		Debug.print(new StringBuffer().append("req=").append(req).toString());
		return req;
	}

	/**
	 * Refuses all four default accounts, the login user's own account and AD conflicts. It then
	 * removes the row, clears the selection and refreshes the buttons.
	 */
	public void removeAccount() {
		Debug.print(new StringBuffer().append(
				"Call Remove Account, row = ").append(selectedAccountIndex)
				.toString());

		if (!(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
				.getRowCount())) {
			needToSelectARow();
			return;			
		}

		String name = (String) accountmodel.getValueAt(selectedAccountIndex,
				COL_NAME);
		Debug.print(new StringBuffer().append("pContext.getUserName()=").append(
				pContext.getUserName()).toString());

		for (int i = 0; i < 4; i++) {
			if (name.equals(defaultAccountName[i])) {
				pContext.showException("Cannot remove the default user accounts.");
				return;
			}
		}

		if (pContext != null) {
			if (name.equals(pContext.getUserName())) {
				pContext.showException("Cannot remove the current login user account.");
				return;
			}
		}

		String targetADList = "";
		
		targetADList = (String) accountmodel.getValueAt(selectedAccountIndex, COL_ADLIST);					
		Vector sourceADList = getLoginUserADList();
	
		if (!isSuperSet(sourceADList, targetADList)) {
			pContext.showException("Cannot manage the target account due to conflicting AD permissions");
			return;
		}
		
		accountmodel.removeAccount(selectedAccountIndex);
		selectedAccountIndex = -1;
		updateButtonState();
	}
	
	/**
	 * Only root and factory are protected here. After the AD check the lockout column is set to
	 * "No", and the selection is cleared, which disables row buttons.
	 */
	public void unlockAccount() {
		Debug.print(new StringBuffer().append("Call Unlock Account, row = ").append(selectedAccountIndex).toString());

		if (!(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
				.getRowCount())) {
			needToSelectARow();
			return;			
		}

		String name = (String) accountmodel.getValueAt(selectedAccountIndex,
				COL_NAME);
		Debug.print(new StringBuffer().append("pContext.getUserName()=").append(
				pContext.getUserName()).toString());

		for (int i = 0; i < 2; i++) {
			Debug.print(new StringBuffer().append(
					"accountmodel.getValueAt(selectedAccountIndex,COL_NAME)=").append(
					accountmodel.getValueAt(selectedAccountIndex,
							COL_NAME)).toString());
			Debug.print(new StringBuffer()
					.append("defaultAccountName[i]=").append(
							defaultAccountName[i]).toString());
			if (name.equals(defaultAccountName[i])) {
				pContext.showException("Cannot unlock the default user accounts.");
				return;
			}
		}
		
		String targetADList = "";
		
		targetADList = (String) accountmodel.getValueAt(selectedAccountIndex, COL_ADLIST);					
		Vector sourceADList = getLoginUserADList();
	
		if (!isSuperSet(sourceADList, targetADList)) {
			pContext.showException("Cannot manage the target account due to conflicting AD permissions");
			return;
		}
		
		accountmodel.unlockAccount(selectedAccountIndex);

		selectedAccountIndex = -1;
		updateButtonState();
	}	
	
	/**
	 * Same checks as unlockAccount. It sets the expiration status column to "Yes", which keeps
	 * Expire disabled for that row afterwards.
	 */
	public void expireAccount() {
		Debug.print(new StringBuffer().append("Call Expire Account, row = ").append(selectedAccountIndex).toString());

		if (!(selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
				.getRowCount())) {
			needToSelectARow();
			return;			
		}

		String name = (String) accountmodel.getValueAt(selectedAccountIndex,
				COL_NAME);
		Debug.print(new StringBuffer().append("pContext.getUserName()=").append(
				pContext.getUserName()).toString());

		for (int i = 0; i < 2; i++) {
			Debug.print(new StringBuffer().append(
						"accountmodel.getValueAt(selectedAccountIndex,COL_NAME)=").append(
						accountmodel.getValueAt(selectedAccountIndex, COL_NAME)).toString());
			
			Debug.print(new StringBuffer().append("defaultAccountName[i]=").append(defaultAccountName[i]).toString());
			if (name.equals(defaultAccountName[i])) {
				pContext.showException("Cannot expire the default user accounts.");
				return;
			}
		}

		String targetADList = "";
		
		targetADList = (String) accountmodel.getValueAt(selectedAccountIndex, COL_ADLIST);					
		Vector sourceADList = getLoginUserADList();
	
		if (!isSuperSet(sourceADList, targetADList)) {
			pContext.showException("Cannot manage the target account due to conflicting AD permissions");
			return;
		}
		
		accountmodel.expireAccount(selectedAccountIndex);

		selectedAccountIndex = -1;
		updateButtonState();
	}
	
	public void needToSelectARow() {
		String s = "Please select a User Account first";
		if (pContext != null)
			pContext.showException(s);
		
		Debug.print(s);
	}

	public void setParentFrame(Frame f) {
		pFrame = f;
	}

	public void setParentContext(SwitchAdminContextIf f) {
		pContext = f;
	}
	
	public UserTableModel getUserTableModel() {
		return accountmodel;
	}
	
	public UserAdminDoc.AccountList getAccountList() {
		return accountmodel.getAccountList();
	}

	public UserAdminDoc.AccountList getBackupAccountList() {
		return backupAccountList;
	}

	public void setAccountList(UserAdminDoc.AccountList al) {
		accountmodel.setAccountList(al);
	}

	public void setBackupAccountList(UserAdminDoc.AccountList al) {
		backupAccountList = al;
	}

	/**
	 * Linear search with an exact, case-sensitive name match; it returns the empty string when the
	 * name is absent. The backup list must be set, because its size is read without a null check.
	 */
	public String getBackupAccountRole(String name) {
		AccountInfo a = null;

		for (int i = 0; i < backupAccountList.size(); i++) {
			a = (AccountInfo) backupAccountList.get(i);
			if (name.equals(a.getName())) {
				return a.getRole();
			}
		}

		return "";
	}

	public void setSelectedAccountIndex(int i) {
		selectedAccountIndex = i;
	}

	/**
	 * The rule dialog is created once with the current pwdRuleValue and reused afterwards, so
	 * pwdRuleValue must be set before the first call.
	 */
	public void setPasswordRule() {
		Debug.print("Call setPassword Rule dialog");

		if (setPasswdRuleDialog == null) {
			setPasswdRuleDialog = new BasicUserAdminPanel.SetPasswdRuleDialog(this,
					"Switch Admin:Configure Password Rule", pwdRuleValue);
			setPasswdRuleDialog.setSize(new Dimension(450, 500));
			if (pContext != null) {
				setPasswdRuleDialog.setLocationRelativeTo(pContext
						.getAppletParentFrame());
			}
		}
		setPasswdRuleDialog.showPasswdRuleDialog(true);
	}

	/**
	 * Stores the caller's array itself. OK in the rule dialog writes into this same array, and an
	 * existing dialog's fields are refreshed from it.
	 */
	public void setPasswordRuleValue(int[] values) {
		pwdRuleValue = values;
		if (setPasswdRuleDialog != null)
			setPasswdRuleDialog.updatePwdValue(values);
	}

	public int[] getPasswordRuleValue() {
		return pwdRuleValue;
	}

	/**
	 * Returns the stored Vector itself; getADPanel may append PF_NAME to it.
	 */
	public Vector getDefinedADList() {
		Debug.print(new StringBuffer().append(
				"definedADList=").append(definedADList).toString());
		return definedADList;
	}

	public void setDefinedADList(Vector v) {
		if (definedADList == null) {
			definedADList = new Vector();
		}
		
		definedADList = v;
	}

	/**
	 * This Vector overload assigns definedADList exactly as setDefinedADList does; pwdRuleValue is
	 * not touched.
	 */
	public void setPasswordRuleValue(Vector values) {
		if (definedADList == null)
			definedADList = new Vector();
		definedADList = values;
	}

	/**
	 * True only for an account whose name matches exactly and whose PF admin value is 1, which the
	 * account dialog stores when "All" is chosen.
	 */
	public boolean isUserPFAdmin(String name) {

		if (accountmodel.getAccountList() != null) {
			for (int i = 0; i < accountmodel.getAccountList().size(); i++) {
				AccountInfo ai = (AccountInfo) accountmodel.getAccountList().get(
						i);

				if (name.equals(ai.getName()) && ai.getPfAdmin() == 1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Releases each permission renderer when the panel is finalized; finalization runs only when
	 * the garbage collector reclaims the panel, at no fixed time.
	 */
	protected void finalize() throws Throwable {
		r_userPanel.afterDeactive();
		r_addButton.afterDeactive();
		r_modifyButton.afterDeactive();
		r_changePwdButton.afterDeactive();
		r_removeButton.afterDeactive();
		r_expirePwdButton.afterDeactive();
		r_unlockPwdButton.afterDeactive();
		r_pwdRuleButton.afterDeactive();
		super.finalize();
	}
	
	/**
	 * Recomputed on every call: the session must report AD support and, once a context is set, the
	 * fabric must not be secured. Column count and dialog layout can therefore differ before and
	 * after setParentContext.
	 */
	public boolean isADCapable() {
		SessionContext sc = AccessController.getContext().getSessionContext();
		boolean b = sc.isADCapable();
		if (pContext != null) {
			b = b && !pContext.isSecuredFabric();
		}

		return b;
	}
	
	/**
	 * Turns a comma-joined source list into a Vector and applies the Vector rules below.
	 */
	public boolean isSuperSet(String sourceStr, String targetStr) {
		String[] sourceParts = sourceStr.split(",");
		Vector source = new Vector();
		Vector target = new Vector();

		for (int i = 0; i < sourceParts.length; i++) 
			source.add(i, sourceParts[i]);	

		return isSuperSet(source, targetStr);
	}
	
	/**
	 * Rules: an empty source fails; a source that starts with AD_ALL covers anything. Otherwise an
	 * AD_ALL target fails. Any other target passes when the source is at least as long and holds
	 * every non-empty target entry. Example: [AD1, AD2] covers "AD2," because split drops the
	 * trailing empty piece, but [AD1] does not cover "AD1,AD2".
	 */
	public boolean isSuperSet(Vector source, String targetStr) {
		boolean result = true;
				
		String[] targetParts = targetStr.split(",");		
		Vector target = new Vector();

		for (int i = 0; i < targetParts.length; i++)
			target.add(i, targetParts[i]);	
				
		Debug.print(new StringBuffer().append("sourcet=").append(source).append(",target=").append(target).toString());		
		if (source.size() == 0) {
			result = false;
		} else {
			Debug.print(new StringBuffer().append("source.get(0)=").append(source.get(0)).toString());
			if (((String)source.get(0)).equals(AD_ALL)) {
				result = true;
			} else {
				if (target.size() == 0 || !((String)target.get(0)).equals(AD_ALL)) {
					if (source.size() >= target.size()) {
						TreeSet ts = new TreeSet(source);
	
						for (int i = 0; i < target.size(); i++) {
							if (!ts.contains(target.get(i)) && !((String)target.get(i)).equalsIgnoreCase("")) {
								result = false;
								break;
							}
						}
					} else {
						result = false;
					}
				} else {
					Debug.print(new StringBuffer().append("isSuperSet,result 1=").append(result).toString());					
					if (!((String)source.get(0)).equals(AD_ALL) || source.size() < MAX_AD_COUNT) {
						result = false;
					} else {
						result = true;
					}
				}
				
			}
		}

		return result;
	}
	
	/**
	 * Clears and refills the same Vector from the session on every call and returns it, so earlier
	 * references, including the account dialog's field, see the new contents.
	 */
	public Vector getLoginUserADList() {
		SessionContext sc = AccessController.getContext().getSessionContext();
		
		String []userADs = sc.getUserADList();

		if (loginUserADList == null) {
			loginUserADList = new Vector();
		} else {
			loginUserADList.removeAllElements();
		}
		
		for (int i = 0; i < userADs.length; i++) {
			loginUserADList.add(userADs[i]);
		}
		
		Debug.print(new StringBuffer().append("loginUserADList=").append(loginUserADList).toString());
		return loginUserADList;
	}
	

	
	public static final String Admin_Notation = "admin";
	public static final String User_Notation = "user";
	public static final String SwitchAdmin_Notation = "switchadmin";
	public static final String FabricAdmin_Notation = "fabricadmin";
	public static final String ZoneAdmin_Notation = "zoneadmin";
	public static final String BasicSwitchAdmin_Notation = "basicswitchadmin";
	public static final String Operator_Notation = "operator";
	public static final String Factory_Notation = "factory";
	public static final String NonFCSAdmin_Notation = "nonfcsadmin";
	public static final String Root_Notation = "root";
	
	/**
	 * Order matters: the *_INDEX constants below point into this array, cbRole is filled in this
	 * order, and getRole maps a combo position back through it.
	 */
	private final String[] role = {Admin_Notation, BasicSwitchAdmin_Notation, FabricAdmin_Notation, Operator_Notation, SwitchAdmin_Notation, User_Notation, ZoneAdmin_Notation, NonFCSAdmin_Notation};
	public static final int ADMIN_INDEX = 0;
	public static final int BASICSWITCHADMIN_INDEX = 1;
	public static final int FABRICADMIN_INDEX = 2;
	public static final int OPERATOR_INDEX = 3;
	public static final int SWITCHADMIN_INDEX = 4;
	public static final int USER_INDEX = 5;
	public static final int ZONEADMIN_INDEX = 6;
	public static final int NOFCSADMIN_INDEX = 7;
	
	private static final String ALLAD = "ALLAD";
	private static final String ASSIGNAD = "ASSIENDAD";
	private static final String AD_PER_USER = "AD_PERUSER";
	private static final String AD_SELECTION_BCKLIST = "AD_SELECTION_LIST";
	
	/**
	 * As the first entry of an AD list, this value means all domains; isSuperSet,
	 * getIntersetADList and getCombineADList test position 0 for it.
	 */
	private static final String AD_ALL = "ALL";
	private static final String AD_AD255 = "AD255";
	private static final String AD_PHYSICAL_FABRIC = "Physical Fabric";
	private static final int MAX_AD_COUNT = 256;
	
	/**
	 * Created in getBasicCenterPanel, rendered after each selection and button update, and
	 * deactivated in finalize.
	 */
	private UIContextRenderer r_userPanel;
	private UIContextRenderer r_addButton;
	private UIContextRenderer r_modifyButton;
	private UIContextRenderer r_removeButton;
	private UIContextRenderer r_changePwdButton;
	private UIContextRenderer r_expirePwdButton;
	private UIContextRenderer r_unlockPwdButton;
	
	private UIContextRenderer r_pwdRuleButton;
	
	/**
	 * Owned by the panel but created by each AccountDialog's getADPanel, so the most recently
	 * built dialog's buttons are the ones read here; change-password dialogs do not create them.
	 */
	private JRadioButton allADBtn;
	private JRadioButton visibleADBtn;
	/**
	 * Columns 0 to 8 are table columns. 9 to 11 match no case in getValueAt and setValueAt, so
	 * reading them yields the empty string.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_ROLE = 1;
	private static final int COL_DESC = 2;
	private static final int COL_STATUS = 3;
	private static final int COL_EXPDATE = 4;
	private static final int COL_EXPSTATUS = 5;
	private static final int COL_LOCKOUT = 6;
	private static final int COL_HOMEAD = 7;
	private static final int COL_ADLIST = 8;
	private static final int COL_CURPWD = 9;
	private static final int COL_NEWPWD = 10;
	private static final int COL_CONFIRMPWD = 11;

	private static final String LABEL_YES = "Yes";
	private static final String LABEL_NO = "No";
	
	private final String dateFormat = "EEE MMM d yyyy";
	private static final String SWITCH_ACCOUNT = "Switch User Account";
	private static final String ACTION_ADD_STR = "ADD";
	private static final String ACTION_MODIFY_STR = "MODIFY";
	private static final String ACTION_REMOVE_STR = "REMOVE";
	private static final String ACTION_CHANGE_PASSWD_STR = "CHANGE PASSWORD";
	private static final String HOME_AD = "Home AD";
	private static final String EXP_DEFAULT = "Default Expiration Date";
	private final String ROOT_ROLE = "root";
	private final String FACTORY_ROLE = "factory";
	private final String SWITCHADMIN_ROLE = "switchadmin";
	/**
	 * Dialog modes; they decide layout, preferred size, the checks in validateFields and what OK
	 * writes.
	 */
	private static final int ACTION_ADD = 0;
	private static final int ACTION_MODIFY = 1;
	private static final int ACTION_CHANGE_PASSWD = 2;
	private static final int MIN_PWD_LEN = 8;
	/**
	 * Used both as the maximum password length passed to hasMixedCharacters and as the upper bound
	 * of the character-count fields in the rule dialog.
	 */
	private static final int MAX_PWD_LEN = 40;
	private static final int MAX_RANGE = 999;
	private static final int MAX_ACCOUNT_COUNT = 256;
	private static final String ADMIN_DOMAIN = "Admin Domain";
	private static final String enabledStr = "Enabled";
	private static final String disabledStr = "Disabled";
	private static final String PF_NAME = "Physical Fabric";
	/**
	 * Positions in pwdRuleValue and rows in the rule dialog; they must follow the dialog's label
	 * order.
	 */
	private static final int INDEX_MINAGE = 0;
	private static final int INDEX_MAXAGE = 1;
	private static final int INDEX_HISTORY = 2;
	private static final int INDEX_MINLEN = 3;
	private static final int INDEX_UPPER = 4;
	private static final int INDEX_LOWER = 5;
	private static final int INDEX_DIGITS = 6;
	private static final int INDEX_PUNCTUATION = 7;
	private static final int INDEX_THRESHOLD = 8;
	private static final int INDEX_DURATION = 9;
	private static final int INDEX_WARNING = 10;

	/**
	 * Shared with the rule dialog and the caller of setPasswordRuleValue; null until that setter
	 * runs, and the help text and password checks read it.
	 */
	private int pwdRuleValue[] ;
	/**
	 * The three account dialogs are rebuilt for each request; the rule dialog is built once and
	 * reused.
	 */
	private BasicUserAdminPanel.AccountDialog accountDialogA, accountDialogM, accountDialogP;
	private BasicUserAdminPanel.SetPasswdRuleDialog setPasswdRuleDialog;

	private UserTableModel accountmodel;			 

	/**
	 * Used only to look up an account's earlier role by name; needed before modify, role writes
	 * and some password decisions.
	 */
	private UserAdminDoc.AccountList backupAccountList;
	private JScrollPane scrollPane;
	private Vector loginUserADList;
	private Vector definedADList;
	
	@SuppressWarnings("unused")
	private String loginUserHomeAD;
	/**
	 * The order is relied on: modify, unlock and expire protect the first two entries, remove
	 * protects all four, and the account dialog locks fields for entries 2 and 3.
	 */
	private String[] defaultAccountName = { "root", "factory", "admin", "user" };

	JTable accountTable;

	private JButton addBtn, modifyBtn, removeBtn, restoreBtn, passwdRuleBtn;
	private JButton unlockBtn, expireBtn;
	private JButton chgPasswordBtn;
	/**
	 * -1 means no row. It is set on mouse release and by addAccount, and reset to -1 after remove,
	 * unlock and expire.
	 */
	int selectedAccountIndex = -1;

	String userName, userRole;
	/**
	 * Written by the AccountDialog constructor; isADCapable() does not read it and recomputes from
	 * the session.
	 */
	boolean adCapable = false;
	boolean isCurUserPfAdmin = false;

	/**
	 * Most action paths call this context without a null check, so setParentContext must run
	 * before the buttons are used.
	 */
	private SwitchAdminContextIf pContext;
	private Frame pFrame;
	

	/**
	 * Shows the panel alone in a frame and exits the JVM when the window closes; the constructor
	 * still needs an AccessController session context.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame("Base User Account Test");
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent event) {
				System.exit(0);
			}
		});
		JTabbedPane tabPane = new JTabbedPane();

		tabPane.addTab("Base User Account", new BasicUserAdminPanel());

		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(tabPane, BorderLayout.CENTER);
		frame.setSize(500, 550);
		frame.setVisible(true);

	}
}
