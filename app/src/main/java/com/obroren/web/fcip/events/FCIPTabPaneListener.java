/*
 * Puts up a wait cursor on the top-level parent and on the tabbed pane while a tab change is
 * handled. If the selected tab is a ViewAdapter, it is asked for its component and the result is
 * discarded. The tab's toString text is then recorded on the shared FCIPSplitPane as the previous
 * tab. Both cursors are reset in a finally block.
 */
package com.obroren.web.fcip.events;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.view.FCIPSplitPane;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens for tab selection in the GigE port's tabbed pane (FCIPMain): the selected tab's view is
 * built and remembered as the tab to show for the next port.
 */
public class FCIPTabPaneListener implements ChangeListener {

    public FCIPTabPaneListener() {
    }

    public void stateChanged(ChangeEvent event) {
        MainTabbedPane pane = (MainTabbedPane) event.getSource();
        Cursor prevCursor = pane.getCursor();
        // Saved before the wait cursor is set, so that the finally block can put back the
        // top-level parent's own cursor; it is null when there is no top-level parent.
        Cursor prevTopCursor = GUIServices.getInstance().getTopLevelParent() != null
                ? GUIServices.getInstance().getTopLevelParent().getCursor() : null;
        try {
            if (GUIServices.getInstance().getTopLevelParent() != null) {
                GUIServices.getInstance().getTopLevelParent().setCursor(new Cursor(Cursor.WAIT_CURSOR));
            }
            pane.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            int selIndex = pane.getSelectedIndex();
            // -1 means no tab is selected, and then nothing is recorded.
            if (selIndex != -1) {
                Component selected = pane.getComponentAt(selIndex);
                if (selected instanceof ViewAdapter) {
                    ((ViewAdapter) selected).getComponent();
                }
                FCIPSplitPane.getInstance().setPrevSelectedTab(selected.toString());
            }
        } catch (Exception e) {
            // Failures are only printed, so both cursors are still reset.
            e.printStackTrace();
        } finally {
            if (GUIServices.getInstance().getTopLevelParent() != null) {
                GUIServices.getInstance().getTopLevelParent().setCursor(prevTopCursor);
            }
            // The pane returns to the default cursor, not to the one it had before.
            pane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
