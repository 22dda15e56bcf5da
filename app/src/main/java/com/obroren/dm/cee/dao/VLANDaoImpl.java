package com.obroren.dm.cee.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the VLAN DAO Implementation
 */
public class VLANDaoImpl implements VLANDao {
    private static Logger logger = WTLoggerFactory.getLogger(VLANDaoImpl.class);

    private SessionContext sessionContext = null;
    private DataSource ds = null;
    private ResponseFilter responseFilter = null;
    private DaoImpl dao = null;
    private static VLANDaoImpl vlanDaoInstance = null;
    /**
     * This is the Private constructor; instances come from getVLANDaoImpl.
     * @param sessionContext
     * @param ds
     * @param responseFilter
     */
    private VLANDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter){
        super();
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        this.dao = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }
    /**
     * This method is used to get the VLANDaoImpl instance.
     * @param sessionContext
     * @param ds
     * @return VLANDaoImpl
     */
    public static VLANDaoImpl getVLANDaoImpl(SessionContext sessionContext, DataSource ds){
        // Each call creates an instance bound to the given session context and data source.
        return new VLANDaoImpl(sessionContext, ds, new DefaultResponseFilter());
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.VLANDao#getAllVLANs()
     */
    public List getAllVLANs() throws DaoException {
        List allVlans = new ArrayList();
        try {
            Collection vlanCollection = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).getAllInstances("Obroren_VLAN");
            Iterator vlanIterator = vlanCollection.iterator();
            while (vlanIterator.hasNext()) {
                DTO vlandto = (DTO)vlanIterator.next();
                //Create VLAN objects and add the same to the collection
                VLAN vlan = VLANFactory.getInstance().createVLAN(vlandto);
                // Factory results are added without a null check, so a null from createVLAN ends
                // up in the list.
                allVlans.add(vlan);
            }
        }
        catch (Exception exp) {
            throw new DaoException(exp);
        }
        return allVlans;
    }

    /**
     * This method is used to get the property map of the VLAN object.
     * @param vlanObj
     * @return Map
     */
    public static Map getPropertyMap(VLAN vlanObj){
        // The create map always carries VlanID and isNative as "1" or "0". Members is added only
        // when at least one interface is listed, so a VLAN with no interfaces is created without a
        // Members property.
        Collection propertyCollection = new ArrayList();
        // Adding the mandatory members of the vlan
        propertyCollection.add(new Property("VlanID", new Integer(vlanObj.getVlanID())));
        // adding the isNative property
        propertyCollection.add(new Property("isNative", (vlanObj.isNative())? "1" : "0"));
        // adding the members to the present VLAN
        List members = vlanObj.getInterfaces();
        if(members.size() > 0 ){
            StringBuffer strBuff = new StringBuffer();
            Iterator iterator =  members.iterator();
            while(iterator.hasNext()){
                strBuff.append((String)iterator.next()).append(",");
            }
            // remove the last "," 
            strBuff.deleteCharAt(strBuff.length()-1);
            Property temprop = new Property("Members", strBuff);
            temprop.setItemCount(members.size());
            temprop.setMemberCount(members.size());
            propertyCollection.add(temprop);
        }
        
        // converting the property collection to map
        return Property.convertPropertyCollectionToMap(propertyCollection);
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.VLANDao#createDomainObject(com.obroren.dm.DomainObjectI)
     */
    public void createDomainObject(DomainObjectI createObj) throws DaoException {
    	// get the create property map
      Map createProps =getPropertyMap((VLAN)createObj);

      DTO requestDTO = new DtoImpl("Obroren_VLAN", createProps);
      try {
    	  // get the dao instance and create the object
    	  DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).createObject(requestDTO);
      } catch (Exception e) {
    	  logger.error("Error Occurred:",e);
    	  throw new DaoException(e);
      }

    }
    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.VLANDao#removeDomainObject(com.obroren.dm.DomainObjectI)
     */
    public void removeDomainObject(DomainObjectI removableObj) throws DaoException {
    	// get the create property map
        Map createProps =getPropertyMap((VLAN)removableObj);

        // Removal reuses the create map, so it carries VlanID, isNative and any members, not
        // VlanID alone.
        DTO requestDTO = new DtoImpl("Obroren_VLAN", createProps);
        try {
      	  // get the dao instance and delete the object
        	  DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).deleteObject(requestDTO);
        } catch (Exception e) {
      	  logger.error("Error Occurred:",e);
      	  throw new DaoException(e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.VLANDao#updateDomainObject(com.obroren.dm.DomainObjectI)
     */
    public void updateDomainObject(DomainObjectI updatableObj) throws DaoException {
    	// get the Set property map
      Map setProps = getUpdatedPropertyMap((VLAN)updatableObj);

      DTO requestDTO = new DtoImpl("Obroren_VLAN", setProps);
      try {
    	  // get the dao instance and set the object
    	  DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(requestDTO);
      } catch (Exception e) {
    	  logger.error("Error Occurred:",e);
    	  throw new DaoException(e);
      }
    }
    /**
     * Delete all the objects
     * @param vlanViewObjs
     * @throws DaoException
     */
    public void deleteDomainObjects (List<VLAN> vlanViewObjs) throws DaoException {
        // Builds one DELETE_INSTANCE request per VLAN, each keyed only by VlanID, and sends them
        // all in one sendRequests call. Any exception from that call is rethrown as a single
        // DaoException.
        ArrayList reqs = new ArrayList();
        Map deleteProperties =  new HashMap();
        for(VLAN vlain:vlanViewObjs){
             Collection propertyCollection = new ArrayList();
             propertyCollection.add(new Property("VlanID",new Integer(vlain.getVlanID())));
             deleteProperties = Property.convertPropertyCollectionToMap(propertyCollection);
             DTO requestDTO = new DtoImpl("Obroren_VLAN",deleteProperties);
             DaoRequest req = new DaoRequest(OpCode.DELETE_INSTANCE,requestDTO);
             reqs.add(req);
        }
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).sendRequests(reqs);
        } catch (Exception e) {
            logger.error("Error Occurred:",e);
            throw new DaoException(e);
        }
    }
    /**
     * Get updated property object
     * @param vlanObj
     * @return Map
     */
    public static Map getUpdatedPropertyMap(VLAN vlanObj){
        // The update map also sends IsFCoEEnabled as "1" or "0". Unlike the create map, it always
        // includes Members, so an empty interface list is sent as "" with item and member count 0.
        Collection propertyCollection = new ArrayList();
        propertyCollection.add(new Property("VlanID", new Integer(vlanObj.getVlanID())));
        propertyCollection.add(new Property("IsFCoEEnabled", (vlanObj.isFCOEEnabled() ? "1" : "0")));
        propertyCollection.add(new Property("isNative", (vlanObj.isNative() ? "1" : "0")));
        List interfaceList=vlanObj.getInterfaces();
        if(interfaceList.size() >= 0){
            StringBuffer strBuff=new StringBuffer();
            Iterator iterator =  interfaceList.iterator();
            while(iterator.hasNext()){
                strBuff.append((String)iterator.next()).append(",");
            }
        // after append remove the last ","
        if(strBuff.length() > 0) strBuff.deleteCharAt(strBuff.length()-1);// remove last character which is ","
        Property p = new Property("Members", strBuff);
        // Both counts equal the number of interfaces, not the length of the joined string.
        p.setItemCount(interfaceList.size());
        p.setMemberCount(interfaceList.size());
        propertyCollection.add(p);
        }

        return Property.convertPropertyCollectionToMap(propertyCollection);
    }
}
