package com.obroren.web.common.gui;

import com.obroren.common.gui.container.PropertyPanel;
import com.obroren.common.gui.tools.GridLayoutUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;

/**
 * The property panel under its web name: captions and property/value rows from a flat list of
 * ET_CAPTION / ET_PROP_VALS tags, each followed by its payload.
 */
public class PropertyTable extends PropertyPanel {

    public PropertyTable() {
        super();
    }

    public PropertyTable(String caption) {
        super(caption);
    }

    public PropertyTable(String caption, Object[][] data) {
        super(caption, data);
    }

    public PropertyTable(String caption, Object[][] data, boolean singleColumn) {
        super(caption, data, singleColumn);
    }

    /**
     * Adds comp to the GridBag container with the given cell, span, anchor, fill and weights.
     */
    public static void addComp(Container parent, Component comp, GridBagConstraints gbc,
                               int gridx, int gridy, int gridwidth, int gridheight,
                               int anchor, int fill, double weightx, double weighty) {
        GridLayoutUtil.addComp(parent, comp, gbc, gridx, gridy, gridwidth, gridheight,
                anchor, fill, weightx, weighty);
    }
}
