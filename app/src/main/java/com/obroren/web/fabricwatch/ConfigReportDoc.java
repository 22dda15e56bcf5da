/*
 * A read-only report model: it has one attribute, returns an empty list, and ignores setAttributes
 * and validate.
 */
package com.obroren.web.fabricwatch;

import java.util.ArrayList;

public class ConfigReportDoc extends Doc {
    public int getAttributeCount() {
        return 1 ;
    }

    public ArrayList getAttributes() {
        return new ArrayList() ;
    }

    public void setAttributes( ArrayList l ) {
    }

    public void validate() throws DataConflictException {
    }
}
