/*
 * Lets the user pick an ICL port speed, checks it against the first selected port and stores it in
 * the shared PortWizardModel. As in ETHSpeedParameterInputStep, a model passed to the constructor
 * is stored before initGUI. The first port then picks the maxAuto list and decides whether the
 * speed panel is added, after which the three speed choices are filled in. actionPerformed keeps a
 * hidden maxAuto combo enabled only for a choice containing "Auto". preNextStep attaches the GBIC
 * model, validates, and only then writes the speed.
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

public class ICLSpeedParameterInputStep extends DefaultWizardStep implements ActionListener {

    private static final long serialVersionUID = 1L;
    
    JComboBox cmbSpeed = null;
    JComboBox maxAuto = null;
    Port portObject = null;
    PortWizardModel myObject;
    boolean isForward = false;
    
    public ICLSpeedParameterInputStep(String _stepName, String _groupName,
            PortWizardModel _myObject) {
        super(_stepName,"", false);
        myObject = _myObject;
        initGUI();
        addSpeedSupportedToCombo();
        setPreviousStepInfo(myObject);
    }

    public ICLSpeedParameterInputStep(String _stepName, String _groupName) {
        super(_stepName,"", false);
        initGUI();
    }

    private void initGUI() {
        setLayout(new GridBagLayout());
        setAlignmentY(JComponent.TOP_ALIGNMENT);
        
        JPanel panelSpeed = new JPanel(new GridBagLayout());
        Dimension dim = new Dimension(140, 20);
        JLabel selSpeedlable = new JLabel("Select Speed");
        selSpeedlable.setPreferredSize(dim);
        GridBagConstraints gbcSpeed = new GridBagConstraints();
        gbcSpeed.anchor = GridBagConstraints.NORTH;
        panelSpeed.add(selSpeedlable, gbcSpeed);
        cmbSpeed = new JComboBox();

        // Only the first selected port counts, so a model must list at least one.
        portObject = myObject != null ? (Port)myObject.getSelectedPorts().get(0) : null;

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
        // maxAuto stays hidden; only actionPerformed and getMaxAutoSpeed touch it.
        maxAuto.setVisible(false);

        gbcSpeed.gridx = 1;
        gbcSpeed.weightx = 1.0;
        gbcSpeed.insets = new Insets(0, 10, 0, 0);
        gbcSpeed.fill = GridBagConstraints.HORIZONTAL;
        panelSpeed.add(cmbSpeed, gbcSpeed);
        gbcSpeed.gridx = 2;
        add(maxAuto, gbcSpeed);

        gbcSpeed.fill = GridBagConstraints.HORIZONTAL;
        gbcSpeed.gridx = 1;
        gbcSpeed.insets = new Insets(5, 10, 0, 10);

        myObject = (PortWizardModel)getCurrentStepInfo();
        // A port on Xenon leaves the speed panel out, so the step then shows no selector.
        if (myObject != null && !portObject.isOnXenon()){
			add(panelSpeed, gbcSpeed);
		}
    }
    
    /**
     * The GBIC model is set on the port before validateSpeed, which receives that port. A failed
     * check throws before the speed is stored or isForward is set, and a port must be present at
     * this point.
     */
    public void preNextStep() throws ValidationError{
        PortGbicModel gbicModel = PortViewUtil.getPortGbicModel(portObject);
        portObject.setPortGbicModel(gbicModel);
        validateSpeed();
        
        if (myObject == null)
            myObject = new PortWizardModel();
        myObject.setStrSpeed(getStrSpeed());
        
        isForward = true;
    }
    
    private void validateSpeed () throws ValidationError {
        String speedString = getStrSpeed();
        
        // PortViewUtil.validateSpeed judges the selected text against the port; a false result
        // becomes a ValidationError that stops the wizard moving on.
        if (!PortViewUtil.validateSpeed(this, portObject, speedString))
            throw new ValidationError(null, this, this);
    }

    private void addSpeedSupportedToCombo() {
			// As the first item added, this entry becomes the selection and fires actionPerformed,
			// which enables maxAuto because the text contains "Auto".
			cmbSpeed.addItem("Auto Negotiate (Hardware)");   
		
	    	cmbSpeed.addItem("16G");

	    	cmbSpeed.addItem("32G");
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
        // For example, choosing "16G" resets maxAuto to index 0 and disables it, and returning to
        // "Auto Negotiate (Hardware)" enables it again.
        if (!cmbSpeed.getSelectedItem().toString().contains("Auto")) {
            maxAuto.setSelectedIndex(0);
            maxAuto.setEnabled(false);
        } else {
            maxAuto.setEnabled(true);
        }

    }
}
