/*
 * Static helpers shared by wizard screens: a standard empty border, one-call GridBag placement,
 * HTML wrapping for label text, a roadmap title pane and step highlighting. The pane and
 * highlighting take their colors from this package's ColorAndFont.
 */
package com.obroren.common.gui.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class LayoutHelper {
  public static final int EMPTY_BORDER_TOP    = 12;
  public static final int EMPTY_BORDER_LEF    = 12;
  public static final int EMPTY_BORDER_BOTTOM = 11;
  public static final int EMPTY_BORDER_RIGHT  = 11;
  
  public static Border createDefaultBorder() {
    return BorderFactory.createEmptyBorder(EMPTY_BORDER_TOP, EMPTY_BORDER_LEF, 
      EMPTY_BORDER_BOTTOM, EMPTY_BORDER_RIGHT);
  }
  
  /**
   * Writes the eight given values into the caller's GridBagConstraints and adds the component with
   * it. Other fields, such as insets, keep whatever an earlier call left, so reusing one gbc
   * carries them over.
   */
  public static void addComp(Container parentComp, Component comp, GridBagConstraints gbc, 
    int gridx, int gridy, int gridwidth, int gridheight, int anchor, int fill,
    double weightx, double weighty) {
    gbc.gridx = gridx;
    gbc.gridy = gridy;
    gbc.gridwidth = gridwidth;
    gbc.gridheight = gridheight;
    gbc.anchor    = anchor;
    gbc.fill      = fill;
    gbc.weightx   = weightx;
    gbc.weighty   = weighty;
    parentComp.add(comp, gbc);
  }
  
  /**
   * Both markers are matched case-insensitively anywhere in the text, but only in this exact
   * adjacent form. For example, "<html>x</html>" is wrapped to
   * "<HTML><BODY><html>x</html></BODY></HTML>". A null argument throws NullPointerException.
   */
  public static String getHTMLString(String srcStr) {
    if(srcStr.toUpperCase().indexOf("<HTML><BODY>") > -1 && srcStr.toUpperCase().indexOf("</BODY></HTML>") > -1) {
      return srcStr;
    }
    StringBuffer buf = new StringBuffer();
    buf.append("<HTML><BODY>");
    buf.append(srcStr);
    buf.append("</BODY></HTML>");
    return buf.toString();
  }
  
  /**
   * These fonts are non-final and shared, so reassigning either one changes how every later
   * setStepsColor call draws.
   */
  public static Font m_fntNormal = new Font("Arial", Font.PLAIN, 12);
  public static Font m_fntBold   = new Font("Arial", Font.BOLD, 12);
  public static JPanel createTitlePane(String title) {
    JPanel panel = new JPanel();
    panel.setBackground(ColorAndFont.ROADMAP_BG);
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    JLabel titleLabel = new JLabel(title);
    titleLabel.setAlignmentY(0);
    panel.add(titleLabel);
    panel.add(Box.createVerticalStrut(5));
    panel.add(new JSeparator(SwingConstants.HORIZONTAL));
    return panel;
  }
  
  public static void setStepsColor(JComponent label, boolean active) {
    Color hightColor = active ? ColorAndFont.ROADMAP_HIGHLIGHT : ColorAndFont.ROADMAP_BG;
    label.setFont(active ? m_fntBold : m_fntNormal);
    label.setForeground(active ? ColorAndFont.ROADMAP_FG 
      : ColorAndFont.ROADMAP_FG_DISABLED);
    label.setBackground(hightColor);
    // Needed because a JLabel is transparent by default and would not paint the highlight
    // background.
    label.setOpaque(true);
  }
  
}
