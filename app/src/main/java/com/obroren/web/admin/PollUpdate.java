/*
 * Turns the result of one firmware-upgrade status poll into updates on the upgrade panel, and is
 * run on the Swing event thread by Poller. run acts only while the panel reports an upgrade in
 * progress. updatePanel first lets updateRetry handle failed connections, then, for a replied
 * poll, either ends polling or lets showMessage log the next status step before choosing to poll
 * faster, wait or stop. All progress state (status index, retry and no-update counters, message
 * buffers) lives on the panel, so each run reads and writes it there rather than in fields here.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;

/*
 * The observer of polling action.
 */
public class PollUpdate implements SwitchAdminConstantsIf, Runnable {
  
  /**
   * Result of the single poll this update handles; the panel is read from it once in the
   * constructor.
   */
  private Poll poll;
  private FirmwareUpgradePanel FWUpgradePanel;
  
  public PollUpdate(Poll aPoll) {
    poll = aPoll;
    FWUpgradePanel = aPoll.getFWUpPanel();
  }
  
  public void run() {
    if(FWUpgradePanel.getInProgress()) {
      updatePanel();
    }
  }
  
  private void updatePanel() {
    updateRetry();
    if(poll.isReplied()) {
      Debug.print("FWUpgradePanel.getActiveCP()=" + FWUpgradePanel.getActiveCP() + ", FWUpgradePanel.getFwdlType()=" + FWUpgradePanel.getFwdlType() + 
                  ", FWUpgradePanel.getCpChanged()=" + FWUpgradePanel.getCpChanged());
        // An upgrade of any type other than 2 ends as soon as the panel reports a CP change,
        // without reading the status message.
        if((FWUpgradePanel.getFwdlType() != 2) && FWUpgradePanel.getCpChanged()) {
        updateFinalMessage();
        FWUpgradePanel.finishSoftUpgradePolling();
      } else {
        showMessage();
        if(FWUpgradePanel.getInProgress()) {
          FWUpgradePanel.setPBar(FWUpgradePanel.getValue(4));
        }
        // More pending status speeds up the poll monitor. A done reply ends polling only the
        // second time it arrives; the first one just sets the pending flag, so one further poll
        // runs before the final message is built.
        if(poll.isMoreStatus()) {
          Debug.print("PollUpdate, poll.isMoreStatus()is true");
          if(FWUpgradePanel.getPollMonitor() != null) {
            FWUpgradePanel.getPollMonitor().acceleratePoll();
          }
        } else if(poll.isDone() && FWUpgradePanel.getInProgress()) {
          Debug.print("PollUpdate, poll.isDone()is true");
          if(FWUpgradePanel.getIsPendingPollSent()) {
            Debug.print("PollUpdate, FWUpgradePanel.getIsPendingPollSent()");
            updateFinalMessage();
            FWUpgradePanel.finishSoftUpgradePolling();
          } else {
            FWUpgradePanel.setIsPendingPollSent(true); 
          }
        } else if(poll.isError() && FWUpgradePanel.getInProgress()) {            
          StringBuffer msg = new StringBuffer();
          msg.append("Firmware download failed because of incompatible version.\n");
          msg.append("Please use CLI firmwareShow to see firmware status.");
          FWUpgradePanel.getContext().showError(msg.toString());
          FWUpgradePanel.appendErrorMessageBuffer(msg.toString());
          FWUpgradePanel.finishSoftUpgradePolling();
        }
      }
    }
  }
  
  /**
   * Tracks consecutive failed polls on the panel's retry counter. The first failure of a streak
   * enters retry mode and resets the counter to 0 before the increment, so after n failures it
   * holds n. Counting only the changes made here, the 182nd failure fails the check and gives up.
   * Any poll without an exception leaves retry mode and clears the busy flag.
   */
  void updateRetry() {
    if(poll.isException()) {
      if(FWUpgradePanel.getRetry() <= 180) {
        if(!FWUpgradePanel.getInRetry()) {         
          FWUpgradePanel.setInRetry(true);
          FWUpgradePanel.getProgressMonitor().setDelay(10000);
          FWUpgradePanel.setRetry(0);
          FWUpgradePanel.setBusy(true);
          Debug.print("updateRetry 1, setBusy = true");
          FWUpgradePanel.showProgressBar("Retrying the connection", "");          
        }
        int retry = FWUpgradePanel.getRetry() + 1;
        FWUpgradePanel.setRetry(retry);
      } else {
        // Giving up only takes effect while an upgrade is still in progress, so a failure after
        // polling has finished changes nothing.
        if(FWUpgradePanel.getInProgress()) {
          FWUpgradePanel.setInRetry(false);
          FWUpgradePanel.setBusy(false);
          Debug.print("updateRetry 2, setBusy = false");
          FWUpgradePanel.getContext().showError("Retry failed.");
          FWUpgradePanel.appendErrorMessageBuffer("Lost the conection to the switch.\n");
          FWUpgradePanel.finishSoftUpgradePolling();
        }
      }
    } else {
      if(FWUpgradePanel.getInRetry()) {
        FWUpgradePanel.setInRetry(false);
        FWUpgradePanel.getProgressMonitor().setDelay(10000);
        FWUpgradePanel.setBusy(false);
        Debug.print("updateRetry 3, setBusy = false");
      }
    }
  }
  
  /**
   * Accepts a reply only if its status index is exactly one past the panel's current index:
   * current 3 and reply 4 sets the current index to 4 and resets the no-update counter. Any other
   * index, including a repeated 3, counts as no update, and once that count exceeds the panel's
   * maximum, polling is aborted.
   */
  void showMessage() {
    if(poll.isReplied()) {
      Debug.print("PollUpdate XXX poll.getStatusIndex()="+poll.getStatusIndex());
      Debug.print("PollUpdate XXX WUpgradePanel.getCurrentStatusIndex()="+FWUpgradePanel.getCurrentStatusIndex());
      if(poll.getStatusIndex() == FWUpgradePanel.getCurrentStatusIndex() + 1) {
        FWUpgradePanel.setCurrentStatusIndex(FWUpgradePanel.getCurrentStatusIndex() + 1);
        FWUpgradePanel.setNoStatusUpdate(0);
        // A zero code means a normal status line, which is logged only when non-empty. Otherwise
        // the error message, or the bare code when the message is empty, goes to both the error
        // display and the error buffer.
        if(poll.getErrorCode() == 0) {
          if(poll.getStatusString() != null && poll.getStatusString().length() > 0) {
            FWUpgradePanel.getContext().showLog(poll.getStatusString());
          }
        } else {
          String msg = "";
          if(poll.getErrorMessage() == null || poll.getErrorMessage().length() == 0) {
            msg = "Error code: " + poll.getErrorCode();          
          } else {
            msg = poll.getErrorMessage();
          }
          FWUpgradePanel.getContext().showError(msg);
          FWUpgradePanel.appendErrorMessageBuffer(msg + "\n");
        }         
      } else {
        FWUpgradePanel.setNoStatusUpdate(FWUpgradePanel.getNoStatusUpdate() + 1);
        if(FWUpgradePanel.getNoStatusUpdate() > FWUpgradePanel.getMaxNoStatusUpdate()) {
          FWUpgradePanel.abortSoftUpgradePolling();
        }
      }
    }                
  }  
    
  /**
   * Builds the closing text from the switch's final download state. States 0 and 5 also empty the
   * error buffer, while state 2 adds its generic advice only when no earlier error text exists.
   */
  private void updateFinalMessage() {
    StringBuffer msg = new StringBuffer();
    Debug.print("poll.getFwdlFinalState()=" + poll.getFwdlFinalState());
    switch(poll.getFwdlFinalState()) {
      case 0: // firmware download success
        msg.append("Firmware download completed successfully.\n");
        msg.append("Please close all WebTools and browser windows\n");
        msg.append("and restart WebTools again once all firmware\n");
        msg.append("downloads have completed");
        FWUpgradePanel.appendSuccessMessageBuffer(msg.toString());
        if(FWUpgradePanel.getErrorMessageBuffer().length() > 0) FWUpgradePanel.getErrorMessageBuffer().delete(0, FWUpgradePanel.getErrorMessageBuffer().length());
        break;
      case 2: // failed download
        if(FWUpgradePanel.getErrorMessageBuffer().length() == 0) {
          msg.append("Firmware download failed.  Please review the\n");
          msg.append("messages posted in the Status and Error Window.\n");
          msg.append("Close all WebTools and browser windows. Use\n");
          msg.append("Telnet Interface to resolve it, or contact your\n");
          msg.append("Switch Administrator for assistance.\n");
          FWUpgradePanel.appendErrorMessageBuffer(msg.toString());
        }
        break;
      // States 3 and 4 share one message.
      case 3:
      case 4: // firmware download initialized outside WebTools
        msg.append("Firmware download initialized by Telnet Interface\n");
        msg.append("completed successfully.\n");
        FWUpgradePanel.appendSuccessMessageBuffer(msg.toString());
        break;
      case 5: // firmware commit initialized outside WebTools
        msg.append("Firmware commit initialized by Telnet Interface\n");
        msg.append("completed successfully.\n");
        FWUpgradePanel.appendSuccessMessageBuffer(msg.toString());
        if(FWUpgradePanel.getErrorMessageBuffer().length() > 0) FWUpgradePanel.getErrorMessageBuffer().delete(0, FWUpgradePanel.getErrorMessageBuffer().length());
        break;
      case 6: // HA failover happened during firmware download
        msg.append("HA failover happened during firmware download on CP" + FWUpgradePanel.getActiveCP() + "\n");
        msg.append("and CP" + FWUpgradePanel.getActiveCP() + " has changed from active to standby.\n");
        msg.append("WebTools monitoring process has stopped.\n");
        msg.append("Please use CLI firmwareShow to see firmware status.");
        FWUpgradePanel.appendSuccessMessageBuffer(msg.toString());
        break;
      // Any other state, 1 included, gets a generic message pointing to the CLI.
      default: //unknown status
        msg.append("Unknown firmware download status.\n");
        msg.append("Please use CLI firmwareShow to see firmware status.");
        FWUpgradePanel.appendSuccessMessageBuffer(msg.toString());
        break;      
    }
  }  
  
}
