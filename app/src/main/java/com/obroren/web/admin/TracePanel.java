/*
 * Provides a Swing tab that edits a trace document: FTP host settings, an auto-FTP switch, and
 * per-CP trace dump availability. setPanelFromDoc fills the widgets from the TraceDoc and builds
 * cpIndex, which maps the two display slots (active column, standby column) to real CP numbers.
 * setDocFromPanel validates the widgets, writes them back into the doc, and throws
 * DataFormatException naming every missing or invalid field. The Upload Trace action opens the
 * nested modal DumpTraceDialog. That dialog writes the chosen file name and CP straight into this
 * panel's fields, and the inherited apply then runs with isTransferNow set. Three access-control
 * renderers blank or lock the host fields, the auto-FTP buttons and the availability row.
 */
package com.obroren.web.admin;

import com.obroren.dm.access.PermissionType;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * TracePanel class provides an API to retrieve trace information and configure
 * trace host target panel.
 *
 */
public class TracePanel extends DocPanel implements SwitchAdminConstantsIf, ActionListener {

    /**
     * Returned by getDisplayName and getTip as the tab title and its tooltip.
     */
    private final String DISPLAY_NAME    = "Trace";
    private final String TOOL_TIP_NAME   = "Retrieve trace information and configure trace host target";

    private JLabel JLabelPswd, JLabelRemoteDir, JLabelHostIP, JLabelFileName, JLabelUserName, JLabelAutoFTP, JLabelDumpTrace;

    /**
     * Host FTP fields created in getHostDetailsPanel. setPanelFromDoc and setDocFromPanel read and
     * write them, and the Upload Trace action checks them before opening the dialog.
     */
    JPasswordField pswdTextField;
    JIPTextField hostipTextField;
    JTextField userTextField, remoteDirField;
    private JCheckBox JCBAutoFTP;
    private JButton JBTransferNow, JBRemoveTrace;
    /**
     * True only while an upload is in progress. The dialog's Cancel or window close clears it, and
     * actionPerformed always resets it at the end. While it is set, setDocFromPanel sends dump-now
     * ENABLE and treats every host field as required.
     */
    private boolean isTransferNow = false;
    /**
     * Shared with DumpTraceDialog. The dialog sets it to the base name of the chosen slot, and OK
     * appends ".dmp". setDocFromPanel sends it as the file name, and setPanelFromDoc resets it to
     * an empty string. Example: dumpFileName[0] = "trace1" becomes "trace1.dmp" on OK, and is
     * stripped back to "trace1" after the upload attempt.
     */
    String defaultDumpFileName;

    /**
     * Stays -1 until the dialog's OK on a system with CPs. It then holds a real CP number taken
     * from cpIndex, not a display slot, and setDocFromPanel forwards it only when it is not -1.
     */
    private int selectedCPIndex = -1;
    /**
     * Each renderer wraps one panel under a permission key. Its render methods decide what that
     * panel shows for full, read-only or no access, and setPanelFromDoc calls render() on three of
     * them after loading the doc.
     */
    private UIContextRenderer r_ftpPanel;											// acl
    private UIContextRenderer r_infoPanel;											// acl
    private UIContextRenderer r_autoFtpPanel;									// acl
    private UIContextRenderer r_applyBtn;											// acl

    private final String dateFormat = "EEE MMM d yyyy, hh:mm:ss a";
    private String lastDumpTraceTimeFormatted[] = {"",""};
    /**
     * Dump-time prefix used when the doc reports a dump time. The second string is shown when the
     * time is null, empty or "0".
     */
    private String traceStr = " Trace dump generation time: ";
    private String traceStr1 = " Trace dump is not available";

    /**
     * Indexed by display slot: 0 is the active CP column and 1 is the standby column. Both labels
     * start with the "not available" text.
     */
    JLabel[] traceIsAvailable = {new JLabel(traceStr1), new JLabel(traceStr1)};
    JRadioButton enableAutoFTPRb;
    JRadioButton disableAutoFTPRb;
    private DumpTraceDialog dumpTraceDialog;
    private JLabel localCP = new JLabel(" Active CP");
    private JLabel remoteCP = new JLabel(" Standby CP");
    /**
     * Display-only checkboxes. setPanelFromDoc selects them through cpIndex[j], so the index here
     * is a CP number.
     */
    JCheckBox[] ftpUploadedCPStatus = {new JCheckBox(),new JCheckBox()};

    private JLabel[] ftped = {new JLabel("Trace Auto FTP Uploaded:"), new JLabel("Trace Auto FTP Uploaded:")};
    /**
     * Per display slot, whether setPanelFromDoc found a dump time. It enables the Upload Trace
     * button and the dialog's CP radio buttons.
     */
    boolean[] hasTrace = {false,false};
    private ButtonGroup autoFTPGroup;
    /**
     * Maps display slot to CP number: {0, 1} when the doc's active CP is "0", otherwise {1, 0}.
     */
    private int cpIndex[] = {0, 1};
    private static String CP0_INDEX = "0";

    /**
     * Base dump file names per display slot, with any extension removed by setPanelFromDoc. The
     * dialog copies from here.
     */
    String [] dumpFileName = {"",""};

    /**
     * Each builder creates its widgets before constructing the renderer that captures them, so the
     * builder calls must run before any render.
     */
    public TracePanel() {
        setLayout(new BorderLayout());
        setBorder(getTabPanelBorder());

        add(getNorthPanel(), BorderLayout.CENTER);

				// Upload/remove buttons and DocPanel's common buttons sit together, right-aligned,
				// under the settings.
				JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				p.add(getSouthLeftPanel());
				p.add(getSouthPanel());

        add(p, BorderLayout.SOUTH);
    }

	/**
	 * Stacks the host panel over the availability panel in two equal rows, with the auto-FTP
	 * choice in a strip beneath both.
	 */
	private JPanel getNorthPanel() {
		JPanel jp = new JPanel(new GridLayout(2, 1));
        jp.add(getHostDetailsPanel());
        jp.add(getTraceInfoPanel());

		JPanel p = new JPanel(new BorderLayout());
		p.add(jp, BorderLayout.CENTER);
        p.add(getAutoFTPTracePanel(), BorderLayout.SOUTH);

        return p;
	}

    //build trace panel
    private JPanel getTraceInfoPanel(){
        // 3x2 grid. Row one holds the CP headers, row two the availability labels, and row three
        // the "uploaded" checkbox rows for slot 0 and slot 1.
        JPanel jp = new JPanel(new GridLayout(3,2,0,0));
        Border border = BorderFactory.createTitledBorder("Trace Dump Availability");
        jp.setBorder(border);
        jp.add(localCP);
        jp.add(remoteCP);
        jp.add(traceIsAvailable[0]);
        jp.add(traceIsAvailable[1]);

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p.add(ftped[0]);
        p.add(ftpUploadedCPStatus[0]);
        // The checkboxes are disabled so users cannot tick them; only setPanelFromDoc changes
        // their state.
        ftpUploadedCPStatus[0].setEnabled(false);
        ftpUploadedCPStatus[0].setSelected(false);
        jp.add(p);

        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p1.add(ftped[1]);
        p1.add(ftpUploadedCPStatus[1]);
        ftpUploadedCPStatus[1].setEnabled(false);
        ftpUploadedCPStatus[1].setSelected(false);
        jp.add(p1);

        // The standby column starts hidden, so a single-CP system shows only slot 0.
        // setPanelFromDoc makes it visible when the context reports CPs.
        localCP.setVisible(false);
        remoteCP.setVisible(false);
        traceIsAvailable[1].setVisible(false);
        ftpUploadedCPStatus[1].setVisible(false);
        ftped[1].setVisible(false);


        // This renderer is attached to p, the slot-0 upload row, so getComponent() below refers to
        // that row. For no access it blanks both availability labels and clears both checkboxes.
        // For every level it only sets tooltips and never changes enabled state.
        r_infoPanel = new AbstractUIContextRenderer(p, "SA_Trace_Info_Panel") {
            public void addStateChangeListener() {}
            public void removeStateChangeListener() {}
            public void renderReadOnlyView() { renderView(PermissionType.ReadOnly); }
            public void renderNoAccessView() { renderView(PermissionType.NoAccess); }
            public void renderFullAccessView() { renderView(PermissionType.FullAccess); }
            public void renderFilterNeededView() {}
            private void renderView(PermissionType type) {
                boolean enable = false;
                String tip = "";
                if (type == PermissionType.FullAccess) { enable = true; tip = DefaultUIContextRenderer.FullAccess_Tip; }
                else if (type == PermissionType.NoAccess) { enable = false; tip = DefaultUIContextRenderer.NoAccess_Tip; }
                else if (type == PermissionType.ReadOnly) { enable = false; tip = DefaultUIContextRenderer.ReadOnly_Tip; }
                if (type == PermissionType.NoAccess) {
                    traceIsAvailable[0].setText("");
                    traceIsAvailable[1].setText("");
                    ftpUploadedCPStatus[0].setSelected(false);
                    ftpUploadedCPStatus[1].setSelected(false);
                }
                DefaultUIContextRenderer.attachPermissionInToolTip(traceIsAvailable[0], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(traceIsAvailable[1], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(ftpUploadedCPStatus[0], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(ftpUploadedCPStatus[1], tip);
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
            }
        };
        // Each renderer is activated as soon as it is built; setPanelFromDoc later calls render()
        // on it.
        r_infoPanel.beforeActive();

        return jp;
    } // end the panel for trace info

    private JPanel getAutoFTPTracePanel() {
				// Both radio buttons start unselected and share a ButtonGroup. setPanelFromDoc
				// then selects one of them based on the doc.
				JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        p3.setBorder(new TitledBorder("Auto FTP Upload"));

        autoFTPGroup = new ButtonGroup();
        enableAutoFTPRb = new JRadioButton ("Enable", false);
        enableAutoFTPRb.setActionCommand("Enabled");
        enableAutoFTPRb.setToolTipText("Enable Auto FTP upload");
        autoFTPGroup.add(enableAutoFTPRb);

        disableAutoFTPRb = new JRadioButton("Disable", false);
        disableAutoFTPRb.setActionCommand("Disabled");
        disableAutoFTPRb.setToolTipText("Disable Auto FTP upload");
        autoFTPGroup.add(disableAutoFTPRb);

        p3.add(enableAutoFTPRb);
        p3.add(disableAutoFTPRb);

		r_autoFtpPanel = new AbstractUIContextRenderer(p3, "SA_Trace_AutoFTP_Option") {
            public void addStateChangeListener() {}
            public void removeStateChangeListener() {}
			public void renderReadOnlyView() { renderView(PermissionType.ReadOnly); }
			public void renderNoAccessView() { renderView(PermissionType.NoAccess); }
			public void renderFullAccessView() { renderView(PermissionType.FullAccess); }
            public void renderFilterNeededView() {}
            private void renderView(PermissionType type) {
		        boolean enable = false;
                String tip = "";
		        if (type == PermissionType.FullAccess) { enable = true; tip = DefaultUIContextRenderer.FullAccess_Tip; }
                else if (type == PermissionType.NoAccess) { enable = false; tip = DefaultUIContextRenderer.NoAccess_Tip; }
                else if (type == PermissionType.ReadOnly) { enable = false; tip = DefaultUIContextRenderer.ReadOnly_Tip; }
				// Enabled state is changed only below full access. Full access leaves the buttons
				// in whatever state they already have, which is enabled unless a lower level
				// disabled them earlier.
				if (type != PermissionType.FullAccess) {
                    enableAutoFTPRb.setEnabled(enable);
                    disableAutoFTPRb.setEnabled(enable);
				}
        		if (type == PermissionType.NoAccess) {
                    enableAutoFTPRb.setSelected(false);
                    disableAutoFTPRb.setSelected(false);
                }
				DefaultUIContextRenderer.attachPermissionInToolTip(enableAutoFTPRb, tip);
                DefaultUIContextRenderer.attachPermissionInToolTip(disableAutoFTPRb, tip);
				DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
			}
		};
		r_autoFtpPanel.beforeActive();

        return p3;
    } // end the panel for autoFTP trace

	/*
	* config FTP host info
	*/
	private JPanel getHostDetailsPanel() {
        // Titled host panel. Its inner grid holds Host IP and Remote Directory on row 0, and User
        // Name and Password on row 1.
        JPanel hdp = new JPanel(new BorderLayout());

        Border border = BorderFactory.createTitledBorder("Trace FTP Host");
        hdp.setBorder(border);

        JLabelHostIP       = new JLabel("Host IP", SwingConstants.RIGHT);
        JLabelUserName     = new JLabel("User Name", SwingConstants.RIGHT);
        JLabelRemoteDir    = new JLabel("Remote Directory", SwingConstants.RIGHT);
        JLabelPswd         = new JLabel("Password", SwingConstants.RIGHT);

        hostipTextField    = new JIPTextField();
        hostipTextField.setToolTipText("Enter Host IP Address");
        userTextField      = new JTextField(15);
        userTextField.setToolTipText("Enter the User Name");
        pswdTextField      = new JPasswordField();
        pswdTextField.setColumns(15);
        pswdTextField.setToolTipText("Enter the Password");
        remoteDirField     = new JTextField();
        remoteDirField.setToolTipText("Enter remote directory");

        JPanel p2 = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();

		// put the components in the panel
		c.weightx = 1.0;
		// GridBagLayout copies the constraints on each add, so one object is changed and reused
		// for every cell. Labels take one column anchored east, and fields span two columns filled
		// horizontally: label 0, field 1-2, label 3, field 4-5.
		c.gridx = 0; c.gridy = 0; c.gridwidth = 1;
		c.insets = new Insets(0,0,5,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
 		p2.add(JLabelHostIP, c);

		c.gridx = 1; c.gridwidth = 2;
		c.insets = new Insets(0,5,5,0);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
 		p2.add(hostipTextField, c);

		c.gridx = 3; c.gridwidth = 1;
		c.insets = new Insets(0,0,5,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
 		p2.add(JLabelRemoteDir, c);

		c.gridx = 4; c.gridwidth = 2;
		c.insets = new Insets(0,5,5,0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
 		p2.add(remoteDirField, c);


		// Starts the second row by incrementing gridy and resetting gridx to column 0.
		c.gridx = 0; c.gridy ++; c.gridwidth = 1;
		c.insets = new Insets(5,0,5,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
 		p2.add(JLabelUserName, c);

		c.gridx = 1; c.gridwidth = 2;
		c.insets = new Insets(5,5,5,0);

		c.insets = new Insets(5,5,5,0);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
 		p2.add(userTextField, c);

		c.gridx = 3; c.gridwidth = 1;
		c.insets = new Insets(5,0,5,0);
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.EAST;
 		p2.add(JLabelPswd, c);

		c.gridx = 4; c.gridwidth = 2;
		c.insets = new Insets(5,5,5,0);
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.WEST;
 		p2.add(pswdTextField, c);

	        hdp.add(p2, BorderLayout.CENTER);

		// For read-only or no access, all four fields are disabled and made non-editable. No
		// access also erases their text, so values loaded by setPanelFromDoc are not shown. This
		// renderer's permission also gates setDocFromPanel.
		r_ftpPanel = new AbstractUIContextRenderer(hdp, "SA_Trace_FTP_Panel") {
			public void addStateChangeListener() {}
			public void removeStateChangeListener() {}
			public void renderReadOnlyView() { renderView(PermissionType.ReadOnly); }
			public void renderNoAccessView() { renderView(PermissionType.NoAccess); }
			public void renderFullAccessView() { renderView(PermissionType.FullAccess); }
            public void renderFilterNeededView() {}
            private void renderView(PermissionType type) {
                boolean enable = false;
                String tip = "";
                if (type == PermissionType.FullAccess) { enable = true; tip = DefaultUIContextRenderer.FullAccess_Tip; }
                else if (type == PermissionType.NoAccess) { enable = false; tip = DefaultUIContextRenderer.NoAccess_Tip; }
                else if (type == PermissionType.ReadOnly) { enable = false; tip = DefaultUIContextRenderer.ReadOnly_Tip; }
                if (type != PermissionType.FullAccess) {
                    hostipTextField.setEnabled(enable);
                    hostipTextField.setEditable(enable);
                    userTextField.setEnabled(enable);
                    userTextField.setEditable(enable);
                    pswdTextField.setEnabled(enable);
                    pswdTextField.setEditable(enable);
                    remoteDirField.setEnabled(enable);
                    remoteDirField.setEditable(enable);
                }
        		if (type == PermissionType.NoAccess) {
                    hostipTextField.setText("");
                    userTextField.setText("");
                    pswdTextField.setText("");
                    remoteDirField.setText("");
                }
                DefaultUIContextRenderer.attachPermissionInToolTip((JComponent)getComponent(), tip);
			}
		};
		r_ftpPanel.beforeActive();

        return hdp;
    }

    /* the buttons in the bottom left buttons */
    private JPanel getSouthLeftPanel() {
        // The Upload Trace button starts hidden and disabled. setPanelFromDoc enables it once
        // either slot has a dump time, and its "TransferNow" command is the only one
        // actionPerformed handles.
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(new EmptyBorder(new Insets(17,0,0,0)));
        JBTransferNow = new JButton("Upload Trace");
        JBTransferNow.setVisible(false);
        JBTransferNow.setToolTipText("Upload trace information to host now");
        JBTransferNow.setActionCommand("TransferNow");
        JBTransferNow.setEnabled(false);
        JBTransferNow.addActionListener(this);
        p.add(JBTransferNow);

        JBRemoveTrace = new JButton("Remove Trace");
        JBRemoveTrace.setToolTipText("Remove existing trace information");
        JBRemoveTrace.setActionCommand("RemoveTrace");
        JBRemoveTrace.setEnabled(false);
        JBRemoveTrace.addActionListener(this);
        return p;
    }

    /* the common buttons in the bottom middle panel */
    private JPanel getSouthPanel() {
        JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        p.setBorder(getCommonButtonBorder());

        // Set bits choose which of DocPanel's common buttons appendCommonButtons places in this
        // panel.
        BitSet membership = getEmptyCommonButtons();
        membership.set(1);
		membership.set(2);
		membership.set(4);
        appendCommonButtons(p, membership);

			// The inherited Apply button gets its own permission renderer.
			r_applyBtn = new DefaultUIContextRenderer(getApplyButton(), "SA_Trace_Apply_Btn");
			r_applyBtn.beforeActive();

        return p;
    }

    private String getDateTime(String format) {
        return ((SwitchAdminContextIf)getContext()).getDateTime(format);
    }

    /**
     * build doc for trace information
     */
    public final void setDocFromPanel() throws DataFormatException {

        // Returns without writing if the doc is null or if either the host or auto-FTP renderer is
        // not writable. Otherwise it sets auto-FTP, dump-now and CP index, then checks each field,
        // recording bit 0 for host, 1 for user, 2 for password, 3 for remote directory and 4 for
        // file name. Valid values are written into the doc even when the method later throws.
        final char SPACE = ' ';
		TraceDoc d = null;
        String host = null;
        String file = null;
        String user = null;
        String passwd = null;
        String dir = null;
		BitSet invalid, empty;
		boolean requireAll = false;

        Debug.print("setDocFromPanel, defaultDumpFileName=" + defaultDumpFileName);

		d = (TraceDoc)getDoc();
        if (d == null) {
            showException("TracePanel: Doc is NULL");
            return;
        }

		if (!r_ftpPanel.getPermission().isWritable() || !r_autoFtpPanel.getPermission().isWritable()) return;

        if (enableAutoFTPRb.isSelected()) {
            d.setAutoFTP(ENABLE);
        } else {
            d.setAutoFTP(DISABLE);
        }

		if (isTransferNow) {
            d.setDumpNow(ENABLE);
			requireAll = true;
		} else {
            d.setDumpNow(DISABLE);
		}

		if (selectedCPIndex != -1) d.setSelectedCPIndex(selectedCPIndex);

		// Bit positions are the field positions given to getLabelList when building the error
		// message.
		invalid = new BitSet(d.getAttributeCount());
		empty = new BitSet(d.getAttributeCount());

        host = hostipTextField.getText();
        dir  = remoteDirField.getText();
        user = userTextField.getText();
		passwd = new String(pswdTextField.getPassword());

		// All-or-nothing rule: entering any one host field, or requesting an upload, makes host,
		// directory and user required. Example: host only, all else blank, marks empty bits 3 and
		// 1.
		if ((host.length() > 0) || (dir.length() > 0) || (user.length() > 0) || (passwd.length() > 0)) {
			requireAll = true;
		}

        // A non-blank host must pass the IP check after trimming, or bit 0 is marked invalid.
        if ((host != null) && !host.trim().equals("")) {
            if (!host.trim().equals("")) {
                if (SwitchAdminUtil.isValidIpAddress(host.trim())) {
					d.setHostIP(host.trim());
                } else {
					invalid.set(0);
                }
            } else {   /* null or empty string */
				if (requireAll) {
					empty.set(0);
				}
            }
        } else { // null means empty
			if (requireAll) {
				empty.set(0);
			} else {
				// When every field is blank and no upload is requested, the empty host is written,
				// which clears it in the doc.
				d.setHostIP(host.trim());
			}
        }

        // Remote directory must contain no space after trimming; "/tmp/my dir" marks bit 3.
        if (dir != null && !dir.trim().equals("")) {
            if (dir.trim().indexOf(SPACE) != -1) 
				invalid.set(3);
            else 
				d.setRemoteDir(dir.trim());
        } else {
			if (requireAll) {
				empty.set(3);
			} else {
				d.setRemoteDir(dir.trim());
			}
		}

		// The file name comes from the dialog. An empty string, which is its value after
		// setPanelFromDoc, passes the space check and is written unchanged.
		if (defaultDumpFileName != null) {
            if (defaultDumpFileName.trim().indexOf(SPACE) != -1) 
				invalid.set(4);
            else {
                d.setFileName(defaultDumpFileName.trim());
            }
		}

        if (user != null && !user.trim().equals("")) {
            if (user.trim().indexOf(SPACE) != -1) 
				invalid.set(1);
            else 
				d.setUserName(user.trim());
        } else {
			if (requireAll) {
				empty.set(1);
			} else {
				d.setUserName(user.trim());
			}
		}

        // A blank password is neither written nor reported missing, so the doc keeps its previous
        // value. The space check runs on the untrimmed text, so a leading or trailing space also
        // marks bit 2.
        if (passwd != null && !passwd.trim().equals("")) {
            if (passwd.indexOf(SPACE) != -1) 
				invalid.set(2);
            else 
				d.setPassword(passwd);
        }

		// BitSet.length() is the highest set bit plus one, so zero for both sets means every field
		// passed.
		if ((empty.length() <=0) && (invalid.length() <= 0)) return;

		StringBuffer sb = new StringBuffer();

		// Missing fields are listed first, then invalid ones, in one message that becomes the
		// exception text.
		if (empty.length() > 0) {
			sb.append("Missing the following required field(s):");
			sb.append(d.getLabelList(empty));
			sb.append('\n');
		}
		if (invalid.length() > 0) {
			sb.append("Invalid value for the following field(s):");
			sb.append(d.getLabelList(invalid));
		}

		throw new DataFormatException(sb.toString());
    }

    /**
     * Loads the doc into the widgets, rebuilds the cpIndex slot mapping and the per-slot dump
     * data, and finally re-renders the permission views.
     */
    public final void setPanelFromDoc() {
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

        Debug.print("Has CP= " + ((SwitchAdminContextIf) getContext()).hasCP());
        // Shows the standby column only when the context reports CPs, which undoes the hiding done
        // at construction.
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

        userTextField.setText(d.getUserName());
        hostipTextField.setText(d.getHostIP());
        pswdTextField.setText(d.getPassword());
        remoteDirField.setText(d.getRemoteDir());
        int j=0;

        // The header shows the doc's active CP number, and the standby header shows the other of 0
        // and 1.
        localCP.setText(" Active CP " + d.getActiveCPIndex());
        if (d.getActiveCPIndex().equalsIgnoreCase(CP0_INDEX)) {
            remoteCP.setText(" Standby CP 1");
        } else {
            remoteCP.setText(" Standby CP 0");
        }

        // Example: active CP "1" gives cpIndex {1, 0}, so slot 0 reads CP 1's file name and dump
        // time.
        if (!d.getActiveCPIndex().equals(CP0_INDEX)) {
            cpIndex[0] = 1;
            cpIndex[1] = 0;
        } else {
            cpIndex[0] = 0;
            cpIndex[1] = 1;
        }

        // Clears any name left from an earlier dialog so a stale choice is not sent again.
        defaultDumpFileName = "";
        int dem=0;

        for (j=0;j<2;j++){
            // Cuts the name at its first dot when the dot is not at position 0: "trace_01.dmp"
            // becomes "trace_01", while ".dmp" is kept whole.
            dem = d.getDumpFileName(cpIndex[j]).indexOf('.');
            if (dem > 0)
                dumpFileName[j] = d.getDumpFileName(cpIndex[j]).substring(0,dem);
            else
                dumpFileName[j] = d.getDumpFileName(cpIndex[j]);

            // A doc status of 1 ticks the uploaded checkbox; any other value clears it.
            if (d.getFTPDumpStatus(j) == 1)
                ftpUploadedCPStatus[cpIndex[j]].setSelected(true);
            else
                ftpUploadedCPStatus[cpIndex[j]].setSelected(false);

            // A dump time that is null, empty or "0" means no dump for the slot. Any other string
            // is shown as given after the prefix.
            String time = d.getDumpTime(cpIndex[j]);
            if (time == null || time.length() == 0 || time.equals("0")) {
                traceIsAvailable[j].setText(traceStr1);
                hasTrace[j] = false;
            } else {
                traceIsAvailable[j].setText(traceStr + d.getDumpTime(cpIndex[j]));
                hasTrace[j] = true;
            }
        }

        // Upload is possible once at least one slot has a dump.
        if (!hasTrace[0] && !hasTrace[1]) {
            // since no trace it should be no need to upload
            JBTransferNow.setEnabled(false);
        } else {
            JBTransferNow.setEnabled(true);
        }

        // Any value other than ENABLE selects Disable, so exactly one radio button ends up
        // selected.
        if (d.isAutoFTP().equals(ENABLE)) {
            enableAutoFTPRb.setSelected(true);
            disableAutoFTPRb.setSelected(false);
        } else {
            enableAutoFTPRb.setSelected(false);
            disableAutoFTPRb.setSelected(true);
        }

		// Rendering runs after the fields are filled, so the no-access blanking overrides the
		// values just loaded.
		r_ftpPanel.render();
		r_autoFtpPanel.render();
		r_infoPanel.render();
    }

    public void showContent() {
        super.showContent();
    }

    public void verifyApplied() {
        try {
            super.verifyApplied();
        } catch (Exception e) {
        }
    }

    public String getDisplayName() {
        return DISPLAY_NAME;
    }

    public String getTip() {
        return TOOL_TIP_NAME;
    }

    /**
     * Handles only the "TransferNow" command. Any exception is passed to showException instead of
     * propagating to Swing.
     */
    public void actionPerformed(ActionEvent ae) {
        // Any value other than 0 logs the "not uploaded" message. The starting value is kept when
        // the dialog is cancelled, because apply is then skipped.
        int rc = -8;
        String str;
        try {
            if (ae.getActionCommand().equals("TransferNow")) {
                // Requires non-empty host, directory and user text; the lengths are not trimmed.
                // The password is not checked here.
                if (hostipTextField.getText().length()>0 && remoteDirField.getText().length()>0 && userTextField.getText().length()>0) {
                    isTransferNow = true;
                    // The dialog is modal, so setVisible(true) blocks until OK, Cancel or the window's
                    // close control hides it. Cancel and closing clear isTransferNow, so apply is skipped.
                    dumpTraceDialog = new DumpTraceDialog(this);
                    // The taller size leaves room for the dialog's source-CP radio row, which is
                    // added only when there are CPs.
                    if (((SwitchAdminContextIf)getContext()).hasCP())
                        dumpTraceDialog.setSize(new Dimension(370, 180));
                    else
                        dumpTraceDialog.setSize(new Dimension(370, 140));
                    dumpTraceDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
                    if (!dumpTraceDialog.isVisible()) dumpTraceDialog.setVisible(true);

                    // Built after the dialog closes, so it contains the name chosen on OK,
                    // including ".dmp".
                    StringBuffer warning = new StringBuffer();
                    warning.append("Upload trace dump file ");
                    warning.append(defaultDumpFileName);
                    warning.append(" to the FTP server.\nDo you want to continue?");

                    setDialogMessage(null, warning.toString());
                    setShowDialog(true);

                    if (isTransferNow)
                        rc = super.apply();
                    if (rc == 0) {
                        showContent();
                        str = "Trace dump file " + defaultDumpFileName + " has been uploaded to the FTP server successfully.";
                    } else {
                        str = "Trace dump file " + defaultDumpFileName + " has not been uploaded to the FTP server ";
                    }
                    getContext().showLog(str);
                    // Strips the ".dmp" added on OK, returning the field to its base name for the
                    // next upload.
                    int dem = defaultDumpFileName.indexOf('.');
                    if (dem > 0) defaultDumpFileName = defaultDumpFileName.substring(0,dem);
                    isTransferNow = false;
                    dumpTraceDialog.dispose();
                } else {
                    String warningStr = "Please make sure you have entered Host IP, Remote Directory\nand User Name before uploading the trace dump file.";
                    showMessage("Switch Admin: Upload Trace", warningStr);
                    isTransferNow = false;
                }
            }
        } catch (Exception e) {
            showException(e);
        }
    }


    /**
     * Modal dialog that selects the source CP and dump file name. As a nested class, it writes
     * isTransferNow, defaultDumpFileName and selectedCPIndex directly on the owning panel.
     */
    final static class DumpTraceDialog extends JDialog implements ActionListener {
        JTextField JTFFileName;
        JLabel JLFileName;
        private JButton ok, cancel;
        private String ACTION_CANCEL_STR;
        private String ACTION_OK_STR;

        JRadioButton activeCPRb;
        private JRadioButton standbyCPRb;
        private ButtonGroup CPSelectionGroup;
        final TracePanel tracePanel;
        public DumpTraceDialog(TracePanel tracePanel) {
            // The final true makes the dialog modal, owned by the applet's parent frame.
            super(tracePanel.getContext().getAppletParentFrame(), "Switch Admin: Upload Trace", true);

            this.tracePanel = tracePanel;
            // Closing the window is a Cancel: no upload is requested.
            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent we) {
                    tracePanel.isTransferNow = false;
                }
            });
            JTFFileName = new JTextField(30);
            JLFileName = new JLabel(" ", SwingConstants.LEFT);
            ACTION_CANCEL_STR = "ACTION_CANCEL";
            ACTION_OK_STR = "ACTION_Ok";

            // Without CPs there is no radio row, so the name and defaultDumpFileName are seeded
            // from slot 0.
            if (((SwitchAdminContextIf) tracePanel.getContext()).hasCP()) {
                getContentPane().add(getDialogNorthPanel(), BorderLayout.NORTH);
            } else {
                JTFFileName.setText(tracePanel.dumpFileName[0]);
                tracePanel.defaultDumpFileName = tracePanel.dumpFileName[0];
            }

            getContentPane().add(getDialogCenterPanel(), BorderLayout.CENTER);

            getContentPane().add(getDialogSouthPanel(), BorderLayout.SOUTH);

            pack();
        }

        /**
         * Standby is checked before Active, so when both slots have dumps Active wins both the
         * selection and the seeded name. A slot without a dump has its radio button disabled.
         */
        private JPanel getDialogNorthPanel() {
            JPanel p3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
            CPSelectionGroup = new ButtonGroup();
            activeCPRb = new JRadioButton("Active CP", true);
            activeCPRb.setActionCommand("ActiveCP");
            activeCPRb.setToolTipText("Upload trace dump file from Active CP");
            CPSelectionGroup.add(activeCPRb);

            standbyCPRb = new JRadioButton("Standby CP", false);
            standbyCPRb.setActionCommand("StandbyCP");
            standbyCPRb.setToolTipText("Upload trace dump file from Standay CP");
            CPSelectionGroup.add(standbyCPRb);
            if (tracePanel.hasTrace[1]) {
                standbyCPRb.setEnabled(true);
                standbyCPRb.setSelected(true);
                JTFFileName.setText(tracePanel.dumpFileName[1]);
                tracePanel.defaultDumpFileName = tracePanel.dumpFileName[1];
            } else {
                standbyCPRb.setEnabled(false);
            }

            if (tracePanel.hasTrace[0]) {
                activeCPRb.setEnabled(true);
                activeCPRb.setSelected(true);
                JTFFileName.setText(tracePanel.dumpFileName[0]);
                tracePanel.defaultDumpFileName = tracePanel.dumpFileName[0];
            } else
                activeCPRb.setEnabled(false);

            // Keeps the name field and defaultDumpFileName in step with whichever CP radio button
            // is selected after a click.
            ActionListener al = new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (activeCPRb.isSelected()) {
                        tracePanel.defaultDumpFileName = tracePanel.dumpFileName[0];
                        JTFFileName.setText(tracePanel.dumpFileName[0]);
                    } else{
                        tracePanel.defaultDumpFileName = tracePanel.dumpFileName[1];
                        JTFFileName.setText(tracePanel.dumpFileName[1]);
                    }
                }
            };
            activeCPRb.addActionListener(al);
            standbyCPRb.addActionListener(al);

            p3.add(new JLabel("  Source CP:  ", SwingConstants.LEFT));
            p3.add(activeCPRb);
            p3.add(standbyCPRb);
            return p3;
        }


        /**
         * The name field sits between a caption and a fixed ".dmp" label, so the user edits only
         * the base name, and OK appends the extension.
         */
        private JPanel getDialogCenterPanel() {
            JPanel p = new JPanel(new GridLayout(1, 1));

            JPanel p1 = new JPanel(new BorderLayout());

            JLabel JTFileExt = new JLabel(".dmp");
            p1.setBorder(new EmptyBorder(new Insets(5, 10, 5, 10)));
            p1.add(new JLabel("Trace Dump File Name: ", SwingConstants.LEFT), BorderLayout.WEST);
            p1.add(JTFFileName, BorderLayout.CENTER);
            p1.add(JTFileExt, BorderLayout.EAST);

            JTFFileName.requestFocus();
            p.add(p1);
            p.add(p1, BorderLayout.CENTER);
            return p;
        }

        /**
         * OK is the default button, so pressing Enter in the name field triggers OK.
         */
        public JPanel getDialogSouthPanel() {
            JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));
            ok = new JButton("OK");
            cancel = new JButton("Cancel");
            p.add(ok);
            p.add(cancel);
            ok.setActionCommand(ACTION_OK_STR);
            getRootPane().setDefaultButton(ok);
            ok.setFocusPainted(true);
            cancel.setActionCommand(ACTION_CANCEL_STR);
            ok.addActionListener(this);
            cancel.addActionListener(this);
            return p;
        }

        /**
         * Cancel hides the dialog and clears isTransferNow. On OK, a blank name keeps the dialog
         * open with a prompt; otherwise ".dmp" is appended and the dialog is hidden, which lets
         * the modal setVisible call in TracePanel return. Example: "trace1" becomes "trace1.dmp".
         */
        public void actionPerformed(ActionEvent ae) {
            Debug.print("call actionPerformed for dialog...");
            String cmd = "";
            cmd = ae.getActionCommand();
            if (cmd.equalsIgnoreCase(ACTION_CANCEL_STR)) {
                showDumpTraceDialog(false);
                tracePanel.isTransferNow = false;
            } else {
                tracePanel.defaultDumpFileName = new String(JTFFileName.getText());
                if (tracePanel.defaultDumpFileName.trim().length() == 0) {
                    tracePanel.showMessage("Switch Admin: Transfer Trace", "Please enter required file name.");
                    JTFFileName.requestFocus();
                } else {
                    tracePanel.defaultDumpFileName += ".dmp";
                    showDumpTraceDialog(false);
                }

                if (((SwitchAdminContextIf) tracePanel.getContext()).hasCP()) {
                    // Converts the chosen radio button to a real CP number through cpIndex.
                    // Example: with active CP 1, cpIndex is {1, 0}, so choosing Active gives 1.
                    // This runs on every OK, even a rejected blank name.
                    tracePanel.selectedCPIndex = (activeCPRb.isSelected() ? tracePanel.cpIndex[0] : tracePanel.cpIndex[1]);
                    Debug.print("selectedCPIndex=" + tracePanel.selectedCPIndex);
                }
            }
        }

        /**
         * Acts on the panel's dumpTraceDialog reference. Hiding clears the name field, which is
         * safe because OK has already copied it, empties the quick help and returns focus to the
         * panel. Showing focuses the name field and restores OK as the default button.
         */
        public void showDumpTraceDialog(boolean b) {
            if (tracePanel.dumpTraceDialog != null) {
                tracePanel.dumpTraceDialog.setVisible(b);
                if (!b) {
                    JTFFileName.setText("");
                    tracePanel.getContext().setQuickHelp("");
                    tracePanel.requestFocus();
                } else {
                    JTFFileName.requestFocus();
                    getRootPane().setDefaultButton(ok);
                    ok.setFocusPainted(true);
                }
            }
        }
    }

}
