/*
 * Base panel that shows one performance graph, refreshes it on a Swing timer, prints it and
 * reports performance errors. myInit shows the content, builds the right-click menu and reads the
 * refresh rate. setPanelFromDoc then starts or restarts a timer whose single tick calls
 * showContent and stops it, so each later refresh needs another setPanelFromDoc call. Subclasses
 * supply both drawGraph methods, which serve painting and printing, and may add menu items through
 * addMenuItem after buildPopup.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Base class for the performance graph panels.
 * 
 */
public abstract class PerfPanel extends DocPanel implements PerfConstants,
        Printable, ActionListener {
    
    /*
     * default refresh rate (in seconds)
     */
    protected int m_refrate = 30;
    
    protected String m_title;
    
    /**
     * Created lazily by getGraphData from the panel type; procPerformanceException reads this
     * field directly for the graph title.
     */
    protected PerfGraphData m_graphdata = null;
    
    /**
     * Created by the first setPanelFromDoc call and stopped by exit.
     */
    private Timer m_timer;
    
    protected JPopupMenu m_popup;
    
    /**
     * Number of pages that print reports as existing.
     */
    protected int m_pages = 1;
    
    protected boolean reducedSize = true;
    
    private Integer menuKey = null;
    
    protected void myInit() throws Exception {
        
        setBackground(BEIGE);
        setDoubleBuffered(true);
        
        // If showContentSync throws, myInit stops there and neither the popup nor the refresh rate
        // is set up.
        showContentSync();
        
        buildPopup();
        addMouseListener(new PopupListener(this));
        
        // The rate matters only when the timer is first built, because a Swing Timer keeps its
        // construction delay and restart does not reread m_refrate.
        setRefRate(getContext().getPerfRefRate(getType()));
    }
    
    protected void buildPopup() {
        m_popup = new JPopupMenu();
        addMenuItem("Print");
    }
    
    public String getPanelTitle() {
        return m_title;
    }
    public Integer getMenuKey() {
        return menuKey;
    }
    public void setMenuKey(Integer back) {
        menuKey = back;
    }
    
    /**
     * The item's text is also its action command, which actionPerformed compares with "Print";
     * other commands pass through this class's handler with no effect.
     */
    protected JMenuItem addMenuItem(String name) {
        JMenuItem jmi = new JMenuItem(name);
        jmi.addActionListener(this);
        m_popup.add(jmi);
        
        return jmi;
    }
    
    private void doRightClick(int x, int y) {
        Debug.print("right click");
        m_popup.show(this, x, y);
    }
    
    /**
     * Height is passed before width, matching the drawGraph signature.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawGraph(g, 0, 0, getHeight(), getWidth());
    }
    
    public void actionPerformed(ActionEvent e) {
        Debug.print("action performed for refresh");
        // A timer tick causes one refresh and then stops the timer, so refreshing resumes only
        // when setPanelFromDoc restarts it.
        if (e.getSource() == m_timer) {
            showContent();
            m_timer.stop();
            return;
        }
        Debug.print("action cmd = " + e.getActionCommand());
        if (e.getActionCommand().equals("Print")) {
            // The print dialog and job run on a new thread rather than inside this event handler,
            // and errors are shown through the context's error dialog.
            Thread printer = new Thread() {
                public void run() {
                    PrinterJob pj = PrinterJob.getPrinterJob();
                    pj.setPrintable(PerfPanel.this);
                    
                    if (pj.printDialog()) {
                        try {
                            pj.print();
                        } catch (Exception pe) {
                            getContext().showError(getContext().getFrame(), "Error",
                                    pe.toString());
                        }
                    }
                }
            };
            printer.start();
        }
    }
    
    public int print(Graphics g, PageFormat pf, int pageIndex)
            throws PrinterException {
        
        // Page indexes start at 0, so with m_pages at 1 only index 0 prints.
        if (pageIndex >= m_pages)
            return NO_SUCH_PAGE;
        
        // The imageable area is truncated to int and passed height before width, along with the
        // page number for subclasses that print several pages.
        drawGraph(g, (int) pf.getImageableX(), (int) pf.getImageableY(),
                (int) pf.getImageableHeight(), (int) pf.getImageableWidth(),
                pageIndex);
        
        return PAGE_EXISTS;
    }
    
    public abstract void drawGraph(Graphics g, int x, int y, int height,
            int width);
    
    public abstract void drawGraph(Graphics g, int x, int y, int height,
            int width, int pgNum);
    
    protected void setRefRate(int secs) {
        m_refrate = secs;
    }
    
    public void setReducedSize(boolean red) {
        reducedSize = red;
        setGraphSize();
    }
    
    public void setGraphData(PerfGraphData gd) {
        m_graphdata = gd;
    }
    
    public PerfGraphData getGraphData() {
        if (m_graphdata == null) {
            m_graphdata = new PerfGraphData(getType());
        }
        return m_graphdata;
    }
    
    public void setPanelFromDoc() {
        if (m_timer == null) {
            // m_refrate is in seconds while Timer takes milliseconds, so the default of 30 gives
            // 30000.
            m_timer = new Timer(m_refrate * 1000, this);
            m_timer.start();
        } else
            m_timer.restart();
    }
    
    public void resumePanelFromDoc() {
        setPanelFromDoc();
    }
    
    /**
     * Empty hook that setReducedSize calls, for subclasses that resize their graph.
     */
    protected void setGraphSize() {
        
    }
    
    static class PopupListener extends MouseAdapter {
        private final PerfPanel m_owner;
        
        PopupListener(PerfPanel owner) {
            m_owner = owner;
        }
        
        public void mouseClicked(MouseEvent e) {
            Debug.print("mouse clicked");
            if (e.getModifiers() == InputEvent.BUTTON1_MASK
                    && e.getClickCount() == 2) {
                
            }
        }
        
        /**
         * The popup check runs on both press and release because Swing reports the popup trigger
         * on different events depending on the platform.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }
        
        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                m_owner.doRightClick(e.getX(), e.getY());
            }
        }
    }
    
    public void procPerformanceException(PerformanceException e) {
        
        // call the frame class and put up an error message and remove the panel
        PerfFrame parent = (PerfFrame) getContext().getFrame();
        
        String errMsg = e.getMessage();
        
        String errText = null;
        String errCause = null;
        
        if (errMsg != null) {
            // the text before '#' is shown as the message, the rest as the cause
            int index = errMsg.indexOf('#');
            if (index >= 1) {
                // substring(0, index - 1) also drops the character just before '#', so "Port
                // offline #timeout" gives "Port offline" and "timeout"; a '#' at index 0 fails the
                // test above and the whole message stays as text.
                errText = errMsg.substring(0, index - 1);
                errCause = errMsg.substring(index + 1);
            } else {
                errText = errMsg;
            }
        }
        
        errText = (errText == null ? "" : errText)
                + "\n" + " " + " " + m_graphdata.getGraphTitle()
                + " graph will be closed.";
        
        JPanel errPanel = new JPanel(new BorderLayout());
        
        JLabel errLabel = new JLabel(errText);
        errPanel.add(errLabel, "North");
        
        // A cause that is blank after trimming gets no text area.
        if (errCause != null && errCause.trim().length() > 0) {
            JPanel errCausePanel = new JPanel();
            JTextArea errCauseTA = new JTextArea(3, 30);
            errCauseTA.setText(errCause);
            JScrollPane jsp = new JScrollPane(errCauseTA);
            jsp.setPreferredSize(new Dimension(500, 80));
            errCausePanel.add(jsp, "Center");
            errPanel.add(errCausePanel, "Center");
        }
        
        getContext().showError(parent, "Error", errPanel);
        
        // The panel is removed only after showError returns.
        parent.removePanel(this);
    }
    
    // Called when this panel is closed.
    public void exit() {
        m_timer.stop();
        
        PerfClient dc = (PerfClient) getDocClient();
        
        // A failed reference removal is only printed, and exit still completes.
        try {
            dc.removeReference();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("failed to remove references");
        }
    }
    
    public void setDocFromPanel() {
    }
    
    public String getDisplayName() {
        return "";
    }
    
}
