/*
 * Shows log messages in a scrollable, read-only text window whose size and line limit come from
 * the shared properties map held by Services. Each println appends a timestamp header and the
 * message, counts lines, and clears the whole buffer once the count passes maxRows. A daemon
 * thread blinks the frame title while setBlinking(true) is in force, and otherwise waits on this
 * object's monitor. Resizing the frame writes the new width and height back into the same map, so
 * a later FMLog starts at that size.
 */
package com.obroren.fabman;

import com.obroren.web.eventview.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class FMLog {

    /**
     * Floor applied to maxRows after the configuration is read, so a configured limit of 20
     * becomes 100.
     */
    private static int DefaultLines = 100;  // minimum value for maxRows
    private static int MinFWidth = 100;
    private static int MinFHeight = 40;

    /**
     * Keys looked up in the properties map; their values must be Strings holding integers.
     */
    protected String PMFrameWidth = "FMLogFrameWidth";
    protected String PMFrameHeight = "FMLogFrameHeight";
    protected String PMMaxLines = "FMLogMaxLines";
    protected Map propMap;
    
    protected int fwidth = 400;  // default size for frame width;
    protected int fheight = 520; // default size for frame height;
    /**
     * Line count above which println clears the buffer; it is overwritten from the map and then
     * clamped.
     */
    protected int maxRows = 500;

    // to determine when to resize jta
    protected int filledRows = 0;
    /**
     * Row count the text area starts with and returns to on flush.
     */
    protected int rows = 10;
    protected int columns = 80;

    /**
     * Read and written only under this object's lock, which is also the monitor the blinker thread
     * waits on.
     */
    protected boolean blinkMode = false;

    // preferred size of the text area, restored on flush
    Dimension textPrefSize = new Dimension(fwidth, fheight);

    protected String Frame_Title = "Fabric Manager Log Messages";
    protected JTextArea jta;
    protected JScrollPane jsp;
    protected JFrame jf;

    public FMLog() {

        this.jta = new JTextArea(rows, columns);
        jta.setEditable(false);
        jta.setPreferredSize(textPrefSize);
        jsp = new JScrollPane(jta);
        jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        this.jf = new JFrame(Frame_Title);
        jf.getContentPane().add(jsp, BorderLayout.CENTER);
        jf.addComponentListener(new ComponentAdapter() {

            // Stores sizes as Strings, the same type the constructor requires when it reads these
            // keys back.
            public void componentResized(ComponentEvent e) {

                // propMap is assigned only near the end of the constructor, so resize events
                // before that point, or when there is no configuration, are not recorded.
                if (propMap == null)
                    return;

                propMap.put(PMFrameWidth, String.valueOf(jf.getSize().width));
                propMap.put(PMFrameHeight, String.valueOf(jf.getSize().height));

            }
        });

        // this obtains all installed look and feels,
        // PLAF = Pluggable Look And Feel:

        UIManager.LookAndFeelInfo[] installedPLAFs = UIManager.getInstalledLookAndFeels();

        // consider the system PLAF, to convert this into a valid class string,
        // that can be used, to set PLAF
        // System is typicall, one from installedPLAFs[]
        String system = UIManager.getSystemLookAndFeelClassName();

        // Applies the system look and feel only if it is among the installed ones; a failure is
        // logged and the loop goes on, leaving the default look.
        for (int i = 0; i < installedPLAFs.length; i++) {

            //foreach supported PLAF(s):
            if (system.equals(installedPLAFs[i].getClassName())) {
                try {
                    UIManager.setLookAndFeel(system);
                    break;
                } catch (UnsupportedLookAndFeelException e) {
                    e.printStackTrace(Debug.log);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace(Debug.log);
                } catch (InstantiationException e) {
                    e.printStackTrace(Debug.log);
                } catch (IllegalAccessException e) {
                    e.printStackTrace(Debug.log);
                }

            }

        }

        //forces all Swing comps. of the frame's comp.tree,
        //to update their UI.
        SwingUtilities.updateComponentTreeUI(jf.getContentPane());

        // Logged before the configured limits are read, so this first entry counts against the
        // default maxRows.
        println("logging started");

        //blinks the frame title while blink mode is on.
        Thread blinker = new Thread() {

            public void run() {
                while (true) {
                    // Blocks until setBlinking(true) is called; after each 1.2-second cycle it
                    // checks again, so turning blinking off stops it after the current cycle.
                    waitForBlinkmode();

                    jf.setTitle(" ");
                    try {
                        Thread.sleep(400);
                    } catch (InterruptedException ignore) {
                    }
                    jf.setTitle(Frame_Title);
                    try {
                        Thread.sleep(800);
                    } catch (InterruptedException ignore) {
                    }
                }

            }
        };
        // Daemon status keeps this endless loop from holding the JVM open at shutdown.
        blinker.setDaemon(true);
        blinker.start();

        // read entries from configuration
        if ((propMap = Services.getPropertiesMap()) == null) {
            jf.setSize(textPrefSize);
            return;  // no properties found
        }

        // A missing key becomes the empty string, which fails parsing below and leaves that field
        // at its default.
        Object      oValWidth = propMap.containsKey(PMFrameWidth)?propMap.get(PMFrameWidth): "";
        Object      oValHeight = propMap.containsKey(PMFrameHeight)?propMap.get(PMFrameHeight): "";
        Object      oValMax = propMap.containsKey(PMMaxLines)?propMap.get(PMMaxLines): "";

        if (!(oValWidth instanceof String)) {
            System.err.println("FMLog: " + PMFrameWidth + " has invalid type, assuming empty");
            oValWidth = "";
        }
        if (!(oValHeight instanceof String)) {
            System.err.println("FMLog: " + PMFrameHeight + " has invalid type, assuming empty");
            oValHeight = "";
        }
        if (!(oValMax instanceof String)) {
            System.err.println("FMLog: " + PMMaxLines + " has invalid type, assuming empty");
            oValMax = "";
        }

        // All three parses share one try, so the first bad value stops the rest: width "600" with
        // height "" gives 600 by 520 and keeps maxRows at 500.
        try {
            fwidth = Integer.parseInt((String)oValWidth);
            fheight = Integer.parseInt((String)oValHeight);
            maxRows = Integer.parseInt((String)oValMax);
        } catch (NumberFormatException e) {}

        // keep them big enough :-)
        fwidth = Math.max(fwidth, MinFWidth);
        // Clamped so a tiny configured size still leaves a usable window; for example, a height of
        // 10 becomes 40.
        fheight = Math.max(fheight, MinFHeight);

        textPrefSize = new Dimension(fwidth, fheight);
        jta.setPreferredSize(textPrefSize);
        jf.setSize(textPrefSize);
        
        maxRows = Math.max(maxRows, DefaultLines);
        
    }

    /**
     * Loops on the flag rather than relying on a single wake-up, so spurious wake-ups and
     * interrupts just resume the wait.
     */
    synchronized void waitForBlinkmode() {
        while (!blinkMode) {
            try {
                wait();
            } catch (InterruptedException ignore) {
            }
        }

    }

    /**
     * Called from println while the lock is held; synchronized methods are reentrant, so its own
     * println call proceeds on the same thread.
     */
    synchronized void flush() {
        jta.setText("");
        filledRows = 0;
        jta.setRows(rows);
        jta.setPreferredSize(textPrefSize);
        println("log buffer flushed, restarted");
    }

    /**
     * Counts two rows for the blank line and the timestamp header, plus one per non-empty line of
     * s, since StringTokenizer skips empty tokens.
     */
    public synchronized void println(String s) {
        /*  append date of each receive msg */
        jta.append("\n----------@ " + new Date() + "\n");
        filledRows += 2;
        
        JScrollBar jsb = jsp.getVerticalScrollBar();
        
        boolean bM =   (jsb.getMaximum() != jsb.getValue()? false : true);
        
        StringTokenizer st = new StringTokenizer(s, "\n");

        filledRows += st.countTokens();

        // Past the limit the whole buffer is cleared, and the message is appended after the flush
        // notice.
        if (filledRows > maxRows) {
            flush();
            filledRows += st.countTokens();
        }

        if (filledRows > rows)
            jta.setRows(filledRows);

        jta.append(s + "\n");
        
    }

    /**
     * Only turning blinking on needs a notify; turning it off is noticed by the blinker at its
     * next check.
     */
    public synchronized void setBlinking(boolean on) {
        blinkMode = on;

        if (blinkMode)
            notifyAll();
    }

    public void setVisible(boolean b) {
        jf.setVisible( b );
    }

}
