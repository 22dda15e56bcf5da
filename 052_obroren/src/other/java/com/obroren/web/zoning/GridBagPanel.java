/*
 * Base panel that lays out its children on a FixedGridLayout. It gives subclasses shortcuts for
 * placing buttons with a fixed row span and padding, in default, wide, narrow or caller-chosen
 * column widths.
 */
package com.obroren.web.zoning;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public class GridBagPanel extends JPanel {
	  /**
	   * Buttons take four rows instead of three when running on SunOS 5.8 or 5.9; this is read
	   * once from system properties when the class loads.
	   */
	  private static final int BUTTON_ROWSPAN = 
	      ((System.getProperty("os.name").equals("SunOS") &&
	        (System.getProperty("os.version").equals("5.8") ||
	         System.getProperty("os.version").equals("5.9")) 
	      ) ? 4 : 3);
	  private static final int BUTTON_COLSPAN = 5;
	  private static final int BUTTON_WIDE_COLSPAN = 7;
	  private static final int BUTTON_NARROW_COLSPAN = 3;
	  private static final int BUTTON_PADDING = 6;
          
	  /**
	   * Set the layout of this panel to a <code>FixedGridLayout</code>.
	   */
	  protected GridBagPanel(int columnCount, int rowCount, int padding) {
	    setLayout(new FixedGridLayout(columnCount, rowCount));
	  }

	  /**
	   * Add a component to this panel using a 
	   * <code>FixGridBagConstraint</code>.
	   */
	  protected void addComponent(Component component, 
			        int x, int y, int rowSpan, int colSpan, int padding) {
	    add(component, new FixGridBagConstraint(x, y, rowSpan, colSpan, padding));
	  }
	  /**
	   * The default button spans BUTTON_ROWSPAN rows and five columns with padding 6; the wide and
	   * narrow variants below differ only in using seven or three columns.
	   */
	  protected void addButtonComponent(JButton component, int x, int y) {
		    addComponent(component, x, y, BUTTON_ROWSPAN, BUTTON_COLSPAN, 
		        BUTTON_PADDING);
	  }
	  protected void addButtonComponent(JButton component, int x, int y, int colSpan) {
		    addComponent(component, x, y, BUTTON_ROWSPAN, colSpan, 
		        BUTTON_PADDING);
	  }
	  protected void addWideButtonComponent(JButton component, int x, int y) {
		    addComponent(component, x, y, BUTTON_ROWSPAN, BUTTON_WIDE_COLSPAN, 
		        BUTTON_PADDING);
	  }
	  protected void addNarrowButtonComponent(JButton component, int x, int y) {
		    addComponent(component, x, y, BUTTON_ROWSPAN, BUTTON_NARROW_COLSPAN, 
		        BUTTON_PADDING);
	  }
	
}
