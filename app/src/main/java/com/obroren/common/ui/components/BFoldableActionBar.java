package com.obroren.common.ui.components;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A row of action buttons whose actions are also offered as items of a popup menu (for the
 * context menu of the view the bar belongs to). A button and its menu item share the text, which
 * is the name that setButtonEnabled / setButtonVisible / getButton take.
 */
public class BFoldableActionBar extends JPanel implements BActionBarI {

    private final Map<String, JButton> buttons = new LinkedHashMap<String, JButton>();
    private final Map<String, JMenuItem> menuItems = new LinkedHashMap<String, JMenuItem>();
    private final JPopupMenu popup = new JPopupMenu();

    public BFoldableActionBar() {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
    }

    /**
     * Adds a button and its menu item.
     *
     * @param text          label, and the name of the action
     * @param toolTip       tool tip text
     * @param actionCommand the action command the listener receives
     * @param mnemonic      mnemonic key
     */
    public JButton addActionButton(String text, String toolTip, String actionCommand, char mnemonic,
            ActionListener listener) {
        JButton button = new JButton(text);
        button.setToolTipText(toolTip);
        button.setActionCommand(actionCommand);
        button.setMnemonic(mnemonic);
        if (listener != null) {
            button.addActionListener(listener);
        }
        return addActionButton(button);
    }

    /** Adds a button whose action command is its text. */
    public JButton addActionButton(String text, String toolTip, ActionListener listener) {
        JButton button = new JButton(text);
        button.setToolTipText(toolTip);
        button.setActionCommand(text);
        if (listener != null) {
            button.addActionListener(listener);
        }
        return addActionButton(button);
    }

    /** Adds the given button and a menu item with its text, tool tip, command and listeners. */
    public JButton addActionButton(JButton button) {
        String name = button.getText();
        JMenuItem item = new JMenuItem(name);
        item.setToolTipText(button.getToolTipText());
        item.setActionCommand(button.getActionCommand());
        item.setMnemonic(button.getMnemonic());
        ActionListener[] listeners = button.getActionListeners();
        for (int i = 0; i < listeners.length; i++) {
            item.addActionListener(listeners[i]);
        }
        buttons.put(name, button);
        menuItems.put(name, item);
        add(button);
        popup.add(item);
        return button;
    }

    public void addSeparator() {
        add(new JSeparator(SwingConstants.VERTICAL) {
            public java.awt.Dimension getPreferredSize() {
                return new java.awt.Dimension(2, 20);
            }
        });
        popup.addSeparator();
    }

    public void setButtonEnabled(String name, boolean enabled) {
        if (buttons.containsKey(name)) {
            buttons.get(name).setEnabled(enabled);
        }
        if (menuItems.containsKey(name)) {
            menuItems.get(name).setEnabled(enabled);
        }
    }

    /** Enables or disables each named button. */
    public void setButtonEnabled(java.util.List names, boolean enabled) {
        for (Object name : names) {
            setButtonEnabled((String) name, enabled);
        }
    }

    /** Shows or hides each named button. */
    public void setButtonVisible(java.util.List names, boolean visible) {
        for (Object name : names) {
            setButtonVisible((String) name, visible);
        }
    }

    public void setButtonVisible(String name, boolean visible) {
        if (buttons.containsKey(name)) {
            buttons.get(name).setVisible(visible);
        }
        if (menuItems.containsKey(name)) {
            menuItems.get(name).setVisible(visible);
        }
    }

    public JButton getButton(String name) {
        return buttons.get(name);
    }

    /** The buttons and the menu items, in the order they were added. */
    public Collection getButtons() {
        List<AbstractButton> all = new ArrayList<AbstractButton>(buttons.values());
        all.addAll(menuItems.values());
        return all;
    }

    /** The popup with the actions; null while the bar is hidden. */
    public JPopupMenu getPopup() {
        return isVisible() ? popup : null;
    }
}
