/*
 * Holds process-wide view settings in one shared instance built lazily by getInstance: a proxy
 * URL, a proxy-4x flag and which of three display types labels a switch. getSwitchDisplayLabel
 * turns a SwitchInfo into that label under the current display type and marks the primary switch.
 * destroy drops the instance, so the next getInstance starts again from defaults.
 */
package com.obroren.web.switchexplorer.misc;

import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.net.URL;

/**
 * Single instance holding common attributes such as the proxy URL
 * and the way switches are labelled.
 */
public class Configuration
{
  /**
   * The three DISPLAY_TYPE values choose which field getSwitchDisplayLabel shows; displayType
   * always holds one of them because only the three setters below change it.
   */
  public static final int DISPLAY_TYPE_WWN = 1;
  public static final int DISPLAY_TYPE_SWITCH_NAME = 2;
  public static final int DISPLAY_TYPE_IP = 3;
  public static final int DEFAULT_POLLING_INTERVAL = 5;
  
  /**
   * Created by the first getInstance call and cleared by destroy.
   */
  private static Configuration instance = null;
  private int displayType = DISPLAY_TYPE_SWITCH_NAME;
  private URL proxyURL = null;
  private boolean isProxy4x = false;
    
  /**
   * Protected, so callers obtain the shared object through getInstance while subclasses can still
   * construct.
   */
  protected Configuration() {}

  public static synchronized Configuration getInstance()
  {
    if (instance == null) instance = new Configuration();
    return instance;
  }

  public static void destroy()
  {
    instance = null;
  }

  public URL getProxyURL()
  {
    return this.proxyURL;
  }
  
  public void setProxyURL(URL proxyURL)
  {
    this.proxyURL = proxyURL;
  }

  public void setProxy4x(boolean isProxy4x)
  {
      this.isProxy4x = isProxy4x;
  }
  
  public boolean isProxy4x()
  {
      return this.isProxy4x;
  }


  public String getSwitchDisplayLabel(SwitchInfo switchInfo)
  {
    //returns the WWN, switch name or Ethernet address, depending on the display type
    String  ip = "UnknownIP";

    // switchRole must be non-null, since every branch calls equals on it; only the exact,
    // case-sensitive value Primary gets the suffix.
    String switchRole = switchInfo.getSwitchRole();
    String bullitType = "(Principal)";
    
    if (isDisplayTypeWWN()) {
        if ( switchRole.equals("Primary"))
            return switchInfo.getMorphWorldName() + bullitType;
        else
            return switchInfo.getMorphWorldName();
    } else if (isDisplayTypeSwitchName()) {
        if ( switchRole.equals("Primary"))
            return switchInfo.getSwitchName() + bullitType;
        else
            return switchInfo.getSwitchName();
    } else {
        if ((switchInfo.getEthernetIP().length() !=0) || ((switchInfo.getEthernetIPv6().length() != 0) && (!switchInfo.getEthernetIPv6().equals("::")))){
          if ((switchInfo.getEthernetIPv6().length() > 0) && (!switchInfo.getEthernetIPv6().equals("::"))){
            // Splitting on the slash drops any prefix length; a value without a slash comes back
            // whole as temp[0].
            String temp[] = switchInfo.getEthernetIPv6().split("/");
            if ( switchRole.equals("Primary"))
              return temp[0] + bullitType;
            else
              return temp[0];
          }
          else {
            if ( switchRole.equals("Primary"))
              return (switchInfo.getEthernetIP() + bullitType);
            else
              return switchInfo.getEthernetIP();
          }
        } else {
            // Reached only when the IPv4 string is empty and the IPv6 string is empty or "::".
            return ip;
        }
    }
  }

  public void setDisplayTypeWWN()
  {
    this.displayType = DISPLAY_TYPE_WWN;
  }

  public void setDisplayTypeSwitchName()
  {
      this.displayType = DISPLAY_TYPE_SWITCH_NAME;
  }
  
  public void setDisplayTypeIP()
  {
      this.displayType = DISPLAY_TYPE_IP;   
  }

  public boolean isDisplayTypeWWN()
  {
      return this.displayType == Configuration.DISPLAY_TYPE_WWN;
  }
  
  public boolean isDisplayTypeSwitchName()
  {
      return this.displayType == Configuration.DISPLAY_TYPE_SWITCH_NAME;
  }
  
  public boolean isDisplayTypeIP()
  {
      return this.displayType == Configuration.DISPLAY_TYPE_IP;
  }
}
