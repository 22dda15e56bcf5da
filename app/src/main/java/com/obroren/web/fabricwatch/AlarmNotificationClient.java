/*
 * Fetches the alarm-notification document once through getDocInstance and caches it for later
 * calls; putDoc sends nothing and returns null.
 */
package com.obroren.web.fabricwatch;

public class AlarmNotificationClient extends DocClient
	implements FabricWatchConstants {
    private AlarmNotificationDoc doc;

    public Doc getDoc() throws SwitchException {
	if (doc == null) {
	    doc = (AlarmNotificationDoc)getDocInstance();
	}
	return doc;
    }

    public Object putDoc(Doc doc) throws SwitchException {
	return null;
    }
}
