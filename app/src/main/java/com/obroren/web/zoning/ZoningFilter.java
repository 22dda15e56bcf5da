package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;

/**
 * Decides which ports and devices a zoning view lists. Everything passes until enabled is set, and
 * each group of tests also needs its own switch.
 */
public class ZoningFilter {
	private boolean enabled = false;
	// port related attributes
	private boolean portFilteringEnabled = false;
	private boolean showFPort = false;
	private boolean showLPort = false;
	private boolean showEPort = false;
	private boolean showUPort = false;
	
	// device related attributes
	private boolean deviceFilteringEnabled = false;
	/**
	 * Starts empty, so the name test passes every device until text is set.
	 */
	private String deviceFilterText = "";
	
	private boolean deviceTypeFilteringEnabled = false;
	private boolean showHost = false;
	private boolean showStorage = false;
	private boolean showBoth = false;
	private boolean showUnknown = false;
	
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append( "Enabled ").append(enabled);
		
		buffer.append( "Ports F ").append(showFPort);
		buffer.append(" L " ).append(showLPort);
		buffer.append(" E " ).append(showEPort);
		buffer.append(" U " ).append(showUPort).append("\n");
		
		buffer.append( "Devices " ).append(deviceFilteringEnabled);
		buffer.append(" Vendor " + deviceFilterText);
		
		return buffer.toString();
	}
	
	/**
	 * Returns false only when enabled and portFilteringEnabled are both set and the port's type
	 * matches a show flag that is clear. Port types other than the four below always pass.
	 */
	public boolean accept ( ZonePort zonePort ) {
		boolean ok = true;
		if ( enabled && portFilteringEnabled ) {
			
			String portType = zonePort.getPortObj().getPortType();
			if ( ! showFPort && portType.equals( "F-Port" )) {
				ok = false;
			} else if ( ! showLPort && portType.equals( "L-Port" )) {
				ok = false;
			} else if ( ! showEPort && portType.equals( "E-Port" )) {
				ok = false;
			} else if ( ! showUPort && (portType.equals( "U-Port" ) || portType.equals("") ) ) {
				ok = false;
			} 
		}
		return ok;
	}
	
	
	/**
	 * The name test runs first, and the type test only runs if the name passed. Filter text that
	 * is blank or only whitespace matches every device.
	 */
	public boolean accept ( WWN wwn ) {
		boolean ok = true;
		if ( enabled ) {
			
			if ( deviceFilteringEnabled && deviceFilterText.trim().length() > 0) {
				// Case-insensitive substring match on the named form: filter "Host" matches
				// "myhost01". The text is compared untrimmed, so any surrounding spaces must also
				// appear in the name.
				if (wwn.toNamedString().toLowerCase().indexOf (deviceFilterText.toLowerCase()) == -1) {
					System.out.println("Nope... ");
					ok = false;
				}
			} 
			
			// Device types are compared as exact strings. Any other value, null included, passes.
			if ( ok && deviceTypeFilteringEnabled ) {
				if ( ! showHost && "Initiator".equals( wwn.getDeviceType() )) {
					ok = false;
				} else if (  ! showStorage && "Target".equals( wwn.getDeviceType() ))  {
					ok = false;
				} else if ( ! showBoth && "Initiator+Target".equals( wwn.getDeviceType() ) )  {
					ok = false;
				} else if ( ! showUnknown && "Unknown(initiator/target)".equals( wwn.getDeviceType()  ) ) {
					ok = false;
				}				
			}
		}
		return ok;
	}
	
	public boolean isDeviceFilteringEnabled() {
		return deviceFilteringEnabled;
	}
	/**
	 * @param deviceFilteringEnabled The deviceFilteringEnabled to set.
	 */
	public void setDeviceFilteringEnabled(boolean deviceFilteringEnabled) {
		this.deviceFilteringEnabled = deviceFilteringEnabled;
	}
	/**
	 * @return Returns the deviceFilterText.
	 */
	public String getDeviceFilterText() {
		return deviceFilterText;
	}
	/**
	 * @param deviceFilterText The deviceFilterText to set.
	 */
	public void setDeviceFilterText(String deviceFilterText) {
		this.deviceFilterText = deviceFilterText;
	}
	/**
	 * @return Returns the enabled.
	 */
	public boolean isEnabled() {
		return enabled;
	}
	/**
	 * @param enabled The enabled to set.
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	/**
	 * @return Returns the portFilteringEnabled.
	 */
	public boolean isPortFilteringEnabled() {
		return portFilteringEnabled;
	}
	/**
	 * @param portFilteringEnabled The portFilteringEnabled to set.
	 */
	public void setPortFilteringEnabled(boolean portFilteringEnabled) {
		this.portFilteringEnabled = portFilteringEnabled;
	}
	/**
	 * @return Returns the showEPort.
	 */
	public boolean isShowEPort() {
		return showEPort;
	}
	/**
	 * @param showEPort The showEPort to set.
	 */
	public void setShowEPort(boolean showEPort) {
		this.showEPort = showEPort;
	}
	/**
	 * @return Returns the showFPort.
	 */
	public boolean isShowFPort() {
		return showFPort;
	}
	/**
	 * @param showFPort The showFPort to set.
	 */
	public void setShowFPort(boolean showFPort) {
		this.showFPort = showFPort;
	}
	/**
	 * @return Returns the showLPort.
	 */
	public boolean isShowLPort() {
		return showLPort;
	}
	/**
	 * @param showLPort The showLPort to set.
	 */
	public void setShowLPort(boolean showLPort) {
		this.showLPort = showLPort;
	}
	/**
	 * @return Returns the showUPort.
	 */
	public boolean isShowUPort() {
		return showUPort;
	}
	/**
	 * @param showUPort The showUPort to set.
	 */
	public void setShowUPort(boolean showUPort) {
		this.showUPort = showUPort;
	}
	/**
	 * @return Returns the deviceTypeFilteringEnabled.
	 */
	public boolean isDeviceTypeFilteringEnabled() {
		return deviceTypeFilteringEnabled;
	}
	/**
	 * @param deviceTypeFilteringEnabled The deviceTypeFilteringEnabled to set.
	 */
	public void setDeviceTypeFilteringEnabled(boolean deviceTypeFilteringEnabled) {
		this.deviceTypeFilteringEnabled = deviceTypeFilteringEnabled;
	}
	/**
	 * @return Returns the showBoth.
	 */
	public boolean isShowBoth() {
		return showBoth;
	}
	/**
	 * @param showBoth The showBoth to set.
	 */
	public void setShowBoth(boolean showBoth) {
		this.showBoth = showBoth;
	}
	/**
	 * @return Returns the showHost.
	 */
	public boolean isShowHost() {
		return showHost;
	}
	/**
	 * @param showHost The showHost to set.
	 */
	public void setShowHost(boolean showHost) {
		this.showHost = showHost;
	}
	/**
	 * @return Returns the showStorage.
	 */
	public boolean isShowStorage() {
		return showStorage;
	}
	/**
	 * @param showStorage The showStorage to set.
	 */
	public void setShowStorage(boolean showStorage) {
		this.showStorage = showStorage;
	}
	/**
	 * @return Returns the showUnknown.
	 */
	public boolean isShowUnknown() {
		return showUnknown;
	}
	/**
	 * @param showUnknown The showUnknown to set.
	 */
	public void setShowUnknown(boolean showUnknown) {
		this.showUnknown = showUnknown;
	}
}
