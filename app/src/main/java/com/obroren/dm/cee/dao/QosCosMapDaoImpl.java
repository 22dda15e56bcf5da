/*
 * Converts between QosCosMap domain objects and Obroren_QosCosMap instances through a DAO built
 * for each operation from the held session context, data source and response filter. Reading
 * parses the comma-joined TrafficClass text into a fixed array of eight ints, and properties()
 * formats the array back for both create and update. Deletion batches one request per map, keyed
 * by MapName. Failures of any kind reach the caller as DaoException.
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
import com.obroren.dm.cee.QosCosMap;
import com.obroren.dm.cee.QosCosMapImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Data access of the QoS traffic-class maps (CAL class Obroren_QosCosMap: MapName, MapType and
 * TrafficClass, the eight classes as a comma list indexed by priority).
 */
public final class QosCosMapDaoImpl implements CreatableObjectsDao, UpdatableObjectsDao {

    private static final String OBROREN_QOSCOSMAP = "Obroren_QosCosMap";
    private final SessionContext sessionContext;
    private final DataSource ds;
    private final ResponseFilter responseFilter = new DefaultResponseFilter();

    private QosCosMapDaoImpl(SessionContext sessionContext, DataSource ds) {
        this.sessionContext = sessionContext;
        this.ds = ds;
    }

    public static QosCosMapDaoImpl getQosCosMapDaoImpl(SessionContext sessionContext, DataSource ds) {
        return new QosCosMapDaoImpl(sessionContext, ds);
    }

    /**
     * Each operation asks the factory for a DAO again, with the same session, source and filter.
     */
    private DAO dao() {
        return DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
    }

    public List<QosCosMap> getAllCosMaps() throws DaoException {
        List<QosCosMap> list = new ArrayList<QosCosMap>();
        try {
            for (Iterator it = dao().getAllInstances(OBROREN_QOSCOSMAP).iterator(); it.hasNext();) {
                DTO dto = (DTO) it.next();
                QosCosMap map = new QosCosMapImpl();
                map.setMapName(dto.getProperty("MapName").getStringValue());
                map.setMapType(dto.getProperty("MapType").getIntValue());
                String[] tc = dto.getProperty("TrafficClass").getStringValue().split(",");
                // There are always eight slots. Extra entries are ignored and missing ones stay 0,
                // so "3,1" gives [3,1,0,0,0,0,0,0]. Each entry is trimmed before parsing. A
                // non-numeric or empty entry throws NumberFormatException, which is wrapped below
                // as DaoException; an empty TrafficClass text splits to one empty entry and so
                // fails this way.
                int[] classes = new int[8];
                for (int i = 0; i < classes.length && i < tc.length; i++) {
                    classes[i] = Integer.parseInt(tc[i].trim());
                }
                map.setTrafficClass(classes);
                list.add(map);
            }
        } catch (Exception e) {
            throw new DaoException(e);
        }
        return list;
    }

    private Map properties(QosCosMap map) {
        Map props = new HashMap();
        props.put("MapName", new Property("MapName", map.getMapName()));
        props.put("MapType", new Property("MapType", map.getMapType()));
        StringBuffer sb = new StringBuffer();
        int[] tc = map.getTrafficClass();
        // Every element of the array is written, whatever its length, so [3,1,0] becomes "3,1,0".
        for (int i = 0; i < tc.length; i++) {
            sb.append(i == 0 ? "" : ",").append(tc[i]);
        }
        props.put("TrafficClass", new Property("TrafficClass", sb.toString()));
        return props;
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            dao().createObject(new DtoImpl(OBROREN_QOSCOSMAP, properties((QosCosMap) domainObject)));
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            // Update sends the same full property map as create, so all three properties go out,
            // not only the changed ones.
            dao().setObject(new DtoImpl(OBROREN_QOSCOSMAP, properties((QosCosMap) domainObject)));
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /**
     * Only MapName identifies each instance. All requests go out in one sendRequests call, which
     * is made even when the list is empty.
     */
    public void deleteDomainObjects(List<QosCosMap> maps) throws DaoException {
        ArrayList reqs = new ArrayList();
        for (QosCosMap map : maps) {
            Map props = new HashMap();
            props.put("MapName", new Property("MapName", map.getMapName()));
            reqs.add(new DaoRequest(OpCode.DELETE_INSTANCE, new DtoImpl(OBROREN_QOSCOSMAP, props)));
        }
        try {
            dao().sendRequests(reqs);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }
}
