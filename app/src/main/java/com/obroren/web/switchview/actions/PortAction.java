package com.obroren.web.switchview.actions;

import com.obroren.web.port.PostController;
import com.obroren.web.switchview.PortStatusModel;

import java.awt.Component;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.JApplet;

/**
 * Base of the actions of a port's popup menu on the switch drawing: the port they act on (its status
 * model), the switch's code base, the component their dialogs are placed over, and the post of a port
 * setting to the switch.
 */
public abstract class PortAction extends AbstractAction {
	protected URL baseURL;
	protected PortStatusModel portStatusModel;
	protected Component context;
	/** The applet the menu belongs to, for the switch requests; may stay null. */
	protected JApplet parentApplet;

	public PortAction(URL baseURL, PortStatusModel psm, Component context) {
		this.baseURL = baseURL;
		this.portStatusModel = psm;
		this.context = context;
	}

	/** The menu is built once and its actions follow the port clicked last. */
	public void setPortStatusModel(PortStatusModel psm) {
		this.portStatusModel = psm;
	}

	public void setParentApplet(JApplet parentApplet) {
		this.parentApplet = parentApplet;
	}

	/**
	 * Posts the setting (e.g. "portName=x") for this port to the switch's port settings page, in a
	 * PORT block of the port's slot and number, as the port administration posts it.
	 *
	 * @return true when the switch took it; a refusal throws PortActionFailedException
	 */
	protected boolean doPost(String data) {
		int slot = portStatusModel.getBladeNumber();
		int port = portStatusModel.getPortNumber();
		PostController.getInstance().postData("PortSetting.html", "\n--BEGIN PORT " + slot + " " + port + "\n" + data
				+ "\n--END PORT " + slot + " " + port, parentApplet);
		return true;
	}
}
