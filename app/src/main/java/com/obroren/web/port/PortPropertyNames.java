/*
 * Collects the string keys of the attributes shown and edited in the port properties dialog; the
 * class has no behaviour of its own.
 */
package com.obroren.web.port;

/**
 * This class contains attribute names to be used with port properties dialog.
 *
 */
public class PortPropertyNames {
    /* property attributes */
    public static final String        SYSTEMCREATIONNAME        = "SystemCreationClassName";
    public static final String        SYSTEMNAME                = "SystemName";

    /* property attributes */
    public static final String        CREATIONCLASSNAME         = "CreationClassName";
    public static final String        DEVICEID                  = "DeviceID";
    public static final String        FrameSize                 = "FrameSize";
    public static final String        FillWord                  = "FillWord";
    /**
     * The field name and value differ here. The value "configuredDesiredBBCredits" is the string
     * that must match.
     */
    public static final String        ConfiguredBuff            = "configuredDesiredBBCredits";
    public static final String        OCTECTSPEEDCOMBO          = "Octetspeedcombo";
    public static final String        PERMANENTADDRESS          = "PermanentAddress";
    public static final String        PORTNUMBER                = "PortNumber";
    public static final String        PORTTYPE                  = "PortType";
    public static final String        PORTSPEED                 = "Speed";
    public static final String        PORTMAXSPEED              = "MaxSpeed";
    public static final String        SLOTPORT                  = "SlotPort";
    public static final String        PORTNAME                  = "PortName";
    public static final String        OPERATIONALSTATUS         = "OperationalStatus";
    public static final String        ENABLEDSTATE              = "EnabledState";
    public static final String        REQUESTEDSTATE            = "RequestedState";
    public static final String        ISENABLED                 = "IsEnabled";
    /**
     * The value "ISLModeEnable" does not contain the LB from the field name; code matching the
     * attribute uses the value.
     */
    public static final String        ISLBMODEENABLE            = "ISLModeEnable";

    /* Other property constants */
    public static final String        RECOMMENDED_BUFFERS       = "RecommendedBuffers";
    public static final String        REMAINING_BUFFERS         = "RemainingBuffers";
    /**
     * Unlike its neighbours, this value is all lower case, which matters wherever keys are
     * compared case-sensitively.
     */
    public static final String        PORT_BUFFERS              = "portbuffers";
    public static final String        NON_DFE                   = "isPortNonDFEEnabled";
    public static final String        PORTPEERBEACON            = "portPeerBeacon";
}
