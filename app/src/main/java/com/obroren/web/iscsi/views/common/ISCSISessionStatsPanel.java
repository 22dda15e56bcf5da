/*
 * Shows the statistics of one iSCSI session in a Swing panel. It has a table of session parameters
 * that compares self and peer values, one parameter table per TCP connection, and four counter
 * panels per connection: iSCSI, FCP, FC and non-FCP. updateGUI builds the layout on its first call
 * and rebuilds the per-connection parts on later calls. A RefresherThread polls refreshStats,
 * which reads the newest port statistics for each connection. It shows them either as absolute
 * values or as deltas from the previous reading stored in iscsiPortStats. The panel arrays are
 * indexed in parallel with the connections vector. startRefreshThread must run before the interval
 * combo, the radio buttons, Clear Counters or start/stopRefreshing are used, since each of these
 * calls the refresher.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

public class ISCSISessionStatsPanel
        extends JPanel {
	private final String SESSION_PANEL_HDR = "iSCSI Operation Parameters: Session Level";

	private final String CONNECTION_PANEL_HDR = "iSCSI Operation Parameters: Connection Level";

	/**
	 * The closing parenthesis is added after the switch time wherever this prefix is used for the
	 * counter panel title.
	 */
	private final String COUNTER_PANEL_HDR = "iSCSI Counters (As of: ";

	private final String ISCSI_STATS_TABLE_HDR = "iSCSI Connection Statistics";

	private Session session;

	private JDialog parentDialog;

	private JRadioButton absoluteRBtn;

	private JRadioButton deltaRBtn;

	private JComboBox updateCombo;

	private JPanel sessionLevelPanel;

	private JPanel connectionLevelPanel;

	private JPanel portStatsLevelPanel;

	private CollapsiblePanel sessionCollPal;

	private CollapsiblePanel connectionCollPnl;

	private CollapsiblePanel portStatsCollPnl;

	private CollapsiblePanel counterCollPnl;

	private SessionLevelStatsTableModel sessionStatsTblModel;

	private BSortedTable sessionTable;

	/**
	 * ISCSITCPConnection objects as returned by the session; position i here matches index i in
	 * every per-connection array below.
	 */
	private Vector connections;

	/**
	 * Last statistics seen per connection, keyed by the connection object; this is the baseline
	 * for delta mode. It is recreated, and so emptied, each time the counter panels are rebuilt.
	 */
	private Map iscsiPortStats;

	private ConnectionLevelTableModel connectionStatsTblModels[];

	private BSortedTable[] connectionTables;

	private BNameValuePanel[] iscsiStatsNVPanel;

	private BNameValuePanel iscsiFCPNVPanel[];

	private BNameValuePanel iscsiNonFCPNVPanel[];

	private BNameValuePanel iscsiFCNVPanel[];

	/**
	 * Polling period in milliseconds. createISCSICounterPanel replaces this value of 10000 with
	 * the first combo entry, 15000, before any refresher exists.
	 */
	private long refreshInterval = 10000;

	private RefresherThread refresher;

	/**
	 * Set by RadioButtonItemListener; it chooses between absolute and delta values in the four
	 * get...Stats builders.
	 */
	private boolean isDeltaSelected = false;

	/**
	 * Switch time of the latest reading, shown in the counter panel title; refreshStats refreshes
	 * it.
	 */
	private String dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();

	private IscsiAdminApplet parentApplet;

	private UIContextRenderer r_clearStatsBtn;

	/**
	 * The cast needs the top-level parent to be an IscsiAdminApplet, or it throws
	 * ClassCastException; the applet's main panel reports errors.
	 */
	public ISCSISessionStatsPanel(JDialog parent) {
		parentDialog = parent;
		parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
	}

	/**
	 * With a null session only an error dialog appears and nothing is built, so the panel stays
	 * empty until setModel and updateGUI are called.
	 */
	public ISCSISessionStatsPanel(JDialog parent,
			Session session) {
		this(parent);
		this.session = session;
		if (session == null) {
			JOptionPane.showMessageDialog(parentDialog,
					"No Session available to generate Statistics",
					"No Sessions",
					JOptionPane.ERROR_MESSAGE);
		} else {
			updateGUI();
		}
	}

	/**
	 * Only stores the session; nothing is shown for it until updateGUI runs.
	 */
	public void setModel(Session s) {
		this.session = s;
	}

	/**
	 * A null sessionStatsTblModel means the layout has never been built. Any exception, including
	 * one from a null session, goes to the main panel's handleError and not to the caller.
	 */
	public void updateGUI() {
		try {
			// Fetched again on every call, so added or dropped connections change how many columns
			// the rebuilt panels have.
			connections = new Vector(this.session.getIscsiTCPConnections(true));
			if (sessionStatsTblModel == null) {
				createGUI();
			} else {
				sessionStatsTblModel.setModel(this.session);
				sessionStatsTblModel.fireTableDataChanged();
				sessionTable.updateUI();
				// Rebuilds the connection parameter tables in place inside the existing
				// connectionLevelPanel, which the collapsible wrapper already holds.
				getISCSIConnectionLevelDataPanel();
				connectionLevelPanel.invalidate();
				connectionLevelPanel.updateUI();
				// The counter panels are rebuilt for the newly fetched list, so the arrays are
				// indexed by position in that list.
				portStatsLevelPanel.removeAll();
				portStatsLevelPanel.setLayout(new BorderLayout());
				portStatsLevelPanel.add(getISCSITCPConnectionStatsPanel(), BorderLayout.CENTER);
				// The panels just built were filled from one read and recorded as the baseline;
				// this second read fills them at once, so in delta mode the first values are the
				// change between these two reads.
				refreshStats();
				portStatsCollPnl.revalidate();
			}

			this.revalidate();
		} catch (Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
		}
	}

	/**
	 * A new refresher takes the current refreshInterval. Calling this again replaces the reference
	 * without stopping the earlier refresher.
	 */
	public void startRefreshThread() {
		refresher = new RefresherThread(this);
		refresher.changeRefreshInterval(refreshInterval);
		refresher.start();
	}

	public void startRefreshing() {
		refresher.startPolling();
	}

	public void stopRefreshing() {
		refresher.stopPolling();
	}

	/**
	 * Stops polling, then destroys and joins the refresher so the caller waits for it to end.
	 * Failures are only printed. The reference is always cleared, so startRefreshThread must run
	 * again before any other refresher use.
	 */
	public void destroyRefresher() {
		try {
			stopRefreshing();
			refresher.destroy();
			refresher.join();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			refresher = null;
		}
	}

	/**
	 * Session table at the top, connection tables next, then the counter controls and
	 * per-connection counters; everything sits in one scroll pane.
	 */
	private void createGUI()
			throws Exception {
		this.setLayout(new BorderLayout());
		JPanel mainPanel = new JPanel(new BorderLayout());
		sessionLevelPanel = getISCSISessionLevelDataPanel();
		sessionCollPal = new CollapsiblePanel(sessionLevelPanel,
				SESSION_PANEL_HDR);
		mainPanel.add(sessionCollPal, BorderLayout.NORTH);

		JPanel cpanel = new JPanel(new BorderLayout());
		// Called for its side effect: it sets connectionLevelPanel, which the next line wraps.
		getISCSIConnectionLevelDataPanel();
		connectionCollPnl = new CollapsiblePanel(connectionLevelPanel,
				CONNECTION_PANEL_HDR);
		cpanel.add(connectionCollPnl, BorderLayout.NORTH);
		cpanel.add(getCenterPanel(), BorderLayout.CENTER);
		mainPanel.add(cpanel, BorderLayout.CENTER);

		JScrollPane  scrP = new JScrollPane (mainPanel);
		this.add(scrP, BorderLayout.CENTER);
	}

	/**
	 * portStatsLevelPanel is kept in a field so updateGUI can later swap its contents while the
	 * collapsible wrapper stays put.
	 */
	private JPanel getCenterPanel()
			throws Exception {
		JPanel pnl = new JPanel(new BorderLayout());
		counterCollPnl = new CollapsiblePanel(createISCSICounterPanel(),
				COUNTER_PANEL_HDR + dateValue + ")");
		pnl.add(counterCollPnl, BorderLayout.NORTH);
		portStatsLevelPanel = getISCSITCPConnectionStatsPanel();
		portStatsCollPnl = new CollapsiblePanel(portStatsLevelPanel,
				ISCSI_STATS_TABLE_HDR);
		pnl.add(portStatsCollPnl, BorderLayout.CENTER);

		return pnl;
	}

	/**
	 * Grid layout: column 0 holds the two radio buttons in rows 0 and 1, column 1 the interval
	 * selector and column 2 the Clear Counters button. The wrapper at the end places all of it in
	 * the left half, beside an empty label.
	 */
	private JPanel createISCSICounterPanel() {
		BPanel centerPanel = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;

		deltaRBtn = new JRadioButton("Show Deltas");
		absoluteRBtn = new JRadioButton("Show Absolute Values");
		// Absolute is preselected to match isDeltaSelected being false. It is selected before the
		// listener is added, so no event reaches the listener while no refresher exists.
		absoluteRBtn.setSelected(true);
		centerPanel.add(absoluteRBtn, gbc);
		gbc.gridy = 1;
		centerPanel.add(deltaRBtn, gbc);

		//Group the radio buttons so only one can be selected
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(deltaRBtn);
		btnGroup.add(absoluteRBtn);

		final RadioButtonItemListener listener = new RadioButtonItemListener();
		absoluteRBtn.addItemListener(listener);
		deltaRBtn.addItemListener(listener);
		gbc.insets = new Insets(0, 10, 0, 0);
		gbc.gridx = 1;
		gbc.gridy = 0;
		JPanel updatePanel = new JPanel();
		JLabel updateLbl = new JLabel("Update Interval in Secs");
		// Seconds as text. The selected index is parsed and multiplied by 1000; for example index
		// 2 gives "45" and then 45000 ms.
		final String data[] = {"15", "30", "45", "60", "75", "90", "105", "120"};
		updateCombo = new JComboBox(data);
		updateCombo.setSelectedIndex(0);
		refreshInterval = Integer.parseInt(data[updateCombo.getSelectedIndex()]) * 1000;
		updateCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refreshInterval = Integer.parseInt(data[updateCombo.getSelectedIndex()]) * 1000;
				// Needs a refresher from startRefreshThread; the new period goes straight to the
				// running refresher.
				refresher.changeRefreshInterval(refreshInterval);
			}
		});
		updatePanel.add(updateLbl);
		updatePanel.add(updateCombo);
		centerPanel.add(updatePanel, gbc);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 20, 0, 0);
		JButton clearCounter = new JButton("Clear Counters");
		// Any failure while clearing only shows a dialog; the counters on screen stay as they
		// were.
		clearCounter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					resetCounters();
				} catch (Exception ex) {
					JOptionPane.showMessageDialog(parentDialog,
							"Counters Resetting operation failed",
							"Operation Failed",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		try {
			// Built for the Clear Counters button with this action name; beforeActive here is
			// paired with afterDeactive in finalize. If it fails, the error is reported and the
			// button is still added.
			r_clearStatsBtn = new DefaultUIContextRenderer(clearCounter, "PA_ClearStats_Action");
			r_clearStatsBtn.beforeActive();
		} catch (Exception ex) {
			parentApplet.getMainPanel().handleError(ex);
		}

		centerPanel.add(clearCounter, gbc);
		JPanel tmpPanel = new JPanel(new GridLayout(1,2,5,0));
		tmpPanel.add(centerPanel);
		tmpPanel.add(new JLabel());
		return tmpPanel;
	}

	/**
	 * Clears the counters held for the session, then asks the refresher for an immediate run so
	 * the cleared values show without waiting a full period.
	 */
	private void resetCounters()
			throws Exception {
		session.clearStatisticsCounter();
		refresher.runImmediately();
	}

	/**
	 * Uses the same index i for connections and for the four panel arrays, so both must come from
	 * the same connection list, as updateGUI keeps them. A connection with no statistics keeps its
	 * old display. An exception on one connection is printed and the loop goes on to the next.
	 */
	private void refreshStats() {
		if (connections == null) {
			return;
		}

		for (int i = 0; i < connections.size(); i++) {
			try {
				ISCSITCPConnection conn = (ISCSITCPConnection) connections.get(i);
				Collection statsColl = conn.getISCSIPortStats(true);
				if (statsColl == null || statsColl.size() <= 0) {
					continue;
				}
				ISCSIPortStats newStats = (ISCSIPortStats) statsColl.iterator().next();
				// On the first reading for a connection the new statistics become their own
				// baseline, so delta mode shows 0 and not the raw totals.
				if (!iscsiPortStats.containsKey(conn)) {
					iscsiPortStats.put(conn, newStats);
				}
				iscsiStatsNVPanel[i].updateNameValuePanel(getISCSIStats(conn,
						newStats));
				iscsiFCPNVPanel[i].updateNameValuePanel(getFCPStats(conn,
						newStats));
				iscsiNonFCPNVPanel[i].updateNameValuePanel(getNonFCPStats(conn,
						newStats));
				iscsiFCNVPanel[i].updateNameValuePanel(getFCStats(conn,
						newStats));
				// Runs after all four panels are updated, so every builder in this pass compares
				// against the same earlier reading. Example: FC Data In was 500 and is now 530, so
				// delta shows 30 and 530 becomes the next baseline. The baseline also moves in
				// absolute mode, so switching to deltas shows only the change since the last poll.
				iscsiPortStats.put(conn, newStats);
				// Read again for each connection that has statistics, so the title shows the
				// switch time of the latest reading.
				dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
				counterCollPnl.setTitleText(COUNTER_PANEL_HDR + dateValue + ")");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Releases the renderer set up in createISCSICounterPanel when the panel is garbage-collected.
	 */
	protected void finalize()
			throws Throwable {
		r_clearStatsBtn.afterDeactive();
		super.finalize();
	}

	/**
	 * Switching buttons in the group fires a DESELECTED event for one button and a SELECTED event
	 * for the other. Only SELECTED events change the flag, but each event asks the refresher for
	 * an immediate run.
	 */
	private class RadioButtonItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (absoluteRBtn.equals(e.getItem()) &&
				e.getStateChange() == ItemEvent.SELECTED) {
				isDeltaSelected = false;
			} else if (deltaRBtn.equals(e.getItem()) &&
					   e.getStateChange() == ItemEvent.SELECTED) {
				isDeltaSelected = true;
			}
			refresher.runImmediately();
		}
	}

	/**
	 * Keeps the table's preferred width but fixes its height at 180 pixels.
	 */
	private JPanel getISCSISessionLevelDataPanel() {
		sessionStatsTblModel = new SessionLevelStatsTableModel();
		sessionStatsTblModel.setModel(session);
		sessionTable = new BSortedTable(sessionStatsTblModel);
		JPanel tablePanel = sessionTable.getTableWithCustomHeader();
		double width = tablePanel.getPreferredSize().getWidth();
		tablePanel.setPreferredSize(new Dimension((int) width, 180));

		return tablePanel;
	}

	/**
	 * Reuses the existing panel so its collapsible wrapper stays valid, and rebuilds the models
	 * and tables from connections. With a null list the panel is left empty.
	 */
	private void getISCSIConnectionLevelDataPanel() {
		if (connectionLevelPanel == null) {
			connectionLevelPanel = new JPanel();
		} else {
			connectionLevelPanel.removeAll();
		}
		if (connections == null) {
			return;
		}
		int connectionNum = connections.size();
		// One column per connection; for example 3 connections give GridLayout(1, 3). The models
		// are rebuilt, so stale connection objects are not shown.
		connectionLevelPanel.setLayout(new GridLayout(1, connectionNum, 5, 0));
		connectionStatsTblModels = new ConnectionLevelTableModel[connectionNum];
		connectionTables = new BSortedTable[connectionNum];
		JPanel[] connPanels = new JPanel[connectionNum];
		JPanel[] connDetails = new JPanel[connectionNum];
		for (int i = 0; i < connectionNum; i++) {
			ISCSITCPConnection conn = (ISCSITCPConnection) connections.get(i);
			connectionStatsTblModels[i] = new ConnectionLevelTableModel(conn);
			connectionTables[i] = new BSortedTable(connectionStatsTblModels[i]);
			connPanels[i] = new JPanel(new BorderLayout());
			connDetails[i] = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lbl = new JLabel("Switch Port: " + conn.getSlotNum() + "/ge" + conn.getSwitchPortNum() +
									"          TCP Port: " + conn.getTCPPort());
			connDetails[i].add(lbl);
			connPanels[i].add(connDetails[i], BorderLayout.NORTH);
			connPanels[i].add(connectionTables[i].getTableWithCustomHeader(),
							  BorderLayout.CENTER);
			// Numbered by position in the list, starting at 1. The counter panels use the
			// connection's own ID, so the two numbers can differ.
			connPanels[i].setBorder(new TitledBorder("Connection Index " + (i + 1)));
			connPanels[i].setPreferredSize(new Dimension(450, 170));
			connectionLevelPanel.add(connPanels[i]);
		}
	}

	/**
	 * Creates a new baseline map and new panel arrays, so previous delta baselines are discarded.
	 * A connection with no statistics gets empty titled panels until refreshStats finds data.
	 */
	private JPanel getISCSITCPConnectionStatsPanel()
			throws Exception {
		JPanel pnl = new JPanel();
		if (connections == null) {
			return pnl;
		}
		int connectionNum = connections.size();
		pnl.setLayout(new GridLayout(1, connectionNum, 5, 0));
		iscsiPortStats = new HashMap();
		iscsiStatsNVPanel = new BNameValuePanel[connectionNum];
		iscsiFCPNVPanel = new BNameValuePanel[connectionNum];
		iscsiNonFCPNVPanel = new BNameValuePanel[connectionNum];
		iscsiFCNVPanel = new BNameValuePanel[connectionNum];
		for (int i = 0; i < connectionNum; i++) {
			ISCSITCPConnection conn = (ISCSITCPConnection) connections.get(i);
			Collection statsColl = conn.getISCSIPortStats(true);
			ISCSIPortStats portStats = null;
			if (statsColl != null && statsColl.size() > 0) {
				portStats = (ISCSIPortStats) statsColl.iterator().next();
				iscsiPortStats.put(conn, portStats);
			}
			iscsiStatsNVPanel[i] = new BNameValuePanel(false);
			iscsiStatsNVPanel[i].setBorder(new TitledBorder("iSCSI Statistics"));
			if (portStats != null) iscsiStatsNVPanel[i].updateNameValuePanel(getISCSIStats(conn,
					portStats));
			iscsiFCPNVPanel[i] = new BNameValuePanel(false);
			iscsiFCPNVPanel[i].setBorder(new TitledBorder("FCP Statistics"));
			if (portStats != null) iscsiFCPNVPanel[i].updateNameValuePanel(getFCPStats(conn,
					portStats));
			iscsiNonFCPNVPanel[i] = new BNameValuePanel(false);
			iscsiNonFCPNVPanel[i].setBorder(new TitledBorder("Non FCP Statistics"));
			if (portStats != null) iscsiNonFCPNVPanel[i].updateNameValuePanel(getNonFCPStats(conn,
					portStats));
			iscsiFCNVPanel[i] = new BNameValuePanel(false);
			iscsiFCNVPanel[i].setBorder(new TitledBorder("FC Statistics"));
			if (portStats != null) iscsiFCNVPanel[i].updateNameValuePanel(getFCStats(conn, portStats));
			JPanel tmpPanel = new JPanel(new BorderLayout());
			BPanel statsPnl = new BPanel();
			// The iSCSI panel in column 0 spans three rows; FCP, FC and non-FCP are stacked in
			// column 1, rows 0 to 2.
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.insets = new Insets(0, 0, 0, 0);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			gbc.gridheight = 3;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.anchor = GridBagConstraints.NORTHWEST;

			statsPnl.add(iscsiStatsNVPanel[i], gbc);
			gbc.gridx = 1;
			gbc.gridheight = 1;
			statsPnl.add(iscsiFCPNVPanel[i], gbc);
			gbc.gridy = 1;
			statsPnl.add(iscsiFCNVPanel[i], gbc);
			gbc.gridy = 2;
			statsPnl.add(iscsiNonFCPNVPanel[i], gbc);
			tmpPanel.add(new BTitledSeparator("Connection Index " + conn.getConnectionID()),
						 BorderLayout.NORTH);
			tmpPanel.add(statsPnl, BorderLayout.CENTER);
			pnl.add(tmpPanel);
		}

		// With one row fixed, GridLayout makes as many columns as there are components. For one
		// connection the blank label makes two columns, so the connection takes half the width and
		// is not stretched. With none, only the label is added.
		if (connectionNum < 2) {
			pnl.add(new JLabel());
		}

		return pnl;
	}

	/**
	 * Rows of label and value for a name-value panel. Delta mode subtracts the baseline for this
	 * connection, which every shown caller records before calling. The same pattern holds for the
	 * FC, FCP and iSCSI builders below.
	 */
	private Object[][] getNonFCPStats(ISCSITCPConnection conn,
									  ISCSIPortStats newStats) {
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats) iscsiPortStats.get(conn);
		if (!isDeltaSelected) {
			propVals = new Object[][] {
						{"Non FCP in PDU :", String.valueOf(newStats.getNonFcpInPdu())},
						{"Non FCP out PDU :", String.valueOf(newStats.getNonFcpOutPdu())}
			};
		} else {
			propVals = new Object[][] {
					{
					"Non FCP in PDU :",
					String.valueOf(newStats.getNonFcpInPdu() -
								   oldStats.getNonFcpInPdu())},
					{
					"Non FCP out PDU :",
					String.valueOf(newStats.getNonFcpOutPdu() -
								   oldStats.getNonFcpOutPdu())}
			};
		}
		return propVals;
	}

	/**
	 * Five FC counters in a fixed order; in delta mode each is the difference from the stored
	 * reading.
	 */
	private Object[][] getFCStats(ISCSITCPConnection conn, ISCSIPortStats newStats) {
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats) iscsiPortStats.get(conn);
		if (!isDeltaSelected) {
			propVals = new Object[][] {
								{"FC Data In :", String.valueOf(newStats.getFcDataIn())},
								{"FC Data Out :", String.valueOf(newStats.getFcDataOut())},
								{"FC XFer Ready :", String.valueOf(newStats.getFcXferRdy())},
								{"FC Response :", String.valueOf(newStats.getFcRsp())},
								{"FC Error PDU :", String.valueOf(newStats.getFcErrorPdu())}
			};
		} else {
			propVals = new Object[][] {{
								"FC Data In :",
								String.valueOf(newStats.getFcDataIn() -
											   oldStats.getFcDataIn())},
										{
					"FC Data Out :",
					String.valueOf(newStats.getFcDataOut() - oldStats.getFcDataOut())},
										{
								"FC XFer Ready :",
								String.valueOf(newStats.getFcXferRdy() -
											   oldStats.getFcXferRdy())},
										{
					"FC Response :",
					String.valueOf(newStats.getFcRsp() - oldStats.getFcRsp())},
										{
					"FC Error PDU :",
					String.valueOf(newStats.getFcErrorPdu() - oldStats.getFcErrorPdu())}
			};
		}
		return propVals;
	}

	/**
	 * Three FCP counters: in PDU, out PDU and commands, either raw or as a difference from the
	 * stored reading.
	 */
	private Object[][] getFCPStats(ISCSITCPConnection conn, ISCSIPortStats newStats) {
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats) iscsiPortStats.get(conn);
		if (!isDeltaSelected) {
			propVals = new Object[][] {
					{"FCP in PDU :", String.valueOf(newStats.getFcpInPdu())},
					{"FCP out PDU:", String.valueOf(newStats.getFcpOutPdu())},
					{"FCP Command:", String.valueOf(newStats.getFcpCmd())}
			};

		} else {
			propVals = new Object[][] {{
					"FCP in PDU :", String.valueOf(newStats.getFcpInPdu() - oldStats.getFcpInPdu())}, {
					"FCP out PDU:", String.valueOf(newStats.getFcpOutPdu() - oldStats.getFcpOutPdu())}, {
					"FCP Command:", String.valueOf(newStats.getFcpCmd() -
												   oldStats.getFcpCmd())}
			};
		}
		return propVals;
	}

	/**
	 * Twenty iSCSI counters, in the same order in both modes, so the rows of the name-value panel
	 * keep their positions when the mode changes.
	 */
	private Object[][] getISCSIStats(ISCSITCPConnection conn,
									 ISCSIPortStats newStats) {
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats) iscsiPortStats.get(conn);
		if (!isDeltaSelected) {
			propVals = new Object[][] {{
								"iSCSI in PDU :",
								String.valueOf(newStats.getISCSIInPdu())},
										{
								"iSCSI Data in :",
								String.valueOf(newStats.getISCSIDataIn())},
										{
								"iSCSI out PDU :",
								String.valueOf(newStats.getISCSIOutPdu())},
										{
								"iSCSI Data out :",
								String.valueOf(newStats.getISCSIDataOut())},
										{
								"iSCSI NOP out :",
								String.valueOf(newStats.getISCSINopOut())},
										{
								"iSCSI Command :",
								String.valueOf(newStats.getISCSICmd())},
										{
					"iSCSI R2T :", String.valueOf(newStats.getISCSIR2t())},
										{
								"iSCSI Response :",
								String.valueOf(newStats.getISCSIRsp())},
										{
								"iSCSI Error PDU :",
								String.valueOf(newStats.getISCSIErrorPdu())},
										{
					"iSCSI Snack :", String.valueOf(newStats.getISCSISnack())},
										{
								"iSCSI Text :",
								String.valueOf(newStats.getISCSIText())},
										{
								"iSCSI Logout :",
								String.valueOf(newStats.getISCSILogout())},
										{
								"iSCSI Task Mgmt. :",
								String.valueOf(newStats.getISCSITaskMgmt())},
										{
								"iSCSI TM Response :",
								String.valueOf(newStats.getISCSITmRsp())},
										{
								"iSCSI Abort Task :",
								String.valueOf(newStats.getISCSIAbortTask())},
										{
								"iSCSI Abort Task Set :",
								String.valueOf(newStats.getISCSIAbortTaskSet())},
										{
								"iSCSI Clear ACA :",
								String.valueOf(newStats.getISCSIClearAca())},
										{
								"iSCSI Clear Task Set :",
								String.valueOf(newStats.getISCSIClearTaskSet())},
										{
								"iSCSI LUN Reset :",
								String.valueOf(newStats.getISCSILunRst())},
										{
								"iSCSI Task Reassign :",
								String.valueOf(newStats.getISCSITaskReassign())}
			};
		} else {
			propVals = new Object[][] {{
								"iSCSI in PDU :",
								String.valueOf(newStats.getISCSIInPdu() -
											   oldStats.getISCSIInPdu())},
										{
								"iSCSI Data in :",
								String.valueOf(newStats.getISCSIDataIn() -
											   oldStats.getISCSIDataIn())},
										{
								"iSCSI out PDU :",
								String.valueOf(newStats.getISCSIOutPdu() -
											   oldStats.getISCSIOutPdu())},
										{
								"iSCSI Data out :",
								String.valueOf(newStats.getISCSIDataOut() -
											   oldStats.getISCSIDataOut())},
										{
								"iSCSI NOP out :",
								String.valueOf(newStats.getISCSINopOut() -
											   oldStats.getISCSINopOut())},
										{
								"iSCSI Command :",
								String.valueOf(newStats.getISCSICmd() -
											   oldStats.getISCSICmd())},
										{
					"iSCSI R2T :", String.valueOf(newStats.getISCSIR2t() - oldStats.getISCSIR2t())},
										{
								"iSCSI Response :",
								String.valueOf(newStats.getISCSIRsp() -
											   oldStats.getISCSIRsp())},
										{
								"iSCSI Error PDU :",
								String.valueOf(newStats.getISCSIErrorPdu() -
											   oldStats.getISCSIErrorPdu())},
										{
					"iSCSI Snack :", String.valueOf(newStats.getISCSISnack() - oldStats.getISCSISnack())},
										{
								"iSCSI Text :",
								String.valueOf(newStats.getISCSIText() -
											   oldStats.getISCSIText())},
										{
								"iSCSI Logout :",
								String.valueOf(newStats.getISCSILogout() -
											   oldStats.getISCSILogout())},
										{
								"iSCSI Task Mgmt. :",
								String.valueOf(newStats.getISCSITaskMgmt() -
											   oldStats.getISCSITaskMgmt())},
										{
								"iSCSI TM Response :",
								String.valueOf(newStats.getISCSITmRsp() -
											   oldStats.getISCSITmRsp())},
										{
								"iSCSI Abort Task :",
								String.valueOf(newStats.getISCSIAbortTask() -
											   oldStats.getISCSIAbortTask())},
										{
								"iSCSI Abort Task Set :",
								String.valueOf(newStats.getISCSIAbortTaskSet() -
											   oldStats.getISCSIAbortTaskSet())},
										{
								"iSCSI Clear ACA :",
								String.valueOf(newStats.getISCSIClearAca() -
											   oldStats.getISCSIClearAca())},
										{
								"iSCSI Clear Task Set :",
								String.valueOf(newStats.getISCSIClearTaskSet() -
											   oldStats.getISCSIClearTaskSet())},
										{
								"iSCSI LUN Reset :",
								String.valueOf(newStats.getISCSILunRst() -
											   oldStats.getISCSILunRst())},
										{
								"iSCSI Task Reassign :",
								String.valueOf(newStats.getISCSITaskReassign() -
											   oldStats.getISCSITaskReassign())}
			};
		}
		return propVals;
	}

	/**
	 * Seven rows by three columns: column 0 is the parameter name, column 1 the self value and
	 * column 2 the peer value. setModel must be called before the table is drawn, since getValueAt
	 * reads the session without a null check.
	 */
	private static class SessionLevelStatsTableModel
			extends AbstractTableModel {
		private Session sessionModel;

		private String colNames[] = null, rowNames[] = null;

		private SessionLevelStatsTableModel() {
			colNames = new String[] {"Parameter Name", "Self Value", "Peer Value"};
			rowNames = new String[] {
					"Max. Burst Length",
					"First Burst Length",
					"Max. Outstanding R2T",
					"Default Time To Retain",
					"Default Time To Wait",
					"Error Recovery Level",
					"Initiatal R2T"
			};
		}

		public void setModel(Session s) {
			sessionModel = s;
		}

		public int getRowCount() {
			return rowNames.length;
		}

		public int getColumnCount() {
			return colNames.length;
		}

		/**
		 * Adds a unit text to size and time values and shows boolean flags as On or Off. A column
		 * past 2 gives an empty string; a row past 6 gives the session object itself.
		 */
		public Object getValueAt(int row,
								 int col) {
			switch (row) {
			case 0:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(sessionModel.getSelfMaxBurstLen()) +
							" KB";
				case 2:
					return String.valueOf(sessionModel.getPeerMaxBurstLen()) +
							" KB";
				default:
					return "";
				}

			case 1:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(sessionModel.getSelfFirstBurstSize()) +
							" B";
				case 2:
					return String.valueOf(sessionModel.getPeerFirstBurstSize()) +
							" B";
				default:
					return "";
				}

			case 2:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(sessionModel.getSelfMaxOSR2T());
				case 2:
					return String.valueOf(sessionModel.getPeerMaxOSR2T());
				default:
					return "";
				}

			case 3:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(sessionModel.getSelfDefaultTime2Retain()) +
							" sec";
				case 2:
					return String.valueOf(sessionModel.getPeerDefaultTime2Retain()) +
							"sec";
				default:
					return "";
				}

			case 4:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(sessionModel.getSelfDefaultTime2Wait()) +
							" sec";
				case 2:
					return String.valueOf(sessionModel.getPeerDefaultTime2Wait()) +
							" sec";
				default:
					return "";
				}

			case 5:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(sessionModel.getSelfErrorRecoveryLevel());
				case 2:
					return String.valueOf(sessionModel.getPeerErrorRecoveryLevel());
				default:
					return "";
				}

			case 6:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return (sessionModel.getSelfInitialR2T()) ? "On" : "Off";
				case 2:
					return (sessionModel.getPeerInitialR2T()) ? "On" : "Off";
				default:
					return "";
				}

			default:
				return sessionModel;
			}
		}

		/**
		 * Indexes past the known columns get an empty header instead of an exception.
		 */
		public String getColumnName(int col) {
			if (col < getColumnCount()) {
				return colNames[col];
			}
			return "";
		}
	}

	/**
	 * Four rows of values negotiated for one connection, in the same three-column layout as the
	 * session table; the connection is set once in the constructor.
	 */
	private static class ConnectionLevelTableModel
			extends AbstractTableModel {
		private ISCSITCPConnection tcpConnection;

		String columnNames[];

		String rowNames[];

		public ConnectionLevelTableModel(ISCSITCPConnection tcpConn) {
			columnNames = new String[] {"Parameter Name", "Self Value", "Peer Value"};
			rowNames = new String[] {
					"Max. Recv. Data Segment Length",
					"Header Digest",
					"Data Digest",
					"Immediate Data"
			};
			setTCPConnectionModel(tcpConn);
		}

		public void setTCPConnectionModel(ISCSITCPConnection tcpConn) {
			tcpConnection = tcpConn;
		}

		public int getRowCount() {
			return rowNames.length;
		}

		public int getColumnCount() {
			return columnNames.length;
		}

		/**
		 * Row 0 is a length with a KB suffix; rows 1 to 3 are boolean flags shown as On or Off. A
		 * row past 3 returns the connection object.
		 */
		public Object getValueAt(int row,
								 int col) {
			switch (row) {
			case 0:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(tcpConnection.getSelfMaxRecvDSLen()) +
							" KB";
				case 2:
					return String.valueOf(tcpConnection.getPeerMaxRecvDSLen()) +
							" KB";
				default:
					return "";
				}
			case 1:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return (tcpConnection.getSelfHeaderDigest()) ? "On" : "Off";
				case 2:
					return (tcpConnection.getPeerHeaderDigest()) ? "On" : "Off";
				default:
					return "";
				}

			case 2:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return (tcpConnection.getSelfDataDigest()) ? "On" : "Off";
				case 2:
					return (tcpConnection.getPeerDataDigest()) ? "On" : "Off";
				default:
					return "";
				}
			case 3:
				switch (col) {
				case 0:
					return rowNames[row];
				case 1:
					return (tcpConnection.getSelfImmediateData()) ? "On" : "Off";
				case 2:
					return (tcpConnection.getPeerImmediateData()) ? "On" : "Off";
				default:
					return "";
				}

			default:
				return tcpConnection;
			}
		}

		public String getColumnName(int col) {
			if (col < getColumnCount()) {
				return columnNames[col];
			}
			return "";
		}
	}

	/**
	 * Sends each refresh task back to the panel's refreshStats.
	 */
	private class RefresherThread
			extends AbstractRefresher {
		ISCSISessionStatsPanel parentPanel;

		boolean isShowing;

		public RefresherThread(ISCSISessionStatsPanel pnl) {
			super();
			isShowing = false;
			parentPanel = pnl;
			// Takes the outer panel's current refreshInterval, 15000 ms once the counter panel is
			// built; changeRefreshInterval can change it later.
			changeRefreshInterval(refreshInterval);
		}

		public void changeRefreshInterval(long time) {
			setPollingPeriod(time);
		}

		/**
		 * Runs refreshStats on whatever thread the refresher uses to call this method.
		 */
		public void doRefreshTask() {
			parentPanel.refreshStats();
		}
	}
}
