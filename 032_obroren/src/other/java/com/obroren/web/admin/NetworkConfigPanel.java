/*
 * Edits a switch's network settings: five address fields, a table of syslog server addresses, and,
 * when the context reports hasCP, a dialog of four per-element addresses. setPanelFromDoc fills
 * the widgets from the current doc and builds new table models each time. Syslog button clicks go
 * through actionPerformed, which edits the table's list in place and records pending changes in
 * addList and removeList. apply starts a thread whose run copies the fields into the doc, stops if
 * nothing differs from the backup doc, builds a confirmation message, calls the superclass apply,
 * then reconciles the lists and clears the pending state.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The panel is its own listener for every button and its own Runnable for apply, so button
 * handling and the apply thread share the same fields.
 */
public class NetworkConfigPanel extends DocPanel implements ActionListener, 
							    Runnable,
							    SwitchAdminConstantsIf {
    /**
     * syslogIPTf is only an entry box for the next syslog address; the other five fields map
     * one-to-one onto doc attributes in setDocFromPanel.
     */
    private JIPTextField ethIPTf, ethMskTf, gwIPTf, fcIPTf, fcMskTf, syslogIPTf;
    private JTable syslogIpTable, advIpTable;
    private JButton ipAddBtn, ipRemoveBtn, ipClearBtn, advBtn;
    /**
     * addList holds syslog addresses queued for adding and removeList those queued for removal
     * since the last load. Both are created lazily on the first button action, so they can still
     * be null when setState or setDocFromPanel reads them.
     */
    private ArrayList addList, removeList;

    /**
     * Created once, either on the first Advanced click or in setPanelFromDoc when hasCP is true,
     * and reused afterwards.
     */
    private AdvancedIpDialog advDialog;

    private final String DISPLAY_NAME = "Network";
    private final String DOC_TIP = "Configure IP Addresses for Ethernet and Fibre channels.";

    /**
     * The widget fields are created while these regions are built, so every other method that
     * touches them depends on this constructor having finished.
     */
    public NetworkConfigPanel() {
	super();

	setLayout(new BorderLayout());
	setBorder(getTabPanelBorder());

	add(getNorthPanel(), BorderLayout.NORTH);	
	add(getCenterPanel());
	add(getSouthPanel(), BorderLayout.SOUTH);
    }

    /**
     * Fills a 3x4 grid row by row with label/field pairs: Ethernet IP and Fibre IP, then both
     * masks, then the gateway and the Advanced button. Each tooltip ends with its label's text.
     */
    public JPanel getNorthPanel() {
	String tip = "Enter valid IP address (or none) in 255.255.255.255 format for ";

	JPanel p1 = new JPanel(new GridLayout(3, 4, 10, 10));
	
	JLabel eip = new JLabel("Ethernet IP", SwingConstants.RIGHT);
	JLabel emk = new JLabel("Ethernet Mask", SwingConstants.RIGHT);
	JLabel gip = new JLabel("Gateway IP", SwingConstants.RIGHT);
	JLabel fip = new JLabel("Fibre Channel Net IP",
				SwingConstants.RIGHT);
	JLabel fmk = new JLabel("Fibre Channel Net Mask",
				SwingConstants.RIGHT);
	
	ethIPTf = new JIPTextField();
	ethIPTf.setToolTipText(tip + eip.getText());

	ethMskTf = new JIPTextField();
	ethMskTf.setToolTipText(tip + emk.getText());

	fcIPTf = new JIPTextField();
	fcIPTf.setToolTipText(tip + fip.getText());

	fcMskTf = new JIPTextField();
	fcMskTf.setToolTipText(tip + fmk.getText());

	gwIPTf = new JIPTextField();
	gwIPTf.setToolTipText(tip + gip.getText());

	advBtn = new JButton("Advanced");
	advBtn.setActionCommand("advanced");
	advBtn.setToolTipText("Select this for advanced IP Configuration");
	advBtn.addActionListener(this);

	p1.add(eip);
	p1.add(ethIPTf);
	p1.add(fip);
	p1.add(fcIPTf);
	p1.add(emk);
	p1.add(ethMskTf);
	p1.add(fmk);
	p1.add(fcMskTf);
	p1.add(gip);
	p1.add(gwIPTf);
	// The empty label takes the third cell of the last row, which pushes Advanced into the fourth
	// column.
	p1.add(new JLabel(""));
	p1.add(advBtn);

	// Placing the grid at NORTH of a BorderLayout keeps it at its preferred height instead of
	// stretching it over the region.
	JPanel p3 = new JPanel(new BorderLayout());
	p3.add(p1, BorderLayout.NORTH);

	return p3;
    }

    /**
     * Lays out the syslog table in the center with the entry field and its three buttons in a
     * column to the right.
     */
    private JPanel getCenterPanel() {
	JPanel p = new JPanel(new BorderLayout());
	JPanel p1 = new JPanel(new GridLayout(1, 1));
	JPanel p2 = new JPanel();
	JLabel ipl;
	GridBagConstraints gbc = new GridBagConstraints();
	GridBagLayout gbl = new GridBagLayout();

	p.setBorder(new TitledBorder("Syslog IP's"));

	syslogIpTable = new JTable();
	syslogIpTable.setRowHeight(21);
	// Single selection matters because the remove action reads only getSelectedRow.
	syslogIpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	syslogIpTable.setToolTipText("To remove a syslog IP, select that IP in the table then click Remove button.");
	p1.add(new JScrollPane(syslogIpTable));

	syslogIPTf = new JIPTextField();
	syslogIPTf.setMinimumSize(new Dimension(120, 25));
	syslogIPTf.setPreferredSize(new Dimension(120, 25));
	syslogIPTf.setToolTipText("Enter new syslog IP to add");

	ipl = new JLabel("New IP", SwingConstants.RIGHT);
	ipAddBtn = new JButton("Add");
	ipAddBtn.setToolTipText("Add new syslog IP for entered IP");
	ipAddBtn.setActionCommand("add");
	ipAddBtn.addActionListener(this);
	ipRemoveBtn = new JButton("Remove");
	ipRemoveBtn.setActionCommand("remove");
	ipRemoveBtn.setToolTipText("Remove selected syslog IP in the table");
	ipRemoveBtn.addActionListener(this);
	ipClearBtn = new JButton("Clear All");
	ipClearBtn.setActionCommand("clear");
	ipClearBtn.addActionListener(this);
	ipClearBtn.setToolTipText("Clears all syslog IP's currently visible");

	// Grid placement: the label sits at column 0 row 0, the field at column 1 row 0, and the three
	// buttons stack below the field in column 1, rows 1 to 3.
	p2.setLayout(gbl);
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.insets= new Insets(0, 10, 0, 0);
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	p2.add(ipl, gbc);
	gbc.insets= new Insets(0, 5, 0, 10);
	gbc.gridx ++;
	p2.add(syslogIPTf, gbc);
	gbc.gridy ++;
	p2.add(ipAddBtn, gbc);
	gbc.gridy ++;
	p2.add(ipRemoveBtn, gbc);
	gbc.gridy ++;
	p2.add(ipClearBtn, gbc);

	p2.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

	p.add(p2, BorderLayout.EAST);
	p.add(p1, BorderLayout.CENTER);
	
	return p;
    }

    /**
     * Centers both columns with one shared renderer. The cast requires the table to already hold a
     * SyslogIpModel, which is why setPanelFromDoc calls this right after setModel.
     */
    private void renderPortTable(JTable table) {
	SyslogIpModel ptm = (SyslogIpModel)table.getModel();
	TableColumn c = table.getColumn(ptm.getColumnName(0));
	DefaultTableCellRenderer dtc = new DefaultTableCellRenderer();

	dtc.setHorizontalAlignment(SwingConstants.CENTER);
	c.setCellRenderer(dtc);
	table.getColumn(ptm.getColumnName(1)).setCellRenderer(dtc);
    }

    /**
     * Bits 1, 2 and 4 choose which common buttons appendCommonButtons adds; what each index stands
     * for is defined by those superclass methods.
     */
    public JPanel getSouthPanel() {
	JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	p.setBorder(getCommonButtonBorder());

	BitSet bs = getEmptyCommonButtons();
	bs.set(1);
	bs.set(2);
	bs.set(4);
	appendCommonButtons(p, bs);

	return p;
    }

    public String getDisplayName() {
	return DISPLAY_NAME;
    }

    public String getTip() {
	return DOC_TIP;
    }

    /**
     * The button is hidden and disabled together; the null check covers calls made before the
     * north panel exists.
     */
    public void showAdvancedBtn(boolean val) {
	if (advBtn != null) {
	    advBtn.setEnabled(val);
	    advBtn.setVisible(val);
	}
    }

    /**
     * Dispatches on the action command, ignoring case. Add checks, in order, a valid address, no
     * duplicate, and room under the maximum. Remove needs a selected row. Any exception in the
     * body is only printed.
     */
    public void actionPerformed(ActionEvent e) {
	String msg = "", act = e.getActionCommand();

	try {
	    // The pending lists are created here on the first click of any button.
	    if (addList == null) {
		addList = new ArrayList();
	    }

	    if (removeList == null) {
		removeList = new ArrayList();
	    }

	    String ip = syslogIPTf.getText();
	    SyslogIpModel sim = (SyslogIpModel)syslogIpTable.getModel();
	    // sipList is the same list object that setPanelFromDoc handed to the model, so adds and
	    // removes below change it directly rather than going through setValueAt.
	    ArrayList sipList = sim.getSyslogIp();
	    int size = sim.getMaxSyslogIp();

	    if (act.equalsIgnoreCase("add")) {
		if (SwitchAdminUtil.isValidIpAddress(ip)) {
		    if (!sipList.contains(ip)) {
			// With a maximum of 6 and 6 rows shown, 6 + 1 = 7 exceeds 6, so the address is
			// rejected and the field is cleared.
			if ((sim.getRowCount() + 1) <= size) {
			    sipList.add(ip);

			    if (!addList.contains(ip)) {
				addList.add(ip);
			    }

			    // Re-adding an address that was queued for removal cancels that removal instead of
			    // sending both.
			    if (removeList.contains(ip)) {
				removeList.remove(ip);
			    }
			    
			    sim.fireTableDataChanged();
			    syslogIPTf.setText("");
			} else {
			    msg = "Maximum number [" + size + "] of addresses exceeded";
			    showException(msg);
			    // The field is cleared only on success or on the capacity error; on a duplicate or
			    // an invalid entry the text stays so the user can correct it.
			    syslogIPTf.setText("");
			}
		    } else {
			msg = "Duplicate syslog IP address";
			showException(msg);
		    }
		} else {
		    msg = "Please enter a valid syslog IP address";
		    showException(msg);
		}
	    } else if (act.equalsIgnoreCase("remove")) {
		if (syslogIpTable.getSelectedRow() >= 0) {
		    // Column 1 holds the address; column 0 is only the 1-based row number.
		    ip = (String)sim.getValueAt(syslogIpTable.getSelectedRow(), 1);
		    ArrayList bkpSyslogIp = sim.getBackupSyslogIp();

		    if (sipList.contains(ip)) {
			sipList.remove(ip);
			
			// Only addresses present in the backup list are queued for removal. An address added
			// and then removed before applying just drops out of addList, so nothing is sent for
			// it.
			if (!removeList.contains(ip) && bkpSyslogIp.contains(ip)) {
			    removeList.add(ip);
			}

			if (addList.contains(ip)) {
			    addList.remove(ip);
			}

			sim.fireTableDataChanged();
			syslogIPTf.setText("");
		    } else {
			msg = "Invalid syslog IP Address";
			showException(msg);
		    }
		} else {
		    msg = "Please select a syslog IP from the table";
		    showException(msg);
		}
	    } else if (act.equalsIgnoreCase("clear")) {
		syslogIPTf.setText("");
		// Every address currently shown is moved to removeList, and pending additions are dropped.
		removeList.addAll(sipList);
		sipList.clear();
		addList.clear();
		sim.fireTableDataChanged();
	    } else if (act.equalsIgnoreCase("advanced")) {
		// The dialog is positioned relative to the applet's parent frame only when it is first
		// created.
		if (advDialog == null) {
		    advDialog = new AdvancedIpDialog(this);
		    advDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
		}

		advDialog.showAdvDialog(true);
	    }
	} catch (Exception exp) {
	    Debug.print("Exception in actionPerformed method: "+exp.getMessage());
	}
    }

    /**
     * Hands the pending lists to the doc, and they may be null if no syslog button was ever
     * pressed. clearState undoes this.
     */
    public void setState(Doc doc) {
	if (doc != null) {
	    NetworkConfigDoc cfgdoc = (NetworkConfigDoc)doc;

	    cfgdoc.setSyslogIpAddList(addList);
	    cfgdoc.setSyslogIpRemoveList(removeList);
	}
    }

    /**
     * Nulling both lists lets a doc be compared or reloaded without any pending syslog edits.
     */
    public void clearState(Doc doc) {
	if (doc != null) {
	    NetworkConfigDoc cfgdoc = (NetworkConfigDoc)doc;

	    cfgdoc.setSyslogIpAddList(null);
	    cfgdoc.setSyslogIpRemoveList(null);
	}
    }

    protected void setDocFromPanel() throws DataFormatException {
	NetworkConfigDoc nwcfgDoc = (NetworkConfigDoc)getDoc();
	String[] portMsg = new String[6];
	BitSet bs = new BitSet(nwcfgDoc.getAttributeCount());
	Arrays.fill(portMsg, "");
	String msg = null;

	// check ethernet ip
	String eip = ethIPTf.getText();

	if (eip != null) {
	    if (eip.trim().equalsIgnoreCase("None")) {
		nwcfgDoc.setEthernetIP("0.0.0.0");
		ethIPTf.setText("0.0.0.0");
	    } else if (!SwitchAdminUtil.isValidIpAddress(eip)) {
		bs.set(0);
	    } else {
		nwcfgDoc.setEthernetIP(eip);
	    }
	}

	// check fibre ip
	String fip = fcIPTf.getText();

	if (fip != null) {
	    if (fip.trim().equalsIgnoreCase("None")) {
		nwcfgDoc.setFibreIP("0.0.0.0");
		fcIPTf.setText("0.0.0.0");
	    } else if (!SwitchAdminUtil.isValidIpAddress(fip)) {
		bs.set(1);
	    } else {
		nwcfgDoc.setFibreIP(fip);
	    }
	}

	// check ethernet mask
	String emk = ethMskTf.getText();

	if (emk != null) {
	    if (emk.trim().equalsIgnoreCase("None")) {
		nwcfgDoc.setEthernetSM("0.0.0.0");
		ethMskTf.setText("0.0.0.0");
	    } else if (!SwitchAdminUtil.isValidIpAddress(emk)) {
		bs.set(2);
	    } else {
		nwcfgDoc.setEthernetSM(emk);
	    }
	}

	// check fibre mask
	String fmk = fcMskTf.getText();

	if (fmk != null) {
	    if (fmk.trim().equalsIgnoreCase("None")) {
		nwcfgDoc.setFibreSM("0.0.0.0");
		fcMskTf.setText("0.0.0.0");
	    } else if (!SwitchAdminUtil.isValidIpAddress(fmk)) {
		bs.set(3);
	    } else {
		nwcfgDoc.setFibreSM(fmk);
	    }
	}

	// check gateway ip
	String gip = gwIPTf.getText();

	if (gip != null) {
	    if (gip.trim().equalsIgnoreCase("None")) {
		nwcfgDoc.setGatewayIP("0.0.0.0");
		gwIPTf.setText("0.0.0.0");
	    } else if (!SwitchAdminUtil.isValidIpAddress(gip)) {
		bs.set(4);
	    } else {
		nwcfgDoc.setGatewayIP(gip);
	    }
	}

	// check syslog ip add list
	if (addList != null && addList.size() > 0) {
	    nwcfgDoc.setSyslogIpAddList(addList);		
	}

	// check syslog ip remove list
	if (removeList != null && removeList.size() > 0) {
	    nwcfgDoc.setSyslogIpRemoveList(removeList);
	}

	SwitchAdminContextIf ctx = ((SwitchAdminContextIf)getContext());

	// The advanced list is copied only when hasCP is true and the dialog has built its table.
	if ((ctx.hasCP() && advIpTable != null)) {
	    IpModel im = (IpModel)advIpTable.getModel();
	    ArrayList ipList = im.getIpList();

	    nwcfgDoc.setIpList(ipList);
	}

	// throw an exception for bad ip / subnet mask
	if (bs.length() > 0) {
	    DataFormatException de = new DataFormatException("The following fields have "+
							     "invalid IP address:",
							     bs);
	    de.setTitle(getDisplayName());
	    throw de;
	}
    }

    /**
     * Reloads everything from the current doc. This runs on initial load and again in run when
     * syncModel returns false.
     */
    public void setPanelFromDoc() {
	NetworkConfigDoc nwcfgDoc = (NetworkConfigDoc)getDoc();
	NetworkConfigDoc bkpNwcfgDoc = (NetworkConfigDoc)getBackupDoc();

	// clear the lists
	if (addList != null) {
	    addList.clear();
	}

	if (removeList != null) {
	    removeList.clear();
	}

	// Both docs lose their pending syslog lists, so a later equals check compares only the real
	// attributes and lists.
	clearState(nwcfgDoc);
	clearState(bkpNwcfgDoc);

	ethIPTf.setText(nwcfgDoc.getEthernetIP());
	ethIPTf.setContext(getContext());
	fcIPTf.setText(nwcfgDoc.getFibreIP());
	fcIPTf.setContext(getContext());
	ethMskTf.setText(nwcfgDoc.getEthernetSM());
	ethMskTf.setContext(getContext());
	fcMskTf.setText(nwcfgDoc.getFibreSM());
	fcMskTf.setContext(getContext());
	gwIPTf.setText(nwcfgDoc.getGatewayIP());
	gwIPTf.setContext(getContext());
	syslogIPTf.setContext(getContext());
	syslogIPTf.setText("");

	if (((SwitchAdminContextIf)getContext()).hasCP()) {
	    // create model
	    IpModel im = new IpModel(this);

	    im.setIpList(nwcfgDoc.getIpList());

	    if (advDialog == null) {
		advDialog = new AdvancedIpDialog(this);
	    }

	    advDialog.setModel(im);
	    showAdvancedBtn(true);
	} else {
	    showAdvancedBtn(false);
	}

	// A fresh model replaces the old one on every load. actionPerformed always fetches the model
	// from the table, so it sees the new lists.
	SyslogIpModel sim = new SyslogIpModel(this);
		
	sim.setSyslogIp(nwcfgDoc.getSyslogIpList());
	// The backup list is what remove consults to decide whether a deletion must be queued.
	sim.setBackupSyslogIp(bkpNwcfgDoc.getSyslogIpList());
	sim.setMaxSyslogIp(nwcfgDoc.getMaxSyslogIP());
	syslogIpTable.setModel(sim);
	renderPortTable(syslogIpTable);
	syslogIpTable.sizeColumnsToFit(-1);
	syslogIpTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

    /**
     * Returns 0 at once and does the real work in run on a new thread, so this return value never
     * reflects the outcome.
     */
    public int apply() {
	Thread thread = new Thread(this);
	thread.start();

	return 0;
    }

    public void run() {
	// ret starts at -8 so that the log in the finally block shows -8 when super.apply never
	// assigns it.
	int ret = -8;
	boolean warning = false, changeIp = false, ipChange=false;
	int selectedCpId = -1, supposedCPmid = 0;
	int cpid = -1;
	StringBuffer message = new StringBuffer();
	NetworkConfigDoc doc = (NetworkConfigDoc) getDoc();
	NetworkConfigDoc bdoc = (NetworkConfigDoc) getBackupDoc();

	// copy the panel values into the doc
	try {
	    setDocFromPanel();
	} catch (DataFormatException df) {
	    BitSet errBs = df.getFields();

	    if (errBs == null) {
		showException(df);
	    } else {
		DataFormatException newdf = new DataFormatException(df.getMessage() +
								    getDoc().getLabelList(errBs));
		newdf.setTitle(df.getTitle());
		showException(newdf);
	    }
	    
	    getContext().setQuickHelp("");
	    grabFocus();
	    return;
	} catch (Exception e) { }

	// nothing changed: just refresh the page
	if (getDoc().equals(getBackupDoc())) {
	    getContext().setQuickHelp("No changes sent to Switch.");
	    reset();
	    grabFocus();
	    return;
	}

	// get the changed fields, ignoring syslog ip changes
	BitSet bs = getDoc().getDifference();

	if (bs != null) {
	    bs.clear(5);
	}

	// display warning if necessary
	if(bs.length() > 0) {
	    warning = true;

	    // The page's host is compared with the backup Ethernet and Fibre IPs to see whether the
	    // browser is reached through an interface being changed. For example, if the host equals
	    // the backup Ethernet IP, a changed mask (bit 2) sets changeIp only, while a changed
	    // Ethernet IP (bit 0) sets both changeIp and ipChange.
	    String lname = getContext().getDocumentBase().getHost();

	    // check ethernet ip
	    if (lname != null && lname.equals(bdoc.getEthernetIP())) {
		if (bs.get(0) ||
		    bs.get(2) ||
		    bs.get(4)) {
		    changeIp = true;
		}

		if (bs.get(0)) {
		    ipChange = true;
		}
	    }

	    if (lname.equals(bdoc.getFibreIP())) {
		if (bs.get(1) ||
		    bs.get(3) ||
		    bs.get(4)) {
		    changeIp = true;
		}

		if (bs.get(1)) {
		    ipChange = true;
		}
	    }

	    if (changeIp) {
		message.append("WARNING: One or more network properties have been modified. This will\n");
		message.append("result in a loss of switch communication. All WebTools windows need \n");
		message.append("to be closed manually by the users after these changes are applied.\n");

		if (ipChange) {
		    message.append("Change IP may invalidate secure management certificate.\n");
		}

		message.append("Would you like to continue?\n");
	    } else {
		message.append("Do you want to save the changes?");
	    }

	    // The message is set before super.apply runs, so it is in place for that call.
	    setDialogMessage(null, message.toString());
	} 

	// The glass pane stays up for the whole apply and is always taken down in the finally block.
	try {
	    ((SwitchAdminContextIf)getContext()).enableGlassPane(true);

	    ret = super.apply();

	    if (ret == 0) {
		// maintain a list of added syslog servers which can be cleared
		ArrayList tmpAddList = (addList != null) ? new ArrayList(addList) : new ArrayList();

		if (syncModel(false)) {
		    // copy remaining from add list to doc
		    ArrayList tmpSyslogIp = new ArrayList();
		    ArrayList sl = null;

		    doc = (NetworkConfigDoc)getDoc();

		    if (doc != null) {
			sl = doc.getSyslogIpList();

			for (int i = 0; i < sl.size(); i++) {
			    if (tmpAddList.contains(sl.get(i))) {
				tmpSyslogIp.add(sl.get(i));
			    }
			}

			if (tmpSyslogIp != null) {
			    doc.setSyslogIpAddList(tmpSyslogIp);
			}
		    }

		    if (ret == 0) {
			// Changes are logged only when the reloaded doc differs from the backup.
			if ((doc != null) && !doc.equals(bdoc)) {
			    logChanges(bdoc, doc);
			}
		    }

		    // The summary is a comma-separated list such as "a,b", or "None." when the switch list
		    // is empty.
		    if (sl != null) {
			StringBuffer logstr = new StringBuffer();
			
			logstr.append("Summary of all Syslog IP(s) in switch database:\n");
			
			if (!sl.isEmpty()) {
			    for (int i = 0; i < sl.size(); i++) {
				if (i > 0) {
				    logstr.append(",");
				}
				
				logstr.append(sl.get(i));
			    }
			} else {
			    logstr.append("None.");
			}
			
			logstr.append("\n");
			getContext().showLog(logstr.toString());
		    }

		    clearState(doc);
		    getContext().setQuickHelp("done.");
		} else {
		    // When the sync fails, the panel is rebuilt from whatever the doc now holds.
		    setPanelFromDoc();
		}

		// clear lists
		if (addList != null) {
		    addList.clear();
		}

		if (removeList != null) {
		    removeList.clear();
		}

		// clear states
		clearState(doc);
		clearState(bdoc);

		// check for CP id change now
		if (warning) {
		    ArrayList sublist = null;

		    ArrayList oldIpList = bdoc.getIpList();

		    try {
			sublist = (ArrayList)Doc.deepCopy(bdoc.getIpList());
		    } catch(Exception e) {
			Debug.print("Caught exception in cloning backup ipList:\n");
			sublist = bdoc.getIpList();
		    }

		    ArrayList newIpList = doc.getIpList();

		    // If the lists are equal or either is null, cpid takes the current getCpNum, so no
		    // alert follows.
		    if (newIpList == null || sublist == null ||
			newIpList.equals(sublist)) {
			cpid = doc.getCpNum();
		    } else {
			if (!newIpList.get(0).equals(sublist.get(0))) {
			    cpid = 0;
			}

			if (!newIpList.get(1).equals(sublist.get(1))) {
			    cpid = 0;
			}

			if (!newIpList.get(2).equals(sublist.get(2))) {
			    cpid = 1;
			}

			if (!newIpList.get(3).equals(sublist.get(3))) {
			    cpid = 1;
			}
		    }

		    // The alert appears when the changed element differs from the current one. For
		    // example, with getCpNum 0 and position 2 changed, cpid is 1 and "IP address of CP1
		    // ..." is shown.
		    int mid = doc.getCpNum();

		    if (ret == 0) {
			if (mid != cpid) {
			    String msg = "IP address of CP"+cpid+
				" will be changed after reboot.";
			
			    getContext().showResponse(msg);
			    SwitchException excp =
				new SwitchException(msg);
			    excp.setSeverity((byte) 0);
			    excp.setTitle(getDisplayName() + ": IP Change Alert");
			    showException(excp);
			}
		    }
		}
	    }
	} catch (Exception e) {
	    Debug.printTrace(e);
	} finally {
	    Debug.print("Change Network Config Return Code: "+ret);
	    ((SwitchAdminContextIf)getContext()).enableGlassPane(false);

	    // The whole interface is disabled when the connecting interface was changed and
	    // super.apply returned 0 or -4.
	    if (changeIp && (ret == 0 || ret == -4)) {
		((SwitchAdminContextIf)getContext()).enableAll(false);
	    }

	    grabFocus();
	}
    }

    /**
     * Column 0 shows fixed element labels by row, and column 1 shows the editable address from
     * ipList. The row count follows ipList, and rows past the fourth get an empty label.
     */
    private static class IpModel extends AbstractTableModel {
	private String[] columns;
	private String[] elements;
	private ArrayList ipList;
	private final NetworkConfigPanel owner;

	private IpModel(NetworkConfigPanel owner) {
	    super();

	    this.owner = owner;
	    columns = new String[2];
	    columns[0] = "Network Element";
	    columns[1] = "IP Address";
	    elements = new String[4];
	    elements[0] = "cp0 Ethernet IP";
	    elements[1] = "cp0 Subnet Mask";
	    elements[2] = "cp1 Ethernet IP";
	    elements[3] = "cp1 Subnet Mask";
	}

	public void setIpList(ArrayList ipList) {
	    this.ipList = ipList;
	}

	public ArrayList getIpList() {
	    return ipList;
	}

	public String getColumnName(int column) {
	    return columns[column];
	}

	public int getColumnCount() {
	    return columns.length;
	}

	public int getRowCount() {
	    return (ipList != null) ? ipList.size() : 0;
	}

	public boolean isCellEditable(int row, int column) {
	    switch (column) {
	    case 0:
		return false;
	    case 1:
		return true;
	    default:
		return false;
	    }
	}

	public Object getValueAt(int row, int column) {
	    Object obj = new String("");

	    switch (column) {
	    case 0:
		if (elements != null && row < elements.length) {
		    obj = elements[row];
		}
		break;
	    case 1:
		if (ipList != null && row < ipList.size()) {
		    obj = ipList.get(row);
		}
		break;
	    default:
		break;
	    }

	    return obj;
	}

	/**
	 * A blank entry keeps the old value and "None" becomes 0.0.0.0. Other text is stored unchecked
	 * in ipList itself; the dialog's OK button validates it afterwards.
	 */
	public void setValueAt(Object obj, int row, int column) {
	    switch (column) {
	    case 0:
		break;
	    case 1:
		if (ipList != null && row < ipList.size()) {
		    String str = (String)obj;
		    
		    if (str.trim().equals("")) {
			return;
		    } else if (str.trim().equalsIgnoreCase("None")) {
			obj = "0.0.0.0";
		    }
		    
		    ipList.set(row, obj);
		}
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * A read-only view: column 0 gives the 1-based row number (row 0 shows "1") and column 1 the
     * address. The backup list and the maximum are carried only for actionPerformed's checks.
     */
    private static class SyslogIpModel extends AbstractTableModel {
	private String[] columns;
	private ArrayList syslogIp;
	private ArrayList bkpSyslogIp;
	private int maxSyslogIp;
	private final NetworkConfigPanel owner;

	private SyslogIpModel(NetworkConfigPanel owner) {
	    super();

	    this.owner = owner;
	    columns = new String[2];
	    columns[0] = "Syslog IP";
	    columns[1] = "Current Value";
	}

	public void setSyslogIp(ArrayList syslogIp) {
	    this.syslogIp = syslogIp;
	}

	public ArrayList getSyslogIp() {
	    return syslogIp;
	}

	public void setBackupSyslogIp(ArrayList syslogIp) {
	    this.bkpSyslogIp = syslogIp;
	}

	public ArrayList getBackupSyslogIp() {
	    return bkpSyslogIp;
	}

	public void setMaxSyslogIp(int num) {
	    maxSyslogIp = num;
	}

	public int getMaxSyslogIp() {
	    return maxSyslogIp;
	}

	public String getColumnName(int column) {
	    return columns[column];
	}

	public int getColumnCount() {
	    return columns.length;
	}

	public int getRowCount() {
	    return (syslogIp != null) ? syslogIp.size() : 0;
	}

	public boolean isCellEditable(int row, int column) {
	    return false;
	}

	public Object getValueAt(int row, int column) {
	    Object obj = new String("");

	    switch (column) {
	    case 0:
		if (syslogIp != null && row < syslogIp.size()) {
		    obj = ""+(row+1);
		}
		break;
	    case 1:
		if (syslogIp != null && row < syslogIp.size()) {
		    obj = syslogIp.get(row);
		}
		break;
	    default:
		break;
	    }

	    return obj;
	}

	public void setValueAt(Object obj, int row, int column) {
	    switch (column) {
	    case 0:
		break;
	    case 1:
		if (syslogIp != null && row < syslogIp.size()) {
		    syslogIp.set(row, obj);
		}
		break;
	    default:
		break;
	    }
	}
    }

    /**
     * Modal dialog that builds the owner's advIpTable. OK validates every address and Cancel
     * restores the list from the backup doc.
     */
    final static class AdvancedIpDialog extends JDialog 
	implements ActionListener {
	private JButton ok, cancel;
	private final NetworkConfigPanel owner;

	public AdvancedIpDialog(NetworkConfigPanel owner) {
	    // Because the dialog is modal, showing it blocks the caller until it is hidden again.
	    super(owner.getContext().getAppletParentFrame(),
		  "SwitchAdmin: Advanced IP Configuration", true);
	    
	    this.owner = owner;

	    getContentPane().add(getNorthPanel(), BorderLayout.NORTH);
	    getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
	    getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);

	    pack();
	}

	/**
	 * JDialog calls this while it is being constructed. The Escape listener reads owner only when
	 * the key is pressed, by which time the field is set.
	 */
	protected JRootPane createRootPane() {
	    KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	    JRootPane rootPane = new JRootPane();

	    // escape closes the dialog
	    rootPane.registerKeyboardAction(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			showAdvDialog(false);
		    }
		}, cancelKeyStroke,
					    JComponent.WHEN_IN_FOCUSED_WINDOW);

	    return rootPane;
	}

	private JPanel getNorthPanel() {
	    JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT));
	    tmp.add(new JLabel("Click OK and Apply Button to commit changes", SwingConstants.LEFT));

	    return tmp;
	}

	/**
	 * Writes the owner's advIpTable, which setDocFromPanel later checks for null. The placeholder
	 * model has no list and shows zero rows until setModel installs a real one.
	 */
	private JScrollPane getCenterPanel() {
	    owner.advIpTable = new JTable();
	    owner.advIpTable.setRowHeight(21);
	    owner.advIpTable.setModel(new IpModel(owner));

	    JScrollPane stp = new JScrollPane(owner.advIpTable);

	    owner.advIpTable.setToolTipText("Modify IP Address and click Ok");

	    return stp;
	}

	private JPanel getSouthPanel() {
	    // main panel
	    JPanel tmp = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	    tmp.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));

	    ok = new JButton("OK");
	    cancel = new JButton("Cancel");

	    tmp.add(ok);
	    tmp.add(cancel);

	    ok.setActionCommand("ok");
	    cancel.setActionCommand("cancel");

	    ok.addActionListener(this);
	    cancel.addActionListener(this);

	    return tmp;
	}

	public void actionPerformed(ActionEvent e) {
	    String cmd = e.getActionCommand(), msg = "";
	    
	    // Stopping edits first commits any half-typed cell into the model before the list is
	    // validated or replaced.
	    owner.stopTableEdits(owner.advIpTable);

	    // check if all modifications are valid
	    if (cmd.equalsIgnoreCase("ok")) {
		IpModel im = (IpModel)owner.advIpTable.getModel();
		ArrayList ipList = im.getIpList();

		// The first invalid entry shows a message and returns, leaving the dialog open for
		// correction.
		for (int i = 0; i < (ipList != null ? ipList.size() : 0); i++) {
		    if (!SwitchAdminUtil.isValidIpAddress((String)ipList.get(i))) {
			msg = "Invalid Ip Address: "+ipList.get(i);
			owner.showException(msg);
			return;
		    }
		}
	    } else if (cmd.equalsIgnoreCase("cancel")) {
		NetworkConfigDoc base = (NetworkConfigDoc)owner.getBackupDoc();
		
		// reset the model with backup IP's
		IpModel im = (IpModel)owner.advIpTable.getModel();
		// A copy of the backup list is used, so later edits do not write into the backup doc's
		// list.
		im.setIpList(new ArrayList(base.getIpList()));
		im.fireTableDataChanged();
	    }

	    // OK after validation, Cancel, and any other command all end by hiding the dialog.
	    showAdvDialog(false);
	}

	/**
	 * Does nothing if the table has not been built, but the constructor always builds it, so a
	 * constructed dialog always takes the model.
	 */
	public void setModel(IpModel im) {
	    if (owner.advIpTable != null) {
		owner.advIpTable.setModel(im);
		im.fireTableDataChanged();
		owner.advIpTable.sizeColumnsToFit(-1);
		owner.advIpTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	    }
	}

	/**
	 * Acts on owner.advDialog, which is this dialog once stored. Hiding it also clears the quick
	 * help and returns focus to the panel.
	 */
	public void showAdvDialog(boolean show) {
	    if (owner.advDialog != null) {
		owner.advDialog.setVisible(show);

		if (!show) {
		    owner.getContext().setQuickHelp("");
		    owner.requestFocus();
		}
	    }
	}
    }
}
