/*
 * Declares EX-port data access: writing a changed domain object back, and reading the EX-port
 * properties of a given port.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.fcr.ExPortProperties;

/**
 * Data access of EXPort: see EXPortDaoImpl.
 */
public interface EXPortDao {

    void updateDomainObject(DomainObjectI domainObject) throws DaoException;

    ExPortProperties getExPortPropertiesForPort(Port port);

}
