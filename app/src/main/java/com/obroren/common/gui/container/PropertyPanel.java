/*
 * Builds a read-only property sheet inside an inner GridBagLayout panel pinned to the west side of
 * this BorderLayout panel. The sheet holds captions, key/value rows separated by lines, spacers,
 * footers and arbitrary components. Callers pass updateData either a two-dimensional table, which
 * gets a caption entry added in front, or a flat collection of alternating type markers and
 * values; each call clears and rebuilds the whole grid. Enumeration values become wrapping panels
 * of labels whose size is computed ahead of time and reported by the nested FlowLayout subclass.
 * An optional determinator supplies per-row value backgrounds, and an optional edit button sits
 * beside the caption.
 */
package com.obroren.common.gui.container;

import com.obroren.common.gui.tools.ColorAndFont;
import com.obroren.common.gui.tools.GridLayoutUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class PropertyPanel extends JPanel {

  /**
   * Type markers for the flat list passed to updateData(Collection), each followed by its value: a
   * String for ET_CAPTION, an Object[] of caption and JButton for ET_CAPTION_BUTTON, label text
   * for ET_FOOTER, an Object[][] for ET_PROP_VALS, an Integer height for ET_SPACER and a
   * JComponent for ET_JCOMPONENT. They are matched with equals, so any Integer of the same value
   * works.
   */
  public static final Integer ET_CAPTION = new Integer(1000);
  public static final Integer ET_CAPTION_BUTTON = new Integer(1001); // with one button
  public static final Integer ET_FOOTER = new Integer(1002);
  public static final Integer ET_PROP_VALS = new Integer(1003);
  public static final Integer ET_SPACER = new Integer(1004);
  public static final Integer ET_JCOMPONENT = new Integer(1005);
  
  /**
   * Optional; when set, the caption row shows it and getEditButton returns it, otherwise the
   * caption stands alone.
   */
  private JButton m_btnEdit;
  private String  m_caption;
  /**
   * Queried per table row for value-cell backgrounds; a null result falls back to the default
   * background.
   */
  private PropertyTableCellUIDeterminator m_cellUIDeterminator = null;
  /*
   * Define ALL styles and fonts
   */
  
  private static final Font m_fntCaption = new Font("Arial", Font.BOLD, 16);
  private static final Font m_fntProp = new Font("Arial", Font.BOLD, 12);
  private static final Font m_fntVal = new Font("Arial", Font.PLAIN, 12);
  
  private static final Color m_hdrClr = ColorAndFont.PROP_TAB_HEADER;
  private static final Color m_labelClr = ColorAndFont.PROP_TAB_LABEL;
  private static final Color m_lineClr = ColorAndFont.PROP_TAB_LINE;
  private static final Color m_linkFgColor = ColorAndFont.PROP_TAB_HYPERLINK;
  
  /**
   * Inner panel holding every generated row; m_boxShowing tracks whether it is currently attached
   * to this panel.
   */
  private JPanel          m_box;
  private boolean         m_boxShowing;

  /**
   * Layout of the most recently built enumeration panel; each enumeration panel gets its own
   * instance, so each reports its own size.
   */
  private MyFLowLayout m_flowLayout = new MyFLowLayout(this);

  /**
   * HORIZ_GAP is the top inset of every grid cell and the horizontal gap inside enumeration
   * panels; VERT_GAP is the gap between wrapped rows there.
   */
  private static final int HORIZ_GAP = 3;
  private static final int VERT_GAP = 2;


  public PropertyPanel() {
    this(null, (Object [][] ) null, null, null);
  }
  public PropertyPanel(PropertyTableCellUIDeterminator cellUiDeterminator) {
    this(null, (Object [][] ) null, null, cellUiDeterminator);
  }
  public PropertyPanel(String caption) {
    this(caption, (Object [][] ) null, null, null);
  }
  public PropertyPanel(String caption, PropertyTableCellUIDeterminator cellUiDeterminator) {
    this(caption, (Object [][] ) null, null, cellUiDeterminator);
  }

  public PropertyPanel(String caption, final Object[][] paramData) {
    this(caption, paramData, null, null);
  }

  private boolean m_enumSingleColumn = false;
  
  /**
   * Returns a property panel in which the Enumeration data are displayed in one-column
   * 
   * @param caption
   * @param paramData
   * @param singleColumn if true, enumeration value will be displayed in a single column
   */  
  public PropertyPanel(String caption, final Object[][] paramData, boolean singleColumn) {
    this(caption, (Object [][] ) null, null, null);
    m_enumSingleColumn = singleColumn;
    // build the data only once the column mode is known
    if( paramData != null ) updateData(paramData);
  }    

  public PropertyPanel(String caption,
                       final Object[][] paramData,
                       PropertyTableCellUIDeterminator cellUIDeterminator) {
    this(caption, paramData, null, cellUIDeterminator);
  }

  /**
   * Returns a property panel with the provided table of data.
   *
   * @param caption
   * @param paramData
   * @param editButton
   */
  public PropertyPanel(String caption,
                       final Object[][] paramData,
                       JButton editButton) {
    this(caption, paramData, editButton, null);
  }
  /**
   * Returns a property panel with the provided table of data.
   *
   * @param caption
   * @param paramData
   * @param editButton
   * @param cellUIDeterminator
   */
  public PropertyPanel(String caption,
                       final Object[][] paramData,
                       JButton editButton,
                       PropertyTableCellUIDeterminator cellUIDeterminator) {
    // Every other constructor ends here, with null as the default for button and determinator;
    // data given here is built at once using the caption as title.
    m_caption = caption;
    m_btnEdit = editButton;
    m_cellUIDeterminator = cellUIDeterminator;
    setLayout( new BorderLayout() );
    setBackground( ColorAndFont.PROP_TAB_BG );

    /*
     * internal panel
     */
    m_box = new JPanel();
    m_box.setLayout(new GridBagLayout());
    m_box.setBackground( ColorAndFont.PROP_TAB_BG );
    m_caption = caption;
    add(m_box, BorderLayout.WEST);              // Let m_box take up one corner.
    m_boxShowing = true;

    if( paramData != null ) updateData(paramData);
  }

  /**
   * Shared by ET_CAPTION and ET_CAPTION_BUTTON rows so both use the same header font and colour.
   */
  public static JLabel makeCaptionLabel( String caption ) {
    JLabel   label = new JLabel(caption);
    label.setForeground(m_hdrClr);
    label.setBackground(ColorAndFont.PROP_TAB_BG);
    label.setFont(m_fntCaption);
    return label;
  }
  
  
  /**
   * Makes it disappear, so that the client can "repaint" some other Swing component
   */
  public void makeDisappear() {
    // Guarded so repeated calls do not remove the inner panel twice; makeReAppear is the inverse
    // and also runs at the start of each rebuild.
    if(m_boxShowing) {
      remove(m_box);
      repaint();
      m_boxShowing = false;
    }
  }

  public void makeReAppear() {
    if(!m_boxShowing) {
      add(m_box, BorderLayout.WEST);
      repaint();
      m_boxShowing = true;
    }
  }

  public boolean isAppearing() {
    return m_boxShowing;
  }  

  /**
   * Does nothing when the panel has no edit button, as does showButton.
   */
  public void hideButton() {
    if(m_btnEdit != null) {
      m_btnEdit.setVisible(false);
    }
  }  
  
  public void showButton() {
    if(m_btnEdit != null) {
      m_btnEdit.setVisible(true);
    }
  }  
  
  /**
   * Clears the inner panel and rebuilds it from a flat list read two elements at a time, marker
   * then value. An odd element count makes the second next() call throw NoSuchElementException,
   * and an unknown marker consumes its value and adds nothing. rowNo is the next free grid row,
   * and each branch advances it by the number of rows it adds.
   */
  public void updateData(Collection propValCombinations) {
    makeReAppear();
    m_box.removeAll();
    GridBagConstraints gc = new GridBagConstraints(); // All future components we add to property panel
    // A top inset of 3 and left and right insets of 10 apply to every cell added through gc.
    gc.insets = new Insets(HORIZ_GAP, 10, 0, 10);
    /*
     * Build out the panel by using the parameters (padding the bottom with some space)
     */
    int rowNo = 0;
    for(Iterator itPropTypes = propValCombinations.iterator(); itPropTypes.hasNext(); ) {
      Integer propType = (Integer)itPropTypes.next();
      Object propVals = itPropTypes.next();
      int columnNo = 0;
      if(propType.equals(ET_CAPTION)) {
        // A caption takes three grid rows: an 11-pixel strut, the label spanning both columns, and
        // a 3-pixel separator.
        GridLayoutUtil.addComp(m_box, Box.createVerticalStrut(11), gc, columnNo, rowNo++,
            2, 1,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            0, 0);

          String caption = (String)propVals;
          GridLayoutUtil.addComp(m_box, makeCaptionLabel(caption), gc, columnNo, rowNo++, 2, 1,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);
          PropertyTableSeparatorUI separatorUI = new PropertyTableSeparatorUI(3);
          JSeparator separator = new JSeparator();
          separator.setUI(separatorUI);
          GridLayoutUtil.addComp(m_box, separator, gc, 0, rowNo++, 2, 1, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, 1, 0);
      } else if( propType.equals(ET_CAPTION_BUTTON) ) {
        // Uses the same three rows as a plain caption, but the middle row splits into the caption
        // in column 0, which takes the extra width, and the button anchored east in column 1.
        GridLayoutUtil.addComp(m_box, Box.createVerticalStrut(11), gc, columnNo, rowNo++,
            2, 1,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            0, 0);
        Object [] propAndButton = (Object [])propVals;
          String caption = (String)propAndButton[0];
          GridLayoutUtil.addComp(m_box, makeCaptionLabel(caption), gc, columnNo++, rowNo, 1, 1,
                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, 0);
          JButton button = (JButton)propAndButton[1];
          GridLayoutUtil.addComp(m_box, button, gc, columnNo, rowNo++, 1, 1,
                  GridBagConstraints.EAST, GridBagConstraints.NONE, 0, 0);
          PropertyTableSeparatorUI separatorUI = new PropertyTableSeparatorUI(3);
          JSeparator separator2 = new JSeparator();
          separator2.setUI(separatorUI);
          GridLayoutUtil.addComp(m_box, separator2, gc, 0, rowNo++, 2, 1, GridBagConstraints.WEST,
                  GridBagConstraints.HORIZONTAL, 1, 0);
      } else if( propType.equals(ET_FOOTER) ) {
        JLabel footer = makeLabel(propVals, m_fntProp, ColorAndFont.PROP_TAB_FG, ColorAndFont.PROP_TAB_BTN_BG);
        GridLayoutUtil.addComp(m_box, footer, gc, columnNo, rowNo++, 2, 1, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, 0, 0);
      } else if( propType.equals(ET_SPACER) ) {
        // The value must be an Integer giving the strut height in pixels.
        int spacerSize = ((Integer)propVals).intValue();
        GridLayoutUtil.addComp(m_box, Box.createVerticalStrut(spacerSize), gc, columnNo,
                      rowNo++, 2, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 0, 0 );
      } else if( propType.equals(ET_JCOMPONENT) ) {
        JComponent component =(JComponent)propVals;
          GridLayoutUtil.addComp(m_box, component, gc, columnNo, rowNo++, 2, 1, GridBagConstraints.WEST,
                  GridBagConstraints.NONE, 0, 0);

      } else if( propType.equals(ET_PROP_VALS) ) {
        Object [][] propsAndVals = (Object [][])propVals;
        int rowCount = propsAndVals.length;  // row count
        // An empty table adds nothing, not even its trailing glue.
        if(rowCount == 0) continue;
        // Column count comes from the first row, so every later row needs at least that many
        // entries; captions and separators span two columns, so the layout expects a key column
        // and a value column.
        int columnCount = propsAndVals[0].length;
        PropertyTableSeparatorUI separatorUI = new PropertyTableSeparatorUI(1);
        // Widest label seen so far in this table, used to size the enumeration panels
        int minLabelWidth = 0;
        for( int r = 0; r < rowCount; r++ ) {
          for(int c = 0; c < columnCount; c++) {
           JComponent newComp = null;
           Object o = propsAndVals[r][c];
           // Enumeration cells become a wrapping panel sized from minLabelWidth, which at this
           // point holds the widest label built earlier in this table, key labels included.
           if(o instanceof Enumeration) {
             if(c == 0) {
               throw new IllegalStateException("PropertyTable can handle enums only for values column (#1), not for the key column (#0)");
             }
             Color bgColor = ColorAndFont.PROP_TAB_BG;
             if(m_cellUIDeterminator != null) {
               // The background is chosen by the row index r, which starts at 0 for the first row
               // of this table.
               bgColor = m_cellUIDeterminator.getValueBackground(r);
               if(bgColor == null) {
                 bgColor = ColorAndFont.PROP_TAB_BG;
               }
             }
             newComp = makeMultipleItemsPanel( (Enumeration)o, minLabelWidth,
                                               ColorAndFont.PROP_TAB_FG,
                                               bgColor );
           } else {
             Color bgColor;
             bgColor = ColorAndFont.PROP_TAB_BG;
             // Key cells in column 0 keep the default background; only value cells consult the
             // determinator.
             if(m_cellUIDeterminator != null && c > 0) {
               bgColor = m_cellUIDeterminator.getValueBackground(r);
               if(bgColor == null) {
                 bgColor = ColorAndFont.PROP_TAB_BG;
               }
             }
             newComp = makeLabel(propsAndVals[r][c],
                  c == 0 ? m_fntProp : m_fntVal,
                   c == 0 ? m_labelClr : ColorAndFont.PROP_TAB_FG, bgColor );
             // Only plain labels feed the running width; enumeration panels do not.
             minLabelWidth = Math.max(minLabelWidth, (int)((JLabel)newComp).getMinimumSize().getWidth());

             ((JLabel)newComp).setHorizontalAlignment( SwingConstants.LEFT );
             ((JLabel)newComp).setVerticalAlignment( SwingConstants.TOP );
             if(propsAndVals[r][c] == null) {
               ((JLabel)newComp).setText("");
             } else {
               ((JLabel)newComp).setText(o.toString());
             }
           }  

           GridLayoutUtil.addComp(m_box, newComp, gc, c, rowNo, 1, 1, GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.NONE, 0, 0);
          }
          // Each table row uses two grid rows: the cells, then a 1-pixel separator across both
          // columns.
          rowNo++;
          JSeparator separator = new JSeparator();
          separator.setUI(separatorUI);
          GridLayoutUtil.addComp(m_box, separator, gc, 0, rowNo++, 2, 1, GridBagConstraints.WEST,
              GridBagConstraints.HORIZONTAL, 1, 0);
        }  // for(int r ...
        // Glue after each table absorbs spare vertical space between this table and whatever
        // follows.
        GridLayoutUtil.addComp(m_box, Box.createVerticalGlue(), gc, 0, rowNo++, 
            2, 1,
            GridBagConstraints.WEST, GridBagConstraints.BOTH,
            0, 0);
      }  // if( propType.equals(ET_PROP_VALS) ) {
    }

    // Final glue with weights 1 and 1 takes all remaining space, so the content stays packed at
    // the top left.
    GridLayoutUtil.addComp(m_box, Box.createVerticalGlue(), gc, 0, rowNo, 2, 1, GridBagConstraints.WEST,
        GridBagConstraints.BOTH, 1, 1);
    // Revalidate is needed because the components were replaced, possibly while the panel is
    // already displayed.
    revalidate();
    repaint();
  }

  /**
   * For internal use only! updateData(Object [][] data) is recommended
   */
  public void updateData( String caption, Object [][] paramData ) {
    // Wraps the table as a two-entry marker list: a caption entry, or its button variant when an
    // edit button exists, then the table itself.
    Vector propValCombinations = new Vector(4);
    // First is caption (only if not editable), pair of columns (with property name in the first)
    if( m_btnEdit == null ) {
      propValCombinations.add(ET_CAPTION);
      propValCombinations.add(caption);
    } else {  // If editable, use horizontal layout for the caption and edit button
      propValCombinations.add(ET_CAPTION_BUTTON);
      propValCombinations.add(new Object [] { caption, m_btnEdit });
    }
    propValCombinations.add(ET_PROP_VALS);
    propValCombinations.add(paramData);
    updateData(propValCombinations);
  }
  
  /**
   * Uses the caption given at construction.
   */
  public void updateData( Object [][] paramData ) {
    updateData( m_caption, paramData );
  }

  /**
   * Throws instead of returning null when the panel was built without a button.
   */
  public JButton getEditButton() {
    if( m_btnEdit == null ) {
      throw new RuntimeException("No edit button in this property panel");
    }
    return m_btnEdit;
  }

  //----------------------------------------------------------

  /**
   * Static benign utility routine for creating a swing label component
   * @param text
   * @param font
   * @param fgColor
   * @param bgColor
   * @return newly created swing label component
   */
  private static JLabel makeLabel(Object text, final Font font,
                                   final Color fgColor, final Color bgColor) {
    Object fooObj = null;
    String textStr = null;
    // Null text yields an empty label. Labels are opaque so that the background colour, such as a
    // per-row value background, is actually painted.
    if(text == null) {
      textStr = "";
    } else if(textStr == null) {
      textStr = text.toString();
    }

    JLabel label = new JLabel(textStr);
    label.setForeground(fgColor);
    label.setBackground(bgColor);
    label.setFont(font);
    label.setOpaque(true);
    return label;
  }
  
  /**
   * Builds a panel with one label per element and computes the fixed size its layout will report.
   * A null enumeration gives an empty panel with the default background.
   */
  private JPanel makeMultipleItemsPanel(Enumeration enm,  int minLabelWidth, Color fgColor, Color bgColor) {
    Object fooObj = null;
    int oneRowWidth = 0;
    int totalHeight = 0;
    
    if(enm == null) {
      JPanel empityPanel = new JPanel();
      empityPanel.setBackground(ColorAndFont.PROP_TAB_BG);
      return empityPanel;
    }
    // A fresh layout is needed for each panel, since the computed size is stored in the layout.
    m_flowLayout = new MyFLowLayout(this);
    JPanel multiPanel = new JPanel(m_flowLayout);
    Vector sizeOfAllLabels = new Vector();
    while(enm.hasMoreElements()) {
      Object obj = enm.nextElement();
      JLabel label = makeLabel(obj, m_fntVal, fgColor, bgColor);
      sizeOfAllLabels.add( label.getMinimumSize() );
      multiPanel.add(label);
    }
    // Widens the local minLabelWidth to the widest element plus HORIZ_GAP when an element is
    // wider; the caller's value is unchanged because it is passed by value.
    for(int i = 0; i < sizeOfAllLabels.size(); i++) {
      Dimension labelDim = (Dimension)sizeOfAllLabels.get(i);
      if(labelDim.getWidth() > minLabelWidth) minLabelWidth = ((int)labelDim.getWidth()) + HORIZ_GAP;
    }
    int minWidth = 0;
    if(!m_enumSingleColumn) {   // i.e. default, width calculation here is only for FlowLayout (auto-row-aligned) purpose
      for(int i = 0; i < sizeOfAllLabels.size(); i++) {
        Dimension labelDim = (Dimension)sizeOfAllLabels.get(i);
        // Simulates row wrapping. A row starts with minLabelWidth minus two gaps minus its first
        // label, and further labels are subtracted with their gap while they fit. Each new row
        // adds the label height plus VERT_GAP. Example: with width 100 and three labels 40 wide
        // and 15 high, the first leaves 54 and height 17, the second fits and leaves 11, and the
        // third starts a new row, giving height 34 and width 100.
        if(oneRowWidth - labelDim.getWidth() >= 0.0) {
          oneRowWidth -= labelDim.getWidth() + HORIZ_GAP;
        } else {
          oneRowWidth = minLabelWidth - 2 * HORIZ_GAP - (int)labelDim.getWidth();
          totalHeight += (int)labelDim.getHeight() + VERT_GAP;
        }
      }
      minWidth = minLabelWidth;
    } else {
      // Single column mode gives one row per element, so the height sums all labels and the width
      // is the widest label plus HORIZ_GAP.
      for(int i = 0; i < sizeOfAllLabels.size(); i++) {
        Dimension labelDim = (Dimension)sizeOfAllLabels.get(i);
        totalHeight += (int)labelDim.getHeight() + VERT_GAP;
        if(minWidth < ((int)labelDim.getWidth()) + HORIZ_GAP) {
          minWidth = ((int)labelDim.getWidth()) + HORIZ_GAP;
        }
      }
    }
    // The layout reports this size as both minimum and preferred size; until it is set, both are
    // null.
    m_flowLayout.setTheSize( new Dimension(minWidth, totalHeight) );
    multiPanel.setBackground(ColorAndFont.PROP_TAB_BG);
    return multiPanel;
  }

  /**
   * Using this instead of simple FlowLayout to achieve vertical gap between rows = 2.
   * (Using simple FlowLayout will cause label cell with large gap between rows caused 
   * by reserved space for white whitespace.)
   */
  static class MyFLowLayout extends FlowLayout {
    Dimension m_dim;
    private final PropertyPanel owner;

    MyFLowLayout(PropertyPanel newOwner) {
      super(FlowLayout.LEFT, HORIZ_GAP, VERT_GAP);
      owner = newOwner;
      m_dim = null;
    }

    void setTheSize(Dimension dim) {
      m_dim = dim;
    }
    /**
     * Ignores the container's contents and returns the precomputed size, so the grid cell is sized
     * from the simulated wrapping rather than from FlowLayout's own measurement.
     */
    public Dimension minimumLayoutSize(Container t) {
      return m_dim;
    }
    public Dimension preferredLayoutSize(Container t) {
      return m_dim;
    }
  }
  
}
