/*
 * Edits the QuickLoops kept by the ZoneAdmin applet: a combo box picks one loop, the left list
 * shows the switches that are neither Ulysses nor terminator switches, and the right list shows
 * the chosen loop's members. Buttons, Alt-key shortcuts, Enter on a focused button, and drags from
 * the left list onto the right one all lead to the same add, remove, create, delete and rename
 * methods. Those methods change the QloopObj objects in the applet's vector and the two list
 * models together. Create and rename open a name dialog that answers through callBackAction, with
 * functionSelected telling which action the text belongs to. Every name added or removed is also
 * appended to static vectors on ZoneAdmin, and init must run after the constructor before the
 * panel shows anything.
 */
package com.obroren.web.zoningview;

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
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class AdmQlPanel extends JPanel
										implements ActionListener, KeyListener, ListSelectionListener, ItemListener
{
	/**
	 * Source of all shared data: the QuickLoop, switch, alias, zone and config vectors, plus
	 * lookups by name, WWN and domain.
	 */
	ZoneAdmin ZAapplet;
	ZAdminTabPanel ParentTabPanel;

	JLabel ZQlNameLbl = new JLabel();
	/**
	 * Replaced by a new instance each time InitQlList runs, so code must always read this field
	 * rather than keep a reference to an older combo box.
	 */
	JComboBox QlNameCB = new JComboBox();

	JButton QlCreateBtn = new JButton();
	JButton QlDeleteBtn = new JButton();
	JButton QlRenameBtn = new JButton();
	
	JLabel ActiveQlNameLbl = new JLabel();
	
	JList QlSwSelList = new JList();
	/**
	 * Holds the toString text of each switch; addQlMembers later parses the domain back out of
	 * these strings with getSdDomain.
	 */
	DefaultListModel QlSwSelListModel = new DefaultListModel();
	JScrollPane QlSwSelListSP = new JScrollPane();
	JLabel QlSwListLbl = new JLabel();
	JLabel QlMemListLbl = new JLabel();

	JList QlMemList = new JList();
	/**
	 * Holds display strings only: either a SwitchDom's text or a WWN followed by UNKNOWN.
	 * removeQlMembers works back from these strings to the loop's members.
	 */
	DefaultListModel QlMemListModel = new DefaultListModel();
	JScrollPane QlMemListSP = new JScrollPane();

	DragSource source = new DragSource();	
	/**
	 * Makes the member list a drop target when the field is set up; init also calls
	 * setActive(true) on it.
	 */
	DropTarget target = new DropTarget(QlMemList, DnDConstants.ACTION_COPY_OR_MOVE, new DropTargetHandler(), true);

	/**
	 * Advertises a text flavor so drags can start. The drop code does not use its data: members
	 * are always taken from the current selection in the switch list.
	 */
	TextTransfer transferable = new TextTransfer();
	DragSourceHandler sourceHandler = new DragSourceHandler();
	MouseHandler mouseHandler = new MouseHandler();

	/**
	 * Set while the pointer is over the member list, by MouseHandler; a drag that ends while it is
	 * false adds nothing through dragDropEnd.
	 */
	boolean mouseInTarget = false;

	JButton searchBtn = new JButton();
	JButton QlAddMemBtn = new JButton();
	JButton QlRemoveMemBtn = new JButton();
	JButton QlAddOtherMemBtn = new JButton();
	JTextField QlStatusBar = new JTextField();

	/**
	 * Set to true once InitQlSwSelList has filled the switch list; other classes read or reset it
	 * through the getter and setter.
	 */
	boolean isQlSelectionTreeLoaded = false;
	/**
	 * Mode of the open dialog, read by callBackAction: 1 create, 2 rename, 3 add Domain-Port, 0
	 * none. Each mode is set before its dialog opens and is set back to 0 when the dialog is
	 * closed from callBackAction.
	 */
	int functionSelected = 0;
	/**
	 * Name of the loop that rename or delete acts on, captured when that action starts. Several
	 * methods declare a local qlname that hides this field.
	 */
	String qlname = null;
	/**
	 * The one open create or rename dialog; createQl and renameQl dispose it before opening a new
	 * one, and callBackAction closes it through CancelButtonAction.
	 */
	CreateNameDlg cndlg = null;
	wwn_swportDlg cndlgWwn = null;

	// To avoid loop between the processing value Change
	int globalSelection = 0;
	/**
	 * Values of globalSelection that record which list started the current selection change; 0
	 * means neither.
	 */
	final int SELECTION__LISTBOX = 1;
	final int MEMBER__LISTBOX = 2;
	
	/**
	 * Suffix added to a WWN whose switch cannot be found. It must match the literal that
	 * DrawQlMemList appends, or removeQlMembers will not recognise those entries.
	 */
	public static final String UNKNOWN = "(Unknown)";

	/**
	 * Stores the two references and turns off the layout manager; no components exist until init
	 * places them at fixed pixel bounds.
	 */
	public AdmQlPanel(ZoneAdmin parent, ZAdminTabPanel ztp) {
		ZAapplet = parent;
		ParentTabPanel = ztp;
		this.setLayout( null );
	}

	/**
	 * Rebuilds the member list from qlo; a null qlo leaves the list as it was. If the loop holds
	 * as many switches as WWNs, the switch objects are shown directly. Otherwise each WWN is
	 * looked up again. For example, with 3 WWNs and 2 switches, a WWN "W1" with no matching switch
	 * shows as "W1(Unknown)".
	 */
	void DrawQlMemList(QloopObj qlo)
	{
		if(qlo == null) return;

		QlMemListModel.removeAllElements();
		
		Vector wwn_mems = qlo.getQlWwnMember();
		Vector sd_mems = qlo.getQlSwMember();
		
		SwitchDom sd;
		Object temp = null;
		
		// members whose switch is not known are shown as WWN followed by "(Unknown)"
		if (wwn_mems.size() == sd_mems.size())
		{
			// Equal counts are taken to mean every WWN has its switch, so no per-WWN lookup is
			// done.
			for (int x = 0; x < sd_mems.size(); x++)
				QlMemListModel.addElement((sd_mems.elementAt(x)).toString());
		} 
		else
		{
			for (int x = 0; x < wwn_mems.size(); x++)
			{
				sd = ZAapplet.getSwitchDomWwn(wwn_mems.elementAt(x).toString());
				String str;
				if (sd == null) 
				{
					str = new String(wwn_mems.elementAt(x).toString() + "(Unknown)");
				}
				else
					str = new String(sd.toString());
				QlMemListModel.addElement(str);
			}
		}
		QlMemList.updateUI();
	}

	/**
	 * Rebuilds the combo box with the first loop selected.
	 */
	void InitQlList()
	{
		int bookMark = 0;
		InitQlList(bookMark);
	}

	/**
	 * Builds a new combo box from the applet's loop vector and selects the entry at bookmark,
	 * which must be below the loop count. Rename passes the current index, which stays in range
	 * because renaming does not change the count.
	 */
	void InitQlList(int bookmark)
	{
		// Removes the old combo box first, so only the new one occupies these bounds.
		remove(QlNameCB);

		int n = ZAapplet.getQlsVector().size();
		QloopObj[] qlos = new QloopObj[n];
		String[] qlnames = new String[n];
		// Copies the vector in order, so each combo index equals the same loop's index in the
		// vector.
		ZAapplet.getQlsVector().copyInto(qlos);

		for(int x = 0; x < n; x++)
			qlnames[x] = (qlos[x]).toString();

		QlNameCB = new JComboBox(qlnames);
		QlNameCB.setFont(ZoneAdmin.getDefaultFont());

		add(QlNameCB);
		QlNameCB.setBounds(105, 8, 132, 25);
		QlNameCB.setToolTipText("QLoop names.");
		QlNameCB.setBackground(Color.white);
		QlNameCB.setForeground(Color.black);
		QlNameCB.addItemListener(this);
		QlNameCB.addKeyListener(this);
		// An empty combo box cannot take index 0, so selection and redraw are skipped when there
		// are no loops.
		if(QlNameCB.getItemCount() > 0)
		{
			QlNameCB.setSelectedIndex(bookmark);
			// A combo box built from an array already has item 0 selected, so selecting 0 fires no
			// item event; this explicit call makes sure the member list is redrawn.
			QlNameCB_itemChanged();
		}
		QlNameCB.updateUI();
	}

	/**
	 * Only clears the member list; the qlo argument is not read.
	 */
	void InitQlMemList(QloopObj qlo)
	{
		QlMemListModel.removeAllElements();
	}

	/**
	 * Appends to the switch list without clearing it; selected() clears the model before calling
	 * this.
	 */
	void InitQlSwSelList()
	{
		isQlSelectionTreeLoaded = true;
		Enumeration et = ZAapplet.getSwitchesVector().elements();
		SwitchDom swd;
		while(et.hasMoreElements())
		{
			swd = (SwitchDom)et.nextElement();
			if((swd.isUlyssesSw() == false) && (swd.isTerminatorSw() == false))
			{
				QlSwSelListModel.addElement(swd.toString());
			}
		}
	}

	/**
	 * Alt plus a letter runs an action no matter which component has focus. Enter runs the action
	 * of the button the key event came from. Each handled key is consumed, and any exception is
	 * swallowed.
	 */
	void PanelKeyPressed(KeyEvent e)
	{
		Object srce = e.getSource();
		try
		{
			char nchar = e.getKeyChar();

			if(e.isAltDown() && (nchar == 'M' || nchar == 'm'))
			{e.consume(); addQlMembers();}
			else if(e.isAltDown() && (nchar == 'R' || nchar == 'r'))
			{e.consume(); removeQlMembers();}
			else if(e.isAltDown() && (nchar == 'S' || nchar == 's'))
			{e.consume(); ZAapplet.callSearchJList(QlSwSelList, QlSwSelListModel);}
			else if(e.isAltDown() && (nchar == 'T' || nchar == 't'))
			{e.consume(); createQl();}
			else if(e.isAltDown() && (nchar == 'E' || nchar == 'e'))
			{e.consume(); deleteQl();}
			else if(e.isAltDown() && (nchar == 'N' || nchar == 'n'))
			{e.consume(); renameQl();}
			else if(nchar == KeyEvent.VK_ENTER)
			{
				// Enter arrives as the character '\n', which equals VK_ENTER (10), so this
				// comparison of a char with a key code matches it.
				e.consume();
				if(srce == QlCreateBtn)
					createQl();
				else if(srce == QlDeleteBtn)
					deleteQl();
				else if(srce == QlRenameBtn)
					renameQl();
				else if(srce == searchBtn)
					ZAapplet.callSearchJList(QlSwSelList, QlSwSelListModel);
				else if(srce == QlAddMemBtn)
					addQlMembers();
				else if(srce == QlAddOtherMemBtn)
					addOtherMembers();
				else if(srce == QlRemoveMemBtn)
					removeQlMembers();
			}
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * Reads the selected name, makes the member label bold with that name, and redraws its
	 * members. With no loops the label goes back to its default text. Errors are only printed.
	 */
	void QlNameCB_itemChanged()
	{
		try
		{
			if(QlNameCB.getItemCount() > 0)
			{
				String qlname = (String)QlNameCB.getItemAt(QlNameCB.getSelectedIndex());
				setQlMemListLbl(qlname);
				DrawQlMemList(ZAapplet.getQloopObj(qlname));
			}
			if(QlNameCB.getItemCount() == 0)
				QlMemListLbl.setText("QuickLoop Members");
		}
		catch(Exception ex)
		{
			System.out.println("AdmQlPanel/QlNameCB_itemChanged Exception:"+ex);
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Runs for both the deselect and the select event of a change, so the member list is redrawn
	 * twice per pick.
	 */
	void QlNameCB_itemStateChanged(ItemEvent e)
	{
		QlNameCB_itemChanged();
	}

	/**
	 * Clears the status line, then sends the event to the action of whichever control fired it.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		Object source = evt.getSource();
		ZAapplet.setStatusMessage("");
	
		if(source == QlAddMemBtn)
			addQlMembers();
		else if(source == searchBtn)
			ZAapplet.callSearchJList(QlSwSelList, QlSwSelListModel);
		else if(source == QlRemoveMemBtn)
			removeQlMembers();
		else if(source == QlAddOtherMemBtn)
			addOtherMembers();
		else if(source == QlCreateBtn)
			createQl();
		else if(source == QlDeleteBtn)
			deleteQl();
		else if(source == QlRenameBtn)
			renameQl();
		else if(source == QlSwSelList)
			addQlMembers();
	}
	
	/**
	 * Needs at least one loop. Opens the Domain-Port dialog in mode 3; its text comes back through
	 * callBackAction.
	 */
	void addOtherMembers()
	{
		if(QlNameCB.getItemCount() == 0)
		{
			ZAapplet.setStatusMessage("Please Create a Qloop first.");
			return;
		}

		functionSelected = 3;

		try
		{
			String str = "Enter Domain,Port value";
			String title = "Add Domain-Port";
			cndlgWwn = new wwn_swportDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, str,
														title, ZAapplet.getLocationOnScreen(), this);
			cndlgWwn.setFromQloopPanel(true);
		}
		catch(Exception ex)
		{
			System.out.println("AdmQlPanel/ addOtherMembers Exception:"+ex);
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Adds the switches selected in the left list to the selected loop. The loop gets the
	 * SwitchDom, its WWN, and a display string. Returns quietly when there is no loop name, no
	 * selection, or no matching QloopObj. The button, Alt+M, Enter, a drop and the end of a drag
	 * all reach this method.
	 */
	void addQlMembers()
	{
	
		if(QlNameCB.getItemCount() == 0)
		{
			ZAapplet.setStatusMessage("Please Create a Qloop first.");
			return;
		}


		Object objs[] = QlSwSelList.getSelectedValues();
		String qlname = (String)QlNameCB.getItemAt(QlNameCB.getSelectedIndex());

		if(qlname == null)
			return;
		if(qlname.equals(""))
			return;
		if(objs == null)
			return;
		if(objs.length == 0)
			return;

		QloopObj qlo = ZAapplet.getQloopObj(qlname);

		if(qlo == null)
			return;

		String st;
		SwitchDom sd;
		QloopObj qlox;
		String wwn;

		for(int x = 0; x < objs.length; x++)
		{
			st = (String)objs[x];
			// The domain comes from the text between the first '_' and the last '('; for example,
			// "core_3(x)" gives 3.
			sd = ZAapplet.getSwitchDom(getSdDomain(st));
			wwn = sd.getWwn();
			qlox = ZAapplet.getQloopObj(sd.getWwn());

			// Duplicates are detected by display string. Because of this check, the drop handler
			// and dragDropEnd can both call this method for one drag without adding a switch
			// twice.
			if(!QlMemListModel.contains(st))
			{
				qlo.addSD(sd);
				qlo.addWWN(wwn);
				QlMemListModel.addElement(st);
			}
		}
	}

	/**
	 * Receives the text typed in the open dialog and acts according to functionSelected. Empty
	 * text cancels. In create and rename, a name that is already taken leaves the dialog open with
	 * an error message. Exceptions are printed and leave the mode as it was.
	 */
	void callBackAction(String decStr)
	{	
		Object objSd = null;
		try
		{
			if(functionSelected == 1)
			{
				if(decStr.equals(""))
				{
					cndlg.CancelButtonAction();
					cndlg = null;
					functionSelected = 0;
					return;
				}
				else
				{
					QloopObj qlo = new QloopObj(decStr);
					// Uniqueness is checked with the applet's lookup by name; the new QloopObj is
					// only stored when no loop has that name.
					if(ZAapplet.getQloopObj(decStr) == null)
					{
						ZAapplet.getQlsVector().addElement(qlo);
						QlNameCB.addItem(qlo.toString());
						// Selecting the new item fires item events that redraw the member list;
						// the new loop is empty, and the list is cleared again below anyway.
						QlNameCB.setSelectedItem(qlo.toString());
						
						// Records the new name in the three static added-name vectors on
						// ZoneAdmin.
						ZoneAdmin.qloopAdded.addElement(decStr);
						ZoneAdmin.qloopAddedAlias.addElement(decStr);
						ZoneAdmin.qloopAddedCfg.addElement(decStr);
						
						InitQlMemList(qlo);
						setQlMemListLbl(qlo.toString());
						cndlg.CancelButtonAction();
						functionSelected = 0;
						cndlg = null;
						return;
					}
					else
					{
						String errst = "A QuickLoop with the name "+decStr+" already exists.";
						cndlg.setStatusMessage(errst);
						return;
					}
				}
			}
			else if(functionSelected == 3)
			{

				// Mode 3 handles the Domain-Port dialog: empty text closes that dialog and resets
				// the mode to 0.
				String wwn = decStr;

				if(wwn.equals(""))
				{
					cndlgWwn.CancelButtonAction();
					cndlgWwn = null;
					functionSelected = 0;
					return;
				}

				if(wwn == null)
				{
					cndlgWwn.CancelButtonAction();
					cndlgWwn = null;
					functionSelected = 0;
					return;
				}

				if(wwn.equals(""))
				{
					cndlgWwn.CancelButtonAction();
					cndlgWwn = null;
					functionSelected = 0;
					return;
				}

				QlMemListModel.contains(wwn);
				return;
			}
			else if(functionSelected == 2)
			{
				// Uses the name captured in renameQl, not the current combo text.
				QloopObj qlo = ZAapplet.getQloopObj(qlname);

				// Keeping the same name counts as a cancel; otherwise the lookup below would find
				// the loop itself and report it as a duplicate.
				if(decStr.equals("") || decStr.equals(qlname))
				{
					cndlg.CancelButtonAction();
					cndlg = null;
					functionSelected = 0;
					return;
				}
				if(ZAapplet.getQloopObj(decStr) == null)
				{
					qlo.setName(decStr);
					// The combo box shows each loop's toString, so it is rebuilt at the same index
					// to show the new name.
					InitQlList(QlNameCB.getSelectedIndex());
					cndlg.CancelButtonAction();
					cndlg = null;
					functionSelected = 0;
					// A rename is recorded as removing the old name and adding the new one, in
					// each of the three vector pairs.
					ZoneAdmin.qloopRemoved.addElement(qlname);
					ZoneAdmin.qloopRemovedAlias.addElement(qlname);
					ZoneAdmin.qloopRemovedCfg.addElement(qlname);
					
					ZoneAdmin.qloopAdded.addElement(decStr);
					ZoneAdmin.qloopAddedAlias.addElement(decStr);
					ZoneAdmin.qloopAddedCfg.addElement(decStr);
					
					// Tells other code that the zone member tree must be rebuilt, then renames
					// references to the loop inside every alias and zone.
					ZoneAdmin.updateZonesMemberTree = true;
					if (ZAapplet.getAliasVector().size()>0)
					{
						AliasObj element;
						Enumeration et = ZAapplet.getAliasVector().elements();	
						while(et.hasMoreElements())
						{
							element = (AliasObj)et.nextElement();
							element.renameQloopInAlias(qlname, decStr);
						}
					}
					if (ZAapplet.getZonesVector().size() > 0)
					{
						ZoneObj element;
						Enumeration et = ZAapplet.getZonesVector().elements();
						while(et.hasMoreElements()) 
						{
							element = (ZoneObj)et.nextElement();
							element.renameQloopInZone(qlname, decStr);
						}
					}
					return;
				}
				else
				{
					String errst = "A QuickLoop with the name "+decStr+" already exists.";
					cndlg.setStatusMessage(errst);
					return;
				}
			}
		}
		catch(Exception ex)
		{
			System.out.println("AdmQlPanel callBackAction Exception:"+ex);
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Opens the create dialog in mode 1. The name comes back through callBackAction.
	 */
	void createQl()
	{
		functionSelected = 1;

		try
		{
			// Closes any earlier dialog; on the first call cndlg is null and the resulting
			// exception is ignored.
			cndlg.dispose();
		}
		catch(Exception ex)
		{
		}

		try
		{
			String str = "Enter QuickLoop Name to create";
			String title = "Create QuickLoop";
			cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, str,
														title, ZAapplet.getLocationOnScreen(), this);
		}
		catch(Exception ex)
		{
			System.out.println("AdmQlPanel/ CreateQl Exception:"+ex);
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * After a yes in the confirm dialog, removes the selected loop from the combo box and the
	 * applet vector and records its name as removed. It then asks every config, zone and alias to
	 * drop this QloopObj. Finally it selects the first remaining loop, or clears the member list
	 * if none are left.
	 */
	void deleteQl()
	{
		try
		{
			if(QlNameCB.getItemCount() == 0)
			{
				ZAapplet.setStatusMessage("Please Create a Qloop first.");
				return;
			}

			AliasObj element;
			ZoneObj element2;

			// Stores the name in the field, not a local, so it stays available after the dialog.
			qlname = (String)QlNameCB.getItemAt(QlNameCB.getSelectedIndex());
			QloopObj qlo = ZAapplet.getQloopObj(qlname);

			if(qlo == null)
				return;

			String str = "Do you want to delete QuickLoop "+qlname+" ?\n";
			str = str+"Note: This QuickLoop will be removed from corresponding configurations.";

			if(JOptionPane.showConfirmDialog(ZAapplet.getRootPane(), str,
							"Confirm QuickLoop Delete", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
			{
				QlNameCB.removeItemAt(QlNameCB.getSelectedIndex());
				ZAapplet.getQlsVector().removeElement(qlo);
				
				ZoneAdmin.qloopRemoved.addElement(qlname);
				ZoneAdmin.qloopRemovedAlias.addElement(qlname);
				ZoneAdmin.qloopRemovedCfg.addElement(qlname);

			// Runs after the loop has left the applet vector; each config, zone and alias is given
			// the same object to remove.
			Enumeration et = ZAapplet.getCfgsVector().elements();
			ZConfig element3;
			while(et.hasMoreElements()) 
			{
				element3 = (ZConfig)et.nextElement();
				element3.removeQloop(qlo);
			}
			
			et = ZAapplet.getZonesVector().elements();
			while(et.hasMoreElements()) 
			{
				element2 = (ZoneObj)et.nextElement();
				element2.removeQL(qlo);
			}
			
			
			et = ZAapplet.getAliasVector().elements();
			while(et.hasMoreElements()) 
			{
				element = (AliasObj)et.nextElement();
				element.removeAliObject(qlo);
				}
				
				// Redraws the first remaining loop's members; when none remain, the member list
				// and its label are reset.
				if(QlNameCB.getItemCount() != 0)
				{
					QlNameCB.setSelectedIndex(0);
					QlNameCB_itemChanged();
					return;
				}
				else if(QlNameCB.getItemCount() == 0)
				{
					QlNameCB.removeAllItems();
					removeAllQl();
					QlMemListLbl.setText("QuickLoop Members");
					return;
				}
				return;
			}
		}
		catch(Exception e)
		{
			System.out.println("QlDel: "+e);
		}
	}

	public boolean getQlSelectionTreeLoaded()
	{
		return isQlSelectionTreeLoaded;
	}

	/**
	 * Returns -1 when the string has no '_' or no '('. For "core_3(x)", '_' is at 4 and '(' at 6,
	 * so substring(5, 6) gives "3". Text between them that is not a number makes parseInt throw
	 * NumberFormatException.
	 */
	int getSdDomain(String qlm)
	{
		String name = qlm;
		int n = name.indexOf('_');
		if(n < 0)
			return(n);
		int m = name.lastIndexOf('(');
		if(m < 0)
			return(m);
		return Integer.parseInt(name.substring(n + 1, m));
	}


	/**
	 * Returns the text from the last occurrence of uStr, for example "(Unknown)" from
	 * "W1(Unknown)". Throws when uStr is absent, because the start index would be -1.
	 */
	public String getUnknownStr(String s, String uStr) {
	    return s.substring(s.lastIndexOf(uStr));
	}

	/**
	 * Returns the text before the first occurrence of uStr, for example "W1" from "W1(Unknown)".
	 */
	public String getWwnStr(String s, String uStr) {
	    return s.substring(0, s.indexOf(uStr));
	}

	
	/**
	 * Places every control at a fixed position in a 610 by 510 area, fills the combo box, and
	 * wires the drag and drop, mouse, selection, action and key listeners. It then either loads
	 * the lists through selected() or hides the panel when showonlyns is set. Any failure is
	 * printed, and the panel may be left partly built.
	 */
	public void init()
	{
		try
		{
			this.setBounds(0, 0, 610, 510);

			ZQlNameLbl.setFont(ZoneAdmin.getDefaultFont());
			ZQlNameLbl.setText("QuickLoop Name");
			add(ZQlNameLbl);
			ZQlNameLbl.setBounds(5, 8, 99, 25);

			QlNameCB.setFont(ZoneAdmin.getDefaultFont());

			add(QlNameCB);
			QlNameCB.setBounds(105, 8, 132, 25);
			QlNameCB.setToolTipText("QLoop names.");
			QlNameCB.setBackground(Color.white);
			QlNameCB.setForeground(Color.black);
			// InitQlList removes the combo box set up just above and adds a new, filled one in the
			// same place.
			InitQlList();
			QlCreateBtn.setFont(ZoneAdmin.getDefaultFont());
			QlCreateBtn.setToolTipText("Create a QuickLoop.");
			QlCreateBtn.setText("Create Qloop");
			add(QlCreateBtn);
			QlCreateBtn.setBounds(250, 8, 120, 25);
			QlCreateBtn.setMnemonic('t');

			QlDeleteBtn.setFont(ZoneAdmin.getDefaultFont());
			QlDeleteBtn.setToolTipText("Delete the selected QuickLoop.");
			QlDeleteBtn.setText("Delete Qloop");
			add(QlDeleteBtn);
			QlDeleteBtn.setBounds(371, 8, 120, 25);
			QlDeleteBtn.setMnemonic('e');

			QlRenameBtn.setFont(ZoneAdmin.getDefaultFont());
			QlRenameBtn.setToolTipText("Rename the selected QuickLoop.");
			QlRenameBtn.setText("Rename Qloop");
			add(QlRenameBtn);
			QlRenameBtn.setBounds(482, 8, 120, 25);
			QlRenameBtn.setMnemonic('n');

			QlSwSelList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			QlSwSelList.setModel(QlSwSelListModel);
			QlSwSelList.setToolTipText("QuickLoop member selection list.");

			QlSwSelList.setBounds(0, 0, 212, 247);
			QlSwSelListSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			QlSwSelListSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			QlSwSelListSP.getViewport().add(QlSwSelList);
			QlSwSelList.setBackground(Color.white);
			QlSwSelList.setForeground(Color.black);
			QlSwSelList.setFont(new Font("Dialog", 0, 12));
			QlSwSelListSP.setBounds(5,70,215,250);
			add(QlSwSelListSP);
			QlSwListLbl.setText("Switch Selection List");
			QlSwListLbl.setHorizontalAlignment(SwingConstants.CENTER);
			add(QlSwListLbl);
			QlSwListLbl.setBounds(5,40,215,27);

			QlMemListLbl.setText("QuickLoop Members");
			QlMemListLbl.setHorizontalAlignment(SwingConstants.CENTER);
			add(QlMemListLbl);
			QlMemListLbl.setBounds(345,40,215,27);

			QlMemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// A component can have only one parent, so adding the list to the viewport below moves
			// it out of the panel and into the scroll pane.
			add(QlMemList);
			QlMemList.setModel(QlMemListModel);
			QlMemList.setToolTipText("QuickLoop member creation list.");

			QlMemList.setBounds(0, 0, 212, 247);
			QlMemListSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			QlMemListSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			QlMemListSP.getViewport().add(QlMemList);
			QlMemList.setBackground(Color.white);
			QlMemList.setForeground(Color.black);
			QlMemList.setFont(new Font("Dialog", 0, 12));
			QlMemListSP.setBounds(357,70,215,250);
			add(QlMemListSP);

			searchBtn.setFont(ZoneAdmin.getDefaultFont());
			searchBtn.setToolTipText("Search for a switch name, WWN, Alias, Zone, or QuickLoop in the Member Selection List.");
			searchBtn.setText("<Search Mem");
			add(searchBtn);
			searchBtn.setBounds(225, 65, 130, 27);
			searchBtn.setMnemonic('S');

			QlAddMemBtn.setFont(ZoneAdmin.getDefaultFont());
			QlAddMemBtn.setToolTipText("Add/Drag QuickLoop(s) from the Member Selection List to the Member list.");
			QlAddMemBtn.setText("Add Mem>");
			add(QlAddMemBtn);
			QlAddMemBtn.setBounds(225, 116, 130, 27);
			QlAddMemBtn.setMnemonic('M');

			QlRemoveMemBtn.setFont(ZoneAdmin.getDefaultFont());
			QlRemoveMemBtn.setToolTipText("Remove QuickLoop(s) from the member list.");
			QlRemoveMemBtn.setText("<Remove Mem");
			add(QlRemoveMemBtn);
			QlRemoveMemBtn.setBounds(225, 167, 130, 27);
			QlRemoveMemBtn.setMnemonic('R');

			QlAddOtherMemBtn.setFont(ZoneAdmin.getDefaultFont());
			QlAddOtherMemBtn.setToolTipText("Adds a any QuickLoop to the member list.");
			QlAddOtherMemBtn.setText("Add Other>");
			QlAddOtherMemBtn.setBounds(225, 218, 130, 27);
			QlAddOtherMemBtn.setMnemonic('O');

			// Tracks whether the pointer is over the member list, for
			// DragSourceHandler.dragDropEnd.
			QlMemList.addMouseListener(mouseHandler);
			target.setActive(true);
			Toolkit tk;
			tk = Toolkit.getDefaultToolkit();
			try
			{
				// Lets drags start on the switch list. If the recognizer class cannot be loaded,
				// only a message is printed and dragging is not available.
				tk.createDragGestureRecognizer(Class.forName("java.awt.dnd.MouseDragGestureRecognizer").asSubclass(java.awt.dnd.DragGestureRecognizer.class),
											source, QlSwSelList, DnDConstants.ACTION_COPY_OR_MOVE, new DragQlHandler());
			}
			catch(ClassNotFoundException ee)
			{
				System.out.println("AdmQlPanel/Recognizer class not found.");
			}

			// Both lists report selection changes to valueChanged, which keeps a selection in only
			// one list at a time.
			QlSwSelList.addListSelectionListener(this);
			QlMemList.addListSelectionListener(this);
			searchBtn.addActionListener(this);
			QlAddMemBtn.addActionListener(this);
			QlAddOtherMemBtn.addActionListener(this);
			QlRemoveMemBtn.addActionListener(this);
			QlCreateBtn.addActionListener(this);
			QlDeleteBtn.addActionListener(this);
			QlRenameBtn.addActionListener(this);
			addKeyListener(this);
			searchBtn.addKeyListener(this);
			QlAddMemBtn.addKeyListener(this);
			QlAddOtherMemBtn.addKeyListener(this);
			QlRemoveMemBtn.addKeyListener(this);
			QlCreateBtn.addKeyListener(this);
			QlDeleteBtn.addKeyListener(this);
			QlRenameBtn.addKeyListener(this);
			QlSwSelList.addKeyListener(this);
			QlMemList.addKeyListener(this);
			if (ZAapplet.showonlyns == false)
				selected();
			else
				setVisible(false);
		}
		catch(Exception e)
		{
			System.out.println("*** AdmQlPanel/init() Exception:"+e);
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Only events from the current combo box are handled.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		if(e.getSource() == QlNameCB)
			QlNameCB_itemStateChanged(e);
	}

	/**
	 * Clears the status line on every key press before handling shortcuts.
	 */
	public void keyPressed(KeyEvent e)
	{
		ZAapplet.setStatusMessage("");
		PanelKeyPressed(e);
	}

	public void keyReleased(KeyEvent e)
	{
	}


	public void keyTyped(KeyEvent e)
	{
	}

	void removeAllQl()
	{
		QlMemListModel.removeAllElements();
	}

	/**
	 * Removes the selected member strings from the loop and the list. A string that resolves to a
	 * known switch removes both the SwitchDom and its WWN. A string with no matching switch is
	 * removed only when it ends in UNKNOWN; its WWN is the text before the marker.
	 */
	void removeQlMembers()
	{
		if(QlNameCB.getItemCount() == 0)
		{
			ZAapplet.setStatusMessage("Please Create a Qloop first.");
			return;
		}

		Object objs[] = QlMemList.getSelectedValues();
		String qlname = (String)QlNameCB.getItemAt(QlNameCB.getSelectedIndex());

		if(qlname == null)
			return;
		if(qlname.equals(""))
			return;
		if(objs == null)
			return;
		if(objs.length == 0)
			return;

		QloopObj qlo = ZAapplet.getQloopObj(qlname);

		if(qlo == null) 
			return;

		String st;
		SwitchDom sd;
		String wwn;

		for(int x = 0; x < objs.length; x++)
		{
			st = (String)objs[x];
			// A string such as "W1(Unknown)" has no '_', so getSdDomain returns -1 for it.
			sd = ZAapplet.getSwitchDom(getSdDomain(st));
			// members without a known switch are listed as WWN + "(Unknown)"
			if(sd == null)
			{
				if (getUnknownStr(st,"(Unknown)").equals(UNKNOWN)) 
				{
					wwn = getWwnStr(st, UNKNOWN);				
					qlo.removeWWN(wwn);
					QlMemListModel.removeElement(st);
				}
			}
			else 
			{
				wwn = sd.getWwn();
				qlo.removeSD(sd);
				qlo.removeWWN(wwn);
				QlMemListModel.removeElement(st);
			}
		}
	}

	/**
	 * Captures the selected name, disposes any open dialog, and opens the rename dialog in mode 2
	 * with the current name filled in.
	 */
	void renameQl()
	{
		if(QlNameCB.getItemCount() == 0)
		{
			ZAapplet.setStatusMessage("Please Create a Qloop first.");
			return;
		}
		functionSelected = 2;
		try
		{
			qlname = (String)QlNameCB.getItemAt(QlNameCB.getSelectedIndex());
			try
			{
				cndlg.dispose();
			}
			catch(Exception ne) { }
			String str = "Enter a new name to Rename QuickLoop";
			String title = "Rename QuickLoop";
			cndlg = new CreateNameDlg(ZoneAdmin.getAppletParentFrame(ZAapplet), true, str,
				title, ZAapplet.getLocationOnScreen(), this);
			cndlg.setText(qlname);
		}
		catch(Exception ex)
		{
			System.out.println("renameQl Exception:"+ex);
			System.out.println(ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Shows a wait cursor while it closes the search dialog, refills the switch list from scratch
	 * and redraws the selected loop's members.
	 */
	public void selected() {
		ZAapplet.setWaitCursor();
		ZAapplet.disposeSearchDlg();
		QlSwSelListModel.removeAllElements();
		InitQlSwSelList();
		QlNameCB_itemChanged();
		ZAapplet.setDefaultCursor();
	}

	/**
	 * Makes the member label bold at its current size and shows it as "<name> Members".
	 */
	void setQlMemListLbl(String st)
	{
		Font oldFtlbl = null;
		
		if(QlMemListLbl != null)
			oldFtlbl = QlMemListLbl.getFont();

		Font newfnt = null;
		if(oldFtlbl != null)
			newfnt = new Font(oldFtlbl.getName(), Font.BOLD, oldFtlbl.getSize());

		if(newfnt != null)
			QlMemListLbl.setFont(newfnt);

		QlMemListLbl.setText(st+" Members");
	}

	public void setQlSelectionTreeLoaded(boolean qlsel)
	{
		isQlSelectionTreeLoaded = qlsel;
	}

	/**
	 * The first event from a list while the state is 0 claims the state for that list and clears
	 * the other list. Events from the other list are then ignored, so that clearing cannot clear
	 * back. The next event from the list that claimed the state sets it to 0 again. For example, a
	 * click in the left list while the right list has a selection goes from 0 to 1 and clears the
	 * right list; the right list's event is ignored.
	 */
	public void valueChanged(ListSelectionEvent lse)
	{
		Object src = lse.getSource();	
		if (src == QlSwSelList)
		{
			if (this.globalSelection == 0)
			{
				this.globalSelection = SELECTION__LISTBOX;	
				QlMemList.clearSelection();
			}
			else if(this.globalSelection == SELECTION__LISTBOX)
				this.globalSelection = 0;
		}
		else if (src == QlMemList)
		{
			if (this.globalSelection == 0)
			{
				this.globalSelection = MEMBER__LISTBOX;	
				QlSwSelList.clearSelection();
			}
			else if(this.globalSelection == MEMBER__LISTBOX)
				this.globalSelection = 0;
		}
	}

	/**
	 * Offers only plain text; getTransferData returns no data.
	 */
	class TextTransfer implements Transferable
	{
		public Object getTransferData(DataFlavor flvr)
			throws UnsupportedFlavorException, IOException
		{
			return null;
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			DataFlavor[] newFlvrs = new DataFlavor[1];
			newFlvrs[0] = DataFlavor.plainTextFlavor;
			return newFlvrs;
		}

		public boolean isDataFlavorSupported(DataFlavor flvr)
		{
			return(flvr.equals(DataFlavor.plainTextFlavor));
		}
	}

	/**
	 * Starts the drag with the default cursor; the shared sourceHandler is told when it ends.
	 */
	class DragQlHandler implements DragGestureListener
	{
		public void dragGestureRecognized(DragGestureEvent dge)
		{
			dge.startDrag(null, transferable, sourceHandler);
		}
	}

	class DragSourceHandler implements DragSourceListener
	{
		/**
		 * Adds the selected switches when the drag ends with the pointer over the member list.
		 */
		public void dragDropEnd(DragSourceDropEvent dsde)
		{
			if(mouseInTarget)
			{
				addQlMembers();
			}
		}

		public void dragEnter(DragSourceDragEvent dsde) {}

		public void dragExit(DragSourceEvent dse) {}

		public void dragOver(DragSourceDragEvent dsde) {}

		public void dropActionChanged(DragSourceDragEvent dsde) {}
	}

	class DropTargetHandler implements DropTargetListener
	{
		/**
		 * Accepts the drag when any offered flavor is text; otherwise rejects it.
		 */
		public void dragEnter(DropTargetDragEvent dtde)
		{
			DataFlavor[] flvrs = dtde.getCurrentDataFlavors();
			for(int i = 0; i < flvrs.length; i++)
			{
				if(flvrs[i].equals(DataFlavor.plainTextFlavor) || flvrs[i].equals(DataFlavor.stringFlavor))
				{
					dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
					return;
				}
			}
			dtde.rejectDrag();
		}

		public void dragExit(DropTargetEvent dte) {}

		public void dragOver(DropTargetDragEvent dtde) {}

		public void dropActionChanged(DropTargetDragEvent dtde) {}	

		/**
		 * Accepts the drop, reads any text payload, and then adds members from the switch list's
		 * current selection; the payload is not used to choose them. Any error is printed, and the
		 * drop is reported complete through the target's context whether or not adding worked.
		 */
		public void drop(DropTargetDropEvent dtde)
		{
   		dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			Transferable transferable = dtde.getTransferable();
			DataFlavor[] flvrs = dtde.getCurrentDataFlavors();

			// any objects that may be dropped on the target
			String str = "";
			try
			{
				for(int i=0; i<flvrs.length; i++)
				{
					if(flvrs[i].equals(DataFlavor.stringFlavor) || flvrs[i].equals(DataFlavor.plainTextFlavor))
					{
						str = (String)transferable.getTransferData(flvrs[i]);
					}
				}
				addQlMembers();
			}
			catch(Exception e)
			{
				System.out.println(e.toString());
			}
			try
			{
				target.getDropTargetContext().dropComplete(true);
			}
			catch(Exception e1) {}
		}
	}

	class MouseHandler implements MouseListener
	{
		/**
		 * Together with mouseExited, keeps mouseInTarget up to date for the member list this
		 * handler is registered on.
		 */
		public void mouseEntered(MouseEvent me)
		{
			mouseInTarget = true;
		}

		public void mouseExited(MouseEvent me)
		{
			mouseInTarget = false;
		}

		public void mouseClicked(MouseEvent e) {}
		public void mouseMove(MouseEvent e) {}
		public void mousePressed(MouseEvent e) {}
		public void mouseReleased(MouseEvent e) {}
	}
}
