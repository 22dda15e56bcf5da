package com.obroren.web.switchview.actions;

import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Port popup menu action that persistently enables or disables the port on the switch
 * (persistentDisable=0 / persistentDisable=1, as the port administration posts it).
 */
public class PersistentEnableDisablePortAction extends PortAction {
	private boolean enable;

	public PersistentEnableDisablePortAction(URL baseURL, PortStatusModel psm, Component context, boolean enable) {
		super(baseURL, psm, context);
		this.enable = enable;
		putValue(Action.NAME, enable ? "Persistent Enable" : "Persistent Disable");
	}

	/**
	 * Asks first, as the port administration does; a refusal by the switch is shown in an error box.
	 */
	public void actionPerformed(ActionEvent ae) {
		try {
			int option = JOptionPane.showConfirmDialog(context, "You are about to persistent "
					+ (enable ? "enable" : "disable") + " port " + portStatusModel.getPortNumber()
					+ ".\nAre you sure you want to continue?", "Confirm", JOptionPane.OK_CANCEL_OPTION);
			if (option == JOptionPane.OK_OPTION)
				doPost(enable ? "persistentDisable=0" : "persistentDisable=1");
		} catch (Exception e) {
			JOptionPane.showMessageDialog(context, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
