/*
 * Builds a fixed registry of RBAC class types from lists of names, choosing which lists apply by
 * the switch firmware version read once when the class loads. Each accepted name gets the next
 * integer value, so a name's value depends on which groups came before it. Names are kept in a map
 * for lookup, and a sorted array of the same objects serves as the enum's supported set. The
 * map-filling block must run before the array block, because the array is copied from the map.
 */
package com.obroren.dm.access;

import com.obroren.da.ObrorenEnum;
import com.obroren.wtcommon.util.FirmwareVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class RBACClassType extends ObrorenEnum {
	/**
	 * Read once during class initialization; changing this field later does not rebuild the map or
	 * the array.
	 */
	public static FirmwareVersion switchFirmware = FirmwareVersion.getSwitchFirmwareVersion();
	
	public static final String[] MetaClass_Notations = {"RBAC_Audit", "RBAC_AdminDomains", "RBAC_ADSelect", "RBAC_AG", "RBAC_Authentication", "RBAC_Blade", "RBAC_ChassisConfiguration", "RBAC_ConfigManagement", "RBAC_Debug", "RBAC_Diagnostics", "RBAC_EthernetConfig", "RBAC_Fabric", "RBAC_FabricDistribution", "RBAC_FabricRouting", "RBAC_MAPS", "RBAC_Factory", "RBAC_FICON", "RBAC_FirmwareManagement", "RBAC_FRUManagement", "RBAC_HA", "RBAC_ISCSI", "RBAC_License", "RBAC_LocalUserEnvironment", "RBAC_Logging", "RBAC_ManagementAccessConfiguration", "RBAC_ManagementServer", "RBAC_NameServer", "RBAC_NxPortManagement", "RBAC_PhysicalComputerSystem", "RBAC_PKI", "RBAC_RADIUS", "RBAC_Reboot", "RBAC_RoutingAdvanced", "RBAC_RoutingBasic", "RBAC_Security", "RBAC_SessionManagement", "RBAC_SNMP", "RBAC_Statistics", "RBAC_StatisticsDevice", "RBAC_StatisticsPort", "RBAC_SwitchConfiguration", "RBAC_SwitchManagement", "RBAC_SwitchManagementIPConfiguration", "RBAC_SwitchPortConfiguration", "RBAC_SwitchPortManagement", "RBAC_Topology", "RBAC_UserManagement", "RBAC_USBManagement", "RBAC_WWNCard", "RBAC_Zoning"};
	public static final String[] MetaClass_Notations_6_2_0 = {"RBAC_Configure", "RBAC_IPSec"};
	public static final String[] MetaClass_Notations_6_3_0 = {"RBAC_DCE", "RBAC_FCoE"};
	public static final String[] MetaClass_Notations_6_4_0 = {"RBAC_ChassisManagement","RBAC_DMM","RBAC_EncryptionConfiguration","RBAC_EncryptionManagement","RBAC_FIPSBootprom","RBAC_FIPSCfg","RBAC_FirmwareKeyManagement","RBAC_Nocheck","RBAC_PortMirror","RBAC_Restricted","RBAC_RoleConfig","RBAC_IPfilter"};
	
	private static final HashMap<String, RBACClassType> map = new HashMap<String, RBACClassType>();
	static{
		// The counter carries across groups: the 50 base names take 0 to 49, so on 6.2.0 or later
		// RBAC_Configure gets 50.
		int index = 0;
		for(int i = 0; i < MetaClass_Notations.length; i++){
			map.put(MetaClass_Notations[i],  new RBACClassType(index++, MetaClass_Notations[i]));
		}
		if(switchFirmware.greaterThanorEquals(new FirmwareVersion("6.2.0"))){
			for(int i = 0; i < MetaClass_Notations_6_2_0.length; i++){
				map.put(MetaClass_Notations_6_2_0[i],  new RBACClassType(index++, MetaClass_Notations_6_2_0[i]));
			}
		}
		// This group is also added on exactly 6.1.2, where the 6.2.0 group is skipped, so there
		// RBAC_DCE gets 50.
		if(switchFirmware.greaterThanorEquals(new FirmwareVersion("6.3.0")) ||  switchFirmware.equals(new FirmwareVersion("6.1.2"))){
			for(int i = 0; i < MetaClass_Notations_6_3_0.length; i++){
				map.put(MetaClass_Notations_6_3_0[i],  new RBACClassType(index++, MetaClass_Notations_6_3_0[i]));
			}
		}if(switchFirmware.greaterThanorEquals(new FirmwareVersion("6.4.0"))){
			for(int i = 0; i < MetaClass_Notations_6_4_0.length; i++){
				map.put(MetaClass_Notations_6_4_0[i],  new RBACClassType(index++, MetaClass_Notations_6_4_0[i]));
			}
		}
	}
	
	public static final RBACClassType[] all;
	static{
		ArrayList<RBACClassType> list = new ArrayList<RBACClassType>(map.values());
		// HashMap values come back in no set order, so sorting is what gives the array a
		// repeatable order.
		Collections.sort(list);
		all = new RBACClassType[list.size()];
		for(int i = 0; i < list.size(); i++){
			all[i] = list.get(i);
		}
	}
	
	/**
	 * This object is never put in the map or the array, so getType, contains and size do not see
	 * it.
	 */
	public static final RBACClassType DEFAULT_AD_PERM_CLASS = new RBACClassType(999999999, "RBAC_DefaultADPerm");
	
	/**
	 * Returns null for any name not registered for the current firmware.
	 */
	public static RBACClassType getType(String name){
		return map.get(name);
	}
	
	public static boolean contains(String name){
		return map.get(name) != null;
	}
	
	public static int size(){
		return all.length;
	}
	
	protected RBACClassType(int value, String name) {
		super(value, value, name);
	}

	@Override
	public ObrorenEnum[] getSupportedEnums() {
		return all;
	}
	
	public String getName(){
		return getStringValue();
	}
}
