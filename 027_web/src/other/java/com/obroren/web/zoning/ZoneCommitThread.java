/*
 * Runs one zone commit on a background thread. It sends the configuration through the applet's
 * commit, reads the transaction id from the first parsed response row, then polls the switch for
 * that transaction until it reports done, reports a failure, or six minutes pass. Every result
 * reaches the user through the applet's showCommitMessage, and only a final code of 0 updates the
 * shared Fabric document and ALPA list. When another abortable transaction blocks the commit, the
 * user is asked on the Swing event thread whether to abort it, and the abort request's outcome is
 * reported instead.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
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

/**
 * This class contains the logic necessary to implement a zone commit (or
 * enable) operation in its own thread.
 */
public class ZoneCommitThread extends Thread implements ZoneConstants {

    /**
     * Commit kind passed to the applet's commit: 0 saves only, 1 saves and enables, and any other
     * value disables and clears. After success, 1 sets the enabled config, 2 and 3 clear it, and 0
     * leaves it as it was.
     */
    private int commitType = 0;
    ZoneAdminApplet_SS admin=null;
    /**
     * Static, so all commit threads share it; the dialog sets it on the event thread and this
     * thread reads it afterwards.
     */
    private static int toAbort=JOptionPane.YES_OPTION;
    /**
     * Volatile because the Timer's own thread sets it while the polling loop on this thread reads
     * it.
     */
    volatile boolean timedout = false;

    /**
     * str is the applet that sends the requests and shows the messages; nothing is sent until run.
     */
    public ZoneCommitThread(ZoneAdminApplet_SS str,int commitType) {
        this.commitType = commitType;
	this.admin=str;
    }

    /**
     * Forcefully abort the specific zoning transaction and report the result.
     *
     * @param tranID
     *            Zoning transaction id
     */
    private void forceAbortZoningTransaction(int tranID) throws WebLicenseMissingException {
        String data = null;
        // The id becomes text by concatenation with an empty string before it is URL-encoded as
        // the transtoken form field.
        String abortCommand = "transtoken=" + URLEncoder.encode("" + tranID);
        Request abortReq = new Request("AbortZoneTrans.html", null, abortCommand);
	// A license or connection failure thrown here leaves this method, and abortZoneTransaction's
	// catch reports it as a blocked commit.
	Response abortResp = admin.checkWebLicenseAndSendRequest(abortReq); 
        data = abortResp.getData();
        HashMap row = null;
        try {
            Iterator iter = ParseHelper.parseInputString(data);
            // Only the first parsed row is read; if the reply has no rows, no message is shown
            // here and internalRun's finally re-enables the menus.
            if (iter.hasNext()) {
                row = (HashMap) iter.next();
                // Both branches report the commit as failed, because the user's changes were not
                // applied even when the blocking transaction was ended.
                if (Integer.parseInt(((String)row.get("errorCode")).trim()) != 0) {
                    String hintMsg = "Failed to abort zoning transaction " + tranID + ". " + (String) row.get("errorMessage");
                    String abortFailedMsg = hintMsg + "\n" + "Zone commit failed: blocked by an outstanding zoning transaction.";
                    admin.showCommitMessage(abortFailedMsg, false);
                } else { // abort the zone trans succeeded, prompt the abort success
                    String hintMsg = "Zone commit failed due to an outstanding zoning transaction: " + tranID + ".\n";
                    String abortSucceedMsg = hintMsg + "But this transaction had been successfully terminated.\nYou can now re-apply your zoning changes to the switch.";
                    admin.showCommitMessage(abortSucceedMsg, false);
                }
            }
        } catch (Exception e) {
            // A missing or non-numeric errorCode lands here, as does any other parse failure.
            admin.showCommitMessage("Failed to retrieve the status of aborting zoning transaction. The transaction may or may not have been terminated.", false);
        }
    }

    /**
     * Ask user to abort the specific zoning transaction or not
     *
     * @param tranID
     *            Zoning transaction id
     */
    private void abortZoneTransaction(final int tranID) {

	toAbort=JOptionPane.NO_OPTION;
        try {
            final String msg = "Failed to commit changes to the switch. There is an outstanding zoning\n" +
                    "transaction with an ID of  " + tranID + ", and you are not the owner of that transaction.\n" +
                    "You have to wait till that transaction is completed to resubmit your zoning \n" +
                    "changes, but you can abort that transaction in the case of emergency.\n" +
                    "Do you want to abort it?";

            // show the dialog on the event thread and wait for the answer
            SwingUtilities.invokeAndWait(
		    new Runnable() {
			public void run() {
			    // put YES first
			    Object[] options = {"Yes", "No"};
			    // invokeAndWait blocks this worker thread until the user answers; No (options[1])
			    // is the initially selected choice.
			    toAbort = JOptionPane.showOptionDialog(admin.getTopMostFrame(), msg,
					    "Commit Failed", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
					    null, options, options[1]);
			}
		    });

            // Yes returns YES_OPTION (0); pressing No, or closing the dialog, which returns
            // CLOSED_OPTION, takes the else branch.
            if (toAbort == JOptionPane.YES_OPTION) { // abort the zone trans
                forceAbortZoningTransaction(tranID);
            } else { // not abort the zone trans
                admin.showCommitMessage("Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
            }
        } catch (Exception e) {
            // Covers an interrupted or failed dialog call and any exception from the abort
            // request, including a missing web license.
            admin.showCommitMessage("Failed to commit changes to fabric: blocked by other transaction. Please try again later.", false);
        }
    }

    public void run() {
	// Locking on the class object rather than on this thread makes commits from all
	// ZoneCommitThread instances run one after another.
	synchronized(ZoneAdminApplet.class) {
	    internalRun();
	}
	return;		
    }
    
    private void internalRun(){
        try {
            String zoneWebResp = null;
            Response resp = null;
            HashMap row = null;
            Iterator iter = null;
	    int errCode=-1;
	    // Exceptions from commit, such as buffer overflow or a missing license, go straight to the
	    // catch blocks below, so nothing is polled.
	    resp=admin.commit(commitType);
	    zoneWebResp=resp.getData();
            
          	    // The first row describes the submitted commit; errorCode 0 means the switch
          	    // accepted it and returned a txnId to poll.
          	    iter = ParseHelper.parseInputString(zoneWebResp);
                    if (iter.hasNext()) { // get and save the zoning transaction id if exist
                        row = (HashMap) iter.next();
                        errCode=Integer.parseInt(((String)row.get("errorCode")).trim());
                        if (errCode == 0) {
                            String transID = (String) row.get("txnId");
                            boolean notCFGSaved = true;
			    timedout = false;
                            Timer blockTimer = new Timer();
                            TimerTask timerTask = null;
                            timerTask = new TimerTask() {
                                public void run() {
                                    timedout = true;
                                }
                            };

                            // 1000 * 60 * 6 = 360000 ms, so polling stops after six minutes.
                            // errCode then stays 1, the status is reported as undetermined and
                            // the update below is skipped.
                            blockTimer.schedule(timerTask, 1000 * 60 * 6);
                            try {
                            // timedout is checked only before each sleep, so the loop can run up
                            // to one polling interval plus one request past six minutes; with a
                            // 2000 ms interval, about 180 polls fit.
                            while (notCFGSaved && !timedout) {
                                // wait between polls of the commit status
                                try {
                                    Thread.sleep(ZoneAdministration.getPollingInterval(1));
                                } catch (InterruptedException ie) {
                                }

                                // 1 means the commit is still pending; 0 or a negative code ends
                                // the loop, and pollCfgSendResponse has already shown the message
                                // for those.
                                errCode = pollCfgSendResponse(transID);
                                notCFGSaved = (errCode == 1);
                            }
                            } finally {
                                // Cancelling stops the timer thread whether the loop ended
                                // normally or through an exception from polling.
                                blockTimer.cancel();
                            }
                            if (errCode == 1) {
                                admin.showCommitMessage("Commit status cannot be determined. Please try again later.", false);
                            }
			} else {
                            String errMessage = (String) row.get("errorMessage");
                            admin.showCommitMessage(errMessage, false);
			} // end check of errcode
		    } else { // not have commit response status
                        // Setting -1 here skips the document update below.
                        errCode = -1;
                        admin.showCommitMessage("Failed to get the commit response. The status is undetermined.", false);
                    }

            if (errCode == 0) {// this is to update the pending
                // zone changes
                Fabric doc = ZoneAdministration.getInstance().getDocument();
                // The committed text, followed by the buffer limit written as decimal text, is
                // stored as the document's raw zone data.
                doc.setZoneRawData(doc.getBufferedZoneInfoString() + doc.getMaxBufferSizeAllowed());

                // commitType 0 (save only) leaves the enabled configuration unchanged.
                if (commitType == 1) {
                    doc.setCurrentEnabeledCFG(doc.getCfgToEnable());
                } else if (commitType == 2 || commitType == 3) {
                    doc.setCurrentEnabeledCFG(null);
                }

                // update ALPA info
		admin.zoneActiveCfgChanged();
                ZoneAdministration.getInstance().refreshALPAList();
            }
        } catch (IllegalStateException ise) {
            // checkWebLicenseAndSendRequest throws IllegalStateException when the response status
            // is negative, after passing the response to SwitchHAMonitor.
            String msg = ZoneAdministration.getInstance().getString("COMMIT_ERR_NO_CONNECTION");
            admin.showCommitMessage(msg, false);
        } catch (AuthenticationFailedException afe) {
            admin.showCommitMessage(afe.getMessage(), false);
        } catch (WebLicenseMissingException wlme) {
            admin.showCommitMessage(wlme.getMessage(), false);
        } catch (NotPrimarySwitchException npse) {
	    // The SecurityStateChangedException caught next shows no message; the finally block still
	    // re-enables the action menus, as showCommitMessage does on the other paths.
	    admin.showCommitMessage(npse.getMessage(), false);
	} catch (SecurityStateChangedException sce) {
	    // ignored
	} catch (CfgBufferOverflowException e) {
            admin.showCommitMessage(e.getMessage(), false);
        } catch (ZoningLicenseMissingException zlme) {
            admin.showCommitMessage(zlme.getMessage(), false);
        } catch (Exception e) {
            e.printStackTrace();
            admin.showCommitMessage(e.getMessage(), false);
        } finally {
            // Enable Commit menu
            admin.updateActionMenus(true);
	}
    }

    /**
     * Keeps polling for information about the ongoing commit when the commit is
     * being done in the background.
     */
    public int pollCfgSendResponse(String txID) throws WebLicenseMissingException {
        // The status query carries the transaction id in the URL and sends no post data.
        String cmd = "gzoneinfo.htm?txnId=" + txID;
        Request req = null;
        Response resp = null;
        Iterator it = null;
	// Starts at 1, the pending value, so any early return tells the caller to keep polling.
	int errCode=1; 
        req = new Request(cmd, null);

        // License and connection exceptions from this call are thrown outside the try and reach
        // internalRun's handlers.
        resp = admin.checkWebLicenseAndSendRequest(req);
        String str = resp.getData();

        try {

            it = ParseHelper.parseInputString(str);
            HashMap row = null;
            boolean found = false;
            // The reply can hold rows for several transactions, and only the row whose txnId
            // equals txID is used. A row without txnId throws a NullPointerException, which the
            // outer catch turns into -1.
            while (it.hasNext()) {
                row = (HashMap) it.next();
                if (((String) row.get("txnId")).equals(txID)) {
                    found = true;
                    break;
                }
            }
            // no status for this transaction yet
            if (!found) {
                return errCode;
            }
	    if (!((String) row.get("status")).trim().equals("done")) {
                return errCode;
            } else {
                // Example: status "done" with errorCode "-3" and openTxnAbortable "1" asks whether
                // to abort openTxnId. errorCode "-5" shows errorMessage, and "0" shows success. A
                // positive code other than 1 is returned with no message. Unlike the first
                // response, this errorCode is parsed without trimming.
                errCode = Integer.parseInt(((String) row.get("errorCode")));
		if (errCode==-3) {
                    // if the outstanding transaction is abortable, ask user to abort the transaction
                    if (Integer.parseInt(((String) row.get("openTxnAbortable"))) == 1) {
                        abortZoneTransaction(Integer.parseInt(((String) row.get("openTxnId"))));
		    } else {
                        String msg = "Failed to commit changes to fabric. There is an unabortable internal zoning transaction(zone merge or zoning Enable/Disable issued remotely), " +
                                "and you are not the owner of that critical transaction. Please resubmit your zoning changes after that transaction is completed.";
                        admin.showCommitMessage(msg, false);
                    }
                } else if (errCode < 0) {
                    String errMsg;
                    try {
                        errMsg = (String) row.get("errorMessage");
                        if ((errMsg == null) || errMsg.equals("")) {
                            // The exception is thrown only so that the catch below supplies the
                            // fallback text.
                            throw new java.util.NoSuchElementException("no reason text.");
                        }
                    } catch (NoSuchElementException e) {
                        errMsg = "Failed to commit changes to fabric with unknown reason.";
                    }
                    admin.showCommitMessage(errMsg, false);
                } else if (errCode == 0) {
                    admin.showCommitMessage("Successfully committed zoning changes to the fabric.", true);
                }
            }
        } catch (Exception npe) {
            npe.printStackTrace();
            // -1 stops the polling loop and skips the document update.
            errCode = -1;
	    admin.showCommitMessage("Commit status cannot be determined. Please try again later.", false);
	}
        return errCode;
    }
}
