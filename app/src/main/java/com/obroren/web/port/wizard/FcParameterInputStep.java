/*
 * Builds and runs a wizard step that collects Fibre Channel settings for the first selected port
 * of a PortWizardModel: speed, auto-max speed, ingress rate limit, long-distance mode, desired
 * distance, frame size, buffers needed, VC link init and fill word. setPreviousStepInfo loads the
 * model and fills the combos. Before the step has been passed forward, it also reads the current
 * buffer and frame values from the switch through a DAO query on a helper thread that the caller
 * waits for. Changing the mode, distance, frame size or speed re-queries the switch for
 * recommended and remaining buffers through getUpdatedBuffers, whose results land in shared string
 * fields before they are shown. preNextStep validates the inputs, copies them into the model and
 * marks the step as passed, so a later return skips the switch read.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DtoImpl;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.access.EMMode;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.view.GeneralVAImpl;
import com.obroren.web.port.view.PortViewUtil;
import com.obroren.wtcommon.access.AccessContext;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Step class of the Port Configuration Wizard used to collect FC Parameter Inputs
 * from the user. 
 *
 */

public class FcParameterInputStep extends DefaultWizardStep implements ActionListener{
     private static  Logger logger = WTLoggerFactory.getLogger(FcParameterInputStep.class); 
     /**
      * Help text shared by the distance, frame size and buffers needed fields, which all use
      * NumberDocument.
      */
     private static final String NUM_VALID = "Only numeric values allowed or entered value is invalid.";
	/**
	 * Holds the reference of PortWizardModel.
	 */
	 
	PortWizardModel myObject;

	/**
	 * Set at the end of preNextStep. While it is false, setPreviousStepInfo reloads frame size,
	 * fill word and buffer counts from the switch, so this happens only until the step has been
	 * passed forward once.
	 */
	boolean isForward = false;
	
	 private boolean isLongDistanceChanged = true;

     BTextField desiredDistanceText;
     BTextField frameSizeText;
     BTextField BuffersNeededText;
     BTextField recommendedText;
     BTextField remainingText;
     JComboBox vcxCombo;
     JComboBox fillwordCombo;
     /**
      * True when the first selected port has a trunk area; the long-distance mode combo is then
      * kept disabled, both in initGUI and in setBasicMode.
      */
     boolean isTAEnabled =false;
     /**
      * Set in addSpeedSupportedToCombo for a copper port on switch type 125; such a port gets no
      * "Auto Negotiate (Hardware)" entry.
      */
     boolean isDragon2TInternalPort = false;
     /**
      * Values last read from the switch. getPortSettingInfo sets all five and getUpdatedBuffers
      * sets the last two, each from a helper thread that is joined before the fields are read. A
      * query that returns nothing leaves the previous values, which start as "0".
      */
     String frameSizeValue = "0";
     String  fillWordValue = "0";
     String confBBCredit   = "0";
     String recommendedBuffValue = "0";
     String remainingBuffValue  = "0";
	/**
	 * Default Constructor of the FcParameterInputStep
	 * @param stepName title of the current Step
	 * @param stepTitle brief decsription of the current step
	 * @param myObject reference of PortWizardModel object
	 */

   public FcParameterInputStep(String stepName, String stepTitle, PortWizardModel myObject) {
		super(stepName, "", false);
   		// myObject is assigned before initGUI because initGUI reads it through getCurrentStepInfo
   		// to decide which port-dependent controls to build.
   		this.myObject = myObject;
		initGUI();
    	// Loading must follow initGUI, since it fills and selects the combos and text fields
    	// created there.
    	this.setPreviousStepInfo(this.myObject);
    }

	/**
	 * Overloaded Constructor of the FcParameterInputStep
	 * @param stepName title of the current Step
	 * @param stepTitle brief description of the current step 
	 */

   public FcParameterInputStep(String stepName, String stepTitle) {
		super(stepName, "", false);
		// Without a model, initGUI skips every port-dependent control: no speed panel, no rate
		// limit combo and no fill word row, and all four long-distance modes are offered.
		initGUI();
    }
	 
    /**
     * cmbRateLimit is created only for ports not on Xenon that are rate-limit capable, so it can
     * stay null; getStrRateLimit and addSpeedSupportedToCombo check for that.
     */
    JComboBox cmbSpeed = null;
    JComboBox maxAuto = null;
    JComboBox cmbRateLimit = null;
  
    Port portObject = null;
    JLabel labDistance = null;
    JLabel desiredDistance = null;
    JLabel labRateLimit = null;
    JLabel frameSize = null;
		JLabel BuffersNeeded = null;
		JLabel recommendedBuffer = null;
		JLabel remainingBuffer = null;
		JLabel VCXLink = null;
		JLabel FillWord = null;
		
    JComboBox cmbMaxDis = null;

  
    /**
     * Rows 5 to 11 hold desired distance, frame size, buffers needed, recommended buffer,
     * remaining buffer, VC link init and fill word; setPreviousStepInfo hides all of them when the
     * long-distance license checks fail.
     */
    JPanel row5 = null;
    JPanel row6 = null;
    JPanel row7 = null;
    JPanel row8 = null;
    JPanel row9 = null;
    JPanel row10 = null;
    JPanel row11 = null;
  
	/**
	 * Used to construct the GUI for the current Step of the Wizard.
	 */
    private void initGUI() {
	
		// Each labelled row is its own GridBagLayout panel, with a fixed 140x20 label at column 0
		// and a control at column 1 that stretches horizontally.
		this.setLayout(new GridBagLayout());
		this.setAlignmentY(Component.TOP_ALIGNMENT);
		JPanel speedPanel = new JPanel(new GridBagLayout());
		JPanel rateLimitPanel = new JPanel(new GridBagLayout());
  		JPanel maxDistancePanel= new JPanel(new GridBagLayout());
		JPanel  rowPanel6 = new JPanel(new GridBagLayout());

		row5 = new JPanel(new GridBagLayout());
		row6 = new JPanel(new GridBagLayout());
		row7 = new JPanel(new GridBagLayout());
		row8 = new JPanel(new GridBagLayout());
		row9 = new JPanel(new GridBagLayout());
		row10 = new JPanel(new GridBagLayout());
		row11 = new JPanel(new GridBagLayout());
			
		Dimension FixedLabelDim = new Dimension(140,20);
        JLabel labSpeed = new JLabel("Speed");
        labSpeed.setPreferredSize(FixedLabelDim);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.SOUTH;
        speedPanel.add(labSpeed,gbc);
 
        cmbSpeed=new JComboBox();
		// maxAuto starts with the items of PortWizardConstants.maxAutoParams;
		// addSpeedSupportedToCombo may append a 16G cap.
		maxAuto = new JComboBox(PortWizardConstants.maxAutoParams);
 
        Dimension tempDim = new Dimension(120,20);
        cmbSpeed.setPreferredSize(tempDim);
		// The step itself handles speed changes in actionPerformed, which enables or disables
		// maxAuto and refreshes the buffer counts.
		cmbSpeed.addActionListener(this);

		Dimension tempAutoMax = new Dimension(20,20);
		maxAuto.setPreferredSize(tempAutoMax);
 
        cmbSpeed.setVisible(true);
		maxAuto.setVisible(true);
 
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        
	    gbc.insets = new Insets(0,10,0,0);

        gbc.fill = GridBagConstraints.HORIZONTAL;
        speedPanel.add(cmbSpeed,gbc);

		gbc.gridx = 2;
		// maxAuto is placed directly on the step at column 2, not inside speedPanel.
		this.add(maxAuto,gbc);
		
		gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 1;
		gbc.insets = new Insets(5,10,0,10);
		
		  // getCurrentStepInfo returns myObject, so with the first constructor this is the model
		  // passed in, and with the second it is null.
		  myObject=(PortWizardModel)this.getCurrentStepInfo();
		// The speed row is shown only for a known model whose first selected port is not on Xenon.
		if(myObject!= null && !((Port)myObject.getSelectedPorts().get(0)).isOnXenon())
				this.add(speedPanel,gbc);
		
		   // Adding the maximum distance panel
		    gbc.gridy=3;
		    // maxDistancePanel and rowPanel6 are added again further down with other constraints;
		    // Container.add moves a component that is already added, so the later constraints take
		    // effect.
		    this.add(maxDistancePanel,gbc);

		   gbc.insets = new Insets(10,10,0,10);
		   gbc.gridy=4;
		   this.add(rowPanel6,gbc);

		   gbc.insets = new Insets(10,10,0,10);
		   gbc.gridy = 5;
		   this.add(row5,gbc);

		  gbc.insets = new Insets(10,10,0,10);
		  gbc.gridy = 6;
		  this.add(row6,gbc);

		  gbc.insets = new Insets(10,10,0,10);
		  gbc.gridy = 7;
		  this.add(row7,gbc);
			
		  gbc.insets = new Insets(10,10,0,10);
		  gbc.gridy = 8;
		  this.add(row8,gbc);
			
		  gbc.insets = new Insets(10,10,0,10);
		  gbc.gridy = 9;
		  this.add(row9,gbc);
			
		  gbc.insets = new Insets(10,10,0,10);
		  gbc.gridy = 10;
		  this.add(row10,gbc);

		  gbc.insets = new Insets(10,10,0,10);
		  gbc.gridy = 11;
		  this.add(row11,gbc);


		    final Dimension LabelDim = new Dimension(80,20);
		     
		   GridBagConstraints gbc1 = new GridBagConstraints();
		   gbc1.insets = new Insets(0,0,0,20);
		   gbc1.anchor=GridBagConstraints.NORTH;
			
		   GridBagConstraints gbc2 = new GridBagConstraints();
		   gbc2.gridx = 1;
           gbc2.weightx = 1.0;
           gbc2.insets = new Insets(0,10,0,10);
           gbc2.anchor = GridBagConstraints.SOUTH;
           gbc2.fill = GridBagConstraints.HORIZONTAL;

			labDistance = new JLabel("Long Distance Mode");
            Dimension tempDistDim = new Dimension(140,20);
            labDistance.setPreferredSize(tempDistDim);
            labDistance.setVisible(true);
 
            GridBagConstraints gbcDis = new GridBagConstraints();
            gbcDis.anchor = GridBagConstraints.SOUTH;
			maxDistancePanel.add(labDistance,gbcDis);

			// Mode labels take the form code:description. GeneralVAImpl turns the selected label
			// into a numeric link-distance code in validateInput and preNextStep, and turns a code
			// back into a label in setPreviousStepInfo.
			String labelItems[] = { "L0:Normal", "LE:<=10 Km","LD:Auto","LS:Static"};
			 if(myObject != null ){
      			 Port selectedPort = (Port)myObject.getSelectedPorts().get(0); 
				 // A port with a trunk area marks the step, so the mode combo is disabled further
				 // down.
				 if(selectedPort.isTrunkAreaPresent()){
						 isTAEnabled = true;						
				 }
		 				// Ports on Xenon are offered only the normal and static modes.
		 				if (selectedPort.isOnXenon()){
								labelItems = new String[]{ "L0:Normal", "LS:Static"};
		 				}
			 
			 }

			 desiredDistanceText = new BTextField();
			 frameSizeText = new BTextField();
			 BuffersNeededText = new BTextField();
			 recommendedText = new BTextField();
			 remainingText = new BTextField();
			 // The VC link init and fill word combos take their items from PortConstants;
			 // validateInput and preNextStep treat the second vclinkInit entry as the enabled
			 // setting.
			 vcxCombo = new JComboBox(PortConstants.vclinkInit);
			 fillwordCombo = new JComboBox(PortConstants.fillWord);
			
            cmbMaxDis = new JComboBox(labelItems);
			// Reacts to a mode change. LD and LS unlock the distance, frame size and buffers
			// fields and prefill the distance; every other mode resets these fields and locks
			// them.
			cmbMaxDis.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e){
 							 
							String liSelection = (String)cmbMaxDis.getSelectedItem();
							Port p = (Port)myObject.getSelectedPorts().get(0);

	
							if("LD:Auto".equals(liSelection) || "LS:Static".equals(liSelection)){

			  					 desiredDistanceText.setEnabled(true);
								 frameSizeText.setEnabled(true);
								 BuffersNeededText.setEnabled(true);
								// Defaults to 10 km, replaced by the model's estimated distance
								// unless that is null or "N/A". For example, a model value of "40"
								// fills in 40 and queries buffers for 40 km.
								String distance = "10";
								if(myObject != null){
										String estDis = myObject.getEstimatedDistance();
										if(estDis!= null && !"N/A".equalsIgnoreCase(estDis.trim())){
											distance = myObject.getEstimatedDistance();	
										}								
								}
								 desiredDistanceText.setText(distance);
								 // true tells getUpdatedBuffers that the value is a distance, so
								 // the frame size is taken from its own field.
								 getUpdatedBuffers(true,distance);
					  		}else{
								 // Normal and LE modes carry no desired distance or buffer
								 // settings, so the fields show N/A, 0 and 0, and VC link init is
								 // disabled until the check below.
								 desiredDistanceText.setText("N/A");
								 frameSizeText.setText("0");
								 BuffersNeededText.setText("0");
			  					 desiredDistanceText.setEnabled(false);
								 frameSizeText.setEnabled(false);
								 BuffersNeededText.setEnabled(false);
								 vcxCombo.setEnabled(false);
							}
							
							// The fill word can be chosen only on ports without Condor3 support;
							// initGUI does not build its row for Condor3 ports either.
							if(!p.isCondor3Supported())
								 fillwordCombo.setEnabled(true);
							// VC link init is re-enabled for LD, LS and LE, and stays disabled for
							// L0:Normal after the reset above.
							if(("LD:Auto".equals(liSelection))||("LS:Static".equals(liSelection))||
								("LE:<=10 Km".equals(liSelection)) )
								vcxCombo.setEnabled(true);
 					}
			});

			// ** Keylisteners **//
			 frameSizeText.addKeyListener(new KeyListener(){
										 // Frame size and buffers needed exclude each other. Once
										 // BuffersNeededText differs from the port's stored
										 // buffers-needed value, typing here shows a warning,
										 // restores the last frame size read from the switch (0
										 // when that was N/A) and consumes the key.
										 public void keyTyped(KeyEvent e){
												 
											 String currentFrameSize = frameSizeValue;
											 Port p = (Port)myObject.getSelectedPorts().get(0);
											 if(!p.getBuffersNeeded().equals(BuffersNeededText.getText())){
												 JOptionPane.showMessageDialog(null,"Frame Size cannot be configured when Buffers Needed value is specified"," Message",JOptionPane.WARNING_MESSAGE);
												 String frmVal = (currentFrameSize.equals("N/A") ? "0" : currentFrameSize);
												 frameSizeText.setText(frmVal);
												 e.consume();
	  											 return;
											 }
 										 }
										 public void keyReleased(KeyEvent e){
										 
										 }
										 public void keyPressed(KeyEvent e){
										 
										 }
 									
			});
			 frameSizeText.addFocusListener(new TextFieldFocusListener(false));
			 BuffersNeededText.addKeyListener(new KeyListener(){
					 
										 // Mirrors the frame size rule: if the frame size field
										 // differs from the port's stored frame size, the buffers
										 // field is reset to the stored value (0 when N/A).
										 // Otherwise the desired distance is switched to N/A after
										 // a warning, as the message text describes.
										 public void keyTyped(KeyEvent e){
										 
												 Port p = (Port)myObject.getSelectedPorts().get(0);
												 
												 
												 String tempBufNeeds = p.getBuffersNeeded();
												if(!p.getFrameSize().equals(frameSizeText.getText())){
													 JOptionPane.showMessageDialog(null,"Buffers Needed cannot be configured when Frame Size value is specified"," Message",JOptionPane.WARNING_MESSAGE);
													 String buffAvailVal = (tempBufNeeds.equals("N/A")? "0" : tempBufNeeds);
													 BuffersNeededText.setText(buffAvailVal);
		  											 return;
												 }else{
												 	if(!desiredDistanceText.getText().equals("N/A")){
													 	JOptionPane.showMessageDialog(null,"For the Port " + p.getPortNumber() +", The Desired Distance value will be set to Not Applicable when Buffer Needed is configured for the selected port"," Message",JOptionPane.WARNING_MESSAGE);
													 	desiredDistanceText.setText("N/A");
													}
							
					 						 }
										 }
										 public void keyReleased(KeyEvent e){
				
										 }
										 public void keyPressed(KeyEvent e){
										 }
 					
			});
			 
			 desiredDistanceText.addKeyListener(new KeyListener(){
										 // The distance cannot be edited once buffers needed
										 // differs from the port's stored value; the field is
										 // reset to N/A.
										 public void keyTyped(KeyEvent e){
												 Port p = (Port)myObject.getSelectedPorts().get(0);
												 String tempDiss = p.getEstimatedDistance();
												 if(!p.getBuffersNeeded().equals(BuffersNeededText.getText())){
													 JOptionPane.showMessageDialog(null,"Desired distance cannot be configured when Buffers Needed value is specified"," Message",JOptionPane.WARNING_MESSAGE);
													 desiredDistanceText.setText("N/A");	
		  											 return;
												 }
										 }
										 public void keyReleased(KeyEvent e){
										 
				
										 }
										 public void keyPressed(KeyEvent e){
										 }
 					
			});
			 // When the distance or frame size field loses focus, the recommended and remaining
			 // buffers are queried again with the new value.
			 desiredDistanceText.addFocusListener(new TextFieldFocusListener(true));
			// ** Keylisteners **//
			 Dimension tempDistDimension = new Dimension(40,20);
            cmbMaxDis.setPreferredSize(tempDistDimension);
 
            GridBagConstraints gbcMax = new GridBagConstraints();
            gbcMax.gridx = 1;
            gbcMax.weightx = 1.0;
            gbcMax.insets = new Insets(0,10,0,0);
            gbcMax.anchor = GridBagConstraints.SOUTH;
            gbcMax.fill = GridBagConstraints.HORIZONTAL;
			maxDistancePanel.add(cmbMaxDis, gbcMax);
            
			if(isTAEnabled){
				cmbMaxDis.setEnabled(false);
				cmbMaxDis.setToolTipText("Long distance cannot be configured on F-Port Trunking enabled ports");
			}


		//LABEL 'Desired Distance (km)'
		desiredDistance = new JLabel("Desired Distance (km)");
        Dimension diseredDistDim = new Dimension(140,20);
        desiredDistance.setPreferredSize(diseredDistDim);
        desiredDistance.setVisible(true);

        GridBagConstraints gbcdisDis = new GridBagConstraints();
        gbcdisDis.anchor = GridBagConstraints.SOUTH;
		row5.add(desiredDistance,gbcdisDis);

		//TEXTFIELD DESIRED DISTANCE
		Dimension diseredDim = new Dimension(40,20);

	    GridBagConstraints gbcdisTxt = new GridBagConstraints();
        gbcdisTxt.gridx = 1;
        gbcdisTxt.weightx = 1.0;
        gbcdisTxt.insets = new Insets(0,10,0,0);
        gbcdisTxt.anchor = GridBagConstraints.SOUTH;
        gbcdisTxt.fill = GridBagConstraints.HORIZONTAL;

		desiredDistanceText.setPreferredSize(diseredDim);
  		row5.add(desiredDistanceText,gbcdisTxt);
		// The field's document becomes a NumberDocument, whose isValid allows only N/A or whole
		// numbers up to 65535.
		desiredDistanceText.setDocument(new NumberDocument(desiredDistanceText));
		// Stays disabled until the mode listener or setBasicMode enables it for LD or LS.
		desiredDistanceText.setEnabled(false);
		desiredDistanceText.setHelpText(NUM_VALID);

		// Frame Size Label
		frameSize = new JLabel("Frame Size");
       	Dimension frameSizeDim = new Dimension(140,20);
       	frameSize.setPreferredSize(frameSizeDim);
       	frameSize.setVisible(true);
       
		GridBagConstraints gbcFrameSize = new GridBagConstraints();
        gbcFrameSize.anchor = GridBagConstraints.SOUTH;
		row6.add(frameSize,gbcFrameSize);

		
		//FrameSize Textfield
		Dimension diseredFarmeSizeTxt = new Dimension(40,20);

	    GridBagConstraints gbcfarmeTxt = new GridBagConstraints();
        gbcfarmeTxt.gridx = 1;
        gbcfarmeTxt.weightx = 1.0;
        gbcfarmeTxt.insets = new Insets(0,10,0,0);
        gbcfarmeTxt.anchor = GridBagConstraints.SOUTH;
        gbcfarmeTxt.fill = GridBagConstraints.HORIZONTAL;

		frameSizeText.setPreferredSize(diseredFarmeSizeTxt);
  		row6.add(frameSizeText,gbcfarmeTxt);
		frameSizeText.setDocument(new NumberDocument(frameSizeText));
		frameSizeText.setEnabled(false);
		frameSizeText.setHelpText(NUM_VALID);

		//Buffers Needed Label
		BuffersNeeded = new JLabel("Buffers Needed");
       	Dimension buffersNeededDim = new Dimension(140,20);
       	BuffersNeeded.setPreferredSize(buffersNeededDim);
       	BuffersNeeded.setVisible(true);
		GridBagConstraints buffNeededLabel = new GridBagConstraints();
        buffNeededLabel.anchor = GridBagConstraints.SOUTH;
		row7.add(BuffersNeeded,buffNeededLabel);


		//BuffersNeeded Textfield
		Dimension diseredBuffersTxt = new Dimension(40,20);

	    GridBagConstraints gbcBuffTxt = new GridBagConstraints();
        gbcBuffTxt.gridx = 1;
        gbcBuffTxt.weightx = 1.0;
        gbcBuffTxt.insets = new Insets(0,10,0,0);
        gbcBuffTxt.anchor = GridBagConstraints.SOUTH;
        gbcBuffTxt.fill = GridBagConstraints.HORIZONTAL;

		BuffersNeededText.setPreferredSize(diseredBuffersTxt);
  		row7.add(BuffersNeededText,gbcBuffTxt);
		BuffersNeededText.setDocument(new NumberDocument(BuffersNeededText));
		BuffersNeededText.setEnabled(false);
		BuffersNeededText.setHelpText(NUM_VALID);

		//Recommended Buffers Label
		recommendedBuffer = new JLabel("Recommended Buffer");
       	Dimension recommendedBufferDim = new Dimension(140,20);
       	recommendedBuffer.setPreferredSize(recommendedBufferDim);
       	recommendedBuffer.setVisible(true);
		GridBagConstraints recommdLabel = new GridBagConstraints();
        recommdLabel.anchor = GridBagConstraints.SOUTH;
		row8.add(recommendedBuffer,recommdLabel);


		//Recommended Buffers Textfield
		Dimension diseredRecommdTxt = new Dimension(40,20);

	    GridBagConstraints gbcRecommendTxt = new GridBagConstraints();
        gbcRecommendTxt.gridx = 1;
        gbcRecommendTxt.weightx = 1.0;
        gbcRecommendTxt.insets = new Insets(0,10,0,0);
        gbcRecommendTxt.anchor = GridBagConstraints.SOUTH;
        gbcRecommendTxt.fill = GridBagConstraints.HORIZONTAL;

		recommendedText.setPreferredSize(diseredRecommdTxt);
  		row8.add(recommendedText,gbcRecommendTxt);
		// Recommended and remaining buffers are read-only here; only getUpdatedBuffers and
		// setPreviousStepInfo write them.
		recommendedText.setEditable(false);
		
		//Remaining Buffers Label
		remainingBuffer = new JLabel("Remaining Buffer");
	       	Dimension remainingBufferDim = new Dimension(140,20);
    	   	remainingBuffer.setPreferredSize(remainingBufferDim);
       		remainingBuffer.setVisible(true);
			GridBagConstraints remningLabel = new GridBagConstraints();
	        remningLabel.anchor = GridBagConstraints.SOUTH;
			row9.add(remainingBuffer,remningLabel);
	
	
			//Remining Buffers Textfield
			Dimension diseredRemainingTxt = new Dimension(40,20);
	
		    GridBagConstraints gbcRemainingTxt = new GridBagConstraints();
        	gbcRemainingTxt.gridx = 1;
       	 	gbcRemainingTxt.weightx = 1.0;
        	gbcRemainingTxt.insets = new Insets(0,10,0,0);
        	gbcRemainingTxt.anchor = GridBagConstraints.SOUTH;
        	gbcRemainingTxt.fill = GridBagConstraints.HORIZONTAL;
	
			remainingText.setPreferredSize(diseredRemainingTxt);
  			row9.add(remainingText,gbcRemainingTxt);
			remainingText.setEditable(false);
		
			//VCX Label
			VCXLink = new JLabel("VC Link Init");
	       	Dimension vcxInitLinkDim = new Dimension(140,20);
    	   	VCXLink.setPreferredSize(vcxInitLinkDim);
       		VCXLink.setVisible(true);
			GridBagConstraints vclabel = new GridBagConstraints();
	        vclabel.anchor = GridBagConstraints.SOUTH;
			row10.add(VCXLink,vclabel);
	
	
			//VCX Init Link Combo
			Dimension VCXDim = new Dimension(40,20);
	
		    GridBagConstraints gbcVCXTxt = new GridBagConstraints();
        	gbcVCXTxt.gridx = 1;
       	 	gbcVCXTxt.weightx = 1.0;
        	gbcVCXTxt.insets = new Insets(0,10,0,0);
        	gbcVCXTxt.anchor = GridBagConstraints.SOUTH;
        	gbcVCXTxt.fill = GridBagConstraints.HORIZONTAL;
	
			vcxCombo.setPreferredSize(VCXDim);
  			row10.add(vcxCombo,gbcVCXTxt);
			vcxCombo.setEnabled(false);
			
			//Fill Word Label
			if(myObject!= null && !((Port)myObject.getSelectedPorts().get(0)).isCondor3Supported()){
			FillWord = new JLabel("Fill Word");
       		Dimension fillPordDim = new Dimension(140,20);
		   	FillWord.setPreferredSize(fillPordDim);
		  	FillWord.setVisible(true);
		   	GridBagConstraints fillLabel = new GridBagConstraints();
		    fillLabel.anchor = GridBagConstraints.SOUTH;
			row11.add(FillWord,fillLabel);
	
			//Fill Word Combo
			Dimension FillWordDim = new Dimension(40,20);
	
		    gbcVCXTxt = new GridBagConstraints();
        	gbcVCXTxt.gridx = 1;
       	 	gbcVCXTxt.weightx = 1.0;
        	gbcVCXTxt.insets = new Insets(0,10,0,0);
        	gbcVCXTxt.anchor = GridBagConstraints.SOUTH;
        	gbcVCXTxt.fill = GridBagConstraints.HORIZONTAL;
			fillwordCombo.setPreferredSize(FillWordDim);
  			row11.add(fillwordCombo,gbcVCXTxt);
			fillwordCombo.setEnabled(false);
			}
			// Reads the model again through getCurrentStepInfo; this is the same reference taken
			// at the start of initGUI.
			myObject=(PortWizardModel)this.getCurrentStepInfo();
	        if(myObject!= null)

			{
				Port selPort =(Port) myObject.getSelectedPorts().get(0);		
			// The rate limit row gets content only for ports not on Xenon that report rate-limit
			// capability; otherwise cmbRateLimit stays null.
			if(!selPort.isOnXenon() && selPort.isRateLimitCapable()){
              Dimension FixedLabelDimrateLimit = new Dimension(140,20);
			  labRateLimit = new JLabel("Ingress Rate Limit(Mb/s)");
              labRateLimit.setPreferredSize(FixedLabelDimrateLimit);
              GridBagConstraints gbcrateL = new GridBagConstraints();
              gbcrateL.anchor = GridBagConstraints.SOUTH;
              rateLimitPanel.add(labRateLimit,gbcrateL);

              cmbRateLimit=new JComboBox();
              Dimension tempDimPropert = new Dimension(20,20);
              cmbRateLimit.setPreferredSize(tempDimPropert);
              cmbRateLimit.setVisible(true);

              gbcVCXTxt = new GridBagConstraints();
              gbcVCXTxt.gridx = 1;
              gbcVCXTxt.weightx = 1.0;
              gbcVCXTxt.insets = new Insets(0,10,0,0);
              gbcVCXTxt.anchor = GridBagConstraints.SOUTH;
              gbcVCXTxt.fill = GridBagConstraints.HORIZONTAL;
              rateLimitPanel.add(cmbRateLimit,gbcVCXTxt);
              gbcVCXTxt.insets = new Insets(10,10,0,10);
			}
			
			}
            // gbcVCXTxt is reused to place the panels. The rate limit panel goes to grid row 2
            // whether or not it has content.
            gbcVCXTxt.gridy=2;
            this.add(rateLimitPanel,gbcVCXTxt);
            // Adding the maximum distance panel
            gbcVCXTxt.insets = new Insets(10,10,0,10);
            gbcVCXTxt.gridy=3;
            this.add(maxDistancePanel,gbcVCXTxt);

			gbcVCXTxt.insets = new Insets(10,10,0,10);
			gbcVCXTxt.gridy=4;
            this.add(rowPanel6,gbcVCXTxt);

			gbcVCXTxt.insets = new Insets(10,10,0,10);
            this.add(row5,gbcVCXTxt);

		    GridBagConstraints gbc3 = new GridBagConstraints();
		    gbc3.insets = new Insets(0,0,0,20);
		    gbc3.anchor=GridBagConstraints.NORTH;

		    GridBagConstraints gbc4 = new GridBagConstraints();
	        gbc4.gridx = 1;
            gbc4.weightx = 1.0;
            gbc4.insets = new Insets(0,10,0,10);
            gbc4.anchor = GridBagConstraints.SOUTH;
            gbc4.fill = GridBagConstraints.HORIZONTAL;

	}
	/**
	 * Only LD and LS require a distance. An empty field or N/A is rejected, so values such as "0"
	 * or "25" pass this check.
	 */
	private void isValidDesiredDistanceRange()throws ValidationError{
		
		 String liSelection = (String)cmbMaxDis.getSelectedItem();
 		 if("LD:Auto".equals(liSelection) || "LS:Static".equals(liSelection)){
  					 	String tempDisString = desiredDistanceText.getText(); 
  					// An empty field and "N/A" are rejected. Any other text passes here.
  					if(tempDisString != null && (tempDisString.length() == 0 || "N/A".equalsIgnoreCase(tempDisString.trim())))
						throw new ValidationError("Enter Desired Distance.",this ,desiredDistanceText);
 		}
	}
    /**
     * Called from preNextStep after the speed check. For ports without Condor3 support, certain
     * link-distance codes need a matching VC link init and fill word pair. Then, if the switch has
     * the extended fabric license, buffers needed is checked against the remaining buffers.
     */
    public void validateInput() throws ValidationError {
			 
			//Condition to check for right distance values while trying to "Apply"
			isValidDesiredDistanceRange();
			if(!((Port)myObject.getSelectedPorts().get(0)).isCondor3Supported()){
			 int linkDist = Integer.parseInt(GeneralVAImpl.convertLDModeToLinkedDistance((String)cmbMaxDis.getSelectedItem()));
			 String vcSelection = (String)vcxCombo.getSelectedItem();
			 Integer fillwrd =  Integer.parseInt(PortViewUtil.fillWordNumeric((String)fillwordCombo.getSelectedItem()));
			 // For these link distance levels the VC link init and fill word must be set as a matching pair
			 switch(linkDist){
				case 3:
				case 5: 
				case 6:
					// Example: code 5 with the second VC link init entry and numeric fill word 0
					// fails, and so does code 5 with the first entry and a nonzero fill word; code
					// 5 with the first entry and fill word 0 passes.
					if(vcSelection.equals(PortConstants.vclinkInit[1])){
						if(fillwrd.intValue() == 0)
							throw new ValidationError("Valid configurations are: vc_translation_link_init = 0, fillword = IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA",this, this);
					}else{
					 if(fillwrd.intValue() > 0)
							throw new ValidationError("Valid configurations are: vc_translation_link_init = 0, fillword = IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA",this, this);
					}
					break;
				default:
					break;
			 }
			}
			
			Switch sw=AdvSwitchFactory.getInstance().getSwitch(false);
			// A request below the currently configured credit always passes; a larger one must fit
			// in the remaining buffers plus that credit. With a credit of 20 and 25 remaining, 40
			// passes and 50 fails because 50 > 45.
			if(sw.hasExtendedFabricLicense()){
					boolean retVal = false;
					try{
					int conFBBBuf = Integer.parseInt(confBBCredit);
					int buffNeeded = Integer.parseInt(BuffersNeededText.getText()); 
					int buffRemaining = Integer.parseInt(remainingText.getText());
					retVal = ((buffNeeded < conFBBBuf ) 
												?  true : false) ;
					if(!retVal && buffNeeded > (buffRemaining + conFBBBuf )){
						String errorMsg = "Buffer Needed " + buffNeeded + " exceeds Remaining Buffer " + buffRemaining;
						throw new ValidationError(errorMsg,this , this);
					}
					}catch(NumberFormatException exec){
						logger.error("Exception while validating the Wizard Inputs ",exec.getMessage());
					}

			}	
			
			
    }	


	/**
	 * Method called just before going to the Next Step of the Wizard.
	 * Performs the Validations of the parameters set and throws ValidationError
	 * if any incorrect value is set for pameters. 
	 */
	 
    public void preNextStep() throws ValidationError {
		
		// The GBIC model is stored on the port first, then all checks run. Values are written into
		// the model only after every check has passed, so a rejected step leaves the model
		// unchanged.
		ArrayList selPorts = myObject.getSelectedPorts();
        
        Port portObj =(Port) selPorts.get(0);
		
		portObj.setPortGbicModel(PortViewUtil.getPortGbicModel(portObj));
		
		
		validateSpeed();
		validateInput();

		if (myObject == null) {
			myObject = new PortWizardModel();
		}
	
		String labelMaxDis= (String)cmbMaxDis.getSelectedItem();	
		
		 //ISL R_RDY is mutually exclusive with LD Levels 'L0.5', 'L1' & 'L2'
		if(portObj != null && portObj.isIslRRdyEnabled() 
					&& (("L0.5:<=25 Km".equalsIgnoreCase(labelMaxDis)|| "L1:<=50 Km".equalsIgnoreCase(labelMaxDis)
							|| "L2:<=100 Km".equalsIgnoreCase(labelMaxDis)))){
			throw new ValidationError("Cannot configure Port as Long Distance level given.\nISL R_RDY mode and LONG DISTANCE levels (L0.5, L1 or L2) are mutually exclusive.",this ,cmbMaxDis);
		}
		// linkDist is a numeric string. Buffers needed and frame size are stored only for codes 5
		// and above. The desired distance is stored for those codes only when it is not N/A, and
		// in that case the port's own estimate is cleared.
		String linkDist =GeneralVAImpl.convertLDModeToLinkedDistance((String) cmbMaxDis
				.getSelectedItem());
		myObject.setLinkedDistance(linkDist);
		int distance = Integer.parseInt(linkDist);
		
		//Desired Distance 
		if(!(desiredDistanceText.getText().equals("N/A")) && distance >= 5){
				portObj.setEstimatedDistance("");
				myObject.setEstimatedDistance(desiredDistanceText.getText());
		}
		if(distance >= 5 ){
			myObject.setBuffersNeeded(BuffersNeededText.getText());
			myObject.setFrameSize(frameSizeText.getText());
		}
			// The fill word is stored in numeric form, and only for ports without Condor3 support.
			if(!portObj.isCondor3Supported()){
				myObject.setFillword(PortViewUtil.fillWordNumeric((String)fillwordCombo.getSelectedItem()));
				
			}
			// The second entry of PortConstants.vclinkInit maps to true; any other entry maps to
			// false.
			String vclk= (String)vcxCombo.getSelectedItem();
			if(vclk.equals(PortConstants.vclinkInit[1]))
				myObject.setVcInit(true);
			else 
				myObject.setVcInit(false);
		// Speed and rate limit are stored only for ports not on Xenon, where the speed row is
		// shown. Auto-max is skipped while it shows "Select".
		if(!((Port)selPorts.get(0)).isOnXenon()){
				myObject.setStrSpeed(getStrSpeed());
				myObject.setStrRateLimit(getStrRateLimit());
				if(!maxAuto.getSelectedItem().equals("Select"))
					myObject.setAutoMax(getMaxAutoSpeed());
			}			
		// Marks the step as passed, so returning to it does not query the switch again.
		isForward = true;
	}

    private void validateSpeed() throws com.obroren.common.gui.wizard.ValidationError {
		String textSpeed = this.getStrSpeed();
		// PortViewUtil.validateSpeed checks the chosen label against the selected port; when it
		// returns false, the error thrown below carries no message text.
		boolean flag= PortViewUtil.validateSpeed(this,myObject.getSelectedPort(),textSpeed);
		if(!flag)
			throw new ValidationError(null,this, this);

						
   }
	
	
	/**
	 * Fills the speed and rate limit combos once. The check on an empty speed combo keeps repeat
	 * calls from setPreviousStepInfo from adding entries twice, and the same holds for the 16G
	 * entry in maxAuto.
	 */
	private void addSpeedSupportedToCombo() {
		
		
		if(myObject == null) {
			myObject = new PortWizardModel();
		}

		if(cmbSpeed.getItemCount() == 0){
            Port port =(Port) myObject.getSelectedPorts().get(0);			 		  	
			// A copper port (GBIC type "cu") on switch type 125 loses the hardware auto-negotiate
			// entry.
			if(port.getSlot().getSwitch().getSwitchType() == 125 && "cu".equalsIgnoreCase(port.getPortStatusModel().getGbicType()))
				isDragon2TInternalPort = true;
			if(!isDragon2TInternalPort )
				cmbSpeed.addItem("Auto Negotiate (Hardware)");
			Iterator speedCombo = new PortViewUtil(port).GetSpeedCombo().iterator();
			while ( speedCombo.hasNext() )
			cmbSpeed.addItem(speedCombo.next());
			/* Copper ports with a copper SFP get the auto(ax) and auto(s) speeds */
			if(port.getSlot().getSwitch().getSwitchType() != 150  && "cu".equalsIgnoreCase(port.getPortStatusModel().getGbicType())){
				cmbSpeed.addItem("Auto (ax)");
				cmbSpeed.addItem("Auto (s)");
			}
			
			cmbSpeed.addItem("Auto Negotiate (Hardware) + Retries");
			cmbSpeed.addItem("Auto Negotiate (Software)");

			// Ports with Condor3 support also get a 16G cap in maxAuto, after the items from
			// PortWizardConstants.maxAutoParams.
			if(port.isCondor3Supported())
				maxAuto.addItem("Auto Max 16G");

			// The position differs by switch type: on type 150 the two copper entries come after
			// the negotiate entries; on other types they come before them.
			if(port.getSlot().getSwitch().getSwitchType() == 150  && "cu".equalsIgnoreCase(port.getPortStatusModel().getGbicType())){
				cmbSpeed.addItem("Auto (ax)");
				cmbSpeed.addItem("Auto (s)");
			    
			}
			
			
			StringTokenizer tk = null;
			String token = null;
			// Rate limits come from a comma-separated list, with "Not Initialized" first;
			// setPreviousStepInfo selects that entry when the port's rate limit is 0. For example,
			// "200,400" gives Not Initialized, 200 and 400.
			tk = new StringTokenizer(port.getRateLimitsSupported(),",");
			if(cmbRateLimit != null)
				cmbRateLimit.addItem("Not Initialized");
			while(tk.hasMoreTokens()){
				token = tk.nextToken();
				if(cmbRateLimit != null)
					cmbRateLimit.addItem(token);
			}
	    
	    
		}
	}

	/**
	 * Returns the PortWizardModel held by this step.
	 *
	 * @return PortWizardModel object containing all the configurable
	 * 							   Parameters
	 */
	 
    public Object getCurrentStepInfo() {
		return myObject;
	}


	/**
	 * Sets the PortWizardModel into the Current Step for the Wizard 
	 * to set the values into the Wizard components.
	 *
	 * @param o Port Parameter Collected by the Wizard and Used for 
	 *						   selecting Parameters in Current Wizard Step.
	 */
	 
	public void setPreviousStepInfo(Object o) {
	 	// Cast without a check: o must be a PortWizardModel with at least one selected port,
	 	// because the first port is read below.
	 	this.myObject = (PortWizardModel)o;
		
		addSpeedSupportedToCombo();
        Port p =(Port) myObject.getSelectedPorts().get(0);
		
		
		String str_speed = p.getSpeed();
		String tempvalue = String.valueOf(p.getRateLimit());		
       	String str_rateLimit = p.getRateLimitInMbps();
		String str_maxauto = "";
		
		//Get the speed value from wizard object if available default to switch state.
		String currentSpeed = myObject.getStrSpeed();
		// Negotiated codes 1, 2 and 3 map to the hardware, software and hardware-with-retries
		// labels, and any other code leaves currentSpeed null. A fixed speed of "8" becomes "8G".
		if(currentSpeed == null) {
			if(p.isSpeedNegotiated())
			{
				int negatedVal = p.getSpeedNegotiatedValue();
				if(negatedVal == 1)
	       			 currentSpeed = "Auto Negotiate (Hardware)";
				else if(negatedVal == 2)
					 currentSpeed = "Auto Negotiate (Software)";
				else if(negatedVal == 3)
					 currentSpeed = "Auto Negotiate (Hardware) + Retries";
			}
			else
				currentSpeed = str_speed + "G";
		}
		// JComboBox.setSelectedItem notifies action listeners, so actionPerformed runs here and,
		// with the extended fabric license, queries the switch for buffer counts.
		cmbSpeed.setSelectedItem(currentSpeed);
            if(cmbRateLimit != null) {
                if(p.getRateLimit() == 0)
                cmbRateLimit.setSelectedItem("Not Initialized");
                else
                cmbRateLimit.setSelectedItem(str_rateLimit);
            }
		String ld_code =  p.getLinkDistance();

		Switch sw=AdvSwitchFactory.getInstance().getSwitch(false);
		// Without the extended fabric license, a Xenon port keeps only L0:Normal, other ports keep
		// L0 and LE, and all detail rows are hidden. A non-Xenon port at speed 10 whose slot has
		// the 10G license keeps the full list.
		if(p.isOnXenon()){
    		if(!sw.hasExtendedFabricLicense()){
				cmbMaxDis.removeAllItems();
				cmbMaxDis.addItem("L0:Normal");
				row5.setVisible(false);
				row6.setVisible(false);
				row7.setVisible(false);
				row8.setVisible(false);
				row9.setVisible(false);
				row10.setVisible(false);
				row11.setVisible(false);
			}
		}else{
			if(!sw.hasExtendedFabricLicense() && p != null && !("10".equals(p.getSpeed()) &&  (PortViewUtil.has10GLicense(p.getSlot())))){
    			isLongDistanceChanged=false;
				cmbMaxDis.removeAllItems();
				cmbMaxDis.addItem("L0:Normal");
				cmbMaxDis.addItem("LE:<=10 Km");
				row5.setVisible(false);
				row6.setVisible(false);
				row7.setVisible(false);
				row8.setVisible(false);
				row9.setVisible(false);
				row10.setVisible(false);
				row11.setVisible(false);
			}
		}
		
        
		// Selecting the label runs the mode listener, which may prefill fields and query buffers;
		// the text set on the following lines then overrides those fields with the port's values.
		String labelVal = GeneralVAImpl.convertLinkDistanceToMaxDistance(ld_code);
		cmbMaxDis.setSelectedItem(labelVal);
 		desiredDistanceText.setText(p.getEstimatedDistance());
		vcxCombo.setSelectedItem(p.getVcLinkInit() ? PortConstants.vclinkInit[1] : PortConstants.vclinkInit[0]);
		
		// Before the first forward pass, frame size, fill word and buffer counts are read from the
		// switch into the port, and the lines below display them.
		if(!isForward){
				getPortSettingInfo();
				
		}
		frameSizeText.setText(p.getFrameSize());
		
		recommendedText.setText(p.getRecommendedBuffer());
		
		remainingText.setText(p.getRemainingBuff());
		
		if(!p.isCondor3Supported())
			fillwordCombo.setSelectedItem(PortViewUtil.convertFillWord(p.getFillWord()));
		BuffersNeededText.setText(p.getBuffersNeeded());

		// Applied last, so the license mode decides the final enabled state of the mode combo and
		// the distance field.
		setBasicMode(myObject.isBasicMode());
		isLongDistanceChanged = true;
	}	
	
	/**
	 * The query runs on a new thread, but join makes the caller wait, so it behaves like a direct
	 * call. Results pass through the shared fields; if the DAO throws or returns null, the
	 * previous field values are copied to the port instead.
	 */
	private String getPortSettingInfo() {
			Thread t = new Thread( new Runnable(){
				
					String frameSize = null;
					String fillWord = null;
					String confBuff = null;
					String recommendedBuff = null;
					String remainingBuff = null;
					
					public void run(){
									DTO retDto = null;
									try{
										retDto = DaoFactory.getInstance()
										.getDao(SessionInfo.getSessionContext(),
										 new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
										.getObject(new DtoImpl("Obroren_SwitchFCPort",getFCPortPropertyMap()));
									}catch(DaoException e){
									}
									if(retDto != null){
											frameSize = retDto.getProperty("FrameSize").getStringValue();
											frameSizeValue = frameSize;
 											fillWord = retDto.getProperty("FillWord").getStringValue();
									 		fillWordValue = fillWord;
	 											confBuff = retDto.getProperty("configuredDesiredBBCredits").getStringValue();
								 			confBBCredit = confBuff;
											recommendedBuff = retDto.getProperty("RecommendedBuffers").getStringValue();
								 			recommendedBuffValue  = recommendedBuff;
											remainingBuff = retDto.getProperty("RemainingBuffers").getStringValue();
								 			remainingBuffValue  = remainingBuff;
									 }
 										
										
					}
 					
			});
			t.start();
			try{
				t.join();
			}catch(InterruptedException ioExep){
			 	ioExep.printStackTrace();
			}

			Port port =(Port) myObject.getSelectedPorts().get(0);
			port.setFrameSize(frameSizeValue);
			port.setFillWord(fillWordValue);
			// The configured credit is stored as the port's buffers-needed value; the key
			// listeners compare the field text with it to detect edits.
			port.setBuffersNeeded(confBBCredit);
			port.setRecommendedBuffer(recommendedBuffValue);   
		 	port.setRemainingBuff(remainingBuffValue);		
			return frameSizeValue;

		}
		
	/**
	 * SystemName (the switch WWN) and DeviceID (the port WWN) select the port. The properties sent
	 * as "0" name the values that getPortSettingInfo reads back from the reply.
	 */
	private Map getFCPortPropertyMap(){
		
			Port port =(Port) myObject.getSelectedPorts().get(0);
            String wwn = port.getWwn();
			String systemName = port.getSlot().getSwitch().getWwn();
			Collection propertyCollection = new ArrayList();
			Property creationClassName = new Property("SystemCreationClassName", "0");
			propertyCollection.add(creationClassName);
			Property systemNam = new Property("SystemName",systemName );
			propertyCollection.add(systemNam);
			Property scn = new Property("CreationClassName", "0");
			propertyCollection.add(scn);
			Property deviceId = new Property("DeviceID",wwn);
			propertyCollection.add(deviceId);
			Property frmeSize = new Property("FrameSize", new Integer(0).toString());
			propertyCollection.add(frmeSize);
			Property fillWord = new Property("FillWord", new Integer(0).toString());
			propertyCollection.add(fillWord);
			Property confBBCredit = new Property("configuredDesiredBBCredits", new Integer(0).toString());
			propertyCollection.add(confBBCredit);
			Property  reconmBuf = new Property("RecommendedBuffers",new Integer(0).toString());
			propertyCollection.add(reconmBuf);
			Property remCredit = new Property("RemainingBuffers",new Integer(0).toString());
			propertyCollection.add(remCredit);
	
			Map idMap = Property.convertPropertyCollectionToMap(propertyCollection);
			return idMap;
	}
	/**
	 * Describes a buffer calculation for the port: speed, distance and frame size travel as
	 * ValueMap entries inside a "portbuffers" property, and getUpdatedBuffers reads
	 * RecommendedBuffers and RemainingBuffers from the reply.
	 */
	private Map getUpdatedPortMap(String speed,String distance,String frameSize){
	
			Port port =(Port) myObject.getSelectedPorts().get(0);
            String wwn = port.getWwn();
			String systemName = port.getSlot().getSwitch().getWwn();
			Collection propertyCollection = new ArrayList();
			Property systemNam = new Property("SystemName",systemName );
			propertyCollection.add(systemNam);
			Property deviceId = new Property("DeviceID",wwn);
			propertyCollection.add(deviceId);
			Property portBuffers = new Property("portbuffers");
			ValueMap probeVal = new ValueMap("portBufSpeed", speed);
			portBuffers.addValue(probeVal);
			probeVal = new ValueMap("portBufDistance", distance);
			portBuffers.addValue(probeVal);
			probeVal = new ValueMap("portBufFrameSize", frameSize);
			portBuffers.addValue(probeVal);
			propertyCollection.add(portBuffers);
			Property  reconmBuf = new Property("RecommendedBuffers","0");
			propertyCollection.add(reconmBuf);
			Property remCredit = new Property("RemainingBuffers","0");
			propertyCollection.add(remCredit);
			Map idMap = Property.convertPropertyCollectionToMap(propertyCollection);
			return idMap;
	}  
    
     /**
      * Disables the long distance controls when the switch runs without
      * the EGM license; otherwise enables them according to the selected mode.
	  * @param y value whether advance mode has been set by the user of wizard
      */
	 
     public void setBasicMode(boolean y) {
			 AccessContext acs =
				 AccessController.getContext();
			 
			 // In the mode without the EGM license, the mode combo and the distance field are
			 // disabled and given an explanatory tooltip.
			 if(acs.getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense))
			 {
				 if(y)
					 y=false;
				 else
					 y=true;
				 String str = "<html><body>Access to this and other advanced Web Tools features <br>" +
   "requires installation  of the EGM license on this switch<br>" +
   "<br>EGM also enables you to clone zones,manage Trucking <br>" +
   "and establish iSCSI settings and more.<br>" +
   "Contact your preferredstorage vendor for more details.<br>" +
   "<br>After installing the license, please re-start<br>" + 		
   " Web Tools to activate the affected features.</body></html>";
		    	cmbMaxDis.setToolTipText(str);
		    	cmbMaxDis.setEnabled(false);
		    	desiredDistanceText.setEnabled(false);
		    	desiredDistanceText.setToolTipText(str);
			 }
			 else
			 {
				
					// Otherwise the combo follows the trunk-area rule, and the distance field is
					// editable for any mode other than L0 and LE.
					cmbMaxDis.setEnabled(!isTAEnabled);
				String liSelection = (String)cmbMaxDis.getSelectedItem();
				if(("L0:Normal".equals(liSelection)) || ("LE:<=10 Km".equals(liSelection))){
					
						desiredDistanceText.setEnabled(false);
				}
				else
						desiredDistanceText.setEnabled(true);
					
			 }
			 this.updateUI();
      }

	/**
	 * Returns the selected speed by the user of Wizard.
	 *
	 * @return Actual speed string of a selected port Picked up from Combo Function
	 *						which returns actual speed values.(like Auto Negotiate (Hardware), Auto Negotiate (Software))
	 */
	 
     public String getStrSpeed() {
          // Returns the label as shown, such as "8G" or "Auto Negotiate (Software)";
          // getUpdatedBuffers turns it into a number.
          return (String)cmbSpeed.getSelectedItem();
     }
     public String getMaxAutoSpeed() {
          return (String)maxAuto.getSelectedItem();
     }

	/**
	 * Gets the selected Rate limit From the cmbRateLimit ComboBox.
	 *
	 * @return selected Rate limit from cmbRateLimit Combo, or "0" if there is no such combo
	 */
	 
     public String getStrRateLimit() {
 		 // "0" when the rate limit combo was not built, which happens for Xenon ports, for ports
 		 // without rate-limit support, or when there was no model during initGUI.
 		 String rateLimit = "0";
		 if(cmbRateLimit != null)
          return  (String)cmbRateLimit.getSelectedItem();
		return rateLimit;
     }




	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */

	public void actionPerformed(ActionEvent e) {
		
		// A speed label without "Auto" resets maxAuto to its first item and disables it; labels
		// such as "Auto (s)" or "Auto Negotiate (Software)" leave it enabled.
		if(!cmbSpeed.getSelectedItem().toString().contains("Auto")) {
			maxAuto.setSelectedIndex(0);
			maxAuto.setEnabled(false);
		}
		else
			maxAuto.setEnabled(true);
		// With the extended fabric license, a speed change recomputes buffers for the distance
		// currently in its field.
		Switch sw=AdvSwitchFactory.getInstance().getSwitch(false);
		if(sw.hasExtendedFabricLicense()) 		
			getUpdatedBuffers(true,desiredDistanceText.getText());
		

	}
	
	/**
	 * This method is for checking whether the speed selected by 
	 * user is supported by the port.
	 * if yes return true else false. Same for the Programmable speed list.
	 * @param speeds Comma separated String of the values of speeds supported
							 		 for the port selected.
     * @param speed The value of the speed selected
	 *
	 * @return boolean value true if selected string exists in the string
	 *                      given else false 
	 */
	 

	private boolean isSelectedSpeedSupported(String speeds, String speed)
	{
		// Exact, case-sensitive match after trimming each entry: for "1, 2,4", the value "2" gives
		// true and "2G" gives false.
		String speedArray[] = speeds.split("\\,");
		for(String str:speedArray)
		{
			if(speed.equals(str.trim()))
				return true;
		}
		return false;
	}

	/**
	 * Document used by the three numeric fields; insertString defers to BBasicDocument, and
	 * isValid defines which text is allowed.
	 */
	class NumberDocument extends BBasicDocument {
		public NumberDocument(BTextField field) {
			super(field);
		}
		
		public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
				super.insertString(offset, str, attr);
		}
		
		public boolean isValid(String input) {
				
				// N/A in any letter case is accepted, so the fields can show the not-applicable
				// marker set by the listeners.
				if(input.equalsIgnoreCase("N/A"))
						return true;	
				// Otherwise only non-empty digit strings up to 65535 pass: "65535" passes, while
				// "65536", "", "-1" and "12a" fail.
				if(Pattern.matches("[0-9]*",input) && input != null && input.length() != 0 && Integer.parseInt(input) <=65535)
						return true;
		
			return false;
		}
	}
	
	/**
	 * Shared focus handler. The flag says whether the source field holds a distance or a frame
	 * size, so getUpdatedBuffers can pair the value with the other field.
	 */
	class TextFieldFocusListener implements FocusListener{
				
				boolean isDistanceText = false;
				public TextFieldFocusListener(boolean distance){
					this.isDistanceText = distance;
				}
				public void focusGained(FocusEvent fe){
				}
				public void focusLost(FocusEvent fe){
					 
					Object source = fe.getSource();
					BTextField txtDis = null;
					BTextField txtDesireDis = null;
					if(!isDistanceText){
					 txtDis = (BTextField)source;
					 String strDis = txtDis.getText();
					 getUpdatedBuffers(false,strDis);
					}else{
					 txtDesireDis =(BTextField)source;
					 String strDesireDis = txtDesireDis.getText();
					 getUpdatedBuffers(true,strDesireDis);
					}
					
				}
	}		
					
	/**
	 * With distance set to true, txtVal is the distance and the frame size comes from its field;
	 * with false, txtVal is the frame size and the distance comes from its field.
	 */
	public void getUpdatedBuffers(boolean distance,String txtVal){
			
			String probeDistance=" ";
			String probeFrameSize=" ";
			if(distance){
				probeDistance=txtVal;
			 	probeFrameSize = frameSizeText.getText();
			}else{
				 probeFrameSize = txtVal;
				 probeDistance = desiredDistanceText.getText();
			}
				
			String  probeSpeed = getStrSpeed();
				//From Speed Combo
			if(probeSpeed.equalsIgnoreCase("1G")){
				probeSpeed = "1";
			}else if(probeSpeed.equalsIgnoreCase("2G")){
				probeSpeed = "2";
			}else if(probeSpeed.equalsIgnoreCase("4G")){
				probeSpeed = "4";
			}else if(probeSpeed.equalsIgnoreCase("8G")){
				probeSpeed = "8";
			}else if(probeSpeed.equalsIgnoreCase("10G")){
				probeSpeed = "10";
 			}else if(probeSpeed.equalsIgnoreCase("16G")){
				probeSpeed = "16";
 			}else
				probeSpeed = "0";//Invalid 
		
 			logger.debug("Speed ==>", probeSpeed);
 			logger.debug("Distance ==>", probeDistance);
 			logger.debug("Frame Size ==>", probeFrameSize);
			final Map newPortProp = getUpdatedPortMap(probeSpeed,probeDistance,probeFrameSize);
			// As in getPortSettingInfo, the query runs on a joined thread, so the caller waits. On
			// failure the shared fields keep their last values, which are then shown again.
			Thread frameSizeThread = new Thread(new Runnable(){
											String recommendedBuff = null;
											String remainingBuff = null;
											public void run(){
													
													DTO retDto = null;
													try{
															retDto = DaoFactory.getInstance()
															.getDao(SessionInfo.getSessionContext(),
															 new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter())
															.getObject(new DtoImpl("Obroren_SwitchFCPort",newPortProp));
													}catch(DaoException e){
														String excMsg = "Error occured while getting the recommended and remaining buffer ";
														logger.error(excMsg + e.getMessage());
													}
													if(retDto != null){
 											 			recommendedBuff = retDto.getProperty("RecommendedBuffers").getStringValue();
											 			recommendedBuffValue  = recommendedBuff;
														remainingBuff = retDto.getProperty("RemainingBuffers").getStringValue();
										 				remainingBuffValue  = remainingBuff;
									 				}
						 		}
							});
							frameSizeThread.start();
							try{
									frameSizeThread.join();
							}catch(InterruptedException ioExep){
									logger.error("Thread Interrupted exception occured while getting recommended and remaining buffer" ,ioExep.getMessage());
						 			ioExep.printStackTrace();
							}
							// Runs after the join, so the fields hold the reply whenever one
							// arrived.
							recommendedText.setText(recommendedBuffValue);
							remainingText.setText(remainingBuffValue);
			
			
	}

}
