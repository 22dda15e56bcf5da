package com.obroren.web.zoning;

import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ZoneCommitThread extends Thread implements ZoneConstants {
	private int commitType = 0;
	ZoneAdminApplet_SS admin = null;
	private static int toAbort = 0; // user's answer to the abort dialog
	volatile boolean timedout = false;

	/**
	 * Create a commit request thread.
	 * 
	 * @param adminViewer Zone administration viewer.
	 * @param flag Operate mode for commit.
	 */
	public ZoneCommitThread(ZoneAdminApplet_SS adminViewer, int flag) {
		this.commitType = flag;
		this.admin = adminViewer;
	}

	/** 
	 * Force abort the outstanding zoning transaction.
	 * 
	 * @param transToken The transaction token ID.
	 * @throws WebLicenseMissingException 
	 */
	private void forceAbortZoningTransaction(int transToken) throws WebLicenseMissingException {
		String data = "transtoken=" + URLEncoder.encode(String.valueOf(transToken));

		SecureRequest req = new SecureRequest("AbortZoneTrans.html", null, data);

		Response resp = admin.checkWebLicenseAndSendRequest(req);

		Iterator iter = null;
		String msg = null;

		// check Response data.
		String retData = resp.getData();
		try {
			iter = ParseHelper.parseInputString(retData);

			if (iter.hasNext()) {
				HashMap map = (HashMap) iter.next();
				String sErrCode = (String) map.get("errorCode");
				int retCode = Integer.parseInt(sErrCode.trim());

				if (retCode != 0) {
					// cannot abort transaction, error message from response.
					msg = "Failed to abort zoning transaction " + String.valueOf(transToken) + ". "
							+ (String) map.get("errorMessage");
					msg += "\nZone commit failed: blocked by an outstanding zoning transaction.";
					admin.showCommitMessage(msg, false);
				} else {
					// abort transaction successfully, notify original commit
					// request to re-apply zoning changes.
					msg = "Zone commit failed due to an outstanding zoning transaction: " + String.valueOf(transToken)
							+ ".\n";
					msg += "But this transaction had been successfully terminated.\nYou can now re-apply your zoning changes to the switch.";
					admin.showCommitMessage(msg, false);
				}
			}
		} catch (InterruptionException e) {
			Debug.printTrace(e);
			return;
		} catch (Exception e) {
			msg = "Failed to retrieve the status of aborting zoning transaction. The transaction may or may not have been terminated.";
			admin.showCommitMessage(msg, false);
		}
	}

	/**
	 * Queries the abort authority for other outstanding transaction(non-critical).
	 * 
	 * @param transToken The transaction token ID.
	 */
	private void abortZoneTransaction(int transToken) {
		toAbort = JOptionPane.NO_OPTION;
		try {
			final int transactionID = transToken;
			final String msg = "Failed to commit changes to the switch. There is an outstanding zoning\ntransaction with an ID of  "
					+ transactionID + ", and you are not the owner of that transaction.\n"
					+ "You have to wait till that transaction is completed to resubmit your zoning \n"
					+ "changes, but you can abort that transaction in the case of emergency.\n"
					+ "Do you want to abort it?";
			// sync with GUI event thread
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					Object[] options = { "Yes", "No" };
					toAbort = JOptionPane.showOptionDialog(admin.getTopMostFrame(), msg, "Commit Failed",
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
				}
			});
			if (toAbort == JOptionPane.YES_OPTION) {
				// abort
				forceAbortZoningTransaction(transToken);
			} else {
				admin.showCommitMessage(
						"Failed to commit changes to fabric: blocked by other transaction. Please try again later.",
						false);
			}
		} catch (Exception e) {
			admin.showCommitMessage(
					"Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
		}
	}

	static Class cachedZoneAdminAppletClass;

	@Override
	public void run() {
		Class c;
		if (cachedZoneAdminAppletClass == null) {
			c = loadClass("com.obroren.web.zoning.ZoneAdminApplet");
			cachedZoneAdminAppletClass = c;
		} else {
			c = cachedZoneAdminAppletClass;
		}

		synchronized (c) {
			internalRun();
		}
	}

	private void internalRun() {
		try{
		Response resp = admin.commit(this.commitType);

		String retData = resp.getData();

		Iterator iter = null;
		String msg = null;
		int retCode = -1;

		iter = ParseHelper.parseInputString(retData);
		if (iter.hasNext()) {
			HashMap map = (HashMap) iter.next();
			String sErrCode = (String) map.get("errorCode");
			retCode = Integer.parseInt(sErrCode.trim());
			if (retCode == 0) {
				String txnId = (String) map.get("txnId");
				retCode = 1;
				// retCode == 1, poll until status change;
				// durtime is 360s, retCode different from 1 means operation is done
				timedout = false;
				Timer commitTimer = new Timer();
				commitTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						// timeout, cancel the polling
						timedout = true;
					}
				}, 360 * 1000L);
				try {
				while (retCode == 1 && !timedout) {
					try {
						Thread.sleep(ZoneAdministration.getPollingInterval(1));
					} catch (InterruptedException e) {
					}
					retCode = this.pollCfgSendResponse(txnId);
				}
				} finally {
					commitTimer.cancel();
				}
				if (retCode == 1) {
					msg = "Commit status cannot be determined. Please try again later.";
					admin.showCommitMessage(msg, false);
				}
			} else {
				msg = (String) map.get("errorMessage");
				admin.showCommitMessage(msg, false);

			}
		} else {
			// not able to get response from the initial request
			retCode = -1;
			msg = "Failed to get the commit response. The status is undetermined.";
			admin.showCommitMessage(msg, false);
		}
		if (retCode == 0) {

			Fabric fabric = ZoneAdministration.getInstance().getDocument();

			// send <bufsize> as zoneRawData
			if (commitType == 2
					|| commitType == 3) {
				// do nothing
			} else {
				fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
			}

			if (commitType == 1) {
				// if success, also set the enabled configuration.
				fabric.setCurrentEnabeledCFG(fabric.getCfgToEnable());
			} else if (commitType == 4) {
				if (fabric.getCurrentEnabledCFG() == null) {
					fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
				} else {
					fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
				}
			} else if (commitType == 5) {
				if ("d__efault__Cfg".equalsIgnoreCase(fabric.getCurrentEnabledCFG().toString())) {
					fabric.setCurrentEnabeledCFG(null);
				} else {
					fabric.setCurrentEnabeledCFG(fabric.getCurrentEnabledCFG());
				}
			} else if (commitType == 3
					|| commitType == 2) {
				AccessContext context = AccessController.getContext();
				ADContext adContext = context.getADContext();
				int adID = adContext.getADId();

				// In default mode without access and AD 0, treat it as the default configuration.
				if (admin.isDefModeNoAccess() && adID == 0) {
					fabric.setCurrentEnabeledCFG(new Configuration("d__efault__Cfg"));
					fabric.setZoneRawData(fabric.getBufferedZoneInfoString().trim() + " "
							+ '\u0007' + fabric.getCurrentEnabledCFG() + " null "
							+ '\u0005' + fabric.getMaxBufferSizeAllowed());
				} else {
					fabric.setCurrentEnabeledCFG(null); // enabled
					// configuration
					// is empty
					fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());
				}
			}
			admin.zoneActiveCfgChanged();
			ZoneAdministration.getInstance().refreshALPAList();
		}
		} catch (InterruptionException e) {
			Debug.printTrace(e);
		} catch (IllegalStateException ie) {
			// no access
			String msg = ZoneAdministration.getInstance().getString("COMMIT_ERR_NO_CONNECTION");
			admin.showCommitMessage(msg, false);
		} catch (AuthenticationFailedException e) {
			admin.showCommitMessage(e.getMessage(), false);
		} catch (WebLicenseMissingException e) {
			admin.showCommitMessage(e.getMessage(), false);
		} catch (NotPrimarySwitchException e) {
			admin.showCommitMessage(e.getMessage(), false);
		} catch (SecurityStateChangedException e) {
		} catch (CfgBufferOverflowException e) {
			admin.showCommitMessage(e.getMessage(), false);
		} catch (ZoningLicenseMissingException e) {
			admin.showCommitMessage(e.getMessage(), false);
		} catch (Exception e) {
			e.printStackTrace();
			admin.showCommitMessage(e.getMessage(), false);
		} finally{
			admin.updateActionMenus(true);
		}
	}

	/**
	 * Polling the transaction status and get response after zoning
	 * transaction is completed.
	 * 
	 * @param transId Zoning transaction ID.
	 * @return Commit status (if successful or not etc).
	 * @throws WebLicenseMissingException 
	 */
	public int pollCfgSendResponse(String transId) throws WebLicenseMissingException {

		Iterator iter = null;
		String msg = null;
		int retCode = 1; // 1: transaction still in progress

		SecureRequest req = new SecureRequest("gzoneinfo.htm?" + "txnId=" + transId, null);

		Response resp = admin.checkWebLicenseAndSendRequest(req);

		String retData = resp.getData();

		String retTxnId;
		try {
			iter = ParseHelper.parseInputString(retData);
			while (iter.hasNext()) {
				HashMap map = (HashMap) iter.next();

				retTxnId = (String) map.get("txnId");

				// response data does not match the txnId,
				// maybe other similar commit requests precedes
				if (!retTxnId.equals(transId)) {
					continue;
				}

				// Check current transaction status.
				String txnStatus = (String) map.get("status");
				if (!(txnStatus.trim().equals("done"))) {
					break;
				}

				String sErrCode = (String) map.get("errorCode");
				retCode = Integer.parseInt(sErrCode);

				if (retCode == -3) {
					// Check whether the outstanding zoning transaction
					// is abortable.
					String sAbortable = (String) map.get("openTxnAbortable");
					int abortable = Integer.parseInt(sAbortable);
					if (abortable == 1) {
						String sTransToken = (String) map.get("openTxnId");
						int transToken = Integer.parseInt(sTransToken);
						this.abortZoneTransaction(transToken);
					} else {
						msg = "Failed to commit changes to fabric. There is an unabortable internal zoning transaction(zone merge or zoning Enable/Disable issued remotely), and you are not the owner of that critical transaction. Please resubmit your zoning changes after that transaction is completed.";
						admin.showCommitMessage(msg, false);
					}
				} else if (retCode < 0) {
					try {
						String reason = (String) map.get("errorMessage");
						if (reason == null || reason.equals("")) {
							throw new NoSuchElementException("no reason text.");
						}
						msg = reason;
					} catch (NoSuchElementException nse) {
						msg = "Failed to commit changes to fabric with unknown reason.";
					}

					admin.showCommitMessage(msg, false);
				} else if (retCode == 0) {
					msg = "Successfully committed zoning changes to the fabric.";
					admin.showCommitMessage(msg, true);
				}

				break;
			} // end while
		} catch (InterruptionException e) {
			Debug.printTrace(e);
			retCode = -1;
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -1;
			msg = "Commit status cannot be determined. Please try again later.";
			admin.showCommitMessage(msg, false);
		}
		return retCode;
	}

	static Class loadClass(String className) {
		Class c;
		try {
			c = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		return c;
	}
}
