/*
 * Shows switch user accounts in a table and lets an administrator add, modify, remove, unlock or
 * expire them, change passwords and edit the password rules. The table model wraps the account
 * list given to setAccountList. The account dialogs write straight into that list's entries, using
 * the panel's selectedAccountIndex, which follows the table selection, to pick the row. A backup
 * list gives each account's applied role, which decides what may be edited and whether the current
 * password is asked for. One int array holds the password rules; the rule dialog edits it and the
 * account dialog checks new passwords against it.
 */
package com.obroren.web.admin;

import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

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
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The panel owns the state the nested dialogs share: accountTable, selectedAccountIndex, role,
 * defaultAccountName, pContext, pFrame and pwdRuleValue. The nested classes are static, so each
 * one reaches that state through the panel reference it is given. setParentContext,
 * setBackupAccountList and setPasswordRuleValue must be called before the account and rule actions
 * are used. Those paths read pContext, backupAccountList and pwdRuleValue directly.
 */
public class BasicUserAdminPanel
        extends JPanel {

    /**
     * The whole UI is built here, while pContext is still null. The first updateButtonState call
     * therefore takes the null-context branches. With an empty model, it enables Add and disables
     * every per-row button.
     */
    public BasicUserAdminPanel() {
        setLayout(new BorderLayout());
        add(getBasicCenterPanel(),BorderLayout.CENTER);
    }

    private final String dateFormat = "EEE MMM d yyyy";
    private final String ROOT_ROLE = "root";
    private final String SWITCHADMIN_ROLE = "switchadmin";
    /**
     * Bounds for passwords, in characters. A password rule's minimum length may be 8 to 40, and
     * hasMixedCharacters rejects passwords longer than 40. MAX_RANGE is the upper bound, 999, for
     * the age, history, lockout and warning rule fields.
     */
    private static final int MIN_PWD_LEN = 8;
    private static final int MAX_PWD_LEN = 40;
    private static final int MAX_RANGE = 999;


    private static final String ACTION_ADD_STR = "ADD";
    private static final String ACTION_MODIFY_STR = "MODIFY";
    private static final String ACTION_REMOVE_STR = "REMOVE";
    private static final String ACTION_CHANGE_PASSWD_STR = "CHANGE PASSWORD";

    /**
     * Mode codes for AccountDialog. The mode is fixed when a dialog is built and chooses its field
     * layout, its preferred size, whether Help is shown and what OK does.
     */
    private static final int ACTION_ADD = 0;
    private static final int ACTION_MODIFY = 1;
    private static final int ACTION_CHANGE_PASSWD = 2;

    /**
     * Add stays enabled only while the table has fewer rows than this. With 18 rows it is enabled;
     * once a nineteenth row exists, updateButtonState disables it.
     */
    private static final int MAX_ACCOUNT_COUNT = 19;

    private static final String enabledStr = "ENABLED";
    private static final String disabledStr = "DISABLED";

    /**
     * The order matters. The *_INDEX constants below address this array, and roles from the
     * context are compared with these strings. The role combo box is filled in the order admin,
     * switchadmin, user, and "nonfcsadmin" is inserted as a fourth item or removed depending on
     * isSecuredFabric.
     */
    private final String role[] = {"admin", "user", "switchadmin"
                                  ,"nonfcsadmin"
                                  };
    private final static int ADMIN_INDEX = 0;
    private final static int USER_INDEX = 1;
    private final static int SWITCHADMIN_INDEX = 2;
    private final static int NOFCSADMIN_INDEX = 3;

    /**
     * The add and modify dialogs are created once and refreshed with setAction on each later open.
     * The password dialog is rebuilt on every open, because its layout depends on whether the
     * current password is required.
     */
    private AccountDialog accountDialogA;
    private AccountDialog accountDialogM;
    private AccountDialog accountDialogP;

    private UserTableModel accountmodel;
    /**
     * The account list as last applied. getBackupAccountRole reads it so that role-based rules use
     * the role an account had before any unapplied edits in the table.
     */
    private UserAdminDoc.AccountList backupAccountList;

    private JScrollPane scrollPane;
    /**
     * root and factory (entries 0 and 1) cannot be modified, unlocked, expired or given a new
     * password here. All four entries are blocked from removal. admin and user (entries 2 and 3)
     * get their role and description locked in the modify dialog.
     */
    private String defaultAccountName[] = {"root", "factory", "admin", "user"};
    JTable accountTable;
    /**
     * A value of -1 means no row is chosen. The mouse and selection listeners set it.
     * removeAccount, unlockAccount and expireAccount reset it to -1, so the per-row buttons stay
     * disabled until a row is picked again.
     */
    int selectedAccountIndex = -1;

    /**
     * Gives the logged-in user's name and role, the secured-fabric flag, the parent frame for
     * placing dialogs, and showException for error messages.
     */
    private SwitchAdminContextIf pContext;
    private Frame pFrame;

    private JButton addBtn, modifyBtn, removeBtn, restoreBtn, passwdBtn,
                    passwdRuleBtn, unlockBtn,expireBtn,chgPasswordBtn;

    /**
     * Builds the account table and a single column of action buttons, then wires the listeners
     * that keep selectedAccountIndex and the button states in step with the table.
     */
    private JPanel getBasicCenterPanel() {
        JPanel basePanel = new JPanel(new BorderLayout());
        basePanel.setBorder(new TitledBorder("Switch User Account"));
        JPanel tablePanel = new JPanel(new GridLayout(1, 1));
        accountmodel = new UserTableModel(this);
        accountTable = new JTable();
        accountTable.setModel(accountmodel);
        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane = new JScrollPane(accountTable);
        accountTable.setToolTipText("Click Add, Modify and Remove buttons to "
                                    + "manipulate the User Accounts");
        // The model must already be set on the table, because renderaccountTable finds each column
        // by the header name the model reports.
        renderaccountTable(accountTable);
        accountTable.setModel(accountmodel);
        tablePanel.add(scrollPane);

        addBtn = new JButton("Add...");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAccount();
            }
        });
        addBtn.setToolTipText("Add up to 15 User Defined Accounts");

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

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(gbl);
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        c.insets = new Insets(0,2,0,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;

        // gridx is raised once, so every button sits in grid column 1. Each later gridy++ puts the
        // next button on a new row below it. With equal weights and horizontal fill, the buttons
        // share one width.
        c.gridx++;
        buttonPanel.add(addBtn, c);
        c.gridy++;
        buttonPanel.add(modifyBtn, c);
        c.gridy++;
        buttonPanel.add(removeBtn, c);
        c.gridy++;
        buttonPanel.add(chgPasswordBtn, c);
        c.gridy++;
        buttonPanel.add(expireBtn, c);
        c.gridy++;
        buttonPanel.add(unlockBtn, c);
        c.gridy++;
        buttonPanel.add(passwdRuleBtn, c);
        buttonPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        basePanel.add(buttonPanel, BorderLayout.EAST);
        basePanel.add(tablePanel, BorderLayout.CENTER);
        // This call reads every button field, so it must run after all seven buttons exist.
        updateButtonState();

        // A single click on a cell records its row even when the selection does not change. This
        // way clicking a row again after unlock, expire or remove reset the index to -1 brings the
        // buttons back. The selection listener does not fire in that case.
        accountTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int row = -1, col = -1;
                Point origin = e.getPoint();
                if (e.getClickCount() == 1) {
                    row = accountTable.rowAtPoint(origin);
                    col = accountTable.columnAtPoint(origin);
                    // Ignore clicks that do not hit a cell
                    if (row < 0 || col < 0) {
                        return;
                    }
                    UserTableModel rtm = (UserTableModel) accountTable.getModel();
                    selectedAccountIndex = row;
                    Debug.print("select row=" + selectedAccountIndex);
                    updateButtonState();
                }
            }
        });
        // Intermediate adjusting events are skipped, and so is a cleared selection (row -1). When
        // the table selection is cleared, selectedAccountIndex keeps its last value.
        accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int row = accountTable.getSelectedRow();
                if (!e.getValueIsAdjusting() && row >= 0) {
                    selectedAccountIndex = row;
                    updateButtonState();
                }
            }
        });
        return basePanel;

    }

    /**
     * Derives each button's enabled state from three things: the row count, whether
     * selectedAccountIndex points at an existing row, and whether the logged-in role is
     * switchadmin. Only the selected row's expiration and lockout values matter beyond that.
     */
    public void updateButtonState() {
       // enable or disable the account buttons
       if (pContext!=null)
           Debug.print("pContext.getUserRole() = "+pContext.getUserRole());
       Debug.print("role[SWITCHADMIN_INDEX] = "+role[SWITCHADMIN_INDEX]);

        // Add requires room for another row and a caller who is not switchadmin. A null context
        // counts as not switchadmin. For example, 10 rows and role "admin" enables Add; 10 rows
        // and role "switchadmin" disables it.
        if ((accountmodel.getRowCount()< MAX_ACCOUNT_COUNT) &&
            (pContext == null || !role[SWITCHADMIN_INDEX].equals(pContext.getUserRole()))) {
            addBtn.setEnabled(true);
            addBtn.setToolTipText("Add up to 15 User Defined Accounts");
        }
        else {
            Debug.print("disabled Addbtn");
            addBtn.setEnabled(false);
            addBtn.setToolTipText("Maximum 15 User Defined Accounts limitation has been reached.");
        }

       // With no valid selection, every per-row button is disabled. The rule button is disabled
       // only for a switchadmin caller; otherwise it keeps whatever state it had.
       if (selectedAccountIndex < 0 || selectedAccountIndex > (accountmodel.getRowCount() -1)) {
            Debug.print("selectedAccountIndex= "+selectedAccountIndex);
            removeBtn.setEnabled(false);
            modifyBtn.setEnabled(false);
            chgPasswordBtn.setEnabled(false);
            unlockBtn.setEnabled(false);
            expireBtn.setEnabled(false);
            if (pContext !=null && role[SWITCHADMIN_INDEX].equals(pContext.getUserRole()))
                passwdRuleBtn.setEnabled(false);
        }

        else {
             // A switchadmin caller may only change a password on the selected row. Every other
             // action is disabled, and the change-password button is enabled below, after both
             // branches.
             if (pContext !=null && role[SWITCHADMIN_INDEX].equals(pContext.getUserRole()))
             {
                 Debug.print("disabled removeBtn");
                 removeBtn.setEnabled(false);
                 modifyBtn.setEnabled(false);
                 unlockBtn.setEnabled(false);
                 expireBtn.setEnabled(false);
                 passwdRuleBtn.setEnabled(false);
             }
             else
             {
                 removeBtn.setEnabled(true);
                 modifyBtn.setEnabled(true);
                 passwdRuleBtn.setEnabled(true);
                 Debug.print("enable chg passd");
                 // The expiration and lockout cells hold "Yes" or "No". Expire is offered only for
                 // accounts not already expired, and Unlock only for accounts that are locked out.
                 // So a row with expiration "No" and lockout "Yes" enables both.
                 String selectedAcctExpStatus = (String) accountmodel.getValueAt(selectedAccountIndex, COL_EXPSTATUS);
                 String selectedAcctLockoutStatus = (String) accountmodel.getValueAt(selectedAccountIndex, COL_LOCKOUT);
                 if (selectedAcctExpStatus.equals(LABEL_YES)) {
                    expireBtn.setEnabled(false); /* disabled Expire button for the account if
                                                    the account is already expired */
                 }
                 else {
                    expireBtn.setEnabled(true);
                 }
                 if (selectedAcctLockoutStatus.equals(LABEL_YES)) {
                    unlockBtn.setEnabled(true); /* enabled Unlock button for the account if
                                                   the account is locked */
                 }
                 else {
                    unlockBtn.setEnabled(false);
                 }
             }
            // Reached for any valid selection, whatever the caller's role.
            chgPasswordBtn.setEnabled(true);

         }
    }

    // only disables the account action buttons
    public void disableButtons() {
            addBtn.setEnabled(false);
            removeBtn.setEnabled(false);
            modifyBtn.setEnabled(false);
            chgPasswordBtn.setEnabled(false);
            unlockBtn.setEnabled(false);
            expireBtn.setEnabled(false);
    }

    /**
     * Centres every column except Description and sets preferred widths, which act as relative
     * weights when the table resizes its columns. Columns are looked up by header text, so the
     * model's column names must stay unique.
     */
    private void renderaccountTable(JTable table) {
        UserTableModel accountm = (UserTableModel) table.getModel();
        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        TableColumn nameCol = table.getColumn(accountm.getColumnName(COL_NAME));
        nameCol.setCellRenderer(centerRenderer);
        TableColumn roleCol = table.getColumn(accountm.getColumnName(COL_ROLE));
        roleCol.setCellRenderer(centerRenderer);
        roleCol.setPreferredWidth(30);
        TableColumn statusCol = table.getColumn(accountm.getColumnName(COL_STATUS));
        statusCol.setCellRenderer(centerRenderer);
        statusCol.setPreferredWidth(40);
        TableColumn descCol = table.getColumn(accountm.getColumnName(COL_DESC));
        descCol.setPreferredWidth(80);
        TableColumn expDateCol = table.getColumn(accountm.getColumnName(COL_EXPDATE));
        expDateCol.setCellRenderer(centerRenderer);
        expDateCol.setPreferredWidth(100);
        TableColumn expStatusCol = table.getColumn(accountm.getColumnName(COL_EXPSTATUS));
        expStatusCol.setCellRenderer(centerRenderer);
        expStatusCol.setPreferredWidth(20);
        TableColumn lockoutCol = table.getColumn(accountm.getColumnName(COL_LOCKOUT));
        lockoutCol.setCellRenderer(centerRenderer);
        lockoutCol.setPreferredWidth(20);

        // multi-line header for every column
        String columnName = null;
        int columnCount = accountm.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            columnName = accountm.getColumnName(i);
            TableColumn column = table.getColumn(columnName);
            column.setHeaderRenderer(new CommonMultiLineHeaderRenderer(columnName, 2));
        }
    }

    /**
     * The expiration and lockout values compared in updateButtonState. The model's unlockAccount
     * writes LABEL_NO into the lockout cell, and expireAccount writes LABEL_YES into the
     * expiration cell.
     */
    private static final String LABEL_YES = "Yes";
    private static final String LABEL_NO = "No";

    /**
     * Indexes 0 to 6 are the shown columns, in display order. Indexes 7 to 9 lie past the column
     * array, and getValueAt has no case for them, so it returns "" there. The change-password
     * dialog relies on this to clear its three password fields.
     */
    private static final int COL_NAME = 0;
    private static final int COL_ROLE = 1;
    private static final int COL_DESC = 2;
    private static final int COL_STATUS = 3;
    private static final int COL_EXPDATE = 4;
    private static final int COL_EXPSTATUS = 5;
    private static final int COL_LOCKOUT = 6;
    private static final int COL_CURPWD = 7;
    private static final int COL_NEWPWD = 8;
    private static final int COL_CONFIRMPWD = 9;


    /**
     * Table model over an account list. A null list is shown as an empty table. Cells are never
     * edited in place: dialogs change the entries, and these methods fire the table events that
     * repaint the view.
     */
    static class UserTableModel extends AbstractTableModel {
        final String columnNames[];
        private int maxAccount;
        private UserAdminDoc.AccountInfo accountInfo;
        private UserAdminDoc.AccountList accountList;
        private ArrayList unlockAccounstList;
        private ArrayList expireAccounstList;
        private final BasicUserAdminPanel panel;

        /**
         * Seven columns, placed at the positions the COL_ constants give, so
         * getColumnName(COL_ROLE) returns "Role".
         */
        private UserTableModel(BasicUserAdminPanel panel) {
            this.panel = panel;
            columnNames = new String[7];
            columnNames[COL_NAME] = "User Name";
            columnNames[COL_ROLE] = "Role";
            columnNames[COL_DESC] = "Description";
            columnNames[COL_STATUS] = "Status";
            columnNames[COL_EXPDATE] = "Expiration Date";
            columnNames[COL_EXPSTATUS] = "Expiration Status";
            columnNames[COL_LOCKOUT] = "Lockout";
        }

        /**
         * Removes entries from the last index down, so each remaining index stays valid while the
         * loop runs. The list object itself is emptied, so any other holder of the same list sees
         * it empty too.
         */
        public void clearAccountData (){

            if (accountList == null) {
                return;
            }
            for (int i=accountList.size()-1; i>=0; i--) {
                 accountList.remove(i);
            }
              fireTableDataChanged();
         }

        /**
         * Rows outside the list, or a missing list, are ignored without any message. Otherwise the
         * lockout cell becomes "No" and the whole table is told to refresh.
         */
        public void unlockAccount (int row){

            if (accountList == null) {
                return;
            }

            if (row<0 || row>=accountList.size()) {
                return;
            }

            setValueAt(new String(LABEL_NO), row, COL_LOCKOUT);
            fireTableDataChanged();
         }

        /**
         * The same bounds rule as unlockAccount. Here the expiration status becomes "Yes", which
         * disables Expire for that row at the next button update.
         */
        public void expireAccount (int row){

            if (accountList == null) {
                return;
            }

            if (row<0 || row>=accountList.size()) {
                return;
            }

            setValueAt(new String(LABEL_YES), row, COL_EXPSTATUS);
            fireTableDataChanged();
         }

        /**
         * Later rows move up by one, so any stored row index past this one now points at the
         * following account. The panel resets its selection to -1 after calling this.
         */
        public void removeAccount (int row){
            if (accountList == null) {
                return;
            }

            if (row<0 || row>=accountList.size()) {
                return;
            }

            accountList.remove(row);
            fireTableDataChanged();
        }

        /**
         * Removes the row from the model's own list, with the same bounds checks as removeAccount,
         * but fires no table event. Listeners are therefore not told that the row is gone.
         */
        public void removeBackupAccount (int row){
            if (accountList == null) {
                return;
            }

            if (row<0 || row>=accountList.size()) {
                return;
            }
            accountList.remove(row);


        }

        /**
         * Swaps two entries only when both indexes are below the list size. A table-changed event
         * fires whether or not a swap took place.
         */
        public void swapAccountRow(int row1, int row2) {
            if (accountList == null)
                return;

            if (row1 < accountList.size() && row2 < accountList.size()) {
                UserAdminDoc.AccountInfo ri = (UserAdminDoc.AccountInfo)accountList.get(row1);
                accountList.set(row1, accountList.get(row2));
                accountList.set(row2, ri);
            }
            fireTableDataChanged();
        }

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
         * Returns "" when there is no list, when the row is past the end, when the entry is null
         * or when the column has no case. That includes the password columns 7 to 9.
         */
        public Object getValueAt(int row, int col) {
            String str = "";
            if (accountList != null) {
                if (row < accountList.size()) {
                    UserAdminDoc.AccountInfo aInfo =
                            (UserAdminDoc.AccountInfo)accountList.get(row);
                    if (aInfo != null) {

                        switch (col) {
                          case COL_NAME:
                            str = aInfo.getName();
                            break;
                          case COL_ROLE:
                            str = aInfo.getRole();
                            break;
                          case COL_DESC:
                            str = aInfo.getDescription();
                            break;
                          case COL_STATUS:
                            str = aInfo.getStatus();
                            break;
                          case COL_EXPDATE:
                            str = aInfo.getExpiredDate();
                            break;
                          case COL_EXPSTATUS:
                            str = aInfo.getExpiredStatus();
                            break;
                          case COL_LOCKOUT:
                            str = aInfo.getLockoutStatus();
                            break;
                        }
                    }
                }
            }
            return str;
        }

        /**
         * Null, empty and whitespace-only values are ignored. For example, clearing a description
         * to "" never reaches setDescription through this method; the modify dialog stores it on
         * the entry directly instead. No table event is fired here, so callers fire one
         * themselves.
         */
        public void setValueAt(Object val, int row, int col) {
            if(val==null){
                return;
            }
            String s=(String)val;
            if (s!=null && !s.trim().equals("")) {
                if (row < accountList.size()) {
                    UserAdminDoc.AccountInfo aInfo =
                            (UserAdminDoc.AccountInfo)accountList.get(row);
                    if (aInfo != null) {
                        switch (col) {
                          case COL_NAME:
                            aInfo.setName((String)val);
                            break;
                          case COL_ROLE:
                            UserTableModel  accountm = (UserTableModel)panel.accountTable.getModel();
                            String selectedAcctRole = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_ROLE);
                            String selectedAcctName = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_NAME);
                            String previousAcctRole =  panel.getBackupAccountRole(selectedAcctName);
                            // Only the role write changes the entry here; the values read around
                            // it are not stored.
                            aInfo.setRole((String)val);
                            selectedAcctRole = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_ROLE);
                            selectedAcctName = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_NAME);
                            previousAcctRole = panel.getBackupAccountRole(selectedAcctName);
                            break;
                          case COL_DESC:
                            aInfo.setDescription((String)val);
                            break;
                          case COL_STATUS:
                            aInfo.setStatus((String)val);
                            break;
                          case COL_EXPDATE:
                            aInfo.setExpiredDate((String)val);
                            break;
                          case COL_EXPSTATUS:
                            aInfo.setExpiredStatus((String)val);
                            break;
                          case COL_LOCKOUT:
                            aInfo.setLockoutStatus((String)val);
                            break;

                        }
                    }
                }
            }

        }

        /**
         * The class comes from row 0. With no rows, getValueAt returns "", so every column reports
         * String, the same class the account getters return.
         */
        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        /**
         * Edits go only through the dialogs, which check their input before writing.
         */
        public boolean isCellEditable(int row, int col) {

            return false;

        }

        public UserAdminDoc.AccountInfo getAccountInfo() {
            return accountInfo;
        }

        /**
         * Creates the list on first use, appends a blank entry and keeps it in accountInfo so that
         * getAccountInfo returns it for filling in.
         */
        public void addNewAccount() {
            if (accountList == null) {
                accountList = new UserAdminDoc.AccountList();
            }
            accountInfo = new UserAdminDoc.AccountInfo();
            accountList.add(accountInfo);
            fireTableDataChanged();
        }

        /**
         * The given list itself is kept, so changes made through the model land in the caller's
         * list object. A null list makes the table empty.
         */
        public void setAccountList(UserAdminDoc.AccountList list) {
            accountList = list;
            fireTableDataChanged();
        }

        public UserAdminDoc.AccountList getAccountList() {
            return accountList;
        }

        /**
         * The comparison is left to the list's containsByKey. With no list there is nothing to
         * clash with, so the result is false.
         */
        public boolean isDuplicated(UserAdminDoc.AccountInfo aInfo) {
            boolean ret = false;
            if (accountList != null) {
                ret = accountList.containsByKey(aInfo);
            }
            return ret;
        }
    }

    /**
     * One modal dialog class serves three modes: add, modify and change password. The mode and the
     * current-password flag are fixed in the constructor, because they decide which fields are
     * laid out. setAction then refills the field values for the row that is selected when the
     * dialog opens.
     */
    static final class AccountDialog extends JDialog
            implements ActionListener {

        private final String[] status = {"ENABLED", "DISABLED"};

        private static final int MAX_DESCRIPTION_LENGTH = 40;

        private static final int STATUS_ENABLE = 0;
        private static final int STATUS_DIABLE = 1;
        /**
         * Taken from the panel's role array, so an add starts with "user" selected.
         */
        private final String DEFAULT_ROLE;

        private static final int MAX_DESCRIPTION = 40;
        /**
         * A user name may be 1 to 40 characters long. These bounds are checked only when adding an
         * account.
         */
        private static final int MIN_STRING_LEN = 1;
        private static final int MAX_STRING_LEN = 40;

        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";
        private static final String ACTION_HELP_STR = "Help...";

        private String s1 = "Please enter new User Account information";
        private String s2 = "Please modify User Account information";
        private String label[] =
                {"User Name", "Role", "Description", "Status", "Password",
                "New Password",
                "Confirm Password", "Expiration Date", "Expiration Status",
                "Lockout Status"};

        private JButton ok, cancel,help;
        private JTextField nameTf, descTf, curPwdTf, newPwdTf, confirmPwdTf;
        private JComboBox cbRole;
        private ButtonGroup cbStatus;
        private JRadioButton enableStatus, disableStatus;

        private int action = ACTION_ADD;

        /**
         * Only used in change-password mode. When true, a current-password field is laid out,
         * checked against the new password and stored on the account.
         */
        private boolean requiredCurPassword = false;
        private final BasicUserAdminPanel panel;

        /**
         * action and requiredCurPassword must be set before the centre panel is built, because the
         * layout branches on them. The centre panel creates all the fields and ends with
         * setAction, so the fields are filled before the button panel is added and pack sizes the
         * dialog.
         */
        public AccountDialog(BasicUserAdminPanel panel, int act, String title, boolean curpwd) {
            super(panel.pFrame, title, true);
            this.panel = panel;
            DEFAULT_ROLE = panel.role[USER_INDEX];
            action = act;
            requiredCurPassword = curpwd;
            getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);
            getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);
            pack();
        }

        /**
         * Any status other than "ENABLED", including "DISABLED", selects the disabled radio
         * button. The status must not be null.
         */
        public void setAccountDialog(String name, String role, String desc,
                                     String curPwd, String newPwd, String confirmPwd,
                                     String status) {
            nameTf.setText(name);
            cbRole.setSelectedItem(role);
            descTf.setText(desc);
            curPwdTf.setText(curPwd);
            newPwdTf.setText(newPwd);
            confirmPwdTf.setText(confirmPwd);
            if (status.equals("ENABLED")) {
                enableStatus.setSelected(true);
                disableStatus.setSelected(false);
            }
            else {
                enableStatus.setSelected(false);
                disableStatus.setSelected(true);
            }
        }

        /**
         * Resets the dialog for a fresh open. Add clears every field. Modify and change password
         * copy the selected row's values in and apply the role-based locks. Other codes change
         * nothing.
         */
        public void setAction(int act) {
            action = act;
            switch (action) {
            case ACTION_ADD:
                nameTf.setText("");
                nameTf.setEditable(true);
                cbRole.setSelectedItem(DEFAULT_ROLE);
                // "nonfcsadmin" is offered only when there is no context or the fabric is secured.
                // The combo starts with three items, so the count check inserts the fourth role
                // once and never twice across repeated opens. removeItem does nothing when the
                // item is already gone.
                if (panel.pContext != null && !panel.pContext.isSecuredFabric()) {
                    cbRole.removeItem(panel.role[NOFCSADMIN_INDEX]);
                }
                else {
                    if (cbRole.getItemCount() == 3)
                        cbRole.insertItemAt(panel.role[NOFCSADMIN_INDEX],NOFCSADMIN_INDEX);
                }

                descTf.setText("");
                curPwdTf.setText("");
                newPwdTf.setText("");
                confirmPwdTf.setText("");
                enableStatus.setSelected(true);
                disableStatus.setSelected(false);
                break;
            case ACTION_MODIFY: {
                // The name identifies the row being edited, so it is shown read-only in modify
                // mode.
                nameTf.setEditable(false);
                descTf.setEditable(true);
                cbRole.setEnabled(true);
                enableStatus.setEnabled(true);
                disableStatus.setEnabled(true);
                UserTableModel  accountm = (UserTableModel)panel.accountTable.getModel();
                UserAdminDoc.AccountList list = accountm.getAccountList();
                UserAdminDoc.AccountInfo a = null;
                a = (UserAdminDoc.AccountInfo) list.get(panel.selectedAccountIndex);

                if ( panel.selectedAccountIndex > -1 && panel.selectedAccountIndex < accountm.getRowCount()) {
                    nameTf.setText((String) accountm.getValueAt(panel.selectedAccountIndex, COL_NAME));

                    // Checks only entries 2 and 3 of defaultAccountName, admin and user. Those
                    // accounts may still change status, but not their role or description.
                    for (int i = 2; i < 4; i++) {
                      if (nameTf.getText().equals(panel.defaultAccountName[i])) {
                          descTf.setEditable(false);
                          cbRole.setEnabled(false);
                          break;
                      }
                    }
                    String selectedAcctRole = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_ROLE);
                    String selectedAcctName = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_NAME);
                    String previousAcctRole = panel.getBackupAccountRole(selectedAcctName);
                    cbRole.setSelectedItem(selectedAcctRole);
                    // an account not yet applied has no backup role
                    if (previousAcctRole.length() == 0 )
                        previousAcctRole = selectedAcctRole;

                    // Role and description are locked when the account's applied role matches the
                    // caller's own role, or when it is admin. For example, a caller with role
                    // admin sees both locked for an account whose applied role is admin. For an
                    // account applied as user, both stay editable.
                    if (previousAcctRole.equals(panel.pContext.getUserRole()) ) {
                       cbRole.setEnabled(false);
                       descTf.setEditable(false);
                    }
                    else if (previousAcctRole.equals(panel.role[ADMIN_INDEX])) {
                       cbRole.setEnabled(false);
                       descTf.setEditable(false);
                    }

                    cbRole.setSelectedItem(selectedAcctRole);
                    // The same secured-fabric rule as in add mode. Here the context is read
                    // without a null check.
                    if (!panel.pContext.isSecuredFabric()) {
                        cbRole.removeItem(panel.role[NOFCSADMIN_INDEX]);
                    }
                    else {
                        if (cbRole.getItemCount() == 3)
                            cbRole.insertItemAt(panel.role[NOFCSADMIN_INDEX],NOFCSADMIN_INDEX);
                    }


                    descTf.setText((String) accountm.getValueAt(panel.selectedAccountIndex,
                                                          COL_DESC));
                    // The status cell is compared as an object with "ENABLED", so any other value,
                    // or a missing row, selects the disabled button.
                    if ("ENABLED".equals(accountm.getValueAt(panel.selectedAccountIndex,
                            COL_STATUS))) {
                        enableStatus.setSelected(true);
                        disableStatus.setSelected(false);
                    }
                    else {
                        enableStatus.setSelected(false);
                        disableStatus.setSelected(true);
                    }

                }
                break;
            }
            // Whether the current-password field can be typed in depends on the account's applied
            // role. It is editable when that role matches the caller's, and read-only when the
            // role is user. For other roles it keeps its previous editable state.
            case ACTION_CHANGE_PASSWD: {
                nameTf.setEditable(false);
                UserTableModel accountm = (UserTableModel)panel.accountTable.getModel();
                UserAdminDoc.AccountList list = accountm.getAccountList();
                UserAdminDoc.AccountInfo a = null;
                a = (UserAdminDoc.AccountInfo) list.get(panel.selectedAccountIndex);
                if (panel.pContext.getUserRole() != null && a.getRole() != null) {
                  String selectedAcctRole = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_ROLE);
                  String selectedAcctName = (String) accountm.getValueAt(panel.selectedAccountIndex, COL_NAME);
                  String previousAcctRole = panel.getBackupAccountRole(selectedAcctName);

                  if (previousAcctRole.equals(panel.pContext.getUserRole())) {
                    this.curPwdTf.setEditable(true);
                  }
                  else if (previousAcctRole.equals(panel.role[USER_INDEX])) {
                    this.curPwdTf.setEditable(false);
                  }
               }

                if ( panel.selectedAccountIndex > -1 &&  panel.selectedAccountIndex <
                         accountm.getRowCount()) {
                    nameTf.setText(
                            (String) accountm.getValueAt(panel.selectedAccountIndex,
                            COL_NAME));
                }
                // Columns 7 to 9 have no case in getValueAt, so these three calls set the password
                // fields to "". The dialog therefore always opens with empty passwords.
                curPwdTf.setText( (String) accountm.getValueAt(panel.selectedAccountIndex,
                        COL_CURPWD));
                newPwdTf.setText( (String) accountm.getValueAt(panel.selectedAccountIndex,
                        COL_NEWPWD));
                confirmPwdTf.setText( (String) accountm.getValueAt(panel.selectedAccountIndex,
                        COL_CONFIRMPWD));

                break;
            }
            default:
                break;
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
         * Reads only the enable button. The two buttons share a ButtonGroup, so when enable is not
         * selected the status is "DISABLED".
         */
        public String getStatus() {
            if (enableStatus.isSelected()) {
                return "ENABLED";
            }
            else {
                return "DISABLED";
            }
        }

        // Escape closes the dialog
        protected JRootPane createRootPane() {
            ActionListener al;
            KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            JRootPane jrp = new JRootPane();
            al = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    showAccountDialog(false);
                }
            };
            jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
            return jrp;
        }

        /**
         * The label and field panels use the same GridLayout, so each label lines up with the
         * field added in the same position. In change-password mode without the current password,
         * the labels are User Name, Password and Confirm Password, next to the name, new and
         * confirm fields. With it, Password sits next to the current field and New Password next
         * to the new one.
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
             }
             else {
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

            // Every field is created whatever the mode, even fields that are never added to the
            // layout. setAction, validateFields and the getters can then use any of them without
            // null checks.
            nameTf = new JTextField("");
            cbRole = new JComboBox();
            descTf = new JTextField("");
            curPwdTf = new JPasswordField("");
            newPwdTf = new JPasswordField("");
            confirmPwdTf = new JPasswordField("");

            cbStatus = new ButtonGroup();
            enableStatus = new JRadioButton(status[STATUS_ENABLE], false);
            enableStatus.setActionCommand(status[STATUS_ENABLE]);
            enableStatus.setToolTipText("Enable the account status");
            cbStatus.add(enableStatus);
            disableStatus = new JRadioButton(status[STATUS_DIABLE], false);
            disableStatus.setActionCommand(status[STATUS_DIABLE]);
            disableStatus.setToolTipText("Disable the account status");
            cbStatus.add(disableStatus);

            JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            statusPanel.add(enableStatus);
            statusPanel.add(disableStatus);

            labelPanel.add(JLName);
            fieldPanel.add(nameTf);

            // Add and modify share the role, description and status rows. The combo lists admin,
            // switchadmin, user in that order, so the fourth role added by setAction lands after
            // user.
            if (action == ACTION_ADD || action == ACTION_MODIFY) {
              labelPanel.add(JLRole);
              cbRole.addItem(panel.role[ADMIN_INDEX]);
              cbRole.addItem(panel.role[SWITCHADMIN_INDEX]);
              cbRole.addItem(panel.role[USER_INDEX]);
              fieldPanel.add(cbRole);
              Debug.print("cbRole.addItem = " +cbRole.getItemCount());
              labelPanel.add(JLDesc);
              fieldPanel.add(descTf);
              labelPanel.add(JLStatus);
              fieldPanel.add(statusPanel);
            }
            if (action == ACTION_ADD) {
                fieldPanel.setToolTipText("Add Account information and click OK");
                labelPanel.add(JLPwd);
                fieldPanel.add(newPwdTf);
                labelPanel.add(JLConfirmPwd);
                fieldPanel.add(confirmPwdTf);
            }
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
            contentPanel.add(labelPanel,BorderLayout.WEST);
            contentPanel.add(fieldPanel,BorderLayout.CENTER);
            // Called last, after every field exists, so the first showing already has the mode's
            // initial values.
            setAction(action);
            return contentPanel;
        }


        /**
         * Returns a fixed size per mode: 350 by 350 for add, 350 by 250 for change password and
         * 350 by 280 for modify. pack in the constructor uses this, and the panel's setSize calls
         * later set the final size.
         */
        public Dimension getPreferredSize() {
            super.getPreferredSize();
            Dimension nd = new Dimension();
            if(action == ACTION_ADD){
                nd.setSize(350, 350);
            }
            else if(action == ACTION_CHANGE_PASSWD){
                nd.setSize(350, 250);
            }
            else {
                nd.setSize(350, 280);
            }
            return nd;
        }



        /**
         * Help is shown only in add and change-password mode, where a password is typed. Its
         * listener is attached in every mode.
         */
        public JPanel getDialogSouthPanel() {
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            ok = new JButton(ACTION_OK_STR);
            cancel = new JButton("Cancel");
            help = new JButton(ACTION_HELP_STR);
            buttonPanel.add(ok);
            buttonPanel.add(cancel);
            if (action == ACTION_ADD || action == ACTION_CHANGE_PASSWD)
                    buttonPanel.add(help);

            ok.setActionCommand(ACTION_OK_STR);
            cancel.setActionCommand(ACTION_CANCEL_STR);
            help.setActionCommand(ACTION_HELP_STR);
            ok.addActionListener(this);
            cancel.addActionListener(this);
            help.addActionListener(this);

            return buttonPanel;

        }

        /**
         * Dispatches on the action command, ignoring case. OK writes to the account list only
         * after validateFields passes. Any failure returns early and leaves the dialog open with
         * its input intact.
         */
        public void actionPerformed(ActionEvent ae) {
            String cmd = "";
            cmd = ae.getActionCommand();
            getRootPane().setDefaultButton(ok);
            if (cmd.equalsIgnoreCase(ACTION_OK_STR)) {
                if (!validateFields()) {
                    return;
                }
                UserTableModel accountm = (UserTableModel)panel.accountTable.getModel();
                UserAdminDoc.AccountList list = accountm.getAccountList();
                Debug.print("accountm.getAccountList() = " +list);
                UserAdminDoc.AccountInfo a;
                // Builds a fresh account from the fields. The name check below uses the untrimmed
                // text, so only a truly empty name is caught here; validateFields has already
                // enforced the character rules.
                if (action == ACTION_ADD) {
                    a = new UserAdminDoc.AccountInfo();
                    String str = nameTf.getText();
                    str.trim();
                    if (str.length() == 0) {
                        if (panel.pContext != null) {
                            panel.pContext.showException("Please enter Account name");
                        }
                        return;
                    }

                    a.setName(nameTf.getText());
                    a.setRole( (String) cbRole.getSelectedItem());
                    a.setDescription(descTf.getText());
                    a.setCurPasswd(curPwdTf.getText());
                    a.setNewPasswd(newPwdTf.getText());
                    a.setConfirmPasswd(confirmPwdTf.getText());
                    // A new account gets this fixed text as its expiration date until real values
                    // are loaded.
                    a.setExpiredDate("Default Expiration Date");
                    if (enableStatus.isSelected()) {
                        a.setStatus(status[STATUS_ENABLE]);
                    }
                    else {
                        a.setStatus(status[STATUS_DIABLE]);
                    }
                    // With no list yet, a new one is created and handed to the model below.
                    // Otherwise the duplicate check runs against the model's own list, and the new
                    // account is appended to that same list object.
                    if (list == null) {
                        list = new UserAdminDoc.AccountList();
                    }
                    else {
                        if (list.containsByKey(a)) {
                            if (panel.pContext != null) {
                                panel.pContext.showException("Duplicate Account. Please enter a different User name");
                            }
                            return;
                        }
                    }

                    list.add(a);
                    // put a new account into table at last row
                    accountm.setAccountList(list);

                    accountm.fireTableDataChanged();

                    getRootPane().setDefaultButton(ok);
                    showAccountDialog(false);
                }
                else if (action == ACTION_MODIFY) {
                  // The selected entry is changed in place. The later setValueAt calls repeat the
                  // role, description and status writes, but setValueAt skips blank values. An
                  // emptied description is still stored because setDescription already ran.
                  if ((list == null) || !(panel.selectedAccountIndex >= 0 && panel.selectedAccountIndex < accountm.getRowCount())) {
                        return;
                  }
                  a = (UserAdminDoc.AccountInfo) list.get(panel.selectedAccountIndex);
                  a.setName(nameTf.getText());
                  a.setRole( (String) cbRole.getSelectedItem());
                  a.setDescription(descTf.getText());
                  if (enableStatus.isSelected()) {
                        a.setStatus(status[STATUS_ENABLE]);
                   }
                   else {
                        a.setStatus(status[STATUS_DIABLE]);
                   }
                   accountm.setValueAt(cbRole.getSelectedItem(), panel.selectedAccountIndex,
                                       COL_ROLE);
                   accountm.setValueAt(descTf.getText(), panel.selectedAccountIndex,
                                       COL_DESC);
                   accountm.setValueAt(a.getStatus(), panel.selectedAccountIndex,
                                       COL_STATUS);
                   accountm.fireTableDataChanged();
                   getRootPane().setDefaultButton(ok);

                   showAccountDialog(false);
                }
                else if (action == ACTION_CHANGE_PASSWD) {
                    // Only password fields change on the entry. The current password is stored
                    // only when its field was laid out. No table event is fired, since no shown
                    // column changed.
                    if (list == null || !(panel.selectedAccountIndex >= 0 && panel.selectedAccountIndex < accountm.getRowCount())) {
                        return;
                     }
                    a = (UserAdminDoc.AccountInfo) list.get(panel.selectedAccountIndex);
                    a.setName(nameTf.getText());
                    if (isCurrentPasswordRequired()) {
                        a.setCurPasswd(curPwdTf.getText());
                    }
                    a.setNewPasswd(newPwdTf.getText());
                    a.setConfirmPasswd(confirmPwdTf.getText());

                    getRootPane().setDefaultButton(ok);
                    showAccountDialog(false);
                }
            }
            else if (cmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
                Debug.print("Cancel the action");
                getRootPane().setDefaultButton(ok);
                showAccountDialog(false);
            }

            else if (cmd.equalsIgnoreCase(ACTION_HELP_STR)) {

                StringBuffer pwd_msg = new StringBuffer("Password must follow these rules: \n");
                pwd_msg.append("1. Require at least "+panel.pwdRuleValue[INDEX_MINLEN]+" characters.\n");
                pwd_msg.append("2. Require at least "+panel.pwdRuleValue[INDEX_UPPER]+" uppercase characters.\n");
                pwd_msg.append("3. Require at least "+panel.pwdRuleValue[INDEX_LOWER]+" lowercase characters.\n");
                pwd_msg.append("4. Require at least "+panel.pwdRuleValue[INDEX_DIGITS]+" digits.\n");
                pwd_msg.append("5. Require at least "+panel.pwdRuleValue[INDEX_PUNCTUATION]+" punctuation characters.\n");
                pwd_msg.append("6. Password cannot contain [:] character.\n");

                Debug.print("Display Help info pwd_msg="+pwd_msg);

                JOptionPane.showMessageDialog(panel.pContext.getAppletParentFrame(),pwd_msg.toString(), "Help for password guideline",JOptionPane.WARNING_MESSAGE);
            }
        }

        /**
         * Gathers every problem for the current mode into one buffer and shows them together
         * through the context. A name, description and password problem can all appear in the same
         * message.
         */
        public boolean validateFields() {
            Debug.print("Call validateFields...");
            StringBuffer buf = new StringBuffer();
            boolean requirePwd = false;
            boolean currentPwdRequired = true;
            boolean header[] = {false, false, false};
            final String headerText[] = {"Current Password ", "New Password ",
                                         "Confirm Password "};

            if (action == ACTION_ADD) {
                String nameStr = nameTf.getText();
                // Only in add mode. The name must be 1 to 40 characters, start with an ASCII
                // letter, and contain only ASCII letters, digits, '.' and '_'. The message is
                // added once per bad character, so "a-b" gets one message and "a b c" gets two.
                if (nameStr.length() > MAX_STRING_LEN || nameStr.length() < MIN_STRING_LEN) {
                    buf.append("Please enter a User Name between 1 and 40 characters.\n");
                } else {
                    if (!((nameStr.charAt(0) >= 'a' && nameStr.charAt(0) <= 'z') ||
                          (nameStr.charAt(0) >= 'A' && nameStr.charAt(0) <= 'Z'))) {
                        buf.append(
                                "Please enter an User Name beginning with a letter.\n");
                    } else {
                        int lm = 0;
                        for (lm = 0; lm < nameStr.length(); lm++) {
                            if (!((nameStr.charAt(lm) >= '0' &&
                                    nameStr.charAt(lm) <= '9') ||
                                   (nameStr.charAt(lm) >= 'a' && nameStr.charAt(lm) <= 'z') ||
                                   (nameStr.charAt(lm) >= 'A' && nameStr.charAt(lm) <= 'Z') ||
                                   (nameStr.charAt(lm) == '.') ||
                                   (nameStr.charAt(lm) == '_'))) {
                                buf.append("Please enter valid character as User Name \n");
                            }
                        }
                    }

                }
                // a role name cannot be used as a user name
                for (int i=0; i< cbRole.getItemCount(); i++) {
                      if (nameStr != null && nameStr.equalsIgnoreCase((String)cbRole.getItemAt(i)))
                              buf.append("Cannot create an account with any of the system roles as username.\n");
                }
            }

            if (action == ACTION_MODIFY || action == ACTION_ADD) {
                // Runs in add and modify mode. It refuses descriptions of more than 40 characters,
                // and descriptions containing a single quote, double quote, comma or semicolon.
                String descStr = descTf.getText();
                if (descStr.length() > 40)
                    buf.append("Please enter a Description less than 40 characters.\n");
                if (descStr.indexOf("\'") >-1 || descStr.indexOf("\"")>-1 ||descStr.indexOf(",")>-1 ||descStr.indexOf(";")>-1)
                   buf.append("Please enter valid character to Description, it cannot contains \' or , or ; or , \" \n");

            }

            if (action == ACTION_CHANGE_PASSWD || action == ACTION_ADD) {
             Debug.print("Call validateFields. 1..");
               // The password checks are tried in order. A new password equal to the current one
               // is reported first, and then nothing else is checked. Next comes a mismatch
               // between new and confirm. Only when both pass is the strength check run, on the
               // confirm text, which then equals the new password.
               if (action == ACTION_CHANGE_PASSWD &&
                   isCurrentPasswordRequired() &&(curPwdTf.getText().equals(newPwdTf.getText()))) {
                   buf.append(
                           "Please make sure enter New Password at least one character different than the Current Password.\n");
                }

               else if (!newPwdTf.getText().equals(confirmPwdTf.getText())) {
                      if (action == ACTION_ADD) {
                          buf.append(
                                 "Please make sure enter matching Password and Confirm Password.\n");
                      }else if (action == ACTION_CHANGE_PASSWD) {
                           buf.append(
                               "Please make sure enter matching New Password and Confirm Password.\n");
                      }

               }
              else {


                  // The rule counts come from the panel's pwdRuleValue, with the upper limit fixed
                  // at 40. hasMixedCharacters writes its messages into buf, and those are what
                  // block the save; its return value is only logged.
                  if (!hasMixedCharacters(confirmPwdTf.getText(),
                      panel.pwdRuleValue[INDEX_UPPER], panel.pwdRuleValue[INDEX_LOWER], panel.pwdRuleValue[INDEX_DIGITS],
                      panel.pwdRuleValue[INDEX_PUNCTUATION], panel.pwdRuleValue[INDEX_MINLEN], MAX_PWD_LEN, buf)) {
                          Debug.print("Invalid password!");
                  }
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
         * Counts uppercase, lowercase, digit and punctuation characters, then appends a message
         * for each rule the string fails. For example, with at least 1 uppercase required,
         * "abcdefgh" yields "Uppercase character(s): 1". It returns false whenever buf is not
         * empty afterwards, even when the text came from the caller.
         */
        public boolean hasMixedCharacters(String aString, int minUpper, int minLower, int minDigit,
                                          int minPunc, int minlen, int maxlen,
                                          StringBuffer buf) {
            final int MAX = aString.length();
            int upper = 0;
            int lower = 0;
            int digit = 0;

            int punctuation = 0;
            Debug.print("aString.length()="+aString.length());
            // The heading is always written for a too-short password, even when buf already holds
            // messages. The later checks add the heading only when buf is still empty.
            if (aString.length() < minlen) {
                buf.append("Password needs to meet following requirements: \n");
                buf.append("Minimum character(s):"+minlen+"\n");
            }


            if (aString.length() > maxlen) {
                if (buf.length() == 0) {
                     buf.append("Password needs to meet following requirements: \n");
                }
                buf.append("Maximum character(s):"+maxlen+"\n");
            }

            // Each character is counted in the first category it matches, checked in the order
            // uppercase, lowercase, digit, punctuation. Characters that match none, such as
            // spaces, count toward none.
            for (int i = 0; i < MAX; i++) {
                char c = aString.charAt(i);
                if (Character.isUpperCase(c) == true) {
                    upper++;
                }
                else if (Character.isLowerCase(c) == true) {
                    lower++;

                }
                else if (Character.isDigit(c) == true) {
                    digit++;
                }

                else if (Character.getType(c) == 23 || Character.getType(c) ==
                                      20 || Character.getType(c) == 24 ||
                                      Character.getType(c) == 29 ||
                                      Character.getType(c) == 30 || Character.getType(c) == 21 ||
                                      Character.getType(c) == 22) {
                    punctuation++;
                }
            }
            if (upper < minUpper || lower < minLower || digit < minDigit ||
                punctuation < minPunc) {
                if (buf.length() == 0) {
                    buf.append("Password needs to meet following requirements: \n");
                }
                if (upper < minUpper)
                    buf.append("\tUppercase character(s): "+ minUpper +"\n");
                if (lower < minLower)
                    buf.append("\tLowercase character(s): "+ minLower +"\n");
                if (digit < minDigit)
                    buf.append("\tDigit(s): "+ minDigit +"\n");
                if (punctuation < minPunc)
                    buf.append("\tPunctuation(s): " + minPunc + "\n");
            }

            // A colon is refused whatever the rule values are.
            if (aString.indexOf(':') >= 0){
                     if (buf.length()==0) {
                          buf.append("Password needs to meet following requirements: \n");
                     }
                     buf.append("\tNot allow ':' character(s)\n");

            }



            // The closing line is added whenever buf has content. Any message already in buf, such
            // as a description error from the add dialog, makes this return false.
            if (buf.length() > 0) {
                buf.append(
                        "Please re-enter the password and try again.\n");

              return false;
            }

            return true;
        }

        /**
         * The dialog is modal, so showing it blocks the caller until the dialog is hidden. Focus
         * then goes back to the panel.
         */
        public void showAccountDialog(boolean visible) {
            setVisible(visible);
            if(!visible){
                panel.requestFocus();
            }
        }
    }

    /**
     * The first call builds the dialog, and its constructor already runs setAction. Later calls
     * reset it with setAction instead. The dialog is modal, so the code after
     * showAccountDialog(true) runs once it closes. It selects the last row, which is where an
     * added account goes.
     */
    public void addAccount() {
        Debug.print("call add account");
        if (accountDialogA == null) {
            accountDialogA = new AccountDialog(this, ACTION_ADD, "Switch Admin:Add User Account", false);
            accountDialogA.setSize(new Dimension(350, 330));
            if (pContext != null)
                accountDialogA.setLocationRelativeTo(pContext.getAppletParentFrame());
        }
        else {
            accountDialogA.setAction(ACTION_ADD);
        }
        accountDialogA.showAccountDialog(true);
        // select the last row, where a new account is placed
        if (accountmodel.getRowCount() > 0) {
            selectedAccountIndex = accountmodel.getRowCount() - 1;
            Debug.print("selectedAccountIndex=" + selectedAccountIndex);
            accountTable.setRowSelectionInterval(selectedAccountIndex, selectedAccountIndex);
        }
        updateButtonState();
    }

    /**
     * Refuses root and factory (the first two defaults) and the caller's own account, then opens
     * the cached modify dialog. setAction runs on every open so that the fields show the row
     * selected now. The context must be set, since it is read without a null check.
     */
    public void modifyAccount() {
        Debug.print("Call modify Account, index=" + selectedAccountIndex);
        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {
            String name = (String) accountmodel.getValueAt(selectedAccountIndex, COL_NAME);
            Debug.print("pContext.getUserName()=" + pContext.getUserName());
            Debug.print("pContext.getUserRole()=" + pContext.getUserRole());
            for (int i = 0; i < 2; i++) {
                if (name.equals(defaultAccountName[i])) {
                    pContext.showException("Cannot modify root or factory user accounts - permission denied.");
                    return;
                }
            }
            if (name.equals(pContext.getUserName())) {
                pContext.showException(pContext.getUserName()
                        + " account can not be modified by the same account.");
                return;
            }
            if (accountDialogM == null) {
                accountDialogM = new AccountDialog(this, ACTION_MODIFY, "Switch Admin:Modify User Account", false);
                accountDialogM.setSize(new Dimension(350, 280));
                if (pContext != null)
                    accountDialogM.setLocationRelativeTo(pContext.getAppletParentFrame());
            }
            accountDialogM.setAction(ACTION_MODIFY);
            accountDialogM.showAccountDialog(true);
            // The modal dialog has closed by now. Selecting the row again keeps the table
            // highlight on the account that was edited.
            accountTable.setRowSelectionInterval(selectedAccountIndex, selectedAccountIndex);
            return;
        }
        needToSelectARow();
    }

    /**
     * Opens the change-password dialog for the selected row. The dialog is built anew with or
     * without a current-password field, using the roles explained below. Root and factory accounts
     * are refused, and a missing selection gets a prompt.
     */
    public void setAccountPassword() {
        Debug.print("Call set Account password, row = " + selectedAccountIndex);
        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {
            String name = (String) accountmodel.getValueAt(selectedAccountIndex, COL_NAME);
            String acctRole = (String) accountmodel.getValueAt(selectedAccountIndex, COL_ROLE);
            Debug.print("pContext.getUserName()=" + pContext.getUserName());
            Debug.print("pContext.getUserRole()=" + pContext.getUserRole());
            Debug.print("acctRole=" + acctRole);
            for (int i = 0; i < 2; i++) {
                if (name.equals(defaultAccountName[i])) {
                    pContext.showException("Cannot set root or factory user accounts password - permission denied.");
                    return;
                }
            }
            // The current password is asked for unless the target is a user account,
            // a switchadmin account changed by a non-switchadmin, or the caller is root.
            if (!role[USER_INDEX].equals(getBackupAccountRole(name))
                    && (!role[SWITCHADMIN_INDEX].equals(getBackupAccountRole(name))
                        || SWITCHADMIN_ROLE.equals(pContext.getUserRole()))
                    && !ROOT_ROLE.equals(pContext.getUserRole())) {
                Debug.print("new account dialog 2, name=" + name + " role=" + acctRole);
                accountDialogP = new AccountDialog(this, ACTION_CHANGE_PASSWD, "Switch Admin: Set User Account Password", true);
                accountDialogP.setSize(new Dimension(350, 250));
            }
            else {
                Debug.print("new account dialog 1, name=" + name + " role=" + acctRole);
                accountDialogP = new AccountDialog(this, ACTION_CHANGE_PASSWD, "Switch Admin: Set User Account Password", false);
                accountDialogP.setSize(new Dimension(350, 230));
            }
            if (pContext != null)
                accountDialogP.setLocationRelativeTo(pContext.getAppletParentFrame());
            accountDialogP.setAction(ACTION_CHANGE_PASSWD);
            accountDialogP.showAccountDialog(true);
            accountTable.setRowSelectionInterval(selectedAccountIndex, selectedAccountIndex);
            return;
        }
        needToSelectARow();
    }

    /**
     * All four default accounts and the logged-in account are refused. After a removal the rows
     * below shift up, so the selection is cleared instead of left pointing at another account.
     */
    public void removeAccount() {
        Debug.print("Call Remove Account, row = " + selectedAccountIndex);
        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {
            String name = (String) accountmodel.getValueAt(selectedAccountIndex, COL_NAME);
            Debug.print("pContext.getUserName()=" + pContext.getUserName());
            for (int i = 0; i < 4; i++) {
                if (name.equals(defaultAccountName[i])) {
                    pContext.showException("Cannot remove the default user accounts.");
                    return;
                }
            }
            if (pContext != null && name.equals(pContext.getUserName())) {
                pContext.showException("Cannot remove the current login user account.");
                return;
            }
            accountmodel.removeAccount(selectedAccountIndex);
            selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    /**
     * Only root and factory are refused here. The model sets the row's lockout to "No", and the
     * cleared selection disables the per-row buttons until a row is picked again.
     */
    public void unlockAccount() {
        Debug.print("Call Unlock Account, row = " + selectedAccountIndex);
        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {
            String name = (String) accountmodel.getValueAt(selectedAccountIndex, COL_NAME);
            Debug.print("pContext.getUserName()=" + pContext.getUserName());
            for (int i = 0; i < 2; i++) {
                Debug.print("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)="
                        + accountmodel.getValueAt(selectedAccountIndex, COL_NAME));
                Debug.print("defaultAccountName[i]=" + defaultAccountName[i]);
                if (name.equals(defaultAccountName[i])) {
                    pContext.showException("Cannot unlock the default user accounts.");
                    return;
                }
            }
            accountmodel.unlockAccount(selectedAccountIndex);
            selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    /**
     * Mirrors unlockAccount. The row's expiration status becomes "Yes", so Expire stays disabled
     * for it after it is selected again.
     */
    public void expireAccount() {
        Debug.print("Call Expire Account, row = " + selectedAccountIndex);
        if (selectedAccountIndex > -1 && selectedAccountIndex < accountmodel.getRowCount()) {
            String name = (String) accountmodel.getValueAt(selectedAccountIndex, COL_NAME);
            Debug.print("pContext.getUserName()=" + pContext.getUserName());
            for (int i = 0; i < 2; i++) {
                Debug.print("accountmodel.getValueAt(selectedAccountIndex,COL_NAME)="
                        + accountmodel.getValueAt(selectedAccountIndex, COL_NAME));
                Debug.print("defaultAccountName[i]=" + defaultAccountName[i]);
                if (name.equals(defaultAccountName[i])) {
                    pContext.showException("Cannot expire the default user accounts.");
                    return;
                }
            }
            accountmodel.expireAccount(selectedAccountIndex);
            selectedAccountIndex = -1;
            updateButtonState();
            return;
        }
        needToSelectARow();
    }

    /**
     * The message goes to the user only when a context is set; it is always logged.
     */
    public void needToSelectARow() {
        String msg = "Please select a User Account first";
        if (pContext != null)
            pContext.showException(msg);
        Debug.print(msg);
    }

    /**
     * Used as the owner of dialogs built after this call. The add and modify dialogs keep the
     * owner they had when they were first built.
     */
    public void setParentFrame(Frame frame) {
        pFrame = frame;
    }

    /**
     * Must be set before modify, change password, remove, unlock or expire is used, since those
     * paths read the context without checking it.
     */
    public void setParentContext(SwitchAdminContextIf context) {
        pContext = context;
    }

    public UserTableModel getUserTableModel() {
        return accountmodel;
    }

    public UserAdminDoc.AccountList getAccountList() {
        return accountmodel.getAccountList();
    }

    /**
     * Returns the list stored by setBackupAccountList, which may be null before that call.
     */
    public UserAdminDoc.AccountList getBackupAccountList() {
        return backupAccountList;
    }

    public void setAccountList(UserAdminDoc.AccountList al) {
        accountmodel.setAccountList(al);
    }

    public void setBackupAccountList(UserAdminDoc.AccountList al) {
        backupAccountList  = al;
    }

    /**
     * Linear search by exact, case-sensitive name, returning the role of the first match. It
     * returns "" for a name not in the backup list, such as an account added but not yet applied.
     * The backup list must have been set first.
     */
    public String getBackupAccountRole(String name) {
        UserAdminDoc.AccountInfo a = null;

        for (int i = 0; i < backupAccountList.size(); i++) {
            a = (UserAdminDoc.AccountInfo) backupAccountList.get(i);
            if (name.equals(a.getName())) {
                return a.getRole();
            }

        }
        return "";
    }

    /**
     * The index is not checked here. Later button updates and actions treat any value outside 0 to
     * rowCount-1 as no selection.
     */
    public void setSelectedAccountIndex(int index) {
        selectedAccountIndex = index;
    }

    /*************************************************************************************
      the following items handle the user password rule.
     ************************************************************************************/


    private final static int INDEX_MINAGE = 0;
    /**
     * Together with INDEX_MINAGE (0), these give the position of each rule in pwdRuleValue and in
     * the rule dialog's label and field arrays. There are eleven rules, indexes 0 to 10.
     */
    private final static int INDEX_MAXAGE = 1;
    private final static int INDEX_HISTORY = 2;
    private final static int INDEX_MINLEN = 3;
    private final static int INDEX_UPPER = 4;
    private final static int INDEX_LOWER = 5;
    private final static int INDEX_DIGITS = 6;
    private final static int INDEX_PUNCTUATION = 7;
    private final static int INDEX_THRESHOLD = 8;
    private final static int INDEX_DURATION = 9;
    private final static int INDEX_WARNING = 10;

    /**
     * The array given to setPasswordRuleValue must hold at least eleven values in INDEX_ order.
     * The rule dialog's OK writes into this same array in place, and the account dialog reads it
     * to check passwords.
     */
    private int[] pwdRuleValue;
    private SetPasswdRuleDialog  setPasswdRuleDialog;

    /**
     * Built on first use from the current rule values. Later opens show the fields as OK or Cancel
     * left them, or as setPasswordRuleValue updated them.
     */
    public void setPasswordRule() {

        Debug.print("Call setPassword Rule dialog");
        if (setPasswdRuleDialog == null) {
            setPasswdRuleDialog = new SetPasswdRuleDialog(this, "Switch Admin:Configure Password Rule",pwdRuleValue);
            setPasswdRuleDialog.setSize(new Dimension(450,500));
            if(pContext != null)
               setPasswdRuleDialog.setLocationRelativeTo(pContext.getAppletParentFrame());
        }

        setPasswdRuleDialog.showPasswdRuleDialog(true);
     }

    /**
     * Modal editor for the eleven password rules. Values are copied from fields into the panel's
     * array only after checking that no field is empty and that every range and cross-field limit
     * holds.
     */
    private final static class SetPasswdRuleDialog extends JDialog
            implements ActionListener {

        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";
        private static final String ACTION_HELP_STR = "Help...";

        private String label[] = {"Minimum Password Age", "Maximum Password Age", "Password History",
                                  "Minimum Password Length", "Required Uppercase","Required Lowercase", "Requried Digits",
                                  "Required Punctuation","Lockout Threshold", "Lockout Duration","Warning Period"};

        private String tooltipsLabel[] = {"You cannot change password for at least the specified number of days", "Password expires after the specified number of days",
                                "You cannot reuse the most recent specified number of passwords", "Password must contain at least the specified number of characters",
                                "Password must contain at least the specified number of uppercase characters", "Password must contain at least the specified number of lowercase characters",
                                "Password must contain at least the specified number of digits", "Password must contain at least the specified number of punctuation characters",
                                "Account will be locked after the specified number of failed login attempts",
                                "The amount of time an account will remain locked",
                                "Warn user for the specified number of days before password expires"};
        /**
         * Unit captions shown to the right of each field. Only the first six rule fields are
         * mapped, through the INDEX_DAY to INDEX_TIMES positions below.
         */
        private String unit[] = {"Days", "Characters", "Digits", "Minutes", "Previous Passwords", "Times"};
        private static final int INDEX_DAY = 0;
        private static final int INDEX_CHAR = 1;
        private static final int INDEX_DIGIT = 2;
        private static final int INDEX_MIN = 3;
        private static final int INDEX_PREVIOUS =4;
        private static final int INDEX_TIMES = 5;
        private static final int MAX_PWD_RULE = 11;

        private JButton ok, cancel, help;

        JLabel[] JTFLabel = new JLabel[MAX_PWD_RULE];
        JNumericTextField[] JTF = new JNumericTextField[MAX_PWD_RULE];

        private ButtonGroup cbStatus;
        private JRadioButton enableStatus, disableStatus;
        private final BasicUserAdminPanel panel;

        /**
         * The fields are created by getDialogCenterPanel, so they can only be filled after it
         * runs. value must hold at least eleven entries.
         */
        public SetPasswdRuleDialog(BasicUserAdminPanel panel, String title, int[] value) {
          super(panel.pFrame, title, true);
          this.panel = panel;

          getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);
          getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);

          for (int i = 0; i < MAX_PWD_RULE; i++) {
              JTF[i].setText(String.valueOf(value[i]));
          }
          pack();
        }


        /**
         * Builds one label, numeric field and unit caption per rule, all in matching eleven-row
         * grids so that each row lines up.
         */
        private JPanel getDialogCenterPanel() {
            JPanel labelPanel, fieldPanel, unitPanel;
            labelPanel = new JPanel(new GridLayout(MAX_PWD_RULE, 1, 10, 10));
            fieldPanel = new JPanel(new GridLayout(MAX_PWD_RULE, 1, 10, 10));
            unitPanel = new JPanel(new GridLayout(MAX_PWD_RULE, 1, 10, 10));

            labelPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            fieldPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));
            unitPanel.setBorder(new EmptyBorder(new Insets(5, 5, 0, 0)));

            JPanel contentPanel = new JPanel(new BorderLayout());
            contentPanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));

            for(int i=0; i<MAX_PWD_RULE; i++)
            {
                Debug.print("JTFLabel[i]="+JTFLabel[i]);
                Debug.print("label[i]="+label[i]);
                if (JTFLabel[i] == null) {
                    if(label[i] !=null ) {
                        JTFLabel[i] = new JLabel(label[i]);
                    }else {
                        JTFLabel[i] = new JLabel("Label");
                    }
                    Debug.print((Object)JTFLabel[i]);
                    JTFLabel[i].setHorizontalAlignment(SwingConstants.LEFT);

                }
                else
                    Debug.print("JTFLabel is null");

                // Field bounds by index: minimum length gets 8 to 40, the four character counts
                // (indexes 4 to 7) get 0 to 40, and every other rule gets 0 to 999. These match
                // the ranges validateFieldsPasswdRule checks.
                if (i == INDEX_MINLEN) {
                   JTF[i] = new JNumericTextField(MIN_PWD_LEN,MAX_PWD_LEN);
                }else if (i < INDEX_THRESHOLD && i > INDEX_MINLEN) {
                   JTF[i] = new JNumericTextField(0,MAX_PWD_LEN);
                }
                else {
                   JTF[i] = new JNumericTextField(0,MAX_RANGE);
                }
                JTF[i].setToolTipText(tooltipsLabel[i]);
                labelPanel.add(JTFLabel[i]);
                fieldPanel.add(JTF[i]);
                // Unit by rule: ages and warning in days, history in previous passwords, threshold
                // in times, duration in minutes, digits in digits, and the other counts in
                // characters.
                if (i == INDEX_MINAGE || i == INDEX_MAXAGE || i == INDEX_WARNING) {
                    unitPanel.add(new JLabel(unit[INDEX_DAY]));
                } else if (i == INDEX_HISTORY) {
                    unitPanel.add(new JLabel(unit[INDEX_PREVIOUS]));
                }
                else if (i == INDEX_THRESHOLD) {
                    unitPanel.add(new JLabel(unit[INDEX_TIMES]));
                }else if (i == INDEX_MINLEN || i == INDEX_UPPER || i == INDEX_LOWER || i== INDEX_PUNCTUATION) {
                    unitPanel.add(new JLabel(unit[INDEX_CHAR]));
                } else if (i == INDEX_DIGITS) {
                    unitPanel.add(new JLabel(unit[INDEX_DIGIT]));
                } else if (i == INDEX_DURATION ) {
                    unitPanel.add(new JLabel(unit[INDEX_MIN]));
                }

            }

            contentPanel.add(labelPanel, BorderLayout.WEST);
            contentPanel.add(fieldPanel, BorderLayout.CENTER);
            contentPanel.add(unitPanel, BorderLayout.EAST);
            return contentPanel;
        }


        public JPanel getDialogSouthPanel() {
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
            buttonPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
            ok = new JButton(ACTION_OK_STR);
            cancel = new JButton("Cancel");
            help = new JButton(ACTION_HELP_STR);
            buttonPanel.add(ok);
            buttonPanel.add(cancel);
            buttonPanel.add(help);

            ok.setActionCommand(ACTION_OK_STR);
            cancel.setActionCommand(ACTION_CANCEL_STR);
            help.setActionCommand(ACTION_HELP_STR);
            ok.addActionListener(this);
            cancel.addActionListener(this);
            help.addActionListener(this);
            return buttonPanel;

        }

        /**
         * OK checks for empty fields first, then the ranges, and only then copies every field into
         * the panel's array. Cancel copies the array back into the fields, so the next open shows
         * the values last accepted.
         */
        public void actionPerformed(ActionEvent ae) {
            String cmd = "";
            cmd = ae.getActionCommand();
            getRootPane().setDefaultButton(ok);
            if (cmd.equalsIgnoreCase(ACTION_OK_STR)) {
                if (!checkPwdValue()) {
                    return;
                }
                if (!validateFieldsPasswdRule()) {
                    return;
                }

                for (int i = 0; i < MAX_PWD_RULE; i++) {
                    // Writes into the array the panel received, element by element, so any other
                    // holder of that array sees the new rules.
                    panel.pwdRuleValue[i] = Integer.parseInt(JTF[i].getText().trim());
                    Debug.print("pwdRuleValue[i]="+panel.pwdRuleValue[i]);
                }

                getRootPane().setDefaultButton(ok);
                showPasswdRuleDialog(false);

            }
            else if (cmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
                Debug.print("Cancel the action");
                for (int i = 0; i < MAX_PWD_RULE; i++) {
                    JTF[i].setText(String.valueOf(panel.pwdRuleValue[i]));
                }
                getRootPane().setDefaultButton(ok);
                showPasswdRuleDialog(false);
            }
            else if (cmd.equalsIgnoreCase(ACTION_HELP_STR)) {
                Debug.print("Display the help information");

                StringBuffer pwd_msg = new StringBuffer("Password must follow these rules: \n");
                pwd_msg.append("1. Require at least "+panel.pwdRuleValue[INDEX_MINLEN]+" characters.\n");
                pwd_msg.append("2. Require at least "+panel.pwdRuleValue[INDEX_UPPER]+" uppercase characters.\n");
                pwd_msg.append("3. Require at least "+panel.pwdRuleValue[INDEX_LOWER]+" lowercase characters.\n");
                pwd_msg.append("4. Require at least "+panel.pwdRuleValue[INDEX_DIGITS]+" digits.\n");
                pwd_msg.append("5. Require at least "+panel.pwdRuleValue[INDEX_PUNCTUATION]+" punctuation characters.\n");
                pwd_msg.append("6. Password cannot contain [:] character.\n");

                Debug.print("Display Help info pwd_msg="+pwd_msg);

                JOptionPane.showMessageDialog(panel.pContext.getAppletParentFrame(),pwd_msg.toString(), "Help for password guideline",JOptionPane.WARNING_MESSAGE);



            }
        }

        /**
         * Modal like the account dialog. Hiding it returns focus to the panel.
         */
        public void showPasswdRuleDialog(boolean visible) {
            setVisible(visible);
            if(!visible){
                panel.requestFocus();
            }
        }


        /**
         * Checks each value's range, then how they fit together. With maximum age 0 the age and
         * warning comparison is skipped. Each character count, and their total, must not exceed
         * the minimum length. For example, minimum length 8 with 3 uppercase, 3 lowercase, 2
         * digits and 1 punctuation totals 9 and is refused.
         */
        public boolean validateFieldsPasswdRule() {
            Debug.print("Call validate Fields Password Rule");
            StringBuffer buf = new StringBuffer();

            int upper =Integer.parseInt(JTF[INDEX_UPPER].getText().trim());
            int lower =Integer.parseInt( JTF[INDEX_LOWER].getText().trim());
            int digit =Integer.parseInt( JTF[INDEX_DIGITS].getText().trim());
            int punc =Integer.parseInt(JTF[INDEX_PUNCTUATION].getText().trim());
            int minlen =Integer.parseInt(JTF[INDEX_MINLEN].getText().trim());
            int minage =Integer.parseInt(JTF[INDEX_MINAGE].getText().trim());
            int maxage =Integer.parseInt(JTF[INDEX_MAXAGE].getText().trim());
            int warning =Integer.parseInt(JTF[INDEX_WARNING].getText().trim());

            int history=Integer.parseInt(JTF[INDEX_HISTORY].getText().trim());
            int threshhold=Integer.parseInt(JTF[INDEX_THRESHOLD].getText().trim());
            int duration=Integer.parseInt(JTF[INDEX_DURATION].getText().trim());

            if((minage<0)||(minage>MAX_RANGE))
                buf.append("The Minimum Password Age must be between 0 and 999.\n");
            if((maxage<0)||(maxage>MAX_RANGE))
                buf.append("The Maximum Password Age must be between 0 and 999.\n");
            if((history<0)||(history>MAX_RANGE))
                buf.append("The Password History must be between 0 and 999.\n");
            if((minlen<MIN_PWD_LEN)||(minlen>MAX_PWD_LEN))
                buf.append("The Minimum Password Length must be between 8 and 40.\n");
            if((upper<0)||(upper>MAX_PWD_LEN))
                buf.append("The Required Uppercase must be between 0 and 40.\n");
            if((lower<0)||(lower>MAX_PWD_LEN))
                buf.append("The Required Lowercase must be between 0 and 40.\n");
            if((digit<0)||(digit>MAX_PWD_LEN))
                buf.append("The Required Digits must be between 0 and 40.\n");
            if((punc<0)||(punc>MAX_PWD_LEN))
                buf.append("The Required Punctuation must be between 0 and 40.\n");
            if((threshhold<0)||(threshhold>MAX_RANGE))
                buf.append("The Lockout Threshold must be between 0 and 999.\n");
            if((duration<0)||(duration>MAX_RANGE))
                buf.append("The Lockout Duration must be between 0 and 999.\n");
            if((warning<0)||(warning>MAX_RANGE))
                buf.append("The Warning Period must be between 0 and 999.\n");

            // Example: maximum age 90, minimum age 1 and warning 7 pass. A warning of 100 fails
            // because it exceeds the maximum age.
            if(maxage!=0)
            {
                if((minage>maxage)||(warning>maxage))
                    buf.append("The Minimum Password Age or Warning value must be less than or equal to Maximum Password Age.\n");
            }
            if(upper>minlen)
                buf.append("The Uppercase value specified must be less than or equal to Minimum Password Length.\n");

            if(lower>minlen)
                buf.append("The Lowercase value specified must be less than or equal to Minimum Password Length.\n");

            if(digit>minlen)
                buf.append("The Digits value specified must be less than or equal to Minimum Password Length.\n");

            if(punc>minlen)
                buf.append("The Punctuation value specified must be less than or equal to Minimum Password Length.\n");

            int specTotal=upper+lower+digit+punc;
            if(specTotal>minlen)
                buf.append("The total of Lowercase, Uppercase, Digits, Punctuation must be less than or equal to Minimum Password Length.\n");


            if(buf.length()>0) {
                if(panel.pContext != null) {
                    panel.pContext.showException(buf.toString());
                    Debug.print(buf.toString());
                    return false;
                }
            }

            return true;


        }

        /**
         * Refreshes the fields only. The panel's array is replaced by the caller,
         * setPasswordRuleValue.
         */
        public void updatePwdValue(int[] value) {
        for (int i = 0; i < MAX_PWD_RULE; i++) {
            JTF[i].setText(String.valueOf(value[i]));
        }
       }


       /**
        * Checks only that each field has some text, and names every empty field in one message.
        * Numeric ranges are left to validateFieldsPasswdRule.
        */
       public boolean checkPwdValue(){
           StringBuffer buf = new StringBuffer();
           int i = 0;
           for (i = 0; i < MAX_PWD_RULE; i++) {
              if (JTF[i].getText().length() == 0 ) {
                buf.append("Please enter the correct value to " + label[i] +" field.\n");

              }
           }
           if(buf.length()>0) {
                if(panel.pContext != null) {
                    panel.pContext.showException(buf.toString());
                    Debug.print(buf.toString());
                    return false;
                }
           }
           return true ;
        }

    }
    /**
     * Keeps the caller's array, not a copy, and refreshes the rule dialog's fields if it already
     * exists. When it does not, the dialog reads this array when it is first built.
     */
    public void setPasswordRuleValue(int[] value) {
        pwdRuleValue = value;
        if (setPasswdRuleDialog !=null)
                setPasswdRuleDialog.updatePwdValue(value);
    }

    public int[] getPasswordRuleValue() {
        return pwdRuleValue;
    }


/************************************************************************************/
    public static void main(String argv[]) {
        // Test window that shows the panel with no context, frame, account lists or password rules
        // set. Only the paths that allow a null context behave as in normal use.
        JFrame f = new JFrame("Base User Account Test");
        f.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) { System.exit(0); }
        });
        JTabbedPane tabPane = new JTabbedPane();
        BasicUserAdminPanel tab1 = new BasicUserAdminPanel();

        tabPane.addTab("Base User Account", tab1);
        f.getContentPane().setLayout(new BorderLayout());
        f.getContentPane().add(tabPane, BorderLayout.CENTER);
        f.setSize(500,500);
        f.setVisible(true);
    }
}
