package com.obroren.web.switchview;

import java.util.Vector;

import com.obroren.dm.datatypes.ObrorenBoolean;

import javax.swing.SwingUtilities;

/**
 * A <code>SwitchModel</code> implements a model for a Switch.
  */
public class SwitchModel implements ParseModel, SwitchAlertListener {

   /*
    * Members
    */
    private transient boolean dataChanged = false;
    private transient Vector switchListeners;

    private String fcHost;
    private String domainName;
    private String firmware;
    private String serialNo;

    private String role;
    private String switchName;
    private String totalThroughput;
    private String worldName;
    private String chassisName;

    private String fcIp;
    private String etherIp;
    private String etherNetmask;
    private String etherHost;
    private String state;
    private String etherGatewayIp;
    private String fcNetmask;
    private String beacon;
    private String LicenseId;

    private long domainId;
    /**
     * Stays -1 until setActiveCPIndex is called.
     */
    private int  activeCP = -1;

    private boolean connected;

    private int switchType = -1;
    private String switchMinorType;
    private String licensedFeature;
    private String etherIpv6;
    private String morphedWorldName;
    private String suppSN;
    private String bayId;
    private String chassisServiceTag;
    private boolean fcsEnabled;
    private boolean primaryFcs;
    /** The switch has the FC routing feature (switch.html isFCRSupported). */
    private boolean fcrFeatureSupported;
    /** The switch's telnet session limit flags, as it writes them ("yes"/"true" when reached). */
    private String maxTelnetForUser;
    private String maxTelnetTotal;
    /** The switch status (SwitchStatus): 1 healthy, 2 marginal, 3 down, 4 unmonitored, else unknown. */
    private int switchState = 0;

   /**
    *  Create an empty SwitchModel
    */
    public SwitchModel() {
	// The model registers with the shared alert model before reading its state, so a connection
	// change after this point still reaches modelChanged.
	SwitchAlertModel swAlert     = SwitchAlertModel.getInstance();
	swAlert.addSwitchAlertListener(this);
	this.connected = swAlert.isConnected();
    }

   /**
    * Attach a SwitchListener to the model
    *
    * @param l the SwitchListener to attach.
    */
    public synchronized void addSwitchListener(SwitchListener l) {
	// Copy-on-write: the clone is changed and then published, so a notification already running
	// keeps its old list. The field is replaced only when the listener is not already present, so
	// duplicates are ignored.
	Vector v = switchListeners == null ? new Vector(2) : (Vector)switchListeners.clone();
	if (!v.contains(l)) {
	    v.addElement(l);
	    switchListeners = v;
	}
    }

   /**
    * This method is called when one of the model elements is changed.
    */
    public void dataChanged(ParseEvent e) {
	// Setters only raise this flag and never notify on their own, so any number of field updates
	// between two calls here produce a single event. The flag is cleared before the event is
	// posted, so changes made after this point are reported on a later call.
	if (dataChanged) {
	    dataChanged = false;
	    Runnable chLater = new Runnable() {
		public void run() {
		    fireModelChanged(new SwitchEvent(SwitchModel.this));
		}
	    };
	    // Listeners are always notified on the Swing event thread, whatever thread delivers the
	    // parse event, so they may update components directly.
	    SwingUtilities.invokeLater(chLater);
	}
    }

   /**
    * Notify all listening classes that the data have changed.
    *
    * @param e the SwitchEvent associated with the model.
    */
    protected void fireModelChanged(SwitchEvent e) {
	if (switchListeners != null) {
	    // The list is read once into a local. Add and remove never modify a stored vector; they
	    // swap in a copy, so this loop runs over a fixed snapshot without locking. A listener
	    // added or removed during notification takes effect from the next event.
	    Vector listeners = switchListeners;
	    int count = listeners.size();
	    for (int i = 0; i < count; i++) {
		SwitchListener l = (SwitchListener)listeners.elementAt(i);
		l.modelChanged(e);
	    }
	}
    }

   /**
    * Get the active CP index.
    *
    * @return active CP index
    */
    public int getActiveCPIndex() {
        return this.activeCP;
    }

   /**
    * Get the Beacon status
    *
    * @return Beacon status
    */
    public String getBeacon() {
	return this.beacon;
    }

   /**
    * Get the Chassis name.
    *
    * @return Chassis name
    */
    public String getChassisName() {
	return this.chassisName;
    }

   /**
    * Get the domain id
    *
    * @return switch domain id
    */
    public long getDomainId() {
	return this.domainId;
    }

   /**
    * Get the domain name.
    *
    * @return switch domain name
    */
    public String getDomainName() {
	return this.domainName;
    }

   /**
    * Get the gateway IP address.
    *
    * @return IP address of the gateway
    */
    public String getEtherGatewayIp() {
	return etherGatewayIp;
    }
   /**
    * Get the ethernet host name
    *
    * @return ethernet host name
    */
    public String getEtherHost() {
	return this.etherHost;
    }
   /**
    * Get the ethernet IP address
    *
    * @return IP address of ethernet interface
    */
    public String getEtherIp() {
	return this.etherIp;
    }
   /**
    * Get the netmask of etherent.
    *
    * @return Netmask of the switch
    */
    public String getEtherNetmask() {
	return this.etherNetmask;
    }

   /**
    * Get the fibre channel host.
    *
    * @return host name of fibre channel switch
    */
    public String getFcHost() {
	return this.fcHost;
    }

   /**
    * Get the fibre channel IP address.
    *
    * @return IP address of switch
    */
    public String getFcIp() {
	return this.fcIp;
    }

   /**
    * Get the fibre channel netmask.
    *
    * @return Netmask of the switch
    */
    public String getFcNetmask() {
	return this.fcNetmask;
    }

   /**
    * Get the firmware version
    *
    * @return firmware version name
    */
    public String getFirmware() {
	return this.firmware;
    }

   /**
    * Get the license id
    *
    * @return License ID
    */
    public String getLicenseId() {
	return this.LicenseId;
    }

   /**
    * Get the switch role.
    *
    * @return switch role
    */
    public String getRole() {
	return this.role;
    }

   /**
    * Get the serial number of the switch
    *
    * @return serial number
    */

    public String getSerialNo() {
	return this.serialNo;
    }

   /**
    * Get the state of the switch.
    *
    * @return state
    */
    public String getState() {
	return this.state;
    }

   /**
    * Get the switch name.
    *
    * @return switch name
    */
    public String getSwitchName() {
	return this.switchName;
    }

   /**
    * Get total throughput
    *
    * @return total throughput of switch
    */
    public String getTotalThroughput() {
	return this.totalThroughput;
    }

   /**
    * Get the WWN of the switch.
    *
    * @return world wide number of the switch
    */
    public String getWorldName() {
	return worldName;
    }

   /**
    * Get the connection status
    *
    * @return connection status
    */
    public boolean isConnected() {
	return connected;
    }

   /**
    * This method is called when one of the switch alert element is changed.
    */
    public void modelChanged(SwitchAlertEvent e) {
	SwitchAlertModel swAlert = (SwitchAlertModel)e.getSource();
	// A disconnect with reason 1 is ignored, so the model keeps its previous connection state.
	// Every other disconnect, and every reconnect, is copied through setConnected.
	if (!swAlert.isConnected()) {
	    if (swAlert.getDisconnectedReason() == 1) {
		return;
	    }
	}
	// Like the other setters, this only marks the model changed; listeners hear of it on the next
	// call to dataChanged.
	setConnected(swAlert.isConnected());
    }

   /**
    * Remove a SwitchListener
    *
    * @param l the SwitchListener to remove
    */
    public synchronized void removeSwitchListener(SwitchListener l) {
	if ((switchListeners != null) && switchListeners.contains(l)) {
	    // The contains check avoids copying when the listener is absent; removing the last
	    // listener leaves an empty vector rather than null.
	    Vector v = (Vector)switchListeners.clone();
	    v.removeElement(l);
	    switchListeners = v;
	}
    }

   /**
    * Set the active CP index in the model
    *
    * @param activeCP Active CP index
    */
    public void setActiveCPIndex (int activeCP) {
	// Equal values are ignored so that repeated parses of an unchanged index do not trigger a
	// redraw.
	if (this.activeCP == activeCP)
	    return;
	this.activeCP = activeCP;
	dataChanged = true;
    }

   /**
    * Set the Beacon status in the model
    *
    * @param beacon Beacon status
    */
    public void setBeacon(String beacon) {
	// While the stored value is null, the value is always assigned and the model marked changed,
	// even when the new value is null too. A non-null value equal to the stored one is ignored.
	// The other String setters follow the same rule.
	if ((this.beacon != null) && this.beacon.equals(beacon)) {
	    return;
	}
	this.beacon = beacon;
	dataChanged = true;
    }

   /**
    * Set the chassis name in the model
    *
    * @param chassisName Switch Chassis name
    */
    public void setChassisName(String chassisName) {
	if ((this.chassisName != null) && this.chassisName.equals(chassisName)) {
	    return;
	}
	this.chassisName = chassisName;
	dataChanged = true;
    }
   /**
    * Set the Connection status in the model
    *
    * @param connected Connected status
    */
    public void setConnected(boolean connected) {
	if (this.connected == connected) {
	    return;
	}
	this.connected = connected;
	dataChanged = true;
    }
   /**
    * Set the Domain id of the switch.
    *
    * @param id domain id of the switch
    */
    public void setDomainId(long id) {
	// This setter assigns without comparing and never sets the change flag.
	this.domainId = id;
    }
   /**
    * Set the Domain name of the switch.
    *
    * @param name Domain name of the switch
    */
    public void setDomainName(String name) {
	if ((this.domainName != null) && this.domainName.equals(name)) {
	    return;
	}
	this.domainName = name;
	dataChanged = true;
    }

   /**
    * Set the gateway IP address in the model.
    *
    * @param etherGatewayIp IP address of gateway
    */
    public void setEtherGatewayIp(String etherGatewayIp) {
	if ((this.etherGatewayIp != null) && this.etherGatewayIp.equals(etherGatewayIp)) {
	    return;
	}
	this.etherGatewayIp = etherGatewayIp;
	dataChanged = true;
    }
   /**
    * Set the host name in the model
    *
    * @param host Host name of switch
    */
    public void setEtherHost(String host) {
	if ((this.etherHost != null) && this.etherHost.equals(host)) {
	    return;
	}
	this.etherHost = host;
	dataChanged = true;
    }
   /**
    * Set the IP address in the model
    *
    * @param etherIp IP address of switch
    */
    public void setEtherIp(String etherIp) {
	if ((this.etherIp != null) && this.etherIp.equals(etherIp)) {
	    return;
	}
	this.etherIp = etherIp;
	dataChanged = true;
    }
   /**
    * Set the OS netmask in the model
    *
    * @param etherNetmask Netmask of the switch
    */
    public void setEtherNetmask(String etherNetmask) {
	if ((this.etherNetmask != null) && this.etherNetmask.equals(etherNetmask)) {
	    return;
	}
	this.etherNetmask = etherNetmask;
	dataChanged = true;
    }

   /**
    * Set the FC host name in the model
    *
    * @param host FC host name of switch
    */
    public void setFcHost(String host) {
	if ((this.fcHost != null) && this.fcHost.equals(host)) {
	    return;
	}
	this.fcHost = host;
	dataChanged = true;
    }

   /**
    * Set the FC IP address in the model
    *
    * @param fcIp IP address of switch
    */
    public void setFcIp(String fcIp) {
	if ((this.fcIp != null) && this.fcIp.equals(fcIp)) {
	    return;
	}
	this.fcIp = fcIp;
	dataChanged = true;
    }

   /**
    * Set the FC netmask in the model
    *
    * @param fcNetmask Netmask of the switch
    */
    public void setFcNetmask(String fcNetmask) {
	if ((this.fcNetmask != null) && this.fcNetmask.equals(fcNetmask)) {
	    return;
	}
	this.fcNetmask = fcNetmask;
	dataChanged = true;
    }

   /**
    * Set the firmware version in the model
    *
    * @param firmware Firmware version
    */
    public void setFirmware(String firmware) {
	if ((this.firmware != null) && this.firmware.equals(firmware)) {
	    return;
	}
	this.firmware = firmware;
	dataChanged = true;
    }

   /**
    * Set the License ID in the model
    *
    * @param LicenseId License ID of the switch
    */
    public void setLicenseId(String LicenseId) {
	if ((this.LicenseId != null) && this.LicenseId.equals(LicenseId)) {
	    return;
	}
	this.LicenseId = LicenseId;
	dataChanged = true;
    }

   /**
    * Set the Role in the model
    *
    * @param role Role of switch
    */
    public void setRole(String role) {
	if ((this.role != null) && this.role.equals(role)) {
	    return;
	}
	this.role = role;
	dataChanged = true;
    }

   /**
    * Set the serial number in the model
    *
    * @param serialNo Serial number of the switch
    */
    public void setSerialNo(String serialNo) {
	if ((this.serialNo != null) && this.serialNo.equals(serialNo)) {
	    return;
	}
	this.serialNo = serialNo;
	dataChanged = true;
    }

   /**
    * Set the State in the model
    *
    * @param state State of switch
    */
    public void setState(String state) {
	if ((this.state != null) && this.state.equals(state)) {
	    return;
	}
	this.state = state;
	dataChanged = true;
    }

   /**
    * Set the Switch name in the model
    *
    * @param name Switch name
    */
    public void setSwitchName(String name) {
	if ((this.switchName != null) && this.switchName.equals(name)) {
	    return;
	}
	this.switchName = name;
	dataChanged = true;
    }

   /**
    * Set the Total Throughput in the model
    *
    * @param totalThroughput Total Throughput value
    */
    public void setTotalThroughput(String totalThroughput) {
	if ((this.totalThroughput != null) && this.totalThroughput.equals(totalThroughput)) {
	    return;
	}
	this.totalThroughput = totalThroughput;
	dataChanged = true;
    }

   /**
    * Set the World name of the switch.
    *
    * @param wwn World Name of the switch.
    */
    public void setWorldName(String wwn) {
	if ((this.worldName != null) && this.worldName.equals(wwn)) {
	    return;
	}
	this.worldName = wwn;
	dataChanged = true;
    }

    /** Switch status text of a switch state value; the same as the explorer's switch model. */
    public static String getSwitchStateDesc(int state) {
	return com.obroren.web.switchexplorer.model.SwitchModel.getSwitchStateDesc(state);
    }

    public int getSwitchType() {
	return switchType;
    }

    public void setSwitchType(int switchType) {
	if (this.switchType == switchType) {
	    return;
	}
	this.switchType = switchType;
	dataChanged = true;
    }

    public String getSwitchMinorType() {
	return switchMinorType;
    }

    public void setSwitchMinorType(String switchMinorType) {
	if ((this.switchMinorType != null) && this.switchMinorType.equals(switchMinorType)) {
	    return;
	}
	this.switchMinorType = switchMinorType;
	dataChanged = true;
    }

    /** The licensed features of the switch, one text (e.g. "Zoning, Fabric Watch"). */
    public String getLicensedFeature() {
	return licensedFeature;
    }

    public void setLicensedFeature(String licensedFeature) {
	if ((this.licensedFeature != null) && this.licensedFeature.equals(licensedFeature)) {
	    return;
	}
	this.licensedFeature = licensedFeature;
	dataChanged = true;
    }

    public String getEtherIpv6() {
	return etherIpv6;
    }

    public void setEtherIpv6(String etherIpv6) {
	if ((this.etherIpv6 != null) && this.etherIpv6.equals(etherIpv6)) {
	    return;
	}
	this.etherIpv6 = etherIpv6;
	dataChanged = true;
    }

    /** The WWN that the switch shows; its own WWN when it reports no other. */
    public String getMorphedWorldName() {
	return (morphedWorldName != null) ? morphedWorldName : worldName;
    }

    public void setMorphedWorldName(String morphedWorldName) {
	if ((this.morphedWorldName != null) && this.morphedWorldName.equals(morphedWorldName)) {
	    return;
	}
	this.morphedWorldName = morphedWorldName;
	dataChanged = true;
    }

    public String getSuppSN() {
	return suppSN;
    }

    public void setSuppSN(String suppSN) {
	if ((this.suppSN != null) && this.suppSN.equals(suppSN)) {
	    return;
	}
	this.suppSN = suppSN;
	dataChanged = true;
    }

    public String getBayId() {
	return bayId;
    }

    public void setBayId(String bayId) {
	if ((this.bayId != null) && this.bayId.equals(bayId)) {
	    return;
	}
	this.bayId = bayId;
	dataChanged = true;
    }

    public String getChassisServiceTag() {
	return chassisServiceTag;
    }

    public void setChassisServiceTag(String chassisServiceTag) {
	if ((this.chassisServiceTag != null) && this.chassisServiceTag.equals(chassisServiceTag)) {
	    return;
	}
	this.chassisServiceTag = chassisServiceTag;
	dataChanged = true;
    }

    public boolean isFcsEnabled() {
	return fcsEnabled;
    }

    public void setFcsEnabled(boolean fcsEnabled) {
	if (this.fcsEnabled == fcsEnabled) {
	    return;
	}
	this.fcsEnabled = fcsEnabled;
	dataChanged = true;
    }

    public boolean isFCRFeatureSupported() {
	return fcrFeatureSupported;
    }

    public void setFCRFeatureSupported(boolean fcrFeatureSupported) {
	if (this.fcrFeatureSupported == fcrFeatureSupported) {
	    return;
	}
	this.fcrFeatureSupported = fcrFeatureSupported;
	dataChanged = true;
    }

    public boolean isPrimaryFcs() {
	return primaryFcs;
    }

    public void setPrimaryFcs(boolean primaryFcs) {
	if (this.primaryFcs == primaryFcs) {
	    return;
	}
	this.primaryFcs = primaryFcs;
	dataChanged = true;
    }

    public int getSwitchState() {
	return switchState;
    }

    public void setSwitchState(int switchState) {
	if (this.switchState == switchState) {
	    return;
	}
	this.switchState = switchState;
	dataChanged = true;
    }

    /**
     * The switch status LED, in the port LED state values: solid green (3) while healthy, solid
     * amber (7) while marginal or down, black (8) otherwise or while not connected.
     */
    public int getStatusLedState() {
	if (!connected) {
	    return 8;
	}
	switch (switchState) {
	case 1:
	    return 3;
	case 2:
	case 3:
	    return 7;
	default:
	    return 8;
	}
    }

    /** The switch power LED: solid green (3) while the switch answers, black (8) otherwise. */
    public int getPowerLedState() {
	return connected ? 3 : 8;
    }

    public void setMaxTelnetForUser(String maxTelnetForUser) {
	this.maxTelnetForUser = maxTelnetForUser;
    }

    public void setMaxTelnetTotal(String maxTelnetTotal) {
	this.maxTelnetTotal = maxTelnetTotal;
    }

    public boolean isMaxTelnetForUserReached() {
	return ObrorenBoolean.toBooleanValue(maxTelnetForUser);
    }

    public boolean isMaxTotalTelnetReached() {
	return ObrorenBoolean.toBooleanValue(maxTelnetTotal);
    }
}
