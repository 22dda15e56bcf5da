/*
 * Builds an iSCSI FC zone from the iSCSI WWN list, lets the user add it to chosen zone
 * configurations, and posts the resulting zoning data to the switch. A single instance is made by
 * createInstance, and loadAll must run before any method that touches fabric. saveToSwitch and
 * enableToSwitch set commitType and start a ZoneCommitThread, which copies that type. The thread
 * posts to gzoneinfo.htm, polls the switch by transaction id and reports through CommitCtx, which
 * records failure in commitFailed. The thread then sets waitFlag, which createIscsiFCZone spins
 * on. The ZoneAdminViewer callbacks are mostly empty, so zone admin notifications change nothing
 * here.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.VtController;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ParseHelper;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IscsiZonePost implements ZoneAdminViewer {

    /**
     * getZoningStatus reads the default zone status as the text between "DefZoneStatus=" and this
     * marker in the zone info reply.
     */
    private static final String BEGIN_ZONE_INFO = "--BEGIN ZONE INFO";
    /**
     * Heading text of the config selection dialog; it is wrapped in HTML so the JLabel lays it out
     * as formatted text rather than one plain line.
     */
    private final String message = "<HTML>The available zone configs are listed below. Check the boxes to " +
            "select zone configurations to which you want to add the iSCSI zone. " +
            "Selecting the Effective zone config will reenable the effective " +
            "zone configuration.<HTML>";
    
    /**
     * Asked in updateIscsiFCZone only when the user confirms the dialog with no config checked.
     */
    private final String cfgMsg = "No config is selected to add iSCSI_FC_Zone as member. "
        + "Do you want to\ncreate new config iSCSI_CFG and add iSCSI_FC_Zone as its member?";

    /**
     * Keys into each map that SwitchUtil.parseInputStream yields from a switch reply;
     * ZoneCommitThread uses them for both the post reply and every poll reply.
     */
    private static final String KEY_ZONE_TXNID = "txnId";
    private static final String KEY_TXN_ERROR_CODE = "errorCode";
    private static final String KEY_TXN_ERROR_MSG = "errorMessage";
    private static final String KEY_TXN_STATUS = "status";

    /**
     * ZoneCommitThread posts saveonly=true for COMMIT_SAVE and saveonly=false for any other value.
     */
    private static final int COMMIT_SAVE = 0;
    private static final int COMMIT_ENABLE = 1;

    /**
     * Written by saveToSwitch or enableToSwitch just before a ZoneCommitThread is built; the
     * thread copies it in its constructor, so a later write does not change a commit already
     * created.
     */
    private int commitType = COMMIT_SAVE;

    private final String DEFAULT_ISCSI_CFG_NAME = "iSCSI_CFG";
    /**
     * Matched case-insensitively against each zone's toString when looking for an existing iSCSI
     * zone.
     */
    private final String ISCSI_ZONE = "iSCSI_FC_ZONE";

    /**
     * Used for the commit post, for each poll (with a txnId query) and for the zone info fetch in
     * getZoneInfo.
     */
    private static final String GZONE_INFO_HTM_FILE = "gzoneinfo.htm";
    
    private IscsiAdminApplet iscsiApplet;
    private Fabric fabric;
    /**
     * Set by createIscsiFCZone or updateIscsiFCZone; addToConfigs adds this zone to the chosen
     * configs, and addZoneToCfgs throws IllegalArgumentException if it is still null.
     */
    private Zone iscsiFCZone;
    
    /**
     * Null until createInstance runs; each createInstance call replaces it.
     */
    private static IscsiZonePost instance;
    
    /**
     * Set true by the dialog's OK handler and false by its Cancel handler; updateIscsiFCZone
     * returns without saving when it is false.
     */
    private boolean isUpdateRequired = true;

    /**
     * createIscsiFCZone clears it before its save; ZoneCommitThread sets it at the end of run on
     * both the normal and the exception path.
     */
    private boolean waitFlag = false;

    // Set when a commit fails; createIscsiFCZone reads it for its own commit.
    private volatile boolean commitFailed = false;
    
    /**
     * Set true by getZoningStatus when the default zone status is anything but NoAccess; nothing
     * in this class sets it back to false. addToConfigs uses it to pick its message text.
     */
    private boolean isAllAccess = false;
    
    /**
     * Private, so the only way to build one is createInstance.
     */
    private IscsiZonePost(IscsiAdminApplet applet){
        this.iscsiApplet = applet;
    }
    
    public static void createInstance(IscsiAdminApplet applet){
        instance = new IscsiZonePost(applet);
    }
    
    public static IscsiZonePost getInstance(){
        return instance;
    }
    
    /**
     * Builds the fabric model from the URL, registers this object as the ZoneAdministration viewer
     * with the applet's code base, then loads the fabric. An exception is only printed; fabric
     * keeps its earlier value if Fabric.createInstance itself throws.
     */
    public void loadAll(URL url){
        try{
            fabric = Fabric.createInstance(url);
            ZoneAdministration.createInstance(this, iscsiApplet.getCodeBase());
            fabric.load();
        }catch(Exception e){
            e.printStackTrace();
        }
        
    }    
    
    /**
     * Keeps only the Configuration entries of the fabric's config array, in array order, and
     * prints each to stderr.
     */
    public ArrayList getZoneCfgs(){
        ArrayList cfgList = new ArrayList();       
        Object[] zoneCfgs = fabric.getCfgArray();
        for(int i = 0; i < zoneCfgs.length; i++){
            if(zoneCfgs[i] instanceof Configuration){
                Configuration cfg = (Configuration)zoneCfgs[i];
                cfgList.add(cfg);
                System.err.println(cfg.toFormatedString());
            }
        }
        return cfgList;
    }
    

    /**
     * Creates a new fabric zone named zoneName with one WWN member per iSCSI WWN string. A null or
     * empty list throws IllegalArgumentException before any zone is created.
     */
    public Zone creatZoneFromWWNs(String zoneName)throws Exception{
        
        ArrayList wwnList = VtController.getInstance().getIscsiWWNList();
            
        if(wwnList != null && wwnList.size() >= 1){
            Zone newZone = fabric.createZone(zoneName);
            for(int i = 0; i < wwnList.size(); i++){    
                // Each member gets both a parent and a logical parent link, so the membership is
                // recorded on the WWN as well as on the zone.
                WWN wwn = new WWN((String)wwnList.get(i));
                newZone.addMember(wwn);
                wwn.addParent(newZone);
                wwn.addLogicalParent(newZone);
            }
            return newZone;
        }else{
            throw new IllegalArgumentException("WWN list cannot be empty");
        }
    }
    

    /**
     * Adds each zone as a member of a new config; unlike addZoneToCfgs it sets no parent links on
     * the zones. A null or empty list throws before the config is created.
     */
    public Configuration createConfigWithZones(String configName, ArrayList zones)throws Exception{
        if(zones != null && zones.size() >= 1){
            Configuration config = fabric.createConfig(configName);
            for(int i = 0; i < zones.size(); i++){
                  config.addMember(zones.get(i));
            }
            return config;
        }else{
            throw new IllegalArgumentException("Zones list cannot be empty");
        }
    }
    
    /**
     * Adds the zone to every Configuration in the list and links the config back as the zone's
     * parent and logical parent; other entries are skipped. An empty list changes nothing, while a
     * null list or zone throws.
     */
    public void addZoneToCfgs(ArrayList cfgList, Zone zone){
        if(cfgList != null && zone != null){
            for(int i = 0; i < cfgList.size(); i++){
                if(cfgList.get(i) instanceof Configuration){
                    Configuration cfg = (Configuration)cfgList.get(i);
                    cfg.addMember(zone);
                    zone.addParent(cfg);
                    zone.addLogicalParent(cfg);
                    System.err.println(cfg.toFormatedString());
                }
            }
        }else{
            throw new IllegalArgumentException("Argument cannot be empty");
        }
    }
    
    
    public void saveToSwitch(boolean doEnable){

        // The zone info string is taken now, before the thread starts, so later edits to the
        // fabric model are not part of this commit. The call returns at once; the result arrives
        // through CommitCtx.
        String zoneInfoStr = fabric.getZoneInfoStringForSave();

        // true posts saveonly=false, asking the switch to enable as well as save.
        if(doEnable){
            commitType = COMMIT_ENABLE;
        }else{
            commitType = COMMIT_SAVE;
        }

        ZoneCommitThread thread = new ZoneCommitThread(this, zoneInfoStr,
                                                       new CommitCtx());
        thread.start();
    }
    
    public void enableToSwitch(){

        // Uses the fabric's enable string rather than the save string, and always posts with
        // saveonly=false.
        String zoneInfoStr = fabric.getZoneInfoStringForEnable();

        commitType = COMMIT_ENABLE;

        ZoneCommitThread thread = new ZoneCommitThread(this, zoneInfoStr,
                                                       new CommitCtx());
        thread.start();
    }
    
    /**
     * Replaces the iSCSI zone with a fresh one and commits it. With {effective E, A, B} checked, E
     * gets the zone and an enable commit is posted, then A and B get it and a save-only commit
     * follows. With none checked the user is offered a new iSCSI_CFG config.
     */
    public void updateIscsiFCZone() throws Exception {
        
        Object[]existingZones = fabric.getZoneArray();
        
        // Only the first name match is removed.
        for(int i = 0; i < existingZones.length; i++){
            if(ISCSI_ZONE.equalsIgnoreCase(existingZones[i].toString())){
                Zone zone = (Zone)existingZones[i];
                fabric.removeZone(zone);
                break;
            }
        }
        
        // Throws IllegalArgumentException when the iSCSI WWN list is empty; by then an earlier
        // iSCSI zone has already been removed from the fabric model.
        iscsiFCZone = creatZoneFromWWNs(ISCSI_ZONE);
        
        ArrayList zoneList = new ArrayList();
        zoneList.add(iscsiFCZone);
        
        ArrayList cfgs = getZoneCfgs();
        
        Configuration effectiveCfg = fabric.getCurrentEnabledCFG();
        
        ZoneConfigMultiSelectionDialog dlg = new ZoneConfigMultiSelectionDialog(
                this,
                iscsiApplet.getMainPanel().getParentFrame(),
                true,
                "Update iSCSI FC Zone", true, cfgs, message);
        dlg.showModal();
        
        // Null when the dialog was cancelled, since getSelectedList is filled only by the OK
        // handler.
        ArrayList selectedCfgs = (ArrayList)dlg.getSelectedList();
        
        if(selectedCfgs == null) 
            selectedCfgs = new ArrayList();
        
        // After Cancel nothing is saved; the zone removal and rebuild above stay in the local
        // fabric model only.
        if(!isUpdateRequired)
            return;
        
        boolean doEnableCfg = false;
        
        if(selectedCfgs.size() >= 1){
        
            // contains relies on Configuration.equals, matching the list entries against the
            // fabric's current enabled config.
            if(selectedCfgs.contains(effectiveCfg)){
                doEnableCfg = true;     
                ArrayList ls = new ArrayList();
                ls.add(effectiveCfg);
                addZoneToCfgs(ls, iscsiFCZone);
                saveToSwitch(doEnableCfg);
                // Gives the enable commit thread a second to start before the next saveToSwitch
                // call, so that it is posted first; the save-only commit waits for it to end.
                Thread.sleep(1000);
            }

            // Collects every selection except the effective config, which has already been handled
            // by the enable commit.
            ArrayList notEffCfgs = new ArrayList();
            for(int i = 0; i < selectedCfgs.size(); i++){
                if(!selectedCfgs.get(i).equals(effectiveCfg))
                    notEffCfgs.add(selectedCfgs.get(i));
            }

            doEnableCfg = false;
            // If only the effective config was checked this list is empty, addZoneToCfgs changes
            // nothing, and the save-only commit below is still posted.
            addZoneToCfgs(notEffCfgs, iscsiFCZone);
                
            saveToSwitch(doEnableCfg);
            return;
        }
        
        
        // JOptionPane.OK_OPTION and YES_OPTION are both 0, so choosing Yes passes the check below.
        int m = JOptionPane.showConfirmDialog(iscsiApplet.getMainPanel().getParentFrame(),
            cfgMsg, "Create "+ DEFAULT_ISCSI_CFG_NAME +" config", JOptionPane.YES_NO_OPTION);
        
        if(m == JOptionPane.OK_OPTION){
           // The new config holds only the iSCSI zone.
           Configuration iscsiCfg = createConfigWithZones(DEFAULT_ISCSI_CFG_NAME, zoneList);  
           int z = JOptionPane.showConfirmDialog(iscsiApplet.getMainPanel().getParentFrame(),
            "Do you want to make "+DEFAULT_ISCSI_CFG_NAME+" config Effective?", 
            "Enable "+DEFAULT_ISCSI_CFG_NAME+" config", JOptionPane.YES_NO_OPTION);
           
           if(z == JOptionPane.OK_OPTION){
               // Marks the new config as enabled in the fabric model before the commit, so the
               // enable post carries it as the effective config.
               fabric.setCurrentEnabeledCFG(iscsiCfg);
               doEnableCfg = true;
           }
        }
        
        // Reached after either answer to the first prompt; after No it is a save-only commit that
        // sends the new zone to the switch without adding it to any config.
        saveToSwitch(doEnableCfg);
    }

    public void addToConfigs() throws Exception {
        // Locks on this, the same lock createIscsiFCZone holds for its whole commit wait, so the
        // two never overlap.
        synchronized(this){
            
            ArrayList cfgs = getZoneCfgs();
        
            Configuration effectiveCfg = fabric.getCurrentEnabledCFG();
        
            // With no configs on the fabric there is nothing to add the zone to, so only an
            // information message is shown.
            if(cfgs.size() < 1) {
                
                String message = "iSCSI_FC_ZONE was successfully created in AD0. To "
                               + "make this zone effective you \n must add it to a zone "
                               +  "configuration and then enable the configuration."
                               +"This can be\n done from the Zone Admin module. The "
                               +  "current default zoning policy is no Access.";
                
                if(isAllAccess)
                    message = "iSCSI_FC_ZONE was successfully created. Since the current "
                    + "\ndefault zoning policy is All Access and there is no effective zone "
                    +  "configuration, \nyou do not have to take any further action at this "
                    +  "time.";
                
                // The frame comes from the GUI services top-level parent, which must be an
                // IscsiAdminApplet, or the cast throws ClassCastException.
                Frame parentComp = ((IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent())
                                .getMainPanel().getParentFrame();
                
                JOptionPane.showMessageDialog(parentComp, message,
                                 ISCSI_ZONE, JOptionPane.INFORMATION_MESSAGE);
                return;
            
            }
        
            ZoneConfigMultiSelectionDialog dlg =
                    new ZoneConfigMultiSelectionDialog(
                    this,
                    iscsiApplet.getMainPanel().getParentFrame(),
                    true,
                    "Add iSCSI FC Zone to Configs", true, cfgs, message);
        
            dlg.showModal();
            
            ArrayList selectedCfgs = (ArrayList)dlg.getSelectedList();
            
            boolean doEnableCfg = false;
            
            if(selectedCfgs == null) 
                selectedCfgs = new ArrayList();     
            
            // Cancel or OK with no boxes checked both end here without any commit.
            if(selectedCfgs.size() < 1)
                return;
            
            // As in updateIscsiFCZone, the effective config is committed first with an enable,
            // then the rest with a save-only commit.
            if(selectedCfgs.contains(effectiveCfg)){
                doEnableCfg = true;     
                ArrayList ls = new ArrayList();
                ls.add(effectiveCfg);
                addZoneToCfgs(ls, iscsiFCZone);
                saveToSwitch(doEnableCfg);
                // Gives the enable commit thread a second to start before the next saveToSwitch
                // call, so that it is posted first; the save-only commit waits for it to end.
                Thread.sleep(1000);
            }

            ArrayList notEffCfgs = new ArrayList();
            for(int i = 0; i < selectedCfgs.size(); i++){
                if(!selectedCfgs.get(i).equals(effectiveCfg))
                    notEffCfgs.add(selectedCfgs.get(i));
            }

            doEnableCfg = false;
            addZoneToCfgs(notEffCfgs, iscsiFCZone);
                
            saveToSwitch(doEnableCfg);
        }
        
    }

    /**
     * Creates the iSCSI FC zone (or refills the existing one) from the iSCSI
     * WWN list, saves it to the switch and waits for the commit to finish.
     *
     * @return false when the switch did not save the zone; the failure is shown with the iSCSI
     *         errors.
     * @throws Exception
     */
    public boolean createIscsiFCZone() throws Exception {
        
        // The lock is held through the wait loop below, so addToConfigs on another thread blocks
        // until this commit has finished.
        synchronized(this){
            
        Object[]existingZones = fabric.getZoneArray();
        
        for(int i = 0; i < existingZones.length; i++){
            
            // An existing zone is emptied and refilled in place rather than removed and recreated
            // as updateIscsiFCZone does.
            if(ISCSI_ZONE.equalsIgnoreCase(existingZones[i].toString())){
                iscsiFCZone = (Zone)existingZones[i];
                iscsiFCZone.removeAll();
                break;
            }
        }
        
        // Also true when no zone matched but an earlier call left iscsiFCZone set; that earlier
        // object is then refilled.
        if(iscsiFCZone != null){
            
            // An empty list here leaves the zone with no members; only the creation path in
            // creatZoneFromWWNs rejects an empty list.
            ArrayList wwnList = VtController.getInstance().getIscsiWWNList();
            
            for(int i = 0; i < wwnList.size(); i++){
                
                WWN wwn = new WWN((String)wwnList.get(i));
                
                iscsiFCZone.addMember(wwn);
                wwn.addParent(iscsiFCZone);
                wwn.addLogicalParent(iscsiFCZone);
            }
        }else{
        
            iscsiFCZone = creatZoneFromWWNs(ISCSI_ZONE);
            
        }
        
        // Both flags are cleared before the thread starts, so values left by an earlier commit can
        // neither end the wait early nor report a stale failure.
        waitFlag = false;
        commitFailed = false;
        saveToSwitch(false);
        
        // Ends only when the commit thread sets waitFlag; the thread's polling stops after six
        // minutes, but the request calls themselves have no limit here.
        while(!waitFlag){
            Thread.sleep(500);
        }
        
        // CommitCtx sets commitFailed before the thread sets waitFlag, so the value read here
        // belongs to this commit.
        return !commitFailed;
        }
        
    }
    
    /**
     * Returns "Yes" when zoning can be used, otherwise a reason string. Checks run in order:
     * zoning license, default zone status (which may set isAllAccess), AD 255, then the device
     * list. Any exception, including the 401 or 403 thrown by getZoneInfo, gives "Zoning not
     * allowed".
     */
    public String getZoningStatus(){
        
        String connectedSAN_Switch = "No";

        try{
            
            String license = AdvSwitchFactory.getInstance().getSwitch(false).getLicensedFeature();
            // The licensed feature string must contain the substring "Zoning"; a null string fails
            // the same way.
            if (license == null || license.indexOf("Zoning") == -1){
                return "Zoning License is not available";
            }
            
            String zoneInfoDetails = getZoneInfo();

            // Whitespace around the value is trimmed before it is compared with NoAccess.
            String defaultZoneStatus = ParseHelper.getTextBetween(zoneInfoDetails,"DefZoneStatus=", BEGIN_ZONE_INFO);
            if(defaultZoneStatus!= null){
                defaultZoneStatus=defaultZoneStatus.trim();
                if(!"NoAccess".equalsIgnoreCase(defaultZoneStatus)){
                    
                    isAllAccess = true;
                }
            }
            
            ADContext adContext = AccessController.getContext().getADContext();
            // An admin domain id of 255 is rejected before the device list is read.
            if (adContext.getADId() == 255) {
                return "Zoning feature is not supported in AD255";
            }
            
            ArrayList wwnList = new ArrayList();
                
            // The empty list made above is replaced; only the size of the device list matters, and
            // zero devices returns the reason string.
            wwnList = VtController.getInstance().getDeviceList();
            
            if(wwnList.size() != 0){
                connectedSAN_Switch = "Yes";
            }else{
                return "No physical devices in the fabric to form iSCSI zone";
            }
            
        }catch(Exception e){
            e.printStackTrace();
            return "Zoning not allowed";
        }
        
        return connectedSAN_Switch;
    }
    
    /**
     * Listener-interface for Commit response.
     */
    private interface ZoneCommitResponseReceiver {

        /**
         * COMMIT_SUCCEED is 0, matching the switch's success error code. Positive switch codes
         * pass through pollCfgSendResponse unchanged, so they land on these same numbers.
         */
        public static final int COMMIT_SUCCEED = 0;
        public static final int COMMIT_NOT_DONE = 1;
        public static final int COMMIT_UNKNOWN = 2;
        public static final int COMMIT_FAIL = 3;

        public void zoneCommitFinished(int status, String msg);
    }

    /**
     * Context available to the responseReceiver.
     */
    private class CommitCtx  implements ZoneCommitResponseReceiver {

        // Called by ZoneCommitThread when Commit is complete.
        public void zoneCommitFinished(int status, String msg) {
            // A failure is also shown with the iSCSI errors.
            if (status == COMMIT_SUCCEED) {
                // Success is only logged; commitFailed stays false as createIscsiFCZone set it.
                System.out.println("Zone Posting completed successfully");
                
                return;
            }
                // Commit failed.
                String showMessage = "Zone Commit Failure.\n";
                // COMMIT_FAIL and any status without its own branch keep the "Zone Commit
                // Failure." heading; for example status 3 with msg "x" gives "Zone Commit
                // Failure.\nx".
                if (status == COMMIT_NOT_DONE) {
                    showMessage = "Commit not done.\n";
                }
                if (status == COMMIT_UNKNOWN) {
                    showMessage = "Commit Unknown.\n";
                }

                showMessage += msg;
                
                System.out.println("Zone Posting failed :" + showMessage);
                // Set before ZoneCommitThread sets waitFlag, which is what lets createIscsiFCZone
                // read it right after its wait ends.
                commitFailed = true;
                IscsiMainPanel mainPanel = iscsiApplet.getMainPanel();
                if (mainPanel != null) {
                    // With no main panel the failure only reaches stdout.
                    mainPanel.handleError(new Exception(showMessage));
                }
                
        }
    }

    /**
     * This class runs in its own thread and POSTs a config string to the
     * switch. All the intermediate stages to determine outcome and wait for
     * completion are handled.
     */
    private static class ZoneCommitThread extends Thread {

        /**
         * Zoning data to post, already taken from the fabric by saveToSwitch or enableToSwitch.
         */
        String zoneInfoStr = null;
        ZoneCommitResponseReceiver zoneCommitReceiver;
        // Taken when the thread is made, as saveToSwitch or enableToSwitch set it.
        private final int commitType;
       
        
        /**
         * Volatile because the Timer thread writes it while this thread reads it in the polling
         * loop.
         */
        private volatile boolean timeout = false;
        private final IscsiZonePost iscsiZonePost;

        public ZoneCommitThread(IscsiZonePost iscsiZonePost, String zoneStrToCommit, ZoneCommitResponseReceiver zcrr) {
            this.iscsiZonePost = iscsiZonePost;
            commitType = iscsiZonePost.commitType;
            zoneInfoStr = zoneStrToCommit;
            zoneCommitReceiver = zcrr;
        }

        /**
         * Poll the Switch for cfg response. The return code can be specific
         * through retCode.
         *
         * @param transId
         *
         * @return  the result of the commit.
         *
         * @throws Exception
         */
        private int pollCfgSendResponse(String transId) throws Exception {
            // Stays COMMIT_NOT_DONE when no entry carries this transaction id or its status is not
            // "done", which makes run poll again.
            int retCode = ZoneCommitResponseReceiver.COMMIT_NOT_DONE;    // return the status of the commit.
            SecureRequest req = new SecureRequest(GZONE_INFO_HTM_FILE + "?txnId=" + transId, null);
            // A failure to send is outside the try below, so it propagates to run's catch and ends
            // the commit as COMMIT_UNKNOWN.
            Response resp = req.sendWithRetry(iscsiZonePost.iscsiApplet.getCodeBase());
            String retData = resp.getData();
            // Iterate through the return data to get the information.
            try {
                // Any parse failure, including a missing key giving a null, ends as
                // COMMIT_UNKNOWN, which also stops the polling loop in run.
                Iterator it = SwitchUtil.parseInputStream(retData);
                while (it.hasNext()) {
                    HashMap map = (HashMap) it.next();
                    String retTxnId = (String) map.get(KEY_ZONE_TXNID);
                    if (retTxnId.equals(transId)) {
                        String txnStatus = (String) map.get(KEY_TXN_STATUS);
                        if (txnStatus.trim().equals("done")) {
                            String sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
                            // Negative codes become COMMIT_FAIL and 0 becomes COMMIT_SUCCEED;
                            // positive codes pass through, so "1" keeps polling as COMMIT_NOT_DONE
                            // and "2" ends as COMMIT_UNKNOWN.
                            retCode = Integer.parseInt(sErrCode);
                            if (retCode < 0) {
                                retCode = ZoneCommitResponseReceiver.COMMIT_FAIL;
                            } else if (retCode == 0) {
                                retCode = ZoneCommitResponseReceiver.COMMIT_SUCCEED;
                            }
                        }
                        // Only the first entry for this transaction counts.
                        break;
                    }
                }
            } catch (Exception e) {
                retCode = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
            }
            return retCode;
        }

        @Override
        public void run() {

            // One commit at a time: the switch takes no configs in parallel.
            synchronized (ZoneCommitThread.class) {
            // Holding the class lock serializes commit threads from every instance; the one-second
            // sleep in the callers relies on this so the enable commit finishes before the
            // save-only one starts.
            try {
                SecureRequest req = null;
                Response resp = null;
                String data = null;
                // The one-argument URLEncoder.encode uses the platform default charset.
                data = "zonecfginfo=" + URLEncoder.encode(zoneInfoStr);
                // set some query parameters.
                if (commitType == COMMIT_SAVE) {
                    data += ("&saveonly=" + URLEncoder.encode("true"));
                } else {
                	data += ("&saveonly=" + URLEncoder.encode("false"));

                }
                System.err.println("Posting String Send to Switch:\n" + data);
                Hashtable parameters = new Hashtable();
                parameters.put("CodeBase", iscsiZonePost.iscsiApplet.getCodeBase());                
                // The data string is sent as the request body, with the code base passed as a
                // parameter.
                req = new SecureRequest(GZONE_INFO_HTM_FILE, parameters, data);

                resp = req.sendWithRetry(iscsiZonePost.iscsiApplet.getCodeBase());
                String sErrCode = null;
                String commitErrMsg = "";
                int retCode = ZoneCommitResponseReceiver.COMMIT_NOT_DONE;
                // result of the commit.
                Iterator it = SwitchUtil.parseInputStream(resp.getData());
                // Only the first map in the post reply is read; a non-numeric error code throws
                // NumberFormatException and ends up as COMMIT_UNKNOWN through the catch below.
                if (it.hasNext()) {
                    HashMap map = (HashMap) it.next();
                    sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
                    retCode = Integer.parseInt(sErrCode.trim());

                    // Post error or completed.
                    if (retCode == 0) {
                        // okay response, poll for result.
                        String txnId = (String) map.get(KEY_ZONE_TXNID);
                        // poll for the result.
                        // the following is a synchronous for result, we don't support configs coming in parallel.
                        retCode = ZoneCommitResponseReceiver.COMMIT_NOT_DONE;
                        // Cleared for each commit. With a five-second wait before every poll, at
                        // most about 72 polls (360 / 5) run before the timer ends the loop.
                        timeout = false;
                        // Polling stops after six minutes; the commit is then reported as not
                        // done.
                        Timer commitTimer = new Timer();
                        commitTimer.schedule(new TimerTask() {
                            public void run() {
                                timeout = true;
                            }
                        }, 360 * 1000L);
                        try {
                        while (retCode == ZoneCommitResponseReceiver.COMMIT_NOT_DONE && !timeout) {
                            try {
                                Thread.sleep(5000);            // wait before poll for the commit.
                            } catch (InterruptedException ignore) {
                            }
                            retCode = pollCfgSendResponse(txnId);
                        }
                        } finally {
                            // Cancelling in finally stops the Timer's background thread even when
                            // a poll throws.
                            commitTimer.cancel();
                        }
                    } else {
                        // error in post send
                        String msg = (String) map.get(KEY_TXN_ERROR_MSG);
                        // A nonzero post error code is reported as COMMIT_UNKNOWN, carrying the
                        // switch's own error message.
                        retCode = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
                        commitErrMsg = msg;
                    }
                } else {
                    // error in post send
                    retCode = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
                    commitErrMsg = "Unknown ErrMsg";
                }
                // Inform upper layers that the commit has completed/failed.
                if (zoneCommitReceiver != null) {
                    // The receiver runs before waitFlag is set, so its commitFailed write is in
                    // place when the waiting caller resumes.
                    zoneCommitReceiver.zoneCommitFinished(retCode, commitErrMsg);
                }
                
                iscsiZonePost.waitFlag = true;
                
            } catch (Exception e) {
                e.printStackTrace();
                // A failure anywhere in the post or the polling is reported as COMMIT_UNKNOWN with
                // the exception's message, and the waiting caller is still released.
                zoneCommitReceiver.zoneCommitFinished(ZoneCommitResponseReceiver.COMMIT_UNKNOWN, e.getMessage());
                iscsiZonePost.waitFlag = true;
            }
            }
        }
    }
    
    /**
     * Fetches the Zone Info from the Switch.
     *
     * @return Switch Zone Info.
     *
     * @throws Exception
     */
    private String getZoneInfo() throws Exception {
        // Fetches the full zone info with a request to gzoneinfo.htm. A 401 or 403 status throws;
        // any other status returns the reply data unchecked.
        SecureRequest req = null;
        Response res = null;
        // Load all the information.
            Hashtable parameters = new Hashtable();
            parameters.put("CodeBase", iscsiApplet.getCodeBase());            
            req = new SecureRequest(GZONE_INFO_HTM_FILE, parameters);
            res = req.sendWithRetry(iscsiApplet.getCodeBase());
        
        
        int status = res.getStatus();
        if (status == 401 || status == 403) {
            throw new Exception("HTTP " + status);
        }
        
        return res.getData();
    }
     
    /**
     * This dialog gives the user a list of available confignames.
     */
    private static class ZoneConfigMultiSelectionDialog extends BOkCancelDialog {

        /**
         * Fixed dialog size in pixels, passed to the BOkCancelDialog constructor.
         */
        private final static int WIDTH = 500;
        private final static int HEIGHT = 450;

        private List dataList;
        private BCheckBoxList list;
        private List listToAdd;

        private JButton selectAllButton;
        private JButton deselectAllButton;

        private String message;
        private final IscsiZonePost iscsiZonePost;

        /**
         * Creates a new dialog instance.
         */
        public ZoneConfigMultiSelectionDialog(final IscsiZonePost iscsiZonePost, Frame owner, boolean modal, String title, boolean statusBar, final List cfgList, String message) throws Exception {
            super(owner, modal, title, WIDTH, HEIGHT, statusBar);

            this.iscsiZonePost= iscsiZonePost;
            // dataList ends up as the caller's list itself; the new ArrayList is replaced at once.
            dataList = new ArrayList();
            dataList = cfgList;
            this.message = message;
            initialize();
        }

        public JPanel createDetailsPanel() {
            BPanel panel = new BPanel();
            GridBagConstraints gc = new GridBagConstraints();
            gc.weightx = 0;
            gc.weighty = 1;
            gc.fill = GridBagConstraints.HORIZONTAL;

            gc.weightx = 1;
            gc.gridwidth = GridBagConstraints.REMAINDER;

            JLabel label = new JLabel(message);

            panel.add(label, gc);


            return panel;
        }

        /**
         * Null until OK is pressed; Cancel leaves it null, which both callers treat as an empty
         * selection.
         */
        public List getSelectedList() {
            return listToAdd;
        }

        @Override
        public void initialize() throws Exception {
            super.initialize();

            // Focus traversal starts at the OK button.
            setFocusTraversalPolicy(new TraversalPolicy(okButton));
        }

        /**
         * Handles the select-all and deselect-all buttons.
         */
        public void actionPerformed(ActionEvent event) {
            // Clears the row highlight before handling any button; the checkbox state is kept
            // separately and changed only by the two list calls below.
            list.getSelectionModel().removeSelectionInterval(0, dataList.size());
            Object source = event.getSource();
            if (source.equals(selectAllButton)) {
                list.selectAllIndices();
            } else if (source.equals(deselectAllButton)) {
                list.clearCheckBoxIndices();
            } else {
                super.actionPerformed(event);
            }
        }

        @Override
        protected void okButtonHandler() throws Exception {

            // Maps each checked index back into dataList, relying on the check list being built in
            // dataList order by createListPanel.
            listToAdd = new ArrayList();
            
            int[] selectedCheckBoxIndices = list.getSelectedCheckBoxIndices();
            
            for(int idx = 0; idx < selectedCheckBoxIndices.length; idx++){
                listToAdd.add(dataList.get(selectedCheckBoxIndices[idx]));
            }
            
            // OK always allows the update, even with nothing checked.
            iscsiZonePost.isUpdateRequired = true;
            dispose();
        }

        @Override
        protected void cancelButtonHandler() throws Exception {
            // Tells updateIscsiFCZone to return without saving once the modal dialog closes.
            iscsiZonePost.isUpdateRequired = false;
            dispose();
        }

        @Override
        protected BPanel createMainPanel() throws Exception {
            BPanel panel = super.createMainPanel();

            // Details text goes at the top, the check list in the center and the select buttons at
            // the bottom.
            panel.setLayout(new BorderLayout(3, 3));

            JPanel buttonsPanel = new JPanel(new EqualsLayout(3));
            selectAllButton = new JButton("Select All");
            deselectAllButton = new JButton("Deselect All");
           
            buttonsPanel.add(selectAllButton);
            buttonsPanel.add(deselectAllButton);
          
            selectAllButton.addActionListener(this);
            deselectAllButton.addActionListener(this);

            panel.add(BorderLayout.NORTH, createDetailsPanel());
            panel.add(BorderLayout.CENTER, createListPanel());
            panel.add(BorderLayout.SOUTH, buttonsPanel);

            panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(),
                    BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            return panel;
        }

        private JPanel createListPanel() {
            BPanel commandPanel = new BPanel();
            commandPanel.setLayout(new EqualsLayout(3));
            commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

            // Built from a Vector copy in dataList order, so each list index equals the dataList
            // index read by okButtonHandler.
            list = new BCheckBoxList(new Vector(dataList));
            list.setCellRenderer(new CfgListCellRenderer(iscsiZonePost));

            JPanel p = new JPanel(new BorderLayout());
            SearchAction action = new ListSearchAction();
            // The search button runs the list search action and finds its target list through the
            // COMPONENT client property.
            action.install(list);

            BButton searchButton = new BButton("Search");
            searchButton.setToolTipText("24 chars maximum and wildcard chars: ? for single and "
                    + " * for string");
            searchButton.setAction((Action) action);
            searchButton.putClientProperty("COMPONENT", list);
            searchButton.makeLinkable();
            commandPanel.add(searchButton);

            p.add(BorderLayout.NORTH, commandPanel);
            p.add(BorderLayout.CENTER, list.getCheckBoxList());

            p.setBorder(BorderFactory.createLineBorder(Color.GRAY));

            return p;
        }
    }

    /**
     * Cell renderer for configs. This appends "(Effective)" to the effective config.
     */
    private static class CfgListCellRenderer extends DefaultListCellRenderer {
        
        private final IscsiZonePost iscsiZonePost;
        public CfgListCellRenderer(IscsiZonePost iscsiZonePost) {
            this.iscsiZonePost = iscsiZonePost;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Configuration) {
                Configuration config = (Configuration) value;
                String text = config.toString();
                // The enabled config is read on every render, so the "(Effective)" marker follows
                // the current fabric model.
                if (config.equals(iscsiZonePost.fabric.getCurrentEnabledCFG())) {
                    text += "(Effective)";
                }
                label.setText(text);
            }

            return label;
        }
    }

    /**
     * The ZoneAdminViewer callbacks below do nothing, and isPollingOn always reports false, so
     * zone admin events have no effect on this object.
     */
    @Override
    public void refresh() {
    }

    @Override
    public Frame getTopMostFrame() {
        // Used as the owner frame for zone admin dialogs.
        return iscsiApplet.getMainPanel().getParentFrame();
    }

    @Override
    public TabPage getCurrentPage() {
        return null;
    }

    @Override
    public void fabricLoadStatus(int status) {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void commitSucceeded() {
    }

    @Override
    public void commitFailed() {
    }

    @Override
    public void zoneStatusChanged() {
    }

    @Override
    public void zoneActiveCfgChanged() {
    }

    @Override
    public void zoneModeChanged() {
    }

    @Override
    public void displayStatusMessage(String str) {
    }

    @Override
    public void reload() {
    }
    
    @Override
    public boolean isPollingOn() {
        return false;
    }

    @Override
    public void setPollingOn(boolean b) {
    }

    @Override
    public void setRefreshOn(boolean b) {
    }

    /**
     * Sends to the fabric base URL rather than the applet code base and throws
     * WebLicenseMissingException when LicenseHandler finds no web license in the reply.
     */
    public Response checkWebLicenseAndSendRequest(Request request) throws WebLicenseMissingException {
        Response response = request.send(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return response;
    }

    /**
     * A null parent lets Swing center the error dialog on a default frame.
     */
    public void switchErrorDialog(String errorMessage) {
        JOptionPane.showMessageDialog(null, errorMessage, "Switch Error",
                JOptionPane.ERROR_MESSAGE, null);        
    }

    /**
     * Same flow as the Request overload, for secure requests.
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest request)
            throws WebLicenseMissingException {
        Response response = request.send(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(response)) {
            throw new WebLicenseMissingException("Web License Missing - Secure Request");
        }
        return response;
}

    
}
