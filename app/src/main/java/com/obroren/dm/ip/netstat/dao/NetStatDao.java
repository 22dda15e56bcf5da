package com.obroren.dm.ip.netstat.dao;

import com.obroren.dm.DaoException;

import java.util.Collection;

/** Reads the network statistics of the switch's interfaces. */
public interface NetStatDao {
    /** One NetStat per interface (Obroren_Netstat_Interface_Info). */
    Collection getAllNetStatInterface() throws DaoException;
}
