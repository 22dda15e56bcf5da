/*
 * Contract for one page of a wizard: the component to show, validation hooks that may throw
 * ValidationError before moving forward or back, activation callbacks, and the title, help and
 * button states a dialog reads. AbstractWizardStep gives defaults for all of them.
 */
package com.obroren.common.gui.wizard;

import javax.swing.JComponent;

public interface WizardStep  {
  public String getName();
  public boolean isOptional();
  public JComponent getComponent();
  public void preNextStep() throws ValidationError; 
  public void prePrevStep() throws ValidationError; 
  public void preActivate();
  public void activated();
  public void deactivated();
  public void validateInput() throws ValidationError;
  public String getHelpId();
  public String getExplainationString();
  public String getStepTitle();
  public boolean getPreviousButtonEnabled();
  public boolean getNextButtonEnabled();
  /**
   * Marks a step that ends the wizard; dialogs that look at it offer Finish there.
   */
  public boolean isFinalStep();
  public String getHelpText();
  public Object getCurrentStepInfo();
  public void setPreviousStepInfo(Object obj);
}
