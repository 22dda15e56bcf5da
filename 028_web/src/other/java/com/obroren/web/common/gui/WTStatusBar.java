package com.obroren.web.common.gui;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.SwitchNameChangeHandler;
import com.obroren.web.common.SwitchNameChangeListener;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLogger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Status bar for the web tools services module.
 *
 */
public class WTStatusBar extends BStatusBar implements SwitchNameChangeListener {

	private static Logger logger =
		WTLoggerFactory.getLogger(WTStatusBar.class);

	// The component that deposits the logger message from the application
	private JComponent debugTriggerComp;

	/** Label that holds AD name and ID or FID and name **/
	private JLabel adLabel;
	private JLabel modeLabel = new JLabel();
	private SessionContext context;

	/**
	 * Loaded once, when the class loads, from the root of the classpath.
	 */
	private static final ImageIcon IMAGE_LOCK = new ImageIcon(Toolkit
			.getDefaultToolkit().getImage(
					WTStatusBar.class.getResource("/tool_lock.gif")));

	private static final String STR_URL_PROTOCOL = "urlProtocol";
	private static final String STR_URL_HTTP = "http";
	private static final String STR_URL_HTTPS = "https";
	private static final String STR_ENCRYPTED = "The connection to the switch is encrypted";

	private String upSellMessage = "<HTML>Several features previously available in Web Tools have now<BR>" +
			"migrated to our Professional Management tool.<BR>" +
			"Contact your preferred storage supplier for more information<BR>" +
			"or to receive our Professional Management tool, which is<BR>" +
			"included with your switches.</HTML>";
	private BButton upSellButton;


	/**
	 * Empty constructor
	 */
	public WTStatusBar() {
		this(true);
	}

	public WTStatusBar(boolean init) {
		if (init) {
			// Passing false skips init. context and adLabel then stay null until init is called,
			// and the label methods need them.
			init(null, null);
		}
	}

	/**
	 * Constructor. This constructor recevies the left and right components
	 * and builds the status bar.
	 *
	 * param leadingComponents Components added before the standard components. The
	 * components will be added in the order passed.
	 * param trailingComponents Components added after the standard components.
	 */
	public WTStatusBar(JComponent[] leadingComponents, JComponent[] trailingComponents) {
		init(leadingComponents, trailingComponents);
	}

	/**
	 * Constructor. This constructor recevies the left and right components
	 * and builds the status bar.
	 *
	 * param leadingComponents Components added before the standard components. The
	 * components will be added in the order passed.
	 * param trailingComponents Components added after the standard components.
	 */
	public WTStatusBar(List leadingComponents, List trailingComponents) {
		// Both lists must be non-null and hold only JComponents. Any other element makes toArray
		// throw ArrayStoreException.
		init((JComponent[]) leadingComponents.toArray(new JComponent[0]),
				(JComponent[]) trailingComponents.toArray(new JComponent[0]));
	}

	/**
	 * Builds the status bar from the given components and the standard ones.
	 *
	 * param leadingComponents Components added before the standard components. The
	 * components will be added in the order passed.
	 * param trailingComponents Components added after the standard components.
	 */
	public void init(JComponent[] leadingComponents, JComponent[] trailingComponents) {

		logger.info("Initializing the left and right components");
		// make the message label a log trigger
		debugTriggerComp = getMessageLabel();
		WTLogger.addLogTrigger(debugTriggerComp);

		// The context must be set before addStandardComponents, which reads it.
		context = AccessController.getContext().getSessionContext();

		SwitchNameChangeHandler.getInstance().addSwitchNameChangeListener(this);

		// Components are added in the order leading, standard, trailing, all through
		// addRightComponent.
		if (leadingComponents != null) {
			for (JComponent component : leadingComponents) {
				addRightComponent(component);
			}
		}
		addStandardComponents();

		if (trailingComponents != null) {
			for (JComponent component : trailingComponents) {
				addRightComponent(component);
			}
		}

	}

	public void addStandardComponents() {
		logger.info("Addiing the standard components");
		addRightComponent(modeLabel);
		// add the upsell button
		addRightComponent(getEGMUpSellButton());

		addRightComponent(getHostLabel());

		// add a label for the admin domain/virtual fabric
		adLabel = new JLabel();
		if (context.isADCapable() || context.isVFEnabled()) {
			addRightComponent(adLabel);
		}

		// add the user labels
		JLabel userNameLabel = new JLabel("User: " + context.getUserName());
		JLabel userRoleLabel = new JLabel("Role: " + context.getUserRole().getName());

		userNameLabel.setToolTipText("User Name: " + context.getUserName());
		userRoleLabel.setToolTipText("User Role: " + context.getUserRole().getName());

		addRightComponent(userNameLabel);
		addRightComponent(userRoleLabel);
		// This runs last, once adLabel exists and the context is set.
		setADorVFLabel();


	}

	public BButton getEGMUpSellButton () {
		// Created on the first call only. Later calls return the same button.
		if ( upSellButton == null) {
			upSellButton = new BButton("Free Professional Management Tool");
			upSellButton.makeLinkable();
			upSellButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JOptionPane.showMessageDialog(getParentFrame(), upSellMessage, "New Management Offering - Professional", JOptionPane.INFORMATION_MESSAGE);
				}
			});
		}

		return upSellButton;

	}
	private JLabel getHostLabel() {

		// add the host label
		JLabel hostLabel = new JLabel(context.getSessionPeer().getHost());

		// The protocol comes from the urlProtocol system property and defaults to http. Only
		// https, in any case, shows the lock icon.
		String urlProtocol = System.getProperty(STR_URL_PROTOCOL,
				STR_URL_HTTP);
		if (urlProtocol != null
				&& urlProtocol.equalsIgnoreCase(STR_URL_HTTPS)) {
			// Lock icon for encrypted connection.
			hostLabel.setIcon(IMAGE_LOCK);
			hostLabel.setToolTipText(STR_ENCRYPTED);
		}
		return hostLabel;
	}

	/** This will update the AD Label **/
	public void updateADLabel() {
		adLabel.setText(context.getSelectedADName());
		adLabel.setToolTipText("Admin Domain Name: " + context.getSelectedADName() + " ID: " + context.getSelectedADId());

	}

	/** This will update the VF Label **/
	public void updateVFLabel() {
		HashMap vfidMap = context.getVFIDNameMap();
		// Map keys are the selected id as a string, for example id 128 gives key "128". A missing
		// key shows "FID 128 - null".
		String vfidKey = Integer.toString(context.getSelectedVFId());
		String mapValue = null;
		if (vfidMap.containsKey(vfidKey)) {
			mapValue = (String)vfidMap.get(vfidKey);
		}

		adLabel.setText("FID " + context.getSelectedVFId() + " - " + mapValue);
		adLabel.setToolTipText("Fabric ID: " + context.getSelectedVFId() + "-" + mapValue);
	}

	public void setModeText(String modeText){
		modeLabel.setText("Mode:"+modeText);
	}

	public void setModeLabelVisible(boolean visible){
		modeLabel.setVisible(visible);
	}

	public void makeADLabelInvisible() {
		adLabel.setVisible(false);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void setADorVFLabel() {
		// Virtual fabric wins over admin domain when both apply.
		if(context.isVFEnabled()) {
			updateVFLabel();
		}else {
			updateADLabel();
		}
	}

	/**
	 * A switch name change refreshes only the AD or VF label.
	 */
	public void switchNameChanged(String newSwitchName) {
		setADorVFLabel();
		this.repaint();
	}
}
