package com.obroren.gui.common;

import javax.swing.JList;

/**
 * The program's JList: a plain JList.
 */
public class BrcdJList extends JList {

}
