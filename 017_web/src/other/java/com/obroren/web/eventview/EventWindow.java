/*
 * Shows the events of an EventModel in a table inside a Swing frame, with buttons to show every
 * event, to edit a filter and, optionally, to refresh. Filtering works on two EventFilterSettings
 * objects: the previous one and the current one. showAll and filter first copy the current
 * settings into the previous ones, then change the current ones and call fireFilterChange.
 * fireFilterChange passes both objects to every registered FilterChangeListener while a glass pane
 * blocks input. One listener, added by the constructor, rewrites the header labels, and
 * propertyChange re-fits the table columns on the event thread.
 */
package com.obroren.web.eventview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import com.obroren.util.SwingWorker;

/**
 * Button clicks reach actionPerformed through the ActionListener interface, and any property
 * change it is registered for makes propertyChange re-fit the columns.
 */
public class EventWindow extends JFrame implements ActionListener, PropertyChangeListener {
   private EventModel eventModel;
   EventsTable eventView;
   private JPanel mainPanel, choicePanel;
   private JButton showAllButton, filterButton, refreshButton, errButton, closeButton;
   private JLabel msgLabel, filterLabel, tsLabel, errLabel, autorefLabel;
   private JPanel errPanel;
   /**
    * showError starts true and is not reassigned here, so initComponent always builds the error
    * label, button and panel, and setErrorShowEnabled acts on them.
    */
   private boolean allowFilter = false, hasRefresh = false, showError = true;

   /**
    * preFilter holds the settings from before the last change and currFilter the active ones; a
    * restoreTo value of 1 is treated everywhere here as the unfiltered all-events state.
    */
   private EventFilterSettings preFilter, currFilter;

   /**
    * Created on first add; every access goes through methods or blocks synchronized on this
    * window.
    */
   private Vector listeners;

   /**
    * Row indexes into BUTTONS, where column 0 of each row is the button label and column 1 its
    * tooltip.
    */
   private static final int SHOWALL = 0, FILTER = 1, REFRESH = 2, SHOWERR = 3;
   private static final String[][] BUTTONS = {
      {"Show All", "Show all events"},
      {"Filter", "Edit event filter"},
      {"Refresh", "Update events"},
      {"Details...", "Show Error Detail"}
   };

   private static final String TIMESTAMP = "Last Updated:"; 
   private static final String ALL_EVENTS = "All Events";
   private static final String FILTERED_EVENTS = "Filtered Events";

   /**
    * A null model is replaced by an empty EventModel; initComponent must run before setMessage
    * because it creates the labels.
    */
   public EventWindow(String title, EventModel evModel, boolean allowFilter, boolean hasRefresh) {
      super();
      setTitle(title);
      this.hasRefresh = hasRefresh;
      this.allowFilter = allowFilter;
      this.eventModel = evModel;
      if (this.eventModel == null) { 
         this.eventModel = new EventModel();
      }
      initComponent();

      this.preFilter = new EventFilterSettings();
      this.currFilter = new EventFilterSettings();

      // Both filters start in the all-events state, so an early showAll returns at once and no
      // change event is fired.
      this.preFilter.setRestoreTo(1);
      this.currFilter.setRestoreTo(1);

      setMessage(EventWindow.ALL_EVENTS);
      // This listener is registered first, so it rewrites the header before later listeners run:
      // restoreTo 1 gives "All Events" and a blank filter line; any other value gives "Filtered
      // Events" and "Filter: " followed by the settings' toString.
      addFilterChangeListener( new FilterChangeListener() {
         public void filterChanged(FilterChangeEvent filterSettings) {
            EventFilterSettings fs = (EventFilterSettings)filterSettings.getNewValue();
            if(fs.getRestoreTo() == 1) {
               setMessage(EventWindow.ALL_EVENTS);
               setFilterMessage("");
            } else {
               setMessage(EventWindow.FILTERED_EVENTS);
               setFilterMessage("Filter: "+fs.toString());
            }
         }
      });
   }

   /**
    * The polling text goes into autorefLabel, which exists only after the delegated constructor
    * has run initComponent.
    */
   public EventWindow(String title, EventModel evModel, boolean allowFilter, boolean hasRefresh, String pollingMsg) {
      this(title,evModel, allowFilter, hasRefresh);
      setPollingMessage(pollingMsg);
   }

   private void initComponent() {
      // The glass pane installed here is what setBusy and setNormal show and hide.
      setGlassPane(new GlassPane(this));

      eventView = new EventsTable(eventModel);

      mainPanel = new JPanel();
      mainPanel.setLayout(new BorderLayout());

      Dimension btnSize = new Dimension(90, 30);
      ButtonGroup group = new ButtonGroup();
      showAllButton = new JButton(BUTTONS[SHOWALL][0]);
      showAllButton.setPreferredSize(btnSize);
      showAllButton.setToolTipText(BUTTONS[SHOWALL][1]);
      // Disabled because the window opens unfiltered; filter enables it and showAll disables it
      // again.
      showAllButton.setEnabled(false);
      showAllButton.addActionListener(this);

      filterButton = new JButton(BUTTONS[FILTER][0]);
      filterButton.setPreferredSize(btnSize);
      filterButton.setToolTipText(BUTTONS[FILTER][1]);
      filterButton.addActionListener(this);

      // Without refresh the button stays null; actionPerformed compares the event source by
      // identity, so a null field never matches.
      if (hasRefresh) {
         refreshButton = new JButton(BUTTONS[REFRESH][0]);
         refreshButton.setPreferredSize(btnSize);
         refreshButton.setToolTipText(BUTTONS[REFRESH][1]);
         refreshButton.addActionListener(this);
      }

      if (showError) {
         errButton = new JButton(BUTTONS[SHOWERR][0]);
         errButton.setToolTipText(BUTTONS[SHOWERR][1]);
         errButton.addActionListener(this);
         errLabel = new JLabel("", SwingConstants.RIGHT);
      }

      msgLabel = new JLabel("", SwingConstants.LEFT);
      msgLabel.setFont(new Font("Arial", Font.BOLD, 14));
      // Triple click turns the debug output on, five clicks turn it off
      msgLabel.addMouseListener(new MouseAdapter() {
         // The click count grows with each rapid click, so a burst of five clicks reaches 3 first
         // (enabling debug) and then 5 (disabling it); a count of 4 does nothing.
         public void mouseClicked(MouseEvent e) {
            int clickcount = e.getClickCount();
            if (clickcount == 3) {
               Debug.debug = true;
               System.err.println("Enable event view debugger ...");
            } else if (clickcount == 5) {
               Debug.debug = false;
               System.err.println("Disable event view debugger ...");
            }
         }
      });
      filterLabel = new JLabel("", SwingConstants.LEFT);

      tsLabel = new JLabel("", SwingConstants.RIGHT);
      autorefLabel = new JLabel("", SwingConstants.LEFT);

      choicePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      choicePanel.add(showAllButton);
      choicePanel.add(filterButton);
      if (hasRefresh) {
         choicePanel.add(refreshButton);
      }

      JPanel titlePanel = new JPanel();
      titlePanel.setLayout(new GridBagLayout());

      // One row with two cells: the message on the left, the error panel on the right.
      JPanel msgPanel = new JPanel(new GridLayout(1, 2, 2, 2));
      msgPanel.add(msgLabel);

      errPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      if (showError) {
         errPanel.add(errLabel);
         errPanel.add(errButton);
         // Hidden until a caller passes true to setErrorShowEnabled.
         errPanel.setVisible(false);
      }
			
      msgPanel.add(errPanel);
			
      JPanel statusPanel = new JPanel();
      statusPanel.add(autorefLabel);
      statusPanel.add(tsLabel);

      // Stacks three rows at gridy 0, 1 and 2 (message, filter text, status); weightx 1 with
      // horizontal fill stretches each row to the panel width.
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.weightx = 1;
      gbc.gridy = 0;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.anchor = GridBagConstraints.WEST;
      titlePanel.add(msgPanel, gbc);
      gbc.gridy += 1;
      gbc.anchor = GridBagConstraints.WEST;
      titlePanel.add(filterLabel, gbc);
      gbc.gridy += 1;
      gbc.anchor = GridBagConstraints.CENTER;
      titlePanel.add(statusPanel, gbc);

      JScrollPane scroll = new JScrollPane(eventView);
      scroll.setBounds(2,2,748,448);

      mainPanel.add(titlePanel, BorderLayout.NORTH);
      mainPanel.add(choicePanel, BorderLayout.SOUTH);
      mainPanel.add(scroll, BorderLayout.CENTER);

      getContentPane().add(mainPanel);
      // The frame opens at (10,10) with a size of 750 by 450.
      setBounds(10,10,750,450);
   }

   public void setTitle(String title) {
      // A null title falls back to "Events".
      super.setTitle((title==null) ? "Events" : title);
   }

   public void setBusy() {
      this.getGlassPane().setVisible(true);
   }

   public void setNormal() {
      this.getGlassPane().setVisible(false);
   }

   public void display() {
      setVisible(true);
      toFront();
   }

   public void showAll() {
      // Already unfiltered: no state changes and no event, so preFilter still holds the last real
      // filter.
      if(this.currFilter.getRestoreTo() == 1) {
         return;
      }

      // Saving the current settings first lets the event carry both the old and the new value.
      this.currFilter.copyTo(this.preFilter);
      this.currFilter.setRestoreTo(1);
      this.currFilter.setLastModifiedTime(Calendar.getInstance());
      this.showAllButton.setEnabled(false);

      fireFilterChange();
   }

   public void filter() {
      // The dialog works on the currFilter object itself.
      EventFilterDlg filterDlg = new EventFilterDlg(this, "Event Filter", currFilter);
      filterDlg.pack();
      filterDlg.setResizable(false);

      filterDlg.setVisible(true);
      // An option of 1 leaves both filters untouched and fires nothing.
      if (filterDlg.getOption() == 1) {
         return;
      }

      EventFilterSettings newFilter = filterDlg.getEventFilter();
      // Values are copied into the existing objects rather than replacing them, so currFilter
      // keeps its identity, which the dialog was given.
      this.currFilter.copyTo(this.preFilter);
      
      newFilter.copyTo(this.currFilter);
      this.currFilter.setLastModifiedTime(Calendar.getInstance());

      fireFilterChange();
      // Enabled only after the listeners have run, so Show All can undo the filter.
      this.showAllButton.setEnabled(true);
   }

   public void refresh() {
   }

   public void showErrorDetail() {

   }

   public void setErrorMessage(String msg) {
      this.errLabel.setText(msg);
   }
   public void setErrorShowEnabled(boolean enabled) {
      if (this.showError) {
         this.errPanel.setVisible(enabled);
      }
   }

   public void setMessage(String msg) {
      this.msgLabel.setText(msg);
   }

   public void setFilterMessage(String msg) {
      this.filterLabel.setText(msg);
   }

   public void setLastTime(String time) {
      // For example, setLastTime("12:00") shows "Last Updated: 12:00".
      this.tsLabel.setText(TIMESTAMP + " " + time);  
   }

   public void setLastTime(Date time) {
      // Uses Date.toString for the text after the prefix.
      this.tsLabel.setText(TIMESTAMP + " " + time.toString());  
   }

   public void setPollingMessage(String msg) {
      this.autorefLabel.setText(msg);
   }
	
   /**
    * Dispatches on the identity of the source component.
    */
   public void actionPerformed(ActionEvent e) {
      Object src = e.getSource();
      if (src == this.showAllButton) {
         showAll();
      } else if (src == this.filterButton) {
         filter();
      } else if (src == this.refreshButton) {
         refresh();
      } else if (src == this.errButton) {
         showErrorDetail();
      }
   }

   /**
    * Adds the specified listener to receive Filter change events from this window.
    *
    * @param l the listener.
    */

   public synchronized void addFilterChangeListener(FilterChangeListener l) {
      // Duplicates are not checked, so a listener added twice is notified twice per change.
      if (this.listeners == null) {
         this.listeners = new Vector();
      }
      this.listeners.addElement(l);
   }
	
   /**
    * Removes the specified listener so that it no longer receives filter
    * change events from this window
    * 
    * @param l
    *          the listener
    */
   
   public synchronized void removeFilterChangeListener(FilterChangeListener l) {
      if (this.listeners == null)
         return;
      // Vector.removeElement removes only the first occurrence.
      this.listeners.removeElement(l);
   }
   
   /**
    * Returns an array of all the filter change listeners currently registered
    * with this object.
    */
   public synchronized FilterChangeListener[] getFilterChangeListeners() {
      // Returns a copy, so changing the array does not change the registrations; with none
      // registered the result is an empty array.
      ArrayList list = new ArrayList();
      if (this.listeners != null) {
         list.addAll(this.listeners);
      }
      return (FilterChangeListener[])list.toArray(new FilterChangeListener[0]);
   }

   private void fireFilterChange() {
      // Settings equal to the previous ones fire nothing and never show the busy pane.
      if (this.preFilter!= null && this.currFilter != null) {
         if (this.preFilter.equals(this.currFilter)) {
            return;
         }
      }
      // Listeners run on the calling thread, with the glass pane blocking input, while the
      // window's lock is held.
      setBusy();
      FilterChangeEvent fce = new FilterChangeEvent(this, this.preFilter, this.currFilter);
      Vector targets = null;
      synchronized (this) {
         if (this.listeners != null) {
            // Listeners are called from a clone of the Vector, not from the live list.
            targets = (Vector) this.listeners.clone();
            if (targets != null) {
               // Notify every registered listener about the filter change
               for (int i = 0; i < targets.size(); i++) {
                  FilterChangeListener target = (FilterChangeListener)targets.elementAt(i);
                  target.filterChanged(fce);
               }
            }
         }
      }
      setNormal();
   }

   /**
    * The event's contents are ignored; any property change re-sizes the columns.
    */
   public void propertyChange(PropertyChangeEvent pce) {
      (new SwingWorker() {
         // Base width per column; each minimum width is this value plus 10, so the first column
         // gets a minimum of 130.
         private final int[] colWidth = {120, 80, 110, 80, 80, 680};
         public Object construct() {
            return null;
         }
         // The column model and the table are Swing state, so they change on the event thread.
         public void finished() {
            TableModel model = eventView.getModel();
            try {
               // colWidth is indexed by column number, so it supplies widths for six columns; any
               // exception during the layout is passed to Debug.printTrace.
               for(int i=0; i< model.getColumnCount(); i++) {
                  String colName = eventView.getColumnName(i);
                  eventView.getColumnModel().getColumn(i).setMinWidth(colWidth[i]+10);
               }

               java.util.Enumeration em = eventView.getColumnModel().getColumns();
               // The columns are first fitted in subsequent-columns mode, then auto-resize is
               // turned off so the widths are kept and the table can grow wider than the scroll
               // pane.
               eventView.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
               eventView.sizeColumnsToFit(0);
               eventView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
               eventView.sizeColumnsToFit(0);
            } catch(Exception ex) {
               Debug.printTrace(ex);
            }
         }
      }).start();
   }

   /**
    * Takes the larger of the header and the widest cell; a header of 60 and a widest cell of 95
    * give 95.
    */
   private int getPreferredWidthForColumn(TableColumn column) {
      int columnHeaderWidth = this.columnHeaderWidth(column);
      int widestCellInColumn = this.widestCellInColumn(column);
      return (columnHeaderWidth > widestCellInColumn
              ? columnHeaderWidth : widestCellInColumn);
   }

   private int columnHeaderWidth(TableColumn column) {
      TableCellRenderer renderer = column.getHeaderRenderer();
      Component comp = renderer.getTableCellRendererComponent(
                          eventView, column.getHeaderValue(),
                          false, false, 0, 0);
      // Adds 10 pixels of padding to the header renderer's preferred width.
      return comp.getPreferredSize().width + 10;
   }

   private int widestCellInColumn(TableColumn column) {
      int columnIndex = column.getModelIndex();
      int width = 0;
      int maxWidth = 0;
      // Renders every row's value with its cell renderer and keeps the largest preferred width; a
      // table with no rows yields 0.
      for (int row=0; row <eventView.getRowCount(); row++) {
         TableCellRenderer rend = eventView.getCellRenderer(row, columnIndex);
         Component comp =  rend.getTableCellRendererComponent(
            eventView, eventView.getValueAt(row, columnIndex), false, false, row, columnIndex);
         width = comp.getPreferredSize().width;
         maxWidth = (width>maxWidth) ? width : maxWidth;
      }
      return maxWidth;
   }
   
   // Transparent pane with a wait cursor that swallows input while the window is busy
   static class GlassPane extends JPanel {
      private final EventWindow window;
      public GlassPane(EventWindow wnd) {
         super();
         this.window = wnd;
         this.setLayout(new BorderLayout());
         super.setOpaque(false);
         super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         super.addKeyListener(new KeyAdapter() {

         });
        // Adding mouse listeners, even empty ones, makes the visible pane the target of mouse
        // events, so clicks stop here instead of reaching the components below.
        super.addMouseListener(new MouseAdapter() {

        });
        super.addMouseMotionListener(new MouseMotionAdapter() {

        });
      }
   }
}
