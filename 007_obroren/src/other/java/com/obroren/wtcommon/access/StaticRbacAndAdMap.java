/*
 * Holds two fixed permission tables as text constants: one gives each role's access level for each
 * permission, and the other gives each permission's access by admin domain and whether switch
 * membership is needed. Both are plain strings with one record per line and comma-separated
 * fields, so a reader has to split first on newlines and then on ", " to get values. The class has
 * no methods, so any use goes through the two public static fields. Every permission named in
 * AD_MATRIX also has a row in RBAC_MATRIX, so the two tables can be matched on their first field.
 */
package com.obroren.wtcommon.access;

/**
 * Declares only static final constants and no constructor, so the default public constructor
 * exists, but an instance carries no state of its own.
 */
public class StaticRbacAndAdMap {

	/**
	 * Each line starts with a permission name, followed by ten Role=Access pairs in the same role
	 * order on every line, with each access being Full-Access, Read-Only or No-Access. Every line
	 * after the first begins with "\n", so unlike AD_MATRIX the text ends right after the
	 * RBAC_Zoning row with no trailing newline. For example, RBAC_Zoning gives
	 * ZoneAdmin=Full-Access and Operator=Read-Only, and RBAC_Debug grants Full-Access to Root
	 * alone. Root is Full-Access on every line except RBAC_PhysicalComputerSystem, where it is
	 * Read-Only. These pairs use "=", while AD_MATRIX uses ": " for domains, so the two tables
	 * need different field splitting.
	 */
	public static final String 
		RBAC_MATRIX = 		"RBAC_Audit, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_AdminDomains, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access" +
				"\nRBAC_ADSelect, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access" +
				"\nRBAC_AG, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_Authentication, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access" +
				"\nRBAC_Blade, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_ChassisConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_ConfigManagement, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=No-Access" +
				"\nRBAC_Debug, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=No-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access" +
				"\nRBAC_Diagnostics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_EthernetConfig, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_Fabric, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_FabricDistribution, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=No-Access" +
				"\nRBAC_FabricRouting, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_Factory, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access" +
				"\nRBAC_FICON, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_FirmwareManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_FRUManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_HA, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_ISCSI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_License, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_LocalUserEnvironment, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access" +
				"\nRBAC_Logging, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_ManagementAccessConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_MAPS, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_ManagementServer, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_NameServer, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_NxPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_PhysicalComputerSystem, Operator=Read-Only, Admin=Read-Only, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Read-Only, Root=Read-Only, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_PKI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_RADIUS, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access" +
				"\nRBAC_RoutingAdvanced, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_RoutingBasic, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_Security, Operator=No-Access, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_SessionManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_SNMP, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_Statistics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_StatisticsDevice, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_StatisticsPort, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_SwitchConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_SwitchManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_SwitchManagementIPConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_SwitchPortConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_SwitchPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only" +
				"\nRBAC_Topology, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_UserManagement, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access" +
				"\nRBAC_WWNCard, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only" +
				"\nRBAC_Zoning, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Read-Only"
			;
	
	
	// Each line: permission, access in AD0, AD255 and other domains, and whether switch membership is required.
	public static final String 
		AD_MATRIX =  "RBAC_AdminDomains, AD0: Read-Only, AD255: Full-Access, others: Read-Only, Switch membership required=false" +
				"\nRBAC_ADSelect, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false" +
				"\nRBAC_Blade, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_ConfigManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_EthernetConfig, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_Fabric, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false" +
				"\nRBAC_FabricDistribution, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false" +
				"\nRBAC_FabricRouting, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_FICON, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_FirmwareManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_FRUManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_HA, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_ISCSI, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false" +
				"\nRBAC_License, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_LocalUserEnvironment, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false" +
				"\nRBAC_Logging, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_MAPS, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_NameServer, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false" +
				"\nRBAC_RADIUS, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_RoutingAdvanced, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_RoutingBasic, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_Security, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false" +
				"\nRBAC_SNMP, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_Statistics, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false" +
				"\nRBAC_StatisticsPort, AD0: Full-Access, AD255: Read-Only, others: Read-Only, Switch membership required=true" +
				"\nRBAC_SwitchConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_SwitchManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_SwitchManagementIPConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true" +
				"\nRBAC_SwitchPortConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false" +
				"\nRBAC_SwitchPortManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false" +
				"\nRBAC_Topology, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false" +
				"\nRBAC_UserManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false" +
				"\nRBAC_Zoning, AD0: Full-Access, AD255: No-Access, others: Full-Access, Switch membership required=false" +	
				"\n"  // the last line is newline-terminated too
				;

}
