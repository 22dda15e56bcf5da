package com.obroren.web.switchview;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;

import java.util.List;

/**
 * Single entry point to the switch status policy for the policy dialog and panel.
 */
public class SwitchStatusPolicyFactory {

	// the single instance of this class
	private static SwitchStatusPolicyFactory instance;

	private SwitchStatusPolicyFactory() {
	}

	/** The DAO of the session context and URL current at this call. */
	private SwitchStatusPolicyDaoImpl getDao() {
		return SwitchStatusPolicyDaoImpl.getSwitchStatusPolicyDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()));
	}

	/**
	 * Creates the single instance on first use.
	 */
	public static SwitchStatusPolicyFactory getInstance() {
		if (instance == null) {
			instance = new SwitchStatusPolicyFactory();
		}
		return instance;
	}

	public List getAllSwitchStatusPolicy() throws DaoException {
		return getDao().getAllSwitchStatusPolicy();
	}

	/**
	 * Sends the rows last read by getAllSwitchStatusPolicy, as edited in the dialog.
	 */
	public void setSwitchStatusPolicy() throws DaoException {
		getDao().setSwitchStatusPolicyObjects();
	}
}
