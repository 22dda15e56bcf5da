/*
 * Chooses and builds the draw model for a switch or a blade. The constructor form picks a concrete
 * draw model class from a switch type, remapping an 8-port Silkworm to the Express model. The
 * static forms instead build a bundle name such as "platform_<type>", add suffixes from chassis,
 * port count, switch mode and enclosure model, and load a DrawModelAdapter from that name.
 * createDrawModelForSwitch stores the type in a static field that createDrawModelForBlade reads
 * later, so the blade model depends on which switch model was created last.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.hc.SwType;
import com.obroren.wtcommon.debug.WTLoggerFactory;

public class DrawModelFactory {
	private static Logger logger = WTLoggerFactory
			.getLogger(DrawModelFactory.class);

	private static final String BLADE_CENTER_CHASSIS = "BladeCenter";

	private static final String BLADE_CENTER_TELCO_CHASSIS = "BladeCenter T";

	private static final String BLADE_CENTER_HT_CHASSIS = "BladeCenter HT";

	private static final String BLADE_CENTER_S_CHASSIS = "BladeCenter S";

	private static final String SWITCH_ASAHI_NEC = "SLKWRM0000NEC";

	/**
	 * Last switch type passed to either createDrawModelForSwitch; it is shared by all callers and
	 * read by createDrawModelForBlade.
	 */
	private static int switchType = 0;

	private DrawModelFactory() {

	}

	// The older factory form: one draw model class per switch type, for the
	// first-generation switch view.
	private int maxPorts;
	private int oldSwitchType;
	private String oemLogo;

	public DrawModelFactory(int switchType, int maxPorts, String oemLogo) {
		this.oldSwitchType = switchType;
		this.maxPorts = maxPorts;
		this.oemLogo = oemLogo;
	}

	/**
	 * Returns null for any type not listed below; SWITCH_COCOON_SR and SWITCH_EINSTEIN share one
	 * draw model.
	 */
	public DrawModel createDrawModel() {
		DrawModel drawModel = null;
		switch (getSwitchType()) {
			case DeviceType.SWITCH_SILKWORM_EXPRESS:
				drawModel = new SilkwormExpressDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_SILKWORM:
				drawModel = new SilkwormDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_COCOON_JR:
				drawModel = new CocoonJrDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_COCOON_SR:
			case DeviceType.SWITCH_EINSTEIN:
				drawModel = new CocoonSrDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_ECLIPSE:
				drawModel = new EclipseDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_MIDAS:
				drawModel = new MidasDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_CYLON:
				drawModel = new CylonDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_ULYSSES:
				drawModel = new UlyssesDrawModel(oemLogo);
				break;
			case DeviceType.SWITCH_TERMINATOR:
				drawModel = new TerminatorDrawModel(oemLogo);
				break;
		}
		return drawModel;
	}

	/**
	 * Only SWITCH_SILKWORM is remapped: with maxPorts 8 it becomes SWITCH_SILKWORM_EXPRESS, and
	 * any other port count keeps the given type.
	 */
	private int getSwitchType() {
		int result = oldSwitchType;
		switch (oldSwitchType) {
			case DeviceType.SWITCH_SILKWORM:
				if (maxPorts == 8) {
					result = DeviceType.SWITCH_SILKWORM_EXPRESS;
				}
				break;
		}
		return result;
	}

	public static DrawModel createDrawModelForSwitch(SwType swType,
			boolean isChassis, int maxPort) {

		logger
				.info(
						"Creating draw model for switch => Switch Type={0}, isChassis={1} , MaxPort={2}",
						new Object[] { swType, Boolean.valueOf(isChassis),
								Integer.valueOf(maxPort) });
		String searchString = "platform_" + swType.getType();
		switchType = swType.getType();
		// A chassis gets its port count appended, for example type 10 with 64 ports loads
		// "platform_10_64"; type 77 and non-chassis switches use the bare name.
		if (isChassis && (switchType != 77)) {
			searchString += ("_" + maxPort);
		}

		DrawModelAdapter drawModel = null;
		try {
			DrawModelAdapter drawModelTmp = new DrawModelAdapter();
			logger.info("Lodding the properties from bundle name = {0}",
					new Object[] { searchString });
			drawModelTmp.load(searchString);
			drawModel = drawModelTmp;
		} catch (Exception ex) {
			logger.error("Fails to instantiate DrawModel: ", ex, new Object[0]);
		}
		return drawModel;
	}

	/**
	 * @param swType switch type
	 * @param isChassis whether the switch is a chassis
	 * @param maxPort maximum port count
	 * @param swMode switch mode
	 * @param model (either Blade center, Asahi etc)
	 * @return DrawModel (depending on the configuration it builds)
	 */
	public static DrawModel createDrawModelForSwitch(SwType swType,
			boolean isChassis, int maxPort, int swMode, String model) {
		logger
				.info(
						"Creating draw model for switch => Switch Type={0}, isChassis={1} , MaxPort={2}, SwitchMode={3}, EnclosureModel={4}",
						new Object[] { swType, Boolean.valueOf(isChassis),
								Integer.valueOf(maxPort),
								Integer.valueOf(swMode), model });
		String searchString = "platform_" + swType.getType();
		switchType = swType.getType();
		// The suffix rules are tried in order and only the first matching branch applies. A
		// chassis other than types 77 and 165 gets its port count, which is fixed at 448 for type
		// 62 whatever maxPort is.
		if (isChassis && ((switchType != 77) && (switchType != 165))) {
			if(switchType == 62) {
				searchString += ("_" + 448);
			} else { 
				searchString += ("_" + maxPort);
			}
		} else if (swType.getType() == 117
				&& (maxPort == 36)) {
			searchString += ("_" + maxPort);
		} else if ((swType.getType() == 37)
				|| (swType.getType() == 22) || (swType.getType() == 73)) {
			// For types 37, 22 and 73, the BladeCenter T model or switch mode 3 gives "_t".
			// Otherwise HT gives "_bcht", S gives "_bcs", and any other model, including null,
			// leaves the name unchanged. Example: type 37, mode 0, model "BladeCenter HT" loads
			// "platform_37_bcht".
			if (!BLADE_CENTER_TELCO_CHASSIS.equalsIgnoreCase(model)
					&& swMode != 3) {
				if (BLADE_CENTER_HT_CHASSIS.equalsIgnoreCase(model)) {
					searchString += "_bcht";
				} else if (BLADE_CENTER_S_CHASSIS.equalsIgnoreCase(model)) {
					searchString += "_bcs";
				}
			} else { 
				searchString += "_t";
			}
		} else if ((swType.getType() == 72)
				&& (SWITCH_ASAHI_NEC.equalsIgnoreCase(model))) {
			searchString += "_nec";
		}
		// This check runs after the chain above and independently of it, so a 32-port type 167
		// gets "_32" appended here.
		if ((swType.getType() == 167)
				&& (maxPort == 32)) {
			searchString += ("_" + maxPort);
		}
		DrawModelAdapter drawModel = null;
		try {
			DrawModelAdapter drawModelTmp = new DrawModelAdapter();
			logger.info("Loading the switch properties from bundle name={0}",
					new Object[] { searchString });
			drawModelTmp.load(searchString);
			drawModel = drawModelTmp;
		} catch (Exception ex) {
			logger.error("Fails to instantiate DrawModel: ", ex, new Object[0]);
		}
		return drawModel;
	}

	public static DrawModel createDrawModelForBlade(int bladeID) {
		logger.info("Creating draw model for BladeID={0}",
				new Object[] { Integer.valueOf(bladeID) });

		String searchString = "bladeid_" + bladeID;
		// Relies on switchType from the last createDrawModelForSwitch call; with type 77 or 165
		// blade 5 loads "bladeid_5_h", otherwise "bladeid_5".
		if ((switchType == 77) || (switchType == 165)) {
			searchString = "bladeid_" + bladeID + "_h";
		}
		DrawModelAdapter drawModel = null;
		try {
			DrawModelAdapter drawModelTmp = new DrawModelAdapter();
			logger.info("Loading the properties from bundle name ={0}",
					new Object[] { searchString });
			drawModelTmp.load(searchString);
			drawModel = drawModelTmp;
		} catch (Exception ex) {
			logger.error("Fails to instantiate DrawModel: ", ex, new Object[0]);
		}
		return drawModel;
	}
}
