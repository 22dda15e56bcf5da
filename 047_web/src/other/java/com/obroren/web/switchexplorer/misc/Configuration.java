/*
 * Keeps one shared Configuration of explorer settings: a proxy URL, a proxy version flag and the
 * label mode for switches. getInstance creates it lazily, and destroy drops it so the next
 * getInstance starts again from the defaults.
 */
package com.obroren.web.switchexplorer.misc;

import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.net.URL;

/**
 * Contains the SwitchExplorer configuration parameters
 */

public class Configuration {

    public static final int DISPLAY_TYPE_WWN = 1;
    public static final int DISPLAY_TYPE_SWITCH_NAME = 2;
    public static final int DISPLAY_TYPE_IP = 3;

    public static final int DEFAULT_POLLING_INTERVAL = 5;


    /**
     * Stays null until the first getInstance call, and again after destroy.
     */
    private static Configuration instance = null;

    /**
     * Starts at switch-name mode, so an untouched configuration labels switches by name.
     */
    private int displayType = DISPLAY_TYPE_SWITCH_NAME;
    private URL proxyURL = null;
    private boolean isProxy4x = false;

    protected Configuration() {

    }

    public static synchronized Configuration getInstance() {
        if (instance == null) {
            instance = new Configuration();
        }
        return instance;
    }

    /**
     * Later callers get a new instance with a null proxy URL, the 4x flag false and switch-name
     * labels.
     */
    public static void destroy() { instance = null; }

    public URL getProxyURL() { return proxyURL; }
    public void setProxyURL(URL url) { proxyURL = url; }

    public void setProxy4x(boolean is4x) { isProxy4x = is4x; }
    public boolean isProxy4x() { return isProxy4x; }

    /**
     * Picks the WWN, the name or the IP. Any displayType other than the WWN or name code falls to
     * the IP branch.
     */
    public String getSwitchDisplayLabel(SwitchInfo switchInfo) {
        if (isDisplayTypeWWN()) {
            return switchInfo.getMorphWorldName();
        }
        else if (isDisplayTypeSwitchName()) {
            return switchInfo.getSwitchName();
        }
        else {
            return switchInfo.getEthernetIP();
        }
    }

    public void setDisplayTypeWWN() { displayType = DISPLAY_TYPE_WWN; }

    public void setDisplayTypeSwitchName() { displayType = DISPLAY_TYPE_SWITCH_NAME; }

    public void setDisplayTypeIP() { displayType = DISPLAY_TYPE_IP; }

    public boolean isDisplayTypeWWN() { return displayType == DISPLAY_TYPE_WWN; }

    public boolean isDisplayTypeSwitchName() { 
        return displayType == DISPLAY_TYPE_SWITCH_NAME; 
    }

    public boolean isDisplayTypeIP() { return displayType == DISPLAY_TYPE_IP; }
}
