/*
 * Runs the port wizard dialog. It assembles one of two step sequences: select ports, set
 * parameters, confirm and report, or a configuration path for already-chosen ports. The
 * PortWizardModel is handed from each step to the next in preStepActivate, and the dialog keeps
 * the latest copy in info. Button state is managed according to the current step and, on the last
 * step, the model's posting status.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.Switch.Port;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

public class PortWizardDlg extends WizardDlg
{
	/**
	 * Set only by the Port constructors, and otherwise first filled by preStepActivate;
	 * setConfigurationWizardStep needs it to be non-null.
	 */
	PortWizardModel info = null;
	boolean m_allowedExPortsOnly = false;
	boolean isPostingComplete = false;
	boolean isBasicMode = false;
	
	public PortWizardDlg(String title, boolean allowedExPortsOnly)
	{
		super(null, title);
		m_allowedExPortsOnly = allowedExPortsOnly;
		setRoadMapType(0);
	}
	
	public PortWizardDlg(Frame parentFrame, String title, boolean allowedExPortsOnly)
	{
		super(parentFrame, title);
		m_allowedExPortsOnly = allowedExPortsOnly;
		setRoadMapType(0);
	}
	
	public PortWizardDlg(String title, String description)
	{
		super(null, title);
		setRoadMapType(0);
	}
	/**
	 * Will use the Port object passed as initial value of GUI components.
	 * @param myport Port object for wizard to refer to.
	 * @param title Wizard dialog title.
	 * @param allowedExPortsOnly Whether only EX ports are allowed.
	 */
	public PortWizardDlg(Port myport, String title, boolean allowedExPortsOnly)
	{
		super(null, title);
		m_allowedExPortsOnly = allowedExPortsOnly;
		info = new PortWizardModel();
		info.setSelectedPort(myport);
		setRoadMapType(0);
	}
	
	public PortWizardDlg(Frame parentFrame, Port myport, String title, boolean allowedExPortsOnly)
	{
		super(parentFrame, title);
		m_allowedExPortsOnly = allowedExPortsOnly;
		info = new PortWizardModel();
		info.setSelectedPort(myport);
		setRoadMapType(0);
	}

	protected void preStepActivate(WizardStep fromStep, WizardStep toStep)
	{
		// The model from the step being left becomes the input of the step being entered, so every
		// step works on the same object.
		toStep.setPreviousStepInfo(fromStep.getCurrentStepInfo());
		info = (PortWizardModel)fromStep.getCurrentStepInfo();
	}

	public void setMode(boolean isBasic){
		isBasicMode = isBasic;		
		// info may not exist yet; the stored mode is then applied when the steps are created.
		if (info != null)
			info.setBasicMode(isBasic);
	}
	/**
	 * @see com.obroren.common.gui.wizard.WizardDlg#isOnOKAsync()
	 */
	protected boolean isOnOKAsync()
	{
		// Returning true makes the dialog finish through onOKAsync.
		return true;
	}
	
	/**
	 * Show Wizard dialog.
	 */
	public void showDialog()
	{
		super.setTitle(getTitle());
		// The glass pane must be in place before runWizard starts.
		setBlockGlass(new GlassPane(this));
		getContentPane().add(getMain(), BorderLayout.CENTER );
		
		Dimension size = null;
		// The step's preferred size is used when optimal sizing is on; otherwise the default
		// dialog size is used. A null result falls back to pack().
		if (m_useOptimalSize)
		{
			size = getStepPreferredSize();
		}
		else
		{
			size = getDefaultDlgWindowSize();
		}

		m_isAutoSize = size == null;
		if (m_isAutoSize)
			pack();
		else
			setSize((int) size.getWidth(), (int) size.getHeight());
			// This line is outside the else branch, so the dialog is made non-resizable in both
			// cases.
			setResizable(false);
			
		size = getSize();
		
		Dimension screenSize = getToolkit().getScreenSize();
        // Centres the dialog; for example, a 700x430 dialog on a 1920x1080 screen is placed at
        // (610, 325).
        setLocation( screenSize.width / 2 - size.width / 2, screenSize.height / 2 - size.height / 2);
		runWizard();
		super.show();
	}
	
	protected boolean onOKAsync() throws ValidationError
	{
		// Finishing validates every step, so a ValidationError from any step stops the finish.
		validateSteps();
		return true;
	}
	
	
	/**
	 * The fabric ID list is read from the selection step's model after it is created, and is then
	 * pushed into the parameter step's combo box.
	 */
	public void setNewWizradStep() throws Exception
	{
		setSize(new Dimension(700, 430));
		setDefaultDlgSize(new Dimension(700, 430));
		WizardStep step1 = PortWizardStepFactory.createPortSelectionStep(this,false);
		PortWizardModel newInfo= ((SelectPortsStep)step1).getPortWizardModel() ;
		newInfo.setAllowedExPortOnly(m_allowedExPortsOnly);
		newInfo.setBasicMode(isBasicMode);
		super.addStep(step1);
		WizardStep step2 = PortWizardStepFactory.createPortParameterStep(this);
		super.addStep(step2);
		
		String[] fabricIdList = newInfo.getAllowedFabricIDList();
		((PortParameterStep)step2).refreshGuiElement(fabricIdList);
		
		super.addStep(PortWizardStepFactory.createConfirmationStep(this));
		addReportStep();
	}
	/**
	 * Uses the caller's fabric IDs for both the model and the combo box, so the two lists match.
	 */
	public void setNewWizradStep(String[] fabricIdList) throws Exception
	{
		setSize(new Dimension(700, 430));
		setDefaultDlgSize(new Dimension(700, 430));
		WizardStep step1 = PortWizardStepFactory.createPortSelectionStep(this,true);
		PortWizardModel newInfo = ((SelectPortsStep)step1).getPortWizardModel() ;
		newInfo.setAllowedFabricIDList(fabricIdList);
		newInfo.setAllowedExPortOnly(m_allowedExPortsOnly);
		newInfo.setBasicMode(isBasicMode);
		super.addStep(step1);
		WizardStep step2 = PortWizardStepFactory.createPortParameterStep(this);
		super.addStep(step2);
		((PortParameterStep)step2).refreshGuiElement(fabricIdList);
		super.addStep(PortWizardStepFactory.createConfirmationStep(this));
		addReportStep();
	}
	public void setConfigurationWizardStep()
	{
		setRoadMapRatio(0.35);
		setDefaultDlgSize(new Dimension(650, 450));
		/**
		 * If any selected port is on Xenon, the allowed port type is E_Port
		 * and the port parameter step is skipped.
		 */
		ArrayList tmpPorts = info.getSelectedPorts();
		boolean found = false;
		int i=0;
		Port portTmp = null;
		for(i=0;i<tmpPorts.size();i++)
		{
			portTmp = (Port)tmpPorts.get(i);
			// The first port on Xenon is enough; the loop stops, and the port parameter step is
			// left out.
			if(portTmp.isOnXenon())
			{
				info.setStrAllowedPortType("E_Port");
				found = true;
				break;
			}
		}
		if(found)
		{
			if("FC".equalsIgnoreCase(info.getSelectedPortProtocol()))
			{
				super.addStep(new FcParameterInputStep("Specify FC Parameters",
							"Specify FC Parameters", info));
			}
		}
		else
		{
			super.addStep(PortWizardStepFactory.createConfigurationPortParameterStep(this,info));
			if("FC".equalsIgnoreCase(info.getSelectedPortProtocol()))
			{
				super.addStep(new FcParameterInputStep("Specify FC Parameters",
							"Specify FC Parameters", info));
			}
		}
		super.addStep(PortWizardStepFactory.createConfirmationStep(this));
		addReportStep();
	}
	protected void updateButtons()
	{
	    // With a single step nothing is changed, so the base class button setup stays in place.
	    if(m_steps.size()>1){ 	
		WizardStep         ws = getCurrentStep();
		
		boolean            b1 = m_currStep > 0 && ws.getPreviousButtonEnabled();
		m_btnPrev.setEnabled(b1);
        
		boolean            b2 = ws.getNextButtonEnabled();
		m_btnNext.setEnabled(b2);
        
		// For example, with 4 steps and m_currStep 3, Next is hidden while Finish is shown and
		// enabled.
		boolean            b3 = m_currStep < m_steps.size() - 1 && !ws.isFinalStep();
		m_btnNext.setVisible(b3);

        boolean            b4 = m_currStep == m_steps.size() - 1 || ws.isFinalStep();
		m_btnFinish.setEnabled(b4);
		m_btnFinish.setVisible(b4);
		
		m_btnCancel.setEnabled(true);
		// On the last step the post result from the model overrides the settings above: success
		// leaves only Finish enabled, and an error also enables Previous.
		if((m_currStep== m_steps.size()-1) && info!=null )
		{
			if(info.getPostStatus()){
				setWizardButtonInSuccessMode();
			}else{
				setWizardButtonInErrorMode();
			}
		}
	    }
	}

	public boolean getPostingStatus()
	{
		return isPostingComplete;
	}
	private void addReportStep()
	{
		super.addStep(PortWizardStepFactory.createReportStep(this));
	}
	/**
	 * Changes the text of "Next" button to something different.
	 * @param nextButtonText Text of the Next button.
	 */
	public void changeNextButtonText(String nextButtonText)
	{
		m_btnNext.setText(nextButtonText);
	}

	/**
	 * Changes the text of "Finish" button to something different.
	 * @param finishButtonText Text of the Finish button.
	 */
	public void changeFinishButtonText(String finishButtonText)
	{
		m_btnFinish.setText(finishButtonText);
	}
	public void setWizardButtonInErrorMode(){
		m_btnFinish.setEnabled(true);
		m_btnPrev.setEnabled(true);
		//Disabled the cancel button in error mode
		m_btnCancel.setEnabled(false);
	}
	public void setWizardButtonInSuccessMode(){
		m_btnFinish.setEnabled(true);
		m_btnPrev.setEnabled(false);
		m_btnCancel.setEnabled(false);
	}
}
