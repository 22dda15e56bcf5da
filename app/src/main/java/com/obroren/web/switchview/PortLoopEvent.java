/*
 * Change notice carrying only its source object; PortLoopModel posts it with itself as source.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class PortLoopEvent extends EventObject {

	public PortLoopEvent(Object source)
	{
		super(source);
	}

}
