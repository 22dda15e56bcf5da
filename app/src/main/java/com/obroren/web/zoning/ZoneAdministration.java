/*
 * Coordinates the zone administration view with the fabric model. One instance, made by
 * createInstance and reached through getInstance, loads the fabric and the tree icons in init,
 * then passes refresh and clear requests to the fabric and redraws the view. It also builds,
 * checks and sends zoning commit requests. A background polling thread compares the cached zone
 * data with the fabric's and tells the view once the data has differed on two polls in a row.
 * Commits and polls lock the same ZoneAdminApplet class object, so a commit never runs while a
 * poll reads zone data.
 */
package com.obroren.web.zoning;

import com.obroren.da.DaoException;
import com.obroren.da.DataSource;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.da.UrlTransport;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.web.common.Debug;
import com.obroren.web.common.InterruptionException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.net.ResponseReceiver;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.secsan.SessionHandler;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.NotPrimarySwitchException;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.SecurityStateChangedException;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningLicenseMissingException;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
  * The main driving force of the zone administration module.
  * This class is a singleton whose instance is the main interface between
  * the view(s) and the fabric document.
  */
public class ZoneAdministration implements ZoneConstants {

    /**
     * Request parameters stored by setParameters. Each commit request carries them, and they are
     * also handed to the fabric.
     */
    private Hashtable parameters = null;
    private ZoneAdminViewer gui = null;
    private Fabric fabric = null;
    private ApplicationCfg appCfg = null;
    /**
     * Singleton returned by getInstance. Each createInstance call replaces it, and it is set to
     * null by dispose or by the polling thread when that thread is interrupted.
     */
    private static ZoneAdministration inst = null;
    private ResourceBundle res = null;
    private URL host = null;

    private ZonePollingThread zonePollingThread = null;
    /**
     * When this equals "4.1", commit returns null without sending anything. setVersion ignores
     * null, so the value is never null.
     */
    private static String version = "3.1";
    private static boolean isNameServer = false;
    private static NameServerApplet nsApplet = null;
    private static ZoneAdminApplet zoneApplet = null;

    /**
     * Maps keys such as "SWITCH_ICON" to the icons loaded by loadImages. It stays empty until
     * loadImages runs.
     */
    private HashMap imageMap = new HashMap();
    private ImageIcon switchIcon = null;
    private ImageIcon portIcon = null;
    private ImageIcon deviceIcon = null;
    private ImageIcon hostIcon = null;
    private ImageIcon aliasIcon = null;
    private ImageIcon zoneIcon = null;
    private ImageIcon loopIcon = null;
    private ImageIcon slotIcon = null;     
    private ImageIcon portFolder = null;
    private ImageIcon deviceFolder = null;
    private ImageIcon loopFolder = null;
    private ImageIcon aliasFolder = null;
    private ImageIcon zoneFolder = null;
    private ImageIcon portGhost = null;
    private ImageIcon deviceGhost = null;
    private ImageIcon hostGhost = null;
    private ImageIcon scsiString = null;
    private ImageIcon blueDot = null;
    private ImageIcon transparentDot = null;
    
    /**
     * Indexed by interval kind, and the polling thread sleeps for the index 0 value in
     * milliseconds. This field refers to the same array object as DEFAULT_POLLING_INTERVAL, so
     * setPollingInterval changes the values seen through both names.
     */
    public static int[] pollingInterval = ZoneConstants.DEFAULT_POLLING_INTERVAL;

    /**
     * Filled by loadEffectiveADConfig. A "domain_port" key maps to 0 for a direct or implicit port
     * member, and a device WWN key maps to 2 for a direct device member.
     */
    protected Map adMap = new HashMap();
    /**
     * Once true, getADMap returns adMap without loading again. The flag is set after a load
     * attempt even when that attempt threw, but not when the selected admin domain is not found.
     */
    protected boolean loadEffectiveConfig = false;
    
    private String cachedZoneInfoStr = null;
    private String realZoneInfoStr = null; 
    private String candidateZoneInfoStr = null;
    
    /**
     * Private, so instances come only from createInstance. The fabric is created for the host here
     * but not loaded; init loads it.
     */
    private ZoneAdministration (ZoneAdminViewer gui, URL host) {
        this.gui = gui;
        appCfg = new ApplicationCfg();
        this.host = host;
        res = ProgramResource.getBundle();
        fabric = Fabric.createInstance(host);
        loadEffectiveConfig = false;
    }
    
    /**
     * Loads the map lazily on the first call, and again on later calls while the flag is still
     * false.
     */
    public Map getADMap() {
        if (!loadEffectiveConfig) {
            loadEffectiveADConfig();
        }
        return adMap;
    }

    /**
     * Reads the flag from the current session context on every call, so the result is not cached.
     */
    public boolean isADCapable() {
        SessionContext sc = AccessController.getContext().getSessionContext(); 
        boolean b = sc.isADCapable();
        Debug.print("ZoneAdministration, adCapable=" + b);
        return b;
    }

    /**
     * Loads the selected admin domain from the switch's effective AD configuration and adds its
     * port and device members to adMap. Existing keys are overwritten, never removed.
     */
    private void loadEffectiveADConfig() {
        if (loadEffectiveConfig) {
            return;
        }
        // The session URL becomes the data source behind the UrlTransport that ADConfig reads
        // through.
        String ipAddress = SessionInfo.getSessionUrl();
        DataSource ds = new UrlDataSource(ipAddress);
        SessionContext sc = AccessController.getContext().getSessionContext(); 
        // sessions below version 1 have no AD configuration to load
        if (sc.getVersion() < 1) {
            loadEffectiveConfig = true;
            return;
        }
        
        try{
            // Fetches the effective configuration, not a pending one, through the URL transport.
            ADConfig config = ADConfig.createInstance(sc, new 
                           UrlTransport(ds)).getEffectiveConfig();
            
            Map map = new SessionHandler().getSessionParams();
            String adName = (String)map.get("currentAD");
            
            // Looks up the domain by the name and ID selected in the session. A null result means
            // the session's domain is not in the configuration.
            AD ad = config.getAdminDomain(sc.getSelectedADName(), 
                                          sc.getSelectedADId());
            // Returns before the flag is set, so the next getADMap call tries the whole load
            // again.
            if (ad == null) {
                System.out.println("ZoneAdminApplet, ad = null");
                return;
            }

            List members = config.getAllMembers(ad); 

            Iterator iter = members.iterator();
            // One buffer is reused to build each port key and is cleared after every port member.
            StringBuffer buf = new StringBuffer();
            int userPort = 0; 
            int domainId = 0;
            while (iter.hasNext()) {
                ADMember admem = (ADMember)iter.next();  
                Debug.print("admem.toString = " + admem.toString());
                if (admem instanceof PortMember) {                  
                    PortMember portMember = (PortMember)admem;
                    userPort = portMember.getPortNumber();
                    domainId = portMember.getDomainId();
                    // For example, domain 3 and port 7 build the key "3_7".
                    buf.append(String.valueOf(domainId));
                    buf.append("_");
                    buf.append(String.valueOf(userPort));

                    // direct and implicit port members are keyed as "domain_port"
                    if (portMember.isDirect() || portMember.isImplicit()) {
                        Debug.print("Add AD_DIRECT_PORT port = " + buf.toString());
                        adMap.put(buf.toString(), new Integer(0));      
                    }
                    // Without this reset the next port's key would be appended to this one, for
                    // example "3_74_2".
                    buf.setLength(0);
                }
                if (admem instanceof DeviceMember) {
                    DeviceMember deviceMember = (DeviceMember)admem;
                    deviceMember.getWwn();
                    // Only direct device members are recorded, keyed by WWN with value 2.
                    if (deviceMember.isDirect()){
                        adMap.put(deviceMember.getWwn(), 
                                  new Integer(2));
                    }
                }
            }

        } catch (DaoException e) {
            Debug.print("ZoneAdministration, loadEffectiveADConfig failed");
            e.printStackTrace();
        }catch (Exception e ) {
            Debug.print("ZoneAdministration, loadEffectiveADConfig failed");
            e.printStackTrace();
        }

        // Reached after success or after a caught exception, so a failed load is not retried.
        loadEffectiveConfig = true;
    }
    
    /** 
        Loads the tree icons and stores them in the image map by key.
    */
    public void loadImages() {
        // Each icon is loaded the same way. The ProgramResource class is looked up once and cached
        // in programResourceClass, and the relative "images/..." name is resolved against that
        // class's package by Class.getResource. The icon is then stored in imageMap under its key.
        try {
            switchIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_switch_16.gif")));
            imageMap.put("SWITCH_ICON", switchIcon);

            portIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_port_generic_16.gif")));
            imageMap.put("PORT_ICON", portIcon);


            slotIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")):programResourceClass)
                              .getResource("images/ob_ulyssesblade_161.gif")));
            imageMap.put("SLOT_ICON", slotIcon);


            portFolder = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_folder_port_16.gif")));
            imageMap.put("PORT_FOLDER", portFolder);

            deviceIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_device_16.gif")));
            imageMap.put("DEVICE_ICON", deviceIcon);

            hostIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_host_16.gif")));
            imageMap.put("HOST_ICON", hostIcon);

            deviceFolder = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_folder_device_16.gif")));
            imageMap.put("DEVICE_FOLDER", deviceFolder);

            loopIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_loop_16.gif")));
            imageMap.put("LOOP_ICON", loopIcon);

            loopFolder = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_folder_loops_16.gif")));
            imageMap.put("LOOP_FOLDER", loopFolder);

            zoneIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_zoning_16.gif")));
            imageMap.put("ZONE_ICON", zoneIcon);

            zoneFolder = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_folder_zones_16.gif")));
            imageMap.put("ZONE_FOLDER", zoneFolder);


            aliasIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_alias_16.gif")));
            imageMap.put("ALIAS_ICON", aliasIcon);

            aliasFolder = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_folder_alias_16.gif")));
            imageMap.put("ALIAS_FOLDER", aliasFolder);

            portGhost = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_port_ghost_16.gif")));
            imageMap.put("PORT_GHOST", portGhost);

            deviceGhost = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_device_ghost_16.gif")));
            imageMap.put("DEVICE_GHOST", deviceGhost);

            hostGhost = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_host_ghost_16.gif")));
            imageMap.put("HOST_GHOST", hostGhost);

            scsiString = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/ob_notes_16.gif")));
            imageMap.put("SCSI_STRING", scsiString);

            blueDot = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/dot.gif")));
            imageMap.put("BLUE_DOT", blueDot);

            transparentDot = new ImageIcon(Toolkit.getDefaultToolkit()
                    .getImage((programResourceClass == null ?
                             (programResourceClass = 
                              classForName("com.obroren.web.zoning.ProgramResource")): programResourceClass)
                              .getResource("images/dot_transparent.gif")));
            imageMap.put("TRANSPARENT_DOT", transparentDot);

        }
        catch (Exception e) {
            // Any exception stops the remaining loads. Icons loaded before it stay in the map, and
            // later keys make getImageIcon return null.
            System.out.println("Failed to load Image.");
        }
    } // loadImages()

    /**
     * Returns null for an unknown key or for an icon that has not been loaded.
     */
    public ImageIcon getImageIcon(String key) {
        return (ImageIcon)imageMap.get(key);
    }
    
    /**
     * Loads the fabric and icons, warns about switches this view cannot zone, and starts polling
     * on success. It returns -1 when the user declines to continue and 0 in every other case,
     * including load failures.
     */
    public int init() throws AuthenticationFailedException {
        // Created before loading, so zonePollingThread is set once init has run even if loading
        // fails. It is started only at the end of the successful path.
        zonePollingThread = new ZonePollingThread(this);
        
        try {
            fabric.load();
            // Status 0 reports a successful load; the catch blocks report 1.
            gui.fabricLoadStatus(0);
            loadImages();
            

            Object[] switches = fabric.getSwitchArray();
            String switchStr = "";
            String lineSwitchStr = "";
            String tmpStr = "";
            // Gathers the names of unknown switches, separated by ", ", and starts a new line
            // whenever the current line would pass 90 characters.
            for (int i=0; i<switches.length; i++) {

                if (((ZoneSwitch)switches[i]).isUnknownSwitch()) {
                    String tmpname = ((ZoneSwitch)switches[i]).getSwitch().getSwitchName();
                    tmpStr = lineSwitchStr + tmpname;
                    // For example, if the current line holds 85 characters and the next name has
                    // 8, then 93 > 90, so the name goes on a new line, which then holds just that
                    // name and its separator.
                    if ( tmpStr.length() > 90 ) {
                        switchStr +=  "\n" + tmpname + ",  ";
                        lineSwitchStr = "" + tmpname + ",  ";
                    }
                    else {
                        switchStr +=  tmpname + ",  ";   
                        lineSwitchStr +=  tmpname + ",  ";   
                    }
                }
            }

            if (switchStr.length() != 0) {             
                // Cuts the text at the last comma, which drops the trailing ", " after the final
                // name.
                switchStr = switchStr.substring(0, switchStr.lastIndexOf(','));
                String msg =("The below switch(es) cannot be zoned from this Fabric OS ZoneAdmin:\n\n" +
                        switchStr + "\n\n" +  
                        "Please launch Zone Admin view from one of the above switches which uses the most\n"+                
                        "current Fabric OS version.\n" +
                        "Do you want to proceed with zoning from this switch?"); 
                boolean choice = showConfirmDialog(this.getTopMostFrame(), msg, "Zone Admin Warning"); 
                // Declining disposes the view and returns -1 before the polling thread starts.
                if (!choice) {
                    gui.dispose(); 
                    return -1; 
                }
            }

        }catch (InterruptionException e) {
            // An interruption returns 0 without reporting a load status or starting polling.
            Debug.printTrace( e );
            return 0;
        }catch(IllegalStateException ie) { 
            // Reports a failed load and shows the no-connection message. Polling is not started.
            gui.fabricLoadStatus(1); 
            JOptionPane.showMessageDialog(this.getTopMostFrame(), getString("ZONE_INIT_NO_CONNECTION"));  
            return 0; 
        }catch(Exception e) {
            // Any other failure is reported as status 1, and polling is not started.
            e.printStackTrace();
            gui.fabricLoadStatus(1);
            return 0;
        }

        // Reached only when loading succeeded and the user did not decline.
        zonePollingThread.start();

        return 0; 
    }

    public boolean isZoneLicensed() {
        return fabric.isZoneLicensed();
    }

    /**
     * Throws only when fabric security is enabled and this switch is not the primary one. With
     * security off the check always passes.
     */
    public void checkPrimarySwitch() throws NotPrimarySwitchException {
        if (fabric.isSecurityEnabled()) {
            if (!fabric.isPrimarySwitch()) {
                throw new NotPrimarySwitchException("Not the Primary FCS switch");
            }
        }
    }

    public static void setVersion(String ver) {
        if (ver != null) {
            version = ver;
        }
    }
    
    public static String getVersion() {
        return version;
    }

    
    /**
     * An index outside the array throws ArrayIndexOutOfBoundsException.
     */
    public static int getPollingInterval(int whatInterval)
    {
        return pollingInterval[whatInterval];
    }

    public static void setPollingInterval(int whatInterval, int time)
    {
        // Clamps to the minimum for that kind. For example, with a minimum of 5000 for index 0, a
        // request of 1000 stores 5000, while 8000 is stored as given.
        pollingInterval[whatInterval] = (time < ZoneConstants.MINIMUM_POLLING_INTERVAL[whatInterval]) ?
                                         ZoneConstants.MINIMUM_POLLING_INTERVAL[whatInterval] : time;
    }

    public boolean getInteropMode() {
        return fabric.getInteropMode();  
    }
    
    public ApplicationCfg getAppCfg() {
        return appCfg;
    }

    public Fabric getDocument() {
        return fabric;
    }

    public ResourceBundle getResource() {
        return res;
    }

    public String getString(String key) {
        return res.getString(key);
    }

    public static boolean getIsNameServer() {
        return isNameServer;
    }

    public static synchronized void setIsNameServer(boolean nameServer) {
        isNameServer = nameServer;
    }

    public static synchronized NameServerApplet getNameServerApplet() {
        return nsApplet;
    }

    public static void setNameServerApplet(NameServerApplet theApplet) {
        nsApplet = theApplet;
    }


    public static synchronized ZoneAdminApplet getZoneApplet() {
        return zoneApplet;
    }    

    public static void setZoneApplet(ZoneAdminApplet theApplet) {
        zoneApplet = theApplet;
    }

    
    /**
     * Each call replaces the singleton, so getInstance returns the most recently created instance.
     */
    public static ZoneAdministration createInstance(ZoneAdminViewer applet, URL host) {
        inst = new ZoneAdministration(applet, host);

        return inst;
    }
    
    public static ZoneAdministration getInstance() {
        return inst;
    }

    public Frame getTopMostFrame() {
        return gui.getTopMostFrame();
    }
    
    public TabPage getCurrentPage() {
        return gui.getCurrentPage();
    }
    
    /**
     * Reloads the whole fabric and then redraws the view. refreshZone reloads only zone info,
     * refreshFabric reloads fabric and quick loop info, and refreshALPAList reloads only quick
     * loop info.
     */
    public void refresh() throws AuthenticationFailedException, 
    WebLicenseMissingException, SwitchException {
        fabric.reload();
        gui.refresh();
    }

    public void refreshZone() throws AuthenticationFailedException, 
    WebLicenseMissingException, SwitchException {
        fabric.reloadZoneInfo();
        gui.refresh();
    }

    public void refreshFabric() throws AuthenticationFailedException, 
    WebLicenseMissingException, SwitchException {
        fabric.reloadFabricInfo();
        fabric.reloadQuickLoopInfo();
        gui.refresh();
    }
    
    public void refreshALPAList() throws AuthenticationFailedException,
    WebLicenseMissingException {
        fabric.reloadQuickLoopInfo();
        gui.refresh();
    }  

    /**
     * Clears the fabric model and redraws, so the view shows the emptied state.
     */
    public void clear() {
        fabric.clear();
        gui.refresh();
    }

    public void clearZoneInfo() {
        fabric.clearZoneInfo();
        gui.refresh();
    }

    /**
     * Stores the parameters for later commit requests and forwards them to the fabric.
     */
    public void setParameters(Hashtable params) {
        parameters = params;
        fabric.setParameters(params);
    }

    public Hashtable getParameters() {
        return parameters;
    }

    /**
     * Builds the zoning string for the commit kind, rejects it when it does not fit the fabric's
     * buffer, and posts it. HTTP 401 and 403 become AuthenticationFailedException, and every other
     * response is returned to the caller.
     */
    public Response commit(int commitFlag) throws CfgBufferOverflowException,
    AuthenticationFailedException, 
    WebLicenseMissingException, 
    ZoningLicenseMissingException, 
    NotPrimarySwitchException, 
    SecurityStateChangedException,
    SwitchException {

        if (version.equals("4.1")) {
            return null;
        }
            
        Request req = null;
        Response resp = null;
        String data = null;
        String zoneInfoStr = null;
        // This local variable hides the field and takes the fabric from the singleton returned by
        // getInstance.
        Fabric fabric = getInstance().getDocument();
        
        // 1 = enable, 0 = save, 4 = default zone no access, 5 = default zone all access
        if (commitFlag == 1) {
            zoneInfoStr = fabric.getZoneInfoStringForEnable();
        }
        else 
            if (commitFlag == 0) {
                zoneInfoStr = fabric.getZoneInfoStringForSave();
            }
            else if (commitFlag == 4) {
                zoneInfoStr = fabric.getZoneInfoStringForDefAccess("defZoneNoAccess=true");
            }
            else if (commitFlag == 5) {
                zoneInfoStr = fabric.getZoneInfoStringForDefAccess("defZoneNoAccess=false");
            }
            else {
                // Any other flag value, for example 2 or 3, builds the disable/clear string.
                zoneInfoStr = fabric.getZoneInfoStringForDisableClear();
            }
        
        // The length must be strictly below the limit. With a limit of 1000, a 999-character
        // string passes and a 1000-character one throws.
        if (zoneInfoStr.length() >= fabric.getMaxBufferSizeAllowed()) {
            throw new CfgBufferOverflowException("Error: The size of Zoning configuration exceeded the limit");
        }

        // A save posts to gzoneinfo1.htm as "zonecfgsave=". The default-access flags post their
        // string unencoded to gzoneinfo.htm. Every other flag posts to gzoneinfo.htm as
        // "zonecfginfo=".
        if (commitFlag == 0) {
            data = "zonecfgsave=" + URLEncoder.encode(zoneInfoStr);
            req = new Request("gzoneinfo1.htm", parameters, data);
        } else if (commitFlag == 4 ||
                   commitFlag == 5) {
            data = zoneInfoStr;
            req = new Request("gzoneinfo.htm", parameters, data);
        } else {
            data = "zonecfginfo=" + URLEncoder.encode(zoneInfoStr);
            req = new Request("gzoneinfo.htm", parameters, data);
        }

        // The string is buffered in the fabric before the request is sent, so it is stored even if
        // sending fails.
        fabric.setBufferedZoneInfoString(zoneInfoStr);
    
        // Holds the lock the polling thread uses, so validation and sending never overlap a poll's
        // read of zone data.
        synchronized (zoneAdminAppletClass != null ? zoneAdminAppletClass :
            (zoneAdminAppletClass =classForName("com.obroren.web.zoning.ZoneAdminApplet"))) {
            fabric.validateFabricSettings(true);
            resp = gui.checkWebLicenseAndSendRequest(req);
        }
        int status = resp.getStatus();
        
        // Only these two statuses throw. Other failure statuses go back to the caller to handle.
        if ((status == 401) || (status == 403)) {
            throw new AuthenticationFailedException("HTTP " + status);
        }
        else {
            return resp;
        }
    } // commit
    

    /**
     * Stops polling in order. The cleared run flag ends the loop at its next check. The interrupt
     * wakes a sleeping thread, whose catch clears the fabric, the singleton and the applet and
     * returns. join waits until the thread has ended, and then the references here are released.
     */
    public void dispose() {
        zonePollingThread.stopPolling();
        try {
            zonePollingThread.interrupt();
            zonePollingThread.join();
        } catch (InterruptedException e) {}
        zonePollingThread = null;

        inst = null;
        ((ProgramResource)res).dispose();
    } // dispose

    public String getCachedZoneInfoStr() {
       return cachedZoneInfoStr;  
    }
    
    public String getRealZoneInfoStr() {
      return realZoneInfoStr; 
    }

    public String getCandidateZoneInfoStr() {
      return candidateZoneInfoStr; 
    }
    
    public String validateZoneSettings() {
        return fabric.validateZoneSettings();
    }

    /**
     * Returns true only when Yes is chosen; No or closing the dialog gives false.
     */
    public static boolean showConfirmDialog( Component parent , String message , String title ){
        return (JOptionPane.YES_OPTION ==  JOptionPane.showConfirmDialog( parent , message , title , JOptionPane.YES_NO_OPTION , JOptionPane.WARNING_MESSAGE )) ? true : false;
    }

    /**
     * Delegates to the view, which checks the web license before sending.
     */
    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {
        return gui.checkWebLicenseAndSendRequest(req);
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
        return gui.checkWebLicenseAndSendRequest(req);
    }

    /**
     * Class objects cached on first use through classForName. zoneAdminAppletClass is the lock
     * shared by commit and the polling thread.
     */
    static Class programResourceClass;
    static Class zoneAdminAppletClass;
    
    /**
     * Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so callers
     * need no try block.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Background thread that, every polling interval, checks whether the zone data on the fabric
     * differs from the cached copy.
     */
    private static class ZonePollingThread extends Thread {
        /**
         * Loop flag cleared by stopPolling; the loop checks it before each sleep.
         */
        private boolean run;
        /**
         * Result of the previous poll, used to detect that the connection has come back after a
         * failure.
         */
        private boolean lastState;
        private boolean thisState;
        /**
         * Counts consecutive polls where the data differed; reset to 0 on a match or after the
         * view is notified.
         */
        private int changeCounter;
        private final ZoneAdministration owner;

        private ZonePollingThread(ZoneAdministration owner) {
            this.owner = owner;
            run = true;
            lastState = true;
            thisState = true;
            changeCounter = 0;
        }

        /**
         * Loops until stopped or interrupted. Each pass sleeps, reads the cached and fresh zone
         * data under the shared lock, and compares them.
         */
        public void run() {
            while (run) {
                try {
                    // Sleeps for the index 0 interval, which setPollingInterval can change while
                    // the thread runs.
                    sleep(getPollingInterval(0));
                }catch (InterruptedException e) {
                    // On interrupt, clears the owner's fabric, the static singleton and the static
                    // applet reference, then ends the thread.
                    owner.fabric = inst.getDocument();
                    owner.fabric = null;
                    inst = null;
                    
                    zoneApplet = getZoneApplet();
                    zoneApplet = null;
                    
                    System.out.println("Zone Admin polling thread interrupted");
                    return;
                }

                String cachedZoneStr = null;
                String freshZoneStr = null;
                long cachedZoneTimeStamp = -1L;
                long freshZoneTimeStamp = -1L;
                // Saves the previous poll's result before this poll overwrites thisState.
                lastState = thisState;

                try {
                    String cachedData = null;
                    String freshData = null;
                    // Same lock as commit, so a poll never reads zone data in the middle of a
                    // commit.
                    synchronized (zoneAdminAppletClass != null ? zoneAdminAppletClass :
                        (zoneAdminAppletClass =classForName("com.obroren.web.zoning.ZoneAdminApplet"))) {
             
                        // Turns the view's polling indicator on; the finally block always turns it
                        // off again, even on failure or continue.
                        owner.gui.setPollingOn(true);
                        cachedZoneStr = owner.fabric.getZoneRawData();
                        // Keeps only the text before the first character with code 5.
                        cachedZoneStr = ParseHelper.getTextUpto(cachedZoneStr, "" + (char)5);
                        cachedZoneTimeStamp = owner.fabric.getZoneTimeStamp();
                    
                        freshZoneTimeStamp = owner.fabric.getZoneChangeTimeFromFabric();
                        // Equal timestamps mean nothing has changed, so the full zone data is
                        // fetched only when the fabric's change time differs.
                        if (cachedZoneTimeStamp == freshZoneTimeStamp) {
                            freshZoneStr = cachedZoneStr;
                        } else {
                            freshData = owner.fabric.getZoneRawDataFromFabric();
                    
                            // Takes the text between the zone markers and then trims it at the
                            // code 5 character, the same way as the cached copy, so the two can be
                            // compared.
                            freshZoneStr = ParseHelper.getTextBetween(freshData, "--BEGIN ZONE INFO", "--END ZONE INFO");
                            freshZoneStr = ParseHelper.getTextUpto(freshZoneStr, "" + (char)5);
                        }
                    }
                    
                    thisState = true;
                }catch (Exception ee) {
                    ee.printStackTrace();
                    thisState = false;
                    // A failed poll skips the comparison and leaves changeCounter unchanged. The
                    // next successful poll shows the resumed message.
                    continue;
                }finally {
                    owner.gui.setPollingOn(false);
                }

                // True only on the first successful poll after a failed one.
                if (thisState && !lastState) {
                    owner.gui.displayStatusMessage(owner.getString("AUTO_REFRESH_CONNECTION_RESUMED"));
                }

                // A match clears the counter and the refresh indicator.
                if (cachedZoneStr.equals(freshZoneStr)) {
                    changeCounter = 0;
                    owner.gui.setRefreshOn(false);
                    // Adopts the fabric's change time, so the next poll skips the full fetch
                    // unless the fabric changes again.
                    owner.fabric.setZoneTimeStamp(freshZoneTimeStamp);
                }
                else {
                    changeCounter++;
                    // Needs two differing polls in a row. For example, poll 1 differs and the
                    // counter becomes 1; poll 2 differs and the counter becomes 2, so the view is
                    // notified and the counter goes back to 0. A match in between resets it.
                    if (changeCounter >= 2) {
                        owner.gui.zoneStatusChanged();
                        changeCounter = 0;
                    }
                }
            } // while
        } // run

        /**
         * Only ends the loop at its next check; dispose also interrupts the thread to wake it from
         * sleep.
         */
        public void stopPolling() {
            run = false;
        }
    } // ZonePollingThread

    /**
     * Compares the fabric's cached raw zone data with a response's data and tells the view when
     * they differ.
     */
    private class pollingListener implements ResponseReceiver {
        public synchronized void responseReceive(Response res) {
            String data = fabric.getZoneRawData();

            if (!data.equals(res.getData())) {
                gui.zoneStatusChanged();
            }
        }


        /**
         * Always returns null, because results are handled in responseReceive.
         */
        public synchronized Response getResponse() {
            return null;
        }


        /**
         * Ignores the request; only responses are handled.
         */
        public void setRequest(Request req) {
        }
    } // pollingListener

    /**
     * Loads the fabric on its own thread, reports the load status to the view, and then starts
     * polling.
     */
    private static class FabricLoader extends Thread {
        private final ZoneAdministration owner;

        private FabricLoader(ZoneAdministration owner) {
            this.owner = owner;
        }

        public void run() {
            try {
                owner.fabric.load();
                owner.gui.fabricLoadStatus(0);
            }catch (Exception e) {
                e.printStackTrace();
                owner.gui.fabricLoadStatus(1);
            }

            // Starts the polling thread whether loading succeeded or failed.
            owner.zonePollingThread.start();
        }
    } // FabricLoader

    /**
     * Tells the view a commit succeeded only on HTTP 200; other statuses are ignored.
     */
    private class CommitListener implements ResponseReceiver {
        public synchronized void responseReceive(Response res) {
            int status = res.getStatus();
            if (status == 200) {
                gui.commitSucceeded();
            }
        }


        /**
         * Always returns null, because results are handled in responseReceive.
         */
        public synchronized Response getResponse() {
            return null;
        }


        /**
         * Ignores the request; only the response status is used.
         */
        public void setRequest(Request req) {
        }
    } // CommitListener

} // ZoneAdministration
