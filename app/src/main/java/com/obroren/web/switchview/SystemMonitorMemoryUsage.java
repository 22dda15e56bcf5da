/*
 * Builds the read-only Memory Usage tab that SystemMonitorDialog places first in its tabbed pane
 * and fills through the getters with text it has already formatted. The constructor lays out a
 * three-column GridBagLayout: labels in column 0, values in column 1 and unit labels in column 2.
 * Each getter creates its field lazily on first call and hands back that same field afterwards.
 * Layout therefore depends on the getters running before any field is touched directly.
 */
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

public class SystemMonitorMemoryUsage extends JPanel implements
		FabricWatchConstants {

	// Initialize fields
	private JTextField usedMemoryField = null;

	private JTextField totalMemoryField = null;

	private JTextField freeMemoryField = null;

	private JTextField usedMemoryLimitField = null;

	private JTextField pollingIntervalField = null;

	private JTextField noOfRetriesField = null;

	private JTextField usedActionField = null;

	private JTextField usedMemoryPercentageField = null;

	/**
	 * Constructor
	 * 
	 */
	public SystemMonitorMemoryUsage() {
		initComponents();
	}

	/**
	 * Initialize tab components.
	 * Create panel and add fields and labels to it.
	 */
	private void initComponents() {

		int x = 0;
		int y = 0;
		JPanel componentPanel = new JPanel(new GridBagLayout());
		Insets insets = new Insets(4, 6, 2, 2);

		// Nested grid so that the used-memory value, its KB unit and its percentage all share the
		// single row 0, column 1 cell of the outer grid.
		JPanel labelAndRangePanel = new JPanel(new GridBagLayout());

		// Rows 0 to 5 of column 0 hold the six labels, and each lines up with the value placed on
		// the same row of column 1.
		componentPanel.add(new JLabel("Used Memory"), AwtUtil
				.getGBConstraints(x + 0, y + 0, 1.1, 0.1, 1, 1, insets, true,
						true));

		componentPanel.add(new JLabel("Total Memory"), AwtUtil
				.getGBConstraints(x + 0, y + 1, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		componentPanel.add(new JLabel("Free Memory"), AwtUtil
				.getGBConstraints(x + 0, y + 2, 0, 1, 1, 1, insets,
						GridBagConstraints.WEST, true, false));

		componentPanel.add(new JLabel("Polling Interval"), AwtUtil
				.getGBConstraints(x + 0, y + 3, 0, 1, 1, 1, insets,
						GridBagConstraints.WEST, true, false));
		
		componentPanel.add(new JLabel("No of Retries"), AwtUtil
				.getGBConstraints(x + 0, y + 4, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		componentPanel.add(new JLabel("Actions"), AwtUtil.getGBConstraints(
				x + 0, y + 5, 0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST,
				true, true));

	    // Coordinates here are within the nested panel, so they start again at column 0, row 0.
	    labelAndRangePanel.add(this.getUsedMemoryField(),AwtUtil.getGBConstraints(x + 0, y + 0, 0, 1, 1, 1, new Insets(2,0,2,2), GridBagConstraints.WEST,
		true,
		false));
	    labelAndRangePanel.add(new JLabel("KB"), AwtUtil.getGBConstraints(x+1,
		y + 0, 0, 1, 1, 1, new Insets(2,4,2,6), GridBagConstraints.WEST, true,
		false));
		labelAndRangePanel.add(
				this.getUsedMemoryPercentageField(),AwtUtil.getGBConstraints(x + 2, y + 0, 0, 1, 1, 1, new Insets(2,0,2,2), GridBagConstraints.WEST,
			true,
			false));
		
	    // The nested panel fills the used-memory row, and the "%" label at column 2 of that row
	    // then sits right after the percentage field.
	    componentPanel.add(labelAndRangePanel, AwtUtil.getGBConstraints(
		x + 1, y + 0, 0, 1, 1, 1, insets, GridBagConstraints.WEST,
		true, false));

		componentPanel.add(this.getTotalMemoryField(), AwtUtil
				.getGBConstraints(x + 1, y + 1, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		componentPanel.add(this.getFreeMemoryField(), AwtUtil
				.getGBConstraints(x + 1, y + 2, 0.0, 1.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));

		componentPanel.add(this.getPollingIntervalField(), AwtUtil
				.getGBConstraints(x + 1, y + 3, 0.0, 1.0, 1, 1, insets,
						GridBagConstraints.WEST, true, false));

		componentPanel.add(this.getNoOfRetriesField(), AwtUtil
				.getGBConstraints(x + 1, y + 4, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		componentPanel.add(this.getUsedActionField(), AwtUtil
				.getGBConstraints(x + 1, y + 5, 0.0, 0.0, 1, 1, insets,
						GridBagConstraints.WEST, true, true));

		// Units go only on rows 0 to 3, so the retries and actions rows end at column 1.
		componentPanel.add(new JLabel("%"), AwtUtil.getGBConstraints(x + 2,
				y + 0, 0, 1, 1, 1, insets, GridBagConstraints.WEST, true,
				false));

		componentPanel.add(new JLabel("KB"), AwtUtil.getGBConstraints(x + 2,
				y + 1, 0.0, 0.0, 1, 1, insets, GridBagConstraints.WEST, true,
				true));

		componentPanel.add(new JLabel("KB"), AwtUtil.getGBConstraints(x + 2,
				y + 2, 0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));

		componentPanel.add(new JLabel("sec"), AwtUtil.getGBConstraints(x + 2,
				y + 3, 0.0, 1.0, 1, 1, insets, GridBagConstraints.WEST, true,
				false));

		// All Fields disabled
		usedMemoryField.setEditable(false);
		// These direct field reads work only because the getter calls above have already created
		// every field; running them before the getters would throw NullPointerException.
		totalMemoryField.setEditable(false);
		freeMemoryField.setEditable(false);

		pollingIntervalField.setEditable(false);
		noOfRetriesField.setEditable(false);
		usedActionField.setEditable(false);
		usedMemoryPercentageField.setEditable(false);

		new TitledPanel(componentPanel, getTitleName());
		setLayout(new BorderLayout());
		// Placed at CENTER, unlike the CPU tab which uses NORTH, so BorderLayout gives this grid
		// the panel's remaining space.
		add(componentPanel, BorderLayout.CENTER);

	}

	/**
	 * Returns used memory field which displays the value of used memory
	 */
	public JTextField getUsedMemoryField() {
		// Creates the field only on the first call; later calls, including SystemMonitorDialog's
		// setText calls, get that same field already in the layout.
		if (usedMemoryField == null)
			usedMemoryField = new JTextField(7);
		return usedMemoryField;
	}

	/**
	 * Returns Total memory field which displays the value of total memory
	 */
	public JTextField getTotalMemoryField() {
		if (totalMemoryField == null)
			totalMemoryField = new JTextField(10);
		return totalMemoryField;
	}

	/**
	 * Returns Free memory field which displays the value of free memory
	 */
	public JTextField getFreeMemoryField() {
		if (freeMemoryField == null)
			freeMemoryField = new JTextField(10);
		return freeMemoryField;
	}

	/**
	 * Return polling Interval field which display the value of current polling
	 * interval.
	 */
	public JTextField getPollingIntervalField() {
		if (pollingIntervalField == null)
			pollingIntervalField = new JTextField(10);
		return pollingIntervalField;
	}

	/**
	 * returns no of retries field which display the current no if retries.
	 */
	public JTextField getNoOfRetriesField() {
		if (noOfRetriesField == null)
			noOfRetriesField = new JTextField(10);
		return noOfRetriesField;
	}

	/**
	 * returns used action field which displays the selected action performed
	 * for the given area of system monitor.
	 */
	public JTextField getUsedActionField() {
		if (usedActionField == null)
			usedActionField = new JTextField(10);
		return usedActionField;
	}

	/**
	 * returns used memory percentage which displays the value in percentage
	 * format of used memory.
	 */
	public JTextField getUsedMemoryPercentageField() {
		// Only three columns wide. The dialog's text is short: with usage "40" and total "1000" it
		// computes 40 * 1000 / 100 = 400 used, then 400 / 1000 * 100 = 40, which Double.toString
		// writes as "40.0".
		if (usedMemoryPercentageField == null)
			usedMemoryPercentageField = new JTextField(3);
		return usedMemoryPercentageField;
	}

	/**
	 * returns display name.
	 */
	public String getDisplayName() {
		// SystemMonitorDialog reads this string as the tab title when it adds the panel.
		return "Memory Usage";
	}

	/**
	 * returns tip.
	 */
	public String getTip() {
		return "Memory Usage";
	}

	/**
	 * returns the title.
	 */
	public String getTitleName() {
		// Passed to TitledPanel together with the grid in initComponents.
		return "Showing Memory Usage";
	}
}
