package com.obroren.web.fabric;

import java.awt.Component;

/**
 * One value of a message: an invisible component whose name is the value, carried in a
 * MessageWrapper.
 */
public class MessageElement extends Component {
    public MessageElement() {
        setVisible(false);
    }
}
