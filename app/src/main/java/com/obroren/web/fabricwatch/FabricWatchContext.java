/*
 * Contract that the applet side offers to the rest of the program: access to the applet, a
 * key-value attribute store, browser navigation, the current switch type, quick help, logging and
 * exception display, cleanup, and the encoded password and post privilege.
 */
package com.obroren.web.fabricwatch;

import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

public interface FabricWatchContext 
{

    public abstract JApplet getApplet();

    /**
     * Pairs with getAttribute; keys and values may be any objects.
     */
    public abstract void setAttribute(Object key, Object val);

    public abstract Object getAttribute(Object key);

    // browser access
    public abstract void showDocument(URL url);

    public abstract void showDocument(URL url, String target);

    public abstract URL getCodeBase();

    public abstract URL getDocumentBase();

    public abstract int getSwitchType();

    public abstract void setSwitchType(int type);

    public abstract void setQuickHelp(JComponent comp);

    public abstract void setQuickHelp(String docURL);

    public abstract void addLog(String msg);
    
    public abstract void showLog(String logTxt);

    public abstract void showException(Object ex);
    
    // perform necessary cleanup before closing
    public abstract void close();

    public abstract String getEncodedPassword();

    public abstract boolean hasPostPrivilege();
}
