package com.obroren.dm.port.dao;

import com.obroren.da.DaoException;
import com.obroren.web.ag.WWNPort;

import java.util.List;

/** Reads the switch's FC, FCoE and access-gateway ports and sets the WWN-to-N-port mapping. */
public interface FCPortDAO {
    List getAllFCPorts() throws DaoException;

    List getAllFCoEPorts() throws DaoException;

    List getAllNPorts() throws DaoException;

    List getAllWWNEnity() throws DaoException;

    boolean configWWNPort(WWNPort wwnPort) throws com.obroren.dm.DaoException;

    void saveWWNNPortMapping(List wwnPorts) throws DaoException;

    void removeWWNNPortMapping(List wwnPorts) throws DaoException;
}
