package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * HaSingleCpPanel is used to display  all fields associated with CP data
 * and the status details.
 */
public class HaSingleCpPanel extends JPanel implements ActionListener {

	/** String for command action */
	private final String DETAIL = "Detail";

	/** Reference back to data */
	private HaSingleCpData data = null;

	JLabel roleLabel = new JLabel("Role:");
	JLabel roleValue = new JLabel();

	/** The cp status label. */
	JLabel statusLabel = new JLabel("Status:");

	/** The cp status value. */
	JLabel statusValue = new JLabel();

	/** The cp slot label. */
	JLabel slotLabel = new JLabel("Slot:");

	/** The cp slot value. */
	JLabel slotValue = new JLabel();

	/** The cp type label. */
	JLabel typeLabel = new JLabel("Type:");

	/** The cp type value. */
	JLabel typeValue = new JLabel();

	/** The cp Fabric OS version label. */
	JLabel versionLabel = new JLabel("Fabric OS Version:");

	/** The cp Fabric OS version value. */
	JLabel versionValue = new JLabel();

	/** The cp event label. */
	JLabel eventLabel = new JLabel("Event:");

	/** The cp event value. */
	JLabel eventValue = new JLabel();

	/** The cp event time label. */
	JLabel eventTimeLabel = new JLabel("Event Time:");

	/** The cp event time value. */
	JLabel eventTimeValue = new JLabel();

	/** The button for "Detail". */
	JButton detailButton = new JButton("Detail");

	public HaSingleCpPanel() 
	{
		super();
		try {
			jbInit();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	/**
	 * The seven label/value pairs fill a 7x2 grid in the order they are added. The status starts
	 * out as green "Healthy" until setPanel runs.
	 */
	void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		JPanel jp = new JPanel(new GridLayout(7, 2, 0, 0));

		statusValue.setText("Healthy");
		statusValue.setOpaque(true);
		statusValue.setHorizontalAlignment(JLabel.CENTER);
		statusValue.setHorizontalTextPosition(JLabel.CENTER);
		statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
		statusValue.setForeground(Color.white);

		// An alignment of 0 is FlowLayout.LEFT, with no horizontal gap and a 5-pixel vertical gap.
		JPanel statusPanel = new JPanel(new FlowLayout(0, 0, 5));
		statusPanel.add(statusValue);

		detailButton.setToolTipText("Detail status");
		detailButton.setActionCommand(DETAIL);
		detailButton.addActionListener(this);

		JPanel sjp = new JPanel(new BorderLayout());
		sjp.add(statusPanel, BorderLayout.CENTER);
		sjp.add(detailButton, BorderLayout.EAST);

		jp.add(roleLabel);
		jp.add(roleValue);

		jp.add(slotLabel);
		jp.add(slotValue);

		jp.add(typeLabel);
		jp.add(typeValue);

		jp.add(versionLabel);
		jp.add(versionValue);

		jp.add(statusLabel);
		jp.add(sjp);

		jp.add(eventLabel);
		jp.add(eventValue);
		
		jp.add(eventTimeLabel);
		jp.add(eventTimeValue);
		
		this.add(jp, BorderLayout.NORTH);
	}

	/**
	 * Shows whatever was given to setData, which is kept apart from setPanel. Without setData the
	 * dialog reports that no detail is available.
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		if (data != null) {
			HaAdminUtil.showMessageDialog(
					this,
					data.getCpStatusDetails(),
					"Detail CP Status: " + data.getCpName(),
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			HaAdminUtil.showMessageDialog(this,
					"No detail status is available.", "Detail CP Status: ",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Rejects null data. The status must be non-null. Only an exact, case-sensitive "Healthy" is
	 * green; every other status is red.
	 */
	public void setPanel(HaSingleCpData data)
	{
		if (data == null) {
			Debug.print("Illegal argument: data = null");
			throw new IllegalArgumentException("data = null");
		}

		roleValue.setText(data.getCpRole());
		slotValue.setText(data.getCpSlot());
		typeValue.setText(data.getCpType());
		versionValue.setText(data.getCpFOSVersion());
		
		String haEvent = data.getHaEvent();
		// When the event is missing, the value is blanked and the label is kept.
		if ((haEvent != null) && (haEvent.length() > 0))
			eventValue.setText(data.getHaEvent());
		else
			eventValue.setText("");
		
		String haEventTime = data.getHaEventTime();
		if ((haEventTime != null) && (haEventTime.length() > 0))	
			eventTimeValue.setText(data.getHaEventTime());
		else
			eventTimeValue.setText("");
	 
		String status = data.getCpStatus();
		Color color;
				
		if (status.equals("Healthy"))
			color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
		else
			color = HaAdminConstantsIf.COLOR_STATUS_RED;

		statusValue.setBackground(color);
		statusValue.setText(data.getCpStatus());
	}

	public HaSingleCpData getData() {
		return data;
	}

	public void setData(HaSingleCpData data) {
		this.data = data;
	}
}
