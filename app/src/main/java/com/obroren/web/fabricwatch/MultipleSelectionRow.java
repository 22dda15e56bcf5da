/*
 * One labelled line of check boxes: an "All" box followed by elementCount boxes numbered 0 to
 * elementCount-1. The All box ticks or clears every enabled box, and the getters and setters read
 * or write the numbered boxes by index. rowIndex is only stored and returned.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultipleSelectionRow extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpnlCenter = new JPanel();
  JPanel jPanel2 = new JPanel();
  JPanel jPanel1 = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jlblRowName = new JLabel("Slot 1");

  private JCheckBox[] elements;
  private JCheckBox toggleRow;
  /**
   * 16 is kept by the no-argument constructor; the other constructor sets it before jbInit, which
   * sizes both the grid and the box array from it.
   */
  private int elementCount = 16;
  private int rowIndex = 0;

  public MultipleSelectionRow()
  {
    try
    {
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public MultipleSelectionRow(String name, int elements)
  {
    try
    {
      jlblRowName.setText(name);
      elementCount = elements;
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  public boolean[] getEnabledElements()
  {
    boolean[] status = new boolean[elementCount];
    for (int i = 0; i < elementCount; i++)
      status[i] = elements[i].isEnabled();
    return status;
  }

  public String getLabel()
  {
    return jlblRowName.getText();
  }

  public int getRowIndex()
  {
    return rowIndex;
  }

  public boolean[] getSelectedElements()
  {
    boolean[] status = new boolean[elementCount];
    for (int i = 0; i < elementCount; i++)
      status[i] = elements[i].isSelected();
    return status;
  }

  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    jpnlCenter.setLayout(borderLayout2);
    jPanel2.setLayout(gridLayout1);
    // GridLayout's default single row makes the column count yield to the number of components, so
    // All and every numbered box share one row.
    gridLayout1.setColumns(elementCount);
    jlblRowName.setToolTipText("");
    jPanel1.add(jlblRowName, null);
    toggleRow = new JCheckBox("All");
    toggleRow.addItemListener(new ItemListener()
                              {
                                  public void itemStateChanged(ItemEvent e)
                                  {
                                      toggleRow_itemStateChanged(e);
                                  }
                              });
    jPanel2.add(toggleRow);
    elements = new JCheckBox[elementCount];
    for (int i = 0; i < elementCount; i++)
    {
      elements[i] = new JCheckBox(String.valueOf(i));
      jPanel2.add(elements[i]);
    }
    this.add(jpnlCenter, BorderLayout.NORTH);
    jpnlCenter.add(jPanel1, BorderLayout.WEST);
    jpnlCenter.add(jPanel2, BorderLayout.CENTER);
  }

  public void setEnabledElements(boolean[] status)
  {
    // A wrong-length array is ignored and every box keeps its state.
    if (status.length != elementCount)
      return;

    for (int i = 0; i < elementCount; i++)
      elements[i].setEnabled(status[i]);

  }

  public void setLabel(String label)
  {
    jlblRowName.setText(label);
  }

 public void setRowIndex(int index)
  {
    rowIndex = index;
  }

  public void setSelectedElements(boolean[] status)
  {
    if (status.length != elementCount)
      return;

    for (int i = 0; i < elementCount; i++)
      elements[i].setSelected(status[i]);
  }

  private void toggleRow_itemStateChanged(ItemEvent e)
  {
    // Disabled boxes keep their state, so setEnabledElements(false) shields a box from the All
    // toggle; setting boxes one by one never updates the All box itself.
    boolean state = e.getStateChange() == ItemEvent.SELECTED ? true : false;
    for (int i = 0; i < elementCount; i++)
      if (elements[i].isEnabled())
        elements[i].setSelected(state);
  }
}
