/*
 * Shows a bold title label above an optional content panel, and a click on the title switches
 * between collapse() and expand(). Both go through setCollapsed, which hides or shows the content,
 * rewrites the title with its fold mark and lays the panel out again. The collapsed flag and the
 * title text are shared state read by updateTitle and getMaximumSize, so setTitleText keeps the
 * current mark. Unless fillHeight is set and the panel is expanded, getMaximumSize caps the height
 * at the preferred height, so a vertical box layout does not stretch the panel.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel with a clickable title that folds its content away and back.
 */
public class CollapsiblePanel extends JPanel {

    private static final String EXPANDED_MARK = "\u25BC ";
    private static final String COLLAPSED_MARK = "\u25B6 ";

    private final JPanel content;
    private final JLabel titleLabel = new JLabel();
    private final boolean fillHeight;
    private String title;
    private boolean collapsed;

    public CollapsiblePanel(JPanel content, String title) {
        this(content, title, false, false);
    }

    /**
     * @param fillHeight the panel may grow taller than its content needs
     */
    public CollapsiblePanel(JPanel content, String title, boolean fillHeight) {
        this(content, title, fillHeight, false);
    }

    /**
     * @param fillHeight the panel may grow taller than its content needs
     * @param collapsed  the panel starts folded
     */
    public CollapsiblePanel(JPanel content, String title, boolean fillHeight, boolean collapsed) {
        super(new BorderLayout());
        this.content = content;
        this.fillHeight = fillHeight;
        this.title = title;
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        titleLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        titleLabel.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (isCollapsed()) {
                    expand();
                } else {
                    collapse();
                }
            }
        });
        add(titleLabel, BorderLayout.NORTH);
        if (content != null) {
            add(content, BorderLayout.CENTER);
        }
        // The flag is first set to the opposite of the wanted state. The following collapse() or
        // expand() then sets it properly and also builds the first title text and the content's
        // visibility, which the label would otherwise lack.
        this.collapsed = !collapsed;
        if (collapsed) {
            collapse();
        } else {
            expand();
        }
    }

    public void collapse() {
        setCollapsed(true);
    }

    public void expand() {
        setCollapsed(false);
    }

    private void setCollapsed(boolean c) {
        collapsed = c;
        if (content != null) {
            content.setVisible(!c);
        }
        updateTitle();
        revalidate();
        repaint();
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setTitleText(String title) {
        this.title = title;
        updateTitle();
    }

    private void updateTitle() {
        titleLabel.setText((collapsed ? COLLAPSED_MARK : EXPANDED_MARK) + (title == null ? "" : title));
    }

    public Dimension getMaximumSize() {
        if (fillHeight && !collapsed) {
            return super.getMaximumSize();
        }
        // The width stays as large as the parent allows, but the height is held to the preferred
        // height. BorderLayout leaves out hidden children, so while collapsed this is about the
        // title's height alone.
        return new Dimension(super.getMaximumSize().width, getPreferredSize().height);
    }
}
