package com.obroren.web.newperf;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Name-server data keyed by "domain,port", for example "1,4". Each value is a list of rows, and
 * each row is a list whose index 2 holds the port ID.
 */
public class NsInfo implements PerfConstants
{
	private HashMap m_nsinfo;
	public NsInfo(HashMap nsinfo)
	{
		m_nsinfo = nsinfo;
	}
	
	public ArrayList getNsData(Object key)
	{
		return (ArrayList)m_nsinfo.get(key);
	}
	
	/**
	 * Given domain and port number, this method return true if there are any
	 * devices for that port. It returns false otherwise. 
	 */
	public boolean hasDevicesOnPort(int domain, int port)
	{
		String key = domain + "," + port;
		if (m_nsinfo.get(key) == null)
			return false;
		else
			return true;
	}
	
	/** 	 
	 * Given domain, port number, and pid, this method returns true
	 * if there are any such devices otherwise false. 
	 */		
	public boolean hasPidOnPort(int domain, int port, String pid)
	{
		ArrayList list = getNsData(domain + "," + port);
		if (list == null)
			return false;
		int nums = list.size();
		boolean result = false;
		for (int i = 0; i < nums; i++)
		{
			ArrayList port_pid_row = (ArrayList)list.get(i);
			String devicePid = (String)port_pid_row.get(2);
			// The comparison ignores case. A null pid throws NullPointerException.
			if (pid.equalsIgnoreCase(devicePid))
			{
				result = true;
				break;
			}
		}
		return result;
	}
	
	/** 	 
	 * Given domain, port number, and AL_PA, this method returns true
	 * if there are any such devices otherwise false. 
	 */		
	public boolean hasAlpaOnPort(int domain, int port, String alpa)
	{
		ArrayList list = getNsData(domain + "," + port);
		if (list == null)
			return false;
		int nums = list.size();
		boolean result = false;
		for (int i = 0; i < nums; i++)
		{
			ArrayList port_pid_row = (ArrayList)list.get(i);
			String devicePid = (String)port_pid_row.get(2);
			// The AL_PA is taken as the port ID from character 4 on: "abcdef" yields "ef". A port
			// ID shorter than 4 characters throws.
			String alpa2 = devicePid.substring(4);
			if (alpa.equalsIgnoreCase(alpa2))
			{
				result = true;
				break;
			}
		}
		return result;
	}	
	
	/**
	 * The argument is used directly as a map key, so it must have the map's own key form.
	 */
	public boolean isPidInNsTable(Object pid)
	{
		boolean result = false;
		if (m_nsinfo.get(pid) != null)
			result = true;
		return result;
	}
}
