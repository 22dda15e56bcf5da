package com.obroren.web.fabric;

import com.obroren.web.switchexplorer.gui.ColorSquare;

import java.awt.Color;
import java.awt.Container;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A simple panel which describes the status colors to the user.
 */
public class StatusLegend extends JPanel {
	
	private static final String STATUSLEGEND_TITLE = "Status Legend";

	/**
	 * Instantiate a new StatusLegend.
	 */
	public StatusLegend() {

		setAlignmentX(JLabel.LEFT_ALIGNMENT);
		setAlignmentY(JLabel.CENTER_ALIGNMENT);

		// create a vertical box
		Container verticalBox = Box.createVerticalBox();
		// The box sits in the panel's default layout, so the legend is not stretched to fill the
		// panel.
		add(verticalBox);

		// title
		JLabel label = new JLabel(STATUSLEGEND_TITLE);
		label.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		verticalBox.add(label);
		
		// line under title
		JSeparator separator = new JSeparator();
		separator.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		verticalBox.add(separator);
		
		// gap under title
		verticalBox.add(Box.createVerticalStrut(4));

		// create horizontal line of legend
		Container legendBox = Box.createHorizontalBox();
		verticalBox.add(legendBox);
		
		// add spaces around
		legendBox.add(Box.createHorizontalStrut(10));
		Container innerBox = Box.createHorizontalBox();
		legendBox.add(innerBox);

		// Squares and labels are kept in two parallel columns. Each square lines up with its label
		// only because both are added in the same order.
		Container squares = Box.createVerticalBox();
		innerBox.add(squares);
		// Leaves 20 pixels between the columns and 10 after the labels. With the strut before the
		// box, this pads the legend on both sides.
		innerBox.add(Box.createHorizontalStrut(20));
		Container labels = Box.createVerticalBox();
		innerBox.add(labels);
		innerBox.add(Box.createHorizontalStrut(10));

		/*
		 * Add each color with it's associated text label.
		 */
		squares.add(new ColorSquare(HEALTHY));
		labels.add(new JLabel("Healthy"));
		squares.add(new ColorSquare(MARGINAL));
		labels.add(new JLabel("Marginal"));
		squares.add(new ColorSquare(DOWN));
		labels.add(new JLabel("Down"));
		// Unmonitored is drawn in the panel's own background color, not in the UNMONITORED
		// constant.
		squares.add(new ColorSquare(this.getBackground()));
		labels.add(new JLabel("Unmonitored"));

	}

	// related constants
    private static final Color UNKNOWN = new Color(0x99, 0xCC, 0xCC);
	private static final Color HEALTHY = new Color(0x66, 0x99, 0x66);
	private static final Color MARGINAL = new Color(0xff, 0xCC, 0x66);
	private static final Color DOWN = new Color(0xff, 0x66, 0x66);
	private static final Color UNMONITORED = new Color(0x66, 0x99, 0xCC);
}
