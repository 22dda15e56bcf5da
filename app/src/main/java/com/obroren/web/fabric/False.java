package com.obroren.web.fabric;

import java.awt.Component;

/**
 * The data push flag false. An invisible component known by its name, carried in a MessageWrapper.
 */
public class False extends Component {
    public static final String NAME = " the page's script does not take this applet's data:False";

    public False() {
        setVisible(false);
        setName(NAME);
    }
}
