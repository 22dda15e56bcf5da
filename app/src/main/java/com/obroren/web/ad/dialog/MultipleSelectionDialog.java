/*
 * Checkbox-list dialog for picking entries from the given list, all checked at first, with Select
 * All, Deselect All and search. The message goes above the list and a fixed note about deletion
 * sits below the buttons. OK collects the checked entries in list order and disposes the dialog;
 * getSelectedList returns null until OK has run.
 */
package com.obroren.web.ad.dialog;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.web.ad.view.ADListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultipleSelectionDialog extends BOkCancelDialog {
	
	private static final int WIDTH = 400;
	private static final int HEIGHT = 370;
	
	/**
	 * Replaced by the constructor argument; checkbox indices map straight back into it.
	 */
	private List dataList = new ArrayList();
	private BCheckBoxList list;
	private List listToDelete;
	private JButton selectAllButton;
	private JButton deselectAllButton;
	private String message;

	public MultipleSelectionDialog(JDialog parent, boolean isModal, String
			title, boolean status, List entries, String deleteMessage) throws Exception {
		super(parent, isModal, title, WIDTH, HEIGHT, status);
		this.dataList = entries;
		this.message = deleteMessage;
		initialize();
	}

	public MultipleSelectionDialog(JFrame parent, boolean isModal, String
			title, boolean status, List entries, String deleteMessage) throws Exception 	{
		
		super(parent, isModal, title, WIDTH, HEIGHT, status);
		this.dataList = entries;
		this.message= deleteMessage;
		initialize();
	}

	public MultipleSelectionDialog(Frame parent, boolean isModal, String
			title, boolean status, List entries, String deleteMessage) throws Exception {
		super(parent, isModal, title, WIDTH, HEIGHT, status);
		this.dataList = entries;
		this.message = deleteMessage;
		initialize();
	}

	/**
	 * The message label spans the whole row and stretches horizontally.
	 */
	public JPanel createDetailsPanel() {
		BPanel panel = new BPanel();
		GridBagConstraints gc = new GridBagConstraints();

		gc.weightx = 0;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		JLabel text = new JLabel(this.message);
		panel.add(text, gc);
		return panel;
    }

	public List getSelectedList() {
		return this.listToDelete;
	}

	public void initialize() throws Exception {
		super.initialize();
		setFocusTraversalPolicy(new TraversalPolicy(this.okButton));
	}

	/**
	 * Any button first clears the row highlight over the whole range, then Select All and Deselect
	 * All act on the checkboxes; other sources go to the base handler.
	 */
	public void actionPerformed(ActionEvent ae) {
		list.getSelectionModel().removeSelectionInterval(0,dataList.size());
		Object source = ae.getSource();
		if (source.equals(selectAllButton)) {
			list.selectAllIndices();
		} else if (source.equals(deselectAllButton)) {
			list.clearCheckBoxIndices();
		} else {
			super.actionPerformed(ae);
		}
	}

	/**
	 * Indices come from the checkbox state, not the row highlight. Example: entries [a, b, c] with
	 * boxes 0 and 2 checked give [a, c]. The dialog is disposed here without calling the base OK
	 * handler.
	 */
	protected void okButtonHandler() throws Exception {
		this.listToDelete = new ArrayList();
		int[] selected = list.getSelectedCheckBoxIndices();
		for (int k = 0; k < selected.length; k++) {
			this.listToDelete.add(dataList.get(selected[k]));
		}
		dispose();
	}

	protected BPanel createMainPanel() throws Exception {
		// Builds on the base panel but switches it to BorderLayout: message north, list centre,
		// buttons and note south.
		BPanel mainPanel = super.createMainPanel();

		mainPanel.setLayout(new BorderLayout(3,3));
		
		JPanel buttonsPanel = new JPanel(new EqualsLayout(3));
		selectAllButton = new JButton("Select All");
		deselectAllButton= new JButton("Deselect All");
		buttonsPanel.add(selectAllButton);
		buttonsPanel.add(deselectAllButton);

		JLabel text = new JLabel();
		text.setText("Note: Deletion will fail if zone configuration exists in the AD.");
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(5,5));
		p.add(BorderLayout.NORTH,buttonsPanel);
		p.add(BorderLayout.SOUTH,text);

		selectAllButton.addActionListener(this);
		deselectAllButton.addActionListener(this);

		mainPanel.add("North", createDetailsPanel());
		mainPanel.add("Center", createListPanel());
		
		mainPanel.add("South", p);
		mainPanel.setBorder(BorderFactory.createCompoundBorder(mainPanel.getBorder(), BorderFactory.createEmptyBorder(5,5,5,5)));
		return mainPanel;
	}

	private JPanel createListPanel() {
		BPanel commandPanel = new BPanel();
		commandPanel.setLayout(new EqualsLayout(3));
		commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

		// The Vector copy keeps dataList's order, so checkbox indices equal dataList indices.
		list = new BCheckBoxList(new Vector(this.dataList));
		list.setCellRenderer(new ADListCellRenderer());
		// Every entry starts checked, so pressing OK at once returns the whole list.
		list.selectAllIndices();

		JPanel p = new JPanel(new BorderLayout());

		SearchAction action = new ListSearchAction();
		action.install(list);

		BButton searchButton = new BButton("Search");
		searchButton.setToolTipText("24 chars maximum and wildcard chars: ? for single and  * for string");
		searchButton.setAction((Action) action);
		searchButton.putClientProperty("COMPONENT", list);
		searchButton.makeLinkable();

		commandPanel.add(searchButton);

		p.add(BorderLayout.NORTH, commandPanel);
		p.add(BorderLayout.CENTER, list.getCheckBoxList());
		p.setBorder(BorderFactory.createLineBorder(Color.GRAY));

		return p;
	}

}
