/*
 * Fetches a status page from a URL, splits it into sections framed by begin and end lines, and
 * feeds each section's key=value lines into the matching display models. Models are attached
 * through the setters before a parse, and any left null are skipped. As a ParseListener,
 * dataExpired starts a fresh fetch and parse, while dataChanged passes the event on to every
 * attached model. Connection results are reported to the shared SwitchAlertModel instance.
 */
package com.obroren.web.switchview;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

import javax.swing.JApplet;

public class SwitchParser implements ParseListener {
	private BeaconModel beaconModel;
	/**
	 * Only receives forwarded change events; the checkBeacon key updates beaconModel, not this
	 * one.
	 */
	private BeaconModel chassisBeaconModel;
	/**
	 * Blade slots are 1-based in section headers, so slot n maps to element n - 1; null elements
	 * are skipped.
	 */
	private BladeModel[] bladeModels;
	private final static boolean testing = false;
	private FabricWatchModel fabricWatchModel;
	private FanModel fanModel;
	private FanModel[] fanModels;
	private HaModel haModel;
	private final static boolean debug = false;
	private int counter = 0;
	/**
	 * Chassis-level port models, addressed 0-based by PORT STATUS headers.
	 */
	private PortStatusModel[] portStatusModels;
	private PowerIconModel powerIconModel;
	private PowerModel[] powerModels;
	/**
	 * A section header is this label followed by one to four space-separated words, e.g. "--BEGIN
	 * FAN 2", and the section runs until a line starting with EndLabel.
	 */
	private final static String BeginLabel = "--BEGIN ";
	private final static String EndLabel = "--END ";
	/**
	 * Line prefix that closes a multi-line status reason; that closing line itself is consumed and
	 * dropped.
	 */
	private final static String STATUS_END = "STATUS_END";
	private final static String STATUS_REASON = "statusReason";
	private StatusModel statusModel;
	private SwitchModel switchModel;
	private ThermoModel thermoModel;
	private ThermoModel[] thermoModels;
	/**
	 * Page fetched on every parse; when null, parseHtmlData returns at once.
	 */
	private URL basedUrl;

	public SwitchParser(URL url) {
		basedUrl = url;
	}

	/**
	 * A parser of the page at url for the given applet's switch view.
	 */
	public SwitchParser(URL url, JApplet context) {
		// Only the URL is kept; the applet is not stored.
		this(url);
	}

	/**
	 * Passes the event to each attached single model and to each non-null element of the attached
	 * arrays.
	 */
	public void dataChanged(ParseEvent pe) {
		if (beaconModel != null) {
			beaconModel.dataChanged(pe);
		}
		if (chassisBeaconModel != null) {
			chassisBeaconModel.dataChanged(pe);
		}
		if (haModel != null) {
			haModel.dataChanged(pe);
		}
		if (fanModel != null) {
			fanModel.dataChanged(pe);
		}
		if (fanModels != null) {
			elementDataChanged(fanModels, pe);
		}
		if (powerIconModel != null) {
			powerIconModel.dataChanged(pe);
		}
		if (powerModels != null) {
			elementDataChanged(powerModels, pe);
		}
		if (thermoModel != null) {
			thermoModel.dataChanged(pe);
		}
		if (thermoModels != null) {
			elementDataChanged(thermoModels, pe);
		}
		if (bladeModels != null) {
			elementDataChanged(bladeModels, pe);
		}
		if (portStatusModels != null) {
			elementDataChanged(portStatusModels, pe);
		}
		if (fabricWatchModel != null) {
			fabricWatchModel.dataChanged(pe);
		}
		if (switchModel != null) {
			switchModel.dataChanged(pe);
		}
		if (statusModel != null) {
			statusModel.dataChanged(pe);
		}
	}

	/**
	 * Re-fetches and re-parses the page, so the attached models are refreshed in place.
	 */
	public void dataExpired(ParseEvent pe) {
		parseHtmlData();
	}

	private void elementDataChanged(ParseModel[] array, ParseEvent pe) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] != null) {
				array[i].dataChanged(pe);
			}
		}
	}

	/**
	 * Handles one line of a BLADE section, split on '=' and newline, so a line with a second '='
	 * or no value gives a token count other than 2 and is ignored.
	 */
	private void parseBladeInfo(BladeModel model, String info) {
		if (model == null) {
			return;
		}
		StringTokenizer tok = new StringTokenizer(info, "=\n");
		if (tok.countTokens() == 2) {
			String key = tok.nextToken();
			String value = tok.nextToken();
			// LED names map to codes 0 to 8, e.g. STEADY_GREEN gives 3 and STEADY_BLACK gives 8;
			// an unknown name leaves the LED state unchanged.
			if (key.equals("blAttnState")) {
				if (value.equals("STEADY_BLACK")) {
					model.setAttnLedState(8);
				} else if (value.equals("STEADY_YELLOW")) {
					model.setAttnLedState(7);
				} else if (value.equals("SLOW_YELLOW")) {
					model.setAttnLedState(6);
				} else if (value.equals("FAST_YELLOW")) {
					model.setAttnLedState(5);
				} else if (value.equals("STEADY_GREEN")) {
					model.setAttnLedState(3);
				} else if (value.equals("SLOW_GREEN")) {
					model.setAttnLedState(2);
				} else if (value.equals("FAST_GREEN")) {
					model.setAttnLedState(1);
				} else if (value.equals("FLICKERING")) {
					model.setAttnLedState(0);
				} else if (value.equals("YELLOW_GREEN")) {
					model.setAttnLedState(4);
				}
			} else if (key.equals("blPowerState")) {
				if (value.equals("STEADY_BLACK")) {
					model.setPowerLedState(8);
				} else if (value.equals("STEADY_YELLOW")) {
					model.setPowerLedState(7);
				} else if (value.equals("SLOW_YELLOW")) {
					model.setPowerLedState(6);
				} else if (value.equals("FAST_YELLOW")) {
					model.setPowerLedState(5);
				} else if (value.equals("STEADY_GREEN")) {
					model.setPowerLedState(3);
				} else if (value.equals("SLOW_GREEN")) {
					model.setPowerLedState(2);
				} else if (value.equals("FAST_GREEN")) {
					model.setPowerLedState(1);
				} else if (value.equals("FLICKERING")) {
					model.setPowerLedState(0);
				} else if (value.equals("YELLOW_GREEN")) {
					model.setPowerLedState(4);
				}
			} else if (key.equals("blBladeState")) {
				if (value.equals("NOMINAL")) {
					model.setBladeState(2);
				} else if (value.equals("FAULTY")) {
					model.setBladeState(1);
				} else {
					model.setBladeState(0);
				}

			}
		}
	}

	/**
	 * Spaces also split, so "swStatus = ok" works, but a value with inner spaces gives more than
	 * two tokens and is ignored.
	 */
	private void parseFanInfo(FanModel fanModel2, String t) {
		if (fanModel2 == null) {
			return;
		}
		StringTokenizer tok = new StringTokenizer(t, "= \n");
		if (tok.countTokens() == 2) {
			String key = (String) tok.nextElement();
			String st = (String) tok.nextElement();
			if (key.equals("swStatus")) {
				// Case-insensitive, so "ok" gives 0; any other value gives -1.
				if (st.toUpperCase().equals("OK")) {
					fanModel2.setStatus(0);
				} else {
					fanModel2.setStatus(-1);
				}
			}
		}
	}

	/**
	 * Opens an uncached connection, reports the connection state, then reads the body line by
	 * line. The number of words after the begin label picks the header form, and each handled
	 * section body is consumed up to its end line by the matching parse method.
	 */
	private void parseHtmlData() {
		BufferedReader buff;
		URL url = basedUrl;
		if (url == null) {
			return;
		}
		try {
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			conn.setRequestProperty("cookie", "dummy");
			conn.connect();
			String webLicense = conn.getHeaderField("Weblicense");
			// A Weblicense header of exactly "Lost" marks the switch disconnected with the extra
			// code 1, and the body is not read.
			if (webLicense != null && webLicense.equals("Lost")) {
				SwitchAlertModel.getInstance().setConnected(false, 1);
				return;
			} else {
				buff = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				SwitchAlertModel.getInstance().setConnected(true);
			}
		} catch (Exception ee) {
			// Any failure while opening the connection or stream marks it disconnected.
			SwitchAlertModel.getInstance().setConnected(false);
			return;
		}
		try {
			String cmd = "";
			while ((cmd = buff.readLine()) != null) {
				// Lines outside a section, and the body lines of headers that are not handled
				// below, reach this check and are skipped.
				if (cmd.startsWith(BeginLabel)) {
					StringTokenizer tok = new StringTokenizer(cmd
							.substring(BeginLabel.length()));
					switch (tok.countTokens()) {
					// A one-word header is read but not handled, so its body lines are skipped by
					// the outer loop.
					case 1:
						String key = tok.nextToken();
						break;
					case 2:
						String type = tok.nextToken();
						String index = tok.nextToken();
						if (type.equals("SWITCH")) {
							if (index.equals("INFORMATION")) {
								String t;
								// Reads up to the end line here rather than line by line, because
								// statusReason lines may need joining first.
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									if (!t.startsWith(STATUS_REASON)) {
										parseSwitchInfo(switchModel, t);
										continue;
									}
									// a status reason may span several lines up to STATUS_END
									if (!t.endsWith(STATUS_END)) {
										// Joins lines with newlines until a STATUS_END line; e.g.
										// "statusReason=disk", "full", then STATUS_END gives
										// "statusReason=disk\nfull\n", which parseSwitchInfo
										// splits on '=' only.
										String reason = "";
										do {
											reason = new StringBuffer(String
													.valueOf(reason)).append(t)
													.append("\n").toString();
											t = buff.readLine();
										} while (t != null && !t.startsWith(STATUS_END));
										parseSwitchInfo(switchModel, reason);
										continue;
									}
									// A statusReason line that already ends with STATUS_END is
									// replaced by a reason holding only a newline, whatever text
									// it carried.
									parseSwitchInfo(switchModel, "statusReason=\n");
								}
							}
						} else if (type.equals("THERMOSENSOR")) {
							// The index is 1-based, so "--BEGIN THERMOSENSOR 2" fills
							// thermoModels[1]; with an out-of-range index the body is left to the
							// outer loop, which skips it.
							int ind = Integer.parseInt(index);
							if (thermoModels != null && ind >= 1
									&& ind <= thermoModels.length) {
								String t = null;
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									System.out.println("Thermo Models");
									parseThermoInfo(thermoModels[ind - 1], t);
								}
							}
						} else if (type.equals("FAN")) {
							int ind = Integer.parseInt(index);
							if (fanModels != null && ind >= 1
									&& ind <= fanModels.length) {
								String t = null;
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									parseFanInfo(fanModels[ind - 1], t);
								}
							}
						} else if (type.equals("POWER")) {
							int ind = Integer.parseInt(index);
							if (powerModels != null && ind >= 1
									&& ind <= powerModels.length) {
								String t = null;
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									parsePowerInfo(powerModels[ind - 1], t);
								}
							}
						} else if (type.equals("BLADE")) {
							// Also requires the model in that slot to be non-null.
							int ind = Integer.parseInt(index);
							if (bladeModels != null && ind >= 1
									&& ind <= bladeModels.length
									&& bladeModels[ind - 1] != null) {
								String t = null;
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									parseBladeInfo(bladeModels[ind - 1], t);
								}
							}
						}
						break;
					case 3:
						// The first two words form the type, e.g. "PORT STATUS", and the third is
						// the index.
						type = new StringBuffer(
								String.valueOf(tok.nextToken())).append(" ")
								.append(tok.nextToken()).toString();
						index = tok.nextToken();
						// Unlike the INFORMATION section, lines here go straight to
						// parseSwitchInfo with no statusReason joining.
						if (type.equals("SWITCH DATA")) {
							String t = null;
							while ((t = buff.readLine()) != null) {
								if (t.startsWith(EndLabel)) {
									break;
								}
								parseSwitchInfo(switchModel, t);
							}
						} else if (type.equals("PORT STATUS")) {
							// The index here is 0-based, so "--BEGIN PORT STATUS 5" fills
							// portStatusModels[5].
							int ind = Integer.parseInt(index);
							if (portStatusModels != null && ind >= 0
									&& ind < portStatusModels.length) {
								String t = null;
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									parsePortStatusInfo(portStatusModels[ind],
											t);
								}
							}
						}
						break;
					// Type, then a blade slot and a port index, e.g. "--BEGIN PORT STATUS 3 7"
					// fills port 7 of bladeModels[2].
					case 4:
						type = new StringBuffer(
								String.valueOf(tok.nextToken())).append(" ")
								.append(tok.nextToken()).toString();
						String param1 = tok.nextToken();
						String param2 = tok.nextToken();
						if (type.equals("PORT STATUS")) {
							int param1Int = Integer.parseInt(param1);
							int param2Int = Integer.parseInt(param2);
							// Once blade models are attached, every four-word header is routed to
							// a blade, so slot 0 fails the range check and chassis ports are
							// filled this way only when no blades are set.
							if (bladeModels != null) {
								if (param1Int < 1
										|| param1Int > bladeModels.length) {
									// continue resumes the outer read loop, which then skips this
									// section's lines.
									continue;
								}
								if (bladeModels[param1Int - 1] == null) {
									continue;
								}
								// This local array shadows the chassis field of the same name
								// within this block.
								final PortStatusModel[] portStatusModels = bladeModels[param1Int - 1]
										.getPortStatusModels();
								if (portStatusModels == null
										|| param2Int < 0
										|| param2Int >= portStatusModels.length
										|| portStatusModels[param2Int] == null) {
									continue;
								}
								String t = null;
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									parsePortStatusInfo(
											portStatusModels[param2Int], t);
								}
								continue;
							} else if (param1Int == 0
									&& portStatusModels != null
									&& param2Int >= 0
									&& param2Int < portStatusModels.length) {
								// With no blades attached, slot 0 addresses the chassis port
								// array.
								String t = null;
								while ((t = buff.readLine()) != null) {
									if (t.startsWith(EndLabel)) {
										break;
									}
									parsePortStatusInfo(
											portStatusModels[param2Int], t);
								}
							}
						}
						break;
					}
				}
			}

			// Closed here, and again in the finally block when reading stops early.
			buff.close();
		} catch (IOException ex) {
			// A read failure after connecting also marks the switch disconnected; models keep
			// whatever was parsed before the error.
			ex.printStackTrace();
			SwitchAlertModel.getInstance().setConnected(false);
		} finally {
			try {
				buff.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Splits on '=' and newline only, so values may contain spaces.
	 */
	private void parsePortStatusInfo(PortStatusModel portStatusModel, String t) {
		if (portStatusModel == null)
			return;
		StringTokenizer tok = new StringTokenizer(t, "=\n");
		if (tok.countTokens() == 2) {
			String key = tok.nextToken();
			String value = tok.nextToken();
			// Same LED name-to-code table as the blade LEDs.
			if (key.equals("jlightState")) {
				if (value.equals("STEADY_BLACK")) {
					portStatusModel.setLedState(8);
				} else if (value.equals("STEADY_YELLOW")) {
					portStatusModel.setLedState(7);
				} else if (value.equals("SLOW_YELLOW")) {
					portStatusModel.setLedState(6);
				} else if (value.equals("FAST_YELLOW")) {
					portStatusModel.setLedState(5);
				} else if (value.equals("STEADY_GREEN")) {
					portStatusModel.setLedState(3);
				} else if (value.equals("SLOW_GREEN")) {
					portStatusModel.setLedState(2);
				} else if (value.equals("FAST_GREEN")) {
					portStatusModel.setLedState(1);
				} else if (value.equals("FLICKERING")) {
					portStatusModel.setLedState(0);
				} else if (value.equals("YELLOW_GREEN")) {
					portStatusModel.setLedState(4);
				}
			} else if (key.equals("jPortMod")) {
				portStatusModel.setGbicType(value);
			} else if (key.equals("jPortThroughput")) {
				// A non-numeric throughput is stored as 0.
				long t2 = 0L;
				try {
					t2 = Long.parseLong(value);
				} catch (Exception exp) {
					t2 = 0L;
				}
				portStatusModel.setThroughput(t2);
			} else if (key.equals("jPortStatus")) {
				portStatusModel.setStatus(value);
			} else if (key.equals("jPortType")) {
				portStatusModel.setPortType(value);
			} else if (key.equals("jPortWwn")) {
				portStatusModel.setWorldName(value);
			} else if (key.equals("jPortName")) {
				portStatusModel.setPortName(value);
			} else if (key.equals("jIndexID")) {
				portStatusModel.setPortIndex(value);
			} else if (key.equals("jPortState")) {
				portStatusModel.setPortState(value);
			} else if (key.equals("jPortPhysical")) {
				portStatusModel.setPhysicalState(value);
			} else if (key.equals("jFwHealth")) {
				portStatusModel.setFwHealth(value);
			} else if (key.equals("jPortProtocol")) {
				portStatusModel.setProtocol(value);
			} else if (key.equals("persistentDisable")) {
				// Only "1", after trimming, counts as true.
				portStatusModel.setPersistentDisable(value.trim().equals("1"));
			} else if (key.equals("isSwapped")) {
				portStatusModel.setSwapped(value.trim().equals("1"));
			} else if (key.equals("jPortSpeed")) {
				// A non-numeric speed is stored as 0.
				int speed = 0;
				try {
					speed = Integer.parseInt(value);
				} catch (Exception exp) {
					speed = 0;
				}
				portStatusModel.setPortSpeed(speed);
			}
		}
	}

	/**
	 * The status is uppercased first, so "absent" matches ABSENT; OK and any unknown status both
	 * give 4, ABSENT gives 6 and FAULTY gives 2.
	 */
	private void parsePowerInfo(PowerModel model, String rf) {
		if (model == null) {
			return;
		}
		StringTokenizer tok = new StringTokenizer(rf, "= \n");
		if (tok.countTokens() == 2) {
			String key = tok.nextToken();
			String st = tok.nextToken().toUpperCase();
			if (key.equals("swStatus")) {
				if (st.equals("OK")) {
					model.setState(4);
				} else if (st.equals("ABSENT")) {
					model.setState(6);
				} else if (st.equals("FAULTY")) {
					model.setState(2);
				} else {
					model.setState(4);
				}
			}
		}
	}

	/**
	 * Splits on '=' alone, so values keep spaces and the newlines of a joined status reason, while
	 * a value containing '=' gives three tokens and is ignored. Besides the switch model, some
	 * keys update the beacon, fan, thermo, power, HA, status and fabric-watch models held in
	 * fields.
	 */
	private void parseSwitchInfo(SwitchModel model, String rf) {
		if (model == null)
			return;
		StringTokenizer tok = new StringTokenizer(rf, "=");
		if (tok.countTokens() == 2) {
			String key = tok.nextToken();
			String value = tok.nextToken();
			if (key.equals("swDomain"))
				model.setDomainName(value);
			else if (key.equals("swName"))
				model.setSwitchName(value);
			else if (key.equals("chassisname"))
				model.setChassisName(value);
			else if (key.equals("swRole"))
				model.setRole(value);
			else if (key.equals("swState"))
				model.setState(value);
			else if (key.equals("swWwn")) {
				model.setWorldName(value);
			} else if (key.equals("swLicenseId")) {
				model.setLicenseId(value);
			} else if (key.equals("swSsn")) {
				model.setSerialNo(value);
			} else if (key.equals("swEtherIP")) {
				model.setEtherIp(value);
			} else if (key.equals("swEtherMsk")) {
				model.setEtherNetmask(value);
			} else if (key.equals("swEtherGwIP")) {
				model.setEtherGatewayIp(value);
			} else if (key.equals("swFCIP")) {
				model.setFcIp(value);
			} else if (key.equals("swFCMsk")) {
				model.setFcNetmask(value);
			} else if (key.equals("swFWVersion")) {
				model.setFirmware(value);
			} else if (key.equals("swTotalThruput")) {
				model.setTotalThroughput(value);
			} else if (key.equals("swType")) {
				try {
					// A non-numeric type stores -1, the same value as SwitchType.UNKNOWN.
					model.setSwitchType(Integer.parseInt(value.trim()));
				} catch (NumberFormatException exp) {
					model.setSwitchType(-1);
				}
			} else if (key.equals("swMinorType")) {
				model.setSwitchMinorType(value);
			} else if (key.equals("licensedFeature")) {
				model.setLicensedFeature(value);
			} else if (key.equals("swEtherIPV6")) {
				model.setEtherIpv6(value);
			} else if (key.equals("morphSwWwn")) {
				model.setMorphedWorldName(value);
			} else if (key.equals("SupplierSerialNumber")) {
				model.setSuppSN(value);
			} else if (key.equals("bayId")) {
				model.setBayId(value);
			} else if (key.equals("chassisServiceTag")) {
				model.setChassisServiceTag(value);
			} else if (key.equals("isFcsEnabled")) {
				// isFcsEnabled and isPrimaryFcs compare with "true", but isFCRSupported compares
				// with "1".
				model.setFcsEnabled(value.trim().equals("true"));
			} else if (key.equals("isFCRSupported")) {
				model.setFCRFeatureSupported(value.trim().equals("1"));
			} else if (key.equals("isPrimaryFcs")) {
				model.setPrimaryFcs(value.trim().equals("true"));
			} else if (key.equals("thLicense")) {
				if (fabricWatchModel != null) {
					boolean licensed = false;
					// Only the exact text "Licensed" counts as licensed.
					if (value.equals("Licensed"))
						licensed = true;
					fabricWatchModel.setLicensed(licensed);
				}
			} else if (key.equals("checkBeacon")) {
				if (beaconModel != null)
					if (value.equals("false")) {
						beaconModel.setState(0);
					} else if (value.equals("true")) {
						beaconModel.setState(1);
					}
			} else if (key.equals("checkFan")) {
				if (fanModel != null) {
					// setState sits inside the try, so a non-numeric value leaves the model
					// unchanged.
					int val = -1;
					try {
						val = Integer.parseInt(value);
						fanModel.setState(val);
					} catch (Exception exp) {
						val = -1;
					}
				}
			} else if (key.equals("checkTemp")) {
				if (thermoModel != null) {
					int val = -1;
					try {
						val = Integer.parseInt(value);
						thermoModel.setState(val);
					} catch (Exception exp) {
						val = -1;
					}
				}
			} else if (key.equals("checkPower")) {
				if (powerIconModel != null) {
					int val = -1;
					try {
						val = Integer.parseInt(value);
						powerIconModel.setState(val);
					} catch (Exception exp) {
						val = -1;
					}
				}
			} else if (key.equals("checkHAM")) {
				if (haModel != null) {
					int val = 0;
					try {
						val = Integer.parseInt(value);
						haModel.setHealthPercentage(val);
					} catch (Exception exp) {
						val = 0;
					}
				}
			} else if (key.equals("detailedFanState")) {
				if (fanModel != null) {
					// Semicolons become line breaks, e.g. "f1 ok;f2 ok" becomes two lines.
					String s = value.replace(';', '\n');
					fanModel.setDetailedStates(s);
				}
			} else if (key.equals("detailedTempState")) {
				if (thermoModel != null) {
					// '#' is turned back into '=' because a raw '=' in the value would split the
					// line into three tokens; e.g. "t1#40;t2#42" becomes "t1=40\nt2=42".
					String s = value.replace('#', '=');
					s = s.replace(';', '\n');
					thermoModel.setDetailedStates(s);
				}
			} else if (key.equals("detailedPowerState")) {
				if (powerIconModel != null) {
					String s = value.replace(';', '\n');
					powerIconModel.setDetailedStates(s);
				}
			} else if (key.equals("SwitchStatus")) {
				try {
					int status = Integer.parseInt(value.trim());
					// The same status code goes to both the switch model and the status model.
					model.setSwitchState(status);
					if (statusModel != null) {
						statusModel.setStatus(status);
					}
				} catch (NumberFormatException exp) {
					// An unparseable status leaves the previous state.
				}
			} else if (key.equals("SwitchStatusText")) {
				if (statusModel != null) {
					statusModel.setStatusText(value);
				}
			} else if (key.equals("statusReason")) {
				if (statusModel != null) {
					// The reason is stored with a leading newline.
					statusModel.setReason("\n" + value);
				}
			} else if (key.equals("blActiveCpIndex")) {
				try {
					// A non-numeric index stores -1.
					model.setActiveCPIndex(Integer.parseInt(value));
				} catch (Exception exp) {
					model.setActiveCPIndex(-1);
				}
			}
		}
	}

	/**
	 * swValue is parsed as a whole-number temperature, defaulting to 0, while swStatus is stored
	 * as text unchanged.
	 */
	private void parseThermoInfo(ThermoModel model, String rf) {
		if (model == null) {
			return;
		}
		StringTokenizer tok = new StringTokenizer(rf, "= \n");
		if (tok.countTokens() == 2) {
			String key = tok.nextToken();
			String st = tok.nextToken();
			if (key.equals("swValue")) {
				int temp = 0;
				try {
					temp = Integer.parseInt(st);
				} catch (Exception exp) {
					temp = 0;
				}
				model.setTemperature(temp);
			} else if (key.equals("swStatus")) {
				model.setStatus(st);
			}
		}
	}

	/**
	 * The setters only store references; attach models before a parse, because unset ones are
	 * skipped.
	 */
	public void setBeaconModel(BeaconModel beaconModel) {
		this.beaconModel = beaconModel;
	}

	public void setChassisBeaconModel(BeaconModel chassisBeaconModel) {
		this.chassisBeaconModel = chassisBeaconModel;
	}

	public void setBladeModels(BladeModel[] bladeModels) {
		this.bladeModels = bladeModels;
	}

	public void setFabricWatchModel(FabricWatchModel fabricWatchModel) {
		this.fabricWatchModel = fabricWatchModel;
	}

	public void setFanModel(FanModel fanModel) {
		this.fanModel = fanModel;
	}

	public void setFanModels(FanModel[] fanModels) {
		this.fanModels = fanModels;
	}

	public void setHaModel(HaModel haModel) {
		this.haModel = haModel;
	}

	public void setPortStatusModels(PortStatusModel[] portStatusModels) {
		this.portStatusModels = portStatusModels;
	}

	public void setPowerIconModel(PowerIconModel powerIconModel) {
		this.powerIconModel = powerIconModel;
	}

	public void setPowerModels(PowerModel[] powerModels) {
		this.powerModels = powerModels;
	}

	public void setStatusModel(StatusModel statusModel) {
		this.statusModel = statusModel;
	}

	public void setSwitchModel(SwitchModel switchModel) {
		this.switchModel = switchModel;
	}

	public void setThermoModel(ThermoModel thermoModel) {
		this.thermoModel = thermoModel;
	}

	public void setThermoModels(ThermoModel[] thermoModels) {
		this.thermoModels = thermoModels;
	}
}
