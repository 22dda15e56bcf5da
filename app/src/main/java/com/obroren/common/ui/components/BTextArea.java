package com.obroren.common.ui.components;

import javax.swing.JTextArea;

/** Text area that wraps its lines at word boundaries. */
public class BTextArea extends JTextArea {

    public BTextArea() {
        super();
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
