/*
 * Each public method builds a new CHAP DAO from the current session context and URL, then creates,
 * updates or deletes records through it and wraps failures in DaoException. A failure whose cause
 * is a TransactionInProgressException is swallowed, so the caller sees a normal return. Each DAO
 * gets the inner handler as its TransactionInProgressHandlerI, which uses Swing dialogs to let the
 * user decide about a conflicting transaction. One shared instance keeps the Frame given on its
 * first creation.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionInProgressException;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectsUpdater;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.dao.CHAPDaoImpl;
import com.obroren.web.common.DefaultResponseFilter;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JOptionPane;

/**
 * This class performs controller functionality for CHAP records and is a
 * singleton.
 */
public class CHAPController extends DomainObjectsUpdater {

	/**
	 * Set on the first getInstance call and reused after that.
	 */
	private static CHAPController instance;

	Frame parent = null;

	/**
	 * Instantiate CHAP Controller.
	 * 
	 */
	private CHAPController(Frame parent) {
		this.parent = parent;
	}

	/**
	 * The parent is used only on the first call; getInstance(a) then getInstance(b) both return
	 * the controller whose dialogs are owned by a.
	 */
	public static CHAPController getInstance(Frame parent) {

		if (instance == null) {
			instance = new CHAPController(parent);
		}

		return instance;
	}
	/**
	 * Updates the CHAP record with specified CHAPRecord
	 * 
	 * @param chapRecord
	 * @throws DaoException
	 *             if updating the CHAP record fails.
	 */
	public void updateCHAPPassword(CHAPRecord chapRecord)
			throws DaoException {

		// Built before the try, so only exceptions from the update itself pass through the cause
		// check below.
		CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(SessionInfo.getSessionContext(),
				new UrlDataSource(SessionInfo.getSessionUrl()), new TransactionInProgressHandler(parent),
				new DefaultResponseFilter());
 		try {
 			chapDaoImpl.updateDomainObject(chapRecord);
 		} catch (Exception be) {
 			// Only the direct cause is inspected; when it is a TransactionInProgressException, the
 			// method returns without telling the caller whether the update happened.
 			if (!(be.getCause() instanceof TransactionInProgressException)) {
 				throw new DaoException(be);
 			}
 		}
	}
 	/**
	 * Creates CHAP Record with specified CHAPRecord
	 * 
	 * @param chapRecord
	 * @throws DaoException
	 *             if creating the CHAP record fails.
	 */
	public void createCHAPRecord(CHAPRecord chapRecord)
			throws DaoException {
		
 		try {
 	 		CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(SessionInfo.getSessionContext(),
 	 				new UrlDataSource(SessionInfo.getSessionUrl()), new TransactionInProgressHandler(parent),
 	 				new DefaultResponseFilter());
			chapDaoImpl.createDomainObject(chapRecord);
 		} catch (Exception be) {
 			if (!(be.getCause() instanceof TransactionInProgressException)) {
 				throw new DaoException(be);
 			}
 		}
	}

	/**
	 * Deletes a Collection of CHAP records for a list of chapRecords
	 * 
	 * @param chapRecords
	 * @throws DaoException
	 */
	public void deleteCHAPRecords(Collection chapRecords)
			throws DaoException {
 		
 		try {
 	 		CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(SessionInfo.getSessionContext(),
 	 				new UrlDataSource(SessionInfo.getSessionUrl()), new TransactionInProgressHandler(parent),
 	 				new DefaultResponseFilter());
			// The cast needs an ArrayList; any other Collection raises ClassCastException, whose
			// null cause fails the check below, so it is wrapped in DaoException.
			chapDaoImpl.removeDomainObjects((ArrayList) chapRecords);
 		} catch (Exception be) {
 			if (!(be.getCause() instanceof TransactionInProgressException)) {
 				throw new DaoException(be);
 			}
 		}
	}
 	
	/**
	 * Creates CHAP Records with specifies CHAPRecords
	 * 
	 * @param chapRecords
	 * @throws DaoException
	 *             if creating the CHAP records fails.
	 */
	public void createCHAPRecords(ArrayList chapRecords)
			throws DaoException {

 		try {
 	 		CHAPDaoImpl chapDaoImpl = new CHAPDaoImpl(SessionInfo.getSessionContext(),
 	 				new UrlDataSource(SessionInfo.getSessionUrl()), new TransactionInProgressHandler(parent),
 	 				new DefaultResponseFilter());
 			chapDaoImpl.createDomainObjects(chapRecords);
 		} catch (Exception be) {
 			if (!(be.getCause() instanceof TransactionInProgressException)) {
 				throw new DaoException(be);
 			}
 		}
	}

	
	 public class TransactionInProgressHandler implements
				TransactionInProgressHandlerI {

			/**
			 * Owner of the dialogs; with a null frame JOptionPane falls back to its default frame.
			 */
			private Frame parent;

			public TransactionInProgressHandler(Frame parent) {
				this.parent = parent;
			}

			/**
			 * Returns true only when the transaction is abortable and the user answers Yes;
			 * otherwise it shows an error dialog and returns false.
			 */
			public boolean shouldAbort(TransactionInProgressException ex) {

				if (ex.isAbortable()) {
					String message = "A Transaction is in progress\n.";
					message = ex.getSimplifiedMessage();
					message += ("\n\nDo you want to abort this transaction and proceed with your transaction?");

					int option = JOptionPane.showConfirmDialog(parent,
							message, "Abort Transaction",
							JOptionPane.YES_NO_OPTION);
					// Closing the dialog gives CLOSED_OPTION, which counts as No.
					return (option == JOptionPane.YES_OPTION);
				}
				String message = ex.getSimplifiedMessage();
				message += "\n\nYou cannot proceed until the transaction is finished.";
				JOptionPane.showMessageDialog(parent, message,
						"Transaction in progress", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}


}
