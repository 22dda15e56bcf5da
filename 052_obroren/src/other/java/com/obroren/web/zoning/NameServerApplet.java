/*
 * Applet that loads the switch fabric and shows the Name Server view. init registers the applet
 * with ZoneAdministration and gives Fabric a parameter table that holds the code base. It then
 * loads the fabric under a lock on the ZoneAdministration class, with the name-server flag raised
 * only for the load. If loading fails, init shows a message and stops before any panel exists.
 * Otherwise it builds the main panel, applies the system look and feel and listens for license
 * changes; destroy undoes the panel and the listener. checkWebLicenseAndSendRequest sends a
 * request and rejects any response that lacks a web license.
 */
package com.obroren.web.zoning;

import com.obroren.web.common.Debug;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * A Java applet to display the Name Server information
 */
public class NameServerApplet extends JApplet
{ 
    /**
     * Name of the applet parameter whose value init passes to ZoneAdministration.setVersion.
     */
    private static final String PARAM_VERSION = "version";
    private NameServerMainPanel mainPanel = null;
    protected Fabric fabric = null;
    private ZoneAdministration admin = null;
    /**
     * Built by populateParameters and handed to the fabric. It holds only the "CodeBase" entry.
     */
    private Hashtable parameters = null;
    
    /**
     * Whether polling is on.
     */    
    private boolean pollingOn = false;

    /**
     * Caches the ZoneAdministration Class object. It is resolved on first use through class$.
     */
    static Class class$com$obroren$web$zoning$ZoneAdministration; /* synthetic field */

    public void init()
    {
        ZoneAdministration.setVersion(getParameter(PARAM_VERSION));
        // Registers this applet with ZoneAdministration before the fabric is created and loaded.
        // Subclasses override setApplet to register themselves.
        setApplet();
        populateParameters();
        fabric = Fabric.createInstance(getCodeBase());
        fabric.setParameters(parameters);
        try
        {
            // The Class object fetched here is the same as ZoneAdministration.class. Locking on it
            // serializes this flag-set, load and flag-reset sequence with any other code that
            // synchronizes on that class.
            Class class1;
            if (class$com$obroren$web$zoning$ZoneAdministration == null)
            {
                class1 = class$("com.obroren.web.zoning.ZoneAdministration");
                class$com$obroren$web$zoning$ZoneAdministration = class1;
            }
            else
                class1 = class$com$obroren$web$zoning$ZoneAdministration;
            synchronized (class1)
            {
                ZoneAdministration.setIsNameServer(true);
                try
                {
                    fabric.load();
                }
                finally
                {
                    // The flag is reset in finally, so it is cleared even when load throws one of
                    // the exceptions caught below.
                    ZoneAdministration.setIsNameServer(false);
                }
            }
        } catch (IllegalStateException illegalstateexception)
        {
        	// Each failure path returns before mainPanel is built, so mainPanel stays null and the
        	// license listener is never registered.
        	JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nSwitch is not reachable. Please relaunch Name Server later.");
            return;
        } catch (WebLicenseMissingException illegalstateexception)
        {
            JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nWeb License is missing. Please add necessary licenses and try again.");
            return;
        } catch (AuthenticationFailedException pe)
        {
            JOptionPane.showMessageDialog(getRootPane(), "Failed to load Name Server information from the switch.\nAuthentication failed. Please relaunch Name Server and try again.");
            return;
        }
        mainPanel = new NameServerMainPanel(this, fabric);
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        // The look and feel is set after the panel is added, so updateComponentTreeUI also
        // restyles the new panel.
        setLookAndFeel();
        
        /**
         * Register NameServerApplet as WebLicenseListener so that it is
         * notified when Web Licenses change on the switch.
         */         
        LicenseHandler.getInstance().addWebLicenseListener(this);
    }
    
    private void populateParameters()
    {
        parameters = new Hashtable();
        parameters.put("CodeBase", this.getCodeBase());
    }

    void setApplet()
    {
        ZoneAdministration.setNameServerApplet(this);
    }
    
    public void destroy()
    {
        // The null check covers an init that returned early and never created the panel.
        if (mainPanel != null)
        {
            mainPanel.dispose();
            mainPanel = null;
        }
        
        Debug.print("Destroy NameServerApplet " + this);
        
        LicenseHandler.getInstance().removeWebLicenseListener(this);
        Debug.print("Deregister NameServerApplet from License Handler");
    }
    
    public void dispose()
    {
        setVisible(false);
        mainPanel.dispose();
        mainPanel = null;
        // After hiding and releasing the panel, dispose asks the browser to show closewin.html,
        // resolved against the page's document base.
        String file = "closewin.html";
        try
        {
            URL url = new URL(getDocumentBase(), file);
            getAppletContext().showDocument(url);
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
    }

    private void setLookAndFeel()
    {
        // The system look and feel is applied only if it is one of the installed ones. When it is
        // set, the component tree is refreshed at once. A failure is printed, and the applet keeps
        // the current look.
        UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
        String laf = UIManager.getSystemLookAndFeelClassName();
        for (int i = 0; i < infos.length; i++)
        {
            if (laf.equals(infos[i].getClassName()))
            {
                try
                {
                    UIManager.setLookAndFeel(laf);
                    SwingUtilities.updateComponentTreeUI(this);
                    return;
                } catch (UnsupportedLookAndFeelException e)
                {
                    e.printStackTrace();
                } catch (ClassNotFoundException e)
                {
                    e.printStackTrace();
                } catch (InstantiationException e)
                {
                    e.printStackTrace();
                } catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set whether polling is on.
     * @param pollingOn
     */    
    public void setPollingOn(boolean pollingOn){
        this.pollingOn = pollingOn;
    }
    
    /**
     * Returns whether polling is on.
     */    
    public boolean isPollingOn(){
        return pollingOn;
    }
    
    /**
     * Sends the request and checks whether the switch has a valid
     * web license. If the web license is missing, throws
     * WebLicenseMissingException.
     */    
    public Response checkWebLicenseAndSendRequest(Request request)
    throws WebLicenseMissingException {
        // The request goes to the fabric's base URL with retries. The response is returned only if
        // LicenseHandler finds a web license in it.
        Response response = request.sendWithRetry(Fabric.getBaseUrl());
       
        if (!LicenseHandler.getInstance().hasWebLicense(response)){
            throw new WebLicenseMissingException("Web License Missing - Request");
        }

        return response;
    }

    static Class class$(String s)
    {
        Class class1;
        try
        {
            // Wraps Class.forName and turns the checked ClassNotFoundException into a
            // NoClassDefFoundError, so callers need no try block.
            class1 = Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        } 
        return class1;
    }

}
