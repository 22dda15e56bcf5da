/*
 * Asks whether the accessibility matrix should cover all devices in the fabric or a chosen subset.
 * Two radio buttons share one handler that sets m_bAllSelected and enables the WWN selection panel
 * only in subset mode. getInputs rejects a subset choice with no selection, and getSelectedWWNs
 * returns either the fabric's whole WWN array or the panel's selection.
 */
package com.obroren.web.zoning;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class WWNSelectionDlg extends ZoningInputDialog
						implements ActionListener, ZoneConstants
{
	private ArrayList				m_portList = new ArrayList();
	private SearchDialog			m_searchDlg;
	private WWNSelectionPanel		m_wwnPanel;
	/**
	 * Starts true to match the first radio button, which the constructor selects by default.
	 */
	private boolean					m_bAllSelected = true;	
	private ButtonGroup 			m_group = new ButtonGroup();
	
	
	public WWNSelectionDlg( Frame f, String title )
	{
		super( f, title );

		Container c = getContentPane();
		setSize( 640, 450 );
		setResizable( false );
		c.setLayout( new BorderLayout() );
		
		//add selection radio buttons
		JRadioButton radio1 = 
		     new JRadioButton("Click here to select all devices in the fabric. It could take a while to draw the matrix if the device count is big.");
		radio1.setActionCommand("All");
		JRadioButton radio2= 
		     new JRadioButton("Click here to select subset of the devices in the fabric for the accessibility matrix.");

		radio2.setActionCommand("Some");
		m_group.add(radio1);
		m_group.add(radio2);

		radio1.addActionListener(this);
		radio2.addActionListener(this);
		
		//Select "All" in default
		radio1.setSelected(true);
		
		JPanel radioPanel = new JPanel();		
		radioPanel.setLayout( new GridLayout(2, 1));
		
		radioPanel.add(radio1);
		radioPanel.add(radio2);

		c.add( radioPanel, BorderLayout.NORTH );
		
		//creating WWN selection panel
		m_wwnPanel = new WWNSelectionPanel(this);
		//according to current selection adjust panel's status
		m_wwnPanel.updateDisabledPanel(!m_bAllSelected);	
		
		c.add( m_wwnPanel ,BorderLayout.CENTER );
		//empty side panels as margins
		c.add( new JPanel(), BorderLayout.WEST );
		c.add( new JPanel(), BorderLayout.EAST );
		
		JPanel p = new JPanel();
		// Both dialog buttons get the preferred size of a button labelled PREFERRED, so they come
		// out equal in width.
		JButton tmp = new JButton( "PREFERRED" );
		Dimension pref = tmp.getPreferredSize();
		buttons[0].setPreferredSize( pref );
		buttons[1].setPreferredSize( pref );
		p.add( buttons[0] );
		p.add( buttons[1] );
		c.add( p, BorderLayout.SOUTH );
	}
	
	public Object[] getSelectedWWNs()
	{
		//all devices selected: return the fabric's WWN array
		if (m_bAllSelected)
			return ZoneAdministration.getInstance().getDocument().getWWNArray(2);
		// In subset mode the panel's selection is returned as is, and it may be null.
		return m_wwnPanel.getSelectedWWNs();

	}

	protected boolean getInputs()
	{
		// Only subset mode with a null selection fails; choosing all devices always passes.
		if ((m_bAllSelected == false) && (m_wwnPanel.getSelectedWWNs() == null))
			return false;
		return true;
	}
 	
	public void actionPerformed(ActionEvent e) {
		// The selected action command of the group is read instead of the event source, so both
		// radio buttons can share this one handler.
		String actionCmd = m_group.getSelection().getActionCommand();

		if (actionCmd.equals("All")) {
			m_bAllSelected = true;
		} else {
			m_bAllSelected = false;
		}
		// The panel is disabled when All is chosen and enabled when Some is chosen.
		m_wwnPanel.updateDisabledPanel(!m_bAllSelected);		
    }	
	
}
