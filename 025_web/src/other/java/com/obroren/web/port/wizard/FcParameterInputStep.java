/*
 * Collects Fibre Channel parameters for the selected ports: a speed, a long distance mode and a
 * desired distance. The desired distance field is enabled only for the LD:Auto and LS:Static
 * modes. setPreviousStepInfo receives the shared PortWizardModel and fills the speed list once
 * from the first selected port. It then preselects that port's current speed and distance mode,
 * and cuts the mode list to L0 and LE when the switch has no Extended Fabric license. preNextStep
 * validates the input, refuses L0.5, L1 and L2 when the first port has ISL R_RDY enabled, and
 * writes linked distance, estimated distance and speed back into the same model, which
 * getCurrentStepInfo hands to the next step.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.web.common.fabric.Port;
import com.obroren.web.common.fabric.Switch;
import com.obroren.web.common.fabric.domain.AdvSwitchFactory;
import com.obroren.web.port.view.GeneralVAImpl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FcParameterInputStep extends DefaultWizardStep implements ActionListener 
{

    /**
     * Holds "Auto" followed by each supported speed with a "G" suffix; filled only once, by
     * addSpeedSupportedToCombo.
     */
    JComboBox cmbSpeed = null;
    JComboBox cmbMaxDis = null;
     /**
      * Wizard model shared with the other steps; replaced by setPreviousStepInfo, and created
      * empty by preNextStep or addSpeedSupportedToCombo when still null.
      */
     PortWizardModel myObject;
     /**
      * Kept as a field so setPreviousStepInfo can hide the desired distance row when the switch
      * lacks the Extended Fabric license.
      */
     JPanel row5 = null;
     /**
      * Final so the anonymous mode listener can reach it; starts disabled and is enabled only
      * while LD:Auto or LS:Static is selected.
      */
     final JTextField desiredDistanceText = new JTextField();
    //------------------------------------------------------------------------  
    public FcParameterInputStep(String stepTitle, String name) 
    {
        super(stepTitle, "", false);

        // Create the text field panel layout
        setLayout(new GridBagLayout());
        setAlignmentY(Component.TOP_ALIGNMENT);

         // One row panel per field group
        JPanel row1 = new JPanel(new GridBagLayout());
        JPanel row2 = new JPanel(new GridBagLayout());
        JPanel row3 = new JPanel(new GridBagLayout());
        JPanel row4 = new JPanel(new GridBagLayout());
        row5 = new JPanel(new GridBagLayout());

        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;

        gc.gridy = 1;
        gc.insets = new Insets(5,0,5,10);
    // make fixed size column on left
        Dimension minDim = new Dimension(140, 20);
        JLabel labSpeed = new JLabel("Speed");
        labSpeed.setPreferredSize(minDim);
        // A fresh constraints object replaces the one set up above, so the label gets default cell
        // settings in column 0.
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.SOUTH;
        row1.add(labSpeed, gc);
        cmbSpeed = new JComboBox();
        minDim = new Dimension(20, 20);
        cmbSpeed.setPreferredSize(minDim);
        cmbSpeed.setVisible(true);
        gc = new GridBagConstraints();
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.insets = new Insets(0, 10, 0, 50);
            gc.anchor = GridBagConstraints.SOUTH;
            gc.fill = GridBagConstraints.HORIZONTAL;
            row1.add(cmbSpeed, gc);

        // Add the rows to the panel layout
        gc.insets = new Insets(10, 10, 0, 10);
        add(row1, gc);
        gc.gridy = 2;
        add(row2, gc);
        gc.insets = new Insets(10, 10, 10, 10);
        gc.gridy = 3;
        add(row3, gc);
        gc.gridy = 4;
        add(row4, gc);
        gc.insets = new Insets(10, 10, 20, 10);
        add(row5, gc);
            minDim = new Dimension(80, 20);

            gc = new GridBagConstraints();
                gc.insets = new Insets(0, 0, 0, 20);
                gc.anchor = GridBagConstraints.NORTH;

            gc = new GridBagConstraints();
                gc.gridx = 1;
                gc.weightx = 1.0;
                gc.insets = new Insets(0, 10, 0, 10);
                gc.anchor = GridBagConstraints.SOUTH;
                gc.fill = GridBagConstraints.HORIZONTAL;

            JLabel labDistance= new JLabel("Long Distance Mode");
            minDim = new Dimension(140, 20);
            labDistance.setPreferredSize(minDim);
        labDistance.setVisible(true);
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.SOUTH;
        row3.add(labDistance, gc);

        // These exact strings are compared in the listener, in validation and in preNextStep, and
        // are converted by GeneralVAImpl, so renaming one means changing every one of those
        // places.
        String longDistanceMode[] = { "L0:Normal", "LE:<=10 Km", "L0.5:<=25 Km" , "L1:<=50 Km", "L2:<=100 Km",
        															"LD:Auto", "LS:Static"};
        cmbMaxDis = new JComboBox(longDistanceMode); 
        
        cmbMaxDis.addActionListener(
			new ActionListener()
			{				
				public void actionPerformed(ActionEvent ae)
				{
					String selectedLDMode = (String)cmbMaxDis.getSelectedItem();
					
					if("LD:Auto".equals(selectedLDMode) || "LS:Static".equals(selectedLDMode))
					{
						desiredDistanceText.setEnabled(true);
						//Get Estimated Distance
						String eDistance = "10";
						if(myObject != null)
						{
							String estimateDistance = myObject.getEstimatedDistance();
							
							if(estimateDistance != null && !"N/A".equalsIgnoreCase(estimateDistance.trim()))							
								eDistance = myObject.getEstimatedDistance();
						}
						desiredDistanceText.setText(eDistance);
					}
					else
					{
						// Any other mode shows "N/A". Validation skips it, but preNextStep still
						// stores it as the estimated distance.
						desiredDistanceText.setEnabled(false);
						desiredDistanceText.setText("N/A");
					}
				}
			});

            minDim = new Dimension(40, 20);
            cmbMaxDis.setPreferredSize(minDim);
            gc = new GridBagConstraints();
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.insets = new Insets(0, 10, 0, 50);
            gc.anchor = GridBagConstraints.SOUTH;
            gc.fill = GridBagConstraints.HORIZONTAL;
            row3.add(cmbMaxDis, gc);

		    //Desired distance related components
            JLabel desiredDistance= new JLabel("Desired Distance (km)");
            minDim = new Dimension(140, 20);
            desiredDistance.setPreferredSize(minDim);
        desiredDistance.setVisible(true);
        gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.SOUTH;
        row5.add(desiredDistance, gc);

            minDim = new Dimension(40, 20);
            desiredDistanceText.setPreferredSize(minDim);
            desiredDistanceText.setEnabled(false);            
            gc = new GridBagConstraints();
            gc.gridx = 1;
            gc.weightx = 1.0;
            gc.insets = new Insets(0, 10, 0, 50);
            gc.anchor = GridBagConstraints.SOUTH;
            gc.fill = GridBagConstraints.HORIZONTAL;
            row5.add(desiredDistanceText, gc);
    }
    
    /**
     * Checks only that the trimmed text parses as an int, and only in LD or LS mode. Any exception
     * becomes a ValidationError that points at the text field. For example, "25 " passes and
     * "25km" fails.
     */
    private void isValidDesiredDistanceRange() throws ValidationError
    {
    	String selectedLDMode = (String)cmbMaxDis.getSelectedItem();
    	
    	if("LD:Auto".equals(selectedLDMode) || "LS:Static".equals(selectedLDMode))
    	{
    		try
    		{      			
    			String desiredDistanceValue = desiredDistanceText.getText();
    			
    			Integer.parseInt(desiredDistanceValue.trim());
    		}
    		catch(Exception nfe)
    		{
    			String errMsg = "Invalid Desired Distance value. Only numerical values allowed.";
    			throw new ValidationError(errMsg, this, desiredDistanceText);
    		}
    	}
    }
    /**
     * Validation runs first, so text that does not parse never reaches the model; the model is
     * written only after both checks pass.
     */
    public void preNextStep() throws com.obroren.common.gui.wizard.ValidationError {        

		this.validateInput();
    	
    	
        //Long Distance Mode - error handling
        if (myObject == null)
            myObject = new PortWizardModel();
        
        String ldModeSelected = (String) cmbMaxDis.getSelectedItem();
        
        ArrayList alist = myObject.getSelectedPorts();
        // Only the first selected port is checked for R_RDY mode.
        Port portObj = (Port) alist.get(0);

        if (portObj != null && portObj.isIslRRdyEnabled() && 
        		("L0.5:<=25 Km".equalsIgnoreCase(ldModeSelected) || "L1:<=50 Km".equalsIgnoreCase(ldModeSelected) 
        				|| "L2:<=100 Km".equalsIgnoreCase(ldModeSelected)))
        {
        	   String errMsg = "Cannot configure Port as Long Distance level given.\nISL R_RDY mode and LONG DISTANCE levels (L0.5, L1 or L2) are mutually exclusive.";
           throw new ValidationError(errMsg, this, cmbMaxDis);
        }        
        
        // The stored values use the same formats the widgets show: the mode is converted to a
        // linked distance, the distance is the raw text, and the speed is a label such as "8G".
        myObject.setLinkedDistance(GeneralVAImpl.convertLDModeToLinkedDistance(ldModeSelected));        
        myObject.setEstimatedDistance(desiredDistanceText.getText());
        myObject.setStrSpeed(this.getStrSpeed());
    }

    /**
     * The item-count guard stops a second setPreviousStepInfo call (for example, after going back
     * and forward again) from adding duplicate speeds. For example, supported speeds "2,4,8" give
     * Auto, 2G, 4G, 8G.
     */
    private void addSpeedSupportedToCombo()
    {
    	if (myObject == null)
        	myObject = new PortWizardModel();
    
    	if(cmbSpeed.getItemCount() == 0)
    	{	
	    	ArrayList alist = myObject.getSelectedPorts();
	    	
	        Port portObject = (Port) alist.get(0);
	        
	        cmbSpeed.addItem("Auto");
	        
	        if(portObject != null)
	        {
	        	String speed = portObject.getSpeedSupported();
	        	StringTokenizer st = new StringTokenizer(speed, ",");
	        	
	        	while(st.hasMoreTokens())
	        	{					        		
	        		String s = st.nextToken();
	        		cmbSpeed.addItem(s+"G");
	        	}
	        }            
    	}
    }
    
	public void validateInput() throws com.obroren.common.gui.wizard.ValidationError
    {
		//Desired Distance Validation - Make sure that it takes only Integer value
		isValidDesiredDistanceRange();
    }

    public void actionPerformed(ActionEvent e) {
        
    }
//------------------------------------------------------------------------  
     public Object getCurrentStepInfo()
    {
            return myObject;
    }

    /**
     * The model must be assigned before addSpeedSupportedToCombo, which reads the selected ports
     * from it.
     */
    public void setPreviousStepInfo(Object previousInfo)
    {
            myObject = (PortWizardModel) previousInfo;
            
            addSpeedSupportedToCombo();
            
            ArrayList alist = myObject.getSelectedPorts();
        	
            Port portObject = (Port) alist.get(0);
            
            String speed = portObject.getSpeed();
            
            // Maps the port speed to a combo label: "0" becomes "Auto" and "8" becomes "8G". A
            // non-editable JComboBox keeps its current selection when the string is not one of its
            // items.
            String strSpeed = speed.equals("0") ? "Auto" : speed+"G";
            
            cmbSpeed.setSelectedItem(strSpeed);  

			String linkDistance = portObject.getLinkDistance();
            
            //Without the Extended Fabric license only the L0 and LE modes are offered
        	Switch switchObj  = AdvSwitchFactory.getInstance().getSwitch(false);
        	
        	// Without the license, the mode list is rebuilt with only L0 and LE and the desired
        	// distance row is hidden.
        	if(!switchObj.hasExtendedFabricLicense())
        	{
        		//First remove all and re-add
        		cmbMaxDis.removeAllItems();
        		
        		cmbMaxDis.addItem("L0:Normal");
        		cmbMaxDis.addItem("LE:<=10 Km");
        		row5.setVisible(false);
        	}
        	
            // Converts the port's stored link distance back to a mode label. Once the list has
            // been cut, a label other than L0 or LE cannot be selected.
            String previousSelection = GeneralVAImpl.convertLinkDistanceToMaxDistance(linkDistance);
            
        	cmbMaxDis.setSelectedItem(previousSelection);
            // Runs after the preselection so that the port's own estimate replaces the text the
            // listener set.
            desiredDistanceText.setText(portObject.getEstimatedDistance());
    }
        
    /**
     * Returns the selected speed label, such as "Auto" or "8G", which preNextStep stores in the
     * model.
     */
    public String getStrSpeed()
    {
    	return (String)cmbSpeed.getSelectedItem();
    }
    
    
//------------------------------------------------------------------------
}
