/*
 * Reads and writes CEE physical interface data through a DaoImpl obtained from DaoFactory. Reads
 * come in three kinds: the list of all interface instances, the Obroren_Media record of one TE
 * port found by slot and port, and the Obroren_IFStats record for an interface index. A
 * CEEInterfaceFactory turns each returned DTO into a domain object. Writes take the other
 * direction: two static builders turn a CEEPhysicalInterface into a property map, which goes out
 * as a set request on the interface class, and a statistics reset is sent the same way. One lazily
 * created instance is shared by all callers.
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
import com.obroren.dm.cee.CEEInterfaceFactory;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.CEESFP;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Instances come only from getCEEInterfaceDao, because the constructor is private.
 */
public final class CEEInterfaceDaoImpl implements CEEInterfaceDao {
    private static Logger logger = WTLoggerFactory.getLogger(CEEInterfaceDaoImpl.class);

    private SessionContext sessionContext = null;
    private DataSource ds = null;
    private ResponseFilter responseFilter = null;
    /**
     * Obtained once at construction. The read methods and clearStatistics use it, while both
     * update methods ask the factory again with the same three stored values.
     */
    private DaoImpl dao = null;
    private static CEEInterfaceDaoImpl instance = null;

    /**
     * Class name sent with every interface read and update request.
     */
    private static final String OBROREN_CEE_INTERFACE = "Obroren_CEEPhysicalInterface";

    private CEEInterfaceDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        super();
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        // The factory result is cast to DaoImpl, so a factory that returns another DAO type makes
        // construction fail with ClassCastException.
        this.dao = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }

    public static CEEInterfaceDaoImpl getCEEInterfaceDao(SessionContext sessionContext, DataSource ds) {
        // The instance is created lazily without locking, and the arguments matter only on the
        // first call. Later calls return that same instance, still bound to the first session
        // context and data source, whatever they pass.
        if (null == instance) instance = new CEEInterfaceDaoImpl(sessionContext, ds, new DefaultResponseFilter());
        return instance;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.CEEInterfaceDao#getAllCEEInterface()
     */
    public Vector<CEEPhysicalInterface> getAllCEEInterface() throws DaoException {
        Vector<CEEPhysicalInterface> allInterfaces = new Vector<CEEPhysicalInterface>();
        try {
            // Every Obroren_CEEPhysicalInterface instance is converted, and factory results are
            // added as returned, with no null filtering. Any exception drops the partly built list
            // and surfaces as DaoException.
            Collection<DTO> interfaces = dao.getAllInstances(OBROREN_CEE_INTERFACE);
            Iterator<DTO> iter = (Iterator<DTO>)interfaces.iterator();
            allInterfaces.clear();
            while (iter.hasNext()) {
                DTO dto = (DTO)iter.next();
                /*
                 * Create CEEInterface objects and add the same to the collection
                 */
                CEEPhysicalInterface ceeInterface = CEEInterfaceFactory.getInstance().createCEEInterface(dto);
                allInterfaces.add(ceeInterface);
            }
        }
        catch (Exception exp) {
            logger.error("Error occurred while getting the all cee interfaces", exp);
            throw new DaoException(exp);
        }
        return allInterfaces;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.CEEInterfaceDao#getCEESFP()
     */
    public CEESFP getCEESFP(int slotNumber, int portNumber) throws DaoException {
        try {
            // The request carries the four key properties of one Obroren_Media instance: system
            // class, switch WWN, media class and device ID.
            Map<String, Property> ceeSFPPropsMap = new HashMap<String, Property>();
            // the switch information
            Property switchClassProp = new Property("SystemCreationClassName", "Obroren_Switch");
            ceeSFPPropsMap.put(switchClassProp.getName(), switchClassProp);

            // get the only switch
            Property wwnProp = new Property("SystemName", AdvSwitchFactory.getInstance().getSwitch(false).getWwn());
            ceeSFPPropsMap.put(wwnProp.getName(), wwnProp);
            Property objClassNameProp = new Property("CreationClassName", "Obroren_Media");
            ceeSFPPropsMap.put(objClassNameProp.getName(), objClassNameProp);
            // Example: slot 1 and port 5 give DeviceID "TE1/5". Neither number is range-checked
            // before it is sent.
            String tePortNumber = "TE"+slotNumber+"/"+portNumber;
            Property objIDProperty = new Property("DeviceID", tePortNumber);
            ceeSFPPropsMap.put(objIDProperty.getName(), objIDProperty);

            final String className = "Obroren_Media";

            DTO dtoRequest = new DtoImpl(className, ceeSFPPropsMap);
            // getObject fetches the one instance matching these four key properties, and the
            // factory then maps the returned DTO into a CEESFP.
            DTO dtoResponse = dao.getObject(dtoRequest);
            // create domain object from the dto
            CEESFP domainObject = CEEInterfaceFactory.getInstance().createCEESFP(dtoResponse);
            return domainObject;
        }
        catch (Exception exp) {
            logger.error("Error occurred while getting the CEE SFP details", exp);
            throw new DaoException(exp);
        }
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.CEEInterfaceDao#getCEEStats()
     */
    public CEEPortStats getCEEStats(String ifiIndex) throws DaoException {
        try {
            // Only IfIndex is sent, as the key of the Obroren_IFStats instance. The index string
            // goes out exactly as given.
            Map<String, Property> ceeStatPropsMap = new HashMap<String, Property>();

            Property objClassNameProp = new Property("IfIndex", ifiIndex);
            ceeStatPropsMap.put(objClassNameProp.getName(), objClassNameProp);

            final String className = "Obroren_IFStats";

            DTO dtoRequest = new DtoImpl(className, ceeStatPropsMap);
            DTO dtoResponse = dao.getObject(dtoRequest);
            // create domain object from the dto
            CEEPortStats domainObject = CEEInterfaceFactory.getInstance().createCEEStats(dtoResponse);
            return domainObject;
        }
        catch (Exception exp) {
            logger.error("Error occurred while getting CEE Stats", exp);
            throw new DaoException(exp);
        }
    }

    /**
     * Builds the full set request used by updateDomainObject. SlotNumber, TEPort and Enabled (1
     * when isStatus is true, else 0) are always present, and the remaining fields follow the
     * conditions below.
     */
    public static Map getUpdatedPropertyMap(CEEPhysicalInterface ceeInterface) {
        Collection propertyCollection = new ArrayList();
        try{
        Property tempProp = new Property("SlotNumber", new Integer(ceeInterface.getSlotNumber()));
            propertyCollection.add(tempProp);
            tempProp = new Property("TEPort", new Integer(ceeInterface.getPortNumber()));
            propertyCollection.add(tempProp);
            tempProp = new Property("Enabled", (ceeInterface.isStatus() ? new Integer(1) : new Integer(0)));
            propertyCollection.add(tempProp);
            /*
             * In case the interface is enable modifable/configurable
             */
            if(ceeInterface.getLagID() <= 0){
                tempProp= new Property("Mode", ceeInterface.getMode());
                propertyCollection.add(tempProp);
                tempProp = new Property("L2Mode", ceeInterface.getL2Mode());
                propertyCollection.add(tempProp);
            }
            /*
             * Adding CEEMap information
             */
            tempProp =  new Property("Ceemap", Base64.encode(ceeInterface.getCeeMap().getBytes()));
            tempProp.setEncoding("Base64 Encoding");
            propertyCollection.add(tempProp);
            tempProp =  new Property("TCMap", Base64.encode(ceeInterface.getTrafficClassMap().getBytes()));
            tempProp.setEncoding("Base64 Encoding");
            propertyCollection.add(tempProp);
            tempProp =  new Property("LLDPProfile", Base64.encode(ceeInterface.getLldpProfile().getBytes()));
            tempProp.setEncoding("Base64 Encoding");
            propertyCollection.add(tempProp);
            /*
             * If LLDP state changed adding LLDPStatus as property
             */
            if(ceeInterface.isLLDPStateChanged())
            	propertyCollection.add(new Property("LLDPStatus", ceeInterface.isLldpStatus() ? new Integer(1) : new Integer(0)));
            /*
             * If Priority bits changed adding Priority Bits as property
             */
            if(ceeInterface.isPriorityBitsChanged())
            	propertyCollection.add(new Property("FCoEPriorityBits", ceeInterface.getFCoEPriorityBits()));
            /*
             * Added Default COS
             */
            propertyCollection.add(new Property("DefaultCoS", ceeInterface.getDefaultCoS()));
        }catch(Exception e){
            logger.error("Error occurred while getting the updated property map", e);
            // Any failure is rethrown unchecked, so a caller gets an exception rather than a
            // partly filled map.
            throw new IllegalStateException("Unable to build the updated property map", e);
        }
        return Property.convertPropertyCollectionToMap(propertyCollection);
    }

    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        try {
            // A domain object that is not a CEEPhysicalInterface fails the cast. Both that
            // ClassCastException and an IllegalStateException from the builder are wrapped as
            // DaoException.
            Map propertyMap = getUpdatedPropertyMap((CEEPhysicalInterface)domainObject);

            DTO requestDTO = new DtoImpl(OBROREN_CEE_INTERFACE, propertyMap);
            // Takes a DAO from the factory with the stored session, data source and filter instead
            // of using the dao field.
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(requestDTO);
        } catch (Exception e) {
            logger.error("Error occurred while getting updated domain object", e);
            throw new DaoException(e);
        }
    }

    public void updateDomainObjectForEnbDis(DomainObjectI domainObject) throws DaoException {
        // The map is built before the try, so a ClassCastException here propagates unwrapped; only
        // a setObject failure becomes DaoException.
        Map propertyMap = getEnbDisPropertyMap((CEEPhysicalInterface)domainObject);

        DTO requestDTO = new DtoImpl(OBROREN_CEE_INTERFACE, propertyMap);
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(requestDTO);
        } catch (Exception e) {
            logger.error("Error occurred while getting the all cee interfaces", e);
            throw new DaoException(e);
        }
    }

    /**
     * Only slot, port and Enabled go into the request, so an enable or disable request carries
     * none of the other interface settings.
     */
    public static Map getEnbDisPropertyMap(CEEPhysicalInterface ceeInterface) {
        Collection propertyCollection = new ArrayList();
        Property tempProp = null;
        try {
            tempProp = new Property("SlotNumber", new Integer(ceeInterface.getSlotNumber()));
            propertyCollection.add(tempProp);
            tempProp = new Property("TEPort", new Integer(ceeInterface.getPortNumber()));
            propertyCollection.add(tempProp);
            tempProp = new Property("Enabled", (ceeInterface.isStatus() ? new Integer(1) : new Integer(0)));
            propertyCollection.add(tempProp);

        } catch (Exception e) {
            // Exceptions are logged and not rethrown. The returned map holds whatever was added
            // before the failure; for example, it holds only SlotNumber when getPortNumber throws.
            logger.error("Error occurred while getting property map", e);
        }
        return Property.convertPropertyCollectionToMap(propertyCollection);
    }

    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
    }

    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.CEEInterfaceDao#clearStatistics()
     */
    public void clearStatistics(String ifiIndex) throws DaoException {
        try {
            Map<String, Property> clearStatsWrapSetMap = new HashMap<String, Property>();

            Property objClassNameProp = new Property("IfIndex", ifiIndex);
            clearStatsWrapSetMap.put(objClassNameProp.getName(), objClassNameProp);

            final String className = "Obroren_IFStats";

            // Reset is sent with the value 10 on the Obroren_IFStats instance selected by IfIndex,
            // together with the key in a single set request.
            Property clearStatsProp = new Property("Reset", new Integer(10));
            clearStatsWrapSetMap.put(clearStatsProp.getName(), clearStatsProp);
            DTO dtoRequest = new DtoImpl(className, clearStatsWrapSetMap);

            // Uses the dao field captured at construction, unlike the update methods.
            dao.setObject(dtoRequest);
        }
        catch (Exception exp) {
            logger.error("Error occurred in clearing the statistics", exp);
            throw new DaoException(exp);
        }
    }
}
