package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.VirtualTargetImpl;

import java.util.Vector;

/**
 * Model reqresents the VT wizard, contains related infromation between the steps.
 */
public class VtWizardModel{

	private VirtualTarget virtualTarget = null;
	private  Vector lunsSaved = null;
	private boolean isEditOperation = false;
	private boolean isAddToCfg = false;
	private boolean isOpenDD = false;

	/**
	 * Constructor.
	 * 
	 * @param vt
	 *            the vt
	 */
	public VtWizardModel(VirtualTarget vt) {
		this.virtualTarget = vt;
	}

	/**
	 * Instantiates a new VT wizard model.
	 */
	public VtWizardModel() {
	}

	/**
	 * Gets the VT.
	 * 
	 * @return the VT
	 */
	public VirtualTarget getVT() {
		// Never returns null. An empty VT is created once and stored, so changes made through it
		// stay in the model.
		if (this.virtualTarget == null) {
			this.virtualTarget = new VirtualTargetImpl(null);
		}
		return this.virtualTarget;
	}

	/**
	 * Sets the VT.
	 * 
	 * @param vt
	 *            the new VT
	 */
	public void setVT(VirtualTarget vt) {
		this.virtualTarget = vt;
	}

	/**
	 * Sets the edits the operation.
	 * 
	 * @param operasion
	 *            the new edits the operation
	 */
	public void setEditOperation(boolean operasion) {
		this.isEditOperation = operasion;
	}

	/**
	 * Checks if is edits the operation.
	 * 
	 * @return true, if is edits the operation
	 */
	public boolean isEditOperation() {
		return this.isEditOperation;
	}

	/**
	 * Adds to cfg.
	 * 
	 * @param addToFcZoneEffectiveCfg
	 *            the add to FC zone effective cfg
	 */
	public void addToCfg(boolean addToFcZoneEffectiveCfg) {
		this.isAddToCfg = addToFcZoneEffectiveCfg;
	}

	/**
	 * Checks if is adds the to cfg.
	 * 
	 * @return true, if is adds the to cfg
	 */
	public boolean isAddToCfg() {
		return this.isAddToCfg;
	}

	/**
	 * Sets the open dd.
	 * 
	 * @param openDD
	 *            the new open dd
	 */
	public void setOpenDD(boolean openDD) {
		this.isOpenDD = openDD;
	}

	/**
	 * Checks if is open dd.
	 * 
	 * @return true, if is open dd
	 */
	public boolean isOpenDD() {
		return this.isOpenDD;
	}

	/**
	 * Returns the summary for the current operation performed by the user.
	 * 
	 * @return String summary
	 */
	public String confirmation() {

		StringBuffer sb = new StringBuffer();
		// Reads the field directly, so a VT must have been set, or created via getVT, before this
		// is called.
		String vtName = this.virtualTarget.getIqnName();
		String operation = "Creating";
		if (isEditOperation) {
			operation = "Modifying";
		}

		sb.append("<HTML><BODY>");
		sb.append("<TABLE border=0 width=100%>");
		sb.append("<TR valign =Top halign =Right ><TD ><B>" + operation + " VT :</B></TD><TD>" + vtName
				+ "</TD></TR>");
		// The CHAP row appears only for edits, matching the check box the parameter step shows
		// only then.
		if( isEditOperation ){
			String chapSet = "Disabled" ;
			// Case-insensitive, so "CHAP" as written by the parameter step counts as enabled.
			if( "Chap".equalsIgnoreCase(this.virtualTarget.getAuthMode()) ){
				chapSet = "Enabled";
			}
			sb.append("<TR valign =Top halign =Right ><TD ><B>CHAP Status :</B></TD><TD>" + chapSet
					+ "</TD></TR>");
		}
		sb.append("</TABLE>");
		sb.append("</HTML></BODY>");

		return sb.toString();
	}

	/**
	 * May be null when the VT had no LUN map.
	 */
	public void setLunsSaved(Vector savedLuns) {
		this.lunsSaved = savedLuns;
	}

	public Vector getLunsSaved() {
		return this.lunsSaved;
	}
}
