package com.obroren.web.zoning.fabric;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.fabric.FabricInfo;
import com.obroren.web.common.fabric.FabricSettingInfo;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.SwitchFactory;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.NameServerApplet;
import com.obroren.web.zoning.ZoneAdminApplet;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

/**
 * This class encapsulates the entire structure of the fabric.
 */
public class Fabric implements ZoneConstants {

	private URL url;
	private ZoneFabricInfo fabInfo;
	private FabricInfo fInfo;
	private ZoneInfo zoneInfo;
	private QuickLoopInfo quickLoopInfo;
	private NameServerInfo nsInfo;


	private static Fabric instance;

	private boolean interopMode;
	private boolean securityEnabled;

	/**
	 * Static, so parameters set through any instance are used by every request and survive
	 * createInstance.
	 */
	private static Hashtable parameters;
	private String bufferedZoneInfoString;

	private Vector zeroWWNEntries;

	/** Maps a WWN string to the list of FAHosts that use it */
	private Hashtable faHostMapper;

	private Fabric(URL hostUrl) {
		url = null;

		fabInfo = null;
		fInfo = null;
		zoneInfo = null;
		quickLoopInfo = null;
		nsInfo = null;
		interopMode = false;
		securityEnabled = false;
		bufferedZoneInfoString = null;

		zeroWWNEntries = null;

		// Starts empty, and only getWWNsNotInFabric adds to it.
		faHostMapper = new Hashtable();

		url = hostUrl;
		zeroWWNEntries = new Vector();
		fabInfo = new ZoneFabricInfo();
		nsInfo = new NameServerInfo();
		zoneInfo = new ZoneInfo();
		quickLoopInfo = new QuickLoopInfo();
	}

	/**
	 * Replaces the shared instance on each call. Objects that kept the previous Fabric are not
	 * updated.
	 */
	public static Fabric createInstance(URL hostUrl) {
		instance = new Fabric(hostUrl);

		return instance;
	}

	/**
	 * Null until createInstance has run, and getBaseUrl fails the same way before that.
	 */
	public static Fabric getInstance() {
		return instance;
	}

	/**
	 * Returns the interop mode of current fabric
	 *
	 * @return true if interop mode else false
	 */
	public boolean getInteropMode() {
		return interopMode;
	}

	/**
	 * Sets the interop mode of current fabric
	 *
	 * @param mode mode to set for fabric
	 */
	public void setInteropMode(boolean mode) {
		interopMode = mode;
	}

	public static URL getBaseUrl() {
		return instance.getUrl();
	}

	public URL getUrl() {
		return url;
	}

	private void clearFactories(boolean includeLogicalParents) {
		ZonePortFactory.getInstance().clear(includeLogicalParents);
		ALPAFactory.getInstance().clear(includeLogicalParents);
		LunFactory.getInstance().clear(includeLogicalParents);
		WWNFactory.getInstance().clear(includeLogicalParents);
	}

	/**
	 * Loads all fabric information.
	 *
	 * @exception AuthenticationFailedException Authorization failed
	 */
	public void load()
			throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
		// Order matters. Fabric info is loaded before name server info, because readFabSwitch only
		// fetches switches itself when fabInfo is null. The security state is sampled last, from
		// the freshly loaded settings.
		clearFactories(true);
		loadFabInfo();
		loadQuickLoopInfo();
		loadZoneInfo();
		loadNameServerInfo();
		// This snapshot is what validateFabricSettings(true) compares against to detect a security
		// change since the last load.
		securityEnabled = isSecurityEnabled();
	}

	/**
	 * Reloads fabric information. Should be called after
	 * new configuration enabled etc. Caller is suppose to
	 * updated all select tree etc.
	 *
	 * @exception AuthenticationFailedException Authorization failed
	 */
	public void reload()
			throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
		load();
	}

	/**
	 * Reloads fabric information. It only affects the switches and
	 * namerserver entries.
	 *
	 * @exception AuthenticationFailedException Authorization failed
	 */
	public void reloadFabricInfo()
			throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
		// Unlike load(), this passes false to the factories and does not refetch zone or QuickLoop
		// data.
		clearFactories(false);
		loadFabInfo();
		loadNameServerInfo();
	}

	/**
	 * Reloads quickLoopInfo of fabric. It only refreshes ALPA entries.
	 *
	 * @exception AuthenticationFailedException Authorization failed
	 */
	public void reloadQuickLoopInfo() throws AuthenticationFailedException, WebLicenseMissingException {
		// Only the ALPA factory is cleared. Other factory entries stay in place.
		ALPAFactory.getInstance().clear();
		loadQuickLoopInfo();
	}

	/**
	 * Reloads zone information of fabric.
	 *
	 * @exception AuthenticationFailedException Authorization failed
	 */
	public void reloadZoneInfo()
			throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
		// Zone data has no partial reload; this refetches everything, the same as reload().
		reload();
	}

	/**
	 * Clears all fabric data.
	 */
	public void clear() {
		// Clears the factories and zone data only. Name server and QuickLoop objects keep their
		// contents until the next load.
		clearFactories(true);
		zoneInfo.clear();
	}

	/**
	 * Clears zone data only.
	 */
	public void clearZoneInfo() {
		zoneInfo.clear();
	}

	/**
	 * Sets the parameters.
	 *
	 * @param params parameters to be set
	 */
	public void setParameters(Hashtable params) {
		// Replaces the static parameters used by all later fetchFile calls, whichever Fabric makes
		// them.
		parameters = params;
	}

	/**
	 * Get Name Server Entries.
	 *
	 * @return <code>Vector</code> Name Server Entries
	 */
	public Vector getNameServerInfoList() {
		return (nsInfo.getNSInfoList());
	}

	/**
	 * Get the Name Server Entry of a WWN.
	 */
	public String[] getNSEntry(WWN wwn) {
		return (nsInfo.getNSEntry(wwn));
	}

	/**
	 * Get Aliases.
	 *
	 * @return <code>Object[]</code> Array of Aliases
	 */
	public Object[] getAliasArray() {
		return (zoneInfo.getAliasArray());
	}


	/**
	 * Get Zones.
	 *
	 * @return <code>Object[]</code> Array of Zones
	 */
	public Object[] getZoneArray() {
		return (zoneInfo.getZoneArray());
	}

	/**
	 * Get Configs.
	 *
	 * @return <code>Object[]</code> Array of Configs
	 */
	public Object[] getCfgArray() {
		return (zoneInfo.getCfgArray());
	}

	/**
	 * Get FA Zones.
	 *
	 * @return <code>Object[]</code> Array of FA Zones
	 */
	public Object[] getFaArray() {
		return (zoneInfo.getFaArray());
	}

	/**
	 * Get Quick Loops.
	 *
	 * @return <code>Object[]</code> Array of Quick Loops
	 */
	public Object[] getQLArray() {
		return (zoneInfo.getQLArray());
	}

	/**
	 * Get Switches.
	 *
	 * @return <code>Object[]</code> Array of Switches
	 */
	public Object[] getSwitchArray() {
		return (fabInfo.getSwitchArray());
	}

	/**
	 * Get All WWN.
	 *
	 * @return <code>Object[]</code> Array of WWNs
	 */
	public Object[] getWWNArray() {
		return (nsInfo.getWWNArray());
	}

	/**
	 * Get  WWN of specified type.
	 *
	 * @param portOrNode type of WWN to return
	 * @return <code>Object[]</code> Array of WWNs
	 */
	public Object[] getWWNArray(int portOrNode) {
		return (nsInfo.getWWNArray(portOrNode));
	}

	/**
	 * Get ALPAs.
	 *
	 * @return <code>Object[]</code> Array of ALPAs
	 */
	public Object[] getALPAArray() {
		return (quickLoopInfo.getALPAArray());
	}

	/**
	 * Gets current enabled Configuration.
	 *
	 * @return cfg current enabled Configuration
	 */
	public Configuration getCurrentEnabledCFG() {
		return zoneInfo.getEnabledConfig();
	}

	/**
	 * Sets the current enabled Configuration.
	 *
	 * @param cfg current enabled Configuration
	 */
	public void setCurrentEnabeledCFG(Configuration cfg) {
		zoneInfo.setEnabledConfig(cfg);
	}

	/**
	 * Gets zone change time
	 *
	 * @return zoneChangeTime time
	 */
	public long getZoneTimeStamp() {
		return zoneInfo.getZoneTimeStamp();
	}

	/**
	 * Sets zone change time
	 *
	 * @param zoneChangeTime time
	 */
	public void setZoneTimeStamp(long zoneChangeTime) {
		zoneInfo.setZoneTimeStamp(zoneChangeTime);
	}

	/**
	 * Gets ns change time
	 *
	 * @return ns change time
	 */
	public long getNSTimeStamp() {
		return nsInfo.getNSTimeStamp();
	}

	/**
	 * Gets max buffer size allowed on fabric
	 *
	 * @return max buffer size
	 */
	public int getMaxBufferSizeAllowed() {
		return fabInfo.getMaxBufferSizeAllowed();
	}

	/**
	 * Sets ns change time
	 *
	 * @param timestamp time
	 */
	public void setNSTimeStamp(long timestamp) {
		nsInfo.setNSTimeStamp(timestamp);
	}

	/**
	 * Gets the zone accessible devices
	 *
	 * @param pid PID
	 * @return Vector of devices
	 * @exception AuthenticationFailedException Authorization failed
	 */
	public Vector getZoneAccessibleDevices(String pid)
			throws AuthenticationFailedException, WebLicenseMissingException {
		// pid is appended to the query string without encoding.
		String data = fetchFile("nsinfo.htm?format=1&type=zonemembers&pid=" + pid);
		return nsInfo.getNSData(data);
	}

	/**
	 * Creates an alias
	 *
	 * @param name The name of alias
	 * @return The reference of alias
	 */
	public Alias createAlias(String name) {
		return zoneInfo.createAlias(name);
	}

	/**
	 * Finds an alias
	 *
	 * @param name The name of alias
	 * @return The reference of alias
	 */
	public Alias findAlias(String name) {
		return zoneInfo.findAlias(name);
	}

	/**
	 * Removes an alias
	 *
	 * @param alias The reference of alias
	 */
	public void removeAlias(Alias alias) {
		zoneInfo.removeAlias(alias);
	}


	/**
	 * Renames an alias
	 *
	 * @param alias The reference of alias
	 * @param newName The name of new alias
	 */
	public void renameAlias(Alias alias, String newName) {
		zoneInfo.renameAlias(alias, newName);
	}

	/**
	 * Renames a zone
	 *
	 * @param zone The reference of zone
	 * @param newName The name of new zone
	 */
	public void renameZone(Zone zone, String newName) {
		zoneInfo.renameZone(zone, newName);
	}

	/**
	 * Finds fA zone
	 *
	 * @param name A name to find
	 */
	public FabricAssistZone findFabricAssistZone(String name) {
		return zoneInfo.findFabricAssistZone(name);
	}

	/**
	 * Creates fA zone
	 *
	 * @param name A name of zone
	 * @return The reference to zone
	 */
	public FabricAssistZone createFabricAssistZone(String name) {
		return zoneInfo.createFabricAssistZone(name);
	}

	/**
	 * Removes fA zone
	 *
	 * @param zone A zone to remove
	 */
	public void removeFabricAssistZone(FabricAssistZone zone) {
		zoneInfo.removeFabricAssistZone(zone);
	}

	/**
	 * Renames fA zone
	 *
	 * @param zone A zone to renamed
	 * @param name A new name for zone
	 */
	public void renameFabricAssistZone(FabricAssistZone zone, String name) {
		zoneInfo.renameFabricAssistZone(zone, name);
	}

	/**
	 * Creates zone
	 *
	 * @param name A name of zone
	 * @return The reference to zone
	 */
	public Zone createZone(String name) {
		return zoneInfo.createZone(name);
	}

	/**
	 * Finds zone
	 *
	 * @param name A name to find
	 */
	public Zone findZone(String name) {
		return zoneInfo.findZone(name);
	}

	/**
	 * Removes zone
	 *
	 * @param zone A zone to remove
	 */
	public void removeZone(Zone zone) {
		zoneInfo.removeZone(zone);
	}

	public void setCfgToEnable(Configuration cfg) {
		zoneInfo.setCfgToEnable(cfg);

	}

	public Configuration getCfgToEnable() {
		return zoneInfo.getCfgToEnable();

	}

	/**
	 * Creates configuration
	 *
	 * @param name A name of configuration
	 * @return The reference to configuration
	 */
	public Configuration createConfig(String name) {
		return zoneInfo.createConfig(name);
	}

	/**
	 * Finds configuration
	 *
	 * @param name A name of configuration
	 */
	public Configuration findConfig(String name) {
		return zoneInfo.findConfig(name);
	}

	/**
	 * Removes configuration
	 *
	 * @param cfg A cfg to remove
	 */
	public void removeConfig(Configuration cfg) {
		zoneInfo.removeConfig(cfg);
	}

	/**
	 * Renames configuration
	 *
	 * @param cfg A cfg to rename
	 * @param newName A new name for configuration
	 */
	public void renameConfig(Configuration cfg, String newName) {
		zoneInfo.renameConfig(cfg, newName);
	}

	/**
	 * Renames Quick Loop
	 *
	 * @param ql A ql to rename
	 * @param newName New name of Quick Loop
	 */
	public void renameQuickLoop(QuickLoop ql, String newName) {
		zoneInfo.renameQuickLoop(ql, newName);
	}

	/**
	 * Finds Quick Loop.
	 *
	 * @param name Name of quick Loop
	 */
	public QuickLoop findQuickLoop(String name) {
		return zoneInfo.findQuickLoop(name);
	}

	/**
	 * Creates Quick Loop
	 *
	 * @param name A name of quick loop
	 * @return The reference to quick loop
	 */
	public QuickLoop createQuickLoop(String name) {
		QuickLoop ql = zoneInfo.createQuickLoop(name);
		return ql;
	}

	/**
	 * Removes Quick Loop
	 *
	 * @param loop A loop to be removed
	 */
	public void removeQuickLoop(QuickLoop loop) {
		zoneInfo.removeQuickLoop(loop);
	}

	/**
	 * Converts wwn to port
	 *
	 * @param wwn wwn to be converted
	 * @return converted port
	 */
	public ZonePort WWNToPort(WWN wwn) {
		return nsInfo.WWNToPort(wwn);
	}

	/**
	 * Converts wwn to switch
	 *
	 * @param wwn wwn to be converted
	 * @return converted switch
	 */
	public ZoneSwitch WWNToSwitch(WWN wwn) {
		// The switch is found by WWN string in FabricInfo and then mapped by domain ID to the
		// zoning switch. This returns null when no switch owns the WWN.
		Switch sw = fInfo.WWNToSwitch(wwn.toString());
		if (sw == null) return null;
		return domainToSwitch(String.valueOf(sw.getDomainId()));
	}

	/**
	 * Converts domain to switch
	 *
	 * @param domain domain to be converted
	 * @return converted switch
	 */
	public ZoneSwitch domainToSwitch(String domain) {
		ZoneSwitch zs = fabInfo.domainToSwitch(domain);
		return zs;
	}

	/**
	 * Reloads fabric settings
	 */
	public void reloadFabricSettingsInfo()
			throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
		String data = fetchFile("switch.html");

		Iterator it = SwitchUtil.parseInputStream(data);
		SwitchFactory.getInstance().getFabricSettingInfo(it);
	}

	/**
	 * Loads Fabric information from fabswitch.html and switch.html
	 *
	 */
	private void loadFabInfo()
			throws AuthenticationFailedException, WebLicenseMissingException, SwitchException {
		String errorMessage = "The request to the fabric is invalid. \n ";
		String data = fetchFile("switch.html");

		Iterator licIterator = SwitchUtil.parseInputStream(data);

		// An empty parse of switch.html is treated as a dead switch, and loading stops here before
		// fabswitch.html is requested.
		if (!licIterator.hasNext()) {
			errorMessage = "Couldn't retrieve Switch information from " + url.toString()
					+ "switch.html." + "\nPlease ensure that the switch is functioning properly.";
			throw new SwitchException(errorMessage);
		}

		FabricSettingInfo fsi = SwitchFactory.getInstance().getFabricSettingInfo(licIterator);

		String qs = "fabswitch.html";
		data = fetchFile(qs);

		Iterator switchIterator = SwitchUtil.parseInputStream(data);
		if (!switchIterator.hasNext()) {
			errorMessage = "Couldn't retrieve Switch information from " + url.toString()
					+ "\\" + qs + ".\nPlease ensure that the switch is functioning properly.";
			throw new SwitchException(errorMessage);
		}

		Switch[] switchList = SwitchFactory.getInstance().getSwitchInfoForZoning(switchIterator);
		// Get the minimum positive cfg size from all the switches and use it as max cfg size;
		// if the first switch reports a value that is not positive, start from 256*1000
		int minValue = switchList[0].getMaxZoneCfgSize();
		if (minValue <= 0) {
			minValue = 256 * 1000;
		}
		for (int i = 0; i < switchList.length; i++) {
			if (switchList[i].getMaxZoneCfgSize() > 0) {
				if (minValue > switchList[i].getMaxZoneCfgSize())
					minValue = switchList[i].getMaxZoneCfgSize();
			}
		}
		fInfo = new FabricInfo(fsi, switchList);
		fabInfo = new ZoneFabricInfo(fsi, fInfo);
		fabInfo.setMaxBufferSizeAllowed(minValue);
	}


	/**
	 * Loads Quick Loop information from qlinfo.htm
	 */
	private void loadQuickLoopInfo() throws AuthenticationFailedException, WebLicenseMissingException {
		// A fresh object is built on each load, so a null fetch leaves QuickLoop data empty rather
		// than stale.
		quickLoopInfo = new QuickLoopInfo();
		String data = fetchFile("qlinfo.htm");
		if (data != null) {
			quickLoopInfo.parseData(data);
		}
	}

	/**
	 * Loads Zone info from gzoneinfo.htm
	 */
	private void loadZoneInfo() throws AuthenticationFailedException, WebLicenseMissingException {
		String data = fetchFile("gzoneinfo.htm");
		// zoneInfo is reused. When the fetch returns null, whatever it already held is kept.
		if (data != null) {
			zoneInfo.parseData(data);
		}
	}

	/**
	 * Fetches the active zone string from the fabric.
	 */
	public String getActiveZoneInfo()
			throws AuthenticationFailedException, WebLicenseMissingException {
		String qs = "gzoneinfo.htm?cmd=getActiveZone&";
		String data = fetchFile(qs);
		return data;
	}

	/**
	 * Loads zone change time
	 */
	public long getZoneChangeTimeFromFabric()
			throws AuthenticationFailedException, WebLicenseMissingException {
		String qs = "gzoneinfo.htm?cmd=getLastZoneChange";
		String data = fetchFile(qs);

		// Returns -1 when the fabric sent no data, so callers can tell that apart from a parsed
		// time.
		if (data != null) {
			return zoneInfo.parseZoneChangeData(data);
		}
		return -1;
	}

	/**
	 * Loads NS change time
	 */
	public long getNSChangeTimeFromFabric()
			throws AuthenticationFailedException, WebLicenseMissingException {
		String qs = "nsinfo.htm?lastChanged=1";
		String data = fetchFile(qs);

		if (data != null) {
			// Returns -1 when no data came back.
			return nsInfo.parseNSChangeData(data);
		}
		return -1;
	}

	public String validateZoneSettings() {
		return zoneInfo.validateZoneSettings();
	}


	/**
	 * Validates fabric settings
	 *
	 * @param checkSecurityChange whether a change of the security state is an error
	 */
	public void validateFabricSettings(boolean checkSecurityChange)
			throws AuthenticationFailedException, WebLicenseMissingException, ZoningLicenseMissingException, NotPrimarySwitchException, SwitchException, SecurityStateChangedException {
		// This refetches switch.html through SwitchFactory before the security and primary switch
		// flags are read back from fabInfo.
		reloadFabricSettingsInfo();

		// The checks run in this order: a security state change, then primary switch status, then
		// zoning licenses. The first one that fails decides which exception the caller sees.
		if (checkSecurityChange && securityEnabled != isSecurityEnabled()) {
			throw new SecurityStateChangedException("Security state changed on fabric");
		}

		if (isSecurityEnabled() && !isPrimarySwitch()) {
			throw new NotPrimarySwitchException("Not a primary switch in a secured fabric");
		}

		zoneInfo.validateZoningLicenses();
	}

	/**
	 * Loads name server info from nsinfo.htm
	 */
	private void loadNameServerInfo() throws AuthenticationFailedException, WebLicenseMissingException {
		String qs = "nsinfo.htm?format=1";
		String data = fetchFile(qs);
		if (data != null) {
			nsInfo.parseData(data);
		}
		readFabSwitch();
	}

	/**
	 * Gets Zone information as raw string
	 */
	public String getZoneRawData() {
		return zoneInfo.getRawData();
	}

	/**
	 * Sets Zone information as raw string
	 */
	public void setZoneRawData(String data) {
		zoneInfo.setRawData(data);
	}

	/**
	 * Gets Zone information from the fabric as raw string
	 */
	public String getZoneRawDataFromFabric() throws AuthenticationFailedException, WebLicenseMissingException {
		return fetchFile("gzoneinfo.htm");
	}

	/**
	 * Fetches the file from server.
	 *
	 * @param file The file to be fetched
	 *
	 * @return Requested file
	 *
	 * @exception AuthenticationFailedException Invalid authentication
	 */
	public String fetchFile(String file) throws AuthenticationFailedException, WebLicenseMissingException {
		SecureRequest req = null;
		Response res = null;

		// The class object of ZoneAdministration is fetched once, cached in a static field and
		// used as the lock, so requests from any Fabric are sent one at a time. The response is
		// read after the lock is released.
		synchronized (
				(zoneAdministrationClass != null)
						? zoneAdministrationClass
						: (zoneAdministrationClass =
								classForName("com.obroren.web.zoning.ZoneAdministration"))) {
			// The applet that sends the request is picked by ZoneAdministration.getIsNameServer(),
			// so the same file name goes through the name server applet when that flag is set.
			if (!ZoneAdministration.getIsNameServer()) {
				ZoneAdminApplet zoneApplet = ZoneAdministration.getZoneApplet();

				req = new SecureRequest(file, parameters, zoneApplet);
				res = ZoneAdministration.getInstance().checkWebLicenseAndSendRequest(req);
			}
			else {
				NameServerApplet nsApplet = ZoneAdministration.getNameServerApplet();

				req = new SecureRequest(file, parameters, nsApplet);
				res = nsApplet.checkWebLicenseAndSendRequest(req);
			}
		}

		int status = res.getStatus();

		// Only 401 and 403 become AuthenticationFailedException. Any other status falls through,
		// and its data is returned to the caller as is.
		if (status == 401 || status == 403) {
			throw new AuthenticationFailedException("HTTP " + status);
		}

		return res.getData();
	}

	/**
	 * Sets zone buffer string read from buffer server
	 */
	public void setBufferedZoneInfoString(String zoneInfoString) {
		bufferedZoneInfoString = zoneInfoString;
	}

	/**
	 * Gets zone buffer string read from buffer server
	 */
	public String getBufferedZoneInfoString() {
		return bufferedZoneInfoString;
	}

	/**
	 * Gets zone information in a formatted string
	 *
	 * @return formatted string
	 */
	public String getZoneInfoString() {
		return zoneInfo.toFormatedString();
	}

	/**
	 * Gets zone information in a formatted string for saving
	 *
	 * @return formatted string
	 */
	public String getZoneInfoStringForSave() {
		return zoneInfo.toFormatedSaveString();
	}

	/**
	 * Gets zone information in a formatted string for enabling
	 *
	 * @return formatted string
	 */
	public String getZoneInfoStringForEnable() {
		return zoneInfo.toFormatedEnableString();
	}

	/**
	 * Gets zone information in a formatted string for disabling or clearing
	 *
	 * @return formatted string
	 */
	public String getZoneInfoStringForDisableClear() {
		return zoneInfo.toFormatedDisableClearString();
	}

	/**
	 * Gets zone information in a formatted string that sets the default zone mode
	 *
	 * @param defZone the default zone setting, e.g. "defZoneNoAccess=true"
	 * @return formatted string
	 */
	public String getZoneInfoStringForDefAccess(String defZone) {
		return zoneInfo.toFormattedDefZoneString(defZone);
	}

	/**
	 * The highest port number that a zone member may name: the largest port count of the fabric's switches less
	 * one, or MAX_VALID_PORT_NUMBER while no switch is known.
	 */
	public int getZoneMaxPort() {
		int max = -1;
		Switch[] switches = (fInfo == null) ? null : fInfo.getSwitchArray();
		for (int i = 0; switches != null && i < switches.length; i++) {
			max = Math.max(max, switches[i].getMaxPort() - 1);
		}
		return (max < 0) ? MAX_VALID_PORT_NUMBER : Math.min(max, MAX_VALID_PORT_NUMBER);
	}

	/**
	 * Gets the device accessibility selection model (devices of the name server).
	 *
	 * @return model device accessibility selection model
	 */
	public DefaultTreeModel getDeviceAccessibilitySelectionModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(nsInfo.getDeviceAccessibilityTreeNode());
		return new DefaultTreeModel(root);
	}

	// ---- for the Admin Domain member picker (web.ad.view.FabricTreePanel) ----

	/** WWN text to the WWN an admin domain shows for it, and back; see populateMorphedWWNMap. */
	private Map wwnToMorphedWWNMap = new HashMap();
	private Map morphedWWNToWWNMap = new HashMap();

	/** The fabric's ZoneSwitch objects by switch WWN text (the live map). */
	public Map getSwitchMapByWwn() {
		return fabInfo.getSwitchMapByWwn();
	}

	/** The fabric's ZoneSwitch objects by Integer domain id (the live map). */
	public Map getSwitchMapByDomainID() {
		return fabInfo.getSwitchMapByDomainID();
	}

	/** A new tree: a node of that text over each switch's node (slots, ports and their devices below). */
	public DefaultMutableTreeNode getSwitchSubTree(String name) {
		return fabInfo.getSwitchTreeNode(name);
	}

	/** The name server's device WWN nodes (node WWN over its port WWNs) under a node of that text. */
	public DefaultMutableTreeNode getWWNSubTree(String name) {
		return nsInfo.getWWNTreeNode(name);
	}

	/**
	 * Fills the WWN maps of the admin domain view. The name server answers with the devices' own
	 * WWNs in every admin domain, so each WWN stands for itself and the maps stay empty.
	 */
	public void populateMorphedWWNMap() {
		wwnToMorphedWWNMap.clear();
		morphedWWNToWWNMap.clear();
	}

	public Map getWWNToMorphedWWNMap() {
		return wwnToMorphedWWNMap;
	}

	public Map getMorphedWWNToWWNMap() {
		return morphedWWNToWWNMap;
	}

	/** The name server entry of a port or node WWN given as text (exact string), or null. */
	public String[] getNSEntry(String wwn) {
		return nsInfo.getNSEntry(wwn);
	}

	/**
	 * Gets Port selection list model for swicthes.
	 *
	 * @return model Port selection list model for swicthes.
	 */
	public DefaultTreeModel getPortSelectionModel() {
		DefaultTreeModel model = new DefaultTreeModel(fabInfo.getSwitchTreeNode("XXX"));
		return model;
	}

	/**
	 * Gets Alias Combo model.
	 *
	 * @return model Alias Combo model
	 */
	public ComboBoxModel getAliasComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getAliasArray());
	}

	/**
	 * Gets ElementSelectionDialog model.
	 *
	 * @return model ElementSelectionDialog model
	 */
	public DefaultTreeModel getPortZoneMemberModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(fabInfo.getSwitchTreeNode("Switch Ports"));
		root.add(zoneInfo.getAliasTreeNode());
		DefaultTreeModel model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 * Gets ElementSelectionDialog model.
	 *
	 * @return model ElementSelectionDialog model
	 */
	public DefaultTreeModel getAlpaZoneMemberModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(quickLoopInfo.getALPATreeNode());
		root.add(zoneInfo.getAliasTreeNode());
		DefaultTreeModel model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 * Gets ElementSelectionDialog model.
	 *
	 * @return model ElementSelectionDialog model
	 */
	public DefaultTreeModel getWWNZoneMemberModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(nsInfo.getWWNTreeNode());
		root.add(zoneInfo.getAliasTreeNode());
		DefaultTreeModel model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 * Gets ElementSelectionDialog model.
	 *
	 * @return model ElementSelectionDialog model
	 */
	public DefaultTreeModel getMixedZoneMemberModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(fabInfo.getSwitchTreeNode("Ports & Attaching Devices"));
		root.add(nsInfo.getWWNTreeNode());
		root.add(quickLoopInfo.getALPATreeNode());
		root.add(zoneInfo.getAliasTreeNode());
		DefaultTreeModel model = new DefaultTreeModel(root);
		return model;
	}

	/**
	 * Gets FA Combo model.
	 *
	 * @return model FA Combo model
	 */
	public ComboBoxModel getFAComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getFaArray());
	}

	/**
	 * Gets Zone Combo model.
	 *
	 * @return model Zone Combo model
	 */
	public ComboBoxModel getZoneComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getZoneArray());
	}

	/**
	 * Gets Quick Loop  selection model
	 *
	 * @return QuickLoop Selection Model
	 */
	public DefaultTreeModel getQLMemberSelectionModel() {
		// Only QL-supported switches are listed, and QLTreeNode orders them by domain ID.
		QLTreeNode node = new QLTreeNode(this, "Switches");
		Object[] sws = fabInfo.getSwitchArray();

		for (int i = 0; i < sws.length; i++) {
			if (((ZoneSwitch) sws[i]).isQLSupported()) {
				node.add(new DefaultMutableTreeNode(sws[i]));
			}
		}

		return new DefaultTreeModel(node);
	}

	/**
	 * Gets Quick Loop  combo model
	 *
	 * @return QuickLoop combo Model
	 */
	public ComboBoxModel getQLComboBoxModel() {
		return (new DefaultComboBoxModel(zoneInfo.getQLArray()));
	}

	/**
	 * Gets Cfg  Member selection model
	 *
	 * @return cfg Selection Model
	 */
	public DefaultTreeModel getCfgMemberSelectionModel() {
		return (new DefaultTreeModel(zoneInfo.getCfgTreeNode()));
	}

	/**
	 * Gets Cfg Combo model.
	 *
	 * @return model Cfg Combo model
	 */
	public ComboBoxModel getCfgComboBoxModel() {
		return new DefaultComboBoxModel(zoneInfo.getCfgArray());
	}

	/**
	 * Gets ALPA selection model
	 *
	 * @return ALPA Selection Model
	 */
	public DefaultTreeModel getALPASelectionModel() {
		return new DefaultTreeModel(quickLoopInfo.getALPATreeNode());
	}

	/**
	 * Gets Mixed type alias member selection model
	 *
	 * @return Mixed type alias member selection model
	 */
	public DefaultTreeModel getMixedAliasMemberSelectionModel() {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
		root.add(fabInfo.getSwitchTreeNode("Ports & Attaching Devices"));
		root.add(nsInfo.getWWNTreeNode());
		root.add(quickLoopInfo.getALPATreeNode());
		return new DefaultTreeModel(root);
	}

	/**
	 * Gets WWN type alias member selection model
	 *
	 * @return WWN type alias member selection model
	 */
	public DefaultTreeModel getWWNAliasMemberSelectionModel() {
		return new DefaultTreeModel(nsInfo.getWWNTreeNode());
	}

	/**
	 * Checks if the switch is primary FCS.
	 *
	 * @return   true if the switch is primary FCS
	 */
	public boolean isPrimarySwitch() {
		return fabInfo.getFabricSettingInfo().isPrimaryFcs();
	}

	/**
	 * Checks if security is enabled.
	 *
	 * @return   true if security is enabled
	 */
	public boolean isSecurityEnabled() {
		return fabInfo.getFabricSettingInfo().isSecurityEnabled();
	}

	/**
	 * Checks if Zone license is ON.
	 *
	 * @return      true if zone is licensed
	 */
	public boolean isZoneLicensed() {
		return (fabInfo.getFabricSettingInfo().isZoneLicensed());
	}

	/**
	 * Checks if QuickLoop license is ON.
	 *
	 * @return   true if QuickLoop is licensed
	 */
	public boolean isQuickLoopLicensed() {
		return (fabInfo.getFabricSettingInfo().isQuickLoopLicensed());
	}

	/**
	 * As a side effect this fills faHostMapper. isFAHost, getAllFAHost and getFAHostParents only
	 * see FA hosts recorded by an earlier call to this method. The result order follows Hashtable
	 * key order and is unspecified.
	 */
	public Vector getWWNsNotInFabric() {
		faHostMapper.clear();
		Hashtable offlineWWNs = new Hashtable();
		Object[] aliases = getAliasArray();
		retrieveNonFabricWWNSFromZoningElements(aliases, offlineWWNs);
		Object[] zones = getZoneArray();
		retrieveNonFabricWWNSFromZoningElements(zones, offlineWWNs);
		Object[] fazones = getFaArray();
		retrieveNonFabricWWNSFromZoningElements(fazones, offlineWWNs);
		Vector retVector = new Vector();
		Enumeration e = offlineWWNs.keys();
		while (e.hasMoreElements()) {
			retVector.add(e.nextElement());
		}
		return retVector;
	}

	private void retrieveNonFabricWWNSFromZoningElements(Object[] wwnContainerArray, Hashtable nonFabricWWNs) {
		//iter over each zoning element
		for (int i = 0; i < wwnContainerArray.length; ++i) {
			// Every array entry and every member must be a ZoningElement, or the cast throws
			// ClassCastException.
			ZoningElement ze = (ZoningElement) wwnContainerArray[i];
			Iterator itr = ze.getMemberList();
			while (itr.hasNext()) {
				ZoningElement el = (ZoningElement) itr.next();
				// An FAHost is replaced by its member before the in-fabric test below, so a WWN
				// wrapped in an FA host is reported the same way as a plain WWN member.
				if (el instanceof FAHost) {
					ZoningElement tempFAHost = el;
					el = ((FAHost) el).getFAMember();
					if (el instanceof WWN) {
						ArrayList faHostList = null;
						// Keys are trimmed WWN strings. isFAHost and getAllFAHost trim their
						// argument so that lookups match these keys.
						String wwnKey = el.toString().trim();
						if (faHostMapper.containsKey(wwnKey)) {
							faHostList = (ArrayList) faHostMapper.get(wwnKey);
						} else {
							faHostList = new ArrayList();
						}
						// The map is cleared at the start of each getWWNsNotInFabric call, so
						// hosts are recorded once per call.
						faHostList.add(tempFAHost);
						faHostMapper.put(wwnKey, faHostList);
					}
				}
				// The Hashtable is keyed by the WWN object itself, so a WWN that appears in
				// several elements is reported once, as far as WWN equality allows.
				if (!el.isInFabric() && el instanceof WWN && !nonFabricWWNs.containsKey(el)) {
					nonFabricWWNs.put(el, el);
				}
			}
		}
	}

	/**
	 * Duplicate strings are ignored, so each zero WWN entry is kept once, in first-seen order.
	 */
	public void addzeroWWNEntries(String zeroWWN) {
		if (!zeroWWNEntries.contains(zeroWWN)) {
			zeroWWNEntries.addElement(zeroWWN);
		}
	}

	public boolean hasZeroWWNEntries() {
		if (zeroWWNEntries.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each entry is followed by a newline. With no entries the result is an empty string.
	 */
	public String getAllZeroWWNEntries() {
		StringBuffer sb = new StringBuffer();

		for (int k = 0; k < zeroWWNEntries.size(); k++) {
			sb.append((String) zeroWWNEntries.elementAt(k));
			sb.append("\n");
		}

		return sb.toString();
	}

	/**
	 * This is a fallback that only runs when fabInfo is null. Any failure is swallowed and
	 * printed, so loadNameServerInfo never fails because of it.
	 */
	private void readFabSwitch() {
		try {
			if (fabInfo == null) {

				String data = fetchFile("fabswitch.html");

				Iterator switchIterator = SwitchUtil.parseInputStream(data);

				if (switchIterator.hasNext()) {
					Switch[] switchList = SwitchFactory.getInstance().getSwitchInfoForZoning(switchIterator);
					// Built without fabric settings (null), so FabricSettingInfo-based queries
					// such as isSecurityEnabled depend on how ZoneFabricInfo handles a null
					// setting.
					fInfo = new FabricInfo(null, switchList);

					fabInfo = new ZoneFabricInfo(null, fInfo);
				}
			}
		} catch (Exception ex) {
			System.out.println("Couldn't retrieve Switch information from " + url.toString() + "\\fabswitch.html .\n" + "Please ensure that the switch is functioning properly.");
		}
	}

	public String validateAllFabricElements(String strName) {
		// Names are checked against the document held by ZoneAdministration, not necessarily this
		// instance. The first match wins in this order: alias, zone, QuickLoop, FA zone, config.
		// "VALID" means the name is unused.
		Fabric fabric = ZoneAdministration.getInstance().getDocument();

		String status = "VALID";

		if (fabric.findAlias(strName) != null) {
			status = "ALIAS";
		} else if (fabric.findZone(strName) != null) {
			status = "ZONE";
		} else if (fabric.findQuickLoop(strName) != null) {
			status = "QUICKLOOP";
		} else if (fabric.findFabricAssistZone(strName) != null) {
			status = "FA";
		} else if (fabric.findConfig(strName) != null) {
			status = "CONFIG";
		}

		return status;
	}

	/**
	 * Returns null, not an empty list, when the WWN has no recorded FA host.
	 */
	public ArrayList getAllFAHost(String wwn) {
		wwn = wwn.trim();
		ArrayList allFAHostList = null;
		if (isFAHost(wwn)) {
			allFAHostList = (ArrayList) faHostMapper.get(wwn);
		}
		return allFAHostList;
	}

	public boolean isFAHost(String wwn) {
		wwn = wwn.trim();
		// False for any WWN until getWWNsNotInFabric has populated the map.
		boolean isFaHost = faHostMapper != null && faHostMapper.containsKey(wwn);
		return isFaHost;
	}

	/**
	 * Always returns a list, which is empty for non-FA hosts. Parents shared by several FA hosts
	 * appear once per host.
	 */
	public ArrayList getFAHostParents(WWN wwn) {
		//if FAHost
		ArrayList faHostParents = new ArrayList();
		if (isFAHost(wwn.toString())) {
			ArrayList faHostList = getAllFAHost(wwn.toString());
			for (int j = 0; j < faHostList.size(); j++) {
				FAHost faHost = (FAHost) faHostList.get(j);
				faHostParents.addAll(Arrays.asList(faHost.getParentArray()));
			}
			return faHostParents;
		} else {
			return faHostParents;
		}
	}

	/*
	 * Cached class object of ZoneAdministration, used as the lock for requests
	 */
	static Class zoneAdministrationClass;

	/*
	 * Loads a class by name, turning a missing class into an error
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// A missing class is turned into an unchecked Error, so fetchFile callers do not have
			// to declare it.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Keeps its children sorted by switch domain ID, ascending, after every add. Children whose
	 * user object is not a ZoneSwitch compare as equal, and the stable sort leaves them in
	 * insertion order.
	 */
	static class QLTreeNode extends DefaultMutableTreeNode {

		private Comparator nodeComparator;
		private final Fabric fabric;

		public QLTreeNode(Fabric fabric, String name) {
			super(name);
			this.fabric = fabric;
			nodeComparator = new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					DefaultMutableTreeNode thisNode = (DefaultMutableTreeNode) o1;
					DefaultMutableTreeNode otherNode = (DefaultMutableTreeNode) o2;

					Object thisObj = thisNode.getUserObject();
					Object otherObj = otherNode.getUserObject();

					if (!(thisObj instanceof ZoneSwitch)) {
						return 0;

					}
					if (!(otherObj instanceof ZoneSwitch)) {
						return 0;

					}

					int thisDomain = ((ZoneSwitch) thisObj).getDomainId();
					int otherDomain = ((ZoneSwitch) otherObj).getDomainId();

					// Subtraction is used as the ordering. It stays correct only while domain IDs
					// are small enough that the difference cannot overflow an int.
					return (thisDomain - otherDomain);

				}
			};
		}

		public void add(MutableTreeNode newChild) {
			try {
				super.add(newChild);
				// The whole child list is re-sorted on each add, so adding n switches costs n
				// sorts.
				Collections.sort(children, nodeComparator);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
