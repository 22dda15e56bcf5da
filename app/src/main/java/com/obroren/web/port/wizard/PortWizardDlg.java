/*
 * A wizard dialog that assembles the port configuration steps and passes one PortWizardModel from
 * step to step. setNewWizradStep builds port selection, port parameters, confirmation and report.
 * setConfigurationWizardStep builds steps for ports already in the model, chosen by port protocol,
 * blade ID and switch type. preStepActivate hands each step the previous step's model and keeps it
 * in info. On the last step, updateButtons reads the post status from info to put the buttons in
 * success or error mode.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.port.view.PortViewUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

public class PortWizardDlg extends WizardDlg 
{
	/**
	 * Null until a port-taking constructor or preStepActivate sets it; updateButtons checks for
	 * null before reading it.
	 */
	PortWizardModel info = null;
	/**
	 * Copied into the selection step's model by both setNewWizradStep overloads.
	 */
	boolean m_allowedExPortsOnly = false;
	boolean isPostingComplete = false;
	/**
	 * Stored by setMode and copied into the model when setNewWizradStep builds the steps.
	 */
	boolean isBasicMode = false;
	
	public PortWizardDlg(String strTitle, boolean m_allowedExPortsOnly)
    {
        super((Frame)null, strTitle);
        this.m_allowedExPortsOnly = m_allowedExPortsOnly;
        setRoadMapType(0);
    }

	public PortWizardDlg(Frame owner, String strTitle, boolean m_allowedExPortsOnly)
    {
        super(owner, strTitle);
        this.m_allowedExPortsOnly = m_allowedExPortsOnly;
        setRoadMapType(0);
    }
	
	/**
	 * Leaves m_allowedExPortsOnly false and info null.
	 */
	public PortWizardDlg(String strTitle, String visibility)
    {
        super((Frame)null, strTitle);
        setRoadMapType(0);
    }
	
	/**
	 * Only the constructors that take a port create info up front.
	 * setConfigurationWizardStep dereferences info, so it depends on it.
	 */
	public PortWizardDlg(Port selectedPort, String strTitle, boolean m_allowedExPortsOnly)
    {
        super((Frame)null, strTitle);
        this.m_allowedExPortsOnly = m_allowedExPortsOnly;
        info = new PortWizardModel();
        info.setSelectedPort(selectedPort);
        this.setRoadMapType(0);
    }
	public PortWizardDlg(Frame owner, Port selectedPort, String strTitle, boolean m_allowedExPortsOnly)
    {
        super(owner, strTitle);
        this.m_allowedExPortsOnly = m_allowedExPortsOnly;
        info = new PortWizardModel();
        info.setSelectedPort(selectedPort);
        this.setRoadMapType(0);
    }
    
    @Override
    protected void preStepActivate(WizardStep stepPrevious, WizardStep stepCurrent)
    {
        // pull info from previous step
        Object objInfo = stepPrevious.getCurrentStepInfo();
        stepCurrent.setPreviousStepInfo(objInfo);
        // Keeping the latest model here lets updateButtons read its post status once the last step
        // is reached.
        info = (PortWizardModel) stepPrevious.getCurrentStepInfo();
    }
    
    public void setMode(boolean isBasicModeParam)
    {
    	this.isBasicMode = isBasicModeParam;
    	// info may not exist yet; the stored mode is then applied when the steps are created.
    	if (info != null)
    		info.setBasicMode(isBasicModeParam);
    }
	
	@Override
    protected boolean isOnOKAsync()
    {
        return true;
    }
    
    @Override
    public void showDialog()
    {        
        setTitle(getTitle());        

        setBlockGlass(new GlassPane(this));
        getContentPane().add(getMain(), BorderLayout.CENTER);
        
        // A null size means auto-size, so the dialog is packed around its content instead of set
        // to a fixed size.
        Dimension remainingDlg = m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize() ; 
        m_isAutoSize = (remainingDlg == null);
        if (m_isAutoSize)
            pack();
        else
        {
            int width = (int)remainingDlg.getWidth();
            int height = (int)remainingDlg.getHeight();
            setSize(width, height);
        }
        this.setResizable(false);
        Dimension frmDim = getSize();
        Dimension sDim = getToolkit().getScreenSize();        
        // Centres the dialog on screen; for example, a 700x430 dialog on a 1920x1080 screen is
        // placed at (610, 325).
        setLocation( (sDim.width / 2) - (frmDim.width / 2), (sDim.height / 2) - (frmDim.height / 2) );
        
        runWizard();
        show();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean onOKAsync() throws ValidationError
    {
        // A ValidationError from validateSteps propagates out, so true is returned only when every
        // step passes.
        validateSteps();
        return true;
    }
    
     public void setNewWizradStep() throws Exception
    {
    	// Dialog and default size are both fixed at 700x430 for this step sequence.
    	setSize(new Dimension(700, 430));
    	setDefaultDlgSize(new Dimension(700, 430));
    	WizardStep selectnPortStep = PortWizardStepFactory.createPortSelectionStep(this,false);
    	// The selection step owns the model, so settings are written into it before the steps are
    	// added.
    	PortWizardModel updatedInfo = ((SelectPortsStep)selectnPortStep).getPortWizardModel();

	    updatedInfo.setAllowedExPortOnly(m_allowedExPortsOnly);
	    updatedInfo.setBasicMode(isBasicMode);

	    super.addStep(selectnPortStep);
	   
	    WizardStep portParameterStep = PortWizardStepFactory.createPortParameterStep(this);
	    super.addStep(portParameterStep);
	    
	    ((PortParameterStep)portParameterStep).refreshGuiElement(updatedInfo.getAllowedFabricIDList());
	    super.addStep(PortWizardStepFactory.createConfirmationStep(
				this));
	    // The report step is added last, so it is the step updateButtons treats as final.
	    addReportStep();
	    
    }
     /**
      * Same sequence, but with the caller's fabric ID list.
      */
     public void setNewWizradStep(String[] m_allowedFabricIDs) throws Exception
    {
    	setSize(new Dimension(700, 430));
    	setDefaultDlgSize(new Dimension(700, 430));
    	WizardStep selectnPortStep = PortWizardStepFactory.createPortSelectionStep(this,true);
    	PortWizardModel updatedInfo = ((SelectPortsStep)selectnPortStep).getPortWizardModel();

	    updatedInfo.setAllowedFabricIDList(m_allowedFabricIDs);
	    updatedInfo.setAllowedExPortOnly(m_allowedExPortsOnly);
	    updatedInfo.setBasicMode(isBasicMode);

	    super.addStep(selectnPortStep);
	   
	    WizardStep portParameterStep = PortWizardStepFactory.createPortParameterStep(this);
	    super.addStep(portParameterStep);
	    
	    ((PortParameterStep)portParameterStep).refreshGuiElement(m_allowedFabricIDs);
	    super.addStep(PortWizardStepFactory.createConfirmationStep(
				this));
	    addReportStep();
	    
    }
    
    /**
     * Requires info with at least one selected port, since tempPort is dereferenced after the
     * loop.
     */
    public void setConfigurationWizardStep()
    {
    	 boolean isFCIPOnFPort=false;
    	 
    	 setRoadMapRatio(0.35);
    	 setDefaultDlgSize(new Dimension(745, 450));
    	 ArrayList selectedPorts = info.getSelectedPorts();
    	 Port tempPort=null;
		// Stops at the first Xenon port. If none matches, tempPort ends up as the last selected
		// port, and that port's slot and ICL status drive the branches below.
		for (int i = 0; i < selectedPorts.size(); i++){
			 tempPort=(Port)selectedPorts.get(i);
			 if(tempPort.isOnXenon()){
				 info.setStrAllowedPortType("E_Port");
				 isFCIPOnFPort=true;
				 break;
			 }
		}
    	 Slot port = tempPort.getSlot();
    	    	 
    	 // In the Xenon case only an FC protocol adds a step, an FC parameter step; otherwise the
    	 // confirmation step follows directly.
    	 if(isFCIPOnFPort){
    		if("FC".equalsIgnoreCase(info.getSelectedPortProtocol())) {
    			super.addStep(new FcParameterInputStep("Specify FC Parameters", "Specify FC Parameters",
						info));
    		}
    	 }
    	 else{
    		 int iBladeID = port.getBladeId();
    			Switch m_switchObject = null;
    			m_switchObject	= AdvSwitchFactory.getInstance().getSwitch(false);
    			 WizardStep portParameterStep = PortWizardStepFactory.createConfigurationPortParameterStep(this,info);
    			 
    			 // For blade IDs 176 and 177 the parameter step is added only on a base switch.
    			 // For any other blade it is added unless the protocol is FLEX-Ethernet.
    			 if (iBladeID == 176 || iBladeID == 177)
 				{
    				 if(m_switchObject.isBaseSwitch() == true)
    					 super.addStep(portParameterStep);
 				}
    			 else if(!"FLEX-Ethernet".equalsIgnoreCase(info.getSelectedPortProtocol()))
    			 {
    				  super.addStep(portParameterStep);
    			 }
    			 
	    			DefaultWizardStep portTypeSpecification = null;	
	    			// && binds tighter than ||, so this reads as (neither FC nor Flex-FC) or ICL
	    			// EX port. An FC port that is an ICL EX port therefore lands here, and since
	    			// it is not FLEX-Ethernet, no speed step is added.
	    			if(!"FC".equalsIgnoreCase(info.getSelectedPortProtocol()) && !"Flex-FC".equalsIgnoreCase(info.getSelectedPortProtocol()) 
	    					|| PortViewUtil.isICLExPort(tempPort))
	    			{
			    			if("FLEX-Ethernet".equalsIgnoreCase(info.getSelectedPortProtocol())){
			    				info.setStrAllowedPortType("ETH-Port");
				    				super.addStep(new ETHSpeedParameterInputStep(PortWizardConstants.SPECIFY_ETH_PARAMETERS,PortWizardConstants.SPECIFY_ETH_PARAMETERS, info));
			    			}		
	    			}
	    			else
	    			{
	    				// For non-ICL FC or Flex-FC ports, blades 176 and 177 get the ICL speed
	    				// step and all other blades get the FC step.
	    				if(iBladeID == 176 || iBladeID == 177)
	    	    		{
	    	    			portTypeSpecification = new ICLSpeedParameterInputStep("Specify FC Parameters",
																			"Specify FC Parameters", info);	
	    			       super.addStep(portTypeSpecification);    			
	    	    			
	    	    		}
	    	    		else
	    	    		{
	    	    			portTypeSpecification = new FcParameterInputStep("Specify FC Parameters",
																			"Specify FC Parameters", info);	
	    			       super.addStep(portTypeSpecification);    			
	    	    				
	    	    		}
	    				
	    			}
    	 }
    	 
    	 super.addStep(PortWizardStepFactory.createConfirmationStep(
 				this));
	    addReportStep();
    }
	
	@Override
	protected void updateButtons()
	{
	    // With a single step, the buttons are left as they are.
	    if (m_steps.size() > 1)
	    {
	        WizardStep currentStep = getCurrentStep();

	           boolean isPrevButton = m_currStep > 0 && currentStep.getPreviousButtonEnabled();
	           
	           m_btnPrev.setEnabled(isPrevButton);
	           
	            boolean isNextButton = currentStep.getNextButtonEnabled();
	            m_btnNext.setEnabled(isNextButton);
	            
	            // Next and Finish are complementary. With 4 steps and m_currStep 3, Next is hidden
	            // and Finish is shown and enabled.
	            boolean isNextBtnVisible = ( m_currStep < m_steps.size()-1 ) && !currentStep.isFinalStep();
                m_btnNext.setVisible(isNextBtnVisible);
	            
	            boolean isFinalButton = ( m_currStep == m_steps.size()-1 ) || currentStep.isFinalStep();
	            m_btnFinish.setEnabled(isFinalButton);
	            m_btnFinish.setVisible(isFinalButton);
	            
	            m_btnCancel.setEnabled(true);      
	            
	            // On the last step the model's post status picks the mode; Finish stays enabled
	            // and Cancel is disabled in both.
	            if((m_currStep == m_steps.size()-1) && (info != null))
	            {
	            	if( info.getPostStatus())
	                    setWizardButtonInSuccessMode();
	            	else
	            	{
	            		setWizardButtonInErrorMode();
	            	}
	            }	           
	    }
	}
	
	public boolean getPostingStatus()
	{
		return this.isPostingComplete;
	}
	
	private void addReportStep (){
		super.addStep(PortWizardStepFactory.createReportStep(this));
	}

	/**
	 * Update Next Button's Text using WizardStepName property
	 */
	public void changeNextButtonText (String wizardStepName){
		m_btnNext.setText(wizardStepName);
	}
	
	/**
	 * Update Finish Button's Text using WizardStepName property
	 */
	public void changeFinishButtonText (String wizardStepName){
		m_btnFinish.setText(wizardStepName);
	}
	
	/**
	 * Previous stays enabled here so the user can go back after a failed post.
	 */
	public void setWizardButtonInErrorMode (){
        m_btnFinish.setEnabled(true);
        m_btnPrev.setEnabled(true);
        m_btnCancel.setEnabled(false);
    }
    
    public void setWizardButtonInSuccessMode (){
    	m_btnFinish.setEnabled(true);
    	m_btnPrev.setEnabled(false);
    	m_btnCancel.setEnabled(false);
    }
}
