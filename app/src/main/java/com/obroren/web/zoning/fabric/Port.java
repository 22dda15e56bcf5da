package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A zone member identified by its "domain,port" string, which also carries an optional display
 * name and a user port number that is shown when it differs from the port. Ports are normally
 * obtained through PortFactory, which caches one Port per "domain,port" key; fromString validates
 * text before asking the factory. Its tree node lists child members and points each WWN child back
 * at this port.
 */
public class Port extends ZoneMember implements ZoneConstants {

	private String domain = null;

	private String port = null;
	
	private String portName = null;
	
	private String userPort = null;

	Port(String domain, String port, String name, String portName) {
		// With no user port given, the port number doubles as the user port.
		this(domain,port,name,portName,port);
	}

	Port(String domain, String port, String name, String portName, String userPort) {

		// The member identity is "domain,port", the same string that toString and the factory key
		// use.
		super(domain + "," + port, name);

		this.port = port;

		this.domain = domain;
		
		this.portName = portName;
		
		this.userPort = userPort;
	}

	public static Port fromString(String s) {
		// Requires a comma, a numeric domain from 1 to 239 and a numeric port value.
		if (s.indexOf(",")<0) {
			throw new IllegalArgumentException (
					" \",\" missing in port string");
		}
    	StringTokenizer st = new StringTokenizer(s,",");
		int size = st.countTokens();
		try {
			int num = Integer.parseInt(st.nextToken());
			/* Check the domain number in the port id */
			if (num>239||num<1) {
				throw new IllegalArgumentException(ZoneAdministration.getInstance().getResource().getString("DOMAIN_NUMBER_OUT_OF_BOUND"));
			}
			num = Integer.parseInt(st.nextToken());
		} catch (NumberFormatException nf) {
			throw new IllegalArgumentException("Domain or port not in number format.");
		} catch (NoSuchElementException ne) {
			throw new IllegalArgumentException("Domain or port missing in port string.");
		}
		// A two-field string such as "1,4" becomes "1,4, ", so the factory sees three comma fields
		// and the space becomes the port name. Input with four or more fields makes the factory
		// return null.
		if (size==2) {
			s += ", ";
		}
		Port p = PortFactory.fromString(s);
		return p;
	}

	public String toString() {
		return domain + "," + port;
	}
	
	public String toNamedString() {
		String disp = domain + "," + port;
		if (portName != null && !portName.trim().equals("")) {
			disp += "("+portName+")";
		}
		// Example: domain 1, port 4, name "srv" and user port 36 give "1,4(srv) - user port 36"; a
		// blank name is left out.
		if (!(port.equals(userPort))) {
			disp += " - user port " + userPort;
		}
		return disp;
	}

	public DefaultMutableTreeNode toTreeNode() { // Displays children
		// Builds a new node on every call and resets each WWN child's parent port to this port.
		node = new DefaultMutableTreeNode(this);
		ZoneMember child = null;
		for (Iterator iter = childrenList.iterator(); iter.hasNext();) {
			child = (ZoneMember) iter.next();
			if (child instanceof WWN) {
				WWN wwn = (WWN)child;
				wwn.setParentPort(this);
			}
			node.add(child.toTreeNode());
		}
		return node;
	}

	public String toFormatedString() { // Only domain,port
		return domain + "," + port;
	}

	public String getDomain() {
		return domain;
	}

	public String getPort() {
		return port;
	}

	public String getName() {
		return name;
	}
	
	public String getPortName() {
		return portName;
	}
	
	public void setPortName(String portName) {
		this.portName = portName;
	}
	
	public String getUserPort() {
		// Falls back to the port number when no user port is set.
		if (userPort != null)
			return userPort;
		return port;
	}

	public void setUserPort(String userPort) {
		this.userPort = userPort;
	}

	public void removeParents() {
		// Loops over an array copy, so the walk holds even if removeMember changes parentList;
		// Slot parents drop this port before the inherited cleanup runs.
		Object parents[] = parentList.toArray();

		for (int i = 0; i < parents.length; i++) {
			if (parents[i] instanceof Slot) {
				((Slot) parents[i]).removeMember(this);
			}
		}
		super.removeParents();
	}

}
