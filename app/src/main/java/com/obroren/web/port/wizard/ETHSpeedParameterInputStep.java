/*
 * Lets the user pick an Ethernet port speed in a wizard and writes the choice into the shared
 * PortWizardModel when the wizard moves on. The three-argument constructor stores the model before
 * building the GUI, so the first selected port chooses the maxAuto list and whether the panels
 * appear. The speed list is filled only after the combo exists. A hidden maxAuto combo is reset
 * and disabled by actionPerformed whenever the chosen speed lacks "Auto", and preNextStep attaches
 * the port's GBIC model and stores the speed.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.dm.Switch.Port;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.web.switchview.PortGbicModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ETHSpeedParameterInputStep extends DefaultWizardStep implements ActionListener {

    private static final long serialVersionUID = 1L;

    JComboBox cmbSpeed = null;
    JComboBox maxAuto = null;
    /**
     * First selected port of the model, or null when the step was built without a model.
     */
    Port portObject = null;
    PortWizardModel myObject;
    /**
     * Set only after preNextStep has stored the speed in the model.
     */
    boolean isForward = false;

    public ETHSpeedParameterInputStep(String _stepName, String _groupName,
                                      PortWizardModel _myObject) {
        super(_stepName, "", false);
        myObject = _myObject;
        initGUI();
        addSpeedSupportedToCombo();
        setPreviousStepInfo(myObject);
    }

    /**
     * Without a model, initGUI leaves portObject null, picks the maxAutoParamsWedge list and adds
     * neither panel, and the speed combo is never filled.
     */
    public ETHSpeedParameterInputStep(String _stepName, String _groupName) {
        super(_stepName, "", false);
        initGUI();
    }

    private void initGUI() {
        setLayout(new GridBagLayout());
        setAlignmentY(JComponent.TOP_ALIGNMENT);

        JPanel panelPort = new JPanel(new GridBagLayout());
        JPanel panelSpeed = new JPanel(new GridBagLayout());
        JLabel selPortLable = new JLabel("Selected port");
        JLabel selPortVal = new JLabel("ETH-port");
        // selPortVal is added twice; the second add moves it into column 1 with a 25-pixel left
        // gap, stretched across the free width.
        panelPort.add(selPortLable);
        panelPort.add(selPortVal);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.insets = new Insets(0, 25, 0, 0);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panelPort.add(selPortVal, gbc);

        Dimension dim = new Dimension(80, 20);
        JLabel selSpeedlable = new JLabel("Select Speed");
        selSpeedlable.setPreferredSize(dim);
        GridBagConstraints gbcSpeed = new GridBagConstraints();
        gbcSpeed.anchor = GridBagConstraints.NORTH;
        panelSpeed.add(selSpeedlable, gbcSpeed);
        cmbSpeed = new JComboBox();

        // With a model, requires at least one selected port. Only the first one decides the
        // maxAuto list and Xenon handling.
        if (myObject != null)
            portObject = (Port)myObject.getSelectedPorts().get(0);

        if (portObject != null && portObject.isCondor3Supported())
            maxAuto = new JComboBox(PortWizardConstants.maxAutoParams);
        else
            maxAuto = new JComboBox(PortWizardConstants.maxAutoParamsWedge);

        Dimension dimCmb = new Dimension(120, 20);
        cmbSpeed.setPreferredSize(dimCmb);
        cmbSpeed.addActionListener(this);
        Dimension dim1 = new Dimension(20, 20);
        maxAuto.setPreferredSize(dim1);
        cmbSpeed.setVisible(true);
        // maxAuto is never shown; its selection changes only through actionPerformed and is read
        // by getMaxAutoSpeed.
        maxAuto.setVisible(false);

        gbcSpeed.gridx = 1;
        gbcSpeed.weightx = 1.0;
        gbcSpeed.insets = new Insets(0, 10, 0, 0);
        gbcSpeed.fill = GridBagConstraints.HORIZONTAL;
        panelSpeed.add(cmbSpeed, gbcSpeed);
        gbcSpeed.gridx = 2;
        // Added to the step itself at column 2, not to panelSpeed; the constraints are copied on
        // add, so the later changes to gbcSpeed do not move it.
        add(maxAuto, gbcSpeed);

        gbcSpeed.fill = GridBagConstraints.HORIZONTAL;
        gbcSpeed.gridx = 1;
        gbcSpeed.insets = new Insets(5, 10, 0, 10);

        myObject = (PortWizardModel)getCurrentStepInfo();
        // A model here needs a port; if that port is on Xenon, the panels are left out and the
        // user sees no speed selector.
        if (myObject != null && !portObject.isOnXenon()){
			add(panelPort, gbcSpeed);
			add(panelSpeed, gbcSpeed);
		}
    }

    public void preNextStep() throws ValidationError {
        // The port's GBIC model is refreshed before the step is left; with no port this is
        // skipped.
        if (portObject != null) {
            PortGbicModel gbicModel = PortViewUtil.getPortGbicModel(portObject);
            portObject.setPortGbicModel(gbicModel);
        }

        if (myObject == null)
            myObject = new PortWizardModel();
        myObject.setStrSpeed(getStrSpeed());

        isForward = true;
    }

    private void addSpeedSupportedToCombo() {
        // Adding the first item to the empty combo selects it and fires actionPerformed, so "10G"
        // at once resets maxAuto to index 0 and disables it.
        cmbSpeed.addItem("10G");
        cmbSpeed.addItem("25G");
       
        cmbSpeed.addItem("40G");
       
    }

    @Override
    public Object getCurrentStepInfo() {
        return myObject;
    }

    @Override
    public void setPreviousStepInfo(Object data) {
        myObject = (PortWizardModel)data;
    }

    public String getStrSpeed(){
        return (String)cmbSpeed.getSelectedItem();   
    }
    
    public String getMaxAutoSpeed(){
        return (String) maxAuto.getSelectedItem();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Requires a selected speed. For example, "25G" lacks "Auto", so maxAuto goes back to
        // index 0 and is disabled, while any text containing "Auto" enables it again.
        if (!cmbSpeed.getSelectedItem().toString().contains("Auto")) {
            maxAuto.setSelectedIndex(0);
            maxAuto.setEnabled(false);
        } else {
            maxAuto.setEnabled(true);
        }

    }
}
