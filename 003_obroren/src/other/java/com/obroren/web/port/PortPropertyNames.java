/*
 * Fixed string keys for reading and writing port properties by name; the key text, not the
 * constant's name, is what gets matched, so changing a value changes which property is addressed.
 */
package com.obroren.web.port;

/**
 * This class holds the property names for
 * port objects.
 * 
 */


public class PortPropertyNames {
  
	 public static final String SYSTEMCREATIONNAME = "SystemCreationClassName";
	 public static final String SYSTEMNAME = "SystemName";
	 public static final String CREATIONCLASSNAME = "CreationClassName";
	 public static final String DEVICEID = "DeviceID";
     public static final String FrameSize = "FrameSize";
     public static final String FillWord = "FillWord";
	 /**
	  * This key starts with a lower-case letter and is worded differently from the constant name,
	  * so any lookup of this property must use the exact string.
	  */
	 public static final String ConfiguredBuff = "configuredDesiredBBCredits";
	 public static final String OCTECTSPEEDCOMBO = "Octetspeedcombo";
	 public static final String PERMANENTADDRESS = "PermanentAddress";
	 public static final String PORTNUMBER = "PortNumber";
	 public static final String PORTTYPE = "PortType";	 
	 public static final String PORTSPEED = "Speed";
	 public static final String PORTMAXSPEED = "MaxSpeed";
	 public static final String SLOTPORT = "SlotPort";
	 public static final String PORTNAME="PortName";
	 public static final String OPERATIONALSTATUS = "OperationalStatus";
	 public static final String ENABLEDSTATE = "EnabledState";
	 public static final String REQUESTEDSTATE = "RequestedState";
     public static final String ISENABLED = "IsEnabled";
     public static final String ISLBMODEENABLE = "ISLModeEnable";
     public static final String RECOMMENDED_BUFFERS="RecommendedBuffers";
     public static final String REMAINING_BUFFERS="RemainingBuffers";
     /**
      * This key is all lower case, unlike most entries here, and its case is kept exactly as
      * written.
      */
     public static final String PORT_BUFFERS="portbuffers";
     public static final String NON_DFE="isPortNonDFEEnabled";
}
