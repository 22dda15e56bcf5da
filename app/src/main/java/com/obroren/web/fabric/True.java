package com.obroren.web.fabric;

import java.awt.Component;

/**
 * The data push flag true. An invisible component known by its name, carried in a MessageWrapper.
 */
public class True extends Component {
    public static final String NAME = " the page's script takes this applet's data:True";

    public True() {
        setVisible(false);
        setName(NAME);
    }
}
