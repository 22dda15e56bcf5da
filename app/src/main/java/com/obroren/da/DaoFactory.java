/*
 * Singleton whose getDao builds a new DaoImpl over a new UrlTransport for the data source on each
 * call. The two-argument form passes no response filter, so that DAO keeps every returned DTO.
 */
package com.obroren.da;

import com.obroren.wtcommon.access.SessionContext;

/** Gives the DAO for a session and a switch. */
public class DaoFactory {
    private static final DaoFactory instance = new DaoFactory();

    private DaoFactory() {
    }

    public static DaoFactory getInstance() {
        return instance;
    }

    public DAO getDao(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        return new DaoImpl(sessionContext, new UrlTransport(ds), responseFilter);
    }

    public DAO getDao(SessionContext sessionContext, DataSource ds) {
        return new DaoImpl(sessionContext, new UrlTransport(ds), null);
    }
}
