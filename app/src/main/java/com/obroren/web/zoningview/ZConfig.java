package com.obroren.web.zoningview;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * 
 * This class will handler all the operation on to the Configuration e.g. enable or disable state,
 * assign zones, quick loops and fabric assist objects to the Zone Configuration..
*/
public class ZConfig 
{
	String ConfigName=null; //Name of the Configuration
	final char CFG = '\u0001'; //Prefix of Configuration
	Vector zonelist,qlooplist,ipolist; //List of Zone object,Quick Loop Object and Fabric Assist object
	boolean cfgChanged, cfgEnabled; //Configuration changed and Configuration state 
	static ZConfig EnabledCfg=null; //Reference of Enabled Configuration
	
	public ZConfig()
	{
		zonelist = new Vector();
		qlooplist = new Vector();
		ipolist = new Vector();
		
		cfgChanged = false;
		cfgEnabled = false;
	}
	
	public ZConfig(String name)
	{
		zonelist = new Vector();
		qlooplist = new Vector();
		ipolist = new Vector();
		
		cfgChanged = false;
		cfgEnabled = false;
		
		if(name != null)
			ConfigName = new String(name);
	}
 	
	//Add the Fabric Assist object to the IPO list
	public void addIpo(IpoObj ipo) 
	{ 
		if(ipolist.indexOf(ipo) == -1)
			ipolist.addElement(ipo); 
	}
	
	//Add the Quick Loop object to the Quick LIst
	public void addQloop(QloopObj qloop) 
	{ 
		if(qlooplist.indexOf(qloop) == -1)
			qlooplist.addElement(qloop); 
	}
	
	//Add the Zone object o the Zone List
	public void addZone(ZoneObj zone) 
	{ 
		if(zonelist.indexOf(zone) == -1)
			zonelist.addElement(zone); 
	}
	
	public void disable() 
	{ 
		cfgEnabled = false;

	}
	
	public void enable() 
	{ 
		cfgEnabled = true; 
		
		if(EnabledCfg != null)
		{
			if(EnabledCfg != this)
				EnabledCfg.disable();
		}
		EnabledCfg = this;
	}
	
	public boolean equals(Object obj)
	{
		if(obj instanceof ZConfig)
			return (ConfigName == null) ? (obj.toString() == null) : ConfigName.equals(obj.toString());
		else if(obj instanceof String)
			return obj.equals(ConfigName);
		else
			return false;
	}
	
	public String getCompleteFormattedString() 
	{
		String configInfo = "", temp = "";
		Vector zoneAliasList = new Vector();
		
		configInfo = getFormattedString();

		Enumeration zones = getMemberZones().elements();
		ZoneObj zone;

		while(zones.hasMoreElements())
		{
			zone = (ZoneObj)zones.nextElement();
			
			temp = zone.getFormattedString();
			
			configInfo += temp;
			
			Enumeration zoneAliases = zone.getMemberAlias().elements();
			while(zoneAliases.hasMoreElements())
			{
				AliasObj ao = (AliasObj)zoneAliases.nextElement();
				
				if(!zoneAliasList.contains(ao))
					zoneAliasList.addElement(ao);
			}
		}

		Enumeration qloops = getMemberQloops().elements();
		
		while(qloops.hasMoreElements())
		{
			QloopObj qloop = (QloopObj)qloops.nextElement();
			temp = qloop.getFormattedString();
			configInfo += temp;
			
		}

		Enumeration ipos = getMemberIpos().elements();
		while(ipos.hasMoreElements())
		{
			IpoObj ipo = (IpoObj)ipos.nextElement();
			temp = ipo.getFormattedString();
			configInfo += temp;
			
			Enumeration ipoAliases = ipo.getIpoMembers().elements();
			while(ipoAliases.hasMoreElements())
			{
				try
				{
					AliasObj ao = (AliasObj)ipoAliases.nextElement();
				
					if(!zoneAliasList.contains(ao))
						zoneAliasList.addElement(ao);
				}
				catch(Exception e)
				{
				}
			}
		}
		Collections.sort(zoneAliasList);
		Enumeration zoneAliases = zoneAliasList.elements();
		while(zoneAliases.hasMoreElements())
		{
			AliasObj ao = (AliasObj)zoneAliases.nextElement();
			temp = ao.getFormattedString();
			configInfo += temp;
		}
		
		return(configInfo);
	}

	public static ZConfig getEnabledCfg() { return EnabledCfg; }

	public String getFormattedString() 
	{
		boolean anyFoundYet = false, noIpos = false, noQloops = false, noZones = false;
		char[] cfgPrefix = new char[1];
		cfgPrefix[0] = CFG;
		if(ConfigName == null)
			return(null);

		String firstObjStr = new String(String.copyValueOf(cfgPrefix, 0, 1) + ConfigName );
		Vector zonelist1 = getMemberZones();
		Vector qlooplist1 = getMemberQloops();
		Vector ipolist1 = getMemberIpos();
		
		if((zonelist1.size() == 0) || (zonelist1 == null) || (zonelist1.elementAt(0) == null))
			noZones = true;
		if((qlooplist1.size() == 0) || (qlooplist1 == null) || (qlooplist1.elementAt(0) == null))
			noQloops = true;
		if((ipolist1.size() == 0) || (ipolist1 == null) || (ipolist1.elementAt(0) == null))
			noIpos = true;

		if(noZones && noQloops && noIpos)
			return(null); 
	
		
		if(!noZones) 
		{
			String checksumInfo;
			int checksumMark;

			checksumInfo = null;
			
			checksumMark = zonelist1.elementAt(0).toString().indexOf("/", 0);

			if(checksumMark >= 0)
			{
				checksumInfo = zonelist1.elementAt(0).toString().substring(0, checksumMark);
				firstObjStr = firstObjStr + " " + checksumInfo;
			}
			else
				firstObjStr = firstObjStr + " " + zonelist1.elementAt(0).toString();
			anyFoundYet = true;

			for(int i = 1; i < zonelist1.size(); i++)
			{
				checksumMark = zonelist1.elementAt(i).toString().indexOf("/", 0);
				if(checksumMark >= 0)
				{
					checksumInfo = zonelist1.elementAt(i).toString().substring(0, checksumMark);
					firstObjStr = firstObjStr + ";" + checksumInfo;
				}
				else
					firstObjStr = firstObjStr + ";" + zonelist1.elementAt(i).toString();
			}
		}
		if(!noQloops)
		{
			if(anyFoundYet == false)
			{
				anyFoundYet = true;
				firstObjStr = firstObjStr + " " + qlooplist1.elementAt(0).toString();
			}
			else
				firstObjStr = firstObjStr + ";" + qlooplist1.elementAt(0).toString();
			for(int i = 1; i < qlooplist1.size(); i++)
			{
				firstObjStr = firstObjStr + ";" + qlooplist1.elementAt(i).toString();
			}
		}
		if(!noIpos)
		{
			if(anyFoundYet == false)
			{
				firstObjStr = firstObjStr + " " + ipolist1.elementAt(0).toString();
			}
			else
				firstObjStr = firstObjStr + ";" + ipolist1.elementAt(0).toString();
			for(int i = 1; i < ipolist1.size(); i++)
			{
				firstObjStr = firstObjStr + ";" + (ipolist1.elementAt(i)).toString();
			}
		}
		return(firstObjStr);
	}
	
	public Vector getIposVector()
	{ 
		return ipolist; 
	}
	 
	public Vector getMemberIpos() 
	{ 
		return ipolist; 
	}
	
	public Vector getMemberQloops() 
	{ 
		return qlooplist; 
	}
	
	public Vector getMemberZones() 
	{ 
		return zonelist; 
	}
	
	public Vector getQloopsVector() 
	{ 
		return qlooplist; 
	}
	
	public Vector getZonesVector()
	{
		return zonelist; 
	}
	
	public boolean hasConfigChanged() 
	{ 
		return cfgChanged; 
	}

	//Return true if the configuratio is empty 
	public boolean isConfEmpty() 
	{
		boolean retVal = false;
		
		if((zonelist.size() == 0) &&
					        (qlooplist.size() == 0) &&
						(ipolist.size() == 0))
			retVal = true;
		return(retVal);
	}
	
	public boolean isEnabled() 
	{ 
		return(cfgEnabled); 
	}

	public boolean removeIpo(IpoObj ipo) 
	{ 
		return ipolist.removeElement(ipo); 
	}

	public boolean removeQloop(QloopObj qlo) 
	{ 
		return qlooplist.removeElement(qlo); 
	}
	
	public boolean removeZone(ZoneObj zone) 
	{ 
		return zonelist.removeElement(zone); 
	}

	public void setConfigChanged() 
	{ 
		cfgChanged = true; 
	}

	public static void setEnabledCfg(ZConfig cfg) { EnabledCfg = cfg; }
	
	//Set the configuration name
	public void setName(String name)
	{
		ConfigName = new String(name);
	}

	//Set the configuration state
	public void setState(boolean state) 
	{
		if(state)
			enable();
		else
		{
			disable();
			if(EnabledCfg == this)
				EnabledCfg = null;
		}
	}

	public String toString()
	{
		return(ConfigName);
	}
}
