package com.obroren.util;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * In a chain of data manipulators some behaviour is common. TableMap provides
 * most of this behavour and can be subclassed by filters that only need to
 * override a handful of specific methods. TableMap implements TableModel by
 * routing all requests to its model, and TableModelListener by routing all
 * events to its listeners. Inserting a TableMap which has not been subclassed
 * into a chain of table filters should have no effect.
 */

public class TableMap extends AbstractTableModel implements TableModelListener
{
  protected TableModel model;

  /**
   * Return Class that defines the column values.
   */
  public Class getColumnClass( int col )
  {
    // Like the other forwarding methods, this requires a model; only the row and column counts
    // handle a null model, by returning 0.
    return model.getColumnClass( col );
  }

  /**
   * Return number of columns.
   */
  public int getColumnCount( )
  {
    return ( model == null ) ? 0 : model.getColumnCount( );
  }

  /**
   * Return the names of columns.
   */
  public String getColumnName( int col )
  {
    return model.getColumnName( col );
  }

  /**
   * Return the table model.
   */
  public TableModel getModel( )
  {
    return model;
  }

  public int getRowCount( )
  {
    return ( model == null ) ? 0 : model.getRowCount( );
  }

  /**
   * Return the value at the location in the table.
   */
  public Object getValueAt( int row, int column )
  {
    return model.getValueAt( row, column );
  }

  public boolean isCellEditable( int row, int column )
  {
    return model.isCellEditable( row, column );
  }

  /**
   * Set the table model.
   */
  public void setModel( TableModel model )
  {
    this.model = model;
    // A null model throws here. Registering lets changes in the underlying model reach this map's
    // listeners through tableChanged.
    model.addTableModelListener( this );
  }

  public void setValueAt( Object aValue, int row, int column )
  {
    // The row index is passed through untranslated; subclasses that reorder rows must map it
    // first.
    model.setValueAt( aValue, row, column );
  }

  public void tableChanged( TableModelEvent e )
  {
    // The event is re-fired unchanged, so its source stays the underlying model.
    fireTableChanged( e );
  }
}
