package com.obroren.common.gui.wizard;

import java.awt.Component;

/**
 * Thrown by a wizard step whose input is not valid. It names the step to show again and the
 * control that holds the faulty value (either may be null), and carries the message shown to the
 * user.
 */
public class ValidationError extends Exception {

  private final String      m_errMsg;
  private final WizardStep  m_step;
  private final Component   m_component;

  public ValidationError(String errMsg, WizardStep step, Component component) {
    super(errMsg);
    m_errMsg    = errMsg;
    m_step      = step;
    m_component = component;
  }

  public String getErrMsg() {
    return m_errMsg;
  }

  public WizardStep getStep() {
    return m_step;
  }

  public Component getComponent() {
    return m_component;
  }
}
