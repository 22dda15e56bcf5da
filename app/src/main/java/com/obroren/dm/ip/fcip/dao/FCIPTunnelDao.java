/*
 * Declares FCIP tunnel access: create, update and remove come from the extended interfaces. It
 * also declares readers for one tunnel by slot and GigE number, for a tunnel's IPsec statistics
 * and circuits, for all tunnels of the switch or of one GigE port, and a separate reader for the X
 * tunnels.
 */
package com.obroren.dm.ip.fcip.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IPSecTunnelStatistics;

import java.util.Collection;

/**
 * Reads and writes the FCIP tunnels of the switch (Obroren_FCIPTunnelCfg, Obroren_XFCIPTunnelCfg)
 * with their circuits and IPsec statistics.
 */
public interface FCIPTunnelDao extends CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {

    FCIPTunnel getFCIPTunnel(int slotNum, int geNum) throws DaoException;

    IPSecTunnelStatistics getIPSecTunnelStatistics(FCIPTunnel fcipTunnel) throws DaoException;

    Collection getCircuits(FCIPTunnel fcipTunnel) throws DaoException;

    Collection getAllFCIPTunnels(GigEPort gigEPort) throws DaoException;

    Collection getAllFCIPTunnels() throws DaoException;

    Collection getAllFCIPXTunnels() throws DaoException;
}
