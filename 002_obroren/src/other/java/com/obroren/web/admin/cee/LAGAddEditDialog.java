/*
 * Modal Swing dialog that gathers a LAG's ID, members, mode, type and, in Edit mode, interface
 * mode, L2 mode and status, then creates the LAG or updates the selected one through the CEE
 * controller. createMainPanel builds the form; in Edit mode it first loads the selected table
 * row's LAG and fills every field from it. Mode and type controls start disabled, and the members
 * key listener, itemStateChanged and the update helpers switch them on and off as the member text
 * and radio choices change. On OK, inputValidation checks the ID and members (verifyFormat, then
 * verifyMembers, whose pattern comes from the chassis slots). Only when that passes are the values
 * copied into the LAG and saved, the table model refreshed and the dialog disposed.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.ResourceManager;
import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextArea;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.cee.LAG;
import com.obroren.dm.cee.LAGImpl;
import com.obroren.dm.cee.dao.CEEController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Class for LAG Add/Edit dailog
 */
public class LAGAddEditDialog extends BOkCancelDialog implements ItemListener {

    private GridBagConstraints gc = new GridBagConstraints();
    private LAGTable lagTable = null;
    /**
     * Compared with EDIT throughout. Any other value, including the default empty string, takes
     * the Add path.
     */
    private String action = "";
    private JPanel modeDetailPanel;
    private JPanel dynamicPanel;
    BTextField idTextField;
    BTextArea membersTextArea;
    JRadioButton staticRadioButton;
    JRadioButton dynamicRadioButton;
    JRadioButton activeRadioButton;
    JRadioButton passiveRadioButton ;
    private ButtonGroup modeGroup;
    private ButtonGroup dynamicGroup;
    JComboBox statusComboBox;
    JComboBox IfModeComboBox;
    JComboBox l2ModeComboBox;

    private ImageIcon WARNING_ICON = new ImageIcon(Toolkit.getDefaultToolkit().getImage(ResourceManager.class.getResource("images/warning.gif")));
    JComboBox typeComboBox;
    /**
     * Set only in Edit mode, from the table row selected when the panel is built; stays null when
     * adding.
     */
    LAG editLAGObj = null;
    Frame parent;
    ProgressDialog pdialog = null;

    private final String LagLbl = "LAG #";
    private final String memberLbl = "Members";
    private final String modeLbl = "Mode";
    private final String modeStaticLbl = "Static (On)";
    private final String modeDynamicLbl = "Dynamic";
    private final String modePassiceLbl = "Passive";
    private final String modeActiveLbl = "Active";
    private final String typeLbl = "Type";
    private final String ifModeLbl ="Interface Mode";
    private final String l2ModeLbl ="L2 Mode";
    private final String statusLbl ="Status";
    /**
     * Index 0, "None", is the value that disables the L2 mode combo, both when the form is filled
     * and in its action listener.
     */
    String[] interfaceModes = {"None","L2"};
    final String EDIT = "Edit";

    /**
     * constructor
     */
    public LAGAddEditDialog(LAGTable lagTable, String action, Frame parent,ProgressDialog pdialog) {
        // lagTable, action, pdialog and parent are assigned right after the super call and before
        // initialize() runs, so setup code called from there can read them.
        super(parent,true,"Add LAG Configuration",400, 400, false);
        this.lagTable = lagTable;
        this.action = action;
        this.pdialog = pdialog;
        this.parent = parent;

        // An exception from initialize() is only printed, so construction goes on and the dialog
        // may show with a partial form.
        try {
            initialize();
        } catch (Exception e) {
            e.printStackTrace();

        }

        displayErrorMessagesInDialog(true);
        addWindowListener(new WindowAdapter() {
              public void windowClosing(WindowEvent we){
                              dispose();
              }
        });
        setModal(true);
        if(!action.equals(EDIT)) {
            this.setSize(new Dimension(350,400));
        }else {
            this.setSize(new Dimension(350,400));
        }
        setResizable(false);
        pack();
        setLocation();
    }

    /**
     * Listener for OK button
     */
    protected void okButtonHandler() throws Exception {
        // Nothing is changed or saved unless validation passes; on failure inputValidation has
        // already shown the error and the dialog stays open.
        if(inputValidation()) {
        Cursor cursor = this.getCursor();
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if (action.equals(EDIT)) {
            idTextField.setEnabled(false);
            // Member text is split on commas without trimming, so "te 0/1, te 0/2" is stored as
            // "te 0/1" and " te 0/2".
            editLAGObj.setInterfaces(getMembersList(membersTextArea.getText()));
            String mode = IfModeComboBox.getSelectedItem().toString();
            editLAGObj.setLfMode(mode);
            // Mode codes: 2 is static and 1 is dynamic, the same codes createMainPanel reads when
            // it fills the form.
            if (!dynamicRadioButton.isSelected()) {
                editLAGObj.setMode(2);
            } else {
                editLAGObj.setMode(1);
                // If neither Active nor Passive is selected, the LAG is stored as active.
                if (activeRadioButton.isSelected() || passiveRadioButton.isSelected())
                editLAGObj.setActive(activeRadioButton.isSelected());
                else
                editLAGObj.setActive(true);
            }
            String type = typeComboBox.getSelectedItem().toString();
            // Trunk type codes are 1 for Standard, 2 for Obroren and 3 for Hybrid. Any other text
            // leaves the stored type unchanged.
            if (type.equals("Standard")) {
                editLAGObj.setTypeOfTrunk(1);
            } else if (type.equals("Obroren")) {
                editLAGObj.setTypeOfTrunk(2);
            } else if (type.equals("Hybrid")) {
                editLAGObj.setTypeOfTrunk(3);
            }
            // "NA" is stored whenever the L2 combo is disabled, which happens when the interface
            // mode is "None".
            String l2Mode = "NA";
            if(l2ModeComboBox.isEnabled()) {
                l2Mode = l2ModeComboBox.getSelectedItem().toString();
                editLAGObj.setTypeOfL2Mode(l2Mode);
            } else {
                editLAGObj.setTypeOfL2Mode(l2Mode);
            }
            // Index 0 of the status combo is "Administratively Up"; every other choice stores the
            // LAG as disabled.
            String status = statusComboBox.getSelectedItem().toString();
            if(status.equals("Administratively Up"))
                editLAGObj.setLAGEnabled(true);
            else
                editLAGObj.setLAGEnabled(false);

            // A DaoException is reported in a message box, but control still falls through to the
            // table refresh, the saveConfig flag and dispose, so the dialog closes even when the
            // update fails.
            try {
                CEEController.getCEEController().updateLAG(editLAGObj);
            } catch(DaoException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Operation Failed", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
                ex.printStackTrace();
            }

        } else {
            // The Add path sets only ID, members, mode, active flag and trunk type; the interface
            // mode, L2 mode and status combos are created only in Edit mode and are null here.
            LAG newLAGObj = new LAGImpl();

            // Cannot throw for user text, because validation rejects a blank ID and the ID
            // document accepts only digits from 1 to 63.
            newLAGObj.setLagID(Integer.parseInt(idTextField.getText()));

            newLAGObj.setInterfaces(getMembersList(membersTextArea.getText()));
            // Unlike the Edit path, the active flag comes straight from the Active button, so a
            // dynamic LAG with neither button selected is stored as not active.
            if (!dynamicRadioButton.isSelected()) {
                newLAGObj.setMode(2);
            } else {
                newLAGObj.setMode(1);
                newLAGObj.setActive(activeRadioButton.isSelected());
            }

            String type = typeComboBox.getSelectedItem().toString();
            if (type.equals("Standard")) {
                newLAGObj.setTypeOfTrunk(1);
            } else if (type.equals("Obroren")) {
                newLAGObj.setTypeOfTrunk(2);
            } else if (type.equals("Hybrid")) {
                newLAGObj.setTypeOfTrunk(3);
            }
            System.out.println(newLAGObj.toChecksumString());
            try {
                CEEController.getCEEController().createLAG(newLAGObj);
            } catch (DaoException ex) {
                JOptionPane.showMessageDialog(this, ex.getMessage(), "Operation Failed", JOptionPane.ERROR_MESSAGE);
                ex.printStackTrace();
            }
        }
        // Restores the cursor saved before the wait cursor was set, whether or not the controller
        // call failed.
        this.setCursor(cursor);

        // The model is cast to LAGTableModel. Firing its change and then setting the static
        // saveConfig flag marks the configuration as modified for the table panel.
        LAGTableModel model =(LAGTableModel) lagTable.getOriginalModel();
        try{
            model.fireModelchanged();
            LAGTablePanel.saveConfig = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        lagTable.updateUI();
        dispose();
        }
    }

    /**
     * Listener for Cancel button
     */
    protected void cancelButtonHandler() throws Exception {
        // Only hides the dialog; unlike the OK path and the window-closing listener, it does not
        // dispose it.
        this.setVisible(false);
    }

    /**
     * Change the UI based on mode selection
     */
    public void itemStateChanged(ItemEvent evt) {
        // In Add mode, choosing Dynamic preselects Active unless Passive is already chosen. In
        // Edit mode the restored choice is kept, and in both modes the two buttons are enabled.
        if(dynamicRadioButton.isSelected()) {
            if (!action.equals(EDIT)) {
                if(!passiveRadioButton.isSelected())
                activeRadioButton.setSelected(true);
            }
            activeRadioButton.setEnabled(true);
            passiveRadioButton.setEnabled(true);
            return;
        }
        // Static mode has no Active/Passive choice, so both buttons are greyed out, though their
        // selection is left as it was.
        if(staticRadioButton.isSelected()){
            activeRadioButton.setEnabled(false);
            passiveRadioButton.setEnabled(false);
            return;
        }

    }

    /**
     * Parse members to array list
     */
    private ArrayList<String> getMembers(String text) {
        // Splits only on commas, and tokens keep their spaces. Empty text gives an empty list.
        StringTokenizer st = new StringTokenizer(text,",");
        ArrayList members = new ArrayList();
        // Zero tokens from non-empty text happens only when the text is nothing but commas; ",,"
        // is then kept as a single member ",,".
        if(st.countTokens() == 0 && text.length() > 0) {
            members.add(text.trim());
        } else {
            while(st.hasMoreTokens()) {
                members.add((String)st.nextElement());
            }
        }
        return members;
    }

    /**
     * Parse members to Array
     */
    private String[] getMembersList(String text) {
        // Copies the parsed members into a String array, the form the LAG setters take.
        ArrayList members = getMembers(text);
        String[] interfaces = new String[members.size()];
        for(int i=0; i<members.size() ; i++) {
            interfaces [i] = (String) members.get(i);
        }
        return interfaces;
    }

    /**
     * Set the location
     */
    private void setLocation() {
        if(parent != null) {
            setLocationRelativeTo(parent);
        } else {
            // With no parent, the dialog is centred on the screen from its packed size, then
            // shifted right and down. For a 1920x1080 screen and a 350x400 dialog: x = 10 + 960 -
            // 175 + 220 = 1015 and y = 10 + 540 - 200 = 350.
            Dimension d = getToolkit().getScreenSize();
            Point point = new Point(10, 10);
            Dimension size = getSize();
            setLocation(point.x + (d.width / 2) - (size.width / 2)+220, point.y + (d.height / 2) - (size.height / 2));
        }
    }

    /**
     * Validate the input
     */
    private boolean inputValidation() {
        boolean valid = true;
        StringBuffer error = new StringBuffer();

        error.append("<html><font color=blue><TABLE>");
        String id = idTextField.getText();
        // A blank ID is the only ID check needed here, because the ID document already limits the
        // text to digits in 1..63.
        if(id.equals("") ||id.trim().length() == 0) {
            error.append("<tr><td><b> Please enter LAG ID.</td></tr>");
            valid = false;
        }
        // An empty member list is allowed and skips both member checks.
        if(!(membersTextArea.getText().trim().length() == 0)) {
            // The "&& valid" tests mean at most one message is added. A missing ID hides member
            // errors, and a format error hides the slot/port error.
            if(!verifyFormat(membersTextArea.getText()) && valid) {
                error.append("Invalid DCE Members. Example: Enter Te 0/1 for slot# 0 and port# 1.");
                valid = false;
            }
            if(!verifyMembers(membersTextArea.getText()) && valid) {
                error.append("Invalid DCE Members. Enter valid Slot and Port numbers.");
                valid = false;
            }
        }
            // The message is an HTML fragment, so the JOptionPane label renders it as formatted
            // text.
            if(!valid) {
                JOptionPane.showMessageDialog(this, error.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                return false;
            }

        return valid;
    }

    /**
     * Build the Add/Edit Dailog
     */
    protected BPanel createMainPanel() throws Exception {

        // Precondition for Edit: a row must be selected. Its index from lagTable.getSelectedRow()
        // is used directly on the original model to fetch the LAG.
        if (action.equals(EDIT)) {
            setTitle("Edit LAG Configuration");
            editLAGObj = ((LAGTableModel) lagTable.getOriginalModel()).getRowObject(lagTable.getSelectedRow());
        }

        BPanel panel = new BPanel();

        panel.add(new JLabel(LagLbl), BPanel.TEXT_FILED_CONSTRAINTS);
        idTextField = new BTextField();

        panel.add(idTextField, BPanel.TEXT_FILED_CONSTRAINTS);

        String ceeMsg = "Invalid LAG ID, Enter values ranging from 1..63";
        // The ID field's document lower-cases inserted text and otherwise relies on isValid to
        // accept or reject the candidate string.
        BBasicDocument bBasicDoc = new BBasicDocument(idTextField) {
            public void insertString(int offs, String str, AttributeSet set) throws BadLocationException {
                super.insertString(offs, str == null ? str : str.toLowerCase(), set);
            }

            // Rejects "0", any value above 63 and anything parseInt cannot read, including an
            // empty string. For example, "7" and "63" pass, while "64" and "7a" fail.
            public boolean isValid(String str) {
                try {
                    // Zero is rejected only as the one-character string "0"; a string such as "05"
                    // parses to 5 and is accepted.
                    if ((str.length() == 1 && Integer.parseInt(str) == 0))
                        return false;
                    if (Integer.parseInt(str) > 63)
                        return false;
                } catch (NumberFormatException exp) {
                    return false;
                }
                // After the range checks, this makes sure the text is made only of digits, so a
                // sign such as "+5", which parseInt accepts, still fails.
                return Pattern.matches("[0-9]*", str);
            }
        };
        idTextField.setDocument(bBasicDoc);
        idTextField.setHelpText(ceeMsg);


        panel.add(new javax.swing.JLabel("1..63"), BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

        panel.add(new JLabel(memberLbl), BPanel.LABEL_CONSTRAINTS);
        membersTextArea = new BTextArea();
        // Re-runs after each key is released, so the mode and type controls follow the current
        // member text.
        membersTextArea.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                // Blank members lock mode and type. When adding, any member text unlocks them.
                // When editing, a LAG that had no members unlocks them; a dynamic LAG (mode 1)
                // with a new member unlocks only Active/Passive; every other case keeps them
                // locked.
                if (membersTextArea.getText().trim().length() == 0) {
                    updateModeTypeComponents(false);
                } else {
                    if (action.equals(EDIT)) {
                        if (editLAGObj.getInterfaces().length == 0) {
                            updateModeTypeComponents(true);
                        } else {
                            if(String.valueOf(editLAGObj.getMode()).equalsIgnoreCase("1")) {
                                if(isNewMemberAdded()) {
                                    updateDynamicComponents(true);
                                } else {
                                    updateModeTypeComponents(false);
                                }
                            } else {
                                updateModeTypeComponents(false);
                            }

                        }
                    } else{
                        updateModeTypeComponents(true);
                    }
                }
            }
        });
        membersTextArea.setRows(4);

        // Filters each insertion. A single chunk that is T, t, e, a run of whitespace, a comma, a
        // slash or a run of digits is accepted. Longer pasted text is accepted only if it forms a
        // full "te n/n" list. Anything else is silently dropped.
        membersTextArea.setDocument(new PlainDocument() {
            public void insertString(int offs, String str, AttributeSet set) {
                int offset = offs;
                try{
                    if(Pattern.matches("T|t|e|\\s*|,|/|[0-9]*", str)) {
                        super.insertString(offset, str, set);
                    } else if(Pattern.matches("(\\s*te\\s*[0-9]*/[0-9]*\\s*,)+", (str.toLowerCase() + ","))) {
                        super.insertString(offset, str, set);
                    } 
                } catch(Exception e){
                    //ignore it.
                }

            }

            // Plain delegation: deletions are never filtered, so the text can become invalid here
            // and is caught later by inputValidation.
            public void remove(int offs, int len) throws BadLocationException {
                int offset = offs;
                int length = len;
                super.remove(offset,length);
            }
        });


        JScrollPane jsp = new JScrollPane(membersTextArea);
        jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        panel.add(jsp, BPanel.LABEL_CONSTRAINTS);
        jsp.setPreferredSize(new Dimension(100,100));
        jsp.setMaximumSize(new Dimension(100,100));

        panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

        StringBuffer help = new StringBuffer();
        help.append("<HTML>");
        help.append("Seperate by commas.<br>");
        help.append("Only physical DCE <br>");
        help.append("interfaces with mode None can be added to a LAG<br>");
        panel.add(Box.createHorizontalGlue(),BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(new javax.swing.JLabel(help.toString()), BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

        panel.add(new JLabel(modeLbl), BPanel.LABEL_CONSTRAINTS);

        modeGroup = new ButtonGroup();
        staticRadioButton = new JRadioButton(modeStaticLbl, true);
        staticRadioButton.addItemListener(this);
        staticRadioButton.setActionCommand("static");

        dynamicRadioButton = new JRadioButton(modeDynamicLbl, false);
        dynamicRadioButton.addItemListener(this);
        dynamicRadioButton.setActionCommand("dynamic");

        modeGroup.add(staticRadioButton);
        modeGroup.add(dynamicRadioButton);
        panel.add(staticRadioButton, BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

        panel.add(Box.createHorizontalGlue(),BPanel.TEXT_FILED_CONSTRAINTS);
        panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

        panel.add(Box.createHorizontalGlue(),BPanel.TEXT_FILED_CONSTRAINTS);

        modeDetailPanel = new JPanel(new BorderLayout());
        dynamicPanel = new JPanel(new BorderLayout());

        dynamicGroup =  new ButtonGroup();
        activeRadioButton = new JRadioButton(modeActiveLbl, false);
        passiveRadioButton = new JRadioButton(modePassiceLbl, false);

        dynamicGroup.add(activeRadioButton);
        dynamicGroup.add(passiveRadioButton);

        dynamicPanel.add(activeRadioButton,BorderLayout.NORTH);
        dynamicPanel.add(passiveRadioButton,BorderLayout.SOUTH);

        modeDetailPanel.add(new JLabel("          "),BorderLayout.WEST);
        modeDetailPanel.add(dynamicRadioButton,BorderLayout.NORTH);
        modeDetailPanel.add(dynamicPanel,BorderLayout.CENTER);

        panel.add(modeDetailPanel, BPanel.TEXT_FILED_CONSTRAINTS);


        panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

        panel.add(new JLabel(typeLbl), BPanel.LABEL_CONSTRAINTS);
        typeComboBox = new JComboBox();
        typeComboBox.addItem("Standard");
        typeComboBox.addItem("Obroren");

        panel.add(typeComboBox, BPanel.TEXT_FILED_CONSTRAINTS);
        typeComboBox.setSelectedIndex(0);


        panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
        // Mode and type start disabled until member text is entered; the members key listener is
        // what enables them.
        updateModeTypeComponents(false);

        if (action.equals(EDIT)) {
            idTextField.setText(String.valueOf(editLAGObj.getLagID()));

            // Joins the stored members with commas and drops the last comma, so ["Te 0/1", "Te
            // 0/2"] becomes "Te 0/1,Te 0/2".
            StringBuffer membersStr = new StringBuffer();
            String[] interfaces = editLAGObj.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                membersStr.append(interfaces[i]).append(",");
            }
            if (membersStr.length() > 0) {
                membersStr.deleteCharAt(membersStr.length() - 1);
            }

            membersTextArea.setText(membersStr.toString());

            String mode = String.valueOf(editLAGObj.getMode());
            String active = String.valueOf(editLAGObj.isActive());

            // Only mode "1" restores Dynamic, with Active or Passive taken from isActive(); every
            // other mode value shows Static.
            if (mode.equalsIgnoreCase("1")) {
                dynamicRadioButton.setSelected(true);
                if (active.equalsIgnoreCase("true")) {
                    activeRadioButton.setSelected(true);
                } else {
                    passiveRadioButton.setSelected(true);
                }
            } else {
                staticRadioButton.setSelected(true);
            }

            // The stored code picks the combo entry: 1 is index 0 and 2 is index 1. "Hybrid" is
            // added as index 2 only when the code is 3, so the Add form never offers it.
            String trunkType = String.valueOf(editLAGObj.getTypeOfTrunk());
            if (trunkType.equalsIgnoreCase("1")) {
                typeComboBox.setSelectedIndex(0);
            } else if (trunkType.equalsIgnoreCase("2")) {
                typeComboBox.setSelectedIndex(1);
            } else if (trunkType.equalsIgnoreCase("3")) {
                typeComboBox.addItem("Hybrid");
                typeComboBox.setSelectedIndex(2);
            }
            // Setting the radio buttons above fires itemStateChanged, which can enable
            // Active/Passive. This call locks all mode and type controls again, and the ID is
            // locked so an existing LAG's number cannot change.
            updateModeTypeComponents(false);
            updateComponents(false);

            panel.add(new JLabel(ifModeLbl),BPanel.LABEL_CONSTRAINTS);
            IfModeComboBox = new JComboBox(interfaceModes);
            panel.add(IfModeComboBox,BPanel.TEXT_FILED_CONSTRAINTS);
            panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

            // Any interface mode other than "None" (case ignored) is shown as L2.
            if(editLAGObj.getLfMode().equalsIgnoreCase("None")) {
                IfModeComboBox.setSelectedIndex(0);
            }else IfModeComboBox.setSelectedIndex(1);


            panel.add(new JLabel(l2ModeLbl),BPanel.LABEL_CONSTRAINTS);
            String[] l2Mode={"Access","Trunk"};
            l2ModeComboBox = new JComboBox(l2Mode);
            panel.add(l2ModeComboBox,BPanel.TEXT_FILED_CONSTRAINTS);
            panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

            if(editLAGObj.getTypeOfL2Mode().equalsIgnoreCase("Trunk")) {
                l2ModeComboBox.setSelectedIndex(1);
            } else {
                l2ModeComboBox.setSelectedIndex(0);
            }

            // Matches the initial enabled state to the restored interface mode, because the
            // listener added below reacts only to later changes.
            if(IfModeComboBox.getSelectedIndex()==0) {
                l2ModeComboBox.setEnabled(false);
            }
            // Keeps the L2 combo usable only while the interface mode is not "None";
            // okButtonHandler stores "NA" when it is disabled.
            IfModeComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                	if((IfModeComboBox.getSelectedItem().toString()).equals(interfaceModes[0]))
                    {
                      l2ModeComboBox.setEnabled(false);
                    } else {
                      l2ModeComboBox.setEnabled(true);
                    }
                }
            });

            panel.add(new JLabel(statusLbl),BPanel.LABEL_CONSTRAINTS);
            String[] status = {"Administratively Up","Administratively Down"};
            statusComboBox = new JComboBox(status);
            panel.add(statusComboBox,BPanel.TEXT_FILED_CONSTRAINTS);
            panel.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);

            // Index 0 is "Administratively Up", the text okButtonHandler compares with to set the
            // enabled flag.
            if(editLAGObj.isLAGEnabled()) {
                statusComboBox.setSelectedIndex(0);
            } else {
                statusComboBox.setSelectedIndex(1);
            }

        }

        return panel;
    }

    /**
     * Enable/Disable ID component
     */
    public void updateComponents(boolean enable) {
        // Called with false in Edit mode so the ID of an existing LAG stays fixed.
        idTextField.setEnabled(enable);
    }

    /**
     * Enable/Disable dynamic mode components
     */
    private void updateDynamicComponents(boolean enable) {
        // Touches only Active/Passive, leaving Static/Dynamic and type locked. This is used when a
        // dynamic LAG being edited gains a new member.
        activeRadioButton.setEnabled(enable);
        passiveRadioButton.setEnabled(enable);
    }

    /**
     * Enable/Disable mode, type components
     */
    public void updateModeTypeComponents(boolean enable) {
        staticRadioButton.setEnabled(enable);
        dynamicRadioButton.setEnabled(enable);
        activeRadioButton.setEnabled(enable);
        passiveRadioButton.setEnabled(enable);
        typeComboBox.setEnabled(enable);

        // Even when enabling, Active/Passive stay disabled unless Dynamic is selected, the same
        // rule itemStateChanged applies.
        if(enable && !dynamicRadioButton.isSelected()) {
            activeRadioButton.setEnabled(false);
            passiveRadioButton.setEnabled(false);
        }
    }

    /**
     * Check for new DCE members added.
     */
    public boolean isNewMemberAdded() {
        // Only entries shaped like "te n/n" are compared, and spaces are removed on both sides
        // before the lookup. For example, stored "Te 0/1" becomes "te0/1", so typed " te 0/1" is
        // not new and "te 0/2" is.
        boolean isNewMember = false;
        ArrayList members = getMembers(membersTextArea.getText());
        ArrayList temp = getList(editLAGObj.getInterfaces());
        for(Iterator<String> it = members.iterator();it.hasNext();) {
            String member = it.next();
            // Trims and lower-cases before matching, so "TE 0/3" counts, while partial entries
            // such as "te 0/" are ignored while the user is typing.
            if(Pattern.matches("te\\s*[0-9]+/[0-9]+", member.trim().toLowerCase())) {
                if(!temp.contains(member.toLowerCase().replace(" ",""))) {
                    isNewMember = true;
                    break;
                }
            }
        }
        return isNewMember;
    }

    /**
     * Normalises stored interface names the same way isNewMemberAdded normalises typed ones: lower
     * case with every space removed.
     */
    public ArrayList<String> getList(String[] interfaces) {
        ArrayList temp = new ArrayList();
        for(int i=0;i<interfaces.length;i++) {
            temp.add(interfaces[i].toLowerCase().replace(" ",""));
        }
        return temp;
    }

    /**
     * Check the format
     */
    protected boolean verifyFormat(String members) {
        boolean valid = false;
        StringBuffer buffer = new StringBuffer();
        buffer.append(members);
        // Appends a comma unless the trimmed text already ends with one, so every entry can be
        // matched by one "entry followed by comma" group.
        if(!members.trim().endsWith(",")) {
            buffer.append(",");
        }
        // Checks the shape only: each entry is "te", optional spaces, digits, "/", digits, and
        // then the comma, with surrounding spaces allowed. Slot and port ranges are left to
        // verifyMembers.
        if(Pattern.matches("(\\s*te\\s*[0-9]+/[0-9]+\\s*,)+",buffer.toString().toLowerCase())) {
            valid = true;
        }
       return valid;
    }

    /**
     * Check for valid slot and port number, based on the current chassis configuration
     */
    protected boolean verifyMembers(String members) {
        boolean valid = false;
        StringBuffer buffer = new StringBuffer();
        buffer.append(members);
        if(!members.trim().endsWith(",")) {
            buffer.append(",");
        }
        // The slot part of the pattern comes from the chassis slots whose blade id is 74. With no
        // such slots it is "[0-0]", so only slot 0 is accepted.
        String slotNumInRegEx = getSlotValidationKey(getCeeSupportedSlots());
        // Ports accepted are 0-9, 10-19 and 20-23, so 0 through 23. With supported slots [3], "te
        // 3/23" passes, and "te 3/24" and "te 4/1" fail.
        String regEx = "(\\s*te\\s*("+slotNumInRegEx +")/([0-9]|((1)[0-9])|((2)[0-3]))\\s*,)+";
        if(Pattern.matches(regEx,buffer.toString().toLowerCase())) {
            valid = true;
        }
       return valid;
    }

    /**
     * Create list of supported slots.
     */
    public List<Integer> getCeeSupportedSlots() {
        // A switch that is not chassis based returns the empty list. An exception while reading
        // slots is printed, and the slots collected so far are returned.
        List<Integer> slotNumbers = new ArrayList<Integer>();
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        try {
            if(switchObj.isChassisBased()) {
                for(Slot slot : switchObj.getSlots()) {
                    // Only slots whose blade id equals 74 are taken; all other slots are left out
                    // of member validation.
                    if(slot.getBladeId() == 74) {
                        slotNumbers.add(slot.getSlotNumber());
                    }
                }
            }else return slotNumbers;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return slotNumbers;
    }

    /**
     * Build the slot validation regular expression based on supported slots.
     */
    public String getSlotValidationKey(List<Integer> slots) {
        // Sorts the caller's list in place, then builds one alternative per slot joined by "|".
        // For example, [12, 3] becomes "[3-3]|((1)[2-2])".
        StringBuffer buffer = new StringBuffer();
        Collections.sort(slots);
        // An empty list falls back to the single alternative for slot 0.
        if(slots.isEmpty()) {
            buffer.append(getRegEx(0));
            return buffer.toString();
        }
        for(Iterator<Integer> it = slots.iterator(); it.hasNext();) {
            int slot = it.next();
            if(String.valueOf(slot).length() == 1) {
                buffer.append(getRegEx(slot));
            } else {
                // A slot of two or more digits becomes a literal "1" followed by a class for its
                // last digit, so 12 gives "((1)[2-2])".
                buffer.append("(("+"1"+")"+getRegEx(slot%10)+")");
            }
            buffer.append("|");
        }
        // Removes the "|" left after the last alternative.
        buffer.deleteCharAt(buffer.length()-1);
        return buffer.toString();
    }

    /**
     * Get the regular expression for slot number
     */
    public String getRegEx(int num) {
        // Builds a one-digit character class, for example 5 gives "[5-5]", which matches only that
        // digit.
        StringBuffer buffer = new StringBuffer();
        return buffer.append("[").append(num).append("-").append(num).append("]").toString();
    }

}
