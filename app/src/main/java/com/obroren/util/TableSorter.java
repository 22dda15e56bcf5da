package com.obroren.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * TableSorter is a utility class that sorts the rows in a table model according
 * to the values in a given column.
 * <P>
 * To use sorter:
 * <ol>
 * <li>instantiate sorter
 * <li>specify tables underlying model that sorter will sort
 * <li>specify the column to sort on
 * <li>specify the initial sort ordering: true is ascending, false id
 * descending
 * <li>(optional) add a mouse listener to the table header that can initiate a
 * new sort based on a column header being clicked.
 * </ol>
 * The table's model is never changed. Instead sorter keeps a list of sorted
 * indexes into the rows of the underlying tables model. The results of requests
 * for the value in a particular column at row r actually return the value at
 * row indexes[r] in the underlying data model.
 * <P>
 * Sorter should be told when the underlying tables model changes. This can be
 * done by using a TableModelListener on the underlying table.
 * 
 */
public class TableSorter extends TableMap
{
  /**
   * indexes[r] is the underlying model row shown at view row r. Its length must equal the model's
   * row count.
   */
  int indexes[];
  /**
   * Integer model column indexes, with element 0 as the primary key. sortByColumn keeps exactly
   * one.
   */
  Vector sortingColumns;
  boolean ascending;
  /**
   * Counts compare calls since the last sort started.
   */
  int compares;
  boolean autoSort;
  /**
   * Class objects loaded on first use in compareRowsByColumn and cached afterwards.
   */
  static Class numberClass;
  static Class dateClass;
  static Class stringClass;
  static Class booleanClass;

  public TableSorter( )
  {
    super( );
    sortingColumns = new Vector( );
    ascending = true;
    autoSort = true;
    // An empty array lets length checks work before a model is set.
    indexes = new int[0]; // for consistency
  }

  public TableSorter( TableModel model )
  {
    this( );
    setModel( model );
  }

  /**
   * Associates the sorter with the table.
   * <P>
   * Needed Mouse Listeners give you the ability to sort the model. Clicking on
   * the column triggers sorting of the model on this column. If you click on
   * the header of the column already sorted, the sorting direction is inverted.
   * <P>
   * Needed the renderer to show the direction of the sorting (arrows in the
   * table header).
   * <P>
   * Column selection is disabled on the table.
   * 
   * @param table_model
   *          instance of table
   */
  public void addMouseListenerToHeaderInTable( final JTable table_model )
  {
    final JTable tableView = table_model;
    tableView.setColumnSelectionAllowed( false );
    tableView.getTableHeader( ).addMouseListener( new MouseAdapter( )
    {
      public void mouseClicked( MouseEvent e )
      {
        TableColumnModel colModel = tableView.getColumnModel( );
        // A click outside every column gives -1, and convertColumnIndexToModel keeps it -1, so the
        // click is ignored.
        int columnModelIndex = colModel.getColumnIndexAtX( e.getX( ) );
        int modelIndex = tableView.convertColumnIndexToModel( columnModelIndex );
        // A double click delivers a count of 1 and then 2, so it sorts only once.
        if ( e.getClickCount( ) == 1 && modelIndex != -1 )
        {
          // Sort on the clicked column, inverting the direction if it is
          // already the sorted one
          sortByColumn( modelIndex );
        }
        // Repaint de header to show the changes
        tableView.getTableHeader( ).repaint( );
      }
    } );
    // Add the custom render to draw arrows
    TableHdRenderer renderer = new TableHdRenderer( );
    // Only columns present now get the arrow renderer.
    int nbCol = tableView.getColumnCount( );
    for ( int i = 0; i < nbCol; i++ )
    {
      TableColumn col = tableView.getColumn( tableView.getColumnName( i ) );
      col.setHeaderRenderer( renderer );

    }
  }

  /**
   * Enables/disabled automatic sorting;
   */
  public void autoSortOnTableChange( boolean autoSort )
  {
    this.autoSort = autoSort;
  }

  /**
   * Reports on stderr if the sorter is not in sync with its model.
   */
  public void checkModel( )
  {
    // Only the length is checked, and a mismatch is only reported.
    if ( indexes.length != model.getRowCount( ) )
      System.err.println( "Sorter not informed of a change in model." );
  }

  static Class classForName( String name )
  {
    try
    {
      return Class.forName( name );
    }
    catch ( ClassNotFoundException e )
    {
      // A missing core class is raised as an Error, not a checked exception.
      throw new NoClassDefFoundError( e.getMessage( ) );
    }
  }

  /**
   * Compare two rows.
   * 
   * @param modelRow1
   *          first row to be compared.
   * @param modelRow2
   *          second row to be compared.
   */
  public int compare( int modelRow1, int modelRow2 )
  {
    compares++;
    for ( int level = 0; level < sortingColumns.size( ); level++ )
    {
      Integer column = (Integer) sortingColumns.elementAt( level );
      int result = compareRowsByColumn( modelRow1, modelRow2, column.intValue( ) );
      // The direction is applied to each key; the first key with a difference decides.
      if ( result != 0 )
        return ascending ? result : -result;
    }
    return 0;
  }

  /**
   * Compare two rows based on the conventions of the column class.
   * 
   * @param modelRow1
   *          first row to be compared.
   * @param modelRow2
   *          second row to be compared.
   * @param column
   *          column to compare.
   */
  public int compareRowsByColumn( int modelRow1, int modelRow2, int column )
  {
    Class type = model.getColumnClass( column );
    TableModel data = model;
    Object o1 = data.getValueAt( modelRow1, column );
    Object o2 = data.getValueAt( modelRow2, column );
    // If both values are null, return 0
    if ( o1 == null && o2 == null )
    {
      return 0;
    }
    else
    {
      // Define null less than everything if one is null
      if ( o1 == null )
        return -1;
      else if ( o2 == null )
        return 1;
    }
    // Matches only direct subclasses of Number, such as Integer or Double. A column declared as
    // Number itself falls through to the string comparison.
    if ( type.getSuperclass( ) == ( numberClass != null ? numberClass : ( numberClass = classForName( "java.lang.Number" ) ) ) )
    {
      Number n1 = (Number) data.getValueAt( modelRow1, column );
      double d1 = n1.doubleValue( );
      Number n2 = (Number) data.getValueAt( modelRow2, column );
      double d2 = n2.doubleValue( );
      // Values are compared as double, so a NaN compares equal to everything.
      if ( d1 < d2 )
        return -1;
      if ( d1 > d2 )
        return 1;
      return 0;
    }
    else
    {
      // Only the exact Date class matches; subclasses fall through to the string comparison.
      if ( type == ( dateClass != null ? dateClass : ( dateClass = classForName( "java.util.Date" ) ) ) )
      {
        Date d1 = (Date) data.getValueAt( modelRow1, column );
        long n1 = d1.getTime( );
        Date d2 = (Date) data.getValueAt( modelRow2, column );
        long n2 = d2.getTime( );
        if ( n1 < n2 )
          return -1;
        if ( n1 > n2 )
          return 1;
        return 0;
      }
      else
      {
        if ( type == ( stringClass != null ? stringClass : ( stringClass = classForName( "java.lang.String" ) ) ) )
        {
          String s1 = (String) data.getValueAt( modelRow1, column );
          String s2 = (String) data.getValueAt( modelRow2, column );
          int result;
          // Case-sensitive comparison by UTF-16 code unit, so "Z" sorts before "a".
          result = s1.compareTo( s2 );
          if ( result < 0 )
            return -1;
          else if ( result > 0 )
            return 1;
          else
            return 0;
        }
        else
        {
          if ( type == ( booleanClass != null ? booleanClass : ( booleanClass = classForName( "java.lang.Boolean" ) ) ) )
          {
            Boolean bool1 = (Boolean) data.getValueAt( modelRow1, column );
            boolean b1 = bool1.booleanValue( );
            Boolean bool2 = (Boolean) data.getValueAt( modelRow2, column );
            boolean b2 = bool2.booleanValue( );
            if ( b1 == b2 )
              return 0;
            // false sorts before true.
            if ( b1 ) // Define false < true
              return 1;
            else
              return -1;
          }
          // If it isnt nothing of the precedent, compare the
          // object as a string
          String sa = data.getValueAt( modelRow1, column ).toString( );
          String sb = data.getValueAt( modelRow2, column ).toString( );
          int result = sa.compareTo( sb );
          if ( result < 0 )
            return -1;
          else if ( result > 0 )
            return 1;
          else
            return 0;
        }
      }
    }
  }

  /**
   * Get row index to be based on underlying model
   */
  public int getBasedRowIndex( int i )
  {
    int myresult;
    // In case of no sorting
    if ( ( indexes.length == 0 ) && ( ( i < getRowCount( ) ) && ( i >= 0 ) ) )
      myresult = i;
    else
    {
      // In case that the call is not valid return -1
      if ( ( indexes.length <= i ) || ( i < 0 ) )
        myresult = -1;
      else
        // Return the real value with sort
        myresult = indexes[i];
    }
    // Return result
    return myresult;
  }

  /**
   * Get the direction of the last column sort.
   */
  public boolean getSortAsending( )
  {
    return ascending;
  }

  /**
   * Get the column used for the last sort.
   */
  public int getSortedColumnIndex( )
  {
    if ( sortingColumns.size( ) == 0 )
    {
      return -1;
    }
    else
    {
      // The primary sort column.
      return ( (Integer) ( sortingColumns.elementAt( 0 ) ) ).intValue( );
    }
  }

  /**
   * Return the value at the location in the table.
   */
  public Object getValueAt( int aRow, int aColumn )
  {
    checkModel( );
    // checkModel only reports a mismatch; a row beyond indexes throws
    // ArrayIndexOutOfBoundsException.
    return model.getValueAt( indexes[aRow], aColumn );
  }

  /**
   * O(n²) exchange sort. It swaps whenever the row at i compares lower than the row at j, so it
   * orders rows opposite to sort().
   */
  public void n2sort( )
  {
    for ( int i = 0; i < getRowCount( ); i++ )
    {
      for ( int j = i + 1; j < getRowCount( ); j++ )
      {
        if ( compare( indexes[i], indexes[j] ) == -1 )
        {
          swap( i, j );
        }
      }
    }
  }

  /**
   * Defines the indexes at the initial state
   */
  public void reallocateIndexes( )
  {
    // Resets to model order and drops the sort columns, which also removes the header arrow.
    int rowCount = model.getRowCount( );
    indexes = new int[rowCount];
    for ( int i = 0; i < rowCount; i++ )
    {
      // Set the values to the proper one without sorting
      indexes[i] = i;
    }
    // Drop the current sort columns
    sortingColumns.removeAllElements( );
  }

  /**
   * Sets the underlying model and resets the indexes.
   */
  public void setModel( TableModel model )
  {
    super.setModel( model );
    reallocateIndexes( );
  }

  /**
   * Set the value at the location in the table.
   */
  public void setValueAt( Object aValue, int aRow, int aColumn )
  {
    checkModel( );
    // Translates the view row to the model row before writing.
    model.setValueAt( aValue, indexes[aRow], aColumn );
  }

  /**
   * Merge sort that alternates the roles of the two arrays. On entry, from and to must hold the
   * same values in [low, high); the sorted result ends up in to. Ties take the left element, so
   * the sort is stable.
   */
  public void shuttlesort( int from[], int to[], int low, int high )
  {
    if ( high - low < 2 )
    {
      return;
    }
    // For example, low 0 and high 5 split into [0, 2) and [2, 5).
    int middle = ( low + high ) / 2;
    shuttlesort( to, from, low, middle );
    shuttlesort( to, from, middle, high );
    int p = low;
    int q = middle;
    /*
     * This is an optional short-cut; at each recursive call, check to see if
     * the elements is this subset are already ordered. If so, no further
     * comparisons are needed; the sub-array can just be copied. The array must
     * be copied rather than assigned otherwise sister calls in the recursion
     * might get out of sinc.
     */
    if ( high - low >= 4 && compare( from[middle - 1], from[middle] ) <= 0 )
    {
      for ( int i = low; i < high; i++ )
      {
        to[i] = from[i];
      }
      return;
    }
    // A normal merge.
    for ( int i = low; i < high; i++ )
    {
      if ( q >= high || ( p < middle && compare( from[p], from[q] ) <= 0 ) )
      {
        to[i] = from[p++];
      }
      else
      {
        to[i] = from[q++];
      }
    }
  }

  public void sort( Object sender )
  {
    checkModel( );
    compares = 0;
    // The clone gives shuttlesort the equal source copy it requires.
    shuttlesort( indexes.clone( ), indexes, 0, indexes.length );
  }

  /**
   * Sorts the rows on the given column in the given direction, replacing any
   * previous sort column.
   * <P>
   * Sorting is done now. That is, this method blocks during the entire sort.
   * Larger tables will take perceptable time to sort.
   */
  public void sortByColumn( int column, boolean ascending )
  {
    this.ascending = ascending;
    sortingColumns.removeAllElements( );
    // Replaces any earlier key, so only single-column sorts are built here.
    sortingColumns.addElement( new Integer( column ) );
    sort( this );
    // Calls TableMap's forwarder directly, because this class's tableChanged would reset the
    // indexes when autoSort is on.
    super.tableChanged( new TableModelEvent( this ) );
  }

  /**
   * Invoked when a column needs to be sorted and replaces the previous
   * criterion. If the column is already the sorted one, the direction is
   * inverted; otherwise the sort is ascending.
   */
  public void sortByColumn( int column )
  {
    // Check if is necessary to do sorting or revert the actual one.
    if ( getSortedColumnIndex( ) == column )
    {
      // Changes with the last sort
      sortByColumn( column, !ascending );
    }
    else
      // A newly sorted column starts ascending
      sortByColumn( column, true );

  }

  public void swap( int i, int j )
  {
    int tmp = indexes[i];
    indexes[i] = indexes[j];
    indexes[j] = tmp;
  }

  /**
   * Resets the indexes (dropping the current sort) when autoSort is enabled
   * or the row count changed, then forwards the event.
   */
  public void tableChanged( TableModelEvent e )
  {
    // With autoSort on, every model change drops the current sort and returns to model order. With
    // it off, indexes are reset only when the row count no longer matches the model.
    if ( autoSort || indexes.length != model.getRowCount( ) )
      reallocateIndexes( );
    super.tableChanged( e );
  }
}
