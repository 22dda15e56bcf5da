package com.obroren.web.switchview;

import java.util.EventObject;

/**
 * Fired after loadImages accepts image names; the source is the model.
 */
public class PortModuleImageEvent extends EventObject
{
	public PortModuleImageEvent(Object source)
	{
		super(source);
	}
}
