package com.obroren.web.port.event;

import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.view.FCIPStatisticsVAImpl;
import com.obroren.web.fcip.view.FCIPTunnelVAImpl;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortSplitPane;
import com.obroren.web.port.view.SFPVAImpl;
import com.obroren.web.port.view.StatisticsVAImpl;

import java.awt.Cursor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TabPaneListener implements ChangeListener 
{
   public void stateChanged(ChangeEvent e)
   {
      try
      {
         // If the event source is not a MainTabbedPane, the cast throws, and the catch below
         // handles it.
         MainTabbedPane tabbedPane = (MainTabbedPane)e.getSource();
         // Kept so the wait cursor set below can be undone after the selected view is built.
         java.awt.Cursor prevCursor = tabbedPane.getCursor();
         if (GUIServices.getInstance().getTopLevelParent() != null)
         {
            GUIServices.getInstance().getTopLevelParent().setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
         }
         tabbedPane.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
         int selectedIndex = tabbedPane.getSelectedIndex();
         // -1 means no tab is selected, so there is nothing to build.
         if(selectedIndex != -1)
         {
            Object component = tabbedPane.getComponent(selectedIndex);
            //handle tabs we need to refresh:
            if((component instanceof GeneralVAImpl) || (component instanceof SFPVAImpl) || (component instanceof StatisticsVAImpl)
                  || (component instanceof FCIPStatisticsVAImpl) || (component instanceof FCIPTunnelVAImpl))
            {
               //let the selected view build its component:
               ((ViewAdapter)component).getComponent();
               //store most recently clicked tab:
               PortSplitPane.getInstance().setPrevSelectedTab(component.toString());
            }
         }
         // The cursor is restored only after getComponent has returned, so the wait cursor
         // stays up while the view builds; other tabs, or none, get it back at once.
         tabbedPane.setCursor(prevCursor);
         if (GUIServices.getInstance().getTopLevelParent() != null)
         {
            GUIServices.getInstance().getTopLevelParent().setCursor(prevCursor);
         }
      }
      catch(Exception ex)
      {
         // Every exception stops here and is printed, so none reaches the Swing event thread.
         ex.printStackTrace();
      }
   }
}
