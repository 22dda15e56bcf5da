/*
 * Builds a dialog for choosing the fields and the delimiter of a dynamic port name format, and
 * sends the result as a configure request when OK is pressed. It reads the current format from the
 * document held by the DocClient, splits it into one-letter field codes, and turns those codes
 * back into display names in the "Selected Fields" list. Two maps are shared by every step:
 * fieldControl maps display names to codes, and delimit maps display names to delimiter
 * characters. getJContentPane fills both maps before it builds the list models and the combo box,
 * because those read the maps. The add, remove, reorder, Reset and OK actions all work on the
 * shared defaultFieldsModel, whose order is the order of the codes in the format that is sent.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFlexTextLabel;
import com.obroren.common.ui.components.BLabel;
import com.obroren.common.ui.components.BList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.SwitchException;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The base dialog supplies the OK/Cancel frame, and this class defines the main panel and the
 * handlers for both buttons.
 */
public class DynamicPortNameDialog extends BOkCancelDialog {

	private static final String TITLE = "Dynamic Port Name";
	/**
	 * Text shown by getNamePanel in the wrapping label at the top of the dialog.
	 */
	private static final String DESC = "The available fields for Dynamic Port Names are listed here. " +
					   "Required fields and the delimiter can be selected from the below given options.\n" +
					   " Note: Port Index and Slot number/ Port number are mutually exclusive fields.";
	
	/**
	 * Both strings are passed to DocClient.doSet, together with the request text, when OK is
	 * pressed.
	 */
	private final String swHtml = "Configure.html";
	private final String setKey = "Configure";

    /**
     * Icons for the add and remove buttons; if loading fails, the exception is caught in the
     * constructor.
     */
    private Icon             rightArrow;
    private Icon             leftArrow;
    
    /**
     * Icons for the reorder buttons, loaded from resources relative to this class.
     */
    private ImageIcon TopArrow;
    private ImageIcon DownArrow;
    
    private BPanel          jContentPane;
    private BPanel northPanel;
    
    
    /**
     * Each array holds two buttons, and getAddRemoveButtonsBox stacks index 0 above index 1.
     */
    private final BButton[]  moveBttns = new BButton[2];
    private final BButton[]  orderBttns = new BButton[2];
    private BButton          addFieldButton;
    private BButton          deleteFieldButton;
    private BButton          upFieldButton;
    private BButton          downFieldButton;
    
    private JScrollPane      availableFieldScrollPane;
    private JScrollPane      selectedFieldScrollPane;
    
    
    
    /**
     * availableFieldsModel holds every field display name, and defaultFieldsModel holds the chosen
     * fields in the order their codes are joined on OK.
     */
    private DefaultListModel availableFieldsModel;
    private DefaultListModel defaultFieldsModel;
    private BList            fieldsList;
    private BList            defaultfields;
    /**
     * The combo box shows delimiter display names; delimiterFromSwitch is the display name that
     * matches the delimiter read from the switch format, and it is set in getFormatfromSwitch.
     */
    private JComboBox        delimiters;
    private String delimiterFromSwitch;
    
    private DocClient cclient;
    /**
     * Both maps are HashMaps, so iteration order is not insertion order; the order of the
     * available list and of the combo box follows the map's iteration.
     */
    HashMap fieldControl;
    HashMap delimit;
    /**
     * Read once, in getFormatfromSwitch, for the current dynamic port name format.
     */
    private ConfigureDoc doc ;
    
    /**
     * Creates the dialog and shows it modally.
     */
    public DynamicPortNameDialog(SwitchAdminContextIf saci, DocClient cclient) {
        // With no context object, the dialog is created with no parent frame.
        super((saci != null) ? saci.getAppletParentFrame() : null, true, TITLE, 712, 403, false);
    	// Any exception here, including a failed cast of the document or an icon load failure, is
    	// printed and the dialog is still shown.
    	try{
    		this.cclient = cclient;
    		doc = (ConfigureDoc) cclient.getDoc();
    		this.setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/switch_admin_16.gif")));
    		rightArrow = ImageUtil.loadImage("right_arrow.gif");
    		leftArrow = ImageUtil.loadImage("left_arrow.gif");
    		TopArrow = (new ImageIcon(Toolkit.getDefaultToolkit().getImage(DynamicPortNameDialog.class.getResource("images/tool_up_16.gif"))));
    		DownArrow = (new ImageIcon(Toolkit.getDefaultToolkit().getImage(DynamicPortNameDialog.class.getResource("images/tool_down_16.gif"))));
            this.initialize();
    	}
    	catch (Exception e) {
    		e.printStackTrace();
		}
        this.setModal(true);
        this.setResizable(false);
        // Because the dialog is modal, this call blocks until OK or Cancel disposes the dialog, so
        // the constructor returns only after the user is done.
        this.setVisible(true);
        this.pack();
    }



	@Override
	protected BPanel createMainPanel() throws Exception {
		BPanel mainPanel = new BPanel();
		// The shared filler constraints are cloned so that setting the insets here does not change
		// them for other panels.
		GridBagConstraints gbc = (GridBagConstraints) BPanel.FILLER_CONSTRAINTS.clone();
		gbc.insets.left   = 10;
		gbc.insets.right  = 10;
		mainPanel.add(getJContentPane(), gbc);
		return mainPanel;
	}	
    
	
    /**
     * This method is to call all sub panels
     * @return jContentPane
     */
    private BPanel getJContentPane(){
    	
    	// The maps must exist before the models are built, because getAllFieldsListModel and
    	// getFormatfromSwitch read fieldControl and delimit.
    	getFieldsControl();
    	getDelimiters();
    	availableFieldsModel = getAllFieldsListModel();
    	defaultFieldsModel = getFormatfromSwitch();
        // The models are rebuilt on every call, but the widgets are built only on the first call.
        if (jContentPane == null) {
        	jContentPane = new BPanel(new BorderLayout());
        	jContentPane.add(getNamePanel(), BorderLayout.NORTH);
        	jContentPane.add(getMainFieldsPanel(), BorderLayout.CENTER);
        }
        return jContentPane;
    }
    
    private BPanel getNamePanel(){
    	// The label spans three grid columns, stretches horizontally and keeps 5 pixels below it.
    	BFlexTextLabel l = new BFlexTextLabel(DESC);
    	
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx      = 0;
        gbc.gridy      = 0;
        gbc.gridwidth  = 3;
        gbc.weightx    = 1.0;
        gbc.weighty    = 0;
		gbc.insets = new Insets(0, 0, 5, 0);
		
    	northPanel = new BPanel(new GridBagLayout());
    	northPanel.add(l, gbc);
    	return northPanel;
    }

    /**
     * Lays out two halves from left to right: the available fields, then the selected-field side.
     */
    public BPanel getMainFieldsPanel() {
    	BPanel mainPanel = new BPanel();
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.X_AXIS));
        mainPanel.add(getAvailableTitledPanel());
        mainPanel.add(getSelectedFieldPanel());
        mainPanel.setBorder(new EmptyBorder(5, 0, 5, 0));
        return mainPanel;
    }
    
    public BPanel getSelectedFieldPanel() {
    	BPanel selectedPanel = new BPanel(new BorderLayout());
        // The add/remove arrows go on the west side, the delimiter row and the selected list in
        // the center, and the up/down buttons on the east side.
        selectedPanel.add(getAddRemoveButtonsBox(getMoveBttnsForFields()), BorderLayout.WEST);
        selectedPanel.add(getSelectedFieldsTitledPanel(), BorderLayout.CENTER);
        selectedPanel.add(getAddRemoveButtonsBox(getUpDownButton()), BorderLayout.EAST);
        selectedPanel.setBorder(new EmptyBorder(0, 5, 5, 0));
        return selectedPanel;
    }
    
    /**
     * Refills the shared array on each call, while the buttons themselves are created only once.
     */
    public BButton[] getMoveBttnsForFields() {
    	moveBttns[0] = getAddFieldButton();
    	moveBttns[1] = getDeleteFieldButton();
        return moveBttns;
    }
    
    /**
     * Starts disabled; the available list's selection listener enables it only when some
     * highlighted field is not yet chosen.
     */
    private BButton getAddFieldButton() {
    	if (addFieldButton == null) {
    		addFieldButton = new BButton("");
    		addFieldButton.setIcon(rightArrow);
    		addFieldButton.setEnabled(false);
    		addFieldButton.addActionListener(new ActionListener() {
    			public void actionPerformed(ActionEvent e) {
    				rightArrowAction();
    			}
    		});
    	}
    	return addFieldButton;
    }
    
    /**
     * UpDownListener compares its action command against "Field Up". The button starts disabled
     * and is enabled only when exactly one selected field is highlighted.
     */
    private BButton moveUpFieldButton() {
    	if (upFieldButton == null) {
    		upFieldButton = new BButton("");
    		upFieldButton.setIcon(TopArrow);
    		upFieldButton.setEnabled(false);
    		upFieldButton.setActionCommand("Field Up");
    		upFieldButton.addActionListener(new UpDownListener());
    	}
    	return upFieldButton;
    }
    
    /**
     * Any action command other than "Field Up" is treated as a move down.
     */
    private BButton moveDownFieldButton() {
    	if (downFieldButton == null) {
    		downFieldButton = new BButton("");
    		downFieldButton.setIcon(DownArrow);
    		downFieldButton.setEnabled(false);
    		downFieldButton.setActionCommand("Field Down");
    		downFieldButton.addActionListener(new UpDownListener());    		
    	}
    	return downFieldButton;
    }
    
    private void rightArrowAction() {
    	addToFields(fieldsList.getSelectedValues());
    }
    
    /**
     * This is to add the selected fields to the Selected Fields list Box on the right
     * @param selectedValues
     */
    private void addToFields(Object[] selectedValues) {
    	// Appends the highlighted fields in list order and skips any already chosen, so a field
    	// appears only once. For example, with Switch name already chosen, adding Switch name and
    	// Port Type appends only Port Type.
    	if (selectedValues != null && selectedValues.length > 0) {
            for (int i = 0; i < selectedValues.length; i++) {
                String field = (String) selectedValues[i];                  
                if (!defaultFieldsModel.contains(field)) {
                	defaultFieldsModel.addElement(field);
                }
            }
    	}
    	defaultfields.setModel(defaultFieldsModel);
    }
    
    private BButton[] getUpDownButton() {
    	orderBttns[0] = moveUpFieldButton();
    	orderBttns[1] = moveDownFieldButton();
        return orderBttns;
    }
    
    /**
     * Starts disabled until the selected list has a highlighted entry.
     */
    private BButton getDeleteFieldButton() {
    	if (deleteFieldButton == null) {
    		deleteFieldButton = new BButton("");
    		deleteFieldButton.setIcon(leftArrow);
    		deleteFieldButton.setEnabled(false);
    		deleteFieldButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    leftArrowAction();
                }
            });
    	}
    	return deleteFieldButton;
    }
 
    private void leftArrowAction() {
    	removeFromFields(defaultfields.getSelectedValues());
    }
    
    private void removeFromFields(Object[] selectedValues) {
    	// The selection is read again from the selected list, and each value is removed by
    	// equality; removeElement drops its first occurrence.
    	Object selectedValuesFieldsFormat [] = defaultfields.getSelectedValues();
    	if (selectedValuesFieldsFormat != null && selectedValuesFieldsFormat.length > 0) {
            for (int i = 0; i < selectedValuesFieldsFormat.length; i++) {
                String field = (String) selectedValuesFieldsFormat[i];                  
                defaultFieldsModel.removeElement(field);
            }
    	}
    	defaultfields.setModel(defaultFieldsModel);
    }
  
    
    /**
     * A 60-pixel strut pushes the two buttons down, a 5-pixel gap separates them, and a 5-pixel
     * right border spaces them from the list.
     */
    public Box getAddRemoveButtonsBox(BButton[] moveBttns) {
        Box box = Box.createVerticalBox();
        box.setBorder(new EmptyBorder(0, 0, 0, 5));
        box.add(Box.createVerticalStrut(60));
        box.add(moveBttns[0]);
        box.add(Box.createVerticalStrut(5));
        box.add(moveBttns[1]);
        return box;
    }
    
    public TitledPanel getAvailableTitledPanel() {
        // A new TitledPanel is made on each call, wrapping the single scroll pane that is created
        // once.
        return new TitledPanel(getAvailableFieldsScrollPane(), "Available Fields");
    }
    
    private JScrollPane getAvailableFieldsScrollPane() {
        // Fixed at 150 by 300 pixels for both preferred and minimum size; a horizontal bar appears
        // only when a name is wider than that.
        if (availableFieldScrollPane == null) {
        	availableFieldScrollPane = new JScrollPane(getAvailableFieldsList());
        	availableFieldScrollPane.setPreferredSize(new Dimension(150, 300));
        	availableFieldScrollPane.setMinimumSize(new Dimension(150, 300));
        	availableFieldScrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        return availableFieldScrollPane;
    }
    
    
    public TitledPanel getSelectedFieldsTitledPanel() {
    	return new TitledPanel(getSelectedPanel(), "Selected Fields");
    }
     
    private BPanel getSelectedPanel() {
    	BPanel panel = new BPanel(new GridBagLayout());
		// The delimiter row sits at the top with no fill (0 is GridBagConstraints.NONE), and the
		// list below it stretches only horizontally.
		panel.add(getDelimiterPanel(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, 0, new Insets(0, 0, 5, 0), 0, 0));
				
		panel.add(getSelectedFieldsScrollPane(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		
        return panel;
    }
    
    private BPanel getDelimiterPanel(){
    	BPanel delimiterPanel = new BPanel(new FlowLayout(FlowLayout.LEFT));
    	BLabel delimiterLabel = new BLabel("Delimiter");
    	
    	// A new combo box replaces the field on each call, filled with the delimiter display names
    	// in map order.
    	delimiters = new JComboBox(getDelimiterList());
    	// If no delimiter matched the switch format, the combo box keeps its first entry.
    	if (delimiterFromSwitch != null)
    		delimiters.setSelectedItem(delimiterFromSwitch);
    	BButton reset = new BButton("Reset");
    	
    	reset.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// The old model is cleared first. getDefaultFieldsListModel then assigns a new
            	// model to defaultFieldsModel, so every later add, remove, reorder and OK action
            	// works on the four default fields in that new model.
            	defaultFieldsModel.clear();
            	defaultfields.setModel(getDefaultFieldsListModel());
            	// Index 0 is whichever delimiter the delimit map yielded first in
            	// getDelimiterList.
            	delimiters.setSelectedIndex(0);
            }
        });
    	
    	delimiterPanel.add(delimiterLabel);
    	delimiterPanel.add(delimiters);
    	delimiterPanel.add(reset);
    	return delimiterPanel;
    }
    
    
    private JScrollPane getSelectedFieldsScrollPane() {
        // Fixed at 150 by 200 pixels, shorter than the available list to leave room for the
        // delimiter row above it.
        if (selectedFieldScrollPane == null) {
        	selectedFieldScrollPane = new JScrollPane(getDefaultFieldsList());
        	selectedFieldScrollPane.setPreferredSize(new Dimension(150, 200));
        	selectedFieldScrollPane.setMinimumSize(new Dimension(150, 200));
        	selectedFieldScrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        return selectedFieldScrollPane;
    }
    
    
    private BList getAvailableFieldsList() {
    	 if (fieldsList == null) {
    		 fieldsList = new BList();
    		 fieldsList.setModel(availableFieldsModel);
    		 // Adjusting events are skipped, so the button state is updated once for each finished
    		 // selection change.
    		 fieldsList.addListSelectionListener(new ListSelectionListener() {
                 public void valueChanged(ListSelectionEvent e) {
                     if (e.getValueIsAdjusting())
                         return;
                 	if (fieldsList.getSelectedIndex() == -1) {
                 		addFieldButton.setEnabled(false);
                 	}
                 	else {
                 		// For example, highlighting only Port Type when it is already chosen
                 		// disables the button, while also highlighting an unchosen Port Index
                 		// enables it.
                 		addFieldButton.setEnabled(!isFieldAlreadyPresent());
                 	}                	 
                 }
    		 });
    	 }
    	 return fieldsList;
    }
    
    private BList getDefaultFieldsList() {
    	 if (defaultfields == null) {
    		 defaultfields = new BList();
    		 defaultfields.setModel(defaultFieldsModel);
    		 // The listener uses the button fields; getSelectedFieldPanel creates the move buttons
    		 // before this list, and all buttons exist before the dialog is shown.
    		 defaultfields.addListSelectionListener(new ListSelectionListener() {
                 public void valueChanged(ListSelectionEvent e) {
                     if (e.getValueIsAdjusting())
                         return;
                 	if (defaultfields.getSelectedIndex() == -1) {
                 		deleteFieldButton.setEnabled(false);
                 		upFieldButton.setEnabled(false);
                 		downFieldButton.setEnabled(false);
                 	}
                 	else {
                 		// Reordering moves one index at a time, so with several entries
                 		// highlighted only removal stays enabled.
                 		if (defaultfields.getSelectedIndices().length > 1) {
                     		deleteFieldButton.setEnabled(true);
                     		upFieldButton.setEnabled(false);
                     		downFieldButton.setEnabled(false);
                 		}
                 		else {
                     		deleteFieldButton.setEnabled(true);
                     		upFieldButton.setEnabled(true);
                     		downFieldButton.setEnabled(true);
                 		}
                 	}                	 
                 }
    		 });
    	 }
    	 return defaultfields;
    }
    
    /**
     * This is to fill the Available fields list
     * @return ListModel model to display in available fields
     */
    private DefaultListModel getAllFieldsListModel() {
    	 // Any exception from getAllFields is swallowed; for example, if fieldControl was never
    	 // built, the list is left empty.
    	 List rows = null;
         try {
             rows = getAllFields();
         }
         catch (Exception ex) {
         }
         // Assigns the field as well as returning the model, and getJContentPane assigns the same
         // object again.
         availableFieldsModel = new DefaultListModel();
         if (rows != null && !rows.isEmpty()) {
             for (Iterator it = rows.iterator(); it.hasNext();)
            	 availableFieldsModel.addElement((String) it.next());
         }
         return availableFieldsModel;
    }
    
    /**
     * Collects the display names, which are the keys of fieldControl; getFieldsControl must run
     * first.
     */
    private List getAllFields() {
    	List fields = new ArrayList();
    	Iterator iterator = fieldControl.entrySet().iterator();  
    	while(iterator.hasNext()){  
    	Map.Entry holder = (Map.Entry)iterator.next();  
    	fields.add((String) holder.getKey());
    	}
        return fields;
    }
    
    /**
     * Used when the switch reports no format and on Reset. Each name is a key of fieldControl, so
     * with Dot this list is sent as "S.T.I.A".
     */
    private List getDefaultFields() {
    	List fields = new ArrayList();
    	fields.add("Switch name");
    	fields.add("Port Type");
    	fields.add("Port Index");
    	fields.add("F-Port Alias (applicable only for F-Ports)");
        return fields;
    }
    
    /**
     * This is to fill the Selected fields list
     * @return ListModel model to display in selected fields
     */
    private DefaultListModel getDefaultFieldsListModel() {
    	 List rows = null;
         try {
             rows = getDefaultFields();
         }
         catch (Exception ex) {
         }
         // Replacing defaultFieldsModel here is the side effect that Reset relies on.
         defaultFieldsModel = new DefaultListModel();
         if (rows != null && !rows.isEmpty()) {
             for (Iterator it = rows.iterator(); it.hasNext();)
            	 defaultFieldsModel.addElement((String) it.next());
         }
         return defaultFieldsModel;
    }
    
    private DefaultListModel getFormatfromSwitch() {
    	DefaultListModel selectedFieldsListModel = new DefaultListModel();
    	String formatFromSwitch = doc.getDynamicPortNameFormat();
    	String delimiterFromReply =null;
    	if(formatFromSwitch != null){
    		try {
    			delimiterFromReply = formatFromSwitch.substring(1,2);
			} catch (StringIndexOutOfBoundsException e) {
				// A format shorter than two characters, such as "S" or an empty string, falls back
				// to the Dot delimiter; an empty string then yields no tokens and an empty list.
				delimiterFromReply = (String) delimit.get("Dot (.)");
			}
    		
        	// The delimiter character is mapped back to its display name so the combo box can
        	// preselect it. If no entry matches, delimiterFromSwitch stays unset and the combo box
        	// keeps its first entry.
        	Iterator itr = delimit.entrySet().iterator();  
        	while(itr.hasNext() && delimiterFromReply != null){  
        		Map.Entry holder = (Map.Entry)itr.next();  
        		if (delimiterFromReply.equals((String) holder.getValue())){
        			 delimiterFromSwitch = (String) holder.getKey();
        			break;
        		}
        	}
        	
    		selectedFieldsListModel = new DefaultListModel();
    		String defaultField = null;
    		if (delimiterFromReply != null ){
    			// StringTokenizer treats consecutive delimiters as one, so "S__T" still gives S
    			// and T.
    			StringTokenizer st = new StringTokenizer(formatFromSwitch,delimiterFromReply);
    			while (st.hasMoreTokens()){
    				defaultField = st.nextToken();
    	        	// A reverse lookup by value: the first display name whose code equals the
    	        	// token is added, and unknown or multi-character tokens add nothing.
    	        	for(Iterator iterator = fieldControl.entrySet().iterator(); iterator.hasNext() && defaultField != null;){  
    	        	Map.Entry map = (Map.Entry)iterator.next();  
    	        	if (defaultField.equals((String) map.getValue())){
    	        		selectedFieldsListModel.addElement(map.getKey());
    	        		break;
    	        		}
    	        	}
    			}
    		}
    	}
    	else{
    		// With no format from the switch, the four default fields are shown, and
    		// delimiterFromSwitch stays unset.
    		selectedFieldsListModel = getDefaultFieldsListModel();
    	}
    	return selectedFieldsListModel;
    }
    
    private Vector getDelimiterList() {
        // The capacity of 5 is only an initial size; the entries and their order come from
        // iterating the map.
        Vector delimiterList = new Vector(5);
    	Iterator iterator = delimit.entrySet().iterator(); 
    	while(iterator.hasNext()){  
    	Map.Entry holder = (Map.Entry)iterator.next();  
    	delimiterList.add(holder.getKey());
    	}
        return delimiterList;
    }
    
    public void okButtonHandler() {
    	
    	// The request sits between the BEGIN and END markers, always enables the feature, and
    	// carries the format built from the selected list's order.
    	StringBuffer requestMessageBuffer = new StringBuffer("");
        HashMap fieldsMap = null;
        String name = "";
        Iterator replyIterator = null;
        
    	requestMessageBuffer.append("--BEGIN CONFIGURE_INFO\n");
    	requestMessageBuffer.append("DynamicPortNameFeature=Enable\n");
    	for(int i=0; i < defaultFieldsModel.getSize();i++){
    		String selectedField = (String) defaultFieldsModel.get(i);
    		// The delimiter is the one selected in the combo box now, not the one read from the
    		// switch.
    		name = name+fieldControl.get(selectedField)+(String) delimit.get(delimiters.getSelectedItem());
    	}
    	
    	// Each field adds its one-letter code plus the delimiter, so the string ends in one extra
    	// delimiter, which is cut off here. For example, Switch name and Port Type with
    	// Underscore give "S_T_", sent as "S_T". With no field selected the format is sent empty.
    	requestMessageBuffer.append("DynamicPortNameFormat=" + name.substring(0,Math.max(0,name.length()-1))+"\n");
    	requestMessageBuffer.append("--END CONFIGURE_INFO\n");
    	try{
    		// doSet returns an iterator of reply maps, and the loop keeps only the last map; if
    		// there is none, fieldsMap stays null.
    		replyIterator = this.cclient.doSet(setKey, requestMessageBuffer.toString(), swHtml);
    		while((replyIterator!=null) && (replyIterator.hasNext())) {
    			fieldsMap = (HashMap)replyIterator.next();
    		}    		
    		
    		// On a nonzero error code the message is shown and the method returns without
    		// disposing, so the user can edit and press OK again.
    		if (this.cclient.getErrorCode(fieldsMap) != 0) {
    			JOptionPane.showMessageDialog(DynamicPortNameDialog.this, this.cclient.getErrorMessage(fieldsMap), "Error", JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}catch(SwitchException e1){
    		// A SwitchException is handled the same way: the message is shown and the dialog stays
    		// open.
    		JOptionPane.showMessageDialog(DynamicPortNameDialog.this, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
    	// The dialog closes only after a reply with error code 0.
    	dispose();
    }
    
    
    private HashMap getFieldsControl(){
    	// A new map is built on each call. Each code is one letter, which getFormatfromSwitch
    	// relies on when it reads the delimiter at index 1, and each code is unique so the reverse
    	// lookup finds a single name.
    	fieldControl = new HashMap();
    	fieldControl.put("Switch name","S");
    	fieldControl.put("Port Type","T");
    	fieldControl.put("Port Index","I");
    	fieldControl.put("Slot number / Port number (applicable only for chassis)","C");
    	fieldControl.put("F-Port Alias (applicable only for F-Ports)","A");
    	fieldControl.put("FDMI Hostname (applicable only for F-Ports)","F");
    	fieldControl.put("Remote Switch name (applicable only for E-Ports)","R");
    	return fieldControl;
    }
    
    private HashMap getDelimiters(){
    	// Each value is one character, so it can be used both as the joining string in
    	// okButtonHandler and as the StringTokenizer delimiter set.
    	delimit = new HashMap();
    	delimit.put("Dot (.)",".");
    	delimit.put("Underscore (_)","_");
    	delimit.put("Dash (-)","-");
    	return delimit;
    }
    
    
    /**
     * Closes without sending anything, so edits made in the lists are not sent.
     */
    public void cancelButtonHandler() {
        dispose();
    }
    
    
    class UpDownListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {                         
            int index = defaultfields.getSelectedIndex();
            if (e.getActionCommand().equals("Field Up")) {
                // Moving up from the first entry, or down from the last, does nothing.
                if (index == 0)
                    return;
                swap(index, index-1);
                // Reselecting the moved entry lets repeated clicks keep moving the same field, and
                // ensureIndexIsVisible scrolls the list to it.
                defaultfields.setSelectedIndex(index-1);
                defaultfields.ensureIndexIsVisible(index-1);
            } else {
                if (index == defaultFieldsModel.getSize()-1)
                    return;
                swap(index, index+1);
                defaultfields.setSelectedIndex(index+1);
                defaultfields.ensureIndexIsVisible(index+1);
            }
        }               	    	
    }
    
    private void swap(int a, int b) {
    	// Both entries are read before either is written, so neither value is lost when the two
    	// set calls run.
    	String aObject = (String)defaultFieldsModel.getElementAt(a);
    	String bObject = (String)defaultFieldsModel.getElementAt(b);
    	defaultFieldsModel.set(a, bObject);
    	defaultFieldsModel.set(b, aObject);
    }
    
    /**
	 * Checks if field is already present in the default fields list 
	 * @return true if field is already present
	 */
    private boolean isFieldAlreadyPresent() {
		// Starts as true, so with nothing highlighted the field counts as present and the add
		// button stays disabled; any highlighted field not yet chosen makes it false.
		boolean alreadyPresent = true;
		Object[] selectedValues = fieldsList.getSelectedValues();
        if (selectedValues != null && selectedValues.length > 0) {
            for (int i = 0; i < selectedValues.length; i++) {
                String field = (String) selectedValues[i];                  
                if (!defaultFieldsModel.contains(field)) {
                	alreadyPresent = false;
                	break;
                }
            }
    	}		
		return alreadyPresent;
    }
}
