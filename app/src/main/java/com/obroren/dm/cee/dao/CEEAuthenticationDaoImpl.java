package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CeeAuthenticate;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.Collection;
import java.util.HashMap;

/**
 * The CEE configuration object of the switch (CAL class Obroren_CEEAuthentication; the code names
 * no class for it, this name is the stand-in's): copying the running configuration to the startup
 * configuration (SaveConfig) and the CEE command line password (PasswordSet, Password).
 */
public class CEEAuthenticationDaoImpl {

    public static final String OBROREN_CEE_AUTHENTICATION = "Obroren_CEEAuthentication";

    private final DAO dao;

    private CEEAuthenticationDaoImpl(SessionContext sessionContext, DataSource ds) {
        dao = DaoFactory.getInstance().getDao(sessionContext, ds, new DefaultResponseFilter());
    }

    public static CEEAuthenticationDaoImpl getCeeAuthenticationDaoImpl(SessionContext sessionContext, DataSource ds) {
        return new CEEAuthenticationDaoImpl(sessionContext, ds);
    }

    /** Saves the running configuration to the startup configuration. */
    public void updateDomainObject() throws DaoException {
        HashMap props = new HashMap();
        props.put("SaveConfig", new Property("SaveConfig", "1"));
        try {
            dao.setObject(new DtoImpl(OBROREN_CEE_AUTHENTICATION, props));
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public CeeAuthenticate getCeeAuthenticate() throws DaoException {
        CeeAuthenticate auth = new CeeAuthenticate();
        Collection dtos;
        try {
            dtos = dao.getAllInstances(OBROREN_CEE_AUTHENTICATION);
        } catch (Exception e) {
            throw new DaoException(e);
        }
        if (dtos != null && !dtos.isEmpty()) {
            Property p = ((DTO) dtos.iterator().next()).getProperty("PasswordSet");
            auth.setPasswordSet(p != null && p.getBooleanValue());
        }
        return auth;
    }

    public void setPassword(String password) throws DaoException {
        HashMap props = new HashMap();
        props.put("Password", new Property("Password", password));
        try {
            dao.setObject(new DtoImpl(OBROREN_CEE_AUTHENTICATION, props));
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }
}
