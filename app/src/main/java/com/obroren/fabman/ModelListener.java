package com.obroren.fabman;

/**
 * Told of each change of a key in a model.
 */
public interface ModelListener {
    public void modelChanged(ModelChangedEvent e);
}
