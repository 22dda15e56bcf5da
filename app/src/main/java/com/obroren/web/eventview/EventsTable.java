/*
 * Builds the event table: every cell uses DateCellRenderer, and the six named columns get
 * preferred and minimum widths. Auto-resize is off, header clicks go to a
 * JTableHeaderMouseListener, and all columns share one TableHdRenderer.
 */
package com.obroren.web.eventview;

import com.obroren.util.JTableHeaderMouseListener;
import com.obroren.util.TableHdRenderer;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class EventsTable extends JTable {
  /** Names of the event levels, indexed by level: 1 critical to 4 information. */
  public static final String[] LEVEL_NAMES = {"None", "Critical", "Error", "Warning", "Info"};

  /**
   * Cache for the Object class, filled on first use by loadClass.
   */
  static Class objectClass;

  public EventsTable(EventModel model){
    super(model);
    setDefaultRenderer(objectClass != null ? objectClass : (objectClass = loadClass("java.lang.Object")), new DateCellRenderer());
    // getColumn looks up by header value and throws IllegalArgumentException if the model has no
    // column with that name.
    TableColumn message= getColumn("Message");
    TableColumn time= getColumn("Time");
    TableColumn count= getColumn("Count");
    TableColumn number=getColumn("Number");
    TableColumn level=getColumn("Level");
    TableColumn swch= getColumn("Switch");
    message.setPreferredWidth(500);
    time.setPreferredWidth(120);
    count.setPreferredWidth(50);
    number.setPreferredWidth(50);
    level.setPreferredWidth(50);
    // setMinWidth also raises the preferred width to 800, so the 500 set above is replaced.
    message.setMinWidth(800);
    time.setMinWidth(120);
    count.setMinWidth(50);
    number.setMinWidth(50);
    level.setMinWidth(50);
    swch.setMinWidth(50);
    setAutoResizeMode(0);  
    sizeColumnsToFit(4);
    new JTableHeaderMouseListener(this,model);
    TableHdRenderer hRenderer = new TableHdRenderer();
    int columnCount = getColumnCount();
    for(int x = 0; x < columnCount; x++) 
    getColumn(getColumnName(x)).setHeaderRenderer(hRenderer);
  }
  static Class loadClass(String className) {
    try {
      return Class.forName(className); 
    } 
    catch(ClassNotFoundException e) {
      // A missing class is turned into an Error, which the constructor does not catch.
      throw new NoClassDefFoundError(e.getMessage());
    }
  } 
}
