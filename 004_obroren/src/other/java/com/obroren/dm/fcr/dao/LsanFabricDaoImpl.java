/*
 * Reads and writes LSAN fabric records through the data-access layer, with FcrRouteUtility
 * supplying the raw LSAN and FCR route DTOs. getAllLsanFabrics turns each LSAN DTO into an
 * LsanFabric, attaches a count from getNumOfFCRRoutes, and fills in the associated node details.
 * Those details come from matching routes, or from the local switch when the fabric type is 0.
 * updateDomainObject sends a fabric's modified properties back as one DTO that carries its fabric
 * id. When StubUtil marks a method as stubbed, fixed sample data is used instead, and a static
 * counter shared by all instances varies that data between calls.
 */
package com.obroren.dm.fcr.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransportUtil;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.StubUtil;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.datatypes.WWN;
import com.obroren.dm.fcr.FcrRouteUtility;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricFactory;
import com.obroren.dm.fcr.LsanFabricImpl;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class LsanFabricDaoImpl implements LsanFabricDao {
    public static final String OBROREN_LSAN_FABRIC = "Obroren_Fabric";
    public static final String OBROREN_ASSOC_FIRST_CONN_NODE = "First_Route";
    private static Logger logger = WTLoggerFactory.getLogger(LsanFabricDaoImpl.class);
    /**
     * Counts stubbed getAllLsanFabrics calls across all instances. It is advanced on every stubbed
     * call, including one that throws, and feeds the sample names, the third fabric's id and the
     * error schedule.
     */
    private static int callNumber = 0;

    /**
     * The session context, data source and response filter are handed unchanged to DaoFactory
     * whenever a DAO is needed. The session context may be null, as main passes it.
     */
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    public static final String Obroren_FCR_ROUTE = "Obroren_FCRRoute";

    /**
     * Constructor
     * 
     * @param sessionContext
     * @param ds
     * @param responseFilter
     */
    public LsanFabricDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
    }

    /**
     * Returns number of FCR Routes for the given Fabric Id
     * 
     * @param fabricId
     * @return number of FCR Routes
     * @throws DaoException
     */
    public int getNumOfFCRRoutes(int fabricId) throws DaoException {

        // Counts ordered pairs of routes in the given fabric whose NeighborSwitchWWN values
        // differ, ignoring case, so a single route or routes sharing one WWN give 0. Example:
        // routes with WWNs A, A and B give 1 + 1 + 2 = 4.
        try {

            int pairCnt = 0;
            FcrRouteUtility.getInstance();
            Collection allRouteDtos = FcrRouteUtility.getAllFCRRouteInstances(false);
            int routeCnt = 0;

            // The inner iterator is restarted for each matching outer route
            Iterator routeItr2 = allRouteDtos.iterator();
            for (Iterator routeItr1 = allRouteDtos.iterator(); routeItr1.hasNext();) {
                DTO dto1 = (DTO) routeItr1.next();
                // EdgeFabricID is parsed for every route, even routes outside the fabric, so one
                // non-numeric value anywhere fails the whole count.
                int fabricId1 = Integer.parseInt((String)dto1.getProperty("EdgeFabricID").getValue());
                String wwnn2 = (String )dto1.getProperty("NeighborSwitchWWN").getValue();

                DTO dto2 = null;
                if (fabricId == fabricId1) {
                    // Restarting the scan pairs this route with every route, itself included. Its
                    // own WWN always matches, so it never counts itself.
                    routeItr2 = allRouteDtos.iterator();
                    while (routeItr2.hasNext()) {
                        dto2 = (DTO) routeItr2.next();
                        int fabricId2 = Integer.parseInt((String)dto2.getProperty("EdgeFabricID").getValue());
                        String wwnn1 = (String )dto2.getProperty("NeighborSwitchWWN").getValue();
                        if (fabricId2 == fabricId1 && !wwnn2.equalsIgnoreCase(wwnn1)) {
                            routeCnt++;
                        }
                    }
                }
            }
            pairCnt =  routeCnt;

            return pairCnt;

        } catch (Exception e) {
            // Any failure here, including a parse error or a failed route fetch, is logged and
            // rethrown as a DaoException.
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
        }
    }

    /**
     * Returns all of the LsanFabrics that are known to the system.
     * @return collection
     */
    @Override
    public Collection getAllLsanFabrics() throws DaoException {
        // When stubbed, three sample fabrics are built without contacting a device: two of type 1
        // with fixed ids 1 and 100, and one of type 0 whose id and names follow callNumber.
        if (StubUtil.isStubbed(this.getClass().getName() + "." + "getAllLsanFabrics")) {
            ArrayList returnVal = new ArrayList();

            // Stubbed fabrics
            LsanFabricImpl g3Fabric = new LsanFabricImpl(1);
            g3Fabric.setFabricType(1);
            g3Fabric.setSwitchIpAddress(IpAddress.fromString("1.2.3.4"));
            g3Fabric.setSwitchWwn(WWN.fromString("10:20:30:40:10:20:30:40"));
            String g3SwName = "fabric1_switch"+ callNumber;
            g3Fabric.setSwitchName(g3SwName);

            LsanFabricImpl g4Fabric = new LsanFabricImpl(100);
            g4Fabric.setFabricType(1);
            g4Fabric.setSwitchIpAddress(IpAddress.fromString("2.3.4.5"));
            g4Fabric.setSwitchWwn(WWN.fromString("11:20:30:40:10:20:30:41"));
            String g4SwName = "fabric2_switch"+ callNumber;
            g4Fabric.setSwitchName(g4SwName);
            
            // The id follows the counter: the first call gives 21, the second 22, and so on.
            LsanFabricImpl bbFabric = new LsanFabricImpl(21+callNumber);
            bbFabric.setFabricType(0);
            bbFabric.setSwitchIpAddress(IpAddress.fromString("10.114.62.36"));
            bbFabric.setSwitchWwn(WWN.fromString("BB:BB:BB:BB:BB:BB:BB:BB"));
            String bbSwName = "BB_FABRIC_SWITCH_"+ callNumber;
            bbFabric.setSwitchName(bbSwName);
            
            returnVal.add(g3Fabric);
            returnVal.add(g4Fabric);
            returnVal.add(bbFabric);

            // An artificial error is possible only when callNumber is a multiple of 3 (calls 0, 3,
            // 6, ...) and StubUtil requests one. The counter is still advanced, so the next call
            // returns data.
            if (callNumber%3 == 0 &&
                    StubUtil.shouldIntroduceError(this.getClass().getName() + "." + "getAllLsanFabrics")) {
                callNumber++;
                logger.error("Artificial error introduced in stub");
                throw new DaoException("Artificial error introduced in stub");
            }
            
                callNumber++;
                return returnVal;
            
        } else {
            Collection lsanFabrics = new ArrayList();
            try {
              // One DAO is created and shared by every fabric in the loop.
              DAO dao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);
            FcrRouteUtility fcrRouteUtility = FcrRouteUtility.getInstance();
            Collection allFabricDtos = fcrRouteUtility.getAllLsanInstances(false);
            LsanFabric lsanFabric = null;
            for (Iterator itr = allFabricDtos.iterator(); itr.hasNext();) {
                DTO dto = (DTO) itr.next();
                lsanFabric = LsanFabricFactory.createLsanFabric(dto);
                int fabricId = Integer.parseInt((String)dto.getProperty("FabricID").getValue());
                // The full route list is fetched again for each fabric. A DaoException from the
                // count is caught below and wrapped once more.
                lsanFabric.setNumOfFCRRoutes(getNumOfFCRRoutes(fabricId));
                // If filling node details fails, the failure is recorded on that fabric as an
                // ErrorInfo and the fabric is still returned. A success clears any earlier self
                // error.
                try {
                    setAssociatedNodeProperties(lsanFabric, dao, dto);
                    lsanFabric.clearSelfError();
                } catch (Exception e) {
                    logger.error("Error Occurred:", e);
                    lsanFabric.addError(new ErrorInfo(lsanFabric.getClass().getName(), lsanFabric.getKey(), false, e));
                }
                lsanFabrics.add(lsanFabric);
            }
            } catch (Exception e) {
                logger.error("Error Occurred:", e);
                throw new DaoException(e);        
            }        
            return lsanFabrics;
        }
    }

    /**
     * Attempts to update the Fabric contained in the domainObject to the device.
     * If there is an exception during the process, that will be thrown.
     * @param domainObject
     */
    @Override
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        // When stubbed, the update is skipped without any error.
        if (StubUtil.isStubbed(this.getClass().getName() + "." + "updateDomainObject")) {
            return;
        }

        // The cast sits outside the try, so a non-LsanFabric argument raises ClassCastException
        // rather than DaoException.
        LsanFabric lsanFabric = (LsanFabric) domainObject;
        Map query = lsanFabric.getModifiedProperties();
        Integer intFabricId = new Integer(lsanFabric.getFabricId());
        String strFabricId = intFabricId.toString();
        // The fabric id goes into the modified-properties map as a string property named FabricID,
        // replacing any FabricID entry already there.
        Property property  = new Property("FabricID", strFabricId);
        query.put(property.getName(), property);
        DtoImpl dto = new DtoImpl(OBROREN_LSAN_FABRIC, query);
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(dto);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new DaoException(e);      
        }
    }
    /**
     * For a non-zero fabric type, every FCR route whose EdgeFabricID equals the fabric's id is
     * applied through LsanFabricFactory, in the order the routes are returned. For type 0, the
     * WWN, name and IPv4/IPv6 addresses are copied from the switch given by AdvSwitchFactory. Only
     * the route branch wraps its errors; the caller catches both kinds as Exception.
     */
    private void setAssociatedNodeProperties(LsanFabric lsanFabric, DAO dao, DTO dto) throws com.obroren.da.DaoException
    {
        if ( lsanFabric.getFabricType() != 0 ){
            try {
                FcrRouteUtility fcrRouteUtility = FcrRouteUtility.getInstance();
                Collection routeDtos = fcrRouteUtility.getAllFCRRouteInstances(false);
                
                int fabricId = 0;
                for (Iterator routeItr = routeDtos.iterator(); routeItr.hasNext();) {
                    DTO routeDto = (DTO) routeItr.next();
                    fabricId = Integer.parseInt((String)routeDto.getProperty("EdgeFabricID").getValue());
                    if(lsanFabric.getFabricId() == fabricId){
                    LsanFabricFactory.setAssociatedNodeProperties(lsanFabric, routeDto);
                    }
                }
                } catch (Exception e) {
                     logger.error("Error Occurred:", e);
                     throw new com.obroren.da.DaoException(e);      
                }    
        }else{
            Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
            // A fabric that is not an LsanFabricImpl raises ClassCastException here, unwrapped.
            LsanFabricImpl lsar  = ((LsanFabricImpl) lsanFabric);
            lsar.setSwitchWwn(   WWN.fromString(switchObj.getWwn()));
            lsar.setSwitchName( switchObj.getSwitchName());
            lsar.setSwitchIpAddress(  IpAddress.fromString(switchObj.getSwitchEtherIP()));
            lsar.setSwitchIpV6Address(switchObj.getSwitchEtherIPv6());
        }

    }
    /**
     * Runs a manual listing against a live host, taking the host name, device name and device type
     * as arguments. The arguments are read before the try, so too few of them end in
     * ArrayIndexOutOfBoundsException. It enables DA debugging, points the session and the switch
     * factory at the host and authenticates. It then lists fabrics with a null session context and
     * discards the result; later failures are only logged.
     */
    public static void main(String[] args) {
        String hostname = args[0];
        String deviceName = args[1];
        String deviceType = args[2];
        try {
            Debug.setDebug("DA", true);
            SessionInfo.setSessionUrl("http://" + hostname);
            // switchname fabosuser password
            TransportUtil.authenticate("http://" + hostname, deviceName, deviceType);
            AdvSwitchFactory.getInstance().setCodeBase(new URL("http://" + hostname));
            LsanFabricDaoImpl lsanFabricDao = new LsanFabricDaoImpl(null, new UrlDataSource("http://"
                    + hostname), new DefaultResponseFilter());
            lsanFabricDao.getAllLsanFabrics();
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
        }
    }
}
