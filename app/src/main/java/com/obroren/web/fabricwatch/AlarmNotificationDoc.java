/*
 * A document with no attributes: it reports zero, returns a fresh empty list, ignores updates and
 * never fails validation.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;

public final class AlarmNotificationDoc extends Doc {
    public int getAttributeCount() {
	return 0;
    }

    public ArrayList getAttributes() {
	return new ArrayList();
    }

    public void setAttributes(ArrayList attrList) {
    }

    public void validate() throws DataConflictException {
    }
}
