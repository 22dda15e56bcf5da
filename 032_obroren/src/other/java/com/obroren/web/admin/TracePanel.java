package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 *
 * <p>Title: Switch Admin</p>
 * <p>Description: This class represents the Trace Panel for Switch Admin tool.</p>
 *
 */
public class TracePanel extends DocPanel implements SwitchAdminConstantsIf, ActionListener{

	/**
	 * Returned by getDisplayName as this panel's name; TOOL_TIP_NAME below is returned by getTip.
	 */
	private final String DISPLAY_NAME = "Trace";
	private final String TOOL_TIP_NAME = "Retrieve trace information and configure trace host target";

	/** A JLabel used to display password */
	private JLabel JLabelPswd;

	/** A JLabel used to display Remote Directory */
	private JLabel JLabelRemoteDir;

	/** A JLabel used to display host IP */
	private JLabel JLabelHostIP;

	/** A JLabel used to display File Name */
	private JLabel JLabelFileName;

	/** A JLabel used to display user name */
	private JLabel JLabelUserName;

	/** A JLabel used to display Auto FTP */
	private JLabel JLabelAutoFTP;

	/** A JLabel used to display Dump Trace */
	private JLabel JLabelDumpTrace;

	/** password text field */
	private JPasswordField pswdTextField;

	/** A text field for Host IP */
	private JIPTextField hostipTextField;

	/** The text field for user name */
	private JTextField userTextField;

	/** A text field for Remote Directory */
	private JTextField remoteDirField;

	/** The JCheckBox  for Auto FTP Trace Dump */
	private JCheckBox JCBAutoFTP;

    /** The button used to transfer Trace of CP now */
    private JButton JBTransferNow;

    /** The button used to remove Trace */
    private JButton JBRemoveTrace;

    /**
     * Set true when Upload Trace is clicked with the required fields filled, and cleared by the
     * dialog's Cancel, by closing its window and after the upload attempt ends. setDocFromPanel
     * reads it to choose the dump-now value, and actionPerformed reads it to decide whether to
     * call apply.
     */
    private boolean isTransferNow = false;

    /**
     * Base dump file name without extension, read by setDocFromPanel as the file name to store.
     * setPanelFromDoc derives it from the active CP's dump file name, the dialog's OK replaces it
     * with the typed text plus ".dmp", and actionPerformed strips that extension again after the
     * attempt.
     */
    String defaultDumpFileName;

    /**
     * Stays -1 until the dialog's OK runs while the context has a CP; it then holds the document
     * CP index of the chosen source. setDocFromPanel copies it to the document only when it is not
     * -1, and it keeps the last chosen value afterwards.
     */
    private int selectedCPIndex = -1;

	private final String dateFormat = "EEE MMM d yyyy, hh:mm:ss a";

	private Date[] lastDumpTraceTime =
		{new Date(System.currentTimeMillis()),new Date(System.currentTimeMillis())};

	private String[] lastDumpTraceTimeFormatted =
		{"","" };

	/**
	 * Prefix placed before the document's dump time. traceStr1 is the text shown when a slot has
	 * no dump time.
	 */
	private String traceStr = " Trace dump generation time: ";
	private String traceStr1 = " Trace dump is not available";

	/**
	 * One availability label per display slot: slot 0 is the active CP column and slot 1 the
	 * standby CP column. cpIndex maps each slot to a document CP index.
	 */
	private JLabel traceIsAvailable[] =
		{new JLabel(traceStr1),new JLabel(traceStr1) };

	private JRadioButton enableAutoFTPRb, disableAutoFTPRb;

   	private DumpTraceDialog dumpTraceDialog;

   	/**
   	 * Column headers that are shown only when the context reports a CP, so a single-CP setup shows
   	 * just slot 0 with no headers.
   	 */
   	private JLabel localCP = new JLabel(" Active CP" ), remoteCP = new JLabel(" Standby CP" );

	/**
	 * Disabled checkboxes used only for display. setPanelFromDoc ticks one when its slot's FTP
	 * dump status is 1.
	 */
	private JCheckBox[] ftpUploadedCPStatus = {new JCheckBox(), new JCheckBox()};

	private JLabel[] ftped = {new JLabel("Trace Auto FTP Uploaded:"),new JLabel("Trace Auto FTP Uploaded:")};


	/**
	 * Per-slot flag set by setPanelFromDoc. It enables the Upload Trace button and decides which
	 * source radio buttons the dialog enables.
	 */
	boolean [] hasTrace = {false, false};

	private ButtonGroup autoFTPGroup;

	/**
	 * Maps display slot to document CP index. It is {0,1} when the document's active CP index is
	 * "0" and {1,0} otherwise, so slot 0 always shows the active CP.
	 */
	private int [] cpIndex = {0,1};

	/**
	 * Compared as a string against TraceDoc.getActiveCPIndex(); any other value means CP 1 is
	 * active.
	 */
	private static String CP0_INDEX = "0";

	/**
	 * Per-slot base dump file names, each cut at its first '.', used to fill the dialog's file
	 * name field when the source CP changes.
	 */
	String[] dumpFileName = {"", ""};

	/**
     * Default Constructor.
     */
    public TracePanel() {

        // The north panel fills the centre, and the upload button panel and the common buttons sit
        // side by side, right-aligned, along the bottom.
        setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());

		/* Components for the Tab Panel */
		add(getNorthPanel(), BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		southPanel.add(getSouthLeftPanel());
		southPanel.add(getSouthPanel());
		add(southPanel, BorderLayout.SOUTH);
 }

 	/**
 	 * Creates North Panel.
 	 * @return  north panel.
 	 */
    private JPanel getNorthPanel(){

		// GridLayout(2,1) gives the host details and trace availability panels equal heights. The
		// auto FTP panel is placed below them at its preferred height.
		JPanel northPanel = new JPanel(new GridLayout(2,1));
	    northPanel.add(getHostDetailsPanel());
        northPanel.add(getTraceInfoPanel());

		JPanel np = new JPanel(new BorderLayout());
		np.add(northPanel, BorderLayout.CENTER);
		np.add(getAutoFTPTracePanel(),BorderLayout.SOUTH);

		return np;
    }

    /**
     * Gets Trace Info Panel.
     * @return trace info panel.
     */
    private JPanel getTraceInfoPanel(){

    	// The 3x2 grid fills row by row: column headers, availability labels, then the
    	// upload-status rows. Column 0 is slot 0 and column 1 is slot 1.
    	JPanel p = new JPanel(new GridLayout(3,2,0,0));
    	p.setBorder(BorderFactory.createTitledBorder("Trace Dump Availability"));

    	p.add(localCP);
    	p.add(remoteCP);
    	p.add(traceIsAvailable[0]);
    	p.add(traceIsAvailable[1]);

    	JPanel p0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	p0.add(ftped[0]);
    	p0.add(ftpUploadedCPStatus[0]);
    	ftpUploadedCPStatus[0].setEnabled(false);
    	ftpUploadedCPStatus[0].setSelected(false);
    	p.add(p0);

    	JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	p1.add(ftped[1]);
    	p1.add(ftpUploadedCPStatus[1]);

    	ftpUploadedCPStatus[1].setEnabled(false);
    	ftpUploadedCPStatus[1].setSelected(false);
    	p.add(p1);

        // Starts in the single-CP layout. setPanelFromDoc shows these again when the context
        // reports a CP.
        localCP.setVisible(false);
        remoteCP.setVisible(false);
        traceIsAvailable[1].setVisible(false);

    	ftpUploadedCPStatus[1].setVisible(false);
    	ftped[1].setVisible(false);

    	return p;
    }

    /**
     * Gets Auto FTP Trace Panel.
     * @return auto FTP trace panel.
     */
    private JPanel getAutoFTPTracePanel(){

    	JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	p.setBorder(new TitledBorder("Auto FTP Upload"));

    	// Grouping makes Enable and Disable mutually exclusive. Neither is selected until
    	// setPanelFromDoc loads the document's auto FTP value.
    	autoFTPGroup = new ButtonGroup();

		enableAutoFTPRb = new JRadioButton("Enable", false);
		enableAutoFTPRb.setActionCommand("Enabled");
		enableAutoFTPRb.setToolTipText("Enable Auto FTP upload");
		autoFTPGroup.add(enableAutoFTPRb);

    	disableAutoFTPRb = new JRadioButton("Disable", false);
		disableAutoFTPRb.setActionCommand("Disabled");
		disableAutoFTPRb.setToolTipText("Disable Auto FTP upload");
		autoFTPGroup.add(disableAutoFTPRb);

		p.add(enableAutoFTPRb);
		p.add(disableAutoFTPRb);

    	return p;
    }

	/**
	 * Creates Host Details Panel.
	 * @return  Host Details Panel.
	 */
	private JPanel getHostDetailsPanel() {

		// Host Details Panel
		JPanel hostDetailsPanel = new JPanel(new BorderLayout());
		hostDetailsPanel.setBorder(
			BorderFactory.createTitledBorder("Trace FTP Host"));

		// Labels and fields
		JLabelHostIP    = new JLabel("Host IP",SwingConstants.RIGHT);
		JLabelUserName  = new JLabel("User Name",SwingConstants.RIGHT);
		JLabelRemoteDir = new JLabel("Remote Directory",SwingConstants.RIGHT);
		JLabelPswd      = new JLabel("Password",SwingConstants.RIGHT);

		hostipTextField = new JIPTextField();
		hostipTextField.setToolTipText("Enter Host IP Address");

		userTextField = new JTextField(15);
		userTextField.setToolTipText("Enter the User Name");

		pswdTextField = new JPasswordField();
		pswdTextField.setColumns(15);
		pswdTextField.setToolTipText("Enter the Password");

		remoteDirField = new JTextField();
		remoteDirField.setToolTipText("Enter remote directory");

		JPanel dPanel = new JPanel(new GridBagLayout());

		// One GridBagConstraints object is reused for every cell, so each field is set again
		// before each add to avoid carrying over values. Row 0 holds host IP (columns 0-2) and
		// remote directory (3-5), and row 1 holds user name and password in the same columns.
		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1;

		// Add Host IP label & textfield
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 1;
		gc.insets = new Insets(0,0,5,0);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		dPanel.add(JLabelHostIP, gc);
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.insets = new Insets(0,5,5,0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		dPanel.add(hostipTextField, gc);

		// Add Remote Directory label & textfield
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.insets = new Insets(0,0,5,0);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		dPanel.add(JLabelRemoteDir, gc);
		gc.gridx = 4;
		gc.gridwidth = 2;
		gc.insets = new Insets(0,5,5,0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		dPanel.add(remoteDirField, gc);

		// Add UserName label & textfield
		gc.gridx = 0;
		gc.gridwidth = 1;
		// Moves to row 1. gridy is not changed again, so the password cells share this row.
		gc.gridy++;
		gc.insets = new Insets(5,0,5,0);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		dPanel.add(JLabelUserName, gc);
		gc.gridx = 1;
		gc.gridwidth = 2;
		gc.insets = new Insets(5,5,5,0);
		gc.insets = new Insets(5,5,5,0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		dPanel.add(userTextField, gc);

		// Add Password label & textfield
		gc.gridx = 3;
		gc.gridwidth = 1;
		gc.insets = new Insets(5,0,5,0);
		gc.fill = GridBagConstraints.NONE;
		gc.anchor = GridBagConstraints.EAST;
		dPanel.add(JLabelPswd, gc);
		gc.gridx = 4;
		gc.gridwidth = 2;
		gc.insets = new Insets(5,5,5,0);
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.WEST;
		dPanel.add(pswdTextField, gc);

		hostDetailsPanel.add(dPanel, BorderLayout.CENTER);

		return hostDetailsPanel;
	}

	 /**
     * Creates SouthLeftPanel.
     * @return SouthLeftPanel.
     */
    private JPanel getSouthLeftPanel() {

        JPanel JPSouthLeft = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPSouthLeft.setBorder(new EmptyBorder(new Insets(17, 0, 0, 0)));

        // Stays disabled until setPanelFromDoc finds a trace dump on at least one slot.
        JBTransferNow = new JButton("Upload Trace");
        JBTransferNow.setToolTipText("Upload trace information to host now");
        JBTransferNow.setActionCommand("TransferNow");
        JBTransferNow.setEnabled(false);
        JBTransferNow.addActionListener(this);
        JPSouthLeft.add(JBTransferNow);

        // The remove button is created but not added to the panel
        JBRemoveTrace = new JButton("Remove Trace");
        JBRemoveTrace.setToolTipText("Remove existing trace information");
        JBRemoveTrace.setActionCommand("RemoveTrace");
        JBRemoveTrace.setEnabled(false);
        JBRemoveTrace.addActionListener(this);

        return JPSouthLeft;
    }

    /**
     * Gets South Panel.
     * @return south panel.
     */
    private JPanel getSouthPanel(){

    	JPanel p0 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p0.setBorder(getCommonButtonBorder());

    	/* Get empty button set */
		BitSet buttons = getEmptyCommonButtons();

		/* Setup common buttons by index */
		buttons.set(1);
		buttons.set(2);
		buttons.set(4);

		/* Add buttons */
		appendCommonButtons(p0, buttons);

    	return p0;

    }

    /**
     * Get DateTime From TimeStamp.
     * @param timeStamp
     * @return formatted date and time.
     */
    private String getDateTime(String timeStamp){
    	return (((SwitchAdminContextIf)getContext()).getDateTime(timeStamp));
    }

    /**
     * Sets Doc From Panel.
     * @throws DataFormatException
     */
    public final void setDocFromPanel() throws DataFormatException {

	    /* Declare and initialize top panel objects */
	    String host = null;
	    String user = null;
	    String file = null;

	    BitSet invalidFields, missingFields;
	    boolean hasValue;

        // Copies the panel into the TraceDoc, collecting missing and invalid fields and throwing
        // one DataFormatException that lists all of them.
        Debug.print(new StringBuffer().append("setDocFromPanel, defaultDumpFileName=").append(defaultDumpFileName).toString());

		/* Get the Trace Doc on this panel */
		TraceDoc d = (TraceDoc) getDoc();
		// With no document the method reports the problem and returns normally, so no
		// DataFormatException reaches the caller.
		if (d == null) {
		    showException("TracePanel: Doc is NULL");
			return;
		}

		/* Update Auto FTP Trace selection */
		if (enableAutoFTPRb.isSelected())
			d.setAutoFTP(SwitchAdminConstantsIf.ENABLE);
		else
			d.setAutoFTP(SwitchAdminConstantsIf.DISABLE);

        /* Update Trace DUMP NOW selection */
        if (isTransferNow) {

            // A pending upload sets hasValue, so host, remote directory and user become required
            // even when all four fields are empty.
            d.setDumpNow(SwitchAdminConstantsIf.ENABLE);
            hasValue = true;

        } else {

            d.setDumpNow(SwitchAdminConstantsIf.DISABLE);
            hasValue = false;
        }

		if (selectedCPIndex != -1)
			d.setSelectedCPIndex(selectedCPIndex);

		// Bit positions are document field indexes (host 0, user 1, password 2, remote directory
		// 3, file name 4), and getLabelList turns the set bits into labels.
		invalidFields = new BitSet(d.getAttributeCount());
		missingFields = new BitSet(d.getAttributeCount());

		host = hostipTextField.getText();
		file = remoteDirField.getText();
		user = userTextField.getText();
		String pwd = new String(pswdTextField.getPassword());

		// Any non-empty field makes host, remote directory and user required, but never the
		// password. Example: only a user name entered gives missing bits 0 and 3.
		if ((host.length() > 0 || file.length() > 0)
				|| (user.length() > 0 || pwd.length() > 0))
			hasValue = true;

		/* Check Host IP (field index 0) */
		if ((host == null) || host.trim().equals("")){
			// When every field is blank and no upload is pending, the blank host is stored,
			// clearing the document's value instead of reporting it.
			if(hasValue){
				missingFields.set(0);
			}else{
			   d.setHostIP(host.trim());
			}
		}else{
			if(!host.trim().equals("")){
				// A non-blank host must pass SwitchAdminUtil.isValidIpAddress. Otherwise bit 0 is
				// marked invalid and the document keeps its old host.
				if(SwitchAdminUtil.isValidIpAddress(host.trim())){
					d.setHostIP(host.trim());
				}else{
					invalidFields.set(0);
				}
			}
		}

		/* Check Remote Directory (field index 3) */
		if ((file == null) || file.trim().equals("")){
			if(hasValue){
				missingFields.set(3);
			}else{
			   d.setRemoteDir(file.trim());
			}
		}else{
			// Outer spaces are trimmed first, so only inner spaces make the directory invalid.
			// Example: " /tmp/x " is stored as "/tmp/x", while "/my dir" sets bit 3.
			if(file.trim().indexOf(' ')!= -1){
				invalidFields.set(3);
			}else{
				d.setRemoteDir(file.trim());
			}
		}

		/* Default FileName (field index 4) */
		if(defaultDumpFileName != null){
		    if(defaultDumpFileName.trim().indexOf(' ')!= -1){
				invalidFields.set(4);
			}else{
				d.setFileName(defaultDumpFileName.trim());
			}
		}

		/* Check User Name (field index 1) */
		if ((user == null) || user.trim().equals("")){
			if(hasValue){
				missingFields.set(1);
			}else{
			   d.setUserName(user.trim());
			}
		}else{
			if(user.trim().indexOf(' ')!= -1){
				invalidFields.set(1);
			}else{
				d.setUserName(user.trim());
			}
		}

		/* Check password (field index 2) */
		if ((pwd != null) && !pwd.trim().equals("")){
			if(pwd.indexOf(' ')!= -1){
				invalidFields.set(2);
			}else{
				d.setPassword(pwd);
			}
		}

		// Checks run for every field before this throw, so the message lists all problems. Setters
		// already called for valid fields stay applied to the document.
		if (missingFields.length() > 0 || invalidFields.length() > 0) {
			/* Construct Data Format Exception string */
			StringBuffer sb = new StringBuffer();
			if (missingFields.length() > 0) {
				sb.append("Missing the following required field(s):");
				sb.append(d.getLabelList(missingFields));
				sb.append('\n');
			}
			if (invalidFields.length() > 0) {
				sb.append("Invalid value for the following field(s):");
				sb.append(d.getLabelList(invalidFields));
			}
			throw new DataFormatException(sb.toString());
		}
    }

    /**
     * Sets Panel From Doc.
     */
    public final void setPanelFromDoc() {

		/* Get the Trace Doc on this panel */
		TraceDoc d = null;

		try {

		    d = (TraceDoc) getDoc();
			if (d == null) {
			    showException("TracePanel: Doc is NULL");
				return;
			}

		} catch (Exception e) {

			showException("TracePanel: " + e.getMessage());
			Debug.printTrace(e);
		}

		// hasCP decides whether the standby column, its headers and its upload status are shown.
		Debug.print(new StringBuffer().append("Has CP= ").append(((SwitchAdminContextIf) getContext()).hasCP()).toString());

		if (((SwitchAdminContextIf) getContext()).hasCP()) {

		    localCP.setVisible(true);
			remoteCP.setVisible(true);
		    traceIsAvailable[1].setVisible(true);

			ftpUploadedCPStatus[1].setVisible(true);
			ftped[1].setVisible(true);

		} else {

		    localCP.setVisible(false);
			remoteCP.setVisible(false);
		    traceIsAvailable[1].setVisible(false);

			ftpUploadedCPStatus[1].setVisible(false);
			ftped[1].setVisible(false);
		}

 	    // Copies the four host fields unchanged from the document.
 	    userTextField.setText(d.getUserName());
		hostipTextField.setText(d.getHostIP());
		pswdTextField.setText(d.getPassword());
		remoteDirField.setText(d.getRemoteDir());

		int len = 2;

		// Any active CP index other than "0" swaps the mapping. Example: active "1" gives cpIndex
		// {1,0}, so slot 0 shows document CP 1.
		if(!d.getActiveCPIndex().equals(CP0_INDEX)){
		    cpIndex[0] = 1;
            cpIndex[1] = 0;
		}else{
		    cpIndex[0] = 0;
		    cpIndex[1] = 1;
		}

		Debug.print(new StringBuffer().append("d.getDumpFileName(cpIndex[0])=").append(d.getDumpFileName(cpIndex[0])).toString());

		// Cuts the name at its first '.'. Example: "trace.01.dmp" becomes "trace". j > 0 keeps a
		// name with no dot, or one starting with a dot, whole.
		int j = d.getDumpFileName(cpIndex[0]).indexOf('.');
		if(j > 0)
    	    defaultDumpFileName = d.getDumpFileName(cpIndex[0]).substring(0,j);
		else
    	    defaultDumpFileName = d.getDumpFileName(cpIndex[0]);

    	Debug.print(new StringBuffer().append("defaultDumpFileName=").append(defaultDumpFileName).toString());

    	// len is 2, one pass per display slot, each reading its document CP through cpIndex.
    	for(int i = 0; i < len; i++){

    	    j = d.getDumpFileName(cpIndex[i]).indexOf('.');
    	    if(j > 0)
        	    dumpFileName[i] = d.getDumpFileName(cpIndex[i]).substring(0,j);
    	    else
        	    dumpFileName[i] = d.getDumpFileName(cpIndex[i]);

    	    String tmp = d.getDumpTime(cpIndex[i]);

    	    // A dump time that is null, empty or "0" means the slot has no trace; any other value
    	    // is shown as given after traceStr.
    	    if(tmp == null || tmp.length() == 0 || tmp.equals("0")){

    	    	traceIsAvailable[i].setText(traceStr1);
    	        hasTrace[i] = false;

    	    }else{

    	    	traceIsAvailable[i].setText(traceStr + d.getDumpTime(cpIndex[i]));
    	        Debug.print(new StringBuffer().append("d.getFTPDumpStatus(j)= ").append(d.getFTPDumpStatus(cpIndex[i])).toString());
        	    // Only status 1 ticks the uploaded box; any other value clears it.
        	    if(d.getFTPDumpStatus(cpIndex[i]) == 1)
                    ftpUploadedCPStatus[i].setSelected(true);
                else
                    ftpUploadedCPStatus[i].setSelected(false);

    			hasTrace[i] = true;
    	    }
    	}

    	// Upload is possible when either slot has a trace dump.
    	if( !hasTrace[0] && !hasTrace[1])
        	JBTransferNow.setEnabled(false);
    	else
    	    JBTransferNow.setEnabled(true);

    	// Sets Auto FTP
        if(d.isAutoFTP().equals(SwitchAdminConstantsIf.ENABLE)){

        	// Only the exact ENABLE value selects Enable; any other value selects Disable, so
        	// after loading one of the two is always selected.
        	enableAutoFTPRb.setSelected(true);
        	disableAutoFTPRb.setSelected(false);

        }else{

        	enableAutoFTPRb.setSelected(false);
        	disableAutoFTPRb.setSelected(true);
        }
    }

    /**
     * Show Panel Content.
     */
    public void showContent(){
		super.showContent();
	}

    /**
     * Verifies Applied status.
     */
	public void verifyApplied()
			{
		// Every exception from the base verification is swallowed, so callers never see a failure
		// from here.
		try {
			super.verifyApplied();
		} catch (Exception e) {
			// ignored
		}
	}

	/**
	 * Gets Display Name.
	 * @return display name.
	 */
	public String getDisplayName(){
		return DISPLAY_NAME;
	}

	/**
	 * Gets Tip.
	 * @return tool tip text.
	 */
	public String getTip(){
		return TOOL_TIP_NAME;
	}

/**
 * Handles Action Event.
 * @param ae
 */
    public void actionPerformed(ActionEvent ae) {

    	// -8 is the value when apply is never called, for example after Cancel, so that path logs
    	// that the file was not uploaded; only 0 counts as success.
    	int rValue = -8;

    	try{

    	    /* Trace dump button clicked */
			if (ae.getActionCommand().equals("TransferNow")){

				// Lengths are checked untrimmed and without the password, so space-only values
				// pass here and are judged later by setDocFromPanel.
				if( hostipTextField.getText().length() > 0 &&
					remoteDirField.getText().length() > 0 &&
					userTextField.getText().length() > 0){

				    // Set before the dialog opens so that Cancel or closing the window can clear
				    // it.
				    isTransferNow = true;

				    // The dialog is modal, so setVisible(true) below blocks until OK, Cancel or the
				    // window's close control hides it. Cancel and closing clear isTransferNow, and
				    // that is what the check before apply() reads.
				    dumpTraceDialog = new DumpTraceDialog(this);
				    // The taller size leaves room for the source-CP row that the dialog adds only
				    // when a CP exists.
				    if (((SwitchAdminContextIf) getContext()).hasCP()) {
						dumpTraceDialog.setSize(new Dimension(370,170));
					} else {
						dumpTraceDialog.setSize(new Dimension(370,133));
					}
					dumpTraceDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
					// The dialog is modal, so this call returns only after the dialog is hidden.
					if(! dumpTraceDialog.isVisible())
					    dumpTraceDialog.setVisible(true);

					StringBuffer msg = new StringBuffer();
					// After OK, defaultDumpFileName already ends with ".dmp", so the message names
					// the full file.
					msg.append("Upload trace dump file ").append(defaultDumpFileName ).
					append( " to the FTP server.\nDo you want to continue?");

					/* Check with user and transfer */
				    setDialogMessage(null, msg.toString());
				    setShowDialog(true);

				    if(isTransferNow)
						rValue = super.apply();

				}else{

				    showMessage("Switch Admin: Upload Trace","Please make sure you have entered Host IP, Remote Directory\nand User Name before uploading the trace dump file.");
				    isTransferNow = false;
				    return;
				}

				// apply returning 0 counts as success; the content is refreshed and a success line
				// is logged.
				if (rValue == 0){

					/* Show content */
				    showContent();

					StringBuffer log = new StringBuffer();
					log.append("Trace dump file ").append(defaultDumpFileName);
					log.append(" has been uploaded to the FTP server successfully.");

					getContext().showLog(log.toString());

			    } else {

			    	getContext().showLog("Trace dump file " +
			    			defaultDumpFileName + " has not been uploaded to the FTP server ");
			    }

			    // Removes the ".dmp" added by the dialog so the next upload starts from a base
			    // name. Example: "trace.dmp" becomes "trace"; "a.b.dmp" becomes "a".
			    int j = defaultDumpFileName.indexOf('.');
			    if(j > 0)
			        defaultDumpFileName = defaultDumpFileName.substring(0,j);

				// Cleared so that later applies from other buttons store dump-now as DISABLE.
				isTransferNow = false;

				// A new dialog is built on each click, so the old one is released here.
				dumpTraceDialog.dispose();

			}

		}catch(Exception e){

    		showException(e);
    	}
    }

    /**
     * Modal dialog that asks for the dump file name and, when a CP exists, the source CP. It
     * writes its results straight into the owning panel's fields and hides itself on OK or Cancel.
     */
    final static class DumpTraceDialog extends JDialog implements ActionListener{

        JTextField JTFFileName ;
        JLabel JLFileName ;
        private JButton ok, cancel ;
        private String ACTION_CANCEL_STR, ACTION_OK_STR;

        JRadioButton activeCPRb;
		private JRadioButton standbyCPRb;

        private ButtonGroup CPSelectionGroup;

        final TracePanel tracePanel;

        /* Constructor */
        public DumpTraceDialog(TracePanel panel){

            // The final true makes the dialog modal, which actionPerformed relies on to wait for
            // the user's choice.
            super(panel.getContext().getAppletParentFrame(),"Switch Admin: Upload Trace", true);
            tracePanel = panel;
            // Closing the window is a Cancel: no upload is requested.
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    tracePanel.isTransferNow = false;
                }
            });

            JTFFileName = new JTextField(30);
            JLFileName = new  JLabel(" ", JLabel.LEFT);

            ACTION_CANCEL_STR = "ACTION_CANCEL";
            ACTION_OK_STR = "ACTION_Ok";

            // The source-CP row is added only when the context reports a CP. Otherwise activeCPRb
            // stays null.
            if (((SwitchAdminContextIf) panel.getContext()).hasCP())
            	getContentPane().add(getDialogNorthPanel(), BorderLayout.NORTH);

            JPanel north = getDialogCenterPanel();
            getContentPane().add(north, BorderLayout.CENTER);

            JPanel southPanel = getDialogSouthPanel();
            getContentPane().add(southPanel, BorderLayout.SOUTH);

            // Runs after getDialogNorthPanel, which may already have switched defaultDumpFileName
            // to the standby name, so the field shows the preselected CP's file.
            JTFFileName.setText(panel.defaultDumpFileName);

            Debug.print(new StringBuffer().append("defaultDumpFileName=").append(panel.defaultDumpFileName).toString());

            pack();
         }

        /* Select Source CP panel */
        private JPanel getDialogNorthPanel(){

        	JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));

			/* Create button group */
			CPSelectionGroup = new ButtonGroup();

			activeCPRb = new JRadioButton("Active CP", true);
			activeCPRb.setActionCommand("ActiveCP");
			activeCPRb.setToolTipText("Upload trace dump file from Active CP");
			CPSelectionGroup.add(activeCPRb);

            standbyCPRb = new JRadioButton("Standby CP", false);
			standbyCPRb.setActionCommand("StandbyCP");
			standbyCPRb.setToolTipText("Upload trace dump file from Standay CP");
            CPSelectionGroup.add(standbyCPRb);

            // Standby is handled first and active second, so active wins when both have traces,
            // and standby is preselected only when active has none. Example: hasTrace {false,true}
            // selects standby and disables active.
            if(tracePanel.hasTrace[1]){
				standbyCPRb.setEnabled(true);
				standbyCPRb.setSelected(true);
            }else{
				standbyCPRb.setEnabled(false);
            }

            if(tracePanel.hasTrace[0]){
				activeCPRb.setEnabled(true);
				activeCPRb.setSelected(true);
            }else{
				activeCPRb.setEnabled(false);
            }

            if(standbyCPRb.isSelected())
                tracePanel.defaultDumpFileName = tracePanel.dumpFileName[1];

            // Keeps the panel's file name and the text field in step with the chosen source CP.
            ActionListener actList = new ActionListener(){
            	public void actionPerformed(ActionEvent e){
            	    if(activeCPRb.isSelected()){
                	    tracePanel.defaultDumpFileName = tracePanel.dumpFileName[0];
                	    JTFFileName.setText(tracePanel.dumpFileName[0]);

                	}else{
                	    tracePanel.defaultDumpFileName = tracePanel.dumpFileName[1];
                	    JTFFileName.setText(tracePanel.dumpFileName[1]);
                	}
            	}
            };


            activeCPRb.addActionListener(actList);
            standbyCPRb.addActionListener(actList);

        	p.add(new JLabel("  Source CP:  ", JLabel.LEFT));
        	p.add(activeCPRb);
        	p.add(standbyCPRb);

        	return p;

        }

        private JPanel getDialogCenterPanel(){

            JPanel topPanel = new JPanel(new BorderLayout());
            JPanel middlePanel = new JPanel(new BorderLayout());

			// Shows the extension that OK appends, so the user types only the base name.
			JLabel dmpLabel = new JLabel(".dmp");

			middlePanel.setBorder(new EmptyBorder(new Insets(10, 10, 20, 10)));
			middlePanel.add(new JLabel("Trace Dump File Name: ", JLabel.LEFT), BorderLayout.WEST);
			middlePanel.add(JTFFileName, BorderLayout.CENTER);
			middlePanel.add(dmpLabel, BorderLayout.EAST);

			JTFFileName.requestFocus();

			topPanel.add(middlePanel, BorderLayout.CENTER);

		    return topPanel;
		}

        public JPanel getDialogSouthPanel(){

            JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.CENTER));

            ok     = new JButton("OK");
            cancel = new JButton("Cancel");

            panel1.add(ok);
            panel1.add(cancel);

            ok.setActionCommand(ACTION_OK_STR);
		    // Makes Enter trigger OK.
		    this.getRootPane().setDefaultButton(ok);
		    ok.setFocusPainted(true);

			cancel.setActionCommand(ACTION_CANCEL_STR);

			ok.addActionListener(this);
			cancel.addActionListener(this);

            return panel1;
         }

		public void actionPerformed(ActionEvent ae) {

			Debug.print("call actionPerformed for dialog...");

			String tempFileName = "";

			// Any command other than cancel, compared ignoring case, is handled as OK.
			if( ae.getActionCommand().equalsIgnoreCase(ACTION_CANCEL_STR) ){

                showDumpTraceDialog(false);
                tracePanel.isTransferNow = false;
                return;

			}else{

			    // A blank name keeps the dialog open with isTransferNow still true. The user must
			    // enter a name or cancel.
			    tracePanel.defaultDumpFileName = new String(JTFFileName.getText());
			    if(tracePanel.defaultDumpFileName.trim().length() == 0){

					tracePanel.showMessage("Switch Admin: Transfer Trace","Please enter required file name.");
					JTFFileName.requestFocus();

				}else{

					// Appends the extension. A name with inner spaces passes here but fails the
					// space check in setDocFromPanel.
					tracePanel.defaultDumpFileName = tracePanel.defaultDumpFileName + ".dmp" ;
				    showDumpTraceDialog(false);
				}

		        if (((SwitchAdminContextIf) tracePanel.getContext()).hasCP()) {
					// Maps the chosen radio button to a document CP index through cpIndex.
					// Example: with cpIndex {1,0}, Active CP gives 1.
					tracePanel.selectedCPIndex = activeCPRb.isSelected()? tracePanel.cpIndex[0] : tracePanel.cpIndex[1];
						Debug.print(new StringBuffer().append("selectedCPIndex=").append(tracePanel.selectedCPIndex).toString());
				}

            }
		}

	    /** Show dumpTrace Dialog. */
	    public void showDumpTraceDialog( boolean flag){

			// The panel's dumpTraceDialog field refers to this dialog, set before it was shown.
			if (tracePanel.dumpTraceDialog != null){

			    tracePanel.dumpTraceDialog.setVisible(flag);

			    if( !flag  ){

			    	// Clearing is harmless for later uploads because each new dialog sets its text
			    	// in the constructor.
			    	JTFFileName.setText("");

		            tracePanel.getContext().setQuickHelp("");
		        	tracePanel.requestFocus();

			    }else{

			    	JTFFileName.requestFocus();
			        this.getRootPane().setDefaultButton(ok);
			        ok.setFocusPainted(true);
			    }

			}
	    }

    }	//end of class DumpTraceDialog

}
