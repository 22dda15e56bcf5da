package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.gui.wizard.WizardStep;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.iscsi.views.target.VtController;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Wizard dialog for adding/editing VT.
 */
public class VtWizardDlg extends WizardDlg {

	/** The info. */
	VtWizardModel info = null;

	/** The is posting complete. */
	boolean isPostingComplete = false;

	/**
	 * Constructor for the VT wizard dialog working on the given VT.
	 * 
	 * @param owner
	 *            - owner frame
	 * @param vt
	 *            - the VT
	 * @param title
	 *            - title of the of VT wizard dialog
	 * @param modal
	 *            - whether modal or non-modal dialog
	 */
	public VtWizardDlg(Frame owner, VirtualTarget vt, String title, boolean modal) {
		super(owner, title);

		info = new VtWizardModel();
		// The given VT is wrapped in a fresh model, which the steps receive from the factory.
		info.setVT(vt);

		setRoadMapType(0);
	}

	/**
	 * Constructor without a VT.
	 * 
	 * @param owner
	 *            the owner
	 * @param title
	 *            the title
	 * @param action
	 *            the action
	 */
	public VtWizardDlg(Frame owner, String title, String action) {
		super(owner, title);
		setRoadMapType(0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.gui.wizard.WizardDlg#preStepActivate(com.obroren.common.gui.wizard.WizardStep,
	 *      com.obroren.common.gui.wizard.WizardStep)
	 */
	protected void preStepActivate(WizardStep currStep, WizardStep activatedStep) {
		// The leaving step's info goes to the next step and is also kept as info, so onFinish
		// posts the model of the last step left.
		activatedStep.setPreviousStepInfo(currStep.getCurrentStepInfo());
		info = (VtWizardModel) currStep.getCurrentStepInfo();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.gui.wizard.WizardDlg#isOnOKAsync()
	 */
	protected boolean isOnOKAsync() {
		// OK is handled asynchronously; onOKAsync only validates the steps.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.gui.wizard.WizardDlg#showDialog()
	 */
	public void showDialog() {
		super.setTitle(getTitle());
		setBlockGlass(new GlassPane(this));
		getContentPane().add(getMain(), BorderLayout.CENTER);
		// A null size means no preferred or default size is known, so the dialog is packed
		// instead.
		Dimension dim = (m_useOptimalSize ? getStepPreferredSize() : getDefaultDlgWindowSize());
		m_isAutoSize = (dim == null);
		if (m_isAutoSize) {
			pack();
		} else
			setSize((int) dim.getWidth(), (int) dim.getHeight());
		Dimension sz = getSize();
		Dimension psz = getToolkit().getScreenSize();
		// Centres the dialog on screen, e.g. 670x400 on a 1920x1080 screen gives (625, 340).
		setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);
		runWizard();
		super.show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.gui.wizard.WizardDlg#onOKAsync()
	 */
	protected boolean onOKAsync() throws ValidationError {
		validateSteps();
		return true;
	}

	/** Finish posts the target through onFinish (OK alone only validates). */
	protected boolean isOnFinishAsync() {
		return false;
	}

	/**
	 * This method shall create instance of VT wizard steps.
	 * 
	 * @throws Exception
	 *             the exception
	 */
	public void setNewWizardStep() throws Exception {
		setSize(new Dimension(670, 400));
		setDefaultDlgSize(new Dimension(670, 400));
		// Steps are added in order: parameters, then confirmation, which renders the model passed
		// on from the first.
		WizardStep step1 = VtWizardStepFactory.createVTConfigurationParameterStep(this, info);
		super.addStep(step1);
		WizardStep step2 = VtWizardStepFactory.createConfirmationStep();
		super.addStep(step2);

	}

	/**
	 * This Method Shall created steps for VT creation.
	 * 
	 * @throws Exception
	 */
	public void setNewWizardStep(String[] allowedFabricIDList) throws Exception{
		setSize(new Dimension(670, 400));
		setDefaultDlgSize(new Dimension(670, 400));
		WizardStep step1 = VtWizardStepFactory.createVTConfigurationParameterStep(this, info);
		super.addStep(step1);
		WizardStep step2 = VtWizardStepFactory.createConfirmationStep();
		super.addStep(step2);

	}

	/**
	 * Sets the configuration wizard steps.
	 */
	public void setConfigurationWizardStep() {
		setRoadMapRatio(.35);
		setDefaultDlgSize(new Dimension(600, 400));
		// This builds the same two steps with a narrower default size and roadmap ratio 0.35.
		WizardStep step1 = VtWizardStepFactory.createVTConfigurationParameterStep(this, info);
		super.addStep(step1);
		WizardStep step2 = VtWizardStepFactory.createConfirmationStep();
		super.addStep(step2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.common.gui.wizard.WizardDlg#onFinish()
	 */
	protected void onFinish() throws ValidationError {
		// Validation runs before anything is posted, so invalid input sends nothing.
		this.validateSteps();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			VtController postController = VtController.getInstance();
			// The edit flag is set by the parameter step when the VT already had an IQN name.
			if (info.isEditOperation()) {
				postController.editVT(info);
			} else {
				postController.createVT(info);
			}
			// Reached only when posting threw nothing. On an exception the base finish handling is
			// skipped.
			super.onFinish();
		} catch (Exception e) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			JOptionPane.showMessageDialog(this, e.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
		} finally {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Run in error mode.
	 */
	public void runInErrorMode() {
		m_btnFinish.setEnabled(false);
	}

	/**
	 * Updates the button like Next, Previous, Cancel etc. based on the conditions.
	 */
	protected void updateButtons() {
		// With a single step the buttons are left as they are.
		if (m_steps.size() > 1) {
			WizardStep currentStep = getCurrentStep();
			boolean stepBtn = false;
			// Previous needs both a step before this one and the step's permission.
			stepBtn = (m_currStep > 0 && currentStep.getPreviousButtonEnabled());
			m_btnPrev.setEnabled(stepBtn);
			stepBtn = currentStep.getNextButtonEnabled();
			m_btnNext.setEnabled(stepBtn);
			// Next is hidden on the last or final step, and Finish is shown and enabled only
			// there.
			stepBtn = (m_currStep < m_steps.size() - 1 && !currentStep.isFinalStep());
			m_btnNext.setVisible(stepBtn);
			stepBtn = (m_currStep == m_steps.size() - 1 || currentStep.isFinalStep());
			m_btnFinish.setEnabled(stepBtn);
			m_btnFinish.setVisible(stepBtn);
		}
	}

}
