package com.obroren.web.fabric;

import java.awt.Component;

/**
 * The message action Replace. An invisible component known by its name, carried in a MessageWrapper.
 */
public class Replace extends Component {
    public static final String NAME = " the rows of one switch are replaced in the event model:Replace";

    public Replace() {
        setVisible(false);
        setName(NAME);
    }
}
