/*
 * A button that opens a page when clicked, through either a Browser or an applet's context. Every
 * public constructor funnels into the thirteen-argument constructor() helper, which stores
 * settings, loads the icon and finally calls setURL. setURL turns the page address into m_url;
 * unless m_inPlace is set, it wraps the address in a request to openwin.html carrying a window
 * title, menu and resize flags, window size and screen size. Hovering shows the long description
 * in a status bar and clears it on exit.
 */
package com.obroren.gui;

import com.obroren.web.eventview.Debug;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class URLButton
    extends JButton 
    implements ActionListener, MouseListener {

    protected String    m_pageURL;
    protected String    m_statusBarMessage;
    protected boolean   m_noMenus;
    protected boolean   m_resizable;
    protected boolean   m_inPlace;
    protected Dimension m_windowSize;
    protected URL       m_url;
    protected Browser   m_browser;
    protected Applet    m_applet;
    protected AppletContext m_appletContext;

    protected final static Cursor HAND_CURSOR =
        new Cursor(Cursor.HAND_CURSOR);
    protected final static Cursor DEFAULT_CURSOR =
        new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Window size put into the openwin request when the caller passes no size.
     */
    protected final static int DEFAULT_WINWIDTH = 640;
    protected final static int DEFAULT_WINHEIGHT = 605;

    protected URLButton() {
    }
    
    public URLButton(
        String label, String href, String iconname, String shortdesc, String longdesc, 
        Browser browser, Dimension size, boolean hideMenubar, int align, Dimension winsize) {

        constructor(
            label, href, iconname, shortdesc, longdesc,
            browser, null, null, size, hideMenubar, align, winsize);
    }

    public URLButton(
        String label, String href, String iconname, String shortdesc, String longdesc, 
        Dimension size, Applet applet, AppletContext context, boolean hideMenubar, int align, Dimension winsize) {

        constructor(
            label, href, iconname, shortdesc, longdesc,
            null, applet, context, size, hideMenubar, align, winsize);
    }

    public URLButton(
        String label, String href, String iconname, String shortdesc, String longdesc, 
        Dimension size, Applet applet, AppletContext context, boolean hideMenubar, boolean resize, int align, Dimension winsize) {

        constructor(
            label, href, iconname, shortdesc, longdesc,
            null, applet, context, size, hideMenubar, resize, align, winsize);
    }
    
    /**
     * Passes a null icon name so constructor() loads nothing, then sets the given Icon directly.
     */
    public URLButton(
        String label, String href, Icon icon, String shortdesc, String longdesc, 
        Browser browser, Dimension size, boolean hideMenubar, int align, Dimension winsize) {

        constructor(
            label, href, null, shortdesc, longdesc,
            browser, null, null, size, hideMenubar, align, winsize);
        setIcon(icon);
    }

    /**
     * A Browser takes precedence over an applet context; with neither, or with no resolved URL, a
     * click does nothing. Since constructor() sets m_inPlace to false, the "tempwindow" target is
     * used unless a subclass changes the flag.
     */
    public void actionPerformed(ActionEvent e) {
        if (m_url == null) {
            return;
        }
        if (m_browser == null) {
            if (m_appletContext == null) {
                return;
            }
            else {
                if (m_inPlace == true) {
                    m_appletContext.showDocument(m_url);
                }
                else {
                    m_appletContext.showDocument(m_url, "tempwindow");
                }
            }
        } else {
            if (m_inPlace == true) {
                m_browser.showDocument(m_url);
            }
            else {
                m_browser.showDocument(m_url, "tempwindow");
            }
        }
    }

    /**
     * Variant without the resize flag; the page window is then requested as not resizable.
     */
    protected void constructor(
        String label, String href, String iconname, String shortdesc, String longdesc,
        Browser browser, Applet applet, AppletContext context, Dimension size, boolean hideMenubar, int align, Dimension winsize) {
        constructor(
            label, href, iconname, shortdesc, longdesc, browser, applet, context, size, hideMenubar, false, align, winsize);
    }

    protected void constructor(
        String label, String href, String iconname, String shortdesc, String longdesc,
        Browser browser, Applet applet, AppletContext context, Dimension size, boolean hideMenubar, boolean resize, int align, Dimension winsize) {

        setText(label);

        // The long description becomes the status-bar text, and the short one becomes the tooltip.
        m_statusBarMessage = longdesc;

        m_browser = browser;
        m_applet = applet;
        m_appletContext = context;
        m_pageURL = href;
        m_noMenus = hideMenubar;
        m_resizable = resize;
        m_inPlace = false;
        // A null winsize falls back to 640 by 605.
        if (winsize == null) {
            m_windowSize = new Dimension(DEFAULT_WINWIDTH, DEFAULT_WINHEIGHT);
        }
        else {
            m_windowSize = winsize;
        }

        // Runs after m_applet is stored, because relative icon names resolve against the applet's
        // code base.
        if (iconname != null) {
            setIcon(iconname);
        }
        setToolTipText(shortdesc);
        // Using the same minimum, preferred and maximum size pins the button at that size in
        // layouts that honor these sizes.
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
        setHorizontalAlignment(align);
        addActionListener(this);
        addMouseListener(this);
        // Must come last, because it reads m_pageURL, m_applet, m_inPlace, m_noMenus, m_resizable
        // and m_windowSize, all set above.
        setURL();
    }

    public void mouseClicked(MouseEvent e) {
    }

    /**
     * An applet's status bar is used when an applet is present and active; otherwise the Browser's
     * status is used, if there is a Browser.
     */
    public void mouseEntered(MouseEvent e) {
        setCursor(HAND_CURSOR);
        if (m_applet == null) {
            if (m_browser != null) {
                m_browser.showStatus(m_statusBarMessage);
            }
        }
        else if (m_applet.isActive()) {
            m_applet.showStatus(m_statusBarMessage);
        }
    }

    /**
     * Mirrors mouseEntered, clearing the message with an empty string.
     */
    public void mouseExited(MouseEvent e) {
        setCursor(DEFAULT_CURSOR);
        if (m_applet == null) {
            if (m_browser != null) {
                m_browser.showStatus("");
            }
        }
        else if (m_applet.isActive()) {
            m_applet.showStatus("");
        }
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Tries iconname as an absolute URL first, then relative to the applet code base; without an
     * applet, or if both attempts fail, the error is logged and the icon stays as it was.
     */
    protected void setIcon(String iconname) {
        if (iconname != null) {
            URL url = null;
            try {
                url = new URL(iconname);
            }
            catch(MalformedURLException mue) {
                if (m_applet == null) {
                    mue.printStackTrace(Debug.log);
                    return;
                }
                try {
                    url = new URL(m_applet.getCodeBase(), iconname);
                }
                catch(MalformedURLException mue2) {
                    mue2.printStackTrace(Debug.log);
                    return;
                }
            }
            new GrayFilter(true, 75);
            ImageIcon ii = new ImageIcon(url);
            setIcon(ii);
            // The disabled icon is a grayed copy of the same image.
            setDisabledIcon(new ImageIcon(GrayFilter.createDisabledImage(ii.getImage())));
        }
    }

    protected void setURL() {
        URL url = null;
        String href = "";
        try {
            url = new URL(m_pageURL);
            href = m_pageURL;
        }
        catch(MalformedURLException mue) {
            if (m_applet == null) {
                mue.printStackTrace(Debug.log);
                m_url = null;
                return;
            }
            else {
                href = m_applet.getCodeBase().toString() + m_pageURL;
            }
        }

        // window title: the page URL with every non-alphanumeric character replaced by 'X'
        StringBuffer parameters = new StringBuffer();
        for (int i = 0; i < href.length(); i++) {
            if (Character.isLetterOrDigit(href.charAt(i))) {
                parameters.append(href.charAt(i));
            }
            else {
                parameters.append('X');
            }
        }
        String windowtitle = new String(parameters);

        try {
            if (m_inPlace == true) {
                m_url = new URL(href);
            }
            else {
                // hideMenubar true yields menus=no, and m_resizable true yields resize=yes.
                String menus = m_noMenus == true ? "no" : "yes";

                String resize = m_resizable == true ? "yes" : "no";

                Dimension screendim = Toolkit.getDefaultToolkit().getScreenSize();

                m_url = new URL(
                    url == null ? m_applet.getCodeBase() : url, ("openwin.html?"
                        + "openurl=" + href
                        + ",wintitle=" + windowtitle
                        + ",menus=" + menus
                        + ",resize=" + resize
                        + ",width=" + m_windowSize.width
                        + ",height=" + m_windowSize.height
                        + ",screenWidth=" + (int)screendim.getWidth()
                        + ",screenHeight=" + (int)screendim.getHeight())
                        );
            }
        }
        catch(MalformedURLException mue) {
            // On failure m_url keeps its previous value, which is null on first construction.
            mue.printStackTrace(Debug.log);
        }
    }
}
