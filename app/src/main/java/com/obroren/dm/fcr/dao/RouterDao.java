package com.obroren.dm.fcr.dao;

import com.obroren.da.DaoException;
import com.obroren.dm.fcr.Router;

import java.util.Collection;

/**
 * Data access of Router: see RouterDaoImpl.
 */
public interface RouterDao {

    Collection getAllRouters() throws DaoException;

}
