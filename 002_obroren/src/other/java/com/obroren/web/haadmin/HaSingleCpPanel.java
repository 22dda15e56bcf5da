/*
 * Shows one CP record as a seven-row grid of label and value pairs, with the status value painted
 * green when the status is exactly Healthy and red otherwise. setPanel fills the labels from a
 * record, while setData separately stores the record that the Detail button reads. The two calls
 * are independent, so a caller must make both for the button to show that CP's details.
 */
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
import javax.swing.SwingConstants;

/**
 * A single CP panel has field labels and values: role, slot, type,
 * version, status, event and event time.
 *
 */
public class HaSingleCpPanel extends JPanel implements ActionListener {

    /**
     * Used both as the button text and as its action command.
     */
    private final String DETAIL = "Detail";

    /**
     * Read only by the Detail button; setPanel does not set it.
     */
    private HaSingleCpData data = null;

    JLabel roleLabel = new JLabel("Role:");

    JLabel roleValue = new JLabel();

    JLabel statusLabel = new JLabel("Status:");

    JLabel statusValue = new JLabel();

    JLabel slotLabel = new JLabel("Slot:");

    JLabel slotValue = new JLabel();

    JLabel typeLabel = new JLabel("Type:");

    JLabel typeValue = new JLabel();

    JLabel versionLabel = new JLabel("Fabric OS Version:");

    JLabel versionValue = new JLabel();

    JLabel eventLabel = new JLabel("Event:");

    JLabel eventValue = new JLabel();

    JLabel eventTimeLabel = new JLabel("Event Time:");

    JLabel eventTimeValue = new JLabel();

    JButton detailButton = new JButton(DETAIL);


    public HaSingleCpPanel() {

	try {

	    jbInit();

	} catch (Exception e) {

	    e.printStackTrace();

	}

    }

    void jbInit() throws Exception {

	this.setLayout(new BorderLayout());

	// Seven rows of two columns, filled row by row with a label then its value, so adding or
	// removing a field means changing the row count too.
	JPanel centerPanel = new JPanel(new GridLayout(7, 2, 0, 0));

	// Placeholder shown until setPanel replaces both the text and the background.
	statusValue.setText("Healthy");

	statusValue.setOpaque(true);

	statusValue.setHorizontalAlignment(SwingConstants.CENTER);

	statusValue.setHorizontalTextPosition(SwingConstants.CENTER);

	statusValue.setBackground(HaAdminConstantsIf.COLOR_STATUS_GREEN);

	statusValue.setForeground(Color.white);

	// Wrapped in a left-aligned flow so the opaque status label keeps its preferred width instead
	// of filling the grid cell.
	JPanel leftFlow = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));

	leftFlow.add(statusValue);

	detailButton.setToolTipText("Detail status");

	detailButton.setActionCommand(DETAIL);

	detailButton.addActionListener(this);

	JPanel detailPanel = new JPanel(new BorderLayout());

	detailPanel.add(leftFlow, BorderLayout.CENTER);

	detailPanel.add(detailButton, BorderLayout.EAST);

	centerPanel.add(roleLabel);

	centerPanel.add(roleValue);

	centerPanel.add(slotLabel);

	centerPanel.add(slotValue);

	centerPanel.add(typeLabel);

	centerPanel.add(typeValue);

	centerPanel.add(versionLabel);

	centerPanel.add(versionValue);

	centerPanel.add(statusLabel);

	centerPanel.add(detailPanel);

	centerPanel.add(eventLabel);

	centerPanel.add(eventValue);

	centerPanel.add(eventTimeLabel);

	centerPanel.add(eventTimeValue);

	this.add(centerPanel, BorderLayout.NORTH);

    }


    @Override
    public void actionPerformed(ActionEvent e) {

	// With no stored record, the dialog shows a fixed message instead of details.
	if (data != null) {

	    HaAdminUtil.showMessageDialog(this,
					 data.getCpStatusDetails(),
					 "Detail CP Status: " + data.getCpName(),
					 JOptionPane.INFORMATION_MESSAGE );

	} else {

	    HaAdminUtil.showMessageDialog(this,
					 "No detail status is available.",
					 "Detail CP Status: ",
					 JOptionPane.INFORMATION_MESSAGE );

	}


    }


    /**
     * Set all swing components to be vaule from HaSingleCpData.
     */
    public void setPanel(HaSingleCpData data) {

	// Unlike the Detail button, this method rejects a null record instead of showing a fallback.
	if (data == null) {

	    Debug.print("Illegal argument: data = null");

	    throw new IllegalArgumentException("data = null");

	}

	roleValue.setText(data.getCpRole());

	slotValue.setText(data.getCpSlot());

	typeValue.setText(data.getCpType());
	
	versionValue.setText(data.getCpFOSVersion());

	String str = data.getHaEvent();

	// An empty event blanks the value. The label text is kept.
	if (str != null && str.length() > 0)

	    eventValue.setText(data.getHaEvent());

	else

	    eventValue.setText("");

	str = data.getHaEventTime();

	if (str != null && str.length() > 0)

	    eventTimeValue.setText(data.getHaEventTime());

	else

	    eventTimeValue.setText("");

	 Color bgColor;

	// The comparison is exact and case-sensitive, so any other text, including an empty status,
	// turns the label red.
	if (data.getCpStatus().equals("Healthy")) {
	    bgColor = HaAdminConstantsIf.COLOR_STATUS_GREEN;
	} else {
	    bgColor = HaAdminConstantsIf.COLOR_STATUS_RED;
	}

	statusValue.setBackground(bgColor);
	statusValue.setText(data.getCpStatus());

    }


    public HaSingleCpData getData() {

	return this.data;

    }


    public void setData(HaSingleCpData data) {

	this.data = data;

    }


}
