/*
 * Reads and writes a switch's FICON CUP settings as key=value text blocks through DocClient.
 * getDoc fetches the swHtml page with doGet, loads the CUP block into a FiconCUPDoc (routing, fms
 * mode and, in fms mode, the mode register, code page, device state, file counts and CUP ports),
 * collects FILE blocks as name/description pairs, and copies the fms mode into the admin context.
 * putDoc compares the edited doc with the backup from getBackupDoc and posts one CUP block with
 * doSet, carrying the EFC server flag plus only those mode-register, fms-mode and routing values
 * that differ. The string constants are the block names and keys of that exchange.
 */
package com.obroren.web.admin;

import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;

public class FiconCUPClient extends DocClient {
	public static final String swHtml = "ficonCup.html";

	public static final String setKey = "ficonCup";

	public static final String KEY_EFCSERV = "EFC_Server";

	public static final String CUP_BLOCK = "FICON_CUP";

	public static final String KEY_CUPRESET = "resetAllegiance";

	public static final String KEY_FILENAME = "fileName";

	public static final String KEY_FILEDESP = "fileDesc";

	public static final String KEY_FILEACTION = "action";

	public static final String KEY_NEWFILENAME = "newFileName";

	public static final String KEY_NEWFILEDESP = "newFileDesc";

	public static final String pdcmHtml = "cupPdcm.html";

	public static final String pdcmSetKey = "cupPdcm";

	public static final String PDCM_BLOCK = "PDCM";

	public static final String PORT_BLOCK = "PORT";

	public static final String KEY_PORTNAME = "portName";

	public static final String KEY_ISBLOCK = "isBlocked";

	public static final String KEY_AREAID = "areaId";

	public static final String KEY_FICON_SUPPORTED = "ficonSupported";

	public static final String KEY_PROHIBITPORTS = "prohibitPorts";

	public static final String KEY_TOTALPORTS = "totalNumPdcmPorts";

	public static final String KEY_PORTS = "ports";

	public static final String FILE_BLOCK = "FILE";

	public static final String KEY_MREG = "modeRegister";

	public static final String KEY_MREG_MASK = "changeMask";

	public static final String KEY_CPAGE = "currentCodePage";

	public static final String KEY_PCPAGE = "codePageId";

	public static final String KEY_CUPPORT = "cupport";

	public static final String KEY_FICON_RESERVED_PORT = "ficonReservedPort";

	public static final String KEY_FMSM = "fmsMode";

	public static final String KEY_DEVICESTATE = "smState";

	public static final String KEY_DEVICESTATETS = "smStartTime";

	public static final String KEY_MAXFILES = "maxFileNum";

	public static final String KEY_TOTALFILES = "totalFileNum";

	public static final String KEY_SWNAME = "switchName";

	public static final String KEY_DEVROUT = "portRouting";

	public static final String KEY_CHANGROUTPOLICY = "changeRoutingPolicySupported";

	/**
	 * Requires getDocInstance to hold a FiconCUPDoc and the switch to return at least one block. A
	 * missing key (null before trim) or an unparsable number in any block is rethrown as
	 * SwitchException, so one bad block ends the whole read.
	 */
	public Doc getDoc() throws SwitchException {
		long modeReg = 0;

		long devStateTime = 0;

		FiconCUPDoc fcd = (FiconCUPDoc) getDocInstance();
		if (fcd == null)
			throw new SwitchException(
					"Invalid operation: object is not initialized");

		ArrayList fileList = new ArrayList();
		// Never read from the switch, so the doc always gets 1 here.
		int efcServ = 1;
		int fmsMode = 1;
		String codePage = "Unavailable";
		int devState = 0;
		int maxFiles = 0;
		int totalFiles = 0;
		String cupPorts = null;
		String reservedPorts = null;
		int devRouting = 0;
		int routingChangeable = 0;
		Iterator it = doGet(swHtml);
		if (it == null || !it.hasNext())
			throw new SwitchException("No Ficon CUP configuration from switch\n");

		// Declared outside the loop, so ports from more than one CUP block would accumulate in the
		// same list.
		ArrayList cupPortList = new ArrayList();
		while (it != null && it.hasNext()) {
			HashMap m = (HashMap) it.next();
			// The first argv entry names the block type.
			ArrayList argv = (ArrayList) m.get("argv");
			Debug.print("Ficon CUP Get Map==>" + m);
			try {
				if (CUP_BLOCK.equals(argv.get(0))) {
					fmsMode = Integer.parseInt( ((String) m.get(KEY_FMSM)).trim());
					devRouting = Integer.parseInt( ((String) m.get(KEY_DEVROUT)).trim());
					fcd.setDeviceRouting(devRouting);
					routingChangeable = Integer.parseInt( ((String) m.get(KEY_CHANGROUTPOLICY)).trim());
					fcd.setRoutingChangeable(routingChangeable);
					fcd.setFmsMode(fmsMode);
					((SwitchAdminContextIf) getContext()).setFmsMode(fmsMode == 1);
					// When fmsMode is not 1, only the routing fields and the mode are stored, and the
					// remaining fields keep their defaults.
					if (fmsMode == 1) {
						modeReg = Long.parseLong( ((String) m.get(KEY_MREG)).trim());
						codePage = ((String) m.get(KEY_CPAGE)).trim();
						devState = Integer.parseInt( ((String) m.get(KEY_DEVICESTATE)).trim());
						devStateTime = Long.parseLong( ((String) m.get(KEY_DEVICESTATETS)).trim());
						maxFiles = Integer.parseInt( ((String) m.get(KEY_MAXFILES)).trim());
						totalFiles = Integer.parseInt( ((String) m.get(KEY_TOTALFILES)).trim());
						cupPorts = ((String) m.get(KEY_CUPPORT)).trim();
						reservedPorts = ((String) m.get(KEY_FICON_RESERVED_PORT)).trim();
						// Both port lists are comma-separated and "-1" entries are dropped;
						// cupport "3,-1" and reserved "-1,7" give the list [3, 7].
						String cupPortsArray[] = cupPorts.split(",");
						for (int i = 0; i < cupPortsArray.length; i++)
							if(!cupPortsArray[i].equals("-1"))
								cupPortList.add(cupPortsArray[i]);
						String reservedPortsArray[] = reservedPorts.split(",");
						for (int i = 0; i < reservedPortsArray.length; i++)
							if(!reservedPortsArray[i].equals("-1"))
								cupPortList.add(reservedPortsArray[i]);
						// CUP ports take the lower indexes and reserved ports follow; for [3, 7]
						// this calls setMaxCupPorts(2), then setCupPort(3, 0) and setCupPort(7,
						// 1).
						int[] cupPort = new int[cupPortList.size()];
						fcd.setMaxCupPorts(cupPortList.size());
						for (int i = 0; i < cupPortList.size(); i++) {
							cupPort[i] = Integer.parseInt((String)cupPortList.get(i));
							fcd.setCupPort(cupPort[i], i);
						}


						Debug.print("Get Ficon CUP: fmsMode=" + fmsMode
								+ "\ndeviceRouting=" + devRouting
								+ "\nmodeReg=" + modeReg + "\ncodePage="
								+ codePage + "\nDeviceState=" + devState
								+ "\ntime=" + devStateTime + "\nmaxFiles="
								+ maxFiles + "\ntotalFiles" + totalFiles
								+ "\n");

						fcd.setEFCServer(efcServ);
						fcd.setModeReg(modeReg);
						fcd.setCodePage(codePage != null ? codePage : "");
						fcd.setDeviceState(devState);
						fcd.setDeviceStateTime(devStateTime);
						fcd.setMaxFileNum(maxFiles);
						fcd.setTotalFileNum(totalFiles);
					}
				} else if (FILE_BLOCK.equals(argv.get(0))) {
					// A FILE block lacking either the name or the description is left out without
					// an error.
					String name = (String) m.get(KEY_FILENAME);
					String desp = (String) m.get(KEY_FILEDESP);
					if (name != null && desp != null) {
						String[] file = new String[2];
						file[0] = name.trim();
						file[1] = desp.trim();
						fileList.add(file);
					}
				} else
					Debug.print("Unknown block: " + argv.get(0));
			} catch (Exception e) {
				Debug.print("Catch Exception in parsing a block. Skip the block");
				Debug.printTrace(e);
				throw new SwitchException(e.getMessage());
			}
		}
		// Set even when no FILE block arrived, so the doc then holds an empty list.
		fcd.setCfgFiles(fileList);

		return fcd;
	}

	/**
	 * Writes one line per pair and appends the value as given.
	 */
	public static void addKV(StringBuffer sb, String key, String value) {
		sb.append(key + "=" + value + "\n");
	}

	/**
	 * Needs a backup doc to diff against; returns the last response map from doSet, or null when
	 * the switch sends none.
	 */
	public Object putDoc(Doc d) throws SwitchException {
		Iterator it = null;
		HashMap respMap = null;
		FiconCUPDoc fcd = (FiconCUPDoc) d;
		FiconCUPDoc bfcd = (FiconCUPDoc) this.getBackupDoc();
		if (fcd == null || bfcd == null)
			throw new SwitchException(
					"Invalid operation: Object is not initialized");

		StringBuffer sb;
		try {
			sb = new StringBuffer();
			sb.append("--BEGIN " + CUP_BLOCK + "\n");
			// Sent on every post whether or not anything else changed.
			addKV(sb, KEY_EFCSERV, String.valueOf(1));

			// The XOR of the new and backup bit sets marks every changed bit; cloning first keeps
			// the doc's own register unchanged.
			if (!fcd.getModeReg().equals(bfcd.getModeReg())) {
				long regLong = fcd.getModeRegLong();
				BitSet mask = (BitSet) fcd.getModeReg().clone();
				mask.xor(bfcd.getModeReg());
				// Pack the changed bits into a 32-bit mask, bit 0 ending up highest
				long maskLong = 0;
				// Bit i lands at position 31 - i and bits above 31 are not included; if only bits
				// 0 and 31 differ, maskLong becomes 0x80000001 (2147483649).
				for (int i = 0; i < 32; i++) {
					if (mask.get(i))
						maskLong |= 0x1;
					if (i != 31)
						maskLong <<= 1;
				}

				Debug.print("set ModeReg bits==>" + fcd.getModeReg());
				Debug.print("set ModeReg bin==>"
						+ Long.toBinaryString(regLong));
				Debug.print("set ModeReg==>" + regLong);
				Debug.print("set Mask bits==>" + mask);
				Debug.print("set Mask bin==>"
						+ Long.toBinaryString(maskLong));
				Debug.print("set Mask long==>" + maskLong);

				addKV(sb, KEY_MREG, String.valueOf(regLong));
				addKV(sb, KEY_MREG_MASK, String.valueOf(maskLong));
			}
			// Compared through getFmsMode but posted as the integer form.
			if (fcd.getFmsMode() != bfcd.getFmsMode()){
				addKV(sb, KEY_FMSM, String.valueOf(fcd.getFmsModeInt()));
			}
			if (fcd.getDeviceRouting() != bfcd.getDeviceRouting())
				addKV(sb, KEY_DEVROUT, String.valueOf(fcd.getDeviceRoutingInt()));

			// The block is closed even when only EFC_Server was written.
			sb.append("--END " + CUP_BLOCK + "\n");

			Debug.print("FiconCUPClient post==>" + "\n" + sb);
			it = doSet(setKey, sb.toString(), swHtml);
			// Drains the response, keeping only the last map.
			while (it != null && it.hasNext()) {
				respMap = (HashMap) it.next();
			}
		} catch (Exception e) {
			// Any failure, including one from doSet, reaches the caller as a SwitchException with
			// only the original message.
			Debug.printTrace(e);
			throw new SwitchException(e.getMessage());
		}
		return respMap;
	}
}
