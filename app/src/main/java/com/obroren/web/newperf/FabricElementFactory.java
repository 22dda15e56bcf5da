package com.obroren.web.newperf;

import java.util.Hashtable;

/**
 * Base of the factories that keep the fabric's elements (ports) by key, so that each element is
 * created once.
 */
public class FabricElementFactory {

    protected Hashtable elements = new Hashtable();

    protected void put(String key, Object element) {
        elements.put(key, element);
    }

    protected Object get(String key) {
        return elements.get(key);
    }
}
