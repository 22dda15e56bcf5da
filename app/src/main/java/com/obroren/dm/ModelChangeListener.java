package com.obroren.dm;

/** Is told when a model object it listens to changes. */
public interface ModelChangeListener {
    void modelChanged(ModelChangeEvent event);
}
