package com.obroren.dm;

/** Marks an object that sends ModelChangeEvents to its ModelChangeListeners. */
public interface ModelChangeEventSource {
}
