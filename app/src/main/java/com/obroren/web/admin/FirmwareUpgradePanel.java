/*
 * Builds a Swing tab that downloads firmware to a switch, or reboots or fastboots it, and then
 * follows the operation until it ends. apply reads and checks the form through setDocFromPanel,
 * asks for confirmation, and sends the FirmwareUpgradeDoc with putDoc. Reboot and fastboot are
 * sent from a background thread while a 30-second timer waits for the switch to answer again. A
 * firmware download instead starts a 10-second timer that drives a PollMonitor, which is handed
 * this panel and can reach its polling state and message buffers through the accessors. The
 * actionType field (3 download, 1 reboot, 2 fastboot) and the inProgress flag are read by most
 * methods, and inProgress blocks edits, closing and reapplying until finishSoftUpgradePolling
 * clears it.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.dm.access.PermissionType;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Implements Runnable so that run() can send a reboot or fastboot request on a separate thread,
 * and ActionListener so that the three radio buttons route their commands to actionPerformed.
 */
public class FirmwareUpgradePanel extends DocPanel
                           implements ActionListener, SwitchAdminConstantsIf, Runnable {
    
    /**
     * caption label in tab
     */
    private final String DISPLAY_NAME = "Firmware Download";
    
    /**
     * Tool tip for tab
     */
    private final String TOOL_TIP_NAME = "Firmware download/Reboot/Fastboot";
    
    
    /**
     * Labels are kept as fields so that enableFWScreen can grey them out together with their text
     * fields.
     */
    private JLabel JLabelPswd;
    private JLabel JLableHostIP; // Host IP Address
    private JLabel JLableFileName; // file name
    private JLabel JLableUserName;// user name
    private JLabel pBarLabel;
    
    /**
     * Read and validated by setDocFromPanel; they are refilled from the doc only while reset() is
     * running.
     */
    JPasswordField pswdTextField;
    JIPTextField hostipTextField;
    JTextField userTextField;
    JTextField fnameTextField;
    
    private JRadioButton firmwareButton;
    private JRadioButton RebootButton;
    private JRadioButton FastbootButton;
    /**
     * Belongs to functionGroup but is never added to any panel, so it is not visible on screen.
     */
    private JRadioButton dummyButton;
    
    //For soft upgrade
    private final int UGABORT = 99;
    
    /**
     * The group keeps the function radio buttons mutually exclusive, so at most one operation is
     * selected at a time.
     */
    private ButtonGroup functionGroup;   
    /**
     * Encodes the chosen operation as actionPerformed sets it: 3 for firmware download, 1 for
     * reboot, 2 for fastboot. The initial 3 matches firmwareButton being preselected.
     */
    private int actionType = 3;
    
    /**
     * activeCP and fwdlType are reset to -1 and 0 by startSoftUpgradePolling, and are otherwise
     * changed only through their setters.
     */
    private int activeCP;                    
    private int fwdlType;                  
    
    private JCheckBox forceInstall;
    private JCheckBox reboot;
    private JCheckBox autoCommit;
    private JProgressBar pBar;
    /**
     * Counter advanced by getValue on each call and set back to zero by clearTransient.
     */
    private int fwdlProgress;
    /**
     * Set by startSoftUpgradePolling and cleared by finishSoftUpgradePolling. While it is true,
     * setDocFromPanel, setPanelFromDoc, closeAll and apply only show the status message, and
     * actionPerformed ignores clicks.
     */
    private boolean inProgress;
    /**
     * True only for the duration of super.reset(), so that setPanelFromDoc refills the input
     * fields only on that path.
     */
    private boolean isReset;
    
    private boolean cpChanged; 
    private boolean haStatus;
    
    /**
     * progressMonitor ticks every 10 seconds with pollMonitor as its listener during a firmware
     * download. connectionTimer ticks every 30 seconds after a reboot or fastboot.
     */
    private Timer progressMonitor; 
    private Timer connectionTimer;
    private PollMonitor pollMonitor;
    
    private JComboBox protocolComboBox;
    
    /**
     * Both are zeroed by startSoftUpgradePolling and are otherwise changed only through setRetry
     * and setInRetry.
     */
    private boolean inRetry = false;
    private int retry = 0;
    
    /**
     * The limit of 360 equals 60 minutes if the count grows once per 10-second progressMonitor
     * tick: 360 × 10 s = 3600 s. This matches the 60-minute text in abortSoftUpgradePolling.
     */
    private int noStatusUpdate = 0;
    private final int maxNoStatusUpdate = 360; // 60mins
    
    /**
     * Period in milliseconds of connectionTimer, which checks whether the switch answers again
     * after a reboot or fastboot.
     */
    private static final int THIRTY_SECONDS = 30000;
    /**
     * Pattern passed to the context for log timestamps: weekday, month, day, year, then a 12-hour
     * time with AM/PM.
     */
    private final String dateFormat = "EEE MMM d yyyy, hh:mm:ss a";
    
    /**
     * Both are reset to -1 and false each time startSoftUpgradePolling begins a new polling run.
     */
    private int currentStatusIndex = -1;
    private boolean isPendingPollSent = false;
    
    /**
     * The error buffer decides the outcome in finishSoftUpgradePolling: any text in it reports
     * failure, otherwise the success buffer, if not empty, is shown in a dialog.
     */
    private StringBuffer errorMessageBuffer = new StringBuffer();
    private StringBuffer successMessageBuffer = new StringBuffer();
    
    /**
     * Negative errorCode values from the putDoc response that apply handles specially before it
     * reports the error.
     */
    private static final int HA_MISMATCH = -2;
    private static final int SOFT_UPGRADE_INPROGRESS = -3;
    
    /**
     * The confirmation text used when the doc reports a soft upgrade; FWDLMSG2 is used otherwise.
     */
    private final String FWDLMSG1 =
            "Firmware Download for dual CPs may take a while ...\n"
          + "This operation will cause the active CP to reset, \n"
          + "and when this happens, your Web Tools session will lose \n"
          + "connection to the switch and become invalid. Please do not\n"
          + "power cycle the switch, or attempt to reuse or refresh your\n"
          + "previous session. After closing all current browser windows,\n"
          + "you may log in again to monitor firmware download status.\n";
    
    private final String FWDLMSG2 =
            "Firmware download may take a while ...\n"
          + "This operation will cause the system reboot during the\n"
          + "process.  This will cause disruption to attached devices\n"
          + "and temporary loss of Network Connection to the system.\n"
          + "All other operations will be disabled during the download.\n"
          + "Please do not power cycle the switch. \n";
    
    /**
     * Filled from d.getFOSVersion with index 0 for local primary, 1 for local secondary, 2 for
     * remote primary and 3 for remote secondary.
     */
    private JLabel JLFOSVersionPrimary = new JLabel("");
    private JLabel JLFOSVersionSecondary = new JLabel("");
    private JLabel JLFOSVersionPrimaryRemote = new JLabel("");
    private JLabel JLFOSVersionSecondaryRemote = new JLabel("");
    /**
     * The partition captions are shared by the local and remote columns.
     */
    private String primaryPartition = "        Primary partition:";
    private String secondaryPartition = "        Secondary partition:";
    			
    /**
     * Column headers shown only when the context reports a CP, in setPanelFromDoc.
     */
    private JLabel localCP = new JLabel (" Local CP (Active)");
    private JLabel remoteCP = new JLabel (" Remote CP (Standby)");
    
    private JLabel primary0 = new JLabel (primaryPartition);
    private JLabel secondary0 = new JLabel (secondaryPartition);
    private JLabel primary1 = new JLabel (primaryPartition);
    private JLabel secondary1 = new JLabel (secondaryPartition);
    
    /**
     * Permission renderers are primed with beforeActive when their component is built, and they
     * are reapplied with render at the end of setPanelFromDoc.
     */
    private UIContextRenderer r_fwdlPanel;
    private UIContextRenderer r_firmwareButton;
    private UIContextRenderer r_RebootButton;
    private UIContextRenderer r_FastbootButton;
    private UIContextRenderer r_applyBtn;
    
    /**
     * Default constructor.
     */
    public FirmwareUpgradePanel() {
        super();
        
        // getCenterPanel creates pBar and pBarLabel; actionPerformed checks pBarLabel for null
        // before using either.
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());        
        add(getNorthPanel(), BorderLayout.NORTH);
        add(getCenterPanel());
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Lays out a 3-by-4 grid. The first row holds the CP headers, each followed by a blank cell,
     * and the next two rows hold the primary and secondary versions. Local values fill columns 0–1
     * and remote values columns 2–3.
     */
    private JPanel getNorthPanel(){        
        JPanel jp = new JPanel(new GridLayout(3,4,0,0));
        
        Border border = BorderFactory.createTitledBorder(
                    "Firmware Version");
                
        jp.setBorder(border);
        
        jp.add(localCP);
        jp.add(new JLabel(""));
        jp.add(remoteCP);
        jp.add(new JLabel(""));
        
        jp.add(primary0);
        jp.add(JLFOSVersionPrimary);
        jp.add(primary1);
        jp.add(JLFOSVersionPrimaryRemote);
        
        jp.add(secondary0);
        jp.add(JLFOSVersionSecondary);
        jp.add(secondary1);
        jp.add(JLFOSVersionSecondaryRemote);
        
        // The remote half and both headers start hidden and stay hidden for a switch without a CP.
        primary1.setVisible(false);
        secondary1.setVisible(false);
        localCP.setVisible(false);
        remoteCP.setVisible(false);
        JLFOSVersionPrimaryRemote.setVisible(false);
        JLFOSVersionSecondaryRemote.setVisible(false);
        
        return jp;
    }
    
    private JPanel getCenterPanel(){
        
        JPanel jp = new JPanel(new BorderLayout());        
        jp.add(getFunctionPanel(),BorderLayout.CENTER);
        jp.add(getProgressBarPanel(), BorderLayout.SOUTH);
        
        return jp;
    }
    
    /**
     * Stacks the firmware button on top, the host-detail fields in the middle, and reboot and
     * fastboot at the bottom. Each button reports to this panel's actionPerformed through its
     * action command.
     */
    private JPanel getFunctionPanel(){
        
        JPanel fp = new JPanel(new BorderLayout());
        Border border = BorderFactory.createTitledBorder(
                    "Function");
        fp.setBorder(border);
        
        JPanel firmwarePanel = new JPanel(new GridBagLayout());
        GridBagConstraints c1 = new GridBagConstraints();
        c1.weightx = 1.0;
        c1.gridx = 0;
        c1.gridy = 0;
        c1.gridwidth= 1;
        c1.insets = new Insets(0,0,5,0);
        c1.fill = GridBagConstraints.NONE;
        c1.anchor = GridBagConstraints.WEST;
        
        JPanel rebootPanel = new JPanel(new GridBagLayout());
        GridBagConstraints c2 = new GridBagConstraints();
        c2.weightx = 1.0;
        c2.gridx = 0;
        c2.gridy = 0;
        c2.gridwidth= 1;
        c2.insets = new Insets(0,0,5,0);
        c2.fill = GridBagConstraints.NONE;
        c2.anchor = GridBagConstraints.WEST;

        firmwareButton = new JRadioButton("Firmware download");
        firmwareButton.setActionCommand("firmware");
        firmwareButton.addActionListener(this);
        firmwareButton.setToolTipText("Download firmware to switch.");
        // Preselected to match the initial actionType of 3. setSelected fires no ActionEvent, so
        // actionPerformed does not run here.
        firmwareButton.setSelected(true);

        RebootButton = new JRadioButton("Reboot");
        RebootButton.setActionCommand("Reboot");
        RebootButton.addActionListener(this);
        RebootButton.setToolTipText("Reboot switch");

        FastbootButton = new JRadioButton("Fastboot");
        FastbootButton.addActionListener(this);
        FastbootButton.setActionCommand("Fastboot");
        FastbootButton.setToolTipText("Fastboot switch");

        // Has no action command or listener, so selecting it would not change actionType.
        dummyButton = new JRadioButton("");

        functionGroup = new ButtonGroup();
        functionGroup.add(firmwareButton);
        functionGroup.add(RebootButton);
        functionGroup.add(FastbootButton);
        functionGroup.add(dummyButton);

        firmwarePanel.add(firmwareButton, c1);

        rebootPanel.add(RebootButton, c2);
        // Puts fastboot on the second grid row of rebootPanel, under reboot.
        c2.gridx = 0;
        c2.gridy = 1;
        rebootPanel.add(FastbootButton, c2);

        fp.add(firmwarePanel, BorderLayout.NORTH);
        fp.add(getHostDetailsPanel(), BorderLayout.CENTER);
        fp.add(rebootPanel, BorderLayout.SOUTH);
        
        // Ties each button to its permission key. beforeActive is called once here, and render is
        // called later from setPanelFromDoc.
        r_firmwareButton = new DefaultUIContextRenderer(firmwareButton, "SA_FWDL_Download_Field");
        r_firmwareButton.beforeActive();
        r_RebootButton = new DefaultUIContextRenderer(RebootButton, "SA_FWDL_Reboot_Field");
        r_RebootButton.beforeActive();
        r_FastbootButton = new DefaultUIContextRenderer(FastbootButton, "SA_FWDL_Fastboot_Field");
        r_FastbootButton.beforeActive();
        
        return fp;
        
    }
    
    /**
     * Builds two rows of label and field pairs: host IP with file name, then user name with
     * password. Each field spans three grid columns so that it can stretch horizontally.
     */
    private JPanel getHostDetailsPanel(){
        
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
        fnameTextField.setToolTipText("Enter Filename (absolute path) to firmware download");
        
        JPanel p2 = new JPanel(new GridBagLayout());
        p2.setBorder(new EmptyBorder(0,5,0,5));
        
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.gridx = 0;
        c.gridy = 0;
        c.gridwidth= 1;
        c.insets = new Insets(0,0,2,0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        
        p2.add(JLableHostIP, c);
        
        c.gridx = 1;
        c.gridwidth= 3;
        c.insets = new Insets(0,5,2,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        
        p2.add(hostipTextField, c);

        c.gridx = 4;
        c.gridwidth= 1;
        c.insets = new Insets(0,0,2,0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        
        p2.add(JLableFileName, c);
        
        c.gridx = 5;
        c.gridwidth= 3;
        c.insets = new Insets(0,5,2,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        
        p2.add(fnameTextField, c);
        
        c.gridx = 0;
        c.gridwidth= 1;
        // gridy is raised twice, to 2. Row 1 has no components and so takes no height.
        c.gridy++;
        c.gridy++;
        c.insets = new Insets(0,0,2,0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;

        p2.add(JLableUserName, c);
        
        c.gridx = 1;
        c.gridwidth= 3;
        c.insets = new Insets(0,5,2,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        
        p2.add(userTextField, c);
        
        c.gridx = 4;
        c.gridwidth= 1;
        c.insets = new Insets(0,0,2,0);
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        
        p2.add(JLabelPswd, c);
        
        c.gridx = 5;
        c.gridwidth= 3;
        c.insets = new Insets(0,5,2,0);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        
        p2.add(pswdTextField, c);

        // Anonymous renderer for the whole host-detail panel. It uses the same permission key as
        // the firmware button, so the fields follow the download permission.
        r_fwdlPanel = new AbstractUIContextRenderer(p2,"SA_FWDL_Download_Field")
        {
            public void addStateChangeListener()
            { }

            public void removeStateChangeListener()
            { }

            public void renderReadOnlyView()
            {
                renderView(PermissionType.ReadOnly);
            }

            public void renderNoAccessView()
            {
                renderView(PermissionType.NoAccess);
            }

            public void renderFullAccessView()
            {
                renderView(PermissionType.FullAccess);
            }

            public void renderFilterNeededView()
            { }

            // Maps the permission type to an enable flag and a tooltip. Full access does not touch
            // the fields, so re-enabling them is left to enableFWScreen, and any other type
            // disables and locks all four fields.
            private void renderView(PermissionType type)
            {
                boolean enable = false;
                String tip = "";

                if(type == PermissionType.FullAccess)
                {
                    enable = true;
                    tip = DefaultUIContextRenderer.FullAccess_Tip;
                }
                else if(type == PermissionType.NoAccess)
                {
                    enable = false;
                    tip = DefaultUIContextRenderer.NoAccess_Tip;
                }
                else if(type == PermissionType.ReadOnly)
                {
                    enable = false;
                    tip = DefaultUIContextRenderer.ReadOnly_Tip;
                }

                if(type != PermissionType.FullAccess)
                {
                    hostipTextField.setEnabled(enable);
                    hostipTextField.setEditable(enable);
                    userTextField.setEnabled(enable);
                    userTextField.setEditable(enable);
                    pswdTextField.setEnabled(enable);
                    pswdTextField.setEditable(enable);
                    fnameTextField.setEnabled(enable);
                    fnameTextField.setEditable(enable);
                }
                
                // The permission tooltip is attached to the host-detail panel itself, not to each
                // field.
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
            }

        };
        
        r_fwdlPanel.beforeActive();
        
        return p2;
    }
            
    /**
     * The bar starts with a range of 0–100. actionPerformed, getValue and startSoftUpgradePolling
     * later change its maximum to 52 or 120.
     */
    private JPanel getProgressBarPanel(){
        
        JPanel p = new JPanel(new FlowLayout());
        
        pBarLabel = new JLabel("Firmware Download Progress: ");
        pBar = new JProgressBar(0,100);
        
        JPanel p0 = new JPanel(new GridLayout(1,2));
        p0.add(pBarLabel);
        p0.add(pBar);
        
        p.add(p0);

        return p;
    }
    
    /**
     * Return the common button panel.
     * 
     * @return JPanel The SouthPanel
     */
    private JPanel getSouthPanel() {

        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());
        // Bits 1, 2 and 4 select which of the DocPanel common buttons appear. Button 1 also gets a
        // tooltip.
        BitSet membership = getEmptyCommonButtons();

        membership.set(1);        
        membership.set(2);
        membership.set(4);
        appendCommonButtons(p, membership);
        setButtonToolTip(1, "Start transport");
        
        // The apply button gets its own permission key, separate from the function buttons.
        r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_FWDL_Apply_Btn");
        r_applyBtn.beforeActive();
        
        return p;
    }
    
    /**
     * Formatting is delegated to the SwitchAdminContextIf, and apply and the polling methods use
     * it for every log timestamp.
     */
    private String getDateTime(String format) {
        SwitchAdminContextIf context = 
            (SwitchAdminContextIf)getContext();

        return context.getDateTime(format);
    }
   
    /**
     * Turns an exception or a plain string into a dialog. An InterruptionException, or a
     * SwitchException whose message is "QUIT", is dropped with no dialog. A String is shown as
     * information (severity 0), and other Throwables as errors (severity 2). The four
     * DataConflict, DataFormat, ChangesNotApplied and SwitchClient exception types supply their
     * own severity.
     */
    private void showExceptionInternal(Object e) {
        Object msg = null;
        String title = null;
        int severity = 0;
        int type = JOptionPane.ERROR_MESSAGE;
        final String MODULE_STR = ((SwitchAdminContextIf) getContext())
        .getModuleName();

        title = MODULE_STR;
        if (e instanceof InterruptionException) {
            Debug.print("Operation is interrupted");
            return;
        }
        
        if (e instanceof SwitchException) {
            msg = ((Exception)e).getMessage();
            // "QUIT" is compared with equals on a possibly null message, which simply gives false
            // for null.
            if ("QUIT".equals(msg)) {
                return;
            }
            severity = 2;
        } else if (e instanceof DataConflictException) {
            msg = ((Exception)e).getMessage();
            severity = ((DataConflictException)e).getSeverity();
        } else if (e instanceof DataFormatException) {
            msg = ((Exception)e).getMessage();
            severity = ((DataFormatException)e).getSeverity();
        } else if (e instanceof ChangesNotAppliedException) {
            msg = ((Exception)e).getMessage();
            severity = ((ChangesNotAppliedException)e).getSeverity();
        } else if (e instanceof SwitchClientException) {
            msg = ((Exception)e).getMessage();
            severity = ((SwitchClientException)e).getSeverity();
        } else if (e instanceof Throwable) {
            ((Throwable)e).printStackTrace();
            msg = e.toString();
            severity = 2;
        } else if (e instanceof String) {
            msg = e;
            severity = 0;
        } else {
            msg = (e != null) ? e.toString() : "Fatal: Null Pointer Exception";
            severity = 2;
        }

        // Severity 0, 1 or 2 picks an information, warning or error dialog and adds a word to the
        // module title. For example, a DataConflictException with severity 1 gives a warning whose
        // title is the module name plus " Warning ". Any other value keeps ERROR_MESSAGE and the
        // bare module name.
        switch (severity) {
        
        case 0:
            type = JOptionPane.INFORMATION_MESSAGE;
            title += " Message ";
            break;
        
        case 1:
            type = JOptionPane.WARNING_MESSAGE;
            title += " Warning ";
            break;
        
        case 2:
            type = JOptionPane.ERROR_MESSAGE;
            title += " Error ";
            break;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(((SwitchAdminContextIf) getContext()).getSwitchName());
        sb.append(": ");
        
        displayErrorMessage(msg, title, type);
    }
    
    /**
     * Shows the text in a read-only, word-wrapped area inside a 300×150 scroll pane, so long
     * messages scroll instead of growing the dialog. The caret is set to 0 so the view starts at
     * the top. A RuntimeException, such as the ClassCastException raised when msg is not a String,
     * is traced rather than thrown.
     */
    private void displayErrorMessage(Object msg, String title, int type) {
        
        try {
            JTextArea ta = new JTextArea();
            ta.append((String)msg);
            ta.setEditable(false);
            ta.setLineWrap(true);
            ta.setBackground(UIManager.getColor("Panel.background"));
            ta.setWrapStyleWord(true);
            ta.setCaretPosition(0);
            
            
            JScrollPane scrollPane = new JScrollPane(ta);
            scrollPane.setPreferredSize(new Dimension(300, 150));
            scrollPane.setBorder(BorderFactory.createEmptyBorder());
            
            JOptionPane.showMessageDialog (getContext().getAppletParentFrame (),
                    scrollPane, title, type);  
            
        } catch (final RuntimeException re) {
        	Debug.printTrace(re);
        }
         
    }

    /**
     * Copies and checks the form into the FirmwareUpgradeDoc. Fields that pass are stored at once,
     * and all problems are then reported together as one DataFormatException.
     */
    public final void setDocFromPanel() throws DataFormatException {
        final char SPACE = ' ';

        FirmwareUpgradeDoc d = null;
        String val = null;
        
        // While an operation runs, the form is not read at all; only the status text is shown.
        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return;
        }
        
        d = (FirmwareUpgradeDoc) getDoc();
        if (d == null) {
            showExceptionInternal("FirmwareUpgradePanel: Doc is NULL");
            return;
        }
        
        ActionEvent ae = null;
        
        d.setActionType(actionType);
        
        // Reboot and fastboot need none of the host fields. A synthetic event sets actionType and
        // disables the fields through actionPerformed, and the method returns before any
        // validation.
        if (FastbootButton.isSelected()) {
            
            ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Fastboot");
            if (ae != null) {
                actionPerformed(ae);
            }
            
            return;
        }
        
        if (RebootButton.isSelected()) {
            ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "Reboot");
            if (ae != null) {
                actionPerformed(ae);
            }
            
            return;
        }
        
        // Bit positions index the doc's attribute labels: 0 user name, 1 host IP, 2 password, 3
        // file name. getLabelList turns the set bits into field names for the message.
        BitSet invalid = new BitSet(d.getAttributeCount());
        BitSet empty = new BitSet(d.getAttributeCount());
        
        // User Name
        val =  userTextField .getText();
        
        if (val != null) {
            // validation code
            if (val.trim().equals("")) {
                empty.set(0);
            }
            // A value with an inner space is flagged invalid and not stored. A blank value is
            // flagged empty but is still stored, as "".
            if (val.trim().indexOf(SPACE) != -1) {
                invalid.set(0);
            } else {
                d.setUserName(val.trim());
            }
        }
        
        // Password

        val = new String(pswdTextField.getPassword());
        if(val!=null)
        {
            String userName = userTextField .getText();
            // For the user name anonymous (any case), a blank password is replaced by the user
            // name plus a fixed mail-style suffix. It is then neither flagged empty nor rejected.
            if(val.trim().equals("") && userName.equalsIgnoreCase("anonymous") ){
                // anonymous login: build an e-mail style password from the user name
                val = userName + "@" + "vendor.example";
            }
            // validation code
            else if (val.trim().equals("")) {
                empty.set(2);
            }

            // The password is checked and stored untrimmed, so a leading or trailing space makes
            // it invalid.
            if (val != null && val.indexOf(SPACE) != -1) {
                invalid.set(2);
            } else {
                d.setPassword(val);
            }
        }

        // Host IP Address
        
        val =  hostipTextField .getText(); 
        
        // A blank host IP is flagged empty. A non-blank one is stored only if SwitchAdminUtil
        // accepts it as an IP address, and is flagged invalid otherwise.
        if ((val != null) && (!val.trim().equals(""))) {
            if (SwitchAdminUtil.isValidIpAddress(val.trim())) {
                d.setHostIP(val.trim());
            } else {
                invalid.set(1);
            }
        } else {
            empty.set(1);
        }
        
        // File Name
        val =  fnameTextField .getText();
        if(val !=  null)
        {
            // validation code
            if (val.trim().equals("")) {
                empty.set(3);
            }
            if (val.trim().indexOf(SPACE) != -1) {
                invalid.set(3);
            } else {
                d.setFileName(val.trim());
            }
        }

        // Reaching this line means reboot and fastboot are not selected. The synthetic event sets
        // actionType to 3 and resizes the progress bar for the download.
        if (firmwareButton.isSelected()) {
            ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "firmware");
        }
        if (ae != null) {
            actionPerformed(ae);
        }

        // Stores actionType again, after the firmware event may have changed it.
        d.setActionType(actionType);
        
        // BitSet.length() is above zero exactly when at least one bit is set. For example, an
        // empty host IP together with a user name containing a space produce a message listing the
        // host IP under missing fields and the user name under invalid ones.
        if (empty.length() > 0 || invalid.length() > 0) {
            // throw error now
            StringBuffer sb = new StringBuffer();
            
            if (empty.length() > 0)
            {
                sb.append( "Missing the following required field(s):" );
                sb.append( d.getLabelList(empty) );
                sb.append( '\n' );
            }
            
            if ( invalid.length() > 0)
            {
                sb.append( "Invalid value for the following field(s):" );
                sb. append( d.getLabelList(invalid) );
            }
            
            throw new DataFormatException( sb.toString() );
        }
    }

    /**
     * Get the default panel value from doc.  Basically invert #setDocFromPanel.
     */
    public final void setPanelFromDoc() {
        // Shows the doc's firmware versions and reapplies permissions. The input fields are
        // refilled only during reset.
        FirmwareUpgradeDoc d = null;
        
        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
            return;
        }
        try {
            d = (FirmwareUpgradeDoc) getDoc();
            if (d == null) {
                showExceptionInternal("FirmwareUpgradePanel: Doc is NULL");
                return;
            }
        } catch (Exception e) {
            showExceptionInternal("FirmwareUpgradePanel: " + e.getMessage());
            Debug.printTrace(e);
        }
        
        // With a CP, all four version slots are shown, indices 2 and 3 being the remote CP.
        // Without one, only slots 0 and 1 are filled and the remote column is hidden.
        if(((SwitchAdminContextIf) getContext()).hasCP()) {
            JLFOSVersionPrimary.setText(d.getFOSVersion(0));
            JLFOSVersionSecondary.setText(d.getFOSVersion(1));
            JLFOSVersionPrimaryRemote.setText(d.getFOSVersion(2));
            JLFOSVersionSecondaryRemote.setText(d.getFOSVersion(3));
            primary1.setVisible(true);
            secondary1.setVisible(true);
            localCP.setVisible(true);
            remoteCP.setVisible(true);
            JLFOSVersionPrimaryRemote.setVisible(true);
            JLFOSVersionSecondaryRemote.setVisible(true);
        } else {
            JLFOSVersionPrimary.setText(d.getFOSVersion(0));
            JLFOSVersionSecondary.setText(d.getFOSVersion(1));
            primary1.setVisible(false);
            secondary1.setVisible(false);
            localCP.setVisible(false);
            remoteCP.setVisible(false);
            JLFOSVersionPrimaryRemote.setVisible(false);
            JLFOSVersionSecondaryRemote.setVisible(false);
        }
        
        // Only during reset() does this restore the firmware selection, re-enable the fields and
        // reload them and actionType from the doc.
        if(isReset)
        {
            firmwareButton.setSelected(true);
            enableFWScreen(true);
            userTextField .setText ( d.getUserName() );
            hostipTextField.setText ( d.getHostIP() );
            pswdTextField.setText ( d.getPassword() );
            fnameTextField.setText( d.getFileName() );
            actionType = d.getActionType();
        }
        
        // Rendering comes last so that permission restrictions override the enableFWScreen(true)
        // in the reset branch. For example, a read-only user keeps disabled fields after a reset.
        r_fwdlPanel.render();
        r_firmwareButton.render();
        r_RebootButton.render();
        r_FastbootButton.render();
    }
    
    /**
     * DocPanel may re-enable the action panel when the tab is shown, so it is disabled again while
     * an operation runs.
     */
    public void showContent() {
        super.showContent();
        if (inProgress) {
            setActionPanel(false);
        }
    }

    /**
     * Any exception from the DocPanel check is discarded.
     */
    public void verifyApplied() {
        try {
            super.verifyApplied();
        } catch (Exception e) {}
    }

    /**
     * Closing is refused while an operation runs; the user gets the status message instead.
     */
    public void closeAll() {
        if (inProgress) {
            getContext().setQuickHelp(getStatusMessage());
        } else {
            super.closeAll();
        }
    }
    
    /**
     * The flag brackets super.reset() so that setPanelFromDoc can tell a reset apart from a plain
     * refresh.
     */
    public void reset() {
        isReset = true;
        super.reset();
        isReset = false;
    }

    /**
     * Apply the current panel to the doc.  If the panel data is invalid a
     * <code>DataFormatException</code> is shown. After confirmation the
     * selected operation (firmware download, reboot or fastboot) is started
     * on the switch.
     * 
     * @return int 0 on success, -1 on error, -6 when the user cancels.
     */
    
    public int apply() {
        StringBuffer sb = null;
        String title = null;
        
        // A second apply while busy does nothing and reports success (0).
        if(inProgress)
        {
            getContext().setQuickHelp(getStatusMessage());
            return 0;
        }
        
        // No selected function returns -1 after a message, before any doc is touched.
        if(!firmwareButton.isSelected() && !RebootButton.isSelected()
              && !FastbootButton.isSelected()) {
            showExceptionInternal("Please select function to perform upload/download.");
            return -1;
        }
        
        try {
            // A DataFormatException from validation jumps to the catch below, is shown there, and
            // apply then returns 0.
            setDocFromPanel();
            
            sb = new StringBuffer();
            FirmwareUpgradeDoc d = (FirmwareUpgradeDoc) getDoc();
            
            // The download warning depends on the doc's soft-upgrade flag. Reboot and fastboot
            // share a warning that the session will be invalidated.
            if (actionType == 3) {
                title = "Confirm Firmware Download";
                if (d != null && d.isSoftUpgrade()) {
                    sb.append(FWDLMSG1);
                } else {
                    sb.append(FWDLMSG2);
                }
            }  else {
                if (actionType == 1) {
                    title = "Reboot Switch";
                    sb.append("Warning: When reboot operation ");
                } else {
                    title = "Fastboot Switch";
                    sb.append("Warning: When fastboot operation ");
                }
                sb.append("is complete, your current \nSwitch Admin session will be invalidated.");
            }
            
            sb.append(" Do you want to proceed?");

            // Any answer other than YES, including closing the dialog, returns -6 without sending
            // anything.
            if (showDialog(title, sb.toString(), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
                return -6;
            }
            
            // The buffer is emptied so that it can hold the log text for the chosen path.
            int len = sb.length();
            if (len > 0) { // clear the buffer for reuse
                sb.delete(0, len);
            }
            
            // Reboot and fastboot: the UI is blocked with the glass pane and a wait cursor, and
            // the doc is sent from a new thread.
            if (actionType == 2 || actionType == 1) {
                getContext().showLog(
                        "[" + getOperationName() + " started]: "
                        + getDateTime(dateFormat) );
                sb.append( title + "... Please close the browser window now.\n" );
                getContext().showLog(sb.toString() );
                
                
                SwitchAdminContextIf ctx = (SwitchAdminContextIf)getContext();
                ctx.enableGlassPane(true);
                ctx.setWaitCursor();
                
                // run() performs the putDoc, so this method returns 0 without waiting for the
                // switch.
                Thread t = new Thread(this);
                t.start();
                
                // poll until the switch is reachable again
                connectionTimer = new Timer( THIRTY_SECONDS,  new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        ( (SwitchAdminContextIf) getContext() ).getDynamicData();
                        if (!((SwitchAdminContextIf) getContext()).getNoConnection()) {
                            connectionTimer.stop();
                            connectionTimer = null;
                            ( (SwitchAdminContextIf) getContext() ).enableGlassPane(false);
                            ( (SwitchAdminContextIf) getContext() ).setNormalCursor();
                            getContext().showLog(
                                    "[" + getOperationName() + " finished]: "
                                    + getDateTime(dateFormat) );
                            getContext().setQuickHelp(
                                    getOperationName() + " finished successfully.");
                        }
                    }
                });
                
                connectionTimer.start();

                return 0;
                
            } else if (actionType == 3) {
                // Firmware download: the host and file path are logged, then the doc is sent on
                // the calling thread.
                sb.append("Initiating firmware download ...\n");
                sb.append("From Host: " + d.getHostIP() + "\n");
                sb.append("File Path: " + d.getFileName());
                getContext().showLog(
                        "[" + getOperationName() + " started]: "
                        + getDateTime(dateFormat) );
                getContext().showLog(sb.toString() );
                
                // The response map carries "errorCode" and "errorMsg". A non-numeric errorCode
                // throws NumberFormatException, which the catch below shows.
                HashMap ret = (HashMap) getSwitchClient().putDoc(getDoc());
                int errorCode = Integer.parseInt(ret.get("errorCode").toString());

                Debug.print("Enter apply, errorCode = " + errorCode);
                
                // A non-negative code means the switch accepted the download, so polling starts
                // and the action panel stays disabled.
                if (errorCode >= 0) {
                    startSoftUpgradePolling();
                    progressMonitor.start();
                    inProgress = true;
                    setActionPanel(false);
                    return 0;

                } else if (errorCode == HA_MISMATCH) {
                    // On an HA mismatch the panel is refreshed, then it falls through to the error
                    // report below.
                    refresh();
                    
                } else if (errorCode == SOFT_UPGRADE_INPROGRESS) {
                    // If the switch confirms that a download is already running, polling attaches
                    // to it, but the error below is still reported.
                    if (isSoftUpgradeRunning()) {
                        startSoftUpgradePolling();
                    }
                }
                
                // Every negative code reaches this point and returns -1 after logging, quick help
                // and a dialog.
                String errorMessage = (String) ret.get("errorMsg");
                getContext().showError(errorMessage);
                getContext().showLog(
                        "[" + getOperationName() + " failed]: "
                            + getDateTime(dateFormat) );
                getContext().setQuickHelp(
                        getOperationName() + " failed.");
                showExceptionInternal(errorMessage);
                return -1;
                
            }
            
        } catch (Exception e) {
            // Exceptions are shown here and apply returns 0 at the end.
            showException(e);
            
        }
    
        return 0;
    }
    
    /**
     * Body of the thread started by apply for reboot and fastboot. An exception from putDoc is
     * shown rather than propagated.
     */
    public void run() {
        try {
            getSwitchClient().putDoc(getDoc());
        } catch (Exception e) {
            showException(e);
        }
    }
    
    /**
     * 
     * @return String display name of the tab
     */
    public String getDisplayName() {
        return DISPLAY_NAME;
    }
    
    /**
     * 
     * @return String tool tip text of object
     */
    public String getTip(){
        return TOOL_TIP_NAME;
    }
    
    /**
     * Handles the radio-button commands as well as the synthetic events sent from setDocFromPanel.
     * Clicks are ignored while an operation runs.
     */
    public void actionPerformed(ActionEvent ae) {
        String cmd = ae.getActionCommand();
        if (cmd == null || inProgress) {
            return;
        }
        
        if (cmd.equals("firmware")) {
            actionType = 3;
            enableFWScreen(true);
            FirmwareUpgradeDoc d = (FirmwareUpgradeDoc) getDoc();
            if( pBarLabel != null )
              {
                pBarLabel.setText( "Firmware Download Progress: " );
                pBar.setMinimum(0);
                // The download bar gets a maximum of 120 steps for a soft upgrade and 52
                // otherwise, matching getValue.
                if (d != null && d.isSoftUpgrade()) {
                    pBar.setMaximum(120);
                } else {
                    pBar.setMaximum(52);
                }
             }
        } else if (cmd.equals("Fastboot")) {
            actionType = 2;
            enableFWScreen(false);
        } else if (cmd.equals("Reboot")) {
            actionType = 1;
            enableFWScreen(false);
        }
    }
    
    /**
     * Returns the current step and advances fwdlProgress. While in progress the value is held
     * below the maximum. With a maximum of 120, successive calls return 0 up to 119, then 118 on
     * every later call. Once inProgress is false, the raw count is returned.
     */
    public int getValue(int ft) {        
        int maxBar = 0;
        int rc = 0;
        
        FirmwareUpgradeDoc d = (FirmwareUpgradeDoc) getDoc();
        if (d != null && d.isSoftUpgrade()) {
            maxBar = 120;
        } else {
            maxBar = 52;
        }
        
        pBar.setMaximum(maxBar);
        rc = fwdlProgress++;
        Debug.print(maxBar + " " + rc);
        if (rc >= maxBar && inProgress) {
            rc = maxBar - 2;
        }
        
        return rc;
    }
    
    /**
     * Zeroes the step counter and the bar so that the next download starts from the beginning.
     */
    public void clearTransient() {
        fwdlProgress = 0;
        if(pBar != null)
            pBar.setValue(0);
    }
    
    /**
     * Resets all polling state and both message buffers before the timer starts, so the first tick
     * sees a fresh run. It also disables the actions, turns on exclusive mode in the context, and
     * sets the bar's maximum to 120.
     */
    public void startSoftUpgradePolling() {
        
        Debug.print("Enter startSoftUpgradePolling...");
        
        inProgress = true;
        isPendingPollSent = false;
        currentStatusIndex = -1;
        retry = 0;
        inRetry = false;
        activeCP = -1;
        cpChanged = false;
        fwdlType = 0;
        
        errorMessageBuffer.delete(0, errorMessageBuffer.length());
        successMessageBuffer.delete(0, successMessageBuffer.length());
        
        setActionPanel(false);
        
        ((SwitchAdminContextIf) getContext()).setSoftUpgradeExclusive(true);
        
        if ( pBarLabel != null ) {
        	pBarLabel.setText( "Firmware Download Progress: " );
        	pBar.setMinimum(0);
        	pBar.setMaximum(120);
        }
                
        // The monitor and its 10-second timer are built only when missing.
        // finishSoftUpgradePolling and stopProgressMonitor set them to null, so each new run gets
        // fresh ones.
        if (pollMonitor == null) {
            pollMonitor = new PollMonitor(this);
        }
        
        if (progressMonitor == null) {
            progressMonitor =
                 new Timer(10000, pollMonitor);
        }
        
        progressMonitor.start();
    }

    /**
     * Ends a polling run. It stops and drops the timer and monitor, restores the actions and
     * non-exclusive mode, clears the bar, and then reports failure or success from the message
     * buffers.
     */
    public void finishSoftUpgradePolling() {
        
        Debug.print("Enter finishSoftUpgradePolling...");
        
        inProgress = false;
        
        if (progressMonitor != null) {
            progressMonitor.stop();
        }
        
        // Set to null so that the next startSoftUpgradePolling builds a new timer instead of
        // restarting this one.
        progressMonitor = null;
        
        if (pollMonitor != null) {
            pollMonitor.stop();
        }
        
        pollMonitor = null;
      
        grabFocus();
        setActionPanel(true);
        ((SwitchAdminContextIf) getContext()).setSoftUpgradeExclusive(false);
        clearTransient();
        
        // Any text in the error buffer marks the run as failed, even if success text was also
        // collected.
        if (errorMessageBuffer != null && errorMessageBuffer.length() > 0) {
            getContext().showLog(
                    "[" + getOperationName() + " failed]: "
                        + getDateTime(dateFormat) );
            getContext().setQuickHelp(
                    getOperationName() + " failed.");
            showExceptionInternal(errorMessageBuffer.toString());
        } else {
            getContext().showLog(
                    "[" + getOperationName() + " completed]: "
                    + getDateTime(dateFormat) );
            getContext().setQuickHelp(
                    getOperationName() + " completed" + " successfully.");
            if (successMessageBuffer != null && successMessageBuffer.length() != 0) {
                StringBuffer titleBuffer = new StringBuffer();
                String title = ((SwitchAdminContextIf) getContext()).getSwitchName();
                // The dialog title is "switch name: Firmware Download", or just the display name
                // when the switch name is null or empty.
                if (title != null && !title.equals("")) titleBuffer.append(title + ": ");
                titleBuffer.append(DISPLAY_NAME);
                showMessage(titleBuffer.toString(), successMessageBuffer.toString());
            }
        }
    }
    
    /**
     * Sends the abort request, reports that no status arrived for 60 minutes, and ends polling as
     * a failure.
     */
    public void abortSoftUpgradePolling() {
        
        Debug.print("Enter abortSoftUpgradePolling...");
         
        HashMap response = null;
        StringBuffer url = new StringBuffer("FileXfer.html");
        String switchMessage = "";
        
        try {
            // The request is FileXfer.html with type=99 (UGABORT).
            url.append("?type=" + UGABORT);
            Iterator it = getSwitchClient().doGet(url.toString());
            // Only the last map returned by the iterator is kept, and its errorMsg is added to the
            // message. A SwitchException substitutes a fixed text.
            while ( it != null && it.hasNext() ) {
                response =  (HashMap) it.next();
            }
            if (response != null) {
                switchMessage = (String) response.get("errorMsg");
            }
        } catch (SwitchException e) {
            switchMessage = "Can not abort Firmware Download";
        }
        String errorMessage = "No Status has been updated for 60 minutes.\n"
            + switchMessage;
        getContext().showError(errorMessage);
        // The text is appended before finishSoftUpgradePolling runs, so that method takes its
        // failure branch.
        errorMessageBuffer.append(errorMessage + "\n");
        
        finishSoftUpgradePolling();
    }
    
    /**
     * Check if the firmware download is in progress
     * 
     * @return true/false
     */
    public boolean isSoftUpgradeRunning() {
        // Sends a single status poll. It returns true only when the poll got a reply and that
        // reply shows progress. A SwitchException is logged and counts as not running.
        boolean isRunning = false;
        
        Poll poll = new Poll(this);
        try {
            poll.doGet(0);
        } catch (SwitchException se) {
            Debug.print("Switch Exception: " + se.getMessage());
        }
        
        Debug.print("poll.isReplied() = " + poll.isReplied()
                + " poll.isProgress()="+poll.isProgress());
        
        if (poll.isReplied() && poll.isProgress()) {
            isRunning = true;
        }
        
        return isRunning;
    }
    
    /**
     * Stops and drops the timer and monitor, like finishSoftUpgradePolling, but leaves inProgress,
     * the UI and the messages untouched.
     */
    public void stopProgressMonitor() {
        Debug.print("Enter stopProgressMonitor...");
        if (progressMonitor != null && progressMonitor.isRunning()) {
            progressMonitor.stop();
        }
        progressMonitor = null;
        
        if (pollMonitor != null) {
            pollMonitor.stop();
        }
        pollMonitor = null;
    }

    /**
     * When the panel loads while the switch is already downloading, polling resumes and the user
     * is told that other operations are disabled.
     */
    protected void postSetPanelFromDoc() {
        if (isSoftUpgradeRunning()) {
            startSoftUpgradePolling();
            
            getContext().showLog(
                    "[Firmware download is in progress]: "
                            + getDateTime(dateFormat) );
            
            StringBuffer titleBuffer = new StringBuffer();
            String title = ((SwitchAdminContextIf) getContext()).getSwitchName();
            if (title != null && !title.equals("")) titleBuffer.append(title + ": ");
            titleBuffer.append(DISPLAY_NAME);
            StringBuffer messageBuffer = new StringBuffer();
            messageBuffer.append("Firmware Download is in progress.\n");
            messageBuffer.append("All other operations are disabled.");
            showMessage(titleBuffer.toString(), messageBuffer.toString());
            
            // Clears the quick help.
            getContext().setQuickHelp("");
        }
    }
    
    /**
     * Returns "" when idle. actionType 3 gives the download text, and any other value gives the
     * reboot/fastboot text.
     */
    public String getStatusMessage() {
        StringBuffer sb = null;
        if (inProgress) {
            sb = new StringBuffer();
            sb.append("Please wait ");
            if (actionType == 3)
                sb.append("firmware download ");
            else
                sb.append("Reboot/Fastboot Switch ");
            sb.append("in progress...");
        }
        
        return (sb != null) ? sb.toString() : "";
    }
    
    /**
     * Maps actionType 3, 1 and 2 to the name used in log lines and quick help. Any other value
     * gives an empty string.
     */
    private String getOperationName() {
        StringBuffer sb = new StringBuffer();
        if (actionType == 3)
            sb.append("Firmware download");
        else if (actionType == 1)
            sb.append("Reboot");
        else if (actionType == 2)
            sb.append("Fastboot");
        
        return sb.toString();
    }

    /**
     * Subtracts the "startTime" value from "endTime" and formats the difference as minutes and
     * seconds. For example, 125000 ms gives "Elapsed time: [02:05]" in a time zone with a
     * whole-hour offset. A missing or non-numeric value, or a difference of zero or less, returns
     * "".
     */
    public String getElapsedTime(HashMap m) {
        String s = "";
        try {
            String startTime = (String) m.get("startTime");
            String endTime = (String) m.get("endTime");
            long st = Long.valueOf(startTime).longValue();
            long et = Long.valueOf(endTime).longValue();
            
            long diff = et - st;
            
            if (diff > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("'Elapsed time: ['mm:ss']'");
                s = sdf.format(new Date(diff));
            }
        } catch(Exception e) {
            Debug.print("Exception in getElapsedTime: " + e.getMessage());
        }
        
        return s;
    }
    
    /**
     * Passing true enables the four host fields, the progress bar and their labels, and passing
     * false disables them all.
     */
    private void enableFWScreen(boolean disable) {
        hostipTextField.setEnabled(disable);
        userTextField.setEnabled(disable);
        pswdTextField.setEnabled(disable);
        fnameTextField.setEnabled(disable);
        pBar.setEnabled(disable);
        
        JLableHostIP.setEnabled(disable);
        JLableFileName.setEnabled(disable);
        JLableUserName.setEnabled(disable);
        JLabelPswd.setEnabled(disable);
        pBarLabel.setEnabled(disable);
    }
    
    /**
     * Enables or disables the three visible function buttons together.
     */
    private void setFunctionPaneleEnable(boolean b) {
        firmwareButton.setEnabled(b);
        RebootButton.setEnabled(b);
        FastbootButton.setEnabled(b);
    }

    /**
     * Returns the same buffer object as getErrorMessageBuffer.
     */
    public StringBuffer getErrorMsgBuffer() {
        return errorMessageBuffer;
    }
    
    public StringBuffer getSuccessMsgBuffer() {
        return successMessageBuffer;
    }
    
    /**
     * The accessors below give collaborators such as the PollMonitor, which receives this panel in
     * its constructor, access to the shared polling state.
     */
    public boolean getInProgress() {
        return inProgress;
    }
    
    public boolean getCpChanged() {
        return cpChanged;
    }
    
    public void setCpChanged(boolean c) {
        cpChanged = c;
    }
    
    public boolean getHaStatus() {
        return haStatus;
    }
    
    public void setHaStatus(boolean h) {
        haStatus = h;
    }
    
    public int getFwdlType() {
        return fwdlType;
    }
    
    public void setFwdlType(int f) {
        fwdlType = f;
    }
    
    public int getActionType() {
        return actionType;
    }
    
    public int getActiveCP() {
        return activeCP;
    }
    
    public void setActiveCP(int a) {
        activeCP = a;
    }
    
    /**
     * Does nothing before getProgressBarPanel has created the bar.
     */
    public void setPBar(int i) {
        if (pBar != null) {
            pBar.setValue(i);
        }
    }
    
    public JProgressBar getPBar() {
        return pBar;
    }
    
    public int getRetry() {
        return retry;
    }
    
    public void setRetry(int i) {
        retry = i;
    }
    
    public boolean getInRetry() {
        return inRetry;
    }
    
    public void setInRetry(boolean i) {
        inRetry = i;
    }
    
    public int getNoStatusUpdate() {
        return noStatusUpdate;
    }
    
    public void setNoStatusUpdate(int i) {
        noStatusUpdate = i;
    }
    
    public int getMaxNoStatusUpdate() {
        return maxNoStatusUpdate;
    }
    
    public javax.swing.Timer getProgressMonitor() {
        return progressMonitor;
    }
    
    public PollMonitor getPollMonitor() {
        return pollMonitor;
    }
    
    public int getCurrentStatusIndex() {
        return currentStatusIndex;
    }
    
    public void setCurrentStatusIndex(int i) {
        currentStatusIndex = i;
    }
    
    public boolean getIsPendingPollSent() {
        return isPendingPollSent;
    }
    
    public void setIsPendingPollSent(boolean b) {
        isPendingPollSent = b;
    }
    
    public StringBuffer getErrorMessageBuffer() {
        return errorMessageBuffer;
    }
    
    public void appendErrorMessageBuffer(String s) {
        errorMessageBuffer.append( s );
    }
    
    public StringBuffer getSuccessMessageBuffer() {
        return successMessageBuffer;
    }
    
    public void appendSuccessMessageBuffer(String s) {
        successMessageBuffer.append( s );
    }
    
    /**
     * Delegates to the DocPanel implementation.
     */
    public void showProgressBar(String msg, String doneMsg){
        super.showProgressBar(msg, doneMsg);
    }
}
