/*
 * Shows a white panel holding one of two FC target trees and swaps between them. The show-all tree
 * lists every FC target with its LUN ids, and the unmapped tree lists only targets with LUNs not
 * used by any virtual target. Both trees are built from fcVector, the FC target list copied in the
 * constructor, and each is built once. showAllTree and unMappedTree take the other tree off the
 * panel and add their own. LUN ids arrive in hexadecimal and are shown in decimal, and LUNs whose
 * count is not yet known are fetched when a target node is selected or expanded.
 */
package com.obroren.web.iscsi.views.target;

import com.obroren.dm.ip.iscsi.FCTarget;
import com.obroren.dm.ip.iscsi.FCTargetFactory;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.iscsi.views.common.IscsiTreeRenderer;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *
 * This class creates a new panel that contains a FC Tree
 * It displays either all the FC Targets or only the FC Targets with UnMapped LUNs
 */
public class FCTreePanel extends BrcdJPanel {
    SortableTree showAllFcTree = null;
    SortableTree showUnMappedfcTree = null;
    FcTreeRootNode rootNode = null; 
    TreeSelectionListener selectionListener = null;
    /**
     * All virtual targets, loaded by unMappedTree on first use and read by getUnMappedLunList.
     */
    Collection vtCollection = null;
    /**
     * Maps a key made of the port WWN, a colon and the decimal LUN id to that LUN's node in the
     * unmapped tree; created by the FcTreeRootNode constructor.
     */
    HashMap unMappedLunNodes = null;
    /**
     * Copy of the FC target list taken in the constructor; both trees take their targets and order
     * from it.
     */
    Vector fcVector = null;
    boolean isLunsChanged = false;
    //to find out which tree is displayed, all FC Tree or Unmapped tree
    String treeDisplayed = "ShowAll";
    //current VirtualTarget
    private VirtualTarget vt = null;
         
    /**
     * Constructor
     */
    public FCTreePanel() {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        this.setBackground(Color.WHITE);
        // Building the root node creates unMappedLunNodes, which createUnMappedFcTree writes into,
        // so this must come before any unmapped tree is built.
        rootNode = new FcTreeRootNode();
        fcVector = new Vector(FCTargetFactory.getInstance().getAllFcTargets(false).getFcTargets() );
        showAllTree();
    }

    /**
     * Shows the Show All Tree....
     * 
     */
    public void showAllTree() {
        // Builds the show-all tree on the first call only, takes the unmapped tree off the panel
        // if present, and scrolls to and expands row 0, the root.
        if ( showAllFcTree == null ) createShowAllFcTree();
        if ( showUnMappedfcTree != null) this.remove( showUnMappedfcTree );
        // getFcTree only compares against "UnMapped", so any other value here means the show-all
        // tree.
        treeDisplayed = "showAll";
        TreePath path = showAllFcTree.getPathForRow(0);
        if (path != null) {
            showAllFcTree.scrollPathToVisible(path);
            showAllFcTree.expandPath(path);
        }
        this.add( showAllFcTree );
        showAllFcTree.revalidate();
    }
    
    /**
     * Restores Unmapped Tree
     * 
     */ 
    public void unMappedTree() {
    	// vtCollection must be loaded before createUnMappedFcTree, because getUnMappedLunList
    	// iterates it. setVirtualTarget must also have been called, since getUnMappedLunList reads
    	// vt's IQN.
    	if(vtCollection == null) 
    		vtCollection = VTFactory.getInstance().getAllVirtualTargets(false).getVirtualTargets();
        if ( showUnMappedfcTree == null ) createUnMappedFcTree();
        if ( showAllFcTree != null ) this.remove( showAllFcTree );
        this.add( showUnMappedfcTree );
        TreePath path = showUnMappedfcTree.getPathForRow(0);
        if (path != null) {
            showUnMappedfcTree.scrollPathToVisible(path);
            showUnMappedfcTree.expandPath(path);
        }
        treeDisplayed = "UnMapped";
        showUnMappedfcTree.revalidate();
    }
    
    /**
     *  Creates Allfc Tree
     * 
     */
    private void createShowAllFcTree() {
    	// The tree runs from the root "All FC Targets" to a node per target, then a "LUN(s)" node,
    	// then decimal ids; for example "0005" becomes "5". A target whose LUN list is null gets
    	// no "LUN(s)" node. An exception stops the loop, but the tree is still made from the nodes
    	// added so far.
    	DefaultMutableTreeNode parentNode = new 
                                    DefaultMutableTreeNode("All FC Targets");
        int fcSize = fcVector.size();
        try {
            for ( int k = 0 ; k < fcSize; k++) {
                FCTarget fc = (FCTarget)fcVector.get( k );
                ArrayList fcLunList = fc.getLunIdList();
                DefaultMutableTreeNode fcNode = new 
                                                DefaultMutableTreeNode( fc );
                parentNode.add( fcNode );
                
                if ( fcLunList != null ) {
                   DefaultMutableTreeNode lunsNode = new 
                                            DefaultMutableTreeNode("LUN(s)");
                   fcNode.add( lunsNode );                               
                   int lunsize = fcLunList.size();
                   for ( int i=0; i <lunsize; i++) {
                        String lunsInHexa = (String)fcLunList.get( i );
                        lunsNode.add( new DefaultMutableTreeNode(getLunsInDeci( lunsInHexa )));                        
                   }                                      
                }
            }//end for loop
        } 
        catch( Exception ex ) {
            ex.printStackTrace();
            
        }
    	DefaultTreeModel model = new DefaultTreeModel( parentNode ); 
        if ( showAllFcTree == null ) {
        	showAllFcTree = new SortableTree( model );
    		showAllFcTree.setCellRenderer(new IscsiTreeRenderer() );
    		// Shows a wait cursor while LUNs load for every selected path, then restores the
    		// cursor that was there before.
    		showAllFcTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(final TreeSelectionEvent e) {
					//To load the luns dynamically when clicked.
					SortableTree tree = (SortableTree)e.getSource();
					Cursor preCursor = tree.getCursor();
					tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					loadLuns(showAllFcTree);
					
					tree.setCursor(preCursor);
				}					
    		});
    		showAllFcTree.addTreeExpansionListener(new TreeExpansionListener() {
    			public void treeExpanded(TreeExpansionEvent event) {
    				//To load the luns dynamically when expanded.
    				SortableTree tree = (SortableTree)event.getSource();
					Cursor preCursor = tree.getCursor();
					tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    				
    				// Loads LUNs for the expanded path, then drops that path from the selection,
    				// because loadLunsToTree may have just selected it.
    				TreePath path = event.getPath();
    				loadLuns(showAllFcTree, path);
    				tree.removeSelectionPath(path);
					
					tree.setCursor(preCursor);
    			}
    			public void treeCollapsed(TreeExpansionEvent event) {
    			}
    		});
        } else {
        	showAllFcTree.setModel( model );
            model.reload();
        }
    }
    
    /**
     * A negative LUN count means the target's LUNs are not loaded yet. populateLuns fetches them,
     * and they are appended under the node's first leaf, which is the node itself when it has no
     * children. The path is then expanded again.
     */
    private void loadLunsToTree(JTree tree, TreePath treePath) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)(treePath.getLastPathComponent()); 
		Object obj = node.getUserObject();
		if (obj instanceof FCTarget) {
			FCTarget fcTarget = (FCTarget)obj;
			if (fcTarget.getNumberOfLuns() < 0) {
				DefaultMutableTreeNode lunsNode =  node.getFirstLeaf();
				FCTargetFactory.getInstance().populateLuns((FCTarget)obj);
				addLunsDynamically(lunsNode, fcTarget);
				tree.expandPath(treePath);
			}
		}
		// Grouping nodes and "unknown" entries are kept out of the selection; any other node is
		// added to it.
		String treeNode = node.getUserObject().toString();
		if (!"LUN(s)".equalsIgnoreCase(treeNode) && !"UnMappedLUN(s)".equalsIgnoreCase(treeNode)
				&& !"unknown".equalsIgnoreCase(treeNode)) {
			tree.addSelectionPath(treePath);
		} else {
			tree.removeSelectionPath(treePath);
		}
    }
    
    private void loadLuns(JTree tree) {   	    	    	
		// getSelectionPaths gives null when nothing is selected, hence the early return.
		TreePath selectionPaths[] = tree.getSelectionPaths();
		
		if(selectionPaths == null) return;
		
		int selectedNodes = selectionPaths.length;
		for ( int k = 0; k<selectedNodes; k++) {
			TreePath treePath = selectionPaths[k];
			loadLunsToTree(tree, treePath);
		}    	            	    	                                
    }
    
    private void loadLuns(JTree tree, TreePath path) {
    	if (path != null) {
    		loadLunsToTree(tree, path);
    	}
    }
        
    /**
     *  Creates Unmapped fc Tree
     * 
     */
    private void createUnMappedFcTree() {
    	
        // Skips targets whose unmapped list is null, empty, or holds only "unknown". Each LUN node
        // is also recorded in unMappedLunNodes; LUN 5 is keyed as the port WWN, a colon and "5".
        // An exception stops the loop and leaves a partial tree.
        DefaultMutableTreeNode parentNode = new 
                                    DefaultMutableTreeNode("UnMapped FC Targets");
        int fcSize = fcVector.size();
        try {
            for ( int k = 0 ; k < fcSize; k++) {               
               FCTarget fc = (FCTarget)fcVector.get( k );               
               ArrayList fcLunList  = getUnMappedLunList(fc);
               if ( fcLunList == null || fcLunList.size() <=0 || fcLunList.size() == 1 && "unknown".equals(fcLunList.get(0)) ) 
            	   continue;
               DefaultMutableTreeNode fcNode = new 
                                            DefaultMutableTreeNode( fc );
               parentNode.add( fcNode );
               
               DefaultMutableTreeNode unMappedLunsNode = new 
                          DefaultMutableTreeNode("UnMappedLUN(s)");
               fcNode.add( unMappedLunsNode );                               
               int lunsize = fcLunList.size();
               for ( int i=0; i <lunsize; i++) {
                    String lunsInDeci = (String)fcLunList.get( i );
                    String key = new StringBuffer().append( fc.getPortWWN()).append(":").append( lunsInDeci ).toString();
                    DefaultMutableTreeNode lunNode = new DefaultMutableTreeNode( lunsInDeci );
                    unMappedLunsNode.add(lunNode); 
                    unMappedLunNodes.put( key , lunNode );
               } 
                
            }//end for loop
        } 
        catch( Exception ex ) {
            ex.printStackTrace();
            
        }
        DefaultTreeModel model = new DefaultTreeModel( parentNode ); 
        if ( showUnMappedfcTree == null ) {
        	showUnMappedfcTree = new SortableTree( model );
        	showUnMappedfcTree.setCellRenderer( new IscsiTreeRenderer() );
        	// Unlike the show-all tree, this one only loads LUNs on selection, with no wait cursor
        	// and no expansion listener.
        	showUnMappedfcTree.addTreeSelectionListener(new TreeSelectionListener() {
				public void valueChanged(final TreeSelectionEvent e) {
					//To load the luns dynamically when clicked.
					loadLuns(showUnMappedfcTree);
				}					
        	});
        } else {
        	showUnMappedfcTree.setModel( model );
            model.reload();
        }
        
    }
    
    /**
     * gets the correct fctree   
     */
    public SortableTree getFcTree() {
    	// Returns the unmapped tree only while it is the one displayed and exists; otherwise the
    	// show-all tree.
    	if ( "UnMapped".equals(treeDisplayed) && showUnMappedfcTree != null )
    		return showUnMappedfcTree;
    	return showAllFcTree;
    }
    
    /**
     * Attaches the listener to the show-all tree only; the constructor has already built that
     * tree.
     */
    public void setTreeSelectionListener( final TreeSelectionListener listener ) {
        selectionListener = listener;        
        showAllFcTree.addTreeSelectionListener(selectionListener);            
    }
    /**
     * Root label object whose constructor also creates unMappedLunNodes. equals treats any two
     * instances of this class as equal.
     */
    class FcTreeRootNode {       
        public String toString() {
            return "FC Targets";
        }

        public Object getObject() {
            return this;
        }    
        public FcTreeRootNode() 
        {
             unMappedLunNodes = new HashMap();   
        }
        public boolean equals( Object o) {
        	if (this == o)
        		return true;
        	if (this.getClass() == o.getClass() )
        		return true;
        	return false;
        }
        
    }
    /**
     * Gets the unMapped LUNS for a given FC
     * 
     *@param fcTarget
     *@return Returns list of unMapped Luns 
     */
    private ArrayList getUnMappedLunList( FCTarget fcTarget ) {
        //Get the associated map luns
        TreeMap associatedLunsMap = new TreeMap();
        // First collects, across all virtual targets, the LUNs mapped to this target's port WWN,
        // keyed by their decimal FC range start. It then converts this target's LUN ids to decimal
        // and drops those keys. For example, ids "0000", "0001", "0002" give "0", "1", "2", and a
        // mapped LUN with range start 1 leaves "0" and "2". The work runs while holding the
        // target's lock.
        ArrayList unMappedLunList = new ArrayList();
        synchronized ( fcTarget ) {   
        	Iterator iter = vtCollection.iterator();
            while (iter.hasNext())
            {
                VirtualTarget vtTemp = (VirtualTarget) iter.next();
                HashMap vtLunMap = null;
                //Get the curr vt LUNS
                if ( vt.getIqnName().equals( vtTemp.getIqnName() ) )
                	vtLunMap = vt.getAssociatedLuns( false );
                else vtLunMap = vtTemp.getAssociatedLuns( false );
                //Collect the LUNs of this VT that are mapped to this fc
                if (vtLunMap != null ) {
                	Iterator it = vtLunMap.values().iterator();
                	while(it.hasNext()) {
                		Lun lun = (Lun)it.next();                		
                		if ( fcTarget.getPortWWN().equals( lun.getFcPortWWN() ) ) {      
                			//Since all the lun ranges are one to one, no need to
                			//take the original lun
                			//Make key 1:1
                			String fcRangeStart = null;
                			try {
                				// The key is a decimal string, matching the strings built below;
                				// if reading the range start throws, the key becomes null.
                				fcRangeStart = new Integer(lun.getFcRangeStart()).toString();
                			} catch (Exception e) {
                				fcRangeStart = null;
                			}
                			associatedLunsMap.put(fcRangeStart, lun );
                		}
                	}
                }
            }
       
            ArrayList fcLunList = fcTarget.getLunIdList();
            //Convert the fc LUN ids from hexa to decimal
            for(int i=0; i<fcLunList.size();i++) {
            	String lunsInHexa = (String)fcLunList.get( i );
            	String lunsInDeci = "unknown";
            	if ( !"unknown".equals(lunsInHexa) ) { 
            		// A four-character id keeps only its last two characters, so "000A" becomes
            		// "0A" and then 10. Ids that fail to parse are left out, and "unknown" ids
            		// never reach the list.
            		if(lunsInHexa.length() == 4) {
            			//readlun... hack to remove the first 2 chars
                        lunsInHexa = lunsInHexa.substring(2,4);
                    }
            		int deci = getSafeDeciValue( lunsInHexa );
            		if ( deci != -1 )  {
            			lunsInDeci = new Integer(deci).toString();
            			unMappedLunList.add( lunsInDeci );
            		}
            	}
            }
            Iterator iter1 = associatedLunsMap.keySet().iterator();
            while ( iter1.hasNext() ) {
            	String key = (String)iter1.next();
            	//remove the mapped lun for the same fcPort
            	unMappedLunList.remove( key );
            }
        
            return unMappedLunList;
        }//end synchronized
    }
    public void setVirtualTarget(VirtualTarget vtarget){
    	vt = vtarget;
    }
    /**
     * Parses base 16, so "1F" gives 31. Null or invalid text gives -1, which callers treat as
     * failure; a literal "-1" also gives -1 and is treated the same way.
     */
    private int getSafeDeciValue(final String numberHexa) {
    	int value = -1;
    	try {
    		if (numberHexa != null) {
    			value = Integer.parseInt(numberHexa, 16 );
    		}
    	} catch (Exception e) {
    		value = -1;
    	}
    	return value;
    }
    
    /**
     * Same conversion as in getUnMappedLunList, but a value that cannot be parsed becomes
     * "unknown" instead of being skipped.
     */
    private String getLunsInDeci(String lunsInHexa) {
    	String lunsInDeci = "unknown";
    	if(!"unknown".equals(lunsInHexa)) {
    		if(lunsInHexa.length() == 4) {
    			//readlun... hack to remove the first 2 chars
    			lunsInHexa = lunsInHexa.substring(2,4);
    		}
    		int deci = getSafeDeciValue( lunsInHexa );
    		if ( deci != -1 ) {
    			lunsInDeci = new Integer(deci).toString();
    		}
    	}
    	return lunsInDeci;
    }
    
    /**
     * childCount is read once, before the loop. If an "unknown" id appears while the node was
     * empty at the start, it is added and the loop stops; ["unknown", "0001"] into an empty node
     * adds only "unknown". Otherwise every id is added, "unknown" entries included.
     */
    private void addLunsDynamically(DefaultMutableTreeNode node, FCTarget fc) {
  	   ArrayList fcLunList = fc.getLunIdList();
  	   String lunsInDeci;  	   
  	   int lunsize = fcLunList.size();
	   int childCount = node.getChildCount();
  	   for ( int i=0; i <lunsize; i++) {
  		   lunsInDeci = getLunsInDeci((String)fcLunList.get( i ));
           DefaultMutableTreeNode lunNode = new DefaultMutableTreeNode(lunsInDeci);
           if ("unknown".equalsIgnoreCase(lunsInDeci) && childCount == 0) {
        	   node.add(lunNode);
        	   break;
           } else {
        	   node.add(lunNode);
           }
       }                                      
    }
 }
