package com.obroren.common.ui.components;

import javax.swing.JList;

/** Plain list of the UI kit. */
public class BList extends JList {

    public BList() {
        super();
    }
}
