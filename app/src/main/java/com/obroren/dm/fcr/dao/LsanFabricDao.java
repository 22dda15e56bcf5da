/*
 * Declares LSAN fabric access: fetching one fabric by ID, counting the FCR routes for a fabric ID,
 * listing every fabric, and writing a changed fabric back.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.fcr.LsanFabric;

import java.util.Collection;

/**
 * Data access of LsanFabric: see LsanFabricDaoImpl.
 */
public interface LsanFabricDao {

    LsanFabric getFabric(int fabricId) throws DaoException;

    int getNumOfFCRRoutes(int fabric_id) throws DaoException;

    Collection getAllLsanFabrics() throws DaoException;

    void updateDomainObject(DomainObjectI theDomainObject) throws DaoException;

}
