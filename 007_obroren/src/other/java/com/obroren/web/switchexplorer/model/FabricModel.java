/*
 * Keeps a table of the fabric's switches, keyed by WWN, in step with a properties stream, and
 * tells registered listeners what changed. update reads the first Properties record as fabric-wide
 * state, then each later record as one switch: it refreshes a known SwitchInfo in place or stages
 * a new one, and tracks the known WWNs that no accepted record named. refreshFabricModel then
 * removes those stale switches, adds the staged ones and fires one fabricModelChanged.
 * setModelFactory must be called before update or getSwitchModel, because switch models come from
 * that factory.
 */
package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.PropertiesParser;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.job.NetAdapter;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class FabricModel
{
  private static Logger logger = WTLoggerFactory.getLogger(FabricModel.class);

  /**
   * Keys looked up in each switch record of the stream passed to update.
   */
  public static final String SWITCHETHERIP = "switchetherIP";
  public static final String SWITCHETHERIPV6 = "switchetherIPV6";
  public static final String SWITCHETHERGWIPV6 = "switchethergwIPV6";
  public static final String SWITCHFCIP = "switchfcIP";
  public static final String CONNECTIONIP = "connectionIP";
  public static final String SWITCHNAME = "switchname";
  public static final String SWITCHTYPE = "switchType";
  public static final String SWITCHMINORTYPE = "swMinorType";
  public static final String SWITCHMODELTYPE = "swModelType";
  public static final String SWITCHMODE = "switchMode";
  public static final String WORLDNAME = "worldname";
  public static final String MORPHWORLDNAME = "morphWorldname";
  public static final String FABRICVERSION = "firmwareVersion";
  public static final String VENDORNAME = "vendorName";
  public static final String FCS = "fcs";

  //These values are read from the first Properties object of the iterator:
  public static final String ACTIVEZONECONFIGURATION = "activeZoneConfiguration";
  public static final String FABRICRECONFIGURING = "fabricReconfiguring";
  public static final String LASTFABRICCHANGED = "lastFabricChanged";
  public static final String ISFABRICSECURE = "isFabricSecure";

  public static final String SWITCHROLE = "switchRole";
  public static final String SWITCHSTATE = "switchStatus";
  public static final String DOMAINID = "domainid";
  public static final String SWITCHETHERMASK = "switchetherMsk";
  public static final String SWITCHFCMASK = "switchfcMsk";
  public static final String SWITCHGWIP = "switchgwIP";
  /**
   * A record carrying this WWN is dropped by update, and addSwitches skips it too.
   */
  public static final String zeroWWN = "00:00:00:00:00:00:00:00";
  /**
   * The fcs value that marks a record as the primary one; primaryFCS is set to this very string.
   */
  public static final String PRIMARYFCS = "Primary";
  public static final String SWMODE = "swMode";

  private static final String PARAM_IP_ADDRESS = "ipAddress";

  private ModelFactory modelFactory = null;
  
  /**
   * Maps WWN string to SwitchInfo for the switches currently accepted; changed only through
   * addSwitchInfo and removeSwitch.
   */
  private Hashtable switchInfos = new Hashtable();
  private URL switchUrl;
  private String currentConfig = "";
  private String security = "";
  private boolean isFabricReconfiguring = false;
  private String lastFabricChanged = "";
  /**
   * Null until update meets a record whose fcs is Primary, then holds that string; each update
   * that gets past the reconfiguring check resets it first.
   */
  private String primaryFCS = null;
  
  /**
   * Guarded by this object's lock in the add, remove and fire methods, so the list cannot change
   * through them during a notification loop.
   */
  private Vector listeners = new Vector();

  public FabricModel(URL url)
  {
    this.switchUrl = url;
  }
  
  /**
  * sets the modelFactory, which will be used to create switch models
  **/
  public void setModelFactory(ModelFactory factory)
  {
    this.modelFactory = factory;
  }
  
  public synchronized void addFabricModelListener(FabricModelListener l)
  {
      listeners.add(l);
  }

  public synchronized void removeFabricModelListener(FabricModelListener l)
  {
      listeners.remove(l);
  }
  
  public URL getFabricUrl()
  {
      return this.switchUrl;
  }
  
  
  public SwitchModel getSwitchModel(URL url)
  {
    // Returns null with a debug message instead of failing when no factory is set.
    if (this.modelFactory == null)
    {
       logger.debug("Need to set modelFactory first, before this call can be made", new Object[0]);
       return null;
    }

    String ip = url.getHost();
    // The return value of getHostIP is not used; the model is looked up by the full URL.
    NetAdapter.getHostIP(ip);

    return this.modelFactory.getSwitchModel(url);
  }
  
  public SwitchModel getSwitchModel(String wwn)
  {
    if (this.modelFactory == null)
    {
       logger.debug("Need to set modelFactory first, before this call can be made", new Object[0]);
       return null;
    }

    return this.modelFactory.getSwitchModel(wwn);
  }

  //The first Properties object describes the fabric, each following one describes a switch.
  public void update( InputStream in )
  {
    // Only IOException is caught here; a runtime exception from any step ends the update without
    // the final refresh.
    try{
        PropertiesParser parser = new PropertiesParser( in );
        Iterator it = parser.iterator();
        int switchType = 0;
        int switchMinorType = 0;
        Hashtable newSwitchInfos = new Hashtable();

        //will remove any Switches from this that are still in switchInfos
        Vector oldSwitchWWNs = new Vector(this.switchInfos.keySet());
        // Fetched once per update; its switch name is passed to the name-change listeners for
        // every switch record.
        Switch thisAdvSwitch = AdvSwitchFactory.getInstance().getSwitch(false);
        // Reset first, so a stream with no records at all counts as not reconfiguring.
        this.isFabricReconfiguring = false;
        if(it.hasNext()) {
            Properties fabricProps =  (Properties)it.next();
            // getProperty without a default, so currentConfig and security become null when the
            // key is absent.
            this.currentConfig = fabricProps.getProperty(this.ACTIVEZONECONFIGURATION);
            boolean tmpStr = new Boolean(fabricProps.getProperty(this.FABRICRECONFIGURING, "false")).booleanValue();
            this.isFabricReconfiguring = tmpStr;
            this.lastFabricChanged = fabricProps.getProperty(this.LASTFABRICCHANGED, "");
            this.security = fabricProps.getProperty(ISFABRICSECURE);
        }
        // While reconfiguring, no switch record is read: the table, primaryFCS and listeners are
        // left as they were and no event fires.
        if (this.isFabricReconfiguring)
            return;
        this.primaryFCS = null;

        // This ipAddress is from system property, valubale than host name.
        String ipAddr = System.getProperty("ipAddress");
        // A bracketed literal such as [fe80::1] is reduced to fe80::1.
        if (ipAddr.charAt(0) == '[') {
            int start = ipAddr.indexOf("[");
            int end = ipAddr.lastIndexOf("]");
            String newStr = ipAddr.substring(start+1, end);
            ipAddr = newStr;
        }

        while(it.hasNext()) {
            Properties props =(Properties)it.next();
            SwitchInfo info = null;
            String wwn = props.getProperty("worldname");

            // Records without a worldname are skipped and do not affect removal of known switches.
            if(wwn == null) {
                continue;
            }
            info = null;

            // A known switch is updated in place and kept; a new one is only staged, so listeners
            // hear of it in refreshFabricModel, not here.
            if(isSwitchPresent(wwn)) {
                info = getSwitchInfo(wwn);
                //remove this from the to-be-removed list
                oldSwitchWWNs.remove(wwn);
            } else {
                info = new SwitchInfo(wwn);
                newSwitchInfos.put(wwn, info);
            }

            String morphWorldName = props.getProperty("morphWorldname");
            String domainid = props.getProperty(this.DOMAINID);
            String switchName = props.getProperty(this.SWITCHNAME, "");
            String switchState = props.getProperty(this.SWITCHSTATE, "Unknown");
            String switchetherIP = props.getProperty(this.SWITCHETHERIP, "");
            String switchetherIPv6 = props.getProperty(this.SWITCHETHERIPV6, "");
            SwitchNameChangeHandler.getInstance().notifyListeners(thisAdvSwitch.getSwitchName());
            String switchRole = props.getProperty(this.SWITCHROLE, "");
            String switchetherGwIPv6 = props.getProperty(this.SWITCHETHERGWIPV6, "");
            String switchetherMask = props.getProperty(this.SWITCHETHERMASK, "");
            String switchfcIP = props.getProperty(this.SWITCHFCIP, "");
            String switchfcMask = props.getProperty(this.SWITCHFCMASK, "");
            String switchgwIP = props.getProperty(this.SWITCHGWIP, "");
            String switchIP = props.getProperty(this.CONNECTIONIP);
            String fcVersion = props.getProperty(this.FABRICVERSION, "");
            String vendorName = props.getProperty(this.VENDORNAME, "");

            String fcs = props.getProperty(this.FCS, "");

            String switchModelType = props.getProperty(this.SWITCHMODELTYPE, "");
            String switchMode = props.getProperty(this.SWITCHMODE, "");
            String swMode = props.getProperty(this.SWMODE, "");

            // Set by the record that names itself the primary FCS, even one rejected below.
            if (PRIMARYFCS.equals(fcs)) primaryFCS = fcs;

            // A missing Ethernet IPv4 defaults to "" and is copied into switchIP, and that record
            // is then dropped by the empty-string check below; the IPv6 branch runs only when the
            // Ethernet IPv4 is literally 0.0.0.0.
            if(switchIP != null && switchIP.equalsIgnoreCase("0.0.0.0")) {
                //fall back to the Ethernet IPv4, Ethernet IPv6 or FC address
                if (switchetherIP != null &&
                   !switchetherIP.equalsIgnoreCase("0.0.0.0"))
                    switchIP = switchetherIP;
                else if (switchetherIPv6 != null &&
                         switchetherIPv6.length() > 0) {
                    // Wraps IPv6 in brackets, so fe80::1 becomes [fe80::1].
                    StringBuffer temp = new StringBuffer();
                    temp.append("[");
                    temp.append(switchetherIPv6);
                    temp.append("]");
                    switchIP = temp.toString();
                } else if (switchfcIP != null &&
                   !switchfcIP.equalsIgnoreCase("0.0.0.0"))
                    switchIP = switchfcIP ;
            }
            // new Integer(null) also throws NumberFormatException, so a missing type is caught
            // too; the two variables then keep the previous record's values, or 0 for the first
            // record.
            try{
                switchType = new Integer(props.getProperty(this.SWITCHTYPE)).intValue();
                switchMinorType = new Integer(props.getProperty(this.SWITCHMINORTYPE)).intValue();
            }catch(NumberFormatException ne){
                logger.error("Failed to get switch type:{0}", new Object[]{ne.getMessage()});
            }
            if(  ( wwn == null && switchName == null && switchetherIP == null && switchetherIPv6 == null )
                  || switchIP == null || wwn == null
                  || switchIP.equalsIgnoreCase("0.0.0.0")
                  || switchIP.length() == 0
                  || wwn.equals(zeroWWN)) {
              // A record with no usable connection address or with zeroWWN is dropped from all
              // three collections. A known switch leaves switchInfos with a switchRemoved event.
              if (wwn != null) {
                if (isSwitchPresent(wwn)) removeSwitch(wwn);
                newSwitchInfos.remove(wwn);
                oldSwitchWWNs.remove(wwn);
              }
              continue;  //continue with next while it.hasNext()
            }

            // These setters act on the shared SwitchInfo for a known switch, so its fields change
            // before any listener is told.
            info.setMorphWorldName(morphWorldName);
            info.setSwitchName(switchName);
            info.setEthernetIP(switchetherIP);
            info.setEthernetIPv6(switchetherIPv6);
            info.setEthernetGwIPv6(switchetherGwIPv6);
            info.setEthernetMask(switchetherMask);
            info.setFCIP(switchfcIP);
            info.setFCMask(switchfcMask);
            info.setGatewayIP(switchgwIP);
            info.setConnectionIP(switchIP);
            info.setFWVersion(fcVersion);
            info.setVendorName(vendorName);
            info.setSwitchModelType(switchModelType);
            info.setSwitchType(switchType);
            info.setSwitchRole(switchRole);
            info.setSwitchMinorType(switchMinorType);
            info.setFcs(fcs);
            info.setDomainID(domainid);
            info.setSwitchState(switchState);
            info.setSwitchMode(switchMode);
            info.setSwMode(swMode);
            // Needs setModelFactory to have been called, since modelFactory is used here without a
            // null check.
            SwitchModel model = modelFactory.getSwitchModel(wwn);

            // Switch types 40 and 41 are unstaged and get no model update; a known switch of these
            // types stays in the table, because its WWN already left oldSwitchWWNs.
            if (switchType == 40 || switchType == 41) {
                newSwitchInfos.remove(wwn);
            }else {
                model.update(info);
            }

        }
        // Runs once after every record, so removals and additions from one stream reach listeners
        // as one batch.
        refreshFabricModel(newSwitchInfos, oldSwitchWWNs);
    } catch (IOException e) {
        logger.error("Error:failed to updated switch info", e, new Object[0]);
    }
  }
  
  /**
   * Removes stale switches before adding new ones, then fires one fabricModelChanged even when
   * nothing changed.
   */
  private void refreshFabricModel(Hashtable newSwitches, Vector removedSwitchWWNs)
  {
    //remove any old switches:
    for (Enumeration e = removedSwitchWWNs.elements(); e.hasMoreElements();)
    {
      String wwn = (String)e.nextElement();
      removeSwitch(wwn);
    }
    
    addSwitches(newSwitches);
    fireFabricModelChanged();
  }
  
  /**
   * Hashtable enumeration order is unspecified, so switchAdded events arrive in no fixed order.
   */
  private void addSwitches(Hashtable switches)
  {
      SwitchInfo si = null;
    for (Enumeration e = switches.elements(); e.hasMoreElements();)
    {
      si = (SwitchInfo)e.nextElement();
      String wwn = si.getWorldName();
      if (!this.zeroWWN.equals(wwn)) {
        addSwitchInfo(wwn,si);
      }
    }  
  }
  
  private void removeSwitch(String wwn)
  {
    // Read before removal, so the switchRemoved event carries the SwitchInfo that was in the
    // table; an unknown WWN passes null to the listeners.
    SwitchInfo si = getSwitchInfo(wwn);
    switchInfos.remove(wwn);
    fireSwitchRemoved(si);
  }
  
  private boolean isSwitchPresent(String wwn)
  {
    return switchInfos.containsKey(wwn);
  }
  
  /**
   * Each insertion fires its own switchAdded event before the next switch is added.
   */
  private synchronized void addSwitchInfo(String wwn, SwitchInfo info)
  {
    switchInfos.put(wwn, info);
    fireSwitchAdded(info);
  }
  
  public Enumeration getWWNs()
  {
    return switchInfos.keys();
  }
  
  public String getCurrentConfig()
  {
      return this.currentConfig;
  }

  public String getFCS()
  {
      return this.primaryFCS;
  }
  
  public boolean isFabricReconfiguring()
  {
      return this.isFabricReconfiguring;
  }
  
  public String getLastFabricChanged()
  {
      return this.lastFabricChanged;
  }
  
  /**
   * A null value, from a missing key, counts as disabled; otherwise any case of true enables.
   */
  public boolean isSecurityEnabled()
  {
    if (this.security != null)
      return this.security.equalsIgnoreCase("true");
    else
      return false;
  }

  public SwitchInfo getSwitchInfo(String wwn)
  {
    return (SwitchInfo)switchInfos.get(wwn);
  }
  
  /**
   * Listener callbacks run while this object's lock is held, so a listener that calls back into
   * synchronized methods of this model on another thread would wait.
   */
  protected synchronized void fireSwitchAdded(SwitchInfo si)
  {
    for (Enumeration e = listeners.elements() ; e.hasMoreElements() ;) {
        FabricModelListener l = (FabricModelListener)e.nextElement();
        l.switchAdded(si);
    }
  }

  protected synchronized void fireSwitchRemoved(SwitchInfo si)
  {
    for (Enumeration e = listeners.elements() ; e.hasMoreElements() ;) {
        FabricModelListener l = (FabricModelListener)e.nextElement();
        l.switchRemoved(si);
    }
  }
    
  protected synchronized void fireFabricModelChanged()
  {
    for (Enumeration e = listeners.elements() ; e.hasMoreElements() ;) {
        FabricModelListener l = (FabricModelListener)e.nextElement();
        l.fabricModelChanged(this);
    }
  }
  
  /**
   * Logs each WWN in the table at debug level.
   */
  public void printAllSwitches()
  {
    Enumeration e = getWWNs();
    String wwn;
    while (e.hasMoreElements())
    {
      wwn = (String)e.nextElement();
      logger.debug(" Switches :{0}  <<<<", new Object[]{wwn});
    }      
  }

  private void printSwitches(Hashtable withTheseOnes)
  {
    Enumeration e = withTheseOnes.keys();
    String wwn;
    while (e.hasMoreElements())
    {
      wwn = (String)e.nextElement();
      logger.debug("New Switches : {0}:XXXXXXXX", new Object[]{wwn});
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

  private void addSpiderSwitch()
  {
  }

  private void addBladeRunnerSwitch()
  {
  }
}
