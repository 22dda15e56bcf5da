package com.obroren.util;

/**
 * Told of every change of a MapModel.
 */
public interface MapListener {
    public void mapChanged(MapChangedEvent e);
}
