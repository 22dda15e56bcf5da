package com.obroren.gui.common;

import javax.swing.JFrame;

/**
 * The program's JFrame: a plain JFrame.
 */
public class BrcdJFrame extends JFrame {

    public BrcdJFrame() {
    }

}
