/*
 * Swing tab that edits the AAA doc through a BasicAAAServicePanel inside the DocPanel frame.
 * setPanelFromDoc copies the doc into the inner panel; setDocFromPanel copies back only the values
 * that differ from the backup doc; apply queues a confirmation when servers were removed and then
 * defers to DocPanel.apply. The Apply button's access renderer is created in getSouthPanel and
 * released in finalize.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

/**
 * The panel for configuring the AAA service and RADIUS servers
 * @see AAAServiceDoc
 */
public class AAAServicePanel extends DocPanel {

	private final String DISPLAY_NAME = "AAA Service";
	private final String DOC_TIP = "Configure AAA Service and RADIUS servers"; 
	
	/**
	 * Inner panel that holds the actual controls; built once in the constructor.
	 */
	private BasicAAAServicePanel basPanel = null;
	
	/**
	 * Access renderer around the Apply button, activated in getSouthPanel and deactivated in
	 * finalize.
	 */
	private UIContextRenderer r_applyButton;
	
	public AAAServicePanel() {
		super();
		setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());

		basPanel = new BasicAAAServicePanel();
		// The context may be absent at construction, so setPanelFromDoc sets context and frame
		// again each time it runs.
		if(getContext() != null){
			basPanel.setParentContext((SwitchAdminContextIf)getContext());
			basPanel.setParentFrame(getContext().getAppletParentFrame());
		}
		add(basPanel, BorderLayout.CENTER);

		add(getSouthPanel(), BorderLayout.SOUTH);
		
	}
	
	public JPanel getSouthPanel() {
		JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		EmptyBorder border = getCommonButtonBorder();
		result.setBorder(border);
		BitSet membership = getEmptyCommonButtons();
		
		// The set bits choose which of DocPanel's common buttons are appended.
		membership.set(1);
		membership.set(2);
		membership.set(4);
		
		appendCommonButtons(result, membership);
		
		// Wraps the Apply button under the access key "SA_AAA_Apply_Btn" and activates it at once.
		r_applyButton = new DefaultUIContextRenderer(getApplyButton(),
				"SA_AAA_Apply_Btn");
		r_applyButton.beforeActive();
		
		return result;
	}
	
	public String getDisplayName(){
		return( DISPLAY_NAME);
	}
	
	public String getTip(){
		return( DOC_TIP);
	}
	
	/**
	 * Fields are written into the doc only when the panel differs from the backup doc, so
	 * unchanged fields keep the doc's values; errors go to showException rather than being thrown.
	 */
	protected void setDocFromPanel() throws DataFormatException
	{
		BitSet error = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			AAAServiceDoc ad = (AAAServiceDoc)getDoc();
			AAAServiceDoc bad = (AAAServiceDoc)getBackupDoc();
			
			if(ad == null){
				showException("AAAServicePanel: Doc is NULL");
				return;
			}
			if(basPanel == null){
				showException("AAAServicePanel: basPanel is NULL");
				return;
			}
						
			if(!basPanel.getPrimaryAAA().equals(bad.getPrimaryAAA())){
				ad.setPrimaryAAA(basPanel.getPrimaryAAA());
			}
			if(!basPanel.getBackupAAA().equals(bad.getBackupAAA())){
				ad.setBackupAAA(basPanel.getBackupAAA());
			}
						
			AAAServiceDoc.RadiusList aList = basPanel.getServerList();
			AAAServiceDoc.RadiusList bList = bad.getServerList();
			if(!aList.equals(bList)){
				ad.setServerList(aList);
			}
										
		} catch(Exception e) {

			Debug.print("AAAServicePanel: Exception in setDocFromPanel: " + e.getMessage());
			showException(e.getMessage());
		}
		
		return;
	}

	public void setPanelFromDoc()
	{
		try {
			AAAServiceDoc ad = (AAAServiceDoc)this.getDoc();
			AAAServiceDoc bad = (AAAServiceDoc)this.getBackupDoc();
			
			if(ad == null || bad == null){
				showException("AAAServicePanel: Doc is NULL");
				return;
			}
			
			
			// Selection is cleared with -1 after the new list is loaded, and button states are
			// refreshed last so they reflect the loaded data.
			basPanel.setServerList(ad.getServerList());
			basPanel.setPrimaryAAA(ad.getPrimaryAAA());
			basPanel.setMaxRADIUSCount(ad.getMaxRadius());
			basPanel.setBackupAAA(ad.getBackupAAA());
			basPanel.setSelectedRadiusIndex(-1);
			
			basPanel.setParentContext((SwitchAdminContextIf)getContext());
			basPanel.setParentFrame(getContext().getAppletParentFrame());
			
			basPanel.updateButtonState();
		}
		catch(Exception e){
							
			Debug.print("AAAServicePanel: Exception in setPanelFromDoc: " + e.getMessage());
			showException(e.getMessage());
		}
	}
	
	/** 
    *  check if has deleted radius,
    * if true, show confirm warning dialog
    */ 
    public int apply(){
    	
    	// Placeholder value that the result of super.apply always replaces.
    	int rc = -8;
    	AAAServiceDoc ad = (AAAServiceDoc)getBackupDoc();
    	AAAServiceDoc bad = (AAAServiceDoc)getBackupDoc();
    	StringBuffer warning = new StringBuffer();
    	
    	// Compares the backup list with the panel's current list; the message and flag are stored
    	// on DocPanel before super.apply runs.
    	if(ad.hasRemovedRADIUS(bad.getServerList(), basPanel.getServerList())){
    		warning.append("WARNING: You have chosen to remove one or more RADIUS server(s).\n"); 
    		warning.append("You will no longer be allowed to use the RADIUS server(s) to \n");
    		warning.append("login to this switch. Are you sure you want to make these changes?");
   			setDialogMessage( null, warning.toString());
   			setShowDialog( true);
    	}
	    	
    	rc = super.apply();
		// A return of 0 means success, after which the shown content is refreshed.
		if( rc==0) {
    		showContent();
		}

		grabFocus();
		return( rc);
	}
    
    protected void finalize() throws Throwable {
    	r_applyButton.afterDeactive();
    	super.finalize();
    }
    
    /**
     * Standalone harness: shows the panel in a tab of a 500×500 frame and exits the JVM when the
     * window closes.
     */
    public static void main( String[] args) {
		JFrame frame = new JFrame( "AAA Service Test");
		frame.addWindowListener( new WindowAdapter() {
			public void windowClosing ( WindowEvent event) {
				System.exit( 0);
			}
		});
		final JTabbedPane tabPane = new JTabbedPane();
		final AAAServicePanel docPane = new AAAServicePanel();
		tabPane.addTab( docPane.getDisplayName(), docPane);
		frame.getContentPane().setLayout( new BorderLayout());
		frame.getContentPane().add( tabPane, BorderLayout.CENTER);
		frame.setSize( 500, 500);
		frame.setVisible( true);
	}

}
