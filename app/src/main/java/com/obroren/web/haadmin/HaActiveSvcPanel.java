/*
 * Shows the active service's role, status, location and last HA event inside a titled panel, as
 * label and value pairs in a grid. setPanel fills the labels from an HaSingleSvcData and colours
 * the status by its text. setData stores the object that actionPerformed later reads to show the
 * service's status details in a dialog.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.Debug;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class HaActiveSvcPanel extends JPanel implements ActionListener {

	private final String DETAIL = "Detail";

	/**
	 * Read only by actionPerformed; set through setData and null until then, since setPanel never
	 * assigns it.
	 */
	private HaSingleSvcData data = null;

	JLabel roleLabel = new JLabel("Role:");
	JLabel roleValue = new JLabel();
	JLabel statusLabel = new JLabel("Status:");
	JLabel statusValue = new JLabel();
	JLabel locationLabel = new JLabel("Location:");
	JLabel locationValue = new JLabel();
	JButton detailButton = new JButton();

	JLabel eventLabel = new JLabel("Event:"); 
	JLabel eventValue = new JLabel();
	JLabel  eventTimeLabel = new JLabel("Event Time:");
	JLabel  eventTimeValue = new JLabel();

	public HaActiveSvcPanel() {
		try {
			jbInit();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		
		// 430 by 130 pixels is only a preferred size, so the enclosing layout may still stretch or
		// shrink the panel.
		this.setPreferredSize(new Dimension(430, 130));
		this.setBorder(BorderFactory.createTitledBorder("Active Service"));
		// Five rows of two cells hold the ten components added below, with the label before its
		// value in each row.
		this.setLayout( new GridLayout(5, 2, 0, 0) );

		statusValue.setBackground( HaAdminConstantsIf.COLOR_STATUS_GREEN );
		statusValue.setForeground(Color.white);
		// Without opacity the green or red background would not be painted behind the status text.
		statusValue.setOpaque(true);
		statusValue.setHorizontalAlignment(SwingConstants.CENTER);
		statusValue.setHorizontalTextPosition(SwingConstants.CENTER);
		
		//Panel for overall status.  Need an extra panel so that the background could be displayed.
		JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0, 5));
		statusPanel.add(statusValue);   
		
		this.add(roleLabel);
		this.add(roleValue);
		this.add(statusLabel);
		this.add(statusPanel);
		this.add(locationLabel);
		this.add(locationValue);
		this.add(eventLabel);
		this.add(eventValue);
		this.add(eventTimeLabel);
		this.add(eventTimeValue);

	}

	//===============================================================================
	//Add implementation of the ActionListener interface so that this class can
	//be notified of the button push events for the detail status.
	public void actionPerformed(ActionEvent ae){
	
		// Only events whose command string is Detail are handled; any other command does nothing.
		if ( ae.getActionCommand().equals(DETAIL) ){
			if (this.data != null){//if null, means use did not click on Get Status button yet.
				// The details text is wrapped in six spaces on each side, and the service name is
				// appended to the dialog title.
				HaAdminUtil.showMessageDialog(this, 
											  "      " + data.getSvcStatusDetails() + "      ", 
											  "Detail Service Status: " + data.getSvcName(), 
											  JOptionPane.INFORMATION_MESSAGE);
			}
			else{
				// Without stored data a fixed message is shown, and the title carries no service
				// name.
				HaAdminUtil.showMessageDialog(
											this, 
											"No detail status is available.", 
											"Detail Service Status: " , 
											JOptionPane.INFORMATION_MESSAGE);

			}
		}
	}

	//===============================================================================
	//For setting the data from the doc.  This is for the active service panel.
	public void setPanel(HaSingleSvcData data)
	{
		String status = "";
		Color color = null;


		//Reject a null argument.
		if ( data == null){
			Debug.print("Illegal argument: data = null");
			throw new IllegalArgumentException("data = null");
		}


		// Each call replaces every displayed value but leaves the stored data field untouched.
		roleValue.setText( data.getSvcRole() );
		locationValue.setText( data.getSvcLocation() );

		eventValue.setText( data.getHaEvent() );
		eventTimeValue.setText( data.getHaEventTime() );

		status = data.getSvcStatus();
		// Status must be exactly Healthy, case-sensitive, for green; any other text, including an
		// empty string, gives red.
		if (status.equals("Healthy")){
			color = HaAdminConstantsIf.COLOR_STATUS_GREEN;
		}
		else{
			color = HaAdminConstantsIf.COLOR_STATUS_RED;
		}

		statusValue.setBackground(color);
		statusValue.setText( status );


	}

	public HaSingleSvcData getData() {
		return data;
	}

	public void setData(HaSingleSvcData data) {
		this.data = data;
	}

}
