/*
 * Builds a fixed-size, non-resizable modal dialog centred on its parent, whose content pane uses
 * FixedGridLayout; subclasses place each control through addComponent, which wraps grid position,
 * spans and padding in a FixGridBagConstraint.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JButton;

/**
 * Modal zoning dialog laid out on a fixed grid.
 */

public class ZoningDialog extends ZDialog
{
    public ZoningDialog(Frame parent, String title)
    {
        super(parent);
        getContentPane().setLayout(new FixedGridLayout(40, 80));
        setSize(360, 180);
        setTitle(title);
        setResizable(false);
        setModal(true);
        // Runs after setSize because centring uses the dialog's current size.
        setLocationRelativeTo(parent);
    }

    protected void addComponent(Component control, int row, int column, int rowSpan, int colSpan, int padding)
    {

        // Buttons get extra height on Solaris 8 and 9
        if (control instanceof JButton &&
                System.getProperty("os.name").equals("SunOS") &&
                (System.getProperty("os.version").equals("5.8") || System.getProperty("os.version").equals("5.9")))
        {
            // For example, a button asked for with rowSpan 2 gets span 5; its row and column stay
            // put.
            rowSpan += 3;
        }
        // Built after the adjustment so the enlarged span reaches the layout.
        FixGridBagConstraint constraints = new FixGridBagConstraint(row, column, rowSpan, colSpan, padding);
        getContentPane().add(control, constraints);
    }

}
