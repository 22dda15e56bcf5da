package com.obroren.web.switchview;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Asks for a port's new name, starting from its current one.
 */
public class RenamePortDialog {
	private Frame owner;
	private String portName;

	public RenamePortDialog(Frame owner, String portName) {
		this.owner = owner;
		this.portName = portName;
	}

	/**
	 * Shows the question over the component (or the owner frame when it is null).
	 *
	 * @return the name entered, or null when cancelled
	 */
	public String showDialog(Component parent) {
		Object name = JOptionPane.showInputDialog(parent != null ? parent : owner, "Port Name:", "Rename Port",
				JOptionPane.QUESTION_MESSAGE, null, null, portName);
		return name == null ? null : name.toString();
	}
}
