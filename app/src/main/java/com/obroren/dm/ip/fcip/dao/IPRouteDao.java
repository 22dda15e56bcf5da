package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Reads and writes the IP routes of the GigE ports.
 */
public interface IPRouteDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {

    /** The IP routes of one GigE port; they are also set on the port. */
    Collection getAllIPRoutes(GigEPort gigEPort) throws DaoException;
}
