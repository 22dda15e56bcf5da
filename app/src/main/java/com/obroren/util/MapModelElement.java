package com.obroren.util;

/**
 * A MapModel key that is found by its string key.
 */
public interface MapModelElement {
    public String getKey();
}
