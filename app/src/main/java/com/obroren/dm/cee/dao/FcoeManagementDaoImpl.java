/*
 * Reads and writes FCoE settings held in two places. One is the Obroren_FCOEMap instance whose
 * FabricMapName is the Base64 encoding of "default"; the other is the Enodes value on the
 * Obroren_Switch object named by the filtered switch's WWN. One DAO is built in the constructor
 * and reused for every call. getFCMapConfigurations fills an FcoeManagement from the map and then
 * adds the switch's Enodes data; updateDomainObject writes the map fields, and writes Enodes only
 * when the FCoEManagementPanel singleton reports a change. Create and remove are accepted but do
 * nothing.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.FcoeManagement;
import com.obroren.dm.cee.FcoeManagementFactory;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.admin.cee.FCoEManagementPanel;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class FcoeManagementDaoImpl implements FcoeManagementDao {

	private static Logger logger = WTLoggerFactory
			.getLogger(FcoeManagementDaoImpl.class);
	private ResponseFilter responseFilter;
	/**
	 * Built once per instance and reused by every method; the factory's result is cast to DaoImpl.
	 */
	private DaoImpl dao = null;
	/**
	 * Null until the switch is looked up. getFCMapConfigurations refreshes it on every call, and
	 * updateDomainObject looks it up only while it is still null.
	 */
	private String switchWWN = null;

	private FcoeManagementDaoImpl(SessionContext sessionContext, DataSource ds,
			ResponseFilter responseFilter) {
		this.responseFilter = responseFilter;
		this.dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext,
				ds, this.responseFilter);
	}

	/**
	 * Returns an instance whose DAO is built from the given session and data source.
	 */
	public static FcoeManagementDaoImpl getFcoeManagamentDaoImpl(
			SessionContext sessionContext, DataSource ds) {
		// Each call creates a new filter, DAO and instance.
		ResponseFilter responseFilter = new DefaultResponseFilter();
		return new FcoeManagementDaoImpl(sessionContext,
				ds, responseFilter);
	}

	@Override
	public FcoeManagement getFCMapConfigurations() throws DaoException {
		FcoeManagement fcoeMgmt = null;
		try {
			Map<String, Property> fcoeFields = new HashMap<String, Property>(1);

			// The map is identified only by FabricMapName, sent Base64 encoded and tagged with the
			// encoding name.
			Property fabricMapNameProp = new Property(
					"FabricMapName", Base64
							.encode("default".getBytes()));
			fabricMapNameProp.setEncoding("Base64 Encoding");
			fcoeFields.put(fabricMapNameProp.getName(), fabricMapNameProp);

			DTO dto = new DtoImpl("Obroren_FCOEMap",
					fcoeFields);

			// A failure reading the FCoE map is thrown and reported as a DaoException.
			try {
				// getObject returns the populated DTO, which replaces the key-only request.
				dto = this.dao.getObject(dto);
				fcoeMgmt = FcoeManagementFactory
						.getInstance().createFcMapProperties(dto);
			} catch (Exception e) {
				throw e;
			}

			//then get Enodes
			Map fcoeFieldsEnodes = new HashMap(3);
			// The switch is keyed by CreationClassName plus Name set to the switch WWN; Enodes,
			// MacAddress and DomainID are sent with empty values.
			Property creationClassNameProp = new Property("CreationClassName",
					"Obroren_Switch");
			// Refreshed on every read, so a later update writes Enodes to the switch found here.
			switchWWN = AdvSwitchFactory.getInstance()
					.getADFilterSwitch(false).getWwn();
			Property nameProp = new Property("Name", switchWWN);
			Property fcoeEnodesProp = new Property(FCOEENODES, "");
			Property macAddressProp = new Property("MacAddress", "");
			Property domainIDProp = new Property("DomainID", "");

			fcoeFieldsEnodes.put("CreationClassName", creationClassNameProp);
			fcoeFieldsEnodes.put("Name", nameProp);
			fcoeFieldsEnodes.put(FCOEENODES, fcoeEnodesProp);
			fcoeFieldsEnodes.put("MacAddress", macAddressProp);
			fcoeFieldsEnodes.put("DomainID", domainIDProp);
			DTO dto2 = new DtoImpl("Obroren_Switch",
					fcoeFieldsEnodes);
			dto2 = this.dao.getObject(dto2);
			// The factory adds the switch's Enodes data to the FcoeManagement built from the map
			// and returns that object.
			return FcoeManagementFactory.getInstance()
					.createFcoeEnodesProperties(dto2, fcoeMgmt);

		} catch (Exception e) {
			// Any failure in either read, including the rethrow above, becomes a DaoException.
			throw new DaoException(e);
		}

	}

	/**
	 * Builds the full map update: the Base64 FabricMapName key plus Vlan, Priority, FCMAP, FKA and
	 * Timeout, with the boolean timeout stored as 1 or 0.
	 */
	public static Map getFCPropertyMap(FcoeManagement fcoeMgmt) {
		// Construction of Map using parameter

		Collection<Property> propertyCollection = new ArrayList<Property>();
		Property fabricMapNameProp = new Property(
				"FabricMapName", Base64.encode("default"
						.getBytes()));
		fabricMapNameProp.setEncoding("Base64 Encoding");
		propertyCollection.add(fabricMapNameProp);
		int vlan = fcoeMgmt.getVLAN();
		Property vlanID = new Property(VLAN, vlan);
		Property priorityBit = new Property(PriorityBits, fcoeMgmt
				.getPriorityBits());
		Property fcmapProp = new Property(FCMAP, fcoeMgmt.getFCMap());
		Property fkaProp = new Property(FKA, fcoeMgmt.getFKA());
		int timeoutValue = fcoeMgmt.getTimeout() ? 1 : 0;
		Property timeoutProp = new Property(TIMEOUT, timeoutValue);

		propertyCollection.add(vlanID);
		propertyCollection.add(priorityBit);
		propertyCollection.add(fcmapProp);
		propertyCollection.add(fkaProp);
		propertyCollection.add(timeoutProp);

		Map<String, Property> propMap = Property
				.convertPropertyCollectionToMap(propertyCollection);

		return propMap;

	}

	/**
	 * Builds a single-field update holding only the FabricMapName key and one named property; for
	 * instance, VLAN with its value gives a two-entry map.
	 */
	public static Map getFCPropertyMap(FcoeManagement fcoeMgmt,
			String propertytobeSet, Object value) {
		// Construction of Map using parameter

		Collection<Property> propertyCollection = new ArrayList<Property>();
		Property fabricMapNameProp = new Property(
				"FabricMapName", Base64.encode("default"
						.getBytes()));
		fabricMapNameProp.setEncoding("Base64 Encoding");
		propertyCollection.add(fabricMapNameProp);
		Property propertySend = new Property(propertytobeSet, value);
		propertyCollection.add(propertySend);

		Map<String, Property> propMap = Property
				.convertPropertyCollectionToMap(propertyCollection);

		return propMap;

	}

	@Override
	public void updateDomainObject(DomainObjectI domainObject)
			throws DaoException {
		FcoeManagement fcoeManagement = (FcoeManagement) domainObject;
		final Map<String, Property> map = FcoeManagementDaoImpl
				.getFCPropertyMap(fcoeManagement);
		DTO fcoeMgmtDTO = null; 
		try {
			fcoeMgmtDTO = new DtoImpl("Obroren_FCOEMap", map);
			this.dao.setObject(fcoeMgmtDTO);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}

		// If the Enodes value was changed, also set it on the switch object
		if ((FCoEManagementPanel.getInstance()).isEnodesChanged()) {
			final Map map2 = new HashMap(3);
			Property creationClassNameProp = new Property("CreationClassName",
					"Obroren_Switch");
			// Falls back to a fresh lookup when getFCMapConfigurations has not run on this
			// instance.
			if (switchWWN == null) {
				switchWWN = AdvSwitchFactory.getInstance()
				.getADFilterSwitch(false).getWwn();
			}
			Property nameProp = new Property("Name", switchWWN);
			Property enodesProp = new Property(FCOEENODES, fcoeManagement
					.getFcoeEnodes());
			map2.put("CreationClassName", creationClassNameProp);
			map2.put("Name", nameProp);
			map2.put(FCOEENODES, enodesProp);

			DTO fcoeDto = new DtoImpl("Obroren_Switch", map2);

			try {
				// Only CreationClassName, Name and Enodes are sent, so no other switch attribute
				// is part of this write.
				this.dao.setObject(fcoeDto);

			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				throw new DaoException(e);
			}
		}

	}

	/**
	 * No-op: removal is accepted without any DAO call.
	 */
	@Override
	public void removeDomainObject(DomainObjectI domainObject)
			throws DaoException {
	}

	/**
	 * No-op: creation is accepted without any DAO call.
	 */
	@Override
	public void createDomainObject(DomainObjectI domainObject)
			throws DaoException {
	}

}
