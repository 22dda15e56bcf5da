package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.Collection;

/**
 * Reads and writes the IP interfaces of the GigE ports.
 */
public interface IPInterfaceDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {

    /** Every IP interface of the switch (dm.ip.IPInterface). */
    Collection getAllIPInterfaces() throws DaoException;

    /** The IP interfaces of one GigE port; they are also set on the port. */
    Collection getAllIPInterfaces(GigEPort gigEPort) throws DaoException;
}
