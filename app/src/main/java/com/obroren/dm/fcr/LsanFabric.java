/*
 * Describes an LSAN fabric as seen through one switch, with scalar switch details and three maps
 * (LSAN zones, physical devices, proxy devices) that are read on demand and replaced through the
 * collection setters.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObjectI;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.HashMap;

public interface LsanFabric extends DomainObjectI {


	/**
	 * These are the values returned by getFabricType.
	 */
	public static final int FABRIC_TYPE_BACKBONE 	= 0;
    public static final int FABRIC_TYPE_LOCAL 		= 1;

	public int getFabricId() ;
		
	public int getFabricType() ;
	

	public WWN getSwitchWwn();

	public String getSwitchName();

	public IpAddress getSwitchIpAddress();

	public String getSwitchIpV6Address();

	/**
	 * When refresh is true, the implementation is asked to reload the map instead of returning
	 * what it already holds.
	 */
	public HashMap getLsanZones(boolean refresh);

	public HashMap getPhysicalDevices(boolean refresh);

	public HashMap getProxyDevices(boolean refresh);
	
	public WWN getRouterWWN();

	public int getNumOfFCRRoutes();

	public void setNumOfFCRRoutes(int numOfFCRRoutes);
	
	/*
	 * Set methods used to update the fabrics.
	 */
	public void setPhysicalDevices(Collection physicalDevices);

	public void setProxyDevices(Collection proxyDevices);

	public void setLsanZones(Collection lsanZones);
	
	public void setRequestedFabricId(int fabricId);
}
