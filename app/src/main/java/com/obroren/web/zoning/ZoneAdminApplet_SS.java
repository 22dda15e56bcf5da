package com.obroren.web.zoning;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;

import java.net.URLEncoder;

/** This is public class ZoneAdminApplet_SS.
 *
 */
public class ZoneAdminApplet_SS extends ZoneAdminApplet 
implements ZoneConstants {

    /**
     * Applets init method.
     */
    public void init() {
        super.init();

        // polling intervals from the properties
        ZoneAdministration.setPollingInterval(0, WTProperties.getPropInt(POLLING_PROPERTIES[0],ZoneAdministration.getPollingInterval(0)));
        ZoneAdministration.setPollingInterval(1, WTProperties.getPropInt(POLLING_PROPERTIES[1],ZoneAdministration.getPollingInterval(1)));
        ZoneAdministration.setPollingInterval(2, WTProperties.getPropInt(POLLING_PROPERTIES[2],ZoneAdministration.getPollingInterval(2)));

        updateMenus();
        updateButtons();            // update all buttons states
    }

    /**
     * Commit zone configuration to the switch in a separate thread.
     * @param flag the commit type
     */
    public void doCommitV4x(int flag) {
        ZoneAdministration.getInstance().getDocument();
        ZoneAdministration.getInstance().getTopMostFrame();

        displayStatusMessage("Starting the Commit process...");
        appendMessage("--- start of commit ("
                          + ZoneConstants.COMMIT_TYPE[flag]
                          + ") at: " + this.getLatestSwitchTime());
        updateActionMenus(false);
        ZoneCommitThread trd = new ZoneCommitThread(this, flag);
        trd.start();

    }

    /**
     * Builds the zoning request for the given commit type and sends it
     * to the switch.
     *
     * @param commitFlag 0 for save, 1 for enable, 4 and 5 for default
     *                   zone access, any other value for disable/clear.
     *
     * @return the response received after submitting the request to the server
     * @exception AuthenticationFailedException
     *            error occurred
     *            when checking for user/password.
     * @exception CfgBufferOverflowException
     *            error occurred when the size of Zoning configuration
     *            exceeded the limit.
     * @exception WebLicenseMissingException
     *            error occurred if 'Web License' is missing.
     * @exception ZoningLicenseMissingException
     *            error occurred if 'Zoning License' is missing.
     * @exception NotPrimarySwitchException
     *            error occurred when checking for primary switch.
     * @exception SecurityStateChangedException
     *            error occurred when checking for security state.
     * @exception SwitchException error occurred while
     *               HTTP communication with switch.
     *
     */

    public Response commit(int commitFlag)
        throws AuthenticationFailedException, CfgBufferOverflowException,
        WebLicenseMissingException, ZoningLicenseMissingException,
        NotPrimarySwitchException, SecurityStateChangedException,
        SwitchException {

        String zoneInfoStr = null;
        SecureRequest req = null;
        Response resp = null;
        String data = null;
        Fabric fabric =  ZoneAdministration.getInstance().getDocument();

        if (commitFlag == 1) {
            zoneInfoStr = fabric.getZoneInfoStringForEnable();
        } else if (commitFlag == 0) {
            zoneInfoStr = fabric.getZoneInfoStringForSave();
        } else if ( commitFlag == 4) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("defZoneNoAccess=true");
        } else if (commitFlag == 5) {
            zoneInfoStr = fabric.getZoneInfoStringForDefAccess("defZoneNoAccess=false");
        } else {
            zoneInfoStr = fabric.getZoneInfoStringForDisableClear();
        }
        if (zoneInfoStr.length() >= fabric.getMaxBufferSizeAllowed()) {
            throw new CfgBufferOverflowException("Error: The size of "
                                                     + "Zoning configuration exceeded the limit");
        }
        data = "zonecfginfo=" + URLEncoder.encode(zoneInfoStr);
        if (commitFlag == 0) {
            data += "&saveonly=" + URLEncoder.encode("true");
        } else if ((commitFlag != 4)
                       && (commitFlag != 5)) {
            data += "&saveonly=" + URLEncoder.encode("false");
        } else {
            data = zoneInfoStr;
        }
        if (commitFlag == 4) {
            if (fabric.getCurrentEnabledCFG() == null) {
                zoneInfoStr = fabric.getZoneInfoStringForDisableClear().trim() +
                    " " + '\u0007' +
                    "d__efault__Cfg" + " null " +
                    '\u0005' + fabric.getMaxBufferSizeAllowed();
            } else {
                zoneInfoStr = fabric.getZoneInfoStringForSave();
            }
        } else if (commitFlag == 5) {
            if ( (fabric.getCurrentEnabledCFG() != null) &&
                 ("d__efault__Cfg".equalsIgnoreCase(fabric.getCurrentEnabledCFG().toString()) ) ) {
                zoneInfoStr = fabric.getZoneInfoStringForDisableClear();
            } else {
                zoneInfoStr = fabric.getZoneInfoStringForSave();
            }
        }
        fabric.setBufferedZoneInfoString(zoneInfoStr);
        req = new SecureRequest("gzoneinfo.htm", parameters, data, this);

        /* validating the fabric settings before sending.*/
        fabric.validateFabricSettings(false);

        // check the web license while sending the request
        resp = checkWebLicenseAndSendRequest(req);
        return resp;
    }


    /**
     * Check if the Web License is Present and the send Zoning information
     * to the switch
     *
     * Ensures that
     * (1) there is NO switch failover condition
     * (2) the Web License is Present
     *
     * @param req the request for sending the command line<br>
     * @return the response received after submitting the
     * request to the server
     * @exception WebLicenseMissingException
     *            error occurred if 'Web License' is missing
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req)
        throws WebLicenseMissingException {

        ZoneAdministration.getInstance().getDocument();
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        if (resp.getStatus() < 0) {
            SwitchHAMonitor.checkSwitchStatus(resp, this.isPollingOn(),
                this.isPollingOn());
            throw new IllegalStateException();
        } else {
            if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
                throw new WebLicenseMissingException("Web License Missing - Secure Request");
            }
        }
        return resp;
    }


    /**
     * Show success or error message after commit.
     */
    public void showCommitMessage(String msg, boolean isSuccessful) {
        String statusMsg;

        // Set the status message.
        statusMsg = isSuccessful ?
            "Successfully committed the changes to the fabric." :
            "Failed to commit changes to fabric.";
        displayStatusMessage(statusMsg);

        // Display a message in the Text area log.
        statusMsg = isSuccessful ? "Commit succeeded." : msg;
        appendMessage(statusMsg);

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {}

        // allow user to commit again
        appendMessage("--- end of commit at: " + this.getLatestSwitchTime());
        updateActionMenus(true);
    }
}
