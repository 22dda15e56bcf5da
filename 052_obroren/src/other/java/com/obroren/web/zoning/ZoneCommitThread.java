/*
 * Runs one zoning commit on a worker thread and reports each outcome through
 * admin.showCommitMessage. internalRun sends the commit and reads the first record of the reply.
 * If errorCode is 0, it polls the switch with the returned txnId until that transaction reports
 * done or a 360000 ms timer fires. On final success it updates the shared Fabric document,
 * notifies the applet and refreshes the ALPA list. If errorCode -3 shows another transaction
 * holding the lock, pollCfgSendResponse may ask the user, through a modal dialog on the Swing
 * event thread, whether to abort that transaction.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ZoneCommitThread extends Thread implements ZoneConstants {
	/**
	 * Passed unchanged to admin.commit. After a successful commit, 1 sets the enabled
	 * configuration to getCfgToEnable(), and 2 or 3 clear it.
	 */
	private int commitType = 0;

	ZoneAdminApplet_SS admin = null;

	/**
	 * Static, so it is shared by every instance. It is written on the event-dispatch thread and
	 * read here after invokeAndWait returns, which orders the write before the read.
	 */
	private static int toAbort = 0;
	
	/**
	 * Volatile because the Timer thread sets it while the polling loop reads it.
	 */
	volatile boolean timedout = false;

	public ZoneCommitThread(ZoneAdminApplet_SS adminViewer, int flag) {
		commitType = flag;
		admin = adminViewer;
	}

	/*
	 * Force abort the zoning transaction associated the transaction token.
	 */
	private void forceAbortZoningTransaction(int token) throws WebLicenseMissingException {
		String data = "transtoken=" + URLEncoder.encode(String.valueOf(token));

		SecureRequest req = new SecureRequest("AbortZoneTrans.html", null, data);
		Response resp = admin.checkWebLicenseAndSendRequest(req);

		String line = null;
		String retData = resp.getData();
		try {
			// Only the first record is examined. A missing or non-numeric errorCode falls into the
			// generic catch and shows the status-undetermined message. An empty reply shows
			// nothing.
			Iterator it = ParseHelper.parseInputString(retData);
			if (it.hasNext()) {
				HashMap map = (HashMap) it.next();

				String sErrCode = (String) map.get("errorCode");
				int retCode = Integer.parseInt(sErrCode.trim());

				// A non-zero code means the abort itself failed. Either branch still reports the
				// commit as failed.
				if (retCode != 0) {
					String msg = "Failed to abort zoning transaction " + token + ". " + (String) map.get("errorMessage");
					msg += "\nZone commit failed: blocked by an outstanding zoning transaction.";
					admin.showCommitMessage(msg, false);
				} else {
					String msg = "Zone commit failed due to an outstanding zoning transaction: " + token + ".\n";
					msg += "But this transaction had been successfully terminated.\n";
					msg += "You can now re-apply your zoning changes to the switch.";
					admin.showCommitMessage(msg, false);
				}
			}
		} catch (InterruptionException e) {
			Debug.printTrace(e);
		} catch (Exception e) {
			String msg = "Failed to retrieve the status of aborting zoning transaction. The transaction may or may not have been terminated.";
			admin.showCommitMessage(msg, false);
		}
	}

	/*
	 * Display an option dialog to find out whether or not to abort the outstanding
	 * zoning transaction.
	 */
	private void abortZoneTransaction(final int transToken) {
		// Reset so that if the dialog never runs or throws, the answer counts as "No".
		toAbort = JOptionPane.NO_OPTION;
		try {
			final String msg = "Failed to commit changes to the switch. There is an outstanding zoning\n"
					+ "transaction with an ID of  "
					+ transToken
					+ ", and you are not the owner of that transaction.\n"
					+ "You have to wait till that transaction is completed to resubmit your zoning \n"
					+ "changes, but you can abort that transaction in the case of emergency.\n"
					+ "Do you want to abort it?";

			// invokeAndWait blocks this worker until the dialog closes. Closing it without
			// choosing returns CLOSED_OPTION, which takes the "try again later" branch below.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					Object[] options = { "Yes", "No" };
					toAbort = JOptionPane.showOptionDialog(admin.getTopMostFrame(), msg, "Commit Failed",
							JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
				}
			});
			if (toAbort == JOptionPane.YES_OPTION) {
				forceAbortZoningTransaction(transToken);
			} else {
				admin.showCommitMessage(
						"Failed to commit changes to fabric: blocked by other transaction. Please try again later.",
						false);
			}
		} catch (Exception e) {
			// Covers failures of invokeAndWait and of the abort request, including
			// WebLicenseMissingException.
			admin.showCommitMessage("Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
		}
	}

	public void run() {
		// serialize commits on the applet class
		synchronized (ZoneAdminApplet.class) {
			// The class lock is held for the whole commit, including up to six minutes of polling
			// and any abort dialog, so other code locking ZoneAdminApplet.class waits that long.
			internalRun();
		}
	}
	
	private void internalRun() {
		try {
			Response resp = admin.commit(commitType);

			String retData = resp.getData();

			// Only a final value of 0 triggers the fabric update below.
			int retCode = -1;
			Iterator it = ParseHelper.parseInputString(retData);
			if (it.hasNext()) {
				HashMap map = (HashMap) it.next();

				// "errorCode="0""
				String sErrCode = (String) map.get("errorCode");

				retCode = Integer.parseInt(sErrCode.trim());

				if (retCode == 0) {
					// we get the response back. 

					String txnId = (String) map.get("txnId");

					// poll until we get the final response
					retCode = 1;

					//initialize timer;
					final Timer commitTimer = new Timer();
					timedout = false;
					// 360000 ms is six minutes. The timer thread only raises the flag, and the
					// loop notices it between polls.
					commitTimer.schedule(new TimerTask() {

						public void run() {
							timedout = true;
							// The timer is cancelled when polling ends; this check also keeps
							// the timeout message from appearing after the thread has finished.
							if (isAlive())
								admin.showCommitMessage("WebTools Session Timed out. Zoning commit status cannot be determined.",false);
						}
					}, 360000);

					try {
					// Stops on any code other than 1. An interrupt during sleep is ignored, so
					// polling continues until done or timeout.
					while (retCode == 1 && !timedout) {
						try {
							Thread.sleep(ZoneAdministration.getPollingInterval(1));
						} catch (InterruptedException e) {

						}
						retCode = pollCfgSendResponse(txnId);

					}
					} finally {
						// Cancelling in finally stops the timer thread whether the loop ends
						// normally, times out or throws.
						commitTimer.cancel();
					}

				} else {
					// A rejected commit leaves retCode non-zero, so the fabric is not updated.
					String msg = (String) map.get("errorMessage");

					admin.showCommitMessage(msg, false);
				}
			} else {
				retCode = -1;
				admin.showCommitMessage("Failed to get the commit response. The status is undetermined.", false);
			}

			if (retCode == 0) {
				// record the new config in fabric
				Fabric fabric = ZoneAdministration.getInstance().getDocument();
				// Stores the buffered zone string, with getMaxBufferSizeAllowed() appended, as the
				// committed raw zone data.
				fabric.setZoneRawData(fabric.getBufferedZoneInfoString() + fabric.getMaxBufferSizeAllowed());

				// Any other commitType leaves the enabled configuration unchanged.
				if (commitType == 1) {
					fabric.setCurrentEnabeledCFG(fabric.getCfgToEnable());

				} else if (commitType == 2 || commitType == 3) {
					fabric.setCurrentEnabeledCFG(null);
				}

				admin.zoneActiveCfgChanged();

				// refresh the ALPA list after successfully committed
				ZoneAdministration.getInstance().refreshALPAList();
			}
		} catch (InterruptionException e) {
			Debug.printTrace(e);
		} catch (IllegalStateException ie) {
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
		} finally {
			// Runs on every path, so the menus come back even after an exception or a timeout.
			admin.updateActionMenus(true);
		}
	}

	public int pollCfgSendResponse(String transId) throws WebLicenseMissingException {
		// Also returned when no record carries this txnId or its status is not yet done, which
		// keeps the caller polling.
		int retCode = 1;

		SecureRequest req = new SecureRequest("gzoneinfo.htm?txnId=" + transId, null);

		Response resp = admin.checkWebLicenseAndSendRequest(req);

		String retData = resp.getData();

		String msg = "";

		try {
			Iterator it = ParseHelper.parseInputString(retData);
			// The first record whose txnId matches decides the result. The break ends the scan
			// even if that record is not done.
			while (it.hasNext()) {
				HashMap map = (HashMap) it.next();

				String retTxnId = (String) map.get("txnId");

				if (retTxnId.equals(transId)) {
					String txnStatus = (String) map.get("status");

					if (txnStatus.trim().equals("done")) {

						// "errorCode="0""
						String sErrCode = (String) map.get("errorCode");
						// A non-numeric code lands in the generic catch, which returns -1.
						retCode = Integer.parseInt(sErrCode);

						// another zoning transaction holds the lock
						if (retCode == -3) {
							// -3 is returned to the caller, ending the polling loop. With
							// openTxnAbortable 1, the abort dialog is shown from this worker
							// thread while the class lock is still held.
							String sAbortable = (String) map.get("openTxnAbortable");
							int abortable = Integer.parseInt(sAbortable);
							if (abortable == 1) {
								String sTransToken = (String) map.get("openTxnId");
								int transToken = Integer.parseInt(sTransToken);
								abortZoneTransaction(transToken);
							} else {
								msg = "Failed to commit changes to fabric. "
										+ "There is an unabortable internal zoning transaction(zone merge or zoning Enable/Disable issued remotely), "
										+ "and you are not the owner of that critical transaction. "
										+ "Please resubmit your zoning changes after that transaction is completed.";
								admin.showCommitMessage(msg, false);
							}
						} else if (retCode < 0) {
							// Any other negative code shows the switch's errorMessage. The
							// internal throw only routes a null or empty message to the fallback
							// text.
							try {
								msg = (String) map.get("errorMessage");
								if (msg == null || msg.equals(""))
									throw new NoSuchElementException("no reason text.");
							} catch (NoSuchElementException nse) {
								msg = "Failed to commit changes to fabric with unknown reason.";
							}
							admin.showCommitMessage(msg, false);
						} else if (retCode == 0) {
							msg = "Successfully committed zoning changes to the fabric.";

							admin.showCommitMessage(msg, true);
						}
					}
					break;
				}
			}

		} catch (InterruptionException e) {
			Debug.printTrace(e);
			// Returns -1 without showing any message.
			retCode = -1;
		} catch (Exception e) {
			e.printStackTrace();
			retCode = -1;
			msg = "Commit status cannot be determined. Please try again later.";
			admin.showCommitMessage(msg, false);
		}

		return retCode;
	}
}
