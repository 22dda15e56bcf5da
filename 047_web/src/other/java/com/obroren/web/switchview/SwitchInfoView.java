/*
 * A Swing panel that shows a switch's properties in two side-by-side columns. In each column, a
 * fixed label text area sits next to a value text area, and each line of values lines up with a
 * label. setModel attaches the view as a listener to a SwitchModel. Each modelChanged call then
 * rebuilds both value texts from the model's getters. Bay ID and chassis service tag rows appear
 * only when the model reports something other than "NOT_AVAILABLE", and in that case the label
 * text is replaced so the extra row has a label.
 */
package com.obroren.web.switchview;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Information view that shows switch characteristics.
 */

public class SwitchInfoView extends JPanel implements SwitchListener {


    private SwitchModel model;

    GridLayout gridLayout1 = new GridLayout();
    JTextArea jtaLeftText = new JTextArea();
    JTextArea jtaRightText = new JTextArea();
    JPanel jPanel3 = new JPanel();
    JPanel jpnlRight = new JPanel();
    JPanel jpnlLeft = new JPanel();
    BorderLayout borderLayout1 = new BorderLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JTextArea jtaLeftInfo = new JTextArea();
    JTextArea jtaRightInfo = new JTextArea();
    GridLayout gridLayout2 = new GridLayout();

    /**
     * If jbInit throws, the stack trace is printed and construction still completes, so the panel
     * may be only partly laid out.
     */
    public SwitchInfoView() 
    {
	try {
	    jbInit();
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
    }

    /**
     * Read-only text on the control background makes the area look like a label. Calling it again
     * simply replaces the text, which updateViewData relies on to swap label sets.
     */
    private void initTextArea(JTextArea jta, String text) 
    {
	jta.setFont(new Font("SansSerif", Font.PLAIN, 10));
	jta.setBackground(SystemColor.control);
	jta.setEditable(false);
	jta.setText(text);
    }
    
    private void jbInit() throws Exception 
    {

	// The value areas stay empty until updateViewData runs.
	initTextArea(jtaLeftInfo, "");
	initTextArea(jtaRightInfo, "");

	initTextArea(jtaLeftText, " WWN:\n Domain ID:\n Role:\n State:\n Firmware:\n Manufacturer Serial #:\n Supplier Serial #:" );
	initTextArea(jtaRightText, "Ether IP:\nEther NM:\nFC IP:\nFC NM:\nGateway:\nLicenseID: \nSwitch Type: ");
		
		// WEST keeps the labels at their preferred width, and CENTER gives the values the
		// remaining width.
		jpnlLeft.setLayout(borderLayout2);
 		jpnlLeft.add(jtaLeftText, BorderLayout.WEST);
 		jpnlLeft.add(jtaLeftInfo, BorderLayout.CENTER);
		jpnlLeft.setBackground(SystemColor.control);
		
		jpnlRight.setLayout(borderLayout1);
		jpnlRight.add(jtaRightText, BorderLayout.WEST);
		jpnlRight.add(jtaRightInfo, BorderLayout.CENTER);
		jpnlRight.setBackground(SystemColor.control);
		
		// The two halves each take one cell of a single row.
		gridLayout2.setColumns(2);
		jPanel3.setLayout(gridLayout2);
		
		jPanel3.add(jpnlLeft, null);
		jPanel3.add(jpnlRight, null);
		jPanel3.setBackground(SystemColor.control);
		
		this.setLayout(gridLayout1);
		this.add(jPanel3, null);

		this.setBackground(SystemColor.control);
    }

    //SwitchListener Actions
    public void modelChanged(SwitchEvent e) 	{
	
	updateViewData();
    }

    /**
     * Needs a non-null model whose getBayId and getChassisServiceTag return non-null values. Each
     * value is appended on its own line in the same order as the labels so the rows stay aligned.
     */
    public void updateViewData() 
    {
	StringBuffer buffer = new StringBuffer();
	StringBuffer bufferRight = new StringBuffer();
	
	buffer.append(model.getMorphedWorldName());
	buffer.append("\n" + model.getDomainName());
	buffer.append("\n" + model.getRole());
	buffer.append("\n" + model.getState());
	buffer.append("\n" + model.getFirmware());
	buffer.append("\n" + model.getSerialNo());
	buffer.append("\n" + model.getSuppSN());
	
	bufferRight.append(model.getEtherIp());
	bufferRight.append("\n" + model.getEtherNetmask());
	bufferRight.append("\n" + model.getFcIp());
	bufferRight.append("\n" + model.getFcNetmask());
	bufferRight.append("\n" + model.getEtherGatewayIp());
	bufferRight.append("\n" + model.getLicenseId());
	// Major and minor type are joined with a dot, so type 12 with minor type 3 shows as "12.3".
	bufferRight.append("\n" + model.getSwitchType() + "." + model.getSwitchMinorType());
	// The comparison ignores case, so "not_available" also hides the Bay ID row.
	if(!model.getBayId().equalsIgnoreCase("NOT_AVAILABLE")) {
	    initTextArea(jtaLeftText, " WWN:\n Domain ID:\n Role:\n State:\n Firmware:\n " +
			 "Manufacturer Serial #:\n Switch Service Tag:\n Bay ID:");
	    buffer.append("\n" + model.getBayId());
	}
	    if(!model.getChassisServiceTag().equalsIgnoreCase("NOT_AVAILABLE")) {
		initTextArea(jtaRightText, "Ether IP:\nEther NM:\nFC IP:\nFC NM:\nGateway:\n" +
			     "LicenseID: \nSwitch Type: \nChassis Service Tag: ");
		bufferRight.append("\n" + model.getChassisServiceTag());
	    }
		jtaLeftInfo.setText(buffer.toString());
		jtaRightInfo.setText(bufferRight.toString());
    }

    /**
     * Unregistering from the old model first stops its events from reaching this view. Passing
     * null just detaches. The displayed text is not refreshed here; it changes on the next model
     * event or on an explicit updateViewData call.
     */
    public void setModel(SwitchModel newModel) 	{
	if (model != null) {
	    model.removeSwitchListener(this);
	}

	if (newModel != null) {
	    newModel.addSwitchListener(this);
	}

	model = newModel;
    }

    public SwitchModel getModel() 
    {
	return model;
    }

}
