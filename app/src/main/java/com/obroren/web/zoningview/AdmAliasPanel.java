package com.obroren.web.zoningview;

import com.obroren.util.UlyssesUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class AdmAliasPanel extends JPanel implements ActionListener, KeyListener, ItemListener {

	ZoneAdmin ZAapplet;
        ZAdminTabPanel ParentTabPanel;
        // This string is to represent the Alias root node name (for all port and domains) in the tree
        String swPortRootNodeName = new String("SwitchPorts");
        // This string is to represent the Alias root node name (for all unique nodes WWNs) in the tree
        String wwnRootNodeName = new String("WWNs");
        // This string is to represent the Alias root node name (for all qloops and Alpas) in the tree
        String qlRootNodeName = new String("QuickLoops");
        /**
         * Read once in the constructor. Decides whether init() creates the QuickLoops root and
         * which prompt addOtherMembers shows in mode 0.
         */
        boolean showAlpa = false; 

        // This flag tells us if the tree is already loaded.
        boolean isAliasSelectionTreeLoaded = false;
	/**
	 * Each pair is {prompt, dialog title}, chosen by zoning mode.
	 */
	final String[] alpaMixDlgStr = {"Enter WWN or Domain,Port or QLoop[AL_PA] value", "Add WWN/Domain-Port/QLoop[AL_PA]" };
	final String[] noAlpaMixDlgStr = {"Enter WWN or Domain,Port value", "Add WWN/Domain-Port" };
	final String[] alpaDlgStr = {"Enter QLoop[AL_PA] value", "Add QLoop[AL_PA]" };
	final String[] portDlgStr = {"Enter Domain,Port value", "Add Domain-Port" };
	final String[] wwnDlgStr = {"Enter WWN value", "Add WWN" };
	JLabel AliasNameLbl = new JLabel();
	JComboBox AliasNamesCB = new JComboBox();
	JButton CreateAliasBtn = new JButton();
	JButton DeleteAliasBtn = new JButton();
	JButton RenameAliasBtn = new JButton();
	JLabel MemSelListLbl = new JLabel();
	JLabel AMemListLbl = new JLabel();

        /**
         * Created in init(); InitSpWWn and addTreeNode need init() to have run first.
         */
        DefaultTreeModel AMemSelListTVModel = null;
        JTree AMemSelListTV = null;
	JScrollPane AMemSelListTVSP = null;
	DefaultListModel AliasMemListModel = new DefaultListModel();
	JList AliasMemList = new JList();
	JScrollPane AMemListSP = new JScrollPane();

	JButton searchBtn = new JButton(); 
	JButton AAddBtn = new JButton();  
	JButton AAddHostBtn = new JButton(); 

	JButton ARemBtn = new JButton();
	JButton AAddOtherBtn = new JButton();
	JButton AAddOtherHostBtn = new JButton();
	JButton AAddLunBtn = new JButton();

        /**
         * Each root node is null when init() did not create it for the current zoning mode or
         * showAlpa setting.
         */
        DefaultMutableTreeNode spPnode = null;
        DefaultMutableTreeNode wwnPnode = null;
        DefaultMutableTreeNode qlPnode = null;


	/**
	 * Tells callBackAction which dialog produced its string; 0 means none pending.
	 */
	int functionSelected = 0;
	/**
	 * Old name for a rename, set by renameAlias and deleteAlias; several methods shadow it with a
	 * local of the same name.
	 */
	String aliasname = null;
	CreateNameDlg cndlg = null;
	wwn_swportDlg cndlgWwn = null;
        String textStr = null;
	MouseHandler1 mouseHandler1 = new MouseHandler1();
	JPopupMenu popUp = null;

    	/**
    	 * The drop target is bound to the member list when the panel is built, and activated in
    	 * init().
    	 */
    	DragSource source = new DragSource();
    	DropTarget target = new DropTarget(AliasMemList,
                               	   DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(), true);
    	TextTransfer transferable = new TextTransfer();
    	DragSourceHandler sourceHandler = new DragSourceHandler();
    	


	/**
	 * Only stores references and the AL_PA display flag; components are built in init(). The null
	 * layout means every child is placed with setBounds.
	 */
	public AdmAliasPanel(ZoneAdmin admin, ZAdminTabPanel zaptab) {
		ZAapplet = admin;
                showAlpa = ZoneAdmin.showFabricAlpa();
                ParentTabPanel = zaptab; 
		setLayout(null);
	}

	/**
	 * Redraws the members of the selected alias. An empty combo resets the label. Exceptions are
	 * logged only.
	 */
	public void AliasNamesCB_itemChanged() {
		String aliasname = null;
		try {
		if (AliasNamesCB.getSelectedIndex() >= 0) 
			aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
                if (aliasname != null) {
			this.setAMemListLbl(aliasname);
                        DrawAMemList(ZAapplet.getAliasObj(aliasname));
                }
		if (AliasNamesCB.getItemCount() == 0) {
                        AMemListLbl.setText("Alias Members"); 
		}
		} catch (Exception e) {
                    System.out.println("AdmAliasPanel/AliasNamesCB_itemChanged Exception:"+e);
		    System.out.println(e.getMessage());
		    e.printStackTrace();
		}
	}

	public void AliasNamesCB_itemStateChanged(ItemEvent e) {
		AliasNamesCB_itemChanged();
	}

	// D R A W   A M E M   L I S T
	void DrawAMemList(AliasObj alias) {
		// A null alias leaves the current list as it is.
		if (alias == null) return; 
		String memberline = null;
		String lunName = null;
		AliasMemListModel.removeAllElements();
                Vector members = alias.getAliasMembers();
		Hashtable hlun = null;
                for (int i = 0; i < members.size(); i++) {
                        memberline  = (String)members.elementAt(i);
			// A member whose LUN table has entries is shown only as one line per LUN and never as
			// a bare line. A member with a null or empty table is shown bare.
			hlun = alias.getLunList(memberline);
			if (hlun != null) {
			   if (hlun.size() > 0) { 
			     for (Enumeration e = hlun.elements(); e.hasMoreElements();) {
				LunObj lun = (LunObj)e.nextElement();
				if (lun != null) {
					// LUN lines use the form "member (lun)" with one space before "(";
					// removeAliasMembers splits entries on that exact form.
					lunName = memberline + " (" + lun.toString() + ")";
					if (!AliasMemListModel.contains(lunName)) 
					    AliasMemListModel.addElement(lunName);
				}
			     }
			   } else
			     AliasMemListModel.addElement(memberline);
			} else
			   AliasMemListModel.addElement(memberline);
                }
		AliasMemList.updateUI();
	}


	void InitAliasList() {
		InitAliasList(0); // select the first index by default
	}

        // I N I T   A L I A S   L I S T 
	void InitAliasList(int selectedIndex) {
		this.remove(AliasNamesCB);
		int nelements = ZAapplet.getAliasVector().size();
		String wdata[] = new String[nelements]; 
		AliasObj aobj[] = new AliasObj[nelements];
		// copyInto throws ArrayStoreException unless every element is an AliasObj.
		ZAapplet.getAliasVector().copyInto(aobj);
		for (int i=0; i<nelements;i++) {
			wdata[i] = aobj[i].toString();
		}
		AliasNamesCB = new JComboBox(wdata);
		AliasNamesCB.setFont(ZoneAdmin.getDefaultFont());
                AliasNamesCB.setToolTipText("Contains the list of Aliases residing on the switch");
		this.add(AliasNamesCB);
		AliasNamesCB.setBounds(85,8,170,25);
		AliasNamesCB.setBackground(Color.white);
		AliasNamesCB.setForeground(Color.black);
		AliasNamesCB.addItemListener(this);
		AliasNamesCB.addKeyListener(this);
		if (AliasNamesCB.getItemCount() > 0) {
			// selectedIndex must be below the item count. The explicit refresh covers the case
			// where no item event fires because the index is already selected.
			AliasNamesCB.setSelectedIndex(selectedIndex);
			AliasNamesCB_itemChanged();
		}
		// force component to be updated
		AliasNamesCB.updateUI();
	}


	void InitSpWWn(JTree TVObj) {
           boolean wwnLoaded = true;
           try {
		DefaultMutableTreeNode tnode = null;
		// children elements 
		DefaultMutableTreeNode chnode = null;
		
		// First phase: clear the children of root nodes. Second phase: fill switch ports and WWNs,
		// only when the tree is not yet loaded. Third phase: rebuild QuickLoops only when qloop
		// changes are pending.
		Object rootTobj = AMemSelListTVModel.getRoot(); 
		int atrcnt = AMemSelListTVModel.getChildCount(rootTobj);
     		for (int i=0;i<atrcnt;i++) {
                        tnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(rootTobj, i);
			// check if tree has already been populated.  
			if (ZAapplet.isAliasSelectionTreeLoaded) {
 
		   	   // the tree is already populated: only the root nodes not kept
			   // for the current zoning mode are cleared
			
			   if (ZoneAdmin.zoningMode == 0) {
                            if (tnode.toString().equals(qlRootNodeName)) {
		              if (ZoneAdmin.qloopRemovedAlias.size() > 0 || ZoneAdmin.qloopAddedAlias.size() > 0) { 
				// remove ALL children and refresh
				while (AMemSelListTVModel.getChildCount(tnode) != 0) {
                                        chnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(tnode, 0);
                                        AMemSelListTVModel.removeNodeFromParent(chnode);
                                }
				 
			      }
			    } else if (!tnode.toString().equals(swPortRootNodeName) && !tnode.toString().equals(wwnRootNodeName)) {
				// remove ALL children and refresh
				while (AMemSelListTVModel.getChildCount(tnode) != 0) {
                                        chnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(tnode, 0);
                                        AMemSelListTVModel.removeNodeFromParent(chnode);
                                }
			    }
			   } else if (ZoneAdmin.zoningMode == 3) {
                             if (tnode.toString().equals(qlRootNodeName) && ( ZoneAdmin.qloopRemovedAlias.size() > 0 || ZoneAdmin.qloopAddedAlias.size() > 0 )) { 
                                // remove ALL children and refresh
                                while (AMemSelListTVModel.getChildCount(tnode) != 0) {
                                       chnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(tnode, 0);
                                       AMemSelListTVModel.removeNodeFromParent(chnode);
                                }
                             }
			   } else if (ZoneAdmin.zoningMode == 1) {
			     if (!tnode.toString().equals(swPortRootNodeName) ) {
                                // remove ALL children and refresh
                                while (AMemSelListTVModel.getChildCount(tnode) != 0) {
                                       chnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(tnode, 0);
                                       AMemSelListTVModel.removeNodeFromParent(chnode);
                                }
                             }
			   } else if (ZoneAdmin.zoningMode == 2) {
			     if (!tnode.toString().equals(wwnRootNodeName) ) {
                                // remove ALL children and refresh
                                while (AMemSelListTVModel.getChildCount(tnode) != 0) {
                                       chnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(tnode, 0);
                                       AMemSelListTVModel.removeNodeFromParent(chnode);
                                }
                             }
			   }
			} else if ( tnode.toString().equals(qlRootNodeName)) {
				// before starting Alpa tree, we should first remove any deleted Alpas 
				if (ZoneAdmin.qloopRemovedAlias.size() > 0 || ZoneAdmin.qloopAddedAlias.size() > 0 ) {
					// remove ALL children and refresh
					while ( AMemSelListTVModel.getChildCount(tnode) != 0) {
					   chnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(tnode, 0);
					   AMemSelListTVModel.removeNodeFromParent(chnode);
					}
				}
			} else {
				// remove ALL children and refresh
				while ( AMemSelListTVModel.getChildCount(tnode) != 0) {
                                     chnode = (DefaultMutableTreeNode)AMemSelListTVModel.getChild(tnode, 0);
				     AMemSelListTVModel.removeNodeFromParent(chnode);
				}
			}
		}	
      	     	} catch (Exception e) {
    			System.out.println("*** InitSpWWn error removing all children Exception: "+e);
    			System.out.println(e.getMessage());
    			e.printStackTrace();
     		}


	 // if the tree has not been populated, then we are free to populate it.
	 if (!ZAapplet.isAliasSelectionTreeLoaded) {


	  // switch ports
	  if ((ZoneAdmin.zoningMode == 0) || 
	      (ZoneAdmin.zoningMode == 1)) {

                 DefaultMutableTreeNode d_node = null;
                 Vector switches = null;
                 SwitchDom sw = null;
		 SwitchPort port = null;
                 Vector SpVect = null;
		 DefaultMutableTreeNode slnode = null; 

                 switches=ZAapplet.getSwitchesVector();

                  try {
		for (int j=0; j < switches.size(); j++) {
			sw=(SwitchDom)switches.elementAt(j);
			// add switch node with user identity,
			d_node = addTreeNode(spPnode, sw.toString(), spPnode.getChildCount()); 
			d_node.setUserObject(sw);

			SpVect = sw.getFabSwPortsVector();

			// if only one port is there, then do not create a branch!!
			if (SpVect.size() > 1) {
                        	int maxSize = SpVect.size();

				// with exactly 5 ports only the first one is shown
				if (SpVect.size() == 5) maxSize = 1;

				// A slot node starts at each port number divisible by 16 (0, 16, 32, ...). The
				// port vector must begin at such a port, or slnode is still null for the first
				// ports.
				if (sw.isUlyssesSw()) {
					int sln = 0;
					for (int k = 0; k < maxSize; k++ ) {
						port = (SwitchPort)SpVect.elementAt(k); 
						if ((port.getPort() % 16) == 0 ) {
							// add Slot node
							sln = UlyssesUtil.getUlyssesSlotNum(port.getPort(), 16, sw.isUlyessesOnLeft());
							// This "Slot<n>" label is parsed back in addAliasMembers case 3;
							// change both together.
							slnode = addTreeNode(d_node, "Slot"+sln, d_node.getChildCount());
						}

						// add switch port user object child node. 
						DefaultMutableTreeNode pnode = addTreeNode(slnode, "port_"+UlyssesUtil.getUlyssesPortNum(port.getPort(),16)+"["+port.getPort()+"]", slnode.getChildCount());
						pnode.setUserObject(port);
				
						// Add symbolic nodes associated with a port under each port tree node.
						Vector symNames = ParentTabPanel.getNsPanel().getSymbolicNames(port.getDomainPortString());
						if (symNames != null) {
							for (int p=0;p<symNames.size();p++) {
								addTreeNode(pnode, (String)symNames.elementAt(p), pnode.getChildCount());
							}
						}
                        		}
				} else {
                        	    for (int k = 0; k < maxSize; k++ ) {
				    	// add switch port child node. 
				    	DefaultMutableTreeNode pnode = addTreeNode(d_node, "ppp", d_node.getChildCount());
				    	pnode.setUserObject((SwitchPort)SpVect.elementAt(k));
				
					// Add symbolic nodes associated with a port under each port tree node.
					port = (SwitchPort)SpVect.elementAt(k);

					Vector symNames = ParentTabPanel.getNsPanel().getSymbolicNames(port.getDomainPortString());

					if (symNames != null) {
					  for (int p=0;p<symNames.size();p++) {
					    addTreeNode(pnode, (String)symNames.elementAt(p), pnode.getChildCount());
					  }
                        		}
                        	    }
		        	}
			}
        	}
                  } catch (Exception e) {
                     System.out.println("*** AdmAliasPanel/InitSpWWn Switch/Port loading Exception:"+e);
                     System.out.println(e.getMessage());
                     e.printStackTrace();
                  }




        } // -- of the Switch - ports 



        // UNIQUE NODE WWNs
        if (ZoneAdmin.zoningMode == 0 || ZoneAdmin.zoningMode == 2 )
	{
         try {
          Object nodo = null;
          Vector wwnVect = ParentTabPanel.getNsPanel().getUniqueNodeWWNs();

          // sort the node WWNs
          Collections.sort(wwnVect);

          Vector members = null; 
          DefaultMutableTreeNode pnode = null;
          DefaultMutableTreeNode pnode_tmp = null;
          if (wwnVect != null) {
            for (int k=0;k<wwnVect.size();k++) {
		nodo = (String)wwnVect.elementAt(k);
                // add node node name as top parent
		pnode = addTreeNode(wwnPnode, (String)nodo, wwnPnode.getChildCount());
		pnode.setUserObject((String)nodo);
                // get all port wwns
		members = ParentTabPanel.getNsPanel().getPortWWNsOfNode((String)nodo);
		for (int j=0;j<members.size();j++) {
		    pnode_tmp = addTreeNode(pnode, members.elementAt(j).toString(), pnode.getChildCount());
		    pnode_tmp.setUserObject(members.elementAt(j));

	             // Add symbolic nodes associated with a port under each WWN tree node .
                     Vector symNames = ParentTabPanel.getNsPanel().getSymbolicNames(members.elementAt(j).toString());
                        if (symNames != null) {
                          for (int p=0;p<symNames.size();p++) {
			   addTreeNode(pnode_tmp, (String)symNames.elementAt(p), pnode_tmp.getChildCount());
                          }
                        }
		}
            }
          }

         } catch (Exception e) {
              // node WWN loading errors are logged and the tree is loaded again next time
              wwnLoaded = false;
              System.out.println("*** AdmAliasPanel/InitSpWWn node WWN loading Exception:"+e);
              System.out.println(e.getMessage());
              e.printStackTrace();
         }
        }
	 } // ---- of the if (!isLoaded.. ------ //


  	// EFFECTIVE QLOOP ALPAS 
	if ( ZoneAdmin.qloopRemovedAlias.size() > 0 || ZoneAdmin.qloopAddedAlias.size() > 0) {
          if ( ZoneAdmin.zoningMode == 0 || ZoneAdmin.zoningMode == 3 ) {	
           
            Vector qlpas = ZAapplet.getEQlsVector();
            QloopObj ql = null;
            AlpaObj alpa = null;
            Vector alpas = null;

            // sort the QuickLoops
            Collections.sort(qlpas);

            try {

            if (qlpas != null) {
              for (int k=0;k<qlpas.size();k++) { 
                ql = (QloopObj)qlpas.elementAt(k);
                DefaultMutableTreeNode d_node = addTreeNode(qlPnode, ql.toString(), qlPnode.getChildCount());
				d_node.setUserObject(ql);
        	    
                if ((alpas = ql.getQlAlpaVector()) != null) {
        	        for (int i=0;i < alpas.size();i++) {
			  alpa = (AlpaObj)alpas.elementAt(i);
                          addTreeNode(d_node, alpa.toString(), d_node.getChildCount()).setUserObject(alpa);
                        }
                }
              }
	    }

	    } catch (Exception e) {
		  System.out.println("*** AdmAliasPanel/InitSpWWn Qloop/Alpa loading Exception:"+e);
		  System.out.println(e.getMessage());
		  e.printStackTrace();
	    }
          }
           ZoneAdmin.qloopRemovedAlias.removeAllElements(); 
	   ZoneAdmin.qloopAddedAlias.removeAllElements();
        }
	// The flag set here is the one on ZAapplet, not this panel's field.
	ZAapplet.isAliasSelectionTreeLoaded = wwnLoaded;
	} 

	/**
	 * Alt letters work from every component that init() registers this listener on, and Enter runs
	 * the focused button. These letters are matched separately from the mnemonics set in init().
	 * Exceptions are dropped.
	 */
	public void PanelKeyPressed(KeyEvent e) {
		char key;
		Object opObj = e.getSource();
		try {
		key = e.getKeyChar();	
		if ((e.isAltDown() && (key == 'M' || key == 'm')))  {
			e.consume();
			addAliasMembers();
		} else if ((e.isAltDown() && (key == 'R' || key == 'r') )) {
			e.consume();
			removeAliasMembers();
		} else if ((e.isAltDown() && (key == 'H' || key == 'h'))) {
			e.consume();
			addIpoHostMembers();
		} else if ((e.isAltDown() && (key == 'C' || key == 'c')))  {
			e.consume();
			ZAapplet.callSearch(AMemSelListTV, AMemSelListTVModel);
		} else if ((e.isAltDown() && (key == 'O' || key == 'o'))) {
			e.consume();
			addOtherMembers();
		} else if ((e.isAltDown() && (key == 'S' || key == 's'))) {
			e.consume();
			addOtherHostMembers();
		} else if ((e.isAltDown() && (key == 'T' || key == 't')))  {
			e.consume();
			createAlias();
		} else if ((e.isAltDown() && (key == 'E' || key == 'e'))) {
			e.consume();
			deleteAlias();
		} else if ((e.isAltDown() && (key == 'N' || key == 'n')) )  {
			e.consume();
			renameAlias();

		} else if (key == KeyEvent.VK_ENTER) {
			e.consume();
			if (opObj == CreateAliasBtn) {
				createAlias();
			} else if (opObj == DeleteAliasBtn) {
				deleteAlias();
			} else if (opObj == RenameAliasBtn) {
				renameAlias();
			} else if (opObj == AAddHostBtn) {
				addIpoHostMembers();
			} else if (opObj == AAddBtn)  {
				addAliasMembers();
			} else if (opObj == searchBtn)  {
				ZAapplet.callSearch(AMemSelListTV, AMemSelListTVModel);
			} else if (opObj == ARemBtn) {
				removeAliasMembers();
			} else if (opObj == AAddLunBtn) {
				addLunMembers();
			} else if (opObj == AAddOtherHostBtn) {
				addOtherHostMembers();
			} else if (opObj == AAddOtherBtn) {
				addOtherMembers();
			}
		}
		} catch (Exception ex) { }
	}

        /* Action listener for Alias tab */
	public void actionPerformed(ActionEvent e) {
		Object opObj = e.getSource();
		// Clears the previous status so that each action shows only its own message.
		ZAapplet.setStatusMessage("");
                // Add to membeList Button was pressed. 
		if (opObj == AAddBtn) {
			addAliasMembers();
		} else if (opObj == searchBtn)  {
			ZAapplet.callSearch(AMemSelListTV, AMemSelListTVModel);
		} else if (opObj == AAddHostBtn) {
			addIpoHostMembers();
		} else if (opObj == ARemBtn) {
			removeAliasMembers();
		} else if (opObj == AAddOtherHostBtn) {
			addOtherHostMembers();
		} else if (opObj == AAddOtherBtn) {
			addOtherMembers();
		} else if (opObj == AAddLunBtn) {
			addLunMembers();
		} else if (opObj == CreateAliasBtn) {
			createAlias();
		} else if (opObj == DeleteAliasBtn) {
			deleteAlias();
		} else if (opObj == RenameAliasBtn) {
			renameAlias();

		}  
	}

	// A D D    A L I A S    M E M B E R S
	// This code adds the selected tree members to the alias member list
	void addAliasMembers() {
		TreePath tpaths[] = AMemSelListTV.getSelectionPaths();

                // Check if there is an Alias name available, otherwise return.
		AliasObj alias = null;
		if (AliasNamesCB.getItemCount() == 0) {
			ZAapplet.setStatusMessage("Please Create an Alias first.");
			return;
		}

                if (tpaths == null) return;
		String aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
		alias = ZAapplet.getAliasObj(aliasname);
		if (alias == null) return;

                Object uobj = null;
		DefaultMutableTreeNode lnode = null;	
		DefaultMutableTreeNode pNode = null;
		String wwn = null;
		QloopObj qlObj = null;
		for (int i=0;i < tpaths.length;i++) {
		    // The root is hidden and its children are the category nodes, so paths shorter than 3
		    // are skipped.
		    if (tpaths[i].getPathCount() >= 3) {
                    	// get selected tree node
                    	lnode = (DefaultMutableTreeNode)tpaths[i].getLastPathComponent();
                    	if (lnode == null) continue;
			// get userobject of that selected node
                    	uobj = lnode.getUserObject();
		    	pNode = (DefaultMutableTreeNode)lnode.getParent();
			Object pUObj = pNode.getUserObject();

			// CASE 1: PARENT NODE IS A PORT 
                        if (pUObj instanceof SwitchPort) {
				SwitchPort pPort = (SwitchPort)pUObj;
   				// add unique port name only if not present in list
                                if (!AliasMemListModel.contains(pPort.getDomainPortString())) {
					// add port to alias member list and alias object
		    			alias.addAliObject(pPort.getDomainPortString());
                                        AliasMemListModel.addElement(pPort.getDomainPortString());
				}

                        // CASE 2: PARENT NODE IS A WWN ADDRESS OF A NODE
			// both the parent and the grandparent must be in WWN format
                        } else if (pUObj instanceof String && wwn_swportDlg.wwnscanf((String)pUObj) >= 0 && ((DefaultMutableTreeNode)pNode.getParent()).getUserObject() instanceof String && wwn_swportDlg.wwnscanf((String)((DefaultMutableTreeNode)pNode.getParent()).getUserObject()) >= 0 ) {
				// add node member wwn
				wwn = (String)pUObj;
   				// add unique port name only if not present in list
                                if (!AliasMemListModel.contains(wwn)) {
		    	         	// add wwn to alias member list.
				 	alias.addAliObject(wwn); 
                                 	AliasMemListModel.addElement(wwn);
                                }
                        // CASE 3: CLICKED ON A SLOT NODE OF A SWITCH
                        } else if ( (pUObj instanceof SwitchDom) && (uobj instanceof String)) {

				SwitchDom sw = (SwitchDom)pUObj; 

				// if ulysses switch, then we need to get its group ports from the number of the tree node label
				if (sw.isUlyssesSw()) {
					// take the slot number out of the tree node string label
					int slotID = (Integer.parseInt(((String)uobj).substring(4))%6) - 1; // this will get the slot indedx (minus 1 as it starts from 0)
					int min = slotID * 16;
					int max = min + 15;
					Vector swPorts = sw.getFabSwPortsVector();
					if (swPorts.size() > 1) {
					    SwitchPort swPort = null; 
		 			    for (int h=0; h < swPorts.size(); h++) { 
        					swPort = (SwitchPort)swPorts.elementAt(h);
						// check if port is of the selected slot range
						if (swPort.getPort() >= min && swPort.getPort() <= max) {
			   				// add unique port name only if not present in list
			   				if (!AliasMemListModel.contains(swPort.getDomainPortString())) {
	                    			        	// add domain port name to alias string vector.
				    			 	alias.addAliObject(swPort.getDomainPortString());
                                    			 	AliasMemListModel.addElement(swPort.getDomainPortString());
			   				}
						}
					    }
					}
				}
			// CASE 4: CLICKED ON A SWITCH GROUP 
                        } else if (uobj instanceof SwitchDom) {
                        	// add all ports that belong to the switch group node.
				SwitchDom sw = (SwitchDom)uobj; 
				Vector swPorts = sw.getFabSwPortsVector();
				if (swPorts.size() > 1) {
                                    SwitchPort swPort = null;
                                    for (int h=0; h < swPorts.size(); h++) {
        				swPort = (SwitchPort)swPorts.elementAt(h);
			   		// add unique port name only if not present in list
			   		if (!AliasMemListModel.contains(swPort.getDomainPortString())) {
	                        		// add domain port name to alias string vector.
				    			alias.addAliObject(swPort.getDomainPortString());
                                        		AliasMemListModel.addElement(swPort.getDomainPortString());
			   		}
				    }
				} else {
				   // This return also skips any selected paths after this one.
				   ZAapplet.setStatusMessage("The selected Domain can not be used for zoning.");
				   return;
				}
                        // CASE 5: THE CLICKED OBJECT IS A SWITCH/PORT
		    	} else if (uobj instanceof SwitchPort) {	

				SwitchPort cPort = (SwitchPort)uobj;
   				// add unique port name only if not present in list
                                if (!AliasMemListModel.contains(cPort.getDomainPortString())) {
	                        	// add domain port name to alias string vector.
			    			alias.addAliObject(cPort.getDomainPortString());
                                		AliasMemListModel.addElement(cPort.getDomainPortString());
			   	}

		        // CASE 6: THE SELECTED OBJECT IS A QLOOP 
		    	} else if (uobj instanceof QloopObj) {
				qlObj = (QloopObj)uobj;
                                if (ZAapplet.isQloopEnabled(qlObj) && !qlObj.isQlEmpty()) {
				    Vector qlalpas = qlObj.getQlAlpaVector();
				    for (int h=0; h < qlalpas.size(); h++) {
					AlpaObj qalpa1 = (AlpaObj)qlalpas.elementAt(h);
   					// add unique port name only if not present in list
                                	if (!AliasMemListModel.contains(qlObj.getQloopAlpaName(qalpa1))) {
	                        		// add domain port name to alias string vector.
				    			alias.addAliObject(qlObj.getQloopAlpaName(qalpa1));
                                        		AliasMemListModel.addElement(qlObj.getQloopAlpaName(qalpa1));
			   		}
				    }
				}

		        // CASE 7: THE SELECTED OBJECT IS AN ALPA 
		    	} else if (uobj instanceof AlpaObj) {
				Object puobj2 = ((DefaultMutableTreeNode)lnode.getParent()).getUserObject();
				if (puobj2 instanceof QloopObj) {
			    		AlpaObj qalpa = (AlpaObj)uobj;
                                	String qlname = puobj2.toString();
                                
		    	    		QloopObj ql = ZAapplet.getQloopObj(qlname);     
                                        // An unknown loop name gets a QloopObj that is used only
                                        // to build the member name. It is not registered with
                                        // ZAapplet.
                                        if (ql == null) {
                                        	// attempt to create a new Node using the userobject name. 
						ql = new QloopObj(new String(qlname));
					}
                                       
   					// add unique port name only if not present in list
                                	if (!AliasMemListModel.contains(ql.getQloopAlpaName(qalpa))) {
	                        		// add domain port name to alias string vector.
				    			alias.addAliObject(ql.getQloopAlpaName(qalpa));
                                        		AliasMemListModel.addElement(ql.getQloopAlpaName(qalpa));
			   		}
		    		}

			// CASE 8: THE SELECTED OBJECT IS A STRING
                    	} else if (uobj instanceof String) {
		    		wwn = (String)uobj;
   				// add unique wwn name only if not present in list
                                if (!AliasMemListModel.contains(wwn)) {
		    	                // add string name to alias member list
				 	alias.addAliObject(wwn);
					// only a WWN is added to the hashtable
	                        	if ( wwn_swportDlg.wwnscanf(wwn) >= 0 )
                        	      	     ZAapplet.addWwnAlias(wwn, alias.toString());
                                 	AliasMemListModel.addElement(wwn);
                                }
                    	}
		    }
		}
	}


        // A D D   I P O    H O S T    M E M B E R S
        void addIpoHostMembers() {
		TreePath tpaths[] = AMemSelListTV.getSelectionPaths();
		String errStr = "Invalid WWN or Domain,Port format. Please try again.";
		String aliasErrStr = "Alias can not be added as a Host. You can only add a WWN or a Domain,Port as a Host."; 

                if (tpaths == null) return;

		// check if it's already defined
		if (isHostDefined()) return; 

		// Hosts are added one at a time, but isHostDefined is checked first, so an existing host
		// takes precedence over this message.
		if (tpaths.length > 1) {
			textStr = "Please make a single selection only. Multiple selection not valid when adding a Host.";
                        ZAapplet.setStatusMessage(textStr);	
			return;
                }	

		if (AliasNamesCB.getSelectedIndex() < 0) {
			textStr = "Please Create an Fabric Assist zone first.";
                        ZAapplet.setStatusMessage(textStr);	
			return;
		}	

		String aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
		AliasObj alias = ZAapplet.getAliasObj(aliasname);
		if (alias == null) return;

                Object uobj = null;
		DefaultMutableTreeNode lnode = null;	
		DefaultMutableTreeNode pNode = null;
		String wwn = null;

		for (int i=0;i < tpaths.length;i++) {
		    if (tpaths[i].getPathCount() >= 3) {
			// get last tree node
                    	lnode = (DefaultMutableTreeNode)tpaths[i].getLastPathComponent();
                    	if (lnode == null) continue;
			// get userobject of that selected path
                    	uobj = lnode.getUserObject();
		    	pNode = (DefaultMutableTreeNode)lnode.getParent();
			Object pUObj = pNode.getUserObject();

			// CASE 1: THE PARENT NODE IS A PORT 
                        if (pUObj instanceof SwitchPort) {
				SwitchPort pPort = (SwitchPort)pUObj;
				// check if the zone member corresponds to a terminator switch already,
				// if so, then stop adding and display warning.
				if ( pPort.getSwitch().isUlyssesSw() || pPort.getSwitch().isTerminatorSw() ) {
					ZAapplet.setStatusMessage("V4.0 switch cannot have FA host directly connected to it.");
					return;
				}
                                // add H{port} as host member
				String strName = "H{"+pPort.getDomainPortString();
                                // A host is stored as "H{member}" and inserted at index 0 so it is
                                // listed first.
                                strName += "}";
				alias.addAliObject(strName);
				// add host at the start of the model
				AliasMemListModel.add(0, strName);

                        // CASE 2: PARENT NODE IS A WWN ADDRESS OF A NODE
			// both the parent and the grandparent must be in WWN format
                        } else if (pUObj instanceof String && wwn_swportDlg.wwnscanf((String)pUObj) >= 0 && ((DefaultMutableTreeNode)pNode.getParent()).getUserObject() instanceof String && wwn_swportDlg.wwnscanf((String)((DefaultMutableTreeNode)pNode.getParent()).getUserObject()) >= 0 ) {

				// add node member wwn
				wwn = (String)pUObj;
				// add H{wwn} as host member
				String strName = "H{"+wwn;
	                        strName += "}";

				alias.addAliObject(strName);
				// add host at the start of the list
				AliasMemListModel.add(0, strName);

			 // CASE 3: THE SELECTED OBJECT IS A SWITCH
			 } else if (uobj instanceof SwitchDom) {
			    Vector swPorts = ((SwitchDom)uobj).getFabSwPortsVector();
			    if (swPorts.size() > 1) {
                                ZAapplet.setStatusMessage("Please specify a Domain,Port combination.");
                                return;
                            } else {
                                ZAapplet.setStatusMessage("The selected Domain can not be used for zoning.");
                                return;
                            }

			 } else if (uobj instanceof SwitchPort) {
				SwitchPort cPort = (SwitchPort)uobj;
				// check if the zone member corresponds to a terminator switch already,
				// if so, then stop adding and display warning.
				if ( cPort.getSwitch().isUlyssesSw() || cPort.getSwitch().isTerminatorSw() ) {
					ZAapplet.setStatusMessage("V4.0 switch cannot have FA host directly connected to it.");
					return;
				}

                                // add H{port} as host member
				String strName = "H{"+cPort.getDomainPortString();
                                strName += "}";
				alias.addAliObject(strName);
				// add host at the start of the model
				AliasMemListModel.add(0, strName);

		        // THIS OPERATION IS VALID ONLY FOR SWITCH - PORT ADDING
			// CASE 1. THE SELECTED OBJECT IS A QLOOP 
		    	} else if (uobj instanceof QloopObj) {
				// not valid as a host, ignored

			// CASE 2. THE SELECTED OBJECT IS AN ALPA 
		    	} else if (uobj instanceof AlpaObj) {
				// not valid as a host, ignored

		    	// CASE 3. THE SELECTED OBJECT IS A STRING (ONE CLICKED ON A STRING FROM USER)
                    	} else if (uobj instanceof String ) {

				 // a slot node of a Ulysses switch is not a valid host
				 if ( pUObj instanceof SwitchDom && ((SwitchDom)pUObj).isUlyssesSw()) {
				    ZAapplet.setStatusMessage("Please specify a Domain,Port combination.");
				    return;	
				 }

                                // add H{name} as host member
                                String strName = "H{"+(String)uobj;
                                strName += "}";
                                alias.addAliObject(strName);
				// add host at the start of the list
				AliasMemListModel.add(0, strName);
                    	} else if (uobj instanceof AliasObj) {
		                 ZAapplet.setStatusMessage(aliasErrStr);	
				 return;
		    	} else { 
		                 ZAapplet.setStatusMessage(errStr);	
				 return;
		    	}
		    }	
		}
        }


  	// A D D    L U N   M E M B E R S
	void addLunMembers() {
 		// Check if there is an Alias name available, otherwise return.
                if (AliasNamesCB.getItemCount() == 0) {
                        ZAapplet.setStatusMessage("Please Create an Alias first.");
                        return;
                }
		// Display a dialog to provide the Lun number (s), comma separated. 	
		functionSelected = 4;
		try {
		   lunFrame lun = new lunFrame(this);
		   lun.setVisible(true);
                } catch (Exception e) {
                   System.out.println("AdmAliasPanel addLunMembers() Exception:"+e);
		}
	}

        // A D D    O T H E R   I P O    H O S T   M E M B E R S
        void addOtherHostMembers() {

		if (AliasNamesCB.getSelectedIndex() < 0) {
			textStr = "Please Create an Fabric Assist zone first.";
                        ZAapplet.setStatusMessage(textStr);	
			return;
		}	

		if (isHostDefined()) return; 

		// zoning modes: 0 all, 1 switch/port, 2 WWN, 3 QuickLoop/AL_PA
		String []mixDlgStr = alpaMixDlgStr;
		// Zoning mode 0 always uses the prompt without QLoop[AL_PA], whatever showAlpa is.
		if (ZoneAdmin.zoningMode == 1) 
		   mixDlgStr = portDlgStr;
		else if (ZoneAdmin.zoningMode == 2) 
		   mixDlgStr = wwnDlgStr;
		else if (ZoneAdmin.zoningMode == 3) 
		   mixDlgStr = alpaDlgStr;
		else if (ZoneAdmin.zoningMode == 0) 
		   mixDlgStr = noAlpaMixDlgStr;

                functionSelected = 5; // way to identify the call from Dlg
                try {
		   cndlgWwn = new wwn_swportDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, mixDlgStr[0], mixDlgStr[1], ZAapplet.getLocationOnScreen(), this, true);
                } catch (Exception e) {
                   System.out.println("Add other Exception:"+e);
                   System.out.println(e.getMessage());
                   e.printStackTrace();
                }

        }


	// A D D   O T H E R   M E M B E R S
	// this handles aliasing using non-switch ports or WWNS, or mixed ones.	
	void addOtherMembers() {
		String []mixDlgStr = alpaMixDlgStr;
                //Add a string value to alias member list.
		if (AliasNamesCB.getItemCount() == 0) { 
			ZAapplet.setStatusMessage("Please Create an Alias first."); 
			return;
                }
		// Any other zoning mode keeps alpaMixDlgStr. The else below belongs to "if (showAlpa)".
		if (ZoneAdmin.zoningMode == 1) 
		   mixDlgStr = portDlgStr;
		else if (ZoneAdmin.zoningMode == 2) 
		   mixDlgStr = wwnDlgStr;
		else if (ZoneAdmin.zoningMode == 3) 
		   mixDlgStr = alpaDlgStr;
                else if (ZoneAdmin.zoningMode == 0) 
		   if (showAlpa) 
		      mixDlgStr = alpaMixDlgStr;
		   else 
		      mixDlgStr = noAlpaMixDlgStr;

                functionSelected = 3; // way to identify the call from Dlg
                try {
		   cndlgWwn = new wwn_swportDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, mixDlgStr[0], mixDlgStr[1], ZAapplet.getLocationOnScreen(), this);
                } catch (Exception e) {
                   System.out.println("Add other Exception:"+e);
                   System.out.println(e.getMessage());
                   e.printStackTrace();
                }
	}


	/**
	 * Inserting through the model updates the tree view. If insertion fails, the node is still
	 * returned, non-null and detached from the tree.
	 */
	public DefaultMutableTreeNode addTreeNode(DefaultMutableTreeNode parent, Object child,
                                        int index) {
		DefaultMutableTreeNode nodo = null;
		try { 
		   nodo = new DefaultMutableTreeNode(child);
		   AMemSelListTVModel.insertNodeInto(nodo, parent, index);
		} catch (Exception e) {
		    System.out.println("*** AdmAliasPanel/addTreeNode Exception:"+e);
	    	    System.out.println(e.getMessage());
	    	    e.printStackTrace();
		}
                return nodo;
	}

	/**
	 * Result of the name, member, host and LUN dialogs. functionSelected values: 1 create, 2
	 * rename, 3 add other, 4 LUN, 5 other host. Each finished or cancelled dialog resets it to 0.
	 */
	void callBackAction(String rStr) {
		Object obj = null;
		AliasObj alias = null; 
		try {
		 if (functionSelected == 1) {
		   // An empty string is what the dialog returns on cancel; it closes the dialog and resets
		   // functionSelected.
		   if (rStr.equals("")) {
                	cndlg.CancelButtonAction();
			cndlg = null;
			functionSelected = 0;
			return;
                   }
		   alias = new AliasObj(rStr);
		   // if the alias does not exist, then add it
		   if ((obj = ZAapplet.getAliasObj(rStr)) == null) {
		       ZAapplet.getAliasVector().addElement(alias);
        	       // A new alias has no members, so the list is cleared explicitly whatever item
        	       // events the selection fires.
        	       AliasNamesCB.addItem(alias.toString());
        	       AliasNamesCB.setSelectedItem(alias.toString());
		       AliasMemListModel.removeAllElements();
        	       this.setAMemListLbl(alias.toString()); 
		       ZoneAdmin.aliasAdded.addElement(alias.toString());
		       ZoneAdmin.aliasAddedIpo.addElement(alias.toString());
		       cndlg.CancelButtonAction();
		       functionSelected = 0;
		       cndlg = null;
		   } else {
		       // A duplicate name leaves the dialog open with this message, and no alias is
		       // created.
		       String errStr = new String("An alias with the name "+rStr+" already exists.");	
		       cndlg.setStatusMessage(errStr);
                   }
		 } else if (functionSelected == 2) {
                    alias = ZAapplet.getAliasObj(aliasname);
		    if (rStr.equals("") || rStr.equals(aliasname)) {
                	cndlg.CancelButtonAction();
			cndlg = null;
			functionSelected = 0;

		    // Check if the new entered name is not already existing 
		    } else if ((obj = ZAapplet.getAliasObj(rStr)) == null) {

			// rename alias 
			alias.setName(rStr);

                        // also try to replace in IPO groups the elements that were named the same way.
                        for (Enumeration e = ZAapplet.getIpoVector().elements(); e.hasMoreElements();) {
                                IpoObj ipo = (IpoObj)e.nextElement();
				if (ipo.isObjectAMember(aliasname)) {
				    ipo.removeIpoObject(aliasname);	
				    ipo.addIpoObject(rStr);
                                }
                        }

			// refresh display
                        int oldSel = AliasNamesCB.getSelectedIndex();
                        // Rebuilding the combo shows the new name. The old index stays valid
                        // because the number of aliases is unchanged.
                        InitAliasList(oldSel);

                        cndlg.CancelButtonAction();
                        functionSelected = 0;
                        cndlg = null;
			// A rename is recorded as removing the old name and adding the new one, in both change
			// lists.
			ZoneAdmin.aliasRemoved.addElement(aliasname);
			ZoneAdmin.aliasAdded.addElement(rStr);
			ZoneAdmin.aliasRemovedIpo.addElement(aliasname);
			ZoneAdmin.aliasAddedIpo.addElement(rStr);
                        ZoneAdmin.updateZonesMemberTree = true;

			// mofify hash table 
			ZAapplet.renameWwnAlias(aliasname, rStr);

                    } else {
                        String errStr = new String("An alias with the name "+rStr+" already exists.");
                        cndlg.setStatusMessage(errStr);
                    }
                 } else if (functionSelected == 3) {
		    String strName = rStr; 
		    // Ctrl Cancel was pressed
		    if (strName.equals("")) {
                	cndlgWwn.CancelButtonAction();
			cndlgWwn = null;
			functionSelected = 0;
			return;
                    }
                    String aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
                    alias = ZAapplet.getAliasObj(aliasname);
		    if (alias == null) {
                	cndlgWwn.CancelButtonAction();
			cndlgWwn = null;
			functionSelected = 0;
			return;
                    }
		    // add string name to alias member list.
		    alias.addAliObject(strName);
                    if (!AliasMemListModel.contains(strName))
                                AliasMemListModel.addElement(strName);
                    cndlgWwn.CancelButtonAction();
                    cndlgWwn = null;
                    functionSelected = 0;
		 } else if (functionSelected == 5) {
		    String strName = rStr; 
				
                // check if it's already defined
                if (isHostDefined()) return; 

                // Ctrl Cancel was pressed
                if (strName.equals("")) {
                	cndlgWwn.CancelButtonAction();
			cndlgWwn = null;
			functionSelected = 0;
			return;
                    }

                   // check if selection corresponds to a terminator switch
		   int []domPort = wwn_swportDlg.getDomPort(strName);
		   SwitchDom domObj = null;

		   // getDomPort yields a domain for Domain,Port text; a host on a Ulysses or terminator
		   // domain is refused, and the dialog stays open with the message.
		   if (domPort != null && (domObj = ZAapplet.getSwitchDom(domPort[0])) != null && (domObj.isUlyssesSw() || domObj.isTerminatorSw()) ) {
                              	cndlgWwn.setStatusMessage("V4.0 switch cannot have FA Host directly connected to it.");
                                return;
                   } 

                   String aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
                   if (AliasNamesCB.getSelectedIndex() < 0) 
	    		return; 
		    alias = ZAapplet.getAliasObj(aliasname);
		    if (alias == null) {
                	cndlgWwn.CancelButtonAction();
			cndlgWwn = null;
			functionSelected = 0;
			return;
                     }

		    // Add the host alias
		    strName = "H{"+strName;
	            strName += "}";

		    alias.addAliObject(strName);
                    AliasMemListModel.add(0, strName);
                    cndlgWwn.CancelButtonAction();
                    cndlgWwn = null;
                    functionSelected = 0;
		} else if (functionSelected == 4) {
		    // get the current alias name.
                    String aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
		    // get alias object
                    alias = ZAapplet.getAliasObj(aliasname);
		    if (alias == null) {
                	cndlgWwn.CancelButtonAction();
			cndlgWwn = null;
			functionSelected = 0;
			return;
                    }

		    Object uobj = null;
		    DefaultMutableTreeNode lnode = null;
		    DefaultMutableTreeNode pnode = null;
		    TreePath tpaths[] = AMemSelListTV.getSelectionPaths();
		    String wwn = null;

                    if (tpaths == null) return; 

		    String memberline = null;
		    String lunName = null;
		    // store lun string
		    Vector lunVect = new Vector();
		    // StringTokenizer skips empty fields between commas, but a blank field is trimmed and
		    // kept as "". Example: "3, 5,,7" gives "3", "5" and "7". Input with no tokens leaves
		    // the alias unchanged.
		    StringTokenizer tz = new StringTokenizer(rStr, ",");
		    while(tz.hasMoreTokens()) {
                    	try {
                    	   String lunNum = tz.nextToken();
                    	   lunNum = lunNum.trim();
                    	   lunVect.addElement(lunNum);
			} catch (Exception e) {
		    	}
                    }
                    if (lunVect.size() == 0) return;

		    LunObj lun;
		    // Each path has its own try, so a failing path is logged and the remaining paths are
		    // still processed.
		    for (int i=0;i < tpaths.length;i++) {
			try { 
		    	if (tpaths[i].getPathCount() >= 3) {
                 	   // get selected TreeObj and change it
                    	   lnode = (DefaultMutableTreeNode)tpaths[i].getLastPathComponent();
		    	    pnode = (DefaultMutableTreeNode)lnode.getParent();
							
			    Object pUObj = pnode.getUserObject();
			    // The parent is checked before the selected node itself, so a symbolic-name node
			    // under a port puts the LUNs on the port. The continue skips the own-object checks
			    // below.
			    if (pUObj instanceof SwitchPort) {
				SwitchPort pPort = (SwitchPort)pUObj;
         			// The bare member line is replaced by its "member (lun)" lines, so the display
         			// matches what DrawAMemList would draw.
         			if (AliasMemListModel.contains(pPort.getDomainPortString()))
					AliasMemListModel.removeElement(pPort.getDomainPortString());
	    			alias.addAliObject(pPort.getDomainPortString());
				lunName = pPort.getDomainPortString();
				for (int t=0; t < lunVect.size(); t++) {
			    	   lun = new LunObj((String)lunVect.elementAt(t));
                                   alias.addLun(lunName, lun);
                                   memberline = lunName + " (" + lun.toString() + ")";
                                   if (!AliasMemListModel.contains(memberline))
                                        AliasMemListModel.addElement(memberline);
				}
				continue;
                       	    } else if (pUObj instanceof String && wwn_swportDlg.wwnscanf((String)pUObj) >= 0 && ((DefaultMutableTreeNode)pnode.getParent()).getUserObject() instanceof String && wwn_swportDlg.wwnscanf((String)((DefaultMutableTreeNode)pnode.getParent()).getUserObject()) >= 0 ) {
	                    // add wwn to alias
			    wwn = (String)pUObj;
                       	    if (!AliasMemListModel.contains(wwn)) {
                                    alias.addAliObject(wwn);
                                    AliasMemListModel.addElement(wwn);
                       	    }

	         	    if (AliasMemListModel.contains(wwn))
		 	    	AliasMemListModel.removeElement(wwn);
	    		    alias.addAliObject(wwn);
				lunName = wwn;
			    	for (int t=0; t < lunVect.size(); t++) {
				   lun = new LunObj((String)lunVect.elementAt(t));
                             	   alias.addLun(lunName, lun);
                             	   memberline = lunName + " (" + lun.toString() + ")";
                             	   if (!AliasMemListModel.contains(memberline))
                                	AliasMemListModel.addElement(memberline);
			    	}
			    	continue;
			    }

                     	    if ( lnode != null && (uobj = lnode.getUserObject())  != null ) {
                        
                              // A switch node applies the LUNs to every port in its vector, with
                              // no minimum port count as addAliasMembers requires.
                              if (uobj instanceof SwitchDom) {
				 Vector switchPorts = ((SwitchDom)uobj).getFabSwPortsVector();
                                 for (int s=0; s < switchPorts.size(); s++) {
				     SwitchPort swPort = (SwitchPort)switchPorts.elementAt(s);
         			     if (AliasMemListModel.contains(swPort.getDomainPortString()))
					 AliasMemListModel.removeElement(swPort.getDomainPortString());
	    			     alias.addAliObject(swPort.getDomainPortString());
				     lunName = swPort.getDomainPortString();
			    	     for (int t=0; t < lunVect.size(); t++) {
                                        lun = new LunObj((String)lunVect.elementAt(t));
                                        alias.addLun(lunName, lun);
                                        memberline = lunName + " (" + lun.toString() + ")";
                                        if (!AliasMemListModel.contains(memberline))
                                           AliasMemListModel.addElement(memberline);
				     }
                                  }


                              } else if (uobj instanceof SwitchPort) {
				 SwitchPort swPort = (SwitchPort)uobj;
				 swPort.getSwitch();
         		         if (AliasMemListModel.contains(swPort.getDomainPortString()))
					 AliasMemListModel.removeElement(swPort.getDomainPortString());
	    			 alias.addAliObject(swPort.getDomainPortString());
				 lunName = swPort.getDomainPortString();
			    	 for (int t=0; t < lunVect.size(); t++) {
                                    lun = new LunObj((String)lunVect.elementAt(t));
                                    alias.addLun(lunName, lun);
                                    memberline = lunName + " (" + lun.toString() + ")";
                                    if (!AliasMemListModel.contains(memberline))
                                       AliasMemListModel.addElement(memberline);
				 }



                              } else if (uobj instanceof String) {
	                         // add wwn to alias
			         wwn = (String)uobj;
                      	         if (!AliasMemListModel.contains(wwn)) {
                                      alias.addAliObject(wwn);
                                      AliasMemListModel.addElement(wwn);
                      	         }
		 	         if (AliasMemListModel.contains(wwn))
		 	            	AliasMemListModel.removeElement(wwn);
	    		         alias.addAliObject(wwn);
				 lunName = wwn;
			    	 for (int t=0; t < lunVect.size(); t++) {
				     lun = new LunObj((String)lunVect.elementAt(t));
                                     alias.addLun(lunName, lun);
                                     memberline = lunName + " (" + lun.toString() + ")";
                                     if (!AliasMemListModel.contains(memberline))
                                            AliasMemListModel.addElement(memberline);
			    	 }
                              } 
		       	    }
			} 
		      } catch (Exception e) {
			 System.out.println("AdmZonesPanel/ callBackAction() Adding Lun number Exception: ");
			 System.out.println(e.getMessage());
			 e.printStackTrace();
		      }
                   }
		}
		} catch (Exception e) {
                    System.out.println("AdmAliasPanel callBackAction Exception:"+e);
		    System.out.println(e.getMessage());
		    e.printStackTrace();
		}
	}

	/**
	 * functionSelected is set before the dialog is built, so callBackAction sees it. A missing
	 * earlier dialog makes dispose throw, and that is ignored.
	 */
	void createAlias() {
		functionSelected = 1;
		try {
			cndlg.dispose();
		} catch (Exception ex) {
		}
		try {
		cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), 
			true, "Enter Alias Name to create", 
                        "Create Alias", ZAapplet.getLocationOnScreen(), this);
		} catch (Exception e) {
                    System.out.println("CreateAlias Exception:"+e);
		    System.out.println(e.getMessage());
		    e.printStackTrace();
		}
	}

        // D E L E T E   A L I A S 
	void deleteAlias() {
	    try {
		AliasObj alias;

		// if there is no alias available in the pool, then return, as this trash operation is not valid.
                
		if (AliasNamesCB.getItemCount() == 0) {
                        ZAapplet.setStatusMessage("Please Create an Alias first.");
                        return;
                }

                aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
			
		alias = ZAapplet.getAliasObj(aliasname);

		if (alias == null) return; 
                  
		String message = new StringBuffer("Do you want to delete alias ").append(aliasname).append(" ?\n").toString();
		message += "Note:This alias will be removed from corresponding zones.";
		int result = JOptionPane.showConfirmDialog(ZAapplet.getRootPane(), message, "Confirm Alias Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		if (result == JOptionPane.YES_OPTION) {
		   // remove alias from combo box 
        	   AliasNamesCB.removeItemAt(AliasNamesCB.getSelectedIndex());
		   // remove mapped alias in hash table
                   ZAapplet.delWwnAlias(null, alias.toString());
		   // remove alias from internal pool
		   ZAapplet.getAliasVector().removeElement(alias);
		   // remove this alias from the zones
		   for (Enumeration d = ZAapplet.getZonesVector().elements(); d.hasMoreElements();) {
			ZoneObj z = (ZoneObj)d.nextElement();
			// Zones drop the alias by object, and IPO groups below drop it by name.
			z.removeAlias(alias);
                   }
                   // delete also from all IPO objects
                   for (Enumeration e = ZAapplet.getIpoVector().elements(); e.hasMoreElements();) {
                                 ((IpoObj)e.nextElement()).removeIpoObject(alias.toString());
                   }

		   ZoneAdmin.aliasRemoved.addElement(aliasname);
		   ZoneAdmin.aliasRemovedIpo.addElement(aliasname);
		   //remove all aliases names if necessary
		   if (AliasNamesCB.getItemCount() != 0) {
	                   AliasNamesCB.setSelectedIndex(0);
	                   AliasNamesCB_itemChanged();
		   } else {
	                   AliasNamesCB.removeAllItems();
		   	   this.removeAllAlias();
	        	   this.AMemListLbl.setText("Alias Members");
		   }
		}
	    } catch (Exception e) {
		System.out.println("AliasDel: "+e);
		System.out.println(e.getMessage());
		e.printStackTrace();
	    }
	}

	public boolean getAliasSelectionTreeLoaded() {
		return isAliasSelectionTreeLoaded;
	}

	public void init() {
	
		try {
		this.setBounds(0,0,610,510);
		CreateAliasBtn.setToolTipText("Create an Alias.");
		DeleteAliasBtn.setToolTipText("Delete the selected Alias.");
		RenameAliasBtn.setToolTipText("Rename the selected Alias.");
		searchBtn.setToolTipText("Search for a switch name, WWN, Alias, Zone, or QuickLoop in the Member Selection List.");
		AAddBtn.setToolTipText("Add/Drag component(s) from the Member Selection List to the member List.");
		AAddHostBtn.setToolTipText("Add an FA Host existing in the fabric to the member list.");
		ARemBtn.setToolTipText("Remove component(s) from the member List.");
		AliasNameLbl.setFont(ZoneAdmin.getDefaultFont());
		AliasNameLbl.setText("Alias Name");
		this.add(AliasNameLbl);
		AliasNameLbl.setBounds(5,8,75,25);

		AliasNamesCB.setFont(ZoneAdmin.getDefaultFont());
                AliasNamesCB.setToolTipText("Contains the list of Aliases residing on the switch");
		this.add(AliasNamesCB);
		AliasNamesCB.setBounds(85,8,170,25);
		AliasNamesCB.setBackground(Color.white);
		AliasNamesCB.setForeground(Color.black);

		CreateAliasBtn.setFont(ZoneAdmin.getDefaultFont());
		CreateAliasBtn.setText("Create Alias");
		this.add(CreateAliasBtn);
		CreateAliasBtn.setBounds(256,8,115,25);
		CreateAliasBtn.setMnemonic('t');
		
		DeleteAliasBtn.setFont(ZoneAdmin.getDefaultFont());
		DeleteAliasBtn.setText("Delete Alias");
		this.add(DeleteAliasBtn);
		DeleteAliasBtn.setBounds(372,8,115,25);
		DeleteAliasBtn.setMnemonic('e');

		RenameAliasBtn.setFont(ZoneAdmin.getDefaultFont());
		RenameAliasBtn.setText("Rename Alias");
		this.add(RenameAliasBtn);
		RenameAliasBtn.setBounds(488,8,115,25);
		RenameAliasBtn.setMnemonic('n');

		// Init Member tree
		try {
                    // The root labels must equal the *RootNodeName fields, because InitSpWWn
                    // recognises the roots by toString().
                    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
                    AMemSelListTVModel = new DefaultTreeModel(root);
                 
                    // top level nodes (zoning modes: 0 all, 1 switch/port, 2 WWN, 3 QuickLoop/AL_PA)
                    if (ZoneAdmin.zoningMode == 0 || ZoneAdmin.zoningMode == 1)
                      spPnode = addTreeNode(root, this.swPortRootNodeName, root.getChildCount());
                    if (ZoneAdmin.zoningMode == 0 || ZoneAdmin.zoningMode == 2)
                      wwnPnode = addTreeNode(root, this.wwnRootNodeName, root.getChildCount());
                    if (showAlpa && ( ZoneAdmin.zoningMode == 0 || ZoneAdmin.zoningMode == 3) )
                      qlPnode = addTreeNode(root, this.qlRootNodeName, root.getChildCount());

		    AMemSelListTV = new JTree(AMemSelListTVModel);
		    AMemSelListTV.addMouseListener(mouseHandler1);
		    AMemSelListTV.getSelectionModel().setSelectionMode(javax.swing.tree.TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		    TreeRenderer treeRenderer = new TreeRenderer(ZAapplet, true);
                    AMemSelListTV.setCellRenderer(treeRenderer);
		    AMemSelListTVSP = new JScrollPane();

		    //change some of the jtree attributes 
		    AMemSelListTV.setRootVisible(false);
                    AMemSelListTV.setToolTipText("Alias selection member list.");
		    AMemSelListTV.setBackground(Color.white);
                    AMemSelListTV.setForeground(Color.black);
                    AMemSelListTV.setFont(new Font("Dialog", Font.PLAIN, 12));
		    // place at the start of the panel by setting bounds
                    AMemSelListTV.setBounds(0,0,227,297);
		    AMemSelListTVSP.setBounds(5,70,230,300);
		    AMemSelListTVSP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		    AMemSelListTVSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		    AMemSelListTVSP.getViewport().add(AMemSelListTV);	
		    AMemSelListTVSP.setOpaque(true);
		    this.add(AMemSelListTVSP);
                 
	            System.out.println("AdmAliasPanel/Init tree LOADED successfully."); 
               } catch (Exception trex) {
                 System.out.println("AdmAliasPanel/Init tree Exception: "+trex.getMessage());
                 trex.printStackTrace();
               }
                
	  	// selection list
        	MemSelListLbl.setText("Member Selection List"); 
        	MemSelListLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        	this.add(MemSelListLbl);
        	MemSelListLbl.setBounds(5,40,230,27);

		// alias member list
	        AMemListLbl.setText("Alias Members"); 
        	AMemListLbl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        	this.add(AMemListLbl);
        	AMemListLbl.setBounds(360,40,200,27);
		AliasMemList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
          	AliasMemList.setModel(AliasMemListModel);
                AliasMemList.setToolTipText("Alias member List");
        	AliasMemList.setBounds(0,0,197,297);
		AMemListSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		AMemListSP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		AMemListSP.getViewport().add(AliasMemList);
		AliasMemList.setBackground(Color.white);
		AliasMemList.setForeground(Color.black);
                AliasMemList.setFont(new Font("Dialog", Font.PLAIN, 12));
        	AMemListSP.setBounds(374,70,200,300);
		this.add(AMemListSP);

		searchBtn.setFont(ZoneAdmin.getDefaultFont());
		searchBtn.setText("<Search Mem");
		this.add(searchBtn);
                // In interop mode the host buttons are not added and the rows start lower, at
                // y=111 for search.
                if (!ZAapplet.isInteropMode) 
		   searchBtn.setBounds(240,65,130,27);
		else 
		   searchBtn.setBounds(240,111,130,27);
		searchBtn.setMnemonic('S');
		
		AAddHostBtn.setFont(ZoneAdmin.getDefaultFont());
		AAddHostBtn.setText("Add FA Host>");
		if (!ZAapplet.isInteropMode && ZoneAdmin.zoningMode != 3) {
		   this.add(AAddHostBtn);
		   AAddHostBtn.setBounds(240,116,130,27);
		}
		AAddHostBtn.setMnemonic('F');
		
		AAddBtn.setFont(ZoneAdmin.getDefaultFont());
		AAddBtn.setText("Add Mem>");
		this.add(AAddBtn);
                if (!ZAapplet.isInteropMode) {
		   // Without the FA Host button in mode 3, every later button moves up one 51-pixel row;
		   // for example, Add Mem goes from y=167 to y=116.
		   if (ZoneAdmin.zoningMode == 3)
		   	AAddBtn.setBounds(240,116,130,27);
		   else 
		   	AAddBtn.setBounds(240,167,130,27);
		} else {
			AAddBtn.setBounds(240,162,130,27);
		}
		AAddBtn.setMnemonic('M');
		
		ARemBtn.setFont(ZoneAdmin.getDefaultFont());
		ARemBtn.setText("<Remove Mem");
		this.add(ARemBtn);
                if (!ZAapplet.isInteropMode) {
		   if (ZoneAdmin.zoningMode == 3)
		   	ARemBtn.setBounds(240,167,130,27);
		   else 
		   	ARemBtn.setBounds(240,218,130,27);
		} else {
			ARemBtn.setBounds(240,213,130,27);
		}
		ARemBtn.setMnemonic('R');
		
		AAddOtherBtn.setFont(ZoneAdmin.getDefaultFont());
		if (ZoneAdmin.zoningMode == 0) {
		   AAddOtherBtn.setText("Add Other>");
		   AAddOtherBtn.setToolTipText("Add a component that is not existing in the fabric to the member list.");
                } else if (ZoneAdmin.zoningMode == 2) {
		   AAddOtherBtn.setText("Add WWN>");
		   AAddOtherBtn.setToolTipText("Add a World Wide Name (WWN) that is not existing in the fabric to the member list.");
                } else if (ZoneAdmin.zoningMode == 1) {
		   AAddOtherBtn.setText("Add Sw,Port>");
		   AAddOtherBtn.setToolTipText("Add a Switch,port that is not existing in the fabric to the member list.");
                } else if (ZoneAdmin.zoningMode == 3) {
		   AAddOtherBtn.setText("Add Device>");
		   AAddOtherBtn.setToolTipText("Add a Device that is not existing in the fabric to the member list.");
		}
		this.add(AAddOtherBtn);
                if (!ZAapplet.isInteropMode) {
		   if (ZoneAdmin.zoningMode == 3)
		   	AAddOtherBtn.setBounds(240,218,130,27);
		   else 
		   	AAddOtherBtn.setBounds(240,269,130,27);
		} else {
			AAddOtherBtn.setBounds(240,264,130,27);
		}
		AAddOtherBtn.setMnemonic('O');
		
		AAddOtherHostBtn.setFont(ZoneAdmin.getDefaultFont());
		if (ZoneAdmin.zoningMode == 0) {
		   AAddOtherHostBtn.setText("Add Other Host>");
		   AAddOtherHostBtn.setToolTipText("Add an FA Host that is not existing in the fabric to the member list.");
                } else if (ZoneAdmin.zoningMode == 2) {
		   AAddOtherHostBtn.setText("Add WWN Host>");
		   AAddOtherHostBtn.setToolTipText("Add a World Wide Name Host (WWN) that is not existing in the fabric to the member list.");
                } else if (ZoneAdmin.zoningMode == 1) {
		   AAddOtherHostBtn.setText("Add Sw,Port Host>");
		   AAddOtherHostBtn.setToolTipText("Add a Switch,port Host that is not existing in the fabric to the member list.");
		}
                if (!ZAapplet.isInteropMode && ZoneAdmin.zoningMode != 3) {
		   AAddOtherHostBtn.setBounds(240,320,130,27);
		   this.add(AAddOtherHostBtn);
		}
		AAddOtherHostBtn.setMnemonic('H');
		
		AAddLunBtn.setFont(ZoneAdmin.getDefaultFont());
		AAddLunBtn.setText("Add Lun>");
		AAddLunBtn.setToolTipText("Select a Port or a WWN from the Selection List, then press AddLun.");
                // The LUN button is shown only outside mode 0 and with the LUN feature on. Its
                // bounds are set anyway.
                if (ZoneAdmin.zoningMode != 0 && ZoneAdmin.LUN_ZONING_FEATURE )
		   this.add(AAddLunBtn);
		if (!ZAapplet.isInteropMode) {
		   if (ZoneAdmin.zoningMode == 3) 
		   	AAddLunBtn.setBounds(240,269,130,27);
		   else 
		   	AAddLunBtn.setBounds(240,370,130,27);
		} else {
			AAddLunBtn.setBounds(240,315,130,27);
		}
		AAddLunBtn.setMnemonic('L');
		
		AliasNamesCB.addItemListener(this);
		AAddHostBtn.addActionListener(this);
		searchBtn.addActionListener(this);
		AAddBtn.addActionListener(this);
		ARemBtn.addActionListener(this);
		AAddOtherHostBtn.addActionListener(this);
		AAddOtherBtn.addActionListener(this);
		AAddLunBtn.addActionListener(this);
		CreateAliasBtn.addActionListener(this);
		DeleteAliasBtn.addActionListener(this);
		RenameAliasBtn.addActionListener(this);

		this.addKeyListener(this);
		AliasNamesCB.addKeyListener(this);
		AAddHostBtn.addKeyListener(this);
		searchBtn.addKeyListener(this);
		AAddBtn.addKeyListener(this);
		ARemBtn.addKeyListener(this);
		AAddOtherBtn.addKeyListener(this);
		AAddOtherHostBtn.addKeyListener(this);
		AAddLunBtn.addKeyListener(this);
		CreateAliasBtn.addKeyListener(this);
		DeleteAliasBtn.addKeyListener(this);
		RenameAliasBtn.addKeyListener(this);
		AliasMemList.addKeyListener(this);

		popUp = new JPopupMenu();
		target.setActive(true);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		// The recognizer is built by class name. If the class is missing, dragging from the tree
		// stays off while the drop target remains active.
		try {
    			toolkit
        		.createDragGestureRecognizer(
            		Class.forName("java.awt.dnd.MouseDragGestureRecognizer").asSubclass(java.awt.dnd.DragGestureRecognizer.class),
                        source,
                        this.AMemSelListTV,
                        DnDConstants.ACTION_COPY_OR_MOVE,
                        new DragHandler());
		} catch (ClassNotFoundException noClass) {
			System.out.println("AdmAliasPanel/Recognizer class not found.");
		}
 		} catch (Exception er) {
                    System.out.println("AdmAliasPanel Exception1: "+er);
		    System.out.println(er.getMessage());
		    er.printStackTrace();
		}
		// Runs after the outer catch, so the combo is filled even if building the layout failed.
		InitAliasList();	

		if (ZAapplet.showonlyns)
			this.setVisible(false);

	}
	
	boolean isHostDefined() {
            int i = 0;
		for (i = 0; i < AliasMemListModel.size(); i++ ) {
		   // Any entry containing "{" counts as a host, since hosts are stored as "H{...}", so an
		   // alias holds at most one host. The status message is set as a side effect.
		   if (( (String)AliasMemListModel.elementAt(i)).indexOf("{") >= 0 ) {
		        textStr = "Host already exists.";
                	ZAapplet.setStatusMessage(textStr);	
			return true;
		   }
		}
		return false;
	}	

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == AliasNamesCB)
			AliasNamesCB_itemStateChanged(e);
	}

	/**
	 * Clears the status before dispatching, as actionPerformed does.
	 */
	public void keyPressed(KeyEvent e) {
		ZAapplet.setStatusMessage("");
		PanelKeyPressed(e);
	}
	
	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e)  {
	}


	// R E M O V E    A L I A S     M E M B E R S
	void removeAliasMembers() {
		// Host entries "H{...}" have no "(" and are removed like plain members.
		Object[] items = AliasMemList.getSelectedValues();

		// check if there is AliasName
		if (AliasNamesCB.getItemCount() == 0) {
			ZAapplet.setStatusMessage("Please Create an Alias first.");
			return;
		}
		String current_AliasName =
		   (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
		if (current_AliasName == null) return;
		if (current_AliasName.equals("")) return;

                if (items == null) return;
                if (items.length == 0) return;


		// get the Alias Object
		AliasObj alias = ZAapplet.getAliasObj(current_AliasName);
		if (alias == null) return;
         	String alunAdr = null, alunNum = null; 
		String nele = null; 
		int pos1 = 0, pos2 = 0;
		for (int i = 0; i < items.length; i++) {
		    nele = (String)items[i];
		    pos1 = nele.indexOf("(", 0);
		    // a member with a LUN is listed as "member (lun)"
                    if (pos1 >= 0) {
			// The text before "(" is split off on the assumption of exactly one space before it,
			// as DrawAMemList writes it. Example: "1,4 (7)" has pos1 = 4, so alunAdr is "1,4" and
			// alunNum is "7".
			alunAdr = nele.substring(0,pos1-1);
		        pos2 = nele.indexOf(")", 0); 
		
		        // An entry with "(" but no ")" is neither changed nor removed.
		        if (pos2 >= 0) {
			    alunNum = nele.substring(pos1+1,pos2);
			    alias.removeLun(alunAdr, alunNum);
			    // check if lun list is null, if so remove alias object member as well
			    Hashtable h = alias.getLunList(alunAdr);
			    // The bare member is dropped from the alias only when getLunList returns null, not
			    // when it returns an empty table.
			    if (h == null)
			         alias.removeAliObject(alunAdr);
			    AliasMemListModel.removeElement(nele);
                	}

                    } else {
		            alias.removeAliObject(nele);
                            AliasMemListModel.removeElement(nele);
	            }
                    // The whole list entry is passed to wwnscanf, including any " (lun)" suffix.
                    if ( wwn_swportDlg.wwnscanf(nele) >= 0 )
                              ZAapplet.delWwnAlias(nele, alias.toString());
                }
	}

	// REMOVE ALL ALIASES 
	void removeAllAlias() {
                AliasMemListModel.removeAllElements();
	}

        // R E N A M E     A L I A S 
        void renameAlias() {
          try {
            if (AliasNamesCB.getItemCount() == 0) {
                 ZAapplet.setStatusMessage("Please Create an Alias first.");
                 return;
            }
            aliasname = (String)AliasNamesCB.getItemAt(AliasNamesCB.getSelectedIndex());
            // Set together with aliasname, which callBackAction uses as the old name.
            functionSelected = 2;
            try {
                 cndlg.dispose();
            } catch (Exception ex) { }
            cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet),
                        true, "Enter a new name to Rename Alias", "Rename Alias",
                                                        ZAapplet.getLocationOnScreen(), this);
            // The dialog starts with the current name; submitting it unchanged counts as a cancel.
            cndlg.setText(aliasname);
          } catch (Exception e) {
                    System.out.println("RenameAlias Exception:"+e);
                    System.out.println(e.getMessage());
                    e.printStackTrace();
          }
       }



////////
// callback(from top) method for this class to update its data
///
	public void selected() {
		ZAapplet.setWaitCursor();
		ZAapplet.disposeSearchDlg();

		// refresh the member list of the selected alias
		this.AliasNamesCB_itemChanged();

		// called each time the tree must be loaded again 
		InitSpWWn(AMemSelListTV);
		ZAapplet.setDefaultCursor();
	}

	/**
	 * Each call sets the label font to bold, and later text resets keep it bold.
	 */
	public void setAMemListLbl(String aliasName) {
		Font aFont = null;
		if (AMemListLbl != null) aFont = AMemListLbl.getFont();
		Font nFont = null;
		if (aFont != null) nFont = new Font(aFont.getName(), Font.BOLD, aFont.getSize() );
		if (nFont != null) AMemListLbl.setFont(nFont);
		AMemListLbl.setText(aliasName+" Members");
	}

	public void setAliasSelectionTreeLoaded(boolean flg) {
		isAliasSelectionTreeLoaded = flg;	
	}


/***************************************** EVENT CODE*****************************************************/
	class MouseHandler1 implements MouseListener {
		public void mouseClicked(MouseEvent e) {
			TreePath tpaths[];
               		DefaultMutableTreeNode lnode;

		    	int x = e.getX();
		    	int y = e.getY();
		  	Object uobj = null;

		    	int modifiers = e.getModifiers();
		    	e.getClickCount();
                    	try {
		    	// Only a plain right click counts; any held modifier key changes the mask and the
		    	// click is ignored.
		    	if (modifiers == InputEvent.BUTTON3_MASK) {
			tpaths = AMemSelListTV.getSelectionPaths();
	                if (tpaths == null) return;
			for (int i=0; i < tpaths.length ; i++) {
			    // Only the first selected path is examined, taken from the current selection
			    // rather than the node under the pointer.
			    if (tpaths[i].getPathCount() >= 3 && i <= 0) {
            			    lnode = (DefaultMutableTreeNode)tpaths[i].getLastPathComponent();
	    		    	    if (lnode != null) {
                        	    	uobj = lnode.getUserObject();
				    	if (uobj instanceof SwitchDom) {
				    	} else if (uobj instanceof SwitchPort) {
				    	} else if (uobj instanceof QloopObj) {
				    	} else if (uobj instanceof AlpaObj) {
				    	} else if (uobj instanceof AliasObj) {
				    	} else if (uobj instanceof String ) {

					    if (wwn_swportDlg.wwnscanf((String)uobj) >= 0 ) {
						// get the WWN alias(es) associated with the selected node and create a pop up menu
						Vector aliases = ZAapplet.getWwnAliases((String)uobj);
						if (aliases!= null) {
							popUp.removeAll();
							// The first item shows the WWN, then the aliases holding it. No
							// listeners are attached, so choosing an item does nothing.
							JMenuItem itemLabel = new JMenuItem((String)uobj);
							popUp.add(itemLabel);
							for (int j=0; j< aliases.size(); j++) {
				    				JMenuItem item = new JMenuItem( (String)aliases.elementAt(j) );							
				    				popUp.add( item );
                        		    	    	}
                        				popUp.show(AMemSelListTV, x, y); 
						}
					     }
					}
	    		    	    }
			    	}
                            }                                
			} 
		    }catch (Exception ex) {
 			System.out.println("MouseHandler1/mouseClicked() ="+ex.toString());
		    }
		}
		public void mouseEntered(MouseEvent e) {
		}
		public void mouseExited(MouseEvent e) {
		}
		public void mousePressed(MouseEvent e) {
		}
		public void mouseReleased(MouseEvent e) {
		}

		public void mouseMove(MouseEvent e) {
		}
	}


	/***************************************** DRAG AND DROP CODE*****************************************************/

    class DragHandler implements DragGestureListener {
	/**
	 * A null cursor uses the default drag cursor. The transferable carries no data.
	 */
	public void dragGestureRecognized(DragGestureEvent event) {
            // Use whatever should be dragged as Transferable
            event.startDrag(null, transferable, sourceHandler);
	}
    }

    class DragSourceHandler implements DragSourceListener {
	public void dragDropEnd(DragSourceDropEvent event) {
	}
	public void dragEnter(DragSourceDragEvent event) {
	}
	public void dragExit(DragSourceEvent event) {
	}
	public void dragOver(DragSourceDragEvent event) {
	}
	public void dropActionChanged(
                                 DragSourceDragEvent event) {
	}
    }


    class TextTransfer implements Transferable {
	/**
	 * Returns null for every flavor; the drop handler never reads it.
	 */
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      	    return null;
        }
	/**
	 * Plain text is advertised only so that DropTargetHandler.dragEnter accepts the drag.
	 */
	public DataFlavor[] getTransferDataFlavors() {
            DataFlavor[] flavors = new DataFlavor[1];
            flavors[0] = DataFlavor.plainTextFlavor;
                return flavors;
        }
	public boolean isDataFlavorSupported(DataFlavor flavor) {
            return flavor.equals(DataFlavor.plainTextFlavor);
        }
    }

    class DropTargetHandler implements DropTargetListener {
	public void dragEnter(DropTargetDragEvent event) {
	    DataFlavor[] data = event.getCurrentDataFlavors();
	    for (int loop = 0; loop < data.length; loop ++) {
	        // Any drag offering a text flavor is accepted, including drags from outside this
	        // panel.
	        if (data[loop].equals(DataFlavor.plainTextFlavor) ||
		    data[loop].equals(DataFlavor.stringFlavor)) {
	            event.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
	            return;
	        }
	    }
	    event.rejectDrag();
	}
	public void dragOver(DropTargetDragEvent event) {
	}
	public void dragExit(DropTargetEvent event) {
	}
	public void dropActionChanged(DropTargetDragEvent event) {
	}
	public void drop(DropTargetDropEvent event) {
	    event.acceptDrop(
	        DnDConstants.ACTION_COPY_OR_MOVE);
	    event.getTransferable();
	    event.getCurrentDataFlavors();
	    try {
                // The dropped content is ignored; the current tree selection is added instead.
                addAliasMembers();
	    } catch(Exception e) {
                System.out.println(e.toString());
	    }
	    try {
	        // The drop is always reported complete, even when adding failed.
	        target.getDropTargetContext().dropComplete(true);
	    } catch (Exception e) {
	    }
	}
    }

	/***************************************** DRAG AND DROP CODE END*****************************************************/

}
