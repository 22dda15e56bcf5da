package com.obroren.dm;

/** A DAO through which model objects are created on the switch. */
public interface CreatableObjectsDao {
    void createDomainObject(DomainObjectI domainObject) throws DaoException;
}
