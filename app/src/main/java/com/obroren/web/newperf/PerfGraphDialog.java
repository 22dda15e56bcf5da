/*
 * Presents a modal list of performance graph entries (PerfGraphData), and lets the user add, edit,
 * remove and save them before they are pushed to the switch through the owning ConfigPanel. The
 * caller supplies the Vector through updateList, and add, edit and remove change that same Vector
 * in place. Add picks a graph id from a popup whose items depend on switch capabilities, then
 * opens the entry dialog for that id. Each entry dialog reports back through a PerfListener
 * callback, and the list is changed only when the dialog says its input validated. While the
 * dialog is open, the context's switch-status dialog is suppressed, and every closing path resets
 * that flag. The nested GraphSelectDialog offers the same choices as a plain list and maps list
 * positions back to graph ids.
 */
package com.obroren.web.newperf;

import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.hc.SwType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PerfGraphDialog extends JDialog
	implements
		ActionListener,
		ListSelectionListener,
		PerfConstants,
		KeyListener
{
	/**
	 * Button labels double as the action commands that actionPerformed compares against, so
	 * renaming a label also changes which branch runs.
	 */
	private static final String SAVE			= "Save",
								EDIT			= "Edit",
								ADD				= "Add",
								REMOVE			= "Remove",
								CANCEL			= "Cancel";

	private JList				m_list			= null;
	/**
	 * The caller's Vector, stored by reference in updateList; it stays null until then, so
	 * modifyButtonState and the button handlers need updateList to have run first.
	 */
	private Vector				m_listData		= null;
	private PerfContext			context;
	/**
	 * Built lazily on the first Add and then reused, so its items reflect the switch data as it
	 * was at that moment.
	 */
	private JPopupMenu			m_popup			= null;

	private JButton				editBtn, removeBtn, saveBtn, addBtn,
								cancelBtn;
	private ConfigPanel			cfgPanel;

	@SuppressWarnings("unused")
	private boolean				modalFlag		= false;

	public PerfGraphDialog(ConfigPanel parent, PerfContext context, String title)
	{
		// With no owner frame and modal set to true, showing this dialog blocks the caller until
		// the dialog is hidden.
		super((JFrame) null, title, true);
		this.context = context;
		this.cfgPanel = parent;

		getContentPane().setLayout(new BorderLayout());
		JPanel cp = new JPanel();
		cp.setLayout(new GridLayout(1, 6, 3, 3));
		getContentPane().add(cp, BorderLayout.SOUTH);

		saveBtn = new JButton(SAVE);
		cp.add(saveBtn);
		editBtn = new JButton(EDIT);
		cp.add(editBtn);
		addBtn = new JButton(ADD);
		cp.add(addBtn);
		removeBtn = new JButton(REMOVE);
		cp.add(removeBtn);
		cancelBtn = new JButton(CANCEL);
		cp.add(cancelBtn);

		m_list = new JList();
		JScrollPane jsp = new JScrollPane();
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jsp.getViewport().add(m_list);

		m_list.setBackground(Color.white);
		m_list.setForeground(Color.black);
		m_list.setFont(new Font("Dialog", Font.PLAIN, 12));

		getContentPane().add(jsp, BorderLayout.CENTER);

		JLabel label = new JLabel("Please select a Graph that you wish to edit:");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		getContentPane().add(label, BorderLayout.NORTH);

		setSize(545, 280);

		cancelBtn.addActionListener(this);
		editBtn.addActionListener(this);
		addBtn.addActionListener(this);
		removeBtn.addActionListener(this);
		saveBtn.addActionListener(this);

		m_list.addListSelectionListener(this);

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				cleanUp();
			}
		});

		// Edit and Remove both act on the selection, so they start disabled until updateList or a
		// list selection enables them.
		editBtn.setEnabled(false);
		removeBtn.setEnabled(false);

		// Paired with the false reset in cleanUp and in the successful path of doSave; a new
		// closing path that skips both would leave the status dialog suppressed.
		context.setSupressCheckSwitchStatusDlg(true);

		m_list.addKeyListener(this);
		editBtn.addKeyListener(this);
		removeBtn.addKeyListener(this);
		saveBtn.addKeyListener(this);
		addBtn.addKeyListener(this);
		cancelBtn.addKeyListener(this);
	} // end of PerfGraphDialog

	 public void keyPressed(KeyEvent event) {
		
		 try {
		// The key char is compared with the Escape code, so only Escape closes the dialog; every
		// other key returns at once.
		if ( event.getKeyChar()  != KeyEvent.VK_ESCAPE) {
			return;
		}
		cleanUp();
		}
		catch(Exception e) {
			// ignored
		}
	 }
	 
	 public void keyReleased(KeyEvent event) { }
	 public void keyTyped(KeyEvent event) { }

	/**
	 * The list shares the given Vector rather than a copy, so later adds and removes are visible
	 * to the caller. The first entry is selected when the list is not empty, which enables the
	 * buttons through valueChanged.
	 */
	public void updateList(Vector listData)
	{
		Debug.print("list size = " + listData.size());
		m_listData = listData;
		m_list.setListData(m_listData);

		if (m_listData.size() > 0) {
			m_list.setSelectedIndex(0);
		}
	} // end of updateList

	public void valueChanged(ListSelectionEvent e)
	{
		Debug.print("valueChanged");
		modifyButtonState();
	} // end of valueChanged

	///////////////////////////////////////////////////////////////////////////
	// public methods here                                                   //
	///////////////////////////////////////////////////////////////////////////
	public void modifyButtonState()
	{
		int selectedIndex = m_list.getSelectedIndex();
		// With no selection, Save is disabled as well, so an empty canvas list cannot be saved
		// from this dialog.
		if (m_listData.size() == 0 || selectedIndex < 0) {
			removeBtn.setEnabled(false);
			editBtn.setEnabled(false);
			saveBtn.setEnabled(false);
			return;
		}
		removeBtn.setEnabled(true);
		saveBtn.setEnabled(true);

		Debug.print("modify button, selected index = " + selectedIndex);
		// Edit is allowed for graph ids 0 and 2 through 15. For example, id 1 or any id above 15
		// leaves Edit disabled, matching editGraph, which has no case for those ids.
		PerfGraphData pgd = (PerfGraphData) m_listData.get(selectedIndex);
		int graphId = pgd.getGraphId();
		switch (graphId)
		{
			case 0 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
			case 10 :
			case 11 :
			case 12 :
			case 13 :
			case 14 :
			case 15 :
				editBtn.setEnabled(true);
				break;
			default :
				editBtn.setEnabled(false);
				break;
		}
	} // end of modifyButtonState

	public void cleanUp()
	{
		setVisible(false);
		dispose();
		context.setSupressCheckSwitchStatusDlg(false);
	} // end of cleanUp

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		Debug.print("action event = " + command);

		// popup menu items carry the title of the graph to add
		if (e.getSource() instanceof JMenuItem) {
			for (int i = 0; i <= 18; ++i) {
				if (command.equals(REPORT_TITLE[i])) {
					try {
						addGraph(i);
					} catch (IllegalStateException ise) {
						handleIllegalStateException(ise);
					} catch (Exception ex) {
						JOptionPane.showMessageDialog(this,
								"Failed to add " + REPORT_TITLE[i] + " Graph",
								"", JOptionPane.ERROR_MESSAGE);
					}
					// Returning after a title match stops the menu command from also being
					// compared against the button commands below.
					return;
				}
			} // end of for - each switch graph title
		}

		if (command.equals(CANCEL)) {
			cleanUp();
		}
		else if (command.equals(SAVE)) {
			Debug.print("save");
			doSave();
		}
		else if (command.equals(REMOVE)) {
			doRemove();
		}
		else if (command.equals(ADD)) {
			// The limit of 8 is checked only here, before the popup is shown; addGraph itself does
			// not check the count.
			if (m_listData.size() >= 8) {
				String msg = "You can only display a maximum of 8 performance \n";
				msg += "graphs simultaneously. In order to add a new \n";
				msg += "graph, please remove an already existing graph.\n";
				JOptionPane
						.showConfirmDialog(
								this,
								msg,
								"Message",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.PLAIN_MESSAGE,
								null);

				return;
			}
			if (m_popup == null) {
				m_popup = createPopupMenu();
			}
			// The popup is anchored at the top-left of the content pane, not at the Add button.
			m_popup.show(getContentPane(), 0, 0);
		}
		else if (command.equals(EDIT)) {
			// Edit is enabled only with a selection, so the index is non-negative here. It is set
			// again after editing so that the edited row stays selected once the entry dialog
			// closes.
			int selectedIndex = m_list.getSelectedIndex();
			PerfGraphData pgd = (PerfGraphData) m_listData
					.elementAt(selectedIndex);
			try {
				editGraph(pgd);
			} catch (IllegalStateException ise) {
				handleIllegalStateException(ise);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this,
						"Failed to modify " + REPORT_TITLE[pgd.getGraphId()]
								+ " Graph", "", JOptionPane.ERROR_MESSAGE);
			}
			m_list.setSelectedIndex(selectedIndex);
		}
	} // end of actionPerformed

	private void createMenuItem(JPopupMenu popup, int item)
	{
		// The item text is also its action command, which actionPerformed maps back to a graph id
		// through REPORT_TITLE.
		JMenuItem mi = new JMenuItem(REPORT_TITLE[item]);
		mi.addActionListener(this);
		popup.add(mi);
	} // end of createMenuItem

	private JPopupMenu createPopupMenu()
	{
		JPopupMenu popup = new JPopupMenu();
		SwitchData sd = context.getSwitchData();
		
		JMenuItem mi;
		// On operating systems whose name does not start with Win, a blank first item is added.
		// Its command matches no title and no button command, so choosing it does nothing.
		if (!context.getOSName().startsWith("Win")) {
			mi = new JMenuItem("  ");
			mi.setSize(20, 20);
			popup.add(mi);
		}
		
		createMenuItem(popup, 0);
		createMenuItem(popup, 1);
		
		if (sd.isSwitchChassisBased()) {
			createMenuItem(popup, 15);
		}
		createMenuItem(popup, 2);
		createMenuItem(popup, 4);
		createMenuItem(popup, 5);
		createMenuItem(popup, 8);

		// The second group of graphs needs all three conditions: hardware type 2, a switch type
		// other than REDHEAD, and a performance license. Id 9 additionally needs ALPA CRC error
		// count support.
		if (sd.getHardwareType() == 2
				&& sd.getHardwareCapWrapper().getSwType() != SwType.REDHEAD
				&& sd.getPerfLicense())
		{
			popup.addSeparator();

			createMenuItem(popup, 3);
			createMenuItem(popup, 6);
			createMenuItem(popup, 10);
			createMenuItem(popup, 11);
			createMenuItem(popup, 12);
			createMenuItem(popup, 13);
			createMenuItem(popup, 14);
			createMenuItem(popup, 7);

			if (sd.isAlpaCrcErrCntSupported()) {
				createMenuItem(popup, 9);
			}
		}

		return popup;
	} // end of createPopupMenu

	private void doRemove()
	{
		int selectedIndex = m_list.getSelectedIndex();
		// Remove is enabled only with a selection, so the index is valid here.
		m_listData.removeElementAt(selectedIndex);

		int listSize = m_listData.size();
		// Keeps the selection on a row after the last row is removed. For example, removing index
		// 2 from a list of 3 leaves size 2, so the selection moves to index 1. Removing the only
		// entry gives -1, and modifyButtonState then disables the buttons.
		if (selectedIndex > listSize - 1) {
			selectedIndex = listSize - 1;
		}
		Debug.print("select index = " + selectedIndex);
		m_list.setSelectedIndex(selectedIndex);
		m_list.updateUI();

		modifyButtonState();
	} // end of doRemove

	private void doSave()
	{
		Debug.print("do save");

		// show message dialog after save
		cfgPanel.setSelectedCanvasData(m_listData);
		try {
			cfgPanel.myApply();
			
			// The dialog closes and the suppress flag is reset only after myApply returns without
			// throwing, and only then is the success message shown.
			dispose();
			setVisible(false);
			context.setSupressCheckSwitchStatusDlg(false);
			context.showResponse(cfgPanel, "Message",
					"Canvas data successfully saved to the switch.");
			
		} 
		
		catch (IllegalStateException ise) { 
			
			// A switch-status failure closes the dialog inside handleIllegalStateException. Any
			// other failure shows an error and leaves the dialog open, so the user can retry.
			handleIllegalStateException(ise);
		}

		catch (Exception e) {
			context.showError(cfgPanel, "Error",
					"Failed to save canvas data to the switch.");
		}

	} // end of doSave

	private void handleIllegalStateException(IllegalStateException ise)
	{
		// The dialog is closed before the switch status is examined, whatever the exception
		// message is.
		cleanUp();
		String msg = ise.getMessage();
		if (msg.equals("SWITCH_STATUS_UNKNOWN")) {
			// For an unknown status, the switch is checked again, and the connection is treated as
			// lost only when that check returns 1. A bad status is treated as lost without
			// checking again.
			switch (SwitchHAMonitor.checkSwitchStatus()) {
				case 1 :
					context.handleConnectionLost();
					break;
				default :
					break;
			}
		}
		else if (msg.equals("SWITCH_STATUS_BAD")) {
			context.handleConnectionLost();
		}
	} // end of handleIllegalStateException

	public void selectLast()
	{
		int listSize = m_listData.size();
		// On an empty list this passes -1, and modifyButtonState then disables the buttons because
		// the list size is zero.
		m_list.setSelectedIndex(listSize - 1);
		modifyButtonState();
	} // end of selectLast

	
	/**
	 * Ids with extra parameters open an entry dialog, and the new entry is appended only in its
	 * callback, once the dialog reports validated input. The default case covers ids 1, 2, 5, 7
	 * and 8 and any unlisted id; it appends a bare entry at once, with no dialog.
	 */
	public void addGraph(final int refId) throws Exception
	{
		switch(refId)
		{
		case 0:
		case 4:
		case 12:
		case 13:
		case 14:{
			final PerfDataEntryDlg dlg = new PerfDataEntryDlg(this, context,
					refId, false);
			dlg.setPerfListener(new PerfListener() {

				public void perfActionPerformed()
				{
					if(dlg.getValidated()){
						// A new PerfGraphData is built from refId plus the slot and port read from
						// the dialog, then appended at the end of the shared list.
						PerfGraphData pgd = new PerfGraphData(refId);
						pgd.setSlot(dlg.getSlot());
						pgd.setPort(dlg.getPort());
						m_listData.addElement(pgd);
						m_list.updateUI();
						modifyButtonState();
					}
				}
				
			});

			dlg.setVisible(true);
		}
			break;
		case 3:{
			final SidDidDlg dlg = new SidDidDlg(this, context, false);
			dlg.setPerfListener(new PerfListener() {
				public void perfActionPerformed(){
					if (dlg.getValidated()) {
						PerfGraphData pgd = new PerfGraphData(refId);
						pgd.setSlot(dlg.getSlot());
						pgd.setPort(dlg.getPort());
						pgd.setSid(dlg.getSidString());
						pgd.setDid(dlg.getDidString());
						pgd.setRef(dlg.getSidDidRef());
						m_listData.addElement(pgd);
						m_list.updateUI();
						modifyButtonState();
					}
				}
				
			});
			dlg.setVisible(true);
			}
			break;
		case 6:
		case 10:
		case 11:{
			final ScsiLunDlg dlg = new ScsiLunDlg(this, context, refId, false);
			dlg.setPerfListener(new PerfListener() {
				public void perfActionPerformed(){
					if (dlg.getValidated()) {
						PerfGraphData pgd = new PerfGraphData(refId);
						pgd.setSlot(dlg.getSlot());
						pgd.setPort(dlg.getPort());
						pgd.setLun(dlg.getLunString());
						m_listData.addElement(pgd);
						m_list.updateUI();
						modifyButtonState();
					}
				}
				
			});
			
			dlg.setVisible(true);
			}
			break;
		case 9 : {
			final AlpaDlg dlg = new AlpaDlg(this, context, false);
			dlg.setPerfListener(new PerfListener() {
				public void perfActionPerformed(){
					if (dlg.getValidated()) {
						PerfGraphData pgd = new PerfGraphData(refId);
						pgd.setSlot(dlg.getSlot());
						pgd.setPort(dlg.getPort());
						pgd.setAlpa(dlg.getAlpa());
						m_listData.addElement(pgd);
						m_list.updateUI();
						modifyButtonState();
					}
				}
				
			});
			
			dlg.setVisible(true);
			}
			break;
		case 15 :{
			final SlotDlg dlg = new SlotDlg(this, context, false);
			dlg.setPerfListener(new PerfListener() {
				public void perfActionPerformed() {
					if (dlg.getValidated()) {
						PerfGraphData pgd = new PerfGraphData(refId);
						pgd.setSlot(dlg.getSlot());
						m_listData.addElement(pgd);
						m_list.updateUI();
						modifyButtonState();
					}
				}

			});
			dlg.setVisible(true);
			}
			break;
		default:{

			PerfGraphData pgd = new PerfGraphData(refId);
			m_listData.addElement(pgd);
			m_list.updateUI();
			modifyButtonState();
		}
		}
	}
	
	private void editGraph(final PerfGraphData pgd) throws Exception
	{
		// Each case fills its dialog with the entry's current values and changes the same
		// PerfGraphData object in place when the dialog validates, so nothing is appended or
		// replaced. Ids with no case, such as 1, do nothing.
		final int refId = pgd.getGraphId();
		switch (refId) {
			case 0 :
			case 4 :
			case 12 :
			case 13 :
			case 14 : {
				final PerfDataEntryDlg dlg = new PerfDataEntryDlg(this, context,
						refId, true);
				setSlotPort(dlg, pgd);
				
				dlg.setPerfListener(new PerfListener() {

					public void perfActionPerformed() {
						if(dlg.getValidated()){
							pgd.setSlot(dlg.getSlot());
							pgd.setPort(dlg.getPort());
							m_list.updateUI();
						}

					}

				});

				dlg.setVisible(true);
			}
				break;

			case 2 :
			case 5 :
			case 7 :
			case 8 :
				{
				// Ports-list graphs are not prefilled from the entry here; the dialog is built
				// only from the graph id.
				final PortsSelectionDlg dlgPortsConfig = new PortsSelectionDlg(this, context,
						refId, true);
				dlgPortsConfig.setPerfListener(new PerfListener() {
						public void perfActionPerformed(){
						if (dlgPortsConfig.getValidated()) {
							pgd.setPortList(dlgPortsConfig.getPortList());
							m_list.updateUI();
						}
					}
				
				});
				dlgPortsConfig.setVisible(true);
			}
				break;
			case 3 : {
				final SidDidDlg dlg = new SidDidDlg(this, context, true);
				setSlotPort(dlg, pgd);
				dlg.setSid(pgd.getSid());
				dlg.setDid(pgd.getDid());
				dlg.setPerfListener(new PerfListener() {

					public void perfActionPerformed() {
						if (dlg.getValidated()) {
							pgd.setSlot(dlg.getSlot());
							pgd.setPort(dlg.getPort());
							pgd.setSid(dlg.getSidString());
							pgd.setDid(dlg.getDidString());
							pgd.setRef(dlg.getSidDidRef());
							m_list.updateUI();
						}
					}

				});

				dlg.setVisible(true);
			}
				break;
			case 6 :
			case 10 :
			case 11 : {
				final ScsiLunDlg dlg = new ScsiLunDlg(this, context, refId, true);
				setSlotPort(dlg, pgd);
				dlg.setLunString(pgd.getLun());
				dlg.setPerfListener(new PerfListener() {
					public void perfActionPerformed(){
						if (dlg.getValidated()) {
							pgd.setSlot(dlg.getSlot());
							pgd.setPort(dlg.getPort());
							pgd.setLun(dlg.getLunString());
							m_list.updateUI();
						}
					}

				});
				dlg.setVisible(true);
			}
				break;
			case 9 : {
				final AlpaDlg dlg = new AlpaDlg(this, context, true);
				setSlotPort(dlg, pgd);
				dlg.setAlpa(pgd.getAlpa());
				dlg.setPerfListener(new PerfListener() {

					public void perfActionPerformed() {
						if (dlg.getValidated()) {
							pgd.setSlot(dlg.getSlot());
							pgd.setPort(dlg.getPort());
							pgd.setAlpa(dlg.getAlpa());
							m_list.updateUI();
						}
					}

				});
				dlg.setVisible(true);
			}
				break;
			case 15 :{
				final SlotDlg dlg = new SlotDlg(this, context, true);
				setSlotPort(dlg, pgd);
				dlg.setPerfListener(new PerfListener() {
					public void perfActionPerformed() {
						if (dlg.getValidated()) {
							pgd.setSlot(dlg.getSlot());
							m_list.updateUI();
						}
					}

				});

				dlg.setVisible(true);
			}
			
			break;

		} // end of switch
	} // end of editGraph

	/**
	 * The other entry dialogs are passed in here as well, so they must all be PerfDataEntryDlg
	 * subtypes. Examples: slot 2 and port 5 give "2,5"; slot 0 and port 5 give "5"; slot 3 and
	 * port -1 give "3". A slot of 0 or less with a negative port leaves the field untouched.
	 */
	private void setSlotPort(PerfDataEntryDlg dlg, PerfGraphData pgd)
	{
		int slot = pgd.getSlot();
		int port = pgd.getPort();
		
		if (slot > 0 && port >= 0) {
			dlg.setPortField(slot + "," + port);
		} 
		else if (slot > 0) {
			dlg.setPortField(String.valueOf(slot));
		} 
		else if (port >= 0) {
			dlg.setPortField(String.valueOf(port));
		}
	} // end of setSlotPort

	/////////////////////////////////////////////////////////////
	// Add Graph                                               //
	/////////////////////////////////////////////////////////////
	static class GraphSelectDialog extends JDialog implements ActionListener,
			KeyListener
	{
		private JList				list;
		private int					selectedId;
		private boolean				validated;
		private JButton				okBtn, cancelBtn;
		private final int			indexTable[];
		private final int			indexTableForTerm[];
		private final PerfGraphDialog owner;

		public GraphSelectDialog(PerfGraphDialog owner, JDialog parent)
		{
			super(parent, "Add graph", true);
			this.owner = owner;
			this.validated = false;
			// list position -> graph id
			indexTable = new int[] {
					0, 1, 15,
					2, 4, 5,
					8, 3, 6,
					10, 11, 12,
					13, 14, 7, 9};
			
			indexTableForTerm = new int[] {
					0, 1, 2,
					4, 5, 8,
					3, 6, 10, 11,
					12, 13, 14, 7, 9};

			Container cp = getContentPane();
			cp.setLayout(new BorderLayout());
			cp.add(new JLabel("Select a graph to add to the canvas:"),
					BorderLayout.NORTH);

			JScrollPane jsp = new JScrollPane();
			list = new JList(buildListData());
			list.setSelectedIndex(0);
			jsp.getViewport().add(list);
			cp.add(jsp, BorderLayout.CENTER);

			JPanel btnPanel = new JPanel();
			okBtn = new JButton("OK");
			okBtn.addActionListener(this);
			cancelBtn = new JButton("Cancel");
			cancelBtn.addActionListener(this);
			btnPanel.add(okBtn);
			btnPanel.add(cancelBtn);
			cp.add(btnPanel, BorderLayout.SOUTH);

			list.addKeyListener(this);
			okBtn.addKeyListener(this);
			cancelBtn.addKeyListener(this);
			
		} // end of GraphSelectDialog

		private Vector buildListData()
		{
			// The entries and their order must stay in step with createPopupMenu and the two index
			// tables. The last group is added only under the same three conditions as the popup,
			// and here id 9 is not checked for ALPA support.
			SwitchData sd = owner.context.getSwitchData();

			Vector newList = new Vector();

			newList.add(REPORT_TITLE[0]);
			newList.add(REPORT_TITLE[1]);
			if (sd.isSwitchChassisBased()) {
				newList.add(REPORT_TITLE[15]);
			}
			newList.add(REPORT_TITLE[2]);
			newList.add(REPORT_TITLE[4]);
			newList.add(REPORT_TITLE[5]);
			newList.add(REPORT_TITLE[8]);
			if (sd.getHardwareType() == 2
					&& sd.getHardwareCapWrapper().getSwType() != SwType.REDHEAD
					&& sd.getPerfLicense())
			{
				newList.add(REPORT_TITLE[3]);
				newList.add(REPORT_TITLE[6]);
				newList.add(REPORT_TITLE[10]);
				newList.add(REPORT_TITLE[11]);
				newList.add(REPORT_TITLE[12]);
				newList.add(REPORT_TITLE[13]);
				newList.add(REPORT_TITLE[14]);
				newList.add(REPORT_TITLE[7]);
				newList.add(REPORT_TITLE[9]);
			}
			return newList;
		} // end of buildListData

		public void actionPerformed(ActionEvent e)
		{
			if (e.getSource() == okBtn) {
				list.getSelectedIndex();
				// The table is chosen from the context's own chassis check, whereas the list
				// contents come from the SwitchData chassis check.
				if (owner.context.isSwitchChassisBased()) {
					selectedId = indexTable[list.getSelectedIndex()];
				}
				else {
					selectedId = indexTableForTerm[list.getSelectedIndex()];
				}
				// Only OK sets validated. Cancel just closes, leaving validated false and
				// selectedId unchanged.
				validated = true;
			}
			dispose();
			setVisible(false);
		} // end of actionPerformed

		public boolean getValidated()
		{
			return validated;
		}

		public int getSelectedId()
		{
			return selectedId;
		}

		public void keyPressed(KeyEvent event) {
			
			 try {
			if ( event.getKeyChar()  != KeyEvent.VK_ESCAPE) {
				return;
			}
			 // The Escape press is consumed so that it does not also reach the parent dialog's
			 // Escape handling, which would close that dialog too.
			 event.consume();
			dispose();
			setVisible(false);
			}
			catch(Exception e) {
				// ignored
			}
		 }
		 
		 public void keyReleased(KeyEvent event) { }
		 public void keyTyped(KeyEvent event) { }
		
	} // end of inner class GraphSelectDialog

} // end of class PerfGraphDialog
