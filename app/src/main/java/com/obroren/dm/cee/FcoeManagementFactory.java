/*
 * Builds FcoeManagement objects from DTO property sets and hands out the DAO used to load them.
 * The single factory instance is created on the first call to getInstance. Each builder catches
 * and logs any exception and still returns its target, so a caller can receive a partly filled
 * object.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.FcoeManagementDao;
import com.obroren.dm.cee.dao.FcoeManagementDaoImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class FcoeManagementFactory {
	private static Logger logger = WTLoggerFactory.getLogger(FcoeManagementFactory.class);

	private FcoeManagementFactory() {

	}

	private static FcoeManagementFactory instance;

	public static FcoeManagementFactory getInstance() {
		if (null == instance) {
			instance = new FcoeManagementFactory();
		}
		return instance;
	}

	/**
	 * create property from DTO
	 * 
	 * @param source
	 * @return
	 */
	public FcoeManagement createFcMapProperties(DTO source) {
		FcoeManagement target = new FcoeManagementImpl();
		try {
			if (source == null) {
				throw new IllegalArgumentException("null dto");
			}
			// Fields are set in order, so if a property lookup throws, earlier fields keep their
			// DTO values and later ones keep the defaults of FcoeManagementImpl, such as -1 or an
			// empty FC map.
			target.setVLAN(source.getProperty("Vlan").getIntValue());
			target.setVFID(source.getProperty("VFID").getIntValue());
			target.setPriorityBits(source.getProperty("Priority").getIntValue());
			target.setFKA(source.getProperty("FKA").getIntValue());
			target.setFCMap(source.getProperty("FCMAP").getStringValue());
			target.setTimeout(source.getProperty("Timeout").getBooleanValue());
		} catch (Exception oops) {
			logger.error("Error Occurred:",oops);
		}
		return target;
	}
	/**
	 * Fills a caller-supplied target rather than creating one; MacAddress and DomainID may be
	 * absent and then become an empty string and 0, while Name and Enodes have no such fallback.
	 */
	public FcoeManagement createFcoeEnodesProperties(DTO source, FcoeManagement target){
		try {
			if (source == null) {
				throw new IllegalArgumentException("null dto");
			}
			source.getProperty("Vlan");
			
			target.setName(source.getProperty("Name").getStringValue());
			Property macAddrprop = source.getProperty("MacAddress");
			String macAddr = macAddrprop == null? "": macAddrprop.getStringValue();
			target.setMACAddress(macAddr);
			Property domainprop = source.getProperty("DomainID");
			int domainID = domainprop == null? 0: domainprop.getIntValue();

			target.setDomainId(domainID);	
			target.setFcoeEnodes(source.getProperty("Enodes").getIntValue());

			
		} catch (Exception oops) {
			logger.error("Error Occurred:",oops);
		}
		return target;
	}

	public FcoeManagement getFcoeManagement() throws DaoException {
		try {
			return getDao().getFCMapConfigurations();
		} catch (Exception oops) {
			// Any failure, checked or not, reaches the caller wrapped in a DaoException.
			throw new DaoException(oops);
		}
	}

	/** The DAO of the session context and URL current at this call. */
	public FcoeManagementDao getDao() {
		return FcoeManagementDaoImpl.getFcoeManagamentDaoImpl(
				SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));
	}

}
