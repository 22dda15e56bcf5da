/*
 * Declares LSAN zone lookups, either every zone or those of one given fabric, both able to throw
 * DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;

import java.util.Collection;

/**
 * Data access of LsanZone: see LsanZoneDaoImpl.
 */
public interface LsanZoneDao {

    Collection getAllLsanZones() throws DaoException;

    Collection getLsanZonesForFabric(LsanFabric fabric) throws DaoException;

}
