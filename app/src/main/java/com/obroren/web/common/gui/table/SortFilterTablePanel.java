package com.obroren.web.common.gui.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * Panel that shows a SortFilterTable in a scroll pane. A subclass makes the actual table model
 * from the domain model (createTableModel) and the table on m_sftm (createTable); the constructor
 * calls both.
 */
public abstract class SortFilterTablePanel extends JPanel implements ListSelectionListener {

    public TableModel              m_tableModel;   // read by the screens that show the panel
    protected SortFilterTableModel m_sftm;
    protected SortFilterTable      m_sortFilterTable;

    public SortFilterTablePanel( Object model ) {
        super( new BorderLayout() );
        createTableModel( model );
        m_sftm            = new SortFilterTableModel( m_tableModel );
        m_sortFilterTable = createTable();
        add( new JScrollPane( m_sortFilterTable ), BorderLayout.CENTER );
    }

    /**
     * Sets m_tableModel for the domain model.
     */
    public abstract void createTableModel( Object model );

    /**
     * @return the table over m_sftm.
     */
    public abstract SortFilterTable createTable();

    /**
     * Row selection changes need nothing here; subclasses that listen override it.
     */
    public void valueChanged( ListSelectionEvent e ) {
    }
}
