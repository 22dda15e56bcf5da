/*
 * Reads the switch's user accounts through the CAL DAO and turns each Obroren_UserAccount DTO into
 * a UserAccount with createUserAccount. getAllUserAccounts reads every instance, while getADList
 * fetches the one instance keyed by Name and returns only its domain list. Each failure is wrapped
 * in the dm DaoException.
 */
package com.obroren.dm.user.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.dm.DaoException;
import com.obroren.dm.user.UserAccount;
import com.obroren.transport.Property;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** User accounts through the CAL class Obroren_UserAccount (Name, ADList with one value per domain). */
public class UserAccountDaoImpl implements UserAccountDao {
    public static final String OBROREN_USER_ACCOUNT = "Obroren_UserAccount";

    private SessionContext sessionContext;
    private DataSource ds;

    public UserAccountDaoImpl(SessionContext sessionContext, DataSource ds) {
        this.sessionContext = sessionContext;
        this.ds = ds;
    }

    private DAO dao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds);
    }

    public Collection getAllUserAccounts() throws DaoException {
        List accounts = new ArrayList();
        // Catching Exception also wraps runtime failures such as a bad cast, and any accounts read
        // before the failure are discarded.
        try {
            for (Iterator it = dao().getAllInstances(OBROREN_USER_ACCOUNT).iterator(); it.hasNext();) {
                accounts.add(createUserAccount((DTO) it.next()));
            }
        } catch (Exception e) {
            throw new DaoException(e);
        }
        return accounts;
    }

    /** The admin domain names of the user, as a Vector. */
    public Collection getADList(String userName) throws DaoException {
        try {
            Map props = new HashMap();
            // Name is the only property set, so it alone selects the account to read.
            props.put("Name", new Property("Name", userName));
            return createUserAccount(dao().getObject(new DtoImpl(OBROREN_USER_ACCOUNT, props))).getADList();
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    private static UserAccount createUserAccount(DTO dto) {
        // A missing ADList property yields an empty Vector rather than null, so callers can
        // iterate the result without a null check.
        Vector ads = new Vector();
        Property p = dto.getProperty("ADList");
        if (p != null) {
            ads.addAll(p.getValues());
        }
        return new UserAccount(dto.getPropertyStringValue("Name"), ads);
    }
}
