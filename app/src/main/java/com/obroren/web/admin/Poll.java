/*
 * Holds the result of one status poll during a firmware download, together with the code that
 * fetches it. doGet asks the panel's switch client for the status page at a given status index and
 * keeps the last map returned. It copies the status, error and progress fields from that map into
 * this object. It also updates the panel's active-CP tracking and CP-changed flag, its download
 * type on the first poll, and its HA status. The replied and exception flags are synchronized so
 * that another thread can read them after doGet or a timeout sets them.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchException;

import java.util.HashMap;
import java.util.Iterator;

public class Poll
    implements SwitchAdminConstantsIf {

    //
    // fwdlFinalState
    //

    public final static int FINAL_OK = 0;
    /**
     * decodeFinalState produces these values from the fwdlFinalState text. FINAL_SINGLE_CP_CHANGE
     * is never decoded from text; only doGet sets it.
     */
    public final static int FINAL_RUNNING = 1;
    public final static int FINAL_FAILED = 2;
    
    // reboot and commit needed
    public final static int FINAL_NEED_REBOOT_COMMIT = 3; 
    public final static int FINAL_NEED_REBOOT = 4; // reboot needed, no commit
    public final static int FINAL_COMMIT_OK = 5; // commit Done
    public final static int FINAL_SINGLE_CP_CHANGE = 6; // active CP changed

    public final static int FINAL_UNKNOWN = -1;

    private String	status;
    private int     statusIndex;
    private int     statusCode;
    private String  statusString;
    private boolean isMoreStatus;
    private int     errorCode;
    private String  errorMessage;
    /**
     * Stays FINAL_UNKNOWN until a poll returns a map.
     */
    private	int     fwdlFinalState = FINAL_UNKNOWN;

    // set once the switch has replied
    private boolean isReplied = false;

    // used for timeout
    private boolean isException = false;

    /**
     * Supplies the switch client for the request and receives the CP, download-type and HA state
     * that doGet reports.
     */
    private FirmwareUpgradePanel FWUpgradePanel;

    public Poll (FirmwareUpgradePanel FWUgPanel) {
        super();
        FWUpgradePanel = FWUgPanel;
    }

    public FirmwareUpgradePanel getFWUpPanel() {
        return FWUpgradePanel;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusIndex() {
        return statusIndex;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusString() {
        return statusString;
    }

    public boolean isMoreStatus() {
        return isMoreStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Synchronized, so a value written on one thread is seen by a reader on another.
     */
    public synchronized void setReplied(boolean value) {
        isReplied = value;
    }

    public synchronized boolean isReplied() {
        return isReplied;
    }

    public synchronized void setException(boolean value) {
        isException = value;
    }

    public synchronized boolean isException() {
        return isException;
    }

    /**
     * The status text is compared ignoring case; a null status makes isProgress, isDone and
     * isError all false.
     */
    public boolean isProgress() {
        boolean rc = false;
        if (status != null) {
            if (status.equalsIgnoreCase("progress"))
                rc = true;
        }
        return rc;
    }

    public boolean isDone() {
        boolean rc = false;
        if (status != null) {
            if (status.equalsIgnoreCase("done"))
                rc = true;
        }
        return rc;
    }

    public boolean isError() {
        boolean rc = false;
        if (status != null) {
            if (status.equalsIgnoreCase("error"))
                rc = true;
        }
        return rc;
    }

    public int getFwdlFinalState() {
        return fwdlFinalState;
    }
    
    public void doGet(int sIndex) throws SwitchException
    {
        HashMap pollRsp = null;
	    Iterator itr = null;
	    StringBuffer url = new StringBuffer("FileXfer.html");
	    int newCP = -1;

        // The requested status index goes into the query string as statusIndex=N.
        url.append("?type=4,statusIndex="+sIndex);

        Debug.print("Poll.doGet, url.toString()="+url.toString());

        itr = FWUpgradePanel.getSwitchClient().doGet(url.toString());

        // Only the last map of the response is kept.
        while( (itr!=null) && (itr.hasNext()) ) {
	        pollRsp = (HashMap) itr.next();
        }

        Debug.print("Poll.doGet,"+"response="+pollRsp);

        // With no map, every field keeps its previous value and the replied flag is left
        // unchanged.
        if (pollRsp != null) {
            status = (String) pollRsp.get("status");
            statusIndex = SwitchAdminUtil.getInt((String) pollRsp.get("statusIndex"));
            statusCode = SwitchAdminUtil.getInt((String) pollRsp.get("statusCode"));
            statusString = (String) pollRsp.get("statusString");
            errorCode = SwitchAdminUtil.getInt((String) pollRsp.get("errorCode"));
            errorMessage = (String) pollRsp.get("errorMsg");
            fwdlFinalState = decodeFinalState((String) pollRsp.get("fwdlFinalState"));
            // A statusMore of 0 clears isMoreStatus; any other value sets it.
            if (SwitchAdminUtil.getInt((String) pollRsp.get("statusMore")) == 0) 
                isMoreStatus = false;
            else
                isMoreStatus = true;

            Debug.print("Poll.doGet,fwdlFinalState="+fwdlFinalState+" status="+status);

            int activeCP = SwitchAdminUtil.getInt((String) pollRsp.get("activeCP"));
            Debug.print("Poll.doGet(),aCP="+activeCP+"  FWUpgradePanel.getActiveCP()="+FWUpgradePanel.getActiveCP());
            // A change is recorded only when both the panel's stored CP and the reported CP are
            // known, that is not -1, and they differ. The stored CP is then left as it was, so
            // later polls reporting the new CP flag the change again. Otherwise the reported value
            // is stored, even when it is -1.
            if ((FWUpgradePanel.getActiveCP() != -1) && (activeCP != -1) && (FWUpgradePanel.getActiveCP() != activeCP)) {
               Debug.print("Poll.doGet(),setCpChanged");
               FWUpgradePanel.setCpChanged(true);
               if (FWUpgradePanel.getFwdlType() == 1)
			      fwdlFinalState = FINAL_SINGLE_CP_CHANGE;
            } else {
               FWUpgradePanel.setActiveCP(activeCP);
            }

            // Only the poll for status index 0 records the download type on the panel.
            if (sIndex == 0) {
               int t = SwitchAdminUtil.getInt((String) pollRsp.get("fwdlType"));
               FWUpgradePanel.setFwdlType(t);
            }
            if (SwitchAdminUtil.getInt((String) pollRsp.get("haStatus")) == 1) { // redundant
               FWUpgradePanel.setHaStatus(true);
            } else {
               FWUpgradePanel.setHaStatus(false);
            }
              
            setReplied(true);
        }
    }

    /**
     * Null or unrecognized text yields FINAL_OK. An ok reply becomes FINAL_FAILED when the panel's
     * error message buffer already holds text, so a reported success does not mask earlier errors.
     */
    private int decodeFinalState(String value) {
	    int returnValue = FINAL_OK;

	    if (value != null) {
	        if (value.equalsIgnoreCase("ok")) {
                if (FWUpgradePanel.getErrorMessageBuffer() != null &&
                    FWUpgradePanel.getErrorMessageBuffer().length() > 0)
                  returnValue = FINAL_FAILED;
                else
	              returnValue = FINAL_OK;
            }
	        else if (value.equalsIgnoreCase("running"))
	            returnValue = FINAL_RUNNING;
	        else if (value.equalsIgnoreCase("failed"))
	            returnValue = FINAL_FAILED;
	        else if (value.equalsIgnoreCase("needRebootCommit"))
	            returnValue = FINAL_NEED_REBOOT_COMMIT;
	        else if (value.equalsIgnoreCase("needReboot"))
	            returnValue = FINAL_NEED_REBOOT;  
	        else if (value.equalsIgnoreCase("commitOk"))
	            returnValue = FINAL_COMMIT_OK;
	    } 

	    return returnValue;
    }

}
