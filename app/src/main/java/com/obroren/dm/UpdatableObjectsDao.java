package com.obroren.dm;

/** A DAO through which model objects are changed on the switch. */
public interface UpdatableObjectsDao {
    void updateDomainObject(DomainObjectI domainObject) throws DaoException;
}
