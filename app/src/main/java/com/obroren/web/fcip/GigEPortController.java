/*
 * Saves a GigE port's IP interfaces, IP routes and FCIP tunnels through their DAO classes, using
 * one lazily created shared instance. saveGigEPort sorts each child collection that needs saving
 * into add and remove lists by object state and marks each list. It runs removals as tunnels,
 * routes, interfaces, then additions as interfaces, routes, tunnels, and a finally block puts back
 * every recorded state. Each per-type save method builds a DAO from the current session, saves
 * through the inherited DomainObjectsUpdater helpers, and asks the FC tab refresh controller to
 * rerun the matching refresher for the port. Any exception is printed and rethrown as
 * FCIPException carrying only the message.
 */
package com.obroren.web.fcip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPInterface;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.dao.FCIPTunnelDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPInterfaceDaoImpl;
import com.obroren.dm.ip.fcip.dao.IPRouteDaoImpl;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GigEPortController extends DomainObjectsUpdater {

	/**
	 * Public and non-final, so outside code can read or reassign it; getInstance creates it on the
	 * first call while it is null.
	 */
	public static GigEPortController _instance = null;
	
    private GigEPortController() {
    }

    public static GigEPortController getInstance() {
        if (_instance == null) {
            _instance = new GigEPortController();
        }
        return _instance;
    }

	/**
	 * Saves the IP interfaces, IP routes and FCIP tunnels of the given port:
	 * removals first, then additions. Object states are restored afterwards.
	 * @param newGigePort - GigEPort whose child objects are saved.
	 * @param deepSave - whether the child objects are saved at all.
	 */
	public void saveGigEPort(GigEPort newGigePort,boolean deepSave) throws FCIPException
	{
		// Maps each examined object to its state before any marking; the finally block uses it to
		// undo the state changes made below, even when a save fails.
		HashMap objectStatesMap = new HashMap();
		try
		{
			Collection interfacesToBeRemoved = new ArrayList();
			Collection interfacesToBeAdded = new ArrayList();
			Collection routesToBeRemoved = new ArrayList();
			Collection routesToBeAdded = new ArrayList();
			Collection tunnelsToBeRemoved = new ArrayList();
			Collection tunnelsToBeAdded = new ArrayList();
			// These flags become true only when requiresSaving reports pending work for that
			// collection, and every save pass below checks them.
			boolean saveInterfaces = false;
			boolean saveRoutes = false;
			boolean saveTunnels = false;
			
			// For a null port nothing is saved and the method returns normally.
			if (newGigePort != null)
			{
				// When deepSave is false, no collection is examined, every flag stays false, and
				// the call saves nothing.
				if(deepSave)
				{
					Collection ipInterfaces = newGigePort.getIPInterfaces(false).values();
					if(DomainObject.requiresSaving(ipInterfaces))
					{
						saveInterfaces = true;
						this.getAddRemoveObjects(ipInterfaces, interfacesToBeAdded, interfacesToBeRemoved, objectStatesMap);
					}
					Collection ipRoutes = newGigePort.getIPRoutes(false).values();
					if(DomainObject.requiresSaving(ipRoutes))
					{
						saveRoutes = true;
						this.getAddRemoveObjects(ipRoutes, routesToBeAdded, routesToBeRemoved, objectStatesMap);
					}
					Collection fcipTunnels = newGigePort.getFCIPTunnels(false).values();
					if(DomainObject.requiresSaving(fcipTunnels))
					{
						saveTunnels = true;
						this.getAddRemoveObjects(fcipTunnels, tunnelsToBeAdded, tunnelsToBeRemoved, objectStatesMap);
					}
				}
				// Removals run tunnels, routes, interfaces, and additions run in the reverse
				// order.
				if(saveTunnels && tunnelsToBeRemoved.size() > 0)
				{
					// A state-2 object sits in both lists: it is set to 3 for the remove pass and
					// later to 1 for the add pass. Each DAO call therefore sees a plain removal or
					// a plain addition, and the finally block sets it back to 2.
					markDomainObjects(tunnelsToBeRemoved,3);
					this.saveTunnels(newGigePort, tunnelsToBeRemoved);
				}
				if(saveRoutes && routesToBeRemoved.size() > 0)
				{
					markDomainObjects(routesToBeRemoved,3);
					this.saveRoutes(newGigePort, routesToBeRemoved);
				}
				if(saveInterfaces && interfacesToBeRemoved.size() > 0)
				{
					markDomainObjects(interfacesToBeRemoved,3);
					this.saveInterfaces(newGigePort, interfacesToBeRemoved);
				}
				// Additions run only after every removal pass has finished, so a state-2 object is
				// removed before it is added again.
				if(saveInterfaces && interfacesToBeAdded.size() > 0)
				{
					markDomainObjects(interfacesToBeAdded,1);
					this.saveInterfaces(newGigePort, interfacesToBeAdded);
				}
				if(saveRoutes && routesToBeAdded.size() > 0)
				{
					markDomainObjects(routesToBeAdded,1);
					this.saveRoutes(newGigePort, routesToBeAdded);
				}
				if(saveTunnels && tunnelsToBeAdded.size() > 0)
				{
					markDomainObjects(tunnelsToBeAdded,1);
					this.saveTunnels(newGigePort, tunnelsToBeAdded);
				}
			}
		}catch(Exception be)
		{
			// The first failing pass stops the batch, and passes that already ran are not undone
			// by this method.
			be.printStackTrace();
			throw new FCIPException(be.getMessage());
		}finally
		{
			// Runs on success and failure alike, so the caller gets its objects back in the states
			// they had on entry, whatever this method marked.
			Iterator it = objectStatesMap.keySet().iterator();
			while(it.hasNext())
			{
				DomainObjectI dobj = (DomainObjectI)it.next();
				// States are stored boxed as Integer, so they are unboxed before being set back.
				int originalObjState = ((Integer)objectStatesMap.get(dobj)).intValue();
				dobj.setObjectState(originalObjState);
			}
		}
	}

	public void saveInterfaces(GigEPort gigePort, Collection IPInterfaces) throws FCIPException
	{
		try
		{
			// A new DAO is built on every call, from the session context and URL current at that
			// moment.
			IPInterfaceDaoImpl interfaceDAOImpl = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
			this.saveDomainObjects(interfaceDAOImpl, IPInterfaces, true);
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			// The refresher is named by a string rather than a class reference, so the compiler
			// cannot catch a mismatch with the class name.
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", gigePort);
			return;
		}catch(Exception be)
		{
			be.printStackTrace();
			throw new FCIPException(be.getMessage());
		}
		
	}
	
	/**
	 * Single-object variant: the object is saved in whatever state the caller gave it, with no
	 * marking or restoring.
	 */
	public void saveInterface(GigEPort gigePort, IPInterface ipInterface) throws FCIPException
	{
		try
		{
			IPInterfaceDaoImpl interfaceDAOImpl = new IPInterfaceDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
			this.saveDomainObject(interfaceDAOImpl, ipInterface, true);
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPInterfaceRefresher", gigePort);
			return;
		}catch(Exception be)
		{
			be.printStackTrace();
			throw new FCIPException(be.getMessage());
		}
		
	}

	/**
	 * Same flow as saveInterfaces, but with the route DAO and the route refresher.
	 */
	public void saveRoutes(GigEPort gigePort, Collection ipRoutes) throws FCIPException
	{
		try
		{
			IPRouteDaoImpl routeDAOImpl = new IPRouteDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
			this.saveDomainObjects(routeDAOImpl, ipRoutes, true);
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", gigePort);
			return;
		}catch(Exception be)
		{
			be.printStackTrace();
			throw new FCIPException(be.getMessage());
		}
		
	}
	
	public void saveRoute(GigEPort gigePort, IPRoute ipRoute) throws FCIPException
	{
		try
		{
			IPRouteDaoImpl routeDAOImpl = new IPRouteDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
			this.saveDomainObject(routeDAOImpl, ipRoute, true);
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.IPRouteRefresher", gigePort);
			return;
		}catch(Exception be)
		{
			be.printStackTrace();
			throw new FCIPException(be.getMessage());
		}
		
	}
	
	/**
	 * Same flow as saveInterfaces, but with the tunnel DAO and the tunnel refresher.
	 */
	public void saveTunnels(GigEPort gigePort, Collection fcipTunnels) throws FCIPException
	{
		try
		{
			FCIPTunnelDaoImpl tunnelDAOImpl = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
			this.saveDomainObjects(tunnelDAOImpl, fcipTunnels, true);
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", gigePort);
			return;
		}catch(Exception be)
		{
			be.printStackTrace();
			throw new FCIPException(be.getMessage());
		}
		
	}
	
	public void saveTunnel(GigEPort gigePort, FCIPTunnel fcipTunnel) throws FCIPException
	{
		try
		{
			FCIPTunnelDaoImpl tunnelDAOImpl = new FCIPTunnelDaoImpl(SessionInfo.getSessionContext(),new UrlDataSource(SessionInfo.getSessionUrl()));
			this.saveDomainObject(tunnelDAOImpl, fcipTunnel, true);
			FCTabRefreshController gigERefreshController = FCTabRefreshController.getInstance();
			gigERefreshController.runImmediately("com.obroren.dm.ip.fcip.refresh.FCIPTunnelRefresher", gigePort);
			return;
		}catch(Exception be)
		{
			be.printStackTrace();
			throw new FCIPException(be.getMessage());
		}
		
	}
		
	// State 1 is added, state 3 removed, state 2 both removed and re-added
	private void getAddRemoveObjects(Collection domainObjectColl, Collection objectsToBeAdded,
			Collection objectsToBeRemoved, Map objectStatesMap)
	{
		// Every object is recorded in the map, including those in other states, which go into
		// neither list. For example, states 1, 2 and 3 give add list [1, 2] and remove list [2,
		// 3].
		Iterator it = domainObjectColl.iterator();
		while(it.hasNext())
		{
			DomainObjectI domainObj = (DomainObjectI)it.next();
			objectStatesMap.put(domainObj, new Integer(domainObj.getObjectState()));
			if(domainObj.getObjectState() == 1 || domainObj.getObjectState() == 2)
			{
				objectsToBeAdded.add(domainObj);
			}
			if(domainObj.getObjectState() == 3 || domainObj.getObjectState() == 2)
			{
				objectsToBeRemoved.add(domainObj);
			}
		}
	}

	/**
	 * Overwrites each state in place, which is why saveGigEPort records the states first so the
	 * finally block can put them back.
	 */
	private void markDomainObjects(Collection domainObjectColl,int objectState)
	{
		Iterator it = domainObjectColl.iterator();
		while(it.hasNext())
		{
			DomainObjectI domainObj = (DomainObjectI)it.next();
			domainObj.setObjectState(objectState);
		}
	}
}
