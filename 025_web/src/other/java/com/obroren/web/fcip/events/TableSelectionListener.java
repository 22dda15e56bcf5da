/*
 * Recomputes which menu buttons are enabled whenever the table's row selection changes. Each
 * selected row is turned into a row object, and that list goes to the menu panel, which decides
 * for each button label whether the action is allowed for the current selection.
 */
package com.obroren.web.fcip.events;

import com.obroren.gui.common.BrcdJTable;
import com.obroren.web.common.gui.MenuItemPanel;
import com.obroren.web.fcip.view.GigEPortTableModel;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener for selection/change of selection of rows.
 *
 */
public class TableSelectionListener implements ListSelectionListener
{
	private MenuItemPanel             m_menuItemPanel;
	/**
	 * Labels of the buttons whose enabled state is recomputed on every selection change; each
	 * entry is cast to String when read.
	 */
	private ArrayList                 m_buttonNames;
	private BrcdJTable                m_table;
	/**
	 * Optional; when null, row objects are read from column 0 of the table's own model instead.
	 */
	private GigEPortTableModel        m_tableModel;

	/**
	 * With this constructor the table model field stays null, so row objects come from the first
	 * column of the table's model.
	 */
	public TableSelectionListener( 
		MenuItemPanel menuItemPanel, 
		ArrayList     buttonNames,
		BrcdJTable      table ) 
	{
		m_menuItemPanel = menuItemPanel;
		m_buttonNames   = buttonNames;
		m_table         = table;
	}

	public TableSelectionListener( 
		MenuItemPanel menuItemPanel, 
		ArrayList 	  buttonNames,
		BrcdJTable table,
		GigEPortTableModel tableModel )
	{
		m_menuItemPanel = menuItemPanel;
		m_buttonNames   = buttonNames;
		m_table         = table;
		m_tableModel    = tableModel;
	}

	/**
	 * The source must be a DefaultListSelectionModel, because the cast below fails on any other
	 * selection model.
	 */
	public void valueChanged ( ListSelectionEvent me ) 
	{          
		
		DefaultListSelectionModel model = 
			(DefaultListSelectionModel)me.getSource();
		Vector selectedIDs = new Vector();

		// An empty selection gives an empty list, and that empty list is still passed to isAllowed
		// for every button.
		int[] rowsSelected = m_table.getSelectedRows();
		ArrayList rowObjects = new ArrayList();
		for( int i=0; i< rowsSelected.length; i++ )
		{
			Object rowObject = null;
			if( m_tableModel != null )
			{
				rowObject = m_tableModel.getRowObject( rowsSelected[i]  );
			}
			else
			{
				rowObject = m_table.getModel().getValueAt( rowsSelected[i], 0 );
			}
			rowObjects.add( rowObject );
		}

		int firstIndex = model.getAnchorSelectionIndex();
		int lastIndex = model.getLeadSelectionIndex();

		for( int i=0; i < m_buttonNames.size();i++ )
		{
			String buttonName = (String)m_buttonNames.get(i);
			m_menuItemPanel.setButtonEnabled( buttonName, 
				m_menuItemPanel.isAllowed( buttonName, rowObjects ));  
		}
		// The two labels below are set after this call, so their final enabled state comes from
		// isAllowed and not from the role and license check.
		m_menuItemPanel.setMenuButtonsForUserRoleAndFCIPLicense();
		m_menuItemPanel.setButtonEnabled( "<html><u>V</u>iew<BR>Details<html>",
			m_menuItemPanel.isAllowed("<html><u>V</u>iew<BR>Details<html>",rowObjects    ));
		m_menuItemPanel.setButtonEnabled( "<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>",
			m_menuItemPanel.isAllowed("<html>&nbsp;<u>E</u>dit FCIP Port&nbsp;</html>",
				rowObjects));



	}

}
