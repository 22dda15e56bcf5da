/*
 * Shows a switch's events in a table and keeps them current by polling a page. initObject must run
 * first: it builds the table over an EventModel, puts the view-choice combo box above it, and
 * resolves the events page against the given base URL. display builds a CheapTimer the first time,
 * which runs an EventDataCollection every EVENT_POLLTIME milliseconds against that URL plus any
 * option query, then starts it and shows the frame. Picking a view stops the timer, clears the
 * model and polls again with the new option. modelChanged keeps the title and the collector's name
 * in step with the switch name.
 */
package com.obroren.web.eventview;

import com.obroren.util.SwingWorker;
import com.obroren.util.debug.Debug;
import com.obroren.web.switchview.SwitchEvent;
import com.obroren.web.switchview.SwitchListener;
import com.obroren.web.switchview.SwitchModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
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
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/*
 * Window that shows the events of a switch and polls them periodically.
 */

public class EventWindow extends JFrame implements PropertyChangeListener,
  ActionListener, SwitchListener, EventWindowInterface
{
  /**
   * Must be called before display and clean, because it creates m_eventModel and m_url, which both
   * of them read. If the page cannot be resolved, the trace goes to the debug log and m_url keeps
   * its previous value, which is null on a first call.
   */
  public void initObject(String switchName, String wwn, URL url)
  {
    setTitle("Switch Events -- " + switchName);
    m_name = switchName;
    m_wwn = wwn;

    m_eventModel = new EventModel();
    eventView = new EventsTable( m_eventModel);
    JScrollPane eventTableBox = new JScrollPane();

    mainPanel = new JPanel();
    mainPanel.setLayout(new BorderLayout());

    Box nameLine = new Box( BoxLayout.X_AXIS);

    nameLine.add( Box.createHorizontalStrut(25));
    nameLine.add(choiceLabel);
    nameLine.add(choiceBox);
    nameLine.add( Box.createHorizontalStrut(25));

    // Registering here routes every selection to actionPerformed, which restarts polling with the
    // chosen option.
    choiceBox.addActionListener(this);
    eventTableBox.setViewportView( eventView);
    eventTableBox.setBounds( new Rectangle(2, 2, 748, 448));
    mainPanel.add( nameLine, BorderLayout.NORTH);
    mainPanel.add( eventTableBox, BorderLayout.CENTER);
    getContentPane().add(mainPanel);

       try
       {
       // EVENTS_PAGE is a relative spec, so java.net.URL resolves it against url's directory, and
       // it already carries a query part.
       m_url =  new URL( url, EVENTS_PAGE);
       } catch(MalformedURLException ignore){ignore.printStackTrace(Debug.log);}

       this.setBounds( 10, 10, 750, 450);


          // Closing the window only stops the timer. It neither clears the model nor drops
          // m_thread, so a later display restarts the same timer with the same URL.
          this.addWindowListener(new WindowAdapter()
          {
              public void windowClosing(WindowEvent e)
              {
                  this_windowClosing(e);
              }
          });



    }

  /**
   * Adjusts the column widths of the event table on the event thread, after a background worker.
   */

  public void propertyChange( PropertyChangeEvent evt)
   {
       System.out.println( "in prop  change - ");
       new SwingWorker()
       {
           // Minimum column widths in pixels, one per column position. Each column gets its entry
           // plus 10, so the first column's minimum is 130.
           private final int colWidth[] = {120, 60, 110, 60, 60, 680};
           // There is no background work, so the result is null and only finished matters.
           public Object construct()
           {
               return null;
           }
           // The column model and the table are Swing state, so they change on the event thread.
           public void finished()
           {
               TableModel model = eventView.getModel();
               try
               {
           for(int i=0;i<model.getColumnCount();i++){
             eventView.getColumnName(i);
               eventView.getColumnModel().getColumn(i).setMinWidth(colWidth[i]+10);
           }

           eventView.getColumnModel().getColumns();
               //Make sure that you are allowing the jdk to do the resize.
               eventView.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
           eventView.sizeColumnsToFit( 0);

               //Now give control back to the user.
               eventView.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
           eventView.sizeColumnsToFit( 0);
           }
           catch(Exception e){e.printStackTrace(System.err);}
       }
    }.start();

   }

  /**
   * Picks the larger of the header width and the widest cell. For example, a header of 80 and a
   * widest cell of 140 gives 140.
   */
  private int getPreferredWidthForColumn(TableColumn column) {
      int headerWidth = 0;
      int cellWidth = 0;

      headerWidth = columnHeaderWidth(column);
      cellWidth = widestCellInColumn(column);

      return headerWidth > cellWidth ? headerWidth : cellWidth;
  }

  /**
   * Asks the column's own header renderer for a component and measures its preferred width,
   * passing row 0 and column 0.
   */
  private int columnHeaderWidth( TableColumn tc)
    {
       TableCellRenderer headerRenderer = tc.getHeaderRenderer();

       Component comp =
         headerRenderer.getTableCellRendererComponent(
          eventView, tc.getHeaderValue(), false, false, 0, 0);

       return comp.getPreferredSize().width;
    }

  /**
   * Renders every row's value for this column with that cell's renderer and keeps the largest
   * preferred width. An empty table gives 0.
   */
  private int widestCellInColumn( TableColumn tc)
  {
     int colIndex = tc.getModelIndex();
       int rowCount = eventView.getRowCount();
       int longestCellWidth = 0;

       for ( int i = 0; i < rowCount; i++)
       {
        TableCellRenderer renderer = eventView.getCellRenderer(i,colIndex);

        Component comp = renderer.getTableCellRendererComponent(
          eventView,
          eventView.getValueAt(i, colIndex),
          false, false, i, colIndex);

        int thisWidth = comp.getPreferredSize().width;
        longestCellWidth = thisWidth > longestCellWidth ? thisWidth :
          longestCellWidth;
   }

    return longestCellWidth;
  }

  public void display()
  {
    // A timer is built only while none exists. Repeat calls just start the existing one, which
    // does nothing if it is already running, and bring the window to the front.
    if ( m_thread == null)
    {
      URL url = m_url;
       try
       {
       // Adds the option with & when the URL already has a query, as EVENTS_PAGE always does, and
       // with ? otherwise. For example, option=2 gives events.html?format=1&option=2. If the
       // combined URL is malformed, url stays m_url.
       if (queryParameters.length() != 0) {

         if (m_url.toString().indexOf("?") != -1) {
            url =
              new URL(m_url.toString() + "&" + queryParameters);
         }
         else {
            url =
              new URL(m_url.toString() + "?" + queryParameters);
         }
       }
       } catch (MalformedURLException ignore) {}
       // The collector is kept in m_coll so that modelChanged can pass a new switch name to it.
       m_thread = new CheapTimer( m_coll = new EventDataCollection(m_eventModel, url, null, m_name, m_wwn),
                                  EVENT_POLLTIME);
    }

    m_thread.start();
    toFront();
    setVisible( true);
  }

  /**
   * Dropping the timer makes the next display build a new one, which picks up the current
   * queryParameters. Clearing the model keeps events from the old view out of the new one.
   */
  public void clean() {

    if (m_thread != null) {
      m_thread.stop();
      m_thread = null;
    }
    m_eventModel.clear();

  }

  public void dispose() {
    clean();
    super.dispose();
  }

  /**
   * Stops polling but keeps the timer object, unlike clean.
   */
  void this_windowClosing(WindowEvent e) {
    if (m_thread != null) {
      m_thread.stop();
    }
  }

  public void actionPerformed(ActionEvent ae) {
       if ( ae.getSource() == choiceBox)
   {

       // The selected index is used directly as the option value, in the order of choices: 0
       // Default, 1 Active, 2 Persistent.
       eventsViewOption = choiceBox.getSelectedIndex();
       queryParameters = "option=" + eventsViewOption;
       // clean must come before display. display builds a timer with the new query only when
       // m_thread is null.
       this.clean();
       this.display();
       if( eventsViewOption == 0) {
         choiceLabel.setHorizontalTextPosition( SwingConstants.RIGHT);
       } else if ((eventsViewOption == 1)) {
           choiceLabel.setHorizontalTextPosition( SwingConstants.CENTER);
       } else if( (eventsViewOption == 2)) {
          choiceLabel.setHorizontalTextPosition( SwingConstants.LEFT);
       }

       choiceLabel.repaint();

   }
  }

  public void modelChanged( SwitchEvent se)
  {
     // The event source must be a SwitchModel, or the cast throws ClassCastException.
     String newName =  ((SwitchModel) se.getSource()).getSwitchName();

     // m_name is set in initObject, so this relies on initObject having run. An unchanged name
     // leaves the title and the collector alone.
     if ( !m_name.equals( newName))
     {
    m_name = newName;
    setTitle( "Switch Events -- " + m_name);
    if (m_coll != null)
    m_coll.setName(m_name);
    }
  }

  //
  // View components
  //
  JTable eventView;
  JLabel choiceLabel = new JLabel("Choose the event view ",SwingConstants.RIGHT);
  //
  // Update thread
  //
  private CheapTimer m_thread;
  //
  // View Model
  //
  private EventModel m_eventModel;
  private URL m_url;
  private String queryParameters = "";
  private String m_name;
  private String m_wwn;
  private EventDataCollection m_coll;

  private static final String EVENTS_PAGE = "events.html?format=1";
  /**
   * The wait in milliseconds between the end of one poll and the start of the next.
   */
  private static final int EVENT_POLLTIME = 5000;
  private JPanel mainPanel;
  /**
   * These values match the positions in choices, which are the combo box indices.
   */
  private static final int DEFAULT = 0, ACTIVE = 1, PERSISTENT = 2 ;
  private int eventsViewOption = EventWindow.DEFAULT;
  private String[] choices = {"Default", "Active","Persistent"};
  private JComboBox choiceBox =new JComboBox(choices) ;
}
