/*
 * Shows and edits per-event alarm actions as two grids of checkboxes, one row per event and one
 * column per log or action, plus a radio pair that picks activate level 1 or 2. The upper grid is
 * read-only and holds system defaults; the lower one is editable and holds custom actions.
 * setPanelFromDoc copies the valid events, valid logs, both action sets and the level from the
 * AreaActionConfigDoc into the grids. setDocFromPanel writes only the custom actions and the level
 * back, and verifyChanges lists what differs. Each grid keeps its actions as BitSets keyed by
 * event name, indexed by column 0 to 4.
 */
package com.obroren.web.newfw;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * AreaActionConfigPanel.java
 */

public class AreaActionConfigPanel
  extends DocPanel
  implements FabricWatchConstants {

    /*=====================================================================
     * Constants/Statics
     *=====================================================================*/
    private static final String DISPLAY_NAME = "Alarm Configuration";
    private static final String DOC_TIP = "Configure area based alarms";

    private static final String DEFAULT_TOOLTIP = "Configuration of System Default Alarms";
    private static final String CUSTOM_TOOLTIP = "Configuration of Custom Defined Alarms";

    /*=====================================================================
     * Members
     *=====================================================================*/
    private JRadioButton defaultButton = new JRadioButton("System Default", true);
    private JRadioButton customButton = new JRadioButton("Custom Defined", false);

    private ActionTable defaultActions;
    private ActionTable customActions;

    /**
     * Bits 1 to 5 are set in the constructor; bit 0 stays clear, so event 0 gets no row until a
     * doc lists it.
     */
    private BitSet defaultListedEvents = new BitSet(6);
    /**
     * Bits 1 to 4 are set in the constructor, so log column 0 starts hidden.
     */
    private BitSet defaultListedLogs;

    /*=====================================================================
     * Construction
     *=====================================================================*/

    /**
     * Create new area configuration panel.
     */
    public AreaActionConfigPanel() {

	// List events 1..5 and logs 1..4 by default
	for (int event = 1; 
	     event <= 5; 
	     event++) {
	  defaultListedEvents.set(event);
	}

	defaultListedLogs = new BitSet(5);
	for (int log = 1; log <= 4; log++) {
	  defaultListedLogs.set(log);
	}

	// Must run after both default masks are filled, because each ActionTable constructor clones
	// them through setListedEvents and setListedLogs.
	initComponents();
    }

    /*=====================================================================
     * Initialization
     *=====================================================================*/
    private void initComponents() {
      
        setBorder(getTabPanelBorder());


        //------------------------------------------------------------
        // Define panel
        //------------------------------------------------------------
	JPanel alarmPanel = new JPanel(new GridBagLayout());
	alarmPanel.setBorder(new TitledBorder(new EtchedBorder(), "Alarms"));

	int row = 0;
	int col = 0;

	// The flag is the edit mode: false gives a disabled grid for defaults, true an editable grid
	// for custom actions.
	defaultActions = new ActionTable(this, false);
	customActions = new ActionTable(this, true);

	JLabel defaultText = new JLabel("System Default", JLabel.LEFT);
	defaultText.setToolTipText(DEFAULT_TOOLTIP);
	JLabel customText = new JLabel("Custom Defined", JLabel.LEFT);
	customText.setToolTipText(CUSTOM_TOOLTIP);

	// The row++ post-increments stack the two labels and two grids in rows 0 to 3 of column 0,
	// with the grids given the larger weight.
	alarmPanel.add(defaultText,
		       AwtUtil.getGBConstraints(col, row++, 
						1.0, 0.2,
						1, 1,
						new Insets(2, 10, 1, 6),
						GridBagConstraints.WEST,
						false, false));
	alarmPanel.add(defaultActions,
		       AwtUtil.getGBConstraints(col, row++,
						1.0, 1.0,
						1, 1,
						new Insets(1, 6, 6, 6),
						true, true));
	alarmPanel.add(customText,
		       AwtUtil.getGBConstraints(col, row++, 
						1.0, 0.2,
						1, 1,
						new Insets(6, 10, 1, 6),
						GridBagConstraints.WEST,
						false, false));
	alarmPanel.add(customActions,
		       AwtUtil.getGBConstraints(col, row++,
						1.0, 1.0,
						1, 1,
						new Insets(1, 6, 6, 6),
						true, true));

	JPanel levelPanel = new JPanel(new GridBagLayout());
	levelPanel.setBorder(new TitledBorder(new EtchedBorder(), "Activate Level"));
	ButtonGroup levelBG = new ButtonGroup();
	levelBG.add(defaultButton);
	levelBG.add(customButton);
	defaultButton.setToolTipText("Activate Configuration of System Default Alarms");
	customButton.setToolTipText("Activate Configuration of Custom Defined Alarms");

	col = 0;
	levelPanel.add(defaultButton,
		       AwtUtil.getGBConstraints(col++, 0,
						1.0, 1.0,
						1, 1,
						new Insets(6, 6, 6, 6),
						GridBagConstraints.WEST,
						false, true));
	levelPanel.add(customButton,
		       AwtUtil.getGBConstraints(col++, 0,
						1.0, 1.0,
						1, 1,
						new Insets(6, 6, 6, 6),
						GridBagConstraints.WEST,
						false, true));

        //------------------------------------------------------------
        // Buttons
        //------------------------------------------------------------
	JPanel buttonPanel = new JPanel();
	// Bits 0 and 1 in this mask choose which of the shared buttons appendCommonButtons adds to the
	// button panel.
	BitSet allButtons = getEmptyCommonButtons();
	allButtons.set(0);
	allButtons.set(1);
	appendCommonButtons(buttonPanel, allButtons);

	// The whole form goes in the NORTH slot, so it keeps its preferred height and any extra space
	// falls between it and the buttons.
	JPanel fullPanel = new JPanel(new BorderLayout());
	fullPanel.add(alarmPanel, BorderLayout.NORTH);
	fullPanel.add(levelPanel, BorderLayout.SOUTH);

	setLayout(new BorderLayout());
	add(fullPanel, BorderLayout.NORTH);
	add(buttonPanel, BorderLayout.SOUTH);

    }

    /*=====================================================================
     * Panel/Doc Synchronization
     *=====================================================================*/
    public void setActivateLevel(int level) {
      // Level 1 selects System Default and level 2 selects Custom Defined. Any other value leaves
      // the current selection as it is.
      switch (level) {
      case 1: defaultButton.setSelected(true); break;
      case 2:  customButton.setSelected(true); break;
      default:
	break;
      }
    }

    public int getActivateLevel() {
      // Any state other than System Default being selected reports level 2.
      if (defaultButton.isSelected()) return 1;
      else return 2;
    }

    /**
     * Returns null when the panel matches the doc. Otherwise it returns a newline-separated list
     * of the differing custom events and "Activate Level". For example, if event 3 and the level
     * both differ, the result is EVENT_NAMES[3], a newline, then "Activate Level", with the
     * trailing newline removed by trim.
     */
    public String verifyChanges() {
      
      StringBuffer errBuf = new StringBuffer();
      AreaActionConfigDoc aacDoc = (AreaActionConfigDoc)getDoc();
      BitSet validEvents = aacDoc.getValidEvents();
      
      for (int event = 0; event <= 5; event++) {

	// Events that the doc does not mark valid have no row in the grid, so they are skipped.
	if (!validEvents.get(event)) continue;

	// BitSet.equals compares set bits only, so two sets with the same enabled columns count as
	// equal whatever their sizes.
	if (!customActions.getActions(event).equals(aacDoc.getCustomEventAction(event))) {
	  errBuf.append(EVENT_NAMES[event]+"\n");
	}
      }

      if (getActivateLevel() != aacDoc.getActivateLevel()) {
	errBuf.append("Activate Level\n");
      }

      if (errBuf.length() == 0) {
	return null;
      }

      return errBuf.toString().trim();
    
    }

    public void setDocFromPanel()
      throws Exception {

      try {

	AreaActionConfigDoc aacDoc = (AreaActionConfigDoc)getDoc();
	// Refuses to write into a missing doc or one without valid data. The SwitchException then goes
	// through the catch below like any other failure.
	if ((aacDoc == null) || !aacDoc.hasValidData()) {
	  throw new SwitchException("Alarm configuration has no data.");
	}

	BitSet validEvents = aacDoc.getValidEvents();
      
	for (int event = 0; event <= 5; event++) {

	  if (!validEvents.get(event)) continue;

	  // Only the custom grid is written back; the default grid is display only.
	  aacDoc.setCustomEventAction(event, customActions.getActions(event));
	}

	aacDoc.setActivateLevel(getActivateLevel());

      }
      catch (Exception ex) {
	// Logs the trace and rethrows, so the caller still sees the failure; the finally block
	// revalidates the panel in either case.
	Debug.printTrace(ex);
	throw ex;
      }
      finally {
	validate();
      }
      
    }

    public void setPanelFromDoc() {

	try {
	    AreaActionConfigDoc aacDoc = (AreaActionConfigDoc)getDoc();
	    if ((aacDoc == null) || !aacDoc.hasValidData()) {
		throw new SwitchException("Alarm configuration has no data.");
	    }

	    BitSet validEvents = aacDoc.getValidEvents();
	    // Rows must be listed before the actions are loaded, because setListedEvents ends in
	    // setEvents, which empties the model's alarms map.
	    defaultActions.setListedEvents(validEvents);
	    customActions.setListedEvents(validEvents);
	    defaultActions.setListedLogs(aacDoc.getValidLogs());
	    customActions.setListedLogs(aacDoc.getValidLogs());

	    for (int event = 0; event <= 5; event++) {
		
		if (!validEvents.get(event)) continue;
		
		// Each valid event gets its default set in the upper grid and its custom set in the lower
		// grid. The model stores these BitSet objects as given, so checkbox edits change them in
		// place.
		defaultActions.setActions(event, aacDoc.getDefaultEventAction(event));
		customActions.setActions(event, aacDoc.getCustomEventAction(event));
	    }
	    
	    setActivateLevel(aacDoc.getActivateLevel());
	} catch (SwitchException ex) {
	  Debug.printTrace(ex);
	  showException(ex);
	  defaultActions.clearAll();
	  customActions.clearAll();
	  disableActionPanel();
	} finally {
	    validate();
	}
    }

    /**
     * Get panel display name.
     *
     * @return name
     */
    public String getDisplayName() {
	return DISPLAY_NAME;
    }

    /**
     * Get panel tip
     *
     * @return tip
     */
    public String getTip() {
	return DOC_TIP;
    }

    /*=====================================================================
     * Testing
     *=====================================================================*/
    public static void main(String[] args) {
      // Builds the panel in its own frame with no doc loaded, so it shows the constructor's
      // default rows and columns with all boxes clear.
      JFrame frame = new JFrame();
      frame.getContentPane().add(new AreaActionConfigPanel());
      frame.pack();
      frame.setVisible(true);
    }

    /*=====================================================================
     * Utility classes
     *=====================================================================*/
    static class ToolTipList 
      extends JList {

        /**
         * Maps each list element (an event name) to its tooltip text; it stays null until
         * setToolTipString is called.
         */
        private HashMap tooltips;
        private final AreaActionConfigPanel owner;

        ToolTipList(AreaActionConfigPanel arg) {
          owner = arg;
        }

        public String getToolTipText(MouseEvent e) {
            // locationToIndex gives -1 for an empty list, which yields no tooltip; otherwise the
            // tip is looked up by the element shown at that index.
            int i = locationToIndex(e.getPoint());
            String tip = null;
            if (i != -1) {
                tip = (String)tooltips.get(getModel().getElementAt(i));
            }
            return tip;
        }

        public void setToolTipString(HashMap tips) {
            tooltips = tips;
        }
    }


    static class ToolTipTable 
      extends JTable {

        private Object[] coltip;
        private Object[] rowtip;
        /**
         * The last hovered cell is kept in these fields so getSubToolTip can describe it later.
         */
        private int col, mcol, row;
        private String subtip;
        private final AreaActionConfigPanel owner;

        ToolTipTable(final AreaActionConfigPanel arg) {
          owner = arg;
          coltip = new Object[0];
        rowtip = new Object[0]; 
        }

        public String getToolTipText(MouseEvent e) {
            col = columnAtPoint(e.getPoint());
            // Converts the view column to a model index so the tip follows the column even if it
            // has been dragged to another position.
            mcol = this.convertColumnIndexToModel(col);

            row = rowAtPoint(e.getPoint());
            // Any point outside the known column or row tips yields an empty string instead of an
            // index error.
            if (mcol < 0 || mcol >= coltip.length)
                    return "";
            if (row < 0 || row >= rowtip.length)
                    return "";

            return "Enable/disable " + coltip[mcol] + " for " + rowtip[row];
        }

        /**
         * Moves the tooltip 20 pixels below the pointer when more than 50 pixels of parent height
         * remain below it, and 20 pixels above otherwise. For example, with a parent height of
         * 200, y = 100 becomes 120 and y = 160 becomes 140. Without a parent the point is used
         * unchanged.
         */
        public Point getToolTipLocation(MouseEvent e) {
            Point pt = e.getPoint();
            int px = (int)pt.getY();
            int px2 = (int)pt.getX();

            Component parent = getParent();
            int height = 0;
            int width = 0;

            if (parent != null) {
                height = parent.getHeight();
                width = parent.getWidth();

                if (px + 50 < height)
                        px += 20;
                else
                        px -= 20;
            }
            return new Point(px2, px);
        }

        /**
         * Uses the row and column stored by the last getToolTipText call; before any hover both
         * are 0.
         */
        public String getSubToolTip() {
        return new String(coltip[mcol] + " for " + rowtip[row]);
        }

        public void setToolTipString(Object[] rtips, Object[] ctips) {
        coltip = ctips;
        rowtip = rtips;
        }
    }


    static class ToolTipHeader 
      extends JTableHeader {

        private String[] tooltips;
        private final AreaActionConfigPanel owner;

        public ToolTipHeader(final AreaActionConfigPanel arg, TableColumnModel model) {
          super(model);
          owner = arg;
        }

        public String getToolTipText(MouseEvent e) {
            java.awt.Point p = e.getPoint();
            int index = columnAtPoint(p);
            // convertColumnIndexToModel passes a negative view index through unchanged, so a point
            // beyond the last column falls into the range check below.
            int realIndex = 
                    getTable().convertColumnIndexToModel(index);
        
            // An unset array, an out-of-range index or a null entry all give an empty string.
            if (tooltips == null)
                    return "";
            else if (realIndex < 0 || realIndex >= tooltips.length)
                    return "";
            else if (tooltips[realIndex] == null)
                    return "";
            else 
                    return tooltips[realIndex];
        }

        public void setToolTipString(String[] array) {
        tooltips = array;
        }
    }


    static class CheckBoxCellRenderer 
      extends JCheckBox 
      implements TableCellRenderer {
        
        private final AreaActionConfigPanel owner;

        CheckBoxCellRenderer(AreaActionConfigPanel arg) {
          owner = arg;
        }

        /**
         * One checkbox instance paints every cell. Colours are reset on each call so that one
         * cell's selection or focus state does not carry over into the next.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                Object value,
                                                boolean isSelected,
                                                boolean hasFocus,
                                                int row,
                                                int column) {
            if (isSelected) {
                    super.setForeground(table.getSelectionForeground());
                    super.setBackground(table.getSelectionBackground());
            } else {
                    super.setForeground(table.getForeground());
                    super.setBackground(table.getBackground());
            }
            
            if (hasFocus) {
                setBorder( UIManager.getBorder("Table.focusCellHighlightBorder") );
                if (table.isCellEditable(row, column)) {
                    super.setForeground( UIManager.getColor("Table.focusCellForeground") );
                    super.setBackground( UIManager.getColor("Table.focusCellBackground") );
                }
            }

            // The model always returns a Boolean, so this cast holds for every cell of
            // ActionTableModel.
            setSelected(((Boolean)value).booleanValue());

            Color background = getBackground();
            // The renderer paints its own background only when it differs from an opaque table's
            // background; otherwise the table's own fill shows through.
            boolean colorMatch = (background != null && 
                               background.equals(table.getBackground() ) &&
                               table.isOpaque());
            setOpaque(!colorMatch);

            return this;
        }
    }


    static class RowHeaderRenderer 
      extends    JLabel 
      implements ListCellRenderer {
        
        private final AreaActionConfigPanel owner;

        /**
         * Copies the table header's border, colours and font so the event names on the left look
         * like the column headers.
         */
        public RowHeaderRenderer(final AreaActionConfigPanel arg, JTable table) {
          owner = arg;
            JTableHeader header = table.getTableHeader();
            setOpaque(true);
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            setHorizontalAlignment(CENTER);
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        
        public Component getListCellRendererComponent(JList list, 
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            // A null element is shown as an empty label.
            setText((value == null) ? "" : value.toString());
            return this;
        }
    }


    static class ActionTableModel 
      extends DefaultTableModel {

        /**
         * Keys are event names from EVENT_NAMES. Each value is a BitSet in which bit n means
         * column n is enabled for that event.
         */
        public HashMap alarms;
        public Vector events;
        private final AreaActionConfigPanel owner;

        ActionTableModel(AreaActionConfigPanel arg) {
          owner = arg;
          alarms   = new HashMap();
          events = null;
        }

        public String getColumnName(int col) {
            return EVENTLOG_NAMES[col];
        }

        /**
         * Replacing the row list empties alarms, so every setEvents call must be followed by
         * setActions for the rows to show any ticks.
         */
        public void setEvents(Vector events) {
            this.events = events;
            alarms.clear();
            fireTableDataChanged();
        }

        public int getColumnCount() {
            // Fixed at five columns, which matches the five TableColumns that ActionTable builds
            // and the 0 to 4 loop in setListedLogs.
            return 5;
        }

        public int getRowCount() {
            return (events == null) ? 0 : events.size();
        }

        public Object getValueAt(int row, int col) {
            // A missing event, missing BitSet or bad row throws inside the try and is reported as
            // false, so rows without loaded actions show unticked boxes.
            try {
                BitSet a = (BitSet)alarms.get(events.get(row));
                return new Boolean(a.get(col));
            } catch (Exception e) {}
            return new Boolean(false);
        }

        public void setValueAt(Object value, int row, int col) {
            try {
                // With no BitSet stored for the row the exception is swallowed and the click
                // changes nothing. Otherwise the stored set is changed in place.
                BitSet a = (BitSet)alarms.get(events.get(row));
                if (((Boolean)value).booleanValue())
                    a.set(col);
                else
                    a.clear(col);
            } catch (Exception e) { }
        }
    }


    static class ActionTable 
      extends JPanel {

        public JTable dataTable;
        public ActionTableModel dataModel;
        public ToolTipList rowHeader;
        public BitSet listedLogs, listedEvents;
        private final AreaActionConfigPanel owner;

        public ActionTable(AreaActionConfigPanel arg, boolean editmode) {

	  owner = arg;

	  setLayout(new BorderLayout());
	  
	  dataModel = new ActionTableModel(arg);
	  dataTable = new JTable();
	  // In read-only mode the whole table is disabled and given the header's background colour to
	  // show that it cannot be edited.
	  dataTable.setEnabled(editmode);
	  if (!editmode) {
	    dataTable.setBackground(dataTable.getTableHeader().getBackground());
	  }
	  dataTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	  // Turned off before setModel so the model does not generate default columns. The loop below
	  // then adds the only columns, each with the checkbox renderer and editor.
	  dataTable.setAutoCreateColumnsFromModel(false);
	  dataTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  dataTable.setRowSelectionAllowed(false);
	  dataTable.setModel(dataModel);
	  
	  ToolTipHeader header = new ToolTipHeader(arg, dataTable.getColumnModel());
	  header.setToolTipString(EVENTLOG_TIPS);
	  dataTable.setTableHeader(header);
	  
	  CheckBoxCellRenderer cellRenderer = new CheckBoxCellRenderer(arg);
	  cellRenderer.setEnabled(editmode);
	  cellRenderer.setHorizontalAlignment(JLabel.CENTER);

	  JCheckBox cb = new JCheckBox();
	  cb.setHorizontalAlignment(JLabel.CENTER);
	  // The overrides pass editing straight to the default checkbox editor and take tooltips from
	  // the checkbox component.
	  DefaultCellEditor cellEditor = new DefaultCellEditor(cb) {
	    public Component getTableCellEditorComponent(JTable table,
							 Object value,
							 boolean isSelected,
							 int row, int col) {
	      return super.getTableCellEditorComponent(table, value, isSelected, row, col);
	    }
	    public String getToolTipText(MouseEvent e) {
	      return getToolTipText();
	    }
	    public String getToolTipText() {
	      return editorComponent.getToolTipText();
	    }
	  };
	  
	  for (int col = 0; col < dataModel.getColumnCount(); col++) {
	    TableColumn column = new TableColumn(col, 
						 10, 
						 cellRenderer, 
						 cellEditor);
	    dataTable.addColumn(column);
	  }
	  
	  rowHeader = new ToolTipList(arg);
	  rowHeader.setBackground(dataTable.getTableHeader().getBackground());
	  rowHeader.setFixedCellWidth(80);
	  // Matching the table's row height keeps each event name level with its row of checkboxes.
	  rowHeader.setFixedCellHeight(dataTable.getRowHeight());
	  rowHeader.setCellRenderer(new RowHeaderRenderer(arg, dataTable));
	  
	  JScrollPane scroll = new JScrollPane(dataTable);
	  scroll.setRowHeaderView(rowHeader);
	  scroll.setViewportBorder(new EmptyBorder(0,0,0,0));
	  
	  add(scroll);
	  
	  // Starts from the owner's default masks, which must already be filled when this constructor
	  // runs.
	  setListedEvents(arg.defaultListedEvents);
	  setListedLogs(arg.defaultListedLogs);
	  
	}

        public void setListedEvents(BitSet mask) {

	  // An equal mask returns at once, which keeps the loaded actions; any change rebuilds the
	  // rows and clears all actions in the model.
	  if (listedEvents != null && 
	      listedEvents.equals(mask)) return;

	  // Kept as a clone so later changes to the caller's BitSet do not change the rows listed
	  // here.
	  listedEvents = (BitSet)mask.clone();
	  
	  final Vector names = new Vector();
	  final Vector tips  = new Vector();
	  HashMap tooltip = new HashMap();

	  for (int i = 0; i <= 5; i++) {
	    if (listedEvents.get(i)) {
	      names.add(EVENT_NAMES[i]);
	      tips.add(EVENT_TIPS[i]);
	      tooltip.put(EVENT_NAMES[i], EVENT_TIPS[i]);
	    }
	  }
	  
	  dataModel.setEvents(names);
	  
	  rowHeader.setModel(new AbstractListModel() {
	    public int getSize() { 
	      return names.size(); 
	    }
	    public Object getElementAt(int index) { 
	      return names.get(index); 
	    }
	  });
	  rowHeader.setToolTipString(tooltip);
	  rowHeader.setVisibleRowCount(2);
	  
	  // Sizes the panel to show every row without scrolling. For example, 5 rows at height 16 with
	  // spacing 1 and a 20-pixel header give 80 + 6 + 20 = 106.
	  int rows = names.size(); 
	  final int height = 
	    dataTable.getRowHeight() * rows +
	    dataTable.getIntercellSpacing().height * (rows + 1) + 
	    dataTable.getTableHeader().getPreferredSize().height;
	  
	  setPreferredSize(new Dimension(getPreferredSize().width, height));
	  
	  validate();
	  repaint();
	  
        }

        public void setListedLogs(BitSet mask) {
        
	  if (listedLogs != null && 
	      listedLogs.equals(mask)) return;

	  listedLogs = (BitSet)mask.clone();

	  TableColumnModel columnModel = dataTable.getColumnModel();
	  TableColumn column;

	  // Listed columns can be resized between 10 and 999 pixels, with column 2 given a wider
	  // preferred width. Unlisted columns are pinned to width 0, which hides them while keeping
	  // their model index.
	  for (int i = 0; i <= 4; i++) {

	    column = columnModel.getColumn(i);
	    
	    if (listedLogs.get(i)) {
	      column.setMinWidth(10);
	      column.setMaxWidth(999);

	      if (i == 2) {
		column.setPreferredWidth(100);
	      } 
	      else {
		column.setPreferredWidth(80);
	      }
	    } else {
	      column.setMinWidth(0);
	      column.setMaxWidth(0);
	      column.setWidth(0);
	    }
	  }
	  
	    // Applies the new column widths at once instead of waiting for the next layout pass.
	    dataTable.doLayout();

        }

        public void setActions(int event, BitSet actions) {
            // Stores the given BitSet itself under the event's name, replacing any earlier one,
            // and fires a refresh so the checkboxes repaint.
            dataModel.alarms.put(EVENT_NAMES[event], actions);
            dataModel.fireTableDataChanged();
        }

        public BitSet getActions(int event) {
	  // Returns null for an event that has no stored set.
	  return (BitSet)dataModel.alarms.get(EVENT_NAMES[event]);
        }

        public void clearAll() {
	  // Every listed event is given this one empty set, so all of its checkboxes show as cleared.
	  BitSet noActions = new BitSet(5);
	  for (int event = 0; event <= 5; event++) {	
	    if (listedEvents.get(event)) {
	      setActions(event, noActions);
	    }
	  }
        }
    }

}// AreaActionConfigPanel
