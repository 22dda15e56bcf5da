package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.ip.iscsi.Lun;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.gui.common.BrcdJPanel;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.LunMappingTablePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Class VtConfigureParameterStep step represents the virtual target parameters.
 */
public class VtConfigureParameterStep extends AbstractWizardStep implements ActionListener, ListSelectionListener {

	/** The my object. */
	VtWizardModel myObject;

	/** The add lun mapping. */
	JButton addLunMapping = null;

	/** The remove lun mapping. */
	JButton removeLunMapping = null;

	/** The vt name txt. */
	JTextField vtNameTxt = null;

	/** The vt. */
	VirtualTarget vt = null;

	/** The lun table panel. */
	LunMappingTablePanel lunTablePanel = null;

	/** The Enable Chap check box */
	JCheckBox enableChapChkBox = null;

	/** The Already saved lun */
	Vector savedLuns = null;

	/** The vt wizard dlg. */
	WizardDlg vtWizardDlg = null;

	/**
	 * Instantiates a new VT configure parameter step.
	 * 
	 * @param wizDlg
	 *            - Wizard container
	 * @param stepTitle
	 *            - Title of this step
	 * @param name
	 *            - Name of the step
	 */
	public VtConfigureParameterStep(WizardDlg wizDlg, String stepTitle, String name) {
		super(wizDlg, stepTitle, name);
		// need to set bigger size of this wizard dialog
		setSize(700, 510);
		setPreferredSize(new Dimension(150, 150));
		super.m_cancelButtonEnabled = true;
		vtWizardDlg = wizDlg;
	}

	/**
	 * Inits the wizard.
	 */
	public void init() {
		setLayout(new BorderLayout());
		// panel with iscsi vt name
		BrcdJPanel panelN = new BrcdJPanel(new FlowLayout(FlowLayout.LEFT));
		// The model must be set before init runs. getVT never returns null: it creates an empty VT
		// when the model has none.
		vt = myObject.getVT();
		JLabel vtNameLbl = new JLabel("iSCSI VT Name");
		// This must come after vt is read, because the field becomes read-only or editable
		// depending on whether the VT already has an IQN name.
		initializeVtNameTxt();
		panelN.add(vtNameLbl);
		panelN.add(vtNameTxt);
		// panel with lun mapping buttons
		BrcdJPanel panelC = new BrcdJPanel(new FlowLayout(FlowLayout.LEFT));
		// creating LUN mapping buttons
		this.addLunMapping = new JButton("Add LUN(s)...");
		this.addLunMapping.setMnemonic('A');
		this.removeLunMapping = new JButton("Remove LUN(s)");
		this.removeLunMapping.setMnemonic('M');
		// adding action listeners to buttons
		this.addLunMapping.addActionListener(this);
		this.removeLunMapping.addActionListener(this);
		if (this.vt == null) {
			this.addLunMapping.setEnabled(false);
		}
		this.removeLunMapping.setEnabled(false);
		// add buttons
		panelC.add(this.addLunMapping);
		panelC.add(this.removeLunMapping);
		// panel north
		BrcdJPanel panelNorth = new BrcdJPanel(new BorderLayout());
		panelNorth.add(panelN, BorderLayout.NORTH);
		panelNorth.add(panelC, BorderLayout.CENTER);
		add(panelNorth, BorderLayout.NORTH);

		// add lun mapping information table
		loadAlreadyMappedLuns();

		// The table is built from the same VT object that add and remove change, so it shows the
		// mappings that already exist.
		lunTablePanel = new LunMappingTablePanel(vt);
		lunTablePanel.addTableSelectionListener(this);
		add(lunTablePanel, BorderLayout.CENTER);

		// The CHAP box exists only when the VT already has a name. validateInput writes the auth
		// mode back only if the box exists.
		if (vt != null && vt.getIqnName() != null ) {
			enableChapChkBox = new JCheckBox("Enable CHAP");
			// Any auth mode other than CHAP (case-insensitive) shows as unchecked and is saved as
			// "None" on Next.
			boolean chapEnabled = "CHAP".equalsIgnoreCase(vt.getAuthMode());
			enableChapChkBox.setSelected(chapEnabled);
			add(enableChapChkBox, BorderLayout.SOUTH);
		}

	}

	/**
	 * Creates the vt name text field based on the operation type / initializes the vt name text
	 * field.
	 */
	private void initializeVtNameTxt() {
		// The guard keeps a second init call from replacing the field and adding another focus
		// listener.
		if (this.vtNameTxt == null) {
			if (vt != null && vt.getIqnName() != null) {
				this.vtNameTxt = new JTextField(vt.getIqnName());
				this.vtNameTxt.setEditable(false);
				// to restrict to execute isVTNameValid().
				myObject.setEditOperation(true);
			} else {
				this.vtNameTxt = IscsiMainPanel.getIQNTextField();
			}
			this.vtNameTxt.setPreferredSize(new Dimension(250, 20));
			// Leaving the field re-checks the name and enables Add on success. Errors are ignored
			// here, so leaving focus never opens a message.
			this.vtNameTxt.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent fe) {
					try {
						VtConfigureParameterStep.this.isVTNameValid();
						VtConfigureParameterStep.this.addLunMapping.setEnabled(true);
					} catch (ValidationError ve) {
						// ignore here the added error from wizard
						// dialog
					}
				}
			});
		}

	}

	/**
	 * Pre check before move to next step.
	 * 
	 * @throws ValidationError
	 *             the validation error
	 */
	public void preNextStep() throws ValidationError {
		// This is a fallback for when no model was handed over; isVTNameValid writes the name into
		// this model's VT.
		if (myObject == null) {
			myObject = new VtWizardModel();
		}
		// A taken name is refused on Next only: Finish validates again after the new VT is posted.
		if (this.vtNameTxt.isEditable()) {
			VirtualTarget tempVt = null;
			try {
				tempVt = VTFactory.getInstance().getVirtualTarget(this.vtNameTxt.getText().trim(), false);
			} catch (Exception e) {
				throw new ValidationError(
						"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
						this, this.vtNameTxt);
			}
			if (tempVt != null) {
				throw new ValidationError("Virtual Target with this name already exists.", this, this.vtNameTxt);
			}
		}
		validateInput();
	}

	/**
	 * Validate input done before going to the next step.
	 * 
	 * @throws ValidationError
	 *             the validation error
	 */
	public void validateInput() throws ValidationError {
		// VT name validation
		isVTNameValid();
		if (this.vtNameTxt.isEditable()) {
			String vtName = this.vtNameTxt.getText().trim();
			if (!vtName.matches("([a-zA-Z0-9+:+.+-])*")) {
				throw new ValidationError(
						"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
						this, this.vtNameTxt);
			}
		}
		// check whether vt mapped with lun before moving to next step
		isVTNotBlank();

		// Auth mode is written only after all checks pass, so a failed Next leaves the VT's auth
		// mode unchanged.
		if( enableChapChkBox != null ){
			if( enableChapChkBox.isSelected() ){
				vt.setAuthMode("CHAP");
			}else{
				vt.setAuthMode("None");
			}
		}
	}

	/**
	 * Checks if is VT not blank.
	 * 
	 * @throws ValidationError
	 *             the validation error
	 */
	private void isVTNotBlank() throws ValidationError {
		// An empty table blocks Next. Add is re-enabled so the user can map at least one LUN.
		if (this.lunTablePanel.getRowCount() == 0) {
			this.addLunMapping.setEnabled(true);
			ValidationError ve = new ValidationError(" VT without single LUN mapped cannot be created.",
					this, null);
			throw ve;
		}
	}

	/**
	 * Checks if is VT name valid.
	 * 
	 * @return true, if is IQN name valid
	 * @throws ValidationError
	 *             the validation error
	 */
	final boolean isVTNameValid() throws ValidationError {
		// A read-only field means an existing VT is being edited, so its name is not checked
		// again.
		if (!this.vtNameTxt.isEditable()) {
			// in case of edit VT, where text field is disabled
			return true;
		}
		boolean isVTNameValid = true;
		String vtName = this.vtNameTxt.getText().trim();
		// Only length is checked here: fewer than 13 characters after trimming fails, and
		// "iqn.2006-01.x" (13) passes. Characters are checked in removeSpaceAndValidate.
		if (vtName.length() < 13) {
			isVTNameValid = false;
			throw new ValidationError(
					"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
					this, this.vtNameTxt);
		}
		// Side effect: a passing name is copied into the model's VT. The method returns true or
		// throws, never false.
		myObject.getVT().setIqnName(vtName);
		return isVTNameValid;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.gui.wizard.WizardStep#getCurrentStepInfo()
	 */
	public Object getCurrentStepInfo() {
		if (myObject == null) {
			myObject = new VtWizardModel();
		}
		myObject.setVT(this.vt);
		return myObject;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.gui.wizard.WizardStep#setPreviousStepInfo(java.lang.Object)
	 */
	public void setPreviousStepInfo(Object previousInfo) {
		this.myObject = (VtWizardModel) previousInfo;
	}

	/**
	 * Sets the wizard model.
	 * 
	 * @param vtWizardModel
	 *            the new wizard model
	 */
	public void setWizardModel(VtWizardModel vtWizardModel) {
		this.myObject = vtWizardModel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Dispatch matches the button labels, so renaming a button means changing these strings
		// too.
		if (ae.getActionCommand().equalsIgnoreCase("Add LUN(s)...")) {
			doLunAddition();
		}

		if (ae.getActionCommand().equalsIgnoreCase("Remove LUN(s)")) {
			doLunRemoval();
		}
	}

	/**
	 * Removes the selected LUNs from the vt instance.
	 */
	private void doLunRemoval() {
		Lun[] selectedLuns;
		try {
			// Removal happens only once the name passes; a name error shows a warning instead.
			if (isVTNameValid() && lunTablePanel.isRowSelected()) {
				selectedLuns = lunTablePanel.getSelectedLuns();
				for (int i = 0; i < selectedLuns.length; i++) {
					Lun lun = selectedLuns[i];
					// LUNs are removed from the VT itself, and the table is then rebuilt from it.
					this.vt.removeLun(lun);
				}
				lunTablePanel.setTableModel(vt);
				lunTablePanel.fireTableModelChanged();
			}
		} catch (ValidationError ve) {
			JOptionPane.showMessageDialog(this, ve.getErrMsg(), "Invalid VT IQN name",
					JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							this,
							"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
							"Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
		} finally {
			// Runs even after an error, so the Remove button state is always refreshed;
			// valueChanged accepts a null event.
			valueChanged(null);
		}

	}

	/**
	 * Strips spaces from the IQN name and checks its characters.
	 * 
	 * @return true, if the name is valid or not editable
	 */
	private boolean removeSpaceAndValidate() {

		boolean isValid = true;
		// A read-only name is not changed and counts as valid.
		if (this.vtNameTxt.isEditable() ) {
			String iqnName = this.vtNameTxt.getText().trim();
			StringBuffer sb = new StringBuffer();
			// Inner spaces are removed only when present, e.g. "iqn.2006-01. abc" becomes
			// "iqn.2006-01.abc" in both the field and the model's VT.
			if( iqnName.indexOf(' ') != -1 ){
				for (int i = 0; i < iqnName.length(); i++) {
					char c = iqnName.charAt(i);
					if (c != ' ') {
						sb.append(c);
					}
				}
			this.vtNameTxt.setText(sb.toString());
			myObject.getVT().setIqnName(sb.toString());
			}
			// In doLunAddition this runs after isVTNameValid, so the text already has at least 13
			// characters.
			String reg_ex = "([a-zA-Z0-9+:+.+-])*";
			Pattern p = Pattern.compile(reg_ex);
			Matcher userNameMatcher = p.matcher(this.vtNameTxt.getText().trim());
			if (!userNameMatcher.matches()) {
				JOptionPane
						.showMessageDialog(
								GUIServices.getInstance().getTopLevelParent(),
								"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
								"Error", JOptionPane.ERROR_MESSAGE);
				this.vtNameTxt.grabFocus();
				isValid = false;
			}
		}
		return isValid;
	}

	/**
	 * Opens the dialog for adding LUNs to the VT.
	 */
	private void doLunAddition() {
		try {
			if (isVTNameValid()) {
				if( this.removeSpaceAndValidate() && isVTNameValid() ){
					if (this.vtNameTxt.isEditable()){
						// A VT found under this name means the name is taken. This lookup happens
						// only for a new VT, since an edited VT keeps its own name.
						VirtualTarget tempVt = VTFactory.getInstance().getVirtualTarget(this.vtNameTxt.getText().trim(),false);
						if( tempVt != null ){
							JOptionPane.showMessageDialog(this,"Virtual Target with this name already exists.","Invalid VT IQN name",JOptionPane.WARNING_MESSAGE);
							this.vtNameTxt.grabFocus();
							return;
						}
					}
					// The dialog shares the model and the table panel with this step.
					new LunAdditionDlg(this.vtWizardDlg, myObject, this.lunTablePanel);
				}
			}
		} catch (ValidationError ve) {
			JOptionPane.showMessageDialog(this, ve.getErrMsg(), "Invalid VT IQN name",
					JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							this,
							"Invalid IQN Name. Valid name format is \"iqn.yyyy-mm.deviceID\". \nExample: iqn.2006-01.deviceID or iqn.2006-01.com.vendorName.wwn",
							"Invalid VT IQN name", JOptionPane.WARNING_MESSAGE);
			vtNameTxt.grabFocus();
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		// An empty table always disables Remove.
		if (this.lunTablePanel.getRowCount() == 0) {
			this.removeLunMapping.setEnabled(false);
			return;
		}
		if (this.lunTablePanel.isRowSelected()) {
			boolean isSavedLun = false;
			Lun[] lunsSelected = lunTablePanel.getSelectedLuns();
			for (int i = 0; i < lunsSelected.length; i++) {
				// One saved LUN in the selection disables Remove for the whole selection, so only
				// LUNs added in this session can be removed.
				if (isSavedLun(lunsSelected[i])) {
					isSavedLun = true;
					break;
				}
			}
			if (isSavedLun) {
				removeLunMapping.setEnabled(false);
				return;
			} else {
				removeLunMapping.setEnabled(true);
			}
		} else {
			removeLunMapping.setEnabled(false);
		}

	}

	/**
	 * Remembers the LUNs already mapped to the VT.
	 */
	private void loadAlreadyMappedLuns() {
		if (vt != null) {
			// savedLuns stays null when there is no LUN map, and the model then receives null.
			// isSavedLun treats null as nothing saved.
			Map lunsCollection = vt.getAssociatedLuns(false);

			if (lunsCollection != null) {
				savedLuns = new Vector();
				Iterator iterator = lunsCollection.values().iterator();
				while (iterator.hasNext()) {
					savedLuns.add(iterator.next());
				}
			}
		}
		myObject.setLunsSaved(savedLuns);
	}

	/**
	 * Checks if is saved lun.
	 * 
	 * @param lun
	 *            the lun
	 * 
	 * @return true, if is saved lun
	 */
	private boolean isSavedLun(Lun lun) {
		boolean isSavedLun = false;
		if (savedLuns != null) {
			// Matching uses Lun.equals.
			isSavedLun = savedLuns.contains(lun);
		}

		return isSavedLun;
	}
}
