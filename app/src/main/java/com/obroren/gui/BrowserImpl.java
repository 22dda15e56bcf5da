/*
 * Opens documents by starting an external browser program with the URL as its only argument, and
 * writes status text into a label.
 */
package com.obroren.gui;

import com.obroren.web.eventview.Debug;

import java.io.IOException;
import java.net.URL;

import javax.swing.JLabel;

public class BrowserImpl implements Browser {

    private JLabel      m_statusDisplay = null;
    private String      m_browserPath 
        = "C:\\Program Files\\Netscape\\Communicator\\Program\\netscape.exe";

    public BrowserImpl( JLabel statusDisplay ) {
        m_statusDisplay = statusDisplay;
    }
    
    public void setBrowserPath( String path ) {
        m_browserPath = path;
    }
    
    public void setStatusDisplay( JLabel label ) {
        m_statusDisplay = label;
    }

    /**
     * The array form of exec passes the URL as one argument without splitting it on spaces; a
     * failure to start is logged and otherwise ignored.
     */
    public void showDocument(String url) {
        try {
            String[] cmd = { m_browserPath, url };
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ignore) {
            ignore.printStackTrace(Debug.log);
        }
    }

    /**
     * The target name is ignored; every request goes through the same external launch.
     */
    public void showDocument(String url, String frame) {
        showDocument(url);
    }

    public void showDocument(URL url) {
        showDocument(url.toString());
    }

    public void showDocument(URL url, String frame) {
        showDocument(url.toString(), frame);
    }

    public void showStatus(String str) {
        if (m_statusDisplay != null) {
            m_statusDisplay.setText(str);
        }
    }

}
