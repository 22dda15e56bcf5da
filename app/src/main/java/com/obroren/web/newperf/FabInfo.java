/*
 * Wraps a list of PerfSwitchData entries and finds the first entry whose domain id matches a given
 * domain.
 */
package com.obroren.web.newperf;

import java.util.ArrayList;

/**
 * Holds the switch data of a fabric.
 */
public class FabInfo implements PerfConstants
{

	private ArrayList m_fabinfo;
	public FabInfo(ArrayList al)
	{
		m_fabinfo = al;
	}

	public PerfSwitchData getSwitch(int domain)
	{
		int size = m_fabinfo.size();
		for (int i =0; i< size; i++)
		{
			PerfSwitchData pf = (PerfSwitchData) m_fabinfo.get(i);
			Debug.print("pf domain = " + pf.getDomainId());
			if (pf.getDomainId() == domain)
				return pf;
		}
		// No match, including an empty list, yields null.
		return null;
	}

	public ArrayList getFabInfo()
	{
		return m_fabinfo;
	}
}
