/*
 * Runs the parent Name Server applet, then reloads three polling intervals from WTProperties and
 * adds a switch status check to secure requests. Its secure-request override treats a negative
 * response status as a failure. It has SwitchHAMonitor examine the response, passing the polling
 * flag for both flag arguments, and throws IllegalStateException before any license check.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.Fabric;

public class NameServerApplet_SS extends NameServerApplet implements ZoneConstants{
                                                               
    public void init(){

        super.init();

        // Interval index 0, 1 or 2 is read from the property named at the same index in
        // POLLING_PROPERTIES, with the current interval passed as the default.
        ZoneAdministration.setPollingInterval(0,
                                              WTProperties.getPropInt(ZoneConstants.POLLING_PROPERTIES[0],
                                                                      ZoneAdministration.getPollingInterval(0)) );
        ZoneAdministration.setPollingInterval(1,
                                              WTProperties.getPropInt(ZoneConstants.POLLING_PROPERTIES[1],
                                                                      ZoneAdministration.getPollingInterval(1)) );
        ZoneAdministration.setPollingInterval(2,
                                              WTProperties.getPropInt(ZoneConstants.POLLING_PROPERTIES[2],
                                                                      ZoneAdministration.getPollingInterval(2)) );
    }

    /**
     * Checking for Web License while sending request. 
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());

	//If response status is less than zero.
	if (resp.getStatus() < 0) {
	    //Check the switch status before failing
            SwitchHAMonitor.checkSwitchStatus(resp, isPollingOn(), isPollingOn());
	    // Thrown without a message, and only after the switch status has been examined.
	    throw new IllegalStateException();
	}
        
        if(!LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new WebLicenseMissingException("Web License Missing - Request");
        }

        return resp;
    }

    /** Sets applet instance in ZoneAdministration.
     */
    void setApplet() {
        ZoneAdministration.setNameServerApplet(this);
    }

}
