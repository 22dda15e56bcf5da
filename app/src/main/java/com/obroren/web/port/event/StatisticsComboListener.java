/*
 * Sets the port statistics refresher's polling period from the value chosen in a combo box, each
 * time the combo fires an action.
 */
package com.obroren.web.port.event;

import com.obroren.dm.AbstractRefresher;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class StatisticsComboListener implements ActionListener 
{
   javax.swing.JComboBox m_combo = null;
   
   public StatisticsComboListener(javax.swing.JComboBox combo) 
   {
      m_combo = combo;
   }

   public void actionPerformed(ActionEvent ae) 
   {
      AbstractRefresher refresher = (AbstractRefresher)FCTabRefreshController.getInstance().getRefresher(FCTabRefreshController.PORT_STATS_REFRESHER);
      // A selection of "30" gives 30, so the period becomes 30000 ms; a non-numeric item throws
      // NumberFormatException.
      long interval = Long.valueOf((String)m_combo.getSelectedItem());
      // combo values are in seconds, polling period is in milliseconds
      refresher.setPollingPeriod(interval*1000L);
   }
}
