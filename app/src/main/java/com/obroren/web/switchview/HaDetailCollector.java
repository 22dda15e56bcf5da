/*
 * Loads HA detail rows in the background and hands them to the Swing event thread. It resolves
 * haDetail.html against docBase and reads it through PropertiesParser, whose iterator yields one
 * Properties record per control processor. Each record becomes an eight-value row vector. Rows go
 * to HaDetailUpdater, and any collected failure text goes to HaDetailModel.setErrorString, both
 * through invokeLater, so the table and listeners are only touched on the event thread.
 */
package com.obroren.web.switchview;

import com.obroren.util.PropertiesParser;

import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

class HaDetailCollector implements Runnable {
  
  public HaDetailCollector(JTable table, HaDetailModel model, URL docBase) {
    this.model    = model;
    this.docBase  = docBase;
    this.table    = table;
  }

  public void run() {
    final String ERR_K      = "ErrText";
    final String ROLE_K     = "ROLE";
    final String CP_K       = "CP";
    final String SLOT_K     = "SLOT";
    final String HEALTH_K   = "HEALTH";
    final String AF_K       = "AF_ENABLED";
    final String HA_K       = "HA_ENABLED";
    final String REDUNDANT_K= "REDUNDANT";
    final String DATA_PAGE  = "haDetail.html";
    final String OK_STATUS = "OK";
    
    PropertiesParser pp = null;
    
    try {
      // A bad URL or a failed fetch ends the run here, so the table keeps its previous rows and
      // only the message area changes.
      pp = new PropertiesParser(new URL(docBase, DATA_PAGE));
    }
    catch(Exception e) {
      errorMsg = new StringBuffer("Fail to connect to switch. ")
                              .append(e.toString()).toString();
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          model.setErrorString(errorMsg);
        }
      });
      return;
    }
    
    int count = 0;
    int rowCount = pp.size();

    Vector dataVector = new Vector(rowCount);
    Iterator iter = pp.iterator();
    
    // This is seven, taken from HaDetailModel.columnNames.
    int colCount = model.columnNames.length;
    while(iter.hasNext()) {
      Properties props = (Properties) iter.next();
      String err = new String(props.getProperty(ERR_K));
      // A record counts as good only when its ErrText is exactly "OK".
      boolean isOK = err.equals(OK_STATUS);
      String role = new String(props.getProperty(ROLE_K).toUpperCase());
      // The capacity is eight because seven column values plus the error text are added.
      Vector v = new Vector(colCount+1);
      // A failed record still gets a row, but every cell in it is blank; its role is still used in
      // the message below.
      v.add(isOK ? role : "");
      v.add(isOK ? new String(props.getProperty(CP_K).toUpperCase()) : "");
      v.add(isOK ? new String(props.getProperty(SLOT_K).toUpperCase()) : "");
      v.add(isOK ? new String(props.getProperty(HEALTH_K).toUpperCase()) : "");
      v.add(isOK ? new String(props.getProperty(AF_K).toUpperCase()) : "");
      v.add(isOK ? new String(props.getProperty(HA_K).toUpperCase()) : "");
      v.add(isOK ? new String(props.getProperty(REDUNDANT_K).toUpperCase()) : "");
      v.add(isOK ? err : "");
      dataVector.add(v);
      // Each failure adds a sentence to errorMsg. A failed ACTIVE record stops the loop, so
      // records after it are not shown.
      if(!isOK) {
        errorMsg = new StringBuffer(errorMsg).append("Fail to get ")
                        .append(role).append(" CP status, ").append(err)
                        .append(". ").toString();
        if(role.equals("ACTIVE")) {
          break;
        }
      }
    }
    
    // Both posts are queued in this order, so the table is refreshed before the message is set.
    SwingUtilities.invokeLater(new HaDetailUpdater(dataVector, model,
                                                    table));
      
    // errorMsg starts empty and grows only when some record failed, so a fully good fetch posts no
    // message.
    if(errorMsg.length() > 1) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          model.setErrorString(errorMsg);
        }
      });
    }
  }
  
  /**
   * Each collection makes a new collector, so this text starts empty on every refresh. The
   * anonymous runnables read it through the field.
   */
  String errorMsg = ""; 
  URL docBase;
  
  // Table variables
  private HaDetailModel model;
  private JTable table;
  private final boolean isTest = false;
}
