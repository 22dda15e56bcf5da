/*
 * Static holder for application-wide objects: browser launcher, status label, icon cache, main
 * frame, thread pool, configuration map and log window. setPropertiesMap must run before getFMLog
 * returns anything but null, and the main frame stays null until setMainFrame is called.
 */
package com.obroren.fabman;

import com.obroren.gui.Browser;
import com.obroren.gui.BrowserImpl;
import com.obroren.util.IconCache;
import com.obroren.util.threadpool.MonitoredJobQueue;
import com.obroren.util.threadpool.ThreadPool;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;

public class Services {

    /**
     * The assignment inside this initializer creates the status label; m_status has no initializer
     * of its own, so the label set here is kept and shared with the browser.
     */
    private static Browser      m_browser = new BrowserImpl(m_status = new JLabel());
    private static FMLog        m_fmlog;
    private static JLabel       m_status;

    private static IconCache    m_iconcache = new IconCache();
    private static JFrame       m_mainframe = null;

    private static ThreadPool   m_threadpool;
    private static Map          m_properties;

    public static Browser getBrowser() {
        return m_browser;
    }
    
    public static FMLog  getFMLog() {
        return m_fmlog;
    }

    public static IconCache getIconCache() {
        return m_iconcache;
    }
    
    public static JFrame getMainFrame() {
        return m_mainframe;
    }
    
    public static MonitoredJobQueue getMonitoredJobQueue() {
        return m_threadpool;
    }

    public static Map getPropertiesMap() {
        return m_properties;
    }
    
    public static JLabel getStatus() {
        return  m_status;
    }
    
    protected static void setMainFrame( JFrame mainFrame ) {
        m_mainframe = mainFrame;
    }

    //open log-frame,assigne from configuration.
    protected static void setPropertiesMap( Map properties ) {
        // Assigned before the FMLog is built because the FMLog constructor reads its settings
        // through getPropertiesMap.
        m_properties = properties;
        m_fmlog = new FMLog();
    }

}
