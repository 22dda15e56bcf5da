/*
 * Holds two access tables as string constants and has no logic, so any reader must split each
 * table into rows on newline and into fields on comma-space. RBAC_MATRIX gives one access level
 * per role for each RBAC class name. AD_MATRIX gives per-domain levels and a switch-membership
 * flag for a subset of those same names. The class name at the start of each row is the only key
 * that links the two tables, so a renamed class must be changed in both strings. Both fields are
 * compile-time constants, so Java inlines them into classes that read them, and those classes must
 * be recompiled after an edit.
 */
package com.obroren.wtcommon.access;

/**
 * Static RBAC role permissions and Admin Domain access settings, one line per RBAC class.
 */
public class StaticRbacAndAdMap {
    /**
     * Each row is a class name followed by ten role=level pairs, always in the order Operator,
     * Admin, SwitchAdmin, SecurityAdmin, BasicSwitchAdmin, Factory, Root, FabricAdmin, ZoneAdmin,
     * User. Each level is Full-Access, Read-Only or No-Access. The last row has no trailing
     * newline. For example, the Zoning row gives ZoneAdmin Full-Access and SecurityAdmin
     * Read-Only. Root has Full-Access on every row except PhysicalComputerSystem, where it is
     * Read-Only. Debug is the only row where Root alone has Full-Access. Factory matches Root on
     * every row except Debug, where it has No-Access. A new row must keep the same role order and
     * the same separators.
     */
    public static final String RBAC_MATRIX =     
"RBAC_Audit, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_ADSelect, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n"
+"RBAC_AG, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_Authentication, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n"
+"RBAC_Blade, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_ChassisConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_ConfigManagement, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=Read-Only, User=No-Access\n"
+"RBAC_Debug, Operator=No-Access, Admin=No-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=No-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n"
+"RBAC_Diagnostics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_EthernetConfig, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_Fabric, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_FabricDistribution, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=No-Access\n"
+"RBAC_FabricRouting, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_FICON, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_FirmwareManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_FRUManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_HA, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_ISCSI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_License, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_LocalUserEnvironment, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Full-Access\n"
+"RBAC_Logging, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_ManagementAccessConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_MAPS, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_ManagementServer, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_NameServer, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_NxPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_PhysicalComputerSystem, Operator=Read-Only, Admin=Read-Only, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Read-Only, Root=Read-Only, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_PKI, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Read-Only, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_RADIUS, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n"
+"RBAC_RoutingAdvanced, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_RoutingBasic, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_Security, Operator=No-Access, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_SessionManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_SNMP, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_Statistics, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_StatisticsDevice, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_StatisticsPort, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_SwitchConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_SwitchManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_SwitchManagementIPConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_SwitchPortConfiguration, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_SwitchPortManagement, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=Full-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Read-Only, User=Read-Only\n"
+"RBAC_Topology, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=No-Access, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_UserManagement, Operator=No-Access, Admin=Full-Access, SwitchAdmin=No-Access, SecurityAdmin=Full-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=No-Access, ZoneAdmin=No-Access, User=No-Access\n"
+"RBAC_WWNCard, Operator=Full-Access, Admin=Full-Access, SwitchAdmin=Full-Access, SecurityAdmin=No-Access, BasicSwitchAdmin=No-Access, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=No-Access, User=Read-Only\n"
+"RBAC_Zoning, Operator=Read-Only, Admin=Full-Access, SwitchAdmin=Read-Only, SecurityAdmin=Read-Only, BasicSwitchAdmin=Read-Only, Factory=Full-Access, Root=Full-Access, FabricAdmin=Full-Access, ZoneAdmin=Full-Access, User=Read-Only";

    /**
     * Rows use a different layout from RBAC_MATRIX: the three domain columns AD0, AD255 and others
     * are written as "name: level", and the last field is "Switch membership required=" followed
     * by true or false. Unlike RBAC_MATRIX, this string ends with a newline. Every class name here
     * also appears in RBAC_MATRIX, but not every RBAC_MATRIX class has a row here; Audit, AG and
     * Debug, for example, have none. Most rows are Full-Access in all three domains. The
     * exceptions include Zoning, where AD255 is No-Access while AD0 and others are Full-Access,
     * and StatisticsPort, which is Full-Access only in AD0.
     */
    public static final String AD_MATRIX =     
"RBAC_ADSelect, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n"
+"RBAC_Blade, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_ConfigManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_EthernetConfig, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_Fabric, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n"
+"RBAC_FabricDistribution, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n"
+"RBAC_FabricRouting, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_FICON, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_FirmwareManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_FRUManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_HA, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_ISCSI, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n"
+"RBAC_License, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_LocalUserEnvironment, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n"
+"RBAC_Logging, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_MAPS, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_NameServer, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n"
+"RBAC_RADIUS, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_RoutingAdvanced, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_RoutingBasic, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_Security, AD0: Full-Access, AD255: Full-Access, others: No-Access, Switch membership required=false\n"
+"RBAC_SNMP, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_Statistics, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n"
+"RBAC_StatisticsPort, AD0: Full-Access, AD255: Read-Only, others: Read-Only, Switch membership required=true\n"
+"RBAC_SwitchConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_SwitchManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_SwitchManagementIPConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=true\n"
+"RBAC_SwitchPortConfiguration, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n"
+"RBAC_SwitchPortManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n"
+"RBAC_Topology, AD0: Read-Only, AD255: Read-Only, others: Read-Only, Switch membership required=false\n"
+"RBAC_UserManagement, AD0: Full-Access, AD255: Full-Access, others: Full-Access, Switch membership required=false\n"
+"RBAC_Zoning, AD0: Full-Access, AD255: No-Access, others: Full-Access, Switch membership required=false\n";
    
}
