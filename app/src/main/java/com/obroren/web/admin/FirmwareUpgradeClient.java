package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Interface between FirmwareUpgradeDoc and the switch's file transfer and reboot pages.
 */
public class FirmwareUpgradeClient extends DocClient implements SwitchAdminConstantsIf {
	// Working data values
	private FirmwareUpgradeDoc fud;

	// Servlet names - to initiate firmware download
	private final String swHtml = "FileXfer.html";
	private final String setKey = "FileXfer";
	private final String swHtml_SWSetting = "rebootAdmin.html";
	private final String setKey_SWSetting = "rebootAdmin";

	// SW setting keys
	private final String REBOOTSWITCH = "RebootSwitch";
	private final String FASTBOOTSWITCH = "FastbootSwitch";

	// Keys in servlet
	private final String HOST = "host";
	private final String USER = "user";
	private final String PASS = "passwd";
	private final String TYPE = "type";
	private final String FILE = "filename";
	private final String ACTION = "action";
	private final String FORCEINSTALL = "forceinstall";
	private final String REBOOT = "reboot";
	private final String STATUS = "status";
	private final String AUTOCOMMIT = "autoCommit";
	private final String SOFTUPGRADE = "softupgrade";

	// servlet keys used to retrieve the version
	private final String PRIMARY0 = "activeCPPrimaryFWVersion";
	private final String SECONDARY0 = "activeCPSecondaryFWVersion";
	private final String PRIMARY1 = "standbyCPPrimaryFWVersion";
	private final String SECONDARY1 = "standbyCPSecondaryFWVersion";

	// Download action types
	private final int FMFILE = 1;

	private HashMap result;

	/**
	 * Instantiates a new firmware upgrade client.
	 */
	public FirmwareUpgradeClient() {}

	// public methods
	/*
	 * (non-Javadoc)
	 *
	 * @see com.obroren.web.common.DocClient#getDoc()
	 */
	public Doc getDoc() throws SwitchException {
		HashMap response = null;
		HashMap response1 = null;
		if (fud == null) {
			fud = (FirmwareUpgradeDoc) getDocInstance();
		}

		// Clear the transfer fields
		fud.setUserName("");
		fud.setHostIP("");
		fud.setPassword("");
		fud.setFileName("");
		fud.setActionType(0);

		try {
			// Determine whether the switch is a dual CP platform
			String url = swHtml + "?" + TYPE + "=" + "3";

			Iterator it = doGet(url);
			// Extract result from iterator
			while (it != null && it.hasNext()) {
				response = (HashMap) it.next();
			}

			// Save info to document
			if (response != null) {
				String status = (String) response.get(STATUS);
				if (status != null && status.trim().equalsIgnoreCase("dual")) {
					fud.setIsDualCP(true);
					fud.setSoftUpgrade(true);
				} else {
					fud.setSoftUpgrade(false);
					fud.setIsDualCP(false);
				}
			}
			// Retrieve the version info now
			url = swHtml + "?fosversion=1";
			it = doGet(url);
			while (it != null && it.hasNext()) {
				response1 = (HashMap) it.next();
			}
			// Save info to the document
			if (response1 != null) {
				// Slots 0 and 1 hold the active CP versions and slots 2 and 3 the standby ones. A
				// missing key stores null.
				if (fud.isDualCP()) {
					fud.setFOSVersion(0, (String) response1.get(PRIMARY0));
					fud.setFOSVersion(1, (String) response1.get(SECONDARY0));
					fud.setFOSVersion(2, (String) response1.get(PRIMARY1));
					fud.setFOSVersion(3, (String) response1.get(SECONDARY1));
				} else {
					fud.setFOSVersion(0, (String) response1.get(PRIMARY0));
					fud.setFOSVersion(1, (String) response1.get(SECONDARY0));
					// A single-CP platform has no standby CP, so its slots show "None".
					fud.setFOSVersion(2, "None");
					fud.setFOSVersion(3, "None");
				}
			}

		} catch (Exception e) {
			Debug.print("Failed to determine download type: " + e.getMessage());
			throw new SwitchException(e.getMessage());
		}

		// Return document object
		return fud;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.obroren.web.common.DocClient#putDoc(com. obroren.web.common.Doc)
	 */
	public Object putDoc(Doc d) throws SwitchException {
		HashMap response = null;
		Iterator it = null;

		// Get document data - the data tha is to be sent to the switch
		fud = (FirmwareUpgradeDoc) d;
		if (fud == null) {
			throw new SwitchException("FirmwareUpgradeClient: Doc objects are null");
		}

		try {
			StringBuffer sb = new StringBuffer();

			// Action 3 sends a file transfer. Actions 1 and 2 request a reboot or fast boot. Any
			// other value sends an empty string to the reboot page.
			if (fud.getActionType() == 3) {
				// Create string of parameters to send
				sb.append("--BEGIN FILE_XFER\n");
				sb.append(HOST + "=" + fud.getHostIP() + "\n");
				sb.append(USER + "=" + fud.getUserName() + "\n");
				sb.append(FILE + "=" + fud.getFileName() + "\n");
				sb.append(PASS + "=" + fud.getPassword() + "\n");
				// The type is always FMFILE (1), and the install is always forced.
				sb.append(TYPE + "=" + FMFILE + "\n");
				sb.append(ACTION + "=" + 3 + "\n");
				sb.append(FORCEINSTALL + "=" + "1" + "\n");

				// Always send reboot parm
				sb.append(REBOOT + "=" + "1" + "\n");

				// Always send autoCommit parm
				sb.append(AUTOCOMMIT + "=" + "1" + "\n");

				// dualCP?
				if (fud.isSoftUpgrade()) {
					sb.append(SOFTUPGRADE + "=" + "1" + "\n");
				}

				sb.append("--END FILE_XFER\n");
				// Send string to servlet, logging it without the password
				Debug.print("Sending data: \n" + sb.toString().replace(PASS + "=" + fud.getPassword() + "\n", PASS + "=xxxxxxxx\n"));
				it = doSet(setKey, sb.toString(), swHtml);

				// Extract result from iterator
				while (it != null && it.hasNext()) {
					response = (HashMap) it.next();
				}

			} else {
				if (fud.getActionType() == 1) {
					// For a reboot request, the same string serves as both the set key and the
					// payload.
					sb.append(REBOOTSWITCH);
				} else if (fud.getActionType() == 2) {
					sb.append(FASTBOOTSWITCH);
				}
				Debug.print("Sending data: \n" + sb.toString());
				// Ignore response
				doIgnoreResponseSet(sb.toString(), sb.toString(), swHtml_SWSetting);
			}

		} catch (Exception e) {
			Debug.print("FirmwareUpgradeClient: doPut failed:" + e.getMessage());
			// Only the message is kept; the original exception type is lost.
			throw new SwitchException(e.getMessage());
		}

		return response;
	}

}
