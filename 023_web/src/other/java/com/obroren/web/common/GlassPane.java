/*
 * Installs itself as the glass pane of the root pane that holds the given container and, while
 * visible, covers that window's content with a wait cursor and takes its mouse events.
 * setVisible(option, visible) picks the drawing mode. The original and new modes paint a
 * transparent panel that shows any panel set by setDisplayPanel. The cover mode fills the whole
 * area with the stored background colour and draws the message line by line.
 */
package com.obroren.web.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * GlassPane will supress user interactions on panes and display message with
 * Wait cursor.
 *
 */
public class GlassPane extends JPanel {

    public static final int ORIG_VIEW_OPTION = 0;
    public static final int COVER_VIEW_OPTION = 1;
    public static final int NEW_VIEW_OPTION = 2;

    private String msg = null;
    private Font msgFont = new Font("Dialog", Font.BOLD, 12);
    private Color msgColor = Color.blue;
    private Color bgColor = Color.lightGray;
    private JPanel displayPanel;
    private int option = ORIG_VIEW_OPTION;

    public GlassPane(Container container) {
        init();
        JRootPane rootPane = SwingUtilities.getRootPane(container);
        // SwingUtilities.getRootPane returns null when the container is not yet inside a root
        // pane, so the container must already be placed in a window before this runs.
        rootPane.setGlassPane(this);
    }

    private void init() {
        setLayout(new BorderLayout());
        super.setOpaque(false);
        super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        super.addKeyListener(new KeyAdapter() {});
        // Empty adapters are enough: Swing sends mouse events to the deepest visible component
        // that has mouse listeners, so a visible glass pane takes them from the components under
        // it.
        super.addMouseListener(new MouseAdapter() {});
        super.addMouseMotionListener(new MouseMotionAdapter() {});
    }

    public void setVisible(int option, boolean visible) {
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
        msgFont = font;
    }

    public Font getMessageFont() {
        return msgFont;
    }    

    public void setMessageColor(Color color) {
        msgColor = color;
    }

    /**
     * Only stores the colour used by the cover mode; it does not call super, so the panel's own
     * background property stays unchanged.
     */
    public void setBackground(Color color) {
        bgColor = color;
    }
    
    public void setDisplayPanel(JPanel p) {
        removeAll();
        displayPanel = p;
        add(p, BorderLayout.CENTER);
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
                g.setFont(msgFont);
                g.setColor(msgColor);
                // Lines start 5 pixels from the left with the first baseline at 20, and each later
                // baseline moves down by the font size plus 5; with the default 12-point font the
                // baselines are 20, 37 and 54.
                int x = 5, y = 20;
                StringTokenizer st = new StringTokenizer(msg, "\n");
                while (st.hasMoreTokens()) {
                	String str = st.nextToken();
                	g.drawString(str, x, y);
                	y += (msgFont.getSize() + 5);
                }
                break;
            default:
            	super.paintComponent(g);
        }   
    }
}
