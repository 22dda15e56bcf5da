package com.obroren.web.switchview;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.DialogDisposeHandler;
import com.obroren.web.common.DialogDisposeListener;
import com.obroren.web.common.IPUtil;
import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.newfw.SystemMonitor;
import com.obroren.web.newfw.SystemMonitorFactory;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Frame with a Memory Usage tab (area 2) and a CPU Usage tab (area 1). A refresher thread polls
 * the backend. The frame registers with DialogDisposeHandler so it is closed when the session
 * becomes invalid.
 */
public class SystemMonitorDialog extends JFrame implements DialogDisposeListener {
	private static Logger logger = WTLoggerFactory
			.getLogger(SystemMonitorDialog.class);
	private JLabel msgLabel = null;
	/**
	 * In milliseconds: 45 * 1000 = 45000. This value is used only until the first load, after
	 * which the backend interval replaces it.
	 */
	private int pollingInterval = 45 * 1000;
	private SystemMonitorRefresherThread refresher = null;
	private JButton closeBtn = null;
	private JTabbedPane mainTab = null;
	private SystemMonitor systemMonitor = null;
	private SystemMonitorMemoryUsage memoryUsage = null;
	private SystemMonitorCPUUsage monitorCPUUsage = null;
	/**
	 * Area code sent to the backend. It starts at 2 because tab 0 (memory) is selected when the
	 * frame opens.
	 */
	private int area = 2;

	public SystemMonitorDialog() throws Exception {
		super();
		try {
			DialogDisposeHandler.getInstance().addDialogDisposeListener(this);
			// Order matters. The UI must exist before loadSystemMonitorData uses msgLabel. The
			// refresher must exist before the load so finished() can update its interval.
			initializeAndLaunch();
			// Start the refresher thread
			startRefreshThread();
			loadSystemMonitorData();
		} catch (Exception exception) {
			// Failures are only logged, so construction never throws even though the constructor
			// declares Exception.
			logger.error("Error Occurred:",exception,new Object[0]);
		}
	}
	/** This method initializes and launches this external frame */
	private void initializeAndLaunch() throws Exception {

		// initialize Fields
		setTitle("System Monitor");
		getContentPane().add(createMainPanel(), BorderLayout.CENTER);
		setResizable(false);
		pack();
		this.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/perf_monitor_16.gif")));
		setVisible(true);
	}

	//Start refresh thread to update the system monitor data
	public void startRefreshThread(){
		refresher = new SystemMonitorRefresherThread();
		// The period is set before start so the first wait already uses 45000 ms.
		refresher.changeRefreshInterval(pollingInterval);
		refresher.start();
	}
	
	/**
	 * Simple helper to resume polling.
	 */
	public void startRefreshing() {
		// Valid only between startRefreshThread and destroyRefresher, because destroyRefresher
		// sets refresher to null.
		refresher.startPolling();
	}

	/**
	 * Simple helper to stop polling.
	 */
	public void stopRefreshing() {
		refresher.stopPolling();
	}

	/** Destroy the refresher thread, specific to this tab */
	public void destroyRefresher() {
		try {
			stopRefreshing();
			refresher.destroy();
			// wait for a maximum of 2 seconds for the refresher thread to
			// finish
			refresher.join(2000);
		}catch (Exception exception) {
			logger.error("Error Occurred:",exception,new Object[0]);
		} finally {
			// Cleared even when stopping fails, so polling resumes only after a new
			// startRefreshThread.
			refresher = null;
		}
	}

	/** Refresh the system monitor data. */
	public void loadSystemMonitorData() {
		// Waiting for system monitor data to load.
		msgLabel.setText("Refreshing System Monitor Information...");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// construct runs off the event-dispatching thread. finished runs on it after construct
		// returns.
		SwingWorker systemMonitorDataLoader = new SwingWorker() {
			public Object construct() {
				loadData();
				return null; // return value not used by this program
			}

			// Runs on the event-dispatching thread
			public void finished() {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// Update the message with time
				msgLabel.setText(IPUtil.getTime(GregorianCalendar.getInstance()));
				msgLabel.setForeground(Color.BLACK);

				// update the refresher if needed per change in rate
				if (refresher != null && systemMonitor != null) {
						// The backend reports seconds and the refresher takes milliseconds, so 30
						// becomes 30000. The systemMonitor check is needed because getPollInterval
						// dereferences it.
						refresher.changeRefreshInterval(getPollInterval()*1000);
				}
			}
		};
		systemMonitorDataLoader.start();
	}
	/** This is method creates and returns a JPanel, containing all of the
	 * UI components comprising the frame, when realized.
	 * This will be added to the content pane of this frame.
	 */
	protected BPanel createMainPanel() throws Exception {

		BPanel mainPanel = new BPanel();
		
		BPanel bottomPanel = new BPanel();
		bottomPanel.setLayout(new GridBagLayout());

		int x = 0;
		int y = 0;

		Insets insets = new Insets(6, 4, 4, 6);

		bottomPanel.add(Box.createVerticalStrut(5));
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(createSystemMonitorPanel(), BorderLayout.NORTH);

		// status Label
		msgLabel = new JLabel();
		msgLabel.setForeground(Color.blue);
		msgLabel.setText("Refreshing System Monitor Information... done");
		
		bottomPanel.add(this.getCloseButton());

		// The status label spans columns 0 to 2, and the Close button sits at column 4.
		bottomPanel.add(msgLabel, AwtUtil.getGBConstraints(x + 0, y + 0, 1.1,
				0.1, 3, 1, insets, true, true));
		
		bottomPanel.add(this.getCloseButton(), AwtUtil.getGBConstraints(
				x + 4, y + 0, 0, 1, 1, 1, insets, GridBagConstraints.WEST,
				true, false));

		mainPanel.add(bottomPanel, BorderLayout.SOUTH);
		return mainPanel;

	}

	/** This is method creates main panel and adds two tab panes to it, Memory
	 * Usage and CPUUSage tabs.
	 */
	protected BPanel createSystemMonitorPanel() throws Exception {
		BPanel systemMonitorPanel = new BPanel();
		mainTab = new JTabbedPane();
		systemMonitorPanel.setLayout(new BorderLayout());

		// Memory usage tab pane
		memoryUsage = new SystemMonitorMemoryUsage();
		mainTab.addTab(memoryUsage.getDisplayName(), null, memoryUsage,
				memoryUsage.getTip());
		
		// CPU usage tab pane
		monitorCPUUsage = new SystemMonitorCPUUsage();
		mainTab.addTab(monitorCPUUsage.getDisplayName(), null,
				monitorCPUUsage, monitorCPUUsage.getTip());
		mainTab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				mainTab_stateChanged(e);

			}
		});
		systemMonitorPanel.setBorder(BorderFactory
				.createEtchedBorder(EtchedBorder.RAISED));
		systemMonitorPanel.add(mainTab, BorderLayout.CENTER);
		return systemMonitorPanel;
	}
	
	/**
	 * This method will be called when a tab item is selected in the tabbed
	 * pane.
	 */
	private void mainTab_stateChanged(ChangeEvent e) {
		// first tab is memory usage (area 2), second is CPU usage (area 1)
		area = mainTab.getSelectedIndex() == 0 ? 2
				: 1;
		// Reloads at once for the newly selected area instead of waiting for the next poll.
		loadSystemMonitorData();
	}

	/** Retrieve Data from the backend Data Access Object. */
	public void loadData() {

		try {
			// area is read when this runs, so a tab switch during a load affects only the next
			// load.
			systemMonitor = SystemMonitorFactory.getInstance()
					.getAllSystemMonitor(area);
			// A null result leaves the fields showing the previous values.
			if (systemMonitor != null)
				updateSystemMonitorData(systemMonitor);

		} catch (Exception exception) {
			// DaoException messages get a "Reason: " prefix. Other exceptions show the message
			// alone.
			if (exception instanceof DaoException) {
				StringBuffer message = new StringBuffer("");
				message.append("Reason: ");
				message.append(ErrorInfo.getGUIFriendlyString(exception
						.getMessage(), 40));
				JOptionPane.showMessageDialog(this, message.toString(), "Error",
						JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(this, ErrorInfo
						.getGUIFriendlyString(exception.getMessage(), 40),
						"Error", JOptionPane.ERROR_MESSAGE);
			}
		}

	}
	/**
	 * Requires a completed load, because systemMonitor stays null until then.
	 */
	public int getPollInterval(){
		return systemMonitor.getPollingInterval();
	}
	
	/**
	 * Update each tab field with values retrieved.
	 */
	public void updateSystemMonitorData(SystemMonitor systemMonitor) {
		// area 1 is CPU usage; actions: 0 none, 1 raslog, 2 snmp, else both
		if (systemMonitor.getAreaID() == 1) {

			// Action code mapping: 0 is None, 1 is raslog, 2 is snmp, and any other value shows
			// both.
			String action = systemMonitor.getAction() == 0 ? "None"
					: systemMonitor.getAction() == 1 ? "raslog"
							: systemMonitor.getAction() == 2 ? "snmp"
									: "raslog, snmp";

			monitorCPUUsage.getUsedActionField().setText(action);

			monitorCPUUsage.getCpuUsageField().setText(systemMonitor.getCurrentUsage());

			monitorCPUUsage.getPollingIntervalField().setText(
					Integer.toString(systemMonitor.getPollingInterval()));

			monitorCPUUsage.getNoOfRetriesField().setText(
					Integer.toString(systemMonitor.getRetries()));
			
		} else if (systemMonitor.getAreaID() == 2) {

			String action = systemMonitor.getAction() == 0 ? "None"
					: systemMonitor.getAction() == 1 ? "raslog"
							: systemMonitor.getAction() == 2 ? "snmp"
									: "raslog, snmp";
			memoryUsage.getUsedActionField().setText(action);

			// Used KB = usage percent * total / 100 in int arithmetic, truncated. Example: 37 *
			// 1000000 / 100 = 370000. A non-numeric string throws NumberFormatException, which
			// loadData reports in an error dialog.
			memoryUsage
					.getUsedMemoryField()
					.setText(
							Integer.toString((Integer.parseInt(systemMonitor
									.getCurrentUsage())
									* Integer.parseInt(systemMonitor
											.getTotalAvailable()) / 100)));

			memoryUsage.getTotalMemoryField().setText(
					systemMonitor.getTotalAvailable());

			// Free = total - used, so used plus free always equals total. Example: 1000000 -
			// 370000 = 630000.
			memoryUsage
					.getFreeMemoryField()
					.setText(
							Integer
									.toString((Integer.parseInt(systemMonitor
											.getTotalAvailable()) - (Integer
											.parseInt(systemMonitor
													.getCurrentUsage())
											* Integer.parseInt(systemMonitor
													.getTotalAvailable()) / 100))));

			memoryUsage.getPollingIntervalField().setText(
					Integer.toString(systemMonitor.getPollingInterval()));

			memoryUsage.getNoOfRetriesField().setText(
					Integer.toString(systemMonitor.getRetries()));

			// The percentage is recomputed from the truncated used KB. Example: 370000 / 1000000 *
			// 100 = 37.0. A total of 0 gives 0.0 / 0.0 = NaN, which Math.round turns into 0.
			double perMem = (Double.parseDouble(Integer
					.toString(Integer.parseInt(systemMonitor.getCurrentUsage())
							* Integer.parseInt(systemMonitor
									.getTotalAvailable()) / 100)) / (Double
					.parseDouble(systemMonitor.getTotalAvailable())) * 100.0);

			// Math.round returns a long, which is widened to double, so the field shows text such
			// as "37.0".
			memoryUsage.getUsedMemoryPercentageField().setText(
					Double.toString(Math.round(perMem)));
		}
	}

	/** This method initializes close button */
	public JButton getCloseButton() {
		if (closeBtn == null) {
			closeBtn = new JButton("Close");
			// Alt+C activates the button.
			closeBtn.setMnemonic(KeyEvent.VK_C);
		}
		return closeBtn;
	}

	/**
	 * Handler for the Close button
	 * 
	 * @throws Exception
	 */
	protected void closeButtonHandler() throws Exception {
		// The refresher is stopped before dispose so no further polls reload data into the
		// disposed frame.
		destroyRefresher();
		dispose();

	}

	/**
	 * Private class to refresh the system monitor data periodically.
	 */
	private class SystemMonitorRefresherThread extends AbstractRefresher {

		/**
		 * The value is in milliseconds.
		 */
		public void changeRefreshInterval(long newValue) {
			this.setPollingPeriod(newValue);
		}

		@Override
		public void doRefreshTask() {
			// Each tick starts a new SwingWorker load for whichever area is current.
			loadSystemMonitorData();
		}

	}

	@Override
	public void isSessionInvalid(boolean b) {
	       //This call will close the present window cleanly
			destroyRefresher();
			this.setVisible(b);
			this.dispose();
			//If session is invalid remove the listener
			DialogDisposeHandler.getInstance().removeDisposeListener(this);
	}
	
}
