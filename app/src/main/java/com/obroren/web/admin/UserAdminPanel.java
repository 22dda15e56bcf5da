/*
 * Swing panel for editing switch user accounts and password rules. It copies account lists, backup
 * account lists and eleven password-rule values from a UserAdminDoc into an embedded
 * BasicUserAdminPanel, and copies the rules back. Editing is gated on the fabric's secure mode,
 * primary FCS status and whether the session uses http or https. The constructor builds the
 * central editor and a south button row whose apply button is wrapped in a UI context renderer,
 * which finalize deactivates. apply warns before delegating to the base class when accounts were
 * removed, and the restoreAccount command applies the document with a restore flag raised, then
 * refreshes.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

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
import javax.swing.border.EmptyBorder;

public class UserAdminPanel extends DocPanel implements ActionListener
{
    private final String DISPLAY_NAME = "User";
    private final String DOC_TIP = "Configure Switch User Account information";
    private final String msg = "Cannot manage switch user account information from non-primary FCS switch";
    private BasicUserAdminPanel buaPanel = null;
    private JButton restoreBtn;
    /**
     * Becomes true once the session is known to use https or the http prompt has run, so
     * setPanelFromDoc shows that prompt at most once per panel instance.
     */
    private boolean confirmHttp = false;
    private JPanel southBottomPanel;
    /**
     * Compared with the context's user role; a user with this role gets the editor's buttons
     * disabled at construction.
     */
    private static String sarole = "switchadmin";
    /**
     * Created in getSouthPanel and deactivated in finalize, so beforeActive and afterDeactive
     * bracket its lifetime.
     */
    private UIContextRenderer r_applyButton;

    /**
     * Constructor
     */
    public UserAdminPanel()
    {
	setLayout(new BorderLayout());
	setBorder(getTabPanelBorder());
	buaPanel = new BasicUserAdminPanel();
	// Without a context the editor gets no parent context, no frame and no role check here;
	// setPanelFromDoc sets the context and frame again on each load.
	if (getContext() != null)
	{
	    buaPanel.setParentContext((SwitchAdminContextIf) getContext());
	    buaPanel.setParentFrame(getContext().getAppletParentFrame());
	    if (sarole.equals(((SwitchAdminContextIf) getContext())
	            .getUserRole()))
		buaPanel.disableButtons();
	}
	add(buaPanel, BorderLayout.CENTER);
	// getSouthPanel also creates r_applyButton, so finalize depends on the constructor having
	// reached this call.
	add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Get south bottom panel
     * 
     * @return the panel
     */
    public JPanel getSouthBottomPanel()
    {
	return southBottomPanel;
    }

    /**
     * Get south left panel (for restore backup accounts)
     * 
     * @return the panel
     */
    private JPanel getSouthLeftPanel()
    {
	JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	// Only a 17-pixel top inset; the other sides get no padding.
	p.setBorder(new EmptyBorder(new Insets(17, 0, 0, 0)));
	restoreBtn = new JButton("Restore Switch User Accounts");
	restoreBtn.addActionListener(this);
	// This is the only command actionPerformed acts on; any other command returns at once.
	restoreBtn.setActionCommand("restoreAccount");
	restoreBtn
	        .setToolTipText("Restore all backed up switch user accounts");
	p.add(restoreBtn);
	return p;
    }

    /**
     * Deactivates the apply button renderer before finalizing.
     */
    protected void finalize() throws Throwable
    {
	r_applyButton.afterDeactive();
	super.finalize();
    }

    /**
     * Get south panel
     * 
     * @return the panel
     */
    public JPanel getSouthPanel()
    {
	JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	EmptyBorder border = getCommonButtonBorder();
	result.setBorder(border);
	// Bits 1, 2 and 4 pick which shared buttons appendCommonButtons adds; getSouthPanelClose sets
	// only bit 2 of the same set.
	BitSet membership = getEmptyCommonButtons();
	membership.set(1);
	membership.set(2);
	membership.set(4);
	appendCommonButtons(result, membership);
	// Wrap the apply button in a UI context renderer.
	r_applyButton = new DefaultUIContextRenderer(getApplyButton(),
	        "SA_User_Apply_Btn");
	
	// Activated here and paired with afterDeactive in finalize.
	r_applyButton.beforeActive();
	return result;
    }

    /**
     * Get close south panel
     * 
     * @return the panel
     */
    public JPanel getSouthPanelClose()
    {
	JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	EmptyBorder border = getCommonButtonBorder();
	result.setBorder(border);
	BitSet membership = getEmptyCommonButtons();
	membership.set(2);
	appendCommonButtons(result, membership);
	return result;
    }

    /**
     * Get display name
     * 
     * @return Display name
     */
    public String getDisplayName()
    {
	return DISPLAY_NAME;
    }

    /**
     * Get tip
     * 
     * @return tooltip text
     */
    public String getTip()
    {
	return DOC_TIP;
    }

    /**
     * Override the setDocFromPanel method. This method retrieves changes to
     * the document from the panel's UI.
     * 
     * @throws DataFormatException
     * @exception DataFormatException
     */
    protected void setDocFromPanel() throws DataFormatException
    {
	BitSet error = null;
	StringBuffer sb = new StringBuffer();
	try
	{
	    UserAdminDoc ad = (UserAdminDoc) getDoc();
	    UserAdminDoc bad = (UserAdminDoc) getBackupDoc();
	    // A missing working document is reported and nothing is written; the backup document is
	    // not checked here.
	    if (ad == null)
	    {
		showException("UserAdminPanel: Doc is NULL");
		return;
	    }
	    // Index order 0 to 10 must match the array built in setPanelFromDoc: min age, max age,
	    // history, min length, uppercase, lowercase, digit, punctuation, lockout threshold,
	    // lockout duration, warning period.
	    int v[] = buaPanel.getPasswordRuleValue();
	    ad.setMinAge(v[0]);
	    ad.setMaxAge(v[1]);
	    ad.setHistory(v[2]);
	    ad.setMinLen(v[3]);
	    ad.setReqUppercase(v[4]);
	    ad.setReqLowercase(v[5]);
	    ad.setReqDigit(v[6]);
	    ad.setReqPunctuation(v[7]);
	    ad.setLockoutThreshold(v[8]);
	    ad.setLockoutDuration(v[9]);
	    ad.setWarningPeriod(v[10]);
	}
	catch (Exception e)
	{
	    // Any failure, such as an editor array shorter than 11, is logged and shown, and the
	    // method returns normally instead of throwing DataFormatException.
	    Debug.print("UserAdminPanel: Exception in setDocFromPanel: "
		    + e.getMessage());
	    showException(e.getMessage());
	}
    }

    /**
     * Override the setPanelFromDoc method. This method pushes changes from
     * the document to the panel's UI.
     */
    public void setPanelFromDoc()
    {
	StringBuffer sb = new StringBuffer();
	try
	{
	    UserAdminDoc ad = (UserAdminDoc) getDoc();
	    UserAdminDoc bad = (UserAdminDoc) getBackupDoc();
	    // Both documents are needed because the backup supplies the backup account list and the
	    // defined authentication domain list.
	    if (ad == null || bad == null)
	    {
		showException("UserAdminPanel: Doc is NULL");
		return;
	    }
	    SwitchAdminContextIf context = (SwitchAdminContextIf) getContext();
	    String protocol = context.getCurrentProtocol();
	    // An https session counts as already confirmed, so the http warning below is skipped.
	    if (protocol.equalsIgnoreCase("https"))
	    {
		confirmHttp = true;
	    }
	    Debug.print("context.isSecuredFabric()="
		    + context.isSecuredFabric());
	    Debug.print("context.isHttpsSupported()="
		    + context.isHttpsSupported());
	    Debug.print("context.isPrimaryFCS()=" + context.isPrimaryFCS());
	    ad.setFabricSecured(context.isSecuredFabric());
	    // On a secure fabric from a non-primary FCS switch, the editor is removed and replaced by
	    // a message and the close-only button row. The editor below is still filled, but it is no
	    // longer shown.
	    if (context.isSecuredFabric() && !context.isPrimaryFCS())
	    {
		this.removeAll(); // remove all UI elements.
		JLabel jLabel1 = new JLabel(
		        "Changes are NOT allowed on a non-primary FCS switch while in secure mode",
		        JLabel.CENTER);
		this.add(jLabel1, BorderLayout.CENTER);
		this.add(getSouthPanelClose(), BorderLayout.SOUTH);
	    }
	    else
	    {
		// The prompt appears only when the switch supports https but this session has not been
		// confirmed as https.
		if (context.isHttpsSupported() && !confirmHttp)
		{
		    sb.append("This switch supports secure https communication. You can close the \n");
		    sb.append("browser window and use secure https protocol to manage user account \n");
		    sb.append("information. Do you want to proceed with nonsecure http protocol?\n");
		    int rc = showDialog(
			    "Switch Admin : User Admin",
			    sb.toString(),
			    JOptionPane.YES_NO_OPTION);
		    // Any answer other than Yes, including closing the dialog, replaces the editor with a
		    // message; loading still continues below.
		    if (rc != JOptionPane.YES_OPTION)
		    {
			this.removeAll(); // remove all UI elements.
			JLabel jLabel1 = new JLabel(
			        "Please close the Switch Administration application and open it using secure https communication.",
			        JLabel.CENTER);
			this.add(jLabel1, BorderLayout.CENTER);
			this.add(getSouthPanelClose(), BorderLayout.SOUTH);
		    }
		}
		// Set whatever the answer, so later reloads never ask again.
		confirmHttp = true;
	    }
	    buaPanel.setSelectedAccountIndex(-1);
	    buaPanel.setAccountList(ad.getAccountList());
	    buaPanel.setBackupAccountList(bad.getAccountList());
	    buaPanel.setParentContext(context);
	    buaPanel.setParentFrame(getContext().getAppletParentFrame());
	    // Same order as the array read back in setDocFromPanel; reordering either side swaps rule
	    // values.
	    int v[] =
	        { ad.getMinAge(), ad.getMaxAge(), ad.getHistory(),
	                ad.getMinLen(), ad.getReqUppercase(),
	                ad.getReqLowercase(), ad.getReqDigit(),
	                ad.getReqPunctuation(), ad.getLockoutThreshold(),
	                ad.getLockoutDuration(), ad.getWarningPeriod() };
	    buaPanel.setPasswordRuleValue(v);
	    // Set up the defined authentication domain list.
	    buaPanel.setDefinedADList(bad.getDefinedADList());
	    // Runs last so the button state reflects the lists and rules just loaded.
	    buaPanel.updateButtonState();
	}
	catch (Exception e)
	{
	    Debug.print("UserAdminPanel: Exception in setPanelFromDoc: "
		    + e.getMessage());
	    showException(e.getMessage());
	}
    }

    /**
     * Override the changeSouthPanel method. Does nothing; the south panel is
     * left unchanged.
     */
    public void changeSouthPanel()
    {
    }

    /*
     * Warns the user before applying when one or more accounts have been
     * removed.
     * 
     * @see com.obroren.web.common.DocPanel#apply()
     */
    public int apply()
    {
	// Placeholder; super.apply always overwrites it before the method returns.
	int rc = -8;
	UserAdminDoc ad = (UserAdminDoc) getDoc();
	UserAdminDoc bad = (UserAdminDoc) getBackupDoc();
	StringBuffer warning = new StringBuffer();
	// Compares the backup document's account list with the editor's current list. The message and
	// dialog flag are set before super.apply so they are in place when it runs.
	if (ad.hasRemovedAccount(bad.getAccountList(), buaPanel
	        .getAccountList()))
	{
	    warning
	            .append("WARNING: You have chosen to remove one or more user accounts from \n");
	    warning
	            .append("the switch's user list. These user accounts will no longer \n");
	    warning.append("be allowed to access the switch.\n");
	    warning.append("Are you sure you want to remove these user accounts?");
	    this.setDialogMessage(null, warning.toString());
	    setShowDialog(true);
	}
	rc = super.apply();
	// A result of 0 shows the content again; focus is grabbed whatever the result.
	if (rc == 0)
	    showContent();
	grabFocus();
	return rc;
    }

    /**
     * Override the actionPerformed method for panel's UI control.
     * 
     * @param ae
     *            the event received.
     */
    public void actionPerformed(ActionEvent ae)
    {
	try
	{
	    // Only the restoreAccount command from the restore button is handled.
	    if (!ae.getActionCommand().equals("restoreAccount"))
		return;
	    StringBuffer sb = new StringBuffer();
	    sb.append("The current accounts information will be overwritten by the accounts\n");
	    sb
	            .append("from backup database. All account information will loss.\n");
	    sb.append("Do you want to proceed?");
	    int rc = showDialog("Switch Admin : Restore Account", sb.toString(),
	            JOptionPane.YES_NO_OPTION);
	    if (rc != JOptionPane.YES_OPTION)
		return;
	    Debug.print("restore...");
	    UserAdminDoc ad = (UserAdminDoc) getDoc();
	    // The restore flag is raised only for this one apply. Calling super.apply skips this
	    // class's apply, so the removed-account warning is not shown.
	    ad.setRestoreAccount(UserAdminDoc.ENABLE);
	    super.apply();
	    ad.setRestoreAccount(UserAdminDoc.DISABLE);
	    // Reloads after the restore so the panel reflects the switch's accounts.
	    super.refresh();
	}
	catch (Exception e)
	{
	    showException(e);
	    return;
	}
    }

    // This is the testing of UserAdminPanel.
    public static void main(String[] args)
    {
	// Standalone harness that shows the panel in a tabbed frame; closing the window exits the JVM.
	JFrame frame = new JFrame("User Admin Test");
	frame.addWindowListener(new WindowAdapter()
	{
	    public void windowClosing(WindowEvent event)
	    {
		System.exit(0);
	    }
	});
	JTabbedPane tabPane = new JTabbedPane();
	tabPane.addTab("User Admin", new UserAdminPanel());

	frame.getContentPane().setLayout(new BorderLayout());
	frame.getContentPane().add(tabPane, BorderLayout.CENTER);
	frame.setSize(500, 500);
	frame.setVisible(true);
    }
}
