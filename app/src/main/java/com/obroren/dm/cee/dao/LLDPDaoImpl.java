/*
 * Converts LLDP objects into property maps for OBROREN_LLDPPROFILE instances and passes them to a
 * DAO fetched from DaoFactory on each call, wrapping any failure in a DaoException. Creation sends
 * only type and profile name. Updates send the full map from getPropertyMap, with the TLV flags
 * packed into one integer by getLLDPTLVValues. Batch deletion sends one request per profile, keyed
 * by type and name, in a single call.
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
import com.obroren.dm.cee.LLDP;
import com.obroren.dm.cee.LLDPFactory;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LLDPDaoImpl implements LLDPDao {

	private static Logger logger = WTLoggerFactory.getLogger(LLDPDaoImpl.class);

	private SessionContext sessionContext;

	private DataSource ds;

	private ResponseFilter responseFilter;
	
	private DaoImpl dao = null;

	private LLDPDaoImpl(final SessionContext sessionContext,
			final DataSource ds, final ResponseFilter respFilter) {
		this.sessionContext = sessionContext;
		this.ds = ds;
		this.responseFilter = respFilter;
		this.dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext, this.ds, this.responseFilter); 
	}
	
	/**
	 * Each call builds an instance bound to the given session context and data source.
	 */
	public static LLDPDaoImpl getLLDPDaoImpl(final SessionContext sessionContext, final DataSource ds) {
		return new LLDPDaoImpl(sessionContext,ds,new DefaultResponseFilter());

	}

	public List<LLDP> getAllConfigurations() throws DaoException {
		final List<LLDP> lldpList = new ArrayList<LLDP>();
		/**
		 * Get the all the configuration and returns a list
		 */
		try {
			final Collection dtos = DaoFactory.getInstance().getDao(
					sessionContext, ds, responseFilter).getAllInstances(
                    "OBROREN_LLDPPROFILE");
			final Iterator i = dtos.iterator();
			while (i.hasNext()) {
				final DTO dto = (DTO) i.next();
				// Each factory result is added as returned, with no null check.
				lldpList.add(LLDPFactory.getInstance().createLLDP(dto));
			}
		} catch (Exception e) {
			throw new DaoException(e);
		}

		return lldpList;

	}

	public static Map getPropertyMap(LLDP lldpConfig){
		Collection collection = new ArrayList();
		int type = lldpConfig.getType();
		collection.add(new Property(LLDPDao.TYPE,type));
		// Type 1 sends the state, transmit interval and system fields, while any other type is
		// identified by profile name instead.
		if(type == 1){
			collection.add(new Property(LLDPDao.LLDPSTATE,lldpConfig.getLLDPState()));
			collection.add(new Property(LLDPDao.TRANSMITINTERVAL,lldpConfig.getTransmitInterval()));
			collection.add(new Property(LLDPDao.SYSTEM_DESCRIPTION,lldpConfig.getSystemDescription()));	 
			collection.add(new Property(LLDPDao.SYSTEM_NAME,lldpConfig.getSystemName()));
		}
		else {
			collection.add(new Property(LLDPDao.NAME,lldpConfig.getProfileName()));
		}
		collection.add(new Property(LLDPDao.LLDPENABLETLV,getLLDPTLVValues(lldpConfig)));
		collection.add(new Property(LLDPDao.MODE,lldpConfig.getMode()));
		// Multiplier and transmit interval are added only when positive.
		if(lldpConfig.getMultiplier() > 0)
			collection.add(new Property(LLDPDao.MULTIPLIER,lldpConfig.getMultiplier()));
		if(lldpConfig.getTransmitInterval() > 0)
			collection.add(new Property(LLDPDao.TRANSMITINTERVAL,lldpConfig.getTransmitInterval()));
		return Property.convertPropertyCollectionToMap(collection);
	}
	
	public static Map getCreatePropertyMap(LLDP lldpConfig){
		Collection collection = new ArrayList();
		int type = lldpConfig.getType();
		collection.add(new Property(LLDPDao.TYPE,type));
		// Only type and name are sent on create; the other settings are not part of this request.
		collection.add(new Property(LLDPDao.NAME,lldpConfig.getProfileName()));
		return Property.convertPropertyCollectionToMap(collection);
	}
	
	/**
	 * Description: Constructs LLDP TLV values to enable or disable optional TLV's
	 * @return int
	 * @param lldp
	 */
	private static int getLLDPTLVValues(LLDP lldp){
		int type = 0;
		int tlv = 0;
		try{
			byte[] data = new byte[15];
			type = lldp.getType();
			// Type 2 leaves the chassis ID, port ID, TTL and the last two flags at 0 and bit 0
			// clear. Any other type sets bit 0 and bits 13 and 14.
			if(type == 2){
				data[0] = 0;
				data[1] = 0;
				data[2] = 0;
				data[13] = 0;
				data[14] = 0;
				
			}else{
				tlv = 1;
				data[0] = (byte) lldp.getChassisIdTLv();
				data[1] = (byte) lldp.getPortIdTlv();
				data[2] = (byte) lldp.getTTLTlv();
				data[13] = 1;
				data[14] = 1;
			}
			
			data[3] = (byte) lldp.getAdvPortDesc();
			data[4] = (byte) lldp.getAdvSysName();
			data[5] = (byte) lldp.getAdvSysDesc();
			data[6] = (byte) lldp.getAdvSysCap();
			data[7] = (byte) lldp.getAdvMgmtIP();
			data[8] = (byte) lldp.getDot1();
			data[9] = (byte) lldp.getDot3();
			data[10] = (byte) lldp.getDcbx();
			data[11] = (byte) lldp.getFcoeApp();
			data[12] = (byte) lldp.getFcoeLogLink();

			int count = 0;
			// Element i sets bit i, because count equals i, and only a value of exactly 1 counts;
			// element 0 is never read. E.g. type 1 with port ID and TTL at 1 and all advertise
			// flags at 0 gives 1 + 2 + 4 + 8192 + 16384 = 24583.
			for(int i=1; i<15; i++){
				count++;
				if(data[i] == 1){
					// Math.pow returns a double, and the compound assignment casts the sum back to
					// int.
					tlv += 	Math.pow(2, count);
				}
			}
		}catch(Exception ex){
			// On an exception, the bits set so far are returned.
			ex.printStackTrace();
		}
		return tlv;
	}
	
	public void createDomainObject(DomainObjectI obj) throws DaoException {
		final LLDP lldpNew = (LLDP) obj;
		final Map lldpMap = getCreatePropertyMap(lldpNew);
		final DtoImpl dto = new DtoImpl("OBROREN_LLDPPROFILE",lldpMap);
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds,
						responseFilter).createObject(dto);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}

	}

	public void removeDomainObject(DomainObjectI obj) throws DaoException {
	}

	/**
	 * Sends the full property map with setObject.
	 */
	public void updateDomainObject(DomainObjectI obj) throws DaoException {
		final LLDP lldpNew = (LLDP) obj;
		final Map lldpMap = getPropertyMap(lldpNew);
		final DtoImpl dto = new DtoImpl("OBROREN_LLDPPROFILE",lldpMap);
		try {
			DaoFactory.getInstance().getDao(sessionContext, ds,
						responseFilter).setObject(dto);
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new DaoException(e);
		}

	}

	/**
	 * Builds one DELETE_INSTANCE request per profile, keyed by type and name, then sends the whole
	 * batch in one call.
	 */
	public void deleteDomainObjects(List<LLDP> lldpList) throws DaoException {
		ArrayList lldprofiles = new ArrayList();
		final Iterator i = lldpList.iterator();
		while (i.hasNext()) {		
				
				final LLDP obj = (LLDP) i.next();
				Collection collection = new ArrayList();
		    	collection.add(new Property(LLDPDao.TYPE, new Integer(obj.getType()))); 
		    	collection.add(new Property(LLDPDao.NAME,obj.getProfileName()));
		    	Map m = Property.convertPropertyCollectionToMap(collection);
		    	final DtoImpl dto = new DtoImpl("OBROREN_LLDPPROFILE",m);		
				lldprofiles.add(new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] { dto}));
						
		}
		try {
				DaoFactory.getInstance().getDao(sessionContext, ds,
						responseFilter).sendRequests(lldprofiles);
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				throw new DaoException(e);
			}
		
	}
}
