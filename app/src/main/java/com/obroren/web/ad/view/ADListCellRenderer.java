/*
 * Renders list cells for AD and ADAlias values, showing an AD as its name followed by its ID in
 * parentheses and an alias as its name; any other value keeps the default rendering.
 */
package com.obroren.web.ad.view;

import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

public class ADListCellRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if(value instanceof AD) {
            AD ad = (AD)value;
            String text = ad.getName() + "(";

            // An ID of -1 renders as "Auto", so an AD named lab shows "lab(Auto)" and one with ID
            // 3 shows "lab(3)", with no space before the parenthesis.
            if(ad.getId() == -1) {
                text += "Auto)";
            }
            else {
                text += ad.getId() + ")";
            }

            label.setText(text);
        }
        else if(value instanceof ADAlias) {
            ADAlias alias = (ADAlias)value;
            label.setText(alias.getName());
        }

        return label;
    }
}
