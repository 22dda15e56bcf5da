/*
 * Holds one snapshot of the switch network settings: Ethernet, Fibre Channel and gateway
 * addresses, the syslog address list, the CP address list, and pending syslog additions and
 * removals. The field-id constants index both the label table and the list built by getAttributes,
 * which keeps labels and values aligned. As a ChangeLoggableIf, it turns a changed syslog or CP
 * list into readable change text, either as a preview or as a record of changes already made.
 * validate rejects identical Ethernet and Fibre Channel addresses.
 */
package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;

import java.util.ArrayList;

public final class NetworkConfigDoc 
  extends Doc
  implements ChangeLoggableIf 
{
    /**
     * Ids 0 to 6 are positions in fieldName and in getAttributes. MAX_FIELD must equal the highest
     * id, or the label array is too short.
     */
    public static final int FIELD_ETHERNETIP = 0;
    public static final int FIELD_FIBRECHANNELIP = 1;
    public static final int FIELD_ETHERNETSUBNETMASK = 2;
    public static final int FIELD_FIBRECHANNELSUBNETMASK = 3;
    public static final int FIELD_GATEWAYIP = 4;
    public static final int FIELD_SYSLOGIPLIST = 5;
    public static final int FIELD_IPLIST = 6; // ip list for cp0 and cp1
    protected static final int MAX_FIELD = FIELD_IPLIST;
    
    private static final String[] fieldName;
    private String  ethernetIP;
    private String  fibreChannelIP;
    private String  ethernetSubnetMask;
    private String  fibreChannelSubnetMask;
    private String  gatewayIP;
    
    /**
     * Current syslog addresses. addList and removeList hold only the pending edits that putDoc
     * sends and the log text describes.
     */
    private ArrayList syslogIpList;
    /**
     * Holds four entries when the switch has a CP: cp0 address, cp0 mask, cp1 address, cp1 mask.
     */
    private ArrayList ipList;
    
    private ArrayList addList;
    private ArrayList removeList;
     
    private int maxSyslogIp;
    private int cpNum;

    static 
    {
        // Sized MAX_FIELD + 1, so with MAX_FIELD at 6 there are seven labels.
        fieldName = new String[MAX_FIELD + 1];
        fieldName[FIELD_ETHERNETIP] = "Ethernet IP";
        fieldName[FIELD_FIBRECHANNELIP] = "Fibre Channel IP";
        fieldName[FIELD_ETHERNETSUBNETMASK] = "Ethernet Subnet Mask";
        fieldName[FIELD_FIBRECHANNELSUBNETMASK] = "Fibre Channel Subnet Mask";
        fieldName[FIELD_GATEWAYIP] = "Gateway IP";
        fieldName[FIELD_SYSLOGIPLIST] = "Syslog IP";
        fieldName[FIELD_IPLIST] = "CP-Ip Address";
    } 
    
    public NetworkConfigDoc() {         
        super();
    } //public NetworkConfigDoc    	

    public String getEthernetIP() {
      return ethernetIP;
    }

    public void setEthernetIP(String s) {
      ethernetIP = s;
    }

    public String getFibreIP() {
      return fibreChannelIP;
    } 
    
    public void setFibreIP(String f) {
      fibreChannelIP = f;
    }

    public String getEthernetSM() {
      return ethernetSubnetMask;
    }

    public void setEthernetSM(String ethernet) {
      ethernetSubnetMask = ethernet;
    }

    public String getFibreSM() {
      return fibreChannelSubnetMask;
    }  
    
    public void setFibreSM(String fibreSM) {
      fibreChannelSubnetMask = fibreSM;
    }
  
    public String getGatewayIP() {
      return gatewayIP;
    }
  
    public void setGatewayIP(String gp) {
      gatewayIP = gp;
    }

    public void setSyslogIpList(ArrayList list) {
      syslogIpList = list;
    }
  
    public ArrayList getSyslogIpList() {
      return syslogIpList;
    }

    public void setSyslogIpAddList(ArrayList list) {
      addList = list;
    }
  
    public ArrayList getSyslogIpAddList() {
      return addList;
    }

    public void setSyslogIpRemoveList(ArrayList list) {
      removeList = list;
    }
  
    public ArrayList getSyslogIpRemoveList() {
      return removeList;
    }

    public void setMaxSyslogIP(int max) {
      maxSyslogIp = max;
    }
  
    public int getMaxSyslogIP() {
      return maxSyslogIp;
    }

    public ArrayList getIpList() {
      return ipList;
    }

    public void setIpList(ArrayList ips) {
      ipList = ips;
    }

    public int getCpNum() {
      return cpNum;
    }

    public void setCpNum(int num) {
      cpNum = num;
    }
    
    public final int getAttributeCount()
    {
        // Seven with the current ids, one more than the highest id.
        return MAX_FIELD + 1;
    }//public final int getAttributeCount()
    
    public ArrayList getAttributes()
    {
        // The capacity is only a hint. Each add uses the next free index in order, so add(index,
        // value) acts as an append; adding out of order would throw IndexOutOfBoundsException.
        ArrayList attributes = new ArrayList(MAX_FIELD);
        
        attributes.add(FIELD_ETHERNETIP, ethernetIP);
        attributes.add(FIELD_FIBRECHANNELIP, fibreChannelIP);
        attributes.add(FIELD_ETHERNETSUBNETMASK, ethernetSubnetMask);
        attributes.add(FIELD_FIBRECHANNELSUBNETMASK, fibreChannelSubnetMask);
        attributes.add(FIELD_GATEWAYIP, gatewayIP);
        attributes.add(FIELD_SYSLOGIPLIST, getSyslogIpList());
        attributes.add(FIELD_IPLIST, getIpList());
        return attributes;
    }//public ArrayList getAttributes()
    
    public void setAttributes(ArrayList attributes)
    {
        
    }//public void setAttributes(ArrayList attributes)
    
    public final void validate()
      throws DataConflictException
    {
        // Either address set to None, in any letter case, skips the check; otherwise identical
        // strings raise a DataConflictException titled for display.
        if(!getEthernetIP().equalsIgnoreCase("None") && !getFibreIP().equalsIgnoreCase("None"))
            if(getEthernetIP().equals(getFibreIP()))
            {
                DataConflictException dce = new DataConflictException("Ethernet IP and Fibre Channel Net IP are duplicate.");
                dce.setTitle("Data Conflict Error");
                throw dce;
            }
    }//public final void validate()
    
    public final String getAttributeLabel(int id)
    {
        // An id outside 0 to MAX_FIELD throws ArrayIndexOutOfBoundsException.
        return fieldName[id];
    }//public final String getAttributeLabel(int id)

    /**
     * isAfter picks the wording: the prefix Change or Changed is used for CP entries, and the verb
     * will be or were for syslog entries. For the syslog id the text comes from this document's
     * add and remove lists and the two entities are ignored. For the CP id the entities are cast
     * to lists and compared at positions 0 to 3. Any other id gives an empty string.
     */
    public Object getAttributeLogValue(int id, Object originalEntity, Object currentEntity, boolean isAfter) { 
        String prefix = "Change ";
        String verb = "will be";
        if (isAfter) {
          prefix = "Changed ";
          verb = "were";
        }
        
        StringBuffer sbuf = new StringBuffer();

        try {
          if (id == FIELD_SYSLOGIPLIST) {
            if (addList != null && addList.size() > 0) {
                // Pending additions a and b with isAfter false give the line The following IP(s)
                // will be added: followed by a,b on the next line.
                sbuf.append("The following IP(s) " + verb + " added:\n");
                for (int i = 0; i < addList.size(); i++) {
                  sbuf.append(addList.get(i));
                  if ((i+1) < addList.size())
                    sbuf.append(",");
                }
                sbuf.append("\n");
            }
            if (removeList != null && removeList.size() > 0) {
                sbuf.append("The following IP(s) " + verb + " removed:\n");
                for (int i = 0; i < removeList.size(); i++) {
                  sbuf.append(removeList.get(i));
                  if ((i+1) < removeList.size())
                    sbuf.append(",");
                }
                sbuf.append("\n");
            }
          } else if (id == FIELD_IPLIST) {
                ArrayList oldList = (ArrayList) originalEntity;
                ArrayList newList = (ArrayList) currentEntity;
                  
                // Each differing position adds one line. With isAfter true and cp0 moving from x
                // to y, the line reads Changed cp0 Ethernet address from "x" to "y".
                if (!oldList.get(0).equals(newList.get(0)))
                  sbuf.append(prefix + "cp0 Ethernet address from \"" + oldList.get(0) + "\" to \"" +
                              newList.get(0) + "\"\n");
                if (!oldList.get(1).equals(newList.get(1)))
                  sbuf.append(prefix + "cp0 SubnetMask from \"" + oldList.get(1) + "\" to \"" +
                              newList.get(1) + "\"\n");
                if (!oldList.get(2).equals(newList.get(2)))
                  sbuf.append(prefix + "cp1 Ethernet address from \"" + oldList.get(2) + "\" to \"" +
                              newList.get(2) + "\"\n");
                if (!oldList.get(3).equals(newList.get(3)))
                  sbuf.append(prefix + "cp1 SubnetMask from \"" + oldList.get(3) + "\" to \"" +
                              newList.get(3) + "\"\n");
          }
  
        } catch (Exception e) {
          // Any exception, such as a list shorter than four entries, is logged and the text built
          // so far is returned.
          Debug.print("Exception in getAttributeLogValue method: " + e.getMessage());
        }

		return sbuf.toString();
    }
}//public final class NetworkConfigDoc extends Doc
