/*
 * Converts between QosCEEMap domain objects and Obroren_QosCEEMap instances, using a DAO that the
 * factory builds from the held session context, data source and response filter. Reading turns
 * each instance's comma-joined text properties back into arrays and lists. Create and update both
 * build their property map through properties(), so both write paths send the same five values.
 * Deletion sends one batch of requests keyed on MapName alone. Every failure, including a domain
 * object of the wrong type, reaches the caller as DaoException.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.QosCEEMapImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access of the QoS CEE maps (CAL class Obroren_QosCEEMap: MapName, Precedence, PtPgid (the
 * eight priority group ids as a comma list), DwrrPGs ("id;bandwidth;pfc" entries joined by ',')
 * and StrictPGs ("id;pfc" entries joined by ',')).
 */
public final class QosCEEMapDaoImpl implements CreatableObjectsDao, UpdatableObjectsDao {

    /**
     * CAL class name that every read, write and delete request here goes to.
     */
    private static final String OBROREN_QOSCEEMAP = "Obroren_QosCEEMap";
    private final SessionContext sessionContext;
    private final DataSource ds;
    private final ResponseFilter responseFilter = new DefaultResponseFilter();

    private QosCEEMapDaoImpl(SessionContext sessionContext, DataSource ds) {
        this.sessionContext = sessionContext;
        this.ds = ds;
    }

    public static QosCEEMapDaoImpl getQosCEEMapDaoImpl(SessionContext sessionContext, DataSource ds) {
        return new QosCEEMapDaoImpl(sessionContext, ds);
    }

    /**
     * Each operation asks the factory for a DAO again, passing the same session, source and filter
     * each time.
     */
    private DAO dao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    /**
     * Null, empty or blank text gives an empty list rather than one empty entry. Otherwise
     * String.split drops trailing empty pieces, so "a,b," gives ["a","b"]. The result is a
     * modifiable ArrayList.
     */
    private static List<String> split(String s) {
        List<String> list = new ArrayList<String>();
        if (s != null && s.trim().length() > 0) {
            list.addAll(Arrays.asList(s.split(",")));
        }
        return list;
    }

    /**
     * The separator goes in front of each item once the buffer is non-empty, so ["a","b","c"] with
     * "," gives "a,b,c", and an empty collection gives "".
     */
    private static String join(Collection<String> items, String sep) {
        StringBuffer sb = new StringBuffer();
        for (String item : items) {
            sb.append(sb.length() == 0 ? "" : sep).append(item);
        }
        return sb.toString();
    }

    public List<QosCEEMap> getAllCEEMaps() throws DaoException {
        List<QosCEEMap> list = new ArrayList<QosCEEMap>();
        try {
            for (Iterator it = dao().getAllInstances(OBROREN_QOSCEEMAP).iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                QosCEEMap map = new QosCEEMapImpl();
                map.setMapName(dto.getProperty("MapName").getStringValue());
                map.setPrecedence(dto.getProperty("Precedence").getIntValue());
                // Unlike the two tables, PtPgid is split directly rather than through split(), so
                // an empty value gives a one-element array holding "".
                map.setPtPgid(dto.getProperty("PtPgid").getStringValue().split(","));
                map.setDwrrPriorityGroupTable(split(dto.getProperty("DwrrPGs").getStringValue()));
                map.setStrictPriorityGroupTable(split(dto.getProperty("StrictPGs").getStringValue()));
                list.add(map);
            }
        } catch (Exception e) {
            throw new DaoException(e);
        }
        return list;
    }

    private Map properties(QosCEEMap map) {
        Map props = new HashMap();
        props.put("MapName", new Property("MapName", map.getMapName()));
        props.put("Precedence", new Property("Precedence", map.getPrecedence()));
        // The PtPgid array is joined back with commas, the reverse of the split in getAllCEEMaps.
        props.put("PtPgid", new Property("PtPgid", join(Arrays.asList(map.getPtPgid()), ",")));
        props.put("DwrrPGs", new Property("DwrrPGs", join(map.getDwrrPriorityGroupTable(), ",")));
        props.put("StrictPGs", new Property("StrictPGs", join(map.getStrictPriorityGroupTable(), ",")));
        return props;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            dao().createObject(new DtoImpl(OBROREN_QOSCEEMAP, properties((QosCEEMap) domainObject)));
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            // Update sends the same full property map as create, so all five properties go out,
            // not just the changed ones.
            dao().setObject(new DtoImpl(OBROREN_QOSCEEMAP, properties((QosCEEMap) domainObject)));
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /**
     * Only MapName identifies the instance to delete. Each map becomes one DELETE_INSTANCE
     * request, and all of them go out in a single sendRequests call, which is also made for an
     * empty list.
     */
    public void deleteDomainObjects(List<QosCEEMap> maps) throws DaoException {
        ArrayList reqs = new ArrayList();
        for (QosCEEMap map : maps) {
            Map props = new HashMap();
            props.put("MapName", new Property("MapName", map.getMapName()));
            reqs.add(new DaoRequest(OpCode.DELETE_INSTANCE, new DtoImpl(OBROREN_QOSCEEMAP, props)));
        }
        try {
            dao().sendRequests(reqs);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }
}
