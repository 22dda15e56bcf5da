/*
 * Shows one switch's events in a table, with a combo box that chooses the Default, Active or
 * Persistent view. display builds an EventDataCollection for the switch's events.html URL and a
 * CheapTimer that reruns it every five seconds, and clean stops that timer and empties the model.
 * Choosing a view calls clean and then display, so polling restarts with the view index in the
 * URL's query. Switch model events update the title and the name written into new rows. A property
 * change resets the column widths on the event thread.
 */
package com.obroren.web.eventview;

import com.obroren.util.SwingWorker;
import com.obroren.util.debug.Debug;
import com.obroren.web.switchview.SwitchEvent;
import com.obroren.web.switchview.SwitchListener;
import com.obroren.web.switchview.SwitchModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class EventWindow extends javax.swing.JFrame implements PropertyChangeListener, ActionListener, SwitchListener{

  JTable eventView ;
  JLabel choiceLabel = new JLabel("Choose the event view ", JLabel.RIGHT);
  private CheapTimer m_thread;
  private EventModel m_eventModel;
  private URL m_url;
  private String queryParameters="";
  private String m_name;
  private String m_wwn;
  private EventDataCollection m_coll;
  private static final String EVENTS_PAGE = "events.html";
  /**
   * In milliseconds, since CheapTimer passes it to wait.
   */
  private static final int EVENT_POLLTIME = 5 * 1000; // 5 seconds
  private JPanel mainPanel;
  /**
   * These values equal the combo box indexes, so getSelectedIndex maps straight to them and to
   * choices.
   */
  private static final int DEFAULT = 0, ACTIVE = 1, PERSISTENT = 2;
  private int eventsViewOption = DEFAULT;
  private String [] choices = {"Default","Active", "Persistent"};
  private JComboBox choiceBox = new JComboBox(choices);



  public EventWindow(String switchName, String wwn, URL switchURL) {
    super("Switch Events -- "+switchName);
    m_name = switchName;
    m_wwn = wwn;
    m_eventModel = new EventModel();
    eventView = new EventsTable(m_eventModel);

    JScrollPane jsp = new JScrollPane();
    mainPanel = new JPanel();
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    Box statusRow = new Box(BoxLayout.X_AXIS);
    statusRow.add(Box.createHorizontalStrut(25));
    statusRow.add(choiceLabel);
    statusRow.add(choiceBox);
    statusRow.add(Box.createHorizontalStrut(25));
    choiceBox.addActionListener(this);

    jsp.setViewportView(eventView);
    jsp.setBounds(2,2,748,448);
    mainPanel.add(statusRow);
    mainPanel.add(Box.createVerticalStrut(10));
    mainPanel.add(jsp);
    getContentPane().add(mainPanel);
    try {
      URL m_base=switchURL;
      // events.html is resolved against switchURL; a malformed result is only logged, and m_url
      // stays unset.
      m_url = new URL(m_base, EVENTS_PAGE);
    } catch (MalformedURLException mal) {
      mal.printStackTrace(Debug.log);
    }
    setBounds(10, 10, 750, 450);
    addWindowListener( new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
          this_windowClosing(evt);
        }
      }
    );

  }


  public void actionPerformed(ActionEvent e){
      if( e.getSource() == choiceBox){
          eventsViewOption = choiceBox.getSelectedIndex();
          System.out.println("The events view = "+choices[eventsViewOption]);
          // The index becomes the query text, e.g. Persistent gives "option=2", which display
          // appends to the URL.
          queryParameters = "option="+eventsViewOption;
          // clean drops the timer so that display builds a new collection with the new URL;
          // otherwise display would just restart the old one.
          clean();
          display();


      if(eventsViewOption == DEFAULT) {
        choiceLabel.setHorizontalTextPosition(JLabel.RIGHT);
      } else if (eventsViewOption == ACTIVE) {
        choiceLabel.setHorizontalTextPosition(JLabel.CENTER);
      } else if (eventsViewOption == PERSISTENT) {
        choiceLabel.setHorizontalTextPosition(JLabel.LEFT);
      }

      choiceLabel.repaint();
      }

  }/*  actionPerformed   */


  /**
   * With nothing polling, this only clears the rows.
   */
  public void clean() {
    if (m_thread != null) {
      m_thread.stop();
      m_thread = null;
    }
    m_eventModel.clear();
  }

  private int columnHeaderWidth(TableColumn col) {
    // Asks the header renderer for its component with the header value and uses that component's
    // preferred width.
    Component comp = col.getHeaderRenderer().getTableCellRendererComponent(eventView, col.getHeaderValue(), false, false, 0, 0);
    return comp.getPreferredSize().width;
  }

  public void display() {
    // An existing timer is only restarted, so the polled URL is fixed when the collection is built
    // here after clean.
    if (m_thread == null) {
      URL toUse = m_url;
      try {
        // E.g. view 1 polls ".../events.html?option=1"; if that URL is malformed, the plain events
        // page is polled instead.
        if(queryParameters.length() != 0)
          toUse = new URL(m_url.toString()+"?"+queryParameters);
      }catch (MalformedURLException mal) {

      }
      m_coll = new EventDataCollection(m_eventModel, toUse, null, m_name, m_wwn);
      m_thread = new CheapTimer(m_coll, EVENT_POLLTIME);
    }
    m_thread.start();
    this.toFront();
    setVisible(true);
  }


  /**
   * Stops polling and clears the rows, then closes the window.
   */
  public void dispose() {
    clean();
    super.dispose();
  }

  private int getPreferredWidthForColumn(TableColumn col) {
    int hw = columnHeaderWidth(col);
    int cw = widestCellInColumn(col);
    // The wider of the header and the widest cell, in pixels.
    return hw > cw ? hw : cw;
  }

  public void modelChanged(SwitchEvent e) {
    String switchName = ((SwitchModel)e.getSource()).getSwitchName();
    // Only a changed name is applied, and the running collection gets it too, so rows from the
    // next poll carry it.
    if (!m_name.equals(switchName)) {
      m_name = switchName;
      this.setTitle("Switch Events -- "+m_name);
      if (m_coll != null) {
        m_coll.setName(m_name);
      }
    }
  }


  public void propertyChange(final PropertyChangeEvent evt){
      System.out.println("in prop  change - ");
        SwingWorker worker = new SwingWorker() {
        //dimensions.
        private final int[] colWidth=new int[]{120,60,110,60,60,680};
        public Object construct() {
        return null;
        }
        // The column model and the table are Swing state, so they change on the event thread.
        public void finished() {
        final TableModel tm = eventView.getModel();
          try{
            // Each minimum width is the column's colWidth entry plus 10, e.g. 120 becomes 130 for
            // the first column.
            for (int i = 0; i < tm.getColumnCount(); i++) {
            	 String columnName = eventView.getColumnName(i);
                 int colW = colWidth[i]; //every column is made ten pixels wider
                 eventView.getColumnModel().getColumn(i).setMinWidth(colW+10);
            }
             eventView.getColumnModel().getColumns();
            // Columns are fitted once with subsequent-column resizing, and then auto-resize is
            // switched off so the viewport no longer forces them to fit.
            eventView.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            eventView.sizeColumnsToFit(0);
            eventView.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            eventView.sizeColumnsToFit(0);

          }catch (Exception ex){
            ex.printStackTrace(System.err);
          }
        }
        };
        worker.start();

  }


  /**
   * Closing only stops polling; the timer and rows remain, so a later display starts a new thread
   * for the same collection.
   */
  void this_windowClosing(WindowEvent evt) {
    if (m_thread != null) {
      m_thread.stop();
    }
  }

  private int widestCellInColumn(TableColumn col) {
    int modelIndex = col.getModelIndex();
    // Asks each row's renderer for its component and keeps the largest preferred width; the result
    // is 0 when the table has no rows.
    int max = 0;
    for (int row = 0; row < eventView.getRowCount(); row++) {
      TableCellRenderer rend = eventView.getCellRenderer(row, modelIndex);
      int w = rend.getTableCellRendererComponent(eventView,
        eventView.getValueAt(row, modelIndex), false,
        false, row, modelIndex).getPreferredSize().width;
      max = w > max ? w : max;
    }
    return max;
  }
}
