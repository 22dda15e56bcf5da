/*
 * Applies the result of one firmware-upgrade status poll to the upgrade panel. Poller posts each
 * instance to the Swing event thread with invokeLater. Retry bookkeeping runs first, whether or
 * not the poll got a reply. If there was a reply, the code either ends polling with a final
 * message or shows the next status line, moves the progress bar, and then speeds up, finishes or
 * fails the polling. All state carried between polls lives on the panel: the retry count and retry
 * mode, the status index, the stall counter, the pending-done flag and the message buffers.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

/**
 * Updates the GUI based on the data of the corresponding Poll.
 */
public class PollUpdate implements SwitchAdminConstantsIf, Runnable {
	/**
	 * Holds the single poll result that this instance applies, so each queued update handles
	 * exactly one poll.
	 */
	private Poll poll;
	private FirmwareUpgradePanel FWUpgradePanel;

	/**
	 * Constructor
	 * @param poll
	 */
	public PollUpdate(Poll poll) {
		this.poll = poll;
		// Captures the panel once, and every read and write of upgrade state goes through it.
		this.FWUpgradePanel = poll.getFWUpPanel();
	}

	public void run() {
		// Does nothing unless the panel reports an upgrade in progress, so updates still queued
		// after polling has ended have no effect.
		if (FWUpgradePanel.getInProgress()) {
			updatePanel();
		}
	}

	/**
	 * This method updates the progress bar, showLog and showError
	 * according to the poll result.
	 */
	private void updatePanel() {
		// retry
		updateRetry();
		// check if status has changed before update windows
		if (poll.isReplied()) {
			// The retry handling above runs for every poll, while everything from here on needs a
			// reply from the switch.
			Debug.print("FWUpgradePanel.getActiveCP()=" + FWUpgradePanel.getActiveCP() +
						", FWUpgradePanel.getFwdlType()=" + FWUpgradePanel.getFwdlType() +
						", FWUpgradePanel.getCpChanged()=" + FWUpgradePanel.getCpChanged());

			// for firmware download type 2 a CP change does not end the polling
			if (FWUpgradePanel.getFwdlType() != 2 &&
				FWUpgradePanel.getCpChanged() == true) {
				// Builds the final message from the poll's final state and ends polling without
				// showing any further status.
				updateFinalMessage();
				FWUpgradePanel.finishSoftUpgradePolling();
			} else {
				// if things are O.K., then do watch firmwareCommitStatusGet
				showMessage();

				// Checked again because showMessage can abort polling just before this point.
				if (FWUpgradePanel.getInProgress()) {
					// Update progress bar
					FWUpgradePanel.setPBar(
						FWUpgradePanel.getValue(4));
				}

				// More pending status takes priority, so done and error are only looked at when
				// the switch reports nothing further queued.
				if (poll.isMoreStatus()) {
					Debug.print("PollUpdate, poll.isMoreStatus()is true");
					if (FWUpgradePanel.getPollMonitor() != null)
						FWUpgradePanel.getPollMonitor().acceleratePoll();
				} else if (poll.isDone() && FWUpgradePanel.getInProgress()) {
					Debug.print("PollUpdate, poll.isDone()is true");
					// Completion needs two done replies: the first only sets the pending flag, and
					// a later done reply with the flag already set shows the final message and
					// finishes.
					if (FWUpgradePanel.getIsPendingPollSent()){
						Debug.print("PollUpdate, FWUpgradePanel.getIsPendingPollSent()");
						updateFinalMessage(); 
						FWUpgradePanel.finishSoftUpgradePolling();
					} else {
						FWUpgradePanel.setIsPendingPollSent(true);
					}
				} else if (poll.isError() && FWUpgradePanel.getInProgress()) {
					// Shows the fixed error text and also keeps it in the error buffer, then ends
					// polling.
					StringBuffer sb = new StringBuffer();
					sb.append("Firmware download failed because of incompatible version.\n");
					sb.append("Please use CLI firmwareShow to see firmware status.");
					FWUpgradePanel.getContext().showError(sb.toString());
					FWUpgradePanel.appendErrorMessageBuffer(sb.toString());
					FWUpgradePanel.finishSoftUpgradePolling();
				}
			}
		}
	}

	/**
	 * Handles connection retries after a failed poll.
	 */
	void updateRetry() {
		// The first exception switches retry mode on and resets the count to 0, and the increment
		// below makes it 1. Each later exception adds one while the count is at most 180. The
		// 182nd consecutive exception finds a count of 181 and times out.
		if (poll.isException()) {
			// retry
			if (FWUpgradePanel.getRetry() <= 180){
				if (FWUpgradePanel.getInRetry() == false) {
					FWUpgradePanel.setInRetry(true);
					FWUpgradePanel.getProgressMonitor().setDelay(10000);
					FWUpgradePanel.setRetry(0);
					FWUpgradePanel.setBusy(true);
					Debug.print("updateRetry 1, setBusy = true");
					FWUpgradePanel.showProgressBar("Retrying the connection", "");
				}
				int tmp = FWUpgradePanel.getRetry() + 1;
				FWUpgradePanel.setRetry(tmp);
			} else if (FWUpgradePanel.getInProgress()) {
				// time-out
				FWUpgradePanel.setInRetry(false);
				FWUpgradePanel.setBusy(false);
				Debug.print("updateRetry 2, setBusy = false");
				FWUpgradePanel.getContext().showError("Retry failed.");
				FWUpgradePanel.appendErrorMessageBuffer("Lost the conection to the switch.\n");
				FWUpgradePanel.finishSoftUpgradePolling();
			}

		} else if (FWUpgradePanel.getInRetry() == true) {
			// A successful poll after retries leaves retry mode and clears the busy state. The
			// count itself is only reset when retry mode starts again.
			FWUpgradePanel.setInRetry(false);
			FWUpgradePanel.getProgressMonitor().setDelay(10000);
			FWUpgradePanel.setBusy(false);
			Debug.print("updateRetry 3, setBusy = false");
		}
	}

	/**
	 * Shows the status or error of the next expected status index.
	 */
	void showMessage() {
		int tmp = 0;
		if (poll.isReplied()) {
			Debug.print(
				"PollUpdate XXX poll.getStatusIndex()="
					+ poll.getStatusIndex());
			Debug.print(
				"PollUpdate XXX WUpgradePanel.getCurrentStatusIndex()="
					+ FWUpgradePanel.getCurrentStatusIndex());
			// Only the exact next index is accepted: with a current index of 3, a reply of 4 moves
			// it to 4 and resets the stall counter. A repeated 3 or a jump to 5 counts as no
			// update.
			if (poll.getStatusIndex()
				== FWUpgradePanel.getCurrentStatusIndex() + 1) {
				tmp = FWUpgradePanel.getCurrentStatusIndex();
				FWUpgradePanel.setCurrentStatusIndex(tmp + 1);
				FWUpgradePanel.setNoStatusUpdate(0);

				// A zero error code shows a non-empty status string in the log. Otherwise the
				// poll's error message is used, or "Error code: n" when that message is null or
				// empty, and it is both shown and kept in the error buffer.
				if (poll.getErrorCode() == 0) {
					if (poll.getStatusString() != null
						&& poll.getStatusString().length() > 0) {
						FWUpgradePanel.getContext().
							showLog(poll.getStatusString());
					}
				} else {
					String message = "";
					if (poll.getErrorMessage() != null
						&& poll.getErrorMessage().length() != 0)
						message = poll.getErrorMessage();
					else
						message =
							"Error code: " + poll.getErrorCode()
								;

					FWUpgradePanel.getContext().showError(message);
					FWUpgradePanel.appendErrorMessageBuffer(message + "\n");
				}
			} else {
				tmp = FWUpgradePanel.getNoStatusUpdate();
				FWUpgradePanel.setNoStatusUpdate(tmp + 1);
				// Consecutive replies that don't advance the index abort polling once they pass
				// the maximum: with a maximum of 5, the sixth miss makes the counter 6 and aborts.
				if (FWUpgradePanel.getNoStatusUpdate()
					> FWUpgradePanel.getMaxNoStatusUpdate()) {
					FWUpgradePanel.abortSoftUpgradePolling();
				}
			}
		}

	}

	/**
	 * Final Status for updating the final message	
	 */
	private void updateFinalMessage() {
		StringBuffer sb = new StringBuffer();
		Debug.print("poll.getFwdlFinalState()=" + poll.getFwdlFinalState());
		// States 0 and 5 record success and wipe any earlier errors. States 3 and 4 record success
		// only, and 6 records a failover note in the success buffer. State 2 adds the generic
		// failure text only when no error is stored yet, and any other value records an
		// unknown-status note.
		switch (poll.getFwdlFinalState()) {
			case 0:
				sb.append("Firmware download completed successfully.\n");
				sb.append("Please close all WebTools and browser windows\n");
				sb.append("and restart WebTools again once all firmware\n");
				sb.append("downloads have completed");
				FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
				// clear error message when succeed regardless which error triggered initially
				if (FWUpgradePanel.getErrorMessageBuffer().length() > 0 ) {
					// delete from 0 to the current length empties the panel's own buffer in place.
					FWUpgradePanel.getErrorMessageBuffer().delete(0, FWUpgradePanel.getErrorMessageBuffer().length());
				} 
				break;
			case 3:
			case 4:
				sb.append("Firmware download completed successfully.\n");
				FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
				break;
			case 5:
				sb.append("Firmware commit completed successfully.\n");
				FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
				// clear error message when succeed regardless which error triggered initially
				if (FWUpgradePanel.getErrorMessageBuffer().length() > 0 ) {
					FWUpgradePanel.getErrorMessageBuffer().delete(0, FWUpgradePanel.getErrorMessageBuffer().length());
				} 
				break;
			case 6:
				// Both CP numbers in this text come from the same getActiveCP value.
				sb.append("HA failover happened during firmware download on CP" + FWUpgradePanel.getActiveCP() + "\n");
				sb.append("and CP" + FWUpgradePanel.getActiveCP() + " has changed from active to standby.\n");
				sb.append("WebTools monitoring process has stopped.\n");
				sb.append("Please use CLI firmwareShow to see firmware status.");
				FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
				break;
			case 2:
				// only add the generic failure message if no error has been recorded yet
				if (FWUpgradePanel.getErrorMessageBuffer().length() == 0 ) {
					sb.append("Firmware download failed.  Please review the\n");
					sb.append("messages posted in the Status and Error Window.\n");
					sb.append("Close all WebTools and browser windows. Use\n");
					sb.append("Telnet Interface to resolve it, or contact your\n");
					sb.append("Switch Administrator for assistance.\n");
					FWUpgradePanel.appendErrorMessageBuffer(sb.toString());
				}
				break;
			default:
				sb.append("Unknown firmware download status.\n");
				sb.append("Please use CLI firmwareShow to see firmware status.");
				FWUpgradePanel.appendSuccessMessageBuffer(sb.toString());
				break;
		}
	}

}
