/*
 * Event sent to blade image listeners once blade images have loaded.
 */
package com.obroren.web.switchview;

import java.util.EventObject;

public class CpBladeImageEvent extends EventObject {
	public CpBladeImageEvent(Object source) {
		super(source);
	}
}
