/*
 * Builds and maintains the set of switches in a fabric from a properties stream, keyed by world
 * wide name. It tells registered listeners about added and removed switches and about each
 * completed refresh. update reads the first block as fabric-wide settings and each later block as
 * one switch. It fills a SwitchInfo for each switch and passes it to the SwitchModel that the
 * factory returns for the connection IP. Switches that are not reported again, or are reported
 * with invalid data, are removed; new ones are then added, and one change event is fired.
 * setModelFactory must be called before update or getSwitchModel.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.util.PropertiesParser;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * 
 * FabricModel contains information related to the fabric management model. This
 * includes methods for building, changing and removing of switches.
 * 
 */
public class FabricModel {
	
	public static final String SWITCHETHERIP = "switchetherIP";	// IP of Ethernet. Used if connectionIP is 0.0.0.0
	public static final String SWITCHFCIP	= "switchfcIP";		// FC IP try if switchetherIP is 0.0.0.0
	public static final String CONNECTIONIP = "connectionIP";	// Connection IP
	public static final String SWITCHNAME 	= "switchname";		// Switch Name
	public static final String SWITCHTYPE	= "switchType";		// Switch type
	public static final String WORLDNAME 	= "worldname";		// WWN
	public static final String FABRICVERSION = "firmwareVersion";
	public static final String VENDORNAME	= "vendorName";
	public static final String FCS			= "fcs";
	public static final String ACTIVEZONECONFIGURATION = "activeZoneConfiguration";
	public static final String FABRICRECONFIGURING = "fabricReconfiguring";
	public static final String LASTFABRICCHANGED = "lastFabricChanged";
	public static final String ISFABRICSECURE	= "isFabricSecure";
	public static final String SWITCHSTATE		= "switchStatus";
	public static final String DOMAINID			= "domainid";
	
	public static final String SWITCHETHERMASK		= "switchetherMsk";
	public static final String SWITCHFCMASK			= "switchfcMsk";
	public static final String SWITCHGWIP			= "switchgwIP";
	
	/**
	 * Placeholder WWN; a switch that reports it is never stored.
	 */
	public static final String zeroWWN = "00:00:00:00:00:00:00:00";

	/**
	 * Value of the fcs property that marks the primary FCS switch.
	 */
	public static final String PRIMARYFCS = "Primary";

	private ModelFactory modelFactory = null;

	/**
	 * Known switches by WWN. Only the update path adds or removes entries.
	 */
	private Hashtable switchInfos = new Hashtable();
	
	private URL switchUrl;
	
	private String currentConfig = "";
	private String security = "";
	private boolean isFabricReconfiguring = false;
	private String lastFabricChanged = "";

	/**
	 * Null unless the latest full update saw a switch block whose fcs equals Primary.
	 */
	private String primaryFCS = null;

	private Vector listeners = new Vector();
	
	public FabricModel(URL switchUrl) {
		this.switchUrl = switchUrl;
	}


	public void setModelFactory(ModelFactory factory) {
		modelFactory = factory;
	}
	
	public synchronized void addFabricModelListener(FabricModelListener l) {
		listeners.add(l);
	}

	public synchronized void removeFabricModelListener(FabricModelListener l) {
		listeners.remove(l);
	}

	public URL getFabricUrl() {
		return switchUrl;
	}
	
	/**
	 * Resolves the URL's host to an IP with NetAdapter, then asks the factory for the model of
	 * that IP.
	 */
	public SwitchModel getSwitchModel(URL switchUrl) {
		if (modelFactory == null) {
			System.out.println("Need to set modelFactory first, before this call can be made");
			return null;
		}
		String connectionIP = NetAdapter.getHostIP(switchUrl.getHost());
		return modelFactory.getSwitchModel(connectionIP);
	}

	public SwitchModel getSwitchModel(String connIP) {
		if (modelFactory == null) {
			System.out.println("Need to set modelFactory first, before this call can be made");
			return null;
		}
		return modelFactory.getSwitchModel(connIP);
	}

	/**
	 * An IOException skips refreshFabricModel. No switch is then added or removed and no event
	 * fires, though some SwitchModels may already have been updated.
	 */
	public void update(InputStream is) {
		try {

			PropertiesParser parser = new PropertiesParser(is);
			Iterator it = parser.iterator();

			String worldName = null;

			int switchType = 0;
			Properties props = null;

			Hashtable newSwitchInfos = new Hashtable();
			// Starts with every known WWN. Each one seen again is taken out, so whatever remains
			// at the end has left the fabric and is removed.
			Vector toBeDeleted = new Vector(switchInfos.keySet());
			// Reset here so that a stream with no blocks leaves the flag false.
			isFabricReconfiguring = false;
			
			if (it.hasNext()) {
				props = (Properties)it.next();
				currentConfig = props.getProperty(ACTIVEZONECONFIGURATION);
				isFabricReconfiguring = new Boolean(props.getProperty(FABRICRECONFIGURING, "false")).booleanValue();
				lastFabricChanged = props.getProperty(LASTFABRICCHANGED, "");
				security = props.getProperty(ISFABRICSECURE);
			}

			// While the fabric reconfigures, the fabric-level fields are still updated, but the
			// switch list stays as it is and no events fire.
			if (isFabricReconfiguring) return;

			// Cleared on each pass, so a primary FCS that disappears is no longer reported.
			primaryFCS = null;
			while (it.hasNext()) {

				props = (Properties)it.next();

				// WWN cannot be blank
				worldName = props.getProperty(WORLDNAME);
				if (worldName == null) continue;

				SwitchInfo switchInfo = null;
				if (switchInfos.containsKey(worldName)) {
					switchInfo = (SwitchInfo)switchInfos.get(worldName);
					// A known switch reuses its stored SwitchInfo, so its fields are overwritten
					// in place.
					toBeDeleted.remove(worldName);
				} else {
					// new switch
					switchInfo = new SwitchInfo(worldName);
					newSwitchInfos.put(worldName, switchInfo);	
				}
				
				String domainID = props.getProperty(DOMAINID);
				
				// Update properties
				String switchName = props.getProperty(SWITCHNAME, "");
				
				String switchState = props.getProperty(SWITCHSTATE, "Unknown");
				
				String ethernetIP = props.getProperty(SWITCHETHERIP, "");
				String ethernetMask = props.getProperty(SWITCHETHERMASK, "");
				
				String fcIP 		= props.getProperty(SWITCHFCIP, "");
				String fcMask 		= props.getProperty(SWITCHFCMASK, "");
				
				String gateway		= props.getProperty(SWITCHGWIP, "");
				
				String connectionIP = props.getProperty(CONNECTIONIP);
				String fwVersion = props.getProperty(FABRICVERSION, "");
				String vendorName = props.getProperty(VENDORNAME, "");
				String sFcs = props.getProperty(FCS, "");
				// The fabric's primary FCS is the switch block that names itself so, even when that
				// switch is then skipped.
				if (PRIMARYFCS.equals(sFcs)) primaryFCS = sFcs;
				if (connectionIP != null && connectionIP.equalsIgnoreCase("0.0.0.0")) {
					if (ethernetIP != null && !ethernetIP.equalsIgnoreCase("0.0.0.0")) {
						connectionIP = ethernetIP;
					} else if (fcIP != null && !fcIP.equalsIgnoreCase("0.0.0.0")) {
						connectionIP = fcIP;	
					}
				}
				
				// A missing or non-numeric value gives 0.
				switchType = 0;
				try {
					switchType = new Integer(props.getProperty(SWITCHTYPE)).intValue();
				} catch (NumberFormatException nfe) {
				    nfe.printStackTrace();
				}

				// check for minimum requirements for valid SwitchInfo
				if ( worldName == null && 
					 switchName == null && 
					 ethernetIP == null || 
					 connectionIP == null ||
					 worldName == null ||
					 (connectionIP != null && connectionIP.equalsIgnoreCase("0.0.0.0")) ||
					(worldName != null && worldName.equals(zeroWWN))	) {
						 // An invalid switch is not added; a known one is removed at the end with a
						 // switchRemoved event.
						 if (worldName != null) {
							 newSwitchInfos.remove(worldName);
							 if (switchInfos.containsKey(worldName) && !toBeDeleted.contains(worldName))
								 toBeDeleted.add(worldName);
						 }						 
						 continue;
					 }				


				
				// update reported switch information
				switchInfo.setSwitchName(switchName);
				switchInfo.setEthernetIP(ethernetIP);	
				switchInfo.setEthernetMask(ethernetMask);					
				switchInfo.setFCIP(fcIP);
				switchInfo.setFCMask(fcMask);
				switchInfo.setGatewayIP(gateway);
				switchInfo.setConnectionIP(connectionIP);
				switchInfo.setFWVersion(fwVersion);
				switchInfo.setVendorName(vendorName);
				switchInfo.setSwitchType(switchType);
				switchInfo.setFcs(sFcs);
				switchInfo.setDomainID(domainID);
				switchInfo.setSwitchState(switchState);
				
				// now that the SwitchInfo is ready, update the model 
				SwitchModel sw = modelFactory.getSwitchModel(connectionIP);
				sw.update(switchInfo);
			}
			refreshFabricModel(newSwitchInfos, toBeDeleted);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Removals run before additions. fabricModelChanged fires once after both, even when nothing
	 * changed.
	 */
	private void refreshFabricModel(Hashtable addThis, Vector removeThis) {
		
		Enumeration e = removeThis.elements();
		while (e.hasMoreElements()) {
			String worldName = (String)e.nextElement();
			removeSwitch(worldName);
		}
		addSwitches(addThis);
		
		fireFabricModelChanged();
	}
	
	
	private void addSwitches(Hashtable addThis) {
		
		String worldName = null;
		Enumeration e = addThis.elements();
		while (e.hasMoreElements()) {
			SwitchInfo si = (SwitchInfo)e.nextElement();
			worldName = si.getWorldName();
			if (!zeroWWN.equals(worldName))
				addSwitchInfo(worldName, si);
		}
		
	}
	
	
	/**
	 * Fires switchRemoved with the SwitchInfo that was stored for the WWN.
	 */
	private void removeSwitch(String worldName) {
		SwitchInfo si = getSwitchInfo(worldName);
		switchInfos.remove(worldName);
		fireSwitchRemoved(si);
	}
	
	
	private boolean isSwitchPresent(String worldName) {
		return switchInfos.containsKey(worldName);
	}


	/**
	 * Synchronized on the model, like the listener registration methods.
	 */
	private synchronized void addSwitchInfo(String worldName, SwitchInfo switchInfo) {
		switchInfos.put(worldName, switchInfo);
		fireSwitchAdded(switchInfo);
	}
	
	public Enumeration getWWNs() {
		return switchInfos.keys();
	}

	public String getCurrentConfig() {
		return currentConfig;
	}

	/**
	 * When the last full update saw a primary FCS, returns the string Primary, not a switch name;
	 * otherwise returns null.
	 */
	public String getFCS() {
		return primaryFCS;
	}

	public boolean isFabricReconfiguring() {
		return isFabricReconfiguring;
	}

	public String getLastFabricChanged() {
		return lastFabricChanged;
	}


	/**
	 * True only when the value is true in any letter case. A missing or any other value gives
	 * false.
	 */
	public boolean isSecurityEnabled() {
		boolean returnValue = false;
		if (security != null) {
			returnValue = security.equalsIgnoreCase("true") ? true : false;
		}
		return returnValue;
	}

	public SwitchInfo getSwitchInfo(String worldName) {
		return (SwitchInfo)switchInfos.get(worldName);
	}

	/**
	 * The fire methods hold the model lock, so a listener added or removed from another thread
	 * waits until delivery ends.
	 */
	protected synchronized void fireSwitchAdded(SwitchInfo si) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			FabricModelListener fml = (FabricModelListener)e.nextElement();
			fml.switchAdded(si);
		}
	}

	protected synchronized void fireSwitchRemoved(SwitchInfo si) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			FabricModelListener fml = (FabricModelListener)e.nextElement();
			fml.switchRemoved(si);
		}
	}

	protected synchronized void fireFabricModelChanged() {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			FabricModelListener fml = (FabricModelListener)e.nextElement();
			fml.fabricModelChanged(this);
		}
	}


	/**
	 * Prints each known WWN to standard output.
	 */
	public void printAllSwitches() {
		Enumeration e  = getWWNs();
		while (e.hasMoreElements()) {
			String wwn = (String)e.nextElement();
			System.out.println(" Switches :"+wwn+"<<<<");
		}
	}
	
	private void printSwitches(Hashtable switches) {
		Enumeration e = switches.keys();
		while (e.hasMoreElements()) {
			String wwn = (String)e.nextElement();
			System.out.println("New Switches : "+wwn+":XXXXXXXX");
		}	
	}

	private void addTestUlyssesSwitch() {


	}

	private void addTestSwitch() {

	}

	private void addGulfStream() {

	}	

	private void addSpiderSwitch() {

	}

	private void addBladeRunnerSwitch() {

	}
}
