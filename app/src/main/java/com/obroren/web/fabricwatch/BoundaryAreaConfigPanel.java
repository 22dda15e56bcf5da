/*
 * A Swing form for editing boundary settings: a Default/Custom level selector above a five-row
 * grid of labelled inputs for unit, time base, high, low and buffer size. The caller fills the two
 * combo boxes with setBoundaryUnit and setBoundaryTimeBases, writes the current values with the
 * setBoundary* methods, and writes the default values with the setDefaultBoundary* methods, which
 * only rewrite label text. Values are read back with the get* methods. The numeric getters parse
 * the text fields and turn any unparsable text into 0.
 */
package com.obroren.web.fabricwatch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class BoundaryAreaConfigPanel extends JPanel {
    /**
     * Index 0, "Default", is the entry isDefaultBoundaryLevel tests for, so the order of this
     * array decides what counts as default.
     */
    private static final String [] boundaryLevels = { "Default", "Custom" } ;
    /**
     * Holds the array passed to setBoundaryTimeBases, and getBoundaryTimeBases returns that same
     * reference, so changes made by the caller after the call show up here.
     */
    private String [] boundaryTimeBases ;
    private String [] boundaryUnits ;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jpnlTimeBase = new JPanel();
    JPanel jpnlLow = new JPanel();
    JPanel jpnlUnitField = new JPanel();
    JPanel jpnlTimeBaseField = new JPanel();
    JPanel jpnlHighField = new JPanel();
    JPanel jpnlBufSizeField = new JPanel();
    JPanel jpnlLowField = new JPanel();
    JPanel jpnlBufSize = new JPanel();
    JPanel jpnlCfg = new JPanel();
    JPanel jPanel6 = new JPanel();
    JPanel jPanel3 = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JTextField jtxfLow = new JTextField();
    JTextField jtxfBufferSize = new JTextField();
    JTextField jtxfHigh = new JTextField();
    BorderLayout borderLayout4 = new BorderLayout();
    JLabel jlblLow = new JLabel();
    JLabel jlblTimeBase = new JLabel();
    JLabel jlblHigh = new JLabel();
    JLabel jlblUnit = new JLabel();
    JLabel jlblBufSize = new JLabel();
    JLabel jLabel2 = new JLabel();
    JComboBox jcmbTimeBase = new JComboBox();
    JComboBox jcmbUnit = new JComboBox();
    /**
     * Built straight from boundaryLevels, so a new panel starts with "Default" selected.
     */
    JComboBox jcmbBoundaryLevel = new JComboBox( boundaryLevels );
    JPanel jpnlUnit = new JPanel();
    JPanel jpnlHigh = new JPanel();
    TitledBorder titledBorder1;
    FlowLayout flowLayout1 = new FlowLayout();
    FlowLayout flowLayout3 = new FlowLayout();
    FlowLayout flowLayout4 = new FlowLayout();
    FlowLayout flowLayout5 = new FlowLayout();
    FlowLayout flowLayout6 = new FlowLayout();
    FlowLayout flowLayout7 = new FlowLayout();
    FlowLayout flowLayout8 = new FlowLayout();
    FlowLayout flowLayout9 = new FlowLayout();
    FlowLayout flowLayout10 = new FlowLayout();
    FlowLayout flowLayout2 = new FlowLayout();

    public BoundaryAreaConfigPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blank, non-numeric or out-of-int-range text returns 0, so a typed 0 and bad input look the
     * same; parseInt does not trim, so " 12" also gives 0.
     */
    public int getBoundaryBufferSize() {
        try {
            return ( Integer.parseInt( jtxfBufferSize.getText() ) ) ;
        } catch ( NumberFormatException e ) {
            return( 0 ) ;
        }
    }

    public int getBoundaryHigh() {
        try {
            return ( Integer.parseInt( jtxfHigh.getText() ) ) ;
        } catch ( NumberFormatException e ) {
            return ( 0 ) ;
        }
    }

    public int getBoundaryLow() {
        try {
            return ( Integer.parseInt( jtxfLow.getText() ) ) ;
        } catch ( NumberFormatException e ) {
            return ( 0 ) ;
        }
    }

    /**
     * Returns -1 when nothing is selected, for example before setBoundaryTimeBases is called or
     * after it is given an empty array.
     */
    public int getBoundaryTimeBaseIndex() {
        return( jcmbTimeBase.getSelectedIndex() ) ;
    }

    public String[] getBoundaryTimeBases() {
        return ( boundaryTimeBases ) ;
    }

    public String[] getBoundaryUnit() {
        return ( boundaryUnits ) ;
    }

    public int getBoundaryUnitIndex() {
        return( jcmbUnit.getSelectedIndex() ) ;
    }

    public boolean isDefaultBoundaryLevel() {
        return ( jcmbBoundaryLevel.getSelectedIndex() == 0 ) ;
    }

    /**
     * GridLayout fills row by row, so the ten jpnlCfg adds below must stay in label-then-field
     * pairs; moving one shifts every later cell into the wrong column.
     */
    private void jbInit() throws Exception  {
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),"Boundary Setting");
        this.setLayout(borderLayout1);
        jpnlCfg.setLayout(gridLayout1);
        jPanel3.setLayout(borderLayout4);
        gridLayout1.setColumns(2);
        gridLayout1.setRows(5);
        jtxfLow.setColumns(11);
        jtxfBufferSize.setColumns(11);
        jtxfHigh.setSelectionEnd(21);
        // The high field starts as spaces, so getBoundaryHigh returns 0 until setBoundaryHigh
        // writes a number.
        jtxfHigh.setText("                               ");
        jtxfHigh.setColumns(11);
        jlblLow.setText("Low():");
        jlblTimeBase.setText("Time Base():");
        jlblHigh.setText("High():");
        jlblUnit.setText("Unit():");
        jlblBufSize.setText("Buffer Size():");
        jLabel2.setText("Select Level");
        jPanel3.setBorder(titledBorder1);
        jpnlUnit.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        jpnlUnitField.setLayout(flowLayout2);
        jpnlTimeBase.setLayout(flowLayout3);
        flowLayout3.setAlignment(FlowLayout.LEFT);
        jpnlTimeBaseField.setLayout(flowLayout4);
        flowLayout4.setAlignment(FlowLayout.LEFT);
        jpnlHigh.setLayout(flowLayout5);
        flowLayout5.setAlignment(FlowLayout.LEFT);
        jpnlHighField.setLayout(flowLayout6);
        flowLayout6.setAlignment(FlowLayout.LEFT);
        jpnlLow.setLayout(flowLayout7);
        flowLayout7.setAlignment(FlowLayout.LEFT);
        jpnlLowField.setLayout(flowLayout8);
        flowLayout8.setAlignment(FlowLayout.LEFT);
        jpnlBufSize.setLayout(flowLayout9);
        flowLayout9.setAlignment(FlowLayout.LEFT);
        jpnlBufSizeField.setLayout(flowLayout10);
        flowLayout10.setAlignment(FlowLayout.LEFT);
        flowLayout2.setAlignment(FlowLayout.LEFT);
        this.add(jPanel3, BorderLayout.NORTH);
        jPanel3.add(jPanel6,  BorderLayout.NORTH);
        jPanel3.add(jpnlCfg,  BorderLayout.CENTER);
        jPanel6.add(jLabel2, null);
        jPanel6.add(jcmbBoundaryLevel, null);
        jpnlBufSize.add(jlblBufSize, null);
        jpnlUnit.add(jlblUnit, null);
        jpnlHigh.add(jlblHigh, null);
        jpnlTimeBase.add(jlblTimeBase, null);
        jpnlLow.add(jlblLow, null);
        jpnlUnitField.add(jcmbUnit, null);
        jpnlTimeBaseField.add(jcmbTimeBase, null);
        jpnlHighField.add(jtxfHigh, null);
        jpnlLowField.add(jtxfLow, null);
        jpnlCfg.add( jpnlUnit, null );
        jpnlCfg.add( jpnlUnitField, null) ;
        jpnlCfg.add( jpnlTimeBase, null) ;
        jpnlCfg.add( jpnlTimeBaseField, null) ;
        jpnlCfg.add( jpnlHigh, null) ;
        jpnlCfg.add( jpnlHighField, null) ;
        jpnlCfg.add( jpnlLow, null) ;
        jpnlCfg.add( jpnlLowField, null );
        jpnlCfg.add( jpnlBufSize, null) ;
        jpnlCfg.add( jpnlBufSizeField, null );
        // The buffer-size text field is added after its holder panel is placed in the grid; it
        // still shows, because the holder is the same object.
        jpnlBufSizeField.add(jtxfBufferSize, null);
    }

    public void setBoundaryBufferSize( int i ) {
        jtxfBufferSize.setText( String.valueOf( i ) );
    }

    public void setBoundaryHigh( int i ) {
        jtxfHigh.setText( String.valueOf( i ) );
    }

    public void setBoundaryLow( int i ) {
        jtxfLow.setText( String.valueOf( i ) );
    }

    /**
     * A new DefaultComboBoxModel selects its first item if the array is not empty, so any earlier
     * selection is lost and getBoundaryTimeBaseIndex becomes 0, or -1 for an empty array.
     */
    public void setBoundaryTimeBases( String[] b ) {
        boundaryTimeBases = b ;
        jcmbTimeBase.setModel( new DefaultComboBoxModel( boundaryTimeBases ) ) ;
        jcmbTimeBase.updateUI();
    }

    /**
     * Works the same way as setBoundaryTimeBases, but for the unit combo box, so
     * getBoundaryUnitIndex resets to 0, or -1 when the array is empty.
     */
    public void setBoundaryUnit( String[] u ) {
        boundaryUnits = u ;
        jcmbUnit.setModel( new DefaultComboBoxModel( boundaryUnits ) ) ;
        jcmbUnit.updateUI();
    }

    /**
     * Only the label changes, for example 64 gives "Buffer Size(64):"; the text field and
     * getBoundaryBufferSize are left as they were.
     */
    public void setDefaultBoundaryBufferSize( int i ) {
        jlblBufSize.setText( new StringBuffer( "Buffer Size(" ).append( i ).append( "):" ).toString() ) ;
    }

    public void setDefaultBoundaryHigh( int i ) {
        jlblHigh.setText( new StringBuffer( "High(" ).append( i ).append( "):" ).toString() );
    }

    public void setDefaultBoundaryLow( int i ) {
        jlblLow.setText( new StringBuffer( "Low(" ).append( i ).append( "):" ).toString() ) ;
    }

    /**
     * A null string appends as "null", which gives "Time Base(null):".
     */
    public void setDefaultBoundaryTimeBase( String s ) {
        jlblTimeBase.setText( new StringBuffer( "Time Base(" ).append( s ).append( "):" ).toString() );
    }

    public void setDefaultBoundaryUnit( String s ) {
        jlblUnit.setText( new StringBuffer( "Unit(" ).append( s ).append( "):" ).toString() );
    }
}
