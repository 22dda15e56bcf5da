/*
 * Shows a modal dialog that posts a license key to the switch and reports the outcome. On OK, the
 * typed key is sent to addLicense.html. The text reply is split into blocks that start with
 * --BEGIN and end with --END, and each block becomes a key/value map. The ErrorCode in the first
 * map picks either a success path or an error message. On success the dialog reads
 * LicenseAdmin.html to find the features of the new key, then records the key, the features and
 * the success flag for the caller to read.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dcm.util.logging.Logger;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class AddLicenseDialog extends BOkCancelDialog {
	private static Logger logger = WTLoggerFactory.getLogger(AddLicenseDialog.class);

	/**
	 * The parser matches these markers at the start of each trimmed line, so any text may follow
	 * them on the header line.
	 */
	private static String beginDelim = "--BEGIN";
	private static String endDelim = "--END";
	private static String keyValueDelim = "=";
	private static String blockId = "BLOCK_ID";
	/**
	 * Shared by every parse in the process and never reset, so block names go on counting up, as
	 * BLOCK_ID_1, BLOCK_ID_2, and so on, across all responses.
	 */
	private static int blockCount = 0;
	/**
	 * These names match the literal keys that parseHeader stores.
	 */
	public static final String ARGC = "argc";
	public static final String ARGV = "argv";

	private static final String LICENSE_TITLE = "Add License";

	private JTextField swNameTextField;
	private JTextField wwnTextField;
	private JTextField licenseTextField;

	private WTApplet context;
	private String wwn;
	private String name;
	private String licenseFeatures;
	private boolean success;
	private String licenseKey;

	public String getLicenseFeatures() {
		return licenseFeatures;
	}

	public void setLicenseFeatures(String features) {
		// The input needs at least one =, or indexing element 1 throws
		// ArrayIndexOutOfBoundsException. For example, displayNames=Fabric,Trunking; loses the
		// semicolon and becomes displayNames=Fabric\nTrunking, so the stored value is Fabric and
		// Trunking on two lines. Text after a second = is dropped.
		String[] feats = features.replace(";", "").replace(",", "\n").split("=");
		licenseFeatures = feats[1];
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public AddLicenseDialog(Frame frame, final WTApplet context, String wwn, String name) throws Exception {
		super(frame, true, LICENSE_TITLE, 340, 200, false);

		// The fields are set before initialize() runs, and createMainPanel reads wwn and name.
		this.wwn = wwn;
		this.name = name;
		this.context = context;

		initialize();

		setLocationRelativeTo(frame);
	}

	/**
	 * Returns an iterator over one map per block. It is empty for null input. If an exception is
	 * thrown, it is logged and swallowed, and the blocks parsed before it are still returned.
	 */
	public static Iterator parseInputStream(String bufferInput) {
		int argc = 0;
		boolean blockDetected = false;
		boolean endDetected = false;
		Map parseOut = null;
		HashMap blockMap = new HashMap();
		StringBuffer blockBuffer = new StringBuffer();
		StringBuffer holdingBuffer = new StringBuffer();

		try {
			if (bufferInput != null) {
				// Each CR or LF character counts as a separator, so blank lines give no token and
				// are skipped.
				StringTokenizer eolTokenizer = new StringTokenizer(bufferInput, "\r\n");

				while (eolTokenizer.hasMoreTokens()) {
					String line = eolTokenizer.nextToken();

					holdingBuffer.append(line + "\n");

					if (line.trim().startsWith(beginDelim)) {
						blockDetected = true;
						blockBuffer.append(line + "\n");
						} else if (line.trim().startsWith(endDelim)) {
							endDetected = true;
							blockBuffer.append(line + "\n");

							if ((blockDetected == true) && (endDetected == true)) {
								logger.debug("Html Input: \n" + blockBuffer.toString(), new Object[0]);
								parseBuffer(blockMap, blockBuffer.toString());

								blockDetected = false;
								endDetected = false;

								blockBuffer.delete(0, blockBuffer.length() - 1);
							}
						} else if (blockDetected) {
							blockBuffer.append(line + "\n");
						}
					}
				} else {
					logger.debug("Null Inputstream handle to parse.", new Object[0]);
				}

			} catch (Exception e) {
				logger.debug("Exception in parseBuffer: " + e.getMessage(), new Object[0]);
			}

			logger.debug("parser Returns: " + blockMap, new Object[0]);
			return blockMap.values().iterator();
		}

		/**
		 * Header lines feed argc, argv and BLOCK_ID, and every other line becomes a key/value
		 * entry. The lines are not trimmed here, so a header with leading spaces is treated as a
		 * key/value line.
		 */
		public static void parseBuffer(Map blockMap, String blockBuffer)
		{
			HashMap parseOut = new HashMap();
			StringTokenizer eolTokenizer = new StringTokenizer(blockBuffer, "\n");

			while (eolTokenizer.hasMoreTokens()) {
				String line = eolTokenizer.nextToken();
				if ((line.startsWith(beginDelim)) || (line.startsWith(endDelim))) {
					parseHeader(parseOut, line);
				} else {
					parseKeyValue(parseOut, line, keyValueDelim);
				}

			}

			if (blockMap != null) {
				String blockIdKey = (String)blockMap.get(blockId);

				// When the map has no BLOCK_ID entry, the block is stored under BLOCK_ID_ plus the
				// next counter value.
				if (blockIdKey != null) {
					blockMap.put(blockIdKey, parseOut);
					} else {
						blockMap.put(blockId + "_" + String.valueOf(++blockCount), parseOut);
					}
				}
			}

			/**
			 * Example: --BEGIN resp 1 skips --BEGIN, sets argc to 2 and argv to [resp, 1], and
			 * BLOCK_ID to resp_1. The begin and end lines of a block write into the same map, so
			 * an end line with arguments replaces these entries. A marker with nothing after it
			 * adds nothing.
			 */
			public static void parseHeader(Map parseOut, String header)
			{
				int argc = 0;
				ArrayList argv = null;
				StringTokenizer headerTokenizer = new StringTokenizer(header);

				// skip the leading --BEGIN / --END token
				if (headerTokenizer.hasMoreTokens()) {
					String beginEnd = headerTokenizer.nextToken();
				}
				argc = headerTokenizer.countTokens();

				if (argc > 0) {
					argv = new ArrayList();

					while (headerTokenizer.hasMoreTokens()) {
						argv.add(headerTokenizer.nextToken());
					}

					parseOut.put("argc", new Integer(argc));
					parseOut.put("argv", argv);

					StringBuffer idBuffer = new StringBuffer();
					int argvSize = argv.size();
					for (int i = 0; i < argvSize; i++) {
						idBuffer.append(argv.get(i));
						if (i != argvSize - 1) {
							idBuffer.append("_");
						}
					}

					parseOut.put(blockId, idBuffer.toString());
				}
			}

			/**
			 * Every token becomes a key whose value is the text after the first delimiter.
			 * Example: ErrorCode=0 gives two passes, mapping both ErrorCode and 0 to the value 0.
			 * A line with no delimiter maps itself to the whole line.
			 */
			public static void parseKeyValue(Map parseOut, String holdingLine, String delim)
			{
				int pos = 0;

				StringTokenizer keyValueTokenizer = new StringTokenizer(holdingLine, delim);

				String key = "";
				String value = "";

				while (keyValueTokenizer.hasMoreTokens()) {
					key = keyValueTokenizer.nextToken();
					value = holdingLine.substring(holdingLine.indexOf(delim) + 1, holdingLine.length());
					parseOut.put(key, value);
				}

				pos = holdingLine.indexOf(delim);
			}

			private void addLicense(String license) throws Exception {
				SecureRequest licenseRequest = null;
				Iterator licenseResponses = null;
				HashMap licenseMap = null;

				StringBuffer sb = new StringBuffer();
				// The key goes into the form body as it was typed, and txtResponse=1 asks for the
				// plain text block reply that parseInputStream reads.
				sb.append("webLicense=" + license + "&");
				sb.append("txtResponse=1");

				String licenseString = sb.toString();

				licenseRequest = new SecureRequest("addLicense.html", new Hashtable(), licenseString, context);
				licenseResponses = parseInputStream(licenseRequest.sendWithRetry(context.getCodeBase()).getData());

				int errorCode = 1;
				String errorMsg = "";
				String errorMessage = "";
				String licenseFeatures = "";

				// When the reply holds no block, the method returns with no error and success
				// unchanged.
				if (licenseResponses.hasNext()) {
					licenseMap = (HashMap)licenseResponses.next();
					String strErrorCode = (String)licenseMap.get("ErrorCode");
					errorCode = Integer.parseInt(strErrorCode.trim());
					switch (errorCode)
					{
					case 0:
						String success = "The license has been added successfully.";

						SecureRequest getLicensesRequest = new SecureRequest("LicenseAdmin.html", new Hashtable());
						String[] licenses = getLicensesRequest.sendWithRetry(context.getCodeBase()).toString().split("\n");

						errorMessage = "";
						for (int i = 0; i < licenses.length; i++) {
							String lic = licenses[i];
							// A match must be found after the start of the line, since index 0
							// does not pass the > 0 test. The features are taken from the fourth
							// line after the match, and the loop stops at the first match.
							if (lic.indexOf(license) > 0) {
								if (i + 4 < licenses.length) {
									licenseFeatures = licenses[(i + 4)];
									if ((lic.indexOf("displayNames=8 Gig FC") != -1) || (lic.indexOf("displayNames=Trunking;") != -1) || (lic.indexOf("displayNames=Inter Chassis") != -1) || (lic.indexOf("Ports on Demand") != -1)) {
										errorMessage = "\n For license change to take effect, use portdisable/portenable or switchdisable/switchenable commands...";
									}

									// This test runs after the port test, so when a line matches
									// both, the reboot note replaces the port note.
									if ((lic.equalsIgnoreCase("displayNames=Fabric;")) || (lic.contains("displayNames=Fabric,")) || (lic.contains(",Fabric,")) || (lic.contains(",Fabric;")) || (lic.indexOf("Entry Fabric") != -1) || (lic.indexOf("2 Domain Fabric") != -1) || (lic.indexOf("4 Domain Fabric") != -1) || (lic.indexOf("7500E Upgrade") != -1) || (lic.indexOf("7800 Upgrade") != -1) || (lic.indexOf("DataFort") != -1) || (lic.indexOf("FCoE Base") != -1) || (lic.toLowerCase().indexOf("encryption performance") != -1)) {
										errorMessage = "\n For license to take effect, Please reboot the switch now...";
									}
								}
								break;
							}
						}
						this.licenseKey = license;
						setLicenseFeatures(licenseFeatures);
						setSuccess(true);
						// The value 1 is JOptionPane.INFORMATION_MESSAGE.
						JOptionPane.showMessageDialog(this, 
								success + errorMessage, 
								LICENSE_TITLE, 1);

						return;
					case 1:
						errorMsg = " duplicate license-key " + license;
						break;
					case 2:
						errorMsg = "This license key does not exist on this switch.";
						break;
					case 3:
						errorMsg = "The switch license database is full. Use the Switch Admin module in Web Tools to manage license keys.";
						break;
					case 4:
						errorMsg = "There are no licenses in the switch license database.";
						break;
					case 5:
						errorMsg = "You have entered an invalid license key. Try again.";
						break;
					case 6:
						errorMsg = "Internal I/O error. Contact your switch provider.";
						break;
					case 7:
						errorMsg = "Internal LRR error. Contact your switch provider.";
						break;
					case 9:
						errorMsg = "Downgrading a license not allowed";
						break;
					case 11:
						errorMsg = "License not supported on this platform.";
						break;
					case 13:
						errorMsg = "License Expired. No action taken.";
						break;
					case 15:
						errorMsg = "License not installed. Non-trial license is already installed for this trial-licensed feature.";
						break;
					case 16:
						errorMsg = "Trial License already installed for this feature. Please remove Trial License first.";
						break;
					case 98:
						errorMsg = "You have entered an invalid license key. Try again.";
						break;
					case 99:
						errorMsg = "Web Tools license is required to enable inactive ports.";
					}

					// Codes with no case, such as 8 or 10, leave errorMsg empty, so the message
					// falls back to the server's ErrorMessage text.
					setSuccess(false);
					if ("".equals(errorMsg)) {
						errorMsg = (String)licenseMap.get("ErrorMessage");
					}
					throw new Exception(errorMsg);
				}
			}

			/**
			 * Any failure, an empty key included, is shown as an error (type 0 is ERROR_MESSAGE)
			 * and the method returns. The base handler is reached only when addLicense returns
			 * without throwing.
			 */
			protected void okButtonHandler() throws Exception {
				String licensekey = licenseTextField.getText().trim();
				try {
					if (licensekey.trim().length() == 0) {
						throw new Exception("You must enter a license key. Try again.");
					}
					addLicense(licensekey);
				} catch (Exception fe) {
					JOptionPane.showMessageDialog(this, fe.getMessage(), 
							"Error Adding License", 0);
					return;
				}
				super.okButtonHandler();
			}

			public void initialize() throws Exception {
				super.initialize();
				this.okButton.setText("Ok");
				this.okButton.setToolTipText("Add License");
			}

			protected BPanel createMainPanel() {
				BPanel panel = new BPanel(new GridBagLayout());
				GridBagConstraints rightPanelConstraints = new GridBagConstraints();
				// Fill 2 is GridBagConstraints.HORIZONTAL. Labels have weightx 0, so extra width
				// goes to the fields.
				rightPanelConstraints.fill = 2;
				rightPanelConstraints.gridwidth = 1;
				rightPanelConstraints.weightx = 0.0D;
				rightPanelConstraints.insets = new Insets(2, 5, 8, 0);

				GridBagConstraints geven_row = new GridBagConstraints();

				// A gridwidth of 0 is GridBagConstraints.REMAINDER, so each field ends its row and
				// the next label starts a new one.
				geven_row.gridwidth = 0;
				geven_row.fill = 2;
				geven_row.weightx = 1.0D;
				geven_row.insets = new Insets(2, 5, 8, 5);

				this.wwnTextField = new JTextField();
				// WWN and name are shown only for reference. Only the license key field can be
				// edited.
				this.wwnTextField.setEditable(false);

				this.swNameTextField = new JTextField();
				this.swNameTextField.setEditable(false);

				this.licenseTextField = new JTextField();
				this.licenseTextField.setToolTipText("Please enter the valid license key");

				this.wwnTextField.setText(wwn);
				this.swNameTextField.setText(name);

				panel.add(new JLabel("Switch Name"), rightPanelConstraints);
				panel.add(this.swNameTextField, geven_row);
				panel.add(new JLabel("Switch WWN"), rightPanelConstraints);
				panel.add(this.wwnTextField, geven_row);

				panel.add(new JLabel("License Key"), rightPanelConstraints);
				panel.add(this.licenseTextField, geven_row);

				return panel;
			}
		}
