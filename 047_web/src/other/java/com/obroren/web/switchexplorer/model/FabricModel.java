/*
 * Keeps the switches of one fabric, keyed by WWN, in step with snapshots read from a property
 * stream, and tells registered listeners what changed. update reads the first property block as
 * fabric-wide state and each later block as one switch. For each switch it fills a SwitchInfo,
 * pushes it into the SwitchModel that the ModelFactory returns, and sorts WWNs into new and
 * departed sets. refreshFabricModel then applies removals before additions, firing switchRemoved
 * and switchAdded per switch and then one fabricModelChanged. setModelFactory must come before
 * getSwitchModel and before any update that carries switch entries.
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
 * Contains the current switches in this fabric.
 * Uses the model factory to obtain the switch models.
 */

public class FabricModel {

    /**
     * Keys looked up in each parsed property block; FABRICVERSION reads "firmwareVersion" and
     * SWITCHSTATE reads "switchStatus".
     */
    public static final String SWITCHETHERIP = "switchetherIP";
    public static final String SWITCHFCIP = "switchfcIP";
    public static final String CONNECTIONIP = "connectionIP";
    public static final String SWITCHNAME = "switchname";
    public static final String SWITCHTYPE = "switchType";
    public static final String WORLDNAME = "worldname";
    public static final String MORPHWORLDNAME = "morphWorldname";
    public static final String FABRICVERSION = "firmwareVersion";
    public static final String VENDORNAME = "vendorName";
    public static final String FCS = "fcs";
    public static final String ACTIVEZONECONFIGURATION = "activeZoneConfiguration";
    public static final String FABRICRECONFIGURING = "fabricReconfiguring";
    public static final String LASTFABRICCHANGED = "lastFabricChanged";
    public static final String ISFABRICSECURE = "isFabricSecure";
    public static final String SWITCHSTATE = "switchStatus";
    public static final String DOMAINID = "domainid";
    public static final String SWITCHETHERMASK = "switchetherMsk";
    public static final String SWITCHFCMASK = "switchfcMsk";
    public static final String SWITCHGWIP = "switchgwIP";

    /**
     * A switch whose WWN equals this exact string is dropped by update and skipped by addSwitches.
     */
    public static final String zeroWWN = "00:00:00:00:00:00:00:00";

    /**
     * Matched case-sensitively against each switch's fcs property.
     */
    public static final String PRIMARYFCS = "Primary";

    private ModelFactory modelFactory = null;
    /**
     * Maps WWN to SwitchInfo, holding only switches that passed update's checks.
     */
    private Hashtable switchInfos = new Hashtable();
    private URL switchUrl;
    /**
     * Becomes null if the fabric block has no zone configuration property, since it is read
     * without a default.
     */
    private String currentConfig = "";
    private String security = "";
    private boolean isFabricReconfiguring = false;
    private String lastFabricChanged = "";
    private String primaryFCS = null;
    private Vector listeners = new Vector();

    public FabricModel(URL switchUrl) {
        this.switchUrl = switchUrl;
    }

    /**
     * set the modelfactory used to obtain the switch models.
     */
    public void setModelFactory(ModelFactory modelFactory) {
        this.modelFactory = modelFactory;
    }

    public synchronized void addFabricModelListener(FabricModelListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeFabricModelListener(FabricModelListener listener) {
        listeners.remove(listener);
    }


    /**
     * return the url used for this fabric model
     */
    public URL getFabricUrl() { return switchUrl; }

    /**
     * Prints a message and returns null if no factory is set yet.
     */
    public SwitchModel getSwitchModel(URL switchUrl) {
        if (modelFactory == null) {
            System.out.println("Need to set modelFactory first, before this call can be made");
            return null;
        }
        NetAdapter.getHostIP(switchUrl.getHost());
        return modelFactory.getSwitchModel(switchUrl);
    }

    public SwitchModel getSwitchModel(String wwn) {
        if (modelFactory == null) {
            System.out.println("Need to set modelFactory first, before this call can be made");
            return null;
        }
        return modelFactory.getSwitchModel(wwn);
    }

    /**
     *  Update this fabric model with completely new data.
     */

    public void update(InputStream is) {
        try {
            PropertiesParser parser = new PropertiesParser(is);
            Iterator i = parser.iterator();
            int iSwitchType = 0;

            Hashtable newSwitches = new Hashtable();
            // Before you add switches figure out the switches that are leaving fabric.
            Vector removedSwitches = new Vector(switchInfos.keySet());
            // Reset first so a stream with no blocks counts as not reconfiguring.
            isFabricReconfiguring = false;

            Properties p;
            
            //Process the first set of properties which is the top level info for
            //the fabric
            if (i.hasNext()) {
               p = (Properties)i.next();
               currentConfig = p.getProperty(ACTIVEZONECONFIGURATION);
               isFabricReconfiguring = new Boolean(p.getProperty(FABRICRECONFIGURING, "false")).booleanValue(); 
               lastFabricChanged = p.getProperty(LASTFABRICCHANGED, "");
               security = p.getProperty(ISFABRICSECURE);
            }
            
            // While the fabric reconfigures, the fabric-wide fields above are already replaced,
            // but switches, primaryFCS and listeners are left alone and no event fires.
            if (isFabricReconfiguring) return;
            
            // Cleared so a primary seen in an earlier update does not carry over.
            primaryFCS = null;
            //process the remaining elements that are switches 
            while(i.hasNext()) {

                p = (Properties)i.next();
                String wwn = p.getProperty(WORLDNAME);

                // A block with no WWN is skipped entirely and cannot mark any known switch as
                // present.
                if (wwn == null) continue;

                SwitchInfo si = null;
                // A known switch keeps its existing SwitchInfo object and leaves the departed
                // list. An unknown one gets a fresh object; a repeated unknown WWN replaces the
                // earlier object in newSwitches.
                if (switchInfos.containsKey(wwn)) {
                    si = (SwitchInfo)switchInfos.get(wwn);
                    removedSwitches.remove(wwn);
                }
                else {
                    si = new SwitchInfo(wwn);
                    newSwitches.put(wwn, si);
                }
                
                String morphWWN = p.getProperty(MORPHWORLDNAME);
                String domainId = p.getProperty(DOMAINID);
                String switchName = p.getProperty(SWITCHNAME, "");
                String switchState = p.getProperty(SWITCHSTATE, "Unknown");
                String switchip = p.getProperty(SWITCHETHERIP, "");
                String switchetherMsk = p.getProperty(SWITCHETHERMASK, "");
                String switchfcip = p.getProperty(SWITCHFCIP, "");
                String switchfcMsk = p.getProperty(SWITCHFCMASK, "");
                String switchgwIP = p.getProperty(SWITCHGWIP, "");
                String connectionip = p.getProperty(CONNECTIONIP);
                String firmwareVersion = p.getProperty(FABRICVERSION, "");
                String vendorName = p.getProperty(VENDORNAME, "");
                // primaryFCS is set by the entry that names itself the primary FCS, including one
                // dropped below.
                String fcs = p.getProperty(FCS, "");
                
                //Set the primary FCS
                if (PRIMARYFCS.equals(fcs)) primaryFCS  = fcs;
                                
                if (connectionip != null && connectionip.equalsIgnoreCase("0.0.0.0")) {

                    if (switchip != null && !switchip.equalsIgnoreCase("0.0.0.0"))
                        connectionip = switchip;
                    else if (switchfcip != null && !switchfcip.equalsIgnoreCase("0.0.0.0"))
                        connectionip = switchfcip;
                }
                
                // A missing or non-numeric type gives 0.
                iSwitchType = 0;
                try{    
                    iSwitchType = (new Integer(p.getProperty(SWITCHTYPE))).intValue();
                    }
                catch (NumberFormatException nfe) {
                    // The stack trace is printed and the switch is still processed with type 0.
                    nfe.printStackTrace();
                }
                
                // Drop switches that have no usable connection address or WWN
                if ((null == wwn) && (null == switchName) && (null == switchip)
                        || connectionip == null || wwn == null
                        || connectionip.equalsIgnoreCase("0.0.0.0")
                        || wwn.equals(zeroWWN)) {
                    // Not added; an already known switch is removed at the end with a switchRemoved
                    // event.
                    if (wwn != null) {
                        // Undoes the add to newSwitches; a known switch goes back onto the
                        // departed list once, so it is removed rather than kept stale.
                        newSwitches.remove(wwn);
                        if (switchInfos.containsKey(wwn) && !removedSwitches.contains(wwn))
                            removedSwitches.add(wwn);
                    }
                    continue;
                }

                // For a known switch these setters change the same SwitchInfo instance already
                // held in switchInfos and passed to listeners before.
                si.setMorphWorldName(morphWWN);
                si.setSwitchName(switchName);
                si.setEthernetIP(switchip);
                si.setEthernetMask(switchetherMsk);
                si.setFCIP(switchfcip);
                si.setFCMask(switchfcMsk);
                si.setGatewayIP(switchgwIP);
                si.setConnectionIP(connectionip);
                si.setFWVersion(firmwareVersion);
                si.setVendorName(vendorName);
                si.setSwitchType(iSwitchType);
                si.setFcs(fcs);
                si.setDomainID(domainId);
                si.setSwitchState(switchState);

                // Update the model here.
                SwitchModel sm =  modelFactory.getSwitchModel(wwn);
                // The factory lookup just above needs setModelFactory to have been called; with no
                // factory it throws NullPointerException, which the IOException handler does not
                // catch. Each model is updated before its switch is added to switchInfos or any
                // event fires.
                sm.update(si);
            }
            // Reached only when not reconfiguring. A stream with a fabric block and no switch
            // blocks leaves every known WWN on the departed list, so all switches are removed.
            refreshFabricModel(newSwitches, removedSwitches);
        }
            catch (IOException ioe) {
                // The parser can fail partway, so fabric fields read so far stay changed while no
                // switch changes or events happen.
                ioe.printStackTrace();
        }
            
    }

    /**
     * Removes first, then adds, then fires one fabricModelChanged, so listeners see per-switch
     * events before the overall change.
     */
    private void refreshFabricModel(Hashtable newSwitches, Vector removedSwitches) {
        Enumeration e = removedSwitches.elements();
        while (e.hasMoreElements()) {
            String wwn = (String)e.nextElement();
            removeSwitch(wwn);
        }
        addSwitches(newSwitches);
        fireFabricModelChanged();
    }

    /**
     * Takes the WWN from each SwitchInfo rather than the table key; the two match because update
     * stores each object under its own WWN.
     */
    private void addSwitches(Hashtable newSwitches)
    {
        String wwn = null;
        Enumeration e = newSwitches.elements();
        while (e.hasMoreElements()) {
            SwitchInfo si = (SwitchInfo)e.nextElement();
            wwn = si.getWorldName();

            if (!zeroWWN.equals(wwn))
            {
                addSwitchInfo(wwn,si);
            }
        }
    }

    /**
     * Looks up the info before removing it so switchRemoved gets the departing switch's data.
     */
    private void removeSwitch(String wwn) {
        SwitchInfo switchInfo = getSwitchInfo(wwn);
        switchInfos.remove(wwn);
        fireSwitchRemoved(switchInfo);
    }

    private boolean isSwitchPresent(String wwn) {
        return (switchInfos.containsKey(wwn));
    }

    /**
     * Stores the switch before firing, so a listener that queries the model sees it.
     */
    private synchronized void addSwitchInfo(String wwn, SwitchInfo switchInfo) {
        switchInfos.put(wwn, switchInfo);
        fireSwitchAdded(switchInfo);
    }


    /**
     * Hashtable key order is unspecified, so callers get WWNs in no particular order.
     */
    public Enumeration getWWNs() {
        return switchInfos.keys();
    }


    public String getCurrentConfig() {
        return currentConfig;
    }
    
    /**
     * Gives the literal "Primary" if any switch block in the last non-reconfiguring update named
     * itself primary, otherwise null.
     */
    public String getFCS() {
        return primaryFCS;
    }
    
    public boolean isFabricReconfiguring() {
        return this.isFabricReconfiguring;
    }
    
    public String getLastFabricChanged() {
        return this.lastFabricChanged;
    }

    /**
     * True only for a case-insensitive "true"; a missing property gives false.
     */
    public boolean isSecurityEnabled() {

        if (security != null)
        return security.equalsIgnoreCase("true");
        return false;
    }

    /**
     * Null for a WWN not in the model.
     */
    public SwitchInfo getSwitchInfo(String wwn) {
        return ((SwitchInfo)switchInfos.get(wwn));
    }

    /**
     * Runs listeners while holding this model's lock, the same lock used to add and remove
     * listeners.
     */
    protected synchronized void fireSwitchAdded(SwitchInfo newSwitchInfo) {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            FabricModelListener listener = (FabricModelListener)e.nextElement();
            listener.switchAdded(newSwitchInfo);
        }
    }

    protected synchronized void fireSwitchRemoved(SwitchInfo oldSwitchInfo) {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            FabricModelListener listener = (FabricModelListener)e.nextElement();
            listener.switchRemoved(oldSwitchInfo);
        }
    }

    protected synchronized void fireFabricModelChanged() {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            FabricModelListener listener = (FabricModelListener)e.nextElement();
            listener.fabricModelChanged(this);
        }
    }

    /**
     * Prints every WWN currently in the model to standard output.
     */
    public void printAllSwitches() {
		Enumeration e = getWWNs();
		while( e.hasMoreElements() ){
		    String wwn = (String)e.nextElement();
		    System.out.println(" Switches :" + wwn + "<<<<");
		}
    }

    private void printSwitches(Hashtable switches) {

            Enumeration e = switches.keys();
            while (e.hasMoreElements()) {
                String wwn = (String) e.nextElement();
                System.out.println("New Switches : " + wwn + ":" + "XXXXXXXX");
            }
    }

    private void addTestUlyssesSwitch()
    {
    }

    private void addTestSwitch()
    {
    }

    private void addGulfStream()
    {
    }

    private void addSpiderSwitch() {
    }

    private void addBladeRunnerSwitch()
    {
    }

}
