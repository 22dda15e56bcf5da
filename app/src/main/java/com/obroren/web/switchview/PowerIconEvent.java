package com.obroren.web.switchview;

import java.util.EventObject;

/** Event for Power Icon Model information change
 * 
 */
public class PowerIconEvent extends EventObject {
	//~ Constructors .........................................................................................

	public PowerIconEvent(Object source) {
		super(source);
	}
}
