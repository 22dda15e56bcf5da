/*
 * Runs the port configuration wizard and submits its result. After construction, the caller picks
 * a step sequence and then calls showDialog. setNewWizradStep gives select ports, parameters and
 * confirmation; setConfigurationWizardStep gives parameters for the seeded port, FC parameters for
 * FC ports, and confirmation. On each step change preStepActivate passes the PortWizardModel from
 * the step being left to the step being entered and keeps it in info. onFinish saves the model's
 * selected ports through PortWizardController, refreshes the general view, and sets
 * isPostingComplete, which callers read through getPostingStatus.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.port.PortWizardController;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;

public class PortWizardDlg extends WizardDlg {
  /**
   * Latest model seen: seeded by the Port constructors, replaced in preStepActivate, and read by
   * onFinish.
   */
  PortWizardModel info = null;
  /**
   * Copied into the selection step's model by the no-argument setNewWizradStep.
   */
  boolean m_allowedExPortsOnly = false;
  /**
   * Set true after a save succeeds or ends with only a warning; it stays false after a failure.
   */
  boolean isPostingComplete = false;

  public PortWizardDlg(String title, boolean allowedExPortsOnly) {
    super((Frame) null, title);
    m_allowedExPortsOnly = allowedExPortsOnly;
    setRoadMapType(0);
  }

  public PortWizardDlg(Frame frame, String title, boolean allowedExPortsOnly) {
    super(frame, title);
    m_allowedExPortsOnly = allowedExPortsOnly;
    setRoadMapType(0);
  }

  /**
   * action is not stored, and allowedExPortsOnly stays false.
   */
  public PortWizardDlg(String title, String action) {
    super((Frame) null, title);
    setRoadMapType(0);
  }

  /**
   * Seeds info with the port; setConfigurationWizardStep reads info, so it needs one of these two
   * constructors.
   */
  public PortWizardDlg(Port port, String title, boolean allowedExPortsOnly) {
    super((Frame) null, title);
    m_allowedExPortsOnly = allowedExPortsOnly;
    info = new PortWizardModel();
    info.setSelectedPort(port);
    setRoadMapType(0);
  }

  public PortWizardDlg(Frame frame, Port port, String title, boolean allowedExPortsOnly) {
    super(frame, title);
    m_allowedExPortsOnly = allowedExPortsOnly;
    info = new PortWizardModel();
    info.setSelectedPort(port);
    setRoadMapType(0);
  }

  protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
    // Hands the leaving step's model on before the new step shows, so PortParameterStep can set up
    // its checkbox from the selected ports; info tracks the same object for onFinish.
    activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
    info = (PortWizardModel) currStep.getCurrentStepInfo();
  }

  protected boolean isOnOKAsync() {
    return true;
  }

  public void showDialog() {

    super.setTitle(getTitle());
    setBlockGlass(new WizardDlg.GlassPane(this));

    getContentPane().add(getMain(), BorderLayout.CENTER);

    // A null size means auto-size, and pack() then computes the size from the content.
    Dimension dim = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize();
    m_isAutoSize = dim == null;
    if (m_isAutoSize) {
      pack();
    } else {
      setSize((int) dim.getWidth(), (int) dim.getHeight());
    }

    // Position the dialog appropriately.
    Dimension sz = getSize();
    Dimension psz = getToolkit().getScreenSize();
    // Centres the dialog on screen; for example, a 700x430 dialog on a 1920x1080 screen is placed
    // at (610, 325).
    setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);

    runWizard();
    super.show();
  }

  protected boolean onOKAsync() throws ValidationError {
    // Step validation is the only check before OK proceeds, and any ValidationError propagates to
    // the caller.
    validateSteps();
    return true;
  }

  public void setNewWizradStep() throws Exception {
    //set dialog size
    setSize(new Dimension(700, 430));
    setDefaultDlgSize(new Dimension(700, 430));

    //create port selection step
    WizardStep step1 = PortWizardStepFactory.createPortSelectionStep(this, false);
    //set only allowed E/EX port option to the model
    PortWizardModel portWizardModel = ((SelectPortsStep) step1).getPortWizardModel();
    portWizardModel.setAllowedExPortOnly(m_allowedExPortsOnly);
    super.addStep(step1);

    //create Port parameter input setp
    WizardStep step2 = PortWizardStepFactory.createPortParameterStep(this);
    // The casts on step1 and step2 expect the factory to return SelectPortsStep and
    // PortParameterStep, and fail with ClassCastException otherwise.
    super.addStep(step2);

    //update GUI elements
    ((PortParameterStep) step2).refreshGuiElement(portWizardModel.getAllowedFabricIDList());

    //create confirmation step
    WizardStep step3 = PortWizardStepFactory.createConfirmationStep();
    super.addStep(step3);
  }

  public void setNewWizradStep(String[] allowedFabricIDList) throws Exception {
    //set dialog size
    setSize(new Dimension(700, 430));
    setDefaultDlgSize(new Dimension(700, 430));

    //create port selection step
    WizardStep step1 = PortWizardStepFactory.createPortSelectionStep(this, true);
    //set allowed fabric ID list to the model
    PortWizardModel portWizardModel = ((SelectPortsStep) step1).getPortWizardModel();
    // The same array is stored in the model and shown in the parameter step's combo.
    portWizardModel.setAllowedFabricIDList(allowedFabricIDList);
    super.addStep(step1);

    //create Port parameter input setp
    WizardStep step2 = PortWizardStepFactory.createPortParameterStep(this);
    super.addStep(step2);

    //update GUI elements
    ((PortParameterStep) step2).refreshGuiElement(allowedFabricIDList);

    //create confirmation step
    WizardStep step3 = PortWizardStepFactory.createConfirmationStep();
    super.addStep(step3);
  }

  public void setConfigurationWizardStep() {
    setRoadMapRatio(.35);
    setDefaultDlgSize(new Dimension(600, 350));
    // Needs info from a Port constructor, and info is handed straight to the parameter step.
    WizardStep step1 = PortWizardStepFactory.createConfigurationPortParameterStep(this, info);
    super.addStep(step1);

    // Unlike PortParameterStep, this FC step is fixed when the steps are built, matched
    // case-insensitively on the seeded port's protocol.
    if ("FC".equalsIgnoreCase(info.getSelectedPortProtocol())) {
      WizardStep step2 = new FcParameterInputStep(PortWizardConstants.SPECIFY_FC_PARAMETERS,
          PortWizardConstants.SPECIFY_FC_PARAMETERS);
      super.addStep(step2);
    }

    //create confirmation step
    WizardStep step3 = PortWizardStepFactory.createConfirmationStep();
    super.addStep(step3);
  }

  /**
   * This method executes when finish button in confirmation step is pressed
   * @exception ValidationError
   */
  protected void onFinish() throws ValidationError {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    try {
      PortWizardController portWizardController = new PortWizardController();
      // Saves all selected ports and passes along the model's port-state flag, which comes from
      // the parameter step's checkbox.
      portWizardController.savePorts(info.getSelectedPorts(), true, info.isPortStateSetEnabled);
      System.out.println("Posting started and done");
      isPostingComplete = true;
      //force the general refresher to run
      FCTabRefreshController.getInstance().getRefresher(
          "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();

      super.onFinish();
    } catch (Exception e) {
      e.printStackTrace();
      // The cursor is reset here so it is normal before any message dialog appears, not only in
      // finally.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      if (e instanceof DaoException) {
        DaoException de = (DaoException) e;
        // A warning-level DaoException counts as a completed save: the same refresh runs, and the
        // wizard finishes after a warning message instead of staying open.
        if (de.isWarning()) {
          // Drop this dialog and exit.
          isPostingComplete = true;
          //force the general refresher to run
          FCTabRefreshController.getInstance().getRefresher(
            "com.obroren.web.port.refresh.GeneralRefresher").runImmediately();

          StringBuffer userMessage = new StringBuffer();
          String errorDialogTitle = "Succeeded with Warnings";
          userMessage.append(
              "Port Configuration "
                  + errorDialogTitle
                  + " for Port "
                  + info.getSelectedPortString()
                  + "." + "\n");
          userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
          JOptionPane.showMessageDialog(this, userMessage.toString(), errorDialogTitle,
              JOptionPane.WARNING_MESSAGE);
          //close the warning dialog too
          super.onFinish();
          return;
        }
      }
      // Any other exception, or a DaoException without the warning flag, is a failure. An error
      // message shows and runInErrorMode disables Finish, while isPostingComplete stays false and
      // super.onFinish is not called.
      String errorDialogTitle = "Port Configuration Failed";
      StringBuffer userMessage = new StringBuffer("Failed to configure port ");
      userMessage.append(info.getSelectedPortString() + "." + "\n");
      userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
      JOptionPane.showMessageDialog(this, userMessage.toString(), errorDialogTitle,
          JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
      runInErrorMode();
    } finally {
      // Ensure the cursor gets reset.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
  }

  /**
   * Called when the finish failed; the Finish button is disabled so the
   * configuration is not submitted again.
   */
  public void runInErrorMode() {
    // Disable the Finish button.
    m_btnFinish.setEnabled(false);
  }

  /**
   * Enables/disables and shows/hides the wizard buttons depending on the
   * current wizard step.
   */
  protected void updateButtons() {
    // With one step or none, the buttons are left as they are.
    if (m_steps.size() <= 1) {
      return;
    }

    WizardStep currentStep = getCurrentStep();

    boolean stepBtn = false;

// Previous
    stepBtn = m_currStep > 0 && currentStep.getPreviousButtonEnabled();
    // Prev needs both a step before this one and the current step's own permission.
    m_btnPrev.setEnabled(stepBtn);

// Next
    stepBtn = currentStep.getNextButtonEnabled();
    m_btnNext.setEnabled(stepBtn);

    // Next is visible only before the last step and when the step is not marked final, while its
    // enabled state comes from the step alone.
    stepBtn = m_currStep < m_steps.size() - 1 && !currentStep.isFinalStep();
    m_btnNext.setVisible(stepBtn);

// Finish
    stepBtn = (m_currStep == m_steps.size() - 1 || currentStep.isFinalStep());
    // Finish shows on the last step or on any step marked final; for example, with three steps and
    // m_currStep 2, Next is hidden and Finish is shown.
    m_btnFinish.setEnabled(stepBtn);
    m_btnFinish.setVisible(stepBtn);
  }

  /**
   * getter method to get the current posting status
   */
  public boolean getPostingStatus() {
    // Lets the caller tell whether the ports were saved, with the warning case counted as saved.
    return isPostingComplete;
  }
}
