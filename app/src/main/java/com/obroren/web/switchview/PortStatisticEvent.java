/*
 * Plain change notice whose only content is its source, for PortStatisticListener.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class PortStatisticEvent extends EventObject
{
	public PortStatisticEvent(Object source)
	{
		super(source);
	}
}
