/*
 * Lazily created singleton that passes DDSet create, edit, delete, enable and disable requests to
 * one DDSetDaoImpl bound to the current session context and session URL. Every method lets DAO
 * exceptions pass to the caller.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetImpl;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.dao.DDSetDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;

public class DDSetController extends DomainObjectsUpdater {
	
	private static DDSetController instance = null;
	private DDSetDaoImpl ddSetDao = null;
	
	
	private DDSetController() {		
		ddSetDao = new DDSetDaoImpl(SessionInfo.getSessionContext(),
									new UrlDataSource(SessionInfo.getSessionUrl()),
									new DefaultResponseFilter());		
	}
	
	public static DDSetController getInstance() {
		// The DAO is bound to the session values read when the first instance is made, and later
		// calls reuse that instance.
		if (instance == null) {
			instance = new DDSetController();
		}
		return instance;
	}
	
	public void createDDSet(DDSet ddSet) throws Exception {
		ddSetDao.createDomainObject(ddSet);
	}
	
	public void editDDSet(DDSet ddSet, Collection removedmembers, Collection addedmembers) throws Exception {
		ddSetDao.editDomainObject(ddSet, removedmembers, addedmembers);
	}
	
	public void deleteDDSet(DDSet ddSet) throws Exception {
		ddSetDao.removeDomainObject(ddSet);
	}

	public void deleteDDSets(Collection ddSetCollection) throws Exception {
		// The collection is cast to ArrayList, so callers must pass one; any other Collection type
		// throws ClassCastException.
		ddSetDao.removeDomainObjects((ArrayList)ddSetCollection);		
	}

	/*
	 * enable is setting the new Effective DDSet
	 */
	public void enableDDSet(DDSet ddSet) throws Exception {
		ddSetDao.updateDomainObject(ddSet);
	}
	
	public void disableEffectiveDDset() throws Exception {
		// send a disabled copy of the effective DDSet as a modified object
		DDSet effectiveDDSet = DiscoveryDomainFactory.getInstance().getAllDDSets(false).getEffectiveDDSet();

		// With no effective DDSet there is nothing to disable, so the call returns without
		// contacting the DAO.
		if ( effectiveDDSet == null ) {
			return ;
		}
		
		// The effective set is cloned so that setting status false and object state 2 changes only
		// the copy sent to updateDomainObject.
		DDSet clone = (DDSet)((DDSetImpl)effectiveDDSet).clone();
		clone.setStatus(false);
		clone.setObjectState(2);
			
		ddSetDao.updateDomainObject(clone);
	}	
}
