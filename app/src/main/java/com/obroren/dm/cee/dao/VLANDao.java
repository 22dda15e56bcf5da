package com.obroren.dm.cee.dao;

import com.obroren.dm.CreatableObjectsDao;
import com.obroren.dm.DaoException;
import com.obroren.dm.RemovableObjectsDao;
import com.obroren.dm.UpdatableObjectsDao;

import java.util.List;

/**
 * This is the DAO for VLAN
 */
public interface VLANDao extends  UpdatableObjectsDao, RemovableObjectsDao,CreatableObjectsDao{
    
	/**
	 * The VLAN ID
	 */
    public final static String VLAN_ID = "VlanID";
    /**
     * The VLAN Name
     */
    public final static String VLAN_NAME = "VlanName";
    /**
     * The admin status
     */
    public final static String ADMIN_STATUS = "AdminStatus";
    /**
     * The protocol state
     */
    public final static String PROTOCOL_STATE = "ProtocolState";
    /**
     * The interface IP
     */
    public final static String PRIMARY_IP = "PrimaryIP";
    /**
     * The FCOE enabled or not
     */
    public final static String ISFCOE_ENABLED = "IsFCoEEnabled";
    /**
     * The VLAN as members
     */
    public final static String MEMBERS = "Members";
    /**
     * The secondary IP addressess
     */
    public final static String SECONDARY_IPS = "SecondaryIPs";
    /**
     * Native or not
     */
    public final static String ISNATIVE = "isNative";
    /**
     * VLAN is classified or not
     */
    public final static String ISVLANCLASIFIED = "IsVlanClassified";

    /**
     * This method is used to get all vlan
     * @return List
     * @throws DaoException
     */
    public List getAllVLANs()  throws DaoException;
}
