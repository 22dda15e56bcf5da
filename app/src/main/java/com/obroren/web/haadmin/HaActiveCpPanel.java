/*
 * Shows one control processor's role, health status, slot and latest HA event as label and value
 * pairs in a grid, and opens a detail dialog on request. setPanel copies the display fields from
 * an HaSingleCpData into the labels. setData separately stores the object that actionPerformed
 * reads for the dialog, so the dialog shows whatever was last passed to setData, not to setPanel.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HaActiveCpPanel extends JPanel implements ActionListener {

	private final String DETAIL = "Detail";

	/**
	 * Read only by the detail dialog; stays null until setData is called, and setPanel never
	 * assigns it.
	 */
	private HaSingleCpData data = null;

	JLabel roleLabel = new JLabel("Role:");
	JLabel roleValue = new JLabel();
	JLabel statusLabel = new JLabel("Status:");
	JLabel statusValue = new JLabel();
	JLabel slotLabel = new JLabel("Slot:");
	JLabel slotValue = new JLabel();
	JButton detailButton = new JButton(DETAIL);

	JLabel eventLabel = new JLabel("Event:");
	JLabel eventValue = new JLabel();
	JLabel  eventTimeLabel = new JLabel("Event Time:");
	JLabel  eventTimeValue = new JLabel();


	/**
	 * Any exception thrown during setup is printed and swallowed, so construction itself never
	 * fails.
	 */
	public HaActiveCpPanel() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		// Five rows by two columns exactly fits the ten components added below, each label sitting
		// to the left of its value.
		this.setLayout( new GridLayout(5, 2, 0, 0) );

		statusValue.setText("Healthy");
		// Opacity is required for the label's background colour to be painted; the green shown
		// here is only the initial state until setPanel recolours it.
		statusValue.setOpaque(true);
		statusValue.setHorizontalAlignment(SwingConstants.CENTER);
		statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
		statusValue.setBackground( HaAdminConstantsIf.COLOR_STATUS_GREEN );
		statusValue.setForeground(Color.white);
		
		//Panel for overall status.  Need an extra panel so that the background could be displayed.
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 5));
		statusPanel.add(statusValue);    
		
		detailButton.setToolTipText("Detail status");
		detailButton.setActionCommand(DETAIL);
		detailButton.addActionListener(this);
		
		this.add(roleLabel);
		this.add(roleValue);
		this.add(statusLabel);
		this.add(statusPanel);
		this.add(slotLabel);
		this.add(slotValue);

		this.add(eventLabel);
		this.add(eventValue);
		this.add(eventTimeLabel);
		this.add(eventTimeValue);


	}

	//===============================================================================
	//Add implementation of the ActionListener interface so that this class can
	//be notified of the button push events for the detail status.
	public void actionPerformed(ActionEvent ae){
	
		if (this.data != null){//if null, means use did not click on Get Status button yet.
			HaAdminUtil.showMessageDialog(this, 
										  data.getCpStatusDetails(), 
										  "Detail CP Status: " + data.getCpName(), 
										  JOptionPane.INFORMATION_MESSAGE);
		}
		else{
			// Without stored data a fixed message is shown, and the title carries no CP name.
			HaAdminUtil.showMessageDialog(
										this, 
									 	"No detail status is available.", 
										"Detail CP Status: " , 
										JOptionPane.INFORMATION_MESSAGE);

		}
	}

	//===============================================================================
	//For setting the data from the doc.  This is for the active cp panel.
	public void setPanel(HaSingleCpData data)
	{
		String status = "";
		Color color = null;

		//Reject a null argument.
		if ( data == null){
			Debug.print("Illegal argument: data = null");
			throw new IllegalArgumentException("data = null");
		}


		// Each call overwrites every value label from the argument but leaves the stored data
		// field as it was.
		roleValue.setText( data.getCpRole() );
		slotValue.setText( data.getCpSlot() );

		eventValue.setText( data.getHaEvent() );
		eventTimeValue.setText( data.getHaEventTime() );

		status = data.getCpStatus();
		// Only the exact, case-sensitive text Healthy gives green; for example healthy or Degraded
		// both turn the label red.
		if (status.equals("Healthy")){
			color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
		}
		else{
			color = HaAdminConstantsIf.COLOR_STATUS_RED;
		}


		statusValue.setBackground(color);
		statusValue.setText( data.getCpStatus() );

	}

	public HaSingleCpData getData() {
		return data;
	}

	public void setData(HaSingleCpData data) {
		this.data = data;
	}


}
