package com.obroren.web.fabric;

import java.awt.Component;

/**
 * The message action Add. An invisible component known by its name, carried in a MessageWrapper.
 */
public class Add extends Component {
    public static final String NAME = " its row is added to the event model:Add";

    public Add() {
        setVisible(false);
        setName(NAME);
    }
}
