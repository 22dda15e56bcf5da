package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.WWN;
import com.obroren.transport.ValueMap;

import java.util.Iterator;
import java.util.List;

/**
 * Implementation of Router
 */
public class RouterImpl extends DomainObject implements Router , Comparable{

	private int backboneFabricID;
	private int domainID;
	private WWN routerWWN;
	private List ipAddresses;
	/**
	 * These defaults remain when no list entry of that type has been seen.
	 */
	private String ipV6Address = "::";
	private String ipV4Address = "0.0.0.0";
	private String routerSwitchName;
	
	private static final String IPV6 ="IPv6";
	private static final String IPV4 = "IPv4";

	public RouterImpl(int domainID) {
		super();
		this.domainID = domainID;
	}

	public int getBackboneFabricID() {
		return backboneFabricID;
	}

	public int getDomainID() {
		return domainID;
	}

	public WWN getWWN() {
		return routerWWN;
	}

	public void setBackboneFabricID(int backboneFabricID) {
		this.backboneFabricID = backboneFabricID;
	}

	public void setDomainID(int domainid) {
		this.domainID = domainid;
	}

	public void setWWN(WWN routerWWN) {
		this.routerWWN = routerWWN;
	}


	/**
	 * The key is the trimmed WWN string, so a WWN must be set before this is called.
	 */
	public Object getKey() {
		return getKey(getWWN().toString().trim());
	}
	
	public static Object getKey(String wwwn){
		return new String(wwwn);
	}	
	
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append("Domain ID=")
		      .append(domainID)
		      .append("\nRouter WWN=")
		      .append(routerWWN)
		      .append("\nBackbone FabricID=")
		      .append(backboneFabricID)
		      .append("\nIPV4Address=")
		      .append(ipV4Address)
		      .append("\nIPV6Address=")
		      .append(ipV6Address)
		      .append("\nRouterSwitchName=")
		      .append(routerSwitchName);
		return buffer.toString();
		
		
	}

	/**
	 * Unlike toString, this includes the full IP address list as well as the extracted IPv4 and
	 * IPv6 values.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("domainID=")
			.append(domainID)
			.append(",routerWWN=")
			.append(routerWWN)
			.append(",backboneFabricID=")
			.append(backboneFabricID)
			.append(",IPAddresses=")
			.append(ipAddresses)
			.append(",IPV4Address=")
			.append(ipV4Address)		
			.append(",IPV6Address=")
			.append(ipV6Address)	
			.append(",RouterSwitchName=")		
			.append(routerSwitchName);


		return buffer.toString();
	}

	public String toNameString() {
		return
			"Router WWN [ Domain ID=" + domainID + "]";
	}		
	


	

	/**

	 * @see com.obroren.dm.DomainObject#updateFrom(com.obroren.dm.DomainObjectI)
	 */
	public void updateFrom(DomainObjectI domainObject) {
		// ipV4Address and ipV6Address are not copied directly; they follow from setIPAddresses.
		// One CHANGED event is fired after all fields are set.
		Router router = (Router)domainObject;
		setDomainID(router.getDomainID());
		setBackboneFabricID(router.getBackboneFabricID());
		setWWN(router.getWWN());
		setIPAddresses(router.getIPAddresses());
		setRouterSwitchName(router.getRouterSwitchName());


		 ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		fireModelChange(mce);
		
	}

	public int compareTo(Object arg0) {
		RouterImpl routerImpl = null;
		int compareIndex = -1;
		if(arg0 instanceof RouterImpl)
		{
			routerImpl = (RouterImpl) arg0;
		}
		
		// Orders routers lexicographically by WWN text; the argument is expected to be a
		// RouterImpl.
		compareIndex = getWWN().toString().compareTo(new String(routerImpl.getWWN().toString()));
		return compareIndex;
	}

	public void setIPAddresses(List ipAddresses) {
		this.ipAddresses = ipAddresses;
	
		String maptype = null;
		if(this.ipAddresses != null)
		{
			Iterator iter = this.ipAddresses.iterator();
			while(iter.hasNext())
			{
				ValueMap map = (ValueMap)iter.next();
				maptype = map.getType();
				if(maptype != null){
					if((maptype.equalsIgnoreCase(IPV6)))
					{
						this.ipV6Address = map.getValue();
					}
					else if((map.getType().equalsIgnoreCase(IPV4)))
					{
						this.ipV4Address = map.getValue();
					}
				}
			}
		}

	}

	public void setRouterSwitchName(String routerSwitchName) {
		this.routerSwitchName = routerSwitchName;
	}

	public String getIPV4Address() {
		
		return ipV4Address;
	}

	public String getIPV6Address() {
		return ipV6Address;
	}

	public String getRouterSwitchName() {
		return routerSwitchName;
	}

	public List getIPAddresses() {
		return ipAddresses;
	}
	
	

}
