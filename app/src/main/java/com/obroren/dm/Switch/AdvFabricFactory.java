/*
 * Builds the list of switches in a fabric from the FabricInfo.html page of one switch, read
 * through WLHtmlDao. A single shared instance keeps the address given on its first creation, and
 * each load turns the page's rows into Switch objects.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.web.common.SwitchUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * All the fabric related operations can be done via this class.
 */
public class AdvFabricFactory // Factory & FabricManager
{

	private String switchIP = null;

	private AdvFabricFactory(String ip) {
		this.switchIP = ip;
	}

	/**
	 * Created on the first getInstance call; later calls return it unchanged and ignore their ip
	 * argument.
	 */
	private static AdvFabricFactory instance = null;

	public static AdvFabricFactory getInstance(String ip) {
		if (instance == null) {
			instance = new AdvFabricFactory(ip);
		}
		return instance;
	}

	public Switch[] getSwitchesInFabric() throws DaoException,
			MalformedURLException {
		// This local is always null here, so each call reloads from the switch.
		Switch[] fSwitches = null;
		if (fSwitches == null) {
			fSwitches = loadSwitches();
		}
		return fSwitches;
	}

	/**
	 * 
	 * @return Returns the Switch[] This is HTML specific impl
	 * @throws DaoException
	 * @throws MalformedURLException
	 */
	public Switch[] loadSwitches() throws DaoException, MalformedURLException {
		List tempSwitches = new ArrayList();
		// switchIP must be a full URL, or the URL constructor throws MalformedURLException.
		WLHtmlDao dao = new WLHtmlDao(new URL(this.switchIP), null);
		List resultList;
		resultList = dao.doGet("FabricInfo.html");
		for (Iterator iter = resultList.iterator(); iter.hasNext();) {
			// Each row is a map: domainid, switchname and worldname become the switch's domain,
			// name and WWN, and every switch starts not busy.
			HashMap map = (HashMap) iter.next();

			int domainId = SwitchUtil.getSafeIntValue(map, "domainid");
			String switchName = SwitchUtil
					.getSafeStringValue(map, "switchname");
			String wwn = SwitchUtil.getSafeStringValue(map, "worldname");

			Switch sw = new Switch(domainId);
			sw.setSwitchName(switchName);
			sw.setWwn(wwn);
			sw.setSwitchBusy(false);

			tempSwitches.add(sw);
		}
		Switch[] fSwitches = new Switch[tempSwitches.size()];
		for (int i = 0; i < tempSwitches.size(); i++) {
			fSwitches[i] = (Switch) tempSwitches.get(i);
		}
		return fSwitches;
	}
}
