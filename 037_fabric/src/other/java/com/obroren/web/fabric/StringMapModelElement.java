/*
 * Holds one string, fixed at construction, and returns it as this element's map key.
 */
package com.obroren.web.fabric;

import com.obroren.util.MapModelElement;

public class StringMapModelElement implements MapModelElement {

    private final String m_key;

    public StringMapModelElement(String key) {
        // Stored as given, without checks, so a null key comes back as null.
        m_key = key;
    }

    @Override
    public String getKey() {
        return m_key;
    }
}
