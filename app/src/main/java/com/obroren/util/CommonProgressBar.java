package com.obroren.util;

import javax.swing.JProgressBar;

/**
 * Progress bar for work of unknown length: it runs between start() and stop().
 */
public class CommonProgressBar extends JProgressBar {

    public void start() {
        setIndeterminate(true);
    }

    public void stop() {
        setIndeterminate(false);
    }
}
