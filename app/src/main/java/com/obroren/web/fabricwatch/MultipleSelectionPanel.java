/*
 * Stacks one MultipleSelectionRow per component group in a single-column grid under an instruction
 * label. The constructor fills rowCount, componentLabels and componentItems from productID and
 * kind before jbInit builds the rows from them. The getters gather each row's flags into one array
 * per row, and the setters hand one array to each row.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultipleSelectionPanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpnlCenter = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jpnlNorth = new JPanel();
  JLabel jLabel1 = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();

  /**
   * One row component per label, created by jbInit in the same order as componentLabels.
   */
  private MultipleSelectionRow[] components;
  private String[] componentLabels;
  private int[] componentItems;
  private int rowCount;

  /**
   * Default layout: a single "Power Supply" row of 4 boxes.
   */
  public MultipleSelectionPanel()
  {
    rowCount = 1;
    componentLabels = new String[rowCount];
    componentLabels[0] = "Power Supply";
    componentItems = new int[rowCount];
    componentItems[0] = 4;
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Only productID 10 and 12 with kind 0 to 4 are handled; any other value leaves rowCount at 0
   * and the arrays null, so jbInit builds no rows and the getters return empty arrays.
   */
  public MultipleSelectionPanel(int productID, int panels, int kind)
  {
    int items = 0;
    
    switch (productID)
      {
      case 10:
	switch (kind)
	  {
	  case 0: // slots
	    rowCount = 4;
	    items = 16;
	    // Slot numbers start at 1, or at 7 when panels is 2, so in that case the four labels read
	    // "Slot 7 " to "Slot 10 ".
	    int firstSlot = 1;
	    if (panels == 2)
	      firstSlot = 7;

	    componentLabels = new String[rowCount];
	    componentItems = new int[rowCount];
	    for (int i = 0; i < rowCount; i++)
	      {
		componentLabels[i] = new StringBuffer().append("Slot ").
		  append(i+firstSlot).append(" ").toString();
		componentItems[i] = items;
	      }
	    break;
	  case 1: // power supply
	    rowCount = 1;
	    items = 4;

	    componentLabels = new String[rowCount];
	    componentLabels[0] = "Power Supply ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  case 2: // fan
	    rowCount = 1;
	    items = 3;

	    componentLabels = new String[rowCount];
	    componentLabels[0] = "Fan ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  case 3: // WWN
	    rowCount = 1;
	    items = 2;

	    componentLabels = new String[rowCount];
	    componentLabels[0] = "WWN ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  case 4: // temperature sensor
	    rowCount = 1;
	    items = 6;
	    componentLabels = new String[rowCount];
	    componentLabels[0] = "Sensor ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  default:
	    break;
	  }
	break;
      case 12:
	switch (kind)
	  {
	  // Unlike product 10, the slots here form one row of 32 boxes.
	  case 0: // slots
	    rowCount = 1;
	    items = 32;

	    componentLabels = new String[rowCount];
	    componentLabels[0] = "Slot ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  case 1: // power supply
	    rowCount = 1;
	    items = 2;

	    componentLabels = new String[rowCount];
	    componentLabels[0] = "Power Supply ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  case 2: // fan
	    rowCount = 1;
	    items = 2;

	    componentLabels = new String[rowCount];
	    componentLabels[0] = "Fan ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  case 3: // WWN
	    rowCount = 1;
	    items = 2;

	    componentLabels = new String[rowCount];
	    componentLabels[0] = "WWN ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  case 4: // temperature sensor
	    rowCount = 1;
	    items = 6;
	    componentLabels = new String[rowCount];
	    componentLabels[0] = "Sensor ";
	    componentItems = new int[rowCount];
	    componentItems[0] = items;
	    break;
	  default:
	    break;
	  }
	break;
      default:
	break;
      }

	  
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns rowCount arrays, each as long as that row's box count; for example product 10 slots
   * give 4 arrays of 16.
   */
  public boolean[][] getEnabledElements()
  {
    boolean[][] status = new boolean[rowCount][];
    for (int i = 0; i < rowCount; i++)
      status[i] = components[i].getEnabledElements();
    return status;
  }

  public boolean[][] getSelectedElements()
  {
    boolean[][] status = new boolean[rowCount][];
    for (int i = 0; i < rowCount; i++)
      status[i] = components[i].getSelectedElements();
    return status;
  }

  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.add(jpnlNorth, BorderLayout.NORTH);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jpnlNorth.setLayout(flowLayout1);
    jpnlNorth.add(jLabel1, null);
    jLabel1.setText("Please select one or more elements to apply " +
		    "the configuration to");
    jLabel1.setToolTipText("");
    this.add(jpnlCenter, BorderLayout.CENTER);
    gridLayout1.setColumns(1);
    // One column and rowCount rows, so GridLayout gives every row the same height.
    gridLayout1.setRows(rowCount);
    jpnlCenter.setLayout(gridLayout1);
    components = new MultipleSelectionRow[rowCount];
    for (int i = 0; i < rowCount; i++)
    {
      components[i] = new MultipleSelectionRow(componentLabels[i],
					       componentItems[i]);
      jpnlCenter.add(components[i]);
    }
  }

  public void setEnabledElements(boolean[][] status)
  {
    // An outer length other than rowCount is ignored silently; each row applies its own length
    // check to the inner array.
    if (status == null || status.length != rowCount)
      return;

    for (int i = 0; i < rowCount; i++)
      components[i].setEnabledElements(status[i]);
  }

  public void setSelectedElements(boolean[][] status)
  {
    if (status == null || status.length != rowCount)
      return;

    for (int i = 0; i < rowCount; i++)
      components[i].setSelectedElements(status[i]);
  }
}
