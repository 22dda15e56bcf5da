package com.obroren.web.switchview;

import java.util.EventListener;

/**
 * Told when a ModelChangeBase model it listens to changes.
 */
public interface ModelChangeListener extends EventListener {
    public void modelChanged(ModelChangeEvent e);
}
