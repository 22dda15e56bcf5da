/*
 * Shows the iSCSI sessions of one initiator, virtual target or port in a table, with a button bar
 * and a popup menu for deleting sessions, refreshing the table and opening a modal statistics
 * dialog for one session. The constructor stores the model and builds the widgets, but the table
 * starts empty; updateGUI fills it by loading rows through SessionsTableModel on a SwingWorker and
 * then repainting on the event thread. While the tab is on screen it listens to the session
 * container and to its initiator or target, and each change reruns setModel and then updateGUI.
 * Failures are passed to the main panel's handleError and are not thrown.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.table.BColumnResizer;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DomainObject;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.dm.ip.iscsi.SessionContainer;
import com.obroren.dm.ip.iscsi.SessionFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class SessionsTab extends JPanel implements ModelChangeListener,
													MouseListener
{
	/**
	 * Set by setModel and never cleared; when more than one of initiator, vt and port is set,
	 * updateGUI uses the first set one in that order.
	 */
	ISCSIInitiator initiator;
	VirtualTarget vt;
	/**
	 * A non-null port makes this a port tab, which createGUI builds without the two delete
	 * buttons.
	 */
	ISCSIPort port;
	BFoldableActionBar buttonPanel;	
	SessionsTableModel tableModel;
	SessionsTable table;
    JDialog statsDialog;
    /**
     * Panel currently shown in statsDialog; the window listener stops and restarts its refreshing,
     * so it must be set before the dialog is first shown.
     */
    ISCSISessionStatsPanel statsPanel;
    private SessionContainer sessionContainer;
    /**
     * False while the statistics dialog is open, true once its window has been closed.
     */
    boolean dialogClosed = true;
	IscsiAdminApplet parentApplet = 
    					(IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
	/**
	 * Caches one statistics panel per Session, so reopening the dialog for the same session
	 * refreshes the existing panel instead of building a new one.
	 */
	private HashMap sessionStatsPnls;
	/**
	 * Access-control renderers for the delete controls, created in applyRBAC and kept so finalize
	 * can deactivate them.
	 */
	private UIContextRenderer r_deleteBtn;
	private UIContextRenderer r_deleteAllBtn;
	private UIContextRenderer r_deleteMenuItem;
	private UIContextRenderer r_deleteAllMenuItem;

	public SessionsTab(Object model) 
    {
    	this.sessionContainer = SessionFactory.getInstance().getSessionContainer(false);
    	this.sessionStatsPnls = new HashMap();
    	try
    	{
    		// Both the given model and the container are scanned for errors before any widget is
    		// built.
    		IscsiMainPanel.scanErrorsInDataModel((DomainObject)model);
    		IscsiMainPanel.scanErrorsInDataModel(sessionContainer);
	    	// setModel must run before createGUI, because createGUI reads port to decide which
	    	// buttons to add.
	    	setModel(model);
	        createGUI();
    	}
		catch (Exception ex)
		{
			parentApplet.getMainPanel().handleError(ex);
		}
    }
    
	private void createGUI() throws Exception
	{
		setLayout(new BorderLayout());
		// Port tabs get only View Statistics and Refresh; initiator and target tabs also get
		// Delete and Delete All.
		if(port == null)
        	createMenuItemPanel(new SessionTabMenuActionListener(), false);
        else
        	createMenuItemPanel(new SessionTabMenuActionListener(), true);
		
		// A null model matches none of the model types, so the table starts with no rows and the
		// row check below leaves Delete All disabled until updateGUI loads data.
		tableModel = new SessionsTableModel(null);
		add(buttonPanel, BorderLayout.NORTH);
		table = new SessionsTable(tableModel);
		table.getSelectionModel().addListSelectionListener(
				new ISCSITableSelectionListener(buttonPanel, table));
		table.addMouseListener(this);
		BColumnResizer.adjustColumnPreferredWidths(table);
		add(table.getTableWithCustomHeader(), BorderLayout.CENTER);
        if(tableModel.getRowCount() > 0)
        	buttonPanel.setButtonEnabled("Delete All", true);
		
        // One modal dialog is built per tab and reused for every session; doAction swaps its
        // content pane.
        statsDialog = new JDialog(new Frame(), "iSCSI Session Statistics", true);
        statsDialog.setModal(true);
        // Closing is left to WindowEventListener, which hides the dialog and stops the panel's
        // refresher instead of disposing of the dialog.
        statsDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        statsDialog.addWindowListener(new WindowEventListener(this));
        statsDialog.setSize(new Dimension(950, 600));
        statsDialog.setLocationRelativeTo(parentApplet.getMainPanel().getParentFrame());
	}
    
	private void createMenuItemPanel(ActionListener l, boolean isPortTab)
    {
		buttonPanel = new BFoldableActionBar();
                                
        if(!isPortTab)
        {
	        buttonPanel.addActionButton("Delete", 
	        					"Delete Selected Session(s)", "Delete", 'D', l);
	        buttonPanel.addActionButton("Delete All", 
						"Delete All Sessions", "Delete All", 'A', l);
	        buttonPanel.addSeparator();
        }
        
		buttonPanel.addActionButton("View Statistics", 
							"View Session Statistics", "View Statistics", 'S', l);
                                        
        buttonPanel.addActionButton("Refresh", 
											"Refresh Sessions Table", "Refresh", 'R', l);
        
        //begin: setting buttons to be initially disabled
        buttonPanel.setButtonEnabled("Delete", false);
        buttonPanel.setButtonEnabled("Delete All", false);
        buttonPanel.setButtonEnabled("View Statistics", false);
        //end: setting buttons to be initially disabled
        try{
        	// Runs after the buttons are added, since applyRBAC walks the bar's buttons by their
        	// labels.
        	applyRBAC();
        }catch (Exception ex)
		{
			parentApplet.getMainPanel().handleError(ex);
		}
    }
	
    /**
     * Fetches the session's TCP connections first, reporting a failure but carrying on. It then
     * returns the cached panel after calling its updateGUI, or builds, caches and returns a new
     * panel bound to statsDialog. doAction calls it from the worker thread.
     */
    final ISCSISessionStatsPanel getSessionStatsPanel(Session session)
    {
        try
        {
            SessionFactory.getTCPConnections(session);
        }
        catch(Exception e)
        {
            parentApplet.getMainPanel().handleError(e);            
        }
        ISCSISessionStatsPanel pnl = 
                        (ISCSISessionStatsPanel)sessionStatsPnls.get(session);
        if(pnl == null)
        {
            pnl = new ISCSISessionStatsPanel(statsDialog, session);
            sessionStatsPnls.put(session, pnl);
        }
        else
        {
            pnl.updateGUI();
        }
    
        return pnl;
    }
    
	private void applyRBAC() throws Exception
	{
		// Matches controls by label, ignoring case, so Delete and Delete All each get one renderer
		// per control type, all under the same action key. A port tab adds neither label, so no
		// renderer is made there.
		Collection buttons = buttonPanel.getButtons();
		AbstractButton butt;
		if(buttons == null)return;
		for(Iterator it = buttons.iterator(); it.hasNext();){
			butt = (AbstractButton)it.next();
					
			if("Delete".equalsIgnoreCase(butt.getText()))
			{
				if(butt instanceof JButton){
					r_deleteBtn = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
					r_deleteBtn.beforeActive();
				}else if(butt instanceof JMenuItem){
					r_deleteMenuItem = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
					r_deleteMenuItem.beforeActive();
				} 
			}else if("Delete All".equalsIgnoreCase(butt.getText())){
				if(butt instanceof JButton){
					r_deleteAllBtn = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
					r_deleteAllBtn.beforeActive();
				}else if(butt instanceof JMenuItem){
					r_deleteAllMenuItem = new DefaultUIContextRenderer(butt, "IA_Session_Delete_Action");
					r_deleteAllMenuItem.beforeActive();
				} 
			}
			
		}
	}
	
	/**
	 * Ends each renderer that applyRBAC activated; a null field means that control was never
	 * found.
	 */
	protected void finalize()
		throws Throwable
	{
		if(r_deleteBtn != null)
			r_deleteBtn.afterDeactive();
		if(r_deleteAllBtn != null)
			r_deleteAllBtn.afterDeactive();
		if(r_deleteMenuItem != null)
			r_deleteMenuItem.afterDeactive(); 
		if(r_deleteAllMenuItem != null)
			r_deleteAllMenuItem.afterDeactive();
		super.finalize();
	}
	
	/**
	 * Fills only the field that matches the model's type and clears none of the others. A
	 * SessionContainer replaces the container, and any other type is ignored.
	 */
	public void setModel(Object model)
	{
		if(model instanceof SessionContainer)
			sessionContainer = (SessionContainer)model;
		if(model instanceof ISCSIInitiator)
			initiator = (ISCSIInitiator)model;
		else if(model instanceof VirtualTarget)
			vt = (VirtualTarget)model;
		else if(model instanceof ISCSIPort)
			port = (ISCSIPort)model;
	}

	/**
	 * Must run after createGUI, since it uses tableModel, table and buttonPanel; the container is
	 * handed to the table model before the worker starts, so loading reads the newest one.
	 */
	public void updateGUI() throws Exception
	{
		tableModel.setSessionContainer(sessionContainer);
		SwingWorker worker = new SwingWorker()
		{
		    public Object construct()
		    {
				parentApplet.getMainPanel().showProgressBar(true);
				parentApplet.getMainPanel().getStatusBar().displayMessage("Loading Sessions information...");
				
				// The table model is reloaded off the event thread; when no model field is set,
				// the rows are left as they were.
				if(initiator != null)
					tableModel.setModel(initiator);
				else if(vt != null)
					tableModel.setModel(vt);
				else if(port != null)
					tableModel.setModel(port);
		      return null;
		    }
	
		   // The table is updated here, on the event thread: updated from the worker thread it
		   // could deadlock with the event thread's painting.
		   public void finished()
		   {
				tableModel.fireTableDataChanged();
				table.updateUI();
				
				BColumnResizer.adjustColumnPreferredWidths(table);
				
				// Delete All is recomputed after each load, so 3 rows enable it and 0 rows disable
				// it.
				if(tableModel.getRowCount() > 0)
		        	buttonPanel.setButtonEnabled("Delete All", true);
	            else
	            	buttonPanel.setButtonEnabled("Delete All", false);
				parentApplet.getMainPanel().getStatusBar().displayMessage("");
				parentApplet.getMainPanel().showProgressBar(false);
		   }
		};
		 
		worker.start();
	}

	public void registerWithDomainObject() 
	{
		// A port gets no listener of its own. A port tab reacts through container changes, where
		// setModel replaces the container and keeps port.
		if(sessionContainer != null)
			sessionContainer.addModelChangeListener(this);
		if(initiator != null)
			initiator.addModelChangeListener(this);
		if(vt != null)
			vt.addModelChangeListener(this);
	}	
	
	public void mouseReleased(MouseEvent e)
	{
		// The popup is checked on release, which is the trigger point on some platforms; the other
		// mouse events are ignored.
		if(e.isPopupTrigger())
		{
			JPopupMenu popup = buttonPanel.getPopup();
			if(popup != null)
				popup.show((JComponent)e.getSource(), e.getX(), e.getY());
		}
	}

	public void mouseClicked(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	/**
	 * The error scan runs on the notifying thread, while setModel and updateGUI are queued on the
	 * event thread so that Swing state is changed there.
	 */
	public void modelChanged(ModelChangeEvent mce)
	{
		final Object mod = mce.getModel();
		IscsiMainPanel.scanErrorsInDataModel((DomainObject)mod);
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					// The changed object becomes the model: a container replaces sessionContainer,
					// and an initiator or target replaces that field.
					setModel(mod);
					updateGUI();
				}
				catch (Exception ex)
				{
					parentApplet.getMainPanel().handleError(ex);
				}
			}
		});
	}
	
	/**
	 * A re-added tab listens again (the target view re-adds its detail tabs each time it shows
	 * them, which removes them first).
	 */
	public void addNotify()
	{
		super.addNotify();
		registerWithDomainObject();
	}

	/**
	 * Removes the listeners so a removed tab stops reacting to changes; addNotify registers them
	 * again.
	 */
	public void removeNotify()
	{
		if(sessionContainer != null)
			sessionContainer.removeModelChangeListener(this);
		if(initiator != null)
			initiator.removeModelChangeListener(this);
		if(vt != null)
			vt.removeModelChangeListener(this);
		super.removeNotify();
	}
    
	public String toString()
	{
		return "Sessions";
	}
    
	/**
	 * Implementation of action listener for menu items and
	 * buttons display/behavior.
	 */
	class SessionTabMenuActionListener extends ISCSIMenuButtonListener
	{
		private SessionTabMenuActionListener() {}

        public void deleteAction(ActionEvent ae)
        {
        	Collection selectedSessions = new ArrayList();
        	Session session;
	        int [] selectedRows = table.getSelectedRows();
	        for (int i = 0; i < selectedRows.length; i++)
	        {
	            // Column getColumnCount() lies past the displayed columns, so getValueAt returns
	            // the Session itself for each selected row.
	            session = (Session)tableModel.getValueAt(selectedRows[i], tableModel.getColumnCount());             
	            selectedSessions.add(session);
	        }
            int opt = JOptionPane.showConfirmDialog(SessionsTab.this.parentApplet,
            		"You are about to delete selected session(s).\nDo you want to continue?",
                    "Confirm Session(s) Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            // OK_OPTION equals YES_OPTION, so answering Yes deletes; No or closing the prompt
            // deletes nothing.
            if(opt == JOptionPane.OK_OPTION)
            {	
                try
                {
                    SessionFactory.getInstance().getSessionDao().deleteSessions(selectedSessions);
                }
		        catch (Exception ex)
				{
					parentApplet.getMainPanel().handleError(ex);
				}
            }
        }
        
        public void deleteAllAction(ActionEvent ae)
        {
            int opt = JOptionPane.showConfirmDialog(SessionsTab.this.parentApplet,
                                    "You are about to delete all sessions.\nDo you want to continue?",
                                    "Confirm Session(s) Deletion", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if(opt == JOptionPane.OK_OPTION)
            { 
                try
                {
                	// Deletes through the DAO for the initiator, the target, or both when both
                	// fields are set; with only a port set, nothing is deleted.
                	if(initiator != null)
                		SessionFactory.getInstance().getSessionDao().deleteAllSessions(initiator);
					if(vt != null)
						SessionFactory.getInstance().getSessionDao().deleteAllSessions(vt);
                }
		        catch (Exception ex)
				{
					parentApplet.getMainPanel().handleError(ex);
				}
            }
        }

        public void refreshAction(ActionEvent ae)
        {
        	try
            {
        		// Replaces the tab's container with one fetched using true, then scans it and
        		// reloads through updateGUI, which also passes the new container to the table
        		// model.
        		SessionsTab.this.sessionContainer = SessionFactory.getInstance().getSessionContainer(true);
        		IscsiMainPanel.scanErrorsInDataModel(sessionContainer);
        		updateGUI();
            }
	        catch (Exception ex)
			{
				parentApplet.getMainPanel().handleError(ex);
			}
        }
        
        public void doAction(ActionEvent ae)
        {
        	int[] rowNum = table.getSelectedRows();
            Session s = null;
            // Only a single-row selection yields a session; with zero or several rows selected,
            // sessn is null and the worker only shows and hides the progress bar.
            if(rowNum.length == 1)
            	s = (Session)tableModel.getValueAt(
            							rowNum[0], tableModel.getColumnCount());
            final Session sessn = s;
            if("View Statistics".equalsIgnoreCase(ae.getActionCommand()))
            {
            	SwingWorker worker = new SwingWorker()
            	{
            	    public Object construct()
            	    {
    	        		parentApplet.getMainPanel().showProgressBar(true);
    	        		parentApplet.getMainPanel().getStatusBar().displayMessage(
    	        								"Loading Sessions Statistics information...");
    	        		if(sessn != null) 
                        { 
	            			statsPanel = getSessionStatsPanel(sessn);
	    	                statsDialog.setContentPane(statsPanel);
	    	                // statsPanel is assigned before setVisible, so the listener's
	    	                // windowActivated finds it.
	    	                dialogClosed = false;
	    	                statsPanel.startRefreshThread();
	    	                // setVisible on the modal dialog blocks this worker thread until the
	    	                // dialog is hidden, so finished clears the status and progress bar
	    	                // only after the dialog closes.
	    	                statsDialog.setVisible(true);      
                        }
                        return null;
            	    }
             
            	   public void finished()
            	   {
              			parentApplet.getMainPanel().getStatusBar().displayMessage("");
              			parentApplet.getMainPanel().showProgressBar(false);
                    }
            	};// end of swing worker
                worker.start();
            }
        }    
	}
	
	/**
	 * Holds its tab explicitly: windowClosing hides the dialog and destroys the panel's refresher,
	 * and each activation of the dialog starts refreshing again.
	 */
	private static class WindowEventListener extends WindowAdapter
	{
		private final SessionsTab sessionsTab;

		private WindowEventListener(SessionsTab sessionsTab)
		{
			super();
			this.sessionsTab = sessionsTab;
		}
		
        public void windowClosing(WindowEvent e)
        {
            sessionsTab.dialogClosed = true;
            sessionsTab.statsDialog.setVisible(false);
            sessionsTab.statsPanel.destroyRefresher();
        }
        
        public void windowActivated(WindowEvent e)
        {
            sessionsTab.statsPanel.startRefreshing();
        }
    }
}
