/*
 * Read-only table model for the HA detail rows, which also broadcasts timestamped error messages.
 * setDataVector always reapplies the fixed columnNames. setErrorString stamps a message and fires
 * it synchronously to every registered HaDetailErrorListener, in reverse order of registration.
 */
package com.obroren.web.switchview;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

class HaDetailModel extends DefaultTableModel {
  
  public HaDetailModel(Object[] columns, int rows) {
    super(columns, rows);
  }
  
  public boolean isCellEditable(int r, int c) { return false; }
  
  public synchronized void setDataVector(Vector vcol) {
    // DefaultTableModel trims each row to the seven column names, so the collector's eighth value,
    // the error text, is dropped from the table.
    super.setDataVector(vcol, DefaultTableModel.convertToVector(columnNames));
  }
  
  public synchronized void addErrorListener(HaDetailErrorListener listener) {
    listenerList.add(HaDetailErrorListener.class, listener);
  }
  
  public synchronized void removeErrorListener(HaDetailErrorListener listener) {
    listenerList.remove(HaDetailErrorListener.class, listener);
  }
  
  public synchronized void setErrorString(String errorMsg) {
    // The prefix uses a 12-hour clock with an AM/PM marker, in the form year:month:day
    // hour:minute:second.
    Date today = new Date(System.currentTimeMillis());
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd hh:mm:ss aaa");
    err = new String(new StringBuffer("[")
                     .append(formatter.format(today))
                     .append("] ")
                     .append(errorMsg).toString());
    fireErrorHappened(new HaDetailErrorEvent(err));
  }
  
  protected void fireErrorHappened(HaDetailErrorEvent hde) {
    Object[] listeners = listenerList.getListenerList();
    
    // The listener array holds pairs of class and listener, so stepping down by two from the end
    // notifies the most recently added listener first.
    for (int i = listeners.length-2; i>=0; i-=2) {
      if(listeners[i]==HaDetailErrorListener.class) {
        ((HaDetailErrorListener)listeners[i+1]).haDetailErrorHappened(hde);
      }
    }
  }
  
  /**
   * This hides the inherited listenerList. Only error listeners are kept here; table model
   * listeners stay in the superclass's list.
   */
  EventListenerList listenerList = new EventListenerList();
  
  String err;
  
	// Table variables
  final static String[] columnNames = {"HA Role", "CP #", "Slot #", "Health",
                                      "A/F Enabled", "HA Enabled", "Redundant"};
}
