package com.obroren.common.ui.property;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The properties of a property sheet, in the order they were added. fireModelChanged() tells
 * the listeners (the panels that show the model) that properties were added or removed.
 */
public class DefaultPropertyModel {

    private final List<Property> properties = new ArrayList<Property>();
    private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    public DefaultPropertyModel() {
    }

    public void addProperty(Property property) {
        properties.add(property);
    }

    public void removeProperty(Property property) {
        properties.remove(property);
    }

    public List<Property> getProperties() {
        return new ArrayList<Property>(properties);
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    public void fireModelChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<ChangeListener>(listeners)) {
            listener.stateChanged(event);
        }
    }
}
