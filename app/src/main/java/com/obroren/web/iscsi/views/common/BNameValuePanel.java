package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.panel.BPanel;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/* This class is used to basically show a panel with name value pair.
 * Name : Supplied in the first column of each row
 * Values : Supplied in the remaining columns of each row
 * The value labels show their tool tip at their top-left corner.
 */

public class BNameValuePanel extends BPanel {
  private Vector names;
  private Vector values;
  private JPanel namePanel;
  private JPanel valuesPanel;
  private GridLayout layout;
  private boolean toShowNameBold = true;
  
  public BNameValuePanel() {
     this(true);
  }


  public BNameValuePanel(boolean showNamesInBold) {    
    toShowNameBold = showNamesInBold;
    names = new Vector();
    values = new Vector();
    layout = new GridLayout();
    layout.setColumns(1);
    layout.setHgap(5);
    layout.setVgap(5);
    // Both panels share one GridLayout, so setRows below sizes both grids alike. With a nonzero
    // row count GridLayout ignores the column count and derives it, e.g. 4 rows of 3 value cells
    // gives 12 labels in 3 columns.
    namePanel = new JPanel(layout);
    valuesPanel = new JPanel(layout);
  
    
  }

  public void updateNameValuePanel(Object[][] vals) {
    names.clear();
    values.clear();
    namePanel.removeAll();
    valuesPanel.removeAll();

    int numRows = vals.length;
    // Requires at least one row; an empty array throws here. Every row is read up to the first
    // row's length, so a shorter row throws.
    int numCols = vals[0].length;
    int namedRows = 0;
    for (int row = 0; row < numRows; row++) {
        if (vals[row][0] != null) namedRows++;
    }
    layout.setRows(namedRows);

    for (int row = 0; row < numRows; row++) {
        // A row with no name adds no labels to either panel and is not counted in setRows.
        if (vals[row][0] != null) // Skip rows without a name
        for (int col = 0; col < numCols; col++) {
          // Get the object associated with the cell
          JComponent comp = null;
          Object obj =  vals[row][col];
            if (col == 0) {
              // First column, create the name label
              comp = makeLabel(obj, true);
              namePanel.add(comp);
            } else {
              comp = makeLabel(obj, false);
              valuesPanel.add(comp);
            }            
          }
        }
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = new Insets(10, 5, 10, 5);
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;    
    gbc.weighty = 0.0;
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.fill = GridBagConstraints.NONE;
    // The same two panels are added on every update; adding a component already in this container
    // moves it rather than duplicating it.
    add(namePanel, gbc);
    gbc.gridx = 1;    
    gbc.fill = GridBagConstraints.NONE;   
    add(valuesPanel, gbc);
    // Needed after removeAll and add so the new labels are laid out.
    revalidate();

  }


  // Makes a label for the specified object. Value labels place their
  // tool tip at the top-left corner; name labels are styled as titles.
  private JLabel makeLabel(Object obj, boolean isName) {
          JLabel lbl = null;
          String txt = null;
          // A null cell still gets an empty label, so its grid slot is kept and columns stay
          // aligned.
          if (obj == null){
             txt = "";
          }
          else if (txt == null) {
            txt = obj.toString();
          }
          if (!isName) {
            lbl = new JLabel(txt) {
              public Point getToolTipLocation(MouseEvent e) {
                // The point is relative to the label, so the tool tip appears over its top-left
                // corner.
                return new Point(0, 0);
              }
            };
            
          } else {
            lbl = new JLabel(txt);
            lbl.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));               
            lbl.setForeground(UIManager.getColor("TitledBorder.titleColor"));
	          if(toShowNameBold) {           
                  Font fnt = lbl.getFont();
                  // Keeps the font name and size and only switches the style to bold.
                  Font newFnt = new Font(fnt.getFontName(), Font.BOLD, fnt.getSize());
                  lbl.setFont(newFnt);
            }
          }
          lbl.setOpaque(true);
          return lbl;
  }


}
