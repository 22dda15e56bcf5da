package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.cee.FcoeManagement;

public interface FcoeManagementDao extends UpdatableObjectsDao,
		RemovableObjectsDao, CreatableObjectsDao {

	/**
	 * Property names used in the Obroren_FCOEMap and Obroren_Switch DTOs that the implementation
	 * builds and updates.
	 */
	public static final String VLAN = "Vlan";
	public static final String PriorityBits = "Priority";
	public static final String FCMAP = "FCMAP";
	public static final String FKA = "FKA";
	public static final String VFID = "VFID";
	public static final String TIMEOUT = "Timeout";
	public static final String DOMAINID = "DOMAINID";
	public static final String FCOEENODES = "Enodes";

	/**
	 * @return the FCoE map configuration together with the switch Enodes
	 *         settings
	 * @throws DaoException
	 */
	public FcoeManagement getFCMapConfigurations() throws DaoException;

}
