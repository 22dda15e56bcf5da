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
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.CEESFP;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.admin.DCBConstants;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.LLDPNeighbour;
import com.obroren.web.port.view.FCoEStatsModel;
import com.obroren.web.port.view.LLDPStatsModel;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This DAO abstractions manages persistable objects for the CEEInterface class.
 * 
 */
public final class CEEInterfaceDaoImpl implements CEEInterfaceDao, DCBConstants {
    /** The logger of this <code>CEEInterfaceDaoImpl</code> . */
    private static Logger logger = WTLoggerFactory.getLogger(CEEInterfaceDaoImpl.class);

    /** The context that drives the operation of this <code>CEEInterfaceDaoImp</code> . */
    private SessionContext sessionContext;

    /** The source for metadata to use for data processing. */
    private DataSource ds;

    /** Filter to use when receiving data. */
    private ResponseFilter responseFilter;

    /** The backend DAO reference. */
    private DaoImpl dao;

    private static final String OBROREN_CEE_INTERFACE = "Obroren_CEEPhysicalInterface";

    /**
     * Instantiates a new CEEInterfaceDao.
     * 
     * @param context
     *            - the user context for this request
     * @param ds
     *            - the data source
     * @param responseFilter
     *            - the filter for response processing
     */
    private CEEInterfaceDaoImpl(final SessionContext context, final DataSource ds, final ResponseFilter responseFilter) {
	this.sessionContext = context;
	this.ds = ds;
	this.responseFilter = responseFilter;
	this.dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }

    /**
     * Static factory method to return a CEEInterfacelDaoImpl for the given context and source.
     * 
     * @param newContext
     *            - the user context for the user request
     * @param newDataSource
     *            the source for this request
     * 
     * @return CEEInterfaceDaoImpl that is representative of CEEInterfaceDao object.
     */
    public static CEEInterfaceDaoImpl getCEEInterfaceDao(final SessionContext newContext, final DataSource newDataSource) {
	return new CEEInterfaceDaoImpl(newContext, newDataSource, new DefaultResponseFilter());
    }

    /**
     * This method triggers the DAO layer of a CEE Interface to get all CEE Interfaces
     * 
     * @throws DaoException
     * 
     * @return a list of all CEEInterface, or null if they could not be read
     */
	public Vector<CEEPhysicalInterface> getAllCEEInterface() throws DaoException {
        Vector /* <CEEPhysicalInterface> */ceeinterfaces = new Vector();
        try {
            final Collection /* <DTO> */dtos = this.dao.getAllInstances(OBROREN_CEE_INTERFACE);
            final Iterator it = dtos.iterator();
            ceeinterfaces.clear();
            while (it.hasNext()) {
                // DTOs are converted in iteration order. A failure on any one of them discards the
                // whole result.
                final CEEPhysicalInterface newObject = CEEInterfaceFactory.getInstance().createCEEInterface((DTO) it.next());
                ceeinterfaces.add(newObject);
            }
        } catch (Exception e) {
            logger.error("Error occurred while getting the all {0}", e, new Object[] { "CEE Interfaces" });
            // On any failure this returns null instead of throwing, so callers must test for null
            // and not only for an empty vector.
            ceeinterfaces = null;
        }
        return ceeinterfaces;
    }

    /**
     * THis method triggers the DAO layer of a CEE Interface to get the SFP of the Interface specified
     * 
     * @param portnumber
     *            for the specified interface
     * @param slotnumber
     *            of the specified interface
     * @throws DaoException
     * 
     * @return SFP of the specified CEE interface
     */
    public CEESFP getCEESFP(final int slotnumber, final int portnumber) throws DaoException {
		CEESFP ceesfp = null;
		try {
			/** Create the DTO */
			DTO cee = null;
			// These are the key properties that select one Obroren_Media instance: the owning
			// switch class and its WWN, the media class, and the device id.
			final HashMap properties = new HashMap();

			/** SystemCreationClassName key property */
			Property prop = new Property("SystemCreationClassName", "Obroren_Switch");
			properties.put(prop.getName(), prop);

			/** fSwitchWWN key property */
			prop = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
			// The switch WWN is read with getSwitch(false) on every call.
			properties.put(prop.getName(), prop);

			/** CreationClassName */
			prop = new Property("CreationClassName", "Obroren_Media");
			properties.put(prop.getName(), prop);

			// For example, slot 1 and port 5 give the DeviceID "TE1/5".
			String slotport = "TE" + slotnumber + "/" + portnumber;

			/** DeviceID key property */
			prop = new Property("DeviceID", slotport);
			properties.put(prop.getName(), prop);

			final DtoImpl sensor_dto_impl = new DtoImpl("Obroren_Media", properties);

			/** Call the DAO to get the object with the specified CEEinterface */
			cee = this.dao.getObject(sensor_dto_impl);
			ceesfp = CEEInterfaceFactory.getInstance().createCEESFP(cee);
		}
		catch (Exception e) {
			// Unlike getAllCEEInterface, this method logs and rethrows, so it never returns null
			// because of an error.
			logger.error("Error occurred while getting the {0} details", e, new Object[] { "DCB SFP" });

			/** Throws the exception to caller */
			throw new DaoException(e);
		}

		/** Returns the CEESFP Object to caller */
		return ceesfp;
	}

    /**
     * This method triggers the DAO layer of a CEE Interface to get the stats of the specified Interface.
     * 
     * @param ifIndex
     *            the specified Interface index
     * @throws DaoException
     * 
     * @return stats for specified interface
     */
    public CEEPortStats getCEEStats(final String ifIndex) throws DaoException {
        CEEPortStats ceestats = null;
        try {

            /** Create the DTO */
            DTO stats_dto = null;
            final HashMap properties = new HashMap();

            /** IfIndex key property */
            Property prop = new Property("IfIndex", ifIndex);
            // The stats object is matched on IfIndex alone.
            properties.put(prop.getName(), prop);

            /** Create the new if stats DTO */
            final DtoImpl stats_dto_impl = new DtoImpl("Obroren_IFStats", properties);

            /** Call the DAO to get the requested stats data */
            stats_dto = this.dao.getObject(stats_dto_impl);

            ceestats = CEEInterfaceFactory.getInstance().createCEEStats(stats_dto);
        } catch (Exception e) {
            logger.error("Error occurred while getting {0}", e, new Object[] { "DCB Stats" });

            /** Throws the exception to caller */
            throw new DaoException(e);
        }

        /** Returns the CEEStats Object to caller */
        return ceestats;
    }

    /**
     * This method gets the property map of a CEE Interface.
     * 
     * @param domainObject
     *            the object for which we're getting the properties
     * 
     * @return property map for the object
     */
    public static Map getUpdatedPropertyMap(final CEEPhysicalInterface domainObject) {
        /** The collection of properties of a Obroren CEE Interface object to return */
        final Collection ceeProps = new ArrayList();
        // If any getter throws, the error is logged and the returned map holds only the properties
        // added before the failure. updateDomainObject still sends that partial map.
        try {
            final CEEPhysicalInterface updateInterface = domainObject;
            ceeProps.add(new Property(SLOT_NO, new Integer(updateInterface.getSlotNumber())));
            // Index is a value map that pairs ifName with the interface name.
            ceeProps.add(new Property("Index",
                    new ValueMap("ifName", updateInterface.getName())));
            ceeProps.add(new Property(TE_PORT, new Integer(updateInterface.getPortNumber())));
            // portState is sent as 1 when isState() is true and 2 when it is false.
            int state = 1;
            if (!updateInterface.isState()) {
				state = 2;
			}
            ceeProps.add(new Property(STATE, state));

            ceeProps.add(new Property(DCBXVER, updateInterface.getLldpDcbVer()));
            final String lldpProfile = updateInterface.getLldpProfile();
            ceeProps.add(new Property(LLDPPROFILE, lldpProfile));

            // LLDP status, priority bits and FCoE provisioning are included only when the object
            // flags them as changed. Otherwise they are left out of the map.
            if (domainObject.isLLDPStateChanged()) {
				// The LLDP status encoding differs from portState: true is sent as 1 and false as
				// 0.
				ceeProps.add(new Property(LLDPSTATUS, (updateInterface.isLldpStatus()? 1 : 0)));
			}

            if (domainObject.isPriorityBitsChanged()) {
				ceeProps.add(new Property(FCOEPRIORITYBIT, updateInterface.getFCoEPriorityBits()));
			}

            if (domainObject.isFCoEProvisionChanged()) {
            	int fcoeprovision = updateInterface.getFCoEProvisioned();
                ceeProps.add(new Property(FCoEPROVISION,fcoeprovision));
            }
        } catch (Exception e) {
            logger.error("Error occurred while getting the updated property map", e, new Object[] {});
        }
        return Property.convertPropertyCollectionToMap(ceeProps);
    }

    /**
     * This method updates a domain object.
     * 
     * @param domainObject
     *            the object that we're updating
     * 
     * @throws DaoException
     */

    public void updateDomainObject(final DomainObjectI domainObject) throws DaoException {
        /** Get the updated property map */
        final Map updatedProps = getUpdatedPropertyMap((CEEPhysicalInterface) domainObject);
        final DtoImpl dtoImpl = new DtoImpl(OBROREN_CEE_INTERFACE, updatedProps);
        try {
            // This uses a DAO obtained from the factory with the stored context, data source and
            // filter, rather than the dao field.
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(dtoImpl);
        } catch (Exception e) {
            logger.error("Error occurred while getting updated domain object", e, new Object[] {});

            /** Throws the exception to caller */
            throw new DaoException(e);
        }

    }

    /**
     * Only slot, port and the Enabled flag are sent, so no other interface setting is part of this
     * update.
     */
    public void updateDomainObjectForEnbDis(DomainObjectI domainObject) throws DaoException {
		/** Get the updated property map */
		final Map updatedProps = getEnbDisPropertyMap((CEEPhysicalInterface) domainObject);
		final DtoImpl dtoImpl = new DtoImpl(OBROREN_CEE_INTERFACE, updatedProps);
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(dtoImpl);
		} catch (Exception e) {
            logger.error("Error occurred while getting the all {0}", e, new Object[] { "CEE Interfaces" });
			/** Throws the exception to caller */
			throw new DaoException(e);
		}

	}

    public static Map getEnbDisPropertyMap(CEEPhysicalInterface domainObject) {
		/** The collection of properties of a Obroren CEE Interface object to return */
		final Collection ceeProps = new ArrayList();
		try {
			final CEEPhysicalInterface updateInterface = domainObject;

			ceeProps.add(new Property(SLOT_NO, new Integer(updateInterface.getSlotNumber())));

			ceeProps.add(new Property(TE_PORT, new Integer(updateInterface.getPortNumber())));

			// Enabled takes isStatus(), whereas portState in getUpdatedPropertyMap comes from
			// isState().
			ceeProps.add(new Property(ENABLED, updateInterface.isStatus()));

		} catch (Exception e) {
			logger.error("Error occurred while getting property map", e, new Object[] {});
		}
		// As in getUpdatedPropertyMap, a failure leaves a partial map that is still returned.
		return Property.convertPropertyCollectionToMap(ceeProps);
	}

    /**
     * This method removes a domain object.
     * 
     * @param domainObject
     *            the object that we're removing
     * 
     * @throws DaoException
     */
    public void removeDomainObject(final DomainObjectI domainObject) throws DaoException {
    }

    /**
     * This method creates a domain object.
     * 
     * @param domainObject
     *            the object that we're creating
     * 
     * @throws DaoException
     */
    public void createDomainObject(final DomainObjectI domainObject) throws DaoException {
    }

    /**
     * THis method clears the statistics of a specified Interface.
     * 
     * @param ifIndex
     *            the specified Interface
     * 
     * @throws DaoException
     */
    public void clearStatistics(String ifIndex) throws DaoException {
        try {

            /** Create the DTO */
            final HashMap properties = new HashMap();

            /** IfIndex key property */
            Property prop = new Property("IfIndex", ifIndex);
            properties.put(prop.getName(), prop);

            /** Reset("10") property */
            prop = new Property("Reset", new Integer(10));
            // The Reset property is sent with the value 10, along with the IfIndex key, on the
            // same Obroren_IFStats class that getCEEStats reads.
            properties.put(prop.getName(), prop);

            /** Creates the new stats DTO that's to be sent to the DM via the DAO layer */
            final DtoImpl stats_dto_impl = new DtoImpl("Obroren_IFStats", properties);

            /** Call the DAO Impl layer to pass the new DTO to the DM */
            this.dao.setObject(stats_dto_impl);
        } catch (Exception e) {
            logger.error("Error occurred in clearing the statistics", e, new Object[] {});

            /** Throws the exception to caller */
            throw new DaoException(e);
        }

    }

    /**
     * Clearing the LLDP Neighbours is not supported; this method does nothing.
     */
    public static void clearLLDPNeighbours() {

    }

    /**
     * This method gets the LLDP statistics for a specified Interface.
     * 
     * @param ifIndex
     * @throws DaoException
     */
    public LLDPStatsModel getLLDPStatsforInterface(final String ifIndex) throws DaoException {
        DTO /* <LLDPStatsModel> */lldp = null;
        final ValueMap value = null;

        /** Calling the Backend DAO layer */
        try {
            final HashMap matchProps = new HashMap();

            /** Index key property */
            final ValueMap vm = new ValueMap("ifName", ifIndex);
            // The Index key is sent as a valuemap_array property whose value maps ifName to the
            // given index string.
            Property prop = new Property("Index", "valuemap_array", "No Encoding");
            prop.setValue(vm);
            matchProps.put(prop.getName(), prop);

            final DtoImpl matchDto = new DtoImpl("Obroren_LLDPStats", matchProps);
            lldp = this.dao.getObject(matchDto);

            return CEEInterfaceFactory.getInstance().createLLDPStats(lldp);
        } catch (Exception e) {
            logger.error("Error occurred while getting {0}", e, new Object[] { "DCB Stats" });

            /** Throws the exception to caller */
            throw new DaoException(e);
        }

    }

    /**
     * This method gets the FCoE statistics for a specified Interface.
     * 
     * @param ifIndex
     * @throws DaoException
     */
    public FCoEStatsModel getFCoEStatsforInterface(final String ifIndex) throws DaoException {
        DTO /* <FCoEStatsModel> */lldp = null;
        final ValueMap value = null;

        /** Calling the Backend DAO layer */
        try {
            final HashMap matchProps = new HashMap();

            /** Index key property */
            final ValueMap vm = new ValueMap("ifName", ifIndex);
            Property prop = new Property("Index", "valuemap_array", "No Encoding");
            prop.setValue(vm);
            matchProps.put(prop.getName(), prop);

            // This uses the same Index match shape as the LLDP stats, against
            // Obroren_EthernetStats.
            final DtoImpl matchDto = new DtoImpl("Obroren_EthernetStats", matchProps);
            lldp = this.dao.getObject(matchDto);

            return CEEInterfaceFactory.getInstance().createFCoEStats(lldp);
        } catch (Exception e) {
            logger.error("Error occurred while getting {0}", e, new Object[] { "DCB Stats" });

            /** Throws the exception to caller */
            throw new DaoException(e);
        }

    }

    public List<LLDPNeighbour> getAllLLDPNeighbours() throws DaoException {
        final List<LLDPNeighbour> lldpNeighbourList = new ArrayList();

        try {

            final Collection<DTO> dtos = this.dao.getAllInstances("Obroren_LLDPNbr");
            for (DTO dto : dtos) {
                final LLDPNeighbour lldpNeighbour = CEEInterfaceFactory.getInstance().createLLDPNbr(dto);
                /*
                 * Neighbours on the physical "ge" local ports are not listed.
                 */
                if (!lldpNeighbour.getLocalPort().contains("ge")) {
                    // contains is a substring test, so a local port name with "ge" anywhere in it
                    // is skipped.
                    lldpNeighbourList.add(lldpNeighbour);
                }
            }
        } catch (com.obroren.da.DaoException de) {
            // Only the da-layer DaoException is caught and wrapped. Any other exception propagates
            // unwrapped.
            logger.error("Error occurred while getting {0}", de, new Object[] { "DCB Stats" });
            throw new DaoException(de);
        }
        // The result is an empty list when no neighbour qualifies, never null.
        return lldpNeighbourList;
    }
}
