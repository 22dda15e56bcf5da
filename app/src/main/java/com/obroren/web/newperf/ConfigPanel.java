/*
 * Lists the performance canvases held by a ConfigDoc and lets the user load, edit, copy or remove
 * one, or close the window. setPanelFromDoc fills m_listData from the doc, and the JList shows
 * that same Vector, so a row index and an m_listData index name the same canvas. Copy and Remove
 * change m_listData and then call myApply. If apply fails, the doc is rebuilt from the backup that
 * updateDoc took, and the list is refilled from it. Close and Escape dispose the frame passed to
 * setParentFrame, so that must be called first.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class ConfigPanel extends DocPanel
{
	private static String LOAD = "Load";
	private static String EDIT = "Edit";
	private static String COPY = "Copy";
	private static String REMOVE = "Remove";
	private static String CLOSE = "Close";

	private JFrame m_parent;
	private JList m_list;
	private Vector m_listData;

	private JButton m_loadBtn;
	private JButton m_editBtn;
	private JButton m_copyBtn;
	private JButton m_removeBtn;
	private JButton m_closeBtn;

	/**
	 * Both builders must run before the key listeners are added, since they create m_list and the
	 * buttons. Each component gets its own Escape handler, so the key works whichever one has
	 * focus.
	 */
	public ConfigPanel()
	{
		this.setLayout(new BorderLayout());
		this.add(getCenterPanel(), BorderLayout.CENTER);
		this.add(getSouthPanel(), BorderLayout.SOUTH);		
		
		m_list.addKeyListener(new KeyListenerImp(this));
		m_loadBtn.addKeyListener(new KeyListenerImp(this));
		m_editBtn.addKeyListener(new KeyListenerImp(this));
		m_copyBtn.addKeyListener(new KeyListenerImp(this));
		m_removeBtn.addKeyListener(new KeyListenerImp(this));
		m_closeBtn.addKeyListener(new KeyListenerImp(this));
	}
	private JPanel getCenterPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		m_list = new JList();
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_list.setFont(new Font("Courier", Font.BOLD, 12));
		m_list.addMouseListener(
			new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (e.getClickCount() == 2)
						doEdit();
				}
			});
			
		JScrollPane spane = new JScrollPane();
		spane.setViewportView(m_list);
		panel.add(spane, BorderLayout.CENTER);
		JLabel label = new JLabel("Canvas Name                                             Description");
		// As the column header view, the label stays fixed while the rows scroll vertically, and
		// it moves with them horizontally.
		spane.setColumnHeaderView(label);
		return panel;
	}
	private JPanel getSouthPanel()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		m_loadBtn = new JButton(LOAD);
		panel.add(m_loadBtn);
		m_loadBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doLoad();
				}
			});
			
		m_editBtn = new JButton(EDIT);
		panel.add(m_editBtn);
		m_editBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doEdit();
				}
			});
			
		m_copyBtn = new JButton(COPY);
		panel.add(m_copyBtn);
		m_copyBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doCopy();
				}
			});

		m_removeBtn = new JButton(REMOVE);
		panel.add(m_removeBtn);
		m_removeBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doRemove();
				}
			});
			
		m_closeBtn = new JButton(CLOSE);
		panel.add(m_closeBtn);
		m_closeBtn.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					doClose();
				}
			});
		return panel;
	}
	
	/**
	 * Does nothing when no row is selected. setButtonState disables Load when nothing is selected.
	 */
	final void doLoad()
	{
		final PerfFrame pFrame = (PerfFrame) getContext().getFrame();
		int idx = m_list.getSelectedIndex();
		if (idx < 0)
			return;
		final PerfCanvasData pcd = (PerfCanvasData) m_listData.get(idx);
		// Load stays disabled until the waiting thread below sees no graphs still loading, so a
		// second click cannot start another load in the meantime.
		m_loadBtn.setEnabled(false);
				
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		pFrame.loadAllGraphs(pcd.getGraphData());
		// Polls once a second on its own thread so the event thread stays free. An interrupt is
		// ignored and polling continues. The title, button and cursor are then restored on the
		// event thread through invokeLater.
		Thread thr = new Thread(new Runnable()
			{
				public void run()
				{
					// wait until all graphs of the canvas have been loaded
					while (pFrame.getGraphLoadingCount() > 0)
					{						
						try{ Thread.sleep(1000); } catch (InterruptedException e){}
					}
					SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								pFrame.setTitle("Performance Monitor " + ConfigPanel.this.getContext().getSwitchData().getSwitchName()  + " (Canvas : " + pcd.getName() + " )");
								m_loadBtn.setEnabled(true);
								setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						});
				}
			});
		thr.start();
		Debug.print("do load");
	}
	
	
	private void doEdit()
	{
		Debug.print("do edit");
		// get the current selected name, retrieve the data
		PerfCanvasData canvasData = (PerfCanvasData) m_list.getSelectedValue();
		if (canvasData == null)
			return;
		String title = "Performance Monitor Canvas: " + canvasData.getName();
		// The dialog is handed this panel; setSelectedCanvasData is what writes a graph Vector
		// back onto the selected canvas.
		PerfGraphDialog pgd = new PerfGraphDialog(this, getContext(), title);
		pgd.updateList(canvasData.getGraphDataInVector());
		pgd.setVisible(true);
	}
	
	private void doCopy()
	{
		Debug.print("do copy");
		if (m_list.getSelectedIndex() < 0)
			return;
		ConfigDoc doc = (ConfigDoc) getDoc();
		String selectedName = getSelectedName();
		
		SaveDialog saveDialog = new SaveDialog(doc, 1, selectedName, (PerfFrame) this.getContext().getFrame());
		saveDialog.setVisible(true);
		if (saveDialog.getValidated())
		{
			Debug.print("selected name is " + selectedName);
			// Cloned from the doc by the selected name and then renamed, so the source canvas
			// keeps its own name and description.
			PerfCanvasData pcd = (PerfCanvasData) doc.getCanvas(selectedName).clone();
			pcd.setName(saveDialog.getName());
			pcd.setDescription(saveDialog.getDesc());
		    // A negative index means no canvas has the new name, so the copy is appended.
		    // Otherwise the doc position is used directly as an m_listData index and that element
		    // is replaced. Example: if "cpu" is at 2, element 2 is replaced and the size stays the
		    // same.
		    int index = doc.isInProfile(saveDialog.getName()); 
			Debug.print("remove index = " + index);
			if (index < 0)
				m_listData.add(pcd);
			else
			{
				m_listData.removeElementAt(index);
				m_listData.insertElementAt(pcd, index);
			}
		try {
			// myApply reloads the list from the doc, so the copy is found again by its name rather
			// than by its old row.
			myApply();
			// update all the GUI accordingly
			selectCanvas(saveDialog.getName());
		} catch (IllegalStateException ise) {
			String ex = ise.getMessage();
			// SWITCH_STATUS_GOOD shows an error dialog and SWITCH_STATUS_BAD calls
			// handleConnectionLost. Any other message shows nothing.
			if (ex.equals("SWITCH_STATUS_GOOD"))
				getContext().showError(this, "Error", "Failed to copy canvas " + selectedName);
			else if (ex.equals("SWITCH_STATUS_BAD"))
				getContext().handleConnectionLost();
		} catch (Exception e){
			getContext().showError(this, "Error", "Failed to copy canvas " + selectedName);
		}
		}
	}
	
	private void doClose()
	{		
		m_parent.dispose();
		m_parent.setVisible(false);
	}
	
	private void doRemove()
	{
		int idx = m_list.getSelectedIndex();		
		if (idx >= 0)
		{		
			PerfCanvasData pcd = (PerfCanvasData) m_listData.get(idx);	
	        
		    if (JOptionPane.showConfirmDialog(this, "Are you sure you want to remove the Canvas " + pcd.getName() + "?\n", "Confirm Remove Canvas", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
		    {		

				// Removed before applying; if myApply fails it refills the list from the backup,
				// so the row reappears.
				m_listData.remove(idx);
				
				try {
					myApply();
					// update all the GUI accordingly
					// select the next item in this list					
					
					int nextIndex = idx < m_listData.size() ? idx : m_listData.size() - 1;
					
					// Keeps the same position, or moves to the new last row when the last row was
					// removed. Example: with rows 0..2, removing 2 selects 1, and removing 0
					// selects the new row 0. This overrides the row-0 selection made by
					// setPanelFromDoc inside myApply.
					m_list.setSelectedIndex(nextIndex);
					setButtonState();
					
					PerfFrame pframe = (PerfFrame) getContext().getFrame();
					// The title is reset only when it names this canvas in the " (Canvas : name )"
					// form that doLoad writes.
					if(pframe.getTitle().indexOf(" (Canvas : " + pcd.getName() + " )") != -1)
						pframe.setTitle("Performance Monitor " + getContext().getSwitchData().getSwitchName());

				} catch (IllegalStateException ise) {
					String ex = ise.getMessage();
					if (ex.equals("SWITCH_STATUS_GOOD"))
						getContext().showError(this, "Error", "Failed to remove canvas " + pcd.getName());
					else if (ex.equals("SWITCH_STATUS_BAD"))
						getContext().handleConnectionLost();
				} catch (Exception e){
					getContext().showError(this, "Error", "Failed to remove canvas " + pcd.getName());
				}
					
		    }	
		}
		
		Debug.print("do remvoe");	
	}
	
	
	/**
	 * Enables the buttons that need a selection only while a row is selected.
	 */
	private void setButtonState()
	{
		if (m_list.getSelectedIndex() < 0)
		{
			m_loadBtn.setEnabled(false);
			m_editBtn.setEnabled(false);
			m_removeBtn.setEnabled(false);
			m_copyBtn.setEnabled(false);
		}
		else
		{
			// Load stays off while doLoad's graphs are still loading.
			m_loadBtn.setEnabled(((PerfFrame) getContext().getFrame()).getGraphLoadingCount() == 0);
			m_editBtn.setEnabled(true);
			m_removeBtn.setEnabled(true);
			m_copyBtn.setEnabled(true);
		}
	}
	/**
	 * Callers must check the selection first, as doCopy does; with none, the index is -1 and
	 * elementAt throws.
	 */
	private String getSelectedName()
	{
		int idx = m_list.getSelectedIndex();
		PerfCanvasData pcd = (PerfCanvasData) m_listData.elementAt(idx);
		return pcd.getName();
	}

	public void setParentFrame(JFrame frame)
	{
		m_parent = frame;
	}
	
	/**
	 * A name not in the doc gives a negative index, which is passed straight to setSelectedIndex.
	 */
	public void selectCanvas(String name)
	{
		int idx = ((ConfigDoc) getDoc()).isInProfile(name);
		m_list.setSelectedIndex(idx);
	}
	
	/**
	 * The deep copy is the snapshot that myApply restores after a failed apply; each call replaces
	 * it.
	 */
	public void updateDoc(Doc doc)
	{
		this.setDoc(doc);
		this.setBackupDoc((Doc) Doc.deepCopy(doc));
	}
	
	public int getCanvasCount()
	{
	   if (m_listData != null)
	   	return m_listData.size();
	   return 0;
	}
	
	public void setDocFromPanel()
	{
		Debug.print("in configpanel, setDocFromPanel");
	    ((ConfigDoc) getDoc()).setConfigData(m_listData);
	}

	/**
	 * On failure, a fresh deep copy of the backup becomes the doc, so the backup stays intact for
	 * later failures. The original exception is rethrown so callers can show a dialog. A failure
	 * during the restore is only logged.
	 */
	public void myApply() throws Exception
	{
		try {
			super.apply(null, null, false);
		} catch (Exception e) {
			// restore the doc from the backup
			try{
			this.setDoc((Doc) Doc.deepCopy(getBackupDoc()));
			setPanelFromDoc();
			}catch (Exception ec){ Debug.print("deepcopy exception"); }			
			throw e;
		}
		this.setPanelFromDoc(); // reset the doc to be in sync with the real
		// switch config
	}
	
	public void setSelectedCanvasData(Vector canvasData)
	{
		((PerfCanvasData) m_list.getSelectedValue()).setGraphDataInVector(canvasData);
	}
	
	public void setPanelFromDoc()
	{
		// The first row is selected when any exist, so the buttons that need a selection start
		// enabled.
		m_listData = ((ConfigDoc) getDoc()).getConfigDataInVector();
		m_list.setListData(m_listData);
		if (m_listData.size() > 0)
			m_list.setSelectedIndex(0);
		setButtonState();
	}
	
	public String getTip()
	{
		return "";
	}
	
	public String getDisplayName()
	{
		return "";
	}
	
	static class KeyListenerImp extends KeyAdapter 
	{
		private final ConfigPanel panel;
		
		KeyListenerImp(ConfigPanel panel) 
		{
			this.panel = panel;
		}
	   
		public void keyPressed(KeyEvent e) 
		{
			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) 
			{
				panel.doClose();
			}
	    }
	}	

}
