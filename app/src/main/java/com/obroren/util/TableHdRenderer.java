package com.obroren.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Header renderer that draws a sort arrow. With a TableSorter model the arrow follows the sorter's
 * state. With any other model a trailing "^" or "V" in the header text picks the arrow, and that
 * character is dropped from the text.
 */
public class TableHdRenderer extends DefaultTableCellRenderer
{

  private static Font _boldFont = new Font( "Dialog", Font.BOLD, 12 );
  private static final String UP = "^";
  private static final String DOWN = "V";

  // ascending and descending icons
  static final ArrowIcon ascendingIcon = new ArrowIcon( SwingConstants.NORTH );
  /**
   * Shared by every header cell; an icon holds no state beyond its direction.
   */
  static final ArrowIcon descendingIcon = new ArrowIcon( SwingConstants.SOUTH );

  // small icons
  static class ArrowIcon implements Icon, SwingConstants
  {

    int direction;

    public ArrowIcon( int direction )
    {
      this.direction = direction;
    }

    public int getIconHeight( )
    {
      return 20;
    }

    public int getIconWidth( )
    {
      return 16;
    }

    public void paintIcon( Component comp, Graphics g, int x, int y )
    {
      JComponent c = (JComponent) comp;
      int w = getIconWidth( );
      w = getIconWidth( );
      int h = getIconHeight( );

      g.setColor( comp.getBackground( ) );
      g.translate( x, y );

      // For the 16x20 icon: min((20-4)/3, (16-4)/3) = 4, so the triangle is 4 pixels, drawn at (6,
      // 8) to centre it.
      int size = Math.max( Math.min( ( h - 4 ) / 3, ( w - 4 ) / 3 ), 2 );
      paintTriangle( g, ( w - size ) / 2, ( h - size ) / 2, size );
      g.translate( -x, -y );
    }

    public void paintTriangle( Graphics g, int x, int y, int size )
    {
      Color oldColor = g.getColor( );
      int mid, i, j;
      // Size is at least 2; mid is half of it, e.g. size 4 gives mid 2.
      size = Math.max( size, 2 );
      mid = ( size / 2 );
      g.translate( x, y );
      g.setColor( UIManager.getColor( "controlShadow" ) );
      switch ( direction )
      {
        case NORTH:
          // Row i spans mid-i to mid+i, so the apex is at the top and the rows widen downward. The
          // highlight line is then drawn one row below the last row.
          for ( i = 0; i < size; i++ )
            g.drawLine( mid - i, i, mid + i, i );
          g.setColor( UIManager.getColor( "controlLtHighlight" ) );
          g.drawLine( mid - i + 2, i, mid + i, i );
          break;
        case SOUTH:
          j = 0;
          // Rows run from half-width size down to a single point, apex at the bottom. For example,
          // size 4 becomes 3, giving half-widths 3, 2, 1, 0.
          size = size - 1;
          // The highlight pass is offset by one pixel down and right, and the shadow pass is drawn
          // over it at the original position.
          g.translate( 1, 1 );
          g.setColor( UIManager.getColor( "controlLtHighlight" ) );
          for ( i = size; i >= 0; i-- )
          {
            g.drawLine( mid - i, j, mid + i, j );
            j++;
          }
          g.translate( -1, -1 );
          g.setColor( UIManager.getColor( "controlShadow" ) );

          j = 0;
          for ( i = size; i >= 0; i-- )
          {
            g.drawLine( mid - i, j, mid + i, j );
            j++;
          }
          break;
      }
      // Undoes the translation so the caller's Graphics origin is unchanged.
      g.translate( -x, -y );
      g.setColor( oldColor );
    }
  }

  public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int modCol )
  {
    Component renderer = null;
    JLabel lab = null;
    TableModel model = table.getModel( );
    if ( value == null )
      value = "";

    // Map the column from the View model, to the Column in the DATA
    // model.
    int col = table.convertColumnIndexToModel( modCol );

    // Not a sorter model: the arrow is taken from the header text suffix
    if ( !( model instanceof TableSorter ) )
    {
      // If the value is a String
      if ( value instanceof String )
      {
        String value_str = (String) value;
        // Check if the icons is still needed
        boolean is_ascending = value_str.endsWith( UP );
        boolean is_descending = value_str.endsWith( DOWN );
        // Any header text ending in "^" or an uppercase "V" loses its last character. A "^" suffix
        // shows the upward arrow, and a "V" suffix shows the downward one.
        if ( is_ascending || is_descending )
        {
          // Select the corect icon to add
          ArrowIcon icon = is_ascending ? ascendingIcon : is_descending ? descendingIcon : null;
          // Get the value without the suffix
          value_str = value_str.substring( 0, value_str.length( ) - 1 );
          // Init the table
          renderer = super.getTableCellRendererComponent( table, value_str, isSelected, hasFocus, row, col );
          // Paint the correct icon
          lab = (JLabel) renderer;
          if ( icon != null )
            lab.setIcon( icon );

        }
        else
        {
          // Init the table
          renderer = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
          // super returns this shared renderer, so an arrow set for another column stays unless it
          // is cleared here.
          lab = (JLabel) renderer;
          Icon cicon = lab.getIcon( );
          if ( cicon != null && cicon instanceof ArrowIcon )
            // Delete inherited icon
            lab.setIcon( null );
        }
      }
      else
      {
        renderer = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
      }
    }
    else
    {

      TableSorter sorter_model = (TableSorter) model;
      // If we're currently sorted on the column, add the proper icon
      if ( sorter_model.getSortedColumnIndex( ) == col )
      {
        renderer = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
        lab = (JLabel) renderer;
        // Paint the correct icon
        ArrowIcon icon;
        if ( sorter_model.getSortAsending( ) == true )
          icon = ascendingIcon;
        else
          icon = descendingIcon;
        lab.setIcon( icon );
        // LEADING puts the text before the icon.
        lab.setHorizontalTextPosition( SwingConstants.LEADING );
      }
      else
      {
        renderer = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, col );
        lab = (JLabel) renderer;
        // Delete inherited icon
        if ( lab.getIcon( ) != null )
          lab.setIcon( null );
      }
      lab.setHorizontalAlignment( SwingConstants.LEFT );
    }

    // super applied the table's cell colours, so the header's colours and font are copied over
    // them on every call.
    Component comp = (Component) table.getTableHeader( );
    if ( comp != null )
    {
      // take colours and font from the table header
      renderer.setForeground( comp.getForeground( ) );
      renderer.setBackground( comp.getBackground( ) );
      renderer.setFont( comp.getFont( ) );
      if ( renderer instanceof JComponent )
      {
        // super returns this renderer and resets its border on each call, so the header border
        // must be set again afterwards.
        setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
      }
    }

    return renderer;
  }

}
