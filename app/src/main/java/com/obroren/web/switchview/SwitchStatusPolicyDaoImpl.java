/*
 * Reads the switch status policy of one switch as table rows and writes edited thresholds back,
 * through a data access object built for a session context and data source.
 * getAllSwitchStatusPolicy sends a GET_INSTANCE request keyed by the switch's morphed WWN. It
 * turns each property listed in propertyName into a SwitchStatusPolicyMap holding its four limits,
 * and keeps the rows in switchList. setSwitchStatusPolicyObjects reads that same list, so it must
 * follow a read on the same instance. Only the Marginal and Down values are sent back, in a
 * SET_INSTANCE request.
 */
package com.obroren.web.switchview;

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
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Provides access to the system for switch status policy.
 * One instance is kept, for the session context and switch URL of the last call.
 */
public class SwitchStatusPolicyDaoImpl implements SwitchStatusPolicyDao {
	private static Logger logger = WTLoggerFactory.getLogger(SwitchStatusPolicyDaoImpl.class);
	private SessionContext sessionContext;
	private DataSource dataSource;
	private ResponseFilter responseFilter;
    private DaoImpl dao = null;
	/**
	 * Rows from the last read. This same list object is returned to callers and read again when
	 * saving, so edits made to its rows are what get sent.
	 */
	private List switchList = null;
	private static SwitchStatusPolicyDaoImpl switchStatusPolicyDaoImpl = null;
	/**
	 * Display labels matched by index to propertyName, so this array needs at least as many
	 * entries, in the same order. A shorter array makes the read fail with a DaoException.
	 */
	public static String[] rowHeaderName = {" Power Supplies", " Temperature", " Fans", " Flash", " Marginal Ports", " Faulty Ports", " Missing SFPs", " WWN", " CP", " Blades", " Core Blades"};
	private SwitchStatusPolicyDaoImpl(SessionContext context,
            DataSource source,
            ResponseFilter filter){
		this.sessionContext = context;
		this.dataSource = source;
		this.responseFilter = filter;
		
		// One data access object per instance, reused for every request it sends.
		dao = (DaoImpl)DaoFactory.getInstance().getDao(sessionContext, dataSource, responseFilter);
		switchList = new ArrayList();
	}
	/**
	 * The kept instance, with the rows that it last read, is reused only for the same context and
	 * switch URL; otherwise a new one is built for the given ones.
	 */
	public static synchronized SwitchStatusPolicyDaoImpl getSwitchStatusPolicyDaoImpl(SessionContext context, DataSource source){
		// The context is compared by identity and the URLs as strings, so two null URLs count as
		// equal and keep the old instance.
		if(switchStatusPolicyDaoImpl == null || switchStatusPolicyDaoImpl.sessionContext != context
				|| !String.valueOf(switchStatusPolicyDaoImpl.dataSource.getUrl()).equals(String.valueOf(source.getUrl()))){
			switchStatusPolicyDaoImpl = new SwitchStatusPolicyDaoImpl(context, source, new DefaultResponseFilter());
		}
		return switchStatusPolicyDaoImpl;
	}
	public List getAllSwitchStatusPolicy() throws DaoException {
		try {
			SwitchStatusPolicyMap switchStatusPolicyMap;
			// Clearing rather than replacing the list empties any list a caller got from an
			// earlier call, since it is the same object.
			switchList.clear();
			HashMap dtoMap=new HashMap();
	    	Property prop=new Property("DeviceID",AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());
	    	dtoMap.put(prop.getName(),prop);
	    	DTO dto=new DtoImpl("Obroren_SwitchStatusPolicy", dtoMap);

	    	Object[] dtos=new Object[] {dto};
	    	DaoRequest  request=new DaoRequest(OpCode.GET_INSTANCE,dtos);
	    	
   		 	// Only the first returned DTO is read; an empty reply leaves the list empty.
   		 	Iterator iter=dao.sendRequest(request).iterator();
   		
   		 	if(iter.hasNext()) {
   		 		dto=(DTO)iter.next();
   		 		if(dto == null){
   		 			throw new IllegalArgumentException("null dto");
   		 		}
   		 		for(int i=0; i<propertyName.length; i++){
	   		 		List values = dto.getProperty(propertyName[i]).getValues();
	   		 		switchStatusPolicyMap = new SwitchStatusPolicyMap();
	   		 		switchStatusPolicyMap.setPropertyName(propertyName[i]);
	   		 		switchStatusPolicyMap.setRowHeaderName(rowHeaderName[i]);
	   		 		for(Iterator it = values.iterator(); it.hasNext();){
	   		 			ValueMap valueMap = (ValueMap) it.next();
	   		 			// Value types are matched ignoring case, and unknown types are skipped, so
	   		 			// a limit missing from the reply stays 0. A value that is not a whole
	   		 			// number makes the whole read fail.
	   		 			if(valueMap.getType().equalsIgnoreCase("Maximum")){
	   		 				switchStatusPolicyMap.setMaximum(Integer.valueOf(valueMap.getValue()));
	   		 			}else if(valueMap.getType().equalsIgnoreCase("Minimum")){
	   		 				switchStatusPolicyMap.setMinimum(Integer.valueOf(valueMap.getValue()));
	   		 			}else if(valueMap.getType().equalsIgnoreCase("Marginal")){
	   		 				switchStatusPolicyMap.setMarginal(Integer.valueOf(valueMap.getValue()));
	   		 			}else if(valueMap.getType().equalsIgnoreCase("Down")){
	   		 				switchStatusPolicyMap.setDown(Integer.valueOf(valueMap.getValue()));
	   		 			}
	   		 		}
	   		 		
		 			// Example: Minimum -1 and Maximum -1 drop the row, while Minimum -1 with
		 			// Maximum 5 keeps it.
		 			if(switchStatusPolicyMap.getMinimum() < 0 && switchStatusPolicyMap.getMaximum() < 0){
		 				// Rows with a negative range are not displayed.
		 				continue;
		 			}
		 			switchList.add(switchStatusPolicyMap);
	   		 	}
	   		}
   		} catch(Exception e) {
   			// Any failure, including a null DTO or a property missing from the reply, is wrapped
   			// so callers handle only DaoException.
   			throw new DaoException(e);
   	    }
    	return switchList;
	}
	public void setSwitchStatusPolicyObjects() throws DaoException {
		ArrayList daoRequestList = new ArrayList();
		try {
	    	HashMap dtoMap=getSwitchStatusPolicyPropertyMap();
    		DTO dto=new DtoImpl("Obroren_SwitchStatusPolicy", dtoMap);
	    	Object[] dtos=new Object[] {dto};
	    	DaoRequest  request=new DaoRequest(OpCode.SET_INSTANCE,dtos);
	    	daoRequestList.add(request);
	    	if(daoRequestList.size() > 0){
	    		dao.sendRequests(daoRequestList);
		    }
		} catch (Exception e) {
			// The save path logs before wrapping, unlike the read path, which only wraps.
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}
	}
   private HashMap getSwitchStatusPolicyPropertyMap(){
	   	HashMap dtoMap=new HashMap(1);
	   	Property switchProperty = null;
	   	Property prop=new Property("DeviceID",AdvSwitchFactory.getInstance().getSwitch(false).getMorphedWWN());

	   	dtoMap.put(prop.getName(),prop);
	   	for(Iterator iter = switchList.iterator(); iter.hasNext();) {
 		 	SwitchStatusPolicyMap switchStatusPolicyMap=(SwitchStatusPolicyMap)iter.next();
 		 	// Rows whose range is 0..0 are left out of the request. Example: Minimum 0 and Maximum
 		 	// 3 is sent; Minimum 0 and Maximum 0 is not.
 		 	if(switchStatusPolicyMap.getMinimum() == 0 && switchStatusPolicyMap.getMaximum() == 0){
 		 		continue;
 		 	}
 	    	switchProperty=new Property();
	    	switchProperty.setName(switchStatusPolicyMap.getPropertyName());

 	    	// Only Marginal and Down are written; Minimum and Maximum serve as the bounds the
 	    	// table editor checks edits against.
 	    	switchProperty.addValue(new ValueMap("Marginal", Integer.toString(switchStatusPolicyMap.getMarginal())));
 	    	switchProperty.addValue(new ValueMap("Down", Integer.toString(switchStatusPolicyMap.getDown())));

	    	// Entries are keyed by property name, so a repeated name keeps only the last row;
	    	// DeviceID is put first and stays in the map.
	    	dtoMap.put(switchProperty.getName(), switchProperty);

   		}
   	   	return (dtoMap);
    }
}
