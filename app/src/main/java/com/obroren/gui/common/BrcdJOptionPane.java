package com.obroren.gui.common;

import javax.swing.JOptionPane;

/**
 * The program's JOptionPane: a plain JOptionPane.
 */
public class BrcdJOptionPane extends JOptionPane {

}
