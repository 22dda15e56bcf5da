package com.obroren.web.zoning;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;

import java.net.URLEncoder;

/**
 * This is the main class for the applet that does all the work. This class is
 * an extension of the original ZoneAdminApplet which clients can log in
 * SecureSAN
 *
 */
public class ZoneAdminApplet_SS extends ZoneAdminApplet implements ZoneConstants {

    private SecureSANLogin ssLogin;

    /**
     * constructor for this class, just call super constructor
     */
    public ZoneAdminApplet_SS() {
        super();
    }

    /**
     * Initialize the parameters, the data structures and the user interface.
     */
    public void init() {
        super.init();
        // The SecureSAN peer name and token are registered before the login object and HA monitor
        // are created.
        initSecureSAN();
        ssLogin = new SecureSANLogin(this);
        SwitchHAMonitor.init(this, "Zone Admin/Name Server");

        // override the polling intervals with the values stored on the switch, if any
        WTProperties.init(getCodeBase());
        ZoneAdministration.setPollingInterval(0, WTProperties.getPropInt(ZoneConstants.POLLING_PROPERTIES[0],
                ZoneAdministration.getPollingInterval(0)));
        // Interval 1 is also the wait between commit status polls in ZoneCommitThread.
        ZoneAdministration.setPollingInterval(1, WTProperties.getPropInt(ZoneConstants.POLLING_PROPERTIES[1],
                ZoneAdministration.getPollingInterval(1)));
        ZoneAdministration.setPollingInterval(2, WTProperties.getPropInt(ZoneConstants.POLLING_PROPERTIES[2],
                ZoneAdministration.getPollingInterval(2)));
    }

    /**
     * Set up the SecureSAN peer name and authentication token.
     */
    private void initSecureSAN() {
        // Use peer name for SSL authentication
        SecureSANManager.bindPeerName(this.getCodeBase().toString());

        // Use token for SecureSAN authentication
        String ssoToken = this.getParameter("token");
        // A missing or empty token parameter leaves SecureSAN authentication uninitialized.
        if (ssoToken != null && ssoToken.length() > 0) {
            SecureSANManager.getInstance().initAuthen(ssoToken);
        }
    }

    /**
     * Starts a commit in a background thread.
     *
     * @param commitType
     *            Specifies the type of commit.
     */
    public void doCommitV4x(int commitType) {

        ZoneAdministration.getInstance().getDocument();

        ZoneAdministration.getInstance().getTopMostFrame();

        displayStatusMessage("Starting the Commit process...");

        // commitType must be a valid index into COMMIT_TYPE, or this throws before the thread
        // starts.
        appendMessage("--- start of commit (" + COMMIT_TYPE[commitType] + ") at: " + getDateTime());

        // Disable commit menu
        updateActionMenus(false);
        // The commit runs off the caller's thread. The thread re-enables the menus on every exit
        // path.
        new ZoneCommitThread(this, commitType).start();
    }

    /**
     * Actually commit the configuration data to the fabric and display the
     * result at the time of error/success.
     *
     * @param commitType
     *            Specifies the type of commit.
     *
     * @return A Response object that holds the data
     *
     * @exception AuthenticationFailedException
     *                This exception is thrown when authentication fails on
     *                either CP.
     * @exception CfgBufferOverflowException
     *                This exception is thrown when the configuration buffer
     *                overflows.
     * @exception WebLicenseMissingException
     *                This exception is thrown when the web license is missing.
     * @exception ZoningLicenseMissingException
     *                This exception is thrown when the zoning license is
     *                missing.
     * @exception NotPrimarySwitchException
     *                This exception is thrown when the primary switch cannot be
     *                found.
     * @exception SecurityStateChangedException
     *                This exception is thrown when the switch security state
     *                changes during commit.
     */
    public Response commit(int commitType) throws AuthenticationFailedException,
            CfgBufferOverflowException, WebLicenseMissingException, ZoningLicenseMissingException,
            NotPrimarySwitchException, SecurityStateChangedException {
        SecureRequest req;
        Response resp = null;
        String zoneInfo = "";

        Fabric doc = ZoneAdministration.getInstance().getDocument();

        // 1 is save and enable, 0 is save only, and any other value is disable and clear. The
        // commit thread treats 2 and 3 as clearing the enabled config.
        if (commitType == 1) { // commit in Save&Enable
            zoneInfo = doc.getZoneInfoStringForEnable();
        } else if (commitType == 0) { // commit in save only
            zoneInfo = doc.getZoneInfoStringForSave();
        } else { // commit in disable and clear
            zoneInfo = doc.getZoneInfoStringForDisableClear();
        }

        // The limit is exclusive and measured in characters before URL encoding. With a maximum of
        // 1000, a 1000-character string is rejected and 999 is accepted.
        if (zoneInfo.length() >= doc.getMaxBufferSizeAllowed()) {
            throw new CfgBufferOverflowException("Error: The size of Zoning configuration exceeded the limit");
        }

        String postData = "zonecfginfo=" + URLEncoder.encode(zoneInfo);
        // saveonly is "true" only for type 0.
        if (commitType == 0) {
            postData += ("&saveonly=" + URLEncoder.encode("true"));
        } else {
            postData += ("&saveonly=" + URLEncoder.encode("false"));
        }

        // store the zoneinfo text being committed
        doc.setBufferedZoneInfoString(zoneInfo);

        req = new SecureRequest("gzoneinfo.htm", parameters, postData, ssLogin);
        doc.validateFabricSettings(false);

        // Failures to reach the switch surface as IllegalStateException, which the commit thread
        // reports as a no-connection error.
        resp = checkWebLicenseAndSendRequest(req);

        return resp;
    }

    /**
     * Sends the request to the switch and checks the response for a web license.
     *
     * @param req
     *            The secure request to send
     * @throws WebLicenseMissingException
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {

        ZoneAdministration.getInstance().getDocument();
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());

        // A negative status means no response was obtained. The HA monitor is checked before
        // aborting with IllegalStateException.
        if (resp.getStatus() < 0) {
            SwitchHAMonitor.checkSwitchStatus(resp, this.isPollingOn(), this.isPollingOn());
            throw new IllegalStateException();
        } else {
            // Every response that did arrive must carry a web license, or the request counts as
            // failed.
            if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
                throw new WebLicenseMissingException("Web License Missing - Secure Request");
            }
        }
        return resp;
    }

    /**
     * Sends the request to the switch and checks the response for a web license.
     *
     * @param req
     *            The request to send
     * @throws WebLicenseMissingException
     */

    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {

        ZoneAdministration.getInstance().getDocument();
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());

        if (resp.getStatus() < 0) {
            SwitchHAMonitor.checkSwitchStatus(resp, this.isPollingOn(), this.isPollingOn());
            throw new IllegalStateException();
        } else {
            if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
                throw new WebLicenseMissingException("Web License Missing - Request");
            }
        }
        return resp;
    }

    /**
     * Zone commit exception messages handling
     *
     * @param msg
     *            String with message segment
     * @param success
     *            Boolean value to check if commit is successful.
     */
    public void showCommitMessage(String msg, boolean success) {
        // On success msg is ignored and fixed texts are shown.
        displayStatusMessage((success) ? "Successfully committed the changes to the fabric." : "Failed to commit changes to fabric.");
        appendMessage((success) ? "Commit succeeded." : msg);

        try {
            // The pause blocks the calling thread. An interrupt only cuts it short and the
            // end-of-commit message still follows.
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }
        appendMessage("--- end of commit at: " + getDateTime());
        // Enable Commit menu
        updateActionMenus(true);
    }

}
