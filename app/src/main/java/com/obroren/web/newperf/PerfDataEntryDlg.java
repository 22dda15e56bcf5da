/*
 * Provides a non-modal Swing dialog for choosing one port of the current switch for a performance
 * report. Construction reads name-server, fabric, trunking and port-type data from the context's
 * switch data. It then builds a tree with a domain node, optional slot nodes, port leaves and
 * attached-device nodes. The user types a port into the text field, or drags or selects it from
 * the tree. On OK, isPortValid fills m_slot and m_port, the port-type and trunking checks may
 * veto, and then the dialog sets m_validated, closes and notifies the PerfListener.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.hc.InvalidUserPortException;
import com.obroren.web.common.hc.SwitchLocation;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Font;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class PerfDataEntryDlg extends JDialog implements PerfConstants, ActionListener, DropTargetListener
{
   protected FixedTextField m_portField;
  
   protected FabricTree m_tree;
   protected JButton m_ok;
   protected JButton m_cancel;
   protected JScrollPane m_js;
   protected int m_graphtype;
   /**
    * The switch of the current domain, taken from the fabric data in construct; tree building and
    * every port check use it.
    */
   protected PerfSwitchData m_pf;
   protected JLabel m_portListLabel;
   protected JLabel m_portEnterLabel;
   protected int m_slot = 0;
   // The port chosen by OK (the subclasses read its user port, LUN filter limit, ALPA counter)
   protected Port m_port = null;
   /**
    * Becomes true only when OK passes every check, just before the dialog closes.
    */
   protected boolean m_validated = false;
   protected SwitchData swData;
   protected NsInfo m_ns;
   protected FabInfo m_fab;
   /**
    * m_trunk maps a trunk group's master Port to its PerfTrunkData. m_porttype maps an Integer
    * user port to a type string such as "U-Port", "E-Port" or "F-Port".
    */
   protected HashMap m_trunk, m_porttype;
   protected PerfContext context;
   protected PerfListener plistener;
   
   /**
    * Replaced in construct by the switch data's own flag. It decides the label text, whether the
    * field expects "slot,port" or a bare port, and the tree depth that addPort and
    * selectPortsOfType look for.
    */
   protected boolean m_isSwitchChassisBased = true;
 

   public PerfDataEntryDlg(Frame parent, PerfContext context,int graphType, boolean isEditing) throws Exception
   {
	   // The false flag makes the dialog modeless, so callers learn the result through the
	   // PerfListener rather than by blocking on show.
	   super(parent, false);
	   construct(context, graphType, isEditing);
   }
   
   public PerfDataEntryDlg(Dialog parent, PerfContext context,int graphType,boolean isEditing) throws Exception
   {
	   super(parent, false);
	   construct(context, graphType, isEditing);
   }
   
   private void construct(PerfContext context,int graphType, boolean isEditing) throws Exception
   {
	  // Every data lookup must finish before init, because init builds the tree from m_pf and m_ns
	  // and labels the field from m_isSwitchChassisBased.
	  swData = context.getSwitchData();
      this.context = context;
	  m_graphtype = graphType;
	  m_ns = swData.getNsInfo(true);
	  m_isSwitchChassisBased = swData.isSwitchChassisBased();
	  // graphType indexes REPORT_TITLE, so it must lie within that array's bounds.
	  if (isEditing)
		  this.setTitle("Edit "+REPORT_TITLE[graphType]);
	  else
	  	  this.setTitle(REPORT_TITLE[graphType]+" Setup");		  
	  m_fab = swData.getFabInfo(true);
	  m_trunk = swData.getTrunkingInfo(true);
	  m_porttype = swData.getPorttypeInfo(true);			  
	  // Picks this switch out of the fabric by its domain; the selection list shows only this
	  // switch.
	  m_pf = m_fab.getSwitch(swData.getSwitchDomain());
	  init();
   }
	
	public void init()
	{
			
	   m_portField = new FixedTextField(5,1024);
	   m_portField.addKeyListener(new KeyListenerImp(this));
	   // Registers this dialog as the field's drop listener, so dragEnter and drop below handle
	   // drags onto the field.
	   new DropTarget(m_portField, DnDConstants.ACTION_COPY_OR_MOVE, this,
			  true).setActive(true);
	  
	   m_ok = new JButton("OK");
	   m_cancel = new JButton("Cancel");
	   
	   m_ok.addActionListener(this);
	   m_cancel.addActionListener(this);
	   
	   Container contentPane = getContentPane();
	   // A null layout means every component below is placed by the absolute setBounds calls,
	   // sized to the fixed 410x280 dialog.
	   contentPane.setLayout(null);
	   contentPane.add(m_ok);
	   contentPane.add(m_cancel);	  
	   
	   setSize(410, 280);
	   m_ok.setBounds(130,176,84,24);
	   m_cancel.setBounds(250,176,84,24);
	   m_portListLabel = new JLabel("Slot/Port Selection List");
	   if(!m_isSwitchChassisBased)
			m_portListLabel.setText("Port Selection List");
	   contentPane.add(m_portListLabel);
	   m_portListLabel.setBounds(5,22,220,24);
       m_portEnterLabel = new JLabel("Enter/drag slot,port :");
       if(!m_isSwitchChassisBased)
			m_portEnterLabel.setText("Enter/drag port :");
	   contentPane.add(m_portEnterLabel);
       m_portEnterLabel.setBounds(246,22,250,24);
	   contentPane.add(m_portField);
	   m_portField.setBounds(246,52,35,24);
	  
	   //Add tree 
	   DefaultMutableTreeNode top = new DefaultMutableTreeNode("Root");
	   DefaultTreeModel model = new  DefaultTreeModel(top);
	   m_tree = new FabricTree();
	   m_tree.setModel(model);
	   m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	   m_tree.setRootVisible(false);
	   m_tree.setBackground(Color.white);
	   m_tree.setForeground(Color.black);
	   m_tree.setFont(new Font("Dialog", Font.PLAIN, 12));	   
	   m_tree.setBounds(0, 0, 207, 100);
	   DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
	   m_tree.setCellRenderer(renderer);	 
	   m_js = new JScrollPane();	
	   m_js.setBounds(5, 52, 210, 103);
	   m_js.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	   m_js.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	   m_js.getViewport().add(m_tree);
	   m_js.setOpaque(true);
	 
	   contentPane.add(m_js);
	   // The tree is filled through the model after setModel, so each insertNodeInto notifies the
	   // tree that is already attached.
	   buildTree(top, model);
	   m_tree.updateUI();
	   

	   this.setResizable(false);
	   this.addWindowListener(new WindowAdapter() {
		 public void windowOpened(WindowEvent e) {
		   m_portField.requestFocus(); 
		 }
	   });


	   // Escape closes the dialog both from the port field, through its own listener, and from the
	   // dialog itself.
	   addKeyListener(new KeyListenerImp(this));
	}
    class KeyListenerImp extends KeyAdapter {
		private final PerfDataEntryDlg dialog;

		KeyListenerImp() {
			// Binds the listener to the enclosing dialog when none is passed in.
			this(PerfDataEntryDlg.this);
		}

		KeyListenerImp(PerfDataEntryDlg dialog) {
			this.dialog = dialog;
		}

		/**
		 * Closes the dialog when the user presses Escape.
		 */
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dialog.dispose();
			}
		}
	}
	
	public void setPerfListener(PerfListener plistener)
	{
		this.plistener = plistener;
	}
	protected void buildTree(DefaultMutableTreeNode top,
				   DefaultTreeModel model){
	
		 buildSwitchTree(m_pf, top, model);
   }	
   
   public int getSlot()
   {
   	  	return m_slot;
   }
   public int getPort()
   {
   	  	// Returns -1 until isPortValid has succeeded at least once. After that it returns the port
   	  	// number within its slot, not the user port.
   	  	return m_port == null ? -1 : m_port.getPort();
   }
   public boolean getValidated()
   {
      return m_validated;
   }
   
   public void actionPerformed(ActionEvent e)
   {
	   String action = e.getActionCommand();
	   // OK first runs isPortValid, which sets m_port. confirmPortType reads m_port, so it only
	   // runs because && stops on an invalid entry.
	   Debug.print(action);
	   if (action.equals("OK"))
	   {
		   	//Validate m_portField;
		  	if (isPortValid() && confirmPortType())
		   	{
		   		   		 	
				// The trunking check applies to graph types 0 and 4 only. If it fails, the dialog
				// stays open, possibly with the master port already written into the field.
				if(m_graphtype == 0 || 
						m_graphtype == 4)
			   	{
					if(!confirmTrunking())
						return;
			   	}
				m_validated = true;
				dispose();
				// The listener is called without a null check, so setPerfListener must have been
				// called before OK can succeed.
				plistener.perfActionPerformed();

		   	}
	   }
	   else if (action.equals("Cancel"))
	   {
	   	    Debug.print("Cancel");
			dispose();
	   }
   }
   public void setPortField(String port)
   {
   	  	m_portField.setText(port);
   }
   
   protected void buildSwitchTree(PerfSwitchData data, DefaultMutableTreeNode top, DefaultTreeModel model)		
   {
	   DefaultMutableTreeNode child;
	   child = addTreeNode(model, top, "Domain_" + data.getDomainId()+"("+data.getSwitchname()+")");
	   
	   // In a chassis the slots array is indexed by slot number and holds that slot's port count.
	   // Slots with a count of 0 get no node, so slot node labels such as "Slot3" keep the real
	   // slot number.
	   if (data.isChassisBased())
	   {
	   		int slot[] = data.getSlots(); //indexed by 0
			for(int i = 0; i <= slot.length - 1; i++){
		   		if (slot[i] > 0){
		      		//slot
		      		DefaultMutableTreeNode slotNode = addTreeNode(model, child, "Slot" + i);
		      		//Port
		      		for(int j = 0; j < slot[i]; j++)
			  	  		buildTreeLeaves(data, slotNode, model, i, j);
		     	}
		   	}
	   	}
	   	else
	   	{
	   		int nports = data.getNumPorts();
			for(int i = 0; i < nports; i++)
			{
		  		// Non-chassis ports sit directly under the domain node and use slot 0.
		  		buildTreeLeaves(data, child, model, 0, i);
		   	}
	   	}
   
   }
   
   protected void buildTreeLeaves(PerfSwitchData data, DefaultMutableTreeNode child, DefaultTreeModel model, int slot, int port)
   {
	   	DefaultMutableTreeNode leaf;

		//map slot/port to the user port, falling back to the port number
	   	int userPort = port;
	   	// If the location cannot be mapped, the leaf falls back to the bare port number as its
	   	// user port.
	   	try
	   	{
	   		userPort = data.getUserPortForSwitchLocation(new SwitchLocation(slot, port));
   		}
   		catch(Exception e)
   		{
   		}
		String trunkingString = getTrunkingString(userPort);
		// The leaf label starts with the port number within its slot. addPort and
		// selectPortsOfType read that leading number back from the label.
		leaf = addTreeNode(model, child, port + trunkingString);
		
		// Name-server entries are keyed by "domain,userPort" as text, e.g. "5,20". A port with no
		// entry gets a leaf with no device children.
		ArrayList nsdata = m_ns.getNsData(data.getDomainId()+","+userPort);
		if (nsdata == null)
		{
		 	return;
		}
		int size = nsdata.size();
		for (int h = 0; h < size; h++)
		{
		  	addTreeNode(model, leaf, getNsString((ArrayList)nsdata.get(h)));
		}
   }
   protected void buildTreeLeaves(PerfSwitchData data, DefaultMutableTreeNode child, DefaultTreeModel model, Port port)
   {
	   	buildTreeLeaves(data, child, model, port.getSlot(), port.getPort());
   }

   protected String  getTrunkingString(int userPort)
   {
   		// The trunk groups are keyed by their master Port
   		PerfTrunkData tdata = (PerfTrunkData)m_trunk.get(PortFactory.getPort(m_pf.getDomainId(), userPort));
   		if( tdata != null)
   			return tdata.toString();
  		else 
   			return "";  	
   }
   protected String  getNsString(ArrayList list)
   {
	   // Uses elements 2 and 6 of a device entry and drops the first four characters of element 2.
	   // A short list, a non-String element or a too-short string makes the device node's label
	   // empty.
	   try
	   {
		  String s = "Alpa("+((String)list.get(2)).substring(4)+")";
		  return   s +list.get(6);
		 
	  }
	  catch (Exception e)
	  {
		  return "";
	  }
   }
   protected DefaultMutableTreeNode addTreeNode (DefaultTreeModel model, DefaultMutableTreeNode parent, Object child) {
   		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode (child);
   		// Appends the new node as the last child and, through the model, tells the tree about the
   		// insertion.
   		model.insertNodeInto(childNode, parent, parent.getChildCount());
   		return childNode;
   }
   
   protected void addPort()
   {
   		// Fills the port field from the tree's current selection, not from any dragged data.
   		// Nothing changes when no node is selected.
   		TreePath path =  m_tree.getSelectionPath();
   		if( path == null)
   			return;
   		int count = path.getPathCount();
   		Debug.print("path count=" +count);
   		String s2;
   		s2 = path.getPathComponent(1).toString();
   		Debug.print("selected row = "+m_tree.getMinSelectionRow());
   		// Reads the domain from the second path element: in "Domain_5(sw1)", the text from index 0
   		// + 7 up to index 8 of "(" gives 5.
   		int domain = Integer.parseInt(s2.substring(s2.indexOf("Domain_",0) + 7, s2.indexOf("(",0)));
   		if(domain != m_pf.getDomainId())
   		{		
			JOptionPane.showMessageDialog(this, "You may only use ports from Domain_"+
			m_pf.getDomainId()+" (current switch).\n"+"Domain_"+domain+" is not the (current switch). ",
				"Error", JOptionPane.ERROR_MESSAGE);
   			return;
   		}
   		
   		// The first whitespace-separated word of the selected node's label, which for a port leaf
   		// is its port number.
   		String token = new StringTokenizer(path.getPathComponent(count -1).toString()).nextToken();
	  
   if(m_isSwitchChassisBased)
   {
   		String slot;
   		// Only a port leaf has four path elements here (root, domain, slot, port). A slot node or
   		// a device node below a port gives another count and is ignored.
   		if(count != 4)
   			return;
	   	slot = path.getPathComponent(2).toString();
	   	// "Slot3" becomes "3", so the path Root/Domain_5(sw1)/Slot3/12 puts "3,12" in the field.
	   	slot = slot.substring(4);
	  	m_portField.setText(slot+","+token);
  }
  else
  {
		// Without slots a port leaf is the third path element, so the field receives just its
		// number.
		if(count != 3)
  			return;
	  	m_portField.setText(token);
  }
    
   }
   
   protected boolean isPortValid()
   {
   		String portString = m_portField.getText().trim();
		int slot = 0, port = -1;
   		
   if(m_isSwitchChassisBased)
   {
		//Extract slot, port string;
   		StringTokenizer st = new StringTokenizer(portString, ",");
  
   		// "3,12" gives slot 3 and port 12. Entries such as "3" or "a,12" throw, either from the
   		// missing second token or from parseInt, and end in the error message. Tokens after the
   		// second are ignored.
   		try{
	   		slot = Integer.parseInt(st.nextToken());
	   		port = Integer.parseInt(st.nextToken());
   		}
   		catch(Exception e)
   		{
   			//invalid port string
	   		Debug.print("Incorrect slot,port/port string");
	   		JOptionPane.showMessageDialog(this, "Please enter a valid slot,port number.",
			"Error", JOptionPane.ERROR_MESSAGE);
	   		m_portField.requestFocus();
	   		return false;
   		}
   		
   		//Check slot
   		if(!m_pf.isValidSlot(slot))
   		{
   			JOptionPane.showMessageDialog(this, "Slot number "+slot+" is invalid.\n"+
   			" Valid slots are "+m_pf.getValidSlotsStr()+".",
				"Error", JOptionPane.ERROR_MESSAGE);
	   		m_portField.requestFocus();
	   		return false;
   	    }
   }
   else
   {
   		//port only
   		try
   		{
   			// Without slots the whole trimmed text must be one integer, and the slot stays 0.
   			port = Integer.parseInt(portString);
   		}
   		catch(Exception e)
   		{
   			//invalid port string
   			JOptionPane.showMessageDialog(this, "Port number "
   			+ portString +" does not have a valid (Numeric) format.",
				"Error", JOptionPane.ERROR_MESSAGE);
	   		
			m_portField.requestFocus();
			return false;   		
   		}
   }

   		//check port
   		if(!m_pf.isValidPort(port)){
			//invalid port, get valid port range
			JOptionPane.showMessageDialog(this, "Port number is invalid.\n"+
			" Valid port range is 0 to "+
			(m_pf.getPortsPerBlade() - 1)+".", 
			"Error", JOptionPane.ERROR_MESSAGE);
	   		m_portField.requestFocus();
			return false;
   		}
   		int userPort = port;
   		try{
   			// If the location cannot be mapped, the user port falls back to the entered port
   			// number.
   			userPort = m_pf.getUserPortForSwitchLocation(new SwitchLocation(slot, port));
   		}
   		catch(Exception e)
   		{}
   		m_slot = slot;
   		// m_port is replaced on every successful validation, even if a later confirmation on OK
   		// rejects it.
   		m_port = PortFactory.createPort(m_pf.getDomainId(), userPort, null, port, slot);
   		return true;
    }
   
   protected boolean confirmPort()
   {  
   		int userPort = m_port.getUserPort();
   		// Anything but Yes on the confirm dialog, including closing it, returns false. The same
   		// holds in confirmPortType and confirmTrunking.
   		if(!m_ns.hasDevicesOnPort(m_pf.getDomainId(), userPort))
   		{
   			String slot = "Port "+m_port.getPort();
   			if(m_isSwitchChassisBased)
   				slot += " on slot "+m_slot;
		    if(JOptionPane.showConfirmDialog(this, slot+" of current switch does not have any devices on it.\n"+
   			 "Do you still want to configure this port?\n",
   			"Confirm Port input",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) != 0)
   				return false;
   		}
   		return true;
   }
   
   protected boolean confirmPortType()
   {  
   		int userPort = m_port.getUserPort();
   		// Ports with no type entry pass without a prompt. Only a "U-Port" entry triggers the
   		// question.
   		String ptype = (String)m_porttype.get(new Integer(userPort));
   		if((ptype!=null) && ptype.equals("U-Port"))
   		{
   			String slot = "Port "+m_port.getPort();
   			if(m_isSwitchChassisBased)
   				slot += " on slot "+m_slot;
		    if(JOptionPane.showConfirmDialog(this, slot+" of current switch is a U-port.\n"+
   			 "Therefore, no performance data is available for this port.\n"+
			 "Do you still want to configure this port?\n",
   			"Confirm Port input",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) != 0)
   				return false;
   		}
   		return true; 		
   }
   

   
   protected boolean confirmTrunking()
   {
   	 	int userPort = m_port.getUserPort();
	  	Iterator it = m_trunk.values().iterator();	 
	  	while(it.hasNext())
	  	{
	   		PerfTrunkData td = (PerfTrunkData)it.next();
	   		// isNonMasterMember gives the master's user port when userPort is a non-master member
	   		// of this group, and a negative value otherwise. The first group that claims the port
	   		// ends the loop.
	   		int port = td.isNonMasterMember(userPort);
	   		String masterPort = "" + port;
	  		String masterPort2 = "" + port; 
	   		if(port >= 0)
	   		{
				if(m_isSwitchChassisBased)
				{
					try{
						// Converts the master's user port to its port within its slot. The slot
						// shown is still the one the user entered. If the conversion fails, the
						// user port number is used as it stands.
						port = m_pf.getSwitchLocationForUserPort(port).getPort();
					}
					catch(InvalidUserPortException ive)
					{}
    	   			masterPort = port +" on slot "+m_slot;
					masterPort2 = m_slot+","+port;
				}
		  		String slot = "Port "+m_port.getPort();
		  		if(m_isSwitchChassisBased)
		  			slot += " on slot "+m_slot;
			  	if(JOptionPane.showConfirmDialog(this, slot+" of current switch is a Trunk Group Member Port.\n"+
			  	"For performance or CRC data the Trunk Group Master Port "+masterPort+" is required.\n"+
			  	"Do you want to change port to the master port?\n",
			  	"Confirm Port input",
			 	JOptionPane.YES_NO_OPTION,
			  	JOptionPane.QUESTION_MESSAGE) == 0)
				{
			   		// On Yes the field becomes e.g. "3,16", or "16" without slots, so a second OK
			   		// validates the master port. The method returns false whichever answer is
			   		// given.
			   		m_portField.setText(masterPort2);
			    }
			  	return false;
	  		}
	   }
	   return true;
   }
   
   /**
    * The selection list's nodes whose label holds the text (as a whole word when asked), in the
    * order the list shows them, for the search dialog.
    */
   public Object[] search(String text, boolean matchCase, boolean wholeWord)
   {
   		ArrayList found = new ArrayList();
   		// Without matchCase, both the search text and each label are lowercased, so the comparison
   		// ignores case.
   		String find = matchCase ? text : text.toLowerCase();
   		DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
   		Enumeration nodes = root.preorderEnumeration();
   		while (nodes.hasMoreElements())
   		{
   			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
   			if (node == root)
   				continue;
   			String label = matchCase ? node.toString() : node.toString().toLowerCase();
   			boolean match = false;
   			if (wholeWord)
   			{
   				// A whole-word search splits labels on spaces, tabs, parentheses, commas, colons
   				// and semicolons. In "Domain_5(sw1)", searching "sw1" matches but "sw" does not.
   				StringTokenizer words = new StringTokenizer(label, " \t(),:;");
   				while (words.hasMoreTokens() && !match)
   					match = words.nextToken().equals(find);
   			}
   			else
   				match = label.indexOf(find) >= 0;
   			if (match)
   				found.add(new TreePath(node.getPath()));
   		}
   		// Returns TreePath objects in tree order, which setSelection casts back.
   		return found.toArray();
   }

   /**
    * Selects and shows a node that search() found.
    */
   public void setSelection(Object found)
   {
   		TreePath path = (TreePath) found;
   		m_tree.setSelectionPath(path);
   		m_tree.scrollPathToVisible(path);
   }

   public void selectAllEPorts()
   {
   		selectPortsOfType("E-Port");
   }

   public void selectAllFPorts()
   {
   		selectPortsOfType("F-Port");
   }

   /**
    * Selects the port nodes of the current switch whose port type is the given one.
    */
   protected void selectPortsOfType(String type)
   {
   		ArrayList paths = new ArrayList();
   		DefaultMutableTreeNode root = (DefaultMutableTreeNode) m_tree.getModel().getRoot();
   		Enumeration nodes = root.preorderEnumeration();
   		// Port leaves sit at level 3 under root, domain and slot, or at level 2 when there are no
   		// slots.
   		int portDepth = m_isSwitchChassisBased ? 3 : 2;
   		while (nodes.hasMoreElements())
   		{
   			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
   			if (node.getLevel() != portDepth)
   				continue;
   			try
   			{
   				int port = Integer.parseInt(new StringTokenizer(node.toString()).nextToken());
   				// The slot comes from the parent label with its first four characters cut, so
   				// "Slot3" gives 3.
   				int slot = m_isSwitchChassisBased ? Integer.parseInt(node.getParent().toString().substring(4)) : 0;
   				int userPort = m_pf.getUserPortForSwitchLocation(new SwitchLocation(slot, port));
   				if (type.equals(m_porttype.get(new Integer(userPort))))
   					paths.add(new TreePath(node.getPath()));
   			}
   			catch (Exception e)
   			{
   				// not a port node of this switch
   			}
   		}
   		// The tree switches to multiple selection and stays that way afterward. Once several ports
   		// are selected, addPort reads only the first selected path.
   		m_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
   		m_tree.setSelectionPaths((TreePath[]) paths.toArray(new TreePath[paths.size()]));
   }

   //Drag and Drop
   public void dragEnter(DropTargetDragEvent evt)
   {
   		DataFlavor[] df = evt.getCurrentDataFlavors();
   		Debug.print("data flavor numers =" + df.length);
   		
   		for(int i = 0; i < df.length; i++)
   		{
   			Debug.print(" df = "+df[i]);
   			// The drag is accepted only if the data can be read as a String.
   			if(df[i].equals(DataFlavor.stringFlavor))
   			{
   				evt.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
   				return;
   		    }
   		}
   		evt.rejectDrag();
   }
   public void dragOver(DropTargetDragEvent evt)
   {
   }   
   public void dragExit(DropTargetEvent evt)
   {
   }   
   public void dropActionChanged(DropTargetDragEvent evt)
   {
   }   
   public void drop (DropTargetDropEvent evt)
   {
   	  	Debug.print("Target: Dropped");
		// The drop is accepted and completed, but the field is filled by addPort from the current
		// tree selection.
		evt.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
		addPort();
		evt.dropComplete(true);
   }
   
   
}
