/*
 * Defines the callbacks that zoning panels and dialogs use to reach the UI hosting them:
 * refreshing, reporting fabric load and commit results, zone status and mode changes, status
 * messages, polling and refresh switches, and error dialogs.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.awt.Frame;

public interface ZoneAdminViewer {

    public void refresh();
    
    public Frame getTopMostFrame();

    public TabPage getCurrentPage();

    public void fabricLoadStatus(final int status);

    public void dispose();

    public void commitSucceeded();
    public void commitFailed();

    public void zoneStatusChanged();

    public void zoneActiveCfgChanged();
    
    public void zoneModeChanged();

    public void displayStatusMessage(String message);

    // For app reload
    public void reload();

    public boolean isPollingOn();
    public void setPollingOn(boolean flag);

    public void setRefreshOn(boolean flag);

    /**
     * Requests are sent in plain or secure form, and either overload throws
     * WebLicenseMissingException when the license check fails.
     */
    public Response checkWebLicenseAndSendRequest(Request req)
                                                  throws WebLicenseMissingException;
    public Response checkWebLicenseAndSendRequest(SecureRequest req) 
                                                  throws WebLicenseMissingException;

    public void switchErrorDialog(String message);
}
