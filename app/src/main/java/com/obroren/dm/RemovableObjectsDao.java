package com.obroren.dm;

/** A DAO through which model objects are removed on the switch. */
public interface RemovableObjectsDao {
    void removeDomainObject(DomainObjectI domainObject) throws DaoException;
}
