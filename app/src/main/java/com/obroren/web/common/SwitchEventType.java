/*
 * Defines the fixed set of sixteen switch event types used as keys for listener registration and
 * event firing, each with an integer value and a display string, built on ObrorenEnum. The
 * constructor is private, so only these constants exist and each value has exactly one instance,
 * which lets them act as map keys in EventHandler. The shared types array lists them all and is
 * what both getTypes and getSupportedEnums hand out.
 */
package com.obroren.web.common;

import com.obroren.da.ObrorenEnum;

public class SwitchEventType extends ObrorenEnum {
    public static final int FABRIC_EVENT_VALUE = 0;
    public static final SwitchEventType FABRIC_EVENT = new SwitchEventType(FABRIC_EVENT_VALUE, "Fabric");
    public static final int NAME_SERVER_EVENT_VALUE = 1;
    public static final SwitchEventType NAME_SERVER_EVENT = new SwitchEventType(NAME_SERVER_EVENT_VALUE, "Name Server");
    public static final int ZONE_EVENT_VALUE = 2;
    public static final SwitchEventType ZONE_EVENT = new SwitchEventType(ZONE_EVENT_VALUE, "Zone");
    public static final int HA_EVENT_VALUE = 3;
    public static final SwitchEventType HA_EVENT = new SwitchEventType(HA_EVENT_VALUE, "HA");
    public static final int FCR_EVENT_VALUE = 4;
    public static final SwitchEventType FCR_EVENT = new SwitchEventType(FCR_EVENT_VALUE, "FCR");
    public static final int ISCSI_AUTH_EVENT_VALUE = 5;
    public static final SwitchEventType ISCSI_AUTH_EVENT = new SwitchEventType(ISCSI_AUTH_EVENT_VALUE, "ISCSI_AUTHENTICATION");
    public static final int ISCSI_DD_EVENT_VALUE = 6;
    public static final SwitchEventType ISCSI_DD_EVENT = new SwitchEventType(ISCSI_DD_EVENT_VALUE, "ISCSI_DD");
    public static final int ISCSI_PORT_EVENT_VALUE = 7;
    public static final SwitchEventType ISCSI_PORT_EVENT = new SwitchEventType(ISCSI_PORT_EVENT_VALUE, "ISCSI_PORT");
    public static final int ISCSI_DEVICE_EVENT_VALUE = 8;
    public static final SwitchEventType ISCSI_DEVICE_EVENT = new SwitchEventType(ISCSI_DEVICE_EVENT_VALUE, "ISCSI_DEVICE");

    public static final int AD_EFFECTIVE_EVENT_VALUE = 9;
    public static final SwitchEventType AD_EFFECTIVE_EVENT = new SwitchEventType(AD_EFFECTIVE_EVENT_VALUE, "AD_EFFECTIVE");
    public static final int AD_DEFINED_EVENT_VALUE = 10;
    public static final SwitchEventType AD_DEFINED_EVENT = new SwitchEventType(AD_DEFINED_EVENT_VALUE, "AD_DEFINED");
    public static final int ISCSI_TXNABORT_EVENT_VALUE = 11;
    public static final SwitchEventType ISCSI_TXNABORT_EVENT = new SwitchEventType(ISCSI_TXNABORT_EVENT_VALUE, "ISCSI_TXNABORT");
    public static final int ISCSI_SERVICE_ENABLE_EVENT_VALUE = 12;
    public static final SwitchEventType ISCSI_SERVICE_ENABLE_EVENT = new SwitchEventType(ISCSI_SERVICE_ENABLE_EVENT_VALUE, "ISCSI_SERVICE_ENABLE");
    public static final int ISCSI_SERVICE_DISABLE_EVENT_VALUE = 13;
    public static final SwitchEventType ISCSI_SERVICE_DISABLE_EVENT = new SwitchEventType(ISCSI_SERVICE_DISABLE_EVENT_VALUE, "ISCSI_SERVICE_DISABLE");
    /**
     * Listeners may register for CEE and FCoE, but EventHandler's poller maps no timestamp
     * attribute to them, so it never fires either.
     */
    public static final int CEE_EVENT_VALUE = 14;
    public static final SwitchEventType CEE_EVENT = new SwitchEventType(CEE_EVENT_VALUE, "CEE");
    public static final int FCOE_EVENT_VALUE = 15;
    public static final SwitchEventType FCOE_EVENT = new SwitchEventType(FCOE_EVENT_VALUE, "FCoE");

    /**
     * The constants are listed in value order, so types[n] has value n, from 0 to 15. A new
     * constant must be added here too, or removeListener(l) and getSupportedEnums will not cover
     * it.
     */
    private static final SwitchEventType[] types = { FABRIC_EVENT, NAME_SERVER_EVENT, ZONE_EVENT, HA_EVENT, FCR_EVENT, 
        ISCSI_AUTH_EVENT, ISCSI_DD_EVENT, ISCSI_PORT_EVENT, ISCSI_DEVICE_EVENT, AD_EFFECTIVE_EVENT,
        AD_DEFINED_EVENT, ISCSI_TXNABORT_EVENT, ISCSI_SERVICE_ENABLE_EVENT, ISCSI_SERVICE_DISABLE_EVENT, CEE_EVENT, FCOE_EVENT };
    
    /**
     * The same number fills both integer arguments of the ObrorenEnum constructor.
     */
    private SwitchEventType(int ordinal, String stringValue)  {
        super(ordinal, ordinal, stringValue);
    }
    
    @Override
    public ObrorenEnum[] getSupportedEnums() {
        return types;
    }
    
    /**
     * Returns the shared array itself, not a copy; EventHandler.removeListener(l) wraps it with
     * Arrays.asList to unregister a listener from every type.
     */
    public static SwitchEventType[] getTypes() {
        return types;
    }
}
