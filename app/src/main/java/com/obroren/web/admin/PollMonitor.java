/*
 * Drives polling from repeated action events. The first event starts a Poller and sends a poll.
 * Each later event either sends the next poll once the previous one has finished, or adds the
 * progress monitor's delay to a timeout counter. After 50 seconds without a reply, the poller is
 * replaced and a timed-out Poll is posted to the event thread.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class PollMonitor
  implements ActionListener
{
    private static final int TIMEOUT_INTERVAL = 50 * 1000; // 50 seconds
    private FirmwareUpgradePanel FWUpgradePanel;
    private int elapsedTime = 0;
    private Poller poller = null;

    public PollMonitor (FirmwareUpgradePanel FWUgPanel) {
        super();
        FWUpgradePanel = FWUgPanel;
    }

    public void actionPerformed(ActionEvent evt) {
        if (poller == null) { // first run
            Debug.print("PollMonitor.actionPerformed(): first time");
            poller = new Poller(FWUpgradePanel);
            poller.start();
            sendPoll();
        }
        else if (poller.isPolling()) {
            Debug.print("PollMonitor.actionPerformed(): not replied");
            if (FWUpgradePanel.getProgressMonitor() != null) {
                elapsedTime += FWUpgradePanel.getProgressMonitor().getDelay();
            }
            Debug.print("PollMonitor.elapsedTime="+elapsedTime);
            // The test is strictly greater: with a delay of 1000, the timeout fires on the 51st
            // waiting event, when the counter reaches 51000.
            if (elapsedTime > TIMEOUT_INTERVAL) 
                handleTimeout();
        }
        else {
            Debug.print("PollMonitor.actionPerformed(): replied");
            sendPoll();
        }
    }

    // Sends the next poll at once when no poll is pending.
    public void acceleratePoll() {
        if (FWUpgradePanel.getInProgress() && poller != null && !poller.isPolling()) {
            sendPoll();
        }
    }

    public void stop() {
        if (poller != null)
            poller.stop();
        poller = null;
    }

    private void sendPoll() {
        if (poller != null) {
            elapsedTime = 0;
            // Requests the entry after the panel's current status index and restarts the wait
            // counter.
            poller.sendPoll(FWUpgradePanel.getCurrentStatusIndex()+1);
        }
    }

    private void handleTimeout() {
        Debug.print("PollMonitor.handleTimeout(): enter");

        stop();
        // The posted Poll has replied false and exception true, which marks the timeout for
        // PollUpdate.
        Poll poll = new Poll(FWUpgradePanel);
        poll.setReplied(false);
        poll.setException(true);
        SwingUtilities.invokeLater(new PollUpdate(poll)); 

        Debug.print("PollMonitor.handleTimeout(): timeout and create a new poller");
        poller = new Poller(FWUpgradePanel);
        poller.start();
        sendPoll();
    }

}
