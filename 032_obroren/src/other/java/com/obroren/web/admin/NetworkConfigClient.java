/*
 * Reads the switch's network configuration into a NetworkConfigDoc and writes edits back as a text
 * block framed by --BEGIN NETWORK_CONFIG and --END NETWORK_CONFIG lines. getDoc fetches a
 * key-value map from the page named in swHtml. It copies the Ethernet, Fibre Channel, gateway and
 * syslog values into one reused document, plus the four CP address values when the context reports
 * a CP. putDoc compares the edited document with the backup from getBackupDoc and emits only the
 * changed lines, plus any pending syslog removals and additions. Any address change raises the
 * skip-HA-status-check flag for the set call, and a finally block clears it again.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

// this class will serve all communications between Graphic UI and switch.

// Here is the command to access repeated values
/*
--BEGIN NETWORK_CONFIG

cp0ethIp=10.218.84.23
cp0SM=255.255.255.0
cp1ethIp=10.218.84.24
cp1SM=255.255.255.0

syslogIP=10.1.1.0,10.1.1.1,10.1.1.2,10.1.1.3,10.1.1.4,10.1.1.5,10.1.1.6
syslogIPAdd=10.1.1.7,10.1.1.8,10.1.1.9
syslogIPRemove=10.1.1.7,10.1.1.8
maxSyslogIp=0

ethernetIP=<string>
fibreIP=<string>
ethernetSM=<string>
fibreSM=<string>
gatewayIP=<string>

--END NETWORK_CONFIG
*/

public class NetworkConfigClient extends DocClient {

    /**
     * Filled by getDoc and, in putDoc, replaced by the edited document being saved. getDoc creates
     * it once and then overwrites its fields on each later call.
     */
    private NetworkConfigDoc nd;
    /**
     * Backup fetched at the start of putDoc; each field of nd is compared against it to decide
     * which lines to send.
     */
    private NetworkConfigDoc bnd;

    /**
     * Page read by getDoc and also passed as the page argument of the set call in putDoc.
     */
    private String swHtml = "NetworkConfig.html";
    private String setKey = "NetworkConfig";

    /**
     * These keys are used both to look up values in the response map in getDoc and to name the
     * key=value lines written in putDoc.
     */
    private final String ETHIP    = "ethernetIP";
    private final String ETHMSK   = "ethernetSM";
    private final String FCIP     = "fibreIP";
    private final String FCMSK    = "fibreSM";
    private final String GWIP     = "gatewayIP";
    private final String SYSLOGIP = "syslogIP";
    private final String SYSLOGIPADD = "syslogIPAdd";
    private final String SYSLOGIPREMOVE = "syslogIPRemove";
    private final String MAXSYSLOGIP = "maxSyslogIp";
    private final String CP0ETHIP = "cp0ethIp";
    private final String CP0SM    = "cp0SM";
    private final String CP1ETHIP = "cp1ethIp";
    private final String CP1SM = "cp1SM";
    /**
     * A changed field equal to this text, after trimming and ignoring case, is kept out of the
     * written block.
     */
    private final String NONE = "none";
    private final String SLOTNUM = "slotNum";
    private final String CPNUM  = "cpNum";

    /**
     * Last response map read by getDoc; putDoc returns its own local map instead.
     */
    private HashMap result;

    /**
     * Throws SwitchException when the read yields no map; any other exception while parsing is
     * also rewrapped as SwitchException carrying only the original message.
     */
    public Doc getDoc() throws SwitchException {
        if (nd == null)
            nd = (NetworkConfigDoc) getDocInstance();

        try {
            Iterator it = doGet(swHtml);
          result = null;
       
          // Only the first map of the response is used; later ones are ignored.
          if(it.hasNext())
  	      result = (HashMap) it.next();
  	      
          if (result == null)
  			  throw new SwitchException("NetworkConfig: doGet Failed.");
         
          nd.setEthernetIP(SwitchAdminUtil.ifNull(result.get(ETHIP)));
          nd.setFibreIP(SwitchAdminUtil.ifNull(result.get(FCIP)));
          nd.setEthernetSM(SwitchAdminUtil.ifNull(result.get(ETHMSK)));
          nd.setFibreSM(SwitchAdminUtil.ifNull(result.get(FCMSK)));
          nd.setGatewayIP(SwitchAdminUtil.ifNull(result.get(GWIP)));
          // Numeric fields go through getInt because the map holds their values as strings.
          nd.setMaxSyslogIP(SwitchAdminUtil.getInt((String)result.get(MAXSYSLOGIP)));
          nd.setCpNum(SwitchAdminUtil.getInt((String)result.get(CPNUM)));
        
          // The syslog value is a comma-separated string split into a list, so three addresses
          // joined by commas become a three-element list.
          ArrayList syslogIpList = 
                SwitchAdminUtil.toArrayList(SwitchAdminUtil.ifNull(result.get(SYSLOGIP)), ",");
          nd.setSyslogIpList(syslogIpList);
        
          // The order is fixed: cp0 address, cp0 mask, cp1 address, cp1 mask. putDoc and
          // NetworkConfigDoc.getAttributeLogValue read positions 0 to 3 by index. Without a CP the
          // list stays empty.
          ArrayList list = new ArrayList();
          if (((SwitchAdminContextIf)getContext()).hasCP()) {
            list.add(SwitchAdminUtil.ifNull(result.get(CP0ETHIP)));
            list.add(SwitchAdminUtil.ifNull(result.get(CP0SM)));
            list.add(SwitchAdminUtil.ifNull(result.get(CP1ETHIP)));
            list.add(SwitchAdminUtil.ifNull(result.get(CP1SM)));
          }
          nd.setIpList(list);
        
          // A freshly read document carries no pending syslog additions or removals; only later
          // edits before putDoc fill these lists.
          nd.setSyslogIpAddList(null);
          nd.setSyslogIpRemoveList(null);

        } catch (Exception e) {
          Debug.print("NetworkConfigClient getDoc failed:" + e.getMessage());
          throw new SwitchException(e.getMessage());
        }

		return nd;
    }
    
    // Put the populated NetworkConfigDoc object to switch to set values
	public Object putDoc(Doc doc) throws SwitchException {
	    // The method returns the last map produced by the set call, held in the local result, or
	    // null when that call produces none.
	    Object response = null;
	    HashMap result = null;
        nd = (NetworkConfigDoc)doc;
        // A field whose value equals the one in this backup is not sent.
        bnd = (NetworkConfigDoc)getBackupDoc();

        if (nd == null || bnd == null)
          throw new SwitchException("NetworkConfigClient: Doc objects are null");
        
        try {
          StringBuffer sbuf = new StringBuffer();
          
          sbuf.append("--BEGIN NETWORK_CONFIG");
          sbuf.append("\n");

          // A field is written only when it differs from the backup and is not "none". An Ethernet
          // IP changed to "none" is left out; any other new value adds one ethernetIP=value line
          // and marks the HA status check to be skipped.
          if (!nd.getEthernetIP().equals(bnd.getEthernetIP()) 
             && !nd.getEthernetIP().trim().equalsIgnoreCase(NONE)) {
              sbuf.append(ETHIP + "=" + nd.getEthernetIP());
              sbuf.append("\n");
              setSkipHAStatusCheck(true);
          }
       
          if (!nd.getEthernetSM().equals(bnd.getEthernetSM()) 
             && !nd.getEthernetSM().trim().equalsIgnoreCase(NONE)) {
              sbuf.append(ETHMSK + "=" + nd.getEthernetSM());
              sbuf.append("\n");
              setSkipHAStatusCheck(true);
          }
       
          if (!nd.getFibreIP().equals(bnd.getFibreIP()) 
             && !nd.getFibreIP().trim().equalsIgnoreCase(NONE)) {
              sbuf.append(FCIP + "=" + nd.getFibreIP());
              sbuf.append("\n");
              setSkipHAStatusCheck(true);
          }
       
          if (!nd.getFibreSM().equals(bnd.getFibreSM()) 
             && !nd.getFibreSM().trim().equalsIgnoreCase(NONE)) {
              sbuf.append(FCMSK + "=" + nd.getFibreSM());
              sbuf.append("\n");
              setSkipHAStatusCheck(true);
          }
       
          if (!nd.getGatewayIP().equals(bnd.getGatewayIP()) 
             && !nd.getGatewayIP().trim().equalsIgnoreCase(NONE)) {
              sbuf.append(GWIP + "=" + nd.getGatewayIP());
              sbuf.append("\n");
              setSkipHAStatusCheck(true);
          }
       
          ArrayList syslogAddList = nd.getSyslogIpAddList();
          ArrayList syslogRemoveList = nd.getSyslogIpRemoveList();     
          
          // Syslog edits are sent as whole lists, not compared with the backup, and removals come
          // before additions. A remove list holding a and b yields the line syslogIPRemove=a,b; a
          // null or empty list writes nothing.
          if (syslogRemoveList != null && syslogRemoveList.size() > 0) {
              sbuf.append(SYSLOGIPREMOVE + "=");
              for (int i = 0; i < syslogRemoveList.size(); i++) {
                sbuf.append(syslogRemoveList.get(i));
                if ((i+1) < syslogRemoveList.size())
                  sbuf.append(",");
              }
              sbuf.append("\n");
          }
          
          if (syslogAddList != null && syslogAddList.size() > 0) {
              sbuf.append(SYSLOGIPADD + "=");
              for (int i = 0; i < syslogAddList.size(); i++) {
                sbuf.append(syslogAddList.get(i));
                if ((i+1) < syslogAddList.size())
                  sbuf.append(",");
              }
              sbuf.append("\n");
          }

          // CP entries are compared position by position and only the changed ones are written.
          // Indexes 0 to 3 are read whenever the lists are non-empty and equal in size, matching
          // the four-entry list getDoc builds. Lists of unequal size are only logged.
          if (!nd.getIpList().equals(bnd.getIpList())) {
                ArrayList ipList = nd.getIpList();
                ArrayList bipList = bnd.getIpList();

                if (ipList.size() > 0 && ipList.size() == bipList.size()) {
                  if (!ipList.get(0).equals(bipList.get(0))) {
                      sbuf.append(CP0ETHIP + "=" + ipList.get(0));
                      sbuf.append("\n");
                      setSkipHAStatusCheck(true);
                  }
                  if (!ipList.get(1).equals(bipList.get(1))) {
                      sbuf.append(CP0SM + "=" + ipList.get(1));
                      sbuf.append("\n");
                      setSkipHAStatusCheck(true);
                  }
                  if (!ipList.get(2).equals(bipList.get(2))) {
                      sbuf.append(CP1ETHIP + "=" + ipList.get(2));
                      sbuf.append("\n");
                      setSkipHAStatusCheck(true);
                  }
                  if (!ipList.get(3).equals(bipList.get(3))) {
                      sbuf.append(CP1SM + "=" + ipList.get(3));
                      sbuf.append("\n");
                      setSkipHAStatusCheck(true);
                  }
                } else {
                    Debug.print("Invalid IP list: (left) " + ipList +
                                "  (right): " + bipList);
                }
          }
          sbuf.append("--END NETWORK_CONFIG");
          sbuf.append("\n");

          Debug.print("skipHAStatusCheck 1= " + getSkipHAStatusCheck());

          // The whole block is sent in one set call, keyed by setKey.
          Iterator it = doSet(setKey, sbuf.toString(), swHtml);
          
          while( (it!=null) && (it.hasNext()) )
	          result = (HashMap) it.next();
	          
        } catch (Exception e) {
          Debug.print("NetworkConfigClient putDoc failed:" + e.getMessage());
          throw new SwitchException(e.getMessage());
        } finally {
          // Resetting here keeps a failed set call from leaving the skip flag raised for later
          // operations.
          if (getSkipHAStatusCheck())
            setSkipHAStatusCheck(false);
          Debug.print("skipHAStatusCheck 2 = " + getSkipHAStatusCheck());              
        }

		return result;
    }
}
