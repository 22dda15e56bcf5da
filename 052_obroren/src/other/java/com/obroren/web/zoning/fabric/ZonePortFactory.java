/*
 * Builds and reuses ZonePort objects for fabric ports identified by a domain and area pair.
 * Creation from strings first finds or makes a Port in a private map keyed "domain,area". It then
 * hands that Port to createPort(Port), which looks up the ZonePort under the same key through the
 * inherited get and put of the single factory instance. fromString parses a "domain,area,name"
 * string and returns the cached ZonePort, or creates one with no WWN.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.fabric.Port;

import java.util.HashMap;
import java.util.StringTokenizer;

public class ZonePortFactory extends ZoningElementFactory
{
  private static ZonePortFactory inst = null;

  /**
   * Port objects keyed by the raw domain and area strings. The first call for a key fixes its WWN
   * and name, and " 1" and "1" are different keys.
   */
  private HashMap ports;

  private ZonePortFactory()
  {
    ports = new HashMap();
  }

  /**
   * The instance is created on the first call, and later calls return the same one, so both caches
   * are shared by every caller.
   */
  public static ZonePortFactory getInstance()
  {
     if (inst == null)
     {
       inst=new ZonePortFactory();
       return inst;
     }
     else
       return inst;
  }

  public ZonePort createPort(String domain, String port, String wwn, String portName)
  {
    return createPort(domain, port, wwn, portName, port);
  }
  private ZonePort createPortForAreaId(String domain, String areaId, String wwn, String portName)
  {
    return createPort(domain, areaId, wwn, portName, null);
  }

  /**
   * Trims, then parses; null or unparsable input gives -1, e.g. " 7 " gives 7 and "x" gives -1.
   */
  public int getIntegerParsedValue(String intValue)
  {
        int value = -1;
        try
        {
          if (intValue != null)
            value=Integer.parseInt(intValue.trim());
        }
        catch(NumberFormatException nfe)
        {
          // unparsable values stay -1
        }
     return value;
  }

  public ZonePort createPort(Port p)
  {
    String key=new StringBuffer().append(p.getDomainId()).append(",").append(p.getAreaId()).toString();
    ZonePort zp = (ZonePort) getInstance().get(key);
    if (zp == null)
    {
      zp = new ZonePort(p);
      getInstance().put(key, zp);
    }

    // A cached ZonePort whose toString no longer equals the "domain,area" key is replaced by a
    // fresh one wrapping p.
    if (!key.equals(zp.toString()))
    {
      zp = new ZonePort(p);
      getInstance().put(key, zp);
    }

    return zp;
  }

  public ZonePort createPort(String domainId, String areaId, String wwn, String portName, String userPortNumber)
  {
    String key=new StringBuffer().append(domainId).append(",").append(areaId).toString();
    Port p = (Port) ports.get(key);
    if (p == null)
    { 
       // Example: ("1","4",w,n,"4") makes Port(1, 4, w, n, 4) under key "1,4"; a null user port
       // number becomes -1.
       p = new Port(getIntegerParsedValue(domainId) , getIntegerParsedValue(areaId), wwn, portName, getIntegerParsedValue(userPortNumber));
       ports.put(key, p);
    }
	return createPort(p);
  }

  static ZonePort fromString(String portStr)
  {
    portStr.split(",");
    StringTokenizer tokenizer = new StringTokenizer(portStr, ",");

    // Exactly three tokens are required, so the loop below runs once, taking domain, area and name
    // in that order.
    if (tokenizer.countTokens() != 3)
    {
      System.out.println("Illegal port string in ProtFactory/countTokens()");
      return null;
    }
    String domainId=null, areaId=null, pName=null;
    while (tokenizer.hasMoreTokens())
    {
      domainId = tokenizer.nextToken().trim();
      areaId = tokenizer.nextToken().trim();
      pName = tokenizer.nextToken().trim();
    }

    String key=new StringBuffer().append(domainId).append(",").append(areaId).toString();
    ZonePort p = (ZonePort) getInstance().get(key);
    if (p == null)
    {
      p = getInstance().createPortForAreaId(domainId, areaId, null, pName);
    }
    return p;
  }
}
