/*
 * A zoning configuration. ParseHelper formats its children with the configuration marker, and
 * getZoneArray returns only its Zone children, in child-list order.
 */
package com.obroren.web.zoning.fabric;

import java.util.Iterator;
import java.util.Vector;

public class Configuration extends ZoningElement implements Formatable {

    /**
     * cfg zoning element char.
     */
    private static final char CFG = 1;

    public Configuration(String name) {
        super(name,null);
    }

    public String toFormatedString() {
        Iterator iter=childrenList.iterator();
        return ParseHelper.formatZoneComponent(name,iter,CFG);
    }
    public Object[] getZoneArray()
    {
        Iterator iter=childrenList.iterator();
        Vector vec=new Vector();
        // Children that are not Zone instances are skipped, so a configuration with no zones
        // yields an empty array.
        while(iter.hasNext()) {
            ZoningElement ze=(ZoningElement)iter.next();
            if(ze instanceof Zone)
                vec.add((Zone)ze);
        }
        return vec.toArray();
    }

}
