package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * <p>Title: Switch</p>
 * <p>Description: Event associate with change of Switch port information.</p>
 */

public class PortGbicEvent extends EventObject
{
	/**
	 * Constructor
	 *
	 * @param source Object
	 */
	public PortGbicEvent(Object source)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
	}
}
