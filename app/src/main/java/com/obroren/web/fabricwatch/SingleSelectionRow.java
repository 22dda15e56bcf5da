package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A labelled row of numbered radio buttons, one per element, all in one button group so at most
 * one can be selected at a time.
 */
public class SingleSelectionRow
    extends JPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpnlCenter = new JPanel();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel1 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    JLabel jlblRowName = new JLabel("Slot #1");
    private ButtonGroup elementGroup;
    private JRadioButton[] elements;
    /**
     * Used by the no-argument constructor; the other constructor replaces it before the buttons
     * are built.
     */
    private int elementCount = 16;
    private int rowIndex = 0;

    public SingleSelectionRow()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public SingleSelectionRow(String label, int elementCount)
    {
        try
        {
            this.jlblRowName.setText(label);
            // elementCount must be set before jbInit, which sizes the grid and the button array
            // from it.
            this.elementCount = elementCount;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first enabled element.
     * @return int The first enabled element or -1 if none is enabled.
     */
    public int getEnabledElement()
    {
        // Scans left to right, so the lowest enabled index wins.
        for (int i=0; i<elementCount; i++)
        {
            if (elements[i].isEnabled())
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the label to display in this row.
     * @return String The label
     */
    public String getLabel()
    {
        return jlblRowName.getText();
    }

    public int getRowIndex()
    {
        return rowIndex;
    }

    /**
     * Returns at most one selected element.
     * @return int The selected element or -1 if none is selected.
     */
    public int getSelectedElement()
    {
        for (int i=0; i<elementCount; i++)
        {
            if (elements[i].isSelected())
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Component initialization
     * @throws java.lang.Exception
     */
    private void jbInit()
        throws Exception
    {
        this.setLayout(borderLayout1);
        jpnlCenter.setLayout(borderLayout2);
        jPanel2.setLayout(gridLayout1);
        // One grid column per element keeps all buttons on a single line.
        gridLayout1.setColumns(elementCount);
        jlblRowName.setToolTipText("");
        jPanel1.add(jlblRowName, null);

        // Create the radio buttons and add them to a common group
        elementGroup = new ButtonGroup();
        elements = new JRadioButton[elementCount];
        for (int i=0; i<elementCount; i++)
        {
            // Each button's text is its zero-based index, the same number the getters return.
            elements[i] = new JRadioButton(String.valueOf(i));
            elementGroup.add(elements[i]);
            jPanel2.add(elements[i], null);
        }

        this.add(jpnlCenter, BorderLayout.NORTH);
        jpnlCenter.add(jPanel1,  BorderLayout.WEST);
        jpnlCenter.add(jPanel2,  BorderLayout.CENTER);
    }

    public void setEnabledElements(boolean[] enableList)
    {
        // A list of the wrong length is ignored entirely and no button changes.
        if (enableList.length != elementCount)
        {
            return;
        }
        for (int i=0; i<elementCount; i++)
        {
            elements[i].setEnabled(enableList[i]);
        }
    }

    public void setLabel(String newLabel)
    {
        jlblRowName.setText(newLabel);
    }

    public void setRowIndex(int newIndex)
    {
        this.rowIndex = newIndex;
    }

    /**
     * Sets at most one element.
     * @param index int The index of the element to select.
     */
    public void setSelectedElement(int index)
    {
        // Indexes at or past elementCount are ignored. Selecting one button clears the others
        // through the shared group. A negative index clears the selection.
        if (index < 0)
        {
            elementGroup.clearSelection();
            return;
        }
        if (index >= elementCount)
        {
            return;
        }
        elements[index].setSelected(true);
    }
}
