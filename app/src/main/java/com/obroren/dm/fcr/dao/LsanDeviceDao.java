/*
 * Declares LSAN device lookups: all devices given collections of physical and proxy devices, or
 * those of one fabric or one zone, each able to throw DaoException.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanZone;

import java.util.Collection;

/**
 * Data access of LsanDevice: see LsanDeviceDaoImpl.
 */
public interface LsanDeviceDao {

    Collection getAllLsanDevices(Collection physicalDevices, Collection proxyDevices) throws DaoException;

    Collection getLsanDevicesForFabric(LsanFabric fabric) throws DaoException;

    Collection getLsanDevicesForZone(LsanZone zone) throws DaoException;

}
