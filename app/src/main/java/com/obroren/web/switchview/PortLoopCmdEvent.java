/*
 * Event holding an action command string and a port number, both fixed at construction and
 * readable only through getters.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class PortLoopCmdEvent extends EventObject {
	
	private int portNumber;
	private String actionCommand;
	
	public PortLoopCmdEvent(Object source, String actionCommand, int portNumber)
	{
		super(source);
		this.actionCommand = actionCommand;
		this.portNumber = portNumber;
	}
	
	public String getActionCommand()
	{
		return actionCommand;
	}
	
	public int getPortNumber()
	{
		return portNumber;
	}

}
