/*
 * Event a PortLedImageModel sends its listeners when the images change.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class PortLedImageEvent extends EventObject
{
	public PortLedImageEvent(Object source)
	{
		super(source);
	}
}
