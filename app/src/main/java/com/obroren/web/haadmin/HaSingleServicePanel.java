/*
 * Displays one service entry as five label/value rows: role, location, a colored status badge with
 * a Detail button, and two rows whose labels change with the data. setPanel fills the labels from
 * a HaSingleSvcData, while setData stores the record that the Detail button later reads, so a
 * caller needs both calls for the button to show details. The Detail button opens a dialog through
 * HaAdminUtil with the service's padded status details.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * SingleServicePanel is used to display each individual service status
 * and the status details.
 */

public class HaSingleServicePanel extends JPanel implements ActionListener 
{

	/** String for command action */
	private final String DETAIL = "Detail";

	/**
	 * These texts are swapped into label3 and label4 by setPanel, depending on whether an event or
	 * event time is present.
	 */
	private static String EVENT_LABEL = "Event:";
	private static String EVENT_TIME_LABEL = "Event Time:";
	private static String LAST_SYNC_TIME_LABLE = "Last Sync Time:";
	private static String LAST_OUT_SYNC_TIME_LABEL = "Last Out of Sync Time:";

	/** Reference back to data in calling object */
	private HaSingleSvcData data = null;

	/** The service role label. */
	JLabel roleLabel = new JLabel("Role:");

	/** The service role value. */
	JLabel roleValue = new JLabel();

	/** The service status label. */
	JLabel statusLabel = new JLabel("Status:");

	/** The service stattus value. */
	JLabel statusValue = new JLabel();

	/** The location label. */
	JLabel locationLabel = new JLabel("Location:");

	/** The location value. */
	JLabel locationValue = new JLabel();

	/** The button for "Detail". */
	JButton detailButton = new JButton("Detail");

	/**
	 * Varies with the data depending on whether an event is present.
	 */
	JLabel label3 = new JLabel();
	
	/**
	 * Varies with the data depending on whether an event is present.
	 */
	JLabel labelValue3 = new JLabel();

	/**
	 * Varies with the data depending on whether an event time is present.
	 */
	JLabel label4 = new JLabel();
	
	/**
	 * Varies with the data depending on whether an event time is present.
	 */
	JLabel labelValue4 = new JLabel();

	public HaSingleServicePanel() 
	{
		super();
		try 
		{
			jbInit();
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
	}

	// Note component initialization
	void jbInit() throws Exception 
	{
		// Default title; HaServicePanel replaces it with the service name.
		this.setBorder(BorderFactory.createTitledBorder("Service"));
		this.setLayout(new BorderLayout());

		// Filled row by row in the order components are added below, a label followed by its
		// value.
		JPanel jp = new JPanel(new GridLayout(5, 2, 0, 0));

		statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);
		statusValue.setForeground(Color.white);
		statusValue.setOpaque(true);
		statusValue.setHorizontalAlignment(JLabel.CENTER);
		statusValue.setHorizontalTextPosition(JLabel.CENTER);

		// An alignment of 0 is FlowLayout.LEFT, so the badge sits at the left with no horizontal
		// gap and 5 pixels of vertical gap.
		JPanel statusPanel = new JPanel(new FlowLayout(0, 0, 5));
		statusPanel.add(statusValue);

		JPanel sjp = new JPanel(new BorderLayout());
		sjp.add(statusPanel, BorderLayout.CENTER);
		sjp.add(detailButton, BorderLayout.EAST);

		detailButton.setToolTipText("Detail status");
		detailButton.setActionCommand(DETAIL);
		detailButton.addActionListener(this);
		
		jp.add(roleLabel);
		jp.add(roleValue);

		jp.add(locationLabel);
		jp.add(locationValue);

		jp.add(statusLabel);
		jp.add(sjp);

		jp.add(label3);
		jp.add(labelValue3);
		
		jp.add(label4);
		jp.add(labelValue4);

		this.add(jp, BorderLayout.NORTH);
	}

	public void actionPerformed(ActionEvent ae) 
	{
		// Only the Detail command is handled; other commands are ignored.
		if (ae.getActionCommand().equals(DETAIL)) 
		{
			if (data != null) 
			{
				// Pads the details with six spaces on each side of the dialog text.
				HaAdminUtil.showMessageDialog(
						this,
						"      " + data.getSvcStatusDetails() + "      ",
						"Detail Service Status: " + data.getSvcName(),
						JOptionPane.INFORMATION_MESSAGE);
			} else 
			{
				HaAdminUtil.showMessageDialog(this,
						"No detail status is available.",
						"Detail Service Status: ",
						JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	public void setPanel(HaSingleSvcData data) 
	{
		if (data == null) 
		{
			Debug.print("Illegal argument: data = null");
			throw new IllegalArgumentException("data = null");
		}

		roleValue.setText(data.getSvcRole());
		// The Detail button is hidden only when the role is exactly "Active" (case-sensitive); a
		// null role throws NullPointerException.
		if (data.getSvcRole().equals("Active"))
		{
			this.detailButton.setVisible(false);
		}
		else
		{
			this.detailButton.setVisible(true);
		}
			
		locationValue.setText(data.getSvcLocation());

		String status = data.getSvcStatus();
		Color backgroundColor;
		Color foregroundColor = Color.white;
		
		   // "Healthy" and "Non-Disruptive Failover Ready" show green, "Disruptive Failover Ready"
		   // shows yellow with black text, and any other value shows red; a null status throws
		   // NullPointerException.
		   if (status.equals("Healthy")) {
		        backgroundColor = HaAdminConstantsIf.COLOR_STATUS_GREEN;
		    } else if (status.equals("Non-Disruptive Failover Ready")) {
		        backgroundColor = HaAdminConstantsIf.COLOR_STATUS_GREEN;
		    } else if (status.equals("Disruptive Failover Ready")) {
		        foregroundColor = Color.black;
		        backgroundColor = HaAdminConstantsIf.COLOR_STATUS_YELLOW;
		    } else {
		        backgroundColor = HaAdminConstantsIf.COLOR_STATUS_RED;
		    }

		// The foreground is set on every call, so a reused panel does not keep black text from an
		// earlier yellow status.
		statusValue.setForeground(foregroundColor);
		statusValue.setBackground(backgroundColor);
		statusValue.setText(status);

		String haEvent = data.getHaEvent();
		// A value needs at least two characters to count as an event; null, empty or one-character
		// values fall back to the last sync time row.
		if ((haEvent != null) && (haEvent.length() > 1 ))
		{
			label3.setText(EVENT_LABEL);
			labelValue3.setText(haEvent);
		}
		else
		{
			label3.setText(LAST_SYNC_TIME_LABLE);
			labelValue3.setText(data.getSvcLastSyncTime());
		}
		
		String haEventTime = data.getHaEventTime();
		// Same two-character rule: otherwise the row shows the last out-of-sync time.
		if ((haEventTime != null) && (haEventTime.length() > 1 ))
		{
			label4.setText(EVENT_TIME_LABEL);
			labelValue4.setText(haEventTime);
		}
		else
		{
			label4.setText(LAST_OUT_SYNC_TIME_LABEL);
			labelValue4.setText(data.getSvcLastOutSyncTime());
		}
	}

	public HaSingleSvcData getData() {
		return data;
	}

	public void setData(HaSingleSvcData data) {
		this.data = data;
	}
}
