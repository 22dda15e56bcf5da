/*
 * Shows a multi-step wizard for configuring a GigE port's IP interfaces, IP routes and FCIP
 * tunnels, either for all tunnels on the port or for one tunnel. ProgressThread first shows a
 * progress dialog on the event thread. It then pauses, builds the model from a clone of the port
 * off the event thread, and queues createWizardSteps followed by showDialog back on the event
 * thread. Once the wizard runs, actionPerformed and onPrev change navigation based on the current
 * step's title: they remove the tunnel-configuration step when tunnels are skipped, lock the
 * Report step's Previous button and restore the Next label. The steps live in fields step1 to
 * step7, and getStep hands them out by number.
 */
package com.obroren.web.fcip.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.GigEPortImpl;
import com.obroren.gui.common.BrcdJFrame;
import com.obroren.web.common.gui.ProgressBarDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Wizard dialog for GigE port configuration. Each constructor sets the title and starts a
 * ProgressThread. That thread builds the model, then queues building the steps and showDialog on
 * the Swing event thread, so the constructor returns before the wizard appears.
 */
public class ConfigureGigEPortWizardDlg extends WizardDlg implements ActionListener,
                                                                     ConfigureGigEPortWizardConstant
{
 
   
    /**
     * ProgressThread class : used to sleep wizard for sometime then 
     *                        do the actual wizard launch calculation.
     */
   public static class ProgressThread extends Thread
   {
       /**
        * Port the model is built from; run clones it rather than passing it on directly.
        */
       GigEPort gigePort = null;
       /**
        * -1 selects the all-tunnels model and step list; any other value is passed to the
        * single-tunnel model constructor.
        */
       int tunnelId = -1;
       /**
        * Only read and written through the synchronized methods below, so a write made on one
        * thread is seen by the other.
        */
       private boolean stopRequestFlag;
       /**
        * Dialog whose model field and steps this thread fills in.
        */
       final ConfigureGigEPortWizardDlg wizardDlg;
       
       /**
        * Only stores its arguments; the caller must call start to launch the wizard.
        */
       ProgressThread(ConfigureGigEPortWizardDlg wizardDlg, GigEPort gigePort, int tunnelId)
       {
           this.wizardDlg = wizardDlg;
           this.gigePort = gigePort;
           this.tunnelId = tunnelId;
       }
       
       /**
        * The loop body runs once: it calls requestStop partway through, so the condition fails on
        * the next check and isDone is never needed to end it.
        */
       public void run() 
       {
          boolean isDone = false;
          while(!isStopRequested() && !isDone)
          {
            // Begin task by initializing progress bar
            final Dimension dim = new Dimension(400,100);
            // A one-element array lets the anonymous Runnable hand the dialog back, because
            // captured locals must be final; it stays null if the invokeAndWait below fails.
            final ProgressBarDialog[] dialog = new ProgressBarDialog[1];
            try{
                // invokeAndWait blocks this thread until the progress dialog is built and shown,
                // so dialog[0] is set before the later task reads it.
                SwingUtilities.invokeAndWait(new Runnable()
                        {
                            public void run() 
                            {
                                dialog[0] = new ProgressBarDialog(wizardDlg.m_parent, 
                                                                  "Launching GigE Port Configuration Wizard . . .",dim);
                                dialog[0].setVisible(true);
                                dialog[0].toFront();
                                dialog[0].showTime();
                            }
                        });
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            catch(InvocationTargetException e)
            {
                e.printStackTrace();
            }
            try{ 
                // Holds this worker thread, not the event thread, for one second before the model
                // is built, while the progress dialog stays on screen.
                Thread.sleep(1000);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
           
            // Do actual calculation the Configure GigE Port Wizard need for drawing itself.
            requestStop();
            // Both casts below need the clone to be a GigEPortImpl; any other GigEPort
            // implementation throws ClassCastException here.
            GigEPort clonePort = (GigEPort)gigePort.clone();
            // Chooses between the eight-tunnel model and the single-tunnel model that records
            // tunnelId.
            if(tunnelId==-1){
            wizardDlg.m_WizardModel = new ConfigureGigEPortWizardModel((GigEPortImpl)clonePort);
            }
            else {
            wizardDlg.m_WizardModel = new ConfigureGigEPortWizardModel((GigEPortImpl)clonePort,tunnelId ); 
            }
            
           // Build the steps and run the actual Configure GigE Port wizard dialog.
            SwingUtilities.invokeLater(new Runnable()
                    {
                        // Runs on the event thread after the model assignment above, so
                        // createWizardSteps can read m_WizardModel.isSingleTunnel.
                        public void run() 
                        {
                            // Steps must exist before showDialog, since showDialog adds the main
                            // panel and calls runWizard.
                            wizardDlg.createWizardSteps(tunnelId != -1);
                            // Null only when invokeAndWait failed to create the progress dialog.
                            if(dialog[0] != null)
                                dialog[0].dispose();
                            // The progress dialog is disposed before this call, so only the wizard
                            // stays on screen.
                            wizardDlg.showDialog();
                        }
                    });
            
           
          }
       }
       
       /**
        * Paired with isStopRequested; both lock on the thread object, and run calls this before it
        * builds the model.
        */
       public synchronized void requestStop() 
       {
           stopRequestFlag = true;
       }

       private synchronized boolean isStopRequested() 
       {
           return stopRequestFlag;
       }
    
   }// End of  ProgressThread Class 
   
   // Configure GigE Port wizard model and all wizard steps.
   private ConfigureGigEPortWizardModel m_WizardModel;
   
   /**
    * Step fields stay null until createWizardSteps runs; step4 also stays null when the model is
    * single-tunnel.
    */
   private ConfigureGigEPortOverviewStep step1;
   private ConfigureGigEPortIPInterfaceStep step2;
   private ConfigureGigEPortIPRouteStep step3;
   private ConfigureGigEPortSelectTunnelStep step4;
   private ConfigureGigEPortFCIPTunnelConfigStep step5;
   private ConfigureGigEPortConfirmationStep step6;
   private ConfigureGigEPortReportStep step7;
   
   // Wizard x and y param
   private static int lx = 0;
   private static int ly = 0;
   /**
    * Owner of the progress dialog that ProgressThread opens.
    */
   private BrcdJFrame m_parent;
   
   
   /*
    * Creates and displays wizard window.
    */
   public ConfigureGigEPortWizardDlg(GigEPort gigePort, BrcdJFrame parent)
   {
	   // The empty title passed here is replaced just below.
	   super(parent,"");
	   m_parent = parent;
	   // Example: port 1 gives "GigE Port # 1 - Configuration"; no slot number is shown in this
	   // form.
	   super.setTitle("GigE Port # " +gigePort.getPortNumber() + " - Configuration");

      // Start execution.
       ProgressThread thread = new ProgressThread(this, gigePort, -1);
       // start returns at once, so this constructor finishes before the model, the steps or the
       // wizard exist.
       thread.start( );
        
       
       
      
   }
   
   /*
    * Creates and displays wizard window for a single FCIP tunnel.
    */
   public ConfigureGigEPortWizardDlg(GigEPort gigePort, int tunnelID, BrcdJFrame parent)
   {
    
	   // The placeholder title is overwritten below once the port and tunnel text is built.
	   super(parent," - Configuration");
	   m_parent = parent;
	   
	   String gigePortStr = "GE Port # ";
	   // A slot prefix is added only for slots above 0: slot 2 and port 1 give "GE Port # 2/1",
	   // while slot 0 and port 1 give "GE Port # 1".
	   if(gigePort.getSlotNumber() > 0)
		   gigePortStr += gigePort.getSlotNumber() + "/";
	   gigePortStr += gigePort.getPortNumber();
	   
	   // Example: slot 2, port 1 and tunnel 3 give "GE Port # 2/1, FCIP Tunnel # 3 -
	   // Configuration".
	   super.setTitle(gigePortStr + ", FCIP Tunnel # "+ tunnelID + " - Configuration");
	   
	   // Start execution.
	   
	   ProgressThread thread = new ProgressThread(this, gigePort, tunnelID);
	   thread.start( );
	   
   }
   
   /**
    * Fixes the default size at 900 by 550 and turns off resizing.
    */
   public void setWizardDimension(){
       setResizable(false);
       final Dimension dim = new Dimension(900,550);
       setDefaultDlgSize(dim);
       setRoadMapType(0);
       setRoadMapRatio(0.28);
   }

   /**
    * Runs on the event thread from ProgressThread, after createWizardSteps, because it places and
    * starts the already-built steps.
    */
   public void showDialog()
   {
      super.setTitle(this.getTitle());
      setBlockGlass(new WizardDlg.GlassPane(this));
      getContentPane().add(getMain(),BorderLayout.CENTER);
      // The size comes from the steps' preferred size or from the default window size; when that
      // is null, pack sizes the dialog to its contents instead.
      Dimension dim = (m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize());
      m_isAutoSize = dim == null;
      if(m_isAutoSize) {
          pack();
      }  else {
          setSize((int) dim.getWidth(), (int)dim.getHeight());
      }
      
      // center dialog relative to screen
      final Dimension sz = getSize();
      final Dimension psz = this.getToolkit().getScreenSize();
      // Centers the dialog on the screen: a 1280x1024 screen and a 900x550 dialog give the
      // location (190, 237).
      this.setLocation(psz.width/2 - sz.width/2, psz.height/2 - sz.height/2);

      // start execution
      runWizard();
      // runWizard runs before show, so the first step is already in place when the window appears.
      super.show();
   }
   
    public void actionPerformed(final ActionEvent e)
    {
        // Only Next presses get extra handling; every event still reaches the superclass at the
        // end.
        if(e.getSource() == m_btnNext){
            // When leaving the confirmation step, the following step's Previous button is disabled
            // so the user cannot return to confirmation from the Report step.
            if(getCurrentStep().getStepTitle().equalsIgnoreCase("Confirmation and Save to Switch")){
                final AbstractWizardStep nextstep = (AbstractWizardStep) getNextStep();
                nextstep.setPreviousButtonEnabled(false);
            }  
            
            // The title test protects the step4 access: a step titled Select Tunnel exists only
            // when step4 was created, so step4 is never null here.
            if(getCurrentStep().getStepTitle().equalsIgnoreCase("Select Tunnel") && step4.isSkipTunnelConfig){
                // Removing step5 before the superclass handles Next makes the confirmation step
                // come straight after Select Tunnel.
                super.removeStep(step5);
            }
        }
        // Done after the step changes above so the superclass navigates the updated step list.
        super.actionPerformed(e);
    }
    
    
    /**
     * Relabels Next as Finish; onPrev puts the original label back when the user goes back from
     * the confirmation step.
     */
    public void nextButtonTextChange(){
        m_btnNext.setText("Finish");
    }
    
    public void finishButtonTextChange(){
        m_btnFinish.setText("Close");
    }
    /**
     * Going back from the confirmation step undoes the Finish label set by nextButtonTextChange
     * before the superclass moves to the previous step.
     */
    protected void onPrev() throws ValidationError
    {
      if(getCurrentStep().getStepTitle().equalsIgnoreCase("Confirmation and Save to Switch"))
         m_btnNext.setText("Next >>");
      super.onPrev();
        
    }

    
    /*
    * Hook for step processing. It is called prior to step activate with
    * currstep being the step we step from and activestep - the step we
    * step to.
    */
   protected void preStepActivate(final WizardStep currStep, final WizardStep activestep)

   {
     // Hands the summary of the step being left to the step being entered, so data can flow
     // forward between steps.
     activestep.setPreviousStepInfo( currStep.getCurrentStepInfo()); 
   }
   
   /**
    * Create Wizard steps.
    *
    */
    private void createWizardSteps(boolean p_isSingleTunnelConfig)
    {
        // Create overview step
        step1 = new ConfigureGigEPortOverviewStep(this, "Overview");
        // The order of the addStep calls sets the order of the wizard's steps.
        super.addStep(step1);    
        step2 = new ConfigureGigEPortIPInterfaceStep(this, "Configure IP Interfaces");
        super.addStep(step2);  
        step3 = new ConfigureGigEPortIPRouteStep(this, "Configure IP Routes");
        super.addStep(step3); 
        // Select Tunnel is added only for the all-tunnels model, giving 7 steps there and 6 in
        // single-tunnel mode.
        if(!m_WizardModel.isSingleTunnel()){
            step4 = new ConfigureGigEPortSelectTunnelStep(this, "Select Tunnel");
            super.addStep(step4);  
        }
        // Always added here; actionPerformed may remove it later when Select Tunnel chooses to
        // skip tunnel configuration.
        step5 = new ConfigureGigEPortFCIPTunnelConfigStep(this, "FCIP Tunnel Configuration");
        super.addStep(step5); 
        step6 = new ConfigureGigEPortConfirmationStep(this, "Confirmation and Save to Switch");
        super.addStep(step6); 
        step7 = new ConfigureGigEPortReportStep(this, "Report");
        super.addStep(step7); 
    }

    /**
     * Numbers 1 to 7 map to the step fields and any other number returns step1; 4 returns null in
     * single-tunnel mode, and every number returns null before createWizardSteps has run.
     */
    public AbstractWizardStep getStep(int step){
        switch (step){
        case 1:
            return step1;
        case 2:
            return step2;
        case 3:
            return step3;
        case 4:
            return step4;
        case 5:
            return step5;
        case 6:
            return step6;
        case 7:
            return step7;
        default:
            return step1;
        }
    }
	  /**
     * Main for testing.
     */
    public static void main(final String[] args)
    {
        // Only sets the look and feel and queues an empty task; it never builds a wizard.
        System.out.println("Start --- Configure GigE Port WIzad. ");    
        try
        {
            // A failure here is ignored and the default look and feel stays in use.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e)
        {
            // skip
        }
        // The queued task has an empty body.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run() 
            {
            }
        });
        System.out.println("End --- Configure GigE Port WIzad. ");
    }
    
    /**
     * Null until ProgressThread assigns the model; that assignment happens off the event thread,
     * before the steps are created.
     */
    public ConfigureGigEPortWizardModel getWizardModel(){
        return m_WizardModel;
    }
}
