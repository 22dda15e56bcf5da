/*
 * A singleton loads all routers through a DAO and keeps them in one static shared container; it
 * also offers a static builder that turns a DTO into a RouterImpl. getAllRouters reuses the
 * container after the first successful load unless refresh is true. getRouter calls getAllRouters
 * first and then looks the router up by WWN in the container.
 */
package com.obroren.dm.fcr;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.dao.RouterDaoImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RouterFactory
{

	private static RouterFactory instance = new RouterFactory();

	public static RouterFactory getInstance()
	{
		return instance;
	}

	private boolean allRoutersRetrieved = false;
	
	/**
	 * Built once when the singleton instance is created, so it takes the session context and URL
	 * current at that moment.
	 */
	private RouterDaoImpl routerDao = new RouterDaoImpl(SessionInfo
			.getSessionContext(), new UrlDataSource(SessionInfo
			.getSessionUrl()), new DefaultResponseFilter());

	/**
	 * Assigned only while null, so later loads merge into the same object that earlier callers
	 * already hold.
	 */
	private static RoutersContainer routersContainer;


	public RoutersContainer getAllRouters(boolean refresh)
	{
	
		if ( (!refresh) && allRoutersRetrieved == true ) return routersContainer;
	
		Collection routers = new ArrayList();
		try
		{
			routers = routerDao.getAllRouters();
		} catch (Exception ex)
		{
			// On failure the existing container is kept and the error is added to it, or an empty
			// container is created first if none exists yet. allRoutersRetrieved is left
			// unchanged, so the next call tries the DAO again.
			ex.printStackTrace();
			ErrorInfo errorInfo = new ErrorInfo(RoutersContainer.class
					.getName(), "", false, ex);
			if (routersContainer == null)
			{
				routersContainer = new RoutersContainer(new ArrayList());
			}

			routersContainer.addError(errorInfo);
			return routersContainer;
		}

		RoutersContainer updatedroutersContainer = new RoutersContainer(
				routers);
		if (routersContainer == null)
		{
			routersContainer = updatedroutersContainer;
		} else
		{
			// Merging into the existing container keeps the same object that callers already hold,
			// rather than swapping in a new one.
			routersContainer.updateFrom(updatedroutersContainer);
		}
		allRoutersRetrieved = true;
		
		// Errors recorded by earlier failed loads are dropped once a load succeeds.
		routersContainer.clearAllErrors();
		
		return routersContainer;
	}
	
	


	/**
	 * All five properties are required, and a missing one throws MissingAttributeException naming
	 * it. A non-numeric RouterDid or BackboneFid throws NumberFormatException. The WWN text is
	 * trimmed before parsing.
	 */
	public static Router createRouter(DTO dto) throws DataException
	{
		
		if (dto == null) throw new IllegalArgumentException("null dto");
		Property property = dto.getProperty("RouterDid");
		if (property == null)
			throw new MissingAttributeException("RouterDid");
		String value = (String) property.getValue();
		RouterImpl router = new RouterImpl(Integer.parseInt(value));
		property = dto.getProperty("RouterWWN");
		if (property == null)
			throw new MissingAttributeException("RouterWWN");
		value = (String) property.getValue();
		router.setWWN(WWN.fromString(value.trim()));		
		 
		property = dto.getProperty("BackboneFid");
		if (property == null)
			throw new MissingAttributeException("BackboneFid");
		value = (String) property.getValue();
		router.setBackboneFabricID(Integer.parseInt(value));		
		
		property = dto.getProperty("IPAddresses");
		if (property == null)
			throw new MissingAttributeException("IPAddresses");
		List values = property.getValues();
		router.setIPAddresses(values);		
																		
		property = dto.getProperty("SwitchName");
		if (property == null)
			throw new MissingAttributeException("SwitchName");
		value = (String) property.getValue();
		router.setRouterSwitchName(value);		

		return router;
	}


	public Router getRouter(WWN routerWWN, boolean refresh) {
		
		getAllRouters(refresh);
		return routersContainer.getRouter(routerWWN);
		
	}


	
}
