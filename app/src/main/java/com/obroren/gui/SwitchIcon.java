/*
 * A URL button that also listens for status changes and colors its background by the new status
 * value.
 */
package com.obroren.gui;

import com.obroren.web.eventview.Debug;
import com.obroren.web.fabric.Status;
import com.obroren.web.fabric.StatusListener;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.Icon;

public class SwitchIcon
    extends URLButton
    implements StatusListener {

    private static final Color UNKNOWN      = new Color(153,204,204);
    private static final Color HEALTHY      = new Color(102,153,102);
    private static final Color MARGINAL     = new Color(255,204,102);
    private static final Color DOWN         = new Color(255,102,102);
    private static final Color UNMONITORED  = new Color(102,153,204);

    /**
     * Instance initializers run after the superclass constructor, so this captures the background
     * as URLButton left it; it is used to restore the color for unrecognized values.
     */
    private final Color BACKGROUND = getBackground();
    
    public SwitchIcon(
        String label, String href, String iconname, String shortdesc, String longdesc, Browser browser,
        Dimension size, boolean hideMenubar, int align, Dimension winsize) {
        super( label, href, iconname, shortdesc, longdesc, browser, size, hideMenubar, align, winsize );
    }

    public SwitchIcon(
        String label, String href, String iconname, String shortdesc, String longdesc,
        Dimension size, Applet applet, AppletContext context, boolean hideMenubar, int align, Dimension winsize) {
        super( label, href, iconname, shortdesc, longdesc, size, applet, context, hideMenubar, align, winsize );
    }

    public SwitchIcon(
        String label, String href, Icon icon, String shortdesc, String longdesc,
        Browser browser, Dimension size, boolean hideMenubar, int align, Dimension winsize) {
        super( label, href, icon, shortdesc, longdesc, browser, size, hideMenubar, align, winsize );
    }

    /**
     * Only the new status is used: value 1 paints the healthy color, 2 the marginal color and 3
     * the down color, while any other value resets the background and logs the value.
     */
    public void statusChanged( Status oldStat, Status status, String switchname ) {
        switch ( status.getValue() ) {
            case 1:
                setBackground(HEALTHY);
                break;
            case 2:
                setBackground(MARGINAL);
                break;
            case 3:
                setBackground(DOWN);
                break;
            default :
                setBackground(BACKGROUND);
                Debug.log.println("Unrecognized Status:"+ status.getValue());
        }
        // Repaints so the new color shows at once.
        repaint();
    }

}
