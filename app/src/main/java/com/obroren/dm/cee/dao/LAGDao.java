package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.List;

/**
 * Interface LAGDao defines the basic API to get the LAGInterface object, create
 * new LAGInterface object, to modify the existing LAGInterface object and
 * delete LAGInterface object.
 * 
 * 
 */
public interface LAGDao extends UpdatableObjectsDao, RemovableObjectsDao,
		CreatableObjectsDao {

	/**
	 * Property names for LAG objects. IS_ENABLED maps to "Status" and ACTIVE maps to "IsActive".
	 */
	final static String LAG_ID = "LagId";
	final static String LAG_NAME = "LAGNAME";
	final static String IFINDEX = "IfIndex";
	final static String IS_ENABLED = "Status";
	final static String SYSTEM_MAC = "SystemMAC";
	final static String CEEMEMBERS = "Members";
	final static String STATE = "State";
	final static String SYSTEM_PRIORITY = "SystemPriority";
	final static String IS_FCOE_PROVISIONED = "IsFcoeprovisioned";
	final static String OPERATIONAL_STATE = "Operstate";
	final static String MODE = "Mode";
	final static String ACTIVE = "IsActive";
	final static String TIMEOUT = "Timeout";

	final static String _AddPort = "AddPort";
	final static String _DeletePort = "DeletePort";

	/**
	 * Returns a raw List; this interface does not fix the element type.
	 */
	List getAllLAGs() throws DaoException;

}
