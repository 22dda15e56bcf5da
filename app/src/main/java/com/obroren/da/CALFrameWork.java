/*
 * Collects diagnostic data for a support save. It reads class names from the CALClass.properties
 * resource, sends an enumerate-instances request through the DAO for each one, and writes the
 * request and response to a text file under the save path. The constructor reads the switch's
 * feature flags once. getFrameWork then walks the list, skipping names in the non-AG or non-VF
 * lists when those features are on. Lines after the BeginSpecialCALClass marker are not fetched at
 * once; they are grouped by feature into calMap, and after the main pass only the groups whose
 * feature flag is set are fetched.
 */
package com.obroren.da;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class CALFrameWork {

	private static Logger logger = WTLoggerFactory
			.getLogger(CALFrameWork.class);

	private static final SessionContext sessionContext = SessionInfo
			.getSessionContext();

	private static final DataSource ds = new UrlDataSource(
			SessionInfo.getSessionUrl());

	private static final ResponseFilter responseFilter = new DefaultResponseFilter();

	private static final DAO bladeDao = DaoFactory.getInstance().getDao(
			sessionContext, ds, responseFilter);

	private String supportSavePath = null;

	/**
	 * Maps a group name, taken from a "Begin <name>" line, to the class names listed under it, in
	 * file order.
	 */
	private HashMap<String, ArrayList<String>> calMap = new HashMap<String, ArrayList<String>>();

	/**
	 * Group that getSpecialCALClass is currently filling. It stays null until the first Begin
	 * header, so a member line must follow a header.
	 */
	private String key = null;



	/**
	 * Set once the BeginSpecialCALClass marker is read and never cleared, so every later line goes
	 * to getSpecialCALClass.
	 */
	private boolean specialCALClass = false;
	private boolean isAGSupported = false;
	private boolean isVFEnabled = false;
	private boolean isFCoESupported = false;
	private boolean isFCRSupported = false;
	private boolean isISCSISupported = false;
	private boolean isFCIPSupported = false;
	/**
	 * Class names skipped in the main pass when AG is enabled; nonAGFile and nonVFFile wrap these
	 * arrays for contains lookups.
	 */
	private String[] nonAGCALFiles = { "Obroren_Blade", "Obroren_CUP",
			"Obroren_CUP_ConfigFile" };
	private String[] nonVFCALFiles = { "Obroren_ADAlias", "Obroren_ADFilter" };
	private ArrayList nonAGFile;
	private ArrayList nonVFFile;
	private BufferedReader bfr = null;
	private String clas = null;

	/**
	 * Reads the switch's features once. The flags stay fixed for the life of the object and decide
	 * both which main-list names are skipped and which special groups are fetched.
	 */
	public CALFrameWork(String supportSavePath) {

		this.supportSavePath = supportSavePath;

		Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);

		this.isAGSupported = sw.isAGEnabled();
		this.isFCoESupported = sw.isFCoESupported();
		this.isFCRSupported = sw.isFCRFeatureSupported();
		this.isISCSISupported = sw.isISCSIFeatureSupported();
		this.isVFEnabled = sw.isVFEnabled();
		// FCIP counts as supported when the switch is any one of these models.
		this.isFCIPSupported = sw.isStriker() || sw.isSpike()
				|| sw.isSkybolt() || sw.isMarathonPresent() || sw.is7500E()
				|| sw.isHarpoon();

		nonAGFile = new ArrayList(Arrays.asList(nonAGCALFiles));

		nonVFFile = new ArrayList(Arrays.asList(nonVFCALFiles));

	}

	public void getFrameWork(BProgressWindow progressWindow) {

		try {

			Class clazz = this.getClass().getEnclosingClass();

			InputStream instream = this
					.getClass()
					.getResourceAsStream(
							"/com/obroren/supportsave/CALClass.properties");

			DataInputStream datainStream = new DataInputStream(instream);

			bfr = new BufferedReader(new InputStreamReader(datainStream));

			// Each non-empty line is one class name, compared whole against the skip lists, so
			// surrounding spaces would stop a match.
			while ((clas = bfr.readLine()) != null) {

				if (clas.equals("")) {

					continue;
				} else if (clas.startsWith("BeginSpecialCALClass")) {

					// The marker line itself is neither fetched nor shown as activity.
					specialCALClass = true;
					continue;
				} else if (specialCALClass) {

					// Special lines are only recorded here; their data is fetched by
					// getRRSpeicalCALClass after the loop.
					getSpecialCALClass(clas);

				} else if ((this.isVFEnabled && nonVFFile.contains(clas))
						|| (this.isAGSupported && nonAGFile.contains(clas))) {

					continue;

				} else {

					getRequestResponse(clas);
				}
				// Shows each handled line, including the header and End lines of the special
				// section; empty, marker and skipped lines continue before reaching this.
				progressWindow.setActivity(clas);

			}

			// One progress step covers the whole main list, since increaseProgress is called only
			// here.
			progressWindow.increaseProgress();
			progressWindow.setActivity("Special CAL Files getting collected");

			// Must follow the loop, because calMap is complete only once the last line has been
			// read.
			getRRSpeicalCALClass();
		} catch (FileNotFoundException fe) {
			logger.error("Exception : {0}", fe);
		} catch (IOException e) {
			logger.error("IOException caught in CALFrameWork class: {0}", e);
		} finally {
			if (bfr != null) {
				try {
					bfr.close();
				} catch (IOException closeExp) {
					logger.error("IOException caught in CALFrameWork class: {0}", closeExp);
				}
			}
		}

	}

	/**
	 * Fetches one class and writes it to <savePath>/<className>.txt. Each failure is logged and
	 * the method returns, so one bad class does not stop the callers' loops.
	 */
	private void getRequestResponse(String className) {

		String request = null;
		String response = null;
		File raFile = null;
		FileWriter filewriter = null;
		OpCode opCode = OpCode.ENUMERATE_INSTANCES;

		if (className == null || opCode == null) {
			throw new NullArgumentException();
		}

		// A DAO is obtained per call and cast to DaoImpl, which offers the formatter and the raw
		// send used below.
		DaoImpl dao = (DaoImpl) DaoFactory.getInstance().getDao(sessionContext,
				ds, responseFilter);
		try {
			// Builds an ENUMERATE_INSTANCES request for the class with an empty property map.
			request = dao.getFormatter(className).format(sessionContext, true,
					null, opCode.getStringValue(), className, new HashMap(),
					null, null);
			response = dao.sendNReceive(request);

			// The output name is the path, a slash, the class name and .txt. For example, path
			// /tmp/ss and class Obroren_Blade give /tmp/ss/Obroren_Blade.txt. A file of the same
			// name is overwritten.
			raFile = new File(this.supportSavePath + "/" + className + ".txt");

			filewriter = new FileWriter(raFile);
			// The file holds the request, a blank line, then the response.
			filewriter.write(request);
			filewriter.append("\n\n");
			filewriter.write(response);

			filewriter.flush();
			filewriter.close();

		} catch (DataException dataExp) {
			logger.error("Data Exception: {0}", dataExp);
			return;
		} catch (DaoException daoExp) {
			logger.error("Dao Exception: {0}", daoExp);
			return;
		} catch (FileNotFoundException fileExp) {
			logger.error("File not found exception: {0}", fileExp);
			return;
		} catch (IOException ioExp) {
			logger.error("IO Exception: {0}", ioExp);
			return;
		} finally {
			if (filewriter != null) {
				try {
					filewriter.close();
				} catch (IOException closeExp) {
					logger.error("IO Exception: {0}", closeExp);
				}
			}
		}

	}



	/**
	 * Fetches the special groups in a fixed order: AG, CEE for FCoE, FCIP, FCR, then ISCSI, each
	 * only when its flag is set. The resource must define a group for each flag that is on,
	 * because calMap.get yields null otherwise.
	 */
	private void getRRSpeicalCALClass() {

		if (this.isAGSupported) {

			ArrayList<String> speicalclassList = calMap.get("AG");
			iterateList(speicalclassList);
		}

		if (this.isFCoESupported) {
			ArrayList<String> speicalclassList = calMap.get("CEE");
			iterateList(speicalclassList);
		}

		if (this.isFCIPSupported) {
			ArrayList<String> speicalclassList = calMap.get("FCIP");
			iterateList(speicalclassList);
		}

		if (this.isFCRSupported) {
			ArrayList<String> speicalclassList = calMap.get("FCR");
			iterateList(speicalclassList);

		}

		if (this.isISCSISupported) {
			ArrayList<String> speicalclassList = calMap.get("ISCSI");
			iterateList(speicalclassList);

		}

	}

	/**
	 * Fetches each class of a group in list order.
	 */
	private void iterateList(ArrayList<String> speicalclassList) {

		Iterator<String> key = speicalclassList.iterator();

		while (key.hasNext()) {

			getRequestResponse(key.next());
		}

	}

	/**
	 * A line containing Begin starts a group named by the text after its first space; for example,
	 * "Begin FCR" gives group FCR with an empty list. A line containing End is ignored, and any
	 * other line joins the current group. A repeated header replaces the earlier list.
	 */
	private void getSpecialCALClass(String className) {

		String header = null;

		if (className.contains("Begin")) {

			int headerindx = className.indexOf(" ") + 1;
			header = className.substring(headerindx, className.length());
			ArrayList<String> itemValue = new ArrayList<String>();
			calMap.put(header, itemValue);
			key = header;

		} else if (className.contains("End")) {

			return;
		} else {

			calMap.get(key).add(className);
		}

	}

}
