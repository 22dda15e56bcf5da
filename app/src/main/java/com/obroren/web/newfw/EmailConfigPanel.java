/*
 * Builds the email alert tab, which holds the recipient address, an enabled/disabled choice and a
 * button that sends a test email. setPanelFromDoc copies the loaded EmailConfigDoc into the
 * widgets and then lets EmailConfigRenderer restrict them by permission. setDocFromPanel validates
 * the widgets and writes them back into the doc. A test send marks the panel busy, prepares the
 * doc on the calling thread and then posts it on a worker thread (SendTask), which clears the busy
 * and blocking state when it finishes. verifyChanges reports which fields differ from the backup
 * doc.
 */
package com.obroren.web.newfw;

import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * GUI for recipient list configuration
 *
 */

public class EmailConfigPanel extends DocPanel implements ClassChangeListener
{
    public static final String ADDR_FIELD_TOOLTIP =
	"Enter single recipient address or \"NONE\" word";

    public static final String ENABLE_TOOLTIP =
      "Enable email alert for the class";
    public static final String DISABLE_TOOLTIP =
      "Disable email alert for the class";
    public static final String TESTMAIL_TOOLTIP =
        "Send a test email";
    public static final String TESTMAIL_MSG =
        "Test Email Alert provides a way to verify your email configuration.\n" +
        "Only after user configures mail server on the switch and enables \n" +
        "alert for the class, the test email can reach to recipient.";
        
    /**
     * Package-private so that EmailConfigRenderer can enable, clear and retip these widgets
     * directly.
     */
    JTextField addrField = new JTextField();
    JRadioButton enableButton = new JRadioButton();
    JRadioButton disableButton = new JRadioButton();
    JButton testButton =
        new JButton("Send Test Email");
        
    /**
     * Permission renderers for the whole panel and for the shared Apply button; they are activated
     * in initComponents and deactivated in finalize.
     */
    private UIContextRenderer r_emailPanel;
	private UIContextRenderer r_applyBtn;    

    public EmailConfigPanel() {
	initComponents();
    }

    private void initComponents() {
	setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

	JLabel addrLabel = new JLabel("Recipient Email Address", SwingConstants.LEFT);
	addrLabel.setToolTipText("Recipient Email Address");
	addrLabel.setLabelFor(addrField);

	addrField.setColumns(128); 
	addrField.setHorizontalAlignment(SwingConstants.LEFT);
	addrField.setToolTipText(ADDR_FIELD_TOOLTIP);

        JPanel addrPanel = new JPanel(new GridBagLayout());
	addrPanel.setBorder(new TitledBorder
                            (new EtchedBorder(),
                             "Email Information"));
        addrPanel.add(addrLabel, AwtUtil.getGBConstraints
                      (0, 0, 0.0, 0.1, 1, 1, new Insets(6, 6, 6, 6), true, true));
        addrPanel.add(addrField, AwtUtil.getGBConstraints
                      (1, 0, 0.1, 0.1, 2, 1, new Insets(6, 0, 6, 6), true, true));

        enableButton.setText("Enabled");
        enableButton.setToolTipText(ENABLE_TOOLTIP);
        disableButton.setText("Disabled");
        disableButton.setToolTipText(DISABLE_TOOLTIP);

        // The group makes the two radio buttons exclusive, so isEmailEnabled only needs to read
        // enableButton.
        ButtonGroup bgroup = new ButtonGroup();
        bgroup.add(enableButton);
        bgroup.add(disableButton);

	JPanel stPanel = new JPanel(new GridBagLayout());
	stPanel.setBorder(new TitledBorder
                            (new EtchedBorder(),
                             "Email Alert Status"));
        stPanel.add(enableButton, AwtUtil.getGBConstraints
                    (0, 0, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6),
                     GridBagConstraints.WEST, false, false));
        stPanel.add(disableButton, AwtUtil.getGBConstraints
                    (1, 0, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6),
                     GridBagConstraints.WEST, false, false));
                     
        //For testing email configuration
        testButton.setToolTipText(TESTMAIL_TOOLTIP);
        testButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                sendTestEmail();
            }
        });
        JTextArea text = new JTextArea(TESTMAIL_MSG);
        text.setEditable(false);
        // Uses the label's colours so the read-only help text looks like label text, not like an
        // input box.
        text.setBackground(addrLabel.getBackground());
        text.setForeground(addrLabel.getForeground());
        JPanel testPanel = new JPanel(new GridBagLayout());
        testPanel.setBorder(new TitledBorder
                            (new EtchedBorder(), "Test Email Alert"));
        testPanel.add(text, AwtUtil.getGBConstraints
                      (0, 0, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6),
                       GridBagConstraints.WEST, false, false));
        testPanel.add(testButton, AwtUtil.getGBConstraints
                      (0, 1, 1.0, 1.0, 1, 1, new Insets(6, 6, 6, 6),
                       GridBagConstraints.WEST, false, false));

	JPanel cfgPanel = new JPanel(new GridBagLayout());
	// Each content row is placed at row y with a spanning width of 3, and the filler label in
	// column 3 then advances y. The rows come out as 0 (status), 1 (address) and 2 (test), with a
	// final filler at row 3.
	int y = 0;
	cfgPanel.add(stPanel, AwtUtil.getGBConstraints(0, y, 0.1, 0.1,
	    3, 1, new Insets(12, 12, 12, 12), true, true));
	// An empty label with horizontal weight 1.0 in column 3 takes up spare width, so the titled
	// boxes keep their natural size on the left.
	cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(3, y++, 1.0, 0.1, 1, 1, true, true));
	cfgPanel.add(addrPanel, AwtUtil.getGBConstraints(0, y, 0.1, 0.1,
	    3, 1, new Insets(12, 12, 12, 12), true, true));
	cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(3, y++, 1.0, 0.1, 1, 1, true, true));
	//for testing email configuration
	cfgPanel.add(testPanel, AwtUtil.getGBConstraints(0, y, 1.0, 0.1,
	    3, 1, new Insets(12, 12, 12, 12), true, true));
	cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(3, y++, 1.0, 0.1, 1, 1, true, true));
	// The last filler has vertical weight 1.0 and pushes all rows to the top of the panel.
	cfgPanel.add(new JLabel(""), AwtUtil.getGBConstraints(0, y++, 1.0, 1.0, 1, 1, true, true));

        JPanel buttonPanel = new JPanel();
        // Bits 0 and 1 choose which of the common DocPanel buttons are added to the bottom bar.
        java.util.BitSet membership = getEmptyCommonButtons();
        membership.set(0);
        membership.set(1);
        appendCommonButtons(buttonPanel, membership);

        add(cfgPanel, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);
		
		// initialize the renderer
		r_emailPanel = new EmailConfigRenderer(this, this, "FW_Email_Panel");
		// Built after every widget exists, because the renderer changes those widgets when it
		// renders.
		r_emailPanel.beforeActive();			
		
		JButton applyBtn = getApplyButton();
		// getApplyButton can return null, and in that case no Apply renderer is made; finalize
		// checks for the same null.
		if (applyBtn != null) {
			r_applyBtn = new DefaultUIContextRenderer(applyBtn, "FW_Apply_Action");
			r_applyBtn.beforeActive();
		}
    }

    /**
     * Points the doc at the newly selected class and reloads the view only while the panel is
     * visible. updateDoc is cleared before the reload starts.
     */
    public void classChanged(ClassChangeEvent ce) {
        updateDoc = false;
	getDoc().setClassId(ce.getNewClassId());
	if (visible)
	    showContent();
    }

    public void areaChanged(AreaChangeEvent ae) {
    }

    /**
     * Verify user changes, return the what are changed, or null
     * if nothing's changed.
     */
    public String verifyChanges() {
        StringBuffer sb = new StringBuffer();
        EmailConfigDoc doc = (EmailConfigDoc)getBackupDoc();
        // The raw field text is compared here, while setDocFromPanel stores the trimmed text.
        if (! addrField.getText().equals(doc.getRecipient()))
            sb.append("Recipient Email Address\n");
        if (isEmailEnabled() != doc.isEmailEnabled())
            sb.append("Email Alert Status\n");

        if (sb.length() == 0) {
            return null;
        }
        else {
            return sb.toString().trim();
        }
    }
    
    /**
     * Runs off the event thread and posts the current doc to the switch. An error code of 1 counts
     * as success, a negative code reports the switch's own message, and any other code is reported
     * as unknown.
     */
    class SendTask implements Runnable{
        public void run(){
            Debug.startTask("[SendTask] " + getDisplayName());
            getContext().setQuickHelp("Send test email  ...");
            try{
                java.util.HashMap err = (java.util.HashMap)getDocClient().putDoc(getDoc());
                // A missing post response is treated as a failure before the error code is read.
                if (! getDocClient().hasPostResponse(err))
                    throw new SwitchException("Send Failed: Cannot receive response from switch.\n" +
                                              "Please check if switch is responding.");
                int errCode = getDocClient().getErrorCode(err);
                if (errCode < 0)
                {
                    Debug.print("Send error: " + err);
                    throw new SwitchException("Send Failed: " +
                                              getDocClient().getErrorMessage(err) + ".");
                }
                else if (errCode != 1)
                    throw new SwitchException("Send Failed: Unknown response error code " +
                                              errCode + ".");
                Debug.print("Send sucessful");
                getContext().setQuickHelp("Send test email done");
            }catch(BusyException e)
            {
                showException(e.getMessage() + "\n" +
                              "Please retry the last operation.");
            }catch(SwitchInterruptedException e)
            {
                Debug.printTrace(e);
                getContext().setQuickHelp("Operation interrupted");
            }catch(ExitException e)
            {
                showException(e);
                getContext().setQuickHelp(e.getMessage());
            }catch(Exception e)
            {
                getContext().setQuickHelp(e.getMessage());
                showException(e);
            }finally{
                getContext().setBlockEnabled(false);
                setBusy(false);
                Debug.endTask("[SendTask] " + getDisplayName());
                Debug.endTask("[SendEmail] " + getDisplayName());
                }          
            }
    }

    /**
     * The busy test and the busy set happen together inside synchronized(this), so two quick
     * clicks cannot both start a send; the second click simply returns.
     */
    public void sendTestEmail(){
        Debug.startTask("[TestMail] " + getDisplayName());
        try
        {
            synchronized(this)
            {
                Debug.endTask("Enter synchronize");
                if(isBusy())
                {
                    Debug.traceTask("Application is (busy) ....");
                    return;
                }
                setBusy(true);
            }
        }finally{
            Debug.endTask("Exit synchronize");
        }
        try
        {
            EmailConfigDoc doc = (EmailConfigDoc)getDoc();
            getContext().setBlockEnabled(true);
            // Prepares the doc with argument 1 on the calling thread before the worker posts it.
            doc.sendTestEmail(1);
            getContext().setQuickHelp("Send test email ...");
            
            SendTask sendTask = new SendTask();
            Thread sendThread = new Thread(sendTask);
            // Once the thread starts, SendTask's finally block owns the cleanup of the busy and
            // blocking state; the catch below only covers failures that happen before the start.
            sendThread.start();
        }catch(Exception e)
        {
            Debug.printTrace(e);
            getContext().setBlockEnabled(false);
            setBusy(false);
            Debug.endTask("[TestEmail] " + getDisplayName());
            showException(e);
        }
        }
    
    /**
     * Checks both rules before touching the doc, so rejected input leaves the doc unchanged. For
     * example, "NONE" with Enabled selected fails the second check.
     */
    public void setDocFromPanel() throws Exception {
        try {
            EmailConfigDoc doc = (EmailConfigDoc)getDoc();
            String recipient = getRecipient();
            boolean enabled = isEmailEnabled();

            if (! FabricWatchUtil.isValidEmailAddress(recipient)) {
                throw new DataConflictException
                    ("Invalid Setting: Recipient Email Address is not valid.");
            }
            
            // The match is case-sensitive and runs on the trimmed text, so " NONE " is treated as
            // "NONE", but "none" is not.
            if (recipient.equals("NONE") && enabled) {
                throw new DataConflictException
                    ("Invalid Setting: Email Alert cannot be enabled for NONE recipient.");
            }

            doc.setRecipient(recipient);
            doc.setEmailEnabled(enabled);
        }
        catch (Exception e) {
            Debug.printTrace(e);
            throw e;
        }
    }

    /**
     * Loads the values first and renders last, so that permission rules (for example, clearing
     * fields under no access) override the loaded values. The test button is enabled only when
     * alerts are enabled in the doc.
     */
    public void setPanelFromDoc() {
        try {
            EmailConfigDoc doc = (EmailConfigDoc)getDoc();
            // doc could be null
            if (doc == null)
                throw new SwitchException("Email configuration has no data.");
            setRecipient(doc.getRecipient());
            setEmailEnabled(doc.isEmailEnabled());
            //for test email
            setTestEnabled(doc.isEmailEnabled());
            r_emailPanel.render();
        }
        catch (Exception e) {
            Debug.printTrace(e);
            // On failure the address is blanked, but the radio buttons keep their previous state.
            showException(e);
            setRecipient("");
        }
        finally {
            validate();
        }
    }

    //=================================================
    //Panel methods
    //=================================================

     public String getDisplayName() {
        return "Email Configuration";
    }

    public String getTip() {
        return "Configure recipient address and email alert status";
    }
   
     //=================================================
    //Private methods
    //=================================================

    private void setRecipient(String addr) {
        addrField.setText(addr);
    }

    private String getRecipient() {
        return addrField.getText().trim();
    }

    private void setEmailEnabled(boolean enabled) {
        if(enabled)
            enableButton.setSelected(true);
        else
            disableButton.setSelected(true);
    }

    private boolean isEmailEnabled() {
        return enableButton.isSelected();
    }
    private void setTestEnabled(boolean enabled){
        testButton.setEnabled(enabled);
        }

	/**
	 * Deactivates the renderers when the panel is garbage-collected, which mirrors the
	 * beforeActive calls in initComponents.
	 */
	protected void finalize() throws Throwable {
		r_emailPanel.afterDeactive();
		if (r_applyBtn != null)
			r_applyBtn.afterDeactive();
		super.finalize();
	}
}
