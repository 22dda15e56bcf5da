/*
 * Builds a Swing panel for managing switch user accounts: a four-column table backed by
 * UserTableModel, with Add, Modify, Change Password and Remove buttons beside it. Add, Modify and
 * Change Password each open a modal AccountDialog, while Remove acts on the selected row directly.
 * The panel keeps the selected row in selectedAccountIndex; mouse clicks, selection events and the
 * button handlers update it, and the dialog and model read it directly when they load or save a
 * row. A separate backup account list, set from outside, supplies the role that decides which
 * fields the dialog locks and whether a current password is asked for. Permission and validation
 * messages go to the SwitchAdminContextIf set through setParentContext, and the account data is an
 * AccountList handed in with setAccountList.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.UserAdminDoc.AccountInfo;
import com.obroren.web.admin.UserAdminDoc.AccountList;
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class BasicUserAdminPanel extends JPanel {
   // Button text string
   private static final String ACTION_ADD_STR = "ADD";
   private static final String ACTION_MODIFY_STR = "MODIFY";
   private static final String ACTION_REMOVE_STR = "REMOVE";
   private static final String ACTION_CHANGE_PASSWD_STR =
      "CHANGE PASSWORD";

   // Dialog actions
   private static final int ACTION_ADD = 0X00;
   /**
    * Action codes passed to AccountDialog. Each value picks which rows the dialog builds, how
    * setAction loads them and what OK writes back.
    */
   private static final int ACTION_MODIFY = 0X01;
   private static final int ACTION_CHANGE_PASSWD = 0X02;

   /**
    * Row count at which updateButtonState turns Add off: with 19 rows the check 19 >= 19 holds and
    * the button is disabled.
    */
   private static final int MAX_ACCOUNT_COUNT = 19;
   /**
    * Status strings shown in the table and used as the radio button labels and action commands.
    * setAccountDialog and the modify loader compare against enabledStr, so any other value counts
    * as disabled.
    */
   private static final String enabledStr = "ENABLED";
   private static final String disabledStr = "DISABLED";

   // User roles
   private final String[] role = {"admin", "user", "nonfcsadmin"};
   /**
    * Positions in role. AccountDialog.getRole maps the combo box index straight through this
    * order. Only nonfcsadmin, the last item, is ever removed from the combo box, so positions 0
    * and 1 keep matching.
    */
   private static final int ADMIN_INDEX = 0;
   private static final int USER_INDEX = 1;
   private static final int NOFCSADMIN_INDEX = 2;

   // Dialogs
   private AccountDialog accountDialogA;
   /**
    * The add and modify dialogs are cached and reloaded with setAction. The password dialog is
    * rebuilt on every call because its layout depends on whether a current password is required.
    */
   private AccountDialog accountDialogM;
   private AccountDialog accountDialogP;
   private UserTableModel accountmodel;
   /**
    * getBackupAccountRole reads this list, not the table. It must be set through
    * setBackupAccountList before a modify or password action, because both call that lookup.
    */
   private AccountList backupAccountList;

   private JScrollPane scrollPane;

   /**
    * Built-in accounts. Remove refuses all four. The modify and password checks loop only over the
    * first two, because their bound is role.length - 1, which is 2. The modify dialog locks
    * description and role for the last two.
    */
   private String[] defaultAccountName = new String[] {
      "root", "factory", "admin", "user"};

   // package visible member variables
   JTable accountTable;

   // private member variables
   private JButton addBtn; // Add account button in account section
   private JButton modifyBtn; // Modify account button in account section
   private JButton removeBtn; // Remove button in account section
   private JButton restoreBtn; // Restore button in account section
   private JButton passwdBtn; // Set Password button in account section
   private JButton chgPasswordBtn; //Change Password button in account section

   /**
    * Row the buttons act on, or -1 for none. It is package visible so AccountDialog and
    * UserTableModel can read it. An empty table selection does not clear it; it goes back to -1
    * only in removeAccount or through setSelectedAccountIndex.
    */
   int selectedAccountIndex = -1;
   // definition for UserTable
   private static final int NAME_COLUMN = 0;
   /**
    * Column positions shared by the table model and the dialog's label array. Only the first four
    * exist in the table; columns 4 to 6 fall to the default branch of getValueAt and read as empty
    * strings.
    */
   private static final int ROLE_COLUMN = 1;
   private static final int DESC_COLUMN = 2;
   private static final int STATUS_COLUMN = 3;
   private static final int CURPWD_COLUMN = 4;
   private static final int NEWPWD_COLUMN = 5;
   private static final int CONFIRMPWD_COLUMN = 6;

   // Frame
   private SwitchAdminContextIf pContext;
   /**
    * Read only when a dialog is constructed and passed to the JDialog constructor, so setting it
    * later does not change the owner of dialogs already cached.
    */
   private Frame pFrame;

   /**
    * Builds only the layout. The account list, backup list, context and frame are all supplied
    * afterwards through the setters.
    */
   public BasicUserAdminPanel() {
      this.setLayout(new BorderLayout());
      this.add(getBasicCenterPanel(), BorderLayout.CENTER);
   }

   /**
    * Get basic user account panel
    */
   private JPanel getBasicCenterPanel() {
      // Puts the table in the centre and the button column on the east side, then wires selection
      // tracking. accountmodel must exist before updateButtonState runs at the end, because that
      // method reads its row count.
      JPanel jp = new JPanel(new BorderLayout());
      jp.setBorder(new TitledBorder("Switch User Account"));

        JPanel jps1 = new JPanel(new GridLayout(1, 1));
        // The model keeps a back reference to this panel so setValueAt can read
        // selectedAccountIndex and the backup roles.
        accountmodel = new UserTableModel(this);
        accountTable = new JTable();
        accountTable.setModel(accountmodel);
        accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        scrollPane = new JScrollPane(accountTable);
        accountTable.setToolTipText("Click Add, " +
                 "Modify and Remove buttons to manipulate the User Accounts");
        // Renderers are set after the model is attached, because renderaccountTable casts the
        // table's model and looks columns up by the model's header names.
        renderaccountTable(accountTable);
        accountTable.setModel(accountmodel);
        jps1.add(scrollPane);

        addBtn = new JButton("Add...");
        addBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    addAccount();
                }
        });
        addBtn.setToolTipText("Add up to 15 User Defined Accounts");

        modifyBtn = new JButton("Modify...");
        modifyBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    modifyAccount();
                }
        });
        modifyBtn.setToolTipText("Modify User Account");

        chgPasswordBtn = new JButton("Change Password...");
        chgPasswordBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                     setAccountPassword();
                }
        });
        chgPasswordBtn.setToolTipText("Change User Account Password");

        removeBtn = new JButton("Remove");
        removeBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    removeAccount();
                }
        });
        removeBtn.setToolTipText("Remove User Account");

        // Buttons are stacked in one grid column: gridx stays at 1 while gridy rises from 0 to 3,
        // one row per button.
        GridBagLayout gbLayout = new GridBagLayout();
        GridBagConstraints gbConstraints = new GridBagConstraints();
        JPanel jps2 = new JPanel();

        jps2.setLayout(gbLayout);

        // Create default config constraints
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 1.0;

        // Set the constraint of Right Panel
        gbConstraints.gridx = 0;
        gbConstraints.gridy = 0;
        gbConstraints.insets  = new Insets(0, 2, 0, 0);
        gbConstraints.fill = GridBagConstraints.HORIZONTAL;
        gbConstraints.anchor = GridBagConstraints.WEST;

        // Set the constraint of add button
        gbConstraints.gridx ++;
        jps2.add(addBtn, gbConstraints);

        // Set the constraint of modify button
        gbConstraints.gridy ++;
        jps2.add(modifyBtn, gbConstraints);

        // Set the constraint of change password button
        gbConstraints.gridy ++;
        jps2.add(chgPasswordBtn, gbConstraints);

        // Set the constraint of remove button
        gbConstraints.gridy ++;
        jps2.add(removeBtn, gbConstraints);

        // Add outer space around the buttons
        // insets(top, left, bottom, right)
        jps2.setBorder(new EmptyBorder(
                           new Insets(5, 5, 5, 5)));

        jp.add(jps2, BorderLayout.EAST);
        jp.add(jps1, BorderLayout.CENTER);

        // Runs once with no selection and no rows, so Add starts enabled and Modify, Change
        // Password and Remove start disabled.
        updateButtonState();

        // Clicking a row that is already selected fires no selection event, so this listener still
        // records the index and refreshes the buttons in that case.
        accountTable.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    int row = -1, col = -1;
                    Point pt = e.getPoint();

                    // Only single clicks on a cell update selectedAccountIndex here. Clicks outside
                    // the rows keep the previous index.
                    if ( e.getClickCount() == 1) {
                        row = accountTable.rowAtPoint(pt);
                        col = accountTable.columnAtPoint(pt);
                        if ( row < 0 || col < 0 ) return;

                        UserTableModel accountm = (UserTableModel)
                            accountTable.getModel();
                        selectedAccountIndex = row;

                        Debug.print("select row=" + selectedAccountIndex);
                        updateButtonState();
                    }
                }
        });
        // Keeps selectedAccountIndex in step with keyboard and programmatic selection. It ignores
        // events while the selection is still adjusting and events that leave no row selected, so
        // the last index is kept.
        accountTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    int row = accountTable.getSelectedRow();
                    if (!e.getValueIsAdjusting() && row >= 0) {
                        selectedAccountIndex = row;
                        updateButtonState();
                    }
                }
        });

        return (jp);
    }

    // Update button state management, if no selection,
    // Disable remove button.
    public void updateButtonState() {
        // Add depends only on the row count: 18 rows keep it enabled and 19 disable it. The other
        // three buttons need an index inside 0..rowCount-1; with 4 rows and selectedAccountIndex 4
        // they are disabled.
        if (accountmodel.getRowCount() >=
              MAX_ACCOUNT_COUNT) {
            addBtn.setEnabled(false);
            addBtn.setToolTipText(
               "Maximum 15 User Defined Accounts limitation " +
                  "has been reached.");
        } else {
            addBtn.setEnabled(true);
            addBtn.setToolTipText(
               "Add up to 15 User Defined Accounts");
        }
        if ((selectedAccountIndex < 0) || (selectedAccountIndex >
              (accountmodel.getRowCount()-1))) {
            removeBtn.setEnabled(false);
            modifyBtn.setEnabled(false);
            chgPasswordBtn.setEnabled(false);
        } else {
            removeBtn.setEnabled(true);
            modifyBtn.setEnabled(true);
            chgPasswordBtn.setEnabled(true);
        }
    }

    /**
     * One shared centring renderer is used for the name, role and status cells; description keeps
     * the default renderer and gets the widest preferred width. JTable.getColumn finds a column by
     * its identifier, which here is the header text from getColumnName.
     */
    private void renderaccountTable(JTable table) {
        TableColumn column;
        UserTableModel m =
            (UserTableModel) table.getModel();
        DefaultTableCellRenderer renderer =
            new DefaultTableCellRenderer();
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        column = table.getColumn(m.getColumnName(NAME_COLUMN));
        column.setCellRenderer(renderer);

        column = table.getColumn(m.getColumnName(ROLE_COLUMN));
        column.setCellRenderer(renderer);
        column.setPreferredWidth(50);

        column = table.getColumn(m.getColumnName(STATUS_COLUMN));
        column.setCellRenderer(renderer);
        column.setPreferredWidth(50);

        column = table.getColumn(m.getColumnName(DESC_COLUMN));
        column.setPreferredWidth(150);
    }

    /**
     * Creates the add dialog once and resets it with setAction on later calls. The dialog is
     * modal, so showAccountDialog(true) returns only after OK, Cancel or Escape hides it.
     */
    public void addAccount() {
        Debug.print( "call add account");
        if (accountDialogA == null) {
            accountDialogA =
                new AccountDialog(this, ACTION_ADD, "Switch Admin:" +
                "Add User Account", false);
            accountDialogA.setSize(new Dimension(350, 330));
            if (pContext != null) {
                accountDialogA.setLocationRelativeTo(
                 pContext.getAppletParentFrame());
            }
        } else {
            accountDialogA.setAction(ACTION_ADD);
        }
        accountDialogA.showAccountDialog(true);

        // Runs whether the dialog was confirmed or cancelled. With 5 rows it selects row 4, and
        // the selection listener then updates the index and buttons as well.
        if (accountmodel.getRowCount() > 0) {
            selectedAccountIndex = accountmodel.getRowCount()-1;
            Debug.print("selectedAccountIndex=" + selectedAccountIndex);
            accountTable.setRowSelectionInterval(
               selectedAccountIndex, selectedAccountIndex);
        }
        updateButtonState();
    }

    /**
     * Refuses root and factory, then loads the selected row into the shared modify dialog.
     * setAction is called on every open, including the first, so the fields show the current
     * selection and not the row selected when the dialog was built.
     */
    public void modifyAccount() {
        Debug.print("Call modify Account, index=" + selectedAccountIndex);
        if ((selectedAccountIndex > -1) &&
            (selectedAccountIndex < accountmodel.getRowCount())) {
            String acctName =
                (String) accountmodel.getValueAt(selectedAccountIndex,
                                                 NAME_COLUMN);
            Debug.print("pContext.getUserName()="
                        + pContext.getUserName());
            Debug.print("pContext.getUserRole()="
                        + pContext.getUserRole());

            // i takes only 0 and 1, so admin and user pass this check; the dialog restricts them
            // instead.
            for (int i = 0; i < (role.length - 1); i++) {
                if (acctName.equals(defaultAccountName[i])) {
                   pContext.showException("Cannot modify root or " +
                      "factory user accounts - permission denied.");
                   return;
                }
            }
            if (accountDialogM == null) {
                accountDialogM =
                    new AccountDialog(this, ACTION_MODIFY,
                      "Switch Admin:Modify User Account", false);
                accountDialogM.setSize(new Dimension(350, 280));
                if (pContext != null) {
                    accountDialogM.setLocationRelativeTo(
                      pContext.getAppletParentFrame());
                }
            }
            accountDialogM.setAction(ACTION_MODIFY);
            accountDialogM.showAccountDialog(true);
            // Selects the row again after the modal dialog closes, so the highlight matches
            // selectedAccountIndex.
            accountTable.setRowSelectionInterval(selectedAccountIndex,
                  selectedAccountIndex);
        } else {
            needToSelectARow();
        }

    }
     /**
      * Uses the same root/factory guard as modifyAccount, then builds a fresh password dialog.
      * When the account's backup role is user, the dialog leaves out the current password field.
      * Any other backup role requires it, including the empty string returned for a name missing
      * from the backup list.
      */
     public void setAccountPassword() {
        Debug.print("Call set Account password, row = "
                    + selectedAccountIndex);
        if ((selectedAccountIndex > -1) &&
              (selectedAccountIndex < accountmodel.getRowCount())) {
            String name = (String) accountmodel.getValueAt(
                  selectedAccountIndex, NAME_COLUMN);
            String acctRole = (String) accountmodel.getValueAt(
                  selectedAccountIndex, ROLE_COLUMN);
            Debug.print("pContext.getUserName()="
                        + pContext.getUserName());
            Debug.print("pContext.getUserRole()="
                        + pContext.getUserRole());
            Debug.print("acctRole=" + acctRole);
            for (int i = 0; i < (role.length - 1); i++) {
                if (name.equals(defaultAccountName[i])) {
                   pContext.showException("Cannot set root or " +
               "factory user accounts password - permission denied.");
                   return;
                }
            }
            // Example: an account whose backup role is admin gets the 350x250 dialog with current,
            // new and confirm password rows. A user account gets the 350x230 dialog with no
            // current password row.
            if (role[USER_INDEX].equals(getBackupAccountRole(name))) {
                accountDialogP =
                    new AccountDialog(this, ACTION_CHANGE_PASSWD,
                         "Switch Admin: Set User Account Password", false);
                accountDialogP.setSize(new Dimension(350, 230));
            } else {
                accountDialogP =
                    new AccountDialog(this, ACTION_CHANGE_PASSWD,
                         "Switch Admin: Set User Account Password", true);
                accountDialogP.setSize(new Dimension(350, 250));
            }

            if (pContext != null) {
                accountDialogP.setLocationRelativeTo(
                   pContext.getAppletParentFrame());
            }
            accountDialogP.setAction(ACTION_CHANGE_PASSWD);
            accountDialogP.showAccountDialog(true);
            accountTable.setRowSelectionInterval(selectedAccountIndex,
                  selectedAccountIndex);
        } else {
            needToSelectARow();
        }
    }
    /**
     * Refuses all four default accounts and the account currently logged in. Otherwise it deletes
     * the row from the model and resets the index to -1, which disables Modify, Change Password
     * and Remove.
     */
    public void removeAccount() {
        Debug.print("Call Remove Account, row = " + selectedAccountIndex);
        if ((selectedAccountIndex < 0) || (selectedAccountIndex
                   >=accountmodel.getRowCount())) {
            needToSelectARow();
            return;
        }

        String name = (String) accountmodel.getValueAt(
               selectedAccountIndex, NAME_COLUMN);
        Debug.print("pContext.getUserName()="
                    + pContext.getUserName());
        // Loops over every default name, unlike the modify and password checks, which stop after
        // root and factory.
        for (int i = 0; i < defaultAccountName.length; i++) {
            if (name.equals(defaultAccountName[i])) {
               pContext.showException("Cannot remove the default user " +
                "accounts.");
               return;
            }
        }
        if (pContext != null) {
            if (name.equals(pContext.getUserName())) {
               pContext.showException("Cannot remove the current " +
                "login user account.");
               return;
            }
        }
        accountmodel.removeAccount(selectedAccountIndex);
        selectedAccountIndex = -1;

        updateButtonState();
    }

    /**
     * Shows the message through the context only when one is set; it always goes to Debug output.
     */
    public void needToSelectARow() {
        String strMsg = "Please select a User Account first";
        if (pContext != null) {
            pContext.showException(strMsg);
        }
        Debug.print(strMsg);
    }
    public void setParentFrame(Frame pFrame) {
         this.pFrame = pFrame;
    }

    public void setParentContext(SwitchAdminContextIf pContext) {
        this.pContext = pContext;
    }

    public UserTableModel getUserTableModel() {
        return this.accountmodel;
    }
    /**
     * Returns the list the model currently holds, which is null until setAccountList or a first
     * add installs one.
     */
    public AccountList getAccountList() {
        return this.accountmodel.getAccountList();
    }
    public AccountList getBackupAccountList() {
        return this.backupAccountList;
    }
    /**
     * Replaces the model's list and fires a full table refresh; the panel keeps no copy of its
     * own.
     */
    public void setAccountList(AccountList accountList) {
        this.accountmodel.setAccountList(accountList);
    }
    public void setBackupAccountList(AccountList backupList) {
        this.backupAccountList = backupList;
    }

    /**
     * Searches the backup list in order for an exact name match and returns that entry's role. It
     * returns an empty string when no entry has the name. backupAccountList must be non-null.
     */
    public String getBackupAccountRole(String name) {
         AccountInfo ai = null;
         for (int i = 0; i < backupAccountList.size(); i++) {
              ai = (AccountInfo) backupAccountList.get(i);
              if (name.equals(ai.getName())) return ai.getRole();
         }
         return "";
    }
    /**
     * Sets the index without touching the table selection or the buttons; call updateButtonState
     * afterwards if the buttons should follow.
     */
    public void setSelectedAccountIndex(int index) {
         this.selectedAccountIndex = index;

    }
    /**
     * Stand-alone test window that shows the panel in a tab with no context, frame or account list
     * set; closing the window exits the JVM.
     */
    public static void main(String[] args) {
        JFrame mainFrame = new JFrame("Base User Account Test");

        mainFrame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    System.exit(0);
                }
        });

        JTabbedPane tabPane = new JTabbedPane();
        tabPane.addTab("Base User Account",
                    new BasicUserAdminPanel());

        mainFrame.getContentPane().setLayout(new BorderLayout());
        mainFrame.getContentPane().add(tabPane, BorderLayout.CENTER);

        mainFrame.setSize(500, 500);
        mainFrame.setVisible(true);
    }

    /**************************************************************
    // AccountDialog is internal class for add/modify, passwod
    **************************************************************/
    static final class AccountDialog extends JDialog
        implements ActionListener {

        /**
         * Modal dialog used for all three actions. The constructor fixes its rows from action and
         * requiredCurPassword, and setAction reloads the field values later. The add and modify
         * instances are reused, while the password instance is rebuilt each time.
         */
        private final BasicUserAdminPanel owner;
        private final String[] status = {enabledStr, disabledStr};
        private static final int MAX_DESCRIPTION_LENGTH = 40;
        private static final int STATUS_ENABLE = 0;
        private static final int STATUS_DIABLE = 1;
        /**
         * Role preselected for new accounts. The constructor copies it from the owner's role array
         * before setAction first runs.
         */
        private final String DEFAULT_ROLE;
        private static final int MAX_DESCRIPTION = 40;
        private static final int MIN_STRING_LEN = 1;
        private static final int MAX_STRING_LEN = 40;
        /**
         * Password length bounds are inclusive: 8 and 40 characters pass, 7 and 41 fail.
         */
        private static final int MIN_PWD_LEN = 8;
        private static final int MAX_PWD_LEN = 40;
        private static final String ACTION_OK_STR = "OK";
        private static final String ACTION_CANCEL_STR = "CANCEL";

        private String  newAccountHint = "Please enter new User " +
                                             "Account information";
        private String modifyAccountHint = "Please modify User " +
                                             "Account information";

        /**
         * Label texts indexed by the panel's column constants: label[CURPWD_COLUMN] is Password
         * and label[NEWPWD_COLUMN] is New Password.
         */
        private String[] label = { "User Name", "Role", "Description",
            "Status", "Password", "New Password", "Confirm Password" };

        // Dialog components
        private JButton ok;
        private JButton cancel;
        private JTextField nameTf;
        private JTextField descTf;
        // add Current Password jTextField
        private JTextField curPwdTf;
        private JTextField newPwdTf;
        private JTextField confirmPwdTf;
        private JComboBox cbRole;
        private ButtonGroup cbStatus;
        private JRadioButton enableStatus;
        private JRadioButton disableStatus;

        // DialogBox action
        private int action = ACTION_ADD;
        /**
         * Fixed at construction. It decides whether the password layout has a current password row
         * and whether OK stores curPwdTf.
         */
        private boolean requiredCurPassword = false;
        /////////////////////////////////////////////////////////////
        //Create the password Dialog packing
        /////////////////////////////////////////////////////////////////

        public AccountDialog(BasicUserAdminPanel base,
                     int action, String title, boolean requiredCurPwd) {
            // Modal, so setVisible(true) blocks the caller until the dialog is hidden. action and
            // DEFAULT_ROLE are assigned before getDialogCenterPanel, because that method picks the
            // layout by action and ends with setAction, which selects DEFAULT_ROLE for adds.
            // pack() then takes its size from the overridden getPreferredSize.
            super(base.pFrame, title, true);

            this.owner = base;
            DEFAULT_ROLE = this.owner.role[USER_INDEX];
            this.action = action;
            this.requiredCurPassword = requiredCurPwd;
            this.getContentPane().add(getDialogCenterPanel(),
                        BorderLayout.CENTER);
            this.getContentPane().add(getDialogSouthPanel(),
                        BorderLayout.SOUTH);
            this.pack();
        }

        ///////////////////////////////////////////////////////////
        //  setAccountDialog
        ///////////////////////////////////////////////////////////
        public void setAccountDialog(String name, String role, String desc,
        String curPwd, String newPwd, String confirmPwd, String addsts) {
            // Fills every field directly; any status other than enabledStr selects DISABLED. All
            // fields already exist, because the constructor builds them.
            this.nameTf.setText(name);
            this.cbRole.setSelectedItem(role);
            this.descTf.setText(desc);
            this.curPwdTf.setText(curPwd);
            this.newPwdTf.setText(newPwd);
            this.confirmPwdTf.setText(confirmPwd);
            if ( addsts.equals(enabledStr) ) {
                this.enableStatus.setSelected(true);
                this.disableStatus.setSelected(false);
            } else {
                this.enableStatus.setSelected(false);
                this.disableStatus.setSelected(true);
            }
        }
        /**
         * Set the action: add/modify/change password.
         */
        public void setAction(int action) {
            // Reloads the existing fields for the given action but adds or removes no rows. A
            // dialog switched to an action it was not built for keeps the layout of its original
            // action.
            this.action = action;
            switch (this.action) {
            case ACTION_ADD:
                nameTf.setText("");
                nameTf.setEditable(true);
                cbRole.setSelectedItem(DEFAULT_ROLE);
                //Do not add nonFcsAdmin in Non-Secured Fabric

                if (this.owner.pContext != null &&
                      !this.owner.pContext.isSecuredFabric()) {
                   // In a context whose fabric is not secured, nonfcsadmin is removed from the
                   // choices. Otherwise, if an earlier call removed it and two items are left, it
                   // is put back at index 2 so combo positions keep matching the role array.
                   cbRole.removeItem(this.owner.role[owner.NOFCSADMIN_INDEX]);
                } else if (cbRole.getItemCount() == 2) {
                   cbRole.insertItemAt(this.owner.role[owner.NOFCSADMIN_INDEX], 2);
                }

                descTf.setText("");
                curPwdTf.setText("");
                newPwdTf.setText("");
                confirmPwdTf.setText("");
                enableStatus.setSelected(true);
                disableStatus.setSelected(false);
                break;
            case ACTION_MODIFY:
                // Edit rights are reopened at the start of each call because the dialog is reused.
                // The checks below then lock fields for the selected account.
                this.nameTf.setEditable(false);
                descTf.setEditable(true);
                cbRole.setEnabled(true);
                enableStatus.setEnabled(true);
                disableStatus.setEnabled(true);
                UserTableModel accountm = (UserTableModel)
                    this.owner.accountTable.getModel();
                AccountList accountList = accountm.getAccountList();
                AccountInfo accountInfo = null;

                accountInfo = (AccountInfo)
                    accountList.get(this.owner.selectedAccountIndex);

                if (this.owner.selectedAccountIndex > -1 &&
                    this.owner.selectedAccountIndex <
                           accountm.getRowCount()) {
                    nameTf.setText((String)
                        accountm.getValueAt(
                         this.owner.selectedAccountIndex, NAME_COLUMN));
                    /* For the admin and user accounts, disable modifying
                       Description and Role. */
                    for (int i = 2; i < 4; i++) {
                        // Indexes 2 and 3 are admin and user; those built-in accounts keep their
                        // description and role.
                        if (nameTf.getText().equals
                              (this.owner.defaultAccountName[i])) {
                            descTf.setEditable(false);
                            cbRole.setEnabled(false);
                            break;
                        }
                    }
                    // The logged-in account cannot change its own role. It also cannot change its
                    // own status unless it is root.
                    if (nameTf.getText().equals(
                        this.owner.pContext.getUserName())) {
                       cbRole.setEnabled(false);
                       if (!nameTf.getText().equals(
                             this.owner.defaultAccountName[0])) {
                           enableStatus.setEnabled(false);
                           disableStatus.setEnabled(false);
                       }
                    }

                    String acctRole = (String) accountm.getValueAt(
                        this.owner.selectedAccountIndex, ROLE_COLUMN);
                    String acctName = (String) accountm.getValueAt(
                        this.owner.selectedAccountIndex, NAME_COLUMN);
                    // Uses the role from the backup list, or the table role when the name is not
                    // there. Role and description stay editable only when that role is user and
                    // differs from the logged-in user's role. Example: a logged-in admin editing a
                    // user account may change both, but editing another admin may not.
                    String bkuRole = this.owner.getBackupAccountRole(acctName);

                    cbRole.setSelectedItem(acctRole);
                    if (bkuRole.length() == 0) bkuRole = acctRole;
                    if (bkuRole.equals(this.owner.pContext.getUserRole())) {
                        cbRole.setEnabled(false);
                        descTf.setEditable(false);
                    } else {
                       if (!bkuRole.equals(this.owner.role[owner.USER_INDEX])) {
                         cbRole.setEnabled(false);
                         descTf.setEditable(false);
                       }
                    }
                    cbRole.setSelectedItem(acctRole);

                    // Do not add nonFcsadmin in non-secured fabric class

                    if (!this.owner.pContext.isSecuredFabric()) {
                          cbRole.removeItem(this.
                          owner.role[owner.NOFCSADMIN_INDEX]);
                    } else if (cbRole.getItemCount() == 2) {
                          cbRole.insertItemAt(this.
                          owner.role[owner.NOFCSADMIN_INDEX],
                                   2);
                    }
                    descTf.setText((String)
                        accountm.getValueAt(this.owner.selectedAccountIndex,
                                            DESC_COLUMN));
                    // Any status other than enabledStr selects DISABLED.
                    if ( enabledStr.equals((String)
                       accountm.getValueAt(this.owner.selectedAccountIndex,
                                            STATUS_COLUMN)) ) {
                        enableStatus.setSelected(true);
                        disableStatus.setSelected(false);
                    } else {
                        enableStatus.setSelected(false);
                        disableStatus.setSelected(true);
                    }
                }
                break;
            case ACTION_CHANGE_PASSWD:
                // Besides the password fields, only the name is shown. When the logged-in role and
                // the entry's role are both known, curPwdTf is made editable if the account's
                // backup role equals the logged-in role, and read-only if that role is user. Other
                // combinations leave it unchanged.
                this.nameTf.setEditable(false);
                UserTableModel accountm2 = (UserTableModel)
                     this.owner.accountTable.getModel();
                AccountList accountList2 = accountm2.getAccountList();
                AccountInfo accountInfo2 = null;
                accountInfo2 = (AccountInfo)
                   accountList2.get(this.owner.selectedAccountIndex);

                // Decide whether the current password field can be input
                if (this.owner.pContext.getUserRole() != null &&
                      accountInfo2.getRole() != null) {
                    String acctRole = (String) accountm2.getValueAt(
                         this.owner.selectedAccountIndex, ROLE_COLUMN);
                    String acctName = (String) accountm2.getValueAt(
                         this.owner.selectedAccountIndex, NAME_COLUMN);
                    String bkuRole = this.owner.getBackupAccountRole(acctName);
                    if (bkuRole.equals(this.owner.pContext.getUserRole())) {
                       curPwdTf.setEditable(true);
                    } else {
                       if (bkuRole.equals(this.owner.role[owner.USER_INDEX])) {
                        curPwdTf.setEditable(false);
                       }
                    }
                }
                // Add Account Name
                if ((this.owner.selectedAccountIndex> -1) &&
                      (this.owner.selectedAccountIndex <
                      accountm2.getRowCount())) {
                    nameTf.setText((String) accountm2.getValueAt(
                       this.owner.selectedAccountIndex, NAME_COLUMN));
                }
                // Columns 4 to 6 are outside the model's switch, so getValueAt returns empty
                // strings and all three password fields are cleared on each open.
                curPwdTf.setText((String) accountm2.getValueAt(
                    this.owner.selectedAccountIndex, CURPWD_COLUMN));
                newPwdTf.setText((String) accountm2.getValueAt(
                    this.owner.selectedAccountIndex, NEWPWD_COLUMN));
                confirmPwdTf.setText((String) accountm2.getValueAt(
                    this.owner.selectedAccountIndex, CONFIRMPWD_COLUMN));
                break;
            default:
               break;
           }
        }
        public boolean isCurrentPasswordRequired() {
           return requiredCurPassword;
        }
        public String getAccountName() {
           return this.nameTf.getText();
        }
        /**
         * Maps the combo box position to the role array, so position 1 gives user; this relies on
         * the items being added in role order.
         */
        public String getRole() {
           return this.owner.role[cbRole.getSelectedIndex()];
        }
        public String getDescription() {
           return this.descTf.getText();
        }
        public String getCurPwd() {
           return this.curPwdTf.getText();
        }
        public String getNewPwd() {
           return this.newPwdTf.getText();
        }
        public String getConfirmPwd() {
           return this.confirmPwdTf.getText();
        }
        public String getStatus() {
           if (enableStatus.isSelected()) return enabledStr;
           return disabledStr;
        }
    /**
     * Registers Escape on the root pane, so pressing it anywhere in the dialog hides it like
     * Cancel, without validating or saving. JDialog calls createRootPane while it is being
     * constructed.
     */
    protected JRootPane createRootPane() {
        KeyStroke stroke =
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

        JRootPane rp = new JRootPane();

        rp.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent a) {
                    showAccountDialog(false);
                }
        }, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        return (rp);
    }
    /**
     * Builds parallel label and field columns in GridLayouts sized by action, each with one spare
     * row. Add puts 6 pairs in 7 rows, modify 4 in 5, password with a current password 4 in 5, and
     * password without one 3 in 4.
     */
    private JPanel getDialogCenterPanel() {
        JPanel jpLabel, jpTextField;

        if (action == ACTION_ADD) {
            jpLabel = new JPanel( new GridLayout(7, 1, 10, 10) );
            jpTextField = new JPanel( new GridLayout(7,1,10,10) );
        } else if (action == ACTION_MODIFY) {
            jpLabel = new JPanel( new GridLayout(5, 1, 10, 10) );
            jpTextField = new JPanel( new GridLayout(5,1,10,10) );
        } else if (action == ACTION_CHANGE_PASSWD) {
            if (isCurrentPasswordRequired()) {
               jpLabel = new JPanel( new GridLayout(5, 1, 10, 10) );
               jpTextField = new JPanel( new GridLayout(5,1,10,10) );
            } else {
               jpLabel = new JPanel( new GridLayout(4, 1, 10, 10) );
               jpTextField = new JPanel( new GridLayout(4,1,10,10) );
            }
        } else {
            jpLabel = new JPanel( new GridLayout(7, 1, 10, 10) );
            jpTextField = new JPanel( new GridLayout(7,1,10,10) );
        }


        jpLabel.setBorder( new EmptyBorder( new Insets(5,5,0,0) ) );
        jpTextField.setBorder( new EmptyBorder(new Insets(5,5,0,0)));
        JPanel jpInfoPanel = new JPanel(new BorderLayout());
        jpInfoPanel.setBorder( new EmptyBorder(new Insets(5,5,5,5)));
        //
        //Set the BoderLayout for the main panel
        //

        JLabel  jbLableName = new JLabel(label[NAME_COLUMN], JLabel.LEFT);
        JLabel  jbLableRole = new JLabel(label[ROLE_COLUMN], JLabel.LEFT);
        JLabel  jbLableDesc = new JLabel(label[DESC_COLUMN], JLabel.LEFT);
        JLabel  jbLableStatus = new JLabel(label[STATUS_COLUMN], JLabel.LEFT);
        JLabel  jbLablePwd = new JLabel(label[CURPWD_COLUMN], JLabel.LEFT);
        JLabel  jbLableNewPwd = new JLabel(label[NEWPWD_COLUMN], JLabel.LEFT);
        JLabel  jbLableConfirmPwd = new JLabel(label[CONFIRMPWD_COLUMN],
                                                 JLabel.LEFT);

        // Every field is created whatever the action, because setAction, setAccountDialog and the
        // getters use all of them; fields not placed in a panel simply stay off screen.
        nameTf = new JTextField("");
        cbRole = new JComboBox();
        descTf = new JTextField("");
        // JPasswordFields are held as JTextField, so getText returns their contents as plain
        // strings.
        curPwdTf = new JPasswordField("");
        newPwdTf = new JPasswordField("");
        confirmPwdTf = new JPasswordField("");

        // The ButtonGroup makes ENABLED and DISABLED exclusive. Both start unselected, so
        // setAction picks the initial choice.
        cbStatus = new ButtonGroup();
        enableStatus = new JRadioButton(enabledStr, false);
        enableStatus.setActionCommand(enabledStr);
        enableStatus.setToolTipText("Enable the account status");
        cbStatus.add(enableStatus);

        disableStatus = new JRadioButton(disabledStr, false);
        disableStatus.setActionCommand(disabledStr);
        disableStatus.setToolTipText("Disable the account status");
        cbStatus.add(disableStatus);
        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        statusPanel.add(enableStatus);
        statusPanel.add(disableStatus);

        //
        //Add Accounr Name to label panel
        jpLabel.add( jbLableName );
        //Add Account Name to textField panel
        jpTextField.add( nameTf );
        //Add Role and Description only when they are not in password panel
        if (action == ACTION_ADD || action == ACTION_MODIFY) {
            //Add Role to  label panel
            jpLabel.add( jbLableRole );

            //Add ComboBox to TextField panel

            cbRole.addItem(this.owner.role[owner.ADMIN_INDEX]);
            cbRole.addItem(this.owner.role[owner.USER_INDEX]);
            cbRole.addItem(this.owner.role[owner.NOFCSADMIN_INDEX]);
            jpTextField.add(cbRole);

            //Add description label to labl panel
            jpLabel.add(jbLableDesc);

            // Add text field to TextField panel
            jpTextField.add(descTf);

            // Add Status label to labl panel
            jpLabel.add(jbLableStatus);

            //Add status text field to TextField panel
            jpTextField.add(statusPanel);
        }

        if (action == ACTION_ADD) {
            jpTextField.setToolTipText("Add Account information and click OK");
            // Add shows Password beside newPwdTf and Confirm Password beside confirmPwdTf.
            // curPwdTf is not placed, so a new account's current password comes from a field that
            // setAction clears.
            jpLabel.add( jbLablePwd);
            jpTextField.add(newPwdTf);
            // Add duplicated password fields for confirm purpose
            jpLabel.add( jbLableConfirmPwd);
            jpTextField.add(confirmPwdTf);
        }

        if (action == ACTION_CHANGE_PASSWD) {
            jpTextField.setToolTipText("Change Account Password and click OK");
            // With a current password, Password labels curPwdTf and New Password labels newPwdTf.
            // Without one, Password sits beside newPwdTf.
            jpLabel.add(jbLablePwd);
            if (isCurrentPasswordRequired()) {
               jpLabel.add(jbLableNewPwd);
               jpTextField.add(curPwdTf);
            }
            jpTextField.add(newPwdTf);
            jpLabel.add(jbLableConfirmPwd);
            jpTextField.add(confirmPwdTf);
        }

        jpInfoPanel.add (jpLabel, BorderLayout.WEST);
        jpInfoPanel.add(jpTextField, BorderLayout.CENTER);
        // Initialize the account dialog by default value

        setAction(action);
        return(jpInfoPanel);
    }
    /**
     * Returns a fixed size per action instead of the computed one. pack() in the constructor
     * therefore gives 350x350 for add, 350x250 for password and 350x280 otherwise, and the callers
     * then resize with setSize.
     */
    public Dimension getPreferredSize() {
           super.getPreferredSize();
           Dimension dim = new Dimension();
           if (action == ACTION_ADD) dim.setSize(350,350);
           else if (action == ACTION_CHANGE_PASSWD) dim.setSize(350,250);
           else dim.setSize(350,280);
           return dim;
   }
   /**
    * OK and Cancel both reach actionPerformed, which tells them apart by their action commands.
    */
   public JPanel getDialogSouthPanel() {
        JPanel jpButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
        jpButton.setBorder( new EmptyBorder(new Insets(0,0,0,0)));

        ok = new JButton("OK");
        cancel = new JButton("Cancel");

        jpButton.add(ok);
        jpButton.add(cancel);

        ok.setActionCommand(ACTION_OK_STR);
        cancel.setActionCommand(ACTION_CANCEL_STR);

        ok.addActionListener(this);
        cancel.addActionListener(this);

        return (jpButton);
    }

    /**
     * OK validates the fields, applies the dialog to the model according to action and hides the
     * dialog. A failed validation, an empty name on add or a duplicate on add returns early and
     * leaves the dialog open for correction. Cancel only hides the dialog.
     */
    public void actionPerformed(ActionEvent ae) {
        AccountInfo accountInfo;
        String s = "";
        String actionCmd = ae.getActionCommand();

        getRootPane().setDefaultButton(ok);

        if (actionCmd.equalsIgnoreCase(ACTION_OK_STR)) {
            if (validateFields() == false) return;
            UserTableModel accountm = (UserTableModel)
                owner.accountTable.getModel();
            AccountList accountList = accountm.getAccountList();

            Debug.print("accountm.getAccountList() = "
                                + accountList);

            // A new AccountInfo is filled from every field, including the hidden current password
            // field. If there is no list yet, a new one is created and installed in the model
            // after the entry is added.
            if (action == ACTION_ADD) {
                accountInfo = new AccountInfo();
                String strTmp = nameTf.getText();
                strTmp.trim();
                if (strTmp.length() == 0) {
                    if (owner.pContext != null)
                    {
                        owner.pContext.showException
                             ("Please enter Account name");
                    }
                    return; // discard
                }
                accountInfo.setName(nameTf.getText());
                accountInfo.setRole((String) cbRole.getSelectedItem());
                accountInfo.setDescription(descTf.getText());
                accountInfo.setCurPasswd(curPwdTf.getText());
                accountInfo.setNewPasswd(newPwdTf.getText());
                accountInfo.setConfirmPasswd(confirmPwdTf.getText());

                if (enableStatus.isSelected()) {
                    accountInfo.setStatus(enabledStr);
                } else {
                    accountInfo.setStatus(disabledStr);
                }

                if (accountList == null) {
                    // Create new AccountList
                    accountList = new AccountList();
                } else {
                    // containsByKey on the existing list decides what counts as a duplicate. A
                    // match shows a message and keeps the dialog open.
                    if (accountList.containsByKey(accountInfo)) {
                        if (owner.pContext != null)
                        {
                          owner.pContext.showException
                           ("Duplicate Account. Please enter a different " +
                              "User name");
                        }
                        return; // discard
                    }
                }
                accountList.add(accountInfo);
                accountm.setAccountList(accountList);
                accountm.fireTableDataChanged();
            }

            // Modify the selected row in the sheet.
            if (action == ACTION_MODIFY) {
                // Applies the fields to the entry at the selected index through its setters, then
                // again through setValueAt. setValueAt ignores blank strings, so an emptied
                // description reaches the entry only through the direct setDescription call.
                if ((accountList != null)  &&
                     (owner.selectedAccountIndex >= 0) &&
                     (owner.selectedAccountIndex < accountm.getRowCount())) {
                    accountInfo = (AccountInfo) accountList.get(
                                      owner.selectedAccountIndex);
                    accountInfo.setName(nameTf.getText());
                    accountInfo.setRole((String) cbRole.getSelectedItem());
                    accountInfo.setDescription(descTf.getText());
                    if (enableStatus.isSelected()) {
                        accountInfo.setStatus(enabledStr);
                    } else {
                        accountInfo.setStatus(disabledStr);
                    }
                    // If accountmodel is updated,
                    // the latest configuration will be directly written
                    // into the accountList and displayed in the table.
                    accountm.setValueAt(cbRole.getSelectedItem(),
                        owner.selectedAccountIndex, ROLE_COLUMN);
                    accountm.setValueAt(descTf.getText(),
                        owner.selectedAccountIndex, DESC_COLUMN);
                    accountm.setValueAt(accountInfo.getStatus(),
                    owner.selectedAccountIndex, STATUS_COLUMN);
                    accountm.fireTableDataChanged();
                }
            }

            // Modify the password for selected login user.
            if (action == ACTION_CHANGE_PASSWD) {
                // Stores the passwords on the entry, writing the current password only when the
                // dialog asks for one. No table event is fired because none of the four shown
                // columns changes.
                if ((accountList != null)  &&
                    (owner.selectedAccountIndex >= 0) &&
                    (owner.selectedAccountIndex < accountm.getRowCount())) {
                    accountInfo = (AccountInfo)accountList.get(
                                      owner.selectedAccountIndex);
                    accountInfo.setName(nameTf.getText());
                    if (isCurrentPasswordRequired()) {
                       accountInfo.setCurPasswd(curPwdTf.getText());
                    }

                    accountInfo.setNewPasswd(newPwdTf.getText());
                    accountInfo.setConfirmPasswd(confirmPwdTf.getText());
                }
            }

        } else if (actionCmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
            Debug.print("Cancel the action" );
        }
        getRootPane().setDefaultButton(ok);
        showAccountDialog(false);
    }

    /**
     * Collects every problem into one message instead of stopping at the first. It returns false
     * only when messages exist and a context is set to show them; with no context it returns true.
     */
    public boolean validateFields() {
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        boolean invalid = true;
        //Perform the User Name field

        String strTmp = nameTf.getText();
        // User names must be 1 to 40 characters, start with a letter and otherwise hold only
        // letters, digits, '.' or '_'. Example: 'ops_1.a' passes, '1ops' fails the first-letter
        // check, and 'a-b-c' appends the invalid-character message twice, once per hyphen.
        if (strTmp.length() > MAX_STRING_LEN || strTmp.length() <
               MIN_STRING_LEN) {
            sb.append(
           "Please enter a User Name between 1 and 40 characters.\n");
        } else if ((strTmp.charAt(0) >= 'a' && strTmp.charAt(0) <= 'z') ||
              (strTmp.charAt(0) >= 'A' && strTmp.charAt(0) <= 'Z')) {
            // The first character should be letter.
            for (int i = 0; i < strTmp.length(); i++) {
                if ((strTmp.charAt(i) < '0' || strTmp.charAt(i) > '9') &&
                      (strTmp.charAt(i) < 'a' || strTmp.charAt(i) > 'z') &&
                      (strTmp.charAt(i) < 'A' || strTmp.charAt(i) > 'Z') &&
                      (strTmp.charAt(i) != '.') &&
                      (strTmp.charAt(i) != '_')) {
                    sb.append("Please enter valid character as User Name \n");
                }
            }
        } else {
            sb.append(
          "Please enter an User Name beginning with a letter.\n");
        }

        //If it is on add or modify directly
        if (action == ACTION_MODIFY || action == ACTION_ADD) {
            // The description limit is 40 characters inclusive, and the text may not contain a
            // single quote, double quote, comma or semicolon; 'lab, rack 2' is rejected for its
            // comma.
            strTmp = descTf.getText();
            if (strTmp.length() > MAX_DESCRIPTION) {
                sb.append("Please enter a Description" +
                   " less than 40 characters.\n");
            }
            // Character ' , ; , " aren't allow part of string
            if ( strTmp.indexOf("'") > -1 ||
                 strTmp.indexOf("\"") > -1 ||
                 strTmp.indexOf(",") > -1 ||
                 strTmp.indexOf(";") > -1) {
                sb.append("Please enter valid character to Description, " +
                "it cannot contains ' or , or ; or , \" \n");
            }
        }

        // Runs for add and change password only. Each password field that is checked must be 8 to
        // 40 characters. On change password with a current password, the new password must also
        // differ from it.
        if (action == ACTION_CHANGE_PASSWD || action == ACTION_ADD) {
            //Change Password check the current password and new password
            if (action == ACTION_CHANGE_PASSWD &&
                isCurrentPasswordRequired()) {
                strTmp = curPwdTf.getText();
                if (strTmp.length() > MAX_PWD_LEN ||
                   strTmp.length() < MIN_PWD_LEN) {
                       sb.append("Please enter" +
                            " a Password between 8 and 40 characters.\n");
                }
            }
            strTmp = newPwdTf.getText();
            if (strTmp.length() > MAX_PWD_LEN ||
                      strTmp.length()  < MIN_PWD_LEN) {
                if (action == ACTION_ADD) {
                    sb.append("Please enter" +
                       " a Password between 8 and 40 characters.\n");
                } else if (action == ACTION_CHANGE_PASSWD) {
                    sb.append(
              "Please enter a New Password between 8 and 40 characters.\n");
                }
            }

            strTmp = confirmPwdTf.getText();
            if (strTmp.length() > MAX_PWD_LEN ||
                      strTmp.length() < MIN_PWD_LEN) {
                sb.append(
                   "Please enter a Confirm Password between 8 " +
                   "and 40 characters.\n");
            }
            //Check current password or new password same or not
            //for change password
            if (action == ACTION_CHANGE_PASSWD &&
                isCurrentPasswordRequired()) {
               if (curPwdTf.getText().equals(newPwdTf.getText())) {
                  sb.append("Please make sure enter New Password at " +
                  "least one character different than the Current Password.\n");
               }
            }
            //check password and confirm password for both add
            //and change password
            if (!newPwdTf.getText().equals(confirmPwdTf.getText())) {
                // Reached when the new and confirm passwords differ, case included; 'Secret123'
                // against 'secret123' lands here.
                if (action == ACTION_ADD) {
                    sb.append("Please make sure enter matching Password " +
                      "and Confirm Password.\n");
               } else  if (action == ACTION_CHANGE_PASSWD) {
                    sb.append("Please make sure enter matching New Password " +
                    "and Confirm Password.\n");
               }
            }
        }
        if (sb.length() > 0 && owner.pContext != null) {
            owner.pContext.showException(sb.toString());
            Debug.print(sb.toString());
            return (false);
        }
        return (true);
    }
    /**
     * OK, Cancel and Escape close the dialog through this method. On hide, the owner panel
     * requests focus so keyboard input goes back to it. Showing blocks until the dialog is hidden,
     * because it is modal.
     */
    public void showAccountDialog(boolean visible) {
        this.setVisible(visible);
        if ( visible==false) {
            // Return the focus to the owner panel.
            owner.requestFocus();
        }
    }
    } //  AccountDialog

    /**
     * Read-only table model over an AccountList that it holds by reference, showing four columns.
     * Changes go to that list directly, and most of them fire a full data-changed event so the
     * table repaints.
     */
    static class UserTableModel extends AbstractTableModel {
        // Columns names
        final String[] columnNames;
        private int maxAccount;
        /**
         * Last entry created by addNewAccount, returned by getAccountInfo; no other method updates
         * it.
         */
        private AccountInfo accountInfo;
        private AccountList accountList;

        // Outer class reference
        private final BasicUserAdminPanel owner;

        // Constructor
        private UserTableModel(BasicUserAdminPanel parent) {
            // Assign parent pointer
            this.owner = parent;
            // Assign class member variables
            this.columnNames =  new String [] {
                "User Name",
                "Role",
                "Description",
                "Status" };
        }
        ///////////////////////////////////////////////////////
        // Clean all Account Table display Data
        ///////////////////////////////////////////////////////
        public void clearAccountData() {
                // Removes entries from the last index down, so no index passes the shrinking size.
                // With three entries the calls are remove(2), remove(1), remove(0). The emptied
                // list stays installed.
                if (accountList == null) return;

                for (int i = accountList.size() - 1; i >= 0; i--) {
                        accountList.remove(i);
                }
                fireTableDataChanged();
        }
        /**
         * Out-of-range indexes, including -1, are ignored and no event is fired.
         */
        public void removeAccount(int accountIndex) {
            if (accountList == null) return ;
            if ( accountIndex >= 0 && accountIndex < accountList.size()) {
                accountList.remove(accountIndex);
                fireTableDataChanged();
            }
        }

        /**
         * Removes from the same list as removeAccount but fires no event, so the table keeps
         * showing the old rows until something else refreshes it.
         */
        public void removeBackupAccount(int accountIndex) {
            if (accountList == null) return ;
            if ( accountIndex >= 0 && accountIndex < accountList.size()) {
                accountList.remove(accountIndex);
            }
        }

        /**
         * Swaps two entries by index. Only the upper bound is checked, so both indexes must be
         * non-negative. A refresh event is fired even when nothing moved.
         */
        public void swapAccountRow(int arow, int brow) {
            if (accountList == null) return ;
            if ( arow < accountList.size() && brow
                     < accountList.size()) {
                AccountInfo aa =
                    (AccountInfo) accountList.get(arow);
                accountList.set(arow,
                    accountList.get(brow));
                accountList.set(brow, aa);
            }
            fireTableDataChanged();
        }

        // Access methods

        public int getColumnCount() {
            return this.columnNames.length;
        }

        /**
         * Returns zero when no list is installed, so the table is empty and Modify, Change
         * Password and Remove stay disabled until setAccountList is called.
         */
        public int getRowCount() {
            if (accountList != null) {
                return accountList.size();
            }

            return (0);
        }

        public String getColumnName(int col) {
            return this.columnNames[col];
        }

        /**
         * Returns an empty string for a missing list, a row past the end, a null entry or a column
         * outside 0 to 3; the dialog relies on this to clear its password fields.
         */
        public Object getValueAt(int rowIndex, int colIndex) {
            Object obj = "";
            AccountInfo ai;

            if (accountList != null) {
               if (rowIndex < accountList.size()) {
                ai = (AccountInfo) accountList.get(rowIndex);
                if (ai != null) {
                    switch (colIndex) {
                    case NAME_COLUMN:
                        obj = ai.getName();
                        break;
                    case ROLE_COLUMN:
                        obj =  ai.getRole();
                        break;
                    case DESC_COLUMN:
                        obj = ai.getDescription();
                        break;
                    case STATUS_COLUMN:
                        obj = ai.getStatus();
                        break;
                    default:
                        break;
                    }
                }
               }
            }
            return obj;

        }

        /**
         * Writes into the entry at rowIndex. Null, blank and whitespace-only values are dropped
         * with no change, so a field cannot be cleared through this method. A list must be
         * installed.
         */
        @Override
            public void setValueAt(Object obj, int rowIndex, int colIndex) {
            if (obj == null) return;

            String newRole = "";
            String originRole = "";
            String acctName = "";
            AccountInfo ai;
            String s;
            s = (String) obj;
            if (s == null || s.trim().equals("")) {
                return;
            }
            if ( rowIndex < accountList.size()) {
               ai = (AccountInfo) accountList.get(rowIndex);
               if (ai != null) {
                  switch (colIndex) {
                  case NAME_COLUMN:
                     ai.setName((String) obj);
                     break;
                  case ROLE_COLUMN:
                     originRole = (String) getValueAt(
                     this.owner.selectedAccountIndex,
                     ROLE_COLUMN
                     );
                     acctName = (String) getValueAt(
                           this.owner.selectedAccountIndex, NAME_COLUMN);
                     acctName = this.owner.getBackupAccountRole(acctName);
                     ai.setRole((String)obj);
                     newRole = (String) getValueAt(
                     this.owner.selectedAccountIndex,
                     ROLE_COLUMN
                     );
                     acctName = (String) getValueAt(
                     this.owner.selectedAccountIndex,
                     NAME_COLUMN
                     );
                     acctName = this.owner.getBackupAccountRole(acctName);
                     break;
                  case DESC_COLUMN:
                     ai.setDescription((String) obj);
                     break;
                  case STATUS_COLUMN:
                     ai.setStatus((String) obj);
                     break;
                  default:
                     break;
                  }
               }
            }
        }
        /**
         * Takes the column class from row 0's value. With no list, getValueAt returns an empty
         * string, so every column reports String.
         */
        @Override
            public Class getColumnClass(int c ) {
            return getValueAt( 0, c ).getClass();
        }

        /**
         * No cell is editable in the table; changes come only through the dialogs, which call
         * setValueAt and the entry setters themselves.
         */
        @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
            return false;
        }

        public AccountInfo getAccountInfo() {
            return this.accountInfo;
        }

        ///////////////////////////////////////////////////////
        // Add AccountInfo list
        ///////////////////////////////////////////////////////
        public void addNewAccount() {
            // Appends a blank AccountInfo, creating the list if needed, and remembers the entry in
            // accountInfo.
            if (accountList == null) {
               accountList = new AccountList();
            }
            accountInfo = new AccountInfo();
            accountList.add(accountInfo);
            fireTableDataChanged();
        }

        ///////////////////////////////////////////////////////
        //set AccountInfo list
        ///////////////////////////////////////////////////////
        public void setAccountList(AccountList acctList) {
            // Installs the caller's list by reference, null included, and refreshes the whole
            // table.
            this.accountList = acctList;
            fireTableDataChanged();
        }

        ///////////////////////////////////////////////////////
        //get Account list
        ///////////////////////////////////////////////////////
        public AccountList getAccountList() {
            return (this.accountList);
        }

        /**
         * Returns false when no list is installed; otherwise the answer comes from containsByKey.
         */
        public boolean isDuplicated(AccountInfo ai) {
            boolean dup = false;

            if (accountList != null) {
                dup = accountList.containsByKey(ai);
            }

            return (dup);
        }
    } // UserTableModel
}
