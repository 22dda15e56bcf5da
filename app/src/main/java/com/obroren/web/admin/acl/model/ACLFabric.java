package com.obroren.web.admin.acl.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.da.SessionInfo;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Slot;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.SwitchFactory;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.NameServerInfo;
import com.obroren.web.zoning.fabric.WWNFactory;
import com.obroren.web.zoning.fabric.ZonePortFactory;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 
 * The ACLFabric is the Facade class used to get the Device information and
 * Switch Information. For device, it fetches the name server information,
 * and for switch it fetches switch information. The information is fetched
 * from the session switch. ACLFabric is used to fetch the mappings required for
 * the UI components. It is used to construct the tree nodes of all the fabric
 * components and for getting the Device and Switch information for table listing.
 *
 */
public class ACLFabric {

 //Singleton instance;
 private static ACLFabric dccFabric = null;
 
 private NameServerInfo nsInfo  = null;
 private Switch[]  switchArray  = null;
  
 //HashMap to store switchs with key as switch WWN value as switch object
 private HashMap switchmap = null;
 //HashMap to store ports with key as switch wwn & port index value as port object
 private HashMap portMap = null;
 
 
 /**
  * Fetch singleton instance.
  * @return
  */
 public static ACLFabric getInstance(){
     // The fabric loads only on the first call. Later calls return the cached data until
     // loadFabric runs again.
     if(dccFabric == null){
         dccFabric = new ACLFabric();
         dccFabric.loadFabric();
     }
    return dccFabric;
 }

 /**
  * Method to load the fabric. This method is used to get the Name service
  * information and the switch information from the session switch by constructing
  * the relevant URLs. Also, this method constructs the maps HashMap used by the
  * ACL components for UI representation and configuration.
  */
public void loadFabric(){
    // Order matters. The factories are emptied before new data is parsed, and the switches must be
    // loaded before both maps are built from switchArray.
    clearFactories();
    loadNSData();
    loadSwitches();
    createSwitchMap();
    createPortMap();
}

    /** 
     * Clears the factories.  Prevents any old data from being used.
     * 
     */
    private void clearFactories() {
        WWNFactory.getInstance().clear();
        ZonePortFactory.getInstance().clear();
    }

 /**
  * API to get device information.Fetches the Device information from the 
  * Name server Information collected from the fabric.
  * @param wwn
  * @return
  */
 public ACLDevice getACLDevice(String wwn){
     ACLDevice aclDevice = new ACLDevice();
     // Index 3 of the name server entry holds the device name. A WWN with no entry yields an
     // ACLDevice carrying only the WWN.
     String[] entry = nsInfo.getNSEntry(wwn);
     aclDevice.setWwn(wwn);
     if(entry != null) {
         aclDevice.setName(entry[3]);
     }
     return aclDevice;
 }

 /**
  * Fetches Name Service information from the fabric. 
  * The information is requested from the session URL
  * with a secure request, retried on failure.
  */
 private void loadNSData() {
     try {
         String launchSwitchIp = SessionInfo.getSessionUrl();
         // The page name is appended directly, so the session URL is expected to end with a path
         // separator.
         String url = new StringBuffer().append(launchSwitchIp).append("nsinfo.htm?format=1").toString();
         URL urlObj = new URL(url);
         SecureRequest rq = new SecureRequest(url, null);
         Response rp = rq.sendWithRetry(urlObj,10000,3); 
         String nsData = rp.getData();
         // An exception before this point keeps the previous nsInfo, or an empty one on the first
         // load. Errors are only printed, never rethrown.
         nsInfo = new NameServerInfo();
         nsInfo.parseData(nsData);
     } catch (Exception e) {
         e.printStackTrace();
         if(nsInfo == null){
             nsInfo = new NameServerInfo();
         }
     }
 }
 
 /**
  * Fetches Switch information from the fabric. The
  * information is requested from the session URL
  * with a secure request, retried on failure.
  */
 public void loadSwitches() {
     try {
         String launchSwitchIp = SessionInfo.getSessionUrl();
         String url            = new StringBuffer().append(launchSwitchIp).append("fabswitch.html").toString();
         URL urlObj            = new URL(url);
         SecureRequest rq      = new SecureRequest(url, null);
         Response rp           = rq.sendWithRetry(urlObj,10000,3); 
         String fabswitchData = rp.getData();
         Iterator switchIterator = SwitchUtil.parseInputStream(fabswitchData);
         // switchArray is replaced only when the response lists at least one switch. Otherwise it
         // keeps its earlier value, which is null on the first load.
         if(switchIterator.hasNext()){
            switchArray = SwitchFactory.getInstance().getSwitchInfoForZoning(switchIterator,true);
         }
     } catch (Exception e) {
         e.printStackTrace();
     }
 }

 /**
  * Returns switch name by look up into the switchmap
  * @param switchWwn
  * @return
  */
 public String getSwitchName(String switchWwn){
     if(switchmap != null){
         Switch sw = (Switch) switchmap.get(switchWwn);
         if(sw != null ){
             return sw.getSwitchName();
         }
     }
     // An unknown switch, or maps not yet built, gives an empty string rather than null.
     return "";
 }
 
 /**
  *  Construct ACLArea Object with from Port lookup through Port Map.
  * @param switchWwn
  * @param portIndex
  * @return
  */
 public ACLArea getACLArea(String switchWwn,String portIndex){
     ACLArea aclArea = new ACLArea();
     aclArea.setPortIndex(portIndex);
     Switch sw = (Switch) switchmap.get(switchWwn);
     // The key must match createPortMap: switch WWN "10:00:00:05:1e:00:00:01" with port index "12"
     // gives "10:00:00:05:1e:00:00:01-12".
     Object obj = portMap.get(new StringBuffer().append(switchWwn).append("-").append(portIndex).toString());
     if(obj != null){
         Port port = (Port) obj;
         // The area built from the port replaces the first one, so the index set above is dropped.
         // Callers set the index again.
         aclArea = new ACLArea(port);
     }
     if(sw != null){
         aclArea.setChassis(sw.isChassisBased());
     }
     return aclArea;
 }

 /**
  * Creates the device tree nodes.
  * @return
  */
 public DefaultMutableTreeNode getDeviceNode(){
     DefaultMutableTreeNode node = nsInfo.getWWNTreeNode("Devices");
     return node;
 }
 
 /**
  * Creates the switch tree nodes.
  * @return
  */
 public DefaultMutableTreeNode getSwitchNode(){
     DefaultMutableTreeNode switchesCollectionNode = new DefaultMutableTreeNode("Switches");
     BSortedTreeModel model = new BSortedTreeModel(switchesCollectionNode);
     try{
         for (int i=0;i< switchArray.length;i++){
             DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(switchArray[i]);
             model.insertNodeInto(switchNode,switchesCollectionNode);
             Slot[]  slotArray = switchArray[i].getSlots();
             for (int j=0;j<slotArray.length;j++){
                 DefaultMutableTreeNode slotNode = new DefaultMutableTreeNode(slotArray[j]);
                 // Chassis switches get a Switch > Slot > Port tree. For other switches the slot
                 // level is skipped and ports hang directly under the switch.
                 if(switchArray[i].isChassisBased())
                    model.insertNodeInto(slotNode,switchNode);
                 Port[] portArray = slotArray[j].getPorts();
                 for (int k=0;k<portArray.length;k++){
                     DefaultMutableTreeNode portNode = new DefaultMutableTreeNode(portArray[k]);
                     if(switchArray[i].isChassisBased())
                        model.insertNodeInto(portNode,slotNode);
                     else
                        model.insertNodeInto(portNode,switchNode);
                }
            }
        }
     // On an exception the partly built tree is returned below.
     return switchesCollectionNode;
     }catch(Exception e){
         e.printStackTrace();
     }
     return switchesCollectionNode;
 }
 
 /** The switches of the fabric as last loaded. */
 public Switch[] getSwitchArray(){
     return switchArray;
 }

 /**
  * Creates ACL Switch tree nodes with Name, WWN and Domain in tha
  * ACL Switch bean.
  * @return
  */
 public DefaultMutableTreeNode getSCCSwitchNode(){
     DefaultMutableTreeNode switchesCollectionNode = new DefaultMutableTreeNode("Switches");
     BSortedTreeModel model = new BSortedTreeModel(switchesCollectionNode);
     try{
         // Only the switch level is built here, with no slots or ports.
         for (int i=0;i< switchArray.length;i++){
             ACLSwitch aclSwitch = new ACLSwitch();
             aclSwitch.setName(switchArray[i].getSwitchName());
             aclSwitch.setDomain(switchArray[i].getDomainId());
             aclSwitch.setWwn(switchArray[i].getWwn());
             DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(aclSwitch);
        	 model.insertNodeInto(switchNode,switchesCollectionNode);
         }
     return switchesCollectionNode;
     }catch(Exception e){
         e.printStackTrace();
     }
     return switchesCollectionNode;
 }
 
 /**
  * Creates the HashMap switchmap with key as switch wwn and value as switch object.
  */
 private void createSwitchMap(){
     switchmap = new HashMap();
     for (int i=0;switchArray != null && i< switchArray.length;i++){
         switchmap.put(switchArray[i].getWwn(),switchArray[i]);
      }
 }
 
 /**
  * Creates the port HashMap with key as switch wwn, port index and value as port object.
  */
 private void  createPortMap(){
     portMap = new HashMap();
     try{
         for (int i=0;i< switchArray.length;i++){
             Slot[]  slotArray = switchArray[i].getSlots();
             String wwn = switchArray[i].getWwn();
             for (int j=0;j<slotArray.length;j++){
                 Port[] portArray = slotArray[j].getPorts();
                 for (int k=0;k<portArray.length;k++){
                      Port portObj = portArray[k]; 
                      // The key format is shared with getACLArea. A repeated port index on the
                      // same switch overwrites the earlier port.
                      portMap.put(new StringBuffer().append(wwn).append("-").append(portObj.getPortIndex()).toString(),portObj);
                }
            }
         }
     }catch(Exception e){
         e.printStackTrace();
     }
 }
 
 /**
  * Returns a Vector of ACL Switch objects.Wwn is used to fetch the switch
  * name.
  * @param members
  * @return
  */
 public Vector getFilteredSwitches(Vector members){
     Vector switchVector = new Vector();
     Iterator itr = members.iterator();
     while(itr.hasNext()){
         ACLSwitch aclSwitch = new ACLSwitch();
         Object obj = itr.next();
         // Members may be WWN strings or ACLSwitch objects. A string with no matching switch keeps
         // only its WWN, and objects of any other type are dropped.
         if(obj instanceof String){
             String switchWWN = obj.toString();
             aclSwitch.setWwn(switchWWN);
             Switch switchObj = (Switch) switchmap.get(switchWWN);
             if(switchObj != null ){
                aclSwitch.setName(switchObj.getSwitchName());
                aclSwitch.setDomain(switchObj.getDomainId());
             }
             switchVector.add(aclSwitch);
         }
         if(obj instanceof ACLSwitch){
           switchVector.add(obj);   
         }
    }
     return switchVector;
 }  
}
