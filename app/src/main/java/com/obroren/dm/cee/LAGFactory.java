/*
 * Builds LAG objects from DTOs and looks them up through a DAO obtained from the current session.
 * createLAG turns one DTO into a LAGImpl, parsing each member entry into a port name. getLAG
 * fetches the full list through getAllLAGs and searches it, so each lookup goes back to the DAO.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.LAGDao;
import com.obroren.dm.cee.dao.LAGDaoImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LAGFactory {
	private static Logger logger = WTLoggerFactory
	.getLogger(LAGFactory.class);
	
	private LAGFactory(){
		
	}
	private static LAGFactory instance;
	public static LAGFactory getInstance(){
		if(null==instance){
			instance= new LAGFactory();
		}
		return instance;
	}
	public LAG createLAG(DTO source) {
		LAG target = new LAGImpl();
		try {
			// A null DTO is caught below and logged, so the method returns an empty LAGImpl rather
			// than null; an empty property set or a mode other than 1 returns null instead.
			if (source == null) {
				throw new IllegalArgumentException("null dto");
			}
			if(source.getProperties().isEmpty()){
				return null;
			}
			target.setMode(source.getProperty("Mode").getIntValue());
			if(target.getMode()!=1){
				return null;
			}
			
			target.setLagID(source.getProperty("LagId").getIntValue());
			target.setLagName(source.getProperty("LagName").getStringValue());
			target.setInterfaceIndex(source.getProperty("IfIndex").getIntValue());

			target.setSystemMAC(source.getProperty("SystemMAC").getStringValue());
			target.setSystemPriority(source.getProperty("SystemPriority").getIntValue());
						
			target.setFCoEProvisioned(source.getProperty("IsFcoeprovisioned").getIntValue());
			
			target.setOperationalState(source.getProperty("Operstate").getIntValue());
			target.setInterfaceIndex(source.getProperty("IfIndex").getIntValue());
			target.setState(source.getProperty("State").getIntValue());
			if (source.getProperty("IfMode") != null) {
				target.setLfMode(source.getProperty("IfMode").getStringValue());
			}
			List poertList = source.getProperty("Members").getValues();
			Iterator portIter = poertList.iterator();
			List<String> list= new ArrayList();		        	
			String portName="";
			while(portIter.hasNext()){
				String portListMember = portIter.next().toString();
				if(portListMember!=null){
					try{
						// Keeps the text between the first comma and the next closing bracket, so
						// "[3,1/0/5]" becomes "1/0/5"; an entry with no comma throws, is logged,
						// and is added unchanged.
						portListMember= portListMember.split(",")[1].split("]")[0];
					}catch(Exception e){
						logger.error("Errorwhile processing the string "+portListMember);
					}
					list.add(portListMember);
				}
			}
			String[] resultArray = new String[list.size()];
			for(int itr=0;itr<list.size();itr++){
				resultArray[itr] = list.get(itr);                        
			}
			target.setInterfaces(resultArray);

		} catch (Exception oops) {
			logger.error("Error Occurred:",oops);
		}
		return target;
	}
	public LAG getLAG(int moType, int moID) throws DaoException {

		LAG response= null;
		List<LAG> list =getAllLAGs();
		Iterator<LAG> iterator = list.iterator();
		while(iterator.hasNext()){
			response=iterator.next();

			// Returns the first LAG whose ID equals moID, or null when none does.
			if(response.getLagID()==moID){
				return response;
			}
		}
		return null;
	}
	public List<LAG> getAllLAGs() throws DaoException {
		try {
			List<LAG> response = getDao().getAllLAGs();
			return response; 
		} catch (Exception oops) {
			// Any failure from the DAO lookup, checked or not, reaches the caller wrapped in a
			// DaoException.
			throw new DaoException(oops);
		}
	}

	/** The DAO of the session context and URL current at this call. */
	public LAGDao getDao() {
		return LAGDaoImpl
		.getLAGDaoImpl(
				SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));
	}
}
