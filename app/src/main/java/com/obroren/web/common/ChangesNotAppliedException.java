/*
 * Signals unapplied changes, passing a fixed message and byte value 2 to its parent.
 */
package com.obroren.web.common;

public class ChangesNotAppliedException extends SwitchClientException {

    public ChangesNotAppliedException()
    {
		super("You have not applied your changes.", (byte) 2);
    }
}
