/*
 * Builds a grid of SingleSelectionRow rows, one per label, under a fixed instruction line. The
 * constructors choose the number of rows, their labels and the items per row from the switch type
 * and component type; jbInit then creates the rows from those arrays. The get and set methods work
 * on every row by index, and the setters ignore arrays whose length differs from rowCount.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SingleSelectionPanel extends JPanel {

  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jpnlCenter = new JPanel();
  GridLayout gridLayout1 = new GridLayout();
  JPanel jpnlNorth = new JPanel();
  JLabel jLabel1 = new JLabel();
  FlowLayout flowLayout1 = new FlowLayout();

  //Variables for initializing display
  private SingleSelectionRow[] components;
  private String[] componentLabels;
  private int[] componentItems;
  private int rowCount;

  public SingleSelectionPanel() {
    super();

    // Default layout: one "Power Supply" row with four items.
    int columns = 4;
    this.rowCount =1;
    this.componentLabels = new String[rowCount];
    componentLabels[0] = "Power Supply";
    this.componentItems = new int[rowCount];
    componentItems[0] = columns;

    try {

      jbInit();
    }

    catch(Exception exception) {

      exception.printStackTrace();
    }
  }


  public SingleSelectionPanel (int switchType, int switchPosition, int componentType){

       super();

       int columns = 0;

       // component types: 0 = slots, 1 = power supply, 2 = fan, 3 = WWN, 4 = sensor
       switch (switchType) {

             case 10:
                   switch (componentType) {
                         case 0:
                              this.rowCount = 4;
                              columns = 16;
                              // Type 10 slots give four rows of 16; position 2 numbers them Slot 7
                              // to Slot 10 (start 7 plus i from 0 to 3), and any other position
                              // numbers them Slot 1 to Slot 4.
                              int start = 1;
                              //Use switchPosition to determine slot start id
                              if (switchPosition == 2)
                                  start = 7;

                              componentLabels = new String [rowCount];
                              componentItems = new int [rowCount];

                              for (int i=0; i < rowCount; i++) {
                                 componentLabels[i] = "Slot "+(i+start)+" ";
                                 componentItems [i] = columns;
                              }
                              break;

                         case 1:
                              rowCount = 1;
                              columns = 4;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "Power Supply ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;

                         case 2:
                              rowCount = 1;
                              columns = 3;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "Fan ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;

                         case 3:
                              rowCount = 1;
                              columns = 2;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "WWN ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;

                         case 4:
                              rowCount = 1;
                              columns = 6;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "Sensor ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;
                       }
                       break;

             case 12:

                   switch (componentType) {
                         case 0:
                              // Type 12 slots give a single row of 32.
                              this.rowCount = 1;
                              columns = 32;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "Slot ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;

                         case 1:
                              rowCount = 1;
                              columns = 2;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "Power Supply ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;

                         case 2:
                              rowCount = 1;
                              columns = 2;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "Fan ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;

                         case 3:
                              rowCount = 1;
                              columns = 2;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "WWN ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;

                         case 4:
                              rowCount = 1;
                              columns = 6;
                              componentLabels = new String [rowCount];
                              componentLabels[0] = "Sensor ";
                              componentItems = new int [rowCount];
                              componentItems[0] = columns;
                              break;
                       }
                       break;
 	}

     try{

       jbInit();
     }

     catch(Exception exception) {

       exception.printStackTrace();
     }
  }

  public int[] getEnabledElements() {

    // Returns one value per row, in row order; its length is always rowCount.
    int[] temp = new int [rowCount];
    for (int i=0; i < rowCount; i++) {
      temp[i] = components[i].getEnabledElement();
    }

    return temp;
  }

  public int[] getSelectedElements() {

    int[] temp = new int [rowCount];
    for (int i=0; i < rowCount; i++) {
      temp[i] = components[i].getSelectedElement();
    }

    return temp;
  }

  private void jbInit() throws Exception {

    this.setLayout(borderLayout1);
    this.add(jpnlNorth, BorderLayout.NORTH);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    jpnlNorth.setLayout(flowLayout1);
    jpnlNorth.add(jLabel1, null);
    jLabel1.setText("Please select one or more elements to apply the configuration to");
    jLabel1.setToolTipText("");
    this.add(jpnlCenter, BorderLayout.CENTER);
    gridLayout1.setColumns(1);
    // One column with rowCount rows; the labels and item counts must already be filled in, because
    // the rows are created from them here.
    gridLayout1.setRows(rowCount);
    jpnlCenter.setLayout(gridLayout1);

    components = new SingleSelectionRow[rowCount];

    for (int i=0; i < rowCount; i++) {
      components[i] = new SingleSelectionRow(componentLabels[i],componentItems[i]);
      jpnlCenter.add(components[i]);
    }
  }

  public void setEnabledElements(boolean[][] enabledElements) {

    // A null array or one with the wrong number of rows is silently ignored; the inner arrays are
    // passed to the rows unchecked.
    if ((enabledElements == null)||(enabledElements.length != rowCount)) return;

    for (int i=0; i < rowCount; i++) {
      components[i].setEnabledElements(enabledElements[i]);
    }
  }

  public void setSelectedElements(int[] selectedElements) {

    // Same length rule as setEnabledElements: each row receives the one index at its position.
    if ((selectedElements == null)||(selectedElements.length != rowCount)) return;

    for (int i=0; i < rowCount; i++) {
      components[i].setSelectedElement(selectedElements[i]);
    }
  }

}
