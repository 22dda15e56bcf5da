/*
 * Builds VLAN model objects from DTO property bags and looks up existing VLANs through a DAO bound
 * to the current session. createVLAN maps named properties onto a new VLANImpl. getAllVLANs and
 * getVLAN fetch through getDao, which builds a DAO from the SessionInfo context and URL on each
 * call. The factory is a singleton created on first use.
 */
package com.obroren.dm.cee;

import com.obroren.da.DTO;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.dao.VLANDao;
import com.obroren.dm.cee.dao.VLANDaoImpl;
import com.obroren.transport.Property;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VLANFactory {
	
	private static Logger logger = WTLoggerFactory.getLogger(VLANFactory.class);
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static VLANFactory instance; 
	    
    private VLANFactory() {
        super();
    }
    
    public static VLANFactory getInstance() {
        if (instance == null) {
            instance = new VLANFactory();
        }
        return instance;
    }

	/**
	 * Never returns null. A null DTO, a missing property or a bad cast is caught and logged, and
	 * the VLANImpl comes back holding whatever was set before the failure, so properties later in
	 * the sequence keep their defaults.
	 */
	public VLAN createVLAN(DTO aDto) {
		VLAN newVLAN = new VLANImpl();
		
		try{
			if(aDto == null) {
				throw new IllegalArgumentException("null dto");
			}
			newVLAN.setVlanID(aDto.getProperty("VlanID").getIntValue());
			newVLAN.setAdminStatus(aDto.getProperty("AdminStatus").getBooleanValue());
			newVLAN.setFCOEEnabled(aDto.getProperty("IsFCoEEnabled").getBooleanValue());
			newVLAN.setNative(aDto.getProperty("isNative").getBooleanValue());
			newVLAN.setVLANName((String)aDto.getProperty("VlanName").getValue());
			newVLAN.setPrimaryIPAddress((String)aDto.getProperty("PrimaryIP").getValue());
			newVLAN.setVLANName((String)aDto.getProperty("VlanName").getValue());
			newVLAN.setProtocolState(aDto.getProperty("ProtocolState").getBooleanValue());
			Property vlanProperty = aDto.getProperty("SecondaryIPs");
			List secondaryIPList = vlanProperty.getValues();
			Iterator secondaryIPListItr = secondaryIPList.iterator();
			List<String> validIPList = new ArrayList<String>();
			String secondaryIP = "";
			while(secondaryIPListItr.hasNext()){
				Object secondaryIPValue = secondaryIPListItr.next();
				secondaryIP = (secondaryIPValue == null) ? null : secondaryIPValue.toString();
				if(secondaryIP != null){
					validIPList.add(secondaryIP);
				}
			}
			newVLAN.setSecondaryIPAddresses(validIPList);
			newVLAN.setInterfaces(aDto.getProperty("Members").getValues());
			Property isVlanClassifiedProp = aDto.getProperty("IsVlanClassified");
			List<Boolean> vlanClassifiedList = new ArrayList<Boolean>();
			Boolean isVlanClassifed;
			// Only the exact string "1" counts as classified, so ["1","0","yes"] gives
			// [true,false,false]. The flags keep the order of the Members list so that
			// VLANImpl.isVlanClassified can pair them by index.
			for(String classified : (List<String>)isVlanClassifiedProp.getValues()){
				isVlanClassifed = classified.equals("1");
				vlanClassifiedList.add(isVlanClassifed);
			}
			newVLAN.setVlanClassified(vlanClassifiedList);
		}  catch (Exception e) {
			logger.error("Failed to create VLAN Model object", e);
		}
		
		return newVLAN;
	}

	public VLAN getVLAN(int slotID, int vlanID) throws DaoException {
		VLAN aVlan = null;
		// Fetches the full list on each call and returns the first VLAN whose ID equals vlanID, or
		// null when none matches.
		Iterator itr = getAllVLANs().iterator();
		while(itr.hasNext()) {
			 aVlan = (VLAN) itr.next();
			 if(aVlan.getVlanID() == vlanID) {
				return aVlan;
			}
		}
		return null;
	}
	
	public List<VLAN> getAllVLANs() throws DaoException {
		// Any failure from the DAO is logged and rethrown wrapped in a DaoException.
		try {
			return getDao().getAllVLANs();
		} catch (Exception e) {
			logger.error("Failed to get all VLANS", e);
			throw new DaoException(e);
		} 
	}
	
	/** The DAO of the session context and URL current at this call. */
	public VLANDao getDao() {
		return VLANDaoImpl.getVLANDaoImpl(
						SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
	}

}
