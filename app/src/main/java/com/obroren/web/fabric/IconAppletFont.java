/*
 * Label with a 9-point copy of its font, left aligned, and minimum and preferred size both fixed
 * at 110 by 10.
 */
package com.obroren.web.fabric;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class IconAppletFont extends JLabel {
    public IconAppletFont() {
        constructor();
    }
    public IconAppletFont(String title) {
        super(title);
        constructor();
    }
    /**
     * Runs after the JLabel constructor, so getFont returns the font the look and feel set, and
     * only the size changes.
     */
    private void constructor() {
        setFont(new Font(getFont().getFontName(),
	                 getFont().getStyle(), 9));
        setAlignmentX(Component.LEFT_ALIGNMENT);
        setHorizontalAlignment(SwingConstants.LEFT);
        Dimension cur = new Dimension(110, 10);
        setMinimumSize(cur);
        setPreferredSize(cur);
    }
}
