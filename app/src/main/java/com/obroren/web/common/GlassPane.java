package com.obroren.web.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A "glass pane" is used to block component input without affecting their
 * look and feel. The glass pane mechanism is used to block input to all
 * components associated with a given rootpane.
 */
public class GlassPane extends JPanel
{
    ///// CONSTANTS
    public static final int ORIG_VIEW_OPTION  = 0;
    public static final int COVER_VIEW_OPTION = 1;
    public static final int NEW_VIEW_OPTION   = 2;

    ///// FIELDS
    private String msg = null;
    private Font   msgFont = new Font("Dialog", Font.BOLD, 12);
    private Color  msgColor = Color.blue;
    private Color  bgColor  = Color.lightGray;
    private JPanel displayPanel;
    private int    option = ORIG_VIEW_OPTION;


    ///// CONSTRUCTORS

    /**
     * Sets this glass pane as the component's top-most component
     * via javax.swing.SwingUtilities.getRootPane(container).setGlassPane().
     *
     * @param container the root pane's container.
     * @see javax.swing.SwingUtilities#getRootPane(java.awt.Component)
     * @see javax.swing.JRootPane#setGlassPane(java.awt.Component)
     */
    public GlassPane(Container container)
    {
        init();  // initialize values, layouts, and listeners

        // getRootPane returns null when the container has no JRootPane ancestor, so the container
        // must already sit in a window or applet or this throws NullPointerException. Listeners
        // are installed first by init().
        SwingUtilities.getRootPane(container).setGlassPane(this);
    }

    /**
     * Initializes the glass pane by assigning the layout, etc.
     */
    private void init()
    {
        setLayout(new BorderLayout());

        // Non-opaque so that in ORIG_VIEW_OPTION the layers beneath show through;
        // COVER_VIEW_OPTION paints its own full background instead.
        super.setOpaque(false);
        // The wait cursor shows over the whole root pane area while this pane is visible.
        super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Marks every key event delivered to this pane as consumed.
        super.addKeyListener(new KeyListener() {
                public void keyPressed(KeyEvent kv) {
                    consume(kv);
                }
                public void keyReleased(KeyEvent kv) {
                    consume(kv);
                }
                public void keyTyped(KeyEvent kv) {
                    consume(kv);
                }
                private void consume(KeyEvent kv) {
                    kv.consume();
                }
            });

        // forward mouse events to the deepest child component under the pointer
        super.addMouseListener(new MouseListener() {
                // Having a mouse listener makes this pane receive the mouse events over its area,
                // so components in the layers beneath never get them; events reach only components
                // inside this pane, such as the display panel.
                public void mousePressed(MouseEvent mv) {
                    Component c = SwingUtilities.getDeepestComponentAt(
                                                     GlassPane.this, mv.getX(), mv.getY());
                    if (c != null && c != GlassPane.this) {
                        mv = SwingUtilities.convertMouseEvent(GlassPane.this, mv, c);
                        c.dispatchEvent(mv);
                    }
                }
                public void mouseReleased(MouseEvent mv) {
                    Component c = SwingUtilities.getDeepestComponentAt(
                                                     GlassPane.this, mv.getX(), mv.getY());
                    if (c != null && c != GlassPane.this) {
                        mv = SwingUtilities.convertMouseEvent(GlassPane.this, mv, c);
                        c.dispatchEvent(mv);
                    }
                }
                public void mouseClicked(MouseEvent mv) {
                    Component c = SwingUtilities.getDeepestComponentAt(
                                                     GlassPane.this, mv.getX(), mv.getY());
                    if (c != null && c != GlassPane.this) {
                        mv = SwingUtilities.convertMouseEvent(GlassPane.this, mv, c);
                        c.dispatchEvent(mv);
                    }
                }
                public void mouseEntered(MouseEvent mv) {
                    Component c = SwingUtilities.getDeepestComponentAt(
                                                     GlassPane.this, mv.getX(), mv.getY());
                    if (c != null && c != GlassPane.this) {
                        mv = SwingUtilities.convertMouseEvent(GlassPane.this, mv, c);
                        c.dispatchEvent(mv);
                    }
                }
                public void mouseExited(MouseEvent mv) {
                    Component c = SwingUtilities.getDeepestComponentAt(
                                                     GlassPane.this, mv.getX(), mv.getY());
                    if (c != null && c != GlassPane.this) {
                        mv = SwingUtilities.convertMouseEvent(GlassPane.this, mv, c);
                        c.dispatchEvent(mv);
                    }
                }
            });

        // forward mouse-motion events to the deepest child component under the pointer
        super.addMouseMotionListener(new MouseMotionListener() {
                public void mouseDragged(MouseEvent mv) {
                    Component c = SwingUtilities.getDeepestComponentAt(
                                                     GlassPane.this, mv.getX(), mv.getY());

                    if (c != null && c != GlassPane.this) {
                        mv = SwingUtilities.convertMouseEvent(GlassPane.this, mv, c);
                        c.dispatchEvent(mv);
                    }
                }
                public void mouseMoved(MouseEvent mv) {
                    Component c = SwingUtilities.getDeepestComponentAt(
                                                     GlassPane.this, mv.getX(), mv.getY());
                    if (c != null && c != GlassPane.this) {
                        mv = SwingUtilities.convertMouseEvent(GlassPane.this, mv, c);
                        c.dispatchEvent(mv);
                    }
                }
            });

    }


    ///// PUBLIC METHODS

    /**
     * Shows or hides the glass pane, using the given view option when painting.
     */
    public void setVisible(int option, boolean visible)
    {
        // Stored before the visibility change so the repaint that follows uses the new mode.
        this.option = option;

        super.setVisible(visible);

        // Lays out the display panel again when the pane is shown or hidden.
        revalidate();
        repaint();         // repaint panel
    }

    /**
     * Sets the cursor image to the specified cursor.
     */
    public void setCursor(Cursor cursor)
    {
        super.setCursor(cursor);
    }

    /**
     * Sets the message for the top-most cover pane.
     */
    public void setMessage(String msg)
    {
        this.msg = msg;
    }

    /**
     * Set the font to be used when drawing the message.
     *
     * @param font a font.
     */
    public void setMessageFont(Font font)
    {
        this.msgFont = font;
    }

    public Font getMessageFont()
    {
        return msgFont;
    }

    /**
     * Sets the color to be used when drawing the message.
     */
    public void setMessageColor(Color color)
    {
        this.msgColor = color;
    }

    /**
     * Sets the background color for the top-most cover pane.
     */
    public void setBackground(Color color)
    {
        // Only records the color used by COVER_VIEW_OPTION; the JPanel background itself is left
        // unchanged.
        this.bgColor = color;
    }

    /**
     * Sets a JPanel over the top-most pane/frame layers.
     */
    public void setDisplayPanel(JPanel panel)
    {
        // Keeps at most one display panel, which fills the BorderLayout center.
        removeAll();

        displayPanel = panel;

        add(displayPanel, BorderLayout.CENTER);
    }

    /**
     * Paints the pane according to the current view option; the cover view
     * fills the pane with the background color and draws the message line by line.
     */
    public final void paintComponent(Graphics g)
    {
        // NEW_VIEW_OPTION and any unknown value paint like ORIG_VIEW_OPTION.
        switch (option) {
            case ORIG_VIEW_OPTION:
                // JPanel's paintComponent method is still used so that
                // overlying component layers may be viewed.
                super.paintComponent(g);
                break;
            case COVER_VIEW_OPTION: {
                Dimension size = super.getSize();

                g.setColor(this.bgColor);
                g.fillRect(0,0,size.width,size.height);

                g.setFont(this.msgFont);
                g.setColor(this.msgColor);

                int x = 5; int y = 20;

                // msg starts as null, so setMessage must be called before showing
                // COVER_VIEW_OPTION or StringTokenizer throws NullPointerException. Consecutive
                // newlines yield no empty tokens, so blank lines are dropped.
                StringTokenizer t = new StringTokenizer(msg,"\n");

                while (t.hasMoreTokens()) {
                    g.drawString(t.nextToken(),x,y);
                    // Baselines step by font size plus 5; with the default 12-point font, lines
                    // sit at y = 20, 37, 54.
                    y += this.msgFont.getSize() + 5;
                }
            } break;
            default:
                super.paintComponent(g);
        }
    }

}
