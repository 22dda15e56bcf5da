package com.obroren.web.eventview;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class overrides the default behavior for rendering a date cell. 
 *
 */
public class DateCellRenderer extends DefaultTableCellRenderer {
    /**
     * One formatter per renderer; SimpleDateFormat keeps internal state and is not thread-safe.
     */
    private SimpleDateFormat m_formatter; //date format for this cell

    /*
     * Constructor
     */
    public DateCellRenderer() {
        super();
        m_formatter = new SimpleDateFormat(DISPLAY_FORMAT);
    }

    /*
     * Overrides the parent method.
     * If value is a Date object, converts it to a string using the formatter created. 
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // get the value
        if (value instanceof Date) {
        	//set the value to be displayed
            // The superclass call is where selection and focus
            // colours are set.
            return super.getTableCellRendererComponent(table, m_formatter.format((Date) value), isSelected, hasFocus, row, column);
        } else { 
        	//let the super class to handle it
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
    }

    /*
     * display format for this cell. 
     */
    public final static String DISPLAY_FORMAT = "MMM d yyyy HH:mm:ss";  
}
