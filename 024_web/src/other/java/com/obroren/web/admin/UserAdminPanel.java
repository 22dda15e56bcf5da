/*
 * Provides the "User" tab of a switch administration UI: it wraps a BasicUserAdminPanel that edits
 * user accounts and fourteen password-rule values, and moves those values between the panel and a
 * UserAdminDoc. setPanelFromDoc loads the current and backup docs into the inner panel, and
 * setDocFromPanel writes the edited rule values back before the inherited apply runs. Depending on
 * the context, setPanelFromDoc may first swap the whole tab for a message and a close-only button
 * row. apply warns when accounts were removed, and a restore button reapplies the doc with a
 * restore flag raised around the base apply.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class UserAdminPanel extends DocPanel implements ActionListener {

    private static Logger logger = WTLoggerFactory.getLogger(UserAdminPanel.class);

    private final String DISPLAY_NAME = "User";
    private final String DOC_TIP = "Configure Switch User Account information";
    private final String msg = "Cannot manage switch user account information from non-primary FCS switch";

    private BasicUserAdminPanel buaPanel = null;
    private JButton restoreBtn;
    private boolean confirmHttp = false;
    private JPanel southBottomPanel;

    /**
     * Role name compared with the context's user role; a user holding exactly this role gets the
     * inner panel's buttons disabled.
     */
    private static String sarole = "switchadmin";

    /**
     * Wraps the Apply button; beforeActive is called when the button row is built and
     * afterDeactive in finalize.
     */
    private UIContextRenderer r_applyButton;

    public UserAdminPanel() {
	setLayout(new BorderLayout());
	setBorder(getTabPanelBorder());
	buaPanel = new BasicUserAdminPanel();
	// The context setup is skipped when getContext returns null, as in the standalone main, so
	// only the bare inner panel is added.
	if (getContext() != null) {
	    buaPanel.setParentContext((SwitchAdminContextIf)getContext());
	    buaPanel.setParentFrame(getContext().getAppletParentFrame());
	    
	    if (sarole.equals(((SwitchAdminContextIf)getContext()).getUserRole())) {
		buaPanel.disableButtons();
	    }

	}

	add(buaPanel, BorderLayout.CENTER);
	add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public JPanel getSouthBottomPanel() {
	return southBottomPanel;
    }

    private JPanel getSouthLeftPanel() {
        JPanel southLeftPanel;
	southLeftPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	southLeftPanel.setBorder(new EmptyBorder(new Insets(17, 0, 0, 0)));

	restoreBtn = new JButton("Restore Switch User Accounts");
	restoreBtn.addActionListener(this);
	restoreBtn.setActionCommand("restoreAccount");
	restoreBtn.setToolTipText("Restore all backed up switch user accounts");
	southLeftPanel.add(restoreBtn);

	return southLeftPanel;
    }


    protected void finalize() throws Throwable {
	r_applyButton. afterDeactive();
	super.finalize();
    }

    public JPanel getSouthPanel() {
	JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	southPanel.setBorder(getCommonButtonBorder());
        // Bits 1, 2 and 4 pick which shared common buttons appear; the close-only row in
        // getSouthPanelClose sets bit 2 alone.
        BitSet b = getEmptyCommonButtons();
        b.set(1);
        b.set(2);
        b.set(4);
        appendCommonButtons(southPanel, b);
	// The Apply button exists only after appendCommonButtons has run, so the renderer must be
	// created after that call.
	r_applyButton = new DefaultUIContextRenderer(this.getApplyButton(),"SA_User_Apply_Btn");
	r_applyButton.beforeActive();

	return southPanel;
    }

    public JPanel getSouthPanelClose() {

	JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	southPanel.setBorder(getCommonButtonBorder());
        BitSet b = getEmptyCommonButtons();
        b.set(2);
        appendCommonButtons(southPanel, b);

	return southPanel;
    }

    public String getDisplayName() {
	return DISPLAY_NAME;
    }

    public String getTip() {
	return DOC_TIP;
    }

    /**
     * Copies the fourteen password-rule values into the current doc by fixed index. The order must
     * match the array built in setPanelFromDoc, or values land in the wrong setters. Exceptions
     * are logged and shown rather than rethrown, and a null doc only shows a message.
     */
    protected void setDocFromPanel() throws DataFormatException{

	Object owner = null;
	StringBuffer buf = new StringBuffer();

	try {

	    UserAdminDoc doc = (UserAdminDoc)getDoc();
	    UserAdminDoc backupDoc = (UserAdminDoc)getBackupDoc();

	    if (doc == null){
	      showException("UserAdminPanel: Doc is NULL");
	      return;
	    }

	    int [] rules = buaPanel.getPasswordRuleValue();
	    doc.setMinAge(rules[0]);
	    doc.setMaxAge(rules[1]);
	    doc.setHistory(rules[2]);
	    doc.setMinLen(rules[3]);
	    doc.setReqUppercase(rules[4]);
	    doc.setReqLowercase(rules[5]);
	    doc.setReqDigit(rules[6]);
	    doc.setReqPunctuation(rules[7]);
	    doc.setMaxRepeat(rules[8]);
	    doc.setMaxSequence(rules[9]);
	    doc.setLockoutThreshold(rules[10]);
	    doc.setLockoutDuration(rules[11]);
	    doc.setWarningPeriod(rules[12]);
	    doc.setLockoutAdmin(rules[13]);


	} catch (Exception e) {
	    logger.error("UserAdminPanel: Exception in setDocFromPanel: ", e);
	    showException(e.getMessage());
	}

    }

    /**
     * Fills the inner panel from the current doc and the backup doc, which must both be present.
     * Before that it may replace the tab's contents with a message, either for a secure fabric on
     * a non-primary switch or when the user declines plain http.
     */
    public void setPanelFromDoc() {

	StringBuffer buf = new StringBuffer();

	try {

	    UserAdminDoc doc = (UserAdminDoc)getDoc();
	    UserAdminDoc backupDoc = (UserAdminDoc)getBackupDoc();
	    if ((doc == null) || (backupDoc == null)) {
	      showException("UserAdminPanel: Doc is NULL");
	      return;
	    }


	    SwitchAdminContextIf caci = (SwitchAdminContextIf)getContext();

	    // A session already on https counts as confirmed, so the http prompt below is skipped.
	    if (caci.getCurrentProtocol().equalsIgnoreCase("https"))
		confirmHttp = true;
	    logger.debug("context.isSecuredFabric()={0}",caci.isSecuredFabric());
	    logger.debug("context.isHttpsSupported()={0}",caci.isHttpsSupported());
	    logger.debug("context.isPrimaryFCS()={0}",caci.isPrimaryFCS());
	    int status;

	    doc.setFabricSecured(caci.isSecuredFabric());
	    if (caci.isSecuredFabric() && !caci.isPrimaryFCS()) {
		removeAll();
		add(new JLabel("Changes are NOT allowed on a non-primary FCS switch while in secure mode", SwingConstants.CENTER), BorderLayout.CENTER);
		add(getSouthPanelClose(), BorderLayout.SOUTH);

	    } else {

		// The http prompt appears only while confirmHttp is false. Setting it to true afterwards
		// makes the prompt show at most once per panel instance, whatever the answer.
		if (caci.isHttpsSupported() && !confirmHttp) {
		    buf.append("This switch supports secure https communication. You can reopen\n");
		    buf.append("the application with secure https protocol to manage user account \n");
		    buf.append("information. Do you want to proceed with nonsecure http protocol?\n");
		    status = showDialog("Switch Admin : User Admin", buf.toString(), JOptionPane.YES_NO_OPTION);

		    if (status != JOptionPane.YES_OPTION) {
			removeAll();
			add(new JLabel("Please close the Switch Administration application and open it using secure https communication.", SwingConstants.CENTER), BorderLayout.CENTER);
			add(getSouthPanelClose(), BorderLayout.SOUTH);
		    }
		} 
		
		confirmHttp = true;

	    }

	    // Clears the selection (-1) before the account list is replaced, so no stale index points
	    // into the new list.
	    buaPanel.setSelectedAccountIndex(-1);
	    buaPanel.setAccountList(doc.getAccountList());
	    buaPanel.setBackupAccountList(backupDoc.getAccountList());
	    buaPanel.setParentContext(caci);
	    buaPanel.setParentFrame(getContext().getAppletParentFrame());

	    // Same index order as setDocFromPanel reads: 0 is min age and 13 is lockout admin.
	    int [] rules = {
		doc.getMinAge(),
		doc.getMaxAge(),
		doc.getHistory(),
		doc.getMinLen(),
		doc.getReqUppercase(),
		doc.getReqLowercase(),
		doc.getReqDigit(),
		doc.getReqPunctuation(),
		doc.getMaxRepeat(),
		doc.getMaxSequence(),
		doc.getLockoutThreshold(),
		doc.getLockoutDuration(),
		doc.getWarningPeriod(),
		doc.getLockoutAdmin()
	    };

	    buaPanel.setPasswordRuleValue(rules);
	    // The defined list comes from the backup doc, not the current one.
	    buaPanel.setDefinedADList(backupDoc.getDefinedADList());
	    buaPanel.updateButtonState();

	} catch (Exception e) {
	    logger.error("UserAdminPanel: Exception in setPanelFromDoc: ", e);
	    showException(e.getMessage());
	}
    }

    public void changeSouthPanel() {
    }

    /**
     * Starts from -8 but always returns whatever the base apply returns. A status of 0 redisplays
     * the content with the newly applied data.
     */
    public int apply() {
        int status = -8;

	UserAdminDoc doc = (UserAdminDoc)getDoc();
	UserAdminDoc backupDoc = (UserAdminDoc)getBackupDoc();

	StringBuffer buf = new StringBuffer();

	// Pop up warning message if accounts are deleted.
	if (doc.hasRemovedAccount(backupDoc.getAccountList(), buaPanel.getAccountList())) {
	    buf.append("WARNING: You have chosen to remove one or more user accounts from \n");
	    buf.append("the switch's user list. These user accounts will no longer \n");
	    buf.append("be allowed to access the switch.\n");
	    buf.append("Are you sure you want to remove these user accounts?");
	    
	    setDialogMessage(null, buf.toString());

	    setShowDialog(true);
	}

        status = super.apply();

        if (status == 0) {
            showContent(); // update view with recently applied info
        }
	grabFocus(); 
        return status;
    }

    public void actionPerformed(ActionEvent e) {

	int status = 0;

	try {

	    String cmd = e.getActionCommand();

	    // Only the restore command is handled; any other action command does nothing here.
	    if (cmd.equals("restoreAccount")) {
		
		StringBuffer buf = new StringBuffer();
		buf.append("The current accounts information will be overwritten by the accounts\n");
		buf.append("from backup database. All account information will loss.\n");
		buf.append("Do you want to proceed?");
		status = showDialog("Switch Admin : Restore Account", buf.toString(), 
					JOptionPane.YES_NO_OPTION);


		if (status == JOptionPane.YES_OPTION) {
                     
		    logger.debug("restore...");
		    UserAdminDoc doc = (UserAdminDoc)getDoc();
		    // The restore flag stays raised only for this one base apply. The finally block lowers
		    // it even when the apply throws, so a later normal apply never restores by accident.
		    doc.setRestoreAccount(UserAdminDoc.ENABLE);
		    try {
			// Calls the base apply directly, so the removed-account warning and showContent in
			// this class's apply are not run for a restore.
			super.apply();
		    } finally {
			doc.setRestoreAccount(UserAdminDoc.DISABLE);
		    }
		    // Reloads the docs so the panel shows the restored accounts.
		    super.refresh();
		} 
	    }

	} catch (Exception ex) {

            showException(ex);

	}


    }

    /**
     * Opens the panel alone in a 500 by 500 frame for manual testing; closing the window exits the
     * JVM.
     */
    public static void main(String [] args) {

	JFrame	   F = new JFrame("User Admin Test");
	F.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    System.exit(0);
		}
	    });

	JTabbedPane p = new JTabbedPane();
	UserAdminPanel accp = new UserAdminPanel();

	p.addTab("User Admin", accp);

	F.getContentPane().setLayout(new BorderLayout());
	F.getContentPane().add(p, BorderLayout.CENTER);

	F.setSize(500, 500);
	F.setVisible(true);

    }

}
