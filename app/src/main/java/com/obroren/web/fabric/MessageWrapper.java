/*
 * Invisible container named "MessageWrapper" that carries messages between applets as nested
 * components whose names hold the data.
 */
package com.obroren.web.fabric;

import java.awt.Component;
import java.awt.Container;

/**
 * Invisible container that carries message components between applets.
 */
public class MessageWrapper extends Container {

    public static final String NAME = "MessageWrapper";

    public MessageWrapper() {
        setVisible(false);
        setName(NAME);
    }
    /**
     * Every add and remove locks the wrapper, so they cannot overlap with code that fills it under
     * synchronized(wrapper).
     */
    public synchronized Component add(Component comp) {
        return super.add(comp);
    }
    public synchronized Component add(Component comp, int index) {
        return super.add(comp, index);
    }
    public synchronized void add(Component comp, Object constraints) {
        super.add(comp, constraints);
    }
    public synchronized void add(Component comp, Object constraints, int index) {
        super.add(comp, constraints, index); 
    }
    public synchronized Component add(String name, Component comp) {
        return super.add(name, comp);
    }
    public synchronized void remove(int index) {
        super.remove(index);
    }
    public synchronized void remove(Component comp) {
        super.remove(comp);
    }
    public synchronized void removeAll() {
        super.removeAll();
    }
}
