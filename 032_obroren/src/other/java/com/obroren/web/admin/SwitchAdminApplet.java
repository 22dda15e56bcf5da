/*
 * Applet entry point for the switch admin screen. init sets the system look and feel, registers
 * with LicenseHandler, adds a MainPanel, starts SwitchHAMonitor and passes its hardware
 * capabilities to the panel. stop finishes the panel, and destroy removes the license listener
 * that init added.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.license.LicenseHandler;

import javax.swing.JApplet;
import javax.swing.UIManager;

public class SwitchAdminApplet extends JApplet {
    MainPanel mainPanel;
    
    public void init() {
        try {
            // A failure is ignored, and the default look and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) { }
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);
        
        LicenseHandler.getInstance().addWebLicenseListener(this);
        
        mainPanel = new MainPanel(this);
        getContentPane().add(mainPanel);
        
        SwitchHAMonitor.init(this, "Switch Admin");/* Initialize HA */
        try {
            // Runs after SwitchHAMonitor.init. A failure is only traced, and the panel's platform
            // stays unset.
            mainPanel.setPlatform(SwitchHAMonitor.getHardwareCapWrapper());
        } catch (Exception e) {
            Debug.printTrace(e);
        }
    }

    public void start() { }

    public void stop() {
        mainPanel.finish();
    }

    public void destroy() {
        Debug.print("Destroy " + "SwitchAdminApplet" + " " + this);
        LicenseHandler.getInstance().removeWebLicenseListener(this);
        Debug.print("Deregister " + "SwitchAdminApplet" + " from License Handler");
    }
}
