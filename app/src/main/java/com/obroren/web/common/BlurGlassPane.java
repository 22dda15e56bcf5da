package com.obroren.web.common;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.UIManager;

/**
 * A glass pane for a root pane that, while shown, greys out the content beneath it and takes
 * the mouse and key events, so that nothing under it can be used.
 */
public class BlurGlassPane extends JPanel {
    private JRootPane rootPane;

    public BlurGlassPane(JRootPane rootPane) {
        this.rootPane = rootPane;
        setOpaque(false);
        addMouseListener(new MouseAdapter() { });
        addKeyListener(new KeyAdapter() { });
    }

    /**
     * Paints the panel background at alpha 150 of 255 over the content.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g.create();
        Color bg = UIManager.getColor("Panel.background");
        g2d.setColor(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 150));
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.dispose();
    }
}
