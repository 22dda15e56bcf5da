/*
 * Shows a fabric as a Swing tree of switch nodes and lets an outside listener accept or reject
 * each switch selection. Until setFabricModel swaps in a FabricTreeModel, a placeholder root with
 * one loading child is shown. Selecting a SwitchNode asks the SwitchNodeEventListener; if it
 * declines, the old selection is restored and the echo event is swallowed through a shared flag.
 * Expansion, collapse and repaint events lock on the FabricTreeModel class object, so they run one
 * at a time against other code using that lock. SwitchRenderer builds each row's icon and tooltip
 * from the node's switch type and state.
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

public class FabricTree extends JTree implements ImageNames
{
   private String instanceId = null;
   /**
    * Points back at this tree so the anonymous selection listener can reach it.
    */
   private FabricTree tree = null;
   private SwitchNodeEventListener listener = null;
   private HelpListener helpListener = null;
   /**
    * Taken from the fabric model in setFabricModel and passed on to the FabricTreeModel it builds.
    */
   private URL launchSwitchUrl = null;
   /**
    * Path kept after each listener decision: the new path when accepted, the previous one when
    * rejected.
    */
   private TreePath lastSelectedPath = null;
   /**
    * Set just before the tree itself restores a rejected selection, so the event that restore
    * fires is ignored once and then the flag is cleared.
    */
   private boolean cancelNodeSelection = false;//for cancel a node selection if returnned for that event is false
   /**
    * Lock shared by the tree event methods and repaintAllNodes; loadClass resolves it on first use
    * and caches it here.
    */
   static Class fabricTreeModelClass;
   
   public FabricTree(String instanceId, SwitchNodeEventListener listener)
   {
      // The renderer is set before the placeholder model so the first paint already uses the
      // switch icons.
      setCellRenderer(new SwitchRenderer(this));
      
	  this.instanceId = instanceId;
	  this.listener = listener;
	  this.tree = this;
	  
	  //dummy model for default display
	  DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
	  DefaultMutableTreeNode child = new DefaultMutableTreeNode("Please wait...loading.."); 
	  root.add(child);
	  
	  this.setModel(new DefaultTreeModel(root));
	  this.init();
   }//cons

   public void fireTreeCollapsed(TreePath paramTreePath) {
      // Holds the shared class lock while listeners are told of the collapse, so this cannot
      // interleave with a repaint pass.
      synchronized(fabricTreeModelClass != null ? fabricTreeModelClass : (fabricTreeModelClass = loadClass("com.obroren.web.switchexplorer.model.FabricTreeModel"))) {
         super.fireTreeCollapsed(paramTreePath);
      }
   }

   public void fireTreeExpanded(TreePath paramTreePath) {
      synchronized(fabricTreeModelClass != null ? fabricTreeModelClass : (fabricTreeModelClass = loadClass("com.obroren.web.switchexplorer.model.FabricTreeModel"))) {
         super.fireTreeExpanded(paramTreePath);
      }
   }

   /**
    * Replaces whatever model is shown, including the placeholder; the model must not be null,
    * since its URL is read first.
    */
   public void setFabricModel(FabricModel model)
   {
	  this.launchSwitchUrl = model.getFabricUrl();
	  this.setModel(new FabricTreeModel(this.instanceId, this.launchSwitchUrl, model));
   }//set Fabric
   
   public void setHelpListener(HelpListener helpListener)
   {
	this.helpListener = helpListener;   
   }

   public void init()
   {
	  // The selection handler reads only the last selected component, so at most one node may be
	  // selected at a time.
	  this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	  this.tree.addTreeSelectionListener(new TreeSelectionListener() 
		{
		   public void valueChanged(TreeSelectionEvent evt) 
		   {
			   // Returns the last path element of the selection.
			   // This method is useful only when the selection model allows a single selection.
			   Object obj = tree.getLastSelectedPathComponent();
				
			   // A cleared selection, for example after restoring a null old path, gives no
			   // component, and nothing is done.
			   if(obj == null)
			   {
				   return;
			   }//if
			   
			   if(cancelNodeSelection)
			   {
				   cancelNodeSelection = false;
				   return;
			   }//if
			   
			   try{
			       // Only switch rows go to the listener; fabric and segment rows are selected
			       // without asking.
			       if(obj instanceof SwitchNode)
			       {
				      SwitchNode switchNode = (SwitchNode) obj;
				      if(listener != null)
				      {
					     // The listener's return value decides whether the new selection stands.
					     if(listener.switchNodeClicked(switchNode))//listener handles the event...

					     {
						    lastSelectedPath = evt.getNewLeadSelectionPath();
					     }//if
				  	     else
				  	     {
						     // Rejected: with old path P and a click on Q, the tree goes back to
						     // P; that fires valueChanged again, which the flag then skips. With
						     // no old path the flag stays clear, and the selection becomes empty.
						     lastSelectedPath = evt.getOldLeadSelectionPath();
						     if(lastSelectedPath != null)
					         {
						        cancelNodeSelection = true;
					         }//if
						     tree.setSelectionPath(lastSelectedPath);
					     }//if
				      }//if listener != null
			       }//if
			   }
		       catch(Exception e)
			   {
			      // Any failure in the listener is printed and the tree keeps whatever selection
			      // it has at that point.
			      e.printStackTrace();
			   }//catch
		   }//valueChanged
 	    });
   }//init
   
   public void repaintAllNodes()
   {
	  //repaint every node of the tree
	  final DefaultTreeModel model = (DefaultTreeModel)this.getModel();
	  SwingUtilities.invokeLater(new Runnable() { 
										 public void run() { 
										 synchronized(fabricTreeModelClass != null ? fabricTreeModelClass : (fabricTreeModelClass = loadClass("com.obroren.web.switchexplorer.model.FabricTreeModel"))) { 
										 // Post-order walk: every child is reported changed before
										 // its parent, so the whole tree redraws.
										 Enumeration enumeration = ((DefaultMutableTreeNode)model.getRoot()).depthFirstEnumeration();
	     
										 while(enumeration.hasMoreElements()) {
									        try {
										      DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumeration.nextElement();
										      // A failure on one node is ignored so the rest of
										      // the nodes are still refreshed.
										      model.nodeChanged(node);}
										    catch(Exception e) {;} }
									      }//synch
									   }//run
								 });
      }//repaintAll
  
   public void findAndSelectBySwitchName(String switchName)
   {
	   // Starts at the root of whichever model is current; on the placeholder model no switch node
	   // exists and nothing is selected.
	   DefaultMutableTreeNode root = (DefaultMutableTreeNode)this.getModel().getRoot();
	   findAndSelect(root, switchName);
   }//selectBySwitchName
   
   /**
    * Pre-order search that selects the first SwitchNode whose name matches case-insensitively and
    * stops there; with names "Core1" and "core1" in that order, only "Core1" is selected for
    * "CORE1".
    */
   private boolean findAndSelect(DefaultMutableTreeNode node, String switchName)
   {
	   if(node instanceof SwitchNode)
	   {
		  SwitchNode n = (SwitchNode)node;
		  if((n.getSwitchInfo().getSwitchName()).equalsIgnoreCase(switchName))
		  {
			  TreePath path = new TreePath(node.getPath());
			  this.setSelectionPath(path);
			return true;
		  }//if
	   }//if
	   
	   // No match here, so the children are tried in order; the first subtree that finds one ends
	   // the search.
	   Enumeration children = node.children();
	   
	   boolean found = false;
	   while(children.hasMoreElements())
	   {
		   DefaultMutableTreeNode child = (DefaultMutableTreeNode)children.nextElement();
		   found = this.findAndSelect(child, switchName);
		   if(found)
		   {
			  return true;
		   }//if
	   }//while
	   
	   return found;
   }//findAndSelect

   public void findSwitchWithStatus(int status)   
   {
	   
   }//findSwitchWithStatus   
   
   private boolean findSwitchWithStatus(DefaultMutableTreeNode node, int status)
   {
	   return true;
   }//findSwitchWithStatus

   public void sortByStatus()
   {
	   
   }//sortByStatus   
   
   /**
    * Only valid once setFabricModel has run; with the placeholder model the cast throws
    * ClassCastException.
    */
   public void destroy()
   {
	 ((FabricTreeModel)this.getModel()).destroy();
   }//destroy

   // resolves the class used as the lock for tree events
   static Class loadClass(String paramString) {
      try {
         // A missing class becomes an Error, not a checked exception, so callers using it as a
         // lock need no try block.
         return Class.forName(paramString);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
    /**
     * One shared renderer component is configured per row and returned, so tooltip and icon are
     * reset on every call.
     */
    static class SwitchRenderer extends DefaultTreeCellRenderer {
      private final FabricTree fabricTree;

      public SwitchRenderer(FabricTree fabricTree) {
         this.fabricTree = fabricTree;
      }

      public Component getTreeCellRendererComponent(JTree jTree, Object obj, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
         super.getTreeCellRendererComponent(jTree, obj, selected, expanded, leaf, row, hasFocus);
         // Cleared first so a fabric row never keeps a switch tooltip from an earlier row.
         this.setToolTipText((String)null);
         ImageIcon imageIcon = null;

         try {
            if(obj instanceof SwitchNode) {
               SwitchNode node = (SwitchNode)obj;
               String switchImage = this.getSwitchImageName(node.getSwitchInfo().getSwitchType());

               FabricTreeModel fabricTree = (FabricTreeModel)jTree.getModel();
               // Icons load from the classpath root, so each image name gets a leading slash.
               ImageIcon switchIcon = new ImageIcon(this.getClass().getResource(new StringBuffer().append("/").append(switchImage).toString()));

               Image image = switchIcon.getImage();
               Color color = SwitchNode.getStatusColor(node.getSwitchInfo().getSwitchState());

               ImageIcon unlocedIcon = new ImageIcon(this.getClass().getResource("/ob_unlocked_08.gif"));
               // Combines the switch image, the unlocked badge and the colour for the switch state
               // into one composite icon.
               imageIcon = new TreeNodeIcon(image, unlocedIcon, color, false);
               this.setToolTipText(this.getSwitchNodeToolTip(node));
            } else if(obj instanceof FabricNode) {
               imageIcon = new ImageIcon(this.getClass().getResource("/ob_fabric_16.gif"));
               this.setToolTipText((String)null);
            } else if(obj instanceof SegmentedFabricNode) {
            	imageIcon = new ImageIcon(this.getClass().getResource("/ob_fabricsegment_16.gif"));
               this.setToolTipText((String)null);            	
            }

            // If any step above throws, this is skipped and the icon set by the superclass stays.
            this.setIcon(imageIcon);
         } catch (Exception e) {
            e.printStackTrace();
         }

         return this;
      }

      private String getSwitchNodeToolTip(SwitchNode node) {
         String nameIP = "<html>";
         // The configuration flag picks which identifier appears: the switch name when it is set,
         // the connection IP otherwise.
         if(Configuration.getInstance().isDisplayTypeIP()) {
            nameIP = nameIP + "&nbsp;Name: " + node.getSwitchInfo().getSwitchName();
         } else {
            nameIP = nameIP + "&nbsp;IP: " + node.getSwitchInfo().getConnectionIP();
         }

         nameIP = nameIP + "<br>&nbsp;Status: " + SwitchModel.getSwitchStateDesc(node.getSwitchInfo().getSwitchState()) + "</html>";
         return nameIP;
      }

      /**
       * Maps the numeric switch type to an image file; types 2 and 6 share one image, as do 16 and
       * 17, and any unlisted value such as 11 gets the unknown-switch image.
       */
      private String getSwitchImageName(int switchType) {
         switch(switchType) {
         case 0:
            return "ob_express_16.gif";
         case 1:
        	
            return "ob_silkworm_16.gif";
         case 2:
        	
            return "ob_cocoonsr_16.gif";
         case 3:
            return "ob_cocoonjr_16.gif";
         case 4:
            return "ob_eclipse_16.gif";
         case 5:
            return "ob_midas_16.gif";
         case 6:
            return "ob_cocoonsr_16.gif";
         case 7:
            return "ob_spider_16.gif";
         case 8:
            return "ob_redhead_16.gif";
         case 9:
         	
                  return "ob_cylon_16.gif";
         case 10:
         	
         	return "ob_ulyssesleft_16.gif";         	
         case 12:
            return "ob_terminator_16.gif";
         case 16:
             return "ob_mojo_16.gif";
         case 17:
            return "ob_mojo_16.gif";
         case 18:
             return "ob_bladerunner_16.gif";
         case 21: //Meteor
             return "ob_meteor_16.gif";
         case 22: //Blazer
             return "ob_blazer_16.gif";
         case 26: //Dazzler
             return "ob_dazzler_16.gif";
         case 27: //Dazzlerjr
             return "ob_dazzlerjr_16.gif";
         case 28: //Hampton
             return "ob_hampton_16.gif";             
         case 32: //Pulsar
             return "ob_pulsar_16.gif";  
         case 38: //Mars
             return "ob_mars_16.gif";           
         default:
            return "ob_unkwnswitch_16.gif";
         }
      }
   }
}
