package com.obroren.web.newperf;

import com.obroren.web.common.hc.SwitchLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Obtain port performance snapshot data
 * 
 */
public class PerfSnapshotClient extends PerfClient {

	/* 
	 * perfd: parse performance data for snapshot
	 */
	protected PerfSnapshotDoc perfd;

	/**
	 * Retrieve performance data
	 */
	@Override
	public Doc getDoc() throws Exception {
		String url = swHtml + "?" + getDataQuery;
		
		// Create data object for the first time
		if (perfd == null) {
			Debug.print("in client perf is null");
			// Runs once per client: the populated slots are read only here, so the blade layout
			// stays as first seen for the life of perfd.
			perfd = (PerfSnapshotDoc) getDocInstance();
			
			// Create blade # because we want to create blade-level graph also.
			// If there is no "slot", that means this is a fixed-port switch, and we don't have to create that.
			SwitchData sw = getContext().getSwitchData();
			int[] bnums = sw.getFabInfo(false).getSwitch(sw.getSwitchDomain()).getPopulatedSlots();
			perfd.initBladeNum(bnums);
		}
		
		// Append the reference string to the request when needed
		if (isRefNeeded) {
			if (refString == null) {
				// The reference is fetched once and reused on every later poll.
				refString = getReference(swHtml + "?" + getRefQuery);
			}
			url += (",ref=" + refString);
		}
		
		/*
		 * Issue the HTTP GET request to obtain data
		 */
		Iterator itr = doOrderedGet(url);
		// An empty response is an error rather than an empty sample.
		if (!itr.hasNext()) {
			throw new Exception(ERRMSG);
		}
		
		HashMap attrs_hm;
		ArrayList al = new ArrayList();
		while (itr.hasNext()) {
			attrs_hm = (HashMap)(itr.next());
			
			// Construct the key for port
			int NOT_VALID = -1;
			
			String sn = (String)attrs_hm.get("SlotNum");
			// -1 is passed as the fallback when SlotNum is missing or not decimal.
			int slot = PerfMonUtil.getInt(sn, 10, NOT_VALID);
			String pn = (String)attrs_hm.get("PortNum");
			int areano = PerfMonUtil.getInt(pn, 10, NOT_VALID);
			int port = areano;
			try {
				SwitchLocation location = new SwitchLocation(slot, areano);
				// If the location cannot be mapped, the area number is kept as the user port.
				port = getContext().getHardwareCapWrapper().getUserPortForSwitchLocation(location);
			} catch (Exception e) {
				// keep the area number as the user port
			}
			SwitchData switchData = getContext().getSwitchData();
			Port portInst = PortFactory.createPort(switchData.getSwitchDomain(),	port, null, areano, slot);
			
			String err = (String)attrs_hm.get("ErrText");
			// ErrText must be present; any row that is not GOOD aborts the whole poll, so rows
			// already parsed are dropped and perfd keeps its previous sample.
			if (!err.equals(GOOD)) {
				throw new Exception(err);
			}
			
			int NOT_VALID_SPEED = 1; // default is 1
			
			String speedStr = (String)attrs_hm.get("PortSpeed");
			// Fallback speed 1 keeps the percentage divisor non-zero when PortSpeed is missing or
			// unparseable.
			int speed = PerfMonUtil.getInt(speedStr, 10, NOT_VALID_SPEED);
			
			long tx, rx, crc, scsi_traffic, ip_traffic;
			
			// Obtain data from server response
			final int HEX = 16;
			final int DECIMAL = 10;
			String txStr   = (String)attrs_hm.get("PortTX");
			// Counters arrive in hex, while the sample time is decimal.
			tx = PerfMonUtil.getLong(txStr, HEX, 0);
			String rxStr   = (String)attrs_hm.get("PortRX");
			rx = PerfMonUtil.getLong(rxStr, HEX, 0);
			String crcStr  = (String)attrs_hm.get("PortCRC");
			crc = PerfMonUtil.getLong(crcStr, HEX, 0);
			String scsiTrafficStr  = (String)attrs_hm.get("ScsiTraffic");
			scsi_traffic = PerfMonUtil.getLong(scsiTrafficStr, HEX, 0);
			String ipTrafficStr  = (String)attrs_hm.get("IpTraffic");
			ip_traffic = PerfMonUtil.getLong(ipTrafficStr, HEX, 0);
			String sampleTimeStr = (String)attrs_hm.get("SampleTime");
			long sampleTime = PerfMonUtil.getLong(sampleTimeStr, DECIMAL, 0);

			PerfPortData ppd = new PerfPortData(portInst, tx, rx, crc, scsi_traffic, ip_traffic, sampleTime, speed); 
			al.add(ppd);
		}

		Debug.print("al size = " + al.size());
		// Row order matters: PerfSnapshotDoc pairs the previous and current samples by list
		// position, not by port.
		perfd.setCurrData(al);
		return perfd;
	}

	
} // End of PerfSnapshotClient class
