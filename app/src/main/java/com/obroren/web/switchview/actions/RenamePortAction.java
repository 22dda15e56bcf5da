/*
 * "Rename" entry in a port's popup menu, with mnemonic R. It shows a RenamePortDialog prefilled
 * with the port's current name and posts any non-blank answer as portName=<name> through the
 * inherited doPost. The model is updated and listeners are notified only if the post reports
 * success.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.secsan.AwtUtil;
import com.obroren.web.switchview.ParseEvent;
import com.obroren.web.switchview.PortStatusModel;
import com.obroren.web.switchview.RenamePortDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 *
 * Port popup menu action that asks for a new port name and posts it to the switch.
 */
public class RenamePortAction extends PortAction {
	public RenamePortAction(URL baseURL, PortStatusModel psm, Component context) {
		super(baseURL, psm, context);
		putValue(Action.NAME, "Rename");
		putValue(Action.MNEMONIC_KEY, new Integer('R'));
	}

	public void actionPerformed(ActionEvent ae) {
		try {
			RenamePortDialog dialog = new RenamePortDialog(AwtUtil.getParentFrame(context), portStatusModel.getPortName());
			String newName = dialog.showDialog(context);
			// A null answer (cancel) or an all-whitespace name sends nothing; an accepted name is
			// posted and stored exactly as typed, including any surrounding spaces.
			if(newName!= null && newName.trim().length() > 0){
				String data = "portName=" + newName;
				boolean ret = doPost(data);
				// Updating only after a successful post keeps the displayed name in step with the
				// switch; a false return leaves the model untouched.
				if (ret) {
					portStatusModel.setPortName(newName);
					// dataChanged with a ParseEvent sourced from this action signals the model's
					// listeners to redraw the new name.
					portStatusModel.dataChanged(new ParseEvent(this));
				}
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(context, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
