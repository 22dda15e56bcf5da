/*
 * Builds the wizard page where the user picks a fabric ID for the selected ports, and carries the
 * shared PortWizardModel forward. The previous step hands the model in through
 * setPreviousStepInfo, which shows the port-enable checkbox only when the first selected port is
 * disabled. On Next, preNextStep validates the fabric choice and writes the fabric ID, the interop
 * mode and the checkbox state into the model. It then replaces any FC parameter step it inserted
 * earlier with a new one when the first selected port uses FC; on Back, prePrevStep removes that
 * step again.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PortParameterStep extends AbstractWizardStep {

  /**
   * Filled only by refreshGuiElement; its selected item, turned into a String, is the fabric ID
   * that getIntFabricId parses.
   */
  JComboBox cmbFabicList = null;

  /**
   * Shared wizard model: set by setPreviousStepInfo, created in preNextStep if still null, and
   * returned to the dialog by getCurrentStepInfo.
   */
  PortWizardModel myObject;
  ButtonGroup grpRadInterOp;
  /**
   * choice1 holds the FC parameter step this page inserted into the dialog, so a later Next or
   * Back can remove that same instance before the step list changes again.
   */
  DefaultWizardStep choice1, choice2;
  /**
   * Int code written to the model as the interop mode; it is separate from the String caption of
   * the same name in PortWizardConstants.
   */
  private static final int OBROREN_NATIVE_MODE = 0;
  /**
   * Hidden until addPortStateSetFlag finds a disabled first port; its selected state becomes the
   * model's port-state flag in preNextStep.
   */
  JCheckBox m_chkb_PortStatus = new JCheckBox("Enable Port after configuration");

  public PortParameterStep(WizardDlg wizDlg, String stepTitle, String name) {
    super(wizDlg, stepTitle, name);

    this.setSize(700, 510);
    this.setLayout(new GridBagLayout());
    setAlignmentY(Component.TOP_ALIGNMENT);

    // Row 3 is declared with two rows, and GridLayout adds columns as needed for the three
    // components it later receives.
    JPanel row1 = new JPanel(new GridLayout(1, 1));
    JPanel row2 = new JPanel(new GridLayout(1, 1));
    JPanel row3 = new JPanel(new GridLayout(2, 1));

    GridBagConstraints gc = new GridBagConstraints();
    gc.fill = GridBagConstraints.HORIZONTAL;

    gc.gridy = 1;

    gc.insets = new Insets(5, 0, 5, 10);

    // add rows panel
    gc.gridx = 1;
    add(row1, gc);
    gc.gridy = 2;
    add(row2, gc);
    gc.gridy = 3;
    // Set after rows 1 and 2 are added, so only row3's constraints carry this weight; because all
    // rows share gridx 1, the weight lets that one column take spare width.
    gc.weightx = 2;
    add(row3, gc);

    JLabel label = new JLabel("Allowed Port type:");
    Dimension minDim = new Dimension(170, 17);
    label.setPreferredSize(minDim);

    // row1 is GridLayout(1, 1) yet receives two components; with a fixed row count GridLayout adds
    // a column, so the label and its value sit side by side in equal-width cells.
    row1.add(label);

    JLabel txt_allowedPortsType;
    // Always shows the EX-Port text; nothing in this class changes it.
    txt_allowedPortsType = new JLabel(PortWizardConstants.EX_PORT);
    row1.add(txt_allowedPortsType);

    JLabel nameLabel = new JLabel("Fabric ID:");
    minDim = new Dimension(170, 17);
    nameLabel.setPreferredSize(minDim);
    row2.add(nameLabel);
    cmbFabicList = new JComboBox();
    minDim = new Dimension(30, 20);
    cmbFabicList.setPreferredSize(minDim);
    row2.add(cmbFabicList);

    // Hidden at build time; addPortStateSetFlag decides its visibility once the selected ports are
    // known.
    m_chkb_PortStatus.setVisible(false);
    row3.add(m_chkb_PortStatus);

    JLabel labMode = new JLabel("Interop Mode:");
    minDim = new Dimension(170, 17);
    labMode.setPreferredSize(minDim);

    JPanel panelEmpty = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 1));
    panelEmpty.add(labMode);
    panelEmpty.setVisible(false);
    row3.add(panelEmpty);

    JPanel panInterOp = new JPanel();
    panInterOp.setLayout(new BoxLayout(panInterOp, BoxLayout.Y_AXIS));

    grpRadInterOp = new ButtonGroup();
    // Native mode is preselected, which matches the constant that getStrInterOpMode returns.
    JRadioButton brcdNativeMode = new JRadioButton(PortWizardConstants.OBROREN_NATIVE_MODE, true);
    grpRadInterOp.add(brcdNativeMode);

    JRadioButton macFabricMode = new JRadioButton(PortWizardConstants.MCDATA_FABRIC_MODE);
    grpRadInterOp.add(macFabricMode);

    JRadioButton openMode = new JRadioButton(PortWizardConstants.OPEN_MODE);
    grpRadInterOp.add(openMode);

    panInterOp.add(brcdNativeMode);
    panInterOp.add(macFabricMode);
    panInterOp.add(openMode);
    // The interop label and radio group are built but kept hidden; getStrInterOpMode does not read
    // the group.
    panInterOp.setVisible(false);
    row3.add(panInterOp);
  }

  /**
   * Requires myObject to be set and to hold at least one selected port, because only the first
   * port decides. For example, a status of "disabled" in any letter case shows the checkbox, and
   * it is enabled only if the switch from AdvSwitchFactory reports FCR enabled. Any other status
   * clears and hides the checkbox, so an earlier tick is not saved by preNextStep.
   */
  public void addPortStateSetFlag() {

    //get the 0th selected ports
    ArrayList portArray = myObject.getSelectedPorts();
    Port port = (Port) portArray.get(0);
    //enable the checkbox for configuration only when Disabled ports are selected
    if (port.getStatus().equalsIgnoreCase("Disabled")) {
      m_chkb_PortStatus.setVisible(true);
      //enable port state set if FCR service is running, else dissable it
      Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
      if (!switchObj.isFCREnabled()) {
        m_chkb_PortStatus.setEnabled(false);
      } else {
        m_chkb_PortStatus.setEnabled(true);
      }
    } else {
      m_chkb_PortStatus.setSelected(false);
      m_chkb_PortStatus.setVisible(false);
    }
  }

  /*
   *@see com.obroren.common.gui.wizard.WizardStep#preNextStep()()
   */
  public void preNextStep() throws ValidationError {
    // Runs before anything is written, so a missing fabric ID makes the ValidationError propagate
    // while the model is still untouched.
    validateInput();
    if (myObject == null) {
      myObject = new PortWizardModel();
    }
    myObject.setIntFabricId(getIntFabricId());
    myObject.setInterOpMode(getStrInterOpMode());

    //set the frag if need to set the port state along witn the port configuration
    myObject.setPortSateSetFlag(m_chkb_PortStatus.isSelected());
    //remove choice1
    getWizardDlg().removeStep(choice1);
    //get the 0th selected ports
    ArrayList portArray = myObject.getSelectedPorts();
    Port port = (Port) portArray.get(0);
    // Only the first selected port's protocol is checked, with a case-sensitive match on "FC". The
    // earlier step was removed just above, so going Back and then Next again does not stack a
    // second FC step.
    if (port.getProtocol().equals("FC")) { //specify fc parameter is to be appeared
      //insert choice1
      choice1 = new FcParameterInputStep(PortWizardConstants.SPECIFY_FC_PARAMETERS,
          PortWizardConstants.SPECIFY_FC_PARAMETERS);
      // Inserted relative to this step and kept in choice1, so prePrevStep or the next preNextStep
      // can remove this exact instance.
      getWizardDlg().insertStep(choice1, this);
    }

  }

  /*
   *@see com.obroren.common.gui.wizard.WizardStep#prePrevStep()()
   */
  public void prePrevStep() throws ValidationError {
    // Undoes the insertion made in preNextStep, so returning to the earlier page leaves no FC step
    // queued.
    getWizardDlg().removeStep(choice1);
  }

  public void validateInput() throws ValidationError {
    // A null selection becomes an empty string and fails. Only emptiness is checked here; the
    // numeric conversion happens in getIntFabricId.
    String strFabricID = cmbFabicList.getSelectedItem() == null ? "" : cmbFabicList.getSelectedItem() + "";
    if (strFabricID == null || strFabricID.length() == 0) {
      throw new ValidationError("Please Select a valid fabric ID", this, this);
    }
  }

  public int getIntFabricId() {
    // Parses the item's string form, so "5" gives 5; a non-numeric item throws
    // NumberFormatException.
    return Integer.parseInt(cmbFabicList.getSelectedItem() + "");
  }

  public int getStrInterOpMode() {

    // Always the native-mode code 0, whichever radio button is selected.
    int ret = OBROREN_NATIVE_MODE;

    return ret;
  }

  /**
   * This method returns the object of the PortWizardModel
   */
  public Object getCurrentStepInfo() {
    return myObject;
  }

  /**
   * This method sets the object of the PortWizardModel to the member
   * @param previousInfo
   */
  public void setPreviousStepInfo(Object previousInfo) {
    // The cast requires the dialog to pass a PortWizardModel, and the checkbox is refreshed from
    // the model's ports each time this method is called.
    myObject = (PortWizardModel) previousInfo;
    addPortStateSetFlag();
  }

  public void refreshGuiElement(String[] fabricIds) {
    // Replaces the whole combo model; DefaultComboBoxModel selects the first array element, and an
    // empty array leaves nothing selected, which validateInput rejects.
    cmbFabicList.setModel(new DefaultComboBoxModel(fabricIds));
  }

}
