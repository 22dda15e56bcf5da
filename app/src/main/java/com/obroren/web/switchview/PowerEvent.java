package com.obroren.web.switchview;

import java.util.EventObject;

/** Event for Power Supply Model information change
 * 
 */
public class PowerEvent extends EventObject {
	//~ Constructors .........................................................................................

	public PowerEvent(Object source) {
		super(source);
	}
}
