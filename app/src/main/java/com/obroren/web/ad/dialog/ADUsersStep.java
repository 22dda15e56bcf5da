/*
 * Wizard step that lists every user account as a check box, with Select All and Deselect All
 * buttons beside the list. Each activation fetches the accounts through a DAO that reads from the
 * session URL, fills the list, and checks the boxes of any remembered accounts still present.
 * Button listeners are added on activation and removed on deactivation, so the two calls must stay
 * paired. preNextStep maps checked box indices back to accounts in userList.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.user.UserAccount;
import com.obroren.dm.user.dao.UserAccountDao;
import com.obroren.dm.user.dao.UserAccountDaoImpl;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ADUsersStep extends AdminDomainWizardStep implements ActionListener {
    private static final String TITLE = "Users";

    private BCheckBoxList list;

    private JButton selectAllButton;

    private JButton deselectAllButton;

    /**
     * Same vector that is passed to list.setListData, so check box index i is the account at
     * userList index i. It is replaced on each activation.
     */
    private Vector userList;

    public ADUsersStep(WizardDlg wizard) {
        super(wizard, TITLE);

        this.setLayout(new GridBagLayout());

        // One row: the list stretches both ways, the button panel takes no extra width, and the
        // glue with REMAINDER closes the row.
        GridBagConstraints gc = new GridBagConstraints();

        // Add list.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(12, 12, 12, 12);
        list = new BCheckBoxList();
        this.add(list.getCheckBoxList(), gc);

        // Add buttons.
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 0.0;
        gc.weighty = 1.0;
        gc.insets = new Insets(12, 0, 0, 12);
        JPanel buttonsPanel = new JPanel(new EqualsLayout(1, 1, 4));
        selectAllButton = new JButton("Select All");
        deselectAllButton = new JButton("Deselect All");
        buttonsPanel.add(selectAllButton);
        buttonsPanel.add(deselectAllButton);
        this.add(buttonsPanel, gc);

        // Add horizontal glue.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.BOTH;
        gc.weightx = 1.0;
        this.add(Box.createHorizontalGlue(), gc);
    }

    public void preNextStep() throws ValidationError {
        super.preNextStep();

        try {
            List selectedUserList = new ArrayList();
            int[] indices = list.getSelectedCheckBoxIndices();
            for (int idx = 0; idx < indices.length; idx++) {
                // Relies on the list's indices matching userList, which holds because the list was
                // filled from this same vector.
                UserAccount user = (UserAccount) userList.get(indices[idx]);
                selectedUserList.add(user);
            }                       
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void activated() {
        // The wait cursor covers the account fetch and is reset at the end of the method.
        wizard.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        super.activated();

        // Initialize list data.
        List selectedUserList = new ArrayList();
        String ipAddress = SessionInfo.getSessionUrl();
        // The DAO gets a null SessionContext and a data source built from the session URL.
        UserAccountDao dao = new UserAccountDaoImpl((SessionContext)null,
                new UrlDataSource(ipAddress));
        Collection users = null;
        // A fresh vector drops rows from an earlier activation. If the fetch fails, it keeps only
        // the accounts added before the error, possibly none, and the user sees a message dialog.
        userList = new Vector();
        try{
        	users = dao.getAllUserAccounts();
        	
        	 Iterator iter = users.iterator();
             while (iter.hasNext()) 
             {
             	UserAccount user = (UserAccount) iter.next();		
                 userList.add(user);
             }       	
        } catch(Exception e){
        	e.printStackTrace();
        	JOptionPane.showMessageDialog(wizard, 
        			"Error getting user list " + e.getMessage());
        }
             
        list.setListData(userList);
        
        int size = selectedUserList.size();
        int[] rvTmp = new int[size];
        int n = 0;
        Iterator iter = selectedUserList.iterator();
        while (iter.hasNext()) {
            UserAccount user = (UserAccount) iter.next();
            // Matching uses UserAccount equality. Accounts no longer in the fetched list give -1
            // and are skipped, so rvTmp may be only partly filled. It is trimmed to n entries:
            // e.g. 3 remembered accounts with one missing gives n = 2.
            int idx = userList.indexOf(user);
            if (idx != -1) {
                rvTmp[n++] = idx;
            }
        }
        int[] rv = new int[n];
        System.arraycopy(rvTmp, 0, rv, 0, n);
        list.setSelectedCheckBoxIndices(rv);

        // Add listeners.
        selectAllButton.addActionListener(this);
        deselectAllButton.addActionListener(this);

        wizard.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void deactivated() {
        super.deactivated();

        // Remove listeners.
        selectAllButton.removeActionListener(this);
        deselectAllButton.removeActionListener(this);
    }

    /**
     * Only the two buttons are registered, so any other source is ignored.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(selectAllButton)) {
            list.selectAllIndices();
        }
        else if (e.getSource().equals(deselectAllButton)) {
            list.clearCheckBoxIndices();
        }
    }
}
