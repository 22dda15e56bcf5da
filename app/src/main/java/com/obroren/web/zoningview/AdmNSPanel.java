/*
 * Shows a fabric name server table in a Swing panel and keeps it current. updateNSTable fetches
 * nsinfo data over a URL connection, NsInfoParser returns a Vector of strings, and addEntries
 * splits each string on semicolons into a row Vector kept in nsTableDataVectRows. The nested
 * NsTableModel reads those rows live, and the JTable shows them through a TableSorter.
 * refreshTable reloads the rows, fills the zone membership column when zoning is licensed, and
 * redraws. A background thread started from the Auto Refresh checkbox repeats refreshTable on the
 * event thread every timerValue seconds until ZAapplet.startThread turns false. Lookup methods map
 * WWNs to domain and port, symbolic names and switch ports from the same row data.
 */
package com.obroren.web.zoningview;

import com.obroren.util.TableSorter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class AdmNSPanel extends JPanel implements KeyListener, Runnable, ItemListener, ActionListener, FocusListener
{
    /**
     * Owning applet; supplies the zonelicense, showonlyns, show_ns and startThread flags, the
     * fetch URLs, zone lookups and switch domains used throughout this panel.
     */
    ZoneAdmin ZAapplet;
    //
    // Make sure that no null Vector are ever passed to anyone
    public Vector  Zones   = new Vector();
    public Vector  Aliases = new Vector();
    public Vector  Qls     = new Vector();
    public Vector  Switches = new Vector();
    public Vector  NonFabSwitches = new Vector();

    ZAdminTabPanel ParentTabPanel;
    public  JTable      NSTableMLSwing = null;
    public  JScrollPane NSTableMLSwingSP = null;
    public  NsTableModel  model = new NsTableModel(this);
    TableSorter                 sorter = null;
    /**
     * One Vector per name server entry, indexed by the *_IDX constants; NsTableModel reads this
     * list directly, so its order is the model's row order.
     */
    public  Vector  nsTableDataVectRows = new Vector(10);
    /**
     * Holds two kinds of key in one map: "domain,port" keys map to lists of
     * "portWWN==>symbolicName" strings, and port WWN keys map to lists of bare symbolic names.
     * Filled by addEntries and emptied by clearNSTable.
     */
    private Hashtable domPortWwnSymbolicNameTable = new Hashtable();

    //
    // To hold all controls of Name Server panel
    //
    JButton     NSRefreshBtn    = new JButton();
    JCheckBox   EnableAutoRefresh  = new JCheckBox();
    JLabel      timerIntervalLbl        = new JLabel();
    JTextField  timerInterval           = new JTextField();
    JLabel      timerUnitLbl            = new JLabel();

    //
    // Timer stuff
    //
    final static int DEFAULT_TIMER_INTERVAL = 15;
    final static int MINIMUM_TIMER_INTERVAL = 15;
    final static String TIMER_ACTION_COMMAND    = "TimerEvent";
    /**
     * Refresh interval in seconds; run reads it before every sleep, so an accepted edit takes
     * effect after the sleep in progress.
     */
    int timerValue = DEFAULT_TIMER_INTERVAL;

    /**
     * Refresh thread; null means none is running, and run sets it back to null when it exits
     * because startThread went false.
     */
    protected  Thread tr = null;


    // Identifiers for different columns in table
    //
    public static final int DOMAIN_NUM_IDX = 0;
    public static final int PORT_NUM_IDX = 1;
    public static final int PORT_ID_IDX = 2;
    public static final int PORT_TYPE_IDX = 3;
    public static final int PORT_WWN_IDX = 4;
    public static final int NODE_WWN_IDX = 5;
    public static final int INQ_NAME_IDX = 6;
    public static final int FC4_TYPE_IDX = 7;
    public static final int COS_IDX = 8;
    public static final int FXP_NAME_IDX = 9;
    public static final int IP_PORT_IDX = 10;
    public static final int HARD_ADDR_IDX = 11;
    public static final int ZONEAFFIL_IDX = 12;
    public static final int MAX_COLS = 13;

    // Names of headings for each column in NS table
    public String[] headingTexts = null;
    int numCols = MAX_COLS;

    /**
     * Set by validateText when a non-digit is found, cleared by the next key pressed in the timer
     * field.
     */
    boolean invalidTextEntered = false;

    // Cached class of the Integer columns
    static Class integerClass;

   //
   // Constructor
   //
   public AdmNSPanel(ZoneAdmin ZA, ZAdminTabPanel parentPanel )
   {
      ZAapplet = ZA;
      ParentTabPanel = parentPanel;
      // With a null layout, every child component is positioned by setBounds in init.
      setLayout( null );
      // Both branches size the array to numCols (13); without zonelicense, slot ZONEAFFIL_IDX is
      // never assigned, so that column's heading is null.
      if (ZAapplet.zonelicense) {
	headingTexts = new String[numCols];
      } else {
        headingTexts = new String[numCols];
      }
      headingTexts[ DOMAIN_NUM_IDX ] = new String("Domain #");
      headingTexts[ PORT_NUM_IDX ] = new String("Port #");
      headingTexts[ PORT_ID_IDX ] = new String("Port ID");
      headingTexts[ PORT_TYPE_IDX ] = new String("Port Type");
      headingTexts[ PORT_WWN_IDX ] = new String("Port WWN");
      headingTexts[ NODE_WWN_IDX ] = new String("Node WWN");
      headingTexts[ INQ_NAME_IDX ] = new String("Symbolic Name");
      headingTexts[ FC4_TYPE_IDX ] = new String("FC4 Types");
      headingTexts[ COS_IDX ] = new String("COS");
      headingTexts[ FXP_NAME_IDX] = new String("Fabric Port Name");
      headingTexts[ IP_PORT_IDX] = new String("Port IP Address");
      headingTexts[ HARD_ADDR_IDX ] = new String("Hard Address");
      if ( ZAapplet.zonelicense) {
          headingTexts[ ZONEAFFIL_IDX ] = new String("Member Of Zones");
      }
   }

   /**
    * Turns off automatic column creation, then adds one TableColumn per heading, each bound to the
    * model column of the same index. NSTableMLSwing must already exist; otherwise the resulting
    * NullPointerException is caught and printed.
    */
   public void CreateColumns()
   {
      try
      {
          NSTableMLSwing.setAutoCreateColumnsFromModel( false );
          for ( int colIter=0; colIter < headingTexts.length; colIter++ )
          {
              TableColumn column = new TableColumn(colIter);
             
              column.setHeaderValue( headingTexts[ colIter ] );
              NSTableMLSwing.addColumn( column );
          }
      }
      catch (Exception e)
      {
         System.out.println("AdmNSPanel/CreateColumns Exception: "+ e.getMessage() );
         e.printStackTrace();
      }
   }

   synchronized void refreshTable()
   {
       // The button's enabled state serves as a busy flag: a request arriving while a refresh has
       // the button disabled returns at once, and finally always re-enables it.
       if (!NSRefreshBtn.isEnabled()) return;
       try {
	   NSRefreshBtn.setEnabled(false);
           ZAapplet.setStatusMessage("Refreshing Name Server Table...");
           updateNSTable();
	   // Zone names are filled only when zoning is licensed and readZoningData(false) returns
	   // true; otherwise column 12 keeps the blank placeholder that addEntries wrote.
	   if (ZAapplet.zonelicense && ZAapplet.getZATabPanel().getZonesPanel().readZoningData(false)) {
               setZoneAffiliations();
	   }
	   model.updateTable();
	   // updateUI reinstalls the table's UI delegate, which forces a full repaint with the rebuilt
	   // rows.
	   NSTableMLSwing.updateUI();
	} finally {
           NSRefreshBtn.setEnabled(true);
           ZAapplet.setStatusMessage("Refreshing Name Server Table...Done");
	}
   }

   /**
    * Any key in the timer field clears invalidTextEntered. Enter there is swallowed and focus
    * moves to the label, which triggers focusLost and so validates the interval. Alt+F refreshes,
    * Alt+U toggles auto refresh, and Enter on the checkbox or button acts like a click. Exceptions
    * are ignored.
    */
   public void NSPanelKeyPressed( KeyEvent e )
   {
       try {
           char ch = e.getKeyChar();
           Object o = e.getSource();
           // Kill enter key if problem with timer
           if (o == timerInterval) {
               if (invalidTextEntered) {
                    invalidTextEntered = false;
               }
               if ( ch == '\n' ) {
                   e.consume();
                   // Move focus to something else as focus change causes textfield
                   // checking to be done.
                   timerIntervalLbl.requestFocus();
                   return;
               }
           }
           if ( e.isAltDown() && ( ( ch == 'F' ) || ( ch == 'f' ) ) )
           {
              e.consume();
              refreshTable();
           }
           else if ( e.isAltDown() && ( (ch == 'U') || (ch == 'u') )  )
           {
              e.consume();
              toggleEnableChkbox();
           }
           else if ( ch == '\n' )
           {
              e.consume();
              o = e.getSource();
              if ( o == EnableAutoRefresh )
                 toggleEnableChkbox();
              else if (o == NSRefreshBtn)
                  refreshTable();
           }
       } catch (Exception ex) {}
   }


    /**
     * Only the Refresh button registers this listener, so other sources do nothing here.
     */
    public void actionPerformed( ActionEvent ev )
    {
        Object clickedObject = ev.getSource();
        ev.getActionCommand();

        if ( clickedObject == NSRefreshBtn )
        {
            refreshTable();
        }
    }


   // addEntries method populates the name server table using port
   // information passed by the NSINFOParser class
   public void addEntries( Vector nsTableDataVect )
   {
      try
      {
          Vector nsTableDataVectRow = null;
          Integer domainNum = null;
          int iPortNum = 0;
	  for (int i=0; i < nsTableDataVect.size(); i++)
	  {
	     // Each input string becomes one new row Vector sized for all columns.
	     nsTableDataVectRow = new Vector(headingTexts.length);
             // Fields are split on ";". Empty fields between separators keep their column, and
             // missing trailing fields are filled with empty strings below.
             String[] fields = ((String) nsTableDataVect.elementAt(i)).split(";");
             int pos = 0;
             while ( pos < fields.length )
             {
                 String s = fields[pos];
                 
		 if ( pos==DOMAIN_NUM_IDX || pos==PORT_NUM_IDX ) {
	              // Integer.decode accepts hex and octal, so "0x1f" gives 31 and "010" gives 8. A
	              // non-numeric value throws NumberFormatException, which the outer catch prints;
	              // processing stops there, and rows added earlier stay in the table.
	              nsTableDataVectRow.addElement(Integer.decode(s));
		 } else {                      
	              nsTableDataVectRow.addElement(s);                  
		 }
		 pos++;
             }
             // Example: a line with eight fields gets empty strings at indices 8 to 11, so the
             // placeholder lands at index 12.
             while ( nsTableDataVectRow.size() < ZONEAFFIL_IDX )
                 nsTableDataVectRow.addElement("");
             // This lands at ZONEAFFIL_IDX unless the line had more than twelve fields.
             // setZoneAffiliations writes index 12 with setElementAt.
             nsTableDataVectRow.addElement("  ");  // placeholder for Zone Affiliations
	   //
	   // Local table to map "domainNum,portNum"  -->  "a list of
	   // symbolic names".  The table also maps port wwn to obtain
	   // symbolic names.
	   //
	     String keyStr = "";

	     // Builds the key from the decoded integers, so a line starting "0x0a;3;" gives key
	     // "10,3". Every device on the same domain and port appends to one shared list.
	     domainNum = (Integer)nsTableDataVectRow.elementAt(DOMAIN_NUM_IDX);
	     keyStr = domainNum.toString() + ",";
	     iPortNum = ((Integer)nsTableDataVectRow.elementAt(PORT_NUM_IDX)).intValue();
	     keyStr += (new Integer(iPortNum)).toString();
	     Vector domPortWwn = null;
	     if ( domPortWwnSymbolicNameTable.containsKey(keyStr) == false ) {
		 domPortWwn = new Vector(4);
		 domPortWwn.addElement( (String)nsTableDataVectRow.elementAt(PORT_WWN_IDX) +
					"==>" + (String)nsTableDataVectRow.elementAt(INQ_NAME_IDX));
		 domPortWwnSymbolicNameTable.put(keyStr, domPortWwn );
	     } else {
		 domPortWwn = (Vector)domPortWwnSymbolicNameTable.get(keyStr);
		 domPortWwn.addElement( (String)nsTableDataVectRow.elementAt(PORT_WWN_IDX) +
					"==>" + (String)nsTableDataVectRow.elementAt(INQ_NAME_IDX));

	     }
	     // Second index keyed by port WWN; each row appends its symbolic name, so a WWN appearing
	     // on two rows gets two entries.
	     String portWwn = (String)nsTableDataVectRow.elementAt(PORT_WWN_IDX);
	     if ( domPortWwnSymbolicNameTable.containsKey(portWwn) == false ) {
		 domPortWwn = new Vector(4);
		 domPortWwn.addElement( (String)nsTableDataVectRow.elementAt(INQ_NAME_IDX));
		 domPortWwnSymbolicNameTable.put(portWwn, domPortWwn );
	     } else {
		 domPortWwn = (Vector)domPortWwnSymbolicNameTable.get(portWwn);
		 domPortWwn.addElement( (String)nsTableDataVectRow.elementAt(INQ_NAME_IDX));
	     }
	     
             nsTableDataVectRows.addElement( nsTableDataVectRow );
             // Fires a full data-changed event after every row, not once per batch.
             model.fireTableDataChanged();         
	  }
      }
      catch (Exception e)
      {
         System.out.println("AdmNSPanel/addEntries() Exception: "+ e.getMessage() );
         e.printStackTrace();
      }
   }
    
    /**
     * Empties each row Vector before dropping the list, so any caller still holding an old row
     * sees it empty. Also clears the symbolic name map so lookups match the next load.
     */
    public void clearNSTable()
    {
      Vector  nsTableDataVectRow = null;
      int size = nsTableDataVectRows.size();
 
      for (int i=0; i < size; i++)
      {
         nsTableDataVectRow = (Vector) nsTableDataVectRows.elementAt(i);
         nsTableDataVectRow.removeAllElements();
      }
      nsTableDataVectRows.removeAllElements();
      domPortWwnSymbolicNameTable.clear();
    }  
      
    public void focusGained(FocusEvent e) {
    }
    
    /**
     * First check: validateText rejects any non-digit, including a minus sign or a space; the last
     * accepted timerValue is restored and focus returns to the field. Second check: digit-only
     * text below 15 shows an error and is clamped, so "5" gives a dialog, the field shows 15 and
     * timerValue becomes 15. Empty text or a number too large for an int passes validateText, but
     * parseInt throws and the method returns with timerValue unchanged.
     */
    public void focusLost(FocusEvent e) {
        if (e.getSource() == timerInterval) {
	    if (!validateText()) {
	        JOptionPane.showMessageDialog(ZAapplet.getRootPane(),
                    "Please enter a number >= 15 for the auto refreshing timer.", "Error",JOptionPane.ERROR_MESSAGE);
		timerInterval.setText(Integer.toString(timerValue));
                timerInterval.selectAll();
                timerInterval.requestFocus();
	    } else {
                 int tmpTimerValue = timerValue;
                 try {
                     tmpTimerValue = Integer.parseInt(timerInterval.getText());
                     // Set minimum interval to 15 seconds.
                     if (tmpTimerValue < MINIMUM_TIMER_INTERVAL) {
                         JOptionPane.showMessageDialog(ZAapplet.getRootPane(),
                             "The number you entered is too small.\nPlease enter a value >= 15 seconds.",
			                     "Error",JOptionPane.ERROR_MESSAGE);
                         tmpTimerValue = MINIMUM_TIMER_INTERVAL;
                         timerInterval.setText(Integer.toString(tmpTimerValue));
                         timerInterval.selectAll();
                         timerInterval.requestFocus();
                     }
                 } catch (Exception ex) {
                     return;
                 }
	         timerValue = tmpTimerValue;
	    }
        }
    }
    
    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError so callers need no
     * catch block.
     */
    static Class loadClass(String s)
    {
      try
      {
   	return Class.forName(s);
      } catch(ClassNotFoundException classnotfoundexception)
      {
   	  throw new NoClassDefFoundError(classnotfoundexception.getMessage());
      }
    }
    
    /**
     * Scans every row and returns the port WWNs whose node WWN matches exactly (case-sensitive),
     * each once, in first-seen order; returns an empty Vector when nothing matches.
     */
    public Vector getPortWWNsOfNode(String nodeWWN)
    {
        Vector portWWNs = new Vector();
	Vector  nsTableDataVectRow = null;

	for (int i=0; i < nsTableDataVectRows.size(); i++) {
            nsTableDataVectRow = (Vector) nsTableDataVectRows.elementAt(i);
            String nWWNStr = (String)nsTableDataVectRow.elementAt(NODE_WWN_IDX);
            String pWWNStr = (String)nsTableDataVectRow.elementAt(PORT_WWN_IDX);
	    if ((nWWNStr.equals(nodeWWN)) && (portWWNs.indexOf(pWWNStr)==-1)) {
		portWWNs.addElement(pWWNStr);
	    }
	}
	return portWWNs;
    }

    /**
     * Takes the first row whose node WWN or port WWN matches, ignoring case, and resolves that
     * row's domain and port to a SwitchPort.
     */
    public SwitchPort getSwitchPort(String wwnStr) {
	int domainNum = -1;
	int portNum = -1;

	Vector  nsTableDataVectRow = null;

	try {
	    for (int i=0; i < nsTableDataVectRows.size(); i++) {
		nsTableDataVectRow = (Vector) nsTableDataVectRows.elementAt(i);
		String nodeWWNStr = (String)nsTableDataVectRow.elementAt(NODE_WWN_IDX);
		String portWWNStr = (String)nsTableDataVectRow.elementAt(PORT_WWN_IDX);
		if ((nodeWWNStr.equalsIgnoreCase(wwnStr))     ||
		    (portWWNStr.equalsIgnoreCase(wwnStr))) {
		    domainNum = ((Integer)nsTableDataVectRow.elementAt(DOMAIN_NUM_IDX)).intValue();
		    portNum = ((Integer)nsTableDataVectRow.elementAt(PORT_NUM_IDX)).intValue();
		    break;
		}
	    }
	} catch (NumberFormatException ne) {
	}
	SwitchDom sw = null;
	SwitchPort swp = null;
	// -1 is the "not found" marker, so an unmatched WWN returns null.
	if ((domainNum != -1) && (portNum != -1)) {
	    sw = ZAapplet.getSwitchDom(domainNum);
	    // Switch not in fabric yet add non-fabric switch
	    if (sw == null) {
		sw = new SwitchDom(null, domainNum, 0x100, null, null, null, null);
		ZAapplet.NonFabSwitches.addElement(sw);
		swp = new SwitchPort(sw, portNum);
	    } else {
		swp = sw.getSwPortObject(portNum);
	    }
	    // A known switch without an object for this port gets a new SwitchPort built for it.
	    if (swp == null) {
		swp = new SwitchPort(sw, portNum);
	    }
	    return swp;
	} else {
	    return null;
	}
    }

    /**
     * Because the map holds both key kinds, a "domain,port" key returns "WWN==>name" strings while
     * a port WWN returns bare names. The key must match exactly; null is returned when it is
     * absent, including after clearNSTable.
     */
    public Vector getSymbolicNames(String portWWNStr) {
	Vector symbolicNames = null;
	symbolicNames =
	    (Vector)domPortWwnSymbolicNameTable.get(portWWNStr);
	return symbolicNames;
    }
    /**
     * Returns each distinct node WWN once, in the order its first row appears; the match is exact
     * and case-sensitive.
     */
    public Vector getUniqueNodeWWNs()
    {
        Vector nodeWWNs = new Vector();   
	Vector nsTableDataVectRow = null;

	for (int i=0; i < nsTableDataVectRows.size(); i++) {
            nsTableDataVectRow = (Vector) nsTableDataVectRows.elementAt(i);
            String nWWNStr = (String)nsTableDataVectRow.elementAt(NODE_WWN_IDX);
	    if (nodeWWNs.indexOf(nWWNStr)==-1) {
		nodeWWNs.addElement(nWWNStr);
	    } 
	}	
	return nodeWWNs;
    }

    // init method    
    public void init()
    {       
      try
      {
	// The wider bounds are used when the applet shows only the name server view.
	if (ZAapplet.showonlyns) {
	    this.setBounds(0, 0, 890 , 420);
	} else {
	    this.setBounds(0, 0, 690 , 420);
	}
	// Rows are loaded before the JTable exists, so the model already has data when the sorter and
	// table are built.
	updateNSTable();
        // The table's model is the sorter wrapping model, so click sorting reorders the view
        // without changing nsTableDataVectRows.
        sorter = new TableSorter(model);
        NSTableMLSwing = new JTable( sorter );
         
         
        // With auto resize off, the preferred widths from initColumnSizes are kept, and wide
        // content scrolls horizontally instead of shrinking.
        NSTableMLSwing.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        NSTableMLSwing.setSelectionMode( ListSelectionModel.SINGLE_SELECTION   );
        NSTableMLSwing.setBackground( Color.white );
        NSTableMLSwing.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
        NSTableMLSwing.setForeground( Color.black );
        NSTableMLSwing.setSelectionBackground( SystemColor.textHighlight );
        NSTableMLSwing.setSelectionForeground( Color.white );
        NSTableMLSwing.setShowHorizontalLines( false );
        NSTableMLSwing.setShowVerticalLines( false );
        NSTableMLSwing.setRowSelectionAllowed( false );
        NSTableMLSwing.setColumnSelectionAllowed( false );
        NSTableMLSwing.setShowGrid( true );
        NSTableMLSwing.setGridColor( Color.black );

        NSTableMLSwingSP = new JScrollPane();
        NSTableMLSwingSP.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
        NSTableMLSwingSP.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS );
        NSTableMLSwingSP.getViewport().add( NSTableMLSwing );

        if (ZAapplet.showonlyns) {
	    NSTableMLSwingSP.setBounds( 5, 45,  780,     345);
	    NSTableMLSwing.setBounds( 0, 0,  777,     342);
	} else {
	    NSTableMLSwingSP.setBounds( 5, 45,  680,     325);
	    NSTableMLSwing.setBounds( 0, 0,  677,     322);
	}
        NSTableMLSwing.setPreferredScrollableViewportSize( new Dimension(740, 330));

        // The JTable created the columns from the sorter, so the column model already holds one
        // column per heading for initColumnSizes to size.
        initColumnSizes( NSTableMLSwing, model );
        this.add( NSTableMLSwingSP );

        EnableAutoRefresh.setFont(ZoneAdmin.getDefaultFont());
        EnableAutoRefresh.setText("Auto Refresh");
        this.add(EnableAutoRefresh);
        EnableAutoRefresh.setBounds(5,8,100,25);
        // Mnemonic letters match the Alt+U and Alt+F shortcuts handled in NSPanelKeyPressed.
        EnableAutoRefresh.setMnemonic( 'u' );
        EnableAutoRefresh.setToolTipText("Enables the automatic refresh of the Name Server table.");

        this.add(timerIntervalLbl);
        timerIntervalLbl.setFont(ZoneAdmin.getDefaultFont());
        timerIntervalLbl.setText("Auto-Refresh Interval ( >= 15)");
        timerIntervalLbl.setBounds(105,8,175,25);
        // The interval controls start disabled; updateTimer enables them when Auto Refresh is
        // checked.
        timerIntervalLbl.setEnabled(false);

	this.add(timerInterval);
	timerInterval.setFont(ZoneAdmin.getDefaultFont());
        timerInterval.setBounds(285,8,50,ZoneAdmin.getTextFieldHeight());
        timerInterval.setText(Integer.toString(timerValue));
        timerInterval.setToolTipText("Enter Auto Refresh timer value >= 15 seconds here.");
        timerInterval.setEnabled(false);

	this.add(timerUnitLbl);
        timerUnitLbl.setFont(ZoneAdmin.getDefaultFont());
        timerUnitLbl.setText("Seconds");
        timerUnitLbl.setBounds(340,8,60,25);
        timerUnitLbl.setEnabled(false);

        NSRefreshBtn.setFont(ZoneAdmin.getDefaultFont());
        NSRefreshBtn.setText("Refresh");
        this.add(NSRefreshBtn);
        NSRefreshBtn.setBackground(Color.lightGray);
        NSRefreshBtn.setBounds(471,8,78,25);
        NSRefreshBtn.setMnemonic( 'f' );
        NSRefreshBtn.setToolTipText("Refresh the Name Server table.");
        NSRefreshBtn.addActionListener(this);
        NSRefreshBtn.setToolTipText("Manual refresh of the Name Server table.");

	// The key listener on the panel and on each control routes keystrokes to NSPanelKeyPressed;
	// the focus listener on the timer field drives validation in focusLost.
	EnableAutoRefresh.addItemListener(this);
	this.addKeyListener(this);
	EnableAutoRefresh.addKeyListener(this);
	NSRefreshBtn.addKeyListener(this);
	timerInterval.addKeyListener(this);
	timerInterval.addFocusListener(this);
        if (!ZAapplet.show_ns) {
	    this.setVisible(false);
	}
	try {
	    // Errors from installing header click sorting are ignored, so the table still shows
	    // without it.
	    sorter.addMouseListenerToHeaderInTable( NSTableMLSwing );
	} catch (Exception ex) {}
      } catch (Exception ex) {
	  System.out.println("AdmNSPanel/Init Exception: "+ ex.getMessage());
	  ex.printStackTrace();
      }
    }
        
    /**
     * Sets widths by column position over headingTexts.length columns: symbolic name 500, zone
     * list 400, IP address 200, the three WWN-style columns 150, and all others 50.
     */
    public void initColumnSizes( JTable NSTable, NsTableModel model )
    {
      TableColumn column = null;
      int headerWidth = 0;
      int cellWidth = 0;
      int columnWidth = 0;
   
      try
      {
         for (int i=0; i < headingTexts.length; i++)
            {
            column = NSTable.getColumnModel().getColumn(i);
            if ( i == INQ_NAME_IDX )
               column.setPreferredWidth( 500 );
	    else if (i == ZONEAFFIL_IDX)
               column.setPreferredWidth( 400 );
            else if ( i == IP_PORT_IDX )
               column.setPreferredWidth( 200 );
            else if ( i == NODE_WWN_IDX )
               column.setPreferredWidth( 150 );
            else if ( i == FXP_NAME_IDX )
               column.setPreferredWidth( 150 );
            else if ( i == PORT_WWN_IDX )
               column.setPreferredWidth( 150 );
            else
               column.setPreferredWidth( 50 );
         }
      }
      catch (Exception e)
      {
         System.out.println("AdmNSPanel/initColumnSizes Exception: "+ e.getMessage() );
         e.printStackTrace();
      }
    }
    
   /**
    * Runs on both check and uncheck; updateTimer reads the checkbox's current state.
    */
   public void itemStateChanged( ItemEvent e)
   {
       Object o = e.getSource();

       if ( o == EnableAutoRefresh )
          updateTimer();
   }
      
   public void keyPressed( KeyEvent e )
   {
       NSPanelKeyPressed( e );
   }

   public void keyReleased( KeyEvent e ) {}

   public void keyTyped( KeyEvent e )
   {
   }


   /**
    * The startThread flag is tested only at the top of each cycle, so stopping takes effect after
    * the current sleep, up to timerValue seconds later. If the box is unchecked and rechecked
    * within one sleep, the flag is true again when the thread wakes, so the same thread keeps
    * running.
    */
   public void run()
   {
       try
       {

	   while ( true )
	   {

	       if ( !ZAapplet.startThread )
	       {
		   tr = null;
		   break;
	       }
	       // invokeAndWait runs refreshTable on the event thread and blocks until it returns, so
	       // timed refreshes never overlap and each sleep begins after a refresh ends.
	       SwingUtilities.invokeAndWait(new Runnable() {
		   public void run() {
		       refreshTable();
		   }
	       });
	       // Interval is in seconds; 15 sleeps 15000 ms. An interrupt ends the loop silently
	       // without clearing tr.
	       Thread.sleep(timerValue*1000);
	   }
	   
       } catch (InterruptedException ec) {

       } catch (Exception e) {
	   System.out.println("AdmNSPanel Thread exception: " + e.getMessage());
          e.printStackTrace();
       }
   }

   public void selected() {
   }
   
   /**
    * For each row, gathers the zones that contain it under three keys in order: "domain,port",
    * port WWN, node WWN. Names within one list are joined with ", ", the lists are joined with a
    * bare ",", and zones in the active configuration get "*". Example: port zones [A active, B]
    * and port WWN zone [C] give "A*, B,C". A zone found under two keys appears twice.
    */
   public void setZoneAffiliations() 
   {
      Vector  nsTableDataVectRow = null;
      String portWWNStr = "";
      String nodeWWNStr = "";
      boolean hasZones = false;
      String wwnStr = " ";
      String domainNumStr = " ";
      String ibpStr = " ";
      
      try
      {
        for (int i = 0; i < nsTableDataVectRows.size(); i++)
        {
           nsTableDataVectRow = (Vector) nsTableDataVectRows.elementAt(i);
           Integer domainNum = (Integer)nsTableDataVectRow.elementAt(DOMAIN_NUM_IDX);
           domainNumStr = domainNum.toString();
           Integer ibp = (Integer)nsTableDataVectRow.elementAt(PORT_NUM_IDX);
           ibpStr = ibp.toString();
	   
	   hasZones = false;
           // Same "domain,port" key format that addEntries uses for the symbolic name map.
           String key = new String(domainNumStr+","+ibpStr);
           String zoneAffiliations = new String();

           nodeWWNStr = (String)nsTableDataVectRow.elementAt(NODE_WWN_IDX);
           portWWNStr = (String)nsTableDataVectRow.elementAt(PORT_WWN_IDX);
           Vector ibplist = ZAapplet.getZonesOfObject(key);
           Vector pwwnlist = ZAapplet.getZonesOfObject(portWWNStr);
           Vector nwwnlist = ZAapplet.getZonesOfObject(nodeWWNStr);
           ZoneObj zn = null;
           ZoneObj pwwnzn = null;
           ZoneObj nwwnzn = null;
           if ((ibplist != null) && (ibplist.size()>0)) {
	       hasZones = true;
	       zoneAffiliations = zoneAffiliations + ibplist.elementAt(0).toString();
	       zn = (ZoneObj) ibplist.elementAt(0);
	       if (zn.isMemberOfActiveCfg()) 
		   zoneAffiliations = zoneAffiliations + "*";
	       for (int j=1;j<ibplist.size();j++) {
		   zn = (ZoneObj) ibplist.elementAt(j);
                   zoneAffiliations = zoneAffiliations + ", " + ibplist.elementAt(j).toString();
	           //
             	   // if the zone is in the active config, indicate it with a *
           	   //
	           if (zn.isMemberOfActiveCfg()) 
		       zoneAffiliations = zoneAffiliations + "*";
	       }
           }
           if ((pwwnlist != null) && (pwwnlist.size()>0)) {
	       if (hasZones) 
		   zoneAffiliations = zoneAffiliations + ",";
	       hasZones = true;
	       zoneAffiliations = zoneAffiliations + pwwnlist.elementAt(0).toString();    
	       pwwnzn = (ZoneObj) pwwnlist.elementAt(0);
	       if (pwwnzn.isMemberOfActiveCfg()) 
		   zoneAffiliations = zoneAffiliations + "*";
	       for (int j=1;j<pwwnlist.size();j++) {
		   pwwnzn = (ZoneObj) pwwnlist.elementAt(j);
	           zoneAffiliations = zoneAffiliations + ", " + pwwnlist.elementAt(j).toString();
	           //
	           // if the zone is in the active config, indicate it with a *
           	   //
           	   if (pwwnzn.isMemberOfActiveCfg()) 
		       zoneAffiliations = zoneAffiliations + "*";
	       }   
           }
           if ((nwwnlist != null) && (nwwnlist.size()>0)) {
	       if (hasZones) 
		   zoneAffiliations = zoneAffiliations + ",";
	       hasZones = true;
	       zoneAffiliations = zoneAffiliations + nwwnlist.elementAt(0).toString();    
 	       nwwnzn = (ZoneObj) nwwnlist.elementAt(0);
	       if (nwwnzn.isMemberOfActiveCfg()) 
		   zoneAffiliations= zoneAffiliations + "*";
	       for (int j=1;j<nwwnlist.size();j++) {
		   nwwnzn = (ZoneObj) nwwnlist.elementAt(j);
	           zoneAffiliations = zoneAffiliations + ", " + nwwnlist.elementAt(j).toString();
	           //
           	   // if the zone is in the active config, indicate it with a *
           	   //
           	   if (nwwnzn.isMemberOfActiveCfg()) 
		       zoneAffiliations = zoneAffiliations + "*";
	       }   
	   }
           // Overwrites the placeholder at index 12 in the same row Vector the model reads, so no
           // copy is needed.
           nsTableDataVectRow.setElementAt(zoneAffiliations, ZONEAFFIL_IDX);
           nsTableDataVectRows.setElementAt(nsTableDataVectRow, i);
           wwnStr = wwnStr + zoneAffiliations;
	}
      }
      catch (Exception e)
      {
         System.out.println("AdmNSPanel: setZoneAffiliations() Exception: ");
        System.out.println( e.getMessage() );
         e.printStackTrace();
      }
   }
   
    /**
     * The flag is set before the tr check, so a thread still sleeping after a recent stop sees
     * true and continues rather than a second thread starting.
     */
    void startRefreshTimer() {
	try {
	    ZAapplet.startThread = true;
	    if (tr != null) {
		// already started running
		return;
	    }
	    tr = new Thread(this);
	    tr.start();
	} catch (Exception e) {
	    System.out.println("AdmNSPanel: startRefreshTimer() Exception: ");
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	}
    }
    
    /**
     * Only clears the flag; the thread exits at its next loop check and sets tr to null.
     */
    void stopRefreshTimer() {
	try {
	    ZAapplet.startThread = false;
	} catch (Exception e) {
	}
    }
    
    /**
     * setSelected also fires itemStateChanged when the state flips, so updateTimer can run twice.
     * The repeat has no further effect because startRefreshTimer returns while tr is set.
     */
    void toggleEnableChkbox() {
        EnableAutoRefresh.setSelected(!EnableAutoRefresh.isSelected());
        updateTimer();
    }
   
   public void updateNSTable()
   {
     Vector nsTableDataVect = null;
     NsInfoParser tnsInfoParser = null;
     URLConnection uc = null;
     
     // Old rows are cleared before fetching, so a failed fetch or parse leaves the table empty;
     // exceptions are swallowed without a message.
     clearNSTable();   // Removes old entries 
     try
     {         
         URL url = null;
         // In simulate mode, data comes from port 8080 on the codebase host; otherwise nsinfo.htm
         // is resolved relative to the applet's target URL.
         if (ZoneAdmin.simulate) {
	     String urlString="";
             urlString = "http://" + ZAapplet.getCodeBase().getHost() + ":8080" + "/servlet/nsinfo";
	     url = new URL(urlString);
         } else {
             url = new URL(ZAapplet.getTargetUrl(),"nsinfo.htm");
	 }

         // The connection is opened through the applet's license check and then handed to the
         // parser.
         uc = ZAapplet.checkLicenseForGet(url);
	 tnsInfoParser = new NsInfoParser(uc);
         nsTableDataVect = tnsInfoParser.getNsInfo();	
         if (nsTableDataVect == null)
         {
            System.out.println("ZoneAdmin Applet Init NsInfoParser Failed");
         }
         else
         {
           addEntries( nsTableDataVect );
         }
      }
      catch (Exception e)
      {
      }
   }

    
    /**
     * Checking enables the interval controls, starts the thread and focuses the field for editing;
     * unchecking disables them and clears the run flag.
     */
    void updateTimer() {
	    if (EnableAutoRefresh.isSelected()) {
                timerIntervalLbl.setEnabled(true);
                timerInterval.setEnabled(true);
		timerUnitLbl.setEnabled(true);
		startRefreshTimer();
                timerInterval.selectAll();
		timerInterval.setEditable(true);
                timerInterval.requestFocus();
            } else {
                timerIntervalLbl.setEnabled(false);
                timerInterval.select(0,0);
		timerInterval.setEditable(false);
                timerInterval.setEnabled(false);
		timerUnitLbl.setEnabled(false);
		stopRefreshTimer();
	    }
    }

    /**
     * Returns true for empty text because no character fails; Character.isDigit also accepts
     * non-ASCII digits.
     */
    public boolean validateText() {
	boolean inValid = false;
	try {
	    for (int i=0;i<timerInterval.getText().length();i++) {
		if ( !Character.isDigit(timerInterval.getText().charAt(i))) {
		    inValid = true;
		    break;
		}
	    }
	    if (inValid)
                invalidTextEntered = true;
	} catch (Exception ex) {}
	return !inValid;

    }
    
    /**
     * Reads owner.nsTableDataVectRows live on every call, so row changes show once an event is
     * fired or the table is repainted.
     */
    static class NsTableModel extends AbstractTableModel
    {
      private final AdmNSPanel owner;
      Vector vectorObject;

      public NsTableModel( AdmNSPanel owner )
      {
         this.owner = owner;
         vectorObject = null;
      }

      public Class getColumnClass(int columnIndex)
      {
         Class aclass;
   
         // Columns 0 and 1 report Integer so the table renders them as numbers; every other column
         // gets the Object class from AbstractTableModel.
         if( columnIndex == 0 || columnIndex == 1 )
         {
            if (integerClass != null)
               aclass = integerClass;
            else
            {
               integerClass = loadClass("java.lang.Integer");
               aclass = integerClass;
            }
         }
         else
            aclass = super.getColumnClass(columnIndex);
         return aclass;
      }
      
      public int getColumnCount()
      {
         int i = 0;
   
         try
         {
   
            // Column count follows the heading array, 13, whether or not zoning is licensed.
            i = owner.headingTexts.length;
         }
         catch (Exception e)
         {
            System.out.println("AdmNSPPanel/getColumnCount() Exception: "+ e.getMessage() );
            e.printStackTrace();
         }
         return i;
      }
        
      public String getColumnName(int i)
      {
         return owner.headingTexts[i];
      }
        
   
      public int getRowCount()
      {
         int	 rowcount = 0;
         Vector  nsTableDataVectRow = null;
         int     ncolumnCount = 0;    
            
         if ( owner.nsTableDataVectRows != null )
            rowcount = owner.nsTableDataVectRows.size();
            return rowcount;
        }
        
      /**
       * An out-of-range row or column throws inside the try; the error is printed and null is
       * returned.
       */
      public Object getValueAt( int rowindex, int columnindex )
      {
         Object object = null;
         Vector zoneData = null;
            
         try
         {
           if ( owner.nsTableDataVectRows != null )
           {
               object = ((Vector)owner.nsTableDataVectRows.elementAt(rowindex)).elementAt(columnindex);
           }
           else
              object = " ";  // General caution
            }
            catch (Exception e)
            {
                System.out.println("AdmNSPPanel/getValueAt() Exception: "+ e.getMessage() );
                e.printStackTrace();
            }
            return object;
         }
        
         /**
          * Columns from 2 on open an editor, but setValueAt stores nothing, so the row data stays
          * as loaded.
          */
         public boolean isCellEditable(int nRow, int nCol)
         {
            // Domain and port number columns are not editable
            if ( nCol < 2 )
                return false;
            return true;
         }
      
         public void setValueAt(Object value, int row, int col) 
	 {
         }

	 protected TableModel model;

	 /**
	  * Reads the row count only and fires no event; repainting after a refresh comes from
	  * addEntries' events and updateUI.
	  */
	 public void updateTable()
	 {
	     int RowCount = 0;
         
            try
            {
                if ( owner.nsTableDataVectRows != null )
                   RowCount = owner.nsTableDataVectRows.size();
            }
            catch (Exception e)
            {
               System.out.println("AdmNSPPanel/updateTable() Exception: "+ e.getMessage() );
               e.printStackTrace();
            }
            return;
        }
    }
}
