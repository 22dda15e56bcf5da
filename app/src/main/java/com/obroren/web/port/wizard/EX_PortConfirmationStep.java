/*
 * Final confirmation step of the port wizard for EX_Port settings. setPreviousStepInfo takes the
 * shared model and, when it is present, shows the model's confirmation() text in the custom text
 * label that DefaultTextStep provides, filling the center of the label's parent panel. init builds
 * a separate GridBag summary panel of caption and value labels. It adds the FC parameter rows only
 * when a model is already set, and shows them only when the first selected port's protocol is
 * "FC". getCurrentStepInfo passes the model on unchanged.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.DefaultTextStep;
import com.obroren.dm.Switch.Port;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class EX_PortConfirmationStep extends DefaultTextStep
{


  
	/**
	 * Set by setPreviousStepInfo and read by init to decide whether to build the FC rows.
	 */
	PortWizardModel myObject;
	/**
	 * Value labels are created in init with the text given there; nothing in this class changes
	 * them later.
	 */
	JLabel  lbSelPortVal, lbAllowedPortTypeVal, lbFabricIDVal, lbInteropModeVal, lbSummary,
    lbSpeedVal, lbMaxDisVal, lbTrunkingVal;


//------------------------------------------------------------------------
  public EX_PortConfirmationStep(String stepName, String label, String confirmation) {

    // Only this constructor fixes the preferred size at 400x300; the two-argument one keeps the
    // default size.
    super(stepName, label, confirmation);
    System.out.println("EX_PortConfirmationStep with 3 parm ");
    setPreferredSize(new Dimension(400,300));

  }
  public EX_PortConfirmationStep(String stepName, String label) {

      super(stepName, label);
      System.out.println("EX_PortConfirmationStep with 2 parm ");
      

  }
//------------------------------------------------------------------------

  public Object getCurrentStepInfo()
  {
    return myObject; 
  }

  /**
   * A null model leaves the label's existing text and layout untouched.
   */
  public void setPreviousStepInfo(Object previousInfo)
  {
    myObject = (PortWizardModel) previousInfo;
            if(myObject != null)
            {
                // The label's parent is assumed to be a JPanel. Adding the label again removes it
                // first and puts it back in the center of the new BorderLayout.
                JLabel labelHTMLContainer = getCustomText();
                labelHTMLContainer.setText(myObject.confirmation());
                JPanel panel = (JPanel)labelHTMLContainer.getParent();
                panel.setLayout(new BorderLayout());
                panel.add(labelHTMLContainer, BorderLayout.CENTER);
            }
    
  }
//------------------------------------------------------------------------
public JPanel init()
{
    // A blank label in column 0 of row 3 indents the Fabric ID and Interop Mode captions into
    // column 1.
    JLabel LabEmpty = new JLabel(" ");

    lbSummary = new JLabel();
    JPanel panRet = new JPanel();
    GridBagLayout gb = new GridBagLayout();
GridBagConstraints gbc= new GridBagConstraints();
        panRet.setLayout(gb);
        panRet.setPreferredSize(new Dimension(200, 200));

              
   	JLabel lbSelPorts = new JLabel("Selected Ports:");
	    gbc.gridx =0;
		gbc.gridy =1;
		gbc.gridwidth =3;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.insets= new Insets(0,0,0,0);		
        gb.setConstraints(lbSelPorts, gbc);
        panRet.add(lbSelPorts);
    lbSelPortVal =new JLabel("1,15");
		gbc.gridx =3;
		gbc.gridy =1;
		gbc.gridwidth =1;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty =1;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.insets= new Insets(0,0,0,0);		
        gb.setConstraints(lbSelPortVal, gbc);
        panRet.add(lbSelPortVal);
        
        JLabel lbAllowedPortType = new JLabel("Allowed Port Type:"); 
	    gbc.gridx =0;
		gbc.gridy =2;
		gbc.gridwidth =3;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.insets= new Insets(0,0,0,0);		
        gb.setConstraints(lbAllowedPortType, gbc);
        panRet.add(lbAllowedPortType);		
		
	    // The insets are not set here, so they carry over as zero from the previous caption; the
	    // constraints object is reused for every label.
	    lbAllowedPortTypeVal =new JLabel("EX_Port");
		gbc.gridx =3;
		gbc.gridy =2;
		gbc.gridwidth =1;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty =1;
		gbc.anchor=GridBagConstraints.NORTH;
        gb.setConstraints(lbAllowedPortTypeVal, gbc);
        panRet.add(lbAllowedPortTypeVal);
        

		gbc.gridx =0;
		gbc.gridy =3;
		gbc.gridwidth =1;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.VERTICAL;
		gbc.weightx = 1;
		gbc.weighty =1;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.insets= new Insets(0,0,0,0);		
        gb.setConstraints(LabEmpty, gbc);
        panRet.add(LabEmpty);      
		
		
        JLabel lbFabricID= new JLabel("Fabric ID:");
		gbc.gridx =1;
		gbc.gridy =3;
		gbc.gridwidth =1;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty =1;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.insets= new Insets(0,0,0,0);		
        gb.setConstraints(lbFabricID, gbc);
        panRet.add(lbFabricID);    
		
	    lbFabricIDVal =new JLabel("10");
		gbc.gridx =3;
		gbc.gridy =3;
		gbc.gridwidth =1;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx =1;
		gbc.weighty =1;
		gbc.anchor=GridBagConstraints.NORTH;
        gb.setConstraints(lbFabricIDVal, gbc);
        panRet.add(lbFabricIDVal);		
		
   
        JLabel lbInteropMode = new JLabel("Interop Mode:"); 
	    gbc.gridx =1;
		gbc.gridy =4;
		gbc.gridwidth =1;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor=GridBagConstraints.NORTH;
		gbc.insets= new Insets(0,0,0,0);		
        gb.setConstraints(lbInteropMode, gbc);
        panRet.add(lbInteropMode);		
		
	    lbInteropModeVal =new JLabel("Obroren Native Mode");
		gbc.gridx =3;
		gbc.gridy =4;
		gbc.gridwidth =1;
		gbc.gridheight =1;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.weightx =1;
		gbc.weighty =1;
		gbc.anchor=GridBagConstraints.NORTH;
        gb.setConstraints(lbInteropModeVal, gbc);
        panRet.add(lbInteropModeVal);
		
		// When init runs before any model is set, the FC rows are not built at all rather than
		// just hidden.
		if(myObject != null)
        {
              ArrayList portArray = myObject.getSelectedPorts();   
              Port port = (Port) portArray.get(0);
          // Only the first selected port is checked, and the comparison is exact and
          // case-sensitive. For other protocols the rows are still added but hidden.
          boolean showFCParameter = port.getProtocol().equals("FC");

System.out.println(" showFCParameter " + showFCParameter);
          // The heading spans columns 0 to 4 with 5-pixel insets; the captions below reset the
          // insets to zero.
          JLabel lbFCParam = new JLabel("FC Parameters");
         	gbc.gridx =0;
        		gbc.gridy =6;
        		gbc.gridwidth =5;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx = 1;
        		gbc.weighty =1;
        		gbc.anchor=GridBagConstraints.NORTH;
        		gbc.insets= new Insets(5,5,5,5);		
             gb.setConstraints(lbFCParam, gbc);
             panRet.add(lbFCParam);
             lbFCParam.setVisible(showFCParameter);
             
           
              JLabel lbSpeed = new JLabel("Speed:");
         	gbc.gridx =1;
        		gbc.gridy =7;
        		gbc.gridwidth =1;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx = 1;
        		gbc.weighty = 1;
        		gbc.anchor=GridBagConstraints.NORTH;
        		gbc.insets= new Insets(0,0,0,0);		
             gb.setConstraints(lbSpeed, gbc);
             panRet.add(lbSpeed);	
             lbSpeed.setVisible(showFCParameter);
            
             lbSpeedVal =new JLabel("Auto");
         	gbc.gridx =3;
        		gbc.gridy =7;
        		gbc.gridwidth =1;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx =1;
        		gbc.weighty =1;
        		gbc.anchor=GridBagConstraints.NORTH;
             gb.setConstraints(lbSpeedVal, gbc);
             panRet.add(lbSpeedVal);
             lbSpeedVal.setVisible(showFCParameter);
		
      JLabel lbMaxDis = new JLabel("Max Distance:"); 
         	gbc.gridx =1;
        		gbc.gridy =8;
        		gbc.gridwidth =1;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx = 1;
        		gbc.weighty = 1;
        		gbc.anchor=GridBagConstraints.NORTH;
        		gbc.insets= new Insets(0,0,0,0);		
             gb.setConstraints(lbMaxDis, gbc);
             panRet.add(lbMaxDis);	
             lbMaxDis.setVisible(showFCParameter);
             
          lbMaxDisVal =new JLabel("Less Than 10 Km");
         	gbc.gridx =3;
        		gbc.gridy =8;
        		gbc.gridwidth =1;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx =1;
        		gbc.weighty =1;
        		gbc.anchor=GridBagConstraints.NORTH;
             gb.setConstraints(lbMaxDisVal, gbc);
             panRet.add(lbMaxDisVal);
             lbMaxDisVal.setVisible(showFCParameter);
		
      JLabel lbTrunking = new JLabel("Trunking:"); 
         	gbc.gridx =1;
        		gbc.gridy =9;
        		gbc.gridwidth =1;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx = 1;
        		gbc.weighty = 1;
        		gbc.anchor=GridBagConstraints.NORTH;
        		gbc.insets= new Insets(0,0,0,0);		
             gb.setConstraints(lbTrunking, gbc);
             panRet.add(lbTrunking);	
             lbTrunking.setVisible(showFCParameter);

             lbTrunkingVal =new JLabel("Disabled");
         	gbc.gridx =3;
        		gbc.gridy =9;
        		gbc.gridwidth =1;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx = 1;
        		gbc.weighty = 1;
        		gbc.anchor=GridBagConstraints.NORTH;
             gb.setConstraints(lbTrunkingVal, gbc);
             panRet.add(lbTrunkingVal);
              lbTrunkingVal.setVisible(showFCParameter);

         }
         
         // The summary sits in row 11 with four columns and starts empty. GridBagLayout gives no
         // space to rows that hold no component, such as row 10.
         lbSummary.setText("");
         	gbc.gridx =0;
        		gbc.gridy =11;
        		gbc.gridwidth =4;
        		gbc.gridheight =1;
        		gbc.fill=GridBagConstraints.BOTH;
        		gbc.weightx = 1;
        		gbc.weighty = 1;
        		gbc.anchor=GridBagConstraints.NORTH;
        		gbc.insets= new Insets(10,10,5,5);		
             gb.setConstraints(lbSummary, gbc);
             panRet.add(lbSummary);
         
 return panRet;
}
//------------------------------------------------------------------------
  
  


}
