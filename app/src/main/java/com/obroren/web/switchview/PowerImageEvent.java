package com.obroren.web.switchview;

import java.util.EventObject;

/** Event for Power Supply Image Model information change
 * 
 */
public class PowerImageEvent extends EventObject {
	//~ Constructors .........................................................................................

	public PowerImageEvent(Object source) {
		super(source);
	}
}
