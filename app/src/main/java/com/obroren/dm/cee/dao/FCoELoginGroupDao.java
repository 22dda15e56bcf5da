/*
 * Declares the read operations for FCoE login data: every login group, plus the active or
 * conflicting members for one login name and source. Each read can throw DaoException.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginMember;

import java.util.List;

/** Data access of the FCoE login groups and their members. */
public interface FCoELoginGroupDao extends CreatableObjectsDao, RemovableObjectsDao {

    public List<FCoELoginGroup> getAllFcoeLogins() throws DaoException;

    /**
     * The active and conflict lookups take the same key pair, a login name and a source.
     */
    public List<FCoELoginMember> getAllFcoeLoginActiveMember(String loginName, String source) throws DaoException;

    public List<FCoELoginMember> getAllFcoeLoginConflictMember(String loginName, String source) throws DaoException;
}
