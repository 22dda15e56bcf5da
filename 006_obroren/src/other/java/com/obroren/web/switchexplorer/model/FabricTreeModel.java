package com.obroren.web.switchexplorer.model;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.switchexplorer.factory.ModelFactory;
import com.obroren.web.switchexplorer.gui.FabricNode;
import com.obroren.web.switchexplorer.gui.SegmentedFabricNode;
import com.obroren.web.switchexplorer.gui.SwitchNode;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The FabricTreeModel responds to changes in the Model and keeps the view up to date.
 * it listens to SwitchInfos and renders nodes from the information received. This data
 * reflect the current state of the fabric data store on the applet.
 * 
 * This is the major part of the logic behind the fabric tree. It is responsible for
 * adding, removing and updating nodes as well as providing information.
 */
public class FabricTreeModel
  extends DefaultTreeModel
  implements FabricModelListener
{
  private static Logger logger = WTLoggerFactory.getLogger(FabricTreeModel.class);
  private String instanceId = null;
  private FabricModel fabricModel = null;
  private URL switchUrl = null;
  /**
   * switchNodes and segmentedSwitchNodes track the children of fabricNode and segmentedFabricNode
   * by world name. Adding to the fabric subtree first removes the name from the segmented one, and
   * removing from the fabric subtree adds it there, so a switch moves between the two subtrees
   * rather than being dropped.
   */
  private HashMap switchNodes = new HashMap(); // key = worldName, value = SwitchNode
  private FabricNode fabricNode = null;
  private SegmentedFabricNode segmentedFabricNode = null;
  private HashMap segmentedSwitchNodes = new HashMap(); // key = worldName, value = SwitchNode
  
  /**
   * Constructor
   */
  public FabricTreeModel(String instanceId, URL url, FabricModel fabricModel)
  {
    this(
      instanceId,
      new FabricNode(url), 
      url,
      fabricModel
    );
  }

  /**
   * Constructor
   */
  protected FabricTreeModel(
    String instanceId,
    DefaultMutableTreeNode root, 
    URL url, 
    FabricModel fabricModel
  )
  {
    // The root gets two children: fabricNode at index 0 and segmentedFabricNode at index 1. The
    // public constructor passes a separate FabricNode as root, so fabricNode is never the root
    // itself.
    super(root);
    this.instanceId = instanceId;
    fabricNode = new FabricNode(url);
    segmentedFabricNode = new SegmentedFabricNode();
    root.add(fabricNode);
    root.add(segmentedFabricNode);
    switchUrl = url;
    this.fabricModel = fabricModel;
    // This model registers as a listener before switches already known are loaded; later changes
    // arrive through switchAdded, switchRemoved and switchUpdated.
    fabricModel.addFabricModelListener(this);
    
    getInformation();
  }
  
  public int getSwitchCount()
  {
    if (fabricNode != null)
    {
      return fabricNode.getChildCount();
    }
    else
    {
      return -1;
    }
  }

  public int getSegmentedSwitchCount()
  {
    if (segmentedFabricNode != null)
    {
      return segmentedFabricNode.getChildCount();
    }
    else
    {
      return -1;
    }
  }
  
  /**
   *
   * Method to get nodes between root node and fabric node (included)
   */
  public TreeNode[] getFabricNodes()
  {
    return getPathToRoot(fabricNode);
  }

  /**
   *
   * Method to get nodes between root node and segmented fabric node (included)
   */
  public TreeNode[] getSegmentedFabricNodes()
  {
    return getPathToRoot(segmentedFabricNode);
  }

  public URL getFabricUrl()
  {
    return switchUrl;
  }

  protected void getInformation() 
  {
	Object treeLock = null;
    // Every tree change and every deferred reload locks FabricTreeModel.class, one lock shared by
    // all instances; fabric events change the tree on the event dispatch thread alone.
    synchronized (FabricTreeModel.class) {
    	Enumeration wwns = fabricModel.getWWNs();
    	while (wwns.hasMoreElements()) {
    		String worldName = (String) wwns.nextElement();
    	
    		SwitchInfo info = fabricModel.getSwitchInfo(worldName);
	    
    		SwitchNode node = new SwitchNode(info, this);
    		// If the switch model can't be fetched, the error is logged and the node is still
    		// added, just without a model listener.
    		try {
    			SwitchModel model = fabricModel.getSwitchModel(worldName);
    			model.setConnectionIP(info.getConnectionIP());
    			model.addSwitchModelListener(node);
    		} catch (Exception e) {
    			logger.error("Failed to get switch information", e);
    		}
    		addSwitchToFabricNode(node);
    	} // while ()
    }
  }  
    
  protected void addSwitchToFabricNode(SwitchNode node)
  {
    //Assuming that if a new switch is added to the fabric node then it should be deleted from the segmentedfabrinode
    removeFromSegmentedFabric(node);
    
    addSwitchNodeToSubTree(node, fabricNode, switchNodes);
  }

  protected SwitchNode findSwitch(String worldName)
  {
    if (switchNodes.containsKey(worldName))
    {
      return (SwitchNode) switchNodes.get(worldName);
    }
    else
    {
      return null;
    }
  }

  public void switchAdded(SwitchInfo info) {
    // The tree that the Swing thread paints is changed on that thread alone.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          switchAdded(info);
        }
      });
      return;
    }
    synchronized (FabricTreeModel.class) {
	    SwitchNode node = new SwitchNode(info, this);
	    try
	    {
	      SwitchModel model = fabricModel.getSwitchModel(info.getWorldName());
	      model.addSwitchModelListener(node);
	    }
	    catch(Exception e)
	    {
	      logger.error("Failed to add switch", e);
	    }
	    // Adds switch to fabric node of Fabric Tree
	    addSwitchToFabricNode(node);
    }
  }
  
  public synchronized void switchRemoved(SwitchInfo info)
  {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          switchRemoved(info);
        }
      });
      return;
    }
    Object treeLock = null;
    synchronized (FabricTreeModel.class) {
	    SwitchNode node = findSwitch(info.getWorldName());
	    SwitchModel model = ModelFactory.getInstance(instanceId).getSwitchModel(info.getWorldName());
	    model.removeSwitchModelListener(node);
	    if (node == null)
	    {
	      logger.error("Failed to find SwitchModel");
	      return;
	    }
	    node.hideCenturionAlert();
	    
	    // A removed switch stays in the tree; it is moved under the segmented fabric node.
	    moveSwitchToSegementedFabric(node);
    }
  }
  
  /**
   * The switch node has been updated, update its position in the tree
   */
  public synchronized void switchUpdated(final SwitchNode node)
  {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          switchUpdated(node);
        }
      });
      return;
    }
	final FabricTreeModel treeModel = this; 
    final FabricNode parentNode = fabricNode;
    synchronized (FabricTreeModel.class) {
	    // The old node is found by world name and replaced by the given node at its sorted
	    // position, so the child count stays the same.
	    SwitchNode oldNode = findSwitch(node.getSwitchInfo().getWorldName());
	    fabricNode.remove(oldNode);
	    // The index is that of the first child the node orders before, so ties land after equal
	    // nodes. With children A and C, inserting B gives index 1.
	    int index = 0;
	    Enumeration children = fabricNode.children();
	    while (children.hasMoreElements())
	    {
	      SwitchNode loopNode = (SwitchNode) children.nextElement();
	      if (node.displayOrderLessThan(loopNode))
	      {
	        break;
	      }
	      index++;
	    }
	    parentNode.insert(node, index);
	    switchNodes.put(node.getSwitchInfo().getWorldName(), node);
	
	    // reload the tree later on the event dispatch thread
	    SwingUtilities.invokeLater(
	      new Runnable() 
	      {
	        public void run() 
	        {
	          synchronized (FabricTreeModel.class)
	          {
	            treeModel.reload(parentNode);
	          }
	        }
	      }
	    );
    }
  }

  public void systemBusy() { }
  public void fabricModelChanged(FabricModel fabricModel) { }
  private void moveSwitchToSegementedFabric(SwitchNode node)
  {
    //Assuming that if a switch is removed from the fabric node then it should always be added to the segmented fabric node
    removeSwitchNodeFromSubTree(node, fabricNode, switchNodes);
    addToSegmentedFabric(node);
  }
  
  private void addToSegmentedFabric(SwitchNode node)
  {
    addSwitchNodeToSubTree(node, segmentedFabricNode, segmentedSwitchNodes);
  }
  
  private void removeFromSegmentedFabric(SwitchNode node)
  {
    removeSwitchNodeFromSubTree(node, segmentedFabricNode, segmentedSwitchNodes);
  }
  
  private void addSwitchNodeToSubTree(
    SwitchNode node, 
    final DefaultMutableTreeNode parentNode, 
    HashMap switchMap
  )
  {
    final SwitchNode switchNode = node;
    final FabricTreeModel treeModel = this;
    
    String worldName = switchNode.getSwitchInfo().getWorldName();
    switchNode.getSwitchInfo().getSwitchType();
    // A world name already in the map has its node replaced at the same index in the tree and
    // in the map, and a nodeChanged event repaints the given node.
    if (switchMap.containsKey(worldName))
    {
      // ignore the duplicate of 00:00:00:00:00:00:00:00 
      if(!"00:00:00:00:00:00:00:00".equals(worldName))
      {
        SwitchNode oldNode = (SwitchNode) switchMap.put(worldName, node);
        int oldIndex = parentNode.getIndex(oldNode);
        parentNode.remove(oldIndex);
        parentNode.insert(switchNode, oldIndex);
      }
      
      // notify the tree later on the event dispatch thread
      SwingUtilities.invokeLater(
          new Runnable() 
          {
            public void run() 
            {
              synchronized (FabricTreeModel.class)
              {
                // send the node changed event to the tree model to repaint the tree.
                treeModel.nodeChanged(switchNode);
              }
            }
          }
        );
    }
    else
    {
    	switchMap.put(worldName, node);
    
	    int index = 0;
	    Enumeration children = parentNode.children();
	    while (children.hasMoreElements())
	    {
	      SwitchNode loopNode = (SwitchNode) children.nextElement();
	      if (switchNode.displayOrderLessThan(loopNode))
	      {
	        break;
	      }
	      index++;
	    }
	    // For fabric events the tree is changed here on the event dispatch thread, and the Swing
	    // reload is posted to it.
	    parentNode.insert(switchNode, index);
	
	    // reload the tree later on the event dispatch thread
	    SwingUtilities.invokeLater(
	      new Runnable() 
	      {
	        public void run() 
	        {
	          synchronized (FabricTreeModel.class)
	          {
	            treeModel.reload(parentNode);
	          }
	        }
	      }
	    );
    }
  }

  private void removeSwitchNodeFromSubTree(
    SwitchNode node, 
    DefaultMutableTreeNode parentNode, 
    HashMap switchMap
  )
  {
    String worldName = node.getSwitchInfo().getWorldName();

    // A world name not in this map is not tracked for this subtree, so the tree is left untouched.
    if (!switchMap.containsKey(worldName))
    {
      return;
    }
    
    switchMap.remove(worldName);
    
      
      Enumeration childs = parentNode.children();
      while(childs.hasMoreElements()) 
      { 
        SwitchNode aChild=(SwitchNode)childs.nextElement();
        // Children are matched by world name ignoring case, while the map lookup above is exact.
        // Each match removed schedules its own reload.
        if(aChild.getSwitchInfo().getWorldName().equalsIgnoreCase(worldName)
          && parentNode.isNodeChild(aChild))
          {
          final DefaultMutableTreeNode tParentNode = parentNode;
          final FabricTreeModel treemodel = this;
          parentNode.remove((DefaultMutableTreeNode)aChild);
          SwingUtilities.invokeLater(
            new Runnable() 
            {
              public void run() 
              {
                synchronized (FabricTreeModel.class)
                {
                  treemodel.reload(tParentNode);          
                }
              }
            }
          );
        }        
       }
       
  }

  private void printNodeChilds(DefaultMutableTreeNode parentNode) 
  {
    Enumeration childs = parentNode.children();
    while(childs.hasMoreElements()) 
    { 
      SwitchNode aChild=(SwitchNode)childs.nextElement();
      SwitchInfo info = aChild.getSwitchInfo();
      logger.debug("Child Node : {0}", info.getSwitchName());
    }
  }

  /**
   * Destroys the nodes of both subtrees; the maps and the tree itself are left as they are.
   */
  public void destroy() {
    fabricModel.removeFabricModelListener(this);
    synchronized (FabricTreeModel.class) {
    	for (Iterator i = switchNodes.values().iterator(); i.hasNext(); )
    	{
    		SwitchNode node = (SwitchNode) i.next();
    		node.destroy();
    	}
    	for (Iterator i = segmentedSwitchNodes.values().iterator(); i.hasNext(); )
    	{
    		SwitchNode node = (SwitchNode) i.next();
    		node.destroy();
    	}
    }
  }

}
