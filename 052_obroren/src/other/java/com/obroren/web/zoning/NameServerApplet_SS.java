package com.obroren.web.zoning;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.zoning.fabric.Fabric;

/**
 * A Java applet to display the Name Server information that also monitors the switch status
 */
public class NameServerApplet_SS extends NameServerApplet implements ZoneConstants {
	
    /**
     * The base init runs first so the fabric is loaded. Then properties from the code base
     * override polling intervals 0 to 2, each defaulting to its current value.
     */
    public void init() {
    	super.init();
        SwitchHAMonitor.init(this, "Zone Admin/Name Server");
        WTProperties.init(getCodeBase());
        ZoneAdministration.setPollingInterval(0, WTProperties.getPropInt(POLLING_PROPERTIES[0], ZoneAdministration.getPollingInterval(0)));
        ZoneAdministration.setPollingInterval(1, WTProperties.getPropInt(POLLING_PROPERTIES[1], ZoneAdministration.getPollingInterval(1)));
        ZoneAdministration.setPollingInterval(2, WTProperties.getPropInt(POLLING_PROPERTIES[2], ZoneAdministration.getPollingInterval(2)));
    }
    
    /**
     * This method is an override of the method defined in
     * NameServerApplet. This method does one additional service
     * of checking for switch status when the request fails.
     */    
    public Response checkWebLicenseAndSendRequest(Request request)
    throws WebLicenseMissingException {
        Response response = request.sendWithRetry(Fabric.getBaseUrl());
        // A negative status means the request failed. Switch status is checked and
        // IllegalStateException is thrown instead of the license check.
        if (response.getStatus() < 0) {
            SwitchHAMonitor.checkSwitchStatus(response, isPollingOn(), isPollingOn());
            throw new IllegalStateException();
        }
        if (!LicenseHandler.getInstance().hasWebLicense(response)){
            throw new WebLicenseMissingException("Web License Missing - Request");
        }

        return response;
    }
    
    /**
     * Registers this subclass instance as the name server applet.
     */
    void setApplet(){
        ZoneAdministration.setNameServerApplet(this);
    }
}
