package com.obroren.web.ag;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTStatusBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * The main panel showing the Access Gateway devices
 * 
 */
public class AGDeviceMainPanel extends JPanel {

	/** Parent */
	private JApplet context;

	/** AG Device data */
	private ArrayList<AGDevice> agDevices=new ArrayList<AGDevice>();

	/** The table object */
	private BSortedTable table;

	/** Data model */
	private AGDeviceTableModel tableModel;

	/** Wrapper for the table object */
	private JPanel tablePanel;

	/** The status bar below the devices table */
	private BStatusBar statusBar;

	/** Progress bar on the status bar */
	private JProgressBar progressBar;

	/**
	 * Constructor
	 * @param context Parent applet
	 */
	public AGDeviceMainPanel(JApplet context) {
		this.context=context;
		// AGDeviceFactory gets the applet's code base before createGUI runs, so it is in place
		// before any device data is requested.
		AGDeviceFactory.setCodeBase(context.getCodeBase());
		createGUI();
	}

	/** Load the AG Device data */
	public void loadData() {
		try {
			agDevices=AGDeviceFactory.getInstance().getAGDevices(true);
			updateTable();
		} catch(final Exception e) {
			// On failure agDevices and the table keep the previous rows, because the assignment
			// and updateTable are both skipped.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					JOptionPane.showMessageDialog(context, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			});
			e.printStackTrace();
		}
	}

	/**
	 * Show/hide the progress bar
	 * @param show True to show and false to hide
	 */
	public void showProgressBar(boolean show) {
		context.setCursor(Cursor.getPredefinedCursor(show?Cursor.WAIT_CURSOR:Cursor.DEFAULT_CURSOR));
		this.setCursor(Cursor.getPredefinedCursor(show?Cursor.WAIT_CURSOR:Cursor.DEFAULT_CURSOR));
		progressBar.setIndeterminate(show);
		progressBar.setVisible(show);
	}

	/** Create the UI */
	private void createGUI() {
		((AccessGatewayDeviceApplet)context).setActivity("Initializing GUI ...",true);

		progressBar=new JProgressBar();
		statusBar=new WTStatusBar(new JComponent[]{progressBar},null);
		// Hidden until a refresh runs; showProgressBar toggles it.
		progressBar.setVisible(false);
		statusBar.setBorder(BorderFactory.createMatteBorder(1,0,0,0,Color.GRAY));

		tableModel=new AGDeviceTableModel();
		table=new BSortedTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		TableColumnModel cm=table.getColumnModel();

		// Indexes refer to AGDeviceTableModel's column order: 5-8 are the connected Domain ID,
		// Area ID, Port WWN and Node WWN, and 9-10 are the mapped WWNs and ports. The groups are
		// built before any column is removed below.
		ColumnGroup g_conn = new ColumnGroup("Connected");
        g_conn.add(cm.getColumn(5));
        g_conn.add(cm.getColumn(6));
        g_conn.add(cm.getColumn(7));
        g_conn.add(cm.getColumn(8));

        ColumnGroup g_mapped = new ColumnGroup("Mapped");
        g_mapped.add(cm.getColumn(9));
        g_mapped.add(cm.getColumn(10));

        // This cast only holds if BSortedTable installs a GroupableTableHeader.
        GroupableTableHeader header = (GroupableTableHeader)table.getTableHeader();
        header.addColumnGroup(g_conn);
        header.addColumnGroup(g_mapped);
        
        setLayout(new BorderLayout());
		tablePanel=table.getTableWithCustomHeader();
		JPanel centerPnl=new JPanel(new BorderLayout());
		centerPnl.add(new TitledPanel(tablePanel,"Access Gateway Devices"),BorderLayout.CENTER);
		JPanel buttonPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton refreshBtn=new JButton("Refresh");
		refreshBtn.setActionCommand("Refresh");
		refreshBtn.addActionListener(new RefreshActionHandler());
		buttonPnl.add(refreshBtn);
		centerPnl.add(buttonPnl, BorderLayout.SOUTH);
		add(centerPnl,BorderLayout.CENTER);
		add(statusBar,BorderLayout.SOUTH);
		
		try{
		    // Passing false fetches the page only when no policy is cached yet. If the fetch
		    // fails, the exception is only printed and all columns stay.
		    PortGroupPolicy pgrp = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false); 
		    if (pgrp != null && pgrp.isAutoEnabled()) {
        		// With auto port grouping on, the Group ID and Group Name columns are hidden.
        		// Column 14 must go first; removing 13 first would shift 14 down and leave
        		// getColumn(14) out of range.
        		cm.removeColumn(cm.getColumn(14));
        		cm.removeColumn(cm.getColumn(13));
		    }
		} catch (SwitchException e) {
		   e.printStackTrace();
		} catch(WebLicenseMissingException e){
			e.printStackTrace();
		}
	}

	/** Update table with new data */
	private void updateTable() {
		// The list swap, the change notification and the repaint are all done on the EDT.
		final ArrayList<AGDevice> devices = agDevices;

		// If table model changes, the table must be updated on EDT
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
				tableModel.setDataModel(devices);
				tableModel.fireTableDataChanged();
				table.updateUI();
				tablePanel.invalidate();
				tablePanel.updateUI();
            }
        });
	}

	/** What to do when the refresh button is clicked */
	private void refreshData() {
		// construct runs on the worker thread. loadData catches its own errors, so finished always
		// runs and hides the progress bar.
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				loadData();
				return null;
			}
			public void finished() {
				showProgressBar(false);
			}
		};
		showProgressBar(true);
		worker.start();
	}

	/**
	 * Defines what to do when refresh action is invoked
	 */
	private class RefreshActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			refreshData();
		}
	}
}
