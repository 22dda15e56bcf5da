package com.obroren.util;

import com.obroren.fabman.ModelChangedEvent;

/**
 * A change of one key of a MapModel: the map, the key, its new and previous value, the kind of
 * change and the name of the Map method that made it.
 */
public class MapChangedEvent extends ModelChangedEvent {

    private final ModType m_type;

    public MapChangedEvent(Object map, Object key, Object value, Object prev, ModType type, String method) {
        super(map, key, value, prev);
        m_type = type;
    }

    public ModType getType() {
        return m_type;
    }
}
