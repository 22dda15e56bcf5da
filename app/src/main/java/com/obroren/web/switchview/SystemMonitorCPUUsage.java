package com.obroren.web.switchview;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.web.newfw.AwtUtil;
import com.obroren.web.newfw.FabricWatchConstants;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Read-only tab panel for CPU usage (area 1). SystemMonitorDialog fills the fields after each
 * load, and users cannot edit them.
 */
public class SystemMonitorCPUUsage extends JPanel implements FabricWatchConstants {

	// initialize fields
	private JTextField cpuUsageField = null;

	private JTextField cpuUsageLimitField = null;

	private JTextField pollingIntervalField = null;

	private JTextField noOfRetriesField = null;

	private JTextField usedActionField = null;

	/**
	 * constructor
	 * 
	 */
	public SystemMonitorCPUUsage() {
		// The getters called from initComponents create every field, so no field is null once the
		// constructor returns.
		initComponents();
	}

	/**
	 * initialize tab components.
	 * create panel
	 * add fields and labels to the panel
	 */
	private void initComponents() {

		int x = 0;
		int y = 0;
		JPanel componentPanel = new JPanel(new GridBagLayout());
		Insets insets = new Insets(10, 6, 2, 2);

		// Grid layout: column 0 holds labels, column 1 holds value fields and column 2 holds unit
		// labels. Rows 0 to 3 are usage, polling interval, retries and actions.
		componentPanel.add(new JLabel("CPU Usage"), AwtUtil
				.getGBConstraints(x + 0, y + 0, 1.1, 0.1, 1, 1, insets, true,
						true));

		componentPanel.add(new JLabel("Polling Interval"), AwtUtil
				.getGBConstraints(x + 0, y + 1, 0.0, 1.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));

		componentPanel.add(new JLabel("No of Retries"), AwtUtil
				.getGBConstraints(x + 0, y + 2, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		componentPanel.add(new JLabel("Actions"), AwtUtil.getGBConstraints(
				x + 0, y + 3, 0, 0, 1, 1, insets, GridBagConstraints.WEST,
				true, false));

		// These getters create the fields lazily. The setEditable calls below use the fields
		// directly, so they must stay after these adds.
		componentPanel.add(this.getCpuUsageField(), AwtUtil.getGBConstraints(
				x + 1, y + 0, 0, 1, 1, 1, insets, GridBagConstraints.WEST,
				true, false));

		componentPanel.add(this.getPollingIntervalField(), AwtUtil
				.getGBConstraints(x + 1, y + 1, 0.0, 1.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));

		componentPanel.add(this.getNoOfRetriesField(), AwtUtil
				.getGBConstraints(x + 1, y + 2, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		componentPanel.add(this.getUsedActionField(), AwtUtil
				.getGBConstraints(x + 1, y + 3, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));

		componentPanel.add(new JLabel("%"), AwtUtil.getGBConstraints(x + 2,
				y + 0, 0, 1, 1, 1, insets, GridBagConstraints.WEST, true,
				false));

		componentPanel.add(new JLabel("sec"), AwtUtil.getGBConstraints(x + 2,
				y + 1, 0, 1, 1, 1, insets, GridBagConstraints.WEST, true,
				false));

		// All Fields disabled
		cpuUsageField.setEditable(false);
		pollingIntervalField.setEditable(false);
		noOfRetriesField.setEditable(false);
		usedActionField.setEditable(false);

		new TitledPanel(componentPanel, getTitleName());
		setLayout(new BorderLayout());
		add(componentPanel, BorderLayout.NORTH);

	}

	/**
	 * get CPU Usage field which displays the current CPU usage
	 */
	public JTextField getCpuUsageField() {
		// Created on first call. Later calls return the same instance, so the dialog writes into
		// the field shown here.
		if (cpuUsageField == null)
			cpuUsageField = new JTextField(10);
		return cpuUsageField;
	}

	/**
	 * get polling interval field which displays the polling time for the
	 * selected area in the tab panel.
	 */

	public JTextField getPollingIntervalField() {
		if (pollingIntervalField == null)
			pollingIntervalField = new JTextField(10);
		return pollingIntervalField;
	}

	/**
	 * get the no of retried field which displays the no of time retried for the
	 * selected area in the tab panel.
	 */
	public JTextField getNoOfRetriesField() {
		if (noOfRetriesField == null)
			noOfRetriesField = new JTextField(10);
		return noOfRetriesField;
	}

	/**
	 * get the used action field which displays the selected action performed
	 * for the selected Area
	 */
	public JTextField getUsedActionField() {
		if (usedActionField == null)
			usedActionField = new JTextField(10);
		return usedActionField;
	}

	/**
	 * get display name for the tab pane
	 */
	public String getDisplayName() {
		// The dialog uses this as the tab title and getTip as the tab tooltip.
		return "CPU Usage";
	}

	/**
	 * get tip for the tabpane
	 */

	public String getTip() {
		return "CPU Usage";
	}

	/**
	 * get tab title
	 */
	public String getTitleName() {
		return "Showing CPU Usage";
	}

}
