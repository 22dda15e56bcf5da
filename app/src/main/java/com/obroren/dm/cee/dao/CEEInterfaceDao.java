/*
 * Declares the DAO contract for CEE physical interfaces, joining the create, update and remove
 * contracts with reads of interfaces, SFP data and statistics, and naming the DTO properties an
 * update sends.
 */
package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;
import com.obroren.dm.cee.CEEPortStats;
import com.obroren.dm.cee.CEESFP;
import com.obroren.web.port.view.FCoEStatsModel;
import com.obroren.web.port.view.LLDPStatsModel;

import java.util.Collection;

/**
 * Class represents the CEE Interface Dao interface.
 *  
 * 
 */
public interface CEEInterfaceDao extends UpdatableObjectsDao, RemovableObjectsDao, CreatableObjectsDao {

 
    /**
     * These strings are the property names placed in the DTO sent when a
     * Obroren_CEEPhysicalInterface is updated. Renaming a constant changes the name the backend
     * receives.
     */
    public final static String SLOT_NO = "SlotNumber";
    public final static String TE_PORT = "TEPort";
    /**
     * Sent as 1 when the interface state is on and 2 when it is off.
     */
    public final static String STATE = "portState";
    public static final String ENABLED = "Enabled";
    public static final String MODE = "Mode";
    public final static String L2_MODE = "L2Mode";
    public static final String CEEMAP = "Ceemap";
    public static final String TCMAP = "TCMap";
    public static final String DCBXVER = "LLDPDCBXVer";
    public static final String LLDPPROFILE = "LLDPProfile";
    /**
     * Sent as 1 or 0, and only when the LLDP state has changed.
     */
    public static final String LLDPSTATUS = "LLDPStatus";
    public static final String FCOEPRIORITYBIT = "FCoEPriorityBits" ;
    public static final String DEFAULTCOS = "DefaultCoS" ;
    public static final String FCoEPROVISION = "FCoEProvision";

	/**
	 * The implementation logs a read failure and returns null instead of throwing, so callers must
	 * check for null.
	 */
	public Collection getAllCEEInterface() throws DaoException;

    /**
     * The implementation builds the device id from TE, the slot, a slash and the port, so slot 1
     * port 5 gives TE1/5.
     */
    public CEESFP getCEESFP(int slotnumber, int portnumber) throws DaoException;

    public CEEPortStats getCEEStats(String ifIndex) throws DaoException;

    /**
     * The ifIndex is matched as the ifName inside an Index value map.
     */
    public LLDPStatsModel getLLDPStatsforInterface(String ifIndex) throws DaoException;

	public void clearStatistics(String ifIndex) throws DaoException;
	
	public FCoEStatsModel getFCoEStatsforInterface(String ifIndex) throws DaoException;
	

}
