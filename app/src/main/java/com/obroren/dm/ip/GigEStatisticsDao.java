package com.obroren.dm.ip;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the GigE port counters (Obroren_GigEStats, keyed by Slot and GigEPort) through the session's DAO.
 */
public class GigEStatisticsDao {

    public static final String OBROREN_GIGE_STATS = "Obroren_GigEStats";

    private GigEStatisticsDao() {
    }

    private static DAO getDao() {
        return DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
            new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /** The statistics instances (DTO) of every GigE port. */
    public static Collection getAllGigEStatistics() throws DaoException {
        try {
            return getDao().getAllInstances(OBROREN_GIGE_STATS);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /** The statistics of an instance read for the given port. */
    public static GigEStatistics fetchGigEStats(DTO dto, GigEPort gigEPort) {
        return new GigEStatistics(dto, gigEPort);
    }

    /** The statistics of one GigE port, read now. */
    public static GigEStatistics getGigEStatistics(GigEPort gigEPort) throws DaoException {
        Map key = new HashMap();
        key.put("Slot", new Property("Slot", String.valueOf(gigEPort.getSlotNumber())));
        key.put("GigEPort", new Property("GigEPort", String.valueOf(gigEPort.getPortNumber())));
        try {
            return fetchGigEStats(getDao().getObject(new DtoImpl(OBROREN_GIGE_STATS, key)), gigEPort);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }
}
