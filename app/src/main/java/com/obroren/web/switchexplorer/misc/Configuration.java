/*
 * Holds one shared, lazily created set of display and proxy settings. Callers get it through
 * getInstance, set a display mode or proxy URL on it, and later read them back, for example to
 * choose which SwitchInfo field labels a switch.
 */
package com.obroren.web.switchexplorer.misc;

import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.net.URL;

/**
 * Configuration 
 * <p>
 * Class to abstract out common configuration settings in one place;
 * e.g., DISPLAY_TYPE_WWN
 */
public class Configuration {
    public static final int DISPLAY_TYPE_WWN        = 1;
    public static final int DISPLAY_TYPE_SWITCH_NAME= 2;
    public static final int DISPLAY_TYPE_IP         = 3;
    
    public static final int DEFAULT_POLLING_INTERVAL = 5;
    
    //
    //  Singleton
    //
    private static Configuration instance = null;
    
    /**
     * Stays in switch-name mode until one of the setters below changes it.
     */
    private int displayType = DISPLAY_TYPE_SWITCH_NAME;
    
    private URL proxyURL = null;
    private boolean isProxy4x = false;
    
    /**
     * Constructor called by singleton.
     */
    protected Configuration() {}
    
    /**
     * Synchronized so that two threads calling at once cannot each create an instance. After
     * destroy clears the field, the next call builds a fresh instance with default settings.
     */
    public static synchronized Configuration getInstance()
    {
        if (instance == null) {
	    	instance = new Configuration();
        }
        return instance;
    }
    
    public static void destroy() {
    	instance = null;
    }
    
    public URL getProxyURL() {
        return proxyURL;
    }
    
    public void setProxyURL(URL proxyURL) {
        this.proxyURL = proxyURL;
    }
    
    public void setProxy4x(boolean isProxy4x) {
        this.isProxy4x = isProxy4x;
    }
    
    public boolean isProxy4x() {
        return isProxy4x;
    }
    
    /**
     * The WWN and switch-name modes return their own fields. Every other mode, including the IP
     * mode, falls through to the Ethernet IP.
     */
    public String getSwitchDisplayLabel(SwitchInfo obj) {
        if (isDisplayTypeWWN()) {
            return obj.getWorldName();
        } else if (isDisplayTypeSwitchName()) {
            return obj.getSwitchName();
        } else {
            return obj.getEthernetIP();
        }
    }
    
	public void setDisplayTypeWWN() {
	    displayType = DISPLAY_TYPE_WWN;
	}
	
	public void setDisplayTypeSwitchName() {
	    displayType = DISPLAY_TYPE_SWITCH_NAME;
	}
	
	public void setDisplayTypeIP() {
	    displayType = DISPLAY_TYPE_IP;
	}
	
	public boolean isDisplayTypeWWN() {
	    return displayType == DISPLAY_TYPE_WWN;
	}
	
	public boolean isDisplayTypeSwitchName() {
	    return displayType == DISPLAY_TYPE_SWITCH_NAME;
	}
	
	public boolean isDisplayTypeIP() {
	    return displayType == DISPLAY_TYPE_IP;
	}
}
