/*
 * Turns name server output into one String[] record per block, with slots filled in NS_INFO_KEYS
 * order. Each record is kept in nsInfoList and indexed in three sorted maps: by port WWN (slot 2),
 * by node WWN (slot 1) and by PID (slot 5). parseData also links each record into the factory
 * objects as a chain: a Port holds a node WWN, which holds a port WWN, which holds a SCSI name.
 * The lookup methods and the tree read only those maps, so they return nothing until parseData has
 * run. Each parseData call first wipes the previous results through clear.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Name Server information parser
 */
public class NameServerInfo extends SWInfo implements ZoneConstants {

	/**
	 * Holds one record per key, so when two records share a port WWN the later one replaces the
	 * earlier; nsInfoList still keeps both.
	 */
	private TreeMap searchTableByPortWWN = null;

	/**
	 * Keyed by node WWN, so several ports on one node collapse to the last record parsed;
	 * getWWNTreeNode and findWWNsOnPort walk this map.
	 */
	private TreeMap searchTableByNodeWWN = null;

	private TreeMap searchTableByPID = null;
	
	private DefaultMutableTreeNode wwnNode = null;
	
	/**
	 * Every parsed record, including those whose keys collided in the maps.
	 */
	private Vector nsInfoList = null;

	/* Holds the last NS change timestamp value */
	private long lastNSChangeTimeStamp = -1;

	public NameServerInfo() {
		searchTableByPortWWN = new TreeMap();
		searchTableByNodeWWN = new TreeMap();
		searchTableByPID = new TreeMap();
		nsInfoList = new Vector();
	}

	protected void clear() {
		if (wwnNode!=null) {
			// Detaching from the parent stops the old tree from staying inside any tree it was
			// added to.
			wwnNode.removeFromParent();
		}
		wwnNode = null;
		searchTableByPortWWN.clear();
		searchTableByNodeWWN.clear();
		searchTableByPID.clear();
		// Nulls each slot of every stored array before emptying the list; the same arrays were
		// also the values of the three maps cleared just above.
		int size = nsInfoList.size();
		String temp[] = null;
		for (int i=0;i<size;i++) {
			temp = (String [])nsInfoList.elementAt(i);
			for (int j=0;j<temp.length;j++) {
				temp[j] = null;
			}
			temp=null;
		}
		nsInfoList.clear();
	}

	public void parseData(String text) {

		// rawData is inherited from SWInfo and keeps the unparsed text; clear does not touch it.
		rawData = text;

		clear();

		// Each element is one BEGIN/END block parsed into a key-to-value map; blocks come back in
		// HashMap order, so nsInfoList does not follow input order.
		Iterator iter = ParseHelper.parseInputString(text);

		HashMap map;

		String data[];

		int length = ZoneConstants.NS_INFO_KEYS.length;

		while (iter.hasNext()) {

			map = (HashMap) iter.next();

			data = new String[length];

			for (int i = 0; i < length; i++) {

				data[i] = (String) map.get(ZoneConstants.NS_INFO_KEYS[i]);

				// A missing or "000000" hard address is shown as "N/A"; the same is done below for
				// a missing or all-zero IP port.
				if (ZoneConstants.NS_INFO_KEYS[i].equals("deviceport.hardaddr")) {
					if (data[i] == null || data[i].equals("000000"))
						data[i] = "N/A";
				} else if (ZoneConstants.NS_INFO_KEYS[i]
						.equals("deviceport.ipport")) {
					if (data[i] == null
							|| data[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0"))
						data[i] = "N/A";
				}

			}

			searchTableByPortWWN.put(data[2], data);
			searchTableByNodeWWN.put(data[1], data);
			searchTableByPID.put(data[5], data);

			WWN portWWN = WWNFactory.getInstance().createWWN(data[2]);
			portWWN.setIsNodeWWN(false);

			WWN nodeWWN = WWNFactory.getInstance().createWWN(data[1]);
			nodeWWN.setIsNodeWWN(true);

			try {
				// Both vendors come from the node WWN in slot 1. If anything in this block throws,
				// for example slot 14 being null, the catch marks both WWNs as target and not
				// initiator.
				portWWN.setVendor(WWN.getVendorStringFromWWNString(data[1]));
				nodeWWN.setVendor(WWN.getVendorStringFromWWNString(data[1]));
				portWWN.setPid(data[5]);
				//Sets initiator/target flags for the WWNs based on the FC4 type information
				portWWN.setIsInitiator(data[14].equals("Initiator"));
				nodeWWN.setIsInitiator(data[14].equals("Initiator"));
				portWWN.setIsTarget(data[14].equals("Target"));
				nodeWWN.setIsTarget(data[14].equals("Target"));
			} catch (Exception ex) {
				portWWN.setIsInitiator(false);
				nodeWWN.setIsInitiator(false);
			    portWWN.setIsTarget(true);
				nodeWWN.setIsTarget(true);
			}

			// If the factory returned one object for both strings, the port side gets its own WWN
			// built from the same text, so the node does not become its own member below.
			if (nodeWWN == portWWN) {
				portWWN = new WWN(nodeWWN.toString());
			}
			
			nodeWWN.isInFabric(true);
			portWWN.isInFabric(true);

			String userPort = null;
			try {
				// Characters 2 and 3 of the PID are read as hex, so PID "011A00" gives "1A" = 26.
				// A PID that is null, shorter than four characters or not hex falls back to the
				// port value in slot 4.
				userPort = new Integer(Integer.parseInt(data[5].substring(2, 4),16)).toString();
			} catch (Exception e) {
				userPort = data[4];
			}
			
			// The Port is keyed by domain and the PID-derived number, and slot 4 is stored as its
			// user port; the factory reuses an existing Port with the same key and updates its
			// user port.
			Port port = PortFactory.getInstance().createPort(data[0], userPort,
					null, null, data[4]);
			portWWN.setParentPort(port);

			
			// Links port, node WWN, port WWN and SCSI name (slot 3), the members that
			// getWWNTreeNode later reads back.
			port.addMember(nodeWWN);
			nodeWWN.addMember(portWWN);
			portWWN.addMember(new SCSIString(data[3], null));
			
			nsInfoList.addElement(data);
			
		}

	}
	
	/**
	 * Returns the number after the last "lastChanged" line in the NS_CHANGES block, or -1 when the
	 * block is missing or that value is not a number. The substring skips the key plus one
	 * separator, so "lastChanged=1234" yields "1234". Math.min keeps the start inside a line that
	 * ends with the key, giving an empty value and -1.
	 */
	protected long parseNSChangeData(String text) {
		long lastChange = -1;
		String inputString = null;
		try {
			inputString = ParseHelper.getTextBetween(text, "--BEGIN NS_CHANGES", "--END NS_CHANGES");
		} catch (IllegalArgumentException ae) {
			return lastChange;
		}
		String value = null;
		StringTokenizer tokens = new StringTokenizer(inputString, "\r\n\t");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (token.indexOf("lastChanged") == -1)
				continue;
			value = token.substring(Math.min(token.indexOf("lastChanged") + ("lastChanged").length() + 1, token.length()));
			try {
				lastChange = (new Long(value.trim())).longValue();
			} catch (NumberFormatException nf) {
				lastChange = -1;
			}
		}
		return lastChange;
	}

	/**
	 * Parses name server output. Returns a vector of string arrays.
	 * @param text name server output
	 * @return vector of String[] entries
	 */
	public Vector getNSData(String text) {
		// Applies the same per-record normalization as parseData but only returns the arrays; the
		// maps, list and cached tree are left untouched.
		Vector nsVector = new Vector();
		Iterator iter = ParseHelper.parseInputString(text);

		HashMap map;

		String data[];

		int length = ZoneConstants.NS_INFO_KEYS.length;

		while (iter.hasNext()) {

			map = (HashMap) iter.next();

			data = new String[length];

			for (int i = 0; i < length; i++) {

				data[i] = (String) map.get(ZoneConstants.NS_INFO_KEYS[i]);

				if (ZoneConstants.NS_INFO_KEYS[i].equals("deviceport.hardaddr")) {
					if (data[i] == null || data[i].equals("000000"))
						data[i] = "N/A";
				} else if (ZoneConstants.NS_INFO_KEYS[i]
						.equals("deviceport.ipport")) {
					if (data[i] == null
							|| data[i].equals("0.0.0.0.0.0.0.0.0.0.0.0.0.0.0.0"))
						data[i] = "N/A";
				}

			}
			String userPort = null;
			try {
				userPort = new Integer(Integer.parseInt(data[5].substring(2, 4),16)).toString();
			} catch (Exception e) {
				userPort = data[4];
			}
			nsVector.addElement(data);
		}
		return nsVector;
	}
	
	public Port WWNToPort(WWN w) {
		// Looks up by node WWN only, so a port WWN string returns null. The Port uses slot 4 as
		// its port number, while parseData uses the PID-derived one.
		String entry[] = (String[]) searchTableByNodeWWN.get(w.toString());
		if (entry != null)
			return PortFactory.getInstance().createPort(entry[0], entry[4],
					null, w.toString());
		return null;
	}

	public DefaultMutableTreeNode getWWNTreeNode() {

		// The cache holds until the next parseData, whose clear resets it.
		if (wwnNode != null)
			return wwnNode;

		wwnNode = new DefaultMutableTreeNode("WWNs");

		DefaultMutableTreeNode nodeWWNNode = null;

		DefaultMutableTreeNode portWWNNode = null;

		String record[] = null;

		// Adds one child per distinct node WWN, in sorted key order. The port and SCSI levels come
		// from the node WWN's member list, so they appear only if createWWN hands back the object
		// that parseData added members to.
		Iterator rows = searchTableByNodeWWN.values().iterator();

		while (rows.hasNext()) {
			record = (String[]) rows.next();

			/**********************************************************
			 * record[0] = Domain record[1] = Node WWN record[2] = Port
			 * WWN record[3] = SCSI name record[4] = Port record[5] = PID
			 **********************************************************/

			WWN nWWN = WWNFactory.getInstance().createWWN(record[1]);
			nWWN.setIsNodeWWN(true);

			nodeWWNNode = new DefaultMutableTreeNode(nWWN);

			wwnNode.add(nodeWWNNode);

			WWN member = null;

			Iterator members = nWWN.getMemberList();
			while (members.hasNext()) {
				member = (WWN) members.next();

				portWWNNode = new DefaultMutableTreeNode(member);
				nodeWWNNode.add(portWWNNode);

				SCSIString scsiName = null;

				Iterator scsiNames = member.getMemberList();

				while (scsiNames.hasNext()) {
					scsiName = (SCSIString) scsiNames.next();
					portWWNNode.add(new DefaultMutableTreeNode(scsiName));
				}
			}
		}

		return wwnNode;
	}

	/**
	 * Return WWNs known to the Name server. argument: 0, returns all known
	 * wwns. 1, returns all known Port wwns. 2, returns all known Node wwns.
	 * 
	 * @return Object[] of wwns.
	 */

	public Object[] getWWNArray(int type) {
		String[] record = null;
		Iterator iter = null;

		// Type 2 walks the node map and adds node WWNs only. Type 1 walks the port map and adds
		// port WWNs only. Any other value walks the port map and adds both. With type 0, a node
		// with two ports yields four entries, its node WWN twice.
		if (type == 2)
			iter = searchTableByNodeWWN.values().iterator();
		else
			iter = searchTableByPortWWN.values().iterator();

		Vector vNames = new Vector();

		while (iter.hasNext()) {
			record = (String[]) iter.next();

			if (type != 2)
				vNames.add(WWNFactory.getInstance().createWWN(record[2])); 
			if (type != 1)
				vNames.add(WWNFactory.getInstance().createWWN(record[1])); 
		}

		return vNames.toArray();
	}

	/**
	 * Return all WWNs known to the Name server.
	 * 
	 * @return Object[] of wwns.
	 */
	public Object[] getWWNArray() {
		return getWWNArray(0); // 0 indicates both PortWWN and Node WWN - ALL
	}

	public Iterator findWWNsOnPort(Port p) {
		Vector wwnString = new Vector();
		Iterator iter = searchTableByNodeWWN.values().iterator();

		String record[] = null;

		while (iter.hasNext()) {
			record = (String[]) iter.next();

			// Matches on domain (slot 0) and the raw port value (slot 4) and reports each hit as
			// "nodeWWN-->SCSI name"; only the last record per node WWN is visited.
			if (record[0].equals(p.getDomain())
					&& record[4].equals(p.getPort())) {
				wwnString.addElement(record[1] + "-->" + record[3]);
			}
		}
		return wwnString.iterator();
	}
	
	/**
	 * Returns the live list, which the next parseData clears and refills.
	 */
	public Vector getNSInfoList() {
		return nsInfoList;
	}
	
	/**
	 * This returns the name server data for a given WWN
	 * @param wwn
	 * @return String[]
	 */
	public String[] getNSEntry(WWN wwn) {
		String nsEntry[] = null;
		// The port WWN map is checked first, so a string present in both maps resolves to its port
		// record.
		if (searchTableByPortWWN.containsKey(wwn.toString())) {
			nsEntry = (String[]) searchTableByPortWWN.get(wwn.toString());
		} else if (searchTableByNodeWWN.containsKey(wwn.toString())) {
			nsEntry = (String[]) searchTableByNodeWWN.get(wwn.toString());
		} else 
			return null;
		return nsEntry;
	}	
	
	protected void setNSTimeStamp(long ts) {
		// The value -1 means no change time has been recorded.
		this.lastNSChangeTimeStamp = ts;
	}
	
	protected long getNSTimeStamp() {
		return this.lastNSChangeTimeStamp;
	}
}
