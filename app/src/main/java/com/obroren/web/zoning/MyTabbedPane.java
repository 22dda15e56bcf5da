package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTabbedPane;

/**
 * This class extends from JTabbedPane and overrides on findComponentAt() to
 * make it give priority to its components rather than itself. Invoking
 * JComponent.findComponentAt() may find JTabbedPane itself due to blank area of
 * the tabbed pane. In this case, JTabbedPane.getComponentAt() will be invoked
 * for the associated tab component; the methods may also return null in case
 * there is no component visible. In this case, JTabbedPane itself will again
 * be returned as the final result since is the enclosing component. With such
 * scheme, we give priority to child component (on condition that child
 * component must be visible), which prompts the tooltips for the child of the
 * tab.
 */
class MyTabbedPane extends JTabbedPane {
    /**
     * Returns the first visible hit among the tab components, in tab order. If none is found, the
     * pane itself is returned.
     */
    public Component findComponentAt(int x, int y) {
        // A point outside the pane matches nothing.
        if (!contains(x, y)) {
            return null;
        }

        int ncomponents = this.getComponentCount();
        
        for (int i = 0; i < ncomponents; i++) {
            // The point is translated into the child's own coordinates before the child is
            // hit-tested.
            Component comp = getComponentAt(i);
            if (comp != null) {
                if (comp instanceof Container) {
                    // An invisible container stays as comp, fails the visibility test below and is
                    // skipped.
                    if (comp.isVisible())
                        comp = ((Container) comp).
                                findComponentAt(x - comp.getX(), y-comp.getY());
                }
                else {
                    // not a container: hit-test the component itself
                    comp = comp.getComponentAt(x - comp.getX(), y-comp.getY());
                }
                if (comp != null && comp.isVisible()) {
                    return comp;
                }
            }
        }
        return this;
    }
}
