/*
 * Declares the keys placed into OBROREN_LLDPPROFILE property maps and a read of all stored
 * profiles. LLDPDaoImpl implements it and uses these keys to build its create, update and delete
 * requests.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.cee.LLDP;

import java.util.List;

/**
 * Property keys for OBROREN_LLDPPROFILE requests built in LLDPDaoImpl. They are sent as written,
 * so renaming one changes the request.
 */
public interface LLDPDao extends UpdatableObjectsDao, RemovableObjectsDao, CreatableObjectsDao{
	public static final String TYPE = "lldpProfileType";
	public static final String   NAME = "lldpProfileName";
	public static final String DESCRIPTION = "Description";
	public static final String MODE = "Mode";
	public static final String HELLO = "Hello";
	public static final String MULTIPLIER = "Multiplier";
	public static final String SYSTEM_DESCRIPTION = "SystemDescription";
	public static final String SYSTEM_NAME = "SystemName";
	/**
	 * LLDPSTATE, TRANSMITINTERVAL, SYSTEM_DESCRIPTION and SYSTEM_NAME are sent by getPropertyMap
	 * only for type 1 profiles; any other type sends NAME instead.
	 */
	public static final String LLDPSTATE = "lldpState";
	public static final String OPTIONAL = "Optional-tlv";
	public static final String CHASSIS_ID_TLV = "chassisIdTLV";
	public static final String PORT_ID_TLV = "portIdTlv";
	public static final String TTL_TLV = "ttlTlv";
	public static final String DOT1 = "AdvDot1";
	public static final String DOT3 = "AdvDot3";
	public static final String DCBX = "AdvDCBX";
	public static final String TRANSMITINTERVAL = "txInterval";
	public static final String PRIORITY_BITS = "FCoEPriorityBits";
	public static final String FCOEAPP = "AdvFCoEApp";
	public static final String FCOELOGLINK = "AdvFCoELogLink";
	public static final String ADVPORTDESC="AdvPortDesc";
	public static final String ADVSYSNAME="AdvSysName";
	public static final String ADVSYSDESC="AdvSysDesc";
	public static final String ADVSYSCAP="AdvSysCap";
	public static final String ADVMGMTIP="AdvMgmtIP";
	public static final String LLDPENABLETLV = "lldpEnableTLV";
	
	/**
	 * LLDPDaoImpl fills this from every OBROREN_LLDPPROFILE instance, in the returned collection's
	 * iteration order.
	 */
	public List<LLDP> getAllConfigurations() throws DaoException;
}
