/*
 * Holds a named value with its declared type, description and category; only the value can change
 * after construction. setValue stores the new value and then fires a "value" property change to
 * the listeners registered through addPropertyChangeListener. The shorter constructors set the
 * type to String.class and leave the description or category null.
 */
package com.obroren.common.ui.property;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One row of a property sheet: a name, a value, a description (the row's tool tip) and the
 * category it is shown under. Listeners hear of each value change.
 */
public class Property {

    private final String name;
    private Object value;
    private final Class type;
    private final String description;
    private final String category;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public Property(String name, Object value) {
        this(name, value, String.class, null, null);
    }

    public Property(String name, Object value, String description, String category) {
        this(name, value, String.class, description, category);
    }

    public Property(String name, Object value, Class type, String description) {
        this(name, value, type, description, null);
    }

    public Property(String name, Object value, Class type, String description, String category) {
        this.name = name;
        this.value = value;
        this.type = type;
        this.description = description;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        Object old = this.value;
        this.value = value;
        // PropertyChangeSupport fires nothing when the old and new values are equal and non-null,
        // so setting the same value again notifies no listener. The field is already updated when
        // listeners run, so they can read getValue().
        changeSupport.firePropertyChange("value", old, value);
    }

    public Class getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    /** The category, null for none. */
    public String getCategory() {
        return category;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
