/*
 * Non-modal find dialog over a NameServerMainPanel's table, kept as one shared instance in inst.
 * Next and Enter in the field both call doSearch. doSearch asks the panel for the matching rows,
 * remembers the search terms, and moves one row forward on each repeat. Exit, the window closing
 * and the Escape key dispose the dialog and clear inst, so the next getInstance call builds a new
 * one.
 */
package com.obroren.web.zoning;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * InputDialog for name server search
 */
public class NSSearchDialog extends ZoningDialog implements KeyListener
{
    protected JButton buttons[] = new JButton[2];
    private NameServerMainPanel nsTablePage = null;
    /**
     * Row indices returned by the panel's search. current points into this array.
     */
    private int[] result = null;
    private String toSearch = null;
    private boolean toMatchCase = false;
    private boolean toMatchWholeWord = false;
    private int current = 0;
    private JTextField textField;
    private JCheckBox jcbMatchCase, jcbWholeWord, jcbWrapAround;

    protected static final int BUTTONS = 2;
    protected static final int NEXT = 0;
    protected static final int EXIT = 1;

    /**
     * The one open dialog, or null after Exit or closing.
     */
    private static NSSearchDialog inst = null;

    static class Exit extends ActionButton
    {
        private final NSSearchDialog dialog;

        public Exit(NSSearchDialog dialog)
        {
            super("EXIT", null, null, 'e');
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            // Exit works through the static inst rather than its own dialog field, and clears inst
            // so that a later getInstance creates a fresh dialog.
            NSSearchDialog.inst.setVisible(false);
            NSSearchDialog.inst.dispose();
            inst = null;
        }
    }

    static class Next extends ActionButton
    {
        private final NSSearchDialog dialog;

        public Next(NSSearchDialog dialog)
        {
            super("NEXT", null, null, 'n');
            this.dialog = dialog;
        }

        public void actionPerformed(ActionEvent e)
        {
            dialog.doSearch();
        }
    }

    /**
     * When a dialog already exists it is returned as is, and the panel passed in is ignored.
     */
    public static NSSearchDialog getInstance(NameServerMainPanel nsTablePage)
    {
        if (inst != null)
        {
            return inst;
        }
        inst = new NSSearchDialog(nsTablePage);
        return inst;
    }

    private NSSearchDialog(NameServerMainPanel nsTablePage)
    {
        super(nsTablePage.getTopMostFrame(), "Name Server Search");
        this.nsTablePage = nsTablePage;

        buttons[NEXT] = new Next(this);
        buttons[EXIT] = new Exit(this);

        buttons[NEXT].addKeyListener(this);
        buttons[EXIT].addKeyListener(this);

        addComponent(new ZLabel("NS search prompt"), 10, 11, 4, 40, 4);

        textField = new JTextField();
        textField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doSearch();
            }
        });
        textField.setBackground(Color.white);
        addComponent(textField, 14, 11, 6, 40, 4);
        addComponent(buttons[NEXT], 14, 56, 6, 20, 4);
        addComponent(buttons[EXIT], 22, 56, 6, 20, 4);
        jcbMatchCase = new JCheckBox("Match Case");
        addComponent(jcbMatchCase, 22, 11, 6, 40, 4);
        jcbWholeWord = new JCheckBox("Match Whole Word");
        addComponent(jcbWholeWord, 27, 11, 6, 40, 4);
        jcbWrapAround = new JCheckBox("Wrap Around");
        addComponent(jcbWrapAround, 32, 11, 6, 40, 4);
        setModal(false);
    }

    private void doSearch()
    {
        String s = textField.getText();
        if (s == null || s.equals(""))
        {
            return;
        }
        // A new search runs only when the text, Match Case or Match Whole Word differs from the
        // last search. Changing Wrap Around alone only changes how the next step moves.
        if (!s.equals(toSearch) || jcbMatchCase.isSelected() != toMatchCase
                || jcbWholeWord.isSelected() != toMatchWholeWord)
        {
            result = nsTablePage.search(s, jcbMatchCase.isSelected(), jcbWholeWord.isSelected());
            toSearch = s;
            toMatchCase = jcbMatchCase.isSelected();
            toMatchWholeWord = jcbWholeWord.isSelected();
            current = 0;
        } else
        {
            try
            {
                // With three hits and current at 2, wrap-around moves to 0; without it, current
                // stays at 2. With a null or empty result, the empty catch absorbs the error and
                // the not-found message follows.
                if (jcbWrapAround.isSelected() || current < result.length - 1)
                {
                    current = (current + 1) % result.length;
                }
            } catch (Exception e)
            {
            }
        }
        if (result == null || result.length == 0)
        {
            JOptionPane.showMessageDialog(this, "item not found");
        } else
        {
            setSelection();
            // Reaching the last hit without wrap shows "Search to end". A single-hit result shows
            // it on the first search, since current 0 is also the last index.
            if (!jcbWrapAround.isSelected() && current == result.length - 1)
            {
                JOptionPane.showMessageDialog(this, "Search to end");
            }
        }
    }

    private void setSelection()
    {
        try
        {
            // Any failure while selecting the row is ignored, and the dialog stays open.
            nsTablePage.setSelection(result[current]);
        } catch (Exception e)
        {
        }
    }

    public void keyPressed(KeyEvent e)
    {
        try
        {
            char key = e.getKeyChar();
            Component focusOwner = getFocusOwner();
            Object o = e.getSource();
            // The typed char is compared with VK codes. Enter's char '\n' and Escape's char 27
            // equal VK_ENTER and VK_ESCAPE. Enter counts only when a button has focus; Enter in
            // the text field goes through its ActionListener instead.
            if ((e.isAltDown() && (key == 'n' || key == 'N')) || (key == KeyEvent.VK_ENTER && focusOwner == buttons[NEXT]))
            {
                e.consume();
                buttons[NEXT].doClick();
            } else if (key == KeyEvent.VK_ESCAPE || (e.isAltDown() && (key == 'E' || key == 'e'))
                    || (key == KeyEvent.VK_ENTER && focusOwner == buttons[EXIT]))
            {
                e.consume();
                buttons[EXIT].doClick();
            }
        } catch (Exception ee)
        {
        }
    }

    public void keyReleased(KeyEvent e)
    {
    }

    public void keyTyped(KeyEvent e)
    {
    }

    /**
     * Closing the window clears the shared instance in the same way Exit does.
     */
    void dialogClosing(WindowEvent e)
    {
        inst.setVisible(false);
        inst.dispose();
        inst = null;
    }
}
