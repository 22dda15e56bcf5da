/*
 * Runs on the event thread, queued by the collector, to swap in the fetched rows and refit the
 * columns.
 */
package com.obroren.web.switchview;

import java.util.Vector;

import javax.swing.JTable;

class HaDetailUpdater implements Runnable {
    public HaDetailUpdater(Vector data, HaDetailModel model,JTable table) {
      this.data = data;
      this.model = model;
      this.table = table;
    }
    
    public void run() {
      model.setDataVector(data);
      table.sizeColumnsToFit(-1);
    }
  
    private JTable table;
    private Vector data;
    private HaDetailModel model;
  }
