package com.obroren.dm.ip.netstat.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.DaoException;
import com.obroren.dm.ip.netstat.NetStatFactory;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/******
 Set of API's that are used by
 each NetStat Objects.
 For eg. Interface Input bytes
 statistics etc.
 ******/
public class NetStatDaoImpl implements NetStatDao {


	private SessionContext sessionContext;

	private DataSource ds;

	private ResponseFilter responseFilter;

	/**
	 * 
	 * Naming convention for netstat module classes
	 * 					  Obroren_Netstat_Interface_Info
	 */
	public static final String OBROREN_NETSTAT_INTERFACE_INFO = "Obroren_Netstat_Interface_Info";
	
	@SuppressWarnings("unused")
	private static int callNumber = 0;

	/******
	 * Constructor
	 * @param sessionContext
	 * @param ds
	 * @param responseFilter
	 */

	public NetStatDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = responseFilter;
	}

	/**
	 * To get Netstat interface info
	 */
	@Override
	public Collection getAllNetStatInterface() throws DaoException {
		// Returned empty, not null, when no instances exist.
		Collection c_netstat = new ArrayList();
		try {

			// A DAO is obtained on each call with this object's session, data source and filter.
			Collection coll = DaoFactory.getInstance().getDao(sessionContext,
					ds, responseFilter).getAllInstances(
					OBROREN_NETSTAT_INTERFACE_INFO);

			Iterator<DTO> it = coll.iterator();

			while (it.hasNext()) {
				// Each DTO becomes one NetStat object, in the order the DAO returned them.
				c_netstat.add(NetStatFactory.createNetStat(it.next()));
			}

		} catch (Exception e) {
			// Any failure, including a single failed conversion, discards the partial list; it is
			// rethrown wrapped in DaoException after the trace is printed.
			e.printStackTrace();
			throw new DaoException(e);

		}
		return c_netstat;

	}

}
