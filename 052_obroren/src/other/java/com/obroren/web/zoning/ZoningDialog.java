/*
 * Builds a fixed-size, modal dialog that is centred on its parent frame and laid out on a fixed
 * grid. Subclasses place each control through addComponent, which wraps the control's row, column,
 * spans and padding in a FixGridBagConstraint.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;

public class ZoningDialog extends ZDialog {
  public ZoningDialog(Frame parent, String title) {
    super(parent);
    this.getContentPane().setLayout(new FixedGridLayout(40, 80 ));

    setSize(360, 180);
    setTitle(title);
    setResizable(false);
    setModal(true);
    setLocationRelativeTo(parent);
  }

  protected void addComponent(Component control,
                              int row,
                              int column,
                              int rowSpan,
                              int colSpan,
                              int padding) {
    // The span is widened only for a JButton, and only when os.name is exactly "SunOS" and
    // os.version equals one of the three listed values. Every other control and platform keeps the
    // span it was given.
    if(((control instanceof JButton) &&
          System.getProperty("os.name").equals("SunOS")) &&
          ((System.getProperty("os.version").equals("5.8")) ||  (System.getProperty("os.version").equals("5.9")) || 
           (System.getProperty("os.version").equals("5.10")))) {
            rowSpan += 3;	// move buttons down 3 rows on Solaris
    }
    FixGridBagConstraint constraints =
      new FixGridBagConstraint(row, column, rowSpan, colSpan, padding);


    this.getContentPane().add(control, constraints);
  }


}
