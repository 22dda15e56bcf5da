package com.obroren.web.zoning.fabric;

import com.obroren.common.util.vendor.VendorDecoding;
import com.obroren.da.SessionInfo;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.SwitchFactory;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneConstants;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class NameServerInfo extends SWInfo implements ZoneConstants
{
    /** quick access tables */
    private TreeMap searchTableByPortWWN = null;
    private TreeMap searchTableByNodeWWN = null;
    private TreeMap searchTableByPID = null;

    /** cached tree nodes */
    private DefaultMutableTreeNode wwnNode = null;
    private DefaultMutableTreeNode virtualInitiatorNode = null;
    private DefaultMutableTreeNode accessibilityNode = null;

    /** cached data */
    private Vector nsInfoList = null;
    private long lastNSChangeTimeStamp = -1;

    /**
     * Constructor.  Initialize the lookup tables.
     */
    public NameServerInfo()
    {
        super();

        searchTableByPortWWN =
            new TreeMap();
        searchTableByNodeWWN =
            new TreeMap();
        searchTableByPID =
            new TreeMap();
        nsInfoList = new Vector();
    }


    /**
     * Clear the data.
     */
    protected void clear()
    {
    	 // detach the cached WWN and virtual initiator trees
        if (wwnNode != null)
            wwnNode.removeFromParent();
        wwnNode = null;
        if (virtualInitiatorNode != null)
            virtualInitiatorNode.removeFromParent();
        virtualInitiatorNode = null;
        if (accessibilityNode != null)
            accessibilityNode.removeFromParent();
        accessibilityNode = null;

        searchTableByPortWWN.clear();
        searchTableByNodeWWN.clear();
        searchTableByPID.clear();

        int size = nsInfoList.size();

        for(int i = 0;i < size; i++)
        {
           // Each slot of a stored array is nulled, so arrays handed out earlier by getNSInfoList
           // or getNSEntry read as empty afterwards.
           String[] pStr = (String[]) nsInfoList.elementAt(i);

           for(int j = 0; j < pStr.length; j++)
           {
              pStr[j] = null;
           }

           pStr = null;
        }

        nsInfoList.clear();
    }

    /**
     * Fetches fabswitch.html from the session URL, adding a trailing slash when missing. Switch
     * data is loaded only when the page lists at least one switch.
     */
    private void loadFabric() {
        try {
            String launchSwitchIp = SessionInfo.getSessionUrl();
            if(!launchSwitchIp.endsWith("/")) {
                launchSwitchIp = launchSwitchIp + "/";
            }
            String url = launchSwitchIp + "fabswitch.html";
            URL urlObj = new URL(url);
            SecureRequest rq = new SecureRequest(url, null);
            Response rp = rq.sendWithRetry(urlObj, 10000, 3);
            String fabswitchData = rp.getData();

            Iterator switches = SwitchUtil.parseInputStream(fabswitchData);
            if (switches.hasNext()) {
                SwitchFactory.getInstance().getSwitchInfoForZoning(switches, true);
            }
        }
        catch (Exception e) {
            // Failures are only printed. Parsing then goes on with no switch ports found, so every
            // port index comes from the PID.
            e.printStackTrace();
        }
    }


    /**
     * Parse the NS info.
     *
     * @param data           A string containing the nsShow data.
     */
    public void parseData(String data)
    {
        rawData = data;
        clear();

        // load the switches in the fabric first
        loadFabric();

        Iterator it = ParseHelper.parseInputString(data);
        int infoSize = ZoneConstants.NS_INFO_KEYS.length;

        // create WWN objects
        while(it.hasNext())
        {
            HashMap map = (HashMap) it.next();

            String[] nsinfo = new String[infoSize];
            for (int i = 0; i < infoSize; i++)
            {
                nsinfo[i] = (String)map.get(ZoneConstants.NS_INFO_KEYS[i]);
                if (ZoneConstants.NS_INFO_KEYS[i].equals("deviceport.hardaddr"))
                {
                    if (nsinfo[i] == null ||
                        nsinfo[i].equals("000000"))
                    {
                        // can't have blank values for sorting
                        nsinfo[i] = "N/A";
                    }
                }
                else if (ZoneConstants.NS_INFO_KEYS[i].equals("deviceport.ipport"))
                {
                    // An all-zero IP port is treated as unset and shown as N/A, like the hardware
                    // address above.
                    if (nsinfo[i] == null || nsinfo[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0"))
                    {
                        nsinfo[i] = "N/A";
                    }
                }
            }
            // The same array goes into all three tables and into nsInfoList, so the later writes
            // to slots 18 and 19 show through every lookup. A repeated key replaces the earlier
            // entry. A null WWN or PID makes TreeMap throw, which ends the parse.
            searchTableByPortWWN.put(nsinfo[2], nsinfo);
            searchTableByNodeWWN.put(nsinfo[1], nsinfo);
            searchTableByPID.put(nsinfo[5], nsinfo);

            WWN portWWN = WWNFactory.getInstance().createWWN(nsinfo[2]);
            portWWN.setIsNodeWWN(false);
            WWN nodeWWN = WWNFactory.getInstance().createWWN(nsinfo[1]);
            nodeWWN.setIsNodeWWN(true);
            try {
                portWWN.setVendor(VendorDecoding.getVendorFromWWNString(nsinfo[1]));
                nodeWWN.setVendor(VendorDecoding.getVendorFromWWNString(nsinfo[1]));
                portWWN.setPid(nsinfo[5]);
                portWWN.setIsInitiator(nsinfo[14].trim().equalsIgnoreCase("Initiator"));
                nodeWWN.setIsInitiator(nsinfo[14].trim().equalsIgnoreCase("Initiator"));
                portWWN.setIsTarget(nsinfo[14].trim().equalsIgnoreCase("Target"));
                nodeWWN.setIsTarget(nsinfo[14].trim().equalsIgnoreCase("Target"));
            }
            catch (Exception e){
                portWWN.setIsInitiator(false);
                nodeWWN.setIsInitiator(false);
                portWWN.setIsTarget(true);
                nodeWWN.setIsTarget(true);
            }

            // just incase the wwn is not actually an 'end device' and is
            // considered a 'switch', then there will be no scsi id
            // the node wwn and port wwn will be the same thing.
            if (nodeWWN == portWWN)
            {
                // need to recreate it to get it set as not a node wwn
                portWWN = new WWN(nodeWWN.toString());
            }
            nodeWWN.isInFabric(true);
            portWWN.isInFabric(true);

            String s_area = null;
            try
            {
                // extract area from the PID
                // only the PID will have enough info to generate
                // the area id
                int n_area = Integer.parseInt(nsinfo[5].substring(2,4),16);
                s_area = new Integer(n_area).toString();
            }
            catch(Exception e)
            {
                s_area = nsinfo[4];
            }

            ZonePort port = ZonePortFactory.getInstance().createPort(nsinfo[0],s_area,
                                                                     null, null, nsinfo[4]);
            portWWN.setParentPort(port);

            Port tempPort = SwitchFactory.getInstance().getPortonPortIndex
                (nsinfo[0]+"_"+nsinfo[4]);

            // If no switch port matches this domain_port key, or the port is "0", the port index
            // comes from the PID area. Otherwise a value already parsed into slot 18 is kept, and
            // the switch port index only fills a gap.
            if(tempPort == null || "0".equalsIgnoreCase(nsinfo[4]))
            {
                String pIndex = null;
                try
                {
                    // extract area from the PID
                    // only the PID will have enough info to generate
                    // the area id
                    int areaId = Integer.parseInt(nsinfo[5].substring(2,4),16);
                    pIndex = new Integer(areaId).toString();
                }
                catch(Exception e)
                {
                    pIndex = nsinfo[4];
                }
                nsinfo[18] = pIndex;
            }
            else if(nsinfo[18] == null)
            {
                nsinfo[18] = String.valueOf(tempPort.getPortIndex());
            }

            // An absent value defaults to "No" before the port check below can override it.
            if(nsinfo[19] == null )
            	nsinfo[19] = "No";

            // On a port where isOnPositron holds, slot 19 follows the port number and overrides
            // any parsed value: above 15 gives "Yes", anything else gives "No".
            if(tempPort != null && tempPort.isOnPositron())
	    	{
            	if(tempPort.getPortNumber()>15)
            		nsinfo[19] = "Yes";
            	else
            		nsinfo[19] = "No";
	    	}

            port.addMember(nodeWWN);
            nodeWWN.addMember(portWWN);
            portWWN.addMember(new SCSIString(nsinfo[3],null));
             
            nsInfoList.addElement(nsinfo);
        }
    }

    /**
     * Get the 'virtual' initiator nodes in the fabric.
     *
     * @return DefaulMutableTreeNode the root of the tree.
     */
    public DefaultMutableTreeNode getVirtualInitiatorTreeNode()
    {
        // The tree is built once and cached until clear() drops it. Children follow the key order
        // of the node WWN TreeMap.
        if (virtualInitiatorNode != null)
            return virtualInitiatorNode;

        virtualInitiatorNode = new DefaultMutableTreeNode("Virtual Initiators");
        Iterator itr = searchTableByNodeWWN.values().iterator();

        while (itr.hasNext())
        {
            String[] info = (String[])itr.next();
            String portSymbolicvalue = info[17];
            if(portSymbolicvalue != null )
            {
            	// The identifier is the text after the first quote found from index 1, with the
            	// final character dropped: [5] "abc" yields abc. Without any quote the start
            	// becomes 0.
            	int startIndex = portSymbolicvalue.indexOf("\"",1 ) + 1 ;
            	int endIndex = portSymbolicvalue.length() - 1;
              	String initiatorIdentifier = null;

              	if(startIndex != -1 && endIndex != -1 && startIndex < endIndex )
              	{
              		initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
              	}
              	// Only entries whose quoted symbolic name is "iSCSI Virtual Initiator", in any
              	// case, go into this tree. getWWNTreeNode takes the rest, and entries with no
              	// symbolic name appear in neither.
              	if(  "iSCSI Virtual Initiator".equalsIgnoreCase(initiatorIdentifier) )
              	{
		            WWN nodeWWN = WWNFactory.getInstance().createWWN(info[1]);
		            nodeWWN.setIsNodeWWN(true);

		            DefaultMutableTreeNode nNode = new DefaultMutableTreeNode(nodeWWN);
		            virtualInitiatorNode.add(nNode);

		            Iterator itr2 = nodeWWN.getMemberList();

		            while (itr2.hasNext())
		            {
		                WWN vIWWN = (WWN)itr2.next();
		                DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(vIWWN);
		                nNode.add(treeNode);

		                Iterator itr3 = vIWWN.getMemberList();
		                while (itr3.hasNext())
		                {
		                    SCSIString str = (SCSIString)itr3.next();
		                    DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(str);
		                    treeNode.add(strNode);
		                }
		            }
              	}
            }
        }
        return virtualInitiatorNode;
    }

    /**
     * Returns the number after the last "lastChanged" token in the NS_CHANGES section. It returns
     * -1 when the section is missing, when no token matches, or when that last value is not a
     * number.
     */
    protected long parseNSChangeData(String nsChangeRawStr)
    {
        long retValue = -1;
        String nsChangeStr = null;

        try
        {
            nsChangeStr = ParseHelper.getTextBetween(nsChangeRawStr,
                                         "--BEGIN NS_CHANGES",
                                         "--END NS_CHANGES");
        }
        catch(IllegalArgumentException iae)
        {

            return retValue;
        }

        StringTokenizer stk = new StringTokenizer(nsChangeStr,"\r\n\t");

        while(stk.hasMoreTokens())
        {
            String tok = stk.nextToken();
            int i = tok.indexOf("lastChanged");
            if(i == -1)
            {
                continue;
            }

            // Skips the key plus one separator character, so "lastChanged:1234" gives 1234.
            String nsChangeValue = tok.substring(Math.min(i + "lastChanged".length() + 1, tok.length()));

            try
            {
                retValue = new Long(nsChangeValue.trim()).longValue();
            }
            catch(NumberFormatException nfe)
            {
               retValue = -1;
            }
        }

        return retValue;
    }

    /**
     * nsFICONShow data captured here should be similar to nsShow data retrieved
     * corresponding keys need to copied to nsShow content vector keys.
     * String[] elements are already fixed in size 'nsShowMapOld'
     *
     * @param  data  nsFICONShow data as String
     * @return Vector   returns Vector of values taken from nsFICONShow data
     *                  with keys same as nsShow data
     */
    public Vector getNSData(String data)
    {
       // Builds the same per-entry arrays as parseData but fills no lookup tables, trees or port
       // index. Slots 18 and 19 therefore stay as parsed.
       Vector retList = new Vector();
       Iterator it = ParseHelper.parseInputString(data);
       int infoSize = ZoneConstants.NS_INFO_KEYS.length;

       while(it.hasNext())
       {
          HashMap map = (HashMap) it.next();
          String[] nsinfo = new String[infoSize];

          for(int i = 0; i < infoSize; i++)
          {
              nsinfo[i] = (String)map.get(ZoneConstants.NS_INFO_KEYS[i]);

              if(ZoneConstants.NS_INFO_KEYS[i].equals("deviceport.hardaddr"))
              {
                 if(nsinfo[i] == null || nsinfo[i].equals("000000"))
                 {
                    // can't have blank values for sorting
                    nsinfo[i] = "N/A";
                 }
              }
              else if(ZoneConstants.NS_INFO_KEYS[i].equals("deviceport.ipport"))
              {
                 if(nsinfo[i] == null || nsinfo[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0"))
                 {
                    nsinfo[i] = "N/A";
                 }
              }
          }

          String s_area = null;

          try
          {
              // extract area from the PID
              // only the PID will have enough info to generate
              // the area id
              int n_area = Integer.parseInt(nsinfo[5].substring(2, 4),16);
              s_area = new Integer(n_area).toString();
          }
          catch(Exception e)
          {
              s_area = nsinfo[4];
          }

          retList.addElement(nsinfo);
       }

       return retList;
    }

    /**
     * Taking a nodewwn in a particular domain and area (normally
       retrieved from the filter), get the switch domain,area, po,
       node_wwn.
     *
     * @param wwn WWN to convert to a port.
     */
    public ZonePort WWNToPort(WWN wwn)
    {
        // Only the node WWN table is searched. The port comes from slot 4, not from the PID area.
        String[] info = (String[])searchTableByNodeWWN.get(wwn.toString());

        if(info != null)
        {
            return ZonePortFactory.getInstance().createPort(info[0],info[4],
                                                            null, wwn.toString());
        }
        return null;
    }

    public List getNodeWWNs()
    {
        List list = new ArrayList();

        Iterator itr = searchTableByNodeWWN.values().iterator();

        while(itr.hasNext())
        {
            String[] info = (String[])itr.next();
            WWN nodeWWN = WWNFactory.getInstance().createWWN(info[1]);
            nodeWWN.setIsNodeWWN(true);
            list.add(nodeWWN);
        }

        return list;
    }

    /**
     * Get the accessibility nodes in the fabric.
     *
     * @return DefaulMutableTreeNode the root of the tree.
     */
    public DefaultMutableTreeNode getDeviceAccessibilityTreeNode()
    {
        return getDeviceAccessibilityTreeNode("Device Accessibility");
    }

    private DefaultMutableTreeNode getDeviceAccessibilityTreeNode(String nodeName)
    {
        if (accessibilityNode != null)
            return accessibilityNode;

        accessibilityNode = new DefaultMutableTreeNode(nodeName);

        Iterator itr = searchTableByNodeWWN.values().iterator();

        while (itr.hasNext())
        {
            String[] info = (String[])itr.next();

            String portSymbolicvalue = info[17];
            if(portSymbolicvalue != null )
            {
              	int startIndex = portSymbolicvalue.indexOf("\"",1 ) + 1 ;
              	int endIndex = portSymbolicvalue.length() - 1;
               	String initiatorIdentifier = null;

              	if(startIndex != -1 && endIndex != -1 && startIndex < endIndex )
            	{
           			initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
            	}
		            // Every entry with a symbolic name is included here, virtual initiators too.
		            WWN nodeWWN = WWNFactory.getInstance().createWWN(info[1]);
		            nodeWWN.setIsNodeWWN(true);

		            DefaultMutableTreeNode nNode = new DefaultMutableTreeNode(nodeWWN);
		            accessibilityNode.add(nNode);

		            Iterator itr2 = nodeWWN.getMemberList();

		            while (itr2.hasNext())
		            {
		                WWN portWWN = (WWN)itr2.next();
		                DefaultMutableTreeNode pNode = new DefaultMutableTreeNode(portWWN);
		                nNode.add(pNode);

		                Iterator itr3 = portWWN.getMemberList();
		                while (itr3.hasNext())
		                {
		                    SCSIString str = (SCSIString)itr3.next();
		                    DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(str);
		                    pNode.add(strNode);
		                }
		            }
            }
        }
        return accessibilityNode;
    }

    /**
     * Get the WWN nodes in the fabric.
     *
     * @return DefaulMutableTreeNode the root of the tree.
     */
    public DefaultMutableTreeNode getWWNTreeNode()
    {
        return getWWNTreeNode("WWNs");
    }

    public DefaultMutableTreeNode getWWNTreeNode(String nodeName)
    {
        if (wwnNode != null)
            return wwnNode;

        wwnNode = new DefaultMutableTreeNode(nodeName);

        Iterator itr = searchTableByNodeWWN.values().iterator();

        while (itr.hasNext())
        {
            String[] info = (String[])itr.next();

            String portSymbolicvalue = info[17];
            if(portSymbolicvalue != null )
            {
              	int startIndex = portSymbolicvalue.indexOf("\"",1 ) + 1 ;
             	int endIndex = portSymbolicvalue.length() - 1;
           		String initiatorIdentifier = null;

            	if(startIndex != -1 && endIndex != -1 && startIndex < endIndex )
            	{
                 	initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex); 
            	}

            	if(  !( "iSCSI Virtual Initiator".equalsIgnoreCase(initiatorIdentifier) )  )
            	{
     				WWN nodeWWN = WWNFactory.getInstance().createWWN(info[1]);
            		nodeWWN.setIsNodeWWN(true);

            		DefaultMutableTreeNode nNode = new DefaultMutableTreeNode(nodeWWN);
            		wwnNode.add(nNode);

            		Iterator itr2 = nodeWWN.getMemberList();

            		while (itr2.hasNext())
            		{
                		WWN portWWN = (WWN)itr2.next();
                		DefaultMutableTreeNode pNode = new DefaultMutableTreeNode(portWWN);
                		nNode.add(pNode);

                		Iterator itr3 = portWWN.getMemberList();
                		while (itr3.hasNext())
                		{
                    		SCSIString str = (SCSIString)itr3.next();
                    		DefaultMutableTreeNode strNode = new DefaultMutableTreeNode(str);
                    		pNode.add(strNode);
                		}
            		}
            	}
            }
        }
        return wwnNode;
    }

    /**
     * Return an array of WWN objects in the fabric.
     *
     * @param nodeOrPort if 1, get the port wwns, if 2, get the node wwns, else both.
     * @return Object[] Array of WWN objects in the fabric.
     */
    public Object[] getWWNArray(int nodeOrPort)
    {
        Iterator itr = null;

        // Value 2 walks the node table and any other value walks the port table. When both are
        // requested, each entry adds its port WWN and then its node WWN, so a node WWN shared by
        // several ports repeats.
        if (nodeOrPort == 2)
            itr = searchTableByNodeWWN.values().iterator();
        else
            itr = searchTableByPortWWN.values().iterator();

        Vector wwns = new Vector();

        while (itr.hasNext())
        {
            String[] info = (String[])itr.next();

            if (nodeOrPort != 2)
                wwns.add(WWNFactory.getInstance().createWWN(info[2]));
            if (nodeOrPort != 1)
                wwns.add(WWNFactory.getInstance().createWWN(info[1]));
        }
        return wwns.toArray();
    }

    /**
     * Return an array of WWN objects in the fabric.
     *
     * @return Object[] Array of WWN objects in the fabric.
     */
    public Object[] getWWNArray()
    {
        return getWWNArray(0);
    }

    /**
     * Find the wwns on the port.
     *
     * @param port The port.
     * @return Iterator
     */
    public Iterator findWWNsOnPort(ZonePort port)
    {
        Vector v = new Vector();

        Iterator itr = searchTableByNodeWWN.values().iterator();

        while (itr.hasNext())
        {
            String[] info = (String[])itr.next();

            // Both checks are exact string comparisons against the parsed domain and port fields.
            if (info[0].equals(port.getDomain()) &&
                info[4].equals(port.getPort()))
            {
                v.addElement(info[1]+"-->"+info[3]);
            }
        }

        return v.iterator();
    }

    /**
     * Get the Name Server Information List
     *
     * @return Vector
     */
    public Vector getNSInfoList()
    {
        return nsInfoList;
    }

    /**
     * Get the name server info for a given node wwn or port wwn.
     *
     * @param wwn The wwn.
     * @return String[] The name server info.
     */
    public String[] getNSEntry(WWN wwn)
    {
        String[] nsEntry = null;

        // A string found in both tables resolves to the port entry. The array returned is the one
        // held in the table.
        if(searchTableByPortWWN.containsKey(wwn.toString()))
        {
            nsEntry = (String[])searchTableByPortWWN.get(wwn.toString());
        }
        else if(searchTableByNodeWWN.containsKey(wwn.toString()))
        {
            nsEntry = (String[])searchTableByNodeWWN.get(wwn.toString());
        }
        else
            return null;

        return nsEntry;
    }

    /**
     * Get the name server info for a given node wwn or port wwn.
     * Note, this must be the exact string.
     *
     * @param wwn The wwn.
     * @return String[] The name server info.
     */
    public String[] getNSEntry(String wwn)
    {
        String[] nsEntry = null;

        if(searchTableByPortWWN.containsKey(wwn))
        {
            nsEntry = (String[])searchTableByPortWWN.get(wwn);
        }
        else if(searchTableByNodeWWN.containsKey(wwn))
        {
            nsEntry = (String[])searchTableByNodeWWN.get(wwn);
        }
        else
            return null;

        return nsEntry;
    }

    /**
     * Set the name server time stamp
     *
     */
    protected void setNSTimeStamp(long nsChangeTime)
    {
        lastNSChangeTimeStamp = nsChangeTime;
    }

    /**
     * Get the name server time stamp
     *
     * @return long
     */
    protected long getNSTimeStamp()
    {
        return lastNSChangeTimeStamp;
    }
}
