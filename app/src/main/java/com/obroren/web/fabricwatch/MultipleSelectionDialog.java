/*
 * Modal dialog that shows a MultipleSelectionPanel above a Select/Cancel button bar and remembers
 * whether Select was pressed. Both buttons dispose the dialog, and the element getters and setters
 * pass straight through to the panel, which keeps its state after disposal.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MultipleSelectionDialog extends JDialog
{
  private boolean selected = false;
  MultipleSelectionPanel multiSelection;
  JButton jbtnSelect = new JButton();
  JButton jbtnCancel = new JButton();
  JPanel jpnlSouth = new JPanel();

  /**
   * No owner frame and always modal; the panel's rows are chosen from productID, panels and kind.
   * An exception during construction is printed, not rethrown.
   */
  public MultipleSelectionDialog(int productID, int panels, int kind)
  {
    super((Frame)null, "Multiple Selection Panel", true);

    try
    {
      multiSelection = new MultipleSelectionPanel(productID, panels, kind);

      jbInit();
      pack();
    }
    catch(Exception ex)
    {
        ex.printStackTrace();
    }
  }

  public MultipleSelectionDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);

    try
    {
      multiSelection = new MultipleSelectionPanel();
      jbInit();
      pack();
    }
    catch(Exception ex)
    {
        ex.printStackTrace();
    }
  }

  public boolean[][] getEnabledElements()
  {
    return multiSelection.getEnabledElements();
  }

  public boolean[][] getSelectedElements()
  {
    return multiSelection.getSelectedElements();
  }

  /**
   * True only after Select was clicked; Cancel or closing the window leaves it false.
   */
  public boolean isSelected()
  {
    return selected;
  }

  private void jbInit() throws Exception
  {
    jbtnSelect.setText("Select");
    jbtnSelect.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jbtnSelect_actionPerformed (e);
      }
    });
    jbtnCancel.setText("Cancel");
    jbtnCancel.addActionListener(new ActionListener()
                                 {
                                     public void actionPerformed(ActionEvent e)
                                     {
                                         jbtnCancel_actionPerformed(e);
                                     }
                                 });
    getContentPane().add(multiSelection, BorderLayout.CENTER);
    getContentPane().add(jpnlSouth, BorderLayout.SOUTH);
    jpnlSouth.add(jbtnSelect, null);
    jpnlSouth.add(jbtnCancel, null);
  }
  private void jbtnCancel_actionPerformed(ActionEvent e)
  {
    dispose();
  }

  private void jbtnSelect_actionPerformed(ActionEvent e)
  {
    // Set before dispose so that a caller blocked on the modal dialog reads true once the dialog
    // closes.
    selected = true;
    dispose();
  }


  public void setEnabledElements(boolean[][] elements)
  {
    multiSelection.setEnabledElements(elements);
  }

  public void setSelectedElements(boolean[][] elements)
  {
    multiSelection.setSelectedElements(elements);
  }
}
