package com.obroren.util;

/**
 * Told of the changes of the MapModel keys that it was added for.
 */
public interface MapElementListener {
    public void mapChanged(MapChangedEvent e);
}
