/*
 * Focus goes first to the given component when the layout policy accepts it, for example when it
 * is shown, enabled and focusable. A null or unacceptable component falls back to the first
 * component in layout order.
 */
package com.obroren.common.ui.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Focus order by layout, with the given component taking the focus first.
 */
public class TraversalPolicy extends LayoutFocusTraversalPolicy {

    private final Component defaultComponent;

    public TraversalPolicy(Component defaultComponent) {
        this.defaultComponent = defaultComponent;
    }

    public Component getDefaultComponent(Container root) {
        if (defaultComponent != null && accept(defaultComponent)) {
            return defaultComponent;
        }
        return super.getDefaultComponent(root);
    }
}
