package com.obroren.common.gui.wizard;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;

/**
 * Step that shows a label and, below it, a longer (HTML) text. Subclasses add their own
 * components below the text in createCustomComponent, which the constructor calls.
 */
public class DefaultTextStep extends AbstractWizardStep {

  private JLabel m_customLabel = new JLabel();
  private JLabel m_customText  = new JLabel();

  public DefaultTextStep(String title, String label) {
    this(title, label, null);
  }

  public DefaultTextStep(String title, String label, String text) {
    super(title);
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 11));
    m_customLabel.setText(label == null ? "" : label);
    m_customLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    add(m_customLabel);
    add(Box.createVerticalStrut(12));
    m_customText.setText(text == null ? "" : text);
    m_customText.setAlignmentX(Component.LEFT_ALIGNMENT);
    add(m_customText);
    createCustomComponent();
  }

  /**
   * Hook for subclasses: adds components below the text. Does nothing here.
   */
  public void createCustomComponent() {
  }

  public JLabel getCustomLabel() {
    return m_customLabel;
  }

  public JLabel getCustomText() {
    return m_customText;
  }
}
