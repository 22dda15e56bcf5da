/*
 * Backs a port view: it lists speed choices for one wrapped port, checks a chosen speed against
 * the module's reported speeds and a 10G license before it is applied, tests switches and slots
 * for feature support by blade ID or switch type, and turns raw port values into display labels.
 * Only GetSpeedCombo uses the instance's port; every other method is static. validateSpeed may
 * open Swing dialogs over the given parent. getEncAndCompressionState produces the exact labels
 * that getCompressionRatioValue matches, and getSlotPortDisplayString groups "slot/port" tokens by
 * slot before getPortDisplayString collapses each slot's numbers into ranges.
 */
package com.obroren.web.port.view;

import com.obroren.dcm.util.logging.Logger;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;
import com.obroren.web.port.PortConstants;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;
import com.obroren.wtcommon.debug.WTLoggerFactory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Util class for port view.
 */
public class PortViewUtil 
{
	private static final String COMMA = ", ";
	private static final String PORT_GRP_HYPHEN = "-";
	private static final String SLOT_SEPERATOR = "/";
	/**
	 * represent port bean
	 */
	Port port = null;
	public static final String AUTO_STR = "Auto";
	private static Logger logger = WTLoggerFactory.getLogger(PortViewUtil.class);
	/**
	 * Fixed speed list offered on blades 125 and 126 when the octet speed mode is 1; OCTECT_3 is
	 * used for any higher mode.
	 */
	private static final String OCTECT_2="2G,4G,8G,10G";
	private static final String OCTECT_3="10G,16G";
	/**
	 * Shared by every caller and thread, and overwritten by each getCompressionRatioValue call.
	 */
	public static String compressionRatioValue = "";
	/**
	 * Initialize the port bean
	 * 
	 * @param port	represent port bean
	 */
	public PortViewUtil(Port port)
	{
		this.port = port;
	}
	/**
	 * @return ArrayList of Speed Combo
	 */
	public ArrayList<String> GetSpeedCombo()
	{
		ArrayList<String> speed =  new ArrayList<String>();
		// Null-guarded here because the flag is read inside the loop below, which only runs for a
		// non-null port.
		boolean isCondor3 = port != null && port.isCondor3Supported();
		if ( port != null  )
		{
			String str =null;
			Slot slot = port.getSlot();
			// The supported list holds bare numbers; each token gets "G" appended below, so "4,8"
			// yields "4G" and "8G".
			StringTokenizer st = new StringTokenizer(port.getSpeedSupported(),",");
			
			int octect_support = port.getOctetSpeed();
			// On blades 125 and 126 with a positive octet mode, the port's own supported list is
			// ignored and the fixed list is returned at once.
			if((slot!=null && (slot.getBladeId()==125 || slot.getBladeId()==126)) && (octect_support > 0))
			{
				StringTokenizer octect;
				if(octect_support == 1)
					octect = new StringTokenizer(OCTECT_2, ",");
				else
					octect = new StringTokenizer(OCTECT_3, ",");
				
				while( octect.hasMoreTokens() )
					speed.add(octect.nextToken());
				
				return speed;
			}
			
			while( st.hasMoreTokens() )
			{
				str=st.nextToken();
				str=str + "G";
				// The filter applies only to Condor3 ports. Mode 0 drops 10G and 1G, mode 1 drops
				// 16G, and mode 2 keeps only 10G and 16G; other modes keep everything. For
				// example, supported "4,8,16" in mode 1 gives 4G and 8G.
				if(isCondor3 && ((octect_support==0 && 
						(str.equals("10G") || str.equals("1G"))) || 
						(octect_support==1 && str.equals("16G")) ||
						(octect_support==2 && !(str.equals("10G") || str.equals("16G")))))
				{
					// speed not offered for this octet speed mode
				}
				else
				{
					speed.add(str);
					str =null;
				}	
			}
	
		}
		// A null port yields an empty list.
		return speed;
	}
	/**
	 * Gets PortGbic model
	 * @param p Port
	 * @return PortGbicModel
	 */

	public static PortGbicModel getPortGbicModel(Port p) {
		
		// A new model is built on every call and filled by a parser created from the switch
		// factory's code base; p must be non-null.
		PortGbicModel gbicModel = new PortGbicModel(p.getSlotNumber(), p.getPortNumber());
		gbicModel.setPortType(p.getPortType());
		PortGbicParser portGbicParser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
		portGbicParser.setPortGbicModel(gbicModel);
		portGbicParser.parseHtmlData(gbicModel);
		
		return gbicModel;
	}
	public static boolean isSpeedComboSupported(Switch swt)
	{
		boolean speedCombo=false;
		// On a chassis, the first slot with blade 96, 97, 125 or 126 gives true. If the slot list
		// fails, the error is printed and false is returned. A fixed switch qualifies only for the
		// listed types while AG is not enabled.
		if (swt.isChassisBased())
		{
			try {
				Slot[] slots = swt.getSlots();
				for (int i=0;i<slots.length;i++)
				{
					if (slots[i].getBladeId()==96 || slots[i].getBladeId()==97 || slots[i].getBladeId()==126 || slots[i].getBladeId()==125)
					{
						return true;
					}
				}
			} catch (SwitchException e) {
				e.printStackTrace();
			}
		}else{
			if (( swt.getSwitchType()==109 || swt.getSwitchType()==133 ||swt.getSwitchType()==148 || swt.getSwitchType()==150) && !swt.isAGEnabled()){
				speedCombo=true;
			}
		}
		return speedCombo;
	}
	
	/**
	 * validate port speed
	 * @param Component parent, Port port, speed
	 */
	public static boolean validateSpeed(Component parent, Port port ,String speed)
	{
		int result = 0;
		boolean applySpeed = true;
		PortGbicModel portGbicModel = port.getPortGbicModel();
		// Without a GBIC model, both the module check and the 10G license check are skipped.
		if (portGbicModel == null)
		{
			logger.debug("Port Gbic model is not initalized/null. So the selected speed is not verified with SFP supported speed");
			return true;
		}
		
		String supportedSpeed = portGbicModel.getGbicSpeed();
		if (!speed.contains("Auto"))
		{
			// Strips the unit, so "8G" becomes "8". A non-Auto value must contain "G", otherwise
			// substring throws.
			speed = speed.substring(0, speed.indexOf("G"));
		}
		// An empty supported list or an Auto choice skips the module comparison, but the license
		// check below still runs.
		if (supportedSpeed.length() != 0 && !speed.contains("Auto"))
		{
			boolean selectedSpeedSupported = isSelectedSpeedSupported(supportedSpeed,speed);
			if (selectedSpeedSupported == false)
			{
				 // The user may still force an unsupported speed. For example, supported "2,4,8"
				 // and selected "16G" give "16", which is absent, so this dialog appears.
				 result = JOptionPane.showConfirmDialog(parent,
						  ("Selected FC Speed is not supported by the port module. Supported speed is " + supportedSpeed + "G\n" + "Selecting unsupported speed will make the port Faulty. \n" + "Do you want to continue?"),
						 "FC Port Speed",
	              		 JOptionPane.YES_NO_OPTION);
			 // Only YES_OPTION goes on. No, or closing the dialog (CLOSED_OPTION, -1), cancels.
			 if (result != JOptionPane.YES_OPTION) applySpeed = false;
			 else applySpeed =  validate10GLicense(parent, port, speed);
			}
			else
			{
				applySpeed = validate10GLicense(parent, port, speed);
			}
			
		}
		else
		{
			applySpeed = validate10GLicense(parent, port, speed);
		}
		
		return applySpeed;
	}
	/**
	 * validate available 10G license when 10G speed is selected
	 * @param Component parent, Port port, speedValue
	 */
	private static boolean validate10GLicense(
			Component parent, Port port, String speedValue) 
	{
		boolean applySpeed = true;
		// The port must belong to a slot that has a switch.
		Switch swt = port.getSlot().getSwitch();
		StringBuffer message = new StringBuffer("Speed cannot be set to 10G as there is no 10GE license available in ");
		
		// Only Condor3 ports set to exactly "10" are checked; every other speed, including Auto,
		// passes.
		if(port.isCondor3Supported())
		{
			if(speedValue.equals("10"))
			{
				String features = "";
				if (swt.isChassisBased()) {
					features = port.getSlot().getSlotLicenseFeatures();
				} else {
					features = swt.getLicensedFeature();
				}
				
				// The license token is read from the slot's features on a chassis and from the
				// switch's features otherwise. Null features count as unlicensed.
				if (features == null || !features.contains("(FTR_10G)"))
				{
					applySpeed = false;
					// The warning ends with "Slot N." on a chassis and "Switch." otherwise.
					if (swt.isChassisBased()) {
						message.append("Slot ");
						message.append(port.getSlot().getSlotNumber());
						message.append(".");
					} else {
						message.append("Switch.");
					}
					
					JOptionPane.showMessageDialog(parent, message.toString(), "FC Port Speed", JOptionPane.WARNING_MESSAGE);
				}
				
			}
		} 
			
		return applySpeed;
	}
	
	private static boolean isSelectedSpeedSupported(String supportedSpeed, String selectedSpeed)
	{
		boolean isSupported = false;
		  String str = supportedSpeed;
		  // Tokens are compared exactly, without trimming, so "2, 4" would not match the value
		  // "4".
		  String[] speeds = str.split("\\,");
		  for (String s : speeds)
		  {
		      if (selectedSpeed.equals(s))
		      {
		     	isSupported = true;
		      	break;
		      }
		  }
		  return isSupported;
	}
	
	public static boolean has10GLicense(Slot slot)
	{
		String features = "";
		boolean has10GFeature = false;
		Switch sw = slot.getSwitch();
		// Uses the same feature source as validate10GLicense; null features give false.
		if (sw.isChassisBased() )
		{
			features = slot.getSlotLicenseFeatures();
			
		} else
		{
			features = sw.getLicensedFeature();
		}
		
		if(features != null && features.contains("(FTR_10G)"))
		{
			has10GFeature = true;
		}
		
		return has10GFeature;
	}
	
	/**
	 * Checks if the switch supports Condor3 features
	 *
	 */
	public static boolean isC3Supported(Switch swt)
	{
		boolean c3Supported=false;
		// On a chassis this tests blades 96, 97 and 153 through isSlotSupportsCompAndEnc, not
		// through isC3SupportedSlot. For a fixed switch the type list adds 118 and 156 to the
		// types used by isSpeedComboSupported.
		if (swt.isChassisBased())
		{
			try {
				Slot[] slots = swt.getSlots();
				for (int i=0;i<slots.length;i++)
				{
					if (isSlotSupportsCompAndEnc(slots[i]))
					{
						return true;
					}
				}
			} catch (SwitchException e) {
				e.printStackTrace();
			}
		}else{
			int type = swt.getSwitchType();
			if (type==118 || (type==109) || 
					(type==133) || (type==148) ||
					type==156 || type==150)
				c3Supported=true;
		}	
		return c3Supported;
	}
	
	/**
	 * Checks if the slot supports compression and encryption
	 *
	 */	
	public static boolean isSlotSupportsCompAndEnc(Slot slot)
	{
		boolean isSupported = false;
		int bladeID = slot.getBladeId();
		// Blades 96, 97 and 153.
		if (	(bladeID == 96) || 
				(bladeID == 97) ||
				(bladeID == 153)
				)
			isSupported = true;
		return isSupported;
	}
	
	/**
	 * Checks if the slot is a Condor3 supported slot
	 *
	 */	
	public static boolean isC3SupportedSlot(Slot slot)
	{
		boolean isSupported = false;
		// Blades 96 to 99, 125 and 126.
		if (	slot.getBladeId() == 96 ||
				slot.getBladeId() == 97 ||
				slot.getBladeId() == 98 ||
				slot.getBladeId() == 99 ||
				slot.getBladeId() == 125 ||
				slot.getBladeId() == 126 
			)
			isSupported = true;
		return isSupported;
	}
	
	/**
	 * Checks if the slot is an ICL slot
	 *
	 */	
	public static boolean isC3ICLSlots(Slot slot)
	{
		boolean isSupported = false;
		int bladeID = slot.getBladeId();
		// Blades 98 and 99, which also feed isICLExSupported and isICLExPort.
		if ((bladeID == 98) || (bladeID == 99) 
				)
			isSupported = true;
		return isSupported;
	}	
	
	/**
	 * Checks if the slot supports FEC
	 *
	 */		
	public static boolean isSlotSupportsFEC(Slot slot)
	{
		boolean isSupported = false;
		// Blades 96 to 99 and 153.
		if (slot.getBladeId() == 96 ||
			slot.getBladeId() == 97 ||
			slot.getBladeId() == 98 ||
				slot.getBladeId() == 99 ||
				slot.getBladeId() == 153 
			)
			isSupported = true;
		return isSupported;
	}	
	
	/**
	 * Checks for ICL-Ex support.
	 * ICL-Ex is supported only on chassis with ICL slots.
	 *
	 */	
	public static boolean isICLExSupported(Switch swt)
	{
		boolean isSupported=false;
		// A fixed switch is always reported without ICL-Ex support.
		if (swt.isChassisBased())
		{
			try {
				Slot[] slots = swt.getSlots();
				for (int i=0;i<slots.length;i++)
				{
					if (isC3ICLSlots(slots[i]))
						return true;
				}
			} catch (SwitchException e) {
				e.printStackTrace();
			}
		}
		return isSupported;
	}
	
	/**
	 * Checks if the switch supports FEC
	 *
	 */	
	public static boolean isFECSupported(Switch swt)
	{
		boolean isSupported=false;
		if (swt.isChassisBased())
		{
			try {
				Slot[] slots = swt.getSlots();
				for (int i=0;i<slots.length;i++)
				{
					if (isSlotSupportsFEC(slots[i]))
						return true;
				}
			} catch (SwitchException e) {
				e.printStackTrace();
			}
		}else{
			// Same type list as the fixed-switch branch of isC3Supported.
			int type = swt.getSwitchType();
			if (type==118 || (type==109) || 
					(type==133) || (type==148)||
					type==156 || type==150)
				isSupported=true;
		}	
		return isSupported;
	}
	
		
	/***
	 * Converts the valued retrieved from model into String LABEL to be displayed in the View.
	 * @param str
	 * @return
	 */
	public static String getEncAndCompressionState(String str)
	{
		StringTokenizer tokens = new StringTokenizer(str,",");
		StringBuilder stb = new StringBuilder();
		// A single token gives "N/A". An empty string has zero tokens and skips both branches,
		// returning "".
		if(tokens.countTokens() == 1)	
		{	
			stb.append("N/A");
		} else
		{
			if (tokens.hasMoreTokens() )
			{
				// The first token is the enabled flag and the second is the active flag; extra
				// tokens are ignored, and a non-numeric token throws. For example, "1,0" gives
				// "Enabled(Inactive)".
				int encryptionFlag = Integer.parseInt(tokens.nextToken());
				int activeFlag = Integer.parseInt(tokens.nextToken());
				if(encryptionFlag == 1 )
				{
					stb.append("Enabled");
					if(activeFlag == 1)
					{
						stb.append("(");
						stb.append("Active");
						stb.append(")");
					} else
					{
						stb.append("(");
						stb.append("Inactive");
						stb.append(")");
					}
				} else
				{
					stb.append("Disabled");
				}
			}
		}
		return stb.toString();
	}
	
	public static String getCompressionRatioValue(String encStr, Port port)
	{
		// Matches the labels built by getEncAndCompressionState, ignoring case. An active state
		// shows the port's compression ratio, an inactive or disabled state shows "--", and
		// anything else, including "N/A" and "", shows "N/A".
		if ( encStr.equalsIgnoreCase("Enabled" + "(" + "Active" + ")"))
		{
			compressionRatioValue = Integer.toString(port.getCompressionRatio());
		} else if(encStr.equalsIgnoreCase("Enabled" + "(" + "Inactive" + ")") ||
				encStr.equalsIgnoreCase("Disabled") )
		{
			compressionRatioValue = "--";
		} else
		{
			compressionRatioValue = "N/A";
		}
		return compressionRatioValue;
	}
	
	public static String convertFillWord(String str) {
		String returnString = null;
		int _fillWord;
		try {
		// The value is an index into PortConstants.fillWord. A non-numeric or out-of-range value
		// is caught and logged, and null is returned.
		_fillWord = Integer.parseInt(str);
		returnString = PortConstants.fillWord[_fillWord];
		}
		catch (Exception e) {
			logger.error("Error in fillword " + e.getMessage());
		}

		return returnString;

	}
	
	
	public static String fillWordNumeric(String str) {
		
		int value = -1;
		
		// The reverse of convertFillWord: an exact match returns its index as a string, and no
		// match returns "-1".
		for (int i = 0; i < PortConstants.fillWord.length; i++) {
			if (str.equals(PortConstants.fillWord[i])) {
				value = i;
				break;
			}
		}
		
		
		return Integer.toString(value);
		
	}

	public static boolean getBoundStatus(Port port) {
		
		String str = null;
		String address = port.getPortAddress();
		
		try {
			if (address != null) {
				// The decimal address is converted to hex and left-padded to 8 digits so that the
				// first two digits are always the top byte. For example, "65536" gives "00010000",
				// so the port is unbound, while "16777216" gives "01000000", so it is bound.
				String value = Integer.toHexString(Integer.parseInt(address));
				String x = "";
				if (value.length() < 8) {
					int remainingLength = 8 - value.length();
					for (int i = 0; i < remainingLength; i++) {
					    x = x+"0";
					}
					
					value = x+value;
				}
				str = value.substring(0, 2);
			}
		}
		catch (NumberFormatException msg) {
			logger.error("Error" + msg.getMessage());
		}
		
		// A null or unparsable address also counts as unbound.
		if (str == null || str.equals("00")) {
			return false;
		}
		else {
			return true;
		}
		
		
		
	}

	
	
	public static String getSlotPortDisplayString(String grp) {
		
		Map<String, String> m = new HashMap<String, String>();
		
		grp = grp.trim();
		// Tokens are separated by single spaces. If any token lacks "/", the whole input is
		// formatted as a plain port list.
		String[] ports = grp.split(" ");
		for (String _port : ports) {
			String[] a = new String[2];
			if (_port.contains(SLOT_SEPERATOR)) {
				a = _port.split(SLOT_SEPERATOR);
			}
			else {
				return getPortDisplayString(grp);
			}
			// Groups ports by slot, so "1/3 1/4 2/7" maps slot 1 to "3 4" and slot 2 to "7".
			String sPorts = m.get(a[0]);
			if (sPorts != null && !("".equals(sPorts))) {
				m.put(a[0], sPorts+" "+a[1]);
			}
			else {
				m.put(a[0], a[1]);
			}
			
		}
    
		StringBuilder sb = new StringBuilder();
		
	    // HashMap iteration order decides the order of slots in the output, so slots are not
	    // sorted.
	    for(Map.Entry<String,String> entry : m.entrySet()) {
	    	String a = entry.getKey();
	    	
	    	String prtGrp = getPortDisplayString(m.get(a));
	    	
	    	String[] b = new String[prtGrp.split(",").length];
	    	
			
			// Each range "a-b" from getPortDisplayString is rewritten as "s/a-s/b". For example,
			// slot 1 with "3 4 5" gives "1/3-1/5".
			b = prtGrp.split(",");
			for (String _prtGrp : b) {
			    _prtGrp = _prtGrp.trim();
			    
			    // The builder is never null; this only decides whether a comma separator is needed
			    // before the next entry.
			    if (sb != null && !("".equals(sb.toString()))) {
				    if (_prtGrp.contains(PORT_GRP_HYPHEN)) {
				    	sb = sb.append(COMMA+a+SLOT_SEPERATOR+_prtGrp.substring(0, _prtGrp.indexOf(PORT_GRP_HYPHEN))+PORT_GRP_HYPHEN+a+SLOT_SEPERATOR+_prtGrp.substring(_prtGrp.indexOf(PORT_GRP_HYPHEN)+1, _prtGrp.length()));
				    }
				    else {
				    	sb = sb.append(COMMA+a+SLOT_SEPERATOR+_prtGrp.trim());
				    }
			    }
			    else {
			    	if (_prtGrp.contains(PORT_GRP_HYPHEN)) {
				    	sb = sb.append(a+SLOT_SEPERATOR+_prtGrp.substring(0, _prtGrp.indexOf(PORT_GRP_HYPHEN))+PORT_GRP_HYPHEN+a+SLOT_SEPERATOR+_prtGrp.substring(_prtGrp.indexOf(PORT_GRP_HYPHEN)+1, _prtGrp.length()));
				    }
				    else {
				    	sb = sb.append(a+SLOT_SEPERATOR+_prtGrp.trim());
				    }
			    }
			    
			    
			}
	    	
	    }
	    
	    return sb.toString();
	   
	}
	
	private static String getPortDisplayString(String grp)
	{
		
        
		
		int totalLength = 0;
		List<String> internalPorts= new ArrayList<String>() ;
        String s=null;
        
        String[] list = grp.split(" ");
        List<Integer> al = new ArrayList<Integer>();
        
        for(int i=0;i<list.length;i++){
                
                // Entries of exactly -1 are set aside and appended at the end; a non-numeric token
                // throws.
                if((Integer.parseInt(list[i]))!=-1){
                	al.add(Integer.parseInt(list[i]));
                	totalLength++;
               }
               else
            	   internalPorts.add(list[i]);
        }
        int temp=0;
        int [] num = new int[al.size()];
        for (Integer value : al)
        {
        	num[temp] = value;
        	temp++;
        }
        temp=0;
        Arrays.sort(num);       
        
        StringBuilder tempStr = new StringBuilder(); 
        
        int previous=-1;
        String connector="";
        for(int i=0;i<totalLength;i++)
        {
        	Integer current = num[i];
        	// Values equal to -1 were filtered out above, so -1 serves as a sentinel for the first
        	// element.
        	if(previous==-1)
            {
                 tempStr.append(num[i]);
                 previous=num[i];
           }
           else
           {
                 // Consecutive numbers extend a run without writing anything. The run is closed
                 // with "-last" at the next gap, or by the check below when it reaches the final
                 // element. For example, "5 1 2 3 7 -1" sorts to 1,2,3,5,7 and gives "1-3, 5, 7,
                 // -1".
                 if ((num[i]-previous)==1)
                 {
                       previous = num[i];
                       connector ="-";
                        
                       if ((current) == (num[num.length - 1]))
                                    tempStr.append(connector).append(previous);
                 }
                 else
                 {
                       // A duplicate value gives a difference of 0, so it is written again as a
                       // separate entry.
                       if (connector.equals("-")) 
                                    tempStr.append(connector).append(previous);
                        
                       connector =", ";
                       previous = num[i];
                       tempStr.append(connector).append(num[i]);
                }

           }
        }   
        
        // The -1 entries follow the numbers, or stand alone if there are no numbers.
        for(int i=0;  i<internalPorts.size();i++)
                
        {
        	if (tempStr.toString().equals(""))
        		tempStr.append(internalPorts.get(i));
        	else
        		tempStr.append(", ").append(internalPorts.get(i));
        }
        
        s=tempStr.toString();
        
        return s;
		
	}

	
	public static boolean isICLExPort(Port port) {
		
		Slot slot = port.getSlot();
		
		// A port counts as ICL-Ex when its slot holds blade 98 or 99.
		if (isC3ICLSlots(slot)) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	
	public static String getDWDMStatus(Port port) {
		
		// Only a value of 1 shows "Enabled"; any other value shows "Disabled".
		if (port.getPortDWDM() == 1) {
			return "Enabled";
		}
		else {
			return "Disabled";
		}
	}
	
}
