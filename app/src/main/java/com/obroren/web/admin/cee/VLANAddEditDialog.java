/*
 * Swing modal dialog that creates a VLAN or edits the one selected in a VLAN table. Its content
 * has three parts: an ID row, edit-only Name and FCoE fields with a Native checkbox, and a member
 * selector. The selector pairs a tree of L2 interfaces and LAGs with a list of chosen member
 * names. Interfaces that belong to an L2 LAG are left out of the tree. Tree and list selection
 * listeners keep the Add and Remove buttons enabled only when they have something to act on, and
 * the Native checkbox follows whether a new converged interface was added. OK validates the ID,
 * sends a create or update through CEEController, refreshes the table model and closes the dialog.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGFactory;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Serves as its own tree selection listener. The action string picks edit mode when it equals
 * "Edit"; any other string means add mode.
 */
public class VLANAddEditDialog extends BOkCancelDialog implements TreeSelectionListener{
	
    private GridBagConstraints gc =new GridBagConstraints();
    private VLANTable vlanTable=null;
    private String action ="";
    private BTextField idTextField;
    private JCheckBox fcoeCheckBox;
    /**
     * Holds the toString names of Converged-mode physical interfaces moved into the selected list
     * by this dialog. removeSelected drops names from it again, and isNewConvergedInterfaceAdded
     * reads it to decide whether Native may be ticked.
     */
    private List<String> newlyAddedConvergedInf = new ArrayList<String>();
    /**
     * Stays null in add mode. In edit mode it is the VLAN at the table's selected row, whose FCoE,
     * Native and interface values okButtonHandler overwrites before the update.
     */
    private VLAN editVLANObj;
    private final String EDIT = "Edit";
    private static final String ADD_BTN="Add >";
    private static final String REMOVE_BTN = "< Remove";
    public static final String ADD_ALL_BTN="Add All >>";
    private JCheckBox nativeCheckBox;
    /**
     * This field is static, like rightListModel, so each newly built dialog replaces the tree that
     * addSelected, removeSelected and valueChanged read.
     */
    private static SortableTree leftTree = null;
    /**
     * Backing model of the selected list. On OK its entries become the VLAN's interface list.
     */
    static DefaultListModel rightListModel = null;
    JList rightSelectedList = null;
    Frame parent;
    JButton addBtn = null;
    JButton removeBtn = null;
    ProgressDialog pdialog=null;
    
    public VLANAddEditDialog(VLANTable vlanTable, String action, Frame parent, ProgressDialog pdialog) {
        super(parent,true,"VLAN Configuration", 400, 400,false);
        this.vlanTable = vlanTable;
        this.action=action;
        this.pdialog = pdialog;
        
        this.parent = parent;
		if(action.equals(EDIT))
        	setTitle("Edit VLAN Configuration");
        // In edit mode the VLAN to edit is the row object at the table's current selection; add
        // mode looks nothing up.
        VLANTableModel originalModel = (VLANTableModel)vlanTable.getOriginalModel();
        if(action.equals(EDIT))
          editVLANObj = originalModel.getRowObject(vlanTable.getSelectedRow());
        
    
        try {
            initialize();            
        } catch (Exception ex) {
            // A failure while building the content is rethrown unchecked, so construction fails
            // instead of returning a half-built dialog. One such failure is a backend lookup in
            // buildSelectionTree.
            ex.printStackTrace();            
            throw new RuntimeException(ex);
        }
        
        super.displayErrorMessagesInDialog(true);
        if(action.equals(EDIT))
             editVLANObj  = originalModel.getRowObject(vlanTable.getSelectedRow());
        // Closing the window only disposes it, with no backend call, just like Cancel.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });
        setModal(true);
        if(!action.equals(EDIT))
            setSize(new Dimension(400,400));
        else
          	setSize(new Dimension(400,450));
		 setResizable(false);
        this.pack();
        // Runs after pack, so the centring below uses the packed size.
        setLocation();
    }
    
    /**
     * Returns main panel of the application.
     */
    protected BPanel createMainPanel() throws Exception {
        // The order matters. getCenterPanel fills idTextField and adds existing members to
        // rightListModel, so getIDPanel and getInterfaceLAGPanel, which create them, run before
        // it.
        BPanel panel = new BPanel(new BorderLayout());
        panel.add(getIDPanel(),BorderLayout.NORTH);
        
        BPanel sPanel  = new BPanel(new BorderLayout());
        
        sPanel.add(getInterfaceLAGPanel(),BorderLayout.CENTER);
        StringBuffer helpText = new StringBuffer();
				helpText.append("<HTML>");
				helpText.append(" Interface must be configured as L2 to be in a VLAN<br>");
				helpText.append(" TRUNK L2 interfaces can be in multiple VLANs<br>");
				helpText.append(" ACCESS L2 interfaces can only be in 1 VLAN<br>");
				helpText.append(" CONVERGED L2 interface can be native (access) in one VLAN and <br>");
                                helpText.append(" it could be non-native in multiple VLANs<HTML>" );
        sPanel.add(new JLabel(helpText.toString()),BorderLayout.SOUTH);
        panel.add(sPanel,BorderLayout.SOUTH);
        panel.add(getCenterPanel(),BorderLayout.CENTER);
        
        panel.setBorder(new EmptyBorder(2,2,2,2));
        return panel;
    }
    
    // ID panel
    private BPanel getIDPanel(){
    	BPanel panel = new BPanel(new BorderLayout());
    	BPanel tmpPanel = new BPanel(new GridBagLayout());
    	GridBagConstraints gc = new GridBagConstraints();
    	// Row 4 is a header row: blank over the row label, "Bridge" over the fixed VLAN0 field and
    	// "ID" over the number field. The number field sits in column 3, after a "." in column 2.
    	gc.gridy = 4;
    	gc.gridx = 0;
    	gc.gridwidth = 1;
    	gc.weightx = 0.0;
        gc.insets = new Insets(2,5,2,0);
        gc.fill = GridBagConstraints.HORIZONTAL;
    	tmpPanel.add(new JLabel("          "),gc);
    	
    	gc.gridy = 4;
    	gc.gridx = 1;
    	gc.weightx = 1.0;
        gc.insets = new Insets(2,5,2,5);
        gc.anchor = GridBagConstraints.CENTER;
    	gc.fill = GridBagConstraints.NONE;
    	tmpPanel.add(new JLabel("Bridge"),gc);
    	
    	gc.gridy = 4;
    	gc.gridx = 3;
    	gc.weightx = 1.0;
        gc.insets = new Insets(2,5,2,5);
        gc.anchor = GridBagConstraints.CENTER;
    	gc.fill = GridBagConstraints.NONE;
    	tmpPanel.add(new JLabel("ID"),gc);
    	
    	gc.gridy = 5;
    	gc.gridx = 0;
    	gc.weightx = 0.0;
        gc.insets = new Insets(2,5,2,0);
        gc.fill = GridBagConstraints.HORIZONTAL;
    	tmpPanel.add(new JLabel("ID"),gc);
    	
    	gc.gridy = 5;
    	gc.gridx = 1;
    	gc.weightx = 1.0;
        gc.insets = new Insets(2,5,2,5);
    	gc.fill = GridBagConstraints.NONE;
    	// Display only; the VLAN ID is read from idTextField alone.
    	BTextField idtf = new BTextField("VLAN0");
    	idtf.setEditable(false);
    	tmpPanel.add(idtf,gc);
    	
    	gc.gridy = 5;
    	gc.gridx = 2;
    	gc.weightx = 1.0;
        gc.insets = new Insets(2,5,2,5);
    	gc.fill = GridBagConstraints.NONE;
    	tmpPanel.add(new JLabel("."),gc);
    	
    	gc.gridy = 5;
    	gc.gridx = 3;
    	gc.weightx = 1.0;
        gc.insets = new Insets(2,5,2,5);
    	gc.fill = GridBagConstraints.NONE;
    	idTextField = new BTextField(15);
    	tmpPanel.add(idTextField,gc);
    	panel.add(tmpPanel,BorderLayout.WEST);

        String helpText = "Invalid VLAN ID, Enter values ranging from 2..3583";
        BBasicDocument document = new BBasicDocument(idTextField) {
            /**
             * This method is called before text is inserted into the
             * document.
             */
            public void insertString(int offset, String str, AttributeSet a)
                    throws BadLocationException {
                // Input is lower-cased before insertion. Digits are unchanged, and a null string
                // is passed through untouched.
                super.insertString(offset, (str == null) ? str : str.toLowerCase(), a);
            }
            
            /**
             * This method contains the validation to give user appropriate
             * messages for invalid input.
             */
            public boolean isValid(String text) {
                // Worked cases: "0" fails the single-digit check and "3584" fails the upper bound.
                // "abc" and "" throw NumberFormatException and fail. "-5" parses but fails the
                // digits-only pattern, and "42" passes. ID 1 passes here and is rejected later by
                // inputValidation.
                try {
                    if (text.length() == 1 && Integer.parseInt(text) == 0) {
                        return false;
                    } 
                    
                    if(Integer.parseInt(text) > 3583){
                    	return false;
                    }
                } catch (NumberFormatException nfe) {
                    return false;
                }
                return Pattern.matches("[0-9]*", text);
            }
        };
        idTextField.setDocument(document);
        idTextField.setHelpText("Invalid VLAN ID, Enter values ranging from 2..3583");
    	
        return panel;
    }

    
    /**
     * Applys changes performed by the user to database
     */
    protected void okButtonHandler() throws Exception {
        boolean fcoeStatus = false;
        // When inputValidation fails, nothing is sent and the dialog stays open.
        if(inputValidation())
        {
            Cursor cursor = getCursor();
            setCursor( new Cursor(Cursor.WAIT_CURSOR) );
            if(action.equals(EDIT))
            {
                // fcoeStatus is true only when FCoE goes from enabled to unchecked. That case
                // shows the 30-second notice just before the update call.
                if(editVLANObj.isFCOEEnabled() && !(fcoeCheckBox.isSelected()))
                    fcoeStatus = true;
                // fcoeCheckBox exists only in edit mode, so it must not be touched in the add
                // branch. The old values are put back if the switch refuses the update.
                boolean oldFcoe = editVLANObj.isFCOEEnabled();
                boolean oldNative = editVLANObj.isNative();
                List oldInterfaces = editVLANObj.getInterfaces();
                // The VLAN object itself is changed before the update, so CEEController receives
                // the new values.
                editVLANObj.setFCOEEnabled(fcoeCheckBox.isSelected());
                editVLANObj.setNative(nativeCheckBox.isSelected());
                editVLANObj.setInterfaces(getInterfaceLAGList());
                // update to backend
                try
                {
                    if(fcoeStatus)
                      JOptionPane.showMessageDialog(this,"Refresh to know FCoE status after 30 seconds as Disable process will take some time.","Information",JOptionPane.INFORMATION_MESSAGE);
                    CEEController.getCEEController().updateVLAN(editVLANObj);
                } catch(DaoException de) {
                  String s1 = de.getMessage();
	        	  String s2 = "Error";
                  JOptionPane.showMessageDialog(this,s1,s2,JOptionPane.ERROR_MESSAGE);
                  editVLANObj.setFCOEEnabled(oldFcoe);
                  editVLANObj.setNative(oldNative);
                  editVLANObj.setInterfaces(oldInterfaces);
                  // The cursor is restored and the dialog stays open, so the user can adjust the
                  // choices and retry.
                  setCursor( cursor );
                  return;
                }
            }
            else {
                VLAN vlanObj = new VLANImpl();
                // Reached only after inputValidation has ruled out empty text and ID 1.
                vlanObj.setVlanID(Integer.parseInt(idTextField.getText()));
                vlanObj.setInterfaces(getInterfaceLAGList());
                // No FCoE value is set on a new VLAN, because the FCoE checkbox is not built in
                // add mode.
                vlanObj.setNative(nativeCheckBox.isSelected());
                // update to backend
                try
                {
                 CEEController.getCEEController().createVLAN(vlanObj);       
                } catch(DaoException de) {
                String s1 = de.getMessage();
	   		    String s2 = "Error";
                JOptionPane.showMessageDialog(this,s1,s2,JOptionPane.ERROR_MESSAGE);
          		 }
                
            }
            // The table refresh, saveConfig flag and dispose below run after an add whether or not
            // the backend call threw a DaoException, and after an edit the switch took.
            setCursor( cursor );
            // fireModelchanged and the saveConfig flag share one try, so the flag is set only if
            // the model refresh did not throw. A failure is printed and the dialog still closes.
            VLANTableModel originalModel = (VLANTableModel)vlanTable.getOriginalModel();
            try {
                originalModel.fireModelchanged();
                VLANTablePanel.saveConfig = true;
               } catch (Exception e) {
                 e.printStackTrace();
               }
            vlanTable.updateUI();
            dispose();
        }
    }
    
    private List getInterfaceLAGList(){
            // Copies the list model into a fresh ArrayList, so the VLAN gets a plain list. Its
            // elements are names added by checkBeforeAddition and, in edit mode, the objects that
            // editVLANObj.getInterfaces returned.
            Object[] rlist = rightListModel.toArray();
            List rl = new ArrayList();
            for(int i=0;i<rlist.length;i++)
              rl.add(rlist[i]);
            return rl;
    }
    /**
     * Handler for "Cancel" button action. Closes the window without
     * applying changes.
     */
    protected void cancelButtonHandler() throws Exception {
        // Disposes the dialog without sending anything to the backend.
        dispose();
    }
    private void addSelected()
    {
        
          // With no tree selection, Add does nothing. Exceptions in the loop are printed and end
          // the rest of this Add.
          TreePath[] paths = leftTree.getSelectionPaths();
          if(paths==null)
               return;
          try
          {
            for(int i = 0; i < paths.length; i++)
            {
                DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
                Object tmpNode = tempNode.getUserObject();
                // A selected group root (the Add All case) expands to each of its children, while
                // a selected leaf is added alone. Example: selecting the interface root with
                // children e1 and e2, where e1 is already listed, adds only e2.
                if(tmpNode instanceof InterfaceTreeRootNode || tmpNode instanceof LAGTreeRootNode)
                {
                    int j=0;
                    for(j=0;j<tempNode.getChildCount();j++)
                    {
                       if(!checkBeforeAddition(((DefaultMutableTreeNode)tempNode.getChildAt(j)).getUserObject(),tempNode.getChildCount()))
                              break;
                      
                    }
                }
                else
                {
                   if(!checkBeforeAddition(tmpNode,paths.length))
                        return;
                }
             
            }
           }
           catch(Exception ex)
           { ex.printStackTrace();}
   
    }
   
   /**
    * Matches by toString, because the selected list holds names while the tree holds interface and
    * LAG objects. A tree object matches when its toString equals an entry's text. The cost is
    * linear in the list size.
    */
   private boolean isNodeSelected(Object tmpNode)
   {
            boolean isSelected = false;
            for(int k=0;k<rightSelectedList.getModel().getSize();k++)
            {
               if(rightSelectedList.getModel().getElementAt(k).toString().equals(tmpNode.toString()))
               {
                 isSelected = true;
                 break;
               }
            }
            return isSelected;
   }            
    
   /**
    * An entry already listed changes nothing. Otherwise the method adds the name and disables Add,
    * which valueChanged recomputes on the next tree selection change. It then updates Native: a
    * Converged physical interface is recorded, and Native is enabled when
    * isNewConvergedInterfaceAdded holds, otherwise left as is. Any object that is not a physical
    * interface, such as a LAG, disables Native.
    */
   private boolean checkBeforeAddition(Object tmpNode,int count)
    {
         // skip entries already in the selected list
         if(!isNodeSelected(tmpNode))
	  {
    	rightListModel.addElement(tmpNode.toString());
    	addBtn.setEnabled(false);
   	 if(tmpNode instanceof CEEPhysicalInterface)
   	 {
	     CEEPhysicalInterface iface = (CEEPhysicalInterface)tmpNode;
	     if(iface.getL2Mode().equals("Converged")) 
	     {
	    	 newlyAddedConvergedInf.add(iface.toString());
	     }   
	      if(isNewConvergedInterfaceAdded())
		    nativeCheckBox.setEnabled(true);
  		}
  		else
   		    nativeCheckBox.setEnabled(false);
    	}
    	return true;
    }
 
    /**
     * In add mode this is true once any converged interface was added. In edit mode it is true
     * only if some added converged name is not among the VLAN's current interfaces. Example:
     * members [e1] with added converged [e1, e3] gives true because of e3. Removing original
     * member e1 and adding it back gives false.
     */
    public boolean isNewConvergedInterfaceAdded(){
    	if(editVLANObj == null){
    		if(!newlyAddedConvergedInf.isEmpty()){
    			return true;
    		}
    	}else{
        	List ifList = editVLANObj.getInterfaces();
        	for (Iterator iterator = newlyAddedConvergedInf.iterator(); iterator.hasNext();) {
        		String ceeInf = (String)iterator.next();
				if(!ifList.contains(ceeInf)){
					return true;
				}
			}
    	}
    	return false;
    }
    
    private void removeSelected()
    {    
         // Members that editVLANObj reports as VLAN-classified stay, with one notice per such
         // member. Other selected entries leave both the list and the converged-name list.
         Object[] selectedVals = rightSelectedList.getSelectedValues(); 
         for(int i=0;i<selectedVals.length;i++){
        	 if(editVLANObj != null && editVLANObj.isVlanClassified(((String)selectedVals[i]))){
        		JOptionPane.showMessageDialog(this,"The members part of VLAN Classifier cannot be removed","Information",JOptionPane.INFORMATION_MESSAGE);
        		continue;
        	 }
        	 rightListModel.removeElement(selectedVals[i]);
        	 newlyAddedConvergedInf.remove(selectedVals[i]);
         }
         // Native is recomputed from what remains, so removing the only new converged interface
         // disables it again.
         if(isNewConvergedInterfaceAdded()){
        	 nativeCheckBox.setEnabled(true); 
         }else{
        	 nativeCheckBox.setEnabled(false);
         }
         // Clearing and re-setting the same tree selection fires tree selection events, so
         // valueChanged re-evaluates Add now that removed entries may be addable again.
         TreePath[] paths = leftTree.getSelectionPaths();
         leftTree.removeSelectionPaths(paths);
         leftTree.setSelectionPaths(paths);
    }
        
	private SortableTree buildSelectionTree(ProgressDialog pDialog) throws Exception
    {
        try
        {	        
                // Row 0 pairs the interface root with its leaves, and row 1 pairs the LAG root
                // with the LAGs. TreeGenerator builds the tree from these pairs.
                Object leftTreeData[][] = new Object[2][2];
	        	Vector interfaceVec = new Vector(); 
	        	pDialog.setActivity("Processing LAG(s)");
	        	pDialog.increaseProgress();
	 	    	List tmpLAGList= LAGFactory.getInstance().getAllLAGs();
	 	        
	 	    	//Consider only L2 interfaces
	 	    	List physicalInterfaceLst = new ArrayList();
		    	Iterator iterator;
		    	// Only LAGs in L2 mode contribute member names. Every LAG still appears in the
		    	// tree, because row 1 takes tmpLAGList whole.
		    	for(iterator=tmpLAGList.iterator(); iterator.hasNext();){
		    		LAG lagObj = (LAG) iterator.next();
		    		if(lagObj.getLfMode().equals("L2")){
		    			String lagMember[] = lagObj.getInterfaces();
		    			for(int i=0;i<lagMember.length;i++)
		    				physicalInterfaceLst.add(lagMember[i]);
		    		}
		    	}
	 	      	
	        	
	        	LAGTreeRootNode trootLagnode = new LAGTreeRootNode();
	        	leftTreeData[1][0] = trootLagnode;
	        	leftTreeData[1][1] = new Vector(tmpLAGList);
	             
	             // This is the CEEController from the web.port package, not the imported dm one
	             // used for create and update.
	             List tmpPList= com.obroren.web.port.CEEController.getCEEController().getAllL2CEEInterfaces();
                     pDialog.setActivity("Processing Interface(s)");
                     pDialog.increaseProgress ();
	        	 //Loop through and drop all interfaces that are LAG members
	        	Object[] o = tmpPList.toArray();
	        	 List resultList = new ArrayList();
	   	 	     boolean present = false;
	        	// Keeps each L2 interface whose name matches no L2 LAG member name. Example:
	        	// members [e1, e2] and interfaces e1, e2, e3 leave only e3. Progress advances once
	        	// per comparison, so the bar moves up to interfaces × members times.
	        	for(int j=0;j<o.length;j++){
	        		CEEPhysicalInterface physicalInterface = (CEEPhysicalInterface) o[j];
	        		for(int i=0;i<physicalInterfaceLst.size();i++){
	        			pDialog.setActivity("Filtering Interface(s)");
		                pDialog.increaseProgress ();
	        			if(((physicalInterface.toString()).equals((String)(physicalInterfaceLst.get(i))))){
	        				present = true;
	        				break;
	        			}
	        		}
	        		if(present != true){
	        			resultList.add(physicalInterface);
	        		}
	        		// Reset for each interface, so one match does not hide the next interface.
	        		present = false;
	        	}
             
               InterfaceTreeRootNode troot = new InterfaceTreeRootNode();
               leftTreeData[0][0] = troot;
               leftTreeData[0][1] = new Vector(resultList);
                              
               SortableTree tree = TreeGenerator.generateTree(leftTreeData,troot,troot);
               // The root is hidden, so the interface and LAG group nodes show as the top level.
               tree.setRootVisible(false);
               tree.addTreeSelectionListener(this);
               return tree;
        }
     catch(Exception ex)
       { System.out.println(" Debug" + ex);
           ex.printStackTrace();
           // Rethrown after printing; getInterfaceLAGPanel wraps it into a RuntimeException.
           throw ex;
       }

    }
    class SelectedListSelectionListener implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent e)
        {
            // Remove is enabled exactly when the selected list has at least one selected entry.
            JList selection = (JList)e.getSource();
            int[] indices = selection.getSelectedIndices();
            if(indices.length==0)
              removeBtn.setEnabled(false);
            else
              removeBtn.setEnabled(true);
              
        }
    }
    /**
     * Sets the Add button from the whole tree selection. It is enabled once any selected leaf, or
     * any child of a selected root, is not yet listed, and foundNonSelected keeps later
     * already-listed paths from disabling it again. Example: listed e1 then unlisted e2 disables,
     * then enables. In reverse order, e2 enables and e1 leaves it enabled. The label comes from
     * the last path processed.
     */
    public void valueChanged(TreeSelectionEvent tse)
    {  Object tn = null;
       int i=0;
       TreePath[] paths = leftTree.getSelectionPaths();
       if(paths==null)
       {
           addBtn.setEnabled(false);
           return;
       }
      try
      {
        boolean foundNonSelected=false;
       for(i=0;i<paths.length;i++)
       {
        DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
        if(tempNode==null)
        {
              addBtn.setEnabled(false);
              return;
         }
        Object tmpNode = tempNode.getUserObject();
         if(tmpNode instanceof LAGTreeRootNode || tmpNode instanceof InterfaceTreeRootNode)
         {
             // The button text is also its action command, which AddRemoveActionLister uses to
             // choose the handler.
             addBtn.setText(ADD_ALL_BTN);
             // A selected root with no children disables Add and ends the scan here.
             if(tempNode.getChildCount()==0)
             {
                  addBtn.setEnabled(false);
                  return;
             }
             else
             {
               for(int j=0;j<tempNode.getChildCount();j++)
               {
                    tn = ((DefaultMutableTreeNode)tempNode.getChildAt(j)).getUserObject();
                   if(!isNodeSelected(tn))
                   {
                      addBtn.setEnabled(true);
                      foundNonSelected=true;
                      break;
                   }
                   else if(foundNonSelected==false)
                     addBtn.setEnabled(false);
               }
             }

         }
         else
         {
              addBtn.setText(ADD_BTN);
               if(!isNodeSelected(tmpNode))
               {
                   addBtn.setEnabled(true);
                   foundNonSelected=true;
               }
               else if(foundNonSelected==false)
                     addBtn.setEnabled(false);
         }
       }
      }
       catch(Exception ex)
      {
        ex.printStackTrace();
      }
    }
       
    private List getIPAddressList(String str){
        StringTokenizer sTokenizer = new StringTokenizer(str, ", ");
        List ipAddrList = new ArrayList();
        while (sTokenizer.hasMoreTokens()){
            ipAddrList.add(sTokenizer.nextElement());
        }
        return ipAddrList;
    }
    
    /**
     * This method applied location to the window based on whether the
     * window is displayed on the standalone application or on the dialog.
     */
    private void setLocation(){
        // In standalone mode the dialog is centred on the screen, then moved 10 px down and 230 px
        // right. Example: a 1920x1080 screen and a 400x450 dialog give x = 10 + 760 + 220 = 990
        // and y = 10 + 315 = 325.
        if (parent ==null){
            // IN this case the panel is displayed in standalone mode
            Toolkit toolkit = getToolkit();
            Dimension d = toolkit.getScreenSize();
            Point p = new Point(10,10);
            Dimension size = getSize();
            setLocation(p.x+(d.width/2-size.width/2)+220, p.y
                    +(d.height/2-size.height/2));
        }else{
            setLocationRelativeTo(parent);
        }
    }
    private boolean inputValidation(){
      // Edit mode skips the checks, since the ID field is read-only there.
      if(action.equals(EDIT))
        	return true;
      //check for empty or reserved VLAN ID
       boolean valid = true;
        StringBuffer warningMsg = new StringBuffer();
        warningMsg.append("<html><font color=blue><TABLE>");
        String vlanid = idTextField.getText();
        // Empty text gets the "enter ID" message and ID 1 gets the default-VLAN message. Any other
        // ID passes, leaving range checks to the field's document.
        if(vlanid.equals("")){
            warningMsg.append("<tr><td><b>"+" Please enter VLAN"+" "+"ID."+"</td></tr>");
            valid =false;
        }
        else if(Integer.parseInt(vlanid) == 1){
            warningMsg.append("<tr><td><b>"+" VLAN ID 1 is for Default VLAN."+"</td></tr>");
            valid =false;
        }
        

        if(!valid){
            //present the validation error
            JOptionPane.showMessageDialog(this,
                    warningMsg.toString(),"Error",JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return valid;
    }
    private BPanel getCenterPanel(){
        BPanel tmpPanel = new BPanel(new GridBagLayout());
          
        
        tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        // In add mode Native starts unchecked and enabled.
        if(!action.equals(EDIT))
        	addNativeMode(tmpPanel,false);
         // ID and FCoE fields are added here for edit mode
          if(action.equals(EDIT)){
            	  // The existing ID is shown but locked, so edit mode cannot change which VLAN is
            	  // updated.
            	  idTextField.setText(String.valueOf(editVLANObj.getVlanID()));
            	  idTextField.setEditable(false);

                    tmpPanel.add(new JLabel("Name"),BPanel.LABEL_CONSTRAINTS);
                    JTextField tf1 = new JTextField(editVLANObj.getVLANName());
                    tf1.setEditable(false);
                    tmpPanel.add(tf1,BPanel.TEXT_FILED_CONSTRAINTS);		                	            
			   
		                 tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		                 tmpPanel.add(new JLabel("FCoE"),BPanel.LABEL_CONSTRAINTS);
				 fcoeCheckBox = new JCheckBox();
				 fcoeCheckBox.setSelected(editVLANObj.isFCOEEnabled());
		                 tmpPanel.add(fcoeCheckBox,BPanel.TEXT_FILED_CONSTRAINTS);
			         tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);    
          	
                        addNativeMode(tmpPanel,editVLANObj.isNative());
                        // Starts disabled in edit mode. checkBeforeAddition or removeSelected
                        // enable it once a converged interface that is not already a member is in
                        // the list.
                        nativeCheckBox.setEnabled(false);
              	  String[] status = {
              	                  "Administratively Up",
              	                  "Administratively Down"};
              	  Iterator iter = (editVLANObj.getInterfaces()).iterator();
              	  // existing members go to the selected list
              	  while(iter.hasNext()){
                    	    // The current members seed the selected list, so OK without changes
                    	    // sends the same membership back.
                    	    rightListModel.addElement(iter.next());
                   }
              }
          
          tmpPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);          

        return tmpPanel;
    }
        public void addNativeMode(BPanel tmpPanel,boolean tfvalue)
        {
   				// The label and the checkbox share grid cell (2,2). Their left insets of 5 and 40
   				// place the checkbox to the right of the label. Each call replaces the
   				// nativeCheckBox field.
   				GridBagConstraints gc = new GridBagConstraints();
        	gc.gridy = 2;
       		gc.gridx = 2;
        	gc.gridwidth = 1;
        	gc.weightx = 0.0;
        	gc.insets = new Insets(2,5,2,150);
        	gc.fill = GridBagConstraints.HORIZONTAL;
        	tmpPanel.add(new JLabel("Native"),gc);
        	
        	gc.gridy = 2;
        	gc.gridx = 2;
        	gc.gridwidth = 1;
        	gc.weightx = 0.0;
        	gc.insets = new Insets(2,40,2,130);
        	gc.fill = GridBagConstraints.HORIZONTAL;
        	nativeCheckBox = new JCheckBox();
		nativeCheckBox.setSelected(tfvalue);
        	tmpPanel.add(nativeCheckBox,gc); 
        }
    
    /**
     * Puts the Interfaces/LAG panel together: the selection tree on the left,
     * the Add/Remove buttons in the middle and the selected list on the right.
     */    
    private JPanel getInterfaceLAGPanel() 
    { SortableTree tree = null;
    	try
    	{
    	    tree = buildSelectionTree(pdialog);
    		}
    	catch(Exception ex)
    	{ex.printStackTrace();
    	 throw new RuntimeException(ex);
    	}
    	// Stored in the static field that addSelected, removeSelected and valueChanged read.
    	leftTree = tree;
    
      JPanel iPanel = new JPanel(new BorderLayout());
      iPanel.setBorder(BorderFactory.createTitledBorder("Interfaces/LAG"));
      JScrollPane scrollPane1 = new JScrollPane(); 
      JPanel selectionPanel = new JPanel();
      selectionPanel.setLayout(new BorderLayout());
      JLabel lbl1 = new JLabel("Selection List");
      JLabel lbl2 = new JLabel("Selected List");
      selectionPanel.add(lbl1,BorderLayout.NORTH);  
      selectionPanel.setPreferredSize(new Dimension(120,130));
      scrollPane1.getViewport().setView(tree);
      // Discontiguous selection lets several leaves and roots be chosen at once; addSelected and
      // valueChanged both loop over every path.
      tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      selectionPanel.add(scrollPane1, BorderLayout.CENTER);
      
      rightListModel = new DefaultListModel();
      // The tooltip shows the full entry text, useful in a panel only 120 px wide. locationToIndex
      // returns -1 on an empty list, which gives no tooltip.
      rightSelectedList = new JList(rightListModel)
      { public String getToolTipText(MouseEvent evt) 
        {
                // Get item index
                int index = locationToIndex(evt.getPoint());

                // Get item
                if (index != -1)
                    return getModel().getElementAt(index).toString();
                else
                    return null;
        }
     };
     rightSelectedList.addListSelectionListener(new SelectedListSelectionListener());
     JScrollPane scrollPane2 = new JScrollPane();
     JPanel rselectionPanel = new JPanel();
     rselectionPanel.setLayout(new BorderLayout());
     rselectionPanel.add(lbl2, BorderLayout.NORTH);
     rselectionPanel.setPreferredSize(new Dimension(120,130));
     scrollPane2.getViewport().setView(rightSelectedList);
     rselectionPanel.add(scrollPane2, BorderLayout.CENTER);
     JPanel ctlPanel = new JPanel();  
     if(action.equals(EDIT))
     {
	 }
    ctlPanel.setLayout(new GridBagLayout());  
   
    // Add & Remove buttons
    addBtn = new JButton(ADD_BTN);
    addBtn.setMnemonic('A');
    addBtn.setPreferredSize(new Dimension(80,25));
    addBtn.setToolTipText("Add selected VLAN/LAG from Selection List.");
    addBtn.addActionListener(new AddRemoveActionLister());
    removeBtn = new JButton(REMOVE_BTN);
    removeBtn.setMnemonic('R');
    removeBtn.setPreferredSize(new Dimension(80,25));
    removeBtn.setToolTipText("Remove selected from the Selected List.");
    removeBtn.addActionListener(new AddRemoveActionLister());
    // Both buttons start disabled; the tree and list selection listeners enable them.
    removeBtn.setEnabled(false);
    addBtn.setEnabled(false);
    GridBagConstraints gc = new GridBagConstraints();

           gc.gridy = 1;
           gc.gridx = 1;
           gc.weightx = 1.0;
           gc.insets = new Insets(5,5,5,5);
           gc.anchor = GridBagConstraints.SOUTH;
           gc.fill = GridBagConstraints.NONE;
           ctlPanel.add(addBtn,gc);
           gc.gridy = 2;
           gc.gridx = 1;
           gc.weightx = 3.0;
           gc.insets = new Insets(5,5,5,5);
           gc.anchor = GridBagConstraints.SOUTH;
           gc.fill = GridBagConstraints.NONE;
           ctlPanel.add(removeBtn,gc);
   
    iPanel.add(selectionPanel,BorderLayout.WEST);
    iPanel.add(ctlPanel, BorderLayout.CENTER);
    iPanel.add(rselectionPanel,BorderLayout.EAST);
      
   return iPanel;
    }
    /**
     * Helper method to return GridBagConstraints. This method is called
     * while placing components using gridbaglayout.
     */
    private GridBagConstraints getGC(int gridx, int gridy, int gridwidth,
            int gridheight) {
        gc.gridx = gridx;
        gc.gridy = gridy;
        gc.gridwidth = gridwidth;
        gc.gridheight = gridheight;
        return gc;
    }
    
   
    
    public static void main(String[] args) {
    }
    /**
     * Dispatches on the clicked button's current text: "Add >" and "Add All >>" go to addSelected,
     * and "< Remove" goes to removeSelected.
     */
    class AddRemoveActionLister implements ActionListener
    {
           public void actionPerformed(ActionEvent ae)
           {
	     String cmd = ae.getActionCommand();
	      if(cmd.equals(ADD_BTN) || cmd.equals(ADD_ALL_BTN))
	      {
	    	   addSelected();
	      }
	     else if(cmd.equals(REMOVE_BTN))
	    	   removeSelected();
           }
    }
   }
