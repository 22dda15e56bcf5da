/*
 * A modal Swing dialog that adds a new VLAN or edits the VLAN selected in a VLANTable, depending
 * on whether the action string equals "Edit". The user moves physical interfaces and LAGs from a
 * left tree into a right list of names, and on OK that list becomes the VLAN's member list. OK
 * sends the VLAN to CEEController through createVLAN or updateVLAN, writes a change summary to the
 * MainPanel log, refreshes the table model and closes the dialog. If an edit fails, the row object
 * is rolled back from a snapshot and the dialog stays open. The Native checkbox is enabled only
 * while a newly listed converged interface is not already a member, and the Name and FCoE controls
 * exist only in edit mode.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BCheckBox;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.DaoException;
import com.obroren.dm.cee.CEEPhysicalInterface;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGFactory;
import com.obroren.dm.cee.VLAN;
import com.obroren.dm.cee.VLANImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.admin.MainPanel;
import com.obroren.web.admin.SwitchAdminConstantsIf;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.CustomListModel;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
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
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The dialog is its own TreeSelectionListener on the selection tree, so the add button can follow
 * what is selected against what is already listed.
 */
public class VLANAddEditDialog extends BOkCancelDialog implements TreeSelectionListener, SwitchAdminConstantsIf {
	private static Logger logger =  WTLoggerFactory.getLogger(VLANAddEditDialog.class);
	/**
	 * This constraint object is reassigned before each add in getIDPanel; getEditPanel and
	 * getInterfaceLAGPanel use locals of the same name instead.
	 */
	private GridBagConstraints gc = new GridBagConstraints();
	private VLANTable vlanTable = null;
	/**
	 * A value equal to "Edit" selects edit mode; any other value is handled as an add.
	 */
	private String action = "";	
	private BTextField idTextField;
	private JCheckBox fcoeCheckBox;
	private JCheckBox nativeCheckBox;
	/**
	 * Holds the names of Converged-mode physical interfaces moved into the list in this dialog.
	 * Names leave it again in removeSelected, and it decides whether Native may be ticked.
	 */
	private List<String> newlyAddedConvergedInf = new ArrayList<String> (); 
	private BTextField nameTextField;
	/**
	 * In edit mode this is the row object taken from the table model, and OK changes it in place.
	 * It stays null in add mode, which isNewConvergedInterfaceAdded and removeSelected test for.
	 */
	private VLAN editVLANObj;
	private final String EDIT = "Edit";
	private SortableTree leftTree;
	/**
	 * Backing model of the right-hand list. It holds interface and LAG names as strings, and its
	 * contents become the VLAN's member list.
	 */
	private CustomListModel rightListModel;
	private JList rightSelectedList;
	Frame parent;
	JButton addBtn = null;
	JButton removeBtn = null;
	ProgressDialog pdialog =null;
	private MainPanel mainPanel = null;
	
	public VLANAddEditDialog(VLANTable vlanTable, String action, Frame parent, ProgressDialog dialog, MainPanel mainPanel) {
		super(parent, true, " Add VLAN Configuration", 400, 400, false);
		this.vlanTable = vlanTable;
		this.action = action;
		this.pdialog = dialog;
		this.parent = parent;
		this.mainPanel = mainPanel;
		// The row object is fetched before initialize() so that editVLANObj is already set for
		// panel code that reads it. This relies on a table row being selected.
		if (action.equals(EDIT)) {			
			editVLANObj = ((VLANTableModel)vlanTable.getOriginalModel()).getRowObject(vlanTable.getSelectedRow());			
		}
		try {			
			initialize();
			if (action.equals(EDIT)) {
				setTitle("Edit VLAN Configuration");
			}
			
		} catch (Exception e) {
            // A failure while building the panel is only logged; the dialog is still sized, placed
            // and handed back to the caller.
            logger.error("Edit VLAN Configuration", new Object[] {e.getMessage()});
		}
		
		displayErrorMessagesInDialog(true); 
		
		addWindowListener(new WindowAdapter() {			
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
		
		setModal(true);	
		setSize(335,412);
		setResizable(false);
		// pack() resizes the window to its contents' preferred size, replacing the fixed size set
		// above. setLocation() runs after it so that centring uses the final size.
		pack();
		setLocation();
		
	}

	/**
	 * Puts the ID row to the north, the Name/Native/FCoE controls to the west, and the
	 * tree-and-list picker with its L2 rules text to the south.
	 */
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel(new BorderLayout());
		mainPanel.add(getIDPanel(), BorderLayout.NORTH );		
		BPanel leftPanel = new BPanel(new BorderLayout());
		leftPanel.add(getInterfaceLAGPanel(), BorderLayout.CENTER);		
		StringBuffer leftPanelbuf = new StringBuffer();
		leftPanelbuf.append("<HTML>");
		leftPanelbuf.append("Interface must be configured as L2 to be in a VLAN<br>");
		leftPanelbuf.append("Trunk L2 interfaces can be in multiple VLANs<br>");
		leftPanelbuf.append("Access L2 interfaces can only be in 1 VLAN<br>");
		leftPanelbuf.append("Converged L2 interface can be native (access) in one VLAN and <br> it could be non-native in multiple VLANs<HTML>");
		leftPanel.add(new JLabel(leftPanelbuf.toString()), BorderLayout.SOUTH);
		mainPanel.add(leftPanel, BorderLayout.SOUTH);
		mainPanel.add(getCenterPanel(), BorderLayout.WEST);
		mainPanel.setBorder(new EmptyBorder(2,4,2,2));
		
		// populate() must run last, after the calls above have created the ID field, both
		// checkboxes and the right list model.
		if(action.equals(EDIT)){
			populate();
		}
		return mainPanel;
	}
 
	 
    /**
     * Builds a two-row grid. Row 4 holds the headers (blank, Bridge, ID). Row 5 holds an ID label,
     * a read-only "VLAN0" field, a dot, and the editable VLAN ID field whose document filters
     * input.
     */
    private BPanel getIDPanel() {    	
    	BPanel lagConfigPanel = new BPanel(new BorderLayout());    	
    	BPanel idPanel = new BPanel(new GridBagLayout());
		
		gc = new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
		                            new Insets(2,5, 2, 0), 0, 0);
		idPanel.add(new JLabel("          "), gc);
		
		gc = new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
									new Insets(2,5, 2, 5), 0, 0);
		idPanel.add(new JLabel("Bridge"), gc);
		
		gc = new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
								    new Insets(2,5, 2, 5), 0, 0);
		idPanel.add(new JLabel("ID"), gc);	
		
		gc = new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.HORIZONTAL,
		                            new Insets(2,5, 2, 0), 0, 0);
		idPanel.add(new JLabel("ID"), gc);
		
		gc = new GridBagConstraints(1, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
									new Insets(2,5, 2, 5), 0, 0);
		BTextField b = new BTextField("VLAN0");
		b.setEditable(false);
		idPanel.add(b, gc);
		// With no highlighter, selected text in the read-only field is not highlighted.
		b.setHighlighter(null);
		
		gc = new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
									new Insets(2,5, 2, 4), 0, 0);
		idPanel.add(new JLabel("."), gc);	
		
		gc = new GridBagConstraints(3, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                    GridBagConstraints.NONE,
								    new Insets(2,4, 2, 5), 0, 0);
		idTextField = new BTextField(5);
		idPanel.add(idTextField, gc);
		
		lagConfigPanel.add(idPanel, BorderLayout.WEST);		
		String message = "Invalid VLAN ID, Enter values ranging from 2..3583";
		// The custom document lowercases inserted text and supplies isValid for checks on the
		// whole string.
		BBasicDocument doc = new BBasicDocument(idTextField) {
			
			@Override
			public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
				if (s == null) {
                    super.insertString(offset, s, attributeSet);
                } else {
					String ss = s.toLowerCase();
                    super.insertString(offset, ss, attributeSet);
                }
			}

				 // Accepts only digit strings that parse to at most 3583, and rejects a lone "0".
				 // "3583" passes, "3584" fails the range check, "0" fails the first check, "-5"
				 // parses but fails the pattern, and "" throws NumberFormatException and returns
				 // false. "1" and "007" pass here; 1 is refused later in inputValidation.
				 public boolean isValid(String newWholeString) {
					 try {
						 if (newWholeString.length() == 1) {
							 int lid = Integer.parseInt(newWholeString);
							 if(lid == 0) return false;
						 }
						int  vlanId = Integer.parseInt(newWholeString);
                        if  (vlanId > 3583)
						 return false;
					 } catch (NumberFormatException e) {
						 return false;
					 }
					 return Pattern.matches("[0-9]*", newWholeString);
				 }
		 };
		idTextField.setDocument(doc);
		idTextField.setHelpText(message);
		return lagConfigPanel;
    }
    
	
	@Override
	protected void okButtonHandler() throws Exception {		
		boolean fcoeDisable = false;
		if(!inputValidation()) {
			return ;
		}
		
		Cursor cur = getCursor();
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		if( action.equals(EDIT)){
			// Turning FCoE from on to off shows an information notice before the update is sent.
			if(editVLANObj.isFCOEEnabled() && !fcoeCheckBox.isSelected()) fcoeDisable = true;
			// The snapshot is taken before the row object is changed. It is the baseline for the
			// change log and the source for rollback if updateVLAN fails.
			VLAN tempCP = copyVLAN(editVLANObj);
			// fcoeCheckBox exists only in edit mode, so only this branch may read it.
			editVLANObj.setFCOEEnabled(fcoeCheckBox.isSelected());
			editVLANObj.setNative(nativeCheckBox.isSelected());
			editVLANObj.setInterfaces(getInterfaceLAGList());
			try{
				if(fcoeDisable){
					JOptionPane.showMessageDialog(this,
							"Refresh to know FCoE status after 30 seconds as Disable process will take some time.",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);					
				}
				CEEController.getCEEController().updateVLAN(editVLANObj);
				showLogMsg(getEditVLANLogMessage(tempCP),"Modified",Integer.toString(editVLANObj.getVlanID()));
				
			} catch (DaoException e) {	
				String erMsg = e.getMessage();
				String erTitle = "Error";				
				JOptionPane.showMessageDialog(this, erMsg, erTitle,
	    				JOptionPane.ERROR_MESSAGE);
	    		mainPanel.showError(erMsg);	    		
	    		logger.error("okButtonHandler", new Object[]{erMsg});
	    		// Restores the three fields changed above so the table row keeps its previous
	    		// values. The return skips dispose, so the dialog stays open for another try.
	    		editVLANObj.setFCOEEnabled(tempCP.isFCOEEnabled());
	    		editVLANObj.setNative(tempCP.isNative());
	    		editVLANObj.setInterfaces(tempCP.getInterfaces());
	    		setCursor(cur);
	    		return;
			}		
		} else{
			VLAN newVLANObj = new VLANImpl();
			// Relies on the document having kept the text numeric and on inputValidation having
			// refused empty text.
			newVLANObj.setVlanID(Integer.parseInt(idTextField.getText()));
			// FCoE is left at the VLANImpl default here, because add mode has no FCoE checkbox.
			newVLANObj.setInterfaces(getInterfaceLAGList());
			newVLANObj.setNative(nativeCheckBox.isSelected());
			try{
				CEEController.getCEEController().createVLAN(newVLANObj);
				showLogMsg(getAddVLANLogMessage(newVLANObj),"Added",Integer.toString(newVLANObj.getVlanID()));
			} catch (DaoException e) {
				String erMsg = e.getMessage();
				String erTitle = "Error";				
				JOptionPane.showMessageDialog(this, erMsg, erTitle,
	    				JOptionPane.ERROR_MESSAGE);
	    		mainPanel.showError(erMsg);	    		
	    		logger.error("okButtonHandler", new Object[]{erMsg});
			}
		}
		
		// Runs after an add whether or not the controller call threw DaoException, and after an
		// edit the switch took.
		setCursor(cur);	
		VLANTableModel model = ((VLANTableModel)vlanTable.getOriginalModel());
		try {
			// saveConfig is set only if the model refresh does not throw.
			model.fireModelchanged();
			VLANTablePanel.saveConfig = true;
		} catch (Exception e) {
			 logger.error("okButtonHandler", new Object[] {e.getMessage()});
		}
		vlanTable.updateUI();
		this.dispose();
	}
	
	/**
	 * Copies the scalar fields one by one into a new VLANImpl and passes the interface list over
	 * through setInterfaces.
	 */
	private VLAN copyVLAN(VLAN originalVlan) {
		VLAN tempVlan = new VLANImpl();
		tempVlan.setVlanID(originalVlan.getVlanID());
		tempVlan.setVLANName(originalVlan.getVLANName());
		tempVlan.setAdminStatus(originalVlan.getAdminStatus());
		tempVlan.setFCOEEnabled(originalVlan.isFCOEEnabled());
		tempVlan.setNative(originalVlan.isNative());
		tempVlan.setProtocolState(originalVlan.getProtocolState());
		tempVlan.setInterfaces(originalVlan.getInterfaces());		
		return tempVlan;
	}

	/**
	 * Returns a new list of the right list's entries, in the model's current order.
	 */
	private List getInterfaceLAGList() {
		Object[] objects = rightListModel.toArray();
		List dps = new ArrayList();
		for (int i = 0 ; i < objects.length ; i++) {
			dps.add(objects[i]);
		}
		return dps;		
	}

	/**
	 * Cancel disposes the dialog, as OK and the window close button do.
	 */
	protected void cancelButtonHandler() throws Exception {
		dispose();		
	}

	/**
	 * Selecting a group root adds all of its children; selecting a leaf adds just that node.
	 * checkBeforeAddition skips names already listed and returns true for every input, so every
	 * child and every path is visited.
	 */
	private void addSelected() {
		TreePath[] treePath = leftTree.getSelectionPaths();
		if(treePath == null) return;
		try {
			for(int i = 0; i < treePath.length; i++) {
				DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)treePath[i].getLastPathComponent();
				Object userObject = dmtn.getUserObject();
				if(userObject instanceof InterfaceTreeRootNode || userObject instanceof LAGTreeRootNode) {
					for(int count = 0; count < dmtn.getChildCount(); count++) {
						DefaultMutableTreeNode dmtn1 = (DefaultMutableTreeNode)dmtn.getChildAt(count);
						userObject = dmtn1.getUserObject();
						if(!checkBeforeAddition(userObject,dmtn.getChildCount())) break;
					}
				} 
				else {
					if(!checkBeforeAddition(userObject,treePath.length)) break;
				}
			}
			// The list is re-sorted once, after all additions.
			sort();
		} catch(Exception e) {            
				logger.error("add Tree", new Object[] {e.getMessage()});
		}	
	}
	
	/**
	 * Matches on toString() text, because the list holds names while tree nodes hold interface and
	 * LAG objects. An empty list gives false.
	 */
	private boolean isNodeSelected(Object userObject) {
		boolean nodeSelected = false;
		for(int i = 0; i < rightSelectedList.getModel().getSize();i++) {
			Object obj = rightSelectedList.getModel().getElementAt(i);
			if(obj.toString().equals(userObject.toString())) {
				nodeSelected = true;
				break;
			}
		}
		return nodeSelected;
	}
	
	/**
	 * Adds the object's name if it is not already listed. A Converged physical interface is
	 * recorded in newlyAddedConvergedInf and can enable Native. Adding any other kind of object,
	 * such as a LAG, disables Native even if a converged interface was added earlier.
	 */
	private boolean checkBeforeAddition(Object userObject, int count) {
		if(!isNodeSelected(userObject)) {
			rightListModel.addElement(userObject.toString());
			// The add button goes off after an addition; the tree selection listener turns it back
			// on when the selection changes.
			addBtn.setEnabled(false);
			
			if(userObject instanceof CEEPhysicalInterface){
				CEEPhysicalInterface cpi=(CEEPhysicalInterface)userObject;
				if(cpi.getL2Mode().equals("Converged")){
					newlyAddedConvergedInf.add(cpi.toString());
				}
				if(isNewConvergedInterfaceAdded()){
					nativeCheckBox.setEnabled(true);
				}
			}else{
				nativeCheckBox.setEnabled(false);
			}			
		}
		return true;
	}
	
	/**
	 * In add mode, any recorded converged interface counts. In edit mode, only names absent from
	 * the VLAN's existing members count: with members [A] and recorded [A, B], B makes it true,
	 * while recorded [A] alone gives false.
	 */
	public boolean isNewConvergedInterfaceAdded(){
		if(editVLANObj==null){
			if(!newlyAddedConvergedInf.isEmpty()) return true;
		}else{
			List existingInf= editVLANObj.getInterfaces();
			for(String conCeePh:newlyAddedConvergedInf){
				if(!existingInf.contains(conCeePh)) return true;
			}
		}
		return false;
	}
	
	private void removeSelected() {
		Object[] obj = rightSelectedList.getSelectedValues();
		boolean showWarning = false;
		for (int i = 0; i < obj.length; i++) {
			// In edit mode, members the VLAN reports as classified stay in the list. The notice
			// appears once per call, however many such members are selected.
			if(editVLANObj!=null && editVLANObj.isVlanClassified((String)obj[i])){
				if(!showWarning){
					JOptionPane.showMessageDialog(this,
							"The members part of VLAN Classifier cannot be removed",
							"Information",
							JOptionPane.INFORMATION_MESSAGE);
				}
				showWarning	=true;									
			}else{
				rightListModel.removeElement(obj[i]);
				// Removing the name from the converged record keeps the Native rule in step with
				// the list.
				newlyAddedConvergedInf.remove(obj[i]);
			}
		}
		if(isNewConvergedInterfaceAdded()){ 
			nativeCheckBox.setEnabled(true);
		}else {
			nativeCheckBox.setEnabled(false);
		}
		// Clearing and then re-applying the same tree selection fires selection events.
		// valueChanged then re-evaluates the add button now that the removed names can be added
		// again.
		TreePath[] treePath = leftTree.getSelectionPaths();		
		leftTree.removeSelectionPaths(treePath);
		leftTree.setSelectionPaths(treePath);
		sort();
	}

	/**
	 * Builds a tree with two groups: the LAG root with every LAG, and the interface root with the
	 * L2 CEE interfaces that are not members of an L2-mode LAG. It pushes progress text and steps
	 * to the progress dialog; any exception is logged and null is returned.
	 */
	private SortableTree buildSelectionTree(ProgressDialog pdialog) throws Exception {		
		try {			
			// Each row pairs a root node with a Vector of its children: row 0 for interfaces, row
			// 1 for LAGs.
			Object nodes[][] = new Object[2][2];
			Vector dps = new Vector();		
			pdialog.setActivity("Processing LAG(s)"); pdialog.increaseProgress();
			List<LAG> laggroup = LAGFactory.getInstance().getAllLAGs(); 
			List lagList = new ArrayList();
			for(LAG lg: laggroup){
				// Only members of L2-mode LAGs are collected for filtering; the LAG group itself
				// still receives every LAG.
				if(lg.getLfMode().equals("L2")){
					String[]inf=lg.getInterfaces();
					for(int i=0; i< inf.length; i++){
						lagList.add(inf[i]);
					}
				}
			}
			LAGTreeRootNode lagRoot = new LAGTreeRootNode();
			nodes[1][0] = lagRoot;
			dps = new Vector(laggroup);
			nodes[1][1] = dps;
			
			// This is the CEEController from the web.port package, a different class from the
			// dm.cee.dao one imported above.
			List allL2CEEInterfaces = com.obroren.web.port.CEEController.getCEEController().getAllL2CEEInterfaces();
			pdialog.setActivity("Processing Interface(s)"); pdialog.increaseProgress();
			List l2cee= new ArrayList();
			boolean skip=false;
			// Interfaces already bound to an L2 LAG are left out of the tree
			for(CEEPhysicalInterface cp:(List<CEEPhysicalInterface>)allL2CEEInterfaces){
				for(String lag:(List<String>)lagList){
					// Progress advances once per comparison, so the step count grows with the
					// number of interfaces times the L2 LAG members compared.
					pdialog.setActivity("Filtering Interface(s)"); pdialog.increaseProgress();
					if(cp.toString().equals(lag)){
						skip = true;
						break;
					}				
				}
				if(!skip)		l2cee.add(cp);
				// skip is reset for the next interface.
				skip=false;
			}
			
			InterfaceTreeRootNode physicalInterfaceRoot = new InterfaceTreeRootNode();
			nodes[0][0] = physicalInterfaceRoot;			
			dps = new Vector(l2cee);
			nodes[0][1] = dps;
			SortableTree tree = TreeGenerator.generateTree(nodes, physicalInterfaceRoot, physicalInterfaceRoot);			
			tree.setRootVisible(false);			
			// The dialog listens so that valueChanged can keep the add button in step with the
			// selection.
			tree.addTreeSelectionListener(this);			
			return tree;
		} catch (Exception e) {
			logger.error("buildSelectionTree", new Object[] { e.getMessage()});	
			return null;
		} 
	}
	
	/**
	 * Enables Remove only while at least one right-list entry is selected.
	 */
	class SelectedListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if(((JList)e.getSource()).getSelectedIndices().length == 0)
				removeBtn.setEnabled(false);
			else
				removeBtn.setEnabled(true);			
		}
	}
	
	/**
	 * Add is enabled if any selected leaf, or any child of a selected group root, is not yet in
	 * the right list. The setEnabled flag stops a later leaf that is already listed from undoing
	 * an earlier leaf's enable. A selected group with no children disables Add and stops.
	 */
	public void valueChanged(TreeSelectionEvent e) {
		boolean setEnabled = false;
		Object userObject = null;
		TreePath[] treePath = leftTree.getSelectionPaths();
		if(treePath == null) {
			addBtn.setEnabled(false);
			return;
		}
		try {
			for(int i = 0; i < treePath.length; i++) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treePath[i].getLastPathComponent();
				if(selectedNode == null) {
					addBtn.setEnabled(false);
					return;
				}
				userObject = selectedNode.getUserObject();
				if(userObject instanceof LAGTreeRootNode || userObject instanceof InterfaceTreeRootNode) {
					if(selectedNode.getChildCount() == 0) {
						addBtn.setEnabled(false);
						return;
					} else {
						for(int count = 0; count < selectedNode.getChildCount(); count++) {
							DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)selectedNode.getChildAt(count);
							userObject = dmtn.getUserObject();
							if(!isNodeSelected(userObject)) { addBtn.setEnabled(true); break;} 
							else  addBtn.setEnabled(false);
						}
					}
				} 
				else {
					if(!isNodeSelected(userObject)) {addBtn.setEnabled(true); setEnabled = true;}
					else if(!setEnabled) addBtn.setEnabled(false);
				}
			}
		} catch( Exception e0) {
			logger.error("value Changed", new Object[] {e0.getMessage()});
		}
	}
	
	/**
	 * Splits on commas and spaces and treats a run of them as one break: "a, b,c" gives [a, b, c],
	 * and an empty string gives an empty list.
	 */
	private List getIPAddressList(String ipAddressList) {
		StringTokenizer tokens = new StringTokenizer(ipAddressList,", ");
		List list = new ArrayList();
		while(tokens.hasMoreTokens()) 
		list.add(tokens.nextElement());
		return list;
	}
	
	/**
	 * Without a parent, centres the dialog on screen and then shifts it 230 pixels right and 10
	 * down. On a 1920x1080 screen with a 335x412 dialog, x = 10 + (960 - 167) + 220 = 1023 and y =
	 * 10 + (540 - 206) = 344.
	 */
	private void setLocation() {
		if (parent != null) {
			setLocationRelativeTo(parent);
		} else {
			Dimension screenDim = getToolkit().getScreenSize();
			Point point = new Point(10, 10);
			Dimension frameSize = getSize();
			setLocation(point.x + (screenDim.width / 2 - frameSize.width / 2)+ 220,
					point.y + (screenDim.height / 2 - frameSize.height / 2));
		}
	}
	
	/**
	 * Edit mode skips the checks because the ID field is locked. In add mode, empty text and ID 1
	 * are refused through one HTML error dialog; parseInt relies on the document having kept the
	 * text numeric.
	 */
	private boolean inputValidation(){
		boolean isValid = true; 
		if(action.equals(EDIT)) return isValid;
		StringBuffer errMsg = new StringBuffer();		
		errMsg.append("<html><font color=blue><TABLE>");
		String vlanid=idTextField.getText();
		if(vlanid.equals("")){
			errMsg.append("<tr><td><b>").append(" Please enter VLAN ID.").append("</td></tr>");
			isValid=false;
		}else if(Integer.parseInt(vlanid) == 1){
			errMsg.append("<tr><td><b>").append(" VLAN ID 1 is for Default VLAN.").append("</td></tr>");
			isValid=false;
		}
		if(!isValid){
			JOptionPane.showMessageDialog(this, 
					errMsg.toString(),
					"Error",					
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return isValid;
	}
	
	/**
	 * Add mode gets only the Native checkbox and returns early, so nameTextField and fcoeCheckBox
	 * stay null there. Edit mode adds Name, Native and FCoE. Native starts disabled in both modes.
	 */
	public BPanel getEditPanel() {
		BPanel editPanel = new BPanel(new GridBagLayout());
		GridBagConstraints gc = null;
				
		if(!action.equals(EDIT)) {
			gc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(2, 5, 2, 2), 0, 0);
			editPanel.add(new JLabel("Native"), gc);
			gc = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
					GridBagConstraints.WEST,
					GridBagConstraints.NONE,
					new Insets(2,5, 2, 5), 0, 0);
			nativeCheckBox = new JCheckBox();
			nativeCheckBox.setEnabled(false);
			editPanel.add(nativeCheckBox, gc);
			return editPanel;
		} 
		
		gc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(2, 5,0, 2), 0, 0);
		editPanel.add(new JLabel("Name"), gc);	
		
		gc = new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(2, 2, 0, 2), 0, 0);
		nameTextField = new BTextField(13);			
		editPanel.add(nameTextField, gc);
		
		gc = new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2,5, 0, 2), 0, 0);
		editPanel.add(new JLabel("Native"), gc);		
		gc = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(2, 5,0, 5), 0, 0);
		nativeCheckBox = new JCheckBox();
		editPanel.add(nativeCheckBox, gc);
		nativeCheckBox.setEnabled(false);		
		// The FCoE label and checkbox share grid cell (1,1) with Native; their left insets of 50
		// and 98 push them to the right within that cell.
		gc = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0,50, 2, 2), 0, 0);
		editPanel.add(new JLabel("FCoE"), gc);		
		gc = new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0,98, 2, 0), 0, 0);
		fcoeCheckBox = new BCheckBox();
		editPanel.add(fcoeCheckBox, gc);		
		editPanel.setBorder(new EmptyBorder(1,0,1,0));
		
		return editPanel;
	}
	
	/**
	 * Used only in edit mode. Copies editVLANObj into the locked ID and Name fields, both
	 * checkboxes and the right list. Native stays disabled until a new converged interface is
	 * added.
	 */
	public void populate(){		
		idTextField.setText(String.valueOf(editVLANObj.getVlanID()));
		idTextField.setEditable(false);
		nameTextField.setText(editVLANObj.getVLANName());
		nameTextField.setEditable(false);
		fcoeCheckBox.setSelected(editVLANObj.isFCOEEnabled());
		nativeCheckBox.setSelected(editVLANObj.isNative());
		List ceePis = editVLANObj.getInterfaces();
		Iterator cpif = ceePis.iterator();
		while(cpif.hasNext()){
			rightListModel.addElement(cpif.next());
		}
		sort();
	}

	private BPanel getCenterPanel() {

		return getEditPanel();

	}
	
	/**
	 * Builds the picker: the tree on the left, the Add/Remove arrow buttons in the middle and the
	 * selected list on the right. It also sets leftTree, rightListModel and rightSelectedList,
	 * which the add, remove, populate and sort code depend on.
	 */
	private JPanel getInterfaceLAGPanel()
	  {
	    SortableTree tree = null;
	    try {
	      tree = buildSelectionTree(this.pdialog);
	    }
	    catch (Exception e) {
	      logger.error("buildSelectionTree", e, new Object[0]);
	    }
	    leftTree = tree;
	    JPanel InterfaceLAGPanel = new JPanel(new BorderLayout());
	    InterfaceLAGPanel.setBorder(BorderFactory.createTitledBorder("Interfaces/LAG"));

	    JScrollPane lScrollPane = new JScrollPane();
	    JPanel leftPanel = new JPanel();
	    leftPanel.setLayout(new BorderLayout());
	    leftPanel.setPreferredSize(new Dimension(130, 120));

	    lScrollPane.getViewport().setView(tree);
	    // Mode 4 is TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION, so several unrelated nodes
	    // can be picked at once.
	    tree.getSelectionModel().setSelectionMode(4);

	    leftPanel.add(lScrollPane, "Center");

	    rightListModel = new CustomListModel();
	    rightSelectedList = new JList(rightListModel) {
			// Shows the full text of the entry under the mouse as a tooltip; locationToIndex gives
			// -1 when the list is empty.
			public String getToolTipText(MouseEvent evt) {
				// Get item index
				int index = locationToIndex(evt.getPoint());
				String toolTip = null;
				if (index != -1) {
					toolTip = getModel().getElementAt(index).toString();
				}
				return toolTip;
			}
		};
	    rightSelectedList.addListSelectionListener(new SelectedListSelectionListener());

	    JScrollPane RScrollPane = new JScrollPane();
	    JPanel RightPanel = new JPanel();
	    RightPanel.setLayout(new BorderLayout());
	    RightPanel.setPreferredSize(new Dimension(130, 120));
	    RScrollPane.getViewport().setView(rightSelectedList);
	    

	    RightPanel.add(RScrollPane, "Center");

	    JPanel northPanel = new JPanel();
	    northPanel.setLayout(new GridBagLayout());

	    ImageIcon leftArrow = ImageUtil.loadImage("arrow_left.gif");
	    ImageIcon rightArrow = ImageUtil.loadImage("arrow_right.gif");

	    this.addBtn = new JButton();
	    this.addBtn.setMnemonic('A');this.addBtn.setIcon(rightArrow);
	    this.addBtn.setActionCommand("Added");
	    this.addBtn.setToolTipText("Add selected Interface/LAG from Selection List.");
	    // Both buttons share one listener class that dispatches on the action command.
	    this.addBtn.addActionListener(new AddRemoveActionLister());

	    this.removeBtn = new JButton();
	    this.removeBtn.setActionCommand("Removed");
	    this.removeBtn.setIcon(leftArrow);
	    this.removeBtn.setMnemonic('R'); 
	    this.removeBtn.setToolTipText("Remove selected Interface/LAG from the Selected List.");
	    this.removeBtn.addActionListener(new AddRemoveActionLister());
	    // Both buttons start disabled; the tree and list selection listeners enable them.
	    this.removeBtn.setEnabled(false);
	    this.addBtn.setEnabled(false);
	    // Anchor 15 is GridBagConstraints.SOUTH and fill 0 is NONE.
	    GridBagConstraints gc = new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 
	    		15, 0, 
	    		new Insets(0, 5, 0, 5), 0, 0);
	    northPanel.add(this.addBtn, gc);

	    gc = new GridBagConstraints(1, 2, 1, 1, 3.0D, 0.0D, 
	    		15, 0, 
	    		new Insets(0, 5, 0, 5), 0, 0);

	    northPanel.add(this.removeBtn, gc);
	    
	    TitledPanel leftTitle = new TitledPanel();
	    leftTitle.setTitle("Selection List");
	    leftTitle.add(leftPanel);
	    TitledPanel rightTitle = new TitledPanel();
	    rightTitle.setTitle("Selected List");
	    rightTitle.add(RightPanel);

	    InterfaceLAGPanel.add(leftTitle, "West");
	    InterfaceLAGPanel.add(northPanel, "Center");
	    InterfaceLAGPanel.add(rightTitle, "East");
	    return InterfaceLAGPanel;
	  }

	/**
	 * Sorts the model in place, then sets it again and calls updateUI so the list repaints in the
	 * new order.
	 */
	public void sort(){
		getListModel().sortElements();
	    getList().setModel(getListModel());
	    getList().updateUI();			
	}
	public CustomListModel getListModel() {				
		return rightListModel;
	}

	/**
	 * Creates a bare JList only if getInterfaceLAGPanel has not yet assigned one.
	 */
	public JList getList() {
		if (rightSelectedList == null) {
			rightSelectedList = new JList();
		}
		return rightSelectedList;
	}
	
	public static void main(String[] args) {
	}

    
	/**
	 * Routes "Added" to addSelected and "Removed" to removeSelected.
	 */
	class AddRemoveActionLister implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			String command = ae.getActionCommand();
			if(command.equals("Added")) addSelected();
			else if(command.equals("Removed")) removeSelected();
		}
	}
	
	
	/**
	 * Builds one "Label :value" line per attribute. Adding VLAN 10 as native with members A and B
	 * gives lines such as "ID :10", "Native :Enabled" and "Interfaces/LAG :A, B".
	 */
	public String getAddVLANLogMessage(VLAN vTemp){
		StringBuffer logMessage = new StringBuffer();

		logMessage.append("ID").append(' ').append(':');
		logMessage.append(vTemp.getVlanID()).append('\n');

		logMessage.append("Native").append(' ').append(':');
		logMessage.append(vTemp.isNative() ? "Enabled" : "Disabled").append('\n');

		logMessage.append("FCoE").append(' ').append(':');
		logMessage.append(vTemp.isFCOEEnabled() ? "Enabled" : "Disabled").append('\n');

		logMessage.append("Status").append(' ').append(':');
		logMessage.append(vTemp.getAdminStatus()?"Administratively Up" : "Administratively Down" ).append('\n');
			
		logMessage.append("Interfaces/LAG").append(' ').append(':');
		logMessage.append(getVLANInterfaces(vTemp)).append('\n');
		
		return logMessage.toString();
	}
	
	/**
	 * Joins member names with ", " and no trailing separator: [A, B, C] gives "A, B, C", [A] gives
	 * "A", and an empty list gives "".
	 */
	private String getVLANInterfaces(VLAN vTemp){
		String interfaces=null;
		List<String> infList = vTemp.getInterfaces();
		if(infList.size() == 0 ){
			interfaces="";
		}else{
			StringBuffer infbuf = new StringBuffer();
			int count=0;
			for(String s:infList){
				infbuf.append(s);
				// True for the last element, and for a lone element, so no separator follows it.
				if(infList.size() ==1 ||  count >= infList.size()-1) {
					count++;
					continue;
				}
				infbuf.append(", ");
				count++;
			}
			interfaces=infbuf.toString();
		}
		return interfaces;
	}
	
	/**
	 * Writes one "msgTitle :name" line for each name in vTemp with no case-insensitive match in
	 * oriVlan; swapping the arguments yields removals. With new [A, B] and old [B, C], the added
	 * call gives "Added Interfaces/LAG :A" and the removed call gives "Removed Interfaces/LAG :C".
	 */
	public String getAddedIntefaces(String msgTitle, VLAN vTemp, VLAN oriVlan){
		String interfaces=null;
		List<String> infListTemp = vTemp.getInterfaces();
		List<String> infListOriginal = oriVlan.getInterfaces();
		
		if(infListTemp.size() == 0 ){
			interfaces="";
		}else{
			StringBuffer infbuf = new StringBuffer();
			int count=0;
			for(String s:infListTemp){
				boolean add=true;
				int icount=0;
				for(String l:infListOriginal){
					if(s.equalsIgnoreCase(l)) add=false;;
					icount++;
				}
				if(add){
					infbuf.append(msgTitle).append(' ').append(':');
					infbuf.append(s).append('\n');
				}
				count++;
			}
			interfaces=infbuf.toString();
		}
		return interfaces;
	}
	
	/**
	 * Compares the already-updated editVLANObj with the snapshot vTemp and writes a "Changed X
	 * From old To new" line for each attribute that differs. It returns an empty string when
	 * nothing differs, which showLogMsg then ignores.
	 */
	public String getEditVLANLogMessage(VLAN vTemp){
		StringBuffer logMessage = new StringBuffer();
		if(editVLANObj.getVlanID() != vTemp.getVlanID())
		{
			logMessage.append("Changed").append(' ');
			logMessage.append("ID").append(' ');
			logMessage.append("From").append(' ');
			logMessage.append(vTemp.getVlanID()).append(' ');
			logMessage.append("To").append(' ');
			logMessage.append(editVLANObj.getVlanID()).append('\n');
		}		
		
		// A name that differs only in letter case is not reported.
		if(!editVLANObj.getVLANName().equalsIgnoreCase(vTemp.getVLANName()))
		{
			logMessage.append("Changed").append(' ');
			logMessage.append("Name").append(' ');
			logMessage.append("From").append(' ');
			logMessage.append(vTemp.getVLANName()).append(' ');
			logMessage.append("To").append(' ');
			logMessage.append(editVLANObj.getVLANName()).append('\n');
		}
		if(editVLANObj.isNative() != vTemp.isNative())
		{
			logMessage.append("Changed").append(' ');
			logMessage.append("Native").append(' ');
			logMessage.append("From").append(' ');
			logMessage.append(vTemp.isNative() ? "Enabled" : "Disabled").append(' ');
			logMessage.append("To").append(' ');		
			logMessage.append(editVLANObj.isNative() ? "Enabled" : "Disabled").append('\n');		
		}	
		if(editVLANObj.isFCOEEnabled() != vTemp.isFCOEEnabled())
		{
			logMessage.append("Changed").append(' ');
			logMessage.append("FCoE").append(' ');
			logMessage.append("From").append(' ');
			logMessage.append(vTemp.isFCOEEnabled() ? "Enabled" : "Disabled").append(' ');
			logMessage.append("To").append(' ');		
			logMessage.append(editVLANObj.isFCOEEnabled() ? "Enabled" : "Disabled").append('\n');		
		}
		if(editVLANObj.getAdminStatus() != vTemp.getAdminStatus())
		{
			logMessage.append("Changed").append(' ');
			logMessage.append("Status").append(' ');
			logMessage.append("From").append(' ');
			logMessage.append(vTemp.getAdminStatus()?"Administratively Up" : "Administratively Down" ).append(' ');
			logMessage.append("To").append(' ');		
			logMessage.append(editVLANObj.getAdminStatus()?"Administratively Up" : "Administratively Down" ).append('\n');		
		}	
		
		String inf1 = getVLANInterfaces(editVLANObj);
		String inf2 = getVLANInterfaces(vTemp);
		
		// The joined member strings are compared ignoring case but in list order. When only the
		// order differs, both the added and removed results come back empty and nothing is
		// appended.
		if(!inf1.equalsIgnoreCase(inf2)){
			String addedInf = getAddedIntefaces("Added Interfaces/LAG",editVLANObj,vTemp);
			String removedInf = getAddedIntefaces("Removed Interfaces/LAG",vTemp,editVLANObj);
			
			if(addedInf!=null && addedInf.length() > 0){				
				logMessage.append(addedInf).append('\n');
			}
			if(removedInf!=null && removedInf.length() > 0){
				logMessage.append(removedInf).append('\n');
			}
		}
		return logMessage.toString();
	}	
	/**
	 * Frames a non-empty message between dashed lines under a heading such as "Modified VLAN :10"
	 * and passes it to the main panel log. An empty or null message adds nothing.
	 */
	public void showLogMsg(String logMessage,String op,String logfor){
		if(logMessage!=null && logMessage.length() > 0){
			StringBuffer message = new StringBuffer();
			message.append("--------------------------------------------------------------").append('\n');
			message.append("Changes to ").append("VLAN").append(' ').append('\n').append('\n');
			message.append(op).append(' ');
			message.append("VLAN").append(' ').append(':');
			message.append(logfor).append('\n');
			message.append(logMessage);
			message.append("--------------------------------------------------------------").append('\n');
			mainPanel.addLog(message.toString());
		}else return ;
		
	}
}
