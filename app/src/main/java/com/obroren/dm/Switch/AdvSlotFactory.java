/*
 * Builds Slot objects from a blade's attribute map, copying blade id and type, FC fast write, FCR
 * capability, licence state and IP extension mode. A shared instance also keeps the slot licence
 * map handed to its latest createSlot call.
 */
package com.obroren.dm.Switch;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;

import java.util.HashMap;

/**
 * SlotFactory :: Factory Design Pattern.
 */
public class AdvSlotFactory {
	private static final String FCFASTWRITE_FEATURE = "FCFastwriteFeature";
	private static final String ISFCRCAPABLE = "isBladeFCRCapable";
	private final String SLOTNUM = "blSlotNum";
	private final String BLADEID = "blBladeId";
	private final String BLADETYPE = "blBladeType";
	private final String IS_SLOT_LICENSED = "isSlotLicensed";
	private final String GIGEMODE = "gige_mode";
	private final String IPEXTN = "isIPExtModeEnabled";
	private static AdvSlotFactory inst = null;
	private HashMap slotLicensesMap = new HashMap();

	/**
	 * Returns null for a null model. The index string, parsed by getIntegerParsedValue, becomes
	 * the first Slot constructor argument and blSlotNum the second.
	 */
	public Slot createSlot(HashMap model, String index,
			String slotLicenseFeatures, HashMap slotLicensesMap)
			throws SwitchException {
		Slot slot = null;
		if (model != null) {
			int slotNum = SwitchUtil.getSafeIntValue(model, SLOTNUM);
			slot = createSlot(SwitchUtil.getIntegerParsedValue(index), slotNum);
			slot.setBladeId(SwitchUtil.getSafeIntValue(model, BLADEID));
			slot.setBladeType(SwitchUtil.getSafeStringValue(model, BLADETYPE));
			slot.setFCFastWriteModeEnabled(SwitchUtil.getSafeBooleanValue(
					model, FCFASTWRITE_FEATURE));
			slot.setFCRSupported(SwitchUtil.getSafeBooleanValue(model,
					ISFCRCAPABLE));
			// gige mode is only read for blade id 75

			if ((slot.getBladeId() == 75)
					&& (model.containsKey(GIGEMODE) == true))
				slot.setGigeMode(SwitchUtil.getSafeStringValue(model, GIGEMODE));
			// Licence status and the licence feature string are set on every slot, whatever its
			// blade type.
			slot.setSlotLicenseStatus(SwitchUtil.getSafeBooleanValue(model,
					IS_SLOT_LICENSED));
			slot.setSlotLicenseFeatures(slotLicenseFeatures);
			// IP extension is on only when isIPExtModeEnabled is 2; for example, a value of 1 or 0
			// gives false.
			int IPextnMode = SwitchUtil.getSafeIntValue(model, IPEXTN);
			slot.setIPExtension((IPextnMode == 2) ? true : false);
			// Replaced on each non-null model, so getSlotLicenseMap returns the map from the
			// latest such call, or the initial empty map before any.
			this.slotLicensesMap = slotLicensesMap;
		}
		return slot;
	}

	public HashMap getSlotLicenseMap() {
		return slotLicensesMap;
	}

	public static AdvSlotFactory getInstance() {
		if (inst == null) {
			inst = new AdvSlotFactory();
		}
		return inst;
	}

	public Slot createSlot(int maxPorts, int slotNumber) {
		return new Slot(maxPorts, slotNumber);
	}
}
