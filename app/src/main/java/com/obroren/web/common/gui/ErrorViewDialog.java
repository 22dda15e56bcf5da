/*
 * Shows a modal, centred dialog that lists errors in a three-column table: time first seen, number
 * of times seen, and the message, with a Close button that disposes it. Building the dialog also
 * shows it, so the constructor returns only after the user closes it. JComponentCellRenderer
 * builds a fresh component for every cell and renders the message column as HTML inside a scroll
 * pane. JComponentCellEditor gives the table that same kind of component while a message cell is
 * edited, so it can be scrolled and clicked in place.
 */
package com.obroren.web.common.gui;

import com.obroren.gui.common.BrcdJButton;
import com.obroren.gui.common.BrcdJDialog;
import com.obroren.gui.common.BrcdJLabel;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.gui.common.BrcdJScrollPane;
import com.obroren.gui.common.BrcdJTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class ErrorViewDialog extends BrcdJDialog {

  /**
   * Widths are in pixels. The message column gets whatever remains of the dialog width, plus 50.
   */
  private static int TIME_COL_WIDTH = 180;
  private static int NO_OF_TIMES_COL_WIDTH = 40;
  private JScrollPane m_sPane = null;
  /**
   * Built by getErrorLogTablePanel; setColumHeaderToolTip reads its column model and header.
   */
  private BrcdJTable m_errorLogTable = null;

  /**
   * Constructor
   */
  ErrorViewDialog(Frame owner, String errorDialogTitle, String headingInDialog, Collection errors) {
    super(owner);

    if (headingInDialog == null || headingInDialog.equals(""))
      headingInDialog = "The following errors were encountered: ";

    // A null or empty title falls back to a fixed default, so the window never shows a blank
    // title.
    if (errorDialogTitle == null || errorDialogTitle.equals(""))
      errorDialogTitle = "Error Info";

    setTitle(errorDialogTitle);

    // errors must not be null, because the constructor iterates it and also passes it to the table
    // model.
    Iterator it = errors.iterator();

    StringBuffer buffer = new StringBuffer();

    buffer.append("<html><OL>");

    while (it.hasNext())
      buffer.append("<LI>" + it.next() + "</LI>");

    buffer.append("</OL></html>");

    /*
     * Panel holding the error heading
     */
    BrcdJPanel topPanel = new BrcdJPanel(new BorderLayout());
    BrcdJLabel aLabel = new BrcdJLabel(headingInDialog);
    topPanel.add(aLabel,"West");

    BrcdJPanel centerPanel = new BrcdJPanel(new BorderLayout());
    centerPanel.add(new BrcdJLabel(buffer.toString()), BorderLayout.WEST);
    centerPanel.setBackground(Color.white);
    BrcdJScrollPane scrP = new BrcdJScrollPane(centerPanel);

    BrcdJPanel buttonPanel = new BrcdJPanel(new GridBagLayout());
    BrcdJButton closeButton = new BrcdJButton("Close");
    buttonPanel.add(closeButton);
    buttonPanel.setPreferredSize(new Dimension(20,40));

    // The size must be set before getErrorLogTablePanel runs, because that method derives the
    // message column width from it: 500 - (180 + 40) = 280, plus 50 gives 330.
    this.setSize(500, 300);

    getContentPane().add(getErrorLogTablePanel(errors),BorderLayout.CENTER);
    getContentPane().add(buttonPanel,BorderLayout.SOUTH);

    /**
     * Registers listeners for the buttons in the dialog
     */
     closeButton.addActionListener(new
       ActionListener() {
         // Disposing ends the modal wait in setVisible below and lets the constructor return.
         public void actionPerformed(ActionEvent event) {
           dispose();
         }
       }
       );

    Dimension sz = getSize();
    Dimension dSize = getToolkit().getScreenSize();

    // Centres the dialog on the screen. For example, a 1280 by 1024 screen gives x = 640 - 250 =
    // 390 and y = 512 - 150 = 362.
    int x = (dSize.width/2) - ((sz.width/2));
    int y = (dSize.height/2) - (sz.height/2);

    this.setLocation(x,y);
    // Because the dialog is modal, setVisible(true) blocks until it is disposed. That is why the
    // Close listener has to be registered above, before this point.
    this.setModal(true);
    this.setVisible(true);
  }


  /**
   * Wraps the errors in ErrorLogTableModel and sets up the table: fixed column widths, 80-pixel
   * rows, no row selection, the fresh-component renderer on all three columns, and the scrolling
   * editor on the message column only.
   */
  private BrcdJScrollPane getErrorLogTablePanel(Collection errors){

    ErrorLogTableModel errorLogTableModel = new ErrorLogTableModel(errors);

    m_errorLogTable = new BrcdJTable(errorLogTableModel);
    m_errorLogTable.setBackground(SystemColor.control);

    // The header tooltip is recomputed on every mouse move, so it changes as the pointer crosses
    // from one column to the next.
    m_errorLogTable.getTableHeader().addMouseMotionListener(new MouseAdapter() {
      public void mouseMoved(MouseEvent e) {
        setColumHeaderToolTip(e);
      }
    });

    TableColumnModel tcm = m_errorLogTable.getColumnModel();

    TableColumn col = tcm.getColumn(0);
    col.setPreferredWidth(TIME_COL_WIDTH);
    col.setWidth(TIME_COL_WIDTH);

    col = tcm.getColumn(1);
    col.setPreferredWidth(NO_OF_TIMES_COL_WIDTH);
    col.setWidth(NO_OF_TIMES_COL_WIDTH);

    col = tcm.getColumn(2);
    int msgColWidth = this.getSize().width - (TIME_COL_WIDTH + NO_OF_TIMES_COL_WIDTH);
    col.setPreferredWidth(msgColWidth + 50);
    col.setWidth(msgColWidth + 50);

    // Tall rows give the HTML message pane room for several lines before its own vertical scroll
    // bar appears.
    m_errorLogTable.setRowHeight(80);
    m_errorLogTable.setRowSelectionAllowed(false);

    JComponentCellRenderer columnRenderer[] = new JComponentCellRenderer[3];

    for(int i=0;i<3;i++) {
      columnRenderer[i] = new JComponentCellRenderer();
      TableColumn column = tcm.getColumn(i);
      column.setCellRenderer(columnRenderer[i]);
    }

    tcm.getColumn(2).setCellEditor(new JComponentCellEditor());

    BrcdJScrollPane scrP = new BrcdJScrollPane(m_errorLogTable);

  return scrP;
  }

  /**
   * Show column header tool tip.
   * @param  e MouseEvent
   */

  public void setColumHeaderToolTip(MouseEvent e){
    Point p = e.getPoint();
    int index = m_errorLogTable.getColumnModel().getColumnIndexAtX(p.x);
    // Converting the view index to a model index keeps the tip correct after columns are dragged
    // into another order. A model index outside 0 to 2 leaves the tip empty.
    int realIndex = m_errorLogTable.getColumnModel().getColumn(index).getModelIndex();
    String tip = "";

    if (realIndex == 0)
      tip = "Time First Occured";
    else if (realIndex == 1)
      tip = "No of Times Occured";
    else if (realIndex == 2)
      tip = "Message";

    m_errorLogTable.getTableHeader().setToolTipText(tip);
  }

  public class JComponentCellRenderer implements TableCellRenderer
  {
   /**
    * Builds a new component on every call and keeps no reference to it except the latest message
    * pane. Column 2 values are cast, so they must be Strings, and values in the other columns must
    * be non-null because toString is called on them.
    */
   public Component getTableCellRendererComponent(JTable table,
                                                   Object errorMessage,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {

     JEditorPane errorSummaryField = new JEditorPane();

     if (column == 2)
      {
       errorSummaryField.setContentType("text/html");
       errorSummaryField.setText((String) errorMessage);
       errorSummaryField.setEditable(false);
       errorSummaryField.setOpaque(false);

       // The last message cell that was painted is kept in m_sPane.
       m_sPane = new JScrollPane(errorSummaryField);
       m_sPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
       m_sPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
       m_sPane.setBorder(null);

       return m_sPane;
      }
     else
      {

       JTextPane aTextPane = new JTextPane();

       SimpleAttributeSet attributes = new SimpleAttributeSet();
       // The alignment comes from the model for each column. A value other than LEFT, RIGHT or
       // CENTER leaves the text pane's default alignment.
       int alignment = ((ErrorLogTableModel)table.getModel()).getColumnAlignment(column);

       if (alignment == SwingConstants.LEFT)
        StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_LEFT);
       else if (alignment == SwingConstants.RIGHT)
        StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_RIGHT);
       else if (alignment == SwingConstants.CENTER)
        StyleConstants.setAlignment(attributes, StyleConstants.ALIGN_CENTER);

       aTextPane.setParagraphAttributes(attributes, false);
       aTextPane.setText(errorMessage.toString());
       aTextPane.setOpaque(false);
       aTextPane.setBorder(null);

       return aTextPane;
      }
    }
  }

  /**
   * Editor for the message column that returns the renderer's component for the edited row, so
   * its HTML pane can be scrolled in place.
   */
  public class JComponentCellEditor implements TableCellEditor
  {
   /**
    * Stores listeners as alternating class and instance entries. The fire methods walk these pairs
    * from the end, so the most recently added listener is notified first.
    */
   protected EventListenerList listenerList = new EventListenerList();
   /**
    * Created on the first notification and reused for all later ones, since its only content is
    * this editor as the source.
    */
   protected transient ChangeEvent changeEvent = null;

   protected JComponent editorComponent = null;
   protected JComponent container = null;

   /**
    * The value given back when editing stops is the editor component itself, not text.
    */
   public Object getCellEditorValue() {
    return editorComponent;
   }

   /**
    * Any event starts editing, so a single press on a message cell puts its live scroll pane in
    * place.
    */
   public boolean isCellEditable(EventObject event) {
    return true;
   }

   public boolean shouldSelectCell(EventObject anEvent) {
    // On a mouse press, replays a release and then a click at point (3,3) on the deepest component
    // there, so the newly placed editor reacts as if it had been clicked. The later timestamps
    // keep these synthetic events after the real press, and returning false stops the table from
    // selecting the cell.
    if(editorComponent != null && anEvent instanceof MouseEvent && ((MouseEvent)anEvent).getID() == MouseEvent.MOUSE_PRESSED) {
     Component dispatchComponent = SwingUtilities.getDeepestComponentAt(editorComponent, 3, 3);
     MouseEvent e = (MouseEvent)anEvent;
     MouseEvent e2 = null;

     e2 = new MouseEvent(dispatchComponent, MouseEvent.MOUSE_RELEASED, e.getWhen() + 100000, e.getModifiers(), 3, 3, e.getClickCount(), e.isPopupTrigger());
     dispatchComponent.dispatchEvent(e2);

     e2 = new MouseEvent(dispatchComponent, MouseEvent.MOUSE_CLICKED, e.getWhen() + 100001, e.getModifiers(), 3, 3, 1, e.isPopupTrigger());
     dispatchComponent.dispatchEvent(e2);

    }
    return false;
   }

   public boolean stopCellEditing() {
    // Always accepts the stop after notifying listeners; the table then reads the editor value and
    // removes the editor component.
    fireEditingStopped();
    return true;
   }

   public void cancelCellEditing() {
    fireEditingCanceled();
   }

   public void addCellEditorListener(CellEditorListener l) {
    listenerList.add(CellEditorListener.class, l);
   }

   public void removeCellEditorListener(CellEditorListener l) {
    listenerList.remove(CellEditorListener.class, l);
   }

   protected void fireEditingStopped() {
      Object[] listeners = listenerList.getListenerList();
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
        if (listeners[i]==CellEditorListener.class) {
          if(changeEvent == null)
           changeEvent = new ChangeEvent(this);
          ((CellEditorListener)listeners[i + 1]).editingStopped(changeEvent);
        }
      }
   }

   protected void fireEditingCanceled() {
    Object[] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
     if (listeners[i]==CellEditorListener.class) {
      if(changeEvent == null)
       changeEvent = new ChangeEvent(this);
      ((CellEditorListener)listeners[i + 1]).editingCanceled(changeEvent);
     }
    }
   }

   public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column)
   {
    // Reuses the column's renderer with hasFocus true, so the edited cell shows the same HTML
    // scroll pane it was painted with, now as a live component. shouldSelectCell dispatches its
    // synthetic clicks to the component kept here.
    editorComponent = (JComponent) table.getCellRenderer(row, column).getTableCellRendererComponent(table, value, isSelected, true, row, column);
    container = table;
    return editorComponent;
   }

  }

}
