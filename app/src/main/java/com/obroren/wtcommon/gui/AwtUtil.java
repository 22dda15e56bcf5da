package com.obroren.wtcommon.gui;

import com.obroren.web.common.GlassPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * AWT helpers: the frame and the glass pane of a component, and GridBag constraints in one call.
 */
public class AwtUtil {

    /**
     * Returns the frame that holds the component (the component itself if it is one), or null.
     */
    public static Frame getParentFrame(Component c) {
        while (c != null && !(c instanceof Frame)) {
            c = c.getParent();
        }
        return (Frame) c;
    }

    /**
     * Returns the glass pane of the container's root pane as a {@link GlassPane}, putting a new one
     * in place if the root pane has another kind; null if the container has no root pane.
     */
    public static GlassPane getGlassPane(Container container) {
        JRootPane rootPane = SwingUtilities.getRootPane(container);
        if (rootPane == null) {
            return null;
        }
        Component glass = rootPane.getGlassPane();
        if (glass instanceof GlassPane) {
            return (GlassPane) glass;
        }
        return new GlassPane(container);
    }

    public static GridBagConstraints getGBConstraints(int x, int y, double weightx, double weighty, int width,
            int height, boolean fillHorizontal, boolean fillVertical) {
        return getGBConstraints(x, y, weightx, weighty, width, height, new Insets(0, 0, 0, 0),
                GridBagConstraints.CENTER, fillHorizontal, fillVertical);
    }

    public static GridBagConstraints getGBConstraints(int x, int y, double weightx, double weighty, int width,
            int height, Insets insets, boolean fillHorizontal, boolean fillVertical) {
        return getGBConstraints(x, y, weightx, weighty, width, height, insets, GridBagConstraints.CENTER,
                fillHorizontal, fillVertical);
    }

    /**
     * @param fillHorizontal whether the component fills its cell's width
     * @param fillVertical whether the component fills its cell's height
     */
    public static GridBagConstraints getGBConstraints(int x, int y, double weightx, double weighty, int width,
            int height, Insets insets, int anchor, boolean fillHorizontal, boolean fillVertical) {
        int fill;
        if (fillHorizontal && fillVertical) {
            fill = GridBagConstraints.BOTH;
        } else if (fillHorizontal) {
            fill = GridBagConstraints.HORIZONTAL;
        } else if (fillVertical) {
            fill = GridBagConstraints.VERTICAL;
        } else {
            fill = GridBagConstraints.NONE;
        }
        return new GridBagConstraints(x, y, width, height, weightx, weighty, anchor, fill, insets, 0, 0);
    }
}
