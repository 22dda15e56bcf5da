package com.obroren.web.common;

import com.obroren.util.LicenseCtrl;
import com.obroren.web.net.Response;

import javax.swing.JApplet;

/**
 * The web licence dialog of LicenseCtrl, for a Response of the switch instead of a
 * URLConnection.
 */
public class WebLicenseCtrl extends LicenseCtrl {
    private static final String NO_WEB_LICENSE_FILE_NAME = "/weblicchk.html";

    private WebLicenseCtrl(String url, JApplet applet, String originModule) {
        super(url, applet, originModule);
    }

    /**
     * S_OK when the response does not report the web licence lost. Otherwise, with ask set,
     * the licence dialog's choice (S_RETRY, S_QUIT, or S_WAIT while another check shows it);
     * without ask, S_QUIT.
     */
    public static int checkWebLicense(Response response, JApplet applet, String originModule, boolean ask) {
        if (!response.isWebLicenseLost()) {
            return S_OK;
        }
        if (!ask) {
            return S_QUIT;
        }
        return getOption(NO_WEB_LICENSE_FILE_NAME, applet, originModule);
    }
}
