package com.obroren.web.zoning.fabric;

import java.util.StringTokenizer;

public class PortFactory extends ZoningElementFactory {

	private static PortFactory inst = null;

	private PortFactory() {

	}

	public static PortFactory getInstance() {
		// Created on the first call.
		if (inst == null)
			return inst = new PortFactory();
		else
			return inst;
	}

	public Port createPort(String domain, String port, String name,
			String portName) {
		return createPort(domain,port,name,portName,port);
	}
	
	public Port createPort(String domain, String port, String name, 
			String portName, String userPort) {
		
		// Only this object's key is used when a port already exists, so callers keep the same
		// instance.
		Port newPort = new Port(domain, port, name, portName, userPort);
		String key = newPort.toString();

		
		/* Return existing child if present */
		
		Port oldPort = (Port) getInstance().get(key);
		if (oldPort != null)
		{
			/* Keep the existing port name unless a non-empty one is given;
			 * the user port is always updated.
			 */
			if (portName!=null && !portName.trim().equals("")) 
				oldPort.setPortName(portName);
			// Overwritten even when the new value is null.
			oldPort.setUserPort(userPort);
			return oldPort;
		}

		/* If no child present, create a new one */
		getInstance().put(key, newPort);

		return newPort;
	}

	static Port fromString(String s) {

		StringTokenizer st = new StringTokenizer(s, ",");

		// Exactly three non-empty fields are needed: "1,,4" is two and returns null.
		if (st.countTokens() != 3)
			return null;

		String dom = null;
		String port = null;
		String name = null;

		while (st.hasMoreTokens()) {
			dom = st.nextToken();
			port = st.nextToken();
			name = st.nextToken();

		}

		String key = dom + "," + port;

		// Unlike createPort, an existing port keeps its old name here.
		Port child = (Port) getInstance().get(key);

		/* Return existing child if present */
		if (child != null)
			return child;

		/* If no child present, create a new one */

		Port newPort = new Port(dom, port, null, name, port); 
		getInstance().put(key, newPort);

		return newPort;

	}
}
