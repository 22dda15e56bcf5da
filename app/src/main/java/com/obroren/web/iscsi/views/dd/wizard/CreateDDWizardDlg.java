/*
 * Builds a three-step wizard dialog that creates a new DD, or edits the DD passed in as
 * selectedObject, and sends the result to the switch. The constructor picks the title and creates
 * the wizard model. launch() then builds the steps inside a SwingWorker while a progress window
 * runs, and only shows the dialog if every step was built. The steps receive this dialog and fill
 * the shared DDWizardModel, which is exposed through getWizardModel(). onFinish() copies the
 * selected DD sets and members from that model into a DDImpl and creates or updates it through a
 * DDDaoImpl built from the current SessionInfo.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.DDImpl;
import com.obroren.dm.ip.iscsi.dao.DDDaoImpl;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** 
 * Entry class to launch the DD wizard panel 
 * 
 */
public class CreateDDWizardDlg 
extends WizardDlg
implements ActionListener, CreateDDWizardConstant
{

	Frame _parent;
	DDWizardModel _ddWizardModel;
	Object _selectedObject; // DD being edited, null when creating a new DD
	/**
	 * Set in createWizardStep() from construct() and read in finished(); volatile so the flag is
	 * seen even if those two run on different threads.
	 */
	private volatile boolean _stepsFailed; // set when a wizard step could not be built
    
    
    /** 
     * Creates new CreateDDWizardDlg 
     */
    public CreateDDWizardDlg(final Frame parent, Object selectedObject)
    {
        super(parent, "");
        _parent = parent;
        _selectedObject = selectedObject;
        // A null selection means create mode. onFinish() tests the same field to choose between
        // createDomainObject and updateDomainObject.
        if ( _selectedObject == null ) {
        	super.setTitle("Create DD");
        }
        else {
        	super.setTitle("Edit DD");
        }
        // Created before launch() so the model already exists when the steps are built and start
        // reading or writing it.
        _ddWizardModel = new DDWizardModel();
        enableCancelButtonInLastStep(true);
        launch();
    }
    
    private void launch()
    {
    	WizardDlg.SwingWorker worker = 
    		new WizardDlg.SwingWorker() 
    		{
    			public Object construct() 
    			{ 
    				String message = "Please Wait";
    				String module = "DD";
					BProgressWindow window = 
    					new BProgressWindow(message, module , _parent);
					
					// Counting this method and createWizardStep(), construct() calls
					// increaseProgress() six times: five while the steps are built and once at the
					// end.
					window.start(8);
    				// create steps in the wizard
    				getContentPane().setLayout (new BorderLayout());
    				// The steps must be added before showDialog() runs the wizard, so they are
    				// built here rather than in finished().
    				createWizardStep(window);
    				setWizardDimension();
    				window.setActivity("Completed");
    				window.increaseProgress();
    				return window;
    			}
    			public void finished() 
    			{ 
    				// get() returns the progress window that construct() returned, so it can be
    				// stopped here whether the steps were built or not.
    				BProgressWindow window = (BProgressWindow)get();
    				window.stop();
    				// If any step failed to build, the dialog is disposed without ever being
    				// shown, and the user only sees this error message.
    				if (_stepsFailed) {
    					JOptionPane.showMessageDialog(_parent,
    							"The wizard could not be loaded.",
    							getTitle(), JOptionPane.ERROR_MESSAGE);
    					dispose();
    					return;
    				}
    				// bring up the dialog
    				showDialog();
    			}
    		} ;
    	worker.start();
    }
    
    public DDWizardModel getWizardModel() {
    	return _ddWizardModel;
    }
    public void setWizardDimension() 
    {
    	setResizable (false);
    	
    	// Fixed 620 x 500 default size. Because the dialog is not resizable, this is also its
    	// final size unless the base class chooses an optimal size.
    	Dimension dim = new Dimension(620, 500);
    	
    	setDefaultDlgSize (dim);
    	setRoadMapType (0);
        setRoadMapRatio (0.28);
    	
    }
    
    public void showDialog() 
    {
		// should set the title again
		super.setTitle (getTitle());
		setBlockGlass(new GlassPane(this));
		getContentPane().add(getMain(), BorderLayout.CENTER);

		/*--------------------------------------------------------- 
		 if total size is set by default dialog size, then use that size;
		 else use personal optimal size if ( m_useOptimalSize is set true ) 
		 -----------------------------------------------------------*/
		Dimension dim = (m_useOptimalSize ? getStepPreferredSize() :
											getDefaultDlgWindowSize());
		// With no size from either source, pack() sizes the dialog from its contents; otherwise
		// the chosen dimension is applied exactly.
		m_isAutoSize = (dim == null);
		if (m_isAutoSize)
		   pack();
		else
			setSize((int)dim.getWidth(), (int)dim.getHeight());
		Dimension sz = this.getSize (); 
		Dimension psz = this.getToolkit().getScreenSize();
		// Centres the dialog on screen, e.g. a 1280 x 1024 screen and a 620 x 500 dialog give a
		// location of (330, 262).
		this.setLocation((psz.width / 2) - (sz.width / 2),
							(psz.height / 2 ) - (sz.height / 2 ));
		// The wizard is started before the dialog is made visible, so the first step is in place
		// when it first appears.
		runWizard ();
		super.setVisible (true);		
		
	}
    
    /** 
     * Invoked when an action occurs.  
     */
    public void actionPerformed (ActionEvent e)
    {
    	super.actionPerformed (e);
    }
    
    /** 
     * Invoked before next button is dispalied on the last step 
     */
    public void nextButtonTextChange()
    {
    	// On the last step the Next button is relabelled so it reads as the action that commits
    	// the DD.
    	m_btnNext.setText ("Finish");
    }
    
    /** 
     * Invoked before finish button is dispalied on the last step 
     */
    public void finishButtonTextChange()
    {
    	m_btnFinish.setText ("Close");
    }
    
    /** 
     * Invoked when the prev button is activated
     */
    protected void onPrev () throws ValidationError
    {
    	super.onPrev();
    }
    
    /** 
     * Invoked when before the step gets activated
     */
    protected void preStepActivate(WizardStep currStep, WizardStep activatedStep)
    {
    	// set the previous step info
    	activatedStep.setPreviousStepInfo (currStep.getCurrentStepInfo ());
    }
    
    /**
     * Adds the steps in wizard order. Any exception stops the build, so later steps are not added,
     * and sets _stepsFailed so finished() shows the error instead of the dialog.
     */
    final void createWizardStep(BProgressWindow window)
    {
    	// define step objects, add each step to dialog
    	try {
    		window.setActivity("Processing First Step");
    		window.increaseProgress();
    		// Step 1 : Select the DD name and add the DD members to the DD
    		SelectInitiatorTargetStep step1 = 
    				new SelectInitiatorTargetStep(this, "Configure DD", 
    						_selectedObject, window);
    		window.setActivity("Processing First Step Completed");
    		window.increaseProgress();
    		super.addStep (step1);
    		window.setActivity("Processing Second Step");
    		window.increaseProgress();
    		// Step 2 : Select any DDSet to which this DD need to be added
    		AddDDToDDSetStep step2 = 
    				new AddDDToDDSetStep(this, "Add DD to DDSet(s)", 
    										_selectedObject);
    		super.addStep (step2);
    		
    		window.setActivity("Processing Second Step Completed");
    		window.increaseProgress();
    		window.setActivity("Processing Third Step");
    		window.increaseProgress();
    		// Step 3 : Confirm the creation of the dd with selected entries
    		DDConfirmationStep step3 = new DDConfirmationStep(this, 
    															"Confirmation");
    		super.addStep (step3);
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    		_stepsFailed = true;
    	}
    }
    /**
     * The member count is taken from the same list that becomes the DD's members, so the two
     * always agree for a given call.
     */
    private void setDDObject(DDImpl dd) 
    {
		dd.setAssociatedDDSets( 
				Arrays.asList(
						_ddWizardModel.getSelectedDDSets()));
		dd.setMemberCount(_ddWizardModel.getSelectedDDMembers().size());
		
		dd.setDDMembers(
				new Vector(
						_ddWizardModel.getSelectedDDMembers()));
    }
    /** 
     * Invoked when finish button is activated
     */
    protected void onFinish()
    throws ValidationError
    {
        
    	// The wait cursor is reset in the finally block and also on the error path before any
    	// message dialog is shown.
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
        	
        	DDDaoImpl ddDaoImpl = new DDDaoImpl(
        								SessionInfo.getSessionContext(),
            							new UrlDataSource(SessionInfo.getSessionUrl()),
            							new DefaultResponseFilter());
        	// With no selected DD a new DDImpl named from the model is created; otherwise the
        	// selected DD is updated.
        	if ( _selectedObject == null ) {
        		DDImpl ddImpl = new DDImpl(_ddWizardModel.getDDName());
	        	setDDObject(ddImpl);
	        	ddDaoImpl.createDomainObject(ddImpl);
	        	dispose();
        	}
        	else {
        		DDImpl ddImpl = (DDImpl)_selectedObject;
        		try {
        			// Edits are applied to a clone so the selected object keeps its old values
        			// until the update succeeds. If cloning is not supported, the selected object
        			// itself is changed.
        			ddImpl = (DDImpl)ddImpl.clone();
        		} catch(CloneNotSupportedException cne1) {
        			// fall back to updating the selected object itself
        		}
        		setDDObject(ddImpl);
	        	ddDaoImpl.updateDomainObject(ddImpl);
	        	dispose();
        	}
        	super.onFinish();
        }
        catch(Exception e) {
            e.printStackTrace();
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // A DaoException flagged as a warning counts as partial success: it shows a warning
            // and finishes the wizard like the normal path.
            if(e instanceof DaoException) {
                DaoException de = (DaoException) e;
                
                if(de.isWarning()) {
                    // partial success
                    StringBuffer userMessage;
                    String errorDialogTitle = "Succeeded with Warnings";
                    userMessage = new StringBuffer();
                    userMessage.append("\nReason: "); 
                    userMessage.append(ErrorInfo.getGUIFriendlyString
                            (e.getMessage(), 
                    	     40));
                    // Show error message now
                    JOptionPane.showMessageDialog(this, userMessage.toString(),
                            errorDialogTitle, JOptionPane.WARNING_MESSAGE);
                    
                    super.onFinish();
                    return;
                }
            }
            {
                // Any other failure only shows an error message. super.onFinish() is not called,
                // so the wizard stays open with the user's entries intact.
                String errorDialogTitle = "Failed";
                StringBuffer userMessage = new StringBuffer("");
                userMessage.append("\nReason: "); 
                userMessage.append(ErrorInfo.getGUIFriendlyString
                        (e.getMessage(), 
                		40));
                // Show error message now
                JOptionPane.showMessageDialog(this, userMessage.toString(),
                        errorDialogTitle, JOptionPane.ERROR_MESSAGE);
            }
            
        }finally {
        	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

    }
    
    /**
     * Main method for build/testing purpose 
     * @param args the command line arguments
     */
    public static void main(String args[]) 
    {
        System.out.println("Start --- Configure GigE Port WIzad. ");
        try {
            UIManager.setLookAndFeel (UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e) {}
        // Stand-alone launcher: it binds a session to the URL from the switch.url system property,
        // then opens the wizard in create mode.
        SwingUtilities.invokeLater(new Runnable() 
        { 
        	public void run() { 
        		BrcdJFrame fr = new BrcdJFrame();
        		URL url = null;
    		    Debug.setDebug("DA", true);
    		    
    		    try {
    		    	url = new URL(System.getProperty("switch.url", "http://203.0.113.10"));
    		    	SecureSANManager.bindPeerName(url.toString());
    		    	SecureSANManager mangaer = SecureSANManager.getInstance();
    		    	mangaer.verifyAuthen(new String[]{"root", "<password>"});
    		    	SessionInfo.setSessionUrl(url.toString());
    		    }
    		    catch(Exception e) {
    		    	System.out.println("main class " + e);
    		    }
    		    
        		new CreateDDWizardDlg(fr, null);
        	}
        });
    }
}
