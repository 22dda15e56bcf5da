/*
 * Builds a wizard step that edits one port's settings: speed, auto-max speed, ingress rate limit,
 * long-distance mode with desired distance, frame size and buffers needed, VC link init and fill
 * word, plus read-only recommended and remaining buffer counts. The constructor that takes a model
 * calls initGUI first, which reads the first selected port and creates the widgets. It then calls
 * setPreviousStepInfo, which fills the combos and loads the port's current values, and also
 * fetches the port's buffer settings from the switch until a Next has succeeded. Changes to speed,
 * distance mode, distance or frame size call getUpdatedBuffers, which queries the switch and
 * refreshes the two buffer fields through value fields shared with a worker thread that is always
 * joined. preNextStep validates the inputs and copies them into the PortWizardModel, while key
 * listeners keep frame size, buffers needed and desired distance from being set together.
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
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.WTLoggerFactory;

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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class FcParameterInputStep extends DefaultWizardStep implements
		ActionListener {

	private static Logger logger = WTLoggerFactory
			.getLogger(FcParameterInputStep.class);

	/**
	 * Shared help text for the desired distance, frame size and buffers needed fields, the three
	 * fields that use NumberDocument.
	 */
	private static final String NUM_VALID = "Only numeric values allowed or entered value is invalid.";

	/**
	 * Filled once by addSpeedSupportedToCombo; its selected label drives validateSpeed, the speed
	 * sent in buffer queries and whether maxAuto is enabled.
	 */
	JComboBox cmbSpeed = null;
	
	/**
	 * Auto-max speed choices; the starting list depends on isCondor3Supported, and actionPerformed
	 * disables the combo unless the chosen speed label contains Auto.
	 */
	JComboBox maxAuto = null ;

	/**
	 * Stays null unless the port is rate-limit capable and not on Xenon, so every use checks for
	 * null and getStrRateLimit falls back to "0".
	 */
	JComboBox cmbRateLimit = null;
	
	/**
	 * First port of the model's selection, set in initGUI; every read, query and write in this
	 * step acts on this port only.
	 */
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

	/**
	 * Holds the long-distance mode labels; initGUI offers four (two on Xenon), and
	 * setPreviousStepInfo may cut them down further when the switch lacks an Extended Fabric
	 * license.
	 */
	JComboBox cmbMaxDis = null;
	
	/**
	 * Wizard model shared across steps; it must be set before initGUI runs, because initGUI reads
	 * the selected ports from it first.
	 */
	PortWizardModel myObject ;
	
	/**
	 * Set true once preNextStep succeeds; while it is false, setPreviousStepInfo refetches the
	 * port's buffer settings from the switch.
	 */
	boolean isForward = false;
	
	/**
	 * Rows 5 to 11 hold desired distance, frame size, buffers needed, recommended buffer,
	 * remaining buffer, VC link init and fill word; setPreviousStepInfo hides all of them when
	 * long-distance modes are restricted.
	 */
	JPanel row5 = null;
	JPanel row6 = null;
	JPanel row7 = null;
	JPanel row8 = null;
	JPanel row9 = null;
	JPanel row10 = null;
	JPanel row11 = null;
	
	/**
	 * Cleared while setPreviousStepInfo narrows the distance modes on an unlicensed non-Xenon
	 * port, and set back to true at the end of that method.
	 */
	private boolean isLongDistanceChanged  = true;
		
	/**
	 * Desired distance, frame size and buffers needed use NumberDocument; the recommended and
	 * remaining fields are read-only.
	 */
	BTextField desiredDistanceText ;
	BTextField frameSizeText ;
	BTextField BuffersNeededText ;
	BTextField recommendedText ;
	BTextField remainingText ;
	JComboBox vcxCombo ;
	JComboBox fillwordCombo ;
	
	/**
	 * True when the port has a trunk area; initGUI then disables the distance mode combo and
	 * explains why in its tooltip.
	 */
	boolean isTAEnabled = false;
	
	
	/**
	 * Set in addSpeedSupportedToCombo for a port with GBIC type "cu" on a switch of type 125; such
	 * a port gets no "Auto Negotiate (Hardware)" entry.
	 */
	boolean isDragon2TInternalPort = false;
	
	/**
	 * These five hold the last values read from the switch. The worker threads in
	 * getPortSettingInfo and getUpdatedBuffers write them, and the calling thread reads them only
	 * after join, which makes the writes visible. Each starts as "0" and keeps its old value when
	 * a query fails.
	 */
	String frameSizeValue = "0";
	String fillWordValue = "0";
	String confBBCredit = "0";
	String recommendedBuffValue = "0";
	String remainingBuffValue = "0";
	
	/**
	 * Order matters: myObject must be set before initGUI reads its first selected port, and
	 * setPreviousStepInfo must follow initGUI because it fills and selects widgets that initGUI
	 * creates.
	 */
	public FcParameterInputStep(String title, String description,
			PortWizardModel myObject) {
		super(title, "", false);
		this.myObject = myObject;
		initGUI();
		setPreviousStepInfo(this.myObject);
	}

	public FcParameterInputStep(String title, String description) {
		super(title, "", false);
		initGUI();
	}

	/**
	 * Creates every widget, lays them out in a GridBagLayout with one panel per row, and wires the
	 * listeners that tie distance mode, distance, frame size and buffers needed together. It only
	 * builds the widgets; their contents and selections come later from setPreviousStepInfo.
	 */
	private void initGUI() {
        
	    setLayout(new GridBagLayout());
		setAlignmentY(JComponent.TOP_ALIGNMENT);
		
		JPanel speedPanel=new JPanel(
                new GridBagLayout());
		JPanel ratePanel=new JPanel(
                new GridBagLayout());
		JPanel distancePanel=new JPanel(
                new GridBagLayout());
		JPanel spacerPanel=new JPanel(
                new GridBagLayout());
		
		row5=new JPanel(
                new GridBagLayout());
		row6=new JPanel(
                new GridBagLayout());
		row7=new JPanel(
                new GridBagLayout());
		row8=new JPanel(
                new GridBagLayout());
		row9=new JPanel(
                new GridBagLayout());
		row10=new JPanel(
                new GridBagLayout());		
		row11=new JPanel(
                new GridBagLayout());
				
		
		// Added speed Dropdown to the wizard
		Dimension dimension;
		Dimension dimension0;
		Dimension dimension2;

		dimension = new Dimension(140, 20);
		GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
		GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
		GridBagConstraints gridBagConstraintsTemp = new GridBagConstraints();
		GridBagConstraints gridBagLabelConstraints = new GridBagConstraints();
		JLabel component0 = new JLabel("Speed");
		component0.setPreferredSize(dimension);
		gridBagLabelConstraints.anchor = GridBagConstraints.SOUTH;
		speedPanel.add(component0, gridBagLabelConstraints);

		cmbSpeed = new JComboBox();
		// The port-dependent choices below (auto-max list, Xenon layout, trunk area, fill word row
		// and rate limit row) all use this first selected port.
		portObject = ((Port) myObject.getSelectedPorts().get(0));
        // The auto-max combo starts from one of two constant lists, and addSpeedSupportedToCombo
        // may append more entries later.
        if(portObject.isCondor3Supported()) {
            maxAuto = new JComboBox(PortWizardConstants.maxAutoParams);
        } else {
            maxAuto = new JComboBox(PortWizardConstants.maxAutoParamsWedge);
        }
		dimension0 = new Dimension(120, 20);
		cmbSpeed.setPreferredSize(dimension0);
		// The step itself listens to the speed combo; see actionPerformed.
		cmbSpeed.addActionListener(this);
		
		dimension2 = new Dimension(20, 20);
		maxAuto.setPreferredSize(dimension2);

		cmbSpeed.setVisible(true);
		maxAuto.setVisible(true);

		gridBagConstraintsTemp.anchor = GridBagConstraints.SOUTH;
		gridBagConstraintsTemp.gridx = 1;
		gridBagConstraintsTemp.weightx = 1.0;
		gridBagConstraintsTemp.insets = new Insets(0, 10, 0, 0);
		gridBagConstraintsTemp.fill = GridBagConstraints.HORIZONTAL;
		speedPanel.add(cmbSpeed, gridBagConstraintsTemp);
		
		gridBagConstraintsTemp.gridx = 2;
        // maxAuto is added to the step directly, at column 2 with the speed constraints, rather
        // than into speedPanel.
        add(maxAuto, gridBagConstraintsTemp);

        gridBagConstraintsTemp.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraintsTemp.gridx = 1;
		gridBagConstraintsTemp.insets = new Insets(5, 10, 0, 10);
		myObject = (PortWizardModel) getCurrentStepInfo();
		if (myObject != null && !portObject.isOnXenon()) {
			// the speed panel is not shown for ports on Xenon
			this.add(speedPanel, gridBagConstraintsTemp);
		}
		// gridy is left unset for the speed panel but fixed at 3 and above for the others. Rows 3
		// to 5 are added again further down, and a second add of the same component replaces the
		// first, so the later constraints are the ones in effect.
		gridBagConstraintsTemp.gridy = 3;
		this.add(distancePanel, gridBagConstraintsTemp);
		gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
		gridBagConstraintsTemp.gridy = 4;
		// Adding the spacer panel to have spacing between speed/rateLimit and distance
		this.add(spacerPanel, gridBagConstraintsTemp);
		gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
		gridBagConstraintsTemp.gridy = 5;
		this.add(row5, gridBagConstraintsTemp);
        gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
        gridBagConstraintsTemp.gridy = 6;
        this.add(row6, gridBagConstraintsTemp);
        gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
        gridBagConstraintsTemp.gridy = 7;
        this.add(row7, gridBagConstraintsTemp);
        gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
        gridBagConstraintsTemp.gridy = 8;
        this.add(row8, gridBagConstraintsTemp);
        gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
        gridBagConstraintsTemp.gridy = 9;
        this.add(row9, gridBagConstraintsTemp);
        gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
        gridBagConstraintsTemp.gridy = 10;
        this.add(row10, gridBagConstraintsTemp);
        gridBagConstraintsTemp.insets = new Insets(10, 10, 0, 10);
        gridBagConstraintsTemp.gridy = 11;
        this.add(row11, gridBagConstraintsTemp);
		
		dimension = new Dimension(80, 20);
		gridbagconstraints2.insets = new Insets(0, 0, 0, 20);
		gridbagconstraints2.anchor = GridBagConstraints.NORTH;
		gridbagconstraints4.gridx = 1;
		gridbagconstraints4.weightx = 1.0D;
		gridbagconstraints4.insets = new Insets(0, 10, 0, 10);
		gridbagconstraints4.anchor = GridBagConstraints.SOUTH;
		gridbagconstraints4.fill = GridBagConstraints.HORIZONTAL;
		labDistance = new JLabel("Long Distance Mode");
		
		dimension2 = new Dimension(140, 20);
		labDistance.setPreferredSize(dimension2);
		labDistance.setVisible(true);
		GridBagConstraints gridbagconstraints13 = new GridBagConstraints();
		gridbagconstraints13.anchor = GridBagConstraints.SOUTH;
		distancePanel.add(labDistance, gridbagconstraints13);
		
	    // Distance mode labels; the same literals are compared in the listener below,
	    // validateInput, preNextStep, setPreviousStepInfo and setBasicMode, so changing one means
	    // changing all of them.
	    String[] distanceModes = {"L0:Normal",
	    		"LE:<=10 Km",
	    		"LD:Auto",
	            "LS:Static"
	    };
		if (myObject != null) {
		    if(portObject.isTrunkAreaPresent()) {
		        isTAEnabled = true;
		    }
		    // On Xenon only L0:Normal and LS:Static are offered, taken as tmp[0] and tmp[3].
		    if(portObject.isOnXenon()) {
		        String[] tmp = distanceModes;
		        distanceModes = new String[] {tmp[0], tmp[3]};
		    }
		}
		
		desiredDistanceText= new BTextField();
		frameSizeText = new BTextField();
		BuffersNeededText = new BTextField();
		recommendedText = new BTextField();
		remainingText=new BTextField();
		vcxCombo  = new JComboBox(PortConstants.vclinkInit);
		fillwordCombo  = new JComboBox(PortConstants.fillWord);
		cmbMaxDis = new JComboBox(distanceModes);
		
		// Selecting LD:Auto or LS:Static enables the distance, frame size and buffers needed
		// fields, seeds the distance from the model (default "10" when the model has none or
		// "N/A") and refreshes the buffer counts from the switch. Any other mode resets those
		// fields to N/A, 0 and 0 and disables them along with the VC combo. The VC combo is then
		// re-enabled for LE, LD and LS, so after picking LE:<=10 Km it ends up enabled while the
		// distance fields stay disabled.
		cmbMaxDis.addActionListener(new ActionListener() {
			// handle action when a new item is selected for maximum distance
			public void actionPerformed(ActionEvent event) {
				
				String selectedItem = (String) cmbMaxDis.getSelectedItem();
                if("LD:Auto".equals(selectedItem) ||"LS:Static".equals(selectedItem)){
					desiredDistanceText.setEnabled(true);
					frameSizeText.setEnabled(true);
					BuffersNeededText.setEnabled(true);
					String estimatedDistance="10";
					if(myObject != null) {
						String modelDistance = myObject.getEstimatedDistance();
						if(modelDistance != null && !"N/A".equalsIgnoreCase(modelDistance.trim())) {
						estimatedDistance=myObject.getEstimatedDistance();
					}
					}
					desiredDistanceText.setText(estimatedDistance);
					
					//Retrieve the buffer details like recommended buffer , remaining buffer dynamically
					getUpdatedBuffers(true,estimatedDistance);
					
				}else {
					desiredDistanceText.setText("N/A");
					frameSizeText.setText("0");
					BuffersNeededText.setText("0");
					desiredDistanceText.setEnabled(false);
					frameSizeText.setEnabled(false);
					BuffersNeededText.setEnabled(false);
					vcxCombo.setEnabled(false);
					
				}

				// The fill word combo becomes editable on any mode change for ports without
				// isCondor3Supported; initGUI leaves it disabled until then.
				if (!portObject.isCondor3Supported()) {
					fillwordCombo.setEnabled(true);
				}

				if (("LD:Auto".equals(selectedItem)) || ("LS:Static".equals(selectedItem)) || ("LE:<=10 Km".equals(selectedItem))) {
					vcxCombo.setEnabled(true);
					
				}
				
			}

		});
		
		// The port's stored buffers needed value is the baseline. If the buffers needed field no
		// longer matches it, buffers needed has been edited, so a key press here shows a warning
		// and puts back the last frame size read from the switch, with "N/A" shown as "0".
		frameSizeText.addKeyListener(new KeyListener(){
			//handle the frame size field change
			public void keyPressed(KeyEvent e) {
				
			}

			public void keyReleased(KeyEvent e) {
				
			}

			public void keyTyped(KeyEvent e) {
				String oldFrameSize = frameSizeValue ;
				String newFrameSize = "0";
				
				if(!portObject.getBuffersNeeded().equals(BuffersNeededText.getText())){
					JOptionPane
					.showMessageDialog(
							null,
							"Frame Size cannot be configured when Buffers Needed value is specified",
							" Message", JOptionPane.WARNING_MESSAGE);
					newFrameSize =  oldFrameSize.equals("N/A") ? "0" :oldFrameSize ;
					frameSizeText.setText(newFrameSize);
					return;
				}
				
			}
			
		});
		// Leaving the frame size field recomputes recommended and remaining buffers with the new
		// frame size and the current distance.
		frameSizeText.addFocusListener(new TextFieldFocusListener(false));
		
		// Mirrors the frame size rule: while the frame size field differs from the port's stored
		// frame size, a key press here is refused with a warning and the field is reset to the
		// stored buffers needed ("N/A" becomes "0"). Otherwise, a desired distance other than N/A
		// is replaced by N/A after a warning, since the warning text states that a buffers needed
		// value makes the distance not applicable.
		BuffersNeededText.addKeyListener(new KeyListener(){
            //handle the buffers needed field change
            public void keyPressed(KeyEvent e) {
                
            }

            public void keyReleased(KeyEvent e) {
                
            }

            public void keyTyped(KeyEvent e) {
            	String oldBuffersNeeded = portObject.getBuffersNeeded(); 
            	String newBufferdNeeded = "0";
                if(!portObject.getFrameSize().equals(frameSizeText.getText())){
                    JOptionPane
                    .showMessageDialog(
                            null,
                            "Buffers Needed cannot be configured when Frame Size value is specified",
                            " Message", JOptionPane.WARNING_MESSAGE);
                    newBufferdNeeded =  oldBuffersNeeded.equals("N/A") ? "0" :oldBuffersNeeded;
                    BuffersNeededText.setText(newBufferdNeeded);
                    return;
                }
                if (!desiredDistanceText.getText().equals("N/A")) { 
                    JOptionPane
                            .showMessageDialog(
                                    null,
                                    "For the Port "+portObject.getPortNumber()+", The Desired Distance value will be set to Not Applicable when Buffer Needed is configured for the selected port",
                                    " Message", JOptionPane.WARNING_MESSAGE);
                    desiredDistanceText.setText("N/A");
                }
                
            }
            
        });
		
		// Typing a distance while buffers needed differs from the port's stored value is refused:
		// after a warning the field is set to N/A.
		desiredDistanceText.addKeyListener(new KeyListener(){
            //handle the desired distance field change
            public void keyPressed(KeyEvent e) {
                
            }

            public void keyReleased(KeyEvent e) {
                
            }

            public void keyTyped(KeyEvent e) {
            	portObject.getEstimatedDistance();
                if (!portObject.getBuffersNeeded().equals(BuffersNeededText.getText())) {
                    JOptionPane
                            .showMessageDialog(
                                    null,
                                    "Desired distance cannot be configured when Buffers Needed value is specified",
                                    " Message", JOptionPane.WARNING_MESSAGE);
                    desiredDistanceText.setText("N/A");
                    return;
                }
                
            }
            
        });
        // Leaving the distance field recomputes the buffer counts with the typed distance and the
        // current frame size.
        desiredDistanceText.addFocusListener(new TextFieldFocusListener(true));
		
		
		dimension2 = new Dimension(40, 20);
		cmbMaxDis.setPreferredSize(dimension2);
		
		GridBagConstraints gridbagconstraints51 = new GridBagConstraints();
		gridbagconstraints51.gridx = 1;
		gridbagconstraints51.weightx = 1.0D;
		gridbagconstraints51.insets = new Insets(0, 10, 0, 10-10);
		gridbagconstraints51.anchor = GridBagConstraints.SOUTH;
		gridbagconstraints51.fill = GridBagConstraints.HORIZONTAL;
		distancePanel.add(cmbMaxDis, gridbagconstraints51);
		
		
		if (isTAEnabled){
			cmbMaxDis.setEnabled(false);
			cmbMaxDis.setToolTipText("Long distance cannot be configured on F-Port Trunking enabled ports");
		}
		
		
		desiredDistance = new JLabel("Desired Distance (km)");
		dimension2 = new Dimension(140, 20);
		desiredDistance.setPreferredSize(dimension2);
		desiredDistance.setVisible(true);
		GridBagConstraints gridbagconstraints14 = new GridBagConstraints();
		gridbagconstraints14.anchor = GridBagConstraints.SOUTH;
		row5.add(desiredDistance, gridbagconstraints14);
		
		dimension2 = new Dimension(40, 20);
		GridBagConstraints gridbagconstraints51X = new GridBagConstraints();
		gridbagconstraints51X.gridx = 1;
		gridbagconstraints51X.weightx = 1.0D;
		gridbagconstraints51X.insets = new Insets(0, 10, 0, 10-10);
		gridbagconstraints51X.anchor = GridBagConstraints.SOUTH;
		gridbagconstraints51X.fill = GridBagConstraints.HORIZONTAL;
		desiredDistanceText.setPreferredSize(dimension2);
		row5.add(desiredDistanceText, gridbagconstraints51X);
		
		// NumberDocument's isValid accepts only N/A or a digit string up to 65535. The field stays
		// disabled until LD or LS is chosen.
		desiredDistanceText.setDocument(new NumberDocument(desiredDistanceText));
		desiredDistanceText.setEnabled(false);
		desiredDistanceText.setHelpText(NUM_VALID);

		
		 //frame size
		frameSize = new JLabel("Frame Size");
		dimension2 = new Dimension(140, 20);
		frameSize.setPreferredSize(dimension2);
		frameSize.setVisible(true);
		GridBagConstraints frameSizeLabel = new GridBagConstraints();
		frameSizeLabel.anchor = GridBagConstraints.SOUTH;
		row6.add(frameSize, frameSizeLabel);
		
		dimension2 = new Dimension(40, 20);
		GridBagConstraints gridbagconsframeSizeText = new GridBagConstraints();
		gridbagconsframeSizeText.gridx = 1;
		gridbagconsframeSizeText.weightx = 1.0D;
		gridbagconsframeSizeText.insets = new Insets(0, 10, 0, 10-10);
		gridbagconsframeSizeText.anchor = GridBagConstraints.SOUTH;
		gridbagconsframeSizeText.fill = GridBagConstraints.HORIZONTAL;
		frameSizeText.setPreferredSize(dimension2);
		row6.add(frameSizeText, gridbagconsframeSizeText);
		
		frameSizeText.setDocument(new NumberDocument(frameSizeText));
		frameSizeText.setEnabled(false);
		frameSizeText.setHelpText(NUM_VALID);
        
//Buffer needed text field
		
		BuffersNeeded = new JLabel("Buffers Needed");
		dimension2 = new Dimension(140, 20);
		BuffersNeeded.setPreferredSize(dimension2);
		BuffersNeeded.setVisible(true);
		GridBagConstraints BuffersNeededLabel = new GridBagConstraints();
		BuffersNeededLabel.anchor = GridBagConstraints.SOUTH;
		row7.add(BuffersNeeded, BuffersNeededLabel);
		
		dimension2 = new Dimension(40, 20);
		GridBagConstraints gridbagconsBuffersNeeded = new GridBagConstraints();
		gridbagconsBuffersNeeded.gridx = 1;
		gridbagconsBuffersNeeded.weightx = 1.0D;
		gridbagconsBuffersNeeded.insets = new Insets(0, 10, 0, 10-10);
		gridbagconsBuffersNeeded.anchor = GridBagConstraints.SOUTH;
		gridbagconsBuffersNeeded.fill = GridBagConstraints.HORIZONTAL;
		BuffersNeededText.setPreferredSize(dimension2);
		row7.add(BuffersNeededText, gridbagconsBuffersNeeded);
		

		
		BuffersNeededText.setDocument(new NumberDocument(BuffersNeededText));
		BuffersNeededText.setEnabled(false);
		BuffersNeededText.setHelpText(NUM_VALID);
		


		recommendedBuffer = new JLabel("Recommended Buffer");
		dimension2 = new Dimension(140, 20);
		recommendedBuffer.setPreferredSize(dimension2);
		recommendedBuffer.setVisible(true);
		GridBagConstraints recommendedBufferLabel =new GridBagConstraints();
		recommendedBufferLabel.anchor =GridBagConstraints.SOUTH;
		row8.add(recommendedBuffer,recommendedBufferLabel);
		
		
		//recomended text filed
		dimension2 = new Dimension(40, 20);
		GridBagConstraints recomendedTextFiledGridBagConstraints=new GridBagConstraints();
		recomendedTextFiledGridBagConstraints.gridx = 1;
		recomendedTextFiledGridBagConstraints.weightx = 1.0D;
		recomendedTextFiledGridBagConstraints.insets = new Insets(0, 10, 0, 10-10);
		recomendedTextFiledGridBagConstraints.anchor = GridBagConstraints.SOUTH;
		recomendedTextFiledGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
		recommendedText.setPreferredSize(dimension2);
		row8.add(recommendedText, recomendedTextFiledGridBagConstraints);
		// Recommended and remaining buffers are read-only; only getUpdatedBuffers and
		// setPreviousStepInfo set their text.
		recommendedText.setEditable(false);
		

		//remaining buffer
		remainingBuffer = new JLabel("Remaining Buffer");
		dimension2 = new Dimension(140, 20);
		remainingBuffer.setPreferredSize(dimension2);
		remainingBuffer.setVisible(true);
		GridBagConstraints remainingBufferLabel =new GridBagConstraints();
		remainingBufferLabel.anchor =GridBagConstraints.SOUTH;
		row9.add(remainingBuffer,remainingBufferLabel);
		
		dimension2 = new Dimension(40, 20);
		GridBagConstraints remainingTextFiledGridBagConstraints=new GridBagConstraints();
		remainingTextFiledGridBagConstraints.gridx = 1;
		remainingTextFiledGridBagConstraints.weightx = 1.0D;
		remainingTextFiledGridBagConstraints.insets = new Insets(0, 10, 0, 10-10);
		remainingTextFiledGridBagConstraints.anchor = GridBagConstraints.SOUTH;
		remainingTextFiledGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		remainingText.setPreferredSize(dimension2);
		row9.add(remainingText, remainingTextFiledGridBagConstraints);
		remainingText.setEditable(false);

	
		//VC link
		VCXLink = new JLabel("VC Link Init");
		dimension2 = new Dimension(140, 20);
		VCXLink.setPreferredSize(dimension2);
		VCXLink.setVisible(true);
		GridBagConstraints VCXLinkLabel = new GridBagConstraints();
		VCXLinkLabel.anchor = GridBagConstraints.SOUTH;
		row10.add(VCXLink, VCXLinkLabel);

		
		Dimension dimensionCombo = new Dimension(40, 20);
		GridBagConstraints gridbagconsVCXLink = new GridBagConstraints();
		gridbagconsVCXLink.gridx = 1;
		gridbagconsVCXLink.weightx = 1.0D;
		gridbagconsVCXLink.insets = new Insets(0, 10, 0, 10-10);
		gridbagconsVCXLink.anchor = GridBagConstraints.SOUTH;
		gridbagconsVCXLink.fill = GridBagConstraints.HORIZONTAL;
		vcxCombo.setPreferredSize(dimensionCombo);
		row10.add(vcxCombo, gridbagconsVCXLink);
		

		// VC link stays disabled until the distance mode listener enables it for LE, LD or LS.
		vcxCombo.setEnabled(false);

		//Fillword
		if (myObject != null && !portObject.isCondor3Supported() && !portObject.isCondor4Support()) {
			FillWord = new JLabel("Fill Word");

			dimension2 = new Dimension(140, 20);
			FillWord.setPreferredSize(dimension2);
			FillWord.setVisible(true);
			GridBagConstraints FillWordLabel = new GridBagConstraints();
			FillWordLabel.anchor = GridBagConstraints.SOUTH;
			row11.add(FillWord, FillWordLabel);
			

			
			dimensionCombo = new Dimension(40, 20);
			gridbagconsVCXLink = new GridBagConstraints();
			gridbagconsVCXLink.gridx = 1;
			gridbagconsVCXLink.weightx = 1.0D;
			gridbagconsVCXLink.insets = new Insets(0, 10, 0, 10-10);
			gridbagconsVCXLink.anchor = GridBagConstraints.SOUTH;
			gridbagconsVCXLink.fill = GridBagConstraints.HORIZONTAL;
			fillwordCombo.setPreferredSize(dimensionCombo);
			
			row11.add(fillwordCombo, gridbagconsVCXLink);
			fillwordCombo.setEnabled(false);
		}

		
		myObject = (PortWizardModel) getCurrentStepInfo();

		if (myObject != null && !portObject.isOnXenon()) {
			// the rate limit panel is filled only for rate limit capable ports that are not on Xenon
			if(portObject.isRateLimitCapable()) {
				dimension2 = new Dimension(140, 20);
				labRateLimit = new JLabel("Ingress Rate Limit(Mb/s)");
				labRateLimit.setPreferredSize(dimension2);
				GridBagConstraints gridbagconstraintsRL = new GridBagConstraints();
				gridbagconstraintsRL.anchor = GridBagConstraints.SOUTH;
				ratePanel.add(labRateLimit, gridbagconstraintsRL);
				// add Ingress Rate Limit
				cmbRateLimit = new JComboBox();
				dimension2 = new Dimension(20, 20);
				cmbRateLimit.setPreferredSize(dimension2);
				cmbRateLimit.setVisible(true);
				gridbagconsVCXLink = new GridBagConstraints();
				gridbagconsVCXLink.gridx = 1;
				gridbagconsVCXLink.weightx = 1.0D;
				gridbagconsVCXLink.insets = new Insets(0, 10, 0, 0);
				gridbagconsVCXLink.anchor = GridBagConstraints.SOUTH;
				gridbagconsVCXLink.fill = GridBagConstraints.HORIZONTAL;
				ratePanel.add(cmbRateLimit, gridbagconsVCXLink);
				gridbagconsVCXLink.insets = new Insets(10, 10, 0, 10);
			}
		}
		// gridbagconsVCXLink is whichever constraints object was assigned last (VC link, fill word
		// or rate limit). Its gridx, weight and fill therefore carry over into these adds of the
		// rate panel at row 2 and the re-added distance, spacer and row 5 panels.
		gridbagconsVCXLink.gridy =2;
		this.add(ratePanel, gridbagconsVCXLink);
		gridbagconsVCXLink.insets = new Insets(10, 10, 0, 10);
		gridbagconsVCXLink.gridy =3;
		this.add(distancePanel, gridbagconsVCXLink);
		gridbagconsVCXLink.insets = new Insets(10, 10, 0, 10);
		gridbagconsVCXLink.gridy =4;
		this.add(spacerPanel, gridbagconsVCXLink);
		gridbagconsVCXLink.insets = new Insets(10, 10, 0, 10);
		this.add(row5, gridbagconsVCXLink);
		dimension2 = new Dimension(80, 20);
		GridBagConstraints gridbagconstraints31 = new GridBagConstraints();
		GridBagConstraints gridbagconstraints41 = new GridBagConstraints();
		gridbagconstraints31.insets = new Insets(0, 0, 0, 20);
		gridbagconstraints31.anchor = GridBagConstraints.NORTH;
		gridbagconstraints41.gridx = 1;
		gridbagconstraints41.weightx = 1.0D;
		gridbagconstraints41.insets = new Insets(0, 10, 0, 10);
		gridbagconstraints41.anchor = GridBagConstraints.SOUTH;
		gridbagconstraints41.fill = GridBagConstraints.HORIZONTAL;
		
	}

	/**
	 * Checks presence only: in LD or LS mode an empty distance field is rejected, with the error
	 * pointing at that field. No range is checked here.
	 */
	private void isValidDesiredDistanceRange() throws ValidationError{
		
		  String selectedItem = (String) cmbMaxDis.getSelectedItem();
		  if("LD:Auto".equals(selectedItem) ||"LS:Static".equals(selectedItem)){
			  String desiredDistValue = desiredDistanceText.getText();
			  if(desiredDistValue!= null && desiredDistValue.length()==0 ){		  		
				  throw new ValidationError("Enter Desired Distance.", this, desiredDistanceText);
			  }
		  }
	}
	
	/**
	 * Runs the distance check first. For ports that are neither Condor3 nor Condor4 it then
	 * applies a VC link and fill word pairing rule. On a switch with an Extended Fabric license it
	 * finally applies a buffer budget check. It only reads widget values and confBBCredit and
	 * changes nothing.
	 */
	public void validateInput() throws ValidationError {
		isValidDesiredDistanceRange();
		String distance;
		if (!portObject.isCondor3Supported() && !portObject.isCondor4Support()) {
				// The mode label is converted to a numeric link distance code; the VC link and
				// fill word rule applies only to codes 3, 5 and 6.
				distance = GeneralVAImpl
						.convertLDModeToLinkedDistance((String) cmbMaxDis
								.getSelectedItem());

				int ldMode = Integer.parseInt(distance);
				String vclink = (String) vcxCombo.getSelectedItem();
				Integer fillwordStr = Integer.parseInt(PortViewUtil
						.fillWordNumeric((String) fillwordCombo
								.getSelectedItem()));

				switch (ldMode) {
				case 3:
				case 5:
				case 6:
					// vclinkInit[1] with fill word 0 fails, and any other VC value with a fill
					// word above 0 fails. The accepted pairs are therefore [1] with a nonzero fill
					// word, or another VC value with 0.
					if (vclink.equals(PortConstants.vclinkInit[1])) {
						if (fillwordStr == 0)
							throw new ValidationError(
									"Valid configurations are: vc_translation_link_init = 0, fillword = IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA",
									this, this);
					} else {
						if (fillwordStr > 0) {
							throw new ValidationError(
									"Valid configurations are: vc_translation_link_init = 0, fillword = IDLE_IDLE or vc_translation_link_init = 1 fillword=ARB_ARB, IDLE_ARB, AA_THEN_IA",
									this, this);
						}
					}
				// Cases 3, 5 and 6 fall through into default, which just ends the switch.
				default:
					break;
				}			
		}
		// Buffers needed passes when it is below the configured credits; otherwise it must not
		// exceed remaining plus configured. Example with configured 20 and remaining 30: 15
		// passes, 45 passes (45 <= 50), and 55 fails with "Buffer Needed 55 exceeds Remaining
		// Buffer 30".
		if (AdvSwitchFactory.getInstance().getSwitch(false).hasExtendedFabricLicense()) {
			//Buffers needed must not exceed the remaining buffers plus the currently configured credits
			try{
				int existingBuffer = Integer.parseInt(confBBCredit);
				int buffersNeeded = Integer.parseInt(BuffersNeededText.getText());
				int remainingBuffer = Integer.parseInt(remainingText.getText());
				boolean hasModifiedBufferNeededLtExistingBuffer = buffersNeeded < existingBuffer;
				boolean isBuffNeededValid = hasModifiedBufferNeededLtExistingBuffer ? true : ((buffersNeeded > (remainingBuffer + existingBuffer)) ? false : true);
				if(! isBuffNeededValid) {
					String errorMsg = "Buffer Needed " + buffersNeeded + " exceeds Remaining Buffer " + remainingBuffer;
					throw new ValidationError(errorMsg, this, this);
					
				}
			}catch(NumberFormatException e){
				// A non-numeric value, such as N/A or an empty field, skips the budget check and
				// leaves only a log entry.
				logger.error("Exception while validating the Wizard Inputs ", new Object[]{e.getMessage()});
			}
		}
	}

	/**
	 * catch an event when Next is selected from the wizard to perform
	 * validation
	 */
	public void preNextStep() throws ValidationError {
 
		// Runs on Next: refreshes the port's GBIC model, validates speed and inputs, rejects the
		// ISL R_RDY conflict, and only then writes the step's values into myObject. Any
		// ValidationError leaves the model untouched and isForward as it was.
		PortGbicModel portGbicModel = PortViewUtil.getPortGbicModel(portObject);
		portObject.setPortGbicModel(portGbicModel);

		validateSpeed();

		// logic calls to validate the inputs
		validateInput();

		if (myObject == null) {
			myObject = new PortWizardModel();
		}
		
		String linkDistance = null;
		String selectedMaxDistance = (String)cmbMaxDis.getSelectedItem();
        // The L0.5, L1 and L2 labels are rejected for a port with ISL R_RDY enabled.
        if( portObject != null &&  portObject.isIslRRdyEnabled() && ("L0.5:<=25 Km".equalsIgnoreCase(selectedMaxDistance) || "L1:<=50 Km".equalsIgnoreCase(selectedMaxDistance) || "L2:<=100 Km".equalsIgnoreCase(selectedMaxDistance)) ) {
            throw new ValidationError("Cannot configure Port as Long Distance level given.\n" + "ISL R_RDY mode and LONG DISTANCE levels (L0.5, L1 or L2) are mutually exclusive.", this, cmbMaxDis); 
        }
        linkDistance = GeneralVAImpl.convertLDModeToLinkedDistance(selectedMaxDistance);
		myObject.setLinkedDistance(linkDistance);
		int linkDis = Integer.parseInt(linkDistance);
		// The desired distance is stored only for link distance codes of 5 or more, and in that
		// case the port's own estimated distance is blanked. Buffers needed and frame size follow
		// the same threshold.
		if(!desiredDistanceText.getText().equals("N/A")){
			if(linkDis >=5){
				portObject.setEstimatedDistance("");
				myObject.setEstimatedDistance(desiredDistanceText.getText());
			}
		}

		if(linkDis >=5){
			myObject.setBuffersNeeded(BuffersNeededText.getText());
			myObject.setFrameSize(frameSizeText.getText());
		}
		if (!portObject.isCondor3Supported() && !portObject.isCondor4Support()) {
			myObject.setFillword(PortViewUtil
					.fillWordNumeric((String) fillwordCombo.getSelectedItem()));
		}
		boolean vcValue = false;
		// VC init is stored as a boolean, true only for vclinkInit[1].
		if (vcxCombo.getSelectedItem().equals(PortConstants.vclinkInit[1])) {
			vcValue = true;
		}
		myObject.setVcInit(vcValue);

		// Speed, rate limit and auto-max are stored only for ports not on Xenon; auto-max is
		// skipped while its selection is the "Select" entry.
		if (!portObject.isOnXenon()) {
			myObject.setStrSpeed(getStrSpeed());
			myObject.setStrRateLimit(getStrRateLimit());
			if (!maxAuto.getSelectedItem().equals("Select")) {
				myObject.setAutoMax(getMaxAutoSpeed());
			}
		}
		// Marks the step as passed, so a later setPreviousStepInfo skips the switch fetch.
		isForward = true ;
	}

	/**
	 * PortViewUtil.validateSpeed gets this step, the port and the selected label; on false the
	 * thrown ValidationError carries no message of its own.
	 */
	private void validateSpeed() throws ValidationError {
		String selectedSpeed = getStrSpeed();
		
		if (!PortViewUtil.validateSpeed(this, portObject, selectedSpeed)){
			throw new ValidationError(null, this, this);
		}
	}

	/**
	 * Fills the speed, auto-max and rate limit combos from the port and switch. The whole fill is
	 * guarded by cmbSpeed being empty, so a repeated setPreviousStepInfo adds nothing. Speed
	 * order: hardware auto-negotiate (skipped for the type 125 "cu" case), the speeds from
	 * PortViewUtil, the "cu"-only Auto (ax) and Auto (s) entries, then the two other
	 * auto-negotiate labels.
	 */
	private void addSpeedSupportedToCombo() {
		// create a brand new instance and leave
		if (myObject == null) {
			myObject = new PortWizardModel();
		}
		
		// fill the combos only once
		if (cmbSpeed.getItemCount() == 0) {
			Switch switchObj = portObject.getSlot().getSwitch();
			if(switchObj.getSwitchType() == 125 && "cu".equalsIgnoreCase(portObject.getPortStatusModel().getGbicType())) {
			    isDragon2TInternalPort = true;
			}
			if(!isDragon2TInternalPort) {
				cmbSpeed.addItem("Auto Negotiate (Hardware)");
			}
			PortViewUtil portViewUtil = new PortViewUtil(portObject);
			Collection speedVec = portViewUtil.GetSpeedCombo();
			Iterator iterator = speedVec.iterator();

			// first add strings from switch
			while (iterator.hasNext()) {
				cmbSpeed.addItem(iterator.next());
			}
			// Ports with GBIC type "cu" get Auto (ax) and Auto (s) here unless the switch type is
			// 150.
			if(switchObj.getSwitchType() != 150 && "cu".equalsIgnoreCase(portObject.getPortStatusModel().getGbicType())) {
                cmbSpeed.addItem("Auto (ax)");
                cmbSpeed.addItem("Auto (s)");
            }
			
			
			// add remaining strings
			cmbSpeed.addItem("Auto Negotiate (Hardware) + Retries");
			cmbSpeed.addItem("Auto Negotiate (Software)");
			
			//add the Auto Max values supported by the port
			if(portObject.isCondor3Supported()) {
		          maxAuto.addItem("Auto Max 16G");
		    }
		    else if(portObject.isCondor4Support()){
		           maxAuto.addItem("Auto Max 16G");
		           maxAuto.addItem("Auto Max 32G");
		    }
		    
            // Ports with GBIC type "cu" get Auto (ax) and Auto (s) here unless the switch type is
            // 149.
            if(switchObj.getSwitchType() != 149 && "cu".equalsIgnoreCase(portObject.getPortStatusModel().getGbicType())) {
                cmbSpeed.addItem("Auto (ax)");
                cmbSpeed.addItem("Auto (s)");
            }
			
			
			//get the Ratelimits
			StringTokenizer rateLimits = new StringTokenizer(portObject.getRateLimitsSupported(), ",");
			if(cmbRateLimit != null) {
			    cmbRateLimit.addItem("Not Initialized");
			}	
			while (rateLimits.hasMoreTokens()) {
				String rateLimit = rateLimits.nextToken();
				if(cmbRateLimit != null) {
				    cmbRateLimit.addItem(rateLimit);
				}
			}
		}
	}

	/**
	 * Returns the shared model that preNextStep fills.
	 */
	public Object getCurrentStepInfo() {
		return myObject;
	}

	/**
	 * Loads the model and the port's current settings into the widgets: speed, rate limit, allowed
	 * and selected distance modes, text fields, VC and fill word, then applies the EGM mode
	 * through setBasicMode. Selecting combo items fires their action listeners, so the speed and
	 * distance listeners run during this method and may query the switch for buffers.
	 */
	public void setPreviousStepInfo(Object state) {
		myObject = (PortWizardModel) state;
		addSpeedSupportedToCombo();
		Port port = (Port) myObject.getSelectedPorts().get(0);
		String speed = port.getSpeed();
		String rateLimit = String.valueOf(port.getRateLimit());
		String limitStr = port.getRateLimitInMbps();
		String lowerValue = "";
		String strSpeed = myObject.getStrSpeed();
		// A speed already chosen in the model wins. Otherwise the label comes from the port:
		// negotiated values 1, 2 and 3 map to the three auto-negotiate labels, and a fixed speed
		// "8" becomes "8G". Any other negotiated value leaves strSpeed null.
		if (strSpeed == null){
			// Attempt to set the correct speed in the field
			boolean auto_neg = port.isSpeedNegotiated();
			if (auto_neg) {
				int speedNegotiatedVal = port.getSpeedNegotiatedValue();
				if (speedNegotiatedVal == 1) {
					strSpeed = "Auto Negotiate (Hardware)";
				} else if (speedNegotiatedVal == 2) {
					strSpeed = "Auto Negotiate (Software)";
				} else if (speedNegotiatedVal == 3) {
					strSpeed = "Auto Negotiate (Hardware) + Retries";
				}
			} else {
				strSpeed = speed + "G";
			}
		}
			
		// The combo is not editable, so a label that is not in its list leaves the selection
		// unchanged.
		cmbSpeed.setSelectedItem(strSpeed);
		if(cmbRateLimit != null) {
		    // A rate limit of 0 shows Not Initialized; otherwise the Mbps string must match a
		    // token from getRateLimitsSupported to be selected.
		    if (port.getRateLimit() == 0) {
	            cmbRateLimit.setSelectedItem("Not Initialized");
	        } else {
	            cmbRateLimit.setSelectedItem(limitStr);
	        }
		}    
		String distance = port.getLinkDistance();
		
		// restrict the long distance modes when there is no Extended Fabric license
		Switch switchInfo = AdvSwitchFactory.getInstance().getSwitch(false);
		// Without an Extended Fabric license, a Xenon port keeps only L0:Normal, other ports keep
		// L0:Normal and LE:<=10 Km, and rows 5 to 11 are hidden. A non-Xenon port keeps all modes
		// when its speed is "10" and its slot has a 10G license.
		if(port.isOnXenon()){
		    if (!switchInfo.hasExtendedFabricLicense()) {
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
		} else if (!switchInfo.hasExtendedFabricLicense() && port != null && (!"10".equals(port.getSpeed()) || !PortViewUtil.has10GLicense(port.getSlot()))) {
		    isLongDistanceChanged = false ;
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
		    
		// The port's link distance is mapped back to a mode label, and selecting it runs the mode
		// listener. The distance text is set afterwards, so the port's stored estimate replaces
		// whatever the listener wrote.
		String linkDistance = GeneralVAImpl.convertLinkDistanceToMaxDistance(distance);
		cmbMaxDis.setSelectedItem(linkDistance);
		desiredDistanceText.setText(port.getEstimatedDistance());
		vcxCombo.setSelectedItem(port.getVcLinkInit()?PortConstants.vclinkInit[1]:PortConstants.vclinkInit[0]);
		// Buffer settings are fetched from the switch only before the step has been passed;
		// getPortSettingInfo copies them into the port, and the next lines read them from there.
		if(!isForward) {
			getPortSettingInfo();
		}
		frameSizeText.setText(port.getFrameSize());
		recommendedText.setText(port.getRecommendedBuffer());
		remainingText.setText(port.getRemainingBuff());

	    if (!port.isCondor3Supported() && !port.isCondor4Support()) {
	        fillwordCombo.setSelectedItem(PortViewUtil.convertFillWord(port.getFillWord()));
	    }

	    BuffersNeededText.setText(port.getBuffersNeeded());
	    // setBasicMode recomputes the enabled state of the distance combo and field from the
	    // selected mode.
	    setBasicMode(myObject.isBasicMode());
	    isLongDistanceChanged = true;
	}
	
	/**
	 * Reads frame size, fill word, configured credits, recommended buffers and remaining buffers
	 * for this port from the switch. It copies them into the port object and the shared value
	 * fields. The worker thread is joined at once, so the caller blocks until the query ends; on a
	 * DaoException the fields keep their earlier values, "0" at first.
	 */
	private String getPortSettingInfo() {
		Thread th = new Thread(new Runnable(){
			String frameSize = null;
			String fillWord = null;
			String confBuff = null;
			String recommendedBuff = null;
			String remainingBuff=null;
			
			public void run() {
				
				DTO dtoObject = null;
				try {
					dtoObject = DaoFactory.getInstance().getDao(
							SessionInfo.getSessionContext(),
							new UrlDataSource(SessionInfo.getSessionUrl()),
							new DefaultResponseFilter()).getObject(new DtoImpl(
							"Obroren_SwitchFCPort", getFCPortPropertyMap()));
				} catch (DaoException ignore) {
				}
				if (dtoObject != null) {
					// Each value is copied into an outer field so the caller can read it after
					// join.
					frameSize = dtoObject.getProperty("FrameSize").getStringValue();
					frameSizeValue = frameSize;
					fillWord = dtoObject.getProperty("FillWord").getStringValue();
					fillWordValue = fillWord;
					confBuff = dtoObject.getProperty("configuredDesiredBBCredits").getStringValue();
					confBBCredit = confBuff;
					recommendedBuff = dtoObject.getProperty("RecommendedBuffers").getStringValue();
					recommendedBuffValue = recommendedBuff;
					remainingBuff = dtoObject.getProperty("RemainingBuffers").getStringValue();
					remainingBuffValue = remainingBuff;
				}
			}
}
);

		th.start();
		try {
			th.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// configuredDesiredBBCredits becomes the port's buffers needed, which is the baseline the
		// key listeners compare against and confBBCredit is the credit used in validateInput.
		portObject.setFrameSize(frameSizeValue);
		portObject.setFillWord(fillWordValue);
		portObject.setBuffersNeeded(confBBCredit);
		portObject.setRecommendedBuffer(recommendedBuffValue);
		portObject.setRemainingBuff(remainingBuffValue);
		
		return frameSizeValue;
}


	/**
	 * Identifies the port by the switch WWN as SystemName and the port WWN as DeviceID, and lists
	 * the five properties that run() reads back, each set to "0".
	 */
	private Map getFCPortPropertyMap() {

		String portWwn = portObject.getWwn();
		String wwn = portObject.getSlot().getSwitch().getWwn();

		Collection properties = new ArrayList();
		properties.add(new Property("SystemCreationClassName", "0"));
		properties.add(new Property("SystemName", wwn));
		properties.add(new Property("CreationClassName", "0"));
		properties.add(new Property("DeviceID", portWwn));
		properties.add(new Property("FrameSize", new Integer(0).toString()));
		properties.add(new Property("FillWord", new Integer(0).toString()));
		properties.add(new Property("configuredDesiredBBCredits", new Integer(0).toString()));
		properties.add(new Property("RecommendedBuffers", new Integer(0).toString()));
		properties.add(new Property("RemainingBuffers", new Integer(0).toString()));
		return Property.convertPropertyCollectionToMap(properties);
	}

	/**
	 * Uses the same port key as getFCPortPropertyMap, plus a portbuffers property carrying speed,
	 * distance and frame size as three ValueMap entries; getUpdatedBuffers reads the reply's two
	 * buffer properties.
	 */
	private Map getUpdatedPortMap(String speed, String distance,
			String frameSize) {
		String portWwn = portObject.getWwn();
		String wwn = portObject.getSlot().getSwitch().getWwn();
		ValueMap portbufferValuemap = null;
		
		Collection properties = new ArrayList();
		properties.add(new Property("SystemName", wwn));
		properties.add(new Property("DeviceID", portWwn));
		Property property = new Property("portbuffers");
		portbufferValuemap = new ValueMap("portBufSpeed", speed);
		property.addValue(portbufferValuemap);
		portbufferValuemap = new ValueMap("portBufDistance", distance);
		property.addValue(portbufferValuemap);
		portbufferValuemap = new ValueMap("portBufFrameSize", frameSize);
		property.addValue(portbufferValuemap);
		properties.add(property);
		properties.add(new Property("RecommendedBuffers", "0"));
		properties.add(new Property("RemainingBuffers", "0"));
		return Property.convertPropertyCollectionToMap(properties);
	}


	/**
	 * When the WTWithoutEGMLicense mode is on, the distance combo and field are disabled and given
	 * an HTML tooltip. Otherwise the combo is enabled, and the distance field is enabled for every
	 * mode except L0:Normal and LE:<=10 Km.
	 */
	public void setBasicMode(boolean isEnable) {
		
		boolean isdisable = AccessController.getContext().getModeContext().isModeOn(EMMode.Type.WTWithoutEGMLicense);
		int dmMode = !isEnable?1:0;
		if(isdisable) {
			String egmMsg = "<html><body>Access to this and other advanced Web Tools features <br>requires installation  of the EGM license on this switch<br><br>EGM also enables you to clone zones,manage Trucking " +
					"<br>and establish iSCSI settings and more.<br>Contact your preferredstorage vendor for more details.<br><br>After installing the license, please re-start<br> Web Tools to activate the affected features.</body></html>";
			cmbMaxDis.setToolTipText(egmMsg);
			cmbMaxDis.setEnabled(false);
			desiredDistanceText.setEnabled(false);
			desiredDistanceText.setToolTipText(egmMsg);
		} else {
			cmbMaxDis.setEnabled(true);
			String selectedItem = (String) cmbMaxDis.getSelectedItem();
		    if ("L0:Normal".equals(selectedItem) || "LE:<=10 Km".equals(selectedItem)) {
		        desiredDistanceText.setEnabled(false);
		    } else {
		        desiredDistanceText.setEnabled(true);
		    }
		}
		updateUI();
		
	}
	
	public String getStrSpeed() {
		return (String) cmbSpeed.getSelectedItem();
	}

	public String getMaxAutoSpeed() {
        return (String) maxAuto.getSelectedItem();
    }
	
	/**
	 * Returns "0" when the port has no rate limit combo.
	 */
	public String getStrRateLimit(){
		String rate = "0";
	
			if(cmbRateLimit != null) {
			    return (String) cmbRateLimit.getSelectedItem();
			} else {
				return rate ;
			}
	}
	
	/**
	 * Handles speed changes: a label without Auto, such as "8G", resets auto-max to its first
	 * entry and disables it, while any Auto label enables it. With an Extended Fabric license the
	 * buffer counts are then recomputed for the new speed and the current distance text. It also
	 * runs when setPreviousStepInfo selects the speed.
	 */
	public void actionPerformed(ActionEvent e) {
        
        if (!cmbSpeed.getSelectedItem().toString().contains("Auto")) {
            maxAuto.setSelectedIndex(0);
            maxAuto.setEnabled(false);
        } else {
            maxAuto.setEnabled(true);
        }
        Switch switchInfo = AdvSwitchFactory.getInstance().getSwitch(false);
		if (switchInfo.hasExtendedFabricLicense()) {
			String distanceValue = desiredDistanceText.getText();
			getUpdatedBuffers(true, distanceValue);
		}
    }
	
    /**
     * Splits on commas, trims each entry and compares exactly: with "4G, 8G,16G", "8G" gives true
     * and "8g" gives false.
     */
    private boolean isSelectedSpeedSupported (String supportedSpeeds , String selectedSpeed) {
        String [] supportedSpeedArr = supportedSpeeds.split("\\,");
        String tmp;
        for(int i=0 ; i< supportedSpeedArr.length ; i++) {
            tmp = supportedSpeedArr[i];
            if( selectedSpeed.equals(tmp.trim())) {
                return true;
            }
        }
        return false;
    }
    
	/**
	 * This is class is added to restrict the Text fields to numbers only and to
	 * provide tool tip for validation of the specified values. TextField,
	 * accepting only numbers.
	 *
	 */
	class NumberDocument extends BBasicDocument {

        public NumberDocument(BTextField component) {
            super(component);
        }

        public void insertString(int offset, String string, AttributeSet a) throws BadLocationException {
            super.insertString(offset, string, a);
        }

		/**
		 * Accepts N/A in any case; otherwise only a non-empty digit string whose value is at most
		 * 65535. For example, "120" passes, "" fails, "70000" fails and "12a" fails the pattern.
		 */
		public boolean isValid(String str) {

			if (str.equalsIgnoreCase("N/A"))
				return true;

			if (!Pattern.matches("[0-9]*", str)) {

				return false;
			} else {
				if (str != null
						&& str.length() != 0
						&& Integer.parseInt(str) <= 65535) {
					return true;
				} else {
					return false;
				}
			}

		}
	}

	/**
	 * Recomputes buffers when a field loses focus. The flag decides whether the field's text is
	 * passed as the distance (desired distance field) or as the frame size (frame size field);
	 * gaining focus does nothing.
	 */
	class TextFieldFocusListener implements FocusListener {
		
		boolean isDistanceText = false;
		
		public TextFieldFocusListener(boolean isDistanceText) {
			this.isDistanceText = isDistanceText;
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {

			BTextField bt = (BTextField) e.getSource();

			if (!isDistanceText) {
				String frameSizeValue = bt.getText();
				getUpdatedBuffers(false, frameSizeValue);
			} else {
				String distanceValue = bt.getText();
				getUpdatedBuffers(true, distanceValue);
			}

		}
	}
	
	/**
	 * Asks the switch for recommended and remaining buffers for a speed, distance and frame size,
	 * and shows the answer in the two read-only fields. newVal replaces the distance when
	 * isDistance is true and the frame size otherwise; the other value comes from its field. The
	 * query thread is joined at once, so the caller, which for the listeners is the Swing event
	 * thread, waits for it.
	 */
	public void getUpdatedBuffers(boolean isDistance, String newVal){
		Map updatedMap = null;
		String distance = " " ;
		String frameSize = " ";
		if(isDistance) {
			distance = newVal;
			frameSize = frameSizeText.getText();
		} else {
			distance = desiredDistanceText.getText();
			frameSize = newVal;
		}
		
		String speed = null;
		
		// Only the fixed labels 1G to 16G map to numbers, for example "8G" to "8"; every other
		// label, auto-negotiate ones included, sends "0".
		String selectedSpeed = getStrSpeed();
		if (selectedSpeed.equalsIgnoreCase("1G")) {
			speed = "1";
		} else if (selectedSpeed.equalsIgnoreCase("2G")) {
			speed = "2";
		} else if (selectedSpeed.equalsIgnoreCase("4G")) {
			speed = "4";
		} else if (selectedSpeed.equalsIgnoreCase("8G")) {
			speed = "8";
		} else if (selectedSpeed.equalsIgnoreCase("10G")) {
			speed = "10";
		} else if (selectedSpeed.equalsIgnoreCase("16G")) {
			speed = "16";
		} else {
			speed = "0";
		}
		
		logger.debug("Speed ==>", new Object[] {speed});
		logger.debug("Distance ==>", new Object[] {distance});
		logger.debug("Frame Size ==>", new Object[] {frameSize});
		updatedMap = getUpdatedPortMap(speed, distance, frameSize);
		final Map updatedPortMap = updatedMap;
		Thread th = new Thread(new Runnable(){
			
			String recommendedBuff = null; 
			String remainingBuff=null;
			
			public void run() {
				
				DTO dtoObject = null;
				try {
					dtoObject = DaoFactory.getInstance().getDao(
							SessionInfo.getSessionContext(),
							new UrlDataSource(SessionInfo.getSessionUrl()),
							new DefaultResponseFilter()).getObject(new DtoImpl(
							"Obroren_SwitchFCPort", updatedPortMap));
				} catch (DaoException e) {
					// On failure the old recommendedBuffValue and remainingBuffValue stay and are
					// shown again below.
					logger.error("Error occured while getting the recommended and remaining buffer " + e.getMessage(), new Object[0]);
				}
				if (dtoObject != null) {
					recommendedBuff = dtoObject.getProperty("RecommendedBuffers").getStringValue();
					recommendedBuffValue = recommendedBuff;
					remainingBuff = dtoObject.getProperty("RemainingBuffers").getStringValue();
					remainingBuffValue = remainingBuff;
				}
			}
		});
		th.start();
		try {
			th.join();
		} catch (InterruptedException e) {
			logger.error("Thread Interrupted exception occured while getting recommended and remaining buffer", new Object[]{e.getMessage()});
			e.printStackTrace();
		}
		// The shared fields are read only after join, so these fields show either the new reply or
		// the previous values.
		recommendedText.setText(recommendedBuffValue);
		remainingText.setText(remainingBuffValue);
		
	}
	
}
