/*
 * Shows a name label and a value label side by side in a one-row grid, each with a tooltip equal
 * to its text, so text cut off by the column width can still be read by hovering.
 */
package com.obroren.web.ad.view;

import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class NameValuePanel extends JPanel {

  private JLabel nameLabel = new JLabel();

  private JLabel valueLabel;

  public NameValuePanel(String name, Object value) {
    super();
    setNameText(name);
    // The tooltip is placed at the label's top-left corner, laying the full value over the
    // possibly truncated text.
    valueLabel = new JLabel() {

      public Point getToolTipLocation(MouseEvent event) {
        return new Point(0, 0);
      }
    };
    // Must follow the creation of valueLabel, which setValueText uses; a null value leaves the
    // label empty.
    setValueText(value);
    nameLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
    setLayout(new GridLayout(1, 2, 15, 5));
    add(nameLabel);
    add(valueLabel);
    nameLabel.setForeground(UIManager.getColor("TitledBorder.titleColor"));
  }

  public void setNameText(String text) {
    if (text != null) {
      nameLabel.setText(text);
      nameLabel.setToolTipText(text);
    }
  }

  public void setValueText(Object value) {
    if (value != null) {
      valueLabel.setText(value.toString());
      valueLabel.setToolTipText(value.toString());
    }
  }
}
