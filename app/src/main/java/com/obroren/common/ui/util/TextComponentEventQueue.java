/*
 * Hooks every AWT event after its normal dispatch. A popup-trigger mouse event over a
 * JTextComponent builds a new menu from that component's own action map. The items are enabled
 * from the component's editability and selection at the moment of the click.
 */
package com.obroren.common.ui.util;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

/**
 * Event queue that gives every text component a Cut / Copy / Paste / Select All context menu.
 */
public class TextComponentEventQueue extends EventQueue {

    protected void dispatchEvent(AWTEvent event) {
        // Normal dispatch runs first, so the component's own listeners see the event and can open
        // their own popup before the check below.
        super.dispatchEvent(event);
        if (!(event instanceof MouseEvent)) {
            return;
        }
        MouseEvent me = (MouseEvent) event;
        // A non-empty selected path means a menu is already open, so no second menu is stacked on
        // it.
        if (!me.isPopupTrigger() || MenuSelectionManager.defaultManager().getSelectedPath().length > 0) {
            return;
        }
        // The event's component may be a container, and the deepest component at the point finds
        // the text component inside it.
        Component c = SwingUtilities.getDeepestComponentAt(me.getComponent(), me.getX(), me.getY());
        if (!(c instanceof JTextComponent)) {
            return;
        }
        JTextComponent text = (JTextComponent) c;
        boolean editable = text.isEditable() && text.isEnabled();
        boolean selected = text.getSelectionStart() != text.getSelectionEnd();
        JPopupMenu menu = new JPopupMenu();
        menu.add(text.getActionMap().get(DefaultEditorKit.cutAction)).setText("Cut");
        menu.add(text.getActionMap().get(DefaultEditorKit.copyAction)).setText("Copy");
        menu.add(text.getActionMap().get(DefaultEditorKit.pasteAction)).setText("Paste");
        menu.addSeparator();
        menu.add(text.getActionMap().get(DefaultEditorKit.selectAllAction)).setText("Select All");
        // Indexes 0 to 2 are Cut, Copy and Paste. Cut needs an editable component and a selection,
        // Copy only a selection, and Paste only editability.
        menu.getComponent(0).setEnabled(editable && selected);
        menu.getComponent(1).setEnabled(selected);
        menu.getComponent(2).setEnabled(editable);
        // The point is converted to the text component's coordinates so the menu opens under the
        // pointer.
        java.awt.Point p = SwingUtilities.convertPoint(me.getComponent(), me.getPoint(), text);
        menu.show(text, p.x, p.y);
    }
}
