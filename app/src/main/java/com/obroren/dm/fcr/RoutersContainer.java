package com.obroren.dm.fcr;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the routers by key and tracks which ones are conflicted, meaning their backbone fabric ID
 * differs from that of the backbone router.
 */
public class RoutersContainer extends DomainObject
{
	private HashMap routers;
	/** Routers that are of Conflicted types, keyed by router key. */
	private HashMap conflictedRouters = null;
	private Date lastRefreshTime;
	private Router backboneRouter;
	private WWN backboneSwitchWWN;
	
	public RoutersContainer(Collection routers)
	{
		
		this.routers = DomainObject.convertCollectionOfDomainObjectsToMap(routers);
	
	}
	
	
	
	public void setLastRefreshTime(Date refreshTime) {
		this.lastRefreshTime = refreshTime;
	}



	public void updateFrom(DomainObjectI inRouters)
	{
		RoutersContainer routersContainer = (RoutersContainer) inRouters;
		HashMap _routers  = routersContainer.getRouters();
		
		// The merged map replaces the cached one, so the conflict set is rebuilt afterwards to
		// match the new router list.
		this.routers = DomainObject.updateCachedMapFromNewMap(this.routers, _routers, this);
		scanRouterConflicts();
	}
	public Router getRouter(int domainId)
	{
		// The map is keyed by WWN, so a router is found by its domain ID among the values.
		Iterator it = this.routers.values().iterator();
		while (it.hasNext()) {
			Router router = (Router) it.next();
			if (router.getDomainID() == domainId)
				return router;
		}
		return null;
	}
	public Router getRouter(WWN wwn)
	{
		return (Router)this.routers.get(wwn.toString().trim());
	}
	
	public String toChecksumString()
	{
		String retVal1 = "";

		return retVal1;
	}
	
	public Object getKey()
	{
		return "";
	}
	
	public HashMap getRouters()
	{
		return this.routers;
	}

	/**
	 * @return Returns the conflictedRouters.
	 */
	public HashMap getConflictedRouters() {
		return conflictedRouters;
	}
	
	public boolean hasConflicts() {
		// The first call runs the scan. Later calls return the result of the last scan, which only
		// updateFrom refreshes.
		if (conflictedRouters == null) {
			scanRouterConflicts();
		}
		return !conflictedRouters.isEmpty();
	}



	private void scanRouterConflicts() {
		if (conflictedRouters == null) {
			conflictedRouters = new HashMap();
		}
		// The map is cleared rather than replaced, so a map already returned by
		// getConflictedRouters sees the new contents.
		conflictedRouters.clear();
		
		try 
		{	/* Router Object may be of ConflictedRouter type if it's Base Switch is different than the 
			 * Backbone switch. The Base Switch of Router Object can be determined by searching among 
			 * all LsanFabric to get the switch that is serving as the 'Base Switch'. If the 
			 * 'Base Switch' for the Router Object is not Backbone switch then that Router Object 
			 * is of Conflicted types.
			 */
			
			setBackboneRouter();
			
			Collection routersCollection = this.routers.values();
			Object[] ob = routersCollection.toArray();
			RouterImpl[] allRouters = new RouterImpl[ob.length];
	
			for (int i=0; i <ob.length;i++) {
				allRouters[i] = (RouterImpl)ob[i];
				/*
				 * Compare Base fabric ID of the backBone Router with Base Fabric ID
				 * of all the routers.
				 * backboneRouter field is set by setBackBoneRouter() method called
				 * before executing this code.
				 */
				if (allRouters[i].getBackboneFabricID() != backboneRouter.getBackboneFabricID()) {
					// The entry is stored under the same key the router has in the main map.
					conflictedRouters.put(allRouters[i].getKey(), allRouters[i]);
				}
			}
		}
		catch (Exception ex)
		{
			// An exception is not propagated. It is kept as an ErrorInfo on this container, and
			// entries added before it stay in the map.
			ex.printStackTrace();
			ErrorInfo errorInfo = new ErrorInfo(RoutersContainer.class.getName(), "", false, ex);
			this.addError(errorInfo);
		}
	
	}
	
	private void setBackboneRouter() throws Exception {

		
		// The backbone switch WWN is looked up once and then reused for the life of this
		// container.
		if (backboneSwitchWWN == null) {
			backboneSwitchWWN = this.getBackboneSwitchWWN();	
		}
		
		Router router = null;
		backboneRouter = null;
		Collection routersCollection = this.routers.values();
		Iterator it = routersCollection.iterator();
		while (it.hasNext()) {
			router = (Router) it.next();
			// WWNs are compared as text, ignoring case. If nothing matches, backboneRouter stays
			// null.
			if (router.getWWN().toString().equalsIgnoreCase(backboneSwitchWWN.toString())) {
				backboneRouter = router;
				break;
			}
		}
	}
	
	private WWN getBackboneSwitchWWN() throws Exception {
	
		WWN backBoneSwitchWWN = null;
		HashMap  lasanfabricMap =  LsanFabricFactory.getInstance().getAllLsanFabrics(false).getLsanFabrics();
		Collection lsanFabricCollection = lasanfabricMap.values();
		Iterator it = lsanFabricCollection.iterator();
		while (it.hasNext()) {
			LsanFabric lsanfabric = (LsanFabric)it.next();
			// fabric type 0 marks the backbone fabric
			if (lsanfabric.getFabricType() == 0) {
				backBoneSwitchWWN = lsanfabric.getSwitchWwn();
				break;
			}
		}

		return backBoneSwitchWWN;
	}
	

}
