/*
 * Shows a VLAN table under a toolbar of Add, Edit and Delete actions, and routes those actions to
 * dialogs and to the CEE controller. The constructor creates the inner action listener first.
 * buildVLANTable then creates the toolbar, which is wired to that listener and gated by role
 * renderers in applyRBAC, followed by the table model, the table, and a selection listener that is
 * given both the toolbar and the table. Add and Edit build a VLANAddEditDialog through a
 * SwingWorker behind a progress dialog, and share the inherited isDialogOpened flag so a second
 * click is ignored while one is pending. Delete asks for confirmation, deletes the selected rows'
 * objects in one controller call, then sets the static saveConfig flag and refreshes the model.
 */
package com.obroren.web.admin.cee;

import com.obroren.web.admin.MainPanel;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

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

public class VLANTablePanel extends JPanel
{
    /**
     * Handed to VLANTableModel when the table is built.
     */
    private Object                  domainObj          = null;
    private VLANTableModel                vlanTableModel     = null;
    private VLANTable                     vlanTable          = null;
    /**
     * Receives the toolbar button events; it must be set before addButtons runs, since each button
     * is registered with it.
     */
    private CEEMenuButtonListener                 menuActionLister   = null;
    /**
     * Role renderers for each toolbar control, kept so finalize can call afterDeactive on the ones
     * applyRBAC created; the button and menu-item variants cover both control types the toolbar
     * may return.
     */
    private UIContextRenderer     r_addBtn;
    private UIContextRenderer     r_editBtn;
    private UIContextRenderer     r_deleteBtn;
    private UIContextRenderer     r_addBtnMenuItem;
    private UIContextRenderer     r_editMenuItem;
    private UIContextRenderer     r_deleteMenuItem;
    /**
     * These titles serve both as toolbar keys for setButtonEnabled and as the text applyRBAC
     * matches, case-insensitively, to pick each control's renderer, so changing one changes both.
     */
    private static final String ADD_BUTTON = "Add...";
    private static final String EDIT_BUTTON = "Edit...";
    private static final String DELETE_BUTTON = "Delete";
    /**
     * Static, so shared by every panel; deleteAction sets it true after each confirmed delete,
     * whether or not the delete succeeded, and nothing in this class resets it.
     */
    public static boolean saveConfig = false;
  
  /**
   * Buttons are handled by the panel's own VLANMenuActionListener, created before buildVLANTable
   * because addButtons registers it on each button.
   */
  public VLANTablePanel(CEEMenuButtonListener listener, MainPanel mainPanel) throws Exception
  {
      menuActionLister = new VLANMenuActionListener();
      buildVLANTable();
     
  } 


  private void buildVLANTable() throws Exception
  {
      try
      {
          // Guards against building twice; a second call leaves the existing toolbar and table as
          // they are.
          if (vlanTable == null)
          {
              this.setLayout(new GridBagLayout());
              
              //create menu buttons
              BFoldableActionBar toolBar = addButtons();
              
              // create table model
              vlanTableModel = new VLANTableModel(domainObj);

              // create table
              vlanTable = new VLANTable(vlanTableModel);
              
              // Add the table selection listener
              CEETableSelectionListener listener = new CEETableSelectionListener(toolBar, vlanTable);
              
              addTableSelectionListener(listener);

              GridBagConstraints gridBagConstraints = new GridBagConstraints();

              //add toolBar
              gridBagConstraints.gridx = 0;
              // The toolbar sits in row 0 with weighty 0, so it keeps its preferred height while
              // stretching across; the same constraints object is reused for the table, so
              // gridwidth, gridheight and fill carry over.
              gridBagConstraints.gridy = 0;
              gridBagConstraints.gridwidth = 1;
              gridBagConstraints.gridheight = 1;
              gridBagConstraints.fill = GridBagConstraints.BOTH;
              gridBagConstraints.weightx = 1;
              gridBagConstraints.weighty = 0;
              this.add(toolBar, gridBagConstraints);
            
              gridBagConstraints.gridx = 0;
              // Row 1 with weighty 1 gives the table all spare vertical space.
              gridBagConstraints.gridy = 1;
              gridBagConstraints.weightx = 1;
              gridBagConstraints.weighty = 1;
              this.add(vlanTable.getTableWithCustomHeader(), gridBagConstraints);

          }
      }
      catch (Exception ex)
      {
          ex.printStackTrace();
          // The rethrown exception carries only the original message text plus a suffix; the
          // original stack trace is printed just above.
          throw new Exception(ex.getMessage() + "\n" + "Error encountered in building table.");
      }
  }

  public VLANTableModel getTableModel()
  {
      return (vlanTableModel);
  }

  /**
   * Reloads the model through setModel; failures are printed and not rethrown, so callers can't
   * tell that a refresh failed.
   */
  public void refresh()
  {
      try
      {
          (getTableModel()).setModel();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
  }
 
  private BFoldableActionBar addButtons() throws Exception
  {
      
      BFoldableActionBar toolBar = new BFoldableActionBar();

      String addBtnTitle  = ADD_BUTTON;
      //add add button
      toolBar.addActionButton(addBtnTitle,
              "Add VLAN",
              "Add",
              'A',
              menuActionLister);

      //add "Edit" button
      String editBtnTitle = EDIT_BUTTON;
      toolBar.addActionButton(editBtnTitle,
              "Edit VLAN",
              "Edit",
              'E',
              menuActionLister);

      //add "Delete" button
      String deleteBtnTitle = DELETE_BUTTON;
      toolBar.addActionButton(deleteBtnTitle,
              "Delete VLAN",
              "Delete",
              'D',
              menuActionLister);

      // Only Add starts enabled; Edit and Delete stay disabled at first, and the selection
      // listener built in buildVLANTable receives this toolbar.
      toolBar.setButtonEnabled(addBtnTitle, true);
      toolBar.setButtonEnabled(editBtnTitle, false);
      toolBar.setButtonEnabled(deleteBtnTitle, false);
      
      // Renderers are applied after all three buttons exist and have their enabled states set.
      applyRBAC(toolBar);
      
      return toolBar;
  }
 
  private void addTableSelectionListener(ListSelectionListener listener)
  {
      
      (vlanTable.getSelectionModel()).addListSelectionListener(listener);
      
  }
  
  /**
   * Wraps each toolbar control whose text matches a title in a DefaultUIContextRenderer keyed by
   * its action, and calls beforeActive on it. A control that is neither a JButton nor a JMenuItem
   * gets no renderer. Any exception ends the loop silently, leaving later controls without
   * renderers and the toolbar as built.
   */
  private void applyRBAC(BFoldableActionBar toolBar)
  {
      try
      {
          // A null collection means no renderers are created.
          Collection allBtns = toolBar.getButtons();
          if (allBtns != null)
          {
              for(Iterator ite = allBtns.iterator(); ite.hasNext();)
              {
            	  AbstractButton btn = (AbstractButton) ite.next();
                  if (ADD_BUTTON.equalsIgnoreCase(btn.getText()))
                  {
                      if (btn instanceof JButton)
                      {
                          r_addBtn = new DefaultUIContextRenderer(btn, "SA_CEE_Add_Btn");
                          r_addBtn.beforeActive();
                      }
                      else if(btn instanceof JMenuItem)
                      {
                          r_addBtnMenuItem = new DefaultUIContextRenderer(btn, "SA_CEE_Add_Btn");
                          r_addBtnMenuItem.beforeActive();
                      }
                  }
                  else if (EDIT_BUTTON.equalsIgnoreCase(btn.getText()))
                  {
                      if (btn instanceof JButton)
                      {
                          r_editBtn = new DefaultUIContextRenderer(btn, "SA_CEE_Edit_Btn");
                          r_editBtn.beforeActive();
                      }
                      else if(btn instanceof JMenuItem)
                      {
                          r_editMenuItem = new DefaultUIContextRenderer(btn, "SA_CEE_Edit_Btn");
                          r_editMenuItem.beforeActive();
                      }
                  }
                  else if (DELETE_BUTTON.equalsIgnoreCase(btn.getText()))
                  {
                      if (btn instanceof JButton)
                      {
                          r_deleteBtn = new DefaultUIContextRenderer(btn, "SA_CEE_Delete_Btn");
                          r_deleteBtn.beforeActive();
                      }
                      else if(btn instanceof JMenuItem)
                      {
                          r_deleteMenuItem = new DefaultUIContextRenderer(btn, "SA_CEE_Delete_Btn");
                          r_deleteMenuItem.beforeActive();
                      }
                  }
              }
          }
      }
      catch(Exception ex)
      {}
  }

  /**
   * Calls afterDeactive for every renderer applyRBAC created; as a finalizer it runs only if and
   * when the garbage collector finalizes the panel, not when the panel is hidden or removed.
   */
  @Override
  protected void finalize()throws Throwable
  {
      if (r_addBtn != null) r_addBtn.afterDeactive();
      if (r_editBtn != null) r_editBtn.afterDeactive();
      if (r_deleteBtn != null) r_deleteBtn.afterDeactive();
      if (r_addBtnMenuItem != null) r_addBtnMenuItem.afterDeactive();
      if (r_editMenuItem != null) r_editMenuItem.afterDeactive();
      if (r_deleteMenuItem != null) r_deleteMenuItem.afterDeactive();
      super.finalize();
  }

  public void registerWithDomainObject() throws Exception
  {
      if (domainObj instanceof VLAN )
      {
          
      }
      
  }
 
  @Override
  public void removeNotify()
  {
      if (domainObj instanceof VLAN)
      {
          
      }
      super.removeNotify();
  }
 
  /**
   * With no selection, getSelectedRow returns -1 and row 0 is used instead, so the first row's
   * VLAN is returned. The row is a view index passed straight to the model.
   */
  public VLAN getSelectedVLAN() throws Exception
  {
      VLAN vlan = null;
      int selectedRow = vlanTable.getSelectedRow();
      if (selectedRow == -1)
      {
          selectedRow = 0;
      }
      // The column index equals getColumnCount(), one past the last column; with 4 columns it asks
      // for column 4, and the cast requires the model to answer that index with the row's VLAN.
      vlan = (VLAN)vlanTableModel.getValueAt(selectedRow, vlanTableModel.getColumnCount());
      return vlan;
  }
 
  /**
   * Returns the VLAN objects for the rows currently selected.
   *@return An array of VLAN objects.
   */
  public VLAN[] getSelectedVLANs() throws Exception
  {
	  // An empty selection gives a zero-length array. Results follow the order of getSelectedRows
	  // and use the same column-past-the-end lookup as getSelectedVLAN.
	  int[] selectedRows = vlanTable.getSelectedRows();
      VLAN[]         vlans   = new VLAN[selectedRows.length];
      int            count  = selectedRows.length;

      for (int i = 0; i < count; i++)
      {
          
          vlans[i] = (VLAN)vlanTableModel.getValueAt(selectedRows[i], vlanTableModel.getColumnCount());
      }

      return (vlans);
  }
  
  private class VLANMenuActionListener extends CEEMenuButtonListener
  {
      /**
       * Climbs parents recursively until one is a Frame; the starting component itself is never
       * tested, and a chain with no Frame reaches a null parent and throws NullPointerException.
       */
      public Frame getParentFrame(Component comp)
      {
          Container cont = comp.getParent();
          if (cont instanceof Frame)
          {
              return (Frame)cont;
          }
          else
          {
              return getParentFrame(cont);
          }
      }
      
      @Override
      protected void addAction(ActionEvent event)
      {
          try
          {   
              // isDialogOpened is shared by Add and Edit, so while either dialog is being built,
              // further Add or Edit clicks return at once; finished or the catch below clears it.
              if(isDialogOpened == true)
              {
                  return;
              }
              isDialogOpened = true; 
              
              // The progress dialog is parented on the Frame that holds this panel.
              final ProgressDialog pd = new ProgressDialog("Please Wait", "VLAN", getParentFrame(VLANTablePanel.this));
              
              SwingWorker aw = new SwingWorker()
              {
                public Object construct()
                {
                    final ProgressDialog window = pd;
                    // start is posted to the event dispatch thread through invokeLater rather than
                    // called directly from construct.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run(){
                            
                            window.start(5);
                        }
                    });
                    
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    
                    VLANAddEditDialog addVLANDlg = null;
                    // A RuntimeException from the dialog constructor leaves the dialog null;
                    // progress still completes and finished reports the error.
                    try
                    {
                        addVLANDlg = new VLANAddEditDialog(vlanTable, "Add", getParentFrame(VLANTablePanel.this), window);
                    }
                    catch(RuntimeException ex)
                    {
                        ex.printStackTrace();
                    }
                    
                    window.setActivity("Completed");
                    window.increaseProgress();
                    return addVLANDlg;
                }
                    
                public void finished()
                {
                    
                    // finished casts get() to the dialog type that construct returned, and stops
                    // the progress dialog before the VLAN dialog is shown.
                    VLANAddEditDialog addVLANDlg = (VLANAddEditDialog)get();
                    pd.stop();
                    
                    pd.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    if(addVLANDlg != null)
                        addVLANDlg.setVisible(true);
                    else
                        JOptionPane.showMessageDialog(VLANTablePanel.this, "Unable to read the VLAN configuration.",  "Error", JOptionPane.ERROR_MESSAGE);
                    // Cleared only after setVisible returns, so if that dialog is modal, further
                    // clicks stay ignored until it closes.
                    isDialogOpened = false;
                }
            };
            
            aw.start();
          }
          catch(Exception ex)
          {
              // If setup throws before the worker starts, the flag is cleared here so the buttons
              // respond again.
              isDialogOpened = false;
          }
          
      }
      
      /**
       * Same flow as addAction, but the dialog is built in Edit mode; because the flag is shared,
       * an Add in progress also blocks Edit.
       */
      @Override
      protected void editAction(ActionEvent event)
      {
          try
          {
              if(isDialogOpened == true)
              {
                  return;
              }
              isDialogOpened = true; 
              
              final ProgressDialog pd = new ProgressDialog("Please Wait", "VLAN", getParentFrame(VLANTablePanel.this));
              
              SwingWorker aw = new SwingWorker()
              {
                public Object construct()
                {
                    final ProgressDialog window = pd;
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run(){
                            
                            window.start(5);
                        }
                    });
                    
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    
                    VLANAddEditDialog editVLANDlg = null;
                    try
                    {
                        editVLANDlg = new VLANAddEditDialog(vlanTable, "Edit", getParentFrame(VLANTablePanel.this), window);
                    }
                    catch(RuntimeException ex)
                    {
                        ex.printStackTrace();
                    }
                    
                    window.setActivity("Completed");
                    window.increaseProgress();
                    return editVLANDlg;
                }
                    
                public void finished()
                {
                    
                    VLANAddEditDialog editVLANDlg = (VLANAddEditDialog)get();
                    pd.stop();
                    
                    pd.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    if(editVLANDlg != null)
                        editVLANDlg.setVisible(true);
                    else
                        JOptionPane.showMessageDialog(VLANTablePanel.this, "Unable to read the VLAN configuration.",  "Error", JOptionPane.ERROR_MESSAGE);
                    isDialogOpened = false;
                }
            };
            
            aw.start();
          }
          catch(Exception ex)
          {
              isDialogOpened = false;
          }
      }
      
      @Override
      protected void deleteAction(ActionEvent event)
      {
          // Rows are read before the prompt, so the count shown matches the rows deleted. With no
          // selection the prompt reads 0 VLAN(s), and choosing Yes passes an empty list.
          int[] selectedRows = vlanTable.getSelectedRows();
          int option = JOptionPane.showConfirmDialog(VLANTablePanel.this, 
                  "Are you sure to delete " + selectedRows.length+" VLAN(s)?", 
                  "Confirm Action", 
                  JOptionPane.YES_NO_OPTION); 

          if (option == JOptionPane.YES_OPTION)
          {
              setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
              try 
              {
                  ArrayList selectedVlanList = new ArrayList();
                  for(int i=0;i<selectedRows.length;i++){
                      // Row objects come from getRowObject rather than the column-past-the-end
                      // lookup, and all of them are deleted in one controller call.
                      selectedVlanList.add(vlanTableModel.getRowObject(selectedRows[i]));
                  }
            	  CEEController.getCEEController().deleteVLANs(selectedVlanList);
              }
              catch(DaoException ex)
              {
                  // A failure whose message contains the FCoE hint is shown as information rather
                  // than as an error, and its stack trace is not printed.
                  if(ex.getMessage().contains("use 'no fcf forward' to disable FCoE first"))
                  {
                  JOptionPane.showMessageDialog(VLANTablePanel.this, "Please Disable FCoE prior to delete",  "Info", JOptionPane.INFORMATION_MESSAGE); 
                  }
                  else
                  {
                  JOptionPane.showMessageDialog(VLANTablePanel.this, "Failed to delete IP VLAN.\nReason: " + ex.getMessage(),  "Error", JOptionPane.ERROR_MESSAGE); 
                  ex.printStackTrace();
                  }
              }
              catch(Exception e)
              {
                  JOptionPane.showMessageDialog(VLANTablePanel.this, "Failed to delete IP VLAN.\nReason: " + e.getMessage(),  "Error", JOptionPane.ERROR_MESSAGE); 
                  e.printStackTrace();
              }
              finally{
                  try
                  {
                      // Runs after success or any failure: it marks the configuration for saving,
                      // tells the model to reload, then restores the cursor; exceptions here are
                      // ignored.
                      saveConfig = true;
                      vlanTableModel.fireModelchanged();
                      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  }
                  catch(Exception ex)
                  {}
              }
          }
      }
  }
}
