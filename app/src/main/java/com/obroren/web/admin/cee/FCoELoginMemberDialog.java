/*
 * Collects FCoE login group members in a modal dialog. When Ok is pressed, it packs them into a
 * new FCoELoginGroupImpl named after loginName and hands that group to
 * FCoELoginTablePanel.addTableLoginMember. The constructor builds the form and shows it. Add
 * checks the typed PWWN/MAC with WWN.isFormatStrictlyValid and rejects a case-insensitive
 * duplicate already in the list. It then inserts the text into the visible list and records an
 * FCoELoginMember under the same text in createdLoginMembers. Remove deletes from both, so the
 * list model and the map stay paired; Model3 members also carry a slot number and trunk index.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.FCoELoginMemberImpl;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FCoELoginMemberDialog extends JDialog implements ActionListener{
    private static Logger logger = WTLoggerFactory.getLogger(FCoELoginMemberDialog.class);

    private JButton cancelButton;
    /**
     * One constraints object is reused across many add calls, and fields set for one component
     * carry over to the next unless reset. That is why insets, ipadx, ipady and gridwidth are set
     * again before most adds.
     */
    private GridBagConstraints gc = new GridBagConstraints();
    private JButton okButton;
    BTextField switchWWNTextField = new BTextField();
    BTextField slotNumber = new BTextField();
    BTextField trunkIndex  = new BTextField();
    BTextField memberPWWN = new BTextField();
    
    private static final String ADD = "Add";
    private static final String REMOVE = "Remove";

    private JList memberList = null;
    private DefaultListModel listModel;
    private List<Object> members = new ArrayList<Object>();
    BButton addPWWNButton = new BButton(ADD);
    BButton removePWWNButton = new BButton(REMOVE);
    
    private JRadioButton model2Radio;
    private JRadioButton model3Radio;
    private String loginName = null;
    private FCoELoginTablePanel fcoeTablePanel = null;
    private SlotNoAndTrunkDocument slotNo;
    private SlotNoAndTrunkDocument portNo;
    /**
     * Members added so far, keyed by the trimmed PWWN/MAC text shown in listModel; Ok refuses to
     * finish while this map is empty.
     */
    private Map<String,FCoELoginMember> createdLoginMembers=null;
	 
    public FCoELoginMemberDialog(String loginName,FCoELoginTablePanel fcoeTablePanel,String keyTitle, Component parent) { 
        this.loginName = loginName;
        String title = "Add Login Group Member";
        this.fcoeTablePanel = fcoeTablePanel;
        setTitle(title);
        String[] options = null;
        okButton = new JButton("Ok");
        cancelButton = new JButton("Cancel");
        createdLoginMembers=new HashMap<String, FCoELoginMember>();
        createDialog(options);
        
     addWindowListener(new WindowAdapter() {
         @Override
         public void windowClosing(WindowEvent e) 
         {
        	 dispose();
         }
     });

     // Size and show the dialog.
     setModal(true); 
     setBounds(300, 180, 430, 300); 
     setResizable(false); 
     // pack resizes the dialog to its preferred size after setBounds, so only the 300,180 position
     // from setBounds is kept.
     pack();
     // The dialog is modal, so this call does not return until the dialog is disposed by Ok,
     // Cancel or closing the window; the constructor blocks until then.
     setVisible(true);
     
    }
    private void createDialog(String[] options) {
        gc.gridx = 0;
        gc.gridy = 0; 

        okButton.setSize(10, 5);
        gc.insets = new Insets(5, 300, 5, 5);
        gc.anchor = GridBagConstraints.WEST;
        okButton.addActionListener(this);
        okButton.setActionCommand("ok");
        okButton.setText("Ok");
        okButton.setMnemonic('O');
        BPanel buttonPanel = new BPanel();
        buttonPanel.add(okButton,gc);

        gc.gridx = 1;
        gc.insets = new Insets(5, 0, 5, 0);
        cancelButton.addActionListener(this);
        cancelButton.setToolTipText("Cancel");
        cancelButton.setMnemonic('C');
        cancelButton.setActionCommand("cancel");
        buttonPanel.add(cancelButton,gc);
        
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(createLoginGroupPanel(), BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);
    }
    
    /**
     * create login group panel
     * @return the login group panel
     */
    protected BPanel createLoginGroupPanel() {
        BPanel loginPanel = new BPanel();
        loginPanel.setLayout(new GridBagLayout());
        ButtonGroup radioMembers = new ButtonGroup();
        JLabel memberTypeLabel = new JLabel("Member Type");
        gc.gridx = 0;
        gc.gridy = 2;
        gc.insets = new Insets(10, 20, 0, 0);
        loginPanel.add(memberTypeLabel, gc);
        
         model2Radio = new JRadioButton("Model2");
         // A fresh constraints object replaces the shared one here, so the radio buttons start
         // from default values plus the WEST anchor and a 35-pixel indent.
         gc=new GridBagConstraints();
         gc.gridx=0;
         gc.gridy=3;
         gc.anchor=GridBagConstraints.WEST; 
         gc.insets = new Insets(0, 35, 0, 0);
        loginPanel.add(model2Radio, gc);
        
         model3Radio = new JRadioButton("Model3");
        gc.gridx=0;
        gc.gridy=4;
        loginPanel.add(model3Radio, gc);

        radioMembers.add(model2Radio);
        radioMembers.add(model3Radio);
        // Mouse clicks and key presses enable the slot and trunk fields only while Model3 is chosen. Model2 is
        // preselected, so both fields start disabled.
        model2Radio.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                radioMouseClicked(e);
            }
        });
        model3Radio.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                radioMouseClicked(e);
            }
        });
        model2Radio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioMouseClicked(null);
            }
        });
        model3Radio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                radioMouseClicked(null);
            }
        });
        

        JLabel slotNoLabel = new JLabel("Slot #");
        gc.gridx = 1;
        gc.gridy = 4;
        gc.insets = new Insets(0, 10, 0, 0);
        loginPanel.add(slotNoLabel, gc);

        gc.gridx = 2;
        gc.gridy = 4;
        // ipadx 30 widens the slot field by 30 pixels beyond its preferred width; it is set back
        // to 0 for the label that follows.
        gc.ipadx = 30;
        gc.insets = new Insets(0, 5, 0, 10);
        loginPanel.add(slotNumber, gc);

        // Each numeric field gets its own SlotNoAndTrunkDocument, bound to that field.
        slotNo = new SlotNoAndTrunkDocument(slotNumber);
        slotNumber.setDocument(slotNo);
        slotNumber.setHelpText("Invalid Slot Number");

        JLabel portNoLabel = new JLabel("Fcoe Trunk Index");
        gc.gridx = 3;
        gc.gridy = 4;
        gc.ipadx = 0;
        gc.insets = new Insets(0, 0, 0, 0);
        loginPanel.add(portNoLabel, gc);

        gc.gridx = 4;
        gc.gridy = 4;
        gc.ipadx = 30;
        gc.insets = new Insets(0, 0, 0, 0);
        loginPanel.add(trunkIndex, gc);

        portNo = new SlotNoAndTrunkDocument(trunkIndex);
        trunkIndex.setDocument(portNo);
        trunkIndex.setHelpText("Invalid Port Number");
        //add PWWN list text field
        gc.gridx = 0;
        gc.gridy = 5;
        // This gridwidth of 3 carries over to the PWWN field below and changes only for the Add
        // button.
        gc.gridwidth = 3;
        gc.ipadx = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(10, 20, 0, 0);
        loginPanel.add(new JLabel("Member PWWN/MAC"), gc);

        gc.gridx = 1;
        gc.gridy = 5;
        gc.gridwidth = 3;
        gc.ipadx = 130;
        gc.insets = new Insets(10, 35, 0, 0);
        gc.anchor = GridBagConstraints.CENTER;
        loginPanel.add(memberPWWN, gc);

        gc.gridx = 4;
        gc.gridy = 5;
        // REMAINDER makes the Add button the last cell in row 5.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.ipadx = 0;
        gc.insets = new Insets(10, 0, 0, 0);
        gc.anchor = GridBagConstraints.NORTH;

        addPWWNButton.setActionCommand(ADD);
        addPWWNButton.setToolTipText("Add Login Member");
        addPWWNButton.setMnemonic('A');
        addPWWNButton.addActionListener(this);
        loginPanel.add(addPWWNButton, gc);

        gc.gridx = 0;
        gc.gridy = 6;
        gc.gridwidth = 4;
        // ipady 50 and ipadx 115 give the list panel its extra height and width; both are zeroed
        // again before the Remove button is added.
        gc.ipady = 50;
        gc.ipadx = 115;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(10, 50, 0, 0);

        try {
            listModel = new DefaultListModel(); 
            memberList = new JList(listModel);
        } catch (Exception e1) {
            logger.error("Error Occurred:", e1);
        }
        new JPanel();
        loginPanel.add(BPanelCreator.createListPanel(
                "Allowed Login Members", memberList), gc);

        gc.gridx = 4;
        gc.gridy = 6;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.ipady = 0;
        gc.ipadx = 0;
        gc.insets = new Insets(10, 20, 0, 0);
        gc.anchor = GridBagConstraints.NORTH;
        removePWWNButton.setActionCommand(REMOVE);
        removePWWNButton.setToolTipText("Remove Login Member");
        removePWWNButton.setMnemonic('R');
        removePWWNButton.addActionListener(this);  
        // The selection listener keeps Remove enabled only while the list has a selection.
        memberList.getSelectionModel().addListSelectionListener(
                new MemberSelectionListener(memberList, removePWWNButton));
        loginPanel.add(removePWWNButton, gc);
        // setSelected fires no action event, so the two numeric fields are disabled by hand to
        // match the preselected Model2.
        model2Radio.setSelected(true);
        slotNumber.setEnabled(false);
        trunkIndex.setEnabled(false);
        this.removePWWNButton.setEnabled(false); 
        
        return loginPanel;
    } 
    /**
     * This class is used to restrict the Slot/PortNumber input into textfield
     */
    private class SlotNoAndTrunkDocument extends BBasicDocument {
        String validChars = new String("[0-9]+");
        public SlotNoAndTrunkDocument(BTextField textField) {
            super(textField);
        }
        /**
         * Accepts null or empty text; otherwise every prefix of arg must be all digits, and arg
         * must be at most 4 characters long. For example "12" passes, "1a" fails at the prefix
         * "1a", and "12345" fails on the first pass because len is 5.
         */
        public boolean isValid(String arg) {
            String tmp = "";
            if ((arg == null) || (arg.length() == 0)) {
                return true;
            }
            int len = arg.length();
            for (int i = 0; i < len; i++) {
                tmp += arg.charAt(i);
                if (!Pattern.matches(validChars, tmp) || (len > 4)) {
                    return false;
                }
            }
            return true;
        }
    }
    
	/**
	 * Enables the given button while the list has at least one selected index and disables it when
	 * the selection is cleared.
	 */
	class MemberSelectionListener implements ListSelectionListener {
	    private JList list;
	    private JButton button;

	    MemberSelectionListener(JList list, JButton button) {
	        this.list = list;
	        this.button = button;
	    }
	    public void valueChanged(ListSelectionEvent e) {
	        if (list.getSelectedIndices().length > 0) {
	            button.setEnabled(true);
	        } else {
	            button.setEnabled(false);
	        }
	    }
	}

	/**
	 * The four branches are separate if statements, but the command strings differ, so one event
	 * runs at most one branch.
	 */
	public void actionPerformed(ActionEvent event) {
	    if (event.getActionCommand().equals("cancel"))
	    {
	      this.dispose();
	    }
	    if(event.getActionCommand().equals("ok"))
	    {
	        // An empty map means nothing was added, or everything added was removed, so Ok keeps
	        // the dialog open.
	        if(createdLoginMembers.isEmpty()){
	            JOptionPane
	            .showMessageDialog(
	                    FCoELoginMemberDialog.this,
	                    "Atleast one WWN should be added to list",
	                    "Information",
	                JOptionPane.INFORMATION_MESSAGE);
	            return;
	        }
	        FCoELoginGroup fcoeLoginGroup=new FCoELoginGroupImpl();
	        fcoeLoginGroup.setLoginName(loginName);
	        // The list is filled from the map's values, so member order follows HashMap iteration,
	        // not the on-screen list order.
	        List fcoeLoginMemberList=new ArrayList<>();
	        fcoeLoginMemberList.addAll(createdLoginMembers.values()); 
	        fcoeLoginGroup.setMember(fcoeLoginMemberList);
	        fcoeLoginGroup.setObjectState(1);
	        // The panel receives the new group before the dialog closes; the dialog keeps no
	        // reference to it.
	        fcoeTablePanel.addTableLoginMember(fcoeLoginGroup);
	        this.dispose();
	    }	 
	    if(event.getActionCommand().equals(ADD))
	    {
	        // For Model3, both numeric fields must be non-blank before any WWN checks run; Model2
	        // ignores them.
	        if(model3Radio.isSelected()){
	            if(slotNumber.getText()==null || slotNumber.getText().trim().compareTo("")==0
	                    || trunkIndex.getText()==null || trunkIndex.getText().trim().compareTo("")==0){
	                JOptionPane
	                .showMessageDialog(
	                        FCoELoginMemberDialog.this,
	                        "SlotNo/Trunk Index should not be empty",
	                        "Information",
	                    JOptionPane.INFORMATION_MESSAGE);
	                return;
	             } 
	        }
	        // Blank input passes isWWNValid. isWWNPresent then prompts for a value and returns
	        // false, so this block runs, but the empty wwn check below skips the insert.
	        if(isWWNValid()){
	            if (!isWWNPresent()) {
	                int index = 0;
	                int size = memberList.getSelectedIndex();
	                String wwn=memberPWWN.getText().trim();
	                // New entries go just below the selected row, or at the top when nothing is
	                // selected. With row 2 selected, the entry lands at index 3 and becomes the
	                // selection.
	                if (size == -1) {
	                    index = 0;
	                } else {
	                    index = size + 1;
	                }
	                if(!wwn.equals("")){
	                    listModel.insertElementAt(wwn, index);
	                    FCoELoginMember fcoeMember=new FCoELoginMemberImpl();
	                    fcoeMember.setWwn(wwn);
	                    if(model3Radio.isSelected()){
	                        fcoeMember.setType("model3*");
	                        // The numeric field texts are parsed as decimal integers; a Model2
	                        // member gets no slot or trunk value set here.
	                        fcoeMember.setSlotNo(Integer.parseInt(slotNumber.getText()));
	                        fcoeMember.setTrunkIndex(Integer.parseInt(trunkIndex.getText()));
	                    }else
	                        fcoeMember.setType("model2*");
	                    // The map key is the same trimmed text just inserted into listModel, which
	                    // the Remove branch relies on to find the member again.
	                    createdLoginMembers.put(wwn, fcoeMember) ;
	                }
	                memberList.setSelectedIndex(index);
	                memberList.ensureIndexIsVisible(index);
	                memberPWWN.requestFocusInWindow();
	                memberPWWN.setText("");
	            }
	            else{
	                JOptionPane
	                .showMessageDialog(
	                        FCoELoginMemberDialog.this,
	                        "WWN already added to list",
	                        "Information",
	                    JOptionPane.INFORMATION_MESSAGE);
	            }
	        }
	    }
	    if(event.getActionCommand().equals(REMOVE))
	    {
	        // getSelectedIndex gives the lowest selected row; that entry is removed from the map,
	        // using its list text as the key, and then from the list.
	        int index = memberList.getSelectedIndex();
	        createdLoginMembers.remove(listModel.getElementAt(index));
	        listModel.remove(memberList.getSelectedIndex());
	        int size = listModel.getSize();
	        if (size == 0) { // Nothing left, disable removing.
	       	 this.removePWWNButton.setEnabled(false);
	        }else{
	            // Any other rows still selected in a multiple selection are removed from both the
	            // list and the map by value.
	            Object[] selectedItems = memberList.getSelectedValues();
	            for(int i=0;i<selectedItems.length;i++){
	                listModel.removeElement(selectedItems[i]);
	                createdLoginMembers.remove(selectedItems[i].toString());
	            }	 
	            //Select an index.
	            memberList.setSelectedIndex(index);
	            memberList.ensureIndexIsVisible(index);
	        }
	    }
	}
	
	    /**
	     * The enabled state of both numeric fields follows model3Radio alone.
	     */
	    private void radioMouseClicked(MouseEvent e) {
	        if(model3Radio.isSelected()){
	            slotNumber.setEnabled(true);
	            trunkIndex.setEnabled(true);
	        }
	        else{
	            slotNumber.setEnabled(false);
	            trunkIndex.setEnabled(false);
	        }
		}

        /**
         * Returns true when the trimmed text matches a list entry ignoring case, so "aa" counts as
         * present once "AA" is listed. For text of length 0 it shows an information prompt and
         * returns false.
         */
        private boolean isWWNPresent() {
        boolean flag=false;
        if(memberPWWN.getText()!=null && memberPWWN.getText().length()<1)
        {
            JOptionPane
            .showMessageDialog(
                    FCoELoginMemberDialog.this,
                    "Enter Member PWWN/MAC",
                    "Information",
                JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        for (int idx = 0; idx < listModel.getSize(); idx++) {
            String targetString = listModel.getElementAt(idx).toString();
            if (targetString.trim().compareToIgnoreCase(
                    memberPWWN.getText().trim()) == 0) {
                flag=true;
                break;
            }
        }
        return flag;
    }
    
    /**
     * Null or blank text counts as valid and is left for isWWNPresent to report. Non-blank text
     * must pass WWN.isFormatStrictlyValid; on failure an IllegalArgumentException is thrown and
     * caught here. Any such exception shows its message in an error dialog and yields false.
     */
    private boolean isWWNValid(){
        boolean flag=true;
        try {
            if(memberPWWN.getText()!=null && memberPWWN.getText().trim().compareToIgnoreCase("")!=0){
                    if (!WWN.isFormatStrictlyValid(memberPWWN
                            .getText().trim())) {
                        throw new IllegalArgumentException("Wrong WWN format");
                    }
            }
            
        } catch (IllegalArgumentException e) {
            JOptionPane.showMessageDialog(FCoELoginMemberDialog.this,
                    e.getMessage(), "Error",
                    JOptionPane.ERROR_MESSAGE);
            flag=false;
           
        }
        return flag;
    }
    
   
}
