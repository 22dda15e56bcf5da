/*
 * Swing panel for editing zoning configurations. A combo box picks a config held by the ZoneAdmin
 * application object, a tree offers zones, quick loops and FA zones to choose from, and a list
 * shows the chosen config's members. Buttons, Alt-key shortcuts, Enter on a focused control and a
 * drag from the tree onto the list all lead into the same handlers, which update both the list
 * model and the ZConfig object. init must run first: it places every component at fixed pixel
 * bounds, builds the tree model and wires the listeners. Analysis fills three hash tables shared
 * by several methods and shows the result as text in a separate frame, while create and rename use
 * a name dialog that calls back into callBackAction.
 */
package com.obroren.web.zoningview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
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
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The panel is its own action, key and item listener, so one instance handles events from all its
 * buttons, radio buttons and the combo box by comparing each event's source with its fields.
 */
public class AdmCfgPanel extends JPanel implements ActionListener,KeyListener,ItemListener {

	/**
	 * Owning application object; it supplies the configs, zones, quick loops, FA zones, switches,
	 * fabric data and the status line.
	 */
	ZoneAdmin ZAapplet;
	/**
	 * Used to reach the name server panel (getNsPanel), which provides node and port WWNs during
	 * analysis and refresh.
	 */
	ZAdminTabPanel ParentTabPanel;

	/**
	 * Labels of the three category nodes under the hidden tree root; InitZoneQL finds each
	 * category by comparing a child's text with these strings.
	 */
	String zoneCfgRootNodeName = new String ("Zones");
	String qloopCfgRootNodeName = new String("QuickLoops");
	String ipoCfgRootNodeName = new String("FaZones");


		// Components to display and manipulate local Zone Config
	JLabel ZCfgNameLbl = new JLabel();
	/**
	 * InitCfgList replaces this with a new instance on every reload, so listeners must be added to
	 * the new instance there and not only in init.
	 */
	JComboBox CfgNameCB = new JComboBox();
	JButton CfgCreateBtn = new JButton();
	JButton CfgDeleteBtn = new JButton();
	JButton CfgRenameBtn = new JButton();

	/**
	 * Groups Enable Config, Disable Zoning and Save Config so that at most one of them is selected
	 * at a time.
	 */
	ButtonGroup JButtonGroupPanel1 = new ButtonGroup();
	JRadioButton CfgEnableChk = new JRadioButton();
	JRadioButton CfgDisableChk = new JRadioButton();
	JRadioButton CfgSaveChk = new JRadioButton();
	JLabel ActiveCfgNameLbl = new JLabel();


	/**
	 * Created in init around a "Root" node; it stays null until then, so InitZoneQL and the tree
	 * handlers need init to have run.
	 */
	DefaultTreeModel ZQSelTVModel = null;

	JTree ZQSelTV = null;
	JScrollPane ZQSelTVSP = null;


	JLabel CfgZoneListLbl = new JLabel();
	JLabel CfgMemListLbl = new JLabel();

	JList CfgMemList = new JList();
	DefaultListModel CfgMemListModel = new DefaultListModel();
	JScrollPane CfgMemListSP = new JScrollPane();

	DragSource source = new DragSource();
	/**
	 * Drop target on the member list, built during field initialization with DropTargetHandler and
	 * switched on in init.
	 */
	DropTarget target = new DropTarget(CfgMemList,
	                                   DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(), true);
	/**
	 * Payload for drags started from the tree; its getTransferData returns null, so the drop
	 * handlers take the members from the tree selection instead.
	 */
	TextTransfer transferable = new TextTransfer();
	DragSourceHandler sourceHandler = new DragSourceHandler();
	MouseHandler mouseHandler = new MouseHandler();
	/**
	 * Set by MouseHandler while the pointer is over the member list; dragDropEnd adds members only
	 * while it is true.
	 */
	boolean mouseInTarget = false;

	JButton CfgSearchMemBtn = new JButton();
	JButton CfgAddMemBtn = new JButton();
	JButton CfgRemoveMemBtn = new JButton();
	JButton CfgAnalyzeMemBtn = new JButton();
	JButton CfgRefreshBtn = new JButton();
	JLabel CfgStatusBar = new JLabel();
	JLabel CfgStatusBar1 = new JLabel();

	/**
	 * Category nodes created once by InitZoneQL; the null checks there keep them from being added
	 * a second time.
	 */
	DefaultMutableTreeNode zoneCfgRootNode=null;
	DefaultMutableTreeNode qloopCfgRootNode=null;
	DefaultMutableTreeNode ipoCfgRootNode=null;
	DefaultMutableTreeNode root=null;

	/**
	 * Set to true on the first InitZoneQL call and read through getCfgSelectionTreeLoaded.
	 */
	boolean isCfgSelectionTreeLoaded = false;

	/**
	 * Pending name-dialog operation read by callBackAction: 0 none, 1 create, 2 rename.
	 */
	int functionSelected=0;
	/**
	 * Name of the config targeted by delete or rename, stored before the dialog opens so
	 * callBackAction can look up the config being renamed.
	 */
	String cfgname=null;
	CreateNameDlg cndlg=null;
	wwn_swportDlg cndlgWwn = null;

	/**
	 * Set by analyzeEachZone when a zone contributes WWN, switch port or ALPA entries; reset at
	 * the start of analyzeCfgMembers.
	 */
	boolean isWwnInZone = false;
	boolean isSwPortInZone = false;
	boolean isAlpaInZone = false;

    /**
     * Keys are "domain,port" strings, WWNs or ALPA names and values are report lines.
     * objsInZoneHash holds what the analyzed config names, objsNotInZoneHash fabric components it
     * does not name, and objsInZoneAndSanHash keys found in both.
     */
    private Hashtable objsNotInZoneHash = new Hashtable();
    private Hashtable objsInZoneHash = new Hashtable();
    private Hashtable objsInZoneAndSanHash = new Hashtable();

    /**
     * Extra report lines, such as LUN and protocol warnings, appended after the main sections of
     * the analysis report.
     */
    private Vector miscErrors = new Vector();
	/**
	 * Protocol codes taken from a zone name suffix in analyzeEachZone; 0 means none of the
	 * suffixes matched.
	 */
	private final int FCP_PROTOCOL=1;
	private final int IP_PROTOCOL=2;
	private final int VI_PROTOCOL=3;

	/**
	 * Full zone name resolved for a list entry in removeCfgMembers.
	 */
	String realZoneName=null;
	/**
	 * Name of the config under analysis; every report line built in the analyze methods ends with
	 * "Config: " and this name.
	 */
	String configAnalyzed=null;

	/**
	 * Only stores the two references and chooses absolute layout; components are built later in
	 * init.
	 */
	public AdmCfgPanel(ZoneAdmin applet,ZAdminTabPanel parent)
	{
		ZAapplet = applet;
		ParentTabPanel = parent;

		// With a null layout, every child must be placed with setBounds.
		setLayout(null);
	}


	/**
	 * Brings the member list in line with the combo selection: relabels it, refreshes the
	 * enabled-config text and redraws the members from the selected ZConfig. With an empty combo
	 * only the label is reset and the list keeps its contents.
	 */
	void CfgNameCB_itemChanged()
	{
		try
		{

			if(this.CfgNameCB.getItemCount() > 0)
			{
				String selectedcfg =
				  (String)this.CfgNameCB.getItemAt(this.CfgNameCB.getSelectedIndex());

				setCfgMemListLbl(selectedcfg);
			 	ZConfig cfg = ZAapplet.getZConfig(selectedcfg);
				updateEnableChkbox(cfg);
				DrawCfgMemList(cfg);
			}
			if(this.CfgNameCB.getItemCount() == 0)
			{
				this.CfgMemListLbl.setText("Config Members");
			}
		}
		catch (Exception e)
		{
			System.out.println("AdmCfgPanel/CfgNameCB_itemChanged Exception:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	 /**
	  * A JComboBox sends one item event for the deselected item and one for the selected item, so
	  * one change runs this reload once for each.
	  */
	 void CfgNameCB_itemStateChanged(ItemEvent event) {
		CfgNameCB_itemChanged();
	}

   	//
     //populates cfg member list box
     //
	void DrawCfgMemList(ZConfig cfg)
	{
		// Clears the list model and refills it in fixed order: member zones with everything from
		// the first slash removed, then quick loops, then FA zones. A null config leaves the list
		// unchanged.
		if(cfg==null)
		{
			return;
		}
		//empty the member list
		this.CfgMemListModel.removeAllElements();

		//-----
		// Draw all member zones
		//-----
		Vector MemberZones = cfg.getMemberZones();

		for(int i=0;i<MemberZones.size();i++)
		{
			// For example a zone named "web/FCP" is listed as "web", the same form addCfgMembers
			// uses for its duplicate check.
			String zonename = createNoSlashZoneName(MemberZones.elementAt(i).toString());
			this.CfgMemListModel.addElement(zonename);
		}

		//----
		// draw all member qloops
		//----
		Vector MemberQloops = cfg.getMemberQloops();
		for(int i=0;i<MemberQloops.size();i++)
		{
			this.CfgMemListModel.addElement(MemberQloops.elementAt(i).toString());
		}


		//----
		// draw all member fa zones
		//----
		Vector MemberIpos = cfg.getMemberIpos();
		for(int i=0;i<MemberIpos.size();i++)
		{
			this.CfgMemListModel.addElement(MemberIpos.elementAt(i).toString());
		}

		this.CfgMemList.updateUI();
	}

	/**
	 * Rebuilds the combo box and selects the first config.
	 */
	void InitCfgList()
	{
		InitCfgList(0);
	}


  //
  //call populates local cfg list
  // or re-populate the list.
  //
	void InitCfgList(int selectedidx)
	{

		//reset the combo box list
		this.remove(this.CfgNameCB);

		// Replaces the combo box with a new one built from a snapshot of the application's config
		// vector, at the same bounds, then selects selectedidx and reloads the members.
		// selectedidx must be below the new item count, since setSelectedIndex throws
		// IllegalArgumentException for an index past the end.
		int cfgSize = ZAapplet.getCfgsVector().size();
		String cfgarray[] = new String[cfgSize];

	    ZConfig ca[] = new ZConfig[cfgSize];

	    ZAapplet.getCfgsVector().copyInto(ca);
		ZConfig cfg;

	    for(int i=0;i<cfgSize;i++)
	    {
			cfg = ca[i];
		    // Combo items are the configs' toString values; later handlers map an item back to its
		    // config with getZConfig.
		    cfgarray[i] =  cfg.toString();
	    }
		this.CfgNameCB = new JComboBox(cfgarray);

		this.CfgNameCB.setFont(ZoneAdmin.getDefaultFont());
		this.add(this.CfgNameCB);this.CfgNameCB.setBounds(67,8,200,25);
		this.CfgNameCB.setToolTipText("Configuration(s) member List");
		this.CfgNameCB.setBackground(java.awt.Color.white);
		this.CfgNameCB.setForeground(java.awt.Color.black);
		// Listeners go on the new instance here because the old combo box was removed together
		// with its listeners.
		this.CfgNameCB.addItemListener(this);
		this.CfgNameCB.addKeyListener(this);

		setCfgEnabledText();

		if(this.CfgNameCB.getItemCount() > 0)
	    {
			CfgNameCB.setSelectedIndex(selectedidx);
			CfgNameCB_itemChanged();
	    }
		// When Save Config was not already selected, this fires itemStateChanged, which sets
		// ZoneAdmin.saveOnlyFlag to true.
		this.CfgSaveChk.setSelected(true);
		this.CfgNameCB.updateUI();
		this.updateStatusBar();
	}

	/**
	 * Empties the member list; callBackAction uses it for a newly created config.
	 */
	void InitCfgMemList(ZConfig cfg)
	{
		this.CfgMemListModel.removeAllElements();
	}

  //
  //Initializes the tree view. Populates zone quickloop fazone
  //in their respective node
  //
	void InitZoneQL(JTree Tree)
	{

	    // Refreshes the selection tree from the application's vectors. The category nodes are
	    // created once; a category is cleared and rebuilt only when its added or removed change
	    // vector in ZoneAdmin is non-empty, and both vectors are then emptied. Leaves therefore
	    // appear only after something has recorded changes in those vectors. The flag is set
	    // first, so it stays true even if a later step throws.
	    isCfgSelectionTreeLoaded=true;
		//----
		//Add the Zones,QuickLoops FaZones
		//category tree nodes
		//----
		//zoneCfgRootNode is the top level tree node called Zones

		try
		{

			if (zoneCfgRootNode==null)
			{
				// root must already exist, as init creates it; a null root throws here, the
				// exception is only printed and the category node stays null.
				zoneCfgRootNode =addTreeNode(root, this.zoneCfgRootNodeName,
						   root.getChildCount(),ZQSelTVModel);
			}

		}
		catch(Exception e)
		{
			System.out.println("*** AdmCfgPanel/InitZoneQl: zonerootNode Excpetion:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();

		}
		//qloopCfgRootNode....
		try
		{
			if (qloopCfgRootNode==null)
			{
				qloopCfgRootNode= addTreeNode(root, this.qloopCfgRootNodeName,
						   root.getChildCount(),ZQSelTVModel);
			}
		}
		catch(Exception e)
		{
			System.out.println("*** AdmCfgPanel/InitZoneQl: qlooprootNode Excpetion:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		//ipoCfgRootNode...
		try
		{
	 		if (ipoCfgRootNode==null)
			{
				ipoCfgRootNode= addTreeNode(root, this.ipoCfgRootNodeName,
						   root.getChildCount(),ZQSelTVModel);
			}
		}
		catch(Exception e)
		{
			System.out.println("*** AdmCfgPanel/InitZoneQl: iporootNode Excpetion:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		//Root node has :
		//	Zones
		//	QuickLoops
		//	FaZones

		//remove all children of only
		//those nodes which have been modified.

		DefaultMutableTreeNode treeitem = null;
		try
		{
			Object theroot = ZQSelTVModel.getRoot();

			// Each category node is matched by its label and emptied by always removing child 0
			// until none remain, since removeNodeFromParent moves the remaining children down one
			// index.
			int children = ZQSelTVModel.getChildCount(theroot);

			int iter=0;
			DefaultMutableTreeNode dtn = null;
			DefaultMutableTreeNode currentNode = null;

			while(iter < children)
			{
				dtn = (DefaultMutableTreeNode)ZQSelTVModel.getChild(theroot, iter);
				String s = dtn.toString();

				if(s.equals(this.qloopCfgRootNodeName))
				{
					if((ZoneAdmin.qloopRemovedCfg.size() > 0)  ||
						(ZoneAdmin.qloopAddedCfg.size() > 0))
					{
						//remove all qloop entries
						while(ZQSelTVModel.getChildCount(dtn) != 0)
						{
							currentNode = (DefaultMutableTreeNode)ZQSelTVModel.getChild(dtn, 0);
							ZQSelTVModel.removeNodeFromParent(currentNode);
						}
					}
				}
				if(s.equals(this.ipoCfgRootNodeName))
				{
					if((ZoneAdmin.ipoRemovedCfg.size() > 0)  ||
						(ZoneAdmin.ipoAddedCfg.size() > 0))
					{
						//remove all fa zone entries
						while(ZQSelTVModel.getChildCount(dtn) != 0)
						{
							currentNode = (DefaultMutableTreeNode)ZQSelTVModel.getChild(dtn, 0);
							ZQSelTVModel.removeNodeFromParent(currentNode);
						}
					}
				}

				if(s.equals(this.zoneCfgRootNodeName))
				{
					if((ZoneAdmin.zoneRemoved.size() > 0)  ||
						(ZoneAdmin.zoneAdded.size() > 0))
					{
						//remove all zone entries
						while(ZQSelTVModel.getChildCount(dtn) != 0)
						{
							currentNode = (DefaultMutableTreeNode)ZQSelTVModel.getChild(dtn, 0);
							ZQSelTVModel.removeNodeFromParent(currentNode);
						}
					}
				}
				iter++;
			}
		}
		catch(Exception e)
		{
			System.out.println("*** InitZoneQL error removing all children Exception: "+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// re-add the entries of each modified category
		treeitem =null;
		  //========
		 // zone tree entries
		//=========
		if((ZoneAdmin.zoneRemoved.size() > 0)  ||
			(ZoneAdmin.zoneAdded.size() > 0))
		{
			// The condition is the same as in the clearing step above, so a category is rebuilt
			// exactly when it was cleared.
			treeitem = null;

			Vector ZonesObjs = this.ZAapplet.getZonesVector();
			// Sorts the application's own vector in place, so the shared zone order changes too;
			// the elements must be mutually Comparable.
			Collections.sort(ZonesObjs);
			for(int i=0;i<ZonesObjs.size() ; i++)
			{
				Object o = ZonesObjs.elementAt(i);
				if (o instanceof ZoneObj )
				{
					ZoneObj zob = (ZoneObj)o;
					// The node text is the name without its slash suffix, but setUserObject then
					// replaces that text with the ZoneObj itself, which addCfgMembers reads back.
					String zonename = createNoSlashZoneName(o.toString());
					treeitem = addTreeNode(zoneCfgRootNode, zonename,
				                   zoneCfgRootNode.getChildCount(),ZQSelTVModel);
					treeitem.setUserObject(zob);

				}
			}
			// Emptying the change vectors marks the category as current; a later call leaves it
			// alone until new changes are recorded.
			ZoneAdmin.zoneAdded.removeAllElements();
			ZoneAdmin.zoneRemoved.removeAllElements();

		}

		//============
		// qloop tree
		//============
		if((ZoneAdmin.qloopRemovedCfg.size() > 0)  ||
			(ZoneAdmin.qloopAddedCfg.size() > 0))
		{
			QloopObj q = null;

			Vector QloopsObjs = this.ZAapplet.getQlsVector();
			Collections.sort(QloopsObjs);

			for(int i=0;i<QloopsObjs.size() ; i++)
			{
				// Each quick loop becomes a leaf whose user object is the QloopObj itself.
				q = (QloopObj)QloopsObjs.elementAt(i);
				if(q instanceof QloopObj)
				{
					treeitem = addTreeNode(qloopCfgRootNode, q.toString(),
				                       qloopCfgRootNode.getChildCount(),ZQSelTVModel);
					treeitem.setUserObject(q);

				}
			}
			ZoneAdmin.qloopRemovedCfg.removeAllElements();
			ZoneAdmin.qloopAddedCfg.removeAllElements();

		}
		//============
		// fa zone tree entries.
		//============
		if((ZoneAdmin.ipoRemovedCfg.size() > 0)  ||
			(ZoneAdmin.ipoAddedCfg.size() > 0))
		{
			IpoObj q = null;

			Vector IpornageObjs = this.ZAapplet.getIpoVector();
			Collections.sort(IpornageObjs);

			for(int i=0;i<IpornageObjs.size() ; i++)
			{
				q = (IpoObj)IpornageObjs.elementAt(i);
				if(q instanceof IpoObj)
				{
					treeitem = addTreeNode(ipoCfgRootNode, q.toString(),
				                       ipoCfgRootNode.getChildCount(),ZQSelTVModel);
					treeitem.setUserObject(q);

				}
			}
			ZoneAdmin.ipoRemovedCfg.removeAllElements();
			ZoneAdmin.ipoAddedCfg.removeAllElements();

		}
	}



/**
 * Keyboard handling for every registered component. Alt with M, R, A, B, T, E or N starts the
 * matching action wherever focus is; a plain Enter acts on the control that has focus. Any
 * exception in this method is swallowed without a message.
 */
void PanelKeyPressed(KeyEvent event) {


		Object object = event.getSource();
		try{
		char ch = event.getKeyChar();


		// The letters match the mnemonics set in init, e.g. Alt+T creates a config and Alt+E
		// deletes the selected one.
		if((event.isAltDown())&&((ch == 'M')||(ch=='m')))
		{
			event.consume();
			addCfgMembers();
		}
		else
		if((event.isAltDown())&&((ch == 'R')||(ch=='r')))
		{
			event.consume();
			removeCfgMembers();
		}
		else
		if((event.isAltDown())&&((ch == 'A')||(ch=='a')))
		{
			event.consume();
			analyzeCfgMembers();
		}
		else
		if((event.isAltDown())&&((ch == 'B')||(ch=='b')))
		{
			event.consume();
			toggleEnableChkbox();
		}
		else
		if((event.isAltDown())&&((ch == 'T')||(ch=='t')))//alt-t
		{
			event.consume();
			createCfg();
		}
		else
		if((event.isAltDown())&&((ch == 'E')||(ch=='e')))//alt-e
		{
			event.consume();
			deleteCfg();
		}
		else
		if((event.isAltDown())&&((ch == 'N')||(ch=='n')))//alt-n
		{
			event.consume();
			renameCfg();
		}
		else
		if (ch == '\n')//enter key pressed
		{
			event.consume();
			// The source decides the action; Enter on a component not listed here, such as the
			// member list, is consumed and does nothing.
			if(object==this.CfgCreateBtn)
			{
				createCfg();
			}
			else
			if (object == this.CfgDeleteBtn)
			{
				deleteCfg();
			}
			else
			if (object == this.CfgRenameBtn)
			{
				renameCfg();
			}
			else		
			if(object == CfgSearchMemBtn)
			{
				ZAapplet.callSearch(ZQSelTV,ZQSelTVModel);
			}
			else		
			if(object == CfgAddMemBtn)
			{
				addCfgMembers();
			}
			else		
			if(object == CfgAnalyzeMemBtn)
			{
				analyzeCfgMembers();
			}
			else			
			if(object==CfgRefreshBtn)
			{
				refreshTheFabric();
			}
			else		
			if(object == CfgRemoveMemBtn)
			{
				removeCfgMembers();
			}
			else	
			if (object == this.CfgSaveChk)
			{
				toggleEnableChkbox();
			}						
			else
			if (object == this.CfgEnableChk)
			{
				toggleEnableChkbox();
			}			
			else
			if (object == this.CfgDisableChk)
			{
				toggleEnableChkbox();
			}
		}
	}
	catch(Exception e){}
	}


	/**
	 * Dispatches button clicks by comparing the source with each button; the status line is
	 * cleared first so an old message does not stay. Radio buttons and the combo box report
	 * through itemStateChanged instead.
	 */
	public void actionPerformed(ActionEvent event) {


		Object object = event.getSource();
		ZAapplet.setStatusMessage("");


		//=============
		// Add Members
		//=============
		if (object == this.CfgAddMemBtn)
		{
			addCfgMembers();
		}
		//===============
		// Search Members
		//===============
		else
		if(object == CfgSearchMemBtn)
		{
			ZAapplet.callSearch(ZQSelTV,ZQSelTVModel);
		}
		//===============
		//Analyze Members
		//===============
		else
		if(object == CfgAnalyzeMemBtn)
		{
			analyzeCfgMembers();
		}
		//===============
		//Refresh Members
		//===============
		else
		if(object==CfgRefreshBtn)
		{
			refreshTheFabric();
		}
		//=============
		// Remove Members
		//=============
		else
		if(object == CfgRemoveMemBtn)
		{
			removeCfgMembers();
		}

		//======
		//Create Config
		//======
		else
		if (object == this.CfgCreateBtn)
		{
			createCfg();
		}
		//========
		//Delete Config
		//========
		else
		if (object == this.CfgDeleteBtn)
		{
			deleteCfg();
		}

		//==========
		//Rename Config
		//==========
		else
		if (object == this.CfgRenameBtn)
		{
			renameCfg();
		}

		//============
		//Zone tree
		//============
		else
		if (object == ZQSelTV)
		{
			this.addCfgMembers();
		}



	}

	/**
	 * Adds every selected tree leaf to the selected config, updating both the list model and the
	 * ZConfig. Category nodes are skipped by path length, since a path of root, category and leaf
	 * has 3 components. A member whose list text is already shown is not added again, so adding it
	 * twice changes nothing.
	 */
	void addCfgMembers()
	{
		ZoneObj zob = null;
		QloopObj qob = null;
		IpoObj ipoob = null;

		//add the zones/qloops/fa zones selected in the tree to the current config

		if (this.CfgNameCB.getItemCount() ==0)
	    {
			ZAapplet.setStatusMessage("Please Create a Config first.");
			return;
	    }

		// getSelectedIndex is -1 when the combo box has items but none is selected.
		int pos = this.CfgNameCB.getSelectedIndex();
		if (pos <0)
			return;

		String currentCfgStr = 	(String)this.CfgNameCB.getItemAt(pos);

		TreePath paths[] =  this.ZQSelTV.getSelectionPaths();

		//---------------
		// check if any config selected
		//---------------
		if (currentCfgStr == null )
			return;
        if (currentCfgStr.equals("") )
        	return;

		ZConfig cfg = ZAapplet.getZConfig(currentCfgStr);

		//no config exists with that name. return
		if (cfg == null)
		{
			return;
		}

		//nothing selected in the tree
		if (paths == null)
			return;

		//------
		// Add a seleceted zone/qloop/fazone member to cfg list
		//-------
		for(int i=0;i< paths.length;i++)
		{

			// For example root → Zones has 2 components and is skipped, while root → Zones → z1
			// has 3 and is added.
			if(paths[i].getPathCount()<3)
			{
				continue;//not a leaf node
			}
			//get the node
			DefaultMutableTreeNode zonenode = (DefaultMutableTreeNode)paths[i].getLastPathComponent();

			if(zonenode != null)
			{
				//get the node name
				Object in = zonenode.getUserObject();

				// Zones are listed without the slash suffix ("web/FCP" becomes "web"); quick loops
				// and FA zones keep their full names.
				String NoslashZoneName = in.toString();

				if(in instanceof ZoneObj)
				{
					zob = (ZoneObj)in;
					NoslashZoneName = createNoSlashZoneName(NoslashZoneName);
					//Add this zoneobj
					if (!this.CfgMemListModel.contains(NoslashZoneName))
					{
						// The list model serves as the duplicate check, so list and config stay in
						// line only while the list shows exactly the selected config's members.
						this.CfgMemListModel.addElement(NoslashZoneName);
						cfg.addZone(zob);
					}
				}
				else
				if (in instanceof QloopObj)
				{
					qob = (QloopObj)in;
					//Add this qloopobj
					if (!this.CfgMemListModel.contains(NoslashZoneName))
					{
						this.CfgMemListModel.addElement(NoslashZoneName);
						cfg.addQloop(qob);
					}
				}
				else
				if (in instanceof IpoObj)
				{
					ipoob = (IpoObj)in;
					if (!this.CfgMemListModel.contains(NoslashZoneName))
					{
						//add this ipo obj
						this.CfgMemListModel.addElement(NoslashZoneName);
						cfg.addIpo(ipoob);
					}
				}
			}//if
		}//for

	}

	/**
	 * Inserts a node named str after the parent's current last child through the model, so the
	 * JTree is notified of the change. If the insertion throws, for example on a null parent, the
	 * error is printed and null is returned.
	 */
	public DefaultMutableTreeNode addTreeNode(DefaultMutableTreeNode parent,
					 String str, int intIdx, DefaultTreeModel stuModel)
	{
		//always appends a new node at the end of the parent
		DefaultMutableTreeNode theadd = null;
		try
		{
			stuModel.getChildCount(parent);

			if(theadd == null)
			{
				theadd = new DefaultMutableTreeNode(str);
				stuModel.insertNodeInto(theadd, parent, parent.getChildCount());
			}
		}
		catch(Exception e)
		{
			System.out.println("AdmCfgPanel/ addTreeNode() Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return theadd;
	}

	 /**
	  * Walks the live fabric and sorts each component into objsNotInZoneHash or
	  * objsInZoneAndSanHash, depending on whether objsInZoneHash already holds its key. It covers
	  * switch ports, node WWNs with their port WWNs from the name server panel, and the ALPAs of
	  * the application's quick loops. It must run after the config's members are in
	  * objsInZoneHash, as analyzeCfgMembers arranges.
	  */
	 void analyzeAllZones() {

		try
		{

			//foreach physical swport in the fabric
			Vector physswports = null;

			Vector swobj = ZAapplet.getSwitchesVector();

			for(int i=0; i<swobj.size(); i++)
			{
				SwitchDom sw = (SwitchDom)swobj.elementAt(i);
				physswports = sw.getFabSwPortsVector();
				if(physswports != null)
				{
					for(int j=0; j<physswports.size(); j++)
					{
						if(physswports.elementAt(j) != null)
						{
							SwitchPort p = (SwitchPort)physswports.elementAt(j);
							//uniquely identify the swport by domain, portnumber
							String swname = Integer.toString(sw.getDomain());
							// Key form is "domain,port", e.g. domain 1 port 4 gives "1,4", which
							// is also the form analyzeEachZone uses, so the hash lookups meet; the
							// display text uses the switch name and "P4" instead.
							swname = swname + ",";
							swname = swname + Integer.toString(p.getPort());
							String swnametodisplay = sw.getSwitch()+",P"+Integer.toString(p.getPort());

							if (!this.objsInZoneHash.containsKey(swname))
							{
								this.objsNotInZoneHash.put(swname, swnametodisplay);
							}
							else
							{
								this.objsInZoneAndSanHash.put(swname, swnametodisplay);
							}
						} //p!=null
					}//for all swports
				}//if physswport!=null
			}//for all switches

			//foreach Wwndevice in the fabric
			
			//------
			// Get host and target. each nodewwn will give its portwwns.
			//------
			Vector nodewwns = ParentTabPanel.getNsPanel().getUniqueNodeWWNs();
			
			if(nodewwns != null )
			{
				for(int j=0; j<nodewwns.size(); j++)
				{
					if(nodewwns.elementAt(j) != null)
					{
						String wwn = (String)nodewwns.elementAt(j);
						// A WWN serves as both its key and its display value.
						if(!this.objsInZoneHash.containsKey(wwn))
						{
							//add this wwn to objsNotInZoneHash
							this.objsNotInZoneHash.put(wwn, wwn);
						}
						else
						{
							this.objsInZoneAndSanHash.put(wwn, wwn);
						}
					//------
					// the port wwns of this node are read from the name server
					// table each time, so the fabric is always up to date.
					//------
						Vector portwwns = ParentTabPanel.getNsPanel().getPortWWNsOfNode((String)nodewwns.elementAt(j));
						if(portwwns != null)
						{
							for(int k=0; k<portwwns.size(); k++)
							{
								if(portwwns.elementAt(k) != null)
								{
									wwn = (String)portwwns.elementAt(k);
									if(!this.objsInZoneHash.containsKey(wwn))
									{
										//add this wwn to objsNotInZoneHash
										this.objsNotInZoneHash.put(wwn, wwn);
									}
									else
									{
										this.objsInZoneAndSanHash.put(wwn, wwn);
									}
								}
							}//for k
						}//if portwwns !=null
					}//if nodewwns element !=null
				}//for j
			}//if nodewwns!=null
			
			
			//foreach Alpa Qloop entity
			Vector eQls = ZAapplet.getEQlsVector();
			Vector alpas=null;

			String alpaName=null;
			QloopObj qloop = null;

			//for each qloop
			if(eQls != null)
			{
				for(int i=0; i< eQls.size(); i++)
				{
					qloop = (QloopObj)eQls.elementAt(i);
					alpas = qloop.getQlAlpaVector();
					if(alpas != null)
					{
						//for each alpa of the qloop
						for(int j=0; j<alpas.size(); j++)
						{
							// The ALPA key comes from getQloopAlpaName, the same call
							// analyzeEachZone uses, so the keys agree.
							alpaName = qloop.getQloopAlpaName((AlpaObj)alpas.elementAt(j));

							if(!this.objsInZoneHash.containsKey(alpaName))
							{
								this.objsNotInZoneHash.put(alpaName, alpaName);
							}
							else
							{
								//add to the intersection hash
								this.objsInZoneAndSanHash.put(alpaName, alpaName);
							}
						} //for alpas
					}// if alpas !=null
				}//for qloops
			}//if eqls!=null
		}
		catch(Exception e)
		{
			System.out.println("AdmCfgPanel/analyzeAllZones() Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

	}
	//
	//analyzeCfg()
	//find the member that are present in :
	// (a)the physical SAN but not part of any zone
	// (b) part of any zone but not part of the physical SAN
	//
	void analyzeCfgMembers()
	{
		// Builds and shows a text report for the selected config. Member zones and FA zones fill
		// objsInZoneHash, analyzeAllZones compares the fabric against it, and the report lists
		// fabric components the config does not name, config entries missing from the fabric, a
		// note when only one element is named, and any misc errors. All three hashes and the flags
		// are reset first, so earlier runs do not leak into this one.
		if (this.CfgNameCB.getItemCount() ==0)
	    {
			ZAapplet.setStatusMessage("Please Create a Config first.");
			return;
	    }

		StringBuffer msgbuff = new StringBuffer(800);

		this.objsNotInZoneHash.clear();
		this.objsInZoneAndSanHash.clear();
 		this.objsInZoneHash.clear();
 		this.miscErrors.removeAllElements();

		this.isWwnInZone = false;
		this.isSwPortInZone=false;
		this.isAlpaInZone=false;

		Object in = null;

	    String currentCfgStr = 	(String)this.CfgNameCB.getItemAt(this.CfgNameCB.getSelectedIndex());
		// Stored before analysis because every report line built in the analyze methods appends
		// this name.
		configAnalyzed = currentCfgStr;

		ZConfig cfg = ZAapplet.getZConfig(currentCfgStr);

		//-----
		// get the member Zones
		//-----
		Vector mZones = cfg.getMemberZones();

		Object zobj = null;
		for(int i=0; i<mZones.size();i++)
		{
			zobj = mZones.elementAt(i);
			// Each member zone must be a ZoneObj, or the cast throws.
			analyzeEachZone((ZoneObj)zobj);
		}

		//-----
		// get the member FA Zones
		//-----
		Vector mIpos = cfg.getMemberIpos();
		Object ipoobj = null;
		for(int i=0; i<mIpos.size();i++)
		{
			ipoobj = mIpos.elementAt(i);
			analyzeEachIpoZone((IpoObj)ipoobj);
		}

		// Order matters: all of the config's entries must be in objsInZoneHash before the fabric
		// is compared against it.
		analyzeAllZones();

		//traverse the new hash table and report
		Enumeration avlvls = null;
		// Records whether section 1 found anything; it is reset before section 2.
		boolean none = true;

		Vector tempvec = new Vector(10);
		int counter = 0;
		//------------------
		// Display the Detailed report of details violations
		//------------------
		
		// First> report details of components (wwn/swports) not sharing membership
		// to any of any zones.
		//-------
		if (this.objsNotInZoneHash.size() != 0)
		{
			// counter numbers only the sections that apply. When the fabric set is empty no
			// heading is written, but "None. " still is.
			counter++;
			msgbuff.append("\n"+counter+
						".The following SAN components are not part of the selected Configuration: \n");
			
			avlvls =  this.objsNotInZoneHash.keys();
			int i=0;

			msgbuff.append("  ");
		  	while(avlvls.hasMoreElements())
			{
				String avl = (String)avlvls.nextElement();// as a <key> in the hash
				in =null;

				in = this.objsNotInZoneHash.get(avl);
				// The values, not the keys, are collected, so the report shows text such as
				// "switch,P4" rather than "1,4".
				tempvec.addElement((String)in);
				i++;
				none= false;

			}
		}

		// The display strings are sorted alphabetically and printed one per line, each following
		// line indented by two spaces.
		if(none != true)
		{
			Collections.sort(tempvec);

			String display;
			for(int k=0; k<tempvec.size(); k++)
			{
				display = (String)tempvec.elementAt(k);

				msgbuff.append(display);
				msgbuff.append("\n");
				msgbuff.append("  ");
			}
		}
		else
		{
			msgbuff.append("None. ");
		}

		//-------
		// Secondly> write details of components names which don't seem to belong to
		//the fabric.
		//-------
		none = true;
		tempvec.removeAllElements();
		if (this.objsInZoneHash.size() != 0)
		{
			counter++;			
			msgbuff.append("\n"+counter+
						".The following entries exist in zone/alias/ FA zone configurations, but are not present in the SAN: \n");
			
			avlvls =  this.objsInZoneHash.keys();
			msgbuff.append("  ");
			while(avlvls.hasMoreElements())
		    {
				String avl = (String)avlvls.nextElement();// as a <key> in the hash
				in =null;
				
			  	// A config entry counts as missing from the SAN only when the fabric walk did not
			  	// put the same key into the intersection hash.
			  	if (!this.objsInZoneAndSanHash.containsKey(avl))
				{
					none = false;
					in = this.objsInZoneHash.get(avl);
					tempvec.addElement((String)in);
				}
			}
			
			if (none == true)
				msgbuff.append("None. ");
			else
			{			
				Collections.sort(tempvec);		
	
				String display;
				for(int l=0; l<tempvec.size(); l++)
				{
					display = (String)tempvec.elementAt(l);

					msgbuff.append(display);
					msgbuff.append("\n");
					msgbuff.append("  ");
				}
			}
		}

		// This counts distinct keys, so a config whose zones all name the same single device also
		// gets this note.
		if (this.objsInZoneHash.size()==1)
		{
			counter++;
			msgbuff.append("\n"+counter+
				".More than one network element in a Configuration is necessary for zoning to take effect.\n");
		}
		
		String mErr;
		// Misc errors reuse the last section number rather than raising it, so several errors
		// share one number.
		for(int j=0; j<this.miscErrors.size(); j++)
		{
			mErr = (String)miscErrors.elementAt(j);
			msgbuff.append("\n"+counter+". "+ mErr);
		}

		// The report frame keeps a reference to this panel and places itself at 50,50 on screen
		// when shown.
		analyzeFrame af = new analyzeFrame(this, msgbuff.toString());
		af.setVisible(true);

		in=null;
		// objsInZoneAndSanHash is cleared only at the start of the next analysis.
		this.objsNotInZoneHash.clear();
 		this.objsInZoneHash.clear();
 		this.miscErrors.removeAllElements();
	}
	
	/**
	 * Adds each FA zone member to objsInZoneHash under the same key form the fabric walk uses. A
	 * member is a "domain,port" pair, a WWN, or an alias name whose members are expanded the same
	 * way. The first key seen wins, so a device named by two zones is reported under the first
	 * one.
	 */
	void analyzeEachIpoZone(IpoObj ipo)
	{
		//members of this fa zone: swport (domain,port), wwn or alias name
		Vector zmembers = ipo.getIpoMembers();
		String zstr = "FA Zone: "+ipo.toString()+" ";
		boolean bracesStripped = false;

		try
		{
			if(zmembers != null)
			{
				String objvalue = null;
				String key = null;
				String memberstr = null;
				int slash = 0;

				for (int i=0; i < zmembers.size(); i++)
				{
					if(zmembers.elementAt(i) == null)
						continue;

					objvalue = (String)zmembers.elementAt(i);

					//strip the braces around the first member that has them
					if(!bracesStripped)
					{
						int open = objvalue.indexOf("{",0);
						if(open >= 0)
						{
							int close = objvalue.indexOf("}",0);
							if(close >= 0)
							{
								// Only the first member holding both braces is stripped, e.g.
								// "{1,4}" becomes "1,4"; later members keep any braces they have.
								objvalue = objvalue.substring(open+1, close);
								bracesStripped = true;
							}
						}
					}
					key = objvalue;

					// Classification tries domain/port first, then WWN, then falls back to an
					// alias lookup; a helper result above zero counts as a match.
					if(wwn_swportDlg.DomPortscanf(objvalue)>0)//Domain, port
					{
						slash = objvalue.indexOf(",",0);

						if(slash >= 0)
						{
							String s = objvalue.substring(0,slash);
							// For display only: key "1,4" is shown as "Domain_1,4".
							String domstr = "     Domain_"+s+",";

							s = objvalue.substring(slash+1);
							domstr = domstr + s;
							memberstr = zstr+domstr+"     Config: "+this.configAnalyzed;

							if (!this.objsInZoneHash.containsKey(key))
								this.objsInZoneHash.put(key,memberstr);
						}//if slash
					}
					else if(wwn_swportDlg.wwnscanf(objvalue)>0)//wwn
					{
					    memberstr = zstr+"     WWN: "+key+"     Config: "+this.configAnalyzed;

						if (!this.objsInZoneHash.containsKey(key))
							this.objsInZoneHash.put(key,memberstr);
					}
					else //alias
					{
						// A name that matches no alias adds nothing to the hash.
						AliasObj aobj = this.ZAapplet.getAliasObj(objvalue);

						if (aobj != null)
						{
							String aname = "Alias:    "+aobj.toString();
							Vector amembers = aobj.getAliasMembers();

							for(int iter=0;iter<amembers.size(); iter++)
							{
								String membr = (String)amembers.elementAt(iter);
								// Inside an alias, any member containing a comma is taken as
								// domain,port with no further parsing.
								slash = membr.indexOf(",",0);

								if(slash >= 0)
								{
									String s = membr.substring(0,slash);
									String domstr = "Domain_"+s+",";
									s = membr.substring(slash+1);
									domstr = domstr + s;

									if(!this.objsInZoneHash.containsKey(membr))
									{
										memberstr = aname+"      "+domstr+"     Config: "+this.configAnalyzed;
										this.objsInZoneHash.put(membr,memberstr);
									}								
								}//if slash
								else
								if (wwn_swportDlg.wwnscanf(membr)>0)
								{
									if (!this.objsInZoneHash.containsKey(membr))
									{
										memberstr = aname+"      WWN: "+membr+"     Config: "+this.configAnalyzed;
										this.objsInZoneHash.put(membr,memberstr);
									}
								}
								else
								if (wwn_swportDlg.alpascanf(membr)>0 && !this.objsInZoneHash.containsKey(membr))
								{
									memberstr = aname+"      ALPA: "+membr+"     Config: "+this.configAnalyzed;
									this.objsInZoneHash.put(membr,memberstr);
								}
							}//for iter
						}// if aobj
					}//else
				}//for i
			}
		}
		catch(Exception e)
		{
			System.out.println("AdmCfgPanel/analyzeEachIpoZone() Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Adds one zone's members to objsInZoneHash: switch ports, WWNs together with the port WWNs
	 * the name server gives for them, alias members, and the ALPAs of enabled, non-empty quick
	 * loops. Each group has its own try, so a failure in one group still lets the later groups
	 * run. LUN checks add misc errors when the zone or one of its aliases has LUNs and the zone
	 * name does not mark FCP.
	 */
	void analyzeEachZone(ZoneObj z)
	{
		Vector swports = z.getZoneSPMembers();
		Vector tmpWwnports = z.getZoneWwnMembers();
		Vector AliasObjVt = z.getZoneAliasMembers();
		Vector qlAlpaVt = z.getZoneQLMembers();

		int protocolType=0;
		String zstr = "Zone:    "+z.toString()+" ";
		// The suffix checks run in order and the last match wins, e.g. "db/FCP/IP" gives
		// IP_PROTOCOL.
		String zonename = z.toString();
		String memberstr = null;

		//the protocol is part of the zone name
		if(zonename.indexOf("/FCP",0) >= 0)
			protocolType = this.FCP_PROTOCOL;
		if(zonename.indexOf("/IP",0) >= 0)
			protocolType = this.IP_PROTOCOL;
		if(zonename.indexOf("/VI",0) >= 0)
			protocolType = this.VI_PROTOCOL;

		//-----------------------------------------------
		//for swport first
		try
		{
			if(swports != null)
			{
				SwitchDom sw =null;
				SwitchPort port =null;
				for(int iter=0; iter <swports.size(); iter++)
				{
					if(swports.elementAt(iter)!=null)
					{
						port =(SwitchPort)swports.elementAt(iter);
						sw = port.getSwitch();
						//uniquely identify the swport by domain, portnumber
						String swname = Integer.toString(sw.getDomain());
						// Same "domain,port" key form as analyzeAllZones, so the two passes meet
						// in the hash.
						swname = swname + ",";
						swname = swname + Integer.toString(port.getPort());

						isSwPortInZone=true;

						String swnametodisplay = sw.getSwitch()+",P"+Integer.toString(port.getPort());

						if (!this.objsInZoneHash.containsKey(swname))
						{
							memberstr = zstr + swnametodisplay+"     Config: "+this.configAnalyzed;
							this.objsInZoneHash.put(swname, memberstr);
						}
						sw.toString();
					}// if port!=null
				}//for iter
			}//if swports!=null
		}
		catch(Exception e)
		{
			System.out.println("AdmCfgPanel/analyzeEachZone() Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}

		//-----------------------------------------------
		//node wwns and their port wwns
		try
		{
			if(tmpWwnports != null)
			{
				for(int i=0; i< tmpWwnports.size(); i++)
				{
					if(tmpWwnports.elementAt(i) != null)
					{
						String zonewwn = (String)tmpWwnports.elementAt(i);
						isWwnInZone = true;

						if (!this.objsInZoneHash.containsKey(zonewwn))
						{
							memberstr = zstr+"      WWN: "+zonewwn+"     Config: "+this.configAnalyzed;
							this.objsInZoneHash.put(zonewwn,memberstr);
						}

						// port wwns of this node, read from the name server table
						Vector tmpVt = ParentTabPanel.getNsPanel().getPortWWNsOfNode((String)tmpWwnports.elementAt(i));
						// The node's port WWNs are entered as well, matching analyzeAllZones,
						// which also enters port WWNs from the name server.
						if(tmpVt != null)
						{					
							for(int j=0; j<tmpVt.size(); j++)
							{
								if(tmpVt.elementAt(j) != null)
								{
									String wwn_portstr  = tmpVt.elementAt(j).toString();
									isWwnInZone = true;

									if (!this.objsInZoneHash.containsKey(wwn_portstr))
									{
										memberstr = zstr+"      WWN: "+wwn_portstr+"     Config: "+this.configAnalyzed;
										this.objsInZoneHash.put(wwn_portstr,memberstr);
									}
								}
							}
						} //if tempVt !=null
					}
				}//for tmpWwnports
			}
		}
		catch (Exception e){
			System.out.println("AdmCfgPanel/analyzeEachZone() Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();			

		}
		
		//-----------------------------------------------
		//see if any LUN is defined for this zone, this check is required as
		//Zoning supports Lun zoning only for FCP protocol traffic. so
		//alert user if this zone is using other protocol
		if(z.hasLuns() == true)
		{
			// A zone name with no protocol suffix leaves protocolType at 0, which also counts as
			// not FCP, so such a zone with LUNs is flagged.
			if(protocolType != this.FCP_PROTOCOL)
			{
				String m = "Zone "+ zonename +" has Lun(s) defined, so it should only use FCP protocol for Zoning traffic.";
				this.miscErrors.addElement(m);
			}
		}

		//----------------------------------------
		//alias members
		try
		{
			if(AliasObjVt != null)
			{
				AliasObj alobj= null;
				//the aliasmember can be
				// a/ swport (domport)
				// b/ wwn
				// c/ alpa

				for(int i=0;i<AliasObjVt.size(); i++)
				{
					alobj = (AliasObj)AliasObjVt.elementAt(i);

					String aname = "Alias:    "+alobj.toString();
					Vector amemb_obj = alobj.getAliasMembers();

					// An alias with LUNs is flagged when the zone that names it is not marked FCP.
					if (alobj.hasLuns())
					{
						if(protocolType != this.FCP_PROTOCOL)
						{
							String m = "Alias "+ alobj.toString() +" has Lun(s) defined, so it should only use FCP protocol for Zoning traffic.";
							this.miscErrors.addElement(m);
						}
					}

					for(int j=0; j<amemb_obj.size(); j++)
					{
						// Alias members are strings: a comma means domain,port, otherwise a WWN,
						// otherwise an ALPA; strings matching none of these are ignored.
						String tmpNodeStr = (String)amemb_obj.elementAt(j);

						int slash = tmpNodeStr.indexOf(",",0);
						if(slash >= 0)
						{
							String s = tmpNodeStr.substring(0,slash);
							String domstr = "Domain_"+s+",";
							
							s = tmpNodeStr.substring(slash+1);
							domstr = domstr + s;

							isSwPortInZone = true;

							if (!this.objsInZoneHash.containsKey(tmpNodeStr))
							{
								memberstr = aname+"      "+domstr+"     Config: "+this.configAnalyzed;
								this.objsInZoneHash.put(tmpNodeStr,memberstr);
							}								
						}
						else
						if (wwn_swportDlg.wwnscanf(tmpNodeStr)>0)
						{
							isSwPortInZone = true;

							if (!this.objsInZoneHash.containsKey(tmpNodeStr))
							{
								memberstr = aname+"      WWN: "+tmpNodeStr+"     Config: "+this.configAnalyzed;
								this.objsInZoneHash.put(tmpNodeStr,memberstr);
							}
						}
						else
						if (wwn_swportDlg.alpascanf(tmpNodeStr)>0)
						{
							isAlpaInZone = true;

							if (!this.objsInZoneHash.containsKey(tmpNodeStr))
							{
								memberstr = aname+"      ALPA: "+tmpNodeStr+"     Config: "+this.configAnalyzed;
								this.objsInZoneHash.put(tmpNodeStr,memberstr);
							}
						}
					}//for j
				}//for i aliaslen
			}//if AliasObjVt!=null
		}
		catch (Exception e){
			System.out.println("AdmCfgPanel/analyzeEachZone() Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();	
		}
		//--------------qloop alpas of this zone--------------
		try
		{
			QloopObj qlobj= null;
			AlpaObj aobj = null;

			if(qlAlpaVt != null)
			{
				for(int i=0; i<qlAlpaVt.size(); i++)
				{
				 	qlobj = (QloopObj)qlAlpaVt.elementAt(i);

					String aname = "Qloop: "+qlobj.toString();

					//only enabled, non-empty qloops contribute their alpas
					if(ZAapplet.isQloopEnabled(qlobj) && !qlobj.isQlEmpty())
					{
						// Disabled or empty quick loops contribute no ALPAs to the config's
						// entries.
						Vector atype = qlobj.getQlAlpaVector();

						for(int j=0; j<atype.size();j++)
						{
						 	aobj = (AlpaObj)atype.elementAt(j);

							isAlpaInZone =  true;

							String qlname = qlobj.getQloopAlpaName(aobj);

							if(!this.objsInZoneHash.containsKey(qlname))
							{
								memberstr = aname+"      ALPA: "+qlname+"     Config: "+this.configAnalyzed;
								this.objsInZoneHash.put(qlname, memberstr);
							}
						}//for j
					}
				}//for qlAlpaVt
			}//if qlvt != null
		}
		catch (Exception e){
			System.out.println("AdmCfgPanel/analyzeEachZone() Exception: ");
			System.out.println(e.getMessage());
			e.printStackTrace();			
		}//catch
	}





	 /**
	  * Receives the name typed in the dialog. With functionSelected 1 it creates a config if no
	  * config has that name; with 2 it renames the config stored in this.cfgname. An empty name,
	  * or for rename the unchanged name, closes the dialog, while a name already in use keeps it
	  * open with a message. The parameter hides the field, so this.cfgname is the old name and
	  * cfgname the new one.
	  */
	 void callBackAction(String cfgname)
	{
		Object obj = null;
		try
		{
			if (functionSelected==1)//create config
		    {
				if (cfgname.equals(""))
				{
					// An empty name closes the dialog as Cancel would and clears the pending
					// operation.
					cndlg.CancelButtonAction();
					cndlg=null;
					functionSelected=0;
					return;
				}

				// The object is built before the duplicate check and dropped if the name is
				// already taken.
				obj = new ZConfig(cfgname);
					ZConfig cfgao = ZAapplet.getZConfig(cfgname);

					if (cfgao==null)
					{
						ZAapplet.getCfgsVector().addElement(obj);
						// setSelectedItem fires itemStateChanged, which reloads the member list
						// for the new config.
						this.CfgNameCB.addItem(((ZConfig)obj).toString());
						this.CfgNameCB.setSelectedItem(((ZConfig)obj).toString());
					    InitCfgMemList(((ZConfig)obj));
					    setCfgMemListLbl(((ZConfig)obj).toString());

					    // A new config starts with Enable Config cleared.
					    this.CfgEnableChk.setSelected(false);

						cndlg.CancelButtonAction();
						functionSelected = 0;
						cndlg = null;
						//save only
						this.CfgSaveChk.setSelected(true);
						return;
					}
					else //if config exists
					{
						//indicate that the config exists.
					    String tmpstr = "A config with the name "+cfgname+" already exists.";
					    // The dialog stays open with this message so another name can be entered.
					    cndlg.setStatusMessage(tmpstr);
						return;
					}
				}
				else

				if (functionSelected==2)//rename config
				{
					ZConfig cfgao = ZAapplet.getZConfig(this.cfgname);

					if ((cfgname.equals("")) || (cfgname.equals(this.cfgname)))
					{
						cndlg.CancelButtonAction();
						cndlg=null;
						functionSelected=0;
						return;
					}
					ZConfig fabAlias = null;

					fabAlias = ZAapplet.getZConfig(cfgname);

					if (fabAlias==null)
					{
						cfgao.setName(cfgname);
						// The combo box is rebuilt so the new name shows; the index is kept, so
						// the renamed config stays selected.
						this.InitCfgList(this.CfgNameCB.getSelectedIndex());
						cndlg.CancelButtonAction();
						cndlg=null;
						functionSelected=0;
						return;
					}
					else //if config exists
					{
						//indicate that the config exists.
					    String tmpstr = "A config with the name "+cfgname+" already exists.";
					    cndlg.setStatusMessage(tmpstr);
						return;
					}
				}//end callBack from rename
		}//try
		catch(Exception e)
		{
			System.out.println("AdmCfgPanel callBackAction Exception:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();

		}

	}

	/**
	 * Starts the create flow: records operation 1, disposes any earlier dialog (a null cndlg
	 * throws NullPointerException, which is swallowed) and opens a name dialog that reports back
	 * through callBackAction.
	 */
	void createCfg()
	{
		this.functionSelected = 1;//pressed create config button

		try
		{
			this.cndlg.dispose();
		}
		catch(Exception e)
		{
		}

		try
		{
			cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet)
						,true,"Enter Config Name to create","Create Config",ZAapplet.getLocationOnScreen(),this);
		}
		catch (Exception e)
		{
			System.out.println("CreateZone Exception:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}


	/**
	 * Returns the text before the first "/", or the whole name when there is none: "web/FCP" gives
	 * "web" and "/x" gives "". A null name throws NullPointerException.
	 */
	public String createNoSlashZoneName(String zonename)
	{
		String noslashZonename = null;
		int slash = 0;
		//---
		// drop the first "/" and everything after it
		//----

		slash = zonename.indexOf("/",0);

		if(slash >= 0)
		{
			noslashZonename = zonename.substring(0,slash);
		}
		else
			noslashZonename = zonename;
		return noslashZonename;
	}

	/**
	 * Deletes the selected config after a Yes/No confirmation, refusing when it equals
	 * ZoneAdmin.cfgEnabled. It removes the config from the combo box and the application vector,
	 * clears the enabled config if this one was enabled, then selects the first remaining config
	 * or empties the list.
	 */
	void deleteCfg()
	{
		try
		{
			if (this.CfgNameCB.getItemCount() ==0)
	    	{
				ZAapplet.setStatusMessage("Please Create a Config first.");

				return;

    	    }

			this.cfgname =
			  (String)this.CfgNameCB.getItemAt(this.CfgNameCB.getSelectedIndex());

			ZConfig cfg = ZAapplet.getZConfig(cfgname);

			if (cfg == null)
			{
				return;
			}

			if(cfg.equals(ZoneAdmin.cfgEnabled))
			{
				JOptionPane.showMessageDialog(this,"Sorry but you can not delete an enabled Config.\n"+
					"Please disable it first if you do want to delete it.","Error Deleting Config",JOptionPane.ERROR_MESSAGE);
					return;
			}

			String message =  "Do you want to delete Config "+this.cfgname+" ?\n";

			int choice = JOptionPane.showConfirmDialog(ZAapplet.getRootPane(),message
					,"Confirm Config Delete",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);

			// YES_OPTION and OK_OPTION are both 0, so this test accepts Yes.
			if(choice == JOptionPane.OK_OPTION)
			{
				// Removing the selected item changes the selection and fires item events before
				// the config leaves the vector below.
				this.CfgNameCB.removeItemAt(this.CfgNameCB.getSelectedIndex());
				ZAapplet.getCfgsVector().removeElement(cfg);

				if(cfg.isEnabled() == true)
				{
					// Cleared before updateStatusBar so the status bar is redrawn from the new
					// state.
					ZConfig.setEnabledCfg(null);
					this.CfgEnableChk.setSelected(false);
					updateStatusBar();
				}
				if(this.CfgNameCB.getItemCount() != 0)
				{
					this.CfgNameCB.setSelectedIndex(0);
					CfgNameCB_itemChanged();
				}
				else
				{
					this.CfgNameCB.removeAllItems();
					this.removeAllCfg();
					this.CfgMemListLbl.setText("Config Members");
				}
			}
		}

		catch(Exception e)
		{
			System.out.println("CfgDel: "+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
     }

	/**
	 * Sets the selected config's state from the Enable radio button; changes of Enable or Disable
	 * both lead here. Without a usable selected config, Enable is cleared instead.
	 */
	void enableCfg()
	{
		if(CfgNameCB.getItemCount() == 0) {return;}

		String cfg = (String)this.CfgNameCB.getItemAt(this.CfgNameCB.getSelectedIndex());

		if(cfg == null){
			this.CfgEnableChk.setSelected(false);
			return;}
        if(cfg.equals("")){
			this.CfgEnableChk.setSelected(false);
			return;}

		ZConfig cfgobj = ZAapplet.getZConfig(cfg);

		if(cfgobj == null){
			this.CfgEnableChk.setSelected(false);
			return;
        }

		// When Disable or Save is selected this is false, so choosing either one turns the
		// selected config's state off.
		cfgobj.setState(this.CfgEnableChk.isSelected());

		updateStatusBar();
	}


	public boolean getCfgSelectionTreeLoaded()
	{
		return isCfgSelectionTreeLoaded;
	}



	/**
	 * Builds the panel: fixed bounds for every component, the config list, selection tree, member
	 * list, buttons with mnemonics, status bars, listeners and drag and drop. It ends by restoring
	 * the enabled config and, unless the application shows only the name server view, running
	 * selected(). Any exception is printed and leaves the panel partly built.
	 */
	public void init()
	{

		try
		{

			setBounds(0,0,610,510);

			this.ZCfgNameLbl.setFont(ZoneAdmin.getDefaultFont());
			this.ZCfgNameLbl.setText("Cfg Name");
			this.add(this.ZCfgNameLbl);this.ZCfgNameLbl.setBounds(5,8,60,25);

			CfgNameCB.setFont(ZoneAdmin.getDefaultFont());
			// This first combo box is replaced by the one InitCfgList builds below.
			this.add(CfgNameCB);this.CfgNameCB.setBounds(67,8,200,25);
			this.CfgNameCB.setToolTipText("Configuration(s) member List");
			this.CfgNameCB.setBackground(java.awt.Color.white);
			this.CfgNameCB.setForeground(java.awt.Color.black);


			this.CfgCreateBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgCreateBtn.setText("Create Cfg");this.CfgCreateBtn.setToolTipText("Create a new configuration.");
			this.add(this.CfgCreateBtn);this.CfgCreateBtn.setBounds(269,8,110,25);
			this.CfgCreateBtn.setMnemonic('t');

			this.CfgDeleteBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgDeleteBtn.setToolTipText("Delete the selected configuration.");
			this.CfgDeleteBtn.setText("Delete Cfg");this.add(this.CfgDeleteBtn);
			this.CfgDeleteBtn.setBounds(380,8,110,25);
			this.CfgDeleteBtn.setMnemonic('e');


			this.CfgRenameBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgRenameBtn.setText("Rename Cfg");this.add(this.CfgRenameBtn);
			this.CfgRenameBtn.setBounds(491,8,110,25);
			this.CfgRenameBtn.setMnemonic('n');
			this.CfgRenameBtn.setToolTipText("Rename the selected configuration.");


			this.CfgEnableChk.setFont(ZoneAdmin.getDefaultFont());
			this.CfgEnableChk.setToolTipText("Enable a configuration in the switch when Apply or Ok is used.");
			this.CfgEnableChk.setText("Enable Config");this.add(this.CfgEnableChk);
			this.JButtonGroupPanel1.add(CfgEnableChk);
			this.CfgEnableChk.setBounds(5,340,110,20);
			this.CfgEnableChk.setMnemonic('b');


			this.CfgDisableChk.setText("Disable Zoning");

            this.CfgDisableChk.setFont(ZoneAdmin.getDefaultFont());
			this.CfgDisableChk.setToolTipText("Disable any active configuration in the switch when Apply or Ok is used.");
			this.add(this.CfgDisableChk);this.JButtonGroupPanel1.add(CfgDisableChk);
			this.CfgDisableChk.setBounds(5,356,110,20);
			this.CfgDisableChk.setMnemonic('d');



			this.CfgSaveChk.setText("Save Config");
			this.CfgSaveChk.setFont(ZoneAdmin.getDefaultFont());
			this.CfgSaveChk.setToolTipText("Save all configurations to the switch when Apply or Ok is used without Enabling or Disabling Zoning.");
			this.add(this.CfgSaveChk);
			this.JButtonGroupPanel1.add(CfgSaveChk);
			this.CfgSaveChk.setBounds(5,372,110,20);
			this.CfgSaveChk.setMnemonic('c');



			// Runs before the tree exists; the member reload inside touches only the list and
			// labels.
			InitCfgList();


			   //=========
			  //populate the selection tree with zones,
			 	//qloops and fa zones.
			//===========
			 root =
						new DefaultMutableTreeNode("Root");

			// root and the model must exist before InitZoneQL, which adds the category nodes under
			// root.
			ZQSelTVModel=  new DefaultTreeModel(root);

			// ZQSelTV is still null at this point; InitZoneQL works only on the model.
			InitZoneQL(this.ZQSelTV);


            this.ZQSelTV = new JTree(ZQSelTVModel);
			// Discontiguous selection lets zones, quick loops and FA zones from different
			// categories be added in one step.
			this.ZQSelTV.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

			TreeRenderer renderer = new TreeRenderer(this.ZAapplet, true);
			this.ZQSelTV.setCellRenderer(renderer);

			this.ZQSelTVSP = new JScrollPane();
			// The Root node is hidden so the three categories show as top-level entries.
			this.ZQSelTV.setRootVisible(false);
			this.ZQSelTV.setToolTipText("Zone selection member list.");
			this.ZQSelTV.setBackground(java.awt.Color.white);
			this.ZQSelTV.setForeground(java.awt.Color.black);
			this.ZQSelTV.setFont(new Font("Dialog",
			Font.PLAIN, 12));

			this.ZQSelTV.setBounds(0,0,212,247);


			this.ZQSelTVSP.setBounds(5,70,215,250);
			this.ZQSelTVSP.setVerticalScrollBarPolicy(
										javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
								 );
			this.ZQSelTVSP.setHorizontalScrollBarPolicy(
										javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
								 );
			this.ZQSelTVSP.getViewport().add(ZQSelTV);
			this.add(ZQSelTVSP);




			this.CfgZoneListLbl.setText("Zone/QLoop/FA Zone Selection List");this.CfgZoneListLbl.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(this.CfgZoneListLbl);this.CfgZoneListLbl.setBounds(5,40,215,27);

			this.CfgMemListLbl.setText("Config Members");this.CfgMemListLbl.setHorizontalAlignment(SwingConstants.CENTER);
			this.add(this.CfgMemListLbl);this.CfgMemListLbl.setBounds(359,35,211,27);
			this.CfgMemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			this.CfgMemList.setModel(this.CfgMemListModel);
			this.CfgMemList.setToolTipText("Zone member list.");


			this.CfgMemList.setBounds(0,0,212,247);
			this.CfgMemListSP.setVerticalScrollBarPolicy(
									javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
								 );
			this.CfgMemListSP.setHorizontalScrollBarPolicy(
									javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
								 );
			this.CfgMemListSP.getViewport().add(CfgMemList);
			this.CfgMemList.setBackground(java.awt.Color.white);
			this.CfgMemList.setForeground(java.awt.Color.black);
			this.CfgMemList.setFont(new Font("Dialog",
			Font.PLAIN, 12));
			this.CfgMemListSP.setBounds(365,70,215,250);
			this.add(this.CfgMemListSP);



			this.CfgSearchMemBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgSearchMemBtn.setText("<Search Mem");
			this.add(this.CfgSearchMemBtn);this.CfgSearchMemBtn.setBounds(225,65,135,27);
			this.CfgSearchMemBtn.setMnemonic('S');
			this.CfgSearchMemBtn.setToolTipText("Search for a switch name, WWN, Alias, Zone, or QuickLoop in the Member Selection List.");

			this.CfgAddMemBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgAddMemBtn.setText("Add Mem>");this.add(this.CfgAddMemBtn);this.CfgAddMemBtn.setBounds(225,116,135,27);
			this.CfgAddMemBtn.setMnemonic('M');
			this.CfgAddMemBtn.setToolTipText("Add/Drag Zone(s), Quickloop(s) or Fabric Assist Zone(s) to the member list.");


			this.CfgRemoveMemBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgRemoveMemBtn.setText("<Remove Mem");
			this.add(this.CfgRemoveMemBtn);this.CfgRemoveMemBtn.setBounds(225,167,135,27);
			this.CfgRemoveMemBtn.setMnemonic('R');
			this.CfgRemoveMemBtn.setToolTipText("Remove component(s) from the member list.");


			this.CfgAnalyzeMemBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgAnalyzeMemBtn.setText("Analyze Config");
			this.add(this.CfgAnalyzeMemBtn);this.CfgAnalyzeMemBtn.setBounds(225,218,135,27);
			this.CfgAnalyzeMemBtn.setMnemonic('A');
			this.CfgAnalyzeMemBtn.setToolTipText("Analyze the selected config for any zone definition violations.");

			this.CfgRefreshBtn.setFont(ZoneAdmin.getDefaultFont());
			this.CfgRefreshBtn.setText("Refresh Fabric");
			this.add(this.CfgRefreshBtn);this.CfgRefreshBtn.setBounds(225,269,135,27);
			this.CfgRefreshBtn.setMnemonic('F');
			this.CfgRefreshBtn.setToolTipText("Refresh the fabric view with latest Dom/Port and WWN changes.");



			this.CfgStatusBar.setFont(ZoneAdmin.getDefaultFont());
			this.CfgStatusBar.setForeground(java.awt.Color.blue);
			this.CfgStatusBar.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
			this.add(this.CfgStatusBar);this.CfgStatusBar.setToolTipText("Config to be enabled for zoning.");
			this.CfgStatusBar.setBounds(125,340,120,20);


			this.CfgStatusBar1.setFont(ZoneAdmin.getDefaultFont());
			this.CfgStatusBar1.setForeground(java.awt.Color.blue);
			this.CfgStatusBar1.setBorder(javax.swing.BorderFactory.createLineBorder(Color.gray));
			this.add(this.CfgStatusBar1);this.CfgStatusBar1.setToolTipText("Config already enabled on the switch.");
			this.CfgStatusBar1.setBounds(275,340,220,20);


		//===========
		//add the listeners
		//==========
			this.CfgAddMemBtn.addActionListener(this);
			this.CfgSearchMemBtn.addActionListener(this);
			this.CfgRemoveMemBtn.addActionListener(this);
			this.CfgAnalyzeMemBtn.addActionListener(this);
			this.CfgRefreshBtn.addActionListener(this);
			this.CfgCreateBtn.addActionListener(this);
			this.CfgDeleteBtn.addActionListener(this);
			this.CfgRenameBtn.addActionListener(this);


			// Radio buttons report through itemStateChanged, not actionPerformed.
			this.CfgEnableChk.addItemListener(this);
			this.CfgDisableChk.addItemListener(this);
			this.CfgSaveChk.addItemListener(this);

		//---
		// add the key listeners
		//-----
			this.addKeyListener(this);

			this.CfgAddMemBtn.addKeyListener(this);
			this.CfgSearchMemBtn.addKeyListener(this);
			this.CfgRemoveMemBtn.addKeyListener(this);
			this.CfgAnalyzeMemBtn.addKeyListener(this);
			this.CfgRefreshBtn.addKeyListener(this);
			this.CfgEnableChk.addKeyListener(this);
			this.CfgDisableChk.addKeyListener(this);
			this.CfgSaveChk.addKeyListener(this);

			this.CfgCreateBtn.addKeyListener(this);
			this.CfgDeleteBtn.addKeyListener(this);
			this.CfgRenameBtn.addKeyListener(this);


			// The drop target was created with the field; this list only needs key and mouse
			// listeners.
			this.CfgMemList.addKeyListener(this);

			this.CfgSaveChk.setSelected(true);

			CfgMemList.addMouseListener(this.mouseHandler);
			// Once active, the member list accepts drops handled by DropTargetHandler.
			target.setActive(true);
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			try
			{
				// The recognizer class is loaded by name and handed to the toolkit, so a mouse
				// drag on the tree reaches DragHandler; if the class is missing, the panel works
				// without dragging.
				Class RecognizerClass = Class.forName("java.awt.dnd.MouseDragGestureRecognizer");
				toolkit.createDragGestureRecognizer(RecognizerClass, this.source, ZQSelTV,DnDConstants.ACTION_COPY_OR_MOVE, new DragHandler());
			}
			catch (ClassNotFoundException e)
			{
				System.out.println("AdmCfgPanel/Recognizer class not found.");
			}
			initActiveCfg();
			if (ZAapplet.showonlyns)
			{
				this.setVisible(false);
			}
			else
			{
				selected();
			}
		}

		catch(Exception e)
		{
			System.out.println("*** AdmCfgPanel/init() Exception:"+e);

			System.out.println(e.getMessage());
			e.printStackTrace();

		}
	}//end init

	/**
	 * Applies ZoneAdmin.cfgEnabled: refreshes the enabled-config label and marks the named config
	 * enabled. A null, empty or unknown name clears the Enable button instead. setCfgEnabledText
	 * may first set cfgEnabled to a single space when zoning is off, and " " is not equal to "",
	 * so the lookup still runs.
	 */
	void initActiveCfg()
	{
		String enstr = ZoneAdmin.cfgEnabled;

		setCfgEnabledText();

		if(enstr == null)
		{
			CfgEnableChk.setSelected(false);
			return;
		}

        if(enstr.equals(""))
		{
			CfgEnableChk.setSelected(false);
			return;
		}

		ZConfig cfg = ZAapplet.getZConfig(enstr);

		if(cfg == null)
		{
			CfgEnableChk.setSelected(false);
			return;
        }
        cfg.setState(true);
		return;
	}



	/**
	 * Routes item events; the Save Config check runs on every event, so any combo or radio change
	 * sets ZoneAdmin.saveOnlyFlag again from the Save button's state.
	 */
	public void itemStateChanged(ItemEvent event) {

		Object source = event.getSource();

		//combo box for cfg names list
		if(source == this.CfgNameCB)
		{
			CfgNameCB_itemStateChanged(event);
		}

		//cfg enable checkbox
		if(source == this.CfgEnableChk)
		{
			enableCfg();
		}

		//cfg disable check box
		if(source == this.CfgDisableChk)
		{
			enableCfg();
		}

		//save all cfgs only
 		if(this.CfgSaveChk.isSelected())
		{
  			// saveOnlyFlag is a static field of ZoneAdmin, shared with the rest of the
  			// application.
  			ZoneAdmin.saveOnlyFlag =true;
		}
		else
  			ZoneAdmin.saveOnlyFlag = false;

	}

	/**
	 * Every key press clears the status line before shortcut handling.
	 */
	public void keyPressed(KeyEvent e) {
		ZAapplet.setStatusMessage("");
		this.PanelKeyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	//
	//Refresh Fabric Button Action
	//

	public void refreshTheFabric()
	{
			// Redraws the name server table, has the application reread the fabric data and
			// reports completion, with the wait cursor shown meanwhile.
			ZAapplet.setWaitCursor();

			//causes table model to redraw its contents
			ParentTabPanel.getNsPanel().updateNSTable();

			ZAapplet.readFabricData();

			ZAapplet.setDefaultCursor();

			// Set last, so this message replaces anything written during the read.
			ZAapplet.setStatusMessage("Fabric refresh is complete.");
	}


	//
	//Remove all cfg members from list
	//
	void removeAllCfg()
	{
		this.CfgMemListModel.removeAllElements();
	}



	/**
	 * Removes the selected list entries from the selected config. Each entry is resolved by
	 * trying, in order, a zone through the zones panel's real-name lookup (list entries lack the
	 * slash suffix), then a quick loop, then an FA zone; the first match is removed from both
	 * config and list. Entries that match none of them stay in the list.
	 */
	void removeCfgMembers()
	{
		if (this.CfgNameCB.getItemCount() ==0)
	    {
			ZAapplet.setStatusMessage("Please Create a Config first.");
			return;
	    }

		//---------------
		// check if any zone/ql/fa selected
		//---------------
		Object removelist[] = this.CfgMemList.getSelectedValues();

	    String currentCfgStr = 	(String)this.CfgNameCB.getItemAt(this.CfgNameCB.getSelectedIndex());

		//-------
		// if no cfg selected return
		//-------
	    if (currentCfgStr == null)
	    {
			return;
	    }

	    if (currentCfgStr.equals("") )
        {
        	return;
        }

		//-------
		// if no member selected return
		//-------
		if (removelist == null)
			return;

		if (removelist.length ==0) return;

		// if the curent cfg does not exist return
		ZConfig cfg = ZAapplet.getZConfig(currentCfgStr);
		if (cfg== null)
			return;
		ZoneObj zob = null;
		QloopObj qob = null;
		IpoObj ipob = null;

		for(int j=0; j<removelist.length;j++)
		{
			// find out which zone/ql/fa is selected
			realZoneName = ZAapplet.getZATabPanel().getZonesPanel().getRealZoneName(((String)removelist[j]));

			zob = ZAapplet.getZoneObj(realZoneName);
			qob = ZAapplet.getQloopObj((String)removelist[j]);
			ipob = ZAapplet.getIpoObj((String)removelist[j]);


			if(zob!=null)
			{
			     cfg.removeZone(zob);
				this.CfgMemListModel.removeElement((String)removelist[j]);
			}
			else
			if(qob!=null)
			{
			    cfg.removeQloop(qob);
				this.CfgMemListModel.removeElement((String)removelist[j]);
			}
			else
			if(ipob!=null)
			{
			    cfg.removeIpo(ipob);
				this.CfgMemListModel.removeElement(removelist[j]);
			}//if

		}//for
	}








	/**
	 * Starts the rename flow for the selected config, refusing when it equals
	 * ZoneAdmin.cfgEnabled. The current name is kept in this.cfgname for callBackAction, operation
	 * 2 is recorded, any earlier dialog is disposed and the new one is filled with the current
	 * name.
	 */
	void renameCfg()
	{
		try
		{
			if (this.CfgNameCB.getItemCount() ==0)
	    	{
				ZAapplet.setStatusMessage("Please Create a Config first.");
				return;

    	    }

			this.cfgname =
			  (String)this.CfgNameCB.getItemAt(this.CfgNameCB.getSelectedIndex());

			ZConfig cfg = ZAapplet.getZConfig(cfgname);

			if (cfg == null)
			{
				return;
			}

			if(cfg.equals(ZoneAdmin.cfgEnabled))
			{
				JOptionPane.showMessageDialog(this,"Sorry but you can not rename an enabled Config.\n"+
					"Please disable it first if you do want to rename it.","Error Renaming Config",JOptionPane.ERROR_MESSAGE);
					return;
			}

			// Set only after the checks, so a refused rename leaves the previous operation value
			// in place.
			this.functionSelected = 2;//pressed rename config button

			try
			{
				this.cndlg.dispose();
			}
			catch(Exception e)
			{
			}
			cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet)
						,true,"Enter a new name to Rename Config",
							"Rename Config",ZAapplet.getLocationOnScreen(),this);
			cndlg.setText(this.cfgname);
		}
		catch(Exception e)
		{
			System.out.println("renameCfg Exception:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}//void rename Cfg

	/**
	 * Also run at the end of init: closes the search dialog, applies the enabled config again,
	 * reloads the member list and rebuilds changed tree categories, with the wait cursor shown
	 * meanwhile.
	 */
	public void selected()
	{
		ZAapplet.setWaitCursor();

		ZAapplet.disposeSearchDlg();
		initActiveCfg();
		CfgNameCB_itemChanged();
		InitZoneQL(this.ZQSelTV);

		ZAapplet.setDefaultCursor();
	}

	/**
	 * When ZoneAdmin.isCfgEnabled is false, the shared cfgEnabled is overwritten with a single
	 * space, so the label shows no config name.
	 */
	public void setCfgEnabledText()
	{
		if (ZoneAdmin.isCfgEnabled == false)
			ZoneAdmin.cfgEnabled = " ";

		this.CfgStatusBar1.setText("Enabled config: "+ZoneAdmin.cfgEnabled);
		this.CfgStatusBar1.updateUI();
	}

	/**
	 * Shows "<name> Members" in bold, keeping the label's current font face and size.
	 */
	void setCfgMemListLbl(String cfgName)
	{
		Font tmp = null;

		if(this.CfgMemListLbl != null)
		{
			tmp = this.CfgMemListLbl.getFont();
		}

		Font newFont = null;
		if(tmp != null)
		{
			//make the font bold
			newFont= new Font(tmp.getName(), Font.BOLD, tmp.getSize());
		}
		if(newFont != null)
			this.CfgMemListLbl.setFont(newFont);

		this.CfgMemListLbl.setText(cfgName+" Members");
	}



	public void setCfgSelectionTreeLoaded(boolean v)
	{
		isCfgSelectionTreeLoaded = v;
	}


    /**
     * Alt+B and Enter on a radio button lead here; it applies the Enable button's current state
     * rather than flipping it.
     */
    void toggleEnableChkbox()
    {
		enableCfg();
    }

	/**
	 * Refreshes only the enabled-config label text.
	 */
	void updateEnableChkbox(ZConfig cfg)
	{
		setCfgEnabledText();
	}

	/**
	 * Applies the radio selection to the config states: Enable turns on the config named in
	 * CfgStatusBar, Disable turns off the current enabled config, Save turns it off and sets
	 * saveOnlyFlag. A failure in the Enable path falls back to selecting Save Config.
	 */
	void updateEnableDisableState()
	{
		//enable check box checked: enable the config shown in the status bar

		if(this.CfgEnableChk.isSelected())
		{
			// The text here is what updateStatusBar last wrote.
			String cfgselected = this.CfgStatusBar.getText();
			ZConfig cObj = null;

			cObj = null;
			try
			{
				ZoneAdmin.saveOnlyFlag = false;
				cObj = this.ZAapplet.getZConfig(cfgselected);
				// When the status bar text names no config, the lookup gives no object, the call
				// throws and the catch switches to Save Config.
				cObj.setState(true);
			}
			catch(Exception e)
			{
				this.CfgSaveChk.setSelected(true);
			}
		}

		//disable check box
		if(this.CfgDisableChk.isSelected())
		{
			ZConfig cObj = null;

			cObj = null;
			try
			{
				ZoneAdmin.saveOnlyFlag = false;
				cObj = ZConfig.getEnabledCfg();
				cObj.setState(false);
			}
			catch(Exception e)
			{
			}
		}

		if(this.CfgSaveChk.isSelected())
		{
			try
			{
				// After Save, no config is left enabled.
				ZConfig cObj = ZConfig.getEnabledCfg();
				if(cObj != null)
				{
					cObj.setState(false);
				}
				ZoneAdmin.saveOnlyFlag =true;
			}
			catch(Exception e)
			{
				ZoneAdmin.saveOnlyFlag =true;
			}
		}
		updateStatusBar();
	}//updateEnable/Disable

	/**
	 * Shows the enabled config's name only while Enable is selected; otherwise, or when no config
	 * is enabled, the bar is blank.
	 */
	void updateStatusBar()
	{
		try
		{
			ZConfig cObj = ZConfig.getEnabledCfg();
			if(cObj == null)
			{
				this.CfgStatusBar.setText("");
				return;
			}

			if(this.CfgEnableChk.isSelected())
			{
				this.CfgStatusBar.setText(cObj.toString());
			}
			else
				this.CfgStatusBar.setText("");
		}
		catch(Exception e)
		{
		}
	}//updateStatusBar



//--------------------

	class DragHandler
      implements DragGestureListener
  {
	  	/**
	  	 * Starts a drag from the tree with the TextTransfer payload and a null cursor, which
	  	 * selects the default drag cursor.
	  	 */
	  	public void dragGestureRecognized(
            DragGestureEvent e) {
          e.startDrag(null,
                      transferable,
                      sourceHandler);
        }
  }//class dragHandler



  class DragSourceHandler
      implements DragSourceListener {
		/**
		 * Adds the tree selection when the drag ends with the pointer over the member list; if the
		 * drop handler already added the same members, the list's duplicate check makes this call
		 * change nothing.
		 */
		public void dragDropEnd(DragSourceDropEvent e) {
			if (mouseInTarget){
					addCfgMembers();
		      }
		}
		public void dragEnter(DragSourceDragEvent e) {

      }

      public void dragOver(DragSourceDragEvent e) {
      }

      public void dragExit(DragSourceEvent e) {
      }

      public void dropActionChanged(DragSourceDragEvent e) {
      }
  }


  class DropTargetHandler
      implements DropTargetListener {
		/**
		 * Accepts a drag that offers plain text or string flavor; TextTransfer offers plain text,
		 * so drags from the tree are accepted.
		 */
		public void dragEnter(DropTargetDragEvent e) {
        DataFlavor[] d = e.getCurrentDataFlavors();

        for (int i=0;i<d.length;i++)
		{
          	if (d[i].equals(DataFlavor.plainTextFlavor) ||
              d[i].equals(DataFlavor.stringFlavor))
			  {
              	e.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
              	return;
            }
        }

        e.rejectDrag();
      }

      public void dragExit(DropTargetEvent e) {
      }

      public void dragOver(DropTargetDragEvent e) {
      }

		  /**
		   * Accepts the drop and adds the current tree selection; the members added come from the
		   * tree selection, not from the transferred data.
		   */
		  public void drop(DropTargetDropEvent e) {
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			Transferable t = e.getTransferable();
			DataFlavor[] d = e.getCurrentDataFlavors();

			String remainder = "";

			try
			{

			 	for (int i=0;i<d.length;i++)
			  	{
					if(d[i].equals(DataFlavor.stringFlavor) ||
				  		d[i].equals(DataFlavor.plainTextFlavor))
					{
					 	String s = (String)t.getTransferData(d[i]);
					}
				}

	   			addCfgMembers();

	        }//try
			 catch (Exception x)
			{
		 	 	System.out.println(x.toString());
		 	}

			  try {
            // Tells the drag source the drop has finished; errors here are ignored.
            target.getDropTargetContext().dropComplete(true);
          }
          catch (Exception g) {
          }
        }

      public void dropActionChanged(DropTargetDragEvent e) {
      }
  }


  class TextTransfer
      implements Transferable {

    /**
     * Returns null for every flavor; both drop paths read the tree selection instead.
     */
    public Object getTransferData(DataFlavor flavor)
        throws UnsupportedFlavorException, IOException {
      return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
      DataFlavor[] flavors = new DataFlavor[1];
      flavors[0] = DataFlavor.plainTextFlavor;
      return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
      return (flavor.equals(DataFlavor.plainTextFlavor));
    }
  }


  //tracks whether the mouse is over the config member list
  class MouseHandler
      implements MouseListener {
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Set when the pointer enters the member list and cleared on exit;
     * DragSourceHandler.dragDropEnd reads it.
     */
    public void mouseEntered(MouseEvent e) {
      mouseInTarget = true;
    }

    public void mouseExited(MouseEvent e) {
      mouseInTarget = false;
    }

    public void mouseMove(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
  }

  /**
   * Separate window showing the analysis report in a read-only text area, with an Ok button that
   * hides and disposes it.
   */
  static class analyzeFrame extends JFrame {

	private final AdmCfgPanel owner;

    public analyzeFrame(AdmCfgPanel parent, String analyzestr){
			super();
			owner = parent;
			frameSizeAdjusted = false;
			JScrollPane1 = new javax.swing.JScrollPane();
			JList1 = null;
			JButton1 = new javax.swing.JButton();
			setTitle("Zoning Configuration Analysis");
			getContentPane().setLayout(new BorderLayout());
			// The report text is set once here; the frame offers no way to update it later.
			JList1 = new javax.swing.JTextArea(analyzestr);
			JList1.setEditable(false);
			JList1.setBackground(java.awt.Color.white);
			JList1.setForeground(java.awt.Color.black);

			// This is the content size; addNotify later grows the frame by its insets and any menu
			// bar.
			setSize(549,393);
			JScrollPane1.setOpaque(true);
			getContentPane().add(JScrollPane1, "Center");
			JScrollPane1.getViewport().add(JList1);
			JList1.setFont(new Font("Courier", Font.BOLD, 12));
			JList1.setBounds(0,0,501,309);
			JButton1.setText("Ok");JButton1.setActionCommand("Ok");
			//button panel
			JPanel xx =  new JPanel();
			xx.setLayout(new GridLayout(1,3,15,15));
			JLabel xlbl = new JLabel();

			xx.add(xlbl);
			xx.add(JButton1);
			xx.add(xlbl);
			getContentPane().add(xx, "South");

			SymAction lSymAction = new SymAction();
 			JButton1.addActionListener(lSymAction);
	}



  		boolean frameSizeAdjusted;

		javax.swing.JScrollPane JScrollPane1;
		javax.swing.JTextArea JList1;
		javax.swing.JButton JButton1;

void JButton1_actionPerformed(java.awt.event.ActionEvent event)
{
	this.JButton1_actionPerformed_Interaction1(event);
}

void JButton1_actionPerformed_Interaction1(java.awt.event.ActionEvent event)
{
	try
	{
			this.setVisible(false);this.dispose();
	}catch(Exception e)
	{
	}
}

  /**
   * Sends the Ok button's action on to the close handler.
   */
  class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == JButton1)
				JButton1_actionPerformed(event);
		}
	}


 /**
  * Runs when the native window is created: grows the frame by its insets and any menu bar height
  * so the content keeps the 549x393 size set earlier. frameSizeAdjusted keeps later addNotify
  * calls from growing it again.
  */
 public void addNotify() {
	// Read before super.addNotify, since the insets are only known once the native window exists.
	Dimension size = getSize();
	super.addNotify();
	if (frameSizeAdjusted)
	    return;
	frameSizeAdjusted = true;
	// Adjust size of frame according to the insets and menu bar
	Insets insets = getInsets();
	javax.swing.JMenuBar menuBar = getRootPane ().getJMenuBar ();
	int menuBarHeight = 0;
	if (menuBar != null)
	    menuBarHeight = menuBar.getPreferredSize ().height;
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
			+ size.height + menuBarHeight);
    }

   public void setVisible(boolean b)
   {
	// Every time it is shown, the frame moves to 50,50 on screen.
	if (b) setLocation(50, 50);
	super.setVisible(b);
    }

  }//analyze Frame ie class


}
