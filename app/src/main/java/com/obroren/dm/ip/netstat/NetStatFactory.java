/*
 * Turns one interface-statistics DTO into a NetStat. The InterfaceName property is required and
 * becomes the name. Every other property is copied as a counter, by its name and string value.
 */
package com.obroren.dm.ip.netstat;

import com.obroren.da.DTO;
import com.obroren.da.MissingAttributeException;
import com.obroren.transport.Property;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds NetStat objects from Obroren_Netstat_Interface_Info DTOs. */
public class NetStatFactory {

    /** The interface is named by InterfaceName; every other property is a counter. */
    public static NetStat createNetStat(DTO dto) throws MissingAttributeException {
        String name = dto.getPropertyStringValue("InterfaceName");
        if (name == null) {
            // Only a missing name is an error. The counters may be empty when the DTO has no other
            // properties.
            throw new MissingAttributeException("InterfaceName");
        }
        // A LinkedHashMap keeps the counters in the order the DTO's property map yields them.
        Map<String, String> counters = new LinkedHashMap<String, String>();
        for (Iterator it = dto.getProperties().values().iterator(); it.hasNext();) {
            Property p = (Property) it.next();
            if (!"InterfaceName".equals(p.getName())) {
                counters.put(p.getName(), p.getStringValue());
            }
        }
        return new NetStat(name, counters);
    }
}
