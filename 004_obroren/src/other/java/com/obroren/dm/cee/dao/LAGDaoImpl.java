/*
 * Maps LAG domain objects to property maps and sends them to the data layer as create, set or
 * delete requests on the Obroren_LAG class. Reads go the other way: every Obroren_LAG instance is
 * turned into a LAG by LAGFactory. Two static builders produce the maps. The create map carries
 * the LAG key, flags, type and comma-joined member list, and the update map adds IfMode and
 * L2Mode. Each operation asks DaoFactory for a DAO using the session context, data source and
 * filter held by the cached instance.
 */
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
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGFactory;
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
 * Singleton DAO for Obroren_LAG instances. Creation and removal send the full property map, single
 * deletion sends only LagID, and batch deletion goes out as one sendRequests call.
 */
public class LAGDaoImpl implements LAGDao{
    private static Logger logger = WTLoggerFactory.getLogger(LAGDaoImpl.class);

    private SessionContext sessionContext = null;
    private DataSource ds = null;
    private ResponseFilter responseFilter = null;
    private DaoImpl dao = null;
    /**
     * Shared cache guarded by the synchronized getter. It is replaced whenever the caller passes a
     * different session context or data source.
     */
    private static LAGDaoImpl lagDaoInstance = null;
    /**
     * This is the constructor
     */
    private LAGDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter){
        super();
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;
        this.dao = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext, ds, this.responseFilter);
    }
    /**
     * This method will return a LAGDao Object and creates a new instance if the same is null or was
     * created for another session context or data source.
     *
     * @param sessionContext - SessionContext object.
     * @param ds - DataSource object.
     *
     * @return LAGDaoImpl.
     */
    public static synchronized LAGDaoImpl getLAGDaoImpl (SessionContext sessionContext, DataSource ds){
        // The cached instance is reused only for the same session context and data source.
        if(null == lagDaoInstance || lagDaoInstance.sessionContext != sessionContext
                || lagDaoInstance.ds != ds){
            // The checks compare references with !=, so an equal but distinct context still forces
            // a new instance with a new DefaultResponseFilter.
            lagDaoInstance = new LAGDaoImpl(sessionContext, ds, new DefaultResponseFilter());
        }
        return lagDaoInstance;
    }

    /* (non-Javadoc)
     * @see com.obroren.dm.cee.dao.LAGDao#getAllLAGs()
     */
    public List getAllLAGs() throws DaoException {
        List allLags = new ArrayList();
        try {
            // Each call fetches a DAO from the factory rather than reusing a stored one.
            Collection lagCollection = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).getAllInstances("Obroren_LAG");
            Iterator lagIterator = lagCollection.iterator();
            while (lagIterator.hasNext()) {
                DTO lagdto = (DTO)lagIterator.next();
                //Create LAG objects and add the same to the collection
                LAG lag = LAGFactory.getInstance().createLAG(lagdto);
                // Null factory results are skipped, so the list can be shorter than the number of
                // instances returned.
                if(null != lag){
                    allLags.add(lag);
                }
            }
        }
        catch (Exception exp) {
            // Wrapped without logging, unlike the write methods.
            throw new DaoException(exp);
        }
        return allLags;
    }

    /**
     * Used for both create and remove. Enabled goes out as a Boolean here, while
     * getUpdatedPropertyMap sends it as the string "1" or "0"; IsActive is the string "1" or "0"
     * in both.
     */
    public static Map getPropertyMap(LAG lagObj){
        Collection propertyCollection = new ArrayList();
        // Adding the mandatory members of the lag
        propertyCollection.add(new Property("LagID", new Integer(lagObj.getLagID())));
        propertyCollection.add(new Property("Enabled", new Boolean(lagObj.isLAGEnabled())));
        propertyCollection.add(new Property("Mode", new Integer(lagObj.getMode())));
        propertyCollection.add(new Property("Type", new Integer(lagObj.getTypeOfTrunk())));
        propertyCollection.add(new Property("IsActive", (lagObj.isActive() == true)?"1":"0" ));
        String[] members = lagObj.getInterfaces();
        StringBuffer strBuff = new StringBuffer("");
        // Example: members {"0/1","0/2"} give "0/1,0/2", with item and member counts of 2. An
        // empty array leaves the buffer empty and both counts at 0.
        for(int i =0;i<members.length;i++){
            strBuff.append(members[i]).append(",");
        }
        // after append remove the last ","
        if(strBuff.length() > 0) strBuff.deleteCharAt(strBuff.length()-1);// remove last character which is ","
        // The StringBuffer itself is passed as the property value, not a String made from it.
        Property p = new Property("Members", strBuff);
        p.setItemCount(members.length);
        p.setMemberCount(members.length);
        propertyCollection.add(p);
        // converting the property collection to map
        return Property.convertPropertyCollectionToMap(propertyCollection);
    }
    public void createDomainObject(DomainObjectI createObj) throws DaoException{
        // get the create property map
        Map createProps =getPropertyMap((LAG)createObj);
        DTO requestDTO = new DtoImpl("Obroren_LAG", createProps);
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).createObject(requestDTO);
        } catch (Exception e) {
            logger.error("Error Occurred:",e);
            throw new DaoException(e);
        }
    }
    public void removeDomainObject(DomainObjectI removableObj) throws DaoException{
    	// get the create property map
      Map createProps =getPropertyMap((LAG)removableObj);
      DTO requestDTO = new DtoImpl("Obroren_LAG", createProps);

      try {
    	  // get the dao object
    	  DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).deleteObject(requestDTO);
      } catch (Exception e) {
    	  logger.error("Error Occurred:",e);
    	  throw new DaoException(e);
      }
    }

    public void updateDomainObject(DomainObjectI updatableObj) throws DaoException {
    	// get the Set property map
      Map setProps = getUpdatedPropertyMap((LAG)updatableObj);

      DTO requestDTO = new DtoImpl("Obroren_LAG", setProps);
      try {
    	  // get the dao instance and set the object
    	  DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).setObject(requestDTO);
      } catch (Exception e) {
    	  logger.error("Error Occurred:",e);
    	  throw new DaoException(e);
      }
    }

    public void deleteDomainObject (DomainObjectI  lagObj) throws DaoException{
        LAG lag = (LAG) lagObj;
        Collection propertyCollection = new ArrayList();
        propertyCollection.add(new Property("LagID",new Integer(lag.getLagID())));
        Map deleteProperties =Property.convertPropertyCollectionToMap(propertyCollection);

        // create a DTO request
        DTO requestDTO = new DtoImpl("Obroren_LAG",deleteProperties);
        try {
            DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).deleteObject(requestDTO);
        } catch (Exception e) {
            logger.error("Error Occurred:",e);
            throw new DaoException(e);
        }
    }
    public void deleteDomainObjects (List<LAG> lagViewObjs) throws DaoException {
        ArrayList reqs = new ArrayList();
        Map deleteProperties =  new HashMap();
        // Each LAG becomes its own DELETE_INSTANCE request holding a fresh one-key map. An empty
        // list still calls sendRequests with no requests.
        for(LAG lag:lagViewObjs){
             Collection propertyCollection = new ArrayList();
             propertyCollection.add(new Property("LagID",new Integer(lag.getLagID())));
             deleteProperties = Property.convertPropertyCollectionToMap(propertyCollection);
             DTO requestDTO = new DtoImpl("Obroren_LAG",deleteProperties);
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
     * Builds the update map. It adds IfMode and L2Mode to the fields of getPropertyMap and encodes
     * Enabled as "1" or "0". Members is built the same way, so an empty interface array sends an
     * empty string with counts of 0.
     */
    public static Map getUpdatedPropertyMap(LAG lagObj){
        Collection propertyCollection = new ArrayList();

        propertyCollection.add(new Property("LagID", new Integer(lagObj.getLagID())));
        propertyCollection.add(new Property("Enabled",(lagObj.isLAGEnabled() == true)?"1":"0" ));
        propertyCollection.add(new Property("Mode", new Integer(lagObj.getMode())));
        propertyCollection.add(new Property("Type", new Integer(lagObj.getTypeOfTrunk())));
        propertyCollection.add(new Property("IsActive", (lagObj.isActive() == true)?"1":"0" ));
        propertyCollection.add(new Property("IfMode", lagObj.getLfMode()));
        propertyCollection.add(new Property("L2Mode", lagObj.getTypeOfL2Mode()));

        String[] members = lagObj.getInterfaces();
        StringBuffer strBuff = new StringBuffer("");
        for(int i =0;i<members.length;i++){
            strBuff.append(members[i]).append(",");
        }
        // after append remove the last ","
        if(strBuff.length() > 0) strBuff.deleteCharAt(strBuff.length()-1);// remove last character which is ","
        Property p = new Property("Members", strBuff);
        p.setItemCount(members.length);
        p.setMemberCount(members.length);
        propertyCollection.add(p);
        return Property.convertPropertyCollectionToMap(propertyCollection);
    }
}
