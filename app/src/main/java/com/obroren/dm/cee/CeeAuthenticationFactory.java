package com.obroren.dm.cee;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.CEEAuthenticationDaoImpl;

/**
 * Asks the switch whether the CEE command line password is set, and sets it.
 */
public final class CeeAuthenticationFactory {

    private static CeeAuthenticationFactory instance = new CeeAuthenticationFactory();

    public static CeeAuthenticationFactory getInstance() {
        return instance;
    }

    private CeeAuthenticationFactory() {
    }

    private CEEAuthenticationDaoImpl getDao() {
        return CEEAuthenticationDaoImpl.getCeeAuthenticationDaoImpl(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    public CeeAuthenticate isPasswordSet() throws DaoException {
        return getDao().getCeeAuthenticate();
    }

    /** Sets the password; the answer says whether it is set now. */
    public CeeAuthenticate setPasswordSet(String password) throws DaoException {
        getDao().setPassword(password);
        return getDao().getCeeAuthenticate();
    }
}
