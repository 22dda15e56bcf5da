/*
 * Reads, creates, updates and deletes Obroren_LAG instances. Each operation turns LAG objects into
 * property maps, wraps them in DtoImpl and passes them to a DAO from DaoFactory, rethrowing any
 * failure as a DaoException. updateDomainObject resets lagErrorMessage, sends the added ports and
 * then the removed ports through updateLag, and then throws the collected port errors before
 * making any flag-driven property updates. updateLag, getUpdatedPropertyMap and handleErrorMsg
 * share failedPort and errorPortMap: a rejected port is recorded, and the next request resumes
 * after it. storeExceptionMsg turns the recorded codes into text using the templates in
 * displayErrorMap.
 */
package com.obroren.dm.cee.dao;

import com.obroren.da.DAO;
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
import com.obroren.web.admin.cee.LAGAddEditDialog;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Data access for Obroren_LAG instances. Port updates keep per-call state (isLoop, failedPort,
 * errorPortMap, lagErrorMessage) in instance fields of the one shared instance.
 */
public class LAGDaoImpl implements LAGDao {

    private static Logger logger = WTLoggerFactory.getLogger(LAGDaoImpl.class);

    private SessionContext sessionContext;

    private DataSource ds;

    private ResponseFilter responseFilter;
    
    /**
     * Obtained once at construction and used only by the single-property updates in
     * updateDomainObject; every other method asks DaoFactory for a DAO on each call.
     */
    private DaoImpl dao = null;

    private static LAGDaoImpl lagDaoInstance = null;
    
    /**
     * Drives the retry loop in updateLag and is set back to true at the start of each call.
     */
    private boolean isLoop = true;
    
    /**
     * Holds the text thrown by displayException. It stays null until updateDomainObject first sets
     * it, so storeExceptionMsg and displayException depend on that call having run first.
     */
    private StringBuilder lagErrorMessage;
    
    /**
     * Port last reported as rejected. getUpdatedPropertyMap starts sending after it and then sets
     * it back to null.
     */
    private String failedPort = null;
    
    /**
     * Maps an error code to the ports rejected with it during one updateLag call, joined by
     * commas, e.g. "04" to "1/2,1/5".
     */
    private Map<String, Object> errorPortMap = new HashMap<String, Object>();
    
    /**
     * Maps each code from "01" to "08" to a message template whose placeholder portNumber is
     * replaced by the failing ports.
     */
    private Map<String, Object> displayErrorMap = new HashMap<String, Object>();
    
    private String s = "s";

    private LAGDaoImpl(final SessionContext sessionContext, final DataSource ds, final ResponseFilter respFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = respFilter;
        this.dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext, this.ds, this.responseFilter);
    // Fills the templates before any update can run, so storeExceptionMsg always finds codes 01 to
    // 08.
    loadErrorMessage();
    }
    
    private void loadErrorMessage(){
    	displayErrorMap.put("01", "portNumber -Already a member of portchannel");
    	displayErrorMap.put("02", "portNumber -Fcip validation failed");
    	displayErrorMap.put("03", "portNumber -FC Port (or) not valid port");
    	displayErrorMap.put("04", "portNumber -Portchannel speed mismatch");
    	displayErrorMap.put("05", "portNumber -Failed due to IPC call");
    	displayErrorMap.put("06", "portNumber -Not valid port");
    	displayErrorMap.put("07", "portNumber -Not present in selected port channel");
    	displayErrorMap.put("08", "portNumber -Failed due to IPC call");
    }
    
    /**
     * The cached instance is reused only for the same session context and data source; otherwise a
     * new one is built for the given ones.
     */
    public static synchronized LAGDaoImpl getLAGDaoImpl(final SessionContext sessionContext, final DataSource ds) {
        // Compares by reference, so an equal but distinct session context or data source still
        // replaces the cached instance and discards its per-call state.
        if(lagDaoInstance == null || lagDaoInstance.sessionContext != sessionContext
                || lagDaoInstance.ds != ds) {
        	lagDaoInstance = new LAGDaoImpl(sessionContext,ds,new DefaultResponseFilter());
        }
        return lagDaoInstance;
    }

    /**
     * Converts every Obroren_LAG instance through LAGFactory and skips those it returns null for.
     * Any exception, including one from the factory, becomes a DaoException.
     */
    public List getAllLAGs() throws DaoException {
        final List lagList = new ArrayList();
        try {
            final Collection dtos = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter).getAllInstances(
                	"Obroren_LAG");
            final Iterator i = dtos.iterator();
            LAG lag = null;
            while (i.hasNext()) {
                final DTO dto = (DTO) i.next();
                lag = LAGFactory.getInstance().createLAG(dto);
                if (lag != null) {
                    lagList.add(lag);
                }

            }
        } catch (Exception e) {
            throw new DaoException(e);
        }

        return lagList;

    }
    
    /**
     * Builds the full map used by removeDomainObject. Status becomes Integer 1 or 0 and IsActive
     * becomes String "1" or "0". The interfaces are joined by commas, e.g. {"1/1","1/2"} gives
     * "1/1,1/2" with item and member counts of 2.
     */
    public static Map getPropertyMap(LAG lag) {
        final Collection collection = new ArrayList();
        collection.add(new Property("LagId", new Integer(lag.getLagID())));
        collection.add(new Property("Status", lag.isLAGEnabled() ? new Integer(1) : new Integer(0)));
        collection.add(new Property("Mode", new Integer(lag.getMode())));
        collection.add(new Property("IsActive",lag.isActive()?"1":"0"));
        String[] interfaces = lag.getInterfaces();
        StringBuffer portList = new StringBuffer("");
        for (int i = 0; i < interfaces.length; i++)
        	portList.append(interfaces[i]).append(",");
        // Drops the trailing comma. This step is skipped when there are no interfaces, which
        // leaves an empty member list with counts of 0.
        if (portList.length() > 0)
        	portList.deleteCharAt(portList.length() - 1);
        final Property prop = new Property("Members", portList);
        prop.setItemCount(interfaces.length);
        prop.setMemberCount(interfaces.length);
        collection.add(prop);

        return Property.convertPropertyCollectionToMap(collection);
    }

    public static Map getLagCreatePropertyMap(final LAG lag){
    	Collection collection = new ArrayList();
    	collection.add(new Property("LagName",lag.getLagName()));
    	// Mode is always sent as 1. LagId is added only when positive, so a zero or negative id is
    	// left out of the create request.
    	collection.add(new Property("Mode",new Integer(1)));
    	if(lag.getLagID()>0)
    	{
    		collection.add(new Property("LagId", new Integer(lag.getLagID())));
    	}
    	
    	
    	return Property.convertPropertyCollectionToMap(collection);
    	
    }
    public void createDomainObject(DomainObjectI obj) throws DaoException {
    	final LAG lag  = (LAG) obj;
    	Map map = getLagCreatePropertyMap(lag);
    	final DtoImpl dto = new DtoImpl("Obroren_LAG",map);
    	try {
            DaoFactory.getInstance().getDao(sessionContext, ds,
                    responseFilter).createObject(dto);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
        }
    }


    /**
     * Deletes using the full map from getPropertyMap, whereas deleteDomainObject sends only LagId
     * and deleteDomainObjects only LagName.
     */
    public void removeDomainObject(DomainObjectI obj) throws DaoException {
    	final Map map = getPropertyMap((LAG) obj);
    	final DtoImpl dto = new DtoImpl("Obroren_LAG",map);
    	try {
            DaoFactory.getInstance().getDao(sessionContext, ds,
                    responseFilter).deleteObject(dto);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
        }

    }
    
    /**
     * Sends the add or the delete port list. When a port is rejected, it is recorded under the
     * message's leading code and only the ports after it are sent again, until a request goes
     * through or no ports remain. A failure that names none of the sent ports is thrown.
     */
    private void updateLag(LAG lag, boolean isAdd) throws DaoException{
    	Map map = null;
    	DtoImpl dto = null;
    	DAO dao =  DaoFactory.getInstance().getDao(sessionContext, ds,responseFilter);
    	// Digits, a slash, then digits, e.g. "1/12" or "10/3".
    	Pattern p = Pattern.compile("\\d+/\\d+" );
    	// Reset on each call so an earlier add or delete pass leaves no failed port or recorded
    	// error behind.
    	isLoop = true;
    	errorPortMap.clear();
    	failedPort = null;
    	// Retry with the ports after the one reported as failed
    	while(isLoop){
    		map = getUpdatedPropertyMap(lag, isAdd);
    		dto = new DtoImpl("Obroren_LAG", map);
    		try{
    			// The map holds only LagName once no ports remain, so nothing is sent and the loop
    			// ends; while ports remain it holds LagName plus AddPort or DeletePort.
    			if(map.size() == 2)
    				dao.setObject(dto);
    			isLoop = false;
    		}catch(Exception e){
    			String errorMsg = e.getMessage();
    			Matcher m = p.matcher(errorMsg);
    			// If the message names several ports, the last match wins.
    			while (m.find()) {
    				failedPort = m.group();
    			}
    			List sentPorts = isAdd ? lag.getAddPortList() : lag.getDeletePortList();
    			if(failedPort == null || !sentPorts.contains(failedPort))
    				throw new DaoException(e);
    			// E.g. with add list {"1/1","1/2","1/3"} and error "04 ... 1/2", code 04 records
    			// 1/2 and the next request sends only "1/3".
    			handleErrorMsg(errorMsg, failedPort);
    			isLoop = true;
    		}
    	}

		// Adds the grouped errors to lagErrorMessage under an Add or Remove heading; nothing is
		// added when no port was rejected.
		storeExceptionMsg(errorPortMap, isAdd);

    }

    /**
     * Entries follow HashMap key order, not the order in which errors arrived. E.g.
     * {"04":"1/2,1/5"} yields "1/2,1/5 -Portchannel speed mismatch" followed by a newline.
     */
    private void storeExceptionMsg(Map<String, Object> errorPortMap, boolean isAdd){
    	String errorPort = null;
    	StringBuilder errorBuilder = new StringBuilder();
    	
    	Set<String> errorKeys = errorPortMap.keySet();
    	Iterator<String> errorItr = errorKeys.iterator(); 
    	while(errorItr.hasNext()){
    		errorPort = errorItr.next();
    		try{
    			// Codes without a template are skipped.
    			if(displayErrorMap.containsKey(errorPort)){
    				String errorStr = (String) displayErrorMap.get(errorPort);
    				StringBuilder str1 = new StringBuilder();
    				str1.append((errorStr.replace("portNumber", (String) errorPortMap.get(errorPort)))).append("\n");
    				errorBuilder.append(str1.toString());
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    			logger.info(
                    "Problem in forming the error string for lag operation "
                            + e.getMessage());
    		}
    	}
    	
    	// The heading is written only when at least one message was built.
    	if(errorBuilder.length() > 0){
    		if(isAdd)
    		lagErrorMessage.append("<html> <b> <u> Add Operation:").append("\n");
    		else
    		lagErrorMessage.append("<html> <b> <u> Remove Operation:").append("\n");
    		lagErrorMessage.append(errorBuilder.toString());
    	}
    }
    
    /**
     * Only messages starting with 01 through 08 are recorded. Any other prefix leaves errorPortMap
     * unchanged, while updateLag still retries past the port.
     */
    private void handleErrorMsg(String errorMsg, String port){
    	String errorCode = null;

    	/*
    	 * The error code will come in starting letters of the message. So based on the 
    	 * error code generate the error message and store them in a hash map
    	 * */
    	if(errorMsg.startsWith("01")){
    		errorCode = "01";
    	}else if(errorMsg.startsWith("02")){
    		errorCode = "02";
    	}else if(errorMsg.startsWith("03")){
    		errorCode = "03";
    	}else if(errorMsg.startsWith("04")){
    		errorCode = "04";
    	}else if(errorMsg.startsWith("05")){
    		errorCode = "05";
    	}else if(errorMsg.startsWith("06")){
    		errorCode = "06";
    	}else if(errorMsg.startsWith("07")){
    		errorCode = "07";
    	}else if(errorMsg.startsWith("08")){
    		errorCode = "08";
    	}
    	
    	if(errorCode != null){
    		if(errorPortMap.containsKey(errorCode)){
    			// A further port with the same code is appended after a comma.
    			errorPortMap.put(errorCode, errorPortMap.get(errorCode) + "," + port);
    		}
    		else   {
    			errorPortMap.put(errorCode, port);
    		}
    	}
    	
    }
    
    public void updateDomainObject(DomainObjectI obj) throws DaoException {
    	LAG lag = (LAG) obj;
    	try{
    		// Must be set before updateLag, because storeExceptionMsg appends to it.
    		lagErrorMessage = new StringBuilder();
    		// The add pass runs before the remove pass, and both finish before displayException,
    		// so rejections from both are reported together in one DaoException.
    		updateLag(lag, true);
    		updateLag(lag, false);
    		// Throws when any port was rejected, so the flag-driven updates below are skipped in
    		// that case.
    		displayException();
    		// The flags are read from LAGAddEditDialog's static state. Each change goes out as its
    		// own request keyed by LagName with one property.
    		if(LAGAddEditDialog.isFCoEProvisionedChanged())
    		{
    			Collection collection = new ArrayList();
    			collection.add(new Property("LagName", lag.getLagName()));
    			collection.add(new Property("IsFcoeprovisioned", new Integer(lag.getFCoEProvisioned())));
    			dao.setObject(new DtoImpl("Obroren_LAG",Property.convertPropertyCollectionToMap(collection)));

    		}
    		if(LAGAddEditDialog.isSystemPriorityChanged())
    		{
    			Collection collection = new ArrayList();
    			collection.add(new Property("LagName", lag.getLagName()));
    			collection.add(new Property("SystemPriority", new Integer(lag.getSystemPriority())));
    			dao.setObject(new DtoImpl("Obroren_LAG",Property.convertPropertyCollectionToMap(collection)));    			
    		}
    		if(LAGAddEditDialog.isLAGStatusChanged())
    		{
    			Collection collection = new ArrayList();
    			collection.add(new Property("LagName", lag.getLagName()));
    			collection.add(new Property("State", new Integer(lag.isState())));
    			dao.setObject(new DtoImpl("Obroren_LAG",Property.convertPropertyCollectionToMap(collection)));    			
    		}
    		
    	}catch (Exception e) {
    		logger.error("Error Occurred:", e);
            throw new DaoException(e);
		}
    	
    }
    
    private void displayException() throws DaoException{
    	if(lagErrorMessage.length() > 0){
    		throw new DaoException(lagErrorMessage.toString());
    	}
    }

    public void deleteDomainObject(DomainObjectI obj) throws DaoException {
    	LAG lag = (LAG) obj;
    	Collection collection = new ArrayList();
    	// Only LagId identifies the instance here.
    	collection.add(new Property("LagId",new Integer(lag.getLagID())));
    	Map map = Property.convertPropertyCollectionToMap(collection);
    	final DtoImpl dto = new DtoImpl("Obroren_LAG",map);
      try {
            DaoFactory.getInstance().getDao(sessionContext, ds,
                    responseFilter).deleteObject(dto);
        } catch (Exception e) {
            logger.error("Error Occurred:", e);
            throw new DaoException(e);
        }
	 
	 }


	/**
	 * Builds one DELETE_INSTANCE request per LAG, keyed by LagName, and sends them all in a single
	 * sendRequests call; an empty list still sends an empty batch.
	 */
	public void deleteDomainObjects(List<LAG> lags) throws DaoException {
		
		ArrayList dtos = new ArrayList();
		Map map = new HashMap();
		for(LAG obj : lags ){
			Collection collection = new ArrayList();
	    	collection.add(new Property("LagName",obj.getLagName()));
	    	map = Property.convertPropertyCollectionToMap(collection);
	    	final DtoImpl dto = new DtoImpl("Obroren_LAG",map);
	    	dtos.add(new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] { dto }));
				
		}
	      try {
	            DaoFactory.getInstance().getDao(sessionContext, ds,
	                    responseFilter).sendRequests(dtos);
	        } catch (Exception e) {
	            logger.error("Error Occurred:", e);
	            throw new DaoException(e);
	        }
		 
	}



    /**
     * Builds the property map used to add ports to or delete ports from the lag
     * @param lag
     * @param isAdd true for the added ports, false for the deleted ports
     * @return returns a map of updated properties
     */
    public Map getUpdatedPropertyMap(LAG lag, boolean isAdd) {
    	final Collection collection = new ArrayList();
    	collection.add(new Property("LagName",lag.getLagName()));
    	StringBuffer addPortList  = new StringBuffer("");
    	// The add list is read in both modes, but its ports are used only when isAdd is true; the
    	// delete branch below mirrors this case.
    	List portList = lag.getAddPortList();
    	int size = portList.size();
    	if(size > 0 && isAdd){
    		int start = 0;
    		if(failedPort != null){
    			// Resumes after the rejected port. If failedPort is not in this list, indexOf
    			// gives -1 and the whole list is sent.
    			start = portList.indexOf(failedPort) + 1;
    		}
    		for(int i = start; i < size; i++){
    			
    			addPortList.append(portList.get(i)).append(";");
    		}
    		if (addPortList.length() > 0){
    			// Removes the trailing semicolon, e.g. "1/1;1/2;" becomes "1/1;1/2". When start is
    			// past the end nothing is added, so the map keeps only LagName.
    			addPortList.deleteCharAt(addPortList.length() - 1);
    			collection.add(new Property("AddPort",addPortList));
    		}
    			
    	}
    	
    	StringBuffer deletePortlist = new StringBuffer("");
    	List deletePortList = lag.getDeletePortList();
    	int deletedsize = deletePortList.size();
    	if(deletedsize > 0 && !isAdd){
    		int start = 0;
    		if(failedPort != null){
    			start = deletePortList.indexOf(failedPort) + 1;
    		}
    		for(int i = start; i < deletedsize; i++){
    			
    			deletePortlist.append(deletePortList.get(i)).append(";");
    		}
    		if (deletePortlist.length() > 0){
    			deletePortlist.deleteCharAt(deletePortlist.length() - 1);
    			collection.add(new Property("DeletePort",deletePortlist));
    		}
    	}
    	// Cleared so a later call sends from the start unless updateLag records a new failed port.
    	failedPort = null;
        return Property.convertPropertyCollectionToMap(collection);
	}

}
