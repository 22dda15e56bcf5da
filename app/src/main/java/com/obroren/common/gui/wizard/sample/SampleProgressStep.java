package com.obroren.common.gui.wizard.sample;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

/**
 * SampleProgressStep is a sample implementation of AbstractWizardStep that 
 * displays a progressbar for a wizard task that may take some time.
 */
public class SampleProgressStep extends AbstractWizardStep
	implements ActionListener  {

	//	 set default attributes
	private static String defaultStepName = "Progress";
	private static String defaultLabel = "Please wait...";
	private static int defaultMinValue = 0;
	private static int defaultMaxValue = 100;
	private int m_Current = 0;
	private JProgressBar m_progressBar = null;
	private JLabel m_progressLabel = new JLabel();
	
	/**
	 * Default Constructor: Creates a progress bar panel with minimum value of
	 *  0 and maximum value of 100. Does not use a Wizard Dialog.
	 */
	public SampleProgressStep(){
		this(defaultStepName,defaultLabel);
	}
	
	/**
	 * Minimal constructor: Creates an indeterminate progress bar.
	 * 
	 * @param stepName  the step name
	 * @param labelText the string text for the progress label
	 */	
	public SampleProgressStep(String stepName, String labelText){
		// Uses no wizard dialog, so the navigation buttons are left as they are and no status
		// change is reported.
		this(null, stepName, labelText,
			defaultMinValue,defaultMaxValue , true);
	}
	
	/**
	 * 	Minimal constructor. Uses default label.
	 * 
	 * @param wizard	the Wizard Dialog
	 * @param stepName	the step name
	 * @param isIndeterminate  determines the progress bar style
	 * 			true:		Has an animation with no limits
	 * 			false:	Has a determinate value that increases progressively.	
	 */	
	public SampleProgressStep( WizardDlg wizard, String stepName, boolean isIndeterminate){
		this(wizard, stepName, defaultLabel,
			defaultMinValue,defaultMaxValue , isIndeterminate);
	}

	/**
	 * Minimal Constructor: Creates a determinate progress bar - defines
	 * minimum and maximum value. Does not use a Wizard Dialog
	 * 
	 * @param stepName	the step name
	 * @param labelText	the string text for the progress label
	 * @param minValue	minimum value
	 * @param maxValue	maximum value
	 */
	public SampleProgressStep( String stepName, String labelText, int minValue, int maxValue){
		this(null, stepName, labelText, minValue,  maxValue , false);
	}
		
	/**
	 * Minimal Constructor: Creates an indeterminate panel.
	 * 
	 * @param wizard the Wizard Dialog
	 */
	public SampleProgressStep( WizardDlg wizard ){
		this( wizard, defaultStepName, defaultLabel,
			defaultMinValue,defaultMaxValue , true);
	}
	
	
	/**
	 *  Minimal Constructor: Uses default maximum and minimum values.
	 * 
	 * @param wizard	the Wizard Dialog
	 * @param stepName	the step name
	 * @param label		the string text for the progress label
	 * @param isIndeterminate  determines the progress bar style
	 * 			true:		Has an animation with no limits
	 * 			false:	Has a determinate value that increases progressively.
	 */
	public SampleProgressStep( WizardDlg wizard, String stepName, String label, boolean isIndeterminate){
		this(wizard, stepName, label,
			defaultMinValue,defaultMaxValue , isIndeterminate);
	}
	
	
	/**
	 * Minimal Constructor: Creates a progress bar panel with non-indeterminate progress bar.
	 * 
	 * @param wizard		the Wizard Dialog
	 * @param stepName	the step name
	 * @param labelText	the string text for the progress label
	 * @param minValue	minimum value
	 * @param maxValue	maximum value
	 */
	public SampleProgressStep( WizardDlg wizard, String stepName,
			String labelText, int minValue, int maxValue){
		this(wizard, stepName, labelText, minValue,  maxValue , false);
	}
	
	
	/**
	 * Creates a progress bar panel.
	 * 
	 * @param wizard	the Wizard Dialog
	 * @param stepName	the step name
	 * @param labelText	the string text for the progress label
	 * @param minValue	minimum value
	 * @param maxValue	maximum value
	 * @param isIndeterminate determines the progress bar style
	 * 			true:		Has an animation with no limits
	 * 			false:	Has a determinate value that increases progressively.	
	 */
	public SampleProgressStep( WizardDlg wizard, String stepName, String labelText,
			int minValue, int maxValue, boolean isIndeterminate ) {
		// The bar's minimum is taken from m_Current, which starts at minValue, so updates count up
		// from there.
		super(wizard, stepName);
		
		// create the visible part of the progress bar step

		m_Current = minValue;

		// BoxLayout must be given the container it lays out; sharing it with another container
		// makes layout fail.
		setLayout(
			 new BoxLayout(SampleProgressStep.this, BoxLayout.Y_AXIS));
		add(Box.createVerticalStrut(20));

		// setup the progress label
		m_progressLabel.setText(labelText);
		m_progressLabel.setHorizontalAlignment(SwingConstants.LEFT);
		m_progressLabel.setVerticalAlignment(SwingConstants.TOP);
		add(m_progressLabel);

		//setup the progress bar
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout());
		m_progressBar = new JProgressBar();
		m_progressBar.setPreferredSize(new Dimension(280,20));
		m_progressBar.setMinimum(m_Current);
		m_progressBar.setMaximum(maxValue);
		m_progressBar.setValue(m_Current);
		m_progressBar.setIndeterminate(isIndeterminate);
		p.add(m_progressBar);

		JButton stop = new JButton("Stop");
		stop.addActionListener(this);
		stop.setMnemonic(KeyEvent.VK_S);
		p.add(stop);

		add(Box.createVerticalStrut(20));
		add(p);

		//set the size
		setPreferredSize(new Dimension(310,130));
		// Navigation stays disabled until setDone or the Stop button enables it; without a dialog
		// the buttons are not touched.
		if (wizard != null) {
			setPreviousButtonEnabled(false);
			setNextButtonEnabled(false);
		}
				
		validate();
	}
	
	/**
	 * Simulates a background task and displays its progress. 
	 */
	public void startWork(){
		try{
			int i=0;
			while(i < 20){
				Thread.sleep(500);
				
				// Splits the range into 20 equal steps using integer division: 0 to 100 gives 5
				// per tick and reaches 100; 0 to 50 gives 2 per tick and reaches only 40 before
				// setDone.
				int count = (m_progressBar.getMaximum() - m_progressBar.getMinimum()) / 20;
				System.out.println("count = " + count);
	
				// update the progress
				updateProgress(count);
				i++;
			}
			
			// finished some work
			setDone();
			
		}catch(Exception e){}
	}

	/**
	 * Starts the work once the step has been activated.
	 */
	public void postActivated(){
		// Runs the whole simulated task inside this call, so it returns only after about 10
		// seconds and setDone.
		startWork();
	}

	/**
	 * Marks the work as finished when leaving the step.
	 */
	public void deactivated(){
		// setDone may run a second time here; m_Current then stays at the maximum.
		setDone();
	}
	
	/**
	 * Stops the progress step.
	 * @param e		the invoked event
	 */
	public void actionPerformed( ActionEvent e ) {
		// Resets only what the bar shows; m_Current keeps its count. Previous is enabled and Next
		// disabled, so after Stop the step can only be left backwards.
		setpProgressText("Stopped");

		// reset the value back to start
		m_progressBar.setIndeterminate(false);
		m_progressBar.setValue(m_progressBar.getMinimum());

		setPreviousButtonEnabled(true);
		setNextButtonEnabled(false);
		if (getWizardDlg() != null)
			getWizardDlg().stepStatusChanged(SampleProgressStep.this);
	}

	/**
	 * Changes the text of the progress step panel.
	 * @param text		the string text to replace the progress label
	 */
	public void setpProgressText( String text) {
		// A null text shows as empty.
		m_progressLabel.setText(text == null ? "" : text);
	}

	/**
	 * Updates the progress bar based on the incremental value argument and 
	 * repaints the progress bar component.
	 * @param increment		the incremental progress value
	 */
	public synchronized void updateProgress(int increment) {
		m_Current += increment;
		m_progressBar.setValue(m_Current);
		Rectangle r = m_progressBar.getBounds();
		m_progressBar.paintImmediately(r);
		validate();
	}

	/**
	 * 	Updates the progress step panel when the step is finished.
	 */
	public void setDone() {
		// stop the animation
		m_progressBar.setIndeterminate(false);

		//set the complete state
		updateProgress(m_progressBar.getMaximum() - m_Current);

		// The update above brings m_Current up to the maximum, so the bar shows the full range.
		m_progressLabel.setText("Finished work");

		// enable the previous and next buttons
		setPreviousButtonEnabled(true);
		setNextButtonEnabled(true);

		// Lets the dialog pick up the new button states; this is skipped when the step has no
		// dialog.
		if (getWizardDlg() != null)
			getWizardDlg().stepStatusChanged(SampleProgressStep.this);
	}

}
