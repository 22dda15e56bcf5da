/*
 * Applet shell for the performance monitor. init registers the applet with the HA monitor and the
 * license handler, places a PerfFrame on a desktop pane and applies the system look and feel. Open
 * panels record their references through addRefToInUseSet and removeRefFromInUseSet. destroy sends
 * a request for each remaining reference before it disposes the frame and leaves the license
 * handler.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.WTProperties;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JDesktopPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class PerfMonitorApplet extends JApplet {
    
    private PerfFrame mainFrame = null;
    private HashSet refsInUseSet = null;
    
    public PerfMonitorApplet() {
        super();
    }
    
    public void init() {
        
        final String APP_NAME = "Performance Monitor";
        
        SwitchHAMonitor.init(this, APP_NAME);
        WTProperties.init(this.getCodeBase());
        LicenseHandler.getInstance().addWebLicenseListener(this);
        
        // initialize the desktop pane
        JDesktopPane desktop = new JDesktopPane();
        setContentPane(desktop);
        
        // construct the main frame
        PerfFrame frame = new PerfFrame(this);
        mainFrame = frame;
        
        // Disables the system event queue access check.
        getRootPane().putClientProperty("defeatSystemEventQueueCheck", Boolean.TRUE);      
        
        // The frame is added before the look and feel is applied, so updateComponentTreeUI in
        // setLookAndFeel reaches it too.
        desktop.add(frame);
         
        // initialize HashSet
        refsInUseSet = new HashSet();

        setLookAndFeel();
    }
    
    
    /**
     * Disposes the frame at most once, then points the browser at closewin.html resolved against
     * the page's document base; a malformed URL only prints a stack trace.
     */
    public void close() {
        if (mainFrame != null) {
            mainFrame.dispose();
            mainFrame = null;
        }
        
        String closePage = "closewin.html";
        
        try {
            URL url = new URL(getDocumentBase(), closePage);
            this.getAppletContext().showDocument(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Being a set, adding the same reference twice keeps one entry, and one removal drops it.
     */
    public void addRefToInUseSet(String refID) {
        refsInUseSet.add(refID);
    }
    
    public void removeRefFromInUseSet(String refID) {
        refsInUseSet.remove(refID);
    }
    
    public void destroy() {
	    
        //Remove references for all open panels
        if (!refsInUseSet.isEmpty()) {
            // Each remaining reference gets a Request with a null second argument, sent with
            // retries to the document base, and all of this happens before the frame is disposed.
            Iterator itr = refsInUseSet.iterator();
            while (itr.hasNext()) {
                String ref = (String) itr.next();
                Request req = new Request(ref, null);
                req.sendWithRetry(getDocumentBase());
            }
        }
        
        // After destroy the set is null, so addRefToInUseSet or removeRefFromInUseSet would then
        // throw NullPointerException.
        refsInUseSet = null;
        
        if (mainFrame != null) {
            mainFrame.dispose();
            mainFrame = null;
        }
        
        Debug.print("Destroy PerfMonitorApplet "+this);
        // Undoes the addWebLicenseListener registration made in init.
        LicenseHandler.getInstance().removeWebLicenseListener(this);
        Debug.print("Deregister PerfMonitorApplet from License Handler");
    }
  
    /**
     * Sets the look and feel, using the system look and feel if available.
     */
    private void setLookAndFeel() {
        // Applies the system look and feel only if it is among the installed ones and stops at the
        // first successful set; a failure is printed and the current look and feel stays.
        UIManager.LookAndFeelInfo[] lnfList = UIManager
                .getInstalledLookAndFeels();
        String systemLNF = UIManager.getSystemLookAndFeelClassName();
        
        for (int i = 0; i < lnfList.length; i++) {
            if (systemLNF.equals(lnfList[i].getClassName())) {
                try {
                    UIManager.setLookAndFeel(systemLNF);
                    SwingUtilities.updateComponentTreeUI(this);
                    break;
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
}
