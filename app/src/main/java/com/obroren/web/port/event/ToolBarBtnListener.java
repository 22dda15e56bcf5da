/*
 * Handles the toolbar commands "DisableDPOD" and "EnableDPOD", matched without regard to case;
 * other commands are ignored. Each builds a three-line switch block and posts it to
 * PortSetting.html through the shared PostController. On success it tells the user to reboot and
 * runs the GeneralRefresher at once. doPost reports its outcome through the postSuccess field,
 * which actionPerformed reads immediately after the call.
 */
package com.obroren.web.port.event;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.port.PortActionFailedException;
import com.obroren.web.port.PostController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class defines listener for buttons from tool bar.
 * Currently, only enable/disable DPOD button.
 **/
public class ToolBarBtnListener implements ActionListener {
    /**
     * These markers frame every posted block.
     */
    final String BEGIN_SWITCH = "--BEGIN SWITCH";
    final String END_SWITCH = "--END SWITCH";

    /**
     * Enabling sends disableDPOD=0 and disabling sends disableDPOD=1, so the two values are
     * inverse to the command names.
     */
    final String ENABLE_DPOD = "disableDPOD=0";
    final String DISABLE_DPOD = "disableDPOD=1";

    private PostController postController = null;
    private JApplet context = null;
    /**
     * This flag is written by doPost and read by the caller right after the call returns.
     */
    private boolean postSuccess;
    private final String HTML = "PortSetting.html";

    private JPanel mainPnl;
    /**
     * The full class name is the key used to look up the refresher in FCTabRefreshController.
     */
    public static final String SWITCH_HTML_REFRESHER = "com.obroren.web.port.refresh.GeneralRefresher";
    
    private boolean isEnbleDPODBtnFlag;
  

    public ToolBarBtnListener(JPanel panel) {
        mainPnl = panel;
        postController = PostController.getInstance();
        // The applet context is captured once here and reused for every post.
        context = AdvSwitchFactory.getInstance().getContext();
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent event) {
    	
        if (event.getActionCommand().equalsIgnoreCase("DisableDPOD")) {
            System.out.println("Do send disable DPOD request.");
            
            // For disable, the body is "--BEGIN SWITCH\ndisableDPOD=1\n--END SWITCH", with no
            // newline after the end marker.
            StringBuffer sb = new StringBuffer();
            sb.append(BEGIN_SWITCH + "\n");
            sb.append(DISABLE_DPOD + "\n");
            sb.append(END_SWITCH);
            
            this.doPost(sb.toString());
            
            // The reboot notice and refresh run only if the post did not fail; on failure, doPost
            // has already shown an error dialog.
            if (postSuccess) {
                JOptionPane.showMessageDialog(this.mainPnl,
                        "The POD method has been changed to static.\nPlease reboot the switch now for this change to take effect.",
                        "Info", JOptionPane.INFORMATION_MESSAGE);
                
                // The refresh is triggered immediately, so the displayed switch data is reloaded
                // after the change.
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
                
            }
            
        } else if (event.getActionCommand().equalsIgnoreCase("EnableDPOD")) {
            System.out.println("Do send enable DPOD request.");
           
            StringBuffer sb = new StringBuffer();
            sb.append(BEGIN_SWITCH + "\n");
            sb.append(ENABLE_DPOD + "\n");
            sb.append(END_SWITCH);
            
            // The same post-then-check sequence as the disable branch applies, with the enable
            // value.
            this.doPost(sb.toString());
            
            if (postSuccess) {
                JOptionPane.showMessageDialog(this.mainPnl,
                        "The POD method has been changed to dynamic.\nPlease reboot the switch now for this change to take effect.",
                        "Info", JOptionPane.INFORMATION_MESSAGE);
                
                FCTabRefreshController.getInstance().getRefresher(SWITCH_HTML_REFRESHER).runImmediately();
               
            }
        }
        
         
    }

    /**
     * Send post data to html to perform enable/disable POD
     * 
     * @param httpdata
     */
    private void doPost(String httpdata) {
        try {
            mainPnl.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The flag is reset before posting, so a true value from an earlier call cannot carry
            // over.
            postSuccess = false;
            postController.postData(HTML, httpdata, context);
            // This line is reached only when postData returns without throwing.
            postSuccess = true;
        } catch (PortActionFailedException e) {
            postSuccess = false;
            showDialog(e.getMessage(), mainPnl);
        } finally {
            // The cursor is restored on both success and failure.
            mainPnl.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    /**
     * Display dialog with a specified infomation.
     * 
     * @param message -
     *            message will be displayed in the dialog.
     * @param comp -
     *            a component to call dialog.
     */
    private void showDialog(String message, JPanel comp) {
        // The error is shown in a modal dialog over the given panel.
        JOptionPane.showMessageDialog(comp, message, "Port Action Failed", JOptionPane.ERROR_MESSAGE);
    
    }

}
