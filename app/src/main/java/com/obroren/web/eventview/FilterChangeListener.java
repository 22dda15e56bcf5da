package com.obroren.web.eventview;

import java.util.EventListener;

/**
 * Told when the event filter of an EventWindow changes.
 */
public interface FilterChangeListener extends EventListener {
    public void filterChanged(FilterChangeEvent e);
}
