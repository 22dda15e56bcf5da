package com.obroren.web.switchexplorer.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A small square of one colour with a dark frame: a swatch of the status legend.
 */
public class ColorSquare extends JComponent {
	private static final int SIZE = 10;

	private final Color color;

	public ColorSquare(Color color) {
		this.color = color;
		setPreferredSize(new Dimension(SIZE, SIZE));
		setMinimumSize(new Dimension(SIZE, SIZE));
	}

	protected void paintComponent(Graphics g) {
		g.setColor(color);
		g.fillRect(0, 0, SIZE - 1, SIZE - 1);
		g.setColor(Color.darkGray);
		g.drawRect(0, 0, SIZE - 1, SIZE - 1);
	}
}
