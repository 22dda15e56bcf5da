/*
 * Minimal wizard step that shows one top-aligned text label and leaves every lifecycle hook empty,
 * for a step with nothing to enter.
 */
package com.obroren.common.gui.wizard;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DefaultWizardStep extends AbstractWizardStep {
  private JLabel    displayLbl = new JLabel();     
 
 
  /**
   * A null name becomes "" and null text becomes "Not implemented", whereas setDisplayText turns
   * null into "".
   */
  public DefaultWizardStep(String name, String displayText, boolean optional) {
    super();
    setName((name == null) ? "" : name);
    setOptional(optional);
    setLayout(new BorderLayout());
    displayLbl.setText(displayText == null ? "Not implemented" : displayText);
    displayLbl.setVerticalAlignment(SwingConstants.TOP);
    // Empty border with 12 above and 11 on the right, and nothing on the left or below.
    displayLbl.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 11));
    add(displayLbl, BorderLayout.CENTER);
  }
  
  public void setDisplayText(String aStr) {
    displayLbl.setText(aStr == null ? "" : aStr);
  }
  
  public void preNextStep() throws ValidationError {
  }
  
 
  public void prePrevStep() throws ValidationError {
  }
  
  public JComponent getComponent() {
    return this;
  }
  
  public void activated() {
  }
  public void deactivated(){
  }
  
  public void validateInput() throws ValidationError {
  }
  
  public void setExplainationString(String str) {
    this.m_explain = str;
  }
  /**
   * m_explain starts null, so this returns null until setExplainationString is called, unlike the
   * base class, which returns "".
   */
  public String getExplainationString() {
    return m_explain;
  }
  
  private String m_explain;
}
