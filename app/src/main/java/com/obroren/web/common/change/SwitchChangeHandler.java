package com.obroren.web.common.change;

import com.obroren.web.common.GlassPane;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JWindow;

// This class is responsible for handling the change condition on the switch. 
// Based on the which attribute is changed, this class displays the appropriate 
// warning message in a glass pane area.
public class SwitchChangeHandler implements SwitchChangeListener
{
    private JApplet applet;
    private Component comp;
    private GlassPane glassPane;
    
    // WARNING Messages
    private static final String SHORT_WARNING_MSG_HEAD = 
        "The following critical switch\nattribute(s) are changed.\n";
    private static final String SHORT_WARNING_MSG = "This requires WebTools to be \n" +
                       "stopped and restarted.\n\n";
    private static final String WARNING_MSG_HEAD = 
        "The following critical switch attribute(s) are changed.\n";
    private static final String WARNING_MSG = "This requires WebTools to be stopped and restarted.\n \n";
    
    /***
     * Constructor
     * 
     * @param applet the applet whose glass pane shows the warning
     */
    public SwitchChangeHandler(JApplet applet) 
    {
        this.applet = applet;
        this.comp = applet;
        // An existing GlassPane is reused, so every handler on the same applet writes to one pane.
        Component p = applet.getGlassPane();
        if (p != null && p instanceof GlassPane) 
        {
            glassPane = (GlassPane)p;
        }
        else 
        {
            glassPane = new GlassPane(applet);
        }
    }
    
    /***
     * Returns the Registered applet
     * 
     * @return the registered applet
     */
    public JApplet getRegisteredApplet()
    {
        return this.applet;
    }
    
    /***
     * Constructor
     * 
     * @param applet the registered applet
     * @param c the component whose glass pane shows the warning
     */
    public SwitchChangeHandler(JApplet applet, Component c) 
    {
        this.applet = applet;
        this.comp = c;
        // Can take only JFrame, JWindow, JDialog, JInternalFrame
        if(c instanceof JFrame){
            JFrame f = (JFrame)c;
            Component p = f.getGlassPane();
            if( p != null && p instanceof GlassPane)
            {
                this.glassPane = (GlassPane)p;
            }
            else
            {
                this.glassPane = new GlassPane(f);
            }
        }else if(c instanceof JWindow){
            JWindow w = (JWindow)c;
            Component p = w.getGlassPane();
            if( p != null && p instanceof GlassPane)
            {
                this.glassPane = (GlassPane)p;
            }
            else
            {
                this.glassPane = new GlassPane(w);
            }
        }else if(c instanceof JDialog){
            JDialog d = (JDialog)c;
            Component p = d.getGlassPane();
            if( p != null && p instanceof GlassPane)
            {
                this.glassPane = (GlassPane)p;
            }
            else
            {
                this.glassPane = new GlassPane(d);
            }
        }else if(c instanceof JInternalFrame){
            JInternalFrame i = (JInternalFrame)c;
            Component p = i.getGlassPane();
            if( p != null && p instanceof GlassPane)
            {
                this.glassPane = (GlassPane)p;
            }
            else
            {
                this.glassPane = new GlassPane(i);
            }
        }else{
            // A null component also ends here, since instanceof is false for null.
            throw new IllegalArgumentException("Invalid component, cannot set glass pane:" + c);
        }      
    }
   
    /******************** Implementation of SwitchChangeListener *********************************/
    /***
     * Event handler for SwitchChangeEvent.
     * 
     * Called when the switch attributes are changed.
     * 
     */
    public void SwitchAttributesChanged(SwitchChangeEvent e)
    {
        Object src = e.getSource();
        // The event source must be the monitor; any other source throws ClassCastException.
        SwitchChangeMonitor  scm = (SwitchChangeMonitor)src;
        StringBuffer sb = new StringBuffer();
        // Firmware is not checked here. A firmware-only change leaves the buffer empty, so no
        // warning is shown and polling goes on.
        if(scm.isWWNChanged())
        {
            sb.append("[World Wide Name]\n");
        }
        if(scm.isSwTypeChanged())
        {
            sb.append("[Switch Type]\n");
        }
        if(scm.isMaxPortChanged())
        {
            sb.append("[Maximum Port Number]\n");
        }
        if(sb.length() > 0)
        {
            // Set a distinct cursor on the glass pane to indicate
            // that the user can't do anything
            this.glassPane.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            // Below 400 pixels wide, the variants with extra line breaks are used. The width
            // always comes from the applet, even when the pane belongs to another component.
            if (this.applet.getWidth() < 400)
            {
                // Inserted at position 0 so the heading precedes the attribute list and the
                // closing text follows it.
                sb.insert(0, SHORT_WARNING_MSG_HEAD);                
                sb.append(SHORT_WARNING_MSG);
            }
            else
            {
                sb.insert(0, WARNING_MSG_HEAD);
                sb.append(WARNING_MSG);
            }
            this.glassPane.setMessage(sb.toString());
            glassPane.setVisible(1, true);
            
            // need to stop polling now because the switch attributes
            // have changed and hence we don't need to do any updates
            // any more
            scm.stopPolling();
        }
        
    }
    
    /******************** End Implementation of SwitchChangeListener *********************************/

    
}
