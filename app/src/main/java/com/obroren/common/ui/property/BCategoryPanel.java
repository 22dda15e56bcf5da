/*
 * Builds a two-column grid of name and value labels, one row per property in list order, beneath
 * an optional bold title that toggles collapse() and expand() on click. Each value label is tied
 * to its property by a change listener, so later setValue calls rewrite its text on the event
 * dispatch thread. Collapsing hides only the grid. The category and the collapsed flag feed
 * updateTitle, which puts the mark for the current state in front of the category.
 */
package com.obroren.common.ui.property;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The properties of one category: a title that folds them away and back, and a name / value row
 * per property. A value label follows its property's changes.
 */
public class BCategoryPanel extends JPanel {

    private final String category;
    private final JLabel titleLabel = new JLabel();
    private final JPanel rows = new JPanel(new GridBagLayout());
    private boolean collapsed;

    public BCategoryPanel(String category, List<Property> properties, boolean showTitle) {
        super(new java.awt.BorderLayout());
        this.category = category;
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        titleLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (collapsed) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
        // Without the title nothing can be clicked to fold the rows, but collapse() can still be
        // called directly.
        if (showTitle) {
            add(titleLabel, java.awt.BorderLayout.NORTH);
        }
        int y = 0;
        for (final Property p : properties) {
            JLabel name = new JLabel(p.getName());
            name.setToolTipText(p.getDescription());
            final JLabel value = new JLabel(text(p.getValue()));
            p.addPropertyChangeListener(new PropertyChangeListener() {
                // The listener reads the property's current value rather than the event's new
                // value. It runs the update at once on the event dispatch thread, or queues it
                // there from any other thread, because Swing labels must only be touched on that
                // thread.
                public void propertyChange(final PropertyChangeEvent e) {
                    Runnable update = new Runnable() {
                        public void run() {
                            value.setText(text(p.getValue()));
                        }
                    };
                    if (SwingUtilities.isEventDispatchThread()) {
                        update.run();
                    } else {
                        SwingUtilities.invokeLater(update);
                    }
                }
            });
            // The name column keeps its natural width (weight 0). The value column takes all extra
            // width (weight 1) and fills it horizontally.
            rows.add(name, new GridBagConstraints(0, y, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(1, 10, 1, 10), 0, 0));
            rows.add(value, new GridBagConstraints(1, y, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(1, 0, 1, 5), 0, 0));
            y++;
        }
        add(rows, java.awt.BorderLayout.CENTER);
        updateTitle();
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    public String getCategory() {
        return category;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void collapse() {
        collapsed = true;
        // Only the rows are hidden, so the title stays clickable; revalidate lets the parent
        // shrink around it.
        rows.setVisible(false);
        updateTitle();
        revalidate();
    }

    public void expand() {
        collapsed = false;
        rows.setVisible(true);
        updateTitle();
        revalidate();
    }

    private void updateTitle() {
        titleLabel.setText((collapsed ? "\u25B6 " : "\u25BC ") + (category == null ? "" : category));
    }
}
