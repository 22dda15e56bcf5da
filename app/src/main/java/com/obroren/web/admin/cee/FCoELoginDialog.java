/*
 * Modal Swing dialog that collects a new FCoE login group: a name, a switch WWN (the local switch
 * or a typed one), and either allow-all access or an explicit list of member WWN/MAC entries with
 * a member type. createDialog assembles the form from createGeneralPanel and
 * createLoginGroupPanel. Radio clicks go through radioMouseClicked, which enables or disables the
 * dependent fields, and all four buttons route through actionPerformed by action command. Added
 * members are held twice: as display strings in listModel and as FCoELoginMember objects in
 * createdLoginMembers. On OK, the dialog builds an FCoELoginGroup from that map and hands it to
 * the table panel.
 */
package com.obroren.web.admin.cee;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.cee.FCoELoginGroup;
import com.obroren.dm.cee.FCoELoginGroupImpl;
import com.obroren.dm.cee.FCoELoginMember;
import com.obroren.dm.cee.FCoELoginMemberImpl;
import com.obroren.dm.cee.dao.CEEController;
import com.obroren.web.common.gui.BPanelCreator;
import com.obroren.web.common.gui.StringDocument;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.BorderLayout;
import java.awt.Frame;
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
import javax.swing.border.TitledBorder;

public class FCoELoginDialog extends JDialog implements ActionListener {

	private static Logger logger = WTLoggerFactory.getLogger(FCoELoginDialog.class);
	
	/**
	 * Receives the finished group on OK, and is asked first whether an equal group already exists.
	 */
	private FCoELoginTablePanel fcoeTablePanel = null;

	private JButton cancelButton;

	/**
	 * Shared scratch constraints. createDialog sets them for the OK/Cancel row, and
	 * createLoginGroupPanel replaces the instance twice before laying out its own grid, so earlier
	 * insets and anchors do not carry over.
	 */
	private GridBagConstraints gc 			 = new GridBagConstraints();

	private JButton okButton;
	
	BTextField loginGroupNamTextField;

	BTextField switchWWNTextField = new BTextField();

	BTextField slotNumber = new BTextField();
	
	BTextField trunkIndex = new BTextField();
	
	BTextField memberPWWN = new BTextField();

	private static final String ADD = "Add";

	private static final String REMOVE = "Remove";

	BButton addPWWNButton = new BButton(ADD);

	BButton removePWWNButton = new BButton(REMOVE);

	private JList memberList = null;

	private DefaultListModel listModel;
	
	private JRadioButton selfSwitchRadio;
	
	private JRadioButton otherSwitchRadio;
	
	private JRadioButton model2Radio;
	
	private JRadioButton model3Radio;

	private JRadioButton specifccMemberRadio;

	private JRadioButton allMemberRadio;
	
	/**
	 * Keyed by the trimmed member text exactly as entered and kept in step with listModel. Remove
	 * deletes from it by the list element string, and OK copies its values into the group.
	 */
	private Map<String,FCoELoginMember> createdLoginMembers = null;
	
	/**
	 * Restricts the slot field to at most four digits; portNo does the same for the trunk index
	 * field.
	 */
	private SlotNoAndTrunkGroupDocument slotNo;
	
	private SlotNoAndTrunkGroupDocument portNo;

	public FCoELoginDialog(FCoELoginGroupTableModel model, FCoELoginTablePanel fcoeTablePanel, Frame owner) {
		super(owner, true);
		// Registers a handler built on this dialog with the shared CEEController before any
		// widgets are created.
		CEEController.getCEEController().setTransactionHandler(new TransactionInProgressHandler(this));
		this.fcoeTablePanel = fcoeTablePanel;
		setTitle("New Login Group");
		
		String [] members = null;

		// Both buttons must exist before createDialog runs, because it attaches their listeners
		// and action commands and sizes OK from Cancel.
		okButton = new javax.swing.JButton("OK");
		okButton.setToolTipText("Ok");
		okButton.setMnemonic('O');
		
		cancelButton = new javax.swing.JButton("Cancel");
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic('C');
		
		createdLoginMembers = new HashMap<String,FCoELoginMember>();

		createDialog(members);

		this.addWindowListener(new WindowAdapter() {
			// Closing the window behaves like Cancel: the dialog is disposed and no group is
			// passed to the table panel.
			public void windowClosing(WindowEvent e) {
				dispose();
			}

		});

		this.setModal(true);

		// Fixed 430x500 dialog at screen offset (300,180); the insets and ipadx values in
		// createLoginGroupPanel are laid out against this width.
		setBounds(300, 180, 430, 500);
		this.setResizable(false);
	}
	private void createDialog(String[] member) {
		gc.gridx = 0;
		gc.gridy = 0;
		// The 300-pixel left inset pushes OK toward the right of the action row, and Cancel
		// follows at gridx 1 with no left inset.
		gc.insets = new Insets(5, 300, 5, 7);
        gc.anchor = GridBagConstraints.WEST;
		
		okButton.addActionListener(this);
		okButton.setActionCommand("ok");
		BPanel actionGroup = new BPanel();
		actionGroup.add(okButton, gc);
		gc.gridx = 1;
		gc.insets = new Insets(5, 0, 5, 5);
		cancelButton.addActionListener(this);
		cancelButton.setActionCommand("cancel");
		actionGroup.add(cancelButton, gc);

		JPanel dialogBoxPanel = new JPanel();
		dialogBoxPanel.setLayout(new BorderLayout());
		dialogBoxPanel.add(createGeneralPanel(), BorderLayout.NORTH);
		dialogBoxPanel.add(createLoginGroupPanel(), BorderLayout.CENTER);
		dialogBoxPanel.add(actionGroup, BorderLayout.SOUTH);
		// Runs after both buttons are built so OK takes Cancel's preferred size and the two
		// buttons match.
		okButton.setPreferredSize(cancelButton.getPreferredSize());
		getContentPane().add(dialogBoxPanel);
	}

	protected BPanel createGeneralPanel() {
		BPanel generalPanel = new BPanel();
		generalPanel.setBorder(new TitledBorder("General"));
		ButtonGroup group = new ButtonGroup();
		selfSwitchRadio = new JRadioButton("Self");
		otherSwitchRadio = new JRadioButton("Other Swtich WWN");

		generalPanel.add(new JLabel("Login Group Name"), BPanel.LABEL_CONSTRAINTS);
		loginGroupNamTextField = new BTextField();
		final StringDocument lgDoc = new StringDocument(64, " \t'\"^!?; < >&");
		loginGroupNamTextField.setDocument(lgDoc);
		generalPanel.add(loginGroupNamTextField, BPanel.TEXT_FILED_CONSTRAINTS);

		// Row 2
		generalPanel.add(new JLabel(""), BPanel.H_FILLER_CONSTRAINTS);
		generalPanel.add(new JLabel("Switch"), BPanel.H_FILLER_CONSTRAINTS);
		generalPanel.add(selfSwitchRadio, BPanel.H_FILLER_CONSTRAINTS);
		generalPanel.add(otherSwitchRadio);
		generalPanel.add(switchWWNTextField, BPanel.TEXT_FILED_CONSTRAINTS);

		group.add(selfSwitchRadio);
		group.add(otherSwitchRadio);

		// Defaults to Self, so the switch WWN field stays disabled until radioMouseClicked sees
		// Other selected.
		selfSwitchRadio.setSelected(true);
		switchWWNTextField.setEnabled(false);
		otherSwitchRadio.addMouseListener(new MouseAdapter(){ 
	        public void mouseClicked (MouseEvent mouseEvent) {
	          radioMouseClicked(mouseEvent);
	        }
	      });
		selfSwitchRadio.addMouseListener(new MouseAdapter(){ 
	        public void mouseClicked (MouseEvent mouseEvent) {
	          radioMouseClicked(mouseEvent);
	        }
	      });

		return generalPanel;
	}

	protected BPanel createLoginGroupPanel() {
		final BPanel loginGroupPanel = new BPanel();
		loginGroupPanel.setBorder(new TitledBorder("Login Member Configuration"));
		loginGroupPanel.setLayout(new GridBagLayout());
		ButtonGroup loginAccessGroup = new ButtonGroup();
		ButtonGroup loginMemberGroup = new ButtonGroup();
		allMemberRadio = new JRadioButton();
		allMemberRadio.setText("Allow All Members");
		// A fresh instance, so the 300-pixel inset and WEST anchor used for the OK button do not
		// affect this panel.
		gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.gridwidth = 2;
		gc.insets=new Insets(0,10,0,0);
		gc.fill=GridBagConstraints.HORIZONTAL;
		gc.anchor=GridBagConstraints.NORTHWEST;
		loginGroupPanel.add(allMemberRadio, gc);
		specifccMemberRadio = new JRadioButton();
		specifccMemberRadio.setText("Allow Specifc Member");
		gc.gridx = 0;
		gc.gridy = 1;
		loginGroupPanel.add(specifccMemberRadio, gc);

		loginAccessGroup.add(allMemberRadio);
		loginAccessGroup.add(specifccMemberRadio);
        allMemberRadio.setSelected(true);
		allMemberRadio.addMouseListener(new MouseAdapter(){ 
	        public void mouseClicked (MouseEvent mouseEvent) {
	          radioMouseClicked(mouseEvent);
	        }
	      });
		specifccMemberRadio.addMouseListener(new MouseAdapter(){ 
	        public void mouseClicked (MouseEvent mouseEvent) {
	          radioMouseClicked(mouseEvent);
	        }
	      });

		JLabel memberLabel = new JLabel("Member Type");
		gc.gridx = 0;
		gc.gridy = 2;
		gc.insets=new Insets(10,20,0,0);
		loginGroupPanel.add(memberLabel, gc);
		
		
		model2Radio = new JRadioButton("Model2");
		// Replaced again so the gridwidth of 2 and the horizontal fill used for the access radios
		// do not apply to the type radios and the fields after them.
		gc = new GridBagConstraints();
		gc.gridx = 1;
		gc.gridy = 3;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets=new Insets(0,35,0,0);
		loginGroupPanel.add(model2Radio, gc);
		// Model2 is preselected, so a specific member defaults to type model2* unless Model3 is
		// chosen.
		model2Radio.setSelected(true);

		model3Radio = new JRadioButton("Model3");
		gc.gridx = 1;
		gc.gridy = 4;
		loginGroupPanel.add(model3Radio, gc);

		loginMemberGroup.add(model2Radio);
		loginMemberGroup.add(model3Radio);

		model2Radio.addMouseListener(new MouseAdapter(){ 
	        public void mouseClicked (MouseEvent mouseEvent) {
	          radioMouseClicked(mouseEvent);
	        }
	      });
		model3Radio.addMouseListener(new MouseAdapter(){ 
	        public void mouseClicked (MouseEvent mouseEvent) {
	          radioMouseClicked(mouseEvent);
	        }
	      });
		
		
		JLabel slotLabel = new JLabel("Slot #");
		gc.gridx = 2;
		gc.gridy = 4;
		gc.insets=new Insets(0,0,0,0);
		loginGroupPanel.add(slotLabel, gc);

		gc.gridx = 3;
		gc.gridy = 4;
		gc.ipadx = 30;
		gc.insets=new Insets(0,10,0,10);
		loginGroupPanel.add(slotNumber, gc);
		
		// Each digit field gets its own document bound to that field; isValid below limits input
		// to at most four digits.
		slotNo = new SlotNoAndTrunkGroupDocument(slotNumber);
		slotNumber.setDocument(slotNo);
		slotNumber.setHelpText("Invalid Slot Number");
		
		JLabel trunkLabel = new JLabel("Fcoe Trunk Index");
		gc.gridx = 4;
		gc.gridy = 4;
		gc.ipadx = 0;
		gc.insets=new Insets(0,0,0,0);
		loginGroupPanel.add(trunkLabel, gc);
		
		portNo = new SlotNoAndTrunkGroupDocument(trunkIndex);
		trunkIndex.setDocument(portNo);
		trunkIndex.setHelpText("Invalid Port Number");
		
		gc.gridx = 5;
		gc.gridy = 4;
		gc.ipadx = 30;
		gc.insets=new Insets(0,10,0,50);
		loginGroupPanel.add(trunkIndex, gc);
		
		gc.gridx = 0;
		gc.gridy = 5;
		gc.gridwidth=3;
		gc.ipadx=0;
		gc.anchor=GridBagConstraints.WEST;
		gc.insets=new Insets(10,20,0,0);
		loginGroupPanel.add(new JLabel("Member PWWN/MAC"), gc);

		gc.gridx = 2;
		gc.gridy = 5;
		gc.gridwidth = 3;
		gc.ipadx = 140;
		gc.insets=new Insets(10,0,0,0);
		loginGroupPanel.add(memberPWWN, gc);

		gc.gridx = 4;
		gc.gridy = 5;
		// A gridwidth of 0 equals GridBagConstraints.REMAINDER, which makes the Add button the
		// last cell of row 5.
		gc.gridwidth=0;
		gc.ipadx = 0;
		gc.insets=new Insets(10,70,0,0);
		gc.anchor=GridBagConstraints.NORTHWEST;
		
		addPWWNButton.setActionCommand(ADD);
		addPWWNButton.addActionListener(this);
		addPWWNButton.setToolTipText("Add Login Member");
		addPWWNButton.setMnemonic('A');
		loginGroupPanel.add(addPWWNButton, gc);

		gc.gridx = 1;
		gc.gridy = 6;
		gc.gridwidth = 4;
		gc.ipady = 50;
		gc.ipadx = 115;
		gc.anchor = GridBagConstraints.NORTHWEST;
		gc.insets=new Insets(10,50,0,0);
		
		try {
			// listModel backs memberList; the Add and Remove handlers edit listModel directly, and
			// the JList shows its contents.
			listModel = new DefaultListModel();
			memberList = new JList(listModel);
			
		} catch (Exception ex) {
			logger.error("Error Occurred:", ex);
		}
		final JPanel listPanel = new JPanel();
		loginGroupPanel.add(
			BPanelCreator.createListPanel("Allowed Login Members", memberList), gc);

		gc.gridx = 4;
		gc.gridy = 6;
		gc.gridwidth=0;
		gc.ipady = 0;
		gc.ipadx = 0;
		gc.insets=new Insets(10,20,0,0);
		gc.anchor=GridBagConstraints.NORTH;
		removePWWNButton.setActionCommand(REMOVE);
		removePWWNButton.setToolTipText("Remove Login Member");
		removePWWNButton.setMnemonic('R');

		removePWWNButton.addActionListener(this);
		// Selection changes are passed to MemberSelectionListener, which is given both the list
		// and the Remove button.
		memberList.getSelectionModel()
			.addListSelectionListener(new MemberSelectionListener(memberList, removePWWNButton));

		loginGroupPanel.add(removePWWNButton, gc);
		
		// Every member-entry control starts disabled because Allow All is the default;
		// radioMouseClicked enables them once Allow Specific is chosen.
		slotNumber.setEnabled(false);
		trunkIndex.setEnabled(false);
		memberPWWN.setEnabled(false);
		addPWWNButton.setEnabled(false);
		removePWWNButton.setEnabled(false);
		model2Radio.setEnabled(false);
		model3Radio.setEnabled(false);
		return loginGroupPanel;
	}

	/**
	 * Commands are tested in separate ifs rather than else-ifs; each button sets a distinct
	 * command, so only one branch matches per event.
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		if (actionEvent.getActionCommand().equals("cancel")) {
			dispose();
		}
		if (actionEvent.getActionCommand().equals("ok")) {

			// The name must be non-blank after trimming, and this is checked before the switch WWN
			// is validated.
			if (loginGroupNamTextField.getText() == null
					|| loginGroupNamTextField.getText().trim().compareTo("") == 0) {
				JOptionPane.showMessageDialog(this,
						"Login Group Name should not be empty", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			//  validate switch WWN
			if(!isWWNValid())
				return;
			
			FCoELoginGroup loginGroup = new FCoELoginGroupImpl();
			
			if (selfSwitchRadio.isSelected()) {
				// Self takes the WWN of the switch returned by AdvSwitchFactory; Other stores the
				// typed text untrimmed.
				loginGroup.setSwitchWWN(AdvSwitchFactory
						.getInstance().getSwitch(false).getWwn());
			} else {
				loginGroup.setSwitchWWN(switchWWNTextField.getText());
			}

			// A "*" is appended to the untrimmed name, so typing lg1 stores lg1*; member types
			// below get the same suffix (model2*, model3*).
			loginGroup.setLoginName(loginGroupNamTextField.getText() + "*");
			loginGroup.setAllowAll(allMemberRadio.isSelected() ? true : false);
			
			// Only Allow Specific requires members. Switching back to Allow All does not clear
			// createdLoginMembers, so members added earlier are still set on the group below.
			if (specifccMemberRadio.isSelected()) {
				if (createdLoginMembers.isEmpty()) {
					JOptionPane.showMessageDialog(this,
							"Atleast one WWN should be added to list", "Information",
							JOptionPane.INFORMATION_MESSAGE);
					return;
				}

			}

			
			String memberList = loginGroupNamTextField.getText().trim();
			
			List<FCoELoginMember> loginMemberList = new ArrayList<FCoELoginMember>();
			// Member order follows HashMap iteration, not the order shown in the on-screen list.
			loginMemberList.addAll(createdLoginMembers.values());
			loginGroup.setMember(loginMemberList);
			
			try {
				// When isFCoELoginGroupExist returns true, this method neither adds the group nor
				// closes, so the dialog stays open.
				if(!fcoeTablePanel.isFCoELoginGroupExist(loginGroup))
				{
					loginGroup.setObjectState(1);
					fcoeTablePanel.addTableLoginGroup(loginGroup, false);
					// saveConfig is a static flag on FCoELoginTablePanel, so setting it here
					// affects all users of that class.
					FCoELoginTablePanel.saveConfig = true;	
					dispose();
				}
			} catch (Exception e) {
				logger.error("Error Occurred:", e);
				JOptionPane.showMessageDialog(this,
						e.getMessage(), "Operation Failed",
						JOptionPane.ERROR_MESSAGE);
			}
			
		}
		if (actionEvent.getActionCommand().equals(ADD)) {
			// validate WWN and if valid, then add the member
			if ((specifccMemberRadio.isSelected() && (!model2Radio.isSelected()) && (!model3Radio.isSelected()))) {
				JOptionPane.showMessageDialog(this,
						"Please select MemberType", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// Model3 needs both slot and trunk index. The Integer.parseInt calls below rely on
			// these fields holding only the digits that SlotNoAndTrunkGroupDocument.isValid
			// accepts.
			if(model3Radio.isSelected()
			  && (slotNumber.getText() == null || (slotNumber.getText().trim().compareTo("") == 0)
			   || trunkIndex.getText() == null || (trunkIndex.getText().trim().compareTo("") == 0))) {
				
				JOptionPane.showMessageDialog(this,
						"SlotNo/Trunk Index should not be empty", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			// isWWNValid also rechecks the Other switch WWN, so Add can be refused because of a
			// bad switch WWN even when the member entry is fine.
			if(isWWNValid()) {
				
				// For empty input, isWWNPresent shows its own prompt and returns false, so control
				// still enters this block; the blank check below then skips insertion, and only
				// the reselect and clear steps run.
				if (!isWWNPresent()) {
					// The new entry goes right after the selected row, or at the top when nothing
					// is selected. For example, with row 2 selected it is inserted at 3; with no
					// selection it is inserted at 0.
					int index = memberList.getSelectedIndex();
					if (index == -1) {
						index = 0;
					} else {
						index++;
					}
					String memberWwn = memberPWWN.getText().trim();
					if (!memberWwn.equals("")) {
						listModel.insertElementAt(memberWwn, index);
						
						FCoELoginMember loginMember = new FCoELoginMemberImpl();
						loginMember.setWwn(memberWwn);
						// Model3 members also carry the slot and trunk values parsed as ints;
						// model2 members leave both unset here.
						if(specifccMemberRadio.isSelected() && model3Radio.isSelected())
						{
							loginMember.setType("model3*");
							loginMember.setSlotNo(Integer.parseInt(slotNumber.getText()));
							loginMember.setTrunkIndex(Integer.parseInt(trunkIndex.getText()));
						}
						else if(specifccMemberRadio.isSelected() && model2Radio.isSelected())
							loginMember.setType("model2*");
						
						// Duplicates are caught earlier by a case-insensitive match, so entries
						// that differ only in letter case cannot both be added even though the map
						// keys are case-sensitive.
						createdLoginMembers.put(memberWwn,loginMember);
					}

					memberList.setSelectedIndex(index);
					memberList.ensureIndexIsVisible(index);
					memberPWWN.requestFocusInWindow();
					memberPWWN.setText("");
				} else {
					JOptionPane.showMessageDialog(this,
							"WWN already added to list", "Information",
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		if (actionEvent.getActionCommand().equals(REMOVE)) {
			int index = memberList.getSelectedIndex();
			// The selected row's string is the map key, so it is removed from both
			// createdLoginMembers and listModel. If rows remain, any values still selected are
			// removed from both as well, and then the old index is reselected.
			FCoELoginMember loginMember = createdLoginMembers.remove(listModel.getElementAt(index));
			listModel.remove(memberList.getSelectedIndex());
			if (listModel.getSize() == 0) { //Nobody's left, disable removing.
				removePWWNButton.setEnabled(false);
			} else { //Select an index.
				Object[] memberArray=memberList.getSelectedValues();
				for (int i=0;i<memberArray.length;i++){
					listModel.removeElement(memberArray[i]);
					createdLoginMembers.remove(memberArray[i].toString());
				}
				memberList.setSelectedIndex(index);
				memberList.ensureIndexIsVisible(index);
			}
		}
	}
	
	/**
	 * Reads every radio's current state on each click, whatever was clicked, and derives which
	 * fields are enabled from that state.
	 */
	private void radioMouseClicked(MouseEvent evt) {
		if(otherSwitchRadio.isSelected())
			switchWWNTextField.setEnabled(true);
		else {
			switchWWNTextField.setEnabled(false);
			// Choosing Self clears any typed switch WWN, so it cannot reach the group on OK.
			switchWWNTextField.setText(null);
		}
		
		if(allMemberRadio.isSelected()) {
			// Allow All clears and disables member entry, but it leaves the list and
			// createdLoginMembers unchanged.
			memberPWWN.setEnabled(false);
			memberPWWN.setText(null);
			addPWWNButton.setEnabled(false);
			
			model2Radio.setEnabled(false);
			model3Radio.setEnabled(false);
			slotNumber.setEnabled(false);
			trunkIndex.setEnabled(false);
		}	
		
		if(specifccMemberRadio.isSelected()) {
			model2Radio.setEnabled(true);
			model3Radio.setEnabled(true);
			
			// Model3 enables the slot and trunk fields. Model2 disables them but leaves their
			// text, which Add then ignores because the member type is model2*.
			if(model3Radio.isSelected()) {
				slotNumber.setEnabled(true);
				trunkIndex.setEnabled(true);
				memberPWWN.setEnabled(true);
				addPWWNButton.setEnabled(true);
			}
			else
				if(model2Radio.isSelected()) {
					slotNumber.setEnabled(false);
					trunkIndex.setEnabled(false);
					memberPWWN.setEnabled(true);
					addPWWNButton.setEnabled(true);
				}
		}
		
	}
	
	
	
	/**
	 * Returns true only when the trimmed entry matches a listed entry while ignoring case; an
	 * empty entry triggers a prompt and returns false.
	 */
	private boolean isWWNPresent() {
		boolean isPresent = false;
		if (memberPWWN.getText() != null && memberPWWN.getText().length() < 1){
			JOptionPane.showMessageDialog(this,
					"Enter Member PWWN/MAC", "Information",
					JOptionPane.INFORMATION_MESSAGE);
			return false;
			}
		for (int i = 0; i < listModel.getSize(); i++) {
			if ((listModel.getElementAt(i)).toString().trim().compareToIgnoreCase(
					memberPWWN.getText().trim()) == 0) {
				isPresent = true;
				break;
			}
		}
		return isPresent;
	}

	/**
	 * The switch WWN is checked only when Other is selected, and the member entry only when Allow
	 * Specific is selected and the entry is non-blank. A format failure throws
	 * IllegalArgumentException, which is caught below and shown as a single error dialog.
	 */
	private boolean isWWNValid() {
		boolean isValid = true;
		try {
			// A completely empty Other switch WWN gets its own prompt instead of the format error.
			if(otherSwitchRadio.isSelected() && switchWWNTextField.getText() != null && switchWWNTextField.getText().length() < 1){
				JOptionPane.showMessageDialog(this,
						"Enter Other Switch WWN", "Information",
						JOptionPane.INFORMATION_MESSAGE);
				return false;
				}
			if(otherSwitchRadio.isSelected() && switchWWNTextField.getText() != null && (switchWWNTextField.getText().trim().compareToIgnoreCase(""))!=0) {
				if(!WWN.isFormatStrictlyValid(switchWWNTextField.getText().trim()))	{
					throw new IllegalArgumentException("Wrong WWN format");
				}
			}
			// A blank member entry passes here; the Add handler rejects it later through
			// isWWNPresent.
			if(specifccMemberRadio.isSelected() && memberPWWN.getText() != null && (memberPWWN.getText().trim().compareToIgnoreCase(""))!=0) {
				if(!WWN.isFormatStrictlyValid(memberPWWN.getText().trim()))	{
					throw new IllegalArgumentException("Wrong WWN format");
				}
			}
		} catch (IllegalArgumentException e) {
			JOptionPane.showMessageDialog(this, e.getMessage(),"Error", JOptionPane.ERROR_MESSAGE);
			isValid = false;
		}
		return isValid;
	}
	
	/**
	 * Document class that accepts up to four digits for the SlotNo/TrunkIndex fields.
	 */
	class SlotNoAndTrunkGroupDocument extends BBasicDocument {
		/**
		 * Regular expression for one or more decimal digits, applied to each prefix of the value.
		 */
		String validChars = new String("[0-9]+");

		public SlotNoAndTrunkGroupDocument (BTextField textField) {
			super (textField);
		}

		/**
		 * Null or empty values are accepted so the field can be cleared. Otherwise each growing
		 * prefix must be all digits, and any value longer than four is rejected on the first pass.
		 * For example, 1234 is accepted, 12345 is refused at its first character because num is 5,
		 * and 12a is refused at the third character.
		 */
		public boolean isValid (String value) {
			if (value == null || value.length() == 0)
				return true;
			String s = "";

			int num = value.length();

			for (int i = 0; i < num; i++) {
				s += value.charAt(i);

				if (Pattern.matches(validChars, s) == false || num > 4)
					return false;
			}
			return true;
		}
	}
}
