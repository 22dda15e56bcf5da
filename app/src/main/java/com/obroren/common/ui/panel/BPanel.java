package com.obroren.common.ui.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Plain panel, laid out with a GridBagLayout unless another layout is given. The static
 * constraints build form rows: a label (LABEL_CONSTRAINTS), its field (TEXT_FILED_CONSTRAINTS),
 * which takes the spare width, then a filler that ends the row (H_FILLER_CONSTRAINTS); the
 * filler's small weight keeps rows without a field at the left edge.
 * FILLER_CONSTRAINTS gives a component a whole row and all spare space. GridBagLayout copies
 * the constraints it is given, so the shared objects are not changed by adding.
 */
public class BPanel extends JPanel {

    public static final GridBagConstraints LABEL_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 5), 0, 0);

    public static final GridBagConstraints TEXT_FILED_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0);

    public static final GridBagConstraints H_FILLER_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 0.001, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 2, 5), 0, 0);

    public static final GridBagConstraints FILLER_CONSTRAINTS = new GridBagConstraints(
            GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 5, 2, 5), 0, 0);

    public BPanel() {
        this(new GridBagLayout());
    }

    public BPanel(LayoutManager layout) {
        super(layout);
    }
}
