package com.obroren.common.ui.property;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.obroren.common.ui.panel.BPanel;

/**
 * Property sheet: the properties of a DefaultPropertyModel as name / value rows. In
 * CATEGORIZED mode the rows are grouped under their categories (in the order the categories
 * first appear), each group foldable; in FLAT mode they are one list. The panel is rebuilt when
 * the model fires a change.
 */
public class BPropertyPanel extends BPanel {

    public static final int CATEGORIZED = 1;
    public static final int FLAT = 2;

    private final DefaultPropertyModel model;
    private final int mode;
    private final JPanel content = new JPanel();
    private final List<BCategoryPanel> categoryPanels = new ArrayList<BCategoryPanel>();

    /**
     * @param title      text above the sheet, none if null or empty
     * @param mode       CATEGORIZED or FLAT
     * @param toolBar    component above the sheet, none if null
     * @param scrollable the sheet scrolls inside the panel
     */
    public BPropertyPanel(DefaultPropertyModel model, String title, int mode, JComponent toolBar, boolean scrollable) {
        super(new BorderLayout());
        this.model = model;
        this.mode = mode;
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        JPanel top = new JPanel(new BorderLayout());
        if (title != null && title.length() > 0) {
            JLabel label = new JLabel(title);
            label.setFont(label.getFont().deriveFont(Font.BOLD));
            label.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
            top.add(label, BorderLayout.NORTH);
        }
        if (toolBar != null) {
            top.add(toolBar, BorderLayout.SOUTH);
        }
        add(top, BorderLayout.NORTH);
        JPanel holder = new JPanel(new BorderLayout());
        holder.add(content, BorderLayout.NORTH);
        add(scrollable ? new JScrollPane(holder) : holder, BorderLayout.CENTER);
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                rebuild();
            }
        });
        rebuild();
    }

    private void rebuild() {
        Map<String, Boolean> wasCollapsed = new LinkedHashMap<String, Boolean>();
        for (BCategoryPanel p : categoryPanels) {
            wasCollapsed.put(p.getCategory(), Boolean.valueOf(p.isCollapsed()));
        }
        content.removeAll();
        categoryPanels.clear();
        List<Property> properties = model.getProperties();
        if (mode == FLAT) {
            BCategoryPanel panel = new BCategoryPanel(null, properties, false);
            categoryPanels.add(panel);
            content.add(panel);
        } else {
            Map<String, List<Property>> byCategory = new LinkedHashMap<String, List<Property>>();
            for (Property p : properties) {
                String category = p.getCategory() == null ? "" : p.getCategory();
                if (!byCategory.containsKey(category)) {
                    byCategory.put(category, new ArrayList<Property>());
                }
                byCategory.get(category).add(p);
            }
            for (Map.Entry<String, List<Property>> e : byCategory.entrySet()) {
                BCategoryPanel panel = new BCategoryPanel(e.getKey(), e.getValue(), e.getKey().length() > 0);
                if (Boolean.TRUE.equals(wasCollapsed.get(e.getKey()))) {
                    panel.collapse();
                }
                categoryPanels.add(panel);
                content.add(panel);
            }
        }
        revalidate();
        repaint();
    }

    public int getMode() {
        return mode;
    }

    public List<BCategoryPanel> getCategoryPanels() {
        return new ArrayList<BCategoryPanel>(categoryPanels);
    }

    public DefaultPropertyModel getModel() {
        return model;
    }
}
