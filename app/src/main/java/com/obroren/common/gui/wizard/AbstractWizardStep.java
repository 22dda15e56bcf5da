/*
 * Base Swing panel for a wizard step that implements every WizardStep method with a stored field
 * or a no-op default, so a concrete step overrides only the hooks it needs. Names, titles, help
 * text and button flags are plain fields that setters change and getters return. Nothing here
 * notifies the dialog when they change.
 */
package com.obroren.common.gui.wizard;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractWizardStep 
  extends JPanel
  implements WizardStep {

  protected WizardDlg m_wizardDlg = null;
  protected String    m_stepTitle = "";
  protected String    m_name = "";
  protected String    m_helpText = "";
  protected boolean   m_isOptional = false;
  protected boolean   m_previousButtonEnabled = true;
  protected boolean   m_nextButtonEnabled = true;
  protected boolean   m_isFinalStep = false;
  /** Whether the wizard's Cancel button may be used while this step shows. */
  protected boolean   m_cancelButtonEnabled = true;

  public AbstractWizardStep() {
    super();
    m_wizardDlg = null;
    m_name = "";
  }

  public AbstractWizardStep(WizardDlg wizardDlg, String name) {
    super();
    m_name      = name;
    m_wizardDlg = wizardDlg;
  }

  /**
   * Like the no-argument constructor, this leaves m_wizardDlg null, so getWizardDlg returns null
   * for steps built this way unless a subclass sets the field.
   */
  public AbstractWizardStep(String name) {
	super();
	m_name = name;
  }
  
  public AbstractWizardStep(WizardDlg wizardDlg, String stepTitle, String name) {
	super();
	m_stepTitle = stepTitle;
	m_wizardDlg = wizardDlg;
	m_name = name;
  }
    
  protected WizardDlg getWizardDlg() {
    return m_wizardDlg;
  }

  /**
   * Overrides Component.getName, and setName below overrides Component.setName. The step name
   * therefore lives in m_name rather than in the AWT component name, and setting it fires no
   * property change event.
   */
  public String getName() {
    return m_name;
  }
  
  public void preNextStep() throws ValidationError {};

  public boolean isOptional() {
    return m_isOptional;
  }
  
  public void setOptional(boolean optional) {
    m_isOptional = optional;
  }

  public void prePrevStep() throws ValidationError {};

  public JComponent getComponent() {
      return this;
  }

  public void preActivate() {}
  public void activated() {}
  public void deactivated() {}

  public void validateInput() throws ValidationError {};
  public String getHelpId() {
    return null;
  }

  public String getExplainationString() {
    return "";
  };
  
  /**
   * Falls back to m_name when the title is null or empty: a title of "" with the name "Ports"
   * gives "Ports".
   */
  public String getStepTitle() {
	  if(m_stepTitle!= null && m_stepTitle.length() >0) {
		  return m_stepTitle;
	  } else {
		  return m_name;
	  }
  }
  
  public void setStepTitle(String newTitle) {
	  m_stepTitle = newTitle;
  }

  public void setName(String aValue) {
      m_name = aValue;
  }

  public boolean getPreviousButtonEnabled() {
    return m_previousButtonEnabled;
  }
  
  public void setPreviousButtonEnabled(boolean aVal) {
    m_previousButtonEnabled = aVal;
  }

  public boolean getNextButtonEnabled() {
    return m_nextButtonEnabled;
  }
  
  public void setNextButtonEnabled(boolean aVal) {
    m_nextButtonEnabled = aVal;
  }
  
  public boolean isFinalStep() {
    return m_isFinalStep;
  }

  public void setFinalStep(boolean aVal) {
    m_isFinalStep = aVal;
  }

  public String getHelpText() {
    return m_helpText;
  }
  
  public void setHelpText(String aStr) {
    m_helpText = aStr;
  }
  
  /**
   * The default step-info exchange does nothing: the getter returns null and the setter ignores
   * its argument.
   */
  public Object getCurrentStepInfo() {
	  return null;
  }
  public void setPreviousStepInfo(Object obj) {
  }
}
