package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.fcr.Router;
import com.obroren.dm.fcr.RouterFactory;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Builds a Router for each FC router instance. Its methods throw com.obroren.da.DaoException, not
 * the com.obroren.dm one used by the other DAOs here.
 */
public class RouterDaoImpl implements RouterDao {

	/** The SessionContext for this Object.*/
	private  SessionContext sessionContext;
	/** The DataSource for this Object.*/
	private  DataSource ds;
	/** The ResponseFilter for this Object.*/
	private  ResponseFilter responseFilter;
	
	/* the name of the FC router MO */
	public static final String OBROREN_FCROUTER     = "OBROREN_FCROUTER";
	
	public RouterDaoImpl( SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter )
    {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }
	
	public Collection getAllRouters() throws DaoException {
		
		Collection routers = new ArrayList();
		
		try {
			DAO dao = DaoFactory.getInstance().getDao( sessionContext, ds, responseFilter );
			
			Collection evaluatedRouters = dao.getAllInstances(OBROREN_FCROUTER);
			
			for ( java.util.Iterator i = evaluatedRouters.iterator(); i.hasNext(); )
			{
				
				DTO routerDto = (DTO)i.next();
				
				Router aRouter = RouterFactory.createRouter (routerDto);
				
				try {
					// This has its own try so a failure marks only this router with an ErrorInfo
					// and the listing continues.
					aRouter.clearSelfError();
                } catch (Exception e)
                {
                    aRouter.addError(new ErrorInfo(aRouter.getClass().getName(), aRouter.getKey(), false, 
                                          e));
                }
				
				routers.add(aRouter);
			}
			
			
		
		
		} catch (Exception e)
        {
			// A failure while fetching or creating any router aborts the whole list.
			e.printStackTrace();
            throw new DaoException (e);
        }
		
		return routers;
	}
}
