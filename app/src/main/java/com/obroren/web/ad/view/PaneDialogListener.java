package com.obroren.web.ad.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * <p>
 * This class is used to display a ScrollPane as a JOptionPane if the Control
 * key is being pressed when the pane is pressed.
 * </p>
 * 
 */
class PaneDialogListener extends MouseAdapter
{

    /**
     * The dialog shows this same scroll pane instance that was passed to the constructor.
     */
    private final JScrollPane pane;

    private final ADMainPanel panel;

    /**
     * <p>
     * This is the only constructor for this class. It takes the parent panel
     * {@link ADMainPanel} as well as the {@link JScrollPane} that is to be
     * displayed.
     * </p>
     * @param panel
     *        The Admin Domain main panel that owns this listener.
     * @param pane
     *        The scroll pane to be displayed in the JOptionPane.
     */
    PaneDialogListener(ADMainPanel panel, JScrollPane pane)
    {
        this.panel = panel;
        this.pane = pane;
    }

    /**
     * <p>
     * The method to display the JOptionPane if the mouse click was pressed with
     * the control key down.
     * </p>
     * @param e
     *        The MouseEvent that triggered this Listener.
     * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
     */
    public void mousePressed(MouseEvent e)
    {
        // A plain press does nothing. With a null parent, JOptionPane uses its default frame
        // rather than placing the dialog over the Admin Domain panel.
        if (e.isControlDown()) JOptionPane.showMessageDialog(null, pane);
    }

}
