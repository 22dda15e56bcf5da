/*
 * Shows the CEE maps in a titled table under a foldable action bar with View, Add, Edit and Delete
 * actions, and swaps the table for a detail panel when a map is viewed. The constructor creates
 * the inner action listener first and then builds the table, because the buttons are wired to that
 * listener as they are created. Each button is then bound to a permission key through a UI context
 * renderer, and finalize releases those renderers. The inner listener opens dialogs through
 * SwingWorker objects, deletes maps through the CEE controller, and writes each change to the main
 * panel log. The selected row index and the showing and save flags are static, so every instance
 * of this panel shares them.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.QosCEEMap;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

/**
 * Purpose:
 * the table panel displays the existing list of CEE maps.
 */


public class QosCEEMapTablePanel extends JPanel implements SwitchAdminConstantsIf{

	/**
	 * Shared by all instances; errors are logged with only the exception message, not the stack
	 * trace.
	 */
	private static Logger logger = WTLoggerFactory.getLogger(QosCEEMapTablePanel.class);
	/**
	 * Receives every action bar button event; it is set in the constructor before the bar is
	 * built.
	 */
	private CEEMenuButtonListener menuActionListener = null;
    /**
     * Never assigned here, so the table model is always built with null.
     */
    private Object domainObj = null;

	private QosCEETableModel qosCEETableModel = null;

	private QosCEETable qosCEETable = null;
	
	private TitledPanel tPanel;
	
	/**
	 * Set to true after every delete attempt, whether or not it succeeded; nothing in this class
	 * reads it.
	 */
	public static boolean saveConfig = false;
	
	/**
	 * These renderers bind the action bar items to permission keys. There is one field for the
	 * button form and one for the menu item form of each action, so both forms can be covered if
	 * the bar holds them.
	 */
	private UIContextRenderer r_addBtn;
	private UIContextRenderer r_editBtn;
	private UIContextRenderer r_deleteBtn;
	private UIContextRenderer r_viewBtn;
	private UIContextRenderer r_addBtnMenuItem;
	private UIContextRenderer r_editMenuItem;
	private UIContextRenderer r_deleteMenuItem;
	private UIContextRenderer r_viewMenuItem;
	
    /**
     * These labels are both the action bar keys and the texts matched in applyRBAC, so renaming
     * one changes both.
     */
    private static final String ADD_BUTTON = "Add...";
    private static final String EDIT_BUTTON = "Edit...";
    private static final String DELETE_BUTTON = "Delete";
    
    private static final String VIEW_BUTTON = "View Details";
    
    /** Holds value of property isShowing. */
    public static boolean isShowing = false;
    
    /**
     * The detail panel shown in place of the table after a View; it stays null until then.
     */
    private QosCEEMapDetailPanel ceePanel = null;
    
    /**
     * The row index captured when View was last used, with -1 meaning none. It is static, so every
     * instance shares it, and getSelectedMap reads this value, not the live selection.
     */
    private static int preSelMapIndex = -1;
    
    private MainPanel mainPanel = null;
	
    /**
     * The listener argument is not stored; the panel always uses its own
     * TrafficClassMenuActionListener.
     */
    public QosCEEMapTablePanel(CEEMenuButtonListener listener, MainPanel mainPanel)
    throws Exception{
    	this.mainPanel = mainPanel;
		// Must come before buildQosCEETable, because addButtons passes this listener to every
		// button it creates.
		menuActionListener = new TrafficClassMenuActionListener();
		buildQosCEETable();
    }
    
    /**
     * Builds the layout only once; a second call finds qosCEETable set and does nothing. Any
     * failure is logged and rethrown as a plain Exception whose message is the cause message
     * followed by a fixed suffix.
     */
    private void buildQosCEETable() throws Exception{
    	try{
    		if(qosCEETable == null) {
    			// populate CEE map table
				setLayout(new BorderLayout());

				// This local shadows the mainPanel field, so the field passed to the dialogs is
				// not touched here.
				JPanel mainPanel = new JPanel();

				mainPanel.setLayout(new GridBagLayout());

				// populate the menubar
				BFoldableActionBar actionBar = addButtons();

				// populate structure
				qosCEETableModel = new QosCEETableModel(domainObj);
				qosCEETable = new QosCEETable(qosCEETableModel);
				// The selection listener is attached only after the table exists, because it is
				// given both the bar and the table.
				qosCEETable.setAutoResizeMode(qosCEETable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
				// add table selection listener after initialising the navigator table.
				addTableSelectionListener(new CEETableSelectionListener(actionBar, qosCEETable));

				// add CEE map structure to the panel
				GridBagConstraints gbc = new GridBagConstraints();
				// Row 0 holds the action bar with weighty 0, so it keeps its own height while
				// filling the width.
				gbc.gridx = 0; 
				gbc.gridy = 0;  
				gbc.gridwidth = 1;   
				gbc.gridheight = 1;  

				gbc.fill = GridBagConstraints.BOTH;
				gbc.weightx = 1.0;
				gbc.weighty = 0.0;
				mainPanel.add(actionBar, gbc);

				// Row 1 reuses the same constraints but with weighty 1, so the table takes all
				// extra vertical space.
				gbc.gridx = 0; 
				gbc.gridy = 1; 

				gbc.weightx = 1.0;
				gbc.weighty = 1.0;

				mainPanel.add(qosCEETable.getTableWithCustomHeader(), gbc);
				tPanel = new TitledPanel (mainPanel, "CEE Maps");
				// Kept in tPanel so viewAction can hide it when the detail panel replaces it.
				add(tPanel, BorderLayout.WEST);
    		}

    	} catch (Exception e) {
    		logger.error ("Error encountered in Error encountered in building table." , e.getMessage());
    		throw new Exception(e.getMessage()+"\n"+"Error encountered in building table.");
    	}
    }
    
    /**
	 * Add a table selection listener.
	 * 
	 * @param listener	the table selection listener
	 */
	private void addTableSelectionListener(
		ListSelectionListener listener) {
		qosCEETable.getSelectionModel().addListSelectionListener(listener);
	}
		
	/**
	 * Returns null when no row was captured. Otherwise it reads the model at the captured row,
	 * using the column count as the column index, and casts the result to QosCEEMap.
	 */
	public QosCEEMap getSelectedMap() throws Exception {	

		if (preSelMapIndex == -1)
			return null;
		return (QosCEEMap) qosCEETableModel.getValueAt(preSelMapIndex, qosCEETableModel.getColumnCount());		
	}
	
	/**
	 * Adds the four actions in the order View, Add, Edit, Delete. Only Add starts enabled; View,
	 * Edit and Delete stay disabled until something enables them.
	 */
	private BFoldableActionBar addButtons() throws Exception{
		
		BFoldableActionBar actionBar = new BFoldableActionBar();
		
		
		actionBar.addActionButton(VIEW_BUTTON, "View CEE Map", "View", 'V',menuActionListener);
		actionBar.addActionButton(ADD_BUTTON, "Add CEE Map ", "Add", 'A',menuActionListener);
		actionBar.addActionButton(EDIT_BUTTON, "Edit CEE Map", "Edit", 'E',menuActionListener);
		actionBar.addActionButton(DELETE_BUTTON, "Delete CEE Map", "Delete", 'D',menuActionListener);
		
		// set the buttons enabled/disabled
		actionBar.setButtonEnabled(VIEW_BUTTON, false);
		actionBar.setButtonEnabled(EDIT_BUTTON, false);
		actionBar.setButtonEnabled(DELETE_BUTTON, false);		
		//Apply RBAC
    	applyRBAC(actionBar);
		return actionBar;
	}
	
	/**
	 * Walks the bar's items and matches each label, ignoring case, against the four button texts.
	 * A match is wrapped in a DefaultUIContextRenderer with the permission key for that action,
	 * and beforeActive is called on it. Items that match no label, or are neither a JButton nor a
	 * JMenuItem, are left alone. A failure is logged and not rethrown, so the bar is still
	 * returned.
	 */
	private void applyRBAC(BFoldableActionBar actionBar) {
		try {
    		Collection actionBarItems = actionBar.getButtons();  
    		if(actionBarItems != null) {
    	    	for(Iterator itr = actionBarItems.iterator();itr.hasNext();) {
    	    		AbstractButton actionBarItem = (AbstractButton) itr.next();
    	    		if(ADD_BUTTON.equalsIgnoreCase(actionBarItem.getText())) {
    	    			if(actionBarItem instanceof JButton) {
    	    				r_addBtn = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_Add_Btn");
    	    				r_addBtn.beforeActive();
    	    			}
    	    			else if (actionBarItem instanceof JMenuItem) {
    	    				r_addBtnMenuItem = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_Add_Btn");
    	    				r_addBtnMenuItem.beforeActive();    	    				
    	    			}
    	    		}
    	    		else if(EDIT_BUTTON.equalsIgnoreCase(actionBarItem.getText())) {
    	    			if(actionBarItem instanceof JButton) {
    	    				r_editBtn = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_Edit_Btn");
    	    				r_editBtn.beforeActive();
    	    			}
    	    			else if (actionBarItem instanceof JMenuItem) {
    	    				r_editMenuItem = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_Edit_Btn");
    	    				r_editMenuItem.beforeActive();
    	    			}    	    			
    	    		}
    	    		else if(DELETE_BUTTON.equalsIgnoreCase(actionBarItem.getText())) {
    	    			if(actionBarItem instanceof JButton) {
    	    				r_deleteBtn = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_Delete_Btn");
    	    				r_deleteBtn.beforeActive();   	    			
    	    			}
    	    			else if (actionBarItem instanceof JMenuItem) {
    	    				r_deleteMenuItem = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_Delete_Btn");
    	    				r_deleteMenuItem.beforeActive();       	    				
    	    			}   	    				
    	    		}
    	    		else if(VIEW_BUTTON.equalsIgnoreCase(actionBarItem.getText())) {
    	    			if(actionBarItem instanceof JButton) {
    	    				r_viewBtn = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_View_Btn");
    	    				r_viewBtn.beforeActive();    	    			
    	    			}
    	    			else if (actionBarItem instanceof JMenuItem) {
    	    				r_viewMenuItem = new DefaultUIContextRenderer(actionBarItem, "SA_CEE_View_Btn");
    	    				r_viewMenuItem.beforeActive();     	    				
    	    			}   
    	    		}
    	    	}
    		}
		}
		catch (Exception e) {
			logger.error("Error encountered in Error encountered in Apply RBAC" , e.getMessage());
		}
	}
	
	/**
	 * Calls afterDeactive on each renderer that applyRBAC created, so it pairs with the
	 * beforeActive calls, then hands on to the superclass.
	 */
	@Override
	protected void finalize() throws Throwable {
		if(r_addBtn!=null)
			r_addBtn.afterDeactive();
		if(r_editBtn!=null)
			r_editBtn.afterDeactive();
		if(r_deleteBtn!=null)
			r_deleteBtn.afterDeactive();
		if(r_viewBtn!=null)
			r_viewBtn.afterDeactive();
		if(r_addBtnMenuItem!=null)
			r_addBtnMenuItem.afterDeactive();
		if(r_editMenuItem!=null)
			r_editMenuItem.afterDeactive();
		if(r_deleteMenuItem!=null)
			r_deleteMenuItem.afterDeactive();
		if(r_viewMenuItem!=null)
			r_viewMenuItem.afterDeactive();
		super.finalize();
	}
    
	/**
	 * If the detail panel holds its own table panel, the refresh is delegated to that panel;
	 * otherwise this table's model is told to fire a change. If a detail view is showing, the
	 * panel is then given the map at the captured row. Any exception is only logged.
	 */
	public void refresh() {
		try{
			if(ceePanel!= null && ceePanel.qosCEEMapTablePanel !=null){
				ceePanel.qosCEEMapTablePanel.refresh();
			}else{
				qosCEETableModel.fireModelchanged();
			}
			
			if(isShowing) {
				ceePanel.setDomainObject(getSelectedMap());
			}
		}catch (Exception e) {
			logger.error ("Error encountered in Error encountered in QoS CEEMAP refresh" , e.getMessage());		
		}
	}
	
    private class TrafficClassMenuActionListener extends CEEMenuButtonListener {
        
        /**
         * Climbs the parent chain until it reaches a Frame, so the component must sit inside one.
         */
        public Frame getParentFrame(Component c){
            
            Container p = c.getParent();
            if (p instanceof Frame) {
                return (Frame) p;
            } else {
                return getParentFrame (p);
            }
        }
        
        /**
         * The inherited isDialogOpened flag blocks a second View while one is in progress, and
         * finished resets it. The panel swap runs through invokeAndWait, which places it on the
         * Swing event thread.
         */
        protected void viewAction (ActionEvent e) {
            
            try {
                if (isDialogOpened)
                    return;
                isDialogOpened = true;
                
                SwingWorker worker = new SwingWorker() {
 
                    public Object construct() {
                        try {
                        	
                            SwingUtilities.invokeAndWait(new Runnable() {
                                public void run() {
                            CEEMenuButtonListener cmpl = new CEEMenuButtonListener();
                            

                            // If the previous panel is shown remove that before showing 
                            // the new detail panel.
                            if(ceePanel != null) {
                            	remove(ceePanel);
                            	ceePanel = null;
                            }
                            try {                          
                            	isShowing = true;
                            	// The row is captured here, before the detail panel is built,
                            	// because getSelectedMap reads this index.
                            	preSelMapIndex = qosCEETable.getSelectedRow();
								ceePanel = new QosCEEMapDetailPanel (cmpl,getSelectedMap(), qosCEETable, mainPanel);
								// The table panel is hidden, not removed, so it still exists
								// behind the detail panel.
								tPanel.setVisible(false);
								add(ceePanel);
								ceePanel.setVisible(true);

                            } catch (Exception e) {
                                logger.error ("Error encountered in Error encountered in viewAction" , e.getMessage());
                            }
                                }
                            });
                            
                        } catch (Exception ex) {
                            logger.error ("Error encountered in Error encountered in viewAction" , ex.getMessage());
                        }
                        return null;
                    }
 
                    public void finished() {
                        isDialogOpened = false;
                    }
                };
                worker.start();
            } catch (Exception ex) {
                logger.error ("Error encountered in Error encountered in viewAction" , ex.getMessage());
                isDialogOpened = false;
            }
        }
      
        /**
         * A progress dialog with 5 steps is started on the event thread through invokeLater. The
         * add dialog is then built in construct, and finished stops the progress, restores the
         * cursor and shows the dialog.
         */
        protected void addAction(ActionEvent e) {
            
            try {
				if(isDialogOpened) return;
				isDialogOpened = true;
				final ProgressDialog pdialog = new ProgressDialog ("Please Wait", "CEE MAP",getParentFrame(QosCEEMapTablePanel.this));
				SwingWorker worker = new SwingWorker() {
					
					public Object construct() {
						SwingUtilities.invokeLater( 
								new Runnable() {
									public void run() {
										pdialog.start (5);
									}
								}
						);
						
						pdialog.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
						QosCEEMapAddEditDialog dialog = null;
						try {
						// If this constructor throws a RuntimeException, dialog stays null, so
						// finished shows nothing but still clears the flag.
						dialog = new QosCEEMapAddEditDialog(qosCEETable,
								                                					"Add",getParentFrame(QosCEEMapTablePanel.this), pdialog,
																					false,null,null,null,
																					null, mainPanel);
						} catch (RuntimeException ex) {
							logger.error ("Error encountered in Error encountered in add Action" , ex.getMessage());
						}
						
						pdialog.setActivity ("Completed");
						pdialog.increaseProgress();
						return dialog;
					}
					
					public void finished() {
						final QosCEEMapAddEditDialog dialog= (QosCEEMapAddEditDialog)get();
						pdialog.stop();
						pdialog.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
							if (dialog != null)
								dialog.setVisible (true);
							// Cleared even when no dialog was built, so a failed Add never locks
							// out later actions.
							isDialogOpened = false;
						
					}
				};
				worker.start();
			} catch (Exception ex) {
				logger.error ("Error encountered in Error encountered in add Action" , ex.getMessage());
				isDialogOpened = false;
			}
        }
       
        /**
         * Edit action listener.
         * 
         * @param e		the action event
         */
        protected void editAction(ActionEvent e) {
        	
            try {
             	if(isDialogOpened) return;
            	isDialogOpened = true;
            	final ProgressDialog pdialog = new ProgressDialog ("Please Wait", "CEE MAP",getParentFrame(QosCEEMapTablePanel.this));
            	SwingWorker worker = new SwingWorker() {
     					
     					public Object construct() {
     						SwingUtilities.invokeLater( 
     								new Runnable() {
     									public void run() {
     										pdialog.start (5);
     									}
     								}
     						);
     						
    						pdialog.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
    						QosCEEMapAddEditDialog dialog = null;
    						try {
    						dialog = new QosCEEMapAddEditDialog (qosCEETable,
		                           "Edit",
		                           getParentFrame (QosCEEMapTablePanel.this), pdialog, 
		                           false, null,null,null,
		                           null, mainPanel);
    						} catch (RuntimeException ex) {
    							logger.error ("Error encountered in Error encountered in Edit Action" , ex.getMessage());
    						}
    						
    						pdialog.setActivity ("Completed");
    						pdialog.increaseProgress();
    						return dialog;
    					}
    					
    					public void finished() {
    						final QosCEEMapAddEditDialog dialog= (QosCEEMapAddEditDialog)get();
    						pdialog.stop();
    						pdialog.setCursor(Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
    							if (dialog != null)
    								dialog.setVisible (true);
    							isDialogOpened = false;
     					}
     				};
     				worker.start();
     			} catch (Exception ex) {
     				logger.error ("Error encountered in Error encountered in Edit Action" , ex.getMessage());
     				isDialogOpened = false;
     			}
        }

		/**
		 * Delete action listener.
		 * 
		 * @param e		the action event
		 */
		protected void deleteAction(ActionEvent e) {
	
			int [] selRows = qosCEETable.getSelectedRows();
			
			int result = JOptionPane.showConfirmDialog(QosCEEMapTablePanel.this, 
					"Are you sure to delete " +selRows.length  + 
					" CEE Map(s)?",
					"Confirm Action",
					JOptionPane.YES_NO_OPTION);
			
			if(result != JOptionPane.YES_OPTION) { 
				return;			
			} else {

				setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
				try {
					
					ArrayList list = new ArrayList();                            

					// The row objects are collected before the controller call, so the list does
					// not depend on row indexes that the refresh will change.
					for(int i = 0; i < selRows.length; i++) {
						list.add(qosCEETableModel.getRowObject(selRows[i]));
					}
					CEEController.getCEEController().deleteCEEMaps(list);
					
					// Logged only when deleteCEEMaps returns without throwing.
					showLogMsg(this.getRemoveCEEMapLogMessage(list));
					
					
				} catch (DaoException ex) {
					JOptionPane.showMessageDialog (
							QosCEEMapTablePanel.this,
							"Failed to delete CEE Map.\nReason: " + ex.getMessage(),
							"Error", 
							JOptionPane.ERROR_MESSAGE);
					mainPanel.showError ("Failed to delete CEE Map.\nReason: "+ ex.getMessage());
					logger.error ("Failed to delete CEE Map.\nReason: " , ex.getMessage());
				} catch (Exception e3) {
					logger.error ("Error encountered in Error encountered in delete Action" , e3.getMessage());
				} finally {
					try {
						saveConfig = true;
						qosCEETableModel.fireModelchanged();
						setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));
					} catch (Exception e1) {
						logger.error ("Error encountered in Error encountered in delete Action" , e1.getMessage());
					}
				}
			}
		}
        
		/**
		 * Writes one line for each map; for maps named A and B the result is "Removed CEE
		 * Map:A\nRemoved CEE Map:B\n". An empty list gives an empty string.
		 */
		private String getRemoveCEEMapLogMessage(ArrayList list){
			StringBuffer msg = new StringBuffer();
			for(Iterator itr = list.iterator();itr.hasNext();){
				QosCEEMap mapObj = (QosCEEMap)itr.next();
				msg.append("Removed").append(' ').append("CEE Map").append(':');
				msg.append(mapObj.getMapName()).append('\n');
			}
			
			return msg.toString();
		}
		
		/**
		 * Does nothing for null or empty text, so an empty delete adds no log entry. Otherwise it
		 * wraps the text between two dashed rule lines under a "Changes to CEE Map" heading and
		 * sends it to the main panel log.
		 */
		public void showLogMsg(String oprMsg){
			if(oprMsg != null && oprMsg.length() > 0){
				StringBuffer msg = new StringBuffer();
				msg.append("--------------------------------------------------------------\n");
				msg.append("Changes to ").append("CEE Map").append(' ').append('\n').append('\n');
				msg.append(oprMsg).append(' ');			
				msg.append("--------------------------------------------------------------\n");
				mainPanel.addLog(msg.toString());
			}
		}
		
	}
	
}
