/*
 * Builds a Swing tab that lets an administrator pick firmware download, reboot or fastboot for a
 * switch, collects host, user, password and file name, and sends the choice through the panel's
 * FirmwareUpgradeDoc to the switch client. apply runs setDocFromPanel to validate and copy the
 * fields, asks for confirmation, and then takes one of two paths. For reboot and fastboot it
 * starts a background put plus a thirty-second timer that waits for the connection to return. For
 * firmware download it puts the doc synchronously and, on a non-negative error code, starts a
 * ten-second Timer driven by a PollMonitor. The shared inProgress flag makes actionPerformed
 * return early and makes setDocFromPanel, setPanelFromDoc, apply and closeAll only show a status
 * message until finishSoftUpgradePolling or abortSoftUpgradePolling clears it and reports the
 * outcome.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Listens to its own function radio buttons, and runs as a Runnable on the thread apply starts for
 * the reboot and fastboot put.
 */
public class FirmwareUpgradePanel extends DocPanel implements ActionListener, SwitchAdminConstantsIf, Runnable {

    /**
     * Returned by getDisplayName; TOOL_TIP_NAME below is returned by getTip.
     */
    private final String DISPLAY_NAME = "Firmware";
    private final String TOOL_TIP_NAME = "Firmware download/Reboot/Fastboot";

    private JLabel JLabelPswd, JLableHostIP, JLableFileName, JLableUserName;
    private JLabel pBarLabel;
    private JPasswordField pswdTextField;
    private JIPTextField hostipTextField;
    private JTextField userTextField;
    private JTextField fnameTextField;
    private JRadioButton firmwareButton;
    private JRadioButton RebootButton;
    private JRadioButton FastbootButton;
    private JRadioButton dummyButton;

    /**
     * Request type appended to the abort query that abortSoftUpgradePolling sends.
     */
    private final int UGABORT = 99;
    /**
     * Error codes compared against the "errorCode" entry of the map that putDoc returns in apply:
     * HA_MISMATCH leads to refresh(), and SOFT_UPGRADE_INPROGRESS leads to a check for an upgrade
     * already running.
     */
    private static final int HA_MISMATCH = -2;
    private static final int SOFT_UPGRADE_INPROGRESS = -3;
    private ButtonGroup functionGroup;

    /**
     * Changed by actionPerformed when a function button fires, and read by apply, getOperationName
     * and getStatusMessage to choose texts and paths.
     */
    private int actionType = 3; //0=nothing, 1=Reboot, 2=Fastboot, 3=Firmware download

    /**
     * Reset to -1 and 0 by startSoftUpgradePolling; otherwise changed only through their public
     * setters.
     */
    private int activeCP;
    private int fwdlType;
    private JCheckBox forceInstall;
    private JCheckBox reboot;
    private JCheckBox autoCommit;
    private JProgressBar pBar;
    private int fwdlProgress;
    /**
     * Guard shared by most entry points: true from the start of polling until
     * finishSoftUpgradePolling, and while set the panel refuses new work.
     */
    private boolean inProgress;
    /**
     * True only while reset() runs super.reset(), so setPanelFromDoc reloads the text fields from
     * the doc only in that window.
     */
    private boolean isReset;
    private boolean cpChanged;
    private boolean haStatus;

    /**
     * progressMonitor fires pollMonitor every ten seconds during a firmware download;
     * connectionTimer is the thirty-second reconnect check for reboot and fastboot.
     */
    private Timer progressMonitor;
    private Timer connectionTimer;
    private PollMonitor pollMonitor;

    private JComboBox protocolComboBox;
    /**
     * retry and inRetry are cleared by startSoftUpgradePolling; noStatusUpdate is changed only
     * through its setter and is meant to be compared with getMaxNoStatusUpdate.
     */
    private boolean inRetry = false;
 	private int retry = 0;
 	private int noStatusUpdate = 0;


 	/* Maximum period that we let pass without a status update happening
 	 * before we automatically abort the upgrade.  360 updates at 10 seconds
 	 * each translates to up to an hour without a status update.
 	 */

    private final int maxNoStatusUpdate = 360;
    /**
     * Period of the reconnect timer, in milliseconds.
     */
    private static final int THIRTY_SECONDS = 30000;
    /**
     * Passed to the context's getDateTime for log timestamps; "hh" is a 12-hour clock, so the "a"
     * AM/PM marker is needed to tell morning from evening.
     */
    private final String dateFormat = "EEE MMM d yyyy, hh:mm:ss a";
    /**
     * Set back to -1 each time polling starts; the value is read and written only through its
     * accessors.
     */
    private int currentStatusIndex = -1;

    private boolean isPendingPollSent = false;
    /**
     * Collected during polling; finishSoftUpgradePolling treats any text in errorMessageBuffer as
     * failure, and otherwise shows successMessageBuffer if it is not empty.
     */
    private StringBuffer errorMessageBuffer = new StringBuffer();
    private StringBuffer successMessageBuffer = new StringBuffer();

    /**
     * Confirmation text apply shows when the doc reports a soft upgrade; FWDLMSG2 is used for
     * every other firmware download.
     */
    private final String FWDLMSG1 = "Firmware Download for dual CPs may take a while" +
        " ...\n" +
        "This operation will cause the active CP to reset" +
        " during\n" +

        "the process.  This will cause disruption to devices\n" +
        "attached to both switch 0 and switch 1 momentarily" +
        " and\n" +

        "temporary loss of Network Connection to the switch." + "  All\n" +
        "other operations will be disabled during the" +
        " download. \n" +
        "Please do not power cycle the switch. \n";

    private final String FWDLMSG2 = "Firmware download may take a while" +
        " ...\n" +
        "This operation will cause the system reboot" +
        " during the\n" +
        "process.  This will cause disruption to attached devices\n" +
        "and temporary loss of Network Connection to the system.\n" +
        "All other operations will be disabled during the download.\n" +
        "Please do not power cycle the switch. \n";

    /**
     * Version labels for the local and remote CP; the remote ones stay hidden unless
     * setPanelFromDoc finds the context has a CP.
     */
    private JLabel JLFOSVersionPrimary = new JLabel("");
    private JLabel JLFOSVersionSecondary = new JLabel("");
    private JLabel JLFOSVersionPrimaryRemote = new JLabel("");
    private JLabel JLFOSVersionSecondaryRemote = new JLabel("");
    private String primaryPartition = "        Primary partition:";
    private String secondaryPartition = "        Secondary partition:";
    private JLabel localCP = new JLabel(" Local CP (Active)");
    private JLabel remoteCP = new JLabel(" Remote CP (Standby)");
    private JLabel primary0 = new JLabel(primaryPartition);
    private JLabel secondary0 = new JLabel(secondaryPartition);
    private JLabel primary1 = new JLabel(primaryPartition);
    private JLabel secondary1 = new JLabel(secondaryPartition);

    /**
     * Constructor.
     */
    public FirmwareUpgradePanel() {
        // Order matters: getCenterPanel creates the radio buttons, text fields and progress bar
        // that later methods use without null checks.
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());
        add(getNorthPanel(), "North");
        add(getCenterPanel());
        add(getSouthPanel(), "South");
    }

    private JPanel getNorthPanel() {
        // Three rows by four columns: a header row, then the primary and secondary rows, each
        // holding a label and a version for the local and the remote CP.
        JPanel northPanel = new JPanel(new GridLayout(3, 4, 0, 0));
        northPanel.setBorder(BorderFactory.createTitledBorder("Firmware Version"));
        northPanel.add(localCP);
        northPanel.add(new JLabel(""));
        northPanel.add(remoteCP);
        northPanel.add(new JLabel(""));
        northPanel.add(primary0);
        northPanel.add(JLFOSVersionPrimary);
        northPanel.add(primary1);
        northPanel.add(JLFOSVersionPrimaryRemote);
        northPanel.add(secondary0);
        northPanel.add(JLFOSVersionSecondary);
        northPanel.add(secondary1);
        northPanel.add(JLFOSVersionSecondaryRemote);
        // Starts in single-CP layout; setPanelFromDoc shows the remote column when hasCP() is
        // true.
        primary1.setVisible(false);
        secondary1.setVisible(false);
        localCP.setVisible(false);
        remoteCP.setVisible(false);
        JLFOSVersionPrimaryRemote.setVisible(false);
        JLFOSVersionSecondaryRemote.setVisible(false);
        return northPanel;
    }

    private JPanel getCenterPanel() {
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(getFunctionPanel(), "Center");
        centerPanel.add(getProgressBarPanel(), "South");
        return centerPanel;
    }

    private JPanel getFunctionPanel() {

        JPanel functionPanel = new JPanel(new BorderLayout());
        functionPanel.setBorder(BorderFactory.createTitledBorder("Function"));

        //Function Panel
        JPanel gridPanel1 = new JPanel(new GridLayout(1, 2, 15, 0)); // x, y, hgap, vgap
        JPanel gridPanel2 = new JPanel(new GridLayout(2, 1, 15, 0)); // x, y, hgap, vgap

        // Firmware download is the default selection; setSelected does not fire an action event,
        // so actionType keeps its initial value 3 to match.
        firmwareButton = new JRadioButton("Firmware download");
        firmwareButton.setActionCommand("firmware");
        firmwareButton.addActionListener(this);
        firmwareButton.setToolTipText("Download firmware to switch.");
        firmwareButton.setSelected(true);

        RebootButton = new JRadioButton("Reboot");
        RebootButton.setActionCommand("Reboot");
        RebootButton.addActionListener(this);
        RebootButton.setToolTipText("Reboot switch");

        FastbootButton = new JRadioButton("Fastboot");
        FastbootButton.addActionListener(this);
        FastbootButton.setActionCommand("Fastboot");
        FastbootButton.setToolTipText("Fastboot switch");

        // Added to the group but to no visible panel.
        dummyButton = new JRadioButton("");

        // The group keeps at most one of the buttons selected at a time.
        functionGroup = new ButtonGroup();
        functionGroup.add(firmwareButton);
        functionGroup.add(RebootButton);
        functionGroup.add(FastbootButton);
        functionGroup.add(dummyButton);

        gridPanel1.add(firmwareButton);
        gridPanel2.add(RebootButton);
        gridPanel2.add(FastbootButton);

        functionPanel.add(gridPanel1, BorderLayout.NORTH);
        functionPanel.add(getHostDetailsPanel(), BorderLayout.CENTER);
        functionPanel.add(gridPanel2, BorderLayout.SOUTH);

        return functionPanel;
    } // method

    private JPanel getHostDetailsPanel() {

        JLableHostIP = new JLabel("Host IP", SwingConstants.RIGHT);
        JLableUserName = new JLabel("User Name", SwingConstants.RIGHT);
        JLableFileName = new JLabel("File Name", SwingConstants.RIGHT);
        JLabelPswd = new JLabel("Password", SwingConstants.RIGHT);

        hostipTextField = new JIPTextField();
        hostipTextField.setToolTipText("Enter Host IP Address");

        userTextField = new JTextField(15);
        userTextField.setToolTipText("Enter the User Name");
        pswdTextField = new JPasswordField();
        pswdTextField.setColumns(15);
        pswdTextField.setToolTipText("Enter the Password");

        fnameTextField = new JTextField(15);
        fnameTextField.setToolTipText(
            "Enter Filename (absolute path) to firmware download");

        // Two rows of right-aligned label and left-aligned field pairs, with each field spanning
        // three columns: host IP and file name first, user name and password below.
        JPanel detailsPanel = new JPanel(new GridBagLayout());

        detailsPanel.setBorder(new EmptyBorder(0, 5, 0, 5));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 1.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;

        constraints.insets = new Insets(0, 0, 2, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        detailsPanel.add(JLableHostIP, constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 3;

        constraints.insets = new Insets(0, 5, 2, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(hostipTextField, constraints);

        constraints.gridx = 4;
        constraints.gridwidth = 1;

        constraints.insets = new Insets(0, 0, 2, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        detailsPanel.add(JLableFileName, constraints);
        constraints.gridx = 5;
        constraints.gridwidth = 3;

        constraints.insets = new Insets(0, 5, 2, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(fnameTextField, constraints);

        constraints.gridx = 0;
        constraints.gridwidth = 1;
        // gridy is advanced twice, so row 1 holds no components; GridBagLayout gives an empty row
        // no height.
        constraints.gridy++;

        constraints.gridy++;

        constraints.insets = new Insets(0, 0, 2, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        detailsPanel.add(JLableUserName, constraints);
        constraints.gridx = 1;
        constraints.gridwidth = 3;

        constraints.insets = new Insets(0, 5, 2, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(userTextField, constraints);

        constraints.gridx = 4;
        constraints.gridwidth = 1;

        constraints.insets = new Insets(0, 0, 2, 0);
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        detailsPanel.add(JLabelPswd, constraints);
        constraints.gridx = 5;
        constraints.gridwidth = 3;

        constraints.insets = new Insets(0, 5, 2, 0);
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        detailsPanel.add(pswdTextField, constraints);
        return detailsPanel;
    }

    /**
     * Returns progress bar panel
     */
    private JPanel getProgressBarPanel() {
        JPanel progressPanel = new JPanel(new FlowLayout());
        pBarLabel = new JLabel("Firmware Download Progress: ");
        // The range starts at 0..100; actionPerformed and getValue later set the maximum to 120
        // for a soft upgrade or 52 otherwise.
        pBar = new JProgressBar(0, 100);

        JPanel pBarPanel = new JPanel(new GridLayout(1, 2));
        pBarPanel.add(pBarLabel);
        pBarPanel.add(pBar);

        progressPanel.add(pBarPanel);

        return progressPanel;
    } // method

    /**
     * Returns south part panel.
     */
    private JPanel getSouthPanel() {
        JPanel new_Panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        new_Panel.setBorder(getCommonButtonBorder());
        // Starts from the superclass's empty button set and turns on common buttons 1, 2 and 4.
        BitSet buttonList = getEmptyCommonButtons();
        buttonList.set(1);
        buttonList.set(2);
        buttonList.set(4);
        appendCommonButtons(new_Panel, buttonList);
        setButtonToolTip(1, "Start transport");
        return new_Panel;
    } // method

    /**
     * Delegates formatting of the current time to the switch admin context.
     */
    private String getDateTime(String format) {
        return ((SwitchAdminContextIf)getContext()).getDateTime(format);
    }

    /**
     * Copies the form into the doc, or for reboot and fastboot only records the action type. It
     * re-fires the selected button's command through actionPerformed so actionType matches the
     * selection. It gathers missing and invalid fields by index, stores every valid field, and
     * then throws one DataFormatException listing all bad fields by their doc labels.
     */
    final public void setDocFromPanel() throws
        DataFormatException {
       FirmwareUpgradeDoc doc = null;

        ActionEvent evt = null;

        // While a job runs, the form is left unread and only the status message is shown.
        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return;
        }

        doc = (FirmwareUpgradeDoc)getDoc();
        if (doc == null) {
            showException("FirmwareUpgradePanel: Doc is NULL");

            return;
        }
        doc.setActionType(actionType);
       // Reboot and fastboot need no host details, so the method returns before any text field is
       // checked.
       if (FastbootButton.isSelected()) {
        evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Fastboot");
        if (evt != null) {
               actionPerformed(evt);
           }
        return;
    } //end if
    else if (RebootButton.isSelected()) {
        evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Reboot");
        if (evt != null) {
               actionPerformed(evt);
           }
        return;
    } //end else if
        // Field indexes: 0=user name, 1=host IP, 2=password, 3=file name
        BitSet missingFields = new BitSet(doc.getAttributeCount());
        BitSet invalidFields = new BitSet(doc.getAttributeCount());

        String s_userName = userTextField.getText();
        // Surrounding spaces are trimmed off, but an inner space is invalid: " admin " is stored
        // as "admin", while "ad min" sets bit 0 and the doc keeps its old user name.
        if ((s_userName != null) && (s_userName.trim().indexOf(' ') != -1)) {
            invalidFields.set(0);
        }
        else {
            doc.setUserName(s_userName.trim());
        }

        // The password is not trimmed, so a space anywhere, including at either end, sets bit 2.
        String s_password = new String(pswdTextField.getPassword());
        if ((s_password != null) && (s_password.indexOf(' ') != -1)) {
            invalidFields.set(2);
        }
        else {
            doc.setPassword(s_password);
        }

        String s_hostIp = hostipTextField.getText();
        // A blank host IP counts as missing rather than invalid; a non-blank value must pass
        // isValidIpAddress after trimming or it sets bit 1.
        if ((s_hostIp == null) || (s_hostIp.trim().equals("")) ) {
            missingFields.set(1);
        } else if (SwitchAdminUtil.isValidIpAddress(s_hostIp.trim())) {
            doc.setHostIP(s_hostIp.trim());
        } else {
            invalidFields.set(1);
        }

        String s_fileName = fnameTextField.getText();
        // An empty file name is accepted and stored as "", and only a name with an inner space is
        // rejected.
        if ((s_fileName != null) && (!s_fileName.trim().equals("")) &&
            (s_fileName.trim().indexOf(' ') != -1)) {
            invalidFields.set(3);
        }
        else {
            doc.setFileName(s_fileName.trim());
        }


        // Re-dispatching "firmware" sets actionType to 3 again and resizes the progress bar for
        // the current upgrade type.
        if (firmwareButton.isSelected()) {
            evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                  "firmware");
        }


        if (evt != null) {
            actionPerformed(evt);
        }

        doc.setActionType(actionType);

        // BitSet.length() is greater than zero exactly when some bit is set. Valid fields were
        // already written to the doc above, so a partly bad form still updates the good fields.
        if((missingFields.length() > 0) || (invalidFields.length() > 0)){
            StringBuffer errorMsg = new StringBuffer();

            if (missingFields.length() > 0) {
                errorMsg.append("Missing the following required field(s):");
                errorMsg.append(doc.getLabelList(missingFields));
                errorMsg.append('\n');
            }

            if (invalidFields.length() > 0) {
            	errorMsg.append("Invalid value for the following field(s):");
                errorMsg.append(doc.getLabelList(invalidFields));
            }
            throw new DataFormatException(errorMsg.toString());
        } // end if
    }

    /**
     * Always refreshes the version labels from the doc, but restores the text fields, the firmware
     * selection and actionType only while reset() is running.
     */
    final public void setPanelFromDoc() {
        FirmwareUpgradeDoc doc = null;

        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return;
        }

        try {
            doc = (FirmwareUpgradeDoc)getDoc();
            if (doc == null) {
                showException("FirmwareUpgradePanel: Doc is NULL");

                return;
            }
        }
        catch (Exception e) {
            showException(new StringBuffer().append("FirmwareUpgradePanel: ").
                          append(e.getMessage()).toString());
            Debug.printTrace(e);
        }
        // With a CP, doc versions 0 and 1 fill the local column and 2 and 3 fill the remote one;
        // without a CP, only versions 0 and 1 are read.
        if (((SwitchAdminContextIf)getContext()).hasCP()) {
            JLFOSVersionPrimary.setText(doc.getFOSVersion(0));
            JLFOSVersionSecondary.setText(doc.getFOSVersion(1));
            JLFOSVersionPrimaryRemote.setText(doc.getFOSVersion(2));
            JLFOSVersionSecondaryRemote.setText(doc.getFOSVersion(3));
            primary1.setVisible(true);
            secondary1.setVisible(true);
            localCP.setVisible(true);
            remoteCP.setVisible(true);
            JLFOSVersionPrimaryRemote.setVisible(true);
            JLFOSVersionSecondaryRemote.setVisible(true);
        } else {
            JLFOSVersionPrimary.setText(doc.getFOSVersion(0));
            JLFOSVersionSecondary.setText(doc.getFOSVersion(1));
            primary1.setVisible(false);
            secondary1.setVisible(false);
            localCP.setVisible(false);
            remoteCP.setVisible(false);
            JLFOSVersionPrimaryRemote.setVisible(false);
            JLFOSVersionSecondaryRemote.setVisible(false);
        }

        if (isReset) {
            firmwareButton.setSelected(true);
            enableFWScreen(true);
            userTextField.setText(doc.getUserName());
            hostipTextField.setText(doc.getHostIP());
            pswdTextField.setText(doc.getPassword());
            fnameTextField.setText(doc.getFileName());

            actionType = doc.getActionType();
        }
    }

    /**
     * Keeps the action buttons disabled if the panel is shown again while a job is still running.
     */
    public void showContent() {
        super.showContent();
        if (inProgress) {
            setActionPanel(false);
        }
    }

    /**
     * Any exception from the superclass check is discarded, so this method never throws.
     */
    public void verifyApplied() {
        try {
            super.verifyApplied();
        }
        catch (Exception e) {
            //Do Nothing
        }
    }

    /**
     * Closing is refused while a job runs; the user gets the status message instead.
     */
    public void closeAll() {
        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
        } else {
            super.closeAll();
        }
    }

    /**
     * Brackets super.reset() with isReset so setPanelFromDoc can tell a reset from an ordinary
     * refresh.
     */
    public void reset() {
        isReset = true;
        super.reset();
        isReset = false;
    }

    /**
     * Returns 0 when busy, started, or after an exception has been shown; -1 when no function is
     * selected or the firmware put reports an error; -6 when the user declines the confirmation.
     */
    public int apply() {
        StringBuffer result = null;
        int choice = 0;
        String title = "";
        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return 0;
        }

        if (!firmwareButton.isSelected()
            && !RebootButton.isSelected()
            && !FastbootButton.isSelected()) {
            showException(
                "Please select function to perform upload/download.");
            return -1;
        } //end if
        try {
            // A DataFormatException from validation goes to the catch below, which shows it and
            // returns 0 without contacting the switch.
            setDocFromPanel();
            result = new StringBuffer();
            FirmwareUpgradeDoc doc = (FirmwareUpgradeDoc)getDoc();

            if (actionType == 3) {
				title = "Confirm Firmware Download";
				if (doc != null && doc.isSoftUpgrade()) {
					result.append(FWDLMSG1);
				} else {
					result.append(FWDLMSG2);
				}
			}
			else {
				// actionType 1 gets the reboot wording; any other non-3 value, in practice 2, gets
				// the fastboot wording.
				if(actionType == 1) {
					title = "Reboot Switch";
					result.append(title + " will perform POST check. It");
				}
				else {
					title = "Fastboot Switch";
					result.append(title);
				}

				result.append(" may take a while ... Switch Management\n");
				result.append("Application will loss the connection to the switch. Please\n");
				result.append("wait till browser window reconnecting to the switch.\n");
			}
			result.append("Do you want to proceed?");
			choice = showDialog (title, result.toString(), JOptionPane.YES_NO_OPTION);

            if (choice != JOptionPane.YES_OPTION) {
                return -6;
            }

            // The same buffer is emptied and reused for the log text that follows.
            int length = result.length();
            if (length > 0) {
                result.delete(0, length);
            }

			// Reboot and fastboot drop the connection, so the glass pane and wait cursor block the
			// UI until the timer below sees the switch again.
			if (actionType == 2 || actionType == 1) {
				getContext().showLog ("[" +
					getOperationName() + " started]: " + getDateTime(dateFormat));

				result.append(title + "...Please wait till " +
					getOperationName() + " finishing ");
				result.append("or close the browser window.\n");

				getContext().showLog(result.toString());
				SwitchAdminContextIf context = (SwitchAdminContextIf)getContext();
				context.enableGlassPane(true);
				context.setWaitCursor();

				// Poll the switch until the connection comes back
				this.connectionTimer = new Timer(FirmwareUpgradePanel.THIRTY_SECONDS, new ActionListener() {
						public void actionPerformed(ActionEvent evt) {
							((SwitchAdminContextIf)getContext()).getDynamicData();
							if (!((SwitchAdminContextIf)getContext()).getNoConnection()) {

								connectionTimer.stop();
								connectionTimer = null;
		      					((SwitchAdminContextIf)getContext()).enableGlassPane(false);
								((SwitchAdminContextIf)getContext()).setNormalCursor();

								getContext().showLog("[" +
									getOperationName() + " finished]: " + getDateTime(dateFormat));

								getContext().setQuickHelp(getOperationName()
									+ " finished successfully.");

							}
						} // actionPerformed
					}); // ActionListener

				connectionTimer.start();

				// The put runs in run() on its own thread so a dropped connection does not block
				// the event thread, and apply returns at once.
				new Thread(this).start();
				return 0;
			}
			else if (actionType == 3) {
				result.append("Initiating firmware download ...\n");
				result.append("From Host: " + doc.getHostIP() + "\n");
				result.append("File Path: " + doc.getFileName());

				getContext().showLog ("[" +
					getOperationName() + " started]: " + getDateTime(dateFormat));

		  		getContext().showLog(result.toString());

				HashMap map;
				int errorCode;
				String errorMsg;

				// The firmware put is synchronous. Its reply map must hold an "errorCode" value
				// that parses as an int, or the exception is shown by the catch below.
				map = (HashMap) getSwitchClient().putDoc(getDoc());
				errorCode = Integer.parseInt(map.get("errorCode").toString());
				Debug.print("Enter apply, errorCode = " + errorCode);

				// A non-negative code starts polling, which also sets inProgress and disables the
				// action panel, so the download is then followed only through the progress
				// monitor.
				if (errorCode >= 0) {
					startSoftUpgradePolling();

				 	progressMonitor.start();
           			inProgress = true;
           			setActionPanel(false);
           			return 0;
                } else {
					// On HA_MISMATCH the panel is refreshed. On SOFT_UPGRADE_INPROGRESS, when a
					// poll confirms another download is running, polling attaches to it. Either
					// way the error is still logged and shown and -1 is returned.
					if (errorCode == HA_MISMATCH) {
						refresh();
					}
					else if (errorCode == SOFT_UPGRADE_INPROGRESS &&
				             isSoftUpgradeRunning()) {
				 		startSoftUpgradePolling();
                	}
                	errorMsg = (String)map.get("errorMsg");
                	getContext().showError(errorMsg);
                	getContext().showLog ("[" +
						getOperationName() + " failed]: " + getDateTime(dateFormat));

					// Set quick Help
					getContext().setQuickHelp(getOperationName()
				    		+ " failed.");

					 showException(errorMsg);
					 return -1;
				}

            } // end if
            return 0;
        } //end try
        catch (Exception i_e) {
            showException(i_e);
            return 0;
        } //end catch

    }

    /**
     * Runs on the thread started by apply for Reboot and Fastboot; a failure is shown and stops
     * the connection timer.
     */
    public void run() {
		try {
	    	getSwitchClient().putDoc(getDoc());
		} catch(Exception e) {
			// The connection timer may already be null if it stopped itself on reconnecting, hence
			// the check before stopping it.
			if (connectionTimer != null) {
				connectionTimer.stop();
				connectionTimer = null;
			}
			((SwitchAdminContextIf)getContext()).enableGlassPane(false);
			((SwitchAdminContextIf)getContext()).setNormalCursor();
	    	showException(e);
		}

	}

    public String getDisplayName() {
	return DISPLAY_NAME;
    }

    public String getTip() {
	return TOOL_TIP_NAME;
    }


    /**
     * Ignores commands while a job runs. Otherwise it maps "firmware", "Fastboot" and "Reboot" to
     * actionTypes 3, 2 and 1, and enables the host detail fields only for firmware.
     */
    public void actionPerformed(ActionEvent i_event) {
        String s_command = i_event.getActionCommand();
        if (s_command == null || inProgress) {
            return;
        }

		// s_command is firmware, Reboot or Fastboot
        if (s_command.equals("firmware")) {
        actionType = 3;
        enableFWScreen(true);
        FirmwareUpgradeDoc doc = (FirmwareUpgradeDoc)getDoc();
        if (pBarLabel != null) {
            pBarLabel.setText("Firmware Download Progress: ");
            pBar.setMinimum(0);
            // The bar's maximum follows the number of progress steps getValue allows: 120 for a
            // soft upgrade, 52 otherwise.
            if (doc != null && doc.isSoftUpgrade()) {
				pBar.setMaximum(120);
			}
			else {
				pBar.setMaximum(52);
			}
        }
        } // end if
        else if (s_command.equals("Fastboot")) {
        actionType = 2;
        enableFWScreen(false);
        } // end else if
        else if (s_command.equals("Reboot")) {
        actionType = 1;
        enableFWScreen(false);
        } // end else if
    } // method

    /**
     * Each call returns the running counter and then increments it, with the bar's maximum set to
     * 120 or 52 as in actionPerformed. For a maximum of 52, calls return 0 through 52, then 51 for
     * every later call, because a value above the maximum is pinned to maximum minus one.
     */
    public int getValue(int i_state) {
        int i_value = 0;
        int i_max = 0;
        FirmwareUpgradeDoc doc = (FirmwareUpgradeDoc)getDoc();
        if (doc != null && doc.isSoftUpgrade()) {
			i_max = 120;
		}
		else {
			i_max = 52;
		}
        pBar.setMaximum(i_max);
        i_value = fwdlProgress++;
        Debug.print(i_max + " " + i_value);
        if (i_value > i_max){
        	i_value = i_max-1;
        }
        return i_value;
    } //getValue ends

    /**
     * Sets the step counter used by getValue back to zero and empties the bar, ready for the next
     * download.
     */
    public void clearTransient() {
        this.fwdlProgress = fwdlProgress = 0;
        if (pBar != null) {
            pBar.setValue(0);
        }
    } //clearTransient ends

    /** Start Polling */
	public void startSoftUpgradePolling () {
		Debug.print ("Enter startSoftUpgradePolling...");
		this.inProgress  = true;
		this.isPendingPollSent = false;
		this.currentStatusIndex = -1;
        this.retry = 0;
		this.inRetry = false;
		this.activeCP = -1;
		this.cpChanged = false;
		this.fwdlType = 0;
		errorMessageBuffer.delete(0, errorMessageBuffer.length());
		successMessageBuffer.delete(0, successMessageBuffer.length());

		setActionPanel(false);

		((SwitchAdminContextIf)getContext()).setSoftUpgradeExclusive(true);
		if (pBarLabel != null) {
			pBarLabel.setText("Firmware Download Progress: ");
			pBar.setMinimum(0);
			pBar.setMaximum(120);
		}

		if (pollMonitor == null)
			pollMonitor = new PollMonitor (this);
		if (progressMonitor == null) {
			progressMonitor = new Timer (10000, pollMonitor);
		}
		progressMonitor.start();

    } // startSoftUpgradePolling

    /** Stop Polling */
	public void finishSoftUpgradePolling () {
		Debug.print ("Enter finishSoftUpgradePolling...");

		this.inProgress = false;

		if (this.progressMonitor != null)
			this.progressMonitor.stop();
		this.progressMonitor = null;

		if (pollMonitor != null)
			pollMonitor.stop();
		this.pollMonitor = null;

		this.grabFocus();

		setActionPanel(true);

		((SwitchAdminContextIf)getContext()).setSoftUpgradeExclusive(false);

		clearTransient();

		if (this.errorMessageBuffer == null ||
				this.errorMessageBuffer.length() <= 0) {
			getContext().showLog ("[" +
					getOperationName() + " completed]: " + getDateTime(dateFormat));

			getContext().setQuickHelp(getOperationName() + " completed"
								+ " successfully.");

			if (this.successMessageBuffer != null &&
					this.successMessageBuffer.length() != 0) {
				StringBuffer s_title = new StringBuffer();
				String s_switchName = ((SwitchAdminContextIf)getContext()).
					getSwitchName();
				if ((s_switchName != null) && (!s_switchName.equals(""))) {
					s_title.append(s_switchName + ": ");
				}
				s_title.append("Firmware Download");
				showMessage(s_title.toString(), this.successMessageBuffer.toString());
				return;
			}
		} else {
			// Show log file
			getContext().showLog ("[" +
				getOperationName() + " failed]: " + getDateTime(dateFormat));

			// Set quick Help
			getContext().setQuickHelp(getOperationName()
				    + " failed.");

			showException (this.errorMessageBuffer.toString());
			return;

        } // else
    } // finishSoftUpgradePolling

	/** Abort Polling */
	public void abortSoftUpgradePolling () {
		Debug.print ("Enter abortSoftUpgradePolling...");
		HashMap map = null;
		String errorMsg = "";
		StringBuffer errorBuffer = new StringBuffer ("FileXfer.html");

		try{
			errorBuffer.append("?type=" + UGABORT);
			Iterator iterator = getSwitchClient().doGet(errorBuffer.toString());
			while (iterator != null && iterator.hasNext()) {
				map = (HashMap) iterator.next();
			}
 			if (map != null) {
				errorMsg = (String)map.get("errorMsg");
			}
		}
		catch (SwitchException i_e) {
			errorMsg = "Can not abort Firmware Download";
		}

		// The 60 minutes in this text matches maxNoStatusUpdate: 360 missed updates at ten seconds
		// each.
		errorMsg = "No Status has been updated for 60 minutes.\n" + errorMsg;
		getContext().showError(errorMsg);

		this.errorMessageBuffer.append(errorMsg + "\n");
		finishSoftUpgradePolling ();
	} // abortSoftUpgradePolling


	/** Check if the Polling is running in another instance */
	public boolean isSoftUpgradeRunning() {
		boolean inProgress = false;
		Poll poll = new Poll(this);
		try {
			poll.doGet(0);
		} catch (SwitchException e) {
			Debug.print("Switch Exception: " + e.getMessage() );
		}
		Debug.print("poll.isReplied() = " + poll.isReplied() +
			" poll.isProgress()=" + poll.isProgress());
		if (poll.isReplied() && poll.isProgress()) {
			inProgress = true;
		}

		return inProgress;
	} // isSoftUpgradeRunning

	/* Stop Progress Monitor */
	public void stopProgressMonitor() {
		Debug.print("Enter stopProgressMonitor...");
        if(this.progressMonitor != null && this.progressMonitor.isRunning())
			this.progressMonitor.stop();
		this.progressMonitor = null;

		if (pollMonitor != null)
			this.pollMonitor.stop();
		this.pollMonitor = null;
	} // stopProgressMonitor


	/**
	 * When the panel loads while a download is already running on the switch, attaches polling to
	 * it, logs the fact and tells the user that other operations are disabled.
	 */
	protected void postSetPanelFromDoc () {
		if (isSoftUpgradeRunning()) {
			startSoftUpgradePolling();

			getContext().showLog ("[Firmware download is in progress]: "
				+ getDateTime(dateFormat));

			StringBuffer s_title = new StringBuffer();
			String s_switchName = ((SwitchAdminContextIf)getContext()).
				getSwitchName();
			if ((s_switchName != null) && (!s_switchName.equals(""))) {
				s_title.append(s_switchName + ": ");
			}
			s_title.append("Firmware Download");

			StringBuffer s_info = new StringBuffer();

			s_info.append("Firmware Download is in progress.\n");
			s_info.append("All other operations are disabled.");

			showMessage(s_title.toString(), s_info.toString());

			getContext().setQuickHelp("");
		}
	} // method


	/**
	 * Returns "" when idle. During a job actionType 3 gives "Please wait firmware download in
	 * progress...", and any other value gives the Reboot/Fastboot wording.
	 */
	public String getStatusMessage() {
        StringBuffer statusMsg = null;
        if (this.inProgress) {
			statusMsg = new StringBuffer();
            statusMsg.append("Please wait ");
            if (actionType == 3) {
				 statusMsg.append("firmware download ");
			}
			else {
				statusMsg.append("Reboot/Fastboot Switch ");
			}
			statusMsg.append("in progress...");
		}

		return statusMsg != null ? statusMsg.toString() : "";
    } //getStatusMessage ends

	/**
	 * Get operation name when running.
	 */
	private String getOperationName () {
		StringBuffer statusMsg = new StringBuffer();

		if (actionType == 3) {
			statusMsg.append("Firmware download");
		}
		else if (actionType == 1) {
			statusMsg.append("Reboot");
		}
		else if (actionType == 2) {
			statusMsg.append("Fastboot");
		}
		return statusMsg.toString();
	}

	/**
	 * Get elapsed time.
	 * (Units: milliseconds)
	 */
	public String getElapsedTime (HashMap map) {
		String elapsedTime = "";
		try {
			String startTime = (String) map.get("startTime");
			String endTime = (String) map.get("endTime");
			long l_startTime = Long.valueOf(startTime).longValue();
			long l_endTime = Long.valueOf(endTime).longValue();
			long l_diff = l_endTime - l_startTime;

			if (l_diff > 0) {
				// Must use "mm", not "MM"
				SimpleDateFormat sdf = new SimpleDateFormat("'Elapsed time: ['mm:ss']'");
				elapsedTime = sdf.format(new Date (l_diff));
			} // if
		} // try
		catch (Exception e) {
			Debug.print("Exception in getElapsedTime: " + e.getMessage());
		}

		return elapsedTime;
	} // getElapsedTime

    /**
     * Enables or disables the host detail fields, labels and progress bar together; reboot and
     * fastboot pass false because they need no host details.
     */
    private void enableFWScreen(boolean flag) { //depending upon function

        hostipTextField.setEnabled(flag);
        userTextField.setEnabled(flag);
        pswdTextField.setEnabled(flag);
        fnameTextField.setEnabled(flag);
        pBar.setEnabled(flag);
        JLableHostIP.setEnabled(flag);
        JLableFileName.setEnabled(flag);
        JLableUserName.setEnabled(flag);
        JLabelPswd.setEnabled(flag);
        pBarLabel.setEnabled(flag);
    } //enableFWScreen ends

    /**
     * Toggles the three visible function buttons together.
     */
    private void setFunctionPaneleEnable(boolean flag) {
        firmwareButton.setEnabled(flag);
        RebootButton.setEnabled(flag);
        FastbootButton.setEnabled(flag);
    } //setFunctionPaneleEnable ends

    /**
     * Returns the live error buffer, the same object getErrorMessageBuffer returns, so text
     * appended by a caller is what finishSoftUpgradePolling later reports.
     */
    public StringBuffer getErrorMsgBuffer() {
        return errorMessageBuffer;
    } //getErrorMsgBuffer ends
    public StringBuffer getSuccessMsgBuffer() {
    	return successMessageBuffer;
    }


	public boolean getInProgress() {
        return inProgress;
    } //getInProgress ends

    public boolean getCpChanged() {
        return cpChanged;
    } //getCpChanged ends

    public void setCpChanged(boolean cpChanged) {
        this.cpChanged = cpChanged;
    } //setCpChanged ends

    public boolean getHaStatus() {
        return haStatus;
    } //getHaStatus ends

    public void setHaStatus(boolean status) {
        this.haStatus = status;
    } //setHaStatus ends

    public int getFwdlType() {
        return fwdlType;
    } //getFwdlType ends

    public void setFwdlType(int fwdlType) {
        this.fwdlType = fwdlType;
    } //setFwdlType ends

    public int getActionType() {
        return actionType;
    } //getActionType ends

	public int getActiveCP() {
        return activeCP;
    }

    public void setActiveCP(int activeCP) {
        this.activeCP = activeCP;
    } //setActiveCP ends

    /**
     * Ignored until getProgressBarPanel has created the bar.
     */
    public void setPBar(int value) {
        if (pBar != null) {
            pBar.setValue(value);
        }
    } //setPBar ends

    public JProgressBar getPBar() {
        return pBar;
    } //getPBar ends

	public int getRetry () {
        return this.retry;
    }

    public void setRetry (int retry) {
        this.retry = retry;
    }

    public boolean getInRetry () {
        return this.inRetry;
    }

    public void setInRetry (boolean retry) {
        this.inRetry = retry;
    }

    public int getNoStatusUpdate () {
        return this.noStatusUpdate;
    }

    public void setNoStatusUpdate (int i) {
        this.noStatusUpdate = i;
    }

    public int getMaxNoStatusUpdate () {
		return this.maxNoStatusUpdate;
	}

    /**
     * Null after finishSoftUpgradePolling or stopProgressMonitor until polling starts again;
     * getPollMonitor behaves the same way.
     */
    public Timer getProgressMonitor() {
		return this.progressMonitor;
    }

    public PollMonitor getPollMonitor() {
		return this.pollMonitor;
    }

    public int getCurrentStatusIndex() {
		return this.currentStatusIndex;
    }

    public void setCurrentStatusIndex(int i_index) {
		this.currentStatusIndex = i_index;
    }

    public boolean getIsPendingPollSent() {
		return this.isPendingPollSent;
    }

    public void setIsPendingPollSent(boolean flag) {
		this.isPendingPollSent = flag;
    }

    public StringBuffer getErrorMessageBuffer() {
		return this.errorMessageBuffer;
	}

	/**
	 * Text appended here decides the outcome in finishSoftUpgradePolling: any error text makes the
	 * download count as failed.
	 */
	public void appendErrorMessageBuffer(String message) {
		this.errorMessageBuffer.append(message);
	}

	public StringBuffer getSuccessMessageBuffer() {
		return this.successMessageBuffer;
	}

	public void appendSuccessMessageBuffer(String message) {
		this.successMessageBuffer.append(message);
	}

    /**
     * Delegates unchanged to the superclass implementation.
     */
    public void showProgressBar(String title, String text) {
		super.showProgressBar(title, text);
    }

}
