/*
 * Shows the switch's port groups in a modal dialog where the user can turn N-port grouping off or
 * on and add, edit or delete groups. Each change is sent by doPost as a "--BEGIN/--END" body to
 * agportgroup.html, and refreshData then reloads the groups and policy and redraws the dialog. The
 * fields portGroups and isPGRPEnabled hold the last loaded state. The nested add/edit dialog reads
 * portGroups to find the free N-ports (the members of group "0") and to reject duplicate IDs.
 * Group "0" is the default group: it can never be edited or deleted from the table.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.ag.PortGroup;
import com.obroren.web.ag.PortGroupFactory;
import com.obroren.web.ag.PortGroupPolicy;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.port.PortConstants;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * Listens to its own table's selection, so that valueChanged can switch the Edit and Delete
 * buttons on or off.
 */
public class PortGroupCfgDialog extends BOkCancelDialog implements ListSelectionListener,PortConstants{

    private int height;
    /**
     * Center panel holding the table and buttons; refreshData hides it while grouping is disabled.
     */
    private JPanel portGroupPanel;    
    private JCheckBox disablePGRPCheckBox;
    private BSortedTable portGroupTable;
    private PortGroupTableModel tableModel;
    private BFoldableActionBar actionBar;
    private ButtonsActionHandler actionHandler;
    /**
     * Group list from the last successful refreshData; it stays null until the first load
     * succeeds, and the nested dialog reads it directly.
     */
    private ArrayList<PortGroup> portGroups;
    private PortGroupPolicy pgPolicy;
    /**
     * Cached policy flag; the "Disable" checkbox always shows its inverse.
     */
    private boolean isPGRPEnabled;  
    private UIContextRenderer r_addBtn,r_editBtn,r_deleteBtn,r_disablePGRPCheckBox; 
    /**
     * Both sizes use the constructor's width, with heights of 150 (collapsed) and 400 (expanded);
     * refreshData picks one from isPGRPEnabled.
     */
    private Dimension collapsedDimension=null,expandedDimension=null;
    /**
     * Kept in a field so that updatePolicyTypeOptions can detach it while it sets the checkbox
     * from code.
     */
    private ItemListener disablePGRPCheckBoxItemListener;

    /**
     * Exceptions from initialize() are only printed and construction goes on. HIDE_ON_CLOSE keeps
     * the instance so it can be shown again, and the OK/Cancel buttons are relabelled so they act
     * as Refresh and Close through the handlers below.
     */
    public PortGroupCfgDialog(Frame parent, String title, int width, int height) {
        super(parent, true, title, width, height, true);
        try {
            initialize();
        } catch (Exception ex) {
            ex.printStackTrace();
        }   
        // These sizes are set here, before refreshData can first run from showModal.
        collapsedDimension=new Dimension(width,150);
        expandedDimension=new Dimension(width,400);        
        setLocationRelativeTo(parent);
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        setOkButtonText("Refresh");
        setCancelButtonText("Close");
    }

    /**
     * Reloads from the switch before each showing, so a reused instance never opens with stale
     * groups.
     */
    public int showModal(){
        refreshData();        
        return super.showModal();
    }

    /**
     * If any selected row is the default group, both Edit and Delete are disabled. Otherwise
     * Delete needs at least one selected row and Edit needs exactly one. Example: two non-default
     * rows selected gives Delete on and Edit off.
     */
    public void valueChanged(ListSelectionEvent event) {          
        if(isDefaultPortGroupSelected()){           
            actionBar.setButtonEnabled("Delete", false);
            actionBar.setButtonEnabled("Edit...", false);
            return;         
        }       

        int selectedRowCount=portGroupTable.getSelectedRowCount();       

        if(selectedRowCount > 0){
            actionBar.setButtonEnabled("Delete", true);
        }else{
            actionBar.setButtonEnabled("Delete", false);            
        }
        
        if(selectedRowCount==1){
            actionBar.setButtonEnabled("Edit...", true);
        }else{
            actionBar.setButtonEnabled("Edit...", false);
        }
    }   

    /**
     * Reads column 0 (the group ID) for each selected row and stops at the first "0".
     */
    private boolean isDefaultPortGroupSelected(){        
        boolean isDefaultPortGroupSelected=false;        
       
        int[] selectedRow=portGroupTable.getSelectedRows();
        for(int i=0;i<selectedRow.length;i++){                  
            String pgId=(String)tableModel.getValueAt(selectedRow[i], 0);                                  
            if("0".equals(pgId)){  
                isDefaultPortGroupSelected=true;
                break;
            }
        }        
        return isDefaultPortGroupSelected;
    }

    /**
     * actionHandler must exist before getCenterPanel runs, because the action buttons are
     * registered with it there.
     */
    protected BPanel createMainPanel() throws Exception {       
        BPanel pnl=new BPanel();                      
        pnl.setLayout(new BorderLayout());
        actionHandler=new ButtonsActionHandler();        
        pnl.add(getPolicyPanel(), BorderLayout.NORTH);        
        portGroupPanel=getCenterPanel();
        pnl.add(portGroupPanel, BorderLayout.CENTER);
        return pnl;
    }

    /**
     * Bound to the button relabelled "Refresh".
     */
    protected void okButtonHandler()throws Exception{        
        refreshData();
    }

    /**
     * Bound to "Close"; the dialog is only hidden, not disposed.
     */
    protected void cancelButtonHandler()throws Exception{
        setVisible(false);
    }

    /**
     * Builds the top panel with the single "Disable N-port Grouping" checkbox.
     */
    private JPanel getPolicyPanel(){
        JPanel pnl=new JPanel(new FlowLayout(FlowLayout.LEADING,10,5));               
        disablePGRPCheckBox=new JCheckBox("Disable N-port Grouping");
        r_disablePGRPCheckBox =new DefaultUIContextRenderer(disablePGRPCheckBox,"PA_AG_GUI_Component_Selection");
        r_disablePGRPCheckBox.beforeActive();
        // Ticking the box (disabling grouping) first asks for confirmation, since existing groups
        // are lost. Unticking posts isPGRPEnabled=1 with no prompt. Both paths end in refreshData.
        disablePGRPCheckBoxItemListener=new ItemListener(){
            public void itemStateChanged(ItemEvent ie){                   
                if(disablePGRPCheckBox.isSelected()){                    
                    int option=JOptionPane.showConfirmDialog(PortGroupCfgDialog.this,
                            "Existing N_port groups will be lost.  To save them, please exit this\n dialog and perform a config upload from Switch Admin before proceeding.\n Do you want to continue?",
                            "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE); 
                    // On No or a closed prompt nothing is posted, and the checkbox is put back to
                    // match the cached flag.
                    if(JOptionPane.NO_OPTION== option || JOptionPane.CLOSED_OPTION==option){
                        updatePolicyTypeOptions();
                        return;
                    }else{                        
                        // The post's result is not checked; the refresh below re-reads the policy,
                        // so if that load succeeds the checkbox follows the switch's actual state.
                        doPost(getPostingRequest("isPGRPEnabled=0"));                        
                    }
                }else{                   
                    doPost(getPostingRequest("isPGRPEnabled=1"));
                } 
                refreshData();//To Show/Hide center panel
            }
         };
         disablePGRPCheckBox.addItemListener(disablePGRPCheckBoxItemListener);
        pnl.add(disablePGRPCheckBox);              
        TitledPanel tp=new TitledPanel(pnl,"Port Group Policy");                 
        return tp;
    }

    /**
     * The command strings "Add...", "Edit..." and "Delete" given here are the exact keys that
     * valueChanged and ButtonsActionHandler match against.
     */
    private JPanel getCenterPanel(){        
        JPanel pnl=new JPanel(new BorderLayout());        
        actionBar=new BFoldableActionBar();                
        JButton addBtn=actionBar.addActionButton("Add...","Add new Port Group","Add...",'A',actionHandler); 
        JButton editBtn=actionBar.addActionButton("Edit...","Edit a Port Group","Edit...",'E',actionHandler);
        JButton deleteBtn=actionBar.addActionButton("Delete","Delete Port Group(s)","Delete",'D',actionHandler);
               
        BPanel buttonPnl=new BPanel();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridwidth=1;
        gbc.gridheight=1;
        gbc.weightx=0;
        gbc.weighty=0;
        // The three buttons stack in one column, rows 0 to 2, with shared insets and padding.
        gbc.insets=new Insets(5,10,5,10);
        gbc.ipadx=20;
        gbc.anchor=GridBagConstraints.NORTH;
        gbc.fill=GridBagConstraints.HORIZONTAL;
        
        // Adding buttons
        gbc.gridx=0;
        gbc.gridy=0;
        buttonPnl.add(addBtn,gbc);                
        gbc.gridy=1;
        buttonPnl.add(editBtn,gbc);        
        gbc.gridy=2;
        buttonPnl.add(deleteBtn,gbc);
        
        // Filler
        gbc.fill=GridBagConstraints.BOTH;
        // The glue in row 3 takes all the spare space, which keeps the buttons pinned to the top;
        // gridwidth 0 is GridBagConstraints.REMAINDER.
        gbc.weightx=1;
        gbc.weighty=1;
        gbc.gridwidth=0;
        gbc.gridy=3;        
        buttonPnl.add(Box.createGlue(),gbc);
                
        // Nothing is selected at first, so only Add starts enabled.
        actionBar.setButtonEnabled("Edit...", false);
        actionBar.setButtonEnabled("Delete", false);
        
        tableModel=new PortGroupTableModel();        
        portGroupTable=new BSortedTable(tableModel);
        // Both press and release are checked because platforms differ on which event reports
        // isPopupTrigger.
        portGroupTable.addMouseListener(new MouseAdapter(){
            public void mouseReleased(MouseEvent e) {                
                showPopup(e);                
            }
            
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }
        });
        portGroupTable.getSelectionModel().addListSelectionListener(this);
        pnl.add(portGroupTable.getTableWithCustomHeader(),BorderLayout.CENTER);
        pnl.add(buttonPnl,BorderLayout.EAST);

        r_addBtn =new DefaultUIContextRenderer(addBtn,"PA_Port_Group_Add_Action");
        r_addBtn.beforeActive();
        
        r_editBtn = new DefaultUIContextRenderer(editBtn,"PA_Port_Group_Edit_Action");
        r_editBtn.beforeActive();

        r_deleteBtn = new DefaultUIContextRenderer(deleteBtn,"PA_Port_Group_Delete_Action");
        r_deleteBtn.beforeActive();

        TitledPanel tp=new TitledPanel(pnl,"Port Groups");                     
        return tp;
    }

    /**
     * Shows the action bar's popup menu at the click point, but only for a popup-trigger event and
     * only if the bar supplies a menu.
     */
    private void showPopup(MouseEvent e){
        if(!e.isPopupTrigger())
            return;
        JPopupMenu popup=actionBar.getPopup();
        if(popup!=null)
            popup.show((JComponent)e.getSource(),e.getX(),e.getY());
    }

    /**
     * The listener is removed around setSelected; otherwise changing the box from code would fire
     * itemStateChanged and start a new prompt and post.
     */
    private void updatePolicyTypeOptions(){        
        disablePGRPCheckBox.removeItemListener(disablePGRPCheckBoxItemListener);
        disablePGRPCheckBox.setSelected(!isPGRPEnabled);
        disablePGRPCheckBox.addItemListener(disablePGRPCheckBoxItemListener);
    }
    
    /**
     * Loads all groups and the policy. On failure an error dialog is shown and the fields keep
     * their earlier values, so before any successful load the flag is false and the group panel
     * stays hidden. The checkbox, panel visibility and preferred size are then synced with the
     * flag.
     */
    private void refreshData(){
        try{
            portGroups = PortGroupFactory.getInstance().getAllPortGroups(true);
            pgPolicy = PortGroupFactory.getInstance().getPortGroupPolicyInfo(false);            
            isPGRPEnabled = pgPolicy.isPGRPEnabled();
            tableModel.setDataModel(portGroups);
        }catch(Exception e){
            e.printStackTrace();
            BCloseOptionPane.showCloseOptionDialog(PortGroupCfgDialog.this,e.getMessage(),"Error",64);
        }                
        
        updatePolicyTypeOptions();
        
        if(isPGRPEnabled){
            portGroupPanel.setVisible(true);
            setPreferredSize(expandedDimension);
        }else{
            portGroupPanel.setVisible(false);
            setPreferredSize(collapsedDimension);
        }
        
        // setDataModel fires no event, so the table is told about the new rows here, after the
        // current event has finished.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){                
                tableModel.fireTableDataChanged();
                portGroupTable.updateUI();
            }
        });  
        // Resizes the window to the preferred size chosen above.
        pack();
    }            
    
    /**
     * Wraps a body in marker lines, for example "groupID=3" becomes "--BEGIN\ngroupID=3\n--END\n".
     */
    private String getPostingRequest(String body){
        StringBuffer sb=new StringBuffer("--BEGIN\n");
        sb.append(body);
        sb.append("\n--END\n");
        return sb.toString();
    }

    /**
     * Any exception from the post is shown to the user and turns into false; callers use true to
     * decide whether to close their dialog.
     */
    private boolean doPost(String postStr){
        boolean isSuccessful=false;
        try {
            PostController.getInstance().postData("agportgroup.html",postStr,AdvSwitchFactory.getInstance().getContext());
            isSuccessful=true;
        } catch (Exception e) {                                
            BCloseOptionPane.showCloseOptionDialog(PortGroupCfgDialog.this,e.getMessage(),"Error",64);
            isSuccessful=false;
        } 
        return isSuccessful;                
        }
              
    /**
     * Table model over the group list with three columns: ID, name and the member string.
     */
    private class PortGroupTableModel extends AbstractTableModel{  

        private ArrayList<PortGroup> model=new ArrayList<PortGroup>();
        private String [] colNames={"Port Group ID","Port Group Name","Member N-Ports"};
        
        public int getRowCount() {
            return model.size();
        }

        public int getColumnCount() {            
            return colNames.length;
        }
        
        public String getColumnName(int col){
            return colNames[col];
        }

        public Object getValueAt(int row, int col) {
            PortGroup pg=model.get(row);           
            switch(col){
            case 0:
                return pg.getGroupID();
            case 1:
                return pg.getGroupName();
            case 2:
                return pg.getGroupMembers();
            default:
                // Any column past the three named ones returns the whole PortGroup; the action
                // handler passes getColumnCount() (3) to reach this branch.
                return pg;
            }                        
        }   
        
        /**
         * Keeps the passed list itself as the row source; refreshData fires the change event
         * afterward.
         */
        private void setDataModel(ArrayList<PortGroup> grps){
            model=grps;
        }
    }    
    
    /**
     * Dispatches on the button's action command, ignoring case.
     */
    private class ButtonsActionHandler implements ActionListener{

        public void actionPerformed(ActionEvent ae) {
            String action=ae.getActionCommand();            
            if("Add...".equalsIgnoreCase(action)){
                // Building the dialog already computes its member list from the default group's
                // members.
                final AddPortGroupDialog grpDlg=new AddPortGroupDialog(PortGroupCfgDialog.this,"Add Port Group",300,300,null);
                try{
                    // No free N-ports means there is nothing to tick, so the new dialog is
                    // disposed unshown. An exception here is only printed, and the dialog still
                    // opens.
                    if(grpDlg.getAvailableNPorts().size()==0){
                        BCloseOptionPane.showCloseOptionDialog(PortGroupCfgDialog.this,"There are no N-Ports available to create a new Port Group","Error",0);
                        grpDlg.cancelButtonHandler();
                        return;
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
                grpDlg.showModal();
            }
            else if("Edit...".equalsIgnoreCase(action)){
               // Edit is enabled only with exactly one row selected, so getSelectedRow names that
               // row.
               PortGroup pg=(PortGroup)tableModel.getValueAt(portGroupTable.getSelectedRow(),tableModel.getColumnCount());              
               AddPortGroupDialog grpDlg=new AddPortGroupDialog(PortGroupCfgDialog.this,"Edit Port Group",300,300,pg);                
                try{
                    // Prefills the ID, name and ticked members; any failure is printed and the
                    // dialog opens anyway.
                    grpDlg.setPortGroupForEdit(pg);
                }catch(Exception e){
                    e.printStackTrace();
                }
                grpDlg.showModal();
            }
            else if("Delete".equalsIgnoreCase(action)){                
                // Row indices are taken before the confirm prompt. A separate post is sent for
                // each group, so a failing post shows its own error and the loop continues; the
                // table refreshes once at the end.
                int[] selectedRows=portGroupTable.getSelectedRows();                
                int res=JOptionPane.showConfirmDialog(PortGroupCfgDialog.this,
                        "Are you sure that you want to delete the selected Port Group(s)?",
                        "Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
                if(JOptionPane.YES_OPTION!=res)
                    return;                
                for(int i=0;i<selectedRows.length;i++){
                    
                    PortGroup pg=(PortGroup)tableModel.getValueAt(selectedRows[i],tableModel.getColumnCount());                    
                    // For example, group 5 gives the body "groupID=5".
                    StringBuffer sb=new StringBuffer("groupID=").append(pg.getGroupID());                                    
                    doPost(getPostingRequest(sb.toString()));
                }    
                refreshData();
            }
        }        
    }

    /**
     * One dialog serves both actions: a null group means add, and a group means edit. The two
     * modes differ in which N-ports are offered and in the checks made on save.
     */
    private class AddPortGroupDialog extends BOkCancelDialog{

       private BTextField grpIdFld,grpNameFld;
       private BCheckBoxList memberList;
       private PortGroup pgToEdit;
       private boolean isAddAction=true;

        /**
         * The mode fields are set before initialize() runs, since createMainPanel reads them to
         * pick the member source.
         */
        public AddPortGroupDialog(JDialog parent, String title, int width, int height,PortGroup pg) {
            super(parent,true,title,width,height,false);
            if(pg!=null){            
                isAddAction=false;
                pgToEdit=pg;
            }
            try {
                initialize();                
            } catch (Exception e) {                
                e.printStackTrace();
            }  
            setOkButtonText("Save");
       
        }
        
        /**
         * Fills in the ID (read-only), name and tooltip, then ticks the group's members among the
         * candidate N-ports. An empty member string splits to a single "" and returns with nothing
         * ticked.
         */
        public void setPortGroupForEdit(PortGroup pgrp) throws SwitchException{
            if(pgrp!=null){
                grpIdFld.setText(pgrp.getGroupID());
                grpIdFld.setEditable(false);
                grpNameFld.setText(pgrp.getGroupName());
                grpNameFld.setToolTipText(pgrp.getGroupName());
                String[] portNums=pgrp.getGroupMembers().trim().split(",");
               
                if(portNums.length==1 && portNums[0].length()==0)
                    return;
                
                // Each member number is searched only after the previous match, in the candidate
                // list's order. Example: members "2,5" against candidates holding ports 2, 3 and 5
                // in that order gives temp = [0, 2]. A member that is not found keeps -1.
                Vector<Port> allNPorts=getCandidateMemberNPorts(pgrp);           
                int[] temp=new int[portNums.length];
                Arrays.fill(temp,-1);
                int n=-1;
                                 
                for(int i=0;i<portNums.length;i++){
                    if(portNums[i]!=null && portNums[i].trim().length() > 0){
                        // A non-numeric entry throws NumberFormatException here, and it propagates
                        // out to the caller.
                        int portNumber=Integer.parseInt(portNums[i].trim());
                        for(int k=n+1;k<allNPorts.size();k++){
                            if(portNumber==allNPorts.get(k).getPortNumber()){
                                n=k;
                                temp[i]=k;
                                break;
                            }                    
                        }
                    }
                }                
                memberList.setSelectedCheckBoxIndices(temp);
            }
        }

        protected BPanel createMainPanel() throws Exception {
            BPanel pnl=new BPanel();         
            JLabel grpIdLbl=new JLabel("Port Group ID *");
            grpIdFld=new BTextField(15);
            grpIdFld.setDocument(new PortGroupIDFldDocument(grpIdFld));
            // The help text gives the ID range as 1 to (slot 0's port count minus 1), the same
            // bound PortGroupIDFldDocument uses for its length.
            grpIdFld.setHelpText("Only numeric values are allowed for Port Group ID and its range can be between 1 and "+(AdvSwitchFactory.getInstance().getSwitch(false).getSlot(0).getPortCount()-1));

            JLabel grpNameLbl=new JLabel("Port Group Name");
            grpNameFld=new BTextField(15);

            BBasicDocument document = new BBasicDocument(grpNameFld) {                
                public void insertString(int offset, String text, AttributeSet attr) throws BadLocationException {
                    super.insertString(offset,text,attr);
                }

                // Accepts only 1 to 63 ASCII letters or digits; empty or null text is invalid.
                public boolean isValid(String text) {
                    boolean matches=Pattern.matches("[A-Za-z0-9]*",text);
                    if (matches && text != null && text.length() != 0 && text.length() < 64) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };

            grpNameFld.setDocument(document);
            grpNameFld.setHelpText("Port Group names can contain a maximum of 63 characters and can contain only alphanumeric values.");
            // Keeps the tooltip equal to the full name so long names stay readable, and clears it
            // when the field is empty.
            grpNameFld.addKeyListener(new KeyAdapter(){
                public void keyReleased(KeyEvent ke){
                   if(grpNameFld.getText()!=null && grpNameFld.getText().length() > 0){
                    grpNameFld.setToolTipText(grpNameFld.getText());
                   }
                   else{
                       grpNameFld.setToolTipText(null);
                   }
                }
            });
            JLabel grpMembersLbl=new JLabel("Select Members(N-Port) *");
            // Add mode offers only the free ports (members of group "0"); edit mode offers the
            // group's current members plus the free ports.
            if(isAddAction)
                memberList=new BCheckBoxList(getAvailableNPorts());
            else
                memberList=new BCheckBoxList(getCandidateMemberNPorts(pgToEdit));
                
            pnl.add(grpIdLbl,BPanel.LABEL_CONSTRAINTS);
            pnl.add(grpIdFld,BPanel.TEXT_FILED_CONSTRAINTS);
            pnl.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
            pnl.add(grpNameLbl,BPanel.LABEL_CONSTRAINTS);
            pnl.add(grpNameFld,BPanel.TEXT_FILED_CONSTRAINTS);
            pnl.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
            pnl.add(grpMembersLbl,BPanel.LABEL_CONSTRAINTS);
            pnl.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
            pnl.add(memberList.getCheckBoxList(),BPanel.FILLER_CONSTRAINTS);
            return pnl;
        }            
        
        /**
         * The group ID is always required. In add mode at least one member must be ticked, and the
         * trimmed ID must not match a loaded group, ignoring case; edit mode skips both checks.
         */
        protected void okButtonHandler()throws Exception{
            String grpId=grpIdFld.getText();
            if(grpId==null || grpId.length()==0){
                BCloseOptionPane.showCloseOptionDialog(AddPortGroupDialog.this,"Please provide Port Group ID","Error",64);
                return;
            }
            if(isAddAction && memberList.getSelectedCheckBoxIndices().length <=0){
                BCloseOptionPane.showCloseOptionDialog(AddPortGroupDialog.this,"Please provide Member N-Ports","Error",64);
                return;
            }
            if(isAddAction && isPortGroupExists(grpId.trim())){                
                BCloseOptionPane.showCloseOptionDialog(AddPortGroupDialog.this,"Port Group already exists","Error",64);
                return;
            }

            // Builds a three-line body. Example: ID "4", name "grp" and ticked indices 0 and 2 of
            // candidates with ports 1, 2 and 3 give "groupID=4\ngroupName=grp\nmemberNports=1,3".
            StringBuffer sb=new StringBuffer();
            sb.append("groupID=").append(grpId.trim()).append("\n");
            sb.append("groupName=").append(grpNameFld.getText()).append("\n");            
            sb.append("memberNports=");
            // The indices are positions in the list the checkboxes were built from. The list is
            // rebuilt here from the same source, so the two line up only while portGroups is
            // unchanged.
            int[] selectedPorts = memberList.getSelectedCheckBoxIndices();        
            Vector<Port> allNPorts=null;
            if(isAddAction)
                allNPorts=getAvailableNPorts();                
            else
                allNPorts=getCandidateMemberNPorts(pgToEdit);
                            
            for(int i=0;i<selectedPorts.length;i++){                  
                if(i > 0)
                        sb.append(',');
                sb.append(allNPorts.get(selectedPorts[i]).getPortNumber());                    
            }
            // The dialog closes only when the post succeeds, so the user can fix the input and
            // retry.
            if(doPost((getPostingRequest(sb.toString()))) == true) {
                setVisible(false);
                dispose();
            }
            // The parent reloads whether or not the post worked.
            refreshData();
        }

        protected void cancelButtonHandler()throws Exception{
            setVisible(false);
            dispose();
        }                       

        /**
         * Collects the ports of type "N-Port" from every slot of the switch and sorts them by
         * Port's natural order.
         */
        private Vector<Port> getAllNPorts() throws SwitchException{
            Vector<Port> nPorts=new Vector<Port>();
            Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
            Slot[] slots = switchObj.getSlots();
            for (int i = 0;i < slots.length; i++) {
                Port[] ports = slots[i].getPortsOfType("N-Port");
                for(int k=0;k < ports.length;k++)                
                    nPorts.add(ports[k]);
            }                    
            Collections.sort(nPorts);
            return nPorts;
        }
        

        /**
         * Free ports are the members of group "0". Returns null when no groups are loaded, and an
         * empty vector when no group "0" exists.
         */
        private Vector<Port> getAvailableNPorts() throws SwitchException{
            Vector<Port> availableNPorts=null;
            PortGroup pg0=null;
            if(portGroups!=null){
                Iterator itr=portGroups.iterator();
                while(itr.hasNext()){
                    PortGroup pg=(PortGroup)itr.next();
                    if("0".equalsIgnoreCase(pg.getGroupID())){
                        pg0=pg;                        
                        break;
                    }
                }  
                availableNPorts=getMemberNPorts(pg0);              
            }            
            return availableNPorts;
        }

        /**
         * Turns the group's comma-separated port numbers into Port objects, scanning forward from
         * the last match as setPortGroupForEdit does. Numbers with no matching N-port are skipped.
         */
        private Vector<Port>  getMemberNPorts(PortGroup pg) throws SwitchException{
            Vector<Port> memberNPorts=new Vector<Port>();            
            if(pg!=null){
                Vector<Port> allNPorts=getAllNPorts();           
                String[] avaiPorts=pg.getGroupMembers().trim().split(",");           
                int n=-1;                
                for(int i=0;i<avaiPorts.length;i++){
                    if(avaiPorts[i]!=null && avaiPorts[i].trim().length()>0){
                        int portNumber=Integer.parseInt(avaiPorts[i].trim());                    
                        for(int k=n+1;k<allNPorts.size();k++){
                            if(portNumber==allNPorts.get(k).getPortNumber()){
                                memberNPorts.add(allNPorts.get(k));
                                n=k;
                                break;
                            }
                        }
                    }
                }                                    
            }
            return memberNPorts;
        }

        /**
         * Joins the group's members with the free ports in a TreeSet, which drops duplicates by
         * compareTo; a null group gives an empty list.
         */
        private Vector<Port> getCandidateMemberNPorts(PortGroup pg) throws SwitchException{
          Vector<Port> ports=new Vector<Port>();
          if(pg!=null){
           TreeSet<Port> memberSet=new TreeSet<Port>(getMemberNPorts(pg));
           memberSet.addAll(getAvailableNPorts());
           ports=new Vector<Port>(memberSet);
          }          
          Collections.sort(ports);
          return ports;
        }

        /**
         * Compares IDs ignoring case against the loaded groups, and returns false when nothing is
         * loaded.
         */
        private boolean isPortGroupExists(String pgID){
            boolean retVal=false;        
            if(portGroups!=null && pgID!=null){
               Iterator itr=portGroups.iterator();
                while(itr.hasNext()){
                    PortGroup pg=(PortGroup)itr.next();
                    if(pgID.equalsIgnoreCase(pg.getGroupID())){
                        retVal=true;
                        break;
                    }
                }           
            }     
            return retVal;
        }
    }
    /*
     * Numeric-only document; its length limit follows the digits of the highest port group ID
     */
    private class PortGroupIDFldDocument extends BBasicDocument{

        /**
         * Example: a slot 0 with 24 ports gives a top ID of 23 and a two-digit limit, while 8
         * ports gives 7 and one digit.
         */
        public PortGroupIDFldDocument(BTextField fld) {           
            super(fld);
            int pgidlimit = AdvSwitchFactory.getInstance().getSwitch(false).getSlot(0).getPortCount()-1;
            if (pgidlimit < 10) {
                setLimit(1);
            } else if(pgidlimit < 100) { 
                setLimit(2);
            } else {
                setLimit(3);
            }
        }

        /**
         * Empty or null text is accepted so the field can be cleared. Every prefix must match
         * [0-9]+, which in effect needs each character to be a digit, so "12a" fails at its third
         * character. The numeric range itself is not checked here.
         */
        public boolean isValid(String text) {  
            if(text==null || text.length()==0)
                return true;
                
            String validChars= new String("[0-9]+");
            int length=text.length();
            String tmp="";            
            for(int idx=0; idx<length; idx++) {               
                tmp+=text.charAt(idx);
                if(!Pattern.matches(validChars, tmp))                    
                    return false;
            }
            return true;
       }
    }
    
}
