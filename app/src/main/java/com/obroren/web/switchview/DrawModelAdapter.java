/*
 * Implements DrawModel by keeping every layout table in a protected array that starts empty, so
 * every count reads zero until the array is filled. load(file) reads a classpath properties
 * resource and turns each comma-separated key into ints, strings, Dimensions or Rectangles through
 * four private parsers. It then adds default shape arrays where a key was missing but matching
 * bounds exist. Each getMax method returns the length of its array, and each getter returns the
 * array itself rather than a copy, so callers share state with the model.
 */
package com.obroren.web.switchview;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Rectangle;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Hold common context information with ability to load 
 * positions of LEDs or slot 
 * 
 * However, actual status is not part of this.
 *
 */
public class DrawModelAdapter implements DrawModel
{
    /**
     * The parsers are static and share this logger; they log each key and its raw value at debug
     * level.
     */
    private static Logger logger = WTLoggerFactory.getLogger(DrawModelAdapter.class);

    /**
     * These arrays start empty rather than null, so an unloaded model reports zero counts and
     * zero-length arrays; load reassigns each field it reads.
     */
    protected int[] ledShapes = new int[0];
    protected int[] ethernetLedShapes = new int[0];
    protected int[] serviceEthernetLedShapes = new int[0];
    protected int[] moduleShapes = new int[0];
    protected int[] statusShapes = new int[0];
    protected int[] fanShapes = new int[0];
    protected Rectangle[] ledBounds = new Rectangle[0];
    protected Rectangle[] bladeBounds = new Rectangle[0];
    protected Rectangle[] powerBounds = new Rectangle[0];
    protected Rectangle[] psuLeftLedBounds = new Rectangle[0];
    protected Rectangle[] psuRightLedBounds = new Rectangle[0];
    protected Rectangle[] statusBounds = new Rectangle[0];
    protected Rectangle[] fanStatusBounds = new Rectangle[0];
    protected Rectangle[] fanErrorBounds = new Rectangle[0];
	protected Rectangle[] uidBounds = new Rectangle[0];    
	protected Rectangle[] beaconBounds = new Rectangle[0];
    protected Rectangle[] moduleBounds = new Rectangle[0];
    protected Rectangle[] speedLedBounds = new Rectangle[0];
    protected Rectangle[] activeLedBounds = new Rectangle[0];
    protected Rectangle[] chassisBeaconLedBounds = new Rectangle[0];
    protected Rectangle[] activeCPIndBounds = new Rectangle[0];
    protected Rectangle[] ethernetStatusBounds = new Rectangle[0];
    protected Rectangle[] usbLedBounds = new Rectangle[0];
    protected Rectangle[] attentionLedBounds = new Rectangle[0];
    protected Rectangle[] linkLedBounds = new Rectangle[0];
    protected Rectangle[] ethernetSpeedLedBounds = new Rectangle[0];
    protected Rectangle[] serviceEthernetSpeedLedBounds = new Rectangle[0];
    protected Rectangle[] serviceEthernetStatusBounds = new Rectangle[0];
    protected Rectangle[] teLedBounds = new Rectangle[0];
    protected Rectangle[] teModuleBounds = new Rectangle[0];
    protected Rectangle[] greenLedBounds = new Rectangle[0];
    protected Rectangle[] amberLedBounds = new Rectangle[0];
    /**
     * Filled from the dpiBounds key and returned by getDIPBounds.
     */
    protected Rectangle[] dpiBounds = new Rectangle[0];
    protected String[] powerImageNames = new String[0];
    protected String[] activeCPIndImageNames = new String[0];
    protected String[] backgroundImageNames = new String[0];
    protected java.awt.Dimension[] backgroundImageSizes = new java.awt.Dimension[0];
    // The older draw models (one class per switch) set these themselves.
    protected int[] bladeTypes = new int[0];
    /**
     * No code here assigns it, so getOemLogoBound returns null unless the field is set elsewhere.
     */
    protected Rectangle oemLogoBound = null;
    protected String[] ledImageNames = new String[0];
    protected String[] speedLedImageNames = new String[0];
    protected String[] moduleImageNames = new String[0];
    /**
     * Set only through the one-argument constructor and read by getOemLogoImageName; it stays null
     * with the no-argument constructor.
     */
    private String oemLogoImageName = null;

    public DrawModelAdapter() {
    }

    public DrawModelAdapter(String oemLogoImageName) {
        this.oemLogoImageName = oemLogoImageName;
    }
    
    /**
     * Unlike the other arrays this field starts null. load always assigns it, as an empty array
     * when the key is missing, and getMaxFCPortCount reads it.
     */
    protected int[] maxFCPortCount;

    // Copper IO
    protected Rectangle [] copperStatusBounds = new Rectangle[0];
    protected Rectangle [] copperSpeedLedBounds = new Rectangle[0];
    protected Rectangle [] copperPortModuleBounds = new Rectangle[0];
    protected Rectangle [] copperChassisPortModuleBounds = new Rectangle[0];
    
    /**
     * Each count is the length of the matching array, so it changes only when that array field is
     * replaced.
     */
    public int getMaxModules() { return moduleBounds.length; }
    public int getMaxTEModules() { return teModuleBounds.length; }
    public int getMaxLeds() { return ledBounds.length; }
    public int getMaxTELeds() { return teLedBounds.length; }
    public int getMaxLedShapes() { return ledShapes.length; }
    public int getMaxEthernetLedShapes() { return ethernetLedShapes.length; }
    public int getMaxModuleShapes() { return moduleShapes.length; }
    public int getMaxStatusShapes() {return statusShapes.length; }
    public int getMaxFanShapes() {return fanShapes.length; }
    public int getMaxEthernetSpeedLeds() { return ethernetSpeedLedBounds.length; };
    public int getMaxServiceEthernetSpeedLeds() { return serviceEthernetSpeedLedBounds.length; };
    public int getMaxSpeedLeds() { return speedLedBounds.length; }
    public int getMaxActiveLeds() {return activeLedBounds.length;}
    public int getMaxChassisBeaconLeds() {return chassisBeaconLedBounds.length;}
    public int getMaxPowers() {return powerBounds.length; }
    public int getMaxLeftPSUs() {return psuLeftLedBounds.length; }
    public int getMaxRightPSUs() {return psuRightLedBounds.length; }
    public int getMaxStatus() {return statusBounds.length; }
    public int getMaxFanStatus() {return fanStatusBounds.length; }
    public int getMaxFanError() {return fanErrorBounds.length; }
	public int getMaxUid() { return uidBounds.length; }    
	public int getMaxBeaconStatus() { return beaconBounds.length; }
    public int getMaxEthernetStatus() {return ethernetStatusBounds.length;}
    public int getMaxServiceEthernetStatus() {return serviceEthernetStatusBounds.length;}
    public Rectangle [] getUSBLedBounds() { return usbLedBounds; }
    public int getMaxUSBLeds() { return usbLedBounds.length; }
    public Rectangle [] getICLAttentionLedBounds() { return attentionLedBounds; }
    public int getMaxICLAttentionLeds() { return attentionLedBounds.length; }
    public Rectangle [] getICLLinkLedBounds() { return linkLedBounds; }
    public int getMaxICLLinkLeds() { return linkLedBounds.length; }
    public int getMaxActiveCPInd() {return activeCPIndBounds.length; }
    /**
     * These getters hand out the live arrays, so writing into one changes what every later caller
     * of this model sees.
     */
    public int[] getLedShapes() { return ledShapes; }
    public int[] getStatusShapes() { return statusShapes; }
    public int[] getFanShapes() { return fanShapes; }
    public int[] getEthernetLedShapes() { return ethernetLedShapes; }
    public int[] getModuleShapes() { return moduleShapes; }
    public Rectangle[] getLedBounds() { return ledBounds; }  	
    public Rectangle[] getTELedBounds() { return teLedBounds; }    
    public Rectangle[] getPowerBounds() { return powerBounds; }
    public Rectangle[] getPSULeftLedBounds() { return psuLeftLedBounds; }
    public Rectangle[] getPSURightLedBounds() { return psuRightLedBounds; }
    public Rectangle[] getStatusBounds() { return statusBounds; }
    public Rectangle[] getFanStatusBounds() { return fanStatusBounds; }
    public Rectangle[] getFanErrorBounds() { return fanErrorBounds; }
	public Rectangle[] getUidBounds() { return uidBounds; } 
	public Rectangle[] getBeaconBounds() { return beaconBounds; } 
	public Rectangle[] getEthernetStatusBounds() { return ethernetStatusBounds;}
	public Rectangle[] getServiceEthernetStatusBounds() { return serviceEthernetStatusBounds;}
    public Rectangle[] getModuleBounds() { return moduleBounds; }
    public Rectangle[] getTEModuleBounds() { return teModuleBounds; }
    public Rectangle[] getSpeedLedBounds() { return speedLedBounds; }
    public Rectangle[] getEthernetSpeedLedBounds() { return ethernetSpeedLedBounds; }
    public Rectangle[] getServiceEthernetSpeedLedBounds() { return serviceEthernetSpeedLedBounds; }
    public Rectangle[] getActiveLedBounds() { return activeLedBounds; }
    public Rectangle[] getChassisBeaconLedBounds() { return chassisBeaconLedBounds; }
    public Rectangle[] getActiveCPIndBounds() { return activeCPIndBounds; }
    public String[] getActiveCPIndImageNames() { return activeCPIndImageNames; }
    public String[] getPowerImageNames() { return powerImageNames; }
    public String[] getBackgroundImageNames() { return backgroundImageNames; }
    public java.awt.Dimension[] getBackgroundImageSizes() { return backgroundImageSizes; }
    public int getMaxAmberLeds() { return amberLedBounds.length; }
    public int getMaxGreenLeds() { return greenLedBounds.length; }
    public Rectangle[] getAmberLedBounds() { return amberLedBounds; }
    public Rectangle[] getGreenLedBounds() { return greenLedBounds; }
    public Rectangle[] getDIPBounds() { return dpiBounds; }
    public Rectangle[] getCopperSpeedLedBounds() { return copperSpeedLedBounds; }
    public int getMaxCopperSpeedLeds() { return copperSpeedLedBounds.length; }
    public Rectangle[] getCopperStatusBounds() { return copperStatusBounds; }
    public int getMaxCopperStatus() { return copperStatusBounds.length; }
    public Rectangle[] getCopperPortModuleBounds() { return copperPortModuleBounds; }
    public Rectangle[] getChassisCopperPortModuleBounds() { return copperChassisPortModuleBounds; }
    public int getMaxChassisCopperPortModuleBounds() { return copperChassisPortModuleBounds.length; }
    public int getMaxCopperPortModuleBounds() { return copperPortModuleBounds.length; }

    /**
     * Splits the property on commas with StringTokenizer, which drops empty tokens, and trims each
     * piece. For example, "a.gif, b.gif" gives {"a.gif", "b.gif"}. A missing key yields an empty
     * array.
     */
    private static String[] parseStringArray(Properties properties, String key) 
            throws NumberFormatException {
        logger.debug("parseStringArray for " + key, new Object[0]);

        String value = properties.getProperty(key);
        String[] result;
        if (value != null) {
            logger.debug("value is " + value, new Object[0]);
            ArrayList list = new ArrayList();
            StringTokenizer st = new StringTokenizer(value, ",");
            while(st.hasMoreTokens()) { 
                list.add(st.nextToken().trim());
            }
            int count = list.size();
            result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = (String)list.get(i);
                logger.debug("loading " + result[i], new Object[0]);
            }
        } else {
            result = new String[0];
        }

        return result;
    }
    /**
     * Tokenizes the same way as parseStringArray, then runs Integer.parseInt on each trimmed
     * token, so "1, 2,3" gives {1, 2, 3}. A non-numeric token throws NumberFormatException out of
     * load, and a missing key gives an empty array.
     */
    private static int[] parseIntArray(Properties properties, String key) 
            throws NumberFormatException {
        logger.debug("parseIntArray for " + key, new Object[0]);

        String value = properties.getProperty(key);
        int[] result;
        if (value != null) {
            logger.debug("value is " + value, new Object[0]);
            ArrayList list = new ArrayList();
            StringTokenizer st = new StringTokenizer(value, ",");
            while(st.hasMoreTokens()) { 
                list.add(st.nextToken().trim());
            }
            int count = list.size();
            result = new int[count];
            for (int i = 0; i < count; i++) {
                result[i] = Integer.parseInt((String)list.get(i));
            }
        } else {
            result = new int[0];
        }

        return result;
    }

    /**
     * Reads the tokens as width,height pairs, so "640,480,320,240" gives two Dimensions, 640x480
     * and 320x240. An odd token count, such as three, throws IllegalArgumentException with the raw
     * value before any number is parsed.
     */
    private static java.awt.Dimension[] parseDimensionArray(Properties properties, String key) 
            throws NumberFormatException {
        logger.debug("parseDimensionArray for " + key, new Object[0]);

        String value = properties.getProperty(key);
        java.awt.Dimension[] result;
        if (value != null) {
            logger.debug("value is " + value, new Object[0]);
            ArrayList list = new ArrayList();
            StringTokenizer st = new StringTokenizer(value, ",");
            while(st.hasMoreTokens()) { 
                list.add(st.nextToken().trim());
            }
            if (list.size() % 2 != 0) {
                throw new IllegalArgumentException(properties.getProperty(key));
            }
            int count = list.size()/2;
            result = new java.awt.Dimension[count];
            for (int i = 0; i < count; i++) {
                int index = i*2;
                int width = Integer.parseInt((String)list.get(index));
                int height = Integer.parseInt((String)list.get(index+1));
                result[i] = new java.awt.Dimension(width, height);
                logger.debug("loading " + width + "," + height, new Object[0]);
            }
        } else {
            result = new java.awt.Dimension[0];
        }

        return result;
    }
    
    /**
     * Reads the tokens in groups of four as x, y, width and height. For example,
     * "10,20,8,8,30,20,8,8" gives two 8x8 rectangles, at (10,20) and (30,20). A token count that
     * is not a multiple of four throws IllegalArgumentException with the raw value, and a
     * non-integer token throws NumberFormatException.
     */
    private static Rectangle[] parseRectangleArray(Properties properties, String key) 
            throws NumberFormatException {
        logger.debug("parseRectangleArray for " + key, new Object[0]);

        String value = properties.getProperty(key);
        Rectangle[] result;
        if (value != null) {
            logger.debug("value is " + value, new Object[0]);
            ArrayList list = new ArrayList();
            StringTokenizer st = new StringTokenizer(value, ",");
            while(st.hasMoreTokens()) {
                list.add(st.nextToken().trim());
            }
            if (list.size() % 4 != 0) {
                throw new IllegalArgumentException(properties.getProperty(key));
            }
            int count = list.size()/4;
            result = new Rectangle[count];
            for (int i = 0; i < count; i++) {
                int index = i*4;
                int x = Integer.parseInt((String)list.get(index));
                int y = Integer.parseInt((String)list.get(index+1));
                int width = Integer.parseInt((String)list.get(index+2));
                int height = Integer.parseInt((String)list.get(index+3));
                result[i] = new Rectangle(x, y, width, height);
                logger.debug("loading " + x + "," + y + "," + width + "," + height, new Object[0]);
            }
        } else {
            result = new Rectangle[0];
        }

        return result;
    }

    /**
     * Reads "/" + file + ".properties" from the classpath root, so a file of "models/x" loads
     * /models/x.properties. A missing resource makes getResourceAsStream return null and
     * Properties.load throw, so no field is changed. A parse failure part way through leaves the
     * earlier keys' fields already replaced. Calling load again overwrites every field it reads,
     * and a key absent from the file resets its field to empty.
     */
    public void load(String file)  throws Exception {
        InputStream inputStream = this.getClass().getResourceAsStream("/" + file + ".properties");
        Properties properties = new Properties();
        // The finally block closes the stream even when loading throws, and the null check covers
        // a missing resource.
        try {
            properties.load(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
        // Each key is parsed on its own; the order matters only because the default-shape blocks
        // at the end read the bounds parsed here.
        ledShapes = parseIntArray(properties, "ledShapes");
        ethernetLedShapes = parseIntArray(properties, "ethernetLedShapes");
        moduleShapes = parseIntArray(properties, "moduleShapes");
        statusShapes = parseIntArray(properties, "statusShapes");
        fanShapes = parseIntArray(properties, "fanShapes");
        ledBounds = parseRectangleArray(properties, "ledBounds");
        teLedBounds = parseRectangleArray(properties, "teLedBounds");
        speedLedBounds = parseRectangleArray(properties, "speedLedBounds");
        activeLedBounds = parseRectangleArray(properties, "activeLedBounds");
        chassisBeaconLedBounds = parseRectangleArray(properties, "chassisBeaconLedBounds");
        moduleBounds = parseRectangleArray(properties, "moduleBounds");
        teModuleBounds = parseRectangleArray(properties, "teModuleBounds");
		powerBounds = parseRectangleArray(properties, "powerBounds");
		psuLeftLedBounds = parseRectangleArray(properties, "psuLeftLedBounds");
		psuRightLedBounds = parseRectangleArray(properties, "psuRightLedBounds");
        statusBounds = parseRectangleArray(properties, "statusBounds");
        fanStatusBounds = parseRectangleArray(properties, "fanStatusBounds");
        fanErrorBounds = parseRectangleArray(properties, "fanErrorBounds");
		uidBounds = parseRectangleArray(properties, "uidBounds");
		beaconBounds = parseRectangleArray(properties, "beaconBounds");
        powerImageNames = parseStringArray(properties, "powerImageNames");
        backgroundImageNames = parseStringArray(properties, "backgroundImageNames");
        backgroundImageSizes = parseDimensionArray(properties, "backgroundImageSizes");
        activeCPIndBounds = parseRectangleArray(properties, "activeCPIndBounds");
        activeCPIndImageNames = parseStringArray(properties, "activeCPIndImageNames");
        // The property keys ethernetSpeedBounds and serviceEthernetSpeedBounds differ from the
        // field names they fill.
        ethernetSpeedLedBounds = parseRectangleArray(properties, "ethernetSpeedBounds");
		ethernetStatusBounds = parseRectangleArray(properties, "ethernetStatusBounds");
		serviceEthernetSpeedLedBounds = parseRectangleArray(properties, "serviceEthernetSpeedBounds");
		serviceEthernetStatusBounds = parseRectangleArray(properties, "serviceEthernetStatusBounds");
        usbLedBounds = parseRectangleArray(properties, "usbLedBounds");
        attentionLedBounds = parseRectangleArray(properties, "attentionLedBounds");
        linkLedBounds = parseRectangleArray(properties, "linkLedBounds");
        amberLedBounds = parseRectangleArray(properties, "amberLedBounds");
        greenLedBounds = parseRectangleArray(properties, "greenLedBounds");
        dpiBounds = parseRectangleArray(properties, "dpiBounds");
        // Only the first value is ever used, by getMaxFCPortCount.
        maxFCPortCount = parseIntArray(properties, "maxFCPortCount");
        
        // Copper modules
        copperStatusBounds = parseRectangleArray(properties, "copperStatusBounds");
        // The keys copperSpeedBounds, copperModuleBounds and copperChassisModuleBounds differ from
        // the field names they fill.
        copperSpeedLedBounds = parseRectangleArray(properties, "copperSpeedBounds");
        copperPortModuleBounds = parseRectangleArray(properties, "copperModuleBounds");
        copperChassisPortModuleBounds = parseRectangleArray(properties, "copperChassisModuleBounds");
        
        // Default shapes where none are configured
        if (ledShapes.length == 0 && moduleBounds.length > 0) {
        	ledShapes = new int[moduleBounds.length];
        	for (int i = 0; i < ledShapes.length; i++) {
        		ledShapes[i] = 0;
        	}
        }
        // Ethernet shapes default to code 3, one per Ethernet speed bound, so four speed bounds
        // and no ethernetLedShapes key give {3,3,3,3}.
        if (ethernetLedShapes.length == 0 && ethernetSpeedLedBounds.length > 0) {
        	ethernetLedShapes = new int[ethernetSpeedLedBounds.length];
        	for (int i = 0; i < ethernetLedShapes.length; i++) {
        		ethernetLedShapes[i] = 3;
        	}
        }

        // No properties key feeds service Ethernet shapes, so this block is the only place load
        // sets them: one code 3 per service Ethernet speed bound.
        if (serviceEthernetLedShapes.length == 0 && serviceEthernetSpeedLedBounds.length > 0) {
            serviceEthernetLedShapes = new int[serviceEthernetSpeedLedBounds.length];
            for (int i = 0; i < serviceEthernetLedShapes.length; i++) {
                serviceEthernetLedShapes[i] = 3;
            }
        }

        // Module shapes default to one 0 per module bound.
        if (moduleShapes.length == 0 && moduleBounds.length > 0) {
        	moduleShapes = new int[moduleBounds.length];
        	for (int i = 0; i < moduleShapes.length; i++) {
        		moduleShapes[i] = 0;
        	}
        }
        // Status shapes default to one 0 per status bound.
        if (statusShapes.length == 0 && statusBounds.length > 0) {
        	statusShapes = new int[statusBounds.length];
        	for (int i = 0; i < statusShapes.length; i++) {
        		statusShapes[i] = 0;
        	}
        }
        // Fan shapes are sized by fanStatusBounds first. The next block uses fanErrorBounds only
        // when there are no fan status bounds, so 2 status bounds and 3 error bounds give 2
        // entries.
        if (fanShapes.length == 0 && fanStatusBounds.length > 0) {
        	fanShapes = new int[fanStatusBounds.length];
        	for (int i = 0; i < fanShapes.length; i++) {
        		fanShapes[i] = 0;
        	}
        }
        if (fanShapes.length == 0 && fanErrorBounds.length > 0) {
        	fanShapes = new int[fanErrorBounds.length];
        	for (int i = 0; i < fanShapes.length; i++) {
        		fanShapes[i] = 0;
        	}
        }
    }
    
    /**
     * Stores the caller's array reference directly, so later edits to names show through
     * getBackgroundImageNames; backgroundImageSizes is left as it was.
     */
    public void setBackgroundImageNames(String[] names) {
        backgroundImageNames = names;
    }
    
    /**
     * Starts from the module count and replaces it with the first maxFCPortCount value when that
     * key was present. For example, 16 module bounds with maxFCPortCount=48,64 give 48, and with
     * no key give 16. Call it only after load, which sets the array it reads.
     */
    public int getMaxFCPortCount() {
        int fcPortCount = 0;
        
        fcPortCount = moduleBounds.length;
        if (maxFCPortCount.length > 0) {
            fcPortCount = maxFCPortCount[0];
        }
    
        return fcPortCount;
    }
    
    /**
     * This count and the array below come only from the default block in load or from a subclass.
     */
    public int getMaxServiceEthernetLedShapes() {
        return serviceEthernetLedShapes.length;
    }
    
    public int[] getServiceEthernetLedShapes() {
        return serviceEthernetLedShapes;
    }

    /**
     * load reads none of bladeTypes or the three image-name arrays below, so they stay empty
     * unless other code assigns the protected fields.
     */
    public int[] getBladeTypes() {
        return bladeTypes;
    }

    public String[] getLedImageNames() {
        return ledImageNames;
    }

    public String[] getSpeedLedImageNames() {
        return speedLedImageNames;
    }

    public String[] getModuleImageNames() {
        return moduleImageNames;
    }

    public Rectangle getOemLogoBound() {
        return oemLogoBound;
    }

    public String getOemLogoImageName() {
        return oemLogoImageName;
    }

    /**
     * Properties-loaded models always answer DeviceType.UNKNOWN; only an override can report a
     * specific type.
     */
    public int getSwitchType() {
        return DeviceType.UNKNOWN;
    }
}
