/*
 * Keeps the checked rows as a sorted set of row indices, separate from the list's row selection.
 * Mouse clicks and the space key toggle entries, the getters read them in row order, and a
 * wrapping renderer draws each row's check box from the set beside the content renderer's output.
 * Replacing the data clears the set.
 */
package com.obroren.common.ui.components;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * List whose rows carry a check box. A click on a row (or the space key) toggles its check box;
 * the checked rows are apart from the list's row selection. A renderer given with
 * setCellRenderer draws the row's content beside the check box.
 */
public class BCheckBoxList extends JList {

    /**
     * Indices rather than values are stored; a TreeSet keeps them unique and ascending, which
     * gives the row order the getters return.
     */
    private final TreeSet<Integer> checked = new TreeSet<Integer>();
    private ListCellRenderer contentRenderer;
    private CheckBoxRenderer checkBoxRenderer;
    private JScrollPane scrollPane;

    public BCheckBoxList() {
        this(new Vector());
    }

    public BCheckBoxList(Vector items) {
        super(items);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex returns the nearest row even for a click below the last one, so
                // the cell bounds check keeps such clicks from toggling.
                if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                    toggle(index);
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Space toggles every selected row, each on its own: a checked row becomes
                // unchecked and the reverse.
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    int[] rows = getSelectedIndices();
                    for (int i = 0; i < rows.length; i++) {
                        toggle(rows[i]);
                    }
                }
            }
        });
    }

    private void toggle(int index) {
        // remove returns false when the index was not checked, and only then is it added, so each
        // call flips the state.
        if (!checked.remove(index)) {
            checked.add(index);
        }
        // The renderer reads the checked set, so a repaint is needed for the change to show.
        repaint();
    }

    public void setListData(Vector items) {
        // Stored indices refer to the old rows, so they are cleared before the new data is set.
        checked.clear();
        super.setListData(items);
    }

    public void setListData(Object[] items) {
        checked.clear();
        super.setListData(items);
    }

    public void setCellRenderer(ListCellRenderer renderer) {
        // The own renderer is installed directly; any other renderer is kept as the content
        // renderer and wrapped.
        if (renderer instanceof CheckBoxRenderer) {
            super.setCellRenderer(renderer);
            return;
        }
        contentRenderer = renderer;
        // A single wrapping renderer is created and reused for every later renderer change.
        if (checkBoxRenderer == null) {
            checkBoxRenderer = new CheckBoxRenderer();
        }
        super.setCellRenderer(checkBoxRenderer);
    }

    /** Indices of the checked rows, in ascending order. */
    public int[] getSelectedCheckBoxIndices() {
        int[] result = new int[checked.size()];
        int i = 0;
        for (Integer index : checked) {
            result[i++] = index.intValue();
        }
        return result;
    }

    /** Checks exactly the given rows. */
    public void setSelectedCheckBoxIndices(int[] indices) {
        checked.clear();
        if (indices != null) {
            for (int i = 0; i < indices.length; i++) {
                // Indices outside 0..size-1 are dropped, so a null or out-of-range array never
                // leaves stale entries.
                if (indices[i] >= 0 && indices[i] < getModel().getSize()) {
                    checked.add(indices[i]);
                }
            }
        }
        repaint();
    }

    public void clearCheckBoxIndices() {
        checked.clear();
        repaint();
    }

    /**
     * Checks every row currently in the model.
     */
    public void selectAllIndices() {
        checked.clear();
        for (int i = 0; i < getModel().getSize(); i++) {
            checked.add(i);
        }
        repaint();
    }

    /** The checked values, in row order. */
    public List getCheckedValues() {
        List values = new ArrayList();
        for (Integer index : checked) {
            // Indices follow the set's ascending order, so values come out top to bottom.
            values.add(getModel().getElementAt(index.intValue()));
        }
        return values;
    }

    /** The list in a scroll pane, to put on a panel. */
    public JScrollPane getCheckBoxList() {
        // The scroll pane is created on first call and the same one returned after that.
        if (scrollPane == null) {
            scrollPane = new JScrollPane(this);
        }
        return scrollPane;
    }

    private class CheckBoxRenderer extends JPanel implements ListCellRenderer {
        private final JCheckBox checkBox = new JCheckBox();

        CheckBoxRenderer() {
            super(new BorderLayout());
            // A transparent check box lets the panel's background show behind it.
            checkBox.setOpaque(false);
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            // Without a content renderer, a new default renderer is created on each call.
            ListCellRenderer inner = contentRenderer != null ? contentRenderer : new DefaultListCellRenderer();
            Component content = inner.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // One panel serves all rows and the content component may differ per call, so its
            // children are replaced each time.
            removeAll();
            checkBox.setSelected(checked.contains(index));
            add(checkBox, BorderLayout.WEST);
            add(content, BorderLayout.CENTER);
            // Copying the content's background makes the whole row, check box included, show the
            // selection colour.
            setBackground(content.getBackground());
            return this;
        }
    }
}
