/*
 * Reads the switch's license list and sends license add or remove requests through the page
 * exchange inherited from DocClient. getDoc fetches record maps from LicenseAdmin.html, cleans
 * each field, and fills a LicenseAdministrationDoc with sorted license keys and per-key maps of
 * feature, display name, expiry, slot and port data. putDoc takes the edited doc and refuses the
 * request when the selected key has a configured licensed slot. Otherwise it posts a LICENSE_INFO
 * block and returns the last response map. The static parse methods turn a --BEGIN/--END delimited
 * reply into one map per block.
 */
package com.obroren.web.admin;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

public class LicenseAdministrationClient extends DocClient {
	private static Logger logger = WTLoggerFactory.getLogger(LicenseAdministrationClient.class);
	/**
	 * Current doc: getDoc creates it on first use, and putDoc replaces it with the doc it is
	 * given. blad is the backup doc read in putDoc, used there only for the feature name in the
	 * slot error message.
	 */
	private LicenseAdministrationDoc lad;
	private LicenseAdministrationDoc blad;

	private final String swHtml = "LicenseAdmin.html";
	private final String KEY = "key";
	private final String FEATURE = "feature";
	private final String DISPLAYNAMES = "displayNames";
	private final String EXPIRYDATE = "expiryDate";
	private final String SECURED = "isFabricSecured";
	private final String PRIMARY = "isFcsPrimary";
	private final String setKey = "LicenseAdmin";
	private final String ACTION = "action";
	private final String ADD = "add";
	private final String REMOVE = "remove";
	private final String ADDSLOT = "addLicensedSlots";
	private final String REMOVESLOT = "removeLicensedSlots";
	private final String LICENSEDSLOT = "licensedSlots";
	private final String CAPACITY = "numberOfLicensableSlots";
	private final String STATUS = "status";
	private final String LICENSETYPE = "licenseType";
	private final String PORTCAPACITY = "portcapacity";

	// some constants
	private static String beginDelim = "--BEGIN";
	private static String endDelim = "--END";
	private static String keyValueDelim = "=";
	private static String blockId = "BLOCK_ID";
	/**
	 * Static, so the generated BLOCK_ID_<n> numbers keep rising across every parse by any
	 * instance.
	 */
	private static int blockCount = 0;

	public static final String ARGC = "argc";
	public static final String ARGV = "argv";
	private Switch switchObj = null;

	@Override
        @SuppressWarnings(value={"unchecked", "rawtypes"})
	public final Doc getDoc() throws SwitchException {
		if (lad == null) {
			lad = (LicenseAdministrationDoc) getDocInstance();
		}
		// When isVFEnabled reports true the caller must have chassis access. A false answer and a
		// SecureSANException both end in the same SwitchException.
		if (AdvSwitchFactory.getInstance().isVFEnabled() == true) {
			boolean isChassisAccess = false;
			try {
				isChassisAccess = AdvSwitchFactory.getInstance()
						.isChassisAccess();
				if (isChassisAccess == false) {
					throw new SwitchException("LicenseAdmin: No Chassis Access");
				}
			} catch (SecureSANException e) {
				logger.error("Error Occurred:", e);
				throw new SwitchException("LicenseAdmin: No Chassis Access");
			}
		}
		try {
			Iterator i = doGet(swHtml);

			// map key = one license string
			HashMap propertiesList = new HashMap();
			HashMap propertiesDisplayList = new HashMap();
			HashMap computedExpiryDatesList = new HashMap();
			HashMap computedLicensedSlotList = new HashMap();
			HashMap computedSlotCapacityList = new HashMap();
			HashMap portCapacityList = new HashMap();

			ArrayList keys = new ArrayList();

			String licenseKey = "";
			String featureName = "";
			String displayName = "";
			String expiryDate = "";
			String licensedSlots = "";
			String slotCapacity = "";
			String portcapacity = "";
			String licenseType = "0";
			String status = "";
			int months = 0;
			int days = 0;
			int expiryDateComparison = 0;

			// An empty reply is an error rather than an empty license list.
			if (i.hasNext() == false) {
				throw new SwitchException(
						"Failed to retrieve data from the Switch");
			} else {
				while (i.hasNext()) {
					HashMap ht = (HashMap) i.next();
					String secured = (String) ht.get(this.SECURED);
					if (secured != null) {
						// Only the literal "1" counts as true. Each record that carries a flag
						// overwrites the value set by an earlier record.
						lad.setfabricSecured(secured.equals("1")? true:false);
					}
					String fcsPrimary = (String) ht.get(this.PRIMARY);
					if (fcsPrimary != null) {
						lad.setFcsPrimary(fcsPrimary.equals("1")? true:false);
					}
					
					licenseKey = (String) ht.get(KEY);
					// Each value arrives with a ';' that is turned into a space and trimmed, so
					// "2;" becomes "2". A record with no key or no licenseType entry is treated as
					// type 0.
					if (licenseKey != null && ht.containsKey(this.LICENSETYPE)) {
						licenseType = (String) ht.get(this.LICENSETYPE);
						if (licenseType != null) {
							licenseType = licenseType.replace(';', ' ');
							licenseType = licenseType.trim();
						}
					} else {
						licenseType = "0";
					}

					// Types 1 and 2 take their status from the record. Types 0 and 3 get the
					// marker status 9999, which the listing check below accepts.
					if (Integer.parseInt(licenseType) == 1
							|| Integer.parseInt(licenseType) == 2) {
						if (ht.containsKey(this.STATUS)) {
							status = (String) ht.get(this.STATUS);
							if (status != null) {
								status = status.replace(';', ' ');
								status = status.trim();
							}
						}
					} else if (Integer.parseInt(licenseType) == 0
							|| Integer.parseInt(licenseType) == 3) {
						status = "9999";
					}

					if (Integer.parseInt(licenseType) == 1
							|| Integer.parseInt(licenseType) == 2) {
						// Only status-1 licenses of types 1 and 2 are compared with the switch
						// date. A comparison of -1 later replaces the shown expiry with "License
						// is expired".
						if (Integer.parseInt(status) == 1) {
							expiryDate = (String) ht.get(EXPIRYDATE);
							if (expiryDate != null && licenseKey != null) {
								expiryDate = expiryDate.replace(';', ' ');
								expiryDate = expiryDate.trim();
								expiryDateComparison = SwitchUtil
										.getSwitchDateComparisonValue(expiryDate);
							}
						}

					}

					// Decides whether the record is listed: types 1 and 2, and any record whose
					// status is 9999, which covers types 0 and 3.
					if (Integer.parseInt(licenseType) == 1
							|| Integer.parseInt(licenseType) == 2
							|| (Integer.parseInt(licenseType) == 3 && Integer
									.parseInt(status) == 1)
							|| Integer.parseInt(status) == 9999) {
						if (licenseKey != null) {
							licenseKey = licenseKey.replace(';', ' ');
							licenseKey = licenseKey.trim();
							keys.add(licenseKey);
						}
						featureName = (String) ht.get(FEATURE);
						if (featureName != null && licenseKey != null) {
							featureName = featureName.replace(';', ' ');
							featureName = featureName.trim();
							propertiesList.put(licenseKey, featureName);
						}
						displayName = (String) ht.get(DISPLAYNAMES);
						if (displayName != null && licenseKey != null) {
							displayName = displayName.replace(';', ' ');
							displayName = displayName.trim();
							propertiesDisplayList.put(licenseKey, displayName);
						}
						expiryDate = (String) ht.get(EXPIRYDATE);
						if (expiryDate != null && licenseKey != null) {
							expiryDate = expiryDate.replace(';', ' ');
							expiryDate = expiryDate.trim();

							// Example: a type 2 record with comparison -1 gets "License is
							// expired", while types 0 and 3 keep the cleaned date whatever the
							// comparison.
							if (((Integer.parseInt(licenseType) == 1) && (expiryDateComparison != -1))
									|| ((Integer.parseInt(licenseType) == 2) && (expiryDateComparison != -1))
									|| (Integer.parseInt(licenseType) == 0)
									|| (Integer.parseInt(licenseType) == 3)) {
								computedExpiryDatesList.put(licenseKey,
										expiryDate);
							} else {
								computedExpiryDatesList.put(licenseKey,
										"License is expired");
							}

						}

						// A missing slot entry is stored as "NA", which putDoc treats as no
						// configured slot. An entry that is present but null adds nothing.
						// Capacity and port capacity below follow the same rule.
						if (ht.containsKey(this.LICENSEDSLOT)) {
							licensedSlots = (String) ht.get(LICENSEDSLOT);
							if (licensedSlots != null && licenseKey != null) {
								licensedSlots = licensedSlots.replace(';', ' ');
								licensedSlots = licensedSlots.trim();
								computedLicensedSlotList.put(licenseKey,
										licensedSlots);
							}
						} else {
							computedLicensedSlotList.put(licenseKey, "NA");
						}

						if (ht.containsKey(this.CAPACITY)) {
							slotCapacity = (String) ht.get(CAPACITY);
							if (slotCapacity != null && licenseKey != null) {
								slotCapacity = slotCapacity.replace(';', ' ');
								slotCapacity = slotCapacity.trim();
								computedSlotCapacityList.put(licenseKey,
										slotCapacity);
							}
						} else {
							computedSlotCapacityList.put(licenseKey, "NA");
						}

						if (ht.containsKey(this.PORTCAPACITY)) {
							portcapacity = (String) ht.get(PORTCAPACITY);
							if (portcapacity != null && licenseKey != null) {
								portcapacity = portcapacity.replace(';', ' ');
								portcapacity = portcapacity.trim();
								portCapacityList.put(licenseKey, portcapacity);
							}
						} else {
							portCapacityList.put(licenseKey, "NA");
						}
					}
					// The doc is refreshed after each record from the same growing collections, so
					// after the loop it holds every listed record. Keys are sorted as plain
					// strings.
					Collections.sort(keys);
					lad.setKeys(keys);
					lad.setFeatureList(propertiesList);
					lad.setDisplayList(propertiesDisplayList);
					lad.setExpiryDateList(computedExpiryDatesList);
					lad.setLicensedSlotInfo(computedLicensedSlotList);
					lad.setSlotCapacityInfo(computedSlotCapacityList);
					lad.setPortCapacityList(portCapacityList);
				}
			}
		} catch (Exception e) {
			logger.error("Error Occurred:", e);
			throw new SwitchException(e.getMessage());
		}
		return lad;
	}

	@Override
          @SuppressWarnings(value={"unchecked", "rawtypes"})
	public Object putDoc(Doc element) throws SwitchException {
		String tag = null;
		Iterator i = null;
                HashMap ret = null;
		String result_str = "0";
		String errmsg = "";
		String errKey = "ErrorMessage";
		String slotNumber = "";

		// Switch types 83 and 148 skip the slot check below.
		switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		int switchId = switchObj.getSwitchType();

		tag = null;
		lad = (LicenseAdministrationDoc) element;
		blad = (LicenseAdministrationDoc) getBackupDoc();

		// Both the edited doc and the backup doc must be present, otherwise the method throws
		// before anything is sent.
		if (lad != null && blad != null) {

			String key = lad.getLicenseKey();
			HashMap slots = lad.getLicensedSlotInfo();
			if (slots != null){
				
				slotNumber = (String) slots.get(key);
			}
				
			// A licensed slot value other than empty or "NA" blocks the request, and nothing is
			// sent. The reply is built locally in the shape of a parsed POST_RESPONSE block with
			// ErrorCode -2, so callers can handle it like a switch answer.
			if (!(slotNumber.equals("")) && !(slotNumber.trim().equals("NA")) && (switchId != 83 && switchId != 148)){
				String features = blad.getFeatureList().get(key).toString(); 

				HashMap map = new HashMap();
				errmsg = "The license cannot be removed as the blade slot is configured for the feature "
						+ features
						+ " with the selected license.";
				map.put(errKey, errmsg);
				map.put("BLOCK_ID", "POST_RESPONSE");
				map.put(ARGC, "1");
				map.put(ARGV, "[POST_RESPONSE]");
				map.put("ErrorCode", "-2");
				ret = map;
				i = null;
			} else {
				try {
					// For a removal the posted text is the lines "--BEGIN LICENSE_INFO",
					// "action=remove", "key=<key>" and "--END LICENSE_INFO". With no key, only the
					// two delimiter lines are sent.
					StringBuffer sb = new StringBuffer();
					sb.append ("--BEGIN LICENSE_INFO\n");
	
					if (lad.getLicenseKey() != null) {
						if (lad.isRemoval()) {
							sb.append(ACTION + "=" + this.REMOVE + "\n");
						} else {
							sb.append(ACTION + "=" + ADD + "\n");
						}
						sb.append(KEY + "=" + lad.getLicenseKey() + "\n");
					}
	
					sb.append ("--END LICENSE_INFO\n");
					i = doSet(setKey, sb.toString(),  swHtml);
	
					// Only the last response map is kept. If doSet yields no maps, the method
					// returns null.
					while (i != null && i.hasNext()) {
						ret = (HashMap) i.next();
					}
				} catch (Exception e) {
					logger.error("Error Occurred:", e);
					throw new SwitchException(e.getMessage());
				}
			}
			return ret;
		} else {
			throw new SwitchException(
					"LicenseAdministrationClient: Doc objects are null");
		}
	}

        /**
         * Splits content on CR and LF, so blank lines vanish. Each run from a line starting
         * --BEGIN to the next line starting --END (leading spaces allowed) becomes one block for
         * parseBuffer. Exceptions are only logged, so the caller gets the blocks parsed before the
         * failure, and null content gives an empty iterator. The iterator follows HashMap order,
         * not block order.
         */
        @SuppressWarnings(value={"unchecked", "rawtypes"})
	public static Iterator parseInputStreamAtClient(String content) {
		String line = null;
		boolean blockDone = false;
		boolean validBlock = false;
		StringBuffer currentBlock = new StringBuffer();
		StringBuffer parsedBuff = new StringBuffer();
		HashMap blockMap = new HashMap();
		try {
			if (content != null) {
				StringTokenizer t = new StringTokenizer(content, "\r\n");
				while (t.hasMoreTokens()) {
					line = t.nextToken();
					parsedBuff.append(line + "\n");

					if (line.trim().startsWith(beginDelim)) {
						currentBlock.append(line + "\n");
						blockDone = false;
						// A new --BEGIN line starts a block without clearing currentBlock, so any
						// lines still held there stay in front of it.
						validBlock = true;
					} else if (line.trim().startsWith(endDelim)) {
						blockDone = true;
						currentBlock.append(line + "\n");
					} else if (blockDone == false && validBlock == true) {
						// Within the block
						currentBlock.append(line + "\n");
					}

					if (blockDone == true && validBlock == true) {
						validBlock = false;
						blockDone = false;
						logger.debug("Html Input: \n" + currentBlock.toString());
						parseBuffer(blockMap, currentBlock.toString());
						currentBlock.delete(0, currentBlock.length() - 1);
					}
				}
			} else {
				logger.debug("Null Inputstream handle to parse.");
			}
		} catch (Exception e) {
			logger.debug("Exception in parseBuffer: " + e.getMessage());
		}
		logger.debug("parser Returns: " + blockMap);
		return blockMap.values().iterator();
	}

        /**
         * Header lines are detected without trimming here, so an indented --BEGIN line goes to
         * parseKeyValue. The block is filed under the BLOCK_ID looked up in m, not in the block's
         * own map. The map from parseInputStreamAtClient never holds that key, so its blocks land
         * under BLOCK_ID_1, BLOCK_ID_2 and so on.
         */
        @SuppressWarnings(value={"unchecked", "rawtypes"})
	public static void parseBuffer(Map m, String in) {
		String line = null;
		HashMap tmp = new HashMap();

		StringTokenizer t = new StringTokenizer(in, "\n");
		while (t.hasMoreTokens()) {
			line = t.nextToken();
			if (line.startsWith(beginDelim) || line.startsWith(endDelim)) {
				parseHeader(tmp, line);
			} else {
				parseKeyValue(tmp, line, keyValueDelim);
			}
		}

		if (m != null) {
			/* Lets put the block in an appropriate block id */
			String bid = (String) m.get(blockId);
			if (bid != null) {
				/* Update this block with the given bid. */
				m.put(bid, tmp);
			} else {
				/*
				 * no block id, lets create one here.
				 */
				m.put(blockId + "_" + String.valueOf(++blockCount), tmp);
			}
		}
	}

        /**
         * Drops the delimiter token and keeps the rest as argc, argv and an underscore-joined
         * BLOCK_ID. "--BEGIN LICENSE_INFO" gives argc 1, argv [LICENSE_INFO] and "LICENSE_INFO";
         * "--BEGIN A B" gives "A_B". The --END line is parsed the same way and overwrites these,
         * while a bare delimiter changes nothing. argc is an Integer here, whereas putDoc's local
         * reply uses the string "1".
         */
        @SuppressWarnings(value={"unchecked", "rawtypes"})
	public static void parseHeader(Map m, String line) {
		int argc = 0;
		ArrayList argv = null;
		StringTokenizer t = new StringTokenizer(line);
		String tmp = null;

		/*
		 * Just skip the first token, it is the delimiter itself
		 */
		if (t.hasMoreTokens()) {
			tmp = t.nextToken();
		}

		argc = t.countTokens();

		if (argc > 0) {
			/* We have something to parse */
			argv = new ArrayList();
		}
		while (t.hasMoreTokens()) {
			argv.add(t.nextToken());
		}

		if (argv != null) {
			m.put(ARGC, new Integer(argc));
			m.put(ARGV, argv);
		}

		/*
		 * Create an id for this block from its header tokens
		 */
		if (argc > 0) {
			StringBuffer tmpbuff = new StringBuffer();
			int xx = argv.size();
			for (int i = 0; i < xx; i++) {
				tmpbuff.append(argv.get(i));
				if (i != xx - 1) {
					tmpbuff.append("_");
				}
			}

			m.put(blockId, tmpbuff.toString());
		}
	}

	// Maps every token of the line to the text after the first divider
        @SuppressWarnings(value={"unchecked", "rawtypes"})
	public static void parseKeyValue(Map m, String line, String divider) {
		// The divider is treated as a set of delimiter characters, so "key=AB=C" yields key, AB
		// and C, each mapped to "AB=C". A line without the divider maps to itself, because indexOf
		// returns -1 and substring then starts at 0.
		StringTokenizer t = new StringTokenizer(line, divider);

		String name = "";
		String val = "";

		while (t.hasMoreTokens()) {
			name = t.nextToken();

			m.put(name, line.substring(line.indexOf(divider) + 1, line.length()));
		}
	}
}
