package com.obroren.util;

import javax.swing.JLabel;

/**
 * This class is a JLabel wrapped object for receiving changes from a map and
 * displaying their content in a JLabel.
 * 
 */
public class JLabelMapListener implements MapListener
{
    public void mapChanged(MapChangedEvent e)
    {
        Object key = e.getKey();
        // Only events keyed by a JLabel with a String value change the label text. All other
        // events are ignored.
        if ((key instanceof JLabel))
        {
            Object value = e.getValue();
            if (value instanceof String)
            {
                ((JLabel) key).setText((String) value);
            }
        }
    }
}
