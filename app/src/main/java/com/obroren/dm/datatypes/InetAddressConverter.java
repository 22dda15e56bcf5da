package com.obroren.dm.datatypes;

import com.obroren.common.util.Converters;

import java.net.InetAddress;

/**
 * Converts an InetAddress to integer, and back
 */
public class InetAddressConverter
{
    /**
     * IPv4 address packed into an int; -1 marks a string that failed to parse.
     */
    int m_address;

    /**
     * Constructor from int (ipv4 address)
     * @param x
     */
    public InetAddressConverter(int x)
    {
        super();
        m_address = x;
    }

    /**
     * Constructor from String (ipv4 string)
     * @param x
     */
    public InetAddressConverter(String x)
    {
        super();
        // An unparsable string leaves m_address at -1, the same value as 255.255.255.255.
        m_address = converToInt(x);
    }

    /**
     * Constructor from InetAddress object
     * @param address
     */
    public InetAddressConverter(InetAddress address)
    {
        super();
        byte b[] = address.getAddress();
        m_address = Converters.byteArrayToInt(b);
    }

    /**
     * Two converters are equal when they hold the same int, however they were built.
     */
    public boolean equals(Object other)
    {
        boolean retval = false;
        if ((other != null) && (other instanceof InetAddressConverter))
        {
            InetAddressConverter addr = (InetAddressConverter)other;
            if (m_address == addr.toInt())
                retval = true;
        }

        return retval;
    }

    public String toString()
    {
        return Converters.intToDotString(m_address);
    }

    public int toInt()
    {
        return m_address;
    }

    public static int converToInt(String addr)
    {
        int retval = 0;
        try
        {
            retval =  Converters.DotStringToInt(addr);
        }
        catch (NumberFormatException e)
        {
            // -1 doubles as the failure value, so the all-ones address cannot be told apart from
            // bad input.
            retval = -1;
        }

        return retval;
    }
    
    /**
     * Validate the user-input IP address string.
     * Disallow the case of all zeros (0.0.0.0)
     * @param s the IP address String
     * @return true iff <tt>s</tt> is a valid IP address String
     */
    public static boolean isValidIpString(String s) {
		return isValidIpString(s, false);
	}
	/**
	 * Validate the user-input IP address string.
	 * @param s the IP address string
	 * @param zerosValid you can provide all zeros (0.0.0.0) if you need
	 * to (or set back to) the default value
	 * @return true iff <tt>s</tt> is a valid IP address String
	 */
	public static boolean isValidIpString(String s, boolean zerosValid) {
		int ipAddr = getIpAddr(s, zerosValid);
		return (ipAddr != -1);
	}
	/**
	 * Converts from an IP address string to its integer value.
	 * <p>
	 * The integer value will be 0xffffffff (-1) if s
	 * doesn't parse in as a valid integer string. If <tt>zeroValid</tt> is false
	 * and the string contains the integer 0, the integer returned will also be
	 * 0xffffffff. 
	 * @param s the IP address String
	 * @param zerosValid true if the all zeros address is accepted
	 * @return the integer IP address or -1
	 */
	public static int getIpAddr(String s, boolean zerosValid) {
		// Null and blank input are rejected before parsing.
		if (s == null) {
			return -1;
		}
		String str = s.trim();
		if (str.length() == 0) {
			return -1;
		}

		int ipAddr = 0;

		try {
			// A parsed 0 is rejected unless zerosValid is true; every failure returns -1.
			ipAddr = Converters.DotStringToInt(s);
		    // possible to have a 0 address
		    return (zerosValid == false && ipAddr == 0) ? -1 : ipAddr;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	/**
	 * Checks to see if a string represents an IP Address of all zeros.
	 * @param ip the ip address
	 * @return true if the ip address string is all zeros
	 */
	public static boolean isZeroedIpAddress(String ip) {
		int nIp = getIpAddr(ip, true);
		return (nIp == 0);
	}

	/**
	 * Check IP address against IP address name space boundaries.
	 * The lowest octet must be neither 0 nor 255, and no other octet
	 * may be 255.
	 * @param ip the ip address
	 * @return true if the ip address is within bounds
	 */
	public static boolean checkIpAddrBoundaries(String ip) {
        
        final int UNDEFINED = -1; // 0xffffffff
		int intAddr = converToInt(ip);
        if (intAddr == UNDEFINED) {
        	return false;	
        }
        // Example: 0x0A010200 fails this low-byte test, 0x0A0102FF fails the next one, and
        // 0xFF010203 fails the top-byte test.
        if ((intAddr & 0x000000ff) == 0x00) {
			return false;
		}
		if ((intAddr & 0x000000ff) == 0x000000ff) {
			return false;
		}
		if (((intAddr & 0x0000ff00) >> 8) == 0x000000ff) {
			return false;
		}
		if (((intAddr & 0x00ff0000) >> 16) == 0x000000ff) {
			return false;
		}
		// The unsigned shift keeps the top byte positive; a signed shift would turn 0xff into -1,
		// which never matches.
		if (((intAddr & 0xff000000) >>> 24) == 0x000000ff) {
			return false;
		}
		return true;
	    

	}

	/**
	 * Check if Gateway Address is valid for given IP address and Subnet mask.
	 * @param ipAddr the ip address
	 * @param subnetMask the subnet mask
	 * @param gatewayAddr the gateway address
	 * @return true if the gateway address is valid for the given IP address and subnet mask
	 */
	public static boolean isValidGatewayAddr(int ipAddr, int subnetMask,
			int gatewayAddr) {
		// Valid when the network bits agree. Example: ip 0x0A000005 and gateway 0x0A000001 under
		// mask 0xFFFFFF00 both give 0x0A000000.
		return ((ipAddr & subnetMask) == (gatewayAddr & subnetMask));
	}

	/**
	 * Validates a String as being a subnet mask
	 * @param str the subnet mask
	 * @return true if the subnet mask is valid
	 */
	public static boolean isValidSubnetString(String str) {
		int subnetMask = getSubnetMask(str);
		return (subnetMask != -1);
	}
	/**
	 * Converts from a subnet string to its integer value.
	 * <p>
	 * To be a valid subnet mask it must have all ones preceding any zeros.
	 * <p>
	 * The integer value will be 0xffffffff (-1) if
	 * str doesn't parse in as a valid integer string. 
	     * @param str the subnet string
	     * @return the integer subnet
	     */
	    public static int getSubnetMask(String str){
	    	
	    	// zerosValid is true so an all-zero string parses, but the leading-one check below
	    	// then rejects it.
	    	int subnet = getIpAddr(str, true);
	    	// An all-ones mask equals -1 and so is reported invalid as well.
	    	if (subnet == -1){
	    		return -1;
	    	} else {
	    		// toBinaryString drops leading zeros, so the string is padded to 32 characters
	    		// before the bit checks.
	    		String ssubnet = Integer.toBinaryString(subnet);
	    		
	    		// pad to 32 bits with leading zeros
	    		if (ssubnet.length() < 32){
	    			StringBuffer tmp = new StringBuffer();
	    			for(int i = ssubnet.length(); i < 32; i++){
	    				tmp.append("0");
	    			}
	    			tmp.append(ssubnet);
	    			ssubnet = tmp.toString();
	    		}
	    		
	    		// first bit has to be a 1
	    		if (ssubnet.charAt(0) != '1'){
	    			// A leading 0 bit means the mask cannot start with ones, so it is rejected.
	    			return -1;
	    		}
	    		
	    		// should be all 1's then the first zero, then all 0's
	    		boolean foundzero = false;
	    		// Contiguity check: 0xFFFFFF00 passes, while 0xFF00FF00 fails at the first 1 after
	    		// a 0.
	    		for(int i=0; i < ssubnet.length(); i++)
	    		{
	    			if (!foundzero){
	    				if (ssubnet.charAt(i) == '0'){foundzero = true;}
	    			} else {
	    				// should be all zeroes
	    				if (ssubnet.charAt(i) == '1'){return -1;}
	    			}
	    			
	    		}
	    	}
	    	return subnet;
	    }
	    
}
