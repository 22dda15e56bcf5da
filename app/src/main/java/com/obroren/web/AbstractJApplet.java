/*
 * Base applet that, when constructed, switches Swing to the platform's system look and feel if
 * that one is among the installed ones, and reports which look and feel is current by comparing
 * its ID.
 */
package com.obroren.web;

import com.obroren.web.eventview.Debug;

import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public abstract class AbstractJApplet extends javax.swing.JApplet {

    private static final String MOTIF_ID = "Motif";
    private static final String WINDOWS_ID = "Windows";
    private static final String MAC_ID = "Mac";
    private static final String METAL_ID = "Metal";

    private static final String WINDOWS_CLASS = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
    private static final String MOTIF_CLASS = "com.sun.java.swing.plaf.motif.MotifLookAndFeel";
    private static final String METAL_CLASS = "javax.swing.plaf.metal.MetalLookAndFeel";

    
/**
 * Sets the LookAndFeel to the system L&F
 * 
 */
public AbstractJApplet() {
    
    // get the installed LAFs
    UIManager.LookAndFeelInfo[] lafs;
    // The system look and feel is applied only when its class name matches an installed entry;
    // otherwise the current default stays.
    lafs = UIManager.getInstalledLookAndFeels();
    
    // what's the system L&F?
    String sys = UIManager.getSystemLookAndFeelClassName();
    
    // see if we have the system L&F installed
    for (int c = 0; c < lafs.length; c++) {
        
        // Compare the classnames since we will set to that anyway.
        if (sys.equals(lafs[c].getClassName())) {
            // On success the applet's component tree is refreshed and the constructor returns; a
            // failure is written to Debug.log and the loop goes on.
            try {
                UIManager.setLookAndFeel(sys);
                SwingUtilities.updateComponentTreeUI(this);
                return;
            } catch (UnsupportedLookAndFeelException ex) {
                ex.printStackTrace(Debug.log);
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace(Debug.log);
            } catch (InstantiationException ex) {
                ex.printStackTrace(Debug.log);
            } catch (IllegalAccessException ex) {
                ex.printStackTrace(Debug.log);
            }
        }
    }

}

/**
 * True only when a look and feel is set and its getID() equals lafID exactly; the isLAF methods
 * pass the IDs above.
 */
private boolean checkForLAF(String lafID) {
    
    LookAndFeel laf = UIManager.getLookAndFeel();
    if ((laf != null) && (lafID.equals(laf.getID()))) {
        return true;
    }
    
    return false;

}

public boolean isLAFMac() {
    return checkForLAF(MAC_ID);
}
public boolean isLAFMetal() {
    return checkForLAF(METAL_ID);
}
public boolean isLAFMotif() {
    return checkForLAF(MOTIF_ID);
}
public boolean isLAFWindows() {
    return checkForLAF(WINDOWS_ID);
}
}
