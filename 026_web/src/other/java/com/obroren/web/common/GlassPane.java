/*
 * Installs itself as the glass pane of the frame, dialog, window, internal frame or applet given
 * to its constructor, and while shown it takes mouse and key input away from what lies beneath and
 * shows a wait cursor. Each time the caller shows or hides the pane with setVisible(int, boolean),
 * it also picks a paint mode. The original mode paints like a plain transparent panel. Cover mode
 * fills the area with the stored colour and writes the message over it, and an optional display
 * panel can fill the centre.
 */
package com.obroren.web.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class GlassPane extends JPanel {
    public static final int ORIG_VIEW_OPTION = 0;
    public static final int COVER_VIEW_OPTION = 1;
    public static final int NEW_VIEW_OPTION = 2;

    private String msg = null;
    private Font msgFont = new Font("Dialog", Font.BOLD, 12);
    private Color msgColor = Color.blue;

    private Color bgColor = Color.lightGray;

    private JPanel displayPanel;

    /**
     * Paint mode read by paintComponent; NEW_VIEW_OPTION and any value other than
     * COVER_VIEW_OPTION paint as the original view.
     */
    private int option = ORIG_VIEW_OPTION;

    public GlassPane(JInternalFrame iframe) {
        super();
        init();
        iframe.setGlassPane(this);
    }

    public GlassPane(JWindow window) {
        super();
        init();
        window.setGlassPane(this);
    }

    public GlassPane(JFrame frame) {
        super();
        init();
        frame.setGlassPane(this);
    }

    public GlassPane(JDialog dialog) {
        super();
        init();
        dialog.setGlassPane(this);
    }

    public GlassPane(JApplet applet) {
        super();
        init();
        applet.setGlassPane(this);
    }

    private void init() {
        this.setLayout(new BorderLayout());
        // Non-opaque so the covered components stay visible through the pane unless cover mode
        // paints over them.
        super.setOpaque(false);
        super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // empty listeners so that input events are swallowed by the glass pane
        super.addKeyListener(new KeyAdapter() {
        });
        super.addMouseListener(new MouseAdapter() {
        });
        super.addMouseMotionListener(new MouseMotionAdapter() {
        });
    }

    public void setVisible(int option, boolean visible) {
        // The mode is stored before showing, because the repaint below reads it.
        this.option = option;
        super.setVisible(visible);
        revalidate();
        repaint();
    }

    public void setCursor(Cursor cursor) {
        super.setCursor(cursor);
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public void setMessageFont(Font font) {
        this.msgFont = font;
    }

    public Font getMessageFont() {
        return msgFont;
    }

    public void setMessageColor(Color color) {
        this.msgColor = color;
    }

    /**
     * Keeps the colour for cover mode only; the panel's own background property is left unchanged.
     */
    public void setBackground(Color color) {
        this.bgColor = color;
    }

    public void setDisplayPanel(JPanel panel) {
        // Any earlier child is dropped, so the pane holds only the newest display panel, which
        // fills the centre.
        this.removeAll();
        this.displayPanel = panel;
        this.add(panel, BorderLayout.CENTER);
    }

    public final void paintComponent(Graphics g) {
        switch (option) {
        case ORIG_VIEW_OPTION:
            super.paintComponent(g);
            break;
        case COVER_VIEW_OPTION:
            Dimension size = super.getSize();
            g.setColor(bgColor);
            g.fillRect(0, 0, size.width, size.height);

            g.setFont(this.msgFont);
            g.setColor(this.msgColor);

            int x = 5;
            int y = 20;

            if (msg != null) {
                // Each line starts 5 pixels from the left; with a 12 point font the baselines fall
                // at 20, 37 and 54, and blank lines between consecutive newlines are skipped
                // because StringTokenizer returns no empty tokens.
                StringTokenizer st = new StringTokenizer(msg, "\n");
                while (st.hasMoreTokens()) {
                    String str = st.nextToken();
                    g.drawString(str, x, y);
                    y += msgFont.getSize() + 5;
                }
            }
            break;
        default:
            super.paintComponent(g);
            break;
        }
    }
}
