/*
 * Draws a JTable column header whose text wraps onto several lines and shows an up or down arrow
 * when the column is sorted. Each render builds a fresh panel. getHeaderLines wraps the text to
 * the column's current width, and init stacks one label per line. For a SortFilterTable, init also
 * reads the column's alignment and sort state to choose the text alignment and the arrow. The
 * private BevelArrowIcon paints that arrow pixel by pixel in look-and-feel colours taken from
 * UIManager.
 */
package com.obroren.common.gui.table;

import com.obroren.common.gui.tools.ColorAndFont;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * This class makes it possible to have multiple lines of text in a table header.
 * The header is split into multiple lines at space characters.
 *
 * @see SortFilterTable
 */
public class MultiLineTableHeaderRenderer implements TableCellRenderer
{
    /**
     * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
     */
    public Component getTableCellRendererComponent(JTable a_table,
                                                   Object a_value,
                                                   boolean a_bSelected,
                                                   boolean a_bHasFocus,
                                                   int a_nRow,
                                                   int a_nCol)
    {
        // The header value is used only as text, and a new component tree is built on every call,
        // so the wrapping follows any change in column width.
        return init(a_table, a_value.toString(), a_nCol, a_nRow);
    }

    /*-------------------------------------------------------------------------
    Private methods
    -------------------------------------------------------------------------*/

    private JPanel init(JTable a_table,
                        String a_sValue,
                        int a_nCol,
                        int a_nRow)
    {
        // Get value and the implied multi-line lines (splits at spaces)
        JPanel pnlLabel = new JPanel(new BorderLayout());
        // Only the width of the cell rectangle is read when wrapping. The grid gets one row per
        // wrapped line, and an empty or all-space value gives zero lines. GridLayout accepts zero
        // rows when the column count is 1, so such a header shows just the bevelled frame.
        Vector vecLines = getHeaderLines(a_sValue, a_table.getCellRect(a_nRow, a_nCol, true));
        JPanel pnlLines = new JPanel(new GridLayout(vecLines.size(), 1, -1, -1));

        //
        // Get information necessary for handling sort icons and alignment
        //
        int     nAlignment   = SwingConstants.CENTER;
        // These defaults apply to a plain JTable: the text is centred and no arrow is drawn.
        boolean bSortedCol   = false;
        boolean bAscendOrder = false;        
        if (a_table instanceof SortFilterTable)
        {
            SortFilterTable        tblSortFilter = (SortFilterTable) a_table;
            SortFilterTableModel   modSortFilter = tblSortFilter.getSortFilterTableModel();
            modSortFilter.getActualTableModel();
            // Columns can be reordered in the view, so the view index is mapped to the model index
            // before alignment and sort state are looked up.
            int                    nModelCol     = tblSortFilter.convertColumnIndexToModel(a_nCol);
            
            nAlignment   = tblSortFilter.getColumnAlignment(nModelCol);
            bSortedCol   = modSortFilter.isSortedColumn(nModelCol);
            // The sort direction is read only for the sorted column; any other column keeps false
            // and draws no arrow.
            if (bSortedCol)
                bAscendOrder = modSortFilter.isAscending(nModelCol);
        }

        //
        // Create each line for the multi-line table header
        //
        for (int ii=0; ii<vecLines.size(); ii++)
        {
            // Every line uses the column's alignment. Left-aligned lines get a 2-pixel left inset
            // so the text does not touch the bevel.
            JLabel lblLine = new JLabel((String) vecLines.get(ii), nAlignment); 
            if (nAlignment == SwingConstants.LEFT)
                lblLine.setBorder(new EmptyBorder(-1, 2, -1, -1));
            else
                lblLine.setBorder(new EmptyBorder(-1, -1, -1, -1));
            lblLine.setForeground(ColorAndFont.TABLE_COL_HEADER_FG);
            lblLine.setBackground(ColorAndFont.TABLE_COL_HEADER_BG);
            pnlLines.add(lblLine);
        }
        // The grid panel gets the header background so the space around the labels matches the
        // header colour.
        pnlLines.setBackground(ColorAndFont.TABLE_COL_HEADER_BG);

        //
        // Create header with pane for lines and optional sort arrow
        //
        pnlLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
        pnlLabel.setBackground(ColorAndFont.TABLE_COL_HEADER_BG);
        // BorderLayout gives the arrow in EAST its preferred width, and the text lines in CENTER
        // take the rest of the header.
        pnlLabel.add(pnlLines, BorderLayout.CENTER);
        if (bSortedCol)
        {
            JPanel pnlSortIcon = new JPanel(new GridLayout(1, 1, -1, -1));
            JLabel lblSortIcon = new JLabel("");
            lblSortIcon.setBorder(new EmptyBorder(-1, -1, -1, -1));
            lblSortIcon.setForeground(ColorAndFont.TABLE_COL_HEADER_FG);
            lblSortIcon.setBackground(ColorAndFont.TABLE_COL_HEADER_BG);
            // Ascending order shows the up arrow and descending the down arrow. The flags pick the
            // non-raised, reversed colours: dark shadow on the top/left edges, light highlight on
            // the bottom/right edges, shadow fill, and the 11-pixel default size.
            if (bAscendOrder)
                lblSortIcon.setIcon(new BevelArrowIcon(BevelArrowIcon.UP, false, true));
            else
                lblSortIcon.setIcon(new BevelArrowIcon(BevelArrowIcon.DOWN, false, true));
            pnlSortIcon.add(lblSortIcon);
            pnlSortIcon.setBackground(ColorAndFont.TABLE_COL_HEADER_BG);
            pnlLabel.add(pnlSortIcon, BorderLayout.EAST);
        }

        // The panel is not cached, so each header repaint pays for building new labels and icons.
        return pnlLabel;
    }

    /**
     * Greedy word wrap: a word joins the current line while the measured line width plus 11 is no
     * wider than the cell. Example with a cell 80 wide and "Total Sales Amount": "Total" measures
     * 30, and 41 fits. "Total Sales" measures 62, and 73 fits. "Total Sales Amount" measures 100,
     * and 111 does not fit, so the result is ["Total Sales", "Amount"].
     */
    private Vector getHeaderLines(String a_sValue,
                                  Rectangle a_rectCell)
    {
        // StringTokenizer skips runs of spaces, so repeated spaces never produce empty words. An
        // empty string returns an empty vector.
        StringTokenizer   stToken   = new StringTokenizer(a_sValue, " ");
        Vector            vecLines  = new Vector();
        StringBuffer      sbLine    = null;
        while (stToken.hasMoreTokens())
        {
            String sCurWord = stToken.nextToken();
            JLabel lblTest  = null;
            
            // The candidate line is measured with a throwaway label so the width reflects the
            // label's font.
            if (sbLine == null)
                lblTest = new JLabel(sCurWord);
            else
                lblTest = new JLabel(sbLine.toString() + " " + sCurWord);
            Dimension dimLine = lblTest.getMinimumSize();

            // If the label doesn't fit, then start a new line
            if (a_rectCell.getWidth() < (dimLine.getWidth() + 11.0))
            {
                // New line will be the word that didn't fit
                if (sbLine == null)
                {
                    // A word too wide even on its own becomes a line by itself. sbLine stays null,
                    // so the next word starts a fresh line.
                    vecLines.add(sCurWord);
                
                // Line didn't fit, so create new line with word
                } else {
                    // The new line starts with the word without measuring it alone. If the word by
                    // itself is too wide, the next word's test fails and the word is emitted
                    // alone.
                    vecLines.add(sbLine.toString());
                    sbLine = new StringBuffer(sCurWord);
                }

            // Add the word to the current line
            } else {
                // The word fits, so it starts the line or is appended after a single space.
                if (sbLine == null)
                    sbLine = new StringBuffer(sCurWord);
                else
                    sbLine.append(" " + sCurWord);
            }
        }
        // The last partial line is never flushed inside the loop, so it is added here.
        if (sbLine != null)
            vecLines.add(sbLine.toString());
        return vecLines;
    }

    /*-------------------------------------------------------------------------
    Private classes
    -------------------------------------------------------------------------*/

    /**
     * BevelArrowIcon displays a triangle pointing up or down.  This is helpful
     * when you want to indicate ascending or descending sort order. The
     * icon is a simple shaded triangle.
     */
    private class BevelArrowIcon implements Icon
    {
        /*---------------------------------------------------------------------
        Public members
        ---------------------------------------------------------------------*/        

        /**
         * Up arrow direction.
         */
        public static final int UP   = 0;

        /**
         * Down arrow direction.
         */
        public static final int DOWN = 1;

        /**
         * Default icon size.
         */
        public static final int DEFAULT_SIZE = 11;

        /*---------------------------------------------------------------------
        Private members
        ---------------------------------------------------------------------*/        

        private Color  m_edge1;
        private Color  m_edge2;
        /**
         * The fill colour paints the interior of the triangle between the two edge colours.
         */
        private Color  m_fill;
        /**
         * Serves as both the width and the height; the icon is square.
         */
        private int    m_size;
        /**
         * Holds UP or DOWN. paintIcon draws nothing for any other value.
         */
        private int    m_direction;

        /*---------------------------------------------------------------------
        Constructors
        ---------------------------------------------------------------------*/
        
        /**
         * Creates an up or down arrow icon.
         *
         * @param a_nDirection   The direction, either UP or DOWN.
         * @param a_bRaisedStyle Create a raised arrow with raised background if true.
         * @param a_bReversed    If true then swap the colours to give a negative effect.
         */
        public BevelArrowIcon(int a_nDirection, boolean a_bRaisedStyle, boolean a_bReversed)
        {
            // Raised and non-raised styles swap which colour goes on the top/left edges and which
            // on the bottom/right edges. Reversed swaps dark and light shades and fills with
            // controlShadow instead of control.
            if (a_bRaisedStyle)
            {
                if (a_bReversed)
                    init(UIManager.getColor("controlLtHighlight"),
                         UIManager.getColor("controlDkShadow"),
                         UIManager.getColor("controlShadow"),
                         DEFAULT_SIZE, a_nDirection);
                else
                    init(UIManager.getColor("controlHighlight"),
                         UIManager.getColor("controlShadow"),
                         UIManager.getColor("control"),
                         DEFAULT_SIZE, a_nDirection);
            } else {
                if (a_bReversed)
                    init(UIManager.getColor("controlDkShadow"),
                         UIManager.getColor("controlLtHighlight"),
                         UIManager.getColor("controlShadow"),
                         DEFAULT_SIZE, a_nDirection);
                else
                    init(UIManager.getColor("controlShadow"),
                         UIManager.getColor("controlHighlight"),
                         UIManager.getColor("control"),
                         DEFAULT_SIZE, a_nDirection);
            }
        }

        /**
         * Both constructors funnel through here so that every field is set in one place.
         */
        private void init(Color a_cEdge1, Color a_cEdge2, Color a_cFill, int a_nSize, int direction)
        {
            m_edge1     = a_cEdge1;
            m_edge2     = a_cEdge2;
            m_fill      = a_cFill;
            m_size      = a_nSize;
            m_direction = direction;
        }

        /**
         * Creates a bevelled arrow icon.
         *
         * @param a_cEdge1     The Colour for the top and left edges.
         * @param a_cEdge2     The Colour for the bottom and right edges.
         * @param a_cFill      The Colour for the arrow.
         * @param a_nSize      The size of the square icon.
         * @param a_nDirection The UP and DOWN direction constants.
         */
        public BevelArrowIcon(Color a_cEdge1, Color a_cEdge2, Color a_cFill,
                              int a_nSize, int a_nDirection)
        {
            // Colours and size are taken as given, without consulting UIManager.
            init(a_cEdge1, a_cEdge2, a_cFill, a_nSize, a_nDirection);
        }

        /*---------------------------------------------------------------------
        Icon Interface Implementation
        ---------------------------------------------------------------------*/
    
        public void paintIcon(Component a_component,
                              Graphics  a_gph,
                              int       a_nLeft,
                              int       a_nTop)
        {
            // Switch on the direction
            switch (m_direction)
            {
                // Each direction has its own drawing routine, and both use the fields set by init.
                case UP:
                    drawUpArrow(a_gph, a_nLeft, a_nTop);
                    break;
                case DOWN:
                    drawDownArrow(a_gph, a_nLeft, a_nTop);
                    break;
            }
        }
    
        /**
         * Width and height both return m_size, so a layout reserves an 11-by-11 square for the
         * default size.
         */
        public int getIconWidth()
        {
            return m_size;
        }
    
        public int getIconHeight()
        {
            return m_size;
        }
    
        private void drawDownArrow(Graphics a_gph,
                                   int      a_nLeft,
                                   int      a_nTop)

        {
            // The down arrow starts with its wide top edge. For size 11 at (0,0), row 0 spans x 0
            // to 10. Row 1 spans x 0 to 8 in edge1 and x 9 to 10 in edge2.
            a_gph.setColor(m_edge1);
            a_gph.drawLine(a_nLeft, a_nTop, a_nLeft + m_size - 1, a_nTop);
            a_gph.drawLine(a_nLeft, a_nTop + 1, a_nLeft + m_size - 3, a_nTop + 1);
            a_gph.setColor(m_edge2);
            a_gph.drawLine(a_nLeft + m_size - 2, a_nTop + 1,
                           a_nLeft + m_size - 1, a_nTop + 1);
    
            // For size 11 the first band runs from x 1 to x 8. Each band is drawn two rows high.
            int nLeft  = a_nLeft + 1;
            int nRight = nLeft + (m_size - 4);
            int nTop   = a_nTop + 2;
            // For size 11 the bands start at y 2, 4, 6 and 8, with the edges moving inward by 1
            // each time: (1,8), (2,7), (3,6), (4,5).
            for (;nTop + 1 < a_nTop + m_size; nTop += 2, nLeft++, nRight--)
            {
                a_gph.setColor(m_edge1);
                a_gph.drawLine(nLeft, nTop, nLeft + 1, nTop);
                a_gph.drawLine(nLeft, nTop + 1, nLeft + 1, nTop + 1);
                // Fill is drawn only while a gap remains between the 2-pixel edges. At (4,5) the
                // edges meet, and the edge2 colour overwrites x 5.
                if (nLeft + 1 < nRight - 1)
                {
                    a_gph.setColor(m_fill);
                    a_gph.drawLine(nLeft + 2, nTop, nRight - 1, nTop);
                    a_gph.drawLine(nLeft + 2, nTop + 1, nRight - 1, nTop + 1);
                }
                a_gph.setColor(m_edge2);
                a_gph.drawLine(nRight, nTop, nRight + 1, nTop);
                a_gph.drawLine(nRight, nTop + 1, nRight + 1, nTop + 1);
            }
    
            a_gph.setColor(m_edge1);
            // A single edge1 pixel at the centre of the bottom row forms the tip: x 5, y 10 for
            // size 11.
            a_gph.drawLine(a_nLeft + m_size / 2, a_nTop + m_size - 1,
                           a_nLeft + m_size / 2, a_nTop + m_size - 1);
        }
    
        private void drawUpArrow(Graphics a_gph,
                                 int      a_nLeft,
                                 int      a_nTop)
        {
            a_gph.setColor(m_edge1);
            // The up arrow starts from a single apex pixel at the horizontal centre of the top
            // row.
            int nLeft  = a_nLeft + m_size / 2;
            int nRight = nLeft;
            int nTop   = a_nTop;
            a_gph.drawLine(nLeft, nTop, nRight, nTop);
            nLeft--; nRight++;
            nTop += 1;
            // For size 11 the bands start at y 1, 3, 5 and 7, widening from (4,6) to (1,9). The
            // first band has no fill because its edges are adjacent.
            for (;nTop + 3 < a_nTop + m_size; nTop += 2, nLeft--, nRight++)
            {
                a_gph.setColor(m_edge1);
                a_gph.drawLine(nLeft, nTop, nLeft + 1, nTop);
                a_gph.drawLine(nLeft, nTop + 1, nLeft + 1, nTop + 1);
                if (nLeft + 1 < nRight - 1)
                {
                    a_gph.setColor(m_fill);
                    a_gph.drawLine(nLeft + 2, nTop, nRight - 1, nTop);
                    a_gph.drawLine(nLeft + 2, nTop + 1, nRight - 1, nTop + 1);
                }
                a_gph.setColor(m_edge2);
                a_gph.drawLine(nRight, nTop, nRight + 1, nTop);
                a_gph.drawLine(nRight, nTop + 1, nRight + 1, nTop + 1);
            }
    
            // The base is drawn last: a short edge1 stub at the left of row size-3, then edge2
            // lines across rows size-2 and size-1.
            a_gph.setColor(m_edge1);
            a_gph.drawLine(a_nLeft, a_nTop + m_size - 3,
                           a_nLeft + 1, a_nTop + m_size - 3);
            a_gph.setColor(m_edge2);
            a_gph.drawLine(a_nLeft + 2, a_nTop + m_size - 2,
                           a_nLeft + m_size - 1, a_nTop + m_size - 2);
            a_gph.drawLine(a_nLeft, a_nTop + m_size - 1,
                           a_nLeft + m_size, a_nTop + m_size - 1);
        }
    }
}
