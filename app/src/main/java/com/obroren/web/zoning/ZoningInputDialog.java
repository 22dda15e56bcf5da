/*
 * A base for input dialogs with OK and Cancel buttons. showDialog clears the ok flag, calls
 * show(), and returns the flag. Ok asks the subclass's getInputs and only sets ok and hides the
 * dialog when that returns true, so rejected input keeps the dialog open. Cancel clears ok and
 * hides the dialog. Key presses on the buttons are mapped to clicks: Enter, Escape, Alt+O and
 * Alt+C.
 */
package com.obroren.web.zoning;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public abstract class ZoningInputDialog extends ZoningDialog implements KeyListener {

    /**
     * Button array that holds OK & Cancel buttons
     */
    protected JButton buttons[]=new JButton[BUTTONS];

    /**
     * A flag that be set true when user click OK.
     */
    private boolean ok=false;
    /**
     * Number of buttons used in the dialog
     */
    protected static final int BUTTONS=2;
    /**
     * OK button index
     */
    protected static final int OK=0;
    /**
     * Cancel button index
     */
    protected static final int CANCEL=1;

    /**
     * Only the two buttons get this key listener here. The text-field branch in keyPressed fires
     * only for fields that a subclass also registers this listener on.
     */
    public ZoningInputDialog(Frame frame, String title){
        super(frame,title);
        buttons[OK]=new Ok(this);
        buttons[OK].addKeyListener(this);
        buttons[CANCEL]=new Cancel(this);
        buttons[CANCEL].addKeyListener(this);
    }

    public boolean showDialog() {
        // The flag is reset so that an OK from an earlier showing cannot carry over into this
        // call's result.
        ok=false;
        show();
        return ok;
    }

    /**
     * A subclass returns true when the entered values are accepted; false leaves the dialog open
     * with ok still false.
     */
    protected abstract boolean getInputs();

    //--------------- Implementation of KeyListener Interface

    public void keyPressed(KeyEvent evt) {
        try {
            char kp=evt.getKeyChar();

            Component focus = getFocusOwner();
            Object source=evt.getSource();
            // Enter in a text field or text area clicks OK wherever the focus is, and returns so
            // the checks below are not reached.
            if ( (source instanceof JTextField ||
                 source instanceof JTextArea) && kp=='\n') {
                evt.consume();
                buttons[OK].doClick();
                return;
            }
            // OK is also clicked for Alt+O or Alt+o, or for Enter while the OK button has focus.
            if ( ( evt.isAltDown()&&( kp=='O' || kp=='o' )) || (  kp=='\n' && focus==buttons[OK]) ) {
                evt.consume();
                buttons[OK].doClick();
            }
            else if ( (kp==KeyEvent.VK_ESCAPE) || ( evt.isAltDown()&&(kp=='C' || kp=='c')) || (  kp=='\n' && focus==buttons[CANCEL]) ) {
                // Cancel is clicked for Escape, Alt+C or Alt+c, or Enter while the Cancel button
                // has focus.
                evt.consume();
                buttons[CANCEL].doClick();
            }
        }
        catch (Exception e) {
        }
    }

    public void keyReleased(KeyEvent evt) {
    }

    public void keyTyped(KeyEvent evt) {
    }

    static class Cancel extends ActionButton {
        private final ZoningInputDialog dlg;
        public Cancel(ZoningInputDialog dialog)
        {
            super("CANCEL",null,null,'c');
            this.dlg=dialog;
        }
        public void actionPerformed (ActionEvent ae) {
            dlg.ok=false;
            dlg.setVisible(false);
        }
    }

    static class Ok extends ActionButton {
        private final ZoningInputDialog dlg;
        public Ok(ZoningInputDialog dialog)
        {
            super("OK",null,null,'o');
            this.dlg=dialog;
        }
        public void actionPerformed (ActionEvent ae) {
            // When getInputs rejects the input, ok is not set and the dialog stays visible, so
            // showDialog has not yet returned a result.
            if(dlg.getInputs()) {
                dlg.ok=true;
                dlg.setVisible(false);
            }
        }
    }

}
