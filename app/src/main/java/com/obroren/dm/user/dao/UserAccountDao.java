package com.obroren.dm.user.dao;

import com.obroren.dm.DaoException;

import java.util.Collection;

/** Reads the switch's user accounts. */
public interface UserAccountDao {
    Collection getAllUserAccounts() throws DaoException;

    /** The names of the admin domains the user may use. */
    Collection getADList(String userName) throws DaoException;
}
