/*
 * Keeps one shared view of a switch fabric. It fetches text pages from the switch through
 * ZoneAdministration and hands each page to one of four parser objects: fabric and switch info,
 * QuickLoop info, zone info and name-server info. load resets the port, ALPA, LUN and WWN
 * factories, fetches the pages in a fixed order and then records the security flag, which
 * validateFabricSettings later compares against. Most public methods pass straight through to one
 * of the info objects, and the model builders combine their tree nodes into Swing tree and
 * combo-box models. Every fetch sends the same static parameter table, set through setParameters.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class Fabric implements ZoneConstants {
    private URL url = null;
    private FabricInfo fabInfo = null;
    private ZoneInfo zoneInfo = null;
    private QuickLoopInfo quickLoopInfo = null;
    private NameServerInfo nsInfo = null;
    /**
     * Singleton slot set by the first createInstance call; getInstance returns null and getBaseUrl
     * throws NullPointerException until that call has happened.
     */
    private static Fabric instance = null;
    private boolean interopMode = false;
    private boolean securityEnabled = false;
    /**
     * Static, so it is shared by every request fetchFile builds; it stays null until setParameters
     * is called, and that null is then passed into each Request.
     */
    private static Hashtable parameters = null;
    /**
     * Only stored and returned here; nothing in this class parses or fills it.
     */
    private String bufferedZoneInfoString = null;

    // use private constructor to enforce use of singleton
    private Fabric(URL url) {
        this.url = url;
        fabInfo = new FabricInfo();
        nsInfo = new NameServerInfo();
        zoneInfo = new ZoneInfo();
        quickLoopInfo = new QuickLoopInfo();
    }

    /**
     * The first call wins: once an instance exists, the url given to later calls is ignored and
     * the existing instance comes back unchanged.
     */
    public static Fabric createInstance(URL url) {
        if (instance != null) {
            return instance;
        }

        instance = new Fabric(url);
        return instance;
    }

    public static Fabric getInstance() {
        return instance;
    }

    public boolean getInteropMode() {
        return interopMode;
    }

    public void setInteropMode(boolean interopMode) {
        this.interopMode = interopMode;
    }

    public static URL getBaseUrl() {
        return instance.getUrl();
    }

    public URL getUrl() {
        return url;
    }

    /**
     * Resets the four factories together; the recreate flag is passed unchanged to each one, and
     * load uses true while reloadFabricSettingsInfo's sibling reloadFabricInfo uses false.
     */
    private void clearFactories(boolean recreate) {
        PortFactory.getInstance().clear(recreate);
        ALPAFactory.getInstance().clear(recreate);
        LunFactory.getInstance().clear(recreate);
        WWNFactory.getInstance().clear(recreate);
    }

    public void load() throws AuthenticationFailedException,
                              WebLicenseMissingException {
        // The factories are reset before any page is parsed, so objects the parsers create during
        // this load are not mixed with entries left from an earlier load.
        clearFactories(true); // clear out the factories and recreate the factories
        loadFabInfo();
        loadQuickLoopInfo();
        loadZoneInfo();
        loadNameServerInfo();
        // must do these at the last of load;
        securityEnabled = isSecurityEnabled();
    }

    public void reload() throws AuthenticationFailedException,
                                WebLicenseMissingException {
        load();
    }

    public void reloadFabricInfo() throws AuthenticationFailedException,
                                          WebLicenseMissingException {
        // Passes false where load passes true, and refreshes only the switch and name-server data;
        // zone and QuickLoop data are left as they are.
        clearFactories(false);
        loadFabInfo();
        loadNameServerInfo();
    }

    public void reloadQuickLoopInfo() throws AuthenticationFailedException,
                                             WebLicenseMissingException {
        // Clears only the ALPA factory, because the QuickLoop page is the only one reparsed here.
        ALPAFactory.getInstance().clear();
        loadQuickLoopInfo();
    }

    public void reloadZoneInfo() throws AuthenticationFailedException,
                                        WebLicenseMissingException {
        // Performs a full load, so the factories, switch data and name-server data are also
        // refreshed, not just the zones.
        reload();
    }

    /**
     * Resets the factories and the zone data but leaves the fabric, QuickLoop and name-server
     * objects holding their last parse.
     */
    public void clear() {
        clearFactories(true);
        zoneInfo.clear();
    }

    public void clearZoneInfo() {
        zoneInfo.clear();
    }

    public int getMaxBufferSizeAllowed() {
        return zoneInfo.getMaxBufferSizeAllowed();
    }


    /**
     * An instance method that writes the static field, so calling it changes the parameters for
     * every later fetch.
     */
    public void setParameters(Hashtable parameters) {
        Fabric.parameters = parameters;
    }

    public Vector getNameServerInfoList() {
        return nsInfo.getNSInfoList();
    }

    public String[] getNSEntry(WWN wwn) {
        return nsInfo.getNSEntry(wwn);
    }

    public Object[] getAliasArray() {
        return zoneInfo.getAliasArray();
    }

    public Object[] getZoneArray() {
        return zoneInfo.getZoneArray();
    }

    public Object[] getCfgArray() {
        return zoneInfo.getCfgArray();
    }

    public Object[] getFaArray() {
        return zoneInfo.getFaArray();
    }

    public Object[] getQLArray() {
        return zoneInfo.getQLArray();
    }

    public Object[] getSwitchArray() {
        return fabInfo.getSwitchArray();
    }

    public Object[] getWWNArray() {
        return nsInfo.getWWNArray();
    }

    public Object[] getWWNArray(int nodeType) {
        return nsInfo.getWWNArray(nodeType);
    }

    public Object[] getALPAArray() {
        return quickLoopInfo.getALPAArray();
    }

    public Configuration getCurrentEnabledCFG() {
        return zoneInfo.getEnabledConfig();
    }
    public void setCurrentEnabeledCFG(Configuration cfg) {
        zoneInfo.setEnabledConfig(cfg);
    }
    public long getZoneTimeStamp() {
        return zoneInfo.getZoneTimeStamp();
    }
    public void setZoneTimeStamp(long timestamp) {
        zoneInfo.setZoneTimeStamp(timestamp);
    }

    public long getNSTimeStamp() {
        return nsInfo.getNSTimeStamp();
    }

    public void setNSTimeStamp(long timestamp) {
        nsInfo.setNSTimeStamp(timestamp);
    }

    public Vector getZoneAccessibleDevices(String pid) throws AuthenticationFailedException,
                                                              WebLicenseMissingException {
        // The pid is appended as-is to the query; for pid 010200 the page requested is
        // nsinfo.htm?format=1&type=zonemembers&pid=010200.
        String data =
                fetchFile("nsinfo.htm?format=1&type=zonemembers&pid=" + pid);
        return nsInfo.getNSData(data);
    }

    public Alias createAlias(String name) {
        return zoneInfo.createAlias(name);
    }

    public Alias findAlias(String name) {
        return zoneInfo.findAlias(name);
    }

    public void removeAlias(Alias alias) {
        zoneInfo.removeAlias(alias);
    }

    public void renameAlias(Alias alias, String newName) {
        zoneInfo.renameAlias(alias, newName);
    }

    public void renameZone(Zone zn, String newName) {
        zoneInfo.renameZone(zn, newName);
    }

    public FabricAssistZone findFabricAssistZone(String name) {
        return zoneInfo.findFabricAssistZone(name);
    }

    public FabricAssistZone createFabricAssistZone(String name) {
        return zoneInfo.createFabricAssistZone(name);
    }

    public void removeFabricAssistZone(FabricAssistZone zn) {
        zoneInfo.removeFabricAssistZone(zn);
    }

    public void renameFabricAssistZone(FabricAssistZone zn, String newName) {
        zoneInfo.renameFabricAssistZone(zn, newName);
    }

    public Zone createZone(String name) {
        return zoneInfo.createZone(name);
    }

    public Zone findZone(String name) {
        return zoneInfo.findZone(name);
    }

    public void removeZone(Zone zn) {
        zoneInfo.removeZone(zn);
    }

    public void setCfgToEnable(Configuration cfg) {
        zoneInfo.setCfgToEnable(cfg);
    }

    public Configuration getCfgToEnable() {
        return zoneInfo.getCfgToEnable();
    }

    public Configuration createConfig(String name) {
        return zoneInfo.createConfig(name);
    }

    public Configuration findConfig(String name) {
        return zoneInfo.findConfig(name);
    }

    public void removeConfig(Configuration cfg) {
        zoneInfo.removeConfig(cfg);
    }

    public void renameConfig(Configuration cfg, String newName) {
        zoneInfo.renameConfig(cfg, newName);
    }

    public void renameQuickLoop(QuickLoop qloop, String newName) {
        zoneInfo.renameQuickLoop(qloop, newName);
    }

    public QuickLoop findQuickLoop(String name) {
        return zoneInfo.findQuickLoop(name);
    }

    public QuickLoop createQuickLoop(String name) {
        return zoneInfo.createQuickLoop(name);
    }


    public void removeQuickLoop(QuickLoop qloop) {
        zoneInfo.removeQuickLoop(qloop);
    }

    public Port WWNToPort(WWN wwn) {
        return nsInfo.WWNToPort(wwn);
    }

    public Switch WWNToSwitch(WWN wwn) {
        return fabInfo.WWNToSwitch(wwn);
    }

    public Switch domainToSwitch(String domain) {
        return fabInfo.domainToSwitch(domain);
    }

    public void reloadFabricSettingsInfo() throws AuthenticationFailedException,
                                                  WebLicenseMissingException {
        // FabricInfo.parseLicenseFeatureInfo clears the parameter table and refills it only from
        // the leading feature section, leaving the switch lookup tables untouched.
        String data = fetchFile("zfabinfo.htm");
        fabInfo.parseLicenseFeatureInfo(data);
    }

    private void loadFabInfo() throws AuthenticationFailedException,
                                      WebLicenseMissingException {
        String data = fetchFile("zfabinfo.htm");
        // When the fetch yields no data the previous parse is kept, because FabricInfo.parseData
        // is what clears its tables.
        if (data != null) {
            fabInfo.parseData(data);
        }
    }

    private void loadQuickLoopInfo() throws AuthenticationFailedException,
                                            WebLicenseMissingException {
        // The QuickLoop holder is replaced with a fresh object before parsing, whereas the fabric,
        // zone and name-server holders are reparsed in place.
        quickLoopInfo = new QuickLoopInfo();
        String data = fetchFile("qlinfo.htm");
        if (data != null) {
            quickLoopInfo.parseData(data);
        }
    }

    private void loadZoneInfo() throws AuthenticationFailedException,
                                       WebLicenseMissingException {
        String data = fetchFile("gzoneinfo.htm");
        if (data != null) {
            zoneInfo.parseData(data);
        }
    }

    public String getActiveZoneInfo() throws AuthenticationFailedException,
                                             WebLicenseMissingException {
        // Returns the raw active-zone text without parsing it into zoneInfo.
        return fetchFile("gzoneinfo.htm?cmd=getActiveZone&");
    }

    public long getZoneChangeTimeFromFabric() throws AuthenticationFailedException,
                                                     WebLicenseMissingException {
        String data = fetchFile("gzoneinfo.htm?cmd=getLastZoneChange");
        if (data != null) {
            return zoneInfo.parseZoneChangeData(data);
        }
        // A value of -1 marks that the switch returned no data, as distinct from a parsed change
        // time.
        return -1;
    }

    public long getNSChangeTimeFromFabric() throws AuthenticationFailedException,
                                                   WebLicenseMissingException {
        String data = fetchFile("nsinfo.htm?lastChanged=1");
        if (data != null) {
            return nsInfo.parseNSChangeData(data);
        }
        return -1;
    }

    public String validateZoneSettings() {
        return zoneInfo.validateZoneSettings();
    }

    public void validateFabricSettings(boolean checkSecurityStateChanged) throws AuthenticationFailedException,
                                                                                 WebLicenseMissingException,
                                                                                 ZoningLicenseMissingException,
                                                                                 NotPrimarySwitchException,
                                                                                 SecurityStateChangedException {
        // Refetching first makes the security, primary-switch and license parameters checked below
        // reflect the switch's current state rather than the last load.
        reloadFabricSettingsInfo();
        if (checkSecurityStateChanged == true) {
            // Compares the snapshot taken at the end of load with the freshly fetched flag; for
            // example, true at load and false now throws.
            if (securityEnabled
                    != isSecurityEnabled()) { // if security state has changed?
                throw new SecurityStateChangedException("Security state changed on fabric");
            }
        }
        // Because isPrimarySwitch returns true when the isPrimaryFcs parameter is absent, this
        // throws only when the fabric is reported secured and the switch explicitly reports a
        // value other than 1.
        if (isSecurityEnabled() &&
                !isPrimarySwitch()) { // if it is secured and not primary switch
            throw new NotPrimarySwitchException("Not a primary switch in a secured fabric");
        }
        // Reached only after both security checks have passed, so a license failure is reported
        // only for a switch allowed to make changes.
        zoneInfo.validateZoningLicenses();
    }

    private void loadNameServerInfo() throws AuthenticationFailedException,
                                             WebLicenseMissingException {
        String data = fetchFile("nsinfo.htm?format=1");
        if (data != null)
            nsInfo.parseData(data);
    }

    public String getZoneRawData() {
        return zoneInfo.getRawData();
    }

    public void setZoneRawData(String data) {
        zoneInfo.setRawData(data);
    }

    public String getZoneRawDataFromFabric() throws AuthenticationFailedException,
                                                    WebLicenseMissingException {
        return fetchFile("gzoneinfo.htm");
    }

    public String fetchFile(String pathAndFile) throws AuthenticationFailedException,
                                                       WebLicenseMissingException {

        // Each request carries the shared static parameter table together with the page path and
        // query.
        Request request = new Request(pathAndFile, parameters);
        Response response = null;

        // Locking on the ZoneAdministration class means only one request at a time is sent among
        // callers that use the same lock; the name-server applet is used instead of the zone
        // administration instance whenever getIsNameServer is true.
        synchronized (ZoneAdministration.class) {
            if (!com.obroren.web.zoning.ZoneAdministration.getIsNameServer())
                response =
                        ZoneAdministration.getInstance().checkWebLicenseAndSendRequest(request);
            else
                response =
                        ZoneAdministration.getNameServerApplet().checkWebLicenseAndSendRequest(request);
        }

        int status = response.getStatus();
        // Only 401 and 403 raise AuthenticationFailedException, with a message such as HTTP 401;
        // any other status, including other errors, falls through and returns whatever data the
        // response holds.
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED ||
                status == HttpURLConnection.HTTP_FORBIDDEN) {

            throw new AuthenticationFailedException("HTTP " + status);
        }

        return response.getData();
    }

    public void setBufferedZoneInfoString(String zoneInfoString) {
        bufferedZoneInfoString = zoneInfoString;
    }

    public String getBufferedZoneInfoString() {
        return bufferedZoneInfoString;
    }

    public String getZoneInfoString() {
        return zoneInfo.toFormatedString();
    }

    public String getZoneInfoStringForSave() {
        return zoneInfo.toFormatedSaveString();
    }

    public String getZoneInfoStringForEnable() {
        return zoneInfo.toFormatedEnableString();
    }

    public String getZoneInfoStringForDisableClear() {
        return zoneInfo.toFormatedDisableClearString();
    }

    // new methods to support SelectionModel
    public DefaultTreeModel getPortSelectionModel() {
        // Builds a new tree model on each call; FabricInfo.getSwitchTreeNode creates a fresh node
        // named by its argument, with one child per switch in domain-id order.
        return new DefaultTreeModel(fabInfo.getSwitchTreeNode("XXX"));
    }

    public ComboBoxModel getAliasComboBoxModel() {
        return new DefaultComboBoxModel(zoneInfo.getAliasArray());
    }

    public DefaultTreeModel getPortZoneMemberModel() {
        // The invisible root groups the switch ports under one branch and the aliases under
        // another, so both kinds can be picked as zone members from a single tree.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        DefaultMutableTreeNode swNode =
            fabInfo.getSwitchTreeNode("Switch Ports");
        rootNode.add(swNode);
        rootNode.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(rootNode);
    }

    public DefaultTreeModel getAlpaZoneMemberModel() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        // Uses the QuickLoop holder that is current at call time, which loadQuickLoopInfo may have
        // replaced since an earlier model was built.
        rootNode.add(quickLoopInfo.getALPATreeNode());
        rootNode.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(rootNode);
    }

    public DefaultTreeModel getWWNZoneMemberModel() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        rootNode.add(nsInfo.getWWNTreeNode());
        rootNode.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(rootNode);
    }

    public DefaultTreeModel getMixedZoneMemberModel() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        // Joins all four sources under one root so a mixed zone can draw members from ports, WWNs,
        // ALPAs and aliases.
        rootNode.add(fabInfo.getSwitchTreeNode("Ports & Attaching Devices"));
        rootNode.add(nsInfo.getWWNTreeNode());
        rootNode.add(quickLoopInfo.getALPATreeNode());
        rootNode.add(zoneInfo.getAliasTreeNode());
        return new DefaultTreeModel(rootNode);
    }

    public ComboBoxModel getFAComboBoxModel() {
        return new DefaultComboBoxModel(zoneInfo.getFaArray());
    }

    public ComboBoxModel getZoneComboBoxModel() {
        return new DefaultComboBoxModel(zoneInfo.getZoneArray());
    }

    public DefaultTreeModel getQLMemberSelectionModel() {

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Switches");
        // Switches come back in domain-id order, and each element is cast to Switch, matching how
        // FabricInfo fills its domain table.
        Object[] switches = fabInfo.getSwitchArray();
        for (int ii = 0; ii < switches.length; ii++) {
            // Only switches that report QuickLoop support are offered, so a switch without it
            // never shows up as a possible QuickLoop member.
            if (((Switch)switches[ii]).isQLSupported()) {
                root.add(new DefaultMutableTreeNode(switches[ii]));
            }
        }


        return new DefaultTreeModel(root);
    }

    public ComboBoxModel getQLComboBoxModel() {
        return new DefaultComboBoxModel(zoneInfo.getQLArray());
    }

    public DefaultTreeModel getCfgMemberSelectionModel() {

        return new DefaultTreeModel(zoneInfo.getCfgTreeNode());
    }

    public ComboBoxModel getCfgComboBoxModel() {

        return new DefaultComboBoxModel(zoneInfo.getCfgArray());
    }

    public DefaultTreeModel getALPASelectionModel() {
        return new DefaultTreeModel(quickLoopInfo.getALPATreeNode());
    }

    public DefaultTreeModel getMixedAliasMemberSelectionModel() {
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        // Same layout as the mixed zone model but without the alias branch, since this tree is
        // used for choosing alias members.
        rootNode.add(fabInfo.getSwitchTreeNode("Ports & Attaching Devices"));
        rootNode.add(nsInfo.getWWNTreeNode());
        rootNode.add(quickLoopInfo.getALPATreeNode());
        return new DefaultTreeModel(rootNode);
    }

    public DefaultTreeModel getWWNAliasMemberSelectionModel() {
        return new DefaultTreeModel(nsInfo.getWWNTreeNode());
    }

    public boolean isPrimarySwitch() {
        // Missing parameter means primary; otherwise only 1 counts, compared without case, so a
        // value of 0 or any other text returns false.
        String flag = fabInfo.getParameter("isPrimaryFcs");
        if (flag == null) {
            // If the parameter doesn't exist then this is treated
            // as the primary switch by default
            return true;
        } else if (flag.equalsIgnoreCase("1")) {
            // If the parameter does exist then it must
            // be checked to see if it is the primary switch.
            return true;
        }
        return false;
    }

    public boolean isSecurityEnabled() {
        // Reads the flag parsed from the fabric page's leading section; an absent parameter or any
        // value other than 1 reads as not secured.
        String flag = fabInfo.getParameter("isFabricSecured");
        if (flag == null) {
            // If the parameter doesn't exist then the fabric
            // is treated as not secured
            return false;
        } else if (flag.equalsIgnoreCase("1")) {
            // If the parameter does exist then it must
            // be checked to see if the fabric is secured.
            return true;
        }
        return false;
    }

    public boolean isZoneLicensed() {

        boolean isLicensed = false;
        try {
            String temp = fabInfo.getParameter("ZoneLicense");
            // If the parameter is absent, temp is null and equalsIgnoreCase throws a
            // NullPointerException, which the catch below absorbs so the result stays false; the
            // value true in any case gives true.
            if (temp.equalsIgnoreCase("true"))
                isLicensed = true;
        } catch (Exception ex) { //Assume the string was null so stay with false.
        }
        return isLicensed;
    }

    public boolean isQuickLoopLicensed() {

        boolean isLicensed = false;
        try {
            String temp = fabInfo.getParameter("QuickLoopLicense");
            if (temp.equalsIgnoreCase("true"))
                isLicensed = true;
        } catch (Exception ex) { //Assume the string was null so stay with false.
            // Unlike isZoneLicensed, a missing QuickLoop license parameter prints a stack trace
            // before returning false.
            ex.printStackTrace();
        }
        return isLicensed;
    }


    //Returns the WWN members of aliases, zones and FA zones that are not in the fabric
    public Vector getWWNsNotInFabric() {
        // The Hashtable is used as a set, keyed and valued by the WWN member itself; the order of
        // the returned Vector follows the table's enumeration, which is not sorted.
        Hashtable nonFabricWWNs = new Hashtable();
        // Aliases, zones and fabric-assist zones are scanned, but configurations and QuickLoops
        // are not.
        retrieveNonFabricWWNSFromZoningElements(getAliasArray(),
                                                nonFabricWWNs);
        retrieveNonFabricWWNSFromZoningElements(getZoneArray(),
                                                nonFabricWWNs);
        retrieveNonFabricWWNSFromZoningElements(getFaArray(), nonFabricWWNs);
        Vector missingWwns = new Vector();

        for (Enumeration e = nonFabricWWNs.keys(); e.hasMoreElements(); ) {

            missingWwns.add(e.nextElement());

        }
        return missingWwns;
    }

    private void retrieveNonFabricWWNSFromZoningElements(Object[] zoningElements,
                                                         Hashtable nonFabricWWNMap) {
        //iterate over the given elements and put each WWN member that is
        //not in the fabric into the map once
        for (int ii = 0; ii < zoningElements.length; ii++) {
            // Each element and each of its members is cast to ZoningElement, so any array passed
            // in must hold only zoning elements.
            ZoningElement elem = (ZoningElement)zoningElements[ii];
            Iterator iter = elem.getMemberList();

            while (iter.hasNext()) {
                ZoningElement member = (ZoningElement)iter.next();

                // Only WWN members that report themselves as outside the fabric are collected;
                // ports, ALPAs and nested aliases are skipped even when absent.
                if (!member.isInFabric()) {
                    // The containsKey test keeps one entry for a WWN that appears in several
                    // aliases or zones, using the Hashtable's key equality.
                    if (member instanceof WWN &&
                        !nonFabricWWNMap.containsKey(member)) {
                        nonFabricWWNMap.put(member, member);
                    }
                }

            }
        }
    }
}
