/*
 * Reacts to a click on a beacon menu check box or toggle button by sending the button's new
 * selected state to the device and then reading the state back. The button text picks the switch
 * beacon or the chassis beacon setting. SwitchViewUtil.doSet posts it to beaconctl.htm relative to
 * the applet code base, and the line-based reply gives a return code and a status message, shown
 * in a dialog. refreshBeacon then fetches the same page and stores the reported state in the
 * BeaconModel taken from the view at construction. updateButtons then makes the view's button
 * selection match that model state.
 */
package com.obroren.web.switchview.actions;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchview.BeaconModel;
import com.obroren.web.switchview.BeaconView;
import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.web.switchview.SwitchViewUtil;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;

/**
 * Handler class to handle the actions of Beacon check-box (JCheckBoxMenuItem)
 * as well as Beacon button(JToggleButton)
 * 
 */
public class BeaconActionHandler implements ActionListener, SwitchViewConstants {

	private static Logger logger = WTLoggerFactory
			.getLogger(BeaconActionHandler.class);

	/**
	 * Applet whose code base is the base URL for both the set request and the get request.
	 */
	private SwitchExplorerApplet context = null;

	/**
	 * Keys sent to doSet; refreshBeacon looks for reply lines carrying these same keys.
	 */
	private final String SWITCH_BEACON = "checkBeacon";
	private final String CHASSIS_BEACON = "chassisBeacon";

	private BeaconModel beaconModel = null;
	private BeaconView beaconView = null;

	public BeaconActionHandler(SwitchExplorerApplet context,
			BeaconView beaconView) {
		this.context = context;
		this.beaconView = beaconView;
		this.beaconModel = beaconView.getModel();
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		String itemText = "";
		// A toggle button has already changed its selection when the event fires, so its current
		// selection is the state to request, sent as the text "true" or "false".
		boolean b = (((AbstractButton) e.getSource())).getModel()
				.isSelected();
		String localB = "false";

		if (b) {
			localB = "true";
		}
		String page = "beaconctl.htm";
		String configStr = "";
		int retVal = 0;
		
		String setStatus = null;

		String set = new String();

		/*
		 * retrieving the text of clicked object
		 */
		if (e.getSource() instanceof JCheckBoxMenuItem) {
			itemText = ((JCheckBoxMenuItem) e.getSource()).getText();
		} else if (e.getSource() instanceof JToggleButton) {
			itemText = ((JToggleButton) e.getSource()).getText();
		}

		/*
		 * Setting configStr and configType for setting Beacon or Chassis Beacon
		 */
		String configType = "";
		// Only text equal to "Beacon", ignoring case, selects the switch beacon; any other text
		// selects the chassis beacon, including the empty text left when the source is neither a
		// check box item nor a toggle button.
		if (itemText.equalsIgnoreCase("Beacon")) {
			configType = SWITCH_BEACON;
			configStr = "Switch beacon status";
		} else {
			configType = CHASSIS_BEACON;
			configStr = "chassis beacon status";
		}

		/*
		 * setting Beacon or Chassis Beacon
		 */
		String setConfigResponseStr = SwitchViewUtil.doSet(
				context.getCodeBase(), page, configType, localB);

		/*
		 * parsing response from setting config
		 */
		try {

			String RETVALStr = new String("retval=");
			String statusMsg = new String("Statusmsg=");

			StringTokenizer str = null;
			String temp = null;
			String tok = "\r\n";

			// The reply is split on CR and LF characters; for example, the lines "retval=0" and
			// "Statusmsg=Done" give retVal 0 and status "Done". A later matching line overrides an
			// earlier one, and the prefixes are case-sensitive.
			str = new StringTokenizer(setConfigResponseStr, tok);

			while (str.hasMoreTokens()) {
				temp = str.nextToken();

				if (temp.startsWith(RETVALStr)) {
					String RETVALtoken = temp.substring(RETVALStr.length());

					// A non-numeric code throws NumberFormatException, which the catch below logs,
					// skipping the dialog and the refresh.
					if (RETVALtoken != null)
						retVal = Integer.parseInt(RETVALtoken);

				} else if (temp.startsWith(statusMsg)) {
					String StatusMsgtoken = temp
							.substring(statusMsg.length());
					setStatus = StatusMsgtoken;
				}

			}

			// A reply with no retval line leaves retVal at 0 and is reported as success; with no
			// Statusmsg line the dialog text is null.
			if (retVal == 0) {
				showMessage(JOptionPane.INFORMATION_MESSAGE, setStatus,
						configStr);

			} else {
				showMessage(JOptionPane.ERROR_MESSAGE, setStatus, configStr);
			}

			/*
			 * Refreshing beaconctrl status
			 */
			refreshBeacon();
			// Runs after refreshBeacon so the button follows the state read back from the device,
			// not the state just requested.
			updateButtons();
		} catch (Exception ex) {
			logger.error("Exception: Error! reading response for setConfigInfo ", ex);
		}

	}

	/**
	 * Show the status message in a dialog.
	 * 
	 * @param messageType
	 * @param msg
	 * @param title
	 */
	private void showMessage(int messageType, String msg, String title) {

		// A null parent makes the dialog use a default frame, and the call blocks until the user
		// closes the dialog.
		JOptionPane.showMessageDialog(null, msg, title, messageType);

	}

	/**
	 * Refresh the status of beaconctrl.
	 */
	private void refreshBeacon() {
		String jsp = "beaconctl.htm";

		URL codeBase = null;
		if (context != null)
			codeBase = context.getCodeBase();

		String BeaconStateResponseStr = SwitchViewUtil.doGet(codeBase,
				jsp);
		StringTokenizer str = null;
		String token = "\r\n";

		str = new StringTokenizer(BeaconStateResponseStr,
				token);

		String temp = null;
		// A view named chassisBeacon (in any case) reads lines starting with "chassis"; any other
		// view reads lines starting with "check".
		String CHASSISBeaconStr = "chassis";
		String BEACONStr = "check";
		while (str.hasMoreTokens()) {
			temp = str.nextToken();

			if (String.valueOf(this.beaconView.getName()).equalsIgnoreCase(
					"chassisBeacon")
					&& temp.startsWith(CHASSISBeaconStr)) {

				// Splits on '=', e.g. "chassisBeacon=true" sets state 1 and a false value sets 0;
				// other values leave the state unchanged. A matching line with no value makes the
				// second nextToken throw NoSuchElementException, which reaches the catch in
				// actionPerformed and skips updateButtons.
				StringTokenizer keyValue = new StringTokenizer(temp, "=");
				String stateKey = keyValue.nextToken();
				String stateValue = keyValue.nextToken();

				if (stateKey.equals("chassisBeacon") && beaconModel != null) {
					if (stateValue.equals("false")) {
						beaconModel.setState(0);
					} else if (stateValue.equals("true")) {
						beaconModel.setState(1);
					}
				}
			} else if (!String.valueOf(this.beaconView.getName()).equalsIgnoreCase(
					"chassisBeacon")
					&& temp.startsWith(BEACONStr)) {

				StringTokenizer keyValue = new StringTokenizer(temp, "=");
				String stateKey = keyValue.nextToken();
				String stateValue = keyValue.nextToken();

				if (stateKey.equals("checkBeacon") && beaconModel != null) {
					if (stateValue.equals("false")) {
						beaconModel.setState(0);
					} else if (stateValue.equals("true")) {
						beaconModel.setState(1);
					}
				}

			}
		}
	}

	/**
	 * Updating buttons based on model's state
	 */
	private void updateButtons() {
		// Only states 1 and 0 change anything, and a button is set only when its selection differs
		// from the state.
		int state = this.beaconModel.getState();

		if (state == 1) {

			// A view named exactly "ChassisBeacon" drives the chassis button; any other name
			// drives the main button.
			if (String.valueOf(this.beaconView.getName()).equals("ChassisBeacon")) {
				if (!this.beaconView.getChassisButton().isSelected()) {
					this.beaconView.getChassisButton().setSelected(true);
				}
			} else {
				if (!this.beaconView.getButton().isSelected()) {
					this.beaconView.getButton().setSelected(true);
				}

			}

		} else if (state == 0) {
			if (String.valueOf(this.beaconView.getName()).equals("ChassisBeacon")) {
				if (this.beaconView.getChassisButton().isSelected()) {
					this.beaconView.getChassisButton().setSelected(false);
				}
			} else {
				if (this.beaconView.getButton().isSelected()) {
					this.beaconView.getButton().setSelected(false);
				}

			}
		}
	}

}
