/*
 * Builds the tab that creates or edits one traffic isolation zone: a name field with two option
 * boxes on top, a left tree of fabric elements to choose from, and a right tree listing the
 * members of the zone held in currentComboItem. refresh loads the left tree from a new
 * TIZoneTreeGenerator and snapshots the factory's element-to-zone map into memberMapCopy. The add,
 * remove and add-other actions then edit both the zone and that snapshot, and the snapshot is what
 * stops an element from joining a second TI zone. copyToMemberMap writes the snapshot back to the
 * factory map, so it must follow refresh.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.common.ui.actions.TreeSearchAction;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.access.EMMode;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.zoning.ActionButton;
import com.obroren.web.zoning.MixedInputDialog;
import com.obroren.web.zoning.PortInputDialog;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoningOtherElementInputDialog;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneInfo;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class AddTIZoneDialogMainPanel extends TabPage {

	/**
	 * Owner of the warning dialog that lists elements already in a TI zone.
	 */
	private AddTIZoneDialog parentDialog = null;
	/**
	 * Set in createTopPanel to one of two texts, chosen by the fabric mode, and handed to the name
	 * field.
	 */
	private String helpText = null;
	/**
	 * Static, so one field is shared by every instance; each createTopPanel call replaces it with
	 * a new one.
	 */
	public static BTextField nameFld;
	private JCheckBox activateCB;
	private JCheckBox allowFailoverCB;
	/**
	 * Created anew on each refresh; addOther reads its backbone device count, so refresh must run
	 * before the add-other action.
	 */
	private TIZoneTreeGenerator tiZneTreeGenerator;
	
	/**
	 * Puts the three action buttons into commonButtons slots 5, 4 and 7; updateAddButtons enables
	 * or disables slot 5, the add button.
	 */
	public AddTIZoneDialogMainPanel(AddTIZoneDialog parentDialog){
		super("TI Zone", false);
		this.parentDialog= parentDialog;
		commonButtons[5] = new AddMember();
		addWideButtonComponent(commonButtons[5],10,13);
		commonButtons[4] = new RemoveMember();
		addWideButtonComponent(commonButtons[4],13,13);
		commonButtons[7] = new AddOther();
		addWideButtonComponent(commonButtons[7],16,13);

		setLeftViewTitle(res.getString("MEMBER_SELECTION_LIST"));
		setRightViewTitle(res.getString("ZONE_MEMBERS"));
	}

	          /**
	           * The left tree model must be set before super.refresh so the base builds its view
	           * from this generator's tree; the member map is then snapshotted, and the label
	           * counts the rows of the refreshed right tree.
	           */
	          public void refresh(){
		fabric = ZoneAdministration.getInstance().getDocument();
		tiZneTreeGenerator = new TIZoneTreeGenerator();
		leftTreeModel = tiZneTreeGenerator.getLeftTreeModel();
		super.refresh();
                copyMemberMap();
		updateLabel();
	}
	
	/**
	 * currentComboItem is replaced by a fresh zone before the boxes are set, so if a box changes
	 * state the item listener writes true into the new zone rather than into the one edited
	 * before.
	 */
	public void resetGUI(){
		currentComboItem = new TIZone("***");
		if (nameFld != null)
			nameFld.setText("");
		if (activateCB != null)
			activateCB.setSelected(true);
		if (allowFailoverCB != null)
			allowFailoverCB.setSelected(true);
		refreshRightTree();
	}

	/**
	 * Renames only when the field text differs from the zone's toString, e.g. a zone shown as
	 * "tiz1" with "tiz2" typed is renamed to "tiz2"; the same object is returned.
	 */
	public TIZone getTIZoneAfterEdit(){
		TIZone currentComboItem = (TIZone) this.currentComboItem;
		String userNewInput = nameFld.getText();
		if (currentComboItem != null && !userNewInput.equals(currentComboItem.toString())) {
				currentComboItem.rename(userNewInput);
		}
		return (TIZone) this.currentComboItem;
	}
	
	/**
	 * currentComboItem is assigned first so that the setSelected calls, which fire the item
	 * listener when a box changes, write the zone's own values back into that same zone.
	 */
	public void setTIZoneForEdit(TIZone obj){
		currentComboItem = obj;
		nameFld.setText(obj.toFormatedString());
		activateCB.setSelected(obj.isConfiguredActive());
		allowFailoverCB.setSelected(obj.isConfiguredFailOverAllowed());
		refreshRightTree();
	}

     //override the base
	public void refreshRightTree() {
		// The right tree is flat: each child of the zone becomes one node under a plain "root"
		// node, and an unset zone or a null child list gives an empty tree.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        if (currentComboItem != null) {
        	Collection c = null;
    		c = ((TIZone)currentComboItem).getChildrenList();
    		if (c != null) {
				Iterator it = c.iterator();
				while (it.hasNext()) {
						Object tmp = it.next();
						root.add(new DefaultMutableTreeNode(tmp));						
				}
    		}
        }
		rightView.setModel(new DefaultTreeModel(root));
		rightView.updateUI();
        // getRowCount is read again on each pass, so rows that appear as nodes expand are reached
        // as well.
        for (int i =0; i<rightView.getRowCount(); i++) {
        	rightView.expandRow(i);
        }
	}
	
	/**
	 * Defers the recomputation of left tree states to the event thread rather than running it
	 * within the current call.
	 */
	public void refreshComboBox(){
	  updateMemberStateInThread();
	}

	protected JPanel createTopPanel(){
		BPanel buttonPanel = new BPanel();

		JLabel nameLabel = new JLabel("Traffic Isolation Zone Name");
                nameFld = new BTextField();


		 activateCB = new JCheckBox("Activate");
	     allowFailoverCB = new JCheckBox("Allow Failover");
	     
	     CheckBoxItemListener lsnr = new CheckBoxItemListener();
	     activateCB.addItemListener(lsnr);
	     allowFailoverCB.addItemListener(lsnr);


		// Set when any of the three named fabric modes is on; it picks both the help text and the
		// name pattern.
		boolean isInNonObrorenMode = false;

        if (AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAFabric) ||
        		AccessController.getContext().getModeContext().isModeOn(EMMode.Type.McDATAOpenFabric) ||
        		AccessController.getContext().getModeContext().isModeOn(EMMode.Type.OpenFabric)) {
        	isInNonObrorenMode = true;
        }

        if (isInNonObrorenMode) {
        	helpText = "TI Zone name should start with an alphabet and may contain alpha-numeric characters, " +
    		"dash (-),underscore (_), caret (^) and dollar ($) character. The maximum length is 64.";
        } else {
        	helpText = "TI Zone name should start with an alphabet and may contain alpha-numeric characters and underscore (_) character. " +
        	"The maximum length is 64.";        	
        }
        
        // The anonymous document class can only capture an effectively final local, and
        // isInNonObrorenMode is reassigned, so a final copy is taken.
        final boolean dupInNonObrorenMode = isInNonObrorenMode;
	     BBasicDocument document = new BBasicDocument(nameFld){
	    	 public boolean isValid(String value){
		        // An empty or null value counts as valid so the field can be cleared or typed into
		        // from nothing.
		        if (value == null || value.length() == 0){
			       return true;
		        }
		        if (dupInNonObrorenMode) {
        			// Both patterns need a leading letter; this looser one admits the extra
        			// symbols named in the help text, while the other allows only letters, digits,
        			// underscore and whitespace.
        			return Pattern.matches("[A-Za-z][A-Za-z0-9-_^$\\s]*" , value);
		        } else {
		        	return Pattern.matches("[A-Za-z][A-Za-z0-9_\\s]*" , value);
		        }
	    	 }
	     };
	     nameFld.setDocument(document);
		 nameFld.addFocusListener(new FocusListener(){
		     	public void focusGained(FocusEvent e){}

				// On leaving the field, a name that any of the ZoneInfo checks flags as reserved
				// gets ZoneInfo.message shown in an error box and is cleared.
				public void focusLost(FocusEvent e) {
						if (ZoneInfo.isMSFRCfg(nameFld.getText())
								|| ZoneInfo.isFRZoneCfg(nameFld.getText())
								|| ZoneInfo.isMSFRZone(nameFld.getText())
								|| ZoneInfo.isFRZone(nameFld.getText())
								|| ZoneInfo.isMSFRMasterConfig(nameFld.getText())
								|| ZoneInfo.isTIReservedCfg(nameFld.getText())) {
							JOptionPane.showMessageDialog(null, ZoneInfo.message,
									"ITZone Creation", JOptionPane.ERROR_MESSAGE);
							nameFld.setText("");
						}
				}
		     });
		 // Caps the name at 64 characters, matching the help text.
		 document.setLimit(64);
		 nameFld.setHelpText(helpText);

	     buttonPanel.add(nameLabel, BPanel.LABEL_CONSTRAINTS);
	     buttonPanel.add(nameFld, BPanel.TEXT_FILED_CONSTRAINTS);
	     buttonPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
	     buttonPanel.add(activateCB, BPanel.LABEL_CONSTRAINTS);
	     buttonPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
	     buttonPanel.add(allowFailoverCB, BPanel.LABEL_CONSTRAINTS);
	     buttonPanel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

	     return buttonPanel;
	}
	
	/**
	 * Working copy of the factory map from member element to the TI zone that holds it; adds and
	 * removes change only this copy until copyToMemberMap runs.
	 */
	private HashMap<ZoningElement, TIZone> memberMapCopy;
	
	/**
	 * Reuses the same map object after the first call, replacing its contents with the factory's
	 * current entries.
	 */
	private void copyMemberMap() {
		HashMap map = TIZoneFactory.getInstance().getMap();
                if (memberMapCopy == null) {
                    memberMapCopy = new HashMap<>();
		} else {
                    memberMapCopy.clear();
                }
		memberMapCopy.putAll(map);
	}
	
	public void clearMemberMap() {
		TIZoneFactory.getInstance().getMap().clear();
	}

        /**
         * Replaces the factory map's contents with the working copy, so the copy becomes the
         * shared state.
         */
        public void copyToMemberMap() {
		clearMemberMap();
		TIZoneFactory.getInstance().getMap().putAll(memberMapCopy);
	}
	
	/**
	 * The copy is created only in refresh, so this needs refresh to have run first.
	 */
	public void clearMemberMapCopy() {
		memberMapCopy.clear();
	}



	/**
	 * Each of the three action buttons runs the matching edit, then recounts the right tree rows
	 * for the label.
	 */
	private class AddMember extends ActionButton {
		public AddMember(){
			super("ADD_MEMBER",null,"ADD_ZONE_MEMBER_TOOLTIP",'m');
		}

		public void actionPerformed(ActionEvent e ){
			addMembers();
			updateLabel();
		}
	}

	private class RemoveMember extends ActionButton {
		public RemoveMember(){
			super("REMOVE_MEMBER",null,"REMOVE_ZONE_MEMBER_TOOLTIP",'r');
		}

		public void actionPerformed(ActionEvent e ){
			removeMembers();
			updateLabel();
		}
	}

	private class AddOther extends ActionButton {
		public AddOther(){
			super("PORT_ADD_OTHER",null,"PORT_ADD_OTHER_TOOLTIP_FOR_TI",'p');
		}

		public void actionPerformed(ActionEvent e ){
			addOther();
			updateLabel();
		}
	}
	
	/**
	 * Writes a box's new state into the current zone: activate sets configured active and allow
	 * failover sets failover allowed, each true only when the box becomes selected; nothing
	 * happens while no zone is set.
	 */
	private class CheckBoxItemListener implements ItemListener{
		   public void itemStateChanged(ItemEvent ie) {
		     if (currentComboItem != null) {
			     if (ie.getSource().equals(activateCB)){
                    ((TIZone)currentComboItem).setConfiguredActive(ie.getStateChange() == ItemEvent.SELECTED);
                } else if (ie.getSource().equals(allowFailoverCB)){
                    ((TIZone)currentComboItem).setConfiguredFailOverAllowed(ie.getStateChange() == ItemEvent.SELECTED);
                }
		      }
		   }
		 }

	/**
	 * Every member type counts as direct when the session version is below 1; from version 1 on
	 * only type 0 does.
	 */
	private boolean isDirectMember(int mType) {
		if (AccessController.getContext().getSessionContext().getVersion() < 1) {
			return true;
		} else {
			if (mType == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the right tree row for a just added element by its named string and scrolls it into
	 * view; any failure is printed and the scroll is skipped.
	 */
	private void scrollToNewNode(Object o){
			ZoningElement e = null;
			String zoningStr = null;

			try {
			    // A proxy device port is looked up by its WWN, rebuilt through its string form.
			    if (o instanceof LsanProxyDevicePort) {
			    		WWN mi = WWN.fromString(((LsanProxyDevicePort)o).getWWN().toString());
			    		e = mi;
			    } else {
					   e = (ZoningElement)o;
			    }

				// Switches of type 40 or 41 are held in the zone as a port string of their domain
				// and -1, e.g. domain 5 gives "5,-1", so the search looks for that port.
				if (e instanceof ZoneSwitch &&
						(((ZoneSwitch)e).getSwitch().getSwitchType() == 40 ||
		    						((ZoneSwitch)e).getSwitch().getSwitchType() == 41)) {
					e = ZonePort.fromString(new Integer(((ZoneSwitch)e).getDomainId()).toString() +
					                          "," +
					                          new Integer(-1).toString());
				}

				if (e instanceof ZonePort) {
						zoningStr = ((ZonePort)e).toNamedString();
				} else if (e instanceof WWN) {
						zoningStr = ((WWN)e).toNamedString();
				}

				// escape parentheses for the tree search pattern
				if (zoningStr != null && zoningStr.length() > 0) {
						// For example "port (3)" is searched as "port \(3\)"; a null string is
						// passed on unchanged.
						zoningStr = zoningStr.replaceAll("\\(", "\\\\(");
						zoningStr = zoningStr.replaceAll("\\)", "\\\\)");
				}

				TreeSearchAction tsa = null;
				tsa = (TreeSearchAction)rightView.getFindAction();
				rightView.getRowCount();
				TreePath treePath = tsa.getNextMatch(rightView, zoningStr, 0, Position.Bias.Forward);
				if (treePath != null) {
						rightView.scrollPathToVisible(treePath);
				}
			}catch (Exception ne){
	    		   ne.printStackTrace();
	    	   }
		}

	private void updateMemberStateInThread(){
		// Queued on the event thread, so it runs after the current event handling ends, once the
		// zone's membership has been updated.
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				updateMemberState();
			}
		});
	}
			//update the state of the member presented in the results
	private void updateMemberState(){
       	// Walks the whole left tree breadth first: each zoning element gets state 4 when the
       	// current zone holds it and state 3 otherwise, then the tree is repainted.
       	Enumeration list = ((DefaultMutableTreeNode)this.leftTreeModel.getRoot()).breadthFirstEnumeration();
		Object node = null;
       	while (list.hasMoreElements()){
			node =  list.nextElement();
			if(node instanceof DefaultMutableTreeNode){
         		Object obj = ((DefaultMutableTreeNode)node).getUserObject();
         		if (obj instanceof ZoningElement){
					ZoningElement element = (ZoningElement)obj;

				 	if (currentComboItem != null && currentComboItem.isMember(obj)){
						element.setState(4);
				 	}else{
				 		element.setState(3);
				 	}
         		}
			}
	 	}
       	refreshFabricTree();
	}

	/**
	 * Adds the elements selected in the left tree to the current zone and records each in
	 * memberMapCopy; those already in any TI zone are collected in existingOnes and listed in one
	 * warning at the end.
	 */
	protected void addMembers(){
	    boolean tooManyElements = false;
	    StringBuffer existingOnes = new StringBuffer("");
	    boolean trafficIsolationCheck = true;

	    do {
        try {
        	tooManyElements = false;

			TreePath[] paths = this.leftView.getSelectionPaths();

			StringBuffer membersInADZone = new StringBuffer();

	        int maxPorts= -1;
	        Object lastNode = null;

		    // Highest allowed port index, e.g. 15 makes a port with index 16 fail with a message
		    // ending "0-15.".
		    maxPorts = fabric.getZoneMaxPort();

		    for(int i=0; i<paths.length; i++){
				DefaultMutableTreeNode selectedNode =
					(DefaultMutableTreeNode)paths[i].getLastPathComponent();
        	    Object d = selectedNode.getUserObject();

				if (d instanceof ZoningElement){
					if (d instanceof ZonePort){
					    ZonePort zp = (ZonePort)d;
					    if(new Integer(zp.getPortIndex()).intValue() > maxPorts){
							JOptionPane.showMessageDialog(this,
						                       res.getString("TOO_LARGE_PORT_NUMBER") +
						                       " 0-" + maxPorts + ".",
						                       "Error",
						                       JOptionPane.ERROR_MESSAGE);
							// Returns at once, so elements added earlier in this pass are kept but
							// the right tree refresh and the existing-members warning below are
							// skipped.
							return;
					    }

             // The lookup is in the working copy, so this also covers elements added earlier in
             // this same dialog.
             if(isSelectionMemberOfAnyTIZone(zp)) {
		   existingOnes.append(zp.formatTIZonePortString() + "\n");
		   continue;
	     } else if (ZoneAdministration.getInstance().isADCapable()){
						// In an AD capable fabric the port is added when its AD member type is
						// direct or anything but -1; otherwise it is not added and no message is
						// shown.
						int mType = getADMemberType(zp,membersInADZone);
						if(isDirectMember(mType) || mType != -1) {
        		((ZoningElement)d).updateAddRemButton(true);
        		((ZoningElement)d).addToParent(currentComboItem);
        		((ZoningElement)d).addLogicalParent(currentComboItem);
            memberMapCopy.put(zp, (TIZone)currentComboItem); 
						}
	       } else {
        		((ZoningElement)d).updateAddRemButton(true);
        		((ZoningElement)d).addToParent(currentComboItem);
        		((ZoningElement)d).addLogicalParent(currentComboItem);
            memberMapCopy.put(zp, (TIZone)currentComboItem); 
								
							}
					}else if (d instanceof ZoneSwitch){
        		// Only switches of type 40 or 41 are added, as the domain port "domain,-1"; if
        		// that port is taken the switch is listed by its own formatted name. Other switch
        		// types are not added but still pass through the state update below.
        		if((((ZoneSwitch)d).getSwitch().
        			           getSwitchType() == 40
        			   ||
        			   ((ZoneSwitch)d).getSwitch().
        			           getSwitchType() == 41) ){
					ZoningElement memberElement = ZonePort.fromString(new Integer(((ZoneSwitch)d).getDomainId()).toString()+ "," +
   							          new Integer(-1).toString());
		    if(isSelectionMemberOfAnyTIZone(memberElement)) {
		    	existingOnes.append(((ZoningElement)d).toFormatedString() + "\n");
		    	continue;
		    } else {
		    	memberElement.updateAddRemButton(true);
		    	memberElement.addToParent(currentComboItem);
		    	memberElement.addLogicalParent(currentComboItem);
                        memberMapCopy.put(memberElement, (TIZone)currentComboItem); 
		    }

                }
					}else{
						boolean portInbound = true;
					    //Slot
					    if(d instanceof ZoneSlot){
					        // Ports of the slot beyond the maximum index are marked zoneable state
					        // 0; the slot itself is still added and one error is shown afterwards.
					        Iterator pitr = ((ZoneSlot)d).getMemberList();
					        while (pitr.hasNext()){
					        	Object tmp = pitr.next();
					        	if(tmp instanceof ZonePort){
					        		ZonePort newTmp = (ZonePort)tmp;
					        		if (new Integer(newTmp.getPortIndex()).intValue() > maxPorts){
					        			newTmp.setZoneableState(0);
										portInbound = false;
					        		}
					        	}
					        }
					    }

						((ZoningElement)d).updateAddRemButton(true);
    				    ((ZoningElement)d).addToParent(currentComboItem);
    				    ((ZoningElement)d).addLogicalParent(currentComboItem);
                        memberMapCopy.put((ZoningElement)d, (TIZone)currentComboItem); 
	    			    if (!portInbound){
	                        JOptionPane.showMessageDialog(this,
                                                   res.getString("TOO_LARGE_PORT_NUMBER") +
                                                   " 0-" + maxPorts + ".",
                                                   "Error",
                                                   JOptionPane.ERROR_MESSAGE);
						}
					}

										// A slot or switch covers many left tree rows, so their
										// states are recomputed later on the event thread instead
										// of only this node's.
										if (d instanceof ZoneSlot || d instanceof ZoneSwitch) {
										    trafficIsolationCheck = false;
										}
									   lastNode = d;
										((ZoningElement)d).setState(4);
									    // nodeChanged is skipped for switches; the repaint of the
									    // left tree that follows redraws them.
									    if (!(d instanceof ZoneSwitch)) {
									       ((DefaultTreeModel)leftView.getModel()).nodeChanged(selectedNode);
									    }
					}

					refreshRightTree();
					updateButtons();

					// Scrolls only to the last element handled in this pass.
					if (lastNode != null) {
						scrollToNewNode(lastNode);
					}

					if (trafficIsolationCheck == false) {
						updateMemberStateInThread();
					}
					refreshFabricTree();
			}

	        } catch (Exception ne){
	    	      ZoneAdministration.getInstance().handleZoneRelatedExceptions(ne);
	        }
		   } while(tooManyElements);
		// Builds a scrolling read-only list of the skipped elements, one per line, under a heading
		// label, shown as a warning owned by the parent dialog.
		if(existingOnes != null && existingOnes.length() != 0) {
			JTextArea ta = new JTextArea(5,25);
			ta.setText(existingOnes.toString());
			ta.setEditable(false);
			ta.setCaretPosition(0);
    	JScrollPane sp= new JScrollPane(ta);
    	sp.setPreferredSize(new Dimension(200, 100));
    	JPanel panel = new JPanel(new BorderLayout());
    	BPanel panel2 = new BPanel();
    	GridBagConstraints gbc =new GridBagConstraints();
            gbc.weightx=0.0;
            gbc.weighty= 1;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.gridwidth=GridBagConstraints.REMAINDER;
            panel2.add(new JLabel("The following entities are already member(s) of configured TI Zones:"), gbc);
            panel.add(panel2, BorderLayout.NORTH);
            panel.add(sp, BorderLayout.CENTER);
            JOptionPane.showMessageDialog(parentDialog, panel,"Warning", JOptionPane.WARNING_MESSAGE);
                }
    }

    //override the base
	protected void removeMembers(){
		boolean tooManyElements = false;
		do{
		   try{
		   		tooManyElements = false;
				TreePath[] paths = rightView.getSelectionPaths();
				if(paths != null){
                     for(int i=0; i<paths.length; i++){
						DefaultMutableTreeNode selectedNode =
							(DefaultMutableTreeNode)paths[i].getLastPathComponent();
        	    	    Object d = selectedNode.getUserObject();
					    Object parent = ((DefaultMutableTreeNode)selectedNode.getParent()).getUserObject();
					    //remove the entry from the zone
        	    	    currentComboItem.updateAddRemButton(true);
        	    	    currentComboItem.removeMember(d);
        	    	    String parentName = parent.toString();
        				if (d instanceof ZoningElement) {
        				    ZoningElement e = (ZoningElement)d;
        				    e.setState(3);
                            memberMapCopy.remove(e);
        				}
					}
                    refreshRightTree();
                    updateButtons();
                   }
				refreshFabricTree();
		   }catch (Exception ne){
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(ne);
		    }
		} while(tooManyElements);
    }

    //override the base
	protected void addOther(){
		// Lets the user type in an element not chosen from the tree: the mixed dialog is offered
		// when the tree generator counted backbone devices, the port dialog otherwise.
		Frame f  = ZoneAdministration.getInstance().getTopMostFrame();
		ResourceBundle res = ZoneAdministration.getInstance().getResource();
		
		ZoningOtherElementInputDialog diag = null;
	    if ((tiZneTreeGenerator.getbackboneDeviceCount()) > 0)
	        diag = new MixedInputDialog(f, res.getString("MIXED_ADD_OTHER"));
	    else
	        diag = new PortInputDialog(f, res.getString("PORT_ADD_OTHER"));

	    if (diag != null && diag.showDialog()){
	       	ZoningElement inputZoneMember = diag.getInputZoneMember();
	       	if (inputZoneMember != null) {
	       		try {
		       		// An element already in the working copy is refused with a warning; otherwise
		       		// it is added and mapped to the current zone.
		       		if (isSelectionMemberOfAnyTIZone(inputZoneMember)) {
		       			String name = "";
		       			if (inputZoneMember instanceof ZonePort) {
		       				name = ((ZonePort)inputZoneMember).formatTIZonePortString();
		       			}
		       			else {
		       				name = inputZoneMember.toFormatedString();
		       			}
		       			JOptionPane.showMessageDialog(diag, name + " is already member of a configured TI Zone.", "Warning", JOptionPane.WARNING_MESSAGE);
		       		} else {
	       				addMember(inputZoneMember);
                                        memberMapCopy.put(inputZoneMember, (TIZone)currentComboItem); 
		       		}
	        	} catch(Exception ne){
	        		ZoneAdministration.getInstance().handleZoneRelatedExceptions(ne);
	        	}
	        }
	        updateButtons();
	    }
    }

	/**
	 * Enables the add button only when the selected left rows pass: a switch whose parent row
	 * holds a plain string needs type 40 or 41, a slot always disables, a WWN must sit under "FCR
	 * Imported Devices", and any row neither a member nor a valid addition disables.
	 */
	protected void updateAddButtons(){
		//update the add button according to user selected
		boolean enabled = false;
                StringBuffer updatedInfo = new StringBuffer();
		if (currentComboItem == null) {
			enabled = false;
		} else {
			TreePath[] paths = leftView.getSelectionPaths();
			try{
				//judge the paths
				if(paths == null){
					enabled = false;
				} else {
					for (int i =0; i< paths.length; i++) {
						DefaultMutableTreeNode selectedNode =
							(DefaultMutableTreeNode)paths[i].getLastPathComponent();

						DefaultMutableTreeNode parentNode=
							(DefaultMutableTreeNode)selectedNode.getParent();

						Object d = selectedNode.getUserObject();

						Object parent = parentNode.getUserObject();

						if (currentComboItem.isMember(d) || isValidAddition(d)) {
							if((d instanceof ZoneSwitch) && parent instanceof String) {
		                        if((((ZoneSwitch)d).getSwitch().
		        			           getSwitchType() == 40
		        			   ||
		        			   ((ZoneSwitch)d).getSwitch().
		        			           getSwitchType() == 41) ){
		                            enabled = true;
		                            continue;
		                        } else {
		                        	enabled = false;
		                        	break;
		                        }
	                        } else if (d instanceof ZoneSlot) {
                                    enabled = false;
                                    break;
	                        } else if((d instanceof ZonePort)) {
	                        	// Outside an AD capable fabric one port enables the button and the
	                        	// rest of the selection is not checked.
	                        	if (!ZoneAdministration.getInstance().isADCapable()) {
	                        		enabled = true;
	                                break;
	                        	}
	                        	int mType = getADMemberType((ZonePort)d,updatedInfo);
	                        	// A port that is direct and not yet a member enables; otherwise
	                        	// enabled keeps its value from earlier rows.
	                        	if ((isDirectMember(mType)) &&
	                        				!currentComboItem.isMember((ZonePort)d)) {
	                    	        enabled = true;
	                        	} else if (!enabled){
	                    	        enabled = false;
	                        	}
	                        } else if(d instanceof WWN) {
							    if(parent instanceof String &&
							                    "FCR Imported Devices".equalsIgnoreCase(parent.toString())){
								enabled = true;
							}  else {
	                        	enabled = false;
	                            break;
							}
	                        }
						} else {
							enabled = false;
							break;
						}
					}
				}
			}catch (Exception ne){
				// Any failure is handed to the zone exception handler and leaves the button
				// disabled.
				ZoneAdministration.getInstance().handleZoneRelatedExceptions(ne);
				ne.printStackTrace();
				enabled = false;
			}
		}
		commonButtons[5].setEnabled(enabled);
    }

	protected void updateLabel(){
		// One row shows "1 Member.", three show "3 Members.", and an empty tree clears the label.
		int rowCount = rightView.getRowCount();
		if(rowCount > 0){
			itemCountLabel.setText(rowCount + " Member" + ((rowCount > 1) ? "s." : "."));
		} else {
			itemCountLabel.setText("");
		}
    }

	protected void setToolTips(){
	}

	private void refreshFabricTree(){
    	// Repaints only the visible part of the left tree so changed element states are drawn.
    	leftView.repaint(leftView.getVisibleRect());
	}

	private boolean isSelectionMemberOfAnyTIZone(ZoningElement elem) {
		boolean res = false;
                // Looks the element up in the working copy, so the result rests on how the element
                // types define equality; any mapped zone counts.
                TIZone tmp = (TIZone)memberMapCopy.get(elem);
		if (tmp != null) {
			res = true;
		}

		return res;
	}
}
