/*
 * Holds the property names used for ports as shared string constants, so callers spell each key
 * the same way; the class has no state and no methods.
 */
package com.obroren.web.port;

/**
 * This class contains the property names that are being used in this component
 */
public class PortPropertyNames {
   public static final String SYSTEMCREATIONNAME = "SystemCreationClassName";
   public static final String SYSTEMNAME = "SystemName";
   public static final String CREATIONCLASSNAME = "CreationClassName";
   public static final String DEVICEID = "DeviceID";
   public static final String PERMANENTADDRESS = "PermanentAddress";
   public static final String PORTNUMBER = "PortNumber";
   public static final String PORTTYPE = "PortType";
   /**
    * Constant names and their values do not always match, as PORTSPEED holds "Speed" and SLOTPORT
    * holds "SlotPort", so match on the value when reading stored properties.
    */
   public static final String PORTSPEED = "Speed";
   public static final String PORTMAXSPEED = "MaxSpeed";
   public static final String SLOTPORT = "SlotPort";
   public static final String PORTNAME = "PortName";
   public static final String OPERATIONALSTATUS = "OperationalStatus";
   public static final String ENABLEDSTATE = "EnabledState";
   public static final String REQUESTEDSTATE = "RequestedState";
   public static final String ISENABLED = "IsEnabled";
   public static final String ISLBMODEENABLE = "ISLModeEnable";

}
