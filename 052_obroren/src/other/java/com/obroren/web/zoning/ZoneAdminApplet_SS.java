/*
 * Runs the zone admin applet in its secure-SAN form: init first runs the parent's setup, then sets
 * up authentication from the applet's "token" parameter, starts the switch HA monitor, applies the
 * authenticated access role and loads three polling intervals from properties. doCommitV4x logs
 * the start of a commit, disables the action menus and starts a ZoneCommitThread. commit builds
 * the zoning data for one of three commit kinds and sends it as a secure request through
 * checkWebLicenseAndSendRequest. showCommitMessage reports the outcome and turns the action menus
 * back on.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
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

public class ZoneAdminApplet_SS extends ZoneAdminApplet implements ZoneConstants {

     private SecureSANLogin ssLogin;

    public void init() {	
	    // Note. parent's init() is always called first.
	    super.init();

	    // This runs before the access role is read below, so any token passed to the applet has
	    // already been handed to SecureSANManager.
	    initSecureSAN();
	    
	    SwitchHAMonitor.init(this, "Zone Admin/Name Server");
	    
	    ZoneAdministration.getInstance().setAccessRole(SecureSANManager.getInstance().getAuthenRole());
	    
	    // WTProperties must be set up from the code base before the getPropInt reads; each slot
	    // passes its current interval as the fallback value.
	    WTProperties.init(getCodeBase());
	    ZoneAdministration.setPollingInterval(0, 
			WTProperties.getPropInt(POLLING_PROPERTIES[0],
			ZoneAdministration.getPollingInterval(0)));
	    ZoneAdministration.setPollingInterval(1, 
			WTProperties.getPropInt(POLLING_PROPERTIES[1],
			ZoneAdministration.getPollingInterval(1)));
	    ZoneAdministration.setPollingInterval(2, 
			WTProperties.getPropInt(POLLING_PROPERTIES[2],
			ZoneAdministration.getPollingInterval(2)));

	    // Menus and buttons are refreshed last, after the role and the polling settings are in
	    // place.
	    updateMenus();
	    updateButtons();
	}

	private void initSecureSAN() {
        SecureSANManager.bindPeerName(getCodeBase().toString());
	    String token = getParameter("token");
	    // A missing or empty token skips initAuthen, but ssLogin is still created either way.
	    if ((token != null) && (token.length() > 0))
	        SecureSANManager.getInstance().initAuthen(token);
	    ssLogin = new SecureSANLogin(this);
	}
	
	
/***** Commit *********************************************************************/
    public void doCommitV4x(int flag) {
        ZoneAdministration.getInstance().getDocument();
        ZoneAdministration.getInstance().getTopMostFrame();
	    displayStatusMessage("Starting the Commit process...");
        // The flag indexes COMMIT_TYPE, so it must be a valid index into that array.
        appendMessage("--- start of commit (" + ZoneConstants.COMMIT_TYPE[flag] + ") at: " + switchTime);
   	    // The action menus stay disabled until showCommitMessage calls updateActionMenus(true).
   	    updateActionMenus(false);
	    ZoneCommitThread trd = new ZoneCommitThread(this,flag);
	    trd.start();
    }	
	
	/**
	 * Builds a form body from the fabric: flag 0 gives "zonecfginfo=<encoded save
	 * string>&saveonly=true", flag 1 gives the enable string with saveonly=false, and any other
	 * flag gives the disable/clear string with saveonly=false.
	 */
	public Response commit(int commitFlag) 
	                             throws AuthenticationFailedException,
                                        CfgBufferOverflowException,
                                        WebLicenseMissingException,
                                        ZoningLicenseMissingException, 
                                        NotPrimarySwitchException,
                                        SecurityStateChangedException,
                                        SwitchException {
         String zoneInfoStr = null;
	     SecureRequest req = null;
	     Response resp = null;
	     String data = null;
	     Fabric fabric = ZoneAdministration.getInstance().getDocument();

	     // 1 = enable, 0 = save, anything else = disable/clear
	     if(commitFlag == 1)
		     zoneInfoStr = fabric.getZoneInfoStringForEnable();
	     else if(commitFlag == 0)
		     zoneInfoStr = fabric.getZoneInfoStringForSave();
	     else
		     zoneInfoStr = fabric.getZoneInfoStringForDisableClear();
	
	     // The limit is exclusive: a string whose length equals getMaxBufferSizeAllowed() is
	     // rejected before anything is stored or sent.
	     if(zoneInfoStr.length() >= fabric.getMaxBufferSizeAllowed()) 
		     throw new CfgBufferOverflowException("Error: The size of Zoning configuration exceeded the limit");
	
	     data = "zonecfginfo=" +  URLEncoder.encode(zoneInfoStr);

 	     if(commitFlag == 0) 
		     data += "&saveonly=" + URLEncoder.encode("true");
	     else
		     data += "&saveonly=" + URLEncoder.encode("false");

	     // The buffered string is set before validation and sending, so it holds the new data even
	     // if either of those throws.
	     fabric.setBufferedZoneInfoString(zoneInfoStr);

		 req = new SecureRequest("gzoneinfo.htm", parameters, data, this);
		 
	     // Validation runs before the request goes out, so any exception it throws stops the send.
	     fabric.validateFabricSettings(false);
         resp = checkWebLicenseAndSendRequest(req);
         return resp;
    }


    // A negative status represents a failed request; the switch status is
    // checked before giving up.
    public Response checkWebLicenseAndSendRequest(SecureRequest req) 
	                          throws WebLicenseMissingException
	{
	    ZoneAdministration.getInstance().getDocument();

        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        // Once the switch status has been checked, the method throws IllegalStateException, so
        // callers never receive a response with a negative status.
        if(resp.getStatus() < 0) {
        	SwitchHAMonitor.checkSwitchStatus(resp, 
        	                                  isPollingOn(), 
        	                                  isPollingOn());
        	throw new IllegalStateException();
        }    
        // The license check runs only on a response whose status is not negative.
        if(!LicenseHandler.getInstance().hasWebLicense(resp))
    	    throw new WebLicenseMissingException("Web License Missing - Secure Request");
 	    return resp;
	}

    public void showCommitMessage(String msg, boolean isSuccessful) {
	    String statusMsg = isSuccessful ? "Successfully committed the changes to the fabric." 
	                                    : "Failed to commit changes to fabric.";
	    displayStatusMessage(statusMsg);
    
	    // On failure the status bar shows a generic text, while the message log gets the caller's
	    // own msg.
	    statusMsg = isSuccessful ? "Commit succeeded." : msg;
	    appendMessage(statusMsg);

	    try {
	    	Thread.sleep(500);
	    } catch(InterruptedException ie) {
	    }
    
	    appendMessage("--- end of commit at: " + switchTime);
	    // This re-enables the menus that doCommitV4x disabled, after the end-of-commit line has
	    // been logged.
	    updateActionMenus(true);
    }
}
