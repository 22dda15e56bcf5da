/*
 * Holds one fabric's switch details and three cached maps: LSAN zones, physical devices and proxy
 * devices. Each map getter passes this fabric to a factory singleton and then returns the cached
 * field. The field is replaced by the public collection setters, which turn a collection into a
 * keyed map, merge it into the cache and stamp that map's own refresh time. updateFrom copies
 * scalar fields from another fabric and fires a change event. getKey and compareTo both rely on
 * the fabric ID.
 */
package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

/**
 * Implementation of a LsanFabric
 *
 */
public class LsanFabricImpl
	extends DomainObject
	implements LsanFabric, Comparable{

	/**
	 * Set only by the constructor; it serves as the map key and the sort order.
	 */
	private int fabricId;
	/**
	 * Changed only through setRequestedFabricId, and only while the fabric type is backbone.
	 */
	private int requestedFabricId;
	private int fabricType;
	private WWN switchWwn;
	private String switchName;
	private IpAddress switchIpAddress;
	private String switchIpV6Address;
	
	// From LSAN Zone
	private HashMap  lsanZones;
	
	//From LSAN Device
	private HashMap physicalDevices;

	//From LSAN Device
	private HashMap proxyDevices;	

	/**
	 * Set only through setLastRefreshTime, unlike the three per-map times below, which the
	 * collection setters stamp.
	 */
	private Date lastRefreshTime;
	private Date lsanZonesLastRefreshTime;
	private Date physicalDevicesLastRefreshTime;
	private Date proxyDevicesLastRefreshTime;
	
	/**
	 * Load-once flags: once a flag is set, a getter skips the factory call unless refresh is true.
	 * devicesRetrieved is shared by both the physical and the proxy device getters.
	 */
	private boolean zonesRetrieved = false;
	private boolean devicesRetrieved = false;
	private WWN  routerWWN;
	/** Routes (Obroren_FCRRoute) into this fabric through different neighbor switches. */
	private int numOfFCRRoutes;

	public LsanFabricImpl(int fabricId) {
		super();
		this.fabricId = fabricId;
	}	



	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}

	public void setSwitchWwn(WWN wwn) {
		this.switchWwn = wwn;
	}
	
	public void setSwitchIpAddress(IpAddress ipAddress){
		this.switchIpAddress = ipAddress;
	}
	
	public void setSwitchIpV6Address(String ipv6Address){
		this.switchIpV6Address = ipv6Address;
	}


	/**
	 * The inherited updateCachedMapFromNewMap merges the new map into the existing cache with this
	 * fabric passed in. The refresh time is taken after the merge.
	 */
	public void setLsanZones(Collection lsanZonesCollection) {
		HashMap lsanZonesMap = convertCollectionOfDomainObjectsToMap(lsanZonesCollection);
		this.lsanZones = updateCachedMapFromNewMap(this.lsanZones, lsanZonesMap, this);
		this.lsanZonesLastRefreshTime = new Date();
	}
	
	public void setPhysicalDevices(Collection physicalDevicesCollection) {
		HashMap physicalDevicesMap = convertCollectionOfDomainObjectsToMap(physicalDevicesCollection);
		this.physicalDevices = updateCachedMapFromNewMap(this.physicalDevices, physicalDevicesMap, this);
		this.physicalDevicesLastRefreshTime = new Date();
	}

	public void setProxyDevices(Collection proxyDevicesCollection) {
		HashMap proxyDevicesMap = convertCollectionOfDomainObjectsToMap(proxyDevicesCollection);
		this.proxyDevices = updateCachedMapFromNewMap(this.proxyDevices, proxyDevicesMap, this);
		this.proxyDevicesLastRefreshTime = new Date();
	}	
	
	public Date getLastRefreshTime(){
		return lastRefreshTime;
	}

	public void setLastRefreshTime(Date lastRefreshTime){
		this.lastRefreshTime = lastRefreshTime;
	}
	
	public Date getLsanZonesLastRefreshTime(){
		return lsanZonesLastRefreshTime;	
	}
	
	public Date getPhysicalDevicesLastRefreshTime(){
		return physicalDevicesLastRefreshTime;	
	}	
	
	public Date getProxyDevicesLastRefreshTime(){
		return proxyDevicesLastRefreshTime;	
	}	

	public String getSwitchName() {
		return switchName;
	}
	
	public IpAddress getSwitchIpAddress() {
		return switchIpAddress;
	}



	public String getSwitchIpV6Address() {
		return switchIpV6Address;
	}
	
	public WWN getSwitchWwn() {
		return switchWwn;
	}



	public int getNumOfFCRRoutes() {
		return numOfFCRRoutes;
	}

	public void setNumOfFCRRoutes(int numOfFCRRoutes) {
		this.numOfFCRRoutes = numOfFCRRoutes;
	}

	public WWN getRouterWWN() {
		return routerWWN;
	}



	public void setRouterWWN(WWN routerWWN) {
		this.routerWWN = routerWWN;
	}



	public HashMap getLsanZones(boolean refresh) {
		// The flag is set before the factory call, so if the load throws, later calls skip the
		// factory unless refresh is true.
		if (!zonesRetrieved || refresh == true){
			zonesRetrieved = true;
			LsanZonesFactory lsanZonesFactory = LsanZonesFactory.getInstance();
			lsanZonesFactory.setLsanZonesForFabric(this);
		}
		return lsanZones;
	}
	

	public HashMap getPhysicalDevices(boolean refresh) {
		if (!devicesRetrieved || refresh == true){
			devicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
			lsanDeviceFactory.setPhysicalDevicesForFabric(this);
		}
		return physicalDevices;
	}
	

	public HashMap getProxyDevices(boolean refresh) {
		// getPhysicalDevices also sets devicesRetrieved, so if it is called first, this call skips
		// the factory unless refresh is true.
		if (!devicesRetrieved || refresh == true){
			devicesRetrieved = true;
			LsanDeviceFactory lsanDeviceFactory = LsanDeviceFactory.getInstance();
			lsanDeviceFactory.setProxyDevicesForFabric(this);
		}
		return proxyDevices;
	}	

	public int getFabricId() {
		return fabricId;
	}
	
	/**
	 * Records the change in the inherited property map as old and new decimal text, then stores
	 * the new value. For example, changing 10 to 20 records "10" and "20". Non-backbone fabrics
	 * and an unchanged value return early and add no entry.
	 */
	public void setRequestedFabricId(int fabricId){
		//Can only update fabricID for a backbone
		if(getFabricType() != FABRIC_TYPE_BACKBONE){
			return;
		}
		//Check to see whether the fabric ID is really changing.
		if(this.requestedFabricId == fabricId){
			return;
		}
		updatePropertyMap("RequestedFabricID",
				           new Integer(this.requestedFabricId).toString(),
				           new Integer(fabricId).toString());
		this.requestedFabricId = fabricId;
	}

	public int getFabricType(){
		return fabricType;
	}
	
	public void setFabricType(int fabricType){
		this.fabricType = fabricType;
	}

	/**
	 * Produces, for example, "sw1 (5)"; a null switch name appears as "null".
	 */
	public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(switchName)
		      .append(" (")
		      .append(fabricId)
		      .append(")");
		return buffer.toString();
		
		
	}
	
	

	public String toNameString() {
		return
			switchName + " [ Fabric ID=" + fabricId + "]";
	}		

	/**
	 * Covers the scalar switch and route fields only; fabric type, requested fabric ID and the
	 * cached maps are left out.
	 */
	public String toChecksumString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("Lsan Fabric: id=")
			.append(fabricId)
			.append(", switchName=")
			.append(switchName)
			.append(". switchIpAddress=")
			.append(switchIpAddress)
			.append(". switchIpV6Address=")
			.append(switchIpV6Address)
			.append(", switchWwn=")
			.append(switchWwn)
			.append(", RouterWWN=")
			.append(routerWWN)
			.append(", numOfFCRRoutes=")
			.append(numOfFCRRoutes);

		return buffer.toString();
	}

	/**
	 * Copies every scalar except fabricId and requestedFabricId; the cached maps and refresh times
	 * are left untouched. The cast throws ClassCastException for a non-LsanFabric argument. One
	 * CHANGED event is fired after all fields are set.
	 */
	public void updateFrom(DomainObjectI domainObject) {
		LsanFabric lsanFabric = (LsanFabric) domainObject;
		setFabricType(lsanFabric.getFabricType());
		setSwitchIpAddress(lsanFabric.getSwitchIpAddress());
		setSwitchIpV6Address(lsanFabric.getSwitchIpV6Address());
		setSwitchName(lsanFabric.getSwitchName());
		setSwitchWwn(lsanFabric.getSwitchWwn());
		setRouterWWN(lsanFabric.getRouterWWN());
		setNumOfFCRRoutes(lsanFabric.getNumOfFCRRoutes());
 		ModelChangeEvent mce = new ModelChangeEvent(this, ModelChangeEvent.EVENT_TYPE_CHANGED);
		fireModelChange(mce);
	}

	public Object getKey() {
		return getKey(getFabricId());
	}
	
	/**
	 * Boxes the ID so a caller can build the same key as getKey() without holding an instance.
	 */
	public static Object getKey(int fabricId){
		return new Integer(fabricId);
	}

	/**
	 * Orders fabrics numerically by fabric ID, so 3 comes before 12; the argument is expected to
	 * be an LsanFabricImpl.
	 */
	public int compareTo(Object arg0) {
		LsanFabricImpl lsanfabricImpl = null;
		int compareIndex = -1;
		if(arg0 instanceof LsanFabricImpl)
		{
			lsanfabricImpl =  (LsanFabricImpl) arg0;
		}
		 compareIndex =  new Integer(getFabricId()).compareTo(new Integer(lsanfabricImpl.getFabricId()));
		 return compareIndex;
	}
	
}
