/*
 * Lays components out in one vertical column. Each add(Component) after the first puts a vertical
 * strut of gap pixels before the new component, and JComponents are left-aligned so their left
 * edges line up.
 */
package com.obroren.common.ui.panel;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Stacks collapsible panels top to bottom with the given gap between them.
 */
public class CollapsiblePanelContainer extends JPanel {

    private final int gap;

    public CollapsiblePanelContainer(int gap) {
        this.gap = gap;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    public Component add(Component comp) {
        if (getComponentCount() > 0) {
            // The strut goes through super.add, so it is not itself given a strut.
            super.add(Box.createVerticalStrut(gap));
        }
        if (comp instanceof javax.swing.JComponent) {
            ((javax.swing.JComponent) comp).setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        return super.add(comp);
    }
}
