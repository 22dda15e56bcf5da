/*
 * Reacts to tab changes on a MainTabbedPane by showing a wait cursor on the pane and on the
 * top-level parent window. For the General, SFP, statistics and FCIP tabs, it records the selected
 * tab in PortSplitPane and saves the tab choice in the preferences. Exceptions are logged rather
 * than thrown, and the finally block always leaves both cursors at the default.
 */
package com.obroren.web.port.event;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.fcip.view.FCIPQosTcpStatsVA;
import com.obroren.web.fcip.view.FCIPStatisticsVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.SFPVAImpl;
import com.obroren.web.port.view.StatisticsVAImpl;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class implements listener for the Tab Pane
 */
public class TabPaneListener implements ChangeListener {
    
    /**
     * Logger instance
     */
    private static Logger logger = WTLoggerFactory.getLogger(TabPaneListener.class);
    
    public TabPaneListener() {}
    
    /** 
     * It listens for  tab selection events.
     * @param event ChangeEvent
     */
    public void stateChanged(ChangeEvent event) {
        // The event source is cast to MainTabbedPane, so this listener must only be registered on
        // one.
        MainTabbedPane pane = (MainTabbedPane)event.getSource();
        
        try {
            Cursor existingCursor = pane.getCursor();
            
            // There may be no top-level parent, so each use of it is guarded against null.
            if (GUIServices.getInstance().getTopLevelParent() != null) {
                GUIServices.getInstance().getTopLevelParent().setCursor(
                        new Cursor(Cursor.WAIT_CURSOR));               
            }
            pane.setCursor( new Cursor(Cursor.WAIT_CURSOR));
            
            // getSelectedIndex is -1 when no tab is selected.
            int selectedIndex = pane.getSelectedIndex();
            // On this return the finally block resets both the pane and the top-level parent
            // to the default cursor.
            if(selectedIndex == -1) 
                return;
            // The tab is looked up by the same index among the pane's child components.
            Component tab = pane.getComponent(selectedIndex);
            // Only these view types are handled; for any other tab only the cursor reset in the
            // finally block takes place.
            if( tab instanceof GeneralVAImpl ||
                tab instanceof SFPVAImpl ||
                tab instanceof StatisticsVAImpl ||
                tab instanceof FCIPStatisticsVAImpl ||
                tab instanceof FCIPTunnelVAImpl ||
                tab instanceof FCIPQosTcpStatsVA
                ) {
              ViewAdapter view = (ViewAdapter)tab;
              view.getComponent();

              // The tab's toString value is stored as the previously selected tab.
              PortSplitPane.getInstance().setPrevSelectedTab(tab.toString());
              
              pane.setCursor( existingCursor);              
              if (GUIServices.getInstance().getTopLevelParent() != null) {
                  GUIServices.getInstance().getTopLevelParent().setCursor(
                              existingCursor);
              }
              // Saves which tab is selected under the key "port.fctab".
              WTPreferences.getInstance().saveTab(pane, "port.fctab");
            }       
        }catch(Exception e) {
            // Catching every exception here keeps errors from reaching the Swing event dispatch,
            // and the finally block still runs afterwards.
            logger.error("Error Occurred:", e);
        }
        finally {
             // Runs last, so the pane and the top-level parent always end with the default
             // cursor, even over the one restored above.
             pane.setCursor( new Cursor(Cursor.DEFAULT_CURSOR));
             if (GUIServices.getInstance().getTopLevelParent() != null) {
                 GUIServices.getInstance().getTopLevelParent().setCursor(
                         new Cursor(Cursor.DEFAULT_CURSOR));
             }
        }
    }
}
