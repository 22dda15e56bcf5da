/*
 * Sets up the Name Server applet. init points SwitchFactory at the code base, records the version
 * and this applet in ZoneAdministration, builds and loads the fabric, and only then places a
 * NameServerMainPanel in the content pane. Each load failure ends init with a trace or message
 * dialog and no panel, which is why destroy checks for a null panel. The two
 * checkWebLicenseAndSendRequest overloads send a request with retry to the fabric base URL and
 * refuse a response without a web license. pollingOn is only stored here for callers and
 * subclasses to read.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.fabric.SwitchFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JOptionPane;

public class NameServerApplet extends WTApplet {

    private static final String PARAM_VERSION = "version";

    private NameServerMainPanel mainPanel = null;
    protected Fabric          fabric    = null;
    private Hashtable        parameters = null;
    private boolean pollingOn = false;

    public NameServerApplet() {
        super(WTModule.NameServer);
    }

    /** 
     * Initializes applet. 
     */ 
    public void init() {
        SwitchFactory.getInstance().setCodeBase(getCodeBase());
        super.init();
        //Set VERSION from the applet parameter
        ZoneAdministration.setVersion(getParameter(PARAM_VERSION));

        //Set Applet Instance in ZoneAdministration
        setApplet();

        //Set Applet parameters
        populateParameters();

        //Load fabric
        fabric = Fabric.createInstance(getCodeBase());
        // The parameter table, holding just the code base under the key "CodeBase", must already
        // exist here, which is why populateParameters runs first.
        fabric.setParameters(parameters);

        try {
            // The name-server flag is set only while load runs, under the ZoneAdministration class
            // lock, so other code synchronizing on that class never sees it set. The finally block
            // clears it even when load throws.
            synchronized(ZoneAdministration.class)
            {
                ZoneAdministration.setIsNameServer(true);
                try {
                    fabric.load();
                } finally {
                    ZoneAdministration.setIsNameServer(false);
                }
            }

        } catch (InterruptionException e) {
            // Returns without building the panel. The dialog cases below do the same.
            Debug.printTrace(e);
            return;
        } catch (IllegalStateException ie) {
            // An IllegalStateException from loading is reported as an unreachable switch.
            JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nSwitch is not reachable. Please relaunch Name Server later.");
	    return;
        } catch (WebLicenseMissingException e) {
            JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nWeb License is missing. Please add necessary licenses and try again.");
	    return;
        } catch (AuthenticationFailedException e) {
            JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nAuthentication failed. Please relaunch Name Server and try again.");
	    return;
        } catch (SwitchException se) {
            Debug.printTrace(se);
            JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nPlease relaunch Name Server later.");
	    return;
        } catch (IllegalArgumentException ie) {
            Debug.printTrace(ie);
            JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nPlease relaunch Name Server later.");
	    return;
        }

        //Create main panel
        mainPanel = new NameServerMainPanel(this,fabric);
        // The panel is added only when the fabric loaded without a failure above.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel,BorderLayout.CENTER);
    }

    private void populateParameters() {
        parameters = new Hashtable<String, URL>();
        parameters.put("CodeBase", getCodeBase());
    }

    /** Sets applet instance in ZoneAdministration.
     */
    void setApplet() {
        // Package-private, so the subclass in this package overrides it and init reaches that
        // version through dynamic dispatch.
        ZoneAdministration.setNameServerApplet(this);
    }

    /** Stops applet execution. */
    public void destroy() {
        // The panel is null when init returned early or when dispose or an earlier destroy already
        // released it, so it is never disposed twice through this path.
        if (mainPanel != null) {
            mainPanel.dispose();
            mainPanel = null;
        }
        super.destroy();
    }

    public void dispose() {
        // Expects init to have built the panel. It hides the applet, releases the panel, then asks
        // the browser to show closewin.html resolved against the page's document base.
        String closewinURL = "closewin.html";
        setVisible(false);
        mainPanel.dispose();
        mainPanel = null;

        try {
            URL url = new URL(getDocumentBase(),closewinURL);
            getAppletContext().showDocument( url);
        } catch ( MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored for readers such as the subclass, which passes it to the switch status check.
     */
    public void setPollingOn(boolean on) {
        pollingOn = on;
    }

    public boolean isPollingOn() {
        return pollingOn;
    }

    /**
     * Checking for Web License while sending request. 
     */
    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {
        // The license is judged from the returned response, so the request is sent, retries
        // included, before a missing license can be detected.
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        
        if(!LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new WebLicenseMissingException("Web License Missing - Request");
        }

        return resp;
    }

    /**
     * Checking for Web License while sending secure request. 
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
        // Same flow for secure requests; the subclass overrides this overload only.
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        
        if(!LicenseHandler.getInstance().hasWebLicense(resp)) {
            throw new WebLicenseMissingException("Web License Missing - Request");
        }

        return resp;
    }

}
