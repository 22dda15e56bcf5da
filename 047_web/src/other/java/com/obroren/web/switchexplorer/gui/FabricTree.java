/*
 * Swing tree of fabrics and their switches for one instance. It starts with a placeholder "Please
 * wait...loading.." child until setFabricModel swaps in a FabricTreeModel built from the fabric's
 * URL. Only one path can be selected. A click on a switch node is put to the
 * SwitchNodeEventListener, and if the listener refuses it, the previous selection is put back; a
 * flag swallows the extra selection event that this causes. Collapse and expand notifications and
 * the repaint pass all synchronize on the FabricTreeModel Class object, so they never overlap each
 * other or any other code that locks that same object. The nested SwitchRenderer picks an icon and
 * an HTML tooltip for each kind of node.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * FabricTree. This class implements a tree of fabrics and switches
 */

public class FabricTree extends JTree implements ImageNames {
    
    /**
     * Selects which instance's models this tree uses; handed on to each FabricTreeModel it
     * creates.
     */
    private String instanceId = null;
    
    /**
     * Self reference for the anonymous selection listener, where "this" names the listener rather
     * than the tree.
     */
    private FabricTree tree = null;
    /**
     * Decides whether a switch click is accepted; when null, switch clicks are not checked and
     * lastSelectedPath is left unchanged.
     */
    private SwitchNodeEventListener listener = null;
    private HelpListener helpListener = null;
    
    /**
     * Fabric URL from the latest setFabricModel call, also passed into the new FabricTreeModel.
     */
    private URL launchSwitchUrl;
    
    private int switchPosition = 0;
    private int maxPort = 0;
    
    /**
     * Path of the last switch click the listener accepted, or the earlier path restored after a
     * refusal.
     */
    private TreePath lastSelectedPath;
    /**
     * Set just before the tree reselects the old path, so the one selection event caused by that
     * reselection is ignored.
     */
    private boolean cancelNodeSelection = false;
    
    /**
     * constructor
     */
    public FabricTree(String instanceId, SwitchNodeEventListener listener){
    	
        super();
        setCellRenderer(new SwitchRenderer(this));
        // Create fabric tree
        this.instanceId = instanceId;
        this.listener = listener;
        tree = this;
        // Placeholder model with a single waiting message, replaced when setFabricModel installs
        // the real model.
        DefaultMutableTreeNode tmp_root =
                                new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode tmp_child =
                                new DefaultMutableTreeNode("Please wait...loading..");
        tmp_root.add(tmp_child);
        DefaultTreeModel tm = new DefaultTreeModel(tmp_root);
        setModel(tm);
 
        init();
    }
    
    /**
     * Lock object shared by the two fire methods and repaintAllNodes, looked up lazily by
     * whichever runs first. Class.forName returns the same Class object for the same name and
     * loader, so a second lookup stores the same value.
     */
    static Class fabricTreeModelClass;
    
    /**
     * Collapse listeners run while the FabricTreeModel class lock is held, so they cannot overlap
     * a repaint pass in repaintAllNodes.
     */
    public void fireTreeCollapsed(TreePath path) {                
        
    	Class c;
    	
    	if (fabricTreeModelClass == null) {
    		c = FabricTree.classForName("com.obroren.web.switchexplorer.model.FabricTreeModel");
    		fabricTreeModelClass = c;
    	}
    	else {
    		c = fabricTreeModelClass; 
    	}
    	
        synchronized(c) {
            super.fireTreeCollapsed(path);            
        }
    }
    
    /**
     * Same locking as fireTreeCollapsed, applied to expansion events.
     */
    public void fireTreeExpanded(TreePath path) {
        
    	Class c;
    	
    	if (fabricTreeModelClass == null) {
    		c = FabricTree.classForName("com.obroren.web.switchexplorer.model.FabricTreeModel");
    		fabricTreeModelClass = c;
    	}
    	else {
    		c = fabricTreeModelClass; 
    	}
    	
    	synchronized(c) {
            super.fireTreeExpanded(path);                        
        }
    }
        
    /**
     * Replaces whatever model is shown, including the placeholder; the fabric URL is read from
     * fabricModel first, so fabricModel must not be null.
     */
    public void setFabricModel(FabricModel fabricModel) {     
     
        launchSwitchUrl = fabricModel.getFabricUrl();        
        setModel(new FabricTreeModel(instanceId, launchSwitchUrl, fabricModel));        
    }
    
    public void setHelpListener(HelpListener listener) {
        this.helpListener = listener;
    }
    
    public void init(){
        // Single selection gives one lead path, which the accept-or-restore logic below depends
        // on.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e) {
                
            	Object node = tree.getLastSelectedPathComponent();
                
                // A null node means the selection is empty, for example after
                // setSelectionPath(null) below when there was no earlier path.
                if (node == null) return;
                
                // Ignore the event caused by restoring the previous selection
                if (cancelNodeSelection) {
                	cancelNodeSelection = false;
                	return;
                }
                                	                	
                // Click on Switch Node
                try {
                    if (node instanceof SwitchNode) {
                        SwitchNode sn = (SwitchNode)node;
                        if (listener != null) {                        	
                        	// A true result accepts the click and records the new path; a false
                        	// result moves the tree back to the previous path.
                        	if (listener.switchNodeClicked(sn)) {
                        		lastSelectedPath = e.getNewLeadSelectionPath();
                        	}
                        	else {
                        		// Example: switch A is selected, the user clicks B, and the
                        		// listener refuses. The old lead path is A, the flag is set, and
                        		// setSelectionPath(A) fires one more event that the flag swallows.
                        		lastSelectedPath = e.getOldLeadSelectionPath();
                        	
                        		// With no old path the flag stays false. setSelectionPath(null)
                        		// clears the selection, and that event returns at the null-node
                        		// check before reaching the flag, so the flag cannot swallow a
                        		// later real click.
                        		if (lastSelectedPath != null) {
                        			cancelNodeSelection = true;
                        		}
                        		
                            	tree.setSelectionPath(lastSelectedPath);
                        	}
                        }
                    }
                }
                catch(Exception ex) {
                    // Exceptions from the listener call are printed here, so they do not leave the
                    // selection callback.
                    ex.printStackTrace();
                }
            }
            
        });        
    }
    
    /**
     * Marks every node as changed so the renderer redraws each icon and tooltip from current
     * switch data.
     */
    public void repaintAllNodes() {
        
        final DefaultTreeModel m = (DefaultTreeModel)getModel();
            
        // The model is captured now, but the walk runs later on the event dispatch thread, so it
        // covers the model that was installed at call time.
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {
                    	
                    	Class c;
                    	
                    	if (fabricTreeModelClass == null) {
                    		c = FabricTree.classForName("com.obroren.web.switchexplorer.model.FabricTreeModel");
                    		fabricTreeModelClass = c;
                    	}
                    	else {
                    		c = fabricTreeModelClass; 
                    	}
                    	
                        synchronized(c) {                                                   			
                            // Depth-first order visits children before their parent and includes
                            // the root. An exception on one node is dropped, so it does not stop
                            // the rest of the pass.
                            Enumeration en = ((DefaultMutableTreeNode)m.getRoot()).depthFirstEnumeration();
                            while (en.hasMoreElements()) {
                                try {                                                    
                                    DefaultMutableTreeNode node = (DefaultMutableTreeNode)en.nextElement();
                                    m.nodeChanged(node);
                                }
                                catch(Exception ex) {
                                }
                            }                                            
                        }                                
                    }
                }
        );
        
        
    }
    
    /**
     * Searches from the current model's root; the selection is left unchanged when no switch name
     * matches.
     */
    public void findAndSelectBySwitchName(String name) {
        
        findAndSelect((DefaultMutableTreeNode)getModel().getRoot(), name);
    }
    
    /**
     * findAndSelect method selects a node with a given switch name.
     * If switch node is not found then no action taken.
     */
    private boolean findAndSelect(DefaultMutableTreeNode node, String name) {
        
        SwitchNode n = null;
        boolean found = false;
        // Switch names are compared without regard to case; the first match in pre-order is
        // selected and ends the search.
        if (node instanceof SwitchNode) {
            n = (SwitchNode)node;
            if (n.getSwitchInfo().getSwitchName().equalsIgnoreCase(name)) {
                setSelectionPath(new TreePath(node.getPath()));
                found = true;
                return true;
            }
        }
            
        java.util.Enumeration e = node.children();
            
        // Children are tried in order; the loop breaks at the first subtree that reports a match,
        // and found carries that result back to the caller.
        while (e.hasMoreElements())
            if (found = findAndSelect((DefaultMutableTreeNode)e.nextElement(), name))
                break;
        
        return found;
    }
    
    public void findSwitchWithStatus(int status) {
    }
    
    private boolean findSwitchWithStatus(DefaultMutableTreeNode node,
            int status){
    	return true;
    }
    
    public void sortByStatus(){
    }
    
    /**
     * The current model is cast to FabricTreeModel, so this must follow setFabricModel; with the
     * placeholder DefaultTreeModel the cast throws ClassCastException.
     */
    public void destroy() {        
        FabricTreeModel tm = (FabricTreeModel)getModel();        
        tm.destroy();
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError so callers need no try
     * block; only the message is carried over.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Reuses the default label, then sets the icon by node kind: SwitchNode, FabricNode or
     * SegmentedFabricNode. Any other node gets a null icon.
     */
    static class SwitchRenderer extends DefaultTreeCellRenderer {
        
    	private final FabricTree fabricTree;
        
        public SwitchRenderer(FabricTree fabricTree) {
        	this.fabricTree = fabricTree;
        }
        
        public Component getTreeCellRendererComponent(JTree tree, Object value, 
        											boolean sel, boolean expanded, 
        											boolean leaf, int row,
        											boolean hasFocus) {
            
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            // One renderer component draws every row, so a tooltip left from the previous cell is
            // cleared first.
            setToolTipText(null);
            
            ImageIcon icon = null;
            
            try {
                if (value instanceof SwitchNode) {
                    
                    SwitchNode sn = (SwitchNode)value;
                    // The switch type chooses the icon resource and the switch state chooses the
                    // colour; both images are loaded from the classpath root each time a cell is
                    // painted.
                    String switchImageName = getSwitchImageName(sn.getSwitchInfo().getSwitchType());
                    FabricTreeModel model = (FabricTreeModel)tree.getModel();
                    Image switchImg = new ImageIcon(getClass().
                            getResource("/"+switchImageName)).getImage();
                    Color color = SwitchNode.getStatusColor(sn.getSwitchInfo().getSwitchState());
                    
                    ImageIcon unlockIcon = new ImageIcon(getClass().getResource("/ob_unlocked_08.gif"));
                    	
                    icon = new TreeNodeIcon(switchImg, unlockIcon, color, false);
                        
                    // Set the tooltip for the node.                            
                    setToolTipText(getSwitchNodeToolTip(sn));
                    
                }
                else if (value instanceof FabricNode) {
                    
                    icon = new ImageIcon(getClass().getResource("/ob_fabric_16.gif"));
                    setToolTipText(null);
                }
                else if (value instanceof SegmentedFabricNode) {
                    
                    icon = new ImageIcon(getClass().getResource("/ob_fabricsegment_16.gif"));
                    setToolTipText(null);
                }
                
                this.setIcon(icon);
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            // Returns itself as the cell component, as DefaultTreeCellRenderer does.
            return this;
        }
        
        /**
         * HTML tooltip. The type line is left out when the type is -1. When isDisplayTypeIP is
         * true the name is shown, otherwise both IP addresses. For example, type 9 gives
         * "<html>&nbsp;Type: 9<br>&nbsp;Name: ...<br>&nbsp;Status: ...</html>".
         */
        private String getSwitchNodeToolTip(SwitchNode sn) {
            
            String tip = "<html>";
            
            if (sn.getSwitchInfo().getSwitchType() != -1)
                tip += "&nbsp;Type: " + sn.getSwitchInfo().getSwitchType() + "<br>";
            
            // Neither branch ends with a <br>; the Status line adds its own, so both layouts come
            // out evenly separated.
            if (Configuration.getInstance().isDisplayTypeIP()) {            	
            	tip += "&nbsp;Name: " + sn.getSwitchInfo().getSwitchName();            	
            }
            else {
            	tip += "&nbsp;Ethernet IP: " + sn.getSwitchInfo().getEthernetIP() + "<br>";
            	tip += "&nbsp;Fibre Channel IP: " + sn.getSwitchInfo().getFCIP();
        	}
 
            tip += "<br>&nbsp;Status: " + SwitchModel.getSwitchStateDesc(sn.getSwitchInfo().getSwitchState()) + "</html>";            
            
            return tip;
        }
        
        /**
         * Maps a switch type number to an icon resource name. Any type without a case, such as 11
         * or -1, falls back to the unknown-switch image. Some types share an image: 2 and 6, 16
         * and 17, and 22 and 37.
         */
        private String getSwitchImageName(int type) {
            
        	String imgName = "ob_unkwnswitch_16.gif";

            switch(type) {
                case 0 :
                        imgName = "ob_express_16.gif";
                        break;

                case 1 :
                        imgName = "ob_silkworm_16.gif";
                        break;                    
                
                case 2 :
                        imgName = "ob_cocoonsr_16.gif";
                        break;                
                
                case 3 :
                        imgName = "ob_cocoonjr_16.gif";
                        break;            
                
                case 4 :
                        imgName = "ob_eclipse_16.gif"; 
                        break;
                
                case 5:
                        imgName = "ob_midas_16.gif";
                        break;
                
                case 6:
                        imgName = "ob_cocoonsr_16.gif";
                        break;
                
                case 7:
                        imgName = "ob_spider_16.gif";
                        break;
                
                case 8:
                        imgName = "ob_redhead_16.gif";
                        break;
                
                case 9:
                        imgName = "ob_cylon_16.gif";
                        break;
                
                case 10:
                        imgName = "ob_ulyssesleft_16.gif";
                        break;
                
                case 12:
                        imgName = "ob_terminator_16.gif";
                        break;
                              
                case 16:
                        imgName = "ob_mojo_16.gif";
                        break;
                
                case 17:
                        imgName = "ob_mojo_16.gif";
                        break;
                
                case 18:
                        imgName = "ob_bladerunner_16.gif";
                        break;
                
                case 21:
                        imgName = "ob_meteor_16.gif";
                        break;
                
                case 22:
                        imgName = "ob_blazer_16.gif";
                        break;
                
                case 26:
                        imgName = "ob_dazzler_16.gif";
                        break;
                    
                case 27:
                        imgName = "ob_dazzlerjr_16.gif";
                        break;
                
                case 28:
                        imgName = "ob_hampton_16.gif";
                        break;
                
                case 29:
                        imgName = "ob_icecube_16.gif";
                        break;
                    
                case 32:
                        imgName = "ob_pulsar_16.gif";
                        break;
                    
                case 33:
                        imgName = "ob_glacier_16.gif";
                        break;
                    
                case 34:
                        imgName = "ob_stealth_16.gif";
                        break;
                    
                case 37:
                        imgName = "ob_blazer_16.gif";
                        break;
                    
                case 38:
                        imgName = "ob_mars_16.gif";
                        break;
                    
                case 42:
                        imgName = "ob_saturn_16.gif";
                        break;
                    
                case 43:
                        imgName = "ob_bradley_16.gif";
                        break;
                    
                case 44:
                        imgName = "ob_viking_16.gif";
                        break;
                    
                case 45:
                        imgName = "ob_glacier2_16.gif";
                        break;
                    
                case 46:
                        imgName = "ob_sprint_16.gif";
                        break;
                    
                case 51:
                        imgName = "ob_dragon_16.gif";
                        break;
                    
                case 58:
                        imgName = "ob_pulsar2_16.gif";
                        break;        
            }
            
            return imgName;
        }
    }
}
