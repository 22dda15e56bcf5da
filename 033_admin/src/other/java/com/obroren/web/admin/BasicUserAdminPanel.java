/*
 * Builds a Swing panel that lists switch user accounts in a table and lets the operator add,
 * modify, remove and re-password them through a modal dialog. UserTableModel holds the live
 * account list, and the panel holds a separate backup list whose roles decide which fields and
 * actions are allowed. The panel tracks the selected row in selectedAccountIndex, which the table
 * listeners set and which the dialog and model read. Each button handler checks the selection and
 * the protected default accounts, then configures and shows an AccountDialog. On OK the dialog
 * validates its fields and writes straight into the AccountInfo objects of the model's list.
 * updateButtonState re-derives which buttons are enabled after every selection or list change.
 * setParentContext and setBackupAccountList are expected to be called before the modify, password
 * and remove paths run, because those paths use pContext and backupAccountList directly.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The panel owns the table, its model, three reusable AccountDialog fields and the selection
 * index, and all edits flow through the model's AccountList rather than through table cell
 * editing.
 */
public class BasicUserAdminPanel extends JPanel {

    /**
     * Button labels kept beside the numeric action codes; the dialog branches on the int codes
     * below, not on these strings.
     */
    private static final String ACTION_ADD_STR = "ADD";
    private static final String ACTION_MODIFY_STR = "MODIFY";
    private static final String ACTION_REMOVE_STR = "REMOVE";
    private static final String ACTION_CHANGE_PASSWD_STR = "CHANGE PASSWORD";

    /**
     * Action codes passed to AccountDialog; the dialog uses them both to choose which rows it
     * builds in getDialogCenterPanel and to decide how setAction fills them, so both methods must
     * agree on each code.
     */
    private static final int ACTION_ADD = 0;
    private static final int ACTION_MODIFY = 1;
    private static final int ACTION_CHANGE_PASSWD = 2;

    /**
     * The maximum number of Accounts we can have
     */
    private static final int MAX_ACCOUNT_COUNT = 19;

    /**
     * Status values written into AccountInfo by the dialog and compared against column 3 when a
     * dialog is filled, so the radio button labels and the stored status must stay identical to
     * these strings.
     */
    private static final String enabledStr = "ENABLED";
    private static final String disabledStr = "DISABLED";



    /**
     * Table model backed by an AccountList that may be null until setAccountList or addNewAccount
     * provides one; every reader treats a null list as zero rows.
     */
    static class UserTableModel extends
            javax.swing.table.AbstractTableModel {

        //if this change, need more code to change
        final String columnNames[];

        private int maxAccount;

        /**
         * Holds the AccountInfo most recently created by addNewAccount, so getAccountInfo can hand
         * that new row back to the caller for filling in.
         */
        private UserAdminDoc.AccountInfo accountInfo;

        private UserAdminDoc.AccountList accountList;

        /**
         * Back reference used by setValueAt to reach the panel's table, selection index and backup
         * roles.
         */
        private final BasicUserAdminPanel panel;

        private UserTableModel(BasicUserAdminPanel panel) {
            this.panel = panel;
            columnNames = new String[] { "User Name", "Role",
                    "Description", "Status" };
        }

        /**
         * Method - clearAccountData - reset the data
         */
        public void clearAccountData() {
            // A null list means there is nothing to clear and no event is fired.
            if (accountList == null)
                return;
            // Removing from the last index down keeps each remaining index valid; removing upward
            // from 0 would shift entries and skip every other one.
            for (int i = accountList.size() - 1; i >= 0; i--)
                accountList.remove(i);
            fireTableDataChanged();
        }

        /**
         * Method - removeAccount - remove the specified row and update the table
         * to trigger an event
         */
        public void removeAccount(int row) {
            // Out-of-range rows, including the -1 used for no selection, are ignored without
            // firing an event.
            if (accountList == null)
                return;
            if (row >= 0 && row < accountList.size()) {
                accountList.remove(row);
                fireTableDataChanged();
            }
        }

        /**
         * Method - removeBackupAccount - remove the specified row without
         * triggering an event to the table
         */
        public void removeBackupAccount(int row) {
            // Same bounds rule as removeAccount, but no table event is fired, so a caller using
            // this on the shown list must refresh the table itself.
            if (accountList == null)
                return;
            if (row >= 0 && row < accountList.size()) {
                accountList.remove(row);
            }
        }

        /**
         * Method - swapAccountRow- swap the order of two specified rows
         */
        public void swapAccountRow(int row1, int row2) {
            // Only the upper bounds are checked, so both rows must be non-negative; the table is
            // refreshed even when the swap is skipped.
            if (accountList == null)
                return;
            if (row1 < accountList.size() && row2 < accountList.size()) {
                UserAdminDoc.AccountInfo ri = (UserAdminDoc.AccountInfo) accountList
                        .get(row1);
                accountList.set(row1, accountList.get(row2));
                accountList.set(row2, ri);
            }
            fireTableDataChanged();
        }

        //implementing methods required by TableModel interface
        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            if (accountList != null)
                return accountList.size();
            return 0;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        /**
         * Any cell without data yields an empty string: null list, row past the end, null entry or
         * a column outside 0 to 3. For example, asking for column 4 returns "".
         */
        public Object getValueAt(int row, int col) {
            String str = "";
            if (accountList != null) {
                if (row < accountList.size()) {
                    UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo) accountList
                            .get(row);
                    if (aInfo != null) {
                        switch (col) {
                        case 0:
                            str = aInfo.getName();
                            break;
                        case 1:
                            str = aInfo.getRole();
                            break;
                        case 2:
                            str = aInfo.getDescription();
                            break;
                        case 3:
                            str = aInfo.getStatus();
                            break;
                        }
                    }
                }
            }
            return str;
        }

        /**
         * Null and blank values are ignored, so a cell can never be set to empty through this
         * method; for example "  " leaves the field unchanged.
         */
        public void setValueAt(Object val, int row, int col) {
            if (val == null)
                return;
            String s = (String) val;
            if (s == null || s.trim().equals(""))
                return;
            if (row < accountList.size()) {
                UserAdminDoc.AccountInfo aInfo = (UserAdminDoc.AccountInfo) accountList
                        .get(row);
                if (aInfo != null) {
                    switch (col) {
                    case 0:
                        aInfo.setName((String) val);
                        break;
                    case 1: {

                        // look up the selected account's current and backup role
                        // around setting the new role.

                        UserTableModel accountm = (UserTableModel) panel.accountTable
                                .getModel();
                        String selectedAcctRole = (String) accountm
                                .getValueAt(panel.selectedAccountIndex, 1);
                        String selectedAcctName = (String) accountm
                                .getValueAt(panel.selectedAccountIndex, 0);
                        String previousAcctRole = panel
                                .getBackupAccountRole(selectedAcctName);

                        // The new role is written into the row's AccountInfo; the backup list,
                        // which getBackupAccountRole reads, is not touched.
                        aInfo.setRole((String) val);

                        selectedAcctRole = (String) accountm.getValueAt(
                                panel.selectedAccountIndex, 1);
                        selectedAcctName = (String) accountm.getValueAt(
                                panel.selectedAccountIndex, 0);
                        previousAcctRole = panel.getBackupAccountRole(selectedAcctName);
                        break;

                    }
                    case 2:
                        aInfo.setDescription((String) val);
                        break;
                    case 3:
                        aInfo.setStatus((String) val);
                        break;
                    }
                }
            }

        }

        /**
         * With no rows getValueAt returns "", so every column reports String, and the same holds
         * for filled rows because all four getters return strings.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /**
         * Cells are never edited in place; every change goes through AccountDialog, which calls
         * the setters directly.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public UserAdminDoc.AccountInfo getAccountInfo() {
            return accountInfo;
        }

        /**
         * Creates the list on first use, appends a blank AccountInfo and remembers it in
         * accountInfo, so the new row shows with empty cells until it is filled.
         */
        public void addNewAccount() {
            if (accountList == null)
                accountList = new UserAdminDoc.AccountList();
            accountInfo = new UserAdminDoc.AccountInfo();
            accountList.add(accountInfo);
            fireTableDataChanged();
        }

        /**
         * Replaces the list by reference and refreshes the table; later changes to the passed list
         * show up in the table without another call.
         */
        public void setAccountList(UserAdminDoc.AccountList r) {
            accountList = r;
            fireTableDataChanged();
        }

        public UserAdminDoc.AccountList getAccountList() {
            return accountList;
        }

        /**
         * Delegates duplicate detection to the list's key comparison; with no list there can be no
         * duplicate.
         */
        public boolean isDuplicated(UserAdminDoc.AccountInfo aInfo) {
            boolean ret = false;
            if (accountList != null) {
                ret = accountList.containsByKey(aInfo);
            }
            return ret;
        }

    } //-- end of inner class

    /**
     * inner class of a dialog.
     */
    final static class AccountDialog extends javax.swing.JDialog implements
            ActionListener {

        /**
         * Labels for the two status choices; the radio buttons themselves use enabledStr and
         * disabledStr from the outer class.
         */
        private final String[] status = { "ENABLED", "DISABLED" };

        private static final int MAX_DESCRIPTION_LENGTH = 40;
        
        private static final int STATUS_ENABLE = 0;
        private static final int STATUS_DIABLE = 1;
        
        /**
         * Role preselected when adding an account, taken from the panel's role table at the user
         * index, that is "user".
         */
        private final String DEFAULT_ROLE;

        private static final int MAX_DESCRIPTION = 40;
        private static final int MIN_STRING_LEN = 1;
        private static final int MAX_STRING_LEN = 40;
        private static final int MIN_PWD_LEN = 8;
        private static final int MAX_PWD_LEN = 40;


        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";

        private String s1 = "Please enter new User Account information";

        private String s2 = "Please modify User Account information";

        private String[] label = { "User Name", "Role", "Description",
                "Status", "Password", "New Password", "Confirm Password" };

        private JButton ok;

        private JButton cancel;

        private JTextField nameTf;

        private JTextField descTf;

        private JTextField curPwdTf;

        private JTextField newPwdTf;

        private JTextField confirmPwdTf;

        private JComboBox cbRole;

        private ButtonGroup cbStatus;

        private JRadioButton enableStatus;

        private JRadioButton disableStatus;


        /**
         * Current action code; it picks both the rows built in getDialogCenterPanel and the
         * filling done by setAction.
         */
        private int action = 0;

        /**
         * Fixed at construction for password dialogs, because the layout adds the current-password
         * field only when this is true; that is why setAccountPassword rebuilds the dialog rather
         * than reusing it.
         */
        private boolean requiredCurPassword = false;

        private final BasicUserAdminPanel panel;
        

        /**
         * Builds a modal dialog owned by the panel's frame, so setVisible(true) blocks the caller
         * until the dialog is hidden; the panel's frame should be set with setParentFrame before
         * this runs.
         */
        public AccountDialog(BasicUserAdminPanel panel, int act, String title,
                boolean curpwd) {
            super((Frame) panel.pFrame, title, true);
            this.panel = panel;
            DEFAULT_ROLE=this.panel.role[panel.USER_INDEX];
            
            action = act;
            requiredCurPassword = curpwd;
            // getDialogCenterPanel must run before the south panel and pack, since it creates the
            // fields and calls setAction, which fills them.
            getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);
            getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);
            pack();
        }

        /**
         * Fills every field at once; s must be non-null, and any value other than "ENABLED"
         * selects the disabled button.
         */
        public void setAccountDialog(String n, String r, String d, String c,
                String p, String f, String s) {
            nameTf.setText(n);
            cbRole.setSelectedItem(r);
            descTf.setText(d);
            curPwdTf.setText(c);
            newPwdTf.setText(p);
            confirmPwdTf.setText(f);
            if (s.equals("ENABLED")) {
                enableStatus.setSelected(true);
                disableStatus.setSelected(false);
            } else {
                enableStatus.setSelected(false);
                disableStatus.setSelected(true);
            }
        }

        /**
         * Resets or refills the fields for the given action from the model row at
         * panel.selectedAccountIndex; it is called from the constructor and again each time a
         * reused dialog is shown.
         */
        public void setAction(int act) {
            action = act;
            switch (action) {
            case ACTION_ADD:
                nameTf.setText("");
                nameTf.setEditable(true);
                cbRole.setSelectedItem(DEFAULT_ROLE);
                // The role list starts with three entries (admin, switchadmin, user). On a fabric
                // that is not secured the nonfcsadmin entry is removed; otherwise, and also when
                // there is no context, it is inserted at index 3 only while the count is 3. For
                // example, [admin, switchadmin, user] becomes [admin, switchadmin, user,
                // nonfcsadmin], and reopening the dialog does not add it twice.
                if (panel.pContext != null && panel.pContext.isSecuredFabric() == false) {
                    cbRole.removeItem(panel.role[panel.NOFCSADMIN_INDEX]);
                } else if (cbRole.getItemCount() == 3) {
                    cbRole.insertItemAt(panel.role[panel.NOFCSADMIN_INDEX], panel.NOFCSADMIN_INDEX);
                }
                descTf.setText("");
                curPwdTf.setText("");
                newPwdTf.setText("");
                confirmPwdTf.setText("");
                enableStatus.setSelected(true);
                disableStatus.setSelected(false);
                break;
            case ACTION_MODIFY:

                // Names are the key in the list and cannot change on modify, so only description,
                // role and status start out editable.
                nameTf.setEditable(false);
                descTf.setEditable(true);
                cbRole.setEnabled(true);
                enableStatus.setEnabled(true);
                disableStatus.setEnabled(true);

                // Name

                UserTableModel accountm = (UserTableModel) panel.accountTable
                        .getModel();
                // The row is read through the model's list and the model's getValueAt, so this
                // branch expects the selection to point at an existing row.
                UserAdminDoc.AccountList list = accountm.getAccountList();
                UserAdminDoc.AccountInfo a = null;
                a = (UserAdminDoc.AccountInfo) list
                        .get(panel.selectedAccountIndex);
                if (panel.selectedAccountIndex > -1 && panel.selectedAccountIndex < accountm
                        .getRowCount()) {
                    nameTf.setText((String) accountm.getValueAt(
                            panel.selectedAccountIndex, 0));
                    
                    // if the account is admin or user, set fields
                    // to not editable
                    for( int i = 2; i < 4; i ++)
                    {
                    	// Checks the name against defaultAccountName[2] and [3], the "admin" and
                    	// "user" accounts, whose description and role are locked; "root" and
                    	// "factory" never reach this dialog because modifyAccount rejects them
                    	// first.
                    	if(nameTf.getText().equals(panel.defaultAccountName[i]))
                    	{
                    		descTf.setEditable(false);
                    		cbRole.setEnabled(false);
                    		break;
                    	}
                    }

                    // Role
                    String selectedAcctRole = (String) accountm.getValueAt(
                            panel.selectedAccountIndex, 1);

                    // get the backup role
                    String selectedAcctName = (String) accountm.getValueAt(
                            panel.selectedAccountIndex, 0);
                    // The role in the backup list, not the possibly edited live role, decides what
                    // may be changed; it is "" for an account missing from the backup list.
                    String previousAcctRole = panel
                            .getBackupAccountRole(selectedAcctName);

                    // set the combo box selections
                    cbRole.setSelectedItem(selectedAcctRole);

                    // An account not found in the backup list, such as one added in this session,
                    // falls back to its current role.
                    if (previousAcctRole.length() == 0) {
                        previousAcctRole = selectedAcctRole;
                    }

                    // Role and description stay editable only when the backup role is "user" and
                    // differs from the logged-in user's role; any other role, or a role equal to
                    // the logged-in user's role, locks both.
                    if (previousAcctRole.equals(panel.pContext.getUserRole())) {
                        // same role as the logged-in user
                        cbRole.setEnabled(false);
                        descTf.setEditable(false);
                    } else if ((previousAcctRole.equals(panel.role[panel.USER_INDEX]) == true)) {
                        // user account; changing role is ok.
                    } else {
                        // any other role
                        cbRole.setEnabled(false);
                        descTf.setEditable(false);
                    }



                    // The selection is set again after the enable checks, and the nonfcsadmin
                    // entry is then removed or added back under the same secured-fabric rule as
                    // the add case.
                    cbRole.setSelectedItem(selectedAcctRole);
                    if (panel.pContext.isSecuredFabric() == false) {
                        cbRole.removeItem(panel.role[panel.NOFCSADMIN_INDEX]);
                    } else if (cbRole.getItemCount() == 3) {
                        cbRole.insertItemAt(panel.role[panel.NOFCSADMIN_INDEX],panel.NOFCSADMIN_INDEX);
                    }

                    // Description
                    descTf.setText((String) accountm.getValueAt(
                            panel.selectedAccountIndex, 2));

                    // Status
                    if (enabledStr.equals((String) accountm.getValueAt(
                            panel.selectedAccountIndex, 3))) {
                        enableStatus.setSelected(true);
                        disableStatus.setSelected(false);
                    } else {
                        enableStatus.setSelected(false);
                        disableStatus.setSelected(true);
                    }
                }

                break;
            // Password change fills the name and the password fields; the current-password field
            // becomes editable only for an account whose backup role equals the logged-in user's
            // role.
            case ACTION_CHANGE_PASSWD:
                nameTf.setEditable(false);
                accountm = (UserTableModel) panel.accountTable.getModel();
                list = accountm.getAccountList();
                a = (UserAdminDoc.AccountInfo) list
                        .get(panel.selectedAccountIndex);

                // The role checks run only when both the logged-in role and the account role are
                // known; when the backup role matches neither case, curPwdTf keeps its previous
                // editable state.
                if (panel.pContext.getUserRole() != null && a.getRole()!=null) {                  
                	String selectedAcctRole = (String) accountm.getValueAt(
                        panel.selectedAccountIndex, 1);

                    // get the backup role
                	String selectedAcctName = (String) accountm.getValueAt(
                        panel.selectedAccountIndex, 0);
                    String previousAcctRole = panel.getBackupAccountRole(selectedAcctName);
                    
                    if (previousAcctRole.equals(panel.pContext.getUserRole())) {
                        // same role as the logged-in user
                        curPwdTf.setEditable(true);
                    } else if ((previousAcctRole.equals(panel.role[panel.USER_INDEX]) == true)) {
                        // user account
                        curPwdTf.setEditable(false);
                    }
                }                

                if (panel.selectedAccountIndex > -1 && panel.selectedAccountIndex < accountm
                        .getRowCount()) {
                    nameTf.setText((String) accountm.getValueAt(
                            panel.selectedAccountIndex, 0));
                }
                // Columns 4 to 6 are outside the model's switch, so getValueAt returns "" and the
                // three password fields are cleared each time the dialog is set up.
                curPwdTf.setText((String) accountm.getValueAt(
                        panel.selectedAccountIndex, 4));
                newPwdTf.setText((String) accountm.getValueAt(
                        panel.selectedAccountIndex, 5));
                confirmPwdTf.setText((String) accountm.getValueAt(
                        panel.selectedAccountIndex, 6));
            }

        }

        public boolean isCurrentPasswordRequired() {
            return requiredCurPassword;
        }

        public String getAccountName() {
            return nameTf.getText();
        }

        public String getRole() {
            return (String) cbRole.getSelectedItem();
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
         * Returns the outer class's status constants, so the value stored in AccountInfo matches
         * what setAction later compares against.
         */
        public String getStatus() {
            if (enableStatus.isSelected()) {
                return enabledStr;
            }
            return disabledStr;
        }

        /**
         * Binds Escape in the whole window to hiding the dialog, which behaves like Cancel: no
         * field is written back.
         */
        protected JRootPane createRootPane() {
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            JRootPane jrp = new JRootPane();
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {

                    showAccountDialog(false);
                }
            };

            jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
            return jrp;

        }

        /**
         * Builds the label column and the field column side by side; both panels get the same
         * GridLayout row count so that the nth label lines up with the nth field.
         */
        private JPanel getDialogCenterPanel() {
            final int DEFAULT_SIZE = 7;
            final int MODIFY_SIZE = 5;
            final int PASSWORD_SIZE_REQUIRED_CUR_PASS = 5;
            final int PASSWORD_SIZE_NOT_REQUIRED_CUR_PASS = 4;

            JPanel labelPanel;
            JPanel fieldPanel;

            // Row counts by action: add uses 7 rows for 6 label and field pairs, modify 5 rows for
            // 4 pairs, and password change 5 rows for 4 pairs, or 4 rows for 3 pairs when the
            // current password is not required.
            if (action == ACTION_ADD) {
                labelPanel = new JPanel(new GridLayout(DEFAULT_SIZE, 1, 10,
                        10));
                fieldPanel = new JPanel(new GridLayout(DEFAULT_SIZE, 1, 10,
                        10));
            } else if (action == ACTION_MODIFY) {
                labelPanel = new JPanel(new GridLayout(MODIFY_SIZE, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(MODIFY_SIZE, 1, 10, 10));
            } else if (action == ACTION_CHANGE_PASSWD) {
                if (isCurrentPasswordRequired()) {
                    labelPanel = new JPanel(new GridLayout(
                            PASSWORD_SIZE_REQUIRED_CUR_PASS, 1, 10, 10));
                    fieldPanel = new JPanel(new GridLayout(
                            PASSWORD_SIZE_REQUIRED_CUR_PASS, 1, 10, 10));
                } else {
                    labelPanel = new JPanel(new GridLayout(
                            PASSWORD_SIZE_NOT_REQUIRED_CUR_PASS, 1, 10, 10));
                    fieldPanel = new JPanel(new GridLayout(
                            PASSWORD_SIZE_NOT_REQUIRED_CUR_PASS, 1, 10, 10));
                }
            } else {
                labelPanel = new JPanel(new GridLayout(DEFAULT_SIZE, 1, 10, 10));
                fieldPanel = new JPanel(new GridLayout(DEFAULT_SIZE, 1, 10, 10));
            }

            // Only the top and left get padding, so the two columns keep their vertical alignment.
            labelPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            fieldPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));

            JPanel centerPanel = new JPanel(new BorderLayout());
            centerPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

            JLabel JLName = new JLabel(label[0], SwingConstants.LEFT);

            JLabel JLRole = new JLabel(label[1], SwingConstants.LEFT);
            JLabel JLDesc = new JLabel(label[2], SwingConstants.LEFT);
            JLabel JLStatus = new JLabel(label[3], SwingConstants.LEFT);

            JLabel JLPwd = new JLabel(label[4], SwingConstants.LEFT);
            JLabel JLNewPwd = new JLabel(label[5], SwingConstants.LEFT);
            JLabel JLConfirmPwd = new JLabel(label[6], SwingConstants.LEFT);

            nameTf = new JTextField("");
            cbRole = new JComboBox();
            descTf = new JTextField("");

            // Password fields are JPasswordField but are stored and read as JTextField, and their
            // text is read with getText.
            curPwdTf = new JPasswordField("");
            newPwdTf = new JPasswordField("");
            confirmPwdTf = new JPasswordField("");

            // Grouping the two radio buttons makes selecting one clear the other.
            cbStatus = new ButtonGroup();

            enableStatus = new JRadioButton(enabledStr, false);
            enableStatus.setActionCommand(enabledStr);
            enableStatus
                    .setToolTipText("Enable the account status");
            cbStatus.add(enableStatus);

            disableStatus = new JRadioButton(disabledStr, false);
            disableStatus.setActionCommand(disabledStr);
            disableStatus
                    .setToolTipText("Disable the account status");
            cbStatus.add(disableStatus);

            JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            statusPanel.add(enableStatus);
            statusPanel.add(disableStatus);

            labelPanel.add(JLName);
            fieldPanel.add(nameTf);

            // Role choices are added only for add and modify; password dialogs have an empty role
            // list, and getRole then returns null.
            if (action == ACTION_ADD || action == ACTION_MODIFY) {
                labelPanel.add(JLRole);
                // Only three roles are added here; setAction later adds or removes nonfcsadmin
                // depending on the fabric.
                cbRole.addItem(panel.role[panel.ADMIN_INDEX]);
                cbRole.addItem(panel.role[panel.SWITCHADMIN_INDEX]);
                cbRole.addItem(panel.role[panel.USER_INDEX]);
                fieldPanel.add(cbRole);
                Debug.print("cbRole.addItem = " + cbRole.getItemCount());
                labelPanel.add(JLDesc);
                fieldPanel.add(descTf);
                labelPanel.add(JLStatus);
                fieldPanel.add(statusPanel);
            }

            if (action == ACTION_ADD) {
                fieldPanel
                        .setToolTipText("Add Account information and click OK");

                labelPanel.add(JLPwd);
                fieldPanel.add(newPwdTf);
                labelPanel.add(JLConfirmPwd);
                fieldPanel.add(confirmPwdTf);
            }
            // Labels and fields pair by position. With the current password required, "Password"
            // sits beside curPwdTf and "New Password" beside newPwdTf. Without it, "Password" sits
            // beside newPwdTf, so the same label stands for the new password.
            if (action == ACTION_CHANGE_PASSWD) {
                fieldPanel
                        .setToolTipText("Change Account Password and click OK");

                labelPanel.add(JLPwd);
                if (isCurrentPasswordRequired()) {
                    labelPanel.add(JLNewPwd);
                    fieldPanel.add(curPwdTf);
                }
                fieldPanel.add(newPwdTf);
                labelPanel.add(JLConfirmPwd);
                fieldPanel.add(confirmPwdTf);
            }

            centerPanel.add(labelPanel, BorderLayout.WEST);
            centerPanel.add(fieldPanel, BorderLayout.CENTER);

            // Fills the freshly created fields for the initial action; this must come after every
            // field is constructed, since setAction reads and writes all of them.
            setAction(action);

            return centerPanel;
        }

        /**
         * Returns a fixed size per action, which pack uses in the constructor: 350x350 for add,
         * 350x250 for password change and 350x280 otherwise. The panel's handlers then set their
         * own sizes with setSize.
         */
        public Dimension getPreferredSize() {
            super.getPreferredSize();
            Dimension nd = new Dimension();
            if (action == ACTION_ADD)
                nd.setSize(350, 350);
            else if( action == ACTION_CHANGE_PASSWD)
            	nd.setSize(350, 250);
            else
                nd.setSize(350, 280);
            return nd;
        }

        /**
         * Both buttons report to this dialog's actionPerformed and are told apart by their action
         * commands "OK" and "CANCEL".
         */
        public JPanel getDialogSouthPanel() {

            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));

            p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

            ok = new JButton(ACTION_OK_STR);
            cancel = new JButton("Cancel");
            p.add(ok);
            p.add(cancel);

            ok.setActionCommand(ACTION_OK_STR);
            cancel.setActionCommand(ACTION_CANCEL_STR);

            ok.addActionListener(this);
            cancel.addActionListener(this);

            return p;
        }

        /**
         * The command comparison ignores case, so the "CANCEL" command matches the cancel constant
         * exactly as set on the button.
         */
        public void actionPerformed(ActionEvent ae) {

            String cmd = "";
            cmd = ae.getActionCommand();
            /* make the keyboard return press the OK button */
            getRootPane().setDefaultButton(ok);
            // A validation failure returns early, so the dialog stays open with the user's input
            // for correction; every other path ends by hiding it.
            if (cmd.equalsIgnoreCase(ACTION_OK_STR) == true) {
                if (validateFields() == false) {
                    return;
                }
                UserTableModel accountm = (UserTableModel) panel.accountTable.getModel();
                UserAdminDoc.AccountList list = accountm.getAccountList();
                Debug.print("accountm.getAccountList() = " + list);
                UserAdminDoc.AccountInfo a;
                // For add, a new AccountInfo is built from the fields, rejected when the list
                // already holds the same key, and otherwise appended; setAccountList then
                // refreshes the table.
                if (action == ACTION_ADD) {
                    a = new UserAdminDoc.AccountInfo();

                    // cannot be empty
                    String str = nameTf.getText();
                    str.trim();
                    if (str.length() == 0) {
                        if (panel.pContext != null)
                            panel.pContext.showException("Please enter Account name");
                        return;
                    }

                    a.setName(nameTf.getText());
                    a.setRole((String) cbRole.getSelectedItem());
                    a.setDescription(descTf.getText());
                    a.setCurPasswd(curPwdTf.getText());
                    a.setNewPasswd(newPwdTf.getText());
                    a.setConfirmPasswd(confirmPwdTf.getText());
                    if (enableStatus.isSelected() == true)
                        a.setStatus(enabledStr);
                    else
                        a.setStatus(disabledStr);

                    // The duplicate check runs before the append, so a rejected name leaves the
                    // list unchanged and the dialog open.
                    if (list != null) {
                        if (list.containsByKey(a) == true) {
                            if (panel.pContext != null)
                                panel.pContext.showException("Duplicate Account. Please enter a different User name");
                            return;
                        }
                    } else
                        list = new UserAdminDoc.AccountList();
                    list.add(a);
                    accountm.setAccountList(list);
                    accountm.fireTableDataChanged();
                }

                // For modify, the selected AccountInfo is updated directly, and the same values
                // are then passed through setValueAt, whose blank check skips empty values.
                if (action == ACTION_MODIFY && list != null) {
                    if (panel.selectedAccountIndex >= 0 && panel.selectedAccountIndex < accountm
                            .getRowCount()) {
                        a = (UserAdminDoc.AccountInfo) list.get(panel.selectedAccountIndex);
                        a.setName(nameTf.getText());
                        a.setRole((String) cbRole.getSelectedItem());
                        a.setDescription(descTf.getText());
                        if (enableStatus.isSelected() == true)
                            a.setStatus(enabledStr);
                        else
                            a.setStatus(disabledStr);

                        // setValueAt ignores blank strings, so an emptied description is still
                        // written by setDescription above.
                        accountm.setValueAt(cbRole.getSelectedItem(),
                                panel.selectedAccountIndex, 1);
                        accountm.setValueAt(descTf.getText(), panel.selectedAccountIndex, 2);
                        accountm.setValueAt(a.getStatus(), panel.selectedAccountIndex, 3);
                        accountm.fireTableDataChanged();
                    }
                }

                // For a password change only the password fields are stored on the selected
                // AccountInfo; the current password is kept only when the dialog asked for it.
                if (action == ACTION_CHANGE_PASSWD && list != null) {
                    if (panel.selectedAccountIndex >= 0 && panel.selectedAccountIndex < accountm
                            .getRowCount()) {
                        a = (UserAdminDoc.AccountInfo) list.get(panel.selectedAccountIndex);
                        a.setName(nameTf.getText());
                        if (isCurrentPasswordRequired()) {
                            a.setCurPasswd(curPwdTf.getText());
                        }
                        a.setNewPasswd(newPwdTf.getText());
                        a.setConfirmPasswd(confirmPwdTf.getText());
                        /* no changes to the status */
                    }
                }
            } else if (cmd.equalsIgnoreCase(ACTION_CANCEL_STR) == true) {
                //do nothing
                Debug.print("Cancel the action");
            }
            /* make the keyboard return press the OK button */
            getRootPane().setDefaultButton(ok);
            // Hiding the dialog returns control to the add, modify or password handler that is
            // blocked in showAccountDialog(true).
            showAccountDialog(false);
        }

        /**
         * Gathers every rule violation into one message rather than stopping at the first, and
         * shows them together through the context.
         */
        public boolean validateFields() {
            StringBuffer buf = new StringBuffer();
            boolean requirePwd = false;
            boolean currentPwdRequired = true;
            //nameTf:
            String nameStr = nameTf.getText();
            //(1)Number of characters can be between 1 and 40
            if (nameStr.length() > MAX_STRING_LEN
                    || nameStr.length() < MIN_STRING_LEN) {
                // Names must be 1 to 40 characters; only when the length passes is the first
                // character checked, and only when that passes are the other characters checked.
                buf
                        .append("Please enter a User Name between 1 and 40 characters.\n");
            }
            //(2) the first character is a letter.
            else if ((nameStr.charAt(0) < 'a' || nameStr.charAt(0) > 'z')
                    && (nameStr.charAt(0) < 'A' || nameStr.charAt(0) > 'Z')) {
                buf
                        .append("Please enter an User Name beginning with a letter.\n");
            } else {

                //(3) characters can be letters, digits, periods, or underscores. Spaces and other special characters are not allowed.
                for (int i = 0; i < nameStr.length(); i++) {
                    // A message is added for each bad character, so "a b!" adds the same line
                    // twice, once for the space and once for "!".
                    if ((nameStr.charAt(i) < '0' || nameStr.charAt(i) > '9')
                            && (nameStr.charAt(i) < 'a' || nameStr.charAt(i) > 'z')
                            && (nameStr.charAt(i) < 'A' || nameStr.charAt(i) > 'Z')
                            && (nameStr.charAt(i) != '.')
                            && (nameStr.charAt(i) != '_')) {
                        buf
                                .append("Please enter valid character as User Name \n");
                    }
                }
            }

            //description
            if (action == ACTION_MODIFY || action == ACTION_ADD) {
                //1 Max size - 40 characters
                String descStr = descTf.getText();
                // Up to 40 characters are accepted, and any of ' " , ; adds a message.
                if (descStr.length() > MAX_DESCRIPTION)
                    buf
                            .append("Please enter a Description less than 40 characters.\n");
                //2 these symbols are not allowed: ' " , ;
                if (descStr.indexOf("'") > -1 || descStr.indexOf("\"") > -1
                        || descStr.indexOf(",") > -1
                        || descStr.indexOf(";") > -1)
                    buf
                            .append("Please enter valid character to Description, it cannot contains \' or , or ; or , \" \n");

            }

            //currentPasswd
            if (action == ACTION_CHANGE_PASSWD || action == ACTION_ADD) {
                //1 Number of characters can be between 8 and 40
                if (action == ACTION_CHANGE_PASSWD && isCurrentPasswordRequired()) {

                    // The current password is checked only when the dialog shows it, with the same
                    // 8 to 40 character range as the other passwords.
                    if (curPwdTf.getText().length() > 40
                            || curPwdTf.getText().length() < 8) {
                        buf
                                .append("Please enter a Password between 8 and 40 characters.\n");
                    }
                }

                //newPasswd
                //1 The new password must be between 8 and 40 characters
                if (newPwdTf.getText().length() > 40
                        || newPwdTf.getText().length() < 8) {
                    // Add and password change share the 8 to 40 rule for the new password but word
                    // the message differently.
                    if (action == ACTION_ADD) {
                        buf
                                .append("Please enter a Password between 8 and 40 characters.\n");
                    } else {
                        if (action == ACTION_CHANGE_PASSWD)
                            buf
                                    .append("Please enter a New Password between 8 and 40 characters.\n");
                    }
                }

                //confirmNewPasswd
                if (confirmPwdTf.getText().length() > 40
                        || confirmPwdTf.getText().length() < 8) {
                    buf
                            .append("Please enter a Confirm Password between 8 and 40 characters.\n");
                }

                //2 Make sure the new password is different from the current password. 
                if (action == ACTION_CHANGE_PASSWD && isCurrentPasswordRequired()) {
                    // Identical current and new passwords are rejected, so at least one character
                    // must differ.
                    if (curPwdTf.getText().equals(newPwdTf.getText()) == true) {
                        buf
                                .append("Please make sure enter New Password at least one character different than the Current Password.\n");
                    }
                }

                //3 Make sure the new password and confirm password match,display a different message depending on that:
                if (newPwdTf.getText().equals(confirmPwdTf.getText()) == false) {
                    if (action == ACTION_ADD) {
                        buf
                                .append("Please make sure enter matching Password and Confirm Password.\n");
                    } else {
                        if (action == ACTION_CHANGE_PASSWD)
                            buf
                                    .append("Please make sure enter matching New Password and Confirm Password.\n");
                    }
                }
            }

            // Without a context the collected messages are neither shown nor returned and the
            // method answers true, so the fields are accepted.
            if (buf.length() > 0 && panel.pContext != null) {
                panel.pContext.showException(buf.toString());
                Debug.print(buf.toString());
                return false;
            }
            return true;
        }
        
        /**
         * Hiding returns focus to the panel; because the dialog is modal, showing it blocks until
         * it is hidden again.
         */
        public void showAccountDialog(boolean b) {
            setVisible(b);
            if (b == false) {
                panel.requestFocus();
            }
        }

    } //END of inner class

    /**
     * Builds the whole UI in the constructor; the context, frame and lists are supplied afterwards
     * through the setters.
     */
    public BasicUserAdminPanel() {
        setLayout(new BorderLayout());
        add(getBasicCenterPanel(), BorderLayout.CENTER);
    }

    /**
     * Lays out the table on the left and a column of four buttons on the right, and wires the
     * table listeners that keep selectedAccountIndex current.
     */
    private JPanel getBasicCenterPanel() {

        // fields
        JPanel p1 = new JPanel(new BorderLayout());
        p1.setBorder(new TitledBorder("Switch User Account"));

        JPanel p2 = new JPanel(new GridLayout(1, 1));
        // The model must be created before the table because renderaccountTable and the listeners
        // read the table's model.
        accountmodel = new UserTableModel(this);
        accountTable = new JTable();
        accountTable.setModel(accountmodel);
        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane = new JScrollPane(accountTable);
        accountTable
                .setToolTipText("Click Add, Modify and Remove buttons to manipulate the User Accounts");

        // Renderers are attached by column name, so they depend on the model's column headers
        // already being set on the table.
        renderaccountTable(accountTable);
        accountTable.setModel(accountmodel);
        p2.add(scrollPane);

        addBtn = new JButton("Add...");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAccount();
            }
        });
        // Default accounts take 4 of the 19 rows, so the tooltip offers 19 - 4 = 15 user-defined
        // accounts.
        addBtn.setToolTipText("Add up to " + (MAX_ACCOUNT_COUNT-4) + " User Defined Accounts");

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

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel p5 = new JPanel();
        p5.setLayout(gbl);

        c.weightx = 1.0;
        c.weighty = 1.0;

        // gridx is moved from 0 to 1 before the first add, so all four buttons go in column 1,
        // rows 0 to 3.
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0, 2, 0, 0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridx++;
        p5.add(addBtn, c);

        c.gridy++;
        p5.add(modifyBtn, c);

        c.gridy++;
        p5.add(chgPasswordBtn, c);

        c.gridy++;
        p5.add(removeBtn, c);

        p5.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

        p1.add(p5, BorderLayout.EAST);

        p1.add(p2, BorderLayout.CENTER);

        // At this point there are no rows and no selection, so only Add can be enabled and the
        // other three buttons start disabled.
        updateButtonState();

        // A single click records the clicked row as the selection; clicks outside any cell, where
        // row or column is -1, are ignored.
        accountTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = -1;
                int col = -1;
                java.awt.Point origin = e.getPoint();
                if (e.getClickCount() == 1) {
                    row = accountTable.rowAtPoint(origin);
                    col = accountTable.columnAtPoint(origin);

                    if (row < 0 || col < 0) {
                        return;
                    } else {
                        UserTableModel rtm = (UserTableModel) accountTable
                                .getModel();
                        selectedAccountIndex = row;
                        Debug.print("select row=" + selectedAccountIndex);

                        updateButtonState();
                    }
                }
            }
        });
        // Also tracks keyboard and programmatic selection changes, acting only once the selection
        // has stopped adjusting and a row is selected.
        accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = accountTable.getSelectedRow();
                if (!e.getValueIsAdjusting() && row >= 0) {
                    selectedAccountIndex = row;
                    updateButtonState();
                }
            }
        });

        return p1;
    }

    /**
     * Recomputes all button states from the row count, the selection index and the logged-in role;
     * it is called after construction, selection changes, adding and removing.
     */
    public void updateButtonState() {
        // Handle Add button
    	if(pContext != null){
    		Debug.print("pContext.getUserRole() = " + pContext.getUserRole());
    	}
    	Debug.print("role[SWITCHADMIN_INDEX] = " + role[SWITCHADMIN_INDEX]);
        // Add is allowed below 19 rows unless the logged-in role is "switchadmin"; with no context
        // it is allowed. At 19 rows it is disabled whatever the role.
        if ( accountmodel.getRowCount() < MAX_ACCOUNT_COUNT)
        {
	        if(pContext == null)
	        {
	        	addBtn.setEnabled(true);
        		addBtn.setToolTipText("Add up to "+(MAX_ACCOUNT_COUNT-4)+" User Defined Accounts");
	        }
	        else if(role[SWITCHADMIN_INDEX].equals(pContext.getUserRole()) == false)
	        {
	        	addBtn.setEnabled(true);
        		addBtn.setToolTipText("Add up to "+(MAX_ACCOUNT_COUNT-4)+" User Defined Accounts");
	        }
	        else
	        {
	        	Debug.print("disabled Addbtn");
			    addBtn.setEnabled(false);
			    
			    addBtn.setToolTipText("Maximum "+(MAX_ACCOUNT_COUNT-4)+" User Defined Accounts limitation has been reached.");	        
	        }
        }
        else
        {
        	Debug.print("disabled Addbtn");
		    addBtn.setEnabled(false);
		    
		    addBtn.setToolTipText("Maximum "+(MAX_ACCOUNT_COUNT-4)+" User Defined Accounts limitation has been reached.");        	
        }

        /*
         * If the selectedAccountIndex >-1 && selectedAccountIndex <=
         * accountmodel.getRowCount()-1, then enable the change password button,
         * and the remove and modify buttons unless the user is a switchadmin.
         * Else disable all three.
         */
        if (selectedAccountIndex < 0
                || selectedAccountIndex > accountmodel.getRowCount() - 1) {
            // An index of -1 or one past the last row, as after a removal, disables remove, modify
            // and change password together.
            Debug.print("selectedAccountIndex= " + selectedAccountIndex);
            removeBtn.setEnabled(false);
            modifyBtn.setEnabled(false);
            chgPasswordBtn.setEnabled(false);
        } else
        { 
	        
        	// A "switchadmin" login may only change passwords, so remove and modify are turned off
        	// for it while change password stays on.
        	if (pContext != null && role[SWITCHADMIN_INDEX].equals(pContext.getUserRole())) {
	            Debug.print("disabled removeBtn");
	            removeBtn.setEnabled(false);
	            modifyBtn.setEnabled(false);
	        } else {
	            removeBtn.setEnabled(true);
	            modifyBtn.setEnabled(true);
	        }
        	
        	Debug.print("enable chg passd");
        	chgPasswordBtn.setEnabled(true);
        }

    }

    /**
     * Method - disableButtons - disable the add, remove and modify buttons
     */
    public void disableButtons() {
        // Leaves change password and the selection untouched; a later updateButtonState call
        // re-enables buttons from the current state.
        addBtn.setEnabled(false);
        removeBtn.setEnabled(false);
        modifyBtn.setEnabled(false);
    }

    /**
     * Centers name, role and status, and widens the description column; columns are looked up by
     * header text, so renaming a header in the model also changes which column gets which style.
     */
    private void renderaccountTable(JTable t) {
        UserTableModel accountm = (UserTableModel) t.getModel();

        // render the column text to center justify
        DefaultTableCellRenderer dtcr1 = new DefaultTableCellRenderer();
        dtcr1.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
        // Column indexes come from the model: 0 name, 1 role, 3 status and 2 description.
        TableColumn tc1 = t.getColumn(accountm.getColumnName(0));
        tc1.setCellRenderer(dtcr1);
        TableColumn tc2 = t.getColumn(accountm.getColumnName(1));
        tc2.setCellRenderer(dtcr1);
        tc2.setPreferredWidth(50);
        TableColumn tc3 = t.getColumn(accountm.getColumnName(3));
        tc3.setCellRenderer(dtcr1);
        tc3.setPreferredWidth(50);
        TableColumn tc4 = t.getColumn(accountm.getColumnName(2));
        tc4.setPreferredWidth(150);
    }

    public void addAccount() {
        Debug.print("call add account");
        // The add dialog is created once and reused; later calls only reset its fields through
        // setAction(ACTION_ADD).
        if (accountDialogA == null) {
            accountDialogA = new AccountDialog(this, ACTION_ADD,
                    "Switch Admin:Add User Account", false);
            accountDialogA.setSize(new Dimension(350, 330));
            if (pContext != null) {
                accountDialogA.setLocationRelativeTo(pContext
                        .getAppletParentFrame());
            }
        } else {
            accountDialogA.setAction(ACTION_ADD);
        }

        // Blocks until the dialog closes; afterwards the last row, which holds any account just
        // added, becomes the selection.
        accountDialogA.showAccountDialog(true);
        if (accountmodel.getRowCount() > 0) {
            selectedAccountIndex = accountmodel.getRowCount() - 1;
            Debug.print("selectedAccountIndex=" + selectedAccountIndex);
            accountTable.setRowSelectionInterval(selectedAccountIndex,
                    selectedAccountIndex);
        }
        updateButtonState();
    }

    /**
     * modify the selected account
     */
    public void modifyAccount() {
        // Modify requires a selected row, a name that is neither "root" nor "factory", and an
        // account other than the logged-in one.
        Debug.print("Call modify Account, index=" + selectedAccountIndex);

        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
                .getRowCount()) {
        	
        	String name = (String) accountmodel.getValueAt(selectedAccountIndex,
                    0);
        	
        	// These lines use pContext without a null check, so the context must be set before
        	// modify is used.
        	Debug.print("pContext.getUserName()=" + pContext.getUserName());
    		Debug.print("pContext.getUserRole()=" + pContext.getUserRole());        	 

        	// cannot be modified for root/factory
        	for (int i = 0; i < defaultAccountName.length-2; i++) {
        		// Looping to length - 2 checks only the first two default names, "root" and
        		// "factory"; "admin" and "user" may be opened but have their role and description
        		// locked in the dialog.
        		if (name.equals(defaultAccountName[i])) {
        			pContext.showException("Cannot modify root or factory user accounts - permission denied.");
        			return;
        		}
        	}
        	
        	// cannot modify itself
        	if(name.equals(pContext.getUserName()))
        	{
        		// An account cannot modify itself; the name is compared with the context's user
        		// name.
        		pContext.showException(pContext.getUserName()+" account can not be modified by the same account.");
        		return;
        	}
        	
            if (accountDialogM == null) {
                accountDialogM = new AccountDialog(this, ACTION_MODIFY,
                        "Switch Admin:Modify User Account", false);
                accountDialogM.setSize(new Dimension(350, 280));
                if (pContext != null) {
                    accountDialogM.setLocationRelativeTo(pContext
                            .getAppletParentFrame());
                }
            }

            // setAction runs on every call so a reused dialog reloads the currently selected row
            // before it is shown.
            accountDialogM.setAction(ACTION_MODIFY);
            accountDialogM.showAccountDialog(true);

            accountTable.setRowSelectionInterval(selectedAccountIndex,
                    selectedAccountIndex);

        } else {
            needToSelectARow();
        }

    }

    /**
     * Opens a new password dialog for the selected row, refusing "root" and "factory"; unlike add
     * and modify, the dialog is rebuilt each time.
     */
    public void setAccountPassword() {
        Debug.print("Call set Account password, row = "
                + selectedAccountIndex);

        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
                .getRowCount()) {

            String name = (String) accountmodel.getValueAt(selectedAccountIndex,
                    0);
            String acctRole = (String) accountmodel.getValueAt(
                    selectedAccountIndex, 1);
            
            Debug.print("pContext.getUserName()=" + pContext.getUserName());
    		Debug.print("pContext.getUserRole()=" + pContext.getUserRole());       
    		 Debug.print("acctRole=" + acctRole);
          
        	// cannot be changed for root/factory
        	for (int i = 0; i < 2; i++) {
        		// Only the first two default names are refused here, so "admin" and "user" can
        		// still have their passwords changed.
        		if (name.equals(defaultAccountName[i])) {
        			pContext.showException("Cannot set root or factory user accounts password - permission denied.");
        			return;
        		}
        	}
        	
            // The old dialog is disposed because whether the current-password row exists is fixed
            // at construction and may differ for the new row.
            if (accountDialogP != null) {
                accountDialogP.dispose();
            }
            // user accounts do not need the current password
            if (role[USER_INDEX].equals(getBackupAccountRole(name))) {
                // An account whose backup role is "user" gets the shorter dialog without a
                // current-password field; every other role, including an account missing from the
                // backup list, must give its current password.
                accountDialogP = new AccountDialog(this, ACTION_CHANGE_PASSWD,
                        "Switch Admin: Set User Account Password", false);
            	accountDialogP.setSize(new Dimension(350, 230));            	
            } else {
            	accountDialogP = new AccountDialog(this, ACTION_CHANGE_PASSWD,
                        "Switch Admin: Set User Account Password", true);
            	accountDialogP.setSize(new Dimension(350, 250));            	
            }                                             

            if (pContext != null) {
                accountDialogP.setLocationRelativeTo(pContext
                        .getAppletParentFrame());
            }
            // Fills the fields from the selected row once the dialog is built and placed, then
            // blocks until it closes.
            accountDialogP.setAction(ACTION_CHANGE_PASSWD);            
            accountDialogP.showAccountDialog(true);

            accountTable.setRowSelectionInterval(selectedAccountIndex,
                    selectedAccountIndex);
        } else {
            
        	needToSelectARow();
        }

    }

    /**
     * remove an account from the database
     */
    public void removeAccount() {

        Debug.print("Call Remove Account, row = " + selectedAccountIndex);

        // Removal refuses all four default accounts and the logged-in account; otherwise the row
        // is dropped, the selection is reset to -1 and updateButtonState disables the row buttons.
        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel
                .getRowCount()) {
            String name = (String) accountmodel.getValueAt(selectedAccountIndex,
                    0);
            Debug.print("pContext.getUserName()=" + pContext.getUserName());

            // cannot be removed for root/factory/admin/user
            for (int i = 0; i < defaultAccountName.length; i++) {
                if (name.equals(defaultAccountName[i])) {
                    pContext.showException("Cannot remove the default user accounts.");
                    return;
                }
            }

            //  cannot remove itself
            if (pContext != null
                    && name.equals(pContext.getUserName())) {
                // The self-removal check is skipped when there is no context, but the default-name
                // check before it already calls pContext.
                pContext.showException("Cannot remove the current login user account.");
                return;
            }

            //  Allow removal
            accountmodel.removeAccount(selectedAccountIndex);

            //  reset the select index for the acctModel
            selectedAccountIndex = -1;

            //  update the button states
            updateButtonState();

        } else {
            needToSelectARow();
        }
    }

    /**
     * Method - needToSelectARow - generic method to report that an item in the
     * accountTable needs to be selected
     */
    public void needToSelectARow() {
        // Shown through the context when one is set; it is always written to the debug output.
        String s = "Please select a User Account first";
        if (pContext != null) {
            pContext.showException(s);
        }
        Debug.print(s);
    }

    /**
     * Method - setParentFrame - set the parent Frame for the SwitchAdmin
     * (SwitchAdminPanel)
     */
    public void setParentFrame(java.awt.Frame f) {
        // Owner frame for every AccountDialog created afterwards, since the dialog constructor
        // passes it to JDialog.
        pFrame = f;
    }

    /**
     * Method - setParentContext - set the parent context for the Switch Admin
     * (SwitchAdminPanel)
     */
    public void setParentContext(SwitchAdminContextIf f) {
        // Supplies the logged-in user name and role, the fabric mode, the message display and the
        // frame used to position dialogs.
        pContext = f;
    }

    public UserTableModel getUserTableModel() {
        return accountmodel;
    }

    /**
     * Returns the model's live list, which holds any edits the dialogs have made.
     */
    public UserAdminDoc.AccountList getAccountList() {
        return accountmodel.getAccountList();
    }

    /**
     * The backup list is stored by reference and never changed here; the panel reads roles from it
     * to decide permissions.
     */
    public UserAdminDoc.AccountList getBackupAccountList() {
        return backupAccountList;
    }

    public void setAccountList(UserAdminDoc.AccountList al) {
        accountmodel.setAccountList(al);
    }

    /**
     * Must be set before modify, change password or role edits run, because getBackupAccountRole
     * iterates it without a null check.
     */
    public void setBackupAccountList(UserAdminDoc.AccountList al) {
        backupAccountList = al;
    }

    /**
     * Linear search by exact, case-sensitive name that returns the first match's role, or "" when
     * no backup entry has that name.
     */
    public String getBackupAccountRole(String name) {

        String accountName;
        String accountRole;

        UserAdminDoc.AccountInfo a = null;
        for (int i = 0; i < backupAccountList.size(); i++) {
            a = (UserAdminDoc.AccountInfo) backupAccountList.get(i);

            accountName = a.getName();
            if (name.equals(accountName)) {
                accountRole = a.getRole();
                return accountRole;
            }
        }

        return "";
    }

    public void setSelectedAccountIndex(int i) {
        selectedAccountIndex = i;
    }

    /**
     * Role names indexed by the constants below; the combo box, button rules and default role all
     * read this table, so the order must match ADMIN_INDEX through NOFCSADMIN_INDEX.
     */
    private final String[] role = { "admin", "user", "switchadmin","nonfcsadmin" };

    private static final int ADMIN_INDEX = 0;

    private static final int USER_INDEX = 1;

    private static final int SWITCHADMIN_INDEX = 2;
    
    private static final int NOFCSADMIN_INDEX = 3;

    /**
     * Reused add and modify dialogs and the password dialog, which is rebuilt on each use; each is
     * created lazily on first use.
     */
    private AccountDialog accountDialogA;

    private AccountDialog accountDialogM;
    
    private AccountDialog accountDialogP;

    private UserTableModel accountmodel;
    
    /**
     * Roles read from this list, not from the live table, decide what the logged-in user may
     * change.
     */
    private UserAdminDoc.AccountList backupAccountList;

    private JScrollPane scrollPane;

    /**
     * Protected account names by position: indexes 0 and 1 are refused for modify and password
     * change, and all four are refused for removal.
     */
    private String[] defaultAccountName = { "root", "factory", "admin", "user" };

    /**
     * Package-visible so the model and dialog can read the selection and reach the model through
     * it.
     */
    JTable accountTable;

    private JButton addBtn;

    private JButton modifyBtn;

    private JButton removeBtn;

    private JButton restoreBtn;

    private JButton passwdBtn;
    private JButton chgPasswordBtn;

    /**
     * Shared selection index, -1 for none; the table listeners, add, remove and
     * setSelectedAccountIndex all write it, and each handler range-checks it before use.
     */
    int selectedAccountIndex = -1;

    /**
     * Column indexes for the model; 4 to 6 lie past the model's four columns.
     */
    private static final int NAME_COLUMN = 0;

    private static final int ROLE_COLUMN = 1;

    private static final int DESC_COLUMN = 2;

    private static final int STATUS_COLUMN = 3;

    private static final int CURPWD_COLUMN = 4;

    private static final int NEWPWD_COLUMN = 5;

    private static final int CONFIRMPWD_COLUMN = 6;

    /**
     * May be null, as in main; several handlers then skip messages, validation always passes, and
     * Add stays enabled below the row limit.
     */
    private SwitchAdminContextIf pContext;

    private java.awt.Frame pFrame;

    
    /**
     * Shows the panel alone in a tab with no context, frame or lists, so only construction and the
     * initial button states are exercised.
     */
    public static void main(String[] args) {
        javax.swing.JFrame frame = new javax.swing.JFrame(
                "Base User Account Test");
        frame
                .addWindowListener(new java.awt.event.WindowAdapter() {
                    public void windowClosing(
                            java.awt.event.WindowEvent event) {
                        System.exit(0);
                    }
                });
        JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab("Base User Account", new BasicUserAdminPanel());

        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(tabPane, BorderLayout.CENTER);
        frame.setSize(500, 500);
        frame.setVisible(true);
    }

}
