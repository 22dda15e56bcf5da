/*
 * Turns DTOs from the data-access layer into FCoE login groups and members. The list queries go to
 * a DAO that is obtained anew on each call from the session's context and URL. Each property is
 * read through string, which maps a missing property or value to null. Numeric fields then fall
 * back to 0, and AllowAll is true only for the exact text "1". Conflict members are built exactly
 * like active ones and then flagged.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.FCoELoginGroupDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.List;

/**
 * Builds the FCoE login groups and their active and conflicting members from the DTOs of the
 * data-access layer (Obroren_FCOELoginGroup, Obroren_FCOELoginGrpMember), and reads them through
 * FCoELoginGroupDaoImpl.
 */
public class FCoELoginFactory {

    /**
     * Set on the first getInstance call and reused by every later call.
     */
    private static FCoELoginFactory instance;

    private FCoELoginFactory() {
    }

    public static FCoELoginFactory getInstance() {
        if (instance == null) {
            instance = new FCoELoginFactory();
        }
        return instance;
    }

    /**
     * A new UrlDataSource is built on every call, so each query uses the session URL current at
     * that moment.
     */
    private FCoELoginGroupDaoImpl getDao() {
        return FCoELoginGroupDaoImpl.getFCoELoginDaoImpl(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    public List<FCoELoginGroup> getAllFcoeLogins() throws DaoException {
        return getDao().getAllFcoeLogins();
    }

    public List<FCoELoginMember> getAllFcoeLoginActiveMember(String loginName, String type) throws DaoException {
        return getDao().getAllFcoeLoginActiveMember(loginName, type);
    }

    public List<FCoELoginMember> getAllFcoeLoginConflictMember(String loginName, String type) throws DaoException {
        return getDao().getAllFcoeLoginConflictMember(loginName, type);
    }

    /** A login group from an Obroren_FCOELoginGroup instance. */
    public FCoELoginGroup createFcoe(DTO source) {
        FCoELoginGroup target = new FCoELoginGroupImpl();
        target.setLoginName(string(source, "LoginName"));
        target.setSwitchWWN(string(source, "SwitchWWN"));
        target.setSource(string(source, "Source"));
        target.setAllowAll("1".equals(string(source, "AllowAll")));
        String state = string(source, "State");
        // A null State gives 0, and text such as " 3 " is trimmed to 3. Text that is not a number
        // throws NumberFormatException. The same rule applies to SlotNo and TrunkIndex below.
        target.setState(state == null ? 0 : Integer.parseInt(state.trim()));
        return target;
    }

    public FCoELoginMember createFcoeLoginActiveMember(DTO source) {
        return createMember(source);
    }

    public FCoELoginMember createFcoeLoginConflictMember(DTO source) {
        FCoELoginMember member = createMember(source);
        // Only this flag differs from an active member; type, slot, trunk index and WWN are read
        // the same way.
        member.setConflict(true);
        return member;
    }

    private FCoELoginMember createMember(DTO source) {
        FCoELoginMember target = new FCoELoginMemberImpl();
        target.setType(string(source, "Type"));
        String slot = string(source, "SlotNo");
        target.setSlotNo(slot == null ? 0 : Integer.parseInt(slot.trim()));
        String trunk = string(source, "TrunkIndex");
        target.setTrunkIndex(trunk == null ? 0 : Integer.parseInt(trunk.trim()));
        // The WWN comes from the "Member" property, which string unwraps when it holds a ValueMap.
        target.setWwn(string(source, "Member"));
        return target;
    }

    /** The text of a property; a ValueMap value (the member's WWN) gives its value. */
    private static String string(DTO source, String name) {
        Property p = source.getProperty(name);
        if (p == null || p.getValue() == null) {
            return null;
        }
        Object v = p.getValue();
        // Any other non-null value is turned into text through toString.
        return (v instanceof ValueMap) ? ((ValueMap) v).getValue() : v.toString();
    }
}
