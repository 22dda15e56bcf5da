package com.obroren.util;

/**
 * Told of the changes of the MapModel keys that it was added for (MapModel fires them as MapListeners).
 */
public interface MapElementListener extends MapListener {
    public void mapChanged(MapChangedEvent e);
}
