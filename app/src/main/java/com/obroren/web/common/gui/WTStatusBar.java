package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Status bar component for Web Tools.<br>
 * Contains default setup for all Web Tools.
 * 
 */
public class WTStatusBar extends BStatusBar {
	private JComponent debugTriggerComp;
	private JLabel adLabel;
	private SessionContext context;

	public WTStatusBar() {
		this(true);
	}

	/**
	 * With false, init must be called before updateADLabel or makeADLabelInvisible is used.
	 */
	public WTStatusBar(boolean initialize) {
		if (initialize)
			init(null, null);
	}

	public WTStatusBar(JComponent[] leftComponents, JComponent[] rightComponents) {
		init(leftComponents, rightComponents);
	}

	/**
	 * Creates WTStatusBar with extra components.
	 * @param leftComponents a list of JComponent objects added before the standard components 
	 * @param rightComponents a list of JComponent objects added after the standard components
	 */
	public WTStatusBar(List leftComponents, List rightComponents) {
		// Both lists must be non-null and hold only JComponents.
		init((JComponent[])leftComponents.toArray(new JComponent[0]), (JComponent[])rightComponents.toArray(new JComponent[0]));
	}
	
	/**
	 * Set up multiple components in the status bar.<br>
	 * The {@link #getMessageLabel() message label} is used as the log trigger.<br>
	 * Left components, the standard components and then the right components
	 * are added in that order.<br>
	 * 
	 * @param leftComponents
	 *            components added before the standard components.
	 * @param rightComponents
	 *            additional right components.
	 */
	public void init(JComponent[] leftComponents, JComponent[] rightComponents) {
		// The message label stays registered as a log trigger until finalize removes it. Calling
		// init again adds a second trigger and a second set of standard components.
		this.debugTriggerComp = getMessageLabel();
		WTLogger.addLogTrigger(debugTriggerComp);
		// Fetched before addStandardComponents, which reads it.
		context = AccessController.getContext().getSessionContext();
		if (leftComponents != null) {
			for (int n = leftComponents.length, i=0; i<n; i++) {
				JComponent component = leftComponents[i];
				// Left components go through addRightComponent as well, so they only come before
				// the standard components.
				addRightComponent(component);
			}
		}
		addStandardComponents();
		if (rightComponents != null) {
			for (int n = rightComponents.length, i=0; i<n; i++) {
				JComponent component = rightComponents[i];
				addRightComponent(component);
			}
		}
	}

	private void addStandardComponents() {
		// The label is created even when AD is not supported, so the AD label methods still work.
		adLabel = new JLabel();
		if (context.isADCapable())
			addRightComponent(adLabel);
		addRightComponent(new JLabel("User: " + context.getUserName()));
		addRightComponent(new JLabel("Role: " + context.getUserRole()));
		updateADLabel();
	}
	
	public void updateADLabel() {
		// update the AD label
		adLabel.setText("AD: " + context.getSelectedADName());
	}
	
	public void makeADLabelInvisible() {
		adLabel.setVisible(false);
	}

	protected void finalize() throws Throwable {
		WTLogger.removeLogTrigger(debugTriggerComp);
		super.finalize();
	}
}
