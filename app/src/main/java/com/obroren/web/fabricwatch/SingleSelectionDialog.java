/*
 * Modal dialog that wraps a SingleSelectionPanel with Select and Cancel buttons. Select sets the
 * selected flag and then disposes the dialog, while Cancel or closing the window only disposes it.
 * After a modal show returns, isSelected tells which way the dialog was closed, and the element
 * getters and setters pass straight to the panel.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class SingleSelectionDialog  extends JDialog {

  SingleSelectionPanel singleSelection;
  JPanel jpnlSouth = new JPanel();
  JButton jbtnCancel = new JButton();
  JButton jbtnSelect = new JButton();
  private boolean selected = false;


  public SingleSelectionDialog(int switchType, int switchPosition,
                                int componentType) {
    // Has no owner frame and is always modal; the panel is sized from the switch type, switch
    // position and component type.
    super((Frame)null, "Single Selection Panel", true);
    try {

      singleSelection = new SingleSelectionPanel (switchType, switchPosition,
                                  componentType);
      jbInit();
      pack();
    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Construct the dialog
   */
  public SingleSelectionDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {

      // Uses the panel's default layout of a single "Power Supply" row with four items.
      singleSelection = new SingleSelectionPanel();
      jbInit();
      pack();

    }
    catch(Exception exception) {
      exception.printStackTrace();
    }
  }

  public int[] getEnabledElements() {
    return singleSelection.getEnabledElements();
  }

  public int[] getSelectedElements() {
    return singleSelection.getSelectedElements();
  }

  public boolean isSelected() {
    return selected;
  }

  /**
   * Component initialization
   */
  private void jbInit() throws Exception {

    jbtnCancel.setText("Cancel");

    jbtnCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnCancel_actionPerformed(e);
      }
    });

    jbtnSelect.setText("Select");

    jbtnSelect.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jbtnSelect_actionPerformed(e);
      }
    });

    getContentPane().add(singleSelection, BorderLayout.CENTER);
    getContentPane().add(jpnlSouth,BorderLayout.SOUTH);
    jpnlSouth.add(jbtnSelect, null);
    jpnlSouth.add(jbtnCancel, null);
  }

  private void jbtnCancel_actionPerformed(ActionEvent e) {
    dispose();
  }

  private void jbtnSelect_actionPerformed(ActionEvent e) {
    // The flag is set before dispose so a caller reading isSelected after show returns sees true.
    this.selected = true;
    dispose();
  }

  public void setEnabledElements(boolean[][] enabledElements) {
    singleSelection.setEnabledElements(enabledElements);
  }

  public void setSelectedElements(int[] selectedElements) {
    singleSelection.setSelectedElements(selectedElements);
  }

}
